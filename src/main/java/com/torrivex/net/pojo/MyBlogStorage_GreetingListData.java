/*
 * Holds one greeting entry from a greeting list, extending OpenTalkListData with content, an image
 * URL, a connect time, a link number and link flag, a read state and a photo count, all as
 * strings.
 */
package com.torrivex.net.pojo;

public class MyBlogStorage_GreetingListData extends OpenTalkListData {
	/*
	<greetinglist>
      <greeting> 
      	<pkno>304</pkno> 
        <id/> 
        <photourl/> 
        <content>ㄹㄹㄹㄹㄹ</content>
        <imgurl/> 
        <connect>2010-07-16 13:00</connect> 
        <linkno>0</linkno>
        <linkflag>N</linkflag>
      </greeting> 
      <greeting> 
      	<pkno>320</pkno> 
        <id/> 
        <photourl/> 
        <content>안srst뇽</content>
        <imgurl/> 
        <connect>2010-07-16 13:00</connect> 
        <linkno>30440</linkno>
        <linkflag>Y</linkflag>
      </greeting>
      <nextkey>EE5qorif7KPA3CPPP5</nextkey> 
      </greetinglist>

    */
	

	public String content;
	/**
	 * Public fields plus matching accessors. linkno and linkflag pair as in the sample: linkflag N
	 * comes with linkno 0, and Y with a nonzero number. read and photocnt have no element in the
	 * sample.
	 */
	public String imgurl;
	public String connect;
	public String linkno;
	public String linkflag;
	public String read;
	public String photocnt;
	
	/**
	 * Every field starts as an empty string, so the getters return "" rather than null for
	 * anything never set.
	 */
	public MyBlogStorage_GreetingListData(){
		content = "";
		imgurl = "";
		connect = "";
		linkno = "";
		linkflag = "";
		read = "";
		photocnt="";
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getConnect() {
		return connect;
	}

	public void setConnect(String connect) {
		this.connect = connect;
	}

	public String getLinkno() {
		return linkno;
	}

	public void setLinkno(String linkno) {
		this.linkno = linkno;
	}

	public String getLinkflag() {
		return linkflag;
	}

	public void setLinkflag(String linkflag) {
		this.linkflag = linkflag;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getPhotocnt() {
		return photocnt;
	}

	public void setPhotocnt(String photocnt) {
		this.photocnt = photocnt;
	}


	
	
	
	
	
}
