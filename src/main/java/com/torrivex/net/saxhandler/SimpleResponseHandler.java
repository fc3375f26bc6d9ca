/*
 * Collects leaf values of any response into a map and feeds header children to an XMLheader.
 * startElement pushes the name, marks the element as a leaf and clears the buffer. A child's
 * endElement clears the leaf flag, so the parent is not stored when it closes. endElement pops,
 * checks whether the parent is header, and stores the trimmed text under the lower-cased name.
 */
package com.torrivex.net.saxhandler;

import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;

import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Generic SAX handler for responses with a few plain values: the header goes into an XMLheader,
 * and the text of every element without child elements is kept by its name (case-insensitive,
 * header fields included). When a name occurs more than once, the last one wins.
 */
public class SimpleResponseHandler extends ExtendedDefaultHandler {

	private StringBuilder builder;
	private Stack<String> tagStack;	// tag stack
	private boolean bIsLeaf;

	private XMLheader xmlHeader;
	private HashMap<String, String> values;

	public SimpleResponseHandler() {
		super();
		this.builder = new StringBuilder();
		this.tagStack = new Stack<String>();
		this.xmlHeader = new XMLheader();
		this.values = new HashMap<String, String>();
	}

	public XMLheader getHeader() {
		return this.xmlHeader;
	}

	/**
	 * @param tag element name, e.g. "result" or "contextkey"
	 * @return the trimmed text of the last element with that name, or null if none came
	 */
	public String getElementValue(String tag) {
		if (tag == null) {
			return null;
		}
		// Lower-casing here and when storing makes lookup case-insensitive: "Result" finds the
		// value stored from <result>.
		return values.get(tag.toLowerCase());
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		tagStack.push(localName);
		// Example: <body><result>0</result></body> stores result as "0" when result closes and
		// sets the flag false, so the end of body finds false and adds no entry.
		bIsLeaf = true;
		builder.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		tagStack.pop();

		String parent = "";
		if (tagStack.size() > 0) {
			parent = tagStack.peek();
		}

		String currentTagValue = builder.toString().trim();

		if (parent.equalsIgnoreCase("header")) {
			// Header children are handed to the XMLheader here and are also stored below as
			// leaves, so getElementValue can read them too.
			xmlHeader.pasingHeader(localName, currentTagValue);
		}
		if (bIsLeaf) {
			values.put(localName.toLowerCase(), currentTagValue);
		}

		bIsLeaf = false;
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		builder.append(ch, start, length);
	}
}
