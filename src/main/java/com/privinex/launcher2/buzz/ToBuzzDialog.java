package com.privinex.launcher2.buzz;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.privinex.launcher2.FeatureFlags;
import com.privinex.launcher2.LauncherPreferences;
import com.privinex.launcher2.LauncherUtils;
import com.privinex.launcher2.R;
import com.privinex.launcher2.Utilities;
import com.privinex.launcher2.analytics.AppLogger;

/**
 * Prompt shown once its stored timing is reached. A homepack lookup for the current theme decides
 * which icons and positive action it offers.
 */
public class ToBuzzDialog extends Activity implements HomepackFetchListener {

    /**
     * A stored timing of -1 means no next timing has been set yet.
     */
    public static boolean isNextTimingUnset() {
        return FeatureFlags.getInt(FeatureFlags.TO_BUZZ_TIMING).intValue() == -1;
    }

    /**
     * Shows only when suggestions are enabled and the stored timing is at or before the current
     * one.
     */
    public static boolean isTimeToShow() {
        if (!LauncherUtils.isSuggestEnabled()) {
            return false;
        }

        return FeatureFlags.getInt(FeatureFlags.TO_BUZZ_TIMING).intValue() <= LauncherUtils.getCurrentTiming();
    }

    /**
     * The value is stored as given, so passing -1 makes isNextTimingUnset return true again.
     */
    public static void setNextTiming(int duration) {
        FeatureFlags.setInt(FeatureFlags.TO_BUZZ_TIMING, duration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.to_buzz_dialog);
        AppLogger.log(this, R.text.bir_to_buzz_show);

        // These are the default handlers. The positive one is replaced once the lookup reports
        // back, except when no homepack is found and the target package is missing.
        findViewById(R.id.positive_button).setOnClickListener(new ToBuzzDialog$1(this));
        findViewById(R.id.later_button).setOnClickListener(new ToBuzzDialog$2(this));

        // The saved default theme is the lookup key. The result arrives through the listener
        // methods below.
        String theme = LauncherPreferences.getThemePackageName(this, "CF.Launcher.Default theme");
        HomepackIdFetcher fetcher = new HomepackIdFetcher();
        fetcher.fetch(theme, this);
    }

    /**
     * The positive button opens the homepack directly if the target package is installed,
     * otherwise its store listing. Both paths carry the id.
     */
    @Override
    public void onHomepackFound(String id) {
        ((ImageView)findViewById(R.id.icon_left)).setImageResource(R.drawable.to_buzz_icon_left_homepack);
        ((ImageView)findViewById(R.id.icon_right)).setImageResource(R.drawable.to_buzz_icon_right_homepack);

        if (Utilities.isPackageInstalled(this, "com.buzzpia.aqua.launcher.buzzhome")) {
            findViewById(R.id.positive_button).setOnClickListener(new ToBuzzDialog$3(this, id));
        } else {
            findViewById(R.id.positive_button).setOnClickListener(new ToBuzzDialog$4(this, id));
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playFlipAnimation();
            }
        }, 500);
    }

    /**
     * With no homepack and the package not installed, the default web-page handler stays in place.
     */
    @Override
    public void onHomepackNotFound() {
        ((ImageView)findViewById(R.id.icon_left)).setImageResource(R.drawable.to_buzz_icon_left);
        ((ImageView)findViewById(R.id.icon_right)).setImageResource(R.drawable.to_buzz_icon_right);

        if (Utilities.isPackageInstalled(this, "com.buzzpia.aqua.launcher.buzzhome")) {
            findViewById(R.id.positive_button).setOnClickListener(new ToBuzzDialog$6(this));
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playFlipAnimation();
            }
        }, 500);
    }

    /**
     * Any lookup failure closes the prompt after 500 ms, without the flip.
     */
    @Override
    public void onFetchFailed(Exception e) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Back is swallowed, so only the buttons or a failed lookup can close the prompt.
     */
    @Override
    public void onBackPressed() {
        // NOP
    }

    /**
     * Two-stage flip. The first stage turns 0 to 90 degrees while shrinking to 0.8. The second
     * jumps to 270 and turns to 360 at full size. Both 90 and 270 are edge-on, so the jump and the
     * logo appearing are hidden.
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
                        base.setRotationY(270);
                        base.animate().setDuration(500).rotationY(360).scaleX(1).scaleY(1)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {/* NOP */}

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // 360 looks the same as 0. Resetting keeps later rotations
                                        // starting from 0.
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
}
