package jp.trilltrill.newsfeed;

/** The news feed's R.dimen under the name its code uses. */
public final class DimenRes {

    public static final int detail_content_logo_margin_bottom = R.dimen.detail_content_logo_margin_bottom;
    public static final int detail_title_image_height = R.dimen.detail_title_image_height;
    public static final int detail_title_social_bar_layout_height = R.dimen.detail_title_social_bar_layout_height;
    public static final int feed_article_single_thumbnail_left_width_height = R.dimen.feed_article_single_thumbnail_left_width_height;
    public static final int feed_thumbnail_image_height = R.dimen.feed_thumbnail_image_height;
    public static final int padding_10 = R.dimen.padding_10;

    private DimenRes() {
    }
}
