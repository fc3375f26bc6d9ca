/*
 * Parses the note flag reply with SAX, keeping a stack of open element names so that an element's
 * parent decides where its text goes. Text of direct children of header is passed to XMLheader.
 * Body text, nested elements included, gathers in bodyBuilder until body closes.
 */
package com.torrivex.activity.myBlog;

import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler of the note flag check (00030030, "may I send a note to this user?"). The header
 * goes to getHeader(); getData() is the text of the body (all its text, trimmed), which the
 * screens show as the reason when the result is not "0000". It is "" for an empty body.
 */
public class MyBlogNoteFlagHandler extends ExtendedDefaultHandler {

	/**
	 * Text of the current element since the last tag boundary. It is cleared at every start and
	 * end, so header values hold only their own text.
	 */
	private StringBuilder builder = new StringBuilder();
	private StringBuilder bodyBuilder = new StringBuilder();
	private Stack<String> tagStack = new Stack<String>();
	private boolean bIsParseBody = false;

	private XMLheader xmlHeader = new XMLheader();
	private String data = "";

	public MyBlogNoteFlagHandler() {
		super();
	}

	public XMLheader getHeader() {
		return xmlHeader;
	}

	public String getData() {
		return data;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		tagStack.push(localName);
		if (localName.equalsIgnoreCase("body")) {
			bIsParseBody = true;
			// Reset at each body start, so a second body replaces the first.
			bodyBuilder.setLength(0);
		}
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		builder.append(ch, start, length);
		if (bIsParseBody) {
			// Collected alongside builder, so the text of child elements inside body also ends up
			// in data.
			bodyBuilder.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Popped first, so peek gives the parent of the closing element.
		tagStack.pop();

		String parent = "";
		if (tagStack.size() > 0) {
			parent = tagStack.peek();
		}

		// Only elements directly under header are read; deeper ones fall through.
		if (parent.equalsIgnoreCase("header")) {
			xmlHeader.pasingHeader(localName, builder.toString().trim());
		} else if (localName.equalsIgnoreCase("body")) {
			bIsParseBody = false;
			data = bodyBuilder.toString().trim();
		}
		builder.setLength(0);
	}
}
