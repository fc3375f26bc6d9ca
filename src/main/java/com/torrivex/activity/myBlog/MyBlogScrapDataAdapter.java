/*
 * Binds each MyBlogScrapData item to a recycled list row showing a profile photo, one attachment
 * thumbnail (video or image), a "+N" extra-photo count, stars, a new-member badge, writer and
 * content text, a reply, mention or profile variant chosen by data type, and a tag line. getView
 * inflates a row once and stores a BlogScrapDataHolder as its tag, so later binds reuse the cached
 * child views. Because rows are reused, each bind resets the views it controls before switching on
 * what the current item needs. Taps on the profile photo open the current user's talk screen or
 * the writer's blog, and the delete button opens a positioned MoreDialogDeleteTalk whose confirm
 * goes to IDeleteTalkListener. Binding the final position hands the key from setNextKey to
 * OnShowLastItemListener so the host can load more rows.
 */
package com.torrivex.activity.myBlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.conf.GConf;
import com.torrivex.net.pojo.MyBlogScrapData;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.MoreDialogDeleteTalk;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.util.ArrayList;
import java.util.List;

/**
 * Backed by the list given to the constructor; getView builds every row itself from
 * list_item_my_blog_data_storage.
 */
public class MyBlogScrapDataAdapter extends ArrayAdapter<MyBlogScrapData> {

    /**
     * Called only after the user confirms in the delete dialog, with the position and item
     * captured when that row was last bound.
     */
    public interface IDeleteTalkListener {
        void onDeleteTalk(int position, MyBlogScrapData item);
    }

    /**
     * Receives the current paging key when the last row binds; it is not called while the key is
     * null or the literal "end".
     */
    public interface OnShowLastItemListener {
        void onShowLastItem(String strNextKey);
    }

    private final float     m_fPROFILE_AREA_RATIO = 0.23f;
    private final float     m_fPROFILE_HEIGHT_RATIO = 1.27f;
    /**
     * Profile width is reread from resources on every getView call; -1 holds only until the first
     * bind.
     */
    int 	m_nProfileWidth = -1;
    int 	m_nContentWidth = -1;
    /**
     * Holds the profile height resource plus 8dp; the rounded-corner mask is drawn 5dp shorter
     * than this.
     */
    int		m_nProfileHeight		= -1;
    int		m_nThumbWidth			= -1;
    int		m_nThumbHeight			= -1;
    private OnClickListener m_itemDeleteButtonClickListener;
    /**
     * Resolved once in the constructor and used to color the "#tag" prefix of the message text.
     */
    int				        nTagColor					= 0;
    /**
     * Set through setDeleteListener; while null, confirming the delete dialog only dismisses it.
     */
    IDeleteTalkListener m_listener = null;

    OnShowLastItemListener m_lastItemListener = null;
    /**
     * Paging cursor checked on each last-row bind; null or "end" suppresses the callback.
     */
    String m_strNextKey = null;

    /**
     * Passes 0 as the layout id because getView inflates its own layout rather than using
     * ArrayAdapter's default text view.
     */
    public MyBlogScrapDataAdapter(Context context, List<MyBlogScrapData> list) {
        super(context, 0, list);
        nTagColor = context.getResources().getColor(R.color.listitemtalk_tag);
    }

    public void setDeleteButtonClickListener(OnClickListener deleteButtonClickListener) {
        m_itemDeleteButtonClickListener = deleteButtonClickListener;
    }

    /**
     * Must be set before the last row binds, otherwise that bind's paging request is skipped.
     */
    public void setLastItemListener(OnShowLastItemListener listener) {
        m_lastItemListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;

        LayoutInflater mInflater = null;
        Resources resources = getContext().getResources();

        // Both profile dimensions are recomputed before any image work so the Glide override and
        // placeholder scaling below read current values; e.g. a 100px height resource plus 16px
        // for 8dp gives 116px.
        m_nProfileWidth = (int) resources.getDimension(R.dimen.listitemtalk_profile_width);
        m_nProfileHeight = (int) resources.getDimension(R.dimen.listitemtalk_profile_height) + Utility.convertingDpToPixels(getContext(), 8);
        BlogScrapDataHolder holder = null;
        // A new row is inflated with attachToRoot false so the list adds it itself; a recycled row
        // brings back the holder stored in its tag.
        if (convertView == null) {
            mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = mInflater.inflate(R.layout.list_item_my_blog_data_storage, parent, false);
            holder = new BlogScrapDataHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BlogScrapDataHolder) view.getTag();
        }

        // When getItem returns null the whole binding block is skipped and the recycled row is
        // returned with its previous content.
        final MyBlogScrapData item = getItem(position);

        ViewGroup vgContentParent = holder.getContentParent();

        if (item != null) {
            final SelectableRoundingImageView imageViewProfile = holder.getProfilePhotoContainer();
            // Layout params and the corner mask are reset on each bind because the same view may
            // have held another item's photo.
            imageViewProfile.setLayoutParams(new FrameLayout.LayoutParams(m_nProfileWidth, m_nProfileHeight));
            imageViewProfile.makeCorner(m_nProfileWidth, m_nProfileHeight - Utility.convertingDpToPixels(getContext(), 5));
            final String strPhotoUrl = item.getPhotourl();
            // With no photo URL a placeholder icon at 70% of the profile width is centered; e.g. a
            // 100px width gives a 70px square icon.
            if (StringUtils.isEmpty(strPhotoUrl)) {
                int nTargetIconSize = (int) (m_nProfileWidth * 0.7f);
                imageViewProfile.setScaleType(ImageView.ScaleType.CENTER);
                Utility.setNonProfileImage(getContext(), imageViewProfile, nTargetIconSize, nTargetIconSize, R.drawable.non_profile_two);
            } else {
                imageViewProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The loading drawable is scaled to the exact profile box so the
                            // placeholder matches the loaded photo's size; the cast requires
                            // main_photo_loading to be a bitmap drawable, and any exception skips
                            // the Glide request.
                            Bitmap bm = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.main_photo_loading)).getBitmap();
                            bm = Bitmap.createScaledBitmap(bm, m_nProfileWidth, m_nProfileHeight, false);

                            // Glide cancels any earlier request on the same view, so a recycled
                            // row does not receive the previous item's photo; override plus
                            // centerCrop size the decode to the profile box, and
                            // DiskCacheStrategy.ALL caches both source and transformed images.
                            Glide.with(getContext())
                                    .load(GConf.getMiddleImageUrl(strPhotoUrl))
                                    .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(new BitmapDrawable(getContext().getResources(), bm))
                                    .override(m_nProfileWidth, m_nProfileHeight)
                                    .centerCrop().into(imageViewProfile);


                        } catch(Exception e) {
                        }
                    }
                });
            }

            // Compares the writer's user number with the logged-in user from TokXML: a match opens
            // OpenTalkMain, any other writer opens BlogMainNew with that number as "blogno".
            // Exceptions are swallowed, so a failed start simply does nothing.
            imageViewProfile.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (StringUtils.equals(item.getWriteruserno(), TokXML.getInstance(getContext()).getUserno())) {
                            Intent intent = new Intent(getContext(), OpenTalkMain.class);
                            // CLEAR_TOP with SINGLE_TOP reuses an existing OpenTalkMain on the
                            // back stack and finishes the activities above it instead of stacking
                            // a new copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("intent_extra_pushcode", "0050");
                            // A SuperActivity host starts the screen through
                            // checkAccountStartActivity; any other context starts it directly.
                            if (getContext() instanceof SuperActivity) {
                                ((SuperActivity) getContext()).checkAccountStartActivity(intent, OpenTalkMain.class, false);
                            } else {
                                getContext().startActivity(intent);
                            }
                        } else {
                            String strUserNo = item.getWriteruserno();

                            Intent intent = new Intent(getContext(), BlogMainNew.class);
                            intent.putExtra("blogno", strUserNo);
                            getContext().startActivity(intent);
                        }
                    } catch(Exception e) {
                    }
                }
            });

            LinearLayout listItemTalkPicture = holder.getListItemTalkPicture();
            View vAttach = holder.getAttach();

            final int nThumbWidth = (int) resources.getDimension(R.dimen.listitemtalk_singlethumb_width);
            final int nThumbHeight = (int) resources.getDimension(R.dimen.listitemtalk_singlethumb_height);

            SelectableRoundingImageView attachPhotoContainer = holder.getAttachPhotoContainer();
            // The thumbnail is sized, given a 3dp right margin, cleared and set to FIT_CENTER
            // first so no earlier image stays if neither branch below loads one.
            FrameLayout.LayoutParams attachPhotoContainerParams = new FrameLayout.LayoutParams(nThumbWidth, nThumbHeight);
            attachPhotoContainerParams.rightMargin = Utility.convertingDpToPixels(getContext(), 3);
            attachPhotoContainer.setLayoutParams(attachPhotoContainerParams);
            attachPhotoContainer.makeCorner(nThumbWidth, nThumbHeight);
            attachPhotoContainer.setImageDrawable(null);
            attachPhotoContainer.setScaleType(ScaleType.FIT_CENTER);
            ImageView movie = holder.getMovie();

            // Only the first video id is used; strThumbnailImageUrl stays empty when there is no
            // video, and that emptiness later decides whether the video counts toward the extra
            // photo total.
            List<String> youtubeVidoeIds = item.getYoutubeVidoeIds();
            String strThumbnailImageUrl = "";

            if (youtubeVidoeIds != null && youtubeVidoeIds.size() > 0) {
                listItemTalkPicture.setVisibility(View.VISIBLE);
                vAttach.setVisibility(View.VISIBLE);
                movie.setVisibility(View.VISIBLE);
                strThumbnailImageUrl = YouTubeUtil.getThumbnailImageUrl(youtubeVidoeIds.get(0));
                attachPhotoContainer.setScaleType(ScaleType.CENTER_CROP);
                attachPhotoContainer.setVisibility(View.VISIBLE);

                Glide.with(getContext())
                        .load(strThumbnailImageUrl)
                        .apply(new RequestOptions().placeholder(R.drawable.main_photo_loading))
                        .into(attachPhotoContainer);
            } else {
                listItemTalkPicture.setVisibility(View.GONE);
                vAttach.setVisibility(View.GONE);
                movie.setVisibility(View.GONE);
                attachPhotoContainer.setVisibility(View.GONE);
            }

            // Collects the main image, then each pipe-separated entry of the sub image string;
            // e.g. imgurl "a" with sub "b|c" gives [a, b, c], and only element 0 is loaded.
            List<String> imageUrls = new ArrayList<String>();
            String strImageUrl1 = item.getImgurl();
            String strSubImageUrl = item.getSubImageUrl();

            if (StringUtils.isNotEmpty(strImageUrl1)) {
                imageUrls.add(strImageUrl1);
            }

            if (StringUtils.isNotEmpty(strSubImageUrl)) {
                String urls[] = strSubImageUrl.split("\\|");

                for (int i = 0; i < urls.length; i++) {
                    imageUrls.add(urls[i]);
                }
            }

            // When images exist this later Glide call replaces any video thumbnail request on the
            // same view, while the movie icon keeps the visibility the video branch gave it.
            if (imageUrls.size() > 0) {
                listItemTalkPicture.setVisibility(View.VISIBLE);
                vAttach.setVisibility(View.VISIBLE);
                attachPhotoContainer.setVisibility(View.VISIBLE);

                attachPhotoContainer.setScaleType(ScaleType.CENTER_CROP);
                Glide.with(getContext())
                        .load(GConf.getMiddleImageUrl(imageUrls.get(0)))
                        .apply(new RequestOptions().placeholder(R.drawable.main_photo_loading))
                        .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Hides the thumbnail 500ms after a failed load; returning
                                    // false still lets Glide apply its own failure handling to the
                                    // target.
                                    attachPhotoContainer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            attachPhotoContainer.setVisibility(View.GONE);
                                        }
                                    }, 500);

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide put the drawable on the view as
                                    // usual.
                                    return false;
                                }
                            })
                        .into(attachPhotoContainer);
            } else {
                // Hides the picture strip only when there is neither a video nor an image; with a
                // video it stays visible from the branch above.
                if (youtubeVidoeIds == null || (youtubeVidoeIds != null && youtubeVidoeIds.size() == 0)) {
                    if (imageUrls.size() == 0) {
                        listItemTalkPicture.setVisibility(View.GONE);
                    }
                }
            }

            TextView tvMoreImageCount = holder.getMoreImageCount();

            // Cleared first so a recycled row never shows another item's count.
            tvMoreImageCount.setVisibility(View.GONE);
            tvMoreImageCount.setText("");

            // The count is parsed from text, raised by one when a video thumbnail was set, then
            // lowered by one for the shown thumbnail; e.g. "3" with a video gives "+ 3", "1" with
            // no video gives 0 and stays hidden, and non-numeric text counts as 0.
            String strTockPhotoCnt = item.getTockphotocnt();
            int nTockPhotoCnt = 0;

            if (StringUtils.isNotEmpty(strTockPhotoCnt)) {
                try {
                    nTockPhotoCnt = Integer.parseInt(strTockPhotoCnt);
                    if (StringUtils.isNotEmpty(strThumbnailImageUrl)) {
                        ++nTockPhotoCnt;
                    }
                } catch(Exception e) {
                    nTockPhotoCnt = 0;
                }
            }

            if (nTockPhotoCnt > 0) {
                --nTockPhotoCnt;
            }

            if (nTockPhotoCnt > 0) {
                tvMoreImageCount.setVisibility(View.VISIBLE);
                tvMoreImageCount.setText(String.valueOf("+ " + nTockPhotoCnt));
            } else {
                tvMoreImageCount.setVisibility(View.GONE);
                tvMoreImageCount.setText("");
            }

            TextView writer = holder.getWriterScrap();
            TextView msg = holder.getMsgScrap();
            String strConnect = item.getConnect();
            LinearLayout llStars = holder.getStars();
            String strStar = item.getStarCnt();

            // Stars are drawn by Utility.getStarImg for any non-null value other than the exact
            // string "0".
            if (strStar != null && !strStar.equals("0")) {
                llStars.setVisibility(View.VISIBLE);
                Utility.getStarImg(strStar, llStars);
            } else {
                llStars.setVisibility(View.GONE);
            }

            ImageView imageViewNew = holder.getNew();

            String strNewMember = item.getNewmember();

            // Only the exact string "1" shows the new-member badge.
            if ("1".equals(strNewMember)) {
                imageViewNew.setVisibility(View.VISIBLE);
            } else {
                imageViewNew.setVisibility(View.GONE);
            }

            ImageView deleteBtn = holder.getScrapDelete();
            // The item is stored on the button as its tag, and a fresh listener is set on every
            // bind so the captured position and item match the current row.
            deleteBtn.setTag(item);
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // A new dialog is built per tap; its confirm calls m_listener with the bound
                    // position and item, then dismisses.
                    final MoreDialogDeleteTalk dialog = new MoreDialogDeleteTalk(getContext());
                    dialog.setDeleteListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (m_listener != null) {
                                m_listener.onDeleteTalk(position, item);
                            }
                            dialog.dismiss();
                        }
                    });
                    // Places the dialog flush right, 12dp in from the device edge, with its top at
                    // the button's window y minus the visible frame's top; e.g. button y 400 and
                    // frame top 50 give 350.
                    android.graphics.Rect rect = new android.graphics.Rect();
                    ((Activity)getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int[] loc = new int[2];
                    v.getLocationInWindow(loc);
                    dialog.setListDialogPosition(
                            Utility.getDeviceWidth(getContext()) -
                                    dialog.getDialogWidth() -
                                    Utility.convertingDpToPixels(getContext(), 12),
                            loc[1] - rect.top );
                    dialog.show();
                }
            });

            writer.setText(item.getId());
            // With a tag name the text becomes "#tag  " plus a space and the content, and only the
            // prefix gets the color and bold spans; e.g. tag "fun" and content "hi" give "#fun
            // hi" with spans over the first 6 characters.
            if (StringUtils.isNotEmpty(item.getTagName())) {
                StringBuilder sb = new StringBuilder();
                String strStyledText = null;
                if (item.getTagName() != null && !item.getTagName().equals("")) {
                    strStyledText = "#" + item.getTagName() + "  ";
                    sb.append(strStyledText);
                }

                sb.append(" " + item.getContent());
                SpannableString spns = new SpannableString(sb);
                if (strStyledText != null) {
                    spns.setSpan(new ForegroundColorSpan(nTagColor), 0, strStyledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spns.setSpan(new StyleSpan(Typeface.BOLD), 0, strStyledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                msg.setText(spns);
            } else {
                msg.setText(item.getContent());
            }

            // Text color is taken from the item on every bind, replacing the recycled row's color.
            msg.setTextColor(item.getFontColor());

            LinearLayout llTomemReply = holder.getTomemReplyLayout();

            // The reply block, mention, talk and profile icons and the three tag labels are hidden
            // or cleared here so only the branch below can turn them back on.
            llTomemReply.setVisibility(View.GONE);

            TextView tvTomemId = holder.getTomemId();
            TextView tvTomemMention = holder.getTomemMention();
            tvTomemMention.setVisibility(View.GONE);

            ImageView talkImage = holder.getTalkImage();
            talkImage.setVisibility(View.GONE);

            ImageView profileImage = holder.getProfileImage();
            profileImage.setVisibility(View.GONE);

            String strDataType = item.getDatatype();
            String strTomemId = item.getTomemid();
            final MyBlogScrapData data = item;

            final TextView tvTagInTalk1 = holder.getTagInTalk1();
            tvTagInTalk1.setVisibility(View.GONE);
            tvTagInTalk1.setText("");

            final TextView tvTagInTalk2 = holder.getTagInTalk2();
            tvTagInTalk2.setVisibility(View.GONE);
            tvTagInTalk2.setText("");

            final TextView tvTagInTalk3 = holder.getTagInTalk3();
            tvTagInTalk3.setVisibility(View.GONE);
            tvTagInTalk3.setText("");

            // Data type "R" with a target member id shows the reply block: the target id, a
            // half-transparent arrow and the target's photo.
            if (StringUtils.isNotEmpty(strDataType) && strDataType.equals("R") && StringUtils.isNotEmpty(strTomemId)) {
                msg.setMaxLines(4);

                llTomemReply.setVisibility(View.VISIBLE);

                if (StringUtils.isNotEmpty(strTomemId)) {
                    tvTomemId.setText(strTomemId);
                }

                ImageView ivArrow = holder.getArrow();
                ivArrow.setAlpha(0.5f);

                // Both getUserno and getTomemno are dereferenced, so "R" rows need both non-null;
                // the "to me" arrow is used when the current user is either the author or the
                // target.
                if (data.getUserno().equals(TokXML.getInstance(getContext()).getUserno())
                        || data.getTomemno().equals(TokXML.getInstance(getContext()).getUserno())) {
                    ivArrow.setImageResource(R.drawable.reply_to_me);
                } else {
                    ivArrow.setImageResource(R.drawable.reply_to_other);
                }

                final SelectableRoundingImageView ivTomemPhoto = holder.getTomemPhoto();
                ivTomemPhoto.setVisibility(View.VISIBLE);

                // The target's photo loads like the attachment image, hiding itself 500ms after a
                // failure.
                Glide.with(getContext())
                    .load(GConf.getMiddleImageUrl(data.getTomemprofileurl()))
                    .apply(new RequestOptions().placeholder(R.drawable.main_photo_loading))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ivTomemPhoto.postDelayed(new Runnable() {
                                public void run() {
                                    ivTomemPhoto.setVisibility(View.GONE);
                                }
                            }, 500);

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(ivTomemPhoto);
            } else {
                // Any other non-empty type with a target id shows "@id" and the talk icon; a type
                // starting with "P" is only reached when there is no target id, and anything else
                // shows just the talk icon.
                if (StringUtils.isNotEmpty(strDataType) && !strDataType.equals("R") && StringUtils.isNotEmpty(strTomemId)) {
                    talkImage.setVisibility(View.VISIBLE);
                    msg.setMaxLines(3);
                    tvTomemMention.setVisibility(View.VISIBLE);

                    if (StringUtils.isNotEmpty(strTomemId)) {
                        tvTomemMention.setText("@" + strTomemId);
                    }
                } else if (StringUtils.isNotEmpty(strDataType) && strDataType.startsWith("P")) {
                    msg.setMaxLines(4);
                    profileImage.setVisibility(View.VISIBLE);

                    // "P2" selects the intro image; every other "P" type selects the profile
                    // image.
                    if (strDataType.equals("P2")) {
                        profileImage.setImageResource(R.drawable.main_intro);
                    } else {
                        profileImage.setImageResource(R.drawable.main_profile);
                    }
                    // Replaces the text set earlier with contentmsg, dropping any hashtag spans.
                    msg.setText(data.getContentmsg());
                } else {
                    msg.setMaxLines(4);
                    tvTomemId.setText("");
                    talkImage.setVisibility(View.VISIBLE);
                }
            }

            TextView interest = holder.getAge();

            String age = data.getAge();

            // The age view is hidden when sex or age is missing; otherwise this method does not
            // change its visibility.
            if (data.getSex() != null && age != null) {
                if (StringUtils.equalsIgnoreCase("M", data.getSex())
                        || StringUtils.equalsIgnoreCase("1", data.getSex())) {
                } else if (StringUtils.equalsIgnoreCase("F", data.getSex())
                        || StringUtils.equalsIgnoreCase("2", data.getSex())) {
                }
            } else {
                interest.setVisibility(View.GONE);
            }

            String viewDate = data.getViewDate();

            LinearLayout ll_date = holder.getGroupDate();
            TextView tv_date = (TextView) ll_date.findViewById(R.id.myblogstorage_tv_date);

            // The date group is hidden and its text emptied on every bind.
            ll_date.setVisibility(View.GONE);
            tv_date.setText("");

            TextView tvTagname = holder.getTvTagname();
            tvTagname.setVisibility(View.GONE);

            String strTagLists = data.getTagLists();

            if (StringUtils.isNotEmpty(strTagLists)) {
                tvTagname.setVisibility(View.VISIBLE);

                // Each pipe-separated entry adds its part before the first colon only when it
                // contains a colon; e.g. "a:1|b|c:2" gives "# a c", and a list without colons
                // still shows a bare "#".
                String[] tags = strTagLists.split("\\|");
                String strTagName = "#";

                if (tags != null && tags.length > 0) {
                    for (int i = 0; i < tags.length; i++) {
                        String strIndividualTag[] = tags[i].split(":");

                        if (strIndividualTag != null && strIndividualTag.length > 1){
                            strTagName += " " + strIndividualTag[0];
                        }
                    }
                }

                tvTagname.setText(strTagName);
            } else {
                tvTagname.setVisibility(View.GONE);
            }

            ImageView tvSecretYN = holder.getSecretYN();

            String strSecretYN = data.getScretyn();

            // Ask for the next page once the last row is shown
            if (position == getCount() - 1) {
                // Runs on every bind of the last position, so binding that row again before the
                // key changes sends the same key again.
                if (m_strNextKey != null && !StringUtils.equals(m_strNextKey, "end") && m_lastItemListener != null) {
                    m_lastItemListener.onShowLastItem(m_strNextKey);
                }
            }
        }

        return view;
    }

    /**
     * Setting null or "end" stops further last-row callbacks.
     */
    public void setNextKey(String strNextKey) {
        m_strNextKey = strNextKey;
    }

    public String getNextKey() {
        return m_strNextKey;
    }

    /**
     * Replaces any earlier listener; dialogs already open call whichever listener is set when
     * confirm is pressed.
     */
    public void setDeleteListener(IDeleteTalkListener listener) {
        m_listener = listener;
    }



    /**
     * Caches the row's child views so recycled rows skip findViewById; one instance lives in each
     * row's tag.
     */
    public class BlogScrapDataHolder {

        View m_mainView = null;

        TextView m_tvWriterScrap = null;
        TextView m_tvAge = null;
        LinearLayout m_llStars = null;
        LinearLayout m_llTags = null;
        TextView m_tvMsgScrap = null;
        ImageView m_ivScrapDelete = null;
        TextView m_tag1 = null;
        TextView m_tag2 = null;
        TextView m_tag3 = null;
        ImageView m_ivNew = null;
        LinearLayout m_listItemTalkPicture = null;
        FrameLayout m_flAttach = null;
        SelectableRoundingImageView m_ivAttachPhotoContainer2 = null;
        SelectableRoundingImageView m_ivAttachPhotoContainer3 = null;
        SelectableRoundingImageView m_ivAttachPhotoContainer4 = null;
        SelectableRoundingImageView m_ivAttachPhotoContainer = null;
        ImageView m_ivMovie = null;
        ViewGroup m_vgContentParent = null;
        SelectableRoundingImageView m_profilePhotoContainer = null;
        ImageView m_ivBackground = null;
        LinearLayout m_llGroupDate = null;
        TextView m_tvTagname = null;
        ImageView m_ivSecretYN = null;
        TextView m_tvMoreImageCount = null;
        SelectableRoundingImageView m_ivTomemPhoto = null;
        LinearLayout m_llTomem_reply = null;
        TextView m_tvTomemId = null;
        TextView m_tvTomemMention = null;
        ImageView m_ivArrow = null;
        ImageView m_ivTalkImage = null;
        TextView m_tvTagInTalk_1 = null;
        TextView m_tvTagInTalk_2 = null;
        TextView m_tvTagInTalk_3 = null;
        ImageView m_ivProfileImage = null;

        /**
         * Every field starts null, so each guarded lookup runs once here; an id missing from the
         * layout leaves its field null and its getter returns null.
         */
        public BlogScrapDataHolder(View mainView) {
            m_mainView = mainView;
            m_llTomem_reply = (LinearLayout) m_mainView.findViewById(R.id.ll_tomem_reply);
            
            if (m_tvTomemId == null) {
            	m_tvTomemId = (TextView) m_mainView.findViewById(R.id.tv_tomemid);
            }
            
            if (m_tvTomemMention == null) {
            	m_tvTomemMention = (TextView) m_mainView.findViewById(R.id.tv_tomem_mention);
            }
            
            if (m_ivTomemPhoto == null) {
            	m_ivTomemPhoto = (SelectableRoundingImageView) m_mainView.findViewById(R.id.tomemphoto);
            }

            if (m_tvTagInTalk_1 == null) {
                m_tvTagInTalk_1 = (TextView) m_mainView.findViewById(R.id.tv_tag_in_talk_1);
            }

            if (m_tvTagInTalk_2 == null) {
                m_tvTagInTalk_2 = (TextView) m_mainView.findViewById(R.id.tv_tag_in_talk_2);
            }

            if (m_tvTagInTalk_3 == null) {
                m_tvTagInTalk_3 = (TextView) m_mainView.findViewById(R.id.tv_tag_in_talk_3);
            }

            if (m_ivTalkImage == null) {
                m_ivTalkImage = (ImageView) m_mainView.findViewById(R.id.iv_talk_image);
            }

            if (m_ivProfileImage == null) {
                m_ivProfileImage = (ImageView) m_mainView.findViewById(R.id.iv_profile_image);
            }

            if (m_ivArrow == null) {
                m_ivArrow = (ImageView) m_mainView.findViewById(R.id.iv_arrow);
            }

            if (m_tvMoreImageCount == null) {
                m_tvMoreImageCount = (TextView) m_mainView.findViewById(R.id.tv_moreimagecount);
            }

            if (m_ivSecretYN == null) {
                m_ivSecretYN = (ImageView) m_mainView.findViewById(R.id.imageview_secret_button);
            }

            if (m_tvTagname == null) {
                m_tvTagname = (TextView) m_mainView.findViewById(R.id.tv_tagname);
            }

            if (m_llGroupDate == null) {
                m_llGroupDate = (LinearLayout) m_mainView.findViewById(R.id.myblogstorage_ll_date);
            }

            if (m_ivNew == null) {
                m_ivNew = (ImageView)m_mainView.findViewById(R.id.myblogscrapdata_iv_new);
            }
            
            if (m_tag1 == null) {
            	m_tag1 = (TextView)m_mainView.findViewById(R.id.tag1);
            }
            
            if (m_tag2 == null) {
            	m_tag2 = (TextView)m_mainView.findViewById(R.id.tag2);
            }
            
            if (m_tag3 == null) {
            	m_tag3 = (TextView)m_mainView.findViewById(R.id.tag3);
            }
            
            if (m_ivScrapDelete == null) {
            	m_ivScrapDelete = (ImageView) m_mainView.findViewById(R.id.buttonScrapDelete);
            }
            
            if (m_flAttach == null) {
                m_flAttach = (FrameLayout) m_mainView.findViewById(R.id.attachImage);
            }

            if (m_tvMsgScrap == null) {
                m_tvMsgScrap = (TextView) m_mainView.findViewById(R.id.myBlogtextViewMsgScrap);
            }

            if (m_llTags == null) {
                m_llTags = (LinearLayout) m_mainView.findViewById(R.id.tags);
            }

            if (m_llStars == null) {
                m_llStars = (LinearLayout) m_mainView.findViewById(R.id.myblogdatascrap_ll_stars);
            }

            if (m_tvAge == null) {
                m_tvAge = (TextView) m_mainView.findViewById(R.id.age);
            }

            if (m_tvWriterScrap == null) {
                m_tvWriterScrap = (TextView) m_mainView.findViewById(R.id.textViewWriterScrap);
            }

            // This second lookup under R.id.attach runs only when R.id.attachImage is not in the
            // layout.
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

            if (m_listItemTalkPicture == null) {
                m_listItemTalkPicture = (LinearLayout) m_mainView.findViewById(R.id.listitemtalk_picture);
            }

            if (m_vgContentParent == null) {
                m_vgContentParent = (ViewGroup) m_mainView.findViewById(R.id.listitemtalk_contents_parent_layout);
            }

            if (m_profilePhotoContainer == null) {
                m_profilePhotoContainer = (SelectableRoundingImageView) m_mainView.findViewById(R.id.profilePhotoContainer);
            }

            if (m_ivBackground == null) {
                m_ivBackground = (ImageView) m_mainView.findViewById(R.id.imageview_opentalkedit_background_image);
            }
        }

        /**
         * The getters return the views cached at construction and do no lookups of their own.
         */
        public LinearLayout getTomemReplyLayout() {
        	return m_llTomem_reply;
        }
        
        public TextView getTomemId() {
        	return m_tvTomemId;
        }
        
        public TextView getTomemMention() {
        	return m_tvTomemMention;
        }
        
        public SelectableRoundingImageView getTomemPhoto() {
        	return m_ivTomemPhoto;
        }

        public TextView getTagInTalk1() {
            return m_tvTagInTalk_1;
        }

        public TextView getTagInTalk2() {
            return m_tvTagInTalk_2;
        }

        public TextView getTagInTalk3() {
            return m_tvTagInTalk_3;
        }

        public ImageView getTalkImage() {
            return m_ivTalkImage;
        }

        public ImageView getProfileImage() {
            return m_ivProfileImage;
        }

        public ImageView getArrow() {
            return m_ivArrow;
        }

        public TextView getMoreImageCount() {
            return m_tvMoreImageCount;
        }

        public ImageView getSecretYN() {
            return m_ivSecretYN;
        }

        public TextView getTvTagname() {
            return m_tvTagname;
        }

        public LinearLayout getGroupDate() {
            return m_llGroupDate;
        }

        public ImageView getNew() {
            return m_ivNew;
        }
        
        public TextView getTag1() {
        	return m_tag1;
        }
        
        public TextView getTag2() {
        	return m_tag2;
        }
        
        public TextView getTag3() {
        	return m_tag3;
        }
        
        public ImageView getScrapDelete() {
        	return m_ivScrapDelete;
        }
        
        public TextView getMsgScrap() {
        	return m_tvMsgScrap;
        }

        public LinearLayout getTags() {
            return m_llTags;
        }

        public LinearLayout getStars() {
            return m_llStars;
        }

        public TextView getAge() {
            return m_tvAge;
        }

        public TextView getWriterScrap() {
            return m_tvWriterScrap;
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

        public LinearLayout getListItemTalkPicture() {
            return m_listItemTalkPicture;
        }

        public ViewGroup getContentParent() {
            return m_vgContentParent;
        }

        public SelectableRoundingImageView getProfilePhotoContainer() {
            return m_profilePhotoContainer;
        }

        public ImageView getBackgroundImageView() {
            return m_ivBackground;
        }
    }
}
