/*
 * Keeps one shortcut item's icon and title views for reuse.
 */
package com.privinex.launcher2.auxiliary;

import android.widget.ImageView;
import android.widget.TextView;

final class ShortcutItemHolder {
	ImageView icon;
	TextView title;
}
