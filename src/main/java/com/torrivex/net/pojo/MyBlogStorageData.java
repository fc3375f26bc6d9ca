/*
 * Holds one saved talk record from a blog storage list, extending OpenTalkListData with a record
 * number, key and hit dates, a talk number, a writer number, a connect time, content and a secrecy
 * flag.
 */
package com.torrivex.net.pojo;

public class MyBlogStorageData extends OpenTalkListData {
	
	
	// <tock> <item><tockrecno >34</tockrecno> <keydate>20100607</keydate>
	// <hitdate>20100607</hitdate> <tockno >89065</tockno>
	// <writeruserno>320</writeruserno> <scretyn>N</scretyn>
	// <connect>2010-06-07 19:02</connect> <content>밤 12시...*^^*</content></item>
	// <nextkey>2nTcmrup8o7392grc9VapZ3262</nextkey></tock>
	
	
	public String tockrecno;
	/**
	 * The fields are public and also have getters and setters, so both paths read and write the
	 * same storage. In the sample, keydate and hitdate are eight-digit date strings and connect is
	 * a date-time string, all kept as text without parsing.
	 */
	public String keydate;
	public String tockno;
	public String writeruserno;
	public String connect;
	
	public String content;
	
	public String hitdate;
	public String scretyn;
		
	/**
	 * Sets every field to null, unlike the greeting list type that starts with empty strings, so
	 * callers must null-check before use.
	 */
	public MyBlogStorageData(){
		tockrecno = null;
		keydate = null;
		tockno = null;
		writeruserno = null;
		connect = null;
		content = null;
		
		hitdate=null;
		scretyn = null;
	}
	
	public String getScretyn() {
		return scretyn;
	}

	public void setScretyn(String scretyn) {
		this.scretyn = scretyn;
	}

	public String getHitdate() {
		return hitdate;
	}

	public void setHitdate(String hitdate) {
		this.hitdate = hitdate;
	}
	
	public String getTockrecno() {
		return tockrecno;
	}
	
	
	public void setTockrecno(String tockrecno) {
		this.tockrecno = tockrecno;
	}
	
	
	public String getKeydate() {
		return keydate;
	}
	
	
	public void setKeydate(String keydate) {
		this.keydate = keydate;
	}
	
	
	public String getTockno() {
		return tockno;
	}
	
	
	public void setTockno(String tockno) {
		this.tockno = tockno;
	}
	
	
	public String getWriteruserno() {
		return writeruserno;
	}
	
	
	public void setWriteruserno(String writeruserno) {
		this.writeruserno = writeruserno;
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
	
	
	
	
}
