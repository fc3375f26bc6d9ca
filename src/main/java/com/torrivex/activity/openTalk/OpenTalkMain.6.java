package com.torrivex.activity.openTalk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.activity.tips.NoticeView;
import com.torrivex.adapter.MyBlogFriendUpAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.Notice;
import com.torrivex.utility.StringUtils;
import com.torrivex.widget.ButtonItems;
import com.torrivex.widget.CenterImageSpan;
import com.torrivex.widget.CustomPopupDialog_MainInfo;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.MainAdDialog;
import com.torrivex.widget.PNSubMenuBar;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.SexSelectDialog;
import com.torrivex.xml.TokXML;
import java.util.List;

public class OpenTalkMain extends SuperActivity implements
		ProtocolRequester.ResponseListener {

	private static final String PREF_CLOSED_TAP = "pref_close_tap_no";
	private static final String PREF_CLOSED_MENU_DEPTH1 = "pref_close_menu_depth1";
	private static final String PREF_CLOSED_MENU_DEPTH2 = "pref_close_menu_depth2";
	private static final String PREF_CLOSED_MENU_DEPTH3 = "pref_close_menu_depth3";

	private HeaderFooterGridView listView;
	private int currentListType;
	SharedPreferences mPref;


	private enum FriendType {
		TALK, TOGETHER, MY_ADD, FOLLOW, NONE
	};

	private void setSelectFriend(FriendType ct) {
		final View vFriendTalk = listHeaderView.findViewById(R.id.friend_up);
		final View vTogetherFriend = listHeaderView
				.findViewById(R.id.together_friend);
		final View vMyAddFriend = listHeaderView
				.findViewById(R.id.my_add_friend);
		final View vFollowFriend = listHeaderView
				.findViewById(R.id.follow_friend);

		vFriendTalk.setSelected(false);
		vTogetherFriend.setSelected(false);
		vMyAddFriend.setSelected(false);
		vFollowFriend.setSelected(false);

		// All four tabs are cleared first, so exactly one is selected, or none for NONE. TALK and
		// NONE also clear the friend count badge.
		switch (ct) {
		case TALK:
			vFriendTalk.setSelected(true);
			TextView tv3 = (TextView) listHeaderView
					.findViewById(R.id.friend_count);
			tv3.setText(null);
			break;
		case TOGETHER:
			vTogetherFriend.setSelected(true);
			break;
		case MY_ADD:
			vMyAddFriend.setSelected(true);
			break;
		case FOLLOW:
			vFollowFriend.setSelected(true);
			break;
		case NONE:
			TextView tv2 = (TextView) listHeaderView
					.findViewById(R.id.friend_count);
		    tv2.setText(null);
			break;
		}
	}

	private void setNoticeTextView() {
		final View vNoticeLayout = findViewById(R.id.noticeLayout);
		// The flipper is rebuilt from scratch on each call, and flipping starts only when a
		// positive rolling time is set; otherwise only the first view shows.
		if (notices.size() > 0) {
			ViewFlipper mNoticeFlipper = (ViewFlipper) vNoticeLayout
					.findViewById(R.id.notice_flipper);
			mNoticeFlipper.setAnimateFirstView(false);
			if (noticesRollingTime > 0) {
				mNoticeFlipper.setFlipInterval(noticesRollingTime);
			}
			if (mNoticeFlipper.getChildCount() > 0) {
				mNoticeFlipper.removeAllViews();
			}
			for (Notice n : notices) {
				TextView tv = new TextView(this);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				tv.setSingleLine(true);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setText(n.getTitle());
				tv.setTag(n);
				String szTextColor = n.getTextColor();
				if (StringUtils.isNotEmpty(szTextColor)) {
					// The server colour may arrive without a leading '#', which Color.parseColor
					// requires; a colour that still fails to parse leaves the default text colour.
					if (szTextColor.charAt(0) != '#') {
						szTextColor = "#" + szTextColor;
					}
					try {
						tv.setTextColor(Color.parseColor(szTextColor));
					} catch (IllegalArgumentException e) {
						// do nothing.
					}
				}
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Notice n = (Notice) v.getTag();
						// The tag was set to the Notice when the view was built, so a null tag
						// means there is nothing to open.
						if (n == null)
							return;

						String type = n.getType();
						// A notice with no type opens the same NoticeView as types "1" and "3".
						if(type==null){
							Intent intent = new Intent(OpenTalkMain.this,
									NoticeView.class);
							intent.putExtra("contextKey", n.getContextkey());
							intent.putExtra("pos", 0);
							startActivity(intent);
							return;
						}
						switch (type) {
						case "1":
							Intent intent = new Intent(OpenTalkMain.this,
									NoticeView.class);
							intent.putExtra("contextKey", n.getContextkey());
							intent.putExtra("pos", 0);
							startActivity(intent);
							break;
						case "2":
							String url = n.getUrl();
							// Types 2, 4, 5 and 6 do nothing when their required field is empty,
							// and unknown types are ignored.
							if (StringUtils.isEmpty(url)) {
								break;
							}
							Intent intentweb = new Intent(
									Intent.ACTION_VIEW, Uri
											.parse(url));
							intentweb.putExtra(
									"com.android.browser.application_id",
									"HI_THERE");
							startActivity(intentweb);
							break;
						case "3":
							Intent intentcontext = new Intent(
									OpenTalkMain.this,
									NoticeView.class);
							intentcontext.putExtra(
									"contextKey",
									n.getContextkey());

							intentcontext
									.putExtra(
											"pos",
											0);
							startActivity(intentcontext);
							break;
						case "4":
							String hithereurl = n.getUrl();
							if (StringUtils.isEmpty(hithereurl)) {
								break;
							}

							Intent intenthithere = new Intent(
									getBaseContext(),
									com.torrivex.activity.openTalk.NoticeWebActivity.class);
							intenthithere.putExtra(
									NoticeWebActivity.INTENT_DATA_URL, hithereurl);
							intenthithere.putExtra(
									NoticeWebActivity.INTENT_DATA_TITLE_REID,
									R.drawable.title_hithere);
							startActivity(intenthithere);
							break;
						case "5":
							String blogUserNo = n.getBlogUserNo();
							if (StringUtils.isEmpty(blogUserNo)) {
								break;
							}
							Intent bloginfo = new Intent(
									getBaseContext(),
									BlogMainNew.class);
							bloginfo.putExtra("blogno", blogUserNo);
							startActivity(bloginfo);

							break;
						case "6":
							String talkViewUserNo = n.getBlogUserNo();
							String talkViewIndexKey = n.getTalkNo();
							if (StringUtils.isEmpty(talkViewUserNo)
									|| StringUtils.isEmpty(talkViewIndexKey)) {
								break;
							}
							Intent talkView = new Intent(
									getBaseContext(),
									TalkView.class);
							talkView.putExtra("talkViewMode",
									2);
							talkView.putExtra(
									"TalkViewUserNO",
									talkViewUserNo);
							talkView.putExtra(
									"TalkViewIndexKey",
									talkViewIndexKey);
							startActivityForResult(talkView, 0xff);
							break;
						default:
							break;
						}
					}
				});
				// Every notice is inserted at index 0, so the flipper holds the notices in reverse
				// order of the list.
				mNoticeFlipper.addView(tv, 0, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// The notice bar stays hidden in the friend list (type 101) even when there are
			// notices.
			if (currentListType == 101) {
				vNoticeLayout.setVisibility(View.GONE);
			} else {
				vNoticeLayout.setVisibility(View.VISIBLE);
			}
			if (noticesRollingTime > 0) {
				mNoticeFlipper.startFlipping();
			}
		} else {
			vNoticeLayout.setVisibility(View.GONE);
		}
	}

	private void showMainAdDialog() {
		boolean isFirstRun = mPref.getBoolean("first_run_flag", false);
		int showMainAdVersion = mPref.getInt("mainad_version_flag", GConf.MAINAD_VERSION );
		QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);

		// The default is true, so the hint dialog appears until the user presses OK, which writes
		// false.
		if(mPref.getBoolean("warningdialog_showonce", true))
		{
			final CustomPopupDialog_MainInfo dialog = new CustomPopupDialog_MainInfo(this);
			dialog.setUseCancelButton(false, null, null);
			dialog.setUseOKButton(true, new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mPref.edit().putBoolean("warningdialog_showonce", false).apply();
					dialog.dismiss();
				}
			}, null, null);

			SpannableString ss = new SpannableString("댓글버튼    을 끄면 댓글을 안보이게 숨길 수 있습니다.");
			try {
				Bitmap bmTemp = BitmapFactory
						.decodeResource(getResources(), R.drawable.reply_to_other_alpha);
				// The bitmap is rescaled to one pixel taller, which also yields a new bitmap, so
				// bmTemp can be recycled right after without affecting the span.
				Bitmap bitmap = Bitmap.createScaledBitmap(bmTemp, bmTemp.getWidth(),
						bmTemp.getHeight() + 1, true);
				bmTemp.recycle();

				// The span covers the character at index 5, one of the spaces after the first
				// word, so the icon sits inside the gap and does not replace text.
				ss.setSpan(new CenterImageSpan(this, bitmap), 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} catch (Exception e) {
				// If decoding or scaling fails, a plain ImageSpan is used instead, placed at index
				// 4, the space directly after the first word.
				ss.setSpan(new ImageSpan(this, R.drawable.reply_to_other_alpha), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			dialog.setMessage(ss, null, null);
			dialog.setUseBackgroundClose(true);
			dialog.show();
		}

		// The ad dialog is skipped only when a first run has been recorded and the stored version
		// differs from MAINAD_VERSION. The else branch stores MAINAD_VERSION + 1, which then
		// always differs, so the dialog shows once per build; for example, with MAINAD_VERSION 5
		// the stored value becomes 6.
		if (isFirstRun && showMainAdVersion != GConf.MAINAD_VERSION) {
			menuAnimation();
		} else {
			SharedPreferences.Editor edit = mPref.edit();
			edit.putBoolean("first_run_flag", true);
			edit.putInt("mainad_version_flag", GConf.MAINAD_VERSION + 1);
			edit.apply();

			MainAdDialog dlg = new MainAdDialog(mContext);
			dlg.show();
			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The menu animation runs only after the ad dialog closes, so the two do not
					// overlap.
					menuAnimation();
				}
			});
		}
	}

	/**
	 * Returns true when a saved tab was found and restored, or when the blog tab was opened;
	 * returns false when nothing was saved (tab key is -1).
	 */
	private boolean prevTapLunch() {
		int tabNo = mPref.getInt(PREF_CLOSED_TAP, -1);

		if(tabNo != -1)
		{
			if(tabNo == GConf.Tap.OPENTALK.ordinal())
			{
				int depth1 = mPref.getInt(PREF_CLOSED_MENU_DEPTH1, -1);
				int depth2 = mPref.getInt(PREF_CLOSED_MENU_DEPTH2, -1);
				if(depth1 != -1)
				{
					switch (depth1)
					{
						case 101:
							if(depth2 != -1)
							{
								setHeaderByType(101);
								// depth2 is used directly as an index into FriendType.values(), so
								// a stored value outside 0..4 throws
								// ArrayIndexOutOfBoundsException; the values follow the enum order
								// TALK, TOGETHER, MY_ADD, FOLLOW, NONE.
								setSelectFriend(FriendType.values()[depth2]);
								// Only NONE returns early from case 101; any other restored depth2
								// falls through to the depth2 checks below, which select the tab
								// again and issue the matching request.
								if (FriendType.values()[depth2].compareTo(FriendType.NONE) == 0) {
									if(friendUpAdapter != null)
									{
										ListAdapter usedAdapter = listView.getUsedAdapter();
										// Cached connect dates are cleared only when the grid is
										// not already showing this adapter, so a visible friend
										// list keeps its state.
										if (usedAdapter != friendUpAdapter) {
											friendUpAdapter.clearConnectDate();
										}
									}
									netCmdPushXMLFriendUp(null);
									break;
								}
							}
							if(depth2 == 0)
							{
								setSelectFriend(FriendType.TALK);
								requestTalkListType(101);

								//퀵메뉴 보여줌.
								findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
								QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
								quickMenu.setVisibility(View.VISIBLE);
								if (null != m_ivQuickmenuArea) {
									m_ivQuickmenuArea.setVisibility(View.VISIBLE);
								}
								FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) quickMenu.getLayoutParams();
								layoutParams.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
								quickMenu.setLayoutParams(layoutParams);

							} else if(depth2 == 1)
							{
								setSelectFriend(FriendType.TOGETHER);
								requestFriendList(FriendType.TOGETHER, null);
							} else if(depth2 == 2)
							{
								setSelectFriend(FriendType.MY_ADD);
								requestFriendList(FriendType.MY_ADD, null);
							} else if(depth2 == 3)
							{
								setSelectFriend(FriendType.FOLLOW);
								requestFriendList(FriendType.FOLLOW, null);
							}
							break;

						case 103:
							setHeaderByType(103);
							mCurrentPeople = depth2;
							if(mPref.getInt(PREF_CLOSED_MENU_DEPTH3, -1) != -1)
							{
								int nBgRes = mSubMenuBar.getButtonItems()[PeopleCategory.CATEGORY_IDX_GOODTALK.getIndex()].getSecondImage();
								ImageView view = ((ImageView)mSubMenuBar.getButtonItems()[PeopleCategory.CATEGORY_IDX_GOODTALK.getIndex()].getView());
								view.setImageResource(nBgRes);
								view.setTag(nBgRes);
							}

							mSubMenuBar.changeButton(mCurrentPeople);
							break;

						default:
							requestTalkListType(depth1);
							break;
					}
					// The menu depth keys are removed only after a successful restore, so each
					// saved position is replayed at most once.
					SharedPreferences.Editor edit = mPref.edit();
					edit.remove(PREF_CLOSED_MENU_DEPTH1);
					edit.remove(PREF_CLOSED_MENU_DEPTH2);
					edit.remove(PREF_CLOSED_MENU_DEPTH3);
					edit.apply();
				}
			}
			else if(tabNo == GConf.Tap.BLOG.ordinal())
			{
				Intent bloginfo = new Intent(mContext, BlogMainNew.class);
				bloginfo.putExtra("blogno", TokXML.getInstance(mContext).getUserno());
				startActivity(bloginfo);
			}
			// The tab key is always removed once read, so the next launch returns false unless a
			// new tab is saved.
			SharedPreferences.Editor edit = mPref.edit();
			edit.remove(PREF_CLOSED_TAP);
			edit.apply();
			return true;
		}

		return false;
	}

	private void initPrevTapPref(){
		SharedPreferences.Editor edit = mPref.edit();
		edit.remove(PREF_CLOSED_TAP);
		edit.remove(PREF_CLOSED_MENU_DEPTH1);
		edit.remove(PREF_CLOSED_MENU_DEPTH2);
		edit.remove(PREF_CLOSED_MENU_DEPTH3);
		edit.apply();
	}

	private PNSubMenuBar mSubMenuBar;

	private int mCurrentPeople;


	private void setCategoryMenu() {
		mSubMenuBar = (PNSubMenuBar) listHeaderView
				.findViewById(R.id.people_submenu);
		mSubMenuBar
				.setButtonItems(new ButtonItems[] {
						new ButtonItems(
								R.drawable.button_text_people_good_off,
								R.drawable.button_text_people_good_on, R.drawable.button_text_people_good_on2),
						new ButtonItems(
								R.drawable.button_text_people_jog_off,
								R.drawable.button_text_people_jog_on),
						new ButtonItems(
								R.drawable.button_text_people_con_off,
								R.drawable.button_text_people_con_on),
						new ButtonItems(
								R.drawable.button_text_people_new_off,
								R.drawable.button_text_people_new_on) });

		mSubMenuBar
				.setOnButtonListener(new PNSubMenuBar.setOnSubButtonListener() {
					@Override
					public void onButtonClick(int idx) {
						mCurrentPeople = idx;
						// Changing category resets the random key so the new list starts from the
						// beginning.
						mRandKey = "";
						setFilterButtonResource(getFilterStatusType(4));
						requestPeopleList(
								PeopleCategory.getCategory(mCurrentPeople),
								null);
					}
				});

		final ImageView sexSelectImageview = (ImageView) listHeaderView
				.findViewById(R.id.sex_select);
		setFilterButtonResource(getFilterStatusType(4));

		sexSelectImageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SexSelectDialog dialog = new SexSelectDialog(
						OpenTalkMain.this,
						new SexSelectDialog.OnSelectSexListener() {

							@Override
							public void onSelectSex(SexSelectDialog dialog,
													int selectedStatusType) {
								String szStatusTyepe;

								switch (selectedStatusType) {
									case 1:
										szStatusTyepe = "1";
										break;

									case 2:
										szStatusTyepe = "2";
										break;

									default:
										szStatusTyepe = "0";
										break;
								}
								setFilterButtonResource(szStatusTyepe);
								requestPeopleList(
										PeopleCategory
												.getCategory(mCurrentPeople),
										null);
							}
						});
				Rect visibleRect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(
						visibleRect);

				int[] localPos = new int[2];
				mSubMenuBar.getLocationInWindow(localPos);
				// The dialog is placed 7dp below the sub menu bar. Window coordinates are
				// converted to the visible frame by subtracting the status area top.
				dialog.setDialogTopPadding(localPos[1] + mSubMenuBar.getHeight()
						- visibleRect.top
						+ dipToPixel(7.0F));
				dialog.setCancelable(true);
				dialog.show();
			}
		});
	}

	/**
	 * The filter is read from the preference key of category 4, which is also where
	 * setFilterButtonResource writes it. "0" means no filter, both sexes.
	 */
	private String getFilterStatusType(int idx) {
		String szReturn = "0";

		if (mPref != null) {
			PeopleCategory category = PeopleCategory.getCategory(idx);
			szReturn = mPref.getString(category.getSharedPreferenceKey(), "0");
		}
		return szReturn;
	}

	/**
	 * "1" and "2" choose a single-sex icon, and any other value shows both. The value is saved
	 * before the icon is built, so the choice persists even if loading the drawable fails.
	 */
	private void setFilterButtonResource(String szStatusType) {
		Resources res = getResources();
		StateListDrawable sd = new StateListDrawable();
		int drawableId;

		switch (szStatusType) {
			case "1":
				drawableId = R.drawable.result_m;
				break;

			case "2":
				drawableId = R.drawable.result_w;
				break;

			default:
				drawableId = R.drawable.result_m_w;
				break;
		}
		try {
			SharedPreferences.Editor edit = mPref.edit();
			edit.putString(PeopleCategory.getCategory(4)
					.getSharedPreferenceKey(), szStatusType);
			edit.apply();

			// The same drawable is used for every state, so the button does not change its look
			// when pressed.
			sd.addState(new int[] { android.R.attr.state_pressed },
					res.getDrawable(drawableId));
			sd.addState(new int[] { android.R.attr.state_focused },
					res.getDrawable(drawableId));
			sd.addState(new int[] { -android.R.attr.state_focused },
					res.getDrawable(drawableId));

			ImageView mFilterButton = (ImageView) listHeaderView
					.findViewById(R.id.sex_select);
			mFilterButton.setImageDrawable(sd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ImageView m_ivQuickmenuArea;

	private MyBlogFriendUpAdapter friendUpAdapter;
	private LinearLayout listHeaderView;
	private List<Notice> notices;
	private String mRandKey;
	private int noticesRollingTime;
	private int m_nOthersBlogQuickMenuBottomPadding;

	/**
	 * All header tabs are hidden first, and only the tab for the given type is shown again. Left
	 * swipe is enabled unless the type is 100 or 102. Unknown types leave only the hidden tabs and
	 * the quick menu margin as it was.
	 */
	private void setHeaderByType(int type){
		final QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
		final ImageView writeBtn = (ImageView) findViewById(R.id.talkWriteBtn);
		final LinearLayout profileLayout = (LinearLayout) findViewById(R.id.opentalkmain_bottom_ll_profile);
		final ImageView photoWriteBtn = (ImageView) findViewById(R.id.mainphotoWriteBtn);
		listHeaderView.findViewById(R.id.bookmarkLayout).setVisibility(View.GONE);
		listHeaderView.findViewById(R.id.friendListTab).setVisibility(View.GONE);
		listHeaderView.findViewById(R.id.peopleListTab).setVisibility(View.GONE);
		listHeaderView.findViewById(R.id.alarmlisttab).setVisibility(View.GONE);
		setCanLeftSwipe(true);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) quickMenu.getLayoutParams();
		switch(type){
			case 100:
				setCanLeftSwipe(false);
				currentListType = 100;
				listHeaderView.findViewById(R.id.bookmarkLayout).setVisibility(View.VISIBLE);
				writeBtn.setImageResource(R.drawable.myb_mini_talk2_selector);

				findViewById(R.id.menu_talk).setSelected(true);
				// Every type except 101 records 102 as the last talk type, so only the friend list
				// is remembered separately.
				saveLastTalkType(102);
				break;
			case 103:
				currentListType = 103;
				listHeaderView.findViewById(R.id.peopleListTab).setVisibility(View.VISIBLE);
				profileLayout.setVisibility(View.GONE);
				if (null != m_ivQuickmenuArea) {
					m_ivQuickmenuArea.setVisibility(View.VISIBLE);
				}

				layoutParams.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
				photoWriteBtn.setVisibility(View.GONE);

				findViewById(R.id.friend_talk).setSelected(false);
				findViewById(R.id.menu_people).setSelected(true);
				findViewById(R.id.menu_talk).setSelected(false);
				findViewById(R.id.menu_alarm).setSelected(false);
				findViewById(R.id.linearlayout_talkmain_nodata_layout).setVisibility(View.GONE);
				saveLastTalkType(102);
				break;
			case 101:
				currentListType = 101;
				listHeaderView.findViewById(R.id.friendListTab).setVisibility(View.VISIBLE);

				findViewById(R.id.friend_talk).setSelected(true);
				findViewById(R.id.menu_people).setSelected(false);
				findViewById(R.id.menu_talk).setSelected(false);
				findViewById(R.id.menu_alarm).setSelected(false);
				photoWriteBtn.setVisibility(View.GONE);
				findViewById(R.id.linearlayout_talkmain_nodata_layout).setVisibility(View.GONE);
				profileLayout.setVisibility(View.VISIBLE);
				quickMenu.setVisibility(View.VISIBLE);
				if (null != m_ivQuickmenuArea) {
					m_ivQuickmenuArea.setVisibility(View.VISIBLE);
				}
				saveLastTalkType(101);
				break;
			case 102:
				setCanLeftSwipe(false);
				currentListType = 102;
				listHeaderView.findViewById(R.id.bookmarkLayout).setVisibility(View.VISIBLE);

				writeBtn.setImageResource(R.drawable.myb_mini_talk2_selector);
				findViewById(R.id.friend_talk).setSelected(false);
				findViewById(R.id.menu_people).setSelected(false);
				findViewById(R.id.menu_talk).setSelected(true);
				findViewById(R.id.menu_alarm).setSelected(false);

				profileLayout.setVisibility(View.VISIBLE);
				quickMenu.setVisibility(View.VISIBLE);
				if (null != m_ivQuickmenuArea) {
					m_ivQuickmenuArea.setVisibility(View.VISIBLE);
				}
				layoutParams.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;

				saveLastTalkType(102);
				break;
			case 104:
				currentListType = 104;
				listHeaderView.findViewById(R.id.alarmlisttab).setVisibility(View.VISIBLE);
				profileLayout.setVisibility(View.GONE);
				layoutParams.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;

				findViewById(R.id.friend_talk).setSelected(false);
				findViewById(R.id.menu_people).setSelected(false);
				findViewById(R.id.menu_talk).setSelected(false);
				findViewById(R.id.menu_alarm).setSelected(true);
				findViewById(R.id.linearlayout_talkmain_nodata_layout).setVisibility(View.GONE);
				saveLastTalkType(102);
				break;
		}

		// The margin changes above take effect only when the layout params are set again here.
		quickMenu.setLayoutParams(layoutParams);
	}

}
