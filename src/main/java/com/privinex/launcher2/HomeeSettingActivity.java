/*
 * Settings screen for the launcher: each row shows a value read from LauncherPreferences and opens
 * a dialog, flips a checkbox or starts an activity. onCreate fills every row through setUpViews
 * and registers this activity as the click and checked-change listener. onClick routes by view id,
 * and onCheckedChanged saves the loop and overlay toggles. A new page count goes through
 * setHomeScreen, which saves it, shifts or deletes workspace items in the database, updates
 * Launcher's static fields and then restarts the process.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.ThemeRegistry;
import com.a.a.ThemeResources;
import com.privinex.dieyobbo.ClingOverlayActivity;
import com.privinex.dieyobbo.OverLayViewService;
import com.privinex.launcher2.dialogfragment.AppBgSettingConfirmDialogFragment;
import com.privinex.launcher2.dialogfragment.AppsSelectFragmentDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HomeeSettingActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private static final String TAG = HomeeSettingActivity.class.getSimpleName();

	/**
	 * Labels for the page counts 1 to 9, the same range as MIN_PAGE to MAX_PAGE.
	 */
	final String[] mScreensList = { "1", "2", "3", "4", "5", "6", "7",
			"8", "9" };

	static final int MAX_PAGE = 9;
	private static final int MIN_PAGE = 1;

	/**
	 * Package-visible and static; setHomeScreen reads it as the new page count, and it starts at
	 * 2.
	 */
	static int mChosenScreenCount = 2;

	private TextView mCuurentTheme;
	private TextView mScreens;
	private TextView mLoop;
	private TextView mOverlay;
	private TextView mCurrentBrowser;
	private TextView mCurrentMailer;

	/**
	 * Package-visible so RecommendDialogFragment can tick or clear it; each change runs
	 * onCheckedChanged here.
	 */
	CheckBox mOverlayCheckBox;

	TextView mSort;

	private CheckBox mLoopCheckBox;

	private ProgressDialog mWaitDialog;
	/**
	 * True while the restart progress dialog is showing; onKeyDown then swallows the Home key.
	 */
	private boolean isProgressDialogShown = false;

	/**
	 * Delay in milliseconds before HomeSettingRestartTask runs after a page count change.
	 */
	private static final int PROGRESS_DELAY = 8000;

	/*
	 * ブラウザーリスト
	 */
	private ArrayList mBrowsers = new ArrayList();

	/*
	 * メーラーリスト
	 */
	private ArrayList mMailers = new ArrayList();

	/**
	 * Sort labels indexed by the stored sort type (0 append, 1 frequency, 2 new).
	 * setCurrentSortView fills it, and SortTypeDialogFragment reads it, so it must be built before that
	 * dialog opens.
	 */
	ArrayList mSortType;

	/*
	 * ブラウザー表示フラグ
	 */
	private boolean isBrowserVisibility = true;

	/*
	 * Y!ブラウザー表示フラグ
	 */
	private boolean isYBrowserVisibility = true;

	/**
	 * Positions ticked in the custom icons list, each mapped to TRUE; CustomIconsListAdapter adds
	 * a key on tick and removes it on untick.
	 */
	Map trueMap = new HashMap();

	private TextView mAppBg;

	/**
	 * Positive-button listener for buildAttentionDialog, built once per activity.
	 */
	private final DialogInterface.OnClickListener attentionDialogOkListener = new HomeScreenConfirmListener(
			this);

	/**
	 * Number of identical StepCustomIconsActivity intents appended in getCustomIconIntentList.
	 * Together with the 8 intents before them this makes 15, matching the fixed titles.
	 */
	private final int MAX_CUSTOMICONS_NUM = 7;

	private List mCustomIconsList = new ArrayList();

	/**
	 * Static so CreateCustomIconsDialogFragment can put it on its list; buildCutomIconsDialog
	 * replaces it each time the dialog opens.
	 */
	static CustomIconsListAdapter mAdapter;
	/**
	 * One Boolean per custom icon row, where index i is row i. Each open replaces it with
	 * all-false values, and the adapter's checkbox listener writes it.
	 */
	static List appSelected = new ArrayList();

	/**
	 * Refreshed on every link_text click, before the icon lists are built, because
	 * getCustomIconDrawableList and the title and intent lists read it.
	 */
	private boolean isLineInstalled = false;
	/**
	 * Set only as a side effect of getCustomIconDrawableList; the title and intent lists add the
	 * matching optional entry only when it is true.
	 */
	private boolean hasLineThemeIcon = false;
	private boolean hasYoutubeThemeIcon = false;

	private final DialogInterface.OnClickListener dialogCancelListener = new DialogCancelListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be in place before setUpViews, whose findViewById calls would otherwise
		// return null.
		setContentView(R.layout.activity_homee_setting);
		setUpViews();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Dismisses the wait dialog when the activity pauses and clears the field so a later
		// showProgressDialog can create a new one; any exception is ignored.
		try {
			if (mWaitDialog != null) {
				mWaitDialog.dismiss();
				mWaitDialog = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setUpViews() {

		// setCurrentSortView also builds mSortType, which the sort dialog reads, so this must run
		// before that dialog can open.
		setCurrentCountView();

		setCurrentSortView();

		setCurrentLoopView();

		setCurrentThemeView();

		setupBrowserView();
		setupMailerView();

		/*
		 * バージョン、ライセンス情報など
		 */
		setHomeeInformationView();

		/*
		 * アイコン背景色
		 */
		setAppIconBackgroundView();

		/*
		 * オーバーレイ
		 */
		setOverlayViews();

		final TextView linKTextview = (TextView) findViewById(R.id.link_text);
		linKTextview.setOnClickListener(this);

		/*
		 *  広告バーのイベント追加
		 */
		((ImageView) findViewById(R.id.launcher_advertisement_banner)).setOnClickListener(this);
	}

	/*
	 * オーバーレイ
	 */
	private void setOverlayViews() {

		final Resources resources = getResources();

		mOverlay = (TextView) findViewById(R.id.overlay_text);
		boolean isOverlay = LauncherPreferences
				.isDesktopScreensOverlay(getApplicationContext());
		mOverlay.setText(isOverlay ? resources.getString(R.string.on_text)
				: resources.getString(R.string.off_text));
		mOverlayCheckBox = (CheckBox) findViewById(R.id.overlay_check_box);
		// The state is set before the listener is attached, so filling the row does not run
		// onCheckedChanged and start or stop the overlay service.
		mOverlayCheckBox.setChecked(isOverlay);
		mOverlayCheckBox.setOnCheckedChangeListener(this);

		findViewById(R.id.overlay_layout).setOnClickListener(this);
	}

	/*
	 * アイコン背景色
	 */
	private void setAppIconBackgroundView() {

		final Resources resources = getResources();

		mAppBg = (TextView) findViewById(R.id.app_bg_text);
		final boolean isSetting = LauncherPreferences
				.isAppIconBgSetting(getApplicationContext());
		mAppBg.setText(isSetting ? resources.getString(R.string.setting_bg)
				: resources.getString(R.string.no_setting_bg));

		final LinearLayout appBgSetting = (LinearLayout) findViewById(R.id.app_bg_setting);
		appBgSetting.setOnClickListener(this);
	}

	/*
	 * バージョン情報など
	 */
	private void setHomeeInformationView() {

		final TextView version = (TextView) findViewById(R.id.version_number);
		final TextView license = (TextView) findViewById(R.id.license);
		final TextView privacy = (TextView) findViewById(R.id.privacy);
		final TextView intruction = (TextView) findViewById(R.id.instruction);

		version.setText(Utilities.getVersionName(this));

		license.setOnClickListener(this);
		privacy.setOnClickListener(this);
		intruction.setOnClickListener(this);
	}

	/*
	 * ページ数
	 */
	private void setCurrentCountView() {
		// ページ数変更
		final LinearLayout screens = (LinearLayout) findViewById(R.id.screens_layout);
		screens.setOnClickListener(this);

		mScreens = (TextView) findViewById(R.id.screens_text);
		int screenCount = LauncherPreferences
				.getDesktopScreenCount(getApplicationContext());
		// Locale.equals needs exactly the ja_JP locale; only then is the count shown with the unit
		// suffix.
		if(Locale.getDefault().equals(Locale.JAPAN)){
			mScreens.setText(screenCount + "枚");
		}else{
			mScreens.setText(String.valueOf(screenCount));
		}
	}

	/*
	 * 並び順
	 */
	private void setCurrentSortView() {

		final Resources resources = getResources();

		final LinearLayout sort = (LinearLayout) findViewById(R.id.sort_layout);
		sort.setOnClickListener(this);

		mSort = (TextView) findViewById(R.id.sort_text);
		int sortType = LauncherPreferences
				.getAllAppsSortType(getApplicationContext());
		// The list is rebuilt with exactly three labels, so a stored sort type outside 0..2 makes
		// the get below throw IndexOutOfBoundsException.
		mSortType = new ArrayList();
		mSortType.add(resources.getString(R.string.sort_index_list_append));
		mSortType.add(resources.getString(R.string.sort_index_list_frequency));
		mSortType.add(resources.getString(R.string.sort_index_list_new));
		mSort.setText((CharSequence) mSortType.get(sortType));
	}

	/*
	 * ループ
	 */
	private void setCurrentLoopView() {

		final Resources resources = getResources();

		final RelativeLayout loop = (RelativeLayout) findViewById(R.id.loop_layout);
		loop.setOnClickListener(this);

		mLoop = (TextView) findViewById(R.id.loop_text);
		final boolean isDesktopScreensLoop = LauncherPreferences
				.isDesktopScreensLoop(getApplicationContext());
		mLoop.setText(isDesktopScreensLoop ? resources.getString(
				R.string.on_text) : resources.getString(R.string.off_text));

		mLoopCheckBox = (CheckBox) findViewById(R.id.loop_check_box);
		// Same order as the overlay row: the state is set first so startup does not trigger the
		// save in onCheckedChanged.
		mLoopCheckBox.setChecked(isDesktopScreensLoop);
		mLoopCheckBox.setOnCheckedChangeListener(this);
	}

	/*
	 * テーマ
	 */
	private void setCurrentThemeView() {

		final Context context = getApplicationContext();

		mCuurentTheme = (TextView) findViewById(R.id.change_theme_textview);

		/*
		 * 初期化
		 */
		final ThemeRegistry registry = new ThemeRegistry();
		registry.loadThemes(context);
		// The fallback passed here is the same default theme key that getCustomIconDrawableList
		// compares with Utilities.getThemeName to choose built-in icons.
		final String packageName = LauncherPreferences.getThemePackageName(
				context, "CF.Launcher.Default theme");
		final String label = ThemeRegistry.getLabelFor(packageName);
		mCuurentTheme.setText(label);

		final LinearLayout themeLayout = (LinearLayout) findViewById(R.id.change_theme_layout);
		themeLayout.setOnClickListener(this);
	}

	private void setupMailerView() {
		final LinearLayout mailerLayout = (LinearLayout) findViewById(R.id.default_mailer_layout);
		final TextView mailerTextView = (TextView) findViewById(R.id.text_area_1);
		final Context context = getApplicationContext();

		mMailers = Utilities.getRelatedAppItems(context);

		// With no list, or only one mail app, there is nothing to choose, so the row and
		// text_area_1 are hidden.
		if (mMailers == null) {
			setMailerError(mailerLayout, mailerTextView);
		} else if (mMailers.size() <= 1) {
			setMailerError(mailerLayout, mailerTextView);
		} else {
			mailerLayout.setOnClickListener(this);
			mCurrentMailer = (TextView) findViewById(R.id.default_mailer_textview);
			final String defaultMailer = LauncherPreferences
					.getCustomMailerIconApp(context);
			final String no_setting = context.getResources().getString(
					R.string.no_setting);

			// The stored value can be empty, the no_setting text itself, or a package name. A
			// package with no shortcut is overwritten with the no_setting text, which the second
			// branch recognises next time; on this pass the label keeps its layout text.
			if (Utilities.isEmpty(defaultMailer)) {
				mCurrentMailer.setText(no_setting);
			} else if (defaultMailer.equals(no_setting)) {
				mCurrentMailer.setText(no_setting);
			} else if (Utilities.hasShortcutForPackage(context, defaultMailer)) {
				final String label = Utilities
						.getAppLabel(context, defaultMailer);
				mCurrentMailer.setText(label);
			} else {
				LauncherPreferences.setCustomMailerIconApp(context, no_setting);
			}
		}
	}

	private void setMailerError(LinearLayout mailerLayout,
			TextView mailerTextView) {
		// Null views are skipped, so a layout without these ids does not throw here.
		if (mailerLayout != null && mailerTextView != null) {
			mailerLayout.setVisibility(View.GONE);
			mailerTextView.setVisibility(View.GONE);
		}
	}

	/*
	 * ブラウザー
	 */
	private void setupBrowserView() {

		/*
		 * ブラウザー
		 */
		setBrowserView();

		/*
		 * Y!ブラウザー
		 */
		setupYBrowserView();

		/*
		 * ブラウザー表示状態の設定
		 */
		setupBrowserAreaVisivility();
	}

	private void invalidateBrowsers(LinearLayout browserLayout,
			TextView ybrowserTextView) {

		// Only the case where both browser views are shown calls this; paddings come from
		// dimension resources, and invalidate redraws both views.
		if (browserLayout != null && ybrowserTextView != null) {
			final android.content.res.Resources resources = getResources();
			final int padding = resources
					.getDimensionPixelSize(R.dimen.browser_select_view_padding);
			final int textpadding_top = resources
					.getDimensionPixelSize(R.dimen.browser_select_view_text_padding_top);
			final int textpadding_right = resources
					.getDimensionPixelSize(R.dimen.browser_select_view_text_padding_right);
			final int textpadding_bottom = resources
					.getDimensionPixelSize(R.dimen.browser_select_view_text_padding_bottom);
			final int textpadding_left = resources
					.getDimensionPixelSize(R.dimen.browser_select_view_text_padding_left);

			browserLayout.setPadding(padding, padding, padding, padding);
			ybrowserTextView.setPadding(textpadding_left, textpadding_top,
					textpadding_right, textpadding_bottom);

			browserLayout.invalidate();
			ybrowserTextView.invalidate();
		}
	}

	private void setYBrowserTextView(TextView tv) {
		if (tv != null) {
			final Resources resources = getResources();
			final Context context = getApplicationContext();

			// If the package has no shortcut, the view keeps its layout text.
			if (Utilities.hasShortcutForPackage(context,
					resources.getString(R.string.package_name_ybrowser))) {
				tv.setText(resources.getString(R.string.ybrowser_label));
			}
		}
	}

	/*
	 * ブラウザー表示状態の設定
	 */
	private void setupBrowserAreaVisivility() {

		// Reads isBrowserVisibility and isYBrowserVisibility, so setBrowserView and
		// setupYBrowserView must run first, as setupBrowserView orders them. Both true shows the
		// browser row and the second text view side by side. One true shows only that view.
		// Neither hides the whole area, including browser_setting_text.
		LinearLayout browserLayout = (LinearLayout) findViewById(R.id.browser_select_layout);
		ImageView browserIcon = (ImageView) findViewById(R.id.browser_select_icon);
		TextView ybrowserTextView = (TextView) findViewById(R.id.ybrowser_select_textview);

		if (isBrowserVisibility == true && isYBrowserVisibility == true) {

			setYBrowserTextView(ybrowserTextView);
			browserLayout.setBackgroundResource(R.drawable.button_background);
			ybrowserTextView
					.setBackgroundResource(R.drawable.ybrowser_select_background);

			browserLayout.setVisibility(View.VISIBLE);
			browserIcon.setVisibility(View.VISIBLE);
			ybrowserTextView.setVisibility(View.VISIBLE);

			browserLayout.setOnClickListener(this);
			ybrowserTextView.setOnClickListener(this);
			invalidateBrowsers(browserLayout, ybrowserTextView);

		} else if (isBrowserVisibility == true) {

			browserLayout.setVisibility(View.VISIBLE);
			browserIcon.setVisibility(View.GONE);
			ybrowserTextView.setVisibility(View.GONE);

			browserLayout.setOnClickListener(this);

		} else if (isYBrowserVisibility == true) {

			setYBrowserTextView(ybrowserTextView);

			browserLayout.setVisibility(View.GONE);
			browserIcon.setVisibility(View.GONE);
			ybrowserTextView.setVisibility(View.VISIBLE);

			ybrowserTextView.setOnClickListener(this);

		} else {

			final TextView tv = (TextView) findViewById(R.id.browser_setting_text);
			tv.setVisibility(View.GONE);

			browserLayout.setVisibility(View.GONE);
			browserIcon.setVisibility(View.GONE);
			ybrowserTextView.setVisibility(View.GONE);

		}
	}

	/*
	 * Y!ブラウザー
	 */
	private void setupYBrowserView() {

		/*
		 * Y!ブラウザー
		 */
		if (Locale.getDefault().equals(Locale.JAPAN)) {
			// The second browser view is shown only for exactly the ja_JP locale.
			isYBrowserVisibility = true;
		} else {
			isYBrowserVisibility = false;
		}

	}

	/*
	 * ブラウザー
	 */
	private void setBrowserView() {

		final Context context = getApplicationContext();
		// The row is shown only when there are at least two candidates and both a package and a
		// class are stored. browserApp[0] is the package and browserApp[1] is the class, the order
		// in which setBrowserIconApp is called below.
		mBrowsers = Utilities.getRecommendedApps(context);

		if (mBrowsers == null) {
			isBrowserVisibility = false;
			return;
		} else if (mBrowsers.size() <= 1) {
			isBrowserVisibility = false;
			return;
		} else {

			// ブラウザの設定取得
			final String[] browserApp = LauncherPreferences
					.getBrowserIconApp(context);

			// ブラウザー設定なし
			if (browserApp[0].length() == 0) {
				isBrowserVisibility = false;
				return;
			} else if (browserApp[1].length() == 0) {
				isBrowserVisibility = false;
				return;
			}

			isBrowserVisibility = true;

			// 設定浦にブラウザーのラベルを表示
			mCurrentBrowser = (TextView) findViewById(R.id.browser_select_textview);

			// ブラウザー存在チェック
			if (Utilities.hasShortcutForPackage(context, browserApp[0])) {
				// ラベル(アプリ名)表示
				final String label = Utilities.getAppLabel(context, browserApp[0]);
				mCurrentBrowser.setText(label);
			} else {
				// 設定されていない場合は、
				// ・OSが4.1未満の場合、標準ブラウザー表示
				// ・OSが4.1以上の場合、Chrome表示

				final Resources resources = getResources();

				// A stored browser that has no shortcut is replaced and saved. Below API 16
				// (JELLY_BEAN) the default-browser resources are used, otherwise the second
				// package and class resources; the label shown is the new package's label.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

					// 標準ブラウザー
					final String defaultBrowserPKG = resources
							.getString(R.string.package_name_default_browser);
					final String defaultBrowserCLS = resources
							.getString(R.string.class_name_default_browser);

					LauncherPreferences.setBrowserIconApp(context,
							defaultBrowserPKG, defaultBrowserCLS);

					final String label = Utilities.getAppLabel(context,
							defaultBrowserPKG);
					mCurrentBrowser.setText(label);

				} else {

					// Chrome
					final String defaultBrowserPKG = resources
							.getString(R.string.package_name_chrome);
					final String defaultBrowserCLS = resources
							.getString(R.string.class_name_chrome);

					LauncherPreferences.setBrowserIconApp(context,
							defaultBrowserPKG, defaultBrowserCLS);

					final String label = Utilities.getAppLabel(context,
							defaultBrowserPKG);
					mCurrentBrowser.setText(label);
				}

			}
		}
	}

	@Override
	public void onClick(View v) {

		// Routes each click by view id; an id that matches no branch reaches the information rows,
		// and an id that matches none of those does nothing.
		final int id = v.getId();
		/*
		 * テーマ変更
		 */
		if (id == R.id.change_theme_layout) {
			final Intent intent = new Intent(this, ThemeActivity.class);

			// Tells ThemeActivity which screen opened it; the value is this class's simple name.
			intent.putExtra("privinex_homee_theme_activity_from", TAG);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				startActivity(intent);
			} catch (Exception e) {
				final Resources resources = getResources();
				Utilities.showToast(getApplicationContext(), resources.getString(R.string.no_such_apps));
			}

		}

		/*
		 * ブラウザー
		 */
		else if (id == R.id.browser_select_layout) {
			buildBrowserSelectDialog();
		}

		/*
		 * デフォルトメーラー
		 */
		else if (id == R.id.default_mailer_layout) {
			buildMailerSelectDialog();
		}

		/*
		 * Y!ブラウザー
		 */
		else if (id == R.id.ybrowser_select_textview) {
			checkYBrowser();
		}

		/**
		 * ページ数変更
		 */
		else if (id == R.id.screens_layout) {
			showScreensDialog();
		}

		/**
		 * 並び順
		 */
		else if (id == R.id.sort_layout) {
			showSortDialog();
		}

		else if (id == R.id.app_bg_setting) {
			buildAppBgDialog();
		}

		else if (id == R.id.loop_layout) {
			// Flipping the box runs onCheckedChanged, which saves the loop setting.
			final boolean isChecked = mLoopCheckBox.isChecked();
			mLoopCheckBox.setChecked(!isChecked);
		}

		else if (id == R.id.overlay_layout) {
			final boolean isChecked = mOverlayCheckBox.isChecked();

			// Turning the overlay off takes effect at once through onCheckedChanged. Turning it on
			// first shows RecommendDialogFragment, whose OK button ticks the box. The isFinishing
			// check keeps the fragment from being added to an activity that is closing.
			if (isChecked) {
				mOverlayCheckBox.setChecked(false);
			} else {
				if (!isFinishing()) {
					showDialog();
				}
			}
		}

		/*
		 * カスタムアイコン作成
		 */
		else if (id == R.id.link_text) {
			// Checked again on every open, so an app installed or removed since the last open
			// changes the list.
			isLineInstalled = Utilities.hasShortcutForPackage(
					getApplicationContext(),
					getResources().getString(R.string.package_name_line));
			buildCutomIconsDialog();
		}

		/*
		 *  広告バーのイベント追加
		 */
		else if (id == R.id.launcher_advertisement_banner) {
			Utilities.openReferralLink(this, "homee_logo");
		}
		/*
		 * 情報
		 */
		else {
			final Resources resources = getResources();

			if (R.id.instruction == id) {

				final String title = resources.getString(R.string.instruction);
				final String body = resources
						.getString(R.string.instruction_text);
				final AlertDialog.Builder dialog = buildInfoDialog(title, body);
				dialog.show();

			} else if (R.id.license == id) {

				final String title = resources.getString(R.string.license);
				final String body = resources.getString(R.string.license_text);
				final AlertDialog.Builder dialog = buildInfoDialog(title, body);
				dialog.show();

			} else if (R.id.privacy == id) {

				final String title = resources.getString(R.string.privacy);
				final String body = resources.getString(R.string.privacy_text);
				final AlertDialog.Builder dialog = buildInfoDialog(title, body);
				dialog.show();
			}
		}
	}

	/**
	 * If the package cannot be launched, DialogActivity opens with dialog type 29 and the ybrowser
	 * title and message.
	 */
	private void checkYBrowser() {
		final Resources resources = getResources();
		if (!startYBrowser(resources
				.getString(R.string.package_name_ybrowser))) {
			startDialogActivity(29,
					R.string.dialog_ybrowser_title,
					R.string.dialog_ybrowser_message);
		}
	}

	/**
	 * Returns true only when a launch intent exists and startActivity does not throw; a missing
	 * package gives a null intent and therefore false.
	 */
	private boolean startYBrowser(String packageName) {
		final PackageManager pkgMgr = getPackageManager();
		if (pkgMgr != null) {
			final Intent intent = pkgMgr.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
					return true;
				} catch (Exception e) {
				}
			}
		}

		return false;
	}

	private void startDialogActivity(int dialogType, int resTitle,
			int resMessage) {
		Resources resources = getResources();
		Intent dialogIntent = new Intent(HomeeSettingActivity.this,
				DialogActivity.class);
		// The id, title and message travel to DialogActivity as extras; if it fails to start, the
		// no_such_apps toast shows instead.
		dialogIntent.putExtra("privinex_homee_dialog_activity_id", dialogType);
		dialogIntent.putExtra("privinex_homee_dialog_title",
				resources.getString(resTitle));
		dialogIntent.putExtra("privinex_homee_dialog_message",
				resources.getString(resMessage));
		try {
			startActivity(dialogIntent);
		} catch (Exception e) {
			Utilities.showToast(getApplicationContext(), resources.getString(R.string.no_such_apps));
		}
	}

	private void showDialog() {
		try {
			final FragmentManager manager = getFragmentManager();
			// Added under TAG, this class's simple name, which RecommendDialogFragment looks up by
			// that literal string to find its host.
			final DialogFragment dialog = new RecommendDialogFragment(
					this);
			final FragmentTransaction ft = manager.beginTransaction();
			ft.add(dialog, TAG);
			// commitAllowingStateLoss lets the transaction go through after the activity state is
			// saved, where commit would throw.
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent e) {

		// While isProgressDialogShown is true, Home is consumed here; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_HOME && isProgressDialogShown) {
			return true;
		}

		return super.onKeyDown(keyCode, e);
	}

	final AlertDialog.Builder buildAttentionDialog(String message, String body) {

		final android.view.LayoutInflater inflater = android.view.LayoutInflater
				.from(this);

		final ViewGroup group = (ViewGroup) findViewById(R.id.wrapper_view);
		// wrapper_view only supplies layout params; false leaves the view unattached so the dialog
		// can host it.
		final View view = inflater.inflate(R.layout.select_layout, group, false);

		final TextView text = (TextView) view.findViewById(R.id.select_text);
		text.setText(body);

		final Resources resources = getResources();
		final String ok = resources.getString(R.string.ok);
		final String cancel = resources.getString(R.string.cancel);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(message);
		builder.setView(view);
		// OK runs the HomeScreenConfirmListener field and Cancel runs the DialogCancelListener
		// field, each built once per activity.
		builder.setPositiveButton(ok, attentionDialogOkListener);
		builder.setNegativeButton(cancel, dialogCancelListener);

		return builder;
	}

	private void showSortDialog() {
		final FragmentManager manager = getFragmentManager();
		final DialogFragment dialog = new SortTypeDialogFragment(this);
		// Shown through show() under the same tag that the page count dialog uses.
		dialog.show(manager, "span_setting_dialog");
	}

	private void showScreensDialog() {
		/*
		 * Dialog表示
		 */
		try {
			final FragmentManager manager = getFragmentManager();
			final DialogFragment dialog = new ScreenCountDialogFragment(
					this);
			final FragmentTransaction ft = manager.beginTransaction();
			// Same tag as the sort dialog; exceptions show the no_such_apps toast.
			ft.add(dialog, "span_setting_dialog");
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			Utilities.showToast(getApplicationContext(), getResources().getString(R.string.no_such_apps));
		}
	}

	final void setHomeScreen() {

		final Context context = getApplicationContext();

		/*
		 * 進捗ダイアログを表示する
		 */
		showProgressDialog(R.string.relaunching_homee);

		// showProgressDialog also finishes SettingActivity. The new count is saved before
		// updateDB, because updateDB reads the saved count back as the upper bound of valid pages.
		final int chosenCount = HomeeSettingActivity.mChosenScreenCount;

		/*
		 * 設定を保存
		 */
		LauncherPreferences.setDesktopScreenCount(context, chosenCount);

		int cell = 0;

		// The default page depends on the parity of the old count, with n as the new count: an
		// even old count gives max(0, n/2 - 1), an odd one gives (n + 1)/2 - 1. Going from 4 pages
		// to 5 gives max(0, 1) = 1; going from 3 to 5 gives 6/2 - 1 = 2.
		if (Launcher.screenCount % 2 == 0) // 偶数
			cell = Math.max(0, chosenCount / 2 - 1);
		else
			// 奇数
			cell = (chosenCount + 1) / 2 - 1;

		/*
		 * DB更新
		 */
		updateDB(Launcher.screenCount, chosenCount);

		/*
		 * それぞれの設定値を更新
		 */
		Launcher.screenCount = chosenCount;
		// These are assigned only after updateDB, which needs the old Launcher.screenCount both as
		// its argument and to walk the existing pages.
		Launcher.defaultScreen = cell;

		final Handler handler = new Handler();
		// HomeSettingRestartTask is posted to this thread's looper and runs after PROGRESS_DELAY
		// (8000 ms).
		handler.postDelayed(new HomeSettingRestartTask(this), PROGRESS_DELAY);
	}

	/**
	 * Shifts every workspace item's page by one shared offset, then moves it in the database, or
	 * deletes it when it lands outside 0 to the saved count minus 1.
	 */
	private void updateDB(int current, int target) {

		/*
		 * ワークスペースに配置されているアイテム
		 */
		ArrayList workspaceItems = getItemsInLocalCoordinates();

		int size = workspaceItems.size();

		final Launcher launcher = Launcher.instance;

		int cell;

		// The offset uses integer division. For example, 3 pages to 6 gives (6-3-1)/2 = 1, 4 to 2
		// gives (2-4)/2 = -1, 2 to 5 gives (5-2+1)/2 = 2, and 5 to 3 gives -1; in each case the
		// old pages end up in the middle of the new range.
		if (target % 2 == 0) {
			if (current % 2 != 0) {
				cell = (target - current - 1) / 2;
			} else {
				cell = (target - current) / 2;
			}
		} else {
			if (current % 2 == 0) {
				cell = (target - current + 1) / 2;
			} else {
				cell = (target - current) / 2;
			}
		}

		/*
		 * このアプリが持っているスクリーンの数
		 */
		int homeeScreenCount = LauncherPreferences
				.getDesktopScreenCount(getApplicationContext());

		ShortcutItemInfo shortcutItemInfo;
		for (int i = 0; i < size; i++) {

			shortcutItemInfo = (ShortcutItemInfo) workspaceItems.get(i);
			// The screen field is changed in place before the database call, so the in-memory info
			// also carries the new page.
			shortcutItemInfo.screen = shortcutItemInfo.screen + cell;

			// homeeScreenCount is the count setHomeScreen just saved. With an offset of -1, an
			// item on old page 0 goes to -1 and is deleted.
			if (shortcutItemInfo.screen < 0 || shortcutItemInfo.screen >= homeeScreenCount) {
				LauncherModel.deleteItemFromDatabase(launcher, shortcutItemInfo);
			} else {
				LauncherModel.moveItemInDatabase(launcher, shortcutItemInfo,
						shortcutItemInfo.screen, shortcutItemInfo.cellX,
						shortcutItemInfo.cellY);
			}
		}
	}

	/*
	 * ワークスペースに配置されているアイテムすべてを取得する
	 */
	private ArrayList getItemsInLocalCoordinates() {
		// Walks pages 0 to Launcher.screenCount - 1 of the running workspace. Each CellLayout's
		// children are treated as ShortcutAndWidgetContainers, and each container child's tag is
		// collected when it is not null. A NullPointerException at any level skips that view, that
		// page or the rest, so a partial list can come back; with no Launcher instance the list is
		// empty.
		ArrayList items = new ArrayList();
		try {
			Workspace workspace = Launcher.instance.getWorkspace();
			for (int j = 0; j < Launcher.screenCount; j++) {
				CellLayout cl = (CellLayout) workspace.getChildAt(j);
				int childCount = cl.getChildCount();
				for (int i = 0; i < childCount; i++) {
					try {

						ShortcutAndWidgetContainer container = (ShortcutAndWidgetContainer) cl
								.getChildAt(i);
						int itemCount = container.getChildCount();
						ShortcutItemInfo tag = null;

						for (int k = 0; k < itemCount; k++) {
							try {

								tag = (ShortcutItemInfo) container.getChildAt(k).getTag();
								if (tag != null) {
									items.add(tag);
								}

							} catch (NullPointerException e) {
							}
						}
					} catch (NullPointerException e) {
					}
				}
			}
		} catch (NullPointerException e) {
		}

		return items;
	}

	final void restart() {
		try {
			// Blocks the calling thread for 10 seconds before relaunching; an interrupt only cuts
			// the wait short.
			Thread.sleep(10 * 1000);
		} catch (InterruptedException e) {
		}

		hideProgressDialog();

		final Intent intent = new Intent();
		intent.setClass(getApplicationContext(), Launcher.class);
		Launcher.restarted = true;
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

		try {
			Launcher.instance.overridePendingTransition(0, 0);
		} catch (Exception e) {
		}

		// Kills this process right after the start request, which discards all static state held
		// here, including the Launcher fields set in setHomeScreen.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/*
	 * アイコン背景の表示設定
	 */
	private void buildAppBgDialog() {

		try {
			final FragmentManager manager = getFragmentManager();
			// Added under tag app_icon_bg with commitAllowingStateLoss; exceptions are ignored, so
			// a failure shows nothing.
			final DialogFragment dialog = new AppBgSettingConfirmDialogFragment();
			final FragmentTransaction ft = manager.beginTransaction();
			ft.add(dialog, "app_icon_bg");
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	private void showProgressDialog(int resId) {
		// Only one wait dialog exists at a time; a call while one is showing does nothing. The
		// dialog cannot be cancelled by Back or by touching outside it. SettingActivity is
		// finished after the dialog shows; if that instance is missing, the exception is swallowed
		// and the dialog and flag stay set.
		if (mWaitDialog == null) {
			try {
				isProgressDialogShown = true;

				mWaitDialog = new ProgressDialog(this);
				mWaitDialog.setMessage(getResources().getString(resId));
				mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mWaitDialog.setCancelable(false);
				mWaitDialog.setCanceledOnTouchOutside(false);
				mWaitDialog.show();

				final SettingActivity act = (SettingActivity) SettingActivity.getInstance();
				act.finish();

			} catch (Exception e) {
			}
		}
	}

	private void hideProgressDialog() {
		if (mWaitDialog != null) {
			try {
				// Clearing the flag returns the Home key to default handling in onKeyDown.
				isProgressDialogShown = false;
				mWaitDialog.dismiss();
				mWaitDialog = null;
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		final int id = buttonView.getId();
		final android.content.res.Resources resources = getResources();

		// In both branches the on/off label changes, the preference is saved, and the new state is
		// then applied.
		if (R.id.loop_check_box == id) {

			final String loopText = isChecked ? resources
					.getString(R.string.on_text) : resources
					.getString(R.string.off_text);
			mLoop.setText(loopText);

			final Context context = getApplicationContext();
			LauncherPreferences.setDesktopScreensLoop(context, isChecked);

			// The saved value is also mirrored into the static Launcher.screensLoop.
			Launcher.screensLoop = isChecked;

		} else if (R.id.overlay_check_box == id) {

			final String overlay = isChecked ? resources
					.getString(R.string.on_text) : resources
					.getString(R.string.off_text);
			mOverlay.setText(overlay);

			final Context context = getApplicationContext();
			LauncherPreferences.setDesktopScreensOverlay(context, isChecked);

			if (isChecked) {

				// Turning the overlay on starts OverLayViewService and opens ClingOverlayActivity.
				// The intent is built on Launcher.instance when it exists and on this activity
				// otherwise.
				startService(new Intent(this, OverLayViewService.class));

				final Launcher launcher = Launcher.instance;
				Intent intent = null;

				if (launcher != null) {
					intent = new Intent(launcher, ClingOverlayActivity.class);
				} else {
					intent = new Intent(this, ClingOverlayActivity.class);
				}

				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			} else {
				// Turning the overlay off only stops the service.
				stopService(new Intent(this, OverLayViewService.class));

			}
		}
	}

	/**
	 * Builds fifteen fixed titles in the order the intent and drawable lists follow, then up to
	 * two optional ones. The flags those depend on are set by getCustomIconDrawableList, so that
	 * method must run first.
	 */
	private ArrayList getCustomIconTitleList() {
		ArrayList customIconTitleList = new ArrayList();

		final Resources resources = getResources();

		customIconTitleList.add(resources.getString(R.string.guide));

		customIconTitleList.add(resources.getString(R.string.theme));

		customIconTitleList.add(resources.getString(R.string.create_shortcut));

		customIconTitleList.add(resources.getString(R.string.app_lock));

		customIconTitleList.add(resources.getString(R.string.page_indicator));

		customIconTitleList.add(resources.getString(R.string.dock));

		customIconTitleList.add(resources.getString(R.string.search));

		customIconTitleList.add(resources
				.getString(R.string.notification_drawer));

		customIconTitleList.add(resources
				.getString(R.string.custom_all_app_label));

		customIconTitleList.add(resources.getString(R.string.create_folder));

		customIconTitleList.add(resources.getString(R.string.sort));

		customIconTitleList.add(resources.getString(R.string.notice));

		customIconTitleList.add(resources
				.getString(R.string.customize_user_label));

		customIconTitleList.add(resources
				.getString(R.string.customize_camera_label));

		customIconTitleList.add(resources
				.getString(R.string.customize_browser_label));

		if (hasYoutubeThemeIcon) {
			customIconTitleList.add(resources.getString(R.string.youtube));
		}

		if (isLineInstalled) {
			if (hasLineThemeIcon) {
				customIconTitleList.add(resources.getString(R.string.line));
			}
		}

		return customIconTitleList;

	}

	private ArrayList getCustomIconIntentList() {
		final String pkg = getPackageName();

		ArrayList customIconIntentList = new ArrayList();

		// ガイド 1
		final Intent guideIntent = new Intent();
		guideIntent.setClassName(pkg, "com.privinex.launcher2.GuidePagerActivity");
		customIconIntentList.add(guideIntent);

		// テーマ 2
		final Intent themeIntent = new Intent();
		themeIntent.setClassName(pkg, "com.privinex.launcher2.ThemeActivity");
		customIconIntentList.add(themeIntent);

		// ショートカット作成 3
		final Intent shortcutIntent = new Intent();
		shortcutIntent.setClassName(pkg,
				"com.privinex.launcher2.auxiliary.CreateShortcutActivity");
		customIconIntentList.add(shortcutIntent);

		// アプリロック 4
		final Intent appLockIntent = new Intent();
		appLockIntent.setClassName(pkg,
				"com.privinex.launcher2.auxiliary.AppLockSettingActivity");
		customIconIntentList.add(appLockIntent);

		// 電話 5
		final Intent callIntent = new Intent("android.intent.action.DIAL");
		// Position 4 uses the system DIAL action instead of a class in this package.
		customIconIntentList.add(callIntent);

		// 6
		final Intent notificationIntent = new Intent();
		notificationIntent.setClassName(pkg,
				"com.privinex.launcher2.auxiliary.AuxiliaryActivity");
		customIconIntentList.add(notificationIntent);

		// カメラ 7
		final Intent cameraIntent = new Intent();
		cameraIntent.setClassName(pkg,
				"com.privinex.launcher2.auxiliary.CameraSelectActivity");
		customIconIntentList.add(cameraIntent);

		// ブラウザ 8
		final Intent browserIntent = new Intent();
		browserIntent.setClassName(pkg,
				"com.privinex.launcher2.auxiliary.BrowserSelectActivity");
		customIconIntentList.add(browserIntent);

		// 9 10 11 12 13 14 15
		for (int i = 0; i < MAX_CUSTOMICONS_NUM; i++) {
			// Fills positions 8 to 14 with identical intents.
			final Intent i_intent = new Intent();
			i_intent.setClassName(pkg,
					"com.privinex.launcher2.auxiliary.StepCustomIconsActivity");
			customIconIntentList.add(i_intent);
		}

		// The optional intents are appended under the same flags as in the title list, so both
		// lists end up the same length.
		if (hasYoutubeThemeIcon) {
			final Intent y_intent = new Intent();
			y_intent.setClassName(pkg,
					"com.privinex.launcher2.auxiliary.StepYoutubeActivity");
			customIconIntentList.add(y_intent);
		}

		if (isLineInstalled) {
			if (hasLineThemeIcon) {
				final Intent l_intent = new Intent();
				l_intent.setClassName(pkg,
						"com.privinex.launcher2.auxiliary.StepLineActivity");
				customIconIntentList.add(l_intent);
			}
		}

		return customIconIntentList;
	}

	private ArrayList getCustomIconDrawableList() {

		ArrayList customIconDrawableList = new ArrayList();
		final Context context = getApplicationContext();
		final Resources resources = getResources();

		// ガイド 1
		customIconDrawableList.add(resources
				.getDrawable(R.drawable.guide_icon_0));

		// テーマ 2
		customIconDrawableList.add(resources
				.getDrawable(R.drawable.theme_icon_0));

		// ショートカット作成 3
		customIconDrawableList.add(resources
				.getDrawable(R.drawable.create_shortcut_icon_0));

		// アプリロック 4
		customIconDrawableList.add(resources.getDrawable(R.drawable.app_lock));

		// A theme name equal to the default key selects built-in drawables: four, then twelve
		// more. On this path hasYoutubeThemeIcon is always set true, and hasLineThemeIcon only
		// when isLineInstalled.
		if (Utilities.getThemeName(context).equals("CF.Launcher.Default theme")) {

			// デフォルトテーマの場合、アプリ内のアイコンを表示

			customIconDrawableList.add(resources
					.getDrawable(R.drawable.pager_dot_default));

			customIconDrawableList.add(resources
					.getDrawable(R.drawable.pager_now_default));

			customIconDrawableList.add(resources
					.getDrawable(R.drawable.pager_allapps_default));

			customIconDrawableList.add(resources
					.getDrawable(R.drawable.pager_page_add_default));

			customIconDrawableList.add(resources
					.getDrawable(R.drawable.recent_default));

			customIconDrawableList.add(resources
					.getDrawable(R.drawable.drawer_default));

			customIconDrawableList.add(resources
					.getDrawable(R.drawable.dock_default));

			customIconDrawableList.add(resources
					.getDrawable(R.drawable.notification_default));

			customIconDrawableList.add(resources
					.getDrawable(R.drawable.search_default));

			customIconDrawableList.add(resources
					.getDrawable(R.drawable.edit_default));

			customIconDrawableList.add(resources
					.getDrawable(R.drawable.folder_default));

			customIconDrawableList.add(resources
					.getDrawable(R.drawable.widget_default));

			hasYoutubeThemeIcon = true;

			if (isLineInstalled) {
				customIconDrawableList.add(resources
						.getDrawable(R.drawable.line_default));

				hasLineThemeIcon = true;
			}

		} else {

			ThemeResources tr = new ThemeResources(context,
					Utilities.getThemeName(context));

			// Uses page indicator drawables 0, 1, 3 and 4; index 2 is skipped.
			customIconDrawableList.add(tr.getPageIndicatorDrawables()[0]);

			customIconDrawableList.add(tr.getPageIndicatorDrawables()[1]);

			customIconDrawableList.add(tr.getPageIndicatorDrawables()[3]);

			customIconDrawableList.add(tr.getPageIndicatorDrawables()[4]);

			// Each of these theme icons falls back to a built-in drawable when the theme returns
			// null, so every one of these slots gets a drawable.
			Drawable recent = tr.getRecentIcon();
			if (recent == null) {
				recent = resources.getDrawable(R.drawable.recent_default);
			}
			customIconDrawableList.add(recent);

			Drawable drawer = tr.getDockIcon();
			if (drawer == null) {
				drawer = resources.getDrawable(R.drawable.drawer_default);
			}
			customIconDrawableList.add(drawer);

			Drawable dock = tr.getShortcutIcon();
			if (dock == null) {
				dock = resources.getDrawable(R.drawable.dock_default);
			}
			customIconDrawableList.add(dock);

			Drawable notification = tr.getSearchIcon();
			if (notification == null) {
				notification = resources.getDrawable(R.drawable.notification_default);
			}
			customIconDrawableList.add(notification);

			Drawable search = tr.getNotificationIcon();
			if (search == null) {
				search = resources.getDrawable(R.drawable.search_default);
			}
			customIconDrawableList.add(search);

			Drawable edit = tr.getFolderIcon();
			if (edit == null) {
				edit = resources.getDrawable(R.drawable.edit_default);
			}
			customIconDrawableList.add(edit);

			Drawable folder = tr.getWidgetIcon();
			if (folder == null) {
				folder = resources.getDrawable(R.drawable.folder_default);
			}
			customIconDrawableList.add(folder);

			// The two optional slots have no fallback: a null from the theme clears its flag and
			// adds nothing, which also drops the matching title and intent.
			Drawable youtube = tr.getLauncherIcon();
			if (youtube == null) {
				hasYoutubeThemeIcon = false;
			} else {
				hasYoutubeThemeIcon = true;
				customIconDrawableList.add(youtube);
			}

			if (isLineInstalled) {

				Drawable line = tr.getHomeIcon();

				if (line == null) {
					hasLineThemeIcon = false;
				} else {
					hasLineThemeIcon = true;
					customIconDrawableList.add(line);
				}

			}
		}

		return customIconDrawableList;
	}

	private List getAppSelected() {
		ArrayList customIconSelected = new ArrayList();
		// Sized from a fresh title list, so it must run after getCustomIconDrawableList has set
		// the flags; every entry starts as false.
		final int size = getCustomIconTitleList().size();

		for (int i = 0; i < size; i++) {
			customIconSelected.add(false);
		}

		return customIconSelected;
	}

	/*
	 * カスタムアイコン作成ダイアログ
	 */
	private void buildCutomIconsDialog() {

		// Rebuilt on every open; the three lists are indexed together, with row i taking title,
		// intent and drawable i.
		mAdapter = new CustomIconsListAdapter(this,
				getApplicationContext(), R.layout.custom_icons_row);

		// Drawables are built first because building them sets the flags that the title and intent
		// lists read.
		final ArrayList customIconDrawableList = getCustomIconDrawableList();
		final ArrayList customIconTitleList = getCustomIconTitleList();
		final ArrayList customIconIntentList = getCustomIconIntentList();

		appSelected = getAppSelected();
		mCustomIconsList.clear();

		final int size = customIconTitleList.size();
		// Loops over the title count; the intent and drawable lists need at least as many items,
		// or get(i) throws.
		for (int i = 0; i < size; i++) {
			mCustomIconsList.add(new AppEntry(this,
					(String) customIconTitleList.get(i),
					(Intent) customIconIntentList.get(i),
					(Drawable) customIconDrawableList.get(i)));
			mAdapter.add((AppEntry) mCustomIconsList.get(i));
		}

		try {
			final FragmentManager manager = getFragmentManager();
			final CreateCustomIconsDialogFragment dialog = new CreateCustomIconsDialogFragment();
			// The fragment gets the same three lists, so its send step can index them by the
			// positions in appSelected.
			dialog.setup(getApplicationContext(), customIconTitleList,
					customIconIntentList, customIconDrawableList);
			final FragmentTransaction ft = manager.beginTransaction();
			// The tag custom_icon is the name the fragment looks up to find its own host activity.
			ft.add(dialog, "custom_icon");
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
		}
	}

	/**
	 * Same layout as buildAttentionDialog, but with only a Cancel button.
	 */
	private AlertDialog.Builder buildInfoDialog(String title, String body) {

		final android.view.LayoutInflater inflater = android.view.LayoutInflater
				.from(this);

		final ViewGroup group = (ViewGroup) findViewById(R.id.wrapper_view);
		final View view = inflater.inflate(R.layout.select_layout, group, false);

		final TextView text = (TextView) view.findViewById(R.id.select_text);
		text.setText(body);

		final Resources resources = getResources();
		final String cancel = resources.getString(R.string.cancel);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setView(view);
		builder.setNegativeButton(cancel, dialogCancelListener);

		return builder;
	}

	/*
	 * ブラウザー選択ダイアログ
	 */
	private void buildBrowserSelectDialog() {

		try {

			if (mBrowsers != null) {

				final int size = mBrowsers.size();
				// An empty list shows a literal toast, and a null list does nothing.
				if (size == 0) {
					Utilities.showToast(getApplicationContext(), "No Such Apps");
				} else {

					// The dialog entries are the BrowserEntry labels in list order; the row's
					// TextView goes to the dialog along with the list.
					final String[] entries = new String[size];
					for (int i = 0; i < size; i++) {
						final BrowserEntry item = (BrowserEntry) mBrowsers
								.get(i);
						entries[i] = item.label;
					}

					final Resources resources = getResources();
					final String title = resources
							.getString(R.string.browser_setting);

					final FragmentManager manager = getFragmentManager();
					final AppsSelectFragmentDialog dialog = new AppsSelectFragmentDialog();
					dialog.setupBrowserSelectFragmentDialog(title, entries,
									mBrowsers, mCurrentBrowser);

					final FragmentTransaction ft = manager
							.beginTransaction();
					ft.add(dialog, "app_select_dialog");
					ft.commitAllowingStateLoss();
				}
			}
		} catch (Exception e) {
			// Any exception while building the dialog shows the no_such_apps toast.
			Utilities.showToast(getApplicationContext(), getResources().getString(R.string.no_such_apps));
		}
	}

	/*
	 * メーラー選択ダイアログ
	 */
	private void buildMailerSelectDialog() {

		try {

			if (mMailers != null) {

				final int size = mMailers.size();
				if (size == 0) {
					Utilities.showToast(getApplicationContext(), "No Such Apps");
				} else {

					final String[] entries = new String[size];
					for (int i = 0; i < size; i++) {
						final KeyValueEntry entry = (KeyValueEntry) mMailers
								.get(i);
						// Mailer entries use KeyValueEntry.key as the label shown to the user.
						entries[i] = entry.key;
					}

					final Resources resources = getResources();
					final String title = resources
							.getString(R.string.mailer_setting);

					final FragmentManager manager = getFragmentManager();
					final AppsSelectFragmentDialog dialog = new AppsSelectFragmentDialog();
					dialog.setupMailerSelectFragmentDialog(title, entries,
									mMailers, mCurrentMailer);
					final FragmentTransaction ft = manager
							.beginTransaction();
					ft.add(dialog, "app_select_dialog");
					ft.commitAllowingStateLoss();
				}
			}
		} catch (Exception e) {
			Utilities.showToast(getApplicationContext(), getResources().getString(R.string.no_such_apps));
		}
	}

}
