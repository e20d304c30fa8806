/*
 * A process-wide singleton that holds the app credentials and saved tokens and sends signed
 * requests. init stores the app key and secret and loads the request and access tokens through
 * PrefsReader. request builds the full URL, signs it with RequestUtils, and hands it to a lazily
 * created RequestLauncher, which runs it on a background thread; results reach the caller's
 * ResultCallback through a CallbackAdapter. createNotificationRequest returns requests bound to
 * this client, the listener given to setListener, and the stored context.
 */
package com.b.a.identity.request;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

public final class ApiClient {
  private static final ApiClient SINGLETON = new ApiClient();
  private String mAppKey;
  private String mAppSecret;
  private RequestLauncher mLauncher;
  private Context mContext;
  private ResponseListener mResponseListener;
  private String mPrefName;
  private String mLanguageCode;
  private String mRequestKey;
  private String mRequestSecret;
  private String mRequestExpdate;
  private String mAccessKey;
  private String mAccessSecret;
  private int mServerType;
  private String mAccessExpdate;

  private ApiClient() {
    mAppKey = "";
    mAppSecret = "";
    mRequestKey = "";
    mRequestSecret = "";
    mRequestExpdate = "";
    mAccessKey = "";
    mAccessSecret = "";
    mAccessExpdate = "";
    // Name of the preferences file that init reads tokens from.
    mPrefName = "linno";
    mLanguageCode = "en";
    mServerType = 0;
  }

  public static ApiClient getInstance() {
    return SINGLETON;
  }

  public final void setContext(Context context) {
    mContext = context;
  }

  /**
   * Must run before createNotificationRequest so that requests receive a context; tokens absent
   * from the preferences are read as "".
   */
  public final void init(String appKey, String appSecret,
      Context context) {
    mAppKey = appKey;
    mAppSecret = appSecret;

    mContext = context;

    PrefsReader reader = new PrefsReader(mPrefName, mContext);

    mRequestKey = reader.getValue("request_key");
    mRequestSecret = reader.getValue("request_secret");
    mRequestExpdate = reader.getValue("request_expdate");
    mAccessKey = reader.getValue("access_key");
    mAccessSecret = reader.getValue("access_secret");
    mAccessExpdate = reader.getValue("access_expdate");
  }

  /**
   * The result is delivered asynchronously to responseListener on a worker thread; the returned
   * map is always null.
   */
  public final HashMap<String, Object> request(String shortPath,
      Bundle params, String saveFilePath, String method,
      boolean showIndicator, ResultCallback responseListener) {
    String url = "https://server.example/api" + shortPath;
    String sKey = "";
    String sExpdate = "";
    String sSignature = "";
    String clientKey = mAppKey;
    String secretKey = mAppSecret;

    try {
      // The session key, expiry and token arguments are passed empty, so the signature is built
      // from the URL, method, app key, app secret and params.
      sSignature = RequestUtils.createSignature(url, method, sKey, sExpdate,
        clientKey, secretKey, "", "", "", "",
        params, "");

      // The launcher is created once and reused by later calls.
      if (mLauncher == null) {
        mLauncher = new RequestLauncher();
      }

      mLauncher.launch(url, params, method, sSignature, saveFilePath,
        showIndicator, responseListener, new CallbackAdapter(this));
    } catch (Exception ex) {
    }

    return null;
  }

  public final void setListener(ResponseListener responseCallback) {
    mResponseListener = responseCallback;
  }

  public final NotificationKeyRequest createNotificationRequest() {
    NotificationKeyRequest request;
      request = new NotificationKeyRequest(this, mResponseListener);
    
    request.setContext(mContext);
    
    return request;
  }
}
