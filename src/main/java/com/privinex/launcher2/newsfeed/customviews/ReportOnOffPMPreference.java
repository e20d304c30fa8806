package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import jp.trilltrill.newsfeed.IdRes;

/**
 * Same switch binding as the AM preference.
 */
public class ReportOnOffPMPreference extends SwitchPreference {

    private static final String TAG = ReportOnOffPMPreference.class.getSimpleName();
    private ReportOnOffSwitcher mTrillReportOnOffPMSwitcher;
    
    SharedPreferences mPrefs;
    SharedPreferences.Editor mEditor;
    
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        // Stores the switch's state, so a rebind that sets the switch from the store writes the
        // same value back.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mEditor.putBoolean(getKey(), isChecked);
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
        mTrillReportOnOffPMSwitcher = (ReportOnOffSwitcher) view.findViewById(IdRes.pref_switch);
        // The switch is restored before the listener is attached, so binding never flips the
        // stored value.
        mTrillReportOnOffPMSwitcher.setChecked(mPrefs.getBoolean(getKey(), false));
        mTrillReportOnOffPMSwitcher.setOnCheckedChangeListener(mCheckedChangeListener);
        
    }

}
