/*
 * Lays out one page of a grid. onMeasure derives the real cell size from the space inside the
 * padding, shrinking cells below their requested size when needed, and computes a gap when the
 * requested one is negative. It then passes both values to its PagedViewCellLayoutChildren and
 * lays that container out inside the padding. The children field must be set before setGap,
 * removeAllViewsOnPage, addViewToCellLayout or any measure pass, since each of them uses it.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a paged grid: cellCountX by cellCountY cells of cellWidth by cellHeight, held by
 * its children container. A gap of -1 is spread from the space the cells leave, up to maxGap.
 */
public class PagedViewCellLayout extends ViewGroup {

    /**
     * The original fields hold the requested sizes; cellWidth, cellHeight, widthGap and heightGap
     * are recomputed from them on each measure.
     */
    protected int originalCellWidth;
    protected int cellWidth;
    protected int originalCellHeight;
    protected int cellHeight;
    protected int cellCountX;
    protected int cellCountY;
    protected int originalWidthGap;
    protected int originalHeightGap;
    protected int widthGap;
    protected int heightGap;
    /**
     * Caps a computed gap; a fixed gap given to setGap is not capped.
     */
    protected int maxGap;
    protected PagedViewCellLayoutChildren children;

    public PagedViewCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getCellCountX() {
        return cellCountX;
    }

    public int getCellCountY() {
        return cellCountY;
    }

    public void setCellCount(int xCount, int yCount) {
        cellCountX = xCount;
        cellCountY = yCount;
        requestLayout();
    }

    public void setGap(int widthGap, int heightGap) {
        // Keeping the request in the original fields lets a negative gap keep meaning "compute it"
        // across later measures.
        originalWidthGap = this.widthGap = widthGap;
        originalHeightGap = this.heightGap = heightGap;
        children.setGap(widthGap, heightGap);
    }

    public void removeAllViewsOnPage() {
        children.removeAllViews();
        // Drops any hardware layer once the page is empty.
        setLayerType(LAYER_TYPE_NONE, null);
    }

    /** Adds child at its cell; a cell outside the grid is refused. */
    public boolean addViewToCellLayout(View child, LayoutParams params) {
        // Only the starting cell is checked: in a 4 by 4 grid, cellX 3 is accepted and 4 is
        // refused.
        if (params.cellX < 0 || params.cellX > cellCountX - 1
                || params.cellY < 0 || params.cellY > cellCountY - 1) {
            return false;
        }
        children.addView(child, params);
        return true;
    }

    /** As many whole cells as fit in width and height, at most maxCellCountX by maxCellCountY. */
    public void calculateCellCount(int width, int height, int maxCellCountX, int maxCellCountY) {
        int usableWidth = width - getPaddingLeft() - getPaddingRight();
        int usableHeight = height - getPaddingTop() - getPaddingBottom();
        // Example: width 480 with 20 padding on each side leaves 440, and cells of 100 give 4
        // columns, then capped by maxCellCountX and raised to at least 1. Math.max(1, ...) avoids
        // dividing by zero before a cell size is set.
        cellCountX = Math.max(1, Math.min(maxCellCountX, usableWidth / Math.max(1, originalCellWidth)));
        cellCountY = Math.max(1, Math.min(maxCellCountY, usableHeight / Math.max(1, originalCellHeight)));
        requestLayout();
    }

    public int getContentWidth() {
        // Negative gaps count as 0. Example: padding 40, 4 cells of 100 and a gap of 10 give 40 +
        // 400 + 30 = 470.
        return getPaddingLeft() + getPaddingRight() + cellCountX * cellWidth
                + Math.max(0, cellCountX - 1) * Math.max(0, widthGap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int usableWidth = width - getPaddingLeft() - getPaddingRight();
        int usableHeight = height - getPaddingTop() - getPaddingBottom();
        // Cells shrink to fit; a free gap takes the space left over.
        cellWidth = Math.min(originalCellWidth, usableWidth / Math.max(1, cellCountX));
        cellHeight = Math.min(originalCellHeight, usableHeight / Math.max(1, cellCountY));
        if (originalWidthGap < 0) {
            // Splits the leftover among the spaces between columns: (440 - 400) / 3 = 13, then
            // capped by maxGap. With one column the divisor is 1, but there is no space between
            // cells to use it.
            widthGap = Math.min(maxGap, (usableWidth - cellCountX * cellWidth) / Math.max(1, cellCountX - 1));
        }
        if (originalHeightGap < 0) {
            heightGap = Math.min(maxGap, (usableHeight - cellCountY * cellHeight) / Math.max(1, cellCountY - 1));
        }
        children.setCellDimensions(cellWidth, cellHeight);
        children.setGap(widthGap, heightGap);
        // The container gets exactly the area inside the padding.
        children.measure(MeasureSpec.makeMeasureSpec(usableWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(usableHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        children.layout(getPaddingLeft(), getPaddingTop(),
                getPaddingLeft() + children.getMeasuredWidth(), getPaddingTop() + children.getMeasuredHeight());
    }

    /** The cell and span of a view in the grid. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
