/*
 * When the dialog it is attached to is cancelled, for example with the back key, finishes the
 * mActivity held by the AuxiliaryActivity given at construction.
 */
package com.privinex.launcher2.auxiliary;

import android.content.DialogInterface;

final class AuxiliaryCancelListener implements DialogInterface.OnCancelListener{
	final AuxiliaryActivity activity;
	
	
	AuxiliaryCancelListener(AuxiliaryActivity a){
		activity = a;
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public final void onCancel(DialogInterface dialog){
		activity.mActivity.finish();
	}
}
