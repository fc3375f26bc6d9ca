package com.torrivex.activity.talk;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.torrivex.R;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.conf.GConf;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.net.saxhandler.data.SecretMemberInfo;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.MenuButtonViewWithProfile;
import com.torrivex.widget.MoreDialog;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TalkView extends SuperYouTubeActivity implements TalkViewCommantAdapter.OnShowLastItemListener, TalkViewCommantAdapter.OnLoginHandleListener{

	private ImageView mSecretButton;

	private String talkViewUserNO;
	private String talkViewKey;

	private TalkUserGridAdapter talkViewUserAdapter;

	private TalkUserRecommendGridAdapter talkRecommendUserAdapter;

	private HeaderFooterGridView listViewTalk;

	private int listPos;
	private int listTop;

	private TextView footer;

	private String mFriendStatus;
	
	public TokViewHead tokViewHead;
	
	private View talkHeaderView;
	
	private MenuButtonViewWithProfile menuBar;
	
	private boolean isQuickPress = false;
	
	private MoreDialog mMoreDialog;
	
	private int mMarginListBottom = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
	
	private String mSecretyn = "";
	
	
	private boolean m_bFirstSecretRequest = false;

	View m_vSpaceUnderTab = null;

	/**
	 * Requests the users who viewed the talk and merges the secret members into the list.
	 * */
	public void requestTalkViewUserList(final String tokViewKey, final String listKey) {
		
		ProtocolRequester.request00001044(this, new ProtocolRequester.ResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void response(int resultcode, XMLheader header,
					Object obj) {
				switch(resultcode) {
				case 2 : {
					if(StringUtils.equals(header.getResult(), "0000")) {
						Object[] arrObj = (Object[])obj;
						
						List<UserInfo> getList = (List<UserInfo>) arrObj[0];
						String strOnBlog = (String) arrObj[1];
						List<SecretMemberInfo> getListSecret = (List<SecretMemberInfo>) arrObj[2];
						
						// A secret result code is checked before success. It shows the server
						// message and closes through closeOnSecretResult without touching the
						// list.
						if(header.isResultCodeSecret()) {
							if(header.getMessage() != null && !"".equals(header.getMessage())){
								Utility.ToastEx(TalkView.this, header.getMessage(), Toast.LENGTH_SHORT);
							}
							
							closeOnSecretResult();
							return;
						}
						
						if( header.isResultCodeSuccess() ) {
							if (m_vSpaceUnderTab != null)
								m_vSpaceUnderTab.setVisibility(View.GONE);
							
							// An empty listKey means a first page, so the adapter is reset and the
							// tab count and base time are refreshed. Paged loads keep the existing
							// rows.
							if( StringUtils.isEmpty(listKey) ){
								talkViewUserAdapter.clear();
								talkViewUserAdapter.setBaseTime(Calendar.getInstance());
								
								setTabListCount(R.id.tab_view_text, strOnBlog);
							}
							
							// "end" marks that no next key came back. The merge condition above
							// relies on this marker.
							String strNextKey;
							if( getList.size() > 0 ) {
								strNextKey = getList.get(getList.size()-1).getNextKey();
								talkViewUserAdapter.setNextKey(strNextKey);
							} else {
								strNextKey = "end";
							}
							
							// Insert the secret members by registration date
							for( SecretMemberInfo item : getListSecret ) {
								item.setRegDate(item.getSecretRegdateString());
								
								if( getList.size() == 0 )
									getList.add(item);
								else if( getList.get(0).getRegDate().getDate() == ( (getList != null && getList.get(getList.size()-1).getRegDate() != null) ? getList.get(getList.size()-1).getRegDate().getDate() : 0 ) && !StringUtils.equals(strNextKey, "end" ) ) {
									break;
								} else {
									int nAddIdx = 0;
									for( int i=0; i<getList.size(); i++ ) {
										// A secret member already listed for the same day-of-month
										// marks the item as a duplicate (-1), and it is skipped.
										if( getList.get(i).isSecretMember() && item.getRegDate().getDate() == getList.get(i).getRegDate().getDate() ) {
											nAddIdx = -1;
											break;
										}
										
										if( getList.get(i).getRegDate().before( item.getRegDate() ) ) {
											nAddIdx = i;
											break;
										}
										
										// If no older entry is found, the index ends on the last
										// position, so the check below can append instead of
										// inserting.
										nAddIdx = i;
									}
									
									if( nAddIdx < 0 )
										continue;
									
									// Append only when even the last entry is newer than the item.
									// Otherwise insert before nAddIdx and shift that entry down.
									if( nAddIdx == getList.size() - 1 && getList.get(getList.size() - 1).getRegDate().after( item.getRegDate() ) )
										getList.add(item);
									else
										getList.add(nAddIdx, item);
								}
							}
							
							// Before appending a new page, trailing empty or secret placeholders
							// from the previous page are trimmed when they fall on the same day as
							// the new first entry.
							if (getList.size() > 0) {
								if (talkViewUserAdapter.getCount() > 0) {
									UserInfo firstInfo = getList.get(0);
	
									UserInfo userInfo = talkViewUserAdapter.getItem(talkViewUserAdapter
											.getCount() - 1);

									int nChDate = 0;
									if (userInfo != null && userInfo.getRegDate() != null) {
										nChDate = userInfo.getRegDate().getDate();
									}
									if (userInfo != null) {
										userInfo.getRegDateString();
									}
									try {
										// Drop trailing empty or secret entries of the same day
										while (nChDate == firstInfo.getRegDate().getDate()
												&& (userInfo.isEmptyUser() || userInfo.isSecretMember())) {
											talkViewUserAdapter
													.remove(userInfo);

											userInfo = talkViewUserAdapter
													.getItem(talkViewUserAdapter
															.getCount() - 1);
											if (userInfo != null
													&& userInfo.getRegDate() != null) {
												nChDate = userInfo.getRegDate()
														.getDate();
											}
											if (userInfo != null) {
												userInfo.getRegDateString();
											}
										}
									} catch (Exception e) {
									}
								} else if (getList != null
										&& getList.get(0) != null) {
									getList.get(0).getRegDateString();
								}
							}
							
							for(UserInfo vo : getList){
								
								Date regDate = vo.getRegDate();
								talkViewUserAdapter.add(vo);
								try{
									regDate.getDate();
								}catch(Exception ignore){}
								
								try{
									vo.getRegDateString();
								} catch(Exception ignore){}
							}
							
							// After a quick press, when the list is scrolled past the header rows,
							// it jumps back to position 2, 130dp below the top. When it is near
							// the top, it jumps to 0 instead. The flag is cleared either way.
							if( isQuickPress && listViewTalk.getFirstVisiblePosition() > 1 )
								listViewTalk.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130.0F));
							else if( isQuickPress && listViewTalk.getLastVisiblePosition() < 2 )
								listViewTalk.setSelection(0);
							
							isQuickPress = false;
							
							if (StringUtils.isEmpty(listKey)) {
								
								setListTab(R.id.tab_view);
																
								// The adapter is swapped only when another tab's adapter is
								// active. This keeps the scroll position when the same tab
								// reloads.
								if( listViewTalk.getUsedAdapter() != talkViewUserAdapter ) {
									listViewTalk.setUseListView(false);
									listViewTalk.setOnItemClickListener(blogClickListener);
									listViewTalk.setAdapter(talkViewUserAdapter);
									listViewTalk.setSelectionFromTop(listPos, listTop);
								}
								
								ImageView iv_talkedit_moim_location = (ImageView) talkHeaderView.findViewById(R.id.imageview_talkedit_moim_location);
								
								// A meetdateyn of "Y" shows the static time_out icon. Any other
								// value shows time_in with a blinking animation.
								if( tokViewHead != null && tokViewHead.getMeetdateyn().equals("Y") ) {
									iv_talkedit_moim_location.setImageResource(R.drawable.time_out);
									iv_talkedit_moim_location.clearAnimation();
								} else {
									iv_talkedit_moim_location.setImageResource(R.drawable.time_in);
									
									Animation anim = AnimationUtils.loadAnimation(TalkView.this, R.anim.blink);
		
									iv_talkedit_moim_location.startAnimation(anim);
								}
							}
							
							playYouTubeFromTextViewUrls();
						}else if( header.getMessage() != null &&
								!"".equals(header.getMessage())){
							Utility.ToastEx(TalkView.this, header.getMessage(), Toast.LENGTH_SHORT);
							return;
						}
					}else{
						Utility.ToastEx(TalkView.this, header.getMessage());
						if(mSecretButton.isSelected())
							removeSecretUser();
					}
				}
				break;
				
				default : {
					Utility.ToastEx(TalkView.this, getText(R.string.alert_common_newworkerr));
					
					if(mSecretButton.isSelected())
						removeSecretUser();
				}
				
				}
			}
		}, tokViewKey, listKey);
	}
	
	/**
	 * Loads the recommended-user list for the talk. An empty listKey means a first page, which
	 * clears the adapter and shows this tab. The footer shows no_data only when the adapter ends
	 * up empty.
	 */
	public void requestTalkRecommendUserList(final String tokViewKey, final String listKey) {
		
		ProtocolRequester.request00001045(this, new ProtocolRequester.ResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void response(int resultcode, XMLheader header,
					Object obj) {
				switch(resultcode) {
				case 2 : {
					if( StringUtils.equals(header.getResult(), "0000") ) {
						Object[] arrObj = (Object[])obj;
						
						List<UserInfo> getList = (List<UserInfo>) arrObj[0];
						String strOnBlog = (String) arrObj[1];
						
						if (m_vSpaceUnderTab != null)
							m_vSpaceUnderTab.setVisibility(View.GONE);
						
						if( StringUtils.isEmpty(listKey) ){
							talkRecommendUserAdapter.clear();
							setTabListCount(R.id.tab_recommend_text, strOnBlog);
						}
						
						if( getList.size() > 0 ) {
							talkRecommendUserAdapter.setNextKey(
									getList.get(getList.size()-1).getNextKey());
							getList.get(0).getRegDateString();
						}
						
						if(talkRecommendUserAdapter.getCount() > 0)
						{
							Date date = talkRecommendUserAdapter.getItem(talkRecommendUserAdapter.getCount()-1).getRegDate();
							
							if(date != null)
								date.getDate();

						}
						
						for(UserInfo vo : getList){
							
							vo.getRegDate();
							
							talkRecommendUserAdapter.add(vo);
						}
						
						if( talkRecommendUserAdapter.getCount() == 0 ) {
							footer.setText(getString(R.string.no_data));
							footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
						} else if( talkRecommendUserAdapter.getCount() > 0 && StringUtils.equals(listKey, "end") ) {
							footer.setText("");
							footer.getLayoutParams().height = dipToPixel(mMarginListBottom);
						} else {
							footer.setText("");
							footer.getLayoutParams().height =  dipToPixel(mMarginListBottom);
						}
						
						if( isQuickPress && listViewTalk.getFirstVisiblePosition() > 1 )
							listViewTalk.setSelectionFromTop(2, Utility.convertingDpToPixels(mContext, 130.0F));
						else if( isQuickPress && listViewTalk.getLastVisiblePosition() < 2 )
							listViewTalk.setSelection(0);
						
						if( StringUtils.isEmpty(listKey) ) {
							
							setListTab(R.id.tab_recommend);
														
							if( listViewTalk.getUsedAdapter() != talkRecommendUserAdapter ) {
								listViewTalk.setUseListView(false);
								listViewTalk.setOnItemClickListener(blogClickListener);
								listViewTalk.setAdapter(talkRecommendUserAdapter);
								listViewTalk.setSelectionFromTop(listPos, listTop);
							}
						}
						
						playYouTubeFromTextViewUrls();
					}else{
						Utility.ToastEx(TalkView.this, header.getMessage());
					}
					}break;
					
				default :{
					Utility.ToastEx(TalkView.this, getText(R.string.alert_common_newworkerr));
				}
				}
			}
		}, tokViewKey, listKey);
	}
	
	/**
	 * Sends the opposite of the current mSecretyn ("Y" becomes "N", and anything else becomes
	 * "Y"). The last argument is "Y" only after a successful earlier request.
	 */
	private void requestSecret() {
		toggleLoadingOnScreen();
		ProtocolRequester.request00001106(this, new ProtocolRequester.ResponseListener() {
			
			@Override
			public void response(int resultcode, XMLheader header, Object obj) {
				switch (resultcode) {
					case 2:
						if( StringUtils.equals(header.getResult(), "0000") ) {
							// In the response, mSecretyn already holds the toggled value set after
							// the call below, so the button, stored state and tab icon reflect the
							// new state.
							setSecretButtonStatus();
							// Remember the new secret state of this user
							SharedSecretManager.getInstance().setSecret(talkViewUserNO, mSecretyn);
							
							m_bFirstSecretRequest = true;
							
							ViewGroup tabViewGroup = (ViewGroup) talkHeaderView.findViewById(R.id.tab_view);
							TextView textOnBlog = (TextView) tabViewGroup.findViewById(R.id.tab_view_text);
							if( mSecretyn.equals("Y") ) {
								setTabButtonResource((ImageView)tabViewGroup.findViewById(R.id.tab_view_icon), R.drawable.view_off, R.drawable.view_off_sel, textOnBlog, 0xFF808080, 0xFF1A1A1A);
							}
							else {
								setTabButtonResource((ImageView)tabViewGroup.findViewById(R.id.tab_view_icon), R.drawable.view_on, R.drawable.view_on_sel, textOnBlog, 0xFF808080, 0xFF1A1A1A);
							}

							// A first-page reload of the viewer list, so the secret members are
							// merged again under the new state.
							requestTalkViewUserList(talkViewKey, null);

							if(StringUtils.isNotEmpty(mSecretyn))
							{
								if( mMoreDialog != null )
									mMoreDialog.setTopButtonSelected( mSecretyn.equals("Y") );
							}
							else
							{
								if( mMoreDialog != null )
									mMoreDialog.setTopButtonSelected( mSecretyn.equals("N") );
							}
							
						} else {
							Utility.ToastEx(TalkView.this, header.getMessage());
						}
						
						break;
						
					default:
						Utility.ToastEx(TalkView.this, getText(R.string.alert_common_newworkerr));
						break;
				}
				
				toggleLoadingOffScreen();
			}
		}, RequestCode.TALK_SET_SECRET, talkViewUserNO, talkViewKey, mSecretyn.equals("Y") ? "N" : "Y", m_bFirstSecretRequest ? "Y" : "N");
		
		// Flipped right after sending, before any response. The response handler sees the new
		// value, while a failed request leaves it flipped. An empty mSecretyn stays empty, and the
		// request then sent "Y".
		if(StringUtils.isNotEmpty(mSecretyn))
		{
			if(mSecretyn.equals("Y")) mSecretyn = "N";
			else mSecretyn = "Y";
		}	
	}
	
	/**
	 * Picks the menu button 5 icon from mFriendStatus codes "0" to "3". Any other value, or an
	 * empty one, leaves the icon unchanged. A null menuBar also returns without change.
	 */
	private void setFriendStatusImage()
	{
		if( menuBar == null )
			return;

		if(StringUtils.isEmpty(mFriendStatus))
			return;

		if(mFriendStatus.equals("0"))
		{
			Drawable d = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart , R.drawable.post_heart );
			d.setAlpha(255);
			menuBar.setButtonImage(d, 5);
		} else if( mFriendStatus.equals("1") ) {
			Drawable d = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart_follower , R.drawable.post_heart_follower );
			d.setAlpha(255);
			menuBar.setButtonImage(d, 5);
		} else if( mFriendStatus.equals("2") ) {
			Drawable d = ViewHelper.makeStateListDrawable(getBaseContext(), R.drawable.post_heart_following , R.drawable.post_heart_following );
			d.setAlpha(255);
			menuBar.setButtonImage(d, 5);
		} else if(mFriendStatus.equals("3"))
		{
			menuBar.setButtonImage(R.drawable.each_friend_on_right_order, 5, false);
		}
	}
	
}
