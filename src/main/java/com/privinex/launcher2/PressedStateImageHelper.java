/*
 * Replaces an ImageView's drawable with a state list showing the original image normally and a
 * copy tinted solid in holo light blue when pressed or focused. Both states are rasterized into
 * new bitmaps through one shared Canvas. A flag makes applyPressedState act once until
 * resetPressedState clears it; resetting only clears the flag and invalidates the view, it does
 * not restore the original drawable.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

public final class PressedStateImageHelper {

	private final Canvas canvas = new Canvas();
	private int highlightColor;
	private boolean pressedStateApplied;

	public PressedStateImageHelper(Context context) {
		highlightColor = context.getResources().getColor(
				android.R.color.holo_blue_light);
	}

	final void applyPressedState(ImageView imageView) {
		// Returns without change when already applied or the view is null.
		if (pressedStateApplied || imageView == null) {
			return;
		}
		pressedStateApplied = true;
		// The drawable needs a positive intrinsic size, since createBitmap throws for one that
		// reports -1.
		Drawable normalDrawable = imageView.getDrawable();
		Bitmap normalBitmap = Bitmap.createBitmap(normalDrawable.getIntrinsicWidth(),
				normalDrawable.getIntrinsicHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		
		canvas.setBitmap(normalBitmap);
		canvas.save();
		normalDrawable.draw(canvas);
		canvas.restore();
		canvas.setBitmap(null);
		Drawable highlightDrawable = imageView.getDrawable();
		Bitmap highlightBitmap = Bitmap.createBitmap(highlightDrawable.getIntrinsicWidth(),
				highlightDrawable.getIntrinsicHeight(),
				android.graphics.Bitmap.Config.ARGB_8888);
		
		canvas.setBitmap(highlightBitmap);
		canvas.save();
		highlightDrawable.draw(canvas);
		canvas.restore();
		// SRC_IN keeps the image's alpha but replaces every visible pixel with highlightColor,
		// giving a flat silhouette.
		canvas.drawColor(highlightColor, PorterDuff.Mode.SRC_IN);
		canvas.setBitmap(null);
		BitmapStateDrawable normalState = new BitmapStateDrawable(normalBitmap);
		BitmapStateDrawable pressedState = new BitmapStateDrawable(highlightBitmap);
		StateListDrawable stateList = new StateListDrawable();
		stateList.addState(new int[] { android.R.attr.state_pressed },
				pressedState);
		stateList.addState(new int[] { android.R.attr.state_focused },
				pressedState);
		// The empty state set matches every state, so it must come after the pressed and focused
		// entries or it would always win.
		stateList.addState(new int[0], normalState);
		imageView.setImageDrawable(stateList);
	}

	final void resetPressedState(ImageView imageView) {

		pressedStateApplied = false;
		if (imageView != null) {
			imageView.invalidate();
		}
	}
}
