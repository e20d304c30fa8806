package com.privinex.launcher2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

/**
 * The all-apps panel: tabs for all apps, history, widgets and themes over their contents. A tab
 * change fades the new content in unless transitions are off (isTransiton).
 */
public class AppsCustomizeTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /** Off on devices whose tab transition misbehaves (LauncherApplication). */
    public static boolean isTransiton = true;

    private static final int[] CONTENT_IDS = {R.id.apps_customize_pane_content,
            R.id.apps_history_content, R.id.apps_widget_content, R.id.apps_customize_theme_pane};

    private static ImageView sNewLabel;
    private AccessibleTabView mThemeTab;
    private boolean mTransitioning;

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setup();
        TabWidget tabs = (TabWidget) findViewById(android.R.id.tabs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = AccessibleTabView.ALL; i <= AccessibleTabView.THEME; i++) {
            AccessibleTabView tab = (AccessibleTabView) inflater.inflate(R.layout.tab_widget_indicator, tabs, false);
            tab.setTabLabel(i);
            tab.setTabSelector(i);
            addTab(newTabSpec(String.valueOf(i)).setIndicator(tab).setContent(CONTENT_IDS[i]));
            if (i == AccessibleTabView.THEME) {
                mThemeTab = tab;
                sNewLabel = (ImageView) tab.findViewById(R.id.tabNewLabel);
                sNewLabel.setVisibility(LauncherPreferences.isThemeNeedsBadge(getContext()) ? VISIBLE : GONE);
            }
        }
        setOnTabChangedListener(this);
    }

    /** The "new" mark on the theme tab. */
    public static ImageView getNewLabel() {
        return sNewLabel;
    }

    public void onTabChanged(String tabId) {
        if (!isTransiton) {
            return;
        }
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
        getCurrentView().startAnimation(fade);
    }

    public boolean isTransitioning() {
        return mTransitioning;
    }

    /** Back to the all-apps tab. */
    public void reset() {
        setCurrentTab(AccessibleTabView.ALL);
    }

    /** Shows the theme tab's icon with the badge (icon, pressed icon) or its own icon again. */
    void setThemeTabBadge(boolean badge, Drawable icon, Drawable pressedIcon) {
        if (badge) {
            StateListDrawable d = new StateListDrawable();
            d.addState(new int[] {android.R.attr.state_pressed}, pressedIcon);
            d.addState(new int[0], icon);
            Utilities.setViewBackground(mThemeTab.findViewById(R.id.tabIcon), d);
        } else {
            mThemeTab.setTabLabel(AccessibleTabView.THEME);
        }
    }
}
