/*
 * Parses a SAX stream of notice and ad configuration into an XMLheader, a NoticeInfo with its ad
 * sets, top-level flags and a full-screen ad order. Every end tag before the body tag feeds the
 * header. Inside the body, iParseMode, set by the last section tag opened, decides which fields
 * the end tag's text fills. startElement pushes each element's attributes onto attrStack and
 * endElement pops them, so an end tag sees the attributes of its own start tag.
 */
package com.torrivex.net.handle;

import com.torrivex.net.pojo.AdSet;
import com.torrivex.net.pojo.NoticeInfo;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NoticeInfoHandler extends ExtendedDefaultHandler {

	private Stack<Map<String,String>> attrStack = new Stack<Map<String,String>>();
	private StringBuilder builder = new StringBuilder();
	private NoticeInfo info = null;
	private	String reviewchk="";
	/**
	 * These are the values callers get when the response omits the tags: the ad switches and count
	 * read as "1", blinding is on with a count of 50, and noteaddyn is on.
	 */
	private String adskponoff="1";
	private String admnconoff="1";
	private String admnccount="1";
	private boolean tockblindyn = true;// yÍ∞Ä ÏÇ¨Ïö© nÏù¥ ÎØ∏ÏÇ¨Ïö©
	private int tockblindcnt = 50;
	private boolean noteaddyn = true;

	public boolean isNoteaddyn() {
		return noteaddyn;
	}

	public void setNoteaddyn(boolean noteaddyn) {
		this.noteaddyn = noteaddyn;
	}

	public boolean isTockblindyn() {
		return tockblindyn;
	}

	public void setTockblindyn(boolean tockblindyn) {
		this.tockblindyn = tockblindyn;
	}

	public int getTockblindcnt() {
		return tockblindcnt;
	}

	public void setTockblindcnt(int tockblindcnt) {
		this.tockblindcnt = tockblindcnt;
	}

	public String getAdmnconoff() {
		return admnconoff;
	}

	public void setAdmnconoff(String admnconoff) {
		this.admnconoff = admnconoff;
	}

	public String getAdmnccount() {
		return admnccount;
	}

	public void setAdmnccount(String admnccount) {
		this.admnccount = admnccount;
	}
	public String getReviewchk() {
		return reviewchk;
	}

	public NoticeInfo getNoticeInfo(){return info;}
	public String getAdSkponoff() {
		return adskponoff;
	}

	private XMLheader xmlHeader = new XMLheader();
	public XMLheader getXMLheader() {
		return xmlHeader;
	}

	/**
	 * Mode codes compared with iParseMode; once a section sets a mode, nothing sets it back to
	 * none.
	 */
	private int ePARSE_MODE_NONE = 0;
	private int ePARSE_MODE_CONTENT = 1;
	private int ePARSE_MODE_ABSORT = 2;
	private int ePARSE_MODE_ADSET = 3;
	private int ePARSE_MODE_FULLAD = 4;
	
	private boolean bIsParseBody = false;
	private int iParseMode = ePARSE_MODE_NONE;
	/**
	 * Replaced at each adset start tag, so every AdSet handed to info is a separate object.
	 */
	private AdSet adset = new AdSet();
	private String fullAdViewCnt;
	private ArrayList<String> fullAdOrder = new ArrayList<String>();
	
	/**
	 * Joins the adinfo values in document order with commas; for example, entries 3 and 1 give
	 * "3,1", and no entries give an empty string.
	 */
	public String getFullAdOrder() {
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<fullAdOrder.size(); i++) {
			if (i > 0) sb.append(',');
			sb.append(fullAdOrder.get(i));
		}
		return sb.toString();
	}

	/**
	 * fullAdViewCnt stays null unless a loc tag with text 1 carried a dayviewcnt attribute; a null
	 * or non-numeric value makes parseInt throw, and the count is 0.
	 */
	public int getFullAdViewCount() {
		try {
			return Integer.parseInt(fullAdViewCnt);
		} catch(Exception e) {
			return 0;
		}
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs)
			throws SAXException {

		super.startElement(namespaceURI, localName, qName, attrs);
		Map<String, String> attrMap = new HashMap<String, String>();
		String attrName;
		String attrValue;
		// Attributes are copied by qualified name into a new map because a SAX Attributes object
		// is only valid during this call.
		for(int i=0; i<attrs.getLength(); i++){
			attrName = attrs.getQName(i);
			attrValue = attrs.getValue(attrName);
			
			attrMap.put(attrName, attrValue);
		}
		
		
		// Pushed for every element, including header and body, so the stack stays in step with the
		// pop in endElement.
		attrStack.push(attrMap);
		if(localName.equalsIgnoreCase("header")){
			bIsParseBody = false;
			return;
		}else if(localName.equalsIgnoreCase("body")){
			bIsParseBody = true;
			return;
		}else if(localName.equalsIgnoreCase("contents")){
			iParseMode = ePARSE_MODE_CONTENT;
			// contents creates the NoticeInfo that adsort and adset later fill, so those sections
			// rely on contents coming first.
			info = new NoticeInfo();
			return;
		}else if(localName.equalsIgnoreCase("adsort")){
			iParseMode = ePARSE_MODE_ABSORT;
			return;
		}else if(localName.equalsIgnoreCase("adset")){
			iParseMode = ePARSE_MODE_ADSET;
			adset = new AdSet();
			return;
		}
		else if (localName.equalsIgnoreCase("fulladinfo")) {
			iParseMode = ePARSE_MODE_FULLAD;
		}
		
	}
	
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}
	
	
	public void endElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		super.endElement(namespaceURI, localName, qName);
		
		Map<String, String> attrs = attrStack.pop();
		if(bIsParseBody == false){
			// Header values are passed untrimmed, with any whitespace left since the previous end
			// tag.
			xmlHeader.pasingHeader(localName, builder.toString());
		}else{
			// Top-level flags are read only while no section mode is set, so they must appear in
			// the body before the first contents, adsort, adset or fulladinfo tag.
			if(iParseMode == ePARSE_MODE_NONE){
				if(localName.equalsIgnoreCase("reviewchk"))
				reviewchk = builder.toString().trim();
				else if(localName.equalsIgnoreCase("adskponoff"))
					adskponoff = builder.toString().trim();
				else if(localName.equalsIgnoreCase("admnconoff"))
					setAdmnconoff(builder.toString().trim());
				else if(localName.equalsIgnoreCase("admnccount"))
					setAdmnccount(builder.toString().trim());
				else if(localName.equalsIgnoreCase("tockblindyn"))
					setTockblindyn(StringUtils.equals("Y", builder.toString().trim()));
				else if(localName.equalsIgnoreCase("tockblindcnt")){
					try{
						// A missing or non-numeric count falls back to 50, the same as the field's
						// default.
						setTockblindcnt(Integer.parseInt(builder.toString().trim()));
					}catch(Exception e){
						setTockblindcnt(50);
					}
				}
				else if(localName.equalsIgnoreCase("noteaddyn"))
					setNoteaddyn(StringUtils.equals("Y", builder.toString().trim()));
				
			}else if(iParseMode == ePARSE_MODE_CONTENT){
				if(localName.equalsIgnoreCase("noticeno"))
					info.setNoticeNo(builder.toString().trim());
				else if(localName.equalsIgnoreCase("content"))
					info.setContent(builder.toString().trim());
				else if(localName.equalsIgnoreCase("view"))
					info.setView(builder.toString().trim());
				else if(localName.equalsIgnoreCase("end"))
					info.setEnd(builder.toString().trim());
				else if(localName.equalsIgnoreCase("location"))
					info.setLocation(builder.toString().trim());
				else if(localName.equalsIgnoreCase("marketurl"))
					info.setMarketUrl(builder.toString().trim());
				else if(localName.equalsIgnoreCase("ismarket"))
					info.setIsMarket(builder.toString().trim());
				
				else if (localName.equalsIgnoreCase("tstoreflag"))
					info.setTstoreFlag(builder.toString().trim());

			}else if(iParseMode == ePARSE_MODE_ABSORT){
				if(localName.equalsIgnoreCase("talkad"))
					info.setTalkad(builder.toString().trim());
				else if(localName.equalsIgnoreCase("peoplead"))
					info.setPeoplead(builder.toString().trim());
				else if(localName.equalsIgnoreCase("myblogad"))
					info.setMyblogad(builder.toString().trim());
				
			}else if(iParseMode == ePARSE_MODE_ADSET){
				// The adset end tag arrives in this same mode and hands the finished AdSet to info
				// under its adnum.
				if(localName.equalsIgnoreCase("adnum"))
					adset.setAdnum(builder.toString().trim());
				else if(localName.equalsIgnoreCase("calltime"))
					adset.setCalltime(builder.toString().trim());
				else if(localName.equalsIgnoreCase("failcnt"))
					adset.setFailcnt(builder.toString().trim());
				
				else if(localName.equalsIgnoreCase("adset"))
					info.putAdSet(adset.getAdnum(), adset);
			}
			else if (iParseMode == ePARSE_MODE_FULLAD) {
				if (localName.equalsIgnoreCase("adinfo")) {
					fullAdOrder.add(builder.toString().trim());
				} else if (localName.equalsIgnoreCase("loc")) {
					// Only a loc whose trimmed text is 1 supplies the daily view count, taken from
					// its own dayviewcnt attribute; a later matching loc overwrites an earlier
					// one.
					if (attrs != null && builder.toString().trim().equals("1")) {
						fullAdViewCnt = attrs.get("dayviewcnt");
					}
				}
			}
		}
		// Only end tags clear the buffer, so each value also holds whitespace left since the
		// previous end tag, which the trims above remove.
		builder.setLength(0);
	}
	
}
