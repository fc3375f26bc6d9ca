/*
 * Carries one talk-list entry as mostly string fields filled by setters, some of which do extra
 * work: setTitle and setContentmsg also recompute the YouTube video ids, and setLink and setDate
 * parse their text and rethrow parse failures unchecked. The photo URL getters turn "" and "null"
 * into a real null. The object can cross an Android Parcel, but only nineteen string fields
 * travel, read back in the same order they are written. compareTo ranks all non-null items equal,
 * and hashCode mixes only date, description, link and title.
 */
package com.torrivex.net.pojo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.torrivex.utility.YouTubeUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Represents the data retrieved from the feed.
 */
public class OpenTalkListData implements Comparable<OpenTalkListData>, Parcelable {

	//닉네임
	private String title;
	//프로필사진
	private String photourl;
	/**
	 * Normalised by its getter like photourl, but not written to the Parcel, so an unparcelled
	 * copy holds null here.
	 */
	private String photourl2;
	private String photourl3;
	private String key;
	//아이디
	private String id;
	//등록일시
	private String regdate;
	//멘션 보이스
	private String tockvoice = "";
	//프로필 보이스
	private String profilevoice = "";
	//답글수
	private String attcount;
	//읽음
	private String viewcount;
	//추천
	private String supcount = "";
	private String profilephotourl;
	//이용자번호
	private String userno;
	//대화문구
	private String contentmsg;
	private String description;
	//미확인 답글이 있으면 newcommnet값이 1이됨.
	private String newcommant;
	//토크타입 0: 일반토크, 1: 플피공유,2: 투표,3: 포토투표
	private String talktype = "";
	private String starCnt = "";
	private String tagtop = "";
	private String tockType;
	// 밋 진행여부
	private String meetyn = "";
    // 밋 작성당일여부
    private String meetdateyn = "";
    private String pl1 = "";
    private String pl2 = "";
    private String pl3 = "";
    private String plalias = "";
    private String meetdate = "";
    private String enddate = "";
    private String home_yn = "";
    private String publicyn = "";
    private boolean isDuplicate;
    private String deldate = "";
    private boolean isFirstGroupDate;
    private String sex = "";
    private String age = "";
    private String allProfilePhotoUrl;
    
    
    /**
     * Set directly from a URL or parsed by setLink(String); one of the four fields hashCode uses.
     */
    private URL link;
    /**
     * Filled by setDate, either directly or by parsing with FORMATTER, and formatted back by
     * getDate.
     */
    private Date date;

    // 다음 자료의 관련된 키
    private String nextKey;
    
    private String newmember = "";
	
	/**
	 * Static, so every instance shares this one formatter for both parsing and printing; the
	 * English locale keeps day and month names such as "Mon" and "Jan" matching whatever the
	 * device locale is.
	 */
	private static SimpleDateFormat FORMATTER = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

	// 자신과 연관되었는지 없는지 구분용
	private String type = "";
	// 지인알림그리팅
	private String greeting = "";
	// 지인알림그리팅 색상
	private String greetingfontcolor = "";

	private Bitmap bitmapData;
	
	// 시간 표시를 위한 변수
	private String viewdate = "";
	
	// 톡 이미지 URL
	private String tockimageurl = "";
	
	// 관련 태그 리스트
	private String taglists = "";
	
	// 스틱 톡 정보
	private String stickflag = "";
	private String stickindex = "";
	
	// 리플 톡 정보
	private String datatype = "";
	private String ripplekey = "";
	private String riptype = "";
	
	// 상대방 번호
	private String tomemno = "";
	// 상대방 이름
	private String tomemid = "";

	public String getTomemprofileurl() {
		return tomemprofileurl;
	}


	public void setTomemprofileurl(String tomemprofileurl) {
		this.tomemprofileurl = tomemprofileurl;
	}


	/**
	 * These fields have package access, so classes in the same package can read them without the
	 * getters.
	 */
	String newmemtockyn = ""; // 동내친구 톡
	String recyn = ""; // 방제(제목) + 쏭 카운트
	String tockphotocnt = ""; // 투표톡 참여자 수
	String tockuserno = "" ; // 동내친구 톡 사용자 번호
	
	String tomemprofileurl = "";

	public String getTockuserno() {
		return tockuserno;
	}


	public void setTockuserno(String tockuserno) {
		this.tockuserno = tockuserno;
	}


	public String getTockphotocnt() {
		return tockphotocnt;
	}


	public void setTockphotocnt(String tockphotocnt) {
		this.tockphotocnt = tockphotocnt;
	}

	public String getRecyn() {
		return recyn;
	}


	public void setRecyn(String recyn) {
		this.recyn = recyn;
	}


	public String getNewmemtockyn() {
		return newmemtockyn;
	}


	public void setNewmemtockyn(String newmemtockyn) {
		this.newmemtockyn = newmemtockyn;
	}


	public String getDatatype() {
		return datatype;
	}


	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}


	public String getRipplekey() {
		return ripplekey;
	}


	public void setRipplekey(String ripplekey) {
		this.ripplekey = ripplekey;
	}


	public String getRiptype() {
		return riptype;
	}


	public void setRiptype(String riptype) {
		this.riptype = riptype;
	}


	public String getTomemno() {
		return tomemno;
	}


	public void setTomemno(String tomemno) {
		this.tomemno = tomemno;
	}


	public String getTomemid() {
		return tomemid;
	}


	public void setTomemid(String tomemid) {
		this.tomemid = tomemid;
	}


	public String getStickflag() {
		return stickflag;
	}


	public void setStickflag(String stickflag) {
		this.stickflag = stickflag;
	}


	public String getStickindex() {
		return stickindex;
	}


	public void setStickindex(String stickindex) {
		this.stickindex = stickindex;
	}


	public void setFirstGroupDate(boolean isFirstGroupDate)
	{
		this.isFirstGroupDate = isFirstGroupDate;
	}
	
	public boolean getFirstGroupDate()
	{
		return isFirstGroupDate;
	}

	public String getTockImageUrl() {
		return tockimageurl;
	}


	public void setTockImageUrl(String tockimageurl) {
		this.tockimageurl = tockimageurl;
	}
	
	public String getTagLists() {
		return taglists;
	}


	public void setTagLists(String taglists) {
		this.taglists = taglists;
	}


	public String getViewDate() {
		return viewdate;
	}


	public void setViewDate(String viewdate) {
		this.viewdate = viewdate;
	}
	

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	public String getGreetingfontcolor() {
		return greetingfontcolor;
	}

	public void setGreetingfontcolor(String greetingfontcolor) {
		this.greetingfontcolor = greetingfontcolor;
	}

	public String getDeldate() {
		return this.deldate;
	}
	public void setDeldate(String deldate) {
		this.deldate = deldate;
	}
	
	public boolean isDuplicate() {
		return this.isDuplicate;
	}
	public void setDuplicate(boolean isDuplicate) {
		this.isDuplicate = isDuplicate;
	}
	
	public String getPublicyn() {
		return publicyn;
	}
	public void setPublicyn(String publicyn) {
		this.publicyn = publicyn;
	}
	
	public String getHome_yn() {
		return home_yn;
	}
	public void setHome_yn(String home_yn) {
		this.home_yn = home_yn;
	}
	

	public String getMeetdate() {
		return meetdate;
	}

	public void setMeetdate(String meetdate) {
		this.meetdate = meetdate;
	}
	
	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	
	public String getMeetyn() {
		return meetyn;
	}

	public void setMeetyn(String meetyn) {
		this.meetyn = meetyn;
	}
    
	public String getPlalias() {
		return plalias;
	}

	public void setPlalias(String plalias) {
		this.plalias = plalias;
	}

	public String getMeetdateyn() {
		return meetdateyn;
	}

	public void setMeetdateyn(String meetdateyn) {
		this.meetdateyn = meetdateyn;
	}
    
	


	public String getPl1() {
		return pl1;
	}

	public void setPl1(String pl1) {
		this.pl1 = pl1;
	}
	
	public String getPl2() {
		return pl2;
	}

	public void setPl2(String pl2) {
		this.pl2 = pl2;
	}
	
	public String getPl3() {
		return pl3;
	}

	public void setPl3(String pl3) {
		this.pl3 = pl3;
	}
	
	public String getTockvoice() {
		return tockvoice;
	}
	public void setTockvoice(String tockvoice) {
		this.tockvoice = tockvoice;
	}
	public String getProfilevoice() {
		return profilevoice;
	}
	public void setProfilevoice(String profilevoice) {
		this.profilevoice = profilevoice;
	}
	public String getNewmember() {
		return newmember;
	}

	public void setNewmember(String newmember) {
		this.newmember = newmember;
	}
	public String getContentmsg() {
		return contentmsg;
	}

	public void setContentmsg(String contentmsg) {
		this.contentmsg = contentmsg;
		// youtubeVideoIds is recomputed on every call; setTitle writes the same field, so
		// whichever of the two setters runs last decides what getYoutubeVidoeIds returns.
		youtubeVideoIds = YouTubeUtil.getVideoId(this.contentmsg);
	}

	public String getUserno() {
		return userno;
	}
	public void setUserno(String userno) {
		this.userno = userno;
	}

	public final String TAG = "TOKLISTDATA";
	
	public Bitmap getBitmapData() {
		return bitmapData;
	}
	public void setBitmapData(Bitmap bitmapData) {
		this.bitmapData = bitmapData;
	}
	
	public String getProfilephotourl() {
		// Normalises and stores back, so an empty string or the text "null" becomes null and
		// callers need only a null check; after setProfilephotourl("null"), this returns null and
		// the field itself now holds null.
		if(this.profilephotourl != null) {
			this.profilephotourl = "".equals(this.profilephotourl) ? null : this.profilephotourl;
			this.profilephotourl = "null".equals(this.profilephotourl) ? null : this.profilephotourl;
		}
		return this.profilephotourl;
	}
	public void setProfilephotourl(String profilephotourl) {
		this.profilephotourl = profilephotourl;
	}
	public String getPhotourl() {
		// Same rule as getProfilephotourl: "" and "null" are replaced by null in the field before
		// it is returned.
		if(this.photourl != null) {
			this.photourl = "".equals(this.photourl) ? null : this.photourl;
			this.photourl = "null".equals(this.photourl) ? null : this.photourl;
		}
		return this.photourl;
	}
	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}
	public String getPhotourl2() {
		// Same "" and "null" to null rule as getProfilephotourl.
		if(this.photourl2 != null) {
			this.photourl2 = "".equals(this.photourl2) ? null : this.photourl2;
			this.photourl2 = "null".equals(this.photourl2) ? null : this.photourl2;
		}
		return this.photourl2;
	}
	public void setPhotourl2(String photourl2) {
		this.photourl2 = photourl2;
	}
	public String getPhotourl3() {
		// Same "" and "null" to null rule as getProfilephotourl.
		if(this.photourl3 != null) {
			this.photourl3 = "".equals(this.photourl3) ? null : this.photourl3;
			this.photourl3 = "null".equals(this.photourl3) ? null : this.photourl3;
		}
		return this.photourl3;
	}
	public void setPhotourl3(String photourl3) {
		this.photourl3 = photourl3;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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

	public OpenTalkListData() {
		super();
	}

	public void setLink(URL link) {
		this.link = link;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getNextKey() {
		return nextKey;
	}
	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		// Calling trim means a null title throws NullPointerException; the untrimmed argument, not
		// the stored value, is what goes to YouTubeUtil.
		this.title = title.trim();
		youtubeVideoIds = YouTubeUtil.getVideoId(title);
	}

	public URL getLink() {
		return link;
	}

	public void setLink(String link) {
		try {
			// A malformed string surfaces as a RuntimeException wrapping the
			// MalformedURLException, so callers need no throws clause but must expect the
			// unchecked failure.
			this.link = new URL(link);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		// Stored trimmed; a null argument throws NullPointerException from trim.
		this.description = description.trim();
	}

	public String getDate() {
		// Prints with the same shared pattern that setDate parses, so a parsed value can be
		// formatted back in that shape.
		return FORMATTER.format(date);
	}

	public void setDate(String date) {
		// 'EEE, dd MMM yyyy HH:mm:ss Z'
		while (!date.endsWith("00")) {
			date = date + "0";
		}
		try {
			// trim runs after the padding; a ParseException is rethrown wrapped in
			// RuntimeException, and the date field keeps its earlier value.
			this.date = FORMATTER.parse(date.trim());
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}
	
	public String getNewcommant() {
		return newcommant;
	}

	public void setNewcommant(String newcommant) {
		this.newcommant = newcommant;
	}
	
	public String getTalktype() {
		return talktype;
	}

	public void setTalktype(String talktype) {
		this.talktype = talktype;
	}

	public String getStrFontColor() {
		return fontColor;
	}

	public int getFontColor() {
		try{
			// parseColor accepts forms such as "#FF0000"; anything it rejects, including a null
			// fontColor, falls through to the catch and yields black.
			return Color.parseColor(fontColor);
		}catch(Exception ex){
			return Color.BLACK;
		}
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	
	/**
	 * Null until setTitle or setContentmsg has run; an instance rebuilt by CREATOR also keeps null
	 * here, because it assigns fields directly.
	 */
	public List<String> getYoutubeVidoeIds(){
		return this.youtubeVideoIds;
	}

	/**
	 * fontColor and tagName are among the fields carried through the Parcel; youtubeVideoIds is
	 * not.
	 */
	private String fontColor;
	private String tagName;
	private List<String> youtubeVideoIds;
	
	
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String[] getAllProfilePhotoUrl() {
		// With no value set this returns an empty array; otherwise the string is split on the '|'
		// character, escaped because split takes a regular expression, so "a|b" gives ["a", "b"]
		// and "" gives a single empty string.
		if(this.allProfilePhotoUrl == null) {
			return new String[] {};
		}
		else {
			return this.allProfilePhotoUrl.split("\\|");
		}
	}


	
	public void setAllProfilePhotoUrl(String allProfilePhotoUrl) {
		this.allProfilePhotoUrl = allProfilePhotoUrl;
	}


	public CmdHeader copy() {
		return new CmdHeader();
	}

	@Override
	public String toString() {
		// Prints only userno, id, key, title and contentmsg, each as name=value followed by " | ";
		// a null field prints as "null", for example "userno=7 | id=null | ...".
		StringBuilder sb = new StringBuilder();
		log(sb, "userno", this.userno);
		log(sb, "id", this.id);
		log(sb, "key", this.key);
		log(sb, "title", this.title);
		log(sb, "contentmsg", this.contentmsg);
		return sb.toString();
	}
	
	private void log(StringBuilder sb, String fieldName, String fieldValue) {
		sb.append(fieldName);
		sb.append("=");
		sb.append(fieldValue);
		sb.append(" | ");
	}
	
	@Override
	public int hashCode() {
		// Mixes the four fields with the usual multiply-by-31 scheme, treating null as 0, so
		// instances that differ only in other fields hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((date == null) ? 0 : date.hashCode());
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((link == null) ? 0 : link.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}


	
    /**
     * Android looks up this static field to rebuild instances; createFromParcel must read the same
     * fields, in the same order, that writeToParcel writes, or values land in the wrong fields.
     */
    public static final Parcelable.Creator<OpenTalkListData> CREATOR = new Parcelable.Creator<OpenTalkListData>() {

		@Override
		public OpenTalkListData createFromParcel(Parcel source) {
			// Fields are assigned directly, bypassing the setters, so no trimming, URL
			// normalisation or video-id extraction runs on the rebuilt object.
			OpenTalkListData chl = new OpenTalkListData();
			chl.title = source.readString();
			chl.photourl =  source.readString();
			chl.key = source.readString();
			chl.id = source.readString();
			chl.regdate = source.readString();
			chl.tockvoice = source.readString();
			chl.profilevoice = source.readString();
			chl.attcount = source.readString();
			chl.viewcount = source.readString();
			chl.supcount = source.readString();
			
			chl.profilephotourl = source.readString();
			chl.userno = source.readString();
			chl.contentmsg = source.readString();
			chl.description = source.readString();
			chl.newcommant = source.readString();
			chl.talktype = source.readString();
			chl.fontColor = source.readString();
			chl.tagName = source.readString();
			chl.starCnt =source.readString();
			return chl;
		}

		@Override
		public OpenTalkListData[] newArray(int size) {
			return new OpenTalkListData[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format that CREATOR reads back; adding a field means adding it at
		// the same position in both places. Fields left out, such as photourl2, meetdate or
		// bitmapData, come back with their declared defaults.
		dest.writeString(this.title);
		dest.writeString(this.photourl);
		dest.writeString(this.key);
		dest.writeString(this.id);
		dest.writeString(this.regdate);
		dest.writeString(this.tockvoice);
		dest.writeString(this.profilevoice);
		dest.writeString(this.attcount);
		dest.writeString(this.viewcount);
		dest.writeString(this.supcount);

		dest.writeString(this.profilephotourl);
		dest.writeString(this.userno);
		dest.writeString(this.contentmsg);
		dest.writeString(this.description);
		dest.writeString(this.newcommant);
		dest.writeString(this.talktype);
		dest.writeString(this.fontColor);
		dest.writeString(this.tagName);
		dest.writeString(this.starCnt);
	}

	public String getStarCnt() {
		return starCnt;
	}


	public void setStarCnt(String starCnt) {
		this.starCnt = starCnt;
	}
	public String getTagtop() {
		return tagtop;
	}


	public void setTagtop(String tagtop) {
		this.tagtop = tagtop;
	}


	public String getTockType() {
		return tockType;
	}


	public void setTockType(String tockType) {
		this.tockType = tockType;
	}

	/**
	 * Public and mutable, with no accessor; starts true for each new instance, including those
	 * rebuilt from a Parcel.
	 */
	public boolean isAnimation = true;

	@Override
	public int compareTo(OpenTalkListData another) {
		// Returning 1 makes this item rank greater than null, so in a sort null would sort first.
		if(another == null) return 1;
		// Items rank equal, so a stable sort keeps the existing order
		return 0;  
	}

}
