/*
 * Holds one search word and its date as raw text; both stay null until their setters run.
 */
package com.torrivex.net.saxhandler.data;

/**
 * One search history entry (Handler00030102: list item): the search word and its date.
 */
public class TagPeopleSearchHistoryInfo {

	private String searchword;
	private String hisdate;

	public TagPeopleSearchHistoryInfo() {
	}

	public void setSearchword(String searchword) {
		this.searchword = searchword;
	}

	public void setHisdate(String hisdate) {
		this.hisdate = hisdate;
	}
}
