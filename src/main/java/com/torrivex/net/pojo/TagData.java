/*
 * Carries one tag entry's paging and count values as Strings and implements Parcelable, so
 * instances can travel in a Bundle or Intent. All six fields start null and are written and read
 * in one fixed order.
 */
package com.torrivex.net.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Brief <pre>태그게시글fragment에 들어가는 태그 정보</pre>
 * 
 */
public class TagData implements Parcelable{
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them: nopage, totalcount, tag,
	 * tagcount, tagnum, nextkey. Adding or moving a field needs the same change in both places, or
	 * values land in the wrong fields.
	 */
	public static final Creator<TagData> CREATOR = new Creator<TagData>() {
		@Override
		public TagData createFromParcel(Parcel source) {
			// create a TagData object and fill in the data from a Parcel
			TagData tagData = new TagData();
			tagData.nopage = source.readString();
			tagData.totalcount = source.readString();
			tagData.tag = source.readString();
			tagData.tagcount = source.readString();
			tagData.tagnum = source.readString();
			tagData.nextkey = source.readString();
			
			return tagData;
		}

		@Override
		public TagData[] newArray(int size) {
			return new TagData[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nopage);
		dest.writeString(totalcount);
		dest.writeString(tag);
		dest.writeString(tagcount);
		dest.writeString(tagnum);
		dest.writeString(nextkey);
	}
	
	private String nopage;
	private String totalcount;
	private String tag;
	private String tagcount;
	public String getNextkey() {
		return nextkey;
	}
	public void setNextkey(String nextkey) {
		this.nextkey = nextkey;
	}
	private String tagnum;
	private String nextkey;

	
	public String getTagnum() {
		return tagnum;
	}
	public void setTagnum(String tagnum) {
		this.tagnum = tagnum;
	}

	
	public String getNopage() {
		return nopage;
	}
	public void setNopage(String nopage) {
		this.nopage = nopage;
	}
	
	public String getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}
		
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTagcount() {
		return tagcount;
	}
	public void setTagcount(String tagcount) {
		this.tagcount = tagcount;
	}


}
