package com.privinex.launcher2.auxiliary;

import android.widget.CompoundButton;

class CreateShortcutActivity$IconTitleCheckAdapter$1 implements
		android.widget.CheckBox.OnCheckedChangeListener {
	private final int position;
	final CreateShortcutActivity$IconTitleCheckAdapter adapter;

	CreateShortcutActivity$IconTitleCheckAdapter$1(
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
