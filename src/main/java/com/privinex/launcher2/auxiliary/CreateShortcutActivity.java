package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick launcher apps and broadcasts an install-shortcut request for each one
 * checked. The lists below are filled in one pass, in sorted app order.
 */
public class CreateShortcutActivity extends Activity {

	/**
	 * Holds the most recently created instance so the cancel listener can reach it.
	 */
	private static Activity activeActivity = null;
	private PackageManager packageManager;
	/**
	 * labels, intents and checkedStates each get one entry per listed app, at the same index.
	 */
	List labels = new ArrayList();
	List intents = new ArrayList();
	List checkedStates =  new ArrayList();
	List icons = new ArrayList();
	TextView countText;
	Button okButton;
	private List items = new ArrayList();
	Map checkedItems = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeActivity = this;

		packageManager = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// A RuntimeException from the query leaves apps null and falls through to the toast.
		List apps = null;
		try {
			apps = packageManager.queryIntentActivities(mainIntent, 0);
		} catch (RuntimeException e) {
			
		}
		
		if (apps != null) {
			// Sorting before loading fixes the index that the lists and the adapter rows share.
			Collections.sort(apps,new ResolveInfo.DisplayNameComparator(packageManager));
			if( loadApps(apps) ) {
				buildView();
				return;
			}
		}

		// Reached when the query failed or no app passed the filters in loadApps; no layout is set
		// on this path.
		Toast toast = Toast.makeText(getApplicationContext(), "No Such Apps", Toast.LENGTH_SHORT);
		toast.show();
		finish();
	}
	
	static Activity getActiveActivity() {
		return activeActivity;
	}
	
	private void buildView() {
		// Layoutファイルから、レイアウトを生成
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.create_shortcut_layout, (ViewGroup)findViewById(R.id.layout_root),false);

		countText = (TextView)view.findViewById(R.id.nexus_visible_num_text);
		ListView listView = (ListView)view.findViewById(R.id.check_list);
		Button cancel = (Button)view.findViewById(R.id.cancel_btn);
		okButton = (Button)view.findViewById(R.id.create_btn);
		
		okButton.setEnabled(false);
		cancel.setOnClickListener(new CreateShortcutActivity$1(this));

		okButton.setOnClickListener(new CreateShortcutActivity$2(this));
		
		
		CreateShortcutActivity$IconTitleCheckAdapter adapter = new CreateShortcutActivity$IconTitleCheckAdapter(this,this,R.layout.create_shortcut_listrow);
		
		for(int index = 0 ; index < items.size() ; index++ ) {
			adapter.add(items.get(index));
		}
		listView.setAdapter(adapter);
	
		setContentView(view);
	}
	
	/**
	 * Skips this package and any app whose label is empty. Returns true when at least one label
	 * was added.
	 */
	private boolean loadApps(List apps) {
		Drawable icon = null;
		
		for(int index=0, nbApps=apps.size() ; index < nbApps ; ++index) { 
		    ResolveInfo app = (ResolveInfo)apps.get(index);
		    String pkgName = app.activityInfo.packageName;
		    
		    String itemName = null;
			// 自身は除外
		    if (pkgName.equals(this.getPackageName())) {
		    	continue;
		    }
		    else {
		    	 itemName = app.loadLabel(packageManager).toString();
				 if( itemName.length() <= 0) {
					 continue;
				 }
		    }
			
			labels.add(itemName);
			ComponentName componentName = new ComponentName(app.activityInfo.applicationInfo.packageName,app.activityInfo.name);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(componentName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intents.add( intent );
			checkedStates.add(false);
			Boolean checkedFlag = new Boolean(false);
			try {
				icon = packageManager.getApplicationIcon(pkgName);
				icons.add(icon);
				ShortcutAppInfo shortcutAppInfo = new ShortcutAppInfo(this,itemName,icon,checkedFlag);
				items.add(shortcutAppInfo);
			//アプリアイコンが見つからなければスルー
			} catch (PackageManager.NameNotFoundException e) {
			} catch (Resources.NotFoundException e) {
			
			//アプリアイコンの生成に失敗したらガベージコレクション回してリトライ
			} catch (java.lang.OutOfMemoryError e) {
		    	System.gc();
		    	try {
		    		icon = packageManager.getApplicationIcon(pkgName);
		    		icons.add(icon);
		    		ShortcutAppInfo shortcutAppInfo = new ShortcutAppInfo(this,itemName,icon,checkedFlag);
		    		items.add(shortcutAppInfo);
				}catch(java.lang.OutOfMemoryError e2) {
					// A second OutOfMemoryError leaves this app without an icon or a row.
					System.gc();				
				} catch (PackageManager.NameNotFoundException e2) {
				}
		    }
			// An app whose icon failed has no row, so it leaves the lists that share the row index.
			if (items.size() < labels.size()) {
				labels.remove(labels.size() - 1);
				intents.remove(intents.size() - 1);
				checkedStates.remove(checkedStates.size() - 1);
			}
		}
		
		if( labels.size() <= 0 ) {
			return false;
		}
		return true;
	}
	
	

    // 特定端末では終了時にガベージコレクションを回す
    @Override
    protected void onPause() {
    	super.onPause();
    	
		// Only when the activity is really closing, not on every pause.
		if(isFinishing() && isSc04eDevice() ) {
			System.gc();
		}
    }
    /**
     * True only when Build.MODEL exactly equals a listed model; the comparison is case-sensitive.
     * StepIcoronActivity also calls it.
     */
    public static boolean isSc04eDevice() {
		boolean ret = false;
		ArrayList testList = new ArrayList();
		testList.add("SC-04E");
		int size = testList.size();
		for(int i=0;i<size; i++) {
			String targetModel = (String) testList.get(i);
			if (Build.MODEL.equals( targetModel )) {
				ret = true;
				break;
			}
		}
		
		return ret;
    }
}
