/*
 * Handles the install referrer broadcast. The intent is first passed to the PartyTrack SDK
 * receiver when Launcher.partyTrackEnabled is set, then the referrer text is forwarded to
 * ReferrerService as an extra.
 */
package com.privinex.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.partytrack.sdk.ReferrerReceiver;

public class StoreReferrerReceiver extends BroadcastReceiver {
	private String referrer = "";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		referrer = intent.getStringExtra("referrer");
		if(Launcher.partyTrackEnabled == true){
			new ReferrerReceiver().onReceive(context,intent);
		}
		Intent i = new Intent(context, ReferrerService.class);
		i.putExtra("privinex_homee_intent_referrer", referrer);
		context.startService(i);
	}

}
