/*
 * Fetches two event lists, a now list and a future list, through two service instances and shows
 * them merged in a sticky-header list. Service replies reach onServerResponse tagged with a
 * response code and a request code. On success a reply is parsed, tagged, written to the database
 * through a loader, sorted and grouped by month, and then merged into mEvents by getEventCalendar,
 * which also flags holidays and events in the coming week. The notification flag decides which
 * list is fetched first, which one is paged by scrolling and which one leads the merged list. When
 * a fetch fails, that list is read back from the database instead.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.privinex.launcher2.newsfeed.activities.DetailArticle;
import com.privinex.launcher2.newsfeed.adapters.EventsAdapter.EventsAdapterListener;
import com.privinex.launcher2.newsfeed.adapters.FavoriteEventsAdapter;
import com.privinex.launcher2.newsfeed.loader.FavoriteEventInsertDBLoader;
import com.privinex.launcher2.newsfeed.loader.FavoriteEventLoadFromDbLoader;
import com.privinex.launcher2.newsfeed.models.Event;
import com.privinex.launcher2.newsfeed.network.FavoriteEventSerivce;
import com.privinex.launcher2.newsfeed.utils.CoachMarkUtils;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import jp.trilltrill.newsfeed.R;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FavoriteEventsFragment extends BaseFragment implements OnScrollListener, EventsAdapterListener {
    public static final String KEY_NOTIFICATION = "notification";
    public static final String TAG_BUNDLE_EVENT = "TAG_BUNDLE_EVENT";
    public static final String Tag = "FavoriteEvent";
    /**
     * Seven days in milliseconds: 7 * 24 * 3600 * 1000 = 604,800,000. The long literal makes the
     * final multiply long.
     */
    private static final long SEVEN_DAYS = 7 * 24 * 3600 * 1000L;
    /**
     * These are loader ids. The two database reads use separate ids so a now read and a future
     * read can both run. Every insert reuses INSERT_TO_DB, so each restart replaces the previous
     * insert loader.
     */
    private static final int LOAD_FROM_DATABASE = 0;
    private static final int INSERT_TO_DB = 1;
    private static final int LOAD_FROM_DATABASE_FUTURE = 2;
    /**
     * Built in onCreate over mEvents and kept across view recreation.
     */
    FavoriteEventsAdapter mAdapter;
    LinearLayout mInstruction;
    ImageView mImgNoHit;
    private StickyListHeadersListView mEventsListView;
    private RelativeLayout mLayoutLoading;
    /**
     * These counters are only ever incremented, in onClickLoadMore, once per load-more tap on each
     * list.
     */
    private int mLoadmoreNowCount = 0;
    private int mLoadmoreFeatureCount = 0;
    /**
     * The merged list the adapter shows. getEventCalendar rebuilds it on each success, the
     * database loader appends to it, and it is saved and restored through instance state.
     */
    ArrayList<Event> mEvents = new ArrayList<Event>();
    // each list now and future
    private ArrayList<Event> mEventsNow = new ArrayList<Event>();
    private ArrayList<Event> mEventsFuture = new ArrayList<Event>();
    private int REQUEST_RETRY_EVENT_NOW = 192;
    private int REQUEST_RETRY_EVENT_FUTURE = 193;
    private boolean mIsShowErrorPage = false;
    private boolean mPaused = false;
    /**
     * True from the start reply to the finish reply of the scroll-paged list's request. While
     * true, onScrollStateChanged requests nothing.
     */
    private boolean mIsLoading = false;
    /**
     * Set when the paged list's latest batch does not leave a full page, which stops scroll paging
     * for good.
     */
    private boolean mIsEndList = false;
    /**
     * Lets loadData fetch only on its first call.
     */
    private boolean mIsFistLoad = true;
    private FavoriteEventSerivce mTrillEventListServiceFuture, mTrillEventListServiceNow;
    /**
     * Holiday dates parsed in onCreate from a string-array resource and compared day by day in
     * getEventCalendar.
     */
    private ArrayList<Date> mHolidayDates;
    private Calendar mCalendar;
    /**
     * Read from the arguments in onCreate. It stays false when no arguments were set.
     */
    private boolean isNotification = false;
    private boolean mCheckLoadFutureNow = false;
    /**
     * Database reads used when a network fetch fails.
     */
    private LoaderCallbacks<ArrayList<Event>> mCursorLoaderCallbacks = new LoaderCallbacks<ArrayList<Event>>() {
        int type = 1;
        FavoriteEventLoadFromDbLoader trillFavoriteLoadDB;

        @Override
        public Loader<ArrayList<Event>> onCreateLoader(int arg0, Bundle bundle) {
            // The type is 1 for the now list and 2 for the future list, as put into the bundle by
            // loadServerFailse.
            type = bundle.getInt("type");
            trillFavoriteLoadDB = new FavoriteEventLoadFromDbLoader(getActivity(), 10, -1, type);
            return trillFavoriteLoadDB;
        }

        @Override
        public void onLoadFinished(Loader<ArrayList<Event>> arg0, ArrayList<Event> events) {
            Toast.makeText(getActivity(), R.string.error_page_message, Toast.LENGTH_SHORT).show();
            // Rows from the database are appended to mEvents as they are, without the sort,
            // section and calendar pass that network results get.
            mEvents.addAll(events);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLoaderReset(Loader<ArrayList<Event>> loader) {

        }
    };
    private LoaderCallbacks<String> mLoaderInsertDb = new LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle bundle) {
            // The batch put under "data" by trillEventListNowService or
            // trillEventListFutureService.
            ArrayList<Event> events = bundle.getParcelableArrayList("data");
            return new FavoriteEventInsertDBLoader(getActivity(), events);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String arg1) {

        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    /**
     * Stores the flag in the arguments so onCreate can read it back, including after the system
     * recreates the fragment.
     */
    public static FavoriteEventsFragment create(boolean isNotification) {
        FavoriteEventsFragment fragment = new FavoriteEventsFragment();

        Bundle args = new Bundle();
        args.putBoolean(KEY_NOTIFICATION, isNotification);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Merges the now and future lists and flags holidays and events within the next seven days
     */
    private void getEventCalendar() {
        // Cleared and rebuilt on every call, so repeated successes do not duplicate rows in the
        // merged list.
        mEvents.clear();
        // In notification mode future events come first, then now events. Otherwise the now list
        // leads.
        if (isNotification) {
            mEvents.addAll(0, mEventsFuture);
            mEvents.addAll(mEventsNow);
        } else {
            mEvents.addAll(0, mEventsNow);
            mEvents.addAll(mEventsFuture);
        }
        mCalendar = Calendar.getInstance();
        // Each event is compared with every holiday on year, month and day. The special-day flag
        // is only ever set here and never cleared.
        for (Event event : mEvents) {
            mCalendar.setTime(event.getStartDate());
            int monthList = mCalendar.get(Calendar.MONTH);
            int dayList = mCalendar.get(Calendar.DAY_OF_MONTH);
            int yearList = mCalendar.get(Calendar.YEAR);

            for (Date date : mHolidayDates) {
                // mCalendar is reassigned per holiday, but the event's year, month and day were
                // already read above, so the comparison is unaffected.
                mCalendar = Calendar.getInstance();
                mCalendar.setTime(date);
                int monthHoliday = mCalendar.get(Calendar.MONTH);
                int dayHoliday = mCalendar.get(Calendar.DAY_OF_MONTH);
                int yearHoliday = mCalendar.get(Calendar.YEAR);
                if (monthList == monthHoliday && dayList == dayHoliday && yearList == yearHoliday) {
                    event.setSpecialDay(true);
                }
            }

            mCalendar = Calendar.getInstance();
            // The start must lie strictly between the current time and seven days later. An event
            // three days ahead is flagged, while one an hour in the past or eight days ahead has
            // the flag cleared.
            if (event.getStartDate().getTime() > mCalendar.getTimeInMillis()
                    && event.getStartDate().getTime() < mCalendar.getTimeInMillis() + SEVEN_DAYS) {
                event.setWeekEvent(true);
                // The coach-mark flag is set only when the check returns true, and is not cleared
                // here.
                if (CoachMarkUtils.checkSevenDay(getActivity())) {
                    event.setShowCoamark(true);
                }
            } else {
                event.setWeekEvent(false);
            }
        }
    }

    /**
     * The instruction image replaces the list only when the merged list is empty and the reply
     * came from the scroll-paged list: code 12 in notification mode, 13 otherwise.
     */
    private void getEventSuccess(int networkCode) {
        if (isNotification) {
            if (mEvents.size() == 0 && networkCode == 12) {
                mEventsListView.setVisibility(View.INVISIBLE);
                // The list is hidden at once. The instruction layout becomes visible only when the
                // image finishes loading, so a failed or cancelled load leaves both hidden.
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.instruction_event, mImgNoHit,
                        CommonUtil.getOptionImageLoader(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                mImgNoHit.setImageBitmap(loadedImage);
                                mInstruction.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });

            } else {
                // Any non-empty result, or a reply from the other list, restores the list and
                // hides the instruction.
                mInstruction.setVisibility(View.GONE);
                mEventsListView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mEvents.size() == 0 && networkCode == 13) {
                mEventsListView.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.instruction_event, mImgNoHit,
                        CommonUtil.getOptionImageLoader(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                mImgNoHit.setImageBitmap(loadedImage);
                                mInstruction.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });

            } else {
                mInstruction.setVisibility(View.GONE);
                mEventsListView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Code 12 is the now service and 13 the future service, as set in onCreate. Each list has its
     * own loader id, restarted with that list's bundle.
     */
    private void loadServerFailse(int networkCode) {
        if (networkCode == 12) {
            mCheckLoadFutureNow = false;
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            getLoaderManager().restartLoader(LOAD_FROM_DATABASE, bundle, mCursorLoaderCallbacks);
        }
        if (networkCode == 13) {
            mCheckLoadFutureNow = true;
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            getLoaderManager().restartLoader(LOAD_FROM_DATABASE_FUTURE, bundle, mCursorLoaderCallbacks);
        }
    }

    private void loadServerFinish(int networkCode) {
        // The spinner is hidden on every finish, whichever list it belongs to.
        mLayoutLoading.setVisibility(View.GONE);

        // Only the scroll-paged list's finish ends the loading state and removes the footer.
        if (isNotification) {
            if (networkCode == 12) {
                mIsLoading = false;
                mAdapter.disableFooterView();
            }
        } else {
            if (networkCode == 13) {
                mIsLoading = false;
                mAdapter.disableFooterView();
            }
        }

        // Chains the second fetch once the first list finishes. For example, in normal mode
        // loadData requests the now list (12); when 12 finishes and mEventsFuture is still empty,
        // the future service is asked.
        if (isNotification) {

            if (networkCode == 13 && mEventsNow.size() == 0) {
                mTrillEventListServiceNow.getFavoriteEvents(1);
            }
        } else {
            if (networkCode == 12 && mEventsFuture.size() == 0) {
                mTrillEventListServiceFuture.getFavoriteEvents(2);
            }
        }
    }

    private void loadServerStart(int networkCode) {
        // The full-screen spinner shows only while nothing is listed. Later page loads show the
        // adapter footer instead.
        if (mEvents.size() == 0) {
            mLayoutLoading.setVisibility(View.VISIBLE);
        }

        if (isNotification) {
            if (networkCode == 12) {
                mIsLoading = true;
                mAdapter.enableFooterView();
            }
        } else {
            if (networkCode == 13) {
                mIsLoading = true;
                mAdapter.enableFooterView();
            }
        }
    }

    private void trillEventListFutureService() {
        // The number of events in this reply alone. Zero marks an empty batch in the load-more
        // check below.
        int size = mTrillEventListServiceFuture.mEvents.size();
        for (int i = 0; i < size; i++) {
            // Tag 2 marks future events, as tag 1 does for now events.
            mTrillEventListServiceFuture.mEvents.get(i).setTag(2);
        }
        mEventsFuture.addAll(mTrillEventListServiceFuture.mEvents);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", mTrillEventListServiceFuture.mEvents);
        // Only the new batch is passed to the insert loader, not the whole accumulated list.
        getLoaderManager().restartLoader(INSERT_TO_DB, bundle, mLoaderInsertDb);
        // Sorts in ascending order of start date. A pair where either date is null compares as
        // equal.
        Collections.sort(mEventsFuture, new Comparator<Event>() {

            @Override
            public int compare(Event event1, Event event2) {
                if (event1.getStartDate() != null && event2.getStartDate() != null) {
                    return event1.getStartDate().compareTo(event2.getStartDate());
                } else {
                    return 0;
                }
            }
        });
        int currentMonthFuture = -1;
        int currentYearFuture = -1;
        if (mEventsFuture.size() > 0) {
            Event future = mEventsFuture.get(0);
            future.setStatus(mTrillEventListServiceFuture.mStatus);
        }

        // A section starts wherever month or year differs from the previous event. For example,
        // Jan 5, Jan 20 and Feb 2 give true, false, true.
        for (int i = 0; i < mEventsFuture.size(); i++) {
            Event future = mEventsFuture.get(i);
            future.setStatus(mTrillEventListServiceFuture.mStatus);
            mCalendar.setTime(future.getStartDate());
            if (mCalendar.get(Calendar.MONTH) == currentMonthFuture && mCalendar.get(Calendar.YEAR) == currentYearFuture) {
                future.setSection(false);
            } else {
                future.setSection(true);
                currentMonthFuture = mCalendar.get(Calendar.MONTH);
                currentYearFuture = mCalendar.get(Calendar.YEAR);
            }
            // Every event's load-more and header flags are cleared, so only those set below
            // remain.
            future.setLoadMore(false);
            future.setShowHeader(false);
        }

        // For example, after a second batch of ten the list holds 20, so the last event gets load
        // more. At 15 it does not, and when future is the paged list mIsEndList is set.
        if (mEventsFuture.size() != 0 && mEventsFuture.size() % 10 == 0 && size != 0) {
            Event future = mEventsFuture.get(mEventsFuture.size() - 1);
            future.setLoadMore(true);
        } else if (!isNotification) {
            mIsEndList = true;
        }

        // Either check can set load more on the last event, and a failure of either can set
        // mIsEndList, so a full page can still end paging when the service reports no more.
        if (mTrillEventListServiceFuture.isShouldShowLoadMore(mEventsFuture.size())) {
            Event future = mEventsFuture.get(mEventsFuture.size() - 1);
            future.setLoadMore(true);
        } else if (!isNotification) {
            mIsEndList = true;
        }

        // Only the first event carries the header flag.
        if (mEventsFuture.size() > 0) {
            Event future = mEventsFuture.get(0);
            future.setShowHeader(true);
        }
    }

    private void trillEventListNowService() {
        int size = mTrillEventListServiceNow.mEvents.size();
        for (int i = 0; i < size; i++) {
            // Tag 1 marks now events.
            mTrillEventListServiceNow.mEvents.get(i).setTag(1);
        }
        mEventsNow.addAll(mTrillEventListServiceNow.mEvents);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", mTrillEventListServiceNow.mEvents);
        getLoaderManager().restartLoader(INSERT_TO_DB, bundle, mLoaderInsertDb);
        Collections.sort(mEventsNow, new Comparator<Event>() {

            @Override
            public int compare(Event event1, Event event2) {
                if (event1.getStartDate() != null && event2.getStartDate() != null) {
                    // The comparison is negated, so the now list is ordered newest first.
                    return event1.getStartDate().compareTo(event2.getStartDate()) * -1;
                } else {
                    return 0;
                }
            }
        });
        int currentMonthNow = -1;
        int currentYearNow = -1;

        if (mEventsNow.size() > 0) {
            Event now = mEventsNow.get(0);
            now.setStatus(mTrillEventListServiceNow.mStatus);
        }
        for (int i = 0; i < mEventsNow.size(); i++) {
            Event now = mEventsNow.get(i);
            now.setStatus(mTrillEventListServiceNow.mStatus);
            mCalendar.setTime(now.getStartDate());
            if (mCalendar.get(Calendar.MONTH) == currentMonthNow && mCalendar.get(Calendar.YEAR) == currentYearNow) {
                now.setSection(false);
            } else {
                now.setSection(true);
                currentMonthNow = mCalendar.get(Calendar.MONTH);
                currentYearNow = mCalendar.get(Calendar.YEAR);
            }
            now.setLoadMore(false);
            now.setShowHeader(false);
        }

        // Unlike the future list, there is no service check here. Only the page-of-ten rule
        // decides load more and the end of the list.
        if (mEventsNow.size() != 0 && mEventsNow.size() % 10 == 0 && size != 0) {
            Event now = mEventsNow.get(mEventsNow.size() - 1);
            now.setLoadMore(true);
        } else if (isNotification) {
            mIsEndList = true;
        }

        if (mEventsNow.size() > 0) {
            Event now = mEventsNow.get(0);
            now.setShowHeader(true);
        }
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void invalidate(Object data) {
    }

    public void loadData() {
        if (mIsFistLoad) {
            // The first request goes to the list that is not paged: future in notification mode,
            // now otherwise.
            if (isNotification) {
                mTrillEventListServiceFuture.getFavoriteEvents(2);
            } else {
                mTrillEventListServiceNow.getFavoriteEvents(1);
            }
        }
        mIsFistLoad = false;
    }

    @Override
    public void onClickEvent(Event event, int mCurrentListId) {
        Intent intent = new Intent(getActivity(), DetailArticle.class);
        // The article id is passed as a string, and the list id argument is not used.
        intent.putExtra("ARTICLE_ID", "" + event.getArticleId());
        startActivity(intent);
    }

    @Override
    public void onClickLoadMore(Event event) {
        // Status 1 pages the now service. Any other status pages the future service.
        if (event.getStatus() == 1) {
            mTrillEventListServiceNow.getFavoriteEvents(1);
            mLoadmoreNowCount++;
        } else {
            mTrillEventListServiceFuture.getFavoriteEvents(2);
            mLoadmoreFeatureCount++;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore the list comes back from saved state. The services are built every time.
        if (savedInstanceState != null) {
            ArrayList<Event> list = savedInstanceState.getParcelableArrayList(TAG_BUNDLE_EVENT);
            mEvents.addAll(list);
        }
        mTrillEventListServiceNow = new FavoriteEventSerivce(getActivity(), this);
        // These network codes come back as requestCode in onServerResponse and select the now or
        // future path.
        mTrillEventListServiceNow.setTrillNetwork(12);
        mTrillEventListServiceFuture = new FavoriteEventSerivce(getActivity(), this);
        mTrillEventListServiceFuture.setTrillNetwork(13);

        if (getArguments() != null) {
            // Read before the adapter is built, because the adapter takes the flag.
            isNotification = getArguments().getBoolean(KEY_NOTIFICATION);
        }
        // Built once per fragment instance, so a recreated view reattaches to the events already
        // loaded.
        mAdapter = new FavoriteEventsAdapter(getActivity(), mEvents, this, isNotification);
        // Holiday dates are parsed once and reused by every getEventCalendar call.
        mHolidayDates = CommonUtil.parseHolidayDate(getActivity().getResources().getStringArray(R.array.holidays));
        mCalendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_feed_favorite_events_listview, container, false);

        mLayoutLoading = (RelativeLayout) view.findViewById(R.id.layout_loading);
        mEventsListView = (StickyListHeadersListView) view.findViewById(R.id.layout_feed_events_stickylistheaderslistview);
        mImgNoHit = (ImageView) view.findViewById(R.id.img_no_hit);
        mInstruction = (LinearLayout) view.findViewById(R.id.instruction_layout);
        // Set Adapter again
        mEventsListView.setAdapter(mAdapter);
        mEventsListView.setOnScrollListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        try {
            // Swaps in an adapter over an empty list so the list view no longer refers to
            // mAdapter. Any exception here is ignored.
            FavoriteEventsAdapter adapter = new FavoriteEventsAdapter(getActivity(), new ArrayList<Event>(), this, isNotification);
            mEventsListView.setAdapter(adapter);
        } catch (Exception e) {

        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onServerResponse reads this flag to hold or drop replies.
        mPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPaused = false;
        // mPaused is cleared before resumeHeldResponses runs, so onServerResponse stops holding or
        // dropping replies from that point on.
        resumeHeldResponses();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored into mEvents in onCreate.
        outState.putParcelableArrayList(TAG_BUNDLE_EVENT, mEvents);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        final int lastItem = view.getCount();
        // Fires only when scrolling stops with the last item, by the view's own count, visible.
        if (state == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= lastItem - 1) {
            if (!mIsLoading && !mIsEndList) {
                // Pages the scroll-driven list: now in notification mode, future otherwise.
                if (isNotification) {
                    mTrillEventListServiceNow.getFavoriteEvents(1);
                } else {
                    mTrillEventListServiceFuture.getFavoriteEvents(2);
                }
            }
        }
    }

    @Override
    public void onServerResponse(int responseCode, int requestCode, JSONObject obj) {
        // Response codes: 1 success, 2 failure, 3 start, 4 finish. While paused, success and
        // finish are held and handled on resume; the others are dropped.
        if (mPaused && (responseCode == 1 || responseCode == 4)) {
            holdResponse(responseCode, requestCode, obj);
            return;
        }
        switch (responseCode) {
        case 1:
            // Codes 1 and 4 already returned above while paused. For codes 2 and 3 these checks
            // are what drop the reply during a pause.
            if (!mPaused) {
                // get parse json now event
                if (requestCode == 12) {
                    if (mTrillEventListServiceNow.parseJson(obj)) {
                        trillEventListNowService();
                    }
                }

                // get parse json future event
                if (requestCode == 13) {
                    if (mTrillEventListServiceFuture.parseJson(obj)) {
                        trillEventListFutureService();
                    }
                }
                // The merge runs even when parsing failed, so the flags are recomputed over the
                // lists already held.
                getEventCalendar();
                // Passes the request code so getEventSuccess can tell which list answered.
                getEventSuccess(requestCode);
                mAdapter.notifyDataSetChanged();
            }
            break;
        case 2:
            if (!mPaused) {
                loadServerFailse(requestCode);
            }
            break;
        case 3:
            if (!mPaused) {
                loadServerStart(requestCode);
            }
            break;
        case 4:
            if (!mPaused) {
                loadServerFinish(requestCode);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Unlike loadData there is no first-load guard, and the per-list arrays are not cleared, so
     * the reply is appended to what is already held.
     */
    public void reLoadData() {
        if (isNotification) {
            mTrillEventListServiceFuture.getFavoriteEvents(2);
        } else {
            mTrillEventListServiceNow.getFavoriteEvents(1);
        }
    }
}
