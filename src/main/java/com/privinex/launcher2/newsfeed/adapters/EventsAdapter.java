/*
 * Binds an in-memory list of Event objects to rows of a sticky-header list, taking count, items
 * and ids from that list rather than from CursorAdapter's cursor. getView inflates or recycles one
 * row layout and fills it through a cached ViewHolder. Each row shows either a full-width
 * thumbnail block or a dated content block with a month sub-heading, a day and weekday label, an
 * asynchronously loaded image and an optional load-more strip. A shared Calendar supplies the date
 * fields, and image-loader callbacks toggle the placeholder and progress views. Taps go to the
 * EventsAdapterListener if one was given, while getHeaderId and getHeaderView group rows by each
 * event's tag and label each group with one of two header strings.
 */
package com.privinex.launcher2.newsfeed.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
import android.util.DisplayMetrics;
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
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.trilltrill.newsfeed.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class EventsAdapter extends CursorAdapter implements
		StickyListHeadersAdapter {

	public static final String TAG = "TrillEventsAdapter";
	/**
	 * The constructor stores the caller's list without copying, and every count, item, id and
	 * header lookup reads it directly. Changes the caller makes to it appear the next time the
	 * list asks for rows.
	 */
	protected List<Event> mEvents;
	protected Context mContext;
	/**
	 * Parsed once in the constructor from the holidays string-array resource.
	 */
	protected ArrayList<Date> mHolidayDates;
	protected EventsAdapterListener mEventsAdapterListener;
	/**
	 * Pixel height of the thumbnail image, fixed at construction so the box spans the screen width
	 * at a 16:9 ratio.
	 */
	protected int mImageThumbHeight;
	private LayoutInflater mInflater;
	/**
	 * One Calendar is reused for every row. getView calls setTime with the event's start date and
	 * then reads year, month, date and weekday from it, so those reads must come after setTime
	 * within the same bind.
	 */
	private Calendar mCalendar;

	/**
	 * The adapter checks for null before every callback, so a null listener simply turns off tap
	 * handling.
	 */
	public interface EventsAdapterListener {
		public void onClickEvent(Event event, int index);
		public void onClickLoadMore(Event event);
	}

	/**
	 * Caches the child views of one trill_feed_event_normal_item row so recycled rows skip
	 * findViewById. Each bind sets the visibility of its sections again, because a recycled row
	 * still carries the state of the event it last showed.
	 */
	static class ViewHolder {

		public 	ImageView imgEventThumb;
		public RelativeLayout layoutThumb;
		public TextView txtSumaryThumb;
		public RelativeLayout layoutContentEventItem;
		public RelativeLayout layoutContentEvent;
		
		//Subheading a
		public RelativeLayout layoutSubHeadingA;
		public TextView txtSubHeadingA;

		// Subheading b
		public RelativeLayout layoutSubHeadingB;
		public TextView txtSubHeadingB;
		
		// Content event
		public TextView txtDay;
		public ImageView weekDay;
		public TextView txtSumary;
		public ImageView imgEvent;
		
		// Load more event
		public RelativeLayout layoutLoadMore;
		public TextView txtLoadMore;
		public ProgressBar progressBarLoadMore;
		
		// Load comming soon
		public RelativeLayout layoutEventCommingSoon;
		/**
		 * The image-load callbacks show and hide these spinners and red frames for the small image
		 * and the thumbnail.
		 */
		public ProgressBar smallProgress, thumbProgress;
		public FrameLayout layoutRedSmall, layoutRedThumb;
	}

	/**
	 * Holder for a sticky header view, which only needs its label.
	 */
	static class ViewHolderHeader {
		public TextView textView;
	}

	public EventsAdapter(Context context, List<Event> events,
			EventsAdapterListener listener) {
		// Passes no cursor and turns off auto-requery; rows come from mEvents instead.
		super(context, null, false);
		mEvents = events;
		mContext = context;
		mHolidayDates = CommonUtil.parseHolidayDate(context.getResources()
				.getStringArray(R.array.holidays));
		mEventsAdapterListener = listener;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// The metrics are read through the Activity's window manager, so the context must be an
		// Activity or the cast throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Integer division truncates the height. For example, a 1080 px wide screen gives 1080 * 9
		// / 16 = 607 (607.5 rounded down).
		mImageThumbHeight = dm.widthPixels * 9 / 16;
		mCalendar = Calendar.getInstance();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}
	
	/**
	 * Called from getView only when a row is freshly inflated; getView stores the returned holder
	 * as the view's tag for reuse.
	 */
	private ViewHolder setupEventNormalItemViewHolder(View view,
			final ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		
		viewHolder.layoutRedSmall = (FrameLayout) view.findViewById(R.id.frame_red);
		viewHolder.layoutRedThumb = (FrameLayout) view.findViewById(R.id.frame_red_thumb);
		viewHolder.smallProgress = (ProgressBar) view.findViewById(R.id.progressBar_small);
		viewHolder.thumbProgress = (ProgressBar) view.findViewById(R.id.progressBar);
		
		viewHolder.layoutThumb = (RelativeLayout) view
				.findViewById(R.id.feed_events_thumb_layout);
		viewHolder.imgEventThumb = (ImageView) view
				.findViewById(R.id.feed_events_thumb_image);
		viewHolder.txtSumaryThumb = (TextView) view
				.findViewById(R.id.feeds_events_thumb_title);

		viewHolder.layoutContentEventItem = (RelativeLayout) view
				.findViewById(R.id.content_item_event);
		viewHolder.layoutContentEvent = (RelativeLayout) view
				.findViewById(R.id.content_event);
		
		// Sub heading bar
		viewHolder.layoutSubHeadingA = (RelativeLayout) view
				.findViewById(R.id.sub_heading_a);
		viewHolder.txtSubHeadingA = (TextView) view
				.findViewById(R.id.sub_heading_text_a);
		viewHolder.layoutSubHeadingB = (RelativeLayout) view
				.findViewById(R.id.sub_heading_b);
		viewHolder.txtSubHeadingB = (TextView) view
				.findViewById(R.id.sub_heading_text_b);
		
		// Info Events
		viewHolder.txtDay = (TextView) view.findViewById(R.id.feeds_events_normal_day);
		viewHolder.weekDay = (ImageView) view.findViewById(R.id.feeds_events_normal_day_week);
		viewHolder.txtSumary = (TextView) view.findViewById(R.id.feed_event_normal_summary);
		viewHolder.imgEvent = (ImageView) view.findViewById(R.id.feed_event_normal_imageview);

		// Load more
		viewHolder.layoutLoadMore = (RelativeLayout) view.findViewById(R.id.layout_load_more);
		viewHolder.txtLoadMore = (TextView) view.findViewById(R.id.txt_load_more);
		viewHolder.progressBarLoadMore = (ProgressBar) view.findViewById(R.id.load_more_progressBar);
		
		// Comming soon
		viewHolder.layoutEventCommingSoon = (RelativeLayout) view.findViewById(R.id.layout_comming_soon);
		
		return viewHolder;
	}
	

	@Override
	public int getCount() {
		return mEvents.size();
	}

	@Override
	public Object getItem(int position) {
		return mEvents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions at or past the end return id 0 instead of throwing; negative positions still
		// reach get and throw.
		if (position >= mEvents.size()) {
			return 0;
		}
		return mEvents.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final ViewHolder viewHolder;
		// A recycled view's tag is cast to ViewHolder, so convertView must be a row this adapter
		// built.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.trill_feed_event_normal_item, parent, false);
			viewHolder = setupEventNormalItemViewHolder(convertView, parent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Event event = mEvents.get(position);
		// The coming-soon section is hidden on every bind, so a recycled row never shows it.
		viewHolder.layoutEventCommingSoon.setVisibility(View.GONE);
		if (position == -1) {
			viewHolder.layoutThumb.setVisibility(View.VISIBLE);
			viewHolder.layoutContentEventItem.setVisibility(View.GONE);

			// Gives the thumbnail its 16:9 height before the bitmap arrives, so the row keeps its
			// size while the image loads.
			viewHolder.imgEventThumb.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, mImageThumbHeight));

			ImageLoader.getInstance().displayImage(event.getAppImageURL(),
					viewHolder.imgEventThumb, CommonUtil.getOptionImageLoader(),
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							viewHolder.imgEventThumb
									.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// On failure or cancel, the red frame and spinner are removed, and the
							// image view keeps the visibility that onLoadingStarted gave it.
							viewHolder.layoutRedThumb.setVisibility(View.GONE);
							viewHolder.thumbProgress.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							viewHolder.thumbProgress.setVisibility(View.GONE);
							viewHolder.imgEventThumb.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							viewHolder.layoutRedThumb.setVisibility(View.GONE);
							viewHolder.thumbProgress.setVisibility(View.GONE);
						}
					});

			viewHolder.txtSumaryThumb.setText(event.getTitle());

			// The listener is replaced on every bind, so the captured event and position always
			// match the row currently shown.
			viewHolder.layoutThumb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != mEventsAdapterListener) {
						mEventsAdapterListener.onClickEvent(event, position);
					}
				}
			});
		} else {
			viewHolder.layoutThumb.setVisibility(View.GONE);
			viewHolder.layoutContentEventItem.setVisibility(View.VISIBLE);

			// Handle sub heading
			event.setShowHeader(false);
			if (event.isShowHeader()) {
				viewHolder.layoutSubHeadingA.setVisibility(View.VISIBLE);
				// Status 1 selects the "held" header string; any other status selects "coming
				// soon".
				if (event.getStatus() == 1) {
					viewHolder.txtSubHeadingA.setText(mContext.getResources()
							.getString(R.string.header_held));
				} else {
					viewHolder.txtSubHeadingA.setText(mContext.getResources()
							.getString(R.string.header_comming_soon));
				}
			} else {
				viewHolder.layoutSubHeadingA.setVisibility(View.GONE);
			}
			// Every date field read below comes from this start date through the shared Calendar.
			mCalendar.setTime(event.getStartDate());
			// Handle sub heading B
			if (event.isSection()) {
				viewHolder.layoutSubHeadingB.setVisibility(View.VISIBLE);
				// Builds the label as year, year suffix, month and month suffix. Calendar.MONTH is
				// zero-based, so a March start date yields 2 + 1 = 3.
				viewHolder.txtSubHeadingB.setText(mCalendar.get(Calendar.YEAR)
						+ mContext.getResources().getString(R.string.year)
						+ (mCalendar.get(Calendar.MONTH) + 1)
						+ mContext.getResources().getString(R.string.month));
			} else {
				viewHolder.layoutSubHeadingB.setVisibility(View.GONE);
			}
			// Both builders get the day of the month and Calendar's weekday number (1 for Sunday
			// through 7 for Saturday).
			if (event.isSpecialDay()) {
				CommonUtil.builSpecialDay(viewHolder.txtDay, viewHolder.weekDay,
						mCalendar.get(Calendar.DATE),
						mCalendar.get(Calendar.DAY_OF_WEEK), mContext);
			} else {
				CommonUtil.buildOrdinaryDay(viewHolder.txtDay,
						viewHolder.weekDay, mCalendar.get(Calendar.DATE),
						mCalendar.get(Calendar.DAY_OF_WEEK), mContext);
			}
			viewHolder.txtSumary.setText(event.getTitle() + " ");
			// The callbacks fire later, when the loader reports progress. While loading, the image
			// is hidden and the red frame and small spinner show. On success the image appears and
			// the spinner goes. On failure or cancel the frame and spinner go and the image view
			// shows the empty-loading background.
			ImageLoader.getInstance().displayImage(event.getAppImageURL(),
					viewHolder.imgEvent, CommonUtil.getOptionImageLoader(), new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							viewHolder.imgEvent.setVisibility(View.INVISIBLE);
							viewHolder.layoutRedSmall.setVisibility(View.VISIBLE);
							viewHolder.smallProgress.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							viewHolder.imgEvent.setVisibility(View.INVISIBLE);
							LogUtils.logI("TrillEventAdapter", "Loading image false");
							viewHolder.layoutRedSmall.setVisibility(View.INVISIBLE);
							viewHolder.smallProgress.setVisibility(View.INVISIBLE);
							viewHolder.imgEvent.setVisibility(View.VISIBLE);
							viewHolder.imgEvent.setBackgroundResource(R.drawable.trill_background_image_loading_empty);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							viewHolder.imgEvent.setVisibility(View.VISIBLE);
							viewHolder.layoutRedSmall.setVisibility(View.VISIBLE);
							viewHolder.smallProgress.setVisibility(View.INVISIBLE);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							viewHolder.imgEvent.setVisibility(View.INVISIBLE);
							viewHolder.layoutRedSmall.setVisibility(View.INVISIBLE);
							viewHolder.smallProgress.setVisibility(View.INVISIBLE);
							viewHolder.imgEvent.setVisibility(View.VISIBLE);
							viewHolder.imgEvent.setBackgroundResource(R.drawable.trill_background_image_loading_empty);
						}
					});
			// As with the thumbnail, the listener is set on each bind so a recycled row reports
			// its current event and position.
			viewHolder.layoutContentEvent
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (null != mEventsAdapterListener) {
								mEventsAdapterListener.onClickEvent(event,
										position);
							}
						}
					});

			// A load-more row starts with the text visible and the spinner hidden. A tap notifies
			// the listener and then swaps the text for the spinner.
			if (event.isLoadMore()) {
				viewHolder.layoutLoadMore.setVisibility(View.VISIBLE);
				viewHolder.progressBarLoadMore.setVisibility(View.INVISIBLE);
				viewHolder.txtLoadMore.setVisibility(View.VISIBLE);
				viewHolder.layoutLoadMore
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (null != mEventsAdapterListener) {
									mEventsAdapterListener
											.onClickLoadMore(event);
								}
								viewHolder.progressBarLoadMore
										.setVisibility(View.VISIBLE);
								viewHolder.txtLoadMore
										.setVisibility(View.INVISIBLE);
							}
						});
			} else {
				// Non-load-more rows hide the strip, drop its listener and restore the
				// text-visible state, so a recycled row neither keeps a stale tap target nor shows
				// a leftover spinner.
				viewHolder.layoutLoadMore.setVisibility(View.GONE);
				viewHolder.layoutLoadMore.setOnClickListener(null);
				viewHolder.progressBarLoadMore.setVisibility(View.INVISIBLE);
				viewHolder.txtLoadMore.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Adjacent rows with equal tags share one sticky header. Positions past the end reuse the last
	 * event's tag.
	 */
	@Override
	public long getHeaderId(int position) {
		if (position >= mEvents.size()) {
			return mEvents.get(mEvents.size() - 1).getTag();
		}
		return mEvents.get(position).getTag();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ViewHolderHeader holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.trill_feed_event_header_item, parent, false);
			holder = new ViewHolderHeader();
			holder.textView = (TextView) convertView
					.findViewById(R.id.sub_heading_text_a);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderHeader) convertView.getTag();
		}
		int size = mEvents.size();
		// For out-of-range positions, the header view is returned without setting its text.
		if (position < 0 || size <= position) {
			return convertView;
		}
		// Tag 2 gets the "coming soon" label; every other tag gets "held".
		if (2 == mEvents.get(position).getTag()) {
			holder.textView.setText(mContext.getResources().getString(
					R.string.header_comming_soon));
		} else {
			holder.textView.setText(mContext.getResources().getString(
					R.string.header_held));
		}
		return convertView;
	}

}
