/*
 * Lays out one desktop page as a grid of equal cells, sized by LauncherModel.getCellCountX and
 * getCellCountY. onMeasure gives each child exactly its span of cells, and onLayout places it at
 * its cellX, cellY using the same cell size. Every child needs a ShortcutItemInfo tag, or the cast
 * fails.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The items of one desktop page, each placed at the cell of its ShortcutItemInfo tag.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division drops the remainder: widths 1080 and 1081 with 4 columns both give
        // 270-pixel cells.
        int cellWidth = width / LauncherModel.getCellCountX();
        int cellHeight = height / LauncherModel.getCellCountY();
        for (int i = 0; i < getChildCount(); i++) {
            ShortcutItemInfo info = (ShortcutItemInfo) getChildAt(i).getTag();
            // A 2x1 item on 270x300 cells is measured at exactly 540x300, whatever its own layout
            // params ask for.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth * info.spanX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * info.spanY, MeasureSpec.EXACTLY));
        }
        // Takes the size the parent offers, whatever the measure mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputed from the final bounds; positions are relative to this view, so l and t are
        // not added. With cellX 2, cellY 1 and 270x300 cells, the item's corner is at (540, 300).
        int cellWidth = (r - l) / LauncherModel.getCellCountX();
        int cellHeight = (b - t) / LauncherModel.getCellCountY();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ShortcutItemInfo info = (ShortcutItemInfo) child.getTag();
            int x = info.cellX * cellWidth;
            int y = info.cellY * cellHeight;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
