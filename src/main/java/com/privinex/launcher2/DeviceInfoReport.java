/*
 * Builds a plain-text support report about the device and this app, with one labelled line per
 * item between a header and a closing row of plus signs. The constructor loads localized labels
 * into static fields and keeps the DeviceUuid used for the inquiry ID. buildReport gathers package
 * data from PackageManager, the OS version and model from Build, install and update dates, free
 * space from two StatFs objects, and JVM memory from Runtime. It adds launcher settings from
 * Utilities and LauncherPreferences, then appends everything in a fixed order. Failed package or
 * ID lookups leave an empty string or a dash in the report, and free-space values that cannot be
 * read stay -1.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.b.a.identity.DeviceUuid;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class DeviceInfoReport {

	/**
	 * Platform line separator, appended after every line of the report including the header and
	 * the closing row.
	 */
	private static final String lineSeparator = System.getProperty("line.separator");

	/**
	 * Set by the constructor and read only in getInquiryId.
	 */
	private DeviceUuid idProvider = null;
	/**
	 * These labels are static, so each constructor call rewrites them for every instance. The
	 * constructor reassigns five of them from resources. The install date, update date and three
	 * memory labels keep these initial values.
	 */
	private static String reportHeader = "+++ お問い合わせ情報 +++";
	private static String inquiryIdLabel = "問い合わせID";
	private static String osVersionLabel = "OSバージョン";
	private static String appVersionLabel = "アプリバージョン";
	private static String deviceModelLabel = "利用端末";
	private static String languageLabel = "言語設定";
	private static String installDateLabel = "インストール日";
	private static String updateDateLabel = "アップデート日";
	private static String freeMemoryLabel = "空きメモリ";
	private static String usedMemoryLabel = "使用メモリ";
	private static String maxMemoryLabel = "MAXメモリ";
	
	/**
	 * Only the header and four labels come from the context's resources, so the language of the
	 * report follows the locale active when the constructor runs.
	 */
	public DeviceInfoReport(Context context, DeviceUuid idProvider) {
		// ラベルを現在のロケールに合った値に初期化
		reportHeader = context.getString(R.string.dir_title_inquiry);
		inquiryIdLabel = context.getString(R.string.label_inquiry_id);
		osVersionLabel = context.getString(R.string.label_os_version);
		appVersionLabel = context.getString(R.string.label_app_version);
		deviceModelLabel = context.getString(R.string.label_device);
		languageLabel = context.getString(R.string.label_language);
		this.idProvider = idProvider;
	}

	/**
	 * Returns the device ID from idProvider. If anything throws, including a NullPointerException
	 * from a null idProvider, it returns the empty string instead.
	 */
	public final String getInquiryId() {
		String inquiryId = "";
		try{
			inquiryId = idProvider.getDeviceId();
		} catch (Exception ex) {}
		return inquiryId;
	}
	
	/**
	 * appPackageName only feeds the app version and source directory. The install and update dates
	 * come from getInstallAndUpdateDates, which queries its own fixed package name.
	 */
	public final String buildReport(Context context, String appPackageName) {

        PackageManager manager = context.getPackageManager();
        PackageInfo info;

        String appVersion = "";
        String appSourceDir = "";
        // If the package is not found, appVersion and appSourceDir stay empty. An empty source
        // directory is later reported as installed on "sd".
        try {
          info = manager.getPackageInfo(
        		  appPackageName
              , PackageManager.GET_META_DATA
              );
          appVersion = info.versionName;
          appSourceDir = info.applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {}

		String inquiryId = getInquiryId();

		String osVersion = android.os.Build.VERSION.RELEASE;
		String deviceModel = android.os.Build.MODEL;

		ArrayList<String> list = DeviceInfoReport.getInstallAndUpdateDates(context);
		String installDate = "-";
		String updateDate = "-";
		// The helper returns either two dates or none, so any size other than 2 leaves both dates
		// as "-".
		if(list.size() == 2) {
			installDate = list.get(0);
			updateDate = list.get(1);
		}
		
		// 外部ストレージの容量情報を読み込み
	    StatFs statInternal = new StatFs(
	            Environment.getExternalStorageDirectory().getAbsolutePath());
	    // 本体(データ領域)の容量情報を読み込み
	    StatFs statExternal = new StatFs(
	            Environment.getDataDirectory().getAbsolutePath());
        // Formats whole megabytes with grouping in the default locale: 3906 becomes "3,906MB" and
        // the unread value -1 becomes "-1MB".
        DecimalFormat df = new java.text.DecimalFormat( "#,###MB" );
	    // 外部ストレージの空き容量を取得
	    long sdCardInfo = -1;
	    // The long getters are used above API 17, and a NoSuchMethodError leaves the value at -1.
	    // Example: 4096-byte blocks with 1,000,000 available give 4 * 1,000,000 / 1024 = 3906 MB.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
	    	try{
	    		sdCardInfo = (statInternal.getBlockSizeLong() / 1024)
	                    * statInternal.getAvailableBlocksLong() / 1024; /** MB */
	    	} catch(NoSuchMethodError ex){
	    		
	    	}
	    } else {
	        // On API 17 and below the same formula uses the int getters.
	        sdCardInfo = (statInternal.getBlockSize() / 1024)
	                * statInternal.getAvailableBlocks() / 1024; /** MB */
	    }		
        
	    boolean isInternalSdAvailable = false;
	    // SD状態を確認
	    String sdStatus = Environment.getExternalStorageState();
	    // Only MEDIA_MOUNTED counts as available. Any other state, including read-only, reports
	    // "利用なし".
	    if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
	    	isInternalSdAvailable = true;
	    } else {
	    	isInternalSdAvailable = false;
	    }
	    
	    // 本体の空き容量を取得
	    long deviceInfo = -1;
	    // Same calculation as above, but for the data directory held in statExternal.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
	    	try{
	    		deviceInfo = (statExternal.getBlockSizeLong() / 1024)
	                    * statExternal.getAvailableBlocksLong() / 1024; /** MB */
	    	} catch(NoSuchMethodError ex){
	    		
	    	}
	    } else {
	        deviceInfo = (statExternal.getBlockSize() / 1024)
	                * statExternal.getAvailableBlocks() / 1024; /** MB */
	    }

        Runtime runtime = Runtime.getRuntime();
        
        // ランタイムから空きメモリを取得
        long free = runtime.freeMemory();
        // The division is done on longs before the float conversion, so 15.7 MB free is printed as
        // "15.0[MB]".
        String freeMemory = String.valueOf((float) (free / 1024L / 1024L)) + "[MB]";
        // ランタイムから合計メモリを取得
        long total = runtime.totalMemory();
        // ランタイムから使用済み＝合計ー空きメモリを取得
        long used = total - runtime.freeMemory();
        // Used memory subtracts a second freeMemory() reading, which can differ from the free
        // value printed above. The result is stored in totalMemory but printed under the
        // used-memory label.
        String totalMemory = String.valueOf((float) (used / 1024L / 1024L)) + "[MB]";
        // ランタイムから最大メモリを取得
        long max = runtime.maxMemory();
        String maxMemory = String.valueOf((float) (max / 1024L / 1024L)) + "[MB]";

        //ホームランチャー取得
        String strHomeLauncher = Utilities.getDefaultHomePackage(context);
        // When LauncherApplication's legacy-device check is true, a fixed placeholder replaces the
        // package name. Otherwise a null result and an empty result each map to their own fixed
        // marker.
        if( LauncherApplication.isLegacyAlcatelDevice() )
        {
        	strHomeLauncher = "Specific-Deveice";
        } else {
        	if (strHomeLauncher == null) {
        		strHomeLauncher = "Non-Default";
        	} else if (strHomeLauncher.length() == 0) {
        		strHomeLauncher = "Homee-Default";
        	}
        
        }
        
        // ロック画面情報取得
        boolean homeIsLock = LauncherPreferences.isLockEnabled(context);
        String strHomeIsLock = homeIsLock ? "ON" : "OFF";

        // 1 maps to Password, 2 to Pattern, and any other value to None.
        int lockType = LauncherPreferences.getLockSecurityType(context);
        String strhomeLockType = "None";
        if(lockType == 1){
        	strhomeLockType = "Password";
        } else if(lockType == 2){
        	strhomeLockType = "Pattern";
        }
        
        //独自壁紙
        boolean customWallpaper = LauncherPreferences.isCustomWallpaper(context);
        String strCustomWallpaper = customWallpaper ? "ON" : "OFF";
        
        //ホーム枚数を取得
        int desktopCount = LauncherPreferences.getDesktopScreenCount(context);
        
        //ライトスライダーが有効
        boolean isLiteSlider = LauncherPreferences.isDesktopScreensOverlay(context);
        String strIsLiteSlider = isLiteSlider ? "ON" : "OFF";        

		//文字列バッファ初期化
		StringBuffer buffer = new StringBuffer();
		
		//タイトル
		buffer.append(reportHeader + lineSeparator);
		
		//問い合わせID
		buffer.append("・" + inquiryIdLabel + ":");
		buffer.append(inquiryId + lineSeparator);
		//インストール日
		buffer.append("・" + installDateLabel + ":");
		buffer.append(installDate + lineSeparator);
		//アップデート日
		buffer.append("・" + updateDateLabel + ":");
		buffer.append(updateDate + lineSeparator);
		//OSバージョン
		buffer.append("・" + osVersionLabel + ":");
		buffer.append(osVersion + lineSeparator);
		//アプリバージョン
		buffer.append("・" + appVersionLabel + ":");
		buffer.append(appVersion + lineSeparator);
		//利用端末
		buffer.append("・" + deviceModelLabel + ":");
		buffer.append(deviceModel + lineSeparator);
		//空きメモリ
		buffer.append("・" + freeMemoryLabel + ":");
		buffer.append(freeMemory + lineSeparator);
		//使用メモリ
		buffer.append("・" + usedMemoryLabel + ":");
		buffer.append(totalMemory + lineSeparator);
		//最大メモリ
		buffer.append("・" + maxMemoryLabel + ":");
		buffer.append(maxMemory + lineSeparator);
		//本体空容量
		buffer.append("・本体空き容量:");
		// deviceInfo was read from the data directory through statExternal.
		buffer.append(df.format( deviceInfo ) + lineSeparator);
		//SDカード有効
		buffer.append("・SDカード利用:");
		buffer.append((isInternalSdAvailable ? "利用あり" : "利用なし") + lineSeparator);
		//SD空容量
		buffer.append("・SD空き容量:");
		buffer.append(df.format(  sdCardInfo ) + lineSeparator);
		//インストール先
		String installStorage = "sd";
		// A source path such as "/data/app/pkg-1.apk" reports "device". Any other path, including
		// an empty one, reports "sd".
		if( appSourceDir.matches("^/data/app/.+") ){
			installStorage = "device";
		}
		buffer.append("・インストール先:");
		buffer.append(installStorage + lineSeparator);
		//ホームランチャー
		buffer.append("・デフォルトホーム:");
		buffer.append(strHomeLauncher + lineSeparator);
		//ロック画面
		buffer.append("・ロック画面:");
		buffer.append(strHomeIsLock + lineSeparator);
		//ロック種別
		buffer.append("・ロック種別:");
		buffer.append(strhomeLockType + lineSeparator);
		//独自壁紙
		buffer.append("・独自壁紙:");
		buffer.append(strCustomWallpaper + lineSeparator);
		//ホーム枚数
		buffer.append("・ホーム枚数:");
		// The int count is concatenated with the separator, so it prints in plain decimal.
		buffer.append(desktopCount + lineSeparator);
		//LiteSliderのON・OFF状態
		buffer.append("・LiteSlider:");
		buffer.append(strIsLiteSlider + lineSeparator);
		//言語設定
		buffer.append("・" + languageLabel + ":");
		// Locale.toString gives forms such as "ja_JP".
		buffer.append(Locale.getDefault().toString() + lineSeparator);
		//終点
		buffer.append("+++++++++++++++++++++" + lineSeparator);
		
		//文字列を返す
		return buffer.toString();
	}
	
    /**
     * Always queries "com.privinex.launcher2" and returns its first-install and last-update times
     * as Date.toString text in that order. Any exception returns an empty list, which buildReport
     * shows as "-".
     */
    private static ArrayList<String> getInstallAndUpdateDates(Context context) {
        ArrayList<String> dates = new ArrayList<String>();
		//インストール日とアップデート日取得
		PackageInfo packageInfo = null;
		String packageName = "com.privinex.launcher2";
        try {
			packageInfo = context.getPackageManager()
			        .getPackageInfo(packageName, PackageManager.GET_META_DATA);
		} catch (Exception e) {
			return dates;
		}
		//システムミリ秒からDateに変換
		Date installTime = new Date(packageInfo.firstInstallTime);
		Date updateTime = new Date(packageInfo.lastUpdateTime);
		//デフォルトのToString(Date)
		dates.add(String.valueOf(installTime));
		dates.add(String.valueOf(updateTime));
        return dates;
    }
}
