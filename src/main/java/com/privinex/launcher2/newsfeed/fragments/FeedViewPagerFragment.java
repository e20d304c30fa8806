package com.privinex.launcher2.newsfeed.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.ModifiedPagerSlidingTabStrip;
import com.astuetz.OnPagerSlidingItemClickListener;
import com.astuetz.PagerSlidingTabStrip;
import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.activities.ThemeSelectActivity;
import com.privinex.launcher2.newsfeed.customviews.DrawerArrowDrawable;
import com.privinex.launcher2.newsfeed.models.Category;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import java.util.ArrayList;

import jp.trilltrill.newsfeed.R;

/**
 * Hosts the category pager and its tab strip. It also owns the collapsible action bar, the
 * pull-to-refresh container, the unread badge and the menu coach mark. Pages are fragments built
 * from mListCategory; the shell forwards refresh, scroll and activity-result events to whichever
 * page is registered at the current position.
 */
public class FeedViewPagerFragment extends Fragment implements
        ViewPager.OnPageChangeListener, OnPagerSlidingItemClickListener {

    ArrayList<Category> mListCategory;
    View mViewActionBarArea;
    ViewPager mViewPager;
    private static final String Tag = FeedViewPagerFragment.class
            .getSimpleName();
    private ModifiedPagerSlidingTabStrip mIndicator;
    private static final int HeightActionBar = 56;
    private static final int HeightNotificationArea = 48;
    private static final int HeightIndicator = 48;
    public static final String TAG_TYPE_CATEGORY_FIRSTLOAD = "TAG_TYPE_CATEGORY_FIRSTLOAD";
    private int mTypeCategoryFirstLoad = 9;
    private ScreenSlidePagerAdapter mAdapter;
    private boolean mOnPaused = false;
    private boolean mNotifyClicked = false;
    int mPagePosFirstLoad = 0;
    private int mActionBarMarginTop = 0;
    private boolean mIsActionBarCollapse = false;
    private boolean mNotificationChangeStatusFromVisibleToGone = false;
    /**
     * -1 means no page has been selected yet; onCreateView resets it so the posted selection is
     * the first one.
     */
    private int mCurrentPage = -1;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTextViewNumberUnreadNewCount;
    private View mRootViewNumberUnreadNewCount;
    private boolean mChangeFragment = false;
    private TextView mTitleNotification;
    private ImageView imgMenuSlide;
    private DrawerArrowDrawable drawerArrowDrawable;
    private View mLayoutCoarchMarkAnimation;

    private ImageView mImgLogoMenu;
    View mLayoutCoachMark;
    private View mRootActionBar;
    private int mAnchorActionBar;


    public void initSwipeRefreshLayout(ViewGroup rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color07,
                R.color.color07, R.color.color13, R.color.color14);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshLayout();

            }
        });
        // Starts disabled; pages turn pull-to-refresh on through changeStateSwipeRefreshLayout.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.trilll_feed_viewpager_fragment, container, false);
        initSwipeRefreshLayout((ViewGroup) rootView);

        mViewActionBarArea = rootView.findViewById(R.id.layoutSlidingMenu);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager_sliding);
        mIndicator = (ModifiedPagerSlidingTabStrip) rootView.findViewById(R.id.pager_sliding_tab);
        mLayoutCoachMark = rootView.findViewById(R.id.layout_coarch_mark_favorite);
        mTextViewNumberUnreadNewCount = (TextView) rootView
                .findViewById(R.id.unread_count_actionbar_textview);
        mRootViewNumberUnreadNewCount = rootView
                .findViewById(R.id.unread_count_actionbar);
        mImgLogoMenu = (ImageView) mViewActionBarArea
                .findViewById(R.id.action_bar_image_title);
        mTitleNotification = (TextView) mViewActionBarArea
                .findViewById(R.id.action_bar_title);
        mRootActionBar = mViewActionBarArea
                .findViewById(R.id.custom_actionbar_root);
        // A click listener makes the bar clickable, so taps on its empty area are consumed and do
        // not reach views behind it.
        mRootActionBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        imgMenuSlide = (ImageView) mViewActionBarArea.findViewById(R.id.action_bar_navigation);

        drawerArrowDrawable = new DrawerArrowDrawable(getResources());
        drawerArrowDrawable.setStrokeColor(getResources().getColor(
                R.color.light_gray));
        imgMenuSlide.setImageDrawable(drawerArrowDrawable);
        imgMenuSlide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(
                        getActivity(),
                        ThemeSelectActivity.class);
                startActivity(intent);
            }
        });
        mLayoutCoarchMarkAnimation = mViewActionBarArea
                .findViewById(R.id.coach_mark_menu_animation);

        // Order matters: the list must exist before the first-load position is searched, and
        // before the adapter reads its size. The first-load type must be read before the search.
        initCategoryList();
        initCategoryFirstLoad();
        initPositionPageFirstLoad();
        mAdapter = new ScreenSlidePagerAdapter(FeedViewPagerFragment.this,
                getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mCurrentPage = -1;
        mViewPager.setCurrentItem(mPagePosFirstLoad);

        mIndicator.setIndicatorColorResource(R.color.color07);
        mIndicator.setTextColorResource(R.color.color06);

        mIndicator.setDividerPadding(CommonUtil.convertDpToPx(getActivity(), 10));

        mIndicator.setTextSize(13);
        mIndicator.setTabPaddingLeftRight((int) CommonUtil.convertDpToPx(getActivity(), 24));
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(this);
        mIndicator.setPagerSlidingOnClick(this);

        mIndicator.setIndicatorHeight((int) CommonUtil.convertDpToPx(
                getActivity(), 8));
        mIndicator.setUnderlineHeight((int) CommonUtil.convertDpToPx(
                getActivity(), 0));
        mIndicator.setDividerPaddingBottom((int) CommonUtil.convertDpToPx(
                getActivity(), 16));
        mIndicator.setTabMarginBottom((int) CommonUtil.convertDpToPx(
                getActivity(), 16));
        mIndicator.setTabMarginTop((int) CommonUtil.convertDpToPx(getActivity(),
                10));
        mIndicator.setDividerMarginBottom((int) CommonUtil.convertDpToPx(
                getActivity(), 6));
        mIndicator.setDividerColorResource(R.color.color02);
        mIndicator.setBackgroundResource(android.R.color.white);

        // setCurrentItem runs before this fragment is attached as the page listener, so the first
        // page never gets onPageSelected. Posting defers the call until the pager has had a chance
        // to instantiate and register its pages; otherwise getRegisteredFragment would return null
        // here.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                onPageSelected(mPagePosFirstLoad);
            }
        });
        return rootView;
    }

    private void initCategoryFirstLoad() {
        Bundle args = getArguments();
        // The default 9 is the id of the first fixed category, so without an argument the pager
        // opens on index 0.
        mTypeCategoryFirstLoad = args.getInt(TAG_TYPE_CATEGORY_FIRSTLOAD,
                9);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Action bar height in pixels. It is converted here, so it stays 0 until the activity
        // exists and the scroll clamps below have no range before then.
        mAnchorActionBar = CommonUtil.convertDpToPx(getActivity(), HeightActionBar);
    }

    /**
     * Returns the category id of the visible page, not its position.
     */
    public int getCurrentPostSelected() {
        int pos = mViewPager.getCurrentItem();
        return mListCategory.get(pos).getId();
    }

    @Override
    public void onPause() {
        super.onPause();
        mOnPaused = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.logD(Tag, "RequestCode: " + requestCode);

        // 2001 scrolls the current page back to the top. 2005 with RESULT_OK carries a new
        // first-load category type; the page switch is posted so it runs after the pager has
        // settled.
        if (requestCode == 2001) {
            Fragment currentFragment = (Fragment) mAdapter
                    .getRegisteredFragment(mViewPager.getCurrentItem());
            if (currentFragment != null && currentFragment instanceof FeedFragmentV4) {
                ((FeedFragmentV4) currentFragment).scrollListViewToTop(false);
            } else if (currentFragment != null && currentFragment instanceof EventsFragmentV2) {
                ((EventsFragmentV2) currentFragment).scrollListViewToTop(false);
            }
        } else if (requestCode == 2005 && resultCode == Activity.RESULT_OK) {
            mTypeCategoryFirstLoad = data.getIntExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", 9);
            initPositionPageFirstLoad();
            if (mViewPager != null) {
                mViewPager.post(new Runnable() {
                    public void run() {
                        mViewPager.setCurrentItem(mPagePosFirstLoad);
                    }
                });
            }
        }

        // Every result, including 2001 and 2005, is also forwarded to the visible page if it is
        // one of the two page types.
        if (mViewPager != null) {
            int currentPosition = mViewPager.getCurrentItem();

            Fragment currentFragment = (Fragment) mAdapter
                    .getRegisteredFragment(currentPosition);
            if (currentFragment != null && currentFragment instanceof FeedFragmentV4) {
                ((FeedFragmentV4) currentFragment).onActivityResult(requestCode, resultCode, data);
            }
            if (currentFragment != null && currentFragment instanceof EventsFragmentV2) {
                ((EventsFragmentV2) currentFragment).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void changeStateSwipeRefreshLayout(boolean b) {
        mSwipeRefreshLayout.setEnabled(b);
    }

    /**
     * Refresh is delegated to the visible page; the page ends it through stopRefreshLayout.
     * Nothing happens if that page is not registered.
     */
    public void onRefreshLayout() {
        int pos = mViewPager.getCurrentItem();
        {
            Fragment currentFragment = (Fragment) mAdapter
                    .getRegisteredFragment(pos);
            if (currentFragment != null
                    && currentFragment instanceof FeedFragmentV4) {
                 ((FeedFragmentV4) currentFragment).onRefreshLayout();
            } else if (currentFragment != null
                    && currentFragment instanceof EventsFragmentV2) {
               ((EventsFragmentV2) currentFragment).onRefreshLayout();
            }
        }
    }

    public void stopRefreshLayout() {
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;

        // Position 1 is treated as the events page because initCategoryList always puts the
        // order-2 category at index 1. The sticky-header methods rely on the same index, so
        // reordering the fixed categories would break both.
        if(position == 1){
            //イベント画面
            Fragment eventFragment = (Fragment) mAdapter.getRegisteredFragment(position);
            if (eventFragment != null && eventFragment instanceof EventsFragmentV2) {
                ((EventsFragmentV2) eventFragment).onPageBeingSelected();
            }
        }

        Fragment currentFragment = (Fragment) mAdapter
                .getRegisteredFragment(position);
        if (currentFragment != null
                && currentFragment instanceof FeedFragmentV4) {
            ((FeedFragmentV4) currentFragment).onPageBeingSelected();
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Keeps a position-to-fragment map of live pages so the shell can reach them. Only
     * instantiated pages are present, so every lookup may return null and callers check for that.
     */
    class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        final FeedViewPagerFragment feedFragment;
        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public ScreenSlidePagerAdapter(FeedViewPagerFragment parentFragment,
                                       FragmentManager fm) {
            super(fm);
            feedFragment = parentFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropped before the page is destroyed so lookups never return a fragment that is
            // being torn down.
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return feedFragment.mListCategory.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = null;

            Fragment fragment = null;

            // Pages are chosen by categoryOrder minus one, not by list position. Order 1 gives the
            // feed with type 9, and order 2 gives the events page. Order 3 gives type 11, and
            // orders 4 to 11 give types 1 to 8, so order 5 lands in case 4 and gets type 2. Any
            // other order matches no case and returns null.
            switch (feedFragment.mListCategory.get(position)
                    .getCategoryOrder() - 1) {
                case 0:
                    fragment = new FeedFragmentV4();
                    bundle = new Bundle();
                    bundle.putInt("TAG_TYPE_CATEGORY",
                            9);
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new EventsFragmentV2();
                    break;
                case 2:
                    fragment = new FeedFragmentV4();
                    bundle = new Bundle();
                    bundle.putInt("TAG_TYPE_CATEGORY",
                            11);
                    fragment.setArguments(bundle);
                    break;
                case 3:
                    fragment = new FeedFragmentV4();
                    bundle = new Bundle();
                    bundle.putInt("TAG_TYPE_CATEGORY",
                            1);
                    fragment.setArguments(bundle);
                    break;
                case 4:
                    fragment = new FeedFragmentV4();
                    bundle = new Bundle();
                    bundle.putInt("TAG_TYPE_CATEGORY",
                            2);
                    fragment.setArguments(bundle);
                    break;
                case 5:
                    fragment = new FeedFragmentV4();
                    bundle = new Bundle();
                    bundle.putInt("TAG_TYPE_CATEGORY",
                            3);
                    fragment.setArguments(bundle);
                    fragment.setArguments(bundle);
                    break;

                case 6:
                    fragment = new FeedFragmentV4();
                    bundle = new Bundle();
                    bundle.putInt("TAG_TYPE_CATEGORY",
                            4);
                    fragment.setArguments(bundle);
                    break;
                case 7:
                    fragment = new FeedFragmentV4();
                    bundle = new Bundle();
                    bundle.putInt("TAG_TYPE_CATEGORY",
                            5);
                    fragment.setArguments(bundle);
                    break;
                case 8:
                    fragment = new FeedFragmentV4();
                    bundle = new Bundle();
                    bundle.putInt("TAG_TYPE_CATEGORY",
                            6);
                    fragment.setArguments(bundle);
                    break;
                case 9:
                    fragment = new FeedFragmentV4();
                    bundle = new Bundle();
                    bundle.putInt("TAG_TYPE_CATEGORY",
                            7);
                    fragment.setArguments(bundle);
                    break;
                case 10:
                    fragment = new FeedFragmentV4();
                    bundle = new Bundle();
                    bundle.putInt("TAG_TYPE_CATEGORY",
                            8);
                    fragment.setArguments(bundle);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = "";
            // Must stay in step with the switch in getItem, so a page and its tab title come from
            // the same categoryOrder. An order outside 1 to 11 gets an empty title.
            switch (feedFragment.mListCategory.get(position).getCategoryOrder() - 1) {
                case 0:
                    title = getActivity().getString(R.string.hotest_page_title);
                    break;
                case 1:
                    title = getActivity().getString(R.string.event_page_title);
                    break;
                case 2:
                    title = getActivity().getString(R.string.matome_page_title);
                    break;
                case 3:
                    title = getActivity().getString(R.string.beauty_page_title);
                    break;
                case 4:
                    title = getActivity().getString(R.string.diet_page_title);
                    break;
                case 5:
                    title = getActivity().getString(R.string.fashion_page_title);
                    break;
                case 6:
                    title = getActivity().getString(R.string.love_page_title);
                    break;
                case 7:
                    title = getActivity().getString(R.string.lifestyle_page_title);
                    break;
                case 8:
                    title = getActivity().getString(R.string.entertainment_page_title);
                    break;
                case 9:
                    title = getActivity().getString(R.string.buzz_page_title);
                    break;
                case 10:
                    title = getActivity().getString(R.string.app_page_title);
                    break;
            }
            return title;
        }

        public Fragment getRegisteredFragment(int pos) {
            return registeredFragments.get(pos);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container,
                    position);
            // Registration happens here rather than in getItem because instantiateItem also
            // returns fragments the state adapter restores without calling getItem.
            registeredFragments.put(position, fragment);
            return fragment;
        }
    }

    @Override
    public void onPagerSlidingItemClicked(String tabTitle,
                                          PagerSlidingTabStrip pagerTabStrip, int position) {
        String categoryName = mListCategory.get(position)
                .getCategoryDescription();
    }

    /**
     * With show true this always ends with the bar fully shown at margin 0. With show false
     * nothing changes.
     */
    public void checkActionBar(boolean show) {
        if (show) {
            if (mActionBarMarginTop <= -1 * mAnchorActionBar
                    && !show) {
                mActionBarMarginTop = (int) (-1 * mAnchorActionBar);
                MarketFeedsActivity.mListViewMarginTop = (int) (-1 * mAnchorActionBar);
                mIsActionBarCollapse = true;

                scrollActionBar(mActionBarMarginTop, false);
            } else {
                mActionBarMarginTop = 0;
                MarketFeedsActivity.mListViewMarginTop = 0;
                mIsActionBarCollapse = false;

                scrollActionBar(mActionBarMarginTop, true);
            }
        }
    }

    public boolean mIsActionBarCollapse() {
        return mIsActionBarCollapse;
    }

    public void onDownScroll(int scrollY, int scrollYOld) {
        // Scrolling down moves the bar up by the scroll delta, clamped at minus the bar height.
        // With a height of 168 px and margin 0, scrollY 100 to 200 gives -100. A further 100 px
        // would give -200, which is clamped to -168.
        mActionBarMarginTop = mActionBarMarginTop - (scrollY - scrollYOld);
        if (-1 * mActionBarMarginTop > mAnchorActionBar) {
            mActionBarMarginTop = (int) (-1 * mAnchorActionBar);
        }
        scrollActionBar(mActionBarMarginTop, false);
        // The sticky header's top is the header height in pixels plus the negative bar margin, so
        // it follows the bar as the bar slides away.
        onDownStickyHeader((int) CommonUtil.convertDpToPx(getActivity(),
                MarketFeedsActivity.mListViewHeaderHeight) + mActionBarMarginTop);
    }

    private void onDownStickyHeader(int topMargin) {
        Fragment eventFragment = (Fragment) mAdapter
                .getRegisteredFragment(1);
        if (eventFragment != null
                && eventFragment instanceof EventsFragmentV2) {
            ((EventsFragmentV2) eventFragment).onDownStickyHeader(topMargin);
        }
    }

    public void onUpScroll(int scrollY, int scrollYOld) {
        // Scrolling up moves the bar back down by the delta, and the margin is clamped at 0 so the
        // bar never moves below its resting place.
        mActionBarMarginTop = mActionBarMarginTop + (scrollYOld - scrollY);
        if (-1 * mActionBarMarginTop < 0) {
            mActionBarMarginTop = mActionBarMarginTop - (scrollYOld - scrollY);
            mActionBarMarginTop = 0;
        }
        scrollActionBar(mActionBarMarginTop, false);
        onUpStickyHeader((int) CommonUtil.convertDpToPx(getActivity(),
                MarketFeedsActivity.mListViewHeaderHeight) + mActionBarMarginTop);
    }

    private void onUpStickyHeader(int topMargin) {
        Fragment eventFragment = (Fragment) mAdapter
                .getRegisteredFragment(1);
        if (eventFragment != null
                && eventFragment instanceof EventsFragmentV2) {
            ((EventsFragmentV2) eventFragment).onUpStickyHeader(topMargin);
        }
    }

    /**
     * Moves the bar with translationY, not layout, so the list below does not re-layout on every
     * scroll step. Any nonzero offset, even partial, counts as collapsed. The offset is also
     * written to a static field on MarketFeedsActivity, which the activity's list reads.
     */
    public void scrollActionBar(int toMarginTopActionbar, boolean showNotifyArea) {
        MarketFeedsActivity.mListViewMarginTop = toMarginTopActionbar;
        if (toMarginTopActionbar == 0) {
            mIsActionBarCollapse = false;
        } else {
            mIsActionBarCollapse = true;
        }
        if (mViewActionBarArea != null) {
            mViewActionBarArea.setTranslationY(toMarginTopActionbar);

        }
    }

    public boolean mIsNotificationAreaChangeStateFromVisibleToGone() {
        return mNotificationChangeStatusFromVisibleToGone;
    }

    public void changeNumberUnreadCount(int unreadCount) {
        if (mTextViewNumberUnreadNewCount != null) {
            // The badge is hidden for zero, for negatives including the -1 default, and while the
            // notification screen is open, whatever the count.
            if (unreadCount == 0 || unreadCount < 0
                    || CommonUtil.mCheckNotificationScreenOpen) {
                mRootViewNumberUnreadNewCount.setVisibility(View.GONE);
                mTextViewNumberUnreadNewCount.setVisibility(View.GONE);
                mTextViewNumberUnreadNewCount.setText("");
            } else {
                mRootViewNumberUnreadNewCount.setVisibility(View.VISIBLE);
                mTextViewNumberUnreadNewCount.setVisibility(View.VISIBLE);
                mTextViewNumberUnreadNewCount.setText(String
                        .valueOf(unreadCount));
            }
        }
    }

    public void notificationScreen(boolean isNotification) {
        if (isNotification) {
            mImgLogoMenu.setVisibility(View.GONE);
            mTitleNotification.setVisibility(View.VISIBLE);
            if (mRootActionBar != null)
                mRootActionBar.setBackgroundResource(R.color.color_white);
        } else {
            mImgLogoMenu.setVisibility(View.VISIBLE);
            mTitleNotification.setVisibility(View.GONE);
            if (mRootActionBar != null)
                mRootActionBar
                        .setBackgroundResource(R.drawable.trill_background_action_bar);
        }
    }

    private boolean checkShowNotify() {
        Boolean isHaveEventless = DBUtils
                .isHaveEventNotification(getActivity());
        LogUtils.logE("checkShowNotify", "" + isHaveEventless);
        return isHaveEventless;
    }

    /**
     * Matches on category id, not order. With type 11 this picks index 2. If no id matches,
     * mPagePosFirstLoad keeps its previous value, which is 0 on first load.
     */
    public void initPositionPageFirstLoad() {
        int size = mListCategory.size();
        for (int i = 0; i < size; i++) {
            Category category = mListCategory.get(i);
            if (mTypeCategoryFirstLoad == category.getId()) {
                mPagePosFirstLoad = i;
                break;
            }
        }
    }

    /**
     * Builds the fixed first three tabs (ids 9, 12, 11 with orders 1 to 3), then appends only the
     * active categories from CommonUtil in the order returned. Those appended categories need
     * orders 4 to 11 to get a page from getItem.
     */
    public void initCategoryList() {
        Category category;
        mListCategory = new ArrayList<Category>();

        category = new Category();
        category.setId(9);
        category.setCategoryOrder(1);
        category.setCategoryDescription("今日のベスト");
        mListCategory.add(category);

        category = new Category();
        category.setId(12);
        category.setCategoryOrder(2);
        category.setCategoryDescription("おでかけ");
        mListCategory.add(category);

        category = new Category();
        category.setId(11);
        category.setCategoryOrder(3);
        category.setCategoryDescription("まとめ");
        mListCategory.add(category);

        ArrayList<Category> categories = CommonUtil
                .getCategories(getActivity());
        int sizeArray = categories.size();
        for (int i = 0; i < sizeArray; i++) {
            category = categories.get(i);
            if (category.isActive()) {
                mListCategory.add(category);
            }
        }
        // A missing count reads as -1, which changeNumberUnreadCount treats as "hide the badge".
        SharedPreferences settings = getActivity().getSharedPreferences(
                "RTrill", Context.MODE_PRIVATE);
        int unreadCount = settings.getInt("NOTIFY_UNREAD_COUNT_DRAWER",
                -1);
        changeNumberUnreadCount(unreadCount);

    }

    public void showCoarchMark() {
        if (mLayoutCoarchMarkAnimation != null && mLayoutCoachMark != null) {
            final Animation fadeInAnimation = AnimationUtils.loadAnimation(
                    getActivity(), android.R.anim.fade_in);
            final Animation fadeOutAnimation = AnimationUtils.loadAnimation(
                    getActivity(), android.R.anim.fade_out);
            Animation menuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.trill_menu_image_animation);
            mLayoutCoachMark.setVisibility(View.VISIBLE);
            mLayoutCoarchMarkAnimation.setVisibility(View.VISIBLE);
            mLayoutCoarchMarkAnimation.setAnimation(menuAnimation);

            Button button = (Button) mLayoutCoachMark
                    .findViewById(R.id.button_coach_mark_text_a);
            TextView textView = (TextView) mLayoutCoachMark
                    .findViewById(R.id.tv_coach_mark_text_a);
            ImageView arrow = (ImageView) mLayoutCoachMark
                    .findViewById(R.id.image_coach_mark_arrow_a);
            textView.setText(getActivity().getResources().getString(
                    R.string.coach_mark_main_message));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideCoachMark();
                }
            });
            // Auto-hides the coach mark after 7 seconds unless the button already hid it.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (mLayoutCoachMark.getVisibility() == View.VISIBLE) {
                        mLayoutCoachMark.setAnimation(fadeOutAnimation);
                        mLayoutCoachMark.setVisibility(View.INVISIBLE);
                    }
                }
            }, 7000);
            if (getActivity() instanceof MarketFeedsActivity) {
                ((MarketFeedsActivity) getActivity()).checkActionBar(0, true);
            }
        }

    }

    public void hideCoachMark() {
        if (mLayoutCoarchMarkAnimation != null && mLayoutCoachMark != null) {
            final Animation fadeOutAnimation = AnimationUtils.loadAnimation(
                    getActivity(), android.R.anim.fade_out);
            if (mLayoutCoachMark.getVisibility() == View.VISIBLE) {
                mLayoutCoachMark.setAnimation(fadeOutAnimation);
                mLayoutCoachMark.setVisibility(View.INVISIBLE);
            }
            if (mLayoutCoarchMarkAnimation.getVisibility() == View.VISIBLE) {
                mLayoutCoarchMarkAnimation.setAnimation(fadeOutAnimation);
                mLayoutCoarchMarkAnimation.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The coach mark shows once, only after the favourite coach mark has been recorded, and it
        // is recorded as shown straight away. The casts require the host activity to be a
        // MarketFeedsActivity.
        if (CommonUtil.isCoachMark((MarketFeedsActivity) getActivity(),
                "pref_coach_mark_is_favorite_marked")
                && !CommonUtil.isCoachMark((MarketFeedsActivity) getActivity(),
                "pref_coach_mark_favorite_category")) {
            showCoarchMark();
            CommonUtil.setCoachMarkPreferences(
                    (MarketFeedsActivity) getActivity(),
                    "pref_coach_mark_favorite_category");
        }
        // Themes 1 to 3 pick their own indicator colour. Any other value keeps the colour set in
        // onCreateView.
        int themeSelect = ThemeSelectActivity.getNewsFeedTheme(getActivity());
        if (themeSelect == 1) {
            mIndicator
                    .setIndicatorColorResource(R.color.theme_default_tabstrip_indicator_color);
        } else if (themeSelect == 2) {
            mIndicator
                    .setIndicatorColorResource(R.color.theme_flower_tabstrip_indicator_color);
        } else if (themeSelect == 3) {
            mIndicator
                    .setIndicatorColorResource(R.color.theme_black_tabstrip_indicator_color);
        }

        mOnPaused = false;

    }

}
