/*
 * Full-screen dialog built from the default_solicitation layouts and strings, using a Japanese
 * layout and theme when the language_code string is ja and a general layout otherwise. Both
 * variants fill heading and message through setupMessages, wire the close button to
 * HomeClickListener and keys to BackKeyListener. Every dismissal sends an ACTION_MAIN,
 * CATEGORY_HOME intent through Launcher.instance, which makes Android show the home app or its
 * chooser.
 */
package com.privinex.launcher2.dialogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.R;

public class DefaultSolicitationDialogFragment extends DialogFragment {

	/**
	 * Taken from Launcher.instance when the dialog is built; HomeClickListener fills it if it is
	 * still null.
	 */
	Launcher launcher;

	private DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);
	private View.OnClickListener clickListener = new HomeClickListener(this);

	/*
	 * (non-Javadoc)
	 * @see android.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		launcher = Launcher.instance;
		Dialog dialog;
		try {
			if(this.getString(R.string.language_code).equals("ja")) {
				// The dialog is bound to the activity of the fragment tagged
				// default_soliciation_dialog, so this fragment must be shown under that exact tag.
				dialog = new Dialog(getFragmentManager().findFragmentByTag("default_soliciation_dialog").getActivity(),
				R.style.DefaultSolicitationDialogTheme);
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.activity_default_solicitation_dialog_ja);
				// Below API 16 the icon and guide images are set here from drawables.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					final ImageView icon = (ImageView) dialog.findViewById(R.id.icon_image);
					icon.setImageResource(R.drawable.launcher_icon);
					final ImageView guide = (ImageView) dialog.findViewById(R.id.guide_image);
					guide.setImageResource(R.drawable.default_solicitation_guide);
				}
				setupMessages(dialog);
				dialog.findViewById(R.id.close_button).setOnClickListener(clickListener);
				dialog.setOnKeyListener(keyListener);
			} else {
				dialog = new Dialog(getFragmentManager().findFragmentByTag("default_soliciation_dialog").getActivity());
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.activity_default_solicitation_dialog);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					final ImageView icon = (ImageView) dialog.findViewById(R.id.icon_image);
					icon.setImageResource(R.drawable.launcher);
				}
				final TextView description = (TextView) dialog.findViewById(R.id.description_text);
				// Line separators become <br /> because Html.fromHtml treats raw newlines as plain
				// spaces.
				description.setText(Html.fromHtml(getString(R.string.default_solicitation_description).replace(System.getProperty("line.separator"), "<br />")));
				setupMessages(dialog);
				dialog.findViewById(R.id.close_button).setOnClickListener(clickListener);
				dialog.setOnKeyListener(keyListener);
				// Only this variant stops outside touches from cancelling the dialog.
				dialog.setCanceledOnTouchOutside(false);
			}
		} catch (Exception e) {
			// Any failure, such as a missing view or a null fragment lookup, surfaces as an
			// IllegalStateException with the cause attached.
			throw new IllegalStateException("Could not build the default home prompt", e);
		}
		return dialog;
	}

	/**
	 * Picks the pre-4.1 or 4.1 heading and message strings by API level and renders both as HTML
	 * with their line breaks kept.
	 */
	private void setupMessages(final Dialog dialog) {
		final TextView heading = (TextView) dialog.findViewById(R.id.caution_text);
		final TextView message = (TextView) dialog.findViewById(R.id.message);
		String headingString;
		String messageString;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			headingString = getString(R.string.default_solicitation_heading);
			messageString = getString(R.string.default_solicitation_message);
		} else {
			headingString = getString(R.string.default_solicitation_heading_4_1);
			messageString = getString(R.string.default_solicitation_message_4_1);
		}
		heading.setText(Html.fromHtml(headingString.replace(System.getProperty("line.separator"), "<br />")));
		message.setText(Html.fromHtml(messageString.replace(System.getProperty("line.separator"), "<br />")));
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs on every dismissal, the close button path included, so the HOME intent goes out
		// each time the dialog goes away; start failures are ignored.
		final Intent selectorIntent = new Intent();
		selectorIntent.setAction(Intent.ACTION_MAIN);
		selectorIntent.addCategory(Intent.CATEGORY_HOME);
		try {
			Launcher.instance.startActivity(selectorIntent);
			Launcher.instance.overridePendingTransition(0, 0);
		} catch (final Exception ignore) {

		}
	}

	private static class HomeClickListener implements View.OnClickListener {
		final DefaultSolicitationDialogFragment owner;

		HomeClickListener(DefaultSolicitationDialogFragment fragment) {
			super();
			owner = fragment;
		}

		@Override
		public void onClick(final View v) {
			// Fills launcher if onCreateDialog left it null. The HOME start below uses
			// Launcher.instance directly.
			if (owner.launcher == null) {
				owner.launcher = Launcher.instance;
			}
			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			try {
				// Starts HOME through Launcher.instance before dismissing; dismiss then triggers
				// onDismiss, which sends the HOME intent again.
				Launcher.instance.startActivity(intent);
				Launcher.instance.overridePendingTransition(0, 0);
			} catch (Exception e) {
			}
			try {
				// An IllegalStateException from dismiss, for example after the activity state was
				// saved, is ignored.
				owner.dismiss();
			} catch (IllegalStateException e2) {
			}
		}
	}
}
