/*
 * Turns a bitmap's shape into a layered glow drawn back into that same bitmap: its alpha mask is
 * blurred outward twice for an outer and an inner halo, and its inverse is blurred normally to
 * give a soft edge inside the shape. Blur radii are fixed once per class load from the launcher's
 * display density. The three paints are reused across calls and blurPaint's mask filter is
 * switched during each call, so one instance cannot serve several threads at once. blurThickness
 * 0, 1 and 2 select the medium, small and large blur sets; the drawShadow overloads default it to
 * 1 and clipAlpha to true.
 */
package com.privinex.launcher2;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public final class GlowBitmapRenderer {

	/**
	 * Radii of 1 dp and 12 dp in whole pixels, the only members other classes can read.
	 */
	public static final int smallBlurSize;
	private static final BlurMaskFilter normalBlurLarge;
	private static final BlurMaskFilter normalBlurMedium;
	private static final BlurMaskFilter normalBlurSmall;
	private static final BlurMaskFilter outerBlurLarge;
	private static final BlurMaskFilter outerBlurMedium;
	private static final BlurMaskFilter outerBlurSmall;
	private static final BlurMaskFilter outerBlurTiny;

	public static final int largeBlurSize;
	private final Paint blurPaint = new Paint();
	private final Paint eraserPaint = new Paint();
	private final Paint fillPaint = new Paint();

	static {
		// Radii scale with the density read when the class is first used; later density changes
		// are not picked up.
		float scale = LauncherApplication.getDensity();
		// The int cast truncates: at density 1.5 this gives 1, and largeBlurSize gives 18.
		smallBlurSize = (int) (1.0F * scale);
		largeBlurSize = (int) (12F * scale);
		outerBlurLarge = new BlurMaskFilter(12F * scale, BlurMaskFilter.Blur.OUTER);
		outerBlurMedium = new BlurMaskFilter(6F * scale, BlurMaskFilter.Blur.OUTER);
		outerBlurSmall = new BlurMaskFilter(2F * scale, BlurMaskFilter.Blur.OUTER);
		outerBlurTiny = new BlurMaskFilter(1.0F * scale, BlurMaskFilter.Blur.OUTER);
		normalBlurLarge = new BlurMaskFilter(6F * scale, BlurMaskFilter.Blur.NORMAL);
		normalBlurMedium = new BlurMaskFilter(4F * scale, BlurMaskFilter.Blur.NORMAL);
		normalBlurSmall = new BlurMaskFilter(2F * scale, BlurMaskFilter.Blur.NORMAL);
	}

	GlowBitmapRenderer() {

		this.fillPaint.setFilterBitmap(true);
		this.fillPaint.setAntiAlias(true);
		this.blurPaint.setFilterBitmap(true);
		this.blurPaint.setAntiAlias(true);
		// DST_OUT makes whatever eraserPaint draws remove alpha from the destination instead of
		// adding color.
		this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		this.eraserPaint.setFilterBitmap(true);
		this.eraserPaint.setAntiAlias(true);
	}

	private void drawBlurredShadow(Bitmap bitmap, Canvas canvas, int outerColor,
			int innerColor, boolean clipAlpha, int blurThickness) {
		// The input bitmap is rewritten in place here and later cleared through the canvas, so it
		// must be mutable; if the pixel buffer cannot be allocated the clipping step is skipped.
		if (clipAlpha) {
			try {
				int pixelBuffer[] = new int[bitmap.getWidth()
						* bitmap.getHeight()];
				bitmap.getPixels(pixelBuffer, 0, bitmap.getWidth(), 0, 0,
						bitmap.getWidth(), bitmap.getHeight());
				// Clear pixels whose alpha is below the threshold
				for (int i = 0; i < pixelBuffer.length; i++) {
					// The unsigned shift extracts the alpha byte; 0x80FFFFFF has alpha 128, below
					// 188, so that faint edge pixel is cleared.
					if (pixelBuffer[i] >>> 24 < 188) {
						pixelBuffer[i] = 0;
					}
				}
				bitmap.setPixels(pixelBuffer, 0, bitmap.getWidth(), 0, 0,
						bitmap.getWidth(), bitmap.getHeight());
			} catch (OutOfMemoryError ignored) {
			}
		}
		// Alpha-only copy of the shape from which all three glow layers are cut.
		Bitmap glowShape = bitmap.extractAlpha();

		BlurMaskFilter blurMaskFilter = null;
		// 0 picks the 6 dp outer blur, 1 the 2 dp one and 2 the 12 dp one; any other value throws.
		switch (blurThickness) {
		case 0:
			blurMaskFilter = outerBlurMedium;
			break;

		case 1:
			blurMaskFilter = outerBlurSmall;
			break;

		case 2:
			blurMaskFilter = outerBlurLarge;
			break;

		default:
			throw new RuntimeException("Invalid blur thickness");
		}

		this.blurPaint.setMaskFilter(blurMaskFilter);
		int outerOffset[] = new int[2];
		// With a blur paint, extractAlpha returns a larger bitmap and writes into outerOffset
		// where its origin sits relative to the source, negative for an outward blur.
		Bitmap outerGlow = glowShape.extractAlpha(this.blurPaint, outerOffset);
		// The inner halo is 2 dp for the large set and 1 dp for the other two.
		if (blurThickness == 2) {
			this.blurPaint.setMaskFilter(outerBlurSmall);
		} else {
			this.blurPaint.setMaskFilter(outerBlurTiny);
		}
		
		int innerOffset[] = new int[2];
		Bitmap innerGlow = glowShape.extractAlpha(this.blurPaint, innerOffset);
		canvas.setBitmap(glowShape);
		// SRC_OUT with opaque black sets each pixel's alpha to one minus the shape's, so glowShape
		// now covers everything outside the original shape.
		canvas.drawColor(0xff000000, PorterDuff.Mode.SRC_OUT);
		blurMaskFilter = null;
		switch (blurThickness) {
		case 0:
			blurMaskFilter = normalBlurMedium;
			break;

		case 1:
			blurMaskFilter = normalBlurSmall;
			break;

		case 2:
			blurMaskFilter = normalBlurLarge;
			break;

		default:
			throw new RuntimeException("Invalid blur thickness");
		}
		this.blurPaint.setMaskFilter(blurMaskFilter);
		int blurOffset[] = new int[2];
		// Blurring the inverted shape makes it bleed inward past the original edge.
		Bitmap blurred = glowShape.extractAlpha(this.blurPaint, blurOffset);
		canvas.setBitmap(blurred);
		// Erasing the sharp inverse leaves only the part that spread into the shape, a soft inner
		// edge; the negative offset lines it up with blurred's origin.
		canvas.drawBitmap(glowShape, -blurOffset[0], -blurOffset[1],
				this.eraserPaint);
		// The margin strips left of and above glowShape's area, where the erase above drew
		// nothing, are cleared as well.
		canvas.drawRect(0.0F, 0.0F, -blurOffset[0], blurred.getHeight(),
				this.eraserPaint);
		canvas.drawRect(0.0F, 0.0F, blurred.getWidth(), -blurOffset[1],
				this.eraserPaint);
		canvas.setBitmap(bitmap);
		// The source bitmap is wiped and rebuilt from the layers: soft inner edge and outer halo
		// in outerColor, then the thin halo in innerColor on top.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		this.fillPaint.setColor(outerColor);
		// Each alpha layer is painted in fillPaint's color at its own offset, so all three line up
		// with the original shape.
		canvas.drawBitmap(blurred, blurOffset[0], blurOffset[1], this.fillPaint);
		canvas.drawBitmap(outerGlow, outerOffset[0], outerOffset[1],
				this.fillPaint);
		this.fillPaint.setColor(innerColor);
		canvas.drawBitmap(innerGlow, innerOffset[0], innerOffset[1],
				this.fillPaint);
		canvas.setBitmap(null);
		// The four intermediate bitmaps are freed at once rather than left for garbage collection.
		innerGlow.recycle();
		outerGlow.recycle();
		blurred.recycle();
		glowShape.recycle();
	}

	/**
	 * Uses blur thickness 1 with alpha clipping on.
	 */
	final void drawShadow(Bitmap bitmap, Canvas canvas, int outerColor,
			int innerColor) {
		drawShadow(bitmap, canvas, outerColor, innerColor, 1);
	}

	final void drawShadow(Bitmap bitmap, Canvas canvas, int outerColor,
			int innerColor, int blurThickness) {
		drawBlurredShadow(bitmap, canvas, outerColor, innerColor, true,
				blurThickness);
	}

	final void drawShadow(Bitmap bitmap, Canvas canvas, int outerColor,
			int innerColor, boolean clipAlpha) {
		drawBlurredShadow(bitmap, canvas, outerColor, innerColor, clipAlpha, 1);
	}
}
