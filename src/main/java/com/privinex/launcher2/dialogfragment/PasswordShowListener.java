/*
 * Opens the soft keyboard for the password field as soon as the password dialog appears.
 */
package com.privinex.launcher2.dialogfragment;

import android.content.DialogInterface;

import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.Utilities;

final class PasswordShowListener implements DialogInterface.OnShowListener
{
    final PasswordDialogFragment fragment;
    
    PasswordShowListener(PasswordDialogFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onShow( DialogInterface dialog )
    {
        // Falls back to the static Launcher instance when the fragment was shown without a
        // context, so showKeyboard still gets one.
        if ( this.fragment.context == null ) {
            this.fragment.context = Launcher.instance;
        }
        
        Utilities.showKeyboard(this.fragment.passwordInput, 
                this.fragment.context);
    }
}
