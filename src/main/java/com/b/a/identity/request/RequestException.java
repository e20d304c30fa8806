/*
 * Checked error passed to ResultCallback.onError. It extends Throwable directly, so catch
 * (Exception) blocks do not catch it. The three-argument form also records a type string and a
 * numeric code; the one-argument form sets the code to 0.
 */
package com.b.a.identity.request;

public final class RequestException extends Throwable {
  private String detail;
  private int code;

  public RequestException(String message) {
    super(message);

    code = 0;
  }

  public RequestException(String description, String type, int code) {
    super(description);
    detail = type;
    this.code = code;
  }
  
}
