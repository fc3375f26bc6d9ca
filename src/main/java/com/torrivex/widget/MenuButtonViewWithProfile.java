/*
 * Builds a horizontal row of menu-bar buttons from parallel arrays of drawables, background
 * drawables and type tags. Every button gets a centred image, except the one whose tag equals
 * TOPBAR_TYPE_PROFILE. That button instead hosts an inflated profile panel (photo, sex-coloured
 * circle, nickname, up to three tags and a star row) and stretches to fill the leftover width.
 * Building the row stores the panel's views in fields, and setProfileInfo reads those fields to
 * fill the panel from profile data. setProfileInfo is called during the build when data is given,
 * and can be called again later to refill or reveal the panel.
 */
package com.torrivex.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.MenuButtonViewWithProfileData;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;

public class MenuButtonViewWithProfile extends MenuButtonView
{

	/********************************** 메느버튼 타입지정 ************************************/
	public static final int TOPBAR_TYPE_BACK 		= 0;
	/**
	 * Values expected in the tags array: PROFILE hosts the profile panel, BACK and MORE get their
	 * own side padding, NONE stretches to fill space, and any other value gets 16 dp on each side.
	 */
	public static final int TOPBAR_TYPE_PROFILE 	= 1;
	public static final int TOPBAR_TYPE_MORE 		= 2;
	public static final int TOPBAR_TYPE_MODIFY 		= 3;
	public static final int TOPBAR_TYPE_DELETE 		= 4;
	public static final int TOPBAR_TYPE_FRIEND 		= 5;
	public static final int TOPBAR_TYPE_MESSAGE 	= 6;
	public static final int TOPBAR_TYPE_RECOMMEND 	= 7;
	public static final int TOPBAR_TYPE_REPLY 		= 8;
	public static final int TOPBAR_TYPE_BLOG 		= 9;
	public static final int TOPBAR_TYPE_NOTIFY 		= 10;
	public static final int TOPBAR_TYPE_NONE 		= 999;

	/**
	 * The profile panel views are assigned only when a profile button is built, and stay null
	 * before that; setProfileInfo skips each one that is null.
	 */
	SelectableRoundingImageView m_ivProfile				= null;
	ImageView					m_ivProfileBackgroundCircle= null;

	TextView 					m_tvNickname 			= null;		
	LinearLayout				m_llTags 				= null;
	LinearLayout				m_llStars				= null;	
	LinearLayout 				m_llProfile 			= null;		


	/*
	 * @brief Constuctor for Using java coding
	 * @param context Activity Context
	 */
	public MenuButtonViewWithProfile(Context context)
	{
		super(context);
	}

	/*
	 * @brief Constructor for Using xml layout
	 * @param context Activity Context
	 * @param attrs _
	 */
	public MenuButtonViewWithProfile(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/*
	 * @brief 지정된 drawable 이미지로 메뉴바 버튼 설정
	 * @param context
	 * @param drawables 메뉴바 버튼에 설정할 drawable 배열
	 * @param selectables 메뉴바 버튼에 select overlay 로 사용할 drawable 배열, 일괄 처리로 사용하지 않을 때는 null 로 처리 (SelectButton.setBackgroundDrawable() 사용)
	 * @param tags 각각의 버튼에 태그로 설정할 정수 배열, 없을 때는 null 로 처리
	 * @param clicklistener 버튼 클릭 listener
	 */
	public void setButtonDrawablesWithProfileInfo(Context context, Drawable[] drawables, Drawable[] selectables, int[] tags, MenuButtonViewWithProfileData profileData, View.OnClickListener clicklistener, View.OnClickListener profileclicklistener)
	{
		// drawables sets the button count and must not be null; tags, and selectables when
		// indexed, need at least as many entries or the index fails.
		int maxcount = drawables.length;
		
		// Clears the buttons from any earlier call, so calling again rebuilds the row instead of
		// appending to it.
		if (getChildCount() > 0)
			removeAllViews();
		//	태그 넣기 , 메뉴버튼의 종류
		for (int i=0; i<maxcount; i++)
		{
			SelectButton button = new SelectButton(getContext());

			// Without tags the index becomes the tag, so index 0 gets the BACK padding, index 1
			// equals TOPBAR_TYPE_PROFILE and becomes the profile panel, and index 2 gets the MORE
			// padding.
			if (tags == null)
				button.setTag(i);
			else
				button.setTag(tags[i]);

			// setTag(int) stores a boxed Integer, so equals against the int constant compares the
			// values.
			if(button.getTag() != null && button.getTag().equals(TOPBAR_TYPE_PROFILE))
			{
				// Width 0 with weight 1 gives the profile button all the width the wrap-content
				// buttons leave over.
				button.setLayoutParams(
						new LinearLayout.LayoutParams(
								0,
								android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1)
						);

				// The panel is inflated without a parent, so the layout_ attributes on its XML
				// root are not applied.
				m_llProfile =  (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.view_item_menubar_profile, null);

				if(m_llProfile!=null){
					m_ivProfile					= (SelectableRoundingImageView)	m_llProfile.findViewById(R.id.menubarprofile_iv_profile);
					m_ivProfileBackgroundCircle	= (ImageView)					m_llProfile.findViewById(R.id.menubarprofile_iv_circle);

					m_tvNickname 				= (TextView)					m_llProfile.findViewById(R.id.menubarprofile_ll_nickname);
					m_llTags 					= (LinearLayout)				m_llProfile.findViewById(R.id.menubarprofile_ll_tags);
					m_llStars					= (LinearLayout)				m_llProfile.findViewById(R.id.menubarprofile_ll_stars);

					// With no data the panel is made INVISIBLE, which keeps its space; a later
					// setProfileInfo call makes it VISIBLE.
					if(profileData != null){
						
						// clicklistener is passed on here for the tag views inside the panel.
						setProfileInfo(context, profileData, clicklistener, profileclicklistener);
					}else{
						m_llProfile.setVisibility(View.INVISIBLE);
					}
					
					if (profileclicklistener != null) {
				        m_llProfile.setOnClickListener(profileclicklistener);
				    }
					button.addView(m_llProfile);
				}
			}else{

				button.setLayoutParams(
						new LinearLayout.LayoutParams(
								android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
								android.widget.LinearLayout.LayoutParams.MATCH_PARENT)
						);

				// Side padding by type: BACK gets 19 dp left and 33 dp right, MORE gets 16 dp and
				// 19 dp, and other types get 16 dp on both sides.
				if(button.getTag() != null && button.getTag().equals(TOPBAR_TYPE_BACK))
					button.setPadding(Utility.convertingDpToPixels(getContext(), 19), 0, Utility.convertingDpToPixels(getContext(), 33), 0);
				else if(button.getTag() != null && button.getTag().equals(TOPBAR_TYPE_MORE))
					button.setPadding(Utility.convertingDpToPixels(getContext(), 16), 0, Utility.convertingDpToPixels(getContext(), 19), 0);
				else if(button.getTag() != null && button.getTag().equals(TOPBAR_TYPE_NONE)){
					// NONE swaps the wrap-content params for weight 1 and keeps its default
					// padding, so it fills leftover width the same way the profile button does.
					button.setLayoutParams(
							new LinearLayout.LayoutParams(
									0,
									android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1)
							);
					
				}else
					button.setPadding(Utility.convertingDpToPixels(getContext(), 16), 0, Utility.convertingDpToPixels(getContext(), 16), 0);

				ImageView ivDrawable = new ImageView(getContext());
				// The image is centred by gravity and keeps its natural width.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
						Gravity.CENTER
						);

				ivDrawable.setLayoutParams(layoutParams);
				// Backgrounds come from selectables at the same index; when selectables is null
				// the buttons keep whatever background they already have.
				if (selectables != null)
					button.setBackgroundDrawable(selectables[i]);

				ivDrawable.setImageDrawable(drawables[i]);

				// The image view carries BUTTON_IMAGE_TAG, which is separate from the type tag set
				// on the button.
				ivDrawable.setTag(BUTTON_IMAGE_TAG);

				button.addView(ivDrawable);
			}
			// Buttons are added in array order, so the on-screen order follows the drawables
			// array.
			addView(button);
		}
	}

	/**
	 * Fills the profile panel from profileData and does nothing when profileData is null. context
	 * must be an Activity whenever a profile URL is present, because of the cast below.
	 */
	public void setProfileInfo(Context context, MenuButtonViewWithProfileData profileData, View.OnClickListener clicklistener, View.OnClickListener profileclicklistener){
		if(profileData != null){
			if(m_llProfile!=null){
				m_llProfile.setVisibility(View.VISIBLE);
				
			}
			
			if(m_ivProfile != null){
				// With no URL, a placeholder is centred at 70% of the circle dimension, with the
				// fraction truncated: a 45 px circle gives 31 x 31 px.
				if(StringUtils.isEmpty(profileData.getProfileUrl())){
					m_ivProfile.setScaleType(ScaleType.CENTER);
					float fCircleSize = context.getResources().getDimension(R.dimen.talkview_profile_bgcircle_width);
					Utility.setNonProfileImage(context, m_ivProfile, (int)(fCircleSize*0.7f), (int)(fCircleSize*0.7f),R.drawable.non_profile_two);
				}else{
					// Shows the loading image first, then asks BitmapLoader for the middle-size
					// URL built by GConf.
					m_ivProfile.setImageResource(R.drawable.img_photo_loading_text);
					BitmapLoader.getInstance().setBitmapImage((Activity)context, m_ivProfile, GConf.getMiddleImageUrl(profileData.getProfileUrl()), -1, R.drawable.img_photo_none, ScaleType.CENTER_CROP, null);
				}
			}

			if(m_ivProfileBackgroundCircle != null){
				// "1" selects the male circle, "2" the female circle, and any other value the
				// neutral circle; a null sex throws on equals.
				if(profileData.getSex().equals("1")){
					m_ivProfileBackgroundCircle.setImageResource(R.drawable.menubuttonwithprofile_circle_male_shape);
				}else if (profileData.getSex().equals("2")){
					m_ivProfileBackgroundCircle.setImageResource(R.drawable.menubuttonwithprofile_circle_female_shape);
				}else{
					m_ivProfileBackgroundCircle.setImageResource(R.drawable.menubuttonwithprofile_circle_nosex_shape);
				}
			}

			if(m_tvNickname != null){
				m_tvNickname.setText(profileData.getNickname());
			}

			if(m_llTags != null){
				// All three tag slots get clicklistener on every call, even the ones that end up
				// hidden; each slot's view tag holds its label, which the listener can read.
				m_llTags.findViewById(R.id.menubarprofile_ll_tag1).setOnClickListener(clicklistener);
				m_llTags.findViewById(R.id.menubarprofile_ll_tag2).setOnClickListener(clicklistener);
				m_llTags.findViewById(R.id.menubarprofile_ll_tag3).setOnClickListener(clicklistener);
				// Tags are "!"-separated entries, and each label is the text before the first ":".
				// For example, "cook:12!run:7" shows tag1 "cook" and tag2 "run" and leaves tag3
				// invisible, while "cook:12" alone shows only tag1.
				if(profileData.getTags() != null && !profileData.getTags().equals("")){
					m_llTags.setVisibility(View.VISIBLE);
					if(!(profileData.getTags().contains("!"))){
						((TextView)m_llTags.findViewById(R.id.menubarprofile_ll_tag1_text)).setText(profileData.getTags().split(":")[0]);
						m_llTags.findViewById(R.id.menubarprofile_ll_tag1).setVisibility(View.VISIBLE);
						m_llTags.findViewById(R.id.menubarprofile_ll_tag1).setTag(profileData.getTags().split(":")[0]);
						m_llTags.findViewById(R.id.menubarprofile_ll_tag2).setVisibility(View.INVISIBLE);
						m_llTags.findViewById(R.id.menubarprofile_ll_tag3).setVisibility(View.INVISIBLE);
					}else{
						// Case 0 resets slots 2 and 3, and each later case reveals its own slot;
						// entries after the third fall into default and are ignored.
						String[] tags = profileData.getTags().split("!");
						for(int i = 0; i < tags.length; i ++){
							switch (i) {
							case 0:
								((TextView)m_llTags.findViewById(R.id.menubarprofile_ll_tag1_text)).setText(tags[i].split(":")[0]);
								m_llTags.findViewById(R.id.menubarprofile_ll_tag1).setVisibility(View.VISIBLE);
								m_llTags.findViewById(R.id.menubarprofile_ll_tag1).setTag(tags[i].split(":")[0]);
								m_llTags.findViewById(R.id.menubarprofile_ll_tag2).setVisibility(View.INVISIBLE);
								m_llTags.findViewById(R.id.menubarprofile_ll_tag3).setVisibility(View.INVISIBLE);
								break;
							case 1:
								((TextView)m_llTags.findViewById(R.id.menubarprofile_ll_tag2_text)).setText(tags[i].split(":")[0]);
								m_llTags.findViewById(R.id.menubarprofile_ll_tag2).setVisibility(View.VISIBLE);
								m_llTags.findViewById(R.id.menubarprofile_ll_tag2).setTag(tags[i].split(":")[0]);
								m_llTags.findViewById(R.id.menubarprofile_ll_tag3).setVisibility(View.INVISIBLE);
								break;
							case 2:
								((TextView)m_llTags.findViewById(R.id.menubarprofile_ll_tag3_text)).setText(tags[i].split(":")[0]);
								m_llTags.findViewById(R.id.menubarprofile_ll_tag3).setVisibility(View.VISIBLE);
								m_llTags.findViewById(R.id.menubarprofile_ll_tag3).setTag(tags[i].split(":")[0]);
								break;
							default:
								break;
							}
						}
					}
				}else{
					// A null or empty tag string collapses the whole row and every slot with GONE,
					// whereas unused slots in a non-empty row only go INVISIBLE.
					m_llTags.setVisibility(View.GONE);
					m_llTags.findViewById(R.id.menubarprofile_ll_tag1).setVisibility(View.GONE);
					m_llTags.findViewById(R.id.menubarprofile_ll_tag2).setVisibility(View.GONE);
					m_llTags.findViewById(R.id.menubarprofile_ll_tag3).setVisibility(View.GONE);
				}
			}

			if(m_llStars != null){
				String starString = profileData.getStars();
				// A null star string or "0" hides the star row; any other value is handed to
				// Utility.getStarImg to fill m_llStars.
				if(starString != null && !(starString.equals("0"))){
					m_llStars.setVisibility(View.VISIBLE);
					Utility.getStarImg(starString, m_llStars);

				}else{
					m_llStars.setVisibility(View.GONE);
				}
				
			}
		}
	}



}
