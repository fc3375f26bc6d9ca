/*
 * Builds a list of TagAllInfo records and two paging values from a SAX event stream. startElement
 * pushes each tag name on a stack and appends a fresh record for every contents element.
 * endElement pops the stack, reads the parent tag now on top, and routes the trimmed text either
 * to the header parser, to the newest record, or to nextkey/tagnum. characters only gathers text,
 * and endElement clears it after each closing tag. Nickname fields are Base64-decoded and
 * SEED-decrypted when the inherited m_bIsEncrypted flag is set, and the getters are meant to be
 * read once parsing ends.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.TagAllInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.YouTubeUtil;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00001112 extends ExtendedDefaultHandler {

	/**
	 * Holds text seen since the last closing tag; startElement does not clear it, so a leaf's
	 * value can also carry whitespace that came before it, which the trim in endElement removes.
	 */
	private StringBuilder		builder		= new StringBuilder();
	/**
	 * Names of the open elements; once endElement pops, the top is the parent of the element just
	 * closed.
	 */
	private Stack<String>		tagStack	= new Stack<String>();
	private XMLheader			xmlHeader	= new XMLheader();
	private ArrayList<TagAllInfo>	list	= new ArrayList<TagAllInfo>();
	
	/**
	 * These keep "0" when the response has no nextkey or tagnum element.
	 */
	private String				nextkey     = "0";
	private String              tagnum		= "0";
	private SEEDCrypto          seedCrypto     = null;
	
	public Handler00001112(Context context)
	{
		CryptoKeyFactory keyfac = CryptoKeyFactory.getInstance();
		// The key is fetched once per handler under the name "seed_key" and reused for every
		// encrypted field in the document.
		seedCrypto = new SEEDCrypto(keyfac.getEncryptedKey(context, "seed_key"));
	}

	public XMLheader getHeader() {
		return xmlHeader;
	}

	public ArrayList<TagAllInfo> getList() {
		return list;
	}

	public String getNextkey() {
		return nextkey;
	}
	
	
	public String getTagnum() {
		return tagnum;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		tagStack.push(localName);
		// Each contents element appends a new empty record, and later child tags fill the last
		// one, so records keep document order.
		if (localName.equalsIgnoreCase("contents")) {
			TagAllInfo tm = new TagAllInfo();
			list.add(tm);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		// Popping before peeking makes previousTag the parent; for the root element the stack is
		// empty and previousTag stays "".
		tagStack.pop();
		String previousTag = "";
		if (tagStack.size() > 0)
			previousTag = tagStack.peek();

		String s = builder.toString().trim();
	
		// Routing is by parent: for example <contents><userno>12</userno></contents> sets userno
		// to "12" on the last record, while children of header go to pasingHeader.
		if (previousTag.equalsIgnoreCase("header")) {

			xmlHeader.pasingHeader(localName, s);
	
		} else if (previousTag.equalsIgnoreCase("contents") == true) {
			int size = list.size();
			if (size > 0) {
				TagAllInfo tm = list.get(size - 1);
				if (localName.equalsIgnoreCase("type"))
				{
					// The text is compared with the Talk and Comment type strings; any other value
					// leaves the record's type unchanged.
					if( StringUtils.equals(TagAllInfo.DataType.Talk.getType(), s) == true )
						tm.setType(TagAllInfo.DataType.Talk);
					else if( StringUtils.equals(TagAllInfo.DataType.Comment.getType(), s) == true )
						tm.setType(TagAllInfo.DataType.Comment);
				}
				else if (localName.equalsIgnoreCase("tockno"))
					tm.setTockno(s);
				else if (localName.equalsIgnoreCase("photourl"))
					tm.setPhotourl(s);
				else if (localName.equalsIgnoreCase("profilephotourl"))
					tm.setProfilephotourl(s);
				else if (localName.equalsIgnoreCase("nickname"))
				{
					// Decryption runs only when the flag is set and the text is non-empty; if
					// decoding or decryption throws, s keeps the received text and that is stored.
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
					
					tm.setNickname(s);
				}
				else if (localName.equalsIgnoreCase("userno"))
					tm.setUserno(s);
				else if (localName.equalsIgnoreCase("contentmsg")){
					tm.setContentmsg(s);
					// Video ids are extracted from the message text here, so they always reflect
					// the stored contentmsg.
					tm.setVideoIds(YouTubeUtil.getVideoId(s));
				}
				else if (localName.equalsIgnoreCase("fontcolor"))
					tm.setFontcolor(s);
				else if (localName.equalsIgnoreCase("regdate"))
					tm.setRegdate(s);
				else if (localName.equalsIgnoreCase("attcount"))
					tm.setAttcount(s);
				else if (localName.equalsIgnoreCase("viewcount"))
					tm.setViewcount(s);
				else if (localName.equalsIgnoreCase("supcount"))
					tm.setSupcount(s);
				else if (localName.equalsIgnoreCase("newmember"))
					tm.setNewmember(s);
				else if (localName.equalsIgnoreCase("tagname"))
					tm.setTagname(s);
				else if (localName.equalsIgnoreCase("starcnt"))
					tm.setStarcnt(s);
				else if (localName.equalsIgnoreCase("restarcnt"))
					tm.setRestarcnt(s);
				else if (localName.equalsIgnoreCase("age"))
					tm.setAge(s);
				else if (localName.equalsIgnoreCase("sex"))
					tm.setSex(s);
				else if (localName.equalsIgnoreCase("tagtop"))
					tm.setTagtop(s);
				else if (localName.equalsIgnoreCase("riptype"))
					tm.setRiptype(s);
				else if (localName.equalsIgnoreCase("ripno"))
					tm.setRipno(s);
				else if (localName.equalsIgnoreCase("tomemno"))
					tm.setTomemno(s);
				else if (localName.equalsIgnoreCase("tomemnickname"))
				{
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
					tm.setTomemnickname(s);
				}
				else if (localName.equalsIgnoreCase("publicyn"))
					tm.setPublicyn(s);
				else if (localName.equalsIgnoreCase("nationalcode"))
					tm.setNationalcode(s);
				else if (localName.equalsIgnoreCase("tockcountrycode"))
					tm.setTockcountrycode(s);
				else if (localName.equalsIgnoreCase("homeyn"))
					tm.setHomeyn(s);
				else if (localName.equalsIgnoreCase("tohomeyn"))
					tm.setTohomeyn(s);
				else if (localName.equalsIgnoreCase("viewdate"))
					tm.setViewDate(s);

			}
		}
		else if (localName.equalsIgnoreCase("nextkey") ) {
			// Reached only when the parent is neither header nor contents, so a nextkey nested in
			// either of those is handled by that branch instead.
			nextkey = s;
		}
		else if (localName.equalsIgnoreCase("tagnum") ) {
			tagnum = s;
		}
			
		// flush string buffer
		builder.setLength(0);

	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// A parser may split one text node into several calls, so chunks are appended rather than
		// replacing the buffer.
		builder.append(ch, start, length);
	}

}
