package com.torrivex.activity.talk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.blog.MyDiary;
import com.torrivex.activity.blog.StrangerDiary;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.activity.openTalk.SearchResultView;
import com.torrivex.net.pojo.BitmapData;
import com.torrivex.net.pojo.MentionData;
import com.torrivex.net.pojo.TagData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.xml.TokXML;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TalkView extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener, TalkViewCommantAdapter.OnLoginHandleListener {


    private static final DecimalFormat format = new DecimalFormat("###,###");

    public TokViewHead tokViewHead;

    private String talkViewUserNO;
    private ImageView mSecretButton;
    private int mSelectTapId;
    private View blogHeaderView;
    private View talkHeaderView;
    private YouTubePlayerView youTubePlayerView;
    private View mYoutubeView;
    public LinearLayout layoutItems;
    private TextView textViewContext;
    private TextView m_tvMentionNickname;

    private ImageView m_btnQuickRecommend;

    private String[] tags;
    private ArrayList<TagData> mTagArr;
    private ArrayList<MentionData> mMentionArr;
    private String mSecretyn = "";

    private ArrayList<BitmapData> thumbs = new ArrayList<>();

    private void setTalkView() {
        talkHeaderView.setVisibility(View.VISIBLE);

        // 해당 톡 공개여부
        final ImageView imageViewSecretImage = (ImageView) talkHeaderView.findViewById(R.id.imageview_secret_image);
        final String talkPubicyn = tokViewHead.getPublicyn();
        if (talkPubicyn.equals("N")) {   // 비공개
            imageViewSecretImage.setVisibility(View.VISIBLE);
        } else {  // 공개
            imageViewSecretImage.setVisibility(View.GONE);
        }

        // 날짜
        final TextView textViewMyRegdate = (TextView) talkHeaderView.findViewById(R.id.textViewMyRegdate);
        final String talkDate = tokViewHead.getRegdate();
        textViewMyRegdate.setText(DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM3).getDateTimeString(talkDate));

        final View layout = talkHeaderView.findViewById(R.id.linearlayout_kakaoshare_layout);
        final String shareFlag = tokViewHead.getShareFlag();
        // The click listener is attached only when sharing is allowed at build time.
        if (StringUtils.equals(shareFlag, "Y")) {   // 공유 OK
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The share flag is read again at click time, so a flag that changed to "N"
                    // after the header was built shows a toast instead of sharing.
                    if (tokViewHead.getShareFlag().equals("N")) {
                        Utility.ToastEx(mContext, mContext.getResources().getString(R.string.talkview_cantshared_toast));
                    } else {
                        sendKakaoLinkv2();
                    }
                }
            });
        }

        // 내용
        final LinearLayout layoutItems = (LinearLayout) talkHeaderView.findViewById(R.id.layoutItems);
        this.layoutItems = layoutItems;

        final ArrayList<UserImage> conurlarr = tokViewHead.getConurlarrArrayList();
        // Cleared first so rebuilding the header does not append a second copy of the images.
        thumbs.clear();
        for (UserImage image : conurlarr) {
            BitmapData data = new BitmapData();
            data.url = image.url;
            thumbs.add(data);
        }
        layoutItems.setOnClickListener(blogConImageViewClickListener);
        setTalkImageAnimate();

        // 프로필과 이미지 사이 구분선
        View line = blogHeaderView.findViewById(R.id.talkview_profile_content_divider);
        // The divider between profile and content is shown only when the talk has no images.
        if (thumbs != null && thumbs.size() > 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        // MentionNickname 처리
        m_tvMentionNickname = (TextView) talkHeaderView.findViewById(R.id.tv_mention_nickname);
        // Only the first mention is displayed, and only when its target id is non-empty.
        if (mMentionArr != null && mMentionArr.size() > 0) {
            if (StringUtils.isNotEmpty(mMentionArr.get(0).getTomemid())) {
                String mentionNickname = mMentionArr.get(0).getTomemid();
                m_tvMentionNickname.setVisibility(View.VISIBLE);
                m_tvMentionNickname.setText("@ " + mentionNickname);
            } else {
                m_tvMentionNickname.setVisibility(View.GONE);
            }
        } else {
            m_tvMentionNickname.setVisibility(View.GONE);
        }

        // 해당 톡 텍스트
        textViewContext = (TextView) talkHeaderView.findViewById(R.id.textViewContext);
        if (mTagArr != null && mTagArr.size() > 0) {
            mTagArr.get(0).getTag();
        }
        String content = tokViewHead.getContent();

        textViewContext.setTextColor(tokViewHead.getFontColor());
        // Body text is set only when meetyn is not "Y". Otherwise the view keeps whatever text it
        // already had.
        if (!tokViewHead.getMeetyn().equals("Y")) {
            textViewContext.setText(content);
        }

        youTubePlayerView = talkHeaderView.findViewById(R.id.youtube_player);
        // The player observes the activity lifecycle so it can pause and release with the
        // activity.
        getLifecycle().addObserver(youTubePlayerView);

        mYoutubeView = talkHeaderView.findViewById(R.id.framelayout_talkmain_youtube_layout);
        playYouTubeFromTextViewUrls();

        LinearLayout layoutTagItems = (LinearLayout) talkHeaderView.findViewById(R.id.talkViewTagLayout);
        final ImageView tagimageView = (ImageView) talkHeaderView.findViewById(R.id.imageViewTag);
        if (mTagArr != null && mTagArr.size() > 0) {
            tagimageView.setVisibility(View.VISIBLE);
            // 공개,비공개채크해서 넣어주세요.
            if (tokViewHead.getPublicyn().equals("N")) {
                tagimageView.setImageResource(R.drawable.ic_tag_lock);
            } else {
                tagimageView.setImageResource(R.drawable.ic_tag);
            }

            final View[] tagItems = {layoutTagItems.findViewById(R.id.textViewTag1), layoutTagItems.findViewById(R.id.textViewTag2), layoutTagItems.findViewById(R.id.textViewTag3)};
            final View[] tagLines = {layoutTagItems.findViewById(R.id.viewTagLine1), layoutTagItems.findViewById(R.id.viewTagLine2), layoutTagItems.findViewById(R.id.viewTagLine3)};
            final TextView[] tagTexts = {(TextView) tagItems[0].findViewById(R.id.textViewTagList1), (TextView) tagItems[1].findViewById(R.id.textViewTagList2), (TextView) tagItems[2].findViewById(R.id.textViewTagList3)};
            // The array is sized to every tag, but only the first three entries are filled because
            // the layout has three tag slots.
            tags = new String[mTagArr.size()];

            // Always walks all three slots so unused ones are cleared. With two tags, slot three
            // gets null text and a null view tag.
            for (int i = 0; i < 3; i++) {
                if (mTagArr.size() > i) {
                    final TagData tagData = mTagArr.get(i);
                    tags[i] = tagData.getTag();
                    tagTexts[i].setText(tagData.getTag());
                    tagItems[i].setTag(tagData.getTag());

                    // Tags on a non-public talk are drawn gray with no underline. Public tags keep
                    // their underline view visible.
                    if (tokViewHead.getPublicyn().equals("N")) {
                        tagTexts[i].setTextColor(0xFFc2c2c2);
                        tagTexts[i].setBackgroundColor(Color.TRANSPARENT);
                        tagLines[i].setVisibility(View.GONE);
                    } else {
                        tagTexts[i].setBackgroundColor(Color.TRANSPARENT);
                        tagLines[i].setVisibility(View.VISIBLE);
                    }

                    tagItems[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tag text, tag number and list type 1 are passed so
                            // SearchResultView can list talks for this tag.
                            Intent i = new Intent(TalkView.this, SearchResultView.class);
                            i.putExtra("tagkey", tagData.getTag());
                            i.putExtra("tagnum", tagData.getTagnum());
                            i.putExtra("listtype", 1);
                            startActivity(i);
                        }
                    });
                } else {
                    tagTexts[i].setText(null);
                    tagItems[i].setTag(null);
                }
            }
        } else {
            tagimageView.setVisibility(View.GONE);
        }

        // True when the talk belongs to the logged-in user. This decides the recommend icon, the
        // quick-recommend button and which header parts are shown.
        final boolean isMeTalk = StringUtils.equals(talkViewUserNO, TokXML.getInstance(TalkView.this).getUserno());
        // 읽은 수
        final TextView textViewReadCnt = (TextView) talkHeaderView.findViewById(R.id.textViewReadCnt);
        // A missing or non-numeric count is shown as 0, in light gray.
        int viewcount = 0;
        try {
            viewcount = Integer.parseInt(tokViewHead.getViewcount());
        } catch (Exception e) {

        }
        String formattedCount0 = Utility.addNumberUnit(String.valueOf(viewcount));
        if (formattedCount0 == null) {
            formattedCount0 = "0";
        }
        textViewReadCnt.setText(formattedCount0);
        textViewReadCnt.setTextColor(viewcount == 0 ? 0xFFc2c2c2 : 0xFF909090);


        final TextView textViewRecommendCnt = (TextView) talkHeaderView.findViewById(R.id.textViewRecommendCnt);
        int supcount = 0;
        try {
            supcount = Integer.parseInt(tokViewHead.getSupcount());
        } catch (Exception e) {
        }
        String formattedCount1 = Utility.addNumberUnit(String.valueOf(supcount));
        if (formattedCount1 == null) {
            formattedCount1 = "0";
        }
        textViewRecommendCnt.setText(formattedCount1);
        // A non-zero recommend count is green for another user's talk and gray for the user's own
        // talk.
        textViewRecommendCnt.setTextColor(supcount == 0 ? 0xFFc2c2c2 : (isMeTalk ? 0xFF909090 : 0xFF78B495));
        // 추천(공감) 아이콘
        final ImageView recommendIcon = (ImageView) talkHeaderView.findViewById(R.id.recommendIcon);

        // The user's own talk gets no quick-recommend button. Another user's talk shows it only
        // when it is not yet recommended.
        if (isMeTalk) {
            recommendIcon.setImageResource(R.drawable.p_recommand_off);
            if (m_btnQuickRecommend != null) {
                m_btnQuickRecommend.setVisibility(View.GONE);
                LinearLayout ll_recommend_button = (LinearLayout) findViewById(R.id.ll_recommend_button);
                ll_recommend_button.setVisibility(View.GONE);
                m_btnQuickRecommend.setImageResource(R.drawable.comment_column_like);
            }
        } else {
            if (StringUtils.equals(tokViewHead.getRecyn(), "Y")) {   // 추천 OK
                // The state-list drawable is replaced right away by a fixed resource, so the icon
                // shows p_recommand_sel when already recommended and p_recommand when not.
                recommendIcon.setImageDrawable(ViewHelper.makeStateListDrawable(this, R.drawable.p_recommand, R.drawable.p_recommand_sel));
                recommendIcon.setImageResource(R.drawable.p_recommand_sel);
                if (m_btnQuickRecommend != null) {
                    m_btnQuickRecommend.setImageResource(R.drawable.comment_column_like_sel);
                }
            } else {
                recommendIcon.setImageDrawable(ViewHelper.makeStateListDrawable(this, R.drawable.p_recommand, R.drawable.p_recommand_sel));
                recommendIcon.setImageResource(R.drawable.p_recommand);
                if (m_btnQuickRecommend != null) {
                    m_btnQuickRecommend.setVisibility(View.VISIBLE);
                    LinearLayout ll_recommend_button = (LinearLayout) findViewById(R.id.ll_recommend_button);
                    ll_recommend_button.setVisibility(View.VISIBLE);
                    m_btnQuickRecommend.setImageResource(R.drawable.comment_column_like);
                }
            }
        }


        // 공감 버튼
        final View recommendButton = talkHeaderView.findViewById(R.id.recommandBtn);
        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recommending is ignored for the user's own talk and while mSecretButton is
                // selected. Otherwise a throwaway view tagged 7 is routed through the shared menu
                // listener.
                if (!StringUtils.equals(talkViewUserNO, TokXML.getInstance(TalkView.this).getUserno())) {
                    if (!mSecretButton.isSelected()) {
                        View v = new View(TalkView.this);
                        v.setTag(Integer.valueOf(7));
                        mMenuOnClickListener.onClick(v);
                    }
                }
            }
        });

        // 다이어리 버튼
        ((LinearLayout) blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog)
                .findViewById(R.id.talkview_header_diary)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SharedPreferences shareBase = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shareBase.edit();
                        // Stores the calendar choice before opening the diary so the diary screen
                        // opens on that button.
                        editor.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.CALENDAR.ordinal());
                        editor.commit();

                        String blogno = talkViewUserNO != null && talkViewUserNO.equals(TokXML.getInstance(TalkView.this).getUserno()) ? TokXML.getInstance(TalkView.this).getUserno() : talkViewUserNO;
                        Intent mNewdiaryIntent = new Intent(TalkView.this, StrangerDiary.class);
                        mNewdiaryIntent.putExtra("blogno", blogno);
                        // Started for a result with request code 32770 so this activity can act
                        // when the diary closes.
                        startActivityForResult(mNewdiaryIntent, 32770);
                    }
                });
        // 캘린더 버튼
        final ImageView ivDiary = talkHeaderView.findViewById(R.id.btn_calendar);
        final LinearLayout calendar = talkHeaderView.findViewById(R.id.ll_calendar);
        ivDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences shareBase = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shareBase.edit();
                editor.putInt("sharedpreference_diary_selecttalk", MyDiary.SelectButton.CALENDAR.ordinal());
                editor.commit();

                String blogno = talkViewUserNO != null && talkViewUserNO.equals(TokXML.getInstance(TalkView.this).getUserno()) ? TokXML.getInstance(TalkView.this).getUserno() : talkViewUserNO;
                Intent mNewdiaryIntent;

                Calendar c = Calendar.getInstance();
                final String today = c.get(Calendar.YEAR) + "-" + String.format("%02d", (c.get(Calendar.MONTH) + 1)) + "-" + String.format("%02d", c.get(Calendar.DATE));
                // Assumes regdate starts with yyyyMMdd. For example "20240105..." becomes
                // "2024-01-05". A shorter string throws here.
                String yesterday = tokViewHead.getRegdate().substring(0, 8);
                yesterday = yesterday.substring(0, 4) + "-" + yesterday.substring(4, 6) + "-" + yesterday.substring(6, 8);
                mNewdiaryIntent = new Intent(TalkView.this, BlogMainNew.class);
                mNewdiaryIntent.putExtra("blogno", blogno);
                mNewdiaryIntent.putExtra("blogmainnew_tab", "blogmainnew_tab_calendar");

                startActivity(mNewdiaryIntent);

            }
        });


        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole calendar row forwards its click to the icon so both start the same
                // action.
                ivDiary.performClick();

            }
        });


        // For today-talk flags "Y" or "M" the animated calendar icon starts after a 250 ms delay.
        // Other values show a still icon.
        if (tokViewHead.getTodayTockyn().equals("Y") || (tokViewHead.getTodayTockyn().equals("M"))) {
            int delay = 250;
            ivDiary.postDelayed(new Runnable() {
                public void run() {
                    ivDiary.setImageResource(R.drawable.talkview_calendar_anim);
                    // The drawable is read back after setImageResource, so talkview_calendar_anim
                    // must be an AnimationDrawable or this cast fails.
                    AnimationDrawable animations = (AnimationDrawable) ivDiary.getDrawable();
                    animations.start();
                }

            }, delay);

        } else {
            ivDiary.setImageResource(R.drawable.calendar_01);
        }

        // 댓글 수
        final TextView textViewCommentCntList = (TextView) talkHeaderView.findViewById(R.id.textViewCommentCntList);
        int attarrcnt = 0;
        try {
            attarrcnt = Integer.parseInt(tokViewHead.getAttarrcnt());
        } catch (Exception e) {
        }
        String formattedCount2 = Utility.addNumberUnit(String.valueOf(attarrcnt));
        if (formattedCount2 == null) {
            formattedCount2 = "0";
        }
        textViewCommentCntList.setText(formattedCount2);
        textViewCommentCntList.setTextColor(attarrcnt == 0 ? 0xFFc2c2c2 : 0xFF8CB4DC);
        ((ImageView) talkHeaderView.findViewById(R.id.replyIcon)).setImageDrawable(ViewHelper.makeStateListDrawable(this, R.drawable.p_write, R.drawable.p_write_sel));

        // 목록 탭: 댓글
        ViewGroup tabReply = (ViewGroup) talkHeaderView.findViewById(R.id.tab_reply);
        TextView tabReplyText = (TextView) tabReply.findViewById(R.id.tab_reply_text);
        tabReplyText.setText(formattedCount2);
        // Reply and recommend tabs use the "off" icon while mSecretButton is selected or the talk
        // is not public.
        if (mSecretButton.isSelected()) {
            setTabButtonResource((ImageView) tabReply.findViewById(R.id.tab_reply_icon), R.drawable.p_write_off, R.drawable.p_write_on, tabReplyText, 0xFF808080, 0xFF1A1A1A);
        } else if (tokViewHead.getPublicyn().equals("N")) {
            setTabButtonResource((ImageView) tabReply.findViewById(R.id.tab_reply_icon), R.drawable.p_write_off, R.drawable.p_write_on, tabReplyText, 0xFF808080, 0xFF1A1A1A);
        } else {
            setTabButtonResource((ImageView) tabReply.findViewById(R.id.tab_reply_icon), R.drawable.p_write, R.drawable.p_write_on, tabReplyText, 0xFF808080, 0xFF1A1A1A);
        }
        // A tab whose count is zero is disabled, so its text takes the disabled default color.
        tabReplyText.setEnabled(attarrcnt != 0);

        // 목록 탭: 읽은 수
        ViewGroup tabView = (ViewGroup) talkHeaderView.findViewById(R.id.tab_view);
        TextView tabViewText = (TextView) tabView.findViewById(R.id.tab_view_text);
        tabViewText.setText(formattedCount0);
        // The view tab icon follows mSecretyn, not the public flag.
        if (mSecretyn.equals("Y")) {
            setTabButtonResource((ImageView) tabView.findViewById(R.id.tab_view_icon), R.drawable.view_off, R.drawable.view_off_sel, tabViewText, 0xFF808080, 0xFF1A1A1A);
        } else {
            setTabButtonResource((ImageView) tabView.findViewById(R.id.tab_view_icon), R.drawable.view_on, R.drawable.view_on_sel, tabViewText, 0xFF808080, 0xFF1A1A1A);
        }
        tabViewText.setEnabled(viewcount != 0);

        // 목록 탭: 추천 수
        ViewGroup tabRecommend = (ViewGroup) talkHeaderView.findViewById(R.id.tab_recommend);
        TextView tabRecommendText = (TextView) tabRecommend.findViewById(R.id.tab_recommend_text);
        tabRecommendText.setText(formattedCount1);
        if (mSecretButton.isSelected()) {
            setTabButtonResource((ImageView) tabRecommend.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand_off, R.drawable.p_recommand_on, tabRecommendText, 0xFF808080, 0xFF1A1A1A);
        } else if (tokViewHead.getPublicyn().equals("N")) {
            setTabButtonResource((ImageView) tabRecommend.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand_off, R.drawable.p_recommand_on, tabRecommendText, 0xFF808080, 0xFF1A1A1A);
        } else {
            setTabButtonResource((ImageView) tabRecommend.findViewById(R.id.tab_recommend_icon), R.drawable.p_recommand, R.drawable.p_recommand_on, tabRecommendText, 0xFF808080, 0xFF1A1A1A);
        }
        tabRecommendText.setEnabled(supcount != 0);

        // Both branches show the list tab and hide the reply button. Only anotherBlogCount
        // differs, hidden for the user's own talk.
        if (isMeTalk) {
            talkHeaderView.findViewById(R.id.anotherBlogCount).setVisibility(View.GONE);
            talkHeaderView.findViewById(R.id.replyBtnParent).setVisibility(View.GONE);
            talkHeaderView.findViewById(R.id.listTab).setVisibility(View.VISIBLE);
        } else {
            talkHeaderView.findViewById(R.id.anotherBlogCount).setVisibility(View.VISIBLE);
            talkHeaderView.findViewById(R.id.replyBtnParent).setVisibility(View.GONE);
            talkHeaderView.findViewById(R.id.listTab).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the icon drawable and the text color of one list tab from its selected and pressed
     * state, so both follow setSelected calls made in setListTab.
     */
    private void setTabButtonResource(ImageView icon, int defRsc, int selectedRsc, TextView txt, int defaultColor, int selectColor) {
        StateListDrawable drawable = new StateListDrawable();
        Resources res = getResources();
        // The selected state is added before the unselected one so a selected view matches its own
        // entry first.
        drawable.addState(new int[]{android.R.attr.state_selected}, res.getDrawable(selectedRsc));
        drawable.addState(new int[]{-android.R.attr.state_selected}, res.getDrawable(defRsc));

        // ColorStateList uses the first state set that matches, so pressed must come before
        // selected. A pressed or selected tab gets selectColor; an unselected one gets
        // defaultColor whether enabled or not.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected, android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_selected, -android.R.attr.state_enabled}, // disabled
        };
        int[] colors = new int[]{selectColor, selectColor, defaultColor, defaultColor};
        ColorStateList csl = new ColorStateList(states, colors);

        icon.setImageDrawable(drawable);
        txt.setTextColor(csl);

    }

    public void removeCommentCount() {
        TextView txt = (TextView) talkHeaderView.findViewById(R.id.tab_reply_text);

        int cnt = 0;
        try {
            // The label text is read back as the current count. A non-String CharSequence or a
            // non-numeric label throws here and is swallowed, so cnt stays 0.
            String strCnt = (String) txt.getText();
            cnt = Integer.parseInt(strCnt);
        } catch (Exception e) {

        }
        cnt--;

        // A count already at zero, or a label that does not parse as a plain integer (the catch
        // leaves cnt at 0, so it becomes -1), returns here without touching the label or
        // tokViewHead.
        if (cnt < 0) return;

        // Written with the grouping pattern, so 1234 shows as "1,234". Utility.addNumberUnit is
        // not used here.
        txt.setText(format.format(cnt));
        txt.setEnabled(cnt == 0 ? false : true);

        if (tokViewHead != null) {
            // The decremented count is copied into tokViewHead so a later rebuild of the header
            // shows the same number as the tab.
            tokViewHead.setAttarrcnt(String.valueOf(cnt));
        }

    }

    /**
     * Parse failure leaves cnt at 0, which disables the label. The text still comes from
     * addNumberUnit, falling back to "0" when it returns null.
     */
    public void setTabListCount(int id, String count) {
        TextView txt = (TextView) talkHeaderView.findViewById(id);

        int cnt = 0;
        try {
            cnt = Integer.parseInt(count);
        } catch (Exception e) {
        }

        String formattedCount = Utility.addNumberUnit(count);
        if (formattedCount == null) {
            formattedCount = "0";
        }
        txt.setText(formattedCount);

        txt.setEnabled(cnt == 0 ? false : true);
    }


    /**
     * Marks only the child of listTab whose id equals selectId as selected and remembers that id.
     * Children with other ids are deselected.
     */
    private void setListTab(int selectId) {
        ViewGroup parent = (ViewGroup) talkHeaderView.findViewById(R.id.listTab);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            v.setSelected(v.getId() == selectId);
            mSelectTapId = selectId;
        }
    }

}
