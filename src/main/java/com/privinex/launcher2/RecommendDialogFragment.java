/*
 * Full-screen dialog recommending the overlay feature; HomeeSettingActivity shows it when the
 * overlay row is tapped while the overlay is off. The OK button ticks the activity's overlay
 * checkbox and saves the setting; cancelling clears the checkbox. It needs a HomeeSettingActivity,
 * passed to the constructor or picked up in onAttach.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class RecommendDialogFragment extends DialogFragment
{
	HomeeSettingActivity activity;
	private View.OnClickListener clickListener;

	public RecommendDialogFragment()
	{
		// The no-argument constructor, which Android uses to re-create fragments, leaves activity
		// null until onAttach sets it.
		this(null);
	}

	public RecommendDialogFragment(HomeeSettingActivity parent)
	{
		super();
		clickListener = new ConfirmClickListener(this);
		activity = parent;
	}

	@Override
	public void onAttach(Activity hostActivity)
	{
		super.onAttach(hostActivity);
		// Re-binds to the host on every attach, so a re-created fragment still reaches the
		// checkbox.
		if (hostActivity instanceof HomeeSettingActivity)
		{
			activity = (HomeeSettingActivity)hostActivity;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle)
	{
		// The tag "HomeeSettingActivity" equals the TAG that showDialog adds this fragment under,
		// so the lookup finds this fragment and its host.
		Dialog dialog = new Dialog(getFragmentManager().findFragmentByTag("HomeeSettingActivity").getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.overlay_recommend_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView textView = (TextView)dialog.findViewById(R.id.overlay_recommend_message);
		String separator = System.getProperty("line.separator");
		String text = getResources().getString(R.string.overlay_recommend_text);
		// Html.fromHtml collapses plain line breaks, so each one is replaced with <br /> first.
		String message = text.replace(separator, "<br />");
		textView.setText(Html.fromHtml(message));
		dialog.findViewById(R.id.overlay_recommend_ok).setOnClickListener(clickListener);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		// Only OK ticks the box, so it is normally still clear here; CompoundButton.setChecked
		// fires no listener when the state does not change.
		activity.mOverlayCheckBox.setChecked(false);
		onDismiss(dialog);
	}

	/**
	 * Confirms the overlay. Setting the activity's checkbox also runs its onCheckedChanged, which
	 * saves the preference, starts the overlay service and shows the hint screen.
	 */
	private static class ConfirmClickListener
		implements View.OnClickListener
	{
		final RecommendDialogFragment fragment;

		ConfirmClickListener(RecommendDialogFragment parent)
		{
			fragment = parent;
		}

		@Override
		public void onClick(View view)
		{
			Context context = fragment.activity.getApplicationContext();
			fragment.activity.mOverlayCheckBox.setChecked(true);
			// The preference is written again after the checkbox listener has saved it, and then
			// the dialog closes.
			LauncherPreferences.setDesktopScreensOverlay(context, true);
			fragment.dismiss();
		}
	}
}
