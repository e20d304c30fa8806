/*
 * Holds one record as Gson reads it from JSON, with each field bound to a JSON key through
 * @SerializedName or, where there is no annotation, through the field's own name. Dates stay as
 * raw strings here. The Matome constructor that takes a JSONMatome reads these getters, converts
 * the two timestamps to milliseconds and turns each JSONArticle into an Article. Being
 * Serializable, the whole object can also be stored or passed on as it is.
 */
package com.privinex.launcher2.newsfeed.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JSONMatome implements Serializable {
	@SerializedName(value="id")
    private int id;
	@SerializedName(value="title")
    private String mTitle;
	@SerializedName(value="description")
    private String mDescription;
	@SerializedName(value="img_url")
    private String mImgUrl;
	@SerializedName(value="app_img_url")
    private String mAppImgUrl;
	@SerializedName(value="created_at")
    private String created_at;
    /**
     * Without an annotation, Gson matches this field by its own name, "updated_at". Matome parses
     * it with the same date pattern as created_at.
     */
    private String updated_at;
	@SerializedName(value="web_url")
    private String mWeb_Url;
	/**
	 * Nested article objects. This stays null when the key is absent, which is why Matome's
	 * constructor checks it before looping.
	 */
	private List<JSONArticle> articles;
	@SerializedName(value="matome_img_url")
	private String matome_img_url;
	/**
	 * Matome's JSONMatome constructor does not read this value, so a Matome built from this object
	 * does not get its inserted_at from here.
	 */
	private int mInsertedAt;

	private static final long serialVersionUID = -8333034435478368539L;

    public String getApp_img_url() {
        return mAppImgUrl;
    }

    public List<JSONArticle> getArticles() {
        return articles;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return mImgUrl;
    }

	public int getInsertedAt() {
		return mInsertedAt;
	}
	public String getMatome_img_url() {
		return matome_img_url;
	}

	public String getTitle() {
        return mTitle;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getWebUrl() {
        return mWeb_Url;
    }

    public void setApp_img_url(String app_img_url) {
        this.mAppImgUrl = app_img_url;
    }

    public void setArticles(List<JSONArticle> articles) {
        this.articles = articles;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.mImgUrl = img_url;
    }

	public void setInsertedAt(int inserted_at) {
		this.mInsertedAt = inserted_at;
	}

	public void setMatome_img_url(String matome_img_url) {
		this.matome_img_url = matome_img_url;
	}

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setWebUrl(String web_url) {
        this.mWeb_Url = web_url;
    }
}
