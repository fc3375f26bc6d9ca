package com.torrivex.net.request;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Xml;

import com.torrivex.R;
import com.torrivex.activity.myBlog.CertifyView;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.SimpleRequester;
import com.torrivex.net.SimpleRequesterHandler;
import com.torrivex.net.SimpleRequesterParse;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.Handler00030035;
import com.torrivex.net.saxhandler.Handler00030102;
import com.torrivex.net.saxhandler.Handler00030133;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog_SMSAuth;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class ProtocolRequester {

	public interface ResponseListener {
		void response(int availType, XMLheader header, Object data);
	}

	interface OnParsedListener {
		void onParsed(DefaultHandler handler, int availType);
	}

	static class ParsingTask extends AsyncTask<String, Void, Integer>
	{
    	private DefaultHandler handler;
    	private OnParsedListener parsedListener;
    	public ParsingTask(DefaultHandler handler, OnParsedListener parsedListener)
        {
        	this.handler = handler;
        	this.parsedListener = parsedListener;
        }
    	
		// Result: 2 when parsed, 4 when parsing failed, 1 when no data was given
		@Override
		protected Integer doInBackground(String... arg) {
			if (arg.length > 0)
			{
				String data = arg[0];
				try {
					SAXParserFactory parserFactory = SAXParserFactory.newInstance();
					SAXParser parser = parserFactory.newSAXParser();
					ByteArrayInputStream input = new ByteArrayInputStream(data.getBytes());
					parser.parse(input, handler);
					return 2;
				} catch (Exception e) {
					return 4;
				}
			}
			else
				return 1;
		}
		
		@Override
        protected void onPostExecute(Integer result) {
			parsedListener.onParsed(handler, result);
        }
	}
	
	
	public static boolean request00030133(final Context context, final ResponseListener listener,
			RequestCode code, String userno, String tagno, String yyyymm, boolean orderflag) {
		boolean success = false;
		try
		{
			XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    serializer.setOutput(writer);
		    
		    TokXML xml = TokXML.getInstance(context);
		    xml.setXmlSerializer(serializer);
		    xml.startCommandHB(serializer);
		    xml.makeHeaderXML(serializer, code.getOpCode());
		    
		    Hashtable<String, String> body = new Hashtable<String, String>();
		    body.put("userno", userno);
		    body.put("tagno", tagno);
		    body.put("yyyymm", yyyymm);
		    body.put("orderflag", orderflag ? "2" : "1");
		    xml.makeBodyXML(serializer, body);
		    xml.endCommandHB(serializer);
		    
		    Hashtable<String, String> params = new Hashtable<String, String>();
			String command = writer.toString();
			params.put("command", command);

			
			// what 1: request failed, what 2: response received and to be parsed
			android.os.Handler mHandler = new android.os.Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					
					case 1:
						listener.response(msg.what, null, null);
						break;
					case 2:
						
						ParsingTask task = new ParsingTask(new Handler00030133(),
								new OnParsedListener() {
							@Override
							public void onParsed(DefaultHandler handler, int availType) {
								Handler00030133 handler00030133 = (Handler00030133)handler;
								listener.response(availType, handler00030133.getHeader(),
										new Object[] { handler00030133.getList(), handler00030133.getTotalcount(), handler00030133.getNextkey(),
										handler00030133.getStartDate(), handler00030133.getEndDate() });
							}
						});
						task.execute((String)msg.obj);
						break;
					}
				}
			};
			HttpConnection conn = new HttpConnection(mHandler, context, true);
			String url = "http://app.sample-service.example/app/XmlController.jsp";
			conn.post(url, null, params);
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}
	
	public static boolean request00030034(final Context context, final ResponseListener listener,
			RequestCode code, String userno, String date) {
		boolean success = false;
		try
		{
			XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    serializer.setOutput(writer);
		    
		    TokXML xml = TokXML.getInstance(context);
		    xml.setXmlSerializer(serializer);
		    xml.startCommandHB(serializer);
		    xml.makeHeaderXML(serializer, code.getOpCode());
		    
		    Hashtable<String, String> body = new Hashtable<String, String>();
		    body.put("userno", userno);
		    body.put("date", date);
		    body.put("type", code.getType());
		    xml.makeBodyXML(serializer, body);
		    xml.endCommandHB(serializer);
		    
		    Hashtable<String, String> params = new Hashtable<String, String>();
			String command = writer.toString();
			params.put("command", command);
			
			android.os.Handler mHandler = new android.os.Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					
					case 1:
						listener.response(msg.what, null, null);
						break;
					case 2:
						
						ParsingTask task = new ParsingTask(new SimpleResponseHandler(),
								new OnParsedListener() {
									@Override
									public void onParsed(DefaultHandler handler, int availType) {
										SimpleResponseHandler handler00030034 = (SimpleResponseHandler)handler;
										listener.response(availType, handler00030034.getHeader(), null);
									}
								});
						task.execute((String)msg.obj);
						break;
					}
				}
			};
			HttpConnection conn = new HttpConnection(mHandler);
			String url = "http://app.sample-service.example/app/XmlController.jsp";
			conn.post(url, null, params);
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}
	
	public static boolean request00030035(final Context context, final ResponseListener listener,
			RequestCode code, String userno, String regdate, boolean orderflag, String nextkey) {
		boolean success = false;
		try
		{
			XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    serializer.setOutput(writer);
		    
		    TokXML xml = TokXML.getInstance(context);
		    xml.setXmlSerializer(serializer);
		    xml.startCommandHB(serializer);
		    xml.makeHeaderXML(serializer, code.getOpCode());
		    
		    Hashtable<String, String> body = new Hashtable<String, String>();
		    body.put("userno", userno);
		    body.put("date", regdate);
		    body.put("orderflag", orderflag ? "2" : "1");
		    if (StringUtils.isNotEmpty(nextkey))
		    	body.put("nextkey", nextkey);
		    xml.makeBodyXML(serializer, body);
		    xml.endCommandHB(serializer);
		    
		    Hashtable<String, String> params = new Hashtable<String, String>();
			String command = writer.toString();
			params.put("command", command);
			
			android.os.Handler mHandler = new android.os.Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					
					case 1:
						listener.response(msg.what, null, null);
						break;
					case 2:
						
						ParsingTask task = new ParsingTask(new Handler00030035(context),
								new OnParsedListener() {
									@Override
									public void onParsed(DefaultHandler handler, int availType) {
										Handler00030035 handler00030035 = (Handler00030035)handler;
										listener.response(availType, handler00030035.getHeader(),
												new Object[] { handler00030035.getList(),
												handler00030035.getNextkey(), handler00030035.getTotalcount() });
									}
								});
						task.execute((String)msg.obj);
						break;
					}
				}
			};
			HttpConnection conn = new HttpConnection(mHandler);
			String url = "http://app.sample-service.example/app/XmlController.jsp";
			conn.post(url, null, params);
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}

	public static boolean request00030036(final Context context, final ResponseListener listener,
			RequestCode code, String userno) {
		boolean success = false;
		try
		{
			XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    serializer.setOutput(writer);
		    
		    TokXML xml = TokXML.getInstance(context);
		    xml.setXmlSerializer(serializer);
		    xml.startCommandHB(serializer);
		    xml.makeHeaderXML(serializer, code.getOpCode());
		    
		    Hashtable<String, String> body = new Hashtable<String, String>();
		    body.put("userno", userno);
		    xml.makeBodyXML(serializer, body);
		    xml.endCommandHB(serializer);
		    
		    Hashtable<String, String> params = new Hashtable<String, String>();
			String command = writer.toString();
			params.put("command", command);
			
			android.os.Handler mHandler = new android.os.Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					
					case 1:
						listener.response(msg.what, null, null);
						break;
					case 2:
						
						ParsingTask task = new ParsingTask(new SimpleResponseHandler(),
								new OnParsedListener() {
									@Override
									public void onParsed(DefaultHandler handler, int availType) {
										SimpleResponseHandler handler00030036 = (SimpleResponseHandler)handler;
										listener.response(availType, handler00030036.getHeader(), handler00030036.getElementValue("regdate"));
									}
								});
						task.execute((String)msg.obj);
						break;
					}
				}
			};
			HttpConnection conn = new HttpConnection(mHandler);
			String url = "http://app.sample-service.example/app/XmlController.jsp";
			conn.post(url, null, params);
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}

	public static boolean request00030037(final Context context, final ResponseListener listener,
			RequestCode code, String userno, String regdate) {
		boolean success = false;
		try
		{
			XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    serializer.setOutput(writer);
		    
		    TokXML xml = TokXML.getInstance(context);
		    xml.setXmlSerializer(serializer);
		    xml.startCommandHB(serializer);
		    xml.makeHeaderXML(serializer, code.getOpCode());
		    
		    Hashtable<String, String> body = new Hashtable<String, String>();
		    body.put("userno", userno);
		    body.put("date", regdate);
		    xml.makeBodyXML(serializer, body);
		    xml.endCommandHB(serializer);
		    
		    Hashtable<String, String> params = new Hashtable<String, String>();
			String command = writer.toString();
			params.put("command", command);
			
			android.os.Handler mHandler = new android.os.Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					
					case 1:
						listener.response(msg.what, null, null);
						break;
					case 2:
						
						ParsingTask task = new ParsingTask(new SimpleResponseHandler(),
								new OnParsedListener() {
									@Override
									public void onParsed(DefaultHandler handler, int availType) {
										SimpleResponseHandler handler00030036 = (SimpleResponseHandler)handler;
										listener.response(availType, handler00030036.getHeader(), handler00030036.getElementValue("newrepyn"));
									}
								});
						task.execute((String)msg.obj);
						break;
					}
				}
			};
			HttpConnection conn = new HttpConnection(mHandler);
			String url = "http://app.sample-service.example/app/XmlController.jsp";
			conn.post(url, null, params);
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}
	
	public static boolean request00030101(final Context context, final ResponseListener listener,
			String type, String searchword, String setflag) {
		boolean success = false;
		try
		{
			XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    serializer.setOutput(writer);
		    
		    TokXML xml = TokXML.getInstance(context);
		    xml.setXmlSerializer(serializer);
		    xml.startCommandHB(serializer);
		    xml.makeHeaderXML(serializer, "00030101");
		    
		    Hashtable<String, String> body = new Hashtable<String, String>();
		    if (StringUtils.isNotEmpty(type))
		    	body.put("type", type);
		    if (StringUtils.isNotEmpty(searchword))
		    	body.put("searchword", searchword);
		    if (StringUtils.isNotEmpty(setflag))
		    	body.put("setflag", setflag);
		    xml.makeBodyXML(serializer, body);
		    xml.endCommandHB(serializer);
		    
		    Hashtable<String, String> params = new Hashtable<String, String>();
			String command = writer.toString();
			params.put("command", command);
			
			android.os.Handler mHandler = new android.os.Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					
					case 1:
						listener.response(msg.what, null, null);
						break;
					case 2:
						
						ParsingTask task = new ParsingTask(new SimpleResponseHandler(),
								new OnParsedListener() {
									@Override
									public void onParsed(DefaultHandler handler, int availType) {
										SimpleResponseHandler handler00030101 = (SimpleResponseHandler)handler;
										listener.response(availType, handler00030101.getHeader(), null);
									}
								});
						task.execute((String)msg.obj);
						break;
					}
				}
			};
			HttpConnection conn = new HttpConnection(mHandler);
			String url = "http://app.sample-service.example/app/XmlController.jsp";
			conn.post(url, null, params);
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}	

	public static boolean request00030102(final Context context, final ResponseListener listener,
			String type, String nextkey) {
		boolean success = false;
		try
		{
			XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    serializer.setOutput(writer);
		    
		    TokXML xml = TokXML.getInstance(context);
		    xml.setXmlSerializer(serializer);
		    xml.startCommandHB(serializer);
		    xml.makeHeaderXML(serializer, "00030102");
		    
		    Hashtable<String, String> body = new Hashtable<String, String>();
		    if (StringUtils.isNotEmpty(type))
		    	body.put("type", type);
		    body.put("pageSize", "11");
		    if (StringUtils.isNotEmpty(nextkey))
		    	body.put("nextkey", nextkey);
		    xml.makeBodyXML(serializer, body);
		    xml.endCommandHB(serializer);
		    
		    Hashtable<String, String> params = new Hashtable<String, String>();
			String command = writer.toString();
			params.put("command", command);
			
			android.os.Handler mHandler = new android.os.Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					
					case 1:
						if (listener != null)
							listener.response(msg.what, null, null);
						break;
					case 2:
						
						ParsingTask task = new ParsingTask(new Handler00030102(context),
								new OnParsedListener() {
									@Override
									public void onParsed(DefaultHandler handler, int availType) {
										Handler00030102 handler00030102 = (Handler00030102)handler;
										if (listener != null)
											listener.response(availType, handler00030102.getHeader(),
													new Object[] { handler00030102.getList(), handler00030102.getNextKey() });
									}
								});
						task.execute((String)msg.obj);
						break;
					}
				}
			};
			HttpConnection conn = new HttpConnection(mHandler);
			String url = "http://app.sample-service.example/app/XmlController.jsp";
			conn.post(url, null, params);
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}

	public static boolean request00001108(Context context, final ResponseListener listener, RequestCode code, String tockno) {
		boolean success = false;
		try
		{
			XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    serializer.setOutput(writer);
		    
		    TokXML xml = TokXML.getInstance(context);
		    xml.setXmlSerializer(serializer);
		    xml.startCommandHB(serializer);
		    xml.makeHeaderXML(serializer, code.getOpCode());
		    
		    Hashtable<String, String> body = new Hashtable<String, String>();
		    body.put("tockno", tockno);
		    xml.makeBodyXML(serializer, body);
		    xml.endCommandHB(serializer);
		    
		    Hashtable<String, String> params = new Hashtable<String, String>();
			String command = writer.toString();
			params.put("command", command);
			
			android.os.Handler mHandler = new android.os.Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					
					case 1:
						listener.response(msg.what, null, null);
						break;
					case 2:
						
						ParsingTask task = new ParsingTask(new SimpleResponseHandler(),
								new OnParsedListener() {
									@Override
									public void onParsed(DefaultHandler handler, int availType) {
										SimpleResponseHandler handler01108 = (SimpleResponseHandler)handler;
										listener.response(availType, handler01108.getHeader(), handler01108.getElementValue("regdate"));
									}
								});
						task.execute((String)msg.obj);
						break;
					}
				}
			};
			HttpConnection conn = new HttpConnection(mHandler);
			String url = "http://app.sample-service.example/app/XmlController.jsp";
			conn.post(url, null, params);
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}
	
	public static boolean request00031021(final Context context, final ResponseListener listener,
			RequestCode code, String currentEmail, String newEmail) {
		boolean success = false;
		try
		{
			XmlSerializer serializer = Xml.newSerializer();
		    StringWriter writer = new StringWriter();
		    serializer.setOutput(writer);
		    
		    TokXML xml = TokXML.getInstance(context);
		    xml.setXmlSerializer(serializer);
		    xml.startCommandHB(serializer);
		    xml.makeHeaderXML(serializer, code.getOpCode());
		    
		    Hashtable<String, String> body = new Hashtable<String, String>();
		    body.put("currentemail", currentEmail);
		    body.put("newemail", newEmail);
		    xml.makeBodyXML(serializer, body);
		    xml.endCommandHB(serializer);
		    
		    Hashtable<String, String> params = new Hashtable<String, String>();
			String command = writer.toString();
			params.put("command", command);
			
			android.os.Handler mHandler = new android.os.Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					
					case 1:
						listener.response(msg.what, null, null);
						break;
					case 2:
						
						ParsingTask task = new ParsingTask(new SimpleResponseHandler(),
								new OnParsedListener() {
									@Override
									public void onParsed(DefaultHandler handler, int availType) {
										SimpleResponseHandler handler00031021 = (SimpleResponseHandler)handler;
										listener.response(availType, handler00031021.getHeader(), handler00031021.getElementValue("regdate"));
									}
								});
						task.execute((String)msg.obj);
						break;
					}
				}
			};
			HttpConnection conn = new HttpConnection(mHandler);
			String url = "http://app.sample-service.example/app/XmlController.jsp";
			conn.post(url, null, params);
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}

	public static boolean request00031009(final Context context, CertifyView column, String nationCode, String phone) {
		boolean success = false;
		try
		{
			Hashtable<String, String> body = new Hashtable<String, String>();
			body.put("authcountrycode", nationCode);
			body.put("authuserphonenum", phone);

			final CertifyView certifyView = column;
			
			ArrayList<String> refs = new ArrayList<String>();
			refs.add("result");
			refs.add("resultcode");
			refs.add("msg");
			refs.add("authnum");
			
			final SimpleRequesterParse parser = new SimpleRequesterParse(refs);
			SimpleRequester.OnResultListener resultListener = new SimpleRequester.OnResultListener() {
				@Override
				public void onResponse(String response, DefaultHandler handler) {
					SimpleRequesterParse parser = (SimpleRequesterParse)handler;
					Utility.ToastEx(context, parser.getElement("msg"));
					if (parser.getElement("result").equals("0000")) {
						certifyView.setFocusEditText(1);
						certifyView.setMode(1);
						certifyView.getRequestCertifyButton().setText(context.getString(R.string.certify_re_requestauth));
						String resultcode = parser.getElement("resultcode");
						if (resultcode.equals("828282")) {
							certifyView.getCertifyNumberEdit().setText("828282");
							certifyView.setSkip(true);
						} else {
							certifyView.setSkip(false);
						}
					}
				}
				@Override
				public void onError() {
				}
			};
			SimpleRequesterHandler requester = new SimpleRequesterHandler(parser, resultListener);
			
			SimpleRequester sr = new SimpleRequester(context, requester);
			sr.setOpCode("00031009");
			sr.setBodyTag(body);
			sr.doPost();
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}

	public static boolean request00031010(final Context context, CertifyView column, String nationCode,
			String inputPhoneNumber, String authNumber, CustomPopupDialog_SMSAuth.ISMSAuthEventListener l, String authType) {
		boolean success = false;
		try
		{
			if (column.getMode() != 1)
				return false;
			if (!nationCode.equalsIgnoreCase(column.getCountryNumberValue())) {
				Utility.ToastEx(context, context.getString(R.string.authentication_error_certify));
				return false;
			}
			if (!inputPhoneNumber.equalsIgnoreCase(column.getInputPhoneNumberOrHint())) {
				Utility.ToastEx(context, context.getString(R.string.authentication_error_certify));
				return false;
			}
			
			
			final CustomPopupDialog_SMSAuth.ISMSAuthEventListener smsauthListener = l;
			final CertifyView certifyView = column;
			
			Hashtable<String, String> body = new Hashtable<String, String>();
			body.put("authcountrycode", nationCode);
			body.put("authuserphonenum", inputPhoneNumber);
			if (certifyView.getSkip())
				body.put("authnum", "828282");
			else
				body.put("authnum", authNumber);
			if (StringUtils.isNotEmpty(authType))
				body.put("reqtype", authType);

			ArrayList<String> refs = new ArrayList<String>();
			refs.add("result");
			refs.add("msg");
			
			final SimpleRequesterParse parser = new SimpleRequesterParse(refs);
			SimpleRequester.OnResultListener resultListener = new SimpleRequester.OnResultListener() {
				@Override
				public void onResponse(String response, DefaultHandler handler) {
					SimpleRequesterParse parser = (SimpleRequesterParse)handler;
					Utility.ToastEx(context, parser.getElement("msg"));
					if (parser.getElement("result").equalsIgnoreCase("0000")) {
						certifyView.setMode(2);
					}
					if (smsauthListener != null)
						smsauthListener.onSMSAuth(parser);
				}
				@Override
				public void onError() {
				}
			};
			SimpleRequesterHandler requester = new SimpleRequesterHandler(parser, resultListener);
			
			SimpleRequester sr = new SimpleRequester(context, requester);
			sr.setOpCode("00031010");
			sr.setBodyTag(body);
			sr.doPost();
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}
	
	
}
