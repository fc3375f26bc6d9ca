/*
 * Holds one reply (comment) under a talk post, with writer, text, reply numbers, depth, target
 * member, star counts and display flags, and passes it between Android components as a Parcelable.
 * Setting the reply text also extracts the YouTube video ids from it through YouTubeUtil, so the
 * id list follows the text only when it is set through setAttcontent. Font colour is stored as
 * text and parsed on read, with black as the fallback. writeToParcel and CREATOR.createFromParcel
 * must keep the same field order, including the boolean written as an int and the video id list in
 * the middle.
 */
package com.torrivex.net.pojo;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.torrivex.utility.YouTubeUtil;

import java.util.ArrayList;
import java.util.List;

public class TokViewList implements Parcelable {
    String attcontent;
    String attwriter;
    String attregdate;
    /**
     * Fields given "" return "" until set, while the others (attcontent, ripno, starCnt, fontColor
     * and so on) return null until set.
     */
    String riptype = "";
    String ripno;
    String reripno;
    String attphotourl;
    String userno;
    String attacccnt;
    String talkIndexKey;
    String attuserno;
    String depth;
    String ripimgurl = "";
    String ripvoice = "";
    String tomemno = "";
    String tomemid = "";
    String starCnt;
    String reStarCnt;
    String sex = "";
    String age = "";
    String tagtop = "";
    String fontColor;
    /**
     * Parceled as the int 1 for true and 0 for false, since the boolean is written with writeInt.
     */
    boolean firstReplyComment = false;
    String home_yn = "";
    String tohomeyn = "";
    String tockmemno = "";
    String read = "";
    String publicyn = "";
    String renewmember = "";
    String newmember = "";

    public String getReNewMember() {
        return renewmember;
    }

    public void setReNewMember(String  renewmember) {
        this.renewmember = renewmember ;
    }
    public String getNewMember() {
        return newmember;
    }

    public void setNewMember(String  newmember) {
        this.newmember = newmember ;
    }


    public String getPublicyn() {
        return publicyn;
    }

    public void setPublicyn(String publicyn) {
        this.publicyn = publicyn;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getTockmemno() {
        return tockmemno;
    }

    public void setTockmemno(String tockmemno) {
        this.tockmemno = tockmemno;
    }

    public String getTohomeyn() {
        return tohomeyn;
    }

    public void setTohomeyn(String tohomeyn) {
        this.tohomeyn = tohomeyn;
    }


    public String getHome_yn() {
        return home_yn;
    }

    public void setHome_yn(String home_yn) {
        this.home_yn = home_yn;
    }

    public String getRipimgurl() {
        return ripimgurl;
    }

    public void setRipimgurl(String ripimgurl) {
        this.ripimgurl = ripimgurl;
    }

    public String getRipvoice() {
        return ripvoice;
    }

    public void setRipvoice(String ripvoice) {
        this.ripvoice = ripvoice;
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


    public String getAttuserno() {
        return attuserno;
    }

    public void setAttuserno(String attuserno) {
        this.attuserno = attuserno;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getReripno() {
        return reripno;
    }

    public void setReripno(String reripno) {
        this.reripno = reripno;
    }

    /**
     * Declared here but parceled right after firstReplyComment and before the video id list.
     */
    String nextkey;

    public String getNextkey() {
        return nextkey;
    }

    public void setNextkey(String nextkey) {
        this.nextkey = nextkey;
    }

    public String getTalkIndexKey() {
        return talkIndexKey;
    }

    public void setTalkIndexKey(String talkIndexKey) {
        this.talkIndexKey = talkIndexKey;
    }

    public String getAttacccnt() {
        return attacccnt;
    }

    public void setAttacccnt(String attacccnt) {
        this.attacccnt = attacccnt;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }


    public String getAttcontent() {
        return attcontent;
    }

    /**
     * Recomputes the video id list from the new text before storing it, so the ids always match
     * text set this way. Assigning attcontent directly, as createFromParcel does, does not
     * recompute them; the parcel carries the list separately.
     */
    public void setAttcontent(String attcontent) {
        youtubeVideoIds = YouTubeUtil.getVideoId(attcontent);
        this.attcontent = attcontent;
    }

    public String getAttwriter() {
        return attwriter;
    }

    public void setAttwriter(String attwriter) {
        this.attwriter = attwriter;
    }

    public String getRiptype() {
        return riptype;
    }

    public void setRiptype(String riptype) {
        this.riptype = riptype;
    }

    public String getAttregdate() {
        return attregdate;
    }

    public void setAttregdate(String attregdate) {
        this.attregdate = attregdate;
    }

    public String getStarCnt() {
        return starCnt;
    }

    public void setStarCnt(String starCnt) {
        this.starCnt = starCnt;
    }

    public String getReStarCnt() {
        return reStarCnt;
    }

    public void setReStarCnt(String reStarCnt) {
        this.reStarCnt = reStarCnt;
    }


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


    /**TAG TOP**/
    public String getTagtop() {
        return tagtop;
    }

    public void setTagtop(String tagtop) {
        this.tagtop = tagtop;
    }


    public String getRipno() {
        return ripno;
    }

    public void setRipno(String ripno) {
        this.ripno = ripno;
    }


    public String getAttphotourl() {
        return attphotourl;
    }

    public void setAttphotourl(String attphotourl) {
        this.attphotourl = attphotourl;
    }


    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * Has no initializer, so getYoutubeVidoeIds returns null until setAttcontent runs or the
     * object is rebuilt from a parcel.
     */
    private List<String> youtubeVideoIds;

    /**
     * Returns the stored list itself rather than a copy.
     */
    public List<String> getYoutubeVidoeIds() {
        return youtubeVideoIds;
    }


    /**
     * Parses the stored colour text; for example "#00FF00" gives 0xFF00FF00. A null or unparsable
     * value makes Color.parseColor throw, and the catch returns Color.BLACK instead.
     */
    public int getFontColor() {
        try {
            return Color.parseColor(fontColor);
        }catch (Exception e){
            return Color.BLACK;
        }
    }

    public boolean getFirstReplyComment() {
        return firstReplyComment;
    }

    public void setFirstReplyComment(boolean firstReplyComment) {
        this.firstReplyComment = firstReplyComment;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them; any field added to one side
     * must be added at the same position on the other.
     */
    public static final Creator<TokViewList> CREATOR = new Creator<TokViewList>() {
        @Override
        public TokViewList createFromParcel(Parcel in) {
            TokViewList data = new TokViewList();
            data.attcontent = in.readString();
            data.attwriter = in.readString();
            data.attregdate = in.readString();
            data.riptype = in.readString();
            data.ripno = in.readString();
            data.attphotourl = in.readString();
            data.userno = in.readString();
            data.attacccnt = in.readString();
            data.talkIndexKey = in.readString();
            data.attuserno = in.readString();
            data.depth = in.readString();
            data.reripno = in.readString();
            data.ripimgurl = in.readString();
            data.ripvoice = in.readString();
            data.tomemno = in.readString();
            data.tomemid = in.readString();
            data.starCnt = in.readString();
            data.reStarCnt = in.readString();
            data.sex = in.readString();
            data.age = in.readString();
            data.tagtop = in.readString();
            data.fontColor = in.readString();
            // Only the value 1 becomes true; any other int read here becomes false.
            data.firstReplyComment = in.readInt() == 1 ? true : false;
            data.nextkey = in.readString();

            // A fresh list is created and readStringList fills it in place, so after unparcelling
            // the getter returns a list object instead of null.
            data.youtubeVideoIds = new ArrayList<>();
            in.readStringList(data.youtubeVideoIds);
            data.home_yn = in.readString();
            data.tohomeyn = in.readString();
            data.tockmemno = in.readString();
            data.read = in.readString();
            data.publicyn = in.readString();
            data.renewmember = in.readString();
            data.newmember = in.readString();
            return data;
        }

        @Override
        public TokViewList[] newArray(int size) {
            return new TokViewList[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract createFromParcel follows: the strings, then the boolean as an
     * int, nextkey, the video id list, and the remaining strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attcontent);
        dest.writeString(attwriter);
        dest.writeString(attregdate);
        dest.writeString(riptype);
        dest.writeString(ripno);
        dest.writeString(attphotourl);
        dest.writeString(userno);
        dest.writeString(attacccnt);
        dest.writeString(talkIndexKey);
        dest.writeString(attuserno);
        dest.writeString(depth);
        dest.writeString(reripno);
        dest.writeString(ripimgurl);
        dest.writeString(ripvoice);
        dest.writeString(tomemno);
        dest.writeString(tomemid);
        dest.writeString(starCnt);
        dest.writeString(reStarCnt);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(tagtop);
        dest.writeString(fontColor);
        dest.writeInt(firstReplyComment ? 1 : 0);
        dest.writeString(nextkey);
        // Written after nextkey to match where createFromParcel calls readStringList.
        dest.writeStringList(youtubeVideoIds);
        dest.writeString(home_yn);
        dest.writeString(tohomeyn);
        dest.writeString(tockmemno);
        dest.writeString(read);
        dest.writeString(publicyn);
        dest.writeString(renewmember);
        dest.writeString(newmember);

    }
}
