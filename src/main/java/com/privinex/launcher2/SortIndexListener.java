/*
 * Records the tapped item index as the dialog's selected sort, which SortConfirmListener reads
 * when confirming.
 */
package com.privinex.launcher2;

import android.content.DialogInterface;

final class SortIndexListener implements DialogInterface.OnClickListener {

	final SortTypeDialogFragment dialog;

	SortIndexListener(SortTypeDialogFragment dialog) {
		this.dialog = dialog;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {

		this.dialog.selectedSort = which;
	}
}
