/*
 * Holds one secret-member record on top of UserInfo: the date the member was added, plus male and
 * female counts. Setters store the raw strings and getters convert them on each read, the date
 * through a shared yyyy-MM-dd parser fixed to Seoul time and the counts through Integer.parseInt,
 * turning any failure into empty text, null or zero.
 */
package com.torrivex.net.saxhandler.data;

import com.torrivex.conf.GConf;
import com.torrivex.utility.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 비밀회원정보
 *
 */
public class SecretMemberInfo extends UserInfo{
	
	public static TimeZone SERVER_TIME_ZONE = TimeZone.getTimeZone("Asia/Seoul");
	
	private String secretRegdate;
	private String malecount;
	private String femalecount;
	public static SimpleDateFormat SECRET_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	
	static{
		// Dates are parsed as midnight in Seoul time, so the Date handed out does not shift with
		// the device's default time zone.
		SECRET_DATE_FORMAT.setTimeZone(SERVER_TIME_ZONE);
	}
	
	public SecretMemberInfo(){
		secretRegdate="";
		malecount="0";
		femalecount="0";
	}
	
	@Override
	public DataType getType() {
		return DataType.SECRET_INFO;
	}

	/**
	 * 비밀회원으로 추가한 날짜
	 * @return String 날짜
	 */
	public String getSecretRegdateString() {
		try{
			Date regDate = SECRET_DATE_FORMAT.parse(secretRegdate);
			return GConf.DEFAULT_DATE_FORMAT.format(regDate);
		}catch(Exception e){
			return "";
		}
	}

	/**
	 * 비밀회원으로 추가한 날짜
	 * @return Date 날짜
	 */
	public Date getSecretRegdate() {
		try{
			return SECRET_DATE_FORMAT.parse(secretRegdate);
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * 비밀회원으로 추가한 날짜
	 * @param secretRegdate 날짜
	 */
	public void setSecretRegdate(String secretRegdate) {
		// Every assignment of the date, including the one in clone, passes through setSecretUser
		// first.
		setSecretUser();
		this.secretRegdate = secretRegdate;
	}

	/**
	 * 남성 회원 수
	 * @return int 수
	 */
	public int getMalecount() {
		try{
			return Integer.parseInt(malecount);
		}catch(Exception e){
			return 0;
		}
	}

	/**
	 * 남성 회원 수
	 * @param malecount 수
	 */
	public void setMalecount(String malecount) {
		// Empty input is ignored, so the constructor's "0" stays and the getter still yields 0.
		if(StringUtils.isEmpty(malecount)){
			return;
		}
		this.malecount = malecount;
	}

	/**
	 * 여성 회원 수
	 * @return int 수
	 */
	public int getFemalecount() {
		try{
			return Integer.parseInt(femalecount);
		}catch(Exception e){
			return 0;
		}
		
	}

	/**
	 * 여성 회원 수
	 * @param femalecount 수
	 */
	public void setFemalecount(String femalecount) {
		if(StringUtils.isEmpty(femalecount)){
			return;
		}
		this.femalecount = femalecount;
	}
	
	@Override
	public SecretMemberInfo clone(){
		SecretMemberInfo clonedata = new SecretMemberInfo();
		clonedata.setMalecount(malecount);
		clonedata.setFemalecount(femalecount);
		// RegDate gets the reformatted date text, so in the copy it is empty whenever the secret
		// date does not parse.
		clonedata.setRegDate(getSecretRegdateString());
		clonedata.setSecretRegdate(secretRegdate);
		clonedata.setUserNo(getUserNo());
		return clonedata;
	}
}
