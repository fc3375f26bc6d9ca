package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.sdk.link.LinkClient;
import com.kakao.sdk.link.model.LinkResult;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.conf.GConf;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.pojo.BitmapData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.TokViewList;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.Handler00001040;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.MenuButtonViewWithProfile;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.xmlpull.v1.XmlSerializer;

public class TalkView extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener,
		TalkViewCommantAdapter.OnLoginHandleListener {
	private MenuButtonViewWithProfile menuBar;

	private boolean mSession;

	private String talkViewKey;
	private String talkViewUserNO;

	private int mSelectTapId;
	private ArrayList<BitmapData> thumbs = new ArrayList<BitmapData>();
	public TokViewHead tokViewHead;
	public LinearLayout layoutItems;


	private View talkHeaderView;
	private ImageView mSecretButton;
	private TalkViewCommantAdapter talkViewCommantAdapter;
	private int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
	private String mSecretyn = "";
	private TalkUserGridAdapter talkViewUserAdapter;


	private String mScrapIndex = "0";

	private String mScrapyn;
	private ImageView m_ivScrap;
	private ImageView m_btnQuickRecommend;

	/**
	 * Toggles the secret mode and updates the secret button, the tabs and the menu bar.
	 */
	private void setSecretButtonStatus() {
		// Everything below assumes talkHeaderView is already inflated and mSecretButton is set;
		// the state flips on every call, so the caller must preset the selection to the opposite
		// of the wanted state.
		final View header = talkHeaderView.findViewById(R.id.recommandBtn);
		final Drawable drawable = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_message, R.drawable.post_message_sel);

		final ImageView listMessageBtn = (ImageView) TalkView.this.findViewById(R.id.imageview_quickwrite_button);

		final ViewGroup replyTabLayoutGroup = (ViewGroup) talkHeaderView.findViewById(R.id.tab_reply);
		final TextView talkview_reply_text = (TextView) replyTabLayoutGroup.findViewById(R.id.tab_reply_text);

		final ViewGroup viewTabLayoutGroup = (ViewGroup) talkHeaderView.findViewById(R.id.tab_view);
		final TextView talkview_view_text = (TextView) viewTabLayoutGroup.findViewById(R.id.tab_view_text);

		final ViewGroup recommendTabLayoutGroup = (ViewGroup) talkHeaderView.findViewById(R.id.tab_recommend);
		final TextView talkview_Recomm_text = (TextView) recommendTabLayoutGroup.findViewById(R.id.tab_recommend_text);

		LinearLayout bottomProfileLayout = findViewById(R.id.talkview_bottom_ll_profile); //Bottom Profile
		// Selected means secret mode is on, so this branch turns it off and restores the recommend
		// button, the bottom profile and full opacity.
		if (mSecretButton.isSelected()) {
			mSecretButton.setSelected(false);
			mSecretyn = "N";

			if (m_btnQuickRecommend != null) {
				m_btnQuickRecommend.setEnabled(true);
				m_btnQuickRecommend.setAlpha(1.0f);
			}

			if (bottomProfileLayout != null) {
				bottomProfileLayout.setVisibility(View.VISIBLE);
			}

			mSecretButton.setImageResource(R.drawable.mini_secret_none);

			talkViewCommantAdapter.setSecret(false);

			if (mSelectTapId == R.id.tab_reply) {
				talkViewCommantAdapter.notifyDataSetChanged();
			}

			setFriendStatusImage();

			Utility.setAlpha(header, 1.0f);
			drawable.setAlpha(255);
			listMessageBtn.setImageResource(R.drawable.mini_reply);

			// Talks with publicyn "N" use the "_off" reply and recommend icons even after secret
			// mode is turned off.
			if (tokViewHead.getPublicyn().equals("N")) {
				ImageView tab_reply_icon = (ImageView) replyTabLayoutGroup.findViewById(R.id.tab_reply_icon);
				setTabButtonResource(tab_reply_icon, R.drawable.p_write_off, R.drawable.p_write_on, talkview_reply_text, 0xFF808080, 0xFF1A1A1A);
				ImageView tab_view_icon = (ImageView) viewTabLayoutGroup.findViewById(R.id.tab_view_icon);
				if (mSecretyn.equals("Y")) {
					setTabButtonResource(tab_view_icon, R.drawable.view_off, R.drawable.view_off_sel, talkview_view_text, 0xFF808080, 0xFF1A1A1A);
				}else{
					setTabButtonResource(tab_view_icon, R.drawable.view_on, R.drawable.view_on_sel, talkview_view_text, 0xFF808080, 0xFF1A1A1A);
				}
				ImageView tab_Recom_icon = (ImageView) recommendTabLayoutGroup.findViewById(R.id.tab_recommend_icon);
				setTabButtonResource(tab_Recom_icon, R.drawable.p_recommand_off, R.drawable.p_recommand_on, talkview_Recomm_text, 0xFF808080, 0xFF1A1A1A);
			} else {
				ImageView tab_reply_icon = (ImageView) replyTabLayoutGroup.findViewById(R.id.tab_reply_icon);
				setTabButtonResource(tab_reply_icon, R.drawable.p_write, R.drawable.p_write_on, talkview_reply_text, 0xFF808080, 0xFF1A1A1A);
				ImageView tab_view_icon = (ImageView) viewTabLayoutGroup.findViewById(R.id.tab_view_icon);

				if(mSecretyn.equals("Y")){
					setTabButtonResource(tab_view_icon, R.drawable.view_off, R.drawable.view_off_sel, talkview_view_text, 0xFF808080, 0xFF1A1A1A);
				}else {
					setTabButtonResource(tab_view_icon, R.drawable.view_on, R.drawable.view_on_sel, talkview_view_text, 0xFF808080, 0xFF1A1A1A);
				}

				ImageView tab_Recom_icon = (ImageView) recommendTabLayoutGroup.findViewById(R.id.tab_recommend_icon);
				setTabButtonResource(tab_Recom_icon, R.drawable.p_recommand, R.drawable.p_recommand_on, talkview_Recomm_text, 0xFF808080, 0xFF1A1A1A);
			}
		} else {
			// Turning secret mode on only changes the view tab icon here; the reply and recommend
			// icons keep whatever state they had.
			mSecretButton.setSelected(true);
			mSecretyn = "Y";
			mSecretButton.setImageResource(R.drawable.mini_secret_sel);
			talkViewCommantAdapter.setSecret(true);
			if (mSelectTapId == R.id.tab_reply) {
				talkViewCommantAdapter.notifyDataSetChanged();
			}

			if(mSecretyn.equals("Y")){
				ImageView tab_view_icon = (ImageView) viewTabLayoutGroup.findViewById(R.id.tab_view_icon);
				setTabButtonResource(tab_view_icon, R.drawable.view_off, R.drawable.view_off_sel, talkview_view_text, 0xFF808080, 0xFF1A1A1A);
			}else {
				ImageView tab_view_icon = (ImageView) viewTabLayoutGroup.findViewById(R.id.tab_view_icon);
				setTabButtonResource(tab_view_icon, R.drawable.view_on, R.drawable.view_on_sel, talkview_view_text, 0xFF808080, 0xFF1A1A1A);
			}


		}
		// Slot 6 of the menu bar always gets the post_message state drawable; its alpha is set to
		// 255 only in the turn-off branch.
		menuBar.setButtonImage(drawable,6);
	}

	/**
	 * Removes the current user's entry from the user grid, matching on the user number and the day
	 * of the month of its registration date.
	 */
	private void removeSecretUser() {
		int idx = -1;
		for(int i = 0; i < talkViewUserAdapter.getCount(); ++i) {
			UserInfo info = talkViewUserAdapter.getItem(i);
			Date mDate = new Date();

			// Only the day of the month is compared, so an entry registered on the 5th of any
			// month matches on the 5th. The loop stops at the first match, so at most one entry is
			// removed per call.
			if(info.getRegDate().getDate() == mDate.getDate() && StringUtils.equals(info.getUserNo(), TokXML.getInstance(mContext).getUserno())) {
				idx = i;
				break;
			}
		}

		if(idx >= 0) {
			UserInfo item = talkViewUserAdapter.getItem(idx);
			talkViewUserAdapter.remove(item);
			talkViewUserAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Requests the secret setting of the user. <br>
	 * - N : secret mode off. <br>
	 * - Y : secret mode on. <br>
	 */
	private void requestSecretSetting() {
		// The response arrives as request code 2 on success; any other code is shown as a network
		// error.
		ProtocolRequester.request00030039(this, new ProtocolRequester.ResponseListener() {

			@Override
			public void response(int requestCode, XMLheader lheader, Object data) {

				if (requestCode == 2) {
					if (StringUtils.equals(lheader.getResult(), "0000")) {
						mSecretyn = (String) data;

						// If the secret button is not there yet, the talk data is loaded from page
						// "1" and the button setup is skipped.
						if (mSecretButton == null) {
							getTalkViewData(talkViewKey, "1");
							return;
						}

						if (StringUtils.equals(tokViewHead.getUserno(), TokXML.getInstance(mContext).getUserno()) || !mSession) {
							// own talk or not logged in: no secret button
							mSecretButton.setVisibility(View.GONE);
							mSecretButton.setOnClickListener(null);

							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
						} else {
							// the selection is preset to the opposite state, setSecretButtonStatus() toggles it
							if (StringUtils.equals(mSecretyn, "Y")) {
								// With "Y" the button is preset to unselected, so the toggle in
								// setSecretButtonStatus() turns secret mode on and sets mSecretyn
								// back to "Y".
								mSecretButton.setSelected(false);
								mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
								mSecretButton.setImageResource(R.drawable.mini_secret_sel);
								setSecretButtonStatus();
							} else {
								// With anything other than "Y" the button is preset to selected,
								// so the toggle ends with mSecretyn "N".
								mSecretButton.setSelected(true);
								mSecretButton.setImageResource(R.drawable.mini_secret_none);
								setSecretButtonStatus();
							}
							// The list gets 55 more units of bottom margin to make room for the
							// visible secret button.
							mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON + 55;
						}
					} else {
						Utility.ToastEx(TalkView.this, lheader.getMessage());
					}
				} else {
					Utility.ToastEx(TalkView.this, getText(R.string.alert_common_newworkerr));
				}
			}
		}, RequestCode.BLOG_GET_SECRET, talkViewUserNO);
	}

	/**
	 * Shares the talk as a feed template through the Kakao link SDK. The image is the first
	 * YouTube thumbnail if the content has a video, otherwise the first attached image.
	 */
	public void sendKakaoLinkv2() {
		List<String> videoId = YouTubeUtil.getVideoId(tokViewHead.getContent());
		String imageURL = "";
		boolean isGif = false;

		if (videoId != null && videoId.size() > 0) {
			imageURL = YouTubeUtil.getThumbnailImageUrl(videoId.get(0));
		} else {
			// With no video and no images, imageURL stays empty and the share still goes out.
			if (thumbs.size() > 0) {
				BitmapData data = thumbs.get(0);
				// If the first image has not loaded a drawable yet, the method returns and nothing
				// is shared.
				if (data.getDrawable() != null) {

					View v = layoutItems.getChildAt(0);
					int width = v.getMeasuredWidth();
					int height = v.getMeasuredHeight();

					// The extension is the text after the last dot, e.g. "a.b.gif" gives "gif".
					// The match is case sensitive, so "GIF" is sent as a plain image.
					String res[] = data.url.split("\\.");
					if (res.length > 0) {
						if (StringUtils.equals("gif", res[res.length - 1])) {
							// For a gif, the thumbnail URL is sent instead of the file itself, and
							// the description starts with a "GIF" line.
							imageURL = GConf.getThumbImageUrl(data.url);
							isGif = true;
						} else {
							imageURL = data.url;
						}
					} else {
						imageURL = data.url;
					}
				} else {
					return;
				}
			}
		}

		String message = "";
		// Content over 900 characters is cut to 900 and gets "..." appended, so 1000 characters
		// become 903.
		if (tokViewHead.getContent().length() > 900) {
			message = StringUtils.substring(tokViewHead.getContent(), 0, 900) + "...";
		} else {
			message = tokViewHead.getContent();
		}

		String Gif = "";
		if (isGif)
		{
			Gif += "GIF" + System.getProperty ("line.separator") + System.getProperty ("line.separator");
		}

		/* description : text of the feed */
		String description = "";
		description = Gif + message.trim()
				+ System.getProperty ("line.separator") + System.getProperty ("line.separator")
				+ getResString(R.string.id) + " : " + tokViewHead.getId()
				+ System.getProperty("line.separator")
				+ DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM3).getDateTimeString(tokViewHead.getRegdate());

		/* web and mobile link */
		String linkURL = "";
		Map<String, String> extrasAndroid = new HashMap<String, String>();
		// The extra params are packed into the "k" value, e.g. index 12 and user number 34 give
		// "12&r=34&n=t". Android and iOS get the same value.
		extrasAndroid.put("k", tokViewHead.getIndex() + "&r=" + tokViewHead.getUserno() + "&n=t");
		Map<String, String> extrasIOS = new HashMap<String, String>();
		extrasIOS.put("k", tokViewHead.getIndex() + "&r=" + tokViewHead.getUserno() + "&n=t");

		linkURL = "http://tst.talkapp.example/app/talkDetailLanding.jsp?c=" + tokViewHead.getIndex();
		Link link = new Link(linkURL, linkURL, extrasAndroid, extrasIOS);
		FeedTemplate params = new FeedTemplate(new Content(mContext.getString(R.string.app_name), imageURL, link, description));

		// If the Kakao app is not available, the method does nothing. The callback starts the
		// returned intent only when there is no error and the result is non-null.
		if (LinkClient.getInstance().isKakaoLinkAvailable(mContext)) {
			LinkClient.getInstance().defaultTemplate(mContext, params, null, new Function2<LinkResult, Throwable, Unit>() {
				@Override
				public Unit invoke(LinkResult linkResult, Throwable throwable) {
					if ((throwable == null) && (linkResult != null)) {
						mContext.startActivity(linkResult.getIntent());
					}
					return null;
				}
			});

		}
	}

	@Override
	public void onShowLastItem(String idx, String reply) {
		getTalkViewCommantData(idx, reply);
	}

	@Override
	public void onLoginHandle(TokViewList viewList, TalkViewCommantAdapter.Action action) {
		// The launching intent is reused so its extras are kept next to the comment data and the
		// action that are replayed after the login check.
		Intent intent = getIntent();
		if (intent == null) {
			intent = new Intent();
		}
		intent.putExtra("opentalkcommentex_comment_data", viewList);
		intent.putExtra("opentalkcommentex_comment_action", action);
		setActivityRequestCode(703697);
		checkAccountStartActivity(intent, TalkView.class, false);
	}

	/**
	 * Sets up the bottom bar: the profile image, its click handling, the fake comment
	 * input area and the colors by sex.
	 *
	 * @param imageUrl
	 * @param sex
	 *            (1: male, 2: female)
	 */
	@SuppressWarnings("unused")
	private void setBottomProfileImage(String imageUrl, String sex) {

		LinearLayout llProfile = (LinearLayout) findViewById(R.id.talkview_bottom_ll_profile); //Bottom Profile
		// Any listener set earlier on the profile layout is cleared.
		llProfile.setOnClickListener(null);

		SelectableRoundingImageView ivProfile = (SelectableRoundingImageView) findViewById(R.id.talkview_bottom_iv_profile);

		if (ivProfile != null) {
			if (StringUtils.isEmpty(imageUrl)) {
				ivProfile.setScaleType(ImageView.ScaleType.CENTER);
				// The placeholder is drawn at 70% of the profile circle width, e.g. 100 gives 70.
				int width = (int) (getResources().getDimension(R.dimen.talkview_profile_bgcircle_width) * 0.7f);
				Utility.setNonProfileImage(this, ivProfile, width, width, R.drawable.non_profile_two);

			} else {
				ivProfile.setImageResource(R.drawable.img_photo_loading_text);
				BitmapLoader.getInstance().setBitmapImage(this, ivProfile, GConf.getMiddleImageUrl(imageUrl), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
			}
		}

		// This is called even when ivProfile was not found.
		ivProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The session flag is read at click time, so a login made after setup is picked
				// up.
				SharedPreferences sF = getSharedPreferences("com.torrivex.hithere", 0);
				boolean isSession = sF.getBoolean("settings.session", false);

				if (isSession) {
					Intent intent = new Intent(mContext, BlogMainNew.class);
					intent.putExtra("blogno", TokXML.getInstance(mContext).getUserno());
					startActivity(intent);
				}else{
					Intent intent = new Intent();
					checkAccountStartActivity(intent, OpenTalkMain.class, false);
				}

			}
		});


		ImageView ivCircleBg = (ImageView) findViewById(R.id.talkview_bottom_iv_circle);
		ImageView ivWrite = (ImageView) findViewById(R.id.talkview_bottom_iv_fakeinputarea);

		ivWrite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Talks with publicyn "N" cannot get comments; only a toast is shown.
				if (tokViewHead != null && (tokViewHead.getPublicyn().equals("N"))){
					Utility.ToastEx(mContext,mContext.getResources().getString(R.string.talkview_secret_toast));

					return;
				}
				try {
					Intent intent = new Intent(TalkView.this, CommentWrite.class);
					intent.putExtra("tokViewKey", talkViewKey);
					intent.putExtra("talkviewcommantuserno", tokViewHead.getUserno());
					intent.putExtra("talkviewcommantuserIsblocked", tokViewHead.getDenyyn());
					// Request code 100 lets the result of the comment screen be told apart from
					// the login relaunch code used in onLoginHandle.
					setActivityRequestCode(100);

					checkAccountStartActivity(intent, CommentWrite.class, false);
				} catch (Exception e) {
				}
			}
		});




		// Sex "1" is male and "2" is female; any other value, including empty, gets the neutral
		// colors.
		if (sex.equals("1")) {
			ivCircleBg.setImageResource(R.drawable.talkview_profilecircle_male_shape);
			ivWrite.setImageResource(R.drawable.talkview_bottom_round_male_shape);
		} else if (sex.equals("2")) {
			ivCircleBg.setImageResource(R.drawable.talkview_profilecircle_female_shape);
			ivWrite.setImageResource(R.drawable.talkview_bottom_round_female_shape);
		} else {
			ivCircleBg.setImageResource(R.drawable.talkview_profilecircle_nosex_shape);
			ivWrite.setImageResource(R.drawable.talkview_bottom_round_nosex_shape);
		}
	}

	/**
	 * Requests the profile information; the result goes to profileHandler.
	 */
	private void netCmdPushXMLProfile() {

		// Builds the command XML for opcode "00032001" and posts it. The response is handled by
		// profileHandler, not here.
		XmlSerializer serializer = null;
		StringWriter writer = null;

		try {
			serializer = Xml.newSerializer();
			writer = new StringWriter();
			serializer.setOutput(writer);

			TokXML xml = TokXML.getInstance(getApplicationContext());
			xml.setXmlSerializer(serializer);
			xml.startCommandHB(serializer);
			xml.makeHeaderXML(serializer, "00032001");

			Hashtable<String, String> bodyHash = new Hashtable<String, String>();

			/*
			 * Country of the locale
			 */
			bodyHash.put("locale",
					getResources().getConfiguration().locale.getCountry());

			xml.makeBodyXML(serializer, bodyHash);

			xml.endCommandHB(serializer);

			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("command", writer.toString());

			HttpConnection conn = new HttpConnection(profileHandler, mContext, true);
			conn.post("http://app.talkapp.example/app/MLoverXmlController.jsp", null, params);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onTopButtonClick(int view) {

	}

	/**
	 * Handles the add-scrap and delete-scrap response. Only message code 2 is processed; other
	 * codes are ignored.
	 */
	public class TalkViewScrapHandler extends Handler {
		Context mContext;
		TalkView mTalkView;
		String talkViewKey;

		public TalkViewScrapHandler(TalkView talkView, Context context, String _talkViewKey) {
			mTalkView = talkView;
			mContext = context;
			talkViewKey = _talkViewKey;
		}

		@Override
		public void handleMessage(Message msg) {
			XMLheader lheader = null;

			switch (msg.what) {
				case 2: {
					String resultXML = (String) msg.obj;

					try {
						SAXParserFactory factory = SAXParserFactory.newInstance();
						SAXParser parser = factory.newSAXParser();
						Handler00001040 handler = new Handler00001040();
						parser.parse(new ByteArrayInputStream(resultXML.getBytes()), handler);
						lheader = handler.getLheader();
						String scrapFlag =handler.getScrapFlag();

						// A secret result closes the screen after showing the server message, if
						// there is one; the scrap state is left unchanged.
						if (lheader.isResultCodeSecret()){
							if (lheader.getMessage() != null && !"".equals(lheader.getMessage())) {
								Utility.ToastEx(TalkView.this, lheader.getMessage(), Toast.LENGTH_SHORT);
							}

							closeOnSecretResult();
							return;
						}else if (lheader.isResultCodeSuccess()){
							// The opcode in the header tells an add apart from a delete. An add
							// stores the returned scrap flag as the index, and a delete resets it
							// to "0".
							if (lheader.getOpCode().equals("00001040")) {
								mScrapyn = "Y";
								mScrapIndex = scrapFlag;
								Utility.ToastExWithIcon(TalkView.this, getString(R.string.talkview_addstorage),R.drawable.scrap_toast,Toast.LENGTH_SHORT);

							} else if (lheader.getOpCode().equals("00001042")) {
								mScrapyn = "N";
								mScrapIndex = "0";
								Utility.ToastExWithIcon(TalkView.this, getString(R.string.talkview_deletestorage),R.drawable.scrap_toast,Toast.LENGTH_SHORT);
							}

							// The scrap icon's selection follows mScrapyn.
							if(m_ivScrap != null){
								m_ivScrap.setSelected(mScrapyn.equals("Y"));
							}

						} else {
							if (lheader.getMessage() != null && !"".equals(lheader.getMessage())) {
								Utility.ToastEx(TalkView.this, lheader.getMessage(), Toast.LENGTH_SHORT);
							}
						}


					} catch (final Exception e) {
						// The constructor context is cast to Activity here, so it must be an
						// Activity.
						Utility.ToastEx((Activity) mContext, e.getMessage(), Toast.LENGTH_SHORT);
					}
					break;
				}
			}
		}
	}

}
