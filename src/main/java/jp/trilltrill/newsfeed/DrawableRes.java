package jp.trilltrill.newsfeed;

/** The news feed's R.drawable under the name its code uses. */
public final class DrawableRes {

    public static final int actionbar_button_theme_black_selector = R.drawable.actionbar_button_theme_black_selector;
    public static final int actionbar_button_theme_check_selector = R.drawable.actionbar_button_theme_check_selector;
    public static final int actionbar_button_theme_flower_selector = R.drawable.actionbar_button_theme_flower_selector;
    public static final int actionbar_button_theme_nocheck_selector = R.drawable.actionbar_button_theme_nocheck_selector;
    public static final int actionbar_button_theme_selector = R.drawable.actionbar_button_theme_selector;
    public static final int actionbar_button_x_black_selector = R.drawable.actionbar_button_x_black_selector;
    public static final int actionbar_button_x_flower_selector = R.drawable.actionbar_button_x_flower_selector;
    public static final int actionbar_button_x_selector = R.drawable.actionbar_button_x_selector;
    public static final int cal_fri = R.drawable.cal_fri;
    public static final int cal_fri_holiday = R.drawable.cal_fri_holiday;
    public static final int cal_mon = R.drawable.cal_mon;
    public static final int cal_mon_holiday = R.drawable.cal_mon_holiday;
    public static final int cal_sat = R.drawable.cal_sat;
    public static final int cal_sat_holiday = R.drawable.cal_sat_holiday;
    public static final int cal_sun = R.drawable.cal_sun;
    public static final int cal_thu = R.drawable.cal_thu;
    public static final int cal_thu_holiday = R.drawable.cal_thu_holiday;
    public static final int cal_tue = R.drawable.cal_tue;
    public static final int cal_tue_holiday = R.drawable.cal_tue_holiday;
    public static final int cal_wed = R.drawable.cal_wed;
    public static final int cal_wed_holiday = R.drawable.cal_wed_holiday;
    public static final int ic_action_back = R.drawable.ic_action_back;
    public static final int icon_back_off = R.drawable.icon_back_off;
    public static final int icon_back_on = R.drawable.icon_back_on;
    public static final int icon_close_white = R.drawable.icon_close_white;
    public static final int icon_pause = R.drawable.icon_pause;
    public static final int icon_play = R.drawable.icon_play;
    public static final int icon_prev_off = R.drawable.icon_prev_off;
    public static final int icon_prev_on = R.drawable.icon_prev_on;
    public static final int icon_refresh_off = R.drawable.icon_refresh_off;
    public static final int icon_refresh_on = R.drawable.icon_refresh_on;
    public static final int icon_share_on = R.drawable.icon_share_on;
    public static final int icon_stop_on = R.drawable.icon_stop_on;
    public static final int instruction_all = R.drawable.instruction_all;
    public static final int item_click_state = R.drawable.item_click_state;
    public static final int item_event_seven_day = R.drawable.item_event_seven_day;
    public static final int newsfeed_logo_black = R.drawable.newsfeed_logo_black;
    public static final int newsfeed_logo_default = R.drawable.newsfeed_logo_default;
    public static final int newsfeed_logo_flower = R.drawable.newsfeed_logo_flower;
    public static final int theme_flower_header_repeat_bg = R.drawable.theme_flower_header_repeat_bg;
    public static final int trill_background_action_bar = R.drawable.trill_background_action_bar;
    public static final int trill_background_image_loading_empty = R.drawable.trill_background_image_loading_empty;
    public static final int trill_background_image_loading_failure = R.drawable.trill_background_image_loading_failure;
    public static final int trill_transparent_action_bar = R.drawable.trill_transparent_action_bar;
    public static final int white_drawer_selector = R.drawable.white_drawer_selector;

    private DrawableRes() {
    }
}
