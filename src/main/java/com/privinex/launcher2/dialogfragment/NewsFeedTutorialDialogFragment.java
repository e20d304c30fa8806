/*
 * Shows a full-screen, untitled tutorial dialog with a transparent background, a close image and a
 * button that opens HomeeSettingActivity, and shows a toast when the dialog is built and another
 * when that button is tapped. The dialog's context is the activity of the fragment tagged
 * "to_homee_store_dialog", so that fragment must already be in the fragment manager. A dismiss
 * requested while this fragment is not resumed is recorded in dismissPending. onResume then
 * completes it by dismissing and removing the fragment under that tag.
 */
package com.privinex.launcher2.dialogfragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.privinex.launcher2.HomeeSettingActivity;
import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

public class NewsFeedTutorialDialogFragment extends DialogFragment {

	/**
	 * Set by dismiss while not resumed, and cleared in onResume only once the tagged fragment is
	 * found and is a DialogFragment.
	 */
	private boolean dismissPending = false;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// If no fragment carries this tag, findFragmentByTag returns null and this line throws
		// before any dialog exists.
		final Dialog dialog = new Dialog(this.getFragmentManager().findFragmentByTag("to_homee_store_dialog").getActivity());
		// requestFeature has to run before setContentView, or the window throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.newsfeed_tutorial_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		final ImageView closeButton = (ImageView) dialog.findViewById(R.id.newsfeed_tutorial_close_button);
		closeButton.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// Goes through onDismiss rather than dismiss, so the isResumed check and
		    	// dismissPending are bypassed.
		    	onDismiss(dialog);
		    }
		  });
		  
		  Button homeePlansButton = (Button) dialog.findViewById(R.id.newsfeed_tutorial_button);
		  homeePlansButton.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		      
		      // Any exception from the toast, the intent or the activity start is caught and
		      // dropped, so a tap can end with nothing shown.
		      try {

		    	  Utilities.showToast(getActivity().getApplication(), getString(R.string.mon_to_plan_toast_message_1));		    	  

		            Intent i = new Intent();
		            i.setClass(NewsFeedTutorialDialogFragment.this.getActivity(), HomeeSettingActivity.class);
		            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            onDismiss(dialog);	
		            
		        // The activity is started through the static Launcher.instance, not through this
		        // fragment's own activity.
		        Launcher.instance.startActivity(i);
		        Launcher.instance.overridePendingTransition(0, 0); //disable animation

		        
		      } catch (Exception e) {

		      }
		    }
		  });
		  
		  Utilities.showToast(getActivity().getApplication(), getString(R.string.mon_to_image1_i));
		
		return dialog;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}
	
	@Override
  public void dismiss(){
	  // The dismiss runs only while resumed, which keeps its fragment transaction from being
	  // committed after state may have been saved.
	  if (isResumed()) {
	    super.dismiss();
	  } else {
	    dismissPending = true;
	  }
	}

	@Override
	public void onResume() {
	  if (dismissPending) { // complete a dismiss requested while not resumed
	    // The dialog dismissed and removed here is the one found under the tag, which need not be
	    // this fragment.
	    Fragment fragment = getFragmentManager().findFragmentByTag("to_homee_store_dialog");
	    if (fragment instanceof DialogFragment) {
	      ((DialogFragment) fragment).dismiss();
	      getFragmentManager().beginTransaction().remove(fragment).commit();
	      dismissPending = false;
	    }
	  }
	  // super runs after the pending dismiss has been handled.
	  super.onResume();
	}
	
}
