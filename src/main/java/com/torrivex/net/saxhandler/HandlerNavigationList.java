/*
 * Reads a photo list from XML with SAX: header children go to an XMLheader, each list element
 * starts a new NavigationPhoto, and its photourl, read and sex children fill in that newest entry.
 * A tag stack supplies the parent of each closing element. Text from characters is trimmed at each
 * end tag, and the buffer is then cleared.
 */
package com.torrivex.net.saxhandler;

import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.NavigationPhoto;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HandlerNavigationList extends ExtendedDefaultHandler {

	private StringBuilder	builder;
	private Stack<String>	tagStack;	// tag stack

	private XMLheader xmlHeader;
	/**
	 * Filled in document order: two list elements give two entries, and the first is complete
	 * before the second is appended.
	 */
	private ArrayList<NavigationPhoto> list;
	private String totalcount;

	public HandlerNavigationList() {
		super();
		this.builder = new StringBuilder();
		this.tagStack = new Stack<String>();
		this.xmlHeader = new XMLheader();
		this.list = new ArrayList<NavigationPhoto>();
		// Stays "0" if the response has no totalcount element in the place checked below.
		this.totalcount = "0";
	}

	public XMLheader getHeader() {
		return this.xmlHeader;
	}

	public ArrayList<NavigationPhoto> getList() {
		return list;
	}

	public String getTotalcount() {
		return totalcount;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// push tag stack
		tagStack.push(localName);

		// Appending at the start tag means the children, which close before this element does,
		// find their item already at the end of the list.
		if (localName.equalsIgnoreCase("list")) {
			list.add(new NavigationPhoto());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		// pop tag on stack
		tagStack.pop();

		// then we can get parent tag
		String parent = "";
		if (tagStack.size() > 0) {
			parent = tagStack.peek();
		}

		// get buffer value
		String currentTagValue = builder.toString().trim();

		if (parent.equalsIgnoreCase("header")) {
			xmlHeader.pasingHeader(localName, currentTagValue);
		} else if (parent.equalsIgnoreCase("list")) {
			int listsize = this.list.size();
			if (listsize > 0) {
				// Always the most recently opened list item, so children fill only their own
				// entry.
				NavigationPhoto mailitem = this.list.get(listsize - 1);
				if (localName.equalsIgnoreCase("photourl")) {
					mailitem.setPhotourl(currentTagValue);
				} else if (localName.equalsIgnoreCase("read")) {
					mailitem.setRead(currentTagValue);
				} else if (localName.equalsIgnoreCase("sex")) {
					mailitem.setSex(currentTagValue);
				}
			}
		} else if (localName.equalsIgnoreCase("totalcount")) {
			totalcount = currentTagValue;
		}

		builder.setLength(0);
	}

	// xml parser called this function between startelememt and endelement function
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		builder.append(ch, start, length);
	}
}
