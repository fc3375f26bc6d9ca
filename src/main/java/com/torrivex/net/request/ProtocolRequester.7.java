package com.torrivex.net.request;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import com.torrivex.activity.openTalk.BookMarkData;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.PeopleListHandler;
import com.torrivex.net.handle.TagMoreViewHandler;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.Handler00001112;
import com.torrivex.net.saxhandler.HandlerNavigationList;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import javax.xml.parsers.SAXParser;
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

        @Override
        protected Integer doInBackground(String... params) {

            // 2: parsed, 4: parse failure, 1: no input
            Integer result;

            if ( params.length > 0 ) {
                String strXml = params[0];
                try {
                    SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                    SAXParser parser;

                    parser = parserFactory.newSAXParser();
                    parser.parse(new ByteArrayInputStream(strXml.getBytes()), handler);
                    result = 2;
                } catch (Exception e) {
                    result = 4;
                }
            } else {
                result = 1;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            parsedListener.onParsed(handler, integer);
        }
    }

    interface OnParsedListener {
        public void onParsed(DefaultHandler handler, int result);
    }

    public interface ResponseListener {
        public void response(int responseType, XMLheader header, Object result);
    }

    public static boolean request00001101(Context context, final ResponseListener listener, RequestCode code, String pageNoParam, String nextkeyParam, String tagType) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tok = TokXML.getInstance(context);
            tok.setXmlSerializer(serializer);
            tok.startCommandHB(serializer);
            tok.makeHeaderXML(serializer, code.getOpCode());

            Hashtable<String, String> tb = new Hashtable<String, String>();
            tb.put("nopage", pageNoParam);
            if (nextkeyParam != null) {
                tb.put("nextkey", nextkeyParam);
            }

            if (tagType != null) {
                tb.put("tagtype", tagType);
            }
            tok.makeBodyXML(serializer, tb);
            tok.endCommandHB(serializer);

            Hashtable<String, String> subData = new Hashtable<String, String>();
            subData.put("command", writer.toString());

            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            {
                                OnParsedListener parsedListener = new OnParsedListener() {
                                    @Override
                                    public void onParsed(DefaultHandler handler, int result) {
                                        TagMoreViewHandler tmvhandler = (TagMoreViewHandler)handler;
                                        if ( listener != null ) {
                                            listener.response(result, tmvhandler.getLheader(),
                                                    new Object[]{tmvhandler.getTagList()});
                                        }
                                    }
                                };

                                ParsingTask parsingTask = new ParsingTask(new TagMoreViewHandler(), parsedListener);
                                parsingTask.execute(new String[]{(String) msg.obj});
                            }
                            break;
                    }
                    if ( msg.what == 1 && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "http://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;



    }

    public static boolean request00050007(Context context, final ResponseListener listener, RequestCode code, String noticeno) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tok = TokXML.getInstance(context);
            tok.setXmlSerializer(serializer);
            tok.startCommandHB(serializer);
            tok.makeHeaderXML(serializer, code.getOpCode());

            Hashtable<String, String> tb = new Hashtable<String, String>();
            tb.put("noticeno", noticeno);

            tok.makeBodyXML(serializer, tb);
            tok.endCommandHB(serializer);

            Hashtable<String, String> subData = new Hashtable<String, String>();
            subData.put("command", writer.toString());

            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {

                            OnParsedListener parsedListener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int result) {
                                    HeaderHandler headerHandler = (HeaderHandler)handler;
                                    if ( listener != null ) {
                                        listener.response(result, headerHandler.getLheader(), null);
                                    }
                                }
                            };

                            ParsingTask parsingTask = new ParsingTask(new HeaderHandler(), parsedListener);
                            parsingTask.execute(new String[]{(String) msg.obj});

                        }
                    }
                    if ( msg.what == 1 && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "http://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean requestPeopleList(Context context, final ResponseListener listener, String opCode, String strRandKey, String strSortFlag, String strSexType, String strNextKey) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tok = TokXML.getInstance(context);
            tok.setXmlSerializer(serializer);
            tok.startCommandHB(serializer);
            tok.makeHeaderXML(serializer, opCode);

            Hashtable<String, String> tb = new Hashtable<String, String>();
            if ( StringUtils.isNotEmpty(strRandKey) )
                tb.put("randkey", strRandKey);

            if ( StringUtils.isNotEmpty(strSortFlag) )
                tb.put("sortflag", strSortFlag);

            if ( StringUtils.isNotEmpty(strSexType) )
                tb.put("sextype", strSexType);

            if ( StringUtils.isNotEmpty(strNextKey) )
                tb.put("nextkey", strNextKey);

            tok.makeBodyXML(serializer, tb);
            tok.endCommandHB(serializer);

            Hashtable<String, String> subData = new Hashtable<String, String>();
            subData.put("command", writer.toString());

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            OnParsedListener parsedListener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int result) {
                                    PeopleListHandler peoplehandler = (PeopleListHandler)handler;
                                    if ( listener != null ) {
                                        listener.response(result, peoplehandler.getHeader(), 
                                                          new Object[] {peoplehandler.getMessages(), peoplehandler.getStrRandKey()});
                                    }
                                }
                            };

                            ParsingTask parsingTask = new ParsingTask(new PeopleListHandler(context), parsedListener);
                            parsingTask.execute(new String[]{(String) msg.obj});
                        }
                    }
                    if ( msg.what == 1 && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };

            HttpConnection connection = new HttpConnection( handler, context,true);

            String strURL_default = "http://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean request00001110(Context context, final ResponseListener listener, RequestCode code) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tok = TokXML.getInstance(context);
            tok.setXmlSerializer(serializer);
            tok.startCommandHB(serializer);
            tok.makeHeaderXML(serializer, code.getOpCode());

            Hashtable<String, String> tb = new Hashtable<String, String>();
            tok.makeBodyXML(serializer, tb);
            tok.endCommandHB(serializer);

            Hashtable<String, String> subData = new Hashtable<String, String>();
            subData.put("command", writer.toString());

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {

                            OnParsedListener parsedListener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int result) {
                                    SimpleResponseHandler srHandler = (SimpleResponseHandler)handler;
                                    List<BookMarkData> taglist = new ArrayList<>();

                                    // ===========================
                                    // 태그 리스트 파싱
                                    // ===========================
                                    try
                                    {
                                        String[] tags = srHandler.getElementValue("tagtop").split("!");
                                        for (String tag : tags)
                                        {
                                            String[] data = tag.split(":");
                                            BookMarkData bookmarkData = new BookMarkData();
                                            bookmarkData.setTagName(data[0]);
                                            bookmarkData.setTagNum(data[1]);
                                            taglist.add(bookmarkData);
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if ( listener != null ) {
                                        listener.response(result, srHandler.getHeader(), taglist);
                                    }
                                }
                            };

                            ParsingTask parsingTask = new ParsingTask(new SimpleResponseHandler(), parsedListener);
                            parsingTask.execute(new String[]{(String) msg.obj});

                        }
                    }
                    if ( msg.what == 1 && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "http://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;

    }


    public static boolean requestNavigationList(Context context, final ResponseListener listener, RequestCode code, String strFriendUserno) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tok = TokXML.getInstance(context);
            tok.setXmlSerializer(serializer);
            tok.startCommandHB(serializer);
            tok.makeHeaderXML(serializer, code.getOpCode());

            Hashtable<String, String> tb = new Hashtable<String, String>();
            if ( StringUtils.isNotEmpty(strFriendUserno) )
                tb.put("frienduserno", strFriendUserno);

            if ( ! StringUtils.equals(code.getType(), "0") )
                tb.put("type", code.getType());


            tok.makeBodyXML(serializer, tb);
            tok.endCommandHB(serializer);

            Hashtable<String, String> subData = new Hashtable<String, String>();
            subData.put("command", writer.toString());

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            OnParsedListener parsedListener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int result) {
                                    HandlerNavigationList nvHandler = (HandlerNavigationList)handler;
                                    if ( listener != null ) {
                                        listener.response(result, nvHandler.getHeader(), new Object[] {nvHandler.getList(), nvHandler.getTotalcount()});
                                    }
                                }
                            };

                            ParsingTask parsingTask = new ParsingTask(new HandlerNavigationList(), parsedListener);
                            parsingTask.execute(new String[]{(String) msg.obj});
                        }
                    }
                    if ( msg.what == 1 && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            String strURL_default = "http://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean request00001112(Context context, final ResponseListener listener, RequestCode code, String strtagname, String strtagnum,
                                          String strsubtagnum, String strsextype, String strnextkey)
    {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tok = TokXML.getInstance(context);
            tok.setXmlSerializer(serializer);
            tok.startCommandHB(serializer);
            tok.makeHeaderXML(serializer, code.getOpCode());

            Hashtable<String, String> tb = new Hashtable<String, String>();
            tb.put("tagname", strtagname);
            if(StringUtils.isEmpty(strtagnum))
                strtagnum = "";
            tb.put("tagnum", strtagnum);

            if(StringUtils.isNotEmpty(strsubtagnum))
                tb.put("subtagnum",strsubtagnum);
            else
                tb.put("subtagnum","");

            tb.put("sextype", strsextype);

            if(StringUtils.isNotEmpty(strnextkey))
                tb.put("nextkey", strnextkey);
            else
                tb.put("nextkey","");

            tok.makeBodyXML(serializer, tb);
            tok.endCommandHB(serializer);

            Hashtable<String, String> subData = new Hashtable<String, String>();
            subData.put("command", writer.toString());


            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            listener.response(msg.what, null, null);
                            break;
                        case 2: {
                            OnParsedListener parsedListener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int result) {
                                    Handler00001112 tmHandler = (Handler00001112)handler;
                                    listener.response(result, tmHandler.getHeader(), new Object[] {tmHandler.getTagnum(), tmHandler.getNextkey(), tmHandler.getList()});
                                }
                            };

                            ParsingTask parsingTask = new ParsingTask(new Handler00001112(context), parsedListener);
                            parsingTask.execute(new String[]{(String) msg.obj});
                            break;
                        }
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context, true);
            String strURL_default = "http://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;

    }

    public static boolean request00001050(Context context, final ResponseListener listener, RequestCode code, String type) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tok = TokXML.getInstance(context);
            tok.setXmlSerializer(serializer);
            tok.startCommandHB(serializer);
            tok.makeHeaderXML(serializer, code.getOpCode());

            Hashtable<String, String> tb = new Hashtable<String, String>();
            tb.put("type", type);
            tok.makeBodyXML(serializer, tb);
            tok.endCommandHB(serializer);

            Hashtable<String, String> subData = new Hashtable<String, String>();
            subData.put("command", writer.toString());

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            listener.response(msg.what, null, null);
                            break;
                        case 2: {
                            OnParsedListener parsedListener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int result) {
                                    SimpleResponseHandler response = (SimpleResponseHandler) handler;
                                    listener.response(result, response.getHeader(), response.getElementValue("totalcount"));
                                }
                            };

                            ParsingTask parsingTask = new ParsingTask(new SimpleResponseHandler(), parsedListener);
                            parsingTask.execute(new String[]{(String) msg.obj});
                        }
                    }
                }
            };
            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "http://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean request00001115(Context context, final ResponseListener listener, RequestCode code, String fuserno) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tok = TokXML.getInstance(context);
            tok.setXmlSerializer(serializer);
            tok.startCommandHB(serializer);
            tok.makeHeaderXML(serializer, code.getOpCode());

            Hashtable<String, String> tb = new Hashtable<String, String>();
            tb.put("userno", fuserno);
            tok.makeBodyXML(serializer, tb);
            tok.endCommandHB(serializer);

            Hashtable<String, String> subData = new Hashtable<String, String>();
            subData.put("command", writer.toString());

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            listener.response(msg.what, null, null);
                            break;
                        case 2:
                        {
                            OnParsedListener parsedListener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int result) {
                                    SimpleResponseHandler response = (SimpleResponseHandler) handler;
                                    listener.response(result, response.getHeader(), null);
                                }
                            };

                            ParsingTask parsingTask = new ParsingTask(new SimpleResponseHandler(), parsedListener);
                            parsingTask.execute(new String[] {(String)msg.obj});
                        }
                    }
                }
            };
            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "http://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean request00001113(Context context, final ResponseListener listener, RequestCode code, ArrayList<OpenTalkListData> tokcount) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tok = TokXML.getInstance(context);
            tok.setXmlSerializer(serializer);
            tok.startCommandHB(serializer);
            tok.makeHeaderXML(serializer, code.getOpCode());

            serializer.startTag("", "body");
            {
                // ============================
                // 항목마다 contextkey를 담는다.
                // ============================
                for (OpenTalkListData data : tokcount)
                {
                    serializer.startTag("", "tockarr");
                    serializer.startTag("", "contextkey").text(data.getKey()).endTag("", "contextkey");
                    serializer.endTag("", "tockarr");
                }
            }
            serializer.endTag("", "body");

            tok.endCommandHB(serializer);

            Hashtable<String, String> subData = new Hashtable<String, String>();
            subData.put("command", writer.toString());

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                            {
                            OnParsedListener parsedListener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int result) {
                                    SimpleResponseHandler response = (SimpleResponseHandler) handler;
                                    listener.response(result, response.getHeader(), null);
                                }
                            };

                            ParsingTask parsingTask = new ParsingTask(new SimpleResponseHandler(), parsedListener);
                            parsingTask.execute(new String[] {(String)msg.obj});
                        }
                    }
                    if ( msg.what == 1 && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };
            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "http://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean request00001114(Context context, final ResponseListener listener, RequestCode code, String taguserno, String publicflag) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tok = TokXML.getInstance(context);
            tok.setXmlSerializer(serializer);
            tok.startCommandHB(serializer);
            tok.makeHeaderXML(serializer, code.getOpCode());

            Hashtable<String, String> tb = new Hashtable<String, String>();
            if ( StringUtils.isNotEmpty(taguserno) )
                tb.put("tagno", taguserno);
            if ( StringUtils.isNotEmpty(publicflag) )
                tb.put("publicflag", publicflag);

            tok.makeBodyXML(serializer, tb);
            tok.endCommandHB(serializer);

            Hashtable<String, String> subData = new Hashtable<String, String>();
            subData.put("command", writer.toString());

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2:
                        {
                            OnParsedListener parsedListener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int result) {
                                    SimpleResponseHandler response = (SimpleResponseHandler) handler;
                                    listener.response(result, response.getHeader(), null);
                                }
                            };

                            ParsingTask parsingTask = new ParsingTask(new SimpleResponseHandler(), parsedListener);
                            parsingTask.execute(new String[] {(String)msg.obj});
                        }
                    }
                    if ( msg.what == 1 && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };
            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "http://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean request00034006(Context context, final ResponseListener listener, RequestCode code, String userno) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tok = TokXML.getInstance(context);
            tok.setXmlSerializer(serializer);
            tok.startCommandHB(serializer);
            tok.makeHeaderXML(serializer, code.getOpCode());

            Hashtable<String, String> tb = new Hashtable<String, String>();
            tb.put("userno", userno);

            tok.makeBodyXML(serializer, tb);
            tok.endCommandHB(serializer);

            Hashtable<String, String> subData = new Hashtable<String, String>();
            subData.put("command", writer.toString());

            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 2: {
                            OnParsedListener parsedListener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int result) {
                                    SimpleResponseHandler response = (SimpleResponseHandler) handler;
                                    listener.response(result, response.getHeader(), null);
                                }
                            };

                            ParsingTask parsingTask = new ParsingTask(new SimpleResponseHandler(), parsedListener);
                            parsingTask.execute(new String[]{(String) msg.obj});
                        }
                    }
                    if ( msg.what == 1 && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };
            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "http://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
