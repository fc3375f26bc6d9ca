/*
 * Builds one list row per DiaryInfo from a recycled or newly inflated layout, resetting every
 * child's visibility, alpha, padding and animation so nothing carries over from the previously
 * bound item. The attachment area shows a YouTube thumbnail when the message holds a video link
 * and falls back asynchronously to the photo URL. The message text is assembled with image spans
 * for the like count, friend-talk marker or meeting spacer. The registration time is split into
 * label, hour and minute and tinted by time band. Private items get lock icons and alpha levels
 * that depend on whether userNo matches the logged-in user.
 */
package com.torrivex.activity.blog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.conf.GConf;
import com.torrivex.net.saxhandler.data.DiaryInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Tag;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.CenterImageSpan;
import com.torrivex.xml.TokXML;

import java.util.List;

public class DayTalkAdapter extends ArrayAdapter<DiaryInfo>{
	
	/**
	 * User number of the list owner; compared with TokXML's current user number to decide the
	 * new-comment highlight and which lock artwork and alpha values apply.
	 */
	private String userNo;
	/**
	 * Cast to Activity throughout for the inflater, window manager and runOnUiThread, so the
	 * adapter must be built with an Activity context.
	 */
	private Context context;
	
	public void setLastItemListener(OnShowLastItemListener listener) {
		lastItemListener = listener;
	}
	
	private OnShowLastItemListener lastItemListener;
	
	public DayTalkAdapter(final Context context, final List<DiaryInfo> objects, String userno) {
		super(context, 0, objects);
		this.context = context;
		userNo = userno;
	}
	
	/**
	 * Invoked from getView each time the row at index getCount()-1 is bound, so it can fire
	 * repeatedly for the same last item when that row is rebound.
	 */
	public interface OnShowLastItemListener {
		void onShowLastItem();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DiaryInfo item = getItem(position);
		
		// Recycled rows keep the previous item's state, which is why each branch below sets
		// visibility, images and alpha explicitly instead of relying on layout defaults.
		if(convertView == null) {			
			convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.list_item_daytalk, null);
		}
		
		// Highlight only when the viewer owns this list and the item is flagged with "1";
		// otherwise the background is reset to transparent.
		if(userNo.equals(TokXML.getInstance(getContext()).getUserno()) && item.getNewcommant() != null && "1".equals(item.getNewcommant())) {
			convertView.setBackgroundColor(0xfff2fed6);
		} else {
			convertView.setBackgroundColor(0x00ffffff);
		}
		
		final ViewGroup attachImage = (ViewGroup)convertView.findViewById(R.id.attachImage);
		final ImageView imagePhoto = (ImageView)attachImage.findViewById(R.id.imageView);
		final View moviePlay = attachImage.findViewById(R.id.movie);
		
		
		// The tag marks which item this ImageView currently shows, so the async failure callback
		// can tell whether the row was recycled in the meantime.
		imagePhoto.setTag(item);
		imagePhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		// Only the first video id found in the message is used for the thumbnail.
		List<String> videoIds = YouTubeUtil.getVideoId(item.getContentmsg());
		if(videoIds != null && videoIds.size() > 0) {
			moviePlay.setVisibility(View.VISIBLE);
			attachImage.setVisibility(View.VISIBLE);
			
			String url = YouTubeUtil.getThumbnailImageUrl(videoIds.get(0));
			
			imagePhoto.setImageResource(R.drawable.img_photo_loading_text);
			
			BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), imagePhoto, url, -1, -1, ImageView.ScaleType.CENTER_CROP, new BitmapLoader.OnLoadedBitmap() {

				@Override
				public void onSuccessed(Drawable d) {
				}

				@Override
				public void onFailed() {
					// Identity check: if the row was rebound to another item before the thumbnail
					// load failed, the fallback is skipped so it does not overwrite the new item's
					// image.
					if(imagePhoto.getTag() == item) {
						((Activity)getContext()).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								moviePlay.setVisibility(View.GONE);
								
								if(StringUtils.isNotEmpty(item.getPhotourl())) {
									attachImage.setVisibility(View.VISIBLE);
									
									imagePhoto.setImageResource(R.drawable.img_photo_loading_text);
									
									BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), imagePhoto, GConf.getMiddleImageUrl(item.getPhotourl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
								} else {
									// With no photo the attachment area stays visible with the
									// "none" image, unlike the non-video branch, which hides it.
									imagePhoto.setImageResource(R.drawable.img_photo_none);
								}
							}
						});
					}
				}
			});
		} else {
			moviePlay.setVisibility(View.GONE);
			
			if (StringUtils.isEmpty(item.getPhotourl())) {
				attachImage.setVisibility(View.GONE);
			} else {
				attachImage.setVisibility(View.VISIBLE);
				
				imagePhoto.setImageResource(R.drawable.img_photo_loading_text);
				
				BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), imagePhoto, GConf.getMiddleImageUrl(item.getPhotourl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, null);
			}			
		}
		
		
		TextView textViewMessage = (TextView)convertView.findViewById(R.id.textViewMessage);
		TextView moimTime = (TextView)convertView.findViewById(R.id.textview_moim_time);
		
		// Tag-replaced text is used only when no like, friend or meeting decoration applies.
		SpannableStringBuilder sb = Tag.replaceMainTalkTagInText(item.getContentmsg(), item.getTagname());
		
		
		ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview_moim_image);
		
		if (item.getMeetyn().equals("Y")) {
			convertView.findViewById(R.id.imageview_moim_image).setVisibility(View.VISIBLE);
			moimTime.setVisibility(View.VISIBLE);
			
			String date1 = DateFormatter.getInstance(context, DateFormatter.Formatter.CUSTOM5).getDateTimeString(item.getMeetdate());
			String date2 = DateFormatter.getInstance(context, DateFormatter.Formatter.CUSTOM5).getDateTimeString(item.getEnddate());
			// The start shows date1 in full; the end is date2 with every occurrence of date1's
			// first three characters removed.
			moimTime.setText(date1+" ~ "+(date2.replace(date1.substring(0, 3), "")));
			
			// Past meetings show a static grey time_out icon; otherwise a blinking time_in icon
			// and orange time text are shown.
			if (item.getMeetdateyn().equals("Y")) {
				imageview.setImageResource(R.drawable.time_out);
				imageview.clearAnimation();			
				moimTime.setTextColor(Color.parseColor("#ffa3a3a3"));
			} else {
				imageview.setImageResource(R.drawable.time_in);	
				imageview.startAnimation(AnimationUtils.loadAnimation(context, R.anim.blink));
				moimTime.setTextColor(Color.parseColor("#fe744a"));
			}
			textViewMessage.setPadding(10, 0, 0, 0);
		} else {
			// Animation is cleared even though the icon is hidden, because a recycled row may
			// still be running the blink.
			imageview.setImageResource(R.drawable.time_out);
			imageview.clearAnimation();		
			imageview.setVisibility(View.GONE);
			
			moimTime.setVisibility(View.GONE);
			textViewMessage.setPadding(0, 0, 0, 0);
		}
		
		// 좋아요 수 표시
		int count = 0;
		try {
			count = Integer.parseInt(item.getSupcount());
		} catch(Exception e) {
		}
		
		if (count > 0) {
			// Layout is two spaces, the count, two spaces, an optional "#tag  " and the content;
			// span offsets below depend on this exact spacing.
			StringBuilder builder = new StringBuilder();
			builder.append("  "+item.getSupcount()+"  ");
			
			if (item.getTagname() != null && !item.getTagname().equals("")) {
				builder.append("#"+item.getTagname()+"  ");
			}
			
			builder.append(item.getContentmsg());
			
			// The count is drawn through an off-screen bold green TextView into a bitmap so it can
			// sit in the text as an image span.
			TextView view = new TextView(context);
			view.setText(item.getSupcount());
			view.setPaintFlags(view.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			view.setTextColor(0xff41c162);
			
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Measuring and laying out against the display size gives the view nonzero measured
			// dimensions before the bitmap is allocated from them.
			view.measure(dm.widthPixels, dm.heightPixels); 
			view.layout(0, 0, dm.widthPixels, dm.heightPixels); 
			Bitmap viewBmp = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444); 
			Canvas canvas = new Canvas(viewBmp); 
			view.draw(canvas);
			
			// Scaled to 80%, e.g. a 50x30 rendering becomes 40x24 (int truncation).
			Bitmap img = Bitmap.createScaledBitmap(viewBmp, (int) (viewBmp.getWidth() * 0.8f), (int) (viewBmp.getHeight() * 0.8f), true);
			CenterImageSpan span = new CenterImageSpan(context, img);
			span.setPaddingTop(Utility.convertingDpToPixels(context, 1));
			
			if (item.getMeetyn().equals("Y")) {
				SpannableString ss = new SpannableString(" "+builder);
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.write_time_space);
				
				// The spacer is shrunk by 5 px wide and 18 px high; the decoded original is
				// recycled because only the scaled copy is kept.
				Bitmap im_ = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()-5, bitmap.getHeight()-18, true);
				bitmap.recycle();
				CenterImageSpan span_ = new CenterImageSpan(context, im_);
				
				ImageSpan span1 = new ImageSpan(getContext(), R.drawable.ic_recommend);
				ss.setSpan(span_, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(span1, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// With the extra leading space, the meeting spacer covers index 0, the recommend
				// icon index 1 and the count starts at 3; e.g. supcount "12" spans 3..5.
				ss.setSpan(span, 3, item.getSupcount().length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textViewMessage.setText(ss);
			} else {
				SpannableString ss = new SpannableString(builder);
				ImageSpan span1 = new ImageSpan(getContext(), R.drawable.ic_recommend);
				// Without a meeting the recommend icon covers index 0 and the count starts at 2;
				// e.g. "12" spans 2..4.
				ss.setSpan(span1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(span, 2, item.getSupcount().length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textViewMessage.setText(ss);
			}
		} else if (StringUtils.equals(item.getTalktype(), OpenTalkEdit.Talk.FRIEND.getTypeString())) {
			StringBuilder builder = new StringBuilder();
			
			if (item.getTagname() != null && !item.getTagname().equals("")) {
				builder.append("#"+item.getTagname()+"  ");
			}
			
			builder.append(item.getContentmsg());
			
			// "friendtalk" is ten placeholder characters, exactly the 0..10 range the friend icon
			// replaces.
			SpannableString msg = new SpannableString("friendtalk" + builder);
			ImageSpan friend = new ImageSpan(getContext(), R.drawable.talk_y_f);
			msg.setSpan(friend, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			textViewMessage.setText(msg);
		} else if (item.getMeetyn().equals("Y")) {
			StringBuilder builder = new StringBuilder();
			
			if (item.getTagname() != null && !item.getTagname().equals("")) {
				builder.append("#"+item.getTagname()+"  ");
			}
			
			builder.append(item.getContentmsg());
			
			SpannableString ss = new SpannableString(builder);
			
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.write_time_space);
			
			Bitmap im_ = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()-5, bitmap.getHeight()-18, true);
			bitmap.recycle();
			CenterImageSpan span = new CenterImageSpan(context, im_);
			
			// Spacer image span over index 0 of the tag or content text.
			ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textViewMessage.setText(ss);
		} else {
			textViewMessage.setText(sb);
		}
		
		// Despite its name this holds the text color; a null or unparseable fontcolor leaves
		// opaque black.
		int size = 0xff000000;
		try {
			size = Color.parseColor(item.getFontcolor());
		} catch(Exception e) {
		}
		textViewMessage.setTextColor(size);
		

		
		View layout_dateinfo_layout = convertView.findViewById(R.id.linearlayout_dateinfo_layout);
		
		TextView textViewDateInfoAmpm = (TextView)convertView.findViewById(R.id.textview_dateinfo_ampm);
		TextView textViewDateInfoHour = (TextView)convertView.findViewById(R.id.textview_dateinfo_hour);
		TextView textViewDateInfoMinute = (TextView)convertView.findViewById(R.id.textview_dateinfo_minute);
		
		String ampm = null;
		String hour = null;
		String minute = null;
		
		// Expects regdate as space-separated tokens with the am/pm label first and "hh:mm" third;
		// any missing token or non-numeric hour throws and the date block is hidden.
		try {
			ampm = item.getRegdate().split(" ")[0];
			hour = item.getRegdate().split(" ")[2].split(":")[0];
			minute = item.getRegdate().split(" ")[2].split(":")[1];
			
			textViewDateInfoAmpm.setText(ampm);
			// An hour of "00" is shown as "0"; other hours keep their leading zero.
			textViewDateInfoHour.setText(StringUtils.equals(hour, "00") ? "0" : hour);
			textViewDateInfoMinute.setText(minute);
			
			int timeSeparator = getTimeSeparator(ampm, hour);
			
			switch(timeSeparator) {
			case TIME_SEP_NIGHT:
				layout_dateinfo_layout.setBackgroundColor(0xffebebeb);
				break;
			
			case TIME_SEP_MORNING:
				layout_dateinfo_layout.setBackgroundColor(0xfff2fbff);
				break;
				
			case TIME_SEP_LUNCH:
				layout_dateinfo_layout.setBackgroundColor(0xfffafeff);
				break;

			case TIME_SEP_AFTERNOON:
				layout_dateinfo_layout.setBackgroundColor(0xfffdfffe);
				break;
			
			case TIME_SEP_EVENING:
				layout_dateinfo_layout.setBackgroundColor(0xfffef7f1);
				break;			
			}
		} catch(Exception e) {
			layout_dateinfo_layout.setVisibility(View.GONE);
		}
		
		
		
		((TextView)convertView.findViewById(R.id.textViewCommentCnt)).setText(item.getAttcount());
		((TextView)convertView.findViewById(R.id.textViewReadCnt)).setText(item.getViewcount());
		
		
		final ImageView secretImage = (ImageView)attachImage.findViewById(R.id.imageview_secret_image);
		final ImageView secretSmallImage = (ImageView)convertView.findViewById(R.id.imageview_secretsmall_image);
		
		// DIARY CONTENT LOCK IMAGE
		if(item.getPublicyn().equals("N")) {
			// Owner viewing their own private item gets the "my" lock artwork and alpha values;
			// anyone else gets the "other" set.
			if(StringUtils.equals(userNo, TokXML.getInstance(context).getUserno())) {
				secretImage.setImageResource(R.drawable.diary_my_talklist_photo_lock);
				
				Utility.setAlpha(secretImage, GConf.PUBLIC_IMAGE_MINE);

				// A large lock over the attachment when one is shown; otherwise a small lock
				// beside the text.
				if (attachImage.getVisibility() == View.VISIBLE) { 
					secretImage.setVisibility(View.VISIBLE);
					secretSmallImage.setVisibility(View.GONE);
					
					if(imagePhoto.getVisibility() == View.VISIBLE) {
						Utility.setAlpha(imagePhoto, GConf.PUBLIC_ALPHA_MY_IMAGE);
					}
				} else {
					// Adds 15dp to the left padding already set above (10 for meetings, 0
					// otherwise) to clear the small lock icon.
					textViewMessage.setPadding(textViewMessage.getPaddingLeft() + Utility.convertingDpToPixels(context, 15), 0, 0, 0);
					secretImage.setVisibility(View.GONE);
					secretSmallImage.setVisibility(View.VISIBLE);
					
					if(imagePhoto.getVisibility() == View.VISIBLE) {
						Utility.setAlpha(imagePhoto, GConf.PUBLIC_ALPHA_DEFAULT);
					}
				}

				if(imageview.getVisibility() == View.VISIBLE) {
					Utility.setAlpha(imageview, GConf.PUBLIC_ALPHA_MY_IMAGE);
				}

				if(textViewMessage.getVisibility() == View.VISIBLE) {
					Utility.setAlpha(textViewMessage, GConf.PUBLIC_ALPHA_MY_TEXT);
				}
			} else {
				secretImage.setImageResource(R.drawable.diary_talklist_photo_lock);

				Utility.setAlpha(secretImage, GConf.PUBLIC_IMAGE_OTHER);

				if (attachImage.getVisibility() == View.VISIBLE) { 
					secretImage.setVisibility(View.VISIBLE);
					secretSmallImage.setVisibility(View.GONE);
					if(imagePhoto.getVisibility() == View.VISIBLE) {
						Utility.setAlpha(imagePhoto, GConf.PUBLIC_ALPHA_OTHER_IMAGE);
					}
				} else {
					secretImage.setVisibility(View.GONE);
					secretSmallImage.setVisibility(View.VISIBLE);
					if(imagePhoto.getVisibility() == View.VISIBLE) {
						Utility.setAlpha(imagePhoto, GConf.PUBLIC_ALPHA_DEFAULT);
					}
				}

				if(imageview.getVisibility() == View.VISIBLE) {
					Utility.setAlpha(imageview, GConf.PUBLIC_ALPHA_OTHER_IMAGE);
				}

				if(textViewMessage.getVisibility() == View.VISIBLE) {
					Utility.setAlpha(textViewMessage, GConf.PUBLIC_ALPHA_OTHER_TEXT);
				}
			}
		} else {
			// Public items reset alpha to default, since a recycled row may still carry a private
			// item's reduced alpha.
			secretImage.setVisibility(View.GONE);
			secretSmallImage.setVisibility(View.GONE);
			
			if(imagePhoto.getVisibility() == View.VISIBLE) {
				Utility.setAlpha(imagePhoto, GConf.PUBLIC_ALPHA_DEFAULT);
			}
			if(imageview.getVisibility() == View.VISIBLE) {
				Utility.setAlpha(imageview, GConf.PUBLIC_ALPHA_DEFAULT);
			}
			if(textViewMessage.getVisibility() == View.VISIBLE) {
				Utility.setAlpha(textViewMessage, GConf.PUBLIC_ALPHA_DEFAULT);
			}
		}
		
		// Lets the owner of the listener react when the end of the list is displayed.
		if(position == getCount() - 1)  {
			if(lastItemListener != null) {
				lastItemListener.onShowLastItem();
			}
		}
		
		
		convertView.invalidate();
		
		return convertView;
	}
	
	/**
	 * Time-band codes returned by getTimeSeparator and mapped to background tints in getView.
	 */
	static final int TIME_SEP_NIGHT = 10;
	static final int TIME_SEP_MORNING = 11;
	static final int TIME_SEP_LUNCH = 12;
	static final int TIME_SEP_AFTERNOON = 13;
	static final int TIME_SEP_EVENING = 14;
	
	/**
	 * Maps a 12-hour clock reading to a band: AM 0–4 night, 5–9 morning, 10 onward lunch; PM 12
	 * lunch, 1–5 afternoon, 6–9 evening, 10 onward night. Any label other than "AM" is treated as
	 * PM, e.g. ("PM","07") gives h=7, which falls through 12 and <6 to return EVENING. A
	 * non-numeric hour throws NumberFormatException into the caller's catch.
	 */
	private int getTimeSeparator(final String ampm, final String hour) {
		int h = Integer.parseInt(hour);
		
		if(StringUtils.equals(ampm, "AM")) {
			if(h < 5) {
				return TIME_SEP_NIGHT;
			} else if(h < 10) {
				return TIME_SEP_MORNING;
			} else {
				return TIME_SEP_LUNCH;
			}
		} else {
			if(h == 12) {
				return TIME_SEP_LUNCH;
			} else if(h < 6) {
				return TIME_SEP_AFTERNOON;
			} else if(h < 10) {
				return TIME_SEP_EVENING;
			} else {
				return TIME_SEP_NIGHT;
			}
		}
	}
}
