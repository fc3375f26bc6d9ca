package com.torrivex.net.request;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.widget.EditText;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.infoLoginHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class ProtocolRequester {

	/**
	 * @param context
	 * @param listener
	 * @param type
	 * @param contextkey
	 * @param userno
	 * @return
	 */
	public static boolean request00035003(final Context context, final ResponseListener listener,
			String type, String contextkey, String userno) {

		try {
			// Header XML and Body XML create
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter stringWriter = new StringWriter();
			xmlSerializer.setOutput(stringWriter);

			TokXML xml = TokXML.getInstance(context);
			xml.setXmlSerializer(xmlSerializer);
			xml.startCommandHB(xmlSerializer);
			xml.makeHeaderXML(xmlSerializer, "00035003");
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			hashtable.put("type", type);
			hashtable.put("contextkey", contextkey);
			hashtable.put("userno", userno);
			xml.makeBodyXML(xmlSerializer, hashtable);
			xml.endCommandHB(xmlSerializer);
			Hashtable<String, String> paramHash = new Hashtable<String, String>();
			paramHash.put("command", stringWriter.toString());
			Handler responseHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 2: response body received, 1: connection error
					switch (msg.what) {
						case 2:
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int what) {
									SimpleResponseHandler reponseHandler = (SimpleResponseHandler) handler;
									if (listener != null) {
										listener.response(what, reponseHandler.getHeader(), null);
									}
								}
							};
							new ProtocolRequester.ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String)msg.obj);
							break;

						case 1:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}

				}
			};
			HttpConnection connection = new HttpConnection(responseHandler, context,true);
			String url = "http://app.service.example/api/MLoverXmlController.jsp";
			connection.post(url, null, paramHash);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * @param context
	 * @param listener
	 * @param type
	 * @return
	 */
	public static boolean request00035004(final Context context, final ResponseListener listener,
			String type) {

		try {
			// Header XML and Body XML create
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter stringWriter = new StringWriter();
			xmlSerializer.setOutput(stringWriter);
			TokXML xml = TokXML.getInstance(context);
			xml.setXmlSerializer(xmlSerializer);
			xml.startCommandHB(xmlSerializer);
			xml.makeHeaderXML(xmlSerializer, "00035004");
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			hashtable.put("type", type);
			xml.makeBodyXML(xmlSerializer, hashtable);
			xml.endCommandHB(xmlSerializer);
			Hashtable<String, String> paramHash = new Hashtable<String, String>();
			paramHash.put("command", stringWriter.toString());
			Handler responseHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {

						case 2:
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int what) {
									SimpleResponseHandler reponseHandler = (SimpleResponseHandler) handler;
									if (listener != null) {
										listener.response(what, reponseHandler.getHeader(), null);
									}
								}
							};
							new ProtocolRequester.ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String)msg.obj);
							break;

						case 1:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}
				}
			};
			HttpConnection connection = new HttpConnection(responseHandler, context,true);
			String url = "http://app.service.example/api/MLoverXmlController.jsp";
			connection.post(url, null, paramHash);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * @param context
	 * @param listener
	 * @param type
	 * @param hiddenyn
	 * @return
	 */
	public static boolean request00035005(final Context context, final ResponseListener listener,
			String type, String hiddenyn) {
		try {
			// Header XML and Body XML create
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter stringWriter = new StringWriter();
			xmlSerializer.setOutput(stringWriter);

			TokXML xml = TokXML.getInstance(context);
			xml.setXmlSerializer(xmlSerializer);
			xml.startCommandHB(xmlSerializer);
			xml.makeHeaderXML(xmlSerializer, "00035005");
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			hashtable.put("type", type);
			hashtable.put("hiddenyn", hiddenyn);
			xml.makeBodyXML(xmlSerializer, hashtable);
			xml.endCommandHB(xmlSerializer);
			Hashtable<String, String> paramHash = new Hashtable<String, String>();
			paramHash.put("command", stringWriter.toString());
			Handler responseHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {

						case 2:
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int what) {
									SimpleResponseHandler reponseHandler = (SimpleResponseHandler) handler;
									if (listener != null) {
										listener.response(what, reponseHandler.getHeader(), null);
									}
								}
							};
							new ProtocolRequester.ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String)msg.obj);
							break;

						case 1:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}
				}
			};
			HttpConnection connection = new HttpConnection(responseHandler);
			String url = "http://app.service.example/api/MLoverXmlController.jsp";
			connection.post(url, null, paramHash);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * @param context
	 * @param listener
	 * @param type
	 * @return
	 */
	public static boolean request00035006(final Context context, final ResponseListener listener,
			String type) {
		try {
			// Header XML and Body XML create
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter stringWriter = new StringWriter();
			xmlSerializer.setOutput(stringWriter);

			TokXML xml = TokXML.getInstance(context);
			xml.setXmlSerializer(xmlSerializer);
			xml.startCommandHB(xmlSerializer);
			xml.makeHeaderXML(xmlSerializer, "00035006");
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			hashtable.put("type", type);
			xml.makeBodyXML(xmlSerializer, hashtable);
			xml.endCommandHB(xmlSerializer);
			Hashtable<String, String> paramHash = new Hashtable<String, String>();
			paramHash.put("command", stringWriter.toString());
			Handler responseHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {

						case 2:
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int what) {
									SimpleResponseHandler reponseHandler = (SimpleResponseHandler) handler;
									if (listener != null) {
										listener.response(what, reponseHandler.getHeader(), null);
									}
								}
							};
							new ProtocolRequester.ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String)msg.obj);
							break;

						case 1:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}
				}
			};
			HttpConnection connection = new HttpConnection(responseHandler);
			String url = "http://app.service.example/api/MLoverXmlController.jsp";
			connection.post(url, null, paramHash);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * @param context
	 * @param listener
	 * @param type
	 * @param contextkey
	 * @param userno
	 * @return
	 */
	public static boolean request00035007(final Context context, final ResponseListener listener,
			String type, String contextkey, String userno) {
		try {
			// Header XML and Body XML create
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter stringWriter = new StringWriter();
			xmlSerializer.setOutput(stringWriter);

			TokXML xml = TokXML.getInstance(context);
			xml.setXmlSerializer(xmlSerializer);
			xml.startCommandHB(xmlSerializer);
			xml.makeHeaderXML(xmlSerializer, "00035007");
			Hashtable<String, String> htLogin = new Hashtable<String, String>();
			htLogin.put("type", type);
			htLogin.put("contextkey", contextkey);
			htLogin.put("userno", userno);
			xml.makeBodyXML(xmlSerializer, htLogin);
			xml.endCommandHB(xmlSerializer);
			Hashtable<String, String> paramHash = new Hashtable<String, String>();
			paramHash.put("command", stringWriter.toString());
			Handler responseHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {

						case 2:
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int what) {
									SimpleResponseHandler reponseHandler = (SimpleResponseHandler) handler;
									if (listener != null) {
										listener.response(what, reponseHandler.getHeader(), null);
									}
								}
							};
							new ProtocolRequester.ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String)msg.obj);
							break;

						case 1:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}
				}
			};
			HttpConnection connection = new HttpConnection(responseHandler);
			String url = "http://app.service.example/api/MLoverXmlController.jsp";
			connection.post(url, null, paramHash);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 *
	 * @param context
	 * @param listener
	 * @param talkindex
	 * @param userno
	 * @return
	 */
	public static boolean request00001030(final Context context, final ResponseListener listener,
			String talkindex, String userno) {

		try {
			// Header XML and Body XML create
			StringWriter stringWriter = new StringWriter();
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(stringWriter);
			TokXML xml = TokXML.getInstance(context);
			xml.setXmlSerializer(xmlSerializer);
			xml.startCommandHB(xmlSerializer);
			xml.makeHeaderXML(xmlSerializer, "00001030");
			Hashtable<String, String> hashtable = new Hashtable<String, String>();

			if (StringUtils.isNotEmpty(talkindex)) {
				hashtable.put("talkindex", talkindex);
			}
			if (StringUtils.isNotEmpty(userno)) {
				hashtable.put("userno", userno);
			}
			xml.makeBodyXML(xmlSerializer, hashtable);
			xml.endCommandHB(xmlSerializer);
			Hashtable<String, String> paramHash = new Hashtable<String, String>();
			paramHash.put("command", stringWriter.toString());
			Handler responseHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2:
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int what) {
									SimpleResponseHandler reponseHandler = (SimpleResponseHandler) handler;
									if (listener != null) {
										listener.response(what, reponseHandler.getHeader(), null);
									}
								}
							};
							new ProtocolRequester.ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String)msg.obj);
							break;

						case 1:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}
				}
			};
			HttpConnection connection = new HttpConnection(responseHandler);
			String url = "http://app.service.example/api/MLoverXmlController.jsp";
			connection.post(url, null, paramHash);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 *
	 * @param context
	 * @param listener
	 * @param talkindex
	 * @return
	 */
	public static boolean request00001031(final Context context, final ResponseListener listener, String talkindex) {

		try {
			// Header XML and Body XML create
			StringWriter stringWriter = new StringWriter();
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(stringWriter);
			TokXML xml = TokXML.getInstance(context);
			xml.setXmlSerializer(xmlSerializer);
			xml.startCommandHB(xmlSerializer);
			xml.makeHeaderXML(xmlSerializer, "00001031");
			Hashtable<String, String> hashtable = new Hashtable<String, String>();

			if (StringUtils.isNotEmpty(talkindex)) {
				hashtable.put("talkindex", talkindex);
			}

			xml.makeBodyXML(xmlSerializer, hashtable);
			xml.endCommandHB(xmlSerializer);
			Hashtable<String, String> paramHash = new Hashtable<String, String>();
			paramHash.put("command", stringWriter.toString());
			Handler responseHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2:
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int what) {
									SimpleResponseHandler reponseHandler = (SimpleResponseHandler) handler;
									if (listener != null) {
										listener.response(what, reponseHandler.getHeader(), null);
									}
								}
							};
							new ProtocolRequester.ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String)msg.obj);
							break;

						case 1:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}
				}
			};
			HttpConnection connection = new HttpConnection(responseHandler);
			String url = "http://app.service.example/api/MLoverXmlController.jsp";
			connection.post(url, null, paramHash);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * @param context
	 * @param userno
	 * @param email
	 * @param gourl
	 * @param listener
	 * @return
	 */
	public static boolean request00031016(final Context context,String userno,String email,String gourl,final ResponseListener listener) {
		try {
			// Header XML and Body XML create
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter stringWriter = new StringWriter();
			xmlSerializer.setOutput(stringWriter);
			TokXML xml = TokXML.getInstance(context);
			xml.setXmlSerializer(xmlSerializer);
			xml.startCommandHB(xmlSerializer);
			xml.setUserno(xml.getUserno());
			xml.makeHeaderXML(xmlSerializer, "00031016");
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			
			if (StringUtils.isNotEmpty(userno)) 
				hashtable.put("userno", userno);
			if (StringUtils.isNotEmpty(email)) 
				hashtable.put("email", email);
			if (StringUtils.isNotEmpty(gourl)) 
				hashtable.put("gourl", gourl);
			xml.makeBodyXML(xmlSerializer, hashtable);
			xml.endCommandHB(xmlSerializer);
			Hashtable<String, String> paramHash = new Hashtable<String, String>();
			paramHash.put("command", stringWriter.toString());
			Handler responseHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2:
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int what) {
									infoLoginHandler reponseHandler = (infoLoginHandler) handler;
									if (listener != null) {
										listener.response(what, reponseHandler.getXMLheader(), new Object[]{reponseHandler.getNotifyText(), reponseHandler.getImageUrl(), reponseHandler.getSize(), reponseHandler.getQuality()});
									}
								}
							};
							new ProtocolRequester.ParsingTask(new infoLoginHandler(), parsedListener).execute((String)msg.obj);
							break;

						case 1:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}

				}
			};
			HttpConnection connection = new HttpConnection(responseHandler, context,true);
			String url = "http://app.service.example/api/MLoverXmlController.jsp";
			connection.post(url, null, paramHash);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * @param context
	 * @param listener
	 * @return
	 */
	public static boolean request00031017(final Context context, final ResponseListener listener) {
		try {
			// Header XML and Body XML create
			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter stringWriter = new StringWriter();
			xmlSerializer.setOutput(stringWriter);

			TokXML xml = TokXML.getInstance(context);
			xml.setXmlSerializer(xmlSerializer);
			xml.startCommandHB(xmlSerializer);
			xml.makeHeaderXML(xmlSerializer, "00031017");
			Hashtable<String, String> hashtable = new Hashtable<String, String>();

			xml.makeBodyXML(xmlSerializer, hashtable);
			xml.endCommandHB(xmlSerializer);
			Hashtable<String, String> paramHash = new Hashtable<String, String>();
			paramHash.put("command", stringWriter.toString());
			Handler responseHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 2:
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int what) {
									infoLoginHandler reponseHandler = (infoLoginHandler) handler;
									msg.toString();
									if (listener != null) {
										listener.response(what, reponseHandler.getXMLheader(), new Object[]{reponseHandler.getNotifyText(), reponseHandler.getImageUrl(), reponseHandler.getSize(), reponseHandler.getQuality()});
									}
								}
							};
							new ProtocolRequester.ParsingTask(new infoLoginHandler(), parsedListener).execute((String)msg.obj);
							break;

						case 1:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}

				}
			};
			HttpConnection connection = new HttpConnection(responseHandler, context,true);
			String url = "http://app.service.example/api/MLoverXmlController.jsp";
			connection.post(url, null, paramHash);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 패스워드 변경 
	 * @param context
	 * @param et1
	 * @param et2
	 * @param et3
	 * @param userno
	 * @param listener
	 */
	public static void netCmdPushXMLChangePassword(final Context context, EditText et1, EditText et2, EditText et3, String userno, final ResponseListener listener) {
		final SharedPreferences pref = context.getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
		String Password_Old = et1.getText().toString();
		String Password_New = et2.getText().toString();
        if (Password_Old == null || "".equals(Password_Old)) {
            Utility.ToastEx((Activity) context, R.string.alert_myblog_setting_plzinputcurrentpasswd,
                    Toast.LENGTH_SHORT);
            et1.requestFocus();
            return;
        }
        if (Password_New == null || Password_New.length() < 4) {
            Utility.ToastEx((Activity) context,
                    R.string.alert_myblog_setting_plzinputnewpasswdoverfour, Toast.LENGTH_SHORT);
            et2.requestFocus();
            return;
        }

        try {
            // Header XML and Body XML create
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();
            xmlSerializer.setOutput(stringWriter);

            TokXML xml = TokXML.getInstance(context.getApplicationContext());
            xml.setXmlSerializer(xmlSerializer);
            xml.startCommandHB(xmlSerializer);
            xml.makeHeaderXML(xmlSerializer, "00033004");
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			Log.d("liveapps user id1 : ", pref.getString("settings.id", ""));
			Log.d("liveapps user id2 : ", userno);
			if(pref.getString("settings.id", "").equalsIgnoreCase("") || pref.getString("settings.id", "").isEmpty()){
				hashtable.put("id", userno);
			}else{
				hashtable.put("id", pref.getString("settings.id", ""));
			}
			hashtable.put("pass", Password_Old);
            hashtable.put("newpass",Password_New);
            xml.makeBodyXML(xmlSerializer, hashtable);
            xml.endCommandHB(xmlSerializer);
            Hashtable<String, String> paramHash = new Hashtable<String, String>();
            paramHash.put("command", stringWriter.toString());
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                    case 2:
                        OnParsedListener parsedListener = new OnParsedListener() {
                            @Override
                            public void onParsed(DefaultHandler handler, int what) {
								infoLoginHandler reponseHandler = (infoLoginHandler) handler;
								msg.toString();
								Log.d("liveapps msg : ", msg.toString());
								if (listener != null) {
									listener.response(what, reponseHandler.getXMLheader(), new Object[] { reponseHandler.getNotifyText(), reponseHandler.getImageUrl(), reponseHandler.getSize(), reponseHandler.getQuality() });
									Log.d("liveapps notify : ", reponseHandler.getNotifyText());
								}
                            }
                        };
                        new ProtocolRequester.ParsingTask(new infoLoginHandler(), parsedListener).execute((String) msg.obj);
                        break;

                    case 1:
                        if (listener != null) {
                            listener.response(msg.what, null, null);
                        }
                        break;
                    }

                }
            };
            HttpConnection connection = new HttpConnection(responseHandler, context,true);
            String url = "http://app.service.example/api/MLoverXmlController.jsp";
            connection.post(url, null, paramHash);
        } catch (Exception e)
        {
        	e.printStackTrace();
		}
	}
	
	
	public interface ResponseListener {
		public void response(int resultCode, XMLheader xmlHeader, Object list);
	}

	interface OnParsedListener {
		public void onParsed(DefaultHandler h, int result);
	}
	static class ParsingTask extends AsyncTask<String, Void, Integer> {
		private DefaultHandler handler;
		private OnParsedListener parsedListener;
		public ParsingTask(DefaultHandler handler, OnParsedListener parsedListener) {
			this.handler = handler;
			this.parsedListener = parsedListener;
		}
		@Override
		protected Integer doInBackground(String... s) {
			// 1: no data, 2: parsed, 4: parse failed
			int msg = 1;
			if (s.length > 0) {
				String data = s[0];
				try {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					SAXParser parser = factory.newSAXParser();
					parser.parse(new ByteArrayInputStream(data.getBytes()),handler);
					msg = 2;
				} catch (Exception e) {
					msg = 4;
				}
			}
			return msg;
		}
		@Override
		protected void onPostExecute(Integer result) {
			parsedListener.onParsed(handler, result);
		}
	}
}
