/*
 * On confirm, saves the dialog's selected sort type to preferences, asks the current Launcher
 * instance, if any, to refresh its app list, and shows the matching sort name in the activity.
 */
package com.privinex.launcher2;

import android.content.DialogInterface;

final class SortConfirmListener implements DialogInterface.OnClickListener {

	final SortTypeDialogFragment dialog;

	SortConfirmListener(SortTypeDialogFragment dialog) {
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {

		LauncherPreferences.setAllAppsSortType(
				dialog.activity.getBaseContext(), dialog.selectedSort);
		Launcher launcher = Launcher.instance;
		if (launcher != null)
			launcher.refreshAllApps();
		dialog.activity.mSort
				.setText((CharSequence) dialog.activity.mSortType
						.get(dialog.selectedSort));
	}
}
