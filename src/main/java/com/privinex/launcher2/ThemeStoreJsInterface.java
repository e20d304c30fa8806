package com.privinex.launcher2;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The store page's bridge (roidMethod): a theme that is installed opens, any other one opens its
 * store page.
 */
final class ThemeStoreJsInterface {

    final ThemeStoreWebActivity activity;
    final Context context;

    ThemeStoreJsInterface(ThemeStoreWebActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @JavascriptInterface
    public void clickTheme(String packageName) {
        if (Utilities.hasShortcutForPackage(context, packageName)) {
            Utilities.launchPackage(context, packageName);
        } else {
            Utilities.openStorePageWithReferrer(context, packageName, "homee_store");
        }
    }
}
