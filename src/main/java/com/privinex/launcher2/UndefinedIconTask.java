package com.privinex.launcher2;

/**
 * Shows the placeholder icon of a store image that could not be loaded.
 */
final class UndefinedIconTask implements Runnable {

    final AppsCustomizeThemePane.StoreImageTask imageData;

    UndefinedIconTask(AppsCustomizeThemePane.StoreImageTask imageData) {
        this.imageData = imageData;
    }

    @Override
    public void run() {
        imageData.setUndefinedIcon();
    }
}
