/*
 * Draws the current bitmap scaled into its bounds with a filtering paint. Its intrinsic size
 * follows the bitmap, so swapping in a rescaled copy also changes the size it reports.
 */
package com.privinex.launcher2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * An icon drawable whose bitmap can be swapped for a rescaled copy.
 */
class BitmapStateDrawable extends Drawable {

    /**
     * Must not be null, because draw and both size getters read it directly.
     */
    private Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    BitmapStateDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    Bitmap getIconBitmap() {
        return bitmap;
    }

    void setIconBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Asks the callback to redraw, so the new bitmap shows without waiting for another
        // invalidate.
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because any bitmap may have transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
