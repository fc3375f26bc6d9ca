/*
 * Parses a SAX response whose body holds `nextkey`, `tagnum` and repeated `list` elements. Each
 * `list` element becomes either a `TalkInfo` or a `UserInfo`, chosen by its `type` attribute. Both
 * kinds share one `ArrayList<UserInfo>`, since `TalkInfo` must be a `UserInfo` subtype for the add
 * to compile. `endElement` routes each child by its parent's name. Inside `list`, it branches on
 * the newest entry's `getType()` to pick the talk or user field set, and it decrypts id-like
 * fields with SEED when the inherited `m_bIsEncrypted` flag is set.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.TalkInfo;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00001103 extends ExtendedDefaultHandler {
    private StringBuilder builder = new StringBuilder();
    private Stack<String> tagStack = new Stack<String>();
    private XMLheader xmlHeader = new XMLheader();
    /**
     * Null until a body `nextkey` element is parsed. `tagnum` by contrast starts as "".
     */
    private String nextKey;
    private ArrayList<UserInfo> list;
    private String tagnum;
    
    private SEEDCrypto seedCrypto = null;
    
    /**
     * The SEED key is loaded from the `Context` under "seed_key". The same decryptor serves `id`
     * and `tomemid` for every entry.
     */
    public Handler00001103(Context con) {
        builder = new StringBuilder();
        tagStack = new Stack<String>();
        xmlHeader = new XMLheader();
        list = new ArrayList<UserInfo>();
        tagnum = "";
        
    	CryptoKeyFactory factory = CryptoKeyFactory.getInstance();
    	byte[] Key = factory.getEncryptedKey(con, "seed_key");
    	seedCrypto = new SEEDCrypto(Key);
    }

    public XMLheader getHeader() {
    	return xmlHeader;
    }
    
    public String getNextKey() {
        return this.nextKey;
    }

    public String getTagnum() {
    	return tagnum;
    }
    
    public List<UserInfo> getList() {
    	return list;
    }
    
	@Override
	public void startElement(String uri, String localName, String name,
    		Attributes attributes) throws SAXException {

		super.startElement(uri, localName, name, attributes);
		tagStack.push(localName);
		
		// The kind is fixed when the element opens. `type="1"` yields a `TalkInfo`; any other
		// value yields a `UserInfo`, and later children are interpreted accordingly.
		if(localName.equalsIgnoreCase("list")) {
			if(StringUtils.equals( attributes.getValue("type"), "1") ) {
				TalkInfo Info = new TalkInfo();
	        	list.add(Info);
			}
			else {
		        UserInfo Info = new UserInfo();
		        list.add(Info);
			}
        }
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		String parentTag;

		// The parent is found after popping. For example, `</age>` inside `list` fills the newest
		// entry, while a `body` child such as `nextkey` fills a field. The root element sees a
		// parent of "".
		tagStack.pop();
		if(tagStack.size() > 0)
			parentTag = tagStack.peek();
		else
			parentTag = "";
        
		String strTempValue = builder.toString().trim();
		if(parentTag.equalsIgnoreCase("header")) {
			xmlHeader.pasingHeader(localName, strTempValue);
		}
		else if(parentTag.equalsIgnoreCase("body")) {
			// These are separate checks rather than an if/else chain. Each matches only its own
			// element name, so at most one of them fires.
			if(localName.equalsIgnoreCase("nextkey")) {
	    		nextKey = strTempValue;
	    	}
			if(localName.equalsIgnoreCase("tagnum")) {
	    		tagnum = strTempValue;
	    	}

		}
		else if(parentTag.equalsIgnoreCase("list")) {
			
			int nSize = list.size();
			// The guard protects `get(nSize-1)` against an empty list.
			if(nSize > 0) {
				UserInfo baseInfo = list.get(nSize-1);
				// Dispatch relies on `getType()` agreeing with the class chosen in `startElement`.
				// The cast that follows depends on that agreement.
				if(baseInfo.getType() == UserInfo.DataType.TALK_INFO) {
					
					TalkInfo Info = (TalkInfo) baseInfo; 
					// Talk entries use element names that differ from their setters in places:
					// `tockno` sets the talk number, `contentmsg` sets the content and `attcount`
					// sets the reply count.
					if(localName.equalsIgnoreCase("tockno")) {
						Info.setTalkNo(strTempValue);
					} else if(localName.equalsIgnoreCase("photourl")) {	
						Info.setPhotoUrl(strTempValue);
					} else if(localName.equalsIgnoreCase("photourl2")) {	
						Info.setPhotoUrl2(strTempValue);
					} else if(localName.equalsIgnoreCase("photourl3")) {	
						Info.setPhotoUrl3(strTempValue);
					} else if(localName.equalsIgnoreCase("profilephotourl")) {	
						Info.setProfilePhotoUrl(strTempValue);
					} else if(localName.equalsIgnoreCase("id")) {
						strTempValue = builder.toString().trim();
						// Decryption is the same Base64, SEED and UTF-8 sequence used elsewhere.
						// Empty text is skipped, and on any exception the undecrypted value is
						// stored.
						if(m_bIsEncrypted ) {
							try {
								if(strTempValue != null && strTempValue.length() > 0) {
									byte [] strDecodeValue = seedCrypto.decryption(Base64.decode(strTempValue.getBytes("utf-8"), Base64.DEFAULT));//decrypted
									strTempValue = new String(strDecodeValue, "utf-8");	
								}
							} catch (Exception e) {
								// keep the raw value if decryption fails
							}
						}
						Info.setUserId(strTempValue);
					} else if(localName.equalsIgnoreCase("age")) {
						Info.setAge(strTempValue);
					} else if(localName.equalsIgnoreCase("sex")) {
						Info.setSex(strTempValue);
					} else if(localName.equalsIgnoreCase("userno")) {
						Info.setUserNo(strTempValue);
					} else if(localName.equalsIgnoreCase("contentmsg")) {
						Info.setContent(strTempValue);
					} else if(localName.equalsIgnoreCase("fontcolor")) {
						Info.setFontColor(strTempValue);
					} else if(localName.equalsIgnoreCase("regdate")) {
						Info.setRegDate(strTempValue);
					} else if(localName.equalsIgnoreCase("attcount")) {
						Info.setReplyCount(strTempValue);
					} else if (localName.equalsIgnoreCase("viewcount")) {
						Info.setViewCount(strTempValue);
					} else if (localName.equalsIgnoreCase("viewcount")) {
						Info.setViewCount(strTempValue);
					} else if (localName.equalsIgnoreCase("newmember")) {
						Info.setNewMember(strTempValue);
					} else if (localName.equalsIgnoreCase("tagname")) {
						Info.setTagName(strTempValue);
					} else if (localName.equalsIgnoreCase("starcnt")) {
						Info.setStarCnt(strTempValue);
					} else if (localName.equalsIgnoreCase("tagtop")) {
						Info.setTagtop(strTempValue);
					} else if (localName.equalsIgnoreCase("meetyn")) {
						Info.setMeetyn(strTempValue);
					} else if (localName.equalsIgnoreCase("meetdateyn")) {
						Info.setMeetdateyn(strTempValue);
					} else if (localName.equalsIgnoreCase("pl1")) {
						Info.setPl1(strTempValue);
					} else if (localName.equalsIgnoreCase("plalias")) {
						Info.setPlalias(strTempValue);
					} else if (localName.equalsIgnoreCase("home_yn")) {
						Info.setHome_yn(strTempValue);
					} else if (localName.equalsIgnoreCase("publicyn")) {
						Info.setPublicyn(strTempValue);
					} else if (localName.equalsIgnoreCase("newmemtockyn")) {
						Info.setNewmemtockyn(strTempValue);
					} else if (localName.equalsIgnoreCase("tomemno")) {
						Info.setTomemno(strTempValue);
					} else if (localName.equalsIgnoreCase("tomemid")) {
						// `tomemid` gets the same conditional decryption as `id`. The other talk
						// fields are stored as plain text.
						strTempValue = builder.toString().trim();
						if(m_bIsEncrypted ) {
							try {
								if(strTempValue != null && strTempValue.length() > 0) {
									byte [] strDecodeValue = seedCrypto.decryption(Base64.decode(strTempValue.getBytes("utf-8"), Base64.DEFAULT));//decrypted
									strTempValue = new String(strDecodeValue, "utf-8");	
								}
							} catch (Exception e) {
								// keep the raw value if decryption fails
							}
						}
						Info.setTomemid(strTempValue);
					} else if (localName.equalsIgnoreCase("datatype")) {
						Info.setDatatype(strTempValue);
					} else if (localName.equalsIgnoreCase("tockphotocnt")) {
						Info.setTockphotocnt(strTempValue);
					} else if (localName.equalsIgnoreCase("taglists")) {
						Info.setTagLists(strTempValue);
					} else if (localName.equalsIgnoreCase("tomemprofileurl")) {
						Info.setTomemprofileurl(strTempValue);
					} else if (localName.equalsIgnoreCase("ripplekey")) {
						Info.setRipplekey(strTempValue);
					} else if (localName.equalsIgnoreCase("riptype")) {
						Info.setRiptype(strTempValue);
					} else if (localName.equalsIgnoreCase("tockuserno")) {
						Info.setTockuserno(strTempValue);
					} else if (localName.equalsIgnoreCase("supcount")) {
						Info.setSupcount(strTempValue);
					} else if (localName.equalsIgnoreCase("recyn")) {
						Info.setRecyn(strTempValue);
					}
					
				}
				else {
					// User entries map `title` to the greeting, `imageurl` to the profile photo
					// URL and `connectdate` to the login date. Only `id` is decrypted.
					if(localName.equalsIgnoreCase("id")) {
						strTempValue = builder.toString().trim();
						if(m_bIsEncrypted ) {
							try {
								if(strTempValue != null && strTempValue.length() > 0) {
									byte [] strDecodeValue = seedCrypto.decryption(Base64.decode(strTempValue.getBytes("utf-8"), Base64.DEFAULT));//decrypted
									strTempValue = new String(strDecodeValue, "utf-8");	
								}
							} catch (Exception e) {
								// keep the raw value if decryption fails
							}
						}
						baseInfo.setUserId(strTempValue);
					} 
					else if(localName.equalsIgnoreCase("age")) {
						baseInfo.setAge(strTempValue);
					} 
					else if(localName.equalsIgnoreCase("sex")) {
						baseInfo.setSex(strTempValue);
					} 
					else if(localName.equalsIgnoreCase("title")) {
						baseInfo.setGreeting(strTempValue);
					} 
					else if(localName.equalsIgnoreCase("imageurl")) {
						baseInfo.setProfilePhotoUrl(strTempValue);
					} 
					else if(localName.equalsIgnoreCase("loginstatus")) {
						baseInfo.setLoginStatus(strTempValue);
					} 
					else if (localName.equalsIgnoreCase("userno")) {
						baseInfo.setUserNo(strTempValue);
					} 
					else if (localName.equalsIgnoreCase("newmember")) {
						baseInfo.setNewMember(strTempValue);
					} 
					else if (localName.equalsIgnoreCase("connectdate")) {
						baseInfo.setLoginDate(strTempValue);
					} 
					else if (localName.equalsIgnoreCase("starcnt")) {
						baseInfo.setStarCnt(strTempValue);
					} 
					else if (localName.equalsIgnoreCase("tagtop")) {
						baseInfo.setTagtop(strTempValue);
					} 
					else if (localName.equalsIgnoreCase("home_yn")) {
						baseInfo.setHome_yn(strTempValue);
					} 
					else if (localName.equalsIgnoreCase("allprofilephotourl")) {
						baseInfo.setAllProfilePhotoUrl(strTempValue);
					} 
					else if (localName.equalsIgnoreCase("greetingfontcolor")) {
						baseInfo.setGreetingfontcolor(strTempValue);
					} 
					
				}
			}
		}

		// Resetting here keeps text from one element from leaking into the next.
		builder.setLength(0);
	}

	@Override
	public void characters(char[] arg0, int arg1, int arg2) throws SAXException {
		// Text can arrive in several chunks per element, so it is accumulated.
		builder.append(arg0, arg1, arg2);
	}
	
}
