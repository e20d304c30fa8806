package com.privinex.launcher2;

import android.content.DialogInterface;

/**
 * Closes the security mail dialog; SecurityMailDialogActivity keeps it as a field.
 */
final class SecurityDialogClickListener implements DialogInterface.OnClickListener {
    final SecurityMailDialogActivity activity;

    SecurityDialogClickListener(SecurityMailDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
