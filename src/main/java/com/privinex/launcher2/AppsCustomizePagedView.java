/*
 * Lays the app list out as pages of mCellCountX by mCellCountY icons. Nothing is built until the
 * first measure that finds a non-empty list. At that point onMeasure marks the data ready and
 * calls onDataReady, which takes the cell counts from the measured size, counts the pages and
 * rebuilds them through invalidatePageData (syncPages, then syncAppsPageItems for each page).
 * After that, updateApps rebuilds every page at once. Each icon carries its AppInfo as its tag,
 * and onClick hands that to the Launcher, so setup must run first or taps do nothing.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A horizontally paged grid, the content of the all-apps tab host. This class shows the apps
 * (a tap opens one); the theme tab's subclass shows themes.
 */
public class AppsCustomizePagedView extends PagedView implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, View.OnKeyListener {

    protected PagedViewCellLayout mWidgetSpacingLayout;
    protected int mCellCountX;
    protected int mCellCountY;
    protected int mNumAppsPages;
    protected int mPageLayoutWidthGap = -1;
    protected int mPageLayoutHeightGap = -1;
    protected int mPageLayoutPaddingLeft;
    protected int mPageLayoutPaddingTop;
    protected int mPageLayoutPaddingRight;
    protected int mPageLayoutPaddingBottom;
    protected int mMaxAppCellCountX = -1;
    protected int mMaxAppCellCountY = -1;
    protected int mContentWidth;
    protected int mSaveInstanceStateItemIndex = -1;
    protected LayoutInflater mLayoutInflater;
    protected Launcher mLauncher;
    protected PagedViewTheme mPressedIcon;

    /**
     * Raw list whose items are cast to AppInfo in syncAppsPageItems, so any other element type
     * fails there with a ClassCastException.
     */
    private ArrayList mApps = new ArrayList();
    /**
     * Stays false until a measure sees at least one app; before then updateApps only stores the
     * list.
     */
    private boolean mDataReady;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = LayoutInflater.from(context);
        // Starting counts only; onDataReady replaces them with the counts that fit the measured
        // size.
        mCellCountX = LauncherModel.getCellCountX();
        mCellCountY = LauncherModel.getCellCountY();
        mWidgetSpacingLayout = new ThemePagedViewCellLayout(context);
    }

    public void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
    }

    /** Shows these apps (the model's list, with their locks). */
    public void updateApps(ArrayList apps) {
        // The caller's list is kept by reference, so changes made to it later show up on the next
        // rebuild.
        mApps = apps;
        if (mDataReady) {
            updatePageCounts();
            invalidatePageData(mCurrentPage, true);
        }
    }

    protected int getItemSize() {
        return mApps.size();
    }

    protected void updatePageCounts() {
        // With 4 by 5 cells, 20 fit a page, and 41 apps give (41 + 19) / 20 = 3 pages. An empty
        // list gives 0, raised to 1, so there is always one page, even an empty one.
        int perPage = Math.max(1, mCellCountX * mCellCountY);
        mNumAppsPages = Math.max(1, (getItemSize() + perPage - 1) / perPage);
    }

    protected boolean isDataReady() {
        return mDataReady;
    }

    protected void setDataIsReady() {
        mDataReady = true;
    }

    protected void onDataReady(int width, int height) {
        mWidgetSpacingLayout.calculateCellCount(width, height, LauncherModel.getCellCountX(),
                LauncherModel.getCellCountY());
        mCellCountX = mWidgetSpacingLayout.getCellCountX();
        mCellCountY = mWidgetSpacingLayout.getCellCountY();
        updatePageCounts();
        // The saved index starts at -1, which getPageForComponent turns into page -1, and Math.max
        // lifts that to page 0.
        invalidatePageData(Math.max(0, getPageForComponent(mSaveInstanceStateItemIndex)), true);
    }

    /** Builds the pages again and fills each, then shows page (or the last one). */
    protected void invalidatePageData(int page, boolean immediate) {
        // syncPages removes every child first, so each call replaces the pages instead of adding
        // to them.
        syncPages();
        for (int i = 0; i < getChildCount(); i++) {
            syncAppsPageItems(i, immediate);
        }
        mCurrentPage = pageFor(page);
        requestLayout();
    }

    public void syncPages() {
        removeAllViews();
        for (int i = 0; i < mNumAppsPages; i++) {
            PagedViewCellLayout layout = new ThemePagedViewCellLayout(getContext());
            layout.setCellCount(mCellCountX, mCellCountY);
            layout.setGap(mPageLayoutWidthGap, mPageLayoutHeightGap);
            addView(layout);
        }
    }

    public void syncAppsPageItems(int page, boolean immediate) {
        // For page 2 with 20 per page, this fills items 40 up to min(60, item count); a page past
        // the end gets start >= end and stays empty.
        int perPage = mCellCountX * mCellCountY;
        int start = page * perPage;
        int end = Math.min(start + perPage, getItemSize());
        // getPageAt is getChildAt, so page must be below the page count built by syncPages.
        PagedViewCellLayout layout = (PagedViewCellLayout) getPageAt(page);
        // Cleared before filling so a refill of the same page does not stack icons twice.
        layout.removeAllViewsOnPage();
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        for (int i = start; i < end; i++) {
            AppInfo info = (AppInfo) mApps.get(i);
            TextView icon = (TextView) mLayoutInflater.inflate(R.layout.apps_customize_application, layout, false);
            BitmapDrawable d = new BitmapDrawable(getResources(), info.iconBitmap);
            // setCompoundDrawables draws with the bounds the drawable already has, so they are set
            // here to the icon size.
            d.setBounds(0, 0, size, size);
            icon.setCompoundDrawables(null, d, null, null);
            icon.setText(info.title);
            // onClick reads the app back from this tag.
            icon.setTag(info);
            icon.setOnClickListener(this);
            icon.setOnLongClickListener(this);
            icon.setOnTouchListener(this);
            icon.setOnKeyListener(this);
            // Cells fill row by row: with 4 columns, index 9 goes to column 9 % 4 = 1, row 9 / 4 =
            // 2.
            int index = i - start;
            layout.addViewToCellLayout(icon, new PagedViewCellLayout.LayoutParams(
                    index % mCellCountX, index / mCellCountX, 1, 1));
        }
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    /** The page holding the item at index, or -1 for no item. */
    protected int getPageForComponent(int index) {
        if (index < 0) {
            return -1;
        }
        // With 20 cells a page, item 25 is on page 1; the max guards against zero cells.
        return index / Math.max(1, mCellCountX * mCellCountY);
    }

    protected int getPageContentWidth() {
        return mContentWidth;
    }

    protected void setVisibilityOnChildren(ViewGroup layout, int visibility) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setVisibility(visibility);
        }
    }

    /** Pages are built on the UI thread, so no task is left to cancel. */
    protected void cancelAllTasks() {
    }

    public AppsCustomizeTabHost getTabHost() {
        View parent = (View) getParent();
        // Climbs the ancestors until it finds the tab host, or stops at a parent that is not a
        // View and returns null.
        while (parent != null && !(parent instanceof AppsCustomizeTabHost)) {
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return (AppsCustomizeTabHost) parent;
    }

    public void setContentType() {
        // Goes back to the first page and scrolls there.
        mCurrentPage = 0;
        updateCurrentPageScroll();
    }

    public void resetDrawableState() {
        // The field is cleared after the reset, so a second call does nothing until another touch
        // sets it again.
        if (mPressedIcon != null) {
            mPressedIcon.resetDrawableState();
            mPressedIcon = null;
        }
    }

    public void surrender() {
        cancelAllTasks();
    }

    public void updateCurrentPageScroll() {
        snapToPage(mCurrentPage);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs the setup once, on the first measure that has items. An empty list leaves the view
        // not ready, so it is tried again on a later measure.
        if (!isDataReady() && getItemSize() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // The flag is set before onDataReady, whose requestLayout brings another measure, so
            // that measure skips this block.
            setDataIsReady();
            setMeasuredDimension(width, height);
            onDataReady(width, height);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** A tap on an app opens it (a locked app asks for the password first). */
    public void onClick(View v) {
        // mLauncher is null until setup runs, and tags that are not AppInfo are ignored.
        if (v.getTag() instanceof AppInfo && mLauncher != null) {
            mLauncher.startAppSafely((AppInfo) v.getTag());
        }
    }

    public boolean onLongClick(View v) {
        // Returning false leaves long presses unhandled here.
        return false;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Only the press of a PagedViewTheme is remembered. Returning false lets the click still
        // reach onClick.
        if (event.getAction() == MotionEvent.ACTION_DOWN && v instanceof PagedViewTheme) {
            mPressedIcon = (PagedViewTheme) v;
        }
        return false;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
