package com.privinex.launcher2.lockscreen;

import android.view.View;

class ChooseLockPattern$1 implements View.OnClickListener {
    final ChooseLockPattern activity;

    ChooseLockPattern$1(ChooseLockPattern activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Retry after a rejected confirmation clears the drawing and accepts input again, and the
        // stage is left unchanged.
        activity.patternView.clearPattern();
        activity.patternView.enableInput();
    }
}
