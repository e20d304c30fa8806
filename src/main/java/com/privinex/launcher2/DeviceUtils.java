package com.privinex.launcher2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Device helpers that Utilities has no equivalent for: the store check, the inquiry mail and the
 * event log. The Context-less ones use the running application.
 */
public final class DeviceUtils {

	private DeviceUtils() {
	}

	/**
	 * True when an app can open this app's store page (market: scheme).
	 */
	public static boolean isMarketAvailable() {
		Context context = LauncherApplication.instance;
		Intent market = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		return !context.getPackageManager().queryIntentActivities(market, 0).isEmpty();
	}

	/**
	 * Opens a mail to the support address with the app version and the device in the body. Throws
	 * ActivityNotFoundException when no mail app is installed.
	 */
	public static void sendInquiryMail(Activity activity) {
		String body = "\n\n----\n" + activity.getPackageName() + " "
				+ Utilities.getVersionName(activity) + "\n" + Build.MODEL + " / Android "
				+ Build.VERSION.RELEASE + "\n";
		Intent mail = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + activity.getString(R.string.inquiry_mail_address)));
		mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.inquiry_mail_subject));
		mail.putExtra(Intent.EXTRA_TEXT, body);
		activity.startActivity(mail);
	}

	/**
	 * Sends the event as a beacon: the event log address followed by the event id.
	 */
	public static void sendEventLog(int eventId) {
		Context context = LauncherApplication.instance;
		Utilities.sendBirEvent(context, context.getString(R.string.bir_event_log_url) + eventId);
	}

	/**
	 * The device's model name, the key of the match-theme list (ChangeThemeCompleteDialogFragment).
	 */
	public static String getForeignName() {
		return Build.MODEL;
	}
}
