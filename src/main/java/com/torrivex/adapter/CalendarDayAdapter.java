/*
 * Renders diary entries as a calendar grid, one cell per DiaryInfo, and keeps three pieces of
 * shared state beside the ArrayAdapter item list: a day-keyed map of entries, a list of month keys
 * already loaded, and the year and month last written into a month header. Callers fill it through
 * add or addAtIndex, which also fill the map, and register months through addMonth. getView binds
 * each cell from its item: day text, weekday colour, the special-day highlight and its toggle
 * request, visit count, photo, video or text content, badges and the lock mark. At the first cell
 * of each row of seven, getView fills the separator header with the month's visit total summed
 * from the map. It may show a one-time old-photo warning, and it calls the last-item listener
 * whenever the final position is bound.
 */
package com.torrivex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.DiaryInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.GridViewAdapter;
import com.torrivex.xml.TokXML;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarDayAdapter extends ArrayAdapter<DiaryInfo>
{
    /**
     * Values meant for setRequestType; the adapter only stores the value and hands it back through
     * getRequestType, and never reads it itself.
     */
    public static final String CALENDARDAYADAPTER_REQUESTTYPE_PREV = "prev";
    public static final String CALENDARDAYADAPTER_REQUESTTYPE_NEXT = "next";
    
    /**
     * Number of the user whose calendar is shown. It is compared with the logged-in user from
     * TokXML to turn on owner-only behaviour (special-day toggle, NEW badge, owner lock style) and
     * is sent with every special-day request.
     */
    private String      mUserNo;
    /**
     * Only stored and returned by the accessors below; nothing in this adapter reads it.
     */
    private boolean     isRefresh = true;
    /**
     * When true, getView may raise the old-photo warning dialog for early days; see the check near
     * the end of getView.
     */
    private boolean     m_bImgLossFlag = false;
    private String      m_strPrevRequest = null;
    /**
     * Year and month of the most recent month header bound in getView, so they follow whatever
     * header was last drawn while scrolling. Both start as "0" until a header is bound, and
     * getCurrentDates returns them.
     */
    private String      m_strCurrentYear = "0";
    private String      m_strCurrentMonth = "0";
    /**
     * Month keys in the order they were added, with no duplicates; getMonthIndex reports positions
     * in that order, and a list holding only "bbbb-B" changes how getView sets its date texts.
     */
    ArrayList<String>   m_arMonthList;

    /**
     * Entries keyed by their getDay string, holding the same objects the adapter lists. The month
     * total in getView looks days up with keys formatted as yyyy-MM-dd, so only day strings in
     * that exact form are found there.
     */
    HashMap<String, DiaryInfo> mDataHashMap = new HashMap<String, DiaryInfo>();
    /**
     * Optional; called from getView every time the last position is bound, not only the first
     * time.
     */
    private OnShowLastItemListener  lastItemListener;
    
    public boolean isRefresh()
    {
        return isRefresh;
    }

    public void setRefresh(boolean isRefresh)
    {
        this.isRefresh = isRefresh;
    }
    
    public void setImgLossFlag(boolean flag)
    {
        this.m_bImgLossFlag = flag;
    }
    
    public void setRequestType(String type)
    {
        this.m_strPrevRequest = type;
    }
    
    public String getRequestType()
    {
        return this.m_strPrevRequest;
    }
    
    /**
     * Callback for reaching the end of the grid, typically used to load the next chunk of days.
     */
    public interface OnShowLastItemListener
    {
        public void onShowLastItem();
    }
    
    public void setLastItemListener(OnShowLastItemListener listener)
    {
        this.lastItemListener = listener;
    }
    
    /**
     * Caches four child views of one inflated cell so a recycled cell does not search for them
     * again; created once per inflated view and stored as its tag.
     */
    public class CalendarDayListViewHolder
    {
        View     m_mainView         = null;
        TextView m_tvVisitCount     = null;
        ImageView m_ivCalendarNew   = null;
        ImageView m_ivCalendarToday = null;
        ImageView m_ivSecret        = null;
        
        public CalendarDayListViewHolder(View mainView)
        {
            m_mainView = mainView;
            if(m_tvVisitCount == null)
                m_tvVisitCount = (TextView) m_mainView.findViewById(R.id.textview_visitcount_text);
            if(m_ivCalendarNew == null)
                m_ivCalendarNew = (ImageView) m_mainView.findViewById(R.id.imageview_calendarnew_image);
            if(m_ivCalendarToday == null)
                m_ivCalendarToday = (ImageView) m_mainView.findViewById(R.id.imageview_calendartoday_image);
            if(m_ivSecret == null)
                m_ivSecret = (ImageView) m_mainView.findViewById(R.id.imageview_secret_image);
        }

        public TextView getVisitCountText()
        {
            return m_tvVisitCount;
        }
        
        public ImageView getCalendarNew()
        {
            return m_ivCalendarNew;
        }
        
        public ImageView getCalendarToday()
        {
            return m_ivCalendarToday;
        }
        
        public ImageView getSecret()
        {
            return m_ivSecret;
        }
    }

    /**
     * Resource id 0 is passed because getView always inflates its own layout, so ArrayAdapter's
     * default view creation is never used.
     */
    public CalendarDayAdapter(Context context, String userno)
    {
        super(context, 0);
        this.mUserNo = userno;

        m_arMonthList = new ArrayList<String>();
    }

    /**
     * Copies every field of the given item onto the entry already stored for the same day. Because
     * the map holds the very objects in the adapter list, the next getView shows the new values
     * without replacing the item. If the day is not in the map, nothing happens and the item is
     * not inserted.
     */
    public void syncHashmapData(DiaryInfo item)
    {
        DiaryInfo update = mDataHashMap.get(item.getDay());
        if(update != null)
        {
            update.setTalkno(item.getTalkno());
            update.setContype(item.getContype());
            update.setDay(item.getDay());
            update.setPhotourl(item.getPhotourl());
            update.setContentmsg(item.getContentmsg());
            update.setFontcolor(item.getFontcolor());
            update.setSpecialyn(item.getSpecialyn());
            update.setNewyn(item.getNewyn());
            update.setNumberyn(item.getNumberyn());
            update.setUserno(item.getUserno());
            update.setPublicyn(item.getPublicyn());
            update.setVisitcnt(item.getVisitcnt());
        }
    }
        
    /**
     * Only in-month entries enter the map, so the padding cells from neighbouring months appear in
     * the grid but are left out of sync updates and month totals.
     */
    @Override
    public void add(DiaryInfo object)
    {
        super.add(object);
        if(object.isInMonth())
            mDataHashMap.put(object.getDay(), object);
    }

    /**
     * Unlike add, this puts the entry in the map whether or not it is in the month, and an entry
     * with the same day replaces the earlier map value.
     */
    public void addAtIndex(int position, DiaryInfo object)
    {
        super.insert(object, position);
        mDataHashMap.put(object.getDay(), object);

    }
    
    /**
     * Empty values and months already present are ignored, so each month key appears once and
     * keeps its first insertion position.
     */
    public void addMonth(String month)
    {
        if(StringUtils.isNotEmpty(month) == false)
        {
            return;
        }
        if(m_arMonthList == null)
        {
            return;
        }
        if(m_arMonthList.contains(month) == false)
        {
            m_arMonthList.add(month);
        }
    }
    
    /**
     * Empty values and absent months are ignored; later months move up one place, which shifts
     * what getMonthIndex returns for them.
     */
    public void removeMonth(String month)
    {
        if(StringUtils.isNotEmpty(month) == false)
        {
            return;
        }
        if(m_arMonthList == null)
        {
            return;
        }
        if(m_arMonthList.contains(month) == true)
        {
            m_arMonthList.remove(month);
        }
    }
    
    /**
     * Returns the live list, so changes made by the caller affect getMonthIndex and the "bbbb-B"
     * check in getView.
     */
    public ArrayList<String> getMonthList()
    {
        return m_arMonthList;
    }

    /**
     * Returns the month's position in insertion order, or -1 when the argument is empty or the
     * month was never added; for example, after adding "2014-3" then "2014-4", "2014-4" gives 1.
     */
    public int getMonthIndex(String month)
    {
        if(StringUtils.isNotEmpty(month) == false)
        {
            return -1;
        }
        if(m_arMonthList != null)
            return m_arMonthList.indexOf(month);
        else
            return -1;
    }
    
    /**
     * Tells whether addMonth has already recorded this month key.
     */
    public boolean checkAlreadyAddedMonth(String month)
    {
        if(m_arMonthList == null)
        {
            return false;
        }
        return m_arMonthList.contains(month);
    }
    
    /**
     * Empties the item list and the month list, but leaves the day map and the stored current year
     * and month as they are.
     */
    @Override
    public void clear()
    {
        super.clear();
        if (m_arMonthList != null && m_arMonthList.size() > 0)
        {
            m_arMonthList.clear();
        }
    }

    /**
     * Binds one calendar cell. It reuses or inflates the view, then sets each part of the cell in
     * turn from the item's fields, the owner check and the day map. Every branch sets visibility
     * or alpha both ways because a recycled view still carries the state left by the day it showed
     * before.
     */
    @SuppressLint("SimpleDateFormat")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View av = convertView;
        final DiaryInfo item = getItem(position);
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CalendarDayListViewHolder holder = null;
        // The tint for the today and select overlays is applied once per inflated view. mutate()
        // gives this view its own drawable state, so the colour filter does not spread to other
        // users of the same drawable resource.
        if (convertView == null) 
        {
            av = layoutInflater.inflate(R.layout.list_item_diary_day, parent, false);
            ImageView iv = null;
            iv = (ImageView) av.findViewById(R.id.imageview_calendartoday_image);
            Drawable d = iv.getDrawable();
            d.mutate().setColorFilter(0xFF7DA7D8, PorterDuff.Mode.MULTIPLY);
            iv.setImageDrawable(d);

            iv = (ImageView) av.findViewById(R.id.imageview_calendarselect_image);
            d = iv.getDrawable();
            d.mutate().setColorFilter(0xFFFF9B24, PorterDuff.Mode.MULTIPLY);
            iv.setImageDrawable(d);
            
            holder = new CalendarDayListViewHolder(av);
            av.setTag(holder);
        }else
        {
            // A recycled view already has its holder and tinted overlays from when it was
            // inflated.
            holder = (CalendarDayListViewHolder) convertView.getTag();
        }

        // A lone "bbbb-B" month entry leaves the date texts unset
        boolean bIsLongDateText = true;
        if(m_arMonthList != null && m_arMonthList.size() == 1 && m_arMonthList.get(0).equals("bbbb-B"))
        {
            bIsLongDateText = false;
        }
        
        // 日付指定バー(the calendar date reference bar)
        TextView dayhead_day_text = (TextView) av.findViewById(R.id.textview_calendardayoff_text);
        TextView dayhead_highlight_text = (TextView) av.findViewById(R.id.textview_calendardayon_text);

        // その日付のレイアウト領域
        final RelativeLayout dayhead_day_layout = (RelativeLayout) av.findViewById(R.id.relativelayout_calendardayoff_layout);
        final RelativeLayout dayhead_highlight_layout = (RelativeLayout) av.findViewById(R.id.relativelayout_calendardayon_layout);

        // 日設定
        if(bIsLongDateText == true)
            dayhead_day_text.setText(item.getDayText());
        if(bIsLongDateText == true)
            dayhead_highlight_text.setText(item.getDayText());
        
        
        // 曜日の区分記号(day-of-week indicator color)
        if(item.getWeekIndex() == 1)
        {
            dayhead_day_text.setTextColor(0xFFD991A7);
        }
        else if(item.getWeekIndex() == 7)
        {
            dayhead_day_text.setTextColor(0xFF96C292);
        }
        else
        {
            dayhead_day_text.setTextColor(0xFF8A8989);
        }
        
        
        // Exactly one of the highlight and plain layouts is visible; cells outside the month
        // always use the plain one, whatever their special flag says.
        if(item.isInMonth())
        {
            if(item.getSpecialyn().equals("Y"))
            {
                dayhead_highlight_layout.setVisibility(View.VISIBLE);
                dayhead_day_layout.setVisibility(View.GONE);
            }
            else
            {
                dayhead_highlight_layout.setVisibility(View.GONE);
                dayhead_day_layout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            dayhead_highlight_layout.setVisibility(View.GONE);
            dayhead_day_layout.setVisibility(View.VISIBLE);
        }
        
        // The special-day toggle is wired only when the viewed user is the logged-in user. Rows
        // that fail this test have any listener from an earlier use of the view removed.
        if(item.isInMonth() && mUserNo.equals(TokXML.getInstance(getContext()).getUserno()))
        {
            // The click handler decides the new state from which layout is visible now, not from
            // the item's flag. It updates the item and the layouts first and then sends the add or
            // delete request; because the response listener is empty, the local change stays
            // whatever the server answers.
            RelativeLayout dayLayout = (RelativeLayout) av.findViewById(R.id.relativelayout_calendarday_layout);
            dayLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(dayhead_highlight_layout.getVisibility() == View.VISIBLE)
                    {
                        item.setSpecialyn("N");
                        dayhead_highlight_layout.setVisibility(View.GONE);
                        dayhead_day_layout.setVisibility(View.VISIBLE);
                        requestSpecialDay(RequestCode.DIARY_DEL_SPECIALDAY, item.getDay());
                    }
                    else
                    {
                        item.setSpecialyn("Y");
                        dayhead_highlight_layout.setVisibility(View.VISIBLE);
                        dayhead_day_layout.setVisibility(View.GONE);
                        requestSpecialDay(RequestCode.DIARY_ADD_SPECIALDAY, item.getDay());
                    }
                }
            });
        }
        else
        {
            View dayLayout = av.findViewById(R.id.relativelayout_calendarday_layout);
            dayLayout.setOnClickListener(null);
            dayLayout.setClickable(false);
        }


		// The count is shown only for in-month days with a non-empty value other than "0"; for
		// example "12" is shown and "0" is hidden.
		TextView visitCountText = holder.getVisitCountText();
        if(item.isInMonth() == true && StringUtils.isNotEmpty(item.getVisitcnt()) == true && item.getVisitcnt().equals("0") == false)
        {
            visitCountText.setVisibility(View.VISIBLE);
            visitCountText.setText(item.getVisitcnt());            
        }
        else
        {
        	visitCountText.setVisibility(View.GONE);
        }

        // Days outside the month stay in the grid but are faded to 20% opacity.
        if(item.isInMonth() == true)
            Utility.setAlpha(av.findViewById(R.id.relativelayout_calendardaybase_view), 1.0f);
        else
            Utility.setAlpha(av.findViewById(R.id.relativelayout_calendardaybase_view), 0.2f);
        
        // The separator header belongs to the grid, not to the cell, and is handled only at the
        // first cell of each row of seven (positions 0, 7, 14 and so on). Its calendar layout is
        // inflated the first time and reused afterwards.
        FrameLayout seperateView = GridViewAdapter.getSeperateView(parent);
        if(seperateView != null)
        {
            if(position%7 == 0)
            {
                    if(StringUtils.isNotEmpty(item.getMonthData()))
                    {
                        ViewGroup calendarView = null;
                        if(seperateView.getChildCount() == 0)
                        {
                            LayoutInflater layoutHeaderInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            calendarView = (ViewGroup)layoutHeaderInflater.inflate(R.layout.list_item_diary_calendar, null);
                            seperateView.addView(calendarView);
                        }
                        else
                        {
                            calendarView = (ViewGroup) seperateView.getChildAt(0);
                        }
                        seperateView.setVisibility(View.VISIBLE);
                        
                        final TextView monthText = (TextView) calendarView.findViewById(R.id.textview_month_text);
                        final TextView yearText = (TextView) calendarView.findViewById(R.id.textview_year_text);
                        // Month data has the form year-month, so "2014-3" gives year "2014" in
                        // part 0 and month "3" in part 1.
                        final String monthDate = item.getMonthData().split("-")[1];
                        if(bIsLongDateText == true)
                            yearText.setText(item.getMonthData().split("-")[0]);
                        // The stored year and month always end up holding the values of the header
                        // just bound; getCurrentDates reads them.
                        if(m_strCurrentYear.equals(item.getMonthData().split("-")[0]) == false)
                        {
                            m_strCurrentYear = item.getMonthData().split("-")[0];
                        }
                        
                        if(bIsLongDateText == true)
                            monthText.setText(monthDate);
                        if(m_strCurrentMonth.equals(monthDate) == false)
                        {
                            m_strCurrentMonth = monthDate;
                        }
                        
                        
                        final TextView monthVisit = (TextView)calendarView.findViewById(R.id.textview_visitcount_text);
                        final ImageView monthIcon = (ImageView)calendarView.findViewById(R.id.imageview_visitcount_image);
                        
                        // Sums the visit counts of every day in the month. The month text is
                        // parsed with "yyyy-M", moved to day 1, and the loop steps one day at a
                        // time until the calendar month changes. For "2014-2" that visits keys
                        // "2014-02-01" through "2014-02-28". Counts that fail to parse add 0, and
                        // if the month text fails to parse the total stays 0, so the header count
                        // is hidden.
                        int visitcnt = 0;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-M");
                        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
                        try
                        {
                            format.parse(item.getMonthData());
                            
                            Calendar c = Calendar.getInstance();
                            c.setTime(format.parse(item.getMonthData()));
                            c.set(Calendar.DATE, 1);
                            int month = c.get(Calendar.MONTH);
                            
                            // Sum the visit counts of every day in this month
                            while(month == c.get(Calendar.MONTH))
                            {
                                DiaryInfo localItem = mDataHashMap.get(format2.format(new Date(c.getTimeInMillis())));
                                if(StringUtils.isNotEmpty(localItem.getVisitcnt()))
                                {
                                    int localCnt = 0;
                                    try
                                    {
                                        localCnt = Integer.parseInt(localItem.getVisitcnt());
                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    visitcnt += localCnt;
                                }
                                c.add(Calendar.DATE, 1);
                            }
                        }
                        catch (ParseException e2)
                        {
                            e2.printStackTrace();
                        }
                        // A total of zero hides both the number and its icon. Otherwise the number
                        // is formatted with the default locale's grouping, for example 12345
                        // becomes "12,345" in an English locale.
                        if(visitcnt <= 0)
                        {
                            monthVisit.setVisibility(View.GONE);
                            monthIcon.setVisibility(View.GONE);
                        }
                        else
                        {
                            monthVisit.setVisibility(View.VISIBLE);
                            monthIcon.setVisibility(View.VISIBLE);
                            
                            final NumberFormat format3 = NumberFormat.getInstance();
                            if(bIsLongDateText == true)
                                monthVisit.setText(format3.format(visitcnt));
                        }

                        // The first header in the grid sits flush at the top; later headers get
                        // 5dp of space above them.
                        if(position == 0)
                        {
                            seperateView.setPadding(0, 0, 0, 0);
                        }
                        else
                        {
                            seperateView.setPadding(0, Utility.convertingDpToPixels(getContext(), 5f), 0, 0);
                        }
                    }
                    else
                    {
                        // A row-start cell with no month data hides the separator for that row.
                        seperateView.setVisibility(View.GONE);
                    }
            }
        }
        
        // 表示画像
        final ImageView calendarImage = (ImageView) av.findViewById(R.id.imageview_calendarimage_image);
        ImageView movieplayimage = (ImageView) av.findViewById(R.id.imageview_movieplayimage_image);
        TextView daycontent_text = (TextView) av.findViewById(R.id.textview_daycontent_text);

        
        // メッセージ及びテキストカラーセット(message and text color setting)
        if(item.isInMonth())
        {
            calendarImage.setTag(item.getDay());
            calendarImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            calendarImage.setImageResource(R.drawable.img_photo_loading_text);
            
            if(item.getContype().equals("1"))                   // 写真(photo)
            {
                calendarImage.setVisibility(View.VISIBLE);
                daycontent_text.setVisibility(View.GONE);
                movieplayimage.setVisibility(View.GONE);
            
                BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), calendarImage, GConf.getMiddleImageUrl(item.getPhotourl()), -1,R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
            }
            else if(item.getContype().equals("2"))             // 映像(video)
            {
            	calendarImage.setVisibility(View.VISIBLE);
            	daycontent_text.setVisibility(View.GONE);
            	movieplayimage.setVisibility(View.VISIBLE);
            	
            	
            	List<String> videoList = YouTubeUtil.getVideoId(item.getContentmsg());
            	// If no video id is found, the placeholder stays in place under the play icon.
            	if(videoList != null && videoList.size() > 0)
            	{
	            	String videoThumbUrl = YouTubeUtil.getThumbnailImageUrl(videoList.get(0));
	                BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), calendarImage, videoThumbUrl, -1,-1, ImageView.ScaleType.CENTER_CROP, null);
            	}
            }
            else if(item.getContype().equals("3"))              // テキスト(text)
            {
            	calendarImage.setVisibility(View.GONE);
                daycontent_text.setVisibility(View.VISIBLE);
            	movieplayimage.setVisibility(View.GONE);

            	daycontent_text.setText(item.getContentmsg());
                // The text colour changes only when a font colour is given; otherwise the view
                // keeps the colour it had before.
                if(StringUtils.isNotEmpty(item.getFontcolor()))
                    daycontent_text.setTextColor(Color.parseColor(item.getFontcolor()));
            }
            else
            {
                calendarImage.setVisibility(View.GONE);
                movieplayimage.setVisibility(View.GONE);
                daycontent_text.setVisibility(View.GONE);
            }
        }
        else
        {
            calendarImage.setVisibility(View.GONE);
            movieplayimage.setVisibility(View.GONE);
            daycontent_text.setVisibility(View.GONE);
        }
            
        ImageView ivCalendarNew = holder.getCalendarNew();
        // NEWバッジ(new badge)
        if(item.isInMonth() == true && item.getNewyn().equals("Y") && mUserNo.equals(TokXML.getInstance(getContext()).getUserno()))
            ivCalendarNew.setVisibility(View.VISIBLE);
        else
            ivCalendarNew.setVisibility(View.GONE);
        
        // また、在るか確認する印
        ImageView calendarMore = (ImageView) av.findViewById(R.id.imageview_calendarmore_image);
        calendarMore.setAdjustViewBounds(true);
        // A visit count of four or more characters switches to the other dot image; for example
        // "1000" uses calendar_dot1 and "999" uses calendar_dot.
        if(item.isInMonth() && item.getNumberyn().equals("Y"))
        {
            if(item.getVisitcnt().length() >= 4)
            {
                calendarMore.setImageResource(R.drawable.calendar_dot1);
            }
            else
            {
                calendarMore.setImageResource(R.drawable.calendar_dot);
            }
            calendarMore.setVisibility(View.VISIBLE);
            Utility.setAlpha(calendarMore, 0.7f);
        }
        else
        {
            calendarMore.setVisibility(View.GONE);
        }
        
        ImageView ivCalendarToday = holder.getCalendarToday();
        
        // 今日
        if(item.isInMonth() && item.isToday())
            ivCalendarToday.setVisibility(View.VISIBLE);
        else
            ivCalendarToday.setVisibility(View.GONE);
        
        final ImageView selectImage = (ImageView) av.findViewById(R.id.imageview_calendarselect_image);

        // The listener is replaced on every bind so it refers to this cell's current item and
        // overlay.
        av.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(item.isInMonth())
                {
                    // The select overlay stays on while pressing or dragging. Any other action
                    // hides it. Returning false leaves the event to the view's other handlers.
                    if(event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE == event.getAction())
                    {
                        selectImage.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        selectImage.setVisibility(View.GONE);
                    }
                }
                return false;
            }});
        
        // 非公開日記の時はその件を表示
        ImageView ivCalendarSecret = holder.getSecret();
        // The lock mark appears when the day has a diary (talkno other than "0") that is not
        // public. The owner and other viewers get different lock images and alpha values from
        // GConf, applied only to whichever content view is visible. Public days restore the
        // default alpha, which clears a lower alpha left on a recycled view.
        if(item.isInMonth())
        {
            if(item.getTalkno().equals("0") == false
                    && item.getPublicyn().equals("N"))
            {
                ivCalendarSecret.setVisibility(View.VISIBLE);
                if(StringUtils.equals(mUserNo, TokXML.getInstance(getContext()).getUserno()))
                {
                    ivCalendarSecret.setImageResource(R.drawable.diary_my_calendar_lock);
                    Utility.setAlpha(ivCalendarSecret, GConf.PUBLIC_IMAGE_MINE);
                    if(calendarImage.getVisibility() == View.VISIBLE)
                    {
                        Utility.setAlpha(calendarImage, GConf.PUBLIC_ALPHA_MY_IMAGE);
                    }
                    if(daycontent_text.getVisibility() == View.VISIBLE)
                    {
                        Utility.setAlpha(daycontent_text, GConf.PUBLIC_ALPHA_MY_TEXT);
                    }
                }
                else
                {
                    ivCalendarSecret.setImageResource(R.drawable.diary_calendar_lock);
                    Utility.setAlpha(ivCalendarSecret, GConf.PUBLIC_IMAGE_OTHER);
                    if(calendarImage.getVisibility() == View.VISIBLE)
                    {
                        Utility.setAlpha(calendarImage, GConf.PUBLIC_ALPHA_OTHER_IMAGE);
                    }
                    if(daycontent_text.getVisibility() == View.VISIBLE)
                    {
                        Utility.setAlpha(daycontent_text, GConf.PUBLIC_ALPHA_OTHER_TEXT);
                    }
                }
            }
            else
            {
                ivCalendarSecret.setVisibility(View.GONE);
                if(calendarImage.getVisibility() == View.VISIBLE)
                {
                    Utility.setAlpha(calendarImage, GConf.PUBLIC_ALPHA_DEFAULT);
                }
                if(daycontent_text.getVisibility() == View.VISIBLE)
                {
                    Utility.setAlpha(daycontent_text, GConf.PUBLIC_ALPHA_DEFAULT);
                }
            }
        }
        else
            ivCalendarSecret.setVisibility(View.GONE);
        
        // 写真の損失がある時はダイアログを付く
        final SharedPreferences prefs = getContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
        // The day string with its dashes removed is read as a number, so "2011-06-30" becomes
        // 20110630. A value that is not numeric leaves 0, which never triggers the warning.
        String modifiedDay = item.getDay();
        try
        {
            modifiedDay = modifiedDay.replace("-", "");
        }
        catch(Exception e)
        {
            
        }
        int day = 0;
        if (StringUtils.isNotEmpty(modifiedDay))
        {
            try
            {
                day = Integer.parseInt(modifiedDay);
            }
            catch (Exception e)
            {
                day = 0;
            }
        }
        // The warning fires at most once: the GConf flag is cleared before the dialog is built, so
        // later cells fail this check, and false is also stored under settings.oldphotowarning in
        // the preferences.
        if(this.m_bImgLossFlag && day > 0 && day < 20110701 && GConf.g_bShowBlogOldPhotoWarning)
        {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putBoolean("settings.oldphotowarning", false);
            edit.apply();
            GConf.g_bShowBlogOldPhotoWarning = false;
            final CustomPopupDialog imgLossDialog = new CustomPopupDialog(getContext());
            imgLossDialog.setTitle(null);
            imgLossDialog.setUseOKButton(true, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    imgLossDialog.dismiss();
                }
            }, null, null);
            imgLossDialog.setUseCancelButton(false, null, null);
            
            imgLossDialog.setMessage(getContext().getString(R.string.blognew_photolist_oldphoto_notexist), null, null);
            imgLossDialog.show();
        }
        
        // Runs on every bind of the last position, including rebinds while scrolling, so the
        // listener may be called more than once.
        if(position == getCount() - 1)
        {
            if(lastItemListener != null)
            {
                lastItemListener.onShowLastItem();
            }
        }
        
        return av;
    }
    
    /**
     * Sends the add or delete special-day request for this adapter's user and the given day; the
     * response is not handled.
     */
    private void requestSpecialDay(RequestCode type, String day)
    {
        ProtocolRequester.request00030034(getContext(), new ProtocolRequester.ResponseListener()
        {

            @Override
            public void response(int reqCode, XMLheader header,
                    Object object)
            {
                
            }
        }, type, this.mUserNo, day);
    }
    
    /**
     * Returns the year then the month of the header most recently bound, each "0" if no header has
     * been bound yet.
     */
    public ArrayList<String> getCurrentDates()
    {
        ArrayList<String> arDates = new ArrayList<String>();
        arDates.add(m_strCurrentYear);
        arDates.add(m_strCurrentMonth);
        return arDates;
        
    }
    
    /**
     * Returns the live map rather than a copy, so the caller's changes are seen by getView and
     * syncHashmapData.
     */
    public HashMap<String, DiaryInfo> getDataHashmap()
    {
        return this.mDataHashMap;
    }

}
