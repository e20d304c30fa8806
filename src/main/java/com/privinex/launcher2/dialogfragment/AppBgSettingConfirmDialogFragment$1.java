package com.privinex.launcher2.dialogfragment;

import android.content.Intent;
import android.view.View;

import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.LauncherPreferences;

class AppBgSettingConfirmDialogFragment$1 implements View.OnClickListener {
    final AppBgSettingConfirmDialogFragment owner;

    AppBgSettingConfirmDialogFragment$1(AppBgSettingConfirmDialogFragment appbgsettingconfirmdialogfragment) {
        super();
        owner = appbgsettingconfirmdialogfragment;
    }

    @Override
    public void onClick(final View v) {
        // Order matters: dismiss, reopen Launcher, save the toggled value, then call restartLauncher.
        // The preference is written before the process is killed.
        owner.dismiss();
        final Intent intent = new Intent(owner.getActivity(), Launcher.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        owner.startActivity(intent);
        LauncherPreferences.setAppIconBgSetting(owner.getActivity(), !owner.bgEnabled);
        AppBgSettingConfirmDialogFragment.restartLauncher(owner);
    }
}
