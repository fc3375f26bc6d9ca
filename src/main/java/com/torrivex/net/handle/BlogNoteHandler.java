/*
 * Reads a note thread from a SAX event stream: sender details from the body element and a list of
 * BlogNote objects from postarr elements. A status set by start tags chooses where values go. body
 * switches to INFO, where id, frienduserno, photourl and posttime go to handler fields. postarr
 * switches to NOTE and creates a new note, which later end tags fill until postarr ends and the
 * note is added to list. The id is decrypted with seedCrypto when the inherited m_bIsEncrypted
 * flag is set.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.BlogNote;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BlogNoteHandler extends ExtendedDefaultHandler {

	private StringBuilder builder;
	private enum status {INFO, NOTE};
	/**
	 * Null until the first body or postarr start tag, so end tags before either of them match no
	 * branch and are ignored.
	 */
	private status currentStatus;
	
	private String id;
	
	private String frienduserno;
	private String photourl;
	private String posttime;
	
	private BlogNote note;
	
	private List<BlogNote> list = new ArrayList<BlogNote>();

    // 아이디 암복호화
    private SEEDCrypto seedCrypto = null;

    /**
     * Builds seedCrypto from the key stored under seed_key for this context. It is used only for
     * the sender id.
     */
    public BlogNoteHandler(Context context){
        CryptoKeyFactory keyFactory = CryptoKeyFactory.getInstance();
        byte[] seedKey = keyFactory.getEncryptedKey(context, "seed_key");

        seedCrypto = new SEEDCrypto(seedKey);
    }
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase("body"))
			currentStatus = status.INFO;
		else if(localName.equalsIgnoreCase("postarr")){
			currentStatus = status.NOTE;
			note = new BlogNote();
		}
		// A new buffer is made at every start tag, so a value is only the text since its own
		// element or its last child started.
		builder = new StringBuilder();
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// posttime is read in both states: in INFO it sets the handler field, and in NOTE it sets
		// the current note's field.
		if(currentStatus == status.INFO){
			if(localName.equalsIgnoreCase("id")){
				String tomemid = builder.toString().trim();
				// Non-empty text is turned into UTF-8 bytes, Base64-decoded, decrypted and read
				// back as UTF-8. If any step throws, the raw text is kept as the id.
				if(m_bIsEncrypted && tomemid != null){
					try{
						if(tomemid.length() > 0){
							byte[] encrypted = tomemid.getBytes("utf-8");
							encrypted = Base64.decode(encrypted, Base64.DEFAULT);
                            
							byte[] normal  = seedCrypto.decryption(encrypted);
							tomemid = new String(normal, "utf-8");
						}
					}
					catch(Exception e){}
				}
				this.id = tomemid;
			}
			else if(localName.equalsIgnoreCase("frienduserno"))
				this.frienduserno = builder.toString().trim();
			else if(localName.equalsIgnoreCase("photourl"))
				this.photourl = builder.toString().trim();
			else if(localName.equalsIgnoreCase("posttime"))
				this.posttime = builder.toString().trim();
		}
		else if(currentStatus == status.NOTE){
			if(localName.equalsIgnoreCase("postkey"))
				note.setPostkey(builder.toString().trim());
			else if(localName.equalsIgnoreCase("noteidx"))
				note.setNoteidx(builder.toString().trim());
			else if(localName.equalsIgnoreCase("msg"))
				note.setMsg(builder.toString().trim());
			else if(localName.equalsIgnoreCase("posttime"))
				note.setPosttime(builder.toString().trim());
			else if(localName.equalsIgnoreCase("direction"))
				note.setDirection(builder.toString().trim());
			else if(localName.equalsIgnoreCase("read"))
				note.setRead(builder.toString().trim());
			else if(localName.equalsIgnoreCase("noteimgurl"))
				note.setNoteimgurl(builder.toString().trim());
			else if(localName.equalsIgnoreCase("notevoice"))
				note.setNotevoice(builder.toString().trim());
			else if(localName.equalsIgnoreCase("nextkey"))
				note.setNextkey(builder.toString().trim());
			else if(localName.equalsIgnoreCase("fontcolor"))
				note.setFontColor(builder.toString().trim());
			else if (localName.equalsIgnoreCase("viewdate")){
				note.setViewDate(builder.toString().trim());
			}
			else if(localName.equalsIgnoreCase("postarr"))
				list.add(note);
		}
		builder.setLength(0);
	}
	
	

	public String getId() {
		return id;
	}

	public String getFrienduserno() {
		return frienduserno;
	}

	public String getPhotourl() {
		return photourl;
	}

	public String getPosttime() {
		return posttime;
	}
	
	public void setPosttime(String posttime){
		this.posttime = posttime;
	}

	public List<BlogNote> getList() {
		return list;
	}
}
