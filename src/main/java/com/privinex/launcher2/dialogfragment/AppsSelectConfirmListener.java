/*
 * Handles the confirm button of the app-selection dialog. It reads the mode and selected index
 * that the dialog holds and stores the chosen entry as the browser or mailer app through
 * LauncherPreferences. It then marks the selection as made and dismisses the dialog.
 */
package com.privinex.launcher2.dialogfragment;

import android.content.DialogInterface;

import com.privinex.launcher2.BrowserEntry;
import com.privinex.launcher2.KeyValueEntry;
import com.privinex.launcher2.LauncherPreferences;

final class AppsSelectConfirmListener implements DialogInterface.OnClickListener
{
    final AppsSelectFragmentDialog dialog;
    
    AppsSelectConfirmListener(AppsSelectFragmentDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick( DialogInterface dialogInterface, int which )
    {
        // A bad index or entry type is ignored. In that case markSelectionMade is skipped, but the
        // dialog is still dismissed.
        try {
            // Mode 0 picks from browserEntries and saves both the package and class name. Mode 1
            // picks from mailerEntries and saves only the entry's value.
            if ( this.dialog.mode == 0 ) {
                final BrowserEntry entry = (BrowserEntry) this.dialog.browserEntries.get(this.dialog.selectedIndex);
                LauncherPreferences.setBrowserIconApp(this.dialog.getActivity(), entry.getPackageName(), entry.getClassName());
            } else if (this.dialog.mode == 1) {
                final KeyValueEntry entry = (KeyValueEntry) this.dialog.mailerEntries.get(this.dialog.selectedIndex);
                LauncherPreferences.setCustomMailerIconApp(this.dialog.getActivity(), entry.getValue());
            } else {
                // Any other mode saves nothing and does not mark a selection, so it returns before
                // the shared steps below.
                dialogInterface.dismiss();
                return;
            }

            AppsSelectFragmentDialog.markSelectionMade(this.dialog);
            
        } catch (Exception e) {
        }

        dialogInterface.dismiss();
    }

}
