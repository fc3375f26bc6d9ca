/*
 * Base for request objects that talk to an XML chat server: a subclass fills itemsTable through
 * composeRequestData and putElements, then execute serializes a header and body with TokXML and
 * posts it through HttpConnection, whose reply messages arrive at handler. On success the reply is
 * SAX-parsed with this object as the content handler, a toast shows the header message when the
 * result is not a success, and executeHandleResult runs. A parse exception or DID_ERROR runs
 * executeHandleError instead. While parsing, characters and endElement share builder to collect
 * each element's text.
 */
package com.torrivex.net.pojo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.widget.Toast;

import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.TalkHandlerListener;
import com.torrivex.utility.Utility;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * @Brief	<pre>이 클래스는 톡톡서버와 통신하기위한 모든 pojo 베이스 클래스이다.</pre>
 *
 */
public abstract class PojoMain extends HeaderHandler{

	
	/**
	 * When true, a failed result header produces no toast; the result callback still runs.
	 */
	public boolean bNoToast = false;
	
	
	/**
	 * Cast to Activity when a failure toast is shown, so it must be an Activity unless bNoToast is
	 * set.
	 */
	Context context;
		
	TalkHandlerListener listener;
	
	String opcode;

	
	public TalkHandlerListener getListener() {
		return listener;
	}

	public void setListener(TalkHandlerListener listener) {
		this.listener = listener;
	}

	public String getOpcode() {
		return opcode;
	}

	public void setOpcode(String opcode) {
		this.opcode = opcode;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	public PojoMain(Context context, String opcode){
		this.context = context;
		this.opcode = opcode;				
	}
	public PojoMain(Context context, String opcode, TalkHandlerListener listener){
		this(context, opcode);
		this.listener = listener;		
	}
	
		
	/**
	 * Serialized as the request body by execute and read back by setOutHash.
	 */
	Hashtable<String, String> itemsTable = new Hashtable<String, String>();
	public Hashtable<String, String> getItems() {
		return itemsTable;	
	}
	public void setItems(Hashtable<String, String>itemsTable) {
		this.itemsTable = itemsTable;	
	}
			
	String[] elements;
	public String[] getElements() {
		return this.elements;
	}
	public void setElements(String[] elements) {
		this.elements = elements;
	}	
	
	protected abstract boolean composeRequestData();
	
	/**
	 * Copies each name in elements with its value from itemsTable; elements must be set, and every
	 * listed name needs a value because Hashtable rejects null values.
	 */
	public Hashtable<String, String> setOutHash(Hashtable<String, String> outVals)
	{
		if (outVals != null) {
			for (String element : getElements()) {
				if (element != null) outVals.put(element, getItems().get(element));
			}
		}
		return outVals;
	}
	
	public void putElements(String key, String value) {		
		// Hashtable rejects null keys and values, so such pairs are dropped instead of throwing.
		if (key == null || value == null) return;
		
		getItems().put(key, value);		
	}
	/**
	 * This function must be implemented in inherited class
	 */
	public abstract void executeHandleResult(Document doc);
	/**
	 * Default does nothing; subclasses override it to react to transport or parse failures.
	 */
	public void executeHandleError() {}
	
	/**
	 * 
	 * @Brief <pre>httpconnection의 응답메시지를 받아온다.</pre> 
	 * 
	 */
	private Handler handler = 
			new Handler(){			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// 2: 성공, 1: 오류
				switch (msg.what) {
				case HttpConnection.DID_SUCCEED:
					// 상태값에 따라 SAX 시작
					
					final String recvResult = (String) msg.obj;										
					
					try {
						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser sp = spf.newSAXParser();
						// Parses synchronously, so every endElement runs before the header check
						// below; getBytes uses the platform default charset.
						sp.parse(new ByteArrayInputStream(recvResult.getBytes()),PojoMain.this);
						
						//결과 값 토스트 처리
						if(!getLheader().isResultSuccess())
						{
							if(!bNoToast)
								Utility.ToastEx((Activity) context, getLheader().getMessage(), Toast.LENGTH_SHORT);
						}
						
						// Posting defers the callback to this handler's queue, so it runs after
						// handleMessage returns.
						post(new Runnable() {							
							public void run() {
								executeHandleResult(null);																		
							}
						});				
					} catch (Exception e) {
						e.printStackTrace();
						post(new Runnable() {
							public void run() {
								executeHandleError();
							}
						});
					}		
					break;
				case HttpConnection.DID_ERROR:
					post(new Runnable() {					
						public void run() {
							executeHandleError();
						}
					});																
					break;
				}								
			}			
	};
	/**
	 * Cleared at every element end, so text before a child is lost to the parent: for a x text, b
	 * y text, then the end of a, b gets "xy" and a gets "".
	 */
	private StringBuilder builder = new StringBuilder();
	private LinkedList<Object> saxReceived = new LinkedList<Object>();
	

	/**
	 * Returns true once the request is posted, not when a reply arrives; false if
	 * composeRequestData refuses or serialization or posting throws.
	 */
	public boolean execute() {
		if (composeRequestData() == false) {
			return false;
		}
		
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();					
			serializer.setOutput(writer);
			
			TokXML tokxml = TokXML.getInstance(context);
										
			tokxml.setXmlSerializer(serializer);						
			tokxml.startCommandHB(serializer);		
			tokxml.makeHeaderXML(serializer, opcode);						
			tokxml.makeBodyXML(serializer, getItems());						
			tokxml.endCommandHB(serializer);
			
			Hashtable<String, String> params = new Hashtable<String, String>();
            // The whole XML document travels as the single form field "command".
            params.put("command", writer.toString());
            
            HttpConnection httpConnection =
                    new HttpConnection(handler, context, true);
            httpConnection.post("https://app.chatservice.example/chat/MLoverXmlController.jsp", null, params);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}		
		return true;		
	}
	
		
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		//Reflection 처리 
		if(saxReceived != null && saxReceived.size() > 0)
		{			
			for(Object row: saxReceived)
			{
				try {
					Field[] fields = row.getClass().getDeclaredFields();
					for(Field field : fields)
					{
						// Tag names match field names ignoring case, but the setter lookup is
						// case-sensitive: "set" plus the exact field name taking one String.
						if(localName.equalsIgnoreCase(field.getName()))
						{  
							
							Method m = row.getClass().getDeclaredMethod("set" + field.getName(), new Class<?>[]{String.class});					
							// Reflection failures are swallowed, so a missing setter leaves that
							// field unset.
							m.invoke(row, getBuilder().toString().trim());		
							break;
						}						
					}
				} catch (Exception e) {
				}				
			}
		}

		// The superclass sees the element end before builder is read and cleared below.
		super.endElement(uri, localName, qName);
		final String value = builder.toString().trim();
		
		
		//session저장 처리 
		if(localName.equalsIgnoreCase("no"))
		{
			SharedPreferences m_pref = context.getSharedPreferences("com.torrivex.hithere",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = m_pref.edit();
			editor.putString("settings.userno", value);
			// commit writes synchronously on the calling thread, which here is the handler's
			// thread.
			editor.commit();
		}			
			
		builder.setLength(0);
	}
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		super.characters(ch, start, length);
		// A parser may split one text node across several calls, so text is appended until the
		// element ends.
		builder.append(ch, start, length);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
				
		super.startElement(uri, localName, qName, attributes);
				
		if(localName.equalsIgnoreCase("body"))
		{
		}
		else if(saxReceived != null && saxReceived.size() > 0)
		{			
			for(Object row: saxReceived)
			{
				if(localName.equalsIgnoreCase(row.getClass().getName()))
				{  					
				}
			}
		}
		
		
		super.startElement(uri, localName, qName, attributes);

	}
}
