package com.privinex.launcher2;

import android.content.DialogInterface;

/**
 * Only records the pending index; nothing is saved until confirmation.
 */
final class SortIndexListener implements DialogInterface.OnClickListener {

	final SortTypeDialogFragment dialog;

	SortIndexListener(SortTypeDialogFragment customdialog) {
		dialog = customdialog;
	}

	public final void onClick(DialogInterface dialoginterface, int i) {

		this.dialog.selectedSort = i;
	}
}
