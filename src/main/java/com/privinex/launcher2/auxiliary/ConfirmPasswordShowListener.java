package com.privinex.launcher2.auxiliary;

import android.content.DialogInterface;

import com.privinex.launcher2.Utilities;

/**
 * When the confirm dialog appears, this shows the keyboard for the owner's password field.
 */
final class ConfirmPasswordShowListener implements DialogInterface.OnShowListener {
    final AppLockSettingActivity.ConfirmPasswordFragmentDialog owner;

    ConfirmPasswordShowListener(AppLockSettingActivity.ConfirmPasswordFragmentDialog dialog) {
        super();
        this.owner = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        Utilities.showKeyboard(this.owner.passwordInput, this.owner.activity);
    }
}
