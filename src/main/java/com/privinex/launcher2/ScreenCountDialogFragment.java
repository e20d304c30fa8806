/*
 * The choice passes through the static HomeeSettingActivity.mChosenScreenCount. onCreateDialog
 * resets it, the choice listener writes it and the confirm listener reads it. The list labels come
 * from activity.mScreensList.
 */
package com.privinex.launcher2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Page-count chooser. It preselects the current count. OK runs ScreenCountConfirmListener, and
 * Cancel only closes the dialog.
 */
public class ScreenCountDialogFragment extends DialogFragment
{
	/**
	 * Given by the constructor or, when the framework recreates the fragment through the
	 * no-argument constructor, taken from the host activity in onCreateDialog.
	 */
	HomeeSettingActivity activity;
	private final DialogInterface.OnClickListener choiceListener = new ScreenCountChoiceListener(this);
	private final DialogInterface.OnClickListener confirmListener = new ScreenCountConfirmListener(this);

	public ScreenCountDialogFragment()
	{
	}

	ScreenCountDialogFragment(HomeeSettingActivity parent)
	{
		activity = parent;
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle)
	{
		// The cast assumes the host is a HomeeSettingActivity.
		if (activity == null)
		{
			activity = (HomeeSettingActivity) getActivity();
		}
		Resources resources = getResources();
		String title = resources.getString(R.string.screens_dialog_title);
		String cancel = resources.getString(R.string.dialog_cancel);
		String ok = resources.getString(R.string.dialog_ok);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		// OK without a tap keeps the preselected count.
		HomeeSettingActivity.mChosenScreenCount = Launcher.screenCount;
		// The index is zero-based, so 4 pages preselects item 3; mScreensList needs an item at
		// screenCount - 1 for the preselection.
		builder.setSingleChoiceItems(activity.mScreensList, Launcher.screenCount - 1, choiceListener);
		builder.setPositiveButton(ok, confirmListener);
		builder.setNegativeButton(cancel, null);
		return builder.create();
	}
}
