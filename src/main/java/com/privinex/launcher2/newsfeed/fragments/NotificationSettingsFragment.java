/*
 * Shows the notification settings preferences under a custom action-bar title and back button, and
 * closes by popping the back stack. onCreate builds the action bar, sets the transition and theme,
 * and then loads the preference XML. onActivityCreated restyles the list before the superclass
 * runs. The back button and the home menu item both go through finish(), which restores the
 * activity's own action bar before popping.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.activities.SettingsActivity;
import com.privinex.launcher2.newsfeed.customviews.NewsFeedCustomButton;

import jp.trilltrill.newsfeed.R;

/**
 * A preference screen built from R.xml.trill_report_settings, with a custom action bar whose back
 * button closes this fragment.
 */
public class NotificationSettingsFragment extends PreferenceFragment {

	/**
	 * Public preference key names shared with other code.
	 */
	public static final String KEY_ON_OFF = "selected_on_off";
	public static final String KEY_TIME_AM = "selected_am";
	public static final String KEY_TIME_PM = "selected_pm";

	public static final String KEY_TIME_AM_ID = "selected_am_id";
	public static final String KEY_TIME_PM_ID = "selected_pm_id";

	private Context myContext;

	private static final String TAG = "TrillApp."
			+ NotificationSettingsFragment.class.getSimpleName();

	// This method is define action bar
	private void setUpActionBar() {
		// Depends on the activity having an action bar; the custom view fills the bar in both
		// width and height.
		final ActionBar actionBar = getActivity().getActionBar();

		LayoutInflater mInflater = LayoutInflater.from(getActivity());

		View customView = mInflater.inflate(R.layout.trill_action_bar, null);

		actionBar.setCustomView(customView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));

		TextView title = (TextView) customView
				.findViewById(R.id.action_bar_title);

		title.setText(getResources().getString(R.string.setting_title_alarm));
		title.setTextColor(getResources().getColor(R.color.color06));

		final NewsFeedCustomButton newsFeedCustomButton = (NewsFeedCustomButton) customView
				.findViewById(R.id.action_bar_left_Button);

		// The left button closes this screen through finish().
		newsFeedCustomButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		newsFeedCustomButton.setImageResource(R.drawable.ic_action_back);
		newsFeedCustomButton.setTouchState(R.drawable.ic_action_back,
				R.drawable.icon_close_white);
	}

	public void finish() {

		FragmentManager mManager = getFragmentManager();

		// Does nothing with an empty back stack. Otherwise SettingsActivity rebuilds its own
		// action bar before the pop, so its title and button replace this fragment's.
		if (mManager.getBackStackEntryCount() > 0) {
			if (getActivity().getActionBar() != null) {
				((SettingsActivity) getActivity()).setUpActionBar();
			}
			mManager.popBackStack();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// getView() is available here, so the list's divider can be removed and its background
		// set.
		getView().setBackgroundResource(R.color.color05);

		ListView list = (ListView) getView().findViewById(android.R.id.list);

		list.setDivider(null);
		list.setBackgroundResource(R.color.color02);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* =======setUp Custom ActionBar========= */
		setUpActionBar();
		/* ==================================== */

		getActivity().overridePendingTransition(R.anim.setting_activity_fade_in, R.anim.setting_activity_fade_out);

		getActivity().setTheme(R.style.Trill_Report);

		// The preferences are loaded after the action bar, transition and theme are set.
		addPreferencesFromResource(R.xml.trill_report_settings);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item also closes through finish(), and the superclass result is still returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
