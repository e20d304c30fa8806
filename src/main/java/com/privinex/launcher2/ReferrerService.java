/*
 * Reports where an install came from. onHandleIntent reads the referrer extra, turns an empty
 * value into a fixed placeholder label and ignores a missing one. It then builds an event address
 * from the R.string.bir_referrer_url setting plus the referrer and a fixed suffix, and sends it
 * with Utilities.sendBirEvent. onCreate sends a crash report each time the service is created.
 */
package com.privinex.launcher2;

import android.app.IntentService;
import android.content.Intent;

import java.util.Locale;

public class ReferrerService extends IntentService {
    
    public ReferrerService(String name) {
        super(name);
    }
    
    /**
     * The system creates the service through this no-argument constructor.
     */
    public ReferrerService() {
        super("ReferrerService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        Utilities.sendCrashReport(getApplicationContext());
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        
        if(intent == null){
            return;
        }
        
        String referrer = intent.getStringExtra("privinex_homee_intent_referrer");
        // A missing extra ends the work without sending anything.
        if(referrer == null){
            return;
        }
        
        if(referrer.equals("")){
            referrer = "Maybe PlayStore";
        }
        
        String actionName = "";
        
        // The Japanese locale uses the "/jp/" beacon path. The beacon address is a setting
        // (R.string.bir_referrer_url).
        if(Locale.getDefault().equals(Locale.JAPAN)) {
        	actionName = getString(R.string.bir_referrer_url) + "jp/" + referrer + "/RV=1/RU=aHR0cDovL2kueWltZy5qcC9pL3NwYWNlLmdpZg--";
        } else {
        	actionName = getString(R.string.bir_referrer_url) + referrer + "/RV=1/RU=aHR0cDovL2kueWltZy5qcC9pL3NwYWNlLmdpZg--";
        }
        
        Utilities.sendBirEvent(getApplicationContext(), actionName);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        stopSelf();
    }
}
