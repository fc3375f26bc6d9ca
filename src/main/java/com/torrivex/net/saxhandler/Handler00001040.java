/*
 * Reads a single body value, `scrapflag`, from a SAX parse. It relies on `HeaderHandler` for the
 * shared `builder`, `lheader` and `mHeaderState`. While `mHeaderState` is 0xFF, every closing
 * element is routed to the header object. Closing the `header` element switches the state to 0,
 * and after that elements are routed by their parent's name.
 */
package com.torrivex.net.saxhandler;

import com.torrivex.net.handle.HeaderHandler;

import java.net.URLDecoder;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00001040 extends HeaderHandler {

    private Stack<String> tagStack;
    private String scrapflag = "";

    public Handler00001040() {
        super();
        tagStack = new Stack<String>();
    }

    @Override
    public void startElement(String uri, String localName, String name,
    		Attributes attributes) throws SAXException {

		super.startElement(uri, localName, name, attributes);
		tagStack.push(localName);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		String parentTag;

		tagStack.pop();
		if(tagStack.size() > 0)
			parentTag = tagStack.peek();
		else
			parentTag = "";

		// Values are URL-decoded as UTF-8. If decoding fails, the trimmed raw text is kept.
		String strTempValue = builder.toString().trim();
		try {
			strTempValue = URLDecoder.decode(strTempValue,"UTF-8");
		} catch (Exception ex1) {	}

		if ( (lheader != null) && (mHeaderState == 0xFF) )
        {
        	// Header values are passed the raw trimmed text, not the URL-decoded `strTempValue`.
        	getLheader().pasingHeader(localName, builder.toString().trim());
            if (localName.equalsIgnoreCase("header"))
            	mHeaderState = 0;
        }
        else if(parentTag.equalsIgnoreCase("body")) {
			if(localName.equalsIgnoreCase("scrapflag")) {
				// The stored flag is the decoded text. It stays "" if the body has no `scrapflag`.
				scrapflag = strTempValue;
			}
		}

		builder.setLength(0);
	}
	
	public String getScrapFlag() {
		return scrapflag;
	}
}
