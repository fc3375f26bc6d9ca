package com.torrivex.activity.blog;

import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.torrivex.comm.BlogTagCustomHorizontal;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.openTalk.BookMarkData;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.adapter.CalendarDayAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.pojo.BlogMyInfo;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.DiaryInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.xml.TokXML;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import org.xmlpull.v1.XmlSerializer;

public class BlogMainNew extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener, ProtocolRequester.ResponseListener  {
	
	protected String mTag;
	private String blogno;

	private TextView mTagAllButton;
	private View header;
	private BlogMyInfo mProfile;
	
	private BlogTagCustomHorizontal mTagScrollView;
	private TextView mSelectedTag;
	HeaderFooterGridView listView;
	private TextView footer;
	
	protected int	mMarginListBottom	= GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;

	int nTagColor = 0;
	int nTagSelectColor = 0;

	String m_strCalendarNextKey = "";
	String m_strCalendarPrevKey = "";
	CalendarDayAdapter mDayAdapter;
	Calendar mCurrentCalendar = Calendar.getInstance();
	private Calendar mLastLoadedCalendar = Calendar.getInstance();

	String m_strSelectDate = null;
	TextView m_tvDeleteTalkLIst = null;
	
	// 내림차 오름차 false == asc. true == desc.
	boolean isSortDesc = true;
	
	String m_strPublicFlag = "0";	
	
	private void setTagsScrollView(ArrayList<BookMarkData> taglist) {
		
		TextView tag;
		TextView tv;
		
		// 현재 태그 리스트 삭제
		mTagScrollView.removeAllViews();
		
		if (taglist.size() > 0) {
			
			if (header != null) {
				
				header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.VISIBLE);
				header.findViewById(R.id.blogtagcustomhorizontal_taglist_list).setVisibility(View.VISIBLE);
				
				if (TokXML.getInstance(this).getUserno().equals(blogno)) {
					
					header.findViewById(R.id.imageview_tag_search_button).setEnabled(true);
					header.findViewById(R.id.textview_tag_default_button).setEnabled(true);
					
				}
			}
			
			BookMarkData tagdata;
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	
			LinearLayout taglistlay = new LinearLayout(this.mContext);
	
			taglistlay.setLayoutParams(lp);
			taglistlay.setOrientation(LinearLayout.HORIZONTAL);
			taglistlay.setGravity(Gravity.CENTER_VERTICAL);
			
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
	
			for (int i = 0; i < taglist.size(); i++) {
	
				tagdata = taglist.get(i);
	
				tag = new TextView(this.mContext);
	
				tag.setLayoutParams(layoutParams);
	
				tag.setText(tagdata.getTagName());
				tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
				
				tag.setTag(tagdata.getTagNum());
				tag.setGravity(Gravity.CENTER_VERTICAL);
				taglistlay.setPadding(0, 0, dipToPixel(10.0f), 0);
				
				tag.setPadding(dipToPixel(7.0f), 0, dipToPixel(7.0f), 0);
				
				// On the first item only, with no tag requested by name and nothing selected, the
				// "all" button becomes the selection. Its tag is then compared with each item's
				// tag number below.
				if( mSelectedTag == null && i==0 && StringUtils.isEmpty(mTag)) {
					mSelectedTag = mTagAllButton;
					mSelectedTag.setTextColor(nTagSelectColor);
				}
				
				if (mSelectedTag != null  && mSelectedTag.getTag().equals(tagdata.getTagNum())) {						
					tv = tag;
						mSelectedTag  = tv;
						tv.setTextColor(nTagSelectColor);
				} else {
					tag.setTextColor(nTagColor);
				}
				
				// A tag requested by name wins over the stored selection. mTag is cleared after
				// the match so a later refresh keeps the tag chosen by click.
				if (StringUtils.isNotEmpty(mTag) && StringUtils.equals(mTag, tagdata.getTagName())) {						
					tv = tag;
					mSelectedTag  = tv;		
					mTag = null;
					tv.setTextColor(nTagSelectColor);
				}else if(mSelectedTag  != null  && mSelectedTag .getTag().equals(tagdata.getTagNum())){
					tv = tag;
					mSelectedTag  = tv;		
					mTag = null;
					tv.setTextColor(nTagSelectColor);
				} else {
					
					tag.setTextColor(nTagColor);
				}
	
				tag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking the tag that is already selected does nothing and avoids a
						// duplicate request.
						if (mSelectedTag != null  && mSelectedTag.getTag().equals(v.getTag())) {
							return;
						}
						mTagAllButton.setTextColor(nTagColor);
						initSelectTag();
						mSelectedTag = (TextView)v;
						if (mSelectedTag != null)
							mSelectedTag.setTextColor(nTagSelectColor);
						// Changing the tag reloads the tag list, which rebuilds this row through
						// setTagsScrollView.
						requestTagList("2");
					}
				});
	
				taglistlay.addView(tag);
			}
			mTagScrollView.addView(taglistlay);
			
			// This scrolls the horizontal strip so the selected tag is in view.
			mTagScrollView.requestChildFocus(null, mSelectedTag);
		} else {
			if (header != null) {
				
				// With no tags, the owner still sees the header with its controls disabled, while
				// other users have it removed.
				if(TokXML.getInstance(this).getUserno().equals(blogno)) {
					
					header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.VISIBLE);
					header.findViewById(R.id.blogtagcustomhorizontal_taglist_list).setVisibility(View.INVISIBLE);
					header.findViewById(R.id.imageview_tag_search_button).setEnabled(false);
					header.findViewById(R.id.textview_tag_default_button).setEnabled(false);
					
				} else {
					
					header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.GONE);
					
				}
			}
		}
	}
	
	private void requestTagList(String pageIndex) {
		
		ProtocolRequester.request00021027(this, this, RequestCode.DIARY_TAGLIST, blogno, pageIndex);
	}
	
	private void initSelectTag() {
		if(mSelectedTag == null)
			return;
			
		mSelectedTag.setTextColor(nTagColor);
		mSelectedTag = null;
	}

	public void requestTalkList(String pageIndex) {

		String mTagIdx = "";
		if (mSelectedTag != null) {
			mTagIdx = String.valueOf(mSelectedTag.getTag());
		}

		listView.setNumColumns(1);
		listView.setHorizontalSpacing(0);
		listView.setDividerHeight(Utility.convertingDpToPixels(this, 0.0f));		

		// With no tag selected, the owner and other users go to different list requests. The
		// owner's request also carries the public flag.
		if (mTagIdx.equals("")) {
			
			if (TokXML.getInstance(this).getUserno().equals(blogno)) {
				
				ProtocolRequester.request00030016(this, this, RequestCode.DIARY_MY_TALKLIST, isSortDesc, m_strPublicFlag, pageIndex);
				
			} else {
				
				ProtocolRequester.request00040002(this, this, RequestCode.DIARY_OTHER_TALKLIST, blogno, isSortDesc, pageIndex);
				
			}
			
		} else {
			
			// 태그의 포함된 톡을 모두 출력하는 것 같음.
			ProtocolRequester.request00021028(this, this, RequestCode.DIARY_TAG_TALKLIST, blogno, mTagIdx, isSortDesc, m_strPublicFlag, pageIndex);
			
		}
	}
	
	public void req33012(String nextkey, String publicFlag) {

		// Video mode uses a 3-column grid and hides the tag header.
		listView.setNumColumns(3);
		listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 1.0f));
		listView.setDividerHeight(Utility.convertingDpToPixels(this, 0.0f));

		if (header != null) {

			header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.GONE);

		}

		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);

			TokXML xml = TokXML.getInstance(getApplicationContext());
			String path = "http://app.service.example/app/XmlController.jsp";

			xml.setXmlSerializer(serializer);
			xml.startCommandHB(serializer);
			xml.makeHeaderXML(serializer, "00033012");

			Hashtable<String, String> data = new Hashtable<String, String>();
			data.put("blogno", blogno);
			// nextkey is sent only when present. Leaving it out requests the first page.
			if(nextkey != null && !"".equals(nextkey)) {
				data.put("nextkey", nextkey);
			}
			data.put("vodflag", "1");

			// "1" requests descending order and "2" ascending, following isSortDesc.
			data.put("orderflag", isSortDesc?"1":"2"); // 내림차
			// An empty publicFlag leaves the filter out, so all states are returned.
			if (!StringUtils.isNotEmpty(publicFlag)) {
				//전체
			} else {
				data.put("publicflag", publicFlag); // 공개상태
			}

			xml.makeBodyXML(serializer, data);

			xml.endCommandHB(serializer);

			Hashtable<String, String> param = new Hashtable<String, String>();
			param.put("command", writer.toString());

			
			ResHandler33012 mResHandler = new ResHandler33012(mContext, nextkey);

			HttpConnection mConn = new HttpConnection(mResHandler,mContext);


			mConn.post(path, null, param);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void requestPrevMonth() {
		if (mDayAdapter != null) {

			mDayAdapter.setRequestType("prev");
			mDayAdapter.setRefresh(false);
		}

		// "end" or an empty key means there is no earlier month to load, so nothing is requested.
		// The request type is still set to "prev" above even when this returns.
		if (m_strCalendarPrevKey.equals("end")
				|| !StringUtils.isNotEmpty(m_strCalendarPrevKey))
			return;
		String[] keyArr = null;

		if (m_strCalendarPrevKey != null) {
			keyArr = m_strCalendarPrevKey.split("-");
		}

		SimpleDateFormat showMonthFormat = new SimpleDateFormat("yyyy-MM");

		ArrayList<String> list = mDayAdapter.getCurrentDates();
		int currentMonth1_year = 0;
		int currentMonth1_month = 0;

		// The first two entries of getCurrentDates() are joined as year and month. A list shorter
		// than two throws, and non-numeric parts make parseInt throw.
		String tempStr = list.get(0) + "-" + list.get(1);
		if (tempStr != null) {
			String[] currentArr1 = tempStr.split("-");
			if (currentArr1 != null && currentArr1.length >= 2) {
				currentMonth1_year = Integer.parseInt(currentArr1[0]);
				currentMonth1_month = Integer.parseInt(currentArr1[1]);
			}
		}
		int nextMoveYear = 0;
		int nextMoveMonth = 0;

		if (keyArr != null && keyArr.length >= 2) {
			nextMoveYear = Integer.parseInt(keyArr[0]);
			nextMoveMonth = Integer.parseInt(keyArr[1]);
		} else {
			// 텅 빈 경우 '업는 경우
			nextMoveYear = currentMonth1_year;
			nextMoveMonth = currentMonth1_month;
		}

		// Months from the currently shown first month to the key month, negated so a later key
		// gives a positive shift. Example: shown 2020-03, key 2019-11 gives (1*12 + (3-11)) = 4,
		// then -4, so the calendar moves back four months.
		int totalMonth = (currentMonth1_year - nextMoveYear) * 12 + (currentMonth1_month - nextMoveMonth);
		totalMonth = totalMonth * -1;

		// mLastLoadedCalendar is shifted before the check, so a zero shift leaves it unchanged and
		// no request is sent.
		mLastLoadedCalendar.add(Calendar.MONTH, totalMonth);
		int abs = Math.abs(totalMonth);
		if (abs > 0) {
			requestMonthList();
		}
	}

	private void requestNextMonth() {

		if (mDayAdapter != null) {
			mDayAdapter.setRequestType("next");
			mDayAdapter.setRefresh(false);
		}
		String[] keyArr = null;

		if (m_strCalendarNextKey != null) {
			keyArr = m_strCalendarNextKey.split("-");
		}

		SimpleDateFormat showMonthFormat = new SimpleDateFormat("yyyy-MM");

		// mDayAdapter is dereferenced here without the null check used above, so this method needs
		// the adapter to exist.
		ArrayList<String> list = mDayAdapter.getCurrentDates();
		int currentMonth1_year = 0;
		int currentMonth1_month = 0;

		String tempStr = list.get(0) + "-" + list.get(1);
		if (tempStr != null) {
			String[] currentArr1 = tempStr.split("-");
			if (currentArr1 != null && currentArr1.length >= 2) {
				currentMonth1_year = Integer.parseInt(currentArr1[0]);
				currentMonth1_month = Integer.parseInt(currentArr1[1]);
			}
		}
		int nextMoveYear = 0;
		int nextMoveMonth = 0;

		if (keyArr != null && keyArr.length >= 2) {
			nextMoveYear = Integer.parseInt(keyArr[0]);
			nextMoveMonth = Integer.parseInt(keyArr[1]);
		} else {
			// 텅 빈 경우 '업는 경우
			nextMoveYear = currentMonth1_year;
			nextMoveMonth = currentMonth1_month;
		}

		// The same month delta as in requestPrevMonth. Unlike that method, an "end" or empty next
		// key is not checked first. An unsplittable key falls back to the shown month, which gives
		// a delta of zero and no request.
		int totalMonth = (currentMonth1_year - nextMoveYear) * 12 + (currentMonth1_month - nextMoveMonth);
		totalMonth = totalMonth * -1;

		mLastLoadedCalendar.add(Calendar.MONTH, totalMonth);
		int abs = Math.abs(totalMonth);
		if (abs > 0) {
			requestMonthList();
		}
	}
	
	/*
	 * 월 리스트 요청
	 */
	private synchronized void requestMonthList() {

		if (header != null) {
			header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.GONE);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		CalendarMonthManager calendarManager = new CalendarMonthManager(mCurrentCalendar, mDayAdapter);
		String tempStr = "";
		final View _header = header;
		// 필드는 비워도 이번 요청에는 기존 선택 날짜를 그대로 사용
		String selectDate = m_strSelectDate;
		if (selectDate != null) {
			try {
				m_strSelectDate = null;
			} catch (Exception e) {
			}
		} else {
			if (mDayAdapter != null && mDayAdapter.getRequestType() != null) {
				if (mDayAdapter.getRequestType().equals("prev")) {
					if (StringUtils.isNotEmpty(m_strCalendarPrevKey)) {
						tempStr = m_strCalendarPrevKey + "-01";
					}
				} else {
					if (StringUtils.isNotEmpty(m_strCalendarNextKey)) {
						tempStr = m_strCalendarNextKey + "-01";
					}
				}
			}
			// With no request type or an empty key, selectDate stays "", which parse rejects. The
			// calendar then falls back to mCurrentCalendar below.
			selectDate = tempStr;
		}

		try {
			// A parse failure is only logged, and mLastLoadedCalendar keeps its earlier value.
			mLastLoadedCalendar.setTime(sdf.parse(selectDate));
		} catch (Exception e) {
			Log.d("dev_log", e.getMessage());
		}
		if (selectDate != null && StringUtils.isNotEmpty(selectDate) && !selectDate.equals("end")) {
			calendarManager = new CalendarMonthManager(mLastLoadedCalendar, mDayAdapter);
			calendarManager.setSelectedDate(mLastLoadedCalendar);
		} else {
			calendarManager = new CalendarMonthManager(mCurrentCalendar, mDayAdapter);
			calendarManager.setSelectedDate(mCurrentCalendar);
		}
		final CalendarMonthManager _calendarManager = calendarManager;

			ProtocolRequester.request00030033(this, new ProtocolRequester.ResponseListener() {
				
				@Override
				public void response(int requestCode, XMLheader mHeader, Object bearer) {
					
					if (requestCode == 2) {
						
						final Object[] obj = (Object[]) bearer;

						final ArrayList<DiaryInfo> list = (ArrayList<DiaryInfo>)obj[0];

						// The grid switches to 7 columns, one per weekday, for calendar mode.
						listView.setNumColumns(7);

						if (_header != null) {
							_header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.GONE);
						}

						if (TokXML.getInstance(BlogMainNew.this).getUserno().equals(blogno)) {
							m_tvDeleteTalkLIst.setVisibility(View.GONE);
						}

						footer.setText(null);
						footer.setHeight(0);

						// An empty month result resets both paging keys, so further prev and next
						// moves stop until another load sets them.
						if (list.size() == 0) {
							
							m_strCalendarNextKey = "";
							m_strCalendarPrevKey = "";
							
							toggleLoadingOffScreen();
							return;
						}
						if (mDayAdapter != null) {

							// A single "bbbb-B" entry in the month list is treated as the initial
							// state. The adapter is cleared and both keys are taken from the
							// response, then later loads go forward.
							if (mDayAdapter.getMonthList() != null && mDayAdapter.getMonthList().size() == 1 && mDayAdapter.getMonthList().get(0).equals("bbbb-B")) {
								mDayAdapter.clear();
								if (obj != null && obj.length > 2 && StringUtils.isNotEmpty((String)obj[2])) {
									m_strCalendarNextKey = (String)obj[2];
								}
								if (obj != null && obj.length > 3 && StringUtils.isNotEmpty((String)obj[3])) {
									m_strCalendarPrevKey = (String)obj[3];
								}
								mDayAdapter.setRequestType("next");
							} else if (mDayAdapter.getRequestType().equals("prev")) {
								if (obj != null && obj.length > 3 && StringUtils.isNotEmpty((String)obj[3])) {
									m_strCalendarPrevKey = (String)obj[3];
								}
							} else {
								if (obj != null && obj.length > 2 && StringUtils.isNotEmpty((String)obj[2])) {
									m_strCalendarNextKey = (String)obj[2];
								}
							}
							if (mDayAdapter.getRequestType() != null) {
								if (mDayAdapter.getRequestType().equals("prev")) {
									_calendarManager.setMonthDateFront(mDayAdapter);
								} else {
									_calendarManager.setMonthDate(mDayAdapter);
								}
							} else {
								_calendarManager.setMonthDate(mDayAdapter);
							}

							if (mDayAdapter.isRefresh()) {
								SimpleDateFormat result = new SimpleDateFormat("yyyy-M");
								String scrollTempMonth = result.format(mCurrentCalendar.getTime());
								// Each month takes 35 cells, so the scroll start is the month
								// index times 35. Example: index 2 gives cell 70.
								_calendarManager.setMonthIndex(mDayAdapter.getMonthIndex(scrollTempMonth) * 35);
							}
							try {
								mDayAdapter.setImgLossFlag(mProfile.getImglossflag().equals("1") ? true
										: false);

								for (final DiaryInfo item : list) {
									// The scan starts at the current month's first cell and stops
									// at the first matching day, so each response item fills at
									// most one cell.
									for (int m = _calendarManager.getMonthIndex(); m < mDayAdapter.getCount(); m++) {

										if (m < mDayAdapter.getCount()) {

											DiaryInfo listitem = mDayAdapter.getItem(m);

											if (item.getDay().equals(listitem.getDay())) {
												mDayAdapter.syncHashmapData(item);

												listitem.setTalkno(item.getTalkno());
												listitem.setContype(item.getContype());
												listitem.setDay(item.getDay());
												listitem.setPhotourl(item.getPhotourl());
												listitem.setContentmsg(item.getContentmsg());
												listitem.setFontcolor(item.getFontcolor());
												listitem.setSpecialyn(item.getSpecialyn());
												listitem.setNewyn(item.getNewyn());
												listitem.setNumberyn(item.getNumberyn());
												listitem.setUserno(item.getUserno());
												listitem.setPublicyn(item.getPublicyn());
												listitem.setVisitcnt(item.getVisitcnt());
												listitem.setTockcnt(item.getTockcnt());

												break;
											}
										}
									}
								}

								mDayAdapter.notifyDataSetChanged();
							} catch (Exception e) {
							}
						}

						// The bottom spacer is shown only once the forward key reaches "end".
						if (StringUtils.isNotEmpty(m_strCalendarNextKey) && m_strCalendarNextKey.equals("end")) {
							footer.setHeight(dipToPixel(mMarginListBottom));
						} else {
							footer.setHeight(0);
						}
					}
					
					toggleLoadingOffScreen();
					
				}
			}, RequestCode.DIARY_MONTH_TALKLIST, blogno, sdf.format(calendarManager.getFirstDate().getTime()),
					sdf.format(calendarManager.getLastDate().getTime()), true, isSortDesc);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				DiaryInfo item = mDayAdapter.getItem(position);
				if(item.isInMonth()) {
					// 게시물 존재 하는 경우
					
					if (!item.getTalkno().equals("0")) {
						// A "Y" flag opens the day's collected posts instead of a single post.
						if (item.getNumberyn().equals("Y")) {
							
							// 모아보기
							Intent intent = new Intent(BlogMainNew.this, MyDiaryDayTalk.class);
							intent.putExtra("intent_extra_diary_selectday", item.getDay());
							intent.putExtra("blogno", blogno);
							intent.putExtra("intent_extra_diary_selecttalk", position);
							startActivityForResult(intent, 163);
							
						} else {
							
							// A non-public post opened by someone other than the blog owner shows
							// the secret dialog instead of opening the post.
							if (item.getPublicyn().equals("N") && !blogno.equals(TokXML.getInstance(mContext).getUserno())) {
								
								showSecretDialog();
								
							} else {
								
								if (!StringUtils.isEmpty(item.getTalkno())) {
									Intent intent = new Intent(BlogMainNew.this, TalkView.class);
									intent.putExtra("talkViewMode", 2);
									intent.putExtra("TalkViewUserNO", blogno);
									intent.putExtra("TalkViewIndexKey", item.getTalkno());
									intent.putExtra("intent_extra_diary_selecttalk", position);
									if (item.getTalktype() != null) {
										if (item.getTalktype().equals(OpenTalkEdit.Talk.REAL.getTypeString())) {
											intent.putExtra("mode", "Real");
										} else if (item.getTalktype().equals(OpenTalkEdit.Talk.TAG.getTypeString())) {
											intent.putExtra("mode", "Interest");
										} else if (item.getTalktype().equals(OpenTalkEdit.Talk.FRIEND.getTypeString())) {
											intent.putExtra("mode", "Friend");
										}
									}
									startActivityForResult(intent, 161);
								}									
							}
							
						}
					} else {
						
						// An empty day cell starts a new post only for today and only in the
						// owner's own blog.
						if (item.isToday() && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
							
							Intent newtalkIntent = new Intent(BlogMainNew.this, OpenTalkEdit.class);
							newtalkIntent.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());
							setActivityRequestCode(162);
							checkAccountStartActivity(newtalkIntent, OpenTalkEdit.class, false);
						}
					}
				}
			}
		});
	}

}
