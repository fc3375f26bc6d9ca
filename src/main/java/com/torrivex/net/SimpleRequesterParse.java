/*
 * Collects the text of the requested elements. The constructor fills the map with the lowercased
 * names, each mapped to "", and endElement overwrites an entry whenever an element with that local
 * name closes. The buffer is reset at every start and end tag, so an element keeps only the text
 * after its last child; for a leaf element that is all of its text.
 */
package com.torrivex.net;

import com.torrivex.net.handle.ExtendedDefaultHandler;

import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler for SimpleRequester: keeps the trimmed text of the elements named in the
 * constructor, wherever they occur (header or body; names are case-insensitive, the last one
 * wins). A listed element that is not in the response reads as "".
 */
public class SimpleRequesterParse extends ExtendedDefaultHandler {

	private StringBuilder builder = new StringBuilder();
	private HashMap<String, String> elements = new HashMap<String, String>();

	public SimpleRequesterParse(List<String> elementNames) {
		super();
		// A null list or a null name is skipped, and names that differ only in case collapse into
		// one key.
		if (elementNames != null) {
			for (String name : elementNames) {
				if (name != null) {
					elements.put(name.toLowerCase(), "");
				}
			}
		}
	}

	/**
	 * @param name one of the names given to the constructor
	 * @return its text, "" if it did not come, null if the name was not asked for
	 */
	public String getElement(String name) {
		if (name == null) {
			return null;
		}
		return elements.get(name.toLowerCase());
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Matching uses the local name lowercased, so "UserNo" and "userno" fill the same entry.
		String key = localName.toLowerCase();
		if (elements.containsKey(key)) {
			elements.put(key, builder.toString().trim());
		}
		builder.setLength(0);
	}
}
