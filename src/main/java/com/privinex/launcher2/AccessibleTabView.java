/*
 * A tab in a bar of four tabs (all apps, history, widgets, theme) whose backgrounds and icons come
 * from the applied theme package or fall back to bundled resources. Every constructor loads all
 * drawables, labels and the label color once through setTabDrawables. After that, setTabSelector
 * picks the left, middle or right background by tab index, and setTabLabel fills the tabLabel and
 * tabIcon children. Key presses go to FocusHelper first for dpad navigation.
 */
package com.privinex.launcher2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.ThemeResources;

public class AccessibleTabView extends RelativeLayout {
    public Context mContext;

    /**
     * These are the tab indices accepted by setTabSelector and setTabLabel, and any other value
     * falls back to ALL.
     */
    public static final int ALL = 0;
    public static final int HISTORY = 1;
    public static final int WIDGET = 2;
    public static final int THEME = 3;

    private Drawable allAppsIcon;
    private String allAppsLabel;

    private Drawable historyIcon;
    private String historyLabel;

    private Drawable widgetIcon;
    private String widgetLabel;

    private Drawable themeIcon;
    private String themeLabel;

    private int tabLabelColor;

    /**
     * The background for the first tab. The middle drawable serves HISTORY and WIDGET, and the
     * right drawable serves THEME.
     */
    private Drawable leftTabDrawable;

    private Drawable middleTabDrawable;

    private Drawable rightTabDrawable;

    public AccessibleTabView(Context context) {
        super(context);
        mContext = context;
        setTabDrawables();
    }

    public AccessibleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setTabDrawables();
    }

    public AccessibleTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setTabDrawables();
    }
    
    private void setTabDrawables() {
        // The theme package name is read from preferences, with the given default when none is
        // stored.
        final String themePackageName = LauncherPreferences.getThemePackageName(mContext, "CF.Launcher.Default theme");
        Resources res = getResources();
        // With a theme applied, the header, footer and badge icons supply the left, middle and
        // right backgrounds, and the cursor, glow, mask and frame icons supply the four tab icons.
        if (Launcher.isThemeApplied(mContext)) {
            ThemeResources themeResources = new ThemeResources(mContext, themePackageName);
            leftTabDrawable = themeResources.getHeaderIcon();
            middleTabDrawable = themeResources.getFooterIcon();
            rightTabDrawable = themeResources.getBadgeIcon();
            
            allAppsIcon = themeResources.getCursorIcon();
            allAppsLabel = mContext.getString(R.string.all_apps_button_label);

            historyIcon = themeResources.getGlowIcon();
            historyLabel = mContext.getString(R.string.tab_history_label);

            widgetIcon = themeResources.getMaskIcon();
            widgetLabel = mContext.getString(R.string.tab_widget_label);

            themeIcon = themeResources.getFrameIcon();
            themeLabel = mContext.getString(R.string.tab_theme_label);
            // The label color always comes from the theme here, even when the drawables below fall
            // back to defaults.
            tabLabelColor = themeResources.getAllAppsTextColor();
            // Fallback works per group. If any one of the three backgrounds is null, all three are
            // replaced, so a theme's own backgrounds and the bundled ones never mix. The four
            // icons follow the same rule.
            if (!isTabBgOk()) {
                loadTabDefaultRes(res);
            }
            if (!isIconOk()) {
                loadIconDefaultRes(res);
            }
        } else {
            // Without a theme, every drawable and the label color come from the app's own
            // resources.
            loadTabDefaultRes(res);
            loadIconDefaultRes(res);
            
            allAppsLabel = mContext.getString(R.string.all_apps_button_label);
            historyLabel = mContext.getString(R.string.tab_history_label);
            widgetLabel = mContext.getString(R.string.tab_widget_label);
            themeLabel = mContext.getString(R.string.tab_theme_label);
            tabLabelColor =  res.getColor(R.color.tab_label_color);
        }

    }
    
    private boolean isTabBgOk() {
        if (leftTabDrawable != null && middleTabDrawable != null && rightTabDrawable != null) {
            return true;
        }
        return false;
    }
    
    private boolean isIconOk() {
        if (allAppsIcon != null
                && historyIcon != null
                && widgetIcon != null
                && themeIcon != null) {
            return true;
        }
        return false;
    }
    
    private void loadTabDefaultRes(Resources res) {
        leftTabDrawable = res.getDrawable(R.drawable.tab_bg_left);
        middleTabDrawable = res.getDrawable(R.drawable.tab_bg_middle);
        rightTabDrawable = res.getDrawable(R.drawable.tab_bg_right);
    }
    
    private void loadIconDefaultRes(Resources res) {
        allAppsIcon = res.getDrawable(R.drawable.ic_tab_all);
        historyIcon = res.getDrawable(R.drawable.ic_tab_history);
        widgetIcon = res.getDrawable(R.drawable.ic_tab_widget);
        themeIcon = res.getDrawable(R.drawable.ic_tab_theme);
    }
    
    public void setTabSelector(int tabIndex) {
        // Every branch below assigns resId, so this starting value is always overwritten.
        Drawable resId = leftTabDrawable;
        switch (tabIndex) {
        case ALL:
            resId = leftTabDrawable;
            break;
        case HISTORY:
        case WIDGET:
            resId = middleTabDrawable;
            break;
        case THEME:
            resId = rightTabDrawable;
            break;
        default:
            resId = leftTabDrawable;
            break;
        }
        Utilities.setViewBackground(this, resId);
    }

    /**
     * This assumes the first child is a TextView, and another child type throws
     * ClassCastException.
     */
    public void setText(String text) {
        ((TextView) getChildAt(0)).setText(text);
    }
    
    public void setTabLabel(int tabIndex) {
        String aLabel;
        Drawable aIcon;
        switch (tabIndex) {
        case ALL:
            aLabel = allAppsLabel;
            aIcon = allAppsIcon;
            break;
        case HISTORY:
            aLabel = historyLabel;
            aIcon = historyIcon;
            break;
        case WIDGET:
            aLabel = widgetLabel;
            aIcon = widgetIcon;
            break;
        case THEME:
            aLabel = themeLabel;
            aIcon = themeIcon;
            break;
        default:
            aLabel = allAppsLabel;
            aIcon = allAppsIcon;
            break;
        }
        // Both children are found by id, so the inflated tab layout must contain tabLabel and
        // tabIcon.
        TextView tabLabel = (TextView)findViewById(R.id.tabLabel);
        ImageView tabIcon = (ImageView)findViewById(R.id.tabIcon);
        tabLabel.setText(aLabel);
        tabLabel.setTextColor(tabLabelColor);
        // The icon is set as the view's background rather than its image, so it stretches to the
        // ImageView's bounds.
        Utilities.setViewBackground(tabIcon, aIcon);
        
        // The content description matches the visible label, so accessibility services announce
        // the tab by name.
        setContentDescription(aLabel);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handle dpad movements
        if (FocusHelper.handleTabKeyEvent(this, keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // handle dpad movements
        if (FocusHelper.handleTabKeyEvent(this, keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
