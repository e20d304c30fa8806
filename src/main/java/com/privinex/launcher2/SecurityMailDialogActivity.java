/*
 * Shows a non-cancelable dialog that asks for an email address, to which the password passed in
 * the "pass" extra can be mailed. sendMail builds an ACTION_SEND intent with type message/rfc822
 * and falls back to a mailto ACTION_SENDTO intent when no app handles it. Dismissing the dialog
 * finishes the activity, and a missing extra ends the activity with an error toast.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

/**
 * パスワードをメールで送信するためのセキュリティダイアログ.
 */
public class SecurityMailDialogActivity extends Activity implements DialogInterface.OnDismissListener {
    private DialogInterface.OnClickListener positiveListener = new SecurityDialogClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent; buildDialog then shows an error toast and finishes.
        String pass = getIntent().getStringExtra("pass");
        showPasswordDialog(pass);
        // The shown flag is stored even when buildDialog finished early because of a null
        // password.
        AppSettings.put(AppSettings.SECURITY_MAIL_DIALOG_SHOWN, true);
    }

    private void showPasswordDialog(String pass) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_send_mail, (ViewGroup) findViewById(R.id.email_layout), false);
        EditText editor = (EditText) layout.findViewById(R.id.editText_for_email_address_edit);
        buildDialog(layout, editor, pass);

    }

    private void buildDialog(View layout, EditText editor, String pass) {
        Resources res = this.getResources();

        // Any missing piece ends the activity at once instead of showing a dialog without a field
        // or password.
        if (layout == null || editor == null || pass == null) {
            Toast.makeText(getApplicationContext(), res.getString(R.string.toast_error_unexpected), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        String title = res.getString(R.string.security_title_improve_blocking_must);
        String body = res.getString(R.string.security_body_send_mail);
        res.getString(R.string.security_body_send_mail2);
        String sendButton = res.getString(R.string.security_positive_button_send_mail);
        // Because the dialog cannot be cancelled, the back key does not close it, and the send
        // button is the way it is left.
        AlertDialog dlg = new AlertDialog.Builder(this).setTitle(title).setMessage(body).setView(layout).setPositiveButton(sendButton, createSendListener(editor, pass)).setCancelable(false).create();
        // Dismissing the dialog finishes the activity through onDismiss, whether or not a mail app
        // was started.
        dlg.setOnDismissListener(this);
        dlg.show();
    }

    /**
     * メール送信処理.
     */
    final void sendMail(EditText editor, String pass) {
        // Returns silently, so no intent is started and the security mail setting is not changed.
        if (editor == null || pass == null) {
            return;
        }

        Resources res = this.getResources();

        // The address is used exactly as typed, with no format check.
        String destAddress = editor.getText().toString();
        String subject = res.getString(R.string.security_email_subject_restrict);
        String body = res.getString(R.string.security_email_body_part1);
        // The body is part1 followed by the password and then part2; for example, part1 "A",
        // password "x" and part2 "B" give "AxB".
        body += pass + res.getString(R.string.security_email_body_part2);

        Intent mail = new Intent();
        mail.setAction(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type restricts the chooser to apps that handle email messages.
        mail.setType("message/rfc822");
        mail.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { destAddress });
        mail.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        mail.putExtra(android.content.Intent.EXTRA_TEXT, body);
        mail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The setting is turned off before any launch attempt, so it stays off even if both the
        // intent and the fallback fail.
        LauncherPreferences.setSecurityMailEnabled(this.getApplicationContext(), false);

        try {
            // ActivityNotFoundException means no app accepts this send intent.
            startActivity(mail);
        } catch (ActivityNotFoundException e) {
            // 送信に対応するアプリが無い場合は、mailtoで送信する
            sendMailFallback(pass);
        }
    }

    /**
     * 送信ボタンのリスナ生成.
     */
    private DialogInterface.OnClickListener createSendListener(final EditText editor, final String pass) {
        // The listener keeps the editor and password so the address can be read at click time
        // rather than when the dialog is built.
        return new SendMailClickListener(this, editor, pass);
    }

    /**
     * Android標準メールが無い場合の処理
     * 
     * @param pass
     */
    private void sendMailFallback(String pass) {
        if (pass == null) {
            return;
        }

        Resources res = getResources();

        String subject = res.getString(R.string.security_email_subject_restrict);
        String body = res.getString(R.string.security_email_body_part1);
        body += pass + res.getString(R.string.security_email_body_part2);
        // A bare mailto: carries no recipient, so the address typed in the dialog is not filled in
        // here.
        Uri uri = Uri.parse("mailto:");
        Intent mail = new Intent(Intent.ACTION_SENDTO, uri);
        mail.putExtra(Intent.EXTRA_SUBJECT, subject);
        mail.putExtra(Intent.EXTRA_TEXT, body);
        mail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            // Any failure to start the fallback only shows a toast.
            startActivity(mail);
        } catch (Exception e) {
            Toast.makeText(this, R.string.security_mail_title_in_fallback, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing the dialog finishes this activity once the dialog has been shown.
        SecurityMailDialogActivity.this.finish();
    }
}
