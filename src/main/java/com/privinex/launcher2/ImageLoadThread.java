/*
 * Runs activity.fetchBitmaps off the main thread. A null result is reported through activity.fail;
 * a list is posted to the activity's handler so that setAllViews runs on that handler's thread.
 */
package com.privinex.launcher2;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Fetches the periodic dialog's images, then fills the dialog on its handler.
 */
final class ImageLoadThread extends Thread {

    final PeriodicThemeDialogActivity activity;

    ImageLoadThread(PeriodicThemeDialogActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        final ArrayList<Bitmap> bitmaps = activity.fetchBitmaps();
        // Read once into a local. With no handler, a non-null list is dropped and nothing else
        // happens.
        final Handler handler = activity.handler;
        if (bitmaps == null) {
            activity.fail("setData");
        } else if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.setAllViews(bitmaps);
                }
            });
        }
    }
}
