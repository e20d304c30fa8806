package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import jp.trilltrill.newsfeed.R;

/**
 * Same switch binding as the AM preference.
 */
public class ReportOnOffPMPreference extends SwitchPreference {

    private static final String TAG = ReportOnOffPMPreference.class.getSimpleName();
    private ReportOnOffSwitcher mTrillReportOnOffPMSwitcher;
    
    SharedPreferences mPrefs;
    SharedPreferences.Editor mEditor;
    
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        // Inverts the stored value instead of writing isChecked, so one callback per toggle keeps
        // the store and the switch in step.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // toggle the stored value
            mEditor.putBoolean(getKey(), !mPrefs.getBoolean(getKey(), false));
            mEditor.apply();
        }
    };


    public ReportOnOffPMPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mPrefs.edit();
    }

    // Preference XML inflates through this constructor.
    public ReportOnOffPMPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.switchPreferenceStyle);
    }
    

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mTrillReportOnOffPMSwitcher = (ReportOnOffSwitcher) view.findViewById(R.id.pref_switch);
        // The switch is restored before the listener is attached, so binding never flips the
        // stored value.
        // A recycled row still carries the listener of the preference it showed before.
        mTrillReportOnOffPMSwitcher.setOnCheckedChangeListener(null);
        mTrillReportOnOffPMSwitcher.setChecked(mPrefs.getBoolean(getKey(), false));
        mTrillReportOnOffPMSwitcher.setOnCheckedChangeListener(mCheckedChangeListener);
        
    }

}
