/*
 * Builds each cell of a photo list of people: it inflates or recycles an item layout, fills the
 * new-member badge, stars, id, tags, message text and online icon from a PeopleData, then loads a
 * main photo and an optional small sub-profile photo with Glide. The host sets the thumbnail
 * height, paging key and listener before the list is shown. imageHeight is read only when a new
 * cell is inflated, so it must be set first. When the last row is bound and the stored next key is
 * non-empty and not "end", the listener is asked for more data. A view holder kept in each cell's
 * tag caches child views so recycled cells skip repeated lookups.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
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
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.PeopleData;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.SelectableRoundingImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PeoplePhotoAdapter_large extends ArrayAdapter<PeopleData> {

	private SimpleDateFormat sdfInDate = new SimpleDateFormat("yyyyMMddHHmmss");
    private DateFormat sdfOutDate = new SimpleDateFormat("hh:mm a", Locale.US);
    /**
     * Called from getView when the last row is bound while more pages remain; while null, no
     * paging request is made.
     */
    private NoMoreDataListener mListener;
    /**
     * Paging cursor supplied by the host; null, empty or "end" stops further requests.
     */
    private String nextKey = null;
    /**
     * Pixel height given to the thumbnail of newly inflated cells only; it stays 0 until
     * setImageHeight is called.
     */
    private int imageHeight;
    /**
     * Only stored for callers through getPeopleType; getView does not read it.
     */
    private OpenTalkMain.PeopleCategory peopleType;

    private Bitmap defaultBitmapNone;
    private Bitmap defaultBitmapLoading;

    /**
     * Passes 0 as the layout resource because getView inflates its own layout rather than relying
     * on ArrayAdapter's default view.
     */
    public PeoplePhotoAdapter_large(Context context, List<PeopleData> objects) {
        super(context, 0, objects);

        sdfInDate.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        defaultBitmapNone = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.non_profile_two);
        defaultBitmapLoading = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.img_photo_loading_text);
    }

	/**
	 * Binds the item at position into a recycled or new cell: text and badges first, then the main
	 * photo, then the sub-profile photo, and finally the paging check. Every branch below sets
	 * visibility explicitly, because a recycled cell still carries the state of the item it showed
	 * before.
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

        String subProfileUrl = "";

        View mainContent;
		PeoplePhotoViewHolder holder;
        // A new cell gets a pressed/focused selector background and a thumbnail fixed to
        // imageHeight, and its holder is stored as the view tag so later recycling can reuse the
        // lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mainContent = inflater.inflate(R.layout.view_item_people_photo_large, null);

            mainContent.setBackgroundDrawable(makeColorSelector(0xFFFFFFFF, 0x55E1E1E1));

            View thumbnail = mainContent.findViewById(R.id.ivThumbnail);
            thumbnail.getLayoutParams().height = imageHeight;

            holder = new PeoplePhotoViewHolder(mainContent);

            mainContent.setTag(holder);
        } else {
            mainContent = convertView;
            holder = (PeoplePhotoViewHolder)convertView.getTag();
        }

        PeopleData data = getItem(position);

        ImageView ivNewUser = holder.getNewUser();
        ImageView ivStatus = holder.getStatus();

        // The badge counts only when the flag is exactly "1"; null or any other value hides it.
        String isnewmember = data.getNewmember();
        String starcnt = data.getStarCnt();
        if (isnewmember != null && isnewmember.equals("1")) {
            ivNewUser.setVisibility(View.VISIBLE);
        } else {
            ivNewUser.setVisibility(View.GONE);
        }

        LinearLayout llStars = holder.getStars();
        // Stars are shown for any non-null count other than "0", and Utility.getStarImg fills the
        // layout from the count string.
        if (starcnt != null && !starcnt.equals("0")) {
            llStars.setVisibility(View.VISIBLE);
            Utility.getStarImg(starcnt, llStars);
        } else {
            llStars.setVisibility(View.GONE);
        }

        TextView tvId = holder.getId();
        tvId.setVisibility(View.VISIBLE);
        tvId.setText(data.getId());

        // Exceptions in this block are caught and ignored, so binding still goes on to the photos.
        // Views updated before the exception keep their new values, while the rest keep those of
        // the recycled cell.
        try {
            TextView tvBalloonContent = holder.getBalloonContent();
            String tagList = data.getTagLists();

            TextView tag1 = holder.getTag1();
            TextView tag2 = holder.getTag2();
            TextView tag3 = holder.getTag3();
            LinearLayout tags = holder.getTags();
            // With no tags the content text gets two lines; with tags it gets one line so the tag
            // row also fits.
            if (tagList == null || tagList.equals("")) {
                tvBalloonContent.setMaxLines(2);
                tags.setVisibility(View.GONE);
            } else {
                tvBalloonContent.setMaxLines(1);
                tags.setVisibility(View.VISIBLE);

                // Entries are separated by "!" and each shows only the text before its first ":".
                // For example, "music:3!travel:5" splits into two entries: tag1 becomes "music"
                // and tag2 "travel", and tag3 stays INVISIBLE, so it keeps its space. A list
                // without "!", such as "music:3", shows tag1 only. Entries after the third are
                // never reached by the switch.
                if (!tagList.contains("!") ) {
                    String[] listSplit = tagList.split(":");
                    tag1.setText(listSplit[0]);
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.INVISIBLE);
                    tag3.setVisibility(View.INVISIBLE);

                }else {
                    String[] list = tagList.split("!");
                    for (int j = 0; j < list.length; j++) {
                        switch (j) {
                            case 0:
                                String[] listSplit = list[j].split(":");
                                tag1.setText(listSplit[0]);
                                tag1.setVisibility(View.VISIBLE);
                                tag2.setVisibility(View.INVISIBLE);
                                tag3.setVisibility(View.INVISIBLE);
                                break;

                            case 1:
                                listSplit = list[j].split(":");
                                tag2.setText(listSplit[0]);
                                tag2.setVisibility(View.VISIBLE);
                                tag3.setVisibility(View.INVISIBLE);
                                break;

                            case 2:
                                listSplit = list[j].split(":");
                                tag3.setText(listSplit[0]);
                                tag3.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }

            // Keeps at most the first two characters of the age, so "345" gives "34" and "7" stays
            // "7".
            String age = data.getAge();

            String agetime = "";
            if (StringUtils.isNotEmpty(age)) {
                if (age.length() > 2) {
                    agetime += age.substring(0, 2) ;
                }
                else {
                    agetime += age;
                }
            }

            String loginStatus = data.getLoginStatus();
            boolean bOnline = StringUtils.isNotEmpty(loginStatus);

            // The online icon appears only for "Y" or "1"; any other non-empty status hides it
            // like an empty one.
            if (bOnline && ("Y".equals(loginStatus) || "1".equals(loginStatus))) {
                ivStatus.setVisibility(View.VISIBLE);
            }
            else {
                ivStatus.setVisibility(View.GONE);

            }

            TextView tvBalloon = holder.getBalloonText();
            LinearLayout llBottomContent = holder.getBottomContent();

            String tockMessage = data.getTockMsg();
            String greetingMessage = data.getGreeting();

            // Cleared on every bind so a recycled cell does not keep text from a previous item.
            tvBalloon.setText("");


            // The talk message takes priority over the greeting. If both are empty, the content
            // text is cleared.
            if (StringUtils.isNotEmpty(tockMessage)) {
                // 톡메세지
                tvBalloonContent.setVisibility(View.VISIBLE);
                tvBalloonContent.setText(tockMessage);

            }
            else if (StringUtils.isNotEmpty(greetingMessage)) {
                // 인사말
                tvBalloon.setVisibility(View.GONE);
                tvBalloonContent.setVisibility(View.VISIBLE);
                tvBalloonContent.setText(greetingMessage);
            }
            else {
                tvBalloonContent.setText("");
            }
            // The background is picked from the item's font color before the block below decides
            // whether the area is visible at all.
            Utility.setBalloonBackgroundByFontColor(llBottomContent, data.getTockFontColor());
            // The bottom area is hidden only when the talk message, the greeting and the tag list
            // are all empty.
            if (StringUtils.isEmpty(tockMessage) && StringUtils.isEmpty(greetingMessage) && StringUtils.isEmpty(tagList)) {
                llBottomContent.setVisibility(View.GONE);
            }
            else {
                llBottomContent.setVisibility(View.VISIBLE);
            }

        } catch (Exception ignore) {
        }

        final ImageView ivThumbnail = holder.getThmbnail();

        final String strImageUrl = data.getImageUrl();
        final String strProfilePhotoUrl = data.getProfilephotourl();
        // The image URL is preferred and the profile photo URL is the fallback; only when both are
        // empty is the default picture shown.
        if (StringUtils.isEmpty(strImageUrl) && StringUtils.isEmpty(strProfilePhotoUrl)) {
            // 이미지가 없는 경우
            ivThumbnail.setScaleType(ImageView.ScaleType.CENTER);
            // Clearing any pending Glide request on this recycled view stops a late load for a
            // previous item from replacing the default picture.
            Glide.with(getContext()).clear(ivThumbnail);

            // 이미지 size 지정
            int imageSize = Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(), 2.0f);
            // Each cell is half of the device width minus 2 dp. If the width is 1080 px and 2 dp
            // converts to 6 px, imageSize is 537 and the default picture is drawn at (int)(537 *
            // 0.7) = 375 px square.
            imageSize = imageSize / 2;

            Utility.setNonProfileImage(getContext(), ivThumbnail, (int) (imageSize * 0.7f),
                    (int) (imageSize * 0.7f), R.drawable.non_profile_two);

        }
        else {   // 이미지가 있는 경우
            ivThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ((Activity)getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // 이미지 뷰의 세로값 계산 = width * 1.31
                    int imageSize = Utility.getDeviceWidth(getContext()) - Utility.convertingDpToPixels(getContext(), 2.0f);
                    imageSize = imageSize / 2;
                    // Keeps the 1.31 height ratio; with imageSize 537, the height is (int)703.47 =
                    // 703.
                    int videoHeight = (int) (imageSize * 1.31);

                    Bitmap bitmap = null;

                    try {
                        // The loading drawable is scaled to the final size so the placeholder
                        // matches the cropped photo. If the cast or scaling throws, the catch
                        // below skips the Glide load, and the view keeps whatever it showed
                        // before.
                        BitmapDrawable bd = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.loading_list);
                        bitmap = Bitmap.createScaledBitmap(bd.getBitmap(), imageSize, videoHeight, false);

                        Glide.with(getContext())
                                .load(GConf.getMiddleImageUrl(!StringUtils.isEmpty(strImageUrl) ? strImageUrl : strProfilePhotoUrl))
                                .transition(DrawableTransitionOptions.withCrossFade(
                                        new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                                ))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(new BitmapDrawable(getContext().getResources(), bitmap))
                                .override(imageSize, videoHeight)
                                .centerCrop()
                                .into(ivThumbnail);

                    }
                    catch (Exception e) {

                    }
                }
            });
        }

        // The sub-profile size comes from dimension resources and is reapplied on every bind, and
        // makeCorner gets the same width and height as the layout params.
        FrameLayout flSubProfile = holder.getSubProfileLayout();
        SelectableRoundingImageView ivSubProfile = (SelectableRoundingImageView)holder.getSubProfile();

        int subProfileWidth;
        int subProfileHeight;

        Resources res = getContext().getResources();
        // 서브 프로필의 레이아웃크기정의
        subProfileWidth = (int)res.getDimension(R.dimen.peoplephoto_subprofile_width_large);
        subProfileHeight = (int)res.getDimension(R.dimen.peoplephoto_subprofile_height_large);

        ivSubProfile.setLayoutParams(new FrameLayout.LayoutParams(subProfileWidth, subProfileHeight));
        ivSubProfile.makeCorner(subProfileWidth, subProfileHeight);

        // When a talk message exists, only the talk image URL can become the sub-profile, even if
        // it is empty and a sub image exists. Without a talk message, the sub image URL is used.
        // If neither applies, subProfileUrl stays "" and the sub-profile is hidden.
        if (StringUtils.isNotEmpty(data.getTockMsg())) {
            if (StringUtils.isNotEmpty(data.getTockImageUrl())) {
                subProfileUrl = data.getTockImageUrl();
            }
        }
        else if (StringUtils.isNotEmpty(data.getSubImageUrl())) {
            subProfileUrl = data.getSubImageUrl();
        }

        if (StringUtils.isNotEmpty(subProfileUrl)) {
            flSubProfile.setVisibility(View.VISIBLE);
            ivSubProfile.setVisibility(View.VISIBLE);
            // The tag records which URL this load belongs to, so the failure callback can tell
            // whether the view has since been rebound to another item.
            ivSubProfile.setTag(R.id.iv_subprofile, subProfileUrl);
            final String subProfileKey = subProfileUrl;

            ivSubProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Glide.with(getContext())
                    .load(GConf.getMiddleImageUrl(subProfileUrl))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.main_photo_loading))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Hides the view 500 ms after a failure, but only if its tag still
                            // holds this URL; returning false lets Glide go on with its own
                            // failure handling for the target.
                            ivSubProfile.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (subProfileKey.equals(ivSubProfile.getTag(R.id.iv_subprofile))) {
                                        ivSubProfile.setVisibility(View.GONE);
                                    }
                                }
                            }, 500L);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivSubProfile);

        }
        else {
            // Clearing the tag makes any pending failure callback from an earlier bind skip hiding
            // the view.
            ivSubProfile.setTag(R.id.iv_subprofile, null);
            flSubProfile.setVisibility(View.GONE);
        }

        // 스크롤링
        if (position == (getCount() - 1) && StringUtils.isNotEmpty(nextKey) && !"end".equals(nextKey)) {
            if (mListener != null) {
                mListener.onNoMoreData(position, nextKey);
            }
        }

		return mainContent;
	}


    /**
     * StateListDrawable uses the first entry whose states match, so pressed wins over focused. The
     * unfocused entry serves every remaining unpressed, unfocused case. The normal color here is
     * opaque white and the pressed color is a translucent grey.
     */
    private StateListDrawable makeColorSelector(int normalColor, int pressedColor) {
        StateListDrawable sd = new StateListDrawable();

        sd.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        sd.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(pressedColor));
        sd.addState(new int[] {-android.R.attr.state_focused}, new ColorDrawable(normalColor));

        return sd;
    }

    public void setNoMoreDataListener(NoMoreDataListener listener) {
        mListener = listener;
    }

    public void setNextKey(String nextkey) {
        nextKey = nextkey;
    }

    /**
     * Implemented by the host to load the next page; it receives the last bound position and the
     * current next key.
     */
    public interface NoMoreDataListener {
        public void onNoMoreData(int position, String next);
    }

    public void setPeopleType(OpenTalkMain.PeopleCategory type) {
        peopleType = type;
    }

    public OpenTalkMain.PeopleCategory getPeopleType() {
        return peopleType;
    }

    /**
     * Affects only cells inflated after the call, because getView applies it at inflation time.
     */
    public void setImageHeight(int height) {
        imageHeight = height;
    }

	/**
	 * Caches the child views of one inflated cell. The null checks in the constructor always pass,
	 * because the fields start as null and each holder is constructed once per view.
	 */
	public class PeoplePhotoViewHolder {

		View m_mainView = null;
		ImageView m_ivThumbnail = null;
        ImageView m_ivSecretButton = null;
		ImageView m_ivStatus = null;
		TextView m_tvTime2 = null;
        ImageView m_ivNewUser = null;
        LinearLayout m_llStars = null;
        TextView m_tvId = null;
        LinearLayout m_llTags = null;
        TextView m_tvTag1 = null;
        TextView m_tvTag2 = null;
        TextView m_tvTag3 = null;

        SelectableRoundingImageView m_ivSubProfile = null;
        FrameLayout m_flSubProfile = null;
        TextView m_tvBalloon = null;
        TextView m_tvBalloonContent = null;
        FrameLayout m_flBalloon = null;
        ImageView m_ivBackgroundGradation = null;
        LinearLayout m_llBottomContent = null;

		public PeoplePhotoViewHolder(View view) {
			m_mainView = view;

            m_llBottomContent = (LinearLayout) m_mainView.findViewById(R.id.ll_bottomcontent);

            if (m_tvTag1 == null)
                m_tvTag1 = (TextView) m_mainView.findViewById(R.id.tag1);

            if (m_tvTag2 == null)
                m_tvTag2 = (TextView) m_mainView.findViewById(R.id.tag2);

            if (m_tvTag3 == null)
                m_tvTag3 = (TextView) m_mainView.findViewById(R.id.tag3);

            if (m_llTags == null)
                m_llTags = (LinearLayout) m_mainView.findViewById(R.id.tags);

            if (m_tvId == null)
                m_tvId = (TextView) m_mainView.findViewById(R.id.tvId);

            if (m_llStars == null)
                m_llStars = (LinearLayout)m_mainView.findViewById(R.id.peopleophoto_ll_stars);

            if (m_ivNewUser == null)
                m_ivNewUser = (ImageView) m_mainView.findViewById(R.id.ivNewUser);

			if (m_tvTime2 == null)
				m_tvTime2 = (TextView) m_mainView.findViewById(R.id.tvTime2);

			if (m_ivStatus == null)
				m_ivStatus = (ImageView) m_mainView.findViewById(R.id.ivStatus);

            if (m_ivThumbnail == null)
                m_ivThumbnail = (ImageView) m_mainView.findViewById(R.id.ivThumbnail);

            if (m_ivSecretButton == null)
                m_ivSecretButton = (ImageView) m_mainView.findViewById(R.id.imageview_peoplephoto_secret_button);

            if (m_ivSubProfile == null)
                m_ivSubProfile = (SelectableRoundingImageView) m_mainView.findViewById(R.id.iv_subprofile);

            if (m_flSubProfile == null)
                m_flSubProfile = (FrameLayout) m_mainView.findViewById(R.id.fl_subprofile);

            if (m_tvBalloon == null)
                m_tvBalloon = (TextView) m_mainView.findViewById(R.id.tv_balloon_tag);

            if (m_tvBalloonContent == null)
                m_tvBalloonContent = (TextView) m_mainView.findViewById(R.id.tv_balloon_content);

            if (m_flBalloon == null)
                m_flBalloon = (FrameLayout) m_mainView.findViewById(R.id.fl_balloon);

            if (m_ivBackgroundGradation == null)
                m_ivBackgroundGradation = (ImageView) m_mainView.findViewById(R.id.iv_background_gradation);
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


        public TextView getId() {
            return m_tvId;
        }

        public LinearLayout getStars() {
            return m_llStars;
        }

        public ImageView getNewUser() {
            return m_ivNewUser;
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

        public ImageView getBackgroundGradation() {
            return m_ivBackgroundGradation;
        }

        public LinearLayout getBottomContent() {
            return m_llBottomContent;
        }
	}
}
