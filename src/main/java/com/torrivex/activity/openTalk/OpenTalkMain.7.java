package com.torrivex.activity.openTalk;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.talk.TalkUserCompoundListAdapter;
import com.torrivex.adapter.MyBlogFriendUpAdapter;
import com.torrivex.adapter.PeoplePhotoAdapter_large;
import com.torrivex.conf.GConf;
import com.torrivex.manager.TalkMainTagManager;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.PeopleData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.ExtraRequestTag;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.net.saxhandler.data.TalkInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomHorizontalScrollView;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.PNSubMenuBar;
import com.torrivex.widget.QuickMenuView;
import java.util.ArrayList;
import java.util.List;

/**
 * Open talk main screen: loads talk and people lists and handles the
 * friend-type selection and push handling around them.
 */
public class OpenTalkMain extends SuperActivity implements ProtocolRequester.ResponseListener {

	private enum FriendType {
    	TALK // 대화중
    	, TOGETHER // 같이 대화중
    	, MY_ADD // 내가 추천
    	, FOLLOW// 팔로우중
    	, NONE
    } // FriendType

	public static boolean ON_SETTING_FRIEND;
	public static boolean RIPPLE_SETTING_FRIEND;
	public static boolean ON_SETTING;
	public static boolean RIPPLE_SETTING;

    private TextView emptyFooterView;
    private ImageView m_ivRipple;
    private ImageView m_ivOn;
    private ImageView m_ivOnFriend;
    private ImageView m_ivRipple_Friend;

    private HeaderFooterGridView listView;
    private PNSubMenuBar mSubMenuBar;
    CustomHorizontalScrollView m_customTagScroll;
    private MyBlogFriendUpAdapter friendUpAdapter;
    private PeoplePhotoAdapter_large peopleAdapter;
    private TalkUserCompoundListAdapter talkUserAdapter;
    private LinearLayout listHeaderView;
    private LinearLayout m_llVoiceOfUserTalk;
    
    private String pagingKey;
    private String mRandKey;
    private boolean m_bIsTopRefresh = false;
    
    private int m_nOthersBlogQuickMenuBottomPadding;
    private int mCurrentPeople;

	private boolean isComeFromPush;
    
	private TalkInfo m_VoiceOfUserData_ON;
	private OpenTalkListData m_VoiceOfUserData_RealTalk;
	private ImageView m_ivQuickmenuArea;
	private AdapterView.OnItemClickListener listItemClickListener;
	
	public FriendType getSelectedFriendType()
	{
		View friendUpLayout = this.listHeaderView
			.findViewById(R.id.friend_up);
		View togetherFriendLayout = this.listHeaderView
			.findViewById(R.id.together_friend);
		View myAddFriendLayout = this.listHeaderView
			.findViewById(R.id.my_add_friend);
		View followFriendLayout = this.listHeaderView
			.findViewById(R.id.follow_friend);
		FriendType friendType;
		// Checked in this order, so if more than one header entry is selected, TOGETHER wins over
		// MY_ADD, then FOLLOW, then TALK; NONE only when none of the four is selected.
		if (togetherFriendLayout.isSelected())
			friendType = FriendType.TOGETHER;
		else if (myAddFriendLayout.isSelected())
			friendType = FriendType.MY_ADD;
		else if (followFriendLayout.isSelected())
			friendType = FriendType.FOLLOW;
		else if (friendUpLayout.isSelected())
			friendType = FriendType.TALK;
		else
			friendType = FriendType.NONE;
		return friendType;
	}
    
    /**
     * Requests the talk list for the given type.
     *
     * @param type the type
     * @param isLoadMore whether the current paging key is kept
     */
    @SuppressWarnings("deprecation")
	private void requestTalkListType(int type, boolean isLoadMore) {
		
		// Both list requests put the grid back to 3 columns with 1dp spacing, since the same view
		// is shared with other layouts.
		this.listView.setNumColumns(3);
		this.listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 1));
        if (!isLoadMore)
            pagingKey = null;
        
        // A pull-to-refresh from the top already shows its own indicator, so the full-screen
        // loading view is only toggled otherwise.
        if(!m_bIsTopRefresh)
        	toggleLoadingOnScreen();

        String onflag = "1";
        String rippleflag = "1";
        String sexType = "";; 
        switch(type) {
        case 100: 
        case 102: 
    		sexType = (String) this.listHeaderView.findViewById(R.id.sexSelectBtn).getTag();
    		
    		// With both ON and ripple filters off, the plain list request is used and all filter
    		// icons are cleared; otherwise the filtered request is used and paged by the adapter's
    		// own key.
    		if(!ON_SETTING && !RIPPLE_SETTING)
    		{
    			if(m_ivOn != null)
    				m_ivOn.setSelected(false);
    			if(m_ivOnFriend != null)
    				m_ivOnFriend.setSelected(false);
    			if(m_ivRipple != null)
    				m_ivRipple.setSelected(false);
    			// Paged with the activity's pagingKey, which was reset above when this is not a
    			// load-more.
    			ProtocolRequester.request00001001(this, this, pagingKey, new ExtraRequestTag("sextype", sexType));
    		}
    		else
    		{
    			if(m_ivOn != null)
    				m_ivOn.setSelected(ON_SETTING);
    			if(m_ivRipple != null)
    				m_ivRipple.setSelected(RIPPLE_SETTING);
    			// A fresh load resets the adapter's paging key so the filtered request starts from
    			// the first page.
    			if(!isLoadMore)
    			{
    				this.talkUserAdapter.setPagingKey(null);
    			}
				ProtocolRequester.request00001103(this, sexType, this.talkUserAdapter.getPagingKey(), (ON_SETTING) ? "1" : "0", (RIPPLE_SETTING) ? "1" : "0", this);
    		}
    		
    		break;
        case 101: 
    		// Friend filters are sent as "1"/"0" strings from the friend-specific settings,
    		// separate from ON_SETTING and RIPPLE_SETTING.
    		onflag = (ON_SETTING_FRIEND) ? "1" : "0";
    		rippleflag = (RIPPLE_SETTING_FRIEND) ? "1" : "0";
    		if(m_ivOnFriend != null)
    			m_ivOnFriend.setSelected(ON_SETTING_FRIEND);
    		if(m_ivRipple_Friend != null)
    			m_ivRipple_Friend.setSelected(RIPPLE_SETTING_FRIEND);
    		ProtocolRequester.request00001032(this, this, pagingKey, new ExtraRequestTag("onflag", onflag), new ExtraRequestTag("rippleflag", rippleflag));
    		break;
        // Type 103 makes no request here; switching the sub menu button to the current people
        // category is left to drive the load.
        case 103:  
			mSubMenuBar.changeButton(mCurrentPeople);
        	break;
        } // switch
	}
    
    private void requestTalkListType(int type)
    {
    	// The friend-up notify check runs for every type except 101, the friend list itself.
    	if(type != 101)
    	{
    		ProtocolRequester.request00030032(this, this, RequestCode.FRIENDSUP_NOTIFY, null, null);
    	}
		// A push arrival is handled once: the flag is cleared first, the selection reset, and the
		// friend list loaded through netCmdPushXMLFriendUp instead of the requested type.
		if(isComeFromPush)
    	{
    		isComeFromPush = false;
    		setSelectFriend(FriendType.NONE);
           	if(this.friendUpAdapter != null)
           	{
           		ListAdapter adapter = this.listView.getUsedAdapter();
           		// Stored connect dates are cleared only while the friend-up adapter is not the one
           		// on screen, so a visible list keeps its state.
           		if(adapter != this.friendUpAdapter)
	           		this.friendUpAdapter.clearConnectDate();
           	}
    		netCmdPushXMLFriendUp(null);
    	}
    	else
    		requestTalkListType(type, false);
    }
    
    /* 성향 태그 서버에서 받아오기 */
    private void netCmdPushXML(String description) {

		ProtocolRequester.request00001101(this, new ProtocolRequester.ResponseListener() {

			@SuppressWarnings({"unchecked", "rawtypes"})
			@Override
			public void response(int resultCode, XMLheader xMLheader,
				Object receivedData) {
				switch (resultCode) {
					// Only result code 2 is handled; any other result leaves the tag data and
					// scroll unchanged.
					case 2:

						Object[] datas = (Object[]) receivedData;
						
						ArrayList topTagTPlist = (ArrayList) datas[0];

                		// Fixed tags are reset before the received top tags are applied, so a
                		// repeat response does not stack on old data.
                		TalkMainTagManager.getInstance(mContext).initFixedData();
                		TalkMainTagManager.getInstance(mContext).receiveDatas(topTagTPlist);
						
                        // 성향태그 스크롤 데이터 변경
                        if (m_customTagScroll != null) {
                        	m_customTagScroll.notifyDataSetChanged();
                        }
					break;
				}
			}
		}, RequestCode.SEARCHTAG_TOP, "1", description, "R");
	}
    
    public void netCmdPushXMLFriendUp(String strResultName)
    {
    	// Loading type 101 here does not reach back into this method's push branch, because
    	// isComeFromPush has already been cleared before this call.
    	requestTalkListType(101);

    	findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
    	QuickMenuView quickMenu = (QuickMenuView)findViewById(R.id.quickMenu);
    	quickMenu.setVisibility(View.VISIBLE);
    	if(m_ivQuickmenuArea != null)
    		m_ivQuickmenuArea.setVisibility(View.VISIBLE);
    	FrameLayout.LayoutParams fmLayoutParam = (FrameLayout.LayoutParams)quickMenu.getLayoutParams();
    	// The quick menu is lifted by the stored bottom padding so it sits above the profile bar
    	// made visible above.
    	fmLayoutParam.bottomMargin = this.m_nOthersBlogQuickMenuBottomPadding;
    	quickMenu.setLayoutParams(fmLayoutParam);
    }
    
    private void requestPeopleList(final PeopleCategory currentCategory, final String requestNextKey) {
    	
		ProtocolRequester.request00030032(this, new ProtocolRequester.ResponseListener() {
			
			@Override
			public void response(int resultCode, XMLheader xMLheader,
					Object receivedDatas) {
				Object[] receivedData = (Object[])receivedDatas;
				checkFriendUpBlink(receivedData);
			}
		}, RequestCode.FRIENDSUP_NOTIFY, null, null);
		this.listView.setNumColumns(3);
		this.listView.setHorizontalSpacing(Utility.convertingDpToPixels(this, 1));
		
		String isGoodMate = "";
		
		if(!m_bIsTopRefresh)
        	toggleLoadingOnScreen();
		
		if(mCurrentPeople == PeopleCategory.CATEGORY_IDX_GOODTALK.getIndex())
		{
			// The good-talk button's current tag is compared with its second image to read the
			// toggle state: "1" when it shows the second image, else "0". Other categories send an
			// empty string.
			if((Integer)this.mSubMenuBar.getButtonItems()[PeopleCategory.CATEGORY_IDX_GOODTALK.getIndex()].getView().getTag() == this.mSubMenuBar.getButtonItems()[PeopleCategory.CATEGORY_IDX_GOODTALK.getIndex()].getSecondImage())
				isGoodMate = "1";
			else
				isGoodMate = "0";
		}

        String filterType = getFilterStatusType(4);
        
		ProtocolRequester.requestPeopleList(this, new ProtocolRequester.ResponseListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void response(int resultCode, XMLheader xMLheader,
					Object receivedDatas) {
				switch(resultCode)
				{
					// Result 1 hides loading and shows the server message when a header is
					// present; the list is left unchanged.
					case 1:
						toggleLoadingOffScreen();
						if(xMLheader != null)
							Utility.ToastEx(OpenTalkMain.this, xMLheader.getMessage());
						break;
					case 2:
						toggleLoadingOffScreen();
				
						Object[] receivedData = (Object[])receivedDatas;
						List<PeopleData> peopleListAdd = (List<PeopleData>)receivedData[0];
						// The random key is kept and sent back with the next request.
						mRandKey = (String)receivedData[1];
						setHeaderByType(103);
						// An empty next key means a first page, so the adapter is cleared and
						// reattached in grid mode; later pages only append to what is shown.
						if(StringUtils.isEmpty(requestNextKey))
						{
				    		peopleAdapter.clear();
				    		listView.setUseListView(false);
				    		listView.setSelector(new ColorDrawable(0));
				    		
							peopleAdapter.setPeopleType(currentCategory);
							listView.setAdapter(peopleAdapter);
							changeAlarmDotState();
							listView.setOnItemClickListener(listItemClickListener);
							listView.setOnItemLongClickListener(null);

						}
						if(peopleListAdd.size() > 0)
						{
							for(PeopleData data : peopleListAdd)
								peopleAdapter.add(data);
							
							// The next key comes from the last item in the adapter after this page
							// is appended, so it always reflects the newest page; the size check
							// above keeps getCount()-1 from being -1.
							String next = peopleAdapter.getItem(peopleAdapter.getCount()-1).getNextKey();
							peopleAdapter.setNextKey(next);
							// "end" marks the last page; the footer then gets bottom space so the
							// final row clears the two-button bar, otherwise its height goes back
							// to 0.
							if(StringUtils.equals(next, "end"))
							{
								final int margin = GConf.MARGIN_LISTBOTTOM_SPACE_TWOBUTTON;
								emptyFooterView.setHeight(dipToPixel(margin));
							}
							else
							{
								emptyFooterView.setHeight(0);
							}
							
						}
						if(peopleAdapter!= null) {
							if (peopleAdapter.getCount() <= 0) {
								emptyFooterView.setText(getString(R.string.no_people_list_blog));
							} else {
								emptyFooterView.setText("");
							}
						}
						// The people grid replaces the talk view, so the cached voice-of-user data
						// is dropped and its banner hidden.
						m_VoiceOfUserData_RealTalk = null;
						m_VoiceOfUserData_ON = null;
						m_llVoiceOfUserTalk.setVisibility(View.GONE);
						break;
				}
			}
		}, currentCategory.getOpcode(), mRandKey, isGoodMate, filterType, requestNextKey);

    } // requestPeopleList

}
