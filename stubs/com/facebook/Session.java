package com.facebook;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Facebook SDK 3.x session (a sign-in service that can't be had here): there is
 * one session, never opened, and it handles no activity result.
 */
public class Session {

    private static final Session ACTIVE = new Session();

    public static Session getActiveSession() {
        return ACTIVE;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
