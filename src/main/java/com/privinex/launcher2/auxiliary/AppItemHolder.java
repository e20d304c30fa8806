/*
 * Caches one app item's container, icon, label and checkbox views so each is looked up once.
 */
package com.privinex.launcher2.auxiliary;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AppItemHolder {
	RelativeLayout layout;
	ImageView icon;
	TextView label;
	CheckBox checkBox;
}
