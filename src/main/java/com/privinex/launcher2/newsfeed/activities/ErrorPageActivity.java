/*
 * Shows an ErrorFragment and hands it the error type plus related values from the launching
 * intent. On a fresh start onCreate copies TAG_TYPE_DATA into a Bundle, adds extras chosen by that
 * type, and adds the fragment to R.id.container; after recreation the fragment is not added again.
 * The result is set to RESULT_CANCELED on each create, and onStop calls
 * CommonUtil.isAppInBackground.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import com.privinex.launcher2.newsfeed.fragments.ErrorFragment;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;

import jp.trilltrill.newsfeed.R;

/**
 * エラー画面
 */
public class ErrorPageActivity extends Activity {
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which window features require.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(R.layout.trill_error_page_activity);
        if (savedInstanceState == null) {
            Bundle data = new Bundle();
            Intent intent = getIntent();

            /* エラー原因をErrorFragmentへ伝達する */
            int type = intent.getIntExtra("TAG_TYPE_DATA", 0);
            data.putInt("TAG_TYPE_DATA", type);
            // Type 1 carries the category and last id; the last id is read from TAG_INTENT_LAST_ID
            // with default -1 but stored as TAG_TYPE_LASTID, unlike the other types.
            if (type == 1) {
                int category = intent.getIntExtra("TAG_TYPE_CATEGORY", 0);
                int lastId = intent.getIntExtra("TAG_INTENT_LAST_ID", -1);
                data.putInt("TAG_TYPE_CATEGORY", category);
                data.putInt("TAG_TYPE_LASTID", lastId);
            }
            // Type 2 copies the article id string, type 3 the search keyword and last id, types 4
            // to 8 only the last id with default 0, and type 9 the last id plus TAG_INTENT_ID
            // before falling into default.
            switch (type) {
                case 2:
                    data.putString("ARTICLE_ID", intent.getStringExtra("ARTICLE_ID"));
                    break;
                case 3:
                    // getStringExtra gives null when the extra is absent, so the fragment can
                    // receive a null keyword; the same holds for ARTICLE_ID in type 2.
                    data.putString("TAG_INTENT_SEARCH_KEYWORD",
                            intent.getStringExtra("TAG_INTENT_SEARCH_KEYWORD"));
                    data.putInt("TAG_INTENT_LAST_ID",
                            intent.getIntExtra("TAG_INTENT_LAST_ID", 0));

                    break;
                case 4:
                    data.putInt("TAG_INTENT_LAST_ID",
                            intent.getIntExtra("TAG_INTENT_LAST_ID", 0));
                    break;
                case 5:
                    data.putInt("TAG_INTENT_LAST_ID",
                            intent.getIntExtra("TAG_INTENT_LAST_ID", 0));

                    break;
                case 6:
                    data.putInt("TAG_INTENT_LAST_ID",
                            intent.getIntExtra("TAG_INTENT_LAST_ID", 0));
                    break;
                case 7:
                    data.putInt("TAG_INTENT_LAST_ID",
                            intent.getIntExtra("TAG_INTENT_LAST_ID", 0));
                    break;
                case 8:
                    data.putInt("TAG_INTENT_LAST_ID",
                            intent.getIntExtra("TAG_INTENT_LAST_ID", 0));
                    break;
                case 9:
                    data.putInt("TAG_INTENT_LAST_ID",
                            intent.getIntExtra("TAG_INTENT_LAST_ID", 0));
                    data.putInt("TAG_INTENT_ID", intent.getIntExtra("TAG_INTENT_ID", 0));
                default:
                    break;
            }
            ErrorFragment fragment = new ErrorFragment();
            fragment.setArguments(data);
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().add(R.id.container, fragment).commit();
        }
        // Set on every create, including recreation, so a caller waiting on this activity sees a
        // cancel unless a later call changes it.
        setResult(RESULT_CANCELED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no further action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The background check runs each time this screen stops, such as when another screen
        // covers it or the app is left.
        CommonUtil.isAppInBackground(this);
    }
}
