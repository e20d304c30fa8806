package jp.trilltrill.newsfeed;

/** The news feed's R.style under the name its code uses. */
public final class StyleRes {

    public static final int ErrorDialogTheme = R.style.ErrorDialogTheme;
    public static final int TrillDialog = R.style.TrillDialog;
    public static final int Trill_Report = R.style.Trill_Report;

    private StyleRes() {
    }
}
