/*
 * Parses a note-friend list response into a header and a list of NoteFriendInfo entries, one for
 * each "postarr" element. startElement pushes each name on tagStack and appends a new entry when
 * postarr opens. endElement pops the stack, reads the trimmed text in builder, and sends it by
 * parent: children of header go to xmlHeader, and children of postarr go to the newest entry. When
 * the inherited m_bIsEncrypted flag is set, the id of each entry is decrypted with seedCrypto.
 * Elements under any other parent are ignored.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.NoteFriendInfo;
import com.torrivex.net.pojo.XMLheader;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00034005 extends ExtendedDefaultHandler {
	/**
	 * Text of the closing element; reset at the end of every endElement.
	 */
	private StringBuilder builder = new StringBuilder();
	/**
	 * Open element names; after the pop in endElement, the top is the parent of the element that
	 * just closed.
	 */
	private Stack<String> tagStack = new Stack<String>();
	private XMLheader xmlHeader = new XMLheader();
	private ArrayList<NoteFriendInfo> list = new ArrayList<NoteFriendInfo>();
	private SEEDCrypto seedCrypto = null;


	public Handler00034005(Context context) {
		// Fetches the key named "seed_key" once; every entry's id is decrypted with this one
		// instance.
		CryptoKeyFactory keyfactory = CryptoKeyFactory.getInstance();
		seedCrypto = new SEEDCrypto(keyfactory.getEncryptedKey(context, "seed_key"));

	}

	public XMLheader getHeader(){
		return xmlHeader;
	}
	public List<NoteFriendInfo> getList(){
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		tagStack.push(localName);

		// Each postarr element begins a new entry, and its children fill the last one added.
		if(localName.equalsIgnoreCase("postarr"))
		{
			NoteFriendInfo info = new NoteFriendInfo();

			list.add(info);
		}

    }

	@Override
	public void endElement(String uri, String localName, String qName)throws SAXException
	{
		String parentName = "";

		// Closing the root empties the stack, so parentName stays "" and neither branch runs.
		tagStack.pop();

		if(tagStack.size() > 0)
			parentName = tagStack.peek();

		String value = builder.toString().trim();

		if(parentName.equalsIgnoreCase("header"))
		{
			xmlHeader.pasingHeader(localName, value);
		}

		else if(parentName.equalsIgnoreCase("postarr"))
		{
			int nLength = list.size();
			if(nLength > 0)
			{
				NoteFriendInfo info = list.get(nLength - 1);

				// Any exception during decoding leaves the trimmed encoded id as it is, and an
				// empty id is stored without decoding.
				if(localName.equalsIgnoreCase("id"))
				{
					String id = value;

					if(m_bIsEncrypted && id != null)
		    		{
						try
						{
							if(id.length() > 0)
							{
				    			// Steps: UTF-8 bytes, then Base64-decode, then
				    			// seedCrypto.decryption, then a UTF-8 string.
				    			byte[] crypted = Base64.decode(id.getBytes("utf-8"), Base64.DEFAULT);
				    			byte[] aesKey = seedCrypto.decryption(crypted);
				    			id = new String(aesKey, "utf-8");
							}
						}
						catch(Exception e)
						{
						}

		    		}

					info.setId(id);
				}

				else if(localName.equalsIgnoreCase("userno"))
				{
					info.setUserno(value);
				}

				else if(localName.equalsIgnoreCase("connect"))
				{
					info.setConnect(value);
				}

				else if(localName.equalsIgnoreCase("photourl"))
				{
					info.setPhotourl(value);
				}

				else if(localName.equalsIgnoreCase("msg"))
				{
					info.setMsg(value);
				}

				else if(localName.equalsIgnoreCase("fontcolor"))
				{
					info.setFontColor(value);
				}

				else if(localName.equalsIgnoreCase("posttime"))
				{
					info.setPosttime(value);
				}

				else if(localName.equalsIgnoreCase("direction"))
				{
					info.setDirection(value);
				}

				else if(localName.equalsIgnoreCase("read"))
				{
					info.setRead(value);
				}

				else if(localName.equalsIgnoreCase("noteimgurl"))
				{
					info.setNoteImgUrl(value);
				}
				else if(localName.equalsIgnoreCase("starcnt"))
				{
					info.setStarCnt(value);
				}
				else if(localName.equalsIgnoreCase("nextkey"))
				{
					// Here nextkey is stored on each entry; no value is kept on the handler.
					info.setNextKey(value);
				}

				else if(localName.equalsIgnoreCase("tagtop"))
				{
					info.setTagtop(value);
				}

				else if(localName.equalsIgnoreCase("age"))
				{
					info.setAge(value);
				}
				else if(localName.equalsIgnoreCase("sex"))
				{
					info.setSex(value);
				}
				else if(localName.equalsIgnoreCase("home_yn"))
				{
					info.setHome_yn(value);
				}
				else if(localName.equalsIgnoreCase("scrapno"))
				{
					info.setScrapno(value);
				}
				else if(localName.equalsIgnoreCase("viewdate"))
				{
					info.setViewDate(value);
				}
			}
		}

		// Runs for every closing element, matched or not, so no text carries into the next value.
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		// Chunks of a single text node are appended, because a parser may split the text across
		// calls.
		builder.append(ch, start, length);
	}
}
