package com.privinex.launcher2.lockscreen;

import android.view.View;

class ChooseLockPattern$4 implements View.OnClickListener {
    final ChooseLockPattern activity;
    final int restartStage;

    ChooseLockPattern$4(ChooseLockPattern activity) {
        this.activity = activity;
        // Restart always goes back to stage 0, the first-draw prompt.
        restartStage = 0;
    }

    @Override
    public void onClick(View v) {
        activity.setStage(restartStage);
    }
}
