package jp.trilltrill.newsfeed;

/** The news feed's R.color under the name its code uses. */
public final class ColorRes {

    public static final int color01_opacity = R.color.color01_opacity;
    public static final int color02 = R.color.color02;
    public static final int color02_opacity = R.color.color02_opacity;
    public static final int color05 = R.color.color05;
    public static final int color06 = R.color.color06;
    public static final int color07 = R.color.color07;
    public static final int color08 = R.color.color08;
    public static final int color09 = R.color.color09;
    public static final int color13 = R.color.color13;
    public static final int color14 = R.color.color14;
    public static final int color_holiday = R.color.color_holiday;
    public static final int color_white = R.color.color_white;
    public static final int light_gray = R.color.light_gray;
    public static final int theme_black_tabstrip_indicator_color = R.color.theme_black_tabstrip_indicator_color;
    public static final int theme_black_tabstrip_tabbg_color = R.color.theme_black_tabstrip_tabbg_color;
    public static final int theme_default_tabstrip_indicator_color = R.color.theme_default_tabstrip_indicator_color;
    public static final int theme_flower_tabstrip_indicator_color = R.color.theme_flower_tabstrip_indicator_color;

    private ColorRes() {
    }
}
