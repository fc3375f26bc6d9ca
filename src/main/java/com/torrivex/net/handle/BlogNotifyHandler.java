/*
 * Reads postcount from inside body. startElement marks entry into body and clears the buffer.
 * endElement stores the trimmed text when postcount closes inside body and then always clears the
 * buffer. A postcount outside body is ignored, and a later one replaces an earlier one.
 */
package com.torrivex.net.handle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler of the badge counts (00030007) for the note screen: the body element postcount,
 * the number of notes. It stays null when the response has none.
 */
public class BlogNotifyHandler extends ExtendedDefaultHandler {

	private StringBuilder builder = new StringBuilder();
	private boolean bIsParseBody = false;
	private String postcount = null;

	public BlogNotifyHandler() {
		super();
	}

	public String getPostcount() {
		return postcount;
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
		} else if (bIsParseBody && localName.equalsIgnoreCase("postcount")) {
			postcount = builder.toString().trim();
		}
		builder.setLength(0);
	}
}
