/*
 * Builds DiaryInfo records plus nextkey and totalcount from a SAX event stream. startElement
 * pushes each tag name and appends a record for every list element. On each closing tag endElement
 * pops the stack, checks the parent, and hands the trimmed text to the header parser, the newest
 * record, or the paging fields. The id field is Base64-decoded and SEED-decrypted when the
 * inherited m_bIsEncrypted flag is set. characters only buffers text, which is cleared after each
 * end tag.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.DiaryInfo;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00030035 extends ExtendedDefaultHandler {

	private StringBuilder						builder			= new StringBuilder();
	private Stack<String>						tagStack		= new Stack<String>();
	private XMLheader							xmlHeader		= new XMLheader();
	private ArrayList<DiaryInfo>				list 			= new ArrayList<DiaryInfo>();
	/**
	 * Both stay "0" when the response does not carry them.
	 */
	private String								nextkey			= "0";
	private String								totalcount		= "0"; 
	private SEEDCrypto          				seedCrypto     = null;

	public Handler00030035(	Context context	) {
			CryptoKeyFactory keyfac = CryptoKeyFactory.getInstance();
			// One key, looked up under "seed_key", serves every encrypted id in the document.
			seedCrypto = new SEEDCrypto(keyfac.getEncryptedKey(context, "seed_key"));
	}

	public XMLheader getHeader() {
		return xmlHeader;
	}

	public ArrayList<DiaryInfo> getList() {
		return list;
	}
	
	public String getNextkey() {
		return nextkey;
	}
	
	public String getTotalcount() {
		return totalcount;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		tagStack.push(localName);
		// A new record per list element; its children always fill the most recent one.
		if (localName.equalsIgnoreCase("list")) {
			DiaryInfo tm = new DiaryInfo();
			list.add(tm);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		tagStack.pop();
		String previousTag = "";
		if (tagStack.size() > 0)
			previousTag = tagStack.peek();

		String s = builder.toString().trim();
		if (previousTag.equalsIgnoreCase("header")) {

			xmlHeader.pasingHeader(localName, s);

		} else if (previousTag.equalsIgnoreCase("list") == true) {
			int size = list.size();
			if (size > 0) {
				DiaryInfo dm = list.get(size - 1);
				
				// Tag names do not always match setter names: tockno goes to setTalkno and title
				// to setContentmsg.
				if (localName.equalsIgnoreCase("tockno"))
					dm.setTalkno(s);
				else if (localName.equalsIgnoreCase("photourl"))
					dm.setPhotourl(s);
				else if (localName.equalsIgnoreCase("profilephotourl"))
					dm.setProfilephotourl(s);
				else if (localName.equalsIgnoreCase("id")) {
					// Only non-empty text is decrypted, and only with the flag set; if an
					// exception is thrown the raw text is stored as the id.
					if( m_bIsEncrypted && s != null )
					{
						try
						{
							if ( s.length() > 0 )
							{
								byte[] encByte = com.torrivex.crypto.Base64.decode(s.getBytes("utf-8"),com.torrivex.crypto.Base64.DEFAULT);
								byte[]binString	= seedCrypto.decryption(encByte);
								s = new String(binString, "utf-8");
							}
						}
						catch( Exception e)
						{
							
						}
					}
					dm.setId(s);
				}
				else if (localName.equalsIgnoreCase("title"))
					dm.setContentmsg(s);
				else if (localName.equalsIgnoreCase("fontcolor"))
					dm.setFontcolor(s);
				else if (localName.equalsIgnoreCase("regdate"))
					dm.setRegdate(s);
				else if (localName.equalsIgnoreCase("attcount"))
					dm.setAttcount(s);
				else if (localName.equalsIgnoreCase("viewcount"))
					dm.setViewcount(s);
				else if (localName.equalsIgnoreCase("supcount"))
					dm.setSupcount(s);
				else if (localName.equalsIgnoreCase("newcommant"))
					dm.setNewcommant(s);
				else if (localName.equalsIgnoreCase("talktype"))
					dm.setTalktype(s);
				else if (localName.equalsIgnoreCase("tagname"))
					dm.setTagname(s);
				else if (localName.equalsIgnoreCase("meetyn"))
					dm.setMeetyn(s);
				else if (localName.equalsIgnoreCase("meetdateyn"))
					dm.setMeetdateyn(s);
				else if (localName.equalsIgnoreCase("pl1"))
					dm.setPl1(s);
				else if (localName.equalsIgnoreCase("pl2"))
					dm.setPl2(s);
				else if (localName.equalsIgnoreCase("pl3"))
					dm.setPl3(s);
				else if (localName.equalsIgnoreCase("plalias"))
					dm.setPlalias(s);
				else if (localName.equalsIgnoreCase("meetdate"))
					dm.setMeetdate(s);
				else if (localName.equalsIgnoreCase("enddate"))
					dm.setEnddate(s);
				else if (localName.equalsIgnoreCase("day"))
					dm.setDay(s);
				else if (localName.equalsIgnoreCase("publicyn"))
					dm.setPublicyn(s);
				else if (localName.equalsIgnoreCase("taglists"))
					dm.setTagLists(s);
				else if (localName.equalsIgnoreCase("tockimageurl"))
					dm.setTockImageUrl(s);
				else if (localName.equalsIgnoreCase("viewdate"))
					dm.setViewDate(s);

			}
		}else if (localName.equalsIgnoreCase("nextkey")) {
			// Taken only when the parent is neither header nor list.
			nextkey = s;
		}else if (localName.equalsIgnoreCase("totalcount")) {
			totalcount = s;
		}
		// flush string buffer
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Appends each chunk, since one text node can be delivered in several calls.
		builder.append(ch, start, length);
	}

}
