package com.torrivex.activity.openTalk;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.adapter.BlogFriendsPhotoAdapter;
import com.torrivex.adapter.BlogFriendsPhotoAdapterLarge;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.BlogData;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.QuickMenuView;
import java.text.MessageFormat;
import java.util.List;

public class OpenTalkMain extends SuperActivity implements ProtocolRequester.ResponseListener {

	// 친구 유형 enum
	private enum FriendType {
		TALK, TOGETHER, MY_ADD, FOLLOW, NONE
	};
	// 최 상단 이하 화면 검은 배너 리스트 아이템
	private LinearLayout listHeaderView;
	private HeaderFooterGridView listView;
	private BlogFriendsPhotoAdapter friendAdapter;
	private BlogFriendsPhotoAdapterLarge friendAdapterLarge;	
	// 라스트 표시용
	private TextView emptyFooterView;
	private boolean m_bIsTopRefresh = false;
	
	private int m_nOthersBlogQuickMenuBottomPadding;
	
	private ImageView m_ivQuickmenuArea;

	private AdapterView.OnItemClickListener onFriendClickListener;
	private AdapterView.OnItemClickListener onFriendLargeClickListener;

	/**
	 * Loads one page of the friend grid for the given tab. TOGETHER and MY_ADD use the large-photo
	 * adapter in two columns; FOLLOW uses the small-photo adapter in three columns. Other types
	 * send no request.
	 */
	public void requestFriendList(final FriendType type, final String aLastKey) {
		// OpenTalk 친구 리스트 응답 콜백
		ProtocolRequester.ResponseListener friendResponse = new ProtocolRequester.ResponseListener() {
			@Override
			public void response(int aStatus, XMLheader aHeader, Object aData) {
				// Any status other than 2 is treated as a failed request; the toast is shown, and
				// loading is still turned off at the end of the callback.
				if (aStatus != 2) {
					Utility.ToastEx(OpenTalkMain.this, getText(R.string.alert_common_newworkerr));
				} else {
					BlogData data = (BlogData) aData;
					setHeaderByType(101);
					LinearLayout ll_profile = (LinearLayout) findViewById(R.id.opentalkmain_bottom_ll_profile);
					TextView tv_friendCount = (TextView) listHeaderView.findViewById(R.id.friend_count);
					int nFriendCount = 0;
					int nMyjoinCount = 0;
					int nMyjoinGatherCount = 0;
					// If a count is missing or not numeric, parsing stops there; that count and
					// the ones after it stay 0, and the list still renders.
					try {
						nFriendCount = Integer.parseInt(data.getBlogMyInf().getFriendcount());
						nMyjoinCount = Integer.parseInt(data.getBlogMyInf().getMyfriendcount());
						nMyjoinGatherCount = Integer.parseInt(data.getBlogMyInf().getYourfriendcount());
					} catch (Exception e) {
					}
					switch (type) {
					case TOGETHER:
						ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
							
							@Override
							public void response(int aStatus, XMLheader aHeader, Object result) {
								toggleLoadingOffScreen();
							}
						}, "F4");
						break;
					case FOLLOW:
						// People who follow me but are not mutual friends, floored at 0 so a stale
						// or inconsistent count never shows a negative number; e.g. 120 followers
						// and 130 friends gives 0, not -10.
						int nGap = nMyjoinGatherCount - nFriendCount;
						nGap = Math.max(0, nGap);
						String yourfriendcnt = Utility.addNumberUnit(nGap + "");
						if (yourfriendcnt == null)
							yourfriendcnt = "0";
						String totalfriendcnt = Utility.addNumberUnit(nMyjoinGatherCount + "");
						if (totalfriendcnt == null)
							totalfriendcnt = "0";
						tv_friendCount.setText(Html.fromHtml(MessageFormat.format(getString(R.string.friend_count), yourfriendcnt, totalfriendcnt)));
						ll_profile.setVisibility(View.GONE);
						if (m_ivQuickmenuArea != null)
							m_ivQuickmenuArea.setVisibility(View.VISIBLE);
						QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) quickMenu.getLayoutParams();
						lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
						quickMenu.setLayoutParams(lp);
						ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
							
							@Override
							public void response(int aStatus, XMLheader aHeader, Object result) {
								toggleLoadingOffScreen();
							}
						}, "F3");
						break;
					default:
						break;
					}
					setSelectFriend(type);

					List<BlogFriendInfo> vecList = data.getArrayList();
					// 첫 조회시에만 독립적으로 수행.
					if (StringUtils.isEmpty(aLastKey)) {
						friendAdapter.clear();
						friendAdapter.setNextFlag(true);
						// Listeners and list mode are swapped only when the grid is switching
						// adapters, so paging within one tab keeps its listeners.
						if (listView.getUsedAdapter() != friendAdapter) {
							listView.setUseListView(false);
							listView.setOnItemClickListener(onFriendClickListener);
							listView.setOnItemLongClickListener(null);
						}
						listView.setAdapter(friendAdapter);
						changeAlarmDotState();
					}
					for (BlogFriendInfo blogFriendInfo : vecList) {
						friendAdapter.add(blogFriendInfo);
					}
					
					String sLastKey = null;
					// The next-page key is taken from the last item of this page; an empty page
					// leaves it null, which is treated the same as "more data".
					if (vecList.size() > 0)
						sLastKey = ((BlogFriendInfo) vecList.get(vecList.size() - 1)).getNextKey();
					// On the last page the footer gets extra height so the final row is not hidden
					// behind the bottom buttons.
					if (StringUtils.equals(sLastKey, "end")) {
						emptyFooterView.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
					} else {
						emptyFooterView.setHeight(0);
					}

					// The footer reads "no data" only when the whole adapter is empty, not when
					// just this page is empty.
					if (friendAdapter != null) {
						if (friendAdapter.getCount() <= 0)
							emptyFooterView.setText(getString(R.string.no_data));
						else
							emptyFooterView.setText("");
					}
				}
				toggleLoadingOffScreen();
			}
		};

		// OpenTalk 친구 리스트 응답 콜백
		ProtocolRequester.ResponseListener friendResponseLarge = new ProtocolRequester.ResponseListener() {
			@Override
			public void response(int aStatus, XMLheader aHeader, Object aData) {
				if (aStatus != 2) {
					Utility.ToastEx(OpenTalkMain.this, getText(R.string.alert_common_newworkerr));
				} else {
					BlogData data = (BlogData) aData;
					setHeaderByType(101);
					LinearLayout ll_profile = (LinearLayout) findViewById(R.id.opentalkmain_bottom_ll_profile);
					TextView tv_friendCount = (TextView) listHeaderView.findViewById(R.id.friend_count);
					int nFriendCount = 0;
					int nMyjoinCount = 0;
					int nMyjoinGatherCount = 0;
					try {
						nFriendCount = Integer.parseInt(data.getBlogMyInf().getFriendcount());
						nMyjoinCount = Integer.parseInt(data.getBlogMyInf().getMyfriendcount());
						nMyjoinGatherCount = Integer.parseInt(data.getBlogMyInf().getYourfriendcount());
					} catch (Exception e) {
					}
					// The layout params are read once before the switch, and the branches only
					// change the margin; they are applied after the switch even when a branch
					// leaves them unchanged.
					QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) quickMenu.getLayoutParams();
					switch (type) {
					case MY_ADD:
						int nGap = nMyjoinCount - nFriendCount;
						nGap = Math.max(0, nGap);
						String yourfriendcnt = Utility.addNumberUnit(nGap + "");
						if (yourfriendcnt == null)
							yourfriendcnt = "0";
						String myfriendcnt = Utility.addNumberUnit(nMyjoinCount + "");
						if (myfriendcnt == null)
							myfriendcnt = "0";
						tv_friendCount.setText(Html.fromHtml(MessageFormat.format(getString(R.string.friend_count), yourfriendcnt, myfriendcnt)));
						ll_profile.setVisibility(View.GONE);
						if (m_ivQuickmenuArea != null)
							m_ivQuickmenuArea.setVisibility(View.VISIBLE);
						lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
						break;
					case FOLLOW:
						ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
							
							@Override
							public void response(int aStatus, XMLheader aHeader, Object result) {
								toggleLoadingOffScreen();
							}
						}, "F3");
						break;
					case TOGETHER:
						String friendcnt = Utility.addNumberUnit(nFriendCount + "");
						if (friendcnt == null)
							friendcnt = "0";
						// This tab shows only the plain friend count, without the two-value
						// friend_count format.
						tv_friendCount.setText(friendcnt);
						ll_profile.setVisibility(View.GONE);
						if (m_ivQuickmenuArea != null)
							m_ivQuickmenuArea.setVisibility(View.VISIBLE);
						lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
						ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
							
							@Override
							public void response(int aStatus, XMLheader aHeader, Object result) {
								toggleLoadingOffScreen();
							}
						}, "F4");
						break;
					default:
						break;
					}
					quickMenu.setLayoutParams(lp);
					setSelectFriend(type);

					List<BlogFriendInfo> vecList = data.getArrayList();
					// 첫 조회시에만 독립적으로 수행.
					if (StringUtils.isEmpty(aLastKey)) {
						friendAdapterLarge.clear();
						friendAdapterLarge.setNextFlag(true);
						if (listView.getUsedAdapter() != friendAdapterLarge) {
							listView.setUseListView(false);
							listView.setOnItemClickListener(onFriendLargeClickListener);
							listView.setOnItemLongClickListener(null);
						}
						listView.setAdapter(friendAdapterLarge);
						changeAlarmDotState();
					}
					for (BlogFriendInfo blogFriendInfo : vecList) {
						friendAdapterLarge.add(blogFriendInfo);
					}

					String sLastKey = null;
					if (vecList.size() > 0)
						sLastKey = ((BlogFriendInfo) vecList.get(vecList.size() - 1)).getNextKey();
					if (StringUtils.equals(sLastKey, "end")) {
						emptyFooterView.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON));
					} else {
						emptyFooterView.setHeight(0);
					}

					if (friendAdapterLarge != null) {
						if (friendAdapterLarge.getCount() <= 0)
							emptyFooterView.setText(getString(R.string.no_data));
						else
							emptyFooterView.setText("");
					}
				}
				toggleLoadingOffScreen();
			}
		};
		// A pull-to-refresh already shows its own indicator, so the full-screen loading view is
		// shown only for other loads.
		if (!m_bIsTopRefresh) {
			this.toggleLoadingOnScreen();
		}
		// Columns and spacing are set before the request so the grid layout matches the adapter
		// that the response will bind.
		if (type == FriendType.TOGETHER) {
			listView.setNumColumns(2);
			listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 2));
			ProtocolRequester.request00030023(this, "0", null, aLastKey, friendResponseLarge);
		} else if (type == FriendType.MY_ADD) {
			listView.setNumColumns(2);
			listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 2));
			ProtocolRequester.request00030025(this, "0", null, aLastKey, friendResponseLarge);
		} else if (type == FriendType.FOLLOW) {
			listView.setNumColumns(3);
			listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 2));
			ProtocolRequester.request00030024(this, "0", null, aLastKey, friendResponse);
		}
	}

	
}
