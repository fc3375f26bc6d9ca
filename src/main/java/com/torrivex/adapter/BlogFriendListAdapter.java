/*
 * Binds a list of BlogFriendInfo records to rows that show a friend's photo, name, age, greeting,
 * status and a talk-notification switch, and handles taps on those rows and their controls.
 * getView reuses row views through BlogFriendListViewHolder, fills each row from its item, and
 * chooses the row's controls from the mode set by setMode. A tap on the switch sends a request
 * through ProtocolRequester. On a successful reply the item's friendtalkalim value is flipped,
 * recorded in SharedFriendAlarmManager and the rows are rebound, and getView reads that manager
 * back so the stored flag wins over the item's own value. Binding the last row can ask a
 * MyBlogFriend context for the next page, and the context must be an Activity because inflation,
 * image loading and item clicks cast it.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogFriend;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.conf.GConf;
import com.torrivex.manager.SharedFriendAlarmManager;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.widget.SwitchView;

import java.util.List;

public class BlogFriendListAdapter extends ArrayAdapter<BlogFriendInfo>
{
	/**
	 * Only read in normal mode: when false, the notification switch is hidden on every row.
	 */
	public boolean isShowNewTalkNoty = true;
	
	/**
	 * Compared with each item's number on click; while it is empty no row matches, so every tap
	 * opens a blog.
	 */
	private String myuserno = "";
	
	
	/**
	 * Row modes set through setMode; getView treats any value above MODE_NORMAL as an edit mode
	 * that replaces the switch with the action button.
	 */
	public static final int MODE_NORMAL = 0;
	public static final int MODE_DELETE = 1;
	public static final int MODE_BLOCK = 2;
	private int mode;

	/**
	 * Page index passed back to MyBlogFriend.netCmdPushXML when more items are needed; it stays 0
	 * with the two-argument constructor.
	 */
	private int targetAdapterIdx;
	/**
	 * Attached to every row's action button; it is null with the two-argument constructor, so the
	 * button then gets no listener.
	 */
	private View.OnClickListener m_buttonActionClickListener;

	// 내 항목이면 오픈톡 메인으로, 아니면 해당 친구의 블로그로 이동한다.
	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			BlogFriendInfo item = getItem(position);
			
			// Both checks are needed so that an empty myuserno cannot match an item whose number
			// is also empty.
			if (StringUtils.isNotEmpty(myuserno) && myuserno.equals(item.getNo()))
			{
				Intent intent = new Intent(getContext(), OpenTalkMain.class);
				// CLEAR_TOP together with SINGLE_TOP brings back an existing OpenTalkMain on the
				// back stack and closes the activities above it, instead of stacking a new
				// instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("intent_extra_pushcode", "0050");
				getContext().startActivity(intent);
				return;
			}
			
			Intent intent = new Intent(getContext(), BlogMainNew.class);
			// The blog number and the row position travel as extras, and the result comes back to
			// the hosting Activity under request code 101.
			intent.putExtra("blogno", item.getNo());
			intent.putExtra("selectpos", position);
			((Activity) getContext()).startActivityForResult(intent, 101);
		}
	};

	/**
	 * Caches a row's child views once per inflated row so that rebinding skips findViewById;
	 * getView stores it as the row's tag.
	 */
	public class BlogFriendListViewHolder
	{
		View m_mainView = null;

		SelectableRoundingImageView m_ivPhotoContainer = null;
		ImageView m_ivProfileBackgroundCircle = null;
		TextView m_tvName = null;
		TextView m_tvAge = null;
		ImageView m_ivNewUser = null;
		LinearLayout m_llStars = null;
		ImageView m_ivHome = null;
		
		TextView m_tvStatus = null;
		LinearLayout m_llTags = null;	
		TextView m_tvGreeting = null;
		TextView m_tvDate = null;
		SwitchView m_svReceiveTalk = null;
		ImageView m_ivButtonAction = null;
		ImageView m_ivArrow;
        
		/**
		 * All fields start as null, so each lookup runs exactly once here, and getView expects
		 * every id to be present in list_item_blog_friend.
		 */
		public BlogFriendListViewHolder(View mainView) 
		{
			this.m_mainView = mainView;
			m_ivArrow = (ImageView) mainView.findViewById(R.id.ivArrow);

			if (m_ivButtonAction == null)
				m_ivButtonAction = (ImageView) m_mainView.findViewById(R.id.buttonAction);
			if (m_svReceiveTalk == null)
				m_svReceiveTalk = (SwitchView) m_mainView.findViewById(R.id.svReceiveTalk);
			if (m_tvDate == null)
				m_tvDate = (TextView) m_mainView.findViewById(R.id.myBlogtextViewDate);
			if (m_tvGreeting == null)
				m_tvGreeting = (TextView) m_mainView.findViewById(R.id.textViewGreeting);
			if (m_llTags == null)
				m_llTags = (LinearLayout) m_mainView.findViewById(R.id.tags);
			if (m_tvStatus == null)
				m_tvStatus = (TextView) m_mainView.findViewById(R.id.tvStatus);
			if (m_ivHome == null)
				m_ivHome = (ImageView) m_mainView.findViewById(R.id.ivHome);
			if (m_ivPhotoContainer == null)
				m_ivPhotoContainer = (SelectableRoundingImageView) m_mainView.findViewById(R.id.photoContainer);
			if (m_ivProfileBackgroundCircle == null)
				m_ivProfileBackgroundCircle = (ImageView) m_mainView.findViewById(R.id.blogfriend_profile_backgroundcircle);
			if (m_tvName == null)
				m_tvName = (TextView) m_mainView.findViewById(R.id.textViewName);
			if (m_tvAge == null)
				m_tvAge = (TextView) m_mainView.findViewById(R.id.age);
			if (m_ivNewUser == null)
				m_ivNewUser = (ImageView) m_mainView.findViewById(R.id.myfriend_iv_newuser);
			if (m_llStars == null)
				m_llStars = (LinearLayout) m_mainView.findViewById(R.id.myfriend_ll_stars);
		}

		public ImageView getArrow() 
		{
			return m_ivArrow;
		}
		public ImageView getButtonAction() {
			return m_ivButtonAction;
		}
		public SwitchView getReceiveTalk() 
		{
			return m_svReceiveTalk;
		}
		public TextView getDate() 
		{
			return m_tvDate;
		}
		public TextView getGreeting() {
			return m_tvGreeting;
		}
		public LinearLayout getTags() {
			return m_llTags;
		}
		public TextView getStatus() {
			return m_tvStatus;
		}
		public ImageView getHome() {
			return m_ivHome;
		}
		public LinearLayout getStars() {
			return m_llStars;
		}
		public SelectableRoundingImageView getPhotoContainer() {
			return m_ivPhotoContainer;
		}
		public ImageView getProfileBackgroundCircle() {
			return m_ivProfileBackgroundCircle;
		}
		public TextView getName() {
			return m_tvName;
		}
		public TextView getAge() {
			return m_tvAge;
		}
		public ImageView getNewUser() {
			return m_ivNewUser;
		}
	}

	/**
	 * Leaves the action-button listener null and the page index 0; the resource id 0 is not used
	 * because getView inflates its own layout.
	 */
	public BlogFriendListAdapter(Context context, List<BlogFriendInfo> objects) 
	{
		super(context, 0, objects);
	}

	public BlogFriendListAdapter(Context context, List<BlogFriendInfo> objects, int page, View.OnClickListener buttonActionClickListener) 
	{
		super(context, 0, objects);
		targetAdapterIdx = page;
		m_buttonActionClickListener = buttonActionClickListener;
	}

	public void setMyuserno(String myuserno)
	{
		this.myuserno = myuserno;
	}
	
	/**
	 * Adds items one at a time through ArrayAdapter.add, which by default notifies observers after
	 * each item, so a long list triggers one refresh per element.
	 */
	public void addAll(List<BlogFriendInfo> objects) 
	{
		for (BlogFriendInfo o : objects)
			super.add(o);
	}

	/**
	 * Sends the on/off choice as "1" or "2". On success it toggles the stored value of the item
	 * captured at call time, rather than setting it from isOn, then saves it in
	 * SharedFriendAlarmManager and rebinds the rows. Any other outcome only shows a toast.
	 */
	private void requestReceiveNewTalk(final Context ctx, final String userno, final boolean isOn)
	{
		final BlogFriendInfo target = friendtalkalim;
		ProtocolRequester.request00041003(ctx, new ProtocolRequester.ResponseListener() {
			
			@Override
			public void response(int responseCode, XMLheader header, Object object) 
			{
				// Any response code other than 2 is reported as a network error and leaves the
				// item unchanged.
				if (responseCode != 2)
				{
					Utility.ToastEx(ctx, ctx.getResources().getString(R.string.alert_common_newworkerr));
				}
				else
				{
					if(StringUtils.equals(header.getResult(), "0000"))
					{
						Utility.ToastEx(ctx, ctx.getResources().getString(R.string.alert_common_setup_success));
						
						// Example: a switch holding "1" sent "2", so success turns "1" into "2";
						// any other value becomes "1".
						if(StringUtils.equals(target.getFriendtalkalim(), "1"))
						{
							target.setFriendtalkalim("2");
						}
						else
						{	
							target.setFriendtalkalim("1");
						}

						// Saved under the user number so that the next getView for this friend
						// reads the same value, even after the list is reloaded with older item
						// flags.
						SharedFriendAlarmManager.getInstance().addFriendAlarm(userno, target.getFriendtalkalim());
	        			notifyDataSetChanged();
					}
					else
					{
						Utility.ToastEx(ctx, ctx.getResources().getString(R.string.alert_common_setup_fail));
					}
				}
			}
		}, userno, isOn == true ? "1" : "2");
	}
	/**
	 * Item of the most recently tapped switch; written by the click listener and captured by
	 * requestReceiveNewTalk.
	 */
	BlogFriendInfo friendtalkalim = null;
	/**
	 * Reuses convertView and its holder when one is given, and otherwise inflates
	 * list_item_blog_friend and tags it with a new holder. Visibility and content are reset on
	 * each bind because a recycled row still carries the previous item's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View mainView;
		BlogFriendListViewHolder viewHolder;
		
		if (convertView == null) 
		{
			mainView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.list_item_blog_friend, parent, false);
			viewHolder = new BlogFriendListViewHolder(mainView);
			mainView.setTag(viewHolder);
		}
		else
		{
			mainView = convertView;
			viewHolder = (BlogFriendListViewHolder) mainView.getTag();
		}
		
		TextView name = viewHolder.getName();
		TextView greeting = viewHolder.getGreeting();
		TextView status = viewHolder.getStatus();
		
		SwitchView receiveTalk = viewHolder.getReceiveTalk();
		// The drawables and listener are reattached on every bind; the listener takes its item
		// from the switch tag set below, so it stays correct after the row is recycled.
		receiveTalk.setSelector(R.drawable.btn_bell_sel, R.drawable.btn_bell);
		receiveTalk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The tapped row's item is kept in a field so the network response can update it.
				// The request keeps its own item, so a later tap on another switch does not
				// change which item the response flips.
				friendtalkalim = (BlogFriendInfo) v.getTag();
				// Requests the opposite of the current state: a value of "1" sends off, and
				// anything else sends on.
				requestReceiveNewTalk(getContext(), friendtalkalim.getNo(), StringUtils.equals("1", friendtalkalim.getFriendtalkalim()) ? false : true);
			}
		});

		BlogFriendInfo item = getItem(position);
		
		name.setText(item.getId());
		name.requestLayout();
		
		receiveTalk.setTag(item);
		
		ImageView newUser = viewHolder.getNewUser();
		
		if("1".equals(item.getNewmember()))
		{
			newUser.setVisibility(View.VISIBLE);
		}
		else
		{
			newUser.setVisibility(View.GONE);
		}
		String home_yn = item.getHome_yn();
		ImageView home = viewHolder.getHome();
		
		if(home_yn != null && home_yn.equals("Y"))
		{
			home.setVisibility(View.VISIBLE);
		}
		else
		{
			home.setVisibility(View.GONE);
		}
		
		LinearLayout stars = viewHolder.getStars();
		String starCnt = item.getStarCnt();
		
		// A null count or "0" hides the star row; any other count is handed to Utility.getStarImg
		// to fill it.
		if(starCnt != null && !starCnt.equals("0"))
		{
			stars.setVisibility(View.VISIBLE);
			Utility.getStarImg(starCnt, stars);
		}
		else
		{
			stars.setVisibility(View.GONE);
		}
		
		
		SelectableRoundingImageView photoContainer = viewHolder.getPhotoContainer();
		
		Resources r = getContext().getResources();

		// The same dimension is used for width and height, so the photo becomes a circle of that
		// size.
		int radius_width = (int) r.getDimension(R.dimen.myblog_msgreply_list_profile_radius);
		int radius_height = (int) r.getDimension(R.dimen.myblog_msgreply_list_profile_radius);
		
		photoContainer.setLayoutParams(new FrameLayout.LayoutParams(radius_width, radius_height));
		photoContainer.makeCircle(radius_width, radius_height);
		
		photoContainer.setTag(item);
		photoContainer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Without a photo URL, a non-profile image is drawn centered at 70% of the size, for
		// example 100 px gives 70 px. Otherwise a loading image shows until BitmapLoader sets the
		// middle-size URL, with img_photo_none and CENTER_CROP passed along.
		if (StringUtils.isEmpty(item.getPhotourl()))
		{
			photoContainer.setScaleType(ImageView.ScaleType.CENTER);
			Utility.setNonProfileImage(getContext(), photoContainer, (int) (radius_width * 0.7f), (int) (radius_width * 0.7f), R.drawable.non_profile_two);
		}
		else
		{
			photoContainer.setImageResource(R.drawable.img_photo_loading_text);
			
			BitmapLoader.getInstance().setBitmapImage((Activity) getContext(), photoContainer, GConf.getMiddleImageUrl(item.getPhotourl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
		}
		
		ImageView profileBackgroundCircle = viewHolder.getProfileBackgroundCircle();
		
		// Sex is matched case-insensitively: "M" or "1" selects the male circle and "F" or "2" the
		// female one, and any other value picks the neutral circle.
		if(StringUtils.equalsIgnoreCase("M", item.getSex()) || StringUtils.equalsIgnoreCase("1", item.getSex()))
		{
			profileBackgroundCircle.setImageResource(R.drawable.talkmain_navigation_circle_male_shape);
		}
		else if(StringUtils.equalsIgnoreCase("F", item.getSex()) || StringUtils.equalsIgnoreCase("2", item.getSex()))
		{
			profileBackgroundCircle.setImageResource(R.drawable.talkmain_navigation_circle_female_shape);
		}
		else
		{
			profileBackgroundCircle.setImageResource(R.drawable.talkmain_navigation_circle_nosex_shape);
		}
		
		// A flag stored by an earlier toggle overrides the item's value and is copied into the
		// item, so the click listener reads the same state that the switch shows.
		String flag = SharedFriendAlarmManager.getInstance().getFriendAlarmFlag(item.getNo());
		
		if(flag != null)
		{
			item.setFriendtalkalim(flag);
		}
		
		if("1".equals(item.getFriendtalkalim()))
		{
			receiveTalk.setChecked(true);
		}
		else
		{
			receiveTalk.setChecked(false);	
		}
		
		if("1".equals(item.getConnect()))
		{
			status.setVisibility(View.VISIBLE);
		}
		else
		{
			status.setVisibility(View.GONE);	
		}
		
		// 빈 경우 기본 인삿말을 넣어준다.
		String greetingText = item.getFriendmsg();
		if (greetingText == null || "".equals(greetingText.trim()))
		{
			greetingText = item.getFriendmsg();
			if (greetingText == null || "".equals(greetingText.trim()))
				greetingText = "인사말이 없습니다.";
		}
		
		greeting.setText(greetingText);
		// friendmsgcolor replaces the default color, and greetingfontcolor wins when both are set.
		String greetingColor = "#323232";
		if(StringUtils.isNotEmpty(item.getFriendmsgcolor()))
		{
			greetingColor = item.getFriendmsgcolor();
		}
		if(StringUtils.isNotEmpty(item.getGreetingfontcolor()))
		{
			greetingColor = item.getGreetingfontcolor();
		}
		greeting.setTextColor(Utility.stringToColor(greetingColor));
		
		TextView age = viewHolder.getAge();
		
		// Age shows only when sex and age are both non-null and age is not empty; longer values
		// keep their first two characters, so "123" shows "12".
		if(item.getSex() == null || item.getAge() == null)
		{
			age.setVisibility(View.GONE);
		}
		else
		{
			age.setVisibility(View.VISIBLE);			
			
			if(StringUtils.isNotEmpty(item.getAge()))
			{
				String nageStr = item.getAge();
				if(nageStr.length() > 2)
				{
					nageStr = nageStr.substring(0, 2);
					age.setText(nageStr);
				}
				else
				{
					age.setText(item.getAge());
				}
			}
			else
			{
				age.setVisibility(View.GONE);
			}
		}
		
		ImageView buttonAction = viewHolder.getButtonAction();
		buttonAction.setTag(item);
		buttonAction.setOnClickListener(m_buttonActionClickListener);

		ImageView arrow = viewHolder.getArrow();
		
		// Delete and block modes show the action button with the unfollow or block image and hide
		// the switch.
		if (mode > MODE_NORMAL)
		{
			buttonAction.setVisibility(View.VISIBLE);			
			receiveTalk.setVisibility(View.GONE);			

			if (mode == MODE_DELETE)
				buttonAction.setImageResource(R.drawable.myblogfriend_unfollow_selector);
			else if (mode == MODE_BLOCK)
				buttonAction.setImageResource(R.drawable.myblogfriend_block_selector);

			arrow.setVisibility(View.GONE);
		}
		else
		{
			// The arrow is hidden in both branches.
			receiveTalk.setVisibility(isShowNewTalkNoty ? View.VISIBLE : View.GONE);			
			buttonAction.setVisibility(View.GONE);
			arrow.setVisibility(View.GONE);
		}
		
		TextView date = viewHolder.getDate();
		// Hidden first so that a recycled row never shows another friend's time.
		date.setVisibility(View.GONE);
		
		// Shown only for a non-empty friendnewmsgtime, which is formatted with CUSTOM8 and then
		// passed through Utility.transferDate.
		if(StringUtils.isNotEmpty(item.getFriendnewmsgtime()))
		{
			date.setVisibility(View.VISIBLE);			
			date.setText(Utility.transferDate(getContext(), DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8).getDateTimeString(item.getFriendnewmsgtime())));
		}
		// 마지막 항목이 보이면 다음 페이지를 요청한다.
		if((position + 1) == getCount())
		{
			// A page is requested only when the last row binds, the list holds at least 10 items,
			// nextKey is set and is not "end", nextPageFlag is on and the context is MyBlogFriend.
			// Example: with 20 items, binding position 19 with nextKey "abc" calls
			// netCmdPushXML(targetAdapterIdx, "abc").
			if(getCount() > 9)
			{
				if(item.getNextKey() != null && !"end".equals(item.getNextKey()))
				{
					if(nextPageFlag)
					{
						if(getContext() instanceof MyBlogFriend)
						{
							((MyBlogFriend)getContext()).netCmdPushXML(targetAdapterIdx, item.getNextKey());
						}
					}
				}
			}
		}
		
		return mainView;
	}
	/**
	 * Stays true until the caller clears it, and while it is true each rebind of the last row
	 * sends another page request.
	 */
	private boolean nextPageFlag = true;

	public void setNextPageFlag(boolean nextPageFlag)
	{
		this.nextPageFlag = nextPageFlag;
	}
	/**
	 * Rebinds all rows so that the new mode's controls appear at once.
	 */
	public void setMode(int mode)
	{
		this.mode = mode;
		notifyDataSetChanged();
	}
}
