package com.privinex.launcher2.newsfeed.utils;

import android.app.ActionBar;
import android.app.Activity;

/**
 * The helper LPreviewUtils hands out for releases without their own class: it sets the action
 * bar up the way the screens of those releases show it.
 */
public class LPreviewUtilsBase {

    protected Activity mActivity;

    public LPreviewUtilsBase(Activity activity) {
        mActivity = activity;
    }

    /**
     * Shows the custom view the screen has put on its action bar, if it has one.
     */
    public void trySetActionBar() {
        ActionBar actionBar = mActivity.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }
}
