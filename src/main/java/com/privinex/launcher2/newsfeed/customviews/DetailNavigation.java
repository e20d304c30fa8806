/*
 * Renders a panel of category links on a detail screen. After inflation it looks up eleven
 * category rows, hides those whose category is inactive, and turns a tap on a row into a jump to
 * the feed screen for that category. Each row is tied to a fixed numeric category ID in two
 * places, hideCategory and onClick, which must agree, and the same ID goes out as the first-load
 * extra of the feed activity. Hiding a row also lowers a per-column count, six on the left and
 * five on the right.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.models.Category;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;

import java.util.ArrayList;

import jp.trilltrill.newsfeed.R;

public class DetailNavigation extends RelativeLayout implements View.OnClickListener {
    Context mContext;
    
    LinearLayout mHotest;
    LinearLayout mPickup;
    LinearLayout mOutting;
    LinearLayout mBeauty;
    LinearLayout mDiet;
    LinearLayout mFashion;
    LinearLayout mLove;
    LinearLayout mLifeStyle;
    LinearLayout mEntertainment;
    LinearLayout mApp;
    LinearLayout mBuzz;
    
    /**
     * Start counts equal the rows in each column: left holds IDs 9, 11, 3, 4, 6 and 8, right holds
     * 12, 1, 2, 5 and 7, and hideCategory lowers the matching one.
     */
    int mNumberCategoryLeft = 6;
    int mNumberCategoryRight = 5;
    
    public DetailNavigation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public DetailNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DetailNavigation(Context context) {
        super(context);
        mContext = context;
    }
    
    /**
     * Runs from onFinishInflate, because the child rows can be found only once the layout has been
     * inflated into this view.
     */
    private void setUpContent() {
        mHotest = (LinearLayout)findViewById(R.id.detail_navigation_category_hotest);
        mPickup = (LinearLayout)findViewById(R.id.detail_navigation_category_pickup);
        mOutting = (LinearLayout)findViewById(R.id.detail_navigation_category_outting);
        mBeauty = (LinearLayout)findViewById(R.id.detail_navigation_category_beauty);
        mDiet = (LinearLayout)findViewById(R.id.detail_navigation_category_diet);
        mFashion = (LinearLayout)findViewById(R.id.detail_navigation_category_fashion);
        mLove = (LinearLayout)findViewById(R.id.detail_navigation_category_love);
        mLifeStyle = (LinearLayout)findViewById(R.id.detail_navigation_category_lifestyle);
        mEntertainment = (LinearLayout)findViewById(R.id.detail_navigation_category_entertainment);
        mApp = (LinearLayout)findViewById(R.id.detail_navigation_category_app);
        mBuzz = (LinearLayout)findViewById(R.id.detail_navigation_category_buzz);
        
        mHotest.setOnClickListener(this);
        mPickup.setOnClickListener(this);
        mOutting.setOnClickListener(this);
        mBeauty.setOnClickListener(this);
        mDiet.setOnClickListener(this);
        mFashion.setOnClickListener(this);
        mLove.setOnClickListener(this);
        mLifeStyle.setOnClickListener(this);
        mEntertainment.setOnClickListener(this);
        mApp.setOnClickListener(this);
        mBuzz.setOnClickListener(this);

        // Only inactive categories are touched; rows for active categories, or for IDs absent from
        // the list, keep their inflated visibility.
        ArrayList<Category> categories = CommonUtil.getCategories(mContext);
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            int id = categories.get(i).getId();
            if (!categories.get(i).isActive()) {
                hideCategory(id);
            }
        }
    }
    
    /**
     * Each call hides one row and decrements its column's count, so calling twice with the same ID
     * counts it twice. For example, inactive 9 and 12 leave left at 5 and right at 4. Unknown IDs
     * fall to default and change nothing.
     */
    public void hideCategory(int id) {
        switch (id) {
        case 9:
            mHotest.setVisibility(View.GONE);
            mNumberCategoryLeft -= 1;
            break;
        case 11:
            mPickup.setVisibility(View.GONE);
            mNumberCategoryLeft -= 1;
            break;
        case 12:
            mOutting.setVisibility(View.GONE);
            mNumberCategoryRight -= 1;
            break;
        case 1:
            mBeauty.setVisibility(View.GONE);
            mNumberCategoryRight -= 1;
            break;
        case 2:
            mDiet.setVisibility(View.GONE);
            mNumberCategoryRight -= 1;
            break;
        case 3:
            mFashion.setVisibility(View.GONE);
            mNumberCategoryLeft -= 1;
            break;
        case 4:
            mLove.setVisibility(View.GONE);
            mNumberCategoryLeft -= 1;
            break;
        case 5:
            mLifeStyle.setVisibility(View.GONE);
            mNumberCategoryRight -= 1;
            break;
        case 6:
            mEntertainment.setVisibility(View.GONE);
            mNumberCategoryLeft -= 1;
            break;
        case 7:
            mBuzz.setVisibility(View.GONE);
            mNumberCategoryRight -= 1;
            break;
        case 8:
            mApp.setVisibility(View.GONE);
            mNumberCategoryLeft -= 1;
            break;
        default:
            break;
        }
    }
    
    private void startFeedActivity(int categId) {
        // Requires mContext to be an Activity, since it is cast both to start the feed screen and
        // to finish the current one, and a non-Activity context throws ClassCastException.
        Intent intent = new Intent(mContext, MarketFeedsActivity.class);
        intent.putExtra("TAG_TYPE_CATEGORY_FIRSTLOAD", categId);
        // CLEAR_TOP with SINGLE_TOP reuses a feed activity already in the task, clearing the
        // activities above it and delivering this intent to it instead of starting a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ((Activity)mContext).startActivity(intent);
        ((Activity)mContext).finish();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // isInEditMode is true in the layout editor preview, where setUpContent and its category
        // lookup are skipped.
        if (!isInEditMode()) {
            setUpContent();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A view whose ID matches no branch leaves categId at -1, and that value is still sent as
        // the extra.
        int categId = -1;
        if (id == R.id.detail_navigation_category_hotest) {
            categId = 9;
        } else if (id == R.id.detail_navigation_category_pickup) {
            categId = 11;
        } else if (id == R.id.detail_navigation_category_outting) {
            categId = 12;
        } else if (id == R.id.detail_navigation_category_beauty) {
            categId = 1;
        } else if (id == R.id.detail_navigation_category_diet) {
            categId = 2;
        } else if (id == R.id.detail_navigation_category_fashion) {
            categId = 3;
        } else if (id == R.id.detail_navigation_category_love) {
            categId = 4;
        } else if (id == R.id.detail_navigation_category_lifestyle) {
            categId = 5;
        } else if (id == R.id.detail_navigation_category_entertainment) {
            categId = 6;
        } else if (id == R.id.detail_navigation_category_buzz) {
            categId = 7;
        } else if (id == R.id.detail_navigation_category_app) {
            categId = 8;
        }

        startFeedActivity(categId);
    }
}
