/*
 * Runs the screen for writing a new talk post or editing an existing one. The post holds text in a
 * colour picked from a hue strip, up to five photo slots, interest tags, an optional mention, a
 * visibility mode and a share flag. onCreate restores its state from the launching intent or from
 * the saved bundle, builds the views and may jump straight to gallery, camera or GIF capture.
 * Picked photos come back through onActivityResult and addImage, which fill the shared five-slot
 * imageList. ImageLoader loads images that already exist on a background thread. Saving runs
 * onTopButtonClick(1): it checks the input, writes an XML command through netCommand and its
 * ExtendDataAdapter, and handles the server reply in a Handler.
 */
package com.torrivex.activity.openTalk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.lib_imagecrop.cropper.CropImage;
import com.google.android.youtube.player.YouTubeIntents;
import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.WebViewActivity;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.activity.tips.WebUrlFactory;
import com.torrivex.adapter.FriendSearchResultAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.net.pojo.MentionData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.KXmlSerializer;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.ColorPickerView;
import com.torrivex.widget.FriendSearchResultPopupWindow;
import com.torrivex.widget.NoImageEditText;
import com.torrivex.widget.RoundListDialog;
import com.torrivex.widget.SoftKeyboardDetectorView;
import com.torrivex.widget.TokEditPhotoViewDialog;
import com.torrivex.widget.customgallery.CustomGalleryManager;
import com.torrivex.widget.customgallery.TokEditPhotoViewActivity;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Listens for soft keyboard show and hide to toggle the bottom bar, and for custom gallery events.
 * State kept across recreation is written in onSaveInstanceState and read back in onCreate.
 */
public class OpenTalkEdit extends SuperActivity implements SoftKeyboardDetectorView.KeyboardStatusListener,
        CustomGalleryManager.ICustomGalleryEventListener {

    private static final int ADDRESSMANAGER_INITMAP = 2;

    public static final String EXTRA_FIRST_SHAREDTALK = "intent_extra_first_sharetalk";
    public static final String EXTRA_SECOND_SHAREDTALK ="intent_extra_second_sharetalk";
    /**
     * Also the bundle key for the typed text, because onSaveInstanceState writes under the literal
     * "content" and onCreate reads the bundle back through this constant.
     */
    public static final String EXTRA_CONTENT = "content";
    /**
     * Same string as the bundle key onSaveInstanceState uses for imageList, so the intent and a
     * restore are read the same way.
     */
    public static final String EXTRA_IMAGE_LIST = "imagelist";
    /**
     * Chooses what onCreate opens at once: 0 the GIF maker, 1 the first gallery app found, 2 the
     * first camera app found, and -1 or absent nothing. A value above 0 also makes a cancel or
     * back press close the screen.
     */
    public static final String EXTRA_PHOTO_POS = "extra_photo_pos";

    /**
     * The last photo request code that succeeded, kept across recreation. If it equals the camera
     * code when onCreate runs, the camera result is replayed once and the code is reset to
     * REQUEST_NONE, which has the same value as this start value.
     */
    private int saveRequestCode = 4098;

    private int mPhotoPos = -1;

    public final static String INTENT_EXTRA_TALK_CONTEXTKEY = "intent_extra_talk_contextkey";

    protected NoImageEditText editTextContent;
    protected TextView interestTagEditText;
    private FrameLayout hueViewParent;
    private ColorPickerView hueView;
    private View hueCursorView;

    protected TokViewHead tokViewHead;

    protected View shareCheckView;

    /**
     * Points at this activity, so (Activity) mContext casts in the toast calls always succeed.
     */
    protected Context mContext = this;

    /**
     * STAT_NEW or STAT_EDIT. It picks the server command code, and only STAT_EDIT sends the
     * contextkey parameter and the deletephoto list.
     */
    protected int mState = 0;
    protected int STAT_NEW = 0;
    protected int STAT_EDIT = 1;

    /**
     * Current visibility mode as a Talk type, changed by the mode dialog. oldTalkMode keeps the
     * value from creation so the save result can report TalkChangeMode.
     */
    public int talkMode = Talk.REAL.getType();
    public int oldTalkMode;

    protected LinearLayout interestTagLayout;

    /**
     * Up to three interest tags. onCreate clears entries that fail the character check, and the
     * tag editor result replaces the array.
     */
    protected String[] tags = null;
    /**
     * Photo slots bound to the views photo1 to photo5. onCreate pads it to five entries except
     * when it comes from the launching intent, and deletion appends a blank entry so the size
     * stays five.
     */
    protected ArrayList<UserImage> imageList = null;
    /**
     * prevImageIdx values of server images the user removed. They are sent as deletephoto/imageidx
     * only when editing and are kept across recreation as "DeleteList".
     */
    protected ArrayList<String> deleteImageIndex = new ArrayList<String>(5);

    /**
     * Files for the photo being added, filled by onActivityResult before addImage runs. For
     * gallery, camera and add-directly codes, addImage reads element 1 as the preview and stores
     * the whole list in the slot.
     */
    private ArrayList<File> mAddFiles;
    private Drawable mAddedDrawable;
    private File mVoiceFile;
    /**
     * The photo slot or movie button tapped while camera permission was missing, kept so
     * cameraWithCheckingPermission can repeat that tap later.
     */
    private View m_vTouchedPhotoGrid;
    private String photoUrl = "";
    boolean m_bImageAdd = false;

    /** 이미지 사이즈 Constants */
    public static final int MAX_IMAGE_SIZE = 5;
    public static final String INTANT_IMGARR = "conurlarr";
    public static final int MAX_FILE_SIZE = 3;
    public static final String[] UPLOADFILE_TAG = new String[]{"photoorg", "photomiddle", "photothumbnail"};
    /**
     * Multipart part name prefixes per file size. The new photo's index is appended, so the
     * original file of the second new photo goes under "uploadfile_photoorg_1", and the same
     * string goes into the XML as that tag's text.
     */
    public static final String[] UPLOADFILE_KEY_PREPIX = new String[]{
            "uploadfile_" + UPLOADFILE_TAG[0] + "_",
            "uploadfile_" + UPLOADFILE_TAG[1] + "_",
            "uploadfile_" + UPLOADFILE_TAG[2] + "_"
    };

    /**
     * Set when doAddPhoto meets a filled slot that has no local file and gives the viewer the
     * slot's URL.
     */
    boolean isDownloading = false;

    protected SoftKeyboardDetectorView keyboardDetector;

    protected SharedPreferences pref = null;


    /**
     * Preference key for the time of the last successful new post, written by writeEditTime and
     * read by checkRepetition and the save step.
     */
    protected final String KEY_EDIT_TIMES = "edit_time";
    /**
     * Width of the repeat window. A post stored at 12:00:00 blocks another new post until
     * 12:00:10.
     */
    protected final int DELAY_TIME_SECOND = 10;
    /**
     * Pattern used both to write and to parse the stored time, so the two sides must keep the same
     * pattern, locale and time zone or parsing fails and the check returns false.
     */
    protected final String TEMPLATE = "yyyy-MMdd,HH:mm ss";
    public static final int REQUEST_YOUTUBE_PICK = 4096;
    public static final int REQUEST_INPUT_TAG = 4097;
    public static final int REQUEST_NONE = 4098;

    private YouTubeController youtubeCtrl;

    /**
     * Kept in the activity's own preferences (getPreferences), apart from the named file in pref.
     * Each save writes it, and new posts start with that colour.
     */
    private final static String PREF_KEY_TEXT_COLOR = "talk_color";
    private static final int[] DIALOG_ANIMATION_STYLE = new int[]{
            R.style.ZoomInOutAnimation_Grid_1_1_Window,
            R.style.ZoomInOutAnimation_Grid_1_2_Window,
            R.style.ZoomInOutAnimation_Grid_1_3_Window,
            R.style.ZoomInOutAnimation_Grid_2_1_Window
    };

    private TokEditPhotoViewDialog tokEditDialog;

    /**
     * Formats the given calendar with TEMPLATE in the Asia/Seoul zone and commits it under
     * KEY_EDIT_TIMES. It is called only after the server confirms the new-post command, so the
     * repeat window starts at a successful create. Any exception is printed and ignored.
     */
    public void writeEditTime(Calendar cal) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(TEMPLATE, Locale.KOREA);
            TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
            format.setTimeZone(tz);
            String prevTime = pref.getString(KEY_EDIT_TIMES, "");
            String newTime = format.format(cal.getTime());
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_EDIT_TIMES, newTime);
            editor.commit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a stored time exists, parses, and stored time plus DELAY_TIME_SECOND
     * is still later than now. An empty preference, a parse error or an expired window all return
     * false.
     */
    public boolean checkRepetition() {
        try {
            String prevTime = pref.getString(KEY_EDIT_TIMES, "");
            if("".equals(prevTime)) return false;
            SimpleDateFormat format = new SimpleDateFormat(TEMPLATE, Locale.KOREA);
            TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
            format.setTimeZone(tz);
            Calendar back = Calendar.getInstance();
            back.setTime(format.parse(prevTime));
            back.add(Calendar.SECOND, DELAY_TIME_SECOND);
            if(back.after(Calendar.getInstance())) return true;
        } catch( Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Order matters here: restore or read state, clean the tags, build the listeners, lay out the
     * mode, fill the text, images and shared content, then open any direct picker. The bottom bar
     * is set up last because it uses the text and hue views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("==========[onCreate]==========");
        setContentView(R.layout.activity_open_talk_edit);

        youtubeCtrl = new YouTubeController(this);

        tokEditDialog = new TokEditPhotoViewDialog(mContext);
        tokEditDialog.setBtnMode(2);

        setCanLeftSwipe(false);

        findViewById(R.id.btnImoticon).setVisibility(View.GONE);

        keyboardDetector = (SoftKeyboardDetectorView) findViewById(R.id.keboard_detector);
        keyboardDetector.setListener(this);

        boolean shareFlag = true;

        // Private preference file that holds the last-post time used by the repeat check.
        pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);

        getSelectionTextColor();

        // A fresh start reads state from the launching intent. A recreation reads it from the
        // bundle written by onSaveInstanceState, so the two sets of keys must match.
        if (savedInstanceState == null) {

            mPhotoPos = getIntent().getIntExtra(EXTRA_PHOTO_POS, -1);

            talkMode = getIntent().getIntExtra("mode", Talk.REAL.getType());
            if(getIntent() != null && Talk.RESUME.getType() == getIntent().getIntExtra("mode", 0)) {
                talkMode = getIntent().getIntExtra("mode", Talk.REAL.getType());
            }

            tags = getIntent().getStringArrayExtra("tags");
            tokViewHead = getIntent().getParcelableExtra("tokViewHead");
            if(tokViewHead != null) {

                // A share flag of "N" in any case unchecks sharing. Null or any other value leaves
                // it checked.
                String code = tokViewHead.getShareFlag();
                shareFlag = true;
                if (code != null && code.equalsIgnoreCase("N")) {
                    shareFlag = false;
                } else {
                    shareFlag = true;
                }
                tokViewHead.getFontColor();
                // publicyn "N" marks the post as private to its writer, and "W" or "M" restrict it
                // by gender. Other values leave both unset, which means public.
                m_bIsSecretTalk = tokViewHead.getPublicyn().equals("N") ? true : false;
                if (tokViewHead.getPublicyn().equals("W") || tokViewHead.getPublicyn().equals("M"))
                    m_strTalkModeSelectSex = tokViewHead.getPublicyn();
            } else {
                shareFlag = true;
            }
            m_mentionData = (MentionData) getIntent().getParcelableExtra("mentionData");

        } else {
            mPhotoPos = savedInstanceState.getInt(EXTRA_PHOTO_POS, -1);
            talkMode = savedInstanceState.getInt("mode", Talk.REAL.getType());
            // When the launching intent asks for RESUME mode, its mode wins over the restored one.
            if(getIntent() != null && Talk.RESUME.getType() == getIntent().getIntExtra("mode", 0)) {
                talkMode = getIntent().getIntExtra("mode", Talk.REAL.getType());
            }
            tags = savedInstanceState.getStringArray("tags");
            tokViewHead = savedInstanceState.getParcelable("tokViewHead");
            shareFlag = savedInstanceState.getBoolean("share_check");
            savedInstanceState.getInt("text_color");
            saveRequestCode = savedInstanceState.getInt("request_code");

            // Restores a pending replace or delete from the photo viewer, so a result that arrives
            // after recreation still goes to the right slot.
            photoviewdialog_command = savedInstanceState.getInt("photoviewdialog_command_code");
            photoviewdialog_pos = savedInstanceState.getInt("photoviewdialog_pos_code");
        }

        if(tags != null) {

            for(int i = 0; i < tags.length; i++){
                // Keeps a tag only if every character is a digit, ASCII letter, Hangul syllable,
                // hyphen or '|' (the bars sit inside the class). For example "c++" becomes "". An
                // empty tag matches and stays empty.
                if(tags[i].matches("[0-9|a-z|A-Z|가-힣|\\-]*") == false) tags[i] = "";
            }
        }

        if (tokViewHead != null) {
            photoUrl = tokViewHead.getHeadphotourl();
        }

        oldTalkMode = talkMode;
        shareCheckView = findViewById(R.id.linearlayout_share_layout);
        final View shareCheckBox = findViewById(R.id.imageview_sharecheck_image);
        final TextView shareCheckText = (TextView) findViewById(R.id.share_check);
        shareCheckView.setSelected(shareFlag);
        shareCheckBox.setSelected(shareCheckView.isSelected());
        // The share label is light grey when selected and lighter when not, following the layout's
        // selected state.
        shareCheckText.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{ android.R.attr.state_selected },
                        new int[]{ -android.R.attr.state_selected },
                },
                new int[]{
                        0xFFC0C0C0,
                        0xFFE4E3E3
                }
        ));
        // Toggles the share row and mirrors its state onto the check image. The row's selected
        // state is what the save step sends as shareflag.
        shareCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                shareCheckBox.setSelected(shareCheckView.isSelected());
            }
        });

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the loading screen shows, so one save cannot send two
                // requests.
                if (getToggleLoadingScreenVisibility() == View.VISIBLE) return;
                onTopButtonClick(1);
            }
        });

        // When no tag array was given, a single tag from the "tags2" extra becomes the only tag.
        if (tags == null) {
            String tag = getIntent().getStringExtra("tags2");
            if (tag != null) {
                tags = new String[1];
                tags[0] = tag;
            }
        }

        editTextContent = (NoImageEditText) findViewById(R.id.editTextContent);
        // While a finger is on the text, the parent may not steal the gesture, so the text field
        // can scroll inside a scrolling layout. Lifting the finger gives the gesture back and
        // hides the hue picker. Returning false lets the EditText still handle the touch.
        editTextContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.editTextContent) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK)
                    {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            if(hueViewParent != null)
                                hueViewParent.setVisibility(View.GONE);
                            break;
                    }
                }
                return false;
            }
        });

        hueViewParent = (FrameLayout)findViewById(R.id.fl_huelayout_parent);
        hueView = (ColorPickerView)findViewById(R.id.hue_layout);
        hueCursorView = findViewById(R.id.hue_cursor);

        // Down, move and up each read the colour under the finger, apply it to the text and move
        // the cursor. The event is consumed so the strip gets the whole gesture.
        hueView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                    int color = hueView.getColor(event);
                    setTalkTextColor(color, event);
                    return true;
                }
                return false;
            }
        });

        interestTagLayout = (LinearLayout) findViewById(R.id.interestTagLayout);
        // Stops keyboard detection before leaving, then opens the tag editor. It splits the shown
        // text on a comma and two spaces, the separator talkLayout writes, or sends three blank
        // tags when nothing is shown.
        interestTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardDetector.stop();
                String strTag = interestTagEditText.getText().toString();
                if ((strTag != null) && (strTag.equals("") == false)) {
                    String[] splitValue = strTag.split(",  ");
                    tags = splitValue;

                    Intent intent = new Intent(OpenTalkEdit.this, InputTagAcitivity.class);
                    intent.putExtra("tags", tags);
                    startActivityForResult(intent, REQUEST_INPUT_TAG); // 관심태그 입력
                } else {
                    Intent intent = new Intent(OpenTalkEdit.this, InputTagAcitivity.class);
                    intent.putExtra("tags", new String[]{"", "", ""});
                    startActivityForResult(intent, REQUEST_INPUT_TAG); // 관심태그 입력
                }
            }
        });

        interestTagEditText = (TextView) findViewById(R.id.interestTagEditText);
        // Hides the tag text while it is empty and shows it otherwise.
        interestTagEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
									  int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
										  int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
                    interestTagEditText.setVisibility(View.GONE);
                } else {
                    interestTagEditText.setVisibility(View.VISIBLE);
                }
			}
		});


        // Builds the mode label and tag line before any text is filled in. It also sets the
        // 8000-character limit that later setText calls must fit.
        talkLayout(talkMode);
        mState = STAT_NEW;
        // A head with content means an existing post is being edited. Its text replaces the field
        // with the cursor at the end, and mState becomes STAT_EDIT.
        if (tokViewHead != null && tokViewHead.getContent() != null) {
            if (tags != null && tags.length > 0) {
                String mainTag = tags[0];
            }
            String prevText = tokViewHead.getContent();
            editTextContent.setText(prevText);
            editTextContent.setSelection(editTextContent.length());
            mState = STAT_EDIT;

            setTitle(getResources().getDrawable(R.drawable.title_top_talk_write));
        }

        if (mState == STAT_NEW) {
            // The colour is applied after the first layout because moveCursor needs the hue
            // strip's measured height. The listener removes itself so it runs once. New posts use
            // the last saved colour.
            editTextContent.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    setTalkTextColor(getSelectionTextColor(), null);
                    editTextContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
        else if(tokViewHead != null) {
            // Edits use the post's own font colour instead of the saved one.
            editTextContent.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    setTalkTextColor(tokViewHead.getFontColor(), null);
                    editTextContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }


        // attached images..
        if (savedInstanceState == null) {
            if (tokViewHead != null) {
                // Server images of the edited post are padded with blank slots up to five, so
                // setUserImage can bind indexes 0 to 4.
                imageList = tokViewHead.getConurlarrArrayList();
                while(imageList.size() < 5){
                    imageList.add(new UserImage());
                }
            } else {
                imageList = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_LIST);
            }
        } else {
            imageList = savedInstanceState.getParcelableArrayList("imagelist");
        }

        // With no list from the intent, head or bundle, five blank slots are created.
        if (imageList == null) {
            imageList = new ArrayList<UserImage>(5);
            while(imageList.size() < 5){
                imageList.add(new UserImage());
            }
        }

        if (savedInstanceState != null) {
            String[] temp = savedInstanceState.getStringArray("DeleteList");
            if (temp != null)
                Collections.addAll(deleteImageIndex, temp);
        }


        // content
        String content = null;
        // Text from the EXTRA_CONTENT extra or the restored bundle replaces anything set above,
        // and the cursor goes to the end.
        if (savedInstanceState == null) {
            content = getIntent().getStringExtra(EXTRA_CONTENT);
        } else {
            content = savedInstanceState.getString(EXTRA_CONTENT);
        }
        if (content != null) {
            editTextContent.setText(content);
            editTextContent.setSelection(editTextContent.length());
        }

        String action = getIntent().getAction();
        String type = getIntent().getType();
        if (action != null && type != null) {
            if (action.equals(Intent.ACTION_SEND)) {
                if (type.equalsIgnoreCase("text/plain") && getIntent().getStringExtra(Intent.EXTRA_TEXT) != null) {
                    String shareText = getIntent().getStringExtra(Intent.EXTRA_TEXT);

                    // For shared text with a YouTube link, two line breaks are put before it and
                    // the cursor is moved to the start, so the user types above the link. A
                    // missing EXTRA_TEXT leaves the content as it is.
                    StringBuffer buffer = new StringBuffer(shareText);
                    boolean shareWithURL = false;
                    if(YouTubeUtil.getVideoId(shareText).size() > 0) {
                        shareWithURL = true;
                    }
                    if(shareWithURL) {
                        buffer.insert(0, System.getProperty("line.separator"));
                        buffer.insert(0, System.getProperty("line.separator"));
                    }

                    editTextContent.setText(buffer);

                    if(shareWithURL) editTextContent.setSelection(0);

                } else if (type.startsWith("image/")) {
                    // A single shared image goes through addImage with resultCode -1, the value of
                    // Activity.RESULT_OK, and it fills the first empty slot.
                    addImage(242, -1, getIntent());
                }
            } else if (action.equals(Intent.ACTION_SEND_MULTIPLE) && type.startsWith("image/")) {

                // Each shared URI is wrapped in its own intent and added one by one. The loop
                // stops after three images even if more were shared.
                ArrayList<Uri> imageUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (imageUris != null) {
                    int lp = 0;
                    for (Uri uri : imageUris) {
                        Intent i = new Intent();
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        addImage(242, -1, i);
                        lp++;
                        if (lp >= 3) break;
                    }
                }
            }
        }

        // Binds the five slots now so the strip shows server images as loading placeholders until
        // ImageLoader finishes.
        setUserImage();

        TextView tvTalkInfo = (TextView) findViewById(R.id.layoutTalkInfo);
        tvTalkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra(WebViewActivity.INTENT_DATA_URL, WebUrlFactory.get(WebUrlFactory.UrlIndex.OPERATE));
                intent.putExtra(WebViewActivity.INTENT_DATA_TITLE_REID, R.drawable.title_top_use_guide_talk);
                startActivity(intent);
            }
        });

        LinearLayout layoutEdit = (LinearLayout) findViewById(R.id.opentalkedit_ll_talkmode);


        // camera 로 부터 넘어온 사진 작업
        setEmptyTopView();
        // A recreation during camera capture brings back the camera request code. The result is
        // replayed with RESULT_OK and a null intent, and the code is reset so it does not replay
        // again.
        int pos = saveRequestCode;
        if (pos == ImagePicker.REQUEST_CODE_CAMERA) {
            onActivityResult(240, Activity.RESULT_OK, null);
            saveRequestCode = REQUEST_NONE;
        }

        // Direct-launch modes skip ImageLoader, which runs only when mPhotoPos is below 0.
        if (mPhotoPos >= 0) {

            if (mPhotoPos == 1) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("vnd.android.cursor.dir/image");
                // Pins the pick intent to the first app that can handle it, so no chooser appears.
                // With no such app a toast is shown instead.
                List<ResolveInfo> pickList = mContext.getPackageManager().queryIntentActivities(pick, 0);
                if (pickList.size() > 0) {
                    pick.setPackage(pickList.get(0).activityInfo.packageName);
                    pick.setClassName(pickList.get(0).activityInfo.packageName, pickList.get(0).activityInfo.name);
                    startActivityForResult(pick, ImagePicker.REQUEST_CODE_GALLERY);
                } else
                    Utility.ToastEx(OpenTalkEdit.this, R.string.image_picker_no_app);
            } else if (mPhotoPos == 2) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its file to the fixed camera path that onActivityResult later
                // reads when the result has no extras.
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImagePicker.IMAGE_PATH_TO_CAMERA)));
                List<ResolveInfo> camList = mContext.getPackageManager().queryIntentActivities(i, 0);
                if (camList.size() > 0) {
                    i.setPackage(camList.get(0).activityInfo.packageName);
                    i.setClassName(camList.get(0).activityInfo.packageName, camList.get(0).activityInfo.name);
                    startActivityForResult(i, ImagePicker.REQUEST_CODE_CAMERA);
                } else
                    Utility.ToastEx(OpenTalkEdit.this, R.string.image_picker_no_app);
            } else if (mPhotoPos == 0) { // Gif 찍기
                Intent i = new Intent(OpenTalkEdit.this, CreateGifActivity.class);
                i.putExtra("intent_extra_is_photo_lunch", true);
                startActivityForResult(i, ImagePicker.REQUEST_CODE_MAKEGIF);
            }
        } else {
            new Thread(new ImageLoader()).start();
        }


        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.tv_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getToggleLoadingScreenVisibility() == View.VISIBLE) return;
                onTopButtonClick(1);
            }
        });

        //mention
        m_edMention = (EditText) findViewById(R.id.edit_mention);
        // Gaining focus clears the mention text, the stored member number and the confirmed blue
        // colour, so any earlier choice is dropped.
        m_edMention.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    m_edMention.setTag(null);
                    m_edMention.setTextColor(Color.BLACK);
                    m_edMention.setText("");
                }
            }
        });

        // Any typing drops the confirmed member number and colour, so only a pick from the popup
        // counts as a mention. Non-empty text updates and shows the friend search.
        m_edMention.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                m_edMention.setTag(null);
                m_edMention.setTextColor(Color.BLACK);

                if (StringUtils.isNotEmpty(s.toString())) {
                    String strKeyword = m_edMention.getText().toString();
                    showFriendSearchResult(m_edMention, strKeyword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // mention box
        m_llMention = (LinearLayout) findViewById(R.id.edit_ll_mention);
        // Tapping the mention box focuses the field and forces the keyboard open.
        m_llMention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_edMention != null) {
                    m_edMention.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(m_edMention, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        // A prefilled mention shows the member id, keeps the member number as the view's tag and
        // turns the text blue. The save adapter sends a mention only when that exact blue is
        // present.
        if (m_mentionData != null) {
            m_llMention.setVisibility(View.VISIBLE);
            m_edMention.setText(m_mentionData.getTomemid());

            //no, text. 설정
            m_edMention.setTag(m_mentionData.getTomemno());
            m_edMention.setTextColor(Color.parseColor("#4591e2"));
        } else
        {
            m_llMention.setVisibility(View.GONE);
            m_edMention.setText("");
            m_edMention.setTag(null);
            m_edMention.setTextColor(Color.BLACK);
        }

        // mention friend search
        m_friendSearchResultPopup = new FriendSearchResultPopupWindow(OpenTalkEdit.this, new FriendSearchResultAdapter.OnFriendSearchItemClickListener() {
            @Override
            public void onItemClick(BlogFriendInfo item, int pos) {
                if(item != null) {
                    try {
                        String strID = item.getId();
                        // setText fires onTextChanged, which clears the tag and sets black. So the
                        // tag and blue colour must be set after it, or the pick is lost.
                        m_edMention.setText(strID);

                        //no, text. 설정
                        m_edMention.setTag(item.getNo());
                        m_edMention.setTextColor(Color.parseColor("#4591e2"));

                        if (editTextContent != null)
                            editTextContent.requestFocus();
                        m_friendSearchResultPopup.dismiss();

                    } catch (Exception e) {
                    }
                }
            }
        });
        // A popup that is not focusable and not outside-touchable leaves the keyboard and typing
        // with the mention field.
        m_friendSearchResultPopup.setOutsideTouchable(false);
        m_friendSearchResultPopup.setFocusable(false);
        m_friendSearchResultPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.d("", "");
            }
        });

        m_llPhotos = (LinearLayout) findViewById(R.id.ll_photos);
        // plus
        View vPlus = findViewById(R.id.photo_plus);
        // Slot width is (screen width − 63dp) / 5 with integer division. For example, 1080 px at
        // density 3 gives (1080 − 189) / 5 = 178 px.
        int deviceWidth = Utility.getDeviceWidth(this);
        deviceWidth -= Utility.convertingDpToPixels(this, 63);
        deviceWidth /= 5;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vPlus.getLayoutParams();
        lp.width = deviceWidth;
        vPlus.setLayoutParams(lp);

        vPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 카메라 권한 확인
                if(ContextCompat.checkSelfPermission(OpenTalkEdit.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(OpenTalkEdit.this, new String[]{Manifest.permission.CAMERA}, GConf.g_nMY_PERMISSION_REQUEST_CAMERA);
                    return;
                } else {
                    manualCallCustomGallery();
                }
            }
        });

        initEditBottomBar();
    }

    /**
     * Text color.
     * @param color the color
     */
    private void setTalkTextColor(final int color, MotionEvent event) {
        editTextContent.setTextColor(color);
        moveCursor(color, event);
    }

    /**
     * Sets selection text color.
     *
     * @param color the color
     */
    protected void setSelectionTextColor(final int color) {
        // Commits at once so the next new post, even from a new process, starts in this colour.
        getPreferences(MODE_PRIVATE).edit().putInt(PREF_KEY_TEXT_COLOR, color).commit();
    }

    /**
     * Gets selection text color.
     *
     * @return the selection text color
     */
    private int getSelectionTextColor() {
        return getPreferences(MODE_PRIVATE).getInt(PREF_KEY_TEXT_COLOR, PREF_VALUE_TEXT_DEFAULT_COLOR);
    }

    /** 디바이스의 백버튼 이벤트 */
    @Override
    public void onBackPressed() {

        if(m_friendSearchResultPopup != null && m_friendSearchResultPopup.isShowing()) {
            m_friendSearchResultPopup.dismiss();
            return;
        }

        super.onBackPressed();
        if(mPhotoPos > 0) finish();
    }

    private static final int PREF_VALUE_TEXT_DEFAULT_COLOR = Color.BLACK;

    /**
     * height is the strip's inner height without padding. The cursor's top margin is y + padding −
     * ⌊cursor height / 2⌋, held between padding and height + padding − cursor height. With padding
     * 10, height 300, cursor 20 and y 295, that gives 295, which is then held to 290.
     */
    private void moveCursor(int color, MotionEvent event) {
        int padding = hueView.getPaddingTop();
        int height = hueView.getMeasuredHeight() - padding - hueView.getPaddingBottom();

        float y;
        if (event == null) {
            // With no touch, the colour view is set to the colour and returns the y position that
            // matches it.
            y = hueView.setColor(color);
        } else {
            // Make sure that the cursor is always in the range 0...cursorContainer.getHeight()
            y = Math.min(Math.max(event.getY(), 0), height);
        }

        int halfCursorHeight = hueCursorView.getMeasuredHeight();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hueCursorView.getLayoutParams();
        lp.topMargin = (int) Math.min(Math.max(y + padding - Math.floor(halfCursorHeight / 2), padding), height + padding - halfCursorHeight);
        hueCursorView.setLayoutParams(lp);
        hueCursorView.setVisibility(View.VISIBLE);

        // text color indicator
        if(m_ivTextColor != null){
            // Shows the chosen colour on the bottom-bar colour swatch.
            m_ivTextColor.setBackgroundColor(color);
        }
    }


    @Override
    public void onShowSoftKeyboard() {
        // The bottom bar is visible only while the keyboard is up.
        if(m_llBottomBar != null) m_llBottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideSoftKeyboard() {
        // Hiding the keyboard also closes the hue panel and the mode dialog. That is why the
        // dialog pauses the detector while it opens.
        if(m_llBottomBar != null) m_llBottomBar.setVisibility(View.GONE);

        if(hueViewParent != null) hueViewParent.setVisibility(View.GONE);

        if(m_talkmodeSelectDialog != null && m_talkmodeSelectDialog.isShowing()){
            m_talkmodeSelectDialog.dismiss();
        }
    }

    @Override
    public void onSizeChanged() {

    }

    /** 중요 데이터 저장 */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("tokViewHead", tokViewHead);
        outState.putParcelableArrayList("imagelist", imageList);
        String[] temp = new String[deleteImageIndex.size()];
        int idx = 0;
        for (String deleteIndex : deleteImageIndex) {
            temp[idx] = deleteIndex;
            idx++;
        }
        outState.putStringArray("DeleteList", temp);
        outState.putStringArray("tags", tags);
        outState.putString("content", editTextContent.getText().toString());
        outState.putInt("mode", talkMode);
        outState.putBoolean("share_check", shareCheckView.isSelected());
        outState.putInt("text_color", editTextContent.getCurrentTextColor());
        outState.putInt("request_code", saveRequestCode);

        outState.putInt("photoviewdialog_command_code", photoviewdialog_command);
        outState.putInt("photoviewdialog_pos_code", photoviewdialog_pos);
    }


    /**
     * Counts tags that are not blank. Fewer than three shows a plus icon that opens the tag editor
     * the same way the tag row does, and exactly three hides it.
     */
    protected void checkPlusIcon() {
        ImageView plusIcon = (ImageView) findViewById(R.id.ivPlusIcon);
        if (plusIcon != null) {
            if (tags != null) {
                int count = 0;
                for (String t : tags) {
                    if (t != null && t.trim().length() != 0) count++;
                }

                if (count >= 0 && count < 3) {
                    plusIcon.setVisibility(View.VISIBLE);
                    plusIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            keyboardDetector.stop();
                            String strTag = interestTagEditText.getText().toString();
                            if ((strTag != null) && (strTag.equals("") == false)) {
                                String[] splitValue = strTag.split(",  ");
                                tags = splitValue;

                                Intent intent = new Intent(OpenTalkEdit.this, InputTagAcitivity.class);
                                intent.putExtra("tags", tags);
                                startActivityForResult(intent, REQUEST_INPUT_TAG); // 관심태그 입력
                            } else {
                                Intent intent = new Intent(OpenTalkEdit.this, InputTagAcitivity.class);
                                intent.putExtra("tags", new String[]{"", "", ""});
                                startActivityForResult(intent, REQUEST_INPUT_TAG); // 관심태그 입력
                            }
                        }
                    });
                } else if (count == 3) {
                    plusIcon.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * talkLayout 구성
     *
     * @param mode 톡 모드
     */
    private void talkLayout(int mode) {

        TextView tvTalkMode = (TextView) findViewById(R.id.opentalkedit_tv_talkmode); // 톡모드 텍스트
        ImageView ivTalkMode = (ImageView) findViewById(R.id.edit_bottombar_iv_talkmode); // 톡모드 아이콘

        Resources Res = getResources();

        if (mode == Talk.FRIEND.getType()) {
            tvTalkMode.setText(getString(R.string.opentalkedit_talkmode_title_friend)); // 텍스트 설정
            tvTalkMode.setTextColor(Res.getColor(R.color.opentalkedit_talkmode_friend)); // 폰트 색상 설정
            ivTalkMode.setImageResource(R.drawable.post_following); // 톡모드 아이콘 설정
            ivTalkMode.setVisibility(View.VISIBLE);

            // talk tag 처리.....
            if (tags != null) {
                // Joins the non-empty tags with a comma and two spaces, the separator the click
                // handlers split on. For example {"food", "", " trip"} becomes "food,  trip".
                StringBuilder sb = new StringBuilder();
                for (String s : tags) {
                    if (s != null) {
                        if (s.length() > 0) {
                            if (sb.length() > 0) sb.append(",  ");
                            sb.append(s.trim());
                        }
                    }
                }

                if (interestTagLayout != null) {
                    // The tag row shows only when one of the first three tags is non-empty.
                    // Otherwise it hides and its text is cleared.
                    if ((tags.length > 0 && StringUtils.isNotEmpty(tags[0]))
                            || (tags.length > 1 && StringUtils.isNotEmpty(tags[1]))
                            || (tags.length > 2 && StringUtils.isNotEmpty(tags[2]))) {
                        interestTagLayout.setVisibility(View.VISIBLE);
                        interestTagEditText.setText(sb.toString());
                    } else {
                        interestTagLayout.setVisibility(View.GONE);
                        interestTagEditText.setText("");
                    }
                }
            }
        } else if (mode == Talk.RESUME.getType()) {
            // RESUME posts have no share option and no mode label or icon.
            shareCheckView.setVisibility(View.GONE); // 공유 설정 텍스트 제거
            ivTalkMode.setVisibility(View.GONE); // 톡모드 아이콘 제거
            findViewById(R.id.opentalkedit_tv_talkmode).setVisibility(View.GONE);
        } else{

            if (mode == Talk.REAL.getType()) {
                tvTalkMode.setText(getString(R.string.opentalkedit_talkmode_title_all)); // 텍스트 설정
                tvTalkMode.setTextColor(Res.getColor(R.color.opentalkedit_talkmode_all)); // 폰트 색상 설정
                ivTalkMode.setImageResource(R.drawable.post_public); // 톡모드 아이콘 설정
            } else if(mode == Talk.TAG.getType()){
                tvTalkMode.setText(getString(R.string.opentalkedit_talkmode_title_all)); // 텍스트 설정
                tvTalkMode.setTextColor(Res.getColor(R.color.opentalkedit_talkmode_all)); // 폰트 색상 설정
                ivTalkMode.setImageResource(R.drawable.post_public); // 톡모드 아이콘 설정
            }

            ivTalkMode.setVisibility(View.VISIBLE);

            // talk tag 처리.....
            if (tags != null) {
                StringBuilder sb = new StringBuilder();
                for (String s : tags) {
                    if (s != null) {
                        if (s.length() > 0) {
                            if (sb.length() > 0) sb.append(",  ");
                            sb.append(s.trim());
                        }
                    }
                }

                if (interestTagLayout != null) {
                    if ((tags.length > 0 && StringUtils.isNotEmpty(tags[0]))
                            || (tags.length > 1 && StringUtils.isNotEmpty(tags[1]))
                            || (tags.length > 2 && StringUtils.isNotEmpty(tags[2]))) {
                        interestTagLayout.setVisibility(View.VISIBLE);
                        interestTagEditText.setText(sb.toString());
                    } else {
                        interestTagLayout.setVisibility(View.GONE);
                        interestTagEditText.setText("");
                    }
                }
            }

            // The private setting overrides the label set by the mode above, and otherwise a "W"
            // or "M" gender choice does.
            if (m_bIsSecretTalk) {
                tvTalkMode.setText(getString(R.string.opentalkedit_talkmode_title_secret)); // 텍스트 설정
                tvTalkMode.setTextColor(Res.getColor(R.color.opentalkedit_talkmode_secret)); // 폰트 색상 설정
                ivTalkMode.setImageResource(R.drawable.post_private); // 톡모드 아이콘 설정
            } else if (StringUtils.isNotEmpty(m_strTalkModeSelectSex)) {
                if (m_strTalkModeSelectSex.equals("W")) {
                    tvTalkMode.setText(getString(R.string.opentalkedit_talkmode_title_female)); // 텍스트 설정
                    tvTalkMode.setTextColor(Res.getColor(R.color.opentalkedit_talkmode_female)); // 폰트 색상 설정
                    ivTalkMode.setImageResource(R.drawable.post_dropdown_female); // 톡모드 아이콘 설정
                } else if (m_strTalkModeSelectSex.equals("M")) {
                    tvTalkMode.setText(getString(R.string.opentalkedit_talkmode_title_male)); // 텍스트 설정
                    tvTalkMode.setTextColor(Res.getColor(R.color.opentalkedit_talkmode_male)); // 폰트 색상 설정
                    ivTalkMode.setImageResource(R.drawable.post_dropdown_male); // 톡모드 아이콘 설정
                }
            }
        }

        // 톡 입력 글자수 제한
        InputFilter[] FilterArray = new InputFilter[1];
        // The 8000-character filter replaces any filters already set on the field.
        FilterArray[0] = new InputFilter.LengthFilter(8000);
        editTextContent.setFilters(FilterArray);
        editTextContent.setHint(R.string.talk_text_limit);

        findViewById(R.id.friend_bg1).setVisibility(View.GONE);

        // Runs 250 ms later on the field's queue, then requests focus and forces the keyboard
        // open.
        editTextContent.postDelayed(new Runnable() {

            @Override
            public void run() {
                editTextContent.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(OpenTalkEdit.this.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editTextContent, InputMethodManager.SHOW_FORCED);
            }
        }, 250);


    }


    /**
     * Needs at least five entries in imageList. After binding, it counts slots that have a
     * drawable: zero hides the photo strip, and five hides the plus slot.
     */
    private void setUserImage() {
        setUserImageView(findViewById(R.id.photo1), imageList.get(0));
        setUserImageView(findViewById(R.id.photo2), imageList.get(1));
        setUserImageView(findViewById(R.id.photo3), imageList.get(2));
        setUserImageView(findViewById(R.id.photo4), imageList.get(3));
        setUserImageView(findViewById(R.id.photo5), imageList.get(4));

        int cnt_photo = 0;
        for(UserImage img : imageList){
            if(img.drawable != null)
                cnt_photo++;
        }

        if(m_llPhotos != null){
            if(cnt_photo == 0)
                m_llPhotos.setVisibility(View.GONE);
            else {
                m_llPhotos.setVisibility(View.VISIBLE);
                if(cnt_photo == 5) findViewById(R.id.photo_plus).setVisibility(View.GONE);
                else  findViewById(R.id.photo_plus).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sizes the slot like the plus slot. A slot with a drawable shows it center-cropped. A slot
     * without one is hidden, but its inner views are still set to the blank label (no URL) or the
     * loading placeholder (URL still loading). Every slot opens onClickPhotoView.
     */
    private void setUserImageView(View imageView, final UserImage userImage) {

        int deviceWidth = Utility.getDeviceWidth(this);
        deviceWidth -= Utility.convertingDpToPixels(this, 63);
        deviceWidth /= 5;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = deviceWidth;
        imageView.setLayoutParams(lp);

        ImageView imagePhoto = (ImageView) imageView.findViewById(R.id.imagePhotoItem);
        imagePhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        TextView textViewBlank = (TextView) imageView.findViewById(R.id.textViewBlank);

        if (userImage.drawable != null) {
            imageView.setVisibility(View.VISIBLE);
            imagePhoto.setImageDrawable(userImage.drawable);
            imagePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imagePhoto.setVisibility(View.VISIBLE);
            textViewBlank.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            try {
                if (userImage.url == null) {
                    imagePhoto.setImageDrawable(null);
                    imagePhoto.setVisibility(View.GONE);
                    textViewBlank.setVisibility(View.VISIBLE);
                } else {
                    imagePhoto.setImageDrawable(getResources().getDrawable(R.drawable.img_photo_loading_text));
                    imagePhoto.setVisibility(View.VISIBLE);
                    textViewBlank.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imageView.setOnClickListener(onClickPhotoView);
    }

    /**
     * Runs off the main thread over the first five slots. Server images (non-empty imageIdx) load
     * their middle-size URL, and local ones decode their thumbnail file. Each finished image
     * refreshes the strip on the UI thread.
     */
    class ImageLoader implements Runnable {
        @Override
        public void run() {

            int count = 0;
            for (final UserImage img : imageList) {
                if (count >= 5) break;

                if (StringUtils.isNotEmpty(img.imageIdx)) {
                    BitmapLoader.getInstance().loadBitmap(OpenTalkEdit.this, GConf.getMiddleImageUrl(img.url),
                            new BitmapLoader.OnLoadedBitmap() {
                                @Override
                                public void onSuccessed(Drawable drawable) {
                                    img.drawable = drawable;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setUserImage();
                                        }
                                    });
                                }

                                @Override
                                public void onFailed() {
                                    // A failed load stores a placeholder drawable. Saving and
                                    // doAddPhoto block while a slot has a URL but no drawable, so
                                    // this keeps them from waiting forever.
                                    img.drawable = OpenTalkEdit.this.getResources().getDrawable(R.drawable.img_photo_none);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setUserImage();
                                        }
                                    });
                                }
                            });
                }
                else if(img.files != null && img.files[2] != null) {
                    // The stream is opened before the GIF attempt but read only when GIF decoding
                    // fails. The finally block closes it either way, and other errors leave the
                    // slot empty.
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(img.files[2]);
                        try {
                            img.drawable = new GifDrawable(img.files[2]);
                        } catch(Exception e) {
                            img.drawable = new BitmapDrawable(BitmapFactory.decodeStream(fis));
                        }
                        OpenTalkEdit.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setUserImage();
                            }
                        });
                    } catch (Exception e) {

                    } finally  {
                        if (fis != null) {
                            try { fis.close(); } catch(Exception e) {}
                        }
                    }
                }
                count++;
            }
        }
    }

    /**
     * Without camera permission it asks for it and remembers the tapped slot, so
     * cameraWithCheckingPermission can repeat the tap. With permission it clears that memory and
     * opens the slot.
     */
    public View.OnClickListener onClickPhotoView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // 카메라 권한 확인
            if(ContextCompat.checkSelfPermission(OpenTalkEdit.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(OpenTalkEdit.this, new String[]{Manifest.permission.CAMERA}, GConf.g_nMY_PERMISSION_REQUEST_CAMERA);
                m_vTouchedPhotoGrid = v;
                return;
            }
            else{
                if(m_vTouchedPhotoGrid != null) m_vTouchedPhotoGrid = null;
                doAddPhoto(v);
            }
        }
    };

    /**
     * What the photo viewer asked for: 1 means replace the photo at photoviewdialog_pos with the
     * next added image, 2 means delete it, and 0 means nothing. Both values are reset to 0 after
     * use.
     */
    private int photoviewdialog_command = 0;
    private int photoviewdialog_pos = 0;

    public void setPhotoViewDlgCommand( int commandcode, int pos) {
        photoviewdialog_command = commandcode;
        photoviewdialog_pos = pos;
    }

    /**
     * Scale factor is the view's width divided by the visible frame width, for example 180 / 1080
     * ≈ 0.17. Zooming up grows from that size at the view's window position (y measured from the
     * frame top) to full screen while fading in over 180 ms. The down version does the reverse. A
     * null view falls back to the zoom_out resource.
     */
    public Animation makeProfileAnimation(View blurView, boolean up) {
        if (blurView == null) return AnimationUtils.loadAnimation(this, R.anim.zoom_out);

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        blurView.getLocationInWindow(location);

        int relativeX = location[0];
        int relativeY = location[1] - frame.top;

        float size;
        size = (float) blurView.getMeasuredWidth() / (float) (frame.right - frame.left);

        AnimationSet anim = new AnimationSet(true);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(180);

        if (up) {
            ScaleAnimation zoomAni = new ScaleAnimation(size, 1, size, 1);
            anim.addAnimation(zoomAni);
            anim.addAnimation(new AlphaAnimation(0, 1));
            anim.addAnimation(new TranslateAnimation(relativeX, 0,  relativeY, 0));
        }
        else
        {
            ScaleAnimation zoomAni = new ScaleAnimation(1, size, 1, size);
            anim.addAnimation(zoomAni);
            anim.addAnimation(new AlphaAnimation(1, 0));
            anim.addAnimation(new TranslateAnimation(0, relativeX, 0, relativeY));
        }

        return anim;
    }


    /**
     * 상단 버튼 클릭 이벤트.
     */
    @Override
    protected void onTopButtonClick(int btnIndex) {
        if (btnIndex == 0) {

            // 키보드 내림
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextContent.getWindowToken(), 0);
        } else if (btnIndex == 2) {
            // 추가 버튼은 존재하지 않음

        } else if (btnIndex == 1) { // 저장 클릭 이벤트

            setSelectionTextColor(editTextContent.getCurrentTextColor());

            // check talk repetition..
            if (tokViewHead == null || tokViewHead.getContent() == null) {
                if (checkRepetition()) {
                    try {
                        String prevTime = pref.getString(KEY_EDIT_TIMES, "");
                        SimpleDateFormat format = new SimpleDateFormat(TEMPLATE, Locale.KOREA);
                        TimeZone tz = TimeZone.getTimeZone("Asia/Seoul");
                        format.setTimeZone(tz);
                        Calendar back = Calendar.getInstance();
                        back.setTime(format.parse(prevTime));
                        back.add(Calendar.SECOND, DELAY_TIME_SECOND);
                        if (back.after(Calendar.getInstance())) {
                            Utility.ToastEx(OpenTalkEdit.this, getResString(R.string.moim_edit_duplicate));
                            return;
                        } else {
                            pref.edit().remove(KEY_EDIT_TIMES);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        pref.edit().remove(KEY_EDIT_TIMES);
                    }
                }
            }

            // Image
            for (UserImage img : imageList) {
                // Blocks saving while a server image is still loading, because a slot without a
                // drawable would be left out of the upload.
                if (img.url != null && img.drawable == null) {
                    Utility.ToastEx((Activity) mContext, R.string.alert_opentalk_talkview_lodingimage, Toast.LENGTH_SHORT);
                    return;
                }
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editTextContent.getWindowToken(), 0);

            // Created on the UI thread inside the click, so replies are handled on the main looper
            // and can touch views.
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {

                    // what == 2 is treated as a finished response carrying the XML text. An error
                    // (what == 1) only turns the loading screen off; other message codes are ignored.
                    if (msg.what == HttpConnection.DID_SUCCEED) {
                        String response = (String) msg.obj;
                        try {

                            SAXParser parser;
                            SAXParserFactory factory = SAXParserFactory.newInstance();
                            parser = factory.newSAXParser();
                            SimpleResponseHandler reader = new SimpleResponseHandler();
                            // Parses the reply with the platform's default charset into the simple
                            // header reader.
                            parser.parse(new ByteArrayInputStream(response.getBytes()), reader);

                            if (reader.getHeader().isResultSuccess()) {

                                // Only the new-post command starts the repeat window. Each command
                                // code gets its own success toast.
                                if ("00001014".equals(reader.getHeader().getOpCode())) {
                                    final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
                                    writeEditTime(cal);
                                    Utility.ToastEx((Activity) mContext, R.string.alert_opentalk_successtalkwrite, Toast.LENGTH_SHORT);
                                } else if ("00001016".equals(reader.getHeader().getOpCode())) {
                                    Utility.ToastEx((Activity) mContext, R.string.alert_opentalk_successtalkmodify, Toast.LENGTH_SHORT);
                                }
                                String strCheckTag  = interestTagEditText.getText().toString();
                                String[] tags = strCheckTag.split(",");
                                if (tags.length > 0){
                                    StringUtils.isNotEmpty(tags[0]);
                                }

                                Intent intent = getIntent();
                                if(intent == null) intent = new Intent();

                                // The caller gets result code 100, whether the mode changed, and
                                // the contextkey the server returned. The same intent is set as
                                // this activity's intent before finishing.
                                intent.putExtra("TalkChangeMode", oldTalkMode != talkMode);

                                intent.putExtra(INTENT_EXTRA_TALK_CONTEXTKEY, reader.getElementValue("contextkey"));
                                setResult(100, intent);
                                setIntent(intent);
                                finish();

                            } else {
                                Utility.ToastEx((Activity) mContext, reader.getHeader().getMessage(), Toast.LENGTH_SHORT);
                            }
                            toggleLoadingOffScreen();
                        } catch (Exception e) {
                            toggleLoadingOffScreen();
                            Utility.ToastEx((Activity) mContext, e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } else if (msg.what == HttpConnection.DID_ERROR) {
                        toggleLoadingOffScreen();
                    }
                }
            };

            String strContent = null;
            // Text is taken only while full_view is visible. Otherwise strContent stays null and a
            // non-RESUME post stops with the no-content toast.
            if (findViewById(R.id.full_view).getVisibility() == View.VISIBLE) {
                strContent = editTextContent.getText().toString();
            }

            if (talkMode != OpenTalkEdit.Talk.RESUME.getType()) {
                if (strContent == null || "".equals(strContent.trim())) {
                    Utility.ToastEx((Activity) mContext, R.string.alert_opentalk_waring_talkeditnocontext, Toast.LENGTH_SHORT);
                    return;
                }
            }

            toggleLoadingOnScreen();
            try {

                // New posts use one command code and edits the other. The same codes pick the
                // toast when the reply comes back.
                String commandcode = "00001014";
                if (mState == STAT_NEW) {
                    commandcode = "00001014";

                } else {
                    commandcode = "00001016";
                }

                Hashtable<String, String> param = new Hashtable<String, String>();
                if (mState == STAT_EDIT) {
                    param.put("contextkey", tokViewHead.getIndex());
                }
                param.put("context", strContent);

                // Public-style modes send TAG's send string "2" when tag text exists and REAL's
                // "0" when it does not. FRIEND sends "1", and any other mode sends its type
                // number, for example "3" for RESUME.
                if (talkMode == OpenTalkEdit.Talk.TAGABLE.getType() || talkMode == OpenTalkEdit.Talk.TAG.getType() || talkMode == OpenTalkEdit.Talk.REAL.getType()) {
                    String strTag = interestTagEditText.getText().toString();
                    String[] splitValue = strTag.split(",  ");
                    if ((strTag.length() > 0) && (splitValue.length > 0)) {
                        param.put("talkmode", OpenTalkEdit.Talk.TAG.getSendString());
                    } else
                        param.put("talkmode", OpenTalkEdit.Talk.REAL.getSendString()); //실제 서버가 가진 모드 값
                } else if (talkMode == OpenTalkEdit.Talk.FRIEND.getType()) {
                    param.put("talkmode", OpenTalkEdit.Talk.FRIEND.getSendString()); //실제 서버가 가진 모드 값
                } else {
                    param.put("talkmode", talkMode + "");
                }

                // vodyn is "Y" when the text holds at least one YouTube video id.
                List<String> videoIDArray = YouTubeUtil.getVideoId(editTextContent.getText().toString());
                if (videoIDArray != null) {
                    param.put("vodyn", videoIDArray.size() > 0 ? "Y" : "N");
                }

                param.put("shareflag", shareCheckView.isSelected() ? "Y" : "N");
                param.put("fontcolor", Utility.colorToString(editTextContent.getCurrentTextColor()));

                // publicyn is "N" for private, "W" or "M" for a gender choice, and "Y" otherwise.
                String secretFlag = "Y";
                if (m_bIsSecretTalk)
                    secretFlag = "N";
                else if (StringUtils.isEmpty(m_strTalkModeSelectSex)) //일반
                    secretFlag = "Y";
                else if (StringUtils.isNotEmpty(m_strTalkModeSelectSex)
                        && (m_strTalkModeSelectSex.equals("W") || m_strTalkModeSelectSex.equals("M")))
                    secretFlag = m_strTalkModeSelectSex;

                param.put("publicyn", secretFlag);
                Hashtable<String, Object> params = new Hashtable<String, Object>();
                param.put("locale", "KR");
                // Writes extra body elements after the plain parameters. It adds the mention, the
                // deleted server images when editing, each new photo's three file tags and the
                // tags. File entries go into p under the same names the XML uses.
                CommentWrite.ExtendDataAdapter adapter = new CommentWrite.ExtendDataAdapter() {

                    @Override
                    public void addExtendData(XmlSerializer xmlBodySerializer, Hashtable<String, Object> p) throws Exception {

                        String tomemno = (String) m_edMention.getTag();

                        // A mention is sent only when a member number is stored and the text is
                        // still the confirmed blue, that is after a popup pick or a prefill that
                        // was not edited.
                        if(StringUtils.isNotEmpty(tomemno) == true && m_edMention.getCurrentTextColor() == Color.parseColor("#4591e2")){
                            xmlBodySerializer.startTag("", "mentionarr");
                            if (StringUtils.isNotEmpty(tomemno)) {
                                xmlBodySerializer.startTag("", "tomemno");
                                xmlBodySerializer.text(tomemno);
                                xmlBodySerializer.endTag("", "tomemno");
                            }
                            xmlBodySerializer.endTag("", "mentionarr");
                        }

                        // 기존 이미지에 대한 지우기 리스트
                        if (mState == STAT_EDIT) {
                            if (deleteImageIndex.size() > 0) {
                                xmlBodySerializer.startTag("", "deletephoto");
                                for (String idx : deleteImageIndex) {
                                    xmlBodySerializer.startTag("", "imageidx");
                                    xmlBodySerializer.text(idx);
                                    xmlBodySerializer.endTag("", "imageidx");
                                }
                                xmlBodySerializer.endTag("", "deletephoto");
                            }
                        }

                        // Image
                        int lp = 0;
                        for (UserImage userImg : imageList) {
                            // Only slots without a server imageIdx that have a drawable and files
                            // are uploaded. lp counts just these, so the second new photo uses
                            // suffix 1 whatever slot it is in.
                            if (StringUtils.isEmpty(userImg.imageIdx)) {
                                if (userImg.drawable != null && userImg.files != null && userImg.files.length > 0) {
                                    xmlBodySerializer.startTag("", "photo");
                                    String imageNamePrefix = null;
                                    for (int i = 0; i < MAX_FILE_SIZE; i++) {
                                        imageNamePrefix = UPLOADFILE_KEY_PREPIX[i] + lp;
                                        xmlBodySerializer.startTag("", UPLOADFILE_TAG[i]);
                                        xmlBodySerializer.text(imageNamePrefix);
                                        xmlBodySerializer.endTag("", UPLOADFILE_TAG[i]);
                                        p.put(imageNamePrefix, userImg.files[i]);
                                    }

                                    // A replaced server image keeps its old index as photoidx, so
                                    // the server can tell which photo the new files replace.
                                    if (StringUtils.isNotEmpty(userImg.prevImageIdx)) {
                                        xmlBodySerializer.startTag("", "photoidx");
                                        xmlBodySerializer.text(userImg.prevImageIdx);
                                        xmlBodySerializer.endTag("", "photoidx");
                                    }
                                    xmlBodySerializer.endTag("", "photo");
                                    lp++;
                                }
                            }
                        }

                        //talk tag
                        if ((talkMode == Talk.TAG.getType()) || (talkMode == Talk.TAGABLE.getType()) || (talkMode == Talk.REAL.getType()) || (talkMode == Talk.FRIEND.getType())) {
                            // Splits on a bare comma and trims, so "food,  trip" gives "food" and
                            // "trip". Empty tag text still gives one empty tag element.
                            String tagMsg = interestTagEditText.getText().toString();
                            String[] tagElements = tagMsg.split(",");
                            if (tagElements.length > 0) {
                                xmlBodySerializer.startTag("", "tagarr");
                                for (String element : tagElements) {
                                    xmlBodySerializer.startTag("", "tag");
                                    xmlBodySerializer.text(element.trim());
                                    xmlBodySerializer.endTag("", "tag");
                                }
                                xmlBodySerializer.endTag("", "tagarr");
                            }
                        }
                    }
                };
                // The handler above receives the reply. Exceptions while building the parameters
                // are only logged.
                netCommand(commandcode, param, adapter, handler);
            } catch (Exception e) {
                KLog.e("upload error " + e.toString() + ":" + e.getMessage());
            }
        }
    }

    /**
     * Repeats the tap remembered in m_vTouchedPhotoGrid: a photo slot opens as if tapped, and the
     * movie button opens the video picker.
     */
    @Override
    protected void cameraWithCheckingPermission() {
        if(m_vTouchedPhotoGrid != null){
            if(m_vTouchedPhotoGrid.getId() == R.id.photo1 || m_vTouchedPhotoGrid.getId() == R.id.photo2 || m_vTouchedPhotoGrid.getId() == R.id.photo3
                    || m_vTouchedPhotoGrid.getId() == R.id.photo4 || m_vTouchedPhotoGrid.getId() == R.id.photo5){
                doAddPhoto(m_vTouchedPhotoGrid);
            }
            else if(m_vTouchedPhotoGrid.getId() == R.id.btnMovie){
                if(youtubeCtrl != null) youtubeCtrl.onClickVideoPicker(m_vTouchedPhotoGrid);
            }
        }
    }

    /**
     * Add Photo
     */
    public void addImage(int requestCode, int resultCode, Intent intent) {
        ArrayList<File> files = null;
        Drawable drawable = null;

        if ((requestCode == ImagePicker.REQUEST_CODE_GALLERY) ||
                (requestCode == ImagePicker.REQUEST_CODE_CAMERA) ||
                (requestCode == ImagePicker.REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY)
                ) {
            files = mAddFiles;
            try {
                // Element 1 of mAddFiles is shown as the preview. It is tried as a GIF first, and
                // an IOException falls back to a bitmap from the same path.
                GifDrawable gifDrawable = new GifDrawable(mAddFiles.get(1).getAbsolutePath());
                drawable = gifDrawable;
            } catch(IOException e) {
                e.printStackTrace();
                drawable = new BitmapDrawable(mAddFiles.get(1).getAbsolutePath());
            }
        } else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            files = new ArrayList<File>(3);
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            Uri resultUri=null;
            if(result!=null) resultUri = result.getUri();
            if(resultUri  != null) {
                // The rotation extra is used only when present. The cast needs the extra to hold a
                // Float.
                Object objRotate = intent.getExtras().get(TokEditPhotoViewActivity.m_strKEY_ROTATEVALUE);
                float rotate = 0;
                if(objRotate != null) rotate = (float) objRotate;
                drawable = ImagePicker.getMultiChoiceImage(OpenTalkEdit.this, "temp_image/open_talk_edit", resultUri, files , rotate);
            }
        } else {
            files = new ArrayList<File>(3);
            drawable = ImagePicker.handleActivityResult(OpenTalkEdit.this,
                    "temp_image/open_talk_edit", requestCode, resultCode, intent, files);
        }
        // image insert and update ui
        if (drawable != null) {

            final Drawable mdrawable = drawable;
            int pos = 0;
            for (UserImage userImg : imageList) {
                if(photoviewdialog_command == 1){ // 사진 변경으로 온 경우
                    if(photoviewdialog_pos == pos){ // click 된 위치의 사진 교체
                        userImg.drawable = mdrawable;
                        userImg.files = files.toArray(new File[files.size()]);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setUserImage();
                            }
                        });
                        // Resets the command so later images go to empty slots. Clearing imageIdx
                        // makes the replaced slot upload as a new photo, while prevImageIdx is
                        // kept.
                        setPhotoViewDlgCommand(0,0);
                        userImg.imageIdx  = "";
                        break;
                    }
                }
                else {
                    if ((userImg.url == null) && (userImg.drawable == null) && (userImg.files[0] == null)) { //빈 사진을 클릭한 경우 새 사진으로 add
                        userImg.drawable = mdrawable;
                        userImg.files = files.toArray(new File[files.size()]);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setUserImage();
                            }
                        });
                        break;
                    }
                }
                pos++;
            }
        }

        int cnt_photo = 0;
        for(UserImage img : imageList){
            if(img.drawable != null)
                cnt_photo++;
        }

        if(m_llPhotos != null){
            if(cnt_photo == 0)
                m_llPhotos.setVisibility(View.GONE);
            else {
                m_llPhotos.setVisibility(View.VISIBLE);
                if(cnt_photo == 5) findViewById(R.id.photo_plus).setVisibility(View.GONE);
                else  findViewById(R.id.photo_plus).setVisibility(View.VISIBLE);
            }
        }

    }

    // 사진 추가
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // These request codes all lead to adding a photo. 203 is the crop result, and its URI is
        // read here before addImage runs. The others fill mAddFiles through the multi-pick loop
        // below. A RESULT_OK with a null intent is treated as having no extras, and a camera
        // result is then read from the camera output path.
        if ((requestCode == ImagePicker.REQUEST_CODE_GALLERY) ||
                (requestCode == ImagePicker.REQUEST_CODE_CAMERA) ||
                (requestCode == ImagePicker.REQUEST_CODE_CROP_IMAGE) ||
                (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) ||
                (requestCode == ImagePicker.REQUEST_CODE_CUSTOMGALLERY_CROP_IMAGE) ||
                (requestCode == ImagePicker.REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY)) {
            if (resultCode == Activity.RESULT_OK) {

                // Each result starts with a fresh file list. The request code is remembered so a
                // recreation during capture can replay it.
                mAddFiles = new ArrayList<File>(3);
                mAddedDrawable = null;
                saveRequestCode = requestCode;
                // The photo editor can return a different request code in an extra, for example a
                // crop result that arrives under a gallery code. That code then decides how the
                // result is read.
                int localrequestCode = intent != null ? intent.getIntExtra(TokEditPhotoViewActivity.m_strKEY_TOKEDITPHOTO_REQUESTCODE, requestCode) : requestCode;

                if(localrequestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                    Uri resultUri=null;
                    if(result!=null) resultUri = result.getUri();
                    if(resultUri  != null) {
                        Object objRotate = intent.getExtras().get(TokEditPhotoViewActivity.m_strKEY_ROTATEVALUE);
                        float rotate = 0;
                        if(objRotate != null) rotate = (float) objRotate;
                        mAddedDrawable = ImagePicker.getMultiChoiceImage(OpenTalkEdit.this, "temp_image/open_talk_edit", resultUri, mAddFiles , rotate);
                    }
                }

                if(mAddedDrawable != null) {
                    addImage(localrequestCode, resultCode, intent);
                } else { //multipick 인식
                    // When no cropped drawable was made, a list of picked image URLs is read.
                    // Without extras, a camera result uses the camera output path.
                    final ArrayList<String> conImgUrls = intent != null && intent.getExtras() != null ? (ArrayList<String>) intent.getExtras().get("imageurls")
                            : (requestCode == ImagePicker.REQUEST_CODE_CAMERA ? new ArrayList<String>(Collections.singletonList(ImagePicker.IMAGE_PATH_TO_CAMERA)) : null);
                    if(conImgUrls != null) {
                        for(final String url : conImgUrls) {
                            Uri resultUri=null;
                            resultUri = Utility.getUriFromPath(this, url);

                            // A new list for each URL keeps each photo's files apart, because
                            // addImage stores whatever mAddFiles holds at that moment.
                            mAddFiles = new ArrayList<File>(3);
                            mAddedDrawable = ImagePicker.getMultiChoiceImage(OpenTalkEdit.this, "temp_image/open_talk_edit", resultUri, mAddFiles);

                            if(mAddedDrawable != null)
                                addImage(requestCode, resultCode, intent);
                        }
                    }
                }

            } else { //사진 선택이 완료되지 않은 경우
                // Cancelling a picker that opened at launch closes the screen. mPhotoPos is then
                // cleared so later cancels do not close it.
                if (mPhotoPos > 0)
                    finish();
            }
            mPhotoPos = -1;
        } else if (requestCode == ImagePicker.REQUEST_CODE_MAKEGIF) {
            if (resultCode == Activity.RESULT_OK) {
                addImage(requestCode, resultCode, intent);
                mPhotoPos = -1;
            } else if (resultCode == CreateGifActivity.INTENT_RESULT_LUNCH_PHOTO) {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImagePicker.IMAGE_PATH_TO_CAMERA)));
                List<ResolveInfo> camList = mContext.getPackageManager().queryIntentActivities(i, 0);
                if (camList.size() > 0) {
                    i.setPackage(camList.get(0).activityInfo.packageName);
                    i.setClassName(camList.get(0).activityInfo.packageName, camList.get(0).activityInfo.name);
                    startActivityForResult(i, ImagePicker.REQUEST_CODE_CAMERA);
                } else
                    Utility.ToastEx(OpenTalkEdit.this, R.string.image_picker_no_app);
                if (mPhotoPos >= 0) {
                    mPhotoPos = 2;
                }
            } else {
                if (mPhotoPos == 0)
                    finish();
                mPhotoPos = -1;
            }
        } else if(requestCode == REQUEST_INPUT_TAG && resultCode == Activity.RESULT_OK) {
            if(resultCode == Activity.RESULT_OK) {
                // Rebuilds the tag line only when at least three tags came back, joining the
                // non-empty ones with a comma and two spaces. The row shows only if one is
                // non-empty.
                tags = intent.getStringArrayExtra("tags");

                StringBuilder sb = new StringBuilder();
                if (tags != null && tags.length > 2) {
                    if (tags[0].length() > 0) sb.append(tags[0]);
                    if (tags[1].length() > 0) {
                        if (sb.length() > 0) sb.append(",  ");
                        sb.append(tags[1]);
                    }
                    if (tags[2].length() > 0) {
                        if (sb.length() > 0) sb.append(",  ");
                        sb.append(tags[2]);
                    }

                    if (interestTagLayout != null) {
                        if (StringUtils.isNotEmpty(tags[0]) || StringUtils.isNotEmpty(tags[1]) || StringUtils.isNotEmpty(tags[2])) {
                            interestTagLayout.setVisibility(View.VISIBLE);
                            interestTagEditText.setText(sb.toString());
                        } else {
                            interestTagLayout.setVisibility(View.GONE);
                            interestTagEditText.setText("");
                        }
                    }

                }
            } else if(resultCode == Activity.RESULT_CANCELED) {
                if(interestTagLayout != null) {
                    interestTagLayout.setVisibility(View.GONE);
                    interestTagEditText.setText("");
                }
            }

        } else if(requestCode == YouTubeController.REQUEST_PICK_VIDEO_ALBUM || requestCode == YouTubeController.REQUEST_PICK_VIDEO_CAPTURE) {
            // Passes the picked or recorded video to the YouTube upload intent. An unsupported URI
            // scheme shows a toast, and a missing intent or URI is printed and ignored.
            try {
                Uri targetUri = intent.getData();
                Intent uploadIntent = YouTubeIntents.createUploadIntent(OpenTalkEdit.this, targetUri);
                startActivityForResult(uploadIntent, YouTubeController.REQUEST_YOUTUBE_UPLOAD);
            } catch(IllegalArgumentException e) {
                Utility.ToastEx(OpenTalkEdit.this, R.string.youtube_upload_invalid_schema);
            } catch(NullPointerException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CustomGalleryManager.g_nREQUEST_CUSTOMGALLERY) {
            // The custom gallery reports the kind of result it produced. Supported kinds are
            // handled again through this method as if that request code had come back.
            int responsetype = -1;
            if(intent != null) responsetype = intent.getIntExtra("customgalleryresponsetype", responsetype);

            if((ImagePicker.REQUEST_CODE_GALLERY == responsetype) ||
                    (ImagePicker.REQUEST_CODE_CAMERA == responsetype) ||
                    (ImagePicker.REQUEST_CODE_MAKEGIF == responsetype) ||
                    (ImagePicker.REQUEST_CODE_CROP_IMAGE == responsetype) ||
                    (ImagePicker.REQUEST_CODE_CUSTOMGALLERY_CROP_IMAGE == responsetype) ||
                    (CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE == responsetype) ||
                    (ImagePicker.REQUEST_CODE_CUSTOMGALLERY_ADDDIRECTLY == responsetype)
                    ){
                onActivityResult(responsetype, resultCode, intent );
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyboard detection runs only while resumed. The loading screen is cleared in case a
        // request was pending when the screen left.
        keyboardDetector.start();
        toggleLoadingOffScreen();
    }

    @Override
    protected void onPause() {

        super.onPause();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard when leaving so it does not stay over the next screen.
        imm.hideSoftInputFromWindow(editTextContent.getWindowToken(), 0);

        String text = editTextContent.getText().toString();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the folder path list held by the shared gallery manager, so a later gallery
        // session starts empty.
        if(CustomGalleryManager.getInstance().getImageFolderPathArrayList() != null){
            if(CustomGalleryManager.getInstance().getImageFolderPathArrayList().size() > 0)
                CustomGalleryManager.getInstance().getImageFolderPathArrayList().clear();
        }
    }


    /**
     * type is the local mode number, and sendString is what the talkmode parameter carries. TAG
     * and FRIEND swap: TAG (type 1) sends "2" and FRIEND (type 2) sends "1".
     */
    public enum Talk {
        REAL(0, "0", "0"), TAG(1, "1", "2"), FRIEND(2, "2", "1"), RESUME(3, "3", "3"), TAGABLE(4, "4", "4");

        private int type;
        private String typeString;
        private String sendString;

        Talk(int type, String typeString, String sendString) {
            this.type = type;
            this.typeString = typeString;
            this.sendString = sendString;
        }

        public int getType() {
            return type;
        }

        public String getTypeString() {
            return typeString;
        }

        public String getSendString() {
            return sendString;
        }
    };

    /** youtube */
    public void onClickVideoPicker(View v) {
        // 카메라 권한 확인
        if(ContextCompat.checkSelfPermission(OpenTalkEdit.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            // Without camera permission it remembers the button so cameraWithCheckingPermission
            // can open the video picker later.
            ActivityCompat.requestPermissions(OpenTalkEdit.this, new String[]{Manifest.permission.CAMERA}, GConf.g_nMY_PERMISSION_REQUEST_CAMERA);
            m_vTouchedPhotoGrid = v;
        }
        else{
            if(m_vTouchedPhotoGrid != null) m_vTouchedPhotoGrid = null;
            youtubeCtrl.onClickVideoPicker(v);
        }

        // Clears the gallery manager's folder list after every tap, with or without permission.
        if(CustomGalleryManager.getInstance().getImageFolderPathArrayList() != null){
            if(CustomGalleryManager.getInstance().getImageFolderPathArrayList().size() > 0)
                CustomGalleryManager.getInstance().getImageFolderPathArrayList().clear();
        }
    }

    /**
     * Maps the tapped view to slot 0 to 4 and ignores other views. It waits for loading images,
     * gathers the paths and drawables of the filled slots, and opens the viewer for a filled slot
     * or the gallery for an empty one.
     */
    private void doAddPhoto(View v) {
        int pos = -1;
        switch (v.getId()) {
            case R.id.photo1 :
                pos = 0;
                break;
            case R.id.photo2 :
                pos = 1;
                break;
            case R.id.photo3 :
                pos = 2;;
                break;
            case R.id.photo4 :
                pos = 3;
                break;
            case R.id.photo5 :
                pos = 4;
                break;
            default :
                return;
        }

        final ArrayList<String> paths = new ArrayList<String>();
        final ArrayList<Drawable> drawables = new ArrayList<Drawable>();
        // Image
        for (UserImage img : imageList) {
            if (img.url != null && img.drawable == null) {
                Utility.ToastEx((Activity) mContext, R.string.alert_opentalk_talkview_lodingimage, Toast.LENGTH_SHORT);
                return;
            }
        }

        // Slots with a local file give a GIF or bitmap and the file path. Slots loaded from the
        // server give only their URL, so drawables ends up shorter than paths.
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).drawable != null) {
                if (imageList.get(i).files[0] != null) {
                    try {
                        GifDrawable gif = new GifDrawable(imageList.get(i).files[0]);
                        drawables.add(gif);
                    } catch (Exception e) {
                        Bitmap bmp = BitmapFactory.decodeFile(imageList.get(i).files[0].getAbsolutePath());
                        Drawable d = new BitmapDrawable(bmp);
                        drawables.add(d);
                    }
                    paths.add(imageList.get(i).files[0].getAbsolutePath());
                } else {
                    isDownloading = true;
                    paths.add(imageList.get(i).url);
                }
            }
        }

        if (imageList.get(pos).drawable != null) {
            final View vv = v;
            Animation animLarge = makeProfileAnimation(v, true);
            // Makes one zoom-out animation per slot, all starting from the tapped view.
            AnimationSet[] viewAnims = new AnimationSet[imageList.size()];
            for (int i = 0; i < viewAnims.length; i++) {
                viewAnims[i] = (AnimationSet) makeProfileAnimation(vv, false);
            }

            TokEditPhotoViewDialog diag = null;

            // The drawables are passed only when every path has one. Otherwise the viewer gets an
            // empty drawable array of the same length.
            if (drawables.size() == paths.size()) {
                Drawable[] dras = drawables.toArray(new Drawable[drawables.size()]);
                diag = new TokEditPhotoViewDialog(OpenTalkEdit.this, dras,
                        paths.toArray(new String[paths.size()]), pos);
            } else {
                diag = new TokEditPhotoViewDialog(OpenTalkEdit.this, new Drawable[paths.size()],
                        paths.toArray(new String[paths.size()]), pos);
            }

            diag.setBtnMode(1);
            diag.setAnimation(animLarge, viewAnims);
            diag.show();

            diag.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    //post action..
                    int cnt_photo = 0;
                    // Runs the command the viewer left behind. 1 opens the gallery in change mode
                    // with a limit of 1, and the pending command makes addImage replace this slot.
                    // 2 removes the slot, appends a blank to keep five, queues its server index
                    // for deletion and rebinds. Each case recounts photos for the strip.
                    switch (photoviewdialog_command) {
                        case 0:
                            for (UserImage img : imageList) {
                                if (img.drawable != null)
                                    cnt_photo++;
                            }
                            break;
                        case 1:
                            cnt_photo = 0;
                            for (UserImage img : imageList) {
                                if (img.drawable != null)
                                    cnt_photo++;
                            }

                            CustomGalleryManager.getInstance().setCustomGalleryEventListener(OpenTalkEdit.this);
                            CustomGalleryManager.getInstance().startGallery(OpenTalkEdit.this, "imagefileall", "cameramovie", "changemode", null, null, String.valueOf(cnt_photo), imageList, 1);
                            break;
                        case 2: // 삭제버튼을 누를경우
                            UserImage deletedImg = imageList.remove(photoviewdialog_pos);
                            imageList.add(new UserImage());
                            if (StringUtils.isNotEmpty(deletedImg.prevImageIdx)) {
                                deleteImageIndex.add(deletedImg.prevImageIdx);
                            }

                            setUserImage();
                            setPhotoViewDlgCommand(0, 0);
                            cnt_photo = 0;
                            for (UserImage img : imageList) {
                                if (img.drawable != null)
                                    cnt_photo++;
                            }
                            break;
                        default:
                            for (UserImage img : imageList) {
                                if (img.drawable != null)
                                    cnt_photo++;
                            }
                            break;
                    }

                    if (m_llPhotos != null) {
                        if (cnt_photo == 0)
                            m_llPhotos.setVisibility(View.GONE);
                        else {
                            m_llPhotos.setVisibility(View.VISIBLE);
                            if (cnt_photo == 5) findViewById(R.id.photo_plus).setVisibility(View.GONE);
                            else findViewById(R.id.photo_plus).setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            int cnt_photo = 0;
            for (UserImage img : imageList) {
                if (img.drawable != null)
                    cnt_photo++;
            }
            // An empty slot opens the multi-pick gallery with the current photo count and a limit
            // of 5.
            CustomGalleryManager.getInstance().setCustomGalleryEventListener(this);
            CustomGalleryManager.getInstance().startGallery(this, "imagefileall", "cameramovie", "multimode", null, null, String.valueOf(cnt_photo), imageList, 5);
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextContent.getWindowToken(), 0);

    }

    /**
     * Lets the gallery show or hide this screen's loading overlay.
     */
    @Override
    public void onShowLoading(boolean bLoading) {
        if (bLoading) toggleLoadingOnScreen();
        else toggleLoadingOffScreen();
    }


    /**
     * Passes the number of filled slots and the limit 5 to the gallery, along with imageList.
     */
    @Override
    public void manualCallCustomGallery() {
        int cnt_photo = 0;
        for (UserImage img : imageList) {
            if (img.drawable != null)
                cnt_photo++;
        }
        CustomGalleryManager.getInstance().setCustomGalleryEventListener(this);
        CustomGalleryManager.getInstance().startGallery(this, "imagefileall", "cameramovie", "multimode", null, null, String.valueOf(cnt_photo), imageList, 5);
    }

    //Mention
    MentionData m_mentionData = null;
    /**
     * Builds the full command XML in memory: the start, a header with the command code, a body
     * with the plain parameters and then the adapter's elements, and the end. The text goes into
     * datalist as "command", next to the files the adapter put there, and is sent as a multipart
     * PUT. The Handler gets the reply, and building errors are only logged.
     */
    private void netCommand(String commandcode,
                            Hashtable<String, String> widgetset, final CommentWrite.ExtendDataAdapter adapter,
                            Handler hd) {
        try {
            StringWriter stwr = new StringWriter();
            XmlSerializer seri = new KXmlSerializer();
            seri.setOutput(stwr);

            Hashtable<String, Object> datalist = new Hashtable<String, Object>();

            final TokXML tokxml = TokXML.getInstance(getApplicationContext());
            tokxml.setXmlSerializer(seri);

            tokxml.startCommandHB(seri);
            tokxml.makeHeaderXML(seri, commandcode);
            tokxml.openBodyTagAndWrite(seri, widgetset);
            if(adapter != null) adapter.addExtendData(seri, datalist);
            seri.endTag("", "body");
            tokxml.endCommandHB(seri);

            String commandStr = stwr.toString();
            datalist.put("command", commandStr);



            HttpConnection conn = new HttpConnection(hd, this);
            conn.multipartPut("https://app.talkservice.example/hiThere/MLoverXmlController.jsp", datalist);
        } catch (Exception e) {
            Log.e("HI_THERE", "ERR...", e);
        }
    }

    //Friend
    FriendSearchResultPopupWindow m_friendSearchResultPopup = null;
    /**
     * Updates the search keyword when it is not empty. The popup opens only if it is not showing,
     * at the top, with its list placed at the mention box's screen y.
     */
    private void showFriendSearchResult(View v, String searchKeyword) {
        if(m_friendSearchResultPopup != null) {
            if (StringUtils.isNotEmpty(searchKeyword)) {
                m_friendSearchResultPopup.setFriendSearch(searchKeyword);
            }
            if (!m_friendSearchResultPopup.isShowing()) {
                int[] location = new int[2];
                m_llMention.getLocationOnScreen(location);
                m_friendSearchResultPopup.setListPostion(0, location[1]);
                m_friendSearchResultPopup.showAtLocation(v, Gravity.TOP, 0, 0);
            }
        }
    }

    ImageView m_ivPhoto;
    ImageView m_ivTag;
    ImageView m_ivMention;
    ImageView m_ivTalkMode;
    FrameLayout m_flTextColor;
    ImageView m_ivTextColor;
    EditText m_edMention;
    LinearLayout m_llMention;      // mention box
    LinearLayout m_llPhotos;       // photo box
    LinearLayout m_llBottomBar;
    RoundListDialog m_talkmodeSelectDialog = null;
    /**
     * "" means no gender limit, and "W" or "M" limit the post to one gender. It is used both for
     * the label and for publicyn.
     */
    String m_strTalkModeSelectSex = "";
    boolean m_bIsSecretTalk = false;

    /**
     * Matches talkmodeTitles index for index. Index 2 is a divider with no icon (-1), and the mode
     * dialog's click position is an index into both arrays.
     */
    public static final int[] talkmodeResIds = {
            R.drawable.post_dropdown_public_selector,
            R.drawable.post_dropdown_private_selector,
            -1, // divider
            R.drawable.post_dropdown_following_selector,
            R.drawable.post_dropdown_female,
            R.drawable.post_dropdown_male
        };

    public static final int[] talkmodeTitles = {
                        R.string.opentalkedit_talkmode_title_all,
                        R.string.opentalkedit_talkmode_title_secret,
                        R.string.opentalkedit_talkmode_divider,
                        R.string.opentalkedit_talkmode_title_friend,
                        R.string.opentalkedit_talkmode_title_female,
                        R.string.opentalkedit_talkmode_title_male
        };
        public static final int[] talkmodeSubTitles = {
                        R.string.opentalkedit_talkmode_subtitle_all,
                        R.string.opentalkedit_talkmode_subtitle_friend,
                        R.string.opentalkedit_talkmode_subtitle_secret
        };

    /**
     * Wires the bottom bar: photo, tag, mention, mode dialog and colour swatch. It also runs a
     * short colour animation on the swatch, after which the hue cursor is placed.
     */
    private void initEditBottomBar() {
        m_llBottomBar = (LinearLayout) findViewById(R.id.edit_bottombar);
        m_ivPhoto = (ImageView) m_llBottomBar.findViewById(R.id.edit_bottombar_iv_photo);
        m_ivTag = (ImageView) m_llBottomBar.findViewById(R.id.edit_bottombar_iv_tag);
        m_ivMention = (ImageView) m_llBottomBar.findViewById(R.id.edit_bottombar_iv_mention);
        m_ivTalkMode = (ImageView) m_llBottomBar.findViewById(R.id.edit_bottombar_iv_talkmode);
        m_flTextColor = (FrameLayout) m_llBottomBar.findViewById(R.id.fl_textcolor);
        m_ivTextColor = (ImageView) m_llBottomBar.findViewById(R.id.iv_textcolor);

        // photo
        m_ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 카메라 권한 확인
                if(ContextCompat.checkSelfPermission(OpenTalkEdit.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(OpenTalkEdit.this, new String[]{Manifest.permission.CAMERA}, GConf.g_nMY_PERMISSION_REQUEST_CAMERA);
                    return;
                }
                else{
                    manualCallCustomGallery();
                }
            }
        });

        m_ivTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                keyboardDetector.stop();
                String strTag = interestTagEditText.getText().toString();
                if ((strTag != null) && (strTag.equals("") == false)) {
                    String[] splitValue = strTag.split(",  ");
                    tags = splitValue;

                    Intent intent = new Intent(OpenTalkEdit.this, InputTagAcitivity.class);
                    intent.putExtra("tags", tags);
                    startActivityForResult(intent, REQUEST_INPUT_TAG); // 관심태그 입력
                } else {
                    Intent intent = new Intent(OpenTalkEdit.this, InputTagAcitivity.class);
                    intent.putExtra("tags", new String[]{"", "", ""});
                    startActivityForResult(intent, REQUEST_INPUT_TAG); // 관심태그 입력
                }
            }
        });

        // RESUME posts hide the tag button, in line with talkLayout hiding the mode row.
        if(getIntent() != null && Talk.RESUME.getType() == getIntent().getIntExtra("mode", 0)) {
            m_ivTag.setVisibility(View.GONE);
        }

        // Closing the mention box clears the member number, the colour and the text, so no mention
        // is sent. Opening it focuses the field with the keyboard.
        m_ivMention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(m_llMention != null){
                    if(m_llMention.getVisibility() == View.VISIBLE) {
                        m_llMention.setVisibility(View.GONE);
                        if (m_edMention != null) {
                            m_edMention.setTag(null);
                            m_edMention.setTextColor(Color.BLACK);
                            m_edMention.setText("");
                        }
                    }
                    else {
                        m_llMention.setVisibility(View.VISIBLE);
                        if (m_edMention != null) {
                            m_edMention.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.showSoftInput(m_edMention, InputMethodManager.SHOW_FORCED);
                        }
                    }
                }
            }
        });

        m_ivTalkMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keep keyboard shown
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(editTextContent, InputMethodManager.SHOW_FORCED);

                // The dialog is made again each time, because a selection dismisses it and sets it
                // to null.
                if (m_talkmodeSelectDialog == null) {
                    ArrayList<String> spinnerData = new ArrayList<>();
                    for (int i = 0; i < talkmodeTitles.length; i++) {
                        spinnerData.add(getString(talkmodeTitles[i]));
                    }

                    m_talkmodeSelectDialog = new RoundListDialog(OpenTalkEdit.this,
                            spinnerData, null,
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                                    Resources Res = getResources();
                                    ImageView ivTalkMode = (ImageView) findViewById(R.id.edit_bottombar_iv_talkmode);
                                    String strCheckTag = interestTagEditText.getText().toString();
                                    String[] splitValue = strCheckTag.split(",  ");

                                    m_strTalkModeSelectSex = "";

                                    // Positions 0, 1, 4 and 5 become TAG when tag text exists and
                                    // REAL when it does not. 1 also marks the post private, and 4
                                    // and 5 set "W" or "M". 3 becomes FRIEND. The gender choice is
                                    // cleared first, so only 4 and 5 keep one.
                                    switch (position) {
                                        case 0: { // 일상모드
                                            m_bIsSecretTalk = false;

                                            if ((strCheckTag.length() > 0) && (splitValue.length > 0))
                                                talkMode = Talk.TAG.getType();
                                            else
                                                talkMode = Talk.REAL.getType();
                                            ivTalkMode.setImageResource(R.drawable.post_public);
                                            break;
                                        }
                                        case 1: { // 나만보기
                                            m_bIsSecretTalk = true;

                                            if ((strCheckTag.length() > 0) && (splitValue.length > 0))
                                                talkMode = Talk.TAG.getType();
                                            else
                                                talkMode = Talk.REAL.getType();

                                            ivTalkMode.setImageResource(R.drawable.post_private);
                                            break;
                                        }
                                        case 3: { // 팔로잉
                                            m_bIsSecretTalk = false;

                                            talkMode = Talk.FRIEND.getType();
                                            ivTalkMode.setImageResource(R.drawable.post_following);
                                            break;
                                        }
                                        case 4: { // 여자만 보기
                                            m_bIsSecretTalk = false;
                                            m_strTalkModeSelectSex = "W";

                                            if ((strCheckTag.length() > 0) && (splitValue.length > 0))
                                                talkMode = Talk.TAG.getType();
                                            else
                                                talkMode = Talk.REAL.getType();

                                            ivTalkMode.setImageResource(R.drawable.post_dropdown_female);
                                            break;
                                        }
                                        case 5: { // 남자만 보기
                                            m_bIsSecretTalk = false;
                                            m_strTalkModeSelectSex = "M";

                                            if ((strCheckTag.length() > 0) && (splitValue.length > 0))
                                                talkMode = Talk.TAG.getType();
                                            else
                                                talkMode = Talk.REAL.getType();

                                            ivTalkMode.setImageResource(R.drawable.post_dropdown_male);
                                            break;
                                        }
                                    }

                                    // Any choice except the first shows its title as a toast.
                                    if (position != 0)
                                        Utility.ToastEx(OpenTalkEdit.this, getResString(talkmodeTitles[position]));

                                    m_talkmodeSelectDialog.dismiss();
                                    m_talkmodeSelectDialog = null;

                                }
                            },
                            0 // initial index
                            , null);

                    // setting talkmode dialog
                    int dialogWidth = Utility.convertingDpToPixels(OpenTalkEdit.this, 180);
                    int dialogHeight = Utility.convertingDpToPixels(OpenTalkEdit.this, 241);

                    int[] location = new int[2];
                    m_ivTalkMode.getLocationOnScreen(location);
                    location[0] += Utility.convertingDpToPixels(OpenTalkEdit.this, 25); // image width /2
                    location[1] -= (dialogHeight + Utility.convertingDpToPixels(OpenTalkEdit.this, 34));
                    m_talkmodeSelectDialog.setDialogPadding(0, Utility.convertingDpToPixels(mContext, 11), 0, Utility.convertingDpToPixels(mContext, 11));
                    m_talkmodeSelectDialog.setImageLists(talkmodeResIds);
                    m_talkmodeSelectDialog.setSize(dialogWidth, dialogHeight);

                    int[][] states = new int[][] {
                            new int[] {android.R.attr.state_pressed},  // pressed
                            new int[] {}                               // default
                    };
                    int[] colors = new int[] {
                            OpenTalkEdit.this.getResources().getColor(R.color.opentalkedit_talkmode_list_press),
                            OpenTalkEdit.this.getResources().getColor(R.color.opentalkedit_talkmode_list_normal)};
                    ColorStateList colorStateList = new ColorStateList(states, colors);

                    m_talkmodeSelectDialog.setTextColorsSelector(colorStateList, null);

                    m_talkmodeSelectDialog.setPosition(location[0], location[1]);
                    m_talkmodeSelectDialog.setShowDivider(false);
                    m_talkmodeSelectDialog.setBackgroundResource(R.drawable.roundlistdialog_bg_black);
                    m_talkmodeSelectDialog.setBackground("#00000000");
                    m_talkmodeSelectDialog.setContentLayoutGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                    m_talkmodeSelectDialog.setListSelector(new ColorDrawable(Color.TRANSPARENT));
                    m_talkmodeSelectDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // The dialog window may be read as the keyboard hiding, and that would
                            // dismiss it at once. So detection stops while it opens and restarts
                            // 500 ms later.
                            keyboardDetector.stop();

                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    keyboardDetector.start();
                                }
                            }, 500);
                        }
                    });
                }

                m_talkmodeSelectDialog.show();

            }
        });

        // cycle through the picker colors
        String[] pickerColors = getResources().getStringArray(R.array.PickerColors);
        long mDelay = 0;

        // Each palette colour is shown 25 ms after the one before, so N colours take (N − 1) × 25
        // ms. The cursor is then placed at N × 25 + 100 ms, after the last colour has shown.
        for ( final String _strColor : pickerColors) {
            m_ivTextColor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_ivTextColor.setBackgroundColor(Color.parseColor(_strColor));
                }
            }, mDelay);
            mDelay += 25;
        }

        m_ivTextColor.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveCursor(editTextContent.getCurrentTextColor(), null);
            }
        }, mDelay + 100);

        // Toggles the hue panel. When opening it, the cursor is shown again and moved to the
        // current text colour 500 ms later, after the panel has been measured.
        m_flTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hueViewParent != null){
                    if(hueViewParent.getVisibility() == View.VISIBLE)
                        hueViewParent.setVisibility(View.GONE);
                    else {
                        hueViewParent.setVisibility(View.VISIBLE);

                        // force move cursor
                        hueCursorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(hueCursorView.getVisibility() == View.GONE)
                                    hueCursorView.setVisibility(View.VISIBLE);
                                moveCursor(editTextContent.getCurrentTextColor(), null);
                            }
                        }, 500);

                    }
                }
            }
        });

        // A tap on empty content closes the hue panel.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hueViewParent != null){
                    hueViewParent.setVisibility(View.GONE);
                }
            }
        });

    }
}
