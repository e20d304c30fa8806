package com.privinex.launcher2.dialogfragment;

import android.content.Intent;
import android.view.View;

import com.privinex.launcher2.Launcher;

class DefaultSolicitationDialogFragment$2 implements View.OnClickListener {
    final DefaultSolicitationDialogFragment owner;

    DefaultSolicitationDialogFragment$2(DefaultSolicitationDialogFragment defaultsolicitationdialogfragment) {
        super();
        owner = defaultsolicitationdialogfragment;
    }

    @Override
    public void onClick(final View v) {
        // Fills launcher if onCreateDialog left it null. The HOME start below uses
        // Launcher.instance directly.
        if (owner.launcher == null) {
            owner.launcher = Launcher.instance;
        }
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        try {
            Launcher.instance.startActivity(intent);
            Launcher.instance.overridePendingTransition(0, 0);
        } catch (Exception e) {
        }
        // dismiss throws IllegalStateException once the host state has been saved. That case is
        // ignored.
        try {
            owner.dismiss();
        } catch (IllegalStateException e2) {
        }
    }
}
