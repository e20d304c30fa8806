/*
 * Runnable that performs one request off the calling thread. It sends the request through
 * RequestUtils.sendRequest with the signature, then passes the response map or the failure to the
 * RequestCallback, together with the caller's ResultCallback.
 */
package com.b.a.identity.request;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

final class RequestTask implements Runnable {
  final RequestLauncher launcher;
  final String url;
  final String method;
  final Bundle params;
  final String savePath;
  final boolean showIndicator;
  final String signature;
  final RequestCallback responseCallback;
  final Object tag;
  final ResultCallback responseListener;

  RequestTask(RequestLauncher launcher,
      String url, String method, Bundle params, String savePath,
      boolean showIndicator, String signature, RequestCallback responseCallback,
      ResultCallback responseListener) {
    this.launcher = launcher;
    this.url = url;
    this.method = method;
    this.params = params;
    this.savePath = savePath;
    this.showIndicator = showIndicator;
    this.signature = signature;
    this.responseCallback = responseCallback;
    this.tag = null;
    this.responseListener = responseListener;
  }

  @Override
  public final void run() {
    try {
      HashMap<String, Object> resp = RequestUtils.sendRequest(
          url, method, params, savePath, showIndicator, signature);

      responseCallback.onSuccess(resp, responseListener);
    } catch (RuntimeException ex) {
      responseCallback.onRuntimeError(ex, responseListener);
    } catch (FileNotFoundException ex) {
      responseCallback.onFileNotFound(ex, responseListener);
    } catch (MalformedURLException ex) {
      responseCallback.onMalformedUrl(ex, responseListener);
    } catch (IOException ex) {
      responseCallback.onIoError(ex, responseListener);
    }
  }
}
