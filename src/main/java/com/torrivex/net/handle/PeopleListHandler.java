/*
 * Builds a list of PeopleData entries from a SAX stream that has a header section and a body
 * section. startDocument creates the list and the text buffer. startElement switches between
 * header and body mode on the section tags and opens a new entry on each attlist or list tag,
 * while characters collects text. endElement hands the finished text to the header or body routine
 * and then clears the buffer. Header fields go into an XMLheader, and body fields fill either
 * paging values kept on the handler or the current entry; entry ids and next keys are
 * Base64-decoded and SEED-decrypted when the inherited encryption flag is set.
 */
package com.torrivex.net.handle;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.pojo.PeopleData;
import com.torrivex.net.pojo.XMLheader;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;


public class PeopleListHandler extends ExtendedDefaultHandler{
	
	/**
	 * Parse modes. Only startElement changes iParseStatus and end tags never reset it, so a mode
	 * lasts until the next header or body start tag.
	 */
	private final int eParse_header				= 0;
	private final int eParse_body				= 1;
	private int iParseStatus					= eParse_header;
	
	/**
	 * Created in startDocument, so it is null until parsing starts; an entry is appended when its
	 * attlist or list element closes.
	 */
	private List<PeopleData> messages;
	/**
	 * Entry being filled. It is replaced on each attlist or list start tag and stays null until
	 * the first one.
	 */
	private PeopleData currentMessage;
	/**
	 * Collects the text of the element being read; it is cleared at every start and end tag so
	 * each value holds only its own text.
	 */
	private StringBuilder builder;
	
	/**
	 * Body-level values stored as trimmed text; they stay empty strings if their tags never
	 * appear.
	 */
	private String 		strRandKey				= "";
	private String 		strNoPage			= "";
	private String 		strTotalCount 		= "";

	private XMLheader 	xmlHeader 			= new XMLheader();
	private String tagnum="";
	private String nextkey="";
	
	public String getTagnum() {
		return tagnum;
	}

	public String getNextkey() {
		return nextkey;
	}

	/**
	 * Decrypts id and next key values, using the key the factory returns for "seed_key".
	 */
	private SEEDCrypto seedCrypto 			= null;

	/**
	 * Fetches the SEED key through the shared CryptoKeyFactory with the given context, so the
	 * handler can decrypt values before any parse starts.
	 */
	public PeopleListHandler(Context context)
	{
		CryptoKeyFactory cryptoKeyFactory	= CryptoKeyFactory.getInstance();
		byte[] seedKey						= cryptoKeyFactory.getEncryptedKey(context, "seed_key");
		seedCrypto							= new SEEDCrypto(seedKey);
	}

	public String getStrRandKey() {
		return strRandKey;
	}

	/**
	 * A later randkey element in the body overwrites the value set here.
	 */
	public void setStrRandKey(String strRandKey) {
		this.strRandKey = strRandKey;
	}

	public List<PeopleData> getMessages() {
		return messages;
	}

	public XMLheader getHeader() {
		return this.xmlHeader;
	}
	
	public String getNoPage() {
		return strNoPage;
	}

	public String getTotalCount() {
		return strTotalCount;
	}
	
	/**
	 * The parser may split one text node over several calls, so the pieces are appended. The
	 * builder must already exist, which startDocument ensures.
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}
	

	/**
	 * Copies the buffered text, untrimmed, into the matching XMLheader field. It acts only in
	 * header mode, matches tag names ignoring case, and ignores unknown tags.
	 */
	private  void parsingHeader(String localName ) {
		if ( iParseStatus == eParse_header) {
			if (localName.equalsIgnoreCase("opcode")) {
				xmlHeader.setOpCode(builder.toString());
				
			} else if (localName.equalsIgnoreCase("myposx")) {
				xmlHeader.setPosX(builder.toString());
				
			} else if (localName.equalsIgnoreCase("myposy")) {
				xmlHeader.setPosY(builder.toString());
				
			} else if (localName.equalsIgnoreCase("phnum")) {
				xmlHeader.setPhoneNumber(builder.toString());
				
			} else if (localName.equalsIgnoreCase("userno")) {
				xmlHeader.setUserNo(builder.toString());
				
			} else if (localName.equalsIgnoreCase("result")) {
				xmlHeader.setResult(builder.toString());
				
			} else if (localName.equalsIgnoreCase("resultcode")) {
				xmlHeader.setResultCode(builder.toString());
				
			} else if (localName.equalsIgnoreCase("msg")) {
				xmlHeader.setMessage(builder.toString());
			}
		}
	}
	
	/**
	 * Handles one closing tag in body mode. Paging tags are checked first, and then, separately
	 * from that chain, an open entry gets the field the tag names. A nextkey inside an entry
	 * therefore sets both the handler-level nextkey (as received) and the entry's next key
	 * (decrypted when encrypted). Example: <list><age>23</age></list> creates an entry at the list
	 * start, sets its age to "23" and adds it to messages at the list end.
	 */
	private void parsingBody(String localName) {

		if (iParseStatus == eParse_body) {
			if (localName.equalsIgnoreCase("nopage")) {
				strNoPage		= builder.toString().trim();
				
			} else if (localName.equalsIgnoreCase("totalcount")) {
				strTotalCount	= builder.toString().trim();
				
			} else if (localName.equalsIgnoreCase("randkey")) {
				strRandKey		 = builder.toString().trim();
			}else if (localName.equalsIgnoreCase("tagnum")) {
				tagnum		 = builder.toString().trim();
			}else if (localName.equalsIgnoreCase("nextkey")) {
				nextkey		 = builder.toString().trim();
			}

 			// Entry fields are set only after an attlist or list start tag has created
 			// currentMessage.
 			if ( currentMessage != null ) {
				if (localName.equalsIgnoreCase("key")) {
					currentMessage.setKey(builder.toString().trim());
				}
				
				else if (localName.equalsIgnoreCase("userno")) {
					currentMessage.setUserno(builder.toString().trim());
				}
				else if (localName.equalsIgnoreCase("id")) {
					
					String strId		= builder.toString().trim();
					
					// An empty id leaves the entry's id untouched and returns early.
					if ( strId == null || strId.length() <= 0 )
						return;
					
					// Encrypted ids go from text to UTF-8 bytes, then through Base64 decoding and
					// SEED decryption, and back to a UTF-8 string. Any exception on that path is
					// caught here, and the entry then gets no id.
					if (m_bIsEncrypted) {
						try {
		
							byte[] b	= strId.getBytes("utf-8");
							byte[] b64  = seedCrypto.decryption( Base64.decode(b, Base64.DEFAULT));
						    
						    String strTmp = new String(b64,"utf-8");
						    
						    currentMessage.setId(strTmp);
		
						} catch (Exception e) {
						}
					}
					else {
						currentMessage.setId(strId);
					}
				}
				
				else if (localName.equalsIgnoreCase("age")) {
					currentMessage.setAge(builder.toString().trim());
				}
	
				else if (localName.equalsIgnoreCase("sex")) {
					currentMessage.setSex(builder.toString().trim());
				}
				
				else if (localName.equalsIgnoreCase("title")) {
					currentMessage.setTitle(builder.toString().trim());
				}
	
				else if (localName.equalsIgnoreCase("greeting")) {
					currentMessage.setGreeting(builder.toString().trim());
				}
				
				else if (localName.equalsIgnoreCase("goodtalker")) {
					currentMessage.setGoodTalker(builder.toString().trim());
				}
				
				else if (localName.equalsIgnoreCase("imageurl")) {
					currentMessage.setImageUrl(builder.toString().trim());
				}
				
				else if (localName.equalsIgnoreCase("address")) {
					currentMessage.setAddress(builder.toString().trim());
				}			
				
				else if (localName.equalsIgnoreCase("loginstatus")) {
					currentMessage.setLoginStatus(builder.toString().trim());
				} 
				
				else if (localName.equalsIgnoreCase("userno")) {
					currentMessage.setUserno(builder.toString().trim());
				} 
				else if (localName.equalsIgnoreCase("newmember")) {
					currentMessage.setNewmember(builder.toString().trim());
				}
				else if (localName.equalsIgnoreCase("taste")) {
					currentMessage.setTaste(builder.toString().trim());
				}
				else if (localName.equalsIgnoreCase("connectdate")) {
					currentMessage.setConnectdate(builder.toString().trim());
				}
				else if (localName.equalsIgnoreCase("nextkey")) {
					// Follows the same decode path as the id: an empty value returns early, and a
					// failed decryption leaves the next key unset.
					String strId		= builder.toString().trim();
					
					if ( strId == null || strId.length() <= 0 )
						return;
					
					if (m_bIsEncrypted) {
						try {
		
							byte[] b	= strId.getBytes("utf-8");
							byte[] b64  = seedCrypto.decryption( Base64.decode(b, Base64.DEFAULT));
						    
						    String strTmp = new String(b64,"utf-8");
						    
						    currentMessage.setNextKey(strTmp);
		
						} catch (Exception e) {
						}
					}
					else {
						currentMessage.setNextKey(strId);
					}	
				}
				else if (localName.equalsIgnoreCase("profilevoice")) {
					currentMessage.setProfilevoice(builder.toString().trim());
				}
				else if (localName.equalsIgnoreCase("starcnt")) {
					currentMessage.setStarCnt(builder.toString().trim());
				}
				else if (localName.equalsIgnoreCase("tagtop")) {
					currentMessage.setTagtop(builder.toString().trim());
				}						
				else if (localName.equalsIgnoreCase("home_yn")) {
					currentMessage.setHome_yn(builder.toString().trim());
				}
				else if (localName.equalsIgnoreCase("profilephotourl")) {
					currentMessage.setProfilephotourl(builder.toString().trim());
				}
				else if (localName.equalsIgnoreCase("greetingfontcolor")) {
					currentMessage.setGreetingfontcolor(builder.toString().trim());
				}			
				else if (localName.equalsIgnoreCase("connect")) {
					currentMessage.setConnect(builder.toString().trim());
				}						
				else if (localName.equalsIgnoreCase("tockno")) {
					currentMessage.setTockno(builder.toString().trim());
				}					
				else if (localName.equalsIgnoreCase("tock_msg")) {
					currentMessage.setTockMsg(builder.toString().trim());
				}				
				else if (localName.equalsIgnoreCase("tagname")) {
					currentMessage.setTagName(builder.toString().trim());
				}
				else if (localName.equalsIgnoreCase("tockfontcolor")) {
					currentMessage.setTockFontColor(builder.toString().trim());
				}
				else if (localName.equalsIgnoreCase("tockimageurl")) {
					currentMessage.setTockImageUrl(builder.toString().trim());
				}
				else if (localName.equalsIgnoreCase("subimageurl")) {
					currentMessage.setSubImageUrl(builder.toString().trim());
				}
				else if (localName.equalsIgnoreCase("taglists")) {
					currentMessage.setTagLists(builder.toString().trim());
				}				
				else if (localName.equalsIgnoreCase("attlist") ||
						 localName.equalsIgnoreCase("list")){
					// Closing the entry tag is what adds it; an entry whose closing tag never
					// arrives is never added.
					messages.add(currentMessage);
				} 
			}
			
		}
	}

	
	/**
	 * Runs the routine for the current mode and then clears the buffer, so the next element starts
	 * with empty text.
	 */
	public void endElement(String uri, String localName, String qName)
				throws SAXException {
		
		super.endElement(uri, localName, qName);
		switch (iParseStatus)
		{
		case eParse_header:
			parsingHeader(localName);
			break;
			
		case eParse_body:
			parsingBody(localName);
			break;
		}
		
		builder.setLength(0);
	}


	
	/**
	 * Creates a fresh list and buffer for each document, which discards the messages from any
	 * earlier parse.
	 */
	public void startDocument() throws SAXException {
		super.startDocument();
		messages = new ArrayList<PeopleData>();
		builder = new StringBuilder();
	}

	
	/**
	 * Switches mode on header and body start tags and starts a new entry on attlist or list.
	 * Clearing the buffer here drops whitespace between tags that would otherwise prefix the
	 * child's text.
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
		super.startElement(uri, localName, qName, attributes);
		
		if (localName.equalsIgnoreCase("header")) {
			
			iParseStatus = eParse_header;
		
		} else if (localName.equalsIgnoreCase("body")) {
			
			iParseStatus = eParse_body;

		} else if (localName.equalsIgnoreCase("attlist") ||
				   localName.equalsIgnoreCase("list") ) {
		
			currentMessage = new PeopleData();
		}
		
		builder.setLength(0);
	}
}
