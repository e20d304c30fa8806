package com.privinex.launcher2;

import android.view.View;

import java.util.List;

/**
 * Hands the store's theme lists to the theme pane: binds them to the pane's image slots and
 * starts each image download; a failed load shows the pane's failed view.
 */
final class ThemeLoadCallback extends ThemeListHandler {

    final AppsCustomizeThemePane pane;

    ThemeLoadCallback(AppsCustomizeThemePane pane) {
        this.pane = pane;
    }

    @Override
    public void onThemeListsLoaded(List[] lists) {
        pane.setupImageData(0, lists);
        pane.setupImageData(1, lists);
        pane.setupImageData(2, lists);
        for (AppsCustomizeThemePane.StoreImageTask imageData : pane.mImageDataArray) {
            if (imageData != null) {
                imageData.execute();
            }
        }
        pane.mFailedLayout.setVisibility(View.INVISIBLE);
        pane.mSuccessLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFailed() {
        pane.mSuccessLayout.setVisibility(View.INVISIBLE);
        pane.mFailedLayout.setVisibility(View.VISIBLE);
    }
}
