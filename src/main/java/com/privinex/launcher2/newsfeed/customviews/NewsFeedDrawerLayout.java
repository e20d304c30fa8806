package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.privinex.launcher2.newsfeed.utils.CommonUtil;

/**
 * A <code>DrawerLayout</code> that keeps track of whether the navigation
 * drawer is currently on screen.
 *
 */
public class NewsFeedDrawerLayout extends DrawerLayout {

  private boolean mTrillScrimOpacity;

  /**
   * Constructor with default attribute in Drawer Layout.
   *
   * @param context
   */
  public NewsFeedDrawerLayout(Context context) {
    super(context);
  }

  /**
   * Constructor along with AttributeSet.
   *
   * @param context
   * @param attrs
   */
  public NewsFeedDrawerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Constructor along with AttributeSet and default style.
   *
   * @param context
   * @param attrs
   * @param defStyle
   */
  public NewsFeedDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void computeScroll() {
    super.computeScroll();
    
    getChildCount();
    
  }

  /**
   * <p>Draws the child as DrawerLayout does; while the navigation drawer is
   * on screen, the content view's overlay values are computed but nothing
   * extra is drawn.
   *
   */
  @Override
  protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
    boolean result = super.drawChild(canvas, child, drawingTime);
    boolean isContentView = isContentView(child);
    // The overlay block runs only for the content child while the flag is set. The result from
    // super is returned unchanged either way.
    if (mNavigationDrawerOnScreen && isContentView) {

      final int height = getHeight();
      final int width = getWidth();
      final Paint paint = new Paint();
      // ARGB value: black with alpha 0x99, which is 153 of 255, or about 60% opaque.
      paint.setColor(0x99000000);

      // Action bar height in pixels (56dp).
      float mActionBarWidth = CommonUtil.convertDpToPx(getContext(), 56.0);

      // Saving and restoring right away leaves the canvas state as it was before this block.
      canvas.restoreToCount(canvas.save());

    }

    return result;
  }

  /**
   * Drawer children carry a gravity such as LEFT or START, so NO_GRAVITY marks the content view.
   * The cast relies on DrawerLayout giving its children its own LayoutParams.
   */
  boolean isContentView(View child) {
    return (((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY);
  }

  private boolean mNavigationDrawerOnScreen = false;

  public boolean isNavigationDrawerOnScreen() {
    return mNavigationDrawerOnScreen;
  }

  /**
   * Only this setter changes the flag. The layout does not follow drawer open or close events
   * itself, so callers must keep it in step.
   */
  public void setNavigationDrawerOnScreen(boolean navigationDrawer) {
    mNavigationDrawerOnScreen = navigationDrawer;
  }

}
