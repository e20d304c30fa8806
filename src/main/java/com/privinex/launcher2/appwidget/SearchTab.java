package com.privinex.launcher2.appwidget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.privinex.launcher2.R;

/**
 * The search-site tabs of SearchActivity (ja_JP): ToggleButtons of which one is checked. Each
 * tab's tag is the host that its searches go to; the checked tab is the current host.
 */
public class SearchTab extends LinearLayout {

	private static final String PREFERENCE_KEY_SEARCH_TAB = "preference_key_search_tab";

	private int hostId = R.id.btnYJ;

	public SearchTab(Context context) {
		super(context);
	}

	public SearchTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Checking a tab unchecks the others and makes its host the current one.
	 */
	public class SearchTabCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (isChecked) {
				check(button.getId());
			}
		}
	}

	public void setOnCheckedChangeListener(SearchTabCheckedChangeListener listener) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ToggleButton) {
				((ToggleButton) child).setOnCheckedChangeListener(listener);
			}
		}
	}

	public void setHost(int viewId) {
		hostId = viewId;
	}

	/**
	 * Checks the tab with the given id; any other id checks the current host's tab again.
	 */
	public void check(int viewId) {
		if (findViewById(viewId) instanceof ToggleButton) {
			hostId = viewId;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ToggleButton) {
				((ToggleButton) child).setChecked(child.getId() == hostId);
			}
		}
	}

	public String getHost() {
		return (String) findViewById(hostId).getTag();
	}

	/**
	 * The host saved by save(), or null.
	 */
	public String getSearchTab() {
		return preferences().getString(PREFERENCE_KEY_SEARCH_TAB, null);
	}

	public void save() {
		preferences().edit().putString(PREFERENCE_KEY_SEARCH_TAB, getHost()).commit();
	}

	/**
	 * The tab whose host this is; the first tab when none is.
	 */
	public int getTabIdByHost(String host) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ToggleButton && child.getTag() != null && child.getTag().equals(host)) {
				return child.getId();
			}
		}
		return R.id.btnYJ;
	}

	/**
	 * Scrolls the enclosing HorizontalScrollView to the checked tab.
	 */
	public void updateScrollView() {
		ViewParent parent = getParent();
		View tab = findViewById(hostId);
		if (parent instanceof HorizontalScrollView && tab != null) {
			((HorizontalScrollView) parent).smoothScrollTo(tab.getLeft(), 0);
		}
	}

	private SharedPreferences preferences() {
		return ((Activity) getContext()).getPreferences(Context.MODE_PRIVATE);
	}
}
