package com.torrivex.activity.openTalk;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.password.PasswordActivity;
import com.torrivex.activity.talk.FriendTalkListAdapter;
import com.torrivex.activity.talk.TalkListAdapter;
import com.torrivex.activity.talk.TalkUserCompoundListAdapter;
import com.torrivex.adapter.BlogFriendsPhotoAdapter;
import com.torrivex.adapter.BlogFriendsPhotoAdapterLarge;
import com.torrivex.adapter.MyBlogFriendUpAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.manager.SharedFriendManager;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.SharingDataSingleton;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomHorizontalScrollView;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;
import java.util.ArrayList;

public class OpenTalkMain extends SuperActivity implements ProtocolRequester.ResponseListener {
    @SuppressWarnings("rawtypes")
    private HeaderFooterGridView listView;
    private LinearLayout listHeaderView;

    private DrawerLayout mDrawerLayout;
    private View mDrawer;

    private BannerAdView mAdView;

    private FriendTalkListAdapter friendTalkAdapter;
    private TalkListAdapter talkAdapter;
    private TalkUserCompoundListAdapter talkUserAdapter;
    private BlogFriendsPhotoAdapter friendAdapter;
    private BlogFriendsPhotoAdapterLarge friendAdapterLarge;
    private MyBlogFriendUpAdapter friendUpAdapter;

    private int currentListType, lastMainListType;
    private boolean isOnCreate;

    String m_strUnReadDate;
    private String m_strNewYourFriendDate;
    private String m_strNewMyYourFriendDate;

    private SelectableRoundingImageView m_ivTopProfile;
    private int m_nOthersBlogQuickMenuBottomPadding;

    private boolean isComeFromPush;

    public static boolean ON_SETTING;

    private ImageView m_ivQuickmenuArea;

    private View mAlarm;

    SharedPreferences mPref;
    private String mPushCode;
    CustomHorizontalScrollView m_customTagScroll;
    private String m_strResumeSelectTab;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mPushCode = intent.getStringExtra("intent_extra_pushcode");

        int nPushCode = 0;
        try {
            nPushCode = Integer.parseInt(mPushCode);
        } catch (Exception e) {
            // a missing or non-numeric push code stays 0
        }

        m_strResumeSelectTab = intent.getStringExtra("talk_selecttab");

        // Codes 1 to 4 and 50 reload the blog and all four navigation lists and then open the
        // user's own blog. A missing extra gives code 0 and skips this step.
        if (StringUtils.isNotEmpty(mPushCode) && ((nPushCode > 0 && nPushCode <= 4) || nPushCode ==50)) {

            requestMyblogData();
            requestNavigationList(NavigationListType.VISIT);
            requestNavigationList(NavigationListType.COMMENT);
            requestNavigationList(NavigationListType.NOTE);
            requestNavigationList(NavigationListType.RESUME);

            Intent serviceIntent = new Intent(mContext, BlogMainNew.class);
            serviceIntent.putExtra("blogno",TokXML.getInstance(mContext).getUserno());
            checkAccountStartActivity(serviceIntent, OpenTalkMain.class, false);
        }

        // The login and self-close extras are checked after the push handling above, so a push
        // code still triggers its reloads before the activity may finish.
        if (intent.getBooleanExtra("to_login", false)) {
            checkAccountStartActivity(getIntent(), OpenTalkMain.class, false);
            return;
        }
        if (intent.getBooleanExtra("appselfclose", false)) {
            finish();
            return;
        }
        // When a full-screen ad is shown, the activity stays open; it finishes right away only if
        // there is no ad or showAd() returns false.
        if (intent.getBooleanExtra("appselfclosewithad", false)) {
            if (FSAd != null) {
                if (!FSAd.showAd()) {
                    finish();
                }
            } else {
                finish();
            }
        }
        else if (!PasswordActivity.enteringPassword || !checkLockPassword(intent)) {
            Bundle newTalkData = intent.getBundleExtra("newTalkData");
            // Both must hold: the bundle exists and removeNotify() reports it removed the
            // "newTalkDataList" entry; otherwise the intent falls through to the usual routing.
            if (newTalkData != null && removeNotify(newTalkData, "newTalkDataList")) {
                isComeFromPush = true;
                requestTalkListType(101);
                findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
                QuickMenuView quickMenuView = (QuickMenuView) findViewById(R.id.quickMenu);
                quickMenuView.setVisibility(View.VISIBLE);

                if (m_ivQuickmenuArea != null) {
                    m_ivQuickmenuArea.setVisibility(View.VISIBLE);
                }
                FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) quickMenuView.getLayoutParams();
                rootParams.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
                quickMenuView.setLayoutParams(rootParams);
                return;
            }
            // Each handler returns true when it consumed the intent; processActionView() and the
            // logout reload run only when neither the activity redirect nor the menu selection
            // applied.
            if (!toIntentActivity(intent) && !processMenu(intent)) {
                processActionView(intent);
                if (intent != null) {
                    String from_logout = intent.getStringExtra("from_logout");
                    if (from_logout != null && StringUtils.isNotEmpty(from_logout) && from_logout.equals("Y")) {
                        requestTalkListType(currentListType);
                    }
                }
            }
        }
    }

    /**
     * Routes the "select_index" extra to a list type and returns true when it was handled, false
     * for any other value, including the -1 used when the extra is missing.
     */
    private boolean processMenu(Intent intent) {
        // The drawer is left open while a push code is set, so a push-driven screen change does
        // not close it.
        if (StringUtils.isEmpty(mPushCode)) {
            if (mDrawerLayout.isDrawerOpen(mDrawer)) {
                mDrawerLayout.closeDrawers();
            }
        }

        int selectIndex = intent.getIntExtra("select_index", -1);
        final int friendType = intent.getIntExtra("friend_type", -1);
        switch (selectIndex) {
            case 100:
                currentListType = 100;
                requestTalkListType(100);
                return true;
            case 101: {
                boolean isLogin = mPref.getBoolean("settings.session", false);
                // Without a saved session, index 101 falls back to the list of type 102 and
                // currentListType is not changed.
                if (isLogin) {
                    currentListType = 101;
                    // A missing "friend_type" (-1) asks the server for the friend-up list; values
                    // 0 to 3 select TALK, TOGETHER, MY_ADD and FOLLOW; values above 3 do nothing
                    // but still count as handled.
                    if (friendType < 0) {
                        netCmdPushXMLFriendUp(null);
                    }
                    else if (friendType <= 3) {
                        if (friendType == 0) {
                            setSelectFriend(FriendType.TALK);
                            requestTalkListType(101);
                            findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
                            QuickMenuView quickMenuView = (QuickMenuView) findViewById(R.id.quickMenu);
                            quickMenuView.setVisibility(View.VISIBLE);

                            if (m_ivQuickmenuArea != null) {
                                m_ivQuickmenuArea.setVisibility(View.VISIBLE);
                            }
                            FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) quickMenuView.getLayoutParams();
                            rootParams.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
                            quickMenuView.setLayoutParams(rootParams);
                        }
                        else if (friendType == 1) {
                            setSelectFriend(FriendType.TOGETHER);
                            requestFriendList(FriendType.TOGETHER, null);
                        }
                        else if (friendType == 2) {
                            setSelectFriend(FriendType.MY_ADD);
                            requestFriendList(FriendType.MY_ADD, null);
                        }
                        else if (friendType == 3) {
                            setSelectFriend(FriendType.FOLLOW);
                            requestFriendList(FriendType.FOLLOW, null);
                        }
                    }
                }
                else {
                    requestTalkListType(102);
                }
                return true;
            }
            case 102:
                currentListType = 102;
                requestTalkListType(102);
                return true;
            case 103:
                currentListType = 103;
                requestTalkListType(103);
                return true;
            case 104:
                // Index 104 goes through setTalkMainMode() and does not set currentListType here.
                setTalkMainMode(104);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destory();
        }

        if (listHeaderView != null) {
            ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.noticeLayout).findViewById(R.id.notice_flipper);
            viewFlipper.stopFlipping();
            viewFlipper.removeAllViews();
        }
        SharedFriendManager.getInstance().unregisterAddFriend(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }

        if (StringUtils.isEmpty(mPushCode)) {
            if (mDrawerLayout != null && mDrawer != null) {
                if (mDrawerLayout.isDrawerOpen(mDrawer)) {
                    mDrawerLayout.closeDrawers();
                }
            }
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        requestMyblogData();

        boolean isLogin = mPref.getBoolean("settings.session", false);
        // isOnCreate is true only on the first resume after creation, so the tag scroll is
        // refreshed on later resumes only; it is reset right after.
        if (!isOnCreate) {
            if (m_customTagScroll != null) {
                m_customTagScroll.notifyDataSetChanged();
            }
        }

        isOnCreate = false;

        if (listView.getUsedAdapter() == talkAdapter) {
            talkAdapter.notifyDataSetChanged();
        }
        else if (listView.getUsedAdapter() == talkUserAdapter) {
            talkUserAdapter.notifyDataSetChanged();
        }

        FriendType selectFriendType = getSelectedFriendType();
        String newFriendDate = "";
        String newFriendFilter = "";

        // Only TOGETHER and FOLLOW send a last-seen date and filter with the friend-up notify
        // request; the other types send empty strings, and list types other than 101 send null.
        switch (selectFriendType) {
            case TALK:
            case NONE:
                break;
            case MY_ADD:
                break;
            case TOGETHER:
                newFriendDate = m_strNewMyYourFriendDate;
                newFriendFilter = "F4";
                break;
            case FOLLOW:
                newFriendDate = m_strNewYourFriendDate;
                newFriendFilter = "F3";
                break;
        }

        if (isLogin) {
            if (currentListType == 101) {
                ProtocolRequester.request00030032(this, this, RequestCode.FRIENDSUP_NOTIFY, newFriendDate, newFriendFilter);
            } else {
                ProtocolRequester.request00030032(this, this, RequestCode.FRIENDSUP_NOTIFY, null, null);
            }

            // On the notice list (104) the received flag is stored before asking for notices with
            // "A"; other list types pass null.
            if (currentListType == 104) {
                SharedPreferences.Editor editor = mPref.edit();
                editor.putBoolean("is_notify_received", true);
                editor.apply();

                netCmdPushXMLNotify("A");
            } else {
                netCmdPushXMLNotify(null);
            }
        } else {
            // Signed out: the drawer is locked shut, profile images fall back to the placeholder
            // at 70% of their frame, and the unread date resets to "0".
            initNavigatcionView();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            float size = Utility.convertingDpToPixels(this, 30.0f);
            m_ivTopProfile.setScaleType(ImageView.ScaleType.CENTER);
            Utility.setNonProfileImage(this, m_ivTopProfile, (int) (size * 0.7f), (int) (size * 0.7f), R.drawable.non_profile_two);

            QuickMenuView quickMenuView = (QuickMenuView) findViewById(R.id.quickMenu);
            if (quickMenuView != null) {
                quickMenuView.changeMyBlogIconToProfile(null);

                SharingDataSingleton.getInstance().setBlogProfileData(null);
            }

            size = getResources().getDimension(R.dimen.talkview_profile_bgcircle_width);
            Utility.setNonProfileImage(this, (SelectableRoundingImageView) findViewById(R.id.opentalkmain_bottom_iv_profile), (int) (size * 0.7f), (int) (size * 0.7f), R.drawable.non_profile_two);

            SharedPreferences.Editor editor = mPref.edit();
            editor.putString("pref_talkmain_unreaddate", "0");
            m_strUnReadDate = "0";
            editor.apply();
        }

        String id = mPref.getString("settings.id", "");
        String password = mPref.getString("settings.password", "");

        // Saved id and password count as signed in for this check; a one-shot
        // "pref_enteringfromlogin" flag of "1" reloads the current list once and is then removed.
        if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(password)) {
            SharedPreferences sharedPrefrences = getSharedPreferences("com.torrivex.hithere", 0);
            String fromLogin = sharedPrefrences.getString("pref_enteringfromlogin", "");
            if (fromLogin != null && StringUtils.isNotEmpty(fromLogin) && fromLogin.equals("1")) {
                requestTalkListType(currentListType);
                sharedPrefrences.edit().remove("pref_enteringfromlogin").apply();
            }
        } else {
            // Without saved credentials, the friend (101) and notice (104) views are replaced by
            // the list of type 102, since both need an account.
            lastMainListType = 102;
            if (currentListType == 101 || 104 == currentListType) {
                listView.setUseListView(true);
                setHeaderByType(102);
                if (ON_SETTING) {
                    listView.setAdapter(talkUserAdapter);
                } else {
                    listView.setAdapter(talkAdapter);
                }
                requestTalkListType(102);
            }

            findViewById(R.id.friend_talk_blink).clearAnimation();
            findViewById(R.id.friend_talk_blink).setVisibility(View.GONE);

            mAlarm.clearAnimation();
            mAlarm.setSelected(false);
            mAlarm.setVisibility(View.GONE);

            ImageView blink = (ImageView) findViewById(R.id.menu_alarm_blink);
            ImageView default_img = (ImageView) findViewById(R.id.menu_alarm);

            // The blink image may not hold an AnimationDrawable; in that case the cast throws, and
            // the catch still shows the plain alarm icon.
            try {
                AnimationDrawable aniDrawable = (AnimationDrawable) blink.getDrawable();
                aniDrawable.stop();

                blink.setVisibility(View.GONE);
                default_img.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                blink.setVisibility(View.GONE);
                default_img.setVisibility(View.VISIBLE);
            }
            listView.setBackgroundColor(Color.parseColor("#f4f3f8"));
        }

        if (mAdView != null) {
            mAdView.resume();
        }

        OpenTalkListData otld;
        BlogFriendInfo bfi;
        BlogFriendInfo tempB;

        boolean modify = false;
        switch (selectFriendType) {
            case TALK:
            case NONE:
                if (currentListType == 101) {
                    if (listView.getUsedAdapter() == friendUpAdapter) {

                        int count = friendUpAdapter.getCount();
                        tempB = null;
                        for (int i = 0; i < count; i++) {

                            bfi = friendUpAdapter.getItem(i);
                            if (SharedFriendManager.getInstance().isDeleteFriend(bfi.getNo())) {
                                tempB = bfi;
                                modify = true;
                                break;
                            }
                        }

                        // The shared friend state is cleared only when a deleted friend was found
                        // in this list, so an added-only change stays pending until a later resume
                        // finds a deletion.
                        if (SharedFriendManager.getInstance().hasAddFriend(this) || modify == true) {
                            // Only the first deleted friend found is removed here, because the
                            // scan above stops at the first match; other deleted friends stay in
                            // this list until a later resume.
                            if (tempB != null && friendUpAdapter != null) {
                                friendUpAdapter.remove(tempB);
                                SharedFriendManager.getInstance().clearFriend();
                            }
                        }
                    }
                    else if (listView.getUsedAdapter() == friendTalkAdapter) {

                        // Matches are collected first and removed afterwards, because removing
                        // inside the counting loop would shift indexes and skip items past the
                        // stored count.
                        ArrayList<OpenTalkListData> deleteList = new ArrayList<OpenTalkListData>();
                        int count = friendTalkAdapter.getCount();
                        for (int i = 0; i < count; i++) {

                            otld = friendTalkAdapter.getItem(i);
                            if (SharedFriendManager.getInstance().isDeleteFriend(otld.getUserno())) {
                                deleteList.add(otld);
                                modify = true;
                            }
                        }

                        if (SharedFriendManager.getInstance().hasAddFriend(this) || modify == true) {
                            if (friendTalkAdapter != null) {
                                count = deleteList.size();
                                for (int i = 0; i < count; i++) {
                                    friendTalkAdapter.remove(deleteList.get(i));
                                }
                                friendTalkAdapter.notifyDataSetChanged();

                                SharedFriendManager.getInstance().clearFriend();
                            }
                        }
                    }
                    // This runs for every friend view in list type 101, not only when the
                    // friend-up adapter is in use, so friendUpAdapter must be non-null here.
                    friendUpAdapter.notifyDataSetChanged();
                }
                break;
            case TOGETHER:
                if (currentListType == 101) {
                    int count = friendAdapterLarge.getCount();
                    for (int i = 0; i < count; i++) {

                        bfi = friendAdapterLarge.getItem(i);
                        if (SharedFriendManager.getInstance().isDeleteFriend(bfi.getNo())) {
                            // TOGETHER refreshes the whole list from the server when any shown
                            // friend was deleted or one was added, instead of removing rows
                            // locally; the shared friend state is cleared only after that request
                            // is sent.
                            modify = true;
                            break;
                        }
                    }

                    if (SharedFriendManager.getInstance().hasAddFriend(this) || modify == true) {
                        requestFriendList(selectFriendType, null);
                        SharedFriendManager.getInstance().clearFriend();
                    }
                }
                break;
            case MY_ADD: {
                if (currentListType == 101) {

                    int count = friendAdapterLarge.getCount();
                    boolean isDeleteFriend = false;
                    for (int i = 0; i < count; i++) {

                        bfi = friendAdapterLarge.getItem(i);
                        if (SharedFriendManager.getInstance().isDeleteFriend(bfi.getNo())) {
                            isDeleteFriend = true;
                            break;
                        }
                    }

                    if (SharedFriendManager.getInstance().hasAddFriend(this) || isDeleteFriend) {
                        requestFriendList(selectFriendType, null);
                        SharedFriendManager.getInstance().clearFriend();
                    }
                }
            }
            break;
            case FOLLOW: {
                if (currentListType == 101) {
                    boolean isDeleteFriend = false;

                    int count = friendAdapter.getCount();
                    for (int i = 0; i < count; i++) {

                        bfi = friendAdapter.getItem(i);
                        if (SharedFriendManager.getInstance().isDeleteFriend(bfi.getNo())) {
                            isDeleteFriend = true;
                            break;
                        }
                    }

                    if (SharedFriendManager.getInstance().hasAddFriend(this) || isDeleteFriend) {
                        requestFriendList(selectFriendType, null);
                        SharedFriendManager.getInstance().clearFriend();
                    }
                }
            }
            break;
        }

        // Secret state is cleared on every resume, after the friend lists above have used the
        // shared friend state.
        SharedSecretManager.getInstance().clearSecret();

        if (isLogin) {
            if (currentListType == 101) {
                if (FriendType.NONE == selectFriendType) {
                    changeAllCheckStateByUnReadCount();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(mDrawer)) {
            mDrawerLayout.closeDrawers();
            return;
        }

        // Back from list types 101, 103 or 104 returns to list type 102 and saves it as the last
        // type; only from 102 or other types does the exit dialog appear.
        if (currentListType == 101 || currentListType == 103 || currentListType == 104) {
            listView.setBackgroundColor(Color.parseColor("#f4f3f8"));

            listView.setUseListView(true);
            setHeaderByType(102);
            if (ON_SETTING) {
                listView.setAdapter(talkUserAdapter);
            } else {
                listView.setAdapter(talkAdapter);
            }

            saveLastTalkType(102);
            setTalkMainMode(102);
            return;
        }

        final CustomPopupDialog dialog = new CustomPopupDialog(this);
        dialog.setUseCancelButton(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, null);
        dialog.setUseOKButton(true, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The inner null check repeats the outer one. With an ad shown, the dialog stays
                // open and the activity is not finished here.
                if (FSAd != null) {
                    if (FSAd == null || !FSAd.showAd()) {
                        dialog.dismiss();
                        finish();
                    }
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        }, getResString(R.string.shutdown), "#c1272d");
        dialog.setTitle(getResString(R.string.shutdown));
        dialog.setMessage(getString(R.string.shutdown_message), null, null);
        dialog.setUseBackgroundClose(false);
        dialog.show();
    }

    /**
     * Slides a snapshot of the current list out to the right while the real list slides in from
     * the left, then loads the list of type 102. It runs only for list types 101 and 103 and
     * returns false either way.
     */
    @Override
    protected boolean doLeftSwipe() {
        if (currentListType == 101 || currentListType == 103) {

            final DrawerLayout convertView = (DrawerLayout)getContentView();
            final View view = findViewById(R.id.listViewTalk);
            // The snapshot is taken at the list's current size; a view that has not been laid out
            // yet has width or height 0, and createBitmap() throws for those.
            final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
            final Canvas canvas = new Canvas(bitmap);
            final ImageView aniamtionView = new ImageView(this);

            view.draw(canvas);
            // The 44dp top padding lines the snapshot up below the header area, since the snapshot
            // is added straight to the drawer root.
            aniamtionView.setPadding(0, dipToPixel(44.0f), 0, 0);
            aniamtionView.setImageBitmap(bitmap);
            convertView.addView(aniamtionView);

            Animation leftSwipe = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            leftSwipe.setFillEnabled(true);
            leftSwipe.setFillAfter(true);
            leftSwipe.setDuration(300);

            final Animation rightSwipe = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            rightSwipe.setFillEnabled(true);
            rightSwipe.setFillAfter(true);
            rightSwipe.setDuration(300);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setUseListView(true);
                    setHeaderByType(102);
                    if (ON_SETTING) {
                        listView.setAdapter(talkUserAdapter);
                    } else {
                        listView.setAdapter(talkAdapter);
                    }
                }
            });

            rightSwipe.setAnimationListener(new Animation.AnimationListener(){
                public void onAnimationEnd(Animation animation) {
                    // The snapshot view is removed and the list of type 102 is requested only when
                    // the slide-out ends, so the list data stays the same while the snapshot is
                    // still moving.
                    convertView.removeView(aniamtionView);
                    requestTalkListType(102);
                }
                public void onAnimationRepeat(Animation animation) {}
                public void onAnimationStart(Animation animation) {}
            });

            aniamtionView.setAnimation(rightSwipe);
            view.setAnimation(leftSwipe);

            return false;
        }

        return false;
    }

    private enum NavigationListType {
        VISIT, COMMENT, NOTE, RESUME
    }

    private enum FriendType {
        TALK, TOGETHER, MY_ADD, FOLLOW, NONE
    }
}
