/*
 * Runs the diary screen for one user in a single grid whose column count, adapter and item click
 * handler are swapped by selectButton. Each view loads pages through ProtocolRequester. A response
 * is dropped unless it carries request code 2 and its view is still selected, and the shared
 * footer grows to the bottom margin once a list reaches "end". Adapters are rebuilt on every
 * intent. Each adapter's last-item callback requests the next page, or, for the calendar, the
 * month before the last one requested.
 */
package com.torrivex.activity.blog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adapter.CalendarDayAdapter;
import com.torrivex.adapter.DiaryPhotoAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.DiaryPhotoManager;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.TagData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.DiaryInfo;
import com.torrivex.net.saxhandler.data.DiaryPhotoInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.widget.DiaryPhotoDialog;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.xml.TokXML;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 다이어리: a user's talks in three views, chosen with the header buttons. TALK lists the talks
 * (only those with the tag "intent_extra_diary_selecttag" when given), PHOTO shows the photo talks
 * in a grid that opens DiaryPhotoDialog, and CALENDAR lays the months out day by day, newest
 * first, loading an older month whenever the end is reached. The chosen view is kept under
 * "sharedpreference_diary_selecttalk".
 */
public class MyDiary extends SuperActivity {
	/**
	 * Ordinals are stored in preferences and map to Button01 to Button03 by position, so
	 * reordering the constants changes what saved values and buttons mean.
	 */
	public enum SelectButton {
		TALK, PHOTO, CALENDAR
	}

	public static final String PREF_SELECTTALK = "sharedpreference_diary_selecttalk";

	public TextView mFooter;
	/**
	 * Footer height in dp, converted by dipToPixel once a list has ended.
	 */
	public int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON;
	protected String mCurrentUserno;

	private HeaderFooterGridView mListView;
	private View mHeader;
	private SelectButton mSelectButton = SelectButton.TALK;
	private String mTagName;
	/**
	 * Stays empty until requestTagNum finds the tag. Once set, talk lists are fetched by tag.
	 */
	private String mTagNum = "";

	private BlogSimpleTalkAdapter mTalkAdapter;
	private DiaryPhotoAdapter mPhotoAdapter;
	private CalendarDayAdapter mDayAdapter;
	/**
	 * The last month passed to requestMonth, used as the start for loading the next older one.
	 */
	private Calendar mLastMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_blog_diary);
		setEmptyTopView();

		final QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
		quickMenu.setOnRefreshClick(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				// Refresh reselects the current view, which clears it and reloads it from the
				// first page.
				selectButton(mSelectButton);
			}
		});
		quickMenu.setOnMenuClick(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				// The opentalk main and people menus are started with false; every other menu is
				// started with true.
				switch ((QuickMenuView.QuickMenuIndex) button.getTag()) {
					case MENU_OPENTALK_MAIN:
					case MENU_PEOPLE:
						quickMenu.startActivity(getObserver(), button, false);
						break;
					default:
						quickMenu.startActivity(getObserver(), button, true);
						break;
				}
			}
		});

		mListView = (HeaderFooterGridView) findViewById(R.id.listView);
		mListView.setVerticalFadingEdgeEnabled(false);
		mHeader = getLayoutInflater().inflate(R.layout.listview_header_diary, mListView, false);
		mListView.addHeaderView(mHeader);
		// A zero-height footer that is not selectable and only gains height when the end of a list
		// is reached.
		mFooter = new TextView(this);
		mFooter.setHeight(0);
		mFooter.setGravity(Gravity.CENTER);
		mListView.addFooterView(mFooter, null, false);

		final SelectButton[] buttons = SelectButton.values();
		final int[] buttonIds = {R.id.Button01, R.id.Button02, R.id.Button03};
		// Button i maps to the i-th enum constant, so TALK, PHOTO and CALENDAR follow the button
		// order.
		for (int i = 0; i < buttonIds.length; i++) {
			final SelectButton button = buttons[i];
			mHeader.findViewById(buttonIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectButton(button);
				}
			});
		}

		setIntentData(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that getIntent() later returns the new intent, not the first one.
		setIntent(intent);
		setIntentData(intent);
	}

	private void setIntentData(Intent intent) {
		mCurrentUserno = intent.getStringExtra("blogno");
		if (StringUtils.isEmpty(mCurrentUserno)) {
			// Without a blogno extra, the diary shows the signed-in user's own talks.
			mCurrentUserno = TokXML.getInstance(this).getUserno();
		}
		mTagName = intent.getStringExtra("intent_extra_diary_selecttag");
		// Cleared so a new tag is looked up again instead of reusing the previous one.
		mTagNum = "";

		// Fresh adapters drop the rows and paging state of the previous intent.
		mTalkAdapter = new BlogSimpleTalkAdapter(this, new ArrayList<OpenTalkListData>(), mCurrentUserno, new BlogSimpleTalkAdapter.OnShowLastItemListener() {
			@Override
			public void onShowLastItem(String nextkey) {
				requestTalkList(nextkey);
			}
		}, null);
		mPhotoAdapter = new DiaryPhotoAdapter(this, new ArrayList<DiaryPhotoInfo>(), mCurrentUserno, new DiaryPhotoAdapter.OnShowLastItemListener() {
			@Override
			public void onShowLastItem(String nextKey) {
				requestPhotoList(nextKey);
			}
		});
		mDayAdapter = new CalendarDayAdapter(this, mCurrentUserno);
		mDayAdapter.setLastItemListener(new CalendarDayAdapter.OnShowLastItemListener() {
			@Override
			public void onShowLastItem() {
				// Steps one month back from the last month requested. If that month is already in
				// the grid, requestMonth returns without moving mLastMonth.
				Calendar older = (Calendar) mLastMonth.clone();
				older.add(Calendar.MONTH, -1);
				requestMonth(older);
			}
		});

		SharedPreferences pref = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		int select = pref.getInt(PREF_SELECTTALK, SelectButton.TALK.ordinal());
		// A tag always opens the talk view, and a stored value outside the enum range falls back
		// to TALK.
		if (StringUtils.isNotEmpty(mTagName) || select < 0 || select >= SelectButton.values().length) {
			select = SelectButton.TALK.ordinal();
		}
		selectButton(SelectButton.values()[select]);
	}

	private void selectButton(SelectButton button) {
		mSelectButton = button;
		// The choice is saved each time, so the next visit opens on the same view unless a tag is
		// given.
		getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE).edit()
				.putInt(PREF_SELECTTALK, button.ordinal()).apply();
		mHeader.findViewById(R.id.Button01).setSelected(button == SelectButton.TALK);
		mHeader.findViewById(R.id.Button02).setSelected(button == SelectButton.PHOTO);
		mHeader.findViewById(R.id.Button03).setSelected(button == SelectButton.CALENDAR);
		mFooter.setHeight(0);
		// Clears any no-data message from the previous view before the new list loads.
		findViewById(R.id.linearlayout_diary_nodata_layout).setVisibility(View.GONE);

		switch (button) {
			case TALK:
				mListView.setNumColumns(1);
				mTalkAdapter.clear();
				mListView.setAdapter(mTalkAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						OpenTalkListData item = mTalkAdapter.getItem(position);
						if (item != null) {
							openTalk(item.getKey());
						}
					}
				});
				// The tag number is fetched once per intent; later refreshes go straight to the
				// list.
				if (StringUtils.isNotEmpty(mTagName) && StringUtils.isEmpty(mTagNum)) {
					requestTagNum();
				} else {
					requestTalkList(null);
				}
				break;
			case PHOTO:
				mListView.setNumColumns(3);
				mPhotoAdapter.clear();
				DiaryPhotoManager.getInstance(this).setUserNo(mCurrentUserno);
				mListView.setAdapter(mPhotoAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						new DiaryPhotoDialog(MyDiary.this, position, null, mCurrentUserno).show();
					}
				});
				requestPhotoList(null);
				break;
			case CALENDAR:
				mListView.setNumColumns(7);
				mDayAdapter.clear();
				mListView.setAdapter(mDayAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						DiaryInfo item = mDayAdapter.getItem(position);
						// Cells of neighbouring months, and days without a talk, keep talkno "0"
						// from CalendarMonthManager and ignore clicks.
						if (!item.isInMonth() || StringUtils.equals(item.getTalkno(), "0")) {
							return;
						}
						if (StringUtils.equals(item.getNumberyn(), "Y")) {
							// 모아보기
							Intent intent = new Intent(MyDiary.this, MyDiaryDayTalk.class);
							intent.putExtra("intent_extra_diary_selectday", item.getDay());
							intent.putExtra("blogno", mCurrentUserno);
							intent.putExtra("intent_extra_diary_selecttalk", position);
							startActivity(intent);
						} else {
							openTalk(item.getTalkno());
						}
					}
				});
				// Starts from the current month; older months follow as the end of the grid is
				// reached.
				requestMonth(Calendar.getInstance());
				break;
		}
	}

	private void openTalk(String talkKey) {
		Intent intent = new Intent(this, TalkView.class);
		intent.putExtra("talkViewMode", 2);
		intent.putExtra("TalkViewUserNO", mCurrentUserno);
		intent.putExtra("TalkViewIndexKey", talkKey);
		startActivity(intent);
	}

	private boolean isMine() {
		// When the diary belongs to the signed-in user, requestTalkList picks the own-talk
		// request.
		return StringUtils.equals(mCurrentUserno, TokXML.getInstance(this).getUserno());
	}

	private void showNoData(boolean show, int textId) {
		findViewById(R.id.linearlayout_diary_nodata_layout).setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			((TextView) findViewById(R.id.textview_diary_nodata_text)).setText(textId);
		}
	}

	/**
	 * Finds the number of the tag the diary was opened with among the user's tags.
	 */
	private void requestTagNum() {
		ProtocolRequester.request00021027(this, new ProtocolRequester.ResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void response(int requestCode, XMLheader header, Object body) {
				// Any other code, or a null body, leaves mTagNum empty.
				if (requestCode == 2 && body != null) {
					for (TagData tag : (List<TagData>) body) {
						if (StringUtils.equals(tag.getTag(), mTagName)) {
							mTagNum = tag.getTagnum();
							break;
						}
					}
				}
				// An unknown tag drops the filter, so the list falls back to all talks and a
				// refresh does not look the tag up again.
				if (StringUtils.isEmpty(mTagNum)) {
					mTagName = null;
				}
				// Called whether or not the lookup succeeded, so the list always loads.
				requestTalkList(null);
			}
		}, RequestCode.DIARY_TAGLIST, mCurrentUserno, "2");
	}

	private void requestTalkList(final String nextKey) {
		// The loading indicator is switched off first thing in the response, whatever its code.
		toggleLoadingOnScreen();
		ProtocolRequester.ResponseListener listener = new ProtocolRequester.ResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void response(int requestCode, XMLheader header, Object body) {
				toggleLoadingOffScreen();
				// Replies for another view are ignored, so a slow talk reply cannot fill the grid
				// after the user has switched to photos.
				if (requestCode != 2 || mSelectButton != SelectButton.TALK) {
					return;
				}
				List<OpenTalkListData> talks = (List<OpenTalkListData>) ((Object[]) body)[0];
				// An empty key marks the first page, which replaces the rows; later pages append.
				if (StringUtils.isEmpty(nextKey)) {
					mTalkAdapter.clear();
				}
				for (OpenTalkListData talk : talks) {
					mTalkAdapter.add(talk);
				}
				if (talks.size() > 0) {
					// The next cursor comes from the last talk of the page, and an empty page ends
					// paging with "end".
					mTalkAdapter.setNextKey(talks.get(talks.size() - 1).getNextKey());
				} else {
					mTalkAdapter.setNextKey("end");
				}
				mTalkAdapter.notifyDataSetChanged();
				showNoData(mTalkAdapter.getCount() == 0, R.string.no_talk_list_blog);
				// The footer gains the bottom margin only after the last page.
				mFooter.setHeight(StringUtils.equals(mTalkAdapter.getNextKey(), "end") ? dipToPixel(mMarginListBottom) : 0);
			}
		};
		if (StringUtils.isNotEmpty(mTagNum)) {
			// A tag number takes precedence. Otherwise isMine() chooses between the own list and
			// another user's list.
			ProtocolRequester.request00021028(this, listener, RequestCode.DIARY_TAG_TALKLIST, mCurrentUserno, mTagNum, true, "", nextKey);
		} else if (isMine()) {
			ProtocolRequester.request00030016(this, listener, RequestCode.DIARY_MY_TALKLIST, true, "", nextKey);
		} else {
			ProtocolRequester.request00040002(this, listener, RequestCode.DIARY_OTHER_TALKLIST, mCurrentUserno, true, nextKey);
		}
	}

	private void requestPhotoList(final String nextKey) {
		// Paging stops at "end" without a request or a loading indicator.
		if (StringUtils.equals(nextKey, "end")) {
			return;
		}
		toggleLoadingOnScreen();
		ProtocolRequester.request00030040(this, new ProtocolRequester.ResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void response(int requestCode, XMLheader header, Object data) {
				toggleLoadingOffScreen();
				if (requestCode != 2 || mSelectButton != SelectButton.PHOTO) {
					return;
				}
				Object[] datas = (Object[]) data;
				if (StringUtils.isEmpty(nextKey)) {
					mPhotoAdapter.clear();
				}
				for (DiaryPhotoInfo info : (List<DiaryPhotoInfo>) datas[0]) {
					mPhotoAdapter.add(info);
				}
				// Unlike the talk reply, the photo reply carries its next key as the second
				// element.
				String next = (String) datas[1];
				mPhotoAdapter.setNextKey(next);
				mPhotoAdapter.setLast(StringUtils.equals(next, "end"));
				mPhotoAdapter.notifyDataSetChanged();
				showNoData(mPhotoAdapter.getCount() == 0, R.string.no_talk_list_photo);
				mFooter.setHeight(StringUtils.equals(next, "end") ? dipToPixel(mMarginListBottom) : 0);
			}
		}, RequestCode.BLOG_TALK_PHOTOLIST, mCurrentUserno, true, nextKey);
	}

	/**
	 * Adds the month to the calendar and fills its days from the server.
	 */
	private void requestMonth(final Calendar month) {
		// A new manager per request, holding only this month.
		final CalendarMonthManager manager = new CalendarMonthManager(month, mDayAdapter);
		final String monthKey = new SimpleDateFormat("yyyy-M").format(month.getTime());
		// Repeated end-of-grid callbacks for a month already shown stop here, before mLastMonth
		// changes.
		if (mDayAdapter.checkAlreadyAddedMonth(monthKey)) {
			return;
		}
		// Recorded before the cells are added, so the next older month is counted from this one.
		mLastMonth = (Calendar) month.clone();
		// The cells go in before the reply arrives, so the grid shows the month at once with
		// talkno "0" on every day.
		manager.setMonthDate(mDayAdapter);
		mDayAdapter.notifyDataSetChanged();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		toggleLoadingOnScreen();
		ProtocolRequester.request00030033(this, new ProtocolRequester.ResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void response(int requestCode, XMLheader header, Object body) {
				toggleLoadingOffScreen();
				if (requestCode != 2 || mSelectButton != SelectButton.CALENDAR) {
					return;
				}
				ArrayList<DiaryInfo> list = (ArrayList<DiaryInfo>) ((Object[]) body)[0];
				// The month's first cell is looked up when the reply arrives. For example, the
				// third month added sits at index 2 and starts at cell 70.
				manager.setMonthIndex(mDayAdapter.getMonthIndex(monthKey) * CalendarMonthManager.MONTH_CELL_COUNT);
				for (DiaryInfo info : list) {
					// The search starts at the month's first cell and stops at the first cell with
					// the same day. So this month's own cells win over the same date shown at an
					// older month's edge, and a last day wrapped into cell 0 is found too.
					for (int i = manager.getMonthIndex(); i < mDayAdapter.getCount(); i++) {
						DiaryInfo cell = mDayAdapter.getItem(i);
						if (StringUtils.equals(info.getDay(), cell.getDay())) {
							mDayAdapter.syncHashmapData(info);
							cell.setTalkno(info.getTalkno());
							cell.setContype(info.getContype());
							cell.setPhotourl(info.getPhotourl());
							cell.setContentmsg(info.getContentmsg());
							cell.setFontcolor(info.getFontcolor());
							cell.setSpecialyn(info.getSpecialyn());
							cell.setNewyn(info.getNewyn());
							cell.setNumberyn(info.getNumberyn());
							cell.setUserno(info.getUserno());
							cell.setPublicyn(info.getPublicyn());
							cell.setVisitcnt(info.getVisitcnt());
							cell.setTockcnt(info.getTockcnt());
							break;
						}
					}
				}
				mDayAdapter.notifyDataSetChanged();
			}
		}, RequestCode.DIARY_MONTH_TALKLIST, mCurrentUserno, sdf.format(manager.getFirstDate().getTime()),
				sdf.format(manager.getLastDate().getTime()), true, true);
	}

	@Override
	protected void onTopButtonClick(int buttonTag) {
	}
}
