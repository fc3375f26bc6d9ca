/*
 * Fetches one page of scrap items from the blog server and hands the parsed list and a paging key
 * to the storage listener. netCmdPushXML has TokXML write a command with its own code and
 * description string. The body carries paging, sort order and an optional tag parameter, and the
 * text is posted through an HttpConnection that reports back to this Handler. handleMessage parses
 * the reply with BlogScrapSAXHandle. A success header sends the scrap list, the handler and its
 * next key to onResponse, and that key can be passed back in as nextKey to continue. A failure
 * header or a parse error goes to the listener's failure callbacks instead.
 */
package com.torrivex.activity.myBlog.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogStorage;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogScrapSAXHandle;
import com.torrivex.net.pojo.MyBlogScrapData;
import com.torrivex.utility.StringUtils;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class MyBlogScrapActgetList extends Handler {
    // Field Define
    private MyBlogStorage.OnStorageResultListener m_onResultListener = null;
    /**
     * Used to build the XML command, read string resources and create the connection and parser
     * handler.
     */
    private Context m_ctx;


    // Method Define
    public MyBlogScrapActgetList(Context cxt) {
        this.m_ctx = cxt;
    }

    /**
     * 결과를 받을 리스너를 설정한다.
     */
    public void setOnResultListener(MyBlogStorage.OnStorageResultListener onResultListener) {
        this.m_onResultListener = onResultListener;
    }

    /**
     * netCmdPushXML
     * <p>
     * [기   능] 서버로 command를 보낸다.
     */
    public void netCmdPushXML(String nextKey, OverScrolledListView scrollView, boolean orderFlag, String tagNum) {
        try {    // xml 스트링을 가져올 변수
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            // The serializer fills this writer; its text becomes the "command" field once
            // endCommandHB has closed the document.
            serializer.setOutput(writer);

            TokXML tokXml = TokXML.getInstance(m_ctx);
            tokXml.setXmlSerializer(serializer);

            // Start, header, body and end must be written in this order for the writer to hold one
            // complete command.
            tokXml.startCommandHB(serializer);

            // 해더를 만든다.
            tokXml.makeHeaderXML(serializer, "00030015", m_ctx.getString(R.string.request_scrap_desc2));

            Hashtable<String, String> params = new Hashtable<String, String>();

            // nopage is always sent as "1", whatever nextKey holds.
            params.put("nopage", "1");
            // A null nextKey or the literal "end" leaves nextkey out. Any other value, even an
            // empty string, is sent as it is; for example "A17" goes out as nextkey=A17.
            if (nextKey != null && !"end".equals(nextKey)) {
                params.put("nextkey", nextKey);
            }
            // true sends orderflag "1", false sends "2".
            params.put("orderflag", orderFlag ? "1" : "2");
            // tagnum is added only when StringUtils.isNotEmpty(tagNum) holds, so a null or empty
            // tag leaves the parameter out.
            if (StringUtils.isNotEmpty(tagNum)) {
                params.put("tagnum", tagNum);
            }

            tokXml.makeBodyXML(serializer, params);
            tokXml.endCommandHB(serializer);

            Hashtable<String, Object> data = new Hashtable<String, Object>();
            data.put("command", writer.toString());

            // Both branches create the connection with the extra true argument and post the same
            // data, so a first request (nextKey null) is sent just like a follow-up.
            if (nextKey != null) {
                HttpConnection httpCon = new HttpConnection(this, m_ctx, true);
                httpCon.post("https://blog.example/app/XmlController.jsp", null, data);
            } else {
                HttpConnection httpCon = new HttpConnection(this, m_ctx, true);
                httpCon.post("https://blog.example/app/XmlController.jsp", null, data);
            }

        } catch (Exception e) {
            // A failure while building or posting only prints the trace; no listener callback
            // follows.
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only DID_SUCCEED is handled; other message codes are ignored without notifying the
            // listener.
            case HttpConnection.DID_SUCCEED:    // 응답 수신

                String sAnswer = (String) msg.obj;    // xml을 파싱해준다

                try {
                    SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
                    // BlogScrapSAXHandle takes the context; after parsing, its header, scrap list
                    // and next key are read through the getters below.
                    BlogScrapSAXHandle answHand = new BlogScrapSAXHandle(m_ctx);
                    saxParser.parse(new ByteArrayInputStream(sAnswer.getBytes()), answHand);

                    // On success the list, the handler and the next key go to onResponse;
                    // otherwise the header's message goes to onFailedResponse.
                    if (answHand.getHeader().isResultSuccess()) {
                        List<MyBlogScrapData> myBlogScrapDataList = answHand.getMessagesBlogList();
                        String nextKey = answHand.getNextKey();

                        if (m_onResultListener != null) {
                            m_onResultListener.onResponse(myBlogScrapDataList, answHand, nextKey);
                        }
                    } else {
                        if (m_onResultListener != null) {
                            m_onResultListener.onFailedResponse(answHand.getHeader().getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures, and a null reply body hitting getBytes, are reported through
                    // onFailedParsed with the exception message.
                    if (m_onResultListener != null) {
                        m_onResultListener.onFailedParsed(e.getMessage());
                    }
                }
                break;
            default:
                break;
        }
    }

}
