/*
 * ArrayAdapter for the custom icons list; each row shows an AppEntry's icon and title next to a
 * checkbox. The checkbox state lives in the static HomeeSettingActivity.appSelected rather than in
 * the view. Ticking a row writes that flag and adds or removes the position in the activity's
 * trueMap; tapping the row itself toggles the checkbox, so it takes the same path. Entries are
 * also kept in a private list that getView reads, and add(Object) routes through add(AppEntry) so
 * both lists stay in step.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

class CustomIconsListAdapter extends ArrayAdapter
{
	final HomeeSettingActivity activity;
	private LayoutInflater inflater;
	private int layout;
	private ArrayList customIcons = new ArrayList();

	public CustomIconsListAdapter(HomeeSettingActivity parent, Context context, int layoutId)
	{
		super(context, layoutId);
		activity = parent;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = layoutId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		AppItemViewHolder holder;
		// A recycled row carries its holder in the view tag, so the findViewById lookups run once
		// per inflated view.
		if (view == null)
		{
			view = inflater.inflate(layout, null, false);
			RelativeLayout itemLayout = (RelativeLayout)view.findViewById(R.id.custom_icon_item_layout);
			TextView titleView = (TextView)view.findViewById(R.id.custom_icon_title);
			ImageView iconView = (ImageView)view.findViewById(R.id.custom_icon_image);
			CheckBox checkBox = (CheckBox)view.findViewById(R.id.custom_icon_check);
			holder = new AppItemViewHolder();
			holder.itemLayout = itemLayout;
			holder.titleView = titleView;
			holder.iconView = iconView;
			holder.checkBox = checkBox;
			view.setTag(holder);
		} else
		{
			holder = (AppItemViewHolder)view.getTag();
		}
		AppEntry entry = (AppEntry)customIcons.get(position);
		holder.iconView.setImageDrawable(entry.icon);
		holder.titleView.setText(entry.title);
		// The new listener must be attached before setChecked. On a recycled row setChecked fires
		// the listener, and the old one would write this row's state into the previous position's
		// slot.
		holder.checkBox.setOnCheckedChangeListener(new RowCheckedChangeListener(this, position));
		// The ticked state comes from appSelected, so that list must be at least as long as the
		// entries.
		holder.checkBox.setChecked((Boolean)HomeeSettingActivity.appSelected.get(position));
		holder.itemLayout.setOnClickListener(new RowClickListener(this, holder));
		return view;
	}

	public void add(AppEntry entry)
	{
		// super.add calls ArrayAdapter's own add directly, so it does not loop back through the
		// override below.
		super.add(entry);
		customIcons.add(entry);
	}

	@Override
	public void add(Object obj)
	{
		add((AppEntry)obj);
	}

	private static class RowCheckedChangeListener
		implements CompoundButton.OnCheckedChangeListener
	{
		final int position;
		final CustomIconsListAdapter adapter;

		RowCheckedChangeListener(CustomIconsListAdapter adapter, int position)
		{
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// After this, trueMap holds only the positions that are currently ticked, each mapped
			// to TRUE.
			HomeeSettingActivity.appSelected.set(position, Boolean.valueOf(isChecked));
			if (isChecked)
			{
				adapter.activity.trueMap.put(Integer.valueOf(position), Boolean.valueOf(isChecked));
			} else
			{
				adapter.activity.trueMap.remove(Integer.valueOf(position));
			}
		}
	}

	private static class RowClickListener
		implements View.OnClickListener
	{
		final CustomIconsListAdapter adapter;
		final AppItemViewHolder holder;

		RowClickListener(CustomIconsListAdapter adapter, AppItemViewHolder holder)
		{
			this.adapter = adapter;
			this.holder = holder;
		}

		@Override
		public void onClick(View view)
		{
			// Only flips the box; the checked-change listener then updates appSelected and
			// trueMap.
			holder.checkBox.setChecked(!holder.checkBox.isChecked());
		}
	}
}
