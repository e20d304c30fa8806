/*
 * Shows the notification report settings from an XML preference resource, under a custom action
 * bar whose left button closes the screen. Tapping the AM or PM time entry opens
 * ReportTimePreference with the tapped key. Each onResume stores default times when none are saved
 * and refreshes both entries' summaries from the default SharedPreferences, so a time chosen in
 * the picker shows up on return.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.customviews.NewsFeedCustomButton;
import com.privinex.launcher2.newsfeed.customviews.ReportTimePreference;

import jp.trilltrill.newsfeed.R;

public class NotificationSettingsActivity extends PreferenceActivity {
	private static final String TAG = "TrillApp."
			+ NotificationSettingsActivity.class.getSimpleName();
	public static final String KEY_ON_OFF = "selected_on_off";
	public static final String KEY_TIME_AM = "selected_am";
	public static final String KEY_TIME_AM_ID = "selected_am_id";
	public static final String KEY_TIME_PM = "selected_pm";
	public static final String KEY_TIME_PM_ID = "selected_pm_id";

	/**
	 * Set up Custom Action bar
	 */
	private void setUpActionBar() {
		// getActionBar is used without a null check, so this screen needs a theme that provides an
		// action bar.
		final ActionBar actionBar = getActionBar();
		View actionBarView = LayoutInflater.from(this).inflate(
				R.layout.trill_action_bar, null);

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));

		// setup custom action bar title name
		TextView mTitleTextView = (TextView) actionBarView
				.findViewById(R.id.action_bar_title);
		mTitleTextView.setText(getResources().getString(
				R.string.setting_title_alarm));
		mTitleTextView.setTextColor(getResources().getColor(R.color.color06));
		// setup left custom action bar Button
		final NewsFeedCustomButton mLeftButtom = (NewsFeedCustomButton) actionBarView
				.findViewById(R.id.action_bar_left_Button);
		mLeftButtom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mLeftButtom.setImageResource(R.drawable.ic_action_back);
		mLeftButtom.setTouchState(R.drawable.ic_action_back,
				R.drawable.icon_close_white);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// up action bar
		setUpActionBar();

		// open animation
		this.overridePendingTransition(R.anim.setting_activity_fade_in,
				R.anim.setting_activity_fade_out);

		// load the preferences from an XML resource
		addPreferencesFromResource(R.xml.trill_report_settings);

		// set to null the divider of the list view
		getListView().setDivider(null);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen, and the event is still passed to super, whose result is
		// returned.
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen prefScreen,
			Preference preference) {
		boolean result = false;

		// Only the AM and PM time entries are handled here. The tapped key goes out as the
		// "selected_key" extra so one picker activity serves both, and returning true skips the
		// default handling. Other preferences fall through to super.
		if (KEY_TIME_AM.equals(preference.getKey())
				|| KEY_TIME_PM.equals(preference.getKey())) {
			startActivity(new Intent(
					NotificationSettingsActivity.this,
					ReportTimePreference.class).putExtra("selected_key", preference.getKey()));
			result = true;
		} else {
			result = super.onPreferenceTreeClick(prefScreen, preference);
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(NotificationSettingsActivity.this);
		SharedPreferences.Editor editor = sharedPref.edit();

		String keyAm = "";
		String keyAmId = "";
		String keyPm = "";
		String keyPmId = "";
		String summaryAmData = "";
		String summaryPmData = "";

		// An empty or absent AM time is replaced by the first entries of am_keys and am_values,
		// storing both the display key and its id. apply updates the in-memory map at once, so the
		// reads below already see these defaults.
		if ("".equals(sharedPref.getString(KEY_TIME_AM, ""))) {
			keyAm = getResources().getStringArray(R.array.am_keys)[0];
			keyAmId = getResources().getStringArray(R.array.am_values)[0];
			editor.putString(KEY_TIME_AM, keyAm);
			editor.putString(KEY_TIME_AM_ID, keyAmId);
			editor.apply();
		}
		// Same defaulting for the PM time, using the first entries of pm_keys and pm_values.
		if ("".equals(sharedPref.getString(KEY_TIME_PM, ""))) {
			keyPm = getResources().getStringArray(R.array.pm_keys)[0];
			keyPmId = getResources().getStringArray(R.array.pm_values)[0];
			editor.putString(KEY_TIME_PM, keyPm);
			editor.putString(KEY_TIME_PM_ID, keyPmId);
			editor.apply();
		}

		// A stored time equal to the off value followed by the hour string means off. Its summary
		// then shows the off value alone, without the hour suffix.
		String OFF = getResources().getString(R.string.report_off_value)
				+ getResources().getString(R.string.hour);
		summaryAmData = sharedPref.getString(KEY_TIME_AM, "");
		summaryPmData = sharedPref.getString(KEY_TIME_PM, "");

		if (summaryAmData.equals(OFF)) {
			summaryAmData = getResources()
					.getString(R.string.report_off_value);
		}

		if (summaryPmData.equals(OFF)) {
			summaryPmData = getResources()
					.getString(R.string.report_off_value);
		}

		// Both keys must exist in trill_report_settings, because findPreference returns null for a
		// key it cannot find.
		findPreference(KEY_TIME_AM).setSummary(summaryAmData);
		findPreference(KEY_TIME_PM).setSummary(summaryPmData);

	}

}
