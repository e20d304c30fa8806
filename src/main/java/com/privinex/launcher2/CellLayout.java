/*
 * Each page creates its ShortcutAndWidgetContainer in the constructor and adds it as a child, so
 * getShortcutsAndWidgets never returns null.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One desktop page; its single child holds the items.
 */
public class CellLayout extends FrameLayout {

    private final ShortcutAndWidgetContainer shortcutsAndWidgets;

    public CellLayout(Context context) {
        super(context);
        shortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        addView(shortcutsAndWidgets);
    }

    ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return shortcutsAndWidgets;
    }
}
