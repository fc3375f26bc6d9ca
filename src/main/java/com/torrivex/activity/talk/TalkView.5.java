package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.blog.MyDiary;
import com.torrivex.activity.blog.StrangerDiary;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.MenuButtonViewWithProfileData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.MenuButtonViewWithProfile;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen showing one talk post in a three-column grid, with the author's profile header, tag chips
 * and a bottom menu bar whose buttons depend on whether the post belongs to the signed-in user.
 */
public class TalkView extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener,
		TalkViewCommantAdapter.OnLoginHandleListener {
	// View

	private HeaderFooterGridView listViewTalk;

	private View talkHeaderView;
	private TextView footer;
	private View blogHeaderView;
	public TokViewHead tokViewHead;
	private MenuButtonViewWithProfile menuBar;

	private TalkViewCommantAdapter talkViewCommantAdapter;
	private int listPos;
	private int listTop;

	private String[] tags;

	private String talkViewUserNO;
	private String talkViewKey;

	private boolean isQuickPress = false;

	private int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;

	private ArrayList<String> talkKeyList;
	private ArrayList<String> talkUserNoList;

	private HashMap<String, String> uniqueReplyComment = new HashMap<String, String>();

	private void setTalkViewBodyLayout(String talkViewKey, String prevActivity) {
		this.talkViewKey = talkViewKey;

		// When the key is not in talkKeyList, talkViewUserNO keeps whatever value it had before,
		// so the owner check below may use the previous post's user.
		final int i = talkKeyList.indexOf(talkViewKey);
		if (i >= 0)
			this.talkViewUserNO = talkUserNoList.get(i);

		// The full-screen loading indicator is skipped during a top refresh, because the refresh
		// gesture already gives feedback.
		if(!m_bIsTopRefresh) {
            toggleLoadingOnScreen();
        }
		getTalkViewData(talkViewKey,prevActivity);
		// Reply de-duplication starts empty for each newly loaded post.
		uniqueReplyComment.clear();

		QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
		quickMenu.setOnRefreshClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isQuickPress = true;
				onClickRefresh(null);
			}
		});
		quickMenu.setOnMenuClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch ((QuickMenuView.QuickMenuIndex) v.getTag()) {
					case MENU_OPENTALK_MAIN:
					case MENU_PEOPLE:
						// These two menus pass false as the last argument, while the others below
						// pass true.
						quickMenu.startActivity(getObserver(), v, false);
						break;
					case MENU_LOCATION:
					case MENU_DIARY:
					case MENU_MYBLOG:
					case MENU_FRIEND:
						quickMenu.startActivity(getObserver(), v, true);
						break;
					case MENU_ALARM:
						quickMenu.startActivity(getObserver(), v, true);
						break;
				}
			}
		});
		CommonFunction.changeMyBlogIconToProfile(quickMenu);

		// set list view
		this.listViewTalk = (HeaderFooterGridView) findViewById(R.id.listViewTalk);
		listViewTalk.setVerticalFadingEdgeEnabled(false);
		listViewTalk.setNumColumns(3);
		listViewTalk.setHorizontalSpacing(dipToPixel(2F));

		// set scroll listener
		listViewTalk.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The first visible position and its child's top offset are kept so the scroll
				// spot can be restored later. listTop stays unchanged when the grid has no
				// children.
				listPos = firstVisibleItem;

				View v = view.getChildAt(0);
				if (v != null) {
					listTop = v.getTop();
				}
			}
		});
        // pulling down past the top of the list triggers a refresh
        listViewTalk.setOnTouchListener(new View.OnTouchListener() {

            private float downY;
            private final float OVERSCROLL_THRESHOLD_IN_PIXELS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pull-to-refresh is checked only when the grid sits exactly at its top: the first
                // position is visible and its first child is flush at 0. Otherwise any downward
                // drag mid-list would trigger it.
                if(listViewTalk.getFirstVisiblePosition() == 0 && listViewTalk.getChildAt(0) != null && listViewTalk.getChildAt(0).getTop() == 0) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // The drag must exceed 30dp between down and up. At a density of 2
                            // that is 60 pixels.
                            if(event.getY() - downY > OVERSCROLL_THRESHOLD_IN_PIXELS && listViewTalk.canOverScroll())
                                onClickRefresh(null);
                            break;
                    }
                }
                // The touch is never consumed, so the grid still scrolls and handles clicks
                // normally.
                return false;
            }
        });
        // The system overscroll effect is turned off. The refresh relies only on the touch delta
        // measured above.
        listViewTalk.setOverScrollMode(View.OVER_SCROLL_NEVER);


		// set listView
		if (prevActivity.equals("1")) {
			footer = new TextView(this);
			// The footer is an empty spacer as tall as the bottom margin, so the last row is not
			// covered by the two-button bar.
			footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, dipToPixel(mMarginListBottom)));
			footer.setGravity(Gravity.CENTER);

			listViewTalk.addFooterView(footer);

			setMenuButton();

			talkHeaderView = getLayoutInflater().inflate(R.layout.view_open_talk_view_list_header_info, listViewTalk, false);

			// The header is not selectable. It stays hidden until the post data has loaded.
			listViewTalk.addHeaderView(talkHeaderView, null, false);
			talkHeaderView.setVisibility(View.GONE);

			listViewTalk.setUseListView(true);
			listViewTalk.setAdapter(talkViewCommantAdapter);
		}
	}

	private void setMenuButton() {
		blogHeaderView = getLayoutInflater().inflate(R.layout.view_open_talk_view_list_header, listViewTalk, false);

		// buttons
		if (menuBar == null)
			menuBar = (MenuButtonViewWithProfile) findViewById(R.id.menuButton);


		TokXML tokXML = TokXML.getInstance(this);
        View.OnClickListener diaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE)
                        .edit();
                editor.putInt("sharedpreference_diary_selecttalk",
                        MyDiary.SelectButton.TALK.ordinal());
                editor.commit();
                // Without a signed-in session, the tap is routed through the account check with
                // request code 703697 and the destination is never opened directly. The diary tab
                // choice is saved before this check, so it applies once login completes.
                if (!getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE)
                        .getBoolean("settings.session", false)) {
                    // The current intent is reused and carries the extras into the login flow. A
                    // new one is made only if none exists.
                    Intent intent = getIntent();
                    if (intent == null) {
                        intent = new Intent();
                    }

                    intent.putExtra("menu_position", 9);
                    intent.putExtra("login_blogno", tokViewHead.getUserno());
                    intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
                    setActivityRequestCode(703697);
                    checkAccountStartActivity(intent, TalkView.class, false);
                    return;
                }

                Intent intent;
                // The user's own diary is brought forward with CLEAR_TOP and SINGLE_TOP, while
                // another user's diary always opens as a new screen.
                if (TokXML.getInstance(mContext).getUserno()
                        .equals(tokViewHead.getUserno())) {
                    intent = new Intent(TalkView.this, MyDiary.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intent = new Intent(TalkView.this, StrangerDiary.class);
                }
                intent.putExtra("blogno", tokViewHead.getUserno());
                intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
                intent.putExtra("intent_extra_diary_prevselect",
                        -1);
                startActivity(intent);
            }
        };

        View.OnClickListener blogClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tokViewHead == null)
                    return;
                // Tapping another user's profile opens that user's blog. Tapping your own opens
                // the open-talk main screen through the account check.
                if (!StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(TalkView.this).getUserno())) {
                    Intent intent = new Intent(TalkView.this, BlogMainNew.class);
                    intent.putExtra("blogno", tokViewHead.getUserno());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OpenTalkMain.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("intent_extra_pushcode", "0050");
                    checkAccountStartActivity(intent, OpenTalkMain.class, false);
                }
            }
        };

		MenuButtonViewWithProfileData menuButtonViewWithProfileData = null;
		// Without head data the profile info passed to the menu bar stays null.
		if (tokViewHead != null)
			menuButtonViewWithProfileData = new MenuButtonViewWithProfileData(tokViewHead.getHeadphotourl(),
					tokViewHead.getId(), tokViewHead.getTagtop(), tokViewHead.getStarCnt(), tokViewHead.getSex());

		if (menuBar != null) {
			// A null talkViewUserNO falls through to the other user's layout, so the edit and
			// delete buttons appear only on a confirmed match with the signed-in user number.
			if (talkViewUserNO != null && talkViewUserNO.equals(tokXML.getUserno())) {
				// own post: back, edit, delete
				Drawable[] drawables = new Drawable[]{
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_back,
								R.drawable.post_back_sel),
						null,
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_edit, R.drawable.post_edit_sel),
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_delete, R.drawable.post_delete_sel)};
				// Each entry pairs by position with the drawables array, so both arrays must keep
				// the same length and order when buttons are added or moved.
				int[] drawablesIndex = new int[]{0, 1, 3, 4};
				menuBar.setButtonDrawablesWithProfileInfo(this, drawables, null,
						drawablesIndex, menuButtonViewWithProfileData, diaryClickListener, blogClickListener);
			} else {
				// other's post: back, heart, message, more
                Drawable[] drawables = new Drawable[]{
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_back,
								R.drawable.post_back_sel),
						null,
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart, R.drawable.post_heart),
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_message, R.drawable.post_message_sel),
						ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_seemore, R.drawable.post_seemore_sel)};
				// Same pairing rule as above, with five entries for five drawables.
				int[] drawablesIndex = new int[]{0, 1, 5, 6, 2};
				menuBar.setButtonDrawablesWithProfileInfo(this, drawables, null,
						drawablesIndex, menuButtonViewWithProfileData, diaryClickListener, blogClickListener);
			}
			menuBar.setOnClickListener(mMenuOnClickListener);
		}


		// The profile block stays hidden here. setBlogInfoView shows it once head data is
		// available.
		blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog).setVisibility(View.GONE);
	}

	private void setBlogInfoView() {
		// Requires tokViewHead to be non-null. Every field below is read from it without a null
		// check.
		View blogInfoView = blogHeaderView.findViewById(R.id.talkviewButtonMoveBlog);
		blogInfoView.setVisibility(View.VISIBLE);

		SelectableRoundingImageView uiProfilePhoto = (SelectableRoundingImageView) blogInfoView.findViewById(R.id.imagePhotoTalkView);
		Resources res = getResources();
		int profileWidth = (int) res.getDimension(R.dimen.blogmain_profile_width);
		int profileHeight = (int) res.getDimension(R.dimen.blogmain_profile_height);
		uiProfilePhoto.setLayoutParams(new LinearLayout.LayoutParams(profileWidth, profileHeight));
		uiProfilePhoto.makeCorner(profileWidth, profileHeight);
		uiProfilePhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		// A missing photo URL shows the no-photo image. Otherwise a loading image is shown until
		// the mid-size image arrives, with no-photo as the failure image.
		if (StringUtils.isEmpty(tokViewHead.getHeadphotourl())) {
			uiProfilePhoto.setImageResource(R.drawable.img_photo_none);
		} else {
			uiProfilePhoto.setImageResource(R.drawable.img_photo_loading_text);
			BitmapLoader.getInstance().setBitmapImage(
					(Activity) mContext,
					uiProfilePhoto,
					GConf.getMiddleImageUrl(tokViewHead.getHeadphotourl()),
					-1,
					R.drawable.img_photo_none,
					ImageView.ScaleType.CENTER_CROP,
					null);
		}

        View.OnClickListener diaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE)
                        .edit();
                editor.putInt("sharedpreference_diary_selecttalk",
                        MyDiary.SelectButton.TALK.ordinal());
                editor.commit();
                if (!getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE)
                        .getBoolean("settings.session", false)) {
                    Intent intent = getIntent();
                    if (intent == null) {
                        intent = new Intent();
                    }

                    intent.putExtra("menu_position", 9);
                    intent.putExtra("login_blogno", tokViewHead.getUserno());
                    intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
                    setActivityRequestCode(703697);
                    checkAccountStartActivity(intent, TalkView.class, false);
                    return;
                }

                Intent intent;
                if (TokXML.getInstance(mContext).getUserno()
                        .equals(tokViewHead.getUserno())) {
                    intent = new Intent(TalkView.this, MyDiary.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intent = new Intent(TalkView.this, StrangerDiary.class);
                }
                intent.putExtra("blogno", tokViewHead.getUserno());
                intent.putExtra("intent_extra_diary_selecttag", (String) v.getTag());
                intent.putExtra("intent_extra_diary_prevselect",
                        -1);
                startActivity(intent);
            }
        };
        // The top tags arrive as one string with entries split by "!" and each entry as
        // "label:rest". Only the text before the first ':' is shown and stored as the chip's tag,
        // and at most three entries fill tag1 to tag3. For example, "a:1!b:2" shows "a" and "b"
        // and leaves tag3 invisible. A string with no "!" is treated as a single entry.
        if (tokViewHead.getTagtop() != null && !tokViewHead.getTagtop().equals("")) {
            blogHeaderView.findViewById(R.id.tags).setVisibility(View.VISIBLE);
            if (!tokViewHead.getTagtop().contains("!")) {
                ((TextView) blogHeaderView.findViewById(R.id.tag1_text)).setText(tokViewHead.getTagtop().split(":")[0]);
                blogHeaderView.findViewById(R.id.tag1).setVisibility(View.VISIBLE);
                blogHeaderView.findViewById(R.id.tag1).setTag(tokViewHead.getTagtop().split(":")[0]);
                blogHeaderView.findViewById(R.id.tag1).setOnClickListener(diaryClickListener);

                blogHeaderView.findViewById(R.id.tag2).setVisibility(View.INVISIBLE);
                blogHeaderView.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
            } else {
                String[] tags = tokViewHead.getTagtop().split("!");

                for (int i = 0; i < tags.length; i++) {
                    // Each pass hides the later chips and the next pass makes its own chip visible
                    // again, so only chips with matching entries stay shown.
                    switch (i) {
                        case 0:
                            ((TextView) blogHeaderView.findViewById(R.id.tag1_text)).setText(tags[i].split(":")[0]);
                            blogHeaderView.findViewById(R.id.tag1).setVisibility(View.VISIBLE);
                            blogHeaderView.findViewById(R.id.tag1).setTag(tags[i].split(":")[0]);
                            blogHeaderView.findViewById(R.id.tag1).setOnClickListener(diaryClickListener);

                            blogHeaderView.findViewById(R.id.tag2).setVisibility(View.INVISIBLE);
                            blogHeaderView.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            ((TextView) blogHeaderView.findViewById(R.id.tag2_text)).setText(tags[i].split(":")[0]);
                            blogHeaderView.findViewById(R.id.tag2).setVisibility(View.VISIBLE);
                            blogHeaderView.findViewById(R.id.tag2).setTag(tags[i].split(":")[0]);
                            blogHeaderView.findViewById(R.id.tag2).setOnClickListener(diaryClickListener);
                            blogHeaderView.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            ((TextView) blogHeaderView.findViewById(R.id.tag3_text)).setText(tags[i].split(":")[0]);
                            blogHeaderView.findViewById(R.id.tag3).setVisibility(View.VISIBLE);
                            blogHeaderView.findViewById(R.id.tag3).setTag(tags[i].split(":")[0]);
                            blogHeaderView.findViewById(R.id.tag3).setOnClickListener(diaryClickListener);
                            break;
                    }
                }
            }
        } else {
            blogHeaderView.findViewById(R.id.tags).setVisibility(View.INVISIBLE);
            blogHeaderView.findViewById(R.id.tag1).setVisibility(View.INVISIBLE);
            blogHeaderView.findViewById(R.id.tag2).setVisibility(View.INVISIBLE);
            blogHeaderView.findViewById(R.id.tag3).setVisibility(View.INVISIBLE);
        }

		View.OnClickListener blogClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tokViewHead == null)
					return;
				if (!StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(TalkView.this).getUserno())) {
					Intent intent = new Intent(TalkView.this, BlogMainNew.class);
					intent.putExtra("blogno", tokViewHead.getUserno());
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, OpenTalkMain.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("intent_extra_pushcode", "0050");
					checkAccountStartActivity(intent, OpenTalkMain.class, false);
				}
			}
		};
		uiProfilePhoto.setOnClickListener(blogClickListener);
		LinearLayout profileExtra = (LinearLayout) blogInfoView.findViewById(R.id.talkviewButtonMoveBlogExtra);
		profileExtra.setOnClickListener(blogClickListener);
		
		//별표 표시
        LinearLayout llStar = (LinearLayout)blogInfoView.findViewById(R.id.talkview_ll_stars);
        String userStar = tokViewHead.getStarCnt();
        // Stars are hidden both when the count is missing and when it is exactly "0".
        if(userStar != null && !userStar.equals("0")){
        	llStar.setVisibility(View.VISIBLE);
        	Utility.getStarImg(userStar,llStar);
        }else{
        	llStar.setVisibility(View.GONE);
        }

        //userId 표시
		((TextView) blogInfoView.findViewById(R.id.textViewSubject)).setText(tokViewHead.getId());

		//기분등급 표시
		String feeling = tokViewHead.getFeelingnum().trim();
		// An empty feeling code falls back to the first code, which hides the icon below.
		if (StringUtils.isEmpty(feeling)) {
			// no feeling set: fall back to the first feeling code
			feeling = MyBlogEdit.feelCodes[0];
		}

		// Finds the position of the feeling code in feelCodes. That position also selects the
		// matching icon in feelIconResIds.
		int index = 0;
		for (String str : MyBlogEdit.feelCodes) {
			if (str.equals(feeling)) {
				break;
			}
			index++;
		}

		ImageView imageViewFeeling = (ImageView) blogInfoView.findViewById(R.id.imageViewFeel);
		// Index 0 means no feeling is shown, so no icon appears.
		if (index == 0) {
			imageViewFeeling.setVisibility(View.GONE);
		} else {
			imageViewFeeling.setImageResource(MyBlogEdit.feelIconResIds[index]);
		}

		String myFarrer = tokViewHead.getOpentalkcnt();
		myFarrer = Utility.addNumberUnit(myFarrer);
		// Each count shows "0" when the formatter returns null.
		if (myFarrer == null) {
			myFarrer = "0";
		}

		String myFriends = tokViewHead.getCntfriend();
		myFriends = Utility.addNumberUnit(myFriends);
		if (myFriends == null) {
			myFriends = "0";
		}

		String myFollow = tokViewHead.getCntYourfriend();
		myFollow = Utility.addNumberUnit(myFollow);
		if (myFollow == null) {
			myFollow = "0";
		}

		NumberFormat.getNumberInstance();
		((TextView) blogInfoView.findViewById(R.id.talkCount))
				.setText(myFarrer);
		((TextView) blogInfoView.findViewById(R.id.friendCount))
				.setText(myFriends);
		((TextView) blogInfoView.findViewById(R.id.followCount))
				.setText(myFollow);

		// The profile request is sent only after the header fields are filled in.
		this.netCmdPushXMLProfile();
	}

	private boolean m_bIsTopRefresh = false;
}
