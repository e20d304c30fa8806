/*
 * Caches one sticky header's label and icon views, so a recycled header view skips findViewById.
 */
package com.privinex.dieyobbo;

import android.widget.ImageView;
import android.widget.TextView;

final class HeaderHolder {
    TextView label;
    ImageView icon;
    final OverlayVIewAppListAdapter adapter;

    HeaderHolder(OverlayVIewAppListAdapter adapter) {
        this.adapter = adapter;
    }

}
