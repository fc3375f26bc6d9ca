/*
 * Holds one alarm-list entry as a set of string fields that callers fill through setters and read
 * back through getters, with no logic linking one field to another. Every field starts as an empty
 * string, so a getter returns "" rather than null for any value never set, unless a setter was
 * given null. Values such as starcnt, unreadcnt, supcount and age are held as String, so any
 * arithmetic on them needs the caller to parse them first.
 */
package com.torrivex.net.saxhandler.data;

/**
 * Class for Alarm List.
 */
public class AlarmListInfo {
    private String type = "";
    private String contextkey = "";
    private String tockno = "";
    private String id = "";
    private String userno = "";
    private String photourl = "";
    private String msg = "";
    private String imgurl = "";
    private String fontcolor = "";
    private String age = "";
    private String sex = "";
    private String tagtop = "";
    /**
     * Counts kept as text start at "" rather than "0", so Integer.parseInt(getStarcnt()) on an
     * object where this was never set throws NumberFormatException; callers need an empty check
     * first.
     */
    private String starcnt = "";
    private String connect = "";
    /**
     * Kept as a String, not a boolean, so whatever flag text is set comes back unchanged and no
     * true/false conversion happens here.
     */
    private String read = "";
    private String regdate = "";
    private String unreadcnt = "";
    private String supcount = "";
    private String writeruserno = "";
    /**
     * Unlike the other fields, this one has no private modifier, so any class in the same package
     * can read or write it directly and bypass the accessor pair below.
     */
    String tocktype = "";
    /**
     * Returns tocktype as stored, which is "" until setTocktype or a same-package write changes
     * it.
     */
    public String getTocktype() {
			return tocktype;
		}

		public void setTocktype(String tocktype) {
			this.tocktype = tocktype;
		}

		public String getWriteruserno() {
			return writeruserno;
		}

		public void setWriteruserno(String writeruserno) {
			this.writeruserno = writeruserno;
		}

		public String getSupcount() {
			return supcount;
		}

		public void setSupcount(String supcount) {
			this.supcount = supcount;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getContextkey() {
			return contextkey;
		}

		public void setContextkey(String contextkey) {
			this.contextkey = contextkey;
		}

		public String getTockno() {
			return tockno;
		}

		public void setTockno(String tockno) {
			this.tockno = tockno;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getUserno() {
			return userno;
		}

		public void setUserno(String userno) {
			this.userno = userno;
		}

		public String getPhotourl() {
			return photourl;
		}

		public void setPhotourl(String photourl) {
			this.photourl = photourl;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getFontcolor() {
			return fontcolor;
		}

		public void setFontcolor(String fontcolor) {
			this.fontcolor = fontcolor;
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

		public String getStarcnt() {
			return starcnt;
		}

		public void setStarcnt(String starcnt) {
			this.starcnt = starcnt;
		}

		public String getConnect() {
			return connect;
		}

		public void setConnect(String connect) {
			this.connect = connect;
		}

		public String getRead() {
			return read;
		}

		public void setRead(String read) {
			this.read = read;
		}

		public String getRegdate() {
			return regdate;
		}

		public void setRegdate(String regdate) {
			this.regdate = regdate;
		}

		public String getUnreadcnt() {
			return unreadcnt;
		}

		/**
		 * Like every setter in this class, this stores its argument unchecked; passing null
		 * replaces the "" default, and the matching getter then returns null.
		 */
		public void setUnreadcnt(String unreadcnt) {
			this.unreadcnt = unreadcnt;
		}
}
