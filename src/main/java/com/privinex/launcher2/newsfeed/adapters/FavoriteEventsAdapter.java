/*
 * Shows favourite events as one list row each plus an optional load-more footer row, using the
 * events list, context and listener that come from its EventsAdapter superclass. getCount and
 * getItemViewType add and detect the footer, which enableFooterView and disableFooterView switch
 * on and off. For each event row, getView hides the thumbnail block and fills the normal block:
 * month heading, day and weekday, title and image. It also wires taps on the row and on its inline
 * load-more area to the superclass listener. The status chosen at construction decides which
 * events may show that inline load-more area.
 */
package com.privinex.launcher2.newsfeed.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Calendar;
import java.util.List;

import jp.trilltrill.newsfeed.R;

/**
 * Content:  イベントお気に入り一覧のコンテンツを表すクラス
 */

public class FavoriteEventsAdapter extends EventsAdapter {

    /**
     * Inflater for this class's own rows, taken from the context passed to the constructor.
     */
    private LayoutInflater mInflater;
    /**
     * イベントの配信状態
     * 現在は、１：配信中   ２：配信終了のみ対応
     */
    private int status = 1;
    /**
     * View type ids for getItemViewType. They stay within 0 to 1, since getViewTypeCount returns
     * 2.
     */
    private static final int TypeNormal = 0;
    private static final int TypeLoadMore = 1;
    /**
     * Either 0 or 1. It is added to the event count in getCount.
     */
    private int mNumberFooterView = 0;

    /**
     * Calender object
     */
    private Calendar mCalendar;

    public FavoriteEventsAdapter(Context superContext, List<Event> superEvents,
                                 EventsAdapterListener superListener,
                                 boolean fromExpto) {
        super(superContext, superEvents, superListener);
        // Example: fromExpto true gives status 2, so only load-more events whose getStatus() is 2
        // get the inline load-more area. False gives 1.
        this.status = fromExpto ? 2 : 1;
        mInflater = (LayoutInflater) superContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One Calendar is reused for every bind. getView sets it to each event's start date before
        // reading the year, month, date and weekday.
        mCalendar = Calendar.getInstance();
    }

    /**
     * Removes the footer row and redraws.
     */
    public void disableFooterView() {
        mNumberFooterView = 0;
        this.notifyDataSetChanged();
    }

    public void enableFooterView() {
        mNumberFooterView = 1;
        this.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // With 5 events and the footer on, this returns 6, and position 5 is the footer.
        return mEvents.size() + mNumberFooterView;
    }


    @Override
    public int getItemViewType(int position) {
        // The footer is only the last position, and only while it is enabled. Otherwise every
        // position is an event.
        if (position == getCount() - 1 && mNumberFooterView == 1) {
            return TypeLoadMore;
        } else {
            return TypeNormal;
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        int type = getItemViewType(position);
        // Inflate only when there is no recycled view. A recycled view already matches this type,
        // since the type count is 2.
        if (currentView == null) {
            switch (type) {
                case TypeNormal:
                    // Inflated without a parent, so layout parameters on the layout's root are not
                    // resolved against the list. The footer below passes the parent.
                    currentView = mInflater.inflate(R.layout.trill_feed_event_normal_item, null);
                    // The holder's fields are found once here and read back from the tag on every
                    // bind.
                    ViewHolder holder = new ViewHolder();
                    holder.layoutRedSmall = (FrameLayout) currentView.findViewById(R.id.frame_red);
                    holder.layoutRedThumb = (FrameLayout) currentView.findViewById(R.id.frame_red_thumb);
                    holder.smallProgress = (ProgressBar) currentView.findViewById(R.id.progressBar_small);
                    holder.thumbProgress = (ProgressBar) currentView.findViewById(R.id.progressBar);
                    /** サムネイル */
                    holder.layoutThumb = (RelativeLayout) currentView.findViewById(R.id.feed_events_thumb_layout);
                    holder.imgEventThumb = (ImageView) currentView.findViewById(R.id.feed_events_thumb_image);
                    holder.txtSumaryThumb = (TextView) currentView.findViewById(R.id.feeds_events_thumb_title);

                    /** NORMAL TYPE */
                    holder.layoutContentEventItem = (RelativeLayout) currentView.findViewById(R.id.content_item_event);
                    holder.layoutContentEvent = (RelativeLayout) currentView.findViewById(R.id.content_event);
                    holder.layoutSubHeadingA = (RelativeLayout) currentView.findViewById(R.id.sub_heading_a);
                    holder.txtSubHeadingA = (TextView) currentView.findViewById(R.id.sub_heading_text_a);
                    holder.layoutSubHeadingB = (RelativeLayout) currentView.findViewById(R.id.sub_heading_b);
                    holder.txtSubHeadingB = (TextView) currentView.findViewById(R.id.sub_heading_text_b);
                    holder.txtDay = (TextView) currentView.findViewById(R.id.feeds_events_normal_day);
                    holder.weekDay = (ImageView) currentView.findViewById(R.id.feeds_events_normal_day_week);
                    holder.txtSumary = (TextView) currentView.findViewById(R.id.feed_event_normal_summary);
                    holder.imgEvent = (ImageView) currentView.findViewById(R.id.feed_event_normal_imageview);
                    holder.layoutLoadMore = (RelativeLayout) currentView.findViewById(R.id.layout_load_more);
                    holder.txtLoadMore = (TextView) currentView.findViewById(R.id.txt_load_more);
                    holder.progressBarLoadMore = (ProgressBar) currentView.findViewById(R.id.load_more_progressBar);
                    holder.layoutEventCommingSoon = (RelativeLayout) currentView.findViewById(R.id.layout_comming_soon);
                    currentView.setTag(holder);
                    break;
                case TypeLoadMore:
                    currentView = mInflater.inflate(R.layout.trill_load_more_footer, parent, false);
                    break;
            }
        }
        switch (type) {
            case TypeNormal:
                // Each view state below is set in both branches of its condition, because a
                // recycled row may still carry the state of another event.
                final ViewHolder holder = (ViewHolder) currentView.getTag();
                final Event event = mEvents.get(position);
                // This adapter always shows the normal block of the layout, never its thumbnail
                // block.
                holder.layoutThumb.setVisibility(View.GONE);
                holder.layoutContentEventItem.setVisibility(View.VISIBLE);
                event.setShowHeader(false);
                if (event.isShowHeader()) {
                    holder.layoutSubHeadingA.setVisibility(View.VISIBLE);
                    if (event.getStatus() == 1) {
                        holder.txtSubHeadingA.setText(mContext.getResources().getString(R.string.header_held));
                    } else {
                        // 配信予定
                        holder.txtSubHeadingA.setText(mContext.getResources().getString(R.string.header_comming_soon));
                    }
                } else {
                    holder.layoutSubHeadingA.setVisibility(View.GONE);
                }

                // Week events get a different background drawable from other events.
                if (event.isWeekEvent()) {
                    holder.layoutContentEvent.setBackgroundResource(R.drawable.item_event_seven_day);
                } else {
                    holder.layoutContentEvent.setBackgroundResource(R.drawable.item_click_state);
                }

                if (event.isShowCoamark()) {
                    holder.layoutEventCommingSoon.setVisibility(View.VISIBLE);
                } else {
                    holder.layoutEventCommingSoon.setVisibility(View.GONE);
                }

                // Must come before the reads below, because heading B, the day and the weekday all
                // come from this start date.
                mCalendar.setTime(event.getStartDate());
                if (event.isSection()) {
                    holder.layoutSubHeadingB.setVisibility(View.VISIBLE);
                    // Calendar.MONTH is zero-based, so 1 is added. For example, a start date in
                    // March reads 2 and shows as 3, between the year and month resource strings.
                    holder.txtSubHeadingB.setText(mCalendar.get(Calendar.YEAR) + mContext.getResources().getString(R.string.year) + (mCalendar.get(Calendar.MONTH) + 1) + mContext.getResources().getString(R.string.month));
                } else {
                    holder.layoutSubHeadingB.setVisibility(View.GONE);
                }

                if (event.isSpecialDay()) {
                    // Both helpers take the day of the month and Calendar's DAY_OF_WEEK, which
                    // runs from SUNDAY = 1 to SATURDAY = 7.
                    CommonUtil.builSpecialDay(holder.txtDay, holder.weekDay, mCalendar.get(Calendar.DATE), mCalendar.get(Calendar.DAY_OF_WEEK), mContext);
                } else {
                    CommonUtil.buildOrdinaryDay(holder.txtDay, holder.weekDay, mCalendar.get(Calendar.DATE), mCalendar.get(Calendar.DAY_OF_WEEK), mContext);
                }

                holder.txtSumary.setText(event.getTitle());
                // Only the small progress bar reacts to the load. It is hidden on cancel,
                // completion or failure, and the start callback changes nothing.
                ImageLoader.getInstance().displayImage(event.getAppImageURL(), holder.imgEvent, CommonUtil.getOptionImageLoader(),

                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {
                                holder.smallProgress.setVisibility(View.GONE);

                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                holder.smallProgress.setVisibility(View.GONE);

                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                                holder.smallProgress.setVisibility(View.GONE);

                            }

                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {

                            }
                        });

                // The listener is replaced on every bind, so the captured event and position match
                // the row now shown. Taps do nothing while the superclass listener is null.
                holder.layoutContentEvent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mEventsAdapterListener != null)
                            mEventsAdapterListener.onClickEvent(event, position);

                    }
                });

                // The inline load-more area shows only for an event flagged for it whose status
                // matches this adapter's status. Every other case hides the area and clears its
                // listener.
                if (event.isLoadMore()) {
                    if (status == event.getStatus()) {
                        holder.layoutLoadMore.setVisibility(View.VISIBLE);
                        holder.progressBarLoadMore.setVisibility(View.INVISIBLE);
                        holder.txtLoadMore.setVisibility(View.VISIBLE);

                        holder.layoutLoadMore.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (FavoriteEventsAdapter.this.mEventsAdapterListener != null)
                                    mEventsAdapterListener.onClickLoadMore(event);
                                // After a click the progress bar replaces the label. Every bind
                                // sets them back.
                                holder.progressBarLoadMore.setVisibility(View.VISIBLE);
                                holder.txtLoadMore.setVisibility(View.INVISIBLE);
                            }
                        });
                    } else {
                        holder.layoutLoadMore.setVisibility(View.GONE);
                        holder.layoutLoadMore.setOnClickListener(null);
                        holder.progressBarLoadMore.setVisibility(View.INVISIBLE);
                        holder.txtLoadMore.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.layoutLoadMore.setVisibility(View.GONE);
                    holder.layoutLoadMore.setOnClickListener(null);
                    holder.progressBarLoadMore.setVisibility(View.INVISIBLE);
                    holder.txtLoadMore.setVisibility(View.VISIBLE);
                }
                break;

            // The footer layout needs no binding.
            case TypeLoadMore:
                break;

            default:
                break;
        }

        return currentView;
    }

    /**
     * Both header methods only delegate to the superclass.
     */
    @Override
    public long getHeaderId(int position) {
        return super.getHeaderId(position);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return super.getHeaderView(position, convertView, parent);
    }
}
