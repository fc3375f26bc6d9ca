/*
 * Holds one bookmark tag record (a number, a name, a next key and a tag type) and lets it travel
 * through an Android Parcel or through Java serialization. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: three strings, then the type.
 */
package com.torrivex.activity.openTalk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 즐겨찾기 Tag 데이타 Class
 * 
 */
public class BookMarkData implements Parcelable, Serializable 
{
	/**
	 * Kind of tag; the value is written to and read from a Parcel as a whole object, not as an
	 * ordinal.
	 */
	public enum TagType

	{
	    NORMAL,
	    FAVORITE,
	    USER
	}
	
	private static final long serialVersionUID = -7699378849206334382L;
	private String tagNum;
	private String tagName;
	private String nextKey;
	/**
	 * Starts as NORMAL for objects built with the no-argument constructor; the Parcel constructor
	 * overwrites it with whatever was written, including null.
	 */
	private TagType type = TagType.NORMAL;
	
	public BookMarkData(){}
	
	
	public BookMarkData(Parcel source) 
	{
		tagNum 	= source.readString();
		tagName = source.readString();
		nextKey = source.readString();
		// readValue returns the enum that writeValue stored in writeToParcel, so this must stay
		// the last read to match the write order.
		type	= (TagType)source.readValue(BookMarkData.class.getClassLoader());
	}


	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getTagNum());
        dest.writeString(getTagName());
        dest.writeString(getNextKey());
        dest.writeValue(getType());
	}
	
	/**
	 * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel,
	 * delegating to the Parcel constructor.
	 */
	public static Parcelable.Creator<BookMarkData> CREATOR = new Parcelable.Creator<BookMarkData>() {

	        @Override
	        public BookMarkData[] newArray(int size) {
	            return new BookMarkData[size];
	        }

	        @Override
	        public BookMarkData createFromParcel(Parcel source) {
	            return new BookMarkData(source);
	        }
	    };


		public TagType getType() {
			return type;
		}


		public void setType(TagType type) {
			this.type = type;
		}


		public String getTagNum() {
			return tagNum;
		}


		public void setTagNum(String tagNum) {
			this.tagNum = tagNum;
		}


		public String getTagName() {
			return tagName;
		}


		public void setTagName(String tagName) {
			this.tagName = tagName;
		}


		public String getNextKey() {
			return nextKey;
		}


		public void setNextKey(String nextKey) {
			this.nextKey = nextKey;
		}
	
	
}
