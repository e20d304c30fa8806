/*
 * Backs a dialog list of item types that can be added. Callers append entries with addItem, each
 * built as an AddItemEntry from an icon and a label resource. getView shows the entries in the
 * order they were added, each as a single TextView with its icon on the left.
 */
package com.privinex.launcher2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AddItemAdapter extends BaseAdapter {
    /**
     * These are type codes passed to addItem and stored with each entry, and this adapter never
     * reads them itself.
     */
    public static final int ITEM_APPWIDGET = 0;
    public static final int ITEM_APPLICATION = 1;
    public static final int ITEM_SHORTCUT = 2;
    public static final int ITEM_PLATE = 3;
    public static final int ITEM_WALLPAPER = 4;
    public static final int ITEM_THEME = 5;
    public static final int ITEM_SETTING = 6;
    public static final int ITEM_SHARE = 7;

    private final ArrayList mItems = new ArrayList<AddItemEntry>();
    private final LayoutInflater mInflater;

    public AddItemAdapter(Activity activity) {
        mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(Resources rs, int iconRes, int labelRes,
            int itemType) {
        // The entry is built from the given Resources when it is added, so later resource changes
        // do not update existing entries.
        mItems.add(new AddItemEntry(this, rs, iconRes, labelRes, itemType));
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AddItemEntry holder = (AddItemEntry) getItem(position);

        View view;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.custom_dialog_layout,
                    parent, false);
        } else {
            view = convertView;
        }

        // The root of custom_dialog_layout must be a TextView, because the whole row is cast to
        // one.
        TextView textView = (TextView) view;
        // The tag is reset on every bind, so a recycled view always points at the entry it
        // currently shows.
        textView.setTag(holder);
        textView.setText(holder.label);
        textView.setCompoundDrawablesWithIntrinsicBounds(holder.icon, null,
                null, null);
        return view;
    }

}
