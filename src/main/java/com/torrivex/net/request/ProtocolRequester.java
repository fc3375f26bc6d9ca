package com.torrivex.net.request;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogProfileFriendUpHandler;
import com.torrivex.net.handle.OpenTalkListSaxHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.saxhandler.Handler00001038;
import com.torrivex.net.saxhandler.Handler00001103;
import com.torrivex.net.saxhandler.Handler00033013;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.net.saxhandler.data.ExtraRequestTag;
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
    private static final boolean WRITE_LOG = false;

    public interface ResponseListener{
        public abstract void response(int msg_what, XMLheader xmLheader, Object obj);
    }


    /**
     * 블로그 번호로 프로필 요청
     */
    public static boolean request00033013(Context context, final ResponseListener responseListener, String fb_id) {

        try {
            String urlStr = "http://app.service.example/app/XmlController.jsp";
            String c_id = "00033013";

            XmlSerializer serializer = android.util.Xml.newSerializer();

            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            TokXML t_xml = TokXML.getInstance(context);

            t_xml.setXmlSerializer(serializer);
            t_xml.startCommandHB(serializer);
            t_xml.makeHeaderXML(serializer, c_id);


            // 파라미터 설정부분
            Hashtable<String, String> params = new Hashtable<String, String>();

            params.put("blogno", fb_id);


            t_xml.makeBodyXML(serializer, params);

            t_xml.endCommandHB(serializer);

            Hashtable<String, String> commandParams = new Hashtable<String, String>();

            commandParams.put("command", writer.toString());

            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            responseListener.response(msg.what, null , null);
                            break;
                        case 1:
                            responseListener.response(msg.what, null, null);
                            break;

                        case 2:
                            try {

                                String xml = (String) msg.obj;


                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser saxp = spf.newSAXParser();

                                Handler00033013 handler = new Handler00033013(context);

                                saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                responseListener.response(msg.what, handler.getHeader(), handler.getProfile());

                            } catch (Exception e) {
                                responseListener.response(4, null, null);

                                return;
                            }

                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler);
            httpConnection.post(urlStr, null, commandParams);

        } catch (Exception e) {
            return false;
        }
        return true;
    }
    /**
     * 유저끊기
     */
    public static boolean request00041006(Context context, final ResponseListener responseListener, String blog_no) {

        try {
            String urlStr = "http://app.service.example/app/XmlController.jsp";
            String c_id = "00041006";

            XmlSerializer serializer = android.util.Xml.newSerializer();

            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            TokXML t_xml = TokXML.getInstance(context);

            t_xml.setXmlSerializer(serializer);
            t_xml.startCommandHB(serializer);
            t_xml.makeHeaderXML(serializer, c_id);


            // 파라미터 설정부분
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("blogno", blog_no);

            t_xml.makeBodyXML(serializer, params);

            t_xml.endCommandHB(serializer);

            Hashtable<String, String> commandParams = new Hashtable<String, String>();

            commandParams.put("command", writer.toString());

            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            responseListener.response(msg.what, null , null);
                            break;
                        case 1:
                            responseListener.response(msg.what, null, null);
                            break;
                        case 2:

                            OnParsedListener parsedlistener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int key) {
                                    SimpleResponseHandler handler_ = (SimpleResponseHandler)handler;
                                    responseListener.response(key, handler_.getHeader(), handler_.getElementValue("result"));

                                }
                            };

                            ParsingTask task = new ParsingTask(new SimpleResponseHandler() ,parsedlistener);
                            task.execute((String) msg.obj);


                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler);
            httpConnection.post(urlStr, null, commandParams);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 유저 추가 또는 삭제
     */
    public static boolean request00041003(Context context, final ResponseListener responseListener, String blog_no, String mode) {

        try {
            String urlStr = "http://app.service.example/app/XmlController.jsp";
            String c_id = "00041003";

            XmlSerializer serializer = android.util.Xml.newSerializer();

            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            TokXML t_xml = TokXML.getInstance(context);

            t_xml.setXmlSerializer(serializer);
            t_xml.startCommandHB(serializer);
            t_xml.makeHeaderXML(serializer, c_id);


            // 파라미터 설정부분
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("blogno", blog_no);
            params.put("alimflag", mode);

            t_xml.makeBodyXML(serializer, params);

            t_xml.endCommandHB(serializer);

            Hashtable<String, String> commandParams = new Hashtable<String, String>();

            commandParams.put("command", writer.toString());

            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            responseListener.response(msg.what, null, null);
                            break;
                        case 2:

                            OnParsedListener parsedlistener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int key) {
                                    SimpleResponseHandler handler_ = (SimpleResponseHandler)handler;
                                    responseListener.response(key, handler_.getHeader(), handler_.getElementValue("blogno"));

                                }
                            };

                            ParsingTask task = new ParsingTask(new SimpleResponseHandler() ,parsedlistener);
                            task.execute((String) msg.obj);


                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler ,context);
            httpConnection.post(urlStr, null, commandParams);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 라운지 리스트 요청
     */
    public static boolean request00041001(Context context, final ResponseListener responseListener, String blog_no) {

        try {
            String urlStr = "http://app.service.example/app/XmlController.jsp";
            String c_id = "00041001";

            XmlSerializer serializer = android.util.Xml.newSerializer();

            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            TokXML t_xml = TokXML.getInstance(context);

            t_xml.setXmlSerializer(serializer);
            t_xml.startCommandHB(serializer);
            t_xml.makeHeaderXML(serializer, c_id);


            // 파라미터 설정부분
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("blogno", blog_no);


            t_xml.makeBodyXML(serializer, params);

            t_xml.endCommandHB(serializer);

            Hashtable<String, String> commandParams = new Hashtable<String, String>();

            commandParams.put("command", writer.toString());

            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            responseListener.response(msg.what, null, null);
                            break;
                        case 2:

                            OnParsedListener parsedlistener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int key) {
                                    SimpleResponseHandler handler_ = (SimpleResponseHandler)handler;
                                    responseListener.response(key, handler_.getHeader(), null);

                                }
                            };

                            ParsingTask task = new ParsingTask(new SimpleResponseHandler() ,parsedlistener);
                            task.execute((String) msg.obj);

                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler ,context ,true);
            httpConnection.post(urlStr, null, commandParams);

        } catch (Exception e) {
            return false;
        }
        return true;
    }
    /**
     * 열린대화방 리스트
     */
    public static boolean request00001037(Context context, final ResponseListener responseListener, String tagname, String tagnum, String subtagnum, String gender, String nextkey , boolean optionalState , String onFlag) {

        try {
            String urlStr = "http://app.service.example/app/XmlController.jsp";
            String c_id = "00001037";

            XmlSerializer serializer = android.util.Xml.newSerializer();

            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            TokXML t_xml = TokXML.getInstance(context);

            t_xml.setXmlSerializer(serializer);
            t_xml.startCommandHB(serializer);
            t_xml.makeHeaderXML(serializer, c_id);


            // 파라미터 설정부분
            Hashtable<String, String> params = new Hashtable<String, String>();

            params.put("tagname", tagname);

            if (StringUtils.isNotEmpty(tagnum))
                params.put("tagnum", tagnum);

            if (StringUtils.isNotEmpty(subtagnum))
                params.put("subtagnum", subtagnum);


            params.put("sextype", gender);

            if (StringUtils.isNotEmpty(nextkey))
                params.put("sextype", gender);


            if (StringUtils.isNotEmpty(nextkey))
                params.put("nextkey", nextkey);
            if (optionalState)
                params.put("connecttype", "1");
            else
                params.put("connecttype", "0");
            
            if (StringUtils.isNotEmpty(onFlag))
                params.put("rippleflag", onFlag);


            t_xml.makeBodyXML(serializer, params);

            t_xml.endCommandHB(serializer);

            Hashtable<String, String> commandParams = new Hashtable<String, String>();

            commandParams.put("command", writer.toString());

            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            responseListener.response(msg.what, null, null);
                            break;
                        case 2:

                            try {

                                String xml = (String) msg.obj;
                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser saxp = spf.newSAXParser();

                                OpenTalkListSaxHandler handler = new OpenTalkListSaxHandler(context);

                                saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                responseListener.response(2, handler.getLheader(), new Object[]{handler.getTagnum(), handler.getMessages()});

                            } catch (Exception e) {
                                responseListener.response(4, null, null);

                            }

                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler ,context ,true);
            httpConnection.post(urlStr, null, commandParams);

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
        return true;
    }

    /**
     * 열린 대화리스트 요청
     */
    public static boolean request00001038(Context context, final ResponseListener responseListener, String tagname, String tagnum, String subtagnum, String gender, String nextkey) {

        try {
            String urlStr = "http://app.service.example/app/XmlController.jsp";
            String c_id = "00001038";

            XmlSerializer serializer = android.util.Xml.newSerializer();

            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            TokXML t_xml = TokXML.getInstance(context);

            t_xml.setXmlSerializer(serializer);
            t_xml.startCommandHB(serializer);
            t_xml.makeHeaderXML(serializer, c_id);


            // 파라미터 설정부분
            Hashtable<String, String> params = new Hashtable<String, String>();

            params.put("tagname", tagname);

            if (StringUtils.isNotEmpty(tagnum))
                params.put("tagnum", tagnum);

            if (StringUtils.isNotEmpty(subtagnum))
                params.put("subtagnum", subtagnum);


            params.put("sextype", gender);

            if (StringUtils.isNotEmpty(nextkey))
                params.put("sextype", gender);


            if (StringUtils.isNotEmpty(nextkey))
                params.put("nextkey", nextkey);

            t_xml.makeBodyXML(serializer, params);

            t_xml.endCommandHB(serializer);

            Hashtable<String, String> commandParams = new Hashtable<String, String>();

            commandParams.put("command", writer.toString());

            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            responseListener.response(msg.what, null, null);
                            break;
                        case 2:

                            OnParsedListener parsedlistener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int key) {
                                    Handler00001038 handler_ = (Handler00001038)handler;
                                    responseListener.response(key, handler_.getHeader(), new Object[]{handler_.getTagNum(), handler_.getTalkList()});

                                }
                            };

                            ParsingTask task = new ParsingTask(new Handler00001038(context) ,parsedlistener);
                            task.execute((String) msg.obj);

                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler ,context ,true);
            httpConnection.setHideLoadingController(true).post(urlStr, null, commandParams);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 만남랭킹
     * @param nextkey
     * @param extraTags
     */
    public static boolean request00001043(Context context, final ResponseListener responseListener, String nextkey , ExtraRequestTag...extraTags) {
        return requestDefaultTalkList(context ,"00001043" ,responseListener ,nextkey ,extraTags);

    }
    /**
     * 새로운만남 전체
     * @param nextkey
     * @param extraTags
     */
    public static boolean request00001001(Context context, final ResponseListener responseListener, String nextkey , ExtraRequestTag...extraTags) {

        return requestDefaultTalkList(context ,"00001001" ,responseListener ,nextkey ,extraTags);

    }
    /**
     * 공공 대화방 목록 
     * @param nextkey
     * @param extraTags
     */
    public static boolean request00001032(Context context, final ResponseListener responseListener, String nextkey , ExtraRequestTag...extraTags) {

        return requestDefaultTalkList(context ,"00001032" ,responseListener ,nextkey ,extraTags);

    }

    private static boolean requestDefaultTalkList(Context context, String header_name, final ResponseListener responseListener, String nextkey , ExtraRequestTag...extraTags) {

        try {
            String urlStr = "http://app.service.example/app/XmlController.jsp";
            String c_id = header_name;

            XmlSerializer serializer = android.util.Xml.newSerializer();

            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            TokXML t_xml = TokXML.getInstance(context);

            t_xml.setXmlSerializer(serializer);
            t_xml.startCommandHB(serializer);
            t_xml.makeHeaderXML(serializer, c_id);


            // 파라미터 설정부분

            Hashtable<String, String> params = new Hashtable<String, String>();

            if (extraTags != null) {
                for (ExtraRequestTag tag: extraTags) {
                    params.put(tag.getTagName(), tag.getTagValue());
                }
            }


            if (StringUtils.isNotEmpty(nextkey))
                params.put("nextkey", nextkey);

            t_xml.makeBodyXML(serializer, params);

            t_xml.endCommandHB(serializer);

            Hashtable<String, String> commandParams = new Hashtable<String, String>();

            commandParams.put("command", writer.toString());

            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            responseListener.response(msg.what, null, null);
                            break;
                        case 2:

                            try {

                                String xml = (String) msg.obj;
                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser saxp = spf.newSAXParser();

                                OpenTalkListSaxHandler handler = new OpenTalkListSaxHandler(context);

                                saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                responseListener.response(2, handler.getLheader(), handler.getMessages());

                            } catch (Exception e) {
                                responseListener.response(4, null, null);

                            }

                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler ,context ,true);
            httpConnection.post(urlStr, null, commandParams);

        } catch (Exception e) {
            return false;
        }
        return true;

    }
    public static boolean request00001103(Context context, String sex, String nextKey, String on_Flag, String ripple_Flag,final ResponseListener responseListener) {

        try {
            String urlStr = "http://app.service.example/app/XmlController.jsp";
            String c_id = "00001103";

            XmlSerializer serializer = android.util.Xml.newSerializer();

            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            TokXML t_xml = TokXML.getInstance(context);

            t_xml.setXmlSerializer(serializer);
            t_xml.startCommandHB(serializer);
            t_xml.makeHeaderXML(serializer, c_id);


            Hashtable<String, String> params = new Hashtable<String, String>();

            if (StringUtils.isNotEmpty(nextKey))
                params.put("nextkey", nextKey);
            if (StringUtils.isEmpty(sex))
                sex = "0";
            params.put("sextype", sex);
            
            if (StringUtils.isNotEmpty(on_Flag)) 
                params.put("onflag", on_Flag);
            
            if (StringUtils.isNotEmpty(ripple_Flag)) 
                params.put("rippleflag", ripple_Flag);

            t_xml.makeBodyXML(serializer, params);

            t_xml.endCommandHB(serializer);

            Hashtable<String, String> commandParams = new Hashtable<String, String>();

            commandParams.put("command", writer.toString());

            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            responseListener.response(msg.what, null, null);
                            break;
                        case 2:

                            try {

                                String xml = (String) msg.obj;


                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser saxp = spf.newSAXParser();

                                Handler00001103 handler = new Handler00001103(context);

                                saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                responseListener.response(2, handler.getHeader(), new Object[]{handler.getList(), handler.getNextKey()});

                            } catch (Exception e) {
                                responseListener.response(4, null, null);

                            }

                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler ,context ,true);
            httpConnection.post(urlStr, null, commandParams);

        } catch (Exception e) {
            return false;
        }
        return true;
    }
    /**
     * 러브레터 타일 아이템
     * @param gender 비어 있으면 "0"
     * @param nextkey
     */
    public static boolean request00001111(Context context, String gender, String nextkey, final ResponseListener responseListener) {

        try {
            String urlStr = "http://app.service.example/app/XmlController.jsp";
            String c_id = "00001111";

            XmlSerializer serializer = android.util.Xml.newSerializer();

            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            TokXML t_xml = TokXML.getInstance(context);

            t_xml.setXmlSerializer(serializer);
            t_xml.startCommandHB(serializer);
            t_xml.makeHeaderXML(serializer, c_id);


            Hashtable<String, String> params = new Hashtable<String, String>();

            if (StringUtils.isNotEmpty(nextkey))
                params.put("nextkey", nextkey);
            if (StringUtils.isEmpty(gender))
                gender = "0";
            params.put("sextype", gender);

            t_xml.makeBodyXML(serializer, params);

            t_xml.endCommandHB(serializer);

            Hashtable<String, String> commandParams = new Hashtable<String, String>();

            commandParams.put("command", writer.toString());

            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            responseListener.response(msg.what, null, null);
                            break;
                        case 2:

                            try {

                                String xml = (String) msg.obj;


                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser saxp = spf.newSAXParser();

                                Handler00001103 handler = new Handler00001103(context);

                                saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                responseListener.response(2, handler.getHeader(), new Object[]{handler.getList(), handler.getNextKey()});

                            } catch (Exception e) {
                                responseListener.response(4, null, null);

                            }

                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler ,context );
            httpConnection.post(urlStr, null, commandParams);

        } catch (Exception e) {
            return false;
        }
        return true;
    }
    
    /**
     * 친구리스트
     * @param type
     * @param nextkey
     */
    public static boolean request00030023(Context context, String type, String searchid, String nextkey, final ResponseListener responseListener) {
        return requestFriendList(context ,"00030023" ,type ,searchid ,nextkey ,responseListener); 
    }
    public static boolean request00030024(Context context, String type, String searchid, String nextkey, final ResponseListener responseListener) {
        return requestFriendList(context ,"00030024" ,type ,searchid ,nextkey ,responseListener); 
    }
    public static boolean request00030025(Context context, String type, String searchid, String nextkey, final ResponseListener responseListener) {
        return requestFriendList(context ,"00030025" ,type ,searchid ,nextkey ,responseListener); 
    }

    private static boolean requestFriendList(Context context, String command_id, String type, String searchid, String nextkey, final ResponseListener responseListener) {

        try {
            String urlStr = "http://app.service.example/app/XmlController.jsp";
            String c_id = command_id;

            XmlSerializer serializer = android.util.Xml.newSerializer();

            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            TokXML t_xml = TokXML.getInstance(context);

            t_xml.setXmlSerializer(serializer);
            t_xml.startCommandHB(serializer);
            t_xml.makeHeaderXML(serializer, c_id);


            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("type", type);

            if (StringUtils.isNotEmpty(searchid))
                params.put("searchid", searchid);
            if (StringUtils.isNotEmpty(nextkey))
                params.put("nextkey", nextkey);

            t_xml.makeBodyXML(serializer, params);

            t_xml.endCommandHB(serializer);

            Hashtable<String, String> commandParams = new Hashtable<String, String>();

            commandParams.put("command", writer.toString());

            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            responseListener.response(msg.what, null, null);
                            break;
                        case 2:

                            try {

                                String xml = (String) msg.obj;


                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser saxp = spf.newSAXParser();

                                BlogProfileFriendUpHandler handler = new BlogProfileFriendUpHandler(context);

                                saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                responseListener.response(2, null, handler.getBlogData());

                            } catch (Exception e) {
                                responseListener.response(4, null, null);

                            }

                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler ,context ,true);
            httpConnection.post(urlStr, null, commandParams);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    interface OnParsedListener{
        void onParsed(DefaultHandler handler, int key);
    }
    static class ParsingTask extends AsyncTask<String, Void, Integer> {
        private DefaultHandler handler;
        private OnParsedListener parsedListener;

        @Override
        protected Integer doInBackground(String... params) {

            if (params.length <= 0) {
                return 1;
            } else {

                String xml = params[0];

                try {
                              SAXParserFactory spf = SAXParserFactory.newInstance();
                               SAXParser saxp = spf.newSAXParser();

                               saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);
                }catch (Exception e) {
                    return 4;
                }

                return 2;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            parsedListener.onParsed(handler, result);

        }

        public ParsingTask(DefaultHandler handler, OnParsedListener parsedListener) {
            this.handler = handler;
            this.parsedListener = parsedListener;
        }
    }

}
