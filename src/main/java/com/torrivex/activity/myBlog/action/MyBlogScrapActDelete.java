/*
 * Sends a request to delete one scrap item and reports the outcome to a storage result listener.
 * netCmdPushXML first stores the talk and scrap keys. It then has TokXML write a command document
 * (start, header with a command code and description string, body with both keys, end) into a
 * StringWriter, and posts the text as the "command" field. The HttpConnection is given this object
 * as its Handler, so the reply comes back through handleMessage. There a HeaderHandler parses it
 * and the result goes to onResponse, onFailedResponse or onFailedParsed. isDeleteItem reads the
 * keys saved by the latest netCmdPushXML call, so that call has to come first.
 */
package com.torrivex.activity.myBlog.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogStorage;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.utility.Utility;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class MyBlogScrapActDelete extends Handler {
    // Field Define
    private MyBlogStorage.OnStorageResultListener m_onResultListener = null;
    private Context m_ctx;
    /**
     * Keys of the latest delete request, set by netCmdPushXML and compared by isDeleteItem; null
     * until the first request is made.
     */
    private String talkKey;
    private String scrapKey;

    // Method Define
    public MyBlogScrapActDelete(Context cxt) {
        this.m_ctx = cxt;
    }

    /**
     * 마지막으로 삭제 요청한 아이템인지 확인한다
     */
    public boolean isDeleteItem(String talkKey, String scrapKey) {
        // True only when both keys match the latest request; String.equals returns false for a
        // null argument, so passing a null key gives false.
        if (this.talkKey.equals(talkKey) && this.scrapKey.equals(scrapKey)) {
            return true;
        } else {
            return false;
        }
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
    public void netCmdPushXML(String talkKey, String scrapKey) {
        // Saved before the XML is built, so isDeleteItem reports this request even if building or
        // posting throws below.
        this.talkKey = talkKey;
        this.scrapKey = scrapKey;
        try {    // xml 스트링을 가져올 변수
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            // Everything the serializer writes goes into this writer; its text is read only after
            // endCommandHB has closed the document.
            serializer.setOutput(writer);

            TokXML tokXml = TokXML.getInstance(m_ctx);
            tokXml.setXmlSerializer(serializer);

            // TokXML holds the serializer and also receives it in each call; start, header, body
            // and end must run in this order for the writer to hold a complete command.
            tokXml.startCommandHB(serializer);

            // 해더를 만든다.
            tokXml.makeHeaderXML(serializer, "00001042", m_ctx.getString(R.string.request_scrap_desc1));

            Hashtable<String, String> params = new Hashtable<String, String>();

            // Hashtable rejects null values, so a null key throws here; the request is then never
            // posted and only the stack trace is printed.
            params.put("scrapindex", scrapKey);
            params.put("talkindex", talkKey);

            tokXml.makeBodyXML(serializer, params);
            tokXml.endCommandHB(serializer);

            Hashtable<String, Object> data = new Hashtable<String, Object>();
            data.put("command", writer.toString());

            // Passing this as the handler routes the server's reply back into handleMessage below.
            HttpConnection httpCon = new HttpConnection(this, m_ctx);
            httpCon.post("https://blog.example/app/XmlController.jsp", null, data);

        } catch (Exception e) {
            // A failure while building or posting only prints the trace; the listener gets no
            // callback for a request that was never sent.
            e.printStackTrace();
        }

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only DID_SUCCEED is handled; any other message code falls to default and no listener
            // is called.
            case HttpConnection.DID_SUCCEED:    // 응답 수신

                // The cast is outside the try, so a non-String obj is not turned into
                // onFailedParsed; a null obj fails at getBytes inside it.
                String sAnswer = (String) msg.obj;    // xml을 파싱해준다

                try {
                    SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
                    HeaderHandler answHand = new HeaderHandler();
                    saxParser.parse(new ByteArrayInputStream(sAnswer.getBytes()), answHand);

                    // On success the listener gets no list or next key, only the parsed handler,
                    // and a confirmation toast is shown; on failure the server's header message is
                    // forwarded and no toast appears.
                    if (answHand.getLheader().isResultSuccess()) {

                        if (m_onResultListener != null) {
                            m_onResultListener.onResponse(null, answHand, null);
                        }

                        Utility.ToastEx(m_ctx, m_ctx.getString(R.string.myblogstorage_deletemsg_scrap));
                    } else {
                        if (m_onResultListener != null) {
                            m_onResultListener.onFailedResponse(answHand.getLheader().getMessage());
                        }
                    }
                } catch (Exception e) {
                    // Parser setup or parse errors, and a null reply body, end up here and reach
                    // the listener through onFailedParsed with the exception message.
                    e.printStackTrace();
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
