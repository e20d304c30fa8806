/*
 * Shows a two-button confirmation dialog that, when confirmed, wipes the app's database tables off
 * the main thread and records the wipe in the default shared preferences. Confirming first calls
 * the caller's startClear, then launches a background task and dismisses the dialog at once. The
 * task later calls finishedClear on the main thread, so the callback gets start and finish in that
 * order while the dialog is already gone.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;

import jp.trilltrill.newsfeed.R;

public class ClearCacheDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    
    
    ClearCacheLoading mClearCallback;
    private Button mBtPositive;
    private Button mBtNegative;
    
    public ClearCacheDialog(Context context, ClearCacheLoading clearCallback) {
        super(context);
        mContext = context;
        mClearCallback = clearCallback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_button) {
            if (mClearCallback != null) {
                mClearCallback.startClear();
            }
            // The task holds this dialog and reads its context and callback after the dismiss
            // below, so the clear still runs and reports back once the window is closed.
            new DBClearAsyncTask(this).execute();
            dismiss();
        }else if (id == R.id.cancel_button) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.trill_dialog_preference_layout);

        mBtPositive = (Button) findViewById(R.id.ok_button);
        mBtNegative = (Button) findViewById(R.id.cancel_button);
        
        mBtPositive.setOnClickListener(this);
        mBtNegative.setOnClickListener(this);
    }

    public interface ClearCacheLoading {
        public void startClear();
        public void finishedClear();
    }

    static class DBClearAsyncTask extends AsyncTask<Void, Void, Void> {

        final ClearCacheDialog dialog;
        DBClearAsyncTask(ClearCacheDialog dialog) {
            this.dialog = dialog;
        }
        @Override
        protected Void doInBackground(Void... params) {
            DBUtils.clearTables(dialog.mContext);
            SharedPreferences prefSetting = PreferenceManager.getDefaultSharedPreferences(dialog.mContext);
            // Runs on the worker thread after the tables are cleared and sets the cache flag to
            // true; apply writes to disk asynchronously.
            prefSetting.edit().putBoolean("cache_setting", true).apply();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (dialog.mClearCallback != null) {
                // onPostExecute runs on the main thread, so the callback may update views.
                dialog.mClearCallback.finishedClear();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
}
