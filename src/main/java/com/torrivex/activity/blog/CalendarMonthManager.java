/*
 * Builds the day cells of one month and adds them to a CalendarDayAdapter, either after or before
 * the months it already holds. Each month is keyed by the string from getMonthKey, so it is never
 * added twice. makeMonthCells fills a fixed grid from the Sunday on or before the first day, then
 * overwrites the month's own days. makeCell sets each DiaryInfo's date, weekday, in-month flag and
 * today flag, with talkno "0" until server data arrives. The month index only stores what the
 * caller sets.
 */
package com.torrivex.activity.blog;

import com.torrivex.adapter.CalendarDayAdapter;
import com.torrivex.net.saxhandler.data.DiaryInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lays one month into the 35 cells (5 weeks of 7 days, Sunday first) that CalendarDayAdapter
 * shows per month. A month that needs a sixth week puts its last days into the empty cells at
 * the start of the first week, which keeps every day in its weekday column.
 */
public class CalendarMonthManager {
	public static final int MONTH_CELL_COUNT = 35;

	private Calendar mMonth;
	private CalendarDayAdapter mAdapter;
	private int mMonthIndex = 0;

	public CalendarMonthManager(Calendar month, CalendarDayAdapter adapter) {
		// Cloned so later changes to the caller's Calendar do not shift this month.
		mMonth = (Calendar) month.clone();
		mAdapter = adapter;
	}

	public void setSelectedDate(Calendar date) {
		mMonth = (Calendar) date.clone();
	}

	/**
	 * The first day of the month.
	 */
	public Calendar getFirstDate() {
		Calendar c = (Calendar) mMonth.clone();
		// Only the date changes, so the time of day of the held Calendar carries over.
		c.set(Calendar.DATE, 1);
		return c;
	}

	/**
	 * The last day of the month.
	 */
	public Calendar getLastDate() {
		Calendar c = (Calendar) mMonth.clone();
		// getActualMaximum gives 28 to 31, depending on the month and on leap years.
		c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
		return c;
	}

	public int getMonthIndex() {
		// In MyDiary this holds a cell position rather than a month count: the month's position
		// times 35.
		return mMonthIndex;
	}

	public void setMonthIndex(int index) {
		mMonthIndex = index;
	}

	/**
	 * Appends the month after the months the adapter already holds.
	 */
	public void setMonthDate(CalendarDayAdapter adapter) {
		String monthKey = getMonthKey();
		// A month already in the adapter is skipped, which makes repeated end-of-list loads
		// harmless.
		if (adapter.checkAlreadyAddedMonth(monthKey)) {
			return;
		}
		for (DiaryInfo info : makeMonthCells()) {
			adapter.add(info);
		}
		adapter.addMonth(monthKey);
	}

	/**
	 * Puts the month before the months the adapter already holds.
	 */
	public void setMonthDateFront(CalendarDayAdapter adapter) {
		String monthKey = getMonthKey();
		if (adapter.checkAlreadyAddedMonth(monthKey)) {
			return;
		}
		ArrayList<DiaryInfo> cells = makeMonthCells();
		for (int i = 0; i < cells.size(); i++) {
			// Inserting each cell at its own index keeps the 35 cells in order at the front, ahead
			// of the existing months.
			adapter.addAtIndex(i, cells.get(i));
		}
		// The month list order follows the cell order, so getMonthIndex(month) * 35 stays the
		// month's first cell.
		adapter.getMonthList().add(0, monthKey);
	}

	/**
	 * Fills the adapter with one month of empty cells, marked by the "bbbb-B" month, which shows
	 * the grid while the first month is being loaded.
	 */
	public void makeBlankDate(CalendarDayAdapter adapter) {
		for (int i = 0; i < MONTH_CELL_COUNT; i++) {
			DiaryInfo info = new DiaryInfo();
			info.setInMonth(false);
			info.setTalkno("0");
			// i % 7 + 1 gives 1 for the first column up to 7 for the last, the same numbers
			// Calendar.DAY_OF_WEEK uses from Sunday to Saturday.
			info.setWeekIndex(i % 7 + 1);
			adapter.add(info);
		}
		adapter.addMonth("bbbb-B");
	}

	private String getMonthKey() {
		// The month is not zero-padded. MyDiary formats its keys with the same pattern, so both
		// sides produce equal keys.
		return new SimpleDateFormat("yyyy-M").format(mMonth.getTime());
	}

	private ArrayList<DiaryInfo> makeMonthCells() {
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Today as a formatted day string, compared with each cell's day string to set the today
		// flag.
		String today = dayFormat.format(Calendar.getInstance().getTime());

		Calendar first = getFirstDate();
		// Sunday is 1, so a month starting on a Wednesday leaves 3 cells before day 1.
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int dayCount = first.getActualMaximum(Calendar.DATE);

		DiaryInfo[] cells = new DiaryInfo[MONTH_CELL_COUNT];
		Calendar c = (Calendar) first.clone();
		// Steps back to the Sunday on or before day 1.
		c.add(Calendar.DATE, -offset);
		// Cells before day 1 and after the last day show the neighbouring months' dates.
		for (int i = 0; i < MONTH_CELL_COUNT; i++) {
			cells[i] = makeCell(c, false, dayFormat, today);
			c.add(Calendar.DATE, 1);
		}
		c = (Calendar) first.clone();
		for (int d = 0; d < dayCount; d++) {
			// The modulo wraps overflow days to the start of the grid. For example, a 31-day month
			// starting on Friday has offset 5: days 1 to 30 land in cells 5 to 34, and day 31
			// lands in cell 0, a Sunday column because 35 is a multiple of 7.
			cells[(offset + d) % MONTH_CELL_COUNT] = makeCell(c, true, dayFormat, today);
			c.add(Calendar.DATE, 1);
		}
		// The first cell carries the month, which the adapter shows as the header above it.
		cells[0].setMonthData(getMonthKey());

		ArrayList<DiaryInfo> list = new ArrayList<DiaryInfo>();
		for (DiaryInfo info : cells) {
			list.add(info);
		}
		return list;
	}

	private DiaryInfo makeCell(Calendar c, boolean inMonth, SimpleDateFormat dayFormat, String today) {
		DiaryInfo info = new DiaryInfo();
		String day = dayFormat.format(c.getTime());
		info.setDay(day);
		info.setDayText(String.valueOf(c.get(Calendar.DATE)));
		info.setWeekIndex(c.get(Calendar.DAY_OF_WEEK));
		info.setInMonth(inMonth);
		// Compared as formatted strings, so the time of day plays no part.
		info.setToday(day.equals(today));
		info.setTalkno("0");
		return info;
	}
}
