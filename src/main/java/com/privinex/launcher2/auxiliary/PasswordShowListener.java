package com.privinex.launcher2.auxiliary;

import android.content.DialogInterface;

/**
 * Same as ConfirmPasswordShowListener, but for the password-entry dialog's input field.
 */
final class PasswordShowListener implements DialogInterface.OnShowListener {
    final AppLockSettingActivity$PasswordFragmentDialog owner;

    PasswordShowListener(AppLockSettingActivity$PasswordFragmentDialog listener) {
        super();
        this.owner = listener;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        AppLockSettingActivity.access$2400(owner.activity, owner.passwordInput);
    }
}
