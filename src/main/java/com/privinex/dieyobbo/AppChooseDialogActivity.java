/*
 * Lets the user pick an app for one of the side panel's three slots, or clear it. The choice is
 * stored as the app's component string under "custom" plus the slot number, in a preferences file
 * reached through another package's context. onCreate builds the list from the service's static
 * lists, then adds a dialog fragment whose adapter hides the first four entries. The slot comes
 * from the static pendingSlot, which the service sets before starting this activity. Picking a row
 * writes the preference, resets pendingSlot and dismisses the dialog, and the dismissal finishes
 * the activity.
 */
package com.privinex.dieyobbo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.privinex.launcher2.R;

public class AppChooseDialogActivity extends Activity {
	
	public static String customListKey = "custom_list";
	/**
	 * Slot index 0 to 2, set by the service before launch; -1 means none, and a pick made then is
	 * written under the key "custom-1".
	 */
	public static int pendingSlot = -1;
	
	/**
	 * Shared by the adapter and the click handler; laid out as the four panel header entries, the
	 * clear entry at index 4, then the installed apps.
	 */
	static ArrayList items = new ArrayList();
	
	private Activity activity;
	
	public static class ChooseAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private List items;
		
		public ChooseAdapter(Context context, List list) {
			inflater = LayoutInflater.from(context);
			items = list;
		}
		
		@Override
		public int getCount() {
			// Hides the four leading header entries: with 4 headers, the clear entry and 10 apps,
			// the size is 15 and the count 11.
			return items.size()-4;
		}

		@Override
		public Object getItem(int position) {
			return items.get(position+4);
		}

		@Override
		public long getItemId(int position) {
			// The id is the index into items, so the clear row has id 4, which the click handler
			// tests.
			return position+4;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			AppInfo item = (AppInfo) items.get(position+4);
			
			// A recycled row reuses its cached holder; only a fresh row is inflated and searched
			// for its views.
			if(convertView==null){
				holder = new ItemHolder();
				convertView = inflater.inflate(R.layout.row_view, parent, false);
				
				holder.label = (TextView) convertView.findViewById(R.id.info_text);
				holder.icon = (ImageView)convertView.findViewById(R.id.info_image);
				
				convertView.setTag(holder);
			}else{
				holder = (ItemHolder)convertView.getTag();
			}
			
			holder.label.setText(item.label);
			holder.icon.setImageDrawable(item.icon);

			return convertView;
		}
		
	}
	
	public static class ChooseDialogFragment extends DialogFragment{
		
		Activity activity;
		
		private LayoutInflater inflater;
		
		public ChooseDialogFragment(){
			super();
		}
		
		public void setupDialog(Activity av){
			activity = av;
		}
		
		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        
			inflater = LayoutInflater.from(getActivity());
			LinearLayout l = (LinearLayout)inflater.inflate(R.layout.app_choose_dialog_fragment, null, false);
			
	        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
	                
	        ListView lv = (ListView)l.findViewById(R.id.list);        
	        lv.setAdapter(
	        		new ChooseAdapter(
	        				getActivity().getApplicationContext(),
	        				items
	        				)
	        		);
	        
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView parent, View view, int position,
						long id) {
					
					String value = "";
					// Row 0 maps to items[4], the clear entry with no intent, so it writes an
					// empty string; loadSavedSlots reads that as no custom app and shows the
					// chooser entry again.
					if(id!=4){
						AppInfo info = (AppInfo)items.get(position+4);
	
						value = info.intent.getComponent().toString();
					}

					Context targetContext = null;
					try {
						// The launcher package's context gives access to its preferences file; if
						// that package is missing, nothing is stored but the dialog still closes.
						targetContext = getActivity().createPackageContext("com.privinex.launcher2", 
								Context.CONTEXT_RESTRICTED);
					} catch (PackageManager.NameNotFoundException e) {
					}
					if(targetContext!=null){
						// Matches the key loadSavedSlots reads, e.g. slot 2 gives custom2.
						String key = "custom"+pendingSlot;
						SharedPreferences pref = targetContext.getSharedPreferences(
								"jp.privinex.launcher2", 
								Context.MODE_WORLD_READABLE | Context.MODE_WORLD_WRITEABLE);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString(key, value);
						// commit writes synchronously, so the value is stored before the dialog
						// closes.
						editor.commit();
					}

					// Cleared after use so this slot index does not carry over to a later pick.
					pendingSlot = -1;
					
					ChooseDialogFragment.this.dismiss();
				}
			});
	        
	        builder.setTitle(getResources().getString(R.string.app_choose_dialog_title));
	        builder.setView(l);
	        builder.setCancelable(false);
	        
	        return builder.create();
	    }
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			
			try {
				// getActivity() can be null once the fragment is detached; the catch absorbs that
				// case.
				getActivity().finish();
			} catch (Exception e) {
			}
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		
		if(OverLayViewService.installedApps!=null){
			// A copy, so the entries inserted below do not change the service's own list; the
			// AppInfo objects themselves are shared.
			items = new ArrayList(OverLayViewService.installedApps);
		}else{
			items = new ArrayList();
		}
		
		// With no apps the activity closes without a dialog; otherwise the header copy next needs
		// shownItems to hold at least four entries, which addDefaultItems in the service provides.
		if(items==null||items.size()==0){
			finish();
			return;
		}
		/*the adapter skips the panel's 4 header rows (3 slots and the store) ahead of the apps*/
		items.addAll(0, OverLayViewService.shownItems.subList(0, 4));
		
		Resources res = getResources();
		
		/*delete list header button*/
		AppInfo info = new AppInfo();
		info.icon = res.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		info.intent = null;
		info.label = res.getString(R.string.app_choose_dialog_clear);
		// Index 4 is the first row the adapter shows, so the clear entry tops the list; its null
		// intent is why the click handler treats id 4 separately.
		items.add(4, info);
		
		try{
			FragmentManager fm = getFragmentManager();
			ChooseDialogFragment dialog = new ChooseDialogFragment();
			dialog.setupDialog(activity);
			/*use FragmentTransaction because to show for dialog by allowing commit even after the activity & FragmentManager saves state.*/
			FragmentTransaction ft = fm.beginTransaction();
			// The title string also serves as the fragment tag.
			ft.add(dialog, res.getString(R.string.app_choose_dialog_title));
			ft.commitAllowingStateLoss();
		}catch(Exception e){
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
