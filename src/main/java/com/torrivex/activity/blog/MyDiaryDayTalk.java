/*
 * Shows one user's diary talks for a single day as a paged list. The list has a header holding the
 * formatted date, a sort-order toggle, a total count and a new-reply marker. Day, owner and
 * selected index come from the launching intent. requestDayTalkList and requestNewContent send
 * asynchronous protocol requests whose replies all arrive in response, which fills the adapter and
 * stores mNextKey as the paging cursor. Setting mNextKey to null before a list request restarts
 * from the first page and makes response clear the adapter. For another user's blog, a secret
 * toggle button is fetched and kept in step with SharedSecretManager; talks open in TalkView, and
 * edits or deletions come back through onActivityResult.
 */
package com.torrivex.activity.blog;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.DiaryInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.xml.TokXML;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MyDiaryDayTalk extends SuperActivity implements ProtocolRequester.ResponseListener
{
    /**
     * Sentinel for mSelectAdapterIndex: when the launching intent carries it, finish opens
     * StrangerDiary for the same user and day instead of returning an index result.
     */
    public static final int MYDIARYDAYTALK_INDEX_TOCALENDAR = -1;
    
    private String mCurrentUserno;
    private String mCurrentDay;
    private String mSecretyn;
    private String mGender;
    /**
     * Height in dip that the footer spacer takes once no more pages remain. onCreate raises it to
     * the two-button space for the viewer's own blog on today, and requestSecretSetting adds 55 to
     * it when a session is active.
     */
    private int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON;
    /**
     * Taken from the intent extra intent_extra_diary_selecttalk, defaulting to 0; only finish
     * reads it back.
     */
    private int mSelectAdapterIndex;
    private int mTotalCount = 0;

    private View m_headerview;
    private HeaderFooterGridView mListView;
    private TextView mFooter;
    private DayTalkAdapter mTalkListAdapter;

    /**
     * Paging cursor: null or empty requests the first page, otherwise it holds the key returned
     * with the previous page; the value "end" stops onShowLastItem from asking for more.
     */
    private String mNextKey;
    private boolean mSession;
    /**
     * Sort direction sent with every list request; flipped by the header order button.
     */
    private boolean isSortDesc = false;
    /**
     * When true, requestNewContent skips showing the loading overlay.
     */
    private boolean m_bIsTopRefresh = false;
    /**
     * Stays null until requestSecretSetting succeeds, which onResume uses to choose between
     * fetching the setting and syncing it.
     */
    private ImageView mSecretButton;
    
    private BannerAdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        KLog.e("==========[onCreate]==========");

        // mSession, read from the app's private preferences, decides in requestSecretSetting
        // whether the secret button gets a click handler.
        SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
        mGender = pref.getString("settings.sextype", "0");
        mSession = pref.getBoolean("settings.session", false);

        // The day is expected as yyyy-MM-dd, the format parsed in onCreate, setDefaultMenu and
        // setHeaderview.
        mCurrentDay = getIntent().getStringExtra("intent_extra_diary_selectday");
        mSelectAdapterIndex = getIntent().getIntExtra("intent_extra_diary_selecttalk", 0);
        mCurrentUserno = getIntent().getStringExtra("blogno");
        
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            // Own blog viewed on the current day reserves room for two bottom buttons, the same
            // condition under which setDefaultMenu shows the write button; a day string that fails
            // to parse keeps the one-button margin.
            if(StringUtils.equals(mCurrentUserno, TokXML.getInstance(this).getUserno()) && DateFormatter.isEqualsDay(new Date(), formatter.parse(mCurrentDay)))
                mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_blog_diary_daytalk);

        // setDefaultList must run before setHeaderview, which inflates the header against
        // mListView and adds it to that list.
        setEmptyTopView();
        setDefaultMenu();
        setDefaultList();
        setHeaderview();
        
        // Zero-height footer acting as a spacer; it is grown to mMarginListBottom when paging
        // ends, so the list ends with that much blank space.
        mFooter = new TextView(this);
        mFooter.setHeight(0);
        mFooter.setGravity(Gravity.CENTER);

        mListView.addFooterView(mFooter, null, true);
        
        // The adapter starts empty; response fills it page by page.
        mTalkListAdapter = new DayTalkAdapter(this, new ArrayList<DiaryInfo>(), mCurrentUserno);
        // Called by the adapter when its last row is shown: it fetches the next page while the
        // cursor is set and not "end", and otherwise opens the bottom spacer.
        mTalkListAdapter.setLastItemListener(new DayTalkAdapter.OnShowLastItemListener()
        {
            @Override
            public void onShowLastItem()
            {
                if(StringUtils.isNotEmpty(mNextKey) && !mNextKey.equals("end"))
                {
                    requestDayTalkList();
                }
                else
                {
                    mFooter.setHeight(dipToPixel(mMarginListBottom));
                }
            }
        });
        mListView.setAdapter(mTalkListAdapter);
        // Re-registers the top-overscroll and touch handlers from setDefaultList with the same
        // reload behaviour, plus a new-reply refresh on each pull.
        mListView.setOverScrollListener(new OverScrolledListView.OverScrollListener()
        {

            @Override
            public void topOverScrolled()
            {
                mNextKey = null;
                requestDayTalkList();
                requestNewContent();
            }

            @Override
            public void bottomOverScrolled()
            {

            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener()
        {
            // 30 dip converted with the screen density, so at density 2.0 this is 60 px.
            private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
                    .getDisplayMetrics());
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // A pull only counts while the list is scrolled fully to the top: first row
                // visible and its top edge at 0.
                if (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0) != null && mListView.getChildAt(0).getTop() == 0)
                {

                    switch (event.getAction())
                    {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Positive distance means a downward drag. With a 60 px threshold,
                        // pressing at y=100 and releasing at y=170 gives 70 and reloads from the
                        // first page, unless the list reports it can overscroll itself.
                        float distance = event.getY() - downY;

                        if (distance > OVERSCROLL_THRESHOLD_IN_PIXELS
                                && mListView.canOverScroll() == false)
                        {
                            mNextKey = null;
                            requestDayTalkList();
                            requestNewContent();
                        }
                        break;
                    }
                }
                // Returning false leaves the event to the list, so normal scrolling still works.
                return false;
            }
        });

        // Both requests run asynchronously and reply through response.
        requestNewContent();
        requestDayTalkList();
    }

    @Override
    protected void onResume()
    {
        // Secret handling applies only when viewing someone else's blog.
        if(!StringUtils.equals(mCurrentUserno, TokXML.getInstance(this).getUserno()))
        {
            String secretState = SharedSecretManager.getInstance().getSecretFlag(mCurrentUserno);
            
            // Current button state as "Y" or "N"; falls back to the shared flag while the button
            // is not yet loaded.
            String buttonState = mSecretButton != null ? (mSecretButton.isSelected() ? "Y" : "N") : secretState;
            
            if(mSecretButton == null)
                requestSecretSetting();
            else if(StringUtils.isNotEmpty(secretState) && !StringUtils.equals(buttonState, secretState))
            {
                // The button is preset so that the toggle in requestSecret lands on the shared
                // value. With shared "Y" and the button unselected, it stays unselected, sends
                // "Y", and on success flips to selected and stores "Y". Shared "N" works the same
                // way toward unselected.
                mSecretButton.setSelected(StringUtils.equals(secretState, "N"));
                requestSecret();
            }
        }
        
        super.onResume();
        if(mAdView != null) mAdView.resume();
    }
    
    @Override
    protected void onDestroy()
    {
        if(mAdView != null) mAdView.destory();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        if(mAdView != null) mAdView.pause();
        super.onPause();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
        // 161 is the request code used by startTalkView.
        case 161:
        {
            // 241: the first entry whose talk number equals the returned opentalkdeletetalkkey is
            // removed, and the screen closes once the list is empty.
            if (resultCode == 241)
            {
                if (data != null)
                {
                    String talkKey = data.getStringExtra("opentalkdeletetalkkey");
                    int cnt = mTalkListAdapter.getCount();

                    for (int i = 0; i < cnt; i++)
                    {
                        DiaryInfo info = mTalkListAdapter.getItem(i);
                        if (StringUtils.equals(info.getTalkno(), talkKey))
                        {
                            mTalkListAdapter.remove(info);
                            break;
                        }
                    }
                    mTalkListAdapter.notifyDataSetChanged();
                    
                    // Closing goes through finish, so the caller still receives the selected index
                    // or the calendar is reopened.
                    if(mTalkListAdapter.getCount() <= 0)
                        finish();
                }
            }
            else if (resultCode == 243)
            {
                // 243: reload the whole list from the first page.
                mNextKey = null;
                requestDayTalkList();
            }
            else if(data != null)
            {
                // Any other result with data copies the counts from the returned TokViewHead onto
                // the entry at the returned index, if that index is still inside the list.
                int index = data.getIntExtra("intent_extra_diary_selecttalk", 0);
                TokViewHead head = (TokViewHead) data.getParcelableExtra("intent_extra_diary_selecttalk_tokviewhead");
                if(mTalkListAdapter.getCount() > index)
                {
                    DiaryInfo info = mTalkListAdapter.getItem(index);
                    if(head != null)
                    {
                        info.setAttcount(head.getAttarrcnt());
                        info.setSupcount(head.getSupcount());
                        info.setViewcount(head.getViewcount());

                        mTalkListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        break;

        // 162 is set before opening OpenTalkEdit from the write button; result 100 reloads the
        // list from the first page.
        case 162:
        {
            if(resultCode == 100)
            {
                mNextKey = null;
                requestDayTalkList();
            }
        }
        break;
        }

        // The new-reply marker is re-queried after every returned result, whatever the request
        // code.
        requestNewContent();
    }

    @Override
    public void finish()
    {
        // A -1 index returns to the calendar by starting StrangerDiary for the same user and day.
        // Otherwise the selected index is sent back with result 178, reusing the launching intent
        // as the result data.
        if(MYDIARYDAYTALK_INDEX_TOCALENDAR == mSelectAdapterIndex)
        {
            Intent calendarIntent = new Intent(this, StrangerDiary.class);
            calendarIntent.putExtra("blogno", mCurrentUserno);
            calendarIntent.putExtra("intent_extra_diary_selectday", mCurrentDay);
            startActivityForResult(calendarIntent, BlogMain.REQUEST_CODE_BLOG_DIARY);
        }
        else
        {
            Intent intent = getIntent();
            if( intent==null ) intent = new Intent();
        
            intent.putExtra("intent_extra_diary_selecttalk", mSelectAdapterIndex);
            setResult(178, intent);
        }

        super.finish();
    }

    @Override
    protected void onTopButtonClick(int x)
    {
    }

    /**
     * Wires the quick menu. Refresh reloads the first page and the new-reply flag, and menu items
     * are forwarded to QuickMenuView.startActivity with this activity's observer. The write button
     * is shown only for the viewer's own blog on the current day.
     */
    private void setDefaultMenu()
    {
        final QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickmenuview_quickmenu_button);
        quickMenu.setOnRefreshClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mNextKey = null;
                requestDayTalkList();
                requestNewContent();
            }
        });
        quickMenu.setOnMenuClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The clicked view's tag holds its QuickMenuIndex; the open-talk and people
                // entries pass false, every other handled entry passes true.
                QuickMenuView.QuickMenuIndex tag = (QuickMenuView.QuickMenuIndex) v.getTag();
                switch (tag)
                {
                case MENU_MYBLOG:
                    quickMenu.startActivity(MyDiaryDayTalk.this.getObserver(), v, true);
                    break;

                case MENU_OPENTALK_MAIN:
                    quickMenu.startActivity(MyDiaryDayTalk.this.getObserver(), v, false);
                    break;

                case MENU_FRIEND:
                    quickMenu.startActivity(MyDiaryDayTalk.this.getObserver(), v, true);
                    break;

                case MENU_LOCATION:
                    quickMenu.startActivity(MyDiaryDayTalk.this.getObserver(), v, true);
                    break;

                case MENU_PEOPLE:
                    quickMenu.startActivity(MyDiaryDayTalk.this.getObserver(), v, false);
                    break;

                case MENU_ALARM:
                    quickMenu.startActivity(MyDiaryDayTalk.this.getObserver(), v, true);
                    break;

                case MENU_DIARY:
                    quickMenu.startActivity(MyDiaryDayTalk.this.getObserver(), v, true);
                    break;
                default:
                    break;
                }
            }
        });
        
        CommonFunction.changeMyBlogIconToProfile(quickMenu);
        View quickWrite = findViewById(R.id.imageview_quickwrite_button);
        
        
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            if(StringUtils.equals(mCurrentUserno, TokXML.getInstance(this).getUserno()) && DateFormatter.isEqualsDay(new Date(), formatter.parse(mCurrentDay)))
            {
                quickWrite.setVisibility(View.VISIBLE);
                quickWrite.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(MyDiaryDayTalk.this, OpenTalkEdit.class);
                        intent.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());

                        // Registers 162 as the request code that onActivityResult checks, then the
                        // account check starts OpenTalkEdit in tagable mode.
                        setActivityRequestCode(162);
                        checkAccountStartActivity(intent, OpenTalkEdit.class, false);
                    }
                });
            }
            else
            {
                quickWrite.setVisibility(View.GONE);
            }
        }
        catch (ParseException e)
        {
            // An unparsable day hides the write button, the same as any day other than today.
            e.printStackTrace();
            quickWrite.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the list and reloads the first page on top overscroll or on a pull-down of more than
     * 30 dip; onCreate later installs matching handlers that also refresh the new-reply flag.
     */
    private void setDefaultList()
    {
        mListView = (HeaderFooterGridView) findViewById(R.id.headerfootergridview_daytalkmain_list);
        mListView.setVerticalFadingEdgeEnabled(false);
        
        mListView.setOverScrollListener(new OverScrolledListView.OverScrollListener()
        {

            @Override
            public void topOverScrolled()
            {
                mNextKey = null;
                requestDayTalkList();
            }

            @Override
            public void bottomOverScrolled()
            {
            }
        });
        mListView.setOnTouchListener(new View.OnTouchListener()
        {
            private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
                    .getDisplayMetrics());
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (mListView.getFirstVisiblePosition() == 0 && mListView.getChildAt(0) != null && mListView.getChildAt(0).getTop() == 0)
                {

                    switch (event.getAction())
                    {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        float distance = event.getY() - downY;

                        if (distance > OVERSCROLL_THRESHOLD_IN_PIXELS
                                && mListView.canOverScroll() == false)
                        {
                            mNextKey = null;
                            requestDayTalkList();
                        }
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Inflates the non-selectable header row holding the sort toggle, total count, new-reply
     * marker and date label, and fills the date from mCurrentDay.
     */
    private void setHeaderview()
    {
        m_headerview = getLayoutInflater().inflate(R.layout.listview_header_diary_daytalk, mListView, false);

        // Added as not selectable, the header takes list position 0, which is why item clicks
        // subtract one from the position.
        mListView.addHeaderView(m_headerview, null, false);

        final LinearLayout layout = (LinearLayout) m_headerview.findViewById(R.id.layout_order_button);
        final ImageView orderButton = (ImageView) m_headerview.findViewById(R.id.imageview_order_button);
        final TextView totalCount = (TextView) m_headerview.findViewById(R.id.textview_totalcount_text);

        Drawable drawable = orderButton.getDrawable();
        // mutate gives this view its own drawable state, so the tint stays off other users of the
        // same resource; a black multiply matches the initial ascending order.
        drawable.mutate().setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
        orderButton.setImageDrawable(drawable);
        totalCount.setTextColor(Color.parseColor("#000000"));
        
        orderButton.setSelected(isSortDesc); 

        layout.setOnClickListener(new View.OnClickListener()
        {
            TextView totalCount = (TextView) m_headerview.findViewById(R.id.textview_totalcount_text);

            @Override
            public void onClick(View v)
            {
                String color;

                // Flips the sort flag and swaps the label between the ascending and descending
                // strings. It tints icon and label white for descending or black for ascending,
                // then reloads from the first page in the new order.
                if (isSortDesc)
                {
                    isSortDesc = false;
                    totalCount.setText(R.string.diary_calendar_asc);
                    color = "#000000";
                }
                else
                {
                    isSortDesc = true;
                    totalCount.setText(R.string.diary_calendar_desc);
                    color = "#ffffff";
                }

                Drawable drawable = orderButton.getDrawable();
                drawable.mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
                orderButton.setImageDrawable(drawable);
                totalCount.setTextColor(Color.parseColor(color));

                orderButton.setSelected(isSortDesc); 
                
                mNextKey = null;
                requestDayTalkList();
            }
        });

        // 날짜 세팅
        final TextView date = (TextView) m_headerview.findViewById(R.id.textview_daytalkdate_text);

        // Without a day, the date label keeps its layout text.
        if (StringUtils.isNotEmpty(mCurrentDay))
        {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            try
            {
                // On a parse failure c keeps the current time, so the label shows today.
                c.setTime(formatter.parse(mCurrentDay));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
            GregorianCalendar gct = new GregorianCalendar();
            int currentYear = gct.get(Calendar.YEAR);
            int mYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(c.getTime()));

            // A day in the current year shows the month name, the day number with the day suffix,
            // and the weekday; other years are prefixed with the year and the year suffix. Names
            // follow the default locale used by SimpleDateFormat.
            if (mYear == currentYear)
            {
                date.setText(new SimpleDateFormat("MMMM").format(c.getTime()) + " " + new SimpleDateFormat("d").format(c.getTime())
                        + getResString(R.string.blog_diary_daystring) + " " + new SimpleDateFormat("EEEE").format(c.getTime()) + " ");
            }
            else
            {
                date.setText(new SimpleDateFormat("yyyy").format(c.getTime()) + getResString(R.string.dateformatter_year) + " " + new SimpleDateFormat("MMMM").format(c.getTime())
                        + " " + new SimpleDateFormat("d").format(c.getTime()) + getResString(R.string.blog_diary_daystring) + " "
                        + new SimpleDateFormat("EEEE").format(c.getTime()) + " ");
            }
        }
    }

    /**
     * Opens TalkView for one entry with request code 161. It passes the talk number, the list
     * index (handed back in the result) and the talk numbers of every loaded entry, with a
     * matching list of owner numbers all set to mCurrentUserno.
     */
    private void startTalkView(String talkNo, String talkType, int index)
    {
        Intent intent = new Intent(MyDiaryDayTalk.this, TalkView.class);
        intent.putExtra("talkViewMode", 2);
        intent.putExtra("TalkViewUserNO", mCurrentUserno);
        intent.putExtra("TalkViewIndexKey", talkNo);
        intent.putExtra("intent_extra_diary_selecttalk", index);
        mTalkListAdapter.notifyDataSetChanged();

                // Maps the talk type to TalkView's mode string; a null type, or any type other
                // than real, tag and friend, leaves mode unset.
                if (talkType != null)
                {
                    if (talkType.equals(OpenTalkEdit.Talk.REAL.getTypeString()))
                        intent.putExtra("mode", "Real");
                    else if (talkType.equals(OpenTalkEdit.Talk.TAG.getTypeString()))
                        intent.putExtra("mode", "Interest");
                    else if (talkType.equals(OpenTalkEdit.Talk.FRIEND.getTypeString()))
                        intent.putExtra("mode", "Friend");
                }
        
        ArrayList<String> keyList = new ArrayList<String>();
        ArrayList<String> userNoList = new ArrayList<String>();
        int size = mTalkListAdapter.getCount();
        for(int i = 0; i < size; i++)
        {
            keyList.add(mTalkListAdapter.getItem(i).getTalkno());
            userNoList.add(mCurrentUserno);
        }
        intent.putStringArrayListExtra("talkKeyList", keyList);
        intent.putStringArrayListExtra("talkUserList", userNoList);

        startActivityForResult(intent, 161);
    }
    
    /**
     * Fetches the owner's secret flag. On a "0000" result it binds the secret button, and with an
     * active session it attaches the click handler, shows the selected icon for "Y" or the plain
     * icon otherwise, and adds 55 dip to the bottom margin. Without a session the button gets no
     * click handler, and failures show a toast.
     */
    private void requestSecretSetting()
    {
        ProtocolRequester.request00030039(this, new ProtocolRequester.ResponseListener()
        {
            @Override
            public void response(int action, XMLheader xmlheader, Object object)
            {
                switch (action)
                {
                case 2:
                {
                    if (StringUtils.equals(xmlheader.getResult(), "0000"))
                    {
                        mSecretyn = (String) object;
                        mSecretButton = (ImageView) findViewById(R.id.imageview_secret_button);
                        if (mSession)
                        {
                            // The click handler is attached only while the button has no
                            // secret_selection tag.
                            if (mSecretButton.getTag(R.id.secret_selection) == null)
                                mSecretButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        requestSecret();
                                    }
                                });

                            if (StringUtils.equals(mSecretyn, "Y"))
                            {
                                mSecretButton.setSelected(true); 
                                
                                // Tagging records the initial selected state; requestSecret sends
                                // "N" as its last argument once a tag exists, and "Y" before that.
                                mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
                                mSecretButton.setImageResource(R.drawable.mini_secret_sel);
                            }
                            else
                            {
                                mSecretButton.setSelected(false); 
                                mSecretButton.setImageResource(R.drawable.mini_secret_none);
                            }

                            mMarginListBottom = mMarginListBottom + 55;
                        }
                        else
                        {
                            mSecretButton.setOnClickListener(null);
                        }

                    }
                    else
                    {
                        Utility.ToastEx(MyDiaryDayTalk.this, xmlheader.getMessage());
                    }
                }
                    break;

                default:
                    Utility.ToastEx(MyDiaryDayTalk.this, getText(R.string.alert_common_newworkerr));
                    break;
                }
            }
        }, RequestCode.BLOG_GET_SECRET, mCurrentUserno);
    }

    /**
     * Asks the server to set the secret flag to the inverse of the button's current state, so an
     * unselected button sends "Y". On a "0000" result the button flips and the new value is stored
     * in SharedSecretManager for onResume to compare.
     */
    private void requestSecret()
    {
        toggleLoadingOnScreen();
        ProtocolRequester.request00030038(this, new ProtocolRequester.ResponseListener()
        {
            @Override
            public void response(int action, final XMLheader xmlheader, Object object)
            {
                switch (action)
                {
                case 2:
                {
                    if (StringUtils.equals(xmlheader.getResult(), "0000"))
                    {
                        if (mSecretButton.isSelected())
                        {
                            mSecretButton.setSelected(false);
                            mSecretButton.setImageResource(R.drawable.mini_secret_none);
                        }
                        else
                        {
                            mSecretButton.setSelected(true);
                            mSecretButton.setImageResource(R.drawable.mini_secret_sel);
                        }
                        
                        SharedSecretManager.getInstance().setSecret(mCurrentUserno, mSecretButton.isSelected() ? "Y" : "N");
                    }
                    else
                    {
                        Utility.ToastEx(MyDiaryDayTalk.this, xmlheader.getMessage());
                    }
                }
                    break;

                default:
                    Utility.ToastEx(MyDiaryDayTalk.this, getText(R.string.alert_common_newworkerr));
                    break;
                }
                
                // The loading overlay is cleared for every reply, successful or not.
                toggleLoadingOffScreen();
            }
        }, RequestCode.BLOG_SET_SECRET, mCurrentUserno, mSecretButton.isSelected() ? "N" : "Y", 
                mSecretButton.getTag(R.id.secret_selection) != null ? "N" : "Y");
        
        // Runs right after the request is sent and before its reply, so the tag holds the
        // selection state from before the toggle.
        mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
    }

    /**
     * Parses the count and shows it with locale grouping, so "12345" becomes "12,345" in an
     * English locale. A null count leaves the label untouched, and a non-numeric one throws
     * NumberFormatException.
     */
    private void setTotalCount(String _cnt)
    {
        if (_cnt == null) return;

        mTotalCount = Integer.parseInt(_cnt);
        TextView totalCount = (TextView) m_headerview.findViewById(R.id.textview_totalcount_text);
        totalCount.setVisibility(View.VISIBLE);
        totalCount.setText(NumberFormat.getInstance().format(mTotalCount));
    }

    /**
     * Loads one page for this user and day in the current sort order, starting at mNextKey; the
     * reply is handled in response under DIARY_MONTH_DAYTALKLIST.
     */
    private void requestDayTalkList()
    {
        toggleLoadingOnScreen();

        // Async : 요청후 진행
        ProtocolRequester.request00030035(this, this, RequestCode.DIARY_MONTH_DAYTALKLIST, mCurrentUserno, mCurrentDay, isSortDesc, mNextKey);
    }

    /**
     * Only for the viewer's own blog: asks whether the day has new replies, and response shows or
     * hides the header's new image from the answer.
     */
    private void requestNewContent()
    {
        if (StringUtils.equals(mCurrentUserno, TokXML.getInstance(this).getUserno()))
        {
            if(!m_bIsTopRefresh) toggleLoadingOnScreen();

            // Async : 요청후 진행
            ProtocolRequester.request00030037(this, this, RequestCode.DIARY_MONTH_NEWREPLY, mCurrentUserno, mCurrentDay);
        }
    }

    /**
     * Handles replies from both list and new-reply requests, telling them apart by the header's op
     * code; only action 2 is processed, and other actions only clear the loading overlay.
     */
    @Override
    public void response(int action, XMLheader xmlHeader, Object object)
    {
        toggleLoadingOffScreen();

        switch (action)
        {
        case 2:
        {
            if (StringUtils.equals(RequestCode.DIARY_MONTH_DAYTALKLIST.getOpCode(), xmlHeader.getOpCode()))
            {
                // The list reply carries the page of entries at index 0 and the next paging key at
                // index 1.
                Object[] objs = (Object[]) object;

                List<DiaryInfo> list = (List<DiaryInfo>) objs[0];

                LinearLayout orderae = (LinearLayout) m_headerview.findViewById(R.id.layout_order_button);
                TextView totalCount = (TextView) m_headerview.findViewById(R.id.textview_totalcount_text);

                // An empty page hides the sort control.
                if (list.size() <= 0)
                {
                    orderae.setVisibility(View.GONE);
                }
                else
                {
                    totalCount.setVisibility(View.VISIBLE);
                }

                // mNextKey still holds the key this page was requested with until it is replaced
                // below. An empty key therefore marks a first page: the adapter is cleared, and
                // the click listener and adapter are set again.
                if (StringUtils.isEmpty(mNextKey))
                    mTalkListAdapter.clear();

                for (DiaryInfo ti : list)
                    mTalkListAdapter.add(ti);

                // The spacer opens when nothing is loaded or the request key was "end", and
                // collapses while more pages may follow.
                if (mTalkListAdapter.getCount() == 0)
                    mFooter.setHeight(dipToPixel(mMarginListBottom));
                else if (StringUtils.equals(mNextKey, "end"))
                    mFooter.setHeight(dipToPixel(mMarginListBottom));
                else
                    mFooter.setHeight(dipToPixel(0));

                if (StringUtils.isEmpty(mNextKey))
                {
                    mListView.setUseListView(true);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            DiaryInfo info = (DiaryInfo)parent.getItemAtPosition(position);
                            if(info != null && mCurrentUserno != null)
                            {
                                // Entries with publicyn "N" on someone else's blog show the secret
                                // dialog instead of opening.
                                if(info.getPublicyn().equals("N") && !mCurrentUserno.equals(TokXML.getInstance(mContext).getUserno()))
                                {
                                    showSecretDialog();
                                }
                                else
                                {
                                    // Position minus one skips the header; the entry's new-comment
                                    // count is then reset to "0".
                                    MyDiaryDayTalk.this.startTalkView(info.getTalkno(), info.getTalktype(), position - 1);
                                    info.setNewcommant("0");
                                }
                            }
                        }
                    });
                    mListView.setAdapter(mTalkListAdapter);
                }

                // Stored last, so the checks above still see the key this page was requested with.
                mNextKey = (String) objs[1];
            }
            else if (StringUtils.equals(RequestCode.DIARY_MONTH_NEWREPLY.getOpCode(), xmlHeader.getOpCode()))
            {
                String str = (String) object;
                ImageView newImageView = (ImageView) m_headerview.findViewById(R.id.imageview_new_image);
                // Only "Y" shows the new-reply image; any other value hides it.
                if ("Y".equals(str))
                    newImageView.setVisibility(View.VISIBLE);
                else
                    newImageView.setVisibility(View.GONE);
            }
        }
        break;

        default:
            break;
        }
    }
}
