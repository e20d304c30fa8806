/*
 * Backs a ListView news feed in one of three layouts, chosen by mTypeArticle. Mode 9 is a fixed
 * twelve-row page: a header, rows of item pairs, a curated three-article block at row 5, then a
 * second header group. Mode 11 lists Matome items, and any other value lists Article items. In
 * these two modes row 0 shows the first item large, each later row shows two items side by side,
 * and a last row holds a load-more control until invisibleLoadMoreView drops it. getCount,
 * getItemViewType and getView share one row-to-item arithmetic, so changing one means changing the
 * others.
 */
package com.privinex.launcher2.newsfeed.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.activities.DetailArticle;
import com.privinex.launcher2.newsfeed.activities.MatomeActivity;
import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.models.Matome;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import jp.trilltrill.newsfeed.R;

public class FeedAdapter extends BaseAdapter {
	private static final String Tag = FeedAdapter.class.getSimpleName();
	private Context mContext;
	/**
	 * Article items for every mode except 11; it stays null when the Matome-only constructor is
	 * used.
	 */
	private ArrayList<Article> mArticleLists;
	/**
	 * Curated articles for the parallax row; only the five-argument constructor creates it, and
	 * the other constructors leave it null.
	 */
	private ArrayList<Article> mMatomeParallaxList;
	/**
	 * Matome items for mode 11; only the Matome constructor creates it, and the article
	 * constructors leave it null.
	 */
	private ArrayList<Matome> mMatomeListServices;
	/**
	 * Layout mode: 9, 11, or any other value for the plain article list. getCount,
	 * getItemViewType, getItem and getView all branch on it.
	 */
	private int mTypeArticle;

	/**
	 * Row view types returned by getItemViewType; every value must stay below getViewTypeCount,
	 * which is 6.
	 */
	public static final int MODE_HEADER_TYPE = 0;
	public static final int MODE_DUAL_TYPE = 1;
	public static final int MODE_PARALLAX_TYPE = 2;
	public static final int MODE_LOADMORE_TYPE = 3;
	public static final int MODE_HEADER_YESTERDAY = 4;
	public static final int MODE_NOTIFICATION_AREA = 5;
	
	public static final int StateLoadMoreNormal = 0;
	public static final int StateLoadMorePressed = 1;
	/**
	 * getView reads this when binding the footer row; change it through
	 * changeStatusLoadMoreButtonView so the list redraws.
	 */
	public int mStateLoadMore = StateLoadMoreNormal;
	private LayoutInflater mLayoutInflater;
	/**
	 * The ImageLoader singleton, used here for the placeholder background of header rows.
	 */
	private static ImageLoader il = ImageLoader.getInstance();
	/**
	 * Title of the curated block shown in the parallax row; it stays empty unless the
	 * five-argument constructor sets it.
	 */
	private String mMatomeTitleStr = "";
	/**
	 * Number of leading rows that hold one item each; fixed at 1, it offsets the pair arithmetic
	 * in getCount.
	 */
	private int mHeaderNumberCount = 1;
	/**
	 * 1 while the load-more row is shown and 0 after invisibleLoadMoreView; getCount adds it as
	 * one extra row.
	 */
	private int mFooterNumberCount = 1;

	/**
	 * row position of the parallax item in the twitter feed
	 */
	private static final int PositionParallax = 5;

	/**
	 * The values are copied into a new list, so later additions or removals in the caller's list
	 * do not reach the adapter; null values give an empty list.
	 */
	public FeedAdapter(Context context, ArrayList<Article> values, int typeArticle) {
		mArticleLists = new ArrayList<Article>();
		this.mTypeArticle = typeArticle;
		if (values != null)
			mArticleLists.addAll(values);
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * adapter for a list of matome items
	 * 
	 * @param context
	 * @param typeDraw
	 * @param values
	 */
	public FeedAdapter(Context context, int typeDraw, ArrayList<Matome> values) {
		this.mTypeArticle = typeDraw;
		// Copied into a fresh list, so null values give an empty list; mArticleLists and
		// mMatomeParallaxList stay null with this constructor.
		mMatomeListServices = new ArrayList<Matome>();
		if (values != null)
			mMatomeListServices.addAll(values);
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public FeedAdapter(Context context, ArrayList<Article> values, ArrayList<Article> matomeList, String textTitle, int typeArticle) {
		this.mTypeArticle = typeArticle;
		// Both lists are copied, so null arguments give empty lists rather than null fields.
		mMatomeParallaxList = new ArrayList<Article>();
		if (matomeList != null)
			mMatomeParallaxList.addAll(matomeList);
		mArticleLists = new ArrayList<Article>();
		if (values != null)
			mArticleLists.addAll(values);
		mMatomeTitleStr = textTitle;
		this.mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * on click item after filter follow category
	 * 
	 * @param article
	 * @param positionClickedItem
	 */
	public void onClickItem(Article article, int positionClickedItem) {

		int typeItemBestoday = article.getItemBestodayType();
		if (typeItemBestoday == 1) {
			// normal items open the detail screen directly
		} else if (article.getItemBestodayType() == 2) {
			if (positionClickedItem >= 13) {
				int positionInList = positionClickedItem - 13;
			}
		} else {
			switch (article.getCategory()) {
			default:
				break;
			}
		}
		// Each branch above ends at this call, so a tap always opens the detail screen for the
		// given article.
		startActivityArticleDetail(article);

	}

	/**
	 * on click MatomeItem of MatomeParallaxList
	 * 
	 * @param article
	 */
	public void onClickItemMatomeParallax(Article article, int position) {
		// Curated-block taps open the same detail screen as ordinary article taps.
		startActivityArticleDetail(article);
	}

	/**
	 * on click list matome - onCLick paper
	 * 
	 * @param matome
	 */
	final void onClickMatomeItem(Matome matome) {
		Activity activity;
		// Starting an activity needs an Activity here; with any other Context the tap does
		// nothing.
		if (mContext instanceof Activity) {
			activity = (Activity) mContext;
			Intent intent = new Intent(activity, MatomeActivity.class);
			// MatomeActivity receives the id as an int extra under "matome_id".
			intent.putExtra("matome_id", matome.getId());
			activity.startActivity(intent);
		}
	}

	/**
	 * get article object at position
	 * 
	 * @param position
	 * @return
	 */
	public Article getArticleItem(int position) {
		Article article = null;
		int size = mArticleLists.size();
		// Out-of-range positions, negatives included, return null instead of throwing.
		if (position >= 0 && position < size) {
			article = mArticleLists.get(position);
		}
		return article;
	}

	/**
	 * set end ellipsize textview after title automatic
	 * 
	 * @param textView
	 */
	private void setEndEllipsizeTextView(TextView textView) {
		// Caps the title at three lines and cuts any overflow at the end with an ellipsis.
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setLines(3);
	}

	/**
	 * set height of matome image view
	 * 
	 * @param matomeImageView
	 * @param maxLines
	 */
	private void setHeightMatomeImageView(View matomeImageView, int maxLines) {
		int smile_LayoutHeight = CommonUtil.convertDpToPx(mContext, 112.0);
		int title_MarginTop = CommonUtil.convertDpToPx(mContext, 20.0);
		int title_MarginBottom = CommonUtil.convertDpToPx(mContext, 40.0);
		int heightOfLineTitile = CommonUtil.convertDpToPx(mContext, 108.0);
		int heightOfSecondLine = CommonUtil.convertDpToPx(mContext, 94.0);
		int heightOfThirdLine = CommonUtil.convertDpToPx(mContext, 94.0);
		// The base is 112 + 20 + 40 = 172 dp. One title line adds 108 dp (280 dp) and two add 202
		// dp (374 dp). Three or more add 296 dp (468 dp), and a maxLines of zero or below keeps
		// 172 dp.
		int heightItemMatome = smile_LayoutHeight + title_MarginTop + title_MarginBottom;
		if (maxLines == 1) {
			heightItemMatome = heightItemMatome + heightOfLineTitile;
		} else if (maxLines == 2) {
			heightItemMatome = heightItemMatome + (heightOfLineTitile + heightOfSecondLine);
		} else if (maxLines >= 3) {
			heightItemMatome = heightItemMatome + (heightOfLineTitile + heightOfSecondLine + heightOfThirdLine);
		}

		// AbsListView.LayoutParams is the params type for a view that is a direct row of a list.
		matomeImageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, heightItemMatome));
	}

	/**
	 * load more article list from server
	 * 
	 * @param values
	 */
	public void addMoreData(ArrayList<Article> values) {
		// Resets the load-more row first. That call already redraws, so with null values only the
		// reset happens.
		changeStatusLoadMoreButtonView(StateLoadMoreNormal);
		if (values != null) {
			int sizeValues = values.size();
			// Appended items fill the next free slots. With 6 items, the right slot of row 3 is
			// empty, and a seventh item (index 6) fills it.
			mArticleLists.addAll(values);
			FeedAdapter.this.notifyDataSetChanged();
		}

	}

	/**
	 * add more matome list
	 * 
	 * param values
	 */
	public void addMoreMatomeData(ArrayList<Matome> values) {
		changeStatusLoadMoreButtonView(StateLoadMoreNormal);
		if (values != null) {
			// Same flow as addMoreData, but for the Matome list used by mode 11.
			mMatomeListServices.addAll(values);
			FeedAdapter.this.notifyDataSetChanged();
		}
	}

	// opens the article detail screen
	private void startActivityArticleDetail(Article appenItem) {
		Activity activity;
		if (mContext instanceof Activity) {
			activity = (Activity) mContext;
			Intent intent = new Intent(mContext, DetailArticle.class);
			int departlistId = appenItem.getId();
			// DetailArticle receives the id as a String extra under "ARTICLE_ID", converted from
			// the int id.
			intent.putExtra("ARTICLE_ID", String.valueOf(departlistId));
			activity.startActivity(intent);
		}
	}

	/**
	 * get id of the last matome item
	 * 
	 * @return
	 */
	public int getLastIdInMatome() {
		// Returns -1 when the list is empty; otherwise it returns the id of the item appended
		// last.
		int idLast = -1;
		ArrayList<Matome> values = getValuesMatome();
		if (values != null) {
			if (values.size() != 0) {
				Matome item = values.get(values.size() - 1);
				idLast = item.getId();
			}
		}
		return idLast;
	}

	/**
	 * get id of the last article item
	 * 
	 * @return
	 */
	public int getLastIdInArticle() {
		// Returns -1 when the list is empty; otherwise it returns the id of the last article, the
		// one appended most recently by addMoreData.
		int idLast = -1;
		ArrayList<Article> values = getValuesArticle();
		if (values != null) {
			if (values.size() != 0) {
				Article item = values.get(values.size() - 1);
				idLast = item.getId();
			}
		}
		return idLast;
	}

	/**
	 * change status of load more button
	 */
	public void changeStatusLoadMoreButtonView(int stateLoadMore) {
		mStateLoadMore = stateLoadMore;
		// Setting the field alone changes nothing on screen; notifyDataSetChanged makes the list
		// rebind the load-more row.
		notifyDataSetChanged();
	}

	public int getCount() {
		int countNumber = 0;
		// Mode 9 is a fixed page of 12 rows whatever the list size, or 0 rows when the list is
		// empty.
		if (mTypeArticle == 9) {
			if (mArticleLists.size() != 0) {
				countNumber = 12;
			}
		} else if (mTypeArticle == 11) {
			if (mMatomeListServices.size() != 0) {
				// Items after the header pair up two per row, rounded up. For example, 8 Matome
				// items give (8-1)/2 = 3, and the remainder of 1 adds a row, so the count is 1 + 4
				// + 1 = 6 with the footer.
				countNumber = (mMatomeListServices.size() - mHeaderNumberCount) / 2;
				if ((mMatomeListServices.size() - mHeaderNumberCount) % 2 == 1) {
					countNumber = countNumber + 1;
				}
				countNumber = mHeaderNumberCount + countNumber + mFooterNumberCount;
			}
		} else {
			if (mArticleLists.size() != 0) {
				// For example, 6 articles leave 5 after the header; 5/2 = 2 plus 1 for the
				// remainder makes 3 pair rows, so the count is 1 + 3 + 1 = 5, or 4 once the footer
				// is removed.
				countNumber = (mArticleLists.size() - mHeaderNumberCount) / 2;
				if ((mArticleLists.size() - mHeaderNumberCount) % 2 == 1) {
					countNumber = countNumber + 1;
				}
				countNumber = mHeaderNumberCount + countNumber + mFooterNumberCount;
			}
		}

		return countNumber;
	}

	public Object getItem(int position) {
		// position here is an item index, not a row index; getView converts rows to item indexes
		// before calling this. An index outside the list throws.
		if (mTypeArticle == 11) {
			return mMatomeListServices.get(position);
		}

		return mArticleLists.get(position);
	}

	public long getItemId(int position) {
		// Ids follow the row position, not the item shown in that row.
		return position;
	}

	/**
	 * return update type view
	 * 
	 * @param position
	 * @return
	 */
	public int getItemViewType(int position) {
		int result = FeedAdapter.MODE_DUAL_TYPE;
		// Mode 9 fixes its rows: 0 header, 1-4 pairs, 5 curated block, 6 yesterday heading, 7
		// header, 8-11 pairs. It never returns the load-more type.
		if (mTypeArticle == 9) {
			if (position == 0) {
				result = FeedAdapter.MODE_HEADER_TYPE;
			} else if (position == PositionParallax) {
				result = FeedAdapter.MODE_PARALLAX_TYPE;
			} else if (position == PositionParallax + 1) {
				result = FeedAdapter.MODE_HEADER_YESTERDAY;
			} else if (position == PositionParallax + 2) {
				result = FeedAdapter.MODE_HEADER_TYPE;
			}
		}// other tags
		else {
			if (position == 0) {
				result = FeedAdapter.MODE_HEADER_TYPE;
			} else if (position == (getCount() - 1) && mFooterNumberCount == 1) {
				result = FeedAdapter.MODE_LOADMORE_TYPE;
			}
		}

		return result;
	}

	/**
	 * all items are enabled
	 */
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * every item is enabled
	 */
	public boolean isEnabled(int position) {
		return true;
	}

	public int getViewTypeCount() {
		// Must be greater than every value getItemViewType can return, because ListView keeps one
		// recycled-view pool per type index.
		return 6;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		// Called on every bind so the shared loader is set up before any displayImage call below.
		Util.initImageLoaderIfNeeded(mContext.getApplicationContext());
		int typeMode = getItemViewType(position);
		// Only a new row is inflated and given a holder. ListView hands back a convertView only
		// for the same view type, so a recycled row already carries the matching holder as its
		// tag.
		if (item == null) {
			switch (typeMode) {
			case MODE_HEADER_TYPE:
				item = mLayoutInflater.inflate(R.layout.trill_feed_news_thumb_item, parent, false);
				HeaderViewHolder headerViewHolder = new HeaderViewHolder(FeedAdapter.this);
				headerViewHolder.layoutRoot = item.findViewById(R.id.feed_article_thumbs_layout);

				headerViewHolder.mParrallelImage = (ImageView) item.findViewById(R.id.feed_news_thumb_image);
				headerViewHolder.mParrallelImageBackground = (ImageView) item.findViewById(R.id.feed_news_thumb_image_background);
				String imageUrlBackgroud = "drawable://" + R.drawable.white_drawer_selector;
				il.displayImage(imageUrlBackgroud, headerViewHolder.mParrallelImageBackground);
				headerViewHolder.mTitle = (TextView) item.findViewById(R.id.feeds_news_thumb_title);
				headerViewHolder.viewTransparent = item.findViewById(R.id.feed_news_thumb_image_background_transparent);
				headerViewHolder.progressBar = (ProgressBar) item.findViewById(R.id.progressBar);
				item.setTag(headerViewHolder);
				break;
			case MODE_DUAL_TYPE:
				item = mLayoutInflater.inflate(R.layout.trill_feed_news_middle_two_item, parent, false);
				DualViewHolder dualViewHolder = new DualViewHolder(FeedAdapter.this);
				dualViewHolder.mParrallelImage1 = (ImageView) item.findViewById(R.id.feed_news_middle_image1);
				dualViewHolder.mParrallelImage2 = (ImageView) item.findViewById(R.id.feed_news_middle_image2);
				dualViewHolder.mTitle1 = (TextView) item.findViewById(R.id.feeds_news_middle_title1);
				dualViewHolder.mTitle2 = (TextView) item.findViewById(R.id.feeds_news_middle_title2);
				dualViewHolder.progressBar1 = (ProgressBar) item.findViewById(R.id.progressBar1);
				dualViewHolder.progressBar2 = (ProgressBar) item.findViewById(R.id.progressBar2);
				ImageView mParrallelImageBackground1 = (ImageView) item.findViewById(R.id.feed_news_middle_image1_background1);
				ImageView mParrallelImageBackground2 = (ImageView) item.findViewById(R.id.feed_news_middle_image1_background2);
				dualViewHolder.mParrallelImageBackground1 = mParrallelImageBackground1;
				dualViewHolder.mParrallelImageBackground2 = mParrallelImageBackground2;
				// Both slot backgrounds get the same placeholder, once when the row is inflated.
				String imageUrlBackgroundMiddle = "drawable://" + R.drawable.white_drawer_selector;
				ImageLoader.getInstance().displayImage(imageUrlBackgroundMiddle, mParrallelImageBackground1);
				ImageLoader.getInstance().displayImage(imageUrlBackgroundMiddle, mParrallelImageBackground2);
				View viewTransparent1 = item.findViewById(R.id.feed_news_middle_image1_background1_transparent1);
				View viewTransparent2 = item.findViewById(R.id.feed_news_middle_image1_background1_transparent2);
				dualViewHolder.viewTransparent1 = viewTransparent1;
				dualViewHolder.viewTransparent2 = viewTransparent2;
				item.setTag(dualViewHolder);
				break;
			case MODE_PARALLAX_TYPE:
				ParallaxViewHolder parallaxViewHolder = new ParallaxViewHolder(FeedAdapter.this);
				item = mLayoutInflater.inflate(R.layout.trill_view_parallax, parent, false);
				parallaxViewHolder.parallaxTitle = (TextView) item.findViewById(R.id.parallax_title);
				parallaxViewHolder.layoutRoot = item.findViewById(R.id.layoutMatomeRoot);
				parallaxViewHolder.imageParallax = (ImageView) item.findViewById(R.id.image_parallax);
				View view1 = item.findViewById(R.id.parallax_image_1);
				View view2 = item.findViewById(R.id.parallax_image_2);
				View view3 = item.findViewById(R.id.parallax_image_3);
				parallaxViewHolder.view1 = view1;
				parallaxViewHolder.view2 = view2;
				parallaxViewHolder.view3 = view3;
				// The three slot layouts reuse the same child ids, so each lookup is scoped to
				// view1, view2 or view3 rather than to the row.
				ImageView imageBackground1 = (ImageView) view1.findViewById(R.id.imageBackgroundView);
				ImageView imageBackground2 = (ImageView) view2.findViewById(R.id.imageBackgroundView);
				ImageView imageBackground3 = (ImageView) view3.findViewById(R.id.imageBackgroundView);
				parallaxViewHolder.imageBackground1 = imageBackground1;
				parallaxViewHolder.imageBackground2 = imageBackground2;
				parallaxViewHolder.imageBackground3 = imageBackground3;
				parallaxViewHolder.image1 = (ImageView) view1.findViewById(R.id.imageView);
				parallaxViewHolder.image2 = (ImageView) view2.findViewById(R.id.imageView);
				parallaxViewHolder.image3 = (ImageView) view3.findViewById(R.id.imageView);
				parallaxViewHolder.textView1 = (TextView) view1.findViewById(R.id.textView);
				parallaxViewHolder.textView2 = (TextView) view2.findViewById(R.id.textView);
				parallaxViewHolder.textView3 = (TextView) view3.findViewById(R.id.textView);
				parallaxViewHolder.progressBar1 = (ProgressBar) view1.findViewById(R.id.progressBar);
				parallaxViewHolder.progressBar2 = (ProgressBar) view2.findViewById(R.id.progressBar);
				parallaxViewHolder.progressBar3 = (ProgressBar) view3.findViewById(R.id.progressBar);
				item.setTag(parallaxViewHolder);

				break;
			case MODE_LOADMORE_TYPE:
				item = mLayoutInflater.inflate(R.layout.trill_events_load_more, parent, false);
				LoadMoreViewHolder loadMoreViewHolder = new LoadMoreViewHolder(FeedAdapter.this);
				loadMoreViewHolder.textViewLoadMore = (TextView) item.findViewById(R.id.load_more_event);
				loadMoreViewHolder.progressBar = (ProgressBar) item.findViewById(R.id.load_more_progressBar);
				item.setTag(loadMoreViewHolder);

				break;
			// The yesterday heading and the notification area get no holder and bind no data.
			case MODE_HEADER_YESTERDAY:
				item = mLayoutInflater.inflate(R.layout.trill_feed_header_yesterday, parent, false);
				break;
			case MODE_NOTIFICATION_AREA:
				item = mLayoutInflater.inflate(R.layout.trill_notification_area, parent, false);
				break;
			default:
				break;
			}
		}
		// This second switch runs for new and recycled rows alike, because a recycled row still
		// shows the item it was last bound to.
		switch (typeMode) {
		case MODE_HEADER_TYPE:
			int positionHeaderItem = position;
			// The mode 9 header at row 7 shows item 7*2-1 = 13, the first of yesterday's items.
			// Rows 0-4 show today's items 0..8; items 9..12 are the four empty entries that
			// FeedFragmentV4.onSuccessBestToday puts between the two groups.
			if (position > PositionParallax && mTypeArticle == 9) {
				positionHeaderItem = (position * 2) - 1;
			}
			final int positionTotalItem = positionHeaderItem;
			final HeaderViewHolder headerViewHolder = (HeaderViewHolder) item.getTag();
			// A header whose item index is past the end of the list collapses entirely. In mode 9
			// this happens to row 7 when the list has fewer than 14 items.
			int maxHeaderPosition = mTypeArticle == 11 ? mMatomeListServices.size() : mArticleLists.size();
			headerViewHolder.layoutRoot.setVisibility(positionHeaderItem >= maxHeaderPosition ? View.GONE : View.VISIBLE);
			if (positionHeaderItem >= maxHeaderPosition) {
				break;
			}
			// Made visible again because an earlier failed load may have hidden it in this
			// recycled row.
			headerViewHolder.mParrallelImageBackground.setVisibility(View.VISIBLE);
			final Object appenItem = getItem(positionHeaderItem);
			String articleImgaeUrl = null;
			String articleTitleStrt = "";
			if (mTypeArticle == 11) {
				Matome appenItemItem = (Matome) appenItem;
				articleImgaeUrl = appenItemItem.getImg_url();
				articleTitleStrt = appenItemItem.getTitle();
			} else {
				Article appenItemItem = (Article) appenItem;
				articleImgaeUrl = appenItemItem.getAppImageURL();
				articleTitleStrt = appenItemItem.getTitle();
			}
			// load the thumbnail; overlay and progress follow the loading state
			ImageLoader.getInstance().displayImage(articleImgaeUrl, headerViewHolder.mParrallelImage, CommonUtil.getOptionImageLoader(), new ImageLoadingListener() {
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					headerViewHolder.mParrallelImage.setVisibility(View.VISIBLE);
					headerViewHolder.viewTransparent.setVisibility(View.GONE);
					headerViewHolder.progressBar.setVisibility(View.GONE);

				}

				public void onLoadingCancelled(String arg0, View arg1) {

				}

				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					// Failure hides the placeholder background as well as the overlay and spinner.
					headerViewHolder.mParrallelImageBackground.setVisibility(View.INVISIBLE);
					headerViewHolder.viewTransparent.setVisibility(View.GONE);
					headerViewHolder.progressBar.setVisibility(View.GONE);

				}

				public void onLoadingStarted(String arg0, View arg1) {
					headerViewHolder.mParrallelImage.setVisibility(View.INVISIBLE);
					headerViewHolder.viewTransparent.setVisibility(View.VISIBLE);
					headerViewHolder.progressBar.setVisibility(View.VISIBLE);

				}
			});

			headerViewHolder.mTitle.setText(articleTitleStrt);
			if (mTypeArticle == 11) {
				final Matome appenItemItem = (Matome) appenItem;
				// Listeners are replaced on every bind; otherwise a recycled row would open the
				// item it showed before.
				headerViewHolder.layoutRoot.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						onClickMatomeItem(appenItemItem);
					}
				});
			} // article type
			else {
				final Article appenItemItem = (Article) appenItem;
				headerViewHolder.layoutRoot.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// positionTotalItem is the item index, not the row index.
						onClickItem(appenItemItem, positionTotalItem);
					}
				});
			}

			break;
		case MODE_DUAL_TYPE:
			final DualViewHolder dualViewHolder = (DualViewHolder) item.getTag();
			// Outside mode 9, row p shows items 2p-1 and 2p, because item 0 sits in the header
			// row. So row 1 shows items 1 and 2, and row 3 shows items 5 and 6.
			int position1 = (position * 2) - 1;
			int position2 = position * 2;
			if (position > PositionParallax && mTypeArticle == 9) {
				// After the parallax row, mode 9 shifts by one row: row 8 shows items 14 and 15,
				// and row 11 shows 20 and 21. This follows on from the row 7 header, which shows
				// item 13.
				position2 = ((position - 1) * 2) + 1;
				position1 = (position - 1) * 2;
			}
			final int positionItemLeft = position1;
			final int positionItemRight = position2;
			int maxPosition = 0;
			if (mTypeArticle == 11) {
				maxPosition = mMatomeListServices.size();
			} else {
				maxPosition = mArticleLists.size();
			}
			// process view position2
			{
				// A right slot past the end of the list is hidden with GONE. This happens on the
				// last pair row when the number of items after the header is odd.
				if (position2 >= maxPosition) {
					dualViewHolder.progressBar2.setVisibility(View.GONE);
					dualViewHolder.mTitle2.setVisibility(View.GONE);
					dualViewHolder.mParrallelImage2.setVisibility(View.GONE);
					dualViewHolder.mParrallelImageBackground2.setVisibility(View.GONE);
					dualViewHolder.viewTransparent2.setVisibility(View.GONE);
				} else {
					// Visibility is restored because a recycled row may have hidden this slot for
					// an earlier, shorter list.
					dualViewHolder.mTitle2.setVisibility(View.VISIBLE);
					dualViewHolder.mParrallelImage2.setVisibility(View.VISIBLE);
					dualViewHolder.mParrallelImageBackground2.setVisibility(View.VISIBLE);
					final Object appenItem_item2 = getItem(position2);
					String articleImgaeUrl_item2 = null;
					String articleTitleStrtng_item2 = "";
					if (mTypeArticle == 11) {
						Matome appenItemItem2 = (Matome) appenItem_item2;
						articleImgaeUrl_item2 = appenItemItem2.getImg_url();
						articleTitleStrtng_item2 = appenItemItem2.getTitle();
					} else {
						Article appenItemItem2 = (Article) appenItem_item2;
						articleImgaeUrl_item2 = appenItemItem2.getAppImageURL();
						articleTitleStrtng_item2 = appenItemItem2.getTitle();
					}
					// A trailing space is added to the title before the three-line ellipsis is
					// applied.
					dualViewHolder.mTitle2.setText(articleTitleStrtng_item2 + " ");
					setEndEllipsizeTextView(dualViewHolder.mTitle2);// ellipsis
					// load the thumbnail; overlay and progress follow the loading state
					ImageLoader.getInstance().displayImage(articleImgaeUrl_item2, dualViewHolder.mParrallelImage2, CommonUtil.getOptionImageLoader(), new ImageLoadingListener() {

						public void onLoadingStarted(String imageUri, View view) {
							dualViewHolder.viewTransparent2.setVisibility(View.VISIBLE);
							dualViewHolder.progressBar2.setVisibility(View.VISIBLE);
						}

						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							dualViewHolder.viewTransparent2.setVisibility(View.GONE);
							dualViewHolder.progressBar2.setVisibility(View.GONE);
							dualViewHolder.mParrallelImageBackground2.setVisibility(View.INVISIBLE);
						}

						public void onLoadingCancelled(String imageUri, View view) {

						}

						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							dualViewHolder.viewTransparent2.setVisibility(View.GONE);
							dualViewHolder.progressBar2.setVisibility(View.GONE);
						}
					});

					if (mTypeArticle == 11) {
						final Matome appenItemItem2 = (Matome) appenItem_item2;
						// Title, image and background all get the same listener, so a tap anywhere
						// in the slot opens the item.
						dualViewHolder.mTitle2.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								onClickMatomeItem(appenItemItem2);
							}
						});
						dualViewHolder.mParrallelImage2.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								onClickMatomeItem(appenItemItem2);
							}
						});
						dualViewHolder.mParrallelImageBackground2.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								onClickMatomeItem(appenItemItem2);
							}
						});
					} // article type
					else {
						final Article appenItemItem2 = (Article) appenItem_item2;
						dualViewHolder.mTitle2.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								onClickItem(appenItemItem2, positionItemRight);
							}
						});
						dualViewHolder.mParrallelImage2.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								onClickItem(appenItemItem2, positionItemRight);
							}
						});
						dualViewHolder.mParrallelImageBackground2.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								onClickItem(appenItemItem2, positionItemRight);
							}
						});
					}
				}

			}
			// process view position1
			{
				// Outside mode 9 the left index never passes the end of the list. Mode 9 rows can,
				// when the list is short, because its row count is fixed at 12.
				if (position1 >= maxPosition) {
					dualViewHolder.progressBar1.setVisibility(View.GONE);
					dualViewHolder.mTitle1.setVisibility(View.GONE);
					dualViewHolder.mParrallelImage1.setVisibility(View.GONE);
					dualViewHolder.mParrallelImageBackground1.setVisibility(View.GONE);
					dualViewHolder.viewTransparent1.setVisibility(View.GONE);
				} else {
					dualViewHolder.mTitle1.setVisibility(View.VISIBLE);
					setEndEllipsizeTextView(dualViewHolder.mTitle1);// ellipsis
					dualViewHolder.mParrallelImage1.setVisibility(View.VISIBLE);
					dualViewHolder.mParrallelImageBackground1.setVisibility(View.VISIBLE);
					final Object appenItem_item1 = getItem(position1);
					String articleImgaeUrl_item1 = null;
					String articleTitleStrtng_item1 = "";
					if (mTypeArticle == 11) {
						Matome appenItemItem1 = (Matome) appenItem_item1;
						articleImgaeUrl_item1 = appenItemItem1.getImg_url();
						articleTitleStrtng_item1 = appenItemItem1.getTitle();
					} else {
						Article appenItemItem1 = (Article) appenItem_item1;
						articleImgaeUrl_item1 = appenItemItem1.getAppImageURL();
						articleTitleStrtng_item1 = appenItemItem1.getTitle();
					}
					dualViewHolder.mTitle1.setText(articleTitleStrtng_item1 + " ");
					// load the thumbnail; overlay and progress follow the loading state
					ImageLoader.getInstance().displayImage(articleImgaeUrl_item1, dualViewHolder.mParrallelImage1, CommonUtil.getOptionImageLoader(), new ImageLoadingListener() {

						public void onLoadingStarted(String imageUri, View view) {
							dualViewHolder.viewTransparent1.setVisibility(View.VISIBLE);
							dualViewHolder.progressBar1.setVisibility(View.VISIBLE);
						}

						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							dualViewHolder.viewTransparent1.setVisibility(View.GONE);
							dualViewHolder.progressBar1.setVisibility(View.GONE);
							dualViewHolder.mParrallelImageBackground1.setVisibility(View.INVISIBLE);
						}

						public void onLoadingCancelled(String imageUri, View view) {

						}

						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							dualViewHolder.viewTransparent1.setVisibility(View.GONE);
							dualViewHolder.progressBar1.setVisibility(View.GONE);
						}
					});

					if (mTypeArticle == 11) {
						final Matome appenItemItem1 = (Matome) appenItem_item1;
						dualViewHolder.mTitle1.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								onClickMatomeItem(appenItemItem1);
							}
						});
						dualViewHolder.mParrallelImage1.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								onClickMatomeItem(appenItemItem1);
							}
						});
						dualViewHolder.mParrallelImageBackground1.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								onClickMatomeItem(appenItemItem1);
							}
						});
					} else {
						final Article appenItemItem1 = (Article) appenItem_item1;
						dualViewHolder.mTitle1.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								onClickItem(appenItemItem1, positionItemLeft);
							}
						});
						dualViewHolder.mParrallelImage1.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								onClickItem(appenItemItem1, positionItemLeft);
							}
						});
						dualViewHolder.mParrallelImageBackground1.setOnClickListener(new View.OnClickListener() {

							public void onClick(View v) {
								onClickItem(appenItemItem1, positionItemLeft);
							}
						});
					}
				}

			}
			break;
		case MODE_LOADMORE_TYPE:
			final LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) item.getTag();
			// The normal state shows the tappable text; any other value, such as
			// StateLoadMorePressed, swaps it for the spinner.
			if (mStateLoadMore == StateLoadMoreNormal) {
				loadMoreViewHolder.textViewLoadMore.setVisibility(View.VISIBLE);
				loadMoreViewHolder.textViewLoadMore.setBackgroundResource(R.color.color13);
				loadMoreViewHolder.progressBar.setVisibility(View.GONE);
			} else {
				loadMoreViewHolder.textViewLoadMore.setVisibility(View.GONE);
				loadMoreViewHolder.textViewLoadMore.setBackgroundResource(R.color.color13);
				loadMoreViewHolder.progressBar.setVisibility(View.VISIBLE);
			}

			break;
		case MODE_PARALLAX_TYPE:
			// The best-today curation block: its title and its first three articles.
			ParallaxViewHolder parallaxHolder = (ParallaxViewHolder) item.getTag();
			parallaxHolder.parallaxTitle.setText(mMatomeTitleStr);
			View[] slots = { parallaxHolder.view1, parallaxHolder.view2, parallaxHolder.view3 };
			TextView[] slotTitles = { parallaxHolder.textView1, parallaxHolder.textView2, parallaxHolder.textView3 };
			String[] slotUrls = new String[3];
			for (int i = 0; i < slots.length; i++) {
				// A slot with no article becomes INVISIBLE, keeping its space so the other slots
				// stay in place. Its URL stays null, so no image load starts for it.
				final Article matomeArticle = i < mMatomeParallaxList.size() ? mMatomeParallaxList.get(i) : null;
				slots[i].setVisibility(matomeArticle == null ? View.INVISIBLE : View.VISIBLE);
				if (matomeArticle != null) {
					final int matomePosition = i;
					slotUrls[i] = matomeArticle.getAppImageURL();
					slotTitles[i].setText(matomeArticle.getTitle());
					slots[i].setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							onClickItemMatomeParallax(matomeArticle, matomePosition);
						}
					});
				}
			}
			modeParallaxLoadImage(parallaxHolder, slotUrls[0], slotUrls[1], slotUrls[2]);
			break;
		case MODE_HEADER_YESTERDAY:
			break;
		case MODE_NOTIFICATION_AREA:
			break;
		default:
			break;
		}

		return item;
	}

	/**
	 * Holds the child views of a two-item row, found once when the row is inflated and reused on
	 * every bind.
	 */
	public static final class DualViewHolder {
		public ImageView mParrallelImage1;
		public ImageView mParrallelImage2;
		public TextView mTitle1;
		public TextView mTitle2;
		public View viewTransparent1;
		public View viewTransparent2;
		public ProgressBar progressBar1, progressBar2;
		public ImageView mParrallelImageBackground1;
		public ImageView mParrallelImageBackground2;
		final FeedAdapter adapter;

		public DualViewHolder(FeedAdapter adapter) {
			this.adapter = adapter;
		}
	}

	/**
	 * Holds the child views of a single-item header row, including layoutRoot, which getView
	 * collapses when the row has no item.
	 */
	public static final class HeaderViewHolder {
		public ImageView mParrallelImage;
		public TextView mTitle;
		public View viewTransparent;
		public ProgressBar progressBar;
		public ImageView mParrallelImageBackground;
		public View layoutRoot;
		final FeedAdapter adapter;

		public HeaderViewHolder(FeedAdapter adapter) {
			this.adapter = adapter;
		}
	}

	/**
	 * Holds the text and spinner of the load-more row, toggled by mStateLoadMore.
	 */
	public static final class LoadMoreViewHolder {
		public TextView textViewLoadMore;
		public ProgressBar progressBar;
		final FeedAdapter adapter;

		public LoadMoreViewHolder(FeedAdapter adapter) {
			this.adapter = adapter;
		}
	}

	/**
	 * Holds the curated block's title and its three slot layouts, with each slot's image,
	 * background, title and spinner.
	 */
	public static final class ParallaxViewHolder {
		public ImageView image1, image2, image3;
		public ImageView imageBackground1, imageBackground2, imageBackground3;
		public TextView textView1, textView2, textView3;
		public ImageView imageParallax;
		public ProgressBar progressBar1, progressBar2, progressBar3;
		public View view1, view2, view3;
		public TextView parallaxTitle;
		public View layoutRoot;
		final FeedAdapter adapter;

		public ParallaxViewHolder(FeedAdapter adapter) {
			this.adapter = adapter;
		}
	}

	public ArrayList<Matome> getValuesMatome() {
		// Returns the adapter's own list, not a copy, so changes made through it do not trigger
		// notifyDataSetChanged. A null field yields a new empty list, not stored.
		return mMatomeListServices == null ? new ArrayList<Matome>() : mMatomeListServices;
	}

	public ArrayList<Article> getValuesArticle() {
		// Same as getValuesMatome, but for the Article list; getLastIdInArticle relies on it never
		// returning null.
		return mArticleLists == null ? new ArrayList<Article>() : mArticleLists;
	}

	/**
	 * Remove value in list
	 */
	public void removeAllDataArticle() {
		if (mArticleLists != null) {
			// A fresh list replaces the old one, so lists returned earlier by getValuesArticle
			// keep their items. No redraw is requested, and a null field stays null.
			mArticleLists = new ArrayList<Article>();
		}
	}

	/**
	 * Mode image display
	 * 
	 * @param parallaxViewHolder
	 * @param url1
	 * @param url2
	 * @param url3
	 */
	public void modeParallaxLoadImage(final ParallaxViewHolder parallaxViewHolder, final String url1, final String url2, final String url3) {
		// Each slot loads only when its URL is non-null; a null URL leaves that slot as it was.
		if (url1 != null)
			ImageLoader.getInstance().displayImage(url1, parallaxViewHolder.image1, CommonUtil.getOptionImageLoaderForCircularImageView(), new ImageLoadingListener() {

				// Only slot 1 shows its background when loading starts and logs the URL on
				// failure. Slots 2 and 3 only toggle their spinner here.
				public void onLoadingStarted(String imageUri, View view) {
					parallaxViewHolder.progressBar1.setVisibility(View.VISIBLE);
					parallaxViewHolder.imageBackground1.setVisibility(View.VISIBLE);
				}

				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					LogUtils.logE("onLoadingFailed", url1 + " failure");
					// Failure hides the spinner and the background, leaving the slot's title in
					// place.
					parallaxViewHolder.progressBar1.setVisibility(View.GONE);
					parallaxViewHolder.imageBackground1.setVisibility(View.GONE);
				}

				public void onLoadingCancelled(String imageUri, View view) {

				}

				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					parallaxViewHolder.progressBar1.setVisibility(View.GONE);
				}
			});
		if (url2 != null)
			ImageLoader.getInstance().displayImage(url2, parallaxViewHolder.image2, CommonUtil.getOptionImageLoaderForCircularImageView(), new ImageLoadingListener() {

				public void onLoadingStarted(String imageUri, View view) {
					parallaxViewHolder.progressBar2.setVisibility(View.VISIBLE);
				}

				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					parallaxViewHolder.progressBar2.setVisibility(View.GONE);
					parallaxViewHolder.imageBackground2.setVisibility(View.GONE);
				}

				public void onLoadingCancelled(String imageUri, View view) {

				}

				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					parallaxViewHolder.progressBar2.setVisibility(View.GONE);
				}
			});
		if (url3 != null)
			ImageLoader.getInstance().displayImage(url3, parallaxViewHolder.image3, CommonUtil.getOptionImageLoaderForCircularImageView(), new ImageLoadingListener() {

				public void onLoadingStarted(String imageUri, View view) {
					parallaxViewHolder.progressBar3.setVisibility(View.VISIBLE);
				}

				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					parallaxViewHolder.progressBar3.setVisibility(View.GONE);
					parallaxViewHolder.imageBackground3.setVisibility(View.GONE);
				}

				public void onLoadingCancelled(String imageUri, View view) {

				}

				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					parallaxViewHolder.progressBar3.setVisibility(View.GONE);
				}

			});
	}

	/**
	 * remove loadmorebutton
	 */
	public void invisibleLoadMoreView() {
		// Dropping the footer shrinks getCount by one. For example, with 6 articles the count goes
		// from 5 to 4, and no row is typed MODE_LOADMORE_TYPE.
		mFooterNumberCount = 0;
		notifyDataSetChanged();
	}

	public String getMatomeStringTitle() {
		// Returns the title set by the five-argument constructor, or an empty string.
		return mMatomeTitleStr;
	}

	public ArrayList<Article> getMatomeParallaxList() {
		// A null list, from the first two constructors, yields a new empty list; otherwise the
		// adapter's own list is returned.
		return mMatomeParallaxList == null ? new ArrayList<Article>() : mMatomeParallaxList;
	}
}
