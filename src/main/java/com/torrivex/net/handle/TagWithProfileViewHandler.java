/*
 * Turns each contents element of a SAX stream into a TagWithProfileData and collects the items in
 * order. Every event goes to HeaderHandler first. startElement then opens a new item on a contents
 * tag, and characters gathers text. endElement copies the trimmed text into the field named by the
 * closing tag and appends the item when contents closes. The id field is Base64-decoded and
 * SEED-decrypted when the inherited encryption flag is set.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.TagWithProfileData;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TagWithProfileViewHandler extends HeaderHandler {
	
	private StringBuilder builder;
	private TagWithProfileData tagData;
	/**
	 * Created with the handler and not cleared by startDocument.
	 */
	private List<TagWithProfileData>tagList = new ArrayList<TagWithProfileData>();
	private SEEDCrypto seedCrypto = null;
	
	/**
	 * Loads the SEED key stored under "seed_key" through CryptoKeyFactory, for decrypting ids.
	 */
	public TagWithProfileViewHandler(Context context) {
		CryptoKeyFactory cryptoKeyFactory	= CryptoKeyFactory.getInstance();
		byte[] seedKey	= cryptoKeyFactory.getEncryptedKey(context, "seed_key");
		seedCrypto		= new SEEDCrypto(seedKey);		
	}
	
	public List<TagWithProfileData> getTagList() {
		return tagList;
	}
	
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) 
			throws SAXException {
		
		super.startElement(uri, localName, qName, attributes);
		// The buffer isn't cleared at start tags, so a value may include whitespace from before
		// its tag; the trim in endElement removes it.
		if ( localName.equalsIgnoreCase("contents")) {
			tagData = new TagWithProfileData();
		}
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String qName) 
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// Tags before the first contents start tag are ignored apart from clearing the buffer.
		if ( tagData == null ) {
			builder.setLength(0);
			return;
		}
			
		if (localName.equalsIgnoreCase("count")) {
			tagData.setCount(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("key")) {
			tagData.setKey(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("tockvoice")) {
			tagData.setTockvoice(builder.toString().trim());
		}				
		else if (localName.equalsIgnoreCase("profilevoice")) {
			tagData.setProfilevoice(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("photourl")) {
			tagData.setPhotourl(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("profilephotourl")) {
			tagData.setProfilephotourl(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("id")) {
			String str = builder.toString().trim();
			
			// The try runs only when encryption is on, but setId runs either way. The id is stored
			// decrypted on success. It is stored as received when encryption is off, when the id
			// is empty, or when decryption throws.
			if ( m_bIsEncrypted && str != null ) 
				try {
					if ( str.length() > 0 ) {
						byte[] b	= str.getBytes("utf-8");
						byte[] b64  = seedCrypto.decryption( Base64.decode(b, Base64.DEFAULT));
						str			= new String(b64,"utf-8");
					}
	
				} catch (Exception e) {
				} 
				tagData.setId(str);
			}

		else if (localName.equalsIgnoreCase("userno")) {
			tagData.setUserno(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("contentmsg")) {
			tagData.setContentmsg(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("fontcolor")) {
			tagData.setFontcolor(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("regdate")) {
			tagData.setRegdate(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("attcount")) {
			tagData.setAttcount(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("viewcount")) {
			tagData.setViewcount(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("supcount")) {
			tagData.setSupcount(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("newmember")) {
			tagData.setNewmember(builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase("tagname")) {
			tagData.setTagname(builder.toString().trim());
		}					
		else if (localName.equalsIgnoreCase("starcnt")) {
			tagData.setStarcnt(builder.toString().trim());
		}	
		else if (localName.equalsIgnoreCase("sex")) {
			tagData.setSex(builder.toString().trim());
		}	
		else if (localName.equalsIgnoreCase("age")) {
			tagData.setAge(builder.toString().trim());
		}	
		else if (localName.equalsIgnoreCase("nextkey")) {
			tagData.setNextkey(builder.toString().trim());
		}	
		else if(localName.equalsIgnoreCase("tagnum")){
			tagData.setTagnum(builder.toString().trim());
		}
		else if(localName.equalsIgnoreCase("connect")){
			tagData.setConnect(builder.toString().trim());
		}				
		else if(localName.equalsIgnoreCase("tagtop")){
			tagData.setTagTop(builder.toString().trim());
		}				
		else if(localName.equalsIgnoreCase("contents")){
			// The item joins tagList only when its contents element closes.
			tagList.add(tagData);
		}				
		
		// Clearing after every end tag keeps one element's text from leaking into the next.
		builder.setLength(0);
	}
}
