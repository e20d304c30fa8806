/*
 * Sets up a paged cell layout with cell sizes from dimension resources and grid counts from
 * LauncherModel. It then creates the children view that holds the cells and adds it.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

/**
 * ランチャーのページに貼り付けるアイコンの列やパネルなどを配置するレイアウトです。
 *
 */
public class ThemePagedViewCellLayout extends PagedViewCellLayout {

    public ThemePagedViewCellLayout(Context context) {
        this(context, null);
    }

    public ThemePagedViewCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemePagedViewCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Turns off drawing children with their drawing cache for this layout.
        setAlwaysDrawnWithCacheEnabled(false);

        final Resources resources = context.getResources();

        originalCellWidth = cellWidth = resources
                .getDimensionPixelSize(R.dimen.cell_width);
        originalCellHeight = cellHeight = resources
                .getDimensionPixelSize(R.dimen.cell_height);
        cellCountX = LauncherModel.getCellCountX();
        cellCountY = LauncherModel.getCellCountY();
        // Gaps start at -1 for both the current and original values and are passed unchanged to
        // children through setGap.
        heightGap = -1;
    	this.widthGap = -1;

        originalHeightGap = -1;
        originalWidthGap = -1;
        maxGap = resources.getDimensionPixelSize(R.dimen.folder_cell_width_gap);

        // children receives the cell size and gaps before addView, so it has them from its first
        // layout pass.
        children = new PagedViewCellLayoutChildren(context);
        children.setCellDimensions(cellWidth, cellHeight);
        children.setGap(widthGap, heightGap);

        addView(children);
    }

}
