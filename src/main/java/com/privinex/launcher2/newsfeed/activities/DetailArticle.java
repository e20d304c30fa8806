/*
 * Hosts one DetailArticleFragment in detail_layout_container and forwards activity results to it.
 * onCreate adds the fragment to the back stack only on a fresh start and, after recreation, finds
 * the restored fragment by its tag. onBackPressed first opens the market feed when the intent
 * marks a launch from a notification, then pops the fragment back stack or finishes.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.privinex.launcher2.newsfeed.fragments.DetailArticleFragment;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;

import jp.trilltrill.newsfeed.R;

/**
 * 記事詳細画面「DetailArticleFragment」を表示する
 */
public class DetailArticle extends Activity {
    public static final int TypeLoadFromNotify = 0x00000002;
    public static final int TypeLoadFromNormal = 0x00000001;
    public static final String TAG_LOADFROM = "TAG_LOADFROM";
    public static final String VIDEO_SCRIPT_TAG = "SCRIPT_TAG";
    public static final String ASSOSIATED_EVENT = "ASSOSIATED_EVENT";
    public static String RETRY_RESULT = "retry_result";
    /* fragment to display detail article */
    DetailArticleFragment mDetailArtilceFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mDetailArtilceFragment is assigned in both onCreate branches; after recreation it is the
        // fragment found by tag.
        mDetailArtilceFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        /* 通知Screen開くフラグをtrueにする */
        CommonUtil.mCheckBackNotificationScreenOpen = true;
        Intent intent = getIntent();
        if (intent != null) {
            int loadFrom = intent.getIntExtra(TAG_LOADFROM, TypeLoadFromNormal);
            // loadFrom defaults to TypeLoadFromNormal (1), which matches no case; only values 2
            // and 3 open the market feed before the back stack is handled.
            switch (loadFrom) {
                case TypeLoadFromNotify:
                case 3:
                    /* 通知から起動された場合はマーケットフィード画面を開く */
                    CommonUtil.startActivityTrillMarketFeed(this);
                    break;
            }
        }

        FragmentManager frgManager = getFragmentManager();
        // The first transaction is itself on the back stack as "1st", so a count of 1 means only
        // the initial fragment remains, and the activity finishes rather than popping to an empty
        // container.
        if (frgManager.getBackStackEntryCount() > 1) {
            frgManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trill_detail_article);
        if (savedInstanceState != null) {
            // The tag must match the one passed to add below, or the lookup returns null after
            // recreation.
            mDetailArtilceFragment = (DetailArticleFragment) getFragmentManager().findFragmentByTag("DetailArticleFragment");
            return;
        }
        mDetailArtilceFragment = new DetailArticleFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.addToBackStack("1st");
        transaction.add(R.id.detail_layout_container, mDetailArtilceFragment, "DetailArticleFragment").commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
