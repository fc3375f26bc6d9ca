/*
 * Collects tag entries from a SAX response: each `list` element adds a `TagInfo` whose `tag`,
 * `tagnum` and `tockcnt` children are filled when they close. Header children go to an
 * `XMLheader`. The element stack supplies each closing element's parent, which selects the branch.
 * Text is gathered by `characters` and cleared at every end tag.
 */
package com.torrivex.net.saxhandler;

import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.TagInfo;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Handler00001105 extends ExtendedDefaultHandler {
    private StringBuilder builder = new StringBuilder();
    private Stack<String> tagStack = new Stack<String>();
    private XMLheader xmlHeader = new XMLheader();
    private ArrayList<TagInfo> list = new ArrayList<TagInfo>();
    private String nextKey;

    public Handler00001105() {
        // "0" is returned by `getNextKey` when the response carries no `nextKey`.
        this.nextKey = "0";
    }

    public XMLheader getHeader() {
    	return xmlHeader;
    }
    
    public ArrayList<TagInfo> getTagList() {
    	return list;
    }
    
    public String getNextKey() {
        return this.nextKey;
    }
    
	@Override
	public void startElement(String uri, String localName, String name,
    		Attributes attributes) throws SAXException {

		super.startElement(uri, localName, name, attributes);
		tagStack.push(localName);
		if(localName.equalsIgnoreCase("list")) {
        	// The entry starts with three empty strings and is filled by the children that close
        	// before this `list` does.
        	TagInfo tag = new TagInfo("","","");
        	list.add(tag);
        }
    }

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		String parentTag;

		tagStack.pop();
		if(tagStack.size() > 0)
			parentTag = tagStack.peek();
		else
			parentTag = "";

		String strTempValue = builder.toString().trim();
		if(parentTag.equalsIgnoreCase("header")) {
			xmlHeader.pasingHeader(localName, strTempValue);
		}
		else if(parentTag.equalsIgnoreCase("list")) {
			int nSize = list.size();
			// The guard keeps `get(nSize-1)` from reaching index -1.
			if(nSize > 0) {
				TagInfo tag = list.get(nSize-1);
				if(localName.equalsIgnoreCase("tag")) {
					tag.setTag(strTempValue);
				}
				else if(localName.equalsIgnoreCase("tagnum")) {
					tag.setTagnum(strTempValue);
				}
				else if(localName.equalsIgnoreCase("tockcnt")) {
					tag.setTockcnt(strTempValue);
				}
			}
        }
		else if(localName.equalsIgnoreCase("nextKey")) {
        	nextKey = strTempValue;
        }

		// Clearing at every end tag keeps each element's value separate.
		builder.setLength(0);
	}
	
	@Override
	public void characters(char[] arg0, int arg1, int arg2) throws SAXException {
		// Chunks are appended because SAX may split one element's text across calls.
		builder.append(arg0, arg1, arg2);
	}
	
}
