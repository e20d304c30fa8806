/*
 * Shows one Matome as a list of articles under a parallax thumbnail header, with a custom action
 * bar that fades in as the header scrolls away and a social bar for sharing. onActivityCreated
 * builds the header, footer, adapter and listeners, shows any Matome passed in the activity
 * intent, then asks MatomeDetailService for the matome by id, and replies come back through
 * onServerResponse. A parsed reply fills the header and appends to mArticles, the list the adapter
 * shows. A failed request starts the database loader, and a missing or empty result from there
 * opens ErrorPageActivity, whose OK result appends articles in onActivityResult. Responses that
 * arrive between onPause and onResume are held and handed back on resume.
 */
package com.privinex.launcher2.newsfeed.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.NewsFeedProperties;
import com.privinex.launcher2.newsfeed.activities.DetailArticle;
import com.privinex.launcher2.newsfeed.activities.ErrorPageActivity;
import com.privinex.launcher2.newsfeed.activities.MatomeActivity;
import com.privinex.launcher2.newsfeed.adapters.FavoriteArticlesAdapter;
import com.privinex.launcher2.newsfeed.customviews.MessageDialog;
import com.privinex.launcher2.newsfeed.customviews.NewsFeedCustomButton;
import com.privinex.launcher2.newsfeed.customviews.SocialNetworkBar;
import com.privinex.launcher2.newsfeed.loader.MatomeLoadFromDBLoader;
import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.network.MatomeDetailService;
import com.privinex.launcher2.newsfeed.network.ServerResponseListener;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.dbutils.DBUtils;
import com.facebook.Session;
import com.hblab.fblib.FacebookMain;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.trilltrill.newsfeed.R;

import org.json.JSONObject;

/**
 * Acts as the click listener for the four social-bar buttons and as the ServerResponseListener
 * handed to MatomeDetailService, so both button clicks and network replies enter through this
 * class's own onClick and onServerResponse.
 */
public class MatomeFragment extends Fragment implements OnClickListener, ServerResponseListener {
    /**
     * Set as the header view's tag; onScroll compares the first visible child's tag with it to
     * tell whether the header is still on screen.
     */
    private final String       HEADER_TAG       = "header";
    private final String       FACEBOOK_BASE_URL  = "http://graph.facebook.com/";
    private final String       TWITTER_BASE_URL   = "http://urls.api.twitter.com/1/urls/count.json?url=";
    /**
     * Uses the activity's simple name, so this fragment's log lines appear under MatomeActivity's
     * tag.
     */
    private final String       TAG              = MatomeActivity.class.getSimpleName();
    /**
     * Key for a parcelable Matome, read from the hosting activity's intent rather than from the
     * fragment arguments.
     */
    public static final String MATOME = "matome";
    /**
     * Key for the matome id in the fragment arguments; Bundle.getInt yields 0 if the key is absent
     * but the arguments exist.
     */
    public static final String MATOME_ID = "matome_id";

	private ListView mEventsListView;
	private View mHeader;		
	private ImageView mImgThumbMatome;
	private TextView mTxtTitleMatome;
	private Matome mMatome;
	public RelativeLayout mVirtualDivider;
	private View mFooterMatome;
	private LayoutInflater mInflater;
	private ActionBar mActionBar;
	private NewsFeedCustomButton mActionBarBack;
	private TextView mTitle;


	private SocialNetworkBar mViewSocialNetwork;
	/**
	 * While true, onServerResponse holds every response for onResume.
	 */
	private boolean                                      mPaused;
	/**
	 * Filled by onServerResponse while mPaused is true and drained by onResume.
	 */
	private final HeldResponses                          mHeldResponses = new HeldResponses();
	private int                                          mLikes;
	private int                                          mTwits;
	/**
	 * Both stay null until a server reply is parsed; the share, Line and tweet actions build their
	 * text from them.
	 */
	private String                                       mMatomeTitle;
	private String                                       mLinkMatome;
	private FacebookMain mFacebookMain;
	FrameLayout mMatomeGradient;
	FrameLayout mLoadingBackground;
	FrameLayout mImageThumbnail;
	ProgressBar mThumbProgressBar;

	/**
	 * Thumbnail height plus padding, set in onActivityCreated; it is the header height that scroll
	 * offsets are divided by to get the action-bar fade.
	 */
	int mHeightThumbnail;
	/**
	 * The list shared with mAdapter; the server reply, the database loader and the retry result
	 * all append to it and nothing here clears it, so each append adds to earlier rows.
	 */
	List<Article> mArticles = new ArrayList<Article>();
	FavoriteArticlesAdapter mAdapter;
	/** id matome */
	int mMatomeId = -1;
    MatomeDetailService mMatomeDetailService;
    /**
     * Request code for ErrorPageActivity; onActivityResult only appends the returned articles when
     * the result carries this code.
     */
    int  REQUEST_RETRY_MATOME = 123;

	private void getFacebookLikes() {
	}

	private void getTwits() {
	}

	/**
	 * Looks for a handler of plain-text ACTION_SEND whose activity class name matches exactly; any
	 * exception during the query is printed and counts as not installed.
	 */
	private boolean isLineInstalled() {
		boolean lineInstalled = false;
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			PackageManager pm = getActivity().getPackageManager();
			List<ResolveInfo> packageList = pm.queryIntentActivities(intent, 0);

			final String LINE_APP_INFO_NAME = "jp.naver.line.android.activity.selectchat.SelectChatActivity" ;

			for (int i = 0; i < packageList.size(); i++) {
				ResolveInfo resolveInfo = packageList.get(i);

				if(LINE_APP_INFO_NAME.equals(resolveInfo.activityInfo.name)) {
					lineInstalled = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lineInstalled;
	}

	/**
	 * set color for action bar
	 *
	 * @param alpha
	 */
	final void setActionBarAlpha(float alpha) {
		// The alpha is inverted: 1 gives a fully transparent bar, 0 an opaque white one; for
		// example 0.25 gives (0.75 * 255) = 191.
		LogUtils.logD("alpha", " alpha " + alpha);
		ColorDrawable mColorDrawable = new ColorDrawable(Color.WHITE);
		mColorDrawable.setAlpha((int) ((1f - alpha) * 255));
		mActionBar.getCustomView().setBackgroundDrawable(mColorDrawable);
	}

	private void setFacebookProperties(String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(NewsFeedProperties.FACEBOOK, value);
		editor.apply();

	}

	/**
	 * set up action bar
	 */
	private void setUpActionBar() {

		// The custom view fills the whole bar, and its background starts at alpha 0 so the bar is
		// transparent while the header is fully shown; setActionBarAlpha later replaces only the
		// custom view's background. mTitle is found here, so this must run before any title is
		// set.
		mActionBar = getActivity().getActionBar();
		View mCustomView = LayoutInflater.from(getActivity()).inflate(R.layout.trill_action_bar, null);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(-1, -1));
		mActionBar.setDisplayShowCustomEnabled(true);
		ColorDrawable mColorDrawable = new ColorDrawable(Color.WHITE);
		mColorDrawable.setAlpha(0);
		mActionBar.getCustomView().setBackgroundDrawable(mColorDrawable);
		mActionBar.setBackgroundDrawable(mColorDrawable);
		mActionBarBack = (NewsFeedCustomButton) mCustomView.findViewById(R.id.action_bar_left_Button);
		mTitle = (TextView) mCustomView.findViewById(R.id.action_bar_title);
		mActionBarBack.setTouchState(R.drawable.ic_action_back, R.drawable.ic_action_back);
		mActionBarBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	/**
	 * The subject stays the fixed placeholder unless some handler's activity class name contains
	 * "android.gm"; then it becomes the title plus a string resource. The body joins the title,
	 * that string, the matome link and download text ending with this app's package name.
	 */
	private void shareUrl()
	{
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		String shareBody = mMatomeTitle + "\n" + getResources().getString(R.string.yahoo_beauty) + "\n" + mLinkMatome + "\n"
				+ getResources().getString(R.string.share_download_app) + getResources().getString(R.string.share_download_app_link) + "\n"
				+ getResources().getString(R.string.sort_link_download_app_gg) + getActivity().getPackageName();
		String subject = "Title Of The Post";
		PackageManager pm = getActivity().getPackageManager();
		List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
		// Gmail gets the title as subject
		for (final ResolveInfo app : activityList) {
			if ((app.activityInfo.name).contains("android.gm")) {
				subject = mMatomeTitle + "\n" + getResources().getString(R.string.yahoo_beauty);
				break;
			}
		}
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "共有"));
	}

	/**
	 * Does nothing when findLineClient finds no Line package, even if isLineInstalled returned
	 * true.
	 */
	private void shareViaLine() {
		Intent intent = findLineClient();
		if (intent != null) {
			String shortUrl = getResources().getString(R.string.yahoo_beauty);
			String sendTextHeader = "";
			String shareBody = sendTextHeader + mMatomeTitle + "\n" + shortUrl + "\n" + mLinkMatome;
			intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(intent, "Share"));
		}
	}

	/**
	 * The title and a string resource go URL-encoded into the text parameter and the link into the
	 * url parameter; if encoding throws, for example because the title or link is still null,
	 * nothing is opened.
	 */
	private void tweeting()
	{
		String strTweet = "";
		String status = mMatomeTitle;
		String shortUrl = getResources().getString(R.string.yahoo_beauty);
		String url = mLinkMatome;
		try {
			strTweet = "http://twitter.com/intent/tweet?text=" + URLEncoder.encode(status, "UTF-8") + "+" + URLEncoder.encode(shortUrl, "UTF-8") + "&url=" + URLEncoder.encode(url, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		LogUtils.logI(TAG, "strTweet: " + strTweet);
		startActivity(new Intent("android.intent.action.VIEW", Uri.parse(strTweet)));
	}

	/**
	 * Only default-category handlers are considered; the first whose package starts with the Line
	 * prefix is pinned with setPackage on the same intent, which is returned, otherwise null.
	 */
	public Intent findLineClient() {
		String packageNameLine = "jp.naver.line";
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		Intent foundIntent = null;
		PackageManager pm = getActivity().getPackageManager();
		List<ResolveInfo> packageList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : packageList) {
			String packageName = resolveInfo.activityInfo.packageName;
			if (packageName != null) {
				if (packageName.startsWith(packageNameLine)) {
					intent.setPackage(packageName);
					foundIntent = intent;
					break;
				}
			}
		}
		return foundIntent;
	}

	/**
	 * The Facebook helper is created first, the action bar is set up before mTitle is used, and
	 * the header and footer are added before setAdapter, which older platform versions require.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final View view = getView();

		mFacebookMain = new FacebookMain(getActivity());
		mFacebookMain.onCreate(savedInstanceState);

		setUpActionBar();

		mInflater =  (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		mHeader = mInflater.inflate(R.layout.trill_matome_thumbnail, null);
		mImgThumbMatome = (ImageView) mHeader.findViewById(R.id.feed_events_thumb_image);
		mTxtTitleMatome = (TextView) mHeader.findViewById(R.id.feeds_events_thumb_title);
		mVirtualDivider = (RelativeLayout) mHeader.findViewById(R.id.divider);
		mMatomeGradient = (FrameLayout) mHeader.findViewById(R.id.matome_gradient);
		mLoadingBackground = (FrameLayout) mHeader.findViewById(R.id.loading_background);
		mImageThumbnail = (FrameLayout) mHeader.findViewById(R.id.wrap_thumb_image);
		mThumbProgressBar = (ProgressBar) mHeader.findViewById(R.id.progressBar);
		mHeader.setVisibility(View.VISIBLE);
		mHeader.setTag(HEADER_TAG);

		mEventsListView = (ListView) view.findViewById(R.id.layout_feed_events_listview);
		mEventsListView.addHeaderView(mHeader);

		// footer view
		// add space bottom of list view for social bar.
		mFooterMatome = mInflater.inflate(R.layout.trill_matome_footer_layout, null);
		AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				(int)getResources().getDimension(R.dimen.detail_title_social_bar_layout_height));
		mFooterMatome.setLayoutParams(mLayoutParams);
		mEventsListView.addFooterView(mFooterMatome);
		// end footer view

		// Getting adapter
		mAdapter = new FavoriteArticlesAdapter(mArticles, getActivity());
		mEventsListView.setAdapter(mAdapter);

		mEventsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position 0 is the header view
				if (mArticles.size() > 0 && position>0 && position <= mArticles.size()) {
					Intent intent = new Intent(getActivity(), DetailArticle.class);
					// The header takes position 0, so position p maps to article p - 1; with 3
					// articles, positions 1 to 3 open indices 0 to 2 and position 4, the footer,
					// is excluded by the bound.
					intent.putExtra("ARTICLE_ID", "" + mArticles.get(position -1).getId());
					startActivity(intent);
				}
			}
		});
		int headHeight = (int) (getResources().getDimension(R.dimen.feed_thumbnail_image_height) + getResources().getDimension(R.dimen.padding_10));
		mHeightThumbnail = headHeight;

		// The divider starts at the bottom edge of the unscrolled header.
		mVirtualDivider.setTranslationY(mHeightThumbnail);
		final int defaultHeight = (int) (getResources().getDimension(R.dimen.feed_article_single_thumbnail_left_width_height));
		mEventsListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// parallax on the header and fade of the action bar while the header is visible
				if ((view.getChildAt(0) != null) && (view.getChildAt(1) != null) && (view.getChildAt(0).getTag().equals(HEADER_TAG))) {

					// The top of the second child is where the visible header ends; with
					// mHeightThumbnail 400 and canScroll 300 the header shifts down by (100 * 0.8)
					// = 80, the fade value is 0.75 (alpha 63) and the divider moves to 240 +
					// defaultHeight.
					int canScroll = view.getChildAt(1).getTop();

					// When that row sits at 0 the header is off the top, and the update is
					// skipped.
					if (canScroll != 0) {
						int headTop = view.getChildAt(0).getTop();
						int trans = (int) (((mHeightThumbnail - canScroll) * 0.8f));
						view.getChildAt(0).setTranslationY(trans);
						float f = (float) canScroll / mHeightThumbnail;
						setActionBarAlpha(f);
						mVirtualDivider.setTranslationY((canScroll * 0.8f) + defaultHeight);

					}
				}
				// Once the header is no longer the first child, the bar is forced fully opaque.
				if (view.getChildAt(0) != null && !view.getChildAt(0).getTag().equals(HEADER_TAG)) {
					setActionBarAlpha(0f);
				}
				if (mVirtualDivider.getVisibility() != View.VISIBLE) {
					mVirtualDivider.setVisibility(View.VISIBLE);
				}
			}
		});
		mMatomeDetailService = new MatomeDetailService(getActivity(), this);
		mMatomeDetailService.setTrillNetwork(10);
		// The id comes from the fragment arguments while the Matome comes from the activity
		// intent; without arguments the id stays -1.
		if (getArguments() != null) {
			mMatomeId = getArguments().getInt(MATOME_ID);
			mMatome = getActivity().getIntent().getParcelableExtra(MATOME);
		}

		// A passed-in Matome is shown right away, before the network reply replaces the title and
		// image.
		if (mMatome != null) {
			mTxtTitleMatome.setText(mMatome.getTitle());
			ImageLoader.getInstance().displayImage(mMatome.getApp_img_url(), mImgThumbMatome, CommonUtil.getOptionImageLoader());
			mTitle.setText(mMatome.getTitle());
		}

		// The reply arrives later through onServerResponse, possibly held until the fragment
		// resumes.
		mMatomeDetailService.getMatome(mMatomeId);

		// setup social
		mViewSocialNetwork = (SocialNetworkBar) view.findViewById(R.id.view_social_network);
		mViewSocialNetwork.setBackgroundResource(R.color.color01_opacity);
		mViewSocialNetwork.getFaceBookBt().setOnClickListener(this);
		mViewSocialNetwork.getTwitterBt().setOnClickListener(this);
		mViewSocialNetwork.getShareBt().setOnClickListener(this);
		mViewSocialNetwork.getLineBt().setOnClickListener(this);
	}

	/**
	 * Every result goes to the Facebook helper, and one request code is also passed to the active
	 * Facebook Session. A retry result only counts with RESULT_OK and the retry code, and then its
	 * article list extra is appended.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		mFacebookMain.onActivityResult(getActivity(), requestCode, resultCode, data);
		if (requestCode == 64206) {
			Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
		}

		if(requestCode == REQUEST_RETRY_MATOME && resultCode == Activity.RESULT_OK){
            ArrayList<Article> parcelable = data.getParcelableArrayListExtra("TAG_INTENT_ARTICLE_LIST");
            mArticles.addAll(parcelable);
            mAdapter.notifyDataSetChanged();
        }
	}

	/**
	 * Pops this fragment's back-stack entry when more than one exists, otherwise leaves handling
	 * to the activity.
	 */
	public void onBackPressed() {
		FragmentManager fm = getActivity().getFragmentManager();
		if (fm != null && fm.getBackStackEntryCount() > 1) {
			fm.popBackStack();
		} else if (getActivity() != null) {
			this.getActivity().onBackPressed();
		}
	}

	/**
	 * The Facebook button only stores FACEBOOK_USED in the default preferences; Line shows a
	 * dialog instead of sharing when isLineInstalled is false.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.social_facebook_bt) {
			setFacebookProperties(NewsFeedProperties.FACEBOOK_USED);
		}
		else if (id == R.id.social_line_bt) {
			if (isLineInstalled()) {
				shareViaLine();
			} else {
				MessageDialog mMessageDialog = new MessageDialog(getActivity());
				mMessageDialog.setDialogTitle(getResources().getString(R.string.line_not_install));
				mMessageDialog.show();
			}
		}
		else if (id == R.id.social_twitter_bt) {
			tweeting();
		}
		else if (id == R.id.social_share) {
			shareUrl();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.trill_matome_activity, container, false);
	}

	/**
	 * Swaps in an adapter over a new empty list before the view goes, so the ListView stops
	 * showing mAdapter and mArticles.
	 */
	@Override
	public void onDestroyView() {
		if (mEventsListView != null) {
			FavoriteArticlesAdapter mAdapter = new FavoriteArticlesAdapter(new ArrayList<Article>(), getActivity());
			mEventsListView.setAdapter(mAdapter);
		}
		super.onDestroyView();
	}

	/**
	 * Setting mPaused makes later server replies be held rather than touch the views.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mPaused = true;
		mFacebookMain.onPause();
	}

	/**
	 * mPaused is cleared before the held responses are drained, since onServerResponse only
	 * processes replies while mPaused is false.
	 */
	@Override
	public void onResume() {
		mFacebookMain.onResume();
		super.onResume();
		mPaused = false;
		mHeldResponses.resume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		mFacebookMain.onSaveInstanceState(savedInstanceState);
	}


	/**
	 * Request types 3 and 4 only log; type 2 falls back to the database loader; type 1 parses the
	 * reply and fills the screen; anything else is ignored.
	 */
	@Override
	public void onServerResponse(int requestType, int what, JSONObject result) {
        // Responses that arrive while paused are held and handled on resume, in their order.
        if (mPaused) {
            mHeldResponses.hold(requestType, what, result);
        } else {

            switch (requestType) {
                case 3:
                    LogUtils.logD(TAG, "TrillServerResponseListener.START");
                    break;

                case 2:
                    // request failed, fall back to the matome stored in the database
                    LogUtils.logD(TAG, "fail to request");
                    // initLoader reuses a loader already created under this id instead of starting
                    // a new one.
                    getLoaderManager().initLoader(LOAD_FROM_DATABASE, null, mCursorLoaderCallbacks);
                    break;

                case 4:
                    LogUtils.logD(TAG, "TrillServerResponseListener.FINISH");
                    break;

                case 1:
                    LogUtils.logD(TAG, result.toString());
                    // When parsing fails nothing is shown and no fallback starts.
                    if (mMatomeDetailService.parseJson(result)) {
                        mMatome = mMatomeDetailService.mMatome;
                        mTxtTitleMatome.setText(mMatome.getTitle());
                        // Fail, cancel and completion all hide the progress bar, but only
                        // completion reveals the gradient and thumbnail and hides the loading
                        // background.
                        ImageLoader.getInstance().displayImage(mMatome.getApp_img_url(), mImgThumbMatome, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                mThumbProgressBar.setVisibility(View.INVISIBLE);

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                mThumbProgressBar.setVisibility(View.INVISIBLE);
                                if (mMatomeGradient != null) {
                                    mMatomeGradient.setVisibility(View.VISIBLE);
                                    mLoadingBackground.setVisibility(View.INVISIBLE);
                                    mImageThumbnail.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                mThumbProgressBar.setVisibility(View.INVISIBLE);
                            }
                        });
                        mLinkMatome = mMatome.getWebUrl();
                        mMatomeTitle = mMatome.getTitle();
                        mTitle.setText(mMatomeTitle);
                        getFacebookLikes();
                        getTwits();
                        // Articles are appended to whatever mArticles already holds, then the
                        // adapter is told to redraw.
                        mArticles.addAll(mMatome.getArticles());
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
		}
	}


	/**
	 * Loader id used by the fallback in onServerResponse.
	 */
	static final private int LOAD_FROM_DATABASE = 0;
	/**
	 * Reads the matome for mMatomeId from the local database. When found, its article list is
	 * replaced with one read by DBUtils for the same id; a non-empty list is appended to
	 * mArticles. A null matome, null articles or an empty list all open ErrorPageActivity for a
	 * result, with type 9, the service's last id and the matome id, so a retry can return articles
	 * to onActivityResult.
	 */
	private LoaderManager.LoaderCallbacks<Matome> mCursorLoaderCallbacks = new LoaderManager.LoaderCallbacks<Matome>() {

		@Override
		public Loader<Matome> onCreateLoader(int i, Bundle bundle) {
			return new MatomeLoadFromDBLoader(getActivity(), mMatomeId);
		}

		@Override
		public void onLoadFinished(Loader<Matome> matomeLoader, Matome matome) {
            if(matome!=null) {
                matome.setArticles(DBUtils.findArticlesByMatome(mMatomeId, 20, -1, getActivity()));
            }
                 if(matome!=null && matome.getArticles()!=null) {
                    if (matome.getArticles().size() > 0){
                        mArticles.addAll(matome.getArticles());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent(getActivity(), ErrorPageActivity.class);
                        intent.putExtra("TAG_TYPE_DATA", 9);
                        intent.putExtra("TAG_INTENT_LAST_ID", mMatomeDetailService.mLastId);
                        intent.putExtra("TAG_INTENT_ID", mMatomeId);
                        startActivityForResult(intent, REQUEST_RETRY_MATOME);
                    }
     }    else {
                        Intent intent = new Intent(getActivity(), ErrorPageActivity.class);
                        intent.putExtra("TAG_TYPE_DATA", 9);
                        intent.putExtra("TAG_INTENT_LAST_ID", mMatomeDetailService.mLastId);
                        intent.putExtra("TAG_INTENT_ID", mMatomeId);
                        startActivityForResult(intent, REQUEST_RETRY_MATOME);
                    }
		}

		@Override
		public void onLoaderReset(Loader<Matome> cursorLoader) {

		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Stop is forwarded to the Facebook helper, then CommonUtil checks whether the app went to the
	 * background.
	 */
	@Override
	public void onStop() {
		super.onStop();
		mFacebookMain.onStop();
		CommonUtil.isAppInBackground(getActivity());
	}

}
