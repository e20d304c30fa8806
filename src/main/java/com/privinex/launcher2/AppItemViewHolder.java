/*
 * Bundles the layout, title text, icon and checkbox views of one list row in plain fields.
 */
package com.privinex.launcher2;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AppItemViewHolder
{

    AppItemViewHolder()
    {
    }

    RelativeLayout itemLayout;
    TextView titleView;
    ImageView iconView;
    CheckBox checkBox;
}
