/*
 * Builds a list of MoimInfo records plus page-level counters from a SAX parse. startElement pushes
 * each tag and adds a new record for each list element. characters appends text to one buffer.
 * endElement pops the tag, uses the parent tag to send the trimmed text to the header, to the
 * newest record, or to the counter fields, and then clears the buffer. When the inherited
 * m_bIsEncrypted flag is set, id, x and y values are Base64-decoded and decrypted with a
 * SEEDCrypto built once in the constructor.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.utility.StringUtils;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00080001 extends ExtendedDefaultHandler {

	private StringBuilder builder = new StringBuilder();
	private Stack<String> tagStack = new Stack<String>();
	private XMLheader xmlHeader = new XMLheader();

	private ArrayList<MoimInfo> list = new ArrayList<MoimInfo>();
	/**
	 * Page-level values start as "0" and keep it when their tag never appears.
	 */
	private String totalcount = "0";
	private String localcount = "0";
	private String tockyn = "0";
	private String home_yn = "0";
	private String mytockno = "0";
	private String nextkey = "0";
	private String pushyn = "0";

	private SEEDCrypto seedCrypto = null;
	/**
	 * Reads the key named "seed_key" through CryptoKeyFactory using the given Context; the one
	 * cipher object made here serves every encrypted field of the parse.
	 */
	public Handler00080001(Context context) {
		CryptoKeyFactory keyFactory = CryptoKeyFactory.getInstance();
		seedCrypto = new SEEDCrypto(keyFactory.getEncryptedKey(context, "seed_key"));

	}

	public XMLheader getHeader() {
		return this.xmlHeader;
	}

	public String getMytockno() {
		return mytockno;
	}

	public ArrayList<MoimInfo> getMoimList() {
		return this.list;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public String getLocalcount() {
		return localcount;
	}

	public String getTockyn() {
		return tockyn;
	}

	public String getHome_yn() {
		return home_yn;
	}

	public String getNextkey() {
		return nextkey;
	}

	public String getPushyn() {
		return pushyn;
	}


	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes qAttributes) throws SAXException {
		super.startElement(uri, localName, qName, qAttributes);
		tagStack.push(localName);

		if (localName.equalsIgnoreCase("list")) {
			list.add(new MoimInfo());
		}
	}


	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Pops the closing tag so the peek below yields its parent, or "" at the document root.
		tagStack.pop();

		String parentTagName = "";
		if (tagStack.size() > 0) {
			parentTagName = tagStack.peek();
		}

		// The buffer is reset only at end tags, so it may hold whitespace from between tags; trim
		// strips it.
		String buf = builder.toString().trim();

		if (parentTagName.equalsIgnoreCase("header")) {
			xmlHeader.pasingHeader(localName, buf);
		} else if (parentTagName.equalsIgnoreCase("list")) {
			int size = list.size();
			// Returns before touching any record, but still clears the buffer so its text cannot
			// join the next element's value.
			if (size <= 0) {
				builder.setLength(0);
				return;
			}

			// The record being filled is the last one added, which is the one opened by the most
			// recent list start tag.
			MoimInfo info = list.get(size - 1);
			if (localName.equalsIgnoreCase("tockno")) {
				info.setTalkno(buf);

			} else if (localName.equalsIgnoreCase("photourl")) {
				info.setPhotourl(buf);

			} else if (localName.equalsIgnoreCase("profilephotourl")) {
				info.setProfilePhotoUrl(buf);
			} else if (localName.equalsIgnoreCase("id")) {
				// Empty text is stored as it is. On any decode or decrypt error the exception is
				// swallowed and buf keeps the received text, which setUserId then stores.
				if (m_bIsEncrypted && buf != null) {
					try {
						if (buf.length() > 0) {
							// The steps run in this order: the text's UTF-8 bytes are
							// Base64-decoded to ciphertext, decrypted, and the result is read back
							// as UTF-8.
							byte[] txt_bytes = seedCrypto.decryption(Base64.decode(buf.getBytes("utf-8"), Base64.DEFAULT));
							buf = new String(txt_bytes, "utf-8");
						}
					} catch (Exception e) {
						// do nothing
					}
				}
				info.setUserId(buf);

			} else if (localName.equalsIgnoreCase("age")) {
				info.setAge(buf);

			} else if (localName.equalsIgnoreCase("sex")) {
				// A missing or blank sex value is stored as "0".
				if (StringUtils.isEmpty(buf)) {
					buf = "0";
				}
				info.setSex(buf);

			} else if (localName.equalsIgnoreCase("userno")) {
				info.setUserNo(buf);

			} else if (localName.equalsIgnoreCase("contentmsg")) {
				info.setContentmsg(buf);

			} else if (localName.equalsIgnoreCase("fontcolor")) {
				info.setFontcolor(buf);

			} else if (localName.equalsIgnoreCase("regdate")) {
				info.setRegDate(buf);

			} else if (localName.equalsIgnoreCase("attcount")) {
				info.setAttcount(buf);

			} else if (localName.equalsIgnoreCase("viewcount")) {
				info.setViewcount(buf);

			} else if (localName.equalsIgnoreCase("newmember")) {
				info.setNewMember(buf);

			} else if (localName.equalsIgnoreCase("tagname")) {
				info.setTagname(buf);

			} else if (localName.equalsIgnoreCase("x")) {
				// Unlike id, x is set only after a successful decrypt; empty text or a failure
				// leaves the record's x as it was.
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
				// Same rule as x: y is set only on a successful decrypt of non-empty text.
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
			} else if (localName.equalsIgnoreCase("locale")) {
				info.setLocale(buf);

			} else if (localName.equalsIgnoreCase("pl1")) {
				info.setPl1(buf);

			} else if (localName.equalsIgnoreCase("pl2")) {
				info.setPl2(buf);

			} else if (localName.equalsIgnoreCase("pl3")) {
				info.setPl3(buf);

			} else if (localName.equalsIgnoreCase("starcnt")) {
				info.setStarCnt(buf);
			} else if (localName.equalsIgnoreCase("tagtop")) {
				info.setTagtop(buf);
			} else if (localName.equalsIgnoreCase("meetdate")) {
				info.setMeetdate(buf);
			} else if (localName.equalsIgnoreCase("enddate")) {
				info.setEnddate(buf);
			} else if (localName.equalsIgnoreCase("plalias")) {
				info.setPlalias(buf);
			} else if (localName.equalsIgnoreCase("home_yn")) {
				// home_yn inside a list record goes to that record; home_yn anywhere else falls
				// through to the page-level field below.
				info.setHome_yn(buf);
			}
		} else if (localName.equalsIgnoreCase("totalcount")) {
			this.totalcount = buf;

		} else if (localName.equalsIgnoreCase("localcount")) {
			this.localcount = buf;

		} else if (localName.equalsIgnoreCase("tockyn")) {
			this.tockyn = buf;

		} else if (localName.equalsIgnoreCase("home_yn")) {
			this.home_yn = buf;

		} else if (localName.equalsIgnoreCase("mytockno")) {
			this.mytockno = buf;

		} else if (localName.equalsIgnoreCase("nextkey")) {
			this.nextkey = buf;

		} else if (localName.equalsIgnoreCase("pushyn")) {
			this.pushyn = buf;
		}

		// Reset at every end tag, including container tags, so stray text after children is
		// discarded.
		builder.setLength(0);
	}


	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		builder.append(ch, start, length);
	}

}
