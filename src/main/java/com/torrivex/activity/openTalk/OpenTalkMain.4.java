package com.torrivex.activity.openTalk;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.password.PasswordActivity;
import com.torrivex.activity.talk.FriendTalkListAdapter;
import com.torrivex.activity.talk.TalkListAdapter;
import com.torrivex.activity.talk.TalkUserCompoundListAdapter;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adapter.MyBlogFriendUpAdapter;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.TalkInfo;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.widget.CustomHorizontalScrollView;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.PNSubMenuBar;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.xml.TokXML;

public class OpenTalkMain extends SuperActivity implements ProtocolRequester.ResponseListener {

    //region Variable
    CustomHorizontalScrollView m_customTagScroll;
    SharedPreferences mPref;

    private HeaderFooterGridView listView;


    public static boolean ON_SETTING;
    public static boolean RIPPLE_SETTING;

    private ImageView ivBack;
    private PNSubMenuBar mSubMenuBar;
    private DrawerLayout mDrawerLayout;
    private View mDrawer;
    private int mCurrentPeople;
    private LinearLayout m_llVoiceOfUserTalk;
    private ImageView m_ivNoteWriteBtn;
    private ImageView m_ivQuickmenuArea;

    private int lastMainListType;
    private int currentListType;

    private boolean isLoginDrawer;

    private String m_strCurrentAlarmTabType;

    private int m_nOthersBlogQuickMenuBottomPadding; // quickmenu bottom margin
    private boolean isDoScrollMove;

    private ProfileData mProfile;

    private TalkListAdapter talkAdapter;

    private TalkUserCompoundListAdapter talkUserAdapter;

    private MyBlogFriendUpAdapter friendUpAdapter;

    private FriendTalkListAdapter friendTalkAdapter;


    private enum NavigationListType {
        VISIT, COMMENT, NOTE, RESUME
    }

    //endregion

    //region Life Cycle

    // 잠금 비밀번호가 설정되어 있으면 비밀번호 화면을 먼저 띄운다.
    private boolean checkLockPassword(Intent intent) {
        // The original intent's action, data, type and extras are copied into a fresh intent for
        // this screen. PasswordActivity can then replay it after unlocking, and SINGLE_TOP with
        // CLEAR_TOP brings back this instance instead of stacking a new one.
        if (PasswordActivity.isLockPassword(OpenTalkMain.this)) {
            Intent loginIntent = new Intent(OpenTalkMain.this, PasswordActivity.class);
            Intent iNew = new Intent(this, OpenTalkMain.class);
            iNew.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            iNew.setAction(intent.getAction());
            iNew.setDataAndType(intent.getData(), intent.getType());
            if (intent.getExtras() != null) {
                iNew.putExtras(intent.getExtras());
            }
            loginIntent.putExtra("intent", iNew);
            loginIntent.putExtra("process_type", 1);
            startActivity(loginIntent);
            // True means the password screen was launched, and the caller is expected to stop
            // handling the intent itself.
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000: {

                if (resultCode == 100) {
                    // 로그인 상태에서 성별 설정값이 프로필과 다르면 기본값으로 되돌린다.
                    if (mProfile != null) {
                        // The stored sex filter is reset to "0" when it differs from the logged-in
                        // profile's sex, so the list is not shown with a filter that belongs to
                        // another account.
                        String prefuser = mPref.getString("pref_talkmain_sextype", "0");

                        boolean isLogin = mPref.getBoolean("settings.session", false);
                        if (isLogin && !prefuser.equals(mProfile.getSex()))
                            setSexButton("0");
                    }
                    requestTalkListType(currentListType);
                }
            }
            break;

            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    // The drawer data is reloaded only while the drawer is open. A closed drawer
                    // is expected to load its data when it opens.
                    if (mDrawerLayout.isDrawerOpen(mDrawer)) {
                        requestMyblogData();
                        requestNavigationList(NavigationListType.VISIT);
                        requestNavigationList(NavigationListType.RESUME);
                        requestNavigationList(NavigationListType.COMMENT);
                        requestNavigationList(NavigationListType.NOTE);
                    }
                }
            }
            break;
            case 1001: {
                if (resultCode == Activity.RESULT_OK) {
                    if (mDrawerLayout.isDrawerOpen(mDrawer)) {
                        requestMyblogData();
                        requestNavigationList(NavigationListType.VISIT);
                        requestNavigationList(NavigationListType.RESUME);
                        requestNavigationList(NavigationListType.COMMENT);
                        requestNavigationList(NavigationListType.NOTE);
                    }
                }
            }
            break;
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1008:
            {
                // 서랍이 열려 있으면 서랍 데이터를 새로 요청한다.
                if (mDrawerLayout.isDrawerOpen(mDrawer)) {
                    requestMyblogData();
                    requestNavigationList(NavigationListType.VISIT);
                    requestNavigationList(NavigationListType.RESUME);
                    requestNavigationList(NavigationListType.COMMENT);
                    requestNavigationList(NavigationListType.NOTE);
                }
            }
            break;
            case 1007:
            {
                if (m_customTagScroll != null) {
                    m_customTagScroll.scrollToFirst();
                }
                // The display settings may have changed on the settings screen, so both flags are
                // read again before the list is requested once more.
                ON_SETTING = mPref.getBoolean("pref_on_setting", true);
                RIPPLE_SETTING = mPref.getBoolean("pref_ripple_setting", true);
                requestTalkListType(this.currentListType, false);
            }
            break;

            case 1300: { // 댓글 작성 후 댓글 개수 갱신.
                if (resultCode == 247) {

                    // The counter that changes depends on which adapter is showing: friend talks
                    // (list type 101), the people or ripple list when either setting is on, or
                    // else the plain talk list.
                    if (currentListType == 101) {

                        try {
                            int nCount = Integer.parseInt(friendTalkAdapter.getReplyWroteItem().getAttcount());
                            friendTalkAdapter.getReplyWroteItem().setAttcount(String.valueOf(nCount + 1));
                            friendTalkAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // nothing to do
                        }
                    }
                    else if (ON_SETTING || RIPPLE_SETTING) {
                        // Unlike the other two branches, this one has no try block. A null item or
                        // a count that is not a number will throw here.
                        int nCount = Integer.parseInt(talkUserAdapter.getReplyWroteItem().getReplyCount());
                        talkUserAdapter.getReplyWroteItem().setReplyCount(String.valueOf(nCount + 1));

                        talkUserAdapter.notifyDataSetChanged();
                    }
                    // 초점
                    else if (talkAdapter != null) {
                        try {
                            int nCount = Integer.parseInt(talkAdapter.getReplyWroteItem().getAttcount());
                            talkAdapter.getReplyWroteItem().setAttcount(String.valueOf(nCount + 1));
                            talkAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // nothing to do
                        }
                    }
                }
            }
            break;
        }
        // This check sits outside the switch, so it runs after the switch has already handled
        // requestCode. Both must stay separate for code 255 to reach it.
        if (requestCode == 255) {
            if (data != null) {

                // 삭제한 글 리스트에서 삭제.
                if (resultCode == 241) {
                    String strSelectTalkKey = data.getStringExtra(
                            "opentalkdeletetalkkey");
                    if (StringUtils.isNotEmpty(strSelectTalkKey)) {
                        // The deleted item is removed from the adapter that matches the current
                        // list type. Each loop returns on the first match, because talk keys are
                        // unique within one list.
                        if (currentListType == 101) {
                            int nCount = friendTalkAdapter.getCount();
                            for (int i = 0; i < nCount; i++) {
                                OpenTalkListData entry = friendTalkAdapter.getItem(i);
                                if (StringUtils.equals(entry.getKey(), strSelectTalkKey)) {
                                    friendTalkAdapter.remove(entry);
                                    return;
                                }
                            }
                        }
                        else {
                            int nCount = talkAdapter.getCount();
                            for (int i = 0; i < nCount; i++) {
                                OpenTalkListData entry = talkAdapter.getItem(i);
                                if (StringUtils.equals(entry.getKey(), strSelectTalkKey)) {
                                    talkAdapter.remove(entry);
                                    return;
                                }
                            }
                        }
                        //사람들 (ON_SETTING , RIPPLE)
                        int nCount = talkUserAdapter.getCount();
                        for (int i = 0; i < nCount; i++) {
                            UserInfo entry = talkUserAdapter.getItem(i);
                            if ((entry.getType() == UserInfo.DataType.TALK_INFO)) {
                                if (StringUtils.equals(((TalkInfo) entry).getTalkNo(), strSelectTalkKey)) {
                                    talkUserAdapter.remove(entry);
                                    return;
                                }
                            }
                        }
                    }

                } else if (resultCode == 243) {
                    requestTalkListType(currentListType);
                }
                // 좋아요, 댓글 갯수 업데이트에 따른 callback 처리.
                else if (resultCode == 178 && data != null) {
                    String strSelectTalkKey = data.getStringExtra("opentalkdeletetalkkey");
                    if (StringUtils.isNotEmpty(strSelectTalkKey)) {
                        try {
                            if (currentListType == 101) {
                                int nCount = friendTalkAdapter.getCount();
                                for (int i = 0; i < nCount; i++) {
                                    OpenTalkListData entry = friendTalkAdapter.getItem(i);
                                    if (StringUtils.equals(entry.getKey(), strSelectTalkKey)) {
                                        // 추천 여부 업데이트
                                        String strRecommendYN = data.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
                                        if (StringUtils.isNotEmpty(strRecommendYN))
                                            entry.setRecyn(strRecommendYN);
                                        // 추천 개수 업데이트
                                        String strRecommendCount = data.getStringExtra("intent_extra_diary_selecttalk_recommendcount");
                                        if (StringUtils.isNotEmpty(strRecommendCount))
                                            entry.setSupcount(strRecommendCount);
                                        // 댓글 개수 업데이트
                                        String strRecommendReplyCount = data.getStringExtra("intent_extra_diary_selecttalk_attcount");
                                        if (StringUtils.isNotEmpty(strRecommendReplyCount))
                                            entry.setAttcount(strRecommendReplyCount);
                                        // 데이터 갱신.
                                        friendTalkAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                            // 사람들(ON_SETTING , RIPPLE_SETTING)
                            else {
                                if (ON_SETTING || RIPPLE_SETTING) {

                                    int nCount = talkUserAdapter.getCount();
                                    for (int i = 0; i < nCount; i++) {
                                        // This cast assumes every row of the user adapter is a
                                        // TalkInfo. A row of another type throws
                                        // ClassCastException, and the outer catch then silently
                                        // ends the update.
                                        TalkInfo entry = (TalkInfo) talkUserAdapter.getItem(i);
                                        if (StringUtils.equals(entry.getTalkNo(), strSelectTalkKey)) {
                                            // 추천 여부 업데이트
                                            String strRecommendYN = data.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
                                            if (StringUtils.isNotEmpty(strRecommendYN))
                                                entry.setRecyn(strRecommendYN);
                                            // 추천 개수 업데이트
                                            String strRecommendCount = data.getStringExtra("intent_extra_diary_selecttalk_recommendcount");
                                            if (StringUtils.isNotEmpty(strRecommendCount))
                                                entry.setSupcount(strRecommendCount);

                                            // 댓글 개수 업데이트
                                            String strRecommendReplyCount = data.getStringExtra("intent_extra_diary_selecttalk_attcount");
                                            if (StringUtils.isNotEmpty(strRecommendReplyCount))
                                                entry.setReplyCount(strRecommendReplyCount);
                                            // 데이터 갱신.
                                            talkUserAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                else {
                                    int nCount = talkAdapter.getCount();
                                    for (int i = 0; i < nCount; i++) {
                                        OpenTalkListData entry = talkAdapter.getItem(i);
                                        if (StringUtils.equals(entry.getKey(), strSelectTalkKey)) {
                                            // 추천 여부 업데이트
                                            String strRecommendYN = data.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
                                            if (StringUtils.isNotEmpty(strRecommendYN))
                                                entry.setRecyn(strRecommendYN);
                                            // 추천 개수 업데이트
                                            String strRecommendCount = data.getStringExtra("intent_extra_diary_selecttalk_recommendcount");
                                            if (StringUtils.isNotEmpty(strRecommendCount))
                                                entry.setSupcount(strRecommendCount);


                                            // 댓글 개수 업데이트
                                            String strRecommendReplyCount = data.getStringExtra("intent_extra_diary_selecttalk_attcount");
                                            if (StringUtils.isNotEmpty(strRecommendReplyCount))
                                                entry.setAttcount(strRecommendReplyCount);

                                            // 데이터 갱신.
                                            talkAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // nothing to do
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the stored ids for the given key were processed and cleared.
     */
    private boolean removeNotify(Bundle bundle, String type) {
        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences.Editor editor = mPref.edit();
        try {
            // 알림 ID 저장했던 data를 받아서 비교하여 삭제
            if(bundle != null) {
                String strListId = mPref.getString(type, "");
                if (StringUtils.isNotEmpty(strListId)) {
                    //:로 자르고
                    String[] strIds = strListId.split(":");
                    //&로 잘라서
                    for (String str : strIds) {
                        String[] strIdData = str.split("&");
                        //list_id값만 구하도록
                        if (strIdData.length > 2 && strIdData[1] != null) {
                            String[] strListIdData = strIdData[1].split("=");
                            int id = Integer.parseInt(strListIdData[1]);
                            mNM.cancel(id);
                        }
                    }
                }
                // The stored id list is removed whenever a bundle is present, even when it was
                // empty, so the same ids are never cancelled twice.
                editor.remove(type);
                editor.apply();
                return true;
            }
            // With a null bundle nothing is cancelled and the stored ids stay for a later call.
            return false;
        } catch (Exception e) {
            mNM.cancelAll();
            editor.remove(type);
            editor.commit();
            return false;
        }
    }


    /**
     * Handles deep links (ACTION_VIEW) and shares from other apps (ACTION_SEND and
     * ACTION_SEND_MULTIPLE). Returns true only when another screen was started for them.
     */
    private boolean processActionView(Intent intent) {

        String strAction = intent.getAction();
        String type = intent.getType();

        if (strAction == null) {
            return false;
        }

        if (strAction.equals(Intent.ACTION_VIEW)) {

            Uri data = intent.getData();
            if (data == null) {
                return false;
            }

            // Links without a host are ignored, because every accepted form below matches on the
            // host.
            if (data.getHost() == null) {
                return false;
            }

            String strScreme = data.getScheme();

            //kakao link 관련 스키마에서 넘어온경우 처리.
            String kakoschemescheme = getResources().getString(R.string.kakao_scheme);
            String kakoschemehost = getResources().getString(R.string.kakaolink_host);
            // The same query format is accepted from three sources: an http link on one fixed
            // host, the "hithere" scheme with a host containing "send", and the Kakao scheme and
            // host from resources. The query parameter "n" chooses the form, "r" holds the blog or
            // user number and "k" holds the talk key.
            if (strScreme.equals("http") && data.getHost().equals("app.sample-talk.example") ||
                    strScreme.equals("hithere") && data.getHost().contains("send") ||
                    strScreme.equals(kakoschemescheme) && data.getHost().contains(kakoschemehost)) {
                String strDeepLinkForm = data.getQueryParameter("n");
                String strDeepLinkBlog_t_p = data.getQueryParameter("r");
                String strDeepLinkKey = data.getQueryParameter("k");
                // Without "r" there is nothing to open, so the link is ignored.
                if (StringUtils.isEmpty(strDeepLinkBlog_t_p)) {
                    return false;
                }

                if (StringUtils.isNotEmpty(strDeepLinkForm)) {
                    if ("b".equals(strDeepLinkForm)) {
                        Intent intent2 = new Intent(getBaseContext(), BlogMainNew.class);
                        intent2.putExtra("blogno", strDeepLinkBlog_t_p);
                        startActivity(intent2);
                        return true;
                    } else if ("t".equals(strDeepLinkForm) && StringUtils.isNotEmpty(strDeepLinkKey)) {
                        Intent openTalkDetail = new Intent(this.mContext, TalkView.class);
                        openTalkDetail.putExtra("talkViewMode", 2);
                        openTalkDetail.putExtra("TalkViewUserNO", strDeepLinkBlog_t_p);
                        openTalkDetail.putExtra("TalkViewIndexKey", strDeepLinkKey);
                        startActivity(openTalkDetail);
                        return true;
                    } else {
                        // For an unknown form the link data is cleared from the incoming intent,
                        // so later handling of the same intent does not treat it as a deep link
                        // again.
                        intent.setData(null);
                    }
                }
            }
        }
        // ACTION_SEND 에 대한 처리.
        else if (strAction.equals(Intent.ACTION_SEND) || strAction.equals(Intent.ACTION_SEND_MULTIPLE)) {

            if (type == null) {
                return false;
            }

            Intent iNew = new Intent(mContext,
                    OpenTalkEdit.class);
            iNew.setAction(intent.getAction());
            iNew.setDataAndType(intent.getData(),
                    intent.getType());
            if (intent.getExtras() != null) {
                iNew.putExtras(intent.getExtras());
            }
            iNew.putExtra(
                    "mode",
                    OpenTalkEdit.Talk.TAGABLE.getType());
            // The request code is set before launching, so the editor's result returns through the
            // 1000 case in onActivityResult. That case refreshes the list when the result code is
            // 100.
            setActivityRequestCode(1000);
            checkAccountStartActivity(iNew, OpenTalkEdit.class, false);
            return true;
        }

        return false;
    }


    /**
     * Only an embedded "to_intent" that resolves to an activity in this app's own package is
     * launched; any other target is dropped. The URI grant flags are cleared so the forwarded
     * intent cannot pass read or write access to content URIs onward.
     */
    private boolean toIntentActivity(Intent intent) {

        Intent toIntent = intent.getParcelableExtra("to_intent");
        if (toIntent != null) {
            ComponentName target = toIntent.resolveActivity(getPackageManager());
            if (target == null || !getPackageName().equals(target.getPackageName())) {
                toIntent = null;
            } else {
                toIntent.setComponent(target);
                toIntent.setFlags(toIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            }
        }
        boolean isNeedLogin = intent.getBooleanExtra("to_check_login", false);
        String className = intent.getStringExtra("to_activity_class_name");
        Class<? extends SuperActivity> to_class = null;
        try {
            // className may be null or name a class that does not exist. The exception is
            // swallowed, so to_class stays null and the intent is started directly, with no
            // account check.
            to_class = (Class<? extends SuperActivity>) Class.forName(className);

        } catch (Exception e) {
            // nothing to do.
        }

        // 확인한 클라이언트의 번호와 읽은 게시물, 댓글 등을 전송해서 알림에서 지워줍니다.
        if (toIntent != null) {
            // This report is best effort. A missing extras bundle or an unknown notification type
            // still sends the request, with an empty callback key and an empty user number, or is
            // skipped through the catch. Navigation below goes ahead either way.
            try {
                Bundle extras = toIntent.getExtras();
                String notificationType = (String) extras.get("intent_key_notification_type");
                if (StringUtils.isNotEmpty(notificationType) == true) {
                    String callbackKey = "";
                    String toUserno = "";
                    // 댓글 달았을 때
                    if (notificationType.equals("C")) {
                        callbackKey = toIntent.getStringExtra("reply_no");
                        toUserno = toIntent.getStringExtra("TalkViewUserNO");
                    } else if (notificationType.equals("R")) {
                        callbackKey = toIntent.getStringExtra("intent_key_notification_callbackkey");
                        toUserno = toIntent.getStringExtra("intent_key_notification_senduserno");
                    }
                    else if (notificationType.equals("F")) {
                        callbackKey = toIntent.getStringExtra("intent_key_notification_callbackkey");
                        toUserno = toIntent.getStringExtra("intent_key_notification_senduserno");
                    }
                    else if (notificationType.equals("M")) {
                        callbackKey = toIntent.getStringExtra("TalkViewIndexKey");
                        toUserno = toIntent.getStringExtra("TalkViewUserNO");
                    }
                    ProtocolRequester.request00035003(this, new ProtocolRequester.ResponseListener() {
                        @Override
                        public void response(int requestCode, XMLheader header, Object response) {
                            // nothing to do.
                        }
                    }, notificationType, callbackKey, toUserno);
                }
            } catch (Exception e) {
                // nothing to do.
            }
        }

        // Returns true whenever an intent was forwarded, so the caller can skip normal screen
        // setup.
        if (toIntent != null) {
            if (isNeedLogin && to_class != null) {
                checkAccountStartActivity(toIntent, to_class, false);
            } else {
                startActivity(toIntent);
            }
            return true;
        }


        return false;
    }


    //endregion

    //region Menu

    public void onMenuClick(View v) {
        boolean isLogined = mPref.getBoolean("settings.session", false);
        switch (v.getId()) {

            case R.id.menu_talk:

                // The switch to list mode and the header change are posted to the UI thread, so
                // they may run after setTalkMainMode below has already started its request.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.setUseListView(true);
                        setHeaderByType(102);


                    }
                });

                setTalkMainMode(102);


                break;

            case R.id.menu_people:
                setTalkMainMode(103);
                break;

            case R.id.fl_alarm:
            case R.id.menu_alarm: {

                // Tabs that need an account go through checkAccountStartActivity when logged out.
                // The select_index extra asks this screen to open that tab once login has
                // finished.
                if (isLogined) {
                    setTalkMainMode(104);
                } else {
                    Intent iAlarm = new Intent();
                    iAlarm.putExtra("select_index", 104);
                    checkAccountStartActivity(iAlarm, OpenTalkMain.class, false);
                }

            }
            break;

            case R.id.fl_openavi:
            case R.id.menu_opennavi: {

                if (isLogined) {
                    Intent bMainIntent = new Intent(mContext, BlogMainNew.class);
                    bMainIntent.putExtra(
                            "blogno",
                            TokXML.getInstance(mContext).getUserno());
                    startActivity(bMainIntent);
                } else {
                    // This flag records that the drawer was requested before login, so it can be
                    // opened after the login flow returns.
                    isLoginDrawer = true;
                    Intent iDrawer = new Intent();
                    checkAccountStartActivity(iDrawer, OpenTalkMain.class, false);
                }

            }
            break;
        }
    }

    /**
     * Mode codes: 100 and 102 are the main talk list, 101 is friends, 103 is people and 104 is
     * alarms. The back button is hidden only for the main list.
     */
    private void setTalkMainMode(int mode) {

        listView.setBackgroundColor(Color.parseColor("#f4f3f8"));

        if (m_llVoiceOfUserTalk != null) {
            m_llVoiceOfUserTalk.setVisibility(View.GONE);
        }

        if (mode == 100 || mode == 102) {
            ivBack.setVisibility(View.INVISIBLE);
        } else {
            ivBack.setVisibility(View.VISIBLE);
        }

        switch (mode) {

            // Mode 100 falls through and is handled exactly like 102.
            case 100:

            case 102: {
                lastMainListType = 102;

                requestTalkListType(102);


                isDoScrollMove = true;

                if (m_customTagScroll != null) {
                    m_customTagScroll.notifyDataSetChanged();
                }

                findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(
                        View.VISIBLE);


                QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
                quickMenu.setVisibility(View.VISIBLE);
                if (m_ivQuickmenuArea != null) {
                    m_ivQuickmenuArea.setVisibility(View.VISIBLE);
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) quickMenu
                        .getLayoutParams();
                // The quick menu is moved back to its stored bottom margin, since another mode may
                // have shifted it.
                params.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
                quickMenu.setLayoutParams(params);

                break;
            }
            case 101: {
                lastMainListType = mode;

                boolean isLogined = mPref.getBoolean("settings.session", false);


                ImageButton follow = (ImageButton) OpenTalkMain.this.findViewById(R.id.friend_talk);


                if (follow.isSelected() == true) {
                    // 로그인을 한 상태에 대한 처리.
                    if (isLogined == true) {
                        // Connect dates are cleared only when the friend adapter is not already
                        // shown. This keeps the state of a list that is on screen.
                        if (friendUpAdapter != null && listView.getUsedAdapter() != friendUpAdapter) {
                            friendUpAdapter.clearConnectDate();
                        }
                        netCmdPushXMLFriendUp(null);
                        // This checks m_ivNoteWriteBtn but changes m_ivQuickmenuArea.
                        if (m_ivNoteWriteBtn != null)
                            m_ivQuickmenuArea
                                    .setVisibility(View.VISIBLE);
                    } else {

                        Intent iFrient = new Intent();
                        iFrient.putExtra("select_index", 101);
                        checkAccountStartActivity(iFrient, OpenTalkMain.class, false);

                    }
                }
                else {
                    if (isLogined == true) {
                        if (friendUpAdapter != null && listView.getUsedAdapter() != friendUpAdapter) {
                            friendUpAdapter.clearConnectDate();
                        }

                        netCmdPushXMLFriendUp(null);
                        if (m_ivNoteWriteBtn != null)
                            m_ivQuickmenuArea.setVisibility(View.VISIBLE);
                    } else {
                        // Both branches behave the same when logged in. When logged out, only this
                        // one adds friend_type -1 to the login intent.
                        Intent iFrient = new Intent();
                        iFrient.putExtra("select_index", 101);
                        iFrient.putExtra("friend_type", -1);
                        checkAccountStartActivity(iFrient, OpenTalkMain.class, false);


                    }
                }

                listView.setBackgroundColor(Color.parseColor("#FBEFEF"));

                break;
            }
            case 103: {
                // 사람들 서브메뉴를 연결 탭으로 초기화한다.
                SharedPreferences.Editor editor = mPref.edit();
                editor.putString(
                        PeopleCategory.getCategory(4)
                                .getSharedPreferenceKey(), "0");
                editor.apply();
                int btImage = mSubMenuBar
                        .getButtonItems()[PeopleCategory.CATEGORY_IDX_CONNECT
                        .getIndex()].getSelectImage();
                ImageView imageView = (ImageView) mSubMenuBar
                        .getButtonItems()[PeopleCategory.CATEGORY_IDX_CONNECT
                        .getIndex()].getView();
                imageView.setImageResource(btImage);
                imageView.setTag(btImage);
                mCurrentPeople = 2;
                mSubMenuBar.changeButton(2);
                if (m_customTagScroll != null) {
                    m_customTagScroll.notifyDataSetChanged();
                }
                if (m_ivNoteWriteBtn != null)
                    m_ivQuickmenuArea
                            .setVisibility(View.VISIBLE);

                break;
            }
            case 104: { // 알림 탭

                // Only the alarm tab sets currentListType here. The other modes leave it for their
                // list request to update, and alarm tab type "A" selects the first alarm category.
                currentListType = mode;
                m_strCurrentAlarmTabType = "A";

                netCmdPushXMLNotify(m_strCurrentAlarmTabType);


                break;
            }

        }
    }
    //endregion
}
