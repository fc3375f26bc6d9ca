/*
 * Builds one TagInfo from a TagData at construction, passing tag, tagnum and tagcount in that
 * order, and returns that same instance afterwards.
 */
package com.torrivex.net.pojo;

import com.torrivex.net.saxhandler.data.TagInfo;

public class TagDataToTagInfoAdapter {

	TagInfo tagInfo = null;
	
	public TagDataToTagInfoAdapter(TagData tagData) {
		tagInfo = new TagInfo(tagData.getTag(), tagData.getTagnum(), tagData.getTagcount());
	}
	
	public TagInfo getTagInfo() {
		return tagInfo;
	}
	
}
