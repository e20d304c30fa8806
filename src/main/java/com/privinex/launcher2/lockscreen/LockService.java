/*
 * Registers a LockReceiver for boot, screen-off and screen-on broadcasts while the service lives,
 * and turns each start intent into a lock decision. handleIntent first finds which app answers the
 * home intent; if another launcher is the default it clears lockEnabled and stops the service.
 * Otherwise it rereads the lock preferences, lets the static skipScreenEvent swallow the first
 * screen event after boot, and, when no call is off hook, calls LockUtil.lockIfNeeded followed by
 * resetViews. onDestroy starts the service again while lockEnabled holds, and onStartCommand
 * returns START_STICKY.
 */
package com.privinex.launcher2.lockscreen;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.privinex.launcher2.LauncherApplication;
import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.Utilities;

import java.util.List;

public class LockService extends android.app.Service {
	
	/** ロック画面をコントロールするレシーバ。 */
	private LockReceiver receiver = null; 
	/** ロック画面が有効かどうかを示すフラグ。 */
	private boolean lockEnabled = true;
	/** ロック画面を安全にするかどうかのフラグ。 */
	private boolean secureLock = false; 
	/** 次のスクリーンロック（スクリーンオン/オフ）を無視するかどうかを示すフラグ */	
	private static boolean skipScreenEvent = false;
	
	/**
	 * （引数なしの）コンストラクタ。
	 */
	public LockService(){
		super();
	}
	
	/**
	 * サービスが動作中かどうか調べる。
	 * @param context 有効なコンテキスト。
	 * @return 動作中ならtrue, そうでなければfalse。
	 */ 
	public static boolean isServiceRunning(Context context) {
		// Returns false for a null context, a null manager, or a null or empty list; otherwise
		// scans every running service, and an entry whose info or component is null throws a
		// NullPointerException that is caught so the scan moves on.
		if (context != null) {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (manager != null) { 
				List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
				if(services != null){
					final int size = services.size(); 
					if (size == 0) {
						return false;
					}
					// The name is matched as a literal string, so moving or renaming this class
					// stops the check from finding it.
					String myClassName = "com.privinex.launcher2.lockscreen.LockService";
					for (int i = 0; i < size; ++i ) {
						try{
							ActivityManager.RunningServiceInfo serviceInfo = services.get(i);
							String serviceClassName = serviceInfo.service.getClassName();
							if (serviceClassName.equals(myClassName)) {
								return true;
							}
						}catch(NullPointerException npe){
							continue;
						}
					}
				}
			}
		}
		return false; 
	}

	/**
	 * バインドは提供しないので null を返す。
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * サービスが作成される過程で呼び出される。
	 * ブロードキャストレシーバのフィルタ設定に関する処理。
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		Utilities.sendCrashReport(this);
		
		IntentFilter filter = new IntentFilter();
		// 高めの優先順位でイベントを受ける
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(Intent.ACTION_BOOT_COMPLETED);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		receiver = new LockReceiver();
		try{				
			// Registration is tried on the application context first and falls back to the service
			// context; a second failure is swallowed, so the service can keep running with no
			// receiver.
			getApplicationContext().registerReceiver(receiver, filter);
		}catch (Exception e){							
			try{
				registerReceiver(receiver, filter);
			}catch (Exception e2){
			}
		}
	}

	/**
	 * サービスが破棄される過程で呼び出される。
	 * ロックが有効ならサービスを再開する。
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try{				
			// Unregistering mirrors the registration order, and exceptions, such as the one thrown
			// for a receiver that was never registered, are swallowed.
			getApplicationContext().unregisterReceiver(receiver);
		}catch (Exception e){							
			try{
				unregisterReceiver(receiver);
			}catch(Exception e2){
			}
		}
		
		stopSelf();
		// lockEnabled starts true and is cleared by handleIntent when another home app is the
		// default, so only then is the service left stopped instead of being started again.
		if(lockEnabled){
			try{				
				startService(new Intent(getApplicationContext(), this.getClass()));
			}catch(Exception e){
				try{
					startService(new Intent(this, this.getClass()));
				}catch(Exception e2){
				}
			}
		}
	}

	/**
	 * サービスが開始されるとき呼び出される。
	 * @see #handleIntent(Intent)
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		handleIntent(intent);
	}

	/**
	 * サービスが実行されるとき呼び出される。
	 * @see #handleIntent(Intent)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// START_STICKY has the system recreate the service after it is killed; the intent it then
		// passes can be null, which handleIntent ignores.
		return START_STICKY;
	}

	/**
	 * インテントを処理する。
	 * @param intent インテント。
	 */
	private void handleIntent(Intent intent){
		// A null intent or action returns before lockEnabled is touched, so a restart keeps the
		// previous value.
		if(intent == null) return;
		
		final String action = intent.getAction();
		if(action == null)return;	
		final Context context = getApplicationContext();
		String currentHomePackage = null;
		// The application context is tried only when the service context gives null, which happens
		// when the lookup throws or no default home app is set.
		try{
			currentHomePackage = getHomePackageName(this);	
		}catch(Exception e){
		}
		if(currentHomePackage == null){
			try{
				currentHomePackage = getHomePackageName(context);
			}catch(Exception e){
			}
		}
		// 他のホームアプリが既定になっている場合はサービスを停止する
		if(currentHomePackage != null &&
				currentHomePackage.length() != 0 && !currentHomePackage.equals(getPackageName())){
			lockEnabled = false;
			stopSelf();
			return;
		}

		lockEnabled = LauncherPreferences.isLockEnabled(context);
		secureLock = LauncherPreferences.isLockDialogEnabled(context);
		
		// 起動時
		if(Intent.ACTION_BOOT_COMPLETED.equals(action)){
			// 初期化時の初期イベントは無効にする
			skipScreenEvent = true;
		}
		else if(Intent.ACTION_SCREEN_OFF.equals(action)){
			// 起動時のON/OFFをスキップ
			if(skipScreenEvent){
				// skipScreenEvent is static, so it is shared across service instances, and it
				// consumes exactly one screen event, on or off, after boot.
				skipScreenEvent = false;
				return;
			}
			
			Context ctx = getApplicationContext();
			LockUtil util = LockUtil.getInstance();
			
			// The top activity is saved only for a secure lock, once with each context, and each
			// failure is ignored on its own.
			if(secureLock){					
				try{
					LockUtil.saveTopActivityName(ctx);		
				}catch (Exception e) {
					
				}
				try {
					LockUtil.saveTopActivityName(this);
				}catch(Exception e){
					
				}
			}
			
			TelephonyManager telephonymanager = null;
			try{				
				telephonymanager = (TelephonyManager)ctx.getSystemService(Service.TELEPHONY_SERVICE);
			}catch(Exception e){}
			if(telephonymanager == null){
				try{						
					telephonymanager = (TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE);
				}catch(Exception e){
					// If the fallback lookup throws, the screen-off event ends here without
					// locking.
					return;
				}
			}
			if(telephonymanager != null){			
				// CALL_STATE_OFFHOOK means a call is active, and no lock is applied during a call.
				if(telephonymanager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK){
					if(lockEnabled){
						// Screen-off always passes true, whatever secureLock holds; screen-on
						// passes false for a secure lock and true otherwise.
						util.lockIfNeeded(ctx, true);
						applyLock();
					}
				}
			}
		}else if(Intent.ACTION_SCREEN_ON.equals(action)){
			// 起動時のON/OFFをスキップ
			if(skipScreenEvent){
				skipScreenEvent = false;
				return;
			}

			Context ctx = getApplicationContext();
			
			TelephonyManager telephonymanager = null;
			
			try{				
				telephonymanager = (TelephonyManager)ctx.getSystemService(Service.TELEPHONY_SERVICE);
			}catch(Exception e){
			}
			if(telephonymanager == null){
				telephonymanager = (TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE);
			}
			
			if(telephonymanager != null){
				if(telephonymanager.getCallState() != TelephonyManager.CALL_STATE_OFFHOOK){
					if(lockEnabled){						
						if(secureLock){
							final LockUtil util = LockUtil.getInstance();
							util.lockIfNeeded(ctx, false);
						}else{
							LockUtil.getInstance().lockIfNeeded(ctx, true);
						}
						applyLock();
					}
				}
			}
		}
	}
	
	/**
	 * ホームアプリケーションのパッケージ名を取得。
	 * @param context 有効なコンテキスト
	 * @return ホームアプリケーションのパッケージ名。既定が未選択ならnull、このアプリなら空文字。
	 */
	private static String getHomePackageName(Context context){
		// For devices the application marks as legacy, the lookup is skipped and "" is returned,
		// which handleIntent treats as this launcher.
		if(LauncherApplication.isLegacyAlcatelDevice()){
			return "";
		}
		// ResolverActivity is the platform chooser that answers the home intent when no default is
		// set, so it maps to null.
		final String SPECIAL_CHALLENGE_PACKAGE = "com.android.internal.app.ResolverActivity";

		final PackageManager packageManager;
		try{
			packageManager = context.getPackageManager();
			if(packageManager == null){
				return "";
			}
		}
		catch (Exception e){
			return "";
		}

		final Intent homeIntent = new Intent(Intent.ACTION_MAIN);  
		homeIntent.addCategory(Intent.CATEGORY_HOME);

		final ResolveInfo resolveInfo;
		try{
			// With flags 0, resolveActivity returns the default home activity or, when none is
			// set, the chooser.
			resolveInfo = packageManager.resolveActivity(homeIntent, 0);
			if(resolveInfo == null){
				return "";
			}
		}
		catch (SecurityException se){
			return "";
		}
		catch (Exception e){
			return "";
		}

		final ActivityInfo mInfo = resolveInfo.activityInfo;
		final String resolveInfoName = mInfo.name;
		String currentHomePackage;
		if (resolveInfoName.equals(SPECIAL_CHALLENGE_PACKAGE)){
			currentHomePackage = null;
		} else if(resolveInfoName.equals(context.getPackageName() + ".Launcher")){
			currentHomePackage = "";
		} else{
			currentHomePackage = mInfo.packageName;
		}
		return currentHomePackage;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * ロック状態をView(クラス)に適用。
	 */
	private void applyLock(){
		LockUtil.getInstance().resetViews(getApplicationContext());
	}
}
