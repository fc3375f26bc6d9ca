/*
 * Shows a list of alarm entries (AlarmListInfo) and turns taps and long presses into screen
 * changes and server requests. getView reuses rows through AlarmListViewHolder. It draws type "N"
 * entries with a name, a message and an unread badge, and types C, F, R, G and M with an icon and
 * a built sentence. It shades unread rows and calls the last-item listener when the final row is
 * bound. Deleting an "N" entry posts an XML command whose reply FriendNoteDeleteHandler parses.
 * Several paths cast the context to Activity, so the adapter must be built with one.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.myBlog.MyBlogNoteDetail;
import com.torrivex.activity.myBlog.MyBlogSettingBlock;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.conf.GConf;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.handle.HeaderHandler;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.AlarmListInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.CustomPopupDialog_List;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * 대화창 > 알람 리스트 어댑터
 * 알람 리스트를 출력할 때 사용하는 어댑터입니다.
 */
public class AlarmListAdapter extends ArrayAdapter<AlarmListInfo> {
	// Context
	private Context context = null;


	// LastItemListener
	private OnShowLastItemListener lastItemListener = null;

	// 읽음, 안읽음 구분자 (읽음 = "1", 안읽음 = "2")
	private final String ALARMLIST_READ = "1";
	/**
	 * Read-state values compared in both listeners and in getView. Any value other than "2", or an
	 * empty one, is drawn like "1", with a white background.
	 */
	private final String ALARMLIST_UNREAD = "2";

	// 다음 페이지를 구분할 Key (ex > index, recoid 등...)
	private String m_strNextKey = null;

	// 폰트 처리를 위해서 사용하는 TextView
	private TextView m_tvTemp = null;

	/**
	 * Set to the long-pressed entry before its delete confirmation opens. It is cleared only when
	 * the server confirms the delete.
	 */
	AlarmListInfo m_deleteItem=     null; // 삭제를 눌렀을때 담아놓는 아이템

	// 1:1 대화 리스트 삭제 팝업창 Flag
	private boolean m_bShowDeleteMessage=  false;

	// 알람 아이템 클릭 시 알람 종류에 따라 해당 화면으로 이동
	public AdapterView.OnItemClickListener alarmListClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Any exception thrown while reading the entry or building an intent or request is
			// caught by the empty catch at the end, so nothing opens and nothing changes.
			try {
				final AlarmListInfo item = getItem(position);
				final String type = item.getType();

				if (StringUtils.isNotEmpty(type)) {
					// For "N" the entry is marked read and its unread count is zeroed locally
					// before the detail screen starts. notifyDataSetChanged redraws the row
					// without the badge. No server request is sent for this type.
					if (type.equals("N")) {
						Intent intent = new Intent(context, MyBlogNoteDetail.class);
						intent.putExtra("frienduserno", item.getUserno());
						intent.putExtra("readFlag", item.getRead());
						intent.putStringArrayListExtra("userList", new ArrayList<String>());

						String readflag = item.getRead();
						if (StringUtils.isNotEmpty(readflag) && readflag.equals(ALARMLIST_UNREAD)) {
							item.setRead(ALARMLIST_READ);
						}
						// With "0" the count parsed in getView is zero, so the badge and its frame
						// are hidden.
						item.setUnreadcnt("0");

						notifyDataSetChanged();
						context.startActivity(intent);
						return;
					}

					// C, R and M need both a tockno and a userno. Without either, the tap does
					// nothing.
					if (type.equals("C") || type.equals("R") || type.equals("M")) {
						if (StringUtils.isNotEmpty(item.getTockno()) && StringUtils.isNotEmpty(item.getUserno())) {
							String tocktype = item.getTocktype();

							// A tocktype of "0004" opens the blog screen on tab 2 and scrolls it
							// to the reply with this context key. Any other value opens TalkView.
							if (StringUtils.isNotEmpty(tocktype) && tocktype.equals("0004")) {
								Intent intent = new Intent(context, BlogMainNew.class);
								intent.putExtra("intent_key_start_tab", 2);
								intent.putExtra("intent_key_blog_isresume", true);
								intent.putExtra("blogno", item.getWriteruserno());
								intent.putExtra("reply_no", item.getContextkey());
								intent.putExtra("talk_autoscroll", true);
								context.startActivity(intent);
							} else {
								Intent intent = new Intent(context, TalkView.class);
								intent.putExtra("talkViewMode", 2);
								intent.putExtra("TalkViewUserNO", item.getWriteruserno());
								intent.putExtra("TalkViewIndexKey", item.getTockno());

								// Only C passes autoscroll, the reply key and the talk tab. R
								// selects the recommend tab. M adds neither, so TalkView uses its
								// own default tab.
								if (type.equals("C")) {
									intent.putExtra("talk_autoscroll", true);
									intent.putExtra("reply_no", item.getContextkey());
									intent.putExtra("talk_selecttab", "talk_selecttab_talk");
								} else if (type.equals("R")) {
									intent.putExtra("talk_selecttab", "talk_selecttab_recommend");
								}

								context.startActivity(intent);
							}

							// The read flag changes locally right after the screen starts, so the
							// row is unshaded whatever the later request returns.
							String readflag = item.getRead();
							if (StringUtils.isNotEmpty(readflag) && readflag.equals(ALARMLIST_UNREAD)) {
								item.setRead(ALARMLIST_READ);
							}

							notifyDataSetChanged();

							// The empty listener means the result of this request never affects
							// the list.
							ProtocolRequester.request00035003(context, new ProtocolRequester.ResponseListener() {
								@Override
								public void response(int what, XMLheader header, Object data) {
								}
							}, type, item.getContextkey(), item.getUserno());
						}
					} else if ((type.equals("F") || type.equals("G")) && StringUtils.isNotEmpty(item.getUserno())) {
						Intent intent = new Intent(context, BlogMainNew.class);
						intent.putExtra("blogno", item.getUserno());
						context.startActivity(intent);

						ProtocolRequester.request00035003(context, new ProtocolRequester.ResponseListener() {
							@Override
							public void response(int what, XMLheader header, Object data) {
								String readflag = item.getRead();
								if (StringUtils.isNotEmpty(readflag) && readflag.equals(ALARMLIST_UNREAD)) {
									item.setRead(ALARMLIST_READ);
								}
								notifyDataSetChanged();
							}
						}, type, item.getContextkey(), item.getUserno());
					}
				}
			} catch (Exception e) {}
		}
	};

	// 알람 아이템을 길게 누르면 삭제(차단) 팝업을 띄움
	public AdapterView.OnItemLongClickListener alarmListLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			try {
				final AlarmListInfo item = getItem(position);
				final String strType = item.getType();

				if (StringUtils.isNotEmpty(strType)) {
					// For "N" a two-entry menu is shown. onListClick treats index 0 as delete and
					// index 1 as block, so the order of the two adds must match those checks.
					if (strType.equals("N")) {
						ArrayList<CustomPopupDialog_List.CustomPopupDataClass> menuList = new ArrayList<CustomPopupDialog_List.CustomPopupDataClass>();
						menuList.add(new CustomPopupDialog_List.CustomPopupDataClass(
								context.getString(R.string.opentalkmain_alarm_popup_messagelist_deletemessage),
								R.drawable.comment_delete_selector));
						menuList.add(new CustomPopupDialog_List.CustomPopupDataClass(
								context.getString(R.string.opentalkmain_alarm_popup_messagelist_block),
								R.drawable.comment_block_selector));

						final CustomPopupDialog_List listDialog = new CustomPopupDialog_List(context, menuList, item);
						listDialog.setListItemClickListener(new CustomPopupDialog_List.ICustomPopupListClickListener() {
							@Override
							public void onListClick(Object data, int index) {
								// data is the entry given to the dialog's constructor, handed back
								// on click.
								final AlarmListInfo info = (AlarmListInfo) data;
								try {
									// The long-press position is passed on so the delete handler
									// can fetch the entry at that position when it is built.
									if (index == 0) {
										// 대화 삭제
										showDeleteFriendNoteDialog(position, info.getId(), info.getUserno());
									} else if (index == 1) {
										// 차단
										final CustomPopupDialog blockDialog = new CustomPopupDialog(context);
										blockDialog.setUseCancelButton(true, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												blockDialog.dismiss();
											}
										}, null);
										blockDialog.setUseOKButton(true, new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The reply is handled by AddOrBlockFriendHandler in
												// MODE_BLOCK, which carries the user number and row
												// position back to the host Activity.
												MyBlogFriend.netCmdPushXMLToDeleteOrBlock("2", info.getUserno(), context,
														new AddOrBlockFriendHandler(context, AddOrBlockFriendHandler.MODE_BLOCK,
																info.getUserno(), position));
												blockDialog.dismiss();
											}
										}, context.getString(R.string.myblog_setup_block), "#c1272d");
										blockDialog.setSubTitle(info.getId() + context.getString(R.string.block_title),
												"#c1272d", Typeface.DEFAULT_BOLD);
										blockDialog.setTitle(context.getString(R.string.myblog_setup_block));
										blockDialog.setMessage(context.getString(R.string.block_notice), null, null);
										blockDialog.setUseBackgroundClose(false);
										blockDialog.show();
									}

									// The menu closes as soon as index 0 or 1 has opened its
									// confirmation dialog. The list itself changes only when a
									// server reply arrives.
									listDialog.dismiss();
									notifyDataSetChanged();
								} catch (Exception e) {}
							}
						});
						listDialog.setTitle(item.getId());
						listDialog.setUseBackgroundClose(true);
						listDialog.show();
					} else if (strType.equals("R") || strType.equals("C") || strType.equals("G") || strType.equals("F")) {
						m_deleteItem = item;

						final CustomPopupDialog dialog = new CustomPopupDialog(context);
						dialog.setTitle(context.getString(R.string.opentalkmain_alarm_popup_delete_title));
						dialog.setMessage(context.getString(R.string.opentalkmain_alarm_popup_delete_each), null, null);
						dialog.setUseCancelButton(true, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						}, null);
						dialog.setUseOKButton(true, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Sends the same type, context key and user number used on tap.
								// The row is removed only when what is 2 and the header result
								// code is "0000". Any other reply leaves the list untouched and
								// shows nothing.
								ProtocolRequester.request00035007(context, new ProtocolRequester.ResponseListener() {
									@Override
									public void response(int what, XMLheader header, Object data) {
										if (what == 2 && StringUtils.equals(header.getResultCode(), "0000")) {
											Utility.ToastEx(context, context.getString(R.string.opentalkmain_alarm_popup_delete_each_completemsg));
											remove(item);
											m_deleteItem = null;
											notifyDataSetChanged();
										}
									}
								}, strType, item.getContextkey(), item.getUserno());
								dialog.dismiss();
							}
						}, context.getString(R.string.note_delete), "#c1272d");
						dialog.setUseBackgroundClose(true);
						dialog.show();
					}
				}
			} catch (Exception e) {
				Log.d("dev_alarm", e.getMessage());
			}
			// Returning true consumes the long press so no normal click follows it.
			return true;
		}
	};

	/**
	 * Handles the reply to the block request. It parses only the header and checks its result for
	 * "0000". In MODE_BLOCK it sets result 102 on the host Activity, opens the block settings
	 * screen and finishes the host. MODE_ADD only redraws. On any other result the server's
	 * message is shown as a toast.
	 */
	private class AddOrBlockFriendHandler extends Handler {
		private Context context;
		private String userId;
		private int mode;

		/**
		 * Row position of the long-pressed entry, returned to the caller as "selectPos".
		 */
		private int m_nPosition=        0;
		public static final int MODE_ADD= 1;
		public static final int MODE_BLOCK= 2;

		public AddOrBlockFriendHandler(Context context, int theMode, String userId, int selectPos) {
			this.mode =  theMode;
			this.context=   context;
			this.userId = userId;

			m_nPosition=    selectPos;
		};

		@Override
		public void handleMessage(Message msg) {
			// Only DID_SUCCEED is handled; other message codes are ignored.
			switch(msg.what) {
				case HttpConnection.DID_SUCCEED:
					String xml = (String)msg.obj;
					try{
						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser sp = spf.newSAXParser();
						HeaderHandler handler = new HeaderHandler();
						// getBytes uses the platform default charset to turn the reply back into
						// bytes for the SAX parser.
						InputStream is = new ByteArrayInputStream(xml.getBytes());
						sp.parse(is, handler);
						String result = handler.getLheader().getResult();

						if("0000".equals(result)){
							switch(mode) {
								case MODE_ADD:
									break;
								case MODE_BLOCK:
									// The result intent is set before finish() so the caller
									// receives code 102 with the position and user number.
									Intent intent=  new Intent(context, MyBlogFriend.class);
									intent.putExtra("selectPos", m_nPosition);
									intent.putExtra("userNo", userId);
									((Activity)context).setResult(102, intent);

									Intent intent_block = new Intent(context,
											MyBlogSettingBlock.class);
									intent_block.putExtra("title_bar_type", MyBlogSettingBlock.TITLE_BAR_TYPE_TALKMAIN);
									context.startActivity(intent_block);
									((Activity)context).finish();
									break;
							}

							notifyDataSetChanged();
						}else{
							Utility.ToastEx((Activity)context, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
						}

					}catch(Exception e){
						e.printStackTrace();
					}
					break;
			}
		}
	};

	/**
	 * Captures the entry by position when it is built, that is, when the request is sent. The
	 * entry removed on success is that object, even if rows moved before the reply arrived. It
	 * uses the adapter's own context field for its toasts.
	 */
	private class FriendNoteDeleteHandler extends Handler {
		private AlarmListInfo data;
		private String frienduserno;
		public FriendNoteDeleteHandler(int position, String userNo) {
			this.frienduserno = userNo;
			this.data = getItem(position);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HttpConnection.DID_SUCCEED:
					String xml = (String) msg.obj;
					try {
						SAXParserFactory spf = SAXParserFactory.newInstance();
						SAXParser sp = spf.newSAXParser();
						HeaderHandler handler = new HeaderHandler();
						InputStream is = new ByteArrayInputStream(xml.getBytes());
						sp.parse(is, handler);
						String result = handler.getLheader().getResult();
						if ("0000".equals(result)) {
							Utility.ToastEx((Activity)context, R.string.opentalkmain_alarm_popup_delete_each_completemsg, Toast.LENGTH_SHORT);
							remove(data);
							// ArrayAdapter.remove already notifies observers by default
							// (notifyOnChange is true unless changed). This extra call runs only
							// while rows remain.
							if(getCount() > 0){
								notifyDataSetChanged();
							};

						} else {
							Utility.ToastEx((Activity)context, handler.getLheader().getMessage(), Toast.LENGTH_SHORT);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}

	}

	/**
	 * LastItemListener
	 * 마지막 아이템에서 발생한 이벤트를 받는 인터페이스입니다.
	 */
	public interface OnShowLastItemListener {
		/**
		 * 마지막 아이템에서 감지된 이벤트
		 * 
		 * @param strNextKey
		 *            (다음 페이지를 구분할 수 있는 Key)
		 */
		public void onShowLastItem(String strNextKey);
	}

	/**
	 * 마지막 아이템 리스너 설정 메소드입니다.
	 * 
	 * @param listener
	 *            (마지막 아이템에서 발생한 이벤트를 받는 리스너)
	 */
	public void setLastItemListener(OnShowLastItemListener listener) {
		// Holds a single listener; a new call replaces the old one, and null turns off the paging
		// callback.
		lastItemListener = listener;
	}

	/**
	 * 
	 * ViewHolder 리스트 아이템의 뷰를 저장합니다. getView() 에서 매번 findViewById()를 거치지 않고
	 * ViewHolder 사용으로 속도를 향상시킵니다.
	 * 
	 * getView()에서 호출하기 때문에 <b><u>UI 쓰레드</u></b>에서 사용 됩니다.
	 * Thread Safe하지 않습니다.
	 */



	public class AlarmListViewHolder {

		// 메인 레이아웃
		View m_mainView = null;

		// MyBlog 캐릭터 이미지 컨테이너
		SelectableRoundingImageView m_ivPhotoContainer = null;

		// 첨부 사진
		SelectableRoundingImageView m_ivPhoto = null;

		/**
		 * Frame that holds the attached photo and the unread badge. It is shown when either one is
		 * needed.
		 */
		FrameLayout m_flPhoto = null;

		// MyBlog 캐릭터 이미지 전경
		ImageView m_ivCornerBg = null;

		// 닉네임
		TextView m_tvName = null;

		// 최근 메시지
		TextView m_tvMessage = null;

		// 메시지 시간
		TextView m_tvTime = null;
		TextView m_tvRegDate = null;

		LinearLayout m_llNickname = null;
		LinearLayout m_llMessage = null;

		TextView m_tvBadge = null;

		// 프로파일 아이콘
		ImageView m_ivProfileIcon = null;

		/**
		 * ViewHolder 생성자입니다. 리스트 아이템을 나타내는 뷰로부터 findViewById로 해당하는 자원을 가져옵니다.
		 * 
		 * @param mainView
		 *            (리스트 아이템 뷰 - 최상위 부모 뷰)
		 */
		public AlarmListViewHolder(View mainView) {

			// Each view is looked up once from the inflated row, and getView then reads it through
			// the getters. An id absent from the layout leaves its field null.
			m_mainView = mainView;


			if (m_flPhoto == null) {
				m_flPhoto = mainView.findViewById(R.id.fl_photo);
			}

			if (m_tvBadge == null) {
				m_tvBadge = m_mainView.findViewById(R.id.badge);
			}

			if(m_llNickname == null) {
				m_llNickname = m_mainView.findViewById(R.id.ll_nickname);
			}

			if(m_llMessage == null) {
				m_llMessage = m_mainView.findViewById(R.id.ll_message);
			}

			// 메시지 시간
			if (m_tvRegDate == null) {
				m_tvRegDate = m_mainView.findViewById(R.id.textViewregdate);
			}

			// 메시지 시간
			if (m_tvTime == null) {
				m_tvTime = m_mainView.findViewById(R.id.textViewTime);
			}
			
			// 최근 메시지
			if (m_tvMessage == null) {
				m_tvMessage = m_mainView.findViewById(R.id.textViewMessage);
			}

			// MyBlog 캐릭터 이미지 컨테이너
			if (m_ivPhotoContainer == null) {
				m_ivPhotoContainer = m_mainView.findViewById(R.id.photoContainer);
			}

			if (m_ivPhoto == null) {
				m_ivPhoto = m_mainView.findViewById(R.id.photo);
			}

			// 닉네임
			if (m_tvName == null) {
				m_tvName = m_mainView.findViewById(R.id.textViewName);
			}

			// MyBlog 캐릭터 이미지 전경
			if (m_ivCornerBg == null) {
				m_ivCornerBg = m_mainView.findViewById(R.id.iv_cornerbg);
			}

			if (m_ivProfileIcon == null) {
				m_ivProfileIcon = m_mainView.findViewById(R.id.iv_profileicon);
			}
		}

		public FrameLayout getPhotoFrameLayout() {
			return m_flPhoto;
		}

		/**
		 * The badge is a TextView whose text, width and background getView sets for "N" entries.
		 */
		public TextView getBadge(){return m_tvBadge;};
		public LinearLayout getNicknameLayout() {
			return m_llNickname;
		}
		public LinearLayout getMessageLayout() {
			return m_llMessage;
		}

		/**
		 * 메시지 날짜 컨테이너를 얻습니다.
		 * 
		 * @return 날짜 컨테이너
		 */
		public TextView getRegDate() {
			return m_tvRegDate;
		}

		/**
		 * 메시지 시간 컨테이너를 얻습니다.
		 * 
		 * @return 메시지 시간 컨테이너
		 */
		public TextView getTime() {
			return m_tvTime;
		}

		/**
		 * 최근 메시지 컨테이너를 얻습니다.
		 * 
		 * @return 최근 메시지 컨테이너
		 */
		public TextView getMessage() {
			return m_tvMessage;
		}

		/**
		 * MyBlog Racoon Image Container ImageView를 얻습니다.
		 * 
		 * @return MyBlog Racoon Image Container ImageView 객체
		 */
		public SelectableRoundingImageView getPhotoContainer() {
			return m_ivPhotoContainer;
		}

		public SelectableRoundingImageView getPhoto() {
			return m_ivPhoto;
		}

		/**
		 * MyBlog Racoon CornerBg ImageView를 얻습니다.
		 * 
		 * @return MyBlog Racoon CornerBg ImageView 객체
		 */
		public ImageView getCornerBg() {
			return m_ivCornerBg;
		}

		/**
		 * 닉네임 컨테이너를 얻습니다.
		 * 
		 * @return 닉네임 컨테이너
		 */
		public TextView getName() {
			return m_tvName;
		}

		public ImageView getProfileIcon() {
			return m_ivProfileIcon;
		}
	}

	/**
	 * Constrcutor
	 * 
	 * @param context
	 *            (액티비티 연결을 위한 Context)
	 * @param objects
	 *            (알람 리스트 아이템 정보)
	 */
	public AlarmListAdapter(Context context, ArrayList<AlarmListInfo> objects) {
		// Passes resource id 0 because getView inflates list_item_alarmlist itself and never calls
		// super.getView.
		super(context, 0, objects);

		// Context
		this.context = context;

		// TextView 생성
		m_tvTemp = new TextView(context);
	}

	/**
	 * 다음 페이지의 Key를 구합니다.
	 * 
	 * @return 다음페이지를 구분하기 위한 Key
	 */
	public String getNextKey() {
		// Returns the last key set, or null before any page key has been set.
		return m_strNextKey;
	}

	/**
	 * 다음 페이지의 Key를 설정합니다.
	 * 
	 * @param strNextKey
	 *            (다음페이지를 구분하기 위한 Key)
	 */
	public void setNextKey(String strNextKey) {
		// An empty key, or the value "end", stops getView from calling the last-item listener.
		m_strNextKey = strNextKey;
	}

	/**
	 * 1:1 대화 리스트 삭제 팝업창 Flag 설정
	 * @param show
     */
	public void setShowDeleteMessage(boolean show){
		m_bShowDeleteMessage=   show;
		// Redraws every visible row after the flag changes.
		notifyDataSetChanged();
	}

	// 행 하나를 그리기 위해서 호출되는 메소드
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = null;

		AlarmListViewHolder viewHolder;
		// A new row is inflated and its holder is stored as the view tag. Recycled rows reuse the
		// tag, so every visibility and text set for one type must be reset for the others.
		if (convertView == null) {
			v = ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.list_item_alarmlist, parent, false);

			viewHolder = new AlarmListViewHolder(v);

			v.setTag(viewHolder);
		} else {
			viewHolder = (AlarmListViewHolder) convertView.getTag();

			v = convertView;
		}

		try{

			final AlarmListInfo item = getItem(position);

			// --------------------------------------------------
			// MyBlog 캐릭터 이미지 컨테이너
			// --------------------------------------------------
			SelectableRoundingImageView iv_photoContainer = viewHolder.getPhotoContainer();
			// The profile image is a square whose side is this dimension truncated to int; for
			// example, 52.5 px becomes 52.
			Resources r = getContext().getResources();
			float photoRadius = r.getDimension(R.dimen.opentalkmain_alarmlist_profile_radius);
			int iPhotoRadius = (int) photoRadius;
			FrameLayout.LayoutParams photoContainerParam = new FrameLayout.LayoutParams(iPhotoRadius, iPhotoRadius);
			iv_photoContainer.setLayoutParams(photoContainerParam);

			// Tagging the view with the entry lets code holding only the view reach its data.
			iv_photoContainer.setTag(item);

			// With no photo URL, a placeholder is centred at 70% of the side. For example, a side
			// of 52 gives (int) 36.4, so 36.
			if (StringUtils.isEmpty(item.getPhotourl())) {
				iv_photoContainer.setScaleType(ImageView.ScaleType.CENTER);
				int size = (int) (iPhotoRadius * 0.7f);
				Utility.setNonProfileImage(context, iv_photoContainer, size, size, R.drawable.non_profile_two);
			} else {
				iv_photoContainer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv_photoContainer.setImageResource(R.drawable.img_photo_loading_text);

				// A loading image is shown first, then the middle-size URL variant is loaded, with
				// non_profile_two as the fallback image.
				BitmapLoader.getInstance().setBitmapImage((Activity) getContext(),
						iv_photoContainer, GConf.getMiddleImageUrl(item.getPhotourl()), -1,
						R.drawable.non_profile_two, ImageView.ScaleType.CENTER_CROP, null);

			}

			/**
			 * 썸네일을 클릭한 경우
			 */
			iv_photoContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the thumbnail opens the writer's blog with request code 4, so the
					// host Activity's onActivityResult can react.
					Intent intent = new Intent(getContext(), BlogMainNew.class);
					intent.putExtra("blogno", item.getUserno());
					((Activity)getContext()).startActivityForResult(intent, 4);
				}
			});

			TextView messageView = viewHolder.getMessage();

			String photo = item.getImgurl();

			// An attached image URL shows a 55 dp square with rounded corners, loaded by Glide
			// with a loading placeholder. Without one, both the frame and the image are hidden.
			if(StringUtils.isNotEmpty(photo)) {
				viewHolder.getPhotoFrameLayout().setVisibility(View.VISIBLE);

				viewHolder.getPhoto().setVisibility(View.VISIBLE);

				int photoSize = Utility.convertingDpToPixels(context, 55) ;

				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(photoSize, photoSize);

				viewHolder.getPhoto().setLayoutParams(param);
				viewHolder.getPhoto().makeCorner(photoSize, photoSize);

				Glide.with(context)
						.load(photo)
						.apply(new RequestOptions().placeholder(R.drawable.main_photo_loading))
						.into(viewHolder.getPhoto());

			}else{
				viewHolder.getPhotoFrameLayout().setVisibility(View.GONE);

				viewHolder.getPhoto().setVisibility(View.GONE);
			}

			String regdate = null;

			// The registration date is first formatted with the CUSTOM8 pattern and then converted
			// by transferDate for display.
			regdate = DateFormatter.getInstance(context, DateFormatter.Formatter.CUSTOM8).getDateTimeString(item.getRegdate());
			regdate = Utility.transferDate(context, regdate);

			// If getId returns null, trim throws. The outer catch then returns the row as bound so
			// far.
			String ID = item.getId().trim();
			String Message = item.getMsg();

			String type = item.getType();

			ImageView profileIcon = viewHolder.getProfileIcon();
			// Clears the icon so a recycled row does not keep the previous entry's icon.
			profileIcon.setImageDrawable(null);

			try {
				if (StringUtils.isNotEmpty(type)) {

					// "N" rows show the name line and the message, hide the separate date label,
					// and use the badge for the unread count.
					if (type.equals("N")) {
						profileIcon.setVisibility(View.GONE);

						viewHolder.getNicknameLayout().setVisibility(View.VISIBLE);
						viewHolder.getMessageLayout().setVisibility(View.VISIBLE);

						TextView tvName = viewHolder.getName();

						if (StringUtils.isNotEmpty(ID)) {
							tvName.setText(ID);
						}

						TextView tvTime = viewHolder.getTime();

						if (StringUtils.isNotEmpty(regdate)) {
							tvTime.setText(regdate);
						}

						viewHolder.getRegDate().setVisibility(View.GONE);

						messageView.setMaxLines(1);

						String message = Utility.unescapeJava(Message);

						if (StringUtils.isNotEmpty(message)) {
							// When an image is attached, the message text is replaced by the
							// opentalkmain_alarm_nophoto string.
							if (StringUtils.isNotEmpty(photo)) {
								message = r.getString(R.string.opentalkmain_alarm_nophoto);
								messageView.setText(message);
							} else {
								messageView.setText(message);
							}
						}

						// For "N" the image itself stays hidden, so a visible frame shows only the
						// badge.
						viewHolder.getPhoto().setVisibility(View.GONE);

						TextView badge = viewHolder.getBadge();
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) badge.getLayoutParams();

						int photoWidth = Utility.convertingDpToPixels(context, 18);

						int photoDoubleWidth = Utility.convertingDpToPixels(context, 24) ;
						int photoLargeWidth = Utility.convertingDpToPixels(context, 33);

						String countString = "";

						// A null or non-numeric count makes the parseInt below throw. The catch
						// that follows the type branches then blanks the message text.
						try{
							countString = item.getUnreadcnt();
						}catch(Exception e){}

						int count = Integer.parseInt(countString);

						// For example, "150" becomes "99+" (3 chars, 33 dp wide), "42" gives 24
						// dp, "7" gives an 18 dp circle, and "0" becomes empty and hides the badge
						// and frame.
						if(count > 99) {
							countString = "99+";
						} else if(count == 0) {
							countString = "";
						}

						if(StringUtils.isNotEmpty(countString)) {

							viewHolder.getPhotoFrameLayout().setVisibility(View.VISIBLE);

							badge.setVisibility(View.VISIBLE);

							if (1 == countString.length()) {

								// Only the one-character case sets the circle background and the
								// height. Longer counts change only the width of the badge's own
								// LayoutParams, which are edited in place.
								badge.setBackgroundResource(R.drawable.alarm_badge_circle_background);
								lp.width = photoWidth;
								lp.height = photoWidth;

							} else if (2 == countString.length()) {

								lp.width = photoDoubleWidth;
							} else if (countString.length() > 2) {

								lp.width = photoLargeWidth;
							}

							badge.setLayoutParams(lp);
							badge.setText(countString);
						} else {

							badge.setVisibility(View.GONE);
							viewHolder.getPhotoFrameLayout().setVisibility(View.GONE);
						}

					} else {
						// Non-"N" rows show the type icon and the date label and hide the name
						// line and badge. The message may use two lines.
						profileIcon.setVisibility(View.VISIBLE);
						viewHolder.getRegDate().setVisibility(View.VISIBLE);
						viewHolder.getBadge().setVisibility(View.GONE);

						viewHolder.getNicknameLayout().setVisibility(View.GONE);
						viewHolder.getMessageLayout().setVisibility(View.VISIBLE);

						// Dimensions are truncated to whole pixels; AbsoluteSizeSpan with a single
						// int treats its size as pixels.
						int timeFontSize = (int) r.getDimension(R.dimen.opentalkmain_alarmlist_fontsize_time);
						int nicknameFontSize = (int) r.getDimension(R.dimen.opentalkmain_alarmlist_fontsize_nickname);

						messageView.setMaxLines(2);

						messageView.setText("");

						if (type.equals("C")) {
							profileIcon.setImageResource(R.drawable.notification_comment);

							// The sentence starts with the nickname, so bold and size spans over
							// [0, ID.length()) cover exactly the name.
							String message = Utility.unescapeJava(ID + "님이 댓글을 남겼습니다: " + Message);

							SpannableStringBuilder ssb = new SpannableStringBuilder(message);
							StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
							ssb.setSpan(bss, 0, ID.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							AbsoluteSizeSpan ass = new AbsoluteSizeSpan(nicknameFontSize);
							ssb.setSpan(ass, 0, ID.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							messageView.setText(ssb);

							viewHolder.getRegDate().setText(regdate);
						} else if (type.equals("F")) {
							profileIcon.setImageResource(R.drawable.notification_follow);

							String message = Utility.unescapeJava(ID + "님이 회원님을 팔로우하기 시작했습니다. 블로그를 방문해보세요.");

							// Only F passes the sentence through Html.fromHtml before spans are
							// added, so markup in it is parsed rather than shown.
							SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(message));
							StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
							ssb.setSpan(bss, 0, ID.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							AbsoluteSizeSpan ass = new AbsoluteSizeSpan(nicknameFontSize);
							ssb.setSpan(ass, 0, ID.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							messageView.setText(ssb);

							viewHolder.getRegDate().setText(regdate);

						} else if (type.equals("R")) {
							profileIcon.setImageResource(R.drawable.notification_like);

							// If the like count is empty, the message stays empty, no spans are
							// added and the date label is not set.
							String likecount = item.getSupcount();

							String message = "";

							if (StringUtils.isNotEmpty(likecount)) {
								// A non-numeric count throws here, and the catch that follows the
								// type branches blanks the message.
								if (Integer.parseInt(likecount) > 0) {
									message = ID + "님 외 " + likecount + "명이 회원님의 게시물을 좋아합니다.";
								} else {
									message = ID + "님이 회원님의 게시물을 좋아합니다.";
								}
							}

							message = Utility.unescapeJava(message);

							SpannableStringBuilder ssb = new SpannableStringBuilder(message);

							if (StringUtils.isNotEmpty(likecount)) {
								if (Integer.parseInt(likecount) > 0) {
									StyleSpan bss1 = new StyleSpan(Typeface.BOLD); // Span to make text bold
									ssb.setSpan(bss1, 0, ID.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

									AbsoluteSizeSpan ass = new AbsoluteSizeSpan(nicknameFontSize);
									ssb.setSpan(ass, 0, ID.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

									// Example: ID "kim" and likecount "12" give "kim님 외 12명이...".
									// The start is 3+2 = 5 and the end is 5+2+3 = 10, so the span
									// covers "외 12명".
									int iStartCount = ID.length() + 2;
									int iEndCount = iStartCount + likecount.length() + 3;

									StyleSpan bss2 = new StyleSpan(Typeface.BOLD); // Span to make text bold
									ssb.setSpan(bss2, iStartCount, iEndCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

									ass = new AbsoluteSizeSpan(nicknameFontSize);
									ssb.setSpan(ass, iStartCount, iEndCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								} else {

									StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
									ssb.setSpan(bss, 0, ID.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

									AbsoluteSizeSpan ass = new AbsoluteSizeSpan(nicknameFontSize);
									ssb.setSpan(ass, 0, ID.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

								}

								viewHolder.getRegDate().setText(regdate);
							}

							messageView.setText(ssb);

						} else if (type.equals("G")) {
							// G and M follow the pattern used for C: a fixed sentence after the
							// nickname, with only the nickname bolded and sized.
							profileIcon.setImageResource(R.drawable.notification_hi);

							String message = Utility.unescapeJava(ID + "님이 인사하기를 보냈습니다. \"Hi There!\" 블로그를 방문해보세요.");

							SpannableStringBuilder ssb = new SpannableStringBuilder(message);
							StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
							ssb.setSpan(bss, 0, ID.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							AbsoluteSizeSpan ass = new AbsoluteSizeSpan(nicknameFontSize);
							ssb.setSpan(ass, 0, ID.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							messageView.setText(ssb);

							viewHolder.getRegDate().setText(regdate);
						} else if (type.equals("M")) {
							profileIcon.setImageResource(R.drawable.notification_mention);

							String message = Utility.unescapeJava(ID + "님이 회원님을 언급하였습니다.");

							SpannableStringBuilder ssb = new SpannableStringBuilder(message);
							StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
							ssb.setSpan(bss, 0, ID.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							AbsoluteSizeSpan ass = new AbsoluteSizeSpan(nicknameFontSize);
							ssb.setSpan(ass, 0, ID.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							messageView.setText(ssb);

							viewHolder.getRegDate().setText(regdate);
						}
					}

				}
			}catch(Exception e) {
				// An exception in any type branch blanks the message and keeps the other views as
				// they were set.
				messageView.setText("");
			}

			// 읽음, 안읽음 처리한 색상 비교
			String readflag = item.getRead();
			// mutate() gives this row its own drawable state, so the color filter does not spread
			// to other rows that share the same resource.
			Drawable d = viewHolder.getCornerBg().getDrawable();
			if(StringUtils.isNotEmpty(readflag)) {

				// Multiplying by white leaves the corner image unchanged; unread rows ("2") are
				// tinted with the same pale color as their background.
				if (readflag.equals(ALARMLIST_READ)) {
					v.setBackgroundColor(Color.parseColor("#ffffff"));
					d.mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
				} else if (readflag.equals(ALARMLIST_UNREAD)) {
					v.setBackgroundColor(Color.parseColor("#FEF8F8"));
					d.mutate().setColorFilter(Color.parseColor("#FEF8F8"), PorterDuff.Mode.MULTIPLY);
				} else {
					v.setBackgroundColor(Color.parseColor("#ffffff"));
					d.mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
				}
			} else {
				v.setBackgroundColor(Color.parseColor("#ffffff"));
				d.mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
			}

			// The drawable is set again so the tinted copy from mutate() is the one shown.
			viewHolder.getCornerBg().setImageDrawable(d);

			// 리스트 아이템의 마지막 번호(getCount()-1) 일때
			if (position == getCount() - 1) {

				// 다음 페이지의 Key가 있고, 마지막 페이지가 아닌 경우
				if (StringUtils.isNotEmpty(m_strNextKey) && !m_strNextKey.equals("end")) {
					// LastItemListener가 설정 되어있을 때
					if (lastItemListener != null) {
						// 마지막 아이템을 나타냈다고 이벤트 전달
						lastItemListener.onShowLastItem(m_strNextKey);
					}
				}

			}

		}catch(Exception e){}
		// The next-page listener is called each time the final row is bound with a usable key, so
		// it can fire again for the same key. Exceptions above are swallowed and the row is
		// returned as bound so far.
		return v;
	}

	/**
	 * userName is used only in the subtitle. On confirm, userNo and position go to
	 * netCmdPushXMLFriendNoteDelete, and then the dialog closes.
	 */
	public void showDeleteFriendNoteDialog(final int position, String userName, final String userNo) {
		final CustomPopupDialog dialog = new CustomPopupDialog(context);

		dialog.setUseCancelButton(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, context.getString(R.string.cancel));
		dialog.setUseOKButton(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				netCmdPushXMLFriendNoteDelete(position, userNo);
				dialog.dismiss();
			}
		}, context.getString(R.string.note_delete), "#c1272d");
		dialog.setTitle(context.getString(R.string.opentalkmain_alarm_popup_deletemessage_title));
		// The quoted user name is formatted into the notedetail_delete_all string resource.
		dialog.setSubTitle(String.format(context.getString(R.string.notedetail_delete_all), "\"" + userName + "\""), null, null);
		dialog.setMessage(context.getString(R.string.opentalkmain_alarm_popup_delete_all_message_content), null, null);
		dialog.setUseBackgroundClose(true);
		dialog.show();
	}

	/**
	 *
	 * 쪽지 바로삭제
	 *
	 */
	private void netCmdPushXMLFriendNoteDelete(int position, String userNo) {
		try {
			// The serializer writes to the StringWriter in order: command start, header with the
			// command code, body with frienduserno, command end. The writer is read only after
			// endCommandHB so the command is complete.
			XmlSerializer xml = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			xml.setOutput(writer);
			TokXML tokXML = TokXML.getInstance(context);
			tokXML.setXmlSerializer(xml);

			tokXML.startCommandHB(xml);
			tokXML.makeHeaderXML(xml, "00030017");

			Hashtable<String, String> bodyTags = new Hashtable<String, String>();
			bodyTags.put("frienduserno", userNo);
			tokXML.makeBodyXML(xml, bodyTags);

			tokXML.endCommandHB(xml);

			Hashtable<String, String> params = new Hashtable<String, String>();
			// The whole XML command is sent as the single form field "command".
			params.put("command", writer.toString());

			// The handler is built now, so it captures the entry at this position when the request
			// is sent.
			FriendNoteDeleteHandler handler = new FriendNoteDeleteHandler(position, userNo);

			HttpConnection connection = new HttpConnection(handler, context);
			// The reply reaches FriendNoteDeleteHandler through its Message. If building the
			// command throws, the error is printed and no request is sent.
			connection.post("https://app.messenger.example/app/MLoverXmlController.jsp", null, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
