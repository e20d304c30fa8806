/*
 * Lets the user pick one of three newsfeed themes (default, flower, black) and keeps the choice as
 * an int in a private SharedPreferences file. On creation the activity reads the saved theme,
 * shows the check image on that row and remembers that image. Each row tap first clears the
 * remembered check, then checks the tapped row, remembers it and saves its theme. The static
 * helpers let other screens read or write the saved theme, and style an action bar's background,
 * logo and buttons to match it.
 */
package com.privinex.launcher2.newsfeed.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.trilltrill.newsfeed.R;

public class ThemeSelectActivity extends Activity implements View.OnClickListener {

    /**
     * Key inside the THEME preferences file under which the chosen theme int is stored.
     */
    public static final String SP_THEME_KEY = "newsfeed_select_theme";

    /**
     * Used as the SharedPreferences file name by both getNewsFeedTheme and setNewsFeedTheme.
     */
    public static final String THEME = "NEWSFEED_THEME";

    /**
     * Stored theme values, which every branch in this class compares against; a stored value other
     * than these matches no branch, so no row is checked and the action bar is left unchanged.
     */
    public static final int THEME_DEFAULT = 1;

    public static final int THEME_FLOWER = 2;

    public static final int THEME_BLACK = 3;

    ImageView mCheckDefault;

    ImageView mCheckFlower;

    ImageView mCheckBlack;

    /**
     * The check image currently showing the selected drawable; stays null when the saved theme
     * matched no row, and restoreCheck then does nothing.
     */
    ImageView mLatestSelect = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        setupViews();
    }

    /**
     * Falls back to THEME_FLOWER when nothing has been saved yet, so on a first run the flower row
     * is checked.
     */
    public static int getNewsFeedTheme(Context context) {
        return context.getApplicationContext().getSharedPreferences(THEME, Context.MODE_PRIVATE)
                .getInt(SP_THEME_KEY, THEME_FLOWER);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getNewsFeedTheme in the same process already sees the new value.
     */
    public static void setNewsFeedTheme(Context context, int theme) {
        SharedPreferences sp =
                context.getApplicationContext().getSharedPreferences(THEME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sp.edit();
        sharedPreferencesEditor.putInt(SP_THEME_KEY, theme);
        sharedPreferencesEditor.apply();
    }

    /**
     * Reads the saved theme before binding the views so the right check can be shown straight
     * away; the row containers get the click listener, while the separate check images only change
     * drawable.
     */
    private void setupViews() {
        int currentTheme = getNewsFeedTheme(this);
        mCheckDefault = (ImageView)findViewById(R.id.theme_select_default_check);
        findViewById(R.id.theme_select_default).setOnClickListener(this);
        mCheckFlower = (ImageView)findViewById(R.id.theme_select_flower_check);
        findViewById(R.id.theme_select_flower).setOnClickListener(this);
        mCheckBlack = (ImageView)findViewById(R.id.theme_select_black_check);
        findViewById(R.id.theme_select_black).setOnClickListener(this);
        // Only the saved theme's check image is changed here; the other two keep whatever drawable
        // the layout gives them.
        if (currentTheme == THEME_DEFAULT) {
            mCheckDefault.setImageResource(R.drawable.actionbar_button_theme_check_selector);
            mLatestSelect = mCheckDefault;
        } else if (currentTheme == THEME_FLOWER) {
            mCheckFlower.setImageResource(R.drawable.actionbar_button_theme_check_selector);
            mLatestSelect = mCheckFlower;
        } else if (currentTheme == THEME_BLACK) {
            mCheckBlack.setImageResource(R.drawable.actionbar_button_theme_check_selector);
            mLatestSelect = mCheckBlack;
        }
        findViewById(R.id.theme_back_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button and the three rows are given this listener, so every other id
        // reaching the else branch is a theme row.
        if (id == R.id.theme_back_button) {
            finish();
        }else {
            // restoreCheck must run before selectTheme, because selectTheme replaces
            // mLatestSelect; in the reverse order the newly checked row would be reset to the
            // unchecked image.
            restoreCheck();
            selectTheme(id);
        }
    }

    private void restoreCheck() {
        if (mLatestSelect != null) {
            mLatestSelect.setImageResource(R.drawable.actionbar_button_theme_nocheck_selector);
        }
    }

    /**
     * Checks the tapped row, makes it the remembered selection and saves its theme; an id matching
     * no row changes nothing.
     */
    private void selectTheme(int id) {
        if (R.id.theme_select_default == id) {
            mCheckDefault.setImageResource(R.drawable.actionbar_button_theme_check_selector);
            mLatestSelect = mCheckDefault;
            setNewsFeedTheme(getApplicationContext(), ThemeSelectActivity.THEME_DEFAULT);
        } else if (R.id.theme_select_flower == id) {
            mCheckFlower.setImageResource(R.drawable.actionbar_button_theme_check_selector);
            mLatestSelect = mCheckFlower;
            setNewsFeedTheme(getApplicationContext(), ThemeSelectActivity.THEME_FLOWER);
        } else if (R.id.theme_select_black == id) {
            mCheckBlack.setImageResource(R.drawable.actionbar_button_theme_check_selector);
            mLatestSelect = mCheckBlack;
            setNewsFeedTheme(getApplicationContext(), ThemeSelectActivity.THEME_BLACK);
        }
    }

    public static void setThemeActionbarBackground(Context context, int theme, View actionbar,
            ImageView logo, ImageView closeButton, ImageView themeButton) {
        // Returns without changes when context, actionbar or logo is null; closeButton and
        // themeButton have no such guard, so callers passing one of the three theme values must
        // pass them non-null.
        if (context == null || actionbar == null || logo == null) {
            return;
        }

        final Resources resources = context.getResources();
        if (ThemeSelectActivity.THEME_DEFAULT == theme) {
            actionbar.setBackgroundColor(resources.getColor(android.R.color.white));
            logo.setBackgroundResource(R.drawable.newsfeed_logo_default);
            closeButton.setImageResource(R.drawable.actionbar_button_x_selector);
            themeButton.setImageResource(R.drawable.actionbar_button_theme_selector);
        } else if (ThemeSelectActivity.THEME_FLOWER == theme) {
            // Flower uses a drawable resource for the background, while default and black set a
            // plain color.
            actionbar.setBackgroundResource(R.drawable.theme_flower_header_repeat_bg);
            logo.setBackgroundResource(R.drawable.newsfeed_logo_flower);
            closeButton.setImageResource(R.drawable.actionbar_button_x_flower_selector);
            themeButton.setImageResource(R.drawable.actionbar_button_theme_flower_selector);
        } else if (ThemeSelectActivity.THEME_BLACK == theme) {
            actionbar.setBackgroundColor(resources
                    .getColor(R.color.theme_black_tabstrip_tabbg_color));
            logo.setBackgroundResource(R.drawable.newsfeed_logo_black);
            closeButton.setImageResource(R.drawable.actionbar_button_x_black_selector);
            themeButton.setImageResource(R.drawable.actionbar_button_theme_black_selector);
        }
    }
}
