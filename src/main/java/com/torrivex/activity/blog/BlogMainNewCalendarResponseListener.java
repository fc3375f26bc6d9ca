/*
 * Handles the calendar response for BlogMainNew and works through that object's package fields.
 * For a diary list response it switches the grid to seven columns and hides the tag header. It
 * updates the paging keys and builds the months around the response's middle date with
 * CalendarMonthManager, at the front or the back of the shared day adapter. It then copies each
 * received entry into the day cell with the same day and adjusts the scroll position. Every path
 * ends by turning off the loading screen.
 */
package com.torrivex.activity.blog;

import android.view.View;

import com.torrivex.R;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.DiaryInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class BlogMainNewCalendarResponseListener implements ProtocolRequester.ResponseListener {

	final BlogMainNew blogMainNew;
	final View _header;
	final SimpleDateFormat dayFormat;
	
	BlogMainNewCalendarResponseListener(BlogMainNew blogMainNew, View _header, SimpleDateFormat dayFormat) {
		this.blogMainNew = blogMainNew;
		this._header = _header;
		this.dayFormat = dayFormat;
	}
	
	@SuppressWarnings({ "unchecked", "unused" })
	@Override
	public void response(int cmdType, XMLheader xmlHeader, Object obj) {
		// 2: diary list response
		if (cmdType == 2) {
			Object[] objects = (Object[]) obj;
			ArrayList<DiaryInfo> list = (ArrayList<DiaryInfo>) objects[0];
			blogMainNew.listView.setNumColumns(7);
			if (_header != null)
				_header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.GONE);
			// The previous-page key is always cleared. The next key is cleared only for an empty
			// list; otherwise it is replaced only when objects[2] is non-empty.
			blogMainNew.m_strCalendarPrevKey = "";
			if (list.size() == 0) {
				blogMainNew.m_strCalendarNextKey = "";
				// An empty list ends here with its own loading-off call, because the return skips
				// the call at the end.
				blogMainNew.toggleLoadingOffScreen();
				return;
			}
			String strResult = (String) objects[3];
			String message = (String) objects[4];
			if (objects != null && objects.length > 2 && StringUtils.isNotEmpty((String) objects[2]))
				blogMainNew.m_strCalendarNextKey = (String) objects[2];

			Calendar calendar = Calendar.getInstance();
			try {
				// The month is taken from the middle entry of the list, e.g. size 10 reads index
				// 4. A size of 1 reads index 0.
				calendar.setTime(dayFormat.parse(list.get(Math.max(0, list.size() / 2 - 1)).getDay()));
			} catch (Exception e1) {
			}
			// The manager is created even when the adapter is null. In that case it is never used,
			// and only the scroll step below runs.
			CalendarMonthManager calendarMonthManager = new CalendarMonthManager(calendar, blogMainNew.mDayAdapter);

			if (blogMainNew.mDayAdapter != null) {
				// When the month list holds exactly one entry equal to this literal, the adapter
				// is cleared before months are added.
				if (blogMainNew.mDayAdapter.getMonthList() != null && blogMainNew.mDayAdapter.getMonthList().size() == 1 && blogMainNew.mDayAdapter.getMonthList().get(0).equals("bbbb-B")) {
					blogMainNew.mDayAdapter.clear();
				}
				if (blogMainNew.mDayAdapter.getRequestType() != null) {
					// A request type of "prev" adds the month at the front. Any other type, or
					// none, adds it at the back.
					if (blogMainNew.mDayAdapter.getRequestType().equals("prev"))
						calendarMonthManager.setMonthDateFront(blogMainNew.mDayAdapter);
					else
						calendarMonthManager.setMonthDate(blogMainNew.mDayAdapter);
				} else {
					calendarMonthManager.setMonthDate(blogMainNew.mDayAdapter);
				}
				if (blogMainNew.mDayAdapter.isRefresh()) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-M");
					String monthKey = format.format(blogMainNew.mCurrentCalendar.getTime());
					// The search start is the month's position times 35. Position 2 starts the day
					// search at cell 70.
					calendarMonthManager.setMonthIndex(blogMainNew.mDayAdapter.getMonthIndex(monthKey) * 35);
				}
				try {
					for (DiaryInfo diaryInfo : list) {
						// Each received entry scans from that start to the end of the adapter. The
						// first cell with the same day string takes all of its fields and the scan
						// stops. Entries with no matching cell are dropped.
						for (int i = calendarMonthManager.getMonthIndex(); i < blogMainNew.mDayAdapter.getCount(); i++) {
							if (i < blogMainNew.mDayAdapter.getCount()) {
								DiaryInfo diaryInfoItem = blogMainNew.mDayAdapter.getItem(i);
								if (diaryInfo.getDay().equals(diaryInfoItem.getDay())) {
									blogMainNew.mDayAdapter.syncHashmapData(diaryInfo);
									diaryInfoItem.setTalkno(diaryInfo.getTalkno());
									diaryInfoItem.setContype(diaryInfo.getContype());
									diaryInfoItem.setDay(diaryInfo.getDay());
									diaryInfoItem.setPhotourl(diaryInfo.getPhotourl());
									diaryInfoItem.setContentmsg(diaryInfo.getContentmsg());
									diaryInfoItem.setFontcolor(diaryInfo.getFontcolor());
									diaryInfoItem.setSpecialyn(diaryInfo.getSpecialyn());
									diaryInfoItem.setNewyn(diaryInfo.getNewyn());
									diaryInfoItem.setNumberyn(diaryInfo.getNumberyn());
									diaryInfoItem.setUserno(diaryInfo.getUserno());
									diaryInfoItem.setPublicyn(diaryInfo.getPublicyn());
									diaryInfoItem.setVisitcnt(diaryInfo.getVisitcnt());
									diaryInfoItem.setTockcnt(diaryInfo.getTockcnt());
									break;
								}
							}
						}
					}
					blogMainNew.mDayAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
			int firstVisibleItem = blogMainNew.listView.getFirstVisiblePosition();
			int lastVisibleItem = blogMainNew.listView.getLastVisiblePosition();

			// A first visible position above 1 scrolls to row 2, placed 130 dp from the top.
			// Otherwise, when the last visible position is below 2, the list goes back to the top.
			if (firstVisibleItem > 1) {
				blogMainNew.listView.setSelectionFromTop(2, Utility.convertingDpToPixels(blogMainNew.mContext, 130.0F));
			} else if (lastVisibleItem < 2) {
				blogMainNew.listView.setSelection(0);
			}
		}
		// This also runs for every cmdType other than 2.
		blogMainNew.toggleLoadingOffScreen();
	}

}
