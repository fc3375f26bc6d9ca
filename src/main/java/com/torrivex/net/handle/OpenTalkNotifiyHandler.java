/*
 * Builds one OpenTalkServiceNoti from a streamed response. startElement opens a new object when
 * body starts and again for each contents inside body, so later field values go into the newest
 * object. endElement copies each known field's trimmed text into that object while the body flag
 * is set. Both callbacks also forward to the parent class, and the text comes from the inherited
 * builder.
 */
package com.torrivex.net.handle;

import com.torrivex.net.pojo.OpenTalkServiceNoti;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler of the unread note and comment counts (00001050). The header goes to getLheader();
 * the body fields notecnt, attcnt, noteindex, frienduserno and talkindex fill one
 * OpenTalkServiceNoti. They may come directly in &lt;body&gt; or in a &lt;contents&gt; element; with
 * several &lt;contents&gt; the last one is the current message.
 */
public class OpenTalkNotifiyHandler extends HeaderHandler {

	// body 태그 확인.
	private boolean bIsParseBody = false;
	/**
	 * Null until a body element starts, so getCurrentMessage returns null for a response that has
	 * no body.
	 */
	private OpenTalkServiceNoti currentMessage = null;

	public OpenTalkNotifiyHandler() {
		super();
	}

	public OpenTalkServiceNoti getCurrentMessage() {
		return currentMessage;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("body")) {
			bIsParseBody = true;
			currentMessage = new OpenTalkServiceNoti();
		} else if (bIsParseBody && localName.equalsIgnoreCase("contents")) {
			currentMessage = new OpenTalkServiceNoti();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String value = builder.toString().trim();

		// Closing body clears the flag, so field elements after it are ignored and the message
		// keeps what the body held.
		if (localName.equalsIgnoreCase("body")) {
			bIsParseBody = false;
		} else if (bIsParseBody) {
			// Names are matched case-insensitively, and an element with any other name is passed
			// over without touching the message.
			if (localName.equalsIgnoreCase("notecnt")) {
				currentMessage.setNotecnt(value);
			} else if (localName.equalsIgnoreCase("attcnt")) {
				currentMessage.setAttcnt(value);
			} else if (localName.equalsIgnoreCase("noteindex")) {
				currentMessage.setNoteindex(value);
			} else if (localName.equalsIgnoreCase("frienduserno")) {
				currentMessage.setFrienduserno(value);
			} else if (localName.equalsIgnoreCase("talkindex")) {
				currentMessage.setTalkindex(value);
			}
		}

		super.endElement(uri, localName, qName);
	}
}
