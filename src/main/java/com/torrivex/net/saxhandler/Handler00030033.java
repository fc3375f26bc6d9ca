/*
 * Collects DiaryInfo records and three paging values from a SAX event stream. startElement pushes
 * each tag name and appends a new record for every list element. endElement pops the stack, reads
 * the parent tag, and sends the trimmed text to the header parser, to the newest record, or to
 * totalcount, nextkey or prevkey. The text buffer is filled by characters and cleared after every
 * closing tag.
 */
package com.torrivex.net.saxhandler;

import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.DiaryInfo;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00030033 extends ExtendedDefaultHandler {

	private StringBuilder						builder			= new StringBuilder();
	private Stack<String>						tagStack		= new Stack<String>();
	private XMLheader							xmlHeader		= new XMLheader();
	private ArrayList<DiaryInfo>				list 			= new ArrayList<DiaryInfo>();
	private String								totalcount		= "0";
	/**
	 * nextkey and prevkey default to "" while totalcount defaults to "0" when the elements are
	 * absent.
	 */
	private String								nextkey			= "";
	private String								prevkey			= "";

	public Handler00030033() {
	}

	public XMLheader getHeader() {
		return xmlHeader;
	}

	public ArrayList<DiaryInfo> getList() {
		return list;
	}
	
	public String getTotalcount() {
		return totalcount;
	}

	public String getNextkey() {
		return nextkey;
	}

	public String getPrevKey() {
		return prevkey;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		tagStack.push(localName);
		// Every list element opens a new record that later child tags fill in.
		if (localName.equalsIgnoreCase("list")) {
			DiaryInfo tm = new DiaryInfo();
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
		// The parent tag decides the target: header children go to pasingHeader, list children to
		// the last record.
		if (previousTag.equalsIgnoreCase("header")) {

			xmlHeader.pasingHeader(localName, s);

		} else if (previousTag.equalsIgnoreCase("list") == true) {
			int size = list.size();
			if (size > 0) {
				DiaryInfo dm = list.get(size - 1);
				// The tockno element is stored through setTalkno; unrecognised child tags are
				// ignored.
				if (localName.equalsIgnoreCase("tockno"))
					dm.setTalkno(s);
				else if (localName.equalsIgnoreCase("contype"))
					dm.setContype(s);
				else if (localName.equalsIgnoreCase("day"))
					dm.setDay(s);
				else if (localName.equalsIgnoreCase("photourl"))
					dm.setPhotourl(s);
				else if (localName.equalsIgnoreCase("userno"))
					dm.setUserno(s);
				else if (localName.equalsIgnoreCase("contentmsg"))
					dm.setContentmsg(s);
				else if (localName.equalsIgnoreCase("fontcolor"))
					dm.setFontcolor(s);
				else if (localName.equalsIgnoreCase("specialyn"))
					dm.setSpecialyn(s);
				else if (localName.equalsIgnoreCase("numberyn"))
					dm.setNumberyn(s);
				else if (localName.equalsIgnoreCase("newyn"))
					dm.setNewyn(s);
				else if (localName.equalsIgnoreCase("regdate"))
					dm.setRegdate(s);
				else if (localName.equalsIgnoreCase("tagname"))
					dm.setTagname(s);
				else if (localName.equalsIgnoreCase("publicyn"))
					dm.setPublicyn(s);
				else if (localName.equalsIgnoreCase("visitcnt"))
					dm.setVisitcnt(s);
				else if (localName.equalsIgnoreCase("tockcnt"))
					dm.setTockcnt(s);

			}
		} else if (localName.equalsIgnoreCase("totalcount")) {
			// These three are taken only when the parent is neither header nor list.
			totalcount = s;
		} else if (localName.equalsIgnoreCase("nextkey")) {
			nextkey = s;
		} else if (localName.equalsIgnoreCase("prevkey")) {
			prevkey = s;
		}

		// flush string buffer
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text may arrive in several chunks per node, so it is appended.
		builder.append(ch, start, length);
	}

}
