package jp.trilltrill.newsfeed;

/** The news feed's R.anim under the name its code uses. */
public final class AnimRes {

    public static final int fade_out = R.anim.fade_out;
    public static final int keep_screen = R.anim.keep_screen;
    public static final int screen_pull_out = R.anim.screen_pull_out;
    public static final int setting_activity_fade_in = R.anim.setting_activity_fade_in;
    public static final int setting_activity_fade_out = R.anim.setting_activity_fade_out;
    public static final int trill_menu_image_animation = R.anim.trill_menu_image_animation;

    private AnimRes() {
    }
}
