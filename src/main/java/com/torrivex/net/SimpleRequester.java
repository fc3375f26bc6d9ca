/*
 * Builds an XML command document from an op code and optional body tags, then posts it over HTTPS
 * as the "command" form parameter, handing the response to the handler given at construction.
 * Callers set the op code and body tags before calling doPost. Any exception during building or
 * posting is printed rather than thrown.
 */
package com.torrivex.net;

import android.content.Context;
import android.util.Xml;

import com.torrivex.xml.TokXML;

import java.io.StringWriter;
import java.util.Hashtable;

import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

/**
 * getRequester.setOnResultListener(handler)를 처리하지 않아도 바로 내부에서 파싱해주는 클라스.</br>
 */
public class SimpleRequester {
	private Context ctx;
	private SimpleRequesterHandler handler;
	private String strOpCode;
	private Hashtable<String,String> hashBodyTag;
	
	public SimpleRequester(Context ctx, SimpleRequesterHandler handler) {
		this.ctx = ctx;
		this.handler = handler;
	}
	
	public void setOpCode(String strOpCode) {
		this.strOpCode = strOpCode;
	}
	
	public void setBodyTag(Hashtable<String,String> hashBodyTag) {
		this.hashBodyTag = hashBodyTag;
	}
	
	public void doPost() {
		
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter sw = new StringWriter();
			xml.setOutput(sw);
			TokXML tokXML = TokXML.getInstance(ctx);
			tokXML.setXmlSerializer(xml);
			// The start and end command calls must bracket the header and body so the document is
			// well formed.
			tokXML.startCommandHB(xml);
			tokXML.makeHeaderXML(xml, strOpCode);
			if (hashBodyTag != null) {
				tokXML.makeBodyXML(xml, hashBodyTag);
			} else {
				xml.startTag("", "body");
				xml.endTag("", "body");
			}
			tokXML.endCommandHB(xml);
			Hashtable<String, String> param = new Hashtable<String, String>();
			param.put("command", sw.toString());
			
			HttpConnection hc = new HttpConnection(handler, ctx);

			hc.post("https://app.example/service/XmlController.jsp", null, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Receives either the raw response text with a SAX handler, or an error call.
	 */
	public interface OnResultListener {
		public void onResponse(String strResponse, DefaultHandler xmlHandler);
		public void onError();
	}
}
