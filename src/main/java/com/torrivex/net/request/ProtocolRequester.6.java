package com.torrivex.net.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogProfileFriendUpHandler;
import com.torrivex.net.handle.HandlerTokCommantView;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.Handler00030040;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

/**
 * Builds XML request commands for the server. Each request method assembles one command,
 * posts it over HTTP, and hands the parsed reply back to a caller-supplied listener.
 */
public class ProtocolRequester {

    /**
     * <p>使用用户对象参数的请求</p>
     */
    public static boolean request00001106(Context context
            , final ResponseListener listener
            , RequestCode code, String userno, String tockno, String secretyn, String firstyn){

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(xmlSerializer);
            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, code.getOpCode());

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("userno", userno);
            params.put("tockno", tockno);
            params.put("secretyn", secretyn);
            params.put("firstyn", firstyn);
            tokXML.makeBodyXML(xmlSerializer, params);
            tokXML.endCommandHB(xmlSerializer);

            String command = writer.toString();
            Hashtable<String, String> postParameters = new Hashtable<String, String>();
            postParameters.put("command", command);

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: // 请求成功
                            ParsingTask task = new ParsingTask(new SimpleResponseHandler()
                                    , new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    SimpleResponseHandler responseHandler = (SimpleResponseHandler) handler;
                                    XMLheader xmLheader = responseHandler.getHeader();
                                    String lTokNo = responseHandler.getElementValue("result");
                                    listener.response(what, xmLheader, lTokNo);
                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case 1:
                            listener.response(msg.what, null, null);
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            connection.post("http://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * <p>Requests an update of the user's secretyn and firstyn flags.</p>
     */
    public static boolean request00030038(final Context context, final ResponseListener listener, RequestCode code
                , final String userNo
                , final String isMyBlogViewYn
                , final String isOtherBlogViewYn) {

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(xmlSerializer);
            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, code.getOpCode());

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("userno", userNo);
            params.put("secretyn", isMyBlogViewYn);
            params.put("firstyn", isOtherBlogViewYn);
            tokXML.makeBodyXML(xmlSerializer, params);
            tokXML.endCommandHB(xmlSerializer);

            String command = writer.toString();
            Hashtable<String, String> postParameters = new Hashtable<String, String>();
            postParameters.put("command", command);

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: // 请求成功
                            ParsingTask task = new ParsingTask(new SimpleResponseHandler(), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    SimpleResponseHandler responseHandler = (SimpleResponseHandler) handler;
                                    XMLheader xmLheader = responseHandler.getHeader();
                                    String result = responseHandler.getElementValue("result");
                                    listener.response(what, xmLheader, result);
                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case 1:
                            listener.response(msg.what, null, null);
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            connection.post("http://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean request00030039(Context context
            , final ResponseListener listener
            , RequestCode code, String userNo){

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(xmlSerializer);
            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, code.getOpCode());

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("userno", userNo);
            tokXML.makeBodyXML(xmlSerializer, params);
            tokXML.endCommandHB(xmlSerializer);

            String command = writer.toString();
            Hashtable<String, String> postParameters = new Hashtable<String, String>();
            postParameters.put("command", command);

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: // 请求成功
                            ParsingTask task = new ParsingTask(new SimpleResponseHandler(), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    SimpleResponseHandler responseHandler = (SimpleResponseHandler) handler;
                                    XMLheader xmLheader = responseHandler.getHeader();
                                    String mySecretyn = responseHandler.getElementValue("secretyn");
                                    listener.response(what, xmLheader, mySecretyn);
                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case 1:
                            listener.response(msg.what, null, null);
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            connection.post("http://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * <p>Requests today's visit, attention, post and scrap counts and updates the app badge.</p>
     */
    public static boolean request00030007(final Context context, final ResponseListener listener, RequestCode code){
        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(xmlSerializer);
            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, code.getOpCode());
            tokXML.makeBodyXML(xmlSerializer, new Hashtable<String, String>());
            tokXML.endCommandHB(xmlSerializer);

            String command = writer.toString();
            Hashtable<String, String> postParameters = new Hashtable<String, String>();
            postParameters.put("command", command);

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: // 请求成功
                            ParsingTask task = new ParsingTask(new SimpleResponseHandler(), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    SimpleResponseHandler responseHandler = (SimpleResponseHandler) handler;

                                    String todayVisitcountOrg = responseHandler.getElementValue("todayvisit");
                                    String attCountOrg = responseHandler.getElementValue("attcount");
                                    String postCountOrg = responseHandler.getElementValue("postcount");
                                    String scrapCountOrg = responseHandler.getElementValue("scrapcount");
                                    if (listener != null) {
                                        listener.response(what, responseHandler.getHeader()
                                                        , new Object[]{todayVisitcountOrg, attCountOrg, postCountOrg, scrapCountOrg});
                                    }

                                    int count = 0;
                                    try {
                                        int attCount = Integer.parseInt(attCountOrg);
                                        int postCount = Integer.parseInt(postCountOrg);
                                        count = attCount + postCount;
                                    } catch (Exception e) {
                                    }
                                    SharedPreferences pres = context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
                                    String alarmType = pres.getString("sharedpref_alarm_key", "1");
                                    if(StringUtils.equals(alarmType, "2")){
                                        ShortcutBadger.with(context).count(0);

                                    } else {
                                        ShortcutBadger.with(context).count(count);
                                    }
                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case 1:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            connection.post("http://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * <p>Requests one page of the user's list in the given order.</p>
     */
    public static boolean request00030040(final Context context
            , final ResponseListener listener
            , RequestCode code
            , String ownUserNo, boolean isBestOrder, final String nextkey){

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(xmlSerializer);
            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, code.getOpCode());

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("userno", ownUserNo);
            params.put("orderflag", isBestOrder ? "1" : "2");
            if (nextkey != null && !"".equals(nextkey)) {
                params.put("nextkey", nextkey);
            }
            tokXML.makeBodyXML(xmlSerializer, params);
            tokXML.endCommandHB(xmlSerializer);

            String command = writer.toString();
            Hashtable<String, String> postParameters = new Hashtable<String, String>();
            postParameters.put("command", command);

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: // 请求成功
                            ParsingTask task = new ParsingTask(new Handler00030040(), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    Handler00030040 responseHandler = (Handler00030040) handler;
                                    String nextKey = responseHandler.getNextkey();
                                    String totalCount = responseHandler.getTotalcount();
                                    if (listener != null) {
                                        listener.response(what, responseHandler.getHeader()
                                                            , new Object[]{responseHandler.getList(), nextKey, nextkey, totalCount});
                                    }
                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case 1:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context, true);
            connection.post("http://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * <p>59 카테고리의 테그정보 기준 검색을 요청한다.</p>
     */
    public static boolean request00030059(final Context context
            , final ResponseListener listener, RequestCode code
            , String ownUserNo, boolean isBestOrder, final String nextkey, String tagNo){

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(xmlSerializer);
            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, code.getOpCode());

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("userno", ownUserNo);
            params.put("tagno", tagNo);
            params.put("orderflag", isBestOrder ? "1" : "2");
            if (nextkey != null && !"".equals(nextkey)) {
                params.put("nextkey", nextkey);
            }
            tokXML.makeBodyXML(xmlSerializer, params);
            tokXML.endCommandHB(xmlSerializer);

            String command = writer.toString();
            Hashtable<String, String> postParameters = new Hashtable<String, String>();
            postParameters.put("command", command);

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: // 请求成功
                            ParsingTask task = new ParsingTask(new Handler00030040(), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    Handler00030040 responseHandler = (Handler00030040) handler;
                                    String nextKey = responseHandler.getNextkey();
                                    String totalCount = responseHandler.getTotalcount();
                                    if (listener != null) {
                                        listener.response(what, responseHandler.getHeader()
                                                , new Object[]{responseHandler.getList(), nextKey, nextkey, totalCount});
                                    }
                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case 1:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context, true);
            connection.post("http://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * <p>친구요청</p>
     */
    public static boolean request00030041(final Context context
            , final ResponseListener listener
            , RequestCode code, String friendNo){

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(xmlSerializer);
            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, code.getOpCode());

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("frienduserno", friendNo);
            tokXML.makeBodyXML(xmlSerializer, params);
            tokXML.endCommandHB(xmlSerializer);

            String command = writer.toString();
            Hashtable<String, String> postParameters = new Hashtable<String, String>();
            postParameters.put("command", command);

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: // 请求成功
                            ParsingTask task = new ParsingTask(new SimpleResponseHandler(), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    SimpleResponseHandler responseHandler = (SimpleResponseHandler) handler;
                                    if (listener != null) {
                                        listener.response(what, responseHandler.getHeader(), null);
                                    }

                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case 1:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            connection.post("http://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * <p>1039 덧글목록</p>
     */
    public static boolean request00001039(final Context context
            , final ResponseListener listener
            , RequestCode code, final String nopage, final String nextkey
                            , final String contextKey, final String userNo, String ripNo ){

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(xmlSerializer);
            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, code.getOpCode());

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("nopage", nopage);
            if(nextkey != null){
                params.put("nextkey", nextkey);
            }
            params.put("contextkey", contextKey);
            params.put("userno", userNo);
            params.put("ripno", ripNo);
            tokXML.makeBodyXML(xmlSerializer, params);
            tokXML.endCommandHB(xmlSerializer);

            String command = writer.toString();
            Hashtable<String, String> postParameters = new Hashtable<String, String>();
            postParameters.put("command", command);

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: // 请求成功
                            ParsingTask task = new ParsingTask(new HandlerTokCommantView(context), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    HandlerTokCommantView responseHandler = (HandlerTokCommantView) handler;
                                    if (listener != null) {
                                        listener.response(what, responseHandler.getLheader(), new Object[]{responseHandler.getMessagesArrayList(), responseHandler.getCount(), responseHandler.getNextkey()});
                                    }
                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case 1:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context, true);
            connection.post("http://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * <p>덧글등록</p>
     */
    public static boolean request00001109(final Context context
            , final ResponseListener listener, RequestCode code
            , final String contextKey, final String userNo){

        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(xmlSerializer);
            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, code.getOpCode());

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("contextkey", contextKey);
            params.put("userno", userNo);

            tokXML.makeBodyXML(xmlSerializer, params);
            tokXML.endCommandHB(xmlSerializer);

            String command = writer.toString();

            Hashtable<String, String> postParameters = new Hashtable<String, String>();
            postParameters.put("command", command);

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: // 请求成功
                            ParsingTask task = new ParsingTask(new HandlerTokCommantView(context), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    HandlerTokCommantView responseHandler = (HandlerTokCommantView) handler;
                                    if (listener != null) {
                                        listener.response(what, responseHandler.getLheader(), null);
                                    }

                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case 1:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            connection.post("http://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * <p>신규알림피드</p>
     */
    public static boolean request00030001(final Context context
            , final ResponseListener listener, RequestCode code
            , final String nopage, final String nextKey){


        try {
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(xmlSerializer);
            tokXML.startCommandHB(xmlSerializer);
            tokXML.makeHeaderXML(xmlSerializer, code.getOpCode());

            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("nopage", nopage);
            if(nextKey != null) {
                params.put("nextkey", nextKey);
            }
            tokXML.makeBodyXML(xmlSerializer, params);
            tokXML.endCommandHB(xmlSerializer);

            String command = writer.toString();
            Hashtable<String, String> postParameters = new Hashtable<String, String>();
            postParameters.put("command", command);

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: // 请求成功
                            ParsingTask task = new ParsingTask(new BlogProfileFriendUpHandler(context), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    BlogProfileFriendUpHandler responseHandler = (BlogProfileFriendUpHandler) handler;
                                    if(listener != null) {
                                        listener.response(what, responseHandler.getLheader(), new Object[]{responseHandler.getBlogData().getArrayList(), responseHandler.getConnectdate()});
                                    }
                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case 1:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };
            HttpConnection connection = new HttpConnection(handler, context, true);
            connection.post("http://app.sample-chat.example/app/XmlController.jsp", null, postParameters);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * <p>Implement this interface to be invoked on response.</p>
     */
    public static interface ResponseListener{
        public void response(int what, XMLheader header, Object obj);
    }

    /**
     * <p>Implement this interface to be noticed when one is parsed.</p>
     */
    static interface OnParsedListener{
        public void onParsed(DefaultHandler handler, int what);
    }

    /**
     * <p>Background task to perform parsing.</p>
     */
    static class ParsingTask extends AsyncTask<String, Void, Integer> {
        private DefaultHandler handler;
        private OnParsedListener parsedListener;

        public ParsingTask(DefaultHandler handler, OnParsedListener parsedListener){
            this.handler = handler;
            this.parsedListener = parsedListener;
        }

        @Override
        protected Integer doInBackground(String... strings) {
            int result = 1;
            if(strings.length > 0){
                String message = strings[0];
                try{
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser parser = factory.newSAXParser();
                    parser.parse(new ByteArrayInputStream(message.getBytes()), handler);
                    result = 2;
                } catch (Exception e){
                    result = 4;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            parsedListener.onParsed(handler, result);
        }
    }
}
