/*
 * Scroll listener that decodeTrillMarketSuccess installs for article feeds. Like
 * ActivityScrollListener, it forwards scroll callbacks to MarketFeedsActivity while a gesture is
 * active. For category 9 it also moves the image in the row at list position 6 by dy, giving it a
 * parallax offset. The image's Y translation, entry 5 of its matrix values, is kept roughly
 * between -500 and 0.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.customviews.ParallaxListView;

import jp.trilltrill.newsfeed.R;

/*package*/class ParallaxScrollListener implements ParallaxListView.OnDetectScrollListener {

	// bien danh cho ve background parallax
	Matrix imageMatrix;

	final FeedFragmentV4 fragment;

	/*package*/ ParallaxScrollListener(FeedFragmentV4 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownScrolling(int dy, int maxTranslation, int y) {
		

		MarketFeedsActivity activity = (MarketFeedsActivity) fragment.getActivity();
		if ((activity != null) && fragment.mOnScrolling) {
			activity.onDownScroll(maxTranslation, y);
		}
		if (fragment.mTypeCategory == 9) {
			int firstVisible = fragment.mListView.getFirstVisiblePosition();
			int lastVisible = fragment.mListView.getLastVisiblePosition();
			// Acts only while position 6 is on screen. getChildAt takes an index among the visible
			// rows, hence 6 - firstVisible; for example, rows 4 to 10 visible give child index 2.
			if ((firstVisible <= 6) && (lastVisible >= 6)) {
				View childWithParallaxBackground = fragment.mListView.getChildAt(6 - firstVisible);
				if (childWithParallaxBackground != null) {
					ImageView imageview = (ImageView) childWithParallaxBackground.findViewById(R.id.image_parallax);
					if (imageview != null) {
						imageMatrix = imageview.getImageMatrix();     // Get current matrix
					    float[] matrixValues = new float[9];
					    imageMatrix.getValues(matrixValues);    // Extract current X and Y scaling factors and translations.
					    // Downward moves stop once the translation is above 0. The check runs
					    // before the move, so one step can pass the limit. Example: ty -10 with dy
					    // 15 becomes 5, and the next downward call leaves it there.
					    if (matrixValues[5] > 0) {

					    } else {
					      imageMatrix.postTranslate( 0, dy);
					      imageview.setImageMatrix(imageMatrix);
					      imageview.invalidate();
					    }
					}
				}
			}
		}
		
		
	}

	@Override
	public void onUpScrolling(int dy, int maxTranslation, int y) {
		 

		MarketFeedsActivity activity = (MarketFeedsActivity) fragment.getActivity();
		if ((activity != null) && fragment.mOnScrolling) {
			activity.onUpScroll(maxTranslation, y);
		}
		if (fragment.mTypeCategory == 9) {
			int firstVisible = fragment.mListView.getFirstVisiblePosition();
			int lastVisible = fragment.mListView.getLastVisiblePosition();
		
			if ((firstVisible <= 6) && (lastVisible >= 6)) {
				View childWithParallaxBackground = fragment.mListView.getChildAt(6 - firstVisible);
				if (childWithParallaxBackground != null) {
					ImageView imageview = (ImageView) childWithParallaxBackground.findViewById(R.id.image_parallax);
					if (imageview != null) {
						imageMatrix = imageview.getImageMatrix();     // Get current matrix
					    float[] matrixValues = new float[9];
					    imageMatrix.getValues(matrixValues);    // Extract current X and Y scaling factors and translations.
					    // Upward counterpart: moves stop once the translation is below -500.
					    if (matrixValues[5] < -500) {

					    } else {
					      imageMatrix.postTranslate( 0, dy);
					      imageview.setImageMatrix(imageMatrix);
					      imageview.invalidate();
					    }
						
					}
				}
			}
		} 
		
	}

}
