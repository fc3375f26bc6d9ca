/*
 * Shows the signed-in user's talk posts in three tabs and the comments they received in a fourth,
 * loading each list from the server in pages and reacting to edits or deletions made in the detail
 * screen. A MultiButton tab tap calls initData, which rebuilds the ListView and posts an XML
 * command built with TokXML through HttpConnection. A Handler subclass for each request type
 * parses the reply with SAX and fills talkLists or commantList, which the two ArrayAdapter
 * subclasses wrap directly. The adapters ask for the next page themselves when their last row is
 * bound, and TalkView results return through onActivityResult with request code 2. pos,
 * newCommentCount, mListView and the per-tab key lists are the state these paths share.
 */
package com.torrivex.activity.openTalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.BlogCommentHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.OpenTalkListSaxHandler;
import com.torrivex.net.pojo.BlogComment;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Tag;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.MultiButton;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * 오픈톡 게시물 전체보기 (리얼톡,관심톡,친구톡,답글)
 */
public class MyTalkAllView extends SuperActivity {
    /**
     * Intent extra holding the starting count; onCreate reads it once into newCommentCount, and
     * TalkHandler later overwrites that value with the count from each server reply.
     */
    public static final String INTENT_KEY_NEW_COMMENT_COUNT = "newCommentCount";

    /**
     * Activity alias used from the inner classes and listeners for inflaters, dialogs, toasts and
     * HttpConnection.
     */
    private Context mContext = this;
    private ListView mListView;
    private TextView textViewNoResult, textViewCount, allDelete;
    private View viewNoResult, layoutCount;
    private ViewGroup layoutComment;
    private MultiButton multiBtnComment;
    private Drawable[] multiBtnDrawables;
    /**
     * Adapter for tab 3; it wraps commantList itself, so changes made to that list appear after
     * notifyDataSetChanged without setting the adapter again.
     */
    private MyTalkAllViewCommantAdapter commantAdapter;
    /**
     * One adapter per talk tab, indexes 0 to 2, each built around the list at the same index in
     * talkLists.
     */
    private MyTalkAllViewAdapter[] talkListAdapters;
    /**
     * Decremented when a deletion result arrives and when an unread comment is opened, never below
     * zero on the comment path; showAllDeleteTalkDialog returns at once while it is zero.
     */
    private int newCommentCount;

    private SharedPreferences pref;

    /**
     * Indexed by tab 0 to 2; the adapters hold these same list objects, so the handlers clear and
     * refill them in place instead of assigning new lists.
     */
    private ArrayList<OpenTalkListData>[] talkLists;
    /**
     * Rows of the comment tab; CommentHandler clears and refills this list in place because
     * commantAdapter keeps a reference to it.
     */
    private ArrayList<BlogComment> commantList = new ArrayList<BlogComment>();

    //TalkView로 넘겨줄 각 탭 리스트의 톡 키 목록
    public ArrayList<String> realTalkKeyList = new ArrayList<String>();
    /**
     * Rebuilt by TalkHandler after each reply for tab 1 and handed to TalkView from
     * talkItemClickListener.
     */
    public ArrayList<String> interestTalkKeyList = new ArrayList<String>();
    public ArrayList<String> friendTalkKeyList = new ArrayList<String>();

    //TalkView로 넘겨줄 각 탭 리스트의 사용자 번호 목록
    public ArrayList<String> realTalkUserNoList = new ArrayList<String>();
    /**
     * Kept the same length as the matching key list, one entry per talk.
     */
    public ArrayList<String> interestTalkUserNoList = new ArrayList<String>();
    public ArrayList<String> friendTalkUserNoList = new ArrayList<String>();

    /**
     * Set by initData before the request is sent; the talk click listener, the talk adapter's
     * paging call and DeleteTalkHandler all read it.
     */
    private int pos = 0;//선택된 tablist 배열 번호
    /**
     * Collects keys of highlighted talks the user has opened, added in talkItemClickListener.
     */
    private ArrayList<String> selectKeys = new ArrayList<>();

    /**
     * The lifecycle methods below forward to it only when it is non-null.
     */
    private BannerAdView adView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");

        // The back arrow goes through onBackPressed, so it behaves like the system back key.
        setContentView(R.layout.activity_my_talk_allview);
        findViewById(R.id.imageview_talkall_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The three lists must exist before the adapters are built at the next step, since each
        // adapter receives one of them.
        talkLists = new ArrayList[3];
        talkLists[0] = new ArrayList<OpenTalkListData>();
        talkLists[1] = new ArrayList<OpenTalkListData>();
        talkLists[2] = new ArrayList<OpenTalkListData>();

        layoutCount = findViewById(R.id.layoutCount);
        layoutComment = (ViewGroup) findViewById(R.id.layoutMyTalkAllView);

        // The same preferences file supplies "settings.userno", which is passed to TalkView when a
        // talk row is opened.
        pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);

        setEmptyTopView();

        // getCallingActivity returns the caller only when this screen was started for a result;
        // both known callers get the same previous-text button, and onTopButtonClick finishes on
        // its index 0.
        if (getCallingActivity().getClassName().equals("com.torrivex.activity.openTalk.OpenTalkMain")) {
            setLeftTopButtons(new TopBarButtonPref[]{
                    new TopBarButtonPref(null, ViewHelper.makeStateListDrawable(mContext, R.drawable.button_text_prev, R.drawable.button_text_prev_sel), 0)
            });
        } else if (getCallingActivity().getClassName().equals("com.torrivex.activity.myBlog.MyBlogMain")) {
            setLeftTopButtons(new TopBarButtonPref[]{
                    new TopBarButtonPref(null, ViewHelper.makeStateListDrawable(mContext, R.drawable.button_text_prev, R.drawable.button_text_prev_sel), 0)
            });
        }

        // Image order matches the tab indexes used everywhere below: three talk tabs, then the
        // comment tab at 3.
        multiBtnDrawables = new Drawable[]{
                getResources().getDrawable(R.drawable.tab_real),
                getResources().getDrawable(R.drawable.tab_relation),
                getResources().getDrawable(R.drawable.tab_friend),
                getResources().getDrawable(R.drawable.tab_reply)};

        // MODE_COMMANT makes getView take its comment-layout branch, and the delete listener opens
        // the confirmation dialog for the tapped comment.
        commantAdapter = new MyTalkAllViewCommantAdapter(mContext, commantList, MODE_COMMANT, buttonDeleteClickListener);
        talkListAdapters = new MyTalkAllViewAdapter[]{
                new MyTalkAllViewAdapter(mContext, talkLists[0]),
                new MyTalkAllViewAdapter(mContext, talkLists[1]),
                new MyTalkAllViewAdapter(mContext, talkLists[2])};
        multiBtnComment = (MultiButton) findViewById(R.id.multiBtnMyTalkAllView);
        multiBtnComment.setTexts(null, multiBtnDrawables, multiBtnDrawables);
        multiBtnComment.setOnClickListener(multiBtnCommentClickListener);

        // Inflated once and reused as the empty-state header or footer; createListView removes the
        // previous list first, so the view can be attached to the next list.
        viewNoResult = getLayoutInflater().inflate(R.layout.view_no_result, null);
        textViewNoResult = (TextView) viewNoResult.findViewById(R.id.textViewNoResult);
        newCommentCount = getIntent().getIntExtra(INTENT_KEY_NEW_COMMENT_COUNT, 0);

        // The button's selected state doubles as a flag: TalkHandler selects it when the tab came
        // back empty, and this click only opens the dialog while it is not selected.
        allDelete = findViewById(R.id.buttonAllDelete);
        allDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!allDelete.isSelected()) {
                    showAllDeleteTalkDialog(mContext, pos);
                }
            }
        });

        // Calling the listener directly selects the first tab and loads its first page along the
        // same path as a user tap.
        multiBtnCommentClickListener.onClick(0);//리얼톡
    }

    @Override
    protected void onResume() {
        // Forwarded before super so the banner resumes together with the activity.
        if (null != adView) {
            adView.resume();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        if (null != adView) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destory();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both TalkView launches, from talk rows and from comment rows, use request code 2.
        if (requestCode == 2) {

            // The result is passed on to this activity's own caller, with an empty Intent
            // substituted when TalkView returned none.
            if (data == null) data = new Intent();
            setResult(resultCode, data);

            String deletedTalkKey = null;


            // 241 and 243 each read a talk key from their own extra; 244 needs no key and reloads
            // at once.
            if (resultCode == 241) {
                //삭제 된 톡
                deletedTalkKey = data.getStringExtra("opentalkdeletetalkkey");
            } else if (resultCode == 243) {
                //편집된 톡 톡뷰에서 다시 불러와야한다...
                deletedTalkKey = data.getStringExtra("opentalkedittalkkey");

            } else if (resultCode == 244) {
                //무조건 다시 호출
                initData(multiBtnComment.getSelectedIndex());
                // Reloads the current tab from its first page.
                return;
            }

            //변경된 Talk이 없음
            if (deletedTalkKey == null) {
                return;
            }

            if (resultCode == 241) {
                // Deletions are handled locally on the current tab instead of reloading it.
                int index = multiBtnComment.getSelectedIndex();

                // On the comment tab, every comment attached to the deleted talk has to go.
                if (index == 3) {
                    int count = 0;
                    // removeComment returns the list size after removing one match, or 0 when
                    // nothing matched, so this loop stops when no comment on the talk is left or
                    // the list is empty. Example: three comments, two on the talk: the first call
                    // returns 2, the second returns 1, the third finds none and returns 0.
                    do{
                        count = removeComment(deletedTalkKey);

                    } while (count != 0);
                    // An emptied list gets a fresh ListView with the no-data header, because the
                    // header is added to a new list rather than to one already holding an adapter.
                    if (commantList.size() < 1) {
                        createListView(index);
                        textViewNoResult.setText(getResString(R.string.no_data_comment));
                        mListView.addHeaderView(viewNoResult, null, false);
                        mListView.setAdapter(commantAdapter);
                    }
                    commantAdapter.notifyDataSetChanged();
                    return;
                }

                // For talk tabs, find the index of the deleted talk in the tab's list.
                ArrayList<OpenTalkListData> talkData = talkLists[multiBtnComment.getSelectedIndex()];
                OpenTalkListData tempData = null;

                // 해당 톡의 데이터 탐색.
                int i = 0;
                for (i = 0; i < talkData.size(); i++) {
                    tempData = talkData.get(i);

                    if (tempData.getKey() != null && tempData.getKey().equals(deletedTalkKey)) {
                        break;
                    }
                }

                // i equals the size only when the loop ran out without a match.
                if (talkData.size() <= i)
                    return;// 해당 톡이 없으면 그냥 리턴.

                // 0번이거나 마지막 녀석이 아니면 다음 녀석의 NextKey를 previousKey로 세팅.
                if (i != 0 && i != talkData.size() - 1) {
                    tempData = talkData.get(i - 1);
                    tempData.setNextKey(talkData.get(i + 1).getNextKey());
                }

                talkData.remove(i);
                talkListAdapters[multiBtnComment.getSelectedIndex()].notifyDataSetChanged();
                // Keeps the shown count in step with the removal; initTalkCount rewrites the label
                // from it.
                newCommentCount--;
                initTalkCount(multiBtnComment.getSelectedIndex());
                // Same empty-state handling as the comment tab, using the talk message.
                if (talkLists[multiBtnComment.getSelectedIndex()].size() < 1) {
                    createListView(multiBtnComment.getSelectedIndex());
                    textViewNoResult.setText(getResString(R.string.no_talk_list_blog));
                    mListView.addHeaderView(viewNoResult, null, false);
                    mListView.setAdapter(talkListAdapters[multiBtnComment.getSelectedIndex()]);
                    return;
                }

            } else if (resultCode == 243) {
                //무조건 다시 호출
                initData(multiBtnComment.getSelectedIndex());
                return;
            }


        }
    }

    /**
     * Finds the first comment whose talk index key equals the given key, patches the previous
     * comment's nextKey with the following one's as onActivityResult does for talks, removes it
     * and returns the remaining size rather than a removal count; returns 0 when no comment
     * matched.
     */
    private int removeComment(String deletedTalkKey) {
        // 해당 톡의 데이터 탐색.
        BlogComment tempData;
        int i = 0;
        for (i = 0; i < commantList.size(); i++) {
            tempData = commantList.get(i);
            if (tempData.getTalkindexkey() != null && tempData.getTalkindexkey().equals(deletedTalkKey)) {
                break;
            }
        }

        // i equals the size only when no comment matched.
        if (commantList.size() <= i) return  0;// 해당 톡이 없으면 그냥 리턴.

        if (i != 0 && i != commantList.size() - 1) {
            tempData = commantList.get(i - 1);
            tempData.setNextKey(commantList.get(i + 1).getNextKey());
        }
        commantList.remove(i);
        // Only releases spare capacity; the contents are unchanged.
        commantList.trimToSize();
        return  commantList.size();
    }

    /**
     * 전체삭제 확인 다이얼로그.
     */
    public void showAllDeleteTalkDialog(final Context context, int keytype) {
        // No dialog is shown while the count is zero.
        if(newCommentCount == 0) return;

        // This local pos shadows the field and picks the tab label; for any other index the label
        // stays empty.
        final int pos = keytype;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String back = "";
        if(pos == 0){
            back = getResString(R.string.talk_type_real);
        }else if(pos == 1){
            back = getResString(R.string.talk_type_tag);//관심톡
        }else if(pos == 2){
            back = getResString(R.string.talk_type_friend);
        }
        // The tab label is inserted into the confirmation message format string.
        builder.setMessage(String.format(getString(R.string.mytalkallview_message1), back));
        builder.setCancelable(false);
        // The negative button carries the yes label and starts the delete request for this tab;
        // the positive button carries the no label and only closes the dialog.
        builder.setNegativeButton(getResString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //톡 1~3 전체 삭제
                netCmdPushXMLAllDelete(pos);
            }
        });
        // A null listener just dismisses the dialog.
        builder.setPositiveButton(getResString(R.string.no),null);
        builder.show();
    }

    /**
     * Builds a new ListView for each tab load and drops the old one, so header or footer views and
     * the adapter of the previous tab do not carry over; only the comment mode removes the
     * divider.
     */
    private void createListView(int mode) {
        if (mListView != null)
            layoutComment.removeView(mListView);

        mListView = new ListView(mContext);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (mode == MODE_COMMANT) mListView.setDivider(null);
        mListView.setVerticalFadingEdgeEnabled(true);
        mListView.setHeaderDividersEnabled(false);
        mListView.setFooterDividersEnabled(false);
        layoutComment.addView(mListView);
    }

    @Override
    protected void onTopButtonClick(int index) {
        // The single top-bar button installed in onCreate has index 0.
        if (index == 0) {
            finish();
        }
    }

    /**
     * Toggles the tapped tab and reloads it; false is returned after the reload has started.
     */
    private MultiButton.OnClickListener multiBtnCommentClickListener = new MultiButton.OnClickListener() {
        @Override
        public boolean onClick(int index) {
            multiBtnComment.setButtonToggle(index);
            initData(index);
            return false;
        }
    };

    /**
     * Every tab switch starts from a new list and the first page.
     */
    private void initData(int index) {
        createListView(index);
        // A null adapter leaves the list blank until the reply handler sets the right adapter.
        mListView.setAdapter(null);
        // Must be set before the request so the click listener and the adapter's paging use the
        // tab now shown.
        pos = index;
        if (index == 0) {
            layoutCount.setVisibility(View.VISIBLE);
            // The label is cleared here and filled by initTalkCount once TalkHandler has the
            // server count.
            textViewCount = (TextView) layoutCount.findViewById(R.id.textViewCount);
            textViewCount.setText("");
            // A null nextKey asks for the first page.
            netCmdPushXMLTalk(null, index);
        } else if (index == 1) {
            layoutCount.setVisibility(View.VISIBLE);
            textViewCount = (TextView) layoutCount.findViewById(R.id.textViewCount);
            textViewCount.setText("");
            netCmdPushXMLTalk(null, index);
        } else if (index == 2) {
            layoutCount.setVisibility(View.VISIBLE);
            textViewCount = (TextView) layoutCount.findViewById(R.id.textViewCount);
            textViewCount.setText("");
            netCmdPushXMLTalk(null, index);
        } else if (index == 3) {
            // The count bar is hidden for comments; tab 3 loads through the comment request.
            layoutCount.setVisibility(View.GONE);
            netCmdPushXML(index, null);
        }
    }

    /**
     * The label is the tab's menu prefix, then newCommentCount, then the count suffix; with a
     * count of 5 it reads prefix + "5" + suffix. Index 3, or a textViewCount not yet looked up,
     * leaves the label unchanged.
     */
    private void initTalkCount(int index) {

        if (textViewCount != null) {
            if (index == 0) {
                textViewCount.setText(getResString(R.string.mytalkallview_menu1) + newCommentCount + getResString(R.string.count));
            } else if (index == 1) {
                textViewCount.setText(getResString(R.string.mytalkallview_menu2) + newCommentCount + getResString(R.string.count));
            } else if (index == 2) {
                textViewCount.setText(getResString(R.string.mytalkallview_menu3) + newCommentCount + getResString(R.string.count));
            }

        }
    }

    /**
     * The delete button's tag holds the BlogComment that getView bound to that row.
     */
    private View.OnClickListener buttonDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BlogComment data = (BlogComment) v.getTag();
            showDeleteCommentDialog(data);
        }
    };

    /**
     * OK dismisses the dialog before sending the delete request with the comment's key;
     * DeleteCommentHandler updates the list when the reply arrives.
     */
    private void showDeleteCommentDialog(final BlogComment item) {
        final IconDialog alert = new IconDialog(this);
        alert.setIcon(R.drawable.dlg_del);
        alert.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                netCmdPushXMLDeleteComment(item.getKey());
            }
        });
        alert.show();
    }

    /**
     * Opens the tapped talk in TalkView and passes the current tab's whole key list so the detail
     * screen can move between talks of that tab.
     */
    private AdapterView.OnItemClickListener talkItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is used directly as an index into the current tab's list.
            OpenTalkListData openTalkData = talkLists[pos].get(position);
            Intent i = new Intent(MyTalkAllView.this, TalkView.class);
            i.putExtra("talkViewMode", 2);
            // The viewer's user number comes from the preferences read in onCreate.
            i.putExtra("TalkViewUserNO", pref.getString("settings.userno", null));
            i.putExtra("TalkViewIndexKey", openTalkData.getKey());

            // The mode string and the two parallel lists differ per tab; the lists are the ones
            // rebuilt by TalkHandler.
            if (pos == 0) {
                i.putExtra("mode", "myTalkReal");
                i.putStringArrayListExtra("talkKeyList", realTalkKeyList);//PrimaryKey 리스트 넘겨줌
                i.putStringArrayListExtra("talkUserList", realTalkUserNoList);
            } else if (pos == 1) {
                i.putExtra("mode", "myTalkInterest");
                i.putStringArrayListExtra("talkKeyList", interestTalkKeyList);
                i.putStringArrayListExtra("talkUserList", interestTalkUserNoList);
            } else if (pos == 2) {
                i.putExtra("mode", "myTalkFriend");
                i.putStringArrayListExtra("talkKeyList", friendTalkKeyList);
                i.putStringArrayListExtra("talkUserList", friendTalkUserNoList);
            }

            // new 표시가 있는 항목은 클릭 시 배경을 되돌린다.
            if (openTalkData.getNewcommant() != null && "1".equals(openTalkData.getNewcommant())) {
                view.setBackgroundColor(0x00FFFFFF);
                selectKeys.add(openTalkData.getKey());
            }

            // Request code 2 routes TalkView's result back to onActivityResult.
            startActivityForResult(i, 2);
        }
    };

    /**
     * Equals the comment tab's index 3, which the comment adapter also passes back to
     * netCmdPushXML as its mode when paging.
     */
    private static final int MODE_COMMANT = 3;

    /**
     * Binds received comments as balloon rows with a delete button, thumbnail, lock icon and date,
     * and requests the next page when its last row is bound.
     */
    private class MyTalkAllViewCommantAdapter extends ArrayAdapter<BlogComment> {
        private int mode = -1;
        /**
         * CommentHandler clears it when a paged request returns no rows, which stops further page
         * requests.
         */
        private boolean nextPageFlag = true;
        private View.OnClickListener buttonDeleteClickListener;

        public MyTalkAllViewCommantAdapter(Context context, List<BlogComment> list, int mode, View.OnClickListener listener) {
            super(context, 0, list);
            buttonDeleteClickListener = listener;
            this.mode = mode;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final BlogComment data = getItem(position);

            // The comment layout is inflated and filled only in this mode, which is the mode
            // onCreate passes.
            if (mode == MODE_COMMANT) {
                if (convertView == null)
                    convertView = getLayoutInflater().inflate(R.layout.list_item_my_blog_note_detail, null);

                // Padding and background are set on every bind because recycled rows arrive with
                // whatever the previous binding left.
                convertView.setPadding(dipToPixel(6.5f), dipToPixel(6.5f), convertView.getPaddingRight(), dipToPixel(0));
                final View layout = convertView.findViewById(R.id.layout);
                layout.setBackgroundResource(R.drawable.background_balloon_green_right);
                layout.setPadding(dipToPixel(8), dipToPixel(8), dipToPixel(14.5f), dipToPixel(8));
                // The inner layout handles the tap itself and forwards it to onItemClickListener
                // with mListView as parent, since CommentHandler leaves the ListView without an
                // item click listener.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(mListView, v, position, 0);
                    }
                });
                View buttonDelete = convertView.findViewById(R.id.buttonDelete);
                // The tag lets buttonDeleteClickListener recover which comment the button belongs
                // to.
                buttonDelete.setTag(data);
                buttonDelete.setVisibility(View.VISIBLE);
                buttonDelete.setOnClickListener(buttonDeleteClickListener);
                TextView textViewMessage = (TextView) convertView.findViewById(R.id.textViewMessage);
                textViewMessage.setText(data.getMsg());
                textViewMessage.setTextColor(data.getFontColor());
                TextView textViewWriter = (TextView) convertView.findViewById(R.id.textViewWriter);
                textViewWriter.setText(data.getId());//댓글주인 닉네임(이름)
                TextView textViewDate = (TextView) convertView.findViewById(R.id.textViewDate);

                // The comment date is formatted with the same CUSTOM8 formatter and transferDate
                // step as talk rows.
                DateFormatter df = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8);

                String fD = df.getDateTimeString(data.getViewDate());
                textViewDate.setText(Utility.transferDate(getContext(), fD));

                final ImageView imageView = (ImageView) convertView.findViewById(R.id.ivThumbnail);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Tag and bitmap are reset first, so a recycled row does not keep the previous
                // comment's picture when this one has no image.
                imageView.setTag("");
                imageView.setImageBitmap(null);

                if (StringUtils.isNotEmpty(data.getRipimgurl())) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setTag(data);
                    imageView.setImageResource(R.drawable.img_photo_loading_text);
                    // A loading placeholder shows until the thumbnail arrives; img_photo_none is
                    // the fallback image.
                    BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), imageView, GConf.getThumbImageUrl(data.getRipimgurl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);

                } else
                    imageView.setVisibility(View.GONE);
            }

            ImageView imageViewSecretImage = (ImageView) convertView.findViewById(R.id.imageview_secret_image);
            // The lock icon is drawn at 80 percent of its size.
            ViewCompat.setScaleX(imageViewSecretImage, 0.8f);
            ViewCompat.setScaleY(imageViewSecretImage, 0.8f);

            // publicyn "N" marks a private comment and shows the lock; any other value hides it.
            if (data.getPublicyn().equals("N")) {
                imageViewSecretImage.setVisibility(View.VISIBLE);
                imageViewSecretImage.setImageResource(R.drawable.talklist_my_lock);

            } else {
                imageViewSecretImage.setVisibility(View.GONE);
            }

            // Paging starts only when the last row is bound, more than nine rows exist, the row's
            // nextKey is neither null nor "end", and paging is still enabled. Example: with 10
            // rows, binding index 9 sends the request; with 9 rows nothing is requested.
            if (position + 1 == getCount() &&
                    getCount() > 9 &&
                    data.getNextKey() != null && !"end".equals(data.getNextKey()) &&
                    nextPageFlag) {
                // The key of the last comment is sent as the next-page cursor.
                if (getContext() instanceof MyTalkAllView)
                    ((MyTalkAllView) getContext()).netCmdPushXML(mode, data.getNextKey());
            }

            return convertView;
        }

        public void setNextPageFlag(boolean nextPageFlag) {
            this.nextPageFlag = nextPageFlag;
        }

        /**
         * Handles a tap on a comment: marks it read, then opens the private-comment notice, the
         * tag talk's screen or the talk itself.
         */
        public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final BlogComment data = getItem(position);
                // 댓글 읽었을경우/안읽었을 경우
                if ("2".equals(data.getRead())) {
                    if (newCommentCount > 0) newCommentCount--;
                    data.setRead("1");
                    // The label is rewritten with the new-comment prefix instead of a tab prefix.
                    textViewCount.setText(getResString(R.string.mytalkallview_newcomment) + newCommentCount + getResString(R.string.count));
                    commantAdapter.notifyDataSetChanged();
                }

                // A private comment written by someone other than the talk's owner shows the
                // secret dialog instead of opening anything.
                if (data.getPublicyn().equals("N") && !data.getTalkUserNo().equals(data.getReppleuserno())) {
                    showSecretDialog();

                } else if (StringUtils.equals(data.getTocktype(), "0004")) {   // 태그톡일 경우

                    // 본인 태그톡의 경우 OpenTalkMain 으로 이동한다.
                    if (StringUtils.equals(data.getTalkUserNo(), TokXML.getInstance(mContext).getUserno())) {
                        // The user's own tag talk returns to OpenTalkMain; CLEAR_TOP with
                        // SINGLE_TOP reuses an existing instance in the task instead of stacking a
                        // new one.
                        Intent i = new Intent(mContext, OpenTalkMain.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        i.putExtra("intent_extra_pushcode", "0004");
                        startActivity(i);

                    } else { // 친구 태그톡의 경우 친구 블로그로 이동한다.

                        // Another user's tag talk opens that user's blog by the talk owner's
                        // number.
                        Intent i = new Intent(MyTalkAllView.this, BlogMainNew.class);
                        i.putExtra("blogno", data.getTalkUserNo());
                        i.putExtra("intent_key_blog_isresume", true);
                        startActivity(i);
                    }

                } else {

                    // Other talks open in TalkView for a result, reaching onActivityResult with
                    // request code 2.
                    Intent i = new Intent(mContext, TalkView.class);

                    i.putExtra("talkViewMode", 2);
                    i.putExtra("TalkViewIndexKey", data.getTalkindexkey());
                    i.putExtra("TalkViewUserNO", data.getTalkUserNo());
                    ((Activity) getContext()).startActivityForResult(i, 2);
                }
            }
        };

    }

    /**
     * Binds one talk row: new-comment highlight, YouTube or photo attachment, recommend badge,
     * trimmed title, meeting time range, date and counts, and triggers the next page when the last
     * row is bound.
     */
    public class MyTalkAllViewAdapter extends ArrayAdapter<OpenTalkListData> {
        /**
         * TalkHandler clears it when a paged reply has no talks.
         */
        private boolean nextPageFlag = true;

        public MyTalkAllViewAdapter(Context context, List<OpenTalkListData> list) {
            super(context, 0, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final OpenTalkListData data = getItem(position);
            View view;

            // Reuses the recycled row when one is given; every field below is set again because
            // the row may hold another talk's state.
            if (convertView == null) {
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.list_item_talk, null);
            } else {
                view = convertView;
            }

            // Newcommant "1" gets the highlight colour; any other value gets a transparent
            // background.
            if (data.getNewcommant() != null && "1".equals(data.getNewcommant())) {
                view.setBackgroundColor(0xFFE9FCBB);
            } else {
                view.setBackgroundColor(0x00FFFFFF);
            }

            final ViewGroup attachImage = (ViewGroup) view.findViewById(R.id.attachImage);
            final ImageView imagePhoto = (ImageView) attachImage.findViewById(R.id.imageView);
            final View moviePlay = attachImage.findViewById(R.id.movie);

            imagePhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The tag marks which talk this image view is showing, so a late load callback can
            // check that the row was not reused.
            imagePhoto.setTag(data);

            final List<String> youtubeVidoeIds = data.getYoutubeVidoeIds();
            // A YouTube video wins over the photo; its first video's thumbnail is loaded with the
            // play overlay visible.
            if (youtubeVidoeIds != null && youtubeVidoeIds.size() > 0) {
                moviePlay.setVisibility(View.VISIBLE);
                attachImage.setVisibility(View.VISIBLE);

                String url = YouTubeUtil.getThumbnailImageUrl(youtubeVidoeIds.get(0));

                imagePhoto.setImageResource(R.drawable.img_photo_loading_text);
                BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), imagePhoto, url, -1, -1, ImageView.ScaleType.CENTER_CROP, new BitmapLoader.OnLoadedBitmap() {
                    @Override
                    public void onSuccessed(Drawable d) {
                    }

                    @Override
                    public void onFailed() {
                        // Acts only if the row still shows this talk; otherwise the failure
                        // belongs to a recycled row and is ignored.
                        if (imagePhoto.getTag() == data) {
                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the play overlay is hidden and the photo is
                                    // loaded instead, or the no-photo image when the talk has
                                    // none.
                                    moviePlay.setVisibility(View.GONE);

                                    if (StringUtils.isNotEmpty(data.getPhotourl())) {
                                        attachImage.setVisibility(View.VISIBLE);

                                        imagePhoto.setImageResource(R.drawable.img_photo_loading_text);
                                        BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), imagePhoto, GConf.getMiddleImageUrl(data.getPhotourl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
                                    } else {
                                        imagePhoto.setImageResource(R.drawable.img_photo_none);
                                    }
                                }
                            });
                        }
                    }
                });

            } else {
                moviePlay.setVisibility(View.GONE);

                // Without a video the attachment area appears only when a photo URL exists.
                if (StringUtils.isEmpty(data.getPhotourl())) {
                    attachImage.setVisibility(View.GONE);
                } else {
                    attachImage.setVisibility(View.VISIBLE);

                    imagePhoto.setImageResource(R.drawable.img_photo_loading_text);
                    BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), imagePhoto, GConf.getMiddleImageUrl(data.getPhotourl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
                }
            }

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_recommend);
            TextView support = (TextView) view.findViewById(R.id.tv_recommend);
            // Supcount is parsed as an integer; "3" shows the badge with 3, while "0" or null
            // hides it.
            if (data.getSupcount() != null && Integer.parseInt(data.getSupcount()) > 0) {
                support.setText(data.getSupcount());
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }

            TextView textViewMessage = (TextView) view.findViewById(R.id.textViewMessage);
            String title = Tag.replaceTagInText(data.getTitle(), data.getTagName());
            // Titles of 100 or more characters are cut to their first 99; a 150-character title
            // shows characters 0 to 98.
            if (title.length() < 100) {
                textViewMessage.setText(title);
            } else {
                textViewMessage.setText(title.substring(0, 99));
            }
            textViewMessage.setTextColor(data.getFontColor());

            TextView meetDate = (TextView) view.findViewById(R.id.textview_moim_time);
            ImageView meetImage = (ImageView) view.findViewById(R.id.imageview_moim_image);

            // Meetyn "Y" shows the meeting icon and a start to end time range; other values hide
            // both.
            if (data.getMeetyn().equals("Y")) {
                view.findViewById(R.id.imageview_moim_image).setVisibility(View.VISIBLE);
                meetDate.setVisibility(View.VISIBLE);

                String startDateStr = DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM5)
                        .getDateTimeString(data.getMeetdate());

                String endDateStr = DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM5)
                        .getDateTimeString(data.getEnddate());
                // Every occurrence of the start string's first three characters is removed from
                // the end string, so the shared leading part is not printed twice.
                endDateStr = endDateStr.replace(startDateStr.substring(0, 3), ""); //시작시간 반복 제거

                meetDate.setText(
                        startDateStr +
                                " ~ " +
                                endDateStr
                );

                // Meetdateyn "Y" shows the ended icon in grey with no animation; otherwise the
                // running icon blinks and the text is orange.
                if (data.getMeetdateyn().equals("Y")) {
                    meetImage.setImageResource(R.drawable.time_out);
                    meetImage.clearAnimation();
                    meetDate.setTextColor(Color.parseColor("#ffa3a3a3"));
                } else {
                    meetImage.setImageResource(R.drawable.time_in);
                    meetImage.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.blink));
                    meetDate.setTextColor(Color.parseColor("#fe744a"));
                }

                // The message text is shifted right only while the meeting icon is shown.
                textViewMessage.setPadding(10, 0, 0, 0);
            } else {
                meetImage.setImageResource(R.drawable.time_out);
                meetImage.clearAnimation();
                meetImage.setVisibility(View.GONE);
                meetDate.setVisibility(View.GONE);

                textViewMessage.setPadding(0, 0, 0, 0);
            }


            TextView textViewDate = (TextView) view.findViewById(R.id.textViewDate);
            TextView myTextViewDate = (TextView) view.findViewById(R.id.myTextViewDate);

            // Only myTextViewDate is used in this screen; textViewDate is hidden below.
            myTextViewDate.setVisibility(View.VISIBLE);
            DateFormatter df = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8);
            String fV = df.getDateTimeString(data.getViewDate());

            myTextViewDate.setText(Utility.transferDate(getContext(), fV));

            textViewDate.setVisibility(View.GONE);

            ((TextView) view.findViewById(R.id.textViewCommentCnt)).setText(data.getAttcount());
            ((TextView) view.findViewById(R.id.textViewReadCnt)).setText(data.getViewcount());

            // Same paging rule as the comment adapter; the request uses the activity's pos, the
            // tab now shown.
            if (position + 1 == getCount() &&
                    getCount() > 9 &&
                    data.getNextKey() != null && !"end".equals(data.getNextKey()) &&
                    nextPageFlag) {
                netCmdPushXMLTalk(data.getNextKey(), pos);
            }

            view.invalidate();

            return view;
        }

        public void setNextPageFlag(boolean nextPageFlag) {
            this.nextPageFlag = nextPageFlag;
        }
    }

    /**
     * Builds the comment-list command and posts it; CommentHandler handles the reply. A null or
     * empty nextKey asks for the first page.
     */
    public void netCmdPushXML(final int mode, final String nextKey) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            String xCode = "";
            // The header code is set only for mode 3; any other mode sends an empty code.
            if (mode == 3)
                xCode = "00030009";
            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(serializer);
            tokXML.startCommandHB(serializer);
            tokXML.makeHeaderXML(serializer, xCode);
            Hashtable<String, String> hashData = new Hashtable<String, String>();
            // Every request sends nopage "1"; nextkey is added only when paging.
            hashData.put("nopage", "1");
            if (nextKey != null && !"".equals(nextKey)) hashData.put("nextkey", nextKey);
            tokXML.makeBodyXML(serializer, hashData);
            tokXML.endCommandHB(serializer);

            Hashtable<String, String> hashParam = new Hashtable<String, String>();
            hashParam.put("command", writer.toString());

            Handler handler = new CommentHandler(mode, nextKey);
            // Paged requests give HttpConnection a null context, first-page requests give it
            // mContext.
            if(nextKey != null && !"".equals(nextKey)){
                HttpConnection conn = new HttpConnection(handler, null);
                conn.post("https://app.server.example/api/MLoverXmlController.jsp", null, hashParam);
            }else{
                HttpConnection conn = new HttpConnection(handler, mContext);
                conn.post("https://app.server.example/api/MLoverXmlController.jsp", null, hashParam);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mode argument is not stored; only nextKey is kept, to tell a first-page reply from a
     * paged one.
     */
    private class CommentHandler extends Handler {
        private String nextKey;

        public CommentHandler(int mode, String nextKey) {
            this.nextKey = nextKey;
        }

        public void handleMessage(Message msg) {
            String xml = null;
            try {
                // Only a success message is processed; other message codes leave the list
                // untouched.
                if (msg.what == HttpConnection.DID_SUCCEED) {
                    xml = (String) msg.obj;
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    BlogCommentHandler handler = new BlogCommentHandler(mContext);
                    sp.parse(new ByteArrayInputStream(xml.getBytes()), handler);
                    List<BlogComment> commantList = handler.getList();

                    // A paged reply without rows disables further paging.
                    if (nextKey != null && !"".equals(nextKey)) {
                        if (commantList == null || commantList.size() <= 0) {
                            commantAdapter.setNextPageFlag(false);
                        }
                    } else {
                        // A first-page reply without rows adds the no-data header before the
                        // adapter is set.
                        if (commantList == null || commantList.size() <= 0) {
                            textViewNoResult.setText(getResString(R.string.no_data_comment));
                            mListView.addHeaderView(viewNoResult, null, false);
                        }
                        // The old rows are cleared here, after the header step, and refilled by
                        // the merge below.
                        MyTalkAllView.this.commantList.clear();
                        mListView.setAdapter(commantAdapter);
                    }

                    // Rows are merged by key, skipping ones already present: with keys k1, k2
                    // shown and a page bringing k2, k3, only k3 is added.
                    if (commantList != null && commantList.size() > 0) {
                        try {
                            for (BlogComment item : commantList) {
                                boolean isExists = false;
                                for (BlogComment pre : MyTalkAllView.this.commantList) {
                                    if (item.getKey().equals(pre.getKey()))
                                        isExists = true;
                                }
                                if (isExists)
                                    continue;
                                MyTalkAllView.this.commantList.add(item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    commantAdapter.notifyDataSetChanged();
                    // Clicks on comment rows come from the layout listener set in getView, so the
                    // ListView gets none.
                    mListView.setOnItemClickListener(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a delete command for one comment key; DeleteCommentHandler updates the list when the
     * server confirms.
     */
    private void netCmdPushXMLDeleteComment(String key) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(serializer);
            tokXML.startCommandHB(serializer);
            tokXML.makeHeaderXML(serializer, "00001004");
            Hashtable<String, String> hashData = new Hashtable<String, String>();
            hashData.put("key", key);
            tokXML.makeBodyXML(serializer, hashData);
            tokXML.endCommandHB(serializer);

            Hashtable<String, String> hashParam = new Hashtable<String, String>();
            hashParam.put("command", writer.toString());

            // The key is kept so the handler knows which rows to drop on success.
            Handler handler = new DeleteCommentHandler(key);
            HttpConnection conn = new HttpConnection(handler, mContext);
            conn.post("https://app.server.example/api/MLoverXmlController.jsp", null, hashParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class DeleteCommentHandler extends Handler {
        String key;

        public DeleteCommentHandler(String key) {
            this.key = key;
        }

        public void handleMessage(Message msg) {
            String xml = null;
            try {
                if (msg.what == HttpConnection.DID_SUCCEED) {
                    xml = (String) msg.obj;
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    HeaderHandler handler = new HeaderHandler();
                    sp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                    // A header result of "0000" counts as success; any other result shows the
                    // server's message as a toast.
                    if ("0000".equals(handler.getLheader().getResult())) {
                        // Removes the comments whose key matches the deleted one, then refreshes
                        // the adapter and confirms with a toast.
                        for (int i = 0; i < commantList.size(); i++) {
                            BlogComment data = commantList.get(i);
                            if (key.equals(data.getKey()))
                                commantList.remove(data);
                        }
                        commantAdapter.notifyDataSetChanged();
                        Utility.ToastEx(mContext, getResString(R.string.comment_delete));
                    } else {
                        Utility.ToastEx((Activity) mContext, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            } catch (Exception e) {
                // A parse or handling failure is printed and its message shown as a toast.
                e.printStackTrace();
                Utility.ToastEx((Activity) mContext, e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Builds the talk-list command for one tab and posts it; talktype carries the tab index as a
     * string and nextkey is added only when paging.
     */
    public void netCmdPushXMLTalk(final String nextKey, final int talkType) {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            String xCode = "";
            xCode = "00030019";
            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(serializer);
            tokXML.startCommandHB(serializer);
            tokXML.makeHeaderXML(serializer, xCode);
            Hashtable<String, String> hashData = new Hashtable<String, String>();
            hashData.put("nopage", "1");
            hashData.put("talktype", "" + talkType);
            if (nextKey != null && !"".equals(nextKey)) hashData.put("nextkey", nextKey);
            tokXML.makeBodyXML(serializer, hashData);
            tokXML.endCommandHB(serializer);

            Hashtable<String, String> hashParam = new Hashtable<String, String>();
            hashParam.put("command", writer.toString());

            // The handler gets its own copy of the tab index, taken when the request was made.
            Handler handler = new TalkHandler(nextKey, talkType);
            HttpConnection conn = new HttpConnection(handler, mContext);
            conn.post("https://app.server.example/api/MLoverXmlController.jsp", null, hashParam);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This pos shadows the activity's field, so a reply always fills the tab that sent the request
     * even if the user has since switched tabs.
     */
    private class TalkHandler extends Handler {
        private String nextKey;
        private int pos;

        public TalkHandler(String nextKey, int index) {
            this.nextKey = nextKey;
            this.pos = index;
        }

        public void handleMessage(Message msg) {
            String xml = null;
            try {
                if (msg.what == HttpConnection.DID_SUCCEED) {
                    xml = (String) msg.obj;
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    OpenTalkListSaxHandler handler = new OpenTalkListSaxHandler(mContext);
                    sp.parse(new ByteArrayInputStream(xml.getBytes()), handler);
                    List<OpenTalkListData> talkList = handler.getMessages();

                    // The count is parsed with parseInt; a non-numeric value throws, and the outer
                    // catch skips the rest of the handling.
                    MyTalkAllView.this.newCommentCount = Integer.parseInt(handler.getMytockcount());
                    // A paged reply appends talks not yet present by key; an empty page disables
                    // further paging for this tab.
                    if (nextKey != null && !"".equals(nextKey)) {
                        if (talkList != null && talkList.size() > 0) {
                            try {
                                for (OpenTalkListData item : talkList) {
                                    boolean isExists = false;
                                    for (OpenTalkListData pre : talkLists[pos]) {
                                        if (item.getKey().equals(pre.getKey()))
                                            isExists = true;
                                    }
                                    if (isExists)
                                        continue;
                                    talkLists[pos].add(item);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            talkListAdapters[pos].setNextPageFlag(false);
                        }
                    } else {
                        // A first-page reply replaces the tab's rows and shows the delete-all
                        // button.
                        talkLists[pos].clear();
                        allDelete.setVisibility(View.VISIBLE);
                        if (talkList != null && talkList.size() > 0) {
                            allDelete.setSelected(false);
                            for (OpenTalkListData item : talkList) {
                                talkLists[pos].add(item);
                            }
                        } else {
                            // Selecting the button blocks the delete-all dialog while the tab is
                            // empty; the no-data view goes in as a footer here.
                            allDelete.setSelected(true);
                            textViewNoResult.setText(getResString(R.string.no_talk_list_blog));
                            mListView.addFooterView(viewNoResult, null, false);
                        }
                        // The adapter is set on whichever ListView is current when the reply
                        // arrives.
                        mListView.setAdapter(talkListAdapters[pos]);
                    }
                    talkListAdapters[pos].notifyDataSetChanged();

                    // 실제 Talk Primary Key 저장.
                    if (pos == 0) {
                        // Key lists are rebuilt from the tab's full list after every reply; the
                        // user-number list gets the current user's number once per talk, so both
                        // lists keep the same length.
                        realTalkKeyList.clear();
                        realTalkUserNoList.clear();

                        for (OpenTalkListData item : talkLists[pos]) {
                            realTalkKeyList.add(item.getKey());
                            realTalkUserNoList.add(TokXML.getInstance(mContext).getUserno());
                        }

                    } else if (pos == 1) {
                        interestTalkKeyList.clear();
                        interestTalkUserNoList.clear();

                        for (OpenTalkListData item : talkLists[pos]) {
                            interestTalkKeyList.add(item.getKey());
                            interestTalkUserNoList.add(TokXML.getInstance(mContext).getUserno());
                        }

                    } else if (pos == 2) {
                        friendTalkKeyList.clear();
                        friendTalkUserNoList.clear();

                        for (OpenTalkListData item : talkLists[pos]) {
                            friendTalkKeyList.add(item.getKey());
                            friendTalkUserNoList.add(TokXML.getInstance(mContext).getUserno());
                        }
                    }

                    // Talk tabs take clicks through talkItemClickListener, unlike the comment tab.
                    mListView.setOnItemClickListener(talkItemClickListener);
                    // The count label is refreshed with the server count parsed above.
                    initTalkCount(pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to delete all talks of one tab; DeleteTalkHandler reloads the tab when the
     * reply reports success.
     */
    private void netCmdPushXMLAllDelete(int pos) {

        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(serializer);
            tokXML.startCommandHB(serializer);
            tokXML.makeHeaderXML(serializer, "00001034");
            Hashtable<String, String> hashData = new Hashtable<String, String>();

            // Talktype carries the tab index, as in netCmdPushXMLTalk.
            hashData.put("talktype", "" + pos);
            tokXML.makeBodyXML(serializer, hashData);
            tokXML.endCommandHB(serializer);

            Hashtable<String, String> hashParam = new Hashtable<String, String>();
            hashParam.put("command", writer.toString());
            Handler handler = new DeleteTalkHandler(pos);
            HttpConnection conn = new HttpConnection(handler, mContext);
            conn.post("https://app.server.example/api/MLoverXmlController.jsp", null, hashParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The constructor drops its argument; handleMessage calls initData with the activity's pos,
     * the tab shown when the reply arrives.
     */
    private class DeleteTalkHandler extends Handler {
        public DeleteTalkHandler(int pos) {
        }

        public void handleMessage(Message msg) {
            String xml = null;
            try {
                if (msg.what == HttpConnection.DID_SUCCEED) {
                    xml = (String) msg.obj;
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    SimpleResponseHandler handler = new SimpleResponseHandler();
                    sp.parse(new ByteArrayInputStream(xml.getBytes()), handler);

                    // Both the header result and the body's result element must be "0000" before
                    // the tab is reloaded; a body result other than "0000" does nothing.
                    if ("0000".equals(handler.getHeader().getResult())) {
                        String result = handler.getElementValue("result");

                        if (StringUtils.equals(result, "0000")) {
                            initData(pos);
                        }

                    } else {
                        // A failed header result shows the server's message as a toast.
                        Utility.ToastEx((Activity) mContext, handler.getHeader().getMessage(), Toast.LENGTH_SHORT);
                    }

                }
            } catch (Exception e) {
                // Parse or handling failures are printed and their message is shown as a toast.
                e.printStackTrace();
                Utility.ToastEx((Activity) mContext, e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }
}
