/*
 * Reads success from inside body. startElement marks entry into body and clears the buffer.
 * endElement stores the trimmed text when success closes inside body and then always clears the
 * buffer. A success element in the header is ignored, and a later one in body replaces an earlier
 * one.
 */
package com.torrivex.net.handle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler of the ID duplicate check (00031006): the body element success, "0" when the ID
 * is free and "1" when it is taken. It stays null when the response has none.
 */
public class CheckIdHandler extends ExtendedDefaultHandler {

	private StringBuilder builder = new StringBuilder();
	private boolean bIsParseBody = false;
	private String success = null;

	public CheckIdHandler() {
		super();
	}

	public String getSuccess() {
		return success;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("body")) {
			bIsParseBody = true;
		}
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equalsIgnoreCase("body")) {
			bIsParseBody = false;
		} else if (bIsParseBody && localName.equalsIgnoreCase("success")) {
			success = builder.toString().trim();
		}
		builder.setLength(0);
	}
}
