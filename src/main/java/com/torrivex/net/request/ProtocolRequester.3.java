package com.torrivex.net.request;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HandlerTokView;
import com.torrivex.net.handle.MyBlogSettingSaxHandler;
import com.torrivex.net.handle.ProfileHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.Handler00080001;
import com.torrivex.net.saxhandler.Handler00080011;
import com.torrivex.net.saxhandler.Handler00080015;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class ProtocolRequester {

	static class ParsingTask extends AsyncTask<String, Void, Integer> {
		private DefaultHandler handler;
		private OnParsedListener parsedListener;

		public ParsingTask(DefaultHandler handler, OnParsedListener parsedListener) {
			this.handler = handler;
			this.parsedListener = parsedListener;
		}
		
		// 2 = parsed, 4 = parsing failed, 1 = no input
		@Override
		protected Integer doInBackground(String... params) {
			int resultCode = 2;
			
			if (params.length > 0) {
				String xml = params[0];
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					try {
						factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
						factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception ignored) {
					}
					factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), handler);
				} catch (Exception e) {
					resultCode = 4;
				}
			} else {
				resultCode = 1;
			}
			return resultCode;
		}
		
		protected void onPostExecute(Integer resultCode) {
			parsedListener.onParsed(handler, resultCode);
		}
	}
	
	interface OnParsedListener {
		public void onParsed(DefaultHandler handler, int resultCode);
	}
	
	public interface ResponseListener {
		public void response(int resultCode, XMLheader header, Object data);
	}
	
	public static boolean request00080009(final Context context, final ResponseListener listener, RequestCode code, String email) {
		boolean retVal = true;
		try {
	    	XmlSerializer serializer = Xml.newSerializer();
	    	StringWriter buffer = new StringWriter();
	    	serializer.setOutput(buffer);
	    	TokXML xml = TokXML.getInstance(context);
	    	xml.setXmlSerializer(serializer);
	    	xml.startCommandHB(serializer);
	    	xml.makeHeaderXML(serializer, code.getOpCode());
	    	Hashtable<String, String> paramsTable = new Hashtable<String, String>();
	    	paramsTable.put("sextype", email);
	    	xml.makeBodyXML(serializer, paramsTable);
	    	xml.endCommandHB(serializer);
	    	Hashtable<String, String> params = new Hashtable<String, String>();
	    	params.put("command", buffer.toString());
	    	
	    	// 2: response received, 1: connection failed
	    	Handler connHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2 : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									SimpleResponseHandler subHandler = (SimpleResponseHandler)handler;
									listener.response(resultCode, subHandler.getHeader(), null);
								}
							};
							ParsingTask task = new ParsingTask(new SimpleResponseHandler(), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case 1 : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("http://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00080010(final Context context, final ResponseListener listener, RequestCode code, String nickname, String checkYn) {
		boolean retVal = true;
		try {
	    	XmlSerializer serializer = Xml.newSerializer();
	    	StringWriter buffer = new StringWriter();
	    	serializer.setOutput(buffer);
	    	TokXML xml = TokXML.getInstance(context);
	    	xml.setXmlSerializer(serializer);
	    	xml.startCommandHB(serializer);
	    	xml.makeHeaderXML(serializer, code.getOpCode());
	    	Hashtable<String, String> paramsTable = new Hashtable<String, String>();
	    	paramsTable.put("reposx", nickname);
	    	paramsTable.put("reposy", checkYn);
	    	xml.makeBodyXML(serializer, paramsTable);
	    	xml.endCommandHB(serializer);
	    	Hashtable<String, String> params = new Hashtable<String, String>();
	    	params.put("command", buffer.toString());
	    	
	    	Handler connHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2 : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									SimpleResponseHandler subHandler = (SimpleResponseHandler)handler;
									listener.response(resultCode, subHandler.getHeader(), null);
								}
							};
							ParsingTask task = new ParsingTask(new SimpleResponseHandler(), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case 1 : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("http://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00080011(final Context context, final ResponseListener listener, RequestCode code, String idx, String registerType, String userNo) {
		boolean retVal = true;
		try {
	    	XmlSerializer serializer = Xml.newSerializer();
	    	StringWriter buffer = new StringWriter();
	    	serializer.setOutput(buffer);
	    	TokXML xml = TokXML.getInstance(context);
	    	xml.setXmlSerializer(serializer);
	    	xml.startCommandHB(serializer);
	    	xml.makeHeaderXML(serializer, code.getOpCode());
	    	Hashtable<String, String> paramsTable = new Hashtable<String, String>();
	    	paramsTable.put("sextype", idx);
	    	paramsTable.put("reposx", registerType);
	    	paramsTable.put("reposy", userNo);
	    	xml.makeBodyXML(serializer, paramsTable);
	    	xml.endCommandHB(serializer);
	    	Hashtable<String, String> params = new Hashtable<String, String>();
	    	params.put("command", buffer.toString());

	    	Handler connHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2 : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									Handler00080011 subHandler = (Handler00080011)handler;
									listener.response(resultCode, subHandler.getHeader(), new Object [] {
										subHandler.getMyhomeList(), subHandler.getHomex(), subHandler.getHomey()
									});
								}
							};
							ParsingTask task = new ParsingTask(new Handler00080011(context), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case 1 : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler);
	    	httpConn.post("http://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00080012(final Context context, final ResponseListener listener, RequestCode code, String idx) {
		boolean retVal = true;
		try {
	    	XmlSerializer serializer = Xml.newSerializer();
	    	StringWriter buffer = new StringWriter();
	    	serializer.setOutput(buffer);
	    	TokXML xml = TokXML.getInstance(context);
	    	xml.setXmlSerializer(serializer);
	    	xml.startCommandHB(serializer);
	    	xml.makeHeaderXML(serializer, code.getOpCode());
	    	Hashtable<String, String> paramsTable = new Hashtable<String, String>();
	    	paramsTable.put("idx", idx);
	    	xml.makeBodyXML(serializer, paramsTable);
	    	xml.endCommandHB(serializer);
	    	Hashtable<String, String> params = new Hashtable<String, String>();
	    	params.put("command", buffer.toString());

	    	Handler connHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2 : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									SimpleResponseHandler subHandler = (SimpleResponseHandler)handler;
									listener.response(resultCode, subHandler.getHeader(), null);
								}
							};
							ParsingTask task = new ParsingTask(new SimpleResponseHandler(), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case 1 : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("http://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}

	public static boolean request00080013(final Context context, final ResponseListener listener, RequestCode rCode, String countryNo, String countryNationGubun) {
		boolean retVal = true;
		try {
	    	XmlSerializer serializer = Xml.newSerializer();
	    	StringWriter buffer = new StringWriter();
	    	serializer.setOutput(buffer);
	    	TokXML xml = TokXML.getInstance(context);
	    	xml.setXmlSerializer(serializer);
	    	xml.startCommandHB(serializer);
	    	xml.makeHeaderXML(serializer, rCode.getOpCode());
	    	Hashtable<String, String> paramsTable = new Hashtable<String, String>();
	    	paramsTable.put("pl", countryNo);
	    	paramsTable.put("locale", countryNationGubun);
	    	xml.makeBodyXML(serializer, paramsTable);
	    	xml.endCommandHB(serializer);
	    	Hashtable<String, String> params = new Hashtable<String, String>();
	    	params.put("command", buffer.toString());

	    	Handler connHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2 : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									SimpleResponseHandler subHandler = (SimpleResponseHandler)handler;
									listener.response(resultCode, subHandler.getHeader(), subHandler.getElementValue("plalias"));
								}
							};
							ParsingTask task = new ParsingTask(new SimpleResponseHandler(), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case 1 : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("http://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00080014(final Context context, final ResponseListener listener, RequestCode rCode, MoimInfo moimInfo, String newCount, String pageSize, String nextkey) {
		boolean retVal = true;
		try {
	    	XmlSerializer serializer = Xml.newSerializer();
	    	StringWriter buffer = new StringWriter();
	    	serializer.setOutput(buffer);
	    	TokXML xml = TokXML.getInstance(context);
	    	xml.setXmlSerializer(serializer);
	    	xml.startCommandHB(serializer);
	    	xml.makeHeaderXML(serializer, rCode.getOpCode());
	    	
	    	// first non-empty of pl1, pl2, otherwise pl3
	    	String plString = moimInfo.getPl1();
	    	String pl2 = moimInfo.getPl2();
	    	String pl3 = moimInfo.getPl3();
	    	if (StringUtils.isEmpty(plString)) {
	    		if (StringUtils.isEmpty(pl2)) {
	    			plString = pl3;
	    		} else {
	    			plString = pl2;
	    		}
	    	}
	    	
	    	Hashtable<String, String> paramsTable = new Hashtable<String, String>();
	    	paramsTable.put("locale", moimInfo.getLocale());
	    	paramsTable.put("pl1", plString);
	    	paramsTable.put("sextype", newCount);
			paramsTable.put("pageSize", pageSize);
			paramsTable.put("nextkey", nextkey);
	    	paramsTable.put("plalias", moimInfo.getPlalias());
	    	xml.makeBodyXML(serializer, paramsTable);
	    	xml.endCommandHB(serializer);
	    	Hashtable<String, String> params = new Hashtable<String, String>();
	    	params.put("command", buffer.toString());

	    	Handler connHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2 : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									Handler00080001 subHandler = (Handler00080001)handler;
									listener.response(resultCode, subHandler.getHeader(), new Object [] {subHandler.getMoimList(), subHandler.getNextkey()});
								}
							};
							ParsingTask task = new ParsingTask(new Handler00080001(context), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case 1 : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("http://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00080015(final Context context, final ResponseListener listener, RequestCode code, final int action) {
		boolean retVal = true;
		try {
	    	XmlSerializer serializer = Xml.newSerializer();
	    	StringWriter buffer = new StringWriter();
	    	serializer.setOutput(buffer);
	    	TokXML xml = TokXML.getInstance(context);
	    	xml.setXmlSerializer(serializer);
	    	xml.startCommandHB(serializer);
	    	xml.makeHeaderXML(serializer, code.getOpCode());
	    	Hashtable<String, String> paramsTable = new Hashtable<String, String>();
	    	xml.makeBodyXML(serializer, paramsTable);
	    	xml.endCommandHB(serializer);
	    	Hashtable<String, String> params = new Hashtable<String, String>();
	    	params.put("command", buffer.toString());

	    	Handler connHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2 : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									Handler00080015 subHandler = (Handler00080015)handler;
									listener.response(resultCode, subHandler.getHeader(), new Object [] {
										subHandler.getX(), subHandler.getY(), action
									});
								}
							};
							ParsingTask task = new ParsingTask(new Handler00080015(context), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case 1 : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("http://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00001036(final Context context, final ResponseListener listener, RequestCode rCode, final String nopage, String contextKey, String viewCountUpdate, String homeUserNo) {
		boolean retVal = true;
		try {
	    	XmlSerializer serializer = Xml.newSerializer();
	    	StringWriter buffer = new StringWriter();
	    	serializer.setOutput(buffer);
	    	TokXML xml = TokXML.getInstance(context);
	    	xml.setXmlSerializer(serializer);
	    	xml.startCommandHB(serializer);
	    	xml.makeHeaderXML(serializer, rCode.getOpCode());
	    	Hashtable<String, String> paramsTable = new Hashtable<String, String>();
	    	paramsTable.put("nopage", "0");
	    	paramsTable.put("contextkey", contextKey);
	    	paramsTable.put("viewcountupdate", viewCountUpdate);
	    	paramsTable.put("userno", homeUserNo);
	    	if (StringUtils.isNotEmpty(nopage)) {
	    		paramsTable.put("selfyn", nopage);
	    	}
	    	xml.makeBodyXML(serializer, paramsTable);
	    	xml.endCommandHB(serializer);
	    	Hashtable<String, String> params = new Hashtable<String, String>();
	    	params.put("command", buffer.toString());

	    	Handler connHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2 : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									HandlerTokView subHandler = (HandlerTokView)handler;
									listener.response(resultCode, subHandler.getLheader(), new Object [] {
										subHandler.getHead(), subHandler.getTagArr(), rCode.getType()
									});
								}
							};
							ParsingTask task = new ParsingTask(new HandlerTokView(context), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case 1 : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("http://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00001013(final Context context, final ResponseListener listener, RequestCode code, String userNo) {
		boolean retVal = true;
		try {
	    	XmlSerializer serializer = Xml.newSerializer();
	    	StringWriter buffer = new StringWriter();
	    	serializer.setOutput(buffer);
	    	TokXML xml = TokXML.getInstance(context);
	    	xml.setXmlSerializer(serializer);
	    	xml.startCommandHB(serializer);
	    	xml.makeHeaderXML(serializer, code.getOpCode());
	    	Hashtable<String, String> paramsTable = new Hashtable<String, String>();
	    	paramsTable.put("contextkey", userNo);
	    	xml.makeBodyXML(serializer, paramsTable);
	    	xml.endCommandHB(serializer);
	    	Hashtable<String, String> params = new Hashtable<String, String>();
	    	params.put("command", buffer.toString());

	    	Handler connHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2 : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									SimpleResponseHandler subHandler = (SimpleResponseHandler)handler;
									listener.response(resultCode, subHandler.getHeader(), null);
								}
							};
							ParsingTask task = new ParsingTask(new SimpleResponseHandler(), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case 1 : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
			httpConn.multipartPut("http://app.talk.example/svc/XmlController.jsp?multipart=Y", params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00032001(final Context context, final ResponseListener listener, RequestCode rCode) {
		boolean retVal = true;
		try {
	    	XmlSerializer serializer = Xml.newSerializer();
	    	StringWriter buffer = new StringWriter();
	    	serializer.setOutput(buffer);
	    	TokXML xml = TokXML.getInstance(context);
	    	xml.setXmlSerializer(serializer);
	    	xml.startCommandHB(serializer);
	    	xml.makeHeaderXML(serializer, rCode.getOpCode());
	    	Hashtable<String, String> paramsTable = new Hashtable<String, String>();
	    	xml.makeBodyXML(serializer, paramsTable);
	    	xml.endCommandHB(serializer);
	    	Hashtable<String, String> params = new Hashtable<String, String>();
	    	params.put("command", buffer.toString());

	    	Handler connHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2 : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									ProfileHandler subHandler = (ProfileHandler)handler;
									listener.response(resultCode, subHandler.getHeader(), new Object [] {
											subHandler.getProfile(), subHandler.getPersonalData(), rCode
									});
								}
							};
							ParsingTask task = new ParsingTask(new ProfileHandler(context), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case 1 : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("http://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00033001(final Context context, final ResponseListener listener, RequestCode rCode) {
		boolean retVal = true;
		try {
	    	XmlSerializer serializer = Xml.newSerializer();
	    	StringWriter buffer = new StringWriter();
	    	serializer.setOutput(buffer);
	    	TokXML xml = TokXML.getInstance(context);
	    	xml.setXmlSerializer(serializer);
	    	xml.startCommandHB(serializer);
	    	xml.makeHeaderXML(serializer, rCode.getOpCode());
	    	Hashtable<String, String> paramsTable = new Hashtable<String, String>();
	    	xml.makeBodyXML(serializer, paramsTable);
	    	xml.endCommandHB(serializer);
	    	Hashtable<String, String> params = new Hashtable<String, String>();
	    	params.put("command", buffer.toString());

	    	Handler connHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2 : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									MyBlogSettingSaxHandler subHandler = (MyBlogSettingSaxHandler)handler;
									String newfriendcount = "";
									String newfriendtype = "";
									try {
										newfriendcount = subHandler.getProfile().getNewfriendcount();
										newfriendtype = subHandler.getProfile().getNewfriendtype();
									} catch (Exception e) {
										// profile may be missing; keep empty values
									}
									listener.response(resultCode, subHandler.getHeader(), new Object [] {
											subHandler.getProfile(), subHandler.getMyBlogSettingData(), rCode, newfriendcount, newfriendtype
									});
								}
							};
							ParsingTask task = new ParsingTask(new MyBlogSettingSaxHandler(context), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case 1 : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("http://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
}
