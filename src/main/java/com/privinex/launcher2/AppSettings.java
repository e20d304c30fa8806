package com.privinex.launcher2;

import java.util.HashMap;
import java.util.Map;

/**
 * Flags that live for the process (they take no Context, so nothing is stored on disk).
 */
final class AppSettings {
    static final String SECURITY_MAIL_DIALOG_SHOWN = "security_mail_dialog_shown";

    private static final Map<String, Boolean> values = new HashMap<String, Boolean>();

    private AppSettings() {
    }

    static synchronized void put(String key, boolean value) {
        values.put(key, value);
    }
}
