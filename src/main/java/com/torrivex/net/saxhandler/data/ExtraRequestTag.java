/*
 * A fixed pair of element name and text: both are set in the constructor, and the class has no
 * setters.
 */
package com.torrivex.net.saxhandler.data;

/**
 * An extra body element of a talk list request: its tag name and value, e.g. ("sextype", "1").
 */
public class ExtraRequestTag {

	private String tagName;
	private String tagValue;

	public ExtraRequestTag(String tagName, String tagValue) {
		this.tagName = tagName;
		this.tagValue = tagValue;
	}

	public String getTagName() {
		return tagName;
	}

	public String getTagValue() {
		return tagValue;
	}
}
