/*
 * Binds a list of AppInfo rows and their sticky section headers into views for a StickyListHeaders
 * list. getView inflates one of two row layouts depending on OverLayViewService.colorMode and
 * keeps the row's views in an AppHolder tag for reuse. It turns a row into an "add" slot when the
 * row's label equals the setting_list_header string. getHeaderView works the same way with
 * HeaderHolder, taking its text and icon from getHeaderId, which reads each row's headerId. The
 * constructor's side value picks the row animation, and apps trims entries from the end of the
 * list.
 */
package com.privinex.dieyobbo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.privinex.launcher2.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * List adapter for app rows grouped under sticky headers. Every element of items must be an
 * AppInfo, and each row's header comes from its headerId.
 */
public class OverlayVIewAppListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private List items;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The default of 2 is always replaced, because the only constructor assigns side.
     */
    private int side = 2;
    /**
     * The number of trailing entries of items that getCount leaves out.
     */
    private int appSize = 0;

    public OverlayVIewAppListAdapter(Context context, List data, int side,
            int apps) {
        inflater = LayoutInflater.from(context);
        items = data;
        mContext = context;
        this.side = side;
        appSize = apps;
    }

    @Override
    public int getCount() {
        // The last appSize entries of items are never shown, so appSize must not exceed the list
        // size. Example: 12 items with appSize 4 gives a count of 8, showing positions 0-7.
        return (items.size() - appSize);
    }

    /**
     * There is no offset here, so adapter positions index items directly, and the trimmed tail is
     * simply never requested.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        AppHolder holder = null;
        Resources rs = mContext.getResources();
        // The entry is cast before any view work, so a non-AppInfo element throws
        // ClassCastException here.
        AppInfo info = (AppInfo) items.get(position);
        // The layout is chosen only when a row is first inflated. A recycled row keeps the
        // colorMode layout it was created with, even if colorMode has since changed.
        if (convertView == null) {
            holder = new AppHolder(this);
            if (OverLayViewService.colorMode == 2) {
                row = inflater.inflate(R.layout.panel_app_row,
                        parent, false);
            } else {
                row = inflater.inflate(R.layout.panel_app_row_alt,
                        parent, false);
            }
            holder.label = (TextView) row.findViewById(R.id.appText);
            holder.icon = (ImageView) row.findViewById(R.id.imageIcon);
            holder.checkIcon = (ImageView) row.findViewById(R.id.checkIcon);
            row.setTag(holder);
        } else {
            holder = (AppHolder) convertView.getTag();
            row = convertView;
        }

        boolean isEdit = false;
        // ADD APPLIST
        if (TextUtils.equals(info.label, rs.getString(R.string.setting_list_header))) {
            holder.checkIcon.setImageDrawable(rs
                    .getDrawable(R.drawable.panel_slot_add));
            isEdit = true;

        } else {
            holder.label.setText(info.label);
            holder.icon.setImageDrawable(info.icon);
            String noApps = mContext.getResources().getString(
                    R.string.panel_no_apps);
            // The "no apps" placeholder keeps its label, but its icon is replaced by a
            // colorMode-specific drawable, so info.icon is ignored for it.
            if (TextUtils.equals(info.label, noApps)) {
                if (OverLayViewService.colorMode == 2) {
                    holder.icon.setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.panel_no_apps_icon));
                } else {
                    holder.icon.setImageDrawable(mContext.getResources()
                            .getDrawable(R.drawable.panel_no_apps_icon_alt));
                }
            }
        }
        // Visibility must be reset on every bind, because a recycled view may last have been the
        // add slot. Without this, a normal row would keep its hidden label and icon.
        setListItemVisiblity(holder, isEdit);

        // When side is 2, one animation is used; any other value uses the other. The animation
        // is loaded anew for each bound row.
        Animation listAnim = side == 2 ? AnimationUtils
                .loadAnimation(mContext, R.anim.panel_row_in_left)
                : AnimationUtils
                        .loadAnimation(mContext, R.anim.panel_row_in_right);
        row.setAnimation(listAnim);

        // Only an empty or null label changes the background. Every other row keeps whatever
        // background the layout or a previous bind left.
        if (info.label == null || info.label.length() == 0) {
            row.setBackgroundColor(Color.TRANSPARENT);
        }

        return row;
    }

    /**
     * Clears the drawables of whichever view it hides, so a row recycled between the add slot and
     * a normal row does not carry the other mode's image.
     */
    private void setListItemVisiblity(AppHolder holder, boolean isEdit) {
        if (isEdit == true) {
            holder.label.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.icon.setImageDrawable(null);
            holder.icon.setBackgroundDrawable(null);
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.checkIcon.setVisibility(View.GONE);
            holder.checkIcon.setImageDrawable(null);
            holder.checkIcon.setBackgroundDrawable(null);
        }

    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        Resources rs = mContext.getResources();
        View view = null;
        try {

            HeaderHolder holder = null;
            if (convertView == null) {
                holder = new HeaderHolder(this);
                if (OverLayViewService.colorMode == 2) {
                    view = inflater.inflate(R.layout.panel_header_row,
                            parent, false);
                } else {
                    view = inflater.inflate(R.layout.panel_header_row_alt,
                            parent, false);
                }
                holder.label = (TextView) view.findViewById(R.id.headerText);
                holder.icon = (ImageView) view.findViewById(R.id.headerImage);
                view.setTag(holder);
            } else {
                holder = (HeaderHolder) convertView.getTag();
                view = convertView;
            }

            String headerText = null;
            Drawable headerIcon = null;
            // Header id 1 gives the apps header, 2 gives recent, and any other value gives
            // favorites. For example, headerId 0 or 3 both show favorites.
            if (getHeaderId(position) == 1) {
                headerText = rs.getString(R.string.panel_header_apps);
                headerIcon = rs.getDrawable(R.drawable.panel_header_apps_icon);
            } else if (getHeaderId(position) == 2) {
                headerText = rs.getString(R.string.panel_header_recent);
                headerIcon = rs.getDrawable(R.drawable.panel_header_recent_icon);
            } else {
                headerText = rs.getString(R.string.panel_header_favorites);
                headerIcon = rs.getDrawable(R.drawable.panel_header_favorites_icon);
            }
            holder.label.setText(headerText);
            holder.icon.setImageDrawable(headerIcon);
            // SRC_IN keeps the icon's alpha and paints every visible pixel white, so the icon
            // reads as a white silhouette in the alternate color mode.
            if (OverLayViewService.colorMode != 2) {
                holder.icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
        } catch (Exception e) {
            view = null;
        }
        return view;
    }

    /**
     * The list uses this id to decide where header sections begin, so adjacent rows with the same
     * headerId share one header.
     */
    @Override
    public long getHeaderId(int position) {
        AppInfo info = (AppInfo) items.get(position);
        return info.headerId;
    }

}
