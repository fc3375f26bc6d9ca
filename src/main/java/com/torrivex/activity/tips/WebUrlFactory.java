/*
 * Maps each UrlIndex constant to a fixed web page URL for help and terms pages. MAIN_URL holds one
 * entry per constant, in the enum's declaration order, and get picks the entry through a switch.
 * Adding a constant therefore needs both a new array entry and a new case.
 */
package com.torrivex.activity.tips;

public class WebUrlFactory {
	
	public static enum UrlIndex {
		HELP, LICENSE, LOCATION, OPERATE, PRIVACY_USE, PRIVACY, USERGUIDE, WRITESAVE, MINORSCLAUSE, YOUTH
	}

	private final static String HELP_PAHT			= "/hiThere/tips/help/";
	private final static String PROVISION_INFO_PAHT	= "/hiThere/tips/license/";
	
	/**
	 * Index i matches the i-th UrlIndex constant; for example PRIVACY, the sixth constant, is
	 * MAIN_URL[5], which ends in privacy_new.html.
	 */
	public static final String[] MAIN_URL = {
		"http://app.tips.example" + HELP_PAHT 			+ "main.html",
		"http://app.tips.example" + PROVISION_INFO_PAHT	+ "license.html",
		"http://app.tips.example" + PROVISION_INFO_PAHT	+ "location.html",
		"http://app.tips.example" + PROVISION_INFO_PAHT	+ "operate.html",
		"http://app.tips.example" + PROVISION_INFO_PAHT	+ "privacy_use.html",
		"http://app.tips.example" + PROVISION_INFO_PAHT	+ "privacy_new.html",
		"http://app.tips.example" + PROVISION_INFO_PAHT	+ "useinfo_new.html",
		"http://app.tips.example" + PROVISION_INFO_PAHT	+ "saveinfo.html",
		"http://app.tips.example" + PROVISION_INFO_PAHT	+ "minors_clause.html",
		"http://app.tips.example" + PROVISION_INFO_PAHT	+ "youth.html"
	};
	
	/**
	 * 웹 URL 얻는 함수
	 * @param index
	 * @return
	 */
	public static String get(UrlIndex index) {	
		// Stays "" for any constant that has no case below.
		String url = "";
		switch (index) {
		case HELP:
			url = MAIN_URL[0];
			break;
		case LICENSE:
			url = MAIN_URL[1];			
			break;
		case LOCATION:
			url = MAIN_URL[2];			
			break;
		case OPERATE:
			url = MAIN_URL[3];			
			break;
		case PRIVACY_USE:
			url = MAIN_URL[4];			
			break;
		case PRIVACY:
			url = MAIN_URL[5];			
			break;
		case USERGUIDE:
			url = MAIN_URL[6];			
			break;
		case WRITESAVE:
			url = MAIN_URL[7];			
			break;
		case MINORSCLAUSE:
			url = MAIN_URL[8];
			break;
		case YOUTH:
			url = MAIN_URL[9];
			break;
		default:
			break;
		}	
		return url;
	}

}
