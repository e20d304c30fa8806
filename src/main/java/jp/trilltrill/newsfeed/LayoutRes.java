package jp.trilltrill.newsfeed;

/** The news feed's R.layout under the name its code uses. */
public final class LayoutRes {

    public static final int activity_theme_select = R.layout.activity_theme_select;
    public static final int favorite_toast_layout = R.layout.favorite_toast_layout;
    public static final int newsfeed_tutorial_page = R.layout.newsfeed_tutorial_page;
    public static final int newsfeed_tutorial_page2 = R.layout.newsfeed_tutorial_page2;
    public static final int trill_about_us = R.layout.trill_about_us;
    public static final int trill_action_bar = R.layout.trill_action_bar;
    public static final int trill_customize_action_bar = R.layout.trill_customize_action_bar;
    public static final int trill_customize_action_bar_favorite = R.layout.trill_customize_action_bar_favorite;
    public static final int trill_customize_action_bar_notification = R.layout.trill_customize_action_bar_notification;
    public static final int trill_customize_action_search = R.layout.trill_customize_action_search;
    public static final int trill_customize_actionbar_market_feed_layout = R.layout.trill_customize_actionbar_market_feed_layout;
    public static final int trill_customize_dialog = R.layout.trill_customize_dialog;
    public static final int trill_detail_article = R.layout.trill_detail_article;
    public static final int trill_detail_article_fragment = R.layout.trill_detail_article_fragment;
    public static final int trill_dialog_preference_layout = R.layout.trill_dialog_preference_layout;
    public static final int trill_dialog_setting_item = R.layout.trill_dialog_setting_item;
    public static final int trill_dialog_setting_layout = R.layout.trill_dialog_setting_layout;
    public static final int trill_error_page = R.layout.trill_error_page;
    public static final int trill_error_page_activity = R.layout.trill_error_page_activity;
    public static final int trill_error_webview_dialog = R.layout.trill_error_webview_dialog;
    public static final int trill_events_load_more = R.layout.trill_events_load_more;
    public static final int trill_favorite_article_item = R.layout.trill_favorite_article_item;
    public static final int trill_favorite_articles = R.layout.trill_favorite_articles;
    public static final int trill_favourite_layout = R.layout.trill_favourite_layout;
    public static final int trill_feed_event_header_item = R.layout.trill_feed_event_header_item;
    public static final int trill_feed_event_normal_item = R.layout.trill_feed_event_normal_item;
    public static final int trill_feed_events_thumb_item = R.layout.trill_feed_events_thumb_item;
    public static final int trill_feed_header_yesterday = R.layout.trill_feed_header_yesterday;
    public static final int trill_feed_market = R.layout.trill_feed_market;
    public static final int trill_feed_news_middle_two_item = R.layout.trill_feed_news_middle_two_item;
    public static final int trill_feed_news_thumb_item = R.layout.trill_feed_news_thumb_item;
    public static final int trill_feeds_activity = R.layout.trill_feeds_activity;
    public static final int trill_feeds_event_fragment = R.layout.trill_feeds_event_fragment;
    public static final int trill_information_layout = R.layout.trill_information_layout;
    public static final int trill_link_page = R.layout.trill_link_page;
    public static final int trill_load_more_footer = R.layout.trill_load_more_footer;
    public static final int trill_matome_activity = R.layout.trill_matome_activity;
    public static final int trill_matome_footer_layout = R.layout.trill_matome_footer_layout;
    public static final int trill_matome_thumbnail = R.layout.trill_matome_thumbnail;
    public static final int trill_media_player_activity = R.layout.trill_media_player_activity;
    public static final int trill_message_dialog = R.layout.trill_message_dialog;
    public static final int trill_notification_activity = R.layout.trill_notification_activity;
    public static final int trill_notification_area = R.layout.trill_notification_area;
    public static final int trill_notification_content_item = R.layout.trill_notification_content_item;
    public static final int trill_notification_title_item = R.layout.trill_notification_title_item;
    public static final int trill_rating = R.layout.trill_rating;
    public static final int trill_search_layout = R.layout.trill_search_layout;
    public static final int trill_settings_layout = R.layout.trill_settings_layout;
    public static final int trill_simple_list_item = R.layout.trill_simple_list_item;
    public static final int trill_view_parallax = R.layout.trill_view_parallax;
    public static final int trill_youtube_player_activity = R.layout.trill_youtube_player_activity;
    public static final int trilll_feed_viewpager_fragment = R.layout.trilll_feed_viewpager_fragment;

    private LayoutRes() {
    }
}
