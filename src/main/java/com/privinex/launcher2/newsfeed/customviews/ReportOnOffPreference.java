/*
 * Ties a custom switch in a preference row to a boolean in default shared preferences under the
 * preference key, reading false when the key is absent. Each bind restores the switch from storage
 * and then attaches a listener that inverts the stored value whenever the switch changes.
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

public class ReportOnOffPreference extends SwitchPreference {

    private static final String TAG = "NewslyApp."+ReportOnOffPreference.class.getSimpleName();
    private ReportOnOffSwitcher mReportOnOffSwitcher;
    
    /**
     * Set in each constructor from the context's default preferences; the single editor is reused
     * by every toggle.
     */
    SharedPreferences mPrefs;
    SharedPreferences.Editor mEditor;
    
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            
            // Inverts the stored value rather than saving isChecked: if false is stored and the
            // user turns the switch on, true is written. apply updates memory at once and writes
            // to disk in the background.
            mEditor.putBoolean(getKey(), !mPrefs.getBoolean(getKey(), false));
            mEditor.apply();
        }
    };


    public ReportOnOffPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mPrefs.edit();
    }

    public ReportOnOffPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mPrefs.edit();
    }

    public ReportOnOffPreference(Context context) {
        super(context);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mPrefs.edit();
    }

    

    @Override
    protected void onBindView(View view) {
        
        super.onBindView(view);
        // The layout must provide a ReportOnOffSwitcher with id pref_switch; any other view type
        // makes the cast throw.
        mReportOnOffSwitcher = (ReportOnOffSwitcher) view.findViewById(R.id.pref_switch);
        LogUtils.logD(TAG, "on ????"+mPrefs.getBoolean(getKey(), false));
        // Setting the checked state before attaching the listener keeps the rebind from writing to
        // preferences.
        // A recycled row still carries the listener of the preference it showed before.
        mReportOnOffSwitcher.setOnCheckedChangeListener(null);
        mReportOnOffSwitcher.setChecked(mPrefs.getBoolean(getKey(), false));
        mReportOnOffSwitcher.setOnCheckedChangeListener(mCheckedChangeListener);
        
    }


}
