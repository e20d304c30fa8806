/*
 * Adds a tab-click listener, top and bottom tab margins, and its own divider drawing on top of the
 * library strip. The constructor moves the divider color into its own paint and sets the library's
 * to 0. Each rebuild re-wires the tab clicks and reapplies the margins. onDraw draws dividers from
 * the divider padding down to the height less the padding and both bottom offsets.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the members of the app's modified tab strip that pagerslidingtabstrip 1.0.1
 * lacks: a tab-click listener, top and bottom margins of the tabs, and dividers that stop short
 * of the bottom edge. Everything else is 1.0.1's.
 */
public class ModifiedPagerSlidingTabStrip extends PagerSlidingTabStrip {

    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    private OnPagerSlidingItemClickListener mClickListener;
    private int mTabMarginTop;
    private int mTabMarginBottom;
    private int mDividerPaddingBottom;
    private int mDividerMarginBottom;

    public ModifiedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dividers are drawn here, so 1.0.1 draws them transparent.
        mDividerPaint.setColor(getDividerColor());
        mDividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        super.setDividerColor(0);
    }

    private LinearLayout tabs() {
        return (LinearLayout) getChildAt(0);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        super.setViewPager(pager);
    }

    public void setPagerSlidingOnClick(OnPagerSlidingItemClickListener listener) {
        mClickListener = listener;
        notifyDataSetChanged();
    }

    public void setTabMarginTop(int px) {
        mTabMarginTop = px;
        applyTabMargins();
    }

    public void setTabMarginBottom(int px) {
        mTabMarginBottom = px;
        applyTabMargins();
    }

    public void setDividerPaddingBottom(int px) {
        mDividerPaddingBottom = px;
        invalidate();
    }

    public void setDividerMarginBottom(int px) {
        mDividerMarginBottom = px;
        invalidate();
    }

    @Override
    public void setDividerColor(int color) {
        mDividerPaint.setColor(color);
        invalidate();
    }

    @Override
    public void setDividerColorResource(int resId) {
        setDividerColor(getResources().getColor(resId));
    }

    /**
     * 1.0.1 rebuilds its tabs here; each new tab gets the margins and a click that also reports to
     * the listener.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }
        LinearLayout tabs = tabs();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int position = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                    if (mClickListener != null) {
                        CharSequence title = mPager.getAdapter().getPageTitle(position);
                        mClickListener.onPagerSlidingItemClicked(title == null ? "" : title.toString(),
                                ModifiedPagerSlidingTabStrip.this, position);
                    }
                }
            });
        }
        applyTabMargins();
    }

    private void applyTabMargins() {
        LinearLayout tabs = tabs();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (LinearLayout.LayoutParams) tab.getLayoutParams());
            params.topMargin = mTabMarginTop;
            params.bottomMargin = mTabMarginBottom;
            tab.setLayoutParams(params);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LinearLayout tabs = tabs();
        int top = getDividerPadding();
        int bottom = getHeight() - getDividerPadding() - mDividerPaddingBottom - mDividerMarginBottom;
        for (int i = 0; i < tabs.getChildCount() - 1; i++) {
            float x = tabs.getChildAt(i).getRight();
            canvas.drawLine(x, top, x, bottom, mDividerPaint);
        }
    }
}
