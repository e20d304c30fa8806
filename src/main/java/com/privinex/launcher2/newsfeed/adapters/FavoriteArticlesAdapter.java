/*
 * Shows a list of favorite Article objects, optionally followed by one load-more footer row,
 * without using CursorAdapter's cursor. enableFooterView and disableFooterView set a footer count
 * of 0 or 1 and refresh the list. getCount and getItemViewType derive from that count, so with the
 * footer on, the last position becomes the footer type. getView inflates the layout that matches
 * each position's type. It binds only article rows, setting the title and starting an asynchronous
 * image load whose callbacks toggle a red frame, a spinner and a transparent overlay.
 */
package com.privinex.launcher2.newsfeed.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privinex.launcher2.newsfeed.models.Article;
import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import jp.trilltrill.newsfeed.R;

public class FavoriteArticlesAdapter extends CursorAdapter {

	private List<Article> mDataSource;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Either 0 or 1, added to the article count in getCount and checked in getItemViewType.
	 */
	private int mNumberFooterView = 0;
	/**
	 * View-type ids must lie in the range 0 to getViewTypeCount() - 1, which here means 0 and 1.
	 */
	private static final int TypeLoadMore = 1;
	private static final int TypeNormal = 0;

	static class ViewHolder {
		public ImageView image;
		public TextView title;
		public View backgroundImage;
		public ProgressBar progressBar;
		public View viewTransparent;
	}

	public FavoriteArticlesAdapter(List<Article> dataSource, Context context) {
		super(context, null, false);
		mContext = context;
		mDataSource = dataSource;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * notifyDataSetChanged makes the list re-query getCount, so the extra footer row appears at
	 * once.
	 */
	public void enableFooterView() {
		mNumberFooterView = 1;
		notifyDataSetChanged();
	}
	
	public void disableFooterView() {
		mNumberFooterView = 0;
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return mDataSource.size() + mNumberFooterView;
	}


	@Override
	public int getItemViewType(int position) {
		// For example, with 5 articles and the footer on, getCount is 6, so position 5 is
		// load-more and positions 0 to 4 are normal.
		if(position == getCount() - 1 && mNumberFooterView == 1) {
			return TypeLoadMore;
		}
		return TypeNormal;
	}
	
	@Override
	public Article getItem(int position) {

		// Valid only for article positions; getView calls this only for normal rows, never for the
		// footer position.
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		return null;
	}

	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		// The list recycles views per view type, so a non-null convertView already has this type's
		// layout. The footer layout carries no holder.
		if (convertView == null) {
			switch (viewType) {
			case TypeNormal:
				convertView = mInflater.inflate(
						R.layout.trill_favorite_article_item, parent, false);
				final ViewHolder holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.favorite_image);
				// Article images are drawn at 85% opacity.
				holder.image.setAlpha(0.85f);
				holder.title = (TextView) convertView
						.findViewById(R.id.favorite_title);
				holder.backgroundImage = convertView
						.findViewById(R.id.frame_red);
				holder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				holder.viewTransparent = convertView.findViewById(R.id.feed_news_thumb_image_background_transparent);
				convertView.setTag(holder);
				break;
			case TypeLoadMore:
				convertView = mInflater.inflate(R.layout.trill_load_more_footer, parent, false);
				break;
			}
		}

		// Footer rows need no binding and are returned exactly as inflated.
		switch (viewType) {
		case TypeNormal:
			final ViewHolder tag = (ViewHolder) convertView
					.getTag();
			Article item = getItem(position);

			ImageLoader.getInstance().displayImage(item.getAppImageURL(),
					tag.image, CommonUtil.getOptionImageLoader(),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// While loading, the image is hidden behind the red frame, spinner and
							// overlay.
							view.setVisibility(View.INVISIBLE);
							tag.backgroundImage.setVisibility(View.VISIBLE);
							tag.progressBar.setVisibility(View.VISIBLE);
							tag.viewTransparent.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// On failure, the frame, spinner and overlay are removed and the image
							// view is shown again.
							tag.backgroundImage.setVisibility(View.GONE);
							tag.progressBar.setVisibility(View.GONE);
							tag.image.setVisibility(View.VISIBLE);
							tag.viewTransparent.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// On success, only the spinner and overlay go; the red frame stays
							// behind the now-visible image.
							view.setVisibility(View.VISIBLE);
							tag.progressBar.setVisibility(View.GONE);
							tag.backgroundImage.setVisibility(View.VISIBLE);
							tag.viewTransparent.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							// On cancel, the spinner goes but the frame and overlay stay over the
							// visible image view.
							tag.progressBar.setVisibility(View.GONE);
							view.setVisibility(View.VISIBLE);
							tag.backgroundImage.setVisibility(View.VISIBLE);
							tag.viewTransparent.setVisibility(View.VISIBLE);
						}

					});
			tag.title.setText(item.getTitle());
			break;
		}

		return convertView;
	}

}
