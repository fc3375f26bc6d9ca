/*
 * Renders each open-talk row of a list: the author's profile photo, an ID line, a relative date,
 * the message text with tag, recommend and count decorations, up to three attached photos or a
 * video thumbnail, and a retalk target ID. getView fills a recycled row through a
 * TalkMainListViewHolder2 kept as the row view's tag, loads images with Glide, and builds the
 * message as spans whose offsets depend on the exact prefix strings built just before them. Clicks
 * come back through this adapter's onClick, which reads the row position stored on the clicked
 * view and forwards it to the talk or profile listener unless the item is a duplicate. When the
 * last row is bound, the optional last-item listener is told.
 */
package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.torrivex.R;
import com.torrivex.activity.openTalk.RecommendTalk;
import com.torrivex.activity.openTalk.SearchResultView;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.OpenTalkListData;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Tag;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.CenterImageSpan;
import com.torrivex.widget.SelectableRoundingImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the talk list that builds rows from the list_item_talk_left_2 layout and acts as the
 * click listener for each row's content area.
 */
public class TalkListAdapter2 extends TalkListAdapter implements View.OnClickListener {

	/**
	 * Told each time the last position is bound, which can be used to load the next page; it may
	 * be null, in which case nothing is called.
	 */
	OnShowLastItemListener2 lastItemListener;
	
 	public void setLastItemListener(OnShowLastItemListener2 lastItemListener) {
		this.lastItemListener = lastItemListener;
	}

	/**
	 * Receives the clicked view and the row position when a profile photo is tapped on a
	 * non-duplicate item.
	 */
	public interface OnProfilePhotoClickListener {
		public void onProfilePhotoClick(View v, int position);
	}

	/**
	 * Has one callback, fired from getView whenever the row at getCount() - 1 is bound, so it can
	 * fire again each time that row is rebound.
	 */
	public interface OnShowLastItemListener2 {
		public void onShowLastItem();
	}

	/**
	 * Receives the clicked view and the row position when a non-duplicate row's content area is
	 * tapped.
	 */
	public interface OnTalkClickListener {
		public void onTalkClick(View v, int position);
	}

	public TalkListAdapter2(Context context, List<OpenTalkListData> objects) {
		super(context, objects);
	}
	
	
	/*메소드 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// The item view type decides later which friend-talk icon is drawn: type 0 gets talk_m_f,
		// any other type gets talk_y_f.
		final OpenTalkListData data = getItem(position);
		int nItemType = getItemViewType(position);
		Resources res = mContext.getResources();
		
		// The profile size is recomputed on every bind from 105 x 149 dp; the height is also used
		// at the end as the height of the whole row.
		m_nProfileWidth = Utility.convertingDpToPixels(mContext, 105);
		m_nProfileHeight = Utility.convertingDpToPixels(mContext, 149);

		TalkMainListViewHolder2 viewHolder;
		
		// A new row is inflated only when there is no view to reuse; otherwise the holder stored
		// as the tag is reused, so every field set below must be reset on each bind or it keeps
		// the previous item's state.
		if (view == null) {
			LayoutInflater mLiInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLiInflater.inflate(R.layout.list_item_talk_left_2, parent, false);
			viewHolder = new TalkMainListViewHolder2(view, getItem(position), position);
			view.setTag(viewHolder);
		} else {
			viewHolder = (TalkMainListViewHolder2) view.getTag();
		}

		ViewGroup vgContent = viewHolder.getContentParent(); 
		// The position is stored on the content view itself because onClick receives only the view
		// and reads the position back from this tag.
		vgContent.setTag(R.id.talk_list_item_click_position, position);	// 클릭 위치 저장
		vgContent.setOnClickListener(this);
		
		SelectableRoundingImageView profilePhotoContainer = viewHolder.getProfilePhotoContainer();
		profilePhotoContainer.setLayoutParams(new FrameLayout.LayoutParams(m_nProfileWidth, m_nProfileHeight));
		// A missing photo URL or a duplicate item shows the placeholder image at 70% of the
		// profile width in both directions, e.g. 70% of a 294-pixel width gives a 205-pixel
		// square.
		if (StringUtils.isEmpty(data.getProfilephotourl()) || data.isDuplicate()) {
			int nWidth = (int)(m_nProfileWidth * 0.70f);
			Utility.setNonProfileImage(mContext, profilePhotoContainer, nWidth, nWidth, R.drawable.non_profile_two);
		} else {
			profilePhotoContainer.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The loading drawable is scaled to the exact profile size so the
                        // placeholder fills the same box as the final centre-cropped photo; any
                        // exception here is swallowed and the row keeps whatever image it had.
                        Bitmap headPhotoBitmap_s1 = ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.main_photo_loading)).getBitmap();
                        headPhotoBitmap_s1 = Bitmap.createScaledBitmap(headPhotoBitmap_s1, m_nProfileWidth, m_nProfileHeight, false);

                        String strImgUrl = data.getProfilephotourl();

                        // The URL is passed through GConf.getMiddleImageUrl before loading, the
                        // same as the attached photos below.
                        strImgUrl = GConf.getMiddleImageUrl(strImgUrl);
                        Glide.with(mContext)
                                .load(strImgUrl)
                                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(new BitmapDrawable(mContext.getResources(), headPhotoBitmap_s1))
                                .override(m_nProfileWidth, m_nProfileHeight)
                                .centerCrop()
                                .into(profilePhotoContainer);

                    } catch (Exception e) {
                    }
                }
            });
		}

		// The position is captured in a final variable so the anonymous click listener can use it
		// after getView returns.
		final Integer nPosition = position;
		
		profilePhotoContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The item is fetched again at click time, so the duplicate check uses the
					// list's current content at that position; any exception, such as an
					// out-of-range position, is swallowed.
					if (profilePhotoClickListener != null && getItem(nPosition).isDuplicate() == false) {
						profilePhotoClickListener.onProfilePhotoClick(v, nPosition);
					}
				} catch (Exception ex) {
				}
			}
		});

		
		if (data.getId() != null) {
			TextView textViewSubject = viewHolder.getTextViewSubject();
			// INVISIBLE rather than GONE keeps the subject's space in the layout for duplicate
			// items.
			if (data.isDuplicate()) {
				textViewSubject.setVisibility(View.INVISIBLE);
			} else {
				textViewSubject.setVisibility(View.VISIBLE);
				textViewSubject.setText(data.getId());
			}
		}
		
		// The registration date is first formatted with the CUSTOM8 pattern and then handed to
		// Utility.transferDate for display.
		viewHolder.getTextViewDate().setText(Utility.transferDate(mContext, DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM8)
			.getDateTimeString(data.getRegdate())));
		
		// 태그 정보 넣기
		viewHolder.getBoxPhotoTalkList();

		TextView textViewMessage = viewHolder.getTextViewMessage();
		textViewMessage.setMaxLines(4);
		
		// This tag-formatted text is used only in the plain case, where the item is not type 0003
		// and its meet flag is not "Y".
		SpannableStringBuilder sb = Tag.replaceMainTalkTagInText(data.getContentmsg(), data.getTagName());

		LinearLayout listItemTalkPicture = viewHolder.getListItemTalkPicture();
		FrameLayout attach = viewHolder.getAttach();

		// Thumbnail sizes come from dimension resources, unlike the profile size, which is
		// computed from dp values.
		m_nThumbWidth = (int) res.getDimension(R.dimen.talklistadapter2_thumb_width);
		m_nThumbHeight = (int) res.getDimension(R.dimen.talklistadapter2_thumb_height);

		// One LayoutParams object is shared by the three photo slots, each with a 4 dp right
		// margin.
		LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(m_nThumbWidth, m_nThumbHeight);
		sllp.rightMargin = Utility.convertingDpToPixels(mContext, 4);

		SelectableRoundingImageView attachPhotoContainer2 = viewHolder.getAttachPhotoContainer2();
		attachPhotoContainer2.setLayoutParams(sllp);
		attachPhotoContainer2.makeCorner(m_nThumbWidth, m_nThumbHeight);
		// Each photo slot is hidden and cleared on every bind so a recycled row never shows the
		// previous item's photos; the photo loop below shows only the slots it fills.
		attachPhotoContainer2.setVisibility(View.GONE);
		attachPhotoContainer2.setImageDrawable(null);

		//////
		SelectableRoundingImageView attachPhotoContainer3 = viewHolder.getAttachPhotoContainer3();
		attachPhotoContainer3.setLayoutParams(sllp);
		attachPhotoContainer3.makeCorner(m_nThumbWidth, m_nThumbHeight);
		attachPhotoContainer3.setVisibility(View.GONE);
		attachPhotoContainer3.setImageDrawable(null);

		//////
		SelectableRoundingImageView attachPhotoContainer4 = viewHolder.getAttachPhotoContainer4();
		attachPhotoContainer4.setLayoutParams(sllp);
		attachPhotoContainer4.makeCorner(m_nThumbWidth, m_nThumbHeight);
		attachPhotoContainer4.setVisibility(View.GONE);
		attachPhotoContainer4.setImageDrawable(null);

		//////
		SelectableRoundingImageView attachPhotoContainer = viewHolder.getAttachPhotoContainer();
		// The video slot gets its own FrameLayout params with a 3 dp margin and FIT_CENTER by
		// default; CENTER_CROP is set only when a video thumbnail is loaded into it.
		FrameLayout.LayoutParams attachImaageParams = new FrameLayout.LayoutParams(m_nThumbWidth, m_nThumbHeight);
		attachImaageParams.rightMargin = Utility.convertingDpToPixels(mContext, 3);
		attachPhotoContainer.setLayoutParams(attachImaageParams);
		attachPhotoContainer.makeCorner(m_nThumbWidth, m_nThumbHeight);
		attachPhotoContainer.setImageDrawable(null);
		attachPhotoContainer.setScaleType(ImageView.ScaleType.FIT_CENTER);

		ImageView movie = viewHolder.getMovie();

		// Child Layout
		if (m_arImages.size() > 0) {
			// The shared list is rebuilt on every bind in a fixed order: indexes 0 to 2 are the
			// three photo slots and index 3 is the video slot, and the code below depends on that
			// order.
			m_arImages.clear();
		}
		
		m_arImages.add(attachPhotoContainer2);
		m_arImages.add(attachPhotoContainer3);
		m_arImages.add(attachPhotoContainer4);
		m_arImages.add(attachPhotoContainer);

		// A duplicate item hides the whole container holding the video slot and skips all photo
		// and video loading.
		if (data.isDuplicate()) {
			// 중복 Talk 처리
			((ViewGroup) attachPhotoContainer.getParent()).setVisibility(View.GONE);
		} else {
			// A video, if present, cuts the message to 2 lines and loads only the first video's
			// thumbnail into slot 3; without one the message gets 5 lines and the picture row is
			// hidden until photos show it again.
			List<String> youtubeIds = data.getYoutubeVidoeIds();
			if (youtubeIds != null && youtubeIds.size() > 0) {
				textViewMessage.setMaxLines(2);
				listItemTalkPicture.setVisibility(View.VISIBLE);
				attach.setVisibility(View.VISIBLE);
				movie.setVisibility(View.VISIBLE);
				
				m_arImages.get(3).setVisibility(View.VISIBLE);	
				m_arImages.get(3).setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				String strImgUrl = YouTubeUtil.getThumbnailImageUrl(youtubeIds.get(0));

				Glide.with(mContext)
						.load(strImgUrl)
						.apply(new RequestOptions().placeholder(R.drawable.main_photo_loading))
						.into(m_arImages.get(3));

			} else {
				textViewMessage.setMaxLines(5);
				listItemTalkPicture.setVisibility(View.GONE);
				attach.setVisibility(View.GONE);
				movie.setVisibility(View.GONE);
			}

				// Photo URLs are collected in order while skipping nulls, so they are packed into
				// the first slots: if only the second and third URLs are set, they land in slots 0
				// and 1.
				ArrayList<String> arImgUrls = new ArrayList<String>();
	
				if (data.getPhotourl() != null) {
					arImgUrls.add(data.getPhotourl());
				}
	
				if (data.getPhotourl2() != null) {
					arImgUrls.add(data.getPhotourl2());
				}
	
				if (data.getPhotourl3() != null) {
					arImgUrls.add(data.getPhotourl3());
				}
	
				// An empty string is still collected here, so it counts toward showing the picture
				// row but its slot stays hidden in the loop.
				if (arImgUrls.size() > 0) {
					textViewMessage.setMaxLines(2);
					listItemTalkPicture.setVisibility(View.VISIBLE);
	
					for (int i = 0; i < arImgUrls.size(); i++) {
						String imgUrl = arImgUrls.get(i);
						
						if (!StringUtils.isEmpty(imgUrl)) {
							m_arImages.get(i).setVisibility(View.VISIBLE);
							m_arImages.get(i).setScaleType(ImageView.ScaleType.CENTER_CROP);
							imgUrl = GConf.getMiddleImageUrl(imgUrl);
							// A final copy of the slot lets the failure callback hide this exact
							// view.
							final ImageView _iv = m_arImages.get(i);
							Glide
								.with(mContext)
								.load(imgUrl)
								.apply(new RequestOptions().placeholder(R.drawable.main_photo_loading))
								.listener(new RequestListener<Drawable>() {
									// When a load fails, the slot is hidden after 500 ms;
									// returning false from both callbacks leaves Glide to set the
									// image or error result itself.
									@Override
									public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target,
															boolean isFirstResource) {
										// 로딩 실패 시 이미지 숨김
										_iv.postDelayed(new Runnable() {
											public void run() {
												_iv.setVisibility(View.GONE);
											}
										}, 500);
                                        return false;
                                    } 		@ Override public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource,
									                            boolean isFirstResource) {
										return false;
									}
								})
								.into(m_arImages.get(i));
						} else {
							m_arImages.get(i).setVisibility(View.GONE);
						}
					}
	
					// With a video and three photos, the third photo slot is hidden so the video
					// thumbnail takes its place in the row.
					if (youtubeIds != null && youtubeIds.size() > 0 && arImgUrls.size() > 2) {
						// 동영상이 있으면 세 번째 사진 숨김
						m_arImages.get(2).setVisibility(View.GONE);
					}
					
				} else {
					// This branch runs only when no photo URL was collected; the row is hidden
					// only if there is also no video, so a video alone keeps it visible.
					if ((youtubeIds == null || (youtubeIds != null && youtubeIds.size() == 0)) && arImgUrls.size() == 0) {
						// 사진이 없을 때는 사진 내용 숨김
						textViewMessage.setMaxLines(5);
						listItemTalkPicture.setVisibility(View.GONE);
					}
				}
		}

		// Talk Count
		String strTalkCount = data.getSupcount();
		
		// A duplicate item replaces the message with a centred, light-grey alert and drops all tag
		// and count decorations.
		if (data.isDuplicate()) {
			textViewMessage.setGravity(Gravity.CENTER);
			textViewMessage.setText(getContext().getString(R.string.talklistadapter_duplicate_alert));
			textViewMessage.setTextColor(0xffd3d3d3);
		} else {
			textViewMessage.setGravity(Gravity.NO_GRAVITY);
			textViewMessage.setTextColor(data.getFontColor());
	
			// The meet flag chooses whether an indent image is put at the start of the message.
			String bRecommend = data.getMeetyn();
			// The talk count is drawn into a bitmap by laying out an off-screen green, fake-bold
			// TextView, so the number can be placed as an image span inside the message.
			TextView tv = new TextView(getContext());
			tv.setText(strTalkCount);
			tv.setPaintFlags(tv.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			tv.setTextColor(0xff41c162);
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
			float fAdjustRatio = 0.8f;
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Measuring and laying out against the screen size lets the view report its natural
			// size before it is drawn onto the canvas.
			tv.measure(dm.widthPixels, dm.heightPixels);
			tv.layout(0, 0, dm.widthPixels, dm.heightPixels);
			// A zero measured size, such as a null or empty count, is raised to one pixel.
			Bitmap ori = Bitmap.createBitmap(Math.max(1, tv.getMeasuredWidth()), Math.max(1, tv.getMeasuredHeight()), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(ori);
			tv.draw(canvas);
			// The count bitmap is shrunk to 80%, e.g. a measured 40 x 20 bitmap becomes 32 x 16;
			// Math.max keeps each side at least 1 pixel.
			ori = Bitmap.createScaledBitmap(ori, Math.max(1, (int) (ori.getWidth() * fAdjustRatio)), Math.max(1, (int) (ori.getHeight() * fAdjustRatio)), true);  
			CenterImageSpan is = new CenterImageSpan(getContext(), ori);
			is.setPaddingTop(Utility.convertingDpToPixels(getContext(), 1.f));

			// A count that is not a whole number leaves this at 0.
			int nNumberTalk = 0;
			try {
				nNumberTalk = Integer.parseInt(strTalkCount);
			} catch (Exception ex) {
			}
			
			// The plain branch is taken unless the context is RecommendTalk, or is
			// SearchResultView with a count above 0; only those two cases show the count in front
			// of the message.
			if (!(mContext instanceof RecommendTalk) && (!(mContext instanceof SearchResultView) || nNumberTalk <= 0)) {
				String strTagText = null;
				
				// Type "0003" is rendered with a leading icon prefix and ignores the meet flag;
				// every other type checks getMeetyn().
				if (StringUtils.equals(data.getTockType(), "0003")) {
					// 대화 정보
					StringBuilder strbTagText = new StringBuilder();
	
					if (data.getTagName() == null || data.getTagName().equals("")) {
						// Tag를 하지 않을 때
					} else {
						// The tag text ends in two spaces, which fall inside the coloured span so
						// the tag and message are visually separated.
						strTagText = "#" + data.getTagName() + "  ";
						strbTagText.append(strTagText);
					}
	
					strbTagText.append(data.getContentmsg());
	
					// For a tag "abc" the text is "friendtalk #abc  " plus the message: the icon
					// covers indexes 0 to 9, index 10 is the space, and the tag span covers 11 to
					// 17.
					SpannableString span = new SpannableString("friendtalk " + strbTagText);
					ImageSpan imSpan = new ImageSpan(getContext(), nItemType == 0 ? R.drawable.talk_m_f : R.drawable.talk_y_f);
					// The image span covers the 10 characters of the "friendtalk" prefix, so the
					// icon replaces that word; the tag span starts at 11, just past the following
					// space. Changing the prefix text means changing both offsets.
					span.setSpan(imSpan, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					 
					if (strTagText != null) {
						ForegroundColorSpan tagColorSpan = new ForegroundColorSpan(nTagColor);
						span.setSpan(tagColorSpan, 11, 11 + strTagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						span.setSpan(new StyleSpan(Typeface.BOLD), 11, 11 + strTagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					}
	
					textViewMessage.setText(span);
					
				} else {
					// bRecommend comes straight from getMeetyn(); a null value counts as not "Y".
					if ("Y".equals(bRecommend)) {
						// 추천 정보
						
						StringBuilder strbTagText = new StringBuilder();
	
						if (data.getTagName() == null || data.getTagName().equals("")) {
							// Tag를 하지 않을 때
						} else {
							// Here the tag starts with a space that the indent image will cover,
							// so with a tag the image replaces the tag's leading space, and
							// without one it replaces the space before the message.
							strTagText = " #" + data.getTagName() + "  ";
							strbTagText.append(strTagText);
						}
						
						strbTagText.append(" " + data.getContentmsg());
						SpannableString spanStringMeetInfo = new SpannableString(strbTagText);
						
						// 들여쓰기용 이미지
						Bitmap bmSrc = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.write_time_space);
						// The indent bitmap is shrunk by 5 pixels in width and 18 in height from
						// the decoded resource, and the source is recycled once the scaled copy
						// exists.
						Bitmap bm = Bitmap.createScaledBitmap(bmSrc, bmSrc.getWidth() - 5, bmSrc.getHeight() - 18, true);
						bmSrc.recycle();
						spanStringMeetInfo.setSpan(new CenterImageSpan(mContext, bm), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);			
						
						if (strTagText != null) {
							// The colour and bold spans start at 0, so they also cover the
							// character under the indent image.
							spanStringMeetInfo.setSpan(new ForegroundColorSpan(nTagColor), 0, strTagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							spanStringMeetInfo.setSpan(new StyleSpan(Typeface.BOLD), 0, strTagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
						}
	
						textViewMessage.setText(spanStringMeetInfo);
					} else {
						textViewMessage.setText(sb);
					}
				}
			} else {
				// 추천수 표시
				
				StringBuilder strbTagText = new StringBuilder();
				
				// The count is wrapped in two spaces on each side; the first leading space is
				// later covered by the recommend icon and the count itself by the count image.
				strbTagText.append("  ").append(strTalkCount).append("  ");
				String strTagText = null;
	
				if (data.getTagName() == null || data.getTagName().equals("")) {
					// Tag를 하지 않을 때
				} else {
					strTagText = "#" + data.getTagName() + "  ";
					strbTagText.append(strTagText);
				}
	
				strbTagText.append(data.getContentmsg());
	
				SpannableString spanStringMeetInfo = null;
	
				// With the meet flag an extra leading space holds the indent image, shifting every
				// offset by one: index 0 is the indent, index 1 the recommend icon, and the count
				// starts at 3.
				if (bRecommend.equals("Y")) {
					spanStringMeetInfo = new SpannableString(" " + strbTagText);

					// 들여쓰기용 이미지
					Bitmap bmSrc = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.write_time_space);
					Bitmap bm = Bitmap.createScaledBitmap(bmSrc, bmSrc.getWidth() - 5, bmSrc.getHeight() - 18, true);
					bmSrc.recycle();
					
					spanStringMeetInfo.setSpan(new CenterImageSpan(mContext, bm), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanStringMeetInfo.setSpan(new ImageSpan(getContext(), R.drawable.ic_recommend), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// For count "12" and tag "ab", the text is "   12  #ab  " plus the message, so
					// the count image covers 3 to 5.
					spanStringMeetInfo.setSpan(is, 3, 3 + strTalkCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					if (strTagText != null) {
						// The tag spans start right after the count, so they cover the two
						// separator spaces and "#ab" but not the tag's trailing spaces; in the
						// example above that is 5 to 10.
						spanStringMeetInfo.setSpan(new ForegroundColorSpan(nTagColor), 3 + strTalkCount.length(), 3 + strTalkCount.length()
								+ strTagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spanStringMeetInfo.setSpan(new StyleSpan(Typeface.BOLD), 3 + strTalkCount.length(), 3 + strTalkCount.length() + strTagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} else {
					spanStringMeetInfo = new SpannableString(strbTagText);

					// Without the meet flag the recommend icon covers index 0 and the count starts
					// at 2; for count "12" and tag "ab" the tag spans cover 4 to 9.
					spanStringMeetInfo.setSpan(new ImageSpan(getContext(), R.drawable.ic_recommend), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanStringMeetInfo.setSpan(is, 1 + 1, 1 + 1 + strTalkCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					if (strTagText != null) {
						spanStringMeetInfo.setSpan(new ForegroundColorSpan(nTagColor), 1 + 1 + strTalkCount.length(), 1 + 1 + strTalkCount.length()
								+ strTagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						spanStringMeetInfo.setSpan(new StyleSpan(Typeface.BOLD), 1 + 1 + strTalkCount.length(), 1 + 1 + strTalkCount.length() + strTagText.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				
				textViewMessage.setText(spanStringMeetInfo);
				
			}
		}

		// 마지막 항목이면 하단 여백 추가
		if (position == getCount()-1) {
			// Only the last row gets bottom padding, equal to its top padding; every other row is
			// reset to 0, because a recycled view keeps the padding set for the last row.
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingTop());
		} else {
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
		}
		
		// 리톡 대상 ID 표시
		LinearLayout tomemIdLayout = viewHolder.getTomemIdLayout();
		TextView textViewTomemID = viewHolder.getTomemId();
		String msgType = data.getDatatype();
		String tomemId = data.getTomemid();
					
		// Only data type "R" shows the target ID row; the ID text is set only when it is
		// non-empty.
		if (StringUtils.isNotEmpty(msgType) && msgType.equals("R")) {
			tomemIdLayout.setVisibility(View.VISIBLE);
			if (StringUtils.isNotEmpty(tomemId)) {
				textViewTomemID.setText(tomemId);
			}	
		} else {
			// For any other type the text is cleared as well as hidden, so a recycled row does not
			// keep an old target ID.
			textViewTomemID.setText("");
			tomemIdLayout.setVisibility(View.GONE);
		}	
		
		// Runs on every bind of the final position, including when that row is scrolled back into
		// view.
		if (position == getCount() - 1) {		
			if (lastItemListener != null) {
				lastItemListener.onShowLastItem(); 
			}
		}
		
		// The row height is fixed to the profile photo height, so the message, photos and video
		// all have to fit inside it.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, m_nProfileHeight));
		
		return view;
	}

	@Override
	public void onClick(View v) {
		try {
			// The position comes from the tag set in getView; if the tag is missing the cast or
			// unboxing throws, the exception is swallowed and the click does nothing.
			int nPosition = (Integer) v.getTag(R.id.talk_list_item_click_position);
			
			// Both the photo box and the content layout count as a talk click; duplicates are
			// ignored in every case.
			switch (v.getId()) {
			case R.id.boxPhotoTalkList:
			case R.id.listitemtalk_contents_parent_layout:
				if (talkClickListener != null && getItem(nPosition).isDuplicate() == false) {
					talkClickListener.onTalkClick(v, nPosition);
				}
				break;
			// getView gives the profile photo its own listener, so this case runs only if this
			// adapter is set as that view's listener and the view carries the position tag.
			case R.id.profilePhotoContainer:
				if (profilePhotoClickListener != null && getItem(nPosition).isDuplicate() == false) {
					profilePhotoClickListener.onProfilePhotoClick(v, nPosition);
				}
				break;
			}
		} catch (Exception ex) {
		}
	}

	
	/*내부 클래스 */
	
	// Holder Object 구성
	public class TalkMainListViewHolder2 {
		/**
		 * Holds the views of one inflated row, found once in the constructor, plus the item and
		 * position it was created for.
		 */
		View m_mainView = null;
		OpenTalkListData m_Data = null;
		int m_nPosition = 0;
		ImageView m_ivBackground = null;

		SelectableRoundingImageView m_profilePhotoContainer = null;

		TextView m_tvTagDisplay = null;
		TextView m_textViewMessage = null;
		ViewGroup m_vgProfileParent = null;
		ViewGroup m_vgContentParent = null;
		LinearLayout m_llVoiceLocLayout = null;
		LinearLayout m_boxPhotoTalkList = null;
		TextView m_textViewDate = null;
		LinearLayout m_listItemTalkPicture = null;
		TextView m_textViewSubject = null;

		ImageView m_ivLive = null;

		FrameLayout m_flAttach = null;
		SelectableRoundingImageView m_ivAttachPhotoContainer2 = null;
		SelectableRoundingImageView m_ivAttachPhotoContainer3 = null;
		SelectableRoundingImageView m_ivAttachPhotoContainer4 = null;
		SelectableRoundingImageView m_ivAttachPhotoContainer = null;
		ImageView m_ivMovie = null;
		
		TextView m_tvTomemId = null;
		LinearLayout m_llTomemId = null;

		/**
		 * The item and position kept here are the ones from the first inflation; getView does not
		 * update them when the row is reused, so getData and getPosition can refer to a different
		 * item than the one on screen.
		 */
		public TalkMainListViewHolder2(View mainView, OpenTalkListData listData, int position) {
			m_mainView = mainView;
			m_Data = listData;
			m_nPosition = position;

			// Every view is looked up once from the row root; a null result means the layout lacks
			// that id and the getter will return null.
			m_llTomemId = (LinearLayout) m_mainView.findViewById(R.id.ll_tomemid);
			if (m_tvTomemId == null) {
				m_tvTomemId = (TextView) m_mainView.findViewById(R.id.tv_tomemid);
			}

			if (m_textViewSubject == null) {
				m_textViewSubject = (TextView) m_mainView.findViewById(R.id.textViewSubject);
			}

			if (m_profilePhotoContainer == null) {
				m_profilePhotoContainer = (SelectableRoundingImageView) m_mainView.findViewById(R.id.profilePhotoContainer);
			}

			if (m_listItemTalkPicture == null) {
				m_listItemTalkPicture = (LinearLayout) m_mainView.findViewById(R.id.listitemtalk_picture);
			}

			if (m_textViewDate == null) {
				m_textViewDate = (TextView) m_mainView.findViewById(R.id.textViewDate);
			}

			if (m_boxPhotoTalkList == null) {
				m_boxPhotoTalkList = (LinearLayout) m_mainView.findViewById(R.id.boxPhotoTalkList);
			}

			if (m_vgProfileParent == null) {
				m_vgProfileParent = (ViewGroup) m_mainView.findViewById(R.id.listitemtalk_profile_parent_layout);
			}

			if (m_vgContentParent == null) {
				m_vgContentParent = (ViewGroup) m_mainView.findViewById(R.id.listitemtalk_contents_parent_layout);
			}

			if (m_ivBackground == null) {
				m_ivBackground = (ImageView) m_mainView.findViewById(R.id.imageview_opentalkedit_background_image);
			}

			if (m_textViewMessage == null) {
				m_textViewMessage = (TextView) m_mainView.findViewById(R.id.textViewMessage);
			}

			if (m_flAttach == null) {
				m_flAttach = (FrameLayout) m_mainView.findViewById(R.id.attach);
			}

			if (m_ivAttachPhotoContainer2 == null) {
				m_ivAttachPhotoContainer2 = (SelectableRoundingImageView) m_mainView.findViewById(R.id.attachPhotoContainer2);
			}
			
			if (m_ivAttachPhotoContainer3 == null) {
				m_ivAttachPhotoContainer3 = (SelectableRoundingImageView) m_mainView.findViewById(R.id.attachPhotoContainer3);
			}
			
			if (m_ivAttachPhotoContainer4 == null) {
				m_ivAttachPhotoContainer4 = (SelectableRoundingImageView) m_mainView.findViewById(R.id.attachPhotoContainer4);
			}
			
			if (m_ivAttachPhotoContainer == null) {
				m_ivAttachPhotoContainer = (SelectableRoundingImageView) m_mainView.findViewById(R.id.attachPhotoContainer);
			}
			
			if (m_ivMovie == null) {
				m_ivMovie = (ImageView) m_mainView.findViewById(R.id.movie);
			}			
		}

		public LinearLayout getTomemIdLayout() {
			return m_llTomemId;
		}

		public TextView getTomemId() {
			return m_tvTomemId;
		}
		
		public FrameLayout getAttach() {
			return m_flAttach;
		}
		
		public SelectableRoundingImageView getAttachPhotoContainer2() {
			return m_ivAttachPhotoContainer2;
		}
		
		public SelectableRoundingImageView getAttachPhotoContainer3() {
			return m_ivAttachPhotoContainer3;
		}
		
		public SelectableRoundingImageView getAttachPhotoContainer4() {
			return m_ivAttachPhotoContainer4;
		}
		
		public SelectableRoundingImageView getAttachPhotoContainer() {
			return m_ivAttachPhotoContainer;
		}	
		
		public ImageView getMovie() {
			return m_ivMovie;
		}
		
		/**
		 * Returns null, since the constructor never looks up this view; the same holds for
		 * getVoiceLocLayout and getTagDisplay.
		 */
		public ImageView getLive() {
			return m_ivLive;
		}

		public int getPosition() {
			return m_nPosition;
		}

		public OpenTalkListData getData() {
			return m_Data;
		}

		public TextView getTextViewSubject() {
			return m_textViewSubject;
		}

		public SelectableRoundingImageView getProfilePhotoContainer() {
			return m_profilePhotoContainer;
		}

		public LinearLayout getListItemTalkPicture() {
			return m_listItemTalkPicture;
		}

		public TextView getTextViewDate() {
			return m_textViewDate;
		}

		public LinearLayout getBoxPhotoTalkList() {
			return m_boxPhotoTalkList;
		}

		public LinearLayout getVoiceLocLayout() {
			return m_llVoiceLocLayout;
		}

		public ViewGroup getProfileParent() {
			return m_vgProfileParent;
		}

		public ViewGroup getContentParent() {
			return m_vgContentParent;
		}

		public ImageView getBackgroundImageView() {
			return m_ivBackground;
		}

		public TextView getTagDisplay() {
			return m_tvTagDisplay;
		}

		public TextView getTextViewMessage() {
			return m_textViewMessage;
		}

	}
	
	// Html 태그용 이미지 구성
	public class ImageGetter implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String source) {
			// Resolves image names found in HTML text to drawables; only "ic_recommend" is mapped.
			int rId = 0;

			if (source.equals("ic_recommend")) {
				rId = R.drawable.ic_recommend;
			}

			// Any other source leaves the id at 0, and getDrawable throws for it instead of
			// returning null.
			Drawable d = mContext.getResources().getDrawable(rId);
			// The bounds use the drawable's own size, so it is drawn unscaled within the text.
			d.setBounds(0, 0, d.getIntrinsicWidth()*1, d.getIntrinsicHeight()*1);

			return d;
		}
	}
}
