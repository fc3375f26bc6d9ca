/*
 * Reads a tag list from XML with SAX: header children go to an XMLheader, each contents element
 * appends a TagData, and its tag and tagnum children fill in that last entry. A tag stack gives
 * each closing element's parent, and the text buffer filled by characters is trimmed and then
 * cleared at every end tag.
 */
package com.torrivex.net.saxhandler;

import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.TagData;
import com.torrivex.net.pojo.XMLheader;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TagListHandler extends ExtendedDefaultHandler {

	private StringBuilder	builder;
	private Stack<String>	tagStack;	// tag stack
	
	private XMLheader xmlHeader;
	private ArrayList<TagData> list;
	
	public TagListHandler() {
		super();
		this.builder = new StringBuilder();
		this.tagStack = new Stack<String>();
		this.xmlHeader = new XMLheader();
		this.list = new ArrayList<TagData>();
	}
	
	public XMLheader getHeader() {
		return this.xmlHeader;
	}

	public ArrayList<TagData> getList() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// push tag stack
		tagStack.push(localName);
		
		// Created at the start tag, so the children that follow always have an entry; the list
		// keeps document order.
		if (localName.equalsIgnoreCase("contents")) {
			list.add(new TagData());
		} 
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		
		// pop tag on stack
		tagStack.pop();

		// then we can get parent tag
		String parent = "";
		// After the pop the top is the enclosing element; at the root end tag the stack is empty
		// and parent stays "".
		if (tagStack.size() > 0) {
			parent = tagStack.peek();
		}
		
		// get buffer value
		String currentTagValue = builder.toString().trim();
		
		if (parent.equalsIgnoreCase("header")) {
			xmlHeader.pasingHeader(localName, currentTagValue);
		} else if (parent.equalsIgnoreCase("contents")) {
			int listsize = this.list.size();
			if (listsize > 0) {
				// Only the newest entry is written, since an earlier contents element has already
				// closed.
				TagData mailitem = this.list.get(listsize-1);
				if (localName.equalsIgnoreCase("tag")) {
					mailitem.setTag(currentTagValue);
				} else if (localName.equalsIgnoreCase("tagnum")) {
					mailitem.setTagnum(currentTagValue);
				}
			}
		} 
		
		// Resetting per end tag means a parent's own buffer holds only text after its last child
		// closed.
		builder.setLength(0);
	}

	// xml parser called this function between startelememt and endelement function
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		builder.append(ch, start, length);
	}
	
}
