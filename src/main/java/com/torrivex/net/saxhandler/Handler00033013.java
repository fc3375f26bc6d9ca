/*
 * Parses one user's profile response into separate string fields, and getProfile copies those
 * fields into a UserProfile. startDocument creates builder, so it has to run before any other
 * callback. startElement switches parse between header mode and body mode when a header or body
 * element opens, and it clears builder. endElement then sends the text either to xmlHeader or to
 * pasingBody. When the inherited m_bIsEncrypted flag is set, id, homex and homey are
 * Base64-decoded and passed through seedCrypto before they are stored.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.UserProfile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00033013 extends ExtendedDefaultHandler {

	/**
	 * Current section of the document; it starts in header mode, so every element closed before
	 * any body element is handed to xmlHeader.
	 */
	private int parse=0;
    private final int PARSE_HEADER = 0;
    private final int PARSE_BODY = 1;

    /**
     * Created in startDocument rather than here, so each document starts with a fresh buffer while
     * the parsed fields keep their values.
     */
    private StringBuilder builder;
    private XMLheader xmlHeader = new XMLheader();
    private String id;
    private String photoUrl;
    private String feelingnum;
    private String sex = "";
    private String age = "";
    private String address;
    private String goodTalker;
    private String starcnt;
    private String tagtop = "";
    private String home_yn = "";
    private String homex = "";
    private String homey = "";
    private String selftockno = "";
    
    private SEEDCrypto seedCrypto = null;
    
    public Handler00033013(Context context)
    {
    	CryptoKeyFactory keyfactory = CryptoKeyFactory.getInstance();
    	// Looks up the key once per handler under the name "seed_key" and reuses it for every
    	// encrypted field.
    	seedCrypto = new SEEDCrypto(keyfactory.getEncryptedKey(context, "seed_key"));
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
    	super.characters(ch, start, length);
        builder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
    	super.endElement(uri, localName, qName);
    	
    	// Header text is passed untrimmed, but body text is trimmed inside pasingBody; the closing
    	// body element itself also reaches pasingBody and matches no branch.
    	switch(this.parse)
        {
        case PARSE_HEADER:
            xmlHeader.pasingHeader(localName, builder.toString());
            break;
            
        case PARSE_BODY:
            pasingBody(localName);
            break;
        }
    	builder.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException
    {
    	super.startDocument();
        builder = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
    	super.startElement(uri, localName, qName, attributes);
        if(localName.equalsIgnoreCase("header"))
        {
            this.parse = this.PARSE_HEADER;
        }
        
        else if(localName.equalsIgnoreCase("body"))
        {
            this.parse = this.PARSE_BODY;
        }

        // Clearing here drops any text that came before a child element. For "<id>abc</id>" the
        // buffer is emptied at the start tag, receives "abc", and endElement reads "abc".
        builder.setLength(0);
    }

    /**
     * Maps one closing body element to its field by a case-insensitive name match; names with no
     * branch are ignored and a repeated element overwrites the earlier value.
     */
    private void pasingBody(String localName)
    {
        if(localName.equalsIgnoreCase("id"))
        {
        	String content = builder.toString().trim();

    		// An empty string skips decoding. If decoding or decryption throws, the trimmed
    		// encoded text is stored as the id unchanged.
    		if(m_bIsEncrypted && content != null)
    		{
    			try
    			{
    				if(content.length() > 0)
    				{
		    			// Steps: UTF-8 bytes, then Base64-decode, then seedCrypto.decryption, then
		    			// a UTF-8 string again.
		    			byte[] crypted = Base64.decode(content.getBytes("utf-8"), Base64.DEFAULT);
		    			byte[] aesKey = seedCrypto.decryption(crypted);
		    			content = new String(aesKey, "utf-8");
    				}
    			}
    			catch(Exception e)
    			{
    			}
    		}
    		
        	this.id = content;
        }
        
        else if(localName.equalsIgnoreCase("photourl"))
        {
        	this.photoUrl = builder.toString().trim();
        }
        
        else if(localName.equalsIgnoreCase("feelingnum"))
        {
        	this.feelingnum = builder.toString().trim();
        }
        
        else if(localName.equalsIgnoreCase("sex"))
        {
        	this.sex = builder.toString().trim();
        }
        
        else if(localName.equalsIgnoreCase("age"))
        {
        	this.age = builder.toString().trim();
        }
        
        else if(localName.equalsIgnoreCase("address"))
        {
        	this.address = builder.toString().trim();
        }
        
        else if(localName.equalsIgnoreCase("goodTalker"))
        {
        	this.goodTalker = builder.toString().trim();
        }
        
        else if(localName.equalsIgnoreCase("starcnt"))
        {
        	this.starcnt = builder.toString().trim();
        }
        
        else if(localName.equalsIgnoreCase("tagtop"))
        {
        	this.tagtop = builder.toString().trim();
        }
        
        else if(localName.equalsIgnoreCase("home_yn"))
        {
        	this.home_yn = builder.toString().trim();
        }
        
        else if(localName.equalsIgnoreCase("homex"))
        {
        	// Unlike id, homex is assigned only after a successful decryption, so empty or
        	// undecodable input leaves its previous value, "" at first.
        	if(m_bIsEncrypted)
    		{
	        	String content = builder.toString().trim();
	    		try
	    		{
	    			if(content != null && content.length() > 0)
	    			{
		    			byte[] crypted = Base64.decode(content.getBytes("utf-8"), Base64.DEFAULT);
		    			byte[] aesKey = seedCrypto.decryption(crypted);
		    			content = new String(aesKey, "utf-8");
		    			
		    			this.homex = content;
	    			}
	    		}
	    		catch(Exception e)
	    		{
	    			
	    		}
    		}
    		else
    		{
    			this.homex = builder.toString().trim();
    		}
        }
        
        else if(localName.equalsIgnoreCase("homey"))
        {
        	// Same rule as homex: empty or undecodable input leaves homey unchanged.
        	if(m_bIsEncrypted)
    		{
	        	String content = builder.toString().trim();
	    		try
	    		{
	    			if(content != null && content.length() > 0)
	    			{
		    			byte[] crypted = Base64.decode(content.getBytes("utf-8"), Base64.DEFAULT);
		    			byte[] aesKey = seedCrypto.decryption(crypted);
		    			content = new String(aesKey, "utf-8");
		    			
		    			this.homey = content;
	    			}
	    		}
	    		catch(Exception e)
	    		{
	    			
	    		}
    		}
    		else
    		{
    			this.homey = builder.toString().trim();
    		}
        }
        
        else if(localName.equalsIgnoreCase("selftockno"))
        {
        	this.selftockno = builder.toString().trim();
        }

    }
    
    public String getSelftockno()
    {
    	return this.selftockno;
    }

    public String getHome_yn()
    {
    	return this.home_yn;
    }
    
    public String getHomex()
    {
    	return this.homex;
    }
    
    public String getHomey()
    {
    	return this.homey;
    }
    
    public String getId()
    {
    	return this.id;
    }

    public String getPhotoUrl()
    {
    	return this.photoUrl;
    }
    
    public String getFeelingNum()
    {
    	return this.feelingnum;
    }
    
    public String getSex()
    {
    	return this.sex;
    }
    
    public String getAge()
    {
    	return this.age;
    }
    
    public String getAddress()
    {
    	return this.address;
    }
    
    public String getGoodTalker()
    {
    	return this.goodTalker;
    }
    
    public XMLheader getHeader()
    {
        return this.xmlHeader;
    }
    
    /**
     * Builds a new UserProfile on each call from the current field values. Fields never seen in
     * the response come out as null for id, photoUrl, feelingnum, address, goodTalker and starcnt,
     * and as "" for the rest.
     */
    public UserProfile getProfile()
    {
    	UserProfile profile = new UserProfile();
    	
    	profile.userNo = this.id;
    	profile.profilePhotoUrl = this.photoUrl;
    	profile.feelingCode = this.feelingnum;
    	profile.sex = this.sex;
    	profile.age = this.age;
    	profile.address = this.address;
    	profile.goodTalker = this.goodTalker;
    	profile.starcnt = this.starcnt;
    	profile.tagtop = this.tagtop;
    	profile.home_yn = this.home_yn;
    	profile.homex = this.homex;
    	profile.homey = this.homey;
    	profile.selftockno = this.selftockno;
    	
    	return profile;
    }

	public String getStarcnt() {
		return starcnt;
	}
	
	/**
	 * A value set here replaces the parsed starcnt in any later getProfile call.
	 */
	public void setStarcnt(String starcnt) {
		this.starcnt = starcnt;
	}
	
	public String getTagtop() {
		return tagtop;
	}
	
	public void setTagtop(String tagtop) {
		this.tagtop = tagtop;
	}
}
