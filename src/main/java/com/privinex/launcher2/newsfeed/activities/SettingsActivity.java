/*
 * Shows the general settings list. The report entry swaps in NotificationSettingsFragment on the
 * fragment back stack. The cache entry opens ClearCacheDialog with this activity as its
 * ClearCacheLoading callback, which toggles a progress bar and shows a toast when clearing
 * finishes. Back and the home item first unwind that fragment, otherwise they close the activity,
 * with a fade-out transition in both cases.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.customviews.ClearCacheDialog;
import com.privinex.launcher2.newsfeed.customviews.ClearCacheDialog.ClearCacheLoading;
import com.privinex.launcher2.newsfeed.customviews.NewsFeedCustomButton;
import com.privinex.launcher2.newsfeed.fragments.NotificationSettingsFragment;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;

import jp.trilltrill.newsfeed.R;

public class SettingsActivity extends PreferenceActivity implements
		ClearCacheLoading {
	private static final String TAG = "TrillApp."
			+ SettingsActivity.class.getSimpleName();

	/**
	 * Settings Preference Key
	 */
	public static final String KEY_ROOT = "root";
	public static final String KEY_REPORT = "selected_report";
	public static final String KEY_CATEGORIES = "selected_categories";
	public static final String KEY_AREA = "selected_area";
	public static final String KEY_AREA_ID = "selected_area_id";
	public static final String KEY_CACHE = "cache_setting";

	/**
	 * for clear cache dialog
	 */
	private ProgressBar mProgressBar;
	private Dialog mDialog;
	/**
	 * notification setting extenda preference
	 */
	private NotificationSettingsFragment notificationFragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// handle the selected area to set it on the summary label
		if (requestCode == 1995) {
			// Only a success for request 1995 is forwarded as this activity's own result. Other
			// codes and results leave that result untouched.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A back stack entry exists only after the report preference pushed
		// NotificationSettingsFragment; after recreation the field is looked up from the container.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			if (notificationFragment == null) {
				notificationFragment = (NotificationSettingsFragment) getFragmentManager()
						.findFragmentById(android.R.id.content);
			}
			// Hands back to the fragment's finish instead of the default back handling.
			notificationFragment.finish();
		} else {
			super.onBackPressed();
		}
		overridePendingTransition(R.anim.keep_screen, R.anim.fade_out);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom action bar is set up only when the theme provides one.
		if (getActionBar() != null) {
			setUpActionBar();
		}

		// load the preferences from an XML resource
		addPreferencesFromResource(R.xml.trill_general_settings);

		// set the content view
		setContentView(R.layout.trill_settings_layout);

		// Initialize the load more progress bar
		mProgressBar = (ProgressBar) findViewById(R.id.load_more_progressBar);

		// set to null the divider of the list view
		getListView().setDivider(null);
		// getListView and the android.R.id.list lookup reach the same list, so it gets the same
		// colour twice. trill_settings_layout must contain that list plus the
		// load_more_progressBar used while the cache is cleared.
		getListView().setBackgroundColor(getResources().getColor(R.color.color02));
		findViewById(android.R.id.list).setBackgroundColor(getResources().getColor(R.color.color02));
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// Routed through onBackPressed so that home also unwinds the report fragment before
			// closing.
			onBackPressed();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen prefScreen,
			Preference preference) {
		// Starts true, so the categories and report entries both count as handled. Only other
		// entries return super's result.
		boolean result = true;

		if (KEY_CATEGORIES.equals(preference.getKey())) {

			result = true;
		} else if (KEY_REPORT.equals(preference.getKey())) {
			// replace the Fragment to the frame
			notificationFragment = new NotificationSettingsFragment();
			// The new fragment is kept in the field so onBackPressed can finish it without looking
			// it up.
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(android.R.id.content, notificationFragment);
			ft.addToBackStack(null);
			ft.commit();

		} else {
			if(KEY_CACHE.equals(preference.getKey())){
				// The dialog is shown, and then the click still goes to super's default handling.
				new ClearCacheDialog(this,this).show();
			}
			
			result = super.onPreferenceTreeClick(prefScreen, preference);
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}


	@Override
	protected void onStop() {
		super.onStop();
		CommonUtil.isAppInBackground(this);
	}


	public void setUpActionBar() {
		final ActionBar actionBar = getActionBar();
		View actionBarView = LayoutInflater.from(this).inflate(
				R.layout.trill_action_bar, null);
		// Home icon, title and up arrow are switched off so that only the inflated custom view
		// shows.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));

		// setup custom action bar title name
		TextView mTitleTextView = (TextView) SettingsActivity.this
				.findViewById(R.id.action_bar_title);
		mTitleTextView.setText(getResources().getString(
				R.string.navdrawer_settings_title));
		mTitleTextView.setTextColor(getResources().getColor(R.color.color06));
		// setup left custom action bar Button
		final NewsFeedCustomButton mLeftButtom = (NewsFeedCustomButton) actionBarView
				.findViewById(R.id.action_bar_left_Button);
		mLeftButtom
				.setBackgroundResource(android.R.color.transparent);
		mLeftButtom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes directly, so it skips onBackPressed and its back-stack check.
				finish();
			}
		});

		mLeftButtom.setImageResource(R.drawable.ic_action_back);
		mLeftButtom.setTouchState(R.drawable.ic_action_back,
				R.drawable.icon_close_white);
	}


	@Override
	public void startClear() {
		// ClearCacheLoading callback that shows the progress bar while the cache is being cleared.
		mProgressBar.setVisibility(View.VISIBLE);
	}


	@Override
	public void finishedClear() {
		// Hides the progress bar again and shows the clear_cache_finish text as a toast.
		mProgressBar.setVisibility(View.GONE);
		CommonUtil.showToastMessage(getResources().getString(R.string.clear_cache_finish), SettingsActivity.this);
	}


}
