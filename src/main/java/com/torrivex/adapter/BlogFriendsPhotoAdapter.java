/*
 * Binds each BlogFriendInfo to a photo-grid cell in a list and reuses cells as the list scrolls. A
 * cell is inflated only when no recycled view is offered. Its children are then looked up once
 * into a view holder that is stored as the view's tag. Each getView call resets the visibility and
 * text of the new-member, star, id, tag, age, online and notification views, and loads the main
 * and sub profile photos with Glide. When the last position is bound and a further page exists,
 * the hosting MyBlogFriendUp activity is asked for more items. setImageHeight must run before
 * cells are first inflated, because the height is applied only at inflation.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogFriendUp;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.BlogFriendInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.SelectableRoundingImageView;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class BlogFriendsPhotoAdapter extends ArrayAdapter<BlogFriendInfo> {
	/**
	 * Input pattern for friend message times: two-digit year, month, day, then 24-hour hour and
	 * minute, with dots between the date parts.
	 */
	private static final SimpleDateFormat friendInputDateFormat = new SimpleDateFormat("yy.MM.dd HH:mm");
	private static final SimpleDateFormat sameYearDateFormat = new SimpleDateFormat("MM/dd");
	private static final SimpleDateFormat diffYearDateFormat = new SimpleDateFormat("yyyy  MM/dd");
	
    /**
     * Thumbnail height in pixels. It is applied only when a cell is inflated, so recycled cells
     * keep the height they were created with.
     */
    private int imageHeight;
    /**
     * Cleared when the last item has an empty next key or "end", which stops further page
     * requests; setNextFlag can turn it back on.
     */
    private boolean bNextFlag = true;
    /**
     * When true, new cells show tvTime2 and every bind fills the visit panel with a day count.
     */
    private boolean bShowDate = false;
    /**
     * Reference instant for day counts. It defaults to the moment the adapter was created.
     */
    private Calendar baseTime = Calendar.getInstance();

	/**
	 * If the text cannot be parsed, the exception is swallowed and the calendar keeps the current
	 * time. With the default base time, that yields a count of 1 day after clamping.
	 */
	private static Calendar getDate(String strDate) 
	{
		Calendar cal = Calendar.getInstance();
		try
		{
			cal.setTime(friendInputDateFormat.parse(strDate));
		}
		catch(Exception e)
		{
		}
		return cal;
	}
    
    /**
     * Resource id 0 is passed because getView inflates its own layout; the list backs getItem and
     * getCount.
     */
    public BlogFriendsPhotoAdapter(Context context, List<BlogFriendInfo> objects) 
    {
        super(context, 0, objects);
    }

    public BlogFriendsPhotoAdapter(Context context, List<BlogFriendInfo> objects, boolean bDate) 
    {
        this(context, objects);
        this.bShowDate = bDate;
    }

    public void setImageHeight(int imageHeight)
    {
        this.imageHeight = imageHeight;
    }
    public void setNextFlag(boolean bNextFlag)
    {
        this.bNextFlag = bNextFlag;
    }

    /**
     * Copies the instant into the adapter's own calendar, so later changes to the caller's
     * Calendar do not affect day counts.
     */
    public void setBaseTime(Calendar time)
    {
        baseTime.setTime(time.getTime());
    }
    
    /**
     * StateListDrawable picks the first state set that matches, in the order they were added.
     * Pressed therefore wins over focused, and the negated focused attribute means "not focused"
     * and shows normalColor. Callers here pass opaque white and translucent gray.
     */
    private StateListDrawable makeColorSelector(int normalColor, int pressedColor)
    {
        StateListDrawable sd = new StateListDrawable();
        Drawable normalDr = new ColorDrawable(normalColor);
        Drawable dr = new ColorDrawable(pressedColor);
        sd.addState(new int[]{android.R.attr.state_pressed}, dr);
        sd.addState(new int[]{android.R.attr.state_focused}, dr);
        sd.addState(new int[]{(-android.R.attr.state_focused)}, normalDr);
 
        return sd;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        View view = convertView;
        BlogFriendsPhotoViewHolder holder = null;
        // Background selector, thumbnail height and tvTime2 visibility are set only here, because
        // a recycled view already carries them.
        if (view == null) 
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, layout params declared on the XML root are not applied; the
            // ListView supplies its own.
            view = inflater.inflate(R.layout.view_item_people_photo, null);
            
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearInner);
            layout.setBackgroundDrawable(makeColorSelector(0xffffffff, 0x55e1e1e1));

            View imageView = view.findViewById(R.id.ivThumbnail);
            imageView.getLayoutParams().height = imageHeight;
            if(bShowDate)
            	view.findViewById(R.id.tvTime2).setVisibility(View.VISIBLE);

            holder = new BlogFriendsPhotoViewHolder(view);
            view.setTag(holder);
        }
		else
		{
			// Recycled view: the holder was attached as its tag when it was first inflated.
			holder = (BlogFriendsPhotoViewHolder) convertView.getTag();
		}
        
        BlogFriendInfo item = getItem(position);
        

		TextView tvTime2 = holder.getTime2();
		
		if(bShowDate) {
			Calendar date = getDate(item.getFriendmsgtime());
	
			// days elapsed since the friend message, counting the first day as 1
	    	long diff = baseTime.getTimeInMillis() - date.getTimeInMillis();
			// Integer division truncates toward zero. 36 hours gives 129,600,000 ms / 86,400,000 =
			// 1, plus 1, so 2 days. A date 30 hours after the base time gives -1 + 1 = 0, which is
			// clamped to 1.
			diff = diff / 24 / 60 / 60 / 1000 + 1;
			diff = Math.max(1, diff);

			LinearLayout visitLinear = holder.getVisitLinear();
			visitLinear.setVisibility(View.GONE);
			
			TextView visitText = holder.getVisitText();
			visitText.setText("");
			
	        if(visitLinear != null)
			{
	        	visitLinear.setVisibility(View.VISIBLE);
				// Passing the count as a String keeps MessageFormat from adding number grouping,
				// so 1234 is not shown as "1,234".
				visitText.setText(MessageFormat.format(getContext().getResources().getString(R.string.day), Long.toString(diff)));
			}
		}
        
        ImageView imageNew = holder.getNewUser();
        ImageView imageStatus = holder.getStatus();
        
        String strNew = item.getNewmember();
        String tempStar = item.getStarCnt();
        
        // Only the string "1" marks a new member; null or any other value hides the badge.
        if(strNew != null && strNew.equals("1"))
        {
        	imageNew.setVisibility(View.VISIBLE);
        } else {
        	imageNew.setVisibility(View.GONE);
        }
        
        LinearLayout linearStars = holder.getStars();

        // Null or "0" hides the star row; any other value is handed to Utility.getStarImg to fill
        // the row.
        if(tempStar != null && !tempStar.equals("0"))
        {
            linearStars.setVisibility(View.VISIBLE);
        	Utility.getStarImg(tempStar, linearStars);
        }
        else
        {
        	linearStars.setVisibility(View.GONE);
        }
        
        TextView textViewId = holder.getId();
        textViewId.setVisibility(View.VISIBLE);
        textViewId.setText(item.getId());
        
        TextView balloonContent = holder.getBalloonContent();
        String tagList = item.getTagLists();
        
        TextView tv1 = holder.getTag1();
        TextView tv2 = holder.getTag2();
        TextView tv3 = holder.getTag3();
        
        LinearLayout linearTagInfo = holder.getTags();

		// The message gets one line when the tag row is shown and two lines when there are no
		// tags.
		balloonContent.setMaxLines(1);
        if(!tagList.equals(""))
        {
        	balloonContent.setMaxLines(1);
        	linearTagInfo.setVisibility(View.VISIBLE);
        	
	        // tags are separated by "!", each tag is "name:count"; up to three are shown
	        if(!tagList.contains("!")) {
	        	// For a single tag, only the part before the first colon is shown, so "music:5"
	        	// shows "music". Slots 2 and 3 use INVISIBLE rather than GONE, so they still take
	        	// up space.
	        	String[] temp = tagList.split(":");
	        	tv1.setText(temp[0]);
	        	tv1.setVisibility(View.VISIBLE);
	        	tv2.setVisibility(View.INVISIBLE);
	        	tv3.setVisibility(View.INVISIBLE);
	        } else {
	        	String[] tagString = tagList.split("!");
	        	
	        	// Each case hides the slots after it, so fewer tags leave the rest invisible. For
	        	// "a:3!b:1!c:7!d:2", tags a, b and c are shown and d is ignored.
	        	for(int i = 0; i < tagString.length; i++) {
	        		switch(i) {
	        		case 0:
	        			String[] temp = tagString[i].split(":");
		            	tv1.setText(temp[0]);
		            	tv1.setVisibility(View.VISIBLE);
	        			tv2.setVisibility(View.INVISIBLE);
	        			tv3.setVisibility(View.INVISIBLE);
	        			break;
	        		case 1:
	        			temp = tagString[i].split(":");
		            	tv2.setText(temp[0]);
		            	tv2.setVisibility(View.VISIBLE);
	        			tv3.setVisibility(View.INVISIBLE);
	        			break;
	        		case 2:
	        			temp = tagString[i].split(":");
		            	tv3.setText(temp[0]);
		            	tv3.setVisibility(View.VISIBLE);
	        			break;
	        		}
	        	}
	        }
        }
        else
        {
        	balloonContent.setMaxLines(2);
        	linearTagInfo.setVisibility(View.GONE);
        }
        
        try 
        {
        	TextView textViewDate = holder.getDate();
        	// The age text is cleared first so a recycled cell does not show the previous item's
        	// value. Any exception in this block leaves it blank.
        	textViewDate.setText("");
        	
			String szSex = "";

			if (StringUtils.isNotEmpty(item.getSex())) 
			{
				if ("M".equals(item.getSex()) || "1".equals(item.getSex())) 
				{
					szSex = "M";
				} 
				else if ("W".equals(item.getSex()) || "2".equals(item.getSex())) 
				{
					szSex = "W";
				}
			}
			
			String szYear = item.getAge();
			if (StringUtils.isNotEmpty(szYear)) 
			{
				// Only the first two characters of the age are kept, so "123" shows as "12".
				if (szYear.length() > 2) 
				{
					szYear = szYear.substring(0, 2);
				}

				textViewDate.setText(szYear);
			}
        }catch(Exception e){}
		
		ImageView imageView = holder.getThmbnail();
		// CENTER suits the fixed-size fallback image; the photo path below switches to
		// CENTER_CROP.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		
		if (StringUtils.isEmpty(item.getPhotourl())) 
		{
			// Cancels any Glide load still pending for this recycled ImageView, so an earlier
			// item's photo cannot land on this cell.
			Glide.with(getContext()).clear(imageView);
			
			// Cell width is the device width minus 4dp, split into three columns, and height is
			// 0.7 of that. At 1080 px and density 3: (1080 - 12) / 3 = 356, and 356 × 0.7 = 249.2,
			// truncated to 249. That value is passed for both size arguments.
			int nItemWidth = (Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(), 4)) / 3;
			int nItemHeight = (int)(nItemWidth * 0.7f);
			
			
			Utility.setNonProfileImage(getContext(), imageView,
					nItemHeight, nItemHeight, R.drawable.non_profile_two);
			
		} else {
			
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
	        // load the photo with a scaled loading placeholder
	        ((Activity) this.getContext()).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// This path uses a taller ratio. 356 × 1.31 = 466.36, truncated to 466. The
					// placeholder is scaled to exactly the override size, so it fills the same box
					// the photo will.
					int nItemWidth = (Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(), 4)) / 3;
					int nItemHeight = (int)(nItemWidth * 1.31);
					
					try {
						
						// The cast assumes loading_list decodes to a BitmapDrawable. Any exception
						// in this block is swallowed, and then no load is started for this bind.
						Bitmap bmpNonprofile = ((BitmapDrawable)BlogFriendsPhotoAdapter.this.getContext().getResources().getDrawable(R.drawable.loading_list)).getBitmap();

						Bitmap bmpTemp = Bitmap.createScaledBitmap(bmpNonprofile, nItemWidth, nItemHeight, false);

		        		Drawable drawableTemp = new BitmapDrawable(getContext().getResources(), bmpTemp);
		        		
						DrawableCrossFadeFactory factory =
							    new DrawableCrossFadeFactory.Builder()
							        .setCrossFadeEnabled(true)
							        .build();
		    			// With cross-fade enabled, the placeholder fades out while the photo fades
		    			// in. DiskCacheStrategy.ALL keeps both the downloaded data and the resized
		    			// result on disk.
		    			Glide.with(getContext())
		            	.load(GConf.getMiddleImageUrl(item.getPhotourl()))
		            	.transition(DrawableTransitionOptions.withCrossFade(factory))
		            	.diskCacheStrategy(DiskCacheStrategy.ALL)
		            	.placeholder(drawableTemp)
		            	.override(nItemWidth, nItemHeight)
		            	.centerCrop()
		            	.into(imageView);
						
					} catch(Exception ex) {
						
					}
					
				}
			});

		}
		
		
		FrameLayout subProfileLayout = holder.getSubProfileLayout();
		final SelectableRoundingImageView ivSubProfile = (SelectableRoundingImageView)holder.getSubProfile();
		
		// Dimensions are converted to pixels and truncated to int. Fixed params and corner
		// rounding are reapplied on every bind.
		int subProfileWidth = (int)getContext().getResources().getDimension(R.dimen.peoplephoto_subprofile_width);
		int subProfileHeight = (int)getContext().getResources().getDimension(R.dimen.peoplephoto_subprofile_height);

		FrameLayout.LayoutParams params;

		params = new FrameLayout.LayoutParams(subProfileWidth, subProfileHeight);
		ivSubProfile.setLayoutParams(params);

		ivSubProfile.makeCorner(subProfileWidth, subProfileHeight);
		
		// sub profile image: the tock image when there is a tock message, otherwise the sub image
		String url = "";
		
		// An item with a tock message uses only its tock image URL, even when that URL is empty;
		// the sub image is used only when there is no tock message.
		if(StringUtils.isNotEmpty(item.getTockMsg())) 
		{ 
			if(StringUtils.isNotEmpty(item.getTockImageUrl()))
			{
				url = item.getTockImageUrl();
			}
		} 
		else 
		{
			if(StringUtils.isNotEmpty(item.getSubImageUrl()))
			{
				url = item.getSubImageUrl();
			}
		}
		
		
		if(StringUtils.isNotEmpty(url))
		{
			subProfileLayout.setVisibility(View.VISIBLE);
			// Visibility is set again on every bind, because an earlier failed load may have left
			// the image GONE on this recycled view.
			ivSubProfile.setVisibility(View.VISIBLE);

			ivSubProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final String finalSubProfileUrl = url;

			// Both listener methods return false, so Glide still does its normal handling: it sets
			// the loaded drawable, or shows the failure state on the target.
			Glide.with(getContext()).load(GConf.getMiddleImageUrl(finalSubProfileUrl)).apply(
					new RequestOptions()
							.placeholder(R.drawable.main_photo_loading)
			).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					// hide the sub profile shortly after a failed load
					ivSubProfile.postDelayed(new Runnable() {
						@Override
						public void run() {
							ivSubProfile.setVisibility(View.GONE);
						}
					}, 500);
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					return false;
				}
			}).into(ivSubProfile);
		}
		else 
		{
			subProfileLayout.setVisibility(View.GONE);
		}
		
		
        TextView balloonText = holder.getBalloonText();
        ImageView backgroundGradation = holder.getBackgroundGradation();
        
        LinearLayout bottomContent = holder.getBottomContent();
        
		String sTockMsg = item.getTockMsg();
		String sFriendMsg = item.getFriendmsg();
		
		// Both texts are cleared before choosing a message, so a recycled cell never shows the
		// previous item's message.
		balloonText.setText("");
		balloonContent.setText("");
		if (StringUtils.isNotEmpty(sTockMsg)) 
		{	

			String strSurf = "";
			if (StringUtils.isNotEmpty(item.getTagName()))
			{
				// With tag "music" and message "hi", the markup "#music   <b>hi</b>" renders the
				// tag plain and the message bold. Any HTML inside the message is interpreted too.
				strSurf = "#" + item.getTagName() + "   ";
			}
			
			balloonContent.setVisibility(View.VISIBLE);
			balloonContent.setText(Html.fromHtml(strSurf + "<b>" + sTockMsg + "</b>"));
			
		}
		else if (StringUtils.isNotEmpty(sFriendMsg)) 
		{

			balloonText.setVisibility(View.GONE);
			balloonContent.setVisibility(View.VISIBLE);
			balloonContent.setText(sFriendMsg);
		}
		// Applied on every bind, whichever message branch ran.
		Utility.setBalloonBackgroundByFontColor(
					bottomContent, item.getFontcolor());
		
		// The bottom panel is hidden only when the tock message, the friend message and the tag
		// list are all empty.
		if (StringUtils.isEmpty(sTockMsg) && StringUtils.isEmpty(sFriendMsg) && StringUtils.isEmpty(tagList)) 
		{
			bottomContent.setVisibility(View.GONE);
		} 
		else 
		{
			bottomContent.setVisibility(View.VISIBLE);
		}
		
		// online status
		String sConnect = item.getConnect();
		// "Y" or "1" shows the online icon; null or any other value hides it.
		if (StringUtils.isNotEmpty(sConnect) && ("Y".equals(sConnect) || "1".equals(sConnect))) 
		{
			imageStatus.setVisibility(View.VISIBLE);
		}
		else 
		{
			imageStatus.setVisibility(View.GONE);
		}

		// dot for new friends
        ImageView notificationImg = holder.getNotificationDot();
        try 
        {
        	// A null or non-numeric count throws, and the catch hides the dot.
        	int nNewMoiCnt = Integer.parseInt(item.getNewfriendcount());
        	notificationImg.setVisibility(View.GONE);
        	if (nNewMoiCnt > 0) 
        	{
        		notificationImg.setVisibility(View.VISIBLE);
        	}
        } catch (Exception ex) {notificationImg.setVisibility(View.GONE);}
        
        // request the next page when the last item is shown
        if (position == (getCount() - 1) && bNextFlag) 
        {
            String sPos = item.getNextKey();
            if ((StringUtils.isNotEmpty(sPos) && !"end".equals(sPos)))
            {
                // A page request is made only when the list is hosted by MyBlogFriendUp; it
                // receives that activity's current position and this item's next key.
                if (getContext() instanceof MyBlogFriendUp) 
                {
                    MyBlogFriendUp blogFriendUp = (MyBlogFriendUp)getContext();
                    blogFriendUp.netCmdPushXML(blogFriendUp.getCurrentPos(), item.getNextKey());
                }
            } 
            else 
            {
                bNextFlag = false;
            }
        }

        return view;
    }
	
	/**
	 * Holds direct references to one cell's child views, so getView avoids repeated findViewById
	 * calls. It is created once per inflated view and kept as the view's tag.
	 */
	public class BlogFriendsPhotoViewHolder {
		View m_mainView = null;
		ImageView m_ivThumbnail = null;
		ImageView m_ivSecretButton = null;
		ImageView m_ivStatus = null;
		TextView m_tvTime2 = null;
        LinearLayout m_llNewStars = null;
		ImageView m_ivNewUser = null;
        LinearLayout m_llStars = null;
        TextView m_tvId = null;
        TextView m_tvDate = null;
        LinearLayout m_llTags = null;
        TextView m_tvTag1 = null;
        TextView m_tvTag2 = null;
        TextView m_tvTag3 = null;
        LinearLayout m_llVisit = null;
        TextView m_tvVisit = null;
        SelectableRoundingImageView m_ivSubProfile = null;
    	FrameLayout m_flSubProfile = null;
		TextView m_tvBalloon = null;
		TextView m_tvBalloonContent = null;
		ImageView m_ivBalloonBackground = null;
		FrameLayout m_flBalloon = null;
		ImageView m_ivBackgroundGradation = null;
		LinearLayout m_llBottomContent = null;
		ImageView m_ivNotificationDot = null;
		
		/**
		 * Each field is still null when its check runs, so every child is looked up once from the
		 * inflated view.
		 */
		public BlogFriendsPhotoViewHolder(View view) {
			m_mainView = view;
		
			m_ivNotificationDot = (ImageView)m_mainView.findViewById(R.id.ivNotificationDot);
			
			if(m_llBottomContent == null) {
				m_llBottomContent = (LinearLayout)m_mainView.findViewById(R.id.ll_bottomcontent);
			}
			
			if(m_tvVisit == null) {
				m_tvVisit = (TextView)m_mainView.findViewById(R.id.peoplephoto_tv_visitcnt);
			}
			if(m_llVisit == null) {
				m_llVisit = (LinearLayout)m_mainView.findViewById(R.id.peoplephoto_ll_visit);
			}

			if(m_tvTag1 == null) {
				m_tvTag1 = (TextView) m_mainView.findViewById(R.id.tag1);
			}
			
			if(m_tvTag2 == null) {
				m_tvTag2 = (TextView) m_mainView.findViewById(R.id.tag2);
			}
			
			if(m_tvTag3 == null) {
				m_tvTag3 = (TextView) m_mainView.findViewById(R.id.tag3);
			}
			
			if(m_llTags == null) {
				m_llTags = (LinearLayout) m_mainView.findViewById(R.id.tags);
			}
			
			if(m_tvDate == null) {
				m_tvDate = (TextView) m_mainView.findViewById(R.id.tvDate);
			}
			
			if(m_tvId == null) {
				m_tvId = (TextView) m_mainView.findViewById(R.id.tvId);
			}
			
			if(m_llStars == null) {
				m_llStars = (LinearLayout) m_mainView.findViewById(R.id.peopleophoto_ll_stars);
			}
			
			if(m_ivNewUser == null) {
				m_ivNewUser = (ImageView) m_mainView.findViewById(R.id.ivNewUser);
			}

			if (m_llNewStars == null) {
				m_llNewStars = (LinearLayout) m_mainView.findViewById(R.id.peoplephoto_ll_new_stars);
			}

			if(m_tvTime2 == null)
			{
				m_tvTime2 = (TextView) m_mainView.findViewById(R.id.tvTime2);
			}
			
			if(m_ivStatus == null) {
				m_ivStatus = (ImageView) m_mainView.findViewById(R.id.ivStatus);
			}
			if(m_ivThumbnail == null) {
				m_ivThumbnail = (ImageView) m_mainView.findViewById(R.id.ivThumbnail);
			}
			if(m_ivSecretButton == null) {
				m_ivSecretButton = (ImageView) m_mainView.findViewById(R.id.imageview_peoplephoto_secret_button);
			}
			if(m_ivSubProfile == null) {
				m_ivSubProfile = (SelectableRoundingImageView) m_mainView.findViewById(R.id.iv_subprofile);
			}

			if(m_flSubProfile == null) {
				m_flSubProfile = (FrameLayout) m_mainView.findViewById(R.id.fl_subprofile);
			}

			if (m_tvBalloon == null) {
				m_tvBalloon = (TextView) m_mainView.findViewById(R.id.tv_balloon_tag);
			}
			if (m_tvBalloonContent == null) {
				m_tvBalloonContent = (TextView) m_mainView.findViewById(R.id.tv_balloon_content);
			}
			if (m_flBalloon == null) {
				m_flBalloon = (FrameLayout) m_mainView.findViewById(R.id.fl_balloon);
			}
			if (m_ivBalloonBackground == null) {
				m_ivBalloonBackground = (ImageView) m_mainView.findViewById(R.id.iv_balloon);
			}
			if(m_ivBackgroundGradation == null) {
				m_ivBackgroundGradation = (ImageView)m_mainView.findViewById(R.id.iv_background_gradation);
			}
			
		}
		
	    public ImageView getNotificationDot() {
	    	return m_ivNotificationDot;
	    }
		
		public TextView getVisitText() {
			return m_tvVisit;
		}
    	
		public LinearLayout getVisitLinear() {
			return m_llVisit;
		}

        public TextView getTag1() {
            return m_tvTag1;
        }

		public TextView getTag2() {
			return m_tvTag2;
		}
		
		public TextView getTag3() {
			return m_tvTag3;
		}
		
		public LinearLayout getTags() {
			return m_llTags;
		}
		
		public TextView getDate() {
			return m_tvDate;
		}

        public TextView getId() {
            return m_tvId;
        }

        public LinearLayout getStars() {
            return m_llStars;
        }

        public ImageView getNewUser() {
            return m_ivNewUser;
        }

		public LinearLayout getNewStars() {
			return m_llNewStars;
		}

		public TextView getTime2() {
            return m_tvTime2;
        }

        public ImageView getStatus() {
            return m_ivStatus;
        }

        public ImageView getThmbnail() {
            return m_ivThumbnail;
        }

        public ImageView getSecretButton() {
            return m_ivThumbnail;
        }
        
        public ImageView getSubProfile() {
            return m_ivSubProfile;
        }
        
        public FrameLayout getSubProfileLayout() {
            return m_flSubProfile;
        }
        

        public TextView getBalloonText() {
        	return m_tvBalloon;
        }
        public TextView getBalloonContent() {
        	return m_tvBalloonContent;
        }
        public FrameLayout getBalloonLayout() {
        	return m_flBalloon;
        }
        public ImageView getBalloonBackground() {
        	return m_ivBalloonBackground;
        }
        public ImageView getBackgroundGradation() {
        	return m_ivBackgroundGradation;
        }
        
        public LinearLayout getBottomContent() {
        	return m_llBottomContent;
        }
	}
}
