/*
 * Backs a list of favourite articles from a plain List rather than a cursor. getCount adds one
 * optional footer row to the list size, getItemViewType marks that last row as the load-more
 * footer, and getView inflates and fills either an article row or the footer. Callers switch the
 * footer with enableFooterView and disableFooterView, and each of these redraws the list. Article
 * rows show the title at once and load the thumbnail through the shared ImageLoader, whose
 * callbacks toggle a progress bar and overlay views kept in a per-row ViewHolder.
 */
package com.privinex.launcher2.newsfeed.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FavoriteArticlesAdapterV2 extends CursorAdapter {
    /**
     * Backing list read by getCount and getItem. The constructor keeps the list it is given, so
     * changes made to that list show up after notifyDataSetChanged.
     */
    private List<Article> mDataSource;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * View type ids returned by getItemViewType. Android requires them to lie in 0 to
     * getViewTypeCount()-1, so 0 and 1 fit the count of 2.
     */
    private static  final int TypeNormal = 0;
    private static  final int TypeLoadMore = 1;
    /**
     * Either 0 or 1, as set by the two toggles below. It is added to the list size in getCount and
     * decides whether the last position is the footer.
     */
    private int mNumberFooterView = 0;

    /**
     * Hides the footer row and redraws, so getCount drops by one.
     */
    public void disableFooterView() {
        mNumberFooterView = 0;
        this.notifyDataSetChanged();
    }

    public void enableFooterView() {
        mNumberFooterView = 1;
        this.notifyDataSetChanged();
    }

    public FavoriteArticlesAdapterV2(List<Article> dataSource, Context context) {
        // Passes a null cursor with auto-requery off. Rows come from mDataSource and are built by
        // the overridden getView, not from a cursor.
        super(context, null, false);
        mContext = context;
        mDataSource = dataSource;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Article getItem(int position) {
        // Valid only for positions below mDataSource.size(). The footer position has no article,
        // and getView never asks for it because that position has type TypeLoadMore.
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the child views of one article row and is stored as the row's tag, so a recycled row
     * skips the findViewById lookups.
     */
    static class ViewHolder {
        public ImageView image;
        public TextView title;
        public View backgroundImage;
        public ProgressBar progressBar;
        public View viewTransparent;
    }

    /**
     * There are two layouts, article row and footer, so the list hands getView a recycled view
     * only for rows of the same type.
     */
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Left empty because getView is overridden and does its own inflating and binding, so its path
     * never reaches this cursor hook or newView below.
     */
    @Override
    public void bindView(View convertView, Context arg1, Cursor cursor) {

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        // Example: 10 articles with the footer on give 11 rows, with positions 0 to 9 for articles
        // and 10 for the footer.
        return mDataSource.size() + mNumberFooterView;
    }


    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, and only while the footer is enabled. With the
        // footer off, the last position is an ordinary article.
        if(position == getCount() - 1 && mNumberFooterView == 1){
            return TypeLoadMore;
        }
        else {
            return TypeNormal;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currentView = convertView;
        int type = getItemViewType(position);
        // Inflate only when there is no recycled view. Because there are two view types, a
        // recycled convertView already has the layout for this type.
        if (currentView == null) {
            switch (type) {
                case TypeNormal:
                    currentView = mInflater.inflate(
                            R.layout.trill_favorite_article_item, parent, false);
                    ViewHolder holder = new ViewHolder();
                    holder.image = (ImageView) currentView
                            .findViewById(R.id.favorite_image);
                    // Set once when the row is created. Binding never changes the alpha, so it
                    // also holds for reused rows.
                    holder.image.setAlpha(0.85f);
                    holder.title = (TextView) currentView
                            .findViewById(R.id.favorite_title);
                    holder.backgroundImage = currentView
                            .findViewById(R.id.frame_red);
                    holder.progressBar = (ProgressBar) currentView.findViewById(R.id.progressBar);
                    holder.viewTransparent = currentView.findViewById(R.id.feed_news_thumb_image_background_transparent);
                    currentView.setTag(holder);
                    break;
                case TypeLoadMore:
                    currentView = mInflater.inflate(R.layout.trill_load_more_footer, parent, false);
                    break;
            }
        }

        switch (type) {
            case TypeNormal:
                final ViewHolder holder = (ViewHolder) currentView.getTag();
                final Article currentArticle = this.getItem(position);
                // The listener captures this row's holder, so each callback updates the views of
                // the row that made the request.
                ImageLoader.getInstance().displayImage(currentArticle.getAppImageURL(), holder.image, CommonUtil.getOptionImageLoader(),
                        new ImageLoadingListener(){
                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {
                                holder.progressBar.setVisibility(View.GONE);
                                view.setVisibility(View.VISIBLE);
                                holder.backgroundImage.setVisibility(View.VISIBLE);
                                holder.viewTransparent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                view.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.backgroundImage.setVisibility(View.VISIBLE);
                                // Only a completed load hides the transparent overlay while
                                // keeping the frame. A cancelled load leaves the overlay visible,
                                // and a failed one hides both the frame and the overlay.
                                holder.viewTransparent.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                                holder.backgroundImage.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.image.setVisibility(View.VISIBLE);
                                holder.viewTransparent.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {
                                // INVISIBLE keeps the image's space in the layout while the
                                // progress bar, frame and overlay are shown.
                                view.setVisibility(View.INVISIBLE);
                                holder.backgroundImage.setVisibility(View.VISIBLE);
                                holder.progressBar.setVisibility(View.VISIBLE);
                                holder.viewTransparent.setVisibility(View.VISIBLE);
                            }
                        });

                // The title is set straight away and does not wait for the image load.
                holder.title.setText(currentArticle.getTitle());
                break;
        }
        // Footer rows get no binding, so the inflated footer layout is returned as it is.
        return currentView;
    }
}
