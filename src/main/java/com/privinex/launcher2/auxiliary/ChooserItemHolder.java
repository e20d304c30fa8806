/*
 * Keeps references to a chooser item's container, label, icon and checkbox views for reuse.
 */
package com.privinex.launcher2.auxiliary;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChooserItemHolder {
	RelativeLayout layout;
	TextView label;
	ImageView icon;
	CheckBox checkBox;
}
