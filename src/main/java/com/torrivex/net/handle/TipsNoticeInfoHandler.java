/*
 * Fills one TipsNoticeInfoData from the notice detail response. startElement sets the body flag
 * and clears the buffer, and characters appends text. endElement copies the trimmed text into the
 * matching field while inside body, then clears the buffer again.
 */
package com.torrivex.net.handle;

import com.torrivex.net.pojo.TipsNoticeInfoData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler of the notice detail (00050004): the body elements title, content, previousno and
 * nextno, at any depth, into a TipsNoticeInfoData. The content keeps its inner line breaks; only
 * the ends are trimmed.
 */
public class TipsNoticeInfoHandler extends ExtendedDefaultHandler {

	private StringBuilder builder = new StringBuilder();
	private boolean bIsParseBody = false;
	/**
	 * Created up front, so the getter never returns null; fields the response lacks stay null.
	 */
	private TipsNoticeInfoData infoData = new TipsNoticeInfoData();

	public TipsNoticeInfoHandler() {
		super();
	}

	public TipsNoticeInfoData getTipsNoticeInfoData() {
		return infoData;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("body")) {
			bIsParseBody = true;
		}
		// Clearing at every start tag means an element with child elements keeps only the text
		// after its last child. For <content>a<br/>b</content>, the content value is "b".
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String value = builder.toString().trim();

		if (localName.equalsIgnoreCase("body")) {
			bIsParseBody = false;
		} else if (bIsParseBody) {
			if (localName.equalsIgnoreCase("title")) {
				infoData.setTitle(value);
			} else if (localName.equalsIgnoreCase("content")) {
				infoData.setContent(value);
			} else if (localName.equalsIgnoreCase("previousno")) {
				infoData.setPreviousno(value);
			} else if (localName.equalsIgnoreCase("nextno")) {
				infoData.setNextno(value);
			}
		}
		builder.setLength(0);
	}
}
