/*
 * SAX handler with the same parsing rules as the intro notice handler. It buffers element text,
 * sends every element that ends before <body> to an XMLheader, and inside <contents> reads
 * introimgurl, introtext, size and quality into fields exposed by the getters.
 */
package com.torrivex.net;

import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class infoLoginHandler extends ExtendedDefaultHandler{

	// XML Parse한 데이터 임시 저장.
	private StringBuilder					builder		=	new StringBuilder();
	private XMLheader						xmlHeader	=	new XMLheader();
	private String							mNotifyText	=	"";
	private String							mImageUrl	=	"";
	/**
	 * 640 and 90 are kept when size or quality is missing or not an integer, and the parse error
	 * is only printed.
	 */
	private int								size		=	640;
	private int								quality		=	90;
	
	// Parsing Mode
	private int								ePARSE_MODE_NONE		=	0x00;
	private int								ePARSE_MODE_CONTENT		=	0x01;
	
	// body 태그 확인.
	private boolean							bIsParseBody			=	false;
	/**
	 * Switches to content mode at the first <contents> start tag and stays there for the rest of
	 * the parse.
	 */
	private int								iParseMode				=	0;
	

	// Getter
	public String getNotifyText()
	{
		return mNotifyText;
	}
	
	public String getImageUrl()
	{
		return mImageUrl;
	}
	
	public XMLheader getXMLheader()
	{
		return xmlHeader;
	}
	
	public int getSize()
	{
		return size;
	}
	
	public int getQuality()
	{
		return quality;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if( localName.equalsIgnoreCase("header") )
		{
			// The header and body start tags only switch where later end tags are routed.
			bIsParseBody	=	false;
			return;
		}
		else if( localName.equalsIgnoreCase("body") )
		{
			bIsParseBody	=	true;
			return;
		}
		else
		{
			if( localName.equalsIgnoreCase("contents") )
			{
				iParseMode	=	ePARSE_MODE_CONTENT;
			}
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		
		// Appended, because a parser may split one element's text across several calls.
		builder.append(ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if( bIsParseBody == false )
		{
			xmlHeader.pasingHeader(localName, builder.toString());
		}
		else
		{
			if( iParseMode == ePARSE_MODE_CONTENT )
			{
				if( localName.equalsIgnoreCase("introimgurl") )
				{
					mImageUrl	=	builder.toString().trim();
				}
				else if( localName.equalsIgnoreCase("introtext") )
				{
					mNotifyText	=	builder.toString().trim();
				}
				else if( localName.equalsIgnoreCase("size") )
				{
					try{
						size	=	Integer.parseInt(builder.toString().trim());
					}catch( Exception ex )
					{
						ex.printStackTrace();
					}
				}
				else if( localName.equalsIgnoreCase("quality") )
				{
					try{
						quality	=	Integer.parseInt(builder.toString().trim());
					}catch( Exception ex )
					{
						ex.printStackTrace();
					}
				}
			}
		}
		// Reset after every end tag. Text before a nested start tag, such as the newline after
		// <contents>, stays in the buffer; trim removes it for the content fields, but the header
		// parser gets it untrimmed.
		builder.setLength(0);
	}
}
