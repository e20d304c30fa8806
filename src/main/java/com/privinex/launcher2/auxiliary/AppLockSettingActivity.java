/*
 * Shows a screen where the user marks apps from the running launcher's full app list as locked,
 * and stores a lock password and the locked apps' component names in one private SharedPreferences
 * file. On creation it reads the app list from the Launcher's model; if a password is saved and
 * some app is already locked, it first shows PasswordFragmentDialog, which builds the views only
 * after the typed text matches. The list adapter writes each checkbox straight into the shared
 * AppInfo.locked flags and records tapped apps in selectedApps. The apply, password and lock
 * buttons then push the list to the apps view, ask for a new password, or clear every flag. The
 * static apps and prefs fields are shared with the static helpers, so they must be assigned before
 * getPasskey, hasLockedApps or getLockedApps run.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.AppInfo;
import com.privinex.launcher2.AppsCustomizePagedView;
import com.privinex.launcher2.Launcher;
import com.privinex.launcher2.LauncherModel;
import com.privinex.launcher2.R;
import com.privinex.launcher2.ThemeStoreWebActivity;
import com.privinex.launcher2.Utilities;

import java.util.ArrayList;
import java.util.Arrays;

public class AppLockSettingActivity extends Activity {

	/**
	 * Key under which the password string is stored; getPasskey returns an empty string when it is
	 * absent.
	 */
	private static final String APP_LOCK_PASSKEY = "APP_LOCK_PASSKEY";
	/**
	 * Key for the comma-joined list of locked apps' component names written by saveLockedApps.
	 */
	private static final String APP_LOCK_SAVEKEY = "APP_LOCK_SAVEKEY";
	/**
	 * Name of the private preferences file that holds both the password and the locked-app list.
	 */
	private static final String PREF_APP_LOCK_PASSWORD_KEY = "HOMEE_APP_LOCK_PASS";

	/**
	 * Taken from Launcher.instance in onCreate; the activity finishes when the launcher or its
	 * model is null.
	 */
	private static LauncherModel launcherModel;

	//전체 앱 아이템 리스트.
	static ArrayList apps;

	/**
	 * Shared by every static helper; getPasskey reads it without a null check, so onCreate,
	 * loadPasskey or one of the save/load helpers must assign it first.
	 */
	static SharedPreferences prefs;
	private Button passwordButton;

	/**
	 * Visible only while at least one app is locked; the adapter's checkbox listener and initViews
	 * switch it.
	 */
	Button lockButton = null;

	boolean lockPending = false;

	/**
	 * Apps recorded by list taps and by the lock button; the apply button and the confirm dialog's
	 * cancel flip each entry's locked flag. An app tapped twice is stored twice, so it is flipped
	 * twice and ends where it started.
	 */
	ArrayList selectedApps = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applock_setting_activity);
		final Launcher launcher = Launcher.instance;

		if (launcher != null) {
			launcherModel = launcher.getModel();
			if (launcherModel == null) {
				finish();
			} else {
				apps = launcherModel.getAllApps(); //현재 디바이스에 있는 모든 앱 리스트를 가져옴.
				if (apps == null) {
					finish();
					return;
				}

				prefs = getApplicationContext().getSharedPreferences(PREF_APP_LOCK_PASSWORD_KEY, MODE_PRIVATE);

				String pk = getPasskey();
				if (pk.length() > 0 && hasLockedApps()) {
					// A dialog already registered under the tag, for example one restored after
					// recreation, is kept instead of adding a second one.
					if (getFragmentManager().findFragmentByTag("span_setting_dialog") instanceof PasswordFragmentDialog) {
						return;
					}
					if (pk != null) {
						try {
							FragmentManager fragmentManager = getFragmentManager();
							PasswordFragmentDialog passwordFragmentDialog = new PasswordFragmentDialog(this);
							passwordFragmentDialog.setupPasswordFragmentDialog(pk);
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(passwordFragmentDialog, "span_setting_dialog");
							// commitAllowingStateLoss lets the dialog be added even if the
							// activity's state has already been saved.
							fragmentTransaction.commitAllowingStateLoss();
						} catch (Exception e) {
							// If adding the dialog fails, only a toast appears, and the screen
							// stays open without its views bound.
							Utilities.showToast(getApplicationContext(),
							getResources().getString(R.string.maptype_unsupported));
						}
					}
					return;
				}

				//각 뷰에 대한 구현.
				initViews();
			}
		} else {
			finish();
		}
	}

	/**
	 * Lets other code read the password without opening this screen; it also assigns the shared
	 * prefs field and returns an empty string when nothing is saved.
	 */
	public static String loadPasskey(final Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREF_APP_LOCK_PASSWORD_KEY, MODE_PRIVATE);
		return getPasskey();
	}

	/**
	 * Binds the list and the three buttons. It runs from onCreate when no password check is
	 * needed, or from PasswordFragmentDialog after a matching entry.
	 */
	final void initViews() {
		ListView appList = (ListView) findViewById(R.id.appLockList);
		Button applyButton = (Button) findViewById(R.id.appLockSettingApplyButton);
		passwordButton = (Button) findViewById(R.id.appLockSettingPasswordButton);
		lockButton = (Button) findViewById(R.id.appLockButton);

		// Flips the locked flag of each app in selectedApps, then passes the whole apps list to
		// the apps view and closes. Nothing is written to preferences here. If the launcher or its
		// apps view is null, the tap does nothing and the screen stays.
		applyButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Launcher launcher = Launcher.instance;
				if (launcher != null) {
					AppsCustomizePagedView apView = launcher.getAppsCustomizeContent();
					if (apView != null) {
						int size = selectedApps.size();
						if (size == 0) {
							apView.updateApps(apps);
							finish(); 
						} else {
							for (int i = 0; i < size; i++) {
								AppInfo app = (AppInfo) selectedApps.get(i);
								app.locked = !app.locked;
							}
							apView.updateApps(apps);
							finish(); 
						}
					}
				}
			}
		});

		// When an app is locked, opens ConfirmPasswordFragmentDialog prefilled with the current
		// password, where the save happens. When none is locked, it stores an empty password and
		// an empty locked list, then closes.
		passwordButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Launcher launcher = Launcher.instance;
				if (launcher != null) {
					AppsCustomizePagedView apView = launcher.getAppsCustomizeContent();
					if (apView != null) {
						// The apps view receives the current flags before either branch runs, so
						// it is updated even if the dialog is later cancelled.
						apView.updateApps(apps);
						if (hasLockedApps()) {
							prefs = getApplicationContext().getSharedPreferences(PREF_APP_LOCK_PASSWORD_KEY,
									MODE_PRIVATE);
							String pk = getPasskey(); 
							if (pk != null) {
								try {
									FragmentManager fragmentManager = getFragmentManager(); 
									ConfirmPasswordFragmentDialog confirmPasswordFragmentDialog = new ConfirmPasswordFragmentDialog(AppLockSettingActivity.this);
									confirmPasswordFragmentDialog.setupConfirmPasswordFragmentDialog(pk);
									FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
									fragmentTransaction.add(confirmPasswordFragmentDialog, "span_setting_dialog");
									fragmentTransaction.commitAllowingStateLoss();
								} catch (Exception e) {
									Utilities.showToast(getApplicationContext(),
											getResources().getString(R.string.maptype_unsupported));
								}
							}
						} else {
							selectedApps.clear();

							//현재 선택된건 하나도 없는 상태이므로 그냥 Password 초기화.
							if (!hasLockedApps()) {
								SharedPreferences.Editor prefEditor = prefs.edit();
								String pk = "";
								prefEditor.putString(APP_LOCK_PASSKEY, pk);
								prefEditor.commit();

								saveLockedApps(Launcher.instance, "");
							}

							finish();
						}
					}
				}
			}
		});

		//리스트 뷰 설정.
		final ArrayAdapter adapter = new IconTitleCheckAdapter(this, this, R.layout.applock_item);

		// getView reads rows from the static apps list by position, so the items added below only
		// set the row count, one per app in the same order.
		appList.setAdapter(adapter);
		int size = apps.size();
		for (int i = 0; i < size; i++) {
			adapter.add(apps.get(i));
		}

		// Clears the locked flag of every app and records the apps that were locked in
		// selectedApps. Example: with 3 apps, 2 of them locked, selectedApps gains 2 entries and
		// all 3 flags become false. An empty list just closes the screen.
		lockButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int size = apps.size();
				if (size == 0) {
					finish();
				} else {
					for (int i = 0; i < size; i++) {
						AppInfo app = (AppInfo) apps.get(i);
						if (app.locked) {
							selectedApps.add(app);
						}
						app.locked = false;
					}

					// The refresh and the hiding of the button are posted to the main thread's
					// queue, so they run after this click handler returns.
					new Handler().post(new Runnable() {
						public void run() {    
							adapter.notifyDataSetChanged();
							lockButton.setVisibility(View.GONE); 
						}
					});
				}
			}
		});

		//잠금앱이 있으면 잠금 버튼을 보여주는 것으로 함.
		if (hasLockedApps()) {
			// The button's initial state follows the flags loaded with the app list.
			lockButton.setVisibility(View.VISIBLE); 
		} else {
			lockButton.setVisibility(View.GONE); 
		}

	}

	/**
	 * Linear scan of the shared apps list; it returns false for an empty list and needs apps to be
	 * assigned.
	 */
	static boolean hasLockedApps() {
		int n = apps.size();
		for (int i = 0; i < n; i++) {
			AppInfo app = (AppInfo) apps.get(i);
			if (app.locked)
				return true;
		}
		return false;
	}

	/**
	 * Appends each locked app's ComponentName text followed by a comma, so two locked apps give
	 * "A,B," with a trailing comma. An app whose intent or component is null throws
	 * NullPointerException inside the try and is left out. With no locked apps the result is an
	 * empty string.
	 */
	static String getLockedApps() {
		StringBuilder sb = new StringBuilder();

		int n = apps.size();
		for (int i = 0; i < n; i++) {
			AppInfo app = (AppInfo) apps.get(i);

			if (app.locked) {
				try {
					sb.append(app.getIntent().getComponent().toString());
					sb.append(",");
				} catch (NullPointerException e) {

				}
			}
		}

		return sb.toString();
	}

	/**
	 * The apps parameter hides the static field of the same name. The string is stored exactly as
	 * given, and commit writes it synchronously.
	 */
	public static void saveLockedApps(Context context, String apps) {
		if (prefs == null) {
			prefs = context.getApplicationContext().getSharedPreferences(PREF_APP_LOCK_PASSWORD_KEY,
					MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(APP_LOCK_SAVEKEY, apps);
		editor.commit();
	}

	/**
	 * String.split drops trailing empty pieces, so a stored "A,B," yields [A, B]. An empty or
	 * missing value yields a list holding one empty string, not an empty list.
	 */
	public static ArrayList loadLockedApps(Context context) {
		if (prefs == null) {
			prefs = context.getApplicationContext().getSharedPreferences(PREF_APP_LOCK_PASSWORD_KEY,
					MODE_PRIVATE);
		}
		String apps = prefs.getString(APP_LOCK_SAVEKEY, "");
		String[] splittedApps = apps.split(",");

		return new ArrayList(Arrays.asList(splittedApps));
	}

	/**
	 * Returns an empty string when no password is stored; prefs must already be assigned.
	 */
	static String getPasskey() {
		String pk = prefs.getString(APP_LOCK_PASSKEY, "");
		return pk;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event); 
	}

	@Override
	protected void onResume() {
		// Drops the records made before each resume, so apply and cancel only flip apps tapped
		// since then.
		selectedApps.clear();
		super.onResume();
	}

	/**
	 * Guards the list behind the saved password. The no-argument constructor allows the framework
	 * to recreate the fragment; the activity is then recovered from getActivity and the expected
	 * text from the saved state.
	 */
	public static class PasswordFragmentDialog extends DialogFragment implements View.OnClickListener {
		private String expectedPassword;
		EditText passwordInput;
		AppLockSettingActivity activity;

		public PasswordFragmentDialog() {
			super();
		}

		public PasswordFragmentDialog(AppLockSettingActivity activity) {
			super();
			this.activity = activity;
		}

		/**
		 * A null password becomes an empty string so the TextUtils.equals comparison has a value
		 * to check; this must be called before the dialog is shown.
		 */
		public void setupPasswordFragmentDialog(String pass) {
			if (pass == null) {
				expectedPassword = "";
			} else {
				expectedPassword = pass;
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Keeps the expected password across recreation, when setupPasswordFragmentDialog is
			// not called again.
			outState.putString("password", expectedPassword);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Both dialogs are added under the same tag, and the Dialog is built on the activity
			// of whichever fragment the manager returns for that tag.
			FragmentManager fragmentManager = getFragmentManager();
			DialogFragment dialogFragment = (DialogFragment) fragmentManager
					.findFragmentByTag("span_setting_dialog");
			Dialog dialog = new Dialog(dialogFragment.getActivity());
			if (activity == null) {
				activity = (AppLockSettingActivity) getActivity();
			}
			if (savedInstanceState != null) {
				expectedPassword = savedInstanceState.getString("password");
			}
			// requestFeature has to come before setContentView, because Android rejects feature
			// requests once content has been added.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			dialog.setContentView(R.layout.applock_setting_password);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			TextView forgotPasswordText = (TextView) dialog.findViewById(R.id.applockSettingForgotPassword);

			forgotPasswordText.setOnClickListener(this);

			passwordInput = (EditText) dialog.findViewById(R.id.appLockSettingPasswordEdit);

			Button confirmButton = (Button) dialog.findViewById(R.id.appLockSettingConfirmBut);
			confirmButton.setOnClickListener(this);

			Button cancelButton = (Button) dialog.findViewById(R.id.appLockSettingCancelBut);
			cancelButton.setOnClickListener(this);

			// The search key acts as a second confirm button, with the same comparison and result
			// as the confirm click.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_SEARCH) {
						if (!TextUtils.equals(expectedPassword, passwordInput.getText().toString())) {
							Utilities.showToast(activity.getApplicationContext(), activity.getApplicationContext()
									.getResources().getString(R.string.alert_text_not_equal_password));
						} else {
							activity.initViews();
							dismiss();
						}

						return true;
					}

					return false;
				}
			});

			// Touches outside the dialog do not dismiss it, so the only ways out are confirm,
			// cancel or the forgot-password link.
			dialog.setCanceledOnTouchOutside(false);
			// The soft keyboard is requested only once the dialog is shown, when the input field
			// is attached to a window.
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				public void onShow(DialogInterface dialog) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(passwordInput, 0);
				}
			});

			return dialog;
		}

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (R.id.applockSettingForgotPassword == viewId) {
				Intent intent = new Intent(getActivity(), ThemeStoreWebActivity.class);
				intent.putExtra("privinex_homee_theme_web_url",
						activity.getApplicationContext().getResources().getString(R.string.config_theme_ranking_url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(0, 0);
				} catch (Exception e) {}
			} else if (R.id.appLockSettingConfirmBut == viewId) {
				if (!TextUtils.equals(expectedPassword, passwordInput.getText().toString())) {
					Utilities.showToast(activity.getApplicationContext(), activity.getApplicationContext().getResources().getString(R.string.alert_text_not_equal_password));
				} else {
					activity.initViews();
					dismiss();
				}
			} else if (R.id.appLockSettingCancelBut == viewId) {

				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				activity.finish();
			}
		}
	}

	/**
	 * Sets a new password. Both fields start filled with the current password, so confirming
	 * without edits stores it again together with the current locked list.
	 */
	public static class ConfirmPasswordFragmentDialog extends DialogFragment implements View.OnClickListener {
		private String initialPassword;
		EditText passwordInput;
		private EditText confirmInput;
		AppLockSettingActivity activity;
		
		
		public ConfirmPasswordFragmentDialog() {
			super();
		}

		public ConfirmPasswordFragmentDialog(AppLockSettingActivity activity) {
			super();
			this.activity = activity;
		}

		public void setupConfirmPasswordFragmentDialog(String pass) {
			if (pass == null) {
				initialPassword = "";
			} else {
				initialPassword = pass;
			}
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			FragmentManager fragmentManager = getFragmentManager();
			DialogFragment dialogFragment = (DialogFragment) fragmentManager
					.findFragmentByTag("span_setting_dialog");
			Dialog dialog = new Dialog(dialogFragment.getActivity());
			if (activity == null) {
				activity = (AppLockSettingActivity) getActivity();
			}
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			dialog.setContentView(R.layout.applock_setting_confirm_password);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			passwordInput = (EditText) dialog.findViewById(R.id.appLockSettingPasswordEdit);
			confirmInput = (EditText) dialog.findViewById(R.id.appLockSettingNewPasswordConfirmEdit);

			passwordInput.setText(initialPassword);
			confirmInput.setText(initialPassword);

			Button confirmButton = (Button) dialog.findViewById(R.id.appLockSettingNewPasswordConfirmBut);
			confirmButton.setOnClickListener(this);

			Button cancelButton = (Button) dialog.findViewById(R.id.appLockSettingNewPasswordCancelBut);
			cancelButton.setOnClickListener(this);

			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				public void onShow(DialogInterface dialog) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(passwordInput, 0);
				}
			});

			return dialog;
		}

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// Both entries must be 4 to 16 characters long and equal. Example: "abc" fails the
			// length check with message_max_password; "abcd" typed twice passes and is saved.
			if (R.id.appLockSettingNewPasswordConfirmBut == viewId) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				String password = passwordInput.getText().toString();
				String confirmPassword = confirmInput.getText().toString();

				boolean valid = false;
				Resources res = activity.getResources();
				if (password == null || confirmPassword == null) {
					Toast.makeText(activity.getApplicationContext(), res.getString(R.string.alert_text_not_equal_password),
							Toast.LENGTH_SHORT).show();
				} else {
					if (password.length() < 4 || password.length() > 16) {
						Toast.makeText(activity.getApplicationContext(),
								res.getString(R.string.message_max_password), Toast.LENGTH_SHORT).show();
					} else {
						if (confirmPassword.length() < 4 || confirmPassword.length() > 16) {
							Toast.makeText(activity.getApplicationContext(),
									res.getString(R.string.message_max_password), Toast.LENGTH_SHORT).show();
						} else {
							if (!TextUtils.equals(password, confirmPassword)) {
								Toast.makeText(activity.getApplicationContext(),
										res.getString(R.string.alert_text_not_equal_password),
										Toast.LENGTH_SHORT).show();
							} else {
								valid = true;
							}
						}
					}
				}

				// The password is committed first. The locked list is saved only when it is
				// non-empty, so an empty result keeps the list stored earlier. Then the whole
				// activity closes.
				if (valid) {
					SharedPreferences.Editor prefEditor = prefs.edit();
					prefEditor.putString(APP_LOCK_PASSKEY, password);
					prefEditor.commit();

					String lockedAppList = AppLockSettingActivity.getLockedApps();
					if (lockedAppList != null && lockedAppList.length() > 0) {
						saveLockedApps(activity.getApplicationContext(), lockedAppList);
					}
					activity.finish();
				}
			} else if (R.id.appLockSettingNewPasswordCancelBut == viewId) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				int size = activity.selectedApps.size();
				if (size == 0) {
					dismiss(); 
				} else {
					for (int i = 0; i < size; i++) {
						AppInfo app = (AppInfo) activity.selectedApps.get(i);
						app.locked = !app.locked;
					}
					activity.selectedApps.clear();

					dismiss(); 
				}
			}
		}
	}

	/**
	 * Builds one row per app with an icon, a title and a checkbox. Recycled rows keep their views
	 * in an AppItemHolder stored as the view's tag.
	 */
	class IconTitleCheckAdapter extends ArrayAdapter {
		final AppLockSettingActivity activity;
		private LayoutInflater inflater;
		private int layout;

		public IconTitleCheckAdapter(AppLockSettingActivity activity, Context context, int resId) {
			super(context, resId);
			this.activity = activity;
			inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
			layout = resId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AppInfo info = (AppInfo) AppLockSettingActivity.apps.get(position);
			AppItemHolder holder;

			// A row is inflated only when no recycled view is given; otherwise the cached holder
			// skips the findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(layout, null, false);
				RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.applock_item);
				TextView title = (TextView) convertView.findViewById(R.id.app_item_title);
				ImageView icon = (ImageView) convertView.findViewById(R.id.app_item_icon);
				CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.app_item_check);

				holder = new AppItemHolder();
				holder.layout = layout;
				holder.label = title;
				holder.icon = icon;
				holder.checkBox = checkBox;

				convertView.setTag(holder);
			} else {
				holder = (AppItemHolder) convertView.getTag();
			}

			holder.label.setText(info.getTitle());
			// setBackgroundDrawable serves API levels below 16, and setBackground serves 16 and
			// above.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				holder.icon.setBackgroundDrawable(LauncherModel.getAppIcon(activity.getApplicationContext(), info));
			} else {
				holder.icon.setBackground(LauncherModel.getAppIcon(activity.getApplicationContext(), info));
			}

			// The listener is replaced before setChecked runs below, so a recycled row's earlier
			// listener cannot write this row's state into another app. The new listener fires only
			// when the state changes, and it writes the same value back.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					info.locked = isChecked;

					if (hasLockedApps()) {
						activity.lockButton.setVisibility(View.VISIBLE);
					} else {
						activity.lockButton.setVisibility(View.GONE);
					}
				}
			});
			// On a tap, the checked-change listener has already stored the toggled value in
			// info.locked, so setChecked keeps the box as it is. Each tap adds the app to
			// selectedApps once more.
			holder.checkBox.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					holder.checkBox.setChecked(info.locked);
					activity.selectedApps.add(info);
				}
			});

			holder.checkBox.setChecked(info.locked);

			return convertView;

		}

	}

	/**
	 * The "unlock all" step's state that HideAndRefreshRunnable works on: the screen and its list
	 * adapter.
	 */
	static final class UnlockAllState {
		/**
		 * Both references are fixed at construction; the adapter is the one whose rows come from
		 * the shared apps list.
		 */
		final AppLockSettingActivity activity;
		final ArrayAdapter adapter;

		UnlockAllState(AppLockSettingActivity activity, ArrayAdapter adapter) {
			this.activity = activity;
			this.adapter = adapter;
		}
	}
}
