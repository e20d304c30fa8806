package com.privinex.launcher2.auxiliary;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.launcher2.R;

import java.util.ArrayList;

/**
 * Row adapter with icon, label and checkbox. It keeps its own list alongside ArrayAdapter's
 * storage, and getView reads from that list by position.
 */
class CreateShortcutActivity$IconTitleCheckAdapter extends ArrayAdapter {	
	/**
	 * Routes untyped adds to the typed overload so both stores stay equal. A non-ShortcutAppInfo
	 * argument throws ClassCastException.
	 */
	@Override
	public void add(Object obj) {
	    add((ShortcutAppInfo)obj);
	}   	   
	public CreateShortcutActivity$IconTitleCheckAdapter(CreateShortcutActivity activity, Context context, int i) {		
		super(context, i);
		this.activity = activity;
		list = new ArrayList();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewgroup) {
		View rowView = convertView;
		ChooserItemHolder holder;
		if (rowView == null) {
			rowView = inflater.inflate(layout, null, false);

			RelativeLayout relativelayout = (RelativeLayout) rowView
					.findViewById(R.id.item_layout);
			TextView textview = (TextView) rowView.findViewById(R.id.appname_text);

			ImageView imageview = (ImageView) rowView.findViewById(R.id.icon_img);
			
			CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.check_box);

			holder = new ChooserItemHolder();
			holder.layout = relativelayout;
			holder.label = textview;
			holder.icon = imageview;
			holder.checkBox = checkbox;
			rowView.setTag(holder);
		} else {
			holder = (ChooserItemHolder) rowView.getTag();
		}

		ShortcutAppInfo app = (ShortcutAppInfo) list.get(position);
		holder.label.setText(app.getLabel());
		// setBackground needs API 16, so older versions use the older setter.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			holder.icon.setBackgroundDrawable(app.getIcon());
		else
			holder.icon.setBackground(app.getIcon());
		// The listener is replaced before setChecked. When a recycled row's state is restored, the
		// change is written to this position, not to the row's previous one.
		holder.checkBox
				.setOnCheckedChangeListener(new RowCheckedChangeListener(
						this, position));
		holder.checkBox.setChecked((Boolean) activity.checkedStates.get(position));
		holder.layout
				.setOnClickListener(new RowClickListener(this,
						holder));
		return rowView;
	}

	public void add(ShortcutAppInfo shortcutappinfo) {
		super.add(shortcutappinfo);
		list.add(shortcutappinfo);		
	}

	/**
	 * i is the number of checked items, against a limit of 10. For example, i=3 shows 7 left. i=12
	 * gives cnt=-2, so the warning shows 2 and OK is disabled. Exactly 10 keeps OK enabled.
	 */
	final void setCount(int i) {
		int cnt = 10 - i;	
		activity.countText.setText(String.format(activity.getResources().getString(R.string.nexus_visible_num_text), cnt));
		if (i > 10) {
			activity.countText.setText(String.format(activity.getResources().getString(R.string.nexus_warning_over), -cnt));
			activity.okButton.setEnabled(false);
			activity.countText.setTextColor(Color.RED);
		} else if (i == 0) { 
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
		final CreateShortcutActivity$IconTitleCheckAdapter adapter;

		RowCheckedChangeListener(
				CreateShortcutActivity$IconTitleCheckAdapter createshortcutactivity1, int i) {
			this.adapter = createshortcutactivity1;
			position = i;
		}

		/**
		 * Keeps checkedStates and checkedItems in step. checkedItems holds only checked positions, so
		 * its size is the selection count. Removing an absent position does nothing.
		 */
		@Override
		public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
			adapter.activity.checkedStates.set(position, flag);
			if (flag)
				adapter.activity.checkedItems.put(Integer.valueOf(this.position), flag);
			else
				adapter.activity.checkedItems.remove(Integer.valueOf(this.position));
			adapter.setCount(adapter.activity.checkedItems.size());
		}
	}

	private static class RowClickListener implements android.view.View.OnClickListener {
		final CreateShortcutActivity$IconTitleCheckAdapter adapter;
		final ChooserItemHolder holder;

		RowClickListener(
				CreateShortcutActivity$IconTitleCheckAdapter createshortcutactivity1, ChooserItemHolder chooseritemholder) {
			this.adapter = createshortcutactivity1;
			holder = chooseritemholder;
		}

		/**
		 * A tap anywhere on the row toggles the checkbox, which fires its change listener and updates
		 * the count.
		 */
		@Override
		public void onClick(View view) {
			holder.checkBox.setChecked(!holder.checkBox.isChecked());
		}
	}
}
