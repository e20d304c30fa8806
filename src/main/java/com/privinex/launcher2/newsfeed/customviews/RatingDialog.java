/*
 * Shows a full-screen, title-less rating prompt with three buttons and records the choice in
 * default shared preferences. onCreate builds the window and wires all three buttons to onClick.
 * onClick writes flags according to the pressed button and then dismisses the dialog. Accepting
 * opens the store listing through rateApp, while postponing stores the current date and resets a
 * session counter. The context given to the constructor must be an Activity, because both rateApp
 * and onCreate cast it.
 */
package com.privinex.launcher2.newsfeed.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Calendar;

import jp.trilltrill.newsfeed.R;

public class RatingDialog extends Dialog implements
android.view.View.OnClickListener {
    private String TAG = "NewslyRatingDialog";
    private Context mContext;

    private TextView mOk;
    private TextView mLater;
    private TextView mCancel;


    public RatingDialog(Context context) {
        super(context);
        mContext = context;
    }

    public RatingDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    protected RatingDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Tries the market URI first; if no installed app handles it, the ActivityNotFoundException
     * branch opens the same listing as a web page instead.
     */
    private void rateApp() {
        try {
            ((Activity) mContext)
                .startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.newsly")));

        } catch (ActivityNotFoundException anfe) {
            ((Activity) mContext).startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.example.newsly")));
        }

    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        
        // Accepting and cancelling both set NEVER_RATING, so the two differ only in whether the
        // store is opened.
        if (v.getId() == R.id.ok_button) {
            rateApp();
            editor.putBoolean("NEVER_RATING", true);
            editor.commit();
        } else if (v.getId() == R.id.later_button) {
            editor.putBoolean("RATING_NEXT_TIME", true);
            editor.commit();
            
         // get the system date
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so the fifth of March is stored as 5-2- followed by
            // the year, with no zero padding.
            editor.putString("UPCOMMING_DAY_TO_RATING", cal.get(Calendar.DAY_OF_MONTH)+"-"+cal.get(Calendar.MONTH)+"-"+cal.get(Calendar.YEAR));
            editor.commit();
            
         // reset session to zero
            editor.putInt("ONLINE_SESSION", 0);
            editor.commit();
            
        } else if (v.getId() == R.id.cancel_button) {
            editor.putBoolean("NEVER_RATING", true);
            editor.commit();
        }
        // Runs for every click, so each of the three buttons closes the dialog after its
        // preferences are written.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features can only be requested before
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the dim flag together with the transparent background leaves whatever is behind
        // the layout visible and undarkened.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.trill_rating);

        mOk = (TextView) findViewById(R.id.ok_button);
        mLater = (TextView) findViewById(R.id.later_button);
        mCancel = (TextView) findViewById(R.id.cancel_button);
        // With cancelling off, back presses and outside touches do not close the dialog; only the
        // buttons do.
        setCancelable(false);

        mOk.setOnClickListener(this);
        mLater.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        
        DisplayMetrics outMetric= new DisplayMetrics(); 
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(outMetric);
        
        // Sizing the window to the full display metrics makes the dialog cover the whole screen
        // rather than wrap its content.
        params.width = outMetric.widthPixels;
        params.height = outMetric.heightPixels;
        this.getWindow().setAttributes(params);

    }


}
