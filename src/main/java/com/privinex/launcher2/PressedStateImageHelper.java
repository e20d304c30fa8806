package com.privinex.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

/**
 * Gives an ImageView a tinted pressed/focused look built from its current drawable.
 */
public final class PressedStateImageHelper {

	private final Canvas canvas = new Canvas();
	private int highlightColor;
	private boolean pressedStateApplied;

	public PressedStateImageHelper(Context context) {
		highlightColor = context.getResources().getColor(
				android.R.color.holo_blue_light);
	}

	/**
	 * Applied once until resetPressedState. The view must have a drawable with positive intrinsic
	 * size, or createBitmap throws.
	 */
	final void applyPressedState(ImageView imageview) {
		if (pressedStateApplied || imageview == null) {
			return;
		}
		pressedStateApplied = true;
		Canvas canvas1 = this.canvas;
		Drawable d1 = imageview.getDrawable();
		Bitmap b1 = Bitmap.createBitmap(d1.getIntrinsicWidth(),
				d1.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		
		canvas1.setBitmap(b1);
		canvas1.save();
		// Drawn with the drawable's existing bounds; no setBounds is done here.
		d1.draw(canvas1);
		canvas1.restore();
		canvas1.setBitmap(null);
		Canvas canvas2 = this.canvas;
		Drawable d2 = imageview.getDrawable();
		Bitmap b2 = Bitmap.createBitmap(d2.getIntrinsicWidth(),
				d2.getIntrinsicHeight(),
				android.graphics.Bitmap.Config.ARGB_8888);
		
		canvas2.setBitmap(b2);
		canvas2.save();
		d2.draw(canvas2);
		canvas2.restore();
		// SRC_IN keeps the drawn shape's alpha and replaces its colour with the highlight.
		canvas2.drawColor(highlightColor, PorterDuff.Mode.SRC_IN);
		canvas2.setBitmap(null);
		BitmapStateDrawable bitmapstatedrawable = new BitmapStateDrawable(b1);
		BitmapStateDrawable bitmapstatedrawable1 = new BitmapStateDrawable(b2);
		StateListDrawable statelistdrawable = new StateListDrawable();
		statelistdrawable.addState(new int[] { android.R.attr.state_pressed },
				bitmapstatedrawable1);
		statelistdrawable.addState(new int[] { android.R.attr.state_focused },
				bitmapstatedrawable1);
		// The empty state set matches anything, so it must be added last; StateListDrawable picks
		// the first matching entry.
		statelistdrawable.addState(new int[0], bitmapstatedrawable);
		imageview.setImageDrawable(statelistdrawable);
	}

	/**
	 * Only clears the flag and redraws; the state-list drawable stays on the view.
	 */
	final void resetPressedState(ImageView imageview) {

		pressedStateApplied = false;
		if (imageview != null) {
			imageview.invalidate();
		}
	}
}
