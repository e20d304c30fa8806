/*
 * Receives the outcome of a RequestTask on its worker thread, with one method per failure class.
 * Each method is also given the ResultCallback, so an implementation such as CallbackAdapter can
 * forward the outcome.
 */
package com.b.a.identity.request;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

public interface RequestCallback {

  public void onSuccess(HashMap<String, Object> value,
      ResultCallback responseListener);

  public void onIoError(IOException e, ResultCallback responseListener);

  public void onFileNotFound(FileNotFoundException e,
      ResultCallback responseListener);

  public void onMalformedUrl(MalformedURLException e,
      ResultCallback responseListener);

  public void onRuntimeError(RuntimeException e,
      ResultCallback responseListener);
  
}
