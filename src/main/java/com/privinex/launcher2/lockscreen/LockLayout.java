/*
 * Builds the lock screen from the inflated layout. onFinishInflate binds the views, applies the
 * shared image table, wires the clicks, reads the lock settings and starts the clock and a thread
 * that loads the background. While the view is attached to a window it listens for ringer, screen
 * and clock broadcasts and for call state, and these are removed on detach. A tap on camera, phone
 * or unlock records the quick-action target, then opens the password or pattern panel of the
 * security type or unlocks at once. selectTargetActivity ends every path by fading the view out
 * through LockUtil and starting the target.
 */
package com.privinex.launcher2.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

import java.io.File;
import java.util.Date;

/**
 * The lock screen (root of R.layout.lock_layout, shown by LockUtil): clock, background, ringer
 * button, camera / unlock / phone buttons, and the password or pattern panel of the security type.
 */
public class LockLayout extends FrameLayout implements View.OnClickListener {
	/**
	 * Images of the lock screen: [0]-[2] ringer button by AudioManager ringer mode, [3] camera,
	 * [4] phone, [5] unlock, [6] password panel, [7] pattern panel, [8]-[10] pattern cell normal,
	 * drawn and wrong, [11] back button, [12] default background.
	 */
	static final int[] mResLockScreenImages = { R.drawable.lock_ringer_silent, R.drawable.lock_ringer_vibrate,
			R.drawable.lock_ringer_normal, R.drawable.lock_button_camera, R.drawable.lock_button_phone,
			R.drawable.lock_button_unlock, R.drawable.lock_panel_password, R.drawable.lock_panel_pattern,
			R.drawable.lock_cell_normal, R.drawable.lock_cell_drawn, R.drawable.lock_cell_wrong,
			R.drawable.lock_button_back, R.drawable.lock_background };

	/** The open password panel, null while closed. */
	View mPassView;
	/** The open pattern panel, null while closed. */
	View mPatternView;
	/** The last drawn pattern (List.toString of its cells). */
	String mPattern = "";
	/** The stored pattern. */
	String mSecurityPattern = "";
	/** Set by LockPatternListener for each drawn pattern; selectTargetActivity clears it. */
	boolean isPatternPressed = false;
	/**
	 * Written by the loading thread; stays at its earlier value when loading throws, and is null
	 * when no source had a picture.
	 */
	Bitmap mBackgroundBitmap;

	/**
	 * 2 opens the pattern panel and 1 the password panel in openSecurity; any other value unlocks
	 * with no check.
	 */
	private int mSecurityType;
	/** Quick action after the unlock: -1 none, 0 camera, 1 phone (LockUtil.startQuickAction). */
	private int mTarget = -1;
	/**
	 * Main-looper handler that hands work from the background thread, and the rescue toast, to the
	 * UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private TextView mClockView;
	private TextView mDateView;
	private Button mVolumeButton;
	private Button mCameraButton;
	private View mActionsView;
	private EditText mPasswordField;
	private TextView mPasswordMessage;
	/**
	 * Kept so onDetachedFromWindow unregisters the same instance that onAttachedToWindow
	 * registered.
	 */
	private LockScreenReceiver mScreenReceiver;
	private PhoneStateListener mPhoneStateListener;
	/**
	 * Non-null only while the clock receiver is registered; registClockReceiver and
	 * unregistClockReceiver use it to avoid registering or unregistering twice.
	 */
	private BroadcastReceiver mClockReceiver;

	public LockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mClockView = (TextView) findViewById(R.id.lock_clock);
		mDateView = (TextView) findViewById(R.id.lock_date);
		mActionsView = findViewById(R.id.lock_actions);
		mVolumeButton = (Button) findViewById(R.id.lock_volume_button);
		mCameraButton = (Button) findViewById(R.id.lock_camera_button);
		mPasswordField = (EditText) findViewById(R.id.lock_password);
		mPasswordMessage = (TextView) findViewById(R.id.lock_password_message);
		// The listener gets this layout, the pattern message view and the grid itself.
		LockPatternView patternView = (LockPatternView) findViewById(R.id.lock_pattern);
		patternView.setOnPatternListener(new LockPatternListener(this,
				(TextView) findViewById(R.id.lock_pattern_message), patternView));

		// Pairs of view id and index into mResLockScreenImages, read two at a time below; for
		// example both back buttons take index 11. The length must stay even, or images[i + 1]
		// runs past the end.
		int[] images = { R.id.lock_camera_button, 3, R.id.lock_phone_button, 4, R.id.lock_unlock_button, 5,
				R.id.lock_password_panel, 6, R.id.lock_pattern_panel, 7, R.id.lock_password_back, 11,
				R.id.lock_pattern_back, 11 };
		for (int i = 0; i < images.length; i += 2) {
			findViewById(images[i]).setBackgroundResource(mResLockScreenImages[images[i + 1]]);
		}
		// Each id must exist in the layout, because a null from findViewById would make
		// setOnClickListener throw.
		int[] clickables = { R.id.lock_volume_button, R.id.lock_camera_button, R.id.lock_phone_button,
				R.id.lock_unlock_button, R.id.lock_password_ok, R.id.lock_password_back, R.id.lock_pattern_back };
		for (int i = 0; i < clickables.length; i++) {
			findViewById(clickables[i]).setOnClickListener(this);
		}
		// Settings must be loaded before the first click, because openSecurity branches on
		// mSecurityType.
		loadSettings(getContext().getApplicationContext());
		// true fills in the date as well as the time; later minute ticks refresh only the time.
		initClock(true);
		loadBackground();
	}

	/** Reads the stored lock settings into the view. */
	final void loadSettings(Context prmContext) {
		mSecurityType = LauncherPreferences.getLockSecurityType(prmContext);
		mSecurityPattern = LauncherPreferences.getPatternLockPassword(prmContext);
		mCameraButton.setVisibility(LauncherPreferences.isCameraLockEnabled(prmContext) ? VISIBLE : GONE);
		setVolumeButton(prmContext);
	}

	/** Shows the ringer mode on the ringer button, which shows only if the volume key is allowed. */
	void setVolumeButton(Context prmContext) {
		// With the volume key off, the button is hidden and the ringer mode is never read.
		if (!LauncherPreferences.isVolumeLockEnabled(prmContext)) {
			mVolumeButton.setVisibility(GONE);
			return;
		}
		AudioManager audioManager = (AudioManager) prmContext.getSystemService(Context.AUDIO_SERVICE);
		// getRingerMode returns 0 silent, 1 vibrate or 2 normal, so it indexes the first three
		// images and lock_ringer_modes directly; the string array must list the modes in that
		// order.
		int mode = audioManager.getRingerMode();
		mVolumeButton.setVisibility(VISIBLE);
		mVolumeButton.setBackgroundResource(mResLockScreenImages[mode]);
		mVolumeButton.setText(getResources().getStringArray(R.array.lock_ringer_modes)[mode]);
	}

	/** Loads the background picture on a thread, then posts SetBackgroundRunnable. */
	private void loadBackground() {
		final ImageView view = (ImageView) findViewById(R.id.lock_background);
		final Context context = getContext().getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Sources are tried in order: the memory cache, then the saved file, then the
					// database. A cached bitmap skips both disk reads.
					Bitmap bitmap = BitmapCache.getBitmap("privinex_lock_background");
					File file = new File(context.getFilesDir(), "wallpaper_lockscreen.png");
					if (bitmap == null && file.exists()) {
						bitmap = BitmapFactory.decodeFile(file.getPath());
					} else if (bitmap == null) {
						BitmapDbHelper dbHelper = new BitmapDbHelper(context);
						bitmap = dbHelper.loadBitmap("privinex_lock_background");
						dbHelper.close();
					}
					mBackgroundBitmap = bitmap;
				} catch (Exception e) {
					/* the default background is shown */
				} catch (OutOfMemoryError e) {
					/* the default background is shown */
				}
				// Posted whether or not loading succeeded, because views may only be changed on
				// the main thread.
				mHandler.post(new SetBackgroundRunnable(LockLayout.this, view));
			}
		}, "LockBackground").start();
	}

	void setBackgroundDrawableLockLayout(ImageView prmView, int prmResId) {
		prmView.setImageResource(prmResId);
	}

	/**
	 * Formats with the user's locale and 12/24-hour setting; with prmWithDate false the date text
	 * is left as it was.
	 */
	void initClock(boolean prmWithDate) {
		Context context = getContext().getApplicationContext();
		Date now = new Date();
		mClockView.setText(DateFormat.getTimeFormat(context).format(now));
		if (prmWithDate) {
			mDateView.setText(DateFormat.getLongDateFormat(context).format(now));
		}
	}

	/**
	 * Registered on the application context, so it stays active until unregistClockReceiver
	 * removes it.
	 */
	void registClockReceiver() {
		if (mClockReceiver != null) {
			return;
		}
		mClockReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// ACTION_TIME_TICK arrives every minute and only updates the time; a time, zone or
				// date change can move the day, so those also redraw the date.
				initClock(!Intent.ACTION_TIME_TICK.equals(intent.getAction()));
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		getContext().getApplicationContext().registerReceiver(mClockReceiver, filter);
	}

	void unregistClockReceiver() {
		if (mClockReceiver != null) {
			getContext().getApplicationContext().unregisterReceiver(mClockReceiver);
			mClockReceiver = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Context context = getContext().getApplicationContext();
		// A new receiver is made on every attach and unregistered on detach, so attach and detach
		// must come in pairs.
		mScreenReceiver = new LockScreenReceiver(this);
		IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		context.registerReceiver(mScreenReceiver, filter);
		// The null guard inside keeps a repeated attach from registering the clock receiver twice.
		registClockReceiver();
		// LISTEN_CALL_STATE delivers call-state changes to this listener; a failure here is
		// swallowed so the lock screen still shows.
		mPhoneStateListener = new LockPhoneStateListener(this);
		try {
			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		} catch (Exception e) {
			/* an incoming call then does not unlock */
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Context context = getContext().getApplicationContext();
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, so this depends on onAttachedToWindow having run first.
		context.unregisterReceiver(mScreenReceiver);
		unregistClockReceiver();
		// LISTEN_NONE stops all callbacks to this listener.
		try {
			((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		} catch (Exception e) {
			/* do nothing */
		}
	}

	@Override
	public void onClick(View prmView) {
		int id = prmView.getId();
		Context context = getContext().getApplicationContext();
		if (R.id.lock_volume_button == id) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// normal -> vibrate -> silent -> normal
			audioManager.setRingerMode((audioManager.getRingerMode() + 2) % 3);
			// Refreshed right after the change so the image and label show the new mode; for
			// example normal (2) becomes (2 + 2) % 3 = 1, vibrate.
			setVolumeButton(context);
		} else if (R.id.lock_camera_button == id) {
			openSecurity(0);
		} else if (R.id.lock_phone_button == id) {
			openSecurity(1);
		} else if (R.id.lock_unlock_button == id) {
			openSecurity(-1);
		} else if (R.id.lock_password_ok == id) {
			checkPassword(context);
		} else if (R.id.lock_password_back == id && mPassView != null) {
			// The keyboard that openSecurity opened is hidden before the password panel closes.
			Utilities.hideKeyboard(mPasswordField, context);
			removePassView(mPassView);
		} else if (R.id.lock_pattern_back == id && mPatternView != null) {
			removePassView(mPatternView);
		}
	}

	/** Opens the panel of the security type, or unlocks at once without one. */
	private void openSecurity(int prmTarget) {
		// Stored before branching, because the unlock may come later from a panel and
		// selectTargetActivity reads the target then.
		mTarget = prmTarget;
		if (mSecurityType == 2) {
			mPatternView = findViewById(R.id.lock_pattern_panel);
			findViewById(R.id.lock_pattern_message).setVisibility(INVISIBLE);
			LockPatternView patternView = (LockPatternView) findViewById(R.id.lock_pattern);
			// Clears any earlier drawing and turns input back on in case it was disabled.
			patternView.clearPattern();
			patternView.enableInput();
			mPatternView.setVisibility(VISIBLE);
			// The action buttons are hidden while a panel is open; removePassView shows them
			// again.
			mActionsView.setVisibility(GONE);
		} else if (mSecurityType == 1) {
			mPassView = findViewById(R.id.lock_password_panel);
			// Each opening starts with an empty field and the prompt, which replaces any mismatch
			// message left from the last attempt.
			mPasswordField.setText("");
			mPasswordMessage.setText(R.string.lock_password_prompt);
			mPassView.setVisibility(VISIBLE);
			mActionsView.setVisibility(GONE);
			mPasswordField.requestFocus();
			Utilities.showKeyboard(mPasswordField, getContext());
		} else {
			selectTargetActivity();
		}
	}

	/** Accepts the stored password or the rescue password of LockUtil.verifyPassword. */
	private void checkPassword(Context prmContext) {
		String input = mPasswordField.getText().toString();
		// An empty entry is ignored and shows no message.
		if (input.length() == 0) {
			return;
		}
		boolean rescue = false;
		// The stored password is tried first; the rescue check runs only on a mismatch, so rescue
		// stays false on a normal unlock.
		if (!input.equals(LauncherPreferences.getPassword(prmContext))) {
			try {
				// A RuntimeException from the check counts as a wrong password instead of crashing
				// the lock screen.
				rescue = LockUtil.verifyPassword(prmContext, input);
			} catch (RuntimeException e) {
				rescue = false;
			}
			if (!rescue) {
				mPasswordField.setText("");
				mPasswordMessage.setText(R.string.fail_password_mismatch);
				return;
			}
		}
		Utilities.hideKeyboard(mPasswordField, prmContext);
		// With a rescue code the notice is started, then the unlock goes on as for the right
		// password.
		if (rescue) {
			startRescue(prmContext);
		}
		selectTargetActivity();
	}

	/** A rescue code was used: tells the user and opens the notice that turns the security off. */
	private void startRescue(Context prmContext) {
		mHandler.post(new ShowToastRunnable(this));
		Intent intent = new Intent(prmContext, LockSecurityDisabledAlertDialog.class);
		// Both callers pass the application context, and starting an activity from a non-Activity
		// context needs FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			prmContext.startActivity(intent);
		} catch (Exception e) {
			/* do nothing */
		}
	}

	/** Called after a correct pattern or password: unlocks and starts the chosen quick action. */
	void selectTargetActivity() {
		Context context = getContext().getApplicationContext();
		// Password unlocks leave isPatternPressed false and skip this branch. After a drawn
		// pattern, a last pattern string that differs from the stored one starts the rescue notice
		// before the unlock.
		if (isPatternPressed && !mPattern.equals(mSecurityPattern)) {
			startRescue(context);
		}
		// Cleared before the unlock so a later password unlock does not take the pattern branch.
		isPatternPressed = false;
		unLock();
		// The plain unlock button leaves the target at -1, so nothing is started.
		if (mTarget >= 0) {
			LockUtil.getInstance().startQuickAction(context, mTarget);
		}
	}

	void unLock() {
		LockUtil.getInstance().fadeOutLockView();
	}

	/** Closes an open password or pattern panel and shows the buttons again. */
	void removePassView(View prmView) {
		prmView.setVisibility(GONE);
		// Only the matching reference is cleared, so closing one panel leaves the other panel's
		// field as it is.
		if (prmView == mPassView) {
			mPassView = null;
		}
		if (prmView == mPatternView) {
			mPatternView = null;
		}
		mActionsView.setVisibility(VISIBLE);
	}

	void showToast(Context prmContext, String prmMessage) {
		Toast.makeText(prmContext, prmMessage, Toast.LENGTH_LONG).show();
	}
}
