/*
 * Watches key events on a password dialog and finishes the owner's activity as soon as back is
 * pressed.
 */
package com.privinex.launcher2.auxiliary;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class PasswordKeyListener implements DialogInterface.OnKeyListener {
    final AppLockSettingActivity.PasswordFragmentDialog owner;

    PasswordKeyListener(AppLockSettingActivity.PasswordFragmentDialog dialog) {
        super();
        this.owner = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode){
            owner.activity.finish();
        }
        // Returning false leaves every key, back included, to the dialog's normal handling as
        // well.
        return false;
    }
}
