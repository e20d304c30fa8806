/*
 * Hands out helpers for an activity through getInstance alone.
 */
package com.privinex.launcher2.newsfeed.utils;

import android.app.Activity;
import android.os.Build;

/**
 * バージョンを判別して、対応するバージョンのL様のクラスをロードするクラス。
 * (ClassNot Found対策)
 *
 */
public class LPreviewUtils{
    
    private LPreviewUtils(){}; //private constructor
    
    public static LPreviewUtilsBase getInstance(Activity activity) {
        // Both branches build the same type from the activity, so the codename never changes the
        // result.
        if ("L".equals(Build.VERSION.CODENAME)) {
            return new LPreviewUtilsBase(activity);
        } else {
            return new LPreviewUtilsBase(activity);
        }
    }
    
    
}
