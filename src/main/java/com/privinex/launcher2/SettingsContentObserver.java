package com.privinex.launcher2;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the favorites table: a change made outside the launcher (a shortcut installed, an item
 * moved by the settings) reloads the desktop items and shows them.
 */
class SettingsContentObserver extends ContentObserver {

    private final LauncherApplication application;

    SettingsContentObserver(LauncherApplication application, Handler handler) {
        super(handler);
        this.application = application;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (application.model != null) {
            application.model.loadWorkspace(application);
        }
        if (Launcher.instance != null) {
            Launcher.instance.bindWorkspace();
        }
    }
}
