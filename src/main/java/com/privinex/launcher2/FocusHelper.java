package com.privinex.launcher2;

import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * D-pad moves between the tabs of the all-apps tab host.
 */
class FocusHelper {

    /** Left and right move the focus to the neighbouring tab; true when the key was used. */
    static boolean handleTabKeyEvent(AccessibleTabView tab, int keyCode, KeyEvent e) {
        if (!(tab.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup tabs = (ViewGroup) tab.getParent();
        int target;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            target = tabs.indexOfChild(tab) - 1;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            target = tabs.indexOfChild(tab) + 1;
        } else {
            return false;
        }
        if (target < 0 || target >= tabs.getChildCount()) {
            return false;
        }
        if (e.getAction() == KeyEvent.ACTION_UP) {
            tabs.getChildAt(target).requestFocus();
        }
        return true;
    }
}
