/*
 * Fetches one page of greeting entries for blog storage and passes them, with a paging key, to the
 * storage listener. netCmdPushXML writes a TokXML command whose header carries only a command
 * code, with no description string. Its body holds a fixed page size of 30, an optional
 * continuation key and a sort order, and the text is posted through an HttpConnection that calls
 * back into this Handler. handleMessage parses the reply with BlogStorage_GreetingList_SAXHandle.
 * A success header delivers the list through onResponseStorageGreetingListData, while a failure
 * header or parse error goes to the shared failure callbacks.
 */
package com.torrivex.activity.myBlog.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.torrivex.activity.myBlog.MyBlogStorage;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogStorage_GreetingList_SAXHandle;
import com.torrivex.net.pojo.MyBlogStorage_GreetingListData;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class MyBlogStorageActGetGreetingList extends Handler {
    // Field Define
    private MyBlogStorage.OnStorageResultListener m_onResultListener = null;

    /**
     * Context used for TokXML, the connection and the SAX handler.
     */
    private Context m_ctx;


    // Method Define
    public MyBlogStorageActGetGreetingList(Context cxt) {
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
    public void netCmdPushXML(String nextKey, boolean flag) {
        try {    // xml 스트링을 가져올 변수
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            // The serializer writes into this writer, whose text is posted after endCommandHB.
            serializer.setOutput(writer);

            TokXML tokXml = TokXML.getInstance(m_ctx);
            tokXml.setXmlSerializer(serializer);

            // The start, header, body and end calls must keep this order to give a complete
            // command document.
            tokXml.startCommandHB(serializer);

            // 해더를 만든다.
            tokXml.makeHeaderXML(serializer, "00030064");

            Hashtable<String, String> params = new Hashtable<String, String>();

            // The key is spelled pageSize here, while the recent and recommend requests send
            // pagesize.
            params.put("pageSize", "30");    // 1페이지를 30개씩 가져온다.
            // nextkey is left out for null or the literal "end"; any other value, including an
            // empty string, is sent unchanged.
            if (nextKey != null && !"end".equals(nextKey)) {
                params.put("nextkey", nextKey);
            }
            // flag true sends orderflag "1", false sends "2".
            params.put("orderflag", flag ? "1" : "2");

            tokXml.makeBodyXML(serializer, params);
            tokXml.endCommandHB(serializer);

            Hashtable<String, Object> data = new Hashtable<String, Object>();
            data.put("command", writer.toString());

            // The third constructor argument is true here, as in the other list requests; replies
            // arrive in handleMessage.
            HttpConnection httpCon = new HttpConnection(this, m_ctx, true);
            httpCon.post("https://blog.example/app/XmlController.jsp", null, data);

        } catch (Exception e) {
            // Build or post errors are only printed and the listener is not called.
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only DID_SUCCEED is acted on; other codes pass through default silently.
            case HttpConnection.DID_SUCCEED:    // 응답 수신

                // The cast sits outside the try; a null body fails at getBytes inside it and is
                // reported as a parse failure.
                String sAnswer = (String) msg.obj;    // xml을 파싱해준다

                try {
                    SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
                    BlogStorage_GreetingList_SAXHandle answHand = new BlogStorage_GreetingList_SAXHandle(m_ctx);
                    saxParser.parse(new ByteArrayInputStream(sAnswer.getBytes()), answHand);

                    // On success the greeting list and next key go to
                    // onResponseStorageGreetingListData, not onResponse or onResponseStorageData;
                    // otherwise onFailedResponse gets the header message.
                    if (answHand.getHeader().isResultSuccess()) {
                        List<MyBlogStorage_GreetingListData> myBlogStorageDataList = answHand.getMessagesBlogGreetingList();
                        String nextKey = answHand.getNextKey();

                        if (m_onResultListener != null) {
                            m_onResultListener.onResponseStorageGreetingListData(myBlogStorageDataList, answHand, nextKey);
                        }
                    } else {
                        if (m_onResultListener != null) {
                            m_onResultListener.onFailedResponse(answHand.getHeader().getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parsing exception reaches the listener as onFailedParsed with its
                    // message.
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
