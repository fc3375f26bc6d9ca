/*
 * Passes every element that closes inside header to XMLheader.pasingHeader as a name with its
 * trimmed text, including the closing header element itself. After that, mHeaderState goes back to
 * 0 and this class ignores later elements. The shared buffer gathers characters and is cleared
 * only at end tags. Subclasses overriding these methods must call super to keep the header
 * parsing.
 */
package com.torrivex.net.handle;

import com.torrivex.net.pojo.XMLheader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the &lt;header&gt; of a response into an XMLheader. The header object is created when
 * &lt;header&gt; opens, so getLheader() stays null for a response without one. Subclasses read
 * &lt;body&gt; themselves; builder holds the text of the element being closed until endElement
 * clears it.
 */
public class HeaderHandler extends ExtendedDefaultHandler {

	/** mHeaderState while the parser is inside &lt;header&gt;. */
	protected static final int HEADER_STATE_IN = 0xFF;

	protected StringBuilder builder = new StringBuilder();
	protected XMLheader lheader = null;
	protected int mHeaderState = 0;

	public HeaderHandler() {
		super();
	}

	public XMLheader getLheader() {
		return lheader;
	}

	public StringBuilder getBuilder() {
		return builder;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase("header")) {
			// A second header element in the same response replaces the first object.
			lheader = new XMLheader();
			mHeaderState = HEADER_STATE_IN;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);

		if ((lheader != null) && (mHeaderState == HEADER_STATE_IN)) {
			// The buffer is cleared only at end tags, so an element's text also includes text that
			// came after the previous end tag; in <a>x<b>y</b>, b reads "xy".
			lheader.pasingHeader(localName, builder.toString().trim());
			if (localName.equalsIgnoreCase("header")) {
				mHeaderState = 0;
			}
		}

		builder.setLength(0);
	}
}
