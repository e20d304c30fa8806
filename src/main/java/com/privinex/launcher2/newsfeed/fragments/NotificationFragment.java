/*
 * Shows a paged, expandable list of notifications: each group row is a title and date, and its
 * single child is the notification text with clickable links. Pages are requested through
 * NewsService, keyed by the id of the last loaded item. Answers come back through
 * onServerResponse, which appends them to the list that the adapter shares by reference and turns
 * the load-more footer on or off. Expanding a row marks it read on the server and locally, then
 * refreshes the activity's unread count. The list survives recreation through the saved-instance
 * bundle, and finish() keeps the pager fragment's notification flag in step with the back stack.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.launcher2.newsfeed.NewsFeedProperties;
import com.privinex.launcher2.newsfeed.activities.BaseActivity;
import com.privinex.launcher2.newsfeed.activities.MarketFeedsActivity;
import com.privinex.launcher2.newsfeed.activities.NotificationActivity;
import com.privinex.launcher2.newsfeed.customviews.LinkEnableTextView;
import com.privinex.launcher2.newsfeed.customviews.LoadMoreExpandableListView;
import com.privinex.launcher2.newsfeed.customviews.TextLinkClickListener;
import com.privinex.launcher2.newsfeed.models.News;
import com.privinex.launcher2.newsfeed.network.NewsService;
import com.privinex.launcher2.newsfeed.network.NotificationReadedService;
import com.privinex.launcher2.newsfeed.network.ServerResponseListener;
import com.privinex.launcher2.newsfeed.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.trilltrill.newsfeed.R;

import org.json.JSONObject;

/**
 * Implements ServerResponseListener so that the NewsService created in onActivityCreated calls
 * back into onServerResponse.
 */
public class NotificationFragment extends BaseFragment implements
		ServerResponseListener {

	// layout
	private ProgressBar mProgressBar;
	/**
	 * The list's OnLoadMoreListener triggers doRequest, and invalidate() ends its load-more state.
	 */
	private LoadMoreExpandableListView mListView;
	private View mRootView;
	/**
	 * The adapter holds this same list object, so every addAll here must be followed by
	 * notifyDataSetChanged. It is created in onActivityCreated before any request is sent.
	 */
	private ArrayList<News> mListNotificationNews;
	private TextView mTitleTextView;

	// Network
	private NewsService mNewsService;
	private int mMode = 3;

	// params
	private boolean mPaused = false;
	/**
	 * Cleared once a page arrives with a size other than 20; after that doRequest sends no further
	 * request.
	 */
	private boolean mNeedToUpdate = true;
	/**
	 * Keeps requests from overlapping; doRequest sets it and only response code 4 clears it.
	 */
	private boolean mLoading = false;
	int mLastId;
	/**
	 * Intent extra key read by scrollToNotification to choose which notification to open.
	 */
	public static final String NEWS_ID = "news_id";

	private static final String TAG = "TrillApp."
			+ NotificationFragment.class.getSimpleName();

	// define key in Bundle
	public static final String TAG_BUNDLE = "TAG_NEWS_BUNDLE";

	NotificationExpandableListAdapter mNotificationListAdapter;

	/**
	 * Only an OK result with this request code appends the returned notifications.
	 */
	public final static int RequestCode = 2919;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The returned items go after the ones already loaded, then the spinner is replaced by the
		// list.
		if (requestCode == RequestCode && resultCode == Activity.RESULT_OK) {
			ArrayList<News> listNewsTemp = data
					.getParcelableArrayListExtra("TAG_INTENT_LISTNOTIFICATION");
			if (listNewsTemp != null) {
				LogUtils.logE("listNews", "" + listNewsTemp.size());

				mListNotificationNews.addAll(listNewsTemp);
				mNotificationListAdapter.notifyDataSetChanged();

				finishedView();
			}
		}

		// Checked regardless of requestCode: any cancelled result shows the market feed and leaves
		// through finish().
		if (resultCode == Activity.RESULT_CANCELED) {
			MarketFeedsActivity.showMarketFeedUsingIntent(getActivity());
			finish();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.trill_notification_activity,
				container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onActivityCreated restore the loaded items instead of starting with an empty list.
		outState.putParcelableArrayList(TAG_BUNDLE, mListNotificationNews);
	}

	@Override
	public void onPause() {
		super.onPause();
		mPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared before resumeHeldResponses so that onServerResponse stops holding responses from
		// here on.
		mPaused = false;
		resumeHeldResponses();
	}

	@Override
	public void onServerResponse(int what, int arg1, JSONObject json) {
		// Responses that arrive while paused are held and handled on resume.
		if (mPaused) {
			holdResponse(what, arg1, json);
			return;
		}

		switch (what) {
		case 1:
			if (!mPaused) {
				if (mNewsService != null && mNewsService.parseJson(json)) {
					ArrayList<News> newses = mNewsService.mNewses;
					if (newses != null) {
						// A full page is 20 items. Exactly 20 shows the footer so that scrolling
						// can load more; for example, 13 items hide it and stop further requests.
						if (newses.size() == 20) {
							mNotificationListAdapter.enableFooter();

						} else {
							mNeedToUpdate = false;
							mNotificationListAdapter.disableFooter();
						}

						// Appended after the footer state is set, so the one notifyDataSetChanged
						// redraws both the new rows and the footer.
						mListNotificationNews.addAll(newses);
						mNotificationListAdapter.notifyDataSetChanged();

					} else {
						// A parsed response without a list hides the footer but leaves
						// mNeedToUpdate set.
						mNotificationListAdapter.disableFooter();
					}
				}
			}

			break;

		case 2:
			// if we don't have any data in list, show error.

			if (mPaused) {
				return;
			}

			// Once some items are shown, this failure produces no message.
			if (mListNotificationNews != null
					&& mListNotificationNews.size() == 0) {
				Toast.makeText(getActivity(), R.string.error_page_message,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 4: {
			// This is the only place mLoading is cleared and the list revealed, so no further page
			// is requested until a response with this code arrives.
			mLoading = false;
			finishedView();
		}
			break;

		default:
			break;
		}

	}

	/**
	 * do load more if it's available
	 */
	final void doRequest(int lastId) {
		// Runs only when no request is in flight and the last page was full. The paging key is the
		// id of the last item in the list, or -1 when it is empty; for example, a list ending in
		// an item with id 57 sends getNews(57). The answer arrives later in onServerResponse.
		if (!mLoading && mNeedToUpdate) {
			mLoading = true;

			int lastNewsId = -1;
			if (mListNotificationNews.size() > 0) {
				lastNewsId = mListNotificationNews.get(
						mListNotificationNews.size() - 1).getId();
			}

			mNewsService.getNews(lastNewsId);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() returns the layout inflated in onCreateView, so this setup depends on running
		// after it.
		mRootView = getView();
		mRootView.setBackgroundResource(R.color.color02);
		mListNotificationNews = new ArrayList<News>();

		/* =======setUp Custom ActionBar========= */

		if (getActivity().getActionBar() != null) {

			// When the activity has an action bar, its custom title view is filled in and then the
			// bar is hidden.
			LogUtils.logE(TAG, "getActivity().getActionBar() != null");

			getActivity().getActionBar().setCustomView(
					R.layout.trill_customize_action_bar_notification);

			mTitleTextView = (TextView) getActivity().getActionBar()
					.getCustomView().findViewById(R.id.action_bar_title);

			mTitleTextView.setText(getResources().getString(
					R.string.navdrawer_notification_title));
			mTitleTextView.setTextColor(getResources().getColor(
					R.color.color06));
			getActivity().getActionBar().hide();
		}
		/* ===================================== */

		mLastId = -1;
		mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressBar);
		mListView = (LoadMoreExpandableListView) mRootView
				.findViewById(R.id.notification_list);

		// Reaching the end of the list calls doRequest through LoadMoreScrollListener.
		mListView.setOnLoadMoreListener(new LoadMoreScrollListener());

		mNotificationListAdapter = new NotificationExpandableListAdapter(
				getActivity().getApplicationContext(), mListNotificationNews);

		mListView.setAdapter(mNotificationListAdapter);
		mListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {

						final News expendedNews = mNotificationListAdapter
								.getGroup(groupPosition);
						// getGroup returns null for the footer position, which equals the list
						// size, so expanding the footer just collapses it again.
						if (expendedNews == null) {
							mListView.collapseGroup(groupPosition);
							return;
						}

						// Marks the item read on the server, then sets the local flag so the title
						// is redrawn in the read color and the count sent to the activity excludes
						// it.
						NotificationReadedService mService = new NotificationReadedService(
								getActivity(), null);

						mService.setReaded(expendedNews.getId());
						expendedNews.setRead_flg(1);
						mNotificationListAdapter.notifyDataSetChanged();

						((BaseActivity) getActivity())
								.changeNumberUnReadNotification(mNotificationListAdapter
										.getNumberUnreadNews());

					}
				});

		// if we have saved list, re-add it to our list.
		if (savedInstanceState != null) {

			// The restored items are added before the first request, so paging continues from the
			// last restored id.
			ArrayList<News> listTemp = savedInstanceState
					.getParcelableArrayList(TAG_BUNDLE);
			mListNotificationNews.addAll(listTemp);
			mNotificationListAdapter.notifyDataSetChanged();
		}

		// Created after the restore, so doRequest keys its first request on the restored list's
		// last id, or -1 if nothing was restored.
		mNewsService = new NewsService(getActivity(), this);
		mNewsService.setTrillNetwork(4);

		doRequest(mLastId);

		// The request is asynchronous, so the list can be hidden behind the progress bar
		// afterwards; finishedView reveals it on response code 4 or an OK activity result.
		intiView();

		// tell the pager fragment that the notification screen is showing
		FeedViewPagerFragment fragment = (FeedViewPagerFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(
						R.id.container);
		// Tells the pager fragment, if R.id.container holds one, that the notification screen is
		// showing; finish() resets this when it leaves the last back-stack entry.
		if (fragment != null) {
			fragment.notificationScreen(true);
		}

		((NotificationActivity) getActivity()).mCheckNotificationScreen = true;
	}

	/**
	 * After the list is shown, it tries to open the notification named in the activity intent.
	 */
	private void finishedView() {
		mListView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		scrollToNotification();
	}

	private void intiView() {
		mListView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void invalidate() {

		// Ends the list's load-more state, jumps back to the first row and redraws.
		mListView.onLoadMoreComplete();
		mListView.setSelection(0);
		mNotificationListAdapter.notifyDataSetChanged();
	}

	@Override
	public void invalidate(Object newses) {
	}

	/**
	 * Scroll to and expand the notification whose id was passed in the
	 * activity intent.
	 * */
	private void scrollToNotification() {

		// Acts only while the list holds between 1 and 20 items, that is, at most one page; for
		// example, 25 items after a second page return at once.
		if (mListNotificationNews.size() > 20
				|| mListNotificationNews.size() == 0) {
			return;
		}

		int articleDetailPosition = -1;

		Intent mIntent = getActivity().getIntent();

		if (mIntent == null) {
			return;
		}

		// Finds the first item whose id equals the NEWS_ID extra. Without the extra, the default
		// -1 skips the search.
		int article_id = mIntent.getIntExtra(NEWS_ID, -1);

		if (article_id != -1 && mListNotificationNews != null
				&& mListNotificationNews.size() > 0) {

			int sizeNews = mListNotificationNews.size();
			for (int i = 0; i < sizeNews; i++) {
				if (mListNotificationNews.get(i).getId() == article_id) {

					articleDetailPosition = i;
					break;

				}

			}

			// expandGroup also fires the group-expand listener, so the opened notification is
			// marked read as well.
			if (-1 != articleDetailPosition) {
				mListView.smoothScrollToPosition(articleDetailPosition);
				mListView.expandGroup(articleDetailPosition);
			}

		}

	}

	/**
	 * Does nothing when the back stack is empty.
	 */
	public void finish() {

		FragmentManager mManager = getFragmentManager();

		if (mManager.getBackStackEntryCount() > 0) {

			// if user come from Pager Fragment
			// set to false to let Pager can get information when press Back
			FeedViewPagerFragment mFragment = (FeedViewPagerFragment) getFragmentManager()
					.findFragmentById(R.id.container);

			// If a link page is on top, it is asked to finish itself; otherwise the pager fragment
			// is told the notification screen is still showing.
			if (mManager.findFragmentById(R.id.container) instanceof LinkPageNotificationFragment) {
				((LinkPageNotificationFragment) mManager
						.findFragmentById(R.id.container)).finish();
			} else if (mFragment != null) {
				((BaseActivity) getActivity()).mCheckNotificationScreen = true;
				mFragment.notificationScreen(true);
			}

			// With one entry left, popping returns to the pager, so both notification flags are
			// cleared first.
			if (mManager.getBackStackEntryCount() == 1 && mFragment != null) {

				mFragment.notificationScreen(false);
				((BaseActivity) getActivity()).mCheckNotificationScreen = false;

			}

			// The market feed is shown, and then the top entry is popped.
			MarketFeedsActivity.showMarketFeedUsingIntent(getActivity());
			mManager.popBackStack();

		}

	}

	/**
	 * Forwards the list's load-more event to doRequest.
	 */
	class LoadMoreScrollListener implements
			LoadMoreExpandableListView.OnLoadMoreListener {

		@Override
		public void onLoadMore() {
			doRequest(mLastId);
		}
	}

	/**
	 * Shows one group per notification in mDataSource plus an optional trailing footer group, and
	 * gives each group one child that holds the notification content.
	 */
	class NotificationExpandableListAdapter extends BaseExpandableListAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private ArrayList<News> mDataSource;
		/**
		 * 0 or 1; counted as one extra group after the data.
		 */
		private int numberFooter = 0;

		private static final int TypeLoadMore = 0;
		private static final int TypeNormal = 1;

		public NotificationExpandableListAdapter(Context context,
				ArrayList items) {
			mContext = context;
			mDataSource = items;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public News getGroup(int position) {
			// Returns null for any position outside the data, including the footer position.
			if (position >= 0 && position < mDataSource.size()) {
				return mDataSource.get(position);
			}
			return null;
		}

		public void disableFooter() {
			numberFooter = 0;
			notifyDataSetChanged();
		}

		public void enableFooter() {
			numberFooter = 1;
			notifyDataSetChanged();
		}

		@Override
		public int getGroupCount() {
			return mDataSource.size() + numberFooter;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		/**
		 * Two group types let the list recycle footer and title rows separately, so a recycled
		 * convertView always has the layout of its type.
		 */
		@Override
		public int getGroupTypeCount() {
			return 2;
		}

		@Override
		public int getGroupType(int groupPosition) {
			// When enabled, the footer is the last position; for example, 20 items plus the footer
			// give 21 groups, and position 20 is TypeLoadMore.
			if (groupPosition == getGroupCount() - 1 && numberFooter == 1) {
				return TypeLoadMore;
			}
			return TypeNormal;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolderTitle holder;
			View view = null;
			int typeRow;

			typeRow = getGroupType(groupPosition);
			view = convertView;

			// A view is inflated only when there is no recycled one; a title row also gets a
			// holder caching its subviews.
			if (view == null) {

				switch (typeRow) {

				case TypeLoadMore:
					view = mInflater.inflate(R.layout.trill_load_more_footer,
							parent, false);

					break;

				case TypeNormal:

					view = mInflater.inflate(
							R.layout.trill_notification_title_item, parent,
							false);
					holder = new ViewHolderTitle();
					holder.title = (TextView) view
							.findViewById(R.id.notif_title);
					holder.date = (TextView) view
							.findViewById(R.id.notif_date);

					holder.separator = view.findViewById(R.id.title_separator);

					view.setTag(holder);

					break;

				default:
					break;

				}
			}

			// fill data
			switch (typeRow) {
			// Footer rows carry no data; only title rows are filled.
			case TypeNormal:
				holder = (ViewHolderTitle) view.getTag();
				News news_temp = getGroup(groupPosition);

				// read notifications get a different title color
				if (news_temp.getRead_flg() == 1) {
					holder.title.setTextColor((NotificationFragment.this
							.getResources().getColor(R.color.color05)));
				}
				// set default color
				else {
					holder.title.setTextColor(NotificationFragment.this
							.getResources().getColor(R.color.color06));
				}

				holder.title.setText(news_temp.getTitle());

				// Shows the opening date as a four-digit year, month and day separated by slashes.
				SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
						"yyyy/MM/dd");

				Date date = news_temp.parseDate(news_temp.getOpen_datetime());
				holder.date.setText(mSimpleDateFormat.format(date));
				break;

			}

			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderContent holder;
			View view = convertView;
			if (view == null) {
				view = mInflater.inflate(
						R.layout.trill_notification_content_item, parent,
						false);
				holder = new ViewHolderContent();
				holder.content = (LinkEnableTextView) view
						.findViewById(R.id.notif_content);

				view.setTag(holder);
			} else {
				holder = (ViewHolderContent) view.getTag();

			}
			// The link listener is set again on each bind because a recycled view may have shown
			// another group. A click opens LinkPageNotificationFragment in place of the activity
			// content, passes the clicked text as its base-URL argument, and goes on the back
			// stack.
			holder.content
					.setOnTextLinkClickListener(new TextLinkClickListener() {
						@Override
						public void onTextLinkClick(View textView,
								String clickedString) {
							LinkPageNotificationFragment mFragment = new LinkPageNotificationFragment();

							FragmentTransaction mTransaction = NotificationFragment.this
									.getFragmentManager().beginTransaction();

							mTransaction.replace(android.R.id.content,
									mFragment);

							mTransaction.addToBackStack(null);

							Bundle mBundle = new Bundle();

							mBundle.putString(
									NewsFeedProperties.LINK_PAGE_BASE_URL,
									clickedString);

							mFragment.setArguments(mBundle);
							mTransaction.commit();

						}
					});

			// add <a> tag to text view
			holder.content.gatherLinksForText(getChild(groupPosition,
					childPosition).toString());

			holder.content.setTextColor(mContext.getResources().getColor(
					R.color.color06));

			holder.content.setLinkTextColor(mContext.getResources().getColor(
					R.color.color07));

			final MovementMethod movementMethod = holder.content
					.getMovementMethod();
			// Sets LinkMovementMethod only when links are clickable and it is not already set, so
			// that taps reach the links; a recycled view keeps the one set earlier.
			if ((movementMethod == null || !(movementMethod instanceof LinkMovementMethod))
					&& holder.content.getLinksClickable()) {
				holder.content.setMovementMethod(LinkMovementMethod
						.getInstance());
			}

			return view;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// The single child of a group is that notification's content, which getChildView turns
			// into text.
			News news = getGroup(groupPosition);
			return news.getContent();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every group reports exactly one child.
			return 1;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		/**
		 * Counts items whose read flag is not 1. It walks only the data, so the footer is never
		 * counted; for example, flags 1, 0 and 0 give 2.
		 */
		public int getNumberUnreadNews() {
			int count = 0;
			News news;
			int size = mDataSource.size();
			for (int i = 0; i < size; i++) {
				news = getGroup(i);
				if (news != null) {
					if (news.getRead_flg() != 1) {
						count++;
					}
				}

			}

			return count;
		}
	}

	static class ViewHolderContent {
		public LinkEnableTextView content;
	}

	static class ViewHolderTitle {
		public TextView title;
		public TextView date;
		public View separator;
	}

}
