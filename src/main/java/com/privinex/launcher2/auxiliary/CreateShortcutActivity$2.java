package com.privinex.launcher2.auxiliary;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.privinex.launcher2.Utilities;

class CreateShortcutActivity$2 implements android.view.View.OnClickListener {
	final CreateShortcutActivity activity;

	CreateShortcutActivity$2(CreateShortcutActivity createshortcutactivity) {
		this.activity = createshortcutactivity;
	}

	/**
	 * For each checked index, sends the launch intent, an icon bitmap and the label in one
	 * broadcast, then closes. Reads labels, intents, checkedStates and icons at the same index.
	 */
	@Override
	public void onClick(View view) {
		int size = activity.checkedStates.size();
		for (int index = 0; index < size; index++)
			if ((Boolean) activity.checkedStates.get(index)) {
				CreateShortcutActivity createshortcutactivity = activity;
				activity.getApplicationContext();
				Intent intent = (Intent) activity.intents.get(index);
				String s = (String) activity.labels.get(index);				
				Intent intent1 = new Intent("com.android.launcher.action.INTERNAL_INSTALL_SHORTCUT");				
				intent1.putExtra("android.intent.extra.shortcut.INTENT", intent);
				intent1.putExtra("android.intent.extra.shortcut.ICON", Utilities.createIconBitmap(
						(Drawable) createshortcutactivity.icons.get(index),
						createshortcutactivity));
				intent1.putExtra("android.intent.extra.shortcut.NAME", s);				
				createshortcutactivity.sendBroadcast(intent1);
			}

		activity.finish();
	}
}
