/*
 * Holds the header of one talk post, meaning the poster's photo, counters, position, text, meeting
 * and home details, flags and attached images, and carries it between Android components as a
 * Parcelable. Nearly every value is kept as a raw String through plain getters and setters. A few
 * getters adjust what they return: the previous/next post numbers, the content and the font
 * colour. writeToParcel and CREATOR.createFromParcel write and read the fields in one fixed order,
 * so a field added to one must be added at the same position in the other.
 */
package com.torrivex.net.pojo;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.torrivex.activity.myBlog.UserImage;

import java.util.ArrayList;

public class TokViewHead implements Parcelable {
    /**
     * Counts, coordinates and dates are all stored as raw Strings and never parsed here, so
     * callers convert them and must expect null from any field that has no initializer.
     */
    String headphotourl;
    String id;
    String regdate;
    String viewcount;
    String supcount;
    String posx;
    String posy;
    String content;
    String feelingnum;
    // 착한 PRO
    String goodtalker;
    String cntfriend;
    String cntYourfriend;
    String accusecnt;
    String attarrcnt;
    String index;
    String greeting;
    String opentalkcnt;
    /**
     * Fields initialized to null, or with no initializer, return null from their getters until
     * set. Fields initialized to "" return "" instead. A parcel round trip keeps whichever value
     * was stored.
     */
    String previoustockno = null;
    String nexttockno = null;
    String userno = null;
    String denyyn = null;
    String talkType = null;
    String tockvoice = "";
    String rippleYN = null;
    String tagtop = "";
    String meetyn = "";
    String meetdateyn = "";
    String pl1 = "";
    String pl2 = "";
    String pl3 = "";
    String meetdate = "";
    String enddate = "";
    String x = "";
    String y = "";
    String plalias = "";
    String home_yn = "";
    String homex = "";
    String homey = "";
    String sex = "";
    String publicyn = "";
    String recyn = "";
    String scretyn = "";
    String todaytockyn = "";
    String scrapyn = "";
    String scrapflag = "";

    public String getScrapflag() {
        return scrapflag;
    }

    public void setScrapflag(String scrapflag) {
        this.scrapflag = scrapflag;
    }


    public String getScrapyn() {
        return scrapyn;
    }

    public void setScrapyn(String scrapyn) {
        this.scrapyn = scrapyn;
    }


    public String getTodayTockyn() {
        return todaytockyn;
    }

    public void setTodayTockyn(String todaytockyn) {
        this.todaytockyn = todaytockyn;
    }


    public String getScretyn() {
        return scretyn;
    }

    public void setScretyn(String scretyn) {
        this.scretyn = scretyn;
    }

    public String getRecyn() {
        return recyn;
    }

    public void setRecyn(String recyn) {
        this.recyn = recyn;
    }

    public String getPublicyn() {
        return publicyn;
    }

    public void setPublicyn(String publicyn) {
        this.publicyn = publicyn;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHomex() {
        return homex;
    }

    public void setHomex(String homex) {
        this.homex = homex;
    }


    public String getHomey() {
        return homey;
    }

    public void setHomey(String homey) {
        this.homey = homey;
    }


    public String getHome_yn() {
        return home_yn;
    }

    public void setHome_yn(String home_yn) {
        this.home_yn = home_yn;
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

    public String getMeetyn() {
        return meetyn;
    }

    public void setMeetyn(String meetyn) {
        this.meetyn = meetyn;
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


    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getTockvoice() {
        return tockvoice;
    }

    public void setTockvoice(String tockvoice) {
        this.tockvoice = tockvoice;
    }

    public String getTalkType() {
        return talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }


    public String getGoodtalker() {
        return goodtalker;
    }

    public void setGoodtalker(String goodtalker) {
        this.goodtalker = goodtalker;
    }


    public String getDenyyn() {
        return denyyn;
    }

    public void setDenyyn(String denyyn) {
        this.denyyn = denyyn;
    }


    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    /**
     * Turns both the literal text "null" and the empty string into a real null, then writes that
     * back into the field. For example, a stored "null" is returned as null, and from then on the
     * field holds null, so a later writeToParcel sends null as well.
     */
    public String getPrevioustockno() {
        previoustockno = "null".equals(previoustockno) ? null : previoustockno;
        previoustockno = "".equals(previoustockno) ? null : previoustockno;
        return previoustockno;
    }

    public void setPrevioustockno(String previoustockno) {
        this.previoustockno = previoustockno;
    }

    /**
     * Applies the same normalization as getPrevioustockno, including storing the normalized value
     * back into the field.
     */
    public String getNexttockno() {
        nexttockno = "null".equals(nexttockno) ? null : nexttockno;
        nexttockno = "".equals(nexttockno) ? null : nexttockno;
        return nexttockno;
    }

    public void setNexttockno(String nexttockno) {
        this.nexttockno = nexttockno;
    }


    public String getOpentalkcnt() {
        return opentalkcnt;
    }

    public void setOpentalkcnt(String opentalkcnt) {
        this.opentalkcnt = opentalkcnt;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getCntfriend() {
        return cntfriend;
    }

    public void setCntfriend(String cntfriend) {
        this.cntfriend = cntfriend;
    }

    public String getAccusecnt() {
        return accusecnt;
    }

    public void setAccusecnt(String accusecnt) {
        this.accusecnt = accusecnt;
    }

    public String getAttarrcnt() {
        return attarrcnt;
    }

    public void setAttarrcnt(String attarrcnt) {
        this.attarrcnt = attarrcnt;
    }


    // talk conurl 이미지 리스트
    ArrayList<UserImage> conurlarrArrayList = new ArrayList<UserImage>();

    /**
     * Returns the field itself rather than a copy, so changes the caller makes to the list change
     * this object and what writeToParcel sends.
     */
    public ArrayList<UserImage> getConurlarrArrayList() {
        return conurlarrArrayList;
    }

    /**
     * Replaces the list that addTalkImage and setLastTalkImageUrl append to and update; later
     * additions go into the list passed in here.
     */
    public void setConurlarrArrayList(ArrayList<UserImage> conurlarrArrayList) {
        this.conurlarrArrayList = conurlarrArrayList;
    }

    /**
     * Appends a new image entry whose current and previous index are both the given value, with no
     * url yet. setLastTalkImageUrl is meant to follow and fill in the url.
     */
    public void addTalkImage(String talkImageIdx) {
        final UserImage userImage = new UserImage();
        userImage.imageIdx = talkImageIdx;
        userImage.prevImageIdx = talkImageIdx;

        conurlarrArrayList.add(userImage);
    }

    /**
     * Sets the url on the most recently appended image, so it must follow addTalkImage. On an
     * empty list, size() - 1 is -1 and ArrayList.get throws IndexOutOfBoundsException.
     */
    public void setLastTalkImageUrl(String conurl) {
        conurlarrArrayList.get(conurlarrArrayList.size() - 1).url = conurl;
    }

    public String getHeadphotourl() {
        return headphotourl;
    }

    public void setHeadphotourl(String headphotourl) {
        this.headphotourl = headphotourl;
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

    public String getPosx() {
        return posx;
    }

    public void setPosx(String posx) {
        this.posx = posx;
    }

    public String getPosy() {
        return posy;
    }

    public void setPosy(String posy) {
        this.posy = posy;
    }

    /**
     * Maps a missing content to the empty string, so callers never get null here even when the
     * server or parcel supplied none.
     */
    public String getContent() {
        if (this.content == null)
            return "";

        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public String getCntYourfriend() {
        return cntYourfriend;
    }

    public void setCntYourfriend(String cntYourfriend) {
        this.cntYourfriend = cntYourfriend;
    }

    public String getFeelingnum() {
        return feelingnum;
    }

    public void setFeelingnum(String feelingnum) {
        this.feelingnum = feelingnum;
    }


    /**
     * Declared down here but written and read as the 24th string in the parcel, between tockvoice
     * and fontColor.
     */
    String shareFlag;

    public String getShareFlag() {
        return shareFlag;
    }

    public void setShareFlag(String shareFlag) {
        this.shareFlag = shareFlag;
    }


    /**
     * Kept as the raw colour text. getFontColor parses it on every call and getFontColorString
     * returns it unchanged.
     */
    String fontColor;

    /**
     * Parses the stored text with Color.parseColor; for example "#FF0000" gives the opaque red int
     * 0xFFFF0000. A null, empty or unparsable value makes parseColor throw, and the catch turns
     * that into Color.BLACK, so this always returns a usable colour.
     */
    public int getFontColor() {
        try {
            return Color.parseColor(fontColor);
        }catch (Exception e){
            return Color.BLACK;
        }
    }
    /**
     * Returns the stored text unchanged, or null if never set. This differs from getFontColor,
     * which replaces bad values with black.
     */
    public String getFontColorString(){
        return fontColor;
    }

    public void setFontColor(String fontColor){
        this.fontColor = fontColor;
    }

    public String getRippleYN() {
        return rippleYN;
    }

    public void setRippleYN(String rippleYN) {
        this.rippleYN = rippleYN;
    }


    /**
     * Declared here but written and read last in the parcel, after tagtop.
     */
    String starCnt;

    public String getStarCnt() {
        return starCnt;
    }

    public void setStarCnt(String starCnt) {
        this.starCnt = starCnt;
    }

    /**TAG TOP**/
    public String getTagtop() {
        return tagtop;
    }

    public void setTagtop(String tagtop) {
        this.tagtop = tagtop;
    }


    /**
     * Rebuilds an instance by reading each value in exactly the sequence writeToParcel wrote it. A
     * mismatch would not fail; it would silently shift values into the wrong fields.
     */
    public static final Creator<TokViewHead> CREATOR = new Creator<TokViewHead>() {
        @Override
        public TokViewHead createFromParcel(Parcel in) {
            TokViewHead data = new TokViewHead();
            data.headphotourl = in.readString();
            data.id = in.readString();
            data.regdate = in.readString();
            data.viewcount = in.readString();
            data.supcount = in.readString();
            data.posx = in.readString();
            data.posy = in.readString();
            data.content = in.readString();
            data.feelingnum = in.readString();
            data.goodtalker = in.readString();
            data.cntfriend = in.readString();
            data.cntYourfriend = in.readString();
            data.accusecnt = in.readString();
            data.attarrcnt = in.readString();
            data.index = in.readString();
            data.greeting = in.readString();
            data.opentalkcnt = in.readString();
            data.previoustockno = in.readString();
            data.nexttockno = in.readString();
            data.userno = in.readString();
            data.denyyn = in.readString();
            data.talkType = in.readString();
            data.tockvoice = in.readString();
            data.shareFlag = in.readString();
            data.fontColor = in.readString();

            // The image list sits between fontColor and meetyn in the parcel. Each entry is
            // rebuilt through UserImage.CREATOR, so it is a new list, not the sender's.
            data.conurlarrArrayList = in.createTypedArrayList(UserImage.CREATOR);

            data.meetyn = in.readString();
            data.meetdateyn = in.readString();
            data.pl1 = in.readString();
            data.pl2 = in.readString();
            data.pl3 = in.readString();
            data.meetdate = in.readString();
            data.enddate = in.readString();
            data.x = in.readString();
            data.y = in.readString();
            data.plalias = in.readString();
            data.home_yn = in.readString();
            data.homex = in.readString();
            data.homey = in.readString();
            data.sex = in.readString();
            data.publicyn = in.readString();
            data.recyn = in.readString();
            data.scretyn = in.readString();
            data.scrapyn = in.readString();
            data.scrapflag = in.readString();
            data.todaytockyn = in.readString();
            data.rippleYN = in.readString();
            data.tagtop = in.readString();
            data.starCnt = in.readString();

            return data;
        }

        @Override
        public TokViewHead[] newArray(int size) {
            return new TokViewHead[size];
        }
    };


    /**
     * Returns 0 because only strings and UserImage entries are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract that createFromParcel reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headphotourl);
        dest.writeString(id);
        dest.writeString(regdate);
        dest.writeString(viewcount);
        dest.writeString(supcount);
        dest.writeString(posx);
        dest.writeString(posy);
        dest.writeString(content);
        dest.writeString(feelingnum);
        dest.writeString(goodtalker);
        dest.writeString(cntfriend);
        dest.writeString(cntYourfriend);
        dest.writeString(accusecnt);
        dest.writeString(attarrcnt);
        dest.writeString(index);
        dest.writeString(greeting);
        dest.writeString(opentalkcnt);
        dest.writeString(previoustockno);
        dest.writeString(nexttockno);
        dest.writeString(userno);
        dest.writeString(denyyn);
        dest.writeString(talkType);
        dest.writeString(tockvoice);
        dest.writeString(shareFlag);
        dest.writeString(fontColor);

        // Writes the image entries through each UserImage's own writeToParcel at the position
        // createFromParcel expects them.
        dest.writeTypedList(conurlarrArrayList);
        dest.writeString(meetyn);
        dest.writeString(meetdateyn);
        dest.writeString(pl1);
        dest.writeString(pl2);
        dest.writeString(pl3);
        dest.writeString(meetdate);
        dest.writeString(enddate);
        dest.writeString(x);
        dest.writeString(y);
        dest.writeString(plalias);
        dest.writeString(home_yn);
        dest.writeString(homex);
        dest.writeString(homey);
        dest.writeString(sex);
        dest.writeString(publicyn);
        dest.writeString(recyn);
        dest.writeString(scretyn);
        dest.writeString(scrapyn);
        dest.writeString(scrapflag);
        dest.writeString(todaytockyn);
        dest.writeString(rippleYN);
        dest.writeString(tagtop);
        dest.writeString(starCnt);
    }
}
