package com.privinex.launcher2;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * One entry of the all-apps list: a launchable activity with its label and icon.
 */
public class AppInfo {

    public ComponentName componentName;
    public String title;
    public Bitmap iconBitmap;
    public Intent intent;
    /** Set by the app lock; a locked app asks for the password before it opens. */
    public boolean locked;
    long firstInstallTime;

    AppInfo(ComponentName componentName) {
        this.componentName = componentName;
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public Intent getIntent() {
        return intent;
    }

    public CharSequence getTitle() {
        return title;
    }
}
