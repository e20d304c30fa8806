/*
 * Bridges RequestTask's per-exception callbacks to the two-method ResultCallback. A success passes
 * the response map straight through. Each failure kind becomes a RequestException that carries
 * only the original message, so the exception type and stack trace are not passed on.
 */
package com.b.a.identity.request;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

final class CallbackAdapter implements RequestCallback {
  final ApiClient callback;

  CallbackAdapter(ApiClient callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(HashMap<String,Object> value, ResultCallback responseListener) {
    responseListener.onSuccess(value);
  }

  @Override
  public void onRuntimeError(RuntimeException e,
      ResultCallback responseListener) {

    // The message may be null for exceptions created without one.
    responseListener.onError(new RequestException(e.getMessage()));
  }

  @Override
  public void onIoError(IOException e, ResultCallback responseListener) {

    responseListener.onError(new RequestException(e.getMessage()));
  }

  @Override
  public void onFileNotFound(FileNotFoundException e,
      ResultCallback responseListener) {

    responseListener.onError(new RequestException(e.getMessage()));
  }

  @Override
  public void onMalformedUrl(MalformedURLException e,
      ResultCallback responseListener) {

    responseListener.onError(new RequestException(e.getMessage()));
  }
}
