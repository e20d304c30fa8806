/*
 * Singleton that shows and removes the lock screen as a full-screen overlay window, and holds the
 * checks around it. lockIfNeeded compares saved and current top-activity names to decide whether
 * to add the inflated lock layout through WindowManager. fadeOutLockView animates the overlay away
 * and then removes it, after which resetViews drops the view and manager references. A non-null
 * lockView is the only sign that the lock is showing. The class also switches the system keyguard,
 * starts the camera or call quick action, and checks rescue passwords and secret codes.
 */
package com.privinex.launcher2.lockscreen;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.privinex.launcher2.DeviceInfoReport;
import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.auxiliary.CameraSelectActivity;

public final class LockUtil {
	/**
	 * Created eagerly; getInstance builds a new one only if this field is ever null.
	 */
	private static LockUtil instance = new LockUtil();
	/**
	 * Set while the overlay is added or fading out, and null otherwise; isLockShowing and the
	 * fade-out both depend on this.
	 */
	View lockView = null;
	/**
	 * Fetched lazily when locking and cleared by resetViews, so each new overlay fetches it again.
	 */
	WindowManager windowManager = null;
	private KeyguardManager keyguardManager = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;

	public static LockUtil getInstance() {
		if (instance == null) {
			instance = new LockUtil();
		}
		return instance;
	}

	private LockUtil() {
		/* do nothing */
	}

	/**
	 * Action 0 starts CameraSelectActivity as a new task, shows a toast if it cannot start, then
	 * hides the soft keyboard from the lock view. Action 1 starts the call button intent and
	 * ignores any failure. Other values do nothing.
	 */
	public final void startQuickAction(Context prmContext, int prmAction) {
		InputMethodManager inputMethodManager = (InputMethodManager) prmContext.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (0 == prmAction) {
			Intent intent = new Intent(prmContext, CameraSelectActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				prmContext.getApplicationContext().startActivity(intent);
			} catch (Exception e) {
				Utilities.showToast(prmContext, prmContext.getResources().getString(R.string.alternative_toast));
			}
			if ((inputMethodManager != null ) && (lockView != null)) {
				inputMethodManager.hideSoftInputFromWindow(lockView.getWindowToken(), 0);
			}else{
				/* do nothing */
			}
		} else if (1 == prmAction) {
			Intent intent = new Intent("android.intent.action.CALL_BUTTON");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				prmContext.getApplicationContext().startActivity(intent);
			} catch (Exception e1) {
				/* do nothing */
			}
		}
	}

	/**
	 * True only when a screen-off front app was saved and the current top activity has a
	 * different, non-empty name. For example, saved A and current B gives true; an empty current
	 * name gives false; nothing saved gives false.
	 */
	private static boolean isForegroundChanged(Context prmContext) {
		String previousFrontApp = LauncherPreferences.getScreenOffFrontApp(prmContext);
		if (!previousFrontApp.equals("")) {
			String currentFrontApp = getTopActivityName(prmContext);
			if ((currentFrontApp.length() == 0) || (currentFrontApp.equals(previousFrontApp))) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Class name of the top activity of the most recent running task, or empty if the lookup
	 * throws, for example when no task comes back.
	 */
	private static String getTopActivityName(Context prmContext) {
		ActivityManager activityManager = (ActivityManager) prmContext.getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		String className = "";
		try {
			ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) activityManager
					.getRunningTasks(3).get(0);
			className = runningTaskInfo.topActivity.getClassName();
		} catch (Exception e) {
			/* do nothing */
		}
		return className;
	}

	/**
	 * Saves the current top activity class name as the screen-off front app. Only null pointer and
	 * index errors are caught, and in those cases an empty name is saved.
	 */
	public static void saveTopActivityName(Context prmContext) {
		ActivityManager activityManager = (ActivityManager) prmContext.getSystemService(Context.ACTIVITY_SERVICE);
		String className = "";
		try {
			ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) activityManager
					.getRunningTasks(3).get(0);
			className = runningTaskInfo.topActivity.getClassName();
		} catch (NullPointerException e) {
			/* do nothing */
		} catch (IndexOutOfBoundsException e){
			/* do nothing */
		}
		LauncherPreferences.setScreenOffFrontApp(prmContext, className);
		return;
	}

	/**
	 * With prmLockNow true, the overlay is added at once unless it is already showing. With false,
	 * foreground checks decide whether to lock, to fade the overlay out, or to do nothing. The
	 * method is synchronized on this instance together with fadeOutLockView.
	 */
	public final synchronized void lockIfNeeded(Context prmContext, boolean prmLockNow) {
		if(!prmLockNow){
			String frontApp = LauncherPreferences.getScreenOffFrontAppUnlock(prmContext);
			String topActivityName = getTopActivityName(prmContext);
			// If an app was saved at unlock and a different, non-empty activity is now on top, the
			// saved name is cleared and the lock is forced by calling again with true.
			if ((!frontApp.equals("")) && (!topActivityName.equals(frontApp)) && (topActivityName.length() != 0)) {
				LauncherPreferences.setScreenOffFrontAppUnlock(prmContext, "");
				lockIfNeeded(prmContext, true);
				return;
			}
			boolean isChanged = isForegroundChanged(prmContext.getApplicationContext());
			boolean isLockShowing = isLockShowing();
			// Stays true, so the overlay is dismissed, when the lock is showing and the foreground
			// has changed.
			boolean shouldDismiss = true;
			// Otherwise dismiss only if the saved unlock app equals the current top activity and
			// is not the launcher. For example, saved and current both X gives true; both equal to
			// the launcher name gives false; an empty name on either side gives false.
			if ((!isLockShowing) || (!isChanged)) {
				String unlockFrontApp = LauncherPreferences.getScreenOffFrontAppUnlock(prmContext);
				String currentFrontApp = getTopActivityName(prmContext);
				if ((unlockFrontApp.length() != 0) && (currentFrontApp.length() != 0) && (unlockFrontApp.equals(currentFrontApp))) {
					if (unlockFrontApp.equals("com.privinex.launcher2.Launcher")) {
						shouldDismiss = false;
					}else{
						shouldDismiss = true;
					}
				}else{
					shouldDismiss = false;
				}
			}else{
				/* do nothing */
			}
			if (shouldDismiss) {
				prmContext.getApplicationContext();
				fadeOutLockView();
				Context context = prmContext.getApplicationContext();
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				String activityName = "";
				try {
					ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) manager
							.getRunningTasks(3).get(0);
					activityName = runningTaskInfo.topActivity.getClassName();
				} catch (Exception e) {
					/* do nothing */
				}
				// After dismissing, the current top activity is saved as the unlock-time app, so
				// later calls compare against it.
				LauncherPreferences.setScreenOffFrontAppUnlock(context, activityName);
				return;
			}else{
				// Checked again after the decision; a changed foreground returns without locking.
				isChanged = isForegroundChanged(prmContext.getApplicationContext());
			}
			if (isChanged){
				return;
			}else{
				/* do nothing */
			}
		}
		if (isLockShowing()){
			return;
		}else{
			/* do nothing */
		}
		if(null == windowManager){
			windowManager = ((WindowManager) prmContext.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE));
		}else{
			/* do nothing */
		}
		final Context appContext = prmContext.getApplicationContext();
		// Inflated with the application context and no parent, because it is added directly as its
		// own window below.
		lockView = LayoutInflater.from(appContext.getApplicationContext()).inflate(R.layout.lock_layout, null,
				false);
		// Home on key down records the launcher as the unlock-time app and opens the home screen.
		// Every key, including Back, Menu, Power and any other, returns handled, so all of them
		// are consumed.
		lockView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View prmView, int prmKeyCode, KeyEvent prmEvent) {
				boolean handled = true;
				int action = prmEvent.getAction();
				if (KeyEvent.KEYCODE_HOME == prmKeyCode) {
					if (KeyEvent.ACTION_DOWN == action) {
						Intent intent = new Intent("android.intent.action.CLEAR_TOP", null);
						intent.addCategory("android.intent.category.HOME");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Saved before the home screen starts, so the next lockIfNeeded sees the
						// launcher as the front app at unlock.
						LauncherPreferences.setScreenOffFrontAppUnlock(appContext, "com.privinex.launcher2.Launcher");
						try {
							appContext.startActivity(intent);
						} catch (Exception e) {
							Utilities.showToast(appContext, prmView.getContext().getResources().getString(R.string.alternative_toast));
						}
					}
				} else if (KeyEvent.KEYCODE_BACK == prmKeyCode) {
					handled = true;
				} else if (KeyEvent.KEYCODE_MENU == prmKeyCode) {
					handled = true;
				} else if (KeyEvent.KEYCODE_POWER == prmKeyCode) {
					handled = true;
				} else{
					/* do nothing */
				}
				return handled;
			}
		});
		// Lets the view take focus, so its key listener receives events.
		lockView.setFocusableInTouchMode(true);
		try {
			WindowManager.LayoutParams layoutParams = getLayoutParams(prmContext.getApplicationContext());
			windowManager.addView(lockView, layoutParams);
		} catch (Exception exception) {
			// If the window cannot be added, lockView is cleared so isLockShowing stays false and
			// a later call tries again.
			lockView = null;
		}
	}

	/**
	 * Fades the mainLayout child from opaque to transparent over 300 ms and keeps the end state.
	 * Only when the animation ends is the window removed and the references cleared, so
	 * isLockShowing stays true during the fade. Does nothing when no lock is showing.
	 */
	public final synchronized void fadeOutLockView() {
		if (isLockShowing()) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
			alphaAnimation.setDuration(300L);
			alphaAnimation.setFillAfter(true);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation prmAnimation) {
					try {
						if (lockView != null) {
							windowManager.removeView(lockView);
							resetViews();
						}
					} catch (Exception e) {
						/* do nothing */
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					/* do nothing */
				}

				@Override
				public void onAnimationStart(Animation animation) {
					/* do nothing */
				}
			});
			lockView.findViewById(R.id.mainLayout).startAnimation(alphaAnimation);
		} else {
			/* do nothing */
		}
	}

	/**
	 * Only clears the references and does not remove the window; fadeOutLockView removes the
	 * window just before it calls this.
	 */
	public final void resetViews() {
		try {
			lockView = null;
			windowManager = null;
		} catch (NullPointerException e) {
			/* do nothing */
		}
	}

	/** Applies the stored lock settings to the showing lock view. */
	public final void resetViews(Context prmContext) {
		// Does nothing when no lock view exists or when it is not a LockLayout.
		if (lockView instanceof LockLayout) {
			((LockLayout) lockView).loadSettings(prmContext);
		}
	}

	public final boolean isLockShowing() {
		return lockView != null;
	}

	/**
	 * Creates the keyguard lock once and reuses it. A SecurityException from disabling is
	 * swallowed, which leaves the system keyguard as it was.
	 */
	public final void disableKeyguard(Context prmContext) {
		if (keyguardManager == null) {
			keyguardManager = (KeyguardManager) prmContext.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
			keyguardLock = keyguardManager.newKeyguardLock("LockUtil");
		}
		try {
			keyguardLock.disableKeyguard();
		} catch (SecurityException securityException) {
			/* do nothing */
		}
	}

	/**
	 * With a held lock, re-enables through it and drops it. With none held, creates a new lock
	 * only to call reenableKeyguard. Both fields end up null either way, so the next
	 * disableKeyguard creates new ones.
	 */
	public final void enableKeyguard(Context prmContext) {
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
			keyguardManager = null;
		} else {
			if (null == keyguardManager) {
				keyguardManager = (KeyguardManager) prmContext.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
			}
			if (null == keyguardLock) {
				try {
					keyguardLock = keyguardManager.newKeyguardLock("LockUtil");
					keyguardLock.reenableKeyguard();
				} catch (SecurityException e) {
					/* do nothing */
				}
				keyguardLock = null;
				keyguardManager = null;
			}else{
				/* do nothing */
			}
		}
	}

	/**
	 * Derives a number from the device inquiry id. The characters at indexes 0, 6, 11 and 16 are
	 * joined and read as hexadecimal, and the decimal form must equal the password. For example 1,
	 * a, 0, f form 1a0f, which is 6671. The id needs at least 17 characters and those four must be
	 * hex digits, or substring or parseInt throws.
	 */
	public static boolean verifyPassword(Context prmContext, String prmPassword) {
		Context context = prmContext.getApplicationContext();
		com.b.a.identity.DeviceUuid deviceUuid = new com.b.a.identity.DeviceUuid(prmContext);
		DeviceInfoReport info = new DeviceInfoReport(context, deviceUuid);
		String code = info.getInquiryId();

		String substring0 = code.substring(0, 1);
		String substring1 = code.substring(6, 7);
		String substring2 = code.substring(11, 12);
		String substring3 = code.substring(16, 17);

		String code2 = substring0 + substring1 + substring2 + substring3;
		int value2 = Integer.parseInt(code2, 16);
		String code3 = String.valueOf(value2);

		boolean result = false;
		if (code3.equals(prmPassword)) {
			result = true;
		}
		return result;
	}

	/**
	 * False for null or for codes shorter than five characters; otherwise an exact match with the
	 * secret_rescue_code string resource.
	 */
	public static boolean matchesSecretCode(Context prmContext, String prmSecretCode) {
		if ((prmSecretCode != null) && (prmSecretCode.length() >= 5)) {
			Context context = prmContext.getApplicationContext();
			Resources resources = context.getResources();
			String secretCode = resources.getString(R.string.secret_rescue_code);
			return secretCode.equals(prmSecretCode);
		}
		return false;
	}

	/**
	 * Scales to a fixed 50 by 50 pixels with filtering, whatever the source aspect ratio.
	 */
	public static Bitmap createThumbnail(Bitmap prmBitmap) {
		int size = 50;
		return Bitmap.createScaledBitmap(prmBitmap, size, size, true);
	}

	/**
	 * Overlay window settings: full screen, portrait, translucent, phone type. FLAG_NOT_FOCUSABLE
	 * is not set, so the window can take key input for the listener in lockIfNeeded.
	 */
	private static WindowManager.LayoutParams getLayoutParams(Context prmContext) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.TRANSLUCENT;
		return params;
	}

	private final int maxAttempts = 5;
}
