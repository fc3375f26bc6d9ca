/*
 * Parses an alarm-list response into a header, a list of AlarmListInfo entries and the nextkey and
 * hiddenyn strings. startElement pushes each name on tagStack and appends a new entry whenever a
 * "list" element opens. endElement pops the stack and routes the trimmed text by parent: children
 * of header go to xmlHeader, children of list go to the newest entry, and any other element is
 * checked by its own name against nextkey and hiddenyn. When the inherited m_bIsEncrypted flag is
 * set, an entry's id is decrypted with seedCrypto before it is stored.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.AlarmListInfo;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00035001 extends ExtendedDefaultHandler
{
	/**
	 * Text of the closing element; emptied at the end of each endElement.
	 */
	private StringBuilder builder = new StringBuilder();
	/**
	 * Open element names; after popping, the top names the parent that decides how the value is
	 * routed.
	 */
	private Stack<String> tagStack = new Stack<String>();
	private XMLheader xmlHeader = new XMLheader();
	private ArrayList<AlarmListInfo> list = new ArrayList<AlarmListInfo>();
	/**
	 * Stays "0" when no nextkey element appears outside list and header.
	 */
	private String nextkey = "0";
	/**
	 * Stays "" when the response carries no top-level hiddenyn.
	 */
	private String hiddenyn = "";
	
	private SEEDCrypto seedCrypto = null;
    
    public Handler00035001(Context context)
    {
    	CryptoKeyFactory keyfactory = CryptoKeyFactory.getInstance();
    	// One key, looked up under "seed_key", serves every id decrypted by this handler.
    	seedCrypto = new SEEDCrypto(keyfactory.getEncryptedKey(context, "seed_key"));
    }

	public XMLheader getHeader(){
		return xmlHeader;
	}
	public ArrayList<AlarmListInfo> getList(){
		return list;
	}
	public String getNextkey() {
		return nextkey;
	}
	
	
	public String getHiddenyn()
	{
		return this.hiddenyn;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		
		tagStack.push(localName);
		
		// Each list element adds an entry, and the children that follow fill the newest one.
		if(localName.equalsIgnoreCase("list"))
		{
			AlarmListInfo info = new AlarmListInfo();
			
			list.add(info);
		}
    }
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		String parentName = "";
		
		tagStack.pop();
		
		// An empty stack after the pop means the root closed; parentName is then "" and only the
		// nextkey and hiddenyn checks apply.
		if(tagStack.size() > 0)
			parentName = tagStack.peek();
		
		String value = builder.toString().trim();
		
		if(parentName.equalsIgnoreCase("header"))
		{
			xmlHeader.pasingHeader(localName, value);
		}
		
		else if(parentName.equalsIgnoreCase("list"))
		{
			int nLength = list.size();
			if(nLength > 0)
			{
				AlarmListInfo info = list.get(nLength - 1);
				
				if(localName.equalsIgnoreCase("type"))
				{
					info.setType(value);
				}
				
				else if(localName.equalsIgnoreCase("contextkey"))
				{
					info.setContextkey(value);
				}
				
				else if(localName.equalsIgnoreCase("tockno"))
				{
					info.setTockno(value);
				}
				
				else if(localName.equalsIgnoreCase("id"))
				{
					String id = value;

					// An empty id skips decoding, and any exception keeps the trimmed encoded text
					// as the id.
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
				
				else if(localName.equalsIgnoreCase("photourl"))
				{
					info.setPhotourl(value);
				}
				
				else if(localName.equalsIgnoreCase("msg"))
				{
					info.setMsg(value);
				}
				
				else if(localName.equalsIgnoreCase("imgurl"))
				{
					info.setImgurl(value);
				}
				
				else if(localName.equalsIgnoreCase("fontcolor"))
				{
					info.setFontcolor(value);
				}
				
				else if(localName.equalsIgnoreCase("age"))
				{
					info.setAge(value);
				}
				
				else if(localName.equalsIgnoreCase("sex"))
				{
					info.setSex(value);
				}
				
				else if(localName.equalsIgnoreCase("tagtop"))
				{
					info.setTagtop(value);
				}
				
				else if(localName.equalsIgnoreCase("starcnt"))
				{
					info.setStarcnt(value);
				}
				
				else if(localName.equalsIgnoreCase("connect"))
				{
					info.setConnect(value);
				}
				
				else if(localName.equalsIgnoreCase("read"))
				{
					info.setRead(value);
				}
				else if(localName.equalsIgnoreCase("regdate"))
				{
					info.setRegdate(value);
				}
				
				else if(localName.equalsIgnoreCase("unreadcnt"))
				{
					info.setUnreadcnt(value);
				}
				
				else if(localName.equalsIgnoreCase("supcount"))
				{
					info.setSupcount(value);
				}
				
				else if(localName.equalsIgnoreCase("writeruserno"))
				{
					info.setWriteruserno(value);
				}
				
				else if(localName.equalsIgnoreCase("tocktype"))
				{
					info.setTocktype(value);
				}
			}
		}
		
		else if(localName.equalsIgnoreCase("nextkey"))
		{
			nextkey = value;
		}
		
		else if(localName.equalsIgnoreCase("hiddenyn"))
		{
			hiddenyn = value;
		}
		
		// Cleared for every closing element so that a value never includes text from an earlier
		// sibling.
		builder.setLength(0);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// The parser may split one text node into several chunks, so each chunk is appended.
		builder.append(ch, start, length);
	}
}
