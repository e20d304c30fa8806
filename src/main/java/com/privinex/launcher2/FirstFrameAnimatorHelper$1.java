/*
 * Draw listener that counts frames: each onDraw call adds one to the shared
 * FrameCounter.frameCount.
 */
package com.privinex.launcher2;

import android.view.ViewTreeObserver;

final class FirstFrameAnimatorHelper$1 implements ViewTreeObserver.OnDrawListener {
  private long startTime;

  FirstFrameAnimatorHelper$1()
  {
    this.startTime = System.currentTimeMillis();
  }

  public final void onDraw() {
    FrameCounter.frameCount = 1 + FrameCounter.frameCount;
  }
}
