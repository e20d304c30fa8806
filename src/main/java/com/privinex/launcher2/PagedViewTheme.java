package com.privinex.launcher2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.a.a.ThemeResources;

/**
 * One cell of the theme tab: the theme's preview above its label. Its tag is the theme's package
 * name, which a click reads.
 */
public class PagedViewTheme extends TextView {

    private boolean lockDrawableState;

    public PagedViewTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyFromApplicationInfo(ThemeResources theme, String label, String packageName) {
        Drawable preview = theme.getPreview();
        if (preview != null) {
            int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
            preview.setBounds(0, 0, size, size);
        }
        setCompoundDrawables(null, preview, null, null);
        setText(label);
        setTag(packageName);
    }

    /** Keeps the pressed look while the chosen theme starts. */
    void lockDrawableState() {
        lockDrawableState = true;
    }

    void resetDrawableState() {
        lockDrawableState = false;
        post(new Runnable() {
            public void run() {
                refreshDrawableState();
            }
        });
    }

    @Override
    protected void drawableStateChanged() {
        if (!lockDrawableState) {
            super.drawableStateChanged();
        }
    }
}
