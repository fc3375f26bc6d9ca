/*
 * Holder for the personal part of a profile. Every field starts as the empty string, so a getter
 * returns an empty value rather than null when the response left the field out.
 */
package com.torrivex.net.pojo;

/**
 * The personal section of a profile (ProfileHandler: personal): age, sex, hobby, school, job,
 * area and web url, as raw text.
 */
public class PersonalData {

	private String age = "";
	private String hobby = "";
	private String job = "";
	/**
	 * local holds the area text.
	 */
	private String local = "";
	private String school = "";
	private String sex = "";
	private String web = "";

	public PersonalData() {
	}

	public String getAge() {
		return age;
	}

	/**
	 * A setter can still store null, after which the matching getter returns null.
	 */
	public void setAge(String age) {
		this.age = age;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}
}
