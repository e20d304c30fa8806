/*
 * A theme tab pane that pairs the installed-theme pager with three store sections: four pickup
 * images, three new images and four recommended apps with titles. setPane must run after
 * inflation, because it finds the child views and sizes the images that the other methods use.
 * setThemes refreshes the pager and then either shows the failed layout when offline or starts
 * ThemeStoreHttpPostTask with a ThemeLoadCallback for this pane. setupImageData turns a fetched
 * list array into StoreImageTasks held in mImageDataArray. Each task downloads one image, shows it
 * or an undefined icon, and after a successful download handles clicks on that icon.
 */
package com.privinex.launcher2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppsCustomizeThemePane extends LinearLayout implements
		View.OnClickListener {

	private static final int IMAGES_COUNT = 4;
	private ImageView[] mPickupImages = new ImageView[IMAGES_COUNT];
	private ImageView[] mNewImages = new ImageView[3];
	private ImageView[] mRecommends = new ImageView[IMAGES_COUNT];
	private TextView[] mRecommendTitles = new TextView[IMAGES_COUNT];
	private ProgressBar[] mPickupProgressBars = new ProgressBar[IMAGES_COUNT];
	private ProgressBar[] mNewProgressBars = new ProgressBar[3];
	private ProgressBar[] mRecommendsProgressBars = new ProgressBar[IMAGES_COUNT];
	/**
	 * Eleven slots in fixed ranges: 0–3 pickup, 4–6 new, 7–10 recommended apps.
	 */
	StoreImageTask[] mImageDataArray = new StoreImageTask[11];

	private Button mMoreButton;

	/**
	 * These serve both as setupIcons selectors and as indexes into the list array given to
	 * setupImageData.
	 */
	private static final int LIST_RECOMMEND = 0;
	private static final int LIST_NEW = 1;
	private static final int LIST_RECOMMEND_OTHER_APPS = 2;

	/**
	 * Set only by setPane; the delegating methods below dereference it, so they need setPane to
	 * have run first.
	 */
	AppsCustomizeThemePagedView mThemePagedView;
	Context mContext;
	AppsCustomizeTabHost mTabHost;

	FrameLayout mStoreWrapper;
	RelativeLayout mSuccessLayout;
	RelativeLayout mFailedLayout;

	public AppsCustomizeThemePane(Context context) {

		this(context, null);
	}

	public AppsCustomizeThemePane(Context context, AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public AppsCustomizeThemePane(Context context, AttributeSet attrs,
			int defStyle) {

		super(context, attrs, defStyle);
		mContext = context;
	}

	public void setApps(ArrayList themes) {
	}

	public void resetDrawableState() {
		mThemePagedView.resetDrawableState();
	}

	public void surrender() {
		mThemePagedView.surrender();
	}

	public void setup(Launcher launcher, DragController dragController) {
		mThemePagedView.setup(launcher, dragController);
	}

	public AppsCustomizeThemePagedView getPagedView() {
		return mThemePagedView;
	}

	public void setContentType() {
		mThemePagedView.setContentType();
	}

	public void setThemes() {
		mThemePagedView.setThemes();
		loadStoreLists();

	}

	public void setPane() {
		// setThemeIconSize reads the arrays filled by setupIcons, so the icons must be looked up
		// before sizing.
		mThemePagedView = (AppsCustomizeThemePagedView) findViewById(R.id.theme_view);
		final Button buttonToStore = (Button) findViewById(R.id.store_button_on_theme_page);
		mMoreButton = (Button) findViewById(R.id.theme_more_button);
		mMoreButton.setOnClickListener(this);
		buttonToStore.setOnClickListener(this);

		mStoreWrapper = (FrameLayout) findViewById(R.id.store_wrapper);
		mSuccessLayout = (RelativeLayout) findViewById(R.id.store_theme_success_view);
		mFailedLayout = (RelativeLayout) findViewById(R.id.store_theme_failed_view);

		setupIcons(LIST_RECOMMEND);
		setupIcons(LIST_NEW);
		setupIcons(LIST_RECOMMEND_OTHER_APPS);

		setThemeIconSize();

	}

	private void setupIcons(int listType) {
		switch (listType) {
		case LIST_RECOMMEND:
			// おすすめ
			mPickupImages[0] = (ImageView) findViewById(R.id.theme_pickup_1);
			mPickupImages[1] = (ImageView) findViewById(R.id.theme_pickup_2);
			mPickupImages[2] = (ImageView) findViewById(R.id.theme_pickup_3);
			mPickupImages[3] = (ImageView) findViewById(R.id.theme_pickup_4);

			mPickupProgressBars[0] = (ProgressBar) findViewById(R.id.theme_pickup_progress_bar_1);
			mPickupProgressBars[1] = (ProgressBar) findViewById(R.id.theme_pickup_progress_bar_2);
			mPickupProgressBars[2] = (ProgressBar) findViewById(R.id.theme_pickup_progress_bar_3);
			mPickupProgressBars[3] = (ProgressBar) findViewById(R.id.theme_pickup_progress_bar_4);
			break;
		case LIST_NEW:
			// 新着
			mNewImages[0] = (ImageView) findViewById(R.id.theme_new_1);
			mNewImages[1] = (ImageView) findViewById(R.id.theme_new_2);
			mNewImages[2] = (ImageView) findViewById(R.id.theme_new_3);

			mNewProgressBars[0] = (ProgressBar) findViewById(R.id.theme_new_progress_bar_1);
			mNewProgressBars[1] = (ProgressBar) findViewById(R.id.theme_new_progress_bar_2);
			mNewProgressBars[2] = (ProgressBar) findViewById(R.id.theme_new_progress_bar_3);
			break;
		case LIST_RECOMMEND_OTHER_APPS:
			// 他アプリおすすめ
			mRecommends[0] = (ImageView) findViewById(R.id.recommend_theme_icon_1);
			mRecommends[1] = (ImageView) findViewById(R.id.recommend_theme_icon_2);
			mRecommends[2] = (ImageView) findViewById(R.id.recommend_theme_icon_3);
			mRecommends[3] = (ImageView) findViewById(R.id.recommend_theme_icon_4);

			mRecommendsProgressBars[0] = (ProgressBar) findViewById(R.id.recommend_theme_icon_progress_bar_1);
			mRecommendsProgressBars[1] = (ProgressBar) findViewById(R.id.recommend_theme_icon_progress_bar_2);
			mRecommendsProgressBars[2] = (ProgressBar) findViewById(R.id.recommend_theme_icon_progress_bar_3);
			mRecommendsProgressBars[3] = (ProgressBar) findViewById(R.id.recommend_theme_icon_progress_bar_4);

			mRecommendTitles[0] = (TextView) findViewById(R.id.recommend_theme_text_1);
			mRecommendTitles[1] = (TextView) findViewById(R.id.recommend_theme_text_2);
			mRecommendTitles[2] = (TextView) findViewById(R.id.recommend_theme_text_3);
			mRecommendTitles[3] = (TextView) findViewById(R.id.recommend_theme_text_4);
			break;
		default:
		}
	}

	/**
	 * different theme size depending on screen size.
	 */
	private void setThemeIconSize() {
		// The image side is a quarter of the display width minus the spacing; a display 1080 px
		// wide with 20 px spacing gives 270 − 20 = 250 px.
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);

		int space = getResources().getDimensionPixelSize(R.dimen.theme_store_image_space);
		int image_size = (point.x / IMAGES_COUNT) - space;
		// One LayoutParams instance is shared by every store image, and the more button's height
		// follows the same size.
		RelativeLayout.LayoutParams theme_marketImage_layoutParams = new RelativeLayout.LayoutParams(
				image_size, image_size);		
		mMoreButton.setHeight(image_size);

		for (int i = 0; i < IMAGES_COUNT; i++) {
			mPickupImages[i].setLayoutParams(theme_marketImage_layoutParams);
			mRecommends[i].setLayoutParams(theme_marketImage_layoutParams);
			// mNewImages has only three slots, so the last index is skipped for it.
			if (i != IMAGES_COUNT-1){ 
				mNewImages[i].setLayoutParams(theme_marketImage_layoutParams);
			}
		} 		
	}

	/**
	 * setup imge data to StoreImageTask.
	 * 
	 * @param listType
	 *            if show which list.
	 * @param list
	 *            list of download theme list.
	 */
	final void setupImageData(int listType, List[] list) {
		switch (listType) {
		case LIST_RECOMMEND:
			setupImageDataPickup(list);
			break;
		case LIST_NEW:
			setupImageDataNew(list);
			break;
		case LIST_RECOMMEND_OTHER_APPS:
			setupImageDataRecommend(list);
			break;
		default:
			break;
		}
	}

	/**
	 * This needs at least four entries in list[0]; the get call sits outside the try block, and
	 * only failures while building the task are swallowed.
	 */
	private void setupImageDataPickup(List[] list) {
		for (int i = 0; i < IMAGES_COUNT; i++) {
			ThemeStoreHttpPostTask.ThemeEntity info = (ThemeStoreHttpPostTask.ThemeEntity) list[LIST_RECOMMEND].get(i);
			try {
				mImageDataArray[i] = new StoreImageTask(this,
						mPickupImages[i], info.mImage_url_1, info.mId,
						mPickupProgressBars[i], info.mPackage);
			} catch (Exception e) {
			}

		}
	}

	private void setupImageDataNew(List[] list) {
		// The new list fills slots 4–6 from entries 0–2 of list[1]; slot i = 5 maps to entry j =
		// 1.
		int offset_num = mPickupImages.length;
		int limit_num = offset_num + mNewImages.length;
		int j = 0;
		for (int i = offset_num; i < limit_num; i++) {
			j = i - offset_num;

			ThemeStoreHttpPostTask.ThemeEntity info2 = (ThemeStoreHttpPostTask.ThemeEntity) list[LIST_NEW].get(j);
			mImageDataArray[i] = new StoreImageTask(this,
					mNewImages[j], info2.mImage_url_1, info2.mId, mNewProgressBars[j],
					info2.mPackage);

		}
	}

	/**
	 * Slots 7–10 take entries 0–3 of list[2], using the icon URL rather than the first image URL,
	 * and each slot also gets a title view.
	 */
	private void setupImageDataRecommend(List[] list) {

		int j = 0;
		String title = null;
		Locale locale = Locale.getDefault();
		for (int i = 7; i < 11; i++) {
			j = i - 7;
			ThemeStoreHttpPostTask.ThemeEntity info2j = (ThemeStoreHttpPostTask.ThemeEntity) list[LIST_RECOMMEND_OTHER_APPS]
					.get(j);
			mImageDataArray[i] = new StoreImageTask(this,
					mRecommends[j], info2j.mIcon, info2j.mId,
					mRecommendsProgressBars[j], info2j.mPackage);
			// get locale of user to display.
			if (locale.equals(Locale.JAPAN)) {
				title = info2j.mTitle_Ja;
				mImageDataArray[i].setTitleView(mRecommendTitles[j], title);
			} else if (locale.equals(Locale.KOREA)) {
				title = info2j.mTitle_ko;
				mImageDataArray[i].setTitleView(mRecommendTitles[j], title);
			} else if (locale.equals(Locale.CHINA)) {
				title = info2j.mTitle_ch;
				mImageDataArray[i].setTitleView(mRecommendTitles[j], title);
			} else if (locale.equals(Locale.TAIWAN)) {
				title = info2j.mTitle_tw;
				mImageDataArray[i].setTitleView(mRecommendTitles[j], title);
			} else {
				title = info2j.mTitle_en;
				mImageDataArray[i].setTitleView(mRecommendTitles[j], title);
			}

		}
	}

	/**
	 * This only releases the references held in the slots.
	 */
	public void clearImageData() {
		if (mImageDataArray != null) {
			for (int i = 0; i < mImageDataArray.length; i++) {
				if (mImageDataArray[i] != null) {
					mImageDataArray[i] = null;
				}
			}
		}
	}

	private void loadStoreLists() {

		boolean hasNetwork = Utilities.isNetworkConnected(getContext()
				.getApplicationContext());
		// Offline, the failed layout replaces the success layout, and the views are looked up
		// again in case setPane has not stored them.
		if (!hasNetwork) {
			if (mSuccessLayout == null || mFailedLayout == null) {
				mSuccessLayout = (RelativeLayout) findViewById(R.id.store_theme_success_view);
				mFailedLayout = (RelativeLayout) findViewById(R.id.store_theme_failed_view);
			}
			mSuccessLayout.setVisibility(View.INVISIBLE);
			mFailedLayout.setVisibility(View.VISIBLE);
		} else {

			// When online, ThemeStoreHttpPostTask fetches the store lists and reports back to this
			// pane through ThemeLoadCallback.
			ThemeStoreHttpPostTask task = new ThemeStoreHttpPostTask(mContext, getResources()
					.getString(R.string.webview_opening), new ThemeLoadCallback(
					this));
			task.execute();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		Resources res = getResources();

		// The extra names the button that opened ThemeActivity; if the start fails, an error toast
		// is shown instead.
		if (R.id.theme_more_button == id) {

			Intent intent = new Intent(mContext, ThemeActivity.class);
			intent.putExtra("privinex_homee_theme_activity_from", "ThemeTabMoreButton");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				mContext.startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(mContext,
						res.getString(R.string.show_errorToast),
						Toast.LENGTH_SHORT).show();
			}

		} else if (R.id.store_button_on_theme_page == id) {
			loadStoreLists();
		}
	};

	/**
	 * Downloads one store image off the main thread and shows it on the main thread; it becomes
	 * its icon's click listener only after a successful download.
	 */
	static class StoreImageTask extends AsyncTask
		implements View.OnClickListener
	{
		TextView titleView;
		private String title;
		final AppsCustomizeThemePane pane;
		private String packageName;
		ProgressBar progressBar;
		private String imageUrl;
		private String themeId;
		ImageView iconView;

		/**
		 * A null themeId makes a click open the package, or its market listing, instead of the
		 * store web page.
		 */
		public StoreImageTask(AppsCustomizeThemePane pane, ImageView iconView, String imageUrl, String themeId, ProgressBar progressBar, String packageName)
		{
			super();
			this.pane = pane;
			this.iconView = iconView;
			this.imageUrl = imageUrl;
			this.themeId = themeId;
			this.progressBar = progressBar;
			this.packageName = packageName;
		}

		public void setTitleView(TextView titleView, String title)
		{
			this.titleView = titleView;
			this.title = title;
		}

		/**
		 * Every stream opened here is closed in the finally block. I/O errors, including a
		 * malformed URL, and running out of memory both yield null, as does data that
		 * BitmapFactory cannot decode.
		 */
		private Bitmap downloadBitmap()
		{
			Bitmap bitmap;
			try
			{
				InputStream in = new URL(this.imageUrl).openStream();
				try
				{
					bitmap = BitmapFactory.decodeStream(in);
				}
				finally
				{
					in.close();
				}
			}
			catch (IOException e)
			{
				bitmap = null;
			}
			catch (OutOfMemoryError e)
			{
				bitmap = null;
			}
			return bitmap;
		}

		@Override
		public void onClick(View view)
		{
			if (!(view instanceof ImageView))
				return;
			if (this.themeId == null)
			{
				Context context = pane.mContext;

				// A package without a launcher shortcut goes to the market; if launching it fails,
				// the market is opened as well.
				if (!Utilities.hasShortcutForPackage(context, packageName))
				{
					openMarket(context, packageName);
				}
				else
				{
					try
					{
						final PackageManager pm = context.getPackageManager();
						Intent launcher = pm.getLaunchIntentForPackage(packageName);
						context.startActivity(launcher);
					}
					catch (Exception e)
					{
						openMarket(context, packageName);
					}
				}
			}
			else {
				Resources resources = pane.getResources();
				String jaLocale = resources.getString(R.string.theme_locale_ja);
				String currentLocale;
				Locale localeLocale = Locale.getDefault();
				// The URL locale segment is chosen by exact match on the default locale, with any
				// unmatched locale using the default segment.
				if (!Locale.JAPAN.equals(localeLocale))
					if (Locale.KOREA.equals(localeLocale))
					{
						currentLocale = resources.getString(R.string.theme_locale_ko);
					} else {
						if (Locale.TAIWAN.equals(localeLocale))
						{
							currentLocale = resources.getString(R.string.theme_locale_zh_tw);
						} else {
							if (Locale.CHINA.equals(localeLocale))
							{
								currentLocale = resources.getString(R.string.theme_locale_zh_cn);
							} else {
								currentLocale = resources.getString(R.string.theme_locale_default);
							}
						}
					}
				else {
					currentLocale = jaLocale;
				}
				// Built as prefix + locale segment + middle + themeId + suffix, all read from
				// string resources.
				final String THEME_URL = resources.getString(R.string.theme_store_url_prefix) + currentLocale + resources.getString(R.string.theme_store_url_middle) + themeId + resources.getString(R.string.theme_store_url_suffix);
				Intent intent = new Intent(pane.mContext, ThemeStoreWebActivity.class);
				intent.putExtra("privinex_homee_theme_web_url", THEME_URL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				try {
					pane.mContext.startActivity(intent);
					Launcher.instance.overridePendingTransition(0, 0);
				}
				catch (Exception e)
				{
				}
			}
		}

		private static void openMarket(Context context, String packageName)
		{
			try {
				// The market scheme is tried first; if no activity handles it, the web store page
				// is opened, and other exceptions are ignored.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=homee_theme_tab")));

				Launcher.instance.overridePendingTransition(0, R.anim.theme_store_exit);
			} catch (ActivityNotFoundException anfe) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=homee_theme_tab")));
			}
			catch (Exception e)
			{
			}
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			// The task's parameters are not used; the URL comes from the constructor.
			return downloadBitmap();
		}

		@Override
		protected void onPostExecute(Object object)
		{
			Bitmap bitmap = (Bitmap)object;
			if (bitmap != null)
			{
				// An image already in the cache for this URL is shown in place of the fresh
				// download, and a fresh one is cached only when none was stored.
				Bitmap cachedBitmap = ImageCache.getBitmap(this.imageUrl);
				if (cachedBitmap == null)
				{
					this.iconView.setImageBitmap(bitmap);
					ImageCache.putBitmap(this.imageUrl, bitmap);
				}
				else
				{
					this.iconView.setImageBitmap(cachedBitmap);
				}

				// Only a successful load hides the progress bar, enables clicks and sets the
				// title.
				this.progressBar.setVisibility(View.GONE);
				this.iconView.setOnClickListener(this);
				if (this.titleView != null) this.titleView.setText(this.title);

			}
			else
			{
				// Show the undefined icon when the image could not be loaded
				try
				{
					// On failure the undefined icon is posted to the launcher's UI thread, and the
					// icon gets no click listener.
					Launcher.instance.runOnUiThread(new UndefinedIconTask(this));
				}
				catch (Exception e)
				{
				}

			}

		}

		public void setUndefinedIcon()
		{
			this.iconView.setImageResource(R.drawable.theme_store_undefined_icon);
			this.progressBar.setVisibility(View.GONE);
		}
	}
}
