/*
 * Choice handler that stores the tapped item as a 1-based screen count in a static field of
 * HomeeSettingActivity, so item 0 gives 1.
 */
package com.privinex.launcher2;

import android.content.DialogInterface;

final class ScreenCountChoiceListener implements android.content.DialogInterface.OnClickListener {

    ScreenCountChoiceListener(ScreenCountDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        HomeeSettingActivity.mChosenScreenCount = which + 1;
    }

    final ScreenCountDialogFragment dialog;
}
