/*
 * Binds a custom switch view in a preference row to a boolean stored under the preference key in
 * default shared preferences, treating a missing value as false. onBindView finds the switch,
 * restores it from storage and attaches a listener that flips the stored value on each change.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.privinex.launcher2.newsfeed.utils.LogUtils;

import jp.trilltrill.newsfeed.R;

public class ReportOnOffAMPreference extends SwitchPreference {

    private static final String TAG = ReportOnOffAMPreference.class.getSimpleName();
    private ReportOnOffSwitcher mTrillReportOnOffAMSwitcher;
    
    /**
     * Each constructor sets these to the context's default preferences and one editor made from
     * them, which every write reuses.
     */
    SharedPreferences mPrefs;
    SharedPreferences.Editor mEditor;
    
    private Context mContext;
    
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // toggle the stored value
            mEditor.putBoolean(getKey(), !mPrefs.getBoolean(getKey(), false));
            mEditor.apply();
        }
    };


    public ReportOnOffAMPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mPrefs.edit();
    }

    public ReportOnOffAMPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mPrefs.edit();
    }

    public ReportOnOffAMPreference(Context context) {
        super(context);
        mContext = context;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mPrefs.edit();
    }

    

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The bound row layout must contain a ReportOnOffSwitcher with id pref_switch, or the cast
        // throws.
        mTrillReportOnOffAMSwitcher = (ReportOnOffSwitcher) view.findViewById(R.id.pref_switch);
        LogUtils.logE(TAG, "on ????"+mPrefs.getBoolean(getKey(), false));
        // The saved state is set before the listener is attached, so restoring it does not toggle
        // the stored value.
        // A recycled row still carries the listener of the preference it showed before.
        mTrillReportOnOffAMSwitcher.setOnCheckedChangeListener(null);
        mTrillReportOnOffAMSwitcher.setChecked(mPrefs.getBoolean(getKey(), false));
        mTrillReportOnOffAMSwitcher.setOnCheckedChangeListener(mCheckedChangeListener);
        
    }

}
