/*
 * Builds one tab per entry of CONTENT_IDS after inflation and keeps exactly one content pane
 * visible. A tab's index serves as its tag, its slot in mTabs and its position in CONTENT_IDS, so
 * the AccessibleTabView constants from ALL to THEME must match the four content ids in order. The
 * selected tab is drawn at full alpha and the others at half. mTransitioning is true only while
 * the fade-in runs.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The all-apps panel: a row of tabs (all apps, history, widgets, themes) over their contents.
 * A tab change fades the new content in unless transitions are off (isTransiton).
 */
public class AppsCustomizeTabHost extends LinearLayout implements View.OnClickListener {

    /** Off on devices whose tab transition misbehaves (LauncherApplication). */
    public static boolean isTransiton = true;

    /**
     * The order must follow the tab indices: all apps, history, widgets, themes.
     */
    private static final int[] CONTENT_IDS = {R.id.apps_customize_pane_content,
            R.id.apps_history_content, R.id.apps_widget_content, R.id.apps_customize_theme_pane};

    /**
     * Static, so it holds the label of the host inflated last; getNewLabel returns null before any
     * host is inflated.
     */
    private static ImageView sNewLabel;
    private final AccessibleTabView[] mTabs = new AccessibleTabView[CONTENT_IDS.length];
    /**
     * Starts at -1 so the first setCurrentTab(ALL) does not return early and has no old pane to
     * hide.
     */
    private int mCurrentTab = -1;
    private boolean mTransitioning;

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewGroup tabs = (ViewGroup) findViewById(R.id.apps_customize_tabs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // mTabs has one slot per content id, so a tab constant beyond the fourth would overflow
        // the array.
        for (int i = AccessibleTabView.ALL; i <= AccessibleTabView.THEME; i++) {
            mTabs[i] = (AccessibleTabView) inflater.inflate(R.layout.tab_widget_indicator, tabs, false);
            mTabs[i].setTabLabel(i);
            mTabs[i].setTabSelector(i);
            mTabs[i].setTag(i);
            mTabs[i].setOnClickListener(this);
            mTabs[i].setAlpha(0.5f);
            tabs.addView(mTabs[i]);
            // Every pane is hidden here; the setCurrentTab call at the end shows the first one.
            findViewById(CONTENT_IDS[i]).setVisibility(GONE);
        }
        sNewLabel = (ImageView) mTabs[AccessibleTabView.THEME].findViewById(R.id.tabNewLabel);
        // The badge is read from the preferences only once, at inflation.
        sNewLabel.setVisibility(LauncherPreferences.isThemeNeedsBadge(getContext()) ? VISIBLE : GONE);
        setCurrentTab(AccessibleTabView.ALL);
    }

    /** The "new" mark on the theme tab. */
    public static ImageView getNewLabel() {
        return sNewLabel;
    }

    public void onClick(View tab) {
        // The tag is the Integer tab index set in onFinishInflate.
        setCurrentTab((Integer) tab.getTag());
    }

    /** Shows the content of tab index, fading it in while transitions are on. */
    void setCurrentTab(int index) {
        // A click on the tab already shown changes nothing and does not restart the fade.
        if (index == mCurrentTab) {
            return;
        }
        if (mCurrentTab >= 0) {
            findViewById(CONTENT_IDS[mCurrentTab]).setVisibility(GONE);
            mTabs[mCurrentTab].setSelected(false);
            mTabs[mCurrentTab].setAlpha(0.5f);
        }
        mCurrentTab = index;
        mTabs[index].setSelected(true);
        mTabs[index].setAlpha(1f);
        View content = findViewById(CONTENT_IDS[index]);
        content.setVisibility(VISIBLE);
        // With transitions off, the pane appears at once and isTransitioning stays false.
        if (isTransiton) {
            Animation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(150);
            fade.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation a) {
                    mTransitioning = true;
                }

                public void onAnimationEnd(Animation a) {
                    mTransitioning = false;
                }

                public void onAnimationRepeat(Animation a) {
                }
            });
            content.startAnimation(fade);
        }
    }

    public boolean isTransitioning() {
        return mTransitioning;
    }

    /** Shows the theme tab's icon with the badge (icon, pressed icon) or its own icon again. */
    void setThemeTabBadge(boolean badge, Drawable icon, Drawable pressedIcon) {
        AccessibleTabView themeTab = mTabs[AccessibleTabView.THEME];
        if (badge) {
            StateListDrawable d = new StateListDrawable();
            // A StateListDrawable uses the first state that matches and the empty set matches
            // everything, so the pressed icon has to be added first.
            d.addState(new int[] {android.R.attr.state_pressed}, pressedIcon);
            d.addState(new int[0], icon);
            Utilities.setViewBackground(themeTab.findViewById(R.id.tabIcon), d);
        } else {
            // Without the badge, the tab's label is set again with the same call onFinishInflate
            // used.
            themeTab.setTabLabel(AccessibleTabView.THEME);
        }
    }
}
