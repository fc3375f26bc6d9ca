/*
 * Collects tag search results into a list. startElement pushes every element name and appends an
 * empty TagData at each contents. endElement pops the name and looks at the element now on top,
 * which is the parent; when that parent is contents, it stores the buffered text in the newest
 * list entry. characters fills the buffer, and endElement empties it after each element.
 */
package com.torrivex.net.handle;

import com.torrivex.net.pojo.TagData;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler of the sub-tag search (00001102): one TagData per "contents" element from its
 * tag, tagnum, tagcount, totalcount, nopage and nextkey children.
 */
public class SubTagMoreViewHandler extends ExtendedDefaultHandler {

	private StringBuilder	tagBuilder;
	/**
	 * Holds the open elements with the innermost on top; endElement pops before peeking, so it
	 * sees the parent rather than the element that is closing.
	 */
	private Stack<String>	tagStack;	// tag stack

	private ArrayList<TagData> list;

	public SubTagMoreViewHandler() {
		super();
		this.tagBuilder = new StringBuilder();
		this.tagStack = new Stack<String>();
		this.list = new ArrayList<TagData>();
	}

	public ArrayList<TagData> getTagList() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// push tag stack
		tagStack.push(localName);

		if (localName.equalsIgnoreCase("contents")) {
			// Created at the start tag so that children closing later write into the last list
			// entry.
			list.add(new TagData());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		// pop tag on stack
		tagStack.pop();

		// then we can get parent tag
		String parent = "";
		// When the root closes the stack is empty, so parent stays empty and no field is set.
		if (tagStack.size() > 0) {
			parent = tagStack.peek();
		}

		// get buffer value
		String currentTagValue = tagBuilder.toString().trim();
		// Only direct children of contents count. For <contents><tag>a</tag></contents>, closing
		// tag leaves contents on top, so the last entry gets tag "a". A tag nested one level
		// deeper sees a different parent and is skipped.
		if (parent.equalsIgnoreCase("contents") && list.size() > 0) {
			TagData item = this.list.get(list.size() - 1);
			if (localName.equalsIgnoreCase("tag")) {
				item.setTag(currentTagValue);
			} else if (localName.equalsIgnoreCase("tagnum")) {
				item.setTagnum(currentTagValue);
			} else if (localName.equalsIgnoreCase("tagcount")) {
				item.setTagcount(currentTagValue);
			} else if (localName.equalsIgnoreCase("totalcount")) {
				item.setTotalcount(currentTagValue);
			} else if (localName.equalsIgnoreCase("nopage")) {
				item.setNopage(currentTagValue);
			} else if (localName.equalsIgnoreCase("nextkey")) {
				item.setNextkey(currentTagValue);
			}
		}

		// Clearing here keeps text from one element out of the next.
		tagBuilder.setLength(0);
	}

	// xml parser called this function between startelememt and endelement function
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one text node over several calls, so the pieces are appended rather than
		// assigned.
		tagBuilder.append(ch, start, length);
	}

}
