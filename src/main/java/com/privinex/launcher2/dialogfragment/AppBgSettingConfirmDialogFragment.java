/*
 * Confirms toggling the app icon background preference and then restarts the launcher.
 * onCreateDialog reads the current value into bgEnabled and picks the message and button text from
 * it. The button's ConfirmClickListener dismisses the dialog, starts Launcher, stores the inverse
 * of bgEnabled and calls restartLauncher. restartLauncher starts Launcher once more in a new task,
 * marks Launcher.restarted and kills the current process, so the next start reads the new setting.
 */
package com.privinex.launcher2.dialogfragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;

public class AppBgSettingConfirmDialogFragment extends DialogFragment {

	/**
	 * Read from LauncherPreferences in onCreateDialog; the click saves its inverse, so it must
	 * match the state the dialog shows.
	 */
	boolean bgEnabled = true;


	private View.OnClickListener confirmClickListener = new ConfirmClickListener(this);


	// Starts the launcher again and kills the process
	static void restartLauncher(AppBgSettingConfirmDialogFragment fragment) {
		final Intent i = new Intent();
		i.setClass(fragment.getActivity(), Launcher.class);
		Launcher.restarted = true;
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		fragment.startActivity(i);
		
		try {			
			Launcher.instance.overridePendingTransition(0, 0);
		} catch(final Exception ignore) {
			
		}
		// Ends the process right after the start request, so the next Launcher instance begins in
		// a fresh process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	/*
	 * (non-Javadoc)
	 * @see android.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		bgEnabled = LauncherPreferences.isAppIconBgSetting(getActivity());
		// The dialog uses the activity of the fragment tagged app_icon_bg, so this fragment must
		// be shown under that tag, or the lookup returns null.
		final Dialog dialog = new Dialog(getFragmentManager().findFragmentByTag("app_icon_bg").getActivity());
		// requestFeature has to come before setContentView; Android rejects it once content has
		// been set.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.activity_app_bg_setting_confirm_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView confirmMessage = (TextView)dialog.findViewById(R.id.bg_setting_confirm_message);
		Button confirmCheck = (Button)dialog.findViewById(R.id.bg_setting_return_btn);

		final Resources res = getResources();
		// Example: bgEnabled true shows confirm_off with a click_on button; false shows confirm_on
		// with click_off.
		confirmMessage.setText(bgEnabled ? res.getString(R.string.confirm_off) : res.getString(R.string.confirm_on));
		confirmCheck.setText(bgEnabled ? res.getString(R.string.click_on) : res.getString(R.string.click_off));
		confirmCheck.setOnClickListener(confirmClickListener);

		return dialog;
	}

	private static class ConfirmClickListener implements View.OnClickListener {
		final AppBgSettingConfirmDialogFragment owner;

		ConfirmClickListener(AppBgSettingConfirmDialogFragment fragment) {
			super();
			owner = fragment;
		}

		@Override
		public void onClick(final View v) {
			// Order matters: dismiss, reopen Launcher, save the toggled value, then call restartLauncher.
			// The preference is written before the process is killed.
			owner.dismiss();
			final Intent intent = new Intent(owner.getActivity(), Launcher.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			owner.startActivity(intent);
			LauncherPreferences.setAppIconBgSetting(owner.getActivity(), !owner.bgEnabled);
			AppBgSettingConfirmDialogFragment.restartLauncher(owner);
		}
	}
}
