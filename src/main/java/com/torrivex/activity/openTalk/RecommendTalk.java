/*
 * Shows a paged list of recommended open talks, filtered by a tag row and a sex selector, with
 * recommend, reply and open actions on each row. onCreate wires the quick menu, the sex dialog,
 * the adapter callbacks and the list gestures, then sends the tag-list request and the first page
 * request. Both answers arrive in response(), which tells them apart by opcode. requestList sends
 * a page only while isRequest is false, and response() clears that flag. Results from the talk,
 * comment and recommend screens mostly patch adapter items in place through onActivityResult.
 */
package com.torrivex.activity.openTalk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.kr.torrivex.comm.BlogTagCustomHorizontal;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.talk.TalkListAdapter;
import com.torrivex.activity.talk.TalkListAdapter.OnReplyListener;
import com.torrivex.activity.talk.TalkListAdapter.OnTalkClickListener;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.request.ProtocolRequester.ResponseListener;
import com.torrivex.net.saxhandler.data.ExtraRequestTag;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.net.saxhandler.data.TagInfo;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.OverScrolledListView;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.QuickMenuView.QuickMenuIndex;
import com.torrivex.widget.SexSelectDialog;
import com.torrivex.widget.SexSelectDialog.OnSelectSexListener;
import com.torrivex.xml.TokXML;

import java.util.ArrayList;
import java.util.List;

/**
 * 일대다톡-오픈톡-추천
 *
 */
public class RecommendTalk extends SuperActivity implements ResponseListener {

	/**
	 * Key under which the chosen sex filter ("0", "1" or "2") is kept in the "com.torrivex.hithere"
	 * preferences, so the choice survives restarts.
	 */
	public static final String SHAREDPREFERENCE_RECOMMEND_SEXTYPE = "pref_recommend_sextype";

	/**
	 * Holds the rows on screen; every listener and onActivityResult reads and edits items through
	 * it.
	 */
	private TalkListAdapter adapter;
	private OverScrolledListView talkListView;
	private TextView footer;

	/**
	 * Null or empty asks for the first page; "end" stops onShowLastItem from loading more.
	 * Otherwise it holds the next key taken from the last item of the previous page.
	 */
	private String pagingKey = null;
	/**
	 * Tag number sent with each page request; "" matches the "All" entry that response() prepends
	 * to the tag list.
	 */
	private String tagNum = "";
	/**
	 * Highlighted tag chip; setTagView sets it to the "All" chip, and tag clicks compare against
	 * it, so the tag list must be built before a chip can be clicked.
	 */
	protected TextView prevSelectTag;
	private static final String TAGNAME = "tagnum";

	private ImageView ivBack = null;

	/**
	 * True from sending a page request until any response arrives, including the tag-list
	 * response, since response() clears it first.
	 */
	private boolean isRequest = false;
	/**
	 * While false, requestList shows the loading overlay before sending.
	 */
	private boolean m_bIsTopRefresh = false;
	
	//광고
	private BannerAdView adView;
	/**
	 * Row last tapped to open; result 245 bumps its recommend count.
	 */
	private OpenTalkListData selectItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		KLog.e("==========[onCreate]==========");

		setContentView(R.layout.activity_recommend_talk);
		
		setEmptyTopView();
		
		final QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
		
		// Refresh always restarts from the first page.
		quickMenu.setOnRefreshClick(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                requestList(null);
            }
        });
		// Opentalk main and people open with false as the third argument; the other entries pass
		// true.
		quickMenu.setOnMenuClick(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				switch ((QuickMenuIndex) view.getTag()) {
				case MENU_OPENTALK_MAIN:
				case MENU_PEOPLE:
					quickMenu.startActivity(getObserver(), view, false);
					break;
				case MENU_FRIEND:
				case MENU_MYBLOG:
				case MENU_LOCATION:
				case MENU_DIARY:
					quickMenu.startActivity(getObserver(), view, true);
					break;
				case MENU_ALARM:
					quickMenu.startActivity(getObserver(), view, true);
					break;
				}
			}
		});

		// With nothing saved, "0" is used, which gives the combined icon in setSexButton.
		final SharedPreferences preferences = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
		setSexButton(preferences.getString(SHAREDPREFERENCE_RECOMMEND_SEXTYPE, "0"));

		findViewById(R.id.sexSelectBtn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Disabled so a second tap can't open another dialog; the dismiss listener enables
				// it again.
				v.setEnabled(false);
				SexSelectDialog dialog = new SexSelectDialog(RecommendTalk.this, new OnSelectSexListener() {

					@Override
					public void onSelectSex(final SexSelectDialog dialog, final int sextype) {
						String sex;
						// Only 1 and 2 map to their own codes; any other value becomes "0".
						switch (sextype) {
						case 1:
							sex = "1";
							break;
						case 2:
							sex = "2";
							break;
						default:
							sex = "0";
						}
						// Must run before requestList, because it sets the button tag that
						// requestList sends as "sextype".
						setSexButton(sex);

						Editor editor = preferences.edit();
						editor.putString(SHAREDPREFERENCE_RECOMMEND_SEXTYPE, sex);
						editor.commit();
						requestList(null);
					}
				});

				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialogInterface) {
						v.setEnabled(true);
					}
				});
				// Places the dialog just below the button: its window y plus height, minus the top
				// of the visible frame, plus 5 dp. For example y=200, height 60 and frame top 50
				// give 210 plus 5 dp.
				Rect rectgle = new Rect();
				Window window = getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

				int[] location = new int[2]; 
				v.getLocationInWindow(location); 
				
				dialog.setDialogTopPadding(location[1]+v.getHeight()-rectgle.top+dipToPixel(5));
				dialog.setCancelable(true);
				dialog.show();
			}
		});

		adapter = new TalkListAdapter(this, new ArrayList<OpenTalkListData>());

		adapter.setTalkClickListener(new OnTalkClickListener() {

			@Override
			public void onTalkClick(final View clickView, final int position) {

				// A private talk ("N") owned by someone else shows the secret dialog instead of
				// opening.
				selectItem = adapter.getItem(position);
				if (selectItem.getPublicyn().equals("N") && !selectItem.getUserno()
						.equals(TokXML.getInstance(RecommendTalk.this.mContext).getUserno())) {
					showSecretDialog();
				} else {
					// Opens with request code 255 and passes every row's key and user list, so the
					// viewer can step through the list. Results come back to case 255 of
					// onActivityResult.
					Intent intent = new Intent(RecommendTalk.this, TalkView.class);
					intent.putExtra("talkViewMode", 1);
					intent.putExtra("TalkViewIndexKey", selectItem.getKey());
	                intent.putExtra("TalkViewUserNO", selectItem.getUserno());
	                
	                intent.putStringArrayListExtra("talkKeyList", adapter.getTalkNoList());
	                intent.putStringArrayListExtra("talkUserList", adapter.getTalkUserNoList());

					startActivityForResult(intent, 255);
				}

			}
		});

		adapter.setProfilePhotoClickListener(new TalkListAdapter.OnProfilePhotoClickListener() {

			@Override
			public void onProfilePhotoClick(final View clickView, final int position) {
				final Intent intent = new Intent(clickView.getContext(), BlogMainNew.class);
				intent.putExtra("blogno", adapter.getItem(position).getUserno());
				startActivity(intent);
			}
		});

		adapter.setLastItemListener(new TalkListAdapter.OnShowLastItemListener() {

			@Override
			public void onShowLastItem() {
				// Loads the next page only when a key exists and isn't "end".
				if ((pagingKey != null) && !pagingKey.equals("end")) {
					requestList(pagingKey);
				}

			}
		});

		adapter.setReplyListener(new OnReplyListener() {

			@Override
			public void onReply(final OpenTalkListData item) {
				final String datatype = item.getDatatype();
				final String tomemid = item.getTomemid();

				final Intent intent = new Intent(RecommendTalk.this, CommentWrite.class);
				intent.putExtra("tokViewKey", item.getKey());
				intent.putExtra("talkviewcommantuserno", TokXML.getInstance(RecommendTalk.this.mContext).getUserno());

				// Set before checkAccountStartActivity so the result comes back under
				// REQUESTCODE_COMMENT, where result 247 bumps the reply count.
				setActivityRequestCode(CommentWrite.REQUESTCODE_COMMENT);
				checkAccountStartActivity(intent, CommentWrite.class, false);
			}
		});

		adapter.setRecommendListener(new TalkListAdapter.OnRecommendListener() {

			@Override
			public void onRecommend(final OpenTalkListData item, final boolean recommend) {

				final SharedPreferences preferences = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
				boolean session = preferences.getBoolean("settings.session", false);

				// Without a session, the account check runs toward OpenTalkMain and no request is
				// sent.
				if (!session) {
					final Intent toTalk = new Intent();
					checkAccountStartActivity(toTalk, OpenTalkMain.class, false);
					return;
				}
				
				// "Y" means this user already recommended it, so 00001031 withdraws it; otherwise
				// 00001030 adds one. The item changes only after a "0000" result.
				if (item.getRecyn().equals("Y")) {
					ResponseListener callback = new ResponseListener() {

						@Override
						public void response(final int resultCode, final XMLheader header, final Object response) {
							switch (resultCode) {
							case 2:
								if (StringUtils.equals(header.getResult(), "0000")) {
									item.setRecyn("N");
									
									// Clamped at zero: "0" becomes -1, then 0.
									int recommentCount = Integer.parseInt(item.getSupcount());
									recommentCount -= 1;
									if(recommentCount < 0) recommentCount = 0;
									
									item.setSupcount(String.valueOf(recommentCount));

									adapter.notifyDataSetChanged();
								} else {
									Utility.ToastEx(mContext, header.getMessage());
								}
								break;

							default:
								break;
							}
						}
					};
					final String key = item.getKey();
					ProtocolRequester.request00001031(mContext, callback, key);
				} else {

					ResponseListener callback = new ResponseListener() {

						@Override
						public void response(final int resultCode, final XMLheader header, final Object response) {
							switch (resultCode) {
							case 2:
								if (StringUtils.equals(header.getResult(), "0000")) {
									item.setRecyn("Y");
									// For example "4" becomes "5" and the flag becomes "Y".
									int recommentCount = Integer.parseInt(item.getSupcount()) + 1;
									item.setSupcount(String.valueOf(recommentCount));
									
									adapter.notifyDataSetChanged();
								} else {
									Utility.ToastEx(mContext, header.getMessage());
								}
								break;

							default:
								break;
							}
						}
					};
					final String key = item.getKey();
					final String toMemNo = item.getUserno();

					ProtocolRequester.request00001030(mContext, callback, key, toMemNo);
				}
			}
		});

		talkListView = (OverScrolledListView) findViewById(R.id.talk_list);
		talkListView.setAdapter(adapter);

		// Pulling past the top reloads from the first page.
		talkListView.setOverScrollListener(new OverScrolledListView.OverScrollListener() {

			@Override
			public void topOverScrolled() {
				requestList(null);
			}

			@Override
			public void bottomOverScrolled() {}
		});

		talkListView.setOnTouchListener(new View.OnTouchListener() {

			// Pull distance of 30 dp, for example 90 px at density 3.
			final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
			private float downY;

			@Override
			public boolean onTouch(final View arg0, final MotionEvent event) {
				// Only tracks touches while the first row sits flush at the top. On release, a
				// downward move beyond the threshold reloads, unless the list can handle
				// overscroll itself. Returning false leaves normal scrolling intact.
				if (talkListView.getFirstVisiblePosition() == 0 &&
						talkListView.getChildAt(0) != null && talkListView.getChildAt(0).getTop() == 0) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downY = event.getY();
						break;

					case MotionEvent.ACTION_UP:
						float y = event.getY();
						float distance = y - downY;

						if (distance > OVERSCROLL_THRESHOLD_IN_PIXELS && !talkListView.canOverScroll()) {
							requestList(null);
						}
						break;

					default:
						break;
					}
				}
				return false;
			}
		});

		// Blank, non-selectable footer that adds fixed space below the last row.
		footer = new TextView(this);
		footer.setHeight(dipToPixel(GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON));
		footer.setGravity(Gravity.CENTER);
		talkListView.addFooterView(footer, null, false);

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(v-> {
			finish();
		});

		// Both requests go out together; response() separates them by opcode.
		ProtocolRequester.request00001107(this, this, RequestCode.RECOMMEND_TAGLIST);
		requestList(null);

	    //퀵메뉴 수정
	    CommonFunction.changeMyBlogIconToProfile(quickMenu);
	}

	@Override
	protected void onTopButtonClick(final int tag) {}

	/**
	 * Rebuilds the tag strip as one horizontal row of text chips, one per tag, in list order. The
	 * chip with an empty tag number ("All") starts highlighted.
	 */
	private void setTagView(final List<TagInfo> tagList) {
		final BlogTagCustomHorizontal tagPlaceScroll = (BlogTagCustomHorizontal) findViewById(R.id.recommend_tag_horizontalscroll);
		tagPlaceScroll.removeAllViews();

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout horiLayout = new LinearLayout(mContext);
		horiLayout.setLayoutParams(lp);
		horiLayout.setPadding(dipToPixel(10f), 0, dipToPixel(10f), 0);
		horiLayout.setOrientation(LinearLayout.HORIZONTAL);

		horiLayout.setBackgroundColor(Color.parseColor("#fcfcfc"));

		horiLayout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams textLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (final TagInfo item : tagList) {
			TextView textView = new TextView(mContext);
			textView.setLayoutParams(textLP);
			textView.setText(item.getTag());
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			textView.setTag(item.getTagnum());
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding(dipToPixel(7f), 0, dipToPixel(7f), 0);

			textView.setTextColor(Color.parseColor("#747474"));

			if (item.getTagnum().equals("")) {
				prevSelectTag = textView;
				textView.setTextColor(Color.parseColor("#ff6600"));
			}
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Clicks are ignored while a page request is in flight, and ignored on the
					// chip already selected.
					if (isRequest) {
						return;
					}

					if (v.getTag().equals(prevSelectTag.getTag())) {
						return;
					}

					prevSelectTag.setTextColor(Color.parseColor("#747474"));
					TextView select = (TextView) v;
					select.setTextColor(Color.parseColor("#ff6600"));

					// Resets paging, stores the new tag number, gives the adapter the tag text,
					// reloads from the first page and scrolls the strip to the chip.
					pagingKey = null;
					tagNum = (String) v.getTag();
					adapter.setTags(item.getTag());

					requestList(null);

					prevSelectTag = select;

					tagPlaceScroll.requestChildFocus(null, v);
				}
			});

			horiLayout.addView(textView);
		}

		tagPlaceScroll.addView(horiLayout);

	}

	/**
	 * The key is stored even when a request is already in flight and nothing is sent. The request
	 * carries the current tag number and the sex button's tag.
	 */
	private void requestList(final String pagingKey) {
		this.pagingKey = pagingKey;

		if (!isRequest) {
			isRequest = true;

			if (!m_bIsTopRefresh) {
				toggleLoadingOnScreen();
			}
										           
			ProtocolRequester.request00001043(this, this, this.pagingKey, new ExtraRequestTag(TAGNAME, tagNum)
	        		, new ExtraRequestTag("sextype", (String) findViewById(R.id.sexSelectBtn).getTag()));
		}
	}
	
	@Override
	protected void onResume() {
		// The banner, when present, pauses and resumes with the activity.
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/**
	 * Results from TalkView (255) are handled as follows. 243 reloads the list. 241 removes the
	 * row whose key was deleted. 245 adds one to the tapped row's recommend count. 178 copies the
	 * recommend flag and counts onto the matching row. Comment results (247) add one to the reply
	 * count.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		switch (requestCode) {
		case 255:
			switch (resultCode) {
			case 243:
				requestList(null);
				break;
			case 241:

				String deletekey = data.getStringExtra("opentalkdeletetalkkey");

				// Only the first row with a matching key is removed.
				if (deletekey != null) {
					int nCount = adapter.getCount();
					for (int i = 0; i < nCount; i++) {
						OpenTalkListData item = adapter.getItem(i);
						if (StringUtils.equals(deletekey, item.getKey())) {

							adapter.remove(item);
							adapter.notifyDataSetChanged();

							break;
						}
					}
				}

				break;
			case 245:
				int count = 0;
				// A count that can't be parsed counts as 0: "abc" becomes "1", and "4" becomes
				// "5".
				try {
					count = Integer.parseInt(selectItem.getSupcount());
				} catch (Exception e) {}
				selectItem.setSupcount("" + (count + 1));

				adapter.notifyDataSetChanged();
				break;
			
			case 178:
				if (data != null) {
					final String key = data.getStringExtra("opentalkdeletetalkkey");
					// Empty extras leave the matching field unchanged.
					if (StringUtils.isNotEmpty(key)) {
						final int itemCount = adapter.getCount();
						for (int i = 0; i < itemCount; i++) {
							final OpenTalkListData item = adapter.getItem(i);
							if (StringUtils.equals(item.getKey(), key)) {
								final String recommendYn = data.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
								if (StringUtils.isNotEmpty(recommendYn)) {
									item.setRecyn(recommendYn);
								}
	
								final String recommendCount = data.getStringExtra("intent_extra_diary_selecttalk_recommendcount");
								if (StringUtils.isNotEmpty(recommendCount)) {
									item.setSupcount(recommendCount);
								}
	
								final String attCount = data.getStringExtra("intent_extra_diary_selecttalk_attcount");
								if (StringUtils.isNotEmpty(attCount)) {
									item.setAttcount(attCount);
								}
	
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
				
				break;		
			}
			break;

		case CommentWrite.REQUESTCODE_COMMENT:

			switch (resultCode) {
			case 247:
				if (adapter != null) {
					// Any failure, such as no reply row or a non-numeric count, leaves the row
					// untouched.
					try {
						int count = Integer.parseInt(adapter.getReplyWroteItem().getAttcount());
						adapter.getReplyWroteItem().setAttcount("" + (count + 1));
						adapter.notifyDataSetChanged();
					} catch (Exception e) {}
				}
				break;
			}
			break;
		}
	}

	@Override
	public void response(final int resultCode, final XMLheader header, final Object response) {
		// Cleared for every answer, so a new page request can go out afterward.
		isRequest = false;

		switch (resultCode) {
		case 2:
			if (StringUtils.equals(RequestCode.RECOMMEND_TAGLIST.getOpCode(), header.getOpCode())) {
				if (StringUtils.equals(header.getResult(), "0000")) {

					Object[] res = (Object[]) response;
					List<TagInfo> tagList = (List<TagInfo>) res[0];
					// Prepends "All" with an empty tag number, so it becomes the default selection
					// and matches the initial tagNum.
					tagList.add(0, new TagInfo("All", "", ""));

					setTagView(tagList);

				} else {
					Utility.ToastEx(this, header.getMessage());
				}
			} else {
				if (StringUtils.equals(header.getResult(), "0000")) {
					List<OpenTalkListData> list = (List<OpenTalkListData>) response;
					// An empty key marks a first page, which replaces the rows; later pages
					// append.
					if (StringUtils.isEmpty(pagingKey)) {
						adapter.clear();
					}
					for (OpenTalkListData talk : list) {
						adapter.add(talk);
					}
					// Rebinds the adapter after a non-empty first page.
					if (StringUtils.isEmpty(pagingKey) && adapter.getCount() > 0) {
						talkListView.setAdapter(adapter);
					}

					// An empty page leaves pagingKey as it was.
					if (list.size() > 0) {
						pagingKey = list.get(list.size() - 1).getNextKey();
						adapter.notifyDataSetChanged();
					}
				} else {
					Utility.ToastEx(this, header.getMessage());
				}
			}
			break;

		// Any result code other than 2 shows the network error.
		default:
			Utility.ToastEx(this, getText(R.string.alert_common_newworkerr));
			break;
		}
		// The overlay is turned off for every response.
		toggleLoadingOffScreen();
	}

	/**
	 * "2" picks result_w, "1" picks result_m, and anything else picks result_m_w. The same image
	 * is used for the pressed, focused and unfocused states. The code is stored as the button's
	 * tag for requestList.
	 */
	public void setSexButton(String sextype) {
		int drawable;

		if (sextype.equals("2")) {
			drawable = R.drawable.result_w;
		} else if (sextype.equals("1")) {
			drawable = R.drawable.result_m;
		} else {
			drawable = R.drawable.result_m_w;
		}

		StateListDrawable states = new StateListDrawable();
		Resources res = getResources();

		states.addState(new int[] { android.R.attr.state_pressed }, res.getDrawable(drawable));
		states.addState(new int[] { android.R.attr.state_focused }, res.getDrawable(drawable));
		states.addState(new int[] { -android.R.attr.state_focused }, res.getDrawable(drawable));

		ImageButton sexButton = (ImageButton) findViewById(R.id.sexSelectBtn);
		sexButton.setTag(sextype);
		sexButton.setImageDrawable(states);
	}
}
