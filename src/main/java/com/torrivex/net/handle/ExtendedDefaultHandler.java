/*
 * Tracks the sec attribute of the element opened most recently. startDocument resets the flag, and
 * every startElement sets it, true only when sec is exactly "1". Subclasses that call
 * super.startElement read m_bIsEncrypted afterwards. Nothing resets it when an element closes, so
 * it always describes the latest start tag, child elements included.
 */
package com.torrivex.net.handle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the response handlers. It tells its subclasses whether the response carries
 * encrypted content: the server marks an encrypted element with the attribute sec="1", as the
 * request does, and m_bIsEncrypted tells whether the element being read is one of them. The encrypted fields (id, x, y, homex, homey, ...) then arrive as Base64 of
 * SEED ciphertext, and the subclasses decrypt them.
 */
public class ExtendedDefaultHandler extends DefaultHandler {

	/** 전문이 암호화 되어 있는지 여부. 응답의 sec="1" 속성으로 정해진다. */
	protected boolean m_bIsEncrypted = false;

	public ExtendedDefaultHandler() {
		super();
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		m_bIsEncrypted = false;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// The attribute is looked up by the name "sec"; values such as "01" or "true" count as not
		// encrypted.
		m_bIsEncrypted = attributes != null && "1".equals(attributes.getValue("sec"));
	}
}
