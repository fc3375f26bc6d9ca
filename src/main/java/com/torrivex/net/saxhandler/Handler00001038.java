/*
 * Builds a list of `TalkInfo` records from a SAX parse of a response that has a header section, a
 * body section and repeated `talkphotoarr` elements. `startElement` pushes each element name and
 * opens a new `TalkInfo` for every `talkphotoarr`. `characters` collects text into `builder`.
 * `endElement` pops the stack and uses the enclosing element's name to decide where the text goes:
 * header children go to an `XMLheader`, body `tagnum` goes into a field, and `talkphotoarr`
 * children go to the newest `TalkInfo`. Callers read the getters once parsing has finished.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.Base64;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.TalkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00001038 extends ExtendedDefaultHandler {
	/**
	 * Text of the element currently being closed. It is emptied at every end tag.
	 */
	private StringBuilder builder;
	/**
	 * Names of the open elements, innermost on top. After popping the element being closed, the
	 * top is its parent.
	 */
	private Stack<String> tagStack;
	private XMLheader xmlHeader;
    private String tagNum;
    /**
     * Filled in document order, one entry per `talkphotoarr`. `getTalkList` returns this list
     * itself, not a copy.
     */
    private ArrayList<TalkInfo> list;
    private SEEDCrypto seedCrypto = null;
    
    /**
     * A `Context` is required because the SEED key is obtained through `CryptoKeyFactory` under
     * the name "seed_key". One `SEEDCrypto` is built per handler and reused for every encrypted
     * id.
     */
    public Handler00001038(Context con) {
        builder = new StringBuilder();
        tagStack = new Stack<String>();
        xmlHeader = new XMLheader();
        tagNum = null;
        list = new ArrayList<TalkInfo>();
        
    	CryptoKeyFactory factory = CryptoKeyFactory.getInstance();
    	byte[] Key = factory.getEncryptedKey(con, "seed_key");
    	seedCrypto = new SEEDCrypto(Key);    	
    }

    public String getTagNum() {
    	return tagNum;
    }
    
    public XMLheader getHeader() {
    	return xmlHeader;
    }
    
    public List<TalkInfo> getTalkList() {
    	return list;
    }
    
	@Override
	public void startElement(String uri, String localName, String name,
    		Attributes attributes) throws SAXException {

		super.startElement(uri, localName, name, attributes);
		// Pushed after the superclass has seen the element, so that the stack depth tracks nesting
		// for the parent lookup in `endElement`.
		tagStack.push(localName);
		
		// The record is created when the element opens so its children, which close first, have a
		// target to fill.
		if(localName.equalsIgnoreCase("talkphotoarr")) {
			TalkInfo Info = new TalkInfo();
        	list.add(Info);
        }
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		String parentTag;

		// Popping before peeking is what yields the parent. For `</userno>` inside `talkphotoarr`,
		// the top becomes `talkphotoarr` and the value goes to the newest `TalkInfo`. For
		// `</userno>` under `header`, it goes to `XMLheader`. The root element sees an empty stack
		// and a parent of "".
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
			if(localName.equalsIgnoreCase("tagnum")) {
	    		tagNum = strTempValue;
	    	}
		}
		else if(parentTag.equalsIgnoreCase("talkphotoarr")) {
			// The empty-list check keeps `get(nSize-1)` from reaching index -1 if a child ever
			// closes before any `talkphotoarr` has opened.
			int nSize = list.size();
			if(nSize > 0) {
				TalkInfo Info = list.get(nSize-1);
				if(localName.equalsIgnoreCase("talkno")) {
					Info.setTalkNo(strTempValue);
				} else if(localName.equalsIgnoreCase("tockvoice")) {
					Info.setTockVoice(strTempValue);
				} else if(localName.equalsIgnoreCase("photourl")) {	
					Info.setPhotoUrl(strTempValue);
				} else if(localName.equalsIgnoreCase("userno")) {
					Info.setUserNo(strTempValue);
				} else if(localName.equalsIgnoreCase("id")) {
					// The `id` value is Base64-decoded from its UTF-8 bytes, decrypted with SEED
					// and read back as UTF-8, but only when the inherited `m_bIsEncrypted` flag is
					// set. An empty value skips decryption. Any exception leaves the undecrypted
					// text, so `setUserId` always runs.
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
				} else if(localName.equalsIgnoreCase("regdate")) {
					Info.setRegDate(strTempValue);
				} else if(localName.equalsIgnoreCase("content")) {
					Info.setContent(strTempValue);
				} else if(localName.equalsIgnoreCase("fontcolor")) {	
					Info.setFontColor(strTempValue);
                } else if(localName.equalsIgnoreCase("tagname")) {	
					Info.setTagName(strTempValue);
                } else if(localName.equalsIgnoreCase("tockvod")) {	
					Info.setTockVod(strTempValue);
                } else if (localName.equalsIgnoreCase("nextkey")) {
                    Info.setNextKey(strTempValue);
                } else if (localName.equalsIgnoreCase("supcount")) {
                    Info.setSupcount(strTempValue);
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
                } else if (localName.equalsIgnoreCase("taglists")) {
                    Info.setTagLists(strTempValue);
                } else if (localName.equalsIgnoreCase("tockimageurl")) {
                    Info.setTockImageUrl(strTempValue);
                } else if (localName.equalsIgnoreCase("todaytockyn")) {
                    Info.setTodayTockyn(strTempValue);
                } else if (localName.equalsIgnoreCase("viewcount")) {
                    Info.setViewCount(strTempValue);
                }

			}
	    }


		// Clearing here keeps one element's text out of the next. Because it also runs when a
		// container closes, a container's own text is only what follows its last child.
		builder.setLength(0);
	}

	@Override
	public void characters(char[] arg0, int arg1, int arg2) throws SAXException {
		// SAX may deliver one element's text in several chunks, so chunks are appended rather than
		// assigned.
		builder.append(arg0, arg1, arg2);
	}
	
}
