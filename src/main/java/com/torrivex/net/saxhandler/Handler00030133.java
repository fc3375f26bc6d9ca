/*
 * Parses a diary-list response into a header, a list of DiaryInfo entries and four top-level
 * strings. startElement pushes each element name on tagStack and appends a new DiaryInfo whenever
 * a "list" element opens, and characters gathers text into builder. endElement pops the stack,
 * peeks the parent, and routes the trimmed text by that parent: children of header go to
 * xmlHeader, children of list go to the newest DiaryInfo, and any other element is checked against
 * totalcount, nextkey, startdate and enddate. The getters are meant to be read after the parse
 * ends.
 */
package com.torrivex.net.saxhandler;

import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.DiaryInfo;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00030133 extends ExtendedDefaultHandler
{
	
	/**
	 * Text of the element now closing; emptied at the end of every endElement so sibling values
	 * never run together.
	 */
	private StringBuilder builder = new StringBuilder();
	/**
	 * Names of the open elements; once endElement pops the closing name, the top of the stack is
	 * that element's parent.
	 */
	private Stack<String> tagStack = new Stack<String>();
	private XMLheader xmlHeader = new XMLheader();
	private ArrayList<DiaryInfo> list = new ArrayList<DiaryInfo>();
	/**
	 * Stays "0" when the response has no totalcount element.
	 */
	private String totalcount= "0";
	private String nextkey ="";
	private String m_strStartDate = "";
	private String m_strEndDate = "";
	
	public XMLheader getHeader(){
		return xmlHeader;
	}
	public ArrayList<DiaryInfo> getList(){
		return list;
	}
	public String getTotalcount() {
		return totalcount;
	}
	public String getNextkey() {
		return nextkey;
	}
	public String getStartDate(){
		return m_strStartDate;
	}
	public String getEndDate(){
		return m_strEndDate;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		
		tagStack.push(localName);
		
		// Each list element opens a new entry, matched case-insensitively, and its child elements
		// later fill the last entry in the list.
		if(localName.equalsIgnoreCase("list"))
		{
			DiaryInfo info = new DiaryInfo();
			
			list.add(info);
		}
    }
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		String parentName = "";
		
		// The root element leaves the stack empty, so parentName stays "" and the root falls
		// through to the top-level branch.
		tagStack.pop();
		
		if(tagStack.size() > 0)
			parentName = tagStack.peek();
		
		// Surrounding whitespace is dropped, e.g. "<day> 12 </day>" yields "12".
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
				DiaryInfo info = list.get(nLength - 1);
				
				// The tockno element is stored through setTalkno; child names with no branch are
				// ignored.
				if(localName.equalsIgnoreCase("tockno"))
				{
					info.setTalkno(value);
				}
				
				else if(localName.equalsIgnoreCase("contype"))
				{
					info.setContype(value);
				}
				
				else if(localName.equalsIgnoreCase("day"))
				{
					info.setDay(value);
				}
				
				else if(localName.equalsIgnoreCase("photourl"))
				{
					info.setPhotourl(value);
				}
				
				else if(localName.equalsIgnoreCase("userno"))
				{
					info.setUserno(value);
				}
				
				else if(localName.equalsIgnoreCase("contentmsg"))
				{
					info.setContentmsg(value);
				}
				
				else if(localName.equalsIgnoreCase("fontcolor"))
				{
					info.setFontcolor(value);
				}
				
				else if(localName.equalsIgnoreCase("specialyn"))
				{
					info.setSpecialyn(value);
				}
				
				else if(localName.equalsIgnoreCase("numberyn"))
				{
					info.setNumberyn(value);
				}
				
				else if(localName.equalsIgnoreCase("newyn"))
				{
					info.setNewyn(value);
				}
				
				else if(localName.equalsIgnoreCase("regdate"))
				{
					info.setRegdate(value);
				}
				
				else if(localName.equalsIgnoreCase("tagname"))
				{
					info.setTagname(value);
				}
				
				else if(localName.equalsIgnoreCase("publicyn"))
				{
					info.setPublicyn(value);
				}
				
				else if(localName.equalsIgnoreCase("visitcnt"))
				{
					info.setVisitcnt(value);
				}
				
				else if(localName.equalsIgnoreCase("tockcnt"))
				{
					info.setTockcnt(value);
				}
			}
		}
		
		else{
			// Reached by any element whose parent is neither header nor list, whatever its depth,
			// and a later match overwrites an earlier one.
			if(localName.equalsIgnoreCase("totalcount"))
			{
				totalcount = value;
			}
			else if(localName.equalsIgnoreCase("nextkey"))
			{
				nextkey = value;
			}
			else if(localName.equalsIgnoreCase("startdate"))
			{
				m_strStartDate = value;
			}
			else if(localName.equalsIgnoreCase("enddate"))
			{
				m_strEndDate = value;
			}
			
		}
		
		builder.setLength(0);
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		// A parser may deliver one text node in several chunks, so chunks are appended rather than
		// assigned.
		builder.append(ch, start, length);
	}
	
}
