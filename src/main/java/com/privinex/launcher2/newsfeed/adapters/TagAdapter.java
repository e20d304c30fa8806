/*
 * Shows a list of tags as one text row per tag, using each Tag's name as the text and its getId
 * value as the row id. getView inflates a simple item layout once per row and keeps its TextView
 * in a ViewHolder tag for reuse.
 */
package com.privinex.launcher2.newsfeed.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.models.Tag;

import java.util.List;

import jp.trilltrill.newsfeed.R;

public class TagAdapter extends BaseAdapter{

    Context mContext;
    LayoutInflater mLayoutInflater;
    List<Tag> mTags;

    public TagAdapter(Context context, List<Tag> tags) {
        mContext = context;
        mTags = tags;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mTags.size();
    }

    @Override
    public Tag getItem(int position) {
        // Returns null when the list is null or the position is not below its size.
        return mTags != null && mTags.size() > position ?
                mTags.get(position) : null ;
    }

    @Override
    public long getItemId(int position) {
        // Falls back to id 0 under the same bounds check as getItem.
        return mTags != null && mTags.size() > position ?
                mTags.get(position).getId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View currentView = convertView;
        // Only a fresh row is inflated. A recycled row already carries its holder as its tag.
        if(currentView == null) {
            holder = new ViewHolder();
            currentView = mLayoutInflater.inflate(R.layout.trill_simple_list_item,parent,false);
            holder.title = (TextView) currentView.findViewById(R.id.text);
            currentView.setTag(holder);
        } else {
            holder = (ViewHolder) currentView.getTag();
        }

        Tag tag = this.getItem(position);
        holder.title.setText(tag.getName());
        return currentView;
    }

    /**
     * Holds the single text view of a row, so rebinding skips findViewById.
     */
    static class ViewHolder {
        public TextView title;
    }
}
