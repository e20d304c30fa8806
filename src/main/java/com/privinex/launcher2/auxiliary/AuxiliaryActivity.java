/*
 * Starts a mail app, either the one saved in LauncherPreferences or one the user picks from a
 * dialog. onCreate first tries the saved package and finishes if it starts. Otherwise it loads
 * known activity class names from string resources and queries PackageManager for every
 * ACTION_MAIN activity. collectMatchingApps keeps the exact class-name matches in three parallel
 * lists: labels, launch intents and icon items. onCreateDialog shows the items through
 * IconTitleAdaper and starts the intent at the tapped row's index, so the three lists must stay
 * aligned. A failed query or no match shows a toast and finishes.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 補助アプリ起動選択ダイアログの実装
 */

public class AuxiliaryActivity extends Activity {
	
	/** 既知アプリの数 */
	private int mKnownAppCount = -1;
	/** 既知アプリのクラス名 */
	private List mKnownActivityNames = new ArrayList();;
	/** ラベル */
	private List mAppLabels = new ArrayList();;
	/** ランチパッド 起動用 インテント */
	List mLaunchIntents = new ArrayList();;
	/** Adapterに渡す情報 */
	private List mAppItems = new ArrayList();
	/** PackageManager */
	private PackageManager mPackageManager;
    /**
     * Held so the anonymous click listener in onCreateDialog can finish this activity.
     */
    Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		
		/** 選択したメールアプリ が 端末に入っていたら 起動する */
		if(launchPackage()){
			// The saved mail app started, so no chooser is needed.
			finish();
			return;
		}
			
		/** 選択したメールアプリ が 端末に入っていなかったら 検索する */
		
		// 既知アプリ情報の設定
		Resources res = getResources(); 
		// Each entry is later compared by exact string equality with a resolved activity's class
		// name; package names are not compared.
		mKnownActivityNames.add(res.getString(R.string.gmail_class_name));
		mKnownActivityNames.add(res.getString(R.string.googlemail_class_name));
		mKnownActivityNames.add(res.getString(R.string.k9mail_class_name));
		mKnownActivityNames.add(res.getString(R.string.mail_de_class_name));
		mKnownActivityNames.add(res.getString(R.string.outlook_class_name));
		mKnownActivityNames.add(res.getString(R.string.android_standard_mailer_class_name_a));
		mKnownActivityNames.add(res.getString(R.string.android_standard_mailer_class_name_b));
		mKnownActivityNames.add(res.getString(R.string.android_standard_mailer_class_name_c));
		mKnownActivityNames.add(res.getString(R.string.android_standard_mailer_class_name_d));
		mKnownActivityNames.add(res.getString(R.string.android_standard_mailer_class_name_e));
		// collectMatchingApps loops up to this count, so it must be set before that call.
		mKnownAppCount = mKnownActivityNames.size();
		
		mPackageManager = getPackageManager();
		// With no category and flags 0, the query returns every activity whose filter declares
		// ACTION_MAIN, not only launcher entries; the class-name match narrows it.
		Intent intent = new Intent ( Intent.ACTION_MAIN, null);
		List<ResolveInfo> appListInfo;
		
		try{
			// パッケージマネージャからアプリ情報を取得する
			appListInfo = mPackageManager.queryIntentActivities ( intent, 0 );
		}catch(Exception e){ 
			// Any exception from the query ends the activity with the failure toast instead of
			// showing an empty dialog.
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.failed_message), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
	
		//アプリ情報が存在しない場合
		if (null == appListInfo) { 
			Toast.makeText(getApplicationContext(), "No Such Apps",
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		//アプリ情報が存在する場合
		else if (collectMatchingApps(appListInfo)){
			try {
				// showDialog(0) makes the framework call onCreateDialog; a BadTokenException only
				// shows a toast, and this branch does not finish the activity.
				showDialog(0);
			} catch (WindowManager.BadTokenException e) {
				Toast.makeText(getApplicationContext(), "No Such Apps",
						Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(getApplicationContext(), "No Such Apps",
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}
	
	/**
	 * パッケージで設定されたメールアプリを起動する。
	 */
	private boolean launchPackage(){
		// Returns true only when the stored package differs from the noset string and starting its
		// launch intent throws nothing; any exception returns false, so onCreate falls back to the
		// chooser.
		Context c = getApplicationContext();
		String packageName = LauncherPreferences.getCustomMailerIconApp(c);
		if(!packageName.equals(getResources().getString(R.string.noset))){
			PackageManager pm = getPackageManager();
			try {
				Intent intent= pm.getLaunchIntentForPackage(packageName);
				startActivity(intent);
		        return true;
			}catch(Exception e) {
				return false;
			}
		}
		return false;
	}
	 /**
	  * インストールされているアプリのうちメールアプリを検索
	  */
	private boolean collectMatchingApps( List<ResolveInfo> appListInfo ) {
		boolean foundMailApp = false;
		
		// 既知のメールアプリとマッチング
		final int iCntConf = appListInfo.size();
		
		// Example: if three resolved activities match and the second one's icon fails to load, its
		// label and intent are rolled back, leaving two aligned entries at indices 0 and 1 in each
		// list.
		for ( int i=0; i < iCntConf; i++ ) {
			ResolveInfo resInf = appListInfo.get( i );

			// クラス名比較
			String activity_name = resInf.activityInfo.name;
			boolean isMatched= false;
			for( int j = 0; j < mKnownAppCount; j++ ) {
				String knownActivityName = (String)mKnownActivityNames.get( j );
				if( activity_name.equals( knownActivityName ) ) {
					isMatched = true;
					break;
				}
			}

			if( isMatched ) {
				
				// The label is loaded once and used both for the list and for the dialog row item.
				String appLabel = resInf.loadLabel(mPackageManager).toString();
				mAppLabels.add( appLabel );
				
				//ランチャパッドに登録するアプリのアクティビティを設定
				ComponentName componentName 
						= new ComponentName( resInf.activityInfo.applicationInfo.packageName, resInf.activityInfo.name );
				// The intent names the exact package and class, with NEW_TASK and
				// RESET_TASK_IF_NEEDED set.
				Intent app_intent= new Intent( Intent.ACTION_MAIN );
				app_intent.addCategory( Intent.CATEGORY_LAUNCHER );
				app_intent.setComponent( componentName );
				app_intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
				mLaunchIntents.add( app_intent );
				
				// アイコンもロードする
				try {
					// The item is appended last, so a failure while loading the icon can undo the
					// two earlier appends.
					AuxiliaryAppInfo item = new AuxiliaryAppInfo(this, appLabel,mPackageManager.getApplicationIcon( resInf.activityInfo.packageName));
					mAppItems.add(item);
				}catch(Exception e) {
					// Removing the entries just appended keeps mAppLabels, mLaunchIntents and
					// mAppItems the same length and order.
					mAppLabels.remove( mAppLabels.size() - 1 );
					mLaunchIntents.remove( mLaunchIntents.size() - 1 );
				}
			}
		}
		//メールアプリが存在した場合にtrueを返す
		return (mAppLabels.size() > 0) ? true : foundMailApp;
	}
	
	 
	/**
	 * Builds the chooser by putting every collected item into the adapter in order and wrapping
	 * the list in an AlertDialog that closes on an outside touch and reports cancellation to
	 * AuxiliaryCancelListener.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		LayoutInflater injFlater = LayoutInflater.from( this );
		View v = injFlater.inflate( R.layout.c_listitem_aux_dialog, (ViewGroup) findViewById( R.id.lyo_root_aux_dialog ), false );
		
		ListView listView = (ListView)v.findViewById( R.id.lst_aux_dialog );
		
		IconTitleAdaper adapter = new IconTitleAdaper(this, R.layout.aux_row);
		
		final int iCntMailApp = mAppItems.size();
		// Items are added in collection order, so a row's position equals its index in
		// mLaunchIntents.
		for( int i=0; i < iCntMailApp; i++ ) {
			adapter.add((AuxiliaryAppInfo)mAppItems.get(i));
		}
		
		listView.setOnItemClickListener (
				new AdapterView.OnItemClickListener() {
					// 補助アプリのランチエラーはここでキャッチ
					@Override
					public void onItemClick( AdapterView parent, View view, int position, long id ) {
						try {
							// position indexes mLaunchIntents directly, which relies on the
							// alignment kept by collectMatchingApps.
							startActivity( (Intent)mLaunchIntents.get(position) );
							mActivity.finish();
					        // Suppresses the transition animation.
					        overridePendingTransition(0,0);
					        return;
						}catch( Exception e ) {
							// A failed launch only shows a toast; the dialog and the activity stay
							// open so another row can be picked.
							Toast.makeText(getApplicationContext(), "ERROR", Toast.LENGTH_SHORT).show();
						}
					}
				}
		);
		
		listView.setAdapter( adapter );

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.select_mail_app));
		builder.setView( v );
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside( true );
		alertDialog.setOnCancelListener(new AuxiliaryCancelListener( this ) );
		
		return alertDialog;
	}
	
	/**
	 * 条件を満たす場合はPause時にGCを実行する
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if( CreateShortcutActivity.isSc04eDevice() ) {
			// GCをPauseのタイミングで実行
			System.gc();
		}
	}
	
	/**
	 * アイコンとタイトルを表示するアダプタ
	 */
	
	class IconTitleAdaper extends ArrayAdapter {
        private LayoutInflater mInflater;
        private int mLayout;
        /**
         * Keeps the same items as the ArrayAdapter's own list; getView reads rows from here by
         * position.
         */
        private ArrayList iconTitleList = new ArrayList();
        
        /**
         * The raw ArrayAdapter add(Object) is overridden to cast and forward to
         * add(AuxiliaryAppInfo), so every add updates both lists; any other object type throws
         * ClassCastException.
         */
        public void add(Object object) {
            add((AuxiliaryAppInfo)object);
        }
        public IconTitleAdaper(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = textViewResourceId;
        }
        
        /**
         * Ui設定を行う。
         */
        
        public View getView(int position, View convertView, ViewGroup parent) {
            final ShortcutItemHolder holder;
            // A new row is inflated only when none is recycled; its TextView and ImageView are
            // cached in a ShortcutItemHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                final View v = mInflater.inflate(mLayout, null);
                TextView tv = (TextView) v.findViewById(R.id.title);
            	ImageView iv = (ImageView)v.findViewById(R.id.icon);
                
                holder= new ShortcutItemHolder();
                holder.title= tv;
                holder.icon= iv;
                
                v.setTag(holder);
                convertView = v;
            } else {
                holder= (ShortcutItemHolder) convertView.getTag();
            }
            
            AuxiliaryAppInfo info = (AuxiliaryAppInfo)iconTitleList.get(position);
            holder.title.setText(info.getLabel());
            // 現行のSDKバージョンに応じて処理を分岐させます
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            	holder.icon.setBackgroundDrawable(info.getIcon());
            }else {
                holder.icon.setBackground(info.getIcon());
            }
            
            return convertView;
        }
        
        public void add(AuxiliaryAppInfo resolveInfo) {
        	// Appends to both the superclass list and iconTitleList so counts and positions match.
        	super.add(resolveInfo);
        	iconTitleList.add(resolveInfo);
        }

    }
}
