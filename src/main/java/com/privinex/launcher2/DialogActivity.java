/*
 * Shows a small dialog window whose title, message and follow-up action come from extras of the
 * launching intent, chosen by an integer dialog ID. onCreate builds the views in setupViews, which
 * fills the text through getData and setData, then reads the ID and lets selectDialogView adjust
 * the checkbox, the Cancel button and the OK label for it. The ID stays in DIALOG_ID so onClick
 * can pass it to startSelect when OK is pressed, which logs an event for some IDs and opens a URL,
 * store page or activity. The never-show checkbox state lives in isNeverChecked until the ID 1
 * paths save it.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.auxiliary.BrowserSelectActivity;
import com.privinex.launcher2.lockscreen.LockSettingActivity;

import java.util.Locale;

/**
 * ダイアログを表示し、IDごとに各イベントへ分岐させるActivity
 */
public class DialogActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/** チェックボックス表示のLinearLayout */
	private LinearLayout mCheckboxLayout = null;

	/** NeverShowChecboxが選択されているか */
	private boolean isNeverChecked = false;

	/** インテントスタートURL */
	private String mStartUrl = "";

	/** インテント開始ActivityのPkg名 */
	private String mStartIntentPkgName = "";

	/** インテント開始ActivityのClass名 */
	private String mStartIntentClassName = "";

	/** タイトル */
	private TextView mTitleView = null;

	/** メッセージ */
	private TextView mMessageView = null;

	/** 確認チェックボックスのテキスト */
	private TextView mCheckBoxTextView = null;

	/** OKボタン */
	private Button mOkButton = null;

	/** Cancelボタン */
	private Button mCancelButton = null;

	/** タイトルテキスト */
	private String mTitle = "";

	/** メッセージ */
	private String mMessage = "";

	/** アクティビティ表示ID */
	private int DIALOG_ID;

	// リファラ用文字列
	/** ダミーウィジェット用リファラ */
	private final String REFERRER_DUMMY_WIDGET = "&referrer=homee_dummywidget";
	/** ダミースライダー用リファラ */
	private final String REFERRER_DUMMY_SLIDER = "&referrer=homee_dummy_slider";
	/** ダミーアイコン用リファラ */
	private final String REFERRER_DUMMY_ICON = "&referrer=homee_dummy_icon";
	/** 設定用リファラ */
	private final String REFERRER_SETTING = "&referrer=homee_setting";
	/** 検索Widget削除リファラ */
	private final String REFERRER_REMOVE_SEARCH_WIDGET = "&referrer=homee_remove_search_widget";
	/** 長押し検索Widgetリファラ */
	private final String REFERRER_LONG_TOUCH_SEARCH_WIDGET = "&referrer=homee_long_touch_search_widget";
	/** 履歴リンクリファラ */
	private final String REFERRER_HISTORY_LINK = "&referrer=homee_history_link";
	/** Dockアイコンリファラ */
	private final String REFERRER_DOCK_ICON = "&referrer=homee_dock_icon";

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utilities.sendCrashReport(getApplicationContext());
		// タイトル非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setupViews calls setContentView, so it has to run after requestWindowFeature, which
		// Android rejects once content has been set.
		setupViews();
	}

	/**
	 * Dialogを表示する際に必要な情報をインテントから取得する
	 */
	private void getData() {
		// Any missing extra leaves its field null; setData then leaves that view with its layout
		// text instead of hiding it.
		Intent intent = getIntent();
		mTitle = intent.getStringExtra("privinex_homee_dialog_title");
		if (mTitle != null && mTitle.length() != 0) {
			// The text is later parsed by Html.fromHtml, which collapses raw newlines, so each
			// platform line separator becomes a break tag; for example "A\nB" shows on two lines
			// where the separator is "\n".
			mTitle = mTitle.replace(System.getProperty("line.separator"),
					"<br />");
		}
		mMessage = intent.getStringExtra("privinex_homee_dialog_message");
		if (mMessage != null && mMessage.length() != 0) {
			mMessage = mMessage.replace(System.getProperty("line.separator"),
					"<br />");
		}
		// May be null or empty; only ID 5 reads it, and there it is checked before use.
		mStartUrl = intent.getStringExtra("privinex_homee_dialog_start_url");

		mStartIntentPkgName = intent
				.getStringExtra("privinex_homee_dialog_start_intent_pkg");
		mStartIntentClassName = intent
				.getStringExtra("privinex_homee_dialog_start_intent_cls");

		// Writes into mTitleView and mMessageView, so this call depends on setupViews having bound
		// those views first.
		setData();
	}

	/**
	 * データを画面にセットする
	 */
	private void setData() {
		// Three outcomes: null keeps the view untouched, an empty string hides it with GONE, and
		// any other text is rendered as HTML.
		if (mTitle != null) {
			if (mTitle.length() != 0) {
				mTitleView.setText(Html.fromHtml(mTitle));
			} else {
				mTitleView.setVisibility(View.GONE);
			}
		}
		if (mMessage != null) {
			if (mMessage.length() != 0) {
				mMessageView.setText(Html.fromHtml(mMessage));
			} else {
				mMessageView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * ビューのセットアップ
	 */
	private void setupViews() {
		setContentView(R.layout.activity_dialog);
		// Full width with wrapped height, so the window sizes to the dialog content rather than
		// filling the screen.
		getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		mTitleView = (TextView) findViewById(R.id.dialog_title_message_textview);
		mMessageView = (TextView) findViewById(R.id.dialog_message_textview);

		mOkButton = (Button) findViewById(R.id.dialog_ok_button);
		mCancelButton = (Button) findViewById(R.id.dialog_cancel_button);

		mCheckboxLayout = (LinearLayout) findViewById(R.id.dialog_checkbox_layout);
		mCheckBoxTextView = (TextView) findViewById(R.id.dialog_checkbox_textview);
		CheckBox neverShowCheckbox = (CheckBox) findViewById(R.id.dialog_neverShowCheckbox);
		neverShowCheckbox.setOnCheckedChangeListener(this);

		mOkButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);

		// Must come after the findViewById calls above, because setData writes into the views they
		// return.
		getData();

		Intent intent = getIntent();
		// A missing extra yields 0, which matches no case in selectDialogView and falls to the
		// default branch in startSelect.
		DIALOG_ID = intent.getIntExtra(
				"privinex_homee_dialog_activity_id", 0);

		selectDialogView(DIALOG_ID);
	}

	/**
	 * 表示するダイアログをIDから判別して表示
	 * 
	 * @param i
	 *            : ダイアログID
	 */
	private void selectDialogView(int i) {
		Resources res = getResources();
		// Only changes appearance; the action for each ID lives in startSelect. IDs without a case
		// keep the layout defaults for the checkbox, Cancel button and OK label.
		switch (i) {
		// ID 1 is the only dialog that shows the never-show checkbox, and hiding Cancel leaves OK
		// or Back as the only ways out.
		case 1:
			// チェックボックスを表示
			mCheckboxLayout.setVisibility(View.VISIBLE);
			// キャンセルボタンを非表示にする
			mCancelButton.setVisibility(View.GONE);
			// テキストサイズを調整
			mCheckBoxTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res
					.getDimension(R.dimen.dialog_text_size));
			break;
		case 3:
			// Any exception from sending the show event is swallowed so the OK label is still set.
			try {

				Utilities.sendBirEvent(getApplicationContext(),
						res.getString(R.string.bir_dialog3_show));

			} catch (Exception e) {
			}
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 4:
			try {

				Utilities.sendBirEvent(getApplicationContext(),
						res.getString(R.string.bir_dialog4_show));

			} catch (Exception e) {
			}
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 7:
			setButtonText(R.string.dialog_button_open_store, false);
			break;
		case 10:
			try {

				Utilities.sendBirEvent(getApplicationContext(),
						res.getString(R.string.bir_dialog10_show));

			} catch (Exception e) {
			}
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 11:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 12:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 13:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 14:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 15:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 16:
			Utilities.sendBirEvent(this, getString(R.string.bir_dialog16_show));

			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 17:
			Utilities.sendBirEvent(this,
					getString(R.string.bir_dialog17_show));
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 18:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 19:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 20:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 21:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 25:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 26:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 28:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 29:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 30:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 31:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 32:
			try {

				Utilities.sendBirEvent(getApplicationContext(), 
						res.getString(R.string.bir_dialog32_show));

			} catch (Exception e) {
			}
			
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 33:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 34:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 35:
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		case 36:
			Utilities.sendBirEvent(getApplicationContext(), 
					getString(R.string.bir_dialog36_show));
			setButtonText(R.string.bir_dialog_button_ok, false);
			break;
		default:
			break;
		}
	}

	/**
	 * OKボタンのテキストを設定する（japanese指定時は日本語ロケールのみ）
	 */
	private void setButtonText(int id, boolean japanese) {
		// Every call here passes japanese as false, so the label is always replaced. With true,
		// the label is set only when the default locale equals Locale.JAPAN exactly; a bare
		// Japanese locale with no country does not match and keeps the layout text.
		Resources res = getResources();

		boolean isDraw = true;

		// 日本語のみのダイアログ用
		if (japanese) {
			if (!Locale.getDefault().equals(Locale.JAPAN)) {
				isDraw = false;
			}
		}
		if (isDraw) {
			mOkButton.setText(res.getString(id));
		}
	}

	/**
	 * デフォルトホーム変更の通知表示を取り消す
	 */
	private void clearChangeDefaultNotification() {
		NotificationManager mNotificationManager = null;

		// Cancels the notification with this fixed ID; any exception is swallowed so finishing the
		// dialog is not interrupted.
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		try {
			mNotificationManager
					.cancel(928);

		} catch (Exception e) {
		}
	}

	/**
	 * IDに対応する処理を開始させる
	 * 
	 * @param id
	 */
	private void startSelect(int id) {
		Resources res = getResources();
		// Each case launches its target; many also call finish inside their try, but the finish at
		// the end runs after every case. The dialog therefore closes after any OK press, even when
		// a launch failed and its exception was swallowed.
		switch (id) {
		case 1:
			try {
				// Resets the default home and, only when more than one home app is installed,
				// starts the home activity. A SecurityException falls back to the settings details
				// page for the current default home package, and then to a toast if that page
				// cannot be opened.
				Utilities.resetDefaultHome(this);
				if (Utilities.hasMultipleHomeApps(this)) {
					Utilities.startHomeActivity(this);
				}
			} catch (SecurityException e) {
				// アプリ詳細設定画面を開く
				Intent intent = new Intent(
						"android.settings.APPLICATION_DETAILS_SETTINGS",
						Uri.parse("package:"
								+ Utilities
										.getDefaultHomePackage(getApplicationContext())));
				try {
					startActivity(intent);
				} catch (android.content.ActivityNotFoundException anfe) {
					// 開けない場合はテキストで案内を行う
					Toast.makeText(getApplicationContext(),
							res.getString(R.string.bir_show_taskmanager),
							Toast.LENGTH_LONG).show();
				}
			}
			// Nevershowチェックボックスチェックの状態を保存
			LauncherPreferences.setDialogNeverShownCheckbox(
					getApplicationContext(), isNeverChecked);
			// デフォルト変更通知の表示を消す
			clearChangeDefaultNotification();
			// Reached on both the success and the fallback path, so the checkbox state is saved
			// and the notification cleared either way.
			finish();
			break;
		case 2:
			// LockSettingActivityを起動させる
			Intent lockSettingIntent = new Intent(DialogActivity.this,
					LockSettingActivity.class);
			// If LockSettingActivity is already in the task, CLEAR_TOP removes the activities
			// above it and reuses it instead of stacking a new copy.
			lockSettingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(lockSettingIntent);
			finish();
			break;
		case 3:
			try {
				Utilities.sendBirEvent(getApplicationContext(),
						res.getString(R.string.bir_dialog3_ok));
				// The referrer constants start with "&", so each store URL resource must already
				// contain a query string; for example a URL ending in "?id=x" becomes
				// "?id=x&referrer=...".
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_3)
						+ REFERRER_DUMMY_WIDGET)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 4:
			try {
				Utilities.sendBirEvent(getApplicationContext(),
						res.getString(R.string.bir_dialog4_ok));
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_4)
						+ REFERRER_DUMMY_WIDGET)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 5:
			// 指定URLを開く
			if (mStartUrl != null && mStartUrl.length() != 0) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mStartUrl)));
				finish();
			}
			break;
		case 6:
			// 指定Activityを開き、無ければパッケージのランチャーActivityを開く
			if (mStartIntentPkgName != null && mStartIntentClassName != null
					&& mStartIntentPkgName.length() != 0
					&& mStartIntentClassName.length() != 0) {
				// Builds an explicit intent from the two extras; both must be non-empty or the
				// case does nothing.
				Intent startIntent = new Intent();
				startIntent.setAction(Intent.ACTION_VIEW);
				startIntent.setClassName(mStartIntentPkgName, mStartIntentClassName);
				try {
					// Starting a non-exported activity in another package raises SecurityException
					// rather than ActivityNotFoundException, so this check turns that case into
					// ActivityNotFoundException and routes it to the package-launcher fallback.
					if (!isExportedActivity(startIntent)) {
						throw new ActivityNotFoundException();
					}
					startActivity(startIntent);
				} catch (ActivityNotFoundException e) {
					// Returns null when the package is missing or has no launcher activity, in
					// which case only the toast is shown.
					Intent launchIntent = getPackageManager()
							.getLaunchIntentForPackage(mStartIntentPkgName);
					if (launchIntent == null) {
						Toast.makeText(this, "Sorry, Activity Not Found",
								Toast.LENGTH_SHORT).show();
					} else {
						try {
							startActivity(launchIntent);
						} catch (ActivityNotFoundException e1) {
							Toast.makeText(this, "Sorry, Activity Not Found",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			break;
		case 7:
			// Opens the launcher's store page; the dialog is closed by the trailing finish.
			Utilities.openLauncherStorePage(this);
			break;
		case 8:
			// IDs 8 and 9 behave identically, opening ThemeActivity in a new task.
			Intent intentChristmas = new Intent(this,ThemeActivity.class);
			intentChristmas.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intentChristmas);
				finish();
			} catch (Exception e) {
			}
			break;
		case 9:
			Intent intentVenezuela = new Intent(this,ThemeActivity.class);
			intentVenezuela.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intentVenezuela);
				finish();
			} catch (Exception e) {
			}
			break;
		case 10:
			try {
				Utilities.sendBirEvent(getApplicationContext(),
						res.getString(R.string.bir_dialog10_ok));
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(res
								.getString(R.string.dialog_store_url_search)
								+ REFERRER_DUMMY_WIDGET)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 11:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_decopic)
						+ REFERRER_DUMMY_WIDGET)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 12:
			// Uses the package-name extra, the same field that ID 6 reads.
			Utilities.launchPackage(getApplicationContext(),mStartIntentPkgName);
			break;
		case 13:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_4) + REFERRER_SETTING)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 14:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_3) + REFERRER_SETTING)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 15:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_search) + REFERRER_SETTING)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 16:
			try {
				Utilities.sendBirEvent(this, getString(R.string.bir_dialog16_ok));
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_search) + REFERRER_REMOVE_SEARCH_WIDGET)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 17:
			try {
				Utilities.sendBirEvent(this, getString(R.string.bir_dialog17_ok));
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_search) + REFERRER_LONG_TOUCH_SEARCH_WIDGET)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 18:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_18) + REFERRER_SETTING)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 19:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_decopic) + REFERRER_SETTING)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 20:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_petacal) + REFERRER_SETTING)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 21:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_21) + REFERRER_SETTING)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 25:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_25) + REFERRER_SETTING)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 26:
			// 指定パッケージのマーケットページを開く
			try {
				String startUrl = "market://details?id=";
				Intent intentMarket = new Intent(Intent.ACTION_VIEW,
						Uri.parse(startUrl
								+ mStartIntentPkgName + REFERRER_SETTING));
				startActivity(intentMarket);
				finish();
			} catch (Exception e) {
			}
			break;
		// IDs 28 and 29 share the same browser store URL and referrer.
		case 28:
		case 29:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_browser) + REFERRER_SETTING)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 30:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_30) + REFERRER_SETTING)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 31:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_petacal) + REFERRER_DUMMY_ICON)));
				// The event is sent after the launch, so it is skipped if startActivity throws.
				Utilities.sendBirEvent(this,
						getResources().getString(R.string.bir_dialog31_ok));
				finish();
			} catch (Exception e) {
			}
			break;
		case 32:
			try {
				Utilities.sendBirEvent(getApplicationContext(),
						res.getString(R.string.bir_dialog32_ok));
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_32)
						+ REFERRER_DUMMY_WIDGET)));
				finish();
			} catch (Exception e) {
			}
			break;
		case 33:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_decopic) + REFERRER_DUMMY_ICON)));
				Utilities.sendBirEvent(this, res.getString(R.string.bir_dialog33_ok));
				finish();
			} catch (Exception e) {
			}
			break;
		case 34:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_keypalet) + REFERRER_DUMMY_ICON)));
				Utilities.sendBirEvent(this, res.getString(R.string.bir_dialog34_ok));
				finish();
			} catch (Exception e) {
			}
			break;
		case 35:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_keypalet) + REFERRER_HISTORY_LINK)));
				Utilities.sendBirEvent(this, res.getString(R.string.bir_dialog34_ok));
				finish();
			} catch (Exception e) {
			}
			break;
		case 36:
			// ブラウザーアイコンのアプリを保存してマーケットを開く
			try {
				// The browser icon app is saved before logging and opening the store, so it stays
				// saved even if the store launch fails.
				String pack = getString(R.string.dialog_browser_icon_package);
				String clazz = getString(R.string.dialog_browser_icon_class);
				LauncherPreferences.setBrowserIconApp(getApplicationContext(), pack, clazz);
				Utilities.sendBirEvent(getApplicationContext(),
						res.getString(R.string.bir_dialog36_ok));
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
						.getString(R.string.dialog_store_url_browser) + REFERRER_DOCK_ICON)));
				finish();
			} catch (Exception e) {
			}
			break;
		default:
			// Reached for ID 0 (no extra) and for any ID without its own case, including 22 to 24
			// and 27.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res
					.getString(R.string.bir_out_homee_url_https))));
			break;
		}
		finish();
	}

	/**
	 * インテントの指定Activityが外部から起動可能なものか判定する
	 */
	private boolean isExportedActivity(Intent intent) {
		// An intent without an explicit component counts as not exported, as does a component
		// whose package or activity cannot be found.
		ComponentName component = intent.getComponent();
		if (component == null) {
			return false;
		}
		try {
			ActivityInfo info = getPackageManager().getActivityInfo(component, 0);
			return info != null && info.exported;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		// OK runs the action for the stored ID. Cancel only closes the dialog, except for ID 36,
		// which first opens browser selection.
		int id = v.getId();
		if (R.id.dialog_ok_button == id) {
			startSelect(DIALOG_ID);
		} else if (R.id.dialog_cancel_button == id) {
			if(DIALOG_ID == 36) {
				// ブラウザ選択画面を開く
				try {
					Intent browserselect = new Intent(this, BrowserSelectActivity.class);
					startActivity(browserselect);
				} catch (Exception e) {
				}
			}
			finish();
		}
	}

	/**
	 * チェックボックスがチェックされたときの処理
	 * 
	 * @param buttonView
	 *            : チェックされたチェックボックス
	 * @param isChecked
	 *            : チェックされたかのフラグ
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Only the never-show checkbox is tracked; the value stays in memory until an ID 1 OK
		// press or Back saves it.
		if (R.id.dialog_neverShowCheckbox == buttonView.getId()) {
			isNeverChecked = isChecked;
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For the checkbox dialog, Back sets a static flag on Launcher and saves the checkbox
			// state, just as the OK path saves it.
			if (DIALOG_ID == 1) {
				Launcher.isSelectDialogCanceled = true;

				// Nevershowチェックボックスチェックの状態を保存
				LauncherPreferences.setDialogNeverShownCheckbox(
						getApplicationContext(), isNeverChecked);

			}
		}

		// Passed on so Back still gets the normal Activity handling.
		return super.onKeyDown(keyCode, event);
	}

}
