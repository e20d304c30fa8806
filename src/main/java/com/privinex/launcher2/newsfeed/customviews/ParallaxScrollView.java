/*
 * Scrolls content while pushing the first child of its inner container down by most of the scroll
 * distance, so that view appears to move slower than the rest and gives a parallax effect.
 * makeViewsParallax must run once the layout has children and before the first scroll, because
 * onScrollChanged reads the first collected view. Each scroll change also turns the offset into an
 * alpha fraction capped at 1, readable through getOnscrollAlpha. It then passes the new and old
 * offsets to an optional callback.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import jp.trilltrill.newsfeed.R;

public class ParallaxScrollView extends ScrollView {
    /**
     * Only this many leading children of the inner container are collected; with 1, just the top
     * view takes part.
     */
    private static final int DEFAULT_PARALLAX_VIEWS = 1;
    //this constant will be used to make views in container moving slower when user scroll views
    //and simulate the parallax effect.The closer this value is to 1 the less moving.The max value of
    //this constant should be smaller than 1.0f
    private final float PARALAX_TRANSLATION = 0.9f;

    //Scroll distance at which the cover alpha reaches its maximum
    private float mMaxCoverColor;

    private int numOfParallaxViews = DEFAULT_PARALLAX_VIEWS;
    private ArrayList<View> mParallaxedViews = new ArrayList<View>();

    /**
     * Ratio of the current scroll offset to mMaxCoverColor, capped at 1 and recomputed on every
     * scroll change.
     */
    private float mOnscrollAlpha;
    
    //For updating parent layout
    private IUpdateLayoutCallBack mLayoutUpdater;
    
    private String TAG = this.getClass().getSimpleName();
    
    public ParallaxScrollView(Context context) {
        super(context);
        mMaxCoverColor = getResources().getDimension(R.dimen.detail_title_image_height);
        this.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        
    }
    
    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs){
        
        
    }

    public IUpdateLayoutCallBack getLayoutUpdater() {
        return mLayoutUpdater;
    }

    public float getOnscrollAlpha() {
        return mOnscrollAlpha;
    }
    
    public void makeViewsParallax(){
        if(getChildCount()>0 && getChildAt(0) instanceof ViewGroup){
            ViewGroup mLinearLayoutContainer = (ViewGroup)getChildAt(0);
            
            // Taking the minimum keeps the loop in range when the container has fewer children
            // than requested.
            int count = Math.min(numOfParallaxViews, mLinearLayoutContainer.getChildCount());

            for(int i =0;i<count;i++){
                // Each collected child must be a FrameLayout or the cast throws; every call
                // appends again, since nothing clears the list.
                View child = (FrameLayout) mLinearLayoutContainer.getChildAt(i);
                mParallaxedViews.add(child);
            }
        }
        
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }



    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
            boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }



    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        //compute the scrolling distance to translate backdrop views
        FrameLayout coverContainer = (FrameLayout) mParallaxedViews.get(0);
        FrameLayout.LayoutParams params  = (FrameLayout.LayoutParams)coverContainer.getLayoutParams();
        
        // The margin follows 0.9 of the offset, so the cover moves on screen only a tenth as fast.
        // At t = 100 the content has scrolled 100 px, the margin is 90 and the cover has risen 10
        // px. The int cast truncates, so t = 15 gives 13.
        params.topMargin = (int) (PARALAX_TRANSLATION*t);
        
        coverContainer.setLayoutParams(params);
        
        //compute the alpha value on cover image
        mOnscrollAlpha = t/mMaxCoverColor;
        
        if(mOnscrollAlpha >=1.0f)
            mOnscrollAlpha = 1.0f;
        
        // Runs after the margin and alpha are updated, so the callback can already read the new
        // getOnscrollAlpha value.
        if(mLayoutUpdater != null)
            mLayoutUpdater.updateLayout(t, oldt);
        
    }



    public void setLayoutUpdater(IUpdateLayoutCallBack mLayoutUpdater) {
        this.mLayoutUpdater = mLayoutUpdater;
    }

    /**
     * Implemented by a parent that reacts to each scroll change, given the new and previous
     * vertical offsets.
     */
    public interface IUpdateLayoutCallBack {
        public void updateLayout(int currentScrollY,int oldyScrollY);
    }

}
