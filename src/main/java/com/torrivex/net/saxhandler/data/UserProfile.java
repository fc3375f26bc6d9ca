/*
 * Plain holder for one user's profile values, all kept as strings in public fields with no logic.
 */
package com.torrivex.net.saxhandler.data;

public class UserProfile
{
	public String	tagtop;
	public String	userNo;
	public String	profilePhotoUrl;
	public String	age;
	public String	sex;
	public String	address;
	public String	feelingCode;
	public String	goodTalker;
	public String	selftockno;
	public String	homex;
	public String	homey;
	public String	starcnt;
	public String	home_yn;
}
