package com.torrivex.activity.blog;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.talk.TalkUserGridAdapter;
import com.torrivex.activity.talk.TalkUserRecommendGridAdapter;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.request.ProtocolRequester.ResponseListener;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.net.saxhandler.data.SecretMemberInfo;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.xml.TokXML;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.xmlpull.v1.XmlSerializer;

public class BlogMainNew extends SuperYouTubeActivity implements
TalkViewCommantAdapter.OnShowLastItemListener, ResponseListener {

	private String blogno;
	private TextView footer;
	private View header;
	private int listPos;
	private int listTop;
	HeaderFooterGridView listView;
	private View resumeTalkHeader;
	private TalkUserRecommendGridAdapter talkRecommendUserAdapter;
	private TalkViewCommantAdapter talkViewCommantAdapter;
	private TalkUserGridAdapter talkViewUserAdapter;
	private TextView textViewContext;
	public TokViewHead tokViewHead;
	private HashMap<String, String> uniqueReplyComment = new HashMap<>();
	private String mResumeNo = "0";
	protected int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;
	private boolean isQuickPress = false;
	private boolean m_bIsTopRefresh = false;
	View m_vSpaceUnderTab = null;
	TextView m_tvDeleteTalkLIst = null;
	private int mSelectTapId = 0;

	/**
	 * Requests talk info and then loads the last selected tab. When no tab has been chosen yet
	 * (mSelectTapId 0), it picks one by counts. Replies are used if attarrcnt > 0, recommendations
	 * if there are no replies but supportcnt > 0, and replies otherwise.
	 */
	private void requestResumeTalk(final String nextkey, final String isResumeNo, final String isQuickView) {
		// Cleared on each reload so reply de-duplication starts fresh for the new talk.
		uniqueReplyComment.clear();

		// A top pull-refresh shows its own indicator, so the full-screen loading overlay is shown
		// only otherwise. toggleLoadingOffScreen runs on every response path.
		if (!m_bIsTopRefresh) {
			toggleLoadingOnScreen();
		}

		// Captured before the async call so the callback uses the header that existed when the
		// request was made.
		final View _header = this.header;

		ProtocolRequester.request00001036(BlogMainNew.this, new ResponseListener() {

			@Override
			public void response(int responseCode, XMLheader xmlHeader, Object obj) {
				// 2 : 통신 성공
				if (responseCode == 2) {

					if (StringUtils.equals(xmlHeader.getResult(), "0000")) {
						Object[] retVals = (Object[])obj;
						tokViewHead = (TokViewHead)retVals[0];

						if (_header != null) {
							_header.findViewById(R.id.blognew_ll_taglistheader).setVisibility(View.GONE);
						}
						// The viewer's own talk hides the delete-list control.
						if (TokXML.getInstance(BlogMainNew.this).getUserno().equals(BlogMainNew.this.blogno)) {
							m_tvDeleteTalkLIst.setVisibility(View.GONE);
						}
						// mResumeNo stays at "0" until the server returns an index. Tab requests
						// use it as the context key.
						if (tokViewHead != null && tokViewHead.getIndex() != null) {
							mResumeNo = tokViewHead.getIndex();
						}

						if (talkViewCommantAdapter != null) {
							talkViewCommantAdapter.setTokViewHead(tokViewHead);
						}

						setTalkView();

						if(StringUtils.equalsIgnoreCase(tokViewHead.getRippleYN(), "N")){
							Utility.ToastEx(BlogMainNew.this,getResString(R.string.blog_remove_comment), Toast.LENGTH_SHORT);
						}
						// A missing or non-numeric count falls back to 0, which ends up choosing
						// the reply tab.
						int attarrcnt = 0;
						try {
							attarrcnt = Integer.parseInt(tokViewHead.getAttarrcnt());
						} catch (Exception e) {
						}
						int supportcnt = 0;
						try {
							supportcnt = Integer.parseInt(tokViewHead.getSupcount());
						} catch (Exception e) {
						}

						// mSelectTapId is 0 only before any tab has been set. setListTab assigns
						// it later.
						if (mSelectTapId == 0) {
							if(attarrcnt > 0){
								getTalkViewCommantData(null, mResumeNo);
								mSelectTapId = R.id.tab_reply;
							}else if(attarrcnt == 0 && supportcnt > 0){
								requestTalkRecommendUserList(mResumeNo, null);
								mSelectTapId = R.id.tab_recommend;
							}else{
								getTalkViewCommantData(null, mResumeNo);
								mSelectTapId = R.id.tab_reply;
							}
						} else {
							if (mSelectTapId == R.id.tab_view) {
								requestTalkViewUserList(mResumeNo , null);
							} else if (mSelectTapId == R.id.tab_reply) {
								getTalkViewCommantData(null, mResumeNo);
							} else if (mSelectTapId == R.id.tab_recommend) {
								requestTalkRecommendUserList(mResumeNo, null);
							}
						}
					} else {
						Utility.ToastEx(BlogMainNew.this, xmlHeader.getMessage());
					}
				} else {
					Utility.ToastEx(BlogMainNew.this, getText(R.string.alert_common_newworkerr));
				}
				toggleLoadingOffScreen();
			}

		}, RequestCode.TALK_INFORMATION_ME, blogno, nextkey, isResumeNo, isQuickView);
	}

	/**
	 * 댓글 가져오기
	 */
	public void getTalkViewCommantData(String nextKey, String contextKey) {

		try {

			StringWriter sw = new StringWriter();
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(sw);
			TokXML tokXML = TokXML.getInstance(getApplicationContext());
			tokXML.setXmlSerializer(xmlSerializer);
			tokXML.startCommandHB(xmlSerializer);
			tokXML.makeHeaderXML(xmlSerializer, "00001035");
			// body.
			Hashtable<String, String> hashtable;

			hashtable = new Hashtable<String, String>();
			hashtable.put("contextkey", contextKey);
			hashtable.put("nopage", "1");

			if (nextKey != null)
				hashtable.put("nextkey", nextKey);

			tokXML.makeBodyXML(xmlSerializer, hashtable);

			tokXML.endCommandHB(xmlSerializer);

			Hashtable<String, String> htPost = new Hashtable<String, String>();
			htPost.put("command", sw.toString());

			Handler h = new CommantHandler(nextKey);
			HttpConnection httConnection = new HttpConnection(h, this);
			final String TOK_URL = "https://app.talkservice.example/service/MLoverXmlController.jsp";
			httConnection.post(TOK_URL, null, htPost);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public void requestTalkViewUserList(String talkNo, String nextKey) {
		ProtocolRequester.request00001044(BlogMainNew.this, new ResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void response(int responseCode, XMLheader xmlHeader, Object obj) {
				toggleLoadingOffScreen();

				// 2 : 통신 성공
				if(responseCode == 2) {

					if (StringUtils.equals(xmlHeader.getResult(), "0000")) {
						Object[] retVal = (Object[])obj;
						List<UserInfo> listUser = (List<UserInfo>)retVal[0];
						String totalCount = (String)retVal[1];
						List<SecretMemberInfo> secretList = (List<SecretMemberInfo>)retVal[2];

						if( m_vSpaceUnderTab != null ) m_vSpaceUnderTab.setVisibility(View.GONE);

						listView.setHorizontalSpacing(Utility.convertingDpToPixels(BlogMainNew.this, 2));

						listView.setNumColumns(3);

						if (xmlHeader.isResultCodeSecret()) {
							if (xmlHeader.getMessage() != null && !"".equals(xmlHeader.getMessage())) {
								Utility.ToastEx(BlogMainNew.this, xmlHeader.getMessage(), Toast.LENGTH_SHORT);
							}
						} else if (xmlHeader.isResultCodeSuccess()) {
							Date regDate;

							// A null or empty nextKey means a first page. The adapter is reset,
							// the relative-time base is refreshed, and the tab count is updated.
							// Later pages only append.
							if ( StringUtils.isEmpty(nextKey)) {
								talkViewUserAdapter.clear();
								talkViewUserAdapter.setBaseTime(Calendar.getInstance());

								setTabListCount(R.id.tab_view_text, totalCount);
							}
							// lastKey "end" marks that no users came back and there is nothing
							// further to page. Otherwise the last user's key is stored for the
							// next request.
							String lastKey;
							if (listUser.size() > 0) {
								UserInfo _low = listUser.get(listUser.size() - 1);
								lastKey = _low.getNextKey();

								talkViewUserAdapter.setNextKey(lastKey);
							} else {
								lastKey = "end";
							}

							// 비밀 회원을 등록일 순서에 맞춰 목록에 끼워 넣는다.
							int indexI;
							// Each secret member is placed by registration date into a list
							// assumed newest-first. If the page is still empty, the member is
							// simply appended.
							for (SecretMemberInfo user : secretList) {
								user.setRegDate(user.getSecretRegdateString());

								if (listUser.size() == 0) {
									listUser.add(user);
									continue;
								}
								else if((listUser!=null&&listUser.get(0)!=null&&listUser.get(0).getRegDate()!=null?listUser.get(0).getRegDate().getDate():0) == (listUser != null && listUser.get(listUser.size() - 1) != null && listUser.get(listUser.size()- 1).getRegDate() != null ? listUser.get(listUser.size()- 1).getRegDate().getDate() : 0)&& !StringUtils.equals(lastKey, "end")) {
									break;
								}


								// indexI becomes the first position whose date is before this
								// member's, so the member is inserted ahead of older entries. If
								// no such position exists, indexI ends at the last index. -1 means
								// a secret member with the same day-of-month is already listed,
								// and this one is skipped.
								indexI = 0;
								for (int i = 0; i < listUser.size(); i++) {
									UserInfo tmpUser = listUser.get(i);

									Date cmpDate = tmpUser.getRegDate();
									// Only getDate() (day of month) is compared, so secret members
									// from the same day in different months are also treated as
									// duplicates.
									if (tmpUser.isSecretMember() && (user.getRegDate().getDate() == cmpDate.getDate())) {
										indexI = -1;
										break;
									}

									if(cmpDate.before(user.getRegDate())) {
										indexI = i;
										break;
									}
									indexI = i;
								}

								if (indexI < 0) {
									continue;
								}

								// At the last index the member goes after the tail only when the
								// tail is newer. Otherwise it is inserted before it. Example: tail
								// dated the 3rd, member dated the 5th, so the member is inserted
								// at size-1.
								if (indexI == listUser.size() - 1) {
									if (listUser.get(listUser.size() - 1).getRegDate().after(user.getRegDate())) {
										listUser.add(user);
									} else {
										listUser.add(indexI, user);
									}
								} else {
									listUser.add(indexI, user);
								}
							}

							// When appending a page, trailing empty or secret placeholders from
							// the previous page whose day-of-month equals the new first user's day
							// are removed first. This keeps the same day from showing placeholders
							// twice.
							if (listUser.size() > 0) {

								if (talkViewUserAdapter.getCount() > 0) {
									UserInfo _high = listUser.get(0);

									UserInfo _low = talkViewUserAdapter.getItem(talkViewUserAdapter.getCount() - 1);
									int nIndex = 0;
									if (_low != null && _low.getRegDate() != null) {
										nIndex = _low.getRegDate().getDate();
									}
									if (_low != null) {
										_low.getRegDateString();
									}

									if (_high.getRegDate() != null) {
										// _low is dereferenced here without a null check. The loop
										// relies on the adapter keeping at least one
										// non-placeholder item, or on nIndex changing, to end.
										while (nIndex == _high.getRegDate().getDate()
												&& (_low.isEmptyUser() || _low.isSecretMember())) {

											talkViewUserAdapter.remove(_low);

											_low = talkViewUserAdapter.getItem(talkViewUserAdapter.getCount() - 1);
											if (_low != null && _low.getRegDate() != null) {
												nIndex = _low.getRegDate().getDate();
											}
											if (_low != null) {
												_low.getRegDateString();
											}
										}
									}
								} else {
									listUser.get(0).getRegDateString();
								}
							}


							for (UserInfo user : listUser) {
								regDate = user.getRegDate();
								talkViewUserAdapter.add(user);
								try {
									regDate.getDate();
								} catch (Exception e) {

								}
								try {
									user.getRegDateString();
								} catch (Exception e) {

								}
							}

							// After a quick press, if the grid is scrolled past the header rows,
							// scroll back to row 2, 130dp from the top. If only the top rows are
							// visible, scroll to the very start.
							if (isQuickPress && listView.getFirstVisiblePosition() > 1) {
								listView.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130));
							} else if(isQuickPress && listView.getLastVisiblePosition() < 2){
								listView.setSelection(0);
							}

							isQuickPress = false;

							// The tab highlight and adapter swap happen only on a first page, so
							// paging never resets the scroll position. The adapter is replaced
							// only when a different one is in use, and the saved listPos/listTop
							// are restored.
							if (StringUtils.isEmpty(nextKey)) {
								setListTab(R.id.tab_view);

								// 리스트뷰의 어댑터가 다르면 다시 설정한다.
								if(listView.getUsedAdapter() != talkViewUserAdapter) {

									listView.setUseListView(false);
									listView.setOnItemClickListener(blogClickListener);
									listView.setAdapter(talkViewUserAdapter);
									listView.setSelectionFromTop(listPos, listTop);

								}
							}
						} else {
							if (xmlHeader.getMessage() != null && !"".equals(xmlHeader.getMessage())) {
								Utility.ToastEx(BlogMainNew.this, xmlHeader.getMessage(), Toast.LENGTH_SHORT);
							}
						}

					} else {
						Utility.ToastEx(BlogMainNew.this, xmlHeader.getMessage());
					}

				} else {
					Utility.ToastEx(BlogMainNew.this, getText(R.string.alert_common_newworkerr));
				}
			}
		}, talkNo, nextKey);
	}

	/**
	 * 추천 목록 가져오기
	 */
	public void requestTalkRecommendUserList(String resumeNo, String nextKey) {
		ProtocolRequester.request00001045(BlogMainNew.this, new ResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void response(int responseCode, XMLheader xmlHeader, Object obj) {
				toggleLoadingOffScreen();

				// 2 : 통신 성공
				if(responseCode == 2) {

					if (StringUtils.equals(xmlHeader.getResult(), "0000")) {
						Object[] retVal = (Object[])obj;
						List<UserInfo> list = (List<UserInfo>)retVal[0];
						String totalCount = (String)retVal[1];

						if( m_vSpaceUnderTab != null ) m_vSpaceUnderTab.setVisibility(View.GONE);

						listView.setHorizontalSpacing(Utility.convertingDpToPixels(BlogMainNew.this, 2));

						listView.setNumColumns(3);

						// A null or empty nextKey starts the list over and refreshes the tab
						// count. Any other key appends.
						if (StringUtils.isEmpty(nextKey)) {
							talkRecommendUserAdapter.clear();

							setTabListCount(R.id.tab_recommend_text, totalCount);
						}

						if (list.size() > 0) {
							UserInfo _low = list.get(list.size() - 1);
							UserInfo _high = list.get(0);
							talkRecommendUserAdapter.setNextKey(_low.getNextKey());

							_high.getRegDateString();
						}

						int nRecentBuddySize = talkRecommendUserAdapter.getCount();

						if (nRecentBuddySize > 0) {
							Date regDate;
							UserInfo _low = talkRecommendUserAdapter.getItem(nRecentBuddySize - 1);
							regDate = _low.getRegDate();

							if (regDate != null) {
								regDate.getDate();
							}

						}

						for (UserInfo user : list) {
							user.getRegDate();
							talkRecommendUserAdapter.add(user);
						}

						// The footer shows the no-data text only when the adapter is empty.
						// Otherwise it is blank. Its height is always reset to mMarginListBottom.
						if (talkRecommendUserAdapter.getCount() == 0) {
							footer.setText(getString(R.string.no_data));

							android.view.ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
							layoutParams.height = dipToPixel(mMarginListBottom);
						} else if (talkRecommendUserAdapter.getCount() > 0 && StringUtils.equals(nextKey, "end")) {
							footer.setText("");
							android.view.ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
							layoutParams.height = dipToPixel(mMarginListBottom);
						} else{
							footer.setText("");
							android.view.ViewGroup.LayoutParams layoutParams = footer.getLayoutParams();
							layoutParams.height = dipToPixel(mMarginListBottom);
						}

						if (isQuickPress && listView.getFirstVisiblePosition() > 1) {
							listView.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130));

						} else if(isQuickPress && listView.getLastVisiblePosition() < 2){
							listView.setSelection(0);
						}

						if ( StringUtils.isEmpty(nextKey)) {
							setListTab(R.id.tab_recommend);

							// 리스트뷰의 어댑터가 다르면 다시 설정한다.
							if(listView.getUsedAdapter() != talkRecommendUserAdapter) {

								listView.setUseListView(false);
								listView.setOnItemClickListener(blogClickListener);
								listView.setAdapter(talkRecommendUserAdapter);
								listView.setSelectionFromTop(listPos, listTop);

							}
						}
					} else {
						Utility.ToastEx(BlogMainNew.this, xmlHeader.getMessage());
					}

				} else {
					Utility.ToastEx(BlogMainNew.this, getText(R.string.alert_common_newworkerr));
				}
			}
		}, resumeNo, nextKey);
	}

	/**
	 * Shows a count with thousands separators, for example "12345" as "12,345". A null or
	 * non-numeric string shows 0, and the tab text is disabled for a count of 0.
	 */
	public void setTabListCount(int id, String str) {
		TextView txtCount = (TextView)resumeTalkHeader.findViewById(id);

		int iCount = 0 ;
		try {
			iCount = Integer.parseInt(str);
		} catch (Exception e) {
			iCount = 0;
		}

		txtCount.setText(new DecimalFormat("###,###").format((int) iCount));
		txtCount.setEnabled((iCount == 0) ? false : true);
	}

	/**
	 * Marks only the child whose id equals nTab as selected and records nTab as the current tab.
	 * The record is set only when the tab group has at least one child.
	 */
	private void setListTab(int nTab) {
		ViewGroup viewgroup = resumeTalkHeader.findViewById(R.id.listTab);
		View childView = null;

		for (int i = 0; i < viewgroup.getChildCount(); i++) {
			childView = viewgroup.getChildAt(i);

			childView.setSelected(childView.getId() == nTab);

			mSelectTapId = nTab;
		}
	}

	/**
	 * A "0" resume number means no talk index was received, so recommendations are requested by
	 * blogno instead.
	 */
	public void onClickTab(View v) {
		final TextView txt = (TextView)v.findViewById(R.id.tab_reply_text);

		int id = v.getId();
		if (id == R.id.tab_reply) {
			getTalkViewCommantData(null, mResumeNo);
		} else if (id == R.id.tab_recommend) {
			if(mResumeNo != null && !mResumeNo.equals("0")) {
				requestTalkRecommendUserList(mResumeNo, null);

			}else{
				requestTalkRecommendUserList(blogno, null);
			}
		}
	}

	private YouTubePlayerView youTubePlayerView;
	private boolean bFullScreenYouTubePlayer = false;
	private View mYoutubeView;

	/**
	 * Returns null when there is no text view. When the text has no video ids, both player views
	 * are hidden and the empty or null result is returned. Otherwise the first id is autoplayed
	 * once the player is ready.
	 */
	public List<String> playYouTubeFromTextViewUrls(){

		if(textViewContext == null) return null;

		List<String> videoIds = YouTubeUtil.getVideoIdFromTextView(textViewContext);
		if(videoIds == null || videoIds.size() <= 0) {

			youTubePlayerView.setVisibility(View.GONE);
			mYoutubeView.setVisibility(View.GONE);

			return videoIds;
		}

		youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
			@Override
			public void onReady(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer) {
				super.onReady(youTubePlayer);

				Log.e("TalkView", "YM ====> onReady : " + youTubePlayer);

				youTubePlayer.loadVideo(videoIds.get(0), 0);
				youTubePlayer.play();
			}


			@Override
			public void onError(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
				super.onError(youTubePlayer, error);

				Log.e("TalkView", "YM ====> error : " + error.name());
			}
		});


		// Fullscreen forces landscape and exiting forces portrait. bFullScreenYouTubePlayer tracks
		// which state is active.
		youTubePlayerView.addFullscreenListener(new FullscreenListener() {
			@Override
			public void onEnterFullscreen(View fullscreenView, Function0<Unit> exitFullscreen) {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

				bFullScreenYouTubePlayer = true;

			}

			@Override
			public void onExitFullscreen() {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				bFullScreenYouTubePlayer = false;

			}
		});


		return videoIds;
	}
}
