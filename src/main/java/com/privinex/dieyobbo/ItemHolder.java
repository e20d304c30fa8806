/*
 * A plain pair of label and icon views for one list row.
 */
package com.privinex.dieyobbo;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemHolder {
    TextView label;
    ImageView icon;
}
