/*
 * Builds and runs the account settings screen: a grid-backed list of menu rows, a pull-to-refresh
 * gesture, and a logout footer that also lets the user change their e-mail address. A refresh
 * (setRefreshData) posts an XML settings command. MyBlogSettingHandlerEx parses the reply with SAX
 * and hands it to a callback, which copies profile fields into mMyInfo and then rebuilds every row
 * in bindMyBlogSettingData. That rebuild ends by fetching extra account info, which fills mEmail
 * for the logout dialog. Row taps are dispatched by setupClickListener from the Object[] params
 * each row carries, and results from the settings screens trigger another refresh.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.WebViewActivity;
import com.torrivex.activity.password.PasswordActivity;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.activity.tips.TipsMain;
import com.torrivex.activity.tips.WebUrlFactory;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.conf.NetOpCmd;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HanderMyBlogChangeEmail;
import com.torrivex.net.handle.HanderMyBlogGetExtraInfo;
import com.torrivex.net.handle.MyBlogSettingHandler;
import com.torrivex.net.handle.MyBlogSettingSaxHandler;
import com.torrivex.net.handle.ProfileHandler;
import com.torrivex.net.handle.TalkHandlerListener;
import com.torrivex.net.pojo.BlogMyInfo;
import com.torrivex.net.pojo.MyBlogSettingData;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.net.pojo.ProfileRawImage;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.KeyboardUtils;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog_email;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.SimpleTextAdapter;
import com.torrivex.widget.SimpleTextAdapter.SimpleData;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.xmlpull.v1.XmlSerializer;

/**
 * Settings activity; mContext, getResString and the loading-overlay toggles used throughout are
 * inherited from SuperActivity.
 */
public class SettingActivity extends SuperActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult reacts only to
     * REQUEST_CODE_MY_BLOG_EDIT and REQUEST_CODE_MY_BLOG_SETTING, so results for the other codes
     * are ignored.
     */
    public static final int REQUEST_CODE_MY_BLOG_EDIT = 1;
    public static final int REQUEST_CODE_MY_TALK_EDIT = 2;

    public static final int REQUEST_CODE_MY_BLOG_FRIEND = 4;
    public static final int REQUEST_CODE_MY_BLOG_PROFILE = 6;
    public static final int REQUEST_CODE_MY_BLOG_SETTING = 7;
    public static final int REQUEST_CODE_DELETION_OF_SENSITIVE_INFO = 8;

    /**
     * Preference key under which the alarm value from the latest settings reply is committed on
     * every menu rebuild.
     */
    public static final String SHAREDPREF_ALARM_KEY = "setting_alarm_key";

    /**
     * Option carried by the notice separator row when there is no notice row above it; being a
     * String, it also makes setupClickListener ignore taps on that row.
     */
    public static final String LIST_OPTION_NOTOPPADDING = "notoppadding";

    private HeaderFooterGridView listView;
    private LinearLayout footer;
    private SimpleTextAdapter etcMenuAdapter;
    private SharedPreferences pref;
    /**
     * Profile snapshot filled by bindMyProfileData; null until the first reply arrives, and
     * bindMyBlogSettingData dereferences it, so it must be set before that method runs.
     */
    private BlogMyInfo mMyInfo;
    /**
     * Current e-mail, filled asynchronously by the extra-info request at the end of each menu
     * rebuild and replaced after a successful change; it can still be null when the logout dialog
     * opens.
     */
    protected String mEmail;

    /**
     * Lifecycle methods forward pause, resume and destroy to the banner only when this is
     * non-null.
     */
    private BannerAdView adView = null;

    private RelativeLayout m_rlTopbar = null;

    /**
     * While false, every refresh shows the loading overlay before the request is sent.
     */
    private boolean m_bIsTopRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");

        // Same preference file that receives the alarm value and loses the "pref_talkmain_mytag"
        // entry on logout.
        pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_blog_main);
        setEmptyTopView();

        QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
        // The quick menu is hidden on this screen but still passed to changeMyBlogIconToProfile at
        // the end of onCreate.
        quickMenu.setVisibility(View.GONE);

        listView = (HeaderFooterGridView) findViewById(R.id.listView);

        listView.setVerticalFadingEdgeEnabled(false);

        // Overscrolling past the top of the list reloads settings; bottom overscroll does nothing.
        listView.setOverScrollListener(new  OverScrolledListView.OverScrollListener () {
            @Override
            public void topOverScrolled()
            {
                SettingActivity.this.setRefreshData();
            }

            @Override
            public void bottomOverScrolled()
            {

            }
        });
        // Fallback pull-to-refresh for when the list cannot overscroll: a downward drag longer
        // than the threshold, starting while the first row sits flush at the top, reloads
        // settings. Returning false leaves normal scrolling and clicks to the list.
        listView.setOnTouchListener(new View.OnTouchListener()
        {
            private float downY;
            // 30dp converted to pixels for the screen; for example, at a display density of 2.0
            // the drag must exceed 60 pixels.
            private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics() );

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only track the gesture while the list is scrolled fully to the top; otherwise a
                // normal upward scroll would count as a pull.
                if (listView.getFirstVisiblePosition()==0 && listView.getChildAt(0)!=null && listView.getChildAt(0).getTop()==0) {
                    switch (event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                        {
                            float deltaY = event.getY() - downY;
                            // canOverScroll is checked so the gesture does not refresh a second
                            // time when the overscroll listener above already handles the pull.
                            if (deltaY > OVERSCROLL_THRESHOLD_IN_PIXELS && !listView.canOverScroll()) {
                                SettingActivity.this.setRefreshData();
                            }
                        }
                    }
                }

                return false;
            }
        });

        // The logout footer opens the e-mail/logout dialog directly; it is added as
        // non-selectable, so taps never reach setupClickListener.
        footer = (LinearLayout) getLayoutInflater().inflate(R.layout.view_setting_logout, null);
        footer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showLogoutDialog();
            }
        });
        listView.addFooterView(footer, null, false);

        View listHeader = getLayoutInflater().inflate(R.layout.listview_header_setting,
                listView, false);

        // The header is added only once, so the top bar never gets a duplicate header.
        if(m_rlTopbar==null){
            m_rlTopbar = (RelativeLayout)findViewById(R.id.blogmain_rl_topbar);
            m_rlTopbar.addView(listHeader);
        }

        findViewById(R.id.imageview_setting_back_button).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // The adapter starts empty and is attached to the list only on the first
        // bindMyBlogSettingData call.
        etcMenuAdapter = new SimpleTextAdapter(this, new ArrayList<SimpleTextAdapter.SimpleData>());
        etcMenuAdapter.setNullString(getResString(R.string.no_setup));

        // Initial load; the menu stays empty until the settings reply arrives.
        setRefreshData();

        CommonFunction.changeMyBlogIconToProfile(quickMenu);
    }

    /**
     * Shows one dialog that confirms logout and also lets the user change their e-mail address.
     * The OK button logs out. The modify button validates the typed address and sends a change
     * request.
     */
    private void showLogoutDialog()
    {
        // The change-e-mail command's changeEamil is bound to the dialog's e-mail field, so the
        // modify handler reads the typed text from it and the OK handler hides the keyboard
        // through it.
        final HanderMyBlogChangeEmail cmdChangeEmail = new HanderMyBlogChangeEmail(SettingActivity.this, NetOpCmd.NETCMD_ACCOUNT_CHANGE_EMAIL);

        String strtMessage = "<font color=\"#ffffff\" size=\"4\">"+ getResString(R.string.myblogedit_guide_email)+"<br></font>";

        final CustomPopupDialog_email dialog_email = new CustomPopupDialog_email(mContext);
        cmdChangeEmail.changeEamil = dialog_email.getEmail();

        dialog_email.setUseCancelButton(true, new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog_email.dismiss();
            }
        }, null);
        // Logout clears the launcher badge count, drops the stored talk tag preference and hides
        // the keyboard before sending the logout command through MyBlogSettingEdit.
        dialog_email.setUseOKButton(true, new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                ShortcutBadger.with(mContext).count(0);
                pref.edit().remove("pref_talkmain_mytag").commit();
                KeyboardUtils.hideKeyboard(mContext, cmdChangeEmail.changeEamil);

                MyBlogSettingEdit.netCmdPushXMLLoginOut(SettingActivity.this, 0);

                dialog_email.dismiss();
            }
        }, null, null);


        dialog_email.setSubTitle(getResString(R.string.signout_text1), "#000000", Typeface.DEFAULT_BOLD);

        dialog_email.setTitle(getResString(R.string.myblog_setup_logout));

        dialog_email.setMessage(getResString(R.string.myblogedit_guide_email), null, null);

        // The address must be non-empty and match GConf.g_strRegularExpForEmail; otherwise only an
        // error toast appears and no request is sent. The request carries the old mEmail followed
        // by the new value.
        dialog_email.setModifyButtonListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final String strEmail = cmdChangeEmail.changeEamil.getText().toString();

                if(!StringUtils.isEmpty(strEmail) && strEmail.matches(GConf.g_strRegularExpForEmail)){
                    ProtocolRequester.request00031021(mContext, new ProtocolRequester.ResponseListener()
                    {
                        @Override
                        public void response(int what, XMLheader header, Object resultObject)
                        {
                            switch (what)
                            {
                                // Only response code 2 is acted on; a result of "0000" means
                                // success, any other result shows the server message, and other
                                // codes are ignored without feedback.
                                case 2:
                                    if (StringUtils.equals(header.getResult(), "0000"))
                                    {
                                        Utility.ToastEx((Activity)SettingActivity.this.mContext, R.string.alert_myblog_setting_successchange, Toast.LENGTH_SHORT);
                                        // mEmail is updated only after the server accepts the
                                        // change; the change-e-mail command then runs.
                                        mEmail = strEmail;
                                        cmdChangeEmail.execute();

                                    }
                                    else
                                    {
                                        Utility.ToastEx((Activity)SettingActivity.this.mContext, header.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }, RequestCode.MYBLOG_SET_EMAIL, mEmail, strEmail);
                }else{
                    Utility.ToastEx((Activity)SettingActivity.this.mContext, mContext.getResources().getString(R.string.alert_myblog_setting_email_wronginput), Toast.LENGTH_SHORT);
                }
            }
        });

        // Pre-fills the field with mEmail, which may be null if the extra-info request has not
        // answered yet.
        dialog_email.setEmail(mEmail);
        // Tapping outside does not close the dialog; only the cancel button or a completed logout
        // dismisses it.
        dialog_email.setUseBackgroundClose(false);
        dialog_email.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Profile edit refreshes on any non-cancelled result, while settings screens refresh only
        // on RESULT_OK. Both also set RESULT_OK so the caller of this screen learns something
        // changed. For example, returning from the block list with RESULT_OK reloads the whole
        // menu.
        if (requestCode == REQUEST_CODE_MY_BLOG_EDIT)
        {
            if (resultCode != RESULT_CANCELED)
            {
                setResult(RESULT_OK);
                setRefreshData();
            }
        }else
        if (requestCode == REQUEST_CODE_MY_BLOG_SETTING)
        {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                setRefreshData();
            }
        }
    }

    @Override
    protected void onTopButtonClick(int id)
    {
    }

    @Override
    protected void onPause()
    {
        // The banner is paused before the activity itself pauses, and it is resumed only after
        // super.onResume.
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    @Override
    protected void onDestroy()
    {
        if (adView != null)
            adView.destory();
        super.onDestroy();
    }

    /**
     * Rebuilds the entire menu from scratch on each call; rows appear in the order they are added.
     * Each tappable row carries params as {target, request code or null}, while separator rows
     * carry null or a String option and are not tappable. The method ends by refreshing mEmail in
     * the background.
     */
    private void bindMyBlogSettingData(MyBlogSettingData data)
    {
        Intent intent;
        etcMenuAdapter.clear();

        // Identity check, so the listener and adapter are installed only on the first rebuild;
        // later calls just refill the same adapter.
        if (setupClickListener != listView.getOnItemClickListener()) {
            listView.setUseListView(true);
            listView.setOnItemClickListener(setupClickListener);
            listView.setAdapter(etcMenuAdapter);
        }

        Object params[];

        intent = new Intent(SettingActivity.this, MyBlogSettingEdit.class);

        String strCode = mMyInfo.getVoctockno();

        // A notice row appears only when the profile has a talk number that is non-empty and not
        // "0". It opens that talk in TalkView, and its separator then follows below it. Without a
        // notice, the separator is the first row and uses the no-top-padding option.
        if(strCode != null && StringUtils.isNotEmpty(strCode) && !strCode.equals("0")){
            intent = new Intent(SettingActivity.this, TalkView.class);
            intent.putExtra("TalkViewUserNO", mMyInfo.getVocmemno());
            intent.putExtra("TalkViewIndexKey", mMyInfo.getVoctockno());
            // The third element is not read by setupClickListener, which uses only params[0] and
            // params[1].
            params = new Object[] { intent, null, "notice" };
            String strNotice = mMyInfo.getVoccontent();
            String resStringNotice = getResString(R.string.blogedit_text7);

            etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(strNotice, R.drawable.notice_selector, true, false, params));
            etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(resStringNotice, null, false, true, true, null));
        }else{
            String resStringNotice = getResString(R.string.blogedit_text7);
            etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(resStringNotice, null, false, true, true, LIST_OPTION_NOTOPPADDING));
        }

        intent = new Intent(SettingActivity.this, MyBlogEdit.class);
        params = new Object[] { intent, null };
        String text =  getString(R.string.myblogedit_title);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.profile_setting_selector, true, false, params));

        text =  getResString(R.string.myblog_separator_storage);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, null, false, true, true,  null));

        // MyBlogStorage is opened on different tabs through the "myblogstoragetab" extra: scrap,
        // recommend, recent and greeting rows all reuse it.
        intent = new Intent(SettingActivity.this, MyBlogStorage.class);
        intent.putExtra("myblogstoragetab", "myblogstoragetab_scrap");
        params = new Object[] { intent, null };
        text =  getString(R.string.myblog_setup_scrap);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.scrap_setting_selector, true, false, params));

        intent = new Intent(SettingActivity.this, MyBlogStorage.class);
        intent.putExtra("myblogstoragetab", "myblogstoragetab_recommend");
        params = new Object[] { intent, null };
        text =  getString(R.string.myblog_setup_recommend);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.like_setting_selector, true, false, params));

        intent = new Intent(SettingActivity.this, MyReplyActivity.class);
        params = new Object[] { intent, null };
        text =  getString(R.string.myblog_setup_myreply);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.comment_write_tmp_selector, true, false, params));

        intent = new Intent(SettingActivity.this, MyBlogStorage.class);
        intent.putExtra("myblogstoragetab", "myblogstoragetab_recent");
        params = new Object[] { intent, null };
        text =  getString(R.string.myblog_setup_recenttalk);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.view_setting_selector, true, false, params));

        intent = new Intent(SettingActivity.this, TrashActivity.class);
        params = new Object[] { intent, null };
        text =  getString(R.string.myblog_setup_trash);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.delete_setting_selector, true, false, params));

        intent = new Intent(SettingActivity.this, MyBlogStorage.class);
        intent.putExtra("myblogstoragetab", "myblogstoragetab_greeting");
        params = new Object[] { intent, null };
        text =  getString(R.string.myblog_setup_greeting);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.hi_setting_selector, true, false, params));

        text =  getResString(R.string.myblog_separator_block);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, null, false, true, true,  null));

        text =  getString(R.string.myblog_setup_block);
        // Opened for result with REQUEST_CODE_MY_BLOG_SETTING, so a RESULT_OK return triggers a
        // full refresh.
        params = new Object[] {new Intent(SettingActivity.this, MyBlogSettingBlock.class), REQUEST_CODE_MY_BLOG_SETTING};
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.block_setting_selector, true, false, params));

        text =  getResString(R.string.myblog_separator_alarm);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, null, false, true, true, null));

        String strTempNoteFlag = data.getNoteFlag();
        String strItemTitle = "";
        if (StringUtils.equals(strTempNoteFlag, "1")) {
            strItemTitle = getResString(R.string.setting_note_case1);
        }else
        if (StringUtils.equals(strTempNoteFlag, "2")) {
            strItemTitle = getResString(R.string.setting_note_case2);
        }else
        if (StringUtils.equals(strTempNoteFlag, "3")) {
            strItemTitle = getResString(R.string.setting_note_case3);
        }

        text =  getString(R.string.myblog_setup_note);
        params = new Object[] {new Intent(SettingActivity.this, MyBlogSettingNote.class), REQUEST_CODE_MY_BLOG_SETTING};
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.message_setting_selector, true, false, params));

        strItemTitle = getResString(R.string.setting_alarm_title);
        // The server's alarm value is persisted on every rebuild, keeping the preference in step
        // with the latest reply.
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(SHAREDPREF_ALARM_KEY, data.getAlim());
        edit.commit();
        intent = new Intent(SettingActivity.this, MyBlogSettingEdit.class);
        intent.putExtra("menuIdx", 1);
        // The full settings object travels to MyBlogSettingEdit as an extra; menuIdx 1 selects the
        // alarm section there.
        intent.putExtra("setting_data", data);

        params = new Object[] {intent, REQUEST_CODE_MY_BLOG_SETTING};
        text =  getString(R.string.setting_alarm_title);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.alert_setting_selector, true, false, params));

        text =  getResString(R.string.myblog_separator_private);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, null, false, true, true, null));

        // Phone, e-mail, password and withdraw rows all open MyBlogSettingEdit with menuIdx 4 and
        // differ only by "setupfocus": 102 for phone, 103 for e-mail, 101 for password and 104 for
        // withdraw.
        intent = new Intent(SettingActivity.this, MyBlogSettingEdit.class);
        intent.putExtra("menuIdx", 4);
        intent.putExtra("setupfocus", 102);
        intent.putExtra("setting_data", data);
        params = new Object[] {intent, REQUEST_CODE_MY_BLOG_SETTING};
        text =  getString(R.string.myblog_setup_phone);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.phone_setting_selector, true, false, params));

        intent = new Intent(SettingActivity.this, MyBlogSettingEdit.class);
        intent.putExtra("menuIdx", 4);
        intent.putExtra("setupfocus", 103);
        intent.putExtra("setting_data", data);
        params = new Object[] {intent, REQUEST_CODE_MY_BLOG_SETTING};
        text =  getString(R.string.myblog_setup_email);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.email_setting_selector, true, false, params));

        intent = new Intent(SettingActivity.this, MyBlogSettingEdit.class);
        intent.putExtra("menuIdx", 4);
        intent.putExtra("setupfocus", 101);
        intent.putExtra("setting_data", data);
        params = new Object[] {intent, REQUEST_CODE_MY_BLOG_SETTING};
        text =  getString(R.string.myblog_setup_password);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.key_setting_selector, true, false, params));

        Intent applockIntent = null;
        // process_type is 2 when an app-lock password is already set and 0 otherwise; the choice
        // is fixed when the menu is built, so a change in lock state shows up only after the next
        // rebuild.
        if(PasswordActivity.isLockPassword(SettingActivity.this)){
            applockIntent = new Intent(SettingActivity.this, PasswordActivity.class);
            applockIntent.putExtra("process_type", 2);
        }else{
            applockIntent = new Intent(SettingActivity.this, PasswordActivity.class);
            applockIntent.putExtra("process_type", 0);
        }

        params = new Object[] {applockIntent, REQUEST_CODE_MY_BLOG_SETTING};
        text =  getString(R.string.myblog_setup_applock_password);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.lock_setting_selector, true, false, params));

        intent = new Intent(SettingActivity.this, MyBlogSettingEdit.class);
        intent.putExtra("menuIdx", 4);
        intent.putExtra("setupfocus", 104);
        intent.putExtra("setting_data", data);
        params = new Object[] {intent, REQUEST_CODE_MY_BLOG_SETTING};
        text =  getString(R.string.myblog_setup_withdraw);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.exit_setting_selector, true, false, params));

        Uri deletionOfSensitiveInfoURI = Uri.parse("https://home.example/49");
        // Opens an external web page through ACTION_VIEW with request code 8, whose result
        // onActivityResult ignores.
        intent = new Intent(Intent.ACTION_VIEW, deletionOfSensitiveInfoURI);
        params = new Object[] {intent, REQUEST_CODE_DELETION_OF_SENSITIVE_INFO};
        text =  getString(R.string.request_for_deletion_of_personal_information);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.delete_setting_selector, true, false, params));

        text =  getResString(R.string.myblog_separator_law);
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, null, false, true, true, null));

        text =  getString(R.string.myblog_setup_helpversion);
        params = new Object[] {new Intent(SettingActivity.this, TipsMain.class), null};
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.information_setting_selector, true, false, params));

        text =  getString(R.string.myblog_setup_guide);

        // The user guide opens in WebViewActivity with its URL taken from WebUrlFactory, plus a
        // title image and a title string.
        params = new Object[] {new Intent(SettingActivity.this, WebViewActivity.class)
                .putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.USERGUIDE))
                .putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_use_guide)
                .putExtra(WebViewActivity.INTENT_DATA_TITLE_STRING, getResString(R.string.myblog_setup_guide)),
                null};
        etcMenuAdapter.add(new SimpleTextAdapter.SimpleData(text, R.drawable.question_mark_setting_selector, true, false, params));

        // Fetch the account's extra info to keep the current e-mail address
        String cmdvalue = NetOpCmd.NETCMD_ACCOUNT_GETTING_ETRINFO;

        // If the reply has no "email" entry, mEmail becomes null.
        TalkHandlerListener talkHandler = new TalkHandlerListener()
        {
            public void execute(HashMap<String, String> listData)
            {
                mEmail = listData.get("email");
            }
        };

        HanderMyBlogGetExtraInfo cmdGetExtraInfo = new HanderMyBlogGetExtraInfo(SettingActivity.this, cmdvalue, talkHandler);
        cmdGetExtraInfo.bNoToast = true;
        // Runs on every rebuild, so each refresh also refreshes mEmail.
        cmdGetExtraInfo.execute();
    }

    /**
     * Serializes a settings command (header code "00033001", empty body) and posts it as the form
     * field "command". The reply goes to MyBlogSettingHandlerEx, which passes the parsed settings
     * and profile to dataHandler. If building or posting throws, the exception is only printed and
     * dataHandler is never called.
     */
    public void netCmdPushXMLSettingsEx(final Context context, boolean isActivity, MyBlogSettingHandler.MyBlogSettingDataHandler dataHandler)
    {
        try
        {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);

            TokXML tokXML = TokXML.getInstance(context);
            tokXML.setXmlSerializer(serializer);
                    // TokXML writes sequentially into the serializer, so start, header, body and
                    // end must be called in this order for the command to be complete.
                    tokXML.startCommandHB(serializer);
                    tokXML.makeHeaderXML(serializer, "00033001");
                    Hashtable<String, String> body = new Hashtable<String, String>();
                    tokXML.makeBodyXML(serializer, body);
                    tokXML.endCommandHB(serializer);

            Hashtable<String, String> nameValuePairs = new  Hashtable<String, String>();
            nameValuePairs.put("command", writer.toString());

            Handler handler = new MyBlogSettingHandlerEx(dataHandler);

            HttpConnection con =
                    isActivity
                            ? new HttpConnection(handler, null)
                            : new HttpConnection(handler, null);

            con.post("https://app.example/xml/MLoverXmlController.jsp", null, nameValuePairs);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner handler, so it can reach the activity's mContext and loading overlay. It
     * turns an HTTP reply into a settings object plus profile for the callback.
     */
    public class MyBlogSettingHandlerEx extends Handler
    {
        private MyBlogSettingHandler.MyBlogSettingDataHandler dataHandler;
        public MyBlogSettingHandlerEx(MyBlogSettingHandler.MyBlogSettingDataHandler dataHandler) {
            this.dataHandler = dataHandler;
        }
        @Override
        public void handleMessage(Message paramMessage) {
            switch (paramMessage.what) {
                // On a network error the overlay is hidden and the callback is not called, so the
                // menu keeps its previous rows.
                case HttpConnection.DID_ERROR: {
                    toggleLoadingOffScreen();
                    break;
                }
                case HttpConnection.DID_SUCCEED: {
                    String response = (String) paramMessage.obj;
                    SAXParserFactory spf;
                    try {
                        spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        MyBlogSettingSaxHandler handler = new MyBlogSettingSaxHandler(mContext);
                        // The reply string is turned back into bytes with the platform default
                        // charset before SAX parses it.
                        sp.parse(new ByteArrayInputStream(response.getBytes()), handler);
                        dataHandler.handle(handler.getMyBlogSettingData(), handler.getProfile());
                        return;
                    } catch (Exception e) {
                        // A parse failure is printed and the callback is skipped; this branch does
                        // not hide the overlay.
                        e.printStackTrace();
                    }
                    break;
                }
            }

        }
    }

    /**
     * Requests the profile with header code "00032001" and the device locale's country code in the
     * body (for example "US"). The reply goes to profileHandler, which then chains into the
     * settings request.
     */
    private void netCmdPushXMLProfile()
    {
            try {

            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();

            serializer.setOutput(writer);
            TokXML tokXML = TokXML.getInstance(getApplicationContext());
            tokXML.setXmlSerializer(serializer);
                tokXML.startCommandHB(serializer);
                tokXML.makeHeaderXML(serializer, "00032001");

                    Hashtable<String, String> body = new Hashtable<String, String>();
                    body.put("locale", getResources().getConfiguration().locale.getCountry());

                tokXML.makeBodyXML(serializer, body);
            tokXML.endCommandHB(serializer);

            Hashtable<String, String> request = new Hashtable<String, String>();

            request.put("command", writer.toString());

            HttpConnection con = new HttpConnection(profileHandler, mContext, true);
            con.post("https://app.example/xml/MLoverXmlController.jsp", null, request);
        } catch (Exception e)
            {
            e.printStackTrace();
        }
    }

    /**
     * Parses the profile reply, binds it into mMyInfo and copies the sex from the personal data.
     * It then sends the settings request, whose callback binds the profile again together with the
     * settings and rebuilds the menu.
     */
    private Handler profileHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what) {
                case HttpConnection.DID_ERROR: {
                    toggleLoadingOffScreen();
                    break;
                }
                case HttpConnection.DID_SUCCEED: {
                    String response = (String) msg.obj;
                    SAXParserFactory spf;
                    try {
                        spf = SAXParserFactory.newInstance();
                        SAXParser sp = spf.newSAXParser();
                        // This local variable shadows the field of the same name; inside this
                        // block it is the SAX ProfileHandler, not the message handler.
                        ProfileHandler profileHandler = new ProfileHandler(getApplicationContext());
                        sp.parse(new ByteArrayInputStream(response.getBytes()), profileHandler);

                        ProfileData pd = profileHandler.getProfile();
                        bindMyProfileData(pd);
                        mMyInfo.setSex(profileHandler.getPersonalData().getSex());

                        netCmdPushXMLSettingsEx(mContext, true, new MyBlogSettingHandler.MyBlogSettingDataHandler()
                        {
                            @Override
                            public void handle(MyBlogSettingData data, ProfileData profileData)
                            {
                                toggleLoadingOffScreen();
                                bindMyProfileData(profileData);
                                bindMyBlogSettingData(data);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }

            // The loading indicator is turned off for every message
            toggleLoadingOffScreen();
        }
    };

    /**
     * Copies the displayed profile fields into mMyInfo, creating it on first use. A null profile
     * is ignored and leaves earlier values untouched. Sex is not copied here, so callers set it
     * separately.
     */
    public void bindMyProfileData(ProfileData pd)
    {
        if (pd == null) return;

        if (mMyInfo == null)
            mMyInfo = new BlogMyInfo();
        mMyInfo.setId(pd.getId());
        mMyInfo.setGreeting(pd.getGreeting());
        mMyInfo.setTalkmycount(pd.getTalkMyCount());
        mMyInfo.setPhotourl(pd.getPhotoUrl());
        mMyInfo.setMyfriendcount(pd.getMyFriendCount());
        mMyInfo.setYourfriendcount(pd.getYourFriendCount());
        mMyInfo.setTodayvisit(pd.getTodayVisit());
        mMyInfo.setFeelingnum(pd.getFeelingNum());
        mMyInfo.setGoodTalker(pd.getGoodTalker());
        mMyInfo.setTalkimgyn(pd.getTalkimgyn());
        mMyInfo.setProfilePhotos(pd.getProfilePhotos());
        mMyInfo.setStarCnt(pd.getStarCnt());
        mMyInfo.setGreetingfontcolor(pd.getGreetingfontcolor());
        mMyInfo.setVocmemno(pd.getVocmemno());
        mMyInfo.setVoctockno(pd.getVoctockno());
        mMyInfo.setVoccontent(pd.getVoccontent());

    }

    /**
     * Entry point for every reload: onCreate, both pull gestures and accepted activity results all
     * call it.
     */
    private void setRefreshData(){
        if ( m_bIsTopRefresh == false )
            toggleLoadingOnScreen();

        netCmdPushXMLSettingsEx(mContext, true, new MyBlogSettingHandler.MyBlogSettingDataHandler()
        {
            @Override
            public void handle(MyBlogSettingData data, ProfileData profileData)
            {
                toggleLoadingOffScreen();
                bindMyProfileData(profileData);
                // bindMyBlogSettingData reads mMyInfo, so it is created here even when the reply
                // carried no profile; otherwise the rebuild would throw.
                if (mMyInfo == null)
                    mMyInfo = new BlogMyInfo();
                if (profileData != null)
                    mMyInfo.setSex(profileData.getSex());
                bindMyBlogSettingData(data);
            }
        });
    }

    /**
     * Dispatches a row tap according to the type of params[0]. An Intent is launched, for result
     * when params[1] holds a request code. An OnClickListener is invoked. The String "profile"
     * opens MyBlogEdit filled from mMyInfo.
     */
    private OnItemClickListener setupClickListener = new OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            SimpleData data = (SimpleData) parent.getItemAtPosition(position);
            // Separator rows have null or String params and are skipped.
            if (data == null || data.params == null || data.params instanceof String) return;
            // A row whose key equals the logout title opens the logout dialog instead of going
            // through its params.
            if(getString(R.string.myblog_setup_logout).equals(data.key)){
                showLogoutDialog();
                return;
            }
            Object[] params = (Object[]) data.params;
            Object input = params[0];

            if (input instanceof Intent)
            {
                Intent intent = (Intent) input;
                // For example, the block row {intent, 7} starts the activity for result with code
                // 7, while the scrap row {intent, null} simply starts it.
                Integer request = (Integer) params[1];
                if (intent == null) return;
                if (request != null) {
                    startActivityForResult(intent, request);
                } else {
                    startActivity(intent);
                }
            }
            else if (input instanceof OnClickListener)
            {
                OnClickListener listener = (OnClickListener) input;
                listener.onClick(view);
            }
            else if (input instanceof String)
            {
                String action = (String) input;
                Integer request = (Integer) params[1];
                if (StringUtils.equals(action, "profile"))
                {
                    Intent intent = new Intent(SettingActivity.this, MyBlogEdit.class);
                    intent.putExtra("Greeting", mMyInfo.getGreeting());
                    // params[1] is forwarded as the edit screen's selectType.
                    intent.putExtra("selectType", request);
                    intent.putExtra("FeelingNum", mMyInfo.getFeelingnum());
                    intent.putExtra("Sex", mMyInfo.getSex());

                    List<ProfileRawImage> srcList = mMyInfo.getProfilePhotos();

                    // Profile photos are converted to parcelable UserImage entries, keeping each
                    // URL and image index, so they can travel in the intent; mMyInfo must already
                    // hold a photo list.
                    ArrayList<UserImage> destList = new ArrayList<UserImage>(srcList.size());
                    for (ProfileRawImage ri : srcList)
                    {
                        UserImage ui = new UserImage();
                        ui.url = ri.url;
                        ui.imageIdx = ri.imgIdx;
                        destList.add(ui);
                    }
                    intent.putParcelableArrayListExtra("PhotoList", destList);

                    // Started with REQUEST_CODE_MY_BLOG_EDIT, so any non-cancelled return reloads
                    // the menu.
                    startActivityForResult(intent, REQUEST_CODE_MY_BLOG_EDIT);
                }
            }
        }
    };
}
