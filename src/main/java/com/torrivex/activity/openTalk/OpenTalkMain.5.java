package com.torrivex.activity.openTalk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.myBlog.MyBlogFriendUp;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adapter.TopTagAdapter;
import com.torrivex.manager.TalkMainTagManager;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.net.saxhandler.data.TalkInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomHorizontalScrollView;
import com.torrivex.widget.HeaderFooterGridView;
import com.torrivex.widget.HorizontalListView;
import com.torrivex.widget.QuickMenuView;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.widget.SexSelectDialog;
import com.torrivex.widget.customtabview.CustomTabLayout;
import com.torrivex.widget.data.TagInfoData;
import java.util.ArrayList;

public class OpenTalkMain extends SuperActivity implements ProtocolRequester.ResponseListener{
	
    /**
     * These flags are static, so every instance of this screen shares them. Their values are
     * persisted under the pref_* keys when toggled, and the header views are selected from them on
     * setup.
     */
    public static boolean ON_SETTING = false;
    public static boolean ON_SETTING_FRIEND = false;
    public static boolean RIPPLE_SETTING = false;
    public static boolean RIPPLE_SETTING_FRIEND = false;

    SharedPreferences mPref;
	private LinearLayout listHeaderView;
	private TopTagAdapter topTagAdapter;
    private HorizontalListView mTagScroll;
	private HeaderFooterGridView listView;
	private SelectableRoundingImageView m_ivTopProfile;
	private View mAlarm;
	
	CustomHorizontalScrollView m_customTagScroll;
	
    CustomTabLayout m_alarmTab;
    private ImageView ivBack;
    private ImageView m_ivOn;
	private ImageView m_ivRecommendTalk;
    private ImageView m_ivOnFriend;
    private ImageView m_ivRipple;
    private ImageView m_ivRipple_Friend;
    private ImageView m_ivQuickmenuArea;
    private TextView m_tvVoiceOfUserTalk;
    private LinearLayout m_llVoiceOfUserTalk;
    
	private String m_strCurrentAlarmTabType;
	
	private int m_nOthersBlogQuickMenuBottomPadding;

	private OpenTalkListData m_VoiceOfUserData_RealTalk;
	private TalkInfo m_VoiceOfUserData_ON;
	
	private int lastMainListType;
	private int currentListType;


	private void setListHeaderView() {
		listHeaderView = (LinearLayout) getLayoutInflater().inflate(R.layout.list_header_talk_main, listView, false);
		listView.addHeaderView(listHeaderView);
		listHeaderView.findViewById(R.id.imageview_people_search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(OpenTalkMain.this, SearchTagView.class);
				// Only list type 103 opens the search screen on the people tab. Otherwise
				// SearchTagView uses its own default tab.
				if (currentListType == 103) {
					i.putExtra("intent_extra_tabtype", "intent_extra_tabtype_people");
				}
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				// The transition is only suppressed when checkAccountStartActivity reports that it
				// started the activity.
				if (checkAccountStartActivity(i, SearchTagView.class, false)) {
					OpenTalkMain.this.overridePendingTransition(0, 0);
				}
			}
		});
		listHeaderView.findViewById(R.id.imageview_tag_search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(OpenTalkMain.this, SearchTagView.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.putExtra("intent_extra_tabtype", "intent_extra_tabtype_people");
				// The result comes back under request code 1007, the same code the tag-result
				// screens below use.
				startActivityForResult(i, 1007);
			}
		});

		mAlarm = findViewById(R.id.menu_opennavi_alarm);
		setAlarmView(mAlarm);      
		m_ivTopProfile = (SelectableRoundingImageView) findViewById(R.id.menu_opennavi);

		// Restores the last saved sex filter, with "0" when none has been stored.
		setSexButton(mPref.getString("pref_talkmain_sextype", "0"));
		listHeaderView.findViewById(R.id.sexSelectBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The button stays disabled until the dialog is dismissed, so repeated taps cannot
				// open a second dialog. The dismiss listener below is the only place it is enabled
				// again.
				v.setEnabled(false);
				SexSelectDialog dialog = new SexSelectDialog(OpenTalkMain.this, new SexSelectDialog.OnSelectSexListener() {
					@Override
					public void onSelectSex(SexSelectDialog dialog, int selectIndex) {
						// Any index other than 1 or 2 maps to "0", the same value used as the
						// stored default when nothing has been saved yet.
						String sexType = "0";
						switch (selectIndex) {
							case 1:
								sexType = "1";
								break;
							case 2:
								sexType = "2";
								break;
						}
						// The button is updated and the choice saved before refreshList runs, so a
						// list built from the stored preference sees the new value.
						setSexButton(sexType);

						SharedPreferences.Editor editor = mPref.edit();
						editor.putString("pref_talkmain_sextype", sexType);
						editor.apply();

						refreshList();
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						v.setEnabled(true);
					}
				});
				Rect rect = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

				int[] location = new int[2];
				v.getLocationInWindow(location);
				// The dialog's top padding places it just under the button. The button's window y
				// plus its height gives its bottom edge, rect.top moves that to below the status
				// bar, and 5dp adds a gap. For example, y 300, height 40, rect.top 60 and 5dp as
				// 10px at density 2 give 290.
				int topMargin = location[1] + v.getHeight() - rect.top + dipToPixel(5.0F);
				dialog.setDialogTopPadding(topMargin);
				dialog.setCancelable(true);
				dialog.show();
			}
		});

		//친구톡
		findViewById(R.id.friend_talk).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				ivBack.setVisibility(View.VISIBLE);
		        // settings.session decides between loading the friend list and sending the user to
		        // the login flow.
		        boolean s = mPref.getBoolean("settings.session", false);
		        ImageButton imBtn = (ImageButton)v;
		        boolean selected = imBtn.isSelected();
		        // Both branches run the same steps when a session exists, but only the unselected
		        // branch also sets currentListType to 101. Without a session, only the unselected
		        // branch adds friend_type -1 to the login intent.
		        if(selected) {
		        	/*친구톡상태, on상태*/
					if(s){
						lastMainListType = 101;
						requestTalkListType(101);
		                findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
		                QuickMenuView q = (QuickMenuView) findViewById(R.id.quickMenu);
		                q.setVisibility(View.VISIBLE);
						if (m_ivQuickmenuArea != null )
							m_ivQuickmenuArea.setVisibility(View.VISIBLE);
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)q.getLayoutParams();
		                // The quick menu is lifted by m_nOthersBlogQuickMenuBottomPadding. Every
		                // place that shows the friend list applies the same margin.
		                lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
		                q.setLayoutParams(lp);
		                listView.setBackgroundColor(Color.parseColor("#FBEFEF"));

						//프렌드업
						ProtocolRequester.request00030031(mContext, "HEART", OpenTalkMain.this,  RequestCode.FRIENDSUP_SET_TIME);


		            }
		            else{
		                Intent intent = new Intent();
		                intent.putExtra("select_index", 101);
						//로그인
		                checkAccountStartActivity(intent, OpenTalkMain.class, false);
		            }
		        }
		        else {
		        	/*친구톡상태, off상태*/
					if(s){
						lastMainListType = 101;
		            	currentListType = 101;
		                requestTalkListType(101);
		                findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
		                QuickMenuView q = (QuickMenuView) findViewById(R.id.quickMenu);
		                q.setVisibility(View.VISIBLE);
						if (m_ivQuickmenuArea != null )
							m_ivQuickmenuArea.setVisibility(View.VISIBLE);
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)q.getLayoutParams();
		                lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
		                q.setLayoutParams(lp);
		                listView.setBackgroundColor(Color.parseColor("#FBEFEF"));

						//프렌드업
						ProtocolRequester.request00030031(mContext, "HEART", OpenTalkMain.this,  RequestCode.FRIENDSUP_SET_TIME);

		            } else {
		                Intent intent = new Intent();
		                intent.putExtra("select_index", 101);
		                intent.putExtra("friend_type", -1);
						//로그인
		                checkAccountStartActivity(intent, OpenTalkMain.class,false);
		            }
		        }

				// This runs after either branch, so the profile bar and quick menu are shown even
				// when the login path was taken.
				findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
				QuickMenuView q = (QuickMenuView)findViewById(R.id.quickMenu);
		        q.setVisibility(View.VISIBLE);
		        if (m_ivQuickmenuArea != null )
		        	m_ivQuickmenuArea.setVisibility(View.VISIBLE);
		        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)q.getLayoutParams();
		        lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
		        q.setLayoutParams(lp);
			}
		});
        
        m_ivOn = (ImageView) findViewById(R.id.imageview_talkmain_tags_on);
        m_ivOn.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				if(v.isSelected()) {
					v.setSelected(false);
					// The view's selected state and ON_SETTING are always flipped together, so the
					// icon matches the flag.
					ON_SETTING = false;
				}
				else {
					v.setSelected(true);
					ON_SETTING = true;
				}
				
				// remember ON_SETTING
				SharedPreferences.Editor editor = mPref.edit();
				editor.putBoolean("pref_on_setting", ON_SETTING);
				editor.apply();

				//ON/OFF 클릭시 리스트 새로 요청
				requestTalkListType(100);
            }
        });
        if(ON_SETTING) {
        	m_ivOn.setSelected(true);
        }
        
        // m_ivOnFriend may still be null here, because it is looked up from the header further
        // down. The null check avoids a crash on first setup.
        if(ON_SETTING_FRIEND && null != m_ivOnFriend) {
            m_ivOnFriend.setSelected(true);
        }
        
        m_ivRipple = (ImageView) findViewById(R.id.imageview_talkmain_ripple);
        // The ripple icons are drawn at half opacity whatever their selected state.
        m_ivRipple.setAlpha(0.5f);
        m_ivRipple.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				if(v.isSelected()) {
					v.setSelected(false);
					RIPPLE_SETTING = false;
				}
				else {
					v.setSelected(true);
					RIPPLE_SETTING = true;
				}
				
				// remember RIPPLE_SETTING
				SharedPreferences.Editor editor = mPref.edit();
				editor.putBoolean("pref_ripple_setting", RIPPLE_SETTING);
				editor.apply();
				

				//ripple 클릭시 리스트 새로 요청
				requestTalkListType(100);
            }
        });
        // Restores the selected look from the shared static flag, since the view is newly found.
        m_ivRipple.setSelected(RIPPLE_SETTING);
        
		m_ivRecommendTalk = (ImageView) findViewById(R.id.imageview_talkmain_tags_recommandtalk);
		m_ivRecommendTalk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(OpenTalkMain.this, RecommendTalk.class);
				startActivity(i);
			}
		});


		listHeaderView.findViewById(R.id.friend_up).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				requestTalkListType(101);
				findViewById(R.id.opentalkmain_bottom_ll_profile).setVisibility(View.VISIBLE);
				QuickMenuView q = (QuickMenuView)findViewById(R.id.quickMenu);
				q.setVisibility(View.VISIBLE);
				if (m_ivQuickmenuArea != null )
					m_ivQuickmenuArea.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)q.getLayoutParams();
				lp.bottomMargin = m_nOthersBlogQuickMenuBottomPadding;
				q.setLayoutParams(lp);
			}
		});

		listHeaderView.findViewById(R.id.together_friend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent intent = new Intent(OpenTalkMain.this, MyBlogFriendUp.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        intent.putExtra("friend_type", 1);
		        startActivity(intent);
			}
		});

		listHeaderView.findViewById(R.id.my_add_friend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent intent = new Intent(OpenTalkMain.this, MyBlogFriendUp.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        intent.putExtra("friend_type", 2);
		        startActivity(intent);
			}
		});

		listHeaderView.findViewById(R.id.follow_friend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent intent = new Intent(OpenTalkMain.this, MyBlogFriendUp.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        intent.putExtra("friend_type", 3);
		        startActivity(intent);
			}
		});
		
        // The view is looked up only when the field is unset, so a reference set earlier is kept.
        if(null == m_ivOnFriend) {
        	m_ivOnFriend = (ImageView) listHeaderView.findViewById(R.id.friend_on);
        }
        m_ivOnFriend.setSelected(ON_SETTING_FRIEND);
        m_ivOnFriend.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// This toggle reads the static flag rather than the view state, so the flag is the
				// source of truth for the friend ON filter.
				ON_SETTING_FRIEND = !ON_SETTING_FRIEND;
				v.setSelected(ON_SETTING_FRIEND);
				
				// remember ON_SETTING_FRIEND
				SharedPreferences.Editor editor = mPref.edit();
				editor.putBoolean("pref_on_setting_friend", ON_SETTING_FRIEND);
				editor.apply();
				
				// Friend-side toggles reload list type 101, while the main ON and ripple toggles
				// reload 100.
				requestTalkListType(101);
            }
        });
        
        if(null == m_ivRipple_Friend) {
        	m_ivRipple_Friend = (ImageView) listHeaderView.findViewById(R.id.imageview_talkmain_ripple_friend);
        }
        m_ivRipple_Friend.setAlpha(0.5f);
        m_ivRipple_Friend.setSelected(RIPPLE_SETTING_FRIEND);
        m_ivRipple_Friend.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				RIPPLE_SETTING_FRIEND = !RIPPLE_SETTING_FRIEND;
				v.setSelected(RIPPLE_SETTING_FRIEND);
				
				// remember RIPPLE_SETTING_FRIEND
				SharedPreferences.Editor editor = mPref.edit();
				editor.putBoolean("pref_ripple_setting_friend", RIPPLE_SETTING_FRIEND);
				editor.apply();

				//ripple 클릭시 리스트 새로 요청
				requestTalkListType(101);
            }
        });
        
        m_ivRipple_Friend.setSelected(RIPPLE_SETTING_FRIEND);


		listHeaderView.findViewById(R.id.friend_open_myblogfriendup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent intent = new Intent(OpenTalkMain.this, MyBlogFriendUp.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        intent.putExtra("friend_type", -1);
		        startActivity(intent);
				
			}
		});

		//톡온 유저 친구설정
		listHeaderView.findViewById(R.id.friend_setup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        openSettingPage("A");
			}
		});
        
		topTagAdapter = new TopTagAdapter(mContext);
        m_customTagScroll = (CustomHorizontalScrollView) listHeaderView.findViewById(R.id.customhorizontalscrollview_talkmain_tags_scroll_2);
        mTagScroll  = (HorizontalListView) listHeaderView.findViewById(R.id.customhorizontalscrollview_talkmain_tags_scroll);
        mTagScroll.setAdapter(topTagAdapter);
        mTagScroll.setHorizontalFadingEdgeEnabled(true);
        // Fades the edges of the tag strip over 20dp so that cut-off tags blend out.
        mTagScroll.setFadingEdgeLength(Utility.convertingDpToPixels(mContext, 20.0F));
        mTagScroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        		// Called for its side effect before the static getData lookup, which relies on the
        		// manager instance existing.
        		TalkMainTagManager.getInstance(mContext);
        		TagInfoData data = TalkMainTagManager.getData(view.getTag());
        		
        		// The tags ".recommend" and ".logon" are special entries. Every other tag opens a
        		// search on that tag. view.getTag() must be a String for this cast to work.
        		if(StringUtils.equals((String)view.getTag(), ".recommend")) {
    				Intent intent = new Intent(OpenTalkMain.this, RecommendTalk.class);
                	startActivity(intent);
        		}
        		else if(StringUtils.equals((String)view.getTag(), ".logon")) {
    				// ".logon" in the tag strip does the same job as the ON icon, including saving
    				// pref_on_setting and reloading list 100.
    				if(view.isSelected()) {
    					view.setSelected(false);
    					ON_SETTING = false;
    				}
    				else {
    					view.setSelected(true);
    					ON_SETTING = true;
    				}
    				
    				// remember ON_SETTING
    				SharedPreferences.Editor editor = mPref.edit();
    				editor.putBoolean("pref_on_setting", ON_SETTING);
    				editor.apply();

    				requestTalkListType(100);
        		}
        		else {
    	        	Intent intent = new Intent(mContext, SearchResultView.class);
    	        	// Assumes data was found for the tag. A null result here ends in a
    	        	// NullPointerException.
    	        	intent.putExtra("tagkey", (String) data.getTag());
    	        	intent.putExtra("tagnum", data.getNumber());
    	        	intent.putExtra("listtype", 1);
    	        	startActivityForResult(intent, 1007);
        		}
        	}
        });

        
        m_customTagScroll.setOnModifyViewListener(new CustomHorizontalScrollView.OnModifyViewListener() {
			
			@Override
			public void onItemClick(View v, int index, Object data) {
				TalkMainTagManager.getInstance(mContext);
				// This strip looks up data by index rather than by the view tag as the list above
				// does, so the index order must match the manager's data.
				TagInfoData cur_data = TalkMainTagManager.getData(index);
        		if(StringUtils.equals((String)v.getTag(), ".recommend")) {
    				Intent intent = new Intent(OpenTalkMain.this, RecommendTalk.class);
                	startActivity(intent);
        		}
        		else if(StringUtils.equals((String)v.getTag(), ".logon")) {
    				if(v.isSelected()) {
    					v.setSelected(false);
    					ON_SETTING = false;
    				}
    				else {
    					v.setSelected(true);
    					ON_SETTING = true;
    				}
    				
    				// remember ON_SETTING
    				SharedPreferences.Editor editor = mPref.edit();
    				editor.putBoolean("pref_on_setting", ON_SETTING);
    				editor.apply();

    				requestTalkListType(100);
        		}
        		else {
    	        	Intent intent = new Intent(mContext, SearchResultView.class);
    	        	intent.putExtra("tagkey", (String) cur_data.getTag());
    	        	intent.putExtra("tagnum", cur_data.getNumber());
    	        	intent.putExtra("listtype", 1);
    	        	startActivityForResult(intent, 1007);
        		}
			}
		});
        
        
        // ---------------------------------------------------
        //init alarm tab
        m_alarmTab = (CustomTabLayout) listHeaderView.findViewById(R.id.opentalkmain_customtab_alarmlist);
        // The tab titles, in order, are alarm and message, matching the two click listeners below.
        m_alarmTab.setUseNewDot(false);
		ArrayList<String> tabTitles = new ArrayList<String>();
		Resources res = getResources();
		tabTitles.add(res.getString(R.string.opentalkmain_alarm_alarm));
		tabTitles.add(res.getString(R.string.opentalkmain_alarm_message));
		m_alarmTab.setTitles(tabTitles);
		m_alarmTab.setTitleSizes(18.0F);
		m_alarmTab.setTitleTypefaces(Typeface.DEFAULT_BOLD);
		m_alarmTab.setTitleColors(0xffb8b8b8, Color.parseColor("#000000"));
		m_alarmTab.setOnClickListenerToTabButtons(
				new View.OnClickListener() {
					@Override
		            public void onClick(View v) {
						// The tab type is kept in m_strCurrentAlarmTabType, which is what
						// check-all and settings act on. The fetch itself is always requested with
						// "A".
						m_strCurrentAlarmTabType = "A";
						// server request
						netCmdPushXMLNotify("A");
		            }
				},
		        new View.OnClickListener() {
					@Override
		            public void onClick(View v) {
						m_strCurrentAlarmTabType = "N";
						// server request
						netCmdPushXMLNotify("A");
		            }
				});
		
		((TextView) listHeaderView.findViewById(R.id.alarmlist_tv_checkall)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// Marks everything of the current tab type as read, then reloads the alarm list
				// from its response.
				ProtocolRequester.request00035004(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object xmlObject) {
						netCmdPushXMLNotify("A");
					}
				}, m_strCurrentAlarmTabType);
            }
        });
		
		((ImageView) listHeaderView.findViewById(R.id.alarmlist_iv_setting)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				openSettingPage(m_strCurrentAlarmTabType);
            }
        });

		((LinearLayout) listHeaderView.findViewById(R.id.alarmlist_ll_recommend)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// The current tab type is sent with the request, and it is only switched to the
				// new category after the server responds.
				ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object xmlObject) {
						m_strCurrentAlarmTabType = "R";
						// server request
						netCmdPushXMLNotify("A");
					}
				}, m_strCurrentAlarmTabType);
            }
        });
		
		((LinearLayout) listHeaderView.findViewById(R.id.alarmlist_ll_reply)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object xmlObject) {
						m_strCurrentAlarmTabType = "C";
						// server request
						netCmdPushXMLNotify("A");
					}
				}, m_strCurrentAlarmTabType);
            }
        });
		
		((LinearLayout) listHeaderView.findViewById(R.id.alarmlist_ll_greeting)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object xmlObject) {
						m_strCurrentAlarmTabType = "G";
						// server request
						netCmdPushXMLNotify("A");
					}
				}, m_strCurrentAlarmTabType);
            }
        });

		((LinearLayout) listHeaderView.findViewById(R.id.alarmlist_ll_follow)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object xmlObject) {
						m_strCurrentAlarmTabType = "F";
						// server request
						netCmdPushXMLNotify("A");
					}
				}, m_strCurrentAlarmTabType);
            }
        });

		((LinearLayout) listHeaderView.findViewById(R.id.alarmlist_ll_message)).setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				ProtocolRequester.request00035002(OpenTalkMain.this, new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int requestCode, XMLheader xmlHeader, Object xmlObject) {
						m_strCurrentAlarmTabType = "N";
						// server request
						netCmdPushXMLNotify("A");
					}
				}, m_strCurrentAlarmTabType);
            }
        });

		// ---------------------------------------------------
        
        
        // ---------------------------------------------------
        //voice of user talk
		m_llVoiceOfUserTalk = (LinearLayout) listHeaderView.findViewById(R.id.opentalkmain_ll_voiceofuser_talk);
		m_llVoiceOfUserTalk.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// The voice-of-user entry only opens a talk while list type 100 or 102 is shown.
				// For any other type a tap does nothing.
				if (currentListType==102 || currentListType==100) {
					Intent intent = new Intent(getBaseContext(), TalkView.class); 	
					// With ON or ripple active, the talk comes from the ON data; otherwise it
					// comes from the real-talk data.
					if (ON_SETTING || RIPPLE_SETTING) {
						if (m_VoiceOfUserData_ON != null) {		    						
							// If the data is missing or a getter throws, TalkView still starts,
							// just without the user and key extras.
							try {
								intent.putExtra("TalkViewUserNO", m_VoiceOfUserData_ON.getUserNo());
								intent.putExtra("TalkViewIndexKey", m_VoiceOfUserData_ON.getTalkNo());
							}
							catch (Exception e) {
								// ignore
							}
		    			}
					}
					else {
						if (m_VoiceOfUserData_RealTalk != null) {		    									    				
							try {
								intent.putExtra("TalkViewIndexKey", m_VoiceOfUserData_RealTalk.getKey());
				        		intent.putExtra("TalkViewUserNO", m_VoiceOfUserData_RealTalk.getUserno());
							}
							catch (Exception e) { 
								// ignore
							}
		    			}
					}		    		
					startActivity(intent);
				}
            }
        });
		
		m_tvVoiceOfUserTalk = (TextView) listHeaderView.findViewById(R.id.opentalkmain_tv_voiceofuser_talk);
        //---------------------------------------------------
	}
}
