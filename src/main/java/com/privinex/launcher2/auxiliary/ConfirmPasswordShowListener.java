package com.privinex.launcher2.auxiliary;

import android.content.DialogInterface;

/**
 * When the confirm dialog appears, this passes the owner's activity and password field to
 * AppLockSettingActivity.access$2400.
 */
final class ConfirmPasswordShowListener implements DialogInterface.OnShowListener {
    final AppLockSettingActivity$ConfirmPasswordFragmentDialog owner;

    ConfirmPasswordShowListener(AppLockSettingActivity$ConfirmPasswordFragmentDialog listener) {
        super();
        this.owner = listener;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        AppLockSettingActivity.access$2400(this.owner.activity, this.owner.passwordInput);
    }
}
