package com.astuetz;

/**
 * Stand-in for the tab-click listener of the modified tab strip the app was built with
 * (pagerslidingtabstrip 1.0.1 has none).
 */
public interface OnPagerSlidingItemClickListener {
    void onPagerSlidingItemClicked(String tabTitle, PagerSlidingTabStrip pagerTabStrip, int position);
}
