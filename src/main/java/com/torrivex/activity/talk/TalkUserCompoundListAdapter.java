/*
 * Fills list rows from a mixed list of UserInfo items: talk posts get one layout and every other
 * item gets a user layout, with getItemViewType deciding the kind by the item's DataType and by
 * whether its user number matches the logged-in number from TokXML. getView reuses each row
 * through a TalkMainListViewHolder kept in the view tag, so every bind resets visibility, text and
 * animation before filling them in. It then lays out the talk body (spans, a YouTube thumbnail or
 * photo pager, counters and a reply, mention or profile mode), and then the parts shared by all
 * rows (profile photo, new-member marker, stars and user id). Taps on the content area come back
 * through onClick using a position tag, while recommend and reply taps go to their listeners
 * directly. A reply tap records the item in m_replyWroteItem first, and binding the last position
 * fires the last-item listener.
 */
package com.torrivex.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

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
import com.torrivex.adapter.AttachImageAdapter;
import com.torrivex.conf.GConf;
import com.torrivex.net.saxhandler.data.TalkInfo;
import com.torrivex.net.saxhandler.data.UserInfo;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Tag;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.CenterImageSpan;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself so the content area of every row can share one handler,
 * which finds the row by reading a position tag stored on the view during getView.
 */
public class TalkUserCompoundListAdapter extends ArrayAdapter<UserInfo> implements View.OnClickListener {
    /**
     * These callbacks stay null until the matching setter runs; the tap handlers in getView and
     * onClick skip a callback that is null.
     */
    private OnProfilePhotoClickListener profilePhotoClickListener;
    private OnUserClickListener userClickListener;
    private OnTalkClickListener talkClickListener;
    private OnShowLastItemListener lastItemListener;
    /**
     * Protected, unlike the other listeners, so subclasses can reach the reply and recommend
     * callbacks directly.
     */
    protected OnReplyListener replyListener;
    protected OnRecommendListener recommendListener;
    private Context context;
    /**
     * Only stored here and handed back through getPagingKey; nothing inside the adapter reads it.
     */
    private String pagingKey;
    private final float m_fPROFILE_AREA_RATIO = 0.23f;
    private final float m_fPROFILE_HEIGHT_RATIO = 1.27f;

    /**
     * Holds the TalkInfo whose reply control was tapped most recently. It is assigned just before
     * replyListener.onReply runs, so the caller can read it back through getReplyWroteItem; it
     * stays null until a reply tap happens with a listener attached.
     */
    protected TalkInfo m_replyWroteItem = null;

    /**
     * The resource id passed to super is 0 because getView inflates its own layouts. nTagColor is
     * read once here; its field initializer of 0 runs before this constructor body, so this
     * assignment is the value that lasts.
     */
    public TalkUserCompoundListAdapter(Context context, List<UserInfo> objects) {
        super(context, 0, objects);
        this.context = context;
        nTagColor = getContext().getResources().getColor(R.color.listitemtalk_tag);
    }

    public void setReplyWroteItem(TalkInfo item) {
        m_replyWroteItem = item;
    }

    public TalkInfo getReplyWroteItem() {
        return m_replyWroteItem;
    }

    public void setTalkClickListener(OnTalkClickListener listener) {
        talkClickListener = listener;
    }

    public void setProfilePhotoClickListener(OnProfilePhotoClickListener listener) {
        profilePhotoClickListener = listener;
    }

    public void setUserClickListener(OnUserClickListener listener) {
        userClickListener = listener;
    }

    public void setLastItemListener(OnShowLastItemListener listener) {
        lastItemListener = listener;
    }

    public void setReplyListener(OnReplyListener listener) {
        replyListener = listener;
    }

    public void setRecommendListener(OnRecommendListener listener) {
        recommendListener = listener;
    }

    public String getPagingKey() {
        return pagingKey;
    }

    public void setPagingKey(String key) {
        pagingKey = key;
    }

    /**
     * Must exceed the largest value getItemViewType returns (0 to 2). ListView keeps recycled
     * views separately per type, so a talk row is never handed a user-row layout as convertView.
     */
    public int getViewTypeCount() {
        // TalkInfo type, MyTalkInfo type, UserInfo type
        return 3;
    }

    /**
     * Layout sizes shared by all rows. getView recomputes them on every call from resources and
     * the device width, so every row gets the same values; the -1 starting values are never used
     * for drawing.
     */
    int m_nProfileWidth = -1;
    int m_nContentWidth = -1;
    int m_nProfileHeight = -1;
    int m_nThumbWidth = -1;
    int m_nThumbHeight = -1;
    /**
     * Colour of the hashtag prefix in talk rows that carry the "Y" flag, loaded in the
     * constructor.
     */
    int nTagColor = 0;

    @Override
    public int getItemViewType(int position) {
        String userno = TokXML.getInstance(getContext()).getUserno();
        UserInfo item = getItem(position);
        UserInfo.DataType type = item.getType();
        if (type == UserInfo.DataType.TALK_INFO) {
            if (StringUtils.equals(item.getUserNo(), userno)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 2;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View contentView;
        TalkMainListViewHolder holder = null;
        UserInfo item = getItem(position);
        int itemViewType = getItemViewType(position);

        Resources res = getContext().getResources();
        // The profile height gets an extra 8dp. The same height becomes the height of the whole
        // row when getView finishes.
        m_nProfileWidth = (int) res.getDimension(R.dimen.listitemtalk_profile_width);
        m_nProfileHeight = (int) res.getDimension(R.dimen.listitemtalk_profile_height);
        m_nProfileHeight += Utility.convertingDpToPixels(getContext(), 8);

        // Space left beside the profile column. For example, a 1080 px wide screen where 10dp
        // converts to 30 px, with a 300 px profile width, gives 1080 - 30 - 300 = 750.
        m_nContentWidth = Utility.getDeviceWidth(context) - Utility.convertingDpToPixels(context, 10) -
                m_nProfileWidth;

        // reuse views
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Log.e("YM", "YM ====> itemViewType : " + itemViewType);
            // Both talk types share the left-aligned talk layout; type 2 uses the user layout,
            // which has the extra connect area.
            if (itemViewType == 0 || itemViewType == 1) {
                contentView = inflater.inflate(R.layout.list_item_talk_left, parent, false);
            } else {
                contentView = inflater.inflate(R.layout.list_item_talk_user, parent, false);
            }
            // The holder looks up its child views once, and the view tag keeps the holder, so
            // recycled rows skip findViewById.
            holder = new TalkMainListViewHolder(contentView, itemViewType);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (TalkMainListViewHolder) convertView.getTag();
        }

        // 이미지 영역
        ViewGroup profileParent = holder.getProfileParent();

        // 내용 영역
        ViewGroup contentParent = holder.getContentParent();
        // Stores the position so the shared onClick can tell which row was tapped, since one
        // listener instance serves every row.
        contentParent.setTag(R.id.talk_list_item_click_position, position);
        contentParent.setOnClickListener(this);

        TextView textViewMessage = holder.getTextViewMessage();
        // Starts at four lines; the mention branch below lowers it to three.
        textViewMessage.setMaxLines(4);

        holder.getBoxPhotoTalkList();
        if (itemViewType == 0 || itemViewType == 1) {
            // The cast depends on types 0 and 1 being produced only for items whose type is
            // TALK_INFO, which getItemViewType ensures.
            TalkInfo talkInfo = (TalkInfo) item;

            TextView textViewDate = holder.getTextViewDate();

            DateFormatter formatter = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM2);
            textViewDate.setText(formatter.getDateTimeString(talkInfo.getRegDateString()));

            // The date shown is the CUSTOM8 form run through Utility.transferDate; this replaces
            // the CUSTOM2 text set just above.
            String ja = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8).getDateTimeString(talkInfo.getRegDateString());
            ja = Utility.transferDate(getContext(), ja);
            textViewDate.setText(ja);

            // The tag-formatted span is built ahead of time but shown only when the getMeetyn flag
            // is not "Y"; the "Y" branch builds its own text.
            SpannableStringBuilder span = Tag.replaceMainTalkTagInText(talkInfo.getContent(), talkInfo.getTagName());

            // A duplicate row shows a fixed alert string in light gray, centred, in place of the
            // post content.
            if (item.isDuplicate()) {
                textViewMessage.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                textViewMessage.setText(getContext().getString(R.string.talklistadapter_duplicate_alert));
                textViewMessage.setTextColor(0xffd3d3d3);

            } else {
                textViewMessage.setGravity(Gravity.NO_GRAVITY);
                ImageView moimImage = holder.getMoimImage();

                // When this flag is "Y", the indicator image is shown. A "Y" from getMeetdateyn
                // shows time_out standing still; any other value shows time_in with the blink
                // animation.
                if (talkInfo.getMeetyn().equals("Y")) {
                    moimImage.setVisibility(View.VISIBLE);

                    if (talkInfo.getMeetdateyn().equals("Y")) {
                        moimImage.setImageResource(R.drawable.time_out);
                        moimImage.clearAnimation();
                    } else {
                        moimImage.setImageResource(R.drawable.time_in);
                        Animation animation = null;
                        animation = AnimationUtils.loadAnimation(context, R.anim.blink);
                        moimImage.startAnimation(animation);
                    }

                    // Builds an optional " #tag  " prefix followed by " " plus the content. For
                    // tag "run" and content "hi", this gives " #run   hi", where the prefix " #run
                    // " is 7 characters long.
                    StringBuilder strResult = new StringBuilder();
                    String strTag = null;

                    if (talkInfo.getTagName() != null && !talkInfo.getTagName().equals("")) {

                        strTag = " #" + talkInfo.getTagName() + "  ";
                        strResult.append(strTag);
                    }
                    strResult.append(" " + talkInfo.getContent());

                    // Index 0 is always a space, either from the tag prefix or from the " " put
                    // before the content, so the image span set on 0..1 always covers one
                    // character and never hides text.
                    SpannableString finalResultSpan = new SpannableString(strResult);

                    Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.write_time_space);
                    // Shrinks the decoded drawable by 5 px in width and 18 px in height so it fits
                    // the line. The original bitmap is recycled because only the scaled copy is
                    // handed to the span.
                    Bitmap scaledBm = Bitmap.createScaledBitmap(bm, bm.getWidth() - 5, bm.getHeight() - 18, true);
                    bm.recycle();

                    finalResultSpan.setSpan(new CenterImageSpan(getContext(), scaledBm), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (strTag != null) {
                        // Colour and bold run over 0..strTag.length, so they also cover the image
                        // character at index 0; with the 7-character prefix above, that is indices
                        // 0 to 6.
                        finalResultSpan.setSpan(new ForegroundColorSpan(nTagColor), 0, strTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        finalResultSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, strTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    textViewMessage.setText(finalResultSpan);
                } else {
                    // Resets the indicator image and animation before hiding it, so a recycled row
                    // that was blinking does not keep blinking.
                    moimImage.setImageResource(R.drawable.time_out);
                    moimImage.clearAnimation();
                    moimImage.setVisibility(View.GONE);

                    textViewMessage.setText(span);
                }
                // The item's own font colour applies only to rows that are not duplicates;
                // duplicates keep the fixed gray set above.
                textViewMessage.setTextColor(talkInfo.getFontColor());
            }

            LinearLayout listItemTalkPicture = holder.getListItemTalkPicture();

            final View attachLayout = listItemTalkPicture.findViewById(R.id.attach);
            // The single-thumbnail frame is sized from dimensions and cleared to null, so the
            // previous row's image does not show while the new one loads.
            m_nThumbWidth = (int) res.getDimension(R.dimen.listitemtalk_singlethumb_width);
            m_nThumbHeight = (int) res.getDimension(R.dimen.listitemtalk_singlethumb_height);

            SelectableRoundingImageView imageview = (SelectableRoundingImageView) attachLayout.findViewById(R.id.attachPhotoContainer);
            FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(m_nThumbWidth, m_nThumbHeight);
            imageview.setLayoutParams(pp);
            imageview.makeCorner(m_nThumbWidth, m_nThumbHeight);
            imageview.setImageDrawable(null);
            imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);

            final View movieImage = attachLayout.findViewById(R.id.movie);
            // The photo pager container starts hidden on every bind; only setViewPager makes it
            // visible again.
            holder.attachImageRl.setVisibility(View.GONE);

            // For duplicates, the movie badge and the thumbnail's parent frame are hidden, so no
            // attachment shows at all.
            if (item.isDuplicate()) {
                movieImage.setVisibility(View.GONE);
                ((ViewGroup) imageview.getParent()).setVisibility(View.GONE);
            } else {

                // Only the first video id is used, and its thumbnail takes the single-image slot.
                // youtubeurl stays "" when there are no ids, which lets the photo branch below
                // run.
                List<String> videoIds = talkInfo.getYoutubeVideoIds();
                String youtubeurl = "";
                if (videoIds != null && videoIds.size() > 0) {
                    listItemTalkPicture.setVisibility(View.VISIBLE);
                    attachLayout.setVisibility(View.VISIBLE);
                    movieImage.setVisibility(View.VISIBLE);

                    String videoId = videoIds.get(0);
                    youtubeurl = YouTubeUtil.getThumbnailImageUrl(videoId);
                    imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    imageview.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(youtubeurl)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.main_photo_loading))
                            .into(imageview);
                } else {
                    listItemTalkPicture.setVisibility(View.GONE);
                    attachLayout.setVisibility(View.GONE);
                    movieImage.setVisibility(View.GONE);
                }

                // Collects up to three photo URLs in the order PhotoUrl, PhotoUrl2, PhotoUrl3,
                // skipping any that are empty.
                ArrayList<String> multiPhotoUrlList = new ArrayList<String>();
                // 멀티 사진 등록 기능 PhotoUrl2, PhotoUrl3
                if (StringUtils.isNotEmpty(talkInfo.getPhotoUrl())) {
                    multiPhotoUrlList.add(talkInfo.getPhotoUrl());
                }
                if (StringUtils.isNotEmpty(talkInfo.getPhotoUrl2())) {
                    multiPhotoUrlList.add(talkInfo.getPhotoUrl2());
                }
                if (StringUtils.isNotEmpty(talkInfo.getPhotoUrl3())) {
                    multiPhotoUrlList.add(talkInfo.getPhotoUrl3());
                }
                // Photos go to the pager only when there is no video thumbnail, so a post with
                // both a video and photos shows just the video. The picture area is hidden only
                // when both are missing.
                if (StringUtils.isEmpty(youtubeurl) && multiPhotoUrlList.size() > 0) {
                    listItemTalkPicture.setVisibility(View.VISIBLE);
                    setViewPager(holder, multiPhotoUrlList, position, itemViewType, item);
                } else if ((videoIds == null || (videoIds != null && videoIds.size() == 0))
                        && multiPhotoUrlList.size() == 0) {
                    listItemTalkPicture.setVisibility(View.GONE);
                }
                TextView moreImageCount = holder.getMoreImageCount();

                moreImageCount.setVisibility(View.GONE);
                moreImageCount.setText("");


                // Extra-item count: parse the server count, add one when a video thumbnail exists,
                // then subtract the one item already shown. For example, "3" with a video gives 4
                // and then 3, which becomes the label "+ 3". A value that fails to parse counts as
                // 0.
                String tockPhotoCnt = talkInfo.getTockphotocnt();
                int nTockPhotoCnt = 0;
                if (StringUtils.isNotEmpty(tockPhotoCnt)) {
                    try {
                        nTockPhotoCnt = Integer.parseInt(tockPhotoCnt);
                        if (StringUtils.isNotEmpty(youtubeurl)) {
                            nTockPhotoCnt++;
                        }
                    } catch (Exception e) {
                        nTockPhotoCnt = 0;
                    }
                }

                if (nTockPhotoCnt > 0) {
                    nTockPhotoCnt--;
                }

                if (nTockPhotoCnt > 0) {
                    moreImageCount.setVisibility(View.GONE);
                    moreImageCount.setText(String.valueOf("+ " + nTockPhotoCnt));
                } else {
                    moreImageCount.setVisibility(View.GONE);
                    moreImageCount.setText("");
                }
            }

            // recommend & reply & view

            // New member blink effect
            TextView textViewSubject = holder.getTextViewSubject();
            String newMemTockYN = talkInfo.getNewmemtockyn();

            // A "Y" flag colours the subject and starts the newuserblink animation on the message.
            // The else branch restores the gray and clears the animation so a recycled row stops
            // blinking.
            if (StringUtils.isNotEmpty(newMemTockYN) && newMemTockYN.equals("Y")) {

                textViewSubject.setTextColor(Color.parseColor("#F7931E"));

                Animation animation = null;
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.newuserblink);

                textViewMessage.startAnimation(animation);
            } else {
                textViewSubject.setTextColor(Color.parseColor("#959595"));
                textViewMessage.clearAnimation();
            }


            // counting
            final TextView textViewRecommenCnt = holder.getRecommendCount();
            final TextView textViewCommentCnt = holder.getCommentCount();
            TextView textViewT = holder.getViewCount();

            // Each counter shows "0" when its string is null or empty, so an old row's number
            // never stays on screen.
            String supCnt = talkInfo.getSupcount();
            String replyCnt = talkInfo.getReplyCount();
            String viewCnt = talkInfo.getViewCount();

            if (StringUtils.isNotEmpty(supCnt)) {
                textViewRecommenCnt.setText(supCnt);
            } else {

                textViewRecommenCnt.setText("0");
            }
            if (StringUtils.isNotEmpty(replyCnt)) {
                textViewCommentCnt.setText(replyCnt);
            } else {
                textViewCommentCnt.setText("0");
            }
            if (StringUtils.isNotEmpty(viewCnt)) {
                textViewT.setText(viewCnt);
            } else {
                textViewT.setText("0");
            }


            // Reply-header, mention, talk-icon, profile-icon, tag labels and reply-icon views are
            // reset before the datatype branches below; each branch then shows only the views it
            // needs.
            LinearLayout llTomem_reply = holder.getTomemReplyLayout();
            llTomem_reply.setVisibility(View.GONE);

            TextView tomemID = holder.getTomemId();
            TextView tomemMention = holder.getTomemMention();
            tomemMention.setVisibility(View.GONE);
            final ImageView talkImage = holder.getTalkImage();
            talkImage.setVisibility(View.GONE);
            ImageView profileImage = holder.getProfileImage();
            profileImage.setVisibility(View.GONE);

            //톡 하단의 톡 리스트 서브 옵션


            String dataType = talkInfo.getDatatype();
            String tomemID_str = talkInfo.getTomemid();

            LinearLayout countLayout = holder.getCountLayout();
            countLayout.setVisibility(View.VISIBLE);


            holder.getTagInTalk1().setVisibility(View.GONE);
            holder.getTagInTalk1().setText("");
            holder.getTagInTalk2().setVisibility(View.GONE);
            holder.getTagInTalk2().setText("");
            holder.getTagInTalk3().setVisibility(View.GONE);
            holder.getTagInTalk3().setText("");
            holder.getReply().setVisibility(View.GONE);
            holder.replyIv.setVisibility(View.VISIBLE);


            // The message top margin is set to 15dp on every bind, so any margin change made
            // elsewhere does not carry over to a reused row.
            LinearLayout messageLayout = holder.getMessageLayout();
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)messageLayout.getLayoutParams();
            param.topMargin = Utility.convertingDpToPixels(getContext(), 15);
            messageLayout.setLayoutParams(param);

            // The display mode follows the datatype and target id. "R" with a target id shows the
            // reply header and hides the counters. Any other non-empty datatype with a target id
            // shows an "@id" mention. A datatype starting with "P" shows a profile icon. Anything
            // else is a normal post. Because the checks run in this order, "P2" with a target id
            // takes the mention branch.
            if (StringUtils.isNotEmpty(dataType)
                    && dataType.equals("R")
                    && StringUtils.isNotEmpty(tomemID_str)) {
                textViewMessage.setMaxLines(4);
                llTomem_reply.setVisibility(View.VISIBLE);

                if (StringUtils.isNotEmpty(tomemID_str)) {
                    tomemID.setText(tomemID_str);
                }

                ImageView arrow = holder.getArrow();
                arrow.setAlpha(0.5f);
                // If neither the author nor the target is the logged-in user, the arrow is
                // reply_to_other. Otherwise it is reply_to_me, and the reply icon is hidden for
                // that row.
                if (!talkInfo.getUserNo().equals(TokXML.getInstance(getContext()).getUserno()) &&
                        !talkInfo.getTomemno().equals(TokXML.getInstance(getContext()).getUserno())) {
                    arrow.setImageResource(R.drawable.reply_to_other);
                } else {
                    arrow.setImageResource(R.drawable.reply_to_me);
                    holder.replyIv.setVisibility(View.GONE);
                }

                SelectableRoundingImageView tomemphoto = holder.getTomemPhoto();
                final SelectableRoundingImageView ivTomemPhoto = tomemphoto;
                ivTomemPhoto.setVisibility(View.VISIBLE);
                String tomemProfileUrl = talkInfo.getTomemprofileurl();
                // Loads the target user's medium-size image. On failure the view is hidden 500 ms
                // later, and returning false from both callbacks lets Glide continue its normal
                // handling of the target.
                Glide.with(getContext())
                        .load(GConf.getMiddleImageUrl(tomemProfileUrl))
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.main_photo_loading))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                ivTomemPhoto.postDelayed(new Runnable() {
                                    @Override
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


                countLayout.setVisibility(View.GONE);

            } else if (StringUtils.isNotEmpty(dataType)
                    && !dataType.equals("R")
                    && StringUtils.isNotEmpty(tomemID_str)) {

                talkImage.setVisibility(View.VISIBLE);
                textViewMessage.setMaxLines(3);

                tomemMention.setVisibility(View.VISIBLE);

                if (StringUtils.isNotEmpty(tomemID_str)) {
                    tomemMention.setText("@" + tomemID_str);
                }

            } else if (StringUtils.isNotEmpty(dataType)
                    && dataType.startsWith("P")) {

                textViewMessage.setMaxLines(4);

                profileImage.setVisibility(View.VISIBLE);
                // "P2" gets the intro icon and every other "P" value gets the profile icon. The
                // message is then set to the plain content, replacing any span set earlier.
                if (dataType.equals("P2")) {
                    profileImage.setImageResource(R.drawable.main_intro);
                } else {
                    profileImage.setImageResource(R.drawable.main_profile);
                }

                textViewMessage.setText(talkInfo.getContent());
                countLayout.setVisibility(View.GONE);

            } else {

                // Default mode clears the target id text and shows the talk icon; counters stay
                // visible from the reset above.
                textViewMessage.setMaxLines(4);
                tomemID.setText("");
                talkImage.setVisibility(View.VISIBLE);
            }

            ImageView ivTalkListRecommend = holder.getTalkListRecommend();
            LinearLayout llTalkListRecommendLayout = holder.getTalkListRecommendLayout();
            LinearLayout llTalkListReplyLayout = holder.getTalkListReplyLayout();
            String recYN = talkInfo.getRecyn();
            // The recommend icon is shown as selected when the flag is "Y"; an empty flag leaves
            // the selected state unchanged.
            if (StringUtils.isNotEmpty(recYN)) {
                ivTalkListRecommend.setSelected(recYN.equals("Y"));
            }

            llTalkListRecommendLayout.setOnClickListener(v -> {
                if (recommendListener != null) {
                    // bCancel is true when the post is already recommended ("Y"), and the flag is
                    // read at tap time rather than at bind time.
                    recommendListener.onRecommend(talkInfo, talkInfo.getRecyn().equals("Y"));
                }
            });

            llTalkListReplyLayout.setOnClickListener(v -> {
                if (replyListener != null) {
                    // Both reply controls record the tapped item before notifying, so
                    // getReplyWroteItem already returns it while onReply runs.
                    m_replyWroteItem = talkInfo;
                    replyListener.onReply(talkInfo);
                }
            });

            holder.replyIv.setOnClickListener(v -> {
                if (replyListener != null) {
                    m_replyWroteItem = talkInfo;
                    replyListener.onReply(talkInfo);
                }
            });


        } else {
            // User rows show the last login time, using the same CUSTOM8 and transferDate steps as
            // talk dates, plus the greeting in the colour parsed from its string.
            holder.getConnectDate().setText(Utility.transferDate(getContext(),
                    DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM8)
                            .getDateTimeString(item.getLoginDate())));
            textViewMessage.setText(item.getGreeting());
            textViewMessage.setTextColor(Utility.stringToColor(item.getGreetingfontcolor()));
        }

        SelectableRoundingImageView profilePhotoContainer = holder.getProfilePhotoContainer();
        // The photo frame takes the full profile size, including the extra 8dp, while its rounded
        // corners are built for a height 5dp shorter.
        FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(m_nProfileWidth, m_nProfileHeight);
        profilePhotoContainer.setLayoutParams(pp);
        profilePhotoContainer.makeCorner(m_nProfileWidth,
                m_nProfileHeight - Utility.convertingDpToPixels(getContext(), 5));

        String profilePhotoUrl = item.getProfilePhotoUrl();

        // An empty URL or a duplicate row gets the default image at 70% of the profile width on
        // each side; for example, a 300 px width gives 210 by 210.
        if (StringUtils.isEmpty(profilePhotoUrl) || item.isDuplicate()) {
            Utility.setNonProfileImage(getContext(), profilePhotoContainer, (int)(m_nProfileWidth * 0.7f),
                    (int)(m_nProfileWidth * 0.7f), R.drawable.non_profile_two);

        } else {
            ((Activity) getContext()).runOnUiThread(() -> {
                try {
                    // The placeholder is main_photo_loading scaled exactly to the frame. Any
                    // exception, including a drawable that is not a BitmapDrawable, is swallowed,
                    // which leaves the frame with whatever it showed before.
                    BitmapDrawable loadingD = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.main_photo_loading);
                    Bitmap loadingBitmap = loadingD.getBitmap();
                    Bitmap place = Bitmap.createScaledBitmap(
                            loadingBitmap, m_nProfileWidth, m_nProfileHeight, false);

                    Drawable placeAndFailoverImage = new BitmapDrawable(getContext().getResources(), place);

                    // Glide caches both source and resized images on disk, resizes to the frame
                    // size, crops to centre, and cross-fades from the placeholder.
                    Glide.with(getContext())
                            .load(GConf.getMiddleImageUrl(profilePhotoUrl))
                            .transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(placeAndFailoverImage)
                            .override(m_nProfileWidth, m_nProfileHeight)
                            .centerCrop()
                            .into(profilePhotoContainer);
                } catch (Exception ex) {
                }
            });
        }

        // This listener captures the position of the current bind and ignores taps on duplicate
        // rows, so it does not need a position tag.
        profilePhotoContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (profilePhotoClickListener != null && !getItem(position).isDuplicate()) {
                        profilePhotoClickListener.onProfilePhotoClick(v, position);
                    }
                } catch (Exception e) {
                    // 예외가 발생할 때 아무 처리도 하지 않는다.
                }
            }
        });

        View newUserMarker = holder.getNewUserMarker();
        // The marker is drawn at half opacity and shown only for new members whose rows are not
        // duplicates.
        newUserMarker.setAlpha(0.5f);
        boolean isNew = item.isNewMember();
        if (item.isDuplicate()) {
            newUserMarker.setVisibility(View.GONE);
        } else {
            newUserMarker.setVisibility(isNew ? View.VISIBLE : View.GONE);
        }

        // add stars
        LinearLayout stars = holder.getStars();
        String starCount = item.getStarCnt();
        // Stars appear only when the count is non-null, not "0" and the row is not a duplicate;
        // Utility.getStarImg fills the layout from the count string.
        if (starCount != null && !starCount.equals("0") && !item.isDuplicate()) {
            stars.setVisibility(View.VISIBLE);
            Utility.getStarImg(starCount, stars);
        } else {
            stars.setVisibility(View.GONE);
        }

        TextView subject = holder.getTextViewSubject();

        // if item is duplicated
        if (item.isDuplicate()) {
            // INVISIBLE rather than GONE keeps the space the user id takes up, so a duplicate row
            // keeps the same layout.
            subject.setVisibility(View.INVISIBLE);
        } else {
            subject.setVisibility(View.VISIBLE);
            subject.setText(item.getUserId());
        }

        holder.getTags();

        TextView age = holder.getAge();
        if (item.isDuplicate()) {
            age.setVisibility(View.GONE);
        }

        // User rows page through every profile URL except the first. For example, 4 URLs give 3
        // pages and the text "+ 3". With one URL or none, the connect area is hidden.
        if (itemViewType == 2) {
            View connectLayout = holder.getConnectLayout();
            TextView moreImageCount = holder.getMoreImageCount();
            moreImageCount.setText("");
            moreImageCount.setVisibility(View.GONE);

            String[] profileUrls = item.getAllProfilePhotoUrl();
            SelectableRoundingImageView profileImageView = null;

            profileImageView = (SelectableRoundingImageView) connectLayout.findViewById(R.id.profile_image_2);

            LinearLayout.LayoutParams params = null;
            // The second profile image is sized like a talk thumbnail and then hidden; the pager
            // shows the extra photos.
            int nWidth = (int) res.getDimension(R.dimen.listitemtalk_singlethumb_width);
            int nHeight = (int) res.getDimension(R.dimen.listitemtalk_singlethumb_height);
            params = new LinearLayout.LayoutParams(nWidth, nHeight);
            profileImageView.setLayoutParams(params);
            profileImageView.makeCorner(nWidth, nHeight);
            profileImageView.setVisibility(View.GONE);

            if (profileUrls.length > 1) {
                connectLayout.setVisibility(View.VISIBLE);
                int moreCount = profileUrls.length - 1;
                if (moreCount > 0) {
                    moreImageCount.setVisibility(View.GONE);
                    moreImageCount.setText("+ " + moreCount);
                }
                ArrayList<String> multiPhotos = new ArrayList<String>();
                for (int i = 1; i < profileUrls.length; i++) {
                    Log.e("YM", "YM =====> urls : " + profileUrls[i]);
                    multiPhotos.add(profileUrls[i]);
                }
                setViewPager(holder, multiPhotos, position, itemViewType, item);
            } else {
                connectLayout.setVisibility(View.GONE);
            }

        }

        // The last row gets bottom padding equal to its top padding; every other row gets none, so
        // only the end of the list has a gap.
        if (position == getCount() - 1) {
            contentView.setPadding(contentView.getPaddingLeft(),
                    contentView.getPaddingTop(),
                    contentView.getPaddingRight(),
                    contentView.getPaddingTop());
        } else {
            contentView.setPadding(contentView.getPaddingLeft(),
                    contentView.getPaddingTop(),
                    contentView.getPaddingRight(), 0);
        }

        // This fires every time the last position is bound, including rebinds after scrolling
        // back, so the listener must handle repeated calls.
        if (position == getCount() - 1) {
            if (lastItemListener != null) {

                lastItemListener.onShowLastItem();
            }
        }

        // Every row is fixed to the profile height, whatever its content, so longer messages are
        // cut off by the row height and by the line limits set above.
        contentView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_nProfileHeight));
        return contentView;
    }

    /**
     * In each click callback below, index is the adapter position of the tapped row.
     */
    public interface OnProfilePhotoClickListener {
        void onProfilePhotoClick(View v, int index);
    }

    public interface OnUserClickListener {
        void onUserClick(View v, int index);
    }

    public interface OnTalkClickListener {
        void onTalkClick(View v, int index);
    }

    public interface OnShowLastItemListener {
        void onShowLastItem();
    }

    // 리플 눌렀을 때 리스너.
    public interface OnReplyListener {
        void onReply(TalkInfo value);
    }

    // 추천 눌렀을 때 리스너.
    public interface OnRecommendListener {
        /**
         * bCancel is true when the post was already recommended at the moment of the tap.
         */
        void onRecommend(TalkInfo selectedItem, boolean bCancel);
    }

    @Override
    public void onClick(View v) {
        try {
            int position = (Integer) v.getTag(R.id.talk_list_item_click_position);

            int id = v.getId();
            if (id == R.id.boxPhotoTalkList || id == R.id.listitemtalk_contents_parent_layout) {
                if (getItem(position).getType() == UserInfo.DataType.TALK_INFO) {
                    if (talkClickListener != null && !getItem(position).isDuplicate()) {
                        talkClickListener.onTalkClick(v, position);
                    }
                } else {
                    if (userClickListener != null) {
                        userClickListener.onUserClick(v, position);
                    }
                }
            } else if (id == R.id.profilePhotoContainer) {
                if (profilePhotoClickListener != null && !getItem(position).isDuplicate()) {
                    profilePhotoClickListener.onProfilePhotoClick(v, position);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Compares the text before the first ':' of each entry with moimTag. For example, "run:12"
     * matches "run". An empty array returns false.
     */
    private boolean isContainTag(String[] tagArray, String moimTag) {
        for (String tagItem : tagArray) {
            String tagName = tagItem.split(":")[0];
            if (StringUtils.equals(tagName, moimTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the blogblink animation 250 ms after the call, and only when userno is not the
     * logged-in user.
     */
    private void setTagAnimation(final View tagView, String userno) {
        if (!StringUtils.equals(TokXML.getInstance(getContext()).getUserno(), userno)) {
            tagView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tagView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.blogblink));
                }
            }, 250);
        }
    }

    /**
     * Finds every child view once, when the row is inflated. Views missing from a layout stay
     * null, and findViewById returns null for them. getView asks for the connect layout only on
     * type 2 rows, where that view is looked up.
     */
    public class TalkMainListViewHolder {
        ViewGroup m_vgProfileParent = null;
        ViewGroup m_vgContentParent = null;
        TextView m_textViewMessage = null;
        LinearLayout m_boxPhotoTalkList = null;
        TextView m_textViewDate = null;
        LinearLayout m_listItemTalkPicture = null;

        ImageView m_ivBackground_left = null;
        ImageView m_ivBackground_left_line_anim = null;
        SelectableRoundingImageView m_ivBackground_user = null;

        SelectableRoundingImageView m_profilePhotoContainer = null;
        ImageView m_ivNewUserMarker = null;
        TextView m_textViewSubject = null;
        LinearLayout m_tags = null;
        TextView m_age = null;

        LinearLayout m_llStars = null;

        TextView m_tvConnectDate = null;

        LinearLayout m_llConnectLayout = null;
        ImageView m_ivMoimImage = null;


        LinearLayout m_llTomem_reply = null;
        TextView m_tvTomemId = null;
        TextView m_tvTomemMention = null;
        TextView m_tvMoreImageCount = null;
        SelectableRoundingImageView m_ivTomemPhoto = null;
        ImageView m_ivArrow = null;
        ImageView m_ivTalkImage = null;

        TextView m_tvTagInTalk_1 = null;
        TextView m_tvTagInTalk_2 = null;
        TextView m_tvTagInTalk_3 = null;

        ImageView m_ivProfileImage = null;
        ImageView m_ivReply = null;

        TextView m_tvRecommendCount = null;
        TextView m_tvCommentCount = null;
        TextView m_tvViewCount = null;
        LinearLayout m_llCount = null;
        LinearLayout m_llMessage = null;

        LinearLayout m_llTalkListRecommend = null;
        LinearLayout m_llTalkListReply = null;
        ImageView m_ivTalkListRecommend = null;
        TextView m_tvOn = null;

        RelativeLayout attachImageRl = null;
        ViewPager2 attachImageVp = null;
        TextView attachImageCountTv = null;
        ImageView replyIv = null;

        View m_mainView = null;
        int m_nItemViewType = 0;

        /**
         * Each field starts as null, so every null check here passes and each lookup runs exactly
         * once, in the constructor.
         */
        public TalkMainListViewHolder(View v, int nItemViewType) {
            m_mainView = v;
            m_nItemViewType = nItemViewType;
            m_tvOn = (TextView) m_mainView.findViewById(R.id.tv_on);

            if (m_ivTalkListRecommend == null) {
                m_ivTalkListRecommend = (ImageView) m_mainView.findViewById(R.id.iv_talklist_recommend);
            }
            if (m_llTalkListRecommend == null) {
                m_llTalkListRecommend = (LinearLayout) m_mainView.findViewById(R.id.ll_talklist_recommend);
            }
            if (m_llTalkListReply == null) {
                m_llTalkListReply = (LinearLayout) m_mainView.findViewById(R.id.ll_talklist_reply);
            }
            if (m_llMessage == null) {
                m_llMessage = (LinearLayout) m_mainView.findViewById(R.id.ll_message);
            }
            if (m_tvRecommendCount == null) {
                m_tvRecommendCount = (TextView) m_mainView.findViewById(R.id.textViewRecommendCnt);
            }
            if (m_tvCommentCount == null) {
                m_tvCommentCount = (TextView) m_mainView.findViewById(R.id.textViewCommentCnt);
            }
            if (m_tvViewCount == null) {
                m_tvViewCount = (TextView) m_mainView.findViewById(R.id.textView_ViewCnt);
            }
            if (m_llCount == null) {
                m_llCount = (LinearLayout) m_mainView.findViewById(R.id.ll_count);
            }
            if (m_ivReply == null) {
                m_ivReply = (ImageView) m_mainView.findViewById(R.id.talklist_iv_reply);
            }
            if (m_tvTagInTalk_1 == null) {
                m_tvTagInTalk_1 = (TextView)m_mainView.findViewById(R.id.tv_tag_in_talk_1);
            }
            if (m_tvTagInTalk_2 == null) {
                m_tvTagInTalk_2 = (TextView)m_mainView.findViewById(R.id.tv_tag_in_talk_2);
            }
            if (m_tvTagInTalk_3 == null) {
                m_tvTagInTalk_3 = (TextView)m_mainView.findViewById(R.id.tv_tag_in_talk_3);
            }
            if (m_ivTalkImage == null) {
                m_ivTalkImage = (ImageView)m_mainView.findViewById(R.id.iv_talk_image);
            }
            if (m_ivProfileImage == null) {
                m_ivProfileImage = (ImageView)m_mainView.findViewById(R.id.iv_profile_image);
            }
            if (m_ivArrow == null) {
                m_ivArrow = (ImageView)m_mainView.findViewById(R.id.iv_arrow);
            }

            if (m_ivTomemPhoto == null) {
                m_ivTomemPhoto = (SelectableRoundingImageView)m_mainView.findViewById(R.id.tomemphoto);
            }

            if( m_tvMoreImageCount == null) {
                m_tvMoreImageCount = (TextView)m_mainView.findViewById(R.id.tv_moreimagecount);
            }

            if( m_llTomem_reply == null) {
                m_llTomem_reply = (LinearLayout)m_mainView.findViewById(R.id.ll_tomem_reply);
            }

            if(m_tvTomemId == null) {
                m_tvTomemId = (TextView)m_mainView.findViewById(R.id.tv_tomemid);
            }

            if(m_tvTomemMention == null) {
                m_tvTomemMention = (TextView)m_mainView.findViewById(R.id.tv_tomem_mention);
            }

            if(m_ivMoimImage == null) {
                m_ivMoimImage = (ImageView)m_mainView.findViewById(R.id.imageview_moim_image);
            }

            if (m_vgProfileParent == null) {
                m_vgProfileParent = (ViewGroup) m_mainView.findViewById(R.id.listitemtalk_profile_parent_layout);
            }
            // 내용 영역
            if (m_vgContentParent == null) {
                m_vgContentParent = (ViewGroup) m_mainView.findViewById(R.id.listitemtalk_contents_parent_layout);
            }
            if (m_textViewMessage == null) {
                m_textViewMessage = (TextView) m_mainView.findViewById(R.id.textViewMessage);
            }
            if (m_boxPhotoTalkList == null) {
                m_boxPhotoTalkList = (LinearLayout) m_mainView.findViewById(R.id.boxPhotoTalkList);
            }
            if (m_textViewDate == null) {
                m_textViewDate = (TextView) m_mainView.findViewById(R.id.textViewDate);
            }
            if (m_listItemTalkPicture == null) {
                m_listItemTalkPicture = (LinearLayout) m_mainView.findViewById(R.id.listitemtalk_picture);
            }

            if (m_ivBackground_left == null) {
                // The same background id is looked up in both layouts but cast differently: as a
                // plain ImageView for talk rows and as SelectableRoundingImageView for user rows.
                if (2 != m_nItemViewType) {
                    m_ivBackground_left = (ImageView) m_mainView.findViewById(R.id.imageview_opentalkedit_background_image);
                }
            }

            if (m_ivBackground_left_line_anim == null) {
                if (2 != m_nItemViewType) {
                    m_ivBackground_left_line_anim = (ImageView) m_mainView.findViewById(R.id.imageview_opentalkedit_background_line_anim);
                }
            }


            if (m_ivBackground_user == null) {
                if (2 == m_nItemViewType) {
                    m_ivBackground_user = (SelectableRoundingImageView) m_mainView.findViewById(R.id.imageview_opentalkedit_background_image);
                }
            }

            if (m_tvConnectDate == null) {
                m_tvConnectDate = (TextView) m_mainView.findViewById(R.id.textViewConnectDate);
            }

            if (m_profilePhotoContainer == null) {
                m_profilePhotoContainer = (SelectableRoundingImageView) m_mainView
                        .findViewById(R.id.profilePhotoContainer);
            }

            if (m_ivNewUserMarker == null) {
                m_ivNewUserMarker = (ImageView) m_mainView.findViewById(R.id.ivNewUserMarker);
            }
            if (m_llStars == null) {
                m_llStars = (LinearLayout) m_mainView.findViewById(R.id.listitemtalk_ll_stars);
            }
            if (m_textViewSubject == null) {
                m_textViewSubject = (TextView) m_mainView.findViewById(R.id.textViewSubject);
            }
            if (m_tags == null) {
                m_tags = (LinearLayout) m_mainView.findViewById(R.id.tags);
            }
            if (m_age == null) {
                m_age = (TextView) m_mainView.findViewById(R.id.age);
            }
            if (m_llConnectLayout == null) {
                // Looked up only for type 2 rows, so this field stays null for talk rows.
                if (2 == m_nItemViewType) {
                    m_llConnectLayout = (LinearLayout) m_mainView.findViewById(R.id.id_connect_layout);
                }
            }
            if (attachImageRl == null) {
                attachImageRl = m_mainView.findViewById(R.id.attach_image_rl);
            }
            if (attachImageVp == null) {
                attachImageVp = m_mainView.findViewById(R.id.attach_image_vp);
            }
            if (attachImageCountTv == null) {
                attachImageCountTv = m_mainView.findViewById(R.id.attach_image_count_tv);
            }
            if (replyIv == null) {
                replyIv = m_mainView.findViewById(R.id.reply_iv);
            }
        }

        public ImageView getTalkListRecommend() {
            return m_ivTalkListRecommend;
        }

        public LinearLayout getTalkListRecommendLayout() {
            return m_llTalkListRecommend;
        }

        public LinearLayout getTalkListReplyLayout() {
            return m_llTalkListReply;
        }

        public LinearLayout getCountLayout() {
            return m_llCount;
        }

        public TextView getRecommendCount() {
            return m_tvRecommendCount;
        }

        public TextView getCommentCount() {
            return m_tvCommentCount;
        }

        public TextView getViewCount() {
            return m_tvViewCount;
        }

        public ImageView getReply() {
            return m_ivReply;
        }

        public ViewGroup getProfileParent() {
            return m_vgProfileParent;
        }

        public ViewGroup getContentParent() {
            return m_vgContentParent;
        }

        public TextView getTextViewMessage() {
            return m_textViewMessage;
        }

        public LinearLayout getBoxPhotoTalkList() {
            return m_boxPhotoTalkList;
        }

        public TextView getTextViewDate() {
            return m_textViewDate;
        }

        public LinearLayout getListItemTalkPicture() {
            return m_listItemTalkPicture;
        }

        public ImageView getBackground_left() {
            return m_ivBackground_left;
        }

        public ImageView getBackground_left_line() {
            return m_ivBackground_left_line_anim;
        }

        public SelectableRoundingImageView getBackground_user() {
            return m_ivBackground_user;
        }

        public SelectableRoundingImageView getProfilePhotoContainer() {
            return m_profilePhotoContainer;
        }

        public ImageView getNewUserMarker() {
            return m_ivNewUserMarker;
        }

        public TextView getTextViewSubject() {
            return m_textViewSubject;
        }

        public LinearLayout getTags() {
            return m_tags;
        }

        public TextView getAge() {
            return m_age;
        }

        public LinearLayout getStars() {
            return m_llStars;
        }

        public TextView getConnectDate() {
            return m_tvConnectDate;
        }

        public LinearLayout getConnectLayout() {
            return m_llConnectLayout;
        }


        public ImageView getMoimImage() {
            return m_ivMoimImage;
        }

        public TextView getMoreImageCount() {
            return m_tvMoreImageCount;
        }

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
        public ImageView getArrow() {
            return m_ivArrow;
        }
        public ImageView getTalkImage() {
            return m_ivTalkImage;
        }
        public ImageView getProfileImage() {
            return m_ivProfileImage;
        }
        public TextView getTagInTalk1() {
            return m_tvTagInTalk_1;
        }
        public TextView getTagInTalk2() {
            return m_tvTagInTalk_2;
        }
        public TextView getTagInTalk3(){
            return m_tvTagInTalk_3;
        }
        public LinearLayout getMessageLayout() { return m_llMessage; }
        public TextView getOnText() { return m_tvOn; }
    }

    /**
     * Shows the pager container and gives it a fresh AttachImageAdapter on every bind. Page taps
     * go to the user listener for type 2 and to the talk listener otherwise. The second callback
     * clears item.isAnimation when AttachImageAdapter calls it.
     */
    private void setViewPager(final TalkMainListViewHolder holder, final ArrayList<String> images, int position, int itemViewType, UserInfo item) {
        if (holder == null) {
            return;
        }

        holder.attachImageRl.setVisibility(View.VISIBLE);

        AttachImageAdapter attachImageAdapter = new AttachImageAdapter(context, images,
                item.isAnimation,
                view -> {
                    if (itemViewType == 2) {
                        userClickListener.onUserClick(view, position);
                    } else {
                        talkClickListener.onTalkClick(view, position);
                    }
                    return null;
                },
                () -> {
                    item.isAnimation = false;
                    return null;
                }
        );
        // Swiping and the page counter are enabled only when there is more than one image; a
        // single image is shown as a still page.
        if (images.size() > 1) {
            holder.attachImageVp.setUserInputEnabled(true);
            holder.attachImageCountTv.setVisibility(View.VISIBLE);
        } else {
            holder.attachImageVp.setUserInputEnabled(false);
            holder.attachImageCountTv.setVisibility(View.GONE);
        }
        // Keeps up to 5 pages on each side attached, which covers every talk post, since talk
        // posts pass at most three photos.
        holder.attachImageVp.setOffscreenPageLimit(5);
        holder.attachImageVp.setAdapter(attachImageAdapter);
        holder.attachImageVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // ViewPager2 positions start at 0, hence the +1. For example, the second of three
                // images shows "2/3".
                holder.attachImageCountTv.setText((position + 1) + "/" + images.size());
            }
        });
    }
}
