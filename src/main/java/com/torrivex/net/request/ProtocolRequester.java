/*
 * Builds XML command documents for a remote server, posts them, and hands the parsed reply to a
 * caller's ResponseListener. Each entry point is a static method tied to one or more operation
 * codes. All methods except request00031009 and request00031010 write a header and body into a
 * fresh StringWriter through the object TokXML.getInstance returns, then send the text as the
 * single "command" form field through HttpConnection. HttpConnection reports the outcome to an
 * android.os.Handler. On success the reply string is parsed by a SAX handler, either inline in
 * handleMessage or off the calling thread through ParsingTask, whose onPostExecute calls back on
 * the main thread. The boolean result only says whether the request was built and handed over
 * without an exception.
 */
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
import android.util.Xml;
import com.torrivex.net.saxhandler.Handler00050010;
import com.torrivex.net.saxhandler.Handler00080001;
import com.torrivex.net.saxhandler.Handler00080006;
import com.torrivex.net.saxhandler.UserListHandler;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.net.saxhandler.data.MoimPlaceInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.net.handle.HandlerTokView;
import com.torrivex.net.handle.MyBlogSettingSaxHandler;
import com.torrivex.net.handle.ProfileHandler;
import com.torrivex.net.saxhandler.Handler00080011;
import com.torrivex.net.saxhandler.Handler00080015;
import com.torrivex.net.handle.PeopleListHandler;
import com.torrivex.net.saxhandler.Handler00001105;
import com.torrivex.net.saxhandler.Handler00030033;
import com.torrivex.net.saxhandler.TagListHandler;
import com.torrivex.R;
import com.torrivex.activity.myBlog.CertifyView;
import com.torrivex.net.SimpleRequester;
import com.torrivex.net.SimpleRequesterHandler;
import com.torrivex.net.SimpleRequesterParse;
import com.torrivex.net.saxhandler.Handler00030035;
import com.torrivex.net.saxhandler.Handler00030102;
import com.torrivex.net.saxhandler.Handler00030133;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog_SMSAuth;
import java.util.ArrayList;
import android.content.SharedPreferences;
import com.torrivex.net.handle.HandlerTokCommantView;
import com.torrivex.net.saxhandler.Handler00030040;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.torrivex.activity.openTalk.BookMarkData;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.TagMoreViewHandler;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.saxhandler.Handler00001112;
import com.torrivex.net.saxhandler.HandlerNavigationList;
import java.util.List;
import com.torrivex.net.IntroNotifyHandler;
import com.torrivex.net.pojo.BlogComment;
import com.torrivex.net.saxhandler.Handler00034005;
import com.torrivex.net.saxhandler.Handler00035001;
import android.app.Activity;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;
import com.torrivex.net.infoLoginHandler;
import android.location.Address;
import com.google.android.gms.maps.model.LatLng;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.net.pojo.TagData;
import com.torrivex.net.pojo.TokViewHead;

/**
 * Has no instance state. Every request method builds its own serializer, writer, parameter tables
 * and Handler per call, so two requests never share an output buffer. Each call does rebind the
 * TokXML object with setXmlSerializer before writing.
 */
public class ProtocolRequester {
    private static final boolean WRITE_LOG = false;

    /**
     * Single callback each request reports to. msg_what is an HttpConnection code such as
     * DID_ERROR, DID_SUCCEED or DID_PARSE_ERROR, or the code a ParsingTask computed. The header is
     * null on connection errors. obj is null, a String, a list, a handler or an Object[], and its
     * layout is fixed by the method that was called, so a listener must cast by position for that
     * method.
     */
    public interface ResponseListener{
        /**
         * Runs on the thread that owns the request's Handler when the reply is parsed inline. It
         * runs on the main thread when the reply went through ParsingTask, because the call is
         * made from onPostExecute.
         */
        public abstract void response(int msg_what, XMLheader xmLheader, Object obj);
    }


    /**
     * 블로그 번호로 프로필 요청
     */
    public static boolean request00033013(Context context, final ResponseListener responseListener, String fb_id) {

        // Sends operation 00033013 with the blog number as "blogno" and reports a profile. The
        // reply is parsed inside handleMessage rather than on a ParsingTask, so the SAX work runs
        // on the thread whose Looper owns the Handler. A parse exception reports DID_PARSE_ERROR
        // with null header and object, not a partly filled handler.
        try {
            String urlStr = "https://app.service.example/app/XmlController.jsp";
            String c_id = "00033013";

            XmlSerializer serializer = android.util.Xml.newSerializer();

            // A new writer per call means writer.toString() later returns exactly the document
            // this call produced, with nothing left over from an earlier request.
            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            TokXML t_xml = TokXML.getInstance(context);

            // setXmlSerializer points the shared TokXML object at this call's serializer before
            // anything is written. The start, header, body and end calls that follow must keep
            // this order, because each appends to the same output in sequence.
            t_xml.setXmlSerializer(serializer);
            t_xml.startCommandHB(serializer);
            t_xml.makeHeaderXML(serializer, c_id);


            // 파라미터 설정부분
            Hashtable<String, String> params = new Hashtable<String, String>();

            // Hashtable rejects null values, so a null fb_id throws NullPointerException here. The
            // outer catch turns that into a false return, and nothing is sent.
            params.put("blogno", fb_id);


            t_xml.makeBodyXML(serializer, params);

            t_xml.endCommandHB(serializer);

            Hashtable<String, String> commandParams = new Hashtable<String, String>();

            // The whole XML document travels as one form field named "command". It is read only
            // after endCommandHB, so the text is complete when it is copied into the table.
            commandParams.put("command", writer.toString());

            // new Handler() with no Looper argument binds to the calling thread's Looper, so this
            // method must be called from a thread that has one, such as the main thread. On a
            // thread without a Looper the constructor throws, and the method returns false.
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // DID_START is forwarded with null header and object, so the caller can
                        // react when the connection begins. Only this method and request00041006
                        // handle that code; the others fall through their switch for it.
                        case HttpConnection.DID_START:
                            responseListener.response(msg.what, null , null);
                            break;
                        case HttpConnection.DID_ERROR:
                            responseListener.response(msg.what, null, null);
                            break;

                        case HttpConnection.DID_SUCCEED:
                            try {

                                String xml = (String) msg.obj;


                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser saxp = spf.newSAXParser();

                                // A fresh Handler00033013 for each reply keeps state from earlier
                                // replies out of this result. This local name shadows the android
                                // Handler variable; inside this block, handler means the SAX
                                // handler.
                                Handler00033013 handler = new Handler00033013(context);

                                // getBytes encodes the reply with the platform default charset
                                // before the parser decodes it. A null reply string throws here
                                // and is reported through the parse-error branch below.
                                saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                // Passes msg.what, which is DID_SUCCEED in this branch, with the
                                // header and the profile object the handler collected.
                                responseListener.response(msg.what, handler.getHeader(), handler.getProfile());

                            } catch (Exception e) {
                                responseListener.response(HttpConnection.DID_PARSE_ERROR, null, null);

                                return;
                            }

                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler);
            // post only starts the request. The reply arrives later through the Handler, so the
            // true returned below does not mean the server accepted anything.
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

        // Sends operation 00041006 with "blogno" and reports the reply's "result" element as a
        // String. The reply is parsed by ParsingTask, so the SAX work runs off the calling thread.
        // The listener receives the task's status code rather than the DID_SUCCEED that arrived in
        // the message.
        try {
            String urlStr = "https://app.service.example/app/XmlController.jsp";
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
            // blog_no must be non-null. A null makes Hashtable.put throw, and the catch returns
            // false before any connection is made.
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
                        case HttpConnection.DID_START:
                            responseListener.response(msg.what, null , null);
                            break;
                        case HttpConnection.DID_ERROR:
                            responseListener.response(msg.what, null, null);
                            break;
                        case HttpConnection.DID_SUCCEED:

                            // The parse listener is created only when a successful reply arrives.
                            // key is the code ParsingTask computed: DID_SUCCEED after a clean
                            // parse, DID_PARSE_ERROR after any exception, and DID_ERROR if no
                            // string was passed to execute.
                            OnParsedListener parsedlistener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int key) {
                                    // The cast holds because the ParsingTask below is given a
                                    // SimpleResponseHandler. Changing one without the other causes
                                    // a ClassCastException inside the callback on the main thread.
                                    SimpleResponseHandler handler_ = (SimpleResponseHandler)handler;
                                    // On a parse error the listener still receives this handler's
                                    // header and "result" value, which hold whatever the handler
                                    // had collected before the parser stopped and may be null.
                                    responseListener.response(key, handler_.getHeader(), handler_.getElementValue("result"));

                                }
                            };

                            ParsingTask task = new ParsingTask(new SimpleResponseHandler() ,parsedlistener);
                            // msg.obj is cast to the reply text. If the message carries another
                            // type, the cast throws inside handleMessage.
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

        // Sends operation 00041003 with "blogno" and the mode as "alimflag". The listener receives
        // the "blogno" element the reply carries. Only DID_ERROR and DID_SUCCEED are handled, so a
        // DID_START message is ignored. The connection is built with the context as well as the
        // Handler.
        try {
            String urlStr = "https://app.service.example/app/XmlController.jsp";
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
            // Both values are required. A null blog_no or mode makes Hashtable.put throw, and the
            // method returns false before any request goes out.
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
                        case HttpConnection.DID_ERROR:
                            responseListener.response(msg.what, null, null);
                            break;
                        case HttpConnection.DID_SUCCEED:

                            OnParsedListener parsedlistener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int key) {
                                    SimpleResponseHandler handler_ = (SimpleResponseHandler)handler;
                                    // The object passed on is the reply's "blogno" text, a String,
                                    // so the caller can match the answer to the blog it changed.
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

        // Sends operation 00041001 with "blogno" and reports only the status code and header. The
        // object is null, so nothing else in the reply reaches the caller through this method. The
        // connection uses the three-argument constructor with true.
        try {
            String urlStr = "https://app.service.example/app/XmlController.jsp";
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
                        case HttpConnection.DID_ERROR:
                            responseListener.response(msg.what, null, null);
                            break;
                        case HttpConnection.DID_SUCCEED:

                            OnParsedListener parsedlistener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int key) {
                                    SimpleResponseHandler handler_ = (SimpleResponseHandler)handler;
                                    // The header alone carries the outcome. A caller that needs
                                    // reply content must use another operation.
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

        // Sends operation 00001037 to request a page of open talk rooms and reports
        // Object[]{tagnum, messages}. The reply is parsed inline with OpenTalkListSaxHandler, and
        // any exception there reports DID_PARSE_ERROR with null header and object.
        try {
            String urlStr = "https://app.service.example/app/XmlController.jsp";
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

            // tagname and gender are put without a check, so both must be non-null. The other text
            // fields are optional and are left out when StringUtils.isNotEmpty rejects them.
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
            // connecttype is always present and carries the boolean as text: optionalState true
            // sends "1", false sends "0".
            if (optionalState)
                params.put("connecttype", "1");
            else
                params.put("connecttype", "0");
            
            // The onFlag argument is sent under the key "rippleflag", and only when
            // StringUtils.isNotEmpty accepts it.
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
                        case HttpConnection.DID_ERROR:
                            responseListener.response(msg.what, null, null);
                            break;
                        case HttpConnection.DID_SUCCEED:

                            try {

                                String xml = (String) msg.obj;
                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser saxp = spf.newSAXParser();

                                OpenTalkListSaxHandler handler = new OpenTalkListSaxHandler(context);

                                saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                // The array order is fixed: index 0 is the tag number the server
                                // returned, and index 1 is the message list. Callers read both by
                                // position.
                                responseListener.response(HttpConnection.DID_SUCCEED, handler.getLheader(), new Object[]{handler.getTagnum(), handler.getMessages()});

                            } catch (Exception e) {
                                responseListener.response(HttpConnection.DID_PARSE_ERROR, null, null);

                            }

                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler ,context ,true);
            httpConnection.post(urlStr, null, commandParams);

        } catch (Exception e) {
            // The stack trace is printed and false is returned. The listener is not called for a
            // failure to build or post the request.
            e.printStackTrace();

            return false;
        }
        return true;
    }

    /**
     * 열린 대화리스트 요청
     */
    public static boolean request00001038(Context context, final ResponseListener responseListener, String tagname, String tagnum, String subtagnum, String gender, String nextkey) {

        // Sends operation 00001038 with the same field rules as request00001037, but without
        // connecttype or rippleflag. The reply is parsed with Handler00001038 on a ParsingTask
        // rather than inline. The listener receives Object[]{tagNum, talkList}, matching
        // request00001037's positions.
        try {
            String urlStr = "https://app.service.example/app/XmlController.jsp";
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

            // tagname and gender are put unguarded and must be non-null; tagnum, subtagnum and
            // nextkey are sent only when StringUtils.isNotEmpty accepts them.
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
                        case HttpConnection.DID_ERROR:
                            responseListener.response(msg.what, null, null);
                            break;
                        case HttpConnection.DID_SUCCEED:

                            OnParsedListener parsedlistener = new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int key) {
                                    Handler00001038 handler_ = (Handler00001038)handler;
                                    // Index 0 is the tag number the handler read and index 1 is
                                    // its talk list. On a parse error both are whatever the
                                    // handler held when parsing stopped.
                                    responseListener.response(key, handler_.getHeader(), new Object[]{handler_.getTagNum(), handler_.getTalkList()});

                                }
                            };

                            // A new Handler00001038 is made for each reply, because a ParsingTask
                            // runs once and the handler collects state while parsing.
                            ParsingTask task = new ParsingTask(new Handler00001038(context) ,parsedlistener);
                            task.execute((String) msg.obj);

                            break;
                    }
                }
            };
            HttpConnection httpConnection = new HttpConnection(handler ,context ,true);
            // setHideLoadingController returns the connection object, so post is chained onto the
            // configured instance. The flag must be set before post for it to apply to this
            // request.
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
        // Delegates with the operation code "00001043". nextkey and the extra tags pass through
        // unchanged, and the reply is the bare message list requestDefaultTalkList reports.
        return requestDefaultTalkList(context ,"00001043" ,responseListener ,nextkey ,extraTags);

    }
    /**
     * 새로운만남 전체
     * @param nextkey
     * @param extraTags
     */
    public static boolean request00001001(Context context, final ResponseListener responseListener, String nextkey , ExtraRequestTag...extraTags) {

        // Same body and reply handling as request00001043, under operation code "00001001".
        return requestDefaultTalkList(context ,"00001001" ,responseListener ,nextkey ,extraTags);

    }
    /**
     * 공공 대화방 목록 
     * @param nextkey
     * @param extraTags
     */
    public static boolean request00001032(Context context, final ResponseListener responseListener, String nextkey , ExtraRequestTag...extraTags) {

        // Same shared path again, under operation code "00001032". Only the header code differs
        // between the three entry points.
        return requestDefaultTalkList(context ,"00001032" ,responseListener ,nextkey ,extraTags);

    }

    /**
     * Shared by the 00001043, 00001001 and 00001032 entry points. header_name becomes the
     * operation code, each ExtraRequestTag becomes one body field, and nextkey is added when
     * present. The reply is parsed inline with OpenTalkListSaxHandler, and only its message list
     * is reported.
     */
    private static boolean requestDefaultTalkList(Context context, String header_name, final ResponseListener responseListener, String nextkey , ExtraRequestTag...extraTags) {

        try {
            String urlStr = "https://app.service.example/app/XmlController.jsp";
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

            // The null check covers a caller that passes an explicit null array. With no extra
            // tags at all, Java passes an empty array and the loop runs zero times.
            if (extraTags != null) {
                for (ExtraRequestTag tag: extraTags) {
                    // A later tag replaces an earlier one with the same name, because
                    // Hashtable.put overwrites. A tag with a null name or value throws, and the
                    // method returns false.
                    params.put(tag.getTagName(), tag.getTagValue());
                }
            }


            // nextkey is put after the extra tags, so it replaces any extra tag also named
            // "nextkey". For example, a tag nextkey=5 together with nextkey "9" sends 9.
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
                        case HttpConnection.DID_ERROR:
                            responseListener.response(msg.what, null, null);
                            break;
                        case HttpConnection.DID_SUCCEED:

                            try {

                                String xml = (String) msg.obj;
                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser saxp = spf.newSAXParser();

                                OpenTalkListSaxHandler handler = new OpenTalkListSaxHandler(context);

                                saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                // Unlike request00001037, the listener gets the message list
                                // itself, not an Object[] with a tag number.
                                responseListener.response(HttpConnection.DID_SUCCEED, handler.getLheader(), handler.getMessages());

                            } catch (Exception e) {
                                responseListener.response(HttpConnection.DID_PARSE_ERROR, null, null);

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
     * Sends operation 00001103 and reports Object[]{list, nextKey} from Handler00001103, parsed
     * inline in handleMessage. "sextype" is always sent, falling back to "0". nextkey, onflag and
     * rippleflag are sent only when StringUtils.isNotEmpty accepts them.
     */
    public static boolean request00001103(Context context, String sex, String nextKey, String on_Flag, String ripple_Flag,final ResponseListener responseListener) {

        try {
            String urlStr = "https://app.service.example/app/XmlController.jsp";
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
            // The fallback runs before the put, so an empty sex still produces a field. For
            // example, sex "" sends sextype "0", and sex "2" sends "2".
            if (StringUtils.isEmpty(sex))
                sex = "0";
            params.put("sextype", sex);
            
            // on_Flag travels as "onflag" and ripple_Flag as "rippleflag". Each is independent, so
            // either can be sent without the other.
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
                        case HttpConnection.DID_ERROR:
                            responseListener.response(msg.what, null, null);
                            break;
                        case HttpConnection.DID_SUCCEED:

                            try {

                                String xml = (String) msg.obj;


                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser saxp = spf.newSAXParser();

                                Handler00001103 handler = new Handler00001103(context);

                                saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                // Index 0 is the parsed list and index 1 the key for the following
                                // page. request00001111 reports the same layout from the same
                                // handler type.
                                responseListener.response(HttpConnection.DID_SUCCEED, handler.getHeader(), new Object[]{handler.getList(), handler.getNextKey()});

                            } catch (Exception e) {
                                responseListener.response(HttpConnection.DID_PARSE_ERROR, null, null);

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

        // Sends operation 00001111 with "sextype", which defaults to "0" when empty, and an
        // optional "nextkey". It reuses Handler00001103 and reports the same Object[]{list,
        // nextKey} as request00001103. The connection gets the context but not the third
        // constructor argument.
        try {
            String urlStr = "https://app.service.example/app/XmlController.jsp";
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
            // As in request00001103, the default is applied before the put, so gender "" sends "0"
            // and the field is always present.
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
                        case HttpConnection.DID_ERROR:
                            responseListener.response(msg.what, null, null);
                            break;
                        case HttpConnection.DID_SUCCEED:

                            try {

                                String xml = (String) msg.obj;


                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser saxp = spf.newSAXParser();

                                // Reusing Handler00001103 means the reply must use the element
                                // layout that handler reads; a different layout would leave the
                                // list or key empty rather than raise a connection error.
                                Handler00001103 handler = new Handler00001103(context);

                                saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                responseListener.response(HttpConnection.DID_SUCCEED, handler.getHeader(), new Object[]{handler.getList(), handler.getNextKey()});

                            } catch (Exception e) {
                                responseListener.response(HttpConnection.DID_PARSE_ERROR, null, null);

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
        // The three friend-list entry points differ only in the operation code they hand to
        // requestFriendList. Arguments are passed through unchanged.
        return requestFriendList(context ,"00030023" ,type ,searchid ,nextkey ,responseListener); 
    }
    public static boolean request00030024(Context context, String type, String searchid, String nextkey, final ResponseListener responseListener) {
        // Same body and reply handling as request00030023, under operation 00030024.
        return requestFriendList(context ,"00030024" ,type ,searchid ,nextkey ,responseListener); 
    }
    public static boolean request00030025(Context context, String type, String searchid, String nextkey, final ResponseListener responseListener) {
        // Same path again, under operation 00030025.
        return requestFriendList(context ,"00030025" ,type ,searchid ,nextkey ,responseListener); 
    }

    /**
     * Builds a friend-list request. "type" is always sent, while "searchid" and "nextkey" are sent
     * only when present. The reply is parsed inline by BlogProfileFriendUpHandler, and the
     * listener receives the handler's blog data object.
     */
    private static boolean requestFriendList(Context context, String command_id, String type, String searchid, String nextkey, final ResponseListener responseListener) {

        try {
            String urlStr = "https://app.service.example/app/XmlController.jsp";
            String c_id = command_id;

            XmlSerializer serializer = android.util.Xml.newSerializer();

            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);

            TokXML t_xml = TokXML.getInstance(context);

            t_xml.setXmlSerializer(serializer);
            t_xml.startCommandHB(serializer);
            t_xml.makeHeaderXML(serializer, c_id);


            Hashtable<String, String> params = new Hashtable<String, String>();
            // type is required. A null type makes Hashtable.put throw, and the method returns
            // false with nothing sent.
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
                        case HttpConnection.DID_ERROR:
                            responseListener.response(msg.what, null, null);
                            break;
                        case HttpConnection.DID_SUCCEED:

                            try {

                                String xml = (String) msg.obj;


                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser saxp = spf.newSAXParser();

                                BlogProfileFriendUpHandler handler = new BlogProfileFriendUpHandler(context);

                                saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                // The header argument is null even on success here, so listeners
                                // for these three operations must not read it. Only the blog data
                                // object is passed.
                                responseListener.response(HttpConnection.DID_SUCCEED, null, handler.getBlogData());

                            } catch (Exception e) {
                                responseListener.response(HttpConnection.DID_PARSE_ERROR, null, null);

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
     * Links ParsingTask back to each request method. It is called once per task on the main
     * thread, with the SAX handler that was filled and the status code the task computed.
     */
    interface OnParsedListener{
        void onParsed(DefaultHandler handler, int key);
    }
    /**
     * Parses one reply string on an AsyncTask background thread with the handler given at
     * construction, then calls the listener from onPostExecute. AsyncTask allows a single execute
     * per instance, so every reply gets a new task and a new SAX handler.
     */
    static class ParsingTask extends AsyncTask<String, Void, Integer> {
        /**
         * The background parse writes into this handler, and the listener reads it in
         * onPostExecute. AsyncTask runs the two in that order, so no locking is used here.
         */
        private DefaultHandler handler;
        /**
         * Called exactly once, from onPostExecute, after doInBackground has finished. It must be
         * non-null for the callback to run.
         */
        private OnParsedListener parsedListener;

        /**
         * Returns DID_ERROR when execute was given no string, DID_PARSE_ERROR when the parser or
         * the handler throws, and DID_SUCCEED otherwise. That code becomes the first argument of
         * every listener call made through ParsingTask.
         */
        @Override
        protected Integer doInBackground(String... params) {

            if (params.length <= 0) {
                return HttpConnection.DID_ERROR;
            } else {

                // Only the first argument is parsed, and any extra strings passed to execute are
                // ignored. A null string throws inside the try and is reported as DID_PARSE_ERROR.
                String xml = params[0];

                try {
                              // A new factory and parser for each run keep parser state out of
                              // other tasks that may be parsing at the same time.
                              SAXParserFactory spf = SAXParserFactory.newInstance();
                               SAXParser saxp = spf.newSAXParser();

                               // getBytes uses the platform default charset. The SAX parser then
                               // decodes the byte stream, taking the encoding from an XML
                               // declaration when the reply has one.
                               saxp.parse(new ByteArrayInputStream(xml.getBytes()), handler);
                }catch (Exception e) {
                    // Parsing stops at the first exception, so the handler may hold a partial
                    // result. onPostExecute still passes that handler to the listener, together
                    // with this code.
                    return HttpConnection.DID_PARSE_ERROR;
                }

                return HttpConnection.DID_SUCCEED;
            }
        }

        /**
         * Runs on the main thread after doInBackground, so listeners may update views. It calls
         * the listener for every code, including the two error codes.
         */
        @Override
        protected void onPostExecute(Integer result) {
            parsedListener.onParsed(handler, result);

        }

        /**
         * The only place the two fields are set; both are kept as given for the single run of this
         * task.
         */
        public ParsingTask(DefaultHandler handler, OnParsedListener parsedListener) {
            this.handler = handler;
            this.parsedListener = parsedListener;
        }
    }
    
    
    /**
     * 공지 정보를 요청한다. _ 00050010
     * 
     * @param context
     *            요청에 사용할 컨텍스트
     * @param listener
     *            응답 결과를 전달받을 리스너
     * @return 요청 성공 여부
     */
    public static boolean request00050010(final Context context, final ResponseListener listener) {

        // Sends operation 00050010 with an empty body to a different endpoint and reports
        // Object[]{noticeInfo, rollingTime} from Handler00050010. ret starts true and is cleared
        // only by an exception while building or posting.
        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = "00050010";
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();

            // The empty table keeps the usual start, header, body and end sequence, but with no
            // body fields.
            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);

            // connect http
            String url = "https://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            // Like the other methods, the finished document goes out as the single "command" form
            // field; the document must be complete before toString is called.
            data.put("command", writer.toString());
            
            /* callbackHandler */
            
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    
                    switch (msg.what) {
                    case HttpConnection.DID_SUCCEED:
                    
                    	OnParsedListener parsedListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
								Handler00050010 handler = (Handler00050010) parsedHandler;
								
								listener.response(resultCode, handler.getHeader(), new Object[]{handler.getNoticeInfo(), handler.getRollingTime()});
							}
						};
                        // The SAX handler is built here with no context and handed straight to the
                        // task. The cast inside onParsed depends on this type.
                        new ParsingTask(new Handler00050010(), parsedListener).execute((String) msg.obj);
                        break;
                    case HttpConnection.DID_ERROR:
                    	listener.response(msg.what, null, null);
                    	break;
                    // DID_START and any other code land in default and are ignored, so the
                    // listener hears only about success, parse results and connection errors.
                    default:
                    	break;
                    }
                }
            };

            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    public static boolean request00030005(final Context context,
            final ResponseListener listener, String delFlag, String FriendUserNo) {
        
        // Sends operation 00030005 with "delflag" and "frienduserno", both required to be
        // non-null. The listener receives only the code and header.
        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = "00030005";
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            // A null delFlag or FriendUserNo throws at put, and the catch turns it into a false
            // return.
            bodyListData.put("delflag", delFlag);
            bodyListData.put("frienduserno", FriendUserNo);

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);

            // connect http
            String url = "https://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case HttpConnection.DID_SUCCEED:
                    	OnParsedListener parsedListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
								SimpleResponseHandler handler = (SimpleResponseHandler) parsedHandler;
								
								// The header alone carries the outcome; obj is null for this
								// operation on every path.
								listener.response(resultCode, handler.getHeader(), null);
							}
						};
                        new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);

                        break;
                    case HttpConnection.DID_ERROR:
                        listener.response(msg.what, null, null);
                        break;
                    default:
                        break;
                    }
                }
            };

            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    /**
     * 양측 친구 리스트 요청
     * 
     * @param cord
     *            사용자 Cord
     * @param nextcount
     * @return
     */
    public static boolean request00001044(final Context context,
            final ResponseListener listener, String cord,
            String nextcount) {
        // Sends operation 00001044 with the cord as "tockno" and, when present, nextcount as
        // "nextkey". It reports Object[]{userList, count, secretList} parsed by UserListHandler on
        // a ParsingTask.
        boolean ret = true;

        try {
        	
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = "00001044";
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            // cord is put without a check and must be non-null; only the paging key is optional.
            bodyListData.put("tockno", cord);
            if (StringUtils.isNotEmpty(nextcount)) { // 값이 있을때만 해당 key값 추가하도록 한다.
                bodyListData.put("nextkey", nextcount);
            }

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);

            // connect http
          String url = "https://app.example/service/MLoverXmlController.jsp";
            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case HttpConnection.DID_SUCCEED:
                    	OnParsedListener parsedListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
								
								UserListHandler userListHandler = (UserListHandler) parsedHandler;
								// This operation reports three elements, while request00001045
								// reports two from the same handler type. A listener shared
								// between the two must check the array length before reading index
								// 2.
								listener.response(resultCode, userListHandler.getHeader(), new Object[]{userListHandler.getUserList(), userListHandler.getCount(), userListHandler.getSecretList()});
							}
						};
						
                        new ParsingTask(new UserListHandler(context), parsedListener).execute((String) msg.obj);
                        
						break;
                    case HttpConnection.DID_ERROR:
                        listener.response(msg.what, null, null);
                        break;
                    default:
                        break;
                    }
                }
            };
            
            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null,  data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    public static boolean request00001045(final Context context,
            final ResponseListener listener, String cord,
            String cSecretNo) {
        // Sends operation 00001045 with "tockno" and, when present, cSecretNo under "nextkey". It
        // replies through UserListHandler as Object[]{userList, count}.
        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = "00001045";
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            bodyListData.put("tockno", cord);
            if (StringUtils.isNotEmpty(cSecretNo)) { // 값이 있을때만 해당 key값 추가하도록 한다.
                // cSecretNo is sent in the field named "nextkey". The server sees only that field
                // name, not the argument's name.
                bodyListData.put("nextkey", cSecretNo);
            }

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);

            // connect http
            String url = "https://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case HttpConnection.DID_SUCCEED:
                    	
                    	OnParsedListener parsedListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
								UserListHandler userListHandler = (UserListHandler) parsedHandler;
								// Two elements only: index 0 the user list and index 1 the count.
								listener.response(resultCode, userListHandler.getHeader(), new Object[]{userListHandler.getUserList(), userListHandler.getCount()});
							}
						};
						
                        new ParsingTask(new UserListHandler(context), parsedListener).execute((String) msg.obj);
                        
						break;
                    case HttpConnection.DID_ERROR:
                        listener.response(msg.what, null, null);
                        break;
                    default:
                        break;
                    }
                }
            };
            
            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    /**
     * 모임 리스트 요청 
     * 
     * @param listener
     * @return
     */
    public static boolean request00080001(final Context context, final ResponseListener listener, final RequestCode reqCodeType, MoimInfo info,
            String sexType, String pageSize, String nextKey) {
        
        // Requests a page of gatherings. Both the operation code and "type" come from reqCodeType,
        // the location fields come from MoimInfo, and the reply is parsed by Handler00080001. The
        // listener receives a nine-element Object[] whose last entry echoes reqCodeType.getType(),
        // so one listener can tell which type of request answered.
        boolean ret = true;
        
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCodeType.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            String pl1 = info.getPl1();
            String pl2 = info.getPl2();
            // Worked examples of the fallback below: pl1 "", pl2 "B", pl3 "C" sends pl1 "B"; pl1
            // "", pl2 "", pl3 "C" sends pl1 "C"; a non-empty pl1 is kept as it is.
            String pl3 = info.getPl3();
            /* pl1이 비어 있으면 pl2, pl2도 비어 있으면 pl3를 pl1으로 사용한다. */
            if (StringUtils.isEmpty(pl1)) {
                if (StringUtils.isEmpty(pl2)) {
                    pl1 = pl3;
                } else {
                    pl1 = pl2;
                }
            }
            bodyListData.put("locale", info.getLocale());  // 사용자 주소
            bodyListData.put("pl1", pl1);
            // The negated check sends "" for an empty pl2 or pl3 instead of the raw value. pl1 is
            // put as chosen, so if pl1, pl2 and pl3 are all null the put throws and the method
            // returns false.
            bodyListData.put("pl2", !StringUtils.isNotEmpty(pl2) ? "" : pl2);
            bodyListData.put("pl3", !StringUtils.isNotEmpty(pl3) ? "" : pl3);
            // The coordinates are put as the MoimInfo strings, unconverted and unchecked, so both
            // must be non-null.
            bodyListData.put("reposx", info.getX()); // 사용자 경도
            bodyListData.put("reposy", info.getY()); // 사용자 위도
            // sextype, pageSize, nextKey, type and plalias are put unguarded, so each must be
            // non-null, including nextKey on the first page.
            bodyListData.put("sextype", sexType);
            bodyListData.put("pageSize", pageSize);
            bodyListData.put("nextkey", nextKey);
            bodyListData.put("type", reqCodeType.getType());
            bodyListData.put("plalias", info.getPlalias());

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);

            // connect http
            String url = "https://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case HttpConnection.DID_SUCCEED:
                    	OnParsedListener parsedListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
								
								Handler00080001 h00080001Handler = (Handler00080001) parsedHandler;
								// Positions: 0 list, 1 next key, 2 total count, 3 local count, 4
								// tockyn, 5 home_yn, 6 mytockno, 7 pushyn, 8 the request type.
								listener.response(resultCode, h00080001Handler.getHeader(), new Object[]{h00080001Handler.getMoimList(), 
										h00080001Handler.getNextkey(), h00080001Handler.getTotalcount(), h00080001Handler.getLocalcount(), 
										h00080001Handler.getTockyn(), h00080001Handler.getHome_yn(), h00080001Handler.getMytockno(), h00080001Handler.getPushyn(),
										reqCodeType.getType()
										});
							}
						};
						
                        new ParsingTask(new Handler00080001(context), parsedListener).execute((String) msg.obj);
                        
                        break;
                    case HttpConnection.DID_ERROR:
                        listener.response(msg.what, null, null);
                        break;
                    default:
                        break;
                    }
                }
            };
            
            /* type이 "1"이면 context 없이 연결한다. */
            if (reqCodeType.getType().equals("1")) {
                // Both branches post the same URL and data; only the HttpConnection constructor
                // differs.
                HttpConnection http = new HttpConnection(responseHandler);
                http.post(url, null, data);
            } else {
                HttpConnection http = new HttpConnection(responseHandler, context);
                http.post(url, null, data);
            }

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }
    
    public static boolean request00080002(final Context context,
            final ResponseListener listener, RequestCode reqCode, String locale) {
        
        // Sends the operation from reqCode with only "locale" and reports Object[]{moimPlaceList}
        // from Handler00080006. request00080006 sends the same body but also reports the sex type.
        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCode.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            // locale is the single body field and must be non-null.
            bodyListData.put("locale", locale);

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);
            

            // connect http
            String url = "https://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case HttpConnection.DID_SUCCEED:
                    	OnParsedListener parsedListener = new OnParsedListener() {
                    		@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
                    			Handler00080006 handler = (Handler00080006) parsedHandler;
                    			listener.response(resultCode, handler.getHeader(), new Object[]{handler.getMoimPlaceList()});
                    			
							}
						};
						
                        new ParsingTask(new Handler00080006(context), parsedListener).execute((String) msg.obj);
                        
                        break;

                    case HttpConnection.DID_ERROR:
                    	listener.response(msg.what, null, null);
                    	break;
                    default:
                    	break;
                    }
                }
            };

            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    /**
     * 모임 일기 등록/수정 (MOIM_WRITE, MOIM_MODIFY)
     * 일기 내용은 그대로 두고 지도 중심의 주소와 좌표로 장소를 보낸다.
     *
     * @param listener
     * @return
     */
    public static boolean requestMoimWrite(final Context context, final ResponseListener listener, RequestCode reqCode,
            TokViewHead tokViewHead, int talkMode, ArrayList<TagData> tagArray, Address address, LatLng center) {

        // Writes or modifies a gathering post. reqCode picks the operation, and MOIM_MODIFY adds
        // the post key. The body holds the text, the talk mode, optional flags, the address parts
        // and coordinates of the map center, and an optional tag array written by hand after the
        // key-value fields. The reply's "contextkey" is reported as Object[]{contextkey}.
        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCode.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            // Only a modify sends "contextkey". A write leaves it out, and in both cases the
            // listener receives the contextkey the reply carries.
            if (reqCode == RequestCode.MOIM_MODIFY) {
                bodyListData.put("contextkey", tokViewHead.getIndex());
            }
            // The post text is put unguarded, so getContent must return non-null; the optional
            // fields below are checked before they are put.
            bodyListData.put("context", tokViewHead.getContent());
            // Starts from REAL's send string and scans every Talk value. The last one whose
            // getType equals talkMode wins, and if none matches, REAL's string is sent.
            String sendMode = OpenTalkEdit.Talk.REAL.getSendString();
            for (OpenTalkEdit.Talk talk : OpenTalkEdit.Talk.values()) {
                if (talk.getType() == talkMode) sendMode = talk.getSendString();
            }
            bodyListData.put("talkmode", sendMode);
            if (tokViewHead.getShareFlag() != null) bodyListData.put("shareflag", tokViewHead.getShareFlag());
            if (tokViewHead.getFontColorString() != null) bodyListData.put("fontcolor", tokViewHead.getFontColorString());
            // locale is this fixed value on every call; it is not taken from the Address.
            bodyListData.put("locale", "KR");
            // Each address part is sent only when the Address holds it, because Address getters
            // return null for parts that are not known.
            if (address.getAdminArea() != null) bodyListData.put("pl1", address.getAdminArea());
            if (address.getLocality() != null) bodyListData.put("pl2", address.getLocality());
            if (address.getThoroughfare() != null) bodyListData.put("pl3", address.getThoroughfare());
            if (tokViewHead.getPlalias() != null) bodyListData.put("plalias", tokViewHead.getPlalias());
            // String.valueOf(double) gives the decimal text. For example, 127.0276 becomes
            // "127.0276".
            bodyListData.put("reposx", String.valueOf(center.longitude)); // 경도
            bodyListData.put("reposy", String.valueOf(center.latitude)); // 위도

            // openBodyTagAndWrite writes the key-value fields and leaves the body element open.
            // That is why the tag array can follow inside it, and why body is closed by hand
            // below.
            tokXML.openBodyTagAndWrite(serializer, bodyListData);
            // tagarr appears only for a non-empty list. Each TagData becomes one tag element, so
            // two tags a and b give <tagarr><tag>a</tag><tag>b</tag></tagarr>.
            if (tagArray != null && tagArray.size() > 0) {
                serializer.startTag("", "tagarr");
                for (TagData tag : tagArray) {
                    serializer.startTag("", "tag").text(tag.getTag()).endTag("", "tag");
                }
                serializer.endTag("", "tagarr");
            }
            // endTag must match the innermost open element, so body is closed here before
            // endCommandHB closes the outer command element.
            serializer.endTag("", "body");
            tokXML.endCommandHB(serializer);

            // connect http
            String url = "https://app.example/api/XmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());

            /* callbackHandler */
            Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case HttpConnection.DID_SUCCEED:
                    	OnParsedListener parsedListener = new OnParsedListener() {
                    		@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
                    			SimpleResponseHandler handler = (SimpleResponseHandler) parsedHandler;
                    			// The reply's contextkey is wrapped in a one-element array. For a
                    			// write, this is how the caller learns the new post's key.
                    			listener.response(resultCode, handler.getHeader(), new Object[]{handler.getElementValue("contextkey")});
							}
						};

                        new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);

                        break;

                    case HttpConnection.DID_ERROR:
                    	listener.response(msg.what, null, null);
                    	break;
                    default:
                    	break;
                    }
                }
            };

            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    public static boolean request00080005(final Context context,
            final ResponseListener listener, RequestCode reqCode, MoimInfo info, String moimType, String pageSize, String nextKey) {

        // Sends locale, the MoimInfo sex, pageSize and the paging key, and reports
        // Object[]{moimPlaceList, totalcount, nextKey} from Handler00080006.
        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCode.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            bodyListData.put("locale", info.getLocale());
            bodyListData.put("sextype", info.getSex());
            bodyListData.put("pageSize", pageSize);
            // The key is written "nextKey". XML element names are case-sensitive, so the exact
            // spelling is what the server receives.
            bodyListData.put("nextKey", nextKey);

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);
            
            // connect http
            String url = "https://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case HttpConnection.DID_SUCCEED:
                    	OnParsedListener parsedListener = new OnParsedListener() {
                    		@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
                    			Handler00080006 handler = (Handler00080006) parsedHandler;
                    			// Index 0 is the place list, 1 the total count and 2 the key for
                    			// the next page.
                    			listener.response(resultCode, handler.getHeader(), new Object[]{handler.getMoimPlaceList(), handler.getTotalcount(), handler.getNextKey()});
                    			
							}
						};
						
                        new ParsingTask(new Handler00080006(context), parsedListener).execute((String) msg.obj);
                        
                        break;

                    case HttpConnection.DID_ERROR:
                    	listener.response(msg.what, null, null);
                    	break;
                    default:
                    	break;
                    }
                }
            };
            
            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }
    
    public static boolean request00080006(final Context context,
            final ResponseListener listener, RequestCode reqCode, String locale) {

        // Same body as request00080002, with only "locale". The listener receives
        // Object[]{moimPlaceList, sextype} from Handler00080006.
        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCode.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            bodyListData.put("locale", locale);

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);
            
            // connect http
            String url = "https://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case HttpConnection.DID_SUCCEED:
                    	OnParsedListener parsedListener = new OnParsedListener() {
                    		@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
                    			Handler00080006 handler = (Handler00080006) parsedHandler;
                    			// Index 1 is the sex type the handler read from the reply, not a
                    			// value the caller sent.
                    			listener.response(resultCode, handler.getHeader(), new Object[]{handler.getMoimPlaceList(), handler.getSextype()});
                    			
							}
						};
						
                        new ParsingTask(new Handler00080006(context), parsedListener).execute((String) msg.obj);
                        
                        break;

                    case HttpConnection.DID_ERROR:
                    	listener.response(msg.what, null, null);
                    	break;
                    default:
                    	break;
                    }
                }
            };
            
            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    public static boolean request00080007(final Context context, final ResponseListener listener, RequestCode reqCode, MoimPlaceInfo info) {
        
        // Registers or edits a place from MoimPlaceInfo. It sends idx ("" when absent), locale,
        // pl1 picked by the same fallback as request00080001, pl2 and pl3 with "" for empty
        // values, the coordinates, the title and the request type. Only the code and header are
        // reported.
        boolean ret = true;
        
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCode.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            String pl1 = info.getPl1();
            String pl2 = info.getPl2();
            String pl3 = info.getPl3();
            /* pl1이 비어 있으면 pl2, pl2도 비어 있으면 pl3를 pl1으로 사용한다. */
            if (StringUtils.isEmpty(pl1)) {
                if (StringUtils.isEmpty(pl2)) {
                    pl1 = pl3;
                } else {
                    pl1 = pl2;
                }
            }
            
            
            // A null idx becomes "", so a place without an index can still be sent. locale, the
            // coordinates, title and type are put unguarded and must be non-null.
            bodyListData.put("idx", info.getIdx() == null ? "" : info.getIdx());
            bodyListData.put("locale", info.getLocale());
            bodyListData.put("pl1", pl1);
            bodyListData.put("pl2", !StringUtils.isNotEmpty(pl2) ? "" : pl2);
            bodyListData.put("pl3", !StringUtils.isNotEmpty(pl3) ? "" : pl3);
            bodyListData.put("reposx", info.getX());
            bodyListData.put("reposy", info.getY());
            bodyListData.put("title", info.getTitle());
            bodyListData.put("type", reqCode.getType());
            
            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);

            // connect http
            String url = "https://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case HttpConnection.DID_SUCCEED:
                    	OnParsedListener parsedListener = new OnParsedListener() {
                    		@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
                    			SimpleResponseHandler handler = (SimpleResponseHandler) parsedHandler;
                    			listener.response(resultCode, handler.getHeader(), null);
                    			
							}
						};
						
                        new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);
                        
                        break;

                    case HttpConnection.DID_ERROR:
                    	listener.response(msg.what, null, null);
                    	break;
                    default:
                    	break;
                    }
                }
            };
            
            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    public static boolean request00080008(final Context context, final ResponseListener listener, RequestCode reqCode, String sexType, MoimPlaceInfo info) {
        
        // Sends place settings with sextype and type. The "idx" field chooses between two
        // MoimPlaceInfo indexes depending on the request type, and only the code and header are
        // reported.
        boolean ret = true;

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            // xml 구조작성
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);

            tokXML.startCommandHB(serializer);

            /* job header (작업번호 설정) */
            String opCode = reqCode.getOpCode();
            tokXML.makeHeaderXML(serializer, opCode);

            /* job body (보낼 데이터 설정) */
            Hashtable<String, String> bodyListData = new Hashtable<String, String>();
            String pl1 = info.getPl1();
            String pl2 = info.getPl2();
            String pl3 = info.getPl3();
            /* pl1이 비어 있으면 pl2, pl2도 비어 있으면 pl3를 pl1으로 사용한다. */
            if (StringUtils.isEmpty(pl1)) {
                if (StringUtils.isEmpty(pl2)) {
                    pl1 = pl3;
                } else {
                    pl1 = pl2;
                }
            }
            // Three cases. getIdx() null sends "". Otherwise, when reqCode's type equals
            // MOIM_ADD_ALAM's type, getIdx() is sent. For any other type getPidx() is sent, and it
            // must then be non-null.
            bodyListData.put("idx", info.getIdx() == null ? "" : reqCode.getType().equals(RequestCode.MOIM_ADD_ALAM.getType()) ? info.getIdx() : info.getPidx());
            bodyListData.put("locale", info.getLocale());
            bodyListData.put("pl1", pl1);
            bodyListData.put("pl2", !StringUtils.isNotEmpty(pl2) ? "" : pl2);
            bodyListData.put("pl3", !StringUtils.isNotEmpty(pl3) ? "" : pl3);
            bodyListData.put("sextype", sexType);
            bodyListData.put("type", reqCode.getType());
            // plalias is put unguarded, so MoimPlaceInfo must carry one for this request to be
            // sent.
            bodyListData.put("plalias", info.getPlalias());

            tokXML.makeBodyXML(serializer, bodyListData);
            tokXML.endCommandHB(serializer);
            
            
            // connect http
          String url = "https://app.example/service/MLoverXmlController.jsp";

            // 1) send http
            Hashtable<String, String> data = new Hashtable<String, String>();
            data.put("command", writer.toString());
            
            /* callbackHandler */
            Handler responseHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // msg what get ProcessState
                    switch (msg.what) {
                    case HttpConnection.DID_SUCCEED:
                    	OnParsedListener parsedListener = new OnParsedListener() {
                    		@Override
							public void onParsed(DefaultHandler parsedHandler, int resultCode) {
                    			SimpleResponseHandler handler = (SimpleResponseHandler) parsedHandler;
                    			listener.response(resultCode, handler.getHeader(), null);
                    			
							}
						};
						
                        new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);
                        
                        break;

                    case HttpConnection.DID_ERROR:
                    	listener.response(msg.what, null, null);
                    	break;
                    default:
                    	break;
                    }
                }
            };
            
            HttpConnection http = new HttpConnection(responseHandler, context);
            http.post(url, null, data);

        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }
	
	public static boolean request00080009(final Context context, final ResponseListener listener, RequestCode code, String email) {
		// Sends one value in the body under the operation from code and reports only the code and
		// header. The endpoint address is passed straight to post rather than held in a local.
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
	    	// The value must be non-null, or the put throws and the method returns false.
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
						case HttpConnection.DID_SUCCEED : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									SimpleResponseHandler subHandler = (SimpleResponseHandler)handler;
									listener.response(resultCode, subHandler.getHeader(), null);
								}
							};
							ParsingTask task = new ParsingTask(new SimpleResponseHandler(), parsedListener);
							// execute is given an explicit one-element array, which is the same as
							// passing the string as a single vararg.
							task.execute(new String [] {(String)msg.obj});
						} break;
						case HttpConnection.DID_ERROR : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("https://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00080010(final Context context, final ResponseListener listener, RequestCode code, String nickname, String checkYn) {
		// Sends two values in the body and reports only the code and header, through
		// SimpleResponseHandler on a ParsingTask.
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
	    	// Both arguments must be non-null for the puts to succeed.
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
						case HttpConnection.DID_SUCCEED : {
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
						case HttpConnection.DID_ERROR : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("https://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00080011(final Context context, final ResponseListener listener, RequestCode code, String idx, String registerType, String userNo) {
		// Sends three values and reports Object[]{myhomeList, homex, homey} from Handler00080011.
		// This connection is built from the Handler alone, without the context.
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
						case HttpConnection.DID_SUCCEED : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									Handler00080011 subHandler = (Handler00080011)handler;
									// Index 0 is the home list, and 1 and 2 are the x and y values
									// the handler read.
									listener.response(resultCode, subHandler.getHeader(), new Object [] {
										subHandler.getMyhomeList(), subHandler.getHomex(), subHandler.getHomey()
									});
								}
							};
							ParsingTask task = new ParsingTask(new Handler00080011(context), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case HttpConnection.DID_ERROR : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler);
	    	httpConn.post("https://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00080012(final Context context, final ResponseListener listener, RequestCode code, String idx) {
		// Sends "idx" and reports only the code and header. A null idx makes the put throw, and
		// the method returns false.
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
						case HttpConnection.DID_SUCCEED : {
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
						case HttpConnection.DID_ERROR : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("https://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}

	public static boolean request00080013(final Context context, final ResponseListener listener, RequestCode rCode, String countryNo, String countryNationGubun) {
		// Sends "pl" and "locale" and passes the reply's "plalias" element as a bare String, not
		// an array.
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
						case HttpConnection.DID_SUCCEED : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									SimpleResponseHandler subHandler = (SimpleResponseHandler)handler;
									// The listener receives the plalias text directly, so it casts
									// obj to String rather than Object[].
									listener.response(resultCode, subHandler.getHeader(), subHandler.getElementValue("plalias"));
								}
							};
							ParsingTask task = new ParsingTask(new SimpleResponseHandler(), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case HttpConnection.DID_ERROR : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("https://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00080014(final Context context, final ResponseListener listener, RequestCode rCode, MoimInfo moimInfo, String newCount, String pageSize, String nextkey) {
		// Requests a gathering list from MoimInfo with locale, pl1 chosen by the fallback, the
		// paging values and plalias. It reuses Handler00080001 but reports only Object[]{moimList,
		// nextkey}.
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
	    	// Unlike request00080001, pl2 and pl3 are used only to pick pl1 and are not sent as
	    	// fields of their own.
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
			// pageSize, nextkey and plalias are put unguarded, so each must be non-null.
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
						case HttpConnection.DID_SUCCEED : {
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
						case HttpConnection.DID_ERROR : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("https://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00080015(final Context context, final ResponseListener listener, RequestCode code, final int action) {
		// Sends an empty body and reports Object[]{x, y, action}. action is not sent to the
		// server; it is captured by the callback and echoed back.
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
						case HttpConnection.DID_SUCCEED : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									Handler00080015 subHandler = (Handler00080015)handler;
									// action is autoboxed to Integer as the third element, so the
									// listener can tell which action the reply belongs to.
									listener.response(resultCode, subHandler.getHeader(), new Object [] {
										subHandler.getX(), subHandler.getY(), action
									});
								}
							};
							ParsingTask task = new ParsingTask(new Handler00080015(context), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case HttpConnection.DID_ERROR : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("https://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00001036(final Context context, final ResponseListener listener, RequestCode rCode, final String nopage, String contextKey, String viewCountUpdate, String homeUserNo) {
		// Requests one post view. contextkey and viewcountupdate are required, while userno and
		// selfyn are optional. The reply goes through HandlerTokView, and the listener gets
		// Object[]{head, tagArr, rCode.getType()}.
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
	    	// The "nopage" field is sent as the fixed string "0" on every call. The nopage
	    	// argument is sent as "selfyn" below, when StringUtils.isNotEmpty accepts it.
	    	paramsTable.put("nopage", "0");
	    	paramsTable.put("contextkey", contextKey);
	    	paramsTable.put("viewcountupdate", viewCountUpdate);
	    	// Callers pass null when there is no fourth flag; a Hashtable takes no null value.
	    	if (homeUserNo != null) {
	    		paramsTable.put("userno", homeUserNo);
	    	}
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
						case HttpConnection.DID_SUCCEED : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									HandlerTokView subHandler = (HandlerTokView)handler;
									// The third element echoes the request type, so one listener
									// serving several codes can tell which one answered.
									listener.response(resultCode, subHandler.getLheader(), new Object [] {
										subHandler.getHead(), subHandler.getTagArr(), rCode.getType()
									});
								}
							};
							ParsingTask task = new ParsingTask(new HandlerTokView(context), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case HttpConnection.DID_ERROR : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("https://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00001013(final Context context, final ResponseListener listener, RequestCode code, String userNo) {
		// Sends one body field as "contextkey" and reports only the code and header. This method
		// uses multipartPut instead of post.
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
						case HttpConnection.DID_SUCCEED : {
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
						case HttpConnection.DID_ERROR : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
			// multipartPut sends to a URL with a multipart flag in its query string. It takes only
			// the params table, with no second argument like post's null.
			httpConn.multipartPut("https://app.talk.example/svc/XmlController.jsp?multipart=Y", params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00032001(final Context context, final ResponseListener listener, RequestCode rCode) {
		// Sends an empty body and reports Object[]{profile, personalData, rCode} from
		// ProfileHandler.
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
						case HttpConnection.DID_SUCCEED : {
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int resultCode) {
									ProfileHandler subHandler = (ProfileHandler)handler;
									// The third element is the RequestCode object itself, not its
									// type string.
									listener.response(resultCode, subHandler.getHeader(), new Object [] {
											subHandler.getProfile(), subHandler.getPersonalData(), rCode
									});
								}
							};
							ParsingTask task = new ParsingTask(new ProfileHandler(context), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case HttpConnection.DID_ERROR : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("https://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}
	
	public static boolean request00033001(final Context context, final ResponseListener listener, RequestCode rCode) {
		// Sends an empty body and reports five values from MyBlogSettingSaxHandler. The friend
		// count and type are read out of the profile separately.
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
						case HttpConnection.DID_SUCCEED : {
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
									// Positions: 0 profile (possibly null), 1 setting data, 2
									// rCode, 3 newfriendcount, 4 newfriendtype; indexes 3 and 4
									// are "" when the profile read failed.
									listener.response(resultCode, subHandler.getHeader(), new Object [] {
											subHandler.getProfile(), subHandler.getMyBlogSettingData(), rCode, newfriendcount, newfriendtype
									});
								}
							};
							ParsingTask task = new ParsingTask(new MyBlogSettingSaxHandler(context), parsedListener);
							task.execute(new String [] {(String)msg.obj});
						} break;
						case HttpConnection.DID_ERROR : {
							listener.response(msg.what, null, null);
						} break;
					}
				}
	    	};
	    	HttpConnection httpConn = new HttpConnection(connHandler, context);
	    	httpConn.post("https://app.talk.example/svc/XmlController.jsp", null, params);
		} catch(Exception e) {
			retVal = false;
		}
		return retVal;
	}

	public static boolean request00001104(final Context context, final ResponseListener responseListener,RequestCode reCode,String tagname,String tagnum,String subtagnum,String sextype,String nextkey){
		// Requests a people list from a further endpoint held in URL. Every body field is always
		// present: "" is sent for an empty tagnum, subtagnum or nextkey, while tagname and sextype
		// must be non-null. The reply is parsed by PeopleListHandler and reported as
		// Object[]{tagnum, nextkey, messages}.
		boolean pushRequest = false;
		final String URL = "https://app.server.example/app/MLoverXmlController.jsp";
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
			// Each ternary replaces an empty or missing value with "" before the put, so these
			// three never throw; for example nextkey null with isNotEmpty false sends "".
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
					case HttpConnection.DID_ERROR:
						responseListener.response(msg.what, null, null);
						break;
						
					case HttpConnection.DID_SUCCEED:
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

						// The SAX handler is created here and passed to the task; the parse
						// listener above receives it back through its parameter.
						PeopleListHandler handler = new PeopleListHandler(context);
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						break;
						
					}
					
				}
				
				
			};
			
			HttpConnection conn = new HttpConnection(handler, context, true);
			conn.post(URL, null, params);
			
			
			// Set only after post returns, so any exception before that leaves the method
			// returning false. The empty catch drops the exception itself.
			pushRequest = true;
		} catch (Exception e) {}
		
		return pushRequest;
		
	}
	
	
	public static boolean request00001105(final Context context, final ResponseListener responseListener,RequestCode reCode,String tagname,String nextkey){
		// Requests tags for tagname with an explicit nextkey, both of which must be non-null. It
		// reports Object[]{tagname, nextKey, tagList}.
		boolean request = false;
		final String URL = "https://app.server.example/app/MLoverXmlController.jsp";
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
					case HttpConnection.DID_SUCCEED:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {
								
								Handler00001105 handler = (Handler00001105) saxHandler;
								// This local array shadows the outer params table inside the
								// callback and is a new Object[3] for each reply.
								Object[] params = new Object[3];
								// tagname is the request argument captured by the callback, not a
								// value read from the reply. The server's paging key is in index
								// 1.
								params[0]  = tagname;
								params[1] = handler.getNextKey();
								params[2] = handler.getTagList();
								
								responseListener.response(requestState, handler.getHeader(), params);
							}

						};

						Handler00001105 handler = new Handler00001105();
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case HttpConnection.DID_ERROR:
						responseListener.response(msg.what, null, null);
						break;
					default:
						break;
					}
					
				}
				
				
			};
			
			// Built from the Handler alone, without the context, as request00001107 also does.
			HttpConnection conn = new HttpConnection(handler);
			conn.post(URL, null, params);
	
			request = true;
		} catch (Exception e) {}
		
		return request;
	}
	
	
	
	public static boolean request00001107(final Context context, final ResponseListener responseListener,RequestCode reCode){
		// Sends an empty body under reCode's operation and reports Object[]{tagList}, using the
		// same Handler00001105 as request00001105.
		boolean request = false;
		final String URL = "https://app.server.example/app/MLoverXmlController.jsp";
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
					case HttpConnection.DID_SUCCEED:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {
								
								Handler00001105 handler = (Handler00001105) saxHandler;
								Object[] params = new Object[1];
								// A one-element array; the tag list is index 0.
								params[0] = handler.getTagList();
								
								
								responseListener.response(requestState, handler.getHeader(), params);
							}

						};

						Handler00001105 handler = new Handler00001105();
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case HttpConnection.DID_ERROR:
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
		// Sends an optional "type" and reports only the code and header. The cast to
		// SimpleResponseHandler is done inline in the callback.
		boolean request = false;
		final String URL = "https://app.server.example/app/MLoverXmlController.jsp";
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			
			TokXML xmlHB = TokXML.getInstance(context);
			xmlHB.setXmlSerializer(xml);
			xmlHB.startCommandHB(xml);
			xmlHB.makeHeaderXML(xml, reCode.getOpCode());

			Hashtable<String,String> body = new Hashtable<String,String>();
			
			// With type empty, the body is sent with no fields at all.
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
					case HttpConnection.DID_SUCCEED:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {

								responseListener.response(requestState, ((SimpleResponseHandler)saxHandler).getHeader(), null);
							}

						};

						SimpleResponseHandler handler = new SimpleResponseHandler();
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case HttpConnection.DID_ERROR:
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
		// Sends optional "newfrienddate" and "type" and reports nine reply element values in an
		// Object[]. A missing element appears as whatever getElementValue returns for its name.
		boolean request = false;
		final String URL = "https://app.server.example/app/MLoverXmlController.jsp";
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
					case HttpConnection.DID_SUCCEED:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {

								SimpleResponseHandler handler = ((SimpleResponseHandler)saxHandler);
								// The index order is the contract with callers: 0 updateyn, 1
								// connectdate, 2 unreaddate, 3 newmyyourfriendcount, 4
								// newyourfriendcount, 5 newmyyourfrienddate, 6 newyourfrienddate,
								// 7 heartupdateyn, 8 alimiupdateyn.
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
					case HttpConnection.DID_ERROR:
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
		// Sends "userno" and "type", both required, and passes TagListHandler's list directly as
		// the object rather than inside an array.
		boolean request = false;
		final String URL = "https://app.server.example/app/MLoverXmlController.jsp";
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
					case HttpConnection.DID_SUCCEED:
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
					case HttpConnection.DID_ERROR:
						responseListener.response(msg.what, null, null);
						break;
					default:
						break;
					}
					
				}
				
				
			};
			
			// The connection is built with the context and the third argument true, as in
			// request00001104.
			HttpConnection conn = new HttpConnection(handler, context, true);
			conn.post(URL, null, params);
	
			request = true;
		} catch (Exception e) {}
		
		return request;
	}

	
	public static boolean request00021028(final Context context, final ResponseListener responseListener,RequestCode reCode,String userno,String tagno,boolean orderflag,String publicflag, final String nextkey){
		// Requests a page of posts for a user and tag. orderflag true sends "1" and false sends
		// "2". publicflag is optional, and nextkey is sent only when it is non-null and non-empty.
		// The reply is reported as Object[]{messages, mytockcount, nextkey}.
		boolean request = false;
		final String URL = "https://app.server.example/app/MLoverXmlController.jsp";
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
			// The explicit null and "" check decides the field: nextkey null or "" leaves it out,
			// while "20" sends nextkey 20.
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
					case HttpConnection.DID_SUCCEED:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {

								OpenTalkListSaxHandler handler = ((OpenTalkListSaxHandler)saxHandler);
								Object[] params = new Object[3];
								params[0] = handler.getMessages();
								params[1] = handler.getMytockcount();
								// Index 2 echoes the key this request was sent with, so the caller
								// can tell a first page (null or "") from a later one when the
								// answer arrives.
								params[2] = nextkey;
								responseListener.response(requestState, handler.getLheader(), params);
							}

						};

						OpenTalkListSaxHandler handler = new OpenTalkListSaxHandler(context);
						new ParsingTask(handler, parsingListener).execute((String)msg.obj);
						
						break;
					case HttpConnection.DID_ERROR:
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
		// Same list handling and reply shape as request00021028, but without userno or tagno, and
		// with "nopage" fixed to "1".
		boolean request = false;
		final String URL = "https://app.server.example/app/MLoverXmlController.jsp";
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
			// Same mapping as request00021028: true sends "1", false sends "2".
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
					case HttpConnection.DID_SUCCEED:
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
					case HttpConnection.DID_ERROR:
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
		// Same paging and reply shape as request00021028, keyed by "blogno". No publicflag is
		// sent.
		boolean request = false;
		final String URL = "https://app.server.example/app/MLoverXmlController.jsp";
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
					case HttpConnection.DID_SUCCEED:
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
					case HttpConnection.DID_ERROR:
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
		// Requests entries between startdate and enddate. firstyn becomes "Y" or "N", and
		// orderflag true sends "2" while false sends "1", the reverse of request00021028's
		// mapping. It reports Object[]{list, totalcount, nextkey, prevKey} from Handler00030033.
		boolean request = false;
		final String URL = "https://app.server.example/app/MLoverXmlController.jsp";
		try {
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			
			TokXML xmlHB = TokXML.getInstance(context);
			xmlHB.setXmlSerializer(xml);
			xmlHB.startCommandHB(xml);
			xmlHB.makeHeaderXML(xml, reCode.getOpCode());

			Hashtable<String,String> body = new Hashtable<String,String>();
			
			// userno, startdate and enddate are put unguarded and must all be non-null.
			body.put("userno", userno);
			body.put("startdate", startdate);
			body.put("enddate", enddate);
			body.put("firstyn", firstyn ? "Y" : "N");
			// For example, orderflag true sends "2" here. request00030133 and request00030035 use
			// the same true-to-"2" mapping.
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
					case HttpConnection.DID_SUCCEED:
						OnParsedListener parsingListener = new OnParsedListener() {
							
							@Override
							public void onParsed(DefaultHandler saxHandler, int requestState) {

								Handler00030033 handler = ((Handler00030033)saxHandler);
								Object[] params = new Object[4];
								// Positions: 0 list, 1 total count, 2 key of the next page, 3 key
								// of the previous page.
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
					case HttpConnection.DID_ERROR:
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
	
	
	public static boolean request00030133(final Context context, final ResponseListener listener,
			RequestCode code, String userno, String tagno, String yyyymm, boolean orderflag) {
		// Requests one month of entries, sent as "yyyymm", for a user and tag. It reports
		// Object[]{list, totalcount, nextkey, startDate, endDate} from Handler00030133. success
		// becomes true only after post, and the empty catch leaves it false.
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
		    // true sends "2" and false "1", matching request00030033.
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
					
					case HttpConnection.DID_ERROR:
						listener.response(msg.what, null, null);
						break;
					case HttpConnection.DID_SUCCEED:
						
						// The task and its listener are built in one expression. The parse handler
						// type given here must match the cast inside onParsed.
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
			String url = "https://app.sample-service.example/app/XmlController.jsp";
			conn.post(url, null, params);
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}
	
	public static boolean request00030034(final Context context, final ResponseListener listener,
			RequestCode code, String userno, String date) {
		// Sends "userno", "date" and code.getType() as "type", and reports only the code and
		// header. The connection is built without a context.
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
		    // The type field comes from the RequestCode, so one method serves every code that
		    // shares this body layout.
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
					
					case HttpConnection.DID_ERROR:
						listener.response(msg.what, null, null);
						break;
					case HttpConnection.DID_SUCCEED:
						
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
			String url = "https://app.sample-service.example/app/XmlController.jsp";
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
		    // nextkey is left out when StringUtils.isNotEmpty rejects it; regdate is sent
		    // unguarded as "date".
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
					
					case HttpConnection.DID_ERROR:
						listener.response(msg.what, null, null);
						break;
					case HttpConnection.DID_SUCCEED:
						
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
			String url = "https://app.sample-service.example/app/XmlController.jsp";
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
					
					case HttpConnection.DID_ERROR:
						listener.response(msg.what, null, null);
						break;
					case HttpConnection.DID_SUCCEED:
						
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
			String url = "https://app.sample-service.example/app/XmlController.jsp";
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
					
					case HttpConnection.DID_ERROR:
						listener.response(msg.what, null, null);
						break;
					case HttpConnection.DID_SUCCEED:
						
						ParsingTask task = new ParsingTask(new SimpleResponseHandler(),
								new OnParsedListener() {
									@Override
									public void onParsed(DefaultHandler handler, int availType) {
										SimpleResponseHandler handler00030036 = (SimpleResponseHandler)handler;
										// The callback's local name is the same as
										// request00030036's, but it reads the "newrepyn" element.
										listener.response(availType, handler00030036.getHeader(), handler00030036.getElementValue("newrepyn"));
									}
								});
						task.execute((String)msg.obj);
						break;
					}
				}
			};
			HttpConnection conn = new HttpConnection(mHandler);
			String url = "https://app.sample-service.example/app/XmlController.jsp";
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
					
					case HttpConnection.DID_ERROR:
						listener.response(msg.what, null, null);
						break;
					case HttpConnection.DID_SUCCEED:
						
						ParsingTask task = new ParsingTask(new SimpleResponseHandler(),
								new OnParsedListener() {
									@Override
									public void onParsed(DefaultHandler handler, int availType) {
										SimpleResponseHandler handler00030101 = (SimpleResponseHandler)handler;
										// Only the header returns, so the outcome is read from the
										// code and header alone.
										listener.response(availType, handler00030101.getHeader(), null);
									}
								});
						task.execute((String)msg.obj);
						break;
					}
				}
			};
			HttpConnection conn = new HttpConnection(mHandler);
			String url = "https://app.sample-service.example/app/XmlController.jsp";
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
					
					case HttpConnection.DID_ERROR:
						// This method tolerates a null listener: both the error branch and the
						// parse callback check it before calling.
						if (listener != null)
							listener.response(msg.what, null, null);
						break;
					case HttpConnection.DID_SUCCEED:
						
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
			String url = "https://app.sample-service.example/app/XmlController.jsp";
			conn.post(url, null, params);
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}

	public static boolean request00001108(Context context, final ResponseListener listener, RequestCode code, String tockno) {
		// Sends "tockno" and passes the reply's "regdate" value as a String. context is not
		// declared final because no callback reads it.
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
					
					case HttpConnection.DID_ERROR:
						listener.response(msg.what, null, null);
						break;
					case HttpConnection.DID_SUCCEED:
						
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
			String url = "https://app.sample-service.example/app/XmlController.jsp";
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
					
					case HttpConnection.DID_ERROR:
						listener.response(msg.what, null, null);
						break;
					case HttpConnection.DID_SUCCEED:
						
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
			String url = "https://app.sample-service.example/app/XmlController.jsp";
			conn.post(url, null, params);
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}

	public static boolean request00031009(final Context context, CertifyView column, String nationCode, String phone) {
		// Asks for a phone verification code through SimpleRequester instead of HttpConnection.
		// refs names the reply elements the listener reads, SimpleRequesterHandler passes the
		// parse to the result listener, and doPost sends operation 00031009. On a "0000" result
		// the CertifyView moves to mode 1, which request00031010 requires before it will send.
		boolean success = false;
		try
		{
			Hashtable<String, String> body = new Hashtable<String, String>();
			body.put("authcountrycode", nationCode);
			body.put("authuserphonenum", phone);

			final CertifyView certifyView = column;
			
			// The names added here are the ones the result listener later reads back with
			// getElement.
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
					// The reply's "msg" is toasted on every response, whatever the result.
					Utility.ToastEx(context, parser.getElement("msg"));
					// Only an exact "0000" changes the view. Any other result leaves it as it was,
					// apart from the toast.
					if (parser.getElement("result").equals("0000")) {
						certifyView.setFocusEditText(1);
						certifyView.setMode(1);
						certifyView.getRequestCertifyButton().setText(context.getString(R.string.certify_re_requestauth));
						String resultcode = parser.getElement("resultcode");
						// When resultcode matches that fixed value, the same value is typed into
						// the number field and skip is set, so request00031010 later sends it as
						// authnum. Any other resultcode clears skip.
						if (resultcode.equals("828282")) {
							certifyView.getCertifyNumberEdit().setText("828282");
							certifyView.setSkip(true);
						} else {
							certifyView.setSkip(false);
						}
					}
				}
				// onError is empty, so a failed connection leaves the view unchanged and shows no
				// message.
				@Override
				public void onError() {
				}
			};
			SimpleRequesterHandler requester = new SimpleRequesterHandler(parser, resultListener);
			
			SimpleRequester sr = new SimpleRequester(context, requester);
			sr.setOpCode("00031009");
			sr.setBodyTag(body);
			sr.doPost();
			// true only means doPost returned. The response is handled later in onResponse.
			success = true;
		}
		catch (Exception e) {
		}
		return success;
	}

	public static boolean request00031010(final Context context, CertifyView column, String nationCode,
			String inputPhoneNumber, String authNumber, CustomPopupDialog_SMSAuth.ISMSAuthEventListener l, String authType) {
		// Confirms the verification number. It first checks that the view is in mode 1 and that
		// the country code and phone still match what the view holds, and returns false without a
		// request otherwise. On a "0000" result the view moves to mode 2, and the SMS listener is
		// told of every response.
		boolean success = false;
		try
		{
			// Mode 1 is set by request00031009 after a "0000" result. Calling this method before
			// that returns false silently, with no toast.
			if (column.getMode() != 1)
				return false;
			// A nationCode that differs from the view's country value, ignoring case, shows the
			// error toast and sends nothing.
			if (!nationCode.equalsIgnoreCase(column.getCountryNumberValue())) {
				Utility.ToastEx(context, context.getString(R.string.authentication_error_certify));
				return false;
			}
			// The phone argument must equal getInputPhoneNumberOrHint(), ignoring case. Otherwise
			// the same error toast is shown and false is returned.
			if (!inputPhoneNumber.equalsIgnoreCase(column.getInputPhoneNumberOrHint())) {
				Utility.ToastEx(context, context.getString(R.string.authentication_error_certify));
				return false;
			}
			
			
			final CustomPopupDialog_SMSAuth.ISMSAuthEventListener smsauthListener = l;
			final CertifyView certifyView = column;
			
			Hashtable<String, String> body = new Hashtable<String, String>();
			body.put("authcountrycode", nationCode);
			body.put("authuserphonenum", inputPhoneNumber);
			// With skip set by request00031009, the fixed number is sent and authNumber is
			// ignored. Otherwise the typed number is sent.
			if (certifyView.getSkip())
				body.put("authnum", "828282");
			else
				body.put("authnum", authNumber);
			// reqtype is sent only when StringUtils.isNotEmpty accepts authType.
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
					// equalsIgnoreCase is used here, while request00031009 compares with equals;
					// for a value made only of digits the two give the same answer.
					if (parser.getElement("result").equalsIgnoreCase("0000")) {
						certifyView.setMode(2);
					}
					// The SMS listener receives the parser after every response, success or not,
					// and may be null.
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


    /**
     * <p>使用用户对象参数的请求</p>
     */
    public static boolean request00001106(Context context
            , final ResponseListener listener
            , RequestCode code, String userno, String tockno, String secretyn, String firstyn){

        // Sends userno, tockno, secretyn and firstyn, all required non-null, and passes the
        // reply's "result" value as a String. It returns true inside the try, so only the
        // exception path yields false.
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
                        case HttpConnection.DID_SUCCEED: // 请求成功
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
                        case HttpConnection.DID_ERROR:
                            listener.response(msg.what, null, null);
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            connection.post("https://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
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

        // The isMyBlogViewYn argument goes into "secretyn" and isOtherBlogViewYn into "firstyn",
        // next to "userno". The reply's "result" is passed back as a String.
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
                        case HttpConnection.DID_SUCCEED: // 请求成功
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
                        case HttpConnection.DID_ERROR:
                            listener.response(msg.what, null, null);
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            connection.post("https://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean request00030039(Context context
            , final ResponseListener listener
            , RequestCode code, String userNo){

        // Sends "userno" and passes the reply's "secretyn" value as a String.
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
                        case HttpConnection.DID_SUCCEED: // 请求成功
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
                        case HttpConnection.DID_ERROR:
                            listener.response(msg.what, null, null);
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            connection.post("https://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * <p>Requests today's visit, attention, post and scrap counts and updates the app badge.</p>
     */
    public static boolean request00030007(final Context context, final ResponseListener listener, RequestCode code){
        // Sends an empty body and reports four counts as Strings, then sets the launcher badge.
        // The badge work runs after the listener call, inside the same onParsed on the main
        // thread, even when the parse failed.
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
                        case HttpConnection.DID_SUCCEED: // 请求成功
                            ParsingTask task = new ParsingTask(new SimpleResponseHandler(), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    SimpleResponseHandler responseHandler = (SimpleResponseHandler) handler;

                                    // The four values are read as raw strings and handed on
                                    // unparsed. Only two of them feed the badge below.
                                    String todayVisitcountOrg = responseHandler.getElementValue("todayvisit");
                                    String attCountOrg = responseHandler.getElementValue("attcount");
                                    String postCountOrg = responseHandler.getElementValue("postcount");
                                    String scrapCountOrg = responseHandler.getElementValue("scrapcount");
                                    if (listener != null) {
                                        listener.response(what, responseHandler.getHeader()
                                                        , new Object[]{todayVisitcountOrg, attCountOrg, postCountOrg, scrapCountOrg});
                                    }

                                    // The badge count is attcount plus postcount, so "3" and "4"
                                    // give 7. If either value is null or not an integer, parseInt
                                    // throws and the count stays 0.
                                    int count = 0;
                                    try {
                                        int attCount = Integer.parseInt(attCountOrg);
                                        int postCount = Integer.parseInt(postCountOrg);
                                        count = attCount + postCount;
                                    } catch (Exception e) {
                                    }
                                    // The alarm type is read from the app's private preferences
                                    // and defaults to "1" when it was never saved.
                                    SharedPreferences pres = context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
                                    String alarmType = pres.getString("sharedpref_alarm_key", "1");
                                    // Type "2" sets the badge to 0. Any other value shows the
                                    // computed count through ShortcutBadger.
                                    if(StringUtils.equals(alarmType, "2")){
                                        ShortcutBadger.with(context).count(0);

                                    } else {
                                        ShortcutBadger.with(context).count(count);
                                    }
                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case HttpConnection.DID_ERROR:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            connection.post("https://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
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

        // Requests one page for ownUserNo in one of two orders ("1" for best, "2" otherwise) with
        // an optional nextkey. It reports Object[]{list, server nextKey, request nextkey,
        // totalCount} from Handler00030040.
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
                        case HttpConnection.DID_SUCCEED: // 请求成功
                            ParsingTask task = new ParsingTask(new Handler00030040(), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    Handler00030040 responseHandler = (Handler00030040) handler;
                                    String nextKey = responseHandler.getNextkey();
                                    String totalCount = responseHandler.getTotalcount();
                                    if (listener != null) {
                                        // Index 1 is the key the server returned for the next
                                        // page. Index 2 is the key this request was sent with, so
                                        // the caller can tell whether it asked for the first page.
                                        listener.response(what, responseHandler.getHeader()
                                                            , new Object[]{responseHandler.getList(), nextKey, nextkey, totalCount});
                                    }
                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case HttpConnection.DID_ERROR:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context, true);
            connection.post("https://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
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

        // Same as request00030040 with an added required "tagno". The reply layout is identical
        // and is parsed by the same Handler00030040.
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
            // tagNo is put without a check; a null makes the method return false.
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
                        case HttpConnection.DID_SUCCEED: // 请求成功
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
                        case HttpConnection.DID_ERROR:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context, true);
            connection.post("https://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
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

        // Sends "frienduserno" and reports only the code and header. The listener is null-checked
        // in both branches.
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
                        case HttpConnection.DID_SUCCEED: // 请求成功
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
                        case HttpConnection.DID_ERROR:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            connection.post("https://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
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

        // Requests a page of comments. nopage, contextkey, userno and ripno are required, and
        // nextkey is sent only when non-null, so an empty string is still sent. It reports
        // Object[]{messages, count, nextkey} from HandlerTokCommantView.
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
            // The null check is the only guard: nextkey "" sends an empty nextkey element, unlike
            // methods that use StringUtils.isNotEmpty.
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
                        case HttpConnection.DID_SUCCEED: // 请求成功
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
                        case HttpConnection.DID_ERROR:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context, true);
            connection.post("https://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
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

        // Sends "contextkey" and "userno" and reports only the header, parsed with
        // HandlerTokCommantView.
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
                        case HttpConnection.DID_SUCCEED: // 请求成功
                            ParsingTask task = new ParsingTask(new HandlerTokCommantView(context), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    HandlerTokCommantView responseHandler = (HandlerTokCommantView) handler;
                                    if (listener != null) {
                                        // obj is null, so any list HandlerTokCommantView builds
                                        // from the reply is not passed on by this method.
                                        listener.response(what, responseHandler.getLheader(), null);
                                    }

                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case HttpConnection.DID_ERROR:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            connection.post("https://app.sample-chat.example/app/XmlController.jsp", null, postParameters);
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


        // Requests the notification feed with "nopage" and a nextKey that is sent whenever it is
        // non-null. It reports Object[]{the blog data's array list, connectdate} from
        // BlogProfileFriendUpHandler.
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
                        case HttpConnection.DID_SUCCEED: // 请求成功
                            ParsingTask task = new ParsingTask(new BlogProfileFriendUpHandler(context), new OnParsedListener() {
                                @Override
                                public void onParsed(DefaultHandler handler, int what) {
                                    BlogProfileFriendUpHandler responseHandler = (BlogProfileFriendUpHandler) handler;
                                    if(listener != null) {
                                        // getBlogData() must be non-null after the parse, since
                                        // getArrayList is called on it inside the callback.
                                        listener.response(what, responseHandler.getLheader(), new Object[]{responseHandler.getBlogData().getArrayList(), responseHandler.getConnectdate()});
                                    }
                                }
                            });
                            task.execute((String) msg.obj);
                            break;
                        case HttpConnection.DID_ERROR:
                            if (listener != null) {
                                listener.response(msg.what, null, null);
                            }
                            break;
                    }
                }
            };
            HttpConnection connection = new HttpConnection(handler, context, true);
            connection.post("https://app.sample-chat.example/app/XmlController.jsp", null, postParameters);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean request00001101(Context context, final ResponseListener listener, RequestCode code, String pageNoParam, String nextkeyParam, String tagType) {
        // Requests tags with "nopage" and with nextkey and tagtype, each sent when non-null even
        // if empty. It reports Object[]{tagList} from TagMoreViewHandler.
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
                        case HttpConnection.DID_SUCCEED:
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
                    // Errors are reported after the switch rather than in a case, and only when a
                    // listener exists. Success is handled inside the switch.
                    if ( msg.what == HttpConnection.DID_ERROR && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "https://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;



    }

    public static boolean request00050007(Context context, final ResponseListener listener, RequestCode code, String noticeno) {
        // Sends "noticeno" and reports only the header, parsed by HeaderHandler.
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
                        // The success case has no break. It is the last case, so control leaves
                        // the switch, and the DID_ERROR check below is false for a success
                        // message.
                        case HttpConnection.DID_SUCCEED: {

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
                    if ( msg.what == HttpConnection.DID_ERROR && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "https://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean requestPeopleList(Context context, final ResponseListener listener, String opCode, String strRandKey, String strSortFlag, String strSexType, String strNextKey) {
        // Requests a people list under an operation code the caller supplies. randkey, sortflag,
        // sextype and nextkey are each sent only when present. It reports Object[]{messages,
        // randKey}, where index 1 is the random key the reply carried.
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
                        case HttpConnection.DID_SUCCEED: {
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
                    if ( msg.what == HttpConnection.DID_ERROR && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };

            // The connection is built with the context and true, while the body may be empty if
            // all four values are empty.
            HttpConnection connection = new HttpConnection( handler, context,true);

            String strURL_default = "https://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean request00001110(Context context, final ResponseListener listener, RequestCode code) {
        // Sends an empty body and turns the reply's "tagtop" value into a list of BookMarkData.
        // The list is passed directly, not inside an array.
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
                        case HttpConnection.DID_SUCCEED: {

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
                                        // Entries are split by "!" and each name:number pair by
                                        // ":". For example, "a:1!b:2" gives two items, (a,1) and
                                        // (b,2).
                                        String[] tags = srHandler.getElementValue("tagtop").split("!");
                                        for (String tag : tags)
                                        {
                                            // An entry without ":" makes data[1] throw, and the
                                            // catch then ends the loop, keeping the items parsed
                                            // before it. A missing tagtop throws at split and
                                            // leaves the list empty.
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
                                    // The list, possibly empty or partial, is sent even when
                                    // reading the tags failed. result still reflects only the XML
                                    // parse.
                                    if ( listener != null ) {
                                        listener.response(result, srHandler.getHeader(), taglist);
                                    }
                                }
                            };

                            ParsingTask parsingTask = new ParsingTask(new SimpleResponseHandler(), parsedListener);
                            parsingTask.execute(new String[]{(String) msg.obj});

                        }
                    }
                    if ( msg.what == HttpConnection.DID_ERROR && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "https://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;

    }


    public static boolean requestNavigationList(Context context, final ResponseListener listener, RequestCode code, String strFriendUserno) {
        // Sends an optional "frienduserno", plus the request type unless that type is "0". It
        // reports Object[]{list, totalcount} from HandlerNavigationList.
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

            // For a code whose type is "0" the body has no type field at all, which is how that
            // case is told apart from the others.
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
                        case HttpConnection.DID_SUCCEED: {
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
                    if ( msg.what == HttpConnection.DID_ERROR && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };

            HttpConnection connection = new HttpConnection(handler);
            String strURL_default = "https://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean request00001112(Context context, final ResponseListener listener, RequestCode code, String strtagname, String strtagnum,
                                          String strsubtagnum, String strsextype, String strnextkey)
    {
        // Like request00001104: tagname and sextype are required, and tagnum, subtagnum and
        // nextkey are always sent, with "" when empty. It reports Object[]{tagnum, nextkey, list}
        // from Handler00001112. The listener must be non-null, since neither branch checks it.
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
            // Reassigning strtagnum before the put keeps an empty value as "" in the Hashtable
            // rather than passing it through.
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
                        case HttpConnection.DID_ERROR:
                            listener.response(msg.what, null, null);
                            break;
                        case HttpConnection.DID_SUCCEED: {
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
            String strURL_default = "https://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;

    }

    public static boolean request00001050(Context context, final ResponseListener listener, RequestCode code, String type) {
        // Sends "type" and passes the reply's "totalcount" value as a String. The listener must be
        // non-null, since neither branch checks it.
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
                        case HttpConnection.DID_ERROR:
                            listener.response(msg.what, null, null);
                            break;
                        case HttpConnection.DID_SUCCEED: {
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
            String strURL_default = "https://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean request00001115(Context context, final ResponseListener listener, RequestCode code, String fuserno) {
        // Sends the given user number as "userno" and reports only the code and header. The
        // listener is used without a null check.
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
                        case HttpConnection.DID_ERROR:
                            listener.response(msg.what, null, null);
                            break;
                        case HttpConnection.DID_SUCCEED:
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
            String strURL_default = "https://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean request00001113(Context context, final ResponseListener listener, RequestCode code, ArrayList<OpenTalkListData> tokcount) {
        // Writes the body by hand, one tockarr element holding a contextkey per list item in list
        // order, instead of a key-value table. It reports only the code and header.
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tok = TokXML.getInstance(context);
            tok.setXmlSerializer(serializer);
            tok.startCommandHB(serializer);
            tok.makeHeaderXML(serializer, code.getOpCode());

            // makeBodyXML is not used because a Hashtable cannot hold the repeated tockarr keys.
            // Two items with keys k1 and k2 give
            // <body><tockarr><contextkey>k1</contextkey></tockarr><tockarr><contextkey>k2</contextkey></tockarr></body>,
            // and an empty list gives an empty body.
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
                        case HttpConnection.DID_SUCCEED:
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
                    if ( msg.what == HttpConnection.DID_ERROR && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };
            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "https://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean request00001114(Context context, final ResponseListener listener, RequestCode code, String taguserno, String publicflag) {
        // Sends optional "tagno", taken from taguserno, and "publicflag". It reports only the code
        // and header.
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
                        case HttpConnection.DID_SUCCEED:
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
                    if ( msg.what == HttpConnection.DID_ERROR && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };
            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "https://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean request00034006(Context context, final ResponseListener listener, RequestCode code, String userno) {
        // Sends "userno" and reports only the code and header. The success callback calls the
        // listener without a null check, while the error path checks it.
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
                        case HttpConnection.DID_SUCCEED: {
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
                    if ( msg.what == HttpConnection.DID_ERROR && listener != null ) {
                        listener.response(msg.what, null, null);
                    }
                }
            };
            HttpConnection connection = new HttpConnection(handler, context);
            String strURL_default = "https://app.service.example/app/MLoverXmlController.jsp";
            connection.post(strURL_default, null, subData);

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    //================================================================================


    /*
     * 00034007: sends the given number as "scrapno"
     */
    public static boolean request00034007(final Context context, final ResponseListener listener, RequestCode requestCode, String userNo) {
        // Reports only the code and header. The error branch checks the listener, but the success
        // callback calls it directly, so a listener is needed whenever a reply is expected.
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
                        case HttpConnection.DID_SUCCEED: {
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

                        case HttpConnection.DID_ERROR: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler, context).post("https://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Requests the list for the given op code; "nextkey" is sent only when not empty.
     */
    public static boolean request00034005(final Context context, final ResponseListener listener, final RequestCode requestCode, final String pageNo) {
        // Reports Handler00034005's list directly as the object, parsed on a ParsingTask. pageNo
        // goes into "nextkey" only when present.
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
                        case HttpConnection.DID_SUCCEED: {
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

                        case HttpConnection.DID_ERROR: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler, context, true).post("https://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /*
     * 00034010: sends the keys of the given comments as "ripplearr" entries; always returns true
     */
    public static boolean request00034010(final Context context, final ResponseListener listener, final ArrayList<BlogComment> ripplelist) {
        // Writes one ripplearr element with a contextkey for each comment, in list order, like
        // request00001113. An exception while building is swallowed, so nothing is sent and the
        // caller is not told.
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
            // A null list throws here, inside the try, and so sends nothing.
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
                        case HttpConnection.DID_SUCCEED: {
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

                        case HttpConnection.DID_ERROR: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler, context).post("https://app.service.example/app/XmlController.jsp", null, item);

        } catch (Exception e) {
        }
        return true;
    }

    /**
     * App설정정보조회
     */
    public static boolean requestConfigration(final Context context, final ResponseListener listener) {
        // Sends operation 00050009 with an empty body and reports Object[]{notifyText, imageUrl,
        // size, quality} from IntroNotifyHandler.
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
                        case HttpConnection.DID_SUCCEED: {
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

                        case HttpConnection.DID_ERROR: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler, context).post("https://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Replies with the message list, the count and the next key.
     */
    public static boolean request00001121(final Context context, final ResponseListener listener, RequestCode requestCode, String nextKey) {
        // Sends "nextkey" when non-null and reports Object[]{messages, count, nextkey} from
        // HandlerTokCommantView, the same layout request00001039 uses.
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
                        case HttpConnection.DID_SUCCEED: {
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

                        case HttpConnection.DID_ERROR: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler, context, true).post("https://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    //================================================================================
    // blogno, and type only when given
    public static boolean request00040001(final Context context, final ResponseListener listener
            , final String blogno, final String type, RequestCode requestCode) {
        // Passes the whole BlogProfileFriendUpHandler as the object, so the caller reads any field
        // it needs from the handler itself. blogno must be non-null.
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
                        case HttpConnection.DID_SUCCEED: {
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

                        case HttpConnection.DID_ERROR: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler).post("https://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /*
     * Sends "userno"; replies with the "status" and "msg" values.
     */
    public static boolean request00001122(final Context context, final ResponseListener listener, String program, RequestCode requestCode) {
        // The program argument is the value placed in "userno"; it must be non-null for the
        // request to be sent.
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
                        case HttpConnection.DID_SUCCEED: {
                            final OnParsedListener parsedListener = new OnParsedListener() {

                                @Override
                                public void onParsed(DefaultHandler result, int status) {
                                    SimpleResponseHandler handler = (SimpleResponseHandler) result;
                                    if (listener != null) {
                                        // Index 0 is status and index 1 is msg. Each is whatever
                                        // getElementValue returns, which may be null if the
                                        // element is absent.
                                        listener.response(status, handler.getHeader(), new Object[]{handler.getElementValue("status"), handler.getElementValue("msg")});
                                    }
                                }
                            };
                            // Parsing 작업
                            new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);
                        }
                        break;

                        case HttpConnection.DID_ERROR: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };


            new HttpConnection(mHandler).post("https://app.service.example/app/XmlController.jsp", null, item);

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
        // Both values must be non-null for the puts to succeed. The reply values are read only
        // when parsing has finished.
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
                        case HttpConnection.DID_SUCCEED: {
                            final OnParsedListener parsedListener = new OnParsedListener() {

                                @Override
                                public void onParsed(DefaultHandler result, int status) {
                                    SimpleResponseHandler handler = (SimpleResponseHandler) result;
                                    if (listener != null) {
                                        // Positions: 0 reportflag, 1 scrapflag, 2 blockflag.
                                        listener.response(status, handler.getHeader(), new Object[]{handler.getElementValue("reportflag"), handler.getElementValue("scrapflag"), handler.getElementValue("blockflag")});
                                    }
                                }
                            };
                            // Parsing 작업
                            new ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String) msg.obj);
                        }
                        break;

                        case HttpConnection.DID_ERROR: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler).post("https://app.service.example/app/XmlController.jsp", null, item);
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
        // Only the code and header come back. talkindex and type must both be non-null.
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
                        case HttpConnection.DID_SUCCEED: {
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

                        case HttpConnection.DID_ERROR: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler).post("https://app.service.example/app/XmlController.jsp", null, item);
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
        // pageSize and type are required, and only nextKey is optional.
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
                        case HttpConnection.DID_SUCCEED: {
                            try {
                                String xml = (String) msg.obj;
                                SAXParserFactory spf = SAXParserFactory.newInstance();
                                SAXParser sp = spf.newSAXParser();

                                Handler00035001 handler = new Handler00035001(context);
                                sp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                                // The Object[] order is list, next key, hidden flag. A parse
                                // failure reports DID_PARSE_ERROR with nulls rather than a partly
                                // filled handler.
                                listener.response(HttpConnection.DID_SUCCEED, handler.getHeader(), new Object[]{handler.getList(), handler.getNextkey(), handler.getHiddenyn()});
                            } catch (Exception e) {
                                listener.response(HttpConnection.DID_PARSE_ERROR, null, null);
                            }
                        }
                        break;

                        case HttpConnection.DID_ERROR: {
                            listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler).post("https://app.service.example/app/XmlController.jsp", null, item);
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
        // Only the code and header come back. The connection is built with the context and true.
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
                        case HttpConnection.DID_SUCCEED: {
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

                        case HttpConnection.DID_ERROR: {
                            if (listener != null)
                                listener.response(msg.what, null, null);
                        }
                        break;
                    }
                }
            };

            new HttpConnection(mHandler, context, true).post("https://app.service.example/app/XmlController.jsp", null, item);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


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

		// Sends type, contextkey and userno, all required, to a further endpoint path. It returns
		// true right after post and false only from the catch.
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
						case HttpConnection.DID_SUCCEED:
							OnParsedListener parsedListener = new OnParsedListener() {
								@Override
								public void onParsed(DefaultHandler handler, int what) {
									SimpleResponseHandler reponseHandler = (SimpleResponseHandler) handler;
									if (listener != null) {
										listener.response(what, reponseHandler.getHeader(), null);
									}
								}
							};
							// The qualified ProtocolRequester.ParsingTask name refers to the same
							// nested class used everywhere else in this class.
							new ProtocolRequester.ParsingTask(new SimpleResponseHandler(), parsedListener).execute((String)msg.obj);
							break;

						case HttpConnection.DID_ERROR:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}

				}
			};
			HttpConnection connection = new HttpConnection(responseHandler, context,true);
			String url = "https://app.service.example/api/MLoverXmlController.jsp";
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

		// Sends only "type" and reports the code and header. The connection is built with the
		// context and true.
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

						case HttpConnection.DID_SUCCEED:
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

						case HttpConnection.DID_ERROR:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}
				}
			};
			HttpConnection connection = new HttpConnection(responseHandler, context,true);
			String url = "https://app.service.example/api/MLoverXmlController.jsp";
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
		// Sends "type" and "hiddenyn", both required, and reports only the code and header. The
		// connection has no context.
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

						case HttpConnection.DID_SUCCEED:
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

						case HttpConnection.DID_ERROR:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}
				}
			};
			HttpConnection connection = new HttpConnection(responseHandler);
			String url = "https://app.service.example/api/MLoverXmlController.jsp";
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
		// Sends only "type" and reports the code and header, with a connection built from the
		// Handler alone.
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

						case HttpConnection.DID_SUCCEED:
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

						case HttpConnection.DID_ERROR:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}
				}
			};
			HttpConnection connection = new HttpConnection(responseHandler);
			String url = "https://app.service.example/api/MLoverXmlController.jsp";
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
		// Sends type, contextkey and userno, like request00035003, but to a connection built
		// without the context.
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

						case HttpConnection.DID_SUCCEED:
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

						case HttpConnection.DID_ERROR:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}
				}
			};
			HttpConnection connection = new HttpConnection(responseHandler);
			String url = "https://app.service.example/api/MLoverXmlController.jsp";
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

		// talkindex and userno are each sent only when present, so a call with both empty sends an
		// empty body. Only the code and header come back.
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
						case HttpConnection.DID_SUCCEED:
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

						case HttpConnection.DID_ERROR:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}
				}
			};
			HttpConnection connection = new HttpConnection(responseHandler);
			String url = "https://app.service.example/api/MLoverXmlController.jsp";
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

		// talkindex is sent only when present. The reply is reduced to the code and header.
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
						case HttpConnection.DID_SUCCEED:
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

						case HttpConnection.DID_ERROR:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}
				}
			};
			HttpConnection connection = new HttpConnection(responseHandler);
			String url = "https://app.service.example/api/MLoverXmlController.jsp";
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
		// Sends optional userno, email and gourl and reports Object[]{notifyText, imageUrl, size,
		// quality} from infoLoginHandler, the same layout requestConfigration uses.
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
						case HttpConnection.DID_SUCCEED:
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

						case HttpConnection.DID_ERROR:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}

				}
			};
			HttpConnection connection = new HttpConnection(responseHandler, context,true);
			String url = "https://app.service.example/api/MLoverXmlController.jsp";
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
		// Sends an empty body and reports the same infoLoginHandler layout as request00031016.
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
						case HttpConnection.DID_SUCCEED:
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

						case HttpConnection.DID_ERROR:
							if (listener != null) {
								listener.response(msg.what, null, null);
							}
							break;
					}

				}
			};
			HttpConnection connection = new HttpConnection(responseHandler, context,true);
			String url = "https://app.service.example/api/MLoverXmlController.jsp";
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
		// Validates the two password fields, then sends operation 00033004 with the account id and
		// the old and new passwords. It reports the infoLoginHandler fields like request00031016.
		// It returns nothing, so the caller learns the outcome only through the listener. context
		// must be an Activity because of the casts in the toasts.
		final SharedPreferences pref = context.getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
		String Password_Old = et1.getText().toString();
		String Password_New = et2.getText().toString();
        // An empty old password shows a toast, moves focus to the first field and returns before
        // any request.
        if (Password_Old == null || "".equals(Password_Old)) {
            Utility.ToastEx((Activity) context, R.string.alert_myblog_setting_plzinputcurrentpasswd,
                    Toast.LENGTH_SHORT);
            et1.requestFocus();
            return;
        }
        // The new password needs at least four characters: "abc" is rejected with a toast and
        // focus on the second field, while "abcd" passes.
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

            // The application context is passed to TokXML here, where the other methods pass the
            // caller's context.
            TokXML xml = TokXML.getInstance(context.getApplicationContext());
            xml.setXmlSerializer(xmlSerializer);
            xml.startCommandHB(xmlSerializer);
            xml.makeHeaderXML(xmlSerializer, "00033004");
			Hashtable<String, String> hashtable = new Hashtable<String, String>();
			Log.d("liveapps user id1 : ", pref.getString("settings.id", ""));
			Log.d("liveapps user id2 : ", userno);
			// The stored "settings.id" is sent when one is saved. An empty stored id falls back to
			// the userno argument.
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
                    case HttpConnection.DID_SUCCEED:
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

                    case HttpConnection.DID_ERROR:
                        if (listener != null) {
                            listener.response(msg.what, null, null);
                        }
                        break;
                    }

                }
            };
            // Unlike most request methods, nothing is returned after post; success is signalled
            // only when the listener is called later.
            HttpConnection connection = new HttpConnection(responseHandler, context,true);
            String url = "https://app.service.example/api/MLoverXmlController.jsp";
            connection.post(url, null, paramHash);
        } catch (Exception e)
        {
        	// Failures while building or posting are only printed. The listener is not called on
        	// this path.
        	e.printStackTrace();
		}
	}

}
