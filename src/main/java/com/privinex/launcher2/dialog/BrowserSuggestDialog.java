/*
 * Suggests a browser through the shared HomeeDialog layout, supplying its icon and texts from
 * resources and logging a show event. The positive button records a preference, then opens a store
 * URL tagged with a dock-icon referrer. Dismissing it sends the user on to BrowserSelectActivity
 * instead of simply closing.
 */
package com.privinex.launcher2.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.auxiliary.BrowserSelectActivity;

public class BrowserSuggestDialog extends HomeeDialog {

    private Resources resources;
    private final String referrerSuffix = "&referrer=homee_dock_icon";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must be set before super.onCreate, because the base class calls getIcon and the
        // text getters during its own onCreate, and those read this field.
        resources = getResources();

        super.onCreate(savedInstanceState);

        Utilities.sendBirEvent(getApplicationContext(), getString(R.text.bir_browser_suggest_show));
    }

    @Override
    protected Drawable getIcon() {
        return resources.getDrawable(R.drawable.ic_suggest_browser);
    }

    @Override
    protected CharSequence getHeadline() {
        return resources.getString(R.text.browser_suggest_headline);
    }

    @Override
    protected CharSequence getBody() {
        return resources.getString(R.text.browser_suggest_body);
    }

    @Override
    protected CharSequence getButtonLabel() {
        return resources.getString(R.text.browser_suggest_button);
    }

    @Override
    protected void performPrimaryAction() {
        // The steps run in order; if any one throws, the rest are skipped and the dialog stays
        // open.
        try {
            String key = getString(R.text.browser_suggest_setting_key);
            String value = getString(R.text.browser_suggest_setting_value);
            // Both the setting key and the value it stores come from string resources.
            LauncherPreferences.setStringForKey(getApplicationContext(), value, key);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(R.text.browser_suggest_store_url) + referrerSuffix));
            startActivity(intent);

            Utilities.sendBirEvent(getApplicationContext(), resources.getString(R.text.bir_browser_suggest_click));

            finish();
        } catch (Exception e) {
        }
    }

    @Override
    protected void closeDialog() {
        try {
            // A failure to open the browser chooser is ignored, so super.closeDialog still
            // finishes the dialog.
            startActivity(new Intent(this, BrowserSelectActivity.class));
        }catch(Exception e){

        }
        super.closeDialog();
    }
}
