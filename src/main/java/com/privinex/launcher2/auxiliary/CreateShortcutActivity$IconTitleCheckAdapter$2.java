package com.privinex.launcher2.auxiliary;

import android.view.View;

class CreateShortcutActivity$IconTitleCheckAdapter$2 implements android.view.View.OnClickListener {
	final CreateShortcutActivity$IconTitleCheckAdapter adapter;
	final ChooserItemHolder holder;

	CreateShortcutActivity$IconTitleCheckAdapter$2(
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
