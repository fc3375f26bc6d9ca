/*
 * Holds one popup menu row's icon resource id and title, which DialogPopupMenuAdapter reads.
 */
package com.torrivex.widget;

public class DialogPopupMenuData {
	String m_strTitle ;
	int m_nIconRes;
	
	public DialogPopupMenuData(int nIconRes, String strTitle){
		this.m_nIconRes	= 	nIconRes;
		this.m_strTitle = 	strTitle;
	}
	

	public int getIconRes() {
		return m_nIconRes;
	}
	

	public String getTitle() {
		return m_strTitle;
	}
}
