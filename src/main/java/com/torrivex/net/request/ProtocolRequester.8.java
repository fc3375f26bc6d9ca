package com.torrivex.net.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.IntroNotifyHandler;
import com.torrivex.net.handle.BlogProfileFriendUpHandler;
import com.torrivex.net.handle.HandlerTokCommantView;
import com.torrivex.net.pojo.BlogComment;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.Handler00034005;
import com.torrivex.net.saxhandler.Handler00035001;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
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
    //================================================================================
    static class ParsingTask extends AsyncTask<String, Void, Integer> {
        private DefaultHandler mHandler;
        private OnParsedListener mListener;

        public ParsingTask(DefaultHandler handler, OnParsedListener listener) {
            mHandler = handler;
            mListener = listener;
        }

        @Override
        protected Integer doInBackground(String... params) {
            int result = 1;
            if (params.length > 0) {
                String response = params[0];
                try {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser parser = factory.newSAXParser();
                    ByteArrayInputStream bais = new ByteArrayInputStream(response.getBytes());
                    parser.parse(bais, mHandler);
                    result = 2;
                } catch (Exception e) {
                    result = 4;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            mListener.onParsed(mHandler, result);
        }
    }

    //================================================================================
    interface OnParsedListener {
        void onParsed(DefaultHandler result, int status);
    }

    //================================================================================
    public interface ResponseListener {
        /**
         * @param status -  2: Success, 4: parse exception; other values are passed on from the connection
         */
        void response(int status, XMLheader lheader, Object obj);
    }

    //================================================================================


    /*
     * 00034007: sends the given number as "scrapno"
     */
    public static boolean request00034007(final Context context, final ResponseListener listener, RequestCode requestCode, String userNo) {
        try {
            XmlSerializer xmlser = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlser.setOutput(writer);

            TokXML token = TokXML.getInstance(context);
            token.setXmlSerializer(xmlser);
            token.startCommandHB(xmlser);
            token.makeHeaderXML(xmlser, requestCode.getOpCode());

            // body
            Hashtable<String, String> bodyInfo = new Hashtable<String, String>();
            bodyInfo.put("scrapno", userNo);
            token.makeBodyXML(xmlser, bodyInfo);

            token.endCommandHB(xmlser);

            Hashtable<String, String> item = new Hashtable<String, String>();
            item.put("command", writer.toString());

            Handler mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            final OnParsedListener parsedListener = new OnParsedListener() {

                                @Override
                                public void onParsed(DefaultHandler result, int status) {
                                    SimpleResponseHandler handler = (SimpleResponseHandler) result;
                                    listener.response(status, handler.getHeader(), null);
                                }
                            };
                            // Parsing 작업
                            new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);
                        }
                        break;

                        case 1: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler, context).post("http://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Requests the list for the given op code; "nextkey" is sent only when not empty.
     */
    public static boolean request00034005(final Context context, final ResponseListener listener, final RequestCode requestCode, final String pageNo) {
        try {
            XmlSerializer xmlser = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlser.setOutput(writer);

            TokXML token = TokXML.getInstance(context);
            token.setXmlSerializer(xmlser);
            token.startCommandHB(xmlser);
            token.makeHeaderXML(xmlser, requestCode.getOpCode());

            // body
            Hashtable<String, String> bodyInfo = new Hashtable<String, String>();
            if (StringUtils.isNotEmpty(pageNo)) {
                bodyInfo.put("nextkey", pageNo);
            }
            token.makeBodyXML(xmlser, bodyInfo);

            token.endCommandHB(xmlser);

            Hashtable<String, String> item = new Hashtable<String, String>();
            item.put("command", writer.toString());

            Handler mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            final OnParsedListener parsedListener = new OnParsedListener() {

                                @Override
                                public void onParsed(DefaultHandler result, int status) {
                                    Handler00034005 handler = (Handler00034005) result;
                                    listener.response(status, handler.getHeader(), handler.getList());
                                }
                            };
                            // Parsing 작업
                            new ParsingTask(new Handler00034005(context), parsedListener).execute((String) msg.obj);
                        }
                        break;

                        case 1: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler, context, true).post("http://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /*
     * 00034010: sends the keys of the given comments as "ripplearr" entries; always returns true
     */
    public static boolean request00034010(final Context context, final ResponseListener listener, final ArrayList<BlogComment> ripplelist) {
        try {
            XmlSerializer xmlser = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlser.setOutput(writer);

            TokXML token = TokXML.getInstance(context);
            token.setXmlSerializer(xmlser);
            token.startCommandHB(xmlser);
            token.makeHeaderXML(xmlser, "00034010");

            // 여기부터 바디
            xmlser.startTag("", "body");
            for (BlogComment comment : ripplelist) {
                xmlser.startTag("", "ripplearr");
                xmlser.startTag("", "contextkey").text(comment.getKey()).endTag("", "contextkey");
                xmlser.endTag("", "ripplearr");
            }
            xmlser.endTag("", "body");
            // 바디끝
            token.endCommandHB(xmlser);

            Hashtable<String, String> item = new Hashtable<String, String>();
            item.put("command", writer.toString());

            Handler mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            OnParsedListener parsedListener = new OnParsedListener() {

                                @Override
                                public void onParsed(DefaultHandler result, int status) {
                                    SimpleResponseHandler handler = (SimpleResponseHandler) result;
                                    listener.response(status, handler.getHeader(), null);
                                }
                            };
                            // Parsing 작업
                            new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);
                        }
                        break;

                        case 1: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler, context).post("http://app.service.example/app/XmlController.jsp", null, item);

        } catch (Exception e) {
        }
        return true;
    }

    /**
     * App설정정보조회
     */
    public static boolean requestConfigration(final Context context, final ResponseListener listener) {
        try {
            final String CMD = "00050009";
            XmlSerializer xmlser = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlser.setOutput(writer);

            TokXML token = TokXML.getInstance(context);
            token.setXmlSerializer(xmlser);
            token.startCommandHB(xmlser);
            token.makeHeaderXML(xmlser, CMD);

            // body
            Hashtable<String, String> bodyInfo = new Hashtable<String, String>();
            token.makeBodyXML(xmlser, bodyInfo);

            token.endCommandHB(xmlser);

            Hashtable<String, String> item = new Hashtable<String, String>();
            item.put("command", writer.toString());

            Handler mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            final OnParsedListener parsedListener = new OnParsedListener() {

                                @Override
                                public void onParsed(DefaultHandler result, int status) {
                                    IntroNotifyHandler handler = (IntroNotifyHandler) result;
                                    listener.response(status, handler.getXMLheader(), new Object[]{handler.getNotifyText(), handler.getImageUrl(), handler.getSize(), handler.getQuality()});
                                }
                            };
                            // Parsing 작업
                            new ParsingTask(new IntroNotifyHandler(), parsedListener).execute((String) msg.obj);
                        }
                        break;

                        case 1: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler, context).post("http://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Replies with the message list, the count and the next key.
     */
    public static boolean request00001121(final Context context, final ResponseListener listener, RequestCode requestCode, String nextKey) {
        try {
            XmlSerializer xmlser = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlser.setOutput(writer);

            TokXML token = TokXML.getInstance(context);
            token.setXmlSerializer(xmlser);
            token.startCommandHB(xmlser);
            token.makeHeaderXML(xmlser, requestCode.getOpCode());

            // body
            Hashtable<String, String> bodyInfo = new Hashtable<String, String>();

            if (nextKey != null)
                bodyInfo.put("nextkey", nextKey);

            token.makeBodyXML(xmlser, bodyInfo);

            token.endCommandHB(xmlser);

            Hashtable<String, String> item = new Hashtable<String, String>();
            item.put("command", writer.toString());

            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            final OnParsedListener parsedListener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler result, int status) {
                                    HandlerTokCommantView handler = (HandlerTokCommantView) result;
                                    if (listener != null) {
                                        listener.response(status, handler.getLheader(), new Object[]{handler.getMessagesArrayList(), handler.getCount(), handler.getNextkey()});
                                    }
                                }
                            };
                            // Parsing 작업
                            new ParsingTask(new HandlerTokCommantView(context), parsedListener).execute((String) msg.obj);
                        }
                        break;

                        case 1: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler, context, true).post("http://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    //================================================================================
    // blogno, and type only when given
    public static boolean request00040001(final Context context, final ResponseListener listener
            , final String blogno, final String type, RequestCode requestCode) {
        try {
            XmlSerializer xmlser = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlser.setOutput(writer);

            TokXML token = TokXML.getInstance(context);
            token.setXmlSerializer(xmlser);
            token.startCommandHB(xmlser);
            token.makeHeaderXML(xmlser, requestCode.getOpCode());

            // body
            Hashtable<String, String> bodyInfo = new Hashtable<String, String>();

            bodyInfo.put("blogno", blogno);
            if (type != null) {
                bodyInfo.put("type", type);
            }

            token.makeBodyXML(xmlser, bodyInfo);

            token.endCommandHB(xmlser);

            Hashtable<String, String> item = new Hashtable<String, String>();
            item.put("command", writer.toString());

            Handler mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            final OnParsedListener parsedListener = new OnParsedListener() {

                                @Override
                                public void onParsed(DefaultHandler result, int status) {
                                    BlogProfileFriendUpHandler handler = (BlogProfileFriendUpHandler) result;
                                    if (listener != null) {
                                        listener.response(status, handler.getLheader(), handler);
                                    }
                                }
                            };
                            // Parsing 작업
                            new ParsingTask(new BlogProfileFriendUpHandler(context), parsedListener).execute((String) msg.obj);
                        }
                        break;

                        case 1: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler).post("http://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /*
     * Sends "userno"; replies with the "status" and "msg" values.
     */
    public static boolean request00001122(final Context context, final ResponseListener listener, String program, RequestCode requestCode) {
        try {
            XmlSerializer xmlser = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlser.setOutput(writer);

            TokXML token = TokXML.getInstance(context);
            token.setXmlSerializer(xmlser);
            token.startCommandHB(xmlser);
            token.makeHeaderXML(xmlser, requestCode.getOpCode());

            // body
            Hashtable<String, String> bodyInfo = new Hashtable<String, String>();
            bodyInfo.put("userno", program);

            token.makeBodyXML(xmlser, bodyInfo);

            token.endCommandHB(xmlser);

            Hashtable<String, String> item = new Hashtable<String, String>();
            item.put("command", writer.toString());

            Handler mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            final OnParsedListener parsedListener = new OnParsedListener() {

                                @Override
                                public void onParsed(DefaultHandler result, int status) {
                                    SimpleResponseHandler handler = (SimpleResponseHandler) result;
                                    if (listener != null) {
                                        listener.response(status, handler.getHeader(), new Object[]{handler.getElementValue("status"), handler.getElementValue("msg")});
                                    }
                                }
                            };
                            // Parsing 작업
                            new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);
                        }
                        break;

                        case 1: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };


            new HttpConnection(mHandler).post("http://app.service.example/app/XmlController.jsp", null, item);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /*
     * Sends "contextkey" and "type"; replies with the report, scrap and block flags.
     */
    public static boolean request00030050(final Context context, final ResponseListener listener,
                                          String talkIndex, String type) {
        try {
            XmlSerializer xmlser = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlser.setOutput(writer);

            TokXML token = TokXML.getInstance(context);
            token.setXmlSerializer(xmlser);
            token.startCommandHB(xmlser);
            token.makeHeaderXML(xmlser, "00030050");

            // body
            Hashtable<String, String> bodyInfo = new Hashtable<String, String>();
            bodyInfo.put("contextkey", talkIndex);
            bodyInfo.put("type", type);

            token.makeBodyXML(xmlser, bodyInfo);

            token.endCommandHB(xmlser);

            Hashtable<String, String> item = new Hashtable<String, String>();
            item.put("command", writer.toString());

            Handler mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            final OnParsedListener parsedListener = new OnParsedListener() {

                                @Override
                                public void onParsed(DefaultHandler result, int status) {
                                    SimpleResponseHandler handler = (SimpleResponseHandler) result;
                                    if (listener != null) {
                                        listener.response(status, handler.getHeader(), new Object[]{handler.getElementValue("reportflag"), handler.getElementValue("scrapflag"), handler.getElementValue("blockflag")});
                                    }
                                }
                            };
                            // Parsing 작업
                            new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);
                        }
                        break;

                        case 1: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler).post("http://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Sends "talkindex" and "type".
     */
    public static boolean request00030051(final Context context, final ResponseListener listener
            , String talkindex, String type) {
        try {
            XmlSerializer xmlser = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlser.setOutput(writer);

            TokXML token = TokXML.getInstance(context);
            token.setXmlSerializer(xmlser);
            token.startCommandHB(xmlser);
            token.makeHeaderXML(xmlser, "00030051");

            // body
            Hashtable<String, String> bodyInfo = new Hashtable<String, String>();
            bodyInfo.put("talkindex", talkindex);
            bodyInfo.put("type", type);

            token.makeBodyXML(xmlser, bodyInfo);

            token.endCommandHB(xmlser);

            Hashtable<String, String> item = new Hashtable<String, String>();
            item.put("command", writer.toString());

            Handler mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            final OnParsedListener parsedListener = new OnParsedListener() {

                                @Override
                                public void onParsed(DefaultHandler result, int status) {
                                    SimpleResponseHandler handler = (SimpleResponseHandler) result;
                                    if (listener != null) {
                                        listener.response(status, handler.getHeader(), null);
                                    }
                                }
                            };
                            // Parsing 작업
                            new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);
                        }
                        break;

                        case 1: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler).post("http://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;

    }

  /*
   * Parses the reply on the calling thread; replies with the list, the next key and the hidden flag.
   * @param nextKey		sent only when not empty
   */
    public static boolean request00035001(final Context context, final ResponseListener listener,
                                          final String pageSize, final String type, final String nextKey) {
        try {
            XmlSerializer xmlser = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlser.setOutput(writer);

            TokXML token = TokXML.getInstance(context);
            token.setXmlSerializer(xmlser);
            token.startCommandHB(xmlser);
            token.makeHeaderXML(xmlser, "00035001");

            // body
            Hashtable<String, String> bodyInfo = new Hashtable<String, String>();
            bodyInfo.put("pageSize", pageSize);
            bodyInfo.put("type", type);
            if (StringUtils.isNotEmpty(nextKey)) {
                bodyInfo.put("nextkey", nextKey);
            }

            token.makeBodyXML(xmlser, bodyInfo);

            token.endCommandHB(xmlser);

            Hashtable<String, String> item = new Hashtable<String, String>();
            item.put("command", writer.toString());

            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            try {
                                String xml = (String) msg.obj;
                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser sp = spf.newSAXParser();

                                Handler00035001 handler = new Handler00035001(context);
                                sp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                listener.response(2, handler.getHeader(), new Object[]{handler.getList(), handler.getNextkey(), handler.getHiddenyn()});
                            } catch (Exception e) {
                                listener.response(4, null, null);
                            }
                        }
                        break;

                        case 1: {
                            listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler).post("http://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /*
     * Sends the given value as "type".
     */
    public static boolean request00035002(final Context context, final ResponseListener listener,
                                          final String talkindex) {
        try {
            XmlSerializer xmlser = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlser.setOutput(writer);

            TokXML token = TokXML.getInstance(context);
            token.setXmlSerializer(xmlser);
            token.startCommandHB(xmlser);
            token.makeHeaderXML(xmlser, "00035002");

            // body
            Hashtable<String, String> bodyInfo = new Hashtable<String, String>();
            bodyInfo.put("type", talkindex);

            token.makeBodyXML(xmlser, bodyInfo);

            token.endCommandHB(xmlser);

            Hashtable<String, String> item = new Hashtable<String, String>();
            item.put("command", writer.toString());

            Handler mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            final OnParsedListener parsedListener = new OnParsedListener() {

                                @Override
                                public void onParsed(DefaultHandler result, int status) {
                                    SimpleResponseHandler handler = (SimpleResponseHandler) result;
                                    if (listener != null) {
                                        listener.response(status, handler.getHeader(), null);
                                    }
                                }
                            };
                            // Parsing 작업
                            new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);
                        }
                        break;

                        case 1: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler, context, true).post("http://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
