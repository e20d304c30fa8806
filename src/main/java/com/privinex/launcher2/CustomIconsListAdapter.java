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

/**
 * Keeps its own list parallel to the ArrayAdapter's items. getView reads from that list.
 */
class CustomIconsListAdapter extends ArrayAdapter
{
	final HomeeSettingActivity activity;
	private LayoutInflater inflater;
	private int layout;
	private ArrayList cusomIcons = new ArrayList();

	public CustomIconsListAdapter(HomeeSettingActivity parent, Context context, int i)
	{
		super(context, i);
		activity = parent;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = i;
	}

	@Override
	public View getView(int id, View view, ViewGroup viewgroup)
	{
		AppItemViewHolder holder;
		if (view == null)
		{
			view = inflater.inflate(layout, null, false);
			RelativeLayout itemLayout = (RelativeLayout)view.findViewById(R.id.custom_icon_item_layout);
			TextView textview = (TextView)view.findViewById(R.id.custom_icon_title);
			ImageView imageview = (ImageView)view.findViewById(R.id.custom_icon_image);
			CheckBox checkbox = (CheckBox)view.findViewById(R.id.custom_icon_check);
			holder = new AppItemViewHolder();
			holder.itemLayout = itemLayout;
			holder.titleView = textview;
			holder.iconView = imageview;
			holder.checkBox = checkbox;
			view.setTag(holder);
		} else
		{
			holder = (AppItemViewHolder)view.getTag();
		}
		AppEntry entry = (AppEntry)cusomIcons.get(id);
		holder.iconView.setImageDrawable(entry.icon);
		holder.titleView.setText(entry.title);
		// The listener is replaced before setChecked, so a recycled view does not write this row's
		// state into the previous row's slot.
		holder.checkBox.setOnCheckedChangeListener(new RowCheckedChangeListener(this, id));
		holder.checkBox.setChecked((Boolean)HomeeSettingActivity.appSelected.get(id));
		holder.itemLayout.setOnClickListener(new RowClickListener(this, holder));
		return view;
	}

	public void add(AppEntry appentry)
	{
		super.add(appentry);
		cusomIcons.add(appentry);
	}

	/**
	 * Routes generic adds through add(AppEntry), so both lists stay in step.
	 */
	@Override
	public void add(Object obj)
	{
		add((AppEntry)obj);
	}

	/**
	 * Records a row's checkbox state in appSelected at that row's position, and mirrors checked rows
	 * into trueMap.
	 */
	private static class RowCheckedChangeListener
		implements CompoundButton.OnCheckedChangeListener
	{
		final int id;
		final CustomIconsListAdapter adapter;

		RowCheckedChangeListener(CustomIconsListAdapter customiconslistadapter, int i)
		{
			adapter = customiconslistadapter;
			id = i;
		}

		@Override
		public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
		{
			HomeeSettingActivity.appSelected.set(id, Boolean.valueOf(flag));
			if (flag)
			{
				adapter.activity.trueMap.put(Integer.valueOf(id), Boolean.valueOf(flag));
			} else
			{
				adapter.activity.trueMap.remove(Integer.valueOf(id));
			}
		}
	}

	/**
	 * A click anywhere on the row toggles its checkbox, which in turn fires the row's checked-change
	 * listener.
	 */
	private static class RowClickListener
		implements View.OnClickListener
	{
		final CustomIconsListAdapter adapter;
		final AppItemViewHolder holder;

		RowClickListener(CustomIconsListAdapter customiconslistadapter, AppItemViewHolder appitemviewholder)
		{
			adapter = customiconslistadapter;
			holder = appitemviewholder;
		}

		@Override
		public void onClick(View view)
		{
			CheckBox checkbox = holder.checkBox;
			boolean flag;
			if (!holder.checkBox.isChecked())
			{
				flag = true;
			} else
			{
				flag = false;
			}
			checkbox.setChecked(flag);
		}
	}
}
