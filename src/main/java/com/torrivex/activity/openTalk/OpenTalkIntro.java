/*
 * Runs the app's launch screen: it prepares local storage and preferences, tries an automatic
 * login with the saved id and password, fetches the launch configuration and the server notice,
 * and then hands off to OpenTalkMain. Control runs from onCreate to netCmdSilentLogin, which calls
 * init once the login is skipped or answered. init starts requestIntoroNotity and, if every
 * permission is granted, netCmdPushXMLNoticeInfo. Otherwise the notice request waits for
 * onRequestPermissionsResult. NoticeHandler stores the notice and the ad settings, then introMain
 * starts the main screen and finishes this activity. The SharedPreferences file opened in onCreate
 * is the state shared across these steps, and also with the screens that read the keys declared
 * here.
 */
package com.torrivex.activity.openTalk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torrivex.R;
import com.torrivex.activity.blog.DownloadBitmap;
import com.torrivex.activity.myBlog.MyBlogSettingEdit;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.adinterstitial.FullScreenAdManager;
import com.torrivex.conf.GConf;
import com.torrivex.crypto.CryptoKeyFactory;
import com.torrivex.log.KLog;
import com.torrivex.manager.SimpleFileCacheManager;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.ThreadPool;
import com.torrivex.net.handle.AccountHandler;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.NoticeInfoHandler;
import com.torrivex.net.pojo.AdSet;
import com.torrivex.net.pojo.NoticeInfo;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.PermissionGuideDialog;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kotlin.Unit;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlSerializer;

/**
 * Launch activity. Its public key constants name preference entries and intent extras that other
 * screens read after this one finishes.
 */
public class OpenTalkIntro extends Activity
{
    /**
     * Round profile image, sized to 30dp at the end of onCreate.
     */
    private SelectableRoundingImageView m_ivTopProfile;
    /**
     * Preference key for the server-relative path of the last downloaded intro image, such as
     * "/img/intro.png"; an empty value means no custom image is stored.
     */
    public final static String SHAREDPREF_INTRO_FILENAME = "intro_filename";

    public static boolean LOCATION_DELAY = false;

    /**
     * Preference keys for the ad order strings that NoticeHandler copies from the notice response
     * (talk, people and blog ads).
     */
    public static final String ADSORT_TALK = "adsort_talk";
    public static final String ADSORT_PEOPLE = "adsort_people";
    public static final String ADSORT_MYBLOG = "adsort_myblog";

    /**
     * Preference keys for the count and on/off flag read from the notice response, plus the
     * note-ad flag; NoticeHandler writes all three.
     */
    public static final String DUPLICATION_COUNT = "duplicate_count";
    public static final String DUPLICATION_ALLOW = "duplicate_allow";
    public static final String NOTE_AD_ALLOW = "note_ad_allow";

    /**
     * Test ..
     * */
    public static final String TEST_FULL_AD_MAX_COUNT = "testFullAdMaxCount";
    /**
     * While KLog is enabled, NoticeHandler uses these preference entries in place of the server's
     * ad order, full-screen order and full-screen maximum count.
     */
    public static final String TEST_FULL_AD_ORDER = "testFullAdOrder";
    public static final String TEST_AD_ORDER = "testAdOrder";
    /**
     * .. Test
     * */

    public static final String CRYPTO_KEY = "crypto_key";
    /**
     * Set to true once the permission guide dialog has been confirmed, so later launches go
     * straight to the system permission request.
     */
    public static final String IS_INITIAL_OPEN = "is_initial_open";

    /**
     * Intent extra keys that runOpenTalk fills from the login response: authentication flag,
     * password-change flag and sleep status.
     */
    public static final String LOGININFO_AUTHYN = "logininfo_authyn";
    public static final String PASSWORDYN = "login_passwordchangeyn";
    public static final String SLEEP = "login_sleep";

    /**
     * Request code that onActivityResult checks first; a result for it closes this activity.
     */
    public static final int UPDATE_CHANNE = 10;

    /**
     * Prefix joined to the relative image path from the configuration response to build the intro
     * image download address.
     */
    public static final String SERVER_URL = "http://cdn.talkservice.example";

    /**
     * Set true on the first launch; on every later launch onCreate shows the main frame in place
     * of the intro frame at once.
     */
    public static final String SHAREDPREF_FIRSTLUNCH_FLAG = "intro_firstlunch_flag";

    /**
     * Unused within this activity; kept as a shared key name.
     */
    public static final String URI_MARKET = "uri_market";

    /**
     * Intent extra keys through which runOpenTalk passes each field of the fetched notice on to
     * OpenTalkMain.
     */
    public static final String NOTICEINFO_CONTENT = "noticeinfo_content";
    public static final String NOTICEINFO_VIEW = "noticeinfo_view";
    public static final String NOTICEINFO_END = "noticeinfo_end";
    public static final String NOTICEINFO_ISMARKET = "noticeinfo_ismarket";
    public static final String NOTICEINFO_MARKETURL = "noticeinfo_marketurl";
    public static final String NOTICEINFO_NOTICENO = "noticeinfo_noticeno";
    public static final String NOTICEINFO_CHECKVERSION = "noticeinfo_checkversion";
    /**
     * Preference key caching the latest intro notice text, so init can show it before the network
     * answer arrives.
     */
    public static final String INTRO_NOTIFY_STRING = "intro_notify";
    /**
     * Preference key whose value is sent as the "reviewchk" field of the notice request; it
     * defaults to an empty string.
     */
    public static final String CHECK_VERSION = "check_version";

    /**
     * Points at this activity; LocInfoHandler casts it back to Activity to show a toast.
     */
    private Context mContext = this;
    private SharedPreferences pref;
    private TextView tvNotice = null;
    /**
     * Notice returned by the notice request; null until NoticeHandler parses a successful answer,
     * and read by noticeMain and runOpenTalk.
     */
    private NoticeInfo info = null;
    private String id = "";
    /**
     * Read once in onCreate; "YES" means the Wi-Fi notice was dismissed with its checkbox, so
     * onActivityResult skips that dialog.
     */
    private String viewWifiNotice = "";
    private String userNo = "";
    /**
     * Set only after a successful automatic login; runOpenTalk adds the password-change and sleep
     * extras only when it is non-null.
     */
    private AccountHandler aHandler;
    /**
     * Review-check value from the notice response, forwarded to OpenTalkMain.
     */
    private String m_version = "";
    private String m_strAuthYN = "";
    /**
     * Latest text passed to setNoticeText; the posted runnable reads this field rather than its
     * argument, so the newest text wins when calls overlap.
     */
    private String notifyText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        setContentView(R.layout.activity_intro);

        // 시스템 바 영역만큼 패딩을 주고 배경색을 지정한다.
        View rootView = getWindow().getDecorView().getRootView();
        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top,
                    systemBarsInsets.right, systemBarsInsets.bottom);
            v.setBackgroundColor(Color.parseColor("#1A1A1A"));
            // Returning CONSUMED stops child views from applying the same insets a second time.
            return WindowInsetsCompat.CONSUMED;
        });

        // Sets the cache manager's temporary and photo folders before any download or photo code
        // needs them.
        SimpleFileCacheManager.getInstance().setTempPath(getCacheDir() + File.separator + "tempHiThere");
        SimpleFileCacheManager.getInstance().setPhotoPath(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + "HiThere");
        Utility.setGAK(this);
        // All preference reads and writes on this screen go through this private file; the login
        // handler and NoticeHandler open the same name.
        pref = getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
        // 기존 암호화키는 삭제한다.
        CryptoKeyFactory keyFactory = CryptoKeyFactory.getInstance();
        // The stored key is removed before the lookup that follows, so that lookup does not start
        // from the key saved on an earlier run.
        keyFactory.removeCryptoKey(this, "seed_key");
        keyFactory.getEncryptedKey(this, "seed_key");

        // These three values are read before the version block below removes "settings.userno" and
        // "settings.session", so userNo still holds the value saved before this launch.
        viewWifiNotice = pref.getString("settings.notice", null);
        id = pref.getString("settings.id", null);
        userNo = pref.getString("settings.userno", null);

        // False only on a first install or after the app data is cleared.
        boolean bFLunch = pref.getBoolean(SHAREDPREF_FIRSTLUNCH_FLAG, false);
        GConf.g_bShowBlogOldPhotoWarning = pref.getBoolean("settings.oldphotowarning", true);

        String filename = pref.getString(SHAREDPREF_INTRO_FILENAME, "");

        // When no version flag is stored, the current MAINAD_VERSION is used, so a fresh install
        // is treated as up to date.
        int prefVersionCode = pref.getInt("mainad_version_flag", GConf.MAINAD_VERSION);
        // A stored flag of 39 or lower clears the saved tag selection by writing an empty list
        // under the same file and key.
        if (prefVersionCode <= 39){
            // 이전 버전에서 저장된 태그 선택 데이터(tag_selection_array)를 비운다.
            ArrayList<Object> tagSelectionItems = new ArrayList<>();
            Utility.writeObject(mContext, "tag_selection", "tag_selection_array", tagSelectionItems);
        }

        // On launches after the first, the intro frame is hidden and the main frame shown at once;
        // the first launch only records the flag.
        if (bFLunch)
        {
            findViewById(R.id.framelayout_intro_layout).setVisibility(View.GONE);
            findViewById(R.id.framelayout_opentalkmain_layout).setVisibility(View.VISIBLE);
        }
        else
        {
            SharedPreferences.Editor ed = pref.edit();
            ed.putBoolean(SHAREDPREF_FIRSTLUNCH_FLAG, true);
            ed.commit();
        }

        if (StringUtils.isNotEmpty(filename)){
            // If the stored flag equals the current MAINAD_VERSION, the saved intro image is
            // deleted and its name cleared; otherwise the saved image is shown as the intro
            // background.
            if (prefVersionCode == GConf.MAINAD_VERSION) {
                // The file name is the stored path from its last slash on, joined to the files
                // directory; "/img/a.png" becomes filesDir + "/a.png", the same rule
                // requestIntoroNotity uses when saving.
                String path = mContext.getFilesDir().getAbsolutePath() + filename.substring(filename.lastIndexOf("/"),filename.length());
                if (StringUtils.isNotEmpty(path)) {
                    File file = new File(path);
                    file.delete();
                }
                SharedPreferences.Editor ed = pref.edit();
                ed.putString(SHAREDPREF_INTRO_FILENAME,"");
                ed.commit();
            } else{
                String path = getFilesDir().getAbsolutePath() + filename.substring(filename.lastIndexOf("/"),filename.length());
                Drawable d = Drawable.createFromPath(path);
                ((ImageView)findViewById(R.id.ivIntro)).setImageDrawable(d);
            }
        }

        // With any permission missing, the main frame is hidden and the notice request is delayed
        // until onRequestPermissionsResult reports the outcome.
        if (!Utility.checkAllowedAllPermissions(this)) {
            findViewById(R.id.framelayout_opentalkmain_layout).setVisibility(View.GONE);

            if(!pref.getBoolean(IS_INITIAL_OPEN, false)) {
                // The guide dialog is shown only until it has been confirmed once; its callback
                // records that and then asks for the permissions.
                PermissionGuideDialog permissionGuideDialog = new PermissionGuideDialog(this, () -> {
                    pref.edit().putBoolean(IS_INITIAL_OPEN, true).apply();
                    requestPermission();
                    return Unit.INSTANCE;
                });
                permissionGuideDialog.show();
            } else {
                requestPermission();
            }
        }

        try
        {
            // Stores the installed version code when it is higher than the saved one; the saved
            // value is never lowered.
            PackageInfo pInfo = OpenTalkIntro.this.getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0);
            int curVer = pInfo.versionCode;
            Editor editor = pref.edit();
            int preVer = pref.getInt(getResources().getString(R.string.versionCode), 0);
            if (preVer < curVer)
            {
                editor.putInt(getResources().getString(R.string.versionCode), curVer);
            }

            // The user number and session flag are removed on every launch, so the login handler
            // must write them again for them to exist during this run.
            editor.remove("settings.userno");
            editor.remove("settings.session");
            editor.commit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Converts 30dp to pixels; the float is truncated to int, so 30dp at density 2.5 gives 75
        // pixels.
        float px = Utility.convertingDpToPixels(OpenTalkIntro.this, 30.0F);
        int sizeProfile = (int)px;

        m_ivTopProfile = (SelectableRoundingImageView) findViewById(R.id.intro_iv_myprofile);
        FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(sizeProfile, sizeProfile);
        LP.gravity = Gravity.CENTER;
        m_ivTopProfile.setLayoutParams(LP);

        m_ivTopProfile.makeCircle(sizeProfile, sizeProfile);
        // Starts the launch chain; every path through netCmdSilentLogin that reaches the network
        // call or the missing-credentials check ends in init.
        netCmdSilentLogin();
    }

    // 공지정보가 올 때만 표시
    public void setNoticeText(final String text)
    {
        // Can be called from a network callback thread; the text view is looked up here, and the
        // view update is posted to the UI thread.
        try
        {
            if (tvNotice == null)
                tvNotice = (TextView) findViewById(R.id.tvNotice);

            notifyText = text;

            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    // The update is skipped if the activity is already finishing, or if the layout
                    // has no notice view.
                    if (isFinishing() || tvNotice == null)
                        return;

                    tvNotice.setText(notifyText);
                    tvNotice.invalidate();
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result for the update request code finishes this screen; the notice flow is not
        // resumed.
        if (requestCode == UPDATE_CHANNE)
        {
            finish();
            return;
        }

        // 공지정보 뷰어 있나
        if (viewWifiNotice != null && viewWifiNotice.trim().equals("YES"))
        {
            // The Wi-Fi notice was already dismissed with "do not show again", so the server
            // notice is requested directly.
            netCmdPushXMLNoticeInfo();
        }
        else
        {
            wifiNoticeMain();
        }
    }

    /**
     * Shows the fetched notice once, when it has content and its view flag is "0"; in every other
     * case it goes straight to introMain.
     */
    private void noticeMain()
    {
        // 공지 정보가져오기
        if ((info != null) && StringUtils.isNotEmpty(info.getContent())) {
            // 공지가 존재한다.
            if (StringUtils.equals(info.getView(), "0")) {
                // 한번도 본적이 없다.
                CustomPopupDialog customDialog = new CustomPopupDialog(this);
                customDialog.setMessage(info.getContent(), null, null);
                // Tapping outside closes the dialog only when the notice is neither marked as
                // ending ("1") nor a forced market update ("1").
                customDialog.setUseBackgroundClose(!StringUtils.equals(info.getEnd(), "1") && !StringUtils.equals(info.getIsMarket(), "1"));
                customDialog.setUseCancelButton(false, null, null);

                String mIsMarket = info.getIsMarket().trim();
                // Any market value other than "0" turns the dialog into an update prompt whose OK
                // button opens the store.
                if (!StringUtils.equals(mIsMarket, "0")) {
                    customDialog.setTitle(getResources().getString(R.string.update_title));
                    customDialog.setUseOKButton(true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 마켓으로 이동.
                            Uri uri;
                            String mMarketURL = info.getMarketUrl().trim();
                            // With no market address in the notice, a store link is built from
                            // this app's package name.
                            if (StringUtils.isEmpty(mMarketURL)) {
                                uri = Uri.parse("market://details?id=" + getPackageName());
                            } else {
                                uri = Uri.parse(mMarketURL);
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            customDialog.dismiss();
                        }
                    }, getResources().getString(R.string.update), null);
                    // Only market value "2" offers the show-once checkbox; "1" sets end to "1", so
                    // dismissing leads to finish, and any other value sets it to "0".
                    customDialog.setUseCheckboxShowOnce(StringUtils.equals(mIsMarket, "2"));
                    info.setEnd(StringUtils.equals(mIsMarket, "1") ? "1" : "0");
                }else {
                    customDialog.setTitle(getResources().getString(R.string.notice));
                    customDialog.setUseOKButton(true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    }, getResources().getString(R.string.ok), null);
                    // For a plain notice the show-once checkbox appears only when the notice is
                    // not marked as ending.
                    customDialog.setUseCheckboxShowOnce(StringUtils.equals(info.getEnd(), "0"));
                }

                customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // End "0" means the notice is optional: the app continues to the main
                        // screen. Any other value closes the app when the dialog is dismissed.
                        if (StringUtils.equals(info.getEnd(), "0")) {
                            // 다음버전에서 보지 않기를 선택한경우 한번만 보는값을 저장한다.
                            if (customDialog.isUseShowOnce() && customDialog.isChecked()) {
                                // Reports the notice as seen only if the show-once checkbox was
                                // offered and ticked, so it is not shown again.
                                netCmdPushXMLNoticeInfoView();
                            }
                            // 필수가 아닌경우에는 메인화면을 보여준다.
                            introMain();
                        } else {
                            finish();
                        }
                    }
                });

                // Makes the intro image visible behind the dialog.
                findViewById(R.id.ivIntro).setVisibility(View.VISIBLE);
                customDialog.show();
                return;
            }
        }

        introMain();
    }

    /**
     * Shows the Wi-Fi usage notice with a "do not show again" checkbox; confirming always
     * continues to the server notice request.
     */
    private void wifiNoticeMain()
    {
        View linear = getLayoutInflater().inflate(R.layout.intro_notice_view, null);

        TextView notice = (TextView) linear.findViewById(R.id.introNoticeTextView);
        notice.setText(getString(R.string.opentalkintro_wifi));
        notice.setTextColor(Color.WHITE);

        // The checkbox result is read inside the OK handler, so it must stay final for the inner
        // class.
        final CheckBox noticeCheckBox = (CheckBox) linear.findViewById(R.id.introNoticeCheck);//showOnceNextTime
        noticeCheckBox.setTextColor(Color.WHITE);
        noticeCheckBox.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // Not cancelable, so OK is the only way past this dialog and the notice request is always
        // reached.
        builder.setCancelable(false);
        builder.setView(linear);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Writes the same key onCreate reads into viewWifiNotice, so later launches skip
                // this dialog.
                if (noticeCheckBox.isChecked())
                {
                    pref.edit().putString("settings.notice", "YES").commit();
                }

                netCmdPushXMLNoticeInfo();
            }
        });

        findViewById(R.id.ivIntro).setVisibility(View.VISIBLE);
        builder.show();
    }

    /**
     * Builds the intent for OpenTalkMain and finishes this screen; the worker thread only posts
     * the work back to the UI thread.
     */
    public void runOpenTalk()
    {

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Intent intent = new Intent(OpenTalkIntro.this, OpenTalkMain.class);
                        // CLEAR_TOP with SINGLE_TOP reuses a running OpenTalkMain above the task
                        // instead of stacking a new copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // Forwards the launching intent's action, data, type and extras, so links
                        // and notification taps reach the main screen unchanged.
                        intent.setAction(getIntent().getAction());
                        intent.setDataAndType(getIntent().getData(), getIntent().getType());
                        if (getIntent().getExtras() != null) {
                            intent.putExtras(getIntent().getExtras());
                        }
                        // "to_intent" is copied again as its own Parcelable extra after the bulk
                        // copy of extras.
                        Parcelable parcelableExtra = getIntent().getParcelableExtra("to_intent");
                        if (parcelableExtra != null) {
                            intent.putExtra("to_intent", parcelableExtra);
                        }
                        // Notice fields, version and login flags are added only when a notice was
                        // fetched; without one, OpenTalkMain receives none of these extras.
                        if (info != null) {
                            intent.putExtra(NOTICEINFO_CONTENT, info.getContent());
                            intent.putExtra(NOTICEINFO_VIEW, info.getView());
                            intent.putExtra(NOTICEINFO_END, info.getEnd());
                            intent.putExtra(NOTICEINFO_ISMARKET, info.getIsMarket());
                            intent.putExtra(NOTICEINFO_MARKETURL, info.getMarketUrl());
                            intent.putExtra(NOTICEINFO_NOTICENO, info.getNoticeNo());
                            intent.putExtra(NOTICEINFO_CHECKVERSION, m_version);
                            intent.putExtra(LOGININFO_AUTHYN, m_strAuthYN);
                            // A missing password-change or sleep value is sent as "N", so the
                            // receiver always gets a Y/N-style string when the login succeeded.
                            if (aHandler != null) {
                                if (aHandler.getpwdChangeYn() != null) {
                                    intent.putExtra(PASSWORDYN, aHandler.getpwdChangeYn());
                                } else {
                                    intent.putExtra(PASSWORDYN, "N");
                                }

                                if (aHandler.getsleepStatus() != null) {
                                    intent.putExtra(SLEEP, aHandler.getsleepStatus());
                                } else {
                                    intent.putExtra(SLEEP, "N");
                                }
                            }
                        }
                        startActivity(intent);
                        // Zero animations make the switch from the launch screen to the main
                        // screen appear instant.
                        overridePendingTransition(0, 0);

                        OpenTalkIntro.this.finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Single exit point of the launch flow; every handler calls this to move on to the main
     * screen.
     */
    private void introMain()
    {
        runOpenTalk();
    }

    /**
     * Copies each key/value pair into a list for an HTTP form post; null or empty input gives an
     * empty list, and the order follows the Hashtable's enumeration, not insertion.
     */
    public List<NameValuePair> makeNameValuePair(Hashtable<String, String> param)
    {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (param != null && param.size() > 0)
        {
            Enumeration<String> keyEnum = param.keys();
            while (keyEnum.hasMoreElements())
            {
                String key = keyEnum.nextElement();
                String value = param.get(key);
                params.add(new BasicNameValuePair(key, value));
            }
        }
        return params;
    }

    /**
     * Requests the launch configuration: the notice text, the intro image path and the minimum
     * image resolution.
     */
    private void requestIntoroNotity()
    {
        ProtocolRequester.requestConfigration(this, new ProtocolRequester.ResponseListener()
        {
            @Override
            public void response(int command, XMLheader header, Object data)
            {
                // Command 2 is the answer handled here; any other command shows the network error
                // toast. A command-2 answer whose result is not "0000", or whose data is null, is
                // ignored.
                if (command == 2)
                {
                    if (StringUtils.equals(header.getResult(), "0000")
                            && data != null)
                    {
                        // The data is read by position: text at index 0, image path at index 1,
                        // and an Integer resolution at index 2.
                        Object[] dataArray = (Object[]) data;
                        Editor editor = pref.edit();
                        editor.putString(INTRO_NOTIFY_STRING, (String) dataArray[0]);
                        editor.apply();
                        // 공지 숫자 파라미터 넣기
                        setNoticeText((String) dataArray[0]);

                        // The previously stored image path, captured as final so the download
                        // callback can delete the old file.
                        final String savaUrl = pref.getString(SHAREDPREF_INTRO_FILENAME, "");
                        String responseUrl = (String) dataArray[1];
                        // The resolution is written into the global setting before the image
                        // check, so it applies even when no download follows.
                        GConf.IMAGE_RESOLUTION_MIN = (int)dataArray[2];

                        KLog.e("==============================================================");
                        KLog.e(" INTRO_NOTIFY_STRING : " + INTRO_NOTIFY_STRING);
                        KLog.e(" responseUrl : " + responseUrl);
                        KLog.e(" GConf.IMAGE_RESOLUTION_MIN : " + GConf.IMAGE_RESOLUTION_MIN);
                        KLog.e(" ImagePicker.JPG_COMPRESS_RATE : 100");


                        // Downloads only when the server sends a non-empty path that differs from
                        // the stored one; the same path means the image on disk is current.
                        if (!StringUtils.isEmpty(responseUrl) && !StringUtils.equals(savaUrl, responseUrl)){
                            if (mContext.getFilesDir() != null) {
                                // The image is saved under the path's last segment in the files
                                // directory, the same rule onCreate uses to load it.
                                final String savePath = mContext.getFilesDir().getAbsolutePath() + responseUrl.substring(responseUrl.lastIndexOf("/"), responseUrl.length());
                                String url = SERVER_URL + responseUrl;
                                DownloadBitmap downloadBitmap = new DownloadBitmap(OpenTalkIntro.this, url, savePath);
                                // Not put in the shared file cache, and a max resolution of -1,
                                // which this code passes to keep the image at the size sent by the
                                // server.
                                downloadBitmap.setCacheFile(false);
                                downloadBitmap.setMaxResolution(-1);
                                downloadBitmap.setOnDownloadListener(new DownloadBitmap.OnDownloadListener() {
                                    @Override
                                    public void onDownloadSuccess(View v, Drawable d, byte[] bytes, int totalSize) {
                                        // On success the file of the old path is deleted and the
                                        // new path recorded, so only one intro image stays in the
                                        // files directory.
                                        if (StringUtils.isNotEmpty(savaUrl)){ // 기존 Url 로 저장된 파일 삭제
                                            String path = mContext.getFilesDir().getAbsolutePath() + savaUrl.substring(savaUrl.lastIndexOf("/"),savaUrl.length());
                                            if (StringUtils.isNotEmpty(path)) {
                                                File file = new File(path);
                                                file.delete();
                                            }
                                        }
                                        Editor editor = pref.edit();
                                        editor.putString(SHAREDPREF_INTRO_FILENAME, responseUrl);
                                        editor.commit();
                                    }
                                    @Override
                                    public void onDownloadFail(View view, Drawable d, int code) {
                                        // On failure any partial file is deleted and the stock
                                        // background is shown, and the stored path is left
                                        // unchanged.
                                        if (StringUtils.isNotEmpty(savePath)){
                                            File file = new File(savePath);
                                            file.delete();
                                        }
                                        ((ImageView)findViewById(R.id.ivIntro)).setImageResource(R.drawable.app_intro_bg);
                                    }
                                });
                                try {
                                    // The download runs on the shared thread pool; a failure to
                                    // queue it is only logged.
                                    ThreadPool.getInstance().runTask(downloadBitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                else
                {
                    Utility.ToastEx(OpenTalkIntro.this, getResources().getString(R.string.alert_common_newworkerr));
                }
            }
        });
    }

    /**
     * Sends the notice request; NoticeHandler receives the answer and always moves on through
     * introMain.
     */
    private void netCmdPushXMLNoticeInfo()
    {
        try
        {
            // TokXML builds every command in the same order: start, header with the operation
            // code, body of key/value fields, end, all into one writer.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML commSvr = TokXML.getInstance(this.getApplicationContext());
            commSvr.setXmlSerializer(serializer);
            commSvr.startCommandHB(serializer);
            commSvr.makeHeaderXML(serializer, "00050001");
            Hashtable<String, String> userProp = new Hashtable<String, String>();
            // An empty string is sent when no review-check value has been stored.
            String checkVersion = pref.getString(CHECK_VERSION, "");
            if (KLog.getInstance().isEnabled()) {
                KLog.e("-----------------------------------");
                KLog.e("checkVersion = " + checkVersion);
                KLog.e("-----------------------------------");
            }
            userProp.put("reviewchk", checkVersion);
            commSvr.makeBodyXML(serializer, userProp);
            commSvr.endCommandHB(serializer);

            // The whole XML document is posted as the single form field "command"; the second post
            // argument is null.
            Hashtable<String, String> header = new Hashtable<String, String>();
            header.put("command", writer.toString());
            new HttpConnection(new NoticeHandler(), mContext).post("https://app.talkservice.example/talk/XmlController.jsp", null, header);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 공지내용 봤다 표시 보냄
     */
    private void netCmdPushXMLNoticeInfoView()
    {
        // Marks the current notice as seen; notice number "0" is never reported.
        try
        {
            if (info != null &&
                    info.getNoticeNo() != null &&
                    info.getNoticeNo().equals("0"))
                return;

            // Reuses the static sender, and the answer comes back to a new NoticeHandler, which
            // then calls introMain.
            netCmdPushXMLNoticeInfoView(mContext, new NoticeHandler(), info.getNoticeNo());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 공지 noticeno를 봤다 표시 보냄; 응답은 handler가 받는다. OpenTalkMain의 공지창도 이것을 쓴다.
     */
    static void netCmdPushXMLNoticeInfoView(Context context, Handler handler, String noticeNo)
    {
        // Package-private so OpenTalkMain can mark a notice as seen; the caller's handler gets the
        // answer, and build errors are only logged.
        try
        {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML commSvr = TokXML.getInstance(context.getApplicationContext());
            commSvr.setXmlSerializer(serializer);
            commSvr.startCommandHB(serializer);
            commSvr.makeHeaderXML(serializer, "00050002");
            Hashtable<String, String> userProp = new Hashtable<String, String>();
            // The body holds only the notice number.
            userProp.put("noticeno", noticeNo);
            commSvr.makeBodyXML(serializer, userProp);
            commSvr.endCommandHB(serializer);

            Hashtable<String, String> header = new Hashtable<String, String>();
            header.put("command", writer.toString());
            new HttpConnection(handler, context).post("https://app.talkservice.example/talk/XmlController.jsp", null, header);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    // 위치 정보 없다 정보 보냄
    private void netCmdPushXMLLocationInfoView()
    {
        // Sends the location command with the user number captured in onCreate; the answer goes to
        // LocInfoHandler.
        try
        {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML commSvr = TokXML.getInstance(this.getApplicationContext());
            commSvr.setXmlSerializer(serializer);
            commSvr.startCommandHB(serializer);
            commSvr.makeHeaderXML(serializer, "00031008");
            Hashtable<String, String> userProp = new Hashtable<String, String>();
            userProp.put("userno", userNo);
            commSvr.makeBodyXML(serializer, userProp);
            commSvr.endCommandHB(serializer);

            Hashtable<String, String> header = new Hashtable<String, String>();
            header.put("command", writer.toString());
            // LocInfoHandler calls introMain on a network error and on a parse failure, but not
            // after a parsed answer.
            new HttpConnection(new LocInfoHandler(), mContext).post("https://app.talkservice.example/talk/XmlController.jsp", null, header);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    // 자동 로그인.
    private void netCmdSilentLogin()
    {
        // Logs in again with the saved id and password; every answer, success or failure, goes on
        // to init.
        try
        {
            // Defaults of "" keep trim safe when nothing is stored.
            String id = pref.getString("settings.id", "").trim();
            String pwd = pref.getString("settings.password", "").trim();
            // Without both credentials the badge count is reset and the flow goes straight to init
            // without a network call.
            if (StringUtils.isEmpty(id) || StringUtils.isEmpty(pwd)) {
                // 아이디나 비번이 없다면 로그인을 생략한다.
                ShortcutBadger.with(mContext).count(0);
                init();
                return;
            }
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);
            TokXML commSvr = TokXML.getInstance(this.getApplicationContext());
            commSvr.setXmlSerializer(serializer);
            commSvr.startCommandHB(serializer);
            // Login command; the body sends the saved id and password.
            commSvr.makeHeaderXML(serializer, "00031000");
            Hashtable<String, String> userProp = new Hashtable<String, String>();
            userProp.put("id", id);
            userProp.put("password", pwd);
            commSvr.makeBodyXML(serializer, userProp);
            commSvr.endCommandHB(serializer);

            Hashtable<String, String> header = new Hashtable<String, String>();
            header.put("command", writer.toString());

            // Created on the UI thread, so handleMessage runs there as well.
            Handler handler = new Handler()
            {
                public void handleMessage(android.os.Message msg)
                {
                    switch (msg.what)
                    {
                        // A network error skips the account setup; init still runs so the launch
                        // continues as a guest.
                        case HttpConnection.DID_ERROR:
                            init();
                            break;
                        case HttpConnection.DID_SUCCEED:
                        {
                            String response = (String) msg.obj;
                            try
                            {
                                SAXParserFactory factory = SAXParserFactory.newInstance();
                                SAXParser parser = factory.newSAXParser();
                                HeaderHandler headerHandler = new HeaderHandler();
                                // The header is parsed first to check the result code; a second
                                // pass below is needed because the first parse has already
                                // consumed its stream.
                                parser.parse(new ByteArrayInputStream(response.getBytes()), headerHandler);

                                // 계정 패스워드가 일치하면,
                                if (StringUtils.equals(headerHandler.getLheader().getResult(), "0000"))
                                {
                                    // Account details are parsed from a new stream over the same
                                    // response and kept in the field so runOpenTalk can read the
                                    // flags.
                                    aHandler = new AccountHandler(getApplicationContext());
                                    parser.parse(new ByteArrayInputStream(response.getBytes()), aHandler);

                                    String userNo = aHandler.getNo();

                                    // 기본 설정값에  계정 정보 중 사용자 번호 , 아이디, 비밀번호 저장
                                    SharedPreferences.Editor editor = getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE).edit();
                                    // Writes back the user number and session flag that onCreate
                                    // removed, and saves the credentials again for the next
                                    // launch.
                                    editor.putString("settings.userno", userNo);
                                    editor.putString("pref_talkmain_mytag", aHandler.tagtop);
                                    editor.putString("settings.id", id);
                                    editor.putString("settings.password", pwd);
                                    editor.putBoolean("settings.session", true);
                                    // Sex type is stored only when present, so an empty answer
                                    // does not replace a saved value.
                                    if (StringUtils.isNotEmpty(aHandler.getSexType())){
                                        editor.putString("settings.sextype", aHandler.getSexType());
                                    }
                                    editor.commit();

                                    m_strAuthYN = aHandler.getAuthentication();
                                    // Later commands built through TokXML use this user number.
                                    TokXML.getInstance(OpenTalkIntro.this.getApplicationContext()).setUserno(userNo);

                                    // Registers the device for push messages now that a user
                                    // number is known.
                                    MyBlogSettingEdit.getC2DMId(OpenTalkIntro.this.getApplicationContext(), "1");
                                    MyBlogSettingEdit.getFCMId(OpenTalkIntro.this.getApplicationContext(), "1");
                                }
                                else
                                {
                                    // A failed login clears the app icon badge.
                                    ShortcutBadger.with(mContext).count(0);
                                }
                            }
                            catch (Exception e)
                            {
                            }
                            // Runs after both success and failure; parse exceptions are swallowed
                            // so the launch still reaches init.
                            init();
                        }
                        break;
                    }
                };
            };

            // Posted with the application context rather than the activity.
            new HttpConnection(handler, getApplicationContext()).post("https://app.talkservice.example/talk/XmlController.jsp", null, header);
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Parses the notice answer, stores the notice and the ad settings, and always continues with
     * introMain on every success or error message.
     */
    @SuppressLint("HandlerLeak")
    private class NoticeHandler extends Handler
    {
        public NoticeHandler() {}
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // A network error continues to the main screen without a notice.
                case HttpConnection.DID_ERROR: {
                    introMain();
                } break;
                case HttpConnection.DID_SUCCEED: {
                    XMLheader lheader = null;
                    String response = (String) msg.obj;
                    try {
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser parser = factory.newSAXParser();
                        NoticeInfoHandler infoHandler = new NoticeInfoHandler();
                        parser.parse(new ByteArrayInputStream(response.getBytes()), infoHandler);
                        lheader = infoHandler.getXMLheader();
                        // Only result "0000" together with the notice request's code stores
                        // anything; other codes, including the seen-report answer, just continue.
                        if (lheader.getResult().equals("0000"))
                        {
                            if (lheader.getOpCode().equals("00050001"))
                            {
                                info = infoHandler.getNoticeInfo();
                                if (info != null)
                                {
                                    // Kept for OpenTalkMain as the version extra.
                                    m_version = infoHandler.getReviewchk();
                                    Editor editor = pref.edit();

                                    KLog.e("---> version = " + m_version);
                                    // Ad settings are stored only when the notice's location field
                                    // is "0"; otherwise the notice is kept and the launch moves
                                    // on.
                                    if (info.getLocation().trim().equals("0")) {
                                        if (KLog.getInstance().isEnabled()) {
                                            KLog.d("getTalkad = " + info.getTalkad());
                                            KLog.d("getPeoplead = " + info.getPeoplead());
                                            KLog.d("getMyblogad = " + info.getMyblogad());
                                            KLog.w("AdOrder = " + info.getTalkad() + " / " + info.getPeoplead() + "/" + info.getMyblogad());
                                        }
                                        // pref is set in onCreate; this guard reopens the same
                                        // file if it is ever null.
                                        if (pref == null) {
                                            pref = getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
                                        }

                                        {
                                            if (KLog.getInstance().isEnabled()) {
                                                // SK Map Ad
                                                KLog.e("----> Enable SkMapAd = " + infoHandler.getAdSkponoff());
                                                // Live Talk Ad
                                                KLog.e("----> Enable ShopTalk Ad = " + infoHandler.getAdmnconoff()
                                                        + ", count = " + infoHandler.getAdmnccount());
                                            }

                                            // These values are committed together before the ad
                                            // control command is built.
                                            editor.putString(ADSORT_TALK, info.getTalkad());
                                            editor.putString(ADSORT_PEOPLE, info.getPeoplead());
                                            editor.putString(ADSORT_MYBLOG, info.getMyblogad());

                                            editor.putInt(DUPLICATION_COUNT, infoHandler.getTockblindcnt());
                                            editor.putBoolean(DUPLICATION_ALLOW, infoHandler.isTockblindyn());
                                            editor.putBoolean(NOTE_AD_ALLOW, infoHandler.isNoteaddyn());
                                            editor.commit();

                                            // The control command is saved only when both parts
                                            // are non-empty, as a query-style string such as
                                            // "onoff=Y&count=3".
                                            if (!StringUtils.isEmpty(infoHandler.getAdmnconoff())
                                                    && !StringUtils.isEmpty(infoHandler.getAdmnccount())) {
                                                editor.remove("adControlCmd");
                                                editor.putString("adControlCmd", "onoff=" + infoHandler.getAdmnconoff() + "&count=" + infoHandler.getAdmnccount());
                                                editor.commit();
                                            }

                                            // Turns the ad set map into parallel arrays of type
                                            // and request interval, one slot per entry in the
                                            // map's iteration order.
                                            HashMap<String, AdSet> adSetMap = info.getAdSet();
                                            Iterator<Map.Entry<String, AdSet>> iterAdSet = adSetMap.entrySet().iterator();
                                            int adSetMapSize = adSetMap.size();
                                            String[] arrType = new String[adSetMapSize];
                                            int[] arrDelayTime = new int[adSetMapSize];
                                            for (int i = 0; i < adSetMapSize; i++) {
                                                Map.Entry<String, AdSet> list = iterAdSet.next();
                                                AdSet tempObj = list.getValue();
                                                String tempTp = list.getKey();
                                                try {
                                                    arrType[i] = tempTp;
                                                    // The type is stored before the time is parsed, so
                                                    // an entry with a non-numeric time keeps its type
                                                    // and gets the default interval 0.
                                                    arrDelayTime[i] = Integer.parseInt(tempObj.getCalltime());
                                                } catch (Exception e) {
                                                    continue;
                                                }
                                            }

                                            String adOrder = info.getTalkad();
                                            String fullOrder = infoHandler.getFullAdOrder();
                                            int fullAdMaxCount = infoHandler.getFullAdViewCount();

                                            // With logging enabled, locally saved test values
                                            // replace the server's: the banner order is seeded
                                            // from the server the first time and then read back.
                                            if (KLog.getInstance().isEnabled()) {
                                                String tempAdOrder = pref.getString(TEST_AD_ORDER, null);
                                                if (StringUtils.isEmpty(tempAdOrder)) {
                                                    Editor Ed = pref.edit();
                                                    Ed.putString(TEST_AD_ORDER, adOrder);
                                                    Ed.commit();
                                                } else {
                                                    adOrder = tempAdOrder;
                                                }

                                                tempAdOrder = pref.getString(TEST_FULL_AD_ORDER, null);
                                                if (StringUtils.isNotEmpty(tempAdOrder)) {
                                                    fullOrder = tempAdOrder;
                                                }

                                                // The max-count test value defaults to "0", so with
                                                // logging enabled and no test value, the full-screen
                                                // maximum becomes 0.
                                                tempAdOrder = pref.getString(TEST_FULL_AD_MAX_COUNT, "0");
                                                try {
                                                    fullAdMaxCount = Integer.parseInt(tempAdOrder);
                                                } catch (Exception ignored) {
                                                }
                                            }

                                            // Applies the banner order and the per-type request
                                            // intervals.
                                            BannerAdView.setAdOrder(mContext, adOrder);
                                            BannerAdView.setAdRequestInterval(mContext, arrType, arrDelayTime);

                                            // 전면 광고 설정값 세팅.
                                            FullScreenAdManager.setAdOrder(OpenTalkIntro.this, fullOrder);
                                            // Full-screen order and maximum show count are stored
                                            // the same way.
                                            FullScreenAdManager.setAdShowMaxCount(OpenTalkIntro.this, fullAdMaxCount);
                                        }
                                    }
                                    // 메인 화면으로 이동함.
                                    introMain();
                                }
                                else
                                {
                                    // Success with no notice body still moves on.
                                    introMain();
                                }
                            }
                            else if (lheader.getOpCode().equals("00050002")){
                                introMain();
                            } else {
                                introMain();
                            }
                        } else {
                            introMain();
                        }
                    } catch (Exception e) {
                        // A parse failure is logged and the launch still continues.
                        e.printStackTrace();
                        introMain();
                    }
                } break;
            }
        }
    }

    /**
     * Receives the answer to the location command; an error result shows the server's message as a
     * toast.
     */
    @SuppressLint("HandlerLeak")
    private class LocInfoHandler extends Handler
    {
        public LocInfoHandler() {}

        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                // A network error moves on to the main screen.
                case HttpConnection.DID_ERROR:
                {
                    introMain();
                } break;
                case HttpConnection.DID_SUCCEED:
                {
                    XMLheader lheader = null;
                    String response = (String) msg.obj;
                    try
                    {
                        SAXParserFactory factory = SAXParserFactory.newInstance();
                        SAXParser parser = factory.newSAXParser();
                        HeaderHandler infoHandler = new HeaderHandler();
                        // Only the header is parsed; a result other than "0000" shows the message,
                        // and nothing else follows.
                        parser.parse(new ByteArrayInputStream(response.getBytes()), infoHandler);
                        lheader = infoHandler.getLheader();
                        if (!StringUtils.equals("0000", lheader.getResult()))
                        {
                            Utility.ToastEx((Activity)mContext, infoHandler.getLheader().getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                    catch (Exception e)
                    {
                        // A parse failure continues to the main screen.
                        e.printStackTrace();
                        introMain();
                    }
                }
                break;
            }
        }
    }

    /**
     * Second stage of the launch, reached from every login outcome.
     */
    private void init()
    {
        try
        {
            // Shows the cached notice text at once; the configuration request then replaces it
            // when its answer arrives.
            setNoticeText(pref.getString(INTRO_NOTIFY_STRING, ""));
            requestIntoroNotity();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // The notice request runs now only if all permissions are granted; otherwise
        // onRequestPermissionsResult starts it after the user answers.
        if (Utility.checkAllowedAllPermissions(this))
        {
            netCmdPushXMLNoticeInfo();
        }
    }

    //앱 실행에 필요한 서비스 확인 권한
    private void requestPermission() {
        // The result arrives in onRequestPermissionsResult.
        Utility.requestRuntimePermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Permissions are checked again as a whole rather than from grantResults, so all of
            // them must be granted.
            case GConf.g_nMY_PERMISSIONS_REQUEST: {
                final boolean allowedPermission = Utility.checkAllowedAllPermissions(this);
                // If any permission is still missing, the app cannot continue: the dialog either
                // closes it or opens the system settings.
                if (!allowedPermission) {
                    Utility.createAlertDialog2(this,
                            getResources().getString(R.string.app_name),
                            getString(R.string.permission_needsetting),
                            getString(R.string.permission_close), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }, getString(R.string.permission_move), new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Opens this app's details page in the system settings, in a new task
                            // that stays out of history and recents.
                            Intent goToSettings = new Intent();
                            goToSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            goToSettings.setData(Uri.parse("package:" + getPackageName()));
                            goToSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            goToSettings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            goToSettings.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            startActivity(goToSettings);
                            // This screen closes after opening settings, so returning to the app
                            // starts the launch over.
                            finish();
                        }
                    });
                } else {
                    // All permissions are granted, so the delayed notice request starts now and
                    // the launch continues through NoticeHandler.
                    netCmdPushXMLNoticeInfo();
                }
                break;
            }
        }
    }
}
