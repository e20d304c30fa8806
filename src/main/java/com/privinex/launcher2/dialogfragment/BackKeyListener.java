/*
 * Key listener for the solicitation dialog that swallows the back key.
 */
package com.privinex.launcher2.dialogfragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
    final DefaultSolicitationDialogFragment fragment;
    
    BackKeyListener(DefaultSolicitationDialogFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onKey( DialogInterface dialog, 
                                int keyCode, 
                                KeyEvent event )
    {
        boolean back = false;
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            back = true;
        }
        
        // Returning true for the back key consumes the event, so back does not close the dialog.
        // Any other key returns false and gets the default handling.
        return back;
    }

}
