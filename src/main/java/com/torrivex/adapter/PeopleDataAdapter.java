/*
 * Binds PeopleData items into rows of a list, inflating list_item_people for each new row and
 * caching its child views in a PeopleDataViewHolder stored as the row's tag. Each getView call
 * loads the main thumbnail and a small sub-profile image through Glide, falling back to a default
 * picture when the thumbnail URL is empty or its load fails. It then sets the id, badges, tags,
 * message balloon and online status from the item. The owner sets imageHeight before rows are
 * created and updates pagingKey as pages arrive, and binding the last row asks the
 * MoreListListener for the next page with that key.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.PeopleData;
import com.torrivex.utility.MoreListListener;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.SelectableRoundingImageView;

import java.util.List;

/**
 * ArrayAdapter over PeopleData whose rows are built entirely in getView, so the layout resource
 * passed to the super constructor is 0.
 */
public class PeopleDataAdapter extends ArrayAdapter<PeopleData> {

    /**
     * Key for the next page. The value "end" or an empty value stops getView from requesting more
     * items.
     */
    private String pagingKey;
    /**
     * Row and thumbnail height in pixels. 0 or below keeps the heights from the layout XML.
     */
    private int imageHeight = 0;
    /**
     * Receives onMoreList requests. When null, no paging request is ever made.
     */
    private MoreListListener moreListener;

    /**
     * The list is handed to ArrayAdapter, and context must be an Activity because getView casts it
     * to inflate rows and run the image load.
     */
    public PeopleDataAdapter(Activity context, List<PeopleData> items, MoreListListener listener) {
        super(context, 0, items);
        this.moreListener = listener;
    }

    public String getPagingKey(){
        return pagingKey;
    }

    /**
     * Set this after each page loads, to the key of the next page or "end" when none remains.
     */
    public void setPagingKey(String key) {
        pagingKey = key;
    }

    /**
     * Applied to a row's root only when that row is inflated, so change it before the list creates
     * rows. Recycled rows keep the height they were built with.
     */
    public void setImageHeight(int height) {
        imageHeight = height;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        PeopleDataViewHolder holder = null;
        View view;

        // A null convertView means a fresh row: inflate it, look up its children once, and keep
        // the holder in the tag so recycled rows skip findViewById.
        if (convertView == null) {

            view  = ((Activity) getContext()).getLayoutInflater()
                    .inflate(R.layout.list_item_people, parent, false);

            holder = new PeopleDataViewHolder(view);

            view.setTag(holder);

            if(imageHeight > 0) {
                view.getLayoutParams().height = imageHeight;
            }
        }
        else {
            holder = (PeopleDataViewHolder)convertView.getTag();

            view = convertView;
        }

        final PeopleData data = getItem(position);

        // A null item leaves the row as it was, showing whatever a previous item bound into it.
        if (data != null){

            final TextView id  = holder.getId();
            final ImageView photoImage = holder.getThmbnail();
            final  ImageView status = holder.getStatus();

            photoImage.setScaleType(ImageView.ScaleType.CENTER);

            // With no URL, any pending Glide request on the view is cleared so a late result can't
            // overwrite the default picture. Example for a 1080 px screen at 3 px per dp: (1080 -
            // 6) / 3 = 358 by integer division, then 358 * 0.7 = 250.6, cast to 250 px square.
            if(StringUtils.isEmpty(data.getImageUrl())){
                Glide.with(getContext()).clear(photoImage);
                int size = (int)((Utility.getDeviceWidth(getContext())-Utility.convertingDpToPixels(getContext(), 2))/3*0.7f);
                Utility.setNonProfileImage(getContext(), photoImage, size, size, R.drawable.non_profile_two);
            }
            else{
                // CENTER_CROP here overrides the CENTER set above, which stays in effect only for
                // the default picture.
                photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        // thumbnail size: a third of the screen width, 1.31 aspect
                        final int thum_width = (Utility.getDeviceWidth(getContext())-Utility.convertingDpToPixels(getContext(), 2))/3;
                        final int thum_height = (int)(thum_width * 1.31);

                        try {
                            // The loading drawable is cast to BitmapDrawable and scaled to the
                            // exact thumbnail size so the placeholder matches the final crop. Any
                            // exception here or while building the request is caught, and the row
                            // then binds without a thumbnail request.
                            Drawable background = getContext().getResources().getDrawable(R.drawable.loading_list);
                            Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) background).getBitmap(), thum_width, thum_height, false);

                            Glide.with(getContext())
                                    .load(GConf.getMiddleImageUrl(data.getImageUrl()))
                                    .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(new BitmapDrawable(getContext().getResources(), bitmap))
                                    .override(thum_width, thum_height)
                                    .centerCrop()
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(final GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // Returning false lets Glide finish its own failure
                                            // handling on the target. The posted runnable runs 500
                                            // ms later, after that handling, and puts in the
                                            // default picture at the same 0.7 scale as the
                                            // empty-URL case.
                                            photoImage.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int size = (int)(((Utility.getDeviceWidth(getContext())-Utility.convertingDpToPixels(getContext(), 2))/3)*0.7f);
                                                    Utility.setNonProfileImage(getContext(), photoImage, size, size, R.drawable.non_profile_two);
                                                }
                                            }, 500);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // Returning false lets Glide set the loaded drawable
                                            // into the view itself.
                                            return false;
                                        }
                                    })
                                    .into(photoImage);

                        } catch (Exception ex) {
                        }
                    }
                });
            }

            // Done on every bind, unlike the row height, so the thumbnail follows imageHeight even
            // in recycled rows.
            if(imageHeight > 0) {
                photoImage.getLayoutParams().height = imageHeight;
            }

            FrameLayout subProfileLayout= holder.getSubProfileLayout();
            SelectableRoundingImageView ivSubProfile = (SelectableRoundingImageView) holder.getSubProfile();

            Resources resources = getContext().getResources();
            int subProfileWidth = (int) resources.getDimension(R.dimen.peoplephoto_subprofile_width);
            int subProfileHeight = (int) resources.getDimension(R.dimen.peoplephoto_subprofile_height);

            // New layout params from the dimension resources are set on each bind, and makeCorner
            // gets the same pixel size so the rounding fits the view.
            ivSubProfile.setLayoutParams(new FrameLayout.LayoutParams(subProfileWidth, subProfileHeight));
            ivSubProfile.makeCorner(subProfileWidth, subProfileHeight);
            String url = "";
            // A tock message selects the tock image, and an empty tock image URL then hides the
            // sub-profile even if a sub image exists. Without a tock message the sub image URL is
            // used.
            if(StringUtils.isNotEmpty(data.getTockMsg())){
                if(StringUtils.isNotEmpty(data.getTockImageUrl())){
                    url = data.getTockImageUrl();
                }
            }
            else{
                if(StringUtils.isNotEmpty(data.getSubImageUrl())){
                    url = data.getSubImageUrl();
                }
            }

            if(StringUtils.isNotEmpty(url)) {
                // Both the frame and the image are made visible because the image may have been
                // hidden by an earlier failed load in this recycled row.
                subProfileLayout.setVisibility(View.VISIBLE);
                ivSubProfile.setVisibility(View.VISIBLE);
                ivSubProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext())
                        .load(GConf.getMiddleImageUrl(url))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.main_photo_loading))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure only the image view is hidden, not its frame, after
                                // 500 ms. Each bind with a URL sets the view back to VISIBLE.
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
                        })
                        .into(ivSubProfile);
            }
            else {
                // Hiding the frame hides the image inside it too.
                subProfileLayout.setVisibility(View.GONE);
            }

            id.setVisibility(View.VISIBLE);
            id.setText(data.getId());

            ImageView newUser = holder.getNewUser();
            String newMember = data.getNewmember();
            // Only the exact string "1" shows the new-member badge. Null or any other value hides
            // it.
            if(newMember!=null && newMember.equals("1")) {
                newUser.setVisibility(View.VISIBLE);
            }else {
                newUser.setVisibility(View.GONE);
            }

            LinearLayout stars = holder.getStars();
            String starCntStr = data.getStarCnt();
            // Null or "0" hides the stars. Any other string is handed with the container to
            // Utility.getStarImg.
            if(starCntStr!=null && (! starCntStr.equals("0")) ) {
                stars.setVisibility(View.VISIBLE);
                Utility.getStarImg(starCntStr, stars);
            }else {
                stars.setVisibility(View.GONE);
            }


            String tagLists = data.getTagLists();
            TextView balloonContent = holder.getBalloonContent();
            TextView tag1 = holder.getTag1();
            TextView tag2 = holder.getTag2();
            TextView tag3 = holder.getTag3();
            LinearLayout tags = holder.getTags();

            balloonContent.setMaxLines(1);
            // Without tags the balloon text may use two lines, since the tag row is gone. With
            // tags it is held to one line.
            if(tagLists==null || tagLists.equals("")) {
                balloonContent.setMaxLines(2);
                tags.setVisibility(View.GONE);
            }else{
                balloonContent.setMaxLines(1);
                tags.setVisibility(View.VISIBLE);

                // A single tag needs no "!". Only the text before its first ":" is shown. Example:
                // "music:12" shows "music", and tags two and three become INVISIBLE so they keep
                // their space.
                if(!tagLists.contains("!")) {
                    String[] tagSplit = tagLists.split(":");
                    tag1.setText(tagSplit[0]);
                    tag1.setVisibility(View.VISIBLE);
                    tag2.setVisibility(View.INVISIBLE);
                    tag3.setVisibility(View.INVISIBLE);
                }
                else {
                    // Entries are split on "!" and each shows its text before ":". Example:
                    // "art:1!film:2!golf:3!chess:4" fills tag1 to tag3 with art, film and golf.
                    // The fourth entry is ignored. The first entry sets tags two and three to
                    // INVISIBLE, so slots with no entry stay hidden.
                    String[] tagList = tagLists.split("!");
                    for (int i = 0; i < tagList.length; i++) {
                        if (i == 0) {
                            String[] tagSplit = tagList[i].split(":");
                            tag1.setText(tagSplit[0]);
                            tag1.setVisibility(View.VISIBLE);
                            tag2.setVisibility(View.INVISIBLE);
                            tag3.setVisibility(View.INVISIBLE);
                        }
                        else if (i == 1) {
                            String[] tagSplit = tagList[i].split(":");
                            tag2.setText(tagSplit[0]);
                            tag2.setVisibility(View.VISIBLE);
                            tag3.setVisibility(View.INVISIBLE);
                        }
                        else if (i == 2) {
                            String[] tagSplit = tagList[i].split(":");
                            tag3.setText(tagSplit[0]);
                            tag3.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            TextView balloonTag = holder.getBalloonText();
            LinearLayout bottomContent = holder.getBottomContent();
            String tockMsg = data.getTockMsg();
            String greeting = data.getGreeting();
            // The title stands in for an empty greeting, so the greeting branch and the
            // bottom-content check below also use the title.
            if (StringUtils.isEmpty(greeting)){
                greeting = data.getTitle();
            }

            balloonTag.setText("");

            // A tock message takes priority and is shown as HTML: an optional "#name" prefix with
            // three spaces, then the message in bold. Example: tag name "cafe" and message "hi"
            // give "#cafe   <b>hi</b>". balloonTag's visibility is left unchanged in this branch.
            if(StringUtils.isNotEmpty(tockMsg)){
                String tockTag = "";
                if(StringUtils.isNotEmpty(data.getTagName())){
                    tockTag = "#"+ data.getTagName() + "   ";
                }
                balloonContent.setVisibility(View.VISIBLE);
                balloonContent.setText(Html.fromHtml(tockTag + "<b>" + tockMsg +"</b>"));
            }
            else if(StringUtils.isNotEmpty(greeting)){
                balloonTag.setVisibility(View.GONE);
                balloonContent.setVisibility(View.VISIBLE);
                balloonContent.setText(greeting);
            }
            else {
                balloonContent.setText("");
                balloonContent.setVisibility(View.GONE);
            }

            // Applied whatever branch was taken above, using the tock font color even when no tock
            // message is shown.
            Utility.setBalloonBackgroundByFontColor(bottomContent, data.getTockFontColor());

            // The whole bottom area hides only when there is no tock message, no greeting or
            // title, and no tags.
            if (StringUtils.isEmpty(tockMsg) && StringUtils.isEmpty(greeting) && StringUtils.isEmpty(tagLists)){
                bottomContent.setVisibility(View.GONE);
            }
            else {
                bottomContent.setVisibility(View.VISIBLE);
            }

            String loginStatus = "";
            // The login status field wins over the connect field, and either one shows the online
            // icon only if it is exactly "Y" or "1".
            if (StringUtils.isNotEmpty(data.getLoginStatus())) {
                loginStatus = data.getLoginStatus();
            }
            else if (StringUtils.isNotEmpty(data.getConnect())) {
                loginStatus = data.getConnect();
            }

            holder.getDate();
            data.getConnectdate();

            if (StringUtils.isNotEmpty(loginStatus) && ("Y".equals(loginStatus) || "1".equals(loginStatus))){
                status.setVisibility(View.VISIBLE);
            }
            else{
                status.setVisibility(View.GONE);
            }

            if(moreListener != null) {
                // Fires every time the last row is bound while the key is neither empty nor "end".
                // Example: with 20 items and key "p2", binding position 19 calls onMoreList("p2"),
                // so the owner should update or end the key when the page arrives.
                if (position == getCount() - 1 && !StringUtils.equals("end", pagingKey) && StringUtils.isNotEmpty(pagingKey)) {
                    moreListener.onMoreList(pagingKey);
                }
            }
        }

        return view;
    }


    /**
     * Looks up each child view of one inflated row by ID in its constructor. getView then reads
     * the cached views through the getters on every bind of that row.
     */
    public class PeopleDataViewHolder{
        ImageView m_ivThumbnail = null;
        ImageView m_ivSecretButton = null;
        ImageView m_ivStatus = null;
        TextView m_tvTime2 = null;
        ImageView m_ivNewUser = null;
        LinearLayout m_llStars = null;
        TextView m_tvId = null;
        TextView m_tvDate = null;
        LinearLayout m_llTags = null;
        TextView m_tvTag1 = null;
        TextView m_tvTag2 = null;
        TextView m_tvTag3 = null;
        SelectableRoundingImageView m_ivSubProfile = null;
        FrameLayout m_flSubProfile = null;
        TextView m_tvBalloon = null;
        TextView m_tvBalloonContent = null;
        FrameLayout m_flBalloon = null;
        LinearLayout m_llBottomContent = null;
        View m_mainView;


        public TextView getTag1(){
            return m_tvTag1;
        }
        public TextView getTag2(){
            return m_tvTag2;
        }
        public TextView getTag3(){
            return m_tvTag3;
        }
        public LinearLayout getTags(){
            return m_llTags;
        }
        public TextView getDate(){ return m_tvDate; }
        public TextView getId(){
            return m_tvId;
        }
        public LinearLayout getStars(){
            return m_llStars;
        }
        public ImageView getNewUser(){
            return m_ivNewUser;
        }
        public TextView getTime2(){ return m_tvTime2; }
        public ImageView getStatus(){
            return m_ivStatus;
        }
        public ImageView getThmbnail(){
            return m_ivThumbnail;
        }
        public ImageView getSecretButton(){
            return m_ivSecretButton;
        }
        public ImageView getSubProfile() { return m_ivSubProfile; }
        public FrameLayout getSubProfileLayout() { return m_flSubProfile; }
        public TextView getBalloonText() { return m_tvBalloon; }
        public TextView getBalloonContent() { return m_tvBalloonContent; }
        public FrameLayout getBalloonLayout() { return m_flBalloon; }
        public LinearLayout getBottomContent() { return  m_llBottomContent; }

        /**
         * v must be an inflated list_item_people row. The cast to each field's type matches the
         * widget in that layout, and an ID not found there leaves that field null.
         */
        public PeopleDataViewHolder(View v){
            m_mainView = v;

            m_llBottomContent = (LinearLayout) m_mainView.findViewById(R.id.ll_bottomcontent);

            if (m_tvTag1 == null) {
                m_tvTag1 = (TextView) m_mainView.findViewById(R.id.tag1);
            }
            if (m_tvTag2 == null) {
                m_tvTag2 = (TextView) m_mainView.findViewById(R.id.tag2);
            }
            if (m_tvTag3 == null) {
                m_tvTag3 = (TextView) m_mainView.findViewById(R.id.tag3);
            }
            if (m_llTags == null) {
                m_llTags = (LinearLayout) m_mainView.findViewById(R.id.tags);
            }
            if(m_tvDate == null){
                m_tvDate = (TextView)m_mainView.findViewById(R.id.tvDate);
            }
            if(m_tvId == null){
                m_tvId = (TextView)m_mainView.findViewById(R.id.tvId);
            }
            if(m_llStars == null){
                m_llStars = (LinearLayout)m_mainView.findViewById(R.id.peopleophoto_ll_stars);
            }
            if(m_ivNewUser == null){
                m_ivNewUser = (ImageView)m_mainView.findViewById(R.id.ivNewUser);
            }
            if(m_tvTime2 == null){
                m_tvTime2 = (TextView) m_mainView.findViewById(R.id.tvTime2);
            }
            if(m_ivStatus == null){
                m_ivStatus = (ImageView)m_mainView.findViewById(R.id.ivStatus);
            }
            if(m_ivThumbnail == null){
                m_ivThumbnail = (ImageView)m_mainView.findViewById(R.id.ivThumbnail);
            }

            if(m_ivSecretButton == null){
                m_ivSecretButton = (ImageView)m_mainView.findViewById(R.id.imageview_peoplephoto_secret_button);
            }

            if(m_ivSubProfile == null) {
                m_ivSubProfile = (SelectableRoundingImageView) m_mainView.findViewById(R.id.iv_subprofile);
            }

            if(m_flSubProfile == null) {
                m_flSubProfile = (FrameLayout) m_mainView.findViewById(R.id.fl_subprofile);
            }

            if(m_tvBalloon == null) {
                m_tvBalloon = (TextView) m_mainView.findViewById(R.id.tv_balloon_tag);
            }

            if(m_tvBalloonContent == null) {
                m_tvBalloonContent = (TextView) m_mainView.findViewById(R.id.tv_balloon_content);
            }

            if(m_flBalloon == null) {
                m_flBalloon = (FrameLayout) m_mainView.findViewById(R.id.fl_balloon);
            }
        }
    }
}
