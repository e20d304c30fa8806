/*
 * Holds one event as parsed from JSON through Gson: id, article id, title, three image URLs, and
 * start and end dates kept as raw strings. Event's constructor takes this object and turns those
 * strings into Dates. The open date starts from a fixed value set in the constructor. It can be
 * replaced directly, or from a string through parseDate.
 */
package com.privinex.launcher2.newsfeed.models;

import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.Util;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JSONEvent implements Serializable {

    private static final long versionSerialUID = -3752035734L;
    // Log tag.
    private static final String TAG = "TrillApp." + JSONEvent.class.getSimpleName();
    @SerializedName("id")
    private int mId;
    @SerializedName("thumb_img_url")
    private String mThumImageURL = null;
    @SerializedName("app_img_url")
    private String mAppImageURL;
    @SerializedName("matome_img_url")
    private String mMatomeImageURL;
    @SerializedName("title")
    private String mTitle = null;
    /**
     * Mapped from a JSON key spelled like the field itself, unlike the snake_case keys around it.
     */
    @SerializedName("mOpenDate")
    private Date mOpenDate;
    @SerializedName("start_date")
    private String mStartDate;
    @SerializedName("end_date")
    private String mEndDate;
    private int mCategoryId;
    private int mCategoryType;
    private int mFavouriteFlag;
    @SerializedName("article_id")
    private int mArticleId;
    @Expose
    private int mPage = 0;

    /**
     * Seeds mOpenDate by parsing a fixed string with a date-only pattern; if parsing throws, the
     * stack trace is printed and mOpenDate stays null.
     */
    public JSONEvent() {
        SimpleDateFormat ko = new SimpleDateFormat("yyyy-MM-dd");

        try {
            mOpenDate = ko.parse("0000-00-00'T'00:00:00.000'Z'");
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for empty or unparseable text, using Util's JSON date format. A null argument
     * throws from length() before any parsing.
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
     * Catches only IllegalArgumentException from Date.parse, so any other runtime exception
     * reaches the caller; empty input returns null.
     */
    private Date parseRFC822(String strDate) {
        Date date = null;
        if (strDate.length() > 0) {
            try {
                date = new Date(Date.parse(strDate));
            } catch (IllegalArgumentException e) {
                date = null;
                LogUtils.logE(TAG, "parseRFC822Date: Exception: date format is not a RFC822, strDate = \"" + strDate + "\"");
                LogUtils.logE(TAG, "parseRFC822Date: Exception: " + e.toString());
            }
        }
        return date;
    }

    public String getAppImageURL() {
        return mAppImageURL;
    }

    public int getArticleId() {
        return mArticleId;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public int getCategoryType() {
        return mCategoryType;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public int getFavouriteFlag() {
        return mFavouriteFlag;
    }

    public int getId() {
        return mId;
    }

    public String getMatomeImageURL() {
        return mMatomeImageURL;
    }

    public Date getOpenDate() {
        return mOpenDate;
    }

    public int getPage() {
        return mPage;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getThumImageURL() {
        return mThumImageURL;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setAppImageURL(String mAppImageURL) {
        this.mAppImageURL = mAppImageURL;
    }

    public void setArticleId(int articleId) {
        this.mArticleId = articleId;
    }

    public void setCategoryId(int categoryId) {
        this.mCategoryId = categoryId;
    }

    public void setCategoryType(int categoryType) {
        this.mCategoryType = categoryType;
    }

    public void setEndDate(String mEndDate) {
        this.mEndDate = mEndDate;
    }

    public void setFavouriteFlag(int mFavouriteFlag) {
        this.mFavouriteFlag = mFavouriteFlag;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setMatomeImageURL(String mMatomeImageURL) {
        this.mMatomeImageURL = mMatomeImageURL;
    }

    /**
     * An empty or unparseable string sets the open date to null instead of keeping the earlier
     * value.
     */
    public void setOpenDate(String strDate) {
        mOpenDate = parseDate(strDate);
    }

    public void setOpenDate(Date openDate) {
        mOpenDate = openDate;
    }

    public void setPage(int pageNo) {
        mPage = pageNo;
    }

    public void setStartDate(String mStartDate) {
        this.mStartDate = mStartDate;
    }

    public void setThumImageURL(String mThumImageURL) {
        this.mThumImageURL = mThumImageURL;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
