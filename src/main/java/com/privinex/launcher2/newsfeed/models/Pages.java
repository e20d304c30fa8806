/*
 * A Parcelable page entry holding a number and a description, filled from a JSONPages or from a
 * Parcel. writeToParcel writes page and then description, and readFromParcel reads them back in
 * that same order. Changing one method without the other would misalign the fields.
 */
package com.privinex.launcher2.newsfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Pages implements Parcelable
{
	public String description;
	public int page;

	public int describeContents()
	{
		return 0;
	}

	public String getDescription()
	{
		return description;
	}

	public int getPage()
	{
		return page;
	}

	public void readFromParcel(Parcel parcel)
	{
		this.page = parcel.readInt();
		this.description = parcel.readString();
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeInt(this.page);
		parcel.writeString(this.description);
	}

	public static final Parcelable.Creator<Pages> CREATOR = new Parcelable.Creator<Pages>()
	{
		public Pages createFromParcel(Parcel in)
		{
			return new Pages(in);
		}
		
		public Pages[] newArray(int size)
		{
			return new Pages[size];
		}
	};

	public Pages()
	{

	}

	/**
	 * Used by CREATOR. The Parcel must hold data written by writeToParcel.
	 */
	public Pages(Parcel in)
	{
		readFromParcel(in);
	}

	public Pages(JSONPages jsonPages)
	{
		this.page = jsonPages.getPage();
		this.description = jsonPages.getDescription();
	}
}
