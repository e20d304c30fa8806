package com.privinex.launcher2;

import android.widget.CompoundButton;

/**
 * Records a row's checkbox state in appSelected at that row's position, and mirrors checked rows
 * into trueMap.
 */
class HomeeSettingActivity$CustomIconsListAdapter$1
	implements CompoundButton.OnCheckedChangeListener
{
	final int id;
	final HomeeSettingActivity$CustomIconsListAdapter adapter;

	HomeeSettingActivity$CustomIconsListAdapter$1(HomeeSettingActivity$CustomIconsListAdapter customiconslistadapter, int i)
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
