package com.privinex.launcher2.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ChooseLockPattern$3 implements View.OnClickListener {
    final ChooseLockPattern activity;

    ChooseLockPattern$3(ChooseLockPattern activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Saves the confirmed pattern on a background thread, then returns to lock settings.
        // CLEAR_TOP closes activities above an existing instance of it.
        new DeferredPatternThread(activity, "LockPattern_Preference", activity.secondPattern.toString()).start();
        activity.setResult(Activity.RESULT_OK);
        Intent i = new Intent(activity, LockSettingActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }
}
