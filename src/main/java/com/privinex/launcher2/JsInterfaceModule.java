/*
 * Bridge object that the transition page calls from JavaScript. later closes the activity. install
 * logs an event, sets the Buzzhome install-requested setting, opens the given URL with an
 * ACTION_VIEW intent and then closes the activity. Both methods skip finish while the activity's
 * shared static paused flag is true.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

class JsInterfaceModule {
    final TransitionBuzzhomeActivity activity;

    Context context;
    
    public JsInterfaceModule(TransitionBuzzhomeActivity transitionBuzzhomeActivity, Context context) {
        activity = transitionBuzzhomeActivity;
        this.context = context;
    }

    @JavascriptInterface
    public void later() {
        if (!TransitionBuzzhomeActivity.paused) {
            activity.finish();
        }
    }
    
    @JavascriptInterface
    public void install(String url) {
        // Each of the two preparation steps catches its own exception and only shows a toast, so a
        // logging or settings failure still lets the URL open.
        try {
            DeviceUtils.sendEventLog(931);
        } catch (Exception e) {
            Utilities.showToast(context, activity.getString(R.string.auxiliary_genericerro));
        }
    	
    	try {
    		LauncherSettings.setBuzzhomeInstallRequested(context, true);
    	} catch (Exception e) {
            Utilities.showToast(context, activity.getString(R.text.buzz_install_error));
    	}
    	
        // The URL string comes straight from the page script and is opened with whatever app
        // handles ACTION_VIEW for it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
        
        if (!TransitionBuzzhomeActivity.paused) {
            activity.finish();
        }
    }
}
