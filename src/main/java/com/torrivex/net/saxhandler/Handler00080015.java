/*
 * Reads an XML response with SAX, handing each child of a header element to an XMLheader and
 * keeping the text of elements named x and y. Text gathered by characters is trimmed when each
 * element ends; the tag stack gives that element's parent, and the buffer is then cleared. When
 * the inherited m_bIsEncrypted flag is set, x and y are Base64-decoded and SEED-decrypted with the
 * key loaded in the constructor.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00080015 extends ExtendedDefaultHandler {

	/**
	 * Holds the character data since the last end tag, which for a leaf element is its full text
	 * even when it arrives over several characters calls.
	 */
	private StringBuilder	builder;
	private Stack<String>	tagStack;	// tag stack

	private XMLheader xmlHeader;

	private String x;
	private String y;

	// 암호화 모듈
	private SEEDCrypto seedCrypto = null;

	public Handler00080015(Context context) {
		super();
		this.builder = new StringBuilder();
		this.tagStack = new Stack<String>();
		this.xmlHeader = new XMLheader();
		// Both default to "0", so the getters return that when the document has no x or y element.
		x = "0";
		y = "0";

		// 암호화 모듈
		CryptoKeyFactory ckf = CryptoKeyFactory.getInstance();
		// The key is looked up under "seed_key" whether or not the response turns out to be
		// encrypted, so a Context is always needed.
		byte[] seedKeyStr = ckf.getEncryptedKey(context,
				"seed_key");
		seedCrypto = new SEEDCrypto(seedKeyStr);
	}

	public XMLheader getHeader() {
		return this.xmlHeader;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// push tag stack
		tagStack.push(localName);
		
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

		// Matching is case-insensitive: a child of HEADER is also passed on, with its tag name and
		// trimmed text.
		if (parent.equalsIgnoreCase("header")) {
			xmlHeader.pasingHeader(localName, currentTagValue);
		}

		// Matched by name alone, whatever the parent; an empty encrypted value, or any exception
		// while decoding or decrypting, leaves x as it was.
		if (localName.equalsIgnoreCase("x")) {
			if (m_bIsEncrypted) {
				try {
					if (currentTagValue != null
							&& currentTagValue.length() > 0) {
						byte[] tempBySeedStr = Base64.decode(
								currentTagValue.getBytes("utf-8"),
								Base64.DEFAULT);
						tempBySeedStr = seedCrypto.decryption(tempBySeedStr);

						String tempStr = new String(tempBySeedStr, "utf-8");

						x = tempStr;
					}
				} catch (Exception e) {

				}
			} else {
				x = builder.toString().trim();
			}
		} else if (localName.equalsIgnoreCase("y")) {
			if (m_bIsEncrypted) {
				try {
					if (currentTagValue != null
							&& currentTagValue.length() > 0) {
						byte[] tempBySeedStr = Base64.decode(
								currentTagValue.getBytes("utf-8"),
								Base64.DEFAULT);
						tempBySeedStr = seedCrypto.decryption(tempBySeedStr);

						String tempStr = new String(tempBySeedStr, "utf-8");

						y = tempStr;
					}
				} catch (Exception e) {

				}
			} else {
				y = builder.toString().trim();
			}
		}
		// Clearing here keeps one element's text from carrying over into the next end tag.
		builder.setLength(0);
	}

	// xml parser called this function between startelememt and endelement function
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		builder.append(ch, start, length);
	}

}
