package com.torrivex.activity.blog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.activity.talk.TalkViewCommantAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.conf.GConf;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.pojo.BitmapData;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.xml.TokXML;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Blog main screen: shows the blog header, the representative (resume) talk with its counters, the
 * secret toggle and the talk list, and refreshes them from results returned by child screens.
 */
public class BlogMainNew extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener,
		ProtocolRequester.ResponseListener {


	private boolean mSession;
	private String blogno;
	private View header;
	private LinearLayout layoutItems;
	private ImageView mSecretButton;
	protected String mTag;
	public TokViewHead tokViewHead;
	private ArrayList<BitmapData> thumbs = new ArrayList<BitmapData>();
	private TalkViewCommantAdapter talkViewCommantAdapter;
	private TextView textViewContext;
	private View resumeTalkHeader;

	private YouTubePlayerView youTubePlayerView;
	private View mYoutubeView;
	private BlogSimpleTalkAdapter m_simpleTalkAdapter;

	private BannerAdView adView;

	ImageView m_ivResumeWrite;
	ImageView m_ivResumeRecommend;
	private String mFriendStatus = "";
	private String mSecretyn = "";
	private String mResumeNo = "0";
	protected int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;
	ImageView m_ivFriendStatus = null;
	private int mSelectTapId = 0;
	BlogTab m_currentTab = BlogTab.BLOGTALK;

	public enum BlogTab {
		BLOGTALK,
		BLOGPHOTO,
		BLOGCALENDAR,
		BLOGRESUME
	}

	@Override
	protected void onDestroy() {
		if(adView != null)
			adView.destory();
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each request code is matched to one screen launched from here; the result code decides
		// whether to reload the profile, patch one list item in place, or refresh the whole tab.
		if (requestCode == 32769) {
			if (resultCode == -1) {
				finish();
			}
		} else if (requestCode == 32770) {
			if (resultCode == 176) {
				netCmdPuxhXMLProfile();
			}
		} else if (requestCode == 100) {
			if (resultCode == 247 || resultCode == 248 || resultCode == 249) {
				mSelectTapId = R.id.tab_reply;
				netCmdPuxhXMLProfile();
				
			}
		} else if (requestCode == 164) {
			if (resultCode == 179 && null != data) {
				this.mTag = data.getStringExtra("intent_extra_diary_selecttag");
				
				initSelectTag();
				// The tag list is only re-requested while the talk tab is shown; the other tabs
				// keep their contents until they are selected again.
				if(BlogTab.BLOGTALK == m_currentTab) {
					requestTagList("2");
				}
			}
		} else if(requestCode == 1 || requestCode == 1001) {
			netCmdPuxhXMLProfile();
		} else if(requestCode == 161) {	
			
			// On a delete result, only the first item whose key matches is removed, and the method
			// returns at once so nothing below runs for this result.
			if(241 == resultCode) {
				if(null != data) {
					String deleteTalkKey = data.getStringExtra("opentalkdeletetalkkey");
					if(StringUtils.isNotEmpty(deleteTalkKey)) {
						int count = m_simpleTalkAdapter.getCount();
						for (int nIndex = 0 ; nIndex < count; nIndex++) {
							OpenTalkListData talkItem = m_simpleTalkAdapter.getItem(nIndex);
							if(StringUtils.equals(talkItem.getKey(), deleteTalkKey)) {
								m_simpleTalkAdapter.remove(talkItem);
								m_simpleTalkAdapter.notifyDataSetChanged();
								return;
							}
							
						}
					}
				}
			} else if(178 == resultCode) {
				if(null != data) {
					String deleteTalkKey = data.getStringExtra("opentalkdeletetalkkey");
					if(StringUtils.isNotEmpty(deleteTalkKey)) {
						int count = m_simpleTalkAdapter.getCount();
						for (int nIndex = 0 ; nIndex < count; nIndex++) {
							OpenTalkListData talkItem = m_simpleTalkAdapter.getItem(nIndex);
							if(StringUtils.equals(talkItem.getKey(), deleteTalkKey)) {
								String recommendYn = data.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
								if(StringUtils.isNotEmpty(recommendYn))
									talkItem.setRecyn(recommendYn);
								
								String recommendcount = data.getStringExtra("intent_extra_diary_selecttalk_recommendcount");
								if(StringUtils.isNotEmpty(recommendcount))
									talkItem.setSupcount(recommendcount);
								
								String attcount = data.getStringExtra("intent_extra_diary_selecttalk_attcount");
								if(StringUtils.isNotEmpty(attcount))
									talkItem.setAttcount(attcount);
								
								
								m_simpleTalkAdapter.notifyDataSetChanged();
							}
							
						}
					}
					
					
				}
			} else if(178 != resultCode) {
				refreshListByTab(m_currentTab);
			}
			
			
		}else if(requestCode == 32771) {
			// data can be null when the child screen finishes without a result; the catch then
			// leaves the badge as it is.
			try {
				boolean isSendResult = data.getBooleanExtra("resultdata_follower_dot", false);
				ImageView ivCount = (ImageView) header.findViewById(R.id.iv_newfriendcount);
				ivCount.setVisibility(isSendResult ? View.VISIBLE : View.GONE);
			} catch (Exception e) {
				
			}
		} else if(requestCode == 1300) {
			if(247 == resultCode) {
				
				if(null == m_simpleTalkAdapter) 
                    return;
				
			
                // The reply count is kept as a string, so it is parsed, incremented and written
                // back, e.g. "4" becomes "5". A missing reply item or a non-numeric count falls
                // into the catch and leaves the list unchanged.
                try {
                    String attcount = m_simpleTalkAdapter.getReplyWroteItem().getAttcount();
                    int intAttcount = Integer.parseInt(attcount);
                    
                    m_simpleTalkAdapter.getReplyWroteItem().setAttcount(String.valueOf(intAttcount + 1));
                    m_simpleTalkAdapter.notifyDataSetChanged();
                            
                    
                    
                } catch (Exception e) {
                }
                

			}
		}

		// These checks run after the chain above, not inside it, so a request code matched there
		// can still match here.
		if((requestCode == 10 || requestCode == 11)
				&& resultCode == 100) {
			m_ivResumeWrite.setImageResource(R.drawable.top_modify_2_selector);

			// isFirst is taken before mResumeNo is overwritten: "0" means no resume talk existed
			// yet, so the request is sent with "Y".
			String isFirst = "N";
			if(mResumeNo.equals("0")) {
				isFirst = "Y";
			}
			mResumeNo = data.getStringExtra("intent_extra_talk_contextkey");
			requestResumeTalk(mResumeNo, "2", isFirst);
		}

		// The same in-place patch as the 178 branch above, except that it stops at the first
		// matching item.
		if (requestCode == 255 && null != data) {
			String deleteTalkKey = data.getStringExtra("opentalkdeletetalkkey");
			if(178 == resultCode) {
				
				int count = m_simpleTalkAdapter.getCount();
				for (int nIndex = 0 ; nIndex < count; nIndex++) {
					OpenTalkListData talkItem = m_simpleTalkAdapter.getItem(nIndex);
					if(StringUtils.equals(talkItem.getKey(), deleteTalkKey)) {
						String recommendYn = data.getStringExtra("intent_extra_diary_selecttalk_recommendyn");
						if(StringUtils.isNotEmpty(recommendYn))
							talkItem.setRecyn(recommendYn);
						
						String recommendcount = data.getStringExtra("intent_extra_diary_selecttalk_recommendcount");
						if(StringUtils.isNotEmpty(recommendcount))
							talkItem.setSupcount(recommendcount);
						
						String attcount = data.getStringExtra("intent_extra_diary_selecttalk_attcount");
						if(StringUtils.isNotEmpty(attcount))
							talkItem.setAttcount(attcount);
						
						
						m_simpleTalkAdapter.notifyDataSetChanged();
						break;
					}
					
				}
			}
		}

		if (requestCode == 0 && resultCode == 100) {
			netCmdPuxhXMLProfile();
		}

	}

	/**
	 * Friend status "0" to "2" select a static heart icon. "3" sets an animation resource, which
	 * must be an AnimationDrawable for the cast to work. An empty status leaves the icon
	 * unchanged.
	 */
	private void setFriendStatusImage() {
		if(!StringUtils.isEmpty(mFriendStatus)) {
			Drawable d = null;
			if(mFriendStatus.equals("0") ) {
				d = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.blog_heart_empty, R.drawable.blog_heart_empty);
			} else if(mFriendStatus.equals("1")) {
				d = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.blog_heart_follower, R.drawable.blog_heart_follower);
				d.setAlpha(255);

			} else if(mFriendStatus.equals("2")) {
				d = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.blog_heart_following, R.drawable.blog_heart_following);
				d.setAlpha(255);

			} else if(mFriendStatus.equals("3")) {
				m_ivFriendStatus.setImageResource(R.drawable.each_friend_on_right_order_2);
				AnimationDrawable anim = (AnimationDrawable) m_ivFriendStatus.getDrawable();
				anim.start();
			}
			if(d != null) {
				m_ivFriendStatus.setImageDrawable(d);
			}


		}

	}
	private void requestSecretSetting() {
		ProtocolRequester.request00030039(this, new ProtocolRequester.ResponseListener() {

			@Override
			public void response(int tag, XMLheader header, Object data) {
				// A tag of 2 means the request succeeded; any other tag is reported as a network
				// error.
				if (tag != 2)
					Utility.ToastEx(BlogMainNew.this, getText(R.string.alert_common_newworkerr));
				else {
					if (StringUtils.equals(header.getResult(), "0000")) {
						mSecretButton = findViewById(R.id.imageview_secret_button);
						if (mSession) {
							// The button is invisible rather than gone on the user's own blog, so
							// it still takes up its space in the layout.
							if(blogno != null && blogno.equals(TokXML.getInstance(mContext).getUserno())) {
								mSecretButton.setVisibility(View.INVISIBLE);
							} else {
								mSecretButton.setVisibility(View.GONE);
							}

							// The secret_selection tag is set only once a secret state is known.
							// While it is null, the click listener is attached.
							if(mSecretButton.getTag(R.id.secret_selection) == null)
								mSecretButton.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										requestSecret();
									}

								});
							
							if(StringUtils.equals(mSecretyn, "Y")) {
								mSecretButton.setSelected(true);
								mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
								mSecretButton.setImageResource(R.drawable.blog_view_off);
								
							} else {
								mSecretButton.setSelected(false);
								mSecretButton.setImageResource(R.drawable.blog_view_on);
								
							}
							
							setSecretButtonStatus();
							// The bottom margin of the list grows by 55 while a session is active
							// and drops back to the base value when there is none.
							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON + 55;
						} else {
							mSecretButton.setVisibility(View.GONE);
							mSecretButton.setOnClickListener(null);
							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_ONEBUTTON;

						}
					} else {
						Utility.ToastEx(BlogMainNew.this, header.getMessage());
					}
				}
			}

		}, RequestCode.BLOG_GET_SECRET, blogno);
	}
	
	/**
	 * The request sends the opposite of the current selection as the new state. The last argument
	 * is "Y" only while secret_selection has never been set. The button itself flips only after
	 * the server answers "0000".
	 */
	private void requestSecret() {
		toggleLoadingOnScreen();
		ProtocolRequester.request00001106(BlogMainNew.this, new ProtocolRequester.ResponseListener() {

			@Override
			public void response(int tag, XMLheader header, Object data) {
				if (tag != 2) {
					Utility.ToastEx(BlogMainNew.this, getText(R.string.alert_common_newworkerr));
				} else {
					if (StringUtils.equals(header.getResult(), "0000")) {

						if (mSecretButton.isSelected()) {
							mSecretButton.setSelected(false);
							mSecretButton.setImageResource(R.drawable.blog_view_on);
						} else {
							mSecretButton.setSelected(true);
							mSecretButton.setImageResource(R.drawable.blog_view_off);
						}

						setSecretButtonStatus();

						// 비밀글 설정 상태 클래스에 저장
						SharedSecretManager.getInstance().setSecret(blogno, mSecretButton.isSelected() ? "Y" : "N");
					} else {
						Utility.ToastEx(BlogMainNew.this, header.getMessage());
					}
				}
				// The loading overlay is removed on both success and failure, balancing the
				// toggleLoadingOnScreen call at the top of the method.
				toggleLoadingOffScreen();
			}

		}, RequestCode.TALK_SET_SECRET, blogno, mResumeNo, mSecretButton.isSelected() ? "N" : "Y",
				mSecretButton.getTag(R.id.secret_selection) != null ? "N" : "Y");

		// This runs right after the request is sent, before the response arrives, so the tag holds
		// the state from before the toggle.
		mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
	}
	
	private void setTalkView() {
		//대표 Talk 처리..
		resumeTalkHeader.findViewById(R.id.textview_resumetalk_hinttext).setVisibility(View.GONE);
		resumeTalkHeader.findViewById(R.id.listTab).setVisibility(View.VISIBLE);
		resumeTalkHeader.findViewById(R.id.listTab).setEnabled(true);
		layoutItems = (LinearLayout) resumeTalkHeader.findViewById(R.id.layoutItems);
		layoutItems.setVisibility(View.VISIBLE);
		
		ArrayList<UserImage> uilist = tokViewHead.getConurlarrArrayList();
		
		// thumbs is rebuilt from the header's image list each time, so old thumbnails never stay
		// behind after a reload.
		thumbs.clear();	
		for (UserImage ui : uilist) {
			BitmapData image = new BitmapData();
			image.url = ui.url;
			
			thumbs.add(image);
		}
		layoutItems.setOnClickListener(blogConImageViewClickListener);
		
		setTalkImageAnimate();
		
		textViewContext = (TextView) resumeTalkHeader.findViewById(R.id.textViewContext);
		textViewContext.setVisibility(View.VISIBLE);
		textViewContext.setTextColor(tokViewHead.getFontColor());
		textViewContext.setText(tokViewHead.getContent());
		talkViewCommantAdapter.setPublicyn("Y");
		youTubePlayerView = (YouTubePlayerView) resumeTalkHeader.findViewById(R.id.youtube_player);
		// The player is registered with the activity lifecycle so it is released together with the
		// screen.
		getLifecycle().addObserver(youTubePlayerView);
		youTubePlayerView.setVisibility(View.VISIBLE);

		mYoutubeView = resumeTalkHeader.findViewById(R.id.framelayout_talkmain_youtube_layout);

		playYouTubeFromTextViewUrls();
		
		// 추천, 첨부, 읽음 카운트
		NumberFormat nf = NumberFormat.getInstance();
		// Reply counts longer than 6 digits are cut to their last 6 digits by this formatter.
		nf.setMaximumIntegerDigits(6);
		TextView textViewRecommendCnt 	= (TextView) resumeTalkHeader.findViewById(R.id.textViewRecommendCnt);
		// 추천수
		int intSupcount;
		// Counts that are missing or not numeric are shown as 0 instead of failing.
		try {
			intSupcount = Integer.parseInt(tokViewHead.getSupcount());
		} catch (Exception e) {
			intSupcount = 0;
		}
		String strSupcount = Utility.addNumberUnit(String.valueOf(intSupcount));
		if(strSupcount == null)
			strSupcount = "0";
		textViewRecommendCnt.setText(strSupcount);
		
		Drawable d01 = ViewHelper.makeStateListDrawable(this, R.drawable.myb_mini_like2, R.drawable.myb_mini_like2_sel);
		m_ivResumeRecommend.setImageDrawable(d01);
		if(StringUtils.equals(tokViewHead.getRecyn(), "Y")) {
			m_ivResumeRecommend.setImageResource(R.drawable.myb_mini_like2_sel);
		} else {
			m_ivResumeRecommend.setImageResource(R.drawable.myb_mini_like2);
		}

		resumeTalkHeader.findViewById(R.id.recommandBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(tokViewHead != null) {
					if(tokViewHead.getRecyn().equals("N")) { /*recommand*/
						netCommandRecommand();
						
					}else{   /*cancel*/
						netCommandRecommandCancel();
					}
				}
			}
		});
		
		// 첨부수
		View anotherBlogCount = resumeTalkHeader.findViewById(R.id.anotherBlogCount);
		anotherBlogCount.setVisibility(View.VISIBLE);
		// An empty body with no images shows the hint text and a "write" button; otherwise the
		// content is shown with a "modify" button.
		if (tokViewHead.getContent().length() <= 0 && thumbs.size() <= 0) {
			resumeTalkHeader.findViewById(R.id.textview_resumetalk_hinttext).setVisibility(View.VISIBLE);

			layoutItems.setVisibility(View.GONE);
			textViewContext.setVisibility(View.GONE);
			anotherBlogCount.setVisibility(View.GONE);
			m_ivResumeWrite.setImageResource(R.drawable.self_write_2_selector);

		} else {
			layoutItems.setVisibility(View.VISIBLE);
			textViewContext.setVisibility(View.VISIBLE);
			anotherBlogCount.setVisibility(View.VISIBLE);
			m_ivResumeWrite.setImageResource(R.drawable.top_modify_2_selector);

		}
		int intAttcount;
		try {
			intAttcount = Integer.parseInt(tokViewHead.getAttarrcnt());
		} catch (Exception e) {
			intAttcount = 0;
		}
		// The formatted result is discarded here; the reply count below is formatted with nf
		// instead.
		Utility.addNumberUnit(String.valueOf(intAttcount));

			
		// 답톡..
		final ViewGroup replyTalk = resumeTalkHeader.findViewById(R.id.tab_reply);
		TextView replyTextView = replyTalk.findViewById(R.id.tab_reply_text);
		replyTextView.setText(nf.format(intAttcount));

		// With secret on, or a non-public talk, the reply and recommend tabs use their "off"
		// icons.
		if (mSecretButton != null && mSecretButton.isSelected()) {
			this.setTabButtonResource((ImageView) replyTalk.findViewById(R.id.tab_reply_icon),
					R.drawable.p_write_off, R.drawable.p_write_on, replyTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
		} else {
			if(tokViewHead.getPublicyn().equals("N"))
				this.setTabButtonResource((ImageView) replyTalk.findViewById(R.id.tab_reply_icon),
						R.drawable.p_write_off, R.drawable.p_write_on, replyTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
			else
				this.setTabButtonResource((ImageView) replyTalk.findViewById(R.id.tab_reply_icon),
						R.drawable.p_write, R.drawable.p_write_on, replyTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
		}
		// A tab with a count of 0 has its label disabled.
		replyTextView.setEnabled(intAttcount != 0);

		int intViewcount;
		try {
			intViewcount = Integer.parseInt(tokViewHead.getViewcount());
		} catch (Exception e) {
			intViewcount = 0;
		}
		String strViewCnt = Utility.addNumberUnit(String.valueOf(intViewcount));
		if(strViewCnt == null)
			strViewCnt = "0";
		//조회.
		final ViewGroup viewTab = resumeTalkHeader.findViewById(R.id.tab_view);
		TextView viewTextView = viewTab.findViewById(R.id.tab_view_text);
		viewTextView.setText(strViewCnt);
		if (mSecretyn.equals("Y")) {
			this.setTabButtonResource((ImageView) viewTab.findViewById(R.id.tab_view_icon), R.drawable.view_off, R.drawable.view_off_sel, viewTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
		} else {
			this.setTabButtonResource((ImageView) viewTab.findViewById(R.id.tab_view_icon), R.drawable.view_on, R.drawable.view_on_sel, viewTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
		}
		viewTextView.setEnabled(intViewcount != 0);

		//추천
		final ViewGroup recommandTab = resumeTalkHeader.findViewById(R.id.tab_recommend);
		TextView recommandTextView = recommandTab.findViewById(R.id.tab_recommend_text);
		recommandTextView.setText(strSupcount);
		if (mSecretButton != null && mSecretButton.isSelected()) {
			this.setTabButtonResource((ImageView) recommandTab.findViewById(R.id.tab_recommend_icon),
					R.drawable.p_recommand_off, R.drawable.p_recommand_on, recommandTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
		} else {
			if(tokViewHead.getPublicyn().equals("N"))
				this.setTabButtonResource((ImageView) recommandTab.findViewById(R.id.tab_recommend_icon),
						R.drawable.p_recommand_off, R.drawable.p_recommand_on, recommandTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
			else
				this.setTabButtonResource((ImageView) recommandTab.findViewById(R.id.tab_recommend_icon),
						R.drawable.p_recommand, R.drawable.p_recommand_on, recommandTextView, Color.rgb(128, 128, 128), Color.rgb(26, 26, 26));
		}
		recommandTextView.setEnabled(intSupcount != 0);


	}
	
	/**
	 * Returns true while any thumbnail, or its sub image, is in status 1, which means it is still
	 * loading. An empty list returns false.
	 */
	private boolean isImageLoading() {
		for (int i = 0; i < thumbs.size(); i++) {
			BitmapData image = thumbs.get(i);			
			// 1: 이미지 로딩 중
			if (image.getImageStatusSub() == 1) {
				return true;
			}
			
			if (image.getImageStatus() == 1) {
				return true;
			}
		}
		
		return false;
	}
}
