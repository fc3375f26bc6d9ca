package com.torrivex.activity.blog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Xml;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import co.kr.torrivex.comm.BlogTagCustomHorizontal;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.openTalk.BookMarkData;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.pojo.BitmapData;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.widget.MenuButtonViewWithProfile;
import com.torrivex.widget.RoundListDialog;
import com.torrivex.xml.TokXML;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.UltraViewPagerAdapter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import org.xmlpull.v1.XmlSerializer;

public class BlogMainNew extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener,
        ProtocolRequester.ResponseListener {

    /**
     * The sort menu has icons indexed like its entries; -1 marks the slot that has no icon.
     */
    public static final int[] talkSortResIds = {
            R.drawable.sort_new_selector,
            R.drawable.sort_old_selector,
            -1,
            R.drawable.post_dropdown_all_selector,
            R.drawable.sort_close_selector,
            R.drawable.sort_friend_selector};

    public static final int[] talkSortTitles_calendar = {
            R.string.blognew_talklist_sort_recent,
            R.string.blognew_talklist_sort_old};
    public static final int[] talkSortResIds_calendar = {
            R.drawable.sort_new_selector,
            R.drawable.sort_old_selector,};

    private View header;

    private BlogTagCustomHorizontal mTagScrollView;
    private TextView mTagAllButton;
    private TextView mSelectedTag;

    private ArrayList<BitmapData> thumbs = new ArrayList<BitmapData>();
    private LinearLayout layoutItems;

    private String blogno;
    private ImageView mSecretButton;

    private ArrayList<BookMarkData> mTagsArr;

    private void setSecretButtonStatus() {
        final ImageView btnDiaryWrite = (ImageView) findViewById(R.id.imageview_quickwrite_button);

        final Drawable writeImg = ViewHelper.makeStateListDrawable(
                getBaseContext(), R.drawable.post_message, R.drawable.post_message_sel);

        // The default write icon is set up when the secret button is absent or not selected; in
        // either case the icon is forced fully opaque.
        if (mSecretButton == null || !mSecretButton.isSelected()) {
            setFriendStatusImage();
            writeImg.setAlpha(0xFF);
        }

        MenuButtonViewWithProfile view = (MenuButtonViewWithProfile) findViewById(R.id.topButtons);
        // Slot 6 of the top button bar holds the write button.
        view.setButtonImage(writeImg, 6);
    }

    private void setTalkImageAnimate() {
        for (int i=0;i<layoutItems.getChildCount();i++) {
            View view = layoutItems.getChildAt(i);
            if (view != null) {
                // There are more image slots than thumbnails; slots without a thumbnail are
                // hidden. The slot index is stored as the view tag for the click listener.
                if (i < thumbs.size()) {
                    view.setVisibility(View.VISIBLE);
                    final BitmapData data = thumbs.get(i);
                    view.setOnClickListener(blogConImageViewClickListener);
                    view.setTag(i);
                    final ImageView talkImage = (ImageView)view.findViewById(R.id.talkImage);
                    data.setUserDefaultBitmapInvalidate(false);
                    // A thumbnail without a URL shows a placeholder at its natural width and hides
                    // the spinner instead of starting a download.
                    if (StringUtils.isEmpty(data.url)) {
                        talkImage.setImageResource(R.drawable.img_photo_none);
                        talkImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.findViewById(R.id.progress).setVisibility(View.GONE);
                    } else {

                        BitmapLoader.getInstance().setBitmapImage(
                                this, talkImage, data.url, -1, -1,
                                null, new TalkImageDownloadListener(view, talkImage, view.findViewById(R.id.progress)));
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setTabButtonResource(ImageView imgView, int normalImageResouceID, int selectImageResourceID,
                                      TextView textView, int normalColor, int selectColor) {
        StateListDrawable focused_pressed = new StateListDrawable();
        Resources res = getResources();
        // Pressed and selected both show the selected image; the unselected state is listed last
        // so the earlier states take precedence.
        focused_pressed.addState(new int[]{android.R.attr.state_pressed}, res.getDrawable(selectImageResourceID));
        focused_pressed.addState(new int[]{android.R.attr.state_selected}, res.getDrawable(selectImageResourceID));
        focused_pressed.addState(new int[]{-android.R.attr.state_selected}, res.getDrawable(normalImageResouceID));

        // Text colours follow the same precedence: pressed or selected shows selectColor,
        // otherwise normalColor whether the view is enabled or not.
        int[][] state = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{-android.R.attr.state_selected, android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_selected, -android.R.attr.state_enabled}
        };
        int[] colors = new int[]{
                selectColor,
                selectColor,
                normalColor,
                normalColor};
        ColorStateList csl = new ColorStateList(state, colors);
        imgView.setImageDrawable(focused_pressed);
        textView.setTextColor(csl);
    }

    @Override
    public void onShowLastItem(String startDate, String endDate) {
        getTalkViewCommantData(startDate, endDate);
    }

    UltraViewPager m_profileViewPager = null;
    UltraViewPagerAdapter profileViewPageradapter = null;
    ArrayList<String> m_arProfileUrls = new ArrayList<String>();
    LinearLayout m_llProfileDots = null;
    int nTagColor = 0;
    int nTagSelectColor = 0;

    private int m_nCurrentProfileIndex = 0;

    private void netCmdPushXMLMyProfile() {

        try {
            XmlSerializer s = Xml.newSerializer();

            StringWriter stringWriter = new StringWriter();
            s.setOutput(stringWriter);

            TokXML dxp = TokXML.getInstance(getApplicationContext());

            dxp.setXmlSerializer(s);

            // The command header and body must be written between the start and end calls so the
            // serialized text forms one complete command.
            dxp.startCommandHB(s);
            //command header 생성
            dxp.makeHeaderXML(s, "00032001");

            Hashtable<String, String> bodyData = new Hashtable<String, String>();
            // Only the country part of the current locale is sent.
            bodyData.put("locale", getResources().getConfiguration().locale.getCountry());//현재 locale 값 보내

            dxp.makeBodyXML(s, bodyData);
            dxp.endCommandHB(s);

            Hashtable<String, String> param = new Hashtable<String, String>();
            param.put("command", stringWriter.toString());

            new HttpConnection(profileHandler, mContext, true).post("http://app.example/app/MLoverXmlController.jsp", null, param);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initProfileViewPager() {
        if (header != null) {
            FrameLayout fl_profile = (FrameLayout) header.findViewById(R.id.blognew_fl_profile);
            // The profile area is fixed at 440 dp tall.
            fl_profile.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utility.convertingDpToPixels(this, 440)));

            m_profileViewPager = ((UltraViewPager) header.findViewById(R.id.blognew_profile_viewpager));
            // Looping is only enabled with two or more photos; a single page would otherwise wrap
            // onto itself.
            if (m_arProfileUrls.size() > 1)
                m_profileViewPager.setInfiniteLoop(true);
            else
                m_profileViewPager.setInfiniteLoop(false);
            m_profileViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

            if (m_arProfileUrls != null) {
                ImageView iv_nonprofile = (ImageView) header.findViewById(R.id.blognew_iv_nonprofile); //no_image
                FrameLayout fl_nonprofile = (FrameLayout) header.findViewById(R.id.blognew_fl_nonprofile); //no_image

                // With no photos, the placeholder is shown as a square sized to the device width,
                // with the image itself at 70% of that width, e.g. 1080 px wide gives a 756 px
                // image.
                if (m_arProfileUrls.size() == 0) {
                    fl_nonprofile.setVisibility(FrameLayout.VISIBLE);
                    iv_nonprofile.setVisibility(ImageView.VISIBLE);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utility.getDeviceWidth(this));
                    iv_nonprofile.setLayoutParams(params);

                    params.gravity = Gravity.CENTER;

                    Utility.setNonProfileImage(this.mContext, iv_nonprofile, (int) (Utility.getDeviceWidth(this) * 0.7f), (int) (Utility.getDeviceWidth(this) * 0.7f), R.drawable.non_profile_two);

                } else {
                    fl_nonprofile.setVisibility(FrameLayout.GONE);
                    iv_nonprofile.setVisibility(ImageView.GONE);

                }
            }
        }

        // The adapter is rebuilt and the index reset to 0 on every call, so the dots are redrawn
        // for the first page right after.
        ProfileViewPagerAdapter adapter = new ProfileViewPagerAdapter();
        m_nCurrentProfileIndex = 0;

        profileViewPageradapter = new UltraViewPagerAdapter(adapter);
        m_profileViewPager.setAdapter(profileViewPageradapter);

        m_profileViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires on every scroll frame, so the dot update runs only when the reported
                // position differs from the stored index.
                if (m_nCurrentProfileIndex != position) {
                    // Maps the pager position back into the URL list; with infinite looping the
                    // raw position can run past the list size, e.g. position 5 with 3 URLs gives
                    // index 2. An empty list would divide by zero here, but the pager only scrolls
                    // when there are pages.
                    m_nCurrentProfileIndex = position % m_arProfileUrls.size();
                    changeProfileDots(m_nCurrentProfileIndex);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        m_profileViewPager.setCurrentItem(0);
        changeProfileDots(0);


        m_profileViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        m_fViewPagerTouchX = event.getX();
                        m_fViewPagerTouchY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float diffX = Math.abs(event.getX() - m_fViewPagerTouchX);
                        float diffY = Math.abs(event.getY() - m_fViewPagerTouchY);

                        // A tap opens the full-size photo only when the finger moved at most 3 raw
                        // pixels in each direction; any larger drag counts as a swipe. The pager
                        // returns false so the swipe still reaches the pager.
                        if (diffX <= 3.0f && diffY <= 3.0f) {
                            showExtendedPhoto(m_arProfileUrls, m_nCurrentProfileIndex);
                        }
                        break;
                    }
                }
                // Returning false leaves the event unconsumed so the pager can still page on
                // drags.
                return false;
            }
        });
        m_profileViewPager.getViewPager().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        m_fViewPagerTouchX = event.getX();
                        m_fViewPagerTouchY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float diffX = Math.abs(event.getX() - m_fViewPagerTouchX);
                        float diffY = Math.abs(event.getY() - m_fViewPagerTouchY);

                        // Same tap test as on the outer pager, but the 3 limit is converted from
                        // dp to pixels, so the tolerance scales with screen density.
                        if (diffX <= Utility.convertingDpToPixels(BlogMainNew.this, 3) && diffY <= Utility.convertingDpToPixels(BlogMainNew.this, 3)) {
                            showExtendedPhoto(m_arProfileUrls, m_nCurrentProfileIndex);
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    float m_fViewPagerTouchX = 0.0f, m_fViewPagerTouchY = 0.0f;

    private void changeProfileDots(int nIndex) {
        if (header == null) {
            return;
        }

        if (m_arProfileUrls == null || m_arProfileUrls.size() == 0) {
            return;
        }

        if (m_llProfileDots == null) {
            m_llProfileDots = (LinearLayout) header.findViewById(R.id.blognew_ll_profiledots);
        }
        // All four dots are first hidden and unselected so that a previous selection never lingers
        // when the index or photo count changes.
        ImageView iv0 = (ImageView) header.findViewById(R.id.blognew_iv_dot_1);
        iv0.setVisibility(View.GONE);
        iv0.setSelected(false);
        ImageView iv1 = (ImageView) header.findViewById(R.id.blognew_iv_dot_2);
        iv1.setVisibility(View.GONE);
        iv1.setSelected(false);
        ImageView iv2 = (ImageView) header.findViewById(R.id.blognew_iv_dot_3);
        iv2.setVisibility(View.GONE);
        iv2.setSelected(false);
        ImageView iv3 = (ImageView) header.findViewById(R.id.blognew_iv_dot_4);
        iv3.setVisibility(View.GONE);
        iv3.setSelected(false);

        ArrayList<ImageView> arDots = new ArrayList<ImageView>();
        arDots.add(iv0);
        arDots.add(iv1);
        arDots.add(iv2);
        arDots.add(iv3);

        if (m_arProfileUrls != null) {
            // A single profile photo shows no dots at all; with two or more, one dot per photo is
            // shown, capped at four.
            if (m_arProfileUrls.size() > 1) {
                for (int i = 0; i < m_arProfileUrls.size(); i++) {
                    if (i < arDots.size()) {
                        arDots.get(i).setVisibility(View.VISIBLE);
                    }
                }
                try {
                    // Only four dot views exist, so an index of 4 or more throws; the exception is
                    // swallowed and no dot is selected.
                    arDots.get(nIndex).setSelected(true);

                } catch (Exception e) {
                }

            }
        }
    }


    private void initTagListControls() {
        // Any failure while wiring the tag controls, such as a missing header, is swallowed and
        // leaves the controls partly set up.
        try {
            if (mTagsArr == null) {
                mTagsArr = new ArrayList<BookMarkData>();
            }

            final Resources res = getResources();
            nTagColor = res.getColor(R.color.blognew_taglist_text_normal);
            nTagSelectColor = res.getColor(R.color.blognew_taglist_text_select);

            mTagScrollView = (BlogTagCustomHorizontal)
                    header.findViewById(R.id.blogtagcustomhorizontal_taglist_list);
            mTagScrollView.setHorizontalScrollBarEnabled(false);
            mTagScrollView.setFadingEdgeLength(0);

            mTagAllButton = (TextView) header.findViewById(R.id.textview_tag_default_button);
            mTagAllButton.setTag("");
            mTagAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping "all" while it is already the selected tag does nothing; the all
                    // button carries an empty tag for this comparison.
                    if (mSelectedTag != null && mSelectedTag.getTag().equals(v.getTag())) return;
                    mTagAllButton.setTextColor(nTagSelectColor);
                    initSelectTag();
                    requestTagList("2");//태그 관련 새로고침
                }
            });

            header.findViewById(R.id.imageview_tag_search_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no tags loaded there is nothing to search, so the search screen is not
                    // opened.
                    if (mTagsArr.size() <= 0) return;

                    //검색 화면 호출
                    Intent intent = new Intent(BlogMainNew.this, DiaryTagSearchView.class);
                    intent.putExtra("intent_extra_tag_list", mTagsArr);
                    // 164 is the request code the search result comes back with.
                    startActivityForResult(intent, 164);
                }
            });
            final ImageView ivSort = (ImageView) header.findViewById(R.id.imageview_tag_sort_button);
            // Only the blog owner gets the sort and filter button.
            if (TokXML.getInstance(BlogMainNew.this).getUserno().equals(blogno)) {
                ivSort.setVisibility(View.VISIBLE);
                ivSort.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Rect rectgle = new Rect();
                        Window window = getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
                        int nDialogWidth = Utility.convertingDpToPixels(BlogMainNew.this, 154);
                        int nDialogHeight = Utility.convertingDpToPixels(BlogMainNew.this, 218);
                        // The calendar tab offers only the two date sort entries, so its dialog is
                        // shorter: 98 dp instead of 218 dp.
                        if (BlogTab.BLOGCALENDAR == m_currentTab) {
                            nDialogHeight = Utility.convertingDpToPixels(BlogMainNew.this, 98);
                        }
                        ArrayList<String> items = new ArrayList<String>();
                        if (BlogTab.BLOGCALENDAR == m_currentTab) {
                            for (int i = 0; i < talkSortTitles_calendar.length; i++) {
                                items.add(getString(talkSortTitles_calendar[i]));

                            }
                        } else {
                            for (int i = 0; i < talkSortTitles.length; i++) {
                                items.add(getString(talkSortTitles[i]));

                            }
                        }

                        int[] loc = new int[2];

                        ivSort.getLocationOnScreen(loc);
                        m_talkListSortDialog = new RoundListDialog(BlogMainNew.this, items, null, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Resources res = getResources();
                                // Positions 0 and 1 set the sort direction and 3 to 5 set the
                                // visibility flag; position 2 is the placeholder slot whose icon
                                // entry is -1 and changes nothing. Every choice, even a repeat,
                                // reloads the current tab.
                                switch (position) {
                                    case 0: {
                                        isSortDesc = true;
                                        break;
                                    }
                                    case 1: {
                                        isSortDesc = false;
                                        break;
                                    }
                                    case 2: {
                                        break;
                                    }
                                    case 3: {//모두보기
                                        m_strPublicFlag = "0";
                                        break;
                                    }
                                    case 4: {//애기들만
                                        m_strPublicFlag = "2";
                                        break;
                                    }
                                    case 5: {//친구들만
                                        m_strPublicFlag = "3";
                                        break;
                                    }
                                    default:
                                        break;
                                }
                                refreshListByTab(m_currentTab);
                                m_talkListSortDialog.dismiss();
                                m_talkListSortDialog = null;
                            }
                        }, 0, null);

                        // Selection flags follow the menu order: newest, oldest, an unselectable
                        // slot, then the three visibility filters matching flags "0", "2" and "3".
                        // This list, talkSortResIds and the switch below must stay in the same
                        // order.
                        ArrayList<Boolean> selectStatuses = new ArrayList<Boolean>();
                        selectStatuses.add(isSortDesc);
                        selectStatuses.add(!isSortDesc);
                        selectStatuses.add(null);
                        selectStatuses.add((m_strPublicFlag.equals("0")));
                        selectStatuses.add((m_strPublicFlag.equals("2")));
                        selectStatuses.add((m_strPublicFlag.equals("3")));
                        m_talkListSortDialog.setSelectIndex(selectStatuses);
                        m_talkListSortDialog.setDialogPadding(0, Utility.convertingDpToPixels(mContext, 11), 0, Utility.convertingDpToPixels(mContext, 11));
                        m_talkListSortDialog.setSize(nDialogWidth, nDialogHeight);
                        int states[][] = {{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}};
                        int colors[] = {
                                getResources().getColor(R.color.opentalkedit_talkmode_list_press),
                                getResources().getColor(R.color.opentalkedit_talkmode_list_select),
                                getResources().getColor(R.color.opentalkedit_talkmode_list_normal)
                        };
                        ColorStateList myList = new ColorStateList(states, colors);
                        m_talkListSortDialog.setTextColorsSelector(myList, null);
                        m_talkListSortDialog.setShowDivider(false);
                        m_talkListSortDialog.setBackgroundResource(R.drawable.roundlistdialog_bg_black);
                        m_talkListSortDialog.setBackground("#00000000");
                        m_talkListSortDialog.setContentLayoutGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        m_talkListSortDialog.setListSelector(new ColorDrawable(Color.TRANSPARENT));
                        m_talkListSortDialog.setIconRightPadding(Utility.convertingDpToPixels(mContext, 20));
                        if (BlogTab.BLOGCALENDAR == m_currentTab) {
                            m_talkListSortDialog.setImageLists(talkSortResIds_calendar);
                        } else {
                            m_talkListSortDialog.setImageLists(talkSortResIds);
                        }
                        // The dialog is pinned 30 dp from the right edge of the screen, e.g. 1080
                        // px wide minus a 154 dp dialog minus 30 dp.
                        loc[0] = Utility.getDeviceWidth(BlogMainNew.this) - nDialogWidth - Utility.convertingDpToPixels(BlogMainNew.this, 30);
                        // If the dialog would run off the bottom of the screen, it is moved up so
                        // its bottom edge meets the screen bottom, less the status bar offset from
                        // the visible frame.
                        if (loc[1] > Utility.getDeviceHeight(mContext) - nDialogHeight) {
                            loc[1] = Utility.getDeviceHeight(mContext) - nDialogHeight - rectgle.top;
                        }

                        m_talkListSortDialog.setPosition(loc[0], loc[1]);
                        m_talkListSortDialog.show();
                    }
                });
            } else {
                ivSort.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    BlogTab m_currentTab = BlogTab.BLOGTALK;
    boolean isSortDesc = true;
    String m_strPublicFlag = "0";

    public enum BlogTab {
        BLOGTALK,
        BLOGPHOTO,
        BLOGCALENDAR,
        BLOGRESUME
    }

    RoundListDialog m_talkListSortDialog = null;


}
