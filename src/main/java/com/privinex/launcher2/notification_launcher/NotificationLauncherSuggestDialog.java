/*
 * A dialog that suggests turning on the notification launcher, with an icon, headline, body and
 * button taken from resources; its button opens the settings screen. showIfNeeded decides whether
 * the suggestion appears at all and schedules it through a ShowSuggestTask three seconds later.
 */
package com.privinex.launcher2.notification_launcher;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import com.privinex.launcher2.HomeeSettingActivity;
import com.privinex.launcher2.LauncherSettings;
import com.privinex.launcher2.R;
import com.privinex.launcher2.dialog.HomeeDialog;

public class NotificationLauncherSuggestDialog extends HomeeDialog {

    private Resources res;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // res is set before super.onCreate, so getIcon can use it from then on.
        res = getResources();
        super.onCreate(savedInstanceState);
    }
    
    @Override
	protected Drawable getIcon() {
    	return res.getDrawable(R.drawable.ic_notilancher);
	}

	@Override
	protected CharSequence getHeadline() {
		return getString(R.string.notification_launcher_tutorial_headline);
	}

	@Override
	protected CharSequence getBody() {
		return getString(R.string.notification_launcher_tutorial_body);
	}

	@Override
	protected CharSequence getSubtitle() {
		return null;
	}

	@Override
	protected CharSequence getButtonLabel() {
		return getString(R.string.dialog_primary_action_notification_launcher_suggest);
	}

	@Override
	protected void performPrimaryAction() {
		// Errors opening the settings screen are ignored, and the dialog then stays open.
		try {
			Intent intent = new Intent(this, HomeeSettingActivity.class);
			startActivity(intent);
			finish();
		} catch (Exception e) {
		}
	}
    
    /**
	 * Check conditions and show suggestion dialog.
	 * 
	 * @return True if dialog will be shown.
	 */
	public static boolean showIfNeeded() {
		boolean shown = false;
		// The shown flag is set before the enabled check. If the launcher is already on, the
		// suggestion is used up without appearing, and it is never offered again.
		if (!LauncherSettings.isNotificationLauncherSuggestShown()) {
			LauncherSettings.setNotificationLauncherSuggestShown(true);
			if (!LauncherSettings.isNotificationLauncherEnabled()) {
				scheduleDelayedShow();
				shown = true;
			}
		}
		return shown;
	}

	private static void scheduleDelayedShow() {
		// A Handler built with no arguments binds to the calling thread's Looper, so showIfNeeded
		// must run on a thread that has one, such as the main thread.
		final Handler h = new Handler();
		final int delay = 3000;
		h.postDelayed(new ShowSuggestTask(), delay);
	}

}
