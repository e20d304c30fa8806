package com.privinex.launcher2.lockscreen;

import android.view.View;

class ChooseLockPattern$2 implements View.OnClickListener {
    final ChooseLockPattern activity;

    ChooseLockPattern$2(ChooseLockPattern activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Shows the confirmation prompt, and the flag routes the next finished draw to
        // handleConfirmation.
        activity.setStage(4);
        activity.confirming = true;
    }
}
