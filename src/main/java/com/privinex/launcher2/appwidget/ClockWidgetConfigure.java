/*
 * Configuration screen shown when a clock widget is placed: it reads the widget id from the
 * launching intent, checks the current theme, and shows a dialog of clock types that cannot be
 * cancelled. Each path that ends the screen goes through finishWithResult, which reports RESULT_OK
 * with the stored widget id. The nested dialog fragment calls back into the activity when it is
 * dismissed.
 */
package com.privinex.launcher2.appwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;
import com.a.a.ThemeResources;

public class ClockWidgetConfigure extends Activity {

	/**
	 * Stays INVALID_APPWIDGET_ID when the intent carries no id, and finishWithResult then returns
	 * that value.
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			// Without extras there is no widget id, so the screen ends at once and returns the
			// invalid id.
			finishWithResult();
		} else {
			appWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);

			String themePackageName = LauncherPreferences.getThemePackageName(
					this, "CF.Launcher.Default theme");
			ThemeResources themeResources = new ThemeResources(
					this, themePackageName);
			Drawable[] drawables = themeResources.getDockDrawables();
			// If a non-default theme has no dock drawables, the screen ends here without a dialog
			// and still reports success.
			if (drawables == null
					&& !"CF.Launcher.Default theme".equals(themePackageName)) {
				finishWithResult();
				return;
			}

			try {
				// On recreation the fragment manager restores the dialog itself, so showing it
				// again here would stack a second copy.
				if (savedInstanceState == null) {
					FragmentTransaction ft = getFragmentManager().beginTransaction();
					SelectClockDialogFragment selectDialog = new SelectClockDialogFragment();
					// Because the dialog cannot be cancelled, it closes only after an item is
					// chosen, and that close leads to onDismiss.
					selectDialog.setCancelable(false);
					selectDialog.show(ft, "clock_widget");
				}

			} catch (Exception e) {
				Utilities.showToast(getApplicationContext(),
						getResources().getString(R.string.unsupported_device));
			}
		}
	}

	final void finishWithResult() {
		Intent resultValue =
				new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	public static class SelectClockDialogFragment extends DialogFragment {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
					R.style.Theme_Dialog_Alert_White);

			builder.setTitle(getString(R.string.select_clockwidget_type));
			builder.setItems(new String[] {
					getString(R.string.select_clockwidget_analog),
					getString(R.string.select_clockwidget_digital) },
					new ClockFormatClickListener(this));
			return builder.create();
		}

		/**
		 * Runs however the dialog closes, and ends the activity only while the fragment is still
		 * attached.
		 */
		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			ClockWidgetConfigure activity = (ClockWidgetConfigure) getActivity();
			if (activity != null) {
				activity.finishWithResult();
			}
		}
	}
}
