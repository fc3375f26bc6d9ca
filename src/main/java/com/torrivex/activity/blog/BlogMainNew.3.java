package com.torrivex.activity.blog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.MyBlogFriendUp;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.pojo.BlogMyInfo;
import com.torrivex.net.pojo.BlogMyInfoDecorator;
import com.torrivex.net.pojo.MyBlogSettingData;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.net.pojo.ProfileRawImage;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.IconDialog;
import com.torrivex.widget.ReportPornDialog;
import com.torrivex.xml.TokXML;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.xmlpull.v1.XmlSerializer;

public class BlogMainNew extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener, ProtocolRequester.ResponseListener {
    public enum BlogTab {
        BLOGTALK,
        BLOGPHOTO,
        BLOGCALENDAR,
        BLOGRESUME
    }

    TextView m_tvTalkCount;
    TextView m_tvJoinPeriod;
    TextView m_tvViewCount;
    private BannerAdView adView;
    private String blogno;
    private BlogSimpleTalkAdapter m_simpleTalkAdapter;
    private BlogMyInfo blogData;
    private BlogMyInfo mProfile;
    private TextView footer;
    private View header;
    private ImageView mSecretButton;
    private TextView mSelectedTag;
    private boolean mSession;
    protected int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;
    ArrayList<String> m_arProfileUrls = new ArrayList<>();
    String m_strNewFriendCount = "0";
    String m_strNewFriendType = "0";

    boolean m_bIsDeleting = false;
    BlogTab m_currentTab = BlogTab.BLOGTALK;

    private void requestDeleteAllTalks() {
        ProtocolRequester.request00001114(mContext, new ProtocolRequester.ResponseListener() {
            @Override
            public void response(int callCode, XMLheader headerData, Object data) {
                toggleLoadingOffScreen();

                // Only callCode 2 is handled; any other code, or a result other than "0000",
                // leaves the list and selected tag as they were with no message.
                if (callCode == 2) {
                    if (StringUtils.equals(headerData.getResult(), "0000")) {
                        Utility.ToastExWithIcon(BlogMainNew.this, getResString(R.string.blognew_talklist_delete_deleteallresult_success), -1, 0);

                        // The tag filter is reset before the reload so the refreshed list is no
                        // longer narrowed to the tag the deletion used.
                        initSelectTag();
                        refreshListByTab(m_currentTab);
                    }
                }
            }
        }, RequestCode.DIARY_REMOVE_ALLTALK, mSelectedTag != null ? (String) mSelectedTag.getTag() : "", null);
    }

    private void requestDeleteTalks() {
        ProtocolRequester.request00001113(mContext, new ProtocolRequester.ResponseListener() {
            @Override
            public void response(int callCode, XMLheader headerData, Object data) {
                toggleLoadingOffScreen();
                if (callCode == 2) {
                    if (StringUtils.equals(headerData.getResult(), "0000")) {
                        // Items are removed from the adapter only after the server confirms, so a
                        // failed request leaves every marked talk visible and still marked.
                        for (OpenTalkListData talkItem : m_simpleTalkAdapter.getDeleteItems()) {
                            m_simpleTalkAdapter.remove(talkItem);
                        }
                        m_simpleTalkAdapter.notifyDataSetChanged();
                        // When the last talk is gone the footer becomes the empty-list message,
                        // and its height is set so the message stays clear of the bottom button
                        // area.
                        if (m_simpleTalkAdapter.getCount() == 0) {
                            footer.setText(R.string.no_talk_list_blog);
                            footer.setHeight(dipToPixel(mMarginListBottom));
                        }

                        // Delete mode is left only on success; on failure the user stays in delete
                        // mode with the same selection.
                        m_bIsDeleting = false;
                        toggleDelete(m_bIsDeleting);
                    }
                }
            }
        }, RequestCode.DIARY_REMOVE_SELECTTALK, m_simpleTalkAdapter.getDeleteItems());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onClickRefresh(View view) {
        netCmdPuxhXMLProfile();
    }

    private void showBlockFriendDialog(final Context context, final String no) {
        // Without a session the dialog is not shown here. The activity is restarted through the
        // account check with BLOG_DIALOG_SHOW, the target number and BLOG_DIALOG_TYPE false, so
        // the block dialog can be reopened after login. The accuse path sends the same extras with
        // the type true.
        if (mSession) {
            final CustomPopupDialog dialog = new CustomPopupDialog(context);
            dialog.setUseCancelButton(true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }, null);

            dialog.setUseOKButton(true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "2" passed here is the block action of the shared delete-or-block call,
                    // and the handler is built with the same 2.
                    MyBlogFriend.netCmdPushXMLToDeleteOrBlock("2", no, context, new AddOrBlockFriendHandler(context, 2, no));
                    dialog.dismiss();
                }
            }, context.getString(R.string.myblog_setup_block), "#c1272d");
            // If the blog data has not loaded yet the subtitle shows only the block title, with no
            // ID in front.
            String blockID = "";
            if (blogData != null) {
                blockID = blogData.getId();
            }
            dialog.setSubTitle(blockID + context.getString(R.string.block_title), "#c1272d", Typeface.DEFAULT_BOLD);
            dialog.setTitle(context.getString(R.string.myblog_setup_block));
            dialog.setMessage(context.getString(R.string.block_notice), null, null);
            dialog.setUseBackgroundClose(false);
            dialog.show();
        } else {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("BLOG_DIALOG_SHOW", true);
            bundle.putString("BLOG_DIALOG_NO", no);
            bundle.putBoolean("BLOG_DIALOG_TYPE", false);
            intent.putExtras(bundle);

            checkAccountStartActivity(intent, BlogMainNew.class, true);
        }
    }

    private void showAccuseFriendDialog(final Context context, final String no) {
        if (mSession) {
            ReportPornDialog pornDialog = new ReportPornDialog(context, new Function1<String, Unit>() {
                @Override
                public Unit invoke(String type) {
                    MyBlogFriend.netCmdPushXMLToFriendAccuse(type, no, context, new AccuseFriendHandler(context));
                    // Function1 must return Unit; returning null is accepted because the result is
                    // not used.
                    return null;
                }
            });
            pornDialog.show();
        } else {
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("BLOG_DIALOG_SHOW", true);
            bundle.putString("BLOG_DIALOG_NO", no);
            bundle.putBoolean("BLOG_DIALOG_TYPE", true);
            intent.putExtras(bundle);

            checkAccountStartActivity(intent, BlogMainNew.class, true);
        }
    }

    private void showDeleteFriend() {
        final IconDialog dialog = new IconDialog(this);
        dialog.setSpriteIcon(R.anim.remove_friend);
        dialog.setOkButtonResource(R.drawable.dlog_f_btn_ok, R.drawable.dlog_f_btn_ok_sel);
        dialog.setCancelButtonResource(R.drawable.dlog_f_btn_cancel, R.drawable.dlog_f_btn_cancel_sel);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolRequester.request00030005(BlogMainNew.this, new ProtocolRequester.ResponseListener() {
                    @Override
                    public void response(int callCode, XMLheader headerData, Object data) {
                        // Any callCode other than 2 counts as a network failure; the dialog then
                        // stays open so the user can retry or cancel.
                        if (!(2 == callCode)) {
                            Utility.ToastEx(BlogMainNew.this, getResString(R.string.alert_common_newworkerr));
                        } else {
                            if (StringUtils.equals(headerData.getResultCode(), "0000")) {
                                Intent intentReult = new Intent(BlogMainNew.this, MyBlogFriend.class);
                                intentReult.putExtra("selectPos", getIntent().getIntExtra("selectpos", 0));
                                // Result 101 hands the caller the list position it passed in as
                                // "selectpos", so the friend list can update that row.
                                setResult(101, intentReult);
                                SharedFriendManager.getInstance().delFriend(blogno);

                                // Removing the friend moves "3" to "1" and "2" to "0". Any other
                                // status is left as it is and is still written back to the shared
                                // manager below.
                                if (mFriendStatus.equals("3")) {
                                    mFriendStatus = "1";
                                } else if (mFriendStatus.equals("2")) {
                                    mFriendStatus = "0";
                                }
                                setFriendStatusImage();

                                SharedFriendManager.getInstance().addFriendStatus(blogno, mFriendStatus);

                            } else {
                                Utility.ToastEx(BlogMainNew.this, headerData.getMessage());
                            }
                            // The dialog closes after any server answer, success or error message
                            // alike.
                            dialog.dismiss();
                        }
                    }
                }, "1", blogno);
            }
        });
        dialog.show();
    }

    public Animation makeProfileAnimation(View target, boolean enter) {
        // With no target view there is nothing to zoom from, so the stock zoom_out animation is
        // used.
        if (target == null) {
            return AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        }
        Rect parentRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(parentRect);

        int[] targetLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        int targetLeft = targetLocation[0];
        // The window location includes the status bar, so the top of the visible frame is
        // subtracted to get a y offset inside the content area.
        int targetTop = targetLocation[1] - parentRect.top;

        // The scale is the target's width over the visible width. For example, a 270 px thumbnail
        // on a 1080 px frame gives 0.25, so entering grows from a quarter size to full size.
        float ratio = target.getMeasuredWidth() / (float) (parentRect.right - parentRect.left);

        // The shared interpolator and the 180 ms duration apply to all three child animations, so
        // scale, fade and move stay in step.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setDuration(180);
        if (enter) {
            // ScaleAnimation without a pivot scales from the top-left corner, which is why the
            // translate starts at the target's top-left.
            Animation scaleAnimation = new ScaleAnimation(ratio, 1.0f, ratio, 1.0f);
            animationSet.addAnimation(scaleAnimation);
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            animationSet.addAnimation(alphaAnimation);
            Animation translateAnimation = new TranslateAnimation(targetLeft, 0, targetTop, 0);
            animationSet.addAnimation(translateAnimation);
        } else {
            Animation scaleAnimation = new ScaleAnimation(1.0f, ratio, 1.0f, ratio);
            animationSet.addAnimation(scaleAnimation);
            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            animationSet.addAnimation(alphaAnimation);
            Animation translateAnimation = new TranslateAnimation(0, targetLeft, 0, targetTop);
            animationSet.addAnimation(translateAnimation);
        }
        return animationSet;
    }

    private void setHeaderData() {
        if (blogData != null) {
            // 차단된 친구
            if (StringUtils.equals(blogData.getDenyyn(), "2")) {
                Utility.ToastEx(this, R.string.alert_opentalk_waring_blockfriend, Toast.LENGTH_LONG);
                finish();
            }
            header.findViewById(R.id.relativelayout_blogprofile_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            LinearLayout mStars = (LinearLayout) header.findViewById(R.id.blogmainnew_ll_stars);
            final String strMyStar = blogData.getStarCnt();
            // A star count of "0" or null hides the star row rather than showing an empty one.
            if (strMyStar != null && !strMyStar.equals("0")) {
                mStars.setVisibility(View.VISIBLE);
                Utility.getStarImg(strMyStar, mStars);
            } else {
                mStars.setVisibility(View.GONE);
            }

            TextView name = (TextView) header.findViewById(R.id.textViewMyName);
            name.setText(blogData.getId());

            TextView ageTextView = (TextView) header.findViewById(R.id.blogmain_header_tv_age);
            String strAge = blogData.getAge();
            if (StringUtils.isNotEmpty(strAge)) {
                ageTextView.setVisibility(View.VISIBLE);
                ageTextView.setText(strAge);
            } else {
                ageTextView.setVisibility(View.GONE);
            }

            // Each counter sits in its own try block, so a failing getter blanks or zeroes only
            // that counter.
            try {
                String strTalkmycount = blogData.getTalkmycount();
                if (StringUtils.isNotEmpty(strTalkmycount)) {
                    m_tvTalkCount.setText("Talk " + strTalkmycount);
                } else {
                    m_tvTalkCount.setText("Talk 0");
                }
            } catch (Exception e) {
                m_tvTalkCount.setText("Talk 0");
            }

            try {
                String strJoinPeriod = blogData.getJoindate();
                if (StringUtils.isNotEmpty(strJoinPeriod)) {
                    m_tvJoinPeriod.setText("Join " + strJoinPeriod);
                } else {
                    m_tvJoinPeriod.setText("");
                }
            } catch (Exception e) {
                m_tvJoinPeriod.setText("");
            }


            try {
                String strTodayVisit = blogData.getTodayvisit();
                if (StringUtils.isNotEmpty(strTodayVisit)) {
                    m_tvViewCount.setText(strTodayVisit);
                } else {
                    m_tvViewCount.setText("");
                }
            } catch (Exception e) {
                m_tvViewCount.setText("");
            }


            String message = blogData.getGreeting();
            TextView greeting = (TextView) header.findViewById(R.id.textViewMyMessage);
            // Only the owner's own blog makes the greeting tappable to edit it, with selectType 3.
            if (blogno != null) {
                if (blogno.equals(TokXML.getInstance(mContext).getUserno())) {
                    greeting.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BlogMainNew.this, MyBlogEdit.class);
                            intent.putExtra("selectType", 3);
                            startActivityForResult(intent, 1);
                        }
                    });
                }
            }

            if (StringUtils.isEmpty(message)) {
                message = getResString(R.string.no_greeting);
            }

            greeting.setText(message);

            String greetingfontcolor = blogData.getGreetingfontcolor();
            if (StringUtils.isNotEmpty(greetingfontcolor)) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // and nothing here catches it.
                greeting.setTextColor(Color.parseColor(greetingfontcolor));
            }

            // 팔로워
            FrameLayout newfriend_layout = (FrameLayout) header.findViewById(R.id.fl_newfriendcount);
            newfriend_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent newListIntent = new Intent(BlogMainNew.this, MyBlogFriendUp.class);
                    newListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    newListIntent.putExtra("select_index", 101);

                    // New-follower type "3" opens tab 3. Type "4", any other value, or an empty
                    // value opens tab 1.
                    int selTab = 1;
                    if (StringUtils.isNotEmpty(m_strNewFriendType)) {
                        if (m_strNewFriendType.equals("3")) {
                            selTab = 3;
                        } else if (m_strNewFriendType.equals("4")) {
                            selTab = 1;
                        }
                    }
                    newListIntent.putExtra("friend_type", selTab);
                    newListIntent.putExtra("friend_tab_marker", true);
                    startActivityForResult(newListIntent, 32771);
                }
            });
            TextView newfriendcount = (TextView) header.findViewById(R.id.textViewNewFriendCount);
            newfriendcount.setText("\ud314\ub85c\uc6cc " + blogData.getYourfriendcount() + "\uba85");
            ImageView iv_newfriendcount = (ImageView) header.findViewById(R.id.iv_newfriendcount);

            // The follower box is shown only on the owner's own blog. The new-follower badge
            // appears only when the count parses to a value above 0; unparsable text counts as 0.
            if (blogno != null && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
                newfriend_layout.setVisibility(View.VISIBLE);
                newfriendcount.setTextColor(AppCompatResources.getColorStateList(mContext, R.drawable.blognew_visitor_text_selector));
                int newfriendcnt = 0;

                try {
                    newfriendcnt = Integer.parseInt(m_strNewFriendCount);
                } catch (Exception e) {
                    newfriendcnt = 0;
                }

                if (newfriendcnt > 0) {
                    iv_newfriendcount.setVisibility(View.VISIBLE);
                } else {
                    iv_newfriendcount.setVisibility(View.GONE);
                }
            } else {
                newfriend_layout.setVisibility(View.GONE);
            }
        }
    }

    private void netCmdPuxhXMLProfile() {
        try {
            if (blogno != null) {
                // The owner's own blog loads through request00033001 and returns early. Every
                // other blog falls through to the XML 00040001 request below.
                if (blogno.equals(TokXML.getInstance(mContext).getUserno())) {
                    ProtocolRequester.request00033001(this, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int callCode, XMLheader headerData, Object data) {
                            toggleLoadingOffScreen();

                            if (2 == callCode) {
                                // The response array is read as: 0 profile, 1 settings, 3
                                // new-follower count, 4 new-follower type. Index 2 is not read
                                // here. A missing or mistyped entry at 1, 3 or 4 falls back to a
                                // default instead of failing.
                                Object[] objList = (Object[]) data;

                                ProfileData blogTalkData = (ProfileData) objList[0];
                                BlogMyInfoDecorator dec = new BlogMyInfoDecorator(blogTalkData);
                                mProfile = dec.getBlogMyInfoData();
                                // mProfile and blogData take the same getter result, and the
                                // image-loss flag is then set on both.
                                blogData = dec.getBlogMyInfoData();

                                try {
                                    MyBlogSettingData bData = (MyBlogSettingData) objList[1];
                                    if (bData != null) {
                                        String myImgflagyn = bData.getImglossflag();
                                        mProfile.setImglossflag(myImgflagyn);
                                        blogData.setImglossflag(myImgflagyn);
                                    }
                                } catch (Exception e) {
                                }

                                try {
                                    m_strNewFriendCount = (String) objList[3];
                                } catch (Exception e) {
                                    m_strNewFriendCount = "0";
                                }

                                try {
                                    m_strNewFriendType = (String) objList[4];
                                } catch (Exception e) {
                                    m_strNewFriendType = "0";
                                }

                                // The header is built only after the follower count and type are
                                // stored, because setHeaderData reads them.
                                setHeaderData();

                                if(m_arProfileUrls == null) {
                                    m_arProfileUrls = new ArrayList<String>();
                                } else if(m_arProfileUrls.size() > 0){
                                    m_arProfileUrls.clear();
                                }

                                // The main photo goes first. Profile photos with the same URL are
                                // skipped, so the pager does not show it twice.
                                if(StringUtils.isNotEmpty(blogData.getPhotourl())) {
                                    m_arProfileUrls.add(blogData.getPhotourl());
                                }

                                try {
                                    for (ProfileRawImage image : blogData.getProfilePhotos()) {
                                        String url = image.getUrl();
                                        if (StringUtils.isNotEmpty(url) && !url.equals(blogData.getPhotourl())) {
                                            m_arProfileUrls.add(url);
                                        }
                                    }
                                } catch (Exception e) {
                                }

                                initProfileViewPager();

                                toggleLoadingOffScreen();

                                // Marked deletions are cleared before the talk tab reloads, so
                                // stale rows are not kept as marked.
                                if (BlogTab.BLOGTALK == m_currentTab && m_simpleTalkAdapter != null) {
                                    m_simpleTalkAdapter.clearDeleteItems();
                                }

                                refreshListByTab(m_currentTab);
                            }
                        }
                    }, RequestCode.MYBLOG_GETDATA_SETTING);
                    return;
                }
            }

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            // The serializer is registered with the shared TokXML before the header and body are
            // written into it. The body written to the writer becomes the "command" form field.
            TokXML.getInstance(getApplicationContext()).setXmlSerializer(serializer);
            TokXML.getInstance(getApplicationContext()).startCommandHB(serializer);
            TokXML.getInstance(getApplicationContext()).makeHeaderXML(serializer, "00040001");
            Hashtable<String, String> param = new Hashtable<String, String>();
            param.put("blogno", blogno);
            TokXML.getInstance(getApplicationContext()).makeBodyXML(serializer, param);
            TokXML.getInstance(getApplicationContext()).endCommandHB(serializer);

            Hashtable<String, String> nvps = new Hashtable<String, String>();
            nvps.put("command", writer.toString());
            // This connection is built with an extra true flag, unlike the note-flag request.
            HttpConnection httpConn = new HttpConnection(new ProfileHandler(), this, true);
            httpConn.post("https://app.blogserver.example/api/MLoverXmlController.jsp", null, nvps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void netCMDPushXMLNoteFlag() {
        try {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML.getInstance(getApplicationContext()).setXmlSerializer(serializer);
            TokXML.getInstance(getApplicationContext()).startCommandHB(serializer);
            TokXML.getInstance(getApplicationContext()).makeHeaderXML(serializer, "00030030");
            Hashtable<String, String> param = new Hashtable<String, String>();
            param.put("frienduserno", blogno);
            TokXML.getInstance(getApplicationContext()).makeBodyXML(serializer, param);
            TokXML.getInstance(getApplicationContext()).endCommandHB(serializer);

            Hashtable<String, String> nvps = new Hashtable<String, String>();
            nvps.put("command", writer.toString());
            NoteFlagHandler handler = new NoteFlagHandler();
            HttpConnection httpConn = new HttpConnection(handler, this);
            httpConn.post("https://app.blogserver.example/api/MLoverXmlController.jsp", null, nvps);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    private String mFriendStatus = "";

    @Override
    protected void onResume() {
        // Portrait is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A friend status stored by other screens overrides the local one, so this view reflects
        // changes made elsewhere.
        String status = SharedFriendManager.getInstance().getFriendStatus(blogno);
        if (StringUtils.isNotEmpty(status)) {
            mFriendStatus = status;
            setFriendStatusImage();
        }

        String sflag = SharedSecretManager.getInstance().getSecretFlag(blogno);

        // With no secret button the state defaults to selected, and the setting is fetched from
        // the server. Otherwise the button is only synced, and the change sent, when the stored
        // flag differs from the button. A flag of "N" selects the button.
        boolean isSelected = mSecretButton != null ? mSecretButton.isSelected() : true;
        String buttonState = isSelected ? "Y" : "N";

        if (mSecretButton == null) {
            requestSecretSetting();
        } else if (StringUtils.isNotEmpty(sflag) && !StringUtils.equals(buttonState, sflag)) {
            mSecretButton.setSelected(StringUtils.equals(sflag, "N"));
            requestSecret();
        }

        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
