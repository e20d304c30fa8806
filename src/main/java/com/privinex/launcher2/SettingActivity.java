/*
 * Shows the launcher's settings screen: rows that each open another screen, three recommended-app
 * slots, and an optional banner fetched over the network. onCreate wires the rows to onClick,
 * picks the background from the applied theme, and may start a background thread with the offer
 * URL. loadFeatureBanner gets the banner list from fetchBannerData and checks it with
 * isInvalidList. It then takes the bitmap from ImageCache or downloadBitmap and passes it to
 * showBanner, which posts to the main-thread handler. applyBanner shows the image, attaches a
 * BannerClickListener and caches the bitmap. onResume refreshes the badge flags and fills the app
 * slots from stored top themes, falling back to loadDefaultItems.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.ThemeResources;
import com.b.a.identity.DeviceUuid;
import com.privinex.launcher2.auxiliary.AppLockSettingActivity;
import com.privinex.launcher2.auxiliary.CreateShortcutActivity;
import com.privinex.launcher2.auxiliary.StepIcoronActivity;
import com.privinex.launcher2.auxiliary.SystemSettingActivity;
import com.privinex.launcher2.lockscreen.LockSettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class SettingActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate to the most recently created screen and returned by getInstance; nothing in
	 * this class ever clears it.
	 */
	private static Activity instance = null;
	/**
	 * Created in onCreate on the main thread, so runnables posted from showBanner run on the
	 * thread where views may be touched.
	 */
	private Handler handler = null;
	/**
	 * Copies of the stored guide-clicked and theme-clicked flags, refreshed on each onResume; a
	 * false value makes the matching badge visible.
	 */
	private boolean featureEnabled = false;
	private boolean labelEnabled = false;
	private ImageView firstBadge = null;
	private ImageView newLabel = null;
	/**
	 * Each app slot holds the package name at index 0 and the display label at index 1; itemIcons
	 * holds the icons for slots 0 to 2 in the same order.
	 */
	private String[] firstApp = new String[2];
	private String[] secondApp = new String[2];
	private String[] thirdApp = new String[2];
	private Drawable[] itemIcons = new Drawable[3];
	
	/**
	 * Path of the report file last written in onClick, or null when writing failed; a null or
	 * empty value makes the report mail carry the body text instead of an attachment.
	 */
	private static String infoFilePath;
	
	/**
	 * Sends an event tagged with the discount text resource; BannerClickListener calls it before
	 * acting on a tap.
	 */
	static void sendBannerEvent(final SettingActivity activity) {
		Utilities.sendBirEvent(activity, activity.getResources().getString(R.string.homee_setting_discount_text));
	}
	
	/**
	 * Does blocking network work, an HTTP request and possibly an image download, so it must not
	 * run on the main thread; all view updates go through showBanner.
	 */
	static void loadFeatureBanner(final SettingActivity activity, final String url) {
		final List bannerData = activity.fetchBannerData(url);
		// Only a list of at least five entries whose first entry parses to 1 goes on; anything
		// else leaves the banner hidden.
		if (!isInvalidList(bannerData)) {
			String iconUrl = (String)bannerData.get(1);
			if (!Utilities.isEmpty(iconUrl)) {
				// replace the default icon folder with the configured one
				final String iconFolder = activity.getResources().getString(R.string.setting_banner_icon_folder);
				// The replacement changes only the download URL; the cache key below still uses
				// the unchanged entry at index 1.
				iconUrl = Utilities.isEmpty(iconFolder) ? iconUrl : iconUrl.replaceAll("feature_banner/", iconFolder);
			}
			// The key joins all five entries and the default locale, the same key applyBanner
			// stores under, so a changed offer or language misses the cache.
			final Bitmap cachedBitmap = ImageCache.getBitmap((String)bannerData.get(0) + (String)bannerData.get(1) + (String)bannerData.get(2)
					+ (String)bannerData.get(3) + (String)bannerData.get(4) + Locale.getDefault());
			if (cachedBitmap != null) {
				// cache exists
				activity.showBanner(bannerData, cachedBitmap);
			} else {
				// On a failed download nothing is shown and nothing is cached.
				final Bitmap downloadedBitmap = downloadBitmap(iconUrl);
				if (downloadedBitmap != null) {
					activity.showBanner(bannerData, downloadedBitmap);
				}
			}
		}
	}
	
	/**
	 * Expects the list checked by isInvalidList, with index 2 a number giving the click type,
	 * index 3 a package name and index 4 a URL; it does nothing for a short list or a null bitmap.
	 * It touches views, so it must run on the main thread. Example key: entries "1", "a.png", "1",
	 * "p", "u" under ja_JP give "1a.png1puja_JP".
	 */
	static void applyBanner(final SettingActivity activity, final List dataList, final Bitmap bitmap) {
		if (dataList != null && dataList.size() >= 5 && bitmap != null) {
			final ImageView bannerView = (ImageView)activity.findViewById(R.id.setting_banner_image_view);
			bannerView.setImageBitmap(bitmap);
			bannerView.setVisibility(View.VISIBLE);
			final int type = Integer.parseInt((String)dataList.get(2));
			final String packageName = (String)dataList.get(3);
			final String url = (String)dataList.get(4);
			bannerView.setOnClickListener(new BannerClickListener(activity, type, packageName, url));
			Utilities.sendBirEvent(activity, activity.getResources().getString(R.string.bir_setting_banner_show));
			// Caching after display lets the next screen open skip the download in
			// loadFeatureBanner.
			ImageCache.putBitmap((String)dataList.get(0) + (String)dataList.get(1) + (String)dataList.get(2) + (String)dataList.get(3)
					+ (String)dataList.get(4) + Locale.getDefault(), bitmap);
		}
	}
	
	/**
	 * Launches the package when a shortcut for it exists, otherwise opens its store page with a
	 * banner referrer.
	 */
	static void openBannerTarget(final SettingActivity activity, final String packageName) {
		if (Utilities.hasShortcutForPackage(activity, packageName)) {
			Utilities.launchPackage(activity, packageName);
		} else {
			Utilities.openStorePageWithReferrer(activity, packageName, "homeee_banner_setting");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		Utilities.sendCrashReport(getApplicationContext());
		
		handler = new Handler();
		
		this.setContentView(R.layout.setting_main);
		final LinearLayout main = (LinearLayout)findViewById(R.id.setting_main);
		
		// set listener
		RelativeLayout guideLayout = (RelativeLayout)findViewById(R.id.setting_guide_layout);
		LinearLayout appLockLayout = (LinearLayout)findViewById(R.id.setting_app_lock_layout);
		LinearLayout makeshortcutLayout = (LinearLayout)findViewById(R.id.setting_make_shortcut_layout);
		RelativeLayout themesettingLayout = (RelativeLayout)findViewById(R.id.setting_theme_setting_layout);
		LinearLayout lokscLayout = (LinearLayout)findViewById(R.id.setting_loksc_layout);
		LinearLayout sysLayout = (LinearLayout)findViewById(R.id.setting_sys_layout);
		LinearLayout fontLayout = (LinearLayout)findViewById(R.id.setting_font_layout);
		LinearLayout reportLayout = (LinearLayout)findViewById(R.id.setting_report_layout);
		LinearLayout ispLayout = (LinearLayout)findViewById(R.id.setting_pda_family_setting_layout);
		RelativeLayout themeIconLayout = (RelativeLayout)findViewById(R.id.setting_theme_icon_layout);
		LinearLayout dummyIcoronStepLayout = (LinearLayout)findViewById(R.id.setting_pda_icoron_step_layout);
		LinearLayout moreLayout = (LinearLayout)findViewById(R.id.new_theme_layout3);
		LinearLayout iconLayout = (LinearLayout)findViewById(R.id.new_theme_layout0);
		LinearLayout appAppLayout = (LinearLayout)findViewById(R.id.new_theme_layout1);
		LinearLayout appPosLayout = (LinearLayout)findViewById(R.id.new_theme_layout2);

		// The theme-setting row is left out here; it gets its listener below only when the
		// launcher workspace exists.
		guideLayout.setOnClickListener(this);
		makeshortcutLayout.setOnClickListener(this);
		appLockLayout.setOnClickListener(this);
		fontLayout.setOnClickListener(this);
		themeIconLayout.setOnClickListener(this);
		sysLayout.setOnClickListener(this);
		lokscLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		ispLayout.setOnClickListener(this);
		dummyIcoronStepLayout.setOnClickListener(this);
		appAppLayout.setOnClickListener(this);
		iconLayout.setOnClickListener(this);
		appPosLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		
		// get image views
		firstBadge = (ImageView)findViewById(R.id.setting_guide_badge);
		newLabel = (ImageView)findViewById(R.id.setting_theme_icon_new_label);
		
		// With no launcher or no workspace, the four banner views stay invisible and the
		// theme-setting row has no click listener, so taps on it do nothing.
		Launcher launcher = Launcher.instance;
		if (launcher == null) {
			setBannerVisible(false);
		} else {
			if (launcher.getWorkspace() == null) {
				setBannerVisible(false);
			} else {
				setBannerVisible(true);
				themesettingLayout.setOnClickListener(this);
			}
		}
		
		if (main != null) {
			try {
				Context context = getApplicationContext();
				
				// Without an applied theme the bundled background is used; with one, the drawable
				// is looked up in ImageCache under "<package>_SettingActivityBackground" first and
				// cached after the first load.
				if (!Launcher.isThemeApplied(context)) {
					main.setBackgroundResource(R.drawable.setting_bg_main_0);
				} else {
					String themePack = LauncherPreferences.getThemePackageName(context, "CF.Launcher.Default theme");
					String settingBgKey = themePack + "_SettingActivityBackground";
					Drawable settingBg = ImageCache.getDrawable(settingBgKey);
					if (settingBg != null) {
						// cache exists
						Utilities.setLayoutBackground(main, settingBg);
					} else {
						// The theme's icon drawable serves as the screen background; a null result
						// falls back to the bundled image.
						Drawable themeBg = new ThemeResources(context, themePack).getIconDrawable();
						if (themeBg != null) {
							Utilities.setLayoutBackground(main, themeBg);
							ImageCache.putDrawable(settingBgKey, themeBg);
						} else {
							main.setBackgroundResource(R.drawable.setting_bg_main_0);
						}
					}
				}
			} catch (OutOfMemoryError e) {
				// Loading a large theme image can run out of memory; the screen then falls back to
				// a plain white background instead of failing.
				main.setBackgroundColor(Color.WHITE);
			}
		}
		
		final Context context = getApplicationContext();
		// The banner request starts only when the device is online, the offer URL resource is
		// non-empty and the theme badge preference is set; the thread keeps the network work off
		// the main thread.
		if (Utilities.isNetworkConnected(context)) {
			final String offerUrl = this.getResources().getString(R.string.homee_setting_banner_offer_url);
			if (!Utilities.isEmpty(offerUrl) && LauncherPreferences.isThemeNeedsBadge(context)) {
				Thread thread = new FeatureBannerThread(this, "featureBannerThread", offerUrl);
				thread.start();
			}
		}
		
		// A home state of 1 triggers a reset of the default home choice; a SecurityException from
		// that call is ignored so the screen still opens.
		final int homeState = Utilities.getHomeLauncherState(getApplicationContext());
		if (homeState == 1) {
		    try {
		        Utilities.resetDefaultHome(this);
		    } catch (SecurityException e) {}
		}
	}
	
	/**
	 * Returns the latest instance set in onCreate, or null before the first creation.
	 */
	public static Activity getInstance() {
		return instance;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		final Context context = getApplicationContext();
		// Read on each resume, so a flag set in onClick or reset by SettingBadgeReceiver is
		// reflected when the user returns.
		this.featureEnabled = LauncherPreferences.isGuideClicked(context);
		this.labelEnabled = LauncherPreferences.isThemeClicked(context);
		
		// set visible flag
		setViewVisible(firstBadge, this.featureEnabled);
		// setViewVisible shows a view when its flag is false, so an unclicked guide shows the
		// badge and an unclicked theme shows the new label.
		setViewVisible(newLabel, this.labelEnabled);
		
		// items
		ArrayList<FeaturedTheme> items = Utilities.getTopThemeEntries(getApplicationContext());
		// Stored themes are used only when exactly three are returned; null, zero or any other
		// count gives the locale defaults.
		if (items == null) {
			// default
			loadDefaultItems();
			this.updateItemViews();
		} else {
			final int size = items.size();
			boolean result = false;
			
			if (0 < size) {
				if (3 == size) {
					// result becomes true only after an entry is copied, and an exception or
					// OutOfMemoryError on any entry breaks out with result false. Slots already
					// filled are then overwritten by loadDefaultItems, so the screen never mixes
					// stored and default entries.
					for (int i = 0; i < size; i++) {
						try {
							// load data
							final FeaturedTheme themeItem = items.get(i);
							final String packageName = themeItem.packageName;
							final String label = themeItem.label;
							final Drawable icon = themeItem.icon;
							switch (i) {
							case 0:
								this.firstApp[0] = packageName;
								this.firstApp[1] = label;
								this.itemIcons[0] = icon;
								break;
							case 1:
								this.secondApp[0] = packageName;
								this.secondApp[1] = label;
								this.itemIcons[1] = icon;
								break;
							// Covers index 2, the only other value in a three-entry loop.
							default:
								this.thirdApp[0] = packageName;
								this.thirdApp[1] = label;
								this.itemIcons[2] = icon;
								break;
							}
						} catch (Exception e) {
							result = false;
							break;
						} catch (OutOfMemoryError e) {
							result = false;
							break;
						}
						result = true;
					}
				}
			}
			
			if (result) {
				this.updateItemViews();
			} else {
				loadDefaultItems();
				this.updateItemViews();
			}
		}
	}
	
	/**
	 * Copies the three slots into their views, prefixing each title with "※"; it must run after
	 * onResume or loadDefaultItems fills the slots, or the titles read "※null".
	 */
	private void updateItemViews() {
		// get views
		ImageView app0ImageView = (ImageView)findViewById(R.id.new_theme_app_0_image_view);
		ImageView app1ImageView = (ImageView)findViewById(R.id.new_theme_app_1_image_view);
		ImageView app2ImageView = (ImageView)findViewById(R.id.new_theme_app_2_image_view);
		
		TextView app0TitleTextView = (TextView)findViewById(R.id.new_theme_app_0_title_text_view);
		TextView app1TitleTextView = (TextView)findViewById(R.id.new_theme_app_1_title_text_view);
		TextView app2TitleTextView = (TextView)findViewById(R.id.new_theme_app_2_title_text_view);
		
		// load data
		app0TitleTextView.setText("※" + this.firstApp[1]);
		app1TitleTextView.setText("※" + this.secondApp[1]);
		app2TitleTextView.setText("※" + this.thirdApp[1]);
		
		app0ImageView.setImageDrawable(this.itemIcons[0]);
		app1ImageView.setImageDrawable(this.itemIcons[1]);
		app2ImageView.setImageDrawable(this.itemIcons[2]);
	}
	
	/**
	 * Picks fixed resources by locale. The check is an exact match with Locale.JAPAN (ja_JP), so
	 * Japanese with another or no country gets the second set. In that set, package and label 3
	 * fill the second slot rather than the third.
	 */
	private void loadDefaultItems() {
		final Resources resources = this.getResources();
		final Locale localeDefault = Locale.getDefault();
		if (localeDefault.equals(Locale.JAPAN)) {
			this.firstApp[0] = resources.getString(R.string.setting_app_package_1);
			this.secondApp[0] = resources.getString(R.string.setting_app_package_2);
			this.thirdApp[0] = resources.getString(R.string.setting_app_package_3);
			this.firstApp[1] = resources.getString(R.string.setting_app_label_1);
			this.secondApp[1] = resources.getString(R.string.setting_app_label_2);
			this.thirdApp[1] = resources.getString(R.string.setting_app_label_3);
			this.itemIcons[0] = resources.getDrawable(R.drawable.setting_app_icon_1);
			this.itemIcons[1] = resources.getDrawable(R.drawable.setting_app_icon_2);
			this.itemIcons[2] = resources.getDrawable(R.drawable.setting_app_icon_3);
		} else {
			this.firstApp[0] = resources.getString(R.string.setting_app_package_4);
			this.secondApp[0] = resources.getString(R.string.setting_app_package_3);
			this.thirdApp[0] = resources.getString(R.string.setting_app_package_5);
			this.firstApp[1] = resources.getString(R.string.setting_app_label_4);
			this.secondApp[1] = resources.getString(R.string.setting_app_label_3);
			this.thirdApp[1] = resources.getString(R.string.setting_app_label_5);
			this.itemIcons[0] = resources.getDrawable(R.drawable.setting_app_icon_4);
			this.itemIcons[1] = resources.getDrawable(R.drawable.setting_app_icon_2);
			this.itemIcons[2] = resources.getDrawable(R.drawable.setting_app_icon_5);
		}
	}

	/**
	 * Opens the class in a new task and suppresses the launcher transition. Any exception from the
	 * transition call is ignored, including a null Launcher.instance.
	 */
	private void launchActivity(final Class clazz) {
		Intent intent = new Intent(this, clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		try {
			Launcher.instance.overridePendingTransition(0, 0);
		} catch (Exception e) {}
	}
	
	/**
	 * Dispatches on the clicked view's id. Most branches start an activity and then cancel the
	 * launcher's transition animation, ignoring any exception from that call.
	 */
	@Override
	public void onClick(View view) {
		final int id = view.getId();
		// Marking the guide as clicked makes the next onResume hide the guide badge.
		if (R.id.setting_guide_layout == id) {
			// goto guide activity
			this.launchActivity(GuidePagerActivity.class);
	        // mark guide clicked
	        LauncherPreferences.markGuideClicked(getApplicationContext());	                        
		} else if (R.id.setting_app_lock_layout == id) {
			launchActivity(AppLockSettingActivity.class);
		} else if (R.id.setting_make_shortcut_layout == id) {
			// Does nothing unless the launcher and its workspace exist. This screen finishes and
			// the launcher leaves the all-apps view before the shortcut screen opens; the boolean
			// extra marks the request as coming from this screen.
			Launcher launcher = Launcher.instance;
			if (launcher != null) {
				if (launcher.getWorkspace() != null) {
					this.finish();
				    if (launcher.isAllAppsVisible()) {
				    	launcher.showWorkspace(true);
				    }
					// goto shortcut making activity
					Intent intent = new Intent(this, CreateShortcutActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// set flag for making shortcut
					intent.putExtra("privinex_is_from_settingactivity", true);
					startActivity(intent);
					try {
						Launcher.instance.overridePendingTransition(0, 0);
					} catch (Exception e) {}
				}
			}
		} else if (R.id.setting_theme_setting_layout == id) {
			// goto homee setting activity
			Intent intent = new Intent();			
			// Reachable only when onCreate found a launcher workspace, since only then does this
			// row get the listener.
			intent = new Intent(this, HomeeSettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			try {
				Launcher.instance.overridePendingTransition(0, 0);
			} catch (Exception e) {}
		} else if (R.id.setting_loksc_layout == id) {
			launchActivity(LockSettingActivity.class);
		} else if (R.id.setting_sys_layout == id) {
			launchActivity(SystemSettingActivity.class);
		} else if (R.id.setting_font_layout == id) {
			// goto homee theme web activity
			Intent intent = new Intent(this, ThemeStoreWebActivity.class);
			// The page URL comes from a string resource and is passed to the web screen as an
			// extra.
			final String url = this.getResources().getString(R.string.homee_theme_web_font);
			intent.putExtra("privinex_homee_theme_web_url", url);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		    try {
		        Launcher.instance.overridePendingTransition(0, 0);
		    } catch (Exception e) {}	
		} else if (R.id.setting_report_layout == id) {
			// goto mail activity
			final Resources resources = this.getResources();
			// The subject carries the inquiry id from the device report; the file content is the
			// report body followed by a workspace layout description.
			DeviceInfoReport devInfo = new DeviceInfoReport(this.getApplicationContext(), new DeviceUuid(this.getApplicationContext()));
			String sub = resources.getString(R.string.homee_report_mail_subject, devInfo.getInquiryId());
			String body = devInfo.buildReport(this, this.getPackageName());
			String contents = body + "\n" + Utilities.describeWorkspaceLayout();
				
			try {
				// The report goes to information.txt at the root of external storage; the stream
				// is closed in finally even when the write throws.
				File dir = Environment.getExternalStorageDirectory();
				File infoFile = new File(dir, "information.txt");
				FileOutputStream fileOutputStream = new FileOutputStream(infoFile);
				String filePath = dir + "" + File.separator + "information.txt";
				// This field is static and assigned only after the file opens. If opening or
				// writing the file fails, it is cleared.
				infoFilePath = filePath;
				
		        try {
		            fileOutputStream.write(contents.getBytes());
		        } finally {
		            fileOutputStream.close();
		        }
		        
			} catch(Exception e) {
				infoFilePath = null;
			}
			// Recipient and subject come from string resources whether or not the file was
			// written.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// set address
			String address = resources.getString(R.string.homee_report_mail_address);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
			// set subject
			intent.putExtra(Intent.EXTRA_SUBJECT, sub);				
			// With no file, the mail text is the body alone. With a file, the file is attached and
			// the text holds a short summary; any exception while building it falls back to the
			// body text.
			if ((infoFilePath == null) || (infoFilePath.length() == 0)) {
				intent.putExtra(Intent.EXTRA_TEXT, body);
			} else {
				try {
					Uri  uri = Uri.fromFile(new File(infoFilePath));
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					//Get homeapp info
					String home = Utilities.getDefaultHomePackage(this);
					// The label is the default home package, replaced by fixed labels for a legacy
					// device, a null package or an empty package name, checked in that order.
					String executeButton = home;
					if (LauncherApplication.isLegacyAlcatelDevice()) {
						executeButton = "Specific-Deveice";
					} else if (home == null) {
						executeButton = "Non-Default";
					} else if (home.length() == 0) {
						executeButton = "Homee-Default";
					}
					String modelName = "";
					String mailVersion = "";
					String osVersion = "";
					String selectedTheme = "";
					modelName = resources.getString(R.string.homee_report_device_model_name);
					osVersion = resources.getString(R.string.homee_report_device_os_version_name);
					selectedTheme = resources.getString(R.string.homee_report_device_theme_name);
					mailVersion = resources.getString(R.string.homee_report_mail_version_name);
					// The theme name drops its package prefix; for example,
					// "com.privinex.homee.themepack.abc" becomes "abc".
					String summary = "・" + modelName + ":" + Build.MODEL + "\n"  + "・" + mailVersion + ":" + Utilities.getVersionName(this) 
							+ "\n"  + "・" + osVersion + ":" + Build.VERSION.RELEASE + "\n"  + "・" + selectedTheme + ":"   
							+ Utilities.getThemeName(this.getApplicationContext()).replace("com.privinex.homee.themepack.", "") 
							+ "\n" + "・"+ resources.getString(R.string.homee_report_execute_button) +":" + executeButton + "\n+++++++++++++++++++++ \n\n";
					intent.putExtra(Intent.EXTRA_TEXT, summary);
				} catch (Exception ex) {
					intent.putExtra(Intent.EXTRA_TEXT, body);
				}	
			}
			// Unlike the other branches, this send intent uses FLAG_ACTIVITY_CLEAR_TOP rather than
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			try {
				Launcher.instance.overridePendingTransition(0, 0);
			} catch (Exception e) {}
		} else if (R.id.setting_pda_family_setting_layout == id) {
			// Opens the dialog screen with id 7, an empty title and a message taken from
			// resources.
			Intent intent = new Intent(this, DialogActivity.class);
			intent.putExtra("privinex_homee_dialog_activity_id", 7);
			intent.putExtra("privinex_homee_dialog_title", "");
			intent.putExtra("privinex_homee_dialog_message", this.getResources().getString(R.string.homee_setting_icon_launch_message));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			try {
				Launcher.instance.overridePendingTransition(0, 0);
			} catch (Exception e) {}
	    } else if (R.id.setting_theme_icon_layout == id) {			
			// goto theme activity
			Intent intent = new Intent(this, ThemeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("privinex_homee_theme_activity_from", "SettingActivity");
			startActivity(intent);
		    try {
		        Launcher.instance.overridePendingTransition(0, 0);
		    } catch (Exception e) {}	
		    // Runs only while the new label is visible, so a repeat tap just opens the theme
		    // screen. The first tap hides the label and stores the theme as clicked. If the
		    // all-apps tab still shows its own new label, it also hides that label, resets the tab
		    // icon and clears the badge preference.
		    if (this.newLabel != null) {
		    	if (this.newLabel.getVisibility() == View.VISIBLE) {
		    		// set label invisible
			    	this.newLabel.setVisibility(View.GONE);
			    	// mark theme clicked
			        LauncherPreferences.setThemeClicked(getApplicationContext(), true);
		    		
		        	ImageView themeIcon = AppsCustomizeTabHost.getNewLabel();
		        	if (themeIcon != null) {
		        		if (themeIcon.getVisibility() == View.VISIBLE) {
		        			themeIcon.setVisibility(View.GONE);
		        			// reset all apps theme icon
			                Launcher launcher = Launcher.instance;
			                launcher.updateAllAppsThemeIcon(false, 
			                		R.drawable.ic_tab_theme_new, R.drawable.ic_tab_theme_new_pressed,
			                		0);
			                // update needs
			                LauncherPreferences.setThemeNeedsBadge(getApplicationContext(), false);
		        		}
		        	}
		    	}
		    }
	    } else if (R.id.setting_pda_icoron_step_layout == id) {
	    	// goto dummy icoron step activity
	    	Intent intent = new Intent(this, StepIcoronActivity.class);
	    	intent.putExtra("privinex_homee_dummy_icoron_from_root", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		    try {
		        Launcher.instance.overridePendingTransition(0, 0);
		    } catch (Exception e) {}	
	    } else if (R.id.new_theme_layout0 == id) {
	    	// open app or its store page
	    	this.openOrInstallApp(this.firstApp[0]);
	    } else if (R.id.new_theme_layout1 == id) {
	    	// open app or its store page
	    	this.openOrInstallApp(this.secondApp[0]);
	    } else if (R.id.new_theme_layout2 == id) {
	    	// open app or its store page
	    	this.openOrInstallApp(this.thirdApp[0]);
	    } else if (R.id.new_theme_layout3 == id) {
			// Opens a fixed web page with ACTION_VIEW; if starting it or the transition call
			// throws, a connection fault toast is shown.
			Uri  uri = Uri.parse("http://apps.example/reco_applist.php?device=android&service=launcher");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
				Launcher.instance.overridePendingTransition(0, 0);
			} catch(Exception e) {
				String connectionFault = getResources().getString(R.string.connection_fault_toast);
          		Utilities.showToast(getApplicationContext(), connectionFault);
			}
		}
	}

	/**
	 * Launches the package when a shortcut for it exists. Otherwise it opens the store page with a
	 * settings referrer, first sending a tagged event when the package matches the
	 * homee_setting_pda_dummy_icoron_name string.
	 */
	private void openOrInstallApp(final String packageName) {
		final Context context = getApplicationContext();
		if (Utilities.hasShortcutForPackage(context, packageName)) {
			// launch app directly
			Utilities.launchPackage(context, packageName);
		} else {
			// open in market
			final Resources resources = this.getResources();
			if (packageName.equals(resources.getString(R.string.homee_setting_pda_dummy_icoron_name))) {
				Utilities.sendBirEvent(this, resources.getString(R.string.dummy_icoron_pda_tag));
			}
			Utilities.openStorePageWithReferrer(context, packageName, "homee_setting");
		}
	}
	
	/**
	 * Shows the view when the flag is false and hides it with GONE when true; GONE also frees the
	 * view's layout space.
	 */
	private static void setViewVisible(final ImageView imageView, final boolean bResource) {
		if (!bResource) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * INVISIBLE hides the four banner views but keeps their space, so the rest of the layout keeps
	 * its position in both states.
	 */
	private void setBannerVisible(final boolean rootVisible) {
		final ImageView imageView = (ImageView)findViewById(R.id.setting_banner_icon_image_view);
		final TextView textView = (TextView)findViewById(R.id.setting_banner_title_text_view);
		final ImageView newLabelImageView = (ImageView)findViewById(R.id.setting_banner_new_label_image_view);
		final TextView warningTextView = (TextView)findViewById(R.id.setting_discount_warning_text_view);
		if (rootVisible) {
			imageView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			newLabelImageView.setVisibility(View.VISIBLE);
			warningTextView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
			textView.setVisibility(View.INVISIBLE);
			newLabelImageView.setVisibility(View.INVISIBLE);
			warningTextView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Returns false only for a list of at least five entries whose first entry parses to 1.
	 * Example: ["1", a, b, c, d] is valid, while ["0", ...], ["x", ...] (caught
	 * NumberFormatException) or a four-entry list is invalid; a non-String first entry fails the
	 * cast and is also invalid.
	 */
	private static boolean isInvalidList(final List list) {
		boolean isInvalid = true;
		try {
			if (list == null) {
				isInvalid = true;
			} else if (list.size() < 5) {
				isInvalid = true;
			} else {
				// get status
				final int status = Integer.parseInt((String)list.get(0));
				if (status == 1) {
					isInvalid = false;
				}
			}
		} catch (Exception e) {
			isInvalid = true;
		}
		return isInvalid;
	}
	
	/**
	 * Posts to the main-thread handler so callers on a background thread never touch views; when
	 * handler is null the banner is dropped.
	 */
	private void showBanner(final List itemExistingList, final Bitmap bitmap) {
		// get values
		final List dataList = itemExistingList;
		// set values in main thread
		if (this.handler != null) {
			final BannerRunnable runnable = new BannerRunnable(this, dataList, bitmap);
			this.handler.post(runnable);
		}
	}
	
	/**
	 * Returns null for a null or malformed URL, any read failure, an OutOfMemoryError, or data
	 * BitmapFactory cannot decode; the stream is closed in finally.
	 */
	static Bitmap downloadBitmap(final String iconUrl) {
		Bitmap icon = null;
		
		if (iconUrl != null) {
			try {
				final URL url = new URL(iconUrl);
				try {
					final InputStream inputStream = url.openStream();
					try {
						icon = BitmapFactory.decodeStream(inputStream);
					} finally {
						inputStream.close();
					}
				} catch (IOException e) {
					icon = null;
				} catch (Exception e) {
					icon = null;
				} catch (OutOfMemoryError e) {
					icon = null;
				}
			} catch (MalformedURLException e) {
				icon = null;
			}
		}		
		return icon;
	}
	
	/**
	 * Makes a blocking GET with a 5-second connect timeout and a 7-second socket read timeout,
	 * handing the new list to the response handler. Every exception is swallowed, so the caller
	 * gets whatever the list holds at that point and must validate it. The connection manager is
	 * shut down in finally, so no connection outlives the call.
	 */
	final List fetchBannerData(final String url) {
		final BasicHttpParams params = new BasicHttpParams();
		final int CONNECTION_TIMEOUT = 5000;
		final int READ_TIMEOUT = 7000;
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
		final DefaultHttpClient httpClient = new DefaultHttpClient(params);
		// create list
		final List dataList = new ArrayList();
		// get data
		final HttpGet request = new HttpGet(url);
		try {
			 httpClient.execute(request, new BannerResponseHandler(this, dataList));
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return dataList;
	}

	/**
	 * Holds the click type, package and URL taken from applyBanner. Type 1 opens the package or
	 * its store page; any other type opens the URL with ACTION_VIEW, and a failure to start it is
	 * ignored. The event is sent before either path.
	 */
	private static class BannerClickListener implements View.OnClickListener
	{
		final SettingActivity activity;
		final int type;
		final String packageName;
		final String url;

		BannerClickListener(SettingActivity activity, int type, String packageName, String url)
		{
			this.activity = activity;
			this.type = type;
			this.packageName = packageName;
			this.url = url;
		}

		@Override
		public void onClick(View view)
		{
			SettingActivity.sendBannerEvent(this.activity);
			if (this.type == 1)
			{
				SettingActivity.openBannerTarget(this.activity, this.packageName);
			}
			else
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try
				{
					this.activity.startActivity(intent);
				}
				catch (Exception e)
				{
				}
			}
		}
	}
}
