/*
 * Works with SortIndexListener, which updates selectedSort as the user taps, and with
 * SortConfirmListener, which saves it and relabels the activity. Cancel drops a tap because
 * selectedSort is reloaded each time the dialog is created.
 */
package com.privinex.launcher2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Sort-order chooser. It preselects the stored sort type each time it is created. The labels come
 * from activity.mSortType, which must already be filled.
 */
public class SortTypeDialogFragment extends DialogFragment
{
	HomeeSettingActivity activity;
	/**
	 * The pending choice shared with both listeners; it stays 0 until onCreateDialog loads the
	 * stored type.
	 */
	int selectedSort;
	private DialogInterface.OnClickListener confirmListener;
	private DialogInterface.OnClickListener sortListener;

	public SortTypeDialogFragment()
	{
		selectedSort = 0;
		confirmListener = new SortConfirmListener(this);
		sortListener = new SortIndexListener(this);
	}

	SortTypeDialogFragment(HomeeSettingActivity parent)
	{
		this();
		activity = parent;
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle)
	{
		// Replaces any activity given to the constructor, so a fragment recreated without
		// arguments still has its host; the host must be a HomeeSettingActivity.
		activity = (HomeeSettingActivity)getActivity();
		Resources resources = getResources();
		String title = resources.getString(R.string.sort_dialog_title);
		String cancel = resources.getString(R.string.dialog_cancel);
		String ok = resources.getString(R.string.dialog_ok);
		String sortLabels[] = (String[])activity.mSortType.toArray(new String[0]);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		// The stored type doubles as the label index, so only values 0 to mSortType.size() - 1
		// preselect an item.
		selectedSort = LauncherPreferences.getAllAppsSortType(activity.getApplicationContext());
		builder.setSingleChoiceItems(sortLabels, selectedSort, sortListener);
		builder.setPositiveButton(ok, confirmListener);
		builder.setNegativeButton(cancel, null);
		return builder.create();
	}
}
