/*
 * Final receiver for one request: onSuccess gets the response map and onError gets a
 * RequestException, and both are called on the worker thread.
 */
package com.b.a.identity.request;

import java.util.HashMap;

public interface ResultCallback {

  public void onSuccess(HashMap<String, Object> response);
  public void onError(RequestException e);
  
}
