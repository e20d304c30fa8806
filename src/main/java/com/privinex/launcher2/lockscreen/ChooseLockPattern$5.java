package com.privinex.launcher2.lockscreen;

import android.view.View;

class ChooseLockPattern$5 implements View.OnClickListener {
   final ChooseLockPattern activity;

   ChooseLockPattern$5(ChooseLockPattern activity) {
     this.activity = activity;
   }

   @Override
   public void onClick(View v) {
  	 // Cancel closes the screen. Only the save button in stage 7 stores a pattern.
  	 activity.finish();
   }
}
