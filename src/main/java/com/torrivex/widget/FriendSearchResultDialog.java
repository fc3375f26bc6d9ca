/*
 * A dialog that shows friend search results in a RecyclerView and loads them from the server page
 * by page. netCmdPushXML builds an XML command from the stored search text and an optional next
 * key, posts it, and passes the reply to a FriendListHandler that remembers that key. A reply to a
 * request with no key replaces the list, while a reply to a request with a key appends to it. The
 * adapter's last-item callback supplies the key for the next page, and setFriendSearch only stores
 * the text without sending any request.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.adapter.FriendSearchResultAdapter;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogProfileFriendUpHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class FriendSearchResultDialog extends Dialog {

    Context m_Context;
    RecyclerView m_recyclerList;
    FriendSearchResultAdapter listAdapter;
    /**
     * When this is null or empty, the request leaves out searchid.
     */
    String m_strSearchData = "";
    public FriendSearchResultDialog(Context context) {
        super(context);
        m_Context = context;
        // The layout must be set before initControl, because initControl looks up views in it.
        setContentView(R.layout.dialog_friendsearchresult);
        initControl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pads the root view by the system bar insets so the content stays clear of the bars, and
        // returns CONSUMED so child views do not apply the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            v.setBackgroundColor(Color.TRANSPARENT);

            return WindowInsetsCompat.CONSUMED;
        });
    }

    private void initControl() {

        m_recyclerList = (RecyclerView) findViewById(R.id.list_friend);
        m_recyclerList.setLayoutManager(new LinearLayoutManager(m_Context));

        // Item clicks have no effect in this dialog because the listener body is empty.
        listAdapter = new FriendSearchResultAdapter(m_Context, new FriendSearchResultAdapter.OnFriendSearchItemClickListener() {
            @Override
            public void onItemClick(BlogFriendInfo blogFriendInfo, int position) {

            }
        });
        m_recyclerList.setAdapter(listAdapter);
        // When the adapter reaches its last item it passes a key, and because the key is non-empty
        // the reply to that request is appended to the list.
        listAdapter.setOnLastItemListener(new FriendSearchResultAdapter.OnLastItemListener() {
            @Override
            public void onLastItem(String key) {
                netCmdPushXML(0, key);
            }
        });
    }

    public void setFriendSearch(String strSearch){
        m_strSearchData = strSearch;
    }

    private class FriendListHandler extends android.os.Handler{
        /**
         * The key the request was sent with; null or empty marks a first-page request whose reply
         * replaces the list.
         */
        private String nextKey;
        public FriendListHandler(String key) {
            this.nextKey = key;
        }
        @Override
        public void handleMessage(Message msg) {
            if(m_Context instanceof SuperActivity){
                ((SuperActivity)m_Context).toggleLoadingOffScreen();
            }

            // Only DID_SUCCEED is handled, so a reply with any other what value leaves the list
            // unchanged.
            switch (msg.what) {
                case HttpConnection.DID_SUCCEED:
                    String str = (String) msg.obj;
                    try {
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser parser = factory.newSAXParser();
                        HeaderHandler headerHandler = new HeaderHandler();
                        // The reply is parsed twice, first for the header result and then for the
                        // friend list, and each pass needs a new stream because the first pass
                        // reads the stream to its end.
                        parser.parse(new ByteArrayInputStream(str.getBytes()), headerHandler);
                        if (headerHandler.getLheader().isResultSuccess() == true) {
                            BlogProfileFriendUpHandler handler = new BlogProfileFriendUpHandler(m_Context);

                            parser.parse(new ByteArrayInputStream(str.getBytes()), handler);

                            List<BlogFriendInfo> arrFriend = handler.getBlogData().getArrayList();

                            // For example, a reply to nextKey "abc" adds its friends after the
                            // current rows, while a reply to a null key clears the list first and
                            // shows layoutNoResult with the search_none text if there are no
                            // friends.
                            if(!(nextKey == null || "".equals(nextKey))){
                                if(arrFriend!=null && arrFriend.size() > 0) {
                                    for (BlogFriendInfo info : arrFriend) {
                                        listAdapter.add(info);
                                    }
                                }
                            }else{
                                // Clearing first makes a new search replace the results of the
                                // previous one instead of adding to them.
                                listAdapter.clear();

                                if ( arrFriend != null && arrFriend.size() > 0){
                                    FriendSearchResultDialog.this.findViewById(R.id.layoutNoResult).setVisibility(View.GONE);
                                    for (BlogFriendInfo info : arrFriend) {
                                        listAdapter.add(info);
                                    }
                                }else {
                                    FriendSearchResultDialog.this.findViewById(R.id.layoutNoResult).setVisibility(View.VISIBLE);

                                    String str_search_none = m_Context.getString(R.string.search_none);
                                    TextView layoutNoResult = (TextView)FriendSearchResultDialog.this.findViewById(R.id.layoutNoResult);
                                    layoutNoResult.setText(str_search_none);
                                }
                            }
                            // A single refresh after all adds redraws the whole list, which covers
                            // both the append path and the replace path.
                            listAdapter.notifyDataSetChanged();
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        // A parse failure is only printed and leaves the list as it was.
                        e.printStackTrace();
                    }
                   break;
            }

            if(m_Context instanceof SuperActivity){
                ((SuperActivity)m_Context).toggleLoadingOffScreen();
            }
        }
    }


    /**
     * Builds the request XML through TokXML in a fixed order (start, header, body, end) and posts
     * it; the reply reaches a new FriendListHandler bound to this key.
     */
    public void netCmdPushXML(int page, String key) {
        try {

            String command;
            XmlSerializer xmlSerializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            xmlSerializer.setOutput(writer);

            TokXML tokXml = TokXML.getInstance(m_Context);
            tokXml.setXmlSerializer(xmlSerializer);
            tokXml.startCommandHB(xmlSerializer);
            tokXml.makeHeaderXML(xmlSerializer, "00030026");

            Hashtable<String, String> bodyTable = new Hashtable<String, String>();
            // nopage and type are always sent with the same values, and searchid and nextkey are
            // added only when they are non-empty.
            bodyTable.put("nopage", "1");
            bodyTable.put("type", "0");
            if(m_strSearchData!=null && !m_strSearchData.equals(""))
                bodyTable.put("searchid",m_strSearchData);
            // This uses the same null-or-empty test as the handler, so a request sent without
            // nextkey is always treated as a first page.
            if (!(key == null || "".equals(key))) {
                bodyTable.put("nextkey", key);
            }

            tokXml.makeBodyXML(xmlSerializer, bodyTable);
            tokXml.endCommandHB(xmlSerializer);

            // The writer holds the complete command only after endCommandHB has been written.
            command = writer.toString();
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("command", command);

            // The no-argument Handler constructor binds to the calling thread's Looper, so this
            // method must be called on a thread that has one, such as the main thread.
            HttpConnection connection = new HttpConnection(new FriendListHandler(key), m_Context);
            connection.post("https://app.example/service/XmlController.jsp", null, params);

        } catch (Exception e) {
            // Failures while building or posting the command are only printed, and the list stays
            // as it was.
            e.printStackTrace();
        }
    }
}
