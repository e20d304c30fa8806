package com.privinex.launcher2;

import android.view.View;
import android.widget.CheckBox;

/**
 * A click anywhere on the row toggles its checkbox, which in turn fires the row's checked-change
 * listener.
 */
class HomeeSettingActivity$CustomIconsListAdapter$2
	implements View.OnClickListener
{
	final HomeeSettingActivity$CustomIconsListAdapter adapter;
	final AppItemViewHolder holder;

	HomeeSettingActivity$CustomIconsListAdapter$2(HomeeSettingActivity$CustomIconsListAdapter customiconslistadapter, AppItemViewHolder appitemviewholder)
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
