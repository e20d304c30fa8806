/*
 * Once its dialog is on screen, brings up the soft keyboard for the owner's password field, using
 * the owner's activity as the context.
 */
package com.privinex.launcher2.auxiliary;

import android.content.DialogInterface;

import com.privinex.launcher2.Utilities;

final class PasswordShowListener implements DialogInterface.OnShowListener {
    final AppLockSettingActivity.PasswordFragmentDialog owner;

    PasswordShowListener(AppLockSettingActivity.PasswordFragmentDialog dialog) {
        super();
        this.owner = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        Utilities.showKeyboard(owner.passwordInput, owner.activity);
    }
}
