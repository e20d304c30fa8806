package com.hblab.fblib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for a private Facebook sign-in wrapper (can't be had): it takes the host's lifecycle
 * calls and signs nobody in.
 */
public class FacebookMain {

    public FacebookMain(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStop() {
    }
}
