/*
 * Parses the counters in body into thirteen string fields through a chain of name checks in
 * endElement. startElement clears the buffer and sets bIsParseBody when body opens. endElement
 * trims the buffered text and, while inside body, assigns it to the field whose name matches the
 * closing element, ignoring case, then clears the buffer. Values are kept as strings and never
 * converted here.
 */
package com.torrivex.net.handle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler of the new-notification counters (00033014): the new flag, the total badge count
 * and the count and unread count of each box, read from the body elements of the same name
 * (newflag, totalcount, alimboxcount, ...). A counter the response left out stays null.
 */
public class NewNotifyHandler extends ExtendedDefaultHandler {

	private StringBuilder builder = new StringBuilder();
	/**
	 * True from the body start tag to its end tag, so same-named elements in the header never
	 * reach the fields.
	 */
	private boolean bIsParseBody = false;

	/**
	 * Each field stays null until its element arrives; an empty element gives "".
	 */
	private String newFlag = null;
	private String totalcount = null;
	private String alimboxcount = null;
	private String noteboxcount = null;
	private String noteboxunreadcount = null;
	private String recommendcount = null;
	private String recommendunreadcount = null;
	private String ripplecount = null;
	private String rippleunreadcount = null;
	private String friendcount = null;
	private String friendunreadcount = null;
	private String hellocount = null;
	private String hellounreadcount = null;

	public NewNotifyHandler() {
		super();
	}

	/**
	 * Every getter returns the raw trimmed text, or null when the element never came; none of them
	 * converts to a number.
	 */
	public String getNewFlag() {
		return newFlag;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public String getAlimboxcount() {
		return alimboxcount;
	}

	public String getNoteboxcount() {
		return noteboxcount;
	}

	public String getNoteboxunreadcount() {
		return noteboxunreadcount;
	}

	public String getRecommendcount() {
		return recommendcount;
	}

	public String getRecommendunreadcount() {
		return recommendunreadcount;
	}

	public String getRipplecount() {
		return ripplecount;
	}

	public String getRippleunreadcount() {
		return rippleunreadcount;
	}

	public String getFriendcount() {
		return friendcount;
	}

	public String getFriendunreadcount() {
		return friendunreadcount;
	}

	public String getHellocount() {
		return hellocount;
	}

	public String getHellounreadcount() {
		return hellounreadcount;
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
		// Computed for every end tag, body included. Since the buffer is cleared at each start
		// tag, <totalcount> 12 </totalcount> gives "12".
		String value = builder.toString().trim();

		if (localName.equalsIgnoreCase("body")) {
			bIsParseBody = false;
		} else if (bIsParseBody) {
			// Names not in the chain are ignored, and a repeated element overwrites the earlier
			// value.
			if (localName.equalsIgnoreCase("newflag")) {
				newFlag = value;
			} else if (localName.equalsIgnoreCase("totalcount")) {
				totalcount = value;
			} else if (localName.equalsIgnoreCase("alimboxcount")) {
				alimboxcount = value;
			} else if (localName.equalsIgnoreCase("noteboxcount")) {
				noteboxcount = value;
			} else if (localName.equalsIgnoreCase("noteboxunreadcount")) {
				noteboxunreadcount = value;
			} else if (localName.equalsIgnoreCase("recommendcount")) {
				recommendcount = value;
			} else if (localName.equalsIgnoreCase("recommendunreadcount")) {
				recommendunreadcount = value;
			} else if (localName.equalsIgnoreCase("ripplecount")) {
				ripplecount = value;
			} else if (localName.equalsIgnoreCase("rippleunreadcount")) {
				rippleunreadcount = value;
			} else if (localName.equalsIgnoreCase("friendcount")) {
				friendcount = value;
			} else if (localName.equalsIgnoreCase("friendunreadcount")) {
				friendunreadcount = value;
			} else if (localName.equalsIgnoreCase("hellocount")) {
				hellocount = value;
			} else if (localName.equalsIgnoreCase("hellounreadcount")) {
				hellounreadcount = value;
			}
		}
		// Cleared so that whitespace between siblings does not get into the next element's text.
		builder.setLength(0);
	}
}
