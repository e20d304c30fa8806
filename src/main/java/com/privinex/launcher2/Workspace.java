package com.privinex.launcher2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The desktop pages, one CellLayout per page, holding the favorites table's items. With the
 * page loop on, turning past the last page comes back to the first and the reverse.
 */
public class Workspace extends PagedView implements View.OnClickListener {

    private Launcher launcher;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rebuilds screenCount pages with the items whose page and cell are on the grid. */
    void bind(Launcher launcher, List items, int screenCount) {
        this.launcher = launcher;
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        for (int i = 0; i < screenCount; i++) {
            addView(new CellLayout(getContext()));
        }
        for (Object o : items) {
            ShortcutItemInfo info = (ShortcutItemInfo) o;
            if (info.container != ShortcutItemInfo.CONTAINER_DESKTOP || info.screen < 0 || info.screen >= screenCount) {
                continue;
            }
            TextView view = (TextView) inflater.inflate(R.layout.apps_customize_application, this, false);
            view.setText(info.title);
            BitmapDrawable icon = new BitmapDrawable(getResources(),
                    info.icon != null ? info.icon : launcher.getModel().getIcon(info.intent));
            icon.setBounds(0, 0, size, size);
            view.setCompoundDrawables(null, icon, null, null);
            view.setTag(info);
            view.setOnClickListener(this);
            ((CellLayout) getChildAt(info.screen)).getShortcutsAndWidgets().addView(view);
        }
        mCurrentPage = pageFor(mCurrentPage);
        requestLayout();
    }

    @Override
    protected int pageFor(int page) {
        int count = getChildCount();
        if (Launcher.screensLoop && count > 0) {
            return (page % count + count) % count;
        }
        return super.pageFor(page);
    }

    /** A page is never switched with an animation here, so no state change is in progress. */
    boolean isSwitchingState() {
        return false;
    }

    void moveToDefaultScreen() {
        snapToPage(Launcher.defaultScreen);
    }

    public void onClick(View v) {
        ShortcutItemInfo info = (ShortcutItemInfo) v.getTag();
        launcher.startActivitySafely(info.intent);
    }
}
