/*
 * A popup window, as wide as the device, that shows friend search results in a RecyclerView and
 * loads them from the server page by page. setFriendSearch stores the search text and at once
 * requests the first page. netCmdPushXML posts an XML command, and a FriendListHandler created
 * with the same key parses the reply. A reply to a request with no key replaces the list, while a
 * reply to a request with a key appends to it. The adapter's last-item callback supplies each
 * later key, and a tap on the background frame dismisses the popup.
 */
package com.torrivex.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.R;
import com.torrivex.adapter.FriendSearchResultAdapter;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogProfileFriendUpHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.utility.Utility;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class FriendSearchResultPopupWindow extends PopupWindow {

    FrameLayout m_flBackground;
    LinearLayout m_llContents;
    Context m_Context;
    RecyclerView m_recyclerList;
    FriendSearchResultAdapter listAdapter;
    View m_mainView;
    String m_strSearchData = "";
    public FriendSearchResultPopupWindow(Context context, FriendSearchResultAdapter.OnFriendSearchItemClickListener listener) {
        super(context);
        m_Context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root view's layout params come from the PopupWindow and
        // not from the XML.
        m_mainView = inflater.inflate(R.layout.dialog_friendsearchresult, null);
        setContentView(m_mainView);
        setWidth(Utility.getDeviceWidth(m_Context));
        // A background drawable lets the window draw its transparent surround, and the full-device
        // width lets fl_background cover the screen across so taps outside the panel reach it.
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        initControl(listener);
    }

    private void initControl(FriendSearchResultAdapter.OnFriendSearchItemClickListener listener) {
        m_flBackground = (FrameLayout) m_mainView.findViewById(R.id.fl_background);
        m_flBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // setListPostion casts this panel's params to FrameLayout.LayoutParams, so its parent in
        // the layout must be a FrameLayout.
        m_llContents = (LinearLayout) m_mainView.findViewById(R.id.custompopup_ll_contents);
        m_recyclerList = (RecyclerView) m_mainView.findViewById(R.id.list_friend);
        m_recyclerList.setLayoutManager(new LinearLayoutManager(m_Context));
        // Item clicks go to the listener that the caller passed to the constructor.
        listAdapter = new FriendSearchResultAdapter(m_Context, listener);
        m_recyclerList.setAdapter(listAdapter);
        // When the adapter reaches its last item it passes a key, and because the key is non-empty
        // the reply to that request is appended.
        listAdapter.setOnLastItemListener(new FriendSearchResultAdapter.OnLastItemListener() {
            @Override
            public void onLastItem(String key) {
                netCmdPushXML(0, key);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Each call starts a new first-page request with a null key, so its reply clears the rows of
     * the previous search.
     */
    public void setFriendSearch(String strSearch){
        m_strSearchData = strSearch;
        netCmdPushXML(0, null);
    }

    /**
     * The margins are in pixels and move the content panel inside the background frame; nothing
     * happens if the panel was not found.
     */
    public void setListPostion(int left, int top) {
        if (m_llContents != null) {
            FrameLayout.LayoutParams lParam = (FrameLayout.LayoutParams) m_llContents.getLayoutParams();
            lParam.leftMargin = left;
            lParam.topMargin = top;
            m_llContents.setLayoutParams(lParam);
        }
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

            // Only DID_SUCCEED is handled; any other message leaves the list and the no-result
            // view unchanged.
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
                        // When the header does not report success, nothing is changed.
                        if (headerHandler.getLheader().isResultSuccess() == true) {
                            BlogProfileFriendUpHandler handler = new BlogProfileFriendUpHandler(m_Context);

                            parser.parse(new ByteArrayInputStream(str.getBytes()), handler);

                            List<BlogFriendInfo> arrFriend = handler.getBlogData().getArrayList();

                            // For example, a reply to nextKey "abc" with three friends adds three
                            // rows after the current ones, while a reply to a null key with no
                            // friends clears the list and shows layoutNoResult with the
                            // search_none text.
                            if(!(nextKey == null || "".equals(nextKey))){
                                if(arrFriend!=null && arrFriend.size() > 0) {
                                    for (BlogFriendInfo info : arrFriend) {
                                        listAdapter.add(info);
                                    }
                                }
                            }else{
                                // Clearing first makes a new search replace the earlier results
                                // instead of adding to them.
                                listAdapter.clear();

                                if ( arrFriend != null && arrFriend.size() > 0){
                                    FriendSearchResultPopupWindow.this.m_mainView.findViewById(R.id.layoutNoResult).setVisibility(View.GONE);
                                    for (BlogFriendInfo info : arrFriend) {
                                        listAdapter.add(info);
                                    }
                                }else {
                                    FriendSearchResultPopupWindow.this.m_mainView.findViewById(R.id.layoutNoResult).setVisibility(View.VISIBLE);

                                    String str_search_none = m_Context.getString(R.string.search_none);
                                    TextView layoutNoResult = (TextView)FriendSearchResultPopupWindow.this.m_mainView.findViewById(R.id.layoutNoResult);
                                    layoutNoResult.setText(str_search_none);
                                }
                            }
                            // A single refresh after all adds covers both the append path and the
                            // replace path.
                            listAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // A parse failure is only printed and leaves the list as it was.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * Builds the request XML through TokXML in a fixed order (start, header, body, end) and posts
     * it with a handler bound to this key.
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

            command = writer.toString();
            Hashtable<String, String> params = new Hashtable<String, String>();
            params.put("command", command);

            // The no-argument Handler constructor binds to the calling thread's Looper, so this
            // method must be called on a thread that has one, such as the main thread.
            HttpConnection connection = new HttpConnection(new FriendListHandler(key), m_Context, true);
            connection.post("https://app.example/service/XmlController.jsp", null, params);

        } catch (Exception e) {
            // Failures while building or posting the command are only printed, and the list stays
            // as it was.
            e.printStackTrace();
        }
    }
}
