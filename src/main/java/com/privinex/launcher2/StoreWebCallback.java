package com.privinex.launcher2;

/**
 * The store page screen's callback holder. Nothing calls it.
 */
final class StoreWebCallback {

    final ThemeStoreWebActivity activity;

    StoreWebCallback(ThemeStoreWebActivity activity) {
        this.activity = activity;
    }
}
