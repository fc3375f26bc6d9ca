/*
 * Holds one gallery image's source path, resized path, temporary-copy path, selection numbering
 * string and rotation angle, and lets Android flatten it into a Parcel and rebuild it. The Parcel
 * constructor and writeToParcel must agree field by field on order and type.
 */
package com.torrivex.widget.customgallery;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomGalleryParcelItem implements Parcelable {
	private String m_strImageUrl = "";
	private String m_strResizedImageUrl = "";
	private String m_strImageUrl_InTemp = "";
	private String m_strCheckedImageNumbering = "";
	private float m_fRotate = (float) 0.0;
	
	/**
	 * Reads the fields in the exact order writeToParcel writes them: four strings, then the float.
	 * Reordering either side shifts every later value.
	 */
	public CustomGalleryParcelItem(Parcel in) {
		m_strImageUrl = in.readString();
		m_strResizedImageUrl = in.readString();
		m_strImageUrl_InTemp = in.readString();
		m_strCheckedImageNumbering = in.readString();
		m_fRotate = in.readFloat();
	}
		
	/**
	 * The resized and temporary paths stay empty strings, and rotation stays 0, until their
	 * setters run.
	 */
	public CustomGalleryParcelItem(String strImageUrl, String strCheckedImageNumbering) {
		m_strImageUrl = strImageUrl;
		m_strCheckedImageNumbering = strCheckedImageNumbering;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0; 
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_strImageUrl);
		dest.writeString(m_strResizedImageUrl);
		dest.writeString(m_strImageUrl_InTemp);
		dest.writeString(m_strCheckedImageNumbering);
		dest.writeFloat(m_fRotate);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild items from a Parcel.
	 */
	public static final Parcelable.Creator<CustomGalleryParcelItem> CREATOR = new Parcelable.Creator<CustomGalleryParcelItem>() {
		@Override
		public CustomGalleryParcelItem createFromParcel(Parcel in) {
			return new CustomGalleryParcelItem(in);
		}

		@Override
		public CustomGalleryParcelItem[] newArray(int size) {
			return new CustomGalleryParcelItem[size];
		}
	};
	
	public void setImageUrl(String strImageUrl) {
		m_strImageUrl = strImageUrl;
	}
	
	public String getImageUrl() {
		return m_strImageUrl;
	}
	
	public void setResizedImageUrl(String strImageUrl) {
		m_strResizedImageUrl = strImageUrl;
	}
	
	public String getResizedImageUrl() {
		return m_strResizedImageUrl;
	}
	
	public void setImageUrlInTemp(String strImageUrl) {
		m_strImageUrl_InTemp = strImageUrl;
	}
	
	public String getImageUrlInTemp() {
		return m_strImageUrl_InTemp;
	}

	public void setCheckedImageNumbering(String strCheckedImageNumbering) {
		m_strCheckedImageNumbering = strCheckedImageNumbering;
	}

	public String getCheckedImageNumbering() {
		return m_strCheckedImageNumbering;
	}

	/**
	 * Stored as given, with no range check.
	 */
	public void setRotate(float fRotate) {
		m_fRotate = fRotate;
	}

	public float getRotate() {
		return m_fRotate;
	}

}
