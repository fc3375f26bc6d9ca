/*
 * Reads a list of MyhomeInfo records plus a top-level home position from a SAX stream.
 * startElement pushes each tag and adds a record for each list element. characters collects text.
 * endElement pops the tag, picks a target from the parent's name (header, the newest record, or
 * the homex/homey fields), stores the trimmed text, and clears the buffer. When the inherited
 * m_bIsEncrypted flag is set, id, x, y, homex and homey are Base64-decoded and decrypted with a
 * SEEDCrypto built in the constructor, and any failure is swallowed.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.MyhomeInfo;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00080011 extends ExtendedDefaultHandler {

	private StringBuilder builder = new StringBuilder();
	private Stack<String> tagStack = new Stack<String>();
	private XMLheader xmlHeader = new XMLheader();

	private ArrayList<MyhomeInfo> list = new ArrayList<MyhomeInfo>();
	/**
	 * These stay null unless homex or homey elements arrive; under encryption, empty text or a
	 * failed decrypt also leaves them unchanged.
	 */
	private String homex = null;
	private String homey = null;
	private SEEDCrypto seedCrypto = null;
	/**
	 * Builds the cipher once from the "seed_key" entry returned by CryptoKeyFactory for this
	 * Context.
	 */
	public Handler00080011(Context context) {
		CryptoKeyFactory keyFactory = CryptoKeyFactory.getInstance();
		seedCrypto = new SEEDCrypto(keyFactory.getEncryptedKey(context, "seed_key"));
	}

	public String getHomex() {
		return homex;
	}

	public String getHomey() {
		return homey;
	}

	public XMLheader getHeader() {
		return this.xmlHeader;
	}

	public ArrayList<MyhomeInfo> getMyhomeList() {
		return this.list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes qAttributes) throws SAXException {
		super.startElement(uri, localName, qName, qAttributes);
		tagStack.push(localName);

		if (localName.equalsIgnoreCase("list")) {
			list.add(new MyhomeInfo());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Pops the closing tag so the peek below gives its parent, or "" at the root.
		tagStack.pop();

		String parentTagName = "";
		if (tagStack.size() > 0) {
			parentTagName = tagStack.peek();
		}

		// The buffer is cleared only at end tags, so whitespace between tags lands here and trim
		// drops it.
		String buf = builder.toString().trim();

		if (parentTagName.equalsIgnoreCase("header")) {
			xmlHeader.pasingHeader(localName, buf);

		} else if (parentTagName.equalsIgnoreCase("list")) {
			int size = list.size();
			// Exits early without touching a record, but still clears the buffer first.
			if (size <= 0) {
				builder.setLength(0);
				return;
			}

			MyhomeInfo info = list.get(size - 1);
			if (localName.equalsIgnoreCase("tockno")) {
				info.setTalkno(buf);

			} else if (localName.equalsIgnoreCase("photourl")) {
				info.setPhotourl(buf);

			} else if (localName.equalsIgnoreCase("profilephotourl")) {
				info.setProfilephotourl(buf);

			} else if (localName.equalsIgnoreCase("id")) {
				// Empty text is stored as it is; on a decode or decrypt error buf keeps the
				// received text, and setId stores that.
				if (m_bIsEncrypted && buf != null) {
					try {
						if (buf.length() > 0) {
							byte[] txt_bytes = seedCrypto.decryption(Base64.decode(buf.getBytes("utf-8"), Base64.DEFAULT));
							buf = new String(txt_bytes, "utf-8");
						}
					} catch (Exception e) {
						// do nothing
					}
				}

				info.setId(buf);

			} else if (localName.equalsIgnoreCase("userno")) {
				info.setUserno(buf);

			} else if (localName.equalsIgnoreCase("contentmsg")) {
				info.setContentmsg(buf);

			} else if (localName.equalsIgnoreCase("fontcolor")) {
				info.setFontcolor(buf);

			} else if (localName.equalsIgnoreCase("x")) {
				// x is set only after a successful decrypt of non-empty text; otherwise the record
				// keeps its prior x.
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
				// Same rule as x for y.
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
			} else if (localName.equalsIgnoreCase("greeting")) {
				info.setGreeting(buf);

			} else if (localName.equalsIgnoreCase("starcnt")) {
				info.setStarcnt(buf);

			} else if (localName.equalsIgnoreCase("sex")) {
				// The element named sex is stored through setSextype.
				info.setSextype(buf);

			} else if (localName.equalsIgnoreCase("age")) {
				info.setAge(buf);

			} else if (localName.equalsIgnoreCase("publicyn")) {
				info.setPublicyn(buf);

			} else if (localName.equalsIgnoreCase("regdate")) {
				info.setRegdate(buf);

			} else if (localName.equalsIgnoreCase("greetingfontcolor")) {
				info.setGreetingfontcolor(buf);

			}

		} else if (localName.equalsIgnoreCase("homex")) {
			// homex and homey lie outside list records. When encrypted they are decoded like the
			// record x/y; otherwise the trimmed text is stored, which gives "" for an empty
			// element.
			if (m_bIsEncrypted) {
				try {
					if (buf != null && buf.length() > 0) {
						byte[] txt_bytes = seedCrypto.decryption(Base64.decode(buf.getBytes("utf-8"), Base64.DEFAULT));
						homex = new String(txt_bytes, "utf-8");
					}
				} catch (Exception e) {
					// do nothing
				}
			} else {
				homex = builder.toString().trim();
			}

		} else if (localName.equalsIgnoreCase("homey")) {
			// Same handling as homex.
			if (m_bIsEncrypted) {
				try {
					if (buf != null && buf.length() > 0) {
						byte[] txt_bytes = seedCrypto.decryption(Base64.decode(buf.getBytes("utf-8"), Base64.DEFAULT));
						homey = new String(txt_bytes, "utf-8");
					}
				} catch (Exception e) {
					// do nothing
				}
			} else {
				homey = builder.toString().trim();
			}
		}

		// Clearing at each end tag keeps one element's text from joining the next one's value.
		builder.setLength(0);
	}


	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		builder.append(ch, start, length);
	}

}
