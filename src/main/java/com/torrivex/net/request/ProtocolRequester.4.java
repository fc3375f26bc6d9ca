package com.torrivex.net.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.OpenTalkListSaxHandler;
import com.torrivex.net.handle.PeopleListHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.Handler00001105;
import com.torrivex.net.saxhandler.Handler00030033;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.net.saxhandler.TagListHandler;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class ProtocolRequester {
	
	
	public interface ResponseListener{
		void response(int requestState,XMLheader header, Object object);
	}
	
	
	interface OnParsedListener{
		void onParsed(DefaultHandler handler,int requestState);
	}

	
	static class ParsingTask extends AsyncTask<String, Void, Integer>{
		
		private DefaultHandler handler;
		private OnParsedListener parsedListener;
		
		public ParsingTask(DefaultHandler handler,OnParsedListener parsedListener) {
			this.handler = handler;
			this.parsedListener = parsedListener;
		}


		// Result codes: 2 parsed, 4 parse failure, 1 no input
		@Override
		protected Integer doInBackground(String... params) {
			if(params.length > 0){
				String result = params[0];
				boolean runnable = true;
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					parser.parse(new ByteArrayInputStream(result.getBytes()), handler);
				} catch (Exception e) {
					runnable = false;
				}
				return runnable ? 2 : 4;
			}
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer requestState) {
			parsedListener.onParsed(handler, requestState);
		}
	}

	public static boolean request00001104(final Context context, final ResponseListener responseListener,RequestCode reCode,String tagname,String tagnum,String subtagnum,String sextype,String nextkey){
		boolean pushRequest = false;
		final String URL = "http://app.server.example/app/MLoverXmlController.jsp";
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			
			TokXML xmlHB = TokXML.getInstance(context);
			xmlHB.setXmlSerializer(xml);
			xmlHB.startCommandHB(xml);
			xmlHB.makeHeaderXML(xml, reCode.getOpCode());
			
			Hashtable<String,String> body = new Hashtable<String,String>();
			body.put("tagname", tagname);
			body.put("tagnum", StringUtils.isEmpty(tagnum) ? "" : tagnum);
			body.put("subtagnum", StringUtils.isNotEmpty(subtagnum) ? subtagnum : "");
			body.put("sextype", sextype);
			body.put("nextkey", StringUtils.isNotEmpty(nextkey) ? nextkey : "");

			xmlHB.makeBodyXML(xml, body);
			xmlHB.endCommandHB(xml);
			
			Hashtable<String,String> params = new Hashtable<String,String>();
			params.put("command", writer.toString());
			
			android.os.Handler handler = new android.os.Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {
					case 1:
						responseListener.response(msg.what, null, null);
						break;
						
					case 2:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {
								PeopleListHandler handler = (PeopleListHandler) saxHandler;
							
								Object[] object = new Object[3];
								object[0] = handler.getTagnum();
								object[1] = handler.getNextkey();
								object[2] = handler.getMessages();
								
								responseListener.response(requestState, handler.getHeader(),object);
							}
						};

						PeopleListHandler handler = new PeopleListHandler(context);
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						break;
						
					}
					
				}
				
				
			};
			
			HttpConnection conn = new HttpConnection(handler, context, true);
			conn.post(URL, null, params);
			
			
			pushRequest = true;
		} catch (Exception e) {}
		
		return pushRequest;
		
	}
	
	
	public static boolean request00001105(final Context context, final ResponseListener responseListener,RequestCode reCode,String tagname,String nextkey){
		boolean request = false;
		final String URL = "http://app.server.example/app/MLoverXmlController.jsp";
		try {
			
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			
			TokXML xmlHB = TokXML.getInstance(context);
			xmlHB.setXmlSerializer(xml);
			xmlHB.startCommandHB(xml);
			xmlHB.makeHeaderXML(xml, reCode.getOpCode());

			Hashtable<String,String> body = new Hashtable<String,String>();
			
			body.put("tagname", tagname);
			body.put("nextkey", nextkey);

			xmlHB.makeBodyXML(xml, body);

			xmlHB.endCommandHB(xml);
			
			Hashtable<String,String> params = new Hashtable<String,String>();
			params.put("command", writer.toString());
			
			
			android.os.Handler handler = new android.os.Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {
					case 2:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {
								
								Handler00001105 handler = (Handler00001105) saxHandler;
								Object[] params = new Object[3];
								params[0]  = tagname;
								params[1] = handler.getNextKey();
								params[2] = handler.getTagList();
								
								responseListener.response(requestState, handler.getHeader(), params);
							}

						};

						Handler00001105 handler = new Handler00001105();
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case 1:
						responseListener.response(msg.what, null, null);
						break;
					default:
						break;
					}
					
				}
				
				
			};
			
			HttpConnection conn = new HttpConnection(handler);
			conn.post(URL, null, params);
	
			request = true;
		} catch (Exception e) {}
		
		return request;
	}
	
	
	
	public static boolean request00001107(final Context context, final ResponseListener responseListener,RequestCode reCode){
		boolean request = false;
		final String URL = "http://app.server.example/app/MLoverXmlController.jsp";
		try {
			
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			
			TokXML xmlHB = TokXML.getInstance(context);
			xmlHB.setXmlSerializer(xml);
			xmlHB.startCommandHB(xml);
			xmlHB.makeHeaderXML(xml, reCode.getOpCode());

			Hashtable<String,String> body = new Hashtable<String,String>();

			
			
			xmlHB.makeBodyXML(xml, body);

			xmlHB.endCommandHB(xml);
			
			Hashtable<String,String> params = new Hashtable<String,String>();
			params.put("command", writer.toString());
			
			
			android.os.Handler handler = new android.os.Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {
					case 2:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {
								
								Handler00001105 handler = (Handler00001105) saxHandler;
								Object[] params = new Object[1];
								params[0] = handler.getTagList();
								
								
								responseListener.response(requestState, handler.getHeader(), params);
							}

						};

						Handler00001105 handler = new Handler00001105();
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case 1:
						responseListener.response(msg.what, null, null);
						break;
					default:
						break;
					}
					
				}
				
				
			};
			
			HttpConnection conn = new HttpConnection(handler);
			conn.post(URL, null, params);
	
			request = true;
		} catch (Exception e) {}
		
		return request;
	}
	

	
	public static boolean request00030031(final Context context, String type,final ResponseListener responseListener,RequestCode reCode){
		boolean request = false;
		final String URL = "http://app.server.example/app/MLoverXmlController.jsp";
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			
			TokXML xmlHB = TokXML.getInstance(context);
			xmlHB.setXmlSerializer(xml);
			xmlHB.startCommandHB(xml);
			xmlHB.makeHeaderXML(xml, reCode.getOpCode());

			Hashtable<String,String> body = new Hashtable<String,String>();
			
			if(StringUtils.isNotEmpty(type))
				body.put("type", type);

			xmlHB.makeBodyXML(xml, body);

			xmlHB.endCommandHB(xml);
			
			Hashtable<String,String> params = new Hashtable<String,String>();
			params.put("command", writer.toString());
			
			
			android.os.Handler handler = new android.os.Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {
					case 2:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {

								responseListener.response(requestState, ((SimpleResponseHandler)saxHandler).getHeader(), null);
							}

						};

						SimpleResponseHandler handler = new SimpleResponseHandler();
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case 1:
						responseListener.response(msg.what, null, null);
						break;
					default:
						break;
					}
					
				}
				
				
			};
			
			HttpConnection conn = new HttpConnection(handler);
			conn.post(URL, null, params);
	
			request = true;
		} catch (Exception e) {}
		
		return request;
	}

	
	public static boolean request00030032(final Context context, final ResponseListener responseListener,RequestCode reCode,String newfrienddate,String type){
		boolean request = false;
		final String URL = "http://app.server.example/app/MLoverXmlController.jsp";
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			
			TokXML xmlHB = TokXML.getInstance(context);
			xmlHB.setXmlSerializer(xml);
			xmlHB.startCommandHB(xml);
			xmlHB.makeHeaderXML(xml, reCode.getOpCode());

			Hashtable<String,String> body = new Hashtable<String,String>();
			
			if(StringUtils.isNotEmpty(newfrienddate))
				body.put("newfrienddate", newfrienddate);
			
			
			if(StringUtils.isNotEmpty(type))
				body.put("type", type);

			
			xmlHB.makeBodyXML(xml, body);

			xmlHB.endCommandHB(xml);
			
			Hashtable<String,String> params = new Hashtable<String,String>();
			params.put("command", writer.toString());
			
			
			android.os.Handler handler = new android.os.Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {
					case 2:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {

								SimpleResponseHandler handler = ((SimpleResponseHandler)saxHandler);
								Object[] valueList = new Object[9];
								valueList[0] = handler.getElementValue("updateyn");
								valueList[1] = handler.getElementValue("connectdate");
								valueList[2] = handler.getElementValue("unreaddate");
								valueList[3] = handler.getElementValue("newmyyourfriendcount");
								valueList[4] = handler.getElementValue("newyourfriendcount");
								valueList[5] = handler.getElementValue("newmyyourfrienddate");
								valueList[6] = handler.getElementValue("newyourfrienddate");
								valueList[7] = handler.getElementValue("heartupdateyn");
								valueList[8] = handler.getElementValue("alimiupdateyn");
								
								responseListener.response(requestState, handler.getHeader(), valueList);
							}

						};

						SimpleResponseHandler handler = new SimpleResponseHandler();
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case 1:
						responseListener.response(msg.what, null, null);
						break;
					default:
						break;
					}
					
				}
				
				
			};
			
			HttpConnection conn = new HttpConnection(handler);
			conn.post(URL, null, params);
	
			request = true;
		} catch (Exception e) {}
		
		return request;
	}
	
	

	
	public static boolean request00021027(final Context context, final ResponseListener responseListener,RequestCode reCode,String userno,String type){
		boolean request = false;
		final String URL = "http://app.server.example/app/MLoverXmlController.jsp";
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			
			TokXML xmlHB = TokXML.getInstance(context);
			xmlHB.setXmlSerializer(xml);
			xmlHB.startCommandHB(xml);
			xmlHB.makeHeaderXML(xml, reCode.getOpCode());

			Hashtable<String,String> body = new Hashtable<String,String>();
			body.put("userno", userno);
			body.put("type", type);
			
			xmlHB.makeBodyXML(xml, body);

			xmlHB.endCommandHB(xml);
			
			Hashtable<String,String> params = new Hashtable<String,String>();
			params.put("command", writer.toString());
			
			
			android.os.Handler handler = new android.os.Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {
					case 2:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {

								TagListHandler handler = ((TagListHandler)saxHandler);
								responseListener.response(requestState, handler.getHeader(), handler.getList());
							}

						};

						TagListHandler handler = new TagListHandler();
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case 1:
						responseListener.response(msg.what, null, null);
						break;
					default:
						break;
					}
					
				}
				
				
			};
			
			HttpConnection conn = new HttpConnection(handler, context, true);
			conn.post(URL, null, params);
	
			request = true;
		} catch (Exception e) {}
		
		return request;
	}

	
	public static boolean request00021028(final Context context, final ResponseListener responseListener,RequestCode reCode,String userno,String tagno,boolean orderflag,String publicflag, final String nextkey){
		boolean request = false;
		final String URL = "http://app.server.example/app/MLoverXmlController.jsp";
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			
			TokXML xmlHB = TokXML.getInstance(context);
			xmlHB.setXmlSerializer(xml);
			xmlHB.startCommandHB(xml);
			xmlHB.makeHeaderXML(xml, reCode.getOpCode());

			Hashtable<String,String> body = new Hashtable<String,String>();
			body.put("userno", userno);
			body.put("tagno", tagno);
			body.put("orderflag", orderflag ? "1" : "2");
			if(StringUtils.isNotEmpty(publicflag))
				body.put("publicflag", publicflag);
			if(nextkey != null && !"".equals(nextkey)){
				body.put("nextkey", nextkey);
			}
			
			xmlHB.makeBodyXML(xml, body);

			xmlHB.endCommandHB(xml);
			
			Hashtable<String,String> params = new Hashtable<String,String>();
			params.put("command", writer.toString());
			
			
			android.os.Handler handler = new android.os.Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {
					case 2:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {

								OpenTalkListSaxHandler handler = ((OpenTalkListSaxHandler)saxHandler);
								Object[] params = new Object[3];
								params[0] = handler.getMessages();
								params[1] = handler.getMytockcount();
								params[2] = nextkey;
								responseListener.response(requestState, handler.getLheader(), params);
							}

						};

						OpenTalkListSaxHandler handler = new OpenTalkListSaxHandler(context);
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case 1:
						responseListener.response(msg.what, null, null);
						break;
					default:
						break;
					}
					
				}
				
				
			};
			
			HttpConnection conn = new HttpConnection(handler, context);
			conn.post(URL, null, params);
	
			request = true;
		} catch (Exception e) {}
		
		return request;
	}
	
	
	
	
	
	public static boolean request00030016(final Context context, final ResponseListener responseListener,RequestCode reCode,boolean orderflag,String publicflag, final String nextkey){
		boolean request = false;
		final String URL = "http://app.server.example/app/MLoverXmlController.jsp";
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			
			TokXML xmlHB = TokXML.getInstance(context);
			xmlHB.setXmlSerializer(xml);
			xmlHB.startCommandHB(xml);
			xmlHB.makeHeaderXML(xml, reCode.getOpCode());

			Hashtable<String,String> body = new Hashtable<String,String>();
			
			body.put("nopage", "1");
			body.put("orderflag", orderflag ? "1" : "2");
			if(StringUtils.isNotEmpty(publicflag))
				body.put("publicflag", publicflag);
			if(nextkey != null && !"".equals(nextkey)){
				body.put("nextkey", nextkey);
			}
			
			xmlHB.makeBodyXML(xml, body);

			xmlHB.endCommandHB(xml);
			
			Hashtable<String,String> params = new Hashtable<String,String>();
			params.put("command", writer.toString());
			
			
			android.os.Handler handler = new android.os.Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {
					case 2:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {

								OpenTalkListSaxHandler handler = ((OpenTalkListSaxHandler)saxHandler);
								Object[] params = new Object[3];
								params[0] = handler.getMessages();
								params[1] = handler.getMytockcount();
								params[2] = nextkey;
								responseListener.response(requestState, handler.getLheader(), params);
							}

						};

						OpenTalkListSaxHandler handler = new OpenTalkListSaxHandler(context);
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case 1:
						responseListener.response(msg.what, null, null);
						break;
					default:
						break;
					}
					
				}
				
				
			};
			
			HttpConnection conn = new HttpConnection(handler, context);
			conn.post(URL, null, params);
	
			request = true;
		} catch (Exception e) {}
		
		return request;
	}
	
	

	
	public static boolean request00040002(final Context context, final ResponseListener responseListener,RequestCode reCode,String blogno,boolean orderflag,final String nextkey){
		boolean request = false;
		final String URL = "http://app.server.example/app/MLoverXmlController.jsp";
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			
			TokXML xmlHB = TokXML.getInstance(context);
			xmlHB.setXmlSerializer(xml);
			xmlHB.startCommandHB(xml);
			xmlHB.makeHeaderXML(xml, reCode.getOpCode());

			Hashtable<String,String> body = new Hashtable<String,String>();
			
			
			body.put("blogno", blogno);
			body.put("orderflag", orderflag ? "1" : "2");
			if(nextkey != null && !"".equals(nextkey)){
				body.put("nextkey", nextkey);
			}
			
			xmlHB.makeBodyXML(xml, body);

			xmlHB.endCommandHB(xml);
			
			Hashtable<String,String> params = new Hashtable<String,String>();
			params.put("command", writer.toString());
			
			
			android.os.Handler handler = new android.os.Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {
					case 2:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {

								OpenTalkListSaxHandler handler = ((OpenTalkListSaxHandler)saxHandler);
								Object[] params = new Object[3];
								params[0] = handler.getMessages();
								params[1] = handler.getMytockcount();
								params[2] = nextkey;
								responseListener.response(requestState, handler.getLheader(), params);
							}

						};

						OpenTalkListSaxHandler handler = new OpenTalkListSaxHandler(context);
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case 1:
						responseListener.response(msg.what, null, null);
						break;
					default:
						break;
					}
					
				}
				
				
			};
			
			HttpConnection conn = new HttpConnection(handler, context);
			conn.post(URL, null, params);
	
			request = true;
		} catch (Exception e) {}
		
		return request;
	}
	
	
	
	public static boolean request00030033(final Context context, final ResponseListener responseListener,RequestCode reCode,String userno,String startdate,String enddate,boolean firstyn, boolean orderflag){
		boolean request = false;
		final String URL = "http://app.server.example/app/MLoverXmlController.jsp";
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			
			TokXML xmlHB = TokXML.getInstance(context);
			xmlHB.setXmlSerializer(xml);
			xmlHB.startCommandHB(xml);
			xmlHB.makeHeaderXML(xml, reCode.getOpCode());

			Hashtable<String,String> body = new Hashtable<String,String>();
			
			body.put("userno", userno);
			body.put("startdate", startdate);
			body.put("enddate", enddate);
			body.put("firstyn", firstyn ? "Y" : "N");
			body.put("orderflag", orderflag ? "2" : "1");
			
			xmlHB.makeBodyXML(xml, body);

			xmlHB.endCommandHB(xml);
			
			Hashtable<String,String> params = new Hashtable<String,String>();
			params.put("command", writer.toString());
			
			
			android.os.Handler handler = new android.os.Handler(){
				
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {
					case 2:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {

								Handler00030033 handler = ((Handler00030033)saxHandler);
								Object[] params = new Object[4];
								params[0] = handler.getList();
								params[1] = handler.getTotalcount();
								params[2] = handler.getNextkey();
								params[3] = handler.getPrevKey();
								responseListener.response(requestState, handler.getHeader(), params);
							}

						};

						Handler00030033 handler = new Handler00030033();
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case 1:
						responseListener.response(msg.what, null, null);
						break;
					default:
						break;
					}
					
				}
				
				
			};
			
			HttpConnection conn = new HttpConnection(handler, context);
			conn.post(URL, null, params);
	
			request = true;
		} catch (Exception e) {}
		
		return request;
	}
	
	
	
	
	
}
