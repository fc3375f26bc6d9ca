/*
 * Receives HttpConnection results on the Handler's thread. On DID_SUCCEED it SAX-parses the
 * response string with the supplied parse handler and passes the raw string and that handler to
 * onResponse. DID_ERROR or any parse failure calls onError instead.
 */
package com.torrivex.net;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SimpleRequesterHandler extends Handler {
	private SimpleRequester.OnResultListener onResultListener;
	/**
	 * The same parse object is reused for every response this handler receives.
	 */
	private SimpleRequesterParse parse;

	
	public SimpleRequesterHandler (SimpleRequesterParse parse, SimpleRequester.OnResultListener onResultListener) {
		this.parse = parse;
		this.onResultListener = onResultListener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		String strSource = "";
		switch (msg.what) {
		case HttpConnection.DID_ERROR:
			if( onResultListener != null ) onResultListener.onError();
			break;
		case HttpConnection.DID_SUCCEED:
			strSource = (String)msg.obj;
			try
			{
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				
				// getBytes uses the platform default charset, so the text is re-encoded before
				// parsing.
				ByteArrayInputStream stream = new ByteArrayInputStream(strSource.getBytes());
				parser.parse(stream, parse);
				
				if(onResultListener != null) onResultListener.onResponse(strSource, parse);
				
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
				if( onResultListener != null ) onResultListener.onError();
			}
			break;
		}
	}
}
