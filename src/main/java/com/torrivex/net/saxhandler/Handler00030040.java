/*
 * Collects DiaryPhotoInfo records plus nextkey and totalcount from a SAX event stream.
 * startElement pushes tag names and opens a record per list element. endElement pops, checks the
 * parent tag, and sends the trimmed text to the header parser, the newest record, or the paging
 * fields. Text is buffered by characters and cleared after every closing tag.
 */
package com.torrivex.net.saxhandler;

import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.DiaryPhotoInfo;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00030040 extends ExtendedDefaultHandler {

	private StringBuilder						builder			= new StringBuilder();
	private Stack<String>						tagStack		= new Stack<String>();
	private XMLheader							xmlHeader		= new XMLheader();
	private ArrayList<DiaryPhotoInfo>			list 			= new ArrayList<DiaryPhotoInfo>();
	/**
	 * Default "0" is returned when the response omits these elements.
	 */
	private String								nextkey			= "0";
	private String								totalcount		= "0";

	public Handler00030040() {
	}

	public XMLheader getHeader() {
		return xmlHeader;
	}

	public ArrayList<DiaryPhotoInfo> getList() {
		return list;
	}
	
	public String getNextkey() {
		return nextkey;
	}
	
	public String getTotalcount() {
		return totalcount;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		tagStack.push(localName);
		// Each list element opens one record; its child tags fill it in order.
		if (localName.equalsIgnoreCase("list")) {
			DiaryPhotoInfo tm = new DiaryPhotoInfo();
			list.add(tm);
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		tagStack.pop();
		String previousTag = "";
		if (tagStack.size() > 0)
			previousTag = tagStack.peek();

		String s = builder.toString().trim();
		if (previousTag.equalsIgnoreCase("header")) {

			xmlHeader.pasingHeader(localName, s);
	
		} else if (previousTag.equalsIgnoreCase("list") == true) {
			int size = list.size();
			if (size > 0) {
				DiaryPhotoInfo dm = list.get(size - 1);
				
				// tockno is stored through setTalkno; child tags not listed here are dropped.
				if (localName.equalsIgnoreCase("tockno"))
					dm.setTalkno(s);
				else if (localName.equalsIgnoreCase("photourl"))
					dm.setPhotourl(s);
				else if (localName.equalsIgnoreCase("photono"))
					dm.setPhotono(s);
				else if (localName.equalsIgnoreCase("publicyn"))
					dm.setPublicyn(s);
				else if (localName.equalsIgnoreCase("regdate"))
					dm.setRegdate(s);
				else if (localName.equalsIgnoreCase("content"))
					dm.setContent(s);
				else if (localName.equalsIgnoreCase("viewcount"))
					dm.setViewcount(s);
				else if (localName.equalsIgnoreCase("supcount"))
					dm.setSupcount(s);
				else if (localName.equalsIgnoreCase("viewdate"))
					dm.setViewDate(s);
			}
		}else if (localName.equalsIgnoreCase("nextkey")) {
			// Matched only when the parent is neither header nor list.
			nextkey = s;
		}else if (localName.equalsIgnoreCase("totalcount")) {
			totalcount = s;
		}
		
		// flush string buffer
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Chunks are appended because a parser may split a text node.
		builder.append(ch, start, length);
	}

}
