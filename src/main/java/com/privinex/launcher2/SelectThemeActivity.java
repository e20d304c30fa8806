/*
 * Shows a title-less theme picker. A tapped image's tag names the package to open in the store
 * with a referrer; the choice is recorded and confirmed by toast, and the activity then finishes.
 * The back key is swallowed, so choosing a theme is the way to leave.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

/**
 * テーマ選択ダイアログ.<br>
 * <br>
 */
public class SelectThemeActivity extends Activity {
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_theme);
    }

    public void onClickThemeImage(View view) {
        try {
            // A tag that is not a String throws ClassCastException, which is caught, so the store
            // is not opened but the activity still finishes.
            String apkName = (String) view.getTag();
            Utilities.openStorePageWithReferrer(this.getApplicationContext(), apkName, "homee_tutorial");
            PreferenceUtils.setThemeSelected(getApplicationContext(), true);
            Utilities.showToast(this, getString(R.string.toast_message_select_theme, apkName));
        } catch (Exception e) {
        }
        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed; every other key returns false without the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
