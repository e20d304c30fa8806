/*
 * Holds one news-feed event for display. It is built from a parsed JSONEvent or restored from a
 * Parcel, and it carries list-layout flags (section, load-more, header, special day, week,
 * coamark) that callers set after creation. The JSONEvent constructor turns the string start and
 * end dates into Dates and resets the favourite and read flags. writeToParcel and the private
 * Parcel constructor must handle the same fields in the same order, with a null date written as
 * -1. getDefineGuid is a static helper that builds an identifier string from two URLs.
 */
package com.privinex.launcher2.newsfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.privinex.launcher2.newsfeed.utils.Util;

import java.util.Date;

public class Event implements Parcelable {

    /**
     * Named values for the int kept in mTag; setTag itself accepts any int.
     */
    public static final int TagNow = 1;
    public static final int TagFuture = 2;
    /**
     * Rebuilds an Event through the private Parcel constructor, so any field added to
     * writeToParcel must also be read there at the same position.
     */
    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel parcel) {
            return new Event(parcel);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
    // Log tag.
    private static final String TAG = "TrillApp." + Event.class.getSimpleName();
    private int mTag;
    private int mId;
    private int mArticleId;
    private Date mStartDate;
    private Date mEndDate;
    private String mThumbImageURL = null;
    private String mAppImageURL = null;
    private String mMatomeImageURL = null;
    private String mTitle = null;
    private int mFavourite;
    /**
     * mReadFlag, guid and mNewEventFlag have no getters or setters in this class; they are only
     * carried through the Parcel.
     */
    private int mReadFlag;
    private String guid;
    private int mNewEventFlag;
    private boolean mIsSection;
    private boolean mIsLoadMore;
    private boolean mIsShowHeader;
    private boolean mIsSpecialDay;
    private boolean mIsWeekEvent;
    private boolean mIsShowCoamark;
    private int mPage;
    /**
     * mStatus (getmStatus/setmStatus) and status (getStatus/setStatus) are two separate values,
     * and both are written to the Parcel.
     */
    private int mStatus;

    private boolean isHoliday;

    private int status;

    public Event() {

    }

    /**
     * The start date first takes the JSON open date and is replaced only when the start_date
     * string is non-null; the end date stays null unless end_date is present. Tag, guid and the
     * layout flags keep their defaults.
     */
    public Event(JSONEvent event) {

        this.mId = event.getId();
        this.mArticleId = event.getArticleId();
        this.mTitle = event.getTitle();
        this.mThumbImageURL = event.getThumImageURL();
        mStartDate = event.getOpenDate();
        if (event.getStartDate() != null) {
            mStartDate = Util.parseDateNew(event.getStartDate());
        }
        if (event.getEndDate() != null) {
            mEndDate = Util.parseDateNew(event.getEndDate());
        }
        this.mAppImageURL = event.getAppImageURL();
        this.mMatomeImageURL = event.getMatomeImageURL();
        // Favourite and read flags always start at 0 here, whatever the JSON carried.
        this.mFavourite = 0;
        this.mReadFlag = 0;
        this.mPage = event.getPage();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any shift on either side
     * misaligns every later field.
     */
    private Event(Parcel parcel) {
        mTag = parcel.readInt();
        mId = parcel.readInt();
        mArticleId = parcel.readInt();
        long longValue = parcel.readLong();
        // -1 is the value writeToParcel writes for a null Date, so it is turned back into null.
        mStartDate = (longValue == -1) ? null : new Date(longValue);
        longValue = parcel.readLong();
        mEndDate = (longValue == -1) ? null : new Date(longValue);
        mThumbImageURL = parcel.readString();
        mAppImageURL = parcel.readString();
        mMatomeImageURL = parcel.readString();
        mTitle = parcel.readString();
        mFavourite = parcel.readInt();
        mReadFlag = parcel.readInt();
        guid = parcel.readString();
        mNewEventFlag = parcel.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        mIsSection = parcel.readByte() != 0;
        mIsLoadMore = parcel.readByte() != 0;
        mIsShowHeader = parcel.readByte() != 0;
        mIsSpecialDay = parcel.readByte() != 0;
        mIsWeekEvent = parcel.readByte() != 0;
        mIsShowCoamark = parcel.readByte() != 0;
        mPage = parcel.readInt();
        mStatus = parcel.readInt();
        status = parcel.readInt();
        isHoliday = parcel.readByte() != 0;

    }

    /**
     * Prefers webURL and falls back to matomeURL, returning an empty string when both are null or
     * empty. Single quotes become underscores, so webURL "a'b" gives "a_b".
     */
    public static String getDefineGuid(String matomeURL, String webURL) {
        String tmpGuid = "";
        if (webURL != null && webURL.length() > 0) {
            tmpGuid += webURL;
        } else if (matomeURL != null && matomeURL.length() > 0) {
            tmpGuid += matomeURL;
        }
        return tmpGuid.replace('\'', '_');
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppImageURL() {
        return mAppImageURL;
    }

    public int getArticleId() {
        return mArticleId;
    }

    /**
     * Sets hour 23 and minute 59 on the stored Date object itself before returning it, so the
     * field is changed in place on every call. Seconds and milliseconds keep their earlier values.
     */
    public Date getEndDate() {
        if (mEndDate != null) {
            mEndDate.setHours(23);
            mEndDate.setMinutes(59);
        }
        return mEndDate;
    }

    public int getFavourite() {
        return mFavourite;
    }

    public int getId() {
        return mId;
    }

    public String getMatomeImageURL() {
        return mMatomeImageURL;
    }

    public int getPage() {
        return mPage;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public int getStatus() {
        return status;
    }

    public int getTag() {
        return mTag;
    }

    public String getThumbImageURL() {
        return mThumbImageURL;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getmStatus() {
        return mStatus;
    }

    public boolean isHoliday() {
        return isHoliday;
    }

    public boolean isLoadMore() {
        return mIsLoadMore;
    }

    public boolean isSection() {
        return mIsSection;
    }

    public boolean isShowCoamark() {
        return mIsShowCoamark;
    }

    public boolean isShowHeader() {
        return mIsShowHeader;
    }

    public boolean isSpecialDay() {
        return mIsSpecialDay;
    }

    public boolean isWeekEvent() {
        return mIsWeekEvent;
    }

    public void setAppImageURL(String appImageURL) {
        mAppImageURL = appImageURL;
    }

    public void setArticleId(int articleId) {
        mArticleId = articleId;
    }

    /**
     * Takes epoch milliseconds. Unlike the JSON constructor there is no null case, so an end date
     * always exists after this call.
     */
    public void setEndDate(long endDate) {
        mEndDate = new Date(endDate);
    }

    public void setFavourite(int favourite) {
        mFavourite = favourite;
    }

    public void setHoliday(boolean isHoliday) {
        this.isHoliday = isHoliday;
    }

    public void setId(int eId) {
        mId = eId;
    }

    public void setLoadMore(boolean isLoadMore) {
        this.mIsLoadMore = isLoadMore;
    }

    public void setMatomeImageURL(String matomeImageURL) {
        mMatomeImageURL = matomeImageURL;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    public void setSection(boolean isSection) {
        this.mIsSection = isSection;
    }

    public void setShowCoamark(boolean isShowCoAmark) {
        this.mIsShowCoamark = isShowCoAmark;
    }

    public void setShowHeader(boolean show) {
        this.mIsShowHeader = show;
    }

    public void setSpecialDay(boolean show) {
        this.mIsSpecialDay = show;
    }

    public void setStartDate(long startDate) {
        mStartDate = new Date(startDate);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(int tag) {
        this.mTag = tag;
    }

    public void setThumbImageURL(String thumbImageURL) {
        mThumbImageURL = thumbImageURL;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setWeekEvent(boolean show) {
        this.mIsWeekEvent = show;
    }

    public void setmStatus(int status) {
        this.mStatus = status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mTag);
        parcel.writeInt(mId);
        parcel.writeInt(mArticleId);
        // A null date is written as -1 so that the Parcel constructor can restore it as null.
        parcel.writeLong((mStartDate != null) ? mStartDate.getTime() : -1);
        parcel.writeLong((mEndDate != null) ? mEndDate.getTime() : -1);
        parcel.writeString(mThumbImageURL);
        parcel.writeString(mAppImageURL);
        parcel.writeString(mMatomeImageURL);
        parcel.writeString(mTitle);
        parcel.writeInt(mFavourite);
        parcel.writeInt(mReadFlag);
        parcel.writeString(guid);
        parcel.writeInt(mNewEventFlag);
        parcel.writeByte((byte) (mIsSection ? 1 : 0));
        parcel.writeByte((byte) (mIsLoadMore ? 1 : 0));
        parcel.writeByte((byte) (mIsShowHeader ? 1 : 0));
        parcel.writeByte((byte) (mIsSpecialDay ? 1 : 0));
        parcel.writeByte((byte) (mIsWeekEvent ? 1 : 0));
        parcel.writeByte((byte) (mIsShowCoamark ? 1 : 0));
        parcel.writeInt(mPage);
        parcel.writeInt(mStatus);
        parcel.writeInt(status);
        parcel.writeByte((byte) (isHoliday ? 1 : 0));

    }

}
