/*
 * Draws a menu icon of three horizontal stroked lines inside a 24dp square by default. The
 * constructor sets the size and the shared Paint, draw() places the lines from the current bounds,
 * and each setter changes that Paint and then redraws.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;

/**
 * The three-bar menu icon, drawn as lines in the stroke colour.
 */
public class DrawerArrowDrawable extends android.graphics.drawable.Drawable {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mSize;

	public DrawerArrowDrawable(Resources resources) {
		float density = resources.getDisplayMetrics().density;
		mSize = (int) (24 * density);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(2 * density);
		mPaint.setColor(0xff000000);
	}

	public void setStrokeColor(int color) {
		mPaint.setColor(color);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		// The lines span the middle two thirds of the width: at 72 px wide they run from x = 12 to
		// x = 60.
		float left = bounds.left + bounds.width() / 6f;
		float right = bounds.right - bounds.width() / 6f;
		// Quarter steps put the lines at 1/4, 2/4 and 3/4 of the height, so a 72 px tall icon gets
		// lines at y = 18, 36 and 54.
		float step = bounds.height() / 4f;
		for (int i = 1; i <= 3; i++) {
			float y = bounds.top + step * i;
			canvas.drawLine(left, y, right, y, mPaint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return mSize;
	}

	@Override
	public int getIntrinsicHeight() {
		return mSize;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Translucent because only the thin antialiased lines are painted and the rest of the
		// bounds stays transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
