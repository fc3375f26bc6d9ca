package com.torrivex.activity.blog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.openTalk.BookMarkData;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.adapter.CalendarDayAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.BlogMyInfo;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.TagData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.photo.ImagePicker;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.PhotoViewDialog;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.xml.TokXML;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Blog screen shown for blog owner blogno. Each server reply arrives through response(), which
 * picks its branch by the header's op code, not by resultCode.
 */
public class BlogMainNew extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener, ProtocolRequester.ResponseListener {
	private String blogno;

	// 내가글 생성 관련
	ImageView m_ivTalkWrite;

	ImageView m_ivResumeRecommend;
	ImageView m_ivResumeWrite;
	ImageView m_ivResumeReply;

	LinearLayout m_llDeleteBottomBar;

	/**
	 * Saved list position and top offset. Each tab reload restores them with setSelectionFromTop,
	 * so a reload keeps the scroll spot.
	 */
	private int listPos;
	private int listTop;

	// 블로그 토크
	private BlogSimpleTalkAdapter m_simpleTalkAdapter;
	private ArrayList<BookMarkData> mTagsArr;

	// 퀵메뉴 마진
	private int m_nMyBlogQuickMenuBottomPadding = 0;
	private int m_nOthersBlogQuickMenuBottomPadding = 0;
	private int m_nQuickWriteBottomPadding = 0;

	// Resume
	private String mSecretyn = "";

	/**
	 * "0" means the blog has no resume talk. initResumeTalkLayout replaces it with the profile's
	 * selftockno.
	 */
	private String mResumeNo = "0";

	// Resume - 글쓰기 관련
	LinearLayout m_llResumeBtns;
	private View resumeTalkHeader;

	/**
	 * Bottom footer height in dp, used when the talk list is empty or has reached its last page.
	 */
	protected int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;

	// 다른사람의 블로그 정보 프로필 저장해두기
	private BlogMyInfo mProfile;

	// 달력
	CalendarDayAdapter mDayAdapter; // 달력 어댑터
	String m_strCalendarNextKey = "";
	String m_strCalendarPrevKey = "";
	Calendar mCurrentCalendar = Calendar.getInstance();
	private Calendar mFirstCalendar = Calendar.getInstance();
	/**
	 * The calendar starts from today when sorted descending and from mFirstCalendar when
	 * ascending. mFirstCalendar is set from the first write date reply.
	 */
	private Calendar mLastLoadedCalendar = Calendar.getInstance();

	QuickMenuView quickMenu = null;

	HeaderFooterGridView listView; // 범용 리스트
	private TextView footer;

	public enum BlogTab {
		BLOGTALK, BLOGPHOTO, BLOGCALENDAR, BLOGRESUME;
	}

	PhotoViewDialog m_photoViewDialog = null;

	TextView m_tvDeleteTalkLIst = null;

	BlogTab m_currentTab = BlogTab.BLOGTALK;

	boolean isSortDesc = true;
	/**
	 * Public flag passed to the photo list request.
	 */
	String m_strPublicFlag = "0";

	/**
	 * Reloads the list for one tab. Shared views are reset first, so each tab shows only its own
	 * header and buttons. The write button shows only when blogno equals the signed-in user
	 * number.
	 */
	private void refreshListByTab(BlogTab currentTab) {
		listView.setOnItemLongClickListener(null);
		listView.setBackgroundColor(Color.parseColor("#f4f3f8"));

		resumeTalkHeader.setVisibility(View.GONE);
		m_ivResumeReply.setVisibility(View.GONE);
		m_ivResumeRecommend.setVisibility(View.GONE);
		m_ivResumeWrite.setVisibility(View.GONE);

		if (blogno != null && blogno.equals((TokXML.getInstance(mContext).getUserno()))) {
			m_ivTalkWrite.setVisibility(View.VISIBLE);
		} else {
			m_ivTalkWrite.setVisibility(View.GONE);
		}

		// 현재 어느탭에 있는지 체크해서 그 탭에 맞는 리스트 가져오기
		if (currentTab == BlogTab.BLOGTALK) {
			// The talk tab loads tags first. The talk list itself is requested only after the tag
			// reply arrives in response().
			requestTagList("2");
		} else if (currentTab == BlogTab.BLOGPHOTO) {
			req33012(null, m_strPublicFlag);
		} else if (currentTab == BlogTab.BLOGCALENDAR) {
			// Paging keys are cleared so the month list starts over. The grid switches to seven
			// columns, one per weekday.
			m_strCalendarNextKey = "";
			m_strCalendarPrevKey = "";
			listView.setNumColumns(7);
			listView.setUseListView(false);
			listView.setHorizontalSpacing(0);
			listView.setDividerHeight(Utility.convertingDpToPixels(this, 0));
			if (isSortDesc) {
				mCurrentCalendar = Calendar.getInstance(); // get current date
				// time with Calendar()
				mLastLoadedCalendar = Calendar.getInstance(); // get current
																// date time
																// with Calendar()
			} else {
				mCurrentCalendar.setTime(mFirstCalendar.getTime());
				mLastLoadedCalendar.setTime(mFirstCalendar.getTime());
			}

			// Blank days are added before the first date so the month lines up with its weekday
			// column. That requires the adapter to be cleared first.
			mDayAdapter.clear();

			CalendarMonthManager calendarMonthManager = new CalendarMonthManager(mCurrentCalendar, mDayAdapter);

			calendarMonthManager.makeBlankDate(mDayAdapter);
			mDayAdapter.setRefresh(true);
			listView.setAdapter(mDayAdapter);
			listView.setMainListPadding(dipToPixel(5), 0, dipToPixel(5), 0);
			listView.setSelectionFromTop(listPos, listTop);
			requestMonthList();
		} else if (currentTab == BlogTab.BLOGRESUME) {

			resumeTalkHeader.setVisibility(View.VISIBLE);
			m_ivResumeReply.setVisibility(View.VISIBLE);
			m_ivResumeRecommend.setVisibility(View.GONE);
			m_ivResumeWrite.setVisibility(View.GONE);
			m_ivTalkWrite.setVisibility(View.GONE);

			// The owner gets the resume write button. Visitors get the recommend button.
			if (blogno != null && blogno.equals((TokXML.getInstance(mContext).getUserno()))) {
				m_ivResumeRecommend.setVisibility(View.GONE);
				m_ivResumeWrite.setVisibility(View.VISIBLE);
			} else {
				m_ivResumeRecommend.setVisibility(View.VISIBLE);
				m_ivResumeWrite.setVisibility(View.GONE);
			}

			// With no resume number, the empty header is built and the adapter removed.
			// initResumeTalkLayout may still fetch the number itself.
			if (StringUtils.equals(mResumeNo, "0")) { // 이력서가 없으면 이력서가 없습니다 메시지
														// 화면띄우고 초기화
				initResumeTalkLayout();
				listView.setUseListView(true);
				listView.setOnItemClickListener(null);
				listView.setAdapter(null);
			} else {
				toggleLoadingOnScreen();
				requestResumeTalk(mResumeNo, "2", null);
			}
		}
	}

	@Override
	public void response(final int resultCode, XMLheader header, Object body) {
		try {
			if (StringUtils.equals(RequestCode.DIARY_TAGLIST.getOpCode(), header.getOpCode())) { // 블로그톡

				List<TagData> tagData = (List<TagData>) body;
				mTagsArr.clear();
				for (int i = 0; i < tagData.size(); i++) {
					BookMarkData markData = new BookMarkData();
					markData.setTagName(tagData.get(i).getTag());
					markData.setTagNum(tagData.get(i).getTagnum());
					mTagsArr.add(markData);
				}
				// The tag view gets a clone, so later clears of mTagsArr do not change what it
				// shows.
				setTagsScrollView((ArrayList<BookMarkData>) mTagsArr.clone());
				// Extra top padding on the first item is needed only when no tag row sits above
				// the list.
				if (tagData.size() > 0) {
					if (m_simpleTalkAdapter != null) {
						m_simpleTalkAdapter.setUseFirstItemTopPadding(false);
					}
				} else {
					if (m_simpleTalkAdapter != null) {
						m_simpleTalkAdapter.setUseFirstItemTopPadding(true);
					}
				}
				requestTalkList(null);
			} else if (StringUtils.equals(RequestCode.DIARY_OTHER_TALKLIST.getOpCode(), header.getOpCode())
					|| StringUtils.equals(RequestCode.DIARY_MY_TALKLIST.getOpCode(), header.getOpCode())
					|| StringUtils.equals(RequestCode.DIARY_TAG_TALKLIST.getOpCode(), header.getOpCode())) {
				// Body layout is [0] talk list, [1] tag, [2] request key. An empty key means a
				// first page, which replaces the list. A non-empty key means a further page, which
				// is appended.
				final Object myBlogTalkList[] = (Object[]) body;
				final List<OpenTalkListData> talkData = (List<OpenTalkListData>) myBlogTalkList[0];
				final String nextKey = (String) myBlogTalkList[2];
				final String tag = (String) myBlogTalkList[1];
				this.listView.setNumColumns(1);

				if (TokXML.getInstance(this).getUserno().equals(blogno)) {
					m_tvDeleteTalkLIst.setVisibility(View.VISIBLE);
				}

				// Throws if mProfile or its flag is null. The outer catch then drops the whole
				// reply.
				m_simpleTalkAdapter.setImgLossFlag(mProfile.getImglossflag().equals("1")); // 블로그톡
																							// 리스트만
																							// 별도로
																							// 처리
				if (StringUtils.isEmpty(nextKey)) {
					m_simpleTalkAdapter.clear();
					listView.setUseListView(false);
				}
				for (int i = 0; i < talkData.size(); i++) {
					OpenTalkListData talkList = talkData.get(i);
					m_simpleTalkAdapter.add(talkList);
				}
				m_simpleTalkAdapter.notifyDataSetChanged();
				if (talkData.size() > 0) {
					// The last item's key is the paging cursor for the next load. "end" marks the
					// final page.
					m_simpleTalkAdapter.setNextKey(talkData.get(talkData.size() - 1).getNextKey());
				}
				// The adapter is reattached only on a first page, so appending keeps the scroll
				// position.
				if (StringUtils.isEmpty(nextKey)) {
					listView.setAdapter(m_simpleTalkAdapter);
					listView.setSelectionFromTop(listPos, listTop);
				}

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 탭
																			// 화면
																			// 이동

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// In delete mode a tap toggles the row's checkbox instead of opening the
						// talk.
						if (m_simpleTalkAdapter.getShowCheck()) {
							LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_deletecheck);
							if (ll != null) {
								if (m_simpleTalkAdapter.getShowCheck()) {
									ll.performClick();
								}
							}
						} else {
							if (m_simpleTalkAdapter != null) {

								OpenTalkListData item = m_simpleTalkAdapter.getItem(position);

								if (item != null) {
									// A private talk ("N") opened by someone other than the owner
									// shows the secret dialog instead of the detail view.
									if (item.getPublicyn().equals("N") && !blogno.equals((TokXML.getInstance(mContext).getUserno()))) {
										showSecretDialog();
									} else {
										Intent talk = new Intent(mContext, TalkView.class);
										talk.putExtra("talkViewMode", 2);
										talk.putExtra("TalkViewUserNO", blogno);
										talk.putExtra("TalkViewIndexKey", item.getKey());
										startActivityForResult(talk, 161);
									}
								}
							}
						}
					}

				});
				// Only the owner gets the long-press pin menu. An empty stick flag or "2" offers
				// pinning, sent as "1". Any other flag offers unpinning, sent as "2".
				if (blogno.equals((TokXML.getInstance(mContext).getUserno()))) {
					listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
								long id) {
							try {
								final OpenTalkListData data = m_simpleTalkAdapter.getItem(position);
								if (data != null) {
									final CustomPopupDialog topHoldDialog = new CustomPopupDialog(BlogMainNew.this);
									topHoldDialog.setUseCancelButton(true, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											topHoldDialog.dismiss();
										}
									}, null);
									if (StringUtils.isEmpty(data.getStickflag())) {

										topHoldDialog.setTitle(mContext.getResources().getString(R.string.blognew_tophold_title));
										topHoldDialog.setMessage(mContext.getResources().getString(R.string.blognew_tophold_message_hold), null, null);
										topHoldDialog.setUseOKButton(true, new View.OnClickListener() {
											@Override
											public void onClick(View v) {

												ProtocolRequester.request00030051(BlogMainNew.this, new ProtocolRequester.ResponseListener() {

													@Override
													public void response(int resultCode, XMLheader header, Object body) {
														// The list reloads only on result code 2, and only
														// if the user is still on the talk tab.
														if (resultCode == 2) {
															if (BlogTab.BLOGTALK == m_currentTab) {
																refreshListByTab(m_currentTab);
															}
														}
													}
												}, data.getKey(), "1");

												topHoldDialog.dismiss();
											}
										}, mContext.getResources().getString(R.string.ok), null);

									} else {
										topHoldDialog.setTitle(mContext.getResources().getString(R.string.blognew_tophold_title));
										if (data.getStickflag().equals("2")) {
											topHoldDialog.setMessage(mContext.getResources().getString(R.string.blognew_tophold_message_hold), null, null);
											topHoldDialog.setUseOKButton(true, new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													ProtocolRequester.request00030051(BlogMainNew.this, new ProtocolRequester.ResponseListener() {

														@Override
														public void response(int resultCode, XMLheader header, Object body) {
															if (resultCode == 2) {
																if (BlogTab.BLOGTALK == m_currentTab) {
																	refreshListByTab(m_currentTab);
																}
															}
														}
													}, data.getKey(), "1");

													topHoldDialog.dismiss();
												}
											}, mContext.getResources().getString(R.string.ok), null);

										} else {
											topHoldDialog.setTitle(mContext.getResources().getString(R.string.blognew_tophold_title_unhold));
											topHoldDialog.setMessage(mContext.getResources().getString(R.string.blognew_tophold_message_unhold), null, null);
											topHoldDialog.setUseOKButton(true, new View.OnClickListener() {
												@Override
												public void onClick(View v) {

													ProtocolRequester.request00030051(BlogMainNew.this, new ProtocolRequester.ResponseListener() {

														@Override
														public void response(int resultCode, XMLheader header, Object body) {
															if (resultCode == 2) {
																if (BlogTab.BLOGTALK == m_currentTab) {
																	refreshListByTab(m_currentTab);
																}
															}
														}
													}, data.getKey(), "2");

													topHoldDialog.dismiss();
												}
											}, mContext.getResources().getString(R.string.ok), null);
										}

									}

									topHoldDialog.show();
								}
							} catch (Exception e) {
							}

							// Returns false, so the normal item click may also run after the long
							// press.
							return false;
						}
					});
				} else {
					listView.setOnItemLongClickListener(null);
				}

				if (m_simpleTalkAdapter.getCount() == 0) {
					footer.setText(R.string.no_talk_list_blog);
					footer.setHeight(dipToPixel(mMarginListBottom));
				} else {
					footer.setText(null);
					footer.setHeight(0);
					// An extra bottom gap is added only once the last page ("end") is loaded, so
					// the final row clears the quick menu.
					if (StringUtils.isNotEmpty(m_simpleTalkAdapter.getNextKey()) && m_simpleTalkAdapter.getNextKey().equals("end")) {
						footer.setHeight(dipToPixel(mMarginListBottom));
					}
				}
				toggleLoadingOffScreen();
			} else if (StringUtils.equals(RequestCode.DIARY_FIRST_WRITEDATE.getOpCode(), header.getOpCode())) {
				// Expects yyyy-MM-dd. If the value is empty or unparsable, mFirstCalendar stays at
				// its previous value.
				String firstDate = (String) body;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				if (!StringUtils.isEmpty(firstDate)) {
					try {
						mFirstCalendar.setTime(sdf.parse(firstDate));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Opens a full-screen viewer starting at index pos. It does nothing while a viewer is already
	 * open. The field is cleared on dismiss, so the next call can open a new one.
	 */
	private void showExtendedPhoto(ArrayList<String> images, int pos) {
		if (images != null) {
			try {
				ArrayList<String> arrImgSrc = new ArrayList<String>();
				ArrayList<Drawable> arrImageView = new ArrayList<Drawable>();

				arrImgSrc.addAll(images);

				for (int j = 0; j < arrImgSrc.size(); j++) {
					new ImageView(this);
					arrImageView.add(ImagePicker.getMultiChoiceImage(this, "temp_image/open_talk_edit",
							Uri.parse(arrImgSrc.get(j)), new ArrayList<Uri>(3)));
				}
				if (m_photoViewDialog == null) {
					m_photoViewDialog = new PhotoViewDialog(this,
							arrImageView.toArray(new Drawable[arrImageView.size()]), arrImgSrc.toArray(new String[arrImgSrc.size()]),
							pos, R.style.ZoomInOutAnimation_Window, null, blogno);
					m_photoViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if (m_photoViewDialog != null) {
								m_photoViewDialog = null;
							}
						}
					});
					m_photoViewDialog.show();
				}
			} catch (Exception e) {

			}
		}
	}

	// 최초글쓴날짜 가져오기
	private void requestFirstWriteDate() {
		ProtocolRequester.request00030036(this, this, RequestCode.DIARY_FIRST_WRITEDATE, this.blogno);
	}

	private void toggleDelete(boolean isEdit) {
		if (blogno != null && blogno.equals((TokXML.getInstance(mContext).getUserno()))) {
			if (m_simpleTalkAdapter != null) {
				m_simpleTalkAdapter.clearDeleteItems();
			}

			// The quick menu moves by the other-blog padding while the delete bar is shown, and
			// back to the owner padding afterwards. The resume buttons add the quick-write offset
			// on top.
			FrameLayout.LayoutParams quickMenuLp = (android.widget.FrameLayout.LayoutParams) quickMenu.getLayoutParams();
			FrameLayout.LayoutParams quickResumeLp = (android.widget.FrameLayout.LayoutParams) m_llResumeBtns.getLayoutParams();
			// Previous delete selections are cleared on every toggle, so entering or leaving
			// delete mode never keeps stale checks.
			if (isEdit) {
				m_llDeleteBottomBar.setVisibility(View.VISIBLE);
				m_tvDeleteTalkLIst.setText(getString(R.string.blognew_talklist_delete_cancel));
				quickMenuLp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
				quickResumeLp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding + m_nQuickWriteBottomPadding;
			} else {
				m_llDeleteBottomBar.setVisibility(View.GONE);
				m_tvDeleteTalkLIst.setText(getString(R.string.blognew_talklist_delete_select));
				quickMenuLp.bottomMargin = m_nMyBlogQuickMenuBottomPadding;
				quickResumeLp.bottomMargin = m_nQuickWriteBottomPadding;
			}
			quickResumeLp.rightMargin = Utility.convertingDpToPixels(this, 11);
			m_llResumeBtns.setLayoutParams(quickResumeLp);
			m_simpleTalkAdapter.setShowCheck(isEdit);
			m_simpleTalkAdapter.notifyDataSetChanged();
		}
	}

	/** 이력서탭 초기화 */
	private void initResumeTalkLayout() {
		// Without a loaded profile there is no resume number, so nothing is built.
		if (mProfile == null) {
			return;
		}
		resumeTalkHeader.setVisibility(View.VISIBLE);
		mResumeNo = mProfile.getSelftockno();

		View playerLayout = resumeTalkHeader.findViewById(R.id.layoutItems);
		View playerYouTube = resumeTalkHeader.findViewById(R.id.youtube_player);
		View playerText = resumeTalkHeader.findViewById(R.id.textViewContext);

		View anotherBlogCount = resumeTalkHeader.findViewById(R.id.anotherBlogCount);

		ImageView iv = (ImageView) resumeTalkHeader.findViewById(R.id.imageview_resumetalk_writebutton);
		iv.setVisibility(View.INVISIBLE);
		TextView tv = (TextView) resumeTalkHeader.findViewById(R.id.textview_resumetalk_hinttext);
		tv.setText(R.string.resumetalk_other_message);

		ViewGroup recommend = (ViewGroup) resumeTalkHeader.findViewById(R.id.tab_recommend);
		TextView recommendText = (TextView) recommend.findViewById(R.id.tab_recommend_text);

		ViewGroup reply = (ViewGroup) resumeTalkHeader.findViewById(R.id.tab_reply);
		TextView replyText = (TextView) reply.findViewById(R.id.tab_reply_text);
		
		ViewGroup view = (ViewGroup) resumeTalkHeader.findViewById(R.id.tab_view);
		TextView viewText = (TextView) view.findViewById(R.id.tab_view_text);

		View listTab = resumeTalkHeader.findViewById(R.id.listTab);

		listTab.setVisibility(View.VISIBLE);
		// 존재하지않는 이력서 상태.
		if (StringUtils.equals(mResumeNo, "0")) {
			playerLayout.setVisibility(View.GONE);
			playerYouTube.setVisibility(View.GONE);
			anotherBlogCount.setVisibility(View.GONE);
			playerText.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);

			NumberFormat nf = NumberFormat.getInstance();
			// Caps the integer part at six digits when formatting counts.
			nf.setMaximumIntegerDigits(6);

			replyText.setText(nf.format(0));
			viewText.setText(nf.format(0));
			recommendText.setText(nf.format(0));

			iv = (ImageView) reply.findViewById(R.id.tab_reply_icon);
			setTabButtonResource(iv, R.drawable.p_write_off, R.drawable.p_write_on, replyText,
					Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
			iv = (ImageView) recommend.findViewById(R.id.tab_recommend_icon);
			setTabButtonResource(iv, R.drawable.p_recommand_off, R.drawable.p_recommand_on, recommendText,
					Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
			
			iv = (ImageView) view.findViewById(R.id.tab_view_icon);
			// Resume set as secret ("Y") shows the closed-eye view icon.
			if( mSecretyn.equals("Y") ) {
				setTabButtonResource(iv, R.drawable.view_off, R.drawable.view_off_sel, viewText,
						Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));	
			} else {
				setTabButtonResource(iv, R.drawable.view_on, R.drawable.view_on_sel, viewText,
						Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
			}
			replyText.setEnabled(false);
			recommendText.setEnabled(false);
			viewText.setEnabled(false);

			toggleLoadingOnScreen();
			requestResumeTalk(mResumeNo, "1", "Y"); // 이력서번호
										// 가져오기
		} else { // 이력서톡 있으면 플레이어 셋팅
			// INVISIBLE rather than GONE keeps the player's space reserved until the video info
			// arrives.
			playerLayout.setVisibility(View.INVISIBLE);
			playerYouTube.setVisibility(View.INVISIBLE);
			anotherBlogCount.setVisibility(View.INVISIBLE);
			tv.setVisibility(View.GONE);

			playerText.setVisibility(View.INVISIBLE);

			toggleLoadingOnScreen();// 비디오 정보를 요청중입니다.

			requestResumeTalk(mResumeNo, "1", null); // 이력서번호 가져오기
		}

	}

}
