/*
 * Binds each tagged-post record to a row showing the poster's profile photo, an optional talk
 * photo, a message balloon, stars, id, date, up to three tags, an online marker and a new-member
 * marker. Records come from the ArrayAdapter's own list through getItem. The profile image loads
 * through BitmapLoader and the talk photo through Glide. The balloon, stars, date, tags and
 * markers get their visibility set in both branches, so recycled rows do not carry the previous
 * record's state. When the last row is bound with a usable paging key, the more-list listener is
 * asked for the next page.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.TagWithProfileData;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.MoreListListener;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.SelectableRoundingImageView;

import java.util.Hashtable;
import java.util.List;

public class TagWithProfileAdapter extends ArrayAdapter<TagWithProfileData> {

    /**
     * Called with the paging key when the last row is bound. A null listener turns paging off.
     */
    private MoreListListener moreListener;
    /**
     * Key for the next page. Null, empty or "end" stops further requests, and callers replace it
     * through setPagingKey.
     */
    private String pagingKey;
    /**
     * Row height in pixels, forced on newly inflated rows. Zero or less keeps the layout's height.
     * It is applied only at inflation, so a later change affects only rows inflated after it.
     */
    private int imageHeight = 0;

    public String getPagingKey() {
        return pagingKey;
    }

    public void setPagingKey(String paginKey) {
        this.pagingKey = paginKey;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * The context must be an Activity, because getView casts it to reach the layout inflater and
     * to pass it to BitmapLoader.
     */
    public TagWithProfileAdapter(Activity context, List<TagWithProfileData> objects, MoreListListener listener){
        super(context, 0, objects);

        this.moreListener = listener;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent){
        View rowView = contentView;

        // Only new rows are inflated. No holder is kept, so every bind repeats the findViewById
        // lookups below.
        if(rowView == null) {
            rowView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.list_item_tagwithprofile, parent, false);

            if(imageHeight > 0) {
                rowView.getLayoutParams().height = imageHeight;
            }
        }

        // A null item skips all binding and returns the row unchanged.
        TagWithProfileData data = getItem(position);
        if(data != null) {
            ImageView image_profile = (ImageView)rowView.findViewById(R.id.tagwithprofile_iv_profile);
            image_profile.setTag(data);

            image_profile.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // Without a profile URL the "none" image is shown directly. Otherwise a loading image
            // stays until BitmapLoader fills in the middle-size, center-cropped image.
            if(StringUtils.isEmpty(data.getProfilephotourl())) {
                image_profile.setImageResource(R.drawable.img_people_photo_none2);
            }
            else {
                image_profile.setImageResource(R.drawable.img_people_photo_loading);

                BitmapLoader.getInstance().setBitmapImage((Activity)getContext(), image_profile, GConf.getMiddleImageUrl(data.getProfilephotourl()), -1, R.drawable.img_people_photo_none2, ImageView.ScaleType.CENTER_CROP, null);
            }

            // 톡 사진 설정
            FrameLayout flSubProfile = (FrameLayout)rowView.findViewById(R.id.fl_subprofile);
            SelectableRoundingImageView ivSubProfile = (SelectableRoundingImageView)rowView.findViewById(R.id.iv_subprofile);

            Resources resources = getContext().getResources();
            // The sub-profile size comes from dimension resources. It is applied as layout params
            // and also passed to makeCorner.
            int sub_profile_width = (int)resources.getDimension(R.dimen.peoplephoto_subprofile_width);
            int sub_profile_height = (int)resources.getDimension(R.dimen.peoplephoto_subprofile_height);

            FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(sub_profile_width, sub_profile_height);
            ivSubProfile.setLayoutParams(subParams);

            ivSubProfile.makeCorner(sub_profile_width, sub_profile_height);

            String photoUrl = "";
            // The talk photo is used only when the record has both a message and a photo URL. A
            // photo without a message leaves photoUrl empty, which hides the frame.
            if(StringUtils.isNotEmpty(data.getContentmsg()) && StringUtils.isNotEmpty(data.getPhotourl()))
                photoUrl = data.getPhotourl();

            if(StringUtils.isNotEmpty(photoUrl)) {
                flSubProfile.setVisibility(View.VISIBLE);
                ivSubProfile.setVisibility(View.VISIBLE);

                ivSubProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Glide loads the middle-size URL with a loading placeholder. Both listener
                // callbacks return false, so Glide still sets the image itself.
                Glide.with(getContext())
                        .load(GConf.getMiddleImageUrl(photoUrl))
                        .apply(new RequestOptions()
                                        .placeholder(R.drawable.main_photo_loading)
                        )
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                // On failure the photo view is hidden half a second later. Its
                                // frame stays visible.
                                ivSubProfile.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A recycled row that hid this view shows it again when
                                        // the next talk photo is bound.
                                        ivSubProfile.setVisibility(View.GONE);
                                    }
                                }, 500);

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
                // Only the frame is hidden here. ivSubProfile keeps its previous visibility, which
                // cannot show while its parent is gone.
                flSubProfile.setVisibility(View.GONE);

            }

            FrameLayout flBalloon = (FrameLayout)rowView.findViewById(R.id.fl_balloon);
            TextView tvBalloonTag = (TextView)rowView.findViewById(R.id.tv_balloon_tag);
            TextView tvBalloonContent = (TextView)rowView.findViewById(R.id.tv_balloon_content);
            final ImageView ivballoon = (ImageView)rowView.findViewById(R.id.iv_balloon);
            String strMsg = data.getContentmsg();
            String tagName = "";

            // tagName is still empty at this point, so the separate tag view is always cleared.
            // The tag name goes into the content text instead.
            tvBalloonTag.setText(tagName);

            if(StringUtils.isNotEmpty(strMsg)) {
                flBalloon.setVisibility(View.VISIBLE);

                // Example: tag "food" and message "hi" give the HTML "#food   <b>hi</b>", so the
                // tag appears before the bold message. Html.fromHtml also interprets any markup
                // inside the message or tag.
                if(StringUtils.isNotEmpty(data.getTagname()))
                    tagName = "#" + data.getTagname() + "   " ;

                tvBalloonContent.setVisibility(View.VISIBLE);
                tvBalloonContent.setText(Html.fromHtml(tagName + "<b>" + strMsg + "</b>"));

            }
            else {
                // With no message the balloon is hidden, and any animation on its image is cleared
                // 250 ms later.
                flBalloon.setVisibility(View.GONE);

                ivballoon.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivballoon.clearAnimation();
                    }
                }, 250);

            }

            // The font color is applied to the balloon background only while the balloon is
            // visible, which here means the record has a message.
            if(flBalloon !=null && flBalloon.getVisibility() == View.VISIBLE) {

                String strFontColor = data.getFontcolor();
                if(StringUtils.isNotEmpty(strFontColor)) {
                    Utility.setBalloonBackgroundByFontColor(ivballoon, strFontColor);
                }

            }

            //PROFILE STAR
            LinearLayout layout_stars = (LinearLayout)rowView.findViewById(R.id.tagwithprofile_ll_stars);
            String strStar = data.getStarcnt();
            // Stars are hidden when the count is null or exactly "0". Any other string goes to
            // Utility.getStarImg.
            if(strStar != null && !strStar.equals("0")) {
                layout_stars.setVisibility(View.VISIBLE);
                Utility.getStarImg(strStar, layout_stars);
            }
            else
                layout_stars.setVisibility(View.GONE);

            TextView tv_id = (TextView)rowView.findViewById(R.id.tagwithprofile_tv_Id);
            tv_id.setText(data.getId());

            TextView tv_date = (TextView)rowView.findViewById(R.id.tagwithprofile_tv_date);
            // The registration date is formatted with CUSTOM8, then turned into display text by
            // transferDate. An empty result hides the date, but the regdate block below can change
            // that.
            String strRegdate = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8).getDateTimeString(data.getRegdate());

            final String strToday = strRegdate;
            final String strDate = Utility.transferDate(getContext(), strToday);

            if(StringUtils.isNotEmpty(strDate)) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(strDate);
            }
            else {
                tv_date.setVisibility(View.GONE);
            }

            String talkTag = data.getTagTop();
            TextView tag1 = (TextView)rowView.findViewById(R.id.tag1);
            TextView tag2 = (TextView)rowView.findViewById(R.id.tag2);
            TextView tag3 = (TextView)rowView.findViewById(R.id.tag3);
            LinearLayout layout_tags = (LinearLayout)rowView.findViewById(R.id.tags);
            // getTagTop holds entries separated by "!", each of the form "name:rest", and only the
            // text before the first ':' is shown. Example: "seoul:12!cafe:3" gives tag1 "seoul",
            // tag2 "cafe" and an invisible tag3. Entries after the third are ignored, and a single
            // entry without "!" fills only tag1.
            if(talkTag != null && !talkTag.equals("")) {
                layout_tags.setVisibility(View.VISIBLE);
                if(!talkTag.contains("!")){
                    tag1.setText(talkTag.split(":")[0]);
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.INVISIBLE);
                    tag3.setVisibility(View.INVISIBLE);
                }
                else{
                    String tagArray[] = talkTag.split("!");
                    for(int i = 0; i < tagArray.length; i++ ){
                        // Case 0 hides tag2 and tag3, and case 1 hides tag3. Views from a recycled
                        // row therefore stay hidden unless a later entry fills them, and INVISIBLE
                        // keeps their space.
                        switch(i){
                            case 0:
                                tag1.setText(tagArray[0].split(":")[0]);
                                tag1.setVisibility(View.VISIBLE);
                                tag2.setVisibility(View.INVISIBLE);
                                tag3.setVisibility(View.INVISIBLE);
                                break;
                            case 1:
                                tag2.setText(tagArray[1].split(":")[0]);
                                tag2.setVisibility(View.VISIBLE);
                                tag3.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                tag3.setText(tagArray[2].split(":")[0]);
                                tag3.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }

            }
            else {
                layout_tags.setVisibility(View.GONE);
            }


            String talkLiveYN = data.getConnect();
            final ImageView iv_on = (ImageView)rowView.findViewById(R.id.imageview_tagwithprofile_on);

            // A connect flag of "Y" or "1" shows the online marker. This result lasts only when
            // regdate is empty, because the regdate block below sets the marker again.
            if(StringUtils.isNotEmpty(talkLiveYN) && (0 == "Y".compareTo(talkLiveYN) || 0 == "1".compareTo(talkLiveYN))) {
                iv_on.setVisibility(View.VISIBLE);
            }
            else {
                iv_on.setVisibility(View.GONE);
            }


            final String regdate = data.getRegdate();
            if(StringUtils.isNotEmpty(regdate)) {
                String strFormatDate = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8).getDateTimeString(regdate);

                Hashtable<String, Object> lCompareDate = Utility.calcDifferenceOfSecondFromNow(strFormatDate);
                // Seconds since registration. A null result from calcDifferenceOfSecondFromNow
                // counts as 0, which marks the talk as current.
                Long lTime = lCompareDate != null ? (Long)lCompareDate.get("lDiff") : 0L;

                final long time = lTime;

                // Example: a post from 10 minutes ago gives 600, which is under 1800, so the
                // marker shows and the date is hidden. At 1800 or more the marker is hidden
                // whatever the connect flag says, and the date shows only when strDate is not
                // empty.
                if(time < 1800) {   // 현재 시간에서 뺏을때 30분 이하일때에는 온톡으로 표시
                    iv_on.setVisibility(View.VISIBLE);
                    tv_date.setVisibility(View.GONE);
                }
                else {
                    iv_on.setVisibility(View.GONE);
                    if(StringUtils.isNotEmpty(data.getRegdate()) && StringUtils.isNotEmpty(strDate)) {
                        tv_date.setVisibility(View.VISIBLE);
                        tv_date.setText(strDate);
                    }
                    else {
                        tv_date.setVisibility(View.GONE);
                    }
                }
            }
            else {
                // Without a registration date the connect flag alone decides the marker, and the
                // date is always hidden.
                if(StringUtils.isNotEmpty(talkLiveYN) && (0 == "Y".compareTo(talkLiveYN) || 0 == "1".compareTo(talkLiveYN))) {
                    iv_on.setVisibility(View.VISIBLE);
                }
                else {
                    iv_on.setVisibility(View.GONE);
                }

                tv_date.setVisibility(View.GONE);
            }

            ImageView imageView_status = (ImageView)rowView.findViewById(R.id.tagwithprofile_iv_new);
            String newMember = data.getNewmember();
            // The new-member marker shows only for the exact string "1".
            if(newMember != null && newMember.equals("1"))
                imageView_status.setVisibility(View.VISIBLE);
            else
                imageView_status.setVisibility(View.GONE);


            if(moreListener != null) {
                // Binding the last row requests the next page. Each rebind of that row with an
                // unchanged key calls onMoreList again with the same key.
                if(position == getCount() -1 && !StringUtils.equals("end", pagingKey) && StringUtils.isNotEmpty(pagingKey)) {
                    moreListener.onMoreList(pagingKey);
                }

            }

        }


        return rowView;

    }
}
