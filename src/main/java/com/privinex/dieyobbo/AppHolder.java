/*
 * Holds the views of one app row, so OverlayVIewAppListAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.privinex.dieyobbo;

import android.widget.ImageView;
import android.widget.TextView;

final class AppHolder {
    TextView label;
    ImageView icon;
    ImageView checkIcon;
    final OverlayVIewAppListAdapter adapter;

    AppHolder(OverlayVIewAppListAdapter adapter) {
        this.adapter = adapter;
    }

}
