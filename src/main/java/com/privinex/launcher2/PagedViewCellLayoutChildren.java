/*
 * Sizes and places the views of one grid page, using the cell size and gaps that its
 * PagedViewCellLayout passes in. Each child's LayoutParams must be
 * PagedViewCellLayout.LayoutParams. onMeasure sizes each child by its spans, and onLayout puts it
 * at its cell.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views of one grid page, each placed at its cell.
 */
public class PagedViewCellLayoutChildren extends ViewGroup {

    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;

    public PagedViewCellLayoutChildren(Context context) {
        super(context);
    }

    public void setCellDimensions(int width, int height) {
        cellWidth = width;
        cellHeight = height;
        requestLayout();
    }

    public void setGap(int widthGap, int heightGap) {
        // Negative gaps are stored as 0, so the parent's -1 "compute" marker never reaches
        // placement.
        this.widthGap = Math.max(0, widthGap);
        this.heightGap = Math.max(0, heightGap);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) child.getLayoutParams();
            // A span covers its cells plus the gaps between them: 2 cells of 100 with a gap of 13
            // give 213.
            int w = lp.cellHSpan * cellWidth + (lp.cellHSpan - 1) * widthGap;
            int h = lp.cellVSpan * cellHeight + (lp.cellVSpan - 1) * heightGap;
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) child.getLayoutParams();
            // Each cell step is one cell plus one gap: cellX 2 with cells of 100 and a gap of 13
            // starts at 226.
            int x = lp.cellX * (cellWidth + widthGap);
            int y = lp.cellY * (cellHeight + heightGap);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
