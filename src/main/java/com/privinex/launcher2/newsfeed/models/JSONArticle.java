/*
 * Describes one article read from JSON through Gson, where the annotated fields take the
 * snake_case keys named in @SerializedName. Pages, media details, summary and the flags for
 * load-more, parallax, normal and yesterday-header views are filled by callers through setters.
 * Start, end, created and updated times stay as raw strings. The open time is a Date that starts
 * at a fixed default and can be replaced directly, or from a string through parseDate. toCalendar
 * turns a date string into a Calendar.
 */
package com.privinex.launcher2.newsfeed.models;

import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.Util;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JSONArticle implements Serializable {
    private static final long serialVersionUUID = -142357395794L;
    private static final String TAG = "TrillApp." + JSONArticle.class.getSimpleName();
    /**
     * Public and also reachable through getPageNo/setPageNo, so both paths change the same value.
     */
    public int mPageNo;
    private Date mOpenDateTime;
    private String mThumImageCaption;
    private boolean mIsLoadmoreView;
    private boolean mIsPrallaxView;
    private boolean mIsArticleNormal;
    private boolean mIsHeaderYesterday;
    @SerializedName("title")
    private String mTitle = "";
    @SerializedName("thumb_img_url")
    private String mThumImageURL;
    @SerializedName("app_img_url")
    private String mAppImageURL;
    @SerializedName("matome_img_url")
    private String mMatomeImageUrl;
    @SerializedName("ad_article_flag")
    private int mArticleFlag;
    @SerializedName("category_id")
    private int mCategoryId;
    private int mCategoryType;
    @SerializedName("updated_at")
    private String mUpdatedTime;
    @SerializedName("id")
    private int mId;
    private int mTagWeight;
    private int mFavoriteFlag;
    private int mTagId;
    @SerializedName("created_at")
    private String mCreatedTime;
    @SerializedName("start_date")
    private String mStartDate;
    private int mTagName;
    private String mSummary;
    private String mDescription;
    @SerializedName("end_date")
    private String mEndDate;
    private List<Pages> mPages;
    private String mMediaName;
    private String mWebUrl;
    private String mMatomeURL;
    private String mLogoURL;
    private String mMediaURL;
    private int mSnsLineNumber;
    private ArrayList<PageDescription> mPageDescriptionList;

    private int todayFlag;
    private int yesterdayFlag;

    private int matomeFlag;


    /**
     * Seeds mOpenDateTime with a fixed timestamp. The pattern quotes 'Z' as a literal, so the text
     * is read in the default time zone rather than as UTC. If parsing threw, the field would stay
     * null.
     */
    public JSONArticle() {
        SimpleDateFormat ko = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);

        try {
            mOpenDateTime = ko.parse("2014-06-04T10:00:19.000Z");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null for an empty string or for text that the JSON date format from Util cannot
     * parse, logging both success and failure. The argument must be non-null, since length() is
     * called on it first.
     */
    private Date parseDate(String strDate) {
        Date date = null;
        if (strDate.length() > 0) {
            try {
                SimpleDateFormat simpleDateFormat = Util.getJsonDateFormat();
                date = simpleDateFormat.parse(strDate);
                LogUtils.logD(TAG, "parseDate(): " + String.format("date = \"%s\", org = \"%s\"", date.toString(), strDate));
            } catch (ParseException e) {
                LogUtils.logE(TAG, "parseDate(): Exception: " + e.toString());
                date = null;
            }
        }
        return date;
    }

    /**
     * Uses the lenient Date.parse, which accepts RFC 822 style text among other forms.
     * IllegalArgumentException and any other exception both give null, and empty input returns
     * null without parsing.
     */
    private Date parseRFC822Date(String strDate) {
        Date date = null;
        if (strDate.length() > 0) {
            try {
                date = new Date(Date.parse(strDate));
            } catch (IllegalArgumentException e) {
                date = null;
                LogUtils.logE(TAG, "parseRFC822Date: Exception: date format is not a RFC822, strDate =\"" + strDate + "\"");
                LogUtils.logE(TAG, "parseRFC822Date: Exception: " + e.toString());
            } catch (Exception e) {
                date = null;
                LogUtils.logE(TAG, "parseRFC822Date: Exception: strDate = \"" + strDate + "\"");
                LogUtils.logE(TAG, "parseRFC822Date: Exception: " + e.toString());
            }
        }
        return date;
    }

    public String getAppImageURL() {
        return mAppImageURL;
    }

    public int getArticleFlag() {
        return mArticleFlag;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public int getCategoryType() {
        return mCategoryType;
    }

    public String getCreatedTime() {
        return mCreatedTime;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public int getFavoriteFlag() {
        return mFavoriteFlag;
    }

    public int getId() {
        return mId;
    }

    public String getLogoURL() {
        return mLogoURL;
    }

    public int getMatomeFlag() {

        return matomeFlag;
    }

    public String getMatomeImageUrl() {
        return mMatomeImageUrl;
    }

    public String getMatomeUrl() {
        return mMatomeURL;
    }

    public String getMediaName() {

        return mMediaName;
    }

    public String getMediaURL() {
        return mMediaURL;
    }

    public Date getOpenDateTime() {
        return mOpenDateTime;
    }

    public ArrayList<PageDescription> getPageDescriptionList() {
        return mPageDescriptionList;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public List<Pages> getPages() {
        return mPages;
    }

    public int getSnsLineNumber() {
        return mSnsLineNumber;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getThumbImageCaption() {
        return mThumImageCaption;
    }

    public String getThumbImageURL() {
        return mThumImageURL;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTodayFlag() {
        return todayFlag;
    }

    public String getUpdatedTime() {
        return mUpdatedTime;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public int getYesterdayFlag() {
        return yesterdayFlag;
    }

    public boolean isArticleNormal() {
        return mIsArticleNormal;
    }

    public boolean isHeaderYesterday() {
        return mIsHeaderYesterday;
    }

    public boolean isLoadmoreView() {
        return mIsLoadmoreView;
    }

    public boolean isPrallaxView() {
        return mIsPrallaxView;
    }

    public void setAppImageURL(String url) {
        this.mAppImageURL = url;
    }

    public void setArticleFlag(int flag) {
        this.mArticleFlag = flag;
    }

    public void setArticleNormal(boolean articleNormal) {
        this.mIsArticleNormal = articleNormal;
    }

    public void setCategoryId(int categoryId) {
        this.mCategoryId = categoryId;
    }

    public void setCategoryType(int categoryType) {
        mCategoryType = categoryType;
    }

    public void setCreatedTime(String createdTime) {
        mCreatedTime = createdTime;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setFavoriteFlag(int favoriteFlag) {
        mFavoriteFlag = favoriteFlag;
    }

    public void setHeaderYesterday(boolean headerYesterday) {
        this.mIsHeaderYesterday = headerYesterday;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setLoadmoreView(boolean loadmoreView) {
        this.mIsLoadmoreView = loadmoreView;
    }

    public void setLogoURL(String mLogoURL) {
        this.mLogoURL = mLogoURL;
    }

    public void setMatomeFlag(int matomeFlag) {
        this.matomeFlag = matomeFlag;
    }

    public void setMatomeImageUrl(String matomeImageUrl) {
        mMatomeImageUrl = matomeImageUrl;
    }

    public void setMatomeUrl(String matomeUrl) {
        mMatomeURL = matomeUrl;
    }

    public void setMediaName(String mediaName) {

        this.mMediaName = mediaName;
    }

    public void setMediaURL(String mediaURL) {
        this.mMediaURL = mediaURL;
    }

    /**
     * Goes through parseDate, so an empty or unparseable string sets the open time to null rather
     * than keeping the earlier value.
     */
    public void setOpenDateTime(String strDate) {
        mOpenDateTime = parseDate(strDate);
    }

    public void setOpenDateTime(Date openDate) {
        mOpenDateTime = openDate;
    }

    public void setPageDescription(ArrayList<PageDescription> mPageDescriptionList) {
        this.mPageDescriptionList = mPageDescriptionList;
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    public void setPages(List<Pages> pages) {
        this.mPages = pages;
    }

    public void setPrallaxView(boolean prallaxView) {
        this.mIsPrallaxView = prallaxView;
    }

    public void setSnsLineNumber(int mSnsLineNumber) {
        this.mSnsLineNumber = mSnsLineNumber;
    }

    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    public void setThumbImageCaption(String thumbImageCaption) {
        this.mThumImageCaption = thumbImageCaption;
    }

    public void setThumbImageURL(String thumbImageURL) {
        this.mThumImageURL = thumbImageURL;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }


    public void setTodayFlag(int todayFlag) {
        this.todayFlag = todayFlag;
    }

    public void setUpdatedTime(String updatedTime) {
        mUpdatedTime = updatedTime;
    }

    public void setWebUrl(String webUrl) {
        this.mWebUrl = webUrl;
    }

    public void setYesterdayFlag(int yesterdayFlag) {
        this.yesterdayFlag = yesterdayFlag;
    }

    /**
     * Parses only a leading yyyy-MM-dd, because SimpleDateFormat.parse ignores text after what it
     * matched. So "2015-03-10T09:00" gives 10 March 2015 at midnight in the default time zone. Any
     * failure, including a null string or one not starting with a date, prints the stack trace and
     * returns null.
     */
    public Calendar toCalendar(String str) {
        Calendar calendar = null;
        try {
            // This pattern is all digits and separators, so the locale only affects symbols it
            // never uses.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);
            // Calendar.getInstance uses the default time zone and locale; setTime then replaces
            // its current time entirely.
            calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(str));
        } catch (Exception e) {
            e.printStackTrace();
            calendar = null;
        }
        return calendar;
    }
}
