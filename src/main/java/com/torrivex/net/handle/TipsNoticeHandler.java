/*
 * Parses the notice list into TipsNoticeData entries. Every start tag is pushed, and every
 * contents start adds an empty entry. On each end tag the stack is popped, and if the enclosing
 * element is contents, the trimmed text is copied into the field named by the tag on the last
 * entry. The buffer is reset after each end tag, so a value holds only text read since the
 * previous end.
 */
package com.torrivex.net.handle;

import com.torrivex.net.pojo.TipsNoticeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler of the notice list (00050003): one TipsNoticeData per "contents" element from its
 * contextkey, title, regdate, read, count, totalcount, nopage and nextkey children.
 */
public class TipsNoticeHandler extends ExtendedDefaultHandler {

	private StringBuilder	builder;
	private Stack<String>	tagStack;	// tag stack

	private ArrayList<TipsNoticeData> list;

	public TipsNoticeHandler() {
		super();
		this.builder = new StringBuilder();
		this.tagStack = new Stack<String>();
		this.list = new ArrayList<TipsNoticeData>();
	}

	/**
	 * Returns the list field itself, which grows while parsing runs, so read it after the parse
	 * has ended.
	 */
	public List<TipsNoticeData> getNoticeList() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		tagStack.push(localName);

		if (localName.equalsIgnoreCase("contents")) {
			list.add(new TipsNoticeData());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		tagStack.pop();

		String parent = "";
		if (tagStack.size() > 0) {
			parent = tagStack.peek();
		}

		String currentTagValue = builder.toString().trim();

		// Direct children only: a title inside some other element under contents is skipped
		// because its parent is not contents.
		if (parent.equalsIgnoreCase("contents") && list.size() > 0) {
			TipsNoticeData item = this.list.get(list.size() - 1);
			if (localName.equalsIgnoreCase("contextkey")) {
				item.setContextKey(currentTagValue);
			} else if (localName.equalsIgnoreCase("title")) {
				item.setTitle(currentTagValue);
			} else if (localName.equalsIgnoreCase("regdate")) {
				item.setRegdate(currentTagValue);
			} else if (localName.equalsIgnoreCase("read")) {
				item.setRead(currentTagValue);
			} else if (localName.equalsIgnoreCase("count")) {
				item.setCount(currentTagValue);
			} else if (localName.equalsIgnoreCase("totalcount")) {
				item.setTotalcount(currentTagValue);
			} else if (localName.equalsIgnoreCase("nopage")) {
				item.setNopage(currentTagValue);
			} else if (localName.equalsIgnoreCase("nextkey")) {
				item.setNextkey(currentTagValue);
			}
		}

		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		builder.append(ch, start, length);
	}
}
