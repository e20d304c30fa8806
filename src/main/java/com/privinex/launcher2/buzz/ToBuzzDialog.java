/*
 * Shows a promotional dialog activity that waits for a homepack lookup on the current theme, then
 * swaps in matching icons, rewires the positive button and plays a card-flip animation. onCreate
 * logs the display, attaches default listeners and hands the theme package name to
 * HomepackIdFetcher. The result comes back through the onHomepackFound, onHomepackNotFound or
 * onFetchFailed callbacks. Where the positive button leads depends on the fetch result and on
 * whether the companion launcher package is installed, while the later button only finishes. The
 * static helpers read and write the TO_BUZZ_TIMING flag that decides when the dialog is due.
 */
package com.privinex.launcher2.buzz;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.privinex.launcher2.FeatureFlags;
import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.LauncherUtils;
import com.privinex.launcher2.R;
import com.privinex.launcher2.ThemeStoreWebActivity;
import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.analytics.AppLogger;

public class ToBuzzDialog extends Activity implements HomepackFetchListener {

    /**
     * A value of -1 in TO_BUZZ_TIMING marks that no next showing has been scheduled yet.
     */
    public static boolean isNextTimingUnset() {
        return FeatureFlags.getInt(FeatureFlags.TO_BUZZ_TIMING).intValue() == -1;
    }

    /**
     * The dialog is due once suggestions are enabled and the stored timing is at or below the
     * current timing. For example, a stored 5 with a current timing of 7 returns true, while a
     * stored 9 returns false.
     */
    public static boolean isTimeToShow() {
        if (!LauncherUtils.isSuggestEnabled()) {
            return false;
        }

        return FeatureFlags.getInt(FeatureFlags.TO_BUZZ_TIMING).intValue() <= LauncherUtils.getCurrentTiming();
    }

    /**
     * Stores the value as given. isTimeToShow compares it directly against
     * LauncherUtils.getCurrentTiming, so it must be on the same scale.
     */
    public static void setNextTiming(int duration) {
        FeatureFlags.setInt(FeatureFlags.TO_BUZZ_TIMING, duration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.to_buzz_dialog);
        AppLogger.log(this, R.text.bir_to_buzz_show);

        // These are the default listeners until the fetch reports back; a found homepack, or an
        // installed companion app, later replaces the positive one.
        findViewById(R.id.positive_button).setOnClickListener(new WebPageClickListener(this));
        findViewById(R.id.later_button).setOnClickListener(new LaterClickListener(this));

        // The theme package name drives the homepack lookup; a fixed string is passed as the
        // second argument to the preference read.
        String theme = LauncherPreferences.getThemePackageName(this, "CF.Launcher.Default theme");
        HomepackIdFetcher fetcher = new HomepackIdFetcher();
        fetcher.fetch(theme, this);
    }

    @Override
    public void onHomepackFound(String id) {
        ((ImageView)findViewById(R.id.icon_left)).setImageResource(R.drawable.to_buzz_icon_left_homepack);
        ((ImageView)findViewById(R.id.icon_right)).setImageResource(R.drawable.to_buzz_icon_right_homepack);

        if (Utilities.isPackageInstalled(this, "com.buzzpia.aqua.launcher.buzzhome")) {
            findViewById(R.id.positive_button).setOnClickListener(new OpenHomepackClickListener(this, id));
        } else {
            findViewById(R.id.positive_button).setOnClickListener(new StoreHomepackClickListener(this, id));
        }

        // A fresh Handler posts to this thread's looper, so the flip starts 500 ms after the
        // callback and the new icons show before they rotate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playFlipAnimation();
            }
        }, 500);
    }

    @Override
    public void onHomepackNotFound() {
        ((ImageView)findViewById(R.id.icon_left)).setImageResource(R.drawable.to_buzz_icon_left);
        ((ImageView)findViewById(R.id.icon_right)).setImageResource(R.drawable.to_buzz_icon_right);

        // Without a homepack, the web-page listener from onCreate stays unless the companion app
        // is installed, in which case a different web page is opened.
        if (Utilities.isPackageInstalled(this, "com.buzzpia.aqua.launcher.buzzhome")) {
            findViewById(R.id.positive_button).setOnClickListener(new InstalledWebPageClickListener(this));
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playFlipAnimation();
            }
        }, 500);
    }

    @Override
    public void onFetchFailed(Exception e) {
        // A failed fetch closes the dialog after the same 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * The back key is swallowed, so the dialog closes only through its buttons, a fetch failure or
     * a launched action.
     */
    @Override
    public void onBackPressed() {
        // NOP
    }

    /**
     * Two chained 500 ms halves make a card flip. First the base turns from 0 to 90 degrees while
     * shrinking to 0.8, and at that point it is edge-on, so the logo can be revealed unseen.
     */
    protected void playFlipAnimation() {
        final View base = findViewById(R.id.base);
        final ImageView logo = (ImageView) findViewById(R.id.logo);
        final View overlay = findViewById(R.id.overlay);
        base.setRotationY(0);
        base.animate().setDuration(500).rotationY(90).scaleX(0.8f).scaleY(0.8f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {/* NOP */}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        logo.setVisibility(View.VISIBLE);
                        // 270 degrees is also edge-on, so the jump from 90 is invisible. The
                        // second half then turns from 270 to 360 while growing back to full scale.
                        base.setRotationY(270);
                        base.animate().setDuration(500).rotationY(360).scaleX(1).scaleY(1)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {/* NOP */}

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // 360 and 0 look identical, so this reset changes nothing
                                        // on screen. The overlay then takes the companion
                                        // background color as the final step.
                                        base.setRotationY(0);
                                        overlay.setBackgroundColor(getResources().getColor(R.color.to_buzz_dialog_buzzhome_background));
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {/* NOP */}

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {/* NOP */}
                                })
                                .start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {/* NOP */}

                    @Override
                    public void onAnimationRepeat(Animator animation) {/* NOP */}
                })
                .start();
    }

    /**
     * Opens the first fixed web page inside ThemeStoreWebActivity, passing it in the
     * privinex_homee_theme_web_url extra, then closes the dialog with no transition.
     */
    private static class WebPageClickListener implements View.OnClickListener {
        final ToBuzzDialog dialog;

        WebPageClickListener(ToBuzzDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            AppLogger.log(this.dialog, R.text.bir_to_buzz_web);

            Intent intent = new Intent(this.dialog, ThemeStoreWebActivity.class);
            intent.putExtra("privinex_homee_theme_web_url", "http://buzzhome.yahoo.co.jp/homee/index.html");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.dialog.startActivity(intent);
            try{
                // Turns off the transition animation. Any failure here is ignored so finish still
                // runs.
                this.dialog.overridePendingTransition(0, 0);
            }catch(Exception e){

            }
            this.dialog.finish();
        }
    }

    /**
     * Dismisses the dialog only; this listener does not touch the timing flag.
     */
    private static class LaterClickListener implements View.OnClickListener {
        final ToBuzzDialog dialog;

        LaterClickListener(ToBuzzDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            this.dialog.finish();
        }
    }

    /**
     * Hands the homepack id to the installed companion launcher through its custom URI scheme.
     */
    private static class OpenHomepackClickListener implements View.OnClickListener {
        final ToBuzzDialog dialog;
        final String homepackId;

        OpenHomepackClickListener(ToBuzzDialog dialog, String homepackId) {
            this.dialog = dialog;
            this.homepackId = homepackId;
        }

        @Override
        public void onClick(View v) {
            AppLogger.log(this.dialog, R.text.bir_to_buzz_open_homepack);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // The id is appended unencoded, so an id of 123 gives a query of id=123. setPackage
            // limits resolution to the companion package.
            intent.setData(Uri.parse("aqua://launcher/homepack/download?id=" + this.homepackId));
            intent.setPackage("com.buzzpia.aqua.launcher.buzzhome");
            this.dialog.startActivity(intent);
            this.dialog.finish();
        }
    }

    /**
     * Sends the user to the companion app's store listing, tagging the visit with the homepack id.
     */
    private static class StoreHomepackClickListener implements View.OnClickListener {
        final ToBuzzDialog dialog;
        final String homepackId;

        StoreHomepackClickListener(ToBuzzDialog dialog, String homepackId) {
            this.dialog = dialog;
            this.homepackId = homepackId;
        }

        @Override
        public void onClick(View v) {
            AppLogger.log(this.dialog, R.text.bir_to_buzz_store_homepack);

            try {
                // The referrer is percent-encoded (%3D for '=', %26 for '&'), so it travels as one
                // parameter. With id 42 it decodes to end in utm_content=homepack_42.
                Uri uri = Uri.parse("market://details?id=" + "com.buzzpia.aqua.launcher.buzzhome"
                        + "&referrer=utm_source%3Dhomee%26utm_medium%3Dapp%26utm_content%3Dhomepack_" + this.homepackId);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starting an activity from the application context rather than an activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                this.dialog.getApplicationContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app handles the market scheme, the same listing and referrer are opened
                // as an https page. If nothing handles that either, the click just closes the
                // dialog.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                        + "com.buzzpia.aqua.launcher.buzzhome"
                        + "&referrer=utm_source%3Dhomee%26utm_medium%3Dapp%26utm_content%3Dhomepack_" + this.homepackId);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    this.dialog.getApplicationContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
            } catch (Exception e) {

            }
            // Every path through the try reaches this line, so the dialog closes whether or not a
            // store opened.
            this.dialog.finish();
        }
    }

    /**
     * Used only when no homepack was found but the companion app is installed. It follows the same
     * flow as WebPageClickListener, with a second fixed URL and its own log event.
     */
    private static class InstalledWebPageClickListener implements View.OnClickListener {
        final ToBuzzDialog dialog;

        InstalledWebPageClickListener(ToBuzzDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            AppLogger.log(this.dialog, R.text.bir_to_buzz_web_installed);

            Intent intent = new Intent(this.dialog, ThemeStoreWebActivity.class);
            intent.putExtra("privinex_homee_theme_web_url", "http://www.homepackbuzz.com/homee.me");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.dialog.startActivity(intent);
            try{
                this.dialog.overridePendingTransition(0, 0);
            }catch(Exception e){

            }
            this.dialog.finish();
        }
    }
}
