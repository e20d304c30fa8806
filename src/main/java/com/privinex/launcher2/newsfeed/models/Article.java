/*
 * Holds one news article's fields, filled from a JSON article, through the setters, or from a
 * Parcel when the article is passed between Android components. writeToParcel and the private
 * Parcel constructor must keep the same field order and types, since a Parcel carries no field
 * names. The open date travels as epoch milliseconds, with -1 meaning null. The static
 * getDefinedGuid builds an identifier string from a link or a title. The parse helpers turn date
 * strings into Date values for the String overloads of the open-date setters.
 */
package com.privinex.launcher2.newsfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.privinex.launcher2.newsfeed.utils.CommonUtil;
import com.privinex.launcher2.newsfeed.utils.LogUtils;
import com.privinex.launcher2.newsfeed.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Article implements Parcelable {
    /**
     * Log tag used by the date parse helpers.
     */
    private static final String TAG = "TrillApp." + Article.class.getSimpleName();

    /**
     * Values meant for mItemBestodayType; its default of 0 matches none of them.
     */
    public static final int BESTTODAY_TYPE_TODAY = 1;
    public static final int BESTTODAY_TYPE_YESTERDAY = 2;
    public static final int BESTTODAY_TYPE_CURATION = 3;
    private int mItemBestodayType = 0;
    /**
     * Returned by getInvalidId; nothing in this class assigns it to mId.
     */
    public static final int INVALID_ID = -1;

    private int mId;
    private String mGuid = null;
    private String mTitle;
    private String mMediaName;
    private String mMediaURL;
    /**
     * Null when a constructor or parse gives no date; writeToParcel sends null as -1.
     */
    private Date mOpenDateTime;
    private String mLogoURL;
    private String mThumbImageCaption;
    private String mThumbImageURL;
    private String mDescription;
    private String mURL;
    private String mAppImageURL;
    private long mInsertedAt;

    private String mMatomeImageUrl;
    private String mSummary;
    private int mReadFlag;
    private int mFavourite;
    private int mCategory;
    private int mJsonId;
    private int mNewArtilceFlag;
	private int mHistory;// history FLAG
    /** ダウンロードパス */
    private String mDownloadPath;
    /** キャンセルダウンロードパス */
    private String mCancelPath;

	private int mNeedUpdate;
    private long mCreatedAt;
    private long mUpdatedAt;
    private int mYesterdayFlag;
    private int mTodayFlag;
    private int mMatomeFlag;
    private String mRelatedArticle;
    private String mMedialRelatedArticle;
    /**
     * Starts as an empty list so the Parcel constructor can fill it in place with readTypedList;
     * the JSON constructor and setPages replace the reference with the caller's list.
     */
    private List<Pages> mPages = new ArrayList<Pages>();
    private int mLineNumber;

    /**
     * Parses a fixed string with the yyyy-MM-dd pattern so that a new Article starts with a
     * non-null open date. A ParseException is only printed, which leaves the field null.
     */
    public Article() {    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	try {
    			mOpenDateTime = sdf.parse("0000-00-09");
    	} catch (ParseException e) {
    			e.printStackTrace();
    	}

    }

    /**
     * Sets only the id; every other field keeps its Java default, and the open date stays null,
     * unlike with the no-argument constructor.
     */
    public Article(int newsId) {
        mId = newsId;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later read. mMatomeImageUrl, mInsertedAt and
     * mItemBestodayType are not in the parcel, so they come back as null or 0.
     */
    private Article(Parcel in) {
        mId = in.readInt();
        mGuid = in.readString();
        mTitle = in.readString();
        mMediaName = in.readString();
        mMediaURL = in.readString();
        mSummary = in.readString();

        // Parcel は Date型  の クラスを持てないため
        // Milliseconds に変換して渡す
        long mPublishedDateMilliSeconds = in.readLong();
        // -1 is the value writeToParcel writes for a null open date.
        mOpenDateTime = (mPublishedDateMilliSeconds != -1 ? new Date(mPublishedDateMilliSeconds) : null);

        mLogoURL = in.readString();
        mThumbImageCaption = in.readString();
        mThumbImageURL = in.readString();
        mAppImageURL = in.readString();
        mFavourite = in.readInt();
        mURL = in.readString();
        mJsonId = in.readInt();
        mReadFlag = in.readInt();
        mNewArtilceFlag = in.readInt();
        mDescription = in.readString();
        mHistory = in.readInt();
        mDownloadPath = in.readString();
        mCancelPath = in.readString();
        mNeedUpdate = in.readInt();
        mCategory = in.readInt();
        mCreatedAt = in.readLong();
        mUpdatedAt = in.readLong();
        mYesterdayFlag = in.readInt();
        mTodayFlag = in.readInt();
        mMatomeFlag = in.readInt();
        mMedialRelatedArticle = in.readString();
        mRelatedArticle = in.readString();
        // Appends into the empty list created by the field initializer.
        in.readTypedList(mPages,Pages.CREATOR);
        mLineNumber = in.readInt();

    }

	/**
	 * Both mId and mJsonId take the JSON id. The created and updated time strings are read with a
	 * pattern ending in a time-zone field under the Japanese locale and stored as epoch
	 * milliseconds. mGuid, the web URL, the media URL and the read, favourite and history flags
	 * keep their defaults.
	 */
	public Article(JSONArticle jsonArticle) {
        mId = jsonArticle.getId();
        mTitle = jsonArticle.getTitle();
        mOpenDateTime = jsonArticle.getOpenDateTime();
        mThumbImageCaption  = jsonArticle.getThumbImageCaption();
        mLogoURL = jsonArticle.getLogoURL();
        mPages = jsonArticle.getPages();
        mJsonId = jsonArticle.getId();
        setThumbImageURL(jsonArticle.getThumbImageURL());
        mMatomeImageUrl = jsonArticle.getMatomeImageUrl();
        mDescription = jsonArticle.getDescription();
        mMediaName = jsonArticle.getMediaName();
        mSummary = jsonArticle.getSummary();
        mAppImageURL = jsonArticle.getAppImageURL();
        /* Parse date string to long */
        mUpdatedAt = CommonUtil.getCalendar(jsonArticle.getUpdatedTime(), "yyyy-MM-dd'T'HH:mm:sszzz", Locale.JAPAN).getTimeInMillis();
        mCreatedAt = CommonUtil.getCalendar(jsonArticle.getCreatedTime(), "yyyy-MM-dd'T'HH:mm:sszzz", Locale.JAPAN).getTimeInMillis();
	    mCategory = jsonArticle.getCategoryId();
	    mYesterdayFlag = jsonArticle.getYesterdayFlag();
	    mTodayFlag = jsonArticle.getTodayFlag();
	    mMatomeFlag = jsonArticle.getMatomeFlag();
    }


	/**
	 * Sets only the title and the web URL; mGuid stays null until setGuid is called.
	 */
	public Article(String title, String link) {
        mTitle = title;
        mURL = link;
    }

    /**
     * Gives the INVALID_ID value, -1.
     */
    public static int getInvalidId() {
        return INVALID_ID;
    }

    /**
     * GUID(news_id)を得る為メソッド。
     * @param title タイトル
     * @param link URL
     * @return GUID(news_id)
     */
    public static String getDefinedGuid(String title, String link){
    	String strGuid = "";

    	// The link takes priority whenever it is non-empty. The title is used only when the link
    	// is null or empty. If both are null or empty, the result is an empty string.
    	if ((null != link) && (0 < link.length())) {
    		strGuid += link;
    	} else if ((null != title) && (0 < title.length())) {
    		strGuid += title;
    	}

    	// Single quotes become underscores, so a link "a'b" yields "a_b", while a title is used
    	// unchanged when it has no quotes.
    	strGuid = strGuid.replace('\'', '_');

    	return strGuid;
    }


    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    public String getAppImageURL() {
        return mAppImageURL;
    }

    public String getCancelDownloadPath() {
    	return mCancelPath;
    }

    public int getCategory() {
        return mCategory;
    }

    public long getCreatedAt() {
        return mCreatedAt;
    }

    /**
     * 記事内容(全文)を返す
     *
     * @return 記事内容(全文)
     */
    public String getDescription() {
        return mDescription;
    }

    public String getDownloadPath() {
        return mDownloadPath;
    }

    public int getFavourite() {
    	return mFavourite;
    }

    public String getGuid() {
        return mGuid;
    }

    public int getHistory() {
        return mHistory;
    }

    public int getId() {
        return mId;
    }

    public int getItemBestodayType() {
		return mItemBestodayType;
	}

    public int getLineNumber() {
        return mLineNumber;
    }

    public String getLogoURL() {
       return mLogoURL;
    }

    public int getMatomeFlag() {
        return mMatomeFlag;
    }

    public String getMatomeImageUrl() {
        return mMatomeImageUrl;
    }

    /**
     * 配信元メディア名を返す
     *
     * @return 配信元メディア名
     */
    public String getMediaName() {
        return mMediaName;
    }

    /**
     * 配信元記事リンク（RSSから取り出した値。ストアのURLではない）を返す
     *
     * @return 配信元記事リンク（RSSから取り出した値。ストアのURLではない）
     */
    public String getMediaURL() {
        return mMediaURL;
    }

    public String getMedialRelatedArticle() {
        return mMedialRelatedArticle;
    }

    public int getNeedUpdate() {
        return mNeedUpdate;
    }

    /**
     *  新着記事フラグを返す
     *
     * @return 1:新着記事、0:既存記事
     */
    public int getNewArtilceFlag() {
        return mNewArtilceFlag;
    }

    /**
     * 公開日時を返す
     *
     * @return 公開日時
     */
    public Date getOpenDateTime() {
        return mOpenDateTime;
    }

    public List<Pages> getPages() {
        return mPages;
    }

    public int getReadFlag() {
        return mReadFlag;
    }

    public String getRelatedArticle() {
        return mRelatedArticle;
    }

    /**
     * 記事内容(抜粋)を返す
     *
     * @return 記事内容(抜粋)
     */
    public String getSummary() {
        return mSummary;
    }

    public String getThumbImageCaption() {
        return mThumbImageCaption;
    }

    public String getThumbImageURL() {
        return mThumbImageURL;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTodayFlag() {
        return mTodayFlag;
    }

    public long getUpdatedAt() {
        return mUpdatedAt;
    }

    /**
     * WebのURLを返す
     *
     * @return WebのURL
     */
    public String getUrl() {
        return mURL;
    }

    public int getYesterdayFlag() {
        return mYesterdayFlag;
    }

    public long getmInsertedAt() {
        return mInsertedAt;
    }

    /**
     * strDate must not be null, because its length is read before anything else. An empty string
     * returns null without parsing. Otherwise Util's JSON date format parses it, and a
     * ParseException is printed and also yields null.
     */
    public Date parseDate(String strDate) {
    	Date convertedDate = null;
    	if (strDate.length() > 0) {
        try {
        	convertedDate = Util.getJsonDateFormat().parse(strDate);
    			// Runs only after a successful parse, so convertedDate is non-null here.
    			LogUtils.logD(TAG, "parseDate(): " + String.format("date = \"%s\", org = \"%s\"", convertedDate.toString(), strDate));
    		} catch (ParseException e) {
    			e.printStackTrace();
    		}
    	}
    	return convertedDate;
    }

    /**
     * Follows the same steps as parseDate but with Util's UTC JSON format: null input throws, and
     * empty or unparseable input returns null.
     */
    public Date parseDateUTC(String strDate) {
    	Date convertedDate = null;
    	if (strDate.length() > 0) {
    		try {
    			convertedDate = Util.getJsonUTCDateFormat().parse(strDate);
    			LogUtils.logD(TAG, "parseDateUTC(): " + String.format("date = \"%s\", org = \"%s\"", convertedDate.toString(), strDate));
    		} catch (ParseException e) {
    			e.printStackTrace();
    		}
    	}
    	return convertedDate;
    }

    /**
     * Uses the deprecated Date.parse, which throws IllegalArgumentException for text it cannot
     * read. That case is logged at error level and null is returned, as it is for empty input;
     * null input throws.
     */
    public Date parseRFC822(String strDate) {
		Date date = null;
		if (strDate.length() > 0) {
			try {
				long milliseconds = Date.parse(strDate);
				date = new Date(milliseconds);
			} catch (IllegalArgumentException e) {
				LogUtils.logE(TAG, "parseRFC822Date: Exception: date format is not a RFC822, strDate= \"" + strDate + "\"");
				LogUtils.logE(TAG, "parseRFC822Date: Exception: " + e.toString());
			}
		}
		return date;
	}

    public void setAppImageURL(String appImageUrl) {
        this.mAppImageURL = appImageUrl;
    }

    public void setCancelDownloadPath(String cancelDownloadPath) {
        this.mCancelPath = cancelDownloadPath;
    }

    public void setCategory(int category) {
        mCategory = category;
    }

    public void setCreatedAt(long createdAt) {
        this.mCreatedAt = createdAt;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setDownloadPath(String downloadPath) {
        this.mDownloadPath = downloadPath;
    }

    public void setFavourite(int favourite) {
        mFavourite = favourite;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public void setHistory(int history) {
        mHistory = history;
    }

    public void setId(int newsId) {
        mId = newsId;
    }

    public void setItemBestodayType(int itemBestodayType) {
		this.mItemBestodayType = itemBestodayType;
	}

    public void setLineNumber(int lineNumber) {
        this.mLineNumber = lineNumber;
    }

    public void setLogoURL(String logoURL) {
       mLogoURL = logoURL;
    }

    public void setMatomeFlag(int matomeFlag) {
        mMatomeFlag = matomeFlag;
    }

    public void setMediaName(String mediaName) {
        this.mMediaName = mediaName;
    }

    public void setMediaURL(String mediaURL) {
        mMediaURL = mediaURL;
    }

    public void setMedialRelatedArticle(String medialRelatedArticle) {
        this.mMedialRelatedArticle = medialRelatedArticle;
    }

    public void setNeedUpdate(int needUpdate) {
        this.mNeedUpdate = needUpdate;
    }

    /**
     *  新着記事フラグをセットする
     *
     * @param thumbNewArticle 1:新着記事、0:既存記事
     */
    public void setNewArticleFlag(int thumbNewArticle) {
        mNewArtilceFlag = thumbNewArticle;
    }

    public void setOpenDateTime(Date openDateTime) {
        this.mOpenDateTime = openDateTime;
    }

    /**
     * Goes through parseDate, so an empty or unparseable string sets the open date to null and a
     * null string throws.
     */
    public void setOpenDateTime(String openDateTime) {
        this.mOpenDateTime = parseDate(openDateTime);
    }

    /**
     * Like the String overload, but the value is parsed with parseDateUTC.
     */
    public void setOpenDateTimeUTC(String strDate) {
        this.mOpenDateTime = parseDateUTC(strDate);
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getPages and are written by writeToParcel.
     */
    public void setPages(ArrayList<Pages> pages) {
        this.mPages = pages;
    }

    public void setReadFlag(int readFlag) {
        mReadFlag = readFlag;
    }

    public void setRelatedArticle(String relatedArticle) {
        this.mRelatedArticle = relatedArticle;
    }

    /**
     * 記事内容(抜粋)を設定する
     *
     * @param summary 記事内容(抜粋)
     */
    public void setSummary(String summary) {
        mSummary = summary;
    }

    public void setThumbImageCaption(String thumbImageCaption) {
       mThumbImageCaption = thumbImageCaption;
    }

    public void setThumbImageURL(String thumbImage) {
        mThumbImageURL = thumbImage;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTodayFlag(int todayFlag) {
        mTodayFlag = todayFlag;
    }

    public void setUpdatedAt(long updatedAt) {
        this.mUpdatedAt = updatedAt;
    }

    /**
     * WebのURLを設定する
     *
     * @param url WebのURL
     */
    public void setUrl(String url) {
        mURL = url;
    }

    public void setYesterdayFlag(int yesterdayFlag) {
        mYesterdayFlag = yesterdayFlag;
    }

    public void setmInsertedAt(long mInsertedAt) {
        this.mInsertedAt = mInsertedAt;
    }

	/**
	 * Android calls this to rebuild an Article from a Parcel through the private constructor and
	 * to allocate typed arrays of Articles.
	 */
	public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

	/**
	 * The write order here is the layout the Parcel constructor reads back; keep both sides in
	 * step when fields change.
	 */
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		dest.writeString(mGuid);
		dest.writeString(mTitle);
		dest.writeString(mMediaName);
		dest.writeString(mMediaURL);
		dest.writeString(mSummary);

		// Parcel は Date型  の クラスを持てないため
		// Milliseconds に変換して渡す
		long mPublishedDateMilliSeconds = -1;
		// A null date is written as -1, and the reader turns that back into null.
		if (mOpenDateTime != null)
		    mPublishedDateMilliSeconds = mOpenDateTime.getTime();
		dest.writeLong(mPublishedDateMilliSeconds);

		dest.writeString(mLogoURL);
		dest.writeString(mThumbImageCaption);
		dest.writeString(mThumbImageURL);
		dest.writeString(mAppImageURL);
		dest.writeInt(mFavourite);
		dest.writeString(mURL);
		dest.writeInt(mJsonId);
		dest.writeInt(mReadFlag);
		dest.writeInt(mNewArtilceFlag);
		dest.writeString(mDescription);
		dest.writeInt(mHistory);
        dest.writeString(mDownloadPath);
        dest.writeString(mCancelPath);
		dest.writeInt(mNeedUpdate);
		dest.writeInt(mCategory);
		dest.writeLong(mCreatedAt);
		dest.writeLong(mUpdatedAt);
		dest.writeInt(mYesterdayFlag);
		dest.writeInt(mTodayFlag);
		dest.writeInt(mMatomeFlag);
		dest.writeString(mMedialRelatedArticle);
		dest.writeString(mRelatedArticle);
		// Each Pages entry is written through its own writeToParcel; the reader rebuilds them with
		// Pages.CREATOR.
		dest.writeTypedList(mPages);
		dest.writeInt(mLineNumber);
    }
}
