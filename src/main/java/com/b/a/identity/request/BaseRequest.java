/*
 * Base for API requests. Subclasses fill in the path, method, params and target paths, then
 * execute sends them through ApiClient with a DecoResponseHandler. The handler reads these same
 * fields when the reply arrives and calls reset afterwards. The three static path prefixes let the
 * handler choose between unzipping a deco archive and saving a font.
 */
package com.b.a.identity.request;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

public class BaseRequest {
  protected ApiClient mApi;
  protected ResponseListener mResponseListener;
  protected Context mContext;
  protected String mPath;
  protected static String decoGetPath = "/v1/deco/get/";
  protected static String nonblockDecoPath = "/v1nonblock/deco/get/";
  protected static String fontPath = "/v1nonblock/font/get/";
  protected String mMethod;
  protected String mSavePath;
  protected String mUnzipPath;
  protected Bundle mParams;
  protected String mActionName;
  protected boolean mShowIndicator;

  public BaseRequest() {
    mParams = new Bundle();
    mShowIndicator = false;
  }

  public final void setContext(Context context) {
    mContext = context;
  }

  /**
   * A new Bundle is assigned rather than clearing the old one, so a Bundle already passed to an
   * in-flight request stays intact; mApi, mContext and mActionName survive reset.
   */
  protected final void reset() {
    mPath = null;
    mParams = new Bundle();
    mSavePath = null;
    mMethod = null;
    mShowIndicator = false;
    mUnzipPath = null;
  }

  /**
   * Returns false both when unzipFile reports failure and when it throws.
   */
  protected static boolean unzipAndSave(String path, String endPath) {
    boolean ret = false;
    try {
      if (RequestUtils.unzipFile(path, endPath) ) {
        ret = true;
      }
    } catch (Exception e) {
    }
    return ret;
  }

  protected static boolean saveFontFile(String path, String endPath, Map<String,List<String>> headermap) {
    boolean ret = false;
    try {

      // Success needs the file saved and a content-length header present; a null headermap throws
      // here, is caught, and gives false.
      if (RequestUtils.saveFile(path, endPath)
          && headermap.get("content-length")!=null) {
        ret = true;
      }
    } catch (Exception e) {
    }
  
    return ret;
  }

  /**
   * mApi must already be set by the subclass constructor.
   */
  public final void execute() {
    mApi.request(mPath, mParams, mSavePath, mMethod, mShowIndicator, 
        new DecoResponseHandler(this));
  }

}
