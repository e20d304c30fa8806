/*
 * Shows the installed themes as pages of cells inside the apps-customize pager, using a static
 * ThemeRegistry shared by every instance for the theme count, labels and package names. The
 * constructor loads the registry. onMeasure waits until it reports at least one theme, then
 * onDataReady works out the cell grid and page count. syncPages builds empty page layouts, and
 * syncAppsPageItems fills one page with inflated PagedViewTheme views. setThemes and refreshThemes
 * reload or re-page the data, and onClick applies, opens or launches the tapped theme.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.a.a.ThemeRegistry;
import com.a.a.ThemeResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppsCustomizeThemePagedView extends
		AppsCustomizePagedView {

	/**
	 * Static so refreshThemes can reload it without an instance; each constructed view replaces
	 * it, so the last one built wins.
	 */
	private static ThemeRegistry themeProvider;

	/**
	 * Views inflated by syncAppsPageItems; detached ones are pruned on the next page sync, and
	 * syncPages clears the whole list.
	 */
	private List themeViews = new ArrayList();

	public AppsCustomizeThemePagedView(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);

		mWidgetSpacingLayout = new ThemePagedViewCellLayout(getContext());
		// The theme strip holds one row of cells; onDataReady takes its row count from this cap.
		mMaxAppCellCountY = 1;
		// Must be set before the first measure, because onMeasure and getItemSize dereference it.
		themeProvider = new ThemeRegistry().loadThemes(getContext());
	}

	public void setThemes() {
		// Before the data is ready, nothing is rebuilt here; onMeasure will run onDataReady once
		// themes exist.
		updatePageCounts();
		// Once the pages are built, a reloaded theme list builds them again.
		if (isDataReady()) {
			invalidatePageData(mCurrentPage, true);
		}
	}

	public void setApps() {
	}

	public static void refreshThemes(final Context context) {
		// Does nothing if no view has been constructed yet, since the registry is only created in
		// the constructor.
		if (themeProvider != null && context != null) {
			themeProvider.loadThemes(context);
		}
	}

	@Override
	public void syncAppsPageItems(final int page, final boolean immediate) {

		// The first theme index on this page and the exclusive end index, clamped to the theme
		// count; with 4 columns, 1 row and 10 themes, page 2 gives 8 to min(12, 10) = 10, so two
		// items.
		final int position = page * mCellCountX * mCellCountY;
		final int offset = Math.min(position + mCellCountX * mCellCountY,
				getItemSize());

		int i = position;

		final ThemePagedViewCellLayout layout = (ThemePagedViewCellLayout) getPageAt(page);
		layout.removeAllViewsOnPage();
		// Keeps only views still attached somewhere, since removeAllViewsOnPage just detached this
		// page's views.
		for (final Iterator it = themeViews.iterator(); it.hasNext();) {
			if (((View) it.next()).getParent() == null) {
				it.remove();
			}
		}

		final ArrayList<ThemeResources> resources = new ArrayList<ThemeResources>();
		final ArrayList images = new ArrayList();

		while (i < offset) {
			final ThemeResources themeInfo = new ThemeResources(getContext(),
					ThemeRegistry.getPackageName(i));
			final PagedViewTheme view = (PagedViewTheme) mLayoutInflater.inflate(R.layout.apptheme_item, layout, false);
			view.applyFromApplicationInfo(themeInfo,
					ThemeRegistry.getLabel(i),
					ThemeRegistry.getPackageName(i));
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
			view.setOnTouchListener(this);
			view.setOnKeyListener(this);
			// Index within the page, mapped row-major: with 4 columns, index 2 goes to column 2 %
			// 4 = 2, row 2 / 4 = 0.
			int iconLeft = i - position;
			layout.addViewToCellLayout(view, new
					PagedViewCellLayout.LayoutParams(iconLeft % mCellCountX,
							iconLeft / mCellCountX, 1, 1));
			resources.add(themeInfo);
			images.add(themeInfo.getPreview());
			themeViews.add(view);
			i++;
		}
		layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	@Override
	protected int getItemSize() {

		// This count is the clamp on each page's end index in syncAppsPageItems.
		return themeProvider.getCount();
	}

	@Override
	public void syncPages() {
		// Every existing page and tracked view is discarded, so pages must be refilled through
		// syncAppsPageItems afterwards.
		removeAllViews();
		themeViews.clear();

		cancelAllTasks();
		final Context context = getContext();
		for (int j = 0; j < mNumAppsPages; ++j) {
			final ThemePagedViewCellLayout layout = new ThemePagedViewCellLayout(
					context);
			layout.setCellCount(mCellCountX, mCellCountY);
			layout.setGap(mPageLayoutWidthGap, mPageLayoutHeightGap);

			layout.setPadding(mPageLayoutPaddingLeft, mPageLayoutPaddingTop, mPageLayoutPaddingRight, mPageLayoutPaddingBottom);

			setVisibilityOnChildren(layout, View.GONE);
			// Each page is measured at most as large as this pager's current measured size, and at
			// least the page content width wide.
			final int maxW = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.AT_MOST);
			final int maxH = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.AT_MOST);
			layout.setMinimumWidth(getPageContentWidth());
			layout.measure(maxW, maxH);
			setVisibilityOnChildren(layout, View.VISIBLE);
			addView(layout);
		}

	}

	@Override
	protected void onDataReady(final int width, final int height) {
		// Unbounded unless a tablet grid applies; on tablets the model's X count becomes the long
		// side in landscape and the short side in portrait.
		int maxLongSide = Integer.MAX_VALUE;
		int maxShortSide = Integer.MAX_VALUE;

		final boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		// Swap the model's cell counts according to the orientation
		if (LauncherApplication.isTablet()) {
			if (isLandscape) {
				maxLongSide = LauncherModel.getCellCountX();
				maxShortSide = LauncherModel.getCellCountY();
			} else {
				maxLongSide = LauncherModel.getCellCountY();
				maxShortSide = LauncherModel.getCellCountX();
			}
		}

		// A negative cap means no cap; with mMaxAppCellCountY set to 1 in the constructor, the row
		// count becomes min(shortSide, 1) = 1.
		if (mMaxAppCellCountX >= 0) {
			maxLongSide = Math.min(maxLongSide, mMaxAppCellCountX);
		}
		int maxCellCountY = maxShortSide;
		if (mMaxAppCellCountY >= 0) {
			maxCellCountY = Math.min(maxShortSide, mMaxAppCellCountY);
		}

		mWidgetSpacingLayout.setGap(mPageLayoutWidthGap, mPageLayoutHeightGap);

		mWidgetSpacingLayout.setPadding(mPageLayoutPaddingLeft, mPageLayoutPaddingTop,
				mPageLayoutPaddingRight, mPageLayoutPaddingBottom);

		// This first pass, with the uncapped short side, decides the column count; the rows are
		// then forced to the capped value.
		mWidgetSpacingLayout.calculateCellCount(width, height, maxLongSide, maxShortSide);
		mCellCountX = mWidgetSpacingLayout.getCellCountX();
		mCellCountY = maxCellCountY;
		updatePageCounts();

		int childWidthMaxSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.AT_MOST);
		int childHeightMaxSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.AT_MOST);
		// The second pass uses the capped row count so the measured content width matches the real
		// one-row grid.
		mWidgetSpacingLayout.calculateCellCount(width, height, maxLongSide, maxCellCountY);
		mWidgetSpacingLayout.measure(childWidthMaxSpec, childHeightMaxSpec);
		mContentWidth = mWidgetSpacingLayout.getContentWidth();
		final boolean noCurrentPage = getTabHost().isTransitioning();
		// Restores the page holding the saved item, falling back to page 0 when the lookup returns
		// a negative index.
		invalidatePageData(Math.max(0, getPageForComponent(mSaveInstanceStateItemIndex)), noCurrentPage);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = View.MeasureSpec.getSize(widthMeasureSpec);
		final int height = View.MeasureSpec.getSize(heightMeasureSpec);
		// Data is marked ready once, and only when themes exist; the measured size is set first
		// because onDataReady reads getMeasuredWidth and getMeasuredHeight.
		if (!isDataReady()) {
			if (themeProvider.getCount() > 0) {
				setDataIsReady();
				setMeasuredDimension(width, height);
				onDataReady(width, height);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(final View v) {
		// Ignore clicks while the apps view is hidden or the workspace is switching state
		if (!mLauncher.isAllAppsVisible() || mLauncher.getWorkspace().isSwitchingState()) {
			return;
		}

		if (v instanceof PagedViewTheme) {
			final Context context = getContext().getApplicationContext();
			// The view's tag is read as the theme's package name and picks one of three branches
			// below.
			final String packageName = (String) v.getTag();

			final ThemeResources themeResources = new ThemeResources(context, packageName);

			if (mPressedIcon != null) {
				mPressedIcon.lockDrawableState();
			}

			if ("CF.Launcher.Default theme".equals(packageName)) {
				themeResources.switchTheme(packageName, true, false);
			} else if (this.getResources().getString(R.string.theme_my_theme).equals(packageName)) {
				// if click Plus button on theme store.
				final Intent intent = new Intent(context, ThemeActivity.class);
				intent.putExtra("privinex_homee_theme_activity_from", "ThemeTabPlusButton");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
				} catch (SecurityException e) {
				}
			} else {
				final PackageManager manager = context.getPackageManager();
				if (manager != null) {
					// A package with a launch intent is started directly; otherwise an explicit
					// packageName + ".MainActivity" component is tried, and start failures are
					// swallowed in both cases.
					final Intent launchIntent = manager.getLaunchIntentForPackage(packageName);
					if (launchIntent != null) {
						try {
							// Check whether the package name of download
							// theme apk can be got.
							// If its package name is got properly, launch
							// the theme apk.
							context.startActivity(launchIntent);
							// Zero animation ids suppress the activity transition.
							Launcher.instance.overridePendingTransition(0, 0);
						} catch (final Exception e) {
						}
					} else {
						// Create original intent because package name
						// of theme apk cannot be got referring to
						// "getLaunchIntentForPackage".
						final Intent intent = new Intent();
						intent.setClassName(packageName, packageName
								+ ".MainActivity");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(intent);
						} catch (final Exception e) {
						}
					}
				}
			}
		}
	}

}
