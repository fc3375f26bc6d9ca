/*
 * Shows two comment lists for the current user's blog, switched by a two-state MultiButton whose
 * index doubles as the mode (MyBlogCommentAdapter.MODE_TO_ME = 0, MODE_TO_OTHER = 1) and indexes
 * the adapters, nextKeys and requestedKeys arrays. netCmdPushXML fetches a page: a TODAY filter in
 * MODE_TO_OTHER goes through ProtocolRequester into talkViewCommantAdapter, while every other case
 * builds an XML command with TokXML, posts it, and CommentHandler parses the reply into the mode's
 * adapter. A null or empty next key replaces the list, and any other key appends. When the last
 * row is drawn, the adapter requests the next page. Header tabs choose the server-side filter, row
 * clicks open the talk, blog or secret dialog, and finish() first sends a mark-all-read request
 * whose handler closes the screen.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.openTalk.OpenTalkCommentEx;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.adapter.TalkViewProfileSelectEvent;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogCommentHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.BlogComment;
import com.torrivex.net.pojo.TokViewList;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.MultiButton;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.PhotoViewDialog;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class MyBlogComment extends SuperActivity {

    public static final String INTENT_KEY_NEW_COMMENT_COUNT = "newCommentCount";
    /**
     * The receiver for this action only raises isRefresh, so the reload happens at the next
     * onResume and not while the screen is in the background.
     */
    public static final String BROADCAST_REFRESH = "com.torrivex.broadcastreceiver.REFRESH";
    private static SimpleDateFormat visitTime = new SimpleDateFormat("hh:mm a", Locale.US);
    private static SimpleDateFormat visitDate = new SimpleDateFormat("MM. dd");
    private static SimpleDateFormat visitYear = new SimpleDateFormat("yyyy. MM. dd");
    /**
     * Request codes given to startActivityForResult; onActivityResult tells the talk view (257)
     * apart from the comment detail screen (258).
     */
    public static int CMD_RECOMMENT_VIEW = 257;
    public static int CMD_COMMENT_DETAIL = 258;
    BroadcastReceiver mRefreshReceiver;
    private OverScrolledListView mListView;
    private TextView textViewNoResult;
    private MultiButton multiBtnComment;
    private View currentTab;
    private LinearLayout headerLayout;
    private TextView textViewCount;
    private BannerAdView adView;


    /**
     * Maps the other user's number to the first reply number seen with them in the today list, so
     * later replies with that user are not flagged as first; it is emptied with every first-page
     * load.
     */
    private HashMap<String, String> uniqueReplyComment = new HashMap<String, String>();
    private TalkViewCommantAdapter talkViewCommantAdapter;
    /**
     * Indexed by mode, MODE_TO_ME = 0 and MODE_TO_OTHER = 1, the same as nextKeys, requestedKeys
     * and the MultiButton index.
     */
    private MyBlogCommentAdapter[] adapters = new MyBlogCommentAdapter[2];
    /**
     * Holds the paging key the server last returned for each mode; the value "end" means no
     * further page.
     */
    private String[] nextKeys = new String[2];
    /**
     * Holds the key already sent for each mode's next page, so repeated getView calls on the last
     * row do not request it twice; it is reset to null when a first page arrives.
     */
    private String[] requestedKeys = new String[2];
    private int newCommentCount = 0;
    PhotoViewDialog m_photoViewDialog = null;
    private boolean m_bIsTopRefresh = false;
    /**
     * Set by the refresh broadcast and cleared by onResume once it has started the reload.
     */
    private boolean isRefresh = false;
    /**
     * Stays true until the first today-list response; while it is true, an empty answer falls back
     * to the ALL tab once instead of showing the no-data text.
     */
    private boolean isInit = true;
    /**
     * Switching modes always returns the header filter to ALL and reloads the first page of the
     * chosen mode; returning false leaves the MultiButton's own handling to it.
     */
    private MultiButton.OnClickListener multiBtnCommentClickListener = new MultiButton.OnClickListener() {
        public boolean onClick(int index) {

            // The old tab view is deselected before the ALL view is selected, so only one header
            // tab shows as selected.
            currentTab.setSelected(false);
            currentTab = headerLayout.findViewById(R.id.myblognote_tv_all);
            currentTab.setSelected(true);

            multiBtnComment.setButtonToggle(index);
            netCmdPushXML(index, null);
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");

        setContentView(R.layout.activity_my_blog_comment);
        setEmptyTopView();


        // The receiver is created before it is registered so that onDestroy can unregister it
        // through the non-null check.
        mRefreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(BROADCAST_REFRESH)) {
                    isRefresh = true;
                }
            }
        };


        IntentFilter filter = new IntentFilter(BROADCAST_REFRESH);
        // From Android 13 registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mRefreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mRefreshReceiver, filter);
        }


        final QuickMenuView quickMenu = (QuickMenuView)findViewById(R.id.quickMenu);
        quickMenu.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRefresh(null);
            }
        });
        quickMenu.setOnMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's tag holds the menu entry; for every entry except the alarm one, the
                // next screen is started and this one finishes, which sends the mark-all-read
                // request first.
                switch ((QuickMenuView.QuickMenuIndex) v.getTag()) {
                    case MENU_PEOPLE:
                    case MENU_OPENTALK_MAIN:
                        quickMenu.startActivity(getObserver(), v, false);
                        finish();
                        break;
                    case MENU_LOCATION:
                    case MENU_DIARY:
                    case MENU_MYBLOG:
                    case MENU_FRIEND:
                        quickMenu.startActivity(getObserver(), v, true);
                        finish();
                        break;
                    case MENU_ALARM:
                        // 알림설정
                        quickMenu.startActivity(getObserver(), v, true);
                        break;
                }

            }
        });


        mListView = (OverScrolledListView)findViewById(R.id.listView);
        mListView.setVerticalFadingEdgeEnabled(true);
        // Pulling past the top of the list reloads the current mode from its first page, the same
        // as the refresh button.
        mListView.setOverScrollListener(new OverScrolledListView.OverScrollListener() {
            @Override
            public void topOverScrolled() {
                onClickRefresh(null);
            }

            @Override
            public void bottomOverScrolled() {
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {

            // The 30dp threshold becomes pixels for the display; at a density of 2.0 it is 60 px,
            // so the finger must travel more than 60 px downward.
            private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                boolean isAtTopScroll = false;

                // The list counts as being at the top only when the first row is visible and its
                // top edge sits exactly at 0, so a partly scrolled first row does not start a
                // refresh.
                if (mListView.getFirstVisiblePosition() == 0) {
                    if (mListView.getChildAt(0) != null && mListView.getChildAt(0).getTop() == 0) {
                        isAtTopScroll = true;
                    }
                }

                if (isAtTopScroll) {

                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN :
                            downY = event.getY();
                            break;

                        case MotionEvent.ACTION_UP :
                            // The refresh runs here only when the list itself cannot overscroll,
                            // so it does not run a second time next to topOverScrolled.
                            if (event.getY() - downY > OVERSCROLL_THRESHOLD_IN_PIXELS && mListView.canOverScroll() == false) {
                                onClickRefresh(null);
                            }
                            break;

                        case MotionEvent.ACTION_MOVE :
                        case MotionEvent.ACTION_CANCEL :

                            break;
                    }
                }


                // Returning false lets the list still handle every touch, so scrolling and clicks
                // keep working.
                return false;
            }
        });

        // Both adapters start empty and share the delete listener, which reads the comment from
        // the button's tag.
        adapters[MyBlogCommentAdapter.MODE_TO_OTHER] = new MyBlogCommentAdapter(mContext, new ArrayList<BlogComment>(), MyBlogCommentAdapter.MODE_TO_OTHER, buttonDeleteClickListener);
        adapters[MyBlogCommentAdapter.MODE_TO_ME] = new MyBlogCommentAdapter(mContext, new ArrayList<BlogComment>(), MyBlogCommentAdapter.MODE_TO_ME, buttonDeleteClickListener);
        // When the last row of the today list is shown, the next page is requested for the mode
        // the MultiButton now has selected.
        talkViewCommantAdapter = new TalkViewCommantAdapter(this, new ArrayList<TokViewList>(), null, new TalkViewCommantAdapter.OnShowLastItemListener() {
            @Override
            public void onShowLastItem(String nextKey, String lastIndexKey) {
                netCmdPushXML(multiBtnComment.getSelectedIndex(), nextKey);
            }
        }, new TalkViewCommantAdapter.OnShowPhotoViewDialog() {
            @Override
            public void onShowPhotoView(Drawable[] drawable, String[] imageTalk, int index, int curPage, Animation in_ani, Animation[] out_ani) {
                initFSAd();
                // Only one photo dialog is open at a time; the dismiss listener clears the field
                // so the next photo tap can open a new one.
                if (m_photoViewDialog == null) {
                    m_photoViewDialog = new PhotoViewDialog(MyBlogComment.this, drawable, imageTalk, 0, FSAdListener, talkViewCommantAdapter.getItem(index).getUserno());
                    if (in_ani != null && out_ani != null) {
                        m_photoViewDialog.setAnimation(in_ani, out_ani);
                    }
                    m_photoViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            if (m_photoViewDialog != null) {
                                m_photoViewDialog = null;
                            }
                        }
                    });

                    m_photoViewDialog.show();
                }
            }
        });
        talkViewCommantAdapter.setSecret(false);
        talkViewCommantAdapter.setTodayCommentDetail(true);
        talkViewCommantAdapter.setCommentDetailMode(OpenTalkCommentEx.Mode.COMMENT);
        talkViewCommantAdapter.setResumeTalk(false);

        // The header holds the ALL/EACH/TO/FROM filter tabs; because a header is added, the
        // ListView wraps later adapters in a HeaderViewListAdapter, which the click listener
        // unwraps.
        View listHeaderView = getLayoutInflater().inflate(R.layout.list_header_comment_note, mListView, false);
        headerLayout = (LinearLayout)listHeaderView.findViewById(R.id.linearlayout_commentnote_layout);
        mListView.addHeaderView(listHeaderView);

        setHeader();


        currentTab = headerLayout.findViewById(R.id.myblognote_tv_all);

        setTopbarIcon(Tab.ALL);

        // The footer starts at height 0 and is grown to 87dp to show the no-data text or the space
        // after the last page; it is added as not selectable, so it takes no clicks.
        textViewNoResult = new TextView(this);
        textViewNoResult.setHeight(0);
        textViewNoResult.setGravity(Gravity.CENTER);
        textViewNoResult.setTextColor(Color.BLACK);
        mListView.addFooterView(textViewNoResult, null, false);
        mListView.setOnItemClickListener(onItemClickListener);
        // Set only to give the list an adapter at first; the onClick at the end of onCreate
        // replaces it with the MODE_TO_OTHER list.
        mListView.setAdapter(adapters[MyBlogCommentAdapter.MODE_TO_ME]);
        multiBtnComment = (MultiButton)findViewById(R.id.multiBtnComment);
        multiBtnComment.setEnableBackground(false);

        // The same drawables are passed for both states of each button, so the selector drawables
        // themselves draw the toggle.
        Drawable[] dawble = new Drawable[2];
        dawble[0] = getResources().getDrawable(R.drawable.myblogcomment_tome_selector);
        dawble[1] = getResources().getDrawable(R.drawable.myblogcomment_toother_selector);

        multiBtnComment.setTexts(null, dawble, dawble);

        multiBtnComment.setOnClickListener(multiBtnCommentClickListener);

        textViewCount = (TextView)findViewById(R.id.textViewCount);

        // Fetches the badge count; on cmdId 2 the second element of the response array is parsed,
        // and text that is not a number leaves newCommentCount as it was.
        ProtocolRequester.request00030007(this, new ProtocolRequester.ResponseListener() {
            @Override
            public void response(int cmdId, XMLheader lHeader, Object response) {
                switch (cmdId) {
                    case 2:
                        Object responseList[] = (Object[])response;

                        try {
                            newCommentCount = Integer.parseInt((String)responseList[1]);
                        } catch (Exception ex) {
                            // an unparsable count keeps the previous value
                        }
                        break;
                }
            }

        }, RequestCode.MYBLOG_GETNOTIFY_BADGER);

        // Opens on the MODE_TO_OTHER list with the ALL filter and loads its first page.
        multiBtnCommentClickListener.onClick(MyBlogCommentAdapter.MODE_TO_OTHER);
        CommonFunction.changeMyBlogIconToProfile(quickMenu);
    }



    /**
     * In MODE_TO_OTHER the ordinal is sent as the "type" body field, for example TO becomes "2".
     * No header view is tagged TODAY; the TODAY value sends a request through the separate
     * today-list path.
     */
    enum Tab {
        ALL,
        EACH,
        TO,
        FROM,
        TODAY,
    }
    /**
     * Tags each header view with its Tab so that one shared listener can find the filter from the
     * clicked view.
     */
    private void setHeader(){
        View bAll = headerLayout.findViewById(R.id.myblognote_tv_all);
        View bEach = headerLayout.findViewById(R.id.myblognote_ll_together);
        View bTo = headerLayout.findViewById(R.id.myblognote_ll_following);
        View bFrom = headerLayout.findViewById(R.id.myblognote_ll_follower);

        bAll.setTag(Tab.ALL);
        bEach.setTag(Tab.EACH);
        bTo.setTag(Tab.TO);
        bFrom.setTag(Tab.FROM);

        // A header click keeps the current mode and reloads it from the first page with the new
        // filter, after recolouring the tabs.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = view;
                setTopbarIcon((Tab)currentTab.getTag());
                onClickRefresh(null);
            }
        };
        bAll.setOnClickListener(onClickListener);
        bEach.setOnClickListener(onClickListener);
        bTo.setOnClickListener(onClickListener);
        bFrom.setOnClickListener(onClickListener);
    }

    /**
     * The delete button in each MODE_TO_ME row carries its BlogComment as a tag; the dialog
     * confirms before the server call.
     */
    private View.OnClickListener buttonDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BlogComment item = (BlogComment)view.getTag();
            showDeleteCommentDialog(item);
        }
    };


    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // The flag is cleared before the reload so that a second resume does not reload again.
        if (isRefresh) {
            isRefresh = false;
            onClickRefresh(null);
        }

        // Redraws the MODE_TO_OTHER rows so read marks changed while another screen was on top
        // show up.
        if (adapters[MyBlogCommentAdapter.MODE_TO_OTHER] != null) {
            adapters[MyBlogCommentAdapter.MODE_TO_OTHER].notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {

        // The ad view is released and the receiver unregistered before super.onDestroy().
        if (adView != null) {
            adView.destory();
        }
        if (mRefreshReceiver != null) {
            unregisterReceiver(mRefreshReceiver);
        }

        super.onDestroy();
    }



    /**
     * Reloads the mode the MultiButton has selected from its first page; the view argument is not
     * used, so callers pass null.
     */
    public void onClickRefresh(View view) {
        netCmdPushXML(multiBtnComment.getSelectedIndex(), null);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String deleteKey = null;
        // From the talk view: 241 with a delete key removes every row of that talk, 243 with an
        // edit key reloads, and 244 reloads the selected mode without needing any key.
        if (requestCode == CMD_RECOMMENT_VIEW) {
            int selectedIndex = multiBtnComment.getSelectedIndex();
            if(resultCode == 241) {
                deleteKey = data.getStringExtra("opentalkdeletetalkkey");
            } else if (resultCode == 243){
                deleteKey = data.getStringExtra("opentalkedittalkkey");
            } else if (resultCode == 244){
                multiBtnCommentClickListener.onClick(selectedIndex);
            }

            if (deleteKey != null) {
                if(resultCode == 241) {
                    removeCommentWithTalk(deleteKey, selectedIndex);
                } else if (resultCode == 243){
                    multiBtnCommentClickListener.onClick(selectedIndex);
                }
            }
        } else if (requestCode == CMD_COMMENT_DETAIL) {
            // After the comment detail screen, the rows are redrawn and the badge count is fetched
            // again; a count of "0" hides the badge.
            adapters[MyBlogCommentAdapter.MODE_TO_OTHER].notifyDataSetChanged();
            ProtocolRequester.request00001050(this, new ProtocolRequester.ResponseListener() {
                @Override
                public void response(int cmdId, XMLheader lHeader, Object response) {
                    toggleLoadingOffScreen();
                    switch (cmdId) {
                        case 2:
                            String count = (String)response;
                            if (count != null) {
                                textViewCount.setText(count);
                            }

                            if(StringUtils.equals(count, "0")){
                                textViewCount.setVisibility(View.GONE);
                            } else {
                                textViewCount.setVisibility(View.VISIBLE);
                            }

                            break;
                    }


                }
            }, RequestCode.COMMENTNOTE_COUNT, "1");

        } else if (requestCode == 100 && resultCode == 249) {
            // Result code 249 from request code 100 reloads the selected mode.
            onClickRefresh(null);
        }
    }


    /**
     * Removes every row whose talk index key equals deleteKey, not only the first. Example: talk
     * keys [A, B, B, C] with B deleted: at i=1 B is removed, i stays 1 and the next B is removed,
     * then C is checked at i=1 and i becomes 2, which ends the loop.
     */
    private void removeCommentWithTalk(String deleteKey, int mode) {

        MyBlogCommentAdapter adapter = adapters[mode];
        int i = 0;
        // The count is read again on each pass because removals shrink the adapter.
        while (i < adapter.getCount()) {
            BlogComment item = adapter.getItem(i);
            if (StringUtils.equals(deleteKey, item.getTalkindexkey())) {
                // the next item moves into this position, so the index stays
                adapter.remove(item);
                continue;
            }
            i++;
        }

        // An emptied list shows the no-data footer at 87dp; setting the adapter again makes the
        // list redraw with its header and footer.
        if (adapter.getCount() == 0) {
            textViewNoResult.setText(R.string.no_data_comment);
            textViewNoResult.setHeight(dipToPixel(87));
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Removes only the first row whose comment key matches deleteKey.
     */
    private void removeComment(String deleteKey, int mode) {

        MyBlogCommentAdapter adapter = adapters[mode];
        // The count is cached once, so the loop must stop at the first removal; continuing would
        // read past the end of the shrunk list.
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            BlogComment item = adapter.getItem(i);
            if (StringUtils.equals(deleteKey, item.getKey())) {
                adapter.remove(item);
                break;
            }
        }

        if (adapter.getCount() == 0) {
            textViewNoResult.setText(R.string.no_data_comment);
            textViewNoResult.setHeight(dipToPixel(87));
            mListView.setAdapter(adapter);
        }
    }

    private void showDeleteCommentDialog(final BlogComment item) {
        final IconDialog alert = new IconDialog(this);
        alert.setIcon(R.drawable.pop_del);


        alert.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                alert.dismiss();
            }
        });

        // The dialog closes before the server call, and the row is removed only when
        // DeleteCommentHandler gets the result "0000".
        alert.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                netCmdPushXMLDeleteComment(item.getKey());
            }
        });
        alert.show();
    }


    /**
     * Decides where a tapped row leads. Rows of the today list, the TODAY filter in MODE_TO_OTHER,
     * are ignored here, so only MyBlogCommentAdapter rows reach the cast below.
     */
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            boolean bIsCommrntDetail = true;
            if (Tab.TODAY.equals(currentTab.getTag()) && multiBtnComment.getSelectedIndex() == 1) {
                bIsCommrntDetail = false;
            }

            if (bIsCommrntDetail != false) {
                // Because of the header and footer views, the ListView returns a
                // HeaderViewListAdapter; the mode comes from the adapter it wraps.
                ListAdapter listAdapter = mListView.getAdapter();

                // The parent's getItemAtPosition goes through the wrapper, so the position already
                // accounts for the header row.
                final BlogComment currentItem = (BlogComment)parent.getItemAtPosition(position);

                int mode = -1;
                if (listAdapter instanceof MyBlogCommentAdapter) {
                    mode = ((MyBlogCommentAdapter)listAdapter).getMode();
                } else if (listAdapter instanceof HeaderViewListAdapter) {
                    mode = ((MyBlogCommentAdapter)((HeaderViewListAdapter)mListView.getAdapter()).getWrappedAdapter()).getMode();
                }

                if ((currentItem != null && mode != -1) && (currentItem != null && mode != -1)) {
                    // An unread MODE_TO_OTHER row ("2") is marked read locally before it opens.
                    if (mode == MyBlogCommentAdapter.MODE_TO_OTHER && "2".equals(currentItem.getRead())) {
                        currentItem.setRead("1");
                        adapters[MyBlogCommentAdapter.MODE_TO_ME].notifyDataSetChanged();
                    }

                    // The row opens normally when the comment is public, when the talk belongs to
                    // the current user, or when it is in MODE_TO_OTHER; only a secret comment on
                    // another user's talk in MODE_TO_ME goes on to the secret dialog.
                    if (!currentItem.getPublicyn().equals("N") || currentItem.getTalkUserNo().equals(TokXML.getInstance(mContext).getUserno()) || mode != MyBlogCommentAdapter.MODE_TO_ME) {
                        // For talk type "0004", the user's own talk opens the open-talk main
                        // screen, reusing an existing instance through CLEAR_TOP|SINGLE_TOP;
                        // another user's talk opens that user's blog instead.
                        if (StringUtils.equals(currentItem.getTocktype(), "0004")) {
                            if (StringUtils.equals(currentItem.getTalkUserNo(), TokXML.getInstance(mContext).getUserno()) == true) {
                                Intent intent = new Intent(mContext, OpenTalkMain.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("intent_extra_pushcode", "0004");
                                startActivity(intent);
                            } else {
                                Intent intentBlog = new Intent(MyBlogComment.this, BlogMainNew.class);
                                intentBlog.putExtra("blogno", currentItem.getTalkUserNo());
                                intentBlog.putExtra("intent_key_blog_isresume", true);
                                startActivity(intentBlog);
                            }
                            return;
                        } else {
                            // Both branches open the talk view scrolled to this reply and wait for
                            // a result under CMD_RECOMMENT_VIEW, so deletes or edits there can
                            // update this list.
                            if (mode == MyBlogCommentAdapter.MODE_TO_ME) {
                                Intent intent = new Intent(mContext, TalkView.class);
                                intent.putExtra("TalkViewUserNO", currentItem.getTalkUserNo());
                                intent.putExtra("talkViewMode", 2);
                                intent.putExtra("TalkViewIndexKey", currentItem.getTalkindexkey());
                                intent.putExtra("reply_no", currentItem.getKey());
                                intent.putExtra("talk_autoscroll", true);
                                startActivityForResult(intent, CMD_RECOMMENT_VIEW);
                            } else {
                                currentItem.setRead("1");
                                Intent intent = new Intent(mContext, TalkView.class);
                                intent.putExtra("TalkViewUserNO", currentItem.getTalkUserNo());
                                intent.putExtra("talkViewMode", 2);
                                intent.putExtra("TalkViewIndexKey", currentItem.getTalkindexkey());
                                intent.putExtra("reply_no", currentItem.getKey());
                                intent.putExtra("talk_autoscroll", true);
                                startActivityForResult(intent, CMD_RECOMMENT_VIEW);
                            }
                        }
                        return;
                    }
                    // A secret comment on another user's talk: if it is unread, it is marked read
                    // locally and the server is told through the talk index key, but the content
                    // is not opened, only the secret dialog is shown.
                    if (currentItem.getPublicyn().equals("N") && !currentItem.getTalkUserNo().equals(TokXML.getInstance(mContext).getUserno()) && mode == MyBlogCommentAdapter.MODE_TO_ME) {
                        if ("2".equals(currentItem.getRead())) {
                            currentItem.setRead("1");
                            adapters[MyBlogCommentAdapter.MODE_TO_ME].notifyDataSetChanged();
                            // /00001108
                            ProtocolRequester.request00001108(mContext, new ProtocolRequester.ResponseListener() {
                                @Override
                                public void response(int cmdId, XMLheader lHeader, Object response) {
                                }
                            }, RequestCode.MYBLOG_READ_COMMENT, currentItem.getTalkindexkey());
                        }
                        showSecretDialog();
                        return;
                    }
                }
            }
        }
    };


    /**
     * Loads one page for a mode; a null or empty nextKey means the first page, which replaces the
     * list, and any other key appends to it. The only request that does not use the XML command
     * goes through the today list.
     */
    public void netCmdPushXML(final int mode, final String nextKey) {
        // The loading overlay is shown unless a top refresh is running; only the today-list
        // callback turns it off again.
        if (m_bIsTopRefresh == false) {
            toggleLoadingOnScreen();
        }

        // The today list is used only for the TODAY filter in MODE_TO_OTHER and fills
        // talkViewCommantAdapter instead of the mode adapter.
        if (mode == MyBlogCommentAdapter.MODE_TO_OTHER && Tab.TODAY.equals(currentTab.getTag())) {
            ProtocolRequester.request00001121(mContext, new ProtocolRequester.ResponseListener() {
                @Override
                public void response(int cmdId, XMLheader lHeader, Object response) {
                    toggleLoadingOffScreen();
                    switch (cmdId) {
                        case 2:
                            // The response array holds the list at index 0, the badge count at 1
                            // and the next key at 2; a result other than "0000" shows no list, and
                            // a result code of "0003" shows the server message and closes the
                            // screen.
                            if (StringUtils.equals(lHeader.getResult(), "0000")) {
                                Object responseList[] = (Object[])response;
                                List<TokViewList> listTokviewList = (List<TokViewList>)responseList[0];

                                // The header and badge are shown only while MODE_TO_OTHER is still
                                // selected when the reply arrives; a count of "0" hides the badge.
                                if (multiBtnComment.getSelectedIndex() == MyBlogCommentAdapter.MODE_TO_OTHER) {
                                    headerLayout.setVisibility(View.VISIBLE);
                                    textViewCount.setVisibility(View.VISIBLE);
                                    textViewCount.setText("" + responseList[1]);

                                    if(StringUtils.equals((String)responseList[1], "0")){
                                        textViewCount.setVisibility(View.GONE);
                                    } else {
                                        textViewCount.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    headerLayout.setVisibility(View.GONE);
                                    textViewCount.setVisibility(View.GONE);
                                }

                                if (listTokviewList.size() == 0) {
                                    // For the first load only, an empty today list switches to the
                                    // ALL tab and asks again, which goes through the XML path;
                                    // isInit is cleared first, so this happens at most once.
                                    if (isInit) {
                                        isInit = false;
                                        currentTab.setSelected(false);
                                        currentTab = headerLayout.findViewById(R.id.myblognote_tv_all);
                                        currentTab.setSelected(true);
                                        netCmdPushXML(mode, null);
                                        return;
                                    }
                                    textViewNoResult.setText(R.string.no_data_comment);
                                    textViewNoResult.setHeight(dipToPixel(87));
                                } else {
                                    // The next key is stored only when rows arrive, and the value
                                    // "end" keeps the 87dp footer under the last rows.
                                    nextKeys[mode] = (String)responseList[2];
                                    textViewNoResult.setText(null);

                                    if(StringUtils.equals(nextKeys[mode], "end")) {
                                        textViewNoResult.setHeight(dipToPixel(87));
                                    } else {
                                        textViewNoResult.setHeight(0);
                                    }
                                }

                                isInit = false;

                                // A first page clears both the rows and the first-reply map before
                                // the list switches to this adapter, so the flags restart with the
                                // new page.
                                if (StringUtils.isEmpty(nextKey)) {
                                    talkViewCommantAdapter.clear();
                                    uniqueReplyComment.clear();
                                    mListView.setAdapter(talkViewCommantAdapter);
                                }

                                if (listTokviewList.size() > 0) {
                                    talkViewCommantAdapter.setNextKey((String)responseList[2]);
                                }

                                for(int i=0; i<listTokviewList.size(); i++){
                                    TokViewList item =  listTokviewList.get(i);

                                    talkViewCommantAdapter.add(item);

                                    // For replies (riptype "1"), the other user is the target when
                                    // the current user wrote the reply, and the writer otherwise.
                                    // Example: two replies from the current user to member 7 put 7
                                    // in the map on the first, so only that one gets the
                                    // first-reply flag.
                                    if (talkViewCommantAdapter != null &&
                                        StringUtils.equals(item.getRiptype(), "1")) {
                                        if(StringUtils.equals(item.getUserno(), TokXML.getInstance(mContext).getUserno())) {
                                            if(!uniqueReplyComment.containsKey(item.getTomemno())) {
                                                uniqueReplyComment.put(item.getTomemno(), item.getRipno()); // 리플 단 유저에 코멘트가 두개 이상 일때 첫번째 꺼만 보여준다
                                                item.setFirstReplyComment(true);
                                            }
                                        } else if(StringUtils.equals(item.getTomemno(), TokXML.getInstance(mContext).getUserno())) {
                                            if(!uniqueReplyComment.containsKey(item.getUserno())) { // 리플 단 유저에 코멘트가 두개 이상 일때 첫번째 꺼만 보여준다
                                                uniqueReplyComment.put(item.getUserno(), item.getRipno());
                                                item.setFirstReplyComment(true);
                                            }
                                        }
                                    }
                                }
                            } else if (StringUtils.equals(lHeader.getResultCode(), "0003")) {
                                Utility.ToastEx(MyBlogComment.this, lHeader.getMessage(), Toast.LENGTH_LONG);
                                finish();
                            }
                            break;
                        // cmdId 1 closes the screen, which goes through finish() and the
                        // mark-all-read request.
                        case 1:
                            finish();
                            break;
                    }
                }
            }, RequestCode.COMMENT_TODAY_LIST, nextKey);
            return;
        }
        // The XML command for every other mode and filter is built here and posted; CommentHandler
        // applies the reply.
        XmlSerializer xmlSerializer;

        try {
            xmlSerializer = Xml.newSerializer();
            StringWriter sw = new StringWriter();
            xmlSerializer.setOutput(sw);

            String headerXML = "";
            // The header command string depends only on the mode.
            if (mode == MyBlogCommentAdapter.MODE_TO_OTHER){
                headerXML = "00001113";
            } else if(mode == MyBlogCommentAdapter.MODE_TO_ME){
                headerXML = "00030009";
            }

            // The serializer writes into sw, and the order start, header, body, end is needed for
            // a complete command; sw is read only after endCommandHB.
            TokXML tokxml = TokXML.getInstance(getApplicationContext());
            tokxml.setXmlSerializer(xmlSerializer);
            tokxml.startCommandHB(xmlSerializer);
            tokxml.makeHeaderXML(xmlSerializer, headerXML);

            // The body always carries nopage "1", and nextkey only for later pages; a null or
            // empty key means a first page.
            Hashtable<String, String> httpParams = new Hashtable<String, String>();
            httpParams.put("nopage", "1");
            if (nextKey != null && !"".equals(nextKey)) {
                httpParams.put("nextkey", nextKey);
            }

            // Only MODE_TO_OTHER sends the header filter; for example EACH sends type "1".
            if (mode == MyBlogCommentAdapter.MODE_TO_OTHER) {
                httpParams.put("type", "" + ((Tab)currentTab.getTag()).ordinal());
            }
            tokxml.makeBodyXML(xmlSerializer, httpParams);

            tokxml.endCommandHB(xmlSerializer);

            Hashtable<String, String> orderParams = new Hashtable<String, String>();
            orderParams.put("command", sw.toString());

            // The handler keeps the mode and key so the reply goes to the right adapter and knows
            // whether to replace or append.
            CommentHandler register = new CommentHandler(mode, nextKey);
            if (nextKey != null && !"".equals(nextKey)) {
                new HttpConnection(register, mContext, true).post("https://app.example/api/XmlController.jsp", null, orderParams);
            } else {
                new HttpConnection(register, mContext, true).post("https://app.example/api/XmlController.jsp", null, orderParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a delete command holding the comment key; DeleteCommentHandler removes the row once
     * the server confirms.
     */
    private void netCmdPushXMLDeleteComment(String key) {
        XmlSerializer xmlSerializer;

        try {
            xmlSerializer = Xml.newSerializer();
            StringWriter sw = new StringWriter();
            xmlSerializer.setOutput(sw);

            String headerXML = "00001004";

            TokXML tokxml = TokXML.getInstance(getApplicationContext());
            tokxml.setXmlSerializer(xmlSerializer);
            tokxml.startCommandHB(xmlSerializer);
            tokxml.makeHeaderXML(xmlSerializer, headerXML);

            Hashtable<String, String> httpParams = new Hashtable<String, String>();
            httpParams.put("key", key);
            tokxml.makeBodyXML(xmlSerializer, httpParams);

            tokxml.endCommandHB(xmlSerializer);

            Hashtable<String, String> orderParams = new Hashtable<String, String>();
            orderParams.put("command", sw.toString());

            DeleteCommentHandler register = new DeleteCommentHandler(key);
            new HttpConnection(register, mContext).post("https://app.example/api/XmlController.jsp", null, orderParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a command with an empty body; NoteAllReadHandler either closes the screen or reloads
     * MODE_TO_ME, depending on finishFlag.
     */
    private void netCmdPushXMLNoteAllRead(boolean finishFlag) {
        XmlSerializer xmlSerializer;

        try {

            xmlSerializer = Xml.newSerializer();
            StringWriter sw = new StringWriter();
            xmlSerializer.setOutput(sw);

            String headerXML = "00030022";

            TokXML tokxml = TokXML.getInstance(getApplicationContext());
            tokxml.setXmlSerializer(xmlSerializer);
            tokxml.startCommandHB(xmlSerializer);
            tokxml.makeHeaderXML(xmlSerializer, headerXML);

            Hashtable<String, String> httpParams = new Hashtable<String, String>();
            tokxml.makeBodyXML(xmlSerializer, httpParams);

            tokxml.endCommandHB(xmlSerializer);

            Hashtable<String, String> orderParams = new Hashtable<String, String>();
            orderParams.put("command", sw.toString());

            NoteAllReadHandler register = new NoteAllReadHandler(finishFlag);
            new HttpConnection(register, mContext).post("https://app.example/api/XmlController.jsp", null, orderParams);

        } catch (Exception e) {
            e.printStackTrace();
            // If the command cannot be built or sent, the screen still closes, so the user is not
            // stuck on it.
            if (finishFlag) {
                MyBlogComment.super.finish();
            }
        }
    }


    /**
     * Each call sends its own mark-all-read request, so calling it twice sends two requests.
     */
    @Override
    public void finish() {
        // the activity really finishes once the mark-all-read request has completed
        netCmdPushXMLNoteAllRead(true);
    }

    /**
     * Handles the delete reply for one comment key; only DID_SUCCEED messages are acted on.
     */
    private class DeleteCommentHandler extends Handler {

        String key;
        public DeleteCommentHandler(String key) {
            // The activity stays open until the mark-all-read call completes; NoteAllReadHandler
            // then calls super.finish() whatever the result, for every finish() path in this
            // class, including the quick menu and the "0003" result.
            this.key = key;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConnection.DID_SUCCEED:
                    String response = (String)msg.obj;
                    try {
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser parser = factory.newSAXParser();
                        HeaderHandler handler = new HeaderHandler();
                        parser.parse(new ByteArrayInputStream(response.getBytes()), handler);


                        // On success the row is removed from the MODE_TO_ME list only; any other
                        // result shows the server's message.
                        if ("0000".equals(handler.getLheader().getResult())) {

                            removeComment(key, MyBlogCommentAdapter.MODE_TO_ME);
                            Utility.ToastEx(mContext, R.string.comment_delete);

                        } else {
                            Utility.ToastEx((Activity)mContext, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        Utility.ToastEx((Activity)mContext, e.getMessage(), Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    }


    /**
     * Applies one XML page reply to the adapter of the mode it was requested for, not to the one
     * selected now.
     */
    private class CommentHandler extends Handler {
        private int mode;
        private String nextKey;

        public CommentHandler(int mode, String nextKey) {
            this.mode = mode;
            this.nextKey = nextKey;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConnection.DID_SUCCEED:
                    String response = (String)msg.obj;
                    try {
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser parser = factory.newSAXParser();
                        BlogCommentHandler handler = new BlogCommentHandler(mContext);
                        parser.parse(new ByteArrayInputStream(response.getBytes()), handler);

                        // The view is looked up again on each reply before the badge is updated.
                        List<BlogComment> listBlogComment = handler.getList();
                        textViewCount = (TextView)findViewById(R.id.textViewCount);
                        // The header and badge are shown only if MODE_TO_OTHER is selected when
                        // the reply arrives; a reply count of "0" hides the badge.
                        if (multiBtnComment.getSelectedIndex() == MyBlogCommentAdapter.MODE_TO_OTHER) {
                            headerLayout.setVisibility(View.VISIBLE);
                            textViewCount.setVisibility(View.VISIBLE);
                            textViewCount.setText(handler.getReplyCount());

                            if(StringUtils.equals(handler.getReplyCount(), "0")){
                                textViewCount.setVisibility(View.GONE);
                            } else {
                                textViewCount.setVisibility(View.VISIBLE);
                            }

                        } else {
                            headerLayout.setVisibility(View.GONE);
                            textViewCount.setVisibility(View.GONE);
                        }
                        // An empty page keeps the old next key, so a follow-up page of zero rows
                        // does not overwrite it.
                        if(listBlogComment.size()>0) {
                            nextKeys[mode] = handler.getNextkey();
                        }
                        // A first page resets the sent-key record, empties the adapter and puts it
                        // on the list, since the list may be showing the other adapter or the
                        // today list.
                        if (StringUtils.isEmpty(nextKey)) {
                            requestedKeys[mode] = null;
                            adapters[mode].clear();
                            mListView.setAdapter(adapters[mode]);
                        }
                        for(BlogComment comment: listBlogComment) {
                            adapters[mode].add(comment);
                        }

                        // The footer grows to 87dp for the no-data text when the page is empty, or
                        // as blank space when the next key is "end"; otherwise its height is 0.
                        if(listBlogComment.size() == 0) {
                            textViewNoResult.setText(R.string.no_data_comment);
                            textViewNoResult.setHeight(dipToPixel(87));
                        } else {
                            textViewNoResult.setText(null);

                            if(StringUtils.equals(nextKeys[mode], "end")) {
                                textViewNoResult.setHeight(dipToPixel(87));
                            } else {
                                textViewNoResult.setHeight(0);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * The top bar buttons do nothing on this screen.
     */
    @Override
    protected void onTopButtonClick(int btnid) {}

    /**
     * Draws BlogComment rows in one of two layouts fixed by the mode given at construction; the
     * delete listener is used only by MODE_TO_ME rows.
     */
    private class MyBlogCommentAdapter extends ArrayAdapter<BlogComment> {
        public static final int MODE_TO_OTHER = 1;
        public static final int MODE_TO_ME = 0;
        private int mode;
        private View.OnClickListener buttonDeleteClickListener;

        /**
         * Replies (riptype "1") are view type 0 and other comments type 1, so the ListView only
         * passes a recycled view of the same kind back to getView.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            BlogComment item = getItem(position);
            if(item.getRiptype().equals("1")) {
                return 0;
            } else {
                return 1;
            }
        }

        public int getMode() {
            return mode;
        }

        /**
         * The resource id 0 is never inflated, because getView is overridden and inflates its own
         * layouts.
         */
        public MyBlogCommentAdapter(Context context, List<BlogComment> objects, int mode, View.OnClickListener buttonDeleteClickListener) {
            super(context, 0, objects);
            this.buttonDeleteClickListener = buttonDeleteClickListener;
            this.mode = mode;
        }

        /**
         * Caches the child views of one MODE_TO_OTHER row so a recycled row skips the lookups; it
         * is stored as the row view's tag.
         */
        public class BlogCommentHolder {

            View m_mainView = null;

            SelectableRoundingImageView m_ivPhotoContainer = null;
            ImageView m_ivProfileBackgroundCircle = null;
            TextView m_tvWriter = null;
            TextView m_tvAge = null;
            LinearLayout m_llReplylistRecomment = null;
            LinearLayout m_llReplylistComment = null;
            ImageView m_ivReadImage = null;
            FrameLayout m_flAttach = null;
            TextView m_tvMsg = null;
            TextView m_tvDate = null;
            ImageView m_ivSecret = null;
            ImageView m_ivNew = null;
            LinearLayout m_llStars = null;

            public BlogCommentHolder(View p_view) {
                m_mainView = p_view;

                m_ivSecret = (ImageView)m_mainView.findViewById(R.id.imageview_secret_image);
                if (m_tvDate == null) {
                    m_tvDate = (TextView)m_mainView.findViewById(R.id.textViewDate);
                }
                if (m_tvMsg == null) {
                    m_tvMsg = (TextView)m_mainView.findViewById(R.id.textViewMsg);
                }
                if (m_flAttach == null) {
                    m_flAttach = (FrameLayout)m_mainView.findViewById(R.id.attach);
                }
                if (m_ivReadImage == null) {
                    m_ivReadImage = (ImageView)m_mainView.findViewById(R.id.imageview_read_image);
                }
                if (m_llReplylistComment == null) {
                    m_llReplylistComment = (LinearLayout)m_mainView.findViewById(R.id.myblog_replylist_comment);
                }
                if (m_llReplylistRecomment == null) {
                    m_llReplylistRecomment = (LinearLayout)m_mainView.findViewById(R.id.myblog_replylist_recomment);
                }
                if (m_tvAge == null) {
                    m_tvAge = (TextView)m_mainView.findViewById(R.id.age);
                }
                if (m_tvWriter == null) {
                    m_tvWriter = (TextView)m_mainView.findViewById(R.id.textViewWriter);
                }
                if (m_ivPhotoContainer == null) {
                    m_ivPhotoContainer = (SelectableRoundingImageView)m_mainView.findViewById(R.id.photoContainer);
                }
                if (m_ivProfileBackgroundCircle == null) {
                    m_ivProfileBackgroundCircle = (ImageView)m_mainView.findViewById(R.id.myblog_comment_list_profile_backgroundcircle);
                }
                if (m_ivNew == null) {
                    m_ivNew = (ImageView)m_mainView.findViewById(R.id.myblog_iv_new);
                }
                if (m_llStars == null) {
                    m_llStars = (LinearLayout)m_mainView.findViewById(R.id.myblog_ll_stars);
                }
            }

            public LinearLayout getStarsLayout() {
                return m_llStars;
            }

            public ImageView getNew() {
                return m_ivNew;
            }

            public ImageView getSecret() {
                return m_ivSecret;
            }
            public TextView getDate() {
                return m_tvDate;
            }

            public TextView getMsg() {
                return m_tvMsg;
            }

            public FrameLayout getAttach() {
                return m_flAttach;
            }

            public ImageView getReadImage() {
                return m_ivReadImage;
            }

            public LinearLayout getReplylistComment() {
                return m_llReplylistComment;
            }

            public LinearLayout getReplylistRecomment() {
                return m_llReplylistRecomment;
            }

            public TextView getAge() {
                return m_tvAge;
            }

            public TextView getWriter() {
                return m_tvWriter;
            }

            public SelectableRoundingImageView getPhotoContainer() {
                return m_ivPhotoContainer;
            }

            public ImageView getProfileBackgroundCircle() {
                return m_ivProfileBackgroundCircle;
            }
        }


        /**
         * Binds one comment to its row. MODE_TO_ME inflates a new view on every call, while
         * MODE_TO_OTHER reuses convertView through its holder; both then share the read dot, reply
         * header, attachment, lock icon and the next-page trigger.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final BlogComment item = getItem(position);
            ImageView imgRead = null;
            TextView targetWriter = null;

            BlogCommentHolder holder = null;

            if (mode == MODE_TO_ME) {
                view = getLayoutInflater().inflate(R.layout.list_item_my_blog_recomment, parent, false);

                View viewLayout = view.findViewById(R.id.layout);
                ImageView photoContainer = (ImageView)view.findViewById(R.id.photoContainer);
                imgRead = (ImageView)view.findViewById(R.id.imageview_read_image);





                photoContainer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                TextView writer = (TextView)view.findViewById(R.id.textViewWriter);
                targetWriter = (TextView)view.findViewById(R.id.textViewTargetWriter);
                TextView msg = (TextView)view.findViewById(R.id.textViewMsg);
                TextView date = (TextView)view.findViewById(R.id.textViewDate);


                // The profile photo is hidden in this layout, but the image is still set or
                // loaded.
                photoContainer.setVisibility(View.GONE);

                if (StringUtils.isEmpty(item.getPhotourl())) {
                    photoContainer.setImageResource(R.drawable.img_photo_none);
                } else {
                    photoContainer.setImageResource(R.drawable.img_photo_loading_text);

                    BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), photoContainer, GConf.getMiddleImageUrl(item.getPhotourl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
                }


                // The bubble colour follows sex: "1" or "M" for male, "2" or "F" for female, and
                // anything else, including null, is grey.
                if (StringUtils.equals(item.getSex(), "1") || StringUtils.equalsIgnoreCase(item.getSex(), "M")) {
                    viewLayout.setBackgroundResource(R.drawable.talkview_comment_background_balloon_male);
                } else if (StringUtils.equals(item.getSex(),"2") || StringUtils.equalsIgnoreCase(item.getSex(), "F")) {
                    viewLayout.setBackgroundResource(R.drawable.talkview_comment_background_balloon_female);
                } else {
                    viewLayout.setBackgroundResource(R.drawable.talkview_comment_background_balloon_gray);
                }

                // The delete button carries the item so the shared listener knows which comment to
                // delete.
                View buttonDelete = view.findViewById(R.id.buttonDelete);
                buttonDelete.setTag(item);
                buttonDelete.setVisibility(View.VISIBLE);
                buttonDelete.setOnClickListener(buttonDeleteClickListener);

                msg.setText(item.getMsg());
                msg.setTextColor(item.getFontColor());
                writer.setText(item.getId());

                date.setText(Utility.transferDate(mContext, DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM8).getDateTimeString(item.getViewDate())));

                view.findViewById(R.id.tags).setVisibility(View.GONE);
            }
            else if (mode == MODE_TO_OTHER) {

                // Only MODE_TO_OTHER recycles rows; the holder comes from the recycled view's tag.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.list_item_my_blog_from_recomment, parent, false);
                    holder = new BlogCommentHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (BlogCommentHolder)view.getTag();
                }

                LinearLayout replylistComment = holder.getReplylistComment();
                LinearLayout replylistRecomment = holder.getReplylistRecomment();


                // A reply shows the reply block with the target's age and hides the plain comment
                // block; any other riptype does the reverse.
                if (item.getRiptype().equals("1")) {
                    TextView agetargetwriter = (TextView)replylistRecomment.findViewById(R.id.agetargetwriter);
                    agetargetwriter.setText(item.getTomemAge());

                    replylistComment.setVisibility(View.GONE);
                    replylistRecomment.setVisibility(View.VISIBLE);
                } else {
                    replylistComment.setVisibility(View.VISIBLE);
                    replylistRecomment.setVisibility(View.GONE);
                }

                SelectableRoundingImageView photoContainer = holder.getPhotoContainer();
                Resources r = getContext().getResources();

                // Both sides read the same dimension, so the photo is square before it is made
                // round.
                int px =(int) r.getDimension(R.dimen.myblog_msgreply_list_profile_radius);
                int py =(int) r.getDimension(R.dimen.myblog_msgreply_list_profile_radius);

                photoContainer.setLayoutParams(new FrameLayout.LayoutParams(px, py));
                photoContainer.makeCircle(px, py);
                imgRead = holder.getReadImage();

                photoContainer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                TextView writer = holder.getWriter();
                targetWriter = (TextView)replylistRecomment.findViewById(R.id.textViewTargetWriter);
                TextView msg = holder.getMsg();
                TextView date = holder.getDate();

                // Tapping the photo opens the profile of the user who wrote the reply.
                photoContainer.setOnClickListener(new TalkViewProfileSelectEvent(item.getReppleuserno() ));
                photoContainer.setTag(item);
                if (StringUtils.isEmpty(item.getPhotourl())) {
                    photoContainer.setImageResource(R.drawable.img_photo_none);
                } else {
                    photoContainer.setImageResource(R.drawable.img_photo_loading_text);

                    BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), photoContainer, GConf.getMiddleImageUrl(item.getPhotourl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
                }


                // The ring behind the photo uses the same sex codes as the bubble, compared
                // without case, with a no-sex shape as the fallback.
                ImageView profileBackgroundCircle = holder.getProfileBackgroundCircle();
                if (StringUtils.equalsIgnoreCase("M", item.getSex()) || StringUtils.equalsIgnoreCase("1", item.getSex())) {
                    profileBackgroundCircle.setImageResource(R.drawable.talkmain_navigation_circle_male_shape);
                } else if (StringUtils.equalsIgnoreCase("F", item.getSex()) || StringUtils.equalsIgnoreCase("2", item.getSex())) {
                    profileBackgroundCircle.setImageResource(R.drawable.talkmain_navigation_circle_female_shape);
                } else {
                    profileBackgroundCircle.setImageResource(R.drawable.talkmain_navigation_circle_nosex_shape);
                }

                writer.setText(item.getId());
                msg.setText(item.getMsg());
                msg.setTextColor(item.getFontColor());


                date.setText(Utility.transferDate(mContext, DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM8).getDateTimeString(item.getViewDate())));


                String home = item.getHome_yn();
                if (home != null && home.equals("Y")) {
                    replylistComment.findViewById(R.id.ivHome).setVisibility(View.VISIBLE);
                } else {
                    replylistComment.findViewById(R.id.ivHome).setVisibility(View.GONE);
                }


                ImageView imageViewNew = holder.getNew();

                if ("1".equals(item.getNewmember())) {
                    imageViewNew.setVisibility(View.VISIBLE);
                } else {
                    imageViewNew.setVisibility(View.GONE);
                }

                LinearLayout layoutStars = holder.getStarsLayout();
                // Stars are shown only for a non-null count other than "0".
                String starCount = item.getStarCnt();
                if (starCount != null && !starCount.equals("0")) {
                    layoutStars.setVisibility(View.VISIBLE);
                    Utility.getStarImg(starCount, layoutStars);
                } else {
                    layoutStars.setVisibility(View.GONE);
                }

                LinearLayout llTags = (LinearLayout)replylistComment.findViewById(R.id.tags);

                TextView tag1 = (TextView)llTags.findViewById(R.id.tag1);
                TextView tag2 = (TextView)llTags.findViewById(R.id.tag2);
                TextView tag3 = (TextView)llTags.findViewById(R.id.tag3);

                // The tag string holds "name:value" pairs separated by "!", and only the name is
                // shown, for up to three tags. Example: "run:3!swim:5" sets tag1 "run" and tag2
                // "swim" and leaves tag3 invisible; "run:3" alone sets tag1 "run".
                if (!item.getTagtop().equals("")) {
                    if (!item.getTagtop().contains("!")) {
                        String[] aTags = item.getTagtop().split(":");
                        tag1.setText(aTags[0]);
                        tag1.setVisibility(View.VISIBLE);
                        tag2.setVisibility(View.INVISIBLE);
                        tag3.setVisibility(View.INVISIBLE);
                    } else {
                        // Each pass makes later tags invisible, and a later pass shows its own tag
                        // again; parts after the third are ignored.
                        String[] aTags = item.getTagtop().split("!");
                        for (int j = 0; j < aTags.length; j ++) {
                            switch (j) {
                                case 0 :
                                    tag1.setText(aTags[j].split(":")[0]);
                                    tag1.setVisibility(View.VISIBLE);
                                    tag2.setVisibility(View.INVISIBLE);
                                    tag3.setVisibility(View.INVISIBLE);
                                    break;
                                case 1 :
                                    tag2.setText(aTags[j].split(":")[0]);
                                    tag2.setVisibility(View.VISIBLE);
                                    tag3.setVisibility(View.INVISIBLE);
                                    break;
                                case 2 :
                                    tag3.setText(aTags[j].split(":")[0]);
                                    tag3.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    }
                } else {
                    tag1.setVisibility(View.INVISIBLE);
                    tag2.setVisibility(View.INVISIBLE);
                    tag3.setVisibility(View.INVISIBLE);
                }


                TextView tvStatus = (TextView)replylistComment.findViewById(R.id.tvStatus);
                if ("1".equals(item.getConnect())) {
                    tvStatus.setVisibility(View.VISIBLE);
                } else {
                    tvStatus.setVisibility(View.GONE);
                }

                TextView tvAge = holder.getAge();
                // The sex checks below change nothing; only the age text decides what is shown.
                if (item.getSex() != null && item.getAge() != null) {
                    tvAge.setVisibility(View.VISIBLE);

                    if (StringUtils.equalsIgnoreCase("M", item.getSex()) ||
                            StringUtils.equalsIgnoreCase("1", item.getSex())) {
                    } else if(StringUtils.equalsIgnoreCase("F", item.getSex()) ||
                            StringUtils.equalsIgnoreCase("2", item.getSex())) {
                    }

                    if (StringUtils.isNotEmpty(item.getAge())) {
                        String sAge = item.getAge();
                        // Ages longer than two characters are cut to the first two, for example
                        // "abc" becomes "ab".
                        if( sAge.length() > 2 ){
                            sAge = sAge.substring(0,2);
                            tvAge.setText(sAge);
                        }else{
                            tvAge.setText(sAge);
                        }
                    } else {
                        tvAge.setVisibility(View.GONE);
                    }
                } else {
                    tvAge.setVisibility(View.GONE);
                }


            }


            // Read "1" hides the dot, "2" shows the red dot, and any other value shows the blue
            // dot.
            if ("1".equals(item.getRead())) {
                imgRead.setVisibility(View.GONE);
            } else {
                imgRead.setVisibility(View.VISIBLE);

                if ("2".equals(item.getRead())) {
                    imgRead.setImageResource(R.drawable.list_reddot);
                } else {
                    imgRead.setImageResource(R.drawable.list_bluedot);
                }
            }


            // The reply header with the target's id exists only in layouts that contain it, hence
            // the null checks.
            LinearLayout linearLayoutTop = (LinearLayout)view.findViewById(R.id.myblogrecomment_ll_top);

            if (item.getRiptype().equals("1")) {
                if (linearLayoutTop != null) {
                    linearLayoutTop.setVisibility(View.VISIBLE);
                    if (targetWriter != null) {
                        targetWriter.setText(item.getTomemid());
                    }
                }
            } else {
                if (linearLayoutTop != null) {
                    linearLayoutTop.setVisibility(View.GONE);
                }
            }


            // Recycled rows reuse the cached attachment view; MODE_TO_ME rows look it up in their
            // new view.
            View linearlayoutAttach = null;
            if (holder != null) {
                linearlayoutAttach = holder.getAttach();
            } else {
                linearlayoutAttach = view.findViewById(R.id.attach);
            }

            linearlayoutAttach.setVisibility(View.VISIBLE);
            final ImageView imageViewAttach = (ImageView)linearlayoutAttach.findViewById(R.id.attachPhotoContainer);
            final View moviePlay = linearlayoutAttach.findViewById(R.id.movie);
            imageViewAttach.setScaleType(ImageView.ScaleType.CENTER_INSIDE);



            imageViewAttach.setTag(item);
            List<String> listYoutube = item.getYoutubeVidoeIds();
            // A YouTube id shows the first video's thumbnail with a play mark; an item without one
            // shows its reply image, or hides the attachment when there is none.
            if (listYoutube != null && listYoutube.size() > 0) {
                moviePlay.setVisibility(View.VISIBLE);


                final String thumbnaliUrl = YouTubeUtil.getThumbnailImageUrl(listYoutube.get(0));

                imageViewAttach.setImageResource(R.drawable.img_photo_loading_text);
                BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), imageViewAttach, thumbnaliUrl, -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, new BitmapLoader.OnLoadedBitmap() {
                    @Override
                    public void onSuccessed(Drawable drawable) {

                    }

                    // If the thumbnail fails, the play mark is hidden and the reply image or the
                    // empty-photo image is shown instead, on the UI thread.
                    @Override
                    public void onFailed() {

                        // skip when the view has been recycled for another item
                        if (imageViewAttach.getTag() == item) {
                            ((Activity)getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    moviePlay.setVisibility(View.GONE);
                                    if (StringUtils.isNotEmpty(item.getRipimgurl())) {
                                        imageViewAttach.setVisibility(View.VISIBLE);
                                        imageViewAttach.setImageResource(R.drawable.img_photo_loading_text);

                                        BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), imageViewAttach, GConf.getThumbImageUrl(item.getRipimgurl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
                                    } else {
                                        imageViewAttach.setImageResource(R.drawable.img_photo_none);
                                    }
                                }
                            });
                        }
                    }
                });
            }
            else {
                moviePlay.setVisibility(View.GONE);
                if (StringUtils.isEmpty(item.getRipimgurl())) {
                    linearlayoutAttach.setVisibility(View.GONE);
                } else {
                    linearlayoutAttach.setVisibility(View.VISIBLE);
                    imageViewAttach.setImageResource(R.drawable.img_photo_loading_text);
                    BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), imageViewAttach, GConf.getThumbImageUrl(item.getRipimgurl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
                }
            }

            ImageView imageViewSecret = (ImageView)view.findViewById(R.id.imageview_secret_image);
            if (holder != null) {
                imageViewSecret = holder.getSecret();
            } else {
                imageViewSecret = (ImageView)view.findViewById(R.id.imageview_secret_image);
            }

            ViewCompat.setScaleX(imageViewSecret, 0.8f);
            ViewCompat.setScaleY(imageViewSecret, 0.8f);

            // Secret comments show a lock: MODE_TO_OTHER always uses the neutral lock, while
            // MODE_TO_ME picks it by sex.
            if (item.getPublicyn().equals("N")) {
                imageViewSecret.setVisibility(View.VISIBLE);

                if(mode == MODE_TO_OTHER){
                    imageViewSecret.setImageResource(R.drawable.talklist_none_lock);
                } else {
                    if(StringUtils.equalsIgnoreCase("F", item.getSex()) || StringUtils.equalsIgnoreCase("2", item.getSex())){
                        imageViewSecret.setImageResource(R.drawable.talklist_w_lock);
                    } else if(StringUtils.equalsIgnoreCase("M", item.getSex()) || StringUtils.equalsIgnoreCase("1", item.getSex())){
                        imageViewSecret.setImageResource(R.drawable.talklist_m_lock);
                    } else {
                        imageViewSecret.setImageResource(R.drawable.talklist_none_lock);
                    }
                }

            } else {
                imageViewSecret.setVisibility(View.GONE);
            }

            // the last row loads the next page
            if (StringUtils.equals(nextKeys[mode], "end") == false && position == getCount() - 1
                    && StringUtils.equals(requestedKeys[mode], nextKeys[mode]) == false) {
                // A key already requested for this mode is not requested again until a first
                // page reloads the list.
                requestedKeys[mode] = nextKeys[mode];
                // The key is recorded before the request so that getView being called again on the
                // same last row does not send it a second time.
                netCmdPushXML(mode, nextKeys[mode]);
            }

            return view;
        }
    }


    /**
     * Resets all four header tabs to the normal colour and unselected icon, then highlights only
     * the given tab; TODAY highlights none. If the colour resource cannot be read, a fixed value
     * is used instead.
     */
    private void setTopbarIcon(Tab selTopbarMenuIdx){

        //상위 4개 아이콘 일단 다음 상태로 세팅... 선택아이콘으로 표시할  것만 선택후 변경
        //일단 모두 선택해제일로 그려넣음.
        TextView btnAll = (TextView)headerLayout.findViewById(R.id.myblognote_tv_all);
        try {
            btnAll.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_nor));
        } catch (Exception ex) {
            btnAll.setTextColor(0x8C8C8C);
        }

        LinearLayout buttonTogether = (LinearLayout) headerLayout.findViewById(R.id.myblognote_ll_together);
        final ImageView iImageViewEach = (ImageView)headerLayout.findViewById(R.id.imageview_commentnote_each_image);
        iImageViewEach.setSelected(false);

        TextView iTvBtnTogether = (TextView) headerLayout.findViewById(R.id.myblognote_tv_together);
        try {
            iTvBtnTogether.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_nor));
        } catch (Exception ex) {
            iTvBtnTogether.setTextColor(0x8C8C8C);
        }

        final LinearLayout iBtnFollowing = (LinearLayout) headerLayout.findViewById(R.id.myblognote_ll_following);
        final ImageView iImageViewTo = (ImageView)headerLayout.findViewById(R.id.imageview_commentnote_to_image);
        iImageViewTo.setSelected(false);

        TextView iTvBtnFollowing = (TextView) headerLayout.findViewById(R.id.myblognote_tv_following);
        try {
            iTvBtnFollowing.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_nor));
        } catch (Exception ex) {
            iTvBtnFollowing.setTextColor(0x8C8C8C);
        }

        final LinearLayout iBtnFollower = (LinearLayout) headerLayout.findViewById(R.id.myblognote_ll_follower);
        final ImageView iImageViewFrom = (ImageView)headerLayout.findViewById(R.id.imageview_commentnote_from_image);
        iImageViewFrom.setSelected(false);

        final TextView iTvBtnFollower = (TextView) headerLayout.findViewById(R.id.myblognote_tv_follower);
        try {
            iTvBtnFollower.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_nor));
        } catch (Exception ex) {
            iTvBtnFollower.setTextColor(0x8C8C8C);
        }

        // ALL uses its own highlight colour, while EACH, TO and FROM share one and also select
        // their icon.
        if (Tab.ALL == selTopbarMenuIdx) {
            try {
                btnAll.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_textall_sel));
            } catch (Exception ex) {
                btnAll.setTextColor(0xF28E24);
            }
        } else if (Tab.EACH == selTopbarMenuIdx) {
            iImageViewEach.setSelected(true);
            try {
                iTvBtnTogether.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_sel));
            } catch (Exception ex) {
                iTvBtnTogether.setTextColor(0xE65C5C);
            }

        } else if (Tab.TO == selTopbarMenuIdx) {
            iImageViewTo.setSelected(true);
            try {
                iTvBtnFollowing.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_sel));
            } catch (Exception ex) {
                iTvBtnFollowing.setTextColor(0xE65C5C);
            }
        } else if (Tab.FROM == selTopbarMenuIdx) {
            iImageViewFrom.setSelected(true);
            try {
                iTvBtnFollower.setTextColor(ContextCompat.getColor(this, R.color.myblog_topbar_text_sel));
            } catch (Exception ex) {
                iTvBtnFollower.setTextColor(0xE65C5C);
            }
        }

    }
    /**
     * Handles the mark-all-read reply. With isFinish set, a "0000" result closes the screen at
     * once; otherwise it refreshes MODE_TO_ME and resets the badge count.
     */
    private class NoteAllReadHandler extends Handler {
        boolean isFinish;
        public NoteAllReadHandler(boolean isFinish) {
            this.isFinish = isFinish;
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case HttpConnection.DID_SUCCEED:


                    String response = (String)msg.obj;

                    try {
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser parser = factory.newSAXParser();
                        HeaderHandler handler = new HeaderHandler();
                        parser.parse(new ByteArrayInputStream(response.getBytes()), handler);

                        // The early return stops the finish call after the switch from running a
                        // second time.
                        if ("0000".equals(handler.getLheader().getResult())) {
                            if (isFinish == true) {
                                MyBlogComment.super.finish();
                                return;
                            }
                            // Refreshes the MODE_TO_ME list from its first page so read marks and
                            // the badge count start again from 0.
                            adapters[MyBlogCommentAdapter.MODE_TO_ME].notifyDataSetChanged();
                            newCommentCount = 0;
                            netCmdPushXML(MyBlogCommentAdapter.MODE_TO_ME, null);
                            Utility.ToastEx((Activity)mContext, R.string.alert_common_successread, Toast.LENGTH_SHORT);
                        } else {
                            Utility.ToastEx((Activity)mContext, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
            // Whatever the answer, or a network error, the screen then closes.
            if (isFinish && msg.what != HttpConnection.DID_START) {
                MyBlogComment.super.finish();
            }
        }
    }



}
