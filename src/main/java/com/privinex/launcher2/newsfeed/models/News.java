package com.privinex.launcher2.newsfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.privinex.launcher2.newsfeed.utils.CommonUtil;

import java.util.Date;
import java.util.Locale;

/**
 * One notice of "my/news", as Gson reads it (keys id, title, content, read_flg, open_datetime).
 */
public class News implements Parcelable {

	private int id;
	private String title;
	private String content;
	private int read_flg;
	private String open_datetime;

	public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
		public News createFromParcel(Parcel in) {
			return new News(in);
		}

		public News[] newArray(int size) {
			return new News[size];
		}
	};

	public News() {
	}

	private News(Parcel in) {
		id = in.readInt();
		title = in.readString();
		content = in.readString();
		read_flg = in.readInt();
		open_datetime = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeInt(read_flg);
		dest.writeString(open_datetime);
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getRead_flg() {
		return read_flg;
	}

	public void setRead_flg(int read_flg) {
		this.read_flg = read_flg;
	}

	public String getOpen_datetime() {
		return open_datetime;
	}

	/**
	 * Reads the server's time format; like the other server dates, a string that doesn't parse
	 * gives the current time.
	 */
	public Date parseDate(String strDate) {
		return CommonUtil.getCalendar(strDate, CommonUtil.TIME_FORMAT_ISO_8601, Locale.JAPAN).getTime();
	}
}
