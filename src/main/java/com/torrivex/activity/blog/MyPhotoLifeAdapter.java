/*
 * Binds each BolgProfileAlbumTalkPhotos entry to a recycled list row. getView inflates the row
 * once, keeps its child views in a MyPhotoLifeListViewHolder stored as the view tag, and on every
 * bind resets and then refills the visit count, meeting icon, main thumbnail, up to three
 * sub-thumbnails, the private-post lock overlay and a tag line. For a talk item with YouTube IDs,
 * the main thumbnail comes from BitmapLoader, which falls back to loadPhoto (Glide) on failure;
 * every other item goes straight to loadPhoto. imageHeight must be set before rows are inflated.
 * When the last row is bound while bNextFlag is true, the next key goes to NoMoreDataListener, or
 * bNextFlag is cleared if the key is empty or "end".
 */
package com.torrivex.activity.blog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.BolgProfileAlbumTalkPhotos;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.CustomPopupDialog;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 나의 포토 라이프 (포토) Adapter
 *
 */
public class MyPhotoLifeAdapter extends ArrayAdapter<BolgProfileAlbumTalkPhotos> {

    /**
     * defaultBitmapLoading fills the main thumbnail while a YouTube frame is loading; both bitmaps
     * are decoded once in the constructor.
     */
    private Bitmap              defaultBitmapNone, defaultBitmapLoading;
    private Context             context;
    /**
     * Gates the paging request made when the last row is bound; getView clears it once the next
     * key is empty or "end", and only setNextFlag turns it back on.
     */
    private boolean             bNextFlag = true;

    private SimpleDateFormat    sdfInDate = new SimpleDateFormat("yyyyMMddHHmmsss");
    private SimpleDateFormat    sdfPrifix = new SimpleDateFormat("yyyy. MM. dd");

    /**
     * When true, getView may show the one-time warning for items registered before 20110701.
     */
    private boolean             m_bImgLossFlag = false;
    private NoMoreDataListener  mListener;
    private String              userNo;
    /**
     * Pixel height given to ivThumbnail's layout params, but only when a row is inflated; recycled
     * rows keep the height they were built with. It defaults to 0 until setImageHeight is called.
     */
    private int                 imageHeight;

    /**
     * Called from getView for the last position with that item's next key. bNextFlag is not
     * cleared on this path, so each rebind of the last row while the key is usable calls it again
     * with the same key.
     */
    public interface NoMoreDataListener {
        public void onNoMoreData(int position, String nextkey);
    }

    public void setImgLossFlag(boolean value) { m_bImgLossFlag = value; }
    public void setNoMoreDataListener(NoMoreDataListener listener) { this.mListener = listener; }

    /**
     * Thumbnail 이미지 높이 설정
     * 
     * @param height
     *            Thumbnail 높이
     */
    public void setImageHeight( int height ) {
        // Affects only rows inflated after this call, because getView reads imageHeight in the
        // convertView == null branch alone.
        imageHeight = height;
    }

    /**
     * 내부 Adapter 아이템을 보여주기 위한 ViewHolder
     * 
     *
     */
    public class MyPhotoLifeListViewHolder {
        /**
         * All fields start null, so every null check in the constructor passes and each child view
         * is looked up exactly once per inflated row. A view whose ID is absent from the layout
         * stays null.
         */
        ImageView m_ivThumbnail = null, m_ivMovieIcon = null;
        ImageView m_ivSecret = null, m_ivMoim = null;
        TextView m_tvContent = null;
        TextView m_tvTag1 = null, m_tvTag2 = null, m_tvTag3 = null;
        LinearLayout m_llTags = null;
        LinearLayout m_llRecommend = null;
        TextView m_tvRecommend = null;
        LinearLayout m_llContents = null;
        LinearLayout m_llSubThumbnails = null;
        ImageView m_ivBalloonBackground = null;
        FrameLayout m_flBalloon = null;
        TextView m_tvBalloonContent = null;
        LinearLayout m_llVisit = null;
        TextView m_tvVisit = null;
        ImageView m_ivRecommendIcon = null;
        ImageView m_ivVisitIcon = null;
        LinearLayout m_llBottomContent = null;
        View m_vBackground = null;

        View m_mainView = null;

        /**
         * Runs once per inflated row, from getView. It caches the child views so that later binds
         * of the recycled row skip findViewById.
         */
        public MyPhotoLifeListViewHolder( View v ) {
            m_mainView = v;

            // Looked up without a null guard, unlike the views below; getView later gives it a
            // fresh selector background on each bind.
            m_vBackground = m_mainView.findViewById(R.id.blognew_photo_bg);
            if (m_llBottomContent == null)
            {
                m_llBottomContent = (LinearLayout) m_mainView.findViewById(R.id.ll_bottomcontent);
            }

            if( m_ivRecommendIcon == null ) {
                m_ivRecommendIcon = (ImageView)m_mainView.findViewById(R.id.iv_recommendicon);
            }

            if( m_ivVisitIcon == null ) {
                m_ivVisitIcon = (ImageView)m_mainView.findViewById(R.id.iv_visiticon);
            }

            if( m_tvVisit == null ) {
                m_tvVisit = (TextView)m_mainView.findViewById(R.id.peoplephoto_tv_visitcnt);
            }

            if( m_llVisit == null ) {
                m_llVisit = (LinearLayout)m_mainView.findViewById(R.id.peoplephoto_ll_visit);
            }

            if( m_tvBalloonContent == null ) {
                m_tvBalloonContent = (TextView)m_mainView.findViewById(R.id.tv_balloon_content);
            }

            if( m_llContents == null ) {
                m_llContents = (LinearLayout)m_mainView.findViewById(R.id.myphotolife_ll_contents);
            }

            if( m_llTags == null ) {
                m_llTags = (LinearLayout)m_mainView.findViewById(R.id.tags);
            }

            if( m_tvRecommend == null ) {
                m_tvRecommend = (TextView)m_mainView.findViewById(R.id.myphotolife_tv_recommendcount);
            }

            if( m_llRecommend == null ) {
                m_llRecommend = (LinearLayout)m_mainView.findViewById(R.id.myphotolife_ll_recommend);
            }

            if( m_tvTag1 == null ) {
                m_tvTag1 = (TextView)m_mainView.findViewById(R.id.tag1);
            }

            if( m_tvTag2 == null ) {
                m_tvTag2 = (TextView)m_mainView.findViewById(R.id.tag2);
            }

            if( m_tvTag3 == null ) {
                m_tvTag3 = (TextView)m_mainView.findViewById(R.id.tag3);
            }

            if( m_tvContent == null ) {
                m_tvContent = (TextView)m_mainView.findViewById(R.id.tvContent);
            }

            if( m_ivMoim == null ) {
                m_ivMoim = (ImageView)m_mainView.findViewById(R.id.imageview_moim_image);
            }

            if( m_ivSecret == null ) {
                m_ivSecret = (ImageView)m_mainView.findViewById(R.id.imageview_secret_image);
            }

            if( m_ivMovieIcon == null ) {
                m_ivMovieIcon = (ImageView) m_mainView.findViewById(R.id.movieIcon);
            }

            if( m_ivThumbnail == null ) {
                m_ivThumbnail = (ImageView)m_mainView.findViewById(R.id.ivThumbnail);
            }

            if( m_llSubThumbnails == null ) {
                m_llSubThumbnails = (LinearLayout)m_mainView.findViewById(R.id.ll_subthumbnails);
            }

            if( m_ivBalloonBackground == null ) {
                m_ivBalloonBackground = (ImageView)m_mainView.findViewById(R.id.iv_balloon);
            }

            if( m_flBalloon == null ) {
                m_flBalloon = (FrameLayout)m_mainView.findViewById(R.id.fl_balloon);
            }
        }

        /**
         * Plain accessors over the cached views; getView reads every row view through these, apart
         * from the lock image.
         */
        public View getBackground() {
            return m_vBackground;
        }

        public LinearLayout getBottomContent()
        {
            return m_llBottomContent;
        }

        public ImageView getRecommendIcon() {
            return m_ivRecommendIcon;
        }

        public ImageView getVisitIcon() {
            return m_ivVisitIcon;
        }

        public TextView getVisitText() {
            return m_tvVisit;
        }

        public LinearLayout getVisitLinear() {
            return m_llVisit;
        }

        public TextView getBalloonContent() {
            return m_tvBalloonContent;
        }

        public LinearLayout getContents() {
            return m_llContents;
        }

        public LinearLayout getTags() {
            return m_llTags;
        }
        public TextView getRecommendText() {
            return m_tvRecommend;
        }

        public LinearLayout getRecommendLinear() {
            return m_llRecommend;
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

        public TextView getContent() {
            return m_tvContent;
        }

        public ImageView getMoim() {
            return m_ivMoim;
        }

        public ImageView getSecret() {
            return m_ivSecret;
        }

        public ImageView getMovieIcon() {
            return m_ivMovieIcon;
        }

        public ImageView getThumbnail() {
            return m_ivThumbnail;
        }

        public LinearLayout getSubThumbnails() {
            return m_llSubThumbnails;
        }

        public ImageView getBalloonBackground() {
            return m_ivBalloonBackground;
        }

        public FrameLayout getBalloonLayout() {
            return m_flBalloon;
        }
    }


    /**
     * Resource id 0 goes to super because getView inflates view_item_myphotolife itself. userNo is
     * compared with the logged-in user to choose the "mine" or "other" lock styling.
     */
    public MyPhotoLifeAdapter( Context context, List<BolgProfileAlbumTalkPhotos> objects, String userNo )
    {
        super(context, 0, objects);

        this.context = context;
        this.userNo = userNo;
        // Only sdfInDate gets the Seoul zone; sdfPrifix keeps the device default.
        sdfInDate.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        defaultBitmapNone = BitmapFactory.decodeResource(context.getResources(), R.drawable.non_profile_two);
        defaultBitmapLoading = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_photo_loading_text);
    }

    /**
     * Lets the caller turn paging back on after getView has cleared the flag on an empty or "end"
     * key.
     */
    public void setNextFlag(boolean flag) {
        bNextFlag = flag;
    }

    /**
     * State가 변경될 때 색상을 변경하기 위한 SelectionDrawable
     * 
     * @param normal
     *            Normal 값일 때 색상
     * @param selected
     *            Selected 값일 때 색상
     */
    private StateListDrawable makeColorSelector( int normal, int selected ) {
        // The first matching state wins. A pressed row therefore gets the selected color even when
        // unfocused, a focused row also gets it, and any row that is not focused and not pressed
        // falls to the normal color.
        StateListDrawable slDrawable = new StateListDrawable();
        slDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(selected));
        slDrawable.addState(new int[] { android.R.attr.state_focused }, new ColorDrawable(selected));
        slDrawable.addState(new int[] { -android.R.attr.state_focused }, new ColorDrawable(normal));
        return slDrawable;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent ) {

        String tag = "";

        final BolgProfileAlbumTalkPhotos item = getItem(position);
        final MyPhotoLifeListViewHolder holder;
        View v = convertView;

        // Inflation path: the row gets a white and translucent-grey press selector, and the
        // thumbnail height is fixed here only.
        if( convertView == null ) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.view_item_myphotolife, parent, false);
            v.setBackgroundDrawable(makeColorSelector(0xFFFFFFFF, 0x55E1E1E1));
            ImageView thumb = (ImageView) v.findViewById(R.id.ivThumbnail);
            thumb.getLayoutParams().height = imageHeight;
            holder = new MyPhotoLifeListViewHolder(v);
            v.setTag(holder);
        } else {
            // Recycled row: the holder comes from the tag, and every property set below must be
            // reset because the view still shows the previous item.
            holder = (MyPhotoLifeListViewHolder) v.getTag();
        }

		TextView tvBalloonContent = holder.getBalloonContent();
        LinearLayout llContents = holder.getContents();
        FrameLayout flBalloon = holder.getBalloonLayout();

        try {
		
			// Visit row and both icons are hidden and cleared first, so a recycled row never keeps
			// the previous item's count when a branch below leaves them alone.
			LinearLayout llVisit = holder.getVisitLinear();
			llVisit.setVisibility(View.GONE);
			TextView tvVisit = holder.getVisitText();
			tvVisit.setText("");
			
			ImageView ivRecommend = holder.getRecommendIcon();
			ivRecommend.setVisibility(View.GONE);
			ImageView ivVisit = holder.getVisitIcon();
			ivVisit.setVisibility(View.GONE);
			
			
			// An item without a talk number is a profile photo. Its balloon shows the
			// profile_photo string, and contents are hidden only when supCount is exactly "0"; a
			// null supCount leaves them visible.
			if(StringUtils.isEmpty(item.getTalkno())){
				//기본적으로 보여지는것
				tvBalloonContent.setText(R.string.profile_photo);
				
				if(item.getSupCount() != null && item.getSupCount().equals("0")){
					llContents.setVisibility(View.GONE);
				} else {
					llContents.setVisibility(View.VISIBLE);
				}
			}else{
				llContents.setVisibility(View.VISIBLE);
				
				// Content of 100 or more characters is cut to its first 99 (e.g. 120 becomes 99);
				// empty content clears the balloon text.
				String content = item.getTockContent();
				if(StringUtils.isNotEmpty(content)){
					if(content.length() >= 100){
						content = content.substring(0, 99);
					}
				}else{
					tvBalloonContent.setText("");
				}
				
				 
		        ImageView thumbMeeting = holder.getMoim();
		        String meetYN = item.getMeetyn();
		        // Meeting items show the icon: meetdateyn "Y" gives a static time_out image,
		        // anything else a blinking time_in. A null meetdateyn throws here, and the outer
		        // catch then skips the count handling below.
		        if(meetYN != null && meetYN.equals("Y")) 
		        {
                    thumbMeeting.setVisibility(View.VISIBLE);
                    if (item.getMeetdateyn().equals("Y")) {
                        thumbMeeting.setImageResource(R.drawable.time_out);
                        thumbMeeting.clearAnimation();
                    } else {
                        thumbMeeting.setImageResource(R.drawable.time_in);
                        thumbMeeting.startAnimation(AnimationUtils.loadAnimation(context, R.anim.blink));
                    }

                    Drawable d = context.getResources().getDrawable(R.drawable.write_time_space);
                }
		        else
		        {
                    // The animation is cleared as well as the icon hidden, so a recycled row that
                    // blinked for a meeting item stops.
                    thumbMeeting.setImageResource(R.drawable.time_out);
                    thumbMeeting.clearAnimation();
		            thumbMeeting.setVisibility(View.GONE);
		        }
				
				// A null result from addNumberUnit becomes "0". The raw supCount is then parsed,
				// so a non-numeric value throws NumberFormatException, and the catch skips the
				// visit count below.
				String count = Utility.addNumberUnit(item.getSupCount());
				if(count == null) {
					count = "0";
				}

				if(StringUtils.isNotEmpty(count)) {
					int i = Integer.parseInt(item.getSupCount());
				}
				
				// The formatted count is the text shown, while the parsed raw viewCount decides
				// visibility: "0" keeps the visit row hidden, and any positive number shows the
				// row, its icon and the formatted text.
				count = Utility.addNumberUnit(item.getViewCount());
				if(count == null){
					count = "0";
				}
				if(StringUtils.isNotEmpty(count)) {
					int i = Integer.parseInt(item.getViewCount());
					if( i > 0 ) {
						if(llVisit != null) {
							llVisit.setVisibility(View.VISIBLE);
							ivVisit.setVisibility(View.VISIBLE);
							tvVisit.setText(count);
						}
					} else {
						if(llVisit != null) {
							llVisit.setVisibility(View.GONE);
							ivVisit.setVisibility(View.GONE);
						}
					}
				}
			}
        } catch( Exception e ) {
            // Any exception ends only this block; thumbnail, tags and paging below still bind.
            e.printStackTrace();
        }

		ImageView ivThumbnail = holder.getThumbnail();
		final ImageView movieIcon = holder.getMovieIcon();

        // Defaults for a photo thumbnail. The video callbacks switch to CENTER_CROP and reveal the
        // movie icon.
        ivThumbnail.setScaleType(ScaleType.CENTER);
        movieIcon.setVisibility(View.GONE);

        // Video ID가 있는경우
        List<String> youTubeVideoIds = item.getYoutubeVideoIds();
        // Only talk items with at least one video ID take this path, and only the first ID's
        // thumbnail is used.
        if( !StringUtils.isEmpty(item.getTalkno()) && youTubeVideoIds != null && youTubeVideoIds.size() > 0 )
        {
			// 썸네일 이미지 넣기
			String videoId = youTubeVideoIds.get(0);
			String videoThumbnail = YouTubeUtil.getThumbnailImageUrl(videoId);

            final ImageView thumbnail = ivThumbnail;
            // The loading bitmap stays in place until BitmapLoader replaces it.
            ivThumbnail.setImageBitmap(defaultBitmapLoading);
			BitmapLoader.OnLoadedBitmap callback = new BitmapLoader.OnLoadedBitmap() {
				
				// Both callbacks post their view changes through runOnUiThread, so the adapter's
				// context must be an Activity, or the cast throws ClassCastException.
				public void onSuccessed(Drawable drawable) {
					((Activity)getContext()).runOnUiThread(new Runnable() {
						public void run() {
							movieIcon.setVisibility(View.VISIBLE);
							thumbnail.setScaleType(ScaleType.CENTER_CROP);
						}
					});
				}
				
				// On failure, the item's own photourl is loaded through loadPhoto instead of the
				// video frame.
				public void onFailed() {
					((Activity)getContext()).runOnUiThread(new Runnable() {
						
						public void run() {
							if( null != item ) {
							    loadPhoto(thumbnail,item.getPhotourl(),item);
							}
						}
					});
				}
			};
					
			// The size cap passed is a quarter of GConf.IMAGE_RESOLUTION_MAX. When the call
			// returns true, the movie icon is shown right away, without waiting for onSuccessed.
			if( BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), ivThumbnail, videoThumbnail
			        , GConf.IMAGE_RESOLUTION_MAX/4, -1, ScaleType.CENTER_CROP, callback) )
			{
				movieIcon.setVisibility(View.VISIBLE);
			}
		}
		else if( null != item ) {
            // Items without video go straight to loadPhoto.
            loadPhoto(ivThumbnail,item.getPhotourl(),item);
		}

		// The three fixed sub-thumbnail slots are hidden and emptied, and any pending hide from an
		// earlier failed load is cancelled, so a recycled row cannot hide the new item's image 500
		// ms later.
		LinearLayout subThumbnails = holder.getSubThumbnails();
		List<FrameLayout> flSubThumbnails = new ArrayList<FrameLayout>();
		
		FrameLayout subThumbnail = (FrameLayout)subThumbnails.findViewById(R.id.fl_subthumbnail_1);
		subThumbnail.setVisibility(View.GONE);
		SelectableRoundingImageView imageView1 = (SelectableRoundingImageView) subThumbnail.findViewById(R.id.iv_subthumbnail);
		imageView1.setImageDrawable(null);
		resetSubThumbnail(imageView1);
		flSubThumbnails.add(subThumbnail);
		subThumbnail = (FrameLayout)subThumbnails.findViewById(R.id.fl_subthumbnail_2);
		subThumbnail.setVisibility(View.GONE);
		SelectableRoundingImageView imageView2 = (SelectableRoundingImageView) subThumbnail.findViewById(R.id.iv_subthumbnail);
		imageView2.setImageDrawable(null);
		resetSubThumbnail(imageView2);
		flSubThumbnails.add(subThumbnail);
		subThumbnail = (FrameLayout)subThumbnails.findViewById(R.id.fl_subthumbnail_3);
		subThumbnail.setVisibility(View.GONE);
		SelectableRoundingImageView imageView3 = (SelectableRoundingImageView) subThumbnail.findViewById(R.id.iv_subthumbnail);
		imageView3.setImageDrawable(null);
		resetSubThumbnail(imageView3);
		flSubThumbnails.add(subThumbnail);
		
		// URLs are pipe-separated. For video items the photo URL is put first, so the photo
		// appears among the sub-thumbnails: photourl "a" with tock URLs "b|c" gives slots a, b and
		// c.
		String urls = item.getTockImageUrl();

        if( !StringUtils.isEmpty(item.getTalkno()) && youTubeVideoIds != null && youTubeVideoIds.size() > 0 ) {
            urls = item.getPhotourl() + "|" + urls;
        }

		String[] imageUrls = null;
		if(StringUtils.isNotEmpty(urls)){
			// The pipe is escaped because String.split takes a regular expression.
			imageUrls = urls.split("\\|");
		}
		
		// The container is shown whenever any URL string exists. Slots are filled in order up to
		// three, and URLs past the third are ignored.
		if(imageUrls != null) {
			// 게시판 이미지 3개까지 나올 수 있도록..
			subThumbnails.setVisibility(View.VISIBLE);
			
			for( int i=0; i<flSubThumbnails.size(); i++ ) {
				// Empty segments leave their slot hidden; "a||c" shows slots 1 and 3 only.
				if( i < flSubThumbnails.size() && i < imageUrls.length && StringUtils.isNotEmpty(imageUrls[i]) ){
					subThumbnail = flSubThumbnails.get(i);
					subThumbnail.setVisibility(View.VISIBLE);
					final SelectableRoundingImageView imageView = (SelectableRoundingImageView) subThumbnail.findViewById(R.id.iv_subthumbnail);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					
					Glide.with(getContext())
							.load(GConf.getMiddleImageUrl(imageUrls[i]))
                            .apply(new RequestOptions().placeholder(R.drawable.main_photo_loading))
							.listener(new RequestListener<Drawable>() {
								@Override
								public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
									// On failure, the image is hidden after 500 ms. The runnable
									// is stored in the view tag under R.id.iv_subthumbnail so
									// resetSubThumbnail can cancel it on the next bind. Returning
									// false keeps Glide's own failure handling.
									Runnable hide = new Runnable() {
										@Override public void run() { imageView.setVisibility(View.GONE); }
									};
									imageView.setTag(R.id.iv_subthumbnail, hide);
									imageView.postDelayed(hide, 500);
									return false;
								}
								@Override
								public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
									// Returning false lets Glide set the loaded drawable into the
									// view itself.
									return false;
								}
							})
							.into(imageView);
				}
			}
		}

        View bg = holder.getBackground();
		ImageView balloonBg = holder.getBalloonBackground();
		String todayTockyn = item.getTodayTockyn();

        // Looked up directly from the row, with the same ID the holder caches as m_ivSecret.
        ImageView secretBg = (ImageView)v.findViewById(R.id.imageview_secret_image);
        // getPublicyn must be non-null here, as this call sits outside the try block. "N" marks a
        // private post: the lock overlay is shown and the contents row is hidden.
        if( item.getPublicyn().equals("N") )
        {
            secretBg.setVisibility(View.VISIBLE);
            llContents.setVisibility(View.GONE);

            // The owner is identified by comparing the adapter's userNo with the logged-in user
            // from TokXML, which picks the lock image and the alpha set.
            if( StringUtils.equals(userNo, TokXML.getInstance(context).getUserno()) )
            {
                secretBg.setImageResource(R.drawable.diary_my_photo_album_lock);

                Utility.setAlpha(secretBg, GConf.PUBLIC_IMAGE_MINE);
                Utility.setAlpha(ivThumbnail, GConf.PUBLIC_ALPHA_MY_IMAGE);
                Utility.setAlpha(movieIcon, GConf.PUBLIC_ALPHA_MY_IMAGE);
                Utility.setAlpha(tvBalloonContent, GConf.PUBLIC_ALPHA_MY_TEXT);
                Utility.setAlpha(subThumbnails, GConf.PUBLIC_ALPHA_MY_IMAGE);
                Utility.setAlpha(flBalloon, GConf.PUBLIC_ALPHA_MY_IMAGE);
            }
            else
            {
                secretBg.setImageResource(R.drawable.diary_photo_album_lock);

                Utility.setAlpha(secretBg, GConf.PUBLIC_IMAGE_OTHER);
                Utility.setAlpha(ivThumbnail, GConf.PUBLIC_ALPHA_OTHER_IMAGE);
                Utility.setAlpha(movieIcon, GConf.PUBLIC_ALPHA_OTHER_IMAGE);
                Utility.setAlpha(tvBalloonContent, GConf.PUBLIC_ALPHA_OTHER_TEXT);
                Utility.setAlpha(subThumbnails, GConf.PUBLIC_ALPHA_OTHER_IMAGE);

                Utility.setAlpha(flBalloon, GConf.PUBLIC_ALPHA_OTHER_IMAGE);
            }
        }
        else
        {
            // Public posts hide the lock and restore default alpha on every faded view, which a
            // recycled private row would otherwise keep.
            secretBg.setVisibility(View.GONE);
            Utility.setAlpha(ivThumbnail, GConf.PUBLIC_ALPHA_DEFAULT);
            Utility.setAlpha(movieIcon, GConf.PUBLIC_ALPHA_DEFAULT);
            Utility.setAlpha(tvBalloonContent, GConf.PUBLIC_ALPHA_DEFAULT);
            Utility.setAlpha(subThumbnails, GConf.PUBLIC_ALPHA_DEFAULT);
            Utility.setAlpha(flBalloon, GConf.PUBLIC_ALPHA_DEFAULT);
        }

		// getTagLists must be non-null, since replace runs before the null check. Pipes become "!"
		// so the later split needs no regex escaping.
		String tagChk = item.getTagLists(); 
		String taglist = tagChk.replace("|", "!");
		LinearLayout tagLayout = holder.getTags();
		TextView tagOne = holder.getTag1();
        TextView tagTwo = holder.getTag2();
        TextView tagThree = holder.getTag3();
        tvBalloonContent = holder.getBalloonContent();
        // The balloon is limited to one line on every bind, whichever text it ends up holding.
        tvBalloonContent.setMaxLines(1);
        
        // 태그는 ':' 앞부분만 최대 3개까지 "#태그" 형태로 이어 붙임
        if (taglist != null&& !taglist.equals("")){
        	if(!taglist.contains("!") ){
        		tag = "#"+taglist.split(":")[0];
        	}else{
        		// Example: "sea:1|sky:2|sun:3|moon:4" becomes "#sea #sky #sun"; indexes past 2
        		// match no case and are dropped.
        		String[] tmp = taglist.split("!");
                for (int i=0;i<tmp.length;i++){
                	switch (i) {
					case 0:
						tag += "#"+tmp[i].split(":")[0];
						break;

					case 1:
						tag += " #"+tmp[i].split(":")[0];
						break;
						
					case 2:
						tag += " #"+tmp[i].split(":")[0];
						break;
					}
                }
        	}
        } 
        
        LinearLayout bottomView = holder.getBottomContent();
        String title = item.getFontColorString();
        // With no tags, the bottom area is hidden and the balloon keeps whatever text was set
        // above; otherwise the tag line overwrites it.
        if(StringUtils.isEmpty(taglist)){
        	bottomView.setVisibility(View.GONE);
        }else{
        	bottomView.setVisibility(View.VISIBLE);
        	tvBalloonContent.setVisibility(View.VISIBLE);
        	tvBalloonContent.setText(tag);
        }
        
        // The background overlay gets a fresh transparent and half-white press selector on each
        // bind.
        bg.setBackgroundDrawable(makeColorSelector(0x00FFFFFF, 0x7FFFFFFF));
        SharedPreferences settings = getContext().getSharedPreferences("com.torrivex.hithere", Activity.MODE_PRIVATE);
        // The first 8 characters are read as yyyyMMdd. A shorter or null regdate makes substring
        // throw, which is ignored, and a non-numeric or null value leaves 0. For example,
        // "20100515123000" becomes 20100515.
        String strRegDate = item.getRegdate();
        try{strRegDate = strRegDate.substring(0, 8);}catch(Exception e){}
        int nRegDate = 0;
        if(StringUtils.isNotEmpty(strRegDate)){
        	try{nRegDate = Integer.parseInt(strRegDate);}catch(Exception e){nRegDate = 0;}
        }
        // Shown at most once: the global flag and the "settings.oldphotowarning" preference are
        // both cleared before the dialog opens, so later rows skip it. For example, 20100515 is
        // below 20110701 and triggers it.
        if(m_bImgLossFlag && nRegDate > 0 && nRegDate < 20110701 && GConf.g_bShowBlogOldPhotoWarning ) {
        	SharedPreferences.Editor editor = settings.edit();
        	editor.putBoolean("settings.oldphotowarning", false);
            editor.apply();
            GConf.g_bShowBlogOldPhotoWarning = false;
            // A plain notice with only an OK button, which dismisses it.
            final CustomPopupDialog dialog = new CustomPopupDialog(getContext());
            dialog.setTitle(null);			
    		dialog.setUseOKButton(true, new OnClickListener() {					
    			public void onClick(View v) {
    				dialog.dismiss();
    			}
    		}, null, null);
    		dialog.setUseCancelButton(false, null, null);
    		dialog.setMessage(getContext().getString(R.string.blognew_photolist_oldphoto_notexist), null, null);
    		dialog.show();
        }
        
        // Only the last position triggers paging, and only while bNextFlag is set.
        if (position == getCount() - 1 && bNextFlag ) {
			//다음페이지 세팅
			String nextpage = item.getNextkey();
			// A null, empty or "end" key means there are no more pages, so paging stops until
			// setNextFlag re-enables it.
			if (!StringUtils.isNotEmpty(nextpage) || "end".equals(nextpage)) {
				bNextFlag = false;
			} else {
				if (mListener != null) {
					mListener.onNoMoreData(position,item.getNextkey());
				}
			}
		}

        return v;
    }

    /**
     * Cancels a delayed hide queued by a failed Glide load and makes the image visible again; the
     * slot frame's own visibility is handled by the caller.
     */
    private void resetSubThumbnail(ImageView imageView) {
        Object pending = imageView.getTag(R.id.iv_subthumbnail);
        if (pending instanceof Runnable) {
            imageView.removeCallbacks((Runnable) pending);
        }
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * With no image name, a square placeholder is set at a third of the device width less four 8
     * dp gaps. For example, on a 1080 px screen where 8 dp is 24 px, the side is (1080 - 96) / 3 =
     * 328 px.
     */
    public void loadPhoto(ImageView ivThumbnail, String imageName, BolgProfileAlbumTalkPhotos item ) {

        if( StringUtils.isEmpty(imageName) ) {
            int width = (Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(), 8)*4) / 3;
            int height = width;
            Utility.setNonProfileImage( getContext(), ivThumbnail, width, height, R.drawable.non_profile_two);
        }
        else {
            // Otherwise the load runs on the UI thread through runOnUiThread, so the context must
            // be an Activity.
            ivThumbnail.setScaleType(ScaleType.CENTER_CROP);
            ((Activity)getContext()).runOnUiThread(new Runnable() {
                public void run() {
                    // 썸네일 크기에 맞춘 기본이미지 (loading_list)를 placeholder로 사용
                    int nImgWidth = (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - Utility.convertingDpToPixels(getContext(), 8) * 4) / 3;
                    // Same width formula, using the display width, with a 3:4 width-to-height
                    // ratio: a 328 px width gives 437 px.
                    int nImgHeight = nImgWidth * 4 / 3;

                    try {
                        Resources res = getContext().getResources();
                        // The loading_list bitmap is scaled to the target size to serve as the
                        // placeholder. Any exception, including a failed BitmapDrawable cast, is
                        // swallowed and leaves the view as it was.
                        Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) res.getDrawable(R.drawable.loading_list)).getBitmap(), nImgWidth, nImgHeight, false);

                        // Cross-fades into the placeholder, caches both source and result on disk,
                        // and decodes to the exact override size with centerCrop.
                        Glide.with(getContext())
                                .load(GConf.getMiddleImageUrl(imageName))
                                .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(new BitmapDrawable(getContext().getResources(), bitmap))
                                .override(nImgWidth, nImgHeight)
                                .centerCrop()
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Both callbacks return false, leaving Glide to apply its
                                        // default handling for failure and success.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }

                                })
                                .into(ivThumbnail);
                    } catch (Exception  e) {

                    }
                }
            });
        }
    }

}
