/*
 * Runs each request on its own new thread, executing a RequestTask.
 */
package com.b.a.identity.request;

import android.os.Bundle;

public final class RequestLauncher {
  private Thread mThread;
  
  
  public final void launch(String url, Bundle params, String method,
      String signature, String savePath, boolean showIndicator,
      ResultCallback resultCallback, RequestCallback requestCallback) {
    
    final RequestTask task = new RequestTask(this, url, method, params,
      savePath, showIndicator, signature, requestCallback, 
      resultCallback);

    // Each launch starts a new thread and overwrites mThread, so it holds only the latest thread.
    mThread = new Thread(task);
    mThread.start();
  }
}
