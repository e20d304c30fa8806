/*
 * Lists launchable apps with icons and check boxes so the user can pick up to ten, then broadcasts
 * one install-shortcut intent per checked app and closes. onCreate queries launcher activities,
 * sorts them by display name, and calls loadApps. loadApps fills four parallel lists (labels,
 * intents, checkedStates, icons) plus the row items, all indexed by the same row position.
 * buildView hands the items to IconTitleCheckAdapter, whose row listeners write checkedStates and
 * checkedItems and call setCount to update the counter text and the OK button.
 * SendShortcutsClickListener reads the lists back by that same index.
 */
package com.privinex.launcher2.auxiliary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateShortcutActivity extends Activity {

	/**
	 * Set in onCreate so the cancel listener can reach the last created instance through
	 * getActiveActivity; being static, it outlives the instance that set it.
	 */
	private static Activity activeActivity = null;
	private PackageManager packageManager;
	/**
	 * labels, intents, checkedStates and icons hold one entry per shown row at the same index;
	 * loadApps trims the first three when an icon load fails, and icons only gains an entry when a
	 * row item is created.
	 */
	List labels = new ArrayList();
	List intents = new ArrayList();
	List checkedStates =  new ArrayList();
	List icons = new ArrayList();
	TextView countText;
	Button okButton;
	private List items = new ArrayList();
	/**
	 * Keys are the positions of checked rows, so its size is the checked count passed to setCount.
	 */
	Map checkedItems = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeActivity = this;

		packageManager = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Stays null if the query throws, which leads to the toast and finish below.
		List apps = null;
		try {
			apps = packageManager.queryIntentActivities(mainIntent, 0);
		} catch (RuntimeException e) {
			
		}
		
		if (apps != null) {
			// Sorting before loadApps fixes the row order, and with it the index shared by every
			// list.
			Collections.sort(apps,new ResolveInfo.DisplayNameComparator(packageManager));
			// loadApps returns false when no row is left after filtering, for example when this
			// app is the only launchable one.
			if( loadApps(apps) ) {
				buildView();
				return;
			}
		}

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
		
		// OK starts disabled because no row is checked yet; setCount enables it once 1 to 10 rows
		// are checked.
		okButton.setEnabled(false);
		cancel.setOnClickListener(new CancelClickListener(this));

		okButton.setOnClickListener(new SendShortcutsClickListener(this));
		
		
		IconTitleCheckAdapter adapter = new IconTitleCheckAdapter(this,this,R.layout.create_shortcut_listrow);
		
		// Rows are added in items order, so an adapter position equals the index into labels,
		// intents, checkedStates and icons.
		for(int index = 0 ; index < items.size() ; index++ ) {
			adapter.add(items.get(index));
		}
		listView.setAdapter(adapter);
	
		setContentView(view);
	}
	
	private boolean loadApps(List apps) {
		Drawable icon = null;
		
		// Entries for this app itself and entries with an empty label are skipped before any list
		// is touched.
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
			
			// The label, intent and false state are added before the icon load and are removed
			// again below if no row item gets created.
			labels.add(itemName);
			ComponentName componentName = new ComponentName(app.activityInfo.applicationInfo.packageName,app.activityInfo.name);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(componentName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intents.add( intent );
			checkedStates.add(false);
			// checkedFlag only seeds the row item; the live checked state is kept in
			// checkedStates.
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
		    	// On an OutOfMemoryError the icon load is retried once after a collection; if it
		    	// fails again, or the package is gone, no row item is added.
		    	System.gc();
		    	try {
		    		icon = packageManager.getApplicationIcon(pkgName);
		    		icons.add(icon);
		    		ShortcutAppInfo shortcutAppInfo = new ShortcutAppInfo(this,itemName,icon,checkedFlag);
		    		items.add(shortcutAppInfo);
				}catch(java.lang.OutOfMemoryError e2) {
					System.gc();				
				} catch (PackageManager.NameNotFoundException e2) {
				}
		    }
			// An app whose icon failed has no row, so it leaves the lists that share the row index.
			if (items.size() < labels.size()) {
				// Example: after 4 rows, a fifth app whose icon fails leaves labels at 5 and items
				// at 4, so the last label, intent and state are dropped back to 4.
				labels.remove(labels.size() - 1);
				intents.remove(intents.size() - 1);
				checkedStates.remove(checkedStates.size() - 1);
			}
		}
		
		// Only rows that kept their icon count here, since labels was trimmed in step with items.
		if( labels.size() <= 0 ) {
			return false;
		}
		return true;
	}
	
	

    // 特定端末では終了時にガベージコレクションを回す
    @Override
    protected void onPause() {
    	super.onPause();
    	
		// The collection runs only when the activity is closing and isSc04eDevice matches
		// Build.MODEL.
		if(isFinishing() && isSc04eDevice() ) {
			System.gc();
		}
    }
    /**
     * Returns true only when Build.MODEL equals an entry of its fixed list; StepIcoronActivity
     * calls it as well.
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

	private static class CancelClickListener implements View.OnClickListener {
		final CreateShortcutActivity activity;

		CancelClickListener(CreateShortcutActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			// Finishes the instance stored in activeActivity, which may differ from the one that
			// built this listener, and does nothing when that is null; on any exception it
			// finishes its own activity instead.
			try {
				Activity activeActivity = CreateShortcutActivity.getActiveActivity();
				if (activeActivity != null)
					activeActivity.finish();
			} catch (Exception exception) {
				activity.finish();
			}
		}
	}

	private static class SendShortcutsClickListener implements android.view.View.OnClickListener {
		final CreateShortcutActivity activity;

		SendShortcutsClickListener(CreateShortcutActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			// Walks checkedStates by index and uses the same index in intents, labels and icons,
			// which relies on loadApps keeping them aligned.
			int size = activity.checkedStates.size();
			for (int index = 0; index < size; index++)
				if ((Boolean) activity.checkedStates.get(index)) {
					Intent intent = (Intent) activity.intents.get(index);
					String label = (String) activity.labels.get(index);				
					// Each checked app gets its own broadcast carrying the launch intent, the
					// label and an icon bitmap that Utilities.createIconBitmap builds from the
					// stored Drawable.
					Intent installIntent = new Intent("com.android.launcher.action.INTERNAL_INSTALL_SHORTCUT");				
					installIntent.putExtra("android.intent.extra.shortcut.INTENT", intent);
					installIntent.putExtra("android.intent.extra.shortcut.ICON", Utilities.createIconBitmap(
							(Drawable) activity.icons.get(index),
							activity));
					installIntent.putExtra("android.intent.extra.shortcut.NAME", label);				
					activity.sendBroadcast(installIntent);
				}

			activity.finish();
		}
	}

	/**
	 * Keeps its own list of rows beside ArrayAdapter's storage, and getView reads rows from that
	 * list.
	 */
	private static class IconTitleCheckAdapter extends ArrayAdapter {	
		@Override
		public void add(Object obj) {
		    // Routes ArrayAdapter.add to the typed overload so every row also enters list; an
		    // object that is not a ShortcutAppInfo throws ClassCastException.
		    add((ShortcutAppInfo)obj);
		}   	   
		public IconTitleCheckAdapter(CreateShortcutActivity activity, Context context, int layoutId) {		
			super(context, layoutId);
			this.activity = activity;
			list = new ArrayList();
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = layoutId;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ChooserItemHolder holder;
			// A fresh row is inflated and its views are cached in a ChooserItemHolder tag; a
			// recycled row reuses the cached views.
			if (rowView == null) {
				rowView = inflater.inflate(layout, null, false);

				RelativeLayout rowLayout = (RelativeLayout) rowView
						.findViewById(R.id.item_layout);
				TextView label = (TextView) rowView.findViewById(R.id.appname_text);

				ImageView icon = (ImageView) rowView.findViewById(R.id.icon_img);

				CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.check_box);

				holder = new ChooserItemHolder();
				holder.layout = rowLayout;
				holder.label = label;
				holder.icon = icon;
				holder.checkBox = checkBox;
				rowView.setTag(holder);
			} else {
				holder = (ChooserItemHolder) rowView.getTag();
			}

			ShortcutAppInfo app = (ShortcutAppInfo) list.get(position);
			holder.label.setText(app.getLabel());
			// Below JELLY_BEAN the older setBackgroundDrawable is used, since setBackground is not
			// available there.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				holder.icon.setBackgroundDrawable(app.getIcon());
			else
				holder.icon.setBackground(app.getIcon());
			// The listener is replaced before setChecked so a recycled box reports to this
			// position; otherwise the old listener would write this row's state into the previous
			// position.
			holder.checkBox
					.setOnCheckedChangeListener(new RowCheckedChangeListener(
							this, position));
			// Restores the state from checkedStates, which survives row recycling, rather than
			// trusting the recycled box.
			holder.checkBox.setChecked((Boolean) activity.checkedStates.get(position));
			// Tapping anywhere on the row toggles the box, which in turn runs the checked-change
			// listener.
			holder.layout
					.setOnClickListener(new RowClickListener(this,
							holder));
			return rowView;
		}

		public void add(ShortcutAppInfo app) {
			super.add(app);
			list.add(app);		
		}

		/**
		 * checkedCount is the number of checked items, against a limit of 10. For example, 3 shows 7
		 * left. 12 gives cnt=-2, so the warning shows 2 and OK is disabled. Exactly 10 keeps OK
		 * enabled.
		 */
		final void setCount(int checkedCount) {
			int cnt = 10 - checkedCount;	
			activity.countText.setText(String.format(activity.getResources().getString(R.string.nexus_visible_num_text), cnt));
			if (checkedCount > 10) {
				activity.countText.setText(String.format(activity.getResources().getString(R.string.nexus_warning_over), -cnt));
				activity.okButton.setEnabled(false);
				activity.countText.setTextColor(Color.RED);
			} else if (checkedCount == 0) { 
				activity.okButton.setEnabled(false);
				activity.countText.setTextColor(Color.BLACK);
			} else {
				activity.okButton.setEnabled(true);
				activity.countText.setTextColor(Color.BLACK);
			}
		}
		private ArrayList list;
		private LayoutInflater inflater;
		private int layout;
		final CreateShortcutActivity activity;

		private static class RowCheckedChangeListener implements
				android.widget.CheckBox.OnCheckedChangeListener {
			private final int position;
			final IconTitleCheckAdapter adapter;

			RowCheckedChangeListener(
					IconTitleCheckAdapter adapter, int position) {
				this.adapter = adapter;
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Updates both the per-position state and the set of checked positions; putting a
				// key already present or removing an absent one leaves the map size unchanged, so
				// repeated events do not skew the count.
				adapter.activity.checkedStates.set(position, isChecked);
				if (isChecked)
					adapter.activity.checkedItems.put(Integer.valueOf(this.position), isChecked);
				else
					adapter.activity.checkedItems.remove(Integer.valueOf(this.position));
				adapter.setCount(adapter.activity.checkedItems.size());
			}
		}

		private static class RowClickListener implements android.view.View.OnClickListener {
			final IconTitleCheckAdapter adapter;
			final ChooserItemHolder holder;

			RowClickListener(
					IconTitleCheckAdapter adapter, ChooserItemHolder holder) {
				this.adapter = adapter;
				this.holder = holder;
			}

			@Override
			public void onClick(View view) {
				holder.checkBox.setChecked(!holder.checkBox.isChecked());
			}
		}
	}
}
