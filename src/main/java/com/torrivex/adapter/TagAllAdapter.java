/*
 * Binds a list of TagAllInfo entries (talks and comments) to recycled list rows, and turns taps on
 * a row into callbacks or into a comment-writing screen. getView reuses a cached TagAllViewHolder
 * for each row and sets every widget from the item, so recycled rows carry no state from an
 * earlier item. The item's type, sex code, photo URLs, video ids, tag string and reply type decide
 * which widgets show and which drawables they use. When the last row is bound and a usable next
 * key has been set, the host is asked to load more data. Comment taps go to a login callback, a
 * secret-item callback, or replyComment, which starts CommentWrite with request code 101.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.SuperMapActivity;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.activity.openTalk.CommentWrite;
import com.torrivex.conf.GConf;
import com.torrivex.net.saxhandler.data.TagAllInfo;
import com.torrivex.net.saxhandler.data.TagAllInfo.DataType;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.DateFormatter.Formatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.widget.BottomMoreTextView;
import com.torrivex.widget.CenterImageSpan;
import com.torrivex.widget.SelectableRoundingImageView;
import com.torrivex.xml.TokXML;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Row adapter for TagAllInfo items; the backing list belongs to ArrayAdapter, and the host adds
 * pages to it and calls setNextKey.
 */
public class TagAllAdapter extends ArrayAdapter<TagAllInfo> {

    /**
     * Used to inflate rows, load images, read the current user number and start CommentWrite.
     * getView also casts getContext() to Activity to read screen metrics, so the context passed in
     * must be an Activity too.
     */
    private Activity activity;

    /**
     * Optional host callbacks. The paging, secret-comment and profile callbacks are null-checked
     * before use. The login callback is called directly, so it must be set before a user without a
     * saved session can tap a comment button.
     */
    private NoMoreDataListener mListener;
    private WriteCommentSecret mCommentListener;
    private ClickProfilePhoto mProfiletListener;
    private OnLoginHandleListener mLoginHandleListener;

    /**
     * Paging key for the next page. Null, empty or "end" means no further request is made when the
     * last row is bound.
     */
    private String nextKey = null;

    /**
     * Resource id 0 is passed because getView inflates its own layout and never relies on
     * ArrayAdapter's default row.
     */
    public TagAllAdapter(Context context, List<TagAllInfo> list, Activity activity) {
        super(context, 0, list);
        this.activity = activity;
    }

    /**
     * Called from getView when the last row (position getCount() - 1) is bound. It can fire again
     * each time that row is rebound until the key changes to "end" or empty.
     */
    public interface NoMoreDataListener {
        void onNoMoreData(int position, String nextKey);
    }

    public void setNoMoreDataListener(NoMoreDataListener nmdl) {
        this.mListener = nmdl;
    }

    /**
     * Fired when the comment button is tapped on an item whose publicyn is "N".
     */
    public interface WriteCommentSecret {
        void onClickComment();
    }

    public void setCommentListener(WriteCommentSecret cl) {
        this.mCommentListener = cl;
    }

    /**
     * Receives the adapter position of the row whose profile image was tapped.
     */
    public interface ClickProfilePhoto {
        void onClickProfilePhoto(int position);
    }

    public void setProfiletListener(ClickProfilePhoto pl) {
        this.mProfiletListener = pl;
    }

    /**
     * Receives the tapped item when a non-secret comment tap happens and the saved session flag is
     * false.
     */
    public interface OnLoginHandleListener {
        void onLoginHandle(TagAllInfo data);
    }

    public void setLoginHandleListener(OnLoginHandleListener ll) {
        this.mLoginHandleListener = ll;
    }

    /**
     * Set after each page loads. Passing "end" or an empty key stops further onNoMoreData calls.
     */
    public void setNextKey(String key) {
        this.nextKey = key;
    }

    /**
     * Builds or recycles a row and rebinds every widget from the item at position. Widgets shown
     * in one branch are hidden in the other branches, so a recycled view always matches the
     * current item.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TagAllViewHolder holder = null;

        // The inflation, the holder lookup and the rendering of the "more" bitmap happen only for
        // a new view. Recycled views get the holder back from their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.list_item_tagall, null);

            holder = new TagAllViewHolder();

            holder.profile = (SelectableRoundingImageView) convertView.findViewById(R.id.imageview_tagall_profile_image);
            holder.profileCover = (ImageView) convertView.findViewById(R.id.imageview_tagall_profile_cover_image);
            holder.star = (ImageView) convertView.findViewById(R.id.imageview_tagall_star_image);
            holder.myhome = (ImageView) convertView.findViewById(R.id.imageview_tagall_myhome_image);
            holder.recomment = (ImageView) convertView.findViewById(R.id.imageview_tagall_recomment_image);
            holder.video = (ImageView) convertView.findViewById(R.id.imageview_tagall_video_image);
            holder.videoPlay = (ImageView) convertView.findViewById(R.id.imageview_tagall_videoplay_image);
            holder.photo1 = (ImageView) convertView.findViewById(R.id.imageview_tagall_photo1_image);
            holder.photo2 = (ImageView) convertView.findViewById(R.id.imageview_tagall_photo2_image);
            holder.photo3 = (ImageView) convertView.findViewById(R.id.imageview_tagall_photo3_image);
            holder.sex = (ImageView) convertView.findViewById(R.id.imageview_tagall_sex_image);
            holder.comment = (ImageView) convertView.findViewById(R.id.imageview_tagall_comment_button);
            holder.nickname = (TextView) convertView.findViewById(R.id.textview_tagall_nickname_text);
            holder.targetNickname = (TextView) convertView.findViewById(R.id.textview_tagall_target_nickname_text);
            holder.date = (TextView) convertView.findViewById(R.id.textview_tagall_date_text);
            holder.content = (TextView) convertView.findViewById(R.id.textview_tagall_content_text);
            holder.age = (TextView) convertView.findViewById(R.id.textview_tagall_age_text);
            holder.tag1 = (TextView) convertView.findViewById(R.id.textview_tagall_tag1_text);
            holder.tag2 = (TextView) convertView.findViewById(R.id.textview_tagall_tag2_text);
            holder.tag3 = (TextView) convertView.findViewById(R.id.textview_tagall_tag3_text);
            holder.layout = convertView.findViewById(R.id.linearlayout_tagall_layout);
            holder.videoLayout = convertView.findViewById(R.id.framelayout_tagall_video_layout);
            holder.photoLayout = convertView.findViewById(R.id.linearlayout_tagall_photo_layout);
            holder.sepview = convertView.findViewById(R.id.textview_tagall_sep_view);

            ((BottomMoreTextView) holder.content).setMoreGravity(Gravity.RIGHT);

            // Render the "more" label into a bitmap shown at the bottom of the content text
            TextView moreTV = new TextView(getContext());
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            moreTV.setLayoutParams(lp);

            // The 14dp size is converted to pixels here and applied with COMPLEX_UNIT_PX, so the
            // text view does not scale it a second time.
            moreTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utility.convertingDpToPixels(getContext(), 14.0f));
            moreTV.setText("... 더 보기");
            moreTV.setTextColor(Color.GRAY);
            moreTV.setBackgroundColor(Color.TRANSPARENT);
            moreTV.setGravity(Gravity.CENTER);
            // Raw pixel counts are passed as measure specs. Their mode bits are zero, so they act
            // as UNSPECIFIED and the label measures to its natural text size.
            Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            moreTV.measure(dm.widthPixels, dm.heightPixels);
            moreTV.layout(0, 0, dm.widthPixels, dm.heightPixels);
            // The bitmap matches the measured label size, and ARGB_8888 keeps the transparent
            // background.
            Bitmap bitmap = Bitmap.createBitmap(moreTV.getMeasuredWidth(), moreTV.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            moreTV.draw(canvas);

            ((BottomMoreTextView) holder.content).setBottomDrawable(new BitmapDrawable(bitmap), dm.widthPixels - Utility.convertingDpToPixels(getContext(), 103.0f));

            // Stores the holder so later recycled calls can skip findViewById.
            convertView.setTag(holder);
        }
        else {
            holder = (TagAllViewHolder) convertView.getTag();
        }

        final TagAllInfo data = getItem(position);

        // The current user's number, compared below with the item's userno and tomemno to choose
        // icons and to hide the comment button on the user's own comments.
        final String userno = TokXML.getInstance(activity).getUserno();

        // getPublicyn must be non-null here. "N" marks a secret item, whose comment tap goes to
        // mCommentListener instead of the reply flow.
        boolean isSecret = data.getPublicyn().equals("N");

        // Fixed slot array for the photo loop. At most three photo URLs are ever shown, and extra
        // URLs are ignored.
        ImageView[] photos = {
                holder.photo1,
                holder.photo2,
                holder.photo3
        };

        // The reply icon and the target nickname show only for comments whose riptype is "1".
        // Talks and every other type hide both.
        if (data.getType().equals(DataType.Talk)) {
            holder.recomment.setVisibility(View.GONE);
            holder.targetNickname.setVisibility(View.GONE);
        }
        else if (data.getType().equals(DataType.Comment)) {
            if (data.getRiptype().equals("1")) {
                holder.recomment.setVisibility(View.VISIBLE);
                holder.targetNickname.setVisibility(View.VISIBLE);
            }
            else {
                holder.recomment.setVisibility(View.GONE);
                holder.targetNickname.setVisibility(View.GONE);
            }
        }
        else {
            holder.recomment.setVisibility(View.GONE);
            holder.targetNickname.setVisibility(View.GONE);
        }

        Resources res = getContext().getResources();
        // Both sides are 41dp. The layout params and the circle mask are set again on every bind,
        // so a recycled view keeps the same square size.
        int width = Utility.convertingDpToPixels(getContext(), 41);
        int height = Utility.convertingDpToPixels(getContext(), 41);

        holder.profile.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        holder.profile.makeCircle(width, height);
        holder.profile.setScaleType(ScaleType.CENTER_INSIDE);

        // Sex codes "M"/"1" count as male and "F"/"2" as female, in any case. Any other value,
        // including null, gets the gray placeholder, cover and row background.
        if (StringUtils.equalsIgnoreCase("M", data.getSex()) || StringUtils.equalsIgnoreCase("1", data.getSex())) {
            holder.profile.setImageResource(R.drawable.profile_no_img_blue);
            holder.profileCover.setImageResource(R.drawable.talkmain_navigation_circle_male_shape);

            holder.layout.setBackgroundResource(R.drawable.searchresult_list_m_selector);
        }
        else if (StringUtils.equalsIgnoreCase("F", data.getSex()) || StringUtils.equalsIgnoreCase("2", data.getSex())) {
            holder.profile.setImageResource(R.drawable.profile_no_img_red);
            holder.profileCover.setImageResource(R.drawable.talkmain_navigation_circle_female_shape);

            holder.layout.setBackgroundResource(R.drawable.searchresult_list_w_selector);
        }
        else {
            holder.profile.setImageResource(R.drawable.profile_no_img_gray);
            holder.profileCover.setImageResource(R.drawable.talkmain_navigation_circle_nosex_shape);

            holder.layout.setBackgroundResource(R.drawable.searchresult_list_selector);
        }

        // The placeholder set above is applied first, so a recycled row does not keep the previous
        // item's photo while the middle-size image is loading.
        BitmapLoader.getInstance().setBitmapImage(activity, holder.profile, GConf.getMiddleImageUrl(data.getProfilephotourl()),
                GConf.IMAGE_RESOLUTION_MAX / 4, -1, ScaleType.CENTER_CROP, null);

        // A new listener is attached on every bind so that it captures the current position, not
        // the position the recycled view was first built for.
        holder.profile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProfiletListener != null) mProfiletListener.onClickProfilePhoto(position);
            }
        });

        // Each nickname view is given exactly the pixel width of its own text, measured with its
        // own paint, so a recycled row never keeps the previous width.
        holder.nickname.setText(data.getNickname());
        Paint p = holder.nickname.getPaint();
        holder.nickname.setWidth((int) p.measureText(data.getNickname()));
        holder.targetNickname.setText(data.getTomemnickname());
        p = holder.targetNickname.getPaint();
        holder.targetNickname.setWidth((int) p.measureText(data.getTomemnickname()));

        // Stars and the home badge show only for talks. Star count "0" or null hides the star.
        if (data.getType().equals(DataType.Talk)) {
            if (data.getStarcnt() != null && !data.getStarcnt().equals("0")) {
                holder.star.setImageResource(GConf.getStarImg(2, data.getStarcnt())); //토크에서만 별 삽입
                holder.star.setVisibility(View.VISIBLE);
            } else {
                holder.star.setVisibility(View.GONE);
            }

            if (data.getHomeyn() != null && data.getHomeyn().equals("Y")) {
                holder.myhome.setVisibility(View.VISIBLE);
            }
            else {
                holder.myhome.setVisibility(View.GONE);
            }
        }
        else {
            holder.star.setVisibility(View.GONE);
            holder.myhome.setVisibility(View.GONE);
        }

        // getUserno and getTomemno must be non-null here. A match on either side picks the "to me"
        // reply icon.
        if (data.getUserno().equals(userno) || data.getTomemno().equals(userno)) {
            holder.recomment.setImageResource(R.drawable.reply_to_me); //내토크 or 내 talk로 reply or 내가 한 reply
        }
        else {
            holder.recomment.setImageResource(R.drawable.reply_to_other);
        }
        // Parses regdate as Seoul time into the calendar. A parse failure is only printed, and the
        // calendar keeps the current time.
        SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        Calendar calendar = Calendar.getInstance();
        transFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        try {
            Date to = transFormat.parse(data.getRegdate());
            calendar.setTime(to);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // The shown date comes from getViewDate, formatted with CUSTOM8 and then passed through
        // Utility.transferDate.
        String date = DateFormatter.getInstance(getContext(), Formatter.CUSTOM8).getDateTimeString(data.getViewDate());
        date = Utility.transferDate(getContext(), date);
        holder.date.setText(date);

        int fontColor;

        // Color.parseColor throws on null or malformed input, and either case falls back to black.
        // For example, "#FF0000" gives red.
        try {
            fontColor = Color.parseColor(data.getFontcolor());
        } catch (Exception e) {
            fontColor = Color.BLACK;
        }

        // The tag holds the row position as a string.
        holder.content.setTag(Integer.toString(position));
        holder.content.setTextColor(fontColor);
        holder.content.setMaxLines(10);

        // A null or non-numeric supcount becomes 0, which skips the recommend decoration below.
        int supCount;
        try {
            supCount = Integer.parseInt(data.getSupcount());
        } catch (Exception e) {
            supCount = 0;
        }

        // Builds "  N  content". Index 0 is covered by the heart icon span, and indexes 2 to
        // 2+len(N) by the count bitmap. For supcount "12", the heart covers [0,1) and the count
        // image covers [2,4), and the content starts after the two following spaces.
        if (supCount > 0) {
            // The count is drawn as bold green text into a bitmap, measured the same way as the
            // "more" label, so it can be embedded as an image span.
            TextView countTV = new TextView(getContext());

            countTV.setText(data.getSupcount());
            countTV.setPaintFlags(countTV.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            countTV.setTextColor(0xFF41C162);
            countTV.setPadding(0, 0, 0, Utility.convertingDpToPixels(getContext(), 0.8f));
            Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            countTV.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            countTV.measure(dm.widthPixels, dm.heightPixels);
            countTV.layout(0, 0, dm.widthPixels, dm.heightPixels);
            Bitmap bitmap = Bitmap.createBitmap(countTV.getMeasuredWidth(), countTV.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            countTV.draw(canvas);

            // Shrinks the count bitmap to 80% with truncation. For example, 30x20 becomes 24x16.
            Bitmap btmp = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.8f), (int) (bitmap.getHeight() * 0.8f), true);

            CenterImageSpan strikethrough = new CenterImageSpan(getContext(), btmp);

            // The recommend icon is decoded again and scaled to 70% on every bind that has a
            // positive count.
            Bitmap heart = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_recommend);
            Bitmap newBtmp = Bitmap.createScaledBitmap(heart, (int) (heart.getWidth() * 0.7f), (int) (heart.getHeight() * 0.7f), true);

            CenterImageSpan icComment = new CenterImageSpan(getContext(), newBtmp);
            icComment.setPaddingTop(Utility.convertingDpToPixels(activity, 1));

            StringBuilder sb = new StringBuilder();
            sb.append("  " + data.getSupcount());

            sb.append("  " + data.getContentmsg());

            SpannableString span = new SpannableString(sb);
            span.setSpan(icComment, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(strikethrough, 2, 2 + data.getSupcount().length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.content.setText(span);

        }
        else {
            holder.content.setText(data.getContentmsg());
        }

        // getVideoIds must return non-null, because size() is called on it in the next condition
        // before any null check.
        List<String> videoId = data.getVideoIds();

        // The photo area is hidden only when there is no photourl and there are no video ids.
        // Otherwise the video and photo slots are set up one by one.
        if (StringUtils.isEmpty(data.getPhotourl()) && (videoId.size() <= 0)) {
            holder.photoLayout.setVisibility(View.GONE);
        }
        else {

            if (videoId != null && videoId.size() > 0) {
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.video.setVisibility(View.VISIBLE);
                holder.videoPlay.setVisibility(View.VISIBLE);

                // Only the first video id gets a thumbnail. The loading drawable is shown centered
                // until the loader sets the cropped image.
                String videoUrl = YouTubeUtil.getThumbnailImageUrl(videoId.get(0));
                holder.video.setImageResource(R.drawable.img_photo_loading2);
                holder.video.setScaleType(ScaleType.CENTER_INSIDE);
                BitmapLoader.getInstance().setBitmapImage(activity, holder.video, videoUrl, -1, R.drawable.img_photo_none,
                        ScaleType.CENTER_CROP, null);
            }
            else {
                holder.videoLayout.setVisibility(View.GONE);
            }

            // photourl is pipe-separated. For example, "a|b" fills two slots and hides the third.
            // For "a||c", slot 1 is hidden and slot 2 shows c. A null value gives an empty array,
            // which hides all three.
            String[] urls = data.getPhotourl() == null ? new String[0] : data.getPhotourl().split("\\|");

            holder.photoLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < photos.length; i++) {

                ImageView photo = photos[i];

                // Hidden slots also have their tag cleared, so a recycled view carries no URL from
                // an earlier row.
                if (urls.length <= i) {
                    photo.setVisibility(View.GONE);
                    photo.setTag(null);
                }
                else {
                    String url = urls[i];

                    if (StringUtils.isEmpty(url)) {
                        photo.setVisibility(View.GONE);
                        photo.setTag(null);
                    }
                    else {
                        photo.setVisibility(View.VISIBLE);
                        // The tag keeps the original URL, while the image itself loads from the
                        // thumbnail URL.
                        photo.setTag(url);
                        photo.setImageResource(R.drawable.img_photo_loading2);
                        photo.setScaleType(ScaleType.CENTER_INSIDE);

                        BitmapLoader.getInstance().setBitmapImage(activity, photo, GConf.getThumbImageUrl(url), -1, R.drawable.img_photo_none2,
                                ScaleType.CENTER_CROP, null);
                    }
                }
            }
        }

        // Sex and age widgets hide only when both values are null. The separator is turned on only
        // in the else branch and is hidden again below if both widgets end up gone.
        if (data.getSex() == null && data.getAge() == null) {
            holder.sex.setVisibility(View.GONE);
            holder.age.setVisibility(View.GONE);
        }
        else {
            holder.sepview.setVisibility(View.VISIBLE);
            holder.sex.setVisibility(View.VISIBLE);
            holder.age.setVisibility(View.VISIBLE);

            // The age color follows the same sex codes as the profile. If the color resource
            // lookup throws, fixed ARGB values are used instead.
            if (StringUtils.equalsIgnoreCase("M", data.getSex()) || StringUtils.equalsIgnoreCase("1", data.getSex())) {
                holder.sex.setImageResource(R.drawable.list_male);
                try {
                    holder.age.setTextColor(ContextCompat.getColor(getContext(), R.color.talkmain_age_male));
                } catch (Exception e) {
                    holder.age.setTextColor(0xFF78A5F5);
                }
            }
            else if (StringUtils.equalsIgnoreCase("F", data.getSex()) || StringUtils.equalsIgnoreCase("2", data.getSex())) {
                holder.sex.setImageResource(R.drawable.list_female);
                try {
                    holder.age.setTextColor(ContextCompat.getColor(getContext(), R.color.talkmain_age_female));
                } catch (Exception e) {
                    holder.age.setTextColor(0xFFF078AA);
                }
            }
            else {
                // An unknown sex code hides the icon but keeps the age, shown in dark gray.
                holder.sex.setVisibility(View.GONE);
                holder.age.setTextColor(0xFF424242);
            }

            // Age text is cut to its first two characters. For example, a three-character value
            // keeps only its first two.
            if (StringUtils.isNotEmpty(data.getAge())) {
                String age = data.getAge();
                if (age.length() > 2) {
                    holder.age.setText(age.substring(0, 2));
                }
                else {
                    holder.age.setText(age);
                }
            }
            else {
                holder.age.setVisibility(View.GONE);
            }
        }

        if (holder.sex.getVisibility() == View.GONE && holder.age.getVisibility() == View.GONE) {
            holder.sepview.setVisibility(View.GONE);
        }

        // tagtop holds up to three "!"-separated entries, and only the part before the first ':'
        // of each entry is shown. For "a:1!b:2", tag1 shows "a", tag2 shows "b" and tag3 is
        // INVISIBLE, so it keeps its layout space. Entries past the third fall to the default case
        // and are ignored.
        if (data.getTagtop() == null || data.getTagtop().equals("")) {
            holder.tag1.setVisibility(View.INVISIBLE);
            holder.tag2.setVisibility(View.INVISIBLE);
            holder.tag3.setVisibility(View.INVISIBLE);
        }
        else {
            if (!data.getTagtop().contains("!")) {
                holder.tag1.setText(data.getTagtop().split(":")[0]);
                holder.tag1.setVisibility(View.VISIBLE);

                holder.tag2.setVisibility(View.INVISIBLE);
                holder.tag3.setVisibility(View.INVISIBLE);
            }
            else {
                String[] tags = data.getTagtop().split("!");
                for (int i = 0; i < tags.length; i++) {
                    // The cases run in ascending index order, and each case hides the later slots.
                    // So when there are fewer entries, the unused slots stay invisible on a
                    // recycled row.
                    switch (i) {
                        case 0:
                            holder.tag1.setText(tags[i].split(":")[0]);
                            holder.tag1.setVisibility(View.VISIBLE);

                            holder.tag2.setVisibility(View.INVISIBLE);
                            holder.tag3.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            holder.tag2.setText(tags[i].split(":")[0]);
                            holder.tag2.setVisibility(View.VISIBLE);

                            holder.tag3.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            holder.tag3.setText(tags[i].split(":")[0]);
                            holder.tag3.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // The comment button is hidden on the current user's own comments. Talks, and comments by
        // others, always show it.
        if (data.getType().equals(DataType.Comment) && data.getUserno() != null && userno != null && userno.equals(data.getUserno())) {
            holder.comment.setVisibility(View.GONE);
        }
        else {
            holder.comment.setVisibility(View.VISIBLE);

            // Secret items dim the button to 15% opacity, but it stays clickable, and a tap routes
            // to mCommentListener.
            if (isSecret) Utility.setAlpha(holder.comment, 0.15f);
            else Utility.setAlpha(holder.comment, 1.00f);

            holder.comment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!isSecret) {
                        // Reads the saved session flag from private preferences. A missing flag
                        // counts as false and sends the item to the login callback instead of
                        // opening the reply screen.
                        SharedPreferences pref = getContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
                        boolean sessionYn = pref.getBoolean("settings.session", false);
                        if (!sessionYn) {
                            mLoginHandleListener.onLoginHandle(data);
                            return;
                        }

                        replyComment(data);
                    }
                    else {
                        if (mCommentListener != null) mCommentListener.onClickComment();
                    }

                }
            });
        }

        // For riptype "1", a reply addressed to the current user gets the "reply me" selector.
        // Otherwise the selector follows the sex code. getTomemno and userno must be non-null
        // here, because both are trimmed.
        if (data.getRiptype().equals("1")) {
            if (data.getTomemno().trim().equals(userno.trim())) {
                holder.comment.setImageResource(R.drawable.btn_reply_me_selector);
            }
            else if (StringUtils.equals(data.getSex(), "1") || StringUtils.equalsIgnoreCase(data.getSex(), "M")) {
                holder.comment.setImageResource(R.drawable.btn_reply_soft_m_selector);
            }
            else if (StringUtils.equals(data.getSex(), "2") || StringUtils.equalsIgnoreCase(data.getSex(), "F")) {
                holder.comment.setImageResource(R.drawable.btn_reply_soft_w_selector);
            }
            else {
                holder.comment.setImageResource(R.drawable.btn_reply_soft_selector);
            }
        }
        else if (StringUtils.equals(data.getSex(), "1") || StringUtils.equalsIgnoreCase(data.getSex(), "M")) {
            holder.comment.setImageResource(R.drawable.btn_reply_soft_m_selector);
        }
        else if (StringUtils.equals(data.getSex(), "2") || StringUtils.equalsIgnoreCase(data.getSex(), "F")) {
            holder.comment.setImageResource(R.drawable.btn_reply_soft_w_selector);
        }
        else {
            holder.comment.setImageResource(R.drawable.btn_reply_soft_selector);
        }

        // Endless-scroll trigger. It reports the last position together with the current key only
        // when the key is non-empty and not "end".
        if (position == getCount() - 1 && StringUtils.isNotEmpty(nextKey) && !"end".equals(nextKey)) {
            if (mListener != null) mListener.onNoMoreData(position, nextKey);
        }

        return convertView;
    }

    /**
     * Starts CommentWrite with the item's talk key, author, target and star count. The request
     * code is always 101, so the result reaches the host activity's result handler under that
     * code.
     */
    public void replyComment(final TagAllInfo data) {

        Intent intent = new Intent(activity, CommentWrite.class);
        intent.putExtra("tokViewKey", data.getTockno());

        intent.putExtra("talkviewcommantuserno", data.getUserno());
        intent.putExtra("talkviewcommantuserid", data.getNickname());
        intent.putExtra("talkviewcommanttomemno", data.getTomemno());
        intent.putExtra("talkviewcommanttomemid", data.getTomemnickname());
        intent.putExtra("talkviewcommantstarcnt", data.getStarcnt());
        // The reply is marked as a sub-reply unless the item is a talk written by the current
        // user.
        if (data.getType() == DataType.Talk && StringUtils.equals(data.getUserno(), TokXML.getInstance(getContext()).getUserno()) ) {
            intent.putExtra("talkviewcommantIsSubReply", false);
        }
        else {
            intent.putExtra("talkviewcommantIsSubReply", true);
        }
        intent.putExtra("talkviewcommantisresume", false);

        // For the three known base activities, the request code is stored on the host before the
        // account-checked start. Any other activity starts CommentWrite directly with the same
        // code, 101.
        if (activity instanceof SuperActivity) {
            ((SuperActivity)activity).setActivityRequestCode(101);
            ((SuperActivity)activity).checkAccountStartActivity(intent, CommentWrite.class, false);
        }
        else if (activity instanceof SuperMapActivity) {
            ((SuperMapActivity)activity).setActivityRequestCode(101);
            ((SuperMapActivity)activity).checkAccountStartActivity(intent, CommentWrite.class, false);
        }
        else if (activity instanceof SuperYouTubeActivity) {
            ((SuperYouTubeActivity)activity).setActivityRequestCode(101);
            ((SuperYouTubeActivity)activity).checkAccountStartActivity(intent, CommentWrite.class, false);
        }
        else {
            activity.startActivityForResult(intent, 101);
        }
    }

    /**
     * Caches the row's child views once per inflated view, so rebinding avoids repeated
     * findViewById lookups.
     */
    static class TagAllViewHolder {
        SelectableRoundingImageView profile;
        ImageView profileCover;
        ImageView star;
        ImageView myhome;
        ImageView recomment;
        ImageView video;
        ImageView videoPlay;
        ImageView photo1;
        ImageView photo2;
        ImageView photo3;
        ImageView sex;
        ImageView comment;
        TextView nickname;
        TextView targetNickname;
        TextView date;
        TextView content;
        TextView age;
        TextView tag1;
        TextView tag2;
        TextView tag3;
        View layout;
        View videoLayout;
        View photoLayout;
        View sepview;
    }

}
