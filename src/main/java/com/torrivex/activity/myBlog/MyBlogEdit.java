/*
 * Edits a profile made of up to four photo slots with one main photo, a mood code, greeting text
 * with its colour, sex and birthday. On a fresh start (and always while joining) it posts a
 * profile-request XML command. profileHandler parses the reply into the fields and into imageList,
 * padded to four slots, then setByBlogData binds the views and starts ProfileImageLoader on a
 * background thread to fill each slot's drawable. Photos come in through the custom gallery,
 * camera and crop screens, whose results reach onActivityResult and then setImages; they leave
 * through deleteMyProfileList, which records server indexes in deleteImageIndex. netCmdPushXMLSave
 * sends the edits and any new photo files as one multipart request, and handlerBlogEdit finishes
 * the activity when the reply header is "0000".
 */
package com.torrivex.activity.myBlog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.lib_imagecrop.cropper.CropImage;
import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.openTalk.LockableScrollView;
import com.torrivex.adapter.BlogProfileAdapter;
import com.torrivex.conf.ActivityCode;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.handle.ProfileHandler;
import com.torrivex.net.pojo.PersonalData;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.KXmlSerializer;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.widget.BackDetectEditText;
import com.torrivex.widget.CenterImageSpan;
import com.torrivex.widget.ColorPickerView;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.RoundListDialog;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.widget.TokEditPhotoViewDialog;
import com.torrivex.widget.customgallery.CustomGalleryManager;
import com.torrivex.widget.customgallery.TokEditPhotoViewActivity;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

import pl.droidsonroids.gif.GifDrawable;

public class MyBlogEdit extends SuperActivity implements CustomGalleryManager.ICustomGalleryEventListener {
    /**
     * Holds this activity itself, so callers can cast it to Activity for toasts and image loading.
     */
    private Context mContext = this;
    private EditText editTextBirthday, editTextFeel;
    /**
     * Greeting editor. Its current text colour is the greeting colour that is saved in state and
     * sent to the server.
     */
    private BackDetectEditText editTextIntro;
    /**
     * One UserImage per photo slot, in the same order as m_arProfiles, m_arProfilesPlusMinus and
     * m_arMainProfileLayouts. A slot is empty when url, drawable and files[0] are all null. A slot
     * with a url but no drawable is still downloading, and while any slot is in that state,
     * saving, going back and adding photos are refused with a toast.
     */
    private ArrayList<UserImage> imageList = null; // 프로파일 데이터
    /**
     * Server imageIdx values of photos removed in this session. They are sent as deletephoto
     * entries, and any non-empty list sets changeNum to 1.
     */
    private ArrayList<String> deleteImageIndex = new ArrayList<String>(4); // 삭제할 이미지 인덱스 리스트
    private BlogProfileAdapter blogProfileAdapter;
    private TokEditPhotoViewDialog tokEditDialog;
    /**
     * Only carried through saved state. When it is false, top button 0 sets RESULT_CANCELED before
     * saving.
     */
    private boolean m_bIsEditProfileData = false;
    /**
     * Slot index of the main photo, or -1 when none is chosen. It is kept in step with the slot
     * shifts done by deleteMyProfileList.
     */
    private int m_iMainProfileIndex = -1;

    /**
     * Every save path in this class sets this to true before saving. handlerBlogEdit skips the
     * success toast when it is true.
     */
    private boolean m_isBackButton = false;//백버튼 인지
    /**
     * Element i of a UserImage's files array is uploaded under tag i. Each new photo therefore
     * needs three files, in this order.
     */
    public final static String[] UPLOADFILE_TAG = { "photoorg", "photomiddle", "photothumbnail" };
    /**
     * Each prefix is combined with a running count of new photos to name a multipart part, for
     * example "uploadfile_photoorg_0" for the first new photo's file 0.
     */
    public final static String[] UPLOADFILE_KEY_PREPIX = { "uploadfile_" + UPLOADFILE_TAG[0] + "_",
            "uploadfile_" + UPLOADFILE_TAG[1] + "_", "uploadfile_" + UPLOADFILE_TAG[2] + "_" };
    private  String photoUrl = "";//메인 대표 프로파일 사진 url
    /**
     * Mood code last passed to initFeel. It keeps the raw code even when initFeel finds no match
     * and shows entry 0.
     */
    private  String selectedFeelCode;
    public static final String BLOG_EDIT_KEY_PHOTO_WARNING = "blog_edit_key_photo_warning";
    public static final String EXTRA_FEELINGNUM = "FeelingNum";
    public static final String EXTRA_OLD_FEELINGNUM = "OldFeelingNum";
    public static final String EXTRA_MAIN_PROFILEINDEX = "MainProfileIndex";
    /**
     * Set when the intent's select type is 2. feelDialogClickListener reads it to save right after
     * a mood is picked.
     */
    private boolean isFinish = false;
    /**
     * True while opened during account joining. In that mode back presses are ignored, saved state
     * is not restored, the join button is shown and no exit animation is played.
     */
    private boolean mIsJoin = false;
    public static final String EXTRA_AGE = "Age";
    public static final String EXTRA_SEX = "Sex";
    public static final String EXTRA_OLD_AGE = "OldAge";
    public static final String EXTRA_OLD_SEX = "OldSex";
    public static final String EXTRA_GREETING = "Greeting";
    public static final String EXTRA_OLD_GREETING = "OldGreeting";
    public static final String EXTRA_IS_EDIT_PROFILEDATA = "IsEditProfileData";
    public static final String EXTRA_PROFILE_DATA = "ProfileData";
    public static final String EXTRA_DELETE_LIST = "DeleteList";
    public static final String EXTRA_PHOTO_LIST = "PhotoList";
    public static final String EXTRA_IS_JOIN_ACCOUNT = "isjoinaccount";
    public static final String EXTRA_IS_SHOW_PROFILEINFORMATION = "isshowprofileinfo";
    public static final String  EXTRA_SELECT_TYPE = "selectType";
    /**
     * Request code of the last image result that came back RESULT_OK. It is saved in state so that
     * a camera result can be replayed in onCreate after recreation.
     */
    private int saveRequestCode = 4098;
    private Drawable mAddedDrawable;
    /**
     * Files ImagePicker produced for the latest pick. setImages reads them directly for gallery,
     * camera and direct-add codes, and uses element 1 as the image to display.
     */
    private ArrayList<File> mAddFiles;
    /**
     * Slot the user tapped while camera permission was missing, kept for
     * cameraWithCheckingPermission. -1 means none.
     */
    private int m_nTouchedPhotoGridIndex = -1;

    /**
     * Folder for picked and cropped images. Its contents are removed after a successful save.
     */
    public static final String TEMP_DIR_NAME = "temp_image/my_blog_edit";
    public static final String TEMP_IMAGE_LIST_FILE = "imagelist.tmp";
    public static final String TEMP_DEL_IMAGE_FILE = "imagedel.tmp";

    /**
     * The three feel arrays run in parallel, 25 entries each, and entry 0 is the "none" choice.
     * Code "0003" sits at index 2, so it shows ic_feel_3 with the text feels2.
     */
    public static final int[] feelIconResIds = {R.drawable.profile_select_mood, R.drawable.ic_feel_2,
            R.drawable.ic_feel_3, R.drawable.ic_feel_4, R.drawable.ic_feel_5, R.drawable.ic_feel_6, R.drawable.ic_feel_7,
            R.drawable.ic_feel_8, R.drawable.ic_feel_9, R.drawable.ic_feel_10, R.drawable.ic_feel_11, R.drawable.ic_feel_12,
            R.drawable.ic_feel_13, R.drawable.ic_feel_14, R.drawable.ic_feel_15, R.drawable.ic_feel_16, R.drawable.ic_feel_17,
            R.drawable.ic_feel_18, R.drawable.ic_feel_19, R.drawable.ic_feel_20, R.drawable.ic_feel_21, R.drawable.ic_feel_22,
            R.drawable.ic_feel_23, R.drawable.ic_feel_24, R.drawable.ic_feel_25};
    public static final int[] feelTexts = { R.string.feels_none, R.string.feels1, R.string.feels2, R.string.feels3,
            R.string.feels4, R.string.feels5, R.string.feels6, R.string.feels7, R.string.feels8, R.string.feels9,
            R.string.feels10, R.string.feels11, R.string.feels12, R.string.feels13, R.string.feels14, R.string.feels15,
            R.string.feels16, R.string.feels17, R.string.feels18, R.string.feels19, R.string.feels20, R.string.feels21,
            R.string.feels22, R.string.feels23, R.string.feels24 };
    public final static String feelCodes[] = { "0001", "0002", "0003", "0004", "0005", "0006", "0007", "0008", "0009",
            "0010", "0011", "0012", "0013", "0014", "0015", "0016", "0017", "0018", "0019", "0020", "0021", "0022",
            "0023", "0024", "0025" };
    private View.OnClickListener editTextFeelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            showFeelSelectDialog();

        }
    };
    /**
     * Used with a list that has no "none" row. After applying the pick, in isFinish mode it saves
     * at once unless a photo is still downloading.
     */
    private DialogInterface.OnClickListener feelDialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // "선택 안함"이 가장 첫 번째 위치해 있기 때문에 which 값을 1 증가시켜서 사용한다.
            initFeel(feelCodes[which + 1]);

            if(isFinish)
            {
                if (imageList != null) {
                    for (UserImage image : imageList) {
                        // 이미지 경로는 있는데 Drawable이 없으며,
                        if (image.url != null && image.drawable == null) {
                            // 현재 다운로드중이라는 표시가 되어있다면...
                            Utility.ToastEx((Activity) mContext, R.string.alert_common_lodingimage, Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                }
                m_isBackButton = true;
                netCmdPushXMLSave();
            }

        }
    };
    /**
     * Grid tap handler. It uses the same permission gating as profileClickListener and then opens
     * the tapped slot through doAddPhoto.
     */
    private AdapterView.OnItemClickListener gridViewMyPhotoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if( ContextCompat.checkSelfPermission( MyBlogEdit.this,
                    Manifest.permission.CAMERA )
                    != PackageManager.PERMISSION_GRANTED )
            {
                // Position is remembered so cameraWithCheckingPermission can open the same slot
                // later; nothing opens now.
                m_nTouchedPhotoGridIndex = position;
                ActivityCompat.requestPermissions(MyBlogEdit.this,
                        new String[]{Manifest.permission.CAMERA},
                        GConf.g_nMY_PERMISSION_REQUEST_CAMERA);
                return;
            }

            // Clears a position left over from an earlier permission request so it is not
            // replayed.
            if(m_nTouchedPhotoGridIndex > -1)
                m_nTouchedPhotoGridIndex = -1;
            doAddPhoto(position);
        }
    };
    /**
     * Profile values from the server reply or saved state. mSex holds "1" or "2" as the sex
     * pickers use them, and mBirthday holds "year-month-day" or "month-day".
     */
    private String mAge;
    private String mSex;
    private String mGreeting;
    private String mGreetingColor;
    private String mFeelingNum;
    private String mBirthday;

    /**
     * Places the hue cursor beside the colour strip. With no touch event it asks hueView.setColor
     * for the y position of the colour; with an event it clamps the touch y to 0..maxOffset. The
     * cursor is then centred on y but kept inside the track. With topOffset 10, maxOffset 300 and
     * cursor height 20: y 5 gives 5, raised to 10; y 300 gives 300, lowered to 290.
     */
    private void moveCursor(int color, MotionEvent event) {
        int topOffset = hueView.getPaddingTop();
        int maxOffset = hueView.getMeasuredHeight() - topOffset - hueView.getPaddingBottom();

        float y;
        if (event == null) {
            y = hueView.setColor(color);
        } else {
            y = Math.max(event.getY(), 0f);
            y = Math.min(y, maxOffset);
        }

        int height = hueCursorView.getMeasuredHeight();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hueCursorView.getLayoutParams();
        // height / 2 is integer division, so Math.floor has no further effect. The minimum bounds
        // the bottom edge and the maximum bounds the top edge.
        lp.topMargin = (int) Math.min(Math.max(y + topOffset - Math.floor(height / 2), topOffset), topOffset
                + maxOffset - height);
        hueCursorView.setLayoutParams(lp);
        hueCursorView.setVisibility(View.VISIBLE);
    }

    /**
     * Saves everything onCreate restores, so a recreated screen skips the server request. The
     * request code is kept so a pending camera result can be replayed.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isFinish", isFinish);
        outState.putString("photoUrl", photoUrl);
        outState.putBoolean(EXTRA_IS_EDIT_PROFILEDATA, m_bIsEditProfileData);
        outState.putString(EXTRA_SEX,mSex);
        outState.putString(EXTRA_AGE,mAge);
        outState.putString(EXTRA_GREETING,mGreeting);
        outState.putString(EXTRA_FEELINGNUM,mFeelingNum);
        if (editTextIntro != null)
            outState.putInt("greetingColor", editTextIntro.getCurrentTextColor());
        // Prefers the tag, which holds the date picked in this session, over the birthday loaded
        // from the server.
        outState.putString("birthday", editTextBirthday.getTag() != null ? (String) editTextBirthday.getTag() : mBirthday);
        outState.putParcelableArrayList(EXTRA_PHOTO_LIST, imageList);
        outState.putInt(EXTRA_MAIN_PROFILEINDEX, m_iMainProfileIndex);

        // The profile adapter exists only after a profile reply or a restore. Before that, no
        // profile strings are saved.
        if (blogProfileAdapter != null) {
            String[] profileData = new String[blogProfileAdapter.getCount()];
            for (int i = 0; i < blogProfileAdapter.getCount(); i++)
                profileData[i] = blogProfileAdapter.getItem(i);
            outState.putStringArray(EXTRA_PROFILE_DATA, profileData);
        }
        // Copied into an array because Bundle stores string arrays, not ArrayLists.
        String[] d = new String[deleteImageIndex.size()];
        int f = 0;
        for (String a : deleteImageIndex)
            d[f++] = a;
        outState.putStringArray(EXTRA_DELETE_LIST, d);
        outState.putInt("request_code", saveRequestCode);

    }

    private ColorPickerView hueView;
    private View hueCursorView;

    /**
     * Order matters in onCreate: the colour picker and the fixed fields are wired first. After
     * that, either restore from state (outside join mode) or ask the server for the profile. The
     * grid and greeting views are set up later inside setByBlogData.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");

        setContentView(R.layout.activity_my_blog_edit);
        setTitle(getResString(R.string.myblogedit_title));
        tokEditDialog = new TokEditPhotoViewDialog(this);
        tokEditDialog.setBtnMode(2);

            hueView = (ColorPickerView) findViewById(R.id.hue_layout);
            hueCursorView = findViewById(R.id.hue_cursor);
            hueView.setOnTouchListener(new OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Scrolling is locked while a finger is down on the strip, so that dragging
                    // along it changes colour instead of scrolling the page, and it is unlocked on
                    // release.
                    if(event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        ((LockableScrollView) findViewById(R.id.scrollView))  .setScrollingEnabled(false);
                    }
                    else if(event.getAction() == MotionEvent.ACTION_UP)
                    {
                        ((LockableScrollView) findViewById(R.id.scrollView))  .setScrollingEnabled(true);
                    }

                    // Down, move and up each pick the colour under the finger and apply it to the
                    // greeting right away. Returning true keeps the rest of the gesture coming to
                    // this listener.
                    if (event.getAction() == MotionEvent.ACTION_MOVE ||
                            event.getAction() == MotionEvent.ACTION_DOWN ||
                            event.getAction() == MotionEvent.ACTION_UP) {

                        // editTextIntro is created only in setByBlogData, so this assumes the
                        // profile has already been bound.
                        int color = hueView.getColor(event);

                        editTextIntro.setTextColor(color);
                        moveCursor(color, event);
                        return true;
                    }
                    return false;
                }
            });

        setLeftTopButtons(new TopBarButtonPref[] {
                new TopBarButtonPref(
                        null, 	//"이전"
                        ViewHelper.makeStateListDrawable(
                                getBaseContext(),
                                R.drawable.post_back,
                                R.drawable.post_back_sel),
                        0)
        });
        setLeftTopButtonVisibility(View.VISIBLE);

        m_edSelectSex = findViewById(R.id.myblogedit_ed_sex);
        // TYPE_NULL stops the keyboard so that a tap only opens the picker.
        m_edSelectSex.setInputType(InputType.TYPE_NULL);
        m_edSelectSex.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> arTexts = new ArrayList<>();
                arTexts.add(getString(R.string.male));
                arTexts.add(getString(R.string.female));

                int[] loc = new int[2];
                m_edSelectSex.getLocationOnScreen(loc);

                // Half the screen width after three 12dp gaps. At 1080px wide and 36px per 12dp:
                // (1080 - 108) / 2 = 486px.
                int dialogWidth = (Utility.getDeviceWidth(MyBlogEdit.this) - ( Utility .convertingDpToPixels(MyBlogEdit.this, 12) * (2 + 1) ) ) / 2;

                m_sexListDialog = new RoundListDialog(MyBlogEdit.this, arTexts, null, new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // Row 0 stores "1" and row 1 stores "2", the same codes the profile uses.
                        // Any other row clears the text but leaves mSex as it was.
                        if(0 == arg2){
                            mSex = "1";
                            m_edSelectSex.setText(getString(R.string.male));
                        }else if(1 == arg2)
                        {
                            mSex = "2";
                            m_edSelectSex.setText(getString(R.string.female));
                        }else{
                            m_edSelectSex.setText("");
                        }
                        m_sexListDialog.dismiss();
                        // The reference is dropped so a later tap builds a fresh dialog.
                        m_sexListDialog = null;
                    }
                }, Utility.convertingDpToPixels(MyBlogEdit.this, 47), null);
                m_sexListDialog.setSize(dialogWidth, Utility.convertingDpToPixels(MyBlogEdit.this, 96));
                // The dialog opens at the field's screen x and 40dp above the field's top.
                m_sexListDialog.setPosition(loc[0], loc[1]-Utility.convertingDpToPixels(MyBlogEdit.this, 40));
                m_sexListDialog.show();
            }
        });


        editTextBirthday = (EditText) findViewById(R.id.edittext_myblogedit_birthday);
        // Not focusable, so a tap runs showDateDialog instead of showing the keyboard.
        editTextBirthday.setFocusable(false);
        editTextBirthday.setClickable(true);
        OnClickListener s = new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        };
        editTextBirthday.setOnClickListener(s);

        mIsJoin  =	getIntent().getBooleanExtra(EXTRA_IS_JOIN_ACCOUNT, false);

        editTextFeel = (EditText) findViewById(R.id.editTextFeel);
        // Shows the "none" mood until real data arrives. This also gives selectedFeelCode a value
        // before any save.
        initFeel(feelCodes[0]);


        /*
         * 기본 정보 셋팅, 화면 회전에 대한 처리
         */
        if (savedInstanceState != null && !mIsJoin) {
            // Restore path, used only outside join mode. It reads the saved fields first because
            // setByBlogData renders from them.
            photoUrl = savedInstanceState.getString("photoUrl");


            m_bIsEditProfileData = savedInstanceState.getBoolean(EXTRA_IS_EDIT_PROFILEDATA);

            mSex = savedInstanceState.getString(EXTRA_SEX);
            mAge = savedInstanceState.getString(EXTRA_AGE);
            mGreeting = savedInstanceState.getString(EXTRA_GREETING);
            mFeelingNum = savedInstanceState.getString(EXTRA_FEELINGNUM);
            mBirthday = savedInstanceState.getString("birthday");

            m_iMainProfileIndex = savedInstanceState.getInt(EXTRA_MAIN_PROFILEINDEX);


            // The restored list is trimmed or padded to exactly four slots, matching the four
            // image views that changeProfileImage indexes by position.
            imageList = savedInstanceState.getParcelableArrayList(EXTRA_PHOTO_LIST);
            if (null != imageList) {
                while (imageList.size() > 4) {
                    imageList.remove(imageList.size() - 1);
                }
                while (imageList.size() < 4) {
                    imageList.add(new UserImage());
                }
            } else {
                imageList = new ArrayList<UserImage>();
            }
            String[] d = savedInstanceState.getStringArray(EXTRA_DELETE_LIST);
            if (null != d) {
                Collections.addAll(deleteImageIndex, d);
            }

            // setByBlogData creates editTextIntro, so the saved greeting colour can only be
            // applied after it runs.
            setByBlogData();
            if (savedInstanceState.containsKey("greetingColor")) {
                int greetingColor = savedInstanceState.getInt("greetingColor");
                editTextIntro.setTextColor(greetingColor);
                moveCursor(greetingColor, null);
            }
            // Rebuilds the profile adapter from saved strings. The array is null when no profile
            // had arrived before saving.
            String[] profileData = savedInstanceState.getStringArray(EXTRA_PROFILE_DATA);
            blogProfileAdapter = new BlogProfileAdapter(mContext, profileData);
            saveRequestCode = savedInstanceState.getInt("request_code");

        } else {

            /*
             * 기본 정보 셋팅
             */
            netCmdPushXMLProfile();

        }

        // If the last successful result was from the camera, it is replayed with null data so the
        // captured photo is still placed after recreation. The code is then reset to its default.
        if (saveRequestCode == ImagePicker.REQUEST_CODE_CAMERA) {
            onActivityResult(saveRequestCode, Activity.RESULT_OK, null);
            saveRequestCode = 4098;
        }
    }
    /**
     * Errors from the input method service are only printed, so a failure never crashes the
     * screen.
     */
    public void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 2);
        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    /**
     * Uses the content view's window token. The try block keeps a missing view or service from
     * crashing callers.
     */
    public void hideKeyboard() {
        try {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(getContentView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }
    /**
     * 백버튼에 대한 디스패치
     */
    @Override
    public void onBackPressed() {
        if(mIsJoin)
            return;

        hideKeyboard();

        if(0 !=  super.getToggleLoadingScreenVisibility())
        {
            if (imageList != null) {
                for (UserImage image : imageList) {
                    if (image.url != null && image.drawable == null) {
                        Utility.ToastEx((Activity) mContext, R.string.alert_common_lodingimage, Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // Marks the save as a back-button save, which suppresses the success toast in
                // handlerBlogEdit.
                m_isBackButton = true;
                netCmdPushXMLSave();
                super.onBackPressed();
            }
        }

    }

    /**
     * 블로그 정보를 화면에 반영
     */
    private void setByBlogData() {

        // 회원가입시  - 프로필 설정 화면..
        View btnJoin = findViewById(R.id.imageview_joinsetting_button);
        // In join mode the join button saves with the same loading-screen and download checks as
        // the back press.
        if (mIsJoin) {
            btnJoin.setVisibility(View.VISIBLE);
            btnJoin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    if(0 !=  MyBlogEdit.super.getToggleLoadingScreenVisibility())
                    {
                        if (imageList != null) {
                            for (UserImage image : imageList) {
                                if (image.url != null && image.drawable == null)
                                {
                                    Utility.ToastEx((Activity) mContext, R.string.alert_common_lodingimage, Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                            m_isBackButton = true;
                            netCmdPushXMLSave();
                        }
                    }

                }
            });
        } else {
            btnJoin.setVisibility(View.GONE);
        }

        /*
         * UI쓰레드 실행 지시
         */
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each photo cell is half the screen width after three 12dp gaps, and its height
                // is 1.26 times that. A width of 486px gives a height of 612px.
                final int WIDTH = (Utility.getDeviceWidth(MyBlogEdit.this ) - ( Utility .convertingDpToPixels(MyBlogEdit.this, 12) * (2 + 1) ) ) / 2;
                final int HEIGHT = (int)(WIDTH * 1.26);
                FrameLayout.LayoutParams layoutParams = null;
                if( null == m_arProfiles){
                    m_arProfiles = new ArrayList<SelectableRoundingImageView>();
                    if ( null == m_ivProfile_1) {
                        m_ivProfile_1 = findViewById(R.id.myblogedit_iv_profile_1);
                        m_arProfiles.add(m_ivProfile_1);
                        FrameLayout fl = findViewById(R.id.myblogedit_fl_profile_1);
                        // The frame is 4dp larger than the image on each axis. Slots 1 and 3 get a
                        // 2dp right margin and slots 2 and 4 a 6dp left margin, which lays them
                        // out as two columns.
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(WIDTH + Utility.convertingDpToPixels(MyBlogEdit.this, 4), HEIGHT + Utility.convertingDpToPixels(MyBlogEdit.this, 4));
                        linearLayoutParams.rightMargin = Utility.convertingDpToPixels(MyBlogEdit.this, 2);
                        fl.setLayoutParams(linearLayoutParams);
                        fl.setVisibility(View.VISIBLE);
                    }
                    if ( null == m_ivProfile_2) {
                        m_ivProfile_2 = findViewById(R.id.myblogedit_iv_profile_2);
                        m_arProfiles.add(m_ivProfile_2);
                        FrameLayout fl = findViewById(R.id.myblogedit_fl_profile_2);
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(WIDTH + Utility.convertingDpToPixels(MyBlogEdit.this, 4), HEIGHT + Utility.convertingDpToPixels(MyBlogEdit.this, 4));
                        linearLayoutParams.leftMargin = Utility.convertingDpToPixels(MyBlogEdit.this, 6);
                        fl.setLayoutParams(linearLayoutParams);
                        fl.setVisibility(View.VISIBLE);
                    }
                    if ( null == m_ivProfile_3) {
                        m_ivProfile_3 = findViewById(R.id.myblogedit_iv_profile_3);
                        m_arProfiles.add(m_ivProfile_3);
                        FrameLayout fl = findViewById(R.id.myblogedit_fl_profile_3);
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(WIDTH + Utility.convertingDpToPixels(MyBlogEdit.this, 4), HEIGHT + Utility.convertingDpToPixels(MyBlogEdit.this, 4));
                        linearLayoutParams.rightMargin = Utility.convertingDpToPixels(MyBlogEdit.this, 2);
                        fl.setLayoutParams(linearLayoutParams);
                        fl.setVisibility(View.VISIBLE);
                    }
                    if ( null == m_ivProfile_4) {
                        m_ivProfile_4 = findViewById(R.id.myblogedit_iv_profile_4);
                        m_arProfiles.add(m_ivProfile_4);
                        FrameLayout fl = findViewById(R.id.myblogedit_fl_profile_4);
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(WIDTH + Utility.convertingDpToPixels(MyBlogEdit.this, 4), HEIGHT + Utility.convertingDpToPixels(MyBlogEdit.this, 4));
                        linearLayoutParams.leftMargin = Utility.convertingDpToPixels(MyBlogEdit.this, 6);
                        fl.setLayoutParams(linearLayoutParams);
                        fl.setVisibility(View.VISIBLE);
                    }
                    // Each image view is tagged with its slot index in list order, which
                    // profileClickListener reads back.
                    int nProfileIndex = 0;
                    Iterator<SelectableRoundingImageView> itProfileImages = m_arProfiles.iterator();
                    while(itProfileImages.hasNext()){
                        SelectableRoundingImageView ivProfile = itProfileImages.next();
                        ivProfile.setTag(nProfileIndex);
                        ivProfile.setOnClickListener(profileClickListener);
                        layoutParams = new FrameLayout.LayoutParams(WIDTH, HEIGHT);
                        ivProfile.setLayoutParams(layoutParams);
                        ivProfile.makeCorner(WIDTH, HEIGHT);
                        // A placeholder sized to 70% of the cell width is shown until
                        // changeProfileImage puts a real image in.
                        Utility.setNonProfileImage(
                                MyBlogEdit.this,
                                ivProfile,
                                (int)(WIDTH * 0.7F),
                                (int)(WIDTH * 0.7F),
                                R.drawable.non_profile_two
                        );

                        ++nProfileIndex;
                    }
                }
                // The plus/minus buttons are tagged with slot indexes in the same way. Each
                // wrapping layout forwards its taps through performClick, so the larger area
                // behaves like the button.
                if( null == m_arProfilesPlusMinus){
                    m_arProfilesPlusMinus = new ArrayList<ImageView>();

                    if ( null == m_ivProfilePlusMinus_1) {
                        m_ivProfilePlusMinus_1 = findViewById(R.id.myblogedit_iv_profileplusminus_1);
                        m_arProfilesPlusMinus.add(m_ivProfilePlusMinus_1);
                    }
                    if ( null == m_ivProfilePlusMinus_2) {
                        m_ivProfilePlusMinus_2 = findViewById(R.id.myblogedit_iv_profileplusminus_2);
                        m_arProfilesPlusMinus.add(m_ivProfilePlusMinus_2);
                    }
                    if ( null == m_ivProfilePlusMinus_3) {
                        m_ivProfilePlusMinus_3 = findViewById(R.id.myblogedit_iv_profileplusminus_3);
                        m_arProfilesPlusMinus.add(m_ivProfilePlusMinus_3);
                    }
                    if ( null == m_ivProfilePlusMinus_4) {
                        m_ivProfilePlusMinus_4 = findViewById(R.id.myblogedit_iv_profileplusminus_4);
                        m_arProfilesPlusMinus.add(m_ivProfilePlusMinus_4);
                    }
                    int nProfileIndex = 0;
                    Iterator<ImageView> itProfileImages = m_arProfilesPlusMinus.iterator();
                    while(itProfileImages.hasNext()){
                        ImageView iv = itProfileImages.next();
                        iv.setTag(nProfileIndex);
                        iv.setOnClickListener(profilePlusMinusClickListener);
                        ++nProfileIndex;
                    }

                    m_llProfilePlusMinus_1 = (LinearLayout)findViewById(R.id.myblogedit_ll_profileplusminus_1);
                    m_llProfilePlusMinus_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            m_arProfilesPlusMinus.get(0).performClick();
                        }
                    });
                    m_llProfilePlusMinus_2 = (LinearLayout)findViewById(R.id.myblogedit_ll_profileplusminus_2);
                    m_llProfilePlusMinus_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            m_arProfilesPlusMinus.get(1).performClick();
                        }
                    });
                    m_llProfilePlusMinus_3 = (LinearLayout)findViewById(R.id.myblogedit_ll_profileplusminus_3);
                    m_llProfilePlusMinus_3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            m_arProfilesPlusMinus.get(2).performClick();
                        }
                    });
                    m_llProfilePlusMinus_4 = (LinearLayout)findViewById(R.id.myblogedit_ll_profileplusminus_4);
                    m_llProfilePlusMinus_4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            m_arProfilesPlusMinus.get(3).performClick();
                        }
                    });
                }
                // Built once. The current main index is applied straight away, which can make slot
                // 0 the main photo when none was set.
                if(null == m_arMainProfileLayouts){
                    m_arMainProfileLayouts = new ArrayList<LinearLayout>();
                    m_llMainProfile_1 = (LinearLayout)findViewById(R.id.myblogedit_ll_mainprofile_1);
                    m_arMainProfileLayouts.add(m_llMainProfile_1);
                    m_llMainProfile_2 = (LinearLayout)findViewById(R.id.myblogedit_ll_mainprofile_2);
                    m_arMainProfileLayouts.add(m_llMainProfile_2);
                    m_llMainProfile_3 = (LinearLayout)findViewById(R.id.myblogedit_ll_mainprofile_3);
                    m_arMainProfileLayouts.add(m_llMainProfile_3);
                    m_llMainProfile_4 = (LinearLayout)findViewById(R.id.myblogedit_ll_mainprofile_4);
                    m_arMainProfileLayouts.add(m_llMainProfile_4);

                    showMainProfileLayout(m_iMainProfileIndex);
                }
            }
        });

        editTextFeel.setOnClickListener(editTextFeelClickListener);
        editTextFeel.setFocusable(false);
        // The mood comes from the loaded profile. A null or empty value falls back to the first
        // code.
        initFeel(mFeelingNum);

        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);

        editTextIntro = (BackDetectEditText)findViewById(R.id.editTextIntro);
        editTextIntro.setOnChangeSoftKeyState(new BackDetectEditText.OnChangeSoftKeyState() {
            @Override
            public void onChangeState(EditText editText, boolean isShowing) {
            }
        });

        // On focus, the scroll view is scrolled by its own height 300 ms later, bringing the end
        // of the page into view.
        editTextIntro.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollBy(0, scrollView.getMeasuredHeight());
                        }
                    }, 300);
                }
            }
        });

        // Keeps the greeting to at most ten lines. Before each edit it saves the text and the edit
        // start. If the result lays out to more than ten lines, it restores the old text and moves
        // the cursor back to the edit start.
        editTextIntro.addTextChangedListener(new TextWatcher() {
            private int beforeCursorPosition = 0;
            private String beforeString;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeString = s.toString();
                beforeCursorPosition = start;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is removed while it calls setText, so the restore does not trigger
                // this watcher again.
                editTextIntro.removeTextChangedListener(this);

                int lineNum = editTextIntro.getLineCount();
                // getLineCount counts laid-out lines, so long wrapped lines count toward the limit
                // as well as newlines.
                if (lineNum > 10) {
                    editTextIntro.setText(beforeString);
                    editTextIntro.setSelection(beforeCursorPosition);
                }

                editTextIntro.addTextChangedListener(this);
            }
        });

        // Applies the same ten-line limit to loaded text. For example, a twelve-line greeting
        // keeps lines one to ten joined by nine line separators.
        if(!StringUtils.isEmpty(mGreeting))
        {
            final String greetings [] = mGreeting.split("\\n");
            if (greetings.length > 10) {
                final StringBuilder sb = new StringBuilder();

                for(int i=0;i<10;i++){
                    sb.append(greetings[i]);
                    if(i<9)
                    {
                        sb.append(System.getProperty("line.separator"));
                    }
                }

                mGreeting = sb.toString();
            }
        }


        editTextIntro.setText(mGreeting);

        // With no stored colour the greeting uses #323232 and the cursor is not moved. Otherwise
        // the stored colour is parsed, applied and shown on the strip; Color.parseColor throws on
        // a malformed value.
        if(StringUtils.isEmpty(mGreetingColor))
        {
            editTextIntro.setTextColor(Color.parseColor("#323232"));
        }
        else
        {
            int greetingColor = Color.parseColor(mGreetingColor);
            editTextIntro.setTextColor(greetingColor);
            moveCursor(greetingColor, null);
        }
        editTextIntro.setSelection(editTextIntro.length());


        if(null != mSex){
            // Trimmed before comparing, so a code with padding still selects the right label.
            // Codes other than "1" and "2" leave the field empty.
            mSex = mSex.trim();
            if("1".equals(mSex))
            {
                m_edSelectSex.setText(getString(R.string.male));
            }else if("2".equals(mSex))
            {
                m_edSelectSex.setText(getString(R.string.female));

            }
        }



        // A birthday without a year gets "1985-" in front. "03-15" becomes "1985-03-15", stored in
        // the tag as is and shown as "1985 / 03 / 15".
        if(StringUtils.isNotEmpty(mBirthday))
        {

            String [] b = mBirthday.split("-");
            if(b.length < 3)
            {
                mBirthday = "1985-"+mBirthday;
            }

            editTextBirthday.setTag(mBirthday);
            editTextBirthday.setText(mBirthday.replace("-" , " / "));
        }

        // The save button refuses while any photo is still downloading. Otherwise it hides the
        // keyboard and sends the save.
        findViewById(R.id.tvSave).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (UserImage image : imageList) {
                    if (image.url != null && image.drawable == null) {
                        Utility.ToastEx((Activity) mContext, R.string.alert_common_lodingimage, Toast.LENGTH_SHORT);
                        return;
                    }
                }
                m_isBackButton = true;
                MyBlogEdit.this.hideKeyboard();
                netCmdPushXMLSave();

            }
        });

        // Images load off the UI thread. Each one refreshes the grid on the UI thread once it is
        // ready.
        new Thread(new ProfileImageLoader()).start();

    }
    /**
     * Fills each slot's drawable. Slots with a server index other than empty or "0" are
     * downloaded; the failure path stores a placeholder so the slot no longer counts as
     * downloading. Other slots with a local files[0] are decoded from disk. Empty slots are
     * skipped, and an exception skips only that slot.
     */
    class ProfileImageLoader implements Runnable {
        @Override
        public void run() {
            for (final UserImage img : imageList) {

                try {
                    // 서버에 등록된 이미지라면 다운로드
                    if (StringUtils.isNotEmpty(img.imageIdx) && !img.imageIdx.equals("0")) {

                        BitmapLoader.getInstance().loadBitmap(MyBlogEdit.this, img.url,
                                new BitmapLoader.OnLoadedBitmap() {

                                    @Override
                                    public void onSuccessed(Drawable image) {

                                        img.drawable = image;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                changeProfileImage();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailed() {
                                        img.drawable = getResources().getDrawable(R.drawable.img_photo_none);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                changeProfileImage();
                                            }
                                        });
                                    }
                                });
                    } else {
                        if (img.files != null && img.files[0] != null) {
                            FileInputStream inputStream = null;
                            try {
                                try {
                                    inputStream = new FileInputStream(img.files[0]);
                                } catch (Exception e) {
                                    // A file that cannot be opened skips this slot. The finally
                                    // block still runs and finds nothing to close.
                                    continue;
                                }
                                try {
                                    // Tried as a GIF first. The constructor throws for other
                                    // formats, and then the same stream is decoded as a plain
                                    // bitmap.
                                    img.drawable = new GifDrawable(img.files[0]);
                                } catch (Exception exception) {
                                    img.drawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream));
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        changeProfileImage();
                                    }
                                });
                            } catch (Exception e) {
                            } finally {
                                // 열었던 파일을 닫음(메모리 누수 방지)
                                try {
                                    if (inputStream != null)
                                        inputStream.close();
                                } catch (Exception e1) {
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * image를 profile grid로
     */
    ArrayList<SelectableRoundingImageView> m_arProfiles = null;
    /**
     * The numbered view fields keep the lists from being rebuilt. Each list holds the four views
     * in slot order.
     */
    SelectableRoundingImageView m_ivProfile_1 = null;
    SelectableRoundingImageView m_ivProfile_2 = null;
    SelectableRoundingImageView m_ivProfile_3 = null;
    SelectableRoundingImageView m_ivProfile_4 = null;
    ArrayList<ImageView> m_arProfilesPlusMinus = null;
    ImageView m_ivProfilePlusMinus_1 = null;
    ImageView m_ivProfilePlusMinus_2 = null;
    ImageView m_ivProfilePlusMinus_3 = null;
    ImageView m_ivProfilePlusMinus_4 = null;
    LinearLayout m_llProfilePlusMinus_1 = null;
    LinearLayout m_llProfilePlusMinus_2 = null;
    LinearLayout m_llProfilePlusMinus_3 = null;
    LinearLayout m_llProfilePlusMinus_4 = null;
    ArrayList<LinearLayout> m_arMainProfileLayouts = null;
    LinearLayout m_llMainProfile_1 = null;
    LinearLayout m_llMainProfile_2 = null;
    LinearLayout m_llMainProfile_3 = null;
    LinearLayout m_llMainProfile_4 = null;
    EditText m_edSelectSex = null;
    RoundListDialog m_feelListDialog = null;
    RoundListDialog m_sexListDialog = null;
    /**
     * Redraws every slot from imageList, and only after the grid lists exist. A slot with a
     * drawable shows a minus button and its image. A slot with neither drawable nor url shows a
     * plus button and a placeholder. A slot with a url but no drawable shows a plus button and the
     * loading image.
     */
    private void changeProfileImage() {
        if (null != m_arProfiles && 0 != m_arProfiles.size()
                && null != m_arProfilesPlusMinus && 0 != m_arProfilesPlusMinus.size()) {
            int nIndex = 0;
            for (UserImage image : imageList) {
                // Indexes views by slot position, which relies on imageList holding no more
                // entries than the four views.
                SelectableRoundingImageView iv = m_arProfiles.get(nIndex);
                ImageView ivProfilePlusMinus = m_arProfilesPlusMinus.get(nIndex);
                if (image.drawable != null) {
                    ivProfilePlusMinus.setVisibility(View.VISIBLE);
                    ivProfilePlusMinus.setImageResource(R.drawable.profile_minus);
                    // A GIF slot is shown from the server's middle-size image when it has a url,
                    // or otherwise from its local files[1]. A GIF that fails to load leaves the
                    // view empty.
                    if (image.drawable instanceof GifDrawable) {
                        if (StringUtils.isNotEmpty(image.url)) {
                            BitmapLoader.getInstance().setBitmapImage((Activity)mContext,
                                    iv, GConf.getMiddleImageUrl( image.url ), ScaleType.CENTER_CROP);
                        } else if (image.files != null && image.files[1] != null) {
                            try {
                                iv.setImageDrawable(new GifDrawable(image.files[1]));
                            } catch (IOException e) {
                                iv.setImageDrawable(null);

                            }
                            iv.setScaleType(ScaleType.CENTER_CROP);
                        }
                    } else {
                        iv.setImageDrawable(image.drawable);
                        iv.setScaleType(ScaleType.CENTER_CROP);
                    }
                } else {
                    ivProfilePlusMinus.setImageResource(R.drawable.profile_plus);
                    try{
                        if (image.url == null) {
                            iv.setScaleType(ScaleType.CENTER);
                            Utility.setNonProfileImage(
                                    MyBlogEdit.this,
                                    iv,
                                    (int)(Utility.convertingDpToPixels(MyBlogEdit.this, 162) * 0.7F),
                                    (int)(Utility.convertingDpToPixels(MyBlogEdit.this, 162) * 0.7F),
                                    R.drawable.non_profile_two
                            );
                        } else {
                            iv.setScaleType(ScaleType.FIT_CENTER);
                            iv.setImageDrawable(getResources().getDrawable(R.drawable.edit_profile_loading));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                ++nIndex;
            }

        }
    }

    /**
     * Lists every mood except "none": the count is one less than feelTexts, and row p shows entry
     * p + 1.
     */
    private class MyBlogFeelAdapter extends ArrayAdapter<Object> {

        public MyBlogFeelAdapter(Context context, int textViewResourceId, List<Object> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public int getCount() {
            return feelTexts.length - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = getLayoutInflater();
                convertView = inflater.inflate(R.layout.list_item_my_blog_feel, null);
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageViewIcon);
            // Only positive resource ids are set, so a zero entry leaves the row's icon unchanged.
            if (feelIconResIds[position + 1] > 0) {
                imageView.setImageResource(feelIconResIds[position + 1]);
            }


            TextView textView = (TextView) convertView.findViewById(R.id.textViewFeel);
            textView.setText(getResString(feelTexts[position + 1]));

            return convertView;
        }
    }

    /**
     * Shows all 25 moods, with "none" first in grey and the rest in black. The chosen row index
     * maps straight onto feelCodes. The dialog is half the screen wide, 100dp shorter than the
     * screen and placed 65dp from the top.
     */
    private void showFeelSelectDialog() {
        ArrayList<String> arTexts = new ArrayList<>();
        for (int f = 0; f < feelTexts.length; f++) {
            arTexts.add(getString(feelTexts[f]));
        }

        int[] loc = new int[2];
        editTextFeel.getLocationOnScreen(loc);

        int dialogWidth = (Utility.getDeviceWidth(MyBlogEdit.this) - (Utility.convertingDpToPixels(MyBlogEdit.this, 12) * (2 + 1))) / 2;
        ArrayList<Integer> colors = new ArrayList<>();
        for (int f = 0; f < arTexts.size(); f++) {
            if (f == 0) {
                colors.add(Color.GRAY);
            } else {
                colors.add(Color.BLACK);
            }
        }
        m_feelListDialog = new RoundListDialog(this, arTexts, null, new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                initFeel(feelCodes[arg2]);
                m_feelListDialog.dismiss();
                m_feelListDialog = null;
            }
        }, Utility.convertingDpToPixels(this, 70), colors);
        m_feelListDialog.setImageLists(feelIconResIds);
        m_feelListDialog.setSize(dialogWidth, Utility.getDeviceHeight(MyBlogEdit.this) - Utility.convertingDpToPixels(MyBlogEdit.this, 100));
        m_feelListDialog.setPosition(loc[0], Utility.convertingDpToPixels(this, 65));
        m_feelListDialog.show();
    }

    /**
     * Button 0 saves and closes at once, without the download check. Button 1 saves only when no
     * photo is downloading and leaves closing to handlerBlogEdit.
     */
    @Override
    protected void onTopButtonClick(int which) {
        hideKeyboard();

        switch (which) {
            case 0:
            {
                if (false == m_bIsEditProfileData)
                    setResult(Activity.RESULT_CANCELED);

                /**
                 * 백버튼 체크하고 저장하도록..
                 */
                m_isBackButton = true;
                netCmdPushXMLSave();
                finish();
            }
            break;
            case 1:
            {
                if (imageList != null) {
                    for (UserImage image : imageList) {
                        if (image.url != null && image.drawable == null) {
                            Utility.ToastEx((Activity) mContext, R.string.alert_common_lodingimage, Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    m_isBackButton = true;
                    netCmdPushXMLSave();

                }

            }
            break;
            default:
                break;
        }
    }
    /**
     * For each given url, the first slot whose url or files[0] path matches is removed and an
     * empty slot is appended, so later photos move left and the list size stays the same. Deleting
     * B from [A, B, C, empty] gives [A, C, empty, empty]. The removed photo's server index is
     * queued for deletion.
     */
    public void deleteMyProfileList(ArrayList<String> deleteUrlList) {
        if (null != deleteUrlList && null != imageList) {
            /*
             * 전송된  url에 해당하는 프로필 이미지 삭제 및 grid 갱신 지시
             */
            int nIndex = 0;
            UserImage userImage = null;
            for (int nUrlIndex = 0; nUrlIndex < deleteUrlList.size(); ++nUrlIndex) {
                String strDeleteProfileUrl = deleteUrlList.get(nUrlIndex);
                for (nIndex = 0; nIndex < imageList.size(); ++nIndex) {
                    userImage =  imageList.get(nIndex);
                    if (
                            (
                                    (null != userImage.url)
                                            && (userImage.url.equals(strDeleteProfileUrl))
                            )
                                    ||
                                    (
                                            (null != userImage.files)
                                                    && (null != userImage.files[0])
                                                    && (userImage.files[0].getPath().equals(strDeleteProfileUrl))
                                    )) {
                        imageList.remove(nIndex);
                        imageList.add(new UserImage());
                        if(StringUtils.isNotEmpty(userImage.imageIdx)){
                            deleteImageIndex.add(userImage.imageIdx);
                        }
                        // Only the first matching slot is removed for each url.
                        break;
                    }
                }
            }
            // Posted to the UI thread because this method can run after a result from another
            // activity.
            runOnUiThread(new Runnable() {
                public void run() {
                    changeProfileImage();
                }
            });
        }
    }

    /**
     * Finds the slot holding a url. A slot with a server url matches on that url, and a slot
     * without one matches on its files[0] path. Returns -1 for a null or empty url or when nothing
     * matches.
     */
    public int urlToMainProfileIndex(String url){
        int nRet = -1;
        if(null != url &&
                0 != url.length() &&
                null != imageList){
            int nIndex = 0;
            UserImage userImage = null;
            for(nIndex = 0; nIndex < imageList.size(); ++nIndex){
                userImage = imageList.get(nIndex);
                if(null == userImage.url){
                    if(
                            (null != userImage.files) &&
                                    ( null != userImage.files[0] ) &&
                                    (userImage.files[0].getPath().equals(url))
                    ){
                        nRet = nIndex;
                        break;
                    }
                }else{
                    if(url.equals(userImage.url)){
                        nRet = nIndex;
                        break;
                    }
                }
            }
        }
        return nRet;
    }
    /**
     * The reverse lookup: a slot's server url, else its files[0] path, else "". An index of 4 or
     * more throws.
     */
    public String mainProfileIndexToUrl(int nIndex){
        String strRet = "";
        if(nIndex >= 0 && null != imageList){
            UserImage userImage = imageList.get(nIndex);
            if(null == userImage.url || 0 == userImage.url.length()){
                if (null != userImage.files && null != userImage.files[0]) {
                    strRet = userImage.files[0].getPath();
                }
            }else{
                strRet = userImage.url;
            }
        }
        return strRet;
    }
    /**
     * Handles three kinds of result. The photo viewer is recognised by its result code, the image
     * pickers by request code, and the custom gallery by forwarding its response type back into
     * this method as the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String strMainProfileUrl = null;
        // The viewer returns the urls it deleted, its own slot list and the chosen main url.
        // Deletions are applied to the current list first, then the list is replaced and reloaded,
        // and the main index is looked up in the new list.
        if (resultCode == ActivityCode.RESULT_MYBLOGPHOTOVIEW_DATA) {
            strMainProfileUrl = data.getStringExtra("mainProfileUrl");
            ArrayList<String> deleteUrlList = data.getStringArrayListExtra("deleteProfileUrls");
            deleteMyProfileList(deleteUrlList);
            imageList = data.getParcelableArrayListExtra("profileUserimages");
            new Thread(new ProfileImageLoader()).start();

            m_iMainProfileIndex = urlToMainProfileIndex(strMainProfileUrl);
            showMainProfileLayout(m_iMainProfileIndex);
        }
        if (requestCode == ImagePicker.REQUEST_CODE_GALLERY || requestCode == ImagePicker.REQUEST_CODE_CAMERA || requestCode == ImagePicker.REQUEST_CODE_CROP_IMAGE
                || requestCode == ImagePicker.REQUEST_CODE_CUSTOMGALLERY_CROP_IMAGE || requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE || requestCode == ImagePicker.REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY) {

            if (resultCode == RESULT_OK) {
                // Recorded so that a camera result can be replayed if the activity is recreated.
                saveRequestCode = requestCode;
                mAddFiles = new ArrayList<>(3);

                // TokEditPhotoViewActivity may report a different request code in the result
                // extras. That code decides whether the result is read as a crop.
                int customRequestCode = data != null ? data.getIntExtra(TokEditPhotoViewActivity.m_strKEY_TOKEDITPHOTO_REQUESTCODE, requestCode) : requestCode;

                if (customRequestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    CropImage.ActivityResult aResult = CropImage.getActivityResult(data);

                    Uri croppedImageUri = aResult != null ? aResult.getUri() : null;
                    if (croppedImageUri != null) {
                        float deegre = 0.0f;
                        // Rotation chosen in the editor, in degrees as a Float. A missing value
                        // means no rotation.
                        Object object = data.getExtras().get(TokEditPhotoViewActivity.m_strKEY_ROTATEVALUE);
                        if (object != null)
                            deegre = ((Float) object).floatValue();
                        KLog.e("resultUri:"+aResult.getUri());
                        mAddedDrawable = ImagePicker.getMultiChoiceImage(this, TEMP_DIR_NAME, croppedImageUri,
                                mAddFiles, deegre);
                    }
                } else {

                    mAddedDrawable = ImagePicker.handleActivityResult(this, TEMP_DIR_NAME, requestCode, resultCode, data,
                            mAddFiles);
                }

                // A single produced image goes to the next empty slot. With no image and no data
                // URI, the "imageurls" list is read instead and each url fills the next empty
                // slot, each with its own new file list. Three urls with two empty slots fill both
                // slots, and the third finds none.
                if (mAddedDrawable != null) {
                    setImages(customRequestCode, resultCode, data);
                } else if (data != null && data.getData() == null) {

                    ArrayList<String> urlList = (ArrayList<String>) data.getExtras().get("imageurls");
                    if (null != urlList) {
                        for (String url : urlList) {
                            mAddedDrawable = ImagePicker.getMultiChoiceImage(this, TEMP_DIR_NAME, Utility.getUriFromPath(this, url), mAddFiles =new ArrayList<File>(3));
                            if (mAddedDrawable != null) {
                                setImages(requestCode, resultCode, data);
                            }
                        }
                    }
                }
            }


        } else if (requestCode == ImagePicker.REQUEST_CODE_MAKEGIF) {
            // Results of the GIF maker go straight to setImages, which builds the image through
            // ImagePicker.
            setImages(requestCode, resultCode, data);
        } else if (requestCode == CustomGalleryManager.g_nREQUEST_CUSTOMGALLERY) {
            int responseType = -1;
            if (data != null) {
                responseType = data.getIntExtra("customgalleryresponsetype", -1);
            }
            // Only known picker codes are forwarded. The recursive call then takes the picker
            // branch above.
            if (responseType == ImagePicker.REQUEST_CODE_GALLERY || responseType == ImagePicker.REQUEST_CODE_CAMERA || responseType == ImagePicker.REQUEST_CODE_MAKEGIF || responseType == ImagePicker.REQUEST_CODE_CROP_IMAGE
                    || responseType == ImagePicker.REQUEST_CODE_CUSTOMGALLERY_CROP_IMAGE || responseType == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE || responseType == ImagePicker.REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY) {
                onActivityResult(responseType, resultCode, data);
            }
        }
    }
    /**
     * Builds an image for a result and places it in the first empty slot. For gallery, camera and
     * direct-add codes it reuses mAddFiles from onActivityResult and displays files.get(1), as a
     * GIF when possible. Other codes let ImagePicker or the crop result produce new files. If no
     * slot is empty, nothing changes. The first photo added also becomes the main photo.
     */
    public void setImages(int requestCode, int resultCode, Intent data) {
        Drawable  image = null;
        ArrayList<File> files = new ArrayList<File>(3);
        if (requestCode != ImagePicker.REQUEST_CODE_GALLERY && requestCode != ImagePicker.REQUEST_CODE_CAMERA && requestCode != ImagePicker.REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                files = new ArrayList<File>(3);
                CropImage.ActivityResult aResult = CropImage.getActivityResult(data);
                Uri croppedImageUri = aResult != null ? aResult.getUri() : null;
                if (croppedImageUri != null) {
                    float deegre = 0.0f;
                    Object object = data.getExtras().get(TokEditPhotoViewActivity.m_strKEY_ROTATEVALUE);
                    if (object != null)
                        deegre = ((Float) object).floatValue();
                    image = ImagePicker.getMultiChoiceImage(this, TEMP_DIR_NAME, croppedImageUri,
                            files, deegre);
                }
            } else {
                image = ImagePicker.handleActivityResult(this, TEMP_DIR_NAME, requestCode, resultCode, data, files);
            }
        } else {
            files = mAddFiles;
            try {
                image = new GifDrawable(mAddFiles.get(1).getAbsolutePath());
            } catch (IOException e1) {
                e1.printStackTrace();
                image = new BitmapDrawable(mAddFiles.get(1).getAbsolutePath());
            }
        }
        if (image != null) {
            int nIndex = 0;
            for (UserImage userImage : imageList) {

                if (userImage.url == null && userImage.drawable == null && userImage.files[0] == null) {

                    if (m_arProfiles != null && m_arProfiles.size() > 0) {
                        ImageView iv = m_arProfiles.get(nIndex);
                        userImage.drawable = image;
                        // toArray copies the files into the slot's existing array when they fit,
                        // so three files go into a three-element array without allocating a new
                        // one.
                        userImage.files = files.toArray(userImage.files);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                changeProfileImage();
                            }
                        });
                    }
                    break;
                }
                ++nIndex;
            }
            // With no main photo yet, slot 0 becomes the main photo.
            if(-1 == m_iMainProfileIndex){
                m_iMainProfileIndex = 0;
                showMainProfileLayout(m_iMainProfileIndex);
            }
        }
    }
    /**
     * Places an image the same way setImages does. It first runs ImagePicker.handleActivityResult
     * once, writing into a list that is then discarded, and then builds the image by request code.
     */
    private void addImages(int requestCode, int resultCode, Intent data) {

        Drawable  image = null;
        ArrayList<File> files;
        ImagePicker.handleActivityResult(this, TEMP_DIR_NAME, requestCode, resultCode, data, new ArrayList<File>(3));
        if (requestCode != ImagePicker.REQUEST_CODE_GALLERY && requestCode != ImagePicker.REQUEST_CODE_CAMERA && requestCode != ImagePicker.REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY) {
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                files = new ArrayList<File>(3);
                CropImage.ActivityResult aResult = CropImage.getActivityResult(data);
                Uri croppedImageUri = aResult.getUri();
                image = ImagePicker.getMultiChoiceImage(this, TEMP_DIR_NAME, croppedImageUri,
                        files);
            } else {
                files = new ArrayList<File>(3);
                image = ImagePicker.handleActivityResult(this, TEMP_DIR_NAME, requestCode, resultCode, data, files);
            }
        } else {
            files = mAddFiles;
            try {
                image = new GifDrawable(mAddFiles.get(1).getAbsolutePath());
            } catch (IOException e1) {
                e1.printStackTrace();
                image = new BitmapDrawable(mAddFiles.get(1).getAbsolutePath());
            }
        }
        if (image != null) {
            int nIndex = 0;
            for (UserImage userImage : imageList) {
                if (userImage.url == null && userImage.drawable == null && userImage.files[0] == null) {
                    if (m_arProfiles != null && m_arProfiles.size() > 0) {
                        ImageView iv = m_arProfiles.get(nIndex);
                        userImage.drawable = image;
                        userImage.files = files.toArray(userImage.files);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                changeProfileImage();
                            }
                        });
                    }
                    break;
                }
                ++nIndex;
            }
            if(-1 == m_iMainProfileIndex){
                m_iMainProfileIndex = 0;
                showMainProfileLayout(m_iMainProfileIndex);
            }
        }
    }
    /**
     * Shows a mood in the feel field and records its code. A null or empty code means the first
     * code. A code not found in feelCodes shows entry 0, but selectedFeelCode keeps the raw code
     * for saving.
     */
    private void initFeel(String feelingNum) {
        if (feelingNum == null || "".equals(feelingNum))
            feelingNum = feelCodes[0];

        int index = 0;
        for (String s : feelCodes) {
            if (s.equals(feelingNum))
                break;
            index++;
        }
        // 일치하는 코드가 없으면 "선택 안함"
        if (index >= feelCodes.length)
            index = 0;

        selectedFeelCode = feelingNum;

        // The icon is scaled to 47dp square and drawn as an image span.
        CenterImageSpan imgSpan1 = new CenterImageSpan(this,
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), feelIconResIds[index]), Utility.convertingDpToPixels(this, 47),
                        Utility.convertingDpToPixels(this, 47), true));

        SpannableString spnString1 = new SpannableString("        "
                + getResString(feelTexts[index]));

        // The span starts at 0 and covers one more character than the label is long. A five-letter
        // label gives the range 0 to 6, which lies inside the eight leading spaces.
        spnString1.setSpan(imgSpan1, 0, 1 + getResString(feelTexts[index]).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The "none" entry is drawn in grey and real moods in black, matching the dialog colours.
        if (index == 0)
            editTextFeel.setTextColor(Color.GRAY);
        else
            editTextFeel.setTextColor(Color.BLACK);

        editTextFeel.setText(spnString1);
    }

    /**
     * Empties the custom gallery's folder path list, which is held by that shared singleton, so
     * the next gallery session starts clean.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (CustomGalleryManager.getInstance().getImageFolderPathArrayList() != null
                && CustomGalleryManager.getInstance().getImageFolderPathArrayList().size() > 0) {
            CustomGalleryManager.getInstance().getImageFolderPathArrayList().clear();
        }

    }

    /**
     * Builds and sends the save command. Photo changes (deletions or a new local image) take
     * priority as changeNum 1; otherwise greeting, mood, and then sex or age changes give 2, 3 or
     * 4. A birthday whose derived age differs from the old age forces 4 even over 1. New photos
     * are attached as files under generated keys.
     */
    private void netCmdPushXMLSave() {

        try{

            String introduction = editTextIntro.getText().toString();

            String oldsex = getIntent().getStringExtra(EXTRA_OLD_SEX);
            String oldAge = getIntent().getStringExtra(EXTRA_OLD_AGE);
            String sex = mSex;

            String oldGreeting = getIntent().getStringExtra(EXTRA_OLD_GREETING);
            String oldFeelingNum = getIntent().getStringExtra(EXTRA_OLD_FEELINGNUM);

            String birthday = (String) editTextBirthday.getTag();

            // A new photo is one without a server index that has a drawable and files.
            boolean noimage = true;
            for (UserImage u : imageList)

                if (StringUtils.isEmpty(u.imageIdx))
                    if (u.drawable != null)

                        if (u.files != null && u.files.length > 0) {
                            noimage = false;
                            break;
                        }

            int changeNum = 0; // 0:변경 없음, 1:사진, 2:인사말, 3:기분, 4:성별, 나이

            if (deleteImageIndex.size() > 0 || !noimage) {
                changeNum = 1;

            } else {

                if (oldGreeting != null && !introduction.equals(oldGreeting)) {
                    changeNum = 2;
                } else if (oldFeelingNum != null && !selectedFeelCode.equals(oldFeelingNum)) {
                    changeNum = 3;
                } else if (oldsex != null && !mSex.equals(oldsex) || oldAge != null) {
                    changeNum = 4;
                }

            }

            // The serializer writes into stringWriter. The finished string becomes the "command"
            // part of the request.
            XmlSerializer xmlPullParser = new KXmlSerializer();
            StringWriter stringWriter = new StringWriter();
            xmlPullParser.setOutput(stringWriter);
            TokXML lTC = TokXML.getInstance(getApplicationContext());
            lTC.setXmlSerializer(xmlPullParser);

            lTC.startCommandHB(xmlPullParser);
            xmlPullParser = lTC.makeHeaderXML(xmlPullParser, "00030027");
            xmlPullParser.startTag("", "body");// body start

            xmlPullParser.startTag("", "context");
            xmlPullParser.text(introduction);
            xmlPullParser.endTag("", "context");


            xmlPullParser.startTag("", "feelingnum");
            xmlPullParser.text(selectedFeelCode);
            xmlPullParser.endTag("", "feelingnum");

            xmlPullParser.startTag("", "sex");
            xmlPullParser.text(sex);
            xmlPullParser.endTag("", "sex");

            // Age counts the birth year as one: current year N and birth year N - 24 give 25. An
            // unparsable year leaves birthYear at the current year, giving 1.
            if (StringUtils.isNotEmpty(birthday)) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int birthYear = year;
                int age = 0;
                String birthValue[] = birthday.split("-");
                if (birthValue != null && birthValue.length > 0) {
                    try {
                        birthYear = Integer.parseInt(birthValue[0]);
                    } catch (Exception e) {

                    }
                }
                age = year - birthYear + 1;
                if (age > 0) {

                    if (!String.valueOf(age).equals(oldAge))
                        changeNum = 4;

                    xmlPullParser.startTag("", "age");
                    xmlPullParser.text(String.valueOf(age));
                    xmlPullParser.endTag("", "age");

                }
            }


            xmlPullParser.startTag("", "greetingfontcolor");
            xmlPullParser.text(Utility.colorToString(editTextIntro.getCurrentTextColor()));
            xmlPullParser.endTag("", "greetingfontcolor");

            xmlPullParser.startTag("", "changenum");
            xmlPullParser.text(Integer.toString(changeNum));
            xmlPullParser.endTag("", "changenum");

            boolean isMainPhotoSet = false;
            // A main photo already on the server is sent by its index. A new local main photo is
            // flagged later on its own photo element.
            if(0 <= m_iMainProfileIndex && 4 > m_iMainProfileIndex  )
            {
                UserImage userImage =  imageList.get(m_iMainProfileIndex);
                if (null != userImage.url)
                {
                    xmlPullParser.startTag("", "mainphotoidx");
                    xmlPullParser.text(userImage.imageIdx);
                    xmlPullParser.endTag("", "mainphotoidx");

                    isMainPhotoSet = true;
                }
            }

            if (deleteImageIndex.size() > 0) {
                xmlPullParser.startTag("", "deletephoto");
                for (String idx : deleteImageIndex) {
                    xmlPullParser.startTag("", "imageidx");
                    xmlPullParser.text(idx);
                    xmlPullParser.endTag("", "imageidx");
                }
                xmlPullParser.endTag("", "deletephoto");
            }

            // Multipart parts: one File per upload key, plus the XML under "command".
            Hashtable h = new Hashtable();
            LinkedList<File> fileMultiBodyList = new LinkedList<>();

            int sortKey = 1;
            int seq = 0;
            String sortlist = "";
            String strMainProfileUrl = mainProfileIndexToUrl(m_iMainProfileIndex);
            // Every slot adds its index, or "0", plus "|" to sortlist. sortKey is the 1-based slot
            // position and increases for every slot. seq counts only new photos and numbers their
            // upload keys.
            for (UserImage ui : imageList) {

                String imgIdx = ui.imageIdx == null ? "0" : ui.imageIdx;
                sortlist += imgIdx;
                sortlist += "|";
                // Only new photos (no index or index "0") that have a drawable and files get a
                // photo element.
                if (StringUtils.isEmpty(ui.imageIdx) || StringUtils.isNotEmpty(ui.imageIdx) && ui.imageIdx.equals("0"))
                    if (ui.drawable != null) // 등록중인 이미지가 있다면
                        if (ui.files != null && ui.files.length > 0) {

                                xmlPullParser.startTag("", "photo");

                                if (StringUtils.isEmpty(ui.imageIdx) || StringUtils.isNotEmpty(ui.imageIdx)
                                        && ui.imageIdx.equals("0")) {

                                    xmlPullParser.attribute("", "sortkey", String.valueOf(sortKey)); // 신규만 첨부
                                }
                                // The mainphoto attribute is written at i == 0, before the first
                                // child tag, because XmlSerializer accepts attributes only
                                // directly after startTag. Only the first matching new photo gets
                                // "Y".
                                for (int i = 0; i < UPLOADFILE_TAG.length; ++i) {
                                    if (i == 0) {
                                        if (false == isMainPhotoSet) {
                                            if (null != ui.files && null != ui.files[0]) {
                                                if (strMainProfileUrl.equals(ui.files[0].getPath())) {
                                                    xmlPullParser.attribute("","mainphoto", "Y");
                                                    isMainPhotoSet = true;
                                                } else
                                                    xmlPullParser.attribute("","mainphoto", "N");
                                            }
                                        }
                                    }

                                    fileMultiBodyList.add(ui.files[i]);
                                    String strUploadFileKey = UPLOADFILE_KEY_PREPIX[i] + seq;
                                    xmlPullParser.startTag("", UPLOADFILE_TAG[i]);
                                    xmlPullParser.text(strUploadFileKey);
                                    xmlPullParser.endTag("", UPLOADFILE_TAG[i]);
                                    h.put(strUploadFileKey, ui.files[i]);
                                }
                                xmlPullParser.endTag("", "photo");
                                ++seq;
                            }
                sortKey++;
            }

            // Drops the trailing bar: "12|15|0|0|" becomes "12|15|0|0".
            if(sortlist.length() >2)
                sortlist = sortlist.substring(0, sortlist.length() - 1);

            xmlPullParser.startTag("", "photosortlist");
            xmlPullParser.text(sortlist);
            xmlPullParser.endTag("", "photosortlist");


            // A birthday is sent only when one was picked or loaded, always with the open flag
            // "1".
            if (StringUtils.isNotEmpty(birthday)) {
                xmlPullParser.startTag("", "birthday");
                xmlPullParser.text(birthday);
                xmlPullParser.endTag("", "birthday");

                xmlPullParser.startTag("", "birthdayopenflag");
                xmlPullParser.text("1");
                xmlPullParser.endTag("", "birthdayopenflag");
            }

            xmlPullParser.endTag("", "body");
            lTC.endCommandHB(xmlPullParser);
            // Added only after the document is closed, so the full XML is sent.
            h.put("command", stringWriter.toString());

            // Replies go to handlerBlogEdit, which finishes the screen on success.
            HttpConnection connection = new HttpConnection(handlerBlogEdit, mContext, false);

            connection.multipartPut("https://app.service.example/server/MLoverXmlController.jsp?multipart=Y", h);

        }catch(Exception e){

            // Any failure is only logged. No request is sent and the screen stays open.
            KLog.e("ERR###################### " + e.getMessage());
        }
    }

    /**
     * Requests the profile with an empty body. The reply is handled by profileHandler.
     */
    private void netCmdPushXMLProfile() {
        try
        {
            XmlSerializer xmlPullParser = Xml.newSerializer();
            StringWriter stringWriter = new StringWriter();
            xmlPullParser.setOutput(stringWriter);

            TokXML lTC = TokXML.getInstance(getApplicationContext());
            lTC.setXmlSerializer(xmlPullParser);

            lTC.startCommandHB(xmlPullParser);
            lTC.makeHeaderXML(xmlPullParser, "00032001");
            lTC.makeBodyXML(xmlPullParser, new Hashtable<>());
            lTC.endCommandHB(xmlPullParser);

            Hashtable h = new Hashtable();
            h.put("command", stringWriter.toString());

            HttpConnection connection = new HttpConnection(profileHandler, mContext);
            connection.post("https://app.service.example/server/MLoverXmlController.jsp", null, h);

        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Parses a successful profile reply. It copies greeting, colour, mood and birthday, and stores
     * old values in the intent only where none exist, so saves compare against the first values
     * loaded. It builds up to four slots and marks the slot whose url equals the profile photo url
     * as main. It then binds views and acts on the requested select type.
     */
    private Handler profileHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case HttpConnection.DID_SUCCEED:
                    String data = (String)msg.obj;

                    try {
                        SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
                        ProfileHandler ph = new ProfileHandler(getApplicationContext());
                        sp.parse(new ByteArrayInputStream(data.getBytes()), ph);
                        /*
                         * PROFILE DATA
                         */
                        ProfileData profile =  ph.getProfile();
                        photoUrl = profile.getPhotoUrl();
                        mGreeting		= profile.getGreeting();
                        mGreetingColor	= profile.getGreetingfontcolor();
                        mFeelingNum		= profile.getFeelingNum();
                        mBirthday			= profile.getBirthday();
                        String oldGreeting = getIntent().getStringExtra(EXTRA_OLD_GREETING);
                        String oldFeelingNum = getIntent().getStringExtra(EXTRA_OLD_FEELINGNUM);

                        if (oldGreeting == null)
                            getIntent().putExtra(EXTRA_OLD_GREETING, mGreeting);

                        if (oldFeelingNum == null)
                            getIntent().putExtra(EXTRA_OLD_FEELINGNUM, mFeelingNum);
                        /*
                         * 프로필 이미지 목록과 대표 이미지 인덱스
                         */
                        ArrayList<UserImage> newImageList = new ArrayList<>(ph.getArrayListmyphotoarr().size());
                        // The main index is reset, so a reply without a matching photo leaves no
                        // main photo until showMainProfileLayout promotes slot 0.
                        m_iMainProfileIndex = -1;
                        Iterator<ProfileHandler.ProfileRawImage> iterator = ph.getArrayListmyphotoarr().iterator();
                        ProfileHandler.ProfileRawImage rawImage = null;
                        UserImage userImage;
                        int nIndex = 0;
                        while (iterator.hasNext() && nIndex < 4) {
                            rawImage = iterator.next();
                            userImage = new UserImage();
                            userImage.url = rawImage.url ;
                            if( profile.getPhotoUrl().equals(userImage.url)){
                                m_iMainProfileIndex = nIndex;
                                // On the first load the layouts do not exist yet, so this does
                                // nothing. setByBlogData applies the index once it builds them.
                                showMainProfileLayout(m_iMainProfileIndex);
                            }
                            userImage.imageIdx = rawImage.imgIdx;
                            newImageList.add(userImage);
                            ++nIndex;
                        }
                        imageList = newImageList;
                        while (imageList.size() > 4) {
                            imageList.remove(imageList.size() - 1);
                        }
                        while (imageList.size() < 4) {
                            imageList.add(new UserImage());
                        }

                        // Deletions passed in by the caller are added to the list, so they are
                        // sent with the next save.
                        String[] d = getIntent().getStringArrayExtra(EXTRA_DELETE_LIST);
                        if (d != null) {
                            Collections.addAll(deleteImageIndex, d);
                        }
                        /*
                         * 나의 프로파일 데이터
                         */
                        PersonalData personal = ph.getPersonalData();
                        mSex = personal.getSex();
                        mAge = personal.getAge();
                        String oldSex = getIntent().getStringExtra(EXTRA_OLD_SEX);
                        String oldAge = getIntent().getStringExtra(EXTRA_OLD_AGE);

                        if (oldSex == null)
                            getIntent().putExtra(EXTRA_OLD_SEX, mSex);

                        if (oldAge == null)
                            getIntent().putExtra(EXTRA_OLD_AGE, mAge);

                        bindProfileData(personal);
                        setByBlogData();
                        // Select type 2 opens the mood dialog in isFinish mode, 3 focuses the
                        // greeting and shows the keyboard, and 4 only shows the keyboard.
                        int selectType =  getIntent().getIntExtra(EXTRA_SELECT_TYPE, -1);
                        if( selectType  ==2)
                        {
                            isFinish= true;
                            showFeelSelectDialog();
                        }else if(selectType == 3)
                        {

                            editTextIntro.requestFocus();
                            showKeyboard();

                        }else if(selectType == 4)
                        {
                            showKeyboard();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses the save reply header. A result other than "0000" shows the server's message and
     * keeps the screen open. "0000" hides the keyboard, returns RESULT_OK, deletes the temporary
     * images and finishes, sliding out unless joining. A parse failure shows the exception
     * message.
     */
    private Handler handlerBlogEdit = new Handler(){
        public void handleMessage(Message msg) {

            switch(msg.what){
                case HttpConnection.DID_SUCCEED:
                {
                    String data = (String)msg.obj;

                    try{

                        SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
                        HeaderHandler hh = new HeaderHandler();
                        sp.parse(new ByteArrayInputStream(data.getBytes()), hh);
                        String header = hh.getLheader().getResult();
                        String msg2 = hh.getLheader().getMessage();

                        if(!"0000".equals(header))
                        {
                            Utility.ToastEx((Activity) mContext, msg2, Toast.LENGTH_SHORT);
                        }
                        else
                        {
                            if(!m_isBackButton)
                            {
                                Utility.ToastEx((Activity) mContext, R.string.alert_common_successmodify, Toast.LENGTH_SHORT);
                            }

                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(getContentView().getWindowToken(), 0);

                            setResult(RESULT_OK);
                            ImagePicker.removeAllTempImages((Activity) mContext,
                                    MyBlogEdit.TEMP_DIR_NAME);

                            finish();

                            if(!mIsJoin){
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            }

                        }


                    }catch (Exception e) {
                        e.printStackTrace();
                        Utility.ToastEx((Activity) mContext, e.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Replaces the profile adapter with rows built from the given data.
     */
    private void bindProfileData(PersonalData p) {
        String[] profdatas = makeBlogProfileAdapterData(p);
        blogProfileAdapter = new BlogProfileAdapter(mContext, profdatas);
    }
    /**
     * Builds six display rows. Row 0 is the sex label, " / " and the age, and rows 1 to 5 are
     * hobby, school, job, local and web. Sex "1" or "2" picks a label and empty values get a fixed
     * label. Sex "1" with age "30" gives the first label followed by " / 30". Each getter must
     * return non-null.
     */
    public static String[] makeBlogProfileAdapterData(PersonalData p) {
        String[] profdatas = new String[6];
        String sex = p.getSex();

        profdatas[0] = (sex.equals("1")) ? "남자"  : ((sex.equals("2")) ? "여자" : "미설정");
        profdatas[0]  += " / ";

        String age = p.getAge();
        profdatas[0] += (age.length() > 0) ? "" + age : "미설정";

        profdatas[1] = p.getHobby();
        profdatas[1] = (profdatas[1].length() > 0) ? profdatas[1] : "미설정";

        profdatas[2] = p.getSchool();
        profdatas[2] = (profdatas[2].length() > 0) ? profdatas[2] : "미설정";

        profdatas[3] = p.getJob();
        profdatas[3] = (profdatas[3].length() > 0) ? profdatas[3] : "미설정";

        profdatas[4] = p.getLocal();
        profdatas[4] = (profdatas[4].length() > 0) ? profdatas[4] : "미설정";
        profdatas[5] = p.getWeb();
        profdatas[5] = (profdatas[5].length() > 0) ? profdatas[5] : "미설정";

        return profdatas;
    }

    /**
     * Adapter over imageList for a four-column photo grid. A slot with a drawable shows its image
     * and the main-photo check. An empty slot shows the blank frame. A slot with a url but no
     * drawable shows the loading image with the check hidden.
     */
    private class MyBlogPhotoAdapter extends ArrayAdapter<UserImage> {

        public MyBlogPhotoAdapter() {
            super(mContext, 0, imageList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Cells are a quarter of the screen after five 11dp gaps and 1.32 times as tall.
                // At 1080px wide and 33px per 11dp: (1080 - 165) / 4 = 228, with a height of 300.
                int width = (Utility.getDeviceWidth( mContext ) - ( Utility .convertingDpToPixels( mContext, 11 ) * (4 + 1) ) ) / 4;
                int height = (int)(width * 1.32);

                convertView = getLayoutInflater().inflate(R.layout.list_item_my_blog_edit_photo , null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            }

            /* 이미지 뷰 셋팅 **/

            ImageView imageViewImage = (ImageView) convertView.findViewById(R.id.imagePhotoItem);
            FrameLayout frameImage = (FrameLayout) convertView.findViewById(R.id.imagePhotoItem_fl);
            FrameLayout frameBlank = (FrameLayout) convertView.findViewById(R.id.imageViewBlank_fl);
            imageViewImage.setScaleType(ScaleType.CENTER_INSIDE);
            ImageView imageViewBlank = (ImageView) convertView.findViewById(R.id.imageViewBlank);

            ImageView mainProfileView = (ImageView)convertView.findViewById(R.id.ivCheckMainProfile);
            mainProfileView .setVisibility(View.VISIBLE);
            if (m_iMainProfileIndex == position )
                mainProfileView.setImageResource(R.drawable.edit_profile_check_sel);
            else
                mainProfileView.setImageResource(R.drawable.edit_profile_check);


            UserImage user = getItem(position);

            if (user.drawable == null) {
                mainProfileView .setVisibility(View.GONE);
                try {
                    if (user.url == null) {

                        imageViewImage.setImageDrawable(null);

                        frameImage.setVisibility(View.GONE);
                        frameBlank.setVisibility(View.VISIBLE);
                    } else {
                        imageViewImage.setImageDrawable(getResources().getDrawable(R.drawable.img_photo_loading_text));
                        frameImage.setVisibility(View.VISIBLE);
                        frameBlank.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                mainProfileView.setVisibility(View.VISIBLE);
                if(user.drawable instanceof GifDrawable  ) {


                    if (StringUtils.isNotEmpty(user.url)) {
                        BitmapLoader.getInstance().setBitmapImage((Activity)mContext,
                                imageViewImage, GConf.getMiddleImageUrl( user.url ), ScaleType.CENTER_CROP);
                    } else if (user.files != null && user.files[1] != null) {
                        try {
                            imageViewImage.setImageDrawable(new GifDrawable(user.files[1]));
                        } catch (IOException e) {
                            imageViewImage.setImageDrawable(null);

                        }
                        imageViewImage.setScaleType(ScaleType.CENTER_CROP);
                    }
                } else {
                    imageViewImage.setImageDrawable(user.drawable);
                    imageViewImage.setScaleType(ScaleType.CENTER_CROP);
                }
                frameImage.setVisibility(View.VISIBLE);
                frameBlank.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Opens a slot. If any photo is still downloading it only shows a toast. A filled slot opens
     * the photo viewer with the filled slots' urls or paths, the full list and the main url; the
     * result comes back through onActivityResult. An empty slot opens the custom gallery with the
     * count of filled slots and a limit of 4. An index out of range, such as -1, does nothing.
     */
    private void doAddPhoto(int nIndex) {
        if (0 == imageList.size())
            return;
        for (UserImage image : imageList) {
            if (image.url != null && image.drawable == null) {
                Utility.ToastEx((Activity) mContext, R.string.alert_common_lodingimage, Toast.LENGTH_SHORT);
                return;
            }
        }

        if (0 <= nIndex &&
                nIndex < imageList.size()) {
            UserImage userImage = imageList.get(nIndex);
            if (null != userImage.drawable) {
                Intent intent = new Intent(mContext, MyBlogPhotoViewEx.class);
                intent.putExtra("mainProfileIndex", nIndex);

                ArrayList<String> arrProfileUrls = new ArrayList<String>();
                for(UserImage image : imageList){
                    if(null != image.url){
                        arrProfileUrls.add(image.url);
                    }else{
                        if(null != image.files &&
                                null != image.files[0]){
                            arrProfileUrls.add(image.files[0].getPath());
                        }
                    }
                }
                intent.putExtra("profileUrls", arrProfileUrls);
                intent.putParcelableArrayListExtra("profileUserimages", imageList);
                intent.putExtra("mainProfileUrl", mainProfileIndexToUrl( m_iMainProfileIndex));
                intent.putExtra("simpleHashMapCacheFlag", false );
                startActivityForResult(intent, 7);
            } else {
                hideKeyboard();
                getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
                try {
                    int drawable = 0;
                    for (UserImage image : imageList) {
                        if (image.drawable != null) {
                            drawable++;
                        }
                    }
                    CustomGalleryManager.getInstance().setCustomGalleryEventListener(this);
                    CustomGalleryManager.getInstance()
                            .startGallery(this, "imagefileall", "cameramovie", "multimode", null,
                                    null, String.valueOf(drawable), imageList, 4);

                } catch (Exception exception) {

                }
            }
        }
    }
    /**
     * 대표 프로필 표시 레이아웃을 nIndex 위치에만 보이도록 한다
     * @param nIndex
     */
    private void showMainProfileLayout(int nIndex){
        if(null != m_arMainProfileLayouts &&
                0 != m_arMainProfileLayouts.size() &&
                null != imageList &&
                0 != imageList.size()){
            int nLayoutIndex = 0;
            for(nLayoutIndex = 0; nLayoutIndex < m_arMainProfileLayouts.size(); ++nLayoutIndex){
                if(nLayoutIndex == nIndex){
                    m_arMainProfileLayouts.get(nLayoutIndex).setVisibility(View.VISIBLE);
                }else{
                    m_arMainProfileLayouts.get(nLayoutIndex).setVisibility(View.GONE);
                }
            }
            if( -1 == nIndex ){
                if( null != imageList.get(0).url ||
                        null != imageList.get(0).drawable ||
                        null != imageList.get(0).imageIdx               ){
                    m_iMainProfileIndex = 0;
                    m_arMainProfileLayouts.get(0).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Starting date: the tag if a date was picked, else the loaded birthday (full or month-day,
     * keeping the current year), else today. Dates less than 18 years ago cannot be picked. The
     * picker's month is 0-based, hence month - 1 going in and month + 1 coming out. Year Y, month
     * index 2, day 5 shows "Y / 03 / 05" and stores "Y-03-05".
     */
    private void showDateDialog() {

        hideKeyboard();
        editTextBirthday.requestFocus();

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);


        Calendar validCalendar = Calendar.getInstance();
        validCalendar.set(year - 18, validCalendar.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        if (editTextBirthday.getTag() == null) {
            if(StringUtils.isNotEmpty(mBirthday))
            {
                if(mBirthday.split("-").length > 2)
                {
                    year = Integer.valueOf(mBirthday.split("-")[0]);
                    month = Integer.valueOf(mBirthday.split("-")[1]);
                    day = Integer.valueOf(mBirthday.split("-")[2]);
                }
                else
                {
                    month = Integer.valueOf(mBirthday.split("-")[0]);
                    day = Integer.valueOf(mBirthday.split("-")[1]);
                }
            }
        } else {
            String value = (String) editTextBirthday.getTag();
            // The tag always has year-month-day form, because only this dialog and setByBlogData
            // set it.
            year = Integer.valueOf(value.split("-")[0]);
            month = Integer.valueOf(value.split("-")[1]);
            day = Integer.valueOf(value.split("-")[2]);
        }
        DatePickerDialog dpd = new DatePickerDialog(mContext,R.style.CustomDatePickerTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                editTextBirthday.setText(year + " / " + String.format("%02d", (month + 1)) + " / "
                        + String.format("%02d", day));
                editTextBirthday.setTag(year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", day));
            }
        }, year, month - 1, day);

        long millisecond = System.currentTimeMillis();

        dpd.getDatePicker().setMaxDate(validCalendar.getTimeInMillis());
        dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        dpd.setCanceledOnTouchOutside(true);
        dpd.show();
    }

    private int photoviewdialog_command=0;


    /**
     * Stores only the command value; type is not kept.
     */
    public void setPhotoViewDlgCommand(int command, int type) {
        photoviewdialog_command = command;

    }

    /**
     * A left swipe acts as a back press, including the save attempt.
     */
    @Override
    protected boolean doLeftSwipe() {
        onBackPressed();
        return false;
    }

    /**
     * Handles the plus/minus button. Without camera permission it asks for it and stops, without
     * remembering the slot. An empty slot opens the gallery. A filled slot asks for confirmation,
     * then deletes the photo by url or file path.
     */
    private View.OnClickListener profilePlusMinusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nIndex = (int)v.getTag();

            if( ContextCompat.checkSelfPermission( MyBlogEdit.this,
                    Manifest.permission.CAMERA )
                    != PackageManager.PERMISSION_GRANTED )
            {
                ActivityCompat.requestPermissions(MyBlogEdit.this,
                        new String[]{Manifest.permission.CAMERA},
                        GConf.g_nMY_PERMISSION_REQUEST_CAMERA);
                return;
            }

            try{
                UserImage userImage = imageList.get(nIndex);
                if ((null == userImage.url) && (null == userImage.drawable) && (null == userImage.files[0])) {//사진 없는 경우
                    int drawable = 0;
                    for (UserImage item : imageList) {
                        if (item.drawable != null) {
                            drawable++;
                        }
                    }

                    CustomGalleryManager.getInstance().setCustomGalleryEventListener( MyBlogEdit.this );
                    CustomGalleryManager.getInstance()
                            .startGallery( MyBlogEdit.this, "imagefileall", "cameramovie", "multimode", null,
                                    null, String.valueOf(drawable), imageList, 4);
                }else {//사진 존재하는 경우

                    final CustomPopupDialog dialog = new CustomPopupDialog( MyBlogEdit.this);
                    dialog.setUseCancelButton( true, new OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            dialog.dismiss();
                        }
                    }, null);
                    dialog.setUseOKButton( true, new OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            ArrayList<String> profileUrl = new ArrayList<String>();
                            String strOrgMainProfileUrl = mainProfileIndexToUrl( m_iMainProfileIndex);
                            if(null != userImage.url){
                                profileUrl.add(userImage.url);
                                deleteMyProfileList( profileUrl );
                            }else if( null != userImage.files && null != userImage.files[0]){
                                profileUrl.add(userImage.files[0].getPath());
                                deleteMyProfileList( profileUrl );
                            }
                            // Slots shift after a deletion, so the main index is looked up again
                            // from the url noted beforehand. If main C sat in slot 2 and B in slot
                            // 1 was deleted, C is now in slot 1. Deleting the main photo itself
                            // gives -1, and slot 0 is promoted if it is filled.
                            m_iMainProfileIndex = urlToMainProfileIndex(strOrgMainProfileUrl);
                            showMainProfileLayout(m_iMainProfileIndex);
                            dialog.dismiss();
                        }
                    }, getResString(R.string.ok),"#c1272d");
                    dialog.setTitle(null);
                    dialog.setMessage("삭제하시겠습니까?", null, null);
                    dialog.setUseBackgroundClose(false);
                    dialog.show();
                }
            } catch (Exception e){}
        }
    };

    /**
     * Image tap handler. Without camera permission it remembers the slot and asks for permission;
     * otherwise it opens the slot through doAddPhoto.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int nIndex = (int)v.getTag();

            if( ContextCompat.checkSelfPermission( MyBlogEdit.this,
                    Manifest.permission.CAMERA )
                    != PackageManager.PERMISSION_GRANTED )
            {
                m_nTouchedPhotoGridIndex = nIndex;
                try{
                    ActivityCompat.requestPermissions(MyBlogEdit.this,
                            new String[]{Manifest.permission.CAMERA},
                            GConf.g_nMY_PERMISSION_REQUEST_CAMERA);
                } catch (Exception e){}
                return;
            }

            if(m_nTouchedPhotoGridIndex > -1)
                m_nTouchedPhotoGridIndex = -1;
            doAddPhoto(nIndex);
        }
    };

    /**
     * Opens the slot remembered when permission was requested. With -1 it does nothing beyond the
     * download check.
     */
    @Override
    protected void cameraWithCheckingPermission() {
        doAddPhoto(m_nTouchedPhotoGridIndex);
    }

    /**
     * Gallery callback that turns the loading overlay on or off.
     */
    @Override
    public void onShowLoading(boolean status) {
        if(status){
            toggleLoadingOnScreen();
        }else{
            toggleLoadingOffScreen();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides any loading overlay left over from the gallery or picker screens when returning
        // here.
        toggleLoadingOffScreen();
    }

    /**
     * Reopens the gallery in its current select mode with the same limit of 4 and the current
     * filled-slot count.
     */
    @Override
    public void manualCallCustomGallery() {
        int drawable = 0;
        for (UserImage image : imageList) {
            if (image.drawable != null) {
                drawable++;
            }
        }

        CustomGalleryManager.getInstance().setCustomGalleryEventListener(this);
        CustomGalleryManager.getInstance().startGallery(this,
                "imagefileall",
                "cameramovie",
                CustomGalleryManager.getInstance().getCurrentSelectMode(),
                null,
                null,
                String.valueOf(drawable),
                imageList,
                4);
    }

}
