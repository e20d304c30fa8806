/*
 * Lays each child out as a full-width page, side by side, and shows one page by scrolling to the
 * page index times the width. A GestureDetector sees every touch, and a mostly horizontal fling
 * moves one page, clamped to the existing pages by pageFor. onLayout restores the scroll after a
 * size change.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Pages side by side, one shown at a time; a horizontal fling turns to the next or previous page.
 */
public class PagedView extends ViewGroup {

    protected int mCurrentPage;
    private final GestureDetector mGestures;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Mostly vertical flings are ignored and left to the children.
                if (Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                // A leftward fling (negative velocity) goes to the next page.
                snapToPage(mCurrentPage + (vx < 0 ? 1 : -1));
                return true;
            }
        });
    }

    /** The page that a turn to page reaches: the nearest existing one. */
    protected int pageFor(int page) {
        // Clamps to 0..childCount-1: with 3 pages, 5 gives 2 and -1 gives 0, and with no pages the
        // result is 0.
        return Math.max(0, Math.min(page, getChildCount() - 1));
    }

    int getCurrentPage() {
        return mCurrentPage;
    }

    void snapToPage(int page) {
        mCurrentPage = pageFor(page);
        // Before the first layout the width is 0, so this scrolls to 0; onLayout scrolls again
        // with the real width.
        scrollTo(mCurrentPage * getWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        scrollTo(mCurrentPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes over the touch stream only once the detector reports a handled fling.
        return mGestures.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGestures.onTouchEvent(ev);
        // Always returns true so the view keeps receiving the rest of the gesture, which the
        // detector needs in order to see the fling.
        return true;
    }
}
