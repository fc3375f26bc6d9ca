/*
 * Reads a user list response with SAX. Children of a header element go to an XMLheader, each
 * usernolist element appends a UserInfo and each secretlist element appends a SecretMemberInfo. A
 * closing element is routed by its parent, found with a tag stack that startElement pushes and
 * endElement pops, and its value is applied to the newest entry of the matching list. Character
 * text is trimmed at every end tag and the buffer is cleared afterwards. When the inherited
 * m_bIsEncrypted flag is set, only the id field is Base64-decoded and SEED-decrypted before it is
 * stored.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.SecretMemberInfo;
import com.torrivex.net.saxhandler.data.UserInfo;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UserListHandler extends ExtendedDefaultHandler {

	private StringBuilder builder;
	private Stack<String> tagStack; // tag stack

	private XMLheader xmlHeader;
	/**
	 * One UserInfo per usernolist element, in document order.
	 */
	private ArrayList<UserInfo> list;
	/**
	 * One SecretMemberInfo per secretlist element, kept apart from the user entries.
	 */
	private ArrayList<SecretMemberInfo> secretlist;
	private String count;

	// 암호화 모듈
	private SEEDCrypto seedCrypto = null;

	public UserListHandler(Context context) {
		super();
		this.builder = new StringBuilder();
		this.tagStack = new Stack<String>();
		this.xmlHeader = new XMLheader();
		this.list = new ArrayList<UserInfo>();
		this.secretlist = new ArrayList<SecretMemberInfo>();
		// Stays "0" unless a viewcount or supcount element appears outside header, usernolist and
		// secretlist.
		this.count = "0";

		// 암호화 모듈
		CryptoKeyFactory ckf = CryptoKeyFactory.getInstance();
		// The key is loaded under "seed_key" for every handler, so a Context must be given even if
		// the response is not encrypted.
		byte[] seedKeyStr = ckf.getEncryptedKey(context,
				"seed_key");
		seedCrypto = new SEEDCrypto(seedKeyStr);
	}

	public XMLheader getHeader() {
		return this.xmlHeader;
	}

	public ArrayList<UserInfo> getUserList() {
		return list;
	}
	
	public ArrayList<SecretMemberInfo> getSecretList() {
		return secretlist;
	}

	public String getCount() {
		return count;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// push tag stack
		tagStack.push(localName);

		// Entries are created at the start tag so their children, which close first, find them at
		// the end of the list.
		if (localName.equalsIgnoreCase("usernolist")) {
			list.add(new UserInfo());
		} 	else if (localName.equalsIgnoreCase("secretlist")) {
			secretlist.add(new SecretMemberInfo());
		} 
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// pop tag on stack
		tagStack.pop();

		// then we can get parent tag
		String parent = "";
		if (tagStack.size() > 0) {
			parent = tagStack.peek();
		}

		// get buffer value
		String currentTagValue = builder.toString().trim();

		if (parent.equalsIgnoreCase("header")) {
			xmlHeader.pasingHeader(localName, currentTagValue);
		} else if (parent.equalsIgnoreCase("usernolist")) {
			int listsize = this.list.size();
			if (listsize > 0) {
				UserInfo mailitem = this.list.get(listsize - 1);

				// Only id is decrypted; if the value is empty or decoding or decryption throws,
				// the text as received is stored unchanged.
				if (localName.equalsIgnoreCase("id")) {
					currentTagValue = builder.toString().trim();

					// 암호화 모듈
					if (m_bIsEncrypted) {
						try {
							if (currentTagValue != null
									&& currentTagValue.length() > 0) {
								byte[] tempBySeedStr = Base64.decode(
										currentTagValue.getBytes("utf-8"),
										Base64.DEFAULT);
								tempBySeedStr = seedCrypto
										.decryption(tempBySeedStr);

								String tempStr = new String(tempBySeedStr,
										"utf-8");
								currentTagValue = tempStr;
							}
						} catch (Exception e) {

						}
					}
					// Runs on both paths, so id is always set, either to the decrypted string or
					// to the trimmed text.
					mailitem.setUserId(currentTagValue);
				} else if (localName.equalsIgnoreCase("userno")) {
					mailitem.setUserNo(currentTagValue);
				} else if (localName.equalsIgnoreCase("profilephotourl")) {
					mailitem.setProfilePhotoUrl(currentTagValue);
				} else if (localName.equalsIgnoreCase("regdate")) {
					mailitem.setRegDate(currentTagValue);
				} else if (localName.equalsIgnoreCase("loginstatus")) {
					mailitem.setLoginStatus(currentTagValue);
				} else if (localName.equalsIgnoreCase("goodtalker")) {
					mailitem.setGoodTalker(currentTagValue);
				} else if (localName.equalsIgnoreCase("age")) {
					mailitem.setAge(currentTagValue);
				} else if (localName.equalsIgnoreCase("sex")) {
					mailitem.setSex(currentTagValue);
				} else if (localName.equalsIgnoreCase("nextkey")) {
					mailitem.setNextKey(currentTagValue);
				} else if (localName.equalsIgnoreCase("starcnt")) {
					mailitem.setStarCnt(currentTagValue);
				} else if (localName.equalsIgnoreCase("tagtop")) {
					mailitem.setTagtop(currentTagValue);
				} else if (localName.equalsIgnoreCase("home_yn")) {
					mailitem.setHome_yn(currentTagValue);
				} else if (localName.equalsIgnoreCase("visitcnt")) {
					mailitem.setVisitCnt(currentTagValue);
				} else if (localName.equalsIgnoreCase("empathy_nm")) {
					mailitem.setEmpathyNM(currentTagValue);
				} else if (localName.equalsIgnoreCase("newmember")) {
					mailitem.setNewMember(currentTagValue);
				} else if (localName.equalsIgnoreCase("connectdate")) {
					mailitem.setConnectDate(currentTagValue);
				} else if (localName.equalsIgnoreCase("greeting")) {
					mailitem.setGreeting(currentTagValue);
				} else if (localName.equalsIgnoreCase("greetingfontcolor")) {
					mailitem.setGreetingfontcolor(currentTagValue);
				} else if (localName.equalsIgnoreCase("subimageurl")) {
					mailitem.setSubImageUrl(currentTagValue);
				} else if (localName.equalsIgnoreCase("tagname")) {
					mailitem.setTagName(currentTagValue);
				} else if (localName.equalsIgnoreCase("tockno")) {
					mailitem.setTockNo(currentTagValue);
				} else if (localName.equalsIgnoreCase("tock_msg")) {
					mailitem.setTockMsg(currentTagValue);
				} else if (localName.equalsIgnoreCase("tockfontcolor")) {
					mailitem.setTockFontColor(currentTagValue);
				} else if (localName.equalsIgnoreCase("tockimageurl")) {
					mailitem.setTockImageUrl(currentTagValue);
				} else if (localName.equalsIgnoreCase("taglists")) {
					mailitem.setTagLists(currentTagValue);
				}
			}

		} else if (parent.equalsIgnoreCase("secretlist")) {
			int listsize = this.secretlist.size();
			if (listsize > 0) {
				SecretMemberInfo mailitem = this.secretlist.get(listsize - 1);

				// The same regdate name as in usernolist goes to a different setter here, chosen
				// by the parent element.
				if (localName.equalsIgnoreCase("regdate")) {
					mailitem.setSecretRegdate(currentTagValue);
				} else if (localName.equalsIgnoreCase("malecount")) {
					mailitem.setMalecount(currentTagValue);
				} else if (localName.equalsIgnoreCase("femalecount")) {
					mailitem.setFemalecount(currentTagValue);
				} 
			}

		} else if (localName.equalsIgnoreCase("viewcount")
				|| localName.equalsIgnoreCase("supcount")) {
			count = currentTagValue;
		}

		// Clearing after every end tag keeps one field's text out of the next.
		builder.setLength(0);
	}

	// xml parser called this function between startelememt and endelement
	// function
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		builder.append(ch, start, length);
	}
}
