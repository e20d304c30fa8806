package com.privinex.launcher2;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * The send button of the security mail dialog: mails the password to the address typed in.
 */
final class SendMailClickListener implements DialogInterface.OnClickListener {
    final SecurityMailDialogActivity activity;
    final EditText editor;
    final String pass;

    SendMailClickListener(SecurityMailDialogActivity activity, EditText editor, String pass) {
        this.activity = activity;
        this.editor = editor;
        this.pass = pass;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.sendMail(editor, pass);
    }
}
