/*
 * Suggests a smart tool app through HomeeDialog and also owns the countdown that decides when it
 * appears. showAfterCountdown lowers the SMART_TOOL_COUNTDOWN flag once per call. When the flag
 * lands on zero, it launches this activity in a new task unless the suggested package is already
 * installed. The positive button opens a store URL with a boost referrer and logs the click.
 */
package com.privinex.launcher2.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.FeatureFlags;
import com.privinex.launcher2.LauncherApplication;
import com.privinex.launcher2.LauncherUtils;
import com.privinex.launcher2.R;

public class SmartToolSuggestDialog extends HomeeDialog {

    private Resources resources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate because the base class calls the getters that read it.
        resources = getResources();

        super.onCreate(savedInstanceState);

        Utilities.sendBirEvent(this, getString(R.text.bir_smart_tool_suggest_show));
    }

    @Override
    protected Drawable getIcon() {
        return resources.getDrawable(R.drawable.ic_suggest_smart_tool);
    }

    @Override
    protected CharSequence getHeadline() {
        return resources.getString(R.text.smart_tool_suggest_headline);
    }

    @Override
    protected CharSequence getBody() {
        return resources.getString(R.text.smart_tool_suggest_body);
    }

    @Override
    protected CharSequence getButtonLabel() {
        return resources.getString(R.text.smart_tool_suggest_button);
    }

    @Override
    protected void performPrimaryAction() {
        try {
            // Any exception, including having no app for the URL, is swallowed and leaves the
            // dialog open without logging the click.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.text.smart_tool_suggest_store_url) + "&referrer=homee_boost"));
            startActivity(intent);

            Utilities.sendBirEvent(this, resources.getString(R.text.bir_smart_tool_suggest_click));

            finish();
        } catch (Exception e) {
        }
    }

    // Decrements the stored counter and shows the dialog when it reaches zero,
    // unless the suggested app is already installed.
    public static void showAfterCountdown() {
        if (!LauncherUtils.isSuggestEnabled()) {
            return;
        }

        // The application instance is the Context for both the package check and the launch, so
        // without it nothing is counted.
        LauncherApplication app = LauncherApplication.instance;
        if (app == null) {
            return;
        }

        int countdown = FeatureFlags.getInt(FeatureFlags.SMART_TOOL_COUNTDOWN).intValue();

        // At zero or below nothing is counted, so once the counter has reached zero, later calls
        // do nothing.
        if (countdown <= 0) {
            return;
        }

        // With a stored 3, this call saves 2 and returns; only the call that turns 1 into 0 goes
        // on to the install check.
        countdown--;
        FeatureFlags.setInt(FeatureFlags.SMART_TOOL_COUNTDOWN, countdown);

        if (countdown != 0) {
            return;
        }

        if (Utilities.isPackageInstalled(app, app.getString(R.text.smart_tool_package_name))) {
            FeatureFlags.setInt(FeatureFlags.SMART_TOOL_COUNTDOWN, 0);
        } else {
            launchSuggestDialog();
        }
    }

    private static void launchSuggestDialog() {
        Intent intent = new Intent(LauncherApplication.instance, SmartToolSuggestDialog.class);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LauncherApplication.instance.startActivity(intent);
    }
}
