/*
 * Stores the tapped list position in the dialog's selectedIndex, which the confirm listener later
 * reads to choose the entry to save.
 */
package com.privinex.launcher2.dialogfragment;

import android.content.DialogInterface;

final class AppsSelectItemListener implements DialogInterface.OnClickListener
{
    final AppsSelectFragmentDialog dialog;
    
    AppsSelectItemListener(AppsSelectFragmentDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick( DialogInterface dialog, int which )
    {
        this.dialog.selectedIndex = which;
    }

}
