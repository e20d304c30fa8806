package jp.trilltrill.newsfeed;

/** The news feed's R.string under the name its code uses. */
public final class StringRes {

    public static final int app_page_title = R.string.app_page_title;
    public static final int beauty_page_title = R.string.beauty_page_title;
    public static final int buzz_page_title = R.string.buzz_page_title;
    public static final int clear_cache_finish = R.string.clear_cache_finish;
    public static final int coach_mark_main_message = R.string.coach_mark_main_message;
    public static final int detail_favorite_add = R.string.detail_favorite_add;
    public static final int detail_favorite_remove = R.string.detail_favorite_remove;
    public static final int diet_page_title = R.string.diet_page_title;
    public static final int entertainment_page_title = R.string.entertainment_page_title;
    public static final int error_page_message = R.string.error_page_message;
    public static final int error_player = R.string.error_player;
    public static final int event_page_title = R.string.event_page_title;
    public static final int fashion_page_title = R.string.fashion_page_title;
    public static final int header_comming_soon = R.string.header_comming_soon;
    public static final int header_held = R.string.header_held;
    public static final int hotest_page_title = R.string.hotest_page_title;
    public static final int hour = R.string.hour;
    public static final int info_title_license = R.string.info_title_license;
    public static final int info_title_privacy_policy = R.string.info_title_privacy_policy;
    public static final int info_title_trill_related_info = R.string.info_title_trill_related_info;
    public static final int info_title_usage_rule = R.string.info_title_usage_rule;
    public static final int lifestyle_page_title = R.string.lifestyle_page_title;
    public static final int line_not_install = R.string.line_not_install;
    public static final int love_page_title = R.string.love_page_title;
    public static final int matome_page_title = R.string.matome_page_title;
    public static final int month = R.string.month;
    public static final int navdrawer_favourite_title = R.string.navdrawer_favourite_title;
    public static final int navdrawer_information_title = R.string.navdrawer_information_title;
    public static final int navdrawer_notification_title = R.string.navdrawer_notification_title;
    public static final int navdrawer_settings_title = R.string.navdrawer_settings_title;
    public static final int news_api_host = R.string.news_api_host;
    public static final int newsui_web_host = R.string.newsui_web_host;
    public static final int report_off_value = R.string.report_off_value;
    public static final int search_title_no_result = R.string.search_title_no_result;
    public static final int setting_time_am_sub_title_dialog = R.string.setting_time_am_sub_title_dialog;
    public static final int setting_time_am_title_dialog = R.string.setting_time_am_title_dialog;
    public static final int setting_time_pm_sub_title_dialog = R.string.setting_time_pm_sub_title_dialog;
    public static final int setting_time_pm_title_dialog = R.string.setting_time_pm_title_dialog;
    public static final int setting_title_alarm = R.string.setting_title_alarm;
    public static final int share_chooser_text = R.string.share_chooser_text;
    public static final int share_download_app = R.string.share_download_app;
    public static final int share_download_app_link = R.string.share_download_app_link;
    public static final int share_title_null = R.string.share_title_null;
    public static final int sort_link_download_app_gg = R.string.sort_link_download_app_gg;
    public static final int yahoo_beauty = R.string.yahoo_beauty;
    public static final int year = R.string.year;

    private StringRes() {
    }
}
