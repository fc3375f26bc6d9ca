/*
 * Carries one row of tag-based results, a talk or a comment, as plain strings plus a list of video
 * IDs, and lets it pass between Android components as a Parcelable. writeToParcel writes the enum
 * type, then each string field in a fixed order, then the video list, and CREATOR rebuilds an
 * instance by reading them back in exactly that order. A field that is added, removed or moved has
 * to change in both places together, or every later value lands in the wrong field.
 */
package com.torrivex.net.saxhandler.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 테그 전체
 *
 */
public class TagAllInfo implements Parcelable{
	/**
	 * Separates talk rows from comment rows; each constant carries a one-letter code, "T" for Talk
	 * and "R" for Comment, returned by its getType.
	 */
	public enum DataType {
		Talk("T"),
		Comment("R");
	
		private DataType(String type){
			this.type = type;
		}
		private String type;
		public String getType(){
			return this.type;
		}
	}
	
	/**
	 * Fields have package access, so CREATOR and other classes in this package can assign them
	 * directly without going through setters.
	 */
	DataType type;
	String tockno;
	String photourl;
	String profilephotourl;
	String nickname;
	String userno;
	String contentmsg;
	String fontcolor;
	String regdate;
	String attcount;
	String viewcount;
	String supcount;
	String newmember;
	String tagname;
	String starcnt;
	String restarcnt;
	String age;
	String sex;
	String tagtop;
	String riptype;
	String ripno;
	String tomemno;
	String tomemnickname;
	String publicyn;
	String nationalcode;
	String tockcountrycode;
	/**
	 * Only viewdate and videoIds get defaults in the constructor; every other field stays null
	 * until it is set or read from a parcel.
	 */
	private String viewdate;
	
	private List<String> videoIds;
	
	String homeyn;//마이홈 설정 여부
	String tohomeyn;//대상 마이홈 설정 여부
	
	public String getViewDate() {
		return viewdate;
	}

	public void setViewDate(String viewdate) {
		this.viewdate = viewdate;
	}
	
	public List<String> getVideoIds() {
		return this.videoIds;
	}

	/**
	 * Keeps the passed list itself, so later changes the caller makes to that list show up here
	 * and are written on the next parcel.
	 */
	public void setVideoIds(List<String> videoIds) {
		this.videoIds = videoIds;
	}
	
	public String getHomeyn() {
		return homeyn;
	}

	public void setHomeyn(String homeyn) {
		this.homeyn = homeyn;
	}

	public String getTohomeyn() {
		return tohomeyn;
	}

	public void setTohomeyn(String tohomeyn) {
		this.tohomeyn = tohomeyn;
	}
	
	/**
	 * Null strings are still fine to parcel: Parcel.writeString accepts null and readString
	 * returns it as null.
	 */
	public TagAllInfo(){
		viewdate = "";
		videoIds = new ArrayList<String>();
	}
	
	/**
	 * Null until setType is called or a parcel supplies it; the enum's own getType gives the
	 * letter code.
	 */
	public DataType getType() {
		return type;
	}

	public void setType(DataType type) {
		this.type = type;
	}

	public String getTockno() {
		return tockno;
	}

	public void setTockno(String tockno) {
		this.tockno = tockno;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getProfilephotourl() {
		return profilephotourl;
	}

	public void setProfilephotourl(String profilephotourl) {
		this.profilephotourl = profilephotourl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUserno() {
		return userno;
	}

	public void setUserno(String userno) {
		this.userno = userno;
	}

	public String getContentmsg() {
		return contentmsg;
	}

	public void setContentmsg(String contentmsg) {
		this.contentmsg = contentmsg;
	}

	public String getFontcolor() {
		return fontcolor;
	}

	public void setFontcolor(String fontcolor) {
		this.fontcolor = fontcolor;
	}

	public String getRegdate() {
		return regdate;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}

	public String getAttcount() {
		return attcount;
	}

	public void setAttcount(String attcount) {
		this.attcount = attcount;
	}

	public String getViewcount() {
		return viewcount;
	}

	public void setViewcount(String viewcount) {
		this.viewcount = viewcount;
	}

	public String getSupcount() {
		return supcount;
	}

	public void setSupcount(String supcount) {
		this.supcount = supcount;
	}

	public String getNewmember() {
		return newmember;
	}

	public void setNewmember(String newmember) {
		this.newmember = newmember;
	}

	public String getTagname() {
		return tagname;
	}

	public void setTagname(String tagname) {
		this.tagname = tagname;
	}

	public String getStarcnt() {
		return starcnt;
	}

	public void setStarcnt(String starcnt) {
		this.starcnt = starcnt;
	}
	public String getRestarcnt() {
		return restarcnt;
	}
	public void setRestarcnt(String restarcnt) {
		this.restarcnt = restarcnt;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getTagtop() {
		return tagtop;
	}

	public void setTagtop(String tagtop) {
		this.tagtop = tagtop;
	}
	
	public String getRiptype() {
		return riptype;
	}

	public void setRiptype(String riptype) {
		this.riptype = riptype;
	}

	public String getRipno() {
		return ripno;
	}

	public void setRipno(String ripno) {
		this.ripno = ripno;
	}

	public String getTomemno() {
		return tomemno;
	}

	public void setTomemno(String tomemno) {
		this.tomemno = tomemno;
	}

	public String getTomemnickname() {
		return tomemnickname;
	}

	public void setTomemnickname(String tomemnickname) {
		this.tomemnickname = tomemnickname;
	}
	
	public String getPublicyn() {
		return publicyn;
	}

	public void setPublicyn(String publicyn) {
		this.publicyn = publicyn;
	}
/**
 * 국가 태그를 위한 속성
 * @return 국가 코드
 */
	public String getNationalcode() {
		return nationalcode;
	}
	
	public void setNationalcode(String nationalcode) {
		this.nationalcode = nationalcode;
	}
	
	public String getTockcountrycode() {
		return tockcountrycode;
	}
	
	public void setTockcountrycode(String tockcountrycode) {
		this.tockcountrycode = tockcountrycode;
	}

	/**
	 * The Parcelable contract requires this public static field; the platform calls it to rebuild
	 * instances and arrays of this class.
	 */
	public static final Parcelable.Creator<TagAllInfo> CREATOR = new Parcelable.Creator<TagAllInfo>() {
		@Override
		public TagAllInfo createFromParcel(Parcel source) {
			TagAllInfo tagAllInfo = new TagAllInfo();
			// The type is read first because writeToParcel writes it first; writeValue stores the
			// enum and readValue with this class loader restores it, a null type coming back as
			// null.
			tagAllInfo.type = (DataType)source.readValue(DataType.class.getClassLoader());
			tagAllInfo.tockno = source.readString(); 
			tagAllInfo.photourl = source.readString(); 
			tagAllInfo.profilephotourl = source.readString(); 
			tagAllInfo.nickname = source.readString(); 
			tagAllInfo.userno = source.readString(); 
			tagAllInfo.contentmsg = source.readString(); 
			tagAllInfo.fontcolor = source.readString(); 
			tagAllInfo.regdate = source.readString(); 
			tagAllInfo.attcount = source.readString(); 
			tagAllInfo.viewcount = source.readString(); 
			tagAllInfo.supcount = source.readString(); 
			tagAllInfo.newmember = source.readString(); 
			tagAllInfo.tagname = source.readString();
			tagAllInfo.starcnt = source.readString();
			tagAllInfo.restarcnt = source.readString();
			tagAllInfo.age = source.readString(); 
			tagAllInfo.sex = source.readString(); 
			tagAllInfo.tagtop = source.readString();
			tagAllInfo.riptype = source.readString();
			tagAllInfo.ripno = source.readString();
			tagAllInfo.tomemno = source.readString();
			tagAllInfo.tomemnickname = source.readString();
			tagAllInfo.publicyn = source.readString();
			tagAllInfo.nationalcode  = source.readString();
			tagAllInfo.tockcountrycode = source.readString();
			tagAllInfo.homeyn = source.readString();
			tagAllInfo.tohomeyn = source.readString();
			tagAllInfo.viewdate = source.readString();
			// readStringList fills the list it is given rather than creating one, so an empty
			// ArrayList is supplied for it to fill.
			tagAllInfo.videoIds = new ArrayList<String>();
			source.readStringList(tagAllInfo.videoIds);
			return tagAllInfo;
		}
		
		@Override
		public TagAllInfo[] newArray(int size) {
			// Used when the platform unparcels arrays; every slot starts as null.
			return new TagAllInfo[size];
		}
	};
	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the format createFromParcel reads: the type, twenty-eight strings from
		// tockno through viewdate, then the video ID list.
		dest.writeValue(type);
		dest.writeString(tockno);
		dest.writeString(photourl);
		dest.writeString(profilephotourl);
		dest.writeString(nickname);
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
		dest.writeString(restarcnt);
		dest.writeString(age);
		dest.writeString(sex);
		dest.writeString(tagtop);
		dest.writeString(riptype);
		dest.writeString(ripno);
		dest.writeString(tomemno);
		dest.writeString(tomemnickname);
		dest.writeString(publicyn);
		dest.writeString(nationalcode);
		dest.writeString(tockcountrycode);
		dest.writeString(homeyn);
		dest.writeString(tohomeyn);
		dest.writeString(viewdate);
		// The video list goes last, matching the readStringList call that ends createFromParcel.
		dest.writeStringList(videoIds);
	}
}
