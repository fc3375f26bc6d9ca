/*
 * Binds blog-friend update records to rows of a list, caching each row's child views in a holder
 * stored as the row's tag. getView fills a row from one BlogFriendInfo and triggers the next page
 * when the last row is bound. The item click listener records the clicked item in selectList and
 * mSelectItem, opens a talk or blog screen, and marks the item read; removeSelectItem later drops
 * that last-clicked item. The bell switch sends a request, and on success stores the flag in
 * SharedFriendAlarmManager, which getView reads on the next redraw in preference to the item's own
 * value. The context is cast to Activity throughout, so it must be one.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogFriendUp;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;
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
import com.torrivex.xml.TokXML;

import java.util.ArrayList;
import java.util.List;

public class MyBlogFriendUpAdapter extends ArrayAdapter<BlogFriendInfo> {
	
	/**
	 * Looks up every child view of one inflated row once; the fields all start null, so each null
	 * check passes and each findViewById runs exactly once at construction.
	 */
	public class FriendUpViewHolder{
		SelectableRoundingImageView m_ivPhotoContainer = null;
		ImageView m_ivProfileBackgroundCircle = null;
		TextView m_tvName = null;
		TextView m_tvAge = null;
		ImageView m_ivNewUser = null;
		LinearLayout m_llStars = null;
		ImageView m_ivHome = null;
		TextView m_tvStatus = null;
		TextView m_tvTag1 = null;
		TextView m_tvTag2 = null;
		TextView m_tvTag3 = null;
		ImageView m_ivSecret = null;
		ImageView m_ivNew = null;
		ImageView m_ivMoim = null;
		ImageView m_ivFriendTalk = null;
		TextView m_tvMessage = null;
		TextView m_tvTime = null;
		SwitchView m_svReceiveTalk = null;
		ImageView m_ivCornerBg = null;
		View m_mainView;
		public FriendUpViewHolder(View v){
			m_mainView = v;
			m_ivCornerBg = (ImageView) m_mainView.findViewById(R.id.iv_cornerbg);
			if(m_svReceiveTalk == null) m_svReceiveTalk = (SwitchView) m_mainView.findViewById(R.id.svReceiveTalk);
			if(m_tvTime == null) m_tvTime = (TextView) m_mainView.findViewById(R.id.textViewTime);
			if(m_tvMessage == null) m_tvMessage = (TextView) m_mainView.findViewById(R.id.textViewMessage);
			if(m_ivFriendTalk == null) m_ivFriendTalk = (ImageView) m_mainView.findViewById(R.id.imageview_friendtalk_image);
			if(m_ivMoim == null) m_ivMoim = (ImageView) m_mainView.findViewById(R.id.imageview_moim_image);
			if(m_ivNew == null) m_ivNew = (ImageView) m_mainView.findViewById(R.id.imageview_new_image);
			if(m_ivSecret == null) m_ivSecret = (ImageView) m_mainView.findViewById(R.id.imageview_secret_image);
			if(m_tvTag1 == null) m_tvTag1 = (TextView) m_mainView.findViewById(R.id.tag1);
			if(m_tvTag2 == null) m_tvTag2 = (TextView) m_mainView.findViewById(R.id.tag2);
			if(m_tvTag3 == null) m_tvTag3 = (TextView) m_mainView.findViewById(R.id.tag3);
			if(m_tvStatus == null) m_tvStatus = (TextView) m_mainView.findViewById(R.id.tvStatus);
			if(m_ivHome == null) m_ivHome = (ImageView) m_mainView.findViewById(R.id.ivHome);
			if(m_llStars == null) m_llStars = (LinearLayout) m_mainView.findViewById(R.id.friendup_ll_stars);
			if(m_ivNewUser == null) m_ivNewUser = (ImageView) m_mainView.findViewById(R.id.friendup_iv_newuser);
			if(m_ivPhotoContainer == null) m_ivPhotoContainer = (SelectableRoundingImageView) m_mainView.findViewById(R.id.photoContainer);
			if(m_ivProfileBackgroundCircle == null) m_ivProfileBackgroundCircle = (ImageView) m_mainView.findViewById(R.id.friendup_profile_backgroundcircle);
			if(m_tvName == null) m_tvName = (TextView) m_mainView.findViewById(R.id.textViewName);
			if(m_tvAge == null) m_tvAge = (TextView) m_mainView.findViewById(R.id.age);
			
		}
		
		public ImageView getCornerBg() {
			return m_ivCornerBg;
		}
		public SwitchView getReceiveTalk() {
			return m_svReceiveTalk;
		}
		public TextView getTime() {
			return m_tvTime;
		}
		public TextView getMessage() {
			return m_tvMessage;
		} 
		public ImageView getFriendTalkImage(){
			return m_ivFriendTalk;
		}
		public ImageView getMoimImage() {
			return m_ivMoim;
		}
		public ImageView getNew(){
			return m_ivNew;
		}
		public ImageView getSecret(){
			return m_ivSecret;
		}
		public TextView getTag1(){
			return m_tvTag1;
		}
		public TextView getTag2(){
			return m_tvTag2;
		}
		public TextView getTag3(){
			return m_tvTag3;
		}
		public TextView getStatus(){
			return m_tvStatus;
		}
		public ImageView getHome(){
			return m_ivHome;
		}
		public LinearLayout getStars(){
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
	 * Items clicked in this adapter's lifetime; getView matches rows against them by number and
	 * edit date to choose the background, and clearConnectDate empties it.
	 */
	private ArrayList<BlogFriendInfo> selectList = new ArrayList<BlogFriendInfo>();
	private Context context = null; 
	/**
	 * Set from outside through setNextPageFlag; while false, binding the last row does not request
	 * another page.
	 */
	private boolean nextPageFlag = true;
	/**
	 * Holds the first date given until clearConnectDate resets it to empty.
	 */
	private String connectDate = ""; 
	private int m_nNotReadCount = 0;
	/**
	 * Last item clicked, kept so removeSelectItem can take it out of the list.
	 */
	private BlogFriendInfo mSelectItem;
	
	 
	
	public MyBlogFriendUpAdapter(Context context, List<BlogFriendInfo> mList) {
        super(context, 0, mList);
        this.context = context;
    }
	
	/**
	 * Removes the last clicked item through ArrayAdapter.remove; the refresh runs even when
	 * nothing was clicked.
	 */
	public void removeSelectItem() {
		if (mSelectItem != null) {
			this.remove(mSelectItem);
		}
		this.notifyDataSetChanged();
	}

	
	/**
	 * Also empties selectList, so rows clicked earlier go back to being coloured only by their
	 * read flag.
	 */
	public void clearConnectDate(){
		connectDate = "";
		this.selectList.clear();
	}
	
	/**
	 * Only the first value is kept: setConnectDate("A") then setConnectDate("B") leaves "A" until
	 * clearConnectDate runs.
	 */
	public void setConnectDate(String dt){
		// 연결 중복 방지
		if(StringUtils.isEmpty(connectDate)){
			connectDate = dt;
		}
	}
	
	public String getConnectDate(){
		return connectDate;
	}
	
	/**
	 * The count is only stored and returned here; nothing in this adapter reads it.
	 */
	public void setNotReadCount(int notReadCount){
		m_nNotReadCount = notReadCount;
	}
	
	
	public int getNotReadCount(){
		return m_nNotReadCount;
	}
	 
	@Override
	public View getView(final int position, View convertView, ViewGroup  parent) {

		final BlogFriendInfo item = getItem(position);
		 
		// View 형태는 재활용되기 때문에, 아직 설정되지 않은(null) 경우에만 새롭게 설정함.
		View v;
		 
		FriendUpViewHolder holder = null;
		 
		// Inflating with attachToRoot false lets the ListView attach the row itself; the holder
		// goes in the tag so recycled rows skip the lookups.
		if (convertView == null) {
			 LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();
			 v = inflater.inflate(R.layout.list_item_my_blog_friend_up, parent,false);			
			 holder = new FriendUpViewHolder(v);
			 v.setTag(holder);
			 
		}else{
			holder = (MyBlogFriendUpAdapter.FriendUpViewHolder) convertView.getTag();
			v = convertView;
		}
		
			SwitchView svReceiveTalk = holder.getReceiveTalk();
			svReceiveTalk.setSelector(R.drawable.btn_bell_sel, R.drawable.btn_bell);
			// The listener reads the item from the switch's tag instead of capturing it, so a
			// recycled row acts on the item bound last. A current flag of "1" asks to turn the
			// alarm off; any other value asks to turn it on.
			svReceiveTalk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BlogFriendInfo friendInfo = (BlogFriendInfo) v.getTag();
					if("1".equals(friendInfo.getFriendtalkalim())){
						requestReceiveNewTalk(getContext(),friendInfo.getNo(),false);
					}else{
						requestReceiveNewTalk(getContext(),friendInfo.getNo(),true);
					}
				}
			});
			svReceiveTalk.setTag(item);
			
			// A flag saved by a successful bell request overrides the value that came with the
			// item, so the switch shows the latest choice before the list is reloaded.
			String alaemFlag = SharedFriendAlarmManager.getInstance().getFriendAlarmFlag(item.getNo());
			if(alaemFlag != null){
				item.setFriendtalkalim(alaemFlag);
			}
			if(StringUtils.equals("1", item.getFriendtalkalim())){
				svReceiveTalk.setChecked(true);
			}else{
				svReceiveTalk.setChecked(false);
			}
			
			LinearLayout stars = holder.getStars(); 
			String starCnt = item.getStarCnt();
			
			// A null count or "0" hides the star row; any other value is handed to
			// Utility.getStarImg to fill it.
			if( starCnt!=null && !starCnt.equals("0") ) { 
				//별개수 값이 있고 0이 아니면 보여준다. 
				stars.setVisibility(LinearLayout.VISIBLE);
				Utility.getStarImg(starCnt,stars);
			}else {
				stars.setVisibility(LinearLayout.GONE);
			}
			
			
			TextView tvName = holder.getName();
			tvName.setText(item.getId());
			
			ImageView ivNewUser = holder.getNewUser();
			if("1".equals(item.getNewmember())){
				ivNewUser.setVisibility(View.VISIBLE);
			}else{
				ivNewUser.setVisibility(View.GONE);
			}
			
			TextView status = holder.getStatus();
			
			if("1".equals(item.getConnect())){
				status.setVisibility(View.VISIBLE);
			}else{
				status.setVisibility(View.GONE);
			}

			ImageView ivNew = holder.getNew();
			Drawable dCorner = holder.getCornerBg().getDrawable();
			
			// True when this item, by number and edit date, was clicked earlier; items with a null
			// number or edit date never match.
			boolean selectFlag = false;
			if(item.getNo() != null && item.getEditdate() != null){ 
				for(BlogFriendInfo selectItem : selectList) {
					if(selectItem != null && selectItem.getNo() != null && selectItem.getEditdate() != null){
						if(selectItem.getNo().equals(item.getNo()) && selectItem.getEditdate().equals(item.getEditdate())){
							selectFlag = true;
							break;
						}
					}
				}
			}
			
			ImageView ivFriendTalk = holder.getFriendTalkImage();
			// The talk icon shows only for type "0003".
			if(StringUtils.isNotEmpty(item.getTocktype()) && StringUtils.equals(item.getTocktype(), "0003")){
				ivFriendTalk.setVisibility(View.VISIBLE);
			}else{
				ivFriendTalk.setVisibility(View.GONE);
			}
			
			
			
			// A row read ("Y") and not clicked in this session gets the tinted background; unread
			// or clicked rows get white. mutate() gives this row's corner drawable its own state
			// so the colour filter does not spread to other rows sharing it. getRead must not
			// return null here.
			if(!selectFlag && item.getRead().equals("Y")){
				v.setBackgroundColor(Color.parseColor("#FEF8F8"));
				dCorner.mutate().setColorFilter(Color.parseColor("#FEF8F8"), PorterDuff.Mode.MULTIPLY);
			}else{
				v.setBackgroundColor(Color.parseColor("#ffffff"));
				dCorner.mutate().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
			}   
			holder.getCornerBg().setImageDrawable(dCorner);
			
	
			ImageView ivMoim = holder.getMoimImage();
			// A meeting on the current date shows the static time_out icon; otherwise time_in
			// blinks. The message gets 10 px left padding only while the icon shows.
			if (item.getMeetyn().equals("Y")) {
				ivMoim.setVisibility(View.VISIBLE);
				if (item.getMeetdateyn().equals("Y")) {
					// 현재 날짜와 약속날짜가 같다..
					ivMoim.setImageResource(R.drawable.time_out);
					ivMoim.clearAnimation();
				} else {
					// 현재 날짜와 약속날짜가 다르다.
					ivMoim.setImageResource(R.drawable.time_in);
					// 애니메이션 넣기
					ivMoim.startAnimation(AnimationUtils.loadAnimation(context,
							R.anim.blink));

				}
				holder.getMessage().setPadding(10, 0, 0, 0);
			}else{
				ivMoim.setImageResource(R.drawable.time_out);
				ivMoim.clearAnimation();
				ivMoim.setVisibility(View.GONE); 
				holder.getMessage().setPadding(0, 0, 0, 0);
			}
	
			TextView tvMsg = holder.getMessage();
			tvMsg.setText(item.getFriendmsg());
			
			// When both colours are set, the font colour wins because it is applied second; with
			// neither, the default dark grey is used.
			if(StringUtils.isNotEmpty(item.getFriendmsgcolor()) || StringUtils.isNotEmpty(item.getFontcolor())){
				if(StringUtils.isNotEmpty(item.getFriendmsgcolor())) tvMsg.setTextColor(Utility.stringToColor(item.getFriendmsgcolor()));
				if(StringUtils.isNotEmpty(item.getFontcolor()))tvMsg.setTextColor(Utility.stringToColor(item.getFontcolor()));
			}else{ 
				tvMsg.setTextColor(0xff323232);
			}
			
			ImageView secret = holder.getSecret();
			// A private entry shows the lock icon and dims the message and visible icons; the
			// alpha differs when the entry's number equals the signed-in user's number from
			// TokXML.
			if(item.getPublicyn().equals("N")) {
				secret.setVisibility(View.VISIBLE);
				if(StringUtils.equals(item.getNo(), TokXML.getInstance(context).getUserno()) ){
					Utility.setAlpha(tvMsg,GConf.PUBLIC_ALPHA_MY_TEXT);
					if(ivNew.getVisibility() == View.VISIBLE) Utility.setAlpha(ivNew,GConf.PUBLIC_ALPHA_MY_IMAGE);
					if(ivMoim.getVisibility() == View.VISIBLE) Utility.setAlpha(ivMoim,GConf.PUBLIC_ALPHA_MY_IMAGE);
				}else{
					Utility.setAlpha(tvMsg,GConf.PUBLIC_ALPHA_OTHER_TEXT);
					if(ivNew.getVisibility() == View.VISIBLE) Utility.setAlpha(ivNew,GConf.PUBLIC_ALPHA_OTHER_IMAGE);
					if(ivMoim.getVisibility() == View.VISIBLE) Utility.setAlpha(ivMoim,GConf.PUBLIC_ALPHA_OTHER_IMAGE);
				}
			}else {
				secret.setVisibility(View.GONE);
				Utility.setAlpha(tvMsg,GConf.PUBLIC_ALPHA_DEFAULT);
				if(ivNew.getVisibility() == View.VISIBLE) Utility.setAlpha(ivNew,GConf.PUBLIC_ALPHA_DEFAULT);
				if(ivMoim.getVisibility() == View.VISIBLE) Utility.setAlpha(ivMoim,GConf.PUBLIC_ALPHA_DEFAULT);
			}
			
        	SelectableRoundingImageView ivPhotoContainer = holder.getPhotoContainer();
        	Resources resoure = getContext().getResources();
        	// Width and height come from the same dimension, so the photo is a square that
        	// makeCircle turns into a circle.
        	int w_profile = (int) resoure.getDimension(R.dimen.myblog_msgreply_list_profile_radius);
        	int h_profile = (int) resoure.getDimension(R.dimen.myblog_msgreply_list_profile_radius);
        	ivPhotoContainer.setLayoutParams(new FrameLayout.LayoutParams(w_profile, h_profile));
        	
        	ivPhotoContainer.makeCircle(w_profile, h_profile);
        	ivPhotoContainer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        	ivPhotoContainer.setTag(item);
			//펼쳐진 리스트의 BlogMainNew 아바타를 인지 비인지 확인
			if(StringUtils.isEmpty(item.getPhotourl())){
			    ivPhotoContainer.setScaleType(ImageView.ScaleType.CENTER);
				int w_profile2 = (int) (w_profile*0.7f);
				int h_profile2 = (int) (h_profile*0.7f);
				Utility.setNonProfileImage(context,ivPhotoContainer,w_profile2,h_profile2,R.drawable.non_profile_two);
	        }else{
	             // The loading image shows until BitmapLoader sets the middle-size picture, with
	             // img_photo_none as its fallback.
	             ivPhotoContainer.setImageResource(R.drawable.img_photo_loading_text);
	        	 BitmapLoader.getInstance()
	        	 .setBitmapImage((Activity) getContext(), ivPhotoContainer,
	             GConf.getMiddleImageUrl(item.getPhotourl()), -1,
	             R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
	        }
			// Opens the friend's blog with request code 4, the same code the item click uses.
			ivPhotoContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 보고있는아바타에 있는기록을 블로그에서 보여주기 
					Intent intent = new Intent(MyBlogFriendUpAdapter.this.getContext(), BlogMainNew.class);
					intent.putExtra("blogno",item.getNo());
					((Activity)MyBlogFriendUpAdapter.this.getContext()).startActivityForResult(intent, 4);
				}
			});
			
        	ImageView ivProfileBackgroundCircle = holder.getProfileBackgroundCircle();
            // 성별에 따른 배경원 이미지 변경
            if (StringUtils.equalsIgnoreCase("M", item.getSex())
                    || StringUtils.equalsIgnoreCase("1", item.getSex())) {
            	ivProfileBackgroundCircle.setImageResource(R.drawable.talkmain_navigation_circle_male_shape);
            } else if (StringUtils.equalsIgnoreCase("F", item.getSex())
                    || StringUtils.equalsIgnoreCase("2", item.getSex())) {
            	ivProfileBackgroundCircle.setImageResource(R.drawable.talkmain_navigation_circle_female_shape);
            } else{
            	ivProfileBackgroundCircle.setImageResource(R.drawable.talkmain_navigation_circle_nosex_shape);
            } 

            // The view date is formatted with the CUSTOM8 pattern and then passed through
            // Utility.transferDate before display.
            String time = Utility.transferDate(getContext(),
                    DateFormatter
                            .getInstance(getContext(),
                                    DateFormatter.Formatter.CUSTOM8)
                            .getDateTimeString(
                                    item.getViewDate()));
            holder.getTime().setText(time);
            
            TextView tag1 = holder.getTag1(); 
            TextView tag2 = holder.getTag2();
            TextView tag3 = holder.getTag3();
            // The tag string holds entries separated by "!", and only the text before each ":" is
            // shown. For example, "a:1!b:2" sets tag1 to "a" and tag2 to "b" and leaves tag3
            // invisible. Entries past the third are ignored, and getTagtop must not be null.
            if(!item.getTagtop().equals("")){
            	//공백이 아니면
		        if(!item.getTagtop().contains("!")){
		        	 tag1.setText(item.getTagtop().split(":")[0]);
		       		 tag1.setVisibility(View.VISIBLE);
	    			 // Hiding the other two tags clears text left over from a recycled row.
	    			 tag2.setVisibility(View.INVISIBLE);
	    			 tag3.setVisibility(View.INVISIBLE);
		        }else{
	        		String[] tags = item.getTagtop().split("!");
	    			for(int i=0;i<tags.length; i++){
	    				switch (i) {
						case 0:
							 tag1.setText(tags[i].split(":")[0]);
				       		 tag1.setVisibility(View.VISIBLE);
			    			 // Each case hides the later tags, so a row with fewer entries than
			    			 // its previous binding shows none of the old ones.
			    			 tag2.setVisibility(View.INVISIBLE);
			    			 tag3.setVisibility(View.INVISIBLE);
							break;
						case 1:
							 tag2.setText(tags[i].split(":")[0]);
							 tag2.setVisibility(View.VISIBLE);
							 tag3.setVisibility(View.INVISIBLE);
							break;
						case 2:
							tag3.setText(tags[i].split(":")[0]);
							tag3.setVisibility(View.VISIBLE);
						break;
						default:
							break;
						}
	    			}
	        	}
		    //공백일 때
        	}else{
        		tag1.setVisibility(View.INVISIBLE);
        		tag2.setVisibility(View.INVISIBLE);
        		tag3.setVisibility(View.INVISIBLE);
        	}
            
            TextView age = holder.getAge();
            
            // When sex and age are both present, the age view is shown with the item's age, so a
            // recycled row that hid it is shown again.
            if (item.getSex() != null && item.getAge() != null) {
            age.setText(String.valueOf(item.getAge()));
            age.setVisibility(View.VISIBLE);
            if (StringUtils.equalsIgnoreCase("M", item.getSex())
                    || StringUtils.equalsIgnoreCase("1", item.getSex()))
            {
            
            } else if (StringUtils.equalsIgnoreCase("F", item.getSex())
                    || StringUtils.equalsIgnoreCase("2", item.getSex())) {
            }
            }else{
            	age.setVisibility(View.GONE);
            }
	
			// Binding the last row asks for the next page only when the item's next key is present
			// and not "end", nextPageFlag is true, and the context is a MyBlogFriendUp rather than
			// an OpenTalkMain. The caller turns the flag off through setNextPageFlag to stop
			// rebinding from sending the request again.
			if (position + 1 == this.getCount()) {
				if(item.getNextKey() != null && !"end".equals(item.getNextKey())){
					if (nextPageFlag) {// 이전에 실행된 패킷없음
						if(!(getContext() instanceof OpenTalkMain) && getContext() instanceof MyBlogFriendUp){
							((MyBlogFriendUp) getContext()).netCmdPushXMLFriendUp(item.getNextKey());
						}
					}
				}
			}
	
			v.invalidate(); 
		 
		return v;
	}
	
    /**
     * Turning on sends "1" and turning off sends "2". A response code other than 2 shows the
     * network error toast. Result "0000" saves the flag and redraws, so a switch that was "1" ends
     * up storing "2" and unchecked; any other result shows the setup-failure toast and keeps the
     * old state.
     */
    private void requestReceiveNewTalk(final Context ctx, final String userno, final boolean alimflag) {
        ProtocolRequester.request00041003(ctx, new ProtocolRequester.ResponseListener() {

            @Override
            public void response(int responseCode, final XMLheader header, Object response) {
               if (responseCode != 2){
            	   Utility.ToastEx(ctx,
                           ctx.getResources().getString(
                                   R.string.alert_common_newworkerr));
            	   return;
               }
               if(StringUtils.equals(header.getResult(), "0000")){
	        	   SharedFriendAlarmManager.getInstance().addFriendAlarm(userno, alimflag?"1":"2");
	        	   notifyDataSetChanged();
               }else{
            	   Utility.ToastEx(ctx,
                           ctx.getResources().getString(
                                   R.string.alert_common_setup_fail));
               }
            }
        }, userno, alimflag?"1":"2");
    }


	public void setNextPageFlag(boolean b) {
		nextPageFlag = b;
	}
 
	
	/**
	 * Each click appends to selectList, so repeats add duplicates. Link flag "3" opens the talk
	 * view, unless the entry is private and belongs to someone else, in which case the secret
	 * dialog shows instead. Every other flag opens the blog. The item is then marked read and the
	 * list redrawn.
	 */
	public AdapterView.OnItemClickListener listViewFriendUpClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) {
            try {
                final BlogFriendInfo bfi = (BlogFriendInfo)parent.getItemAtPosition(position);
                
                mSelectItem = bfi;
                selectList.add(mSelectItem);
                
                if(bfi != null){
	                if(StringUtils.equals(bfi.getLinkFlag(), "3")){
	                	
	                	if(bfi.getPublicyn().equals("N")
	                			&& !bfi.getNo().equals(TokXML.getInstance(MyBlogFriendUpAdapter.this.getContext()).getUserno())){
	                		((SuperActivity)context).showSecretDialog();
	                	}else{
	                		Intent intent = new Intent(MyBlogFriendUpAdapter.this.getContext(), TalkView.class);
		                	intent.putExtra("TalkViewUserNO", bfi.getNo());
		                	intent.putExtra("TalkViewIndexKey", bfi.getLinkNo());
		                	((Activity)MyBlogFriendUpAdapter.this.getContext()).startActivityForResult(intent, 4);
	                	}
	                	
	                }else{
	                	Intent intent = new Intent(MyBlogFriendUpAdapter.this.getContext(), BlogMainNew.class);
	                	intent.putExtra("blogno", bfi.getNo());
	                	((Activity)MyBlogFriendUpAdapter.this.getContext()).startActivityForResult(intent, 4);
	                }
	                // Because the item is already in selectList, this redraw still paints it
	                // white; the read flag takes effect only after clearConnectDate empties the
	                // list.
	                bfi.setRead("Y");
	                notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    };

}
