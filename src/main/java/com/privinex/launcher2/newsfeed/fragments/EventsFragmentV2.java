/*
 * Shows two event lists, current and upcoming, in a sticky-header list whose first row is a large
 * header card. Each list follows the same path: an EventListService request answers through
 * onServerResponse, and the parsed events go through an insert loader into the database. A second
 * loader then reads a page back, and onSuccessLoadEventNow or onSuccessLoadEventFuture merges it,
 * sorts it and marks month sections before refreshAdapterWheneverHaveNewData rebuilds the adapter
 * list. loadData and refreshData request only the current list; the upcoming list is fetched once
 * a current page lands in an empty list or during a refresh. Responses that arrive while paused
 * are held until resume.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.newsfeed.activities.DetailArticle;
import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.adapters.EventsAdapter;
import com.privinex.launcher2.newsfeed.adapters.EventsAdapter.EventsAdapterListener;
import com.privinex.launcher2.newsfeed.customviews.TrillStickyListHeadersListView;
import com.privinex.launcher2.newsfeed.customviews.TrillStickyListHeadersListView.OnDetectScrollListener;
import com.privinex.launcher2.newsfeed.loader.EventInsertDBLoader;
import com.privinex.launcher2.newsfeed.loader.EventLoadFromDbLoader;
import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.models.EventLoadFromDbObject;
import com.privinex.launcher2.newsfeed.network.EventListService;
import com.privinex.launcher2.newsfeed.network.NetworkClient;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jp.trilltrill.newsfeed.R;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderChangedListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView.OnStickyHeaderOffsetChangedListener;

/**
 * Acts as its own scroll listener, adapter listener and sticky-header listener. The two services
 * built in onCreate also report back to it through onServerResponse.
 */
public class EventsFragmentV2 extends BaseFragment implements OnScrollListener,
		EventsAdapterListener, OnStickyHeaderChangedListener, OnStickyHeaderOffsetChangedListener {

	public static final String	Tag					= EventsFragmentV2.class.getSimpleName();
	public static final String	TAG_BUNDLE_EVENT	= "TAG_BUNDLE_EVENT";

	public static final String	TAG_BUNDLE_EVENT_HEADER	= "TAG_BUNDLE_EVENT_HEADER";
	/**
	 * Loader ids. The two insert loaders share mLoaderInsertToDb and the two read loaders share
	 * mLoaderGetDataFromDb, so the id alone tells each callback which list it serves.
	 */
	private static final int	LoaderInsertEventFutureDB	= 0;
	private static final int	LoaderInsertEventNowDB		= 1;
	private static final int	LoaderGetDataFutureEventFromDb	= 2;

	private static final int	LoaderGetDataNowEventFromDb	= 3;

	/**
	 * True when onCreateView restored events from a saved bundle; onPageBeingSelected then skips
	 * the first network load.
	 */
	private boolean				mOnSavedInstanceState		= false;

	private LayoutInflater		mLayoutInflater;

	private View				mHeaderView;

	private RelativeLayout		mLayoutLoading;

	/**
	 * Count of load-more taps on a current-list row; it is incremented in onClickLoadMore.
	 */
	private int					mLoadmoreNowCount			= 0;

	private int					mLoadmoreFutureCount		= 0;

	private Calendar			mCalendar;

	/**
	 * Backing list of the adapter: current events followed by upcoming ones, minus the first
	 * event, which is shown in the header view instead.
	 */
	private ArrayList<Event>	mEvents						= new ArrayList<Event>();

	private EventsAdapter		mAdapter;

	TrillStickyListHeadersListView	mEventsListView;

	/**
	 * Event shown in the header card; it is saved separately in onSaveInstanceState because it is
	 * not part of mEvents.
	 */
	private Event				mEventHeader				= new Event();

	/**
	 * Current events, kept sorted newest first. The last element's id is the paging cursor for
	 * load more and for the database read.
	 */
	List<Event>		mEventsNow	= new ArrayList<Event>();

	EventListService	mTrillEventNowService;

	private int			mSizeEventNow				= 0;

	/**
	 * Upcoming events, kept sorted oldest first. It is cleared together with the current list when
	 * a refresh result arrives.
	 */
	List<Event>		mEventsFuture			= new ArrayList<Event>();

	EventListService	mTrillEventFutureService;

	private int			mSizeEventFuture			= 0;

	/**
	 * Request codes for retry screens. onActivityResult handles the first two, each taking its
	 * event list from the result intent.
	 */
	private int			REQUEST_RETRY_EVENT_NOW		= 192;

	private ArrayList<Date>	mHolidayDates;
	
	private int					REQUEST_RETRY_EVENT_FUTURE		= 193;
	
	private int					REQUEST_RETRY_EVENT_HOME		= 194;

	/**
	 * Builds the header card: the image area is sized to mImageThumbHeight, and the top padding
	 * equals the activity's list header height converted from dp. It must run after
	 * mEventsListView is found and before setAdapter, which is the order onCreateView uses.
	 */
	public void addHeaderView() {
		mHeaderView = mLayoutInflater.from(getActivity()).inflate(
				R.layout.trill_feed_events_thumb_item, mEventsListView, false);
		mHeaderView.setVisibility(View.VISIBLE);

		mHeaderView.findViewById(R.id.wrap_thumb_image).setLayoutParams(
				new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, mImageThumbHeight));
		ImageView mImageView = (ImageView) mHeaderView
				.findViewById(R.id.feed_events_thumb_image);
		mImageView
				.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
						mImageThumbHeight));
		AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mHeaderView.setLayoutParams(headerParams);
		mHeaderView.setPadding(0,
				CommonUtil.convertDpToPx(getActivity(),
						MarketFeedsActivity.mListViewHeaderHeight), 0, 0);

		mEventsListView.addHeaderView(mHeaderView);
		
	}

	/**
	 * Set by refreshData and cleared only when the upcoming request reports response code 4. While
	 * it is set, the next current-list page clears both lists and restarts the upcoming fetch.
	 */
	boolean	mIsRefreshing		= false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Page counters restart at 0; each insert loader increments its counter before stamping
		// events, so the first page stored is page 1.
		mPageEventFuture = 0;
		mPageEventNow = 0;
		mAdapter = new EventsAdapter(getActivity(), mEvents, this);
		mHolidayDates = CommonUtil.parseHolidayDate(getActivity().getResources()
				.getStringArray(R.array.holidays));
		// Two services with network ids 1 and 2. The same ids come back as apiId in
		// onServerResponse and are passed to getEvents, which keeps the two lists apart.
		mTrillEventNowService = new EventListService(getActivity(), this);

		mTrillEventNowService.setTrillNetwork(1);

		mTrillEventFutureService = new EventListService(getActivity(), this);
		mTrillEventFutureService.setTrillNetwork(2);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The header image keeps a 8:5 width-to-height ratio, e.g. a 1080 px wide screen gives
		// 1080 * 5 / 8 = 675 px.
		mImageThumbHeight = dm.widthPixels * 5 / 8;
	}

	private boolean	isShowErrorPage	= false;

	@Override
	public void onActivityResult(int requestCode, int requestResult, Intent data) {
		super.onActivityResult(requestCode, requestResult, data);
		isShowErrorPage = false;
		LogUtils.logD(Tag, "onActivityResult requestCode: " + requestCode + ", requestResult: " + requestResult);
		// A retry screen that succeeded returns the events and the total count. Storing the total
		// lets the service decide later whether a load-more row is needed, and the events enter
		// the usual insert-then-read path.
		if (requestCode == REQUEST_RETRY_EVENT_NOW && requestResult == Activity.RESULT_OK) {
			ArrayList<Event> eventNow = data
					.getParcelableArrayListExtra("TAG_INTENT_EVENT_CURRENT");
			int TotalResultAvaiable = data.getIntExtra(
					"TAG_INTENT_EVENT_CURRENT_AVAIABLE_ITEM", 0);
			LogUtils.logE(Tag, "TotalResultAvaiable: " + TotalResultAvaiable);
			mTrillEventNowService.setTotalResultAvaiable(TotalResultAvaiable);
			insertDataEventListToDatabase(eventNow, true);
		}

		if (requestCode == REQUEST_RETRY_EVENT_FUTURE && requestResult == Activity.RESULT_OK) {
			ArrayList<Event> eventFuture = data
					.getParcelableArrayListExtra("TAG_INTENT_EVENT_FUTURE");
			int TotalResultAvaiable = data.getIntExtra(
					"TAG_INTENT_EVENT_FUTURE_AVAIABLE_ITEM", 0);
			mTrillEventFutureService.setTotalResultAvaiable(TotalResultAvaiable);
			insertDataEventListToDatabase(eventFuture, false);
		}
	}

	/**
	 * The list goes in the loader bundle under "data"; restartLoader discards any running load
	 * with the same id, so only the latest list per kind is inserted.
	 */
	private void insertDataEventListToDatabase(ArrayList<Event> eventList, boolean isEventNow) {
		LogUtils.logD(Tag, "insertDataEventListToDatabase");
		if (isEventNow) {
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("data", eventList);
			LogUtils.logD(Tag, "NumberDataEvent Now: " + eventList.size());
			getLoaderManager().restartLoader(LoaderInsertEventNowDB, bundle, mLoaderInsertToDb);
		} else {
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("data", eventList);
			LogUtils.logD(Tag, "NumberDataEvent Future: " + eventList.size());
			getLoaderManager().restartLoader(LoaderInsertEventFutureDB, bundle, mLoaderInsertToDb);
		}
	}

	/**
	 * Merges a page of upcoming events (status 2) into mEventsFuture. Unlike the current-list
	 * path, an empty page shows the error toast but still goes on to refresh the adapter.
	 */
	void onSuccessLoadEventFuture(ArrayList<Event> mEventList , int status) {
		int month = -1;
		int year = -1;

		int numberEvent = mEventList.size();
		if (numberEvent == 0) {
			onFailureDB(mTrillEventFutureService);
		}
		for (int i = 0; i < numberEvent; i++) {
			((Event) mEventList.get(i)).setTag(2);
		}

		mEventsFuture.addAll(mEventList);
		// Ascending by start date so the nearest upcoming event comes first; pairs with a null
		// date compare as equal and keep their order.
		Collections.sort(mEventsFuture, new Comparator<Event>() {
			@Override
			public int compare(Event lhs, Event rhs) {
				if (lhs.getStartDate() != null && rhs.getStartDate() != null) {
					return lhs.getStartDate().compareTo(rhs.getStartDate());
				}
				return 0;
			}
		});
		int mSizeEventFuture = mEventsFuture.size();

		if (mSizeEventFuture > 0) {
			mEventsFuture.get(0).setStatus(status);
		}

		// An event opens a section when its month or year differs from the one before it. For
		// example, Mar 3, Mar 20, Apr 1 give section flags true, false, true, since month starts
		// at -1.
		for (int i = 0; i < mSizeEventFuture; i++) {
			Event mEvent = mEventsFuture.get(i);
			mEvent.setStatus(status);

			mCalendar.setTime(mEvent.getStartDate());

			if (mCalendar != null && mCalendar.get(Calendar.MONTH) == month
					&& mCalendar.get(Calendar.YEAR) == year) {
				mEvent.setSection(false);
			} else {
				mEvent.setSection(true);

				if (mCalendar != null) {
					year = mCalendar.get(Calendar.YEAR);
				}
				if (mCalendar != null) {
					month = mCalendar.get(Calendar.MONTH);
				}

			}

			mEvent.setLoadMore(false);
			mEvent.setShowHeader(false);
		}

		// Only the last event carries the load-more flag, and only when the service's total says
		// more items remain.
		if (mEventsFuture != null && mEventsFuture.size() != 0) {
			if (mTrillEventFutureService.isShouldShowLoadMore(mEventsFuture.size())) {
				mEventsFuture.get(mSizeEventFuture - 1).setLoadMore(true);
			}
		}
		if (mSizeEventFuture > 0) {
			mEventsFuture.get(0).setShowHeader(true);
		}

		refreshAdapterWheneverHaveNewData();
	}

	/**
	 * Merges a page of current events (status 1) into mEventsNow; during a refresh both lists are
	 * emptied first so the new page replaces the old data.
	 */
	void onSuccessLoadEventNow(ArrayList<Event> mEventList, int status) {
		int month = -1;
		int year = -1;
		if (mIsRefreshing) {
			mEventsNow.clear();
			mEventsFuture.clear();
		}
		
		int sizeEventNow = mEventList.size();

		// An empty page shows the error toast and returns before the adapter is touched, so the
		// list on screen keeps its old contents.
		if (sizeEventNow == 0) {
			LogUtils.logE(Tag, "sizeEventNow == 0");
			onFailureDB(mTrillEventNowService);
			return;
		}

		for (int i = 0; i < sizeEventNow; i++) {
			((Event) mEventList.get(i)).setTag(1);
		}

		mEventsNow.addAll(mEventList);
		// Descending by start date so the newest current event is first; it becomes the header
		// card.
		Collections.sort(mEventsNow, new Comparator<Event>() {
			@Override
			public int compare(Event lhs, Event rhs) {
				if (lhs.getStartDate() != null && rhs.getStartDate() != null) {
					return -1 * lhs.getStartDate().compareTo(rhs.getStartDate());
				}
				return 0;
			}
		});
		
		

		int mSizeEventNow = mEventsNow.size();
		if(mSizeEventNow > 0){
			mEventsNow.get(0).setStatus(status);
		}

		// Starts at index 1 because index 0 is moved into the header view and never appears as a
		// list row, so section marks begin with the first visible row.
		for (int i = 1; i < mSizeEventNow; i++) {
			Event mEvent = mEventsNow.get(i);
			mEvent.setStatus(status);

			mCalendar.setTime(mEvent.getStartDate());

			if (mCalendar != null && mCalendar.get(Calendar.MONTH) == month
					&& mCalendar.get(Calendar.YEAR) == year) {
				mEvent.setSection(false);
			} else {
				mEvent.setSection(true);

				if (mCalendar != null) {
					year = mCalendar.get(Calendar.YEAR);
				}
				if (mCalendar != null) {
					month = mCalendar.get(Calendar.MONTH);
				}

			}

			mEvent.setLoadMore(false);
			mEvent.setShowHeader(false);
		}

		if (mEventsNow != null && mEventsNow.size() != 0) {
			if (mTrillEventNowService.isShouldShowLoadMore(mEventsNow.size())) {
				mEventsNow.get(mSizeEventNow - 1).setLoadMore(true);
			}
		}
		
		// The sticky header goes on index 1, the first row left after the header card is taken
		// out.
		if(mSizeEventNow > 1){
			
			mEventsNow.get(1).setShowHeader(true);
		}

		refreshAdapterWheneverHaveNewData();
	}

	/**
	 * Rebuilds the adapter list from scratch each time, so it must be called after every change to
	 * mEventsNow or mEventsFuture.
	 */
	private void refreshAdapterWheneverHaveNewData() {

		mEvents.clear();
		mEvents.addAll(0, mEventsNow);
		mEvents.addAll(mEventsFuture);

		// The first merged event, the newest current one or else the nearest upcoming one, moves
		// into the header card.
		if (mEvents.size() > 0) {
			fillDataToHeaderView(mEvents.get(0));
			mEvents.remove(0);
		}
		// Marks an event as a special day when its year, month and day match any entry of the
		// holidays resource. mCalendar is read for the event before the inner loop reuses it for
		// each holiday.
		for (Event event : mEvents) {
			mCalendar.setTime(event.getStartDate());
			int month = mCalendar.get(Calendar.MONTH);
			int date = mCalendar.get(Calendar.DATE);
			int year = mCalendar.get(Calendar.YEAR);

			Iterator<Date> itr = mHolidayDates.iterator();
			while (itr.hasNext()) {
				Date temp = itr.next();
				mCalendar.setTime(temp);

				int tempMonth = mCalendar.get(Calendar.MONTH);
				int tempDate = mCalendar.get(Calendar.DATE);
				int tempYear = mCalendar.get(Calendar.YEAR);

				if (month == tempMonth
						&& date == tempDate
						&& year == tempYear) {
					event.setSpecialDay(true);
				}
			}
		}

		mAdapter.notifyDataSetChanged();

		// Forces a scroll to the top only while each list holds exactly its first stored page,
		// i.e. right after the first load or a refresh.
		if (mPageEventFuture == 1 && mPageEventNow == 1) {
			scrollListViewToTop(true);
		}
	}

	/**
	 * Does nothing until addHeaderView has run. The image listener switches the progress bar,
	 * frame and translucent background on and off for the started, failed, completed and cancelled
	 * states.
	 */
	public void fillDataToHeaderView(Event eventOld) {

		if (mHeaderView != null) {
			final Event event = eventOld;
			this.mEventHeader = eventOld;
			final ProgressBar progressBar = (ProgressBar) mHeaderView
					.findViewById(R.id.progressBar);

			final View wrapImage = mHeaderView
					.findViewById(R.id.frame_red_thumb);
			final ImageView imageView = (ImageView) mHeaderView
					.findViewById(R.id.feed_events_thumb_image);
			TextView textViewTitle = (TextView) mHeaderView
					.findViewById(R.id.feeds_events_thumb_title);

			final View background = mHeaderView
					.findViewById(R.id.feed_news_thumb_image_background_transparent);

			ImageLoader.getInstance().displayImage(event.getAppImageURL(), imageView,
					CommonUtil.getOptionImageLoader(), new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							imageView.setVisibility(View.INVISIBLE);
							progressBar.setVisibility(View.VISIBLE);
							wrapImage.setVisibility(View.VISIBLE);
							background.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							wrapImage.setVisibility(View.GONE);
							progressBar.setVisibility(View.GONE);
							imageView.setVisibility(View.GONE);
							background.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
							imageView.setVisibility(View.VISIBLE);
							wrapImage.setVisibility(View.VISIBLE);
							background.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							imageView.setVisibility(View.GONE);
							progressBar.setVisibility(View.GONE);
							wrapImage.setVisibility(View.GONE);
							background.setVisibility(View.VISIBLE);
						}
					});
			textViewTitle.setText(event.getTitle());
			mHeaderView.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The header card reports its click as position 0, the same path list rows
					// use.
					onClickEvent(event , 0);
				}
			});

		}
	}

	private boolean	mPaused		= false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		LogUtils.logE("CheckBugDuplicateItem", "onCreateView");
		mLayoutInflater = inflater;
		View mRootView = inflater.inflate(R.layout.trill_feeds_event_fragment, container, false);
		
		mLayoutLoading = (RelativeLayout) mRootView.findViewById(R.id.layout_loading);

		mEventsListView = (TrillStickyListHeadersListView) mRootView
				.findViewById(R.id.layout_feed_events_stickylistheaders);
		
		addHeaderView();

		mEventsListView.setDrawingListUnderStickyHeader(true);

		mEventsListView.setAdapter(mAdapter);
		mEventsListView.setOnStickyHeaderChangedListener(this);
		mEventsListView.setOnStickyHeaderOffsetChangedListener(this);
		mEventsListView.setOnScrollListenerStickyListView(this);
		mEventsListView.setOnDetectScrollListener(new OnDetectScrollListener() {

			@Override
			public void onUpScrolling(int scrollState, int firstListPosition,
					int scrollPosition) {
				MarketFeedsActivity mainActivity = ((MarketFeedsActivity) getActivity());
				if (mainActivity != null) {

					if (mOnScrolling) {
						mainActivity.onUpScroll(firstListPosition, scrollPosition);
					}

				}

			}

			@Override
			public void onDownScrolling(int scrollState,
					int firstListPosition, int scrollPosition) {
				MarketFeedsActivity mainActivity = ((MarketFeedsActivity) getActivity());
				if (mainActivity != null) {

					if (mOnScrolling) {
						mainActivity.onDownScroll(firstListPosition, scrollPosition);
					}

				}

			}
		});

		// On restore, the saved rows and the header event are split back into the two lists by
		// status 1 (current) and anything else (upcoming), so later pages merge with them. mEvents
		// is filled directly and is not rebuilt here.
		if (bundle != null) {
			LogUtils.logE("CheckBugDuplicateItem", "savedInstanceState != null and eventSize: " + mEvents.size());
			mOnSavedInstanceState = true;
			ArrayList<Event> mEvent = bundle.getParcelableArrayList(TAG_BUNDLE_EVENT);
			Event mEventHeader = bundle.getParcelable(TAG_BUNDLE_EVENT_HEADER);

			if (mEvent != null && mEventHeader != null) {
				this.mEventHeader = mEventHeader;
				LogUtils.logE("CheckBugDuplicateItem", "mEventSize: " + mEvents.size());

				mEvents.addAll(mEvent);
				if (mEventHeader.getStatus() == 1) {
					mEventsNow.add(mEventHeader);
				} else {
					mEventsFuture.add(mEventHeader);
				}
				for (Event restored : mEvent) {
					if (restored.getStatus() == 1) {
						mEventsNow.add(restored);
					} else {
						mEventsFuture.add(restored);
					}
				}
				fillDataToHeaderView(mEventHeader);
				mEventsListView.post(new Runnable() {

					@Override
					public void run() {
						mEventsListView.setSelection(0);
					}
				});
			} else {
				mOnSavedInstanceState = false;
			}

		} else {
			LogUtils.logE("CheckBugDuplicateItem", "savedInstanceState == null");
			mOnSavedInstanceState = false;
		}

		// mCalendar is created only here, so every method that uses it depends on onCreateView
		// having run first.
		mCalendar = Calendar.getInstance();
		return mRootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused, onServerResponse holds responses and onFailureDB shows no toast.
		mPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.logE("CheckBugDuplicateItem", "onResume");
		mPaused = false;
		// Handles the responses held during the pause through BaseFragment.
		resumeHeldResponses();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		LogUtils.logE("CheckBugDuplicateItem", "onSaveInstanceState mEventsSize: " + mEvents.size());
		// Saves only when there is data, so an empty fragment restores as not restored and loads
		// again when selected.
		if (mEvents != null && mEvents.size() > 0) {
			LogUtils.logE(Tag, "mEventsSize: " + mEvents.size());
			outState.putParcelableArrayList(TAG_BUNDLE_EVENT, mEvents);

			if (mEventHeader != null) {
				outState.putParcelable(TAG_BUNDLE_EVENT_HEADER, mEventHeader);
			}
		}

	}

	protected int mImageThumbHeight;

	/**
	 * Shows the error toast only when the fragment is not paused.
	 */
	public void onFailureDB(NetworkClient mNetworkClient) {

		if (!mPaused) {
			Toast.makeText(getActivity(), R.string.error_page_message, Toast.LENGTH_SHORT)
					.show();
		}
	}

	LoaderManager.LoaderCallbacks<EventLoadFromDbObject> mLoaderGetDataFromDb = new LoaderManager.LoaderCallbacks<EventLoadFromDbObject>() {

		@Override
		public Loader<EventLoadFromDbObject> onCreateLoader(int id, Bundle args) {
			LogUtils.logE(Tag, "mLoaderGetDataFromDb onCreateLoader");

			// No caller puts "limit" in the bundle, so every read uses a limit of 10. lastId -1 is
			// the value sent when the list is empty.
			int lastId = args.getInt("lastId", -1);
			int limit = args.getInt("limit", 10);
			int page = args.getInt("page", 0);

			LogUtils.logD(Tag, "mLoaderGetDataFromDb lastId: " + lastId);
			// The upcoming loader passes 1 and the current loader passes 0 as the fifth argument;
			// any other id gives no loader.
			if (id == LoaderGetDataFutureEventFromDb) {
				return new EventLoadFromDbLoader(getActivity(), limit, lastId, false, 1, page);
			} else if (id == LoaderGetDataNowEventFromDb) {
				return new EventLoadFromDbLoader(getActivity(), limit, lastId, false, 0, page);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<EventLoadFromDbObject> loader, EventLoadFromDbObject data) {
			LogUtils.logE(Tag, "mLoaderGetDataFromDb onLoadFinished");
			if (loader.getId() == LoaderGetDataFutureEventFromDb) {
				LogUtils.logE(Tag, "Number Future Event: " + data.listEvent.size());
				mTrillEventFutureService.setTotalResultAvaiable(data.avaiableItem);
				onSuccessLoadEventFuture(data.listEvent , 2);
			} else {
				LogUtils.logE(Tag, "Number Now Event: " + data.listEvent.size());
				int mSizeOld = mEventsNow.size();
				mTrillEventNowService.setTotalResultAvaiable(data.avaiableItem);
				// The old size is taken before the merge. A first current page (old size 0) or a
				// refresh then starts the upcoming fetch from lastId -1, which chains the second
				// list behind the first.
				onSuccessLoadEventNow(data.listEvent , 1);
				if(mSizeOld == 0 || mIsRefreshing){
					mTrillEventFutureService.mLastId = -1;
					mTrillEventFutureService.getEvents(2);
				}

			}
		}

		@Override
		public void onLoaderReset(Loader<EventLoadFromDbObject> loader) {
			LogUtils.logE(Tag, "mLoaderGetDataFromDb onLoaderReset");
		}
	};

	int	mPageEventNow		= 0;

	int	mPageEventFuture	= 0;

	private LoaderManager.LoaderCallbacks<String> mLoaderInsertToDb = new LoaderManager.LoaderCallbacks<String>() {

		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			LogUtils.logE(Tag, "mLoaderInsertToDb onCreateLoader");
			
			// Increments the page counter and stamps page and status on each event before the
			// database insert, so the read that follows can ask for that page.
			if(id == LoaderInsertEventFutureDB || id == LoaderInsertEventNowDB){
				ArrayList<Event> eventList = args.getParcelableArrayList("data");
				int sizeEvent = eventList.size();
				LogUtils.logE(Tag, "size Event: " + sizeEvent);
				if (id == LoaderInsertEventFutureDB) {
					mPageEventFuture++;
					for (int i = 0; i < sizeEvent; i++) {
						Event event = eventList.get(i);
						event.setPage(mPageEventFuture);
						event.setmStatus(2);
					}
				}else if (id == LoaderInsertEventNowDB) {
					mPageEventNow++;
					for (int i = 0; i < sizeEvent; i++) {
						Event event = eventList.get(i);
						event.setPage(mPageEventNow);
						event.setmStatus(1);
					}
				}
				
				return new EventInsertDBLoader(getActivity(), eventList);
			}
			
			return null;
		}

		@Override
		public void onLoadFinished(Loader<String> loader, String data) {
			LogUtils.logE(Tag, "mLoaderInsertToDb onLoadFinished");
			// After the insert, the read starts after the id of the last event already in memory,
			// or from -1 when that list is empty, and asks for the page just stored.
			if(loader.getId() == LoaderInsertEventFutureDB){
				int lastId = -1;
				if (mEventsFuture != null && mEventsFuture.size() > 0) {
					lastId = getLastIdEventFuture();
				}
				Bundle args = new Bundle();
				args.putInt("lastId", lastId);
				args.putInt("page", mPageEventFuture);
				getLoaderManager().restartLoader(LoaderGetDataFutureEventFromDb, args, mLoaderGetDataFromDb);
			}else if (loader.getId() == LoaderInsertEventNowDB) {
				int lastId = -1;
				if (mEventsNow != null && mEventsNow.size() > 0) {
					lastId = getLastIdEventNow();
				}

				Bundle args = new Bundle();
				args.putInt("lastId", lastId);
				args.putInt("page", mPageEventNow);
				getLoaderManager().restartLoader(LoaderGetDataNowEventFromDb, args, mLoaderGetDataFromDb);
			}
		}

		@Override
		public void onLoaderReset(Loader<String> loader) {
			LogUtils.logE(Tag, "mLoaderInsertToDb onLoaderReset");
		}
	};

	@Override
	public void invalidate(Object o) {

	}

	@Override
	public void invalidate() {

	}

	boolean	mOnScrolling	= false;

	/**
	 * Any state other than idle counts as scrolling; the up and down scroll callbacks forward to
	 * the activity only while this is true.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			mOnScrolling = false;
		} else {
			mOnScrolling = true;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mEventsListView != null && mEventsListView.getChildCount() > 0) {
			int ifFirstItemDisplay = mEventsListView.getFirstVisiblePosition() == 0 ? 1 : 0;

			int alphaHeader = mEventsListView.getChildAt(0).getTop() == 0 ? 1 : 0;

		}

		// The activity's refresh layout is told whether the header card sits exactly at the top
		// (top == 0).
		Activity main = getActivity();
		if (main != null && main instanceof MarketFeedsActivity) {
			((MarketFeedsActivity) main).changeStateRefreshLayout((mHeaderView.getTop() == 0) ? true : false);
		}
	}

	@Override
	public void onServerResponse(int responseCode, int apiId, JSONObject jsonObj) {
		super.onServerResponse(responseCode, apiId, jsonObj);
		// Responses that arrive while paused are held and handled on resume.
		if (mPaused) {
			// Held responses are processed on resume through BaseFragment.
			holdResponse(responseCode, apiId, jsonObj);
		} else {
			// Code 3 only shows the loading view when nothing is listed yet; code 1 scrolls to the
			// top on an empty list and then parses the JSON.
			if (responseCode == 3) {

				if (mEvents.size() == 0) {
					mLayoutLoading.setVisibility(View.VISIBLE);
				}

			} else {
				if (responseCode == 1) {

					if (mEvents.size() == 0) {
						scrollListViewToTop(true);
					}

				} else if (responseCode == 4) {
					mLayoutLoading.setVisibility(View.GONE);
					if (apiId == 1 && mEventsFuture.size() == 0 && mIsRefreshing) {

						int lastId = -1;
						mTrillEventFutureService.mLastId = lastId;

					}
					Activity main = getActivity();
					if (main != null && main instanceof MarketFeedsActivity) {
						((MarketFeedsActivity) main).stopRefreshLayout();
					}
					if (mIsRefreshing && apiId == 2) {
						mIsRefreshing = false;
					}
				}

				// A code 4 returns here without inserting. Any other code, or a code 1 whose JSON
				// fails to parse, inserts an empty list, which leads to a database read for that
				// list.
				if (mTrillEventNowService != null && apiId == 1) {
					ArrayList<Event> eventArrayList = new ArrayList<Event>();

					if (responseCode == 1) {
						boolean isSuccessParserJson = mTrillEventNowService.parseJson(jsonObj);
						if (isSuccessParserJson) {
							eventArrayList = mTrillEventNowService.mEvents;
						}

					} else if (responseCode == 4) {
						return;
					}

					insertDataEventListToDatabase(eventArrayList, true);
				} else if (mTrillEventFutureService != null && apiId == 2) {
					ArrayList<Event> eventArrayList = new ArrayList<Event>();

					if (responseCode == 1) {
						boolean isSuccessParserJson = mTrillEventFutureService.parseJson(jsonObj);
						if (isSuccessParserJson) {
							eventArrayList = mTrillEventFutureService.mEvents;
						}
					} else if (responseCode == 4) {
						return;
					}

					insertDataEventListToDatabase(eventArrayList,false);
				}
			}

		}
	}

	/**
	 * Returns the id of the last event in the list, or -1 when the list is empty; both getters
	 * serve as the paging cursor.
	 */
	public int getLastIdEventFuture() {
		int lastId = -1;
		if (mEventsFuture != null && mEventsFuture.size() != 0) {
			int size = mEventsFuture.size();
			lastId = mEventsFuture.get(size - 1).getId();
		}
		return lastId;
	}

	public int getLastIdEventNow() {
		int lastId = -1;
		if (mEventsNow != null && mEventsNow.size() != 0) {
			int size = mEventsNow.size();
			lastId = mEventsNow.get(size - 1).getId();
		}
		return lastId;
	}

	@Override
	public void onClickEvent(Event event, int position) {

		int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);

		// The switch has only a default branch, so every day of the week follows the same path.
		switch (dayOfWeek) {
		default:
			ArrayList<Date> mList = CommonUtil.parseHolidayDate(getActivity().getResources()
					.getStringArray(R.array.holidays));
			Date mCurrentDate = new Date();
			Date mEventDateData = null;
			int mListSize = mList.size();
			for (int i = 0; i < mListSize; i++) {
				if (mList.get(i).compareTo(mCurrentDate) == 0) {
					mEventDateData = mList.get(i);
					break;
				}
			}
			// Opens the article view with the event's article id as a string and ASSOSIATED_EVENT
			// set to 1.
			Intent mIntent = new Intent(getActivity(), DetailArticle.class);
			mIntent.putExtra("ARTICLE_ID", event.getArticleId() + "");
			mIntent.putExtra("ASSOSIATED_EVENT", 1);
			startActivity(mIntent);
			break;
		}

	}

	@Override
	public void onClickLoadMore(Event event) {
		// The tapped row's status picks the list: the service cursor moves to the last loaded id
		// before the next request, so the page after that event is fetched.
		if (event.getStatus() == 1) {
			if (mEventsNow != null && mEventsNow.size() > 0) {
				int lastId = getLastIdEventNow();
				mTrillEventNowService.mLastId = lastId;
			}
			mTrillEventNowService.getEvents(1);
			mLoadmoreNowCount++;
		}

		if (event.getStatus() == 2) {
			mLoadmoreFutureCount++;
			if (mEventsFuture != null && mEventsFuture.size() > 0) {
				int lastId = getLastIdEventFuture();
				mTrillEventFutureService.mLastId = lastId;
			}
			mTrillEventFutureService.getEvents(2);
		}

	}

	public void onPageBeingSelected() {
		LogUtils.logE("CheckBugDuplicateItem", "onPageBeingSelected");
		// Only a fragment with no restored state and no events starts a network load; otherwise it
		// redraws and scrolls up without forcing.
		if (!mOnSavedInstanceState && mEvents.size() == 0) {
			loadData();
		} else {
			mAdapter.notifyDataSetChanged();
			scrollListViewToTop(false);
		}
	}

	public void loadData() {
		mTrillEventNowService.getEvents(1);
		mIsRefreshing = false;
	}

	/**
	 * Unlike loadData, resets the current cursor to -1 and sets mIsRefreshing, so the arriving
	 * page replaces both lists.
	 */
	public void refreshData() {
		int lastId = -1;
		mTrillEventNowService.mLastId = lastId;
		mTrillEventNowService.getEvents(1);
		mIsRefreshing = true;
	}

	/**
	 * Resets both page counters, so the refresh pages are stored as page 1 again and the forced
	 * scroll in refreshAdapterWheneverHaveNewData applies.
	 */
	public void onRefreshLayout() {
		mPageEventFuture = 0;
		mPageEventNow = 0;
		refreshData();
	}

	public void onDownStickyHeader(int out) {
		mEventsListView.setStickyHeaderTopOffset(out);
	}

	public void onUpStickyHeader(int in) {
		mEventsListView.setStickyHeaderTopOffset(in);
	}

	/**
	 * Only records that the coach mark was seen, once; nothing is shown here.
	 */
	public void showCoachMark() {
		if (CommonUtil.isCoachMark(getActivity(),
				"pref_coach_mark_main_event") == false) {
			CommonUtil.setCoachMarkPreferences(getActivity(),
					"pref_coach_mark_main_event");
		}
	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
			int itemPosition, long headerId) {
		LogUtils.logE("EventsFragment", "onStickyHeaderChanged");
	}

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l,
			View header, int offset) {
		LogUtils.logE("EventsFragment", "onStickyHeaderOffsetChanged");
	}

	public void scrollListViewToTop(boolean forceScroll) {
		LogUtils.logE(Tag, "scrollListViewToTop");
		MarketFeedsActivity mainActivity = ((MarketFeedsActivity) getActivity());
		boolean isActionBarCollapse = false;
		if (mainActivity != null) {
			
			isActionBarCollapse = mainActivity.isActionBarCollapse();
			mainActivity.isNotificationAreaChangeStateFromVisibleToGone();

		}
		// Visible height of the header card below the image. For example, top -100, height 900 and
		// image 675 give 125 px, compared against 48 dp.
		int headerHeight = mHeaderView.getTop() + mHeaderView.getHeight()
				- mImageThumbHeight;
		LogUtils.logE(Tag, "mHeaderView getTop: " + mHeaderView.getTop());
		LogUtils.logE(Tag, "mHeaderView getHeight: " + mHeaderView.getHeight());
		LogUtils.logE(Tag, "mHeaderView mImageThumbHeight: " + mImageThumbHeight);
		LogUtils.logE(Tag, "mHeaderView isActionBarCollapse: " + isActionBarCollapse);
		LogUtils.logE(Tag,
				"mHeaderView TrillCommonUtil.convertDpToPx(getActivity(), 48)): "
						+ CommonUtil.convertDpToPx(getActivity(), 48.0));
		// && binds tighter than ||, so forceScroll alone scrolls, and otherwise both a collapsed
		// action bar and more than 48 dp of header are needed.
		if (isActionBarCollapse && headerHeight > CommonUtil.convertDpToPx(getActivity(), 48.0) || forceScroll) {
			mEventsListView.post(new Runnable() {
				
				@Override
				public void run() {
					mEventsListView.setSelectionFromTop(0, MarketFeedsActivity.mListViewMarginTop);					
				}
			});
			
		}
		changeHeaderForListView();
	}

	/**
	 * Puts the header padding back to the standard header height when it has changed and moves the
	 * sticky header offset to match.
	 */
	private void changeHeaderForListView() {

		if (mHeaderView != null) {
			
			AbsListView.LayoutParams lpParams = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();

			LogUtils.logE("paddingTop", ""+mHeaderView.getPaddingTop());
			if (mHeaderView.getPaddingTop() != CommonUtil.convertDpToPx(getActivity(), MarketFeedsActivity.mListViewHeaderHeight) ) {
				mHeaderView.setPadding(0,
						CommonUtil.convertDpToPx(getActivity(), MarketFeedsActivity.mListViewHeaderHeight), 0, 0);
				onDownStickyHeader(CommonUtil.convertDpToPx(getActivity(), MarketFeedsActivity.mListViewHeaderHeight));
			}
		}

	}

}
