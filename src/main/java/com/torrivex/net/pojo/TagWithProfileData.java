/*
 * Holds a set of tag and profile values as plain Strings and implements Parcelable, so an instance
 * can move between Android components. Twenty-four of its twenty-five fields travel through the
 * Parcel in one fixed order shared by writeToParcel and CREATOR. connect does not travel, so it
 * exists only on the instance where it was set.
 */
package com.torrivex.net.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class TagWithProfileData implements Parcelable{

	/**
	 * Reads twenty-four strings in write order, nopage first and tagtop last. The fresh object
	 * starts with empty defaults, but each read overwrites them, so a field written as null comes
	 * back null rather than empty.
	 */
	public static final Creator<TagWithProfileData> CREATOR = new Creator<TagWithProfileData>() {
		@Override
		public TagWithProfileData createFromParcel(Parcel source) {
			// create a TagWithProfileData object and fill in the data from a Parcel
			TagWithProfileData tagWithProfileData = new TagWithProfileData();
			
			tagWithProfileData.nopage 				= source.readString();
			tagWithProfileData.totalcount 			= source.readString();
			tagWithProfileData.count 				= source.readString();
			tagWithProfileData.key 					= source.readString();
			tagWithProfileData.tockvoice 			= source.readString();
			tagWithProfileData.profilevoice 		= source.readString();
			tagWithProfileData.photourl 			= source.readString();
			tagWithProfileData.profilephotourl 		= source.readString();
			tagWithProfileData.id 					= source.readString();
			tagWithProfileData.userno 				= source.readString();
			tagWithProfileData.contentmsg 			= source.readString();
			tagWithProfileData.fontcolor 			= source.readString();
			tagWithProfileData.regdate 				= source.readString();
			tagWithProfileData.attcount 			= source.readString();
			tagWithProfileData.viewcount 			= source.readString();
			tagWithProfileData.supcount 			= source.readString();
			tagWithProfileData.newmember 			= source.readString();
			tagWithProfileData.tagname 				= source.readString();
			tagWithProfileData.starcnt 				= source.readString();
			tagWithProfileData.sex 					= source.readString();
			tagWithProfileData.age 					= source.readString();
			tagWithProfileData.nextkey 				= source.readString();
			tagWithProfileData.tagnum 				= source.readString();
			// tagtop is read last because writeToParcel writes it last; connect has no slot and
			// keeps its empty default.
			tagWithProfileData.tagtop				= source.readString();
			return tagWithProfileData;
		}

		// Returns a sized array of nulls, as the Creator contract requires for array
		// unmarshalling.
		@Override
		public TagWithProfileData[] newArray(int size) {
			return new TagWithProfileData[size];
		}
	};
	
	/**
	 * Empty-string defaults mean getters return non-null on a fresh instance; only a setter given
	 * null, or a Parcel carrying null, changes that.
	 */
	private String nopage 				= "";
	private String totalcount 			= "";
	private String count 				= "";
	private String key 					= "";
	private String tockvoice 			= "";
	private String profilevoice 		= "";
	private String photourl 			= "";
	private String profilephotourl 		= "";
	private String id 					= "";
	private String userno 				= "";
	private String contentmsg 			= "";
	private String fontcolor 			= "";
	private String regdate 				= "";
	private String attcount 			= "";
	private String viewcount 			= "";
	private String supcount 			= "";
	private String newmember 			= "";
	private String tagname 				= "";
	private String starcnt 				= "";
	private String sex 					= "";
	private String age 					= "";
	private String nextkey 				= "";
	private String tagnum 				= "";
	/**
	 * Not part of the Parcel: after writeToParcel and createFromParcel the copy holds an empty
	 * connect, whatever the original held. Example: setConnect("Y"), then parcel and unparcel, and
	 * getConnect returns the empty string.
	 */
	private String connect 				= "";
	private String tagtop				= "";

	/**
	 * Needed by CREATOR, which builds an empty instance and then fills it.
	 */
	public TagWithProfileData() {
		super();
	}

	/**
	 * Setters store the value as given, with no trimming or null check.
	 */
	public void setConnect(String connect) {
		this.connect 		= connect;
	}

	public void setNopage(String nopage) {
		this.nopage 		= nopage;
	}
	
	public void setTotalcount(String totalcount) {
		this.totalcount 	= totalcount;
	}
	
	public void setCount(String count) {
		this.count 			= count;
	}
	
	public void setKey(String key) {
		this.key 			= key;
	}

	public void setTockvoice(String tockvoice) {
		this.tockvoice 		= tockvoice;
	}
	
	public void setProfilevoice(String profilevoice) {
		this.profilevoice   = profilevoice;
	}
	
	public void setPhotourl(String photourl) {
		this.photourl 		= photourl;
	}
	
	public void setProfilephotourl(String profilephotourl) {
		this.profilephotourl = profilephotourl;
	}
	
	public void setId(String id) {
		this.id 			= id;
	}
	
	public void setUserno(String userno) {
		this.userno 		= userno;
	}
	
	public void setContentmsg(String contentmsg) {
		this.contentmsg 	= contentmsg;
	}

	public void setFontcolor(String fontcolor) {
		this.fontcolor 		= fontcolor;
	}
	
	public void setRegdate(String regdate) {
		this.regdate 		= regdate;
	}
	
	public void setAttcount(String attcount) {
		this.attcount 		= attcount;
	}
	
	public void setViewcount(String viewcount) {
		this.viewcount 		= viewcount;
	}
	
	public void setSupcount(String supcount) {
		this.supcount 		= supcount;
	}
	
	public void setNewmember(String newmember) {
		this.newmember 		= newmember;
	}
	
	public void setTagname(String tagname) {
		this.tagname 		= tagname;
	}
	
	public void setStarcnt(String starcnt) {
		this.starcnt 		= starcnt;
	}

	public void setSex(String sex) {
		this.sex 			= sex;
	}

	public void setAge(String age) {
		this.age 			= age;
	}

	public void setNextkey(String nextkey) {
		this.nextkey 		= nextkey;
	}

	public void setTagnum(String tagnum) {
		this.tagnum 		= tagnum;
	}
	/**
	 * Spelled setTagTop and getTagTop, unlike the lower-case field and the other pairs such as
	 * setTagnum.
	 */
	public void setTagTop(String tagtop) 
	{
		this.tagtop = tagtop;
	}

	/**
	 * Getters return the stored String directly; none derives or converts a value.
	 */
	public String getConnect() 
	{
		return connect;
	}

	public String getNopage() {
		return nopage;
	}
	
	public String getTotalcount() {
		return totalcount;
	}
	
	public String getCount() {
		return count;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getTockvoice() {
		return tockvoice;
	}
	
	public String getProfilevoice() {
		return profilevoice;
	}
	
	public String getPhotourl() {
		return photourl;
	}
	
	public String getProfilephotourl() {
		return profilephotourl;
	}
	
	public String getId() {
		return id;
	}
	
	public String getUserno() {
		return userno;
	}
	
	public String getContentmsg() {
		return contentmsg;
	}
	
	public String getFontcolor() {
		return fontcolor;
	}
	
	public String getRegdate() {
		return regdate;
	}
	
	public String getAttcount() {
		return attcount;
	}
	
	public String getViewcount() {
		return viewcount;
	}
	
	public String getSupcount() {
		return supcount;
	}
	
	public String getNewmember() {
		return newmember;
	}
	
	public String getTagname() {
		return tagname;
	}
	
	public String getStarcnt() {
		return starcnt;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getNextkey() {
		return nextkey;
	}

	public String getTagnum() {
		return tagnum;
	}
	
	public String getTagTop()
	{
		
		return tagtop;
	}
	
	/**
	 * Returns 0 because no file descriptors are among the written values.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The write order is the wire format and must match CREATOR read for read; flags is not
	 * consulted. Inserting a field here without the same change there shifts every later value, so
	 * tagnum would land in nextkey.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nopage);
		dest.writeString(totalcount);
		dest.writeString(count);
		dest.writeString(key);
		dest.writeString(tockvoice);
		dest.writeString(profilevoice);
		dest.writeString(photourl);
		dest.writeString(profilephotourl);
		dest.writeString(id);
		dest.writeString(userno);
		dest.writeString(contentmsg);
		dest.writeString(fontcolor);
		dest.writeString(regdate);
		dest.writeString(attcount);
		dest.writeString(viewcount);
		dest.writeString(supcount);
		dest.writeString(newmember);
		dest.writeString(tagname);
		dest.writeString(starcnt);
		dest.writeString(sex);
		dest.writeString(age);
		dest.writeString(nextkey);
		dest.writeString(tagnum);
		dest.writeString(tagtop);
	}
}
