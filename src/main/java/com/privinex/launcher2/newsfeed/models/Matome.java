/*
 * Parcelable form of one record built from a JSONMatome, with timestamps converted to epoch
 * milliseconds and nested JSONArticles converted to Article objects. The JSONMatome constructor
 * does that conversion. writeToParcel and the private Parcel constructor must write and read the
 * same fields in the same order, so that CREATOR can rebuild an instance from a Parcel. The
 * setters let a caller fill an instance built with the no-argument constructor.
 */
package com.privinex.launcher2.newsfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.privinex.launcher2.newsfeed.utils.CommonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Matome implements Parcelable {
	private int id;
	private String title;
	private String description;
	private String img_url;
	private String app_img_url;
	
	/**
	 * created_at and updated_at hold milliseconds from Calendar.getTimeInMillis, and each stays 0
	 * when its JSON string was null. inserted_at is set only through its setter.
	 */
	private long created_at, updated_at, inserted_at;
	private String mWeb_Url;
	private ArrayList<Article> articles;

	private String matome_img_url;

	public int describeContents() {
		return 0;
	}

	public String getApp_img_url() {
		return app_img_url;
	}

	public ArrayList<Article> getArticles() {
		return articles;
	}

	public long getCreated_at() {
		return created_at;
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	public String getImg_url() {
		return img_url;
	}

	public long getInserted_at() {
		return inserted_at;
	}

	public String getMatome_img_url() {
		return matome_img_url;
	}

	public String getTitle() {
		return title;
	}

	public long getUpdated_at() {
		return updated_at;
	}


	public String getWebUrl() {
		return mWeb_Url;
	}


	public void setApp_img_url(String app_img_url) {
		this.app_img_url = app_img_url;
	}


	public void setArticles(ArrayList<Article> articles) {
		this.articles = articles;
	}
	
	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	
	public void setInserted_at(long inserted_at) {
		this.inserted_at = inserted_at;
	}
	
	public void setMatome_img_url(String matome_img_url) {
		this.matome_img_url = matome_img_url;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUpdated_at(long updated_at) {
		this.updated_at = updated_at;
	}
	
	public void setWebUrl(String web_url) {
		this.mWeb_Url = web_url;
	}


	public static final Creator<Matome> CREATOR = new Creator<Matome>() {
		public Matome createFromParcel(Parcel in) {
			return new Matome(in);
		}

		public Matome[] newArray(int size) {
			return new Matome[size];
		}
	};

	/**
	 * Only these nine values go into the Parcel. The private constructor reads them back in
	 * exactly this order, so a new field has to be added at the same position in both methods.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.id);
		out.writeString(this.title);
		out.writeString(this.description);
		out.writeString(this.img_url);
		out.writeString(this.app_img_url);
		out.writeString(this.matome_img_url);
		out.writeLong(this.created_at);
		out.writeLong(this.updated_at);
		out.writeString(this.mWeb_Url);
	}

	/**
	 * Mirrors writeToParcel. On an instance built here, articles stays null and inserted_at stays
	 * 0.
	 */
	private Matome(Parcel in) {
		this.id = in.readInt();
		this.title = in.readString();
		this.description = in.readString();
		this.img_url = in.readString();
		this.app_img_url = in.readString();
		this.matome_img_url = in.readString();
		this.created_at = in.readLong();
		this.updated_at = in.readLong();
		mWeb_Url = in.readString();
	}

	public Matome() {
	}

	public Matome(JSONMatome jsonMatome) {
		this.id = jsonMatome.getId();
		this.title = jsonMatome.getTitle();
		this.description = jsonMatome.getDescription();
		this.img_url = jsonMatome.getImg_url();
		this.app_img_url = jsonMatome.getApp_img_url();
		// The list is created even when the JSON has no articles, so getArticles on an instance
		// from this constructor does not return null.
		this.articles = new ArrayList<Article>();
		this.matome_img_url = jsonMatome.getMatome_img_url();
		if(jsonMatome.getCreated_at() != null)
		{
			// CommonUtil.getCalendar parses the string with a pattern of date, a literal T, time
			// and a zone part, using the Japanese locale. updated_at below uses the same pattern.
			final Calendar cal = CommonUtil.getCalendar(jsonMatome.getCreated_at(), "yyyy-MM-dd'T'HH:mm:sszzz", Locale.JAPAN);
			this.created_at = cal.getTimeInMillis();
		}
		if(jsonMatome.getUpdated_at() != null)
		{
			final Calendar cal = CommonUtil.getCalendar(jsonMatome.getUpdated_at(), "yyyy-MM-dd'T'HH:mm:sszzz", Locale.JAPAN);
			this.updated_at = cal.getTimeInMillis();
		}
		this.mWeb_Url = jsonMatome.getWebUrl();
		// Each JSONArticle becomes an Article, in JSON order. A null source list leaves articles
		// empty.
		if(jsonMatome.getArticles() != null)
		{
			for(JSONArticle jsonArticle : jsonMatome.getArticles())
			{
				articles.add(new Article(jsonArticle));
			}
		}
	}
}
