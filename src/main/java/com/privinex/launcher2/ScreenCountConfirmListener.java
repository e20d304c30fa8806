/*
 * Handles OK in the page-count dialog. It compares HomeeSettingActivity.mChosenScreenCount, set by
 * ScreenCountChoiceListener, with Launcher.screenCount and then dismisses, warns or applies the
 * count through the fragment's activity.
 */
package com.privinex.launcher2;

import android.content.DialogInterface;
import android.content.res.Resources;

final class ScreenCountConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    /**
     * Unchanged or out-of-range choices (outside 1..9) just dismiss. Choosing fewer screens than
     * now shows a warning instead of applying.
     */
    public void onClick(DialogInterface dialogInterface, int which)
    {
        if(Launcher.screenCount == HomeeSettingActivity.mChosenScreenCount || HomeeSettingActivity.mChosenScreenCount <= 0 || HomeeSettingActivity.mChosenScreenCount > HomeeSettingActivity.MAX_PAGE) {
            dialogInterface.dismiss();
        } else if(Launcher.screenCount > HomeeSettingActivity.mChosenScreenCount){
            Resources resources = dialog.getResources();
            dialog.activity.buildAttentionDialog(resources.getString(R.string.screens_attention_title), resources.getString(R.string.screens_attention_message)).show();
        } else{
            // More pages, e.g. 5 now and 7 chosen: the activity's setHomeScreen takes over, and
            // the choice stays in the shared static field.
            dialog.activity.setHomeScreen();
        }
    }

    ScreenCountConfirmListener(ScreenCountDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    final ScreenCountDialogFragment dialog;
}
