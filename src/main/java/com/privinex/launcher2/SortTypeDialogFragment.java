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
		activity = (HomeeSettingActivity)getActivity();
		Resources resources = getResources();
		String s = resources.getString(R.string.sort_dialog_title);
		String s1 = resources.getString(R.string.dialog_cancel);
		String s2 = resources.getString(R.string.dialog_ok);
		String as[] = new String[0];
		as = (String[])activity.mSortType.toArray(as);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(s);
		int i = LauncherPreferences.getAllAppsSortType(activity.getApplicationContext());
		selectedSort = i;
		builder.setSingleChoiceItems(as, selectedSort, sortListener);
		builder.setPositiveButton(s2, confirmListener);
		builder.setNegativeButton(s1, null);
		return builder.create();
	}
}
