/*
 * Parses a list of MoimPlaceInfo records and three page-level values from a SAX stream.
 * startElement pushes the tag and appends a new record at each list element. characters buffers
 * text. endElement pops the tag and, by the parent's name, routes the trimmed text to the header,
 * the last record, or the page fields, then clears the buffer. When the inherited m_bIsEncrypted
 * flag is set, x and y are Base64-decoded and decrypted with the SEEDCrypto made in the
 * constructor.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.MoimPlaceInfo;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00080006 extends ExtendedDefaultHandler {

	private StringBuilder builder = new StringBuilder();
	private Stack<String> tagStack = new Stack<String>();
	private XMLheader xmlHeader = new XMLheader();

	private ArrayList<MoimPlaceInfo> list = new ArrayList<MoimPlaceInfo>();
	private String totalcount = "0";
	private String sextype = "0";
	/**
	 * Defaults of "0" stay in place when the response lacks these tags.
	 */
	private String nextKey = "0";

	private SEEDCrypto seedCrypto = null;
	/**
	 * Builds the cipher once from the "seed_key" entry obtained through CryptoKeyFactory with the
	 * given Context.
	 */
	public Handler00080006(Context context) {
		CryptoKeyFactory keyFactory = CryptoKeyFactory.getInstance();
		seedCrypto = new SEEDCrypto(keyFactory.getEncryptedKey(context, "seed_key"));

	}

	public XMLheader getHeader() {
		return this.xmlHeader;
	}
	public ArrayList<MoimPlaceInfo> getMoimPlaceList() {
		return this.list;
	}
	public String getNextKey() {
		return this.nextKey;
	}
	public String getTotalcount() {
		return this.totalcount;
	}
	public String getSextype() {
		return this.sextype;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes qAttributes) throws SAXException {
		super.startElement(uri, localName, qName, qAttributes);
		tagStack.push(localName);

		if (localName.equalsIgnoreCase("list")) {
			list.add(new MoimPlaceInfo());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// After the closing tag is popped, the top of the stack is its parent, or the stack is
		// empty at the root.
		tagStack.pop();

		String parentTagName = "";
		if (tagStack.size() > 0) {
			parentTagName = tagStack.peek();
		}

		String buf = builder.toString().trim();

		if (parentTagName.equalsIgnoreCase("header")) {
			xmlHeader.pasingHeader(localName, buf);
		} else if (parentTagName.equalsIgnoreCase("list")) {
			int size = list.size();
			// Still clears the buffer before returning so text cannot carry into the next element.
			if (size <= 0) {
				builder.setLength(0);
				return;
			}

			MoimPlaceInfo info = list.get(size - 1);
			// Plain fields are stored trimmed, as received.
			if (localName.equalsIgnoreCase("idx")) {
				info.setIdx(buf);
			} else if (localName.equalsIgnoreCase("pidx")) {
				info.setPidx(buf);
			} else if (localName.equalsIgnoreCase("locale")) {
				info.setLocale(buf);
			} else if (localName.equalsIgnoreCase("x")) {
				// Encrypted x is Base64-decoded from its UTF-8 bytes, decrypted, and read back as
				// UTF-8; empty text or any failure skips setX, so x keeps its previous value.
				if (m_bIsEncrypted) {
					try {
						if (buf != null && buf.length() > 0) {
							byte[] txt_bytes = seedCrypto.decryption(Base64.decode(buf.getBytes("utf-8"), Base64.DEFAULT));
							info.setX(new String(txt_bytes, "utf-8"));
						}
					} catch (Exception e) {
						// do nothing
					}
				} else {
					info.setX(builder.toString().trim());
				}
			} else if (localName.equalsIgnoreCase("y")) {
				// Same handling as x: y is set only when non-empty text decrypts without error.
				if (m_bIsEncrypted) {
					try {
						if (buf != null && buf.length() > 0) {
							byte[] txt_bytes = seedCrypto.decryption(Base64.decode(buf.getBytes("utf-8"), Base64.DEFAULT));
							info.setY(new String(txt_bytes, "utf-8"));
						}
					} catch (Exception e) {
						// do nothing
					}
				} else {
					info.setY(builder.toString().trim());
				}
			} else if (localName.equalsIgnoreCase("pl1")) {
				info.setPl1(buf);
			} else if (localName.equalsIgnoreCase("pl2")) {
				info.setPl2(buf);
			} else if (localName.equalsIgnoreCase("pl3")) {
				info.setPl3(buf);
			} else if (localName.equalsIgnoreCase("localcount")) {
				info.setLocalcount(buf);
			} else if (localName.equalsIgnoreCase("title")) {
				info.setTitle(buf);
			} else if (localName.equalsIgnoreCase("pushyn")) {
				info.setPushyn(buf);
			} else if (localName.equalsIgnoreCase("plalias")) {
				info.setPlalias(buf);
			}
		} else if (localName.equalsIgnoreCase("totalcount")) {
			this.totalcount = buf;

		} else if (localName.equalsIgnoreCase("sextype")) {
			this.sextype = buf;

		} else if (localName.equalsIgnoreCase("nextKey")) {
			this.nextKey = buf;

		}

		// Each end tag empties the buffer, so the next value starts fresh.
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		builder.append(ch, start, length);
	}

}
