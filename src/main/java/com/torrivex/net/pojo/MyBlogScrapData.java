/*
 * Plain holder for one scrapped talk. A parser calls the setters with raw element text, and
 * everything inherited from OpenTalkListData is set through that class's own methods.
 */
package com.torrivex.net.pojo;

/**
 * One scrapped talk (BlogScrapSAXHandle: scraparr item). The talk fields are those of
 * OpenTalkListData; the scrap adds its own key and time and the writer's fields.
 */
public class MyBlogScrapData extends OpenTalkListData {

	/**
	 * All fields start null and stay null until their setter runs; values are stored as given,
	 * with no trimming or checks.
	 */
	private String connect;
	private String content;
	private String imgurl;
	/**
	 * scrapkey is kept in its own field, apart from whatever key the inherited talk fields hold.
	 */
	private String scrapkey;
	private String scretyn;
	/**
	 * subImageUrl and imgurl are separate values; neither is derived from the other.
	 */
	private String subImageUrl;
	private String writeruserno;
	private String scraptime;
	private String talkindex;

	public MyBlogScrapData() {
	}

	public String getConnect() {
		return connect;
	}

	public void setConnect(String connect) {
		this.connect = connect;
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

	public String getScrapkey() {
		return scrapkey;
	}

	public void setScrapkey(String scrapkey) {
		this.scrapkey = scrapkey;
	}

	public String getScretyn() {
		return scretyn;
	}

	public void setScretyn(String scretyn) {
		this.scretyn = scretyn;
	}

	public String getSubImageUrl() {
		return subImageUrl;
	}

	public void setSubImageUrl(String subImageUrl) {
		this.subImageUrl = subImageUrl;
	}

	public String getWriteruserno() {
		return writeruserno;
	}

	public void setWriteruserno(String writeruserno) {
		this.writeruserno = writeruserno;
	}

	public void setScraptime(String scraptime) {
		this.scraptime = scraptime;
	}

	public void setTalkindex(String talkindex) {
		this.talkindex = talkindex;
	}
}
