/*
 * Gathers search-history entries and a next key from a SAX event stream. startElement pushes tag
 * names and opens a TagPeopleSearchHistoryInfo per list element. endElement pops, checks the
 * parent tag, and routes the trimmed text to the header parser, the newest entry, or nextKey. Text
 * is buffered by characters and cleared after each closing tag.
 */
package com.torrivex.net.saxhandler;

import android.content.Context;

import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.crypto.SEEDCrypto;
import com.torrivex.net.handle.ExtendedDefaultHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.data.TagPeopleSearchHistoryInfo;

import java.util.ArrayList;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 태그 검색이력
 * */
public class Handler00030102 extends ExtendedDefaultHandler {

	private StringBuilder								builder = new StringBuilder();
	private Stack<String>								tagStack = new Stack<String>();
	private XMLheader										xmlHeader = new XMLheader();
	private ArrayList<TagPeopleSearchHistoryInfo>		list = new ArrayList<TagPeopleSearchHistoryInfo>();
	/**
	 * Stays "" when the response has no nextKey element.
	 */
	private String										nextKey	= "";
	private SEEDCrypto seedCrypto = null;

	public Handler00030102(	Context context	) {
			CryptoKeyFactory keyfac = CryptoKeyFactory.getInstance();
			seedCrypto = new SEEDCrypto(keyfac.getEncryptedKey(context, "seed_key"));
	}

	public XMLheader getHeader() {
		return xmlHeader;
	}
	
	public String getNextKey() {
		return nextKey;
	}

	public ArrayList<TagPeopleSearchHistoryInfo> getList() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		tagStack.push(localName);
		// Each list element appends a new empty entry for its children to fill.
		if (localName.equalsIgnoreCase("list")) {
			TagPeopleSearchHistoryInfo tm = new TagPeopleSearchHistoryInfo();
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
				TagPeopleSearchHistoryInfo dm = list.get(size - 1);

				// Only searchword and hisdate are kept; any other child of list is ignored.
				if (localName.equalsIgnoreCase("searchword"))
					dm.setSearchword(s);
				else if (localName.equalsIgnoreCase("hisdate"))
					dm.setHisdate(s);

			}
		}else if (localName.equalsIgnoreCase("nextKey")) {
			// The match ignores case, so both nextKey and nextkey tags set this value, provided
			// the parent is neither header nor list.
			nextKey = s;
		}
		
		// flush string buffer
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Appends each chunk, since one text node may arrive in several calls.
		builder.append(ch, start, length);
	}

}
