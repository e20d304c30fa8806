/*
 * Bundles one page's items, its grid cell counts, two DataSource values and lists of preview and
 * thumbnail bitmaps so they can be passed together as one AsyncTask argument. The constructor
 * creates an empty thumbnail list but leaves previewBitmaps null until a caller assigns it, and
 * releaseBitmaps empties whichever lists exist.
 */
package com.privinex.launcher2;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * ページのアイテムとBitmap、DataSourceを保持するクラス
 * AsyncTaskの引数として使用されることを前提とする。
 */
class AsyncTaskPageData {
    int pageIndex;
    ArrayList<Object> items;
    /**
     * Remains null after construction; releaseBitmaps skips it in that case.
     */
    ArrayList<Bitmap> previewBitmaps;
    ArrayList<Bitmap> thumbnailBitmaps;
    int cellCountX;
    int cellCountY;
    DataSource layoutX;
    DataSource layoutY;

    AsyncTaskPageData(int pageIndex, ArrayList<Object> items, int cellCountX, int cellCountY, DataSource layoutX, DataSource layoutY) {
        this.pageIndex = pageIndex;
        this.items = items;
        this.thumbnailBitmaps = new ArrayList<>();
        this.cellCountX = cellCountX;
        this.cellCountY = cellCountY;
        this.layoutX = layoutX;
        this.layoutY = layoutY;
    }

    /**
     * 保持しているBitmapのリストを空にする. needsRecycleがtrueの場合はrecycle処理も行う.
     */
    void releaseBitmaps(boolean needsRecycle) {
        if(previewBitmaps != null) {
            if(needsRecycle) {
                for(Bitmap bitmap : previewBitmaps) {
                    // Recycling frees the pixel memory, so pass false whenever some other holder
                    // may still draw these bitmaps.
                    bitmap.recycle();
                }
            }
            previewBitmaps.clear();
        }
        if(thumbnailBitmaps != null) {
            if(needsRecycle) {
                for(Bitmap bitmap : thumbnailBitmaps) {
                    bitmap.recycle();
                }
            }
            thumbnailBitmaps.clear();
        }
    }

    /**
     * AsyncTaskの種別.
     */
    enum Type {
        LoadWidgetPreviewData,
    }
}
