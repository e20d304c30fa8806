package jp.trilltrill.newsfeed;

/** The news feed's R.xml under the name its code uses. */
public final class XmlRes {

    public static final int trill_general_settings = R.xml.trill_general_settings;
    public static final int trill_report_settings = R.xml.trill_report_settings;

    private XmlRes() {
    }
}
