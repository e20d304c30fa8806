/*
 * On a background thread, records a newly added app intent for a given page in shared preferences.
 * It holds InstallShortcutReceiver.lock so that concurrent persisters cannot interleave their
 * reads and writes.
 */
package com.privinex.launcher2;

import android.content.Intent;
import android.content.SharedPreferences;

final class NewAppsPagePersister
  extends Thread
{
  @Override
public void run() {
	synchronized (InstallShortcutReceiver.lock){
	    // A missing key defaults to this page, so the intent is added, and a stored -1 also adds
	    // it. Example: a stored page of 2 with pageIndex 3 leaves the list unchanged but saves 3.
	    int pageIndex = this.prefs.getInt("apps.new.page", this.pageIndex);
	    SharedPreferences.Editor editor = this.prefs.edit();
        if ((pageIndex == -1) || (pageIndex == this.pageIndex)){
        	InstallShortcutReceiver.addToStringSet(this.prefs, editor, "apps.new.list", this.intent.toUri(0));
        }      
        editor.putInt("apps.new.page", this.pageIndex);
        // commit writes synchronously while the lock is still held, so the next persister reads
        // the updated page.
        editor.commit();
	}

  }
  
  NewAppsPagePersister(String paramString, SharedPreferences paramSharedPreferences, int paramInt, Intent paramIntent){
		super(paramString);
		this.prefs = paramSharedPreferences;
		this.pageIndex = paramInt;
		this.intent = paramIntent;		
	}

	private final SharedPreferences prefs;
	private final int pageIndex;
	private final Intent intent;
}
