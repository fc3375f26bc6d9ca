package com.torrivex.activity.blog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.myBlog.MyBlogNoteFlagHandler;
import com.torrivex.activity.myBlog.MyBlogSettingBlock;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.net.handle.HandlerTokCommantView;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.TokViewList;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class BlogMainNew extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener, ProtocolRequester.ResponseListener {
    private TalkViewCommantAdapter talkViewCommantAdapter;

    private HashMap<String, String> uniqueReplyComment = new HashMap<String, String>();

    private int listPos;
    private int listTop;


    HeaderFooterGridView listView;
    private View header;
    private TextView footer;

    private String blogno;

    private boolean isQuickPress;

    private String mRipNo;

    protected int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;


    public enum BlogTab  {
        BLOGTALK, BLOGPHOTO, BLOGCALENDAR, BLOGRESUME
    }

    View m_vSpaceUnderTab = null;
    private boolean isAutoScroll;


    /**
     * Handles a comment-list response for one page, where nextKey is the paging key that was
     * requested. Message 1 closes the activity and message 2 carries the XML body. The loading
     * indicator is turned off before either case is handled.
     */
    public class CommantHandler extends Handler {
        private String nextKey;

        public CommantHandler(String nextKey) {
            this.nextKey = nextKey;
        }

        @Override
        public void handleMessage(Message msg) {
            toggleLoadingOffScreen();
            switch (msg.what) {
                case 1:
                    finish();
                    break;

                case 2:
                    String str = (String) msg.obj;
                    try {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();

                        HandlerTokCommantView handler = new HandlerTokCommantView(mContext);

                        // getBytes() uses the platform default charset, so the parser decodes the
                        // response bytes using that encoding.
                        sp.parse(new ByteArrayInputStream(str.getBytes()), handler);

                        List<TokViewList> messagesArrayList = handler.getMessagesArrayList();
                        if (m_vSpaceUnderTab != null)
                            m_vSpaceUnderTab.setVisibility(View.VISIBLE);

                        listView.setHorizontalSpacing(Utility.convertingDpToPixels(BlogMainNew.this, 0));
                        listView.setNumColumns(1);
                        setTabListCount(R.id.tab_reply_text, handler.getCount());

                        // An empty nextKey means this response is the first page, so the list and
                        // the first-reply map are reset; a non-empty key appends the next page to
                        // what is already shown.
                        if (StringUtils.isEmpty(nextKey)) {
                            talkViewCommantAdapter.clear();
                            uniqueReplyComment.clear();
                        }

                        // The adapter's paging key changes only when this page returned rows, so
                        // an empty page leaves the previous key in place.
                        if (messagesArrayList.size() > 0) {
                            talkViewCommantAdapter.setNextKey(handler.getNextkey());
                        }

                        // Visible positions are read before new rows are added, so the quick-press
                        // scroll below acts on where the user was, not on the grown list.
                        int firstPos = listView.getFirstVisiblePosition();
                        int lastPost = listView.getLastVisiblePosition();

                        int indexAutoScroll = -1;

                        // The autoscroll index is the row's position within this page only; it is
                        // not offset by rows already in the adapter from earlier pages.
                        for (int i = 0; i < messagesArrayList.size(); i++) {
                            TokViewList talkMsg = messagesArrayList.get(i);

                            talkViewCommantAdapter.add(talkMsg);

                            // scroll to reply
                            if (isAutoScroll && StringUtils.equals(talkMsg.getRipno(), mRipNo) ) {
                                indexAutoScroll = i;
                            }

                            // mark only the first reply comment exchanged with each user
                            if (StringUtils.equals(talkMsg.getRiptype(), "1")) {
                                if (StringUtils.equals(talkMsg.getUserno(), TokXML.getInstance(mContext).getUserno())) {
                                    if (!uniqueReplyComment.containsKey(talkMsg.getTomemno())) {
                                        uniqueReplyComment.put(talkMsg.getTomemno(), talkMsg.getRipno());
                                        talkMsg.setFirstReplyComment(true);
                                    }
                                } else {
                                    if (StringUtils.equals(talkMsg.getTomemno(), TokXML.getInstance(mContext).getUserno()) && !uniqueReplyComment.containsKey(talkMsg.getUserno())) {
                                        uniqueReplyComment.put(talkMsg.getUserno(), talkMsg.getRipno());
                                        talkMsg.setFirstReplyComment(true);
                                    }
                                }
                            }
                        }

                        footer.setHeight(dipToPixel(mMarginListBottom));

                        // The reply adapter is attached only on the first page and only if it is
                        // not already in use, so the saved listPos/listTop position is restored
                        // once rather than on every page.
                        if (StringUtils.isEmpty(nextKey)) {
                            setListTab(R.id.tab_reply);
                            if (listView.getUsedAdapter() != talkViewCommantAdapter) {
                                listView.setUseListView(true);
                                listView.setOnItemClickListener(null);
                                listView.setAdapter(talkViewCommantAdapter);
                                listView.setSelectionFromTop(listPos, listTop);
                            }
                        }
                        // isAutoScroll is cleared just below, so the jump to mRipNo happens once
                        // per activation. If no row matched, indexAutoScroll stays -1 and the
                        // selection target becomes position 1.
                        if (isAutoScroll) talkViewCommantAdapter.setAutoscrollIndex(mRipNo);

                        if (isAutoScroll) {
                            isAutoScroll = false;
                            // The +2 offset and the 350 dp subtraction from the measured height
                            // place the target reply that far below the top of the visible area.
                            listView.setSelectionFromTop(indexAutoScroll + 2, listView.getMeasuredHeight() - Utility.convertingDpToPixels(mContext, 350));
                        } else if (isQuickPress && firstPos > 1) {
                            listView.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 220));
                        } else if (isQuickPress && lastPost < 2) {
                            listView.setSelection(0);
                        }

                        // All three branches use the same footer height and hide the space under
                        // the tab; they differ only in the footer text, which is the no-data
                        // message when the adapter is empty.
                        if (talkViewCommantAdapter.getCount() == 0) {
                            footer.setText(getString(R.string.no_data));
                            footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
                            if (m_vSpaceUnderTab != null) m_vSpaceUnderTab.setVisibility(View.GONE);
                        } else if (talkViewCommantAdapter.getCount() > 0 && StringUtils.equals(handler.getNextkey(), "end")) {
                            footer.setText("");
                            footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
                            if (m_vSpaceUnderTab != null) m_vSpaceUnderTab.setVisibility(View.GONE);
                        } else {
                            footer.setText("");
                            footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
                            if (m_vSpaceUnderTab != null) m_vSpaceUnderTab.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        isQuickPress = false;
                    }
                    break;
            }
        }
    }

    /**
     * Shows the result of an accuse request: "0000" means success, "0001" means already reported,
     * and any other code shows the server's message.
     */
    private class AccuseFriendHandler extends Handler {
        private Context context;

        public AccuseFriendHandler(Context ctx) {
            context = ctx;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String str = (String) msg.obj;

                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    try {
                        SAXParser sp = spf.newSAXParser();
                        HeaderHandler handler = new HeaderHandler();
                        sp.parse(new ByteArrayInputStream(str.getBytes()), handler);

                        String result = handler.getLheader().getResult();

                        if ("0000".equals(result)) {
                            Utility.ToastEx((Activity) context, context.getString(R.string.alert_opentalk_accuse_success), Toast.LENGTH_SHORT);
                        } else if ("0001".equals(result)) {
                            Utility.ToastEx((Activity) context, context.getString(R.string.myblog_setup_accuse_aleady), Toast.LENGTH_SHORT);
                        } else {
                            Utility.ToastEx((Activity) context, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Handles an add or block response. Any result other than "0000" shows the server's message
     * and stops. For MODE_ADD, success has no further effect here.
     */
    private class AddOrBlockFriendHandler extends Handler {
        public static final int MODE_ADD = 1;
        public static final int MODE_BLOCK = 2;

        private int mode;
        private String userId;
        private Context context;

        public AddOrBlockFriendHandler(Context ctx, int mode, String userId) {
            this.mode = mode;
            this.context = ctx;
            this.userId = userId;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String str = (String) msg.obj;

                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    try {
                        SAXParser sp = spf.newSAXParser();
                        HeaderHandler handler = new HeaderHandler();
                        sp.parse(new ByteArrayInputStream(str.getBytes()), handler);

                        String result = handler.getLheader().getResult();

                        if (!"0000".equals(result)) {
                            // request failed
                            Utility.ToastEx((Activity) context, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                            return;
                        }

                        // request succeeded
                        if (mode == MODE_BLOCK) {

                            Utility.ToastEx((Activity) context, context.getString(R.string.myblog_setup_block_success), Toast.LENGTH_SHORT);

                            // The result sent back to the caller carries the selected position
                            // from the launching intent (default 0) and the blocked user, with
                            // result code 102.
                            Intent result_intent = new Intent(context, MyBlogFriend.class);
                            result_intent.putExtra("selectPos", getIntent().getIntExtra("selectpos", 0));
                            result_intent.putExtra("userNo", userId);
                            ((Activity) context).setResult(102, result_intent);

                            // The block settings screen is opened before this activity finishes,
                            // so the user lands on the updated block list.
                            Intent ii = new Intent(context, MyBlogSettingBlock.class);
                            ii.putExtra("title_bar_type", 2);
                            context.startActivity(ii);
                            ((Activity) context).finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Checks whether a note can be sent to this blog's owner. On "0000" it opens the note detail
     * screen with an empty recipient list. Otherwise it shows an error dialog that only its OK
     * button can close.
     */
    private class NoteFlagHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2:
                    try {
                        String str = (String) msg.obj;
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        MyBlogNoteFlagHandler handler = new MyBlogNoteFlagHandler();
                        sp.parse(new ByteArrayInputStream(str.getBytes()), handler);

                        XMLheader lheader = handler.getHeader();

                        String errormsg = handler.getData();

                        if (lheader.getResult().equals("0000")) {
                            Intent mLaunchActivity = new Intent(BlogMainNew.this, MyBlogNoteDetail.class);
                            mLaunchActivity.putExtra("frienduserno", blogno);
                            mLaunchActivity.putStringArrayListExtra("userList", new ArrayList<String>());
                            startActivity(mLaunchActivity);

                        } else {
                            String finalMessage = errormsg;
                            // The handler's own data text is preferred, and the header message is
                            // used only when that text is null or empty.
                            if (errormsg == null || errormsg.length() == 0) {
                                finalMessage = lheader.getMessage();
                            }

                            final CustomPopupDialog dialog = new CustomPopupDialog(BlogMainNew.this);
                            dialog.setUseOKButton(true, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }, getResString(R.string.ok), null);
                            dialog.setTitle(getResString(R.string.note_errordialog_title));
                            dialog.setMessage(finalMessage, null, null);
                            dialog.setUseBackgroundClose(false);
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

}
