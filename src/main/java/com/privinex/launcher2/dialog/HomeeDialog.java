/*
 * Template for the suggestion dialogs. onCreate inflates one shared layout, fills the icon,
 * headline, body and button label from the abstract hooks, and routes clicks on the two buttons to
 * performPrimaryAction or closeDialog. The hooks are called during super.onCreate, so any state
 * they read must be ready before a subclass calls it.
 */
package com.privinex.launcher2.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.launcher2.R;

abstract public class HomeeDialog extends Activity implements View.OnClickListener {

    abstract protected Drawable getIcon();

    abstract protected CharSequence getHeadline();

    abstract protected CharSequence getBody();

    abstract protected CharSequence getButtonLabel();

    abstract protected void performPrimaryAction();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homee_dialog);

        ImageView iconView = (ImageView) findViewById(R.id.homee_dialog_icon);
        iconView.setImageDrawable(getIcon());

        TextView headlineView = (TextView) findViewById(R.id.homee_dialog_headline);
        headlineView.setText(getHeadline());

        TextView bodyView = (TextView) findViewById(R.id.homee_dialog_body);
        bodyView.setText(getBody());

        Button positiveButton = (Button) findViewById(R.id.positive_button);
        positiveButton.setText(getButtonLabel());
        positiveButton.setOnClickListener(this);

        View negativeButton = findViewById(R.id.later_button);
        negativeButton.setOnClickListener(this);

        TextView subtitleView = (TextView) findViewById(R.id.homee_dialog_subtitle);
        // The default subtitle is a shared resource string; a subclass can override getSubtitle to
        // return null, which hides the view entirely.
        CharSequence subtitle = getSubtitle();

        if (subtitle == null) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setText(subtitle);
        }
    }

    protected CharSequence getSubtitle() {
        return getString(R.text.homee_dialog_subtitle_text);
    }

    /**
     * Both buttons share this listener, so the view id picks the action; any other id does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.positive_button) {
            performPrimaryAction();
        } else if (id == R.id.later_button) {
            closeDialog();
        }
    }

    /**
     * Default dismissal. Subclass overrides here launch something first, then call this to finish.
     */
    protected void closeDialog() {
        finish();
    }
}
