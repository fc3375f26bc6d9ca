/*
 * Binds map markers, each holding a MoimInfo or a MyhomeInfo payload, into rows of
 * view_balloon_list_item for a popup list. getView first copies the payload's fields into locals
 * according to the marker's separate type, then fills the row: name, greeting, star, sex and age,
 * type icon, meeting time, photo, new-user badge and secret flag. Each of these is set on every
 * bind, so a recycled row keeps nothing from its last item. The row box and the photo both use
 * this adapter as their click listener and carry their position in a tag; onClick reads that tag
 * back and passes the item to the talk or photo listener if one is set. No method here stores or
 * calls an OnItemClickListener.
 */
package com.torrivex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrivex.R;
import com.torrivex.activity.location.MarkerSeparate;
import com.torrivex.activity.location.MoimMarker;
import com.torrivex.conf.GConf;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.net.saxhandler.data.MyhomeInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.xml.TokXML;

import java.util.List;

//던슨모임 지도 리스트 어댑터
public class MoimPopupAdapter extends ArrayAdapter<MoimMarker> implements View.OnClickListener{

    /**
     * Kept apart from getContext() because the photo loader casts it to Activity, so the adapter
     * must be built with an Activity context or that cast throws ClassCastException.
     */
    private Context mContext;
    /**
     * Null until set through its setter; onClick then skips the callback.
     */
    private OnTalkClickListener talkClickListener;
    private OnProfilePhotoClickListener profilePhotoClickListener;

    public interface OnTalkClickListener {
        void onTalkClick(View talklistBox, MoimMarker markerInfo);

    }

    public interface OnProfilePhotoClickListener {
        void onProfilePhotoClick(View photo, MoimMarker markerInfo);

    }

    public interface OnItemClickListener {
        void onItemClick(View list, MoimMarker markerInfo);
    }


    /**
     * Resource id 0 is never used, because getView always inflates its own row layout;
     * ArrayAdapter keeps the given list as the item source.
     */
    public MoimPopupAdapter(Context context, List<MoimMarker> objects) {
        super(context, 0, objects);
        mContext = context;
    }

    public void setTalkClickListener(OnTalkClickListener talkClickListener) {
		this.talkClickListener = talkClickListener;
	}

    public void setProfilePhotoClickListener(OnProfilePhotoClickListener profilePhotoClickListener) {
        this.profilePhotoClickListener = profilePhotoClickListener;
    }


    @Override
	public void onClick(View v) {

        // Both views that register this listener get this tag on each bind, so it holds the row's
        // current position; a view without the tag would unbox null and throw
        // NullPointerException.
        int position = (Integer) v.getTag(R.id.talk_list_item_click_position);

		switch (v.getId()) {
		case R.id.linearlayout_baloon_listbox:
			if (talkClickListener != null) {
				talkClickListener.onTalkClick(v,getItem(position));
			}
			break;
        case R.id.imageview_baloon_photo:
            if (profilePhotoClickListener != null) {
                profilePhotoClickListener.onProfilePhotoClick(v,getItem(position));
            }
            break;
		default:
			break;
		}

	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        String name = null, greeting = null, age = null, starCount = null;
        String meetDate = "", meetDateYn = null, profilePhotoId = null;
        String sexType = null, fontColor = null;
        boolean isNewUserMarker = false;
        MyhomeInfo myhomeInfo = null;

        MoimMarker marker = getItem(position);

        // The payload cast must match the separate type, or the cast throws ClassCastException.
        if (marker.getmSeparate() == MarkerSeparate.MOIM) {

            MoimInfo moimInfo = (MoimInfo)marker.getmData();

            name = moimInfo.getUserId();
            greeting = moimInfo.getContentmsg();
            starCount =moimInfo.getStarCnt();
            sexType = moimInfo.getSex();
            age   = moimInfo.getAge();
            fontColor = moimInfo.getFontcolor();
            profilePhotoId =moimInfo.getProfilePhotoUrl();
            isNewUserMarker =moimInfo.isNewMember();

            //meetdate, enddate 합치기
            String tv_meetdate = DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM5).getDateTimeString(moimInfo.getMeetdate());

            //day of week 제거
            String tv_enddate = DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM5).getDateTimeString(moimInfo.getEnddate());
            // replace drops every occurrence of the meet string's first three characters, not just
            // a leading one; e.g. meet "abc 1" and end "abc 2" give end " 2" and meetDate "abc 1 ~
            // 2". A meet string shorter than three characters makes substring throw.
            tv_enddate = tv_enddate.replace(tv_meetdate.substring(0,3),"");

            meetDate = tv_meetdate + " ~ " + tv_enddate;
            // Only MOIM rows set this, and later steps call equals on it directly, so a MOIM
            // payload needs a non-null value here.
            meetDateYn = moimInfo.getMeetdateyn();


        } else if (marker.getmSeparate() == MarkerSeparate.MYHOME) {


            myhomeInfo = (MyhomeInfo)marker.getmData();

            sexType = myhomeInfo.getSextype();
            age = myhomeInfo.getAge();

            name = myhomeInfo.getId();
            // A null or empty content message falls back to the greeting.
            if (myhomeInfo.getContentmsg() == null || myhomeInfo.getContentmsg().equals("")) {
                greeting = myhomeInfo.getGreeting();
            } else {
                greeting = myhomeInfo.getContentmsg();
            }

            fontColor = myhomeInfo.getFontcolor();
            profilePhotoId =myhomeInfo.getProfilephotourl();
            starCount = myhomeInfo.getStarcnt();

        }

        View listItem = convertView;
        // Inflates only when there is no recycled view. The outer tag keeps only the position at
        // inflation time, since recycling never updates it. The name view's tag stores the
        // layout's original text colors, which are later restored for rows that are not new users.
        if (listItem == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listItem = inflater.inflate(R.layout.view_balloon_list_item, parent, false);
            listItem.setTag(position);
            TextView nameView = (TextView) listItem.findViewById(R.id.textViewName);
            nameView.setTag(nameView.getTextColors());

        }

        // The divider is hidden only under the last row; both branches are needed because a
        // recycled last-row view may be reused elsewhere.
        if (position == getCount()-1)
            listItem.findViewById(R.id.line).setVisibility(View.GONE);
        else
            listItem.findViewById(R.id.line).setVisibility(View.VISIBLE);

        //listbox
        LinearLayout listItemBox = (LinearLayout)listItem.findViewById(R.id.linearlayout_baloon_listbox);
        // Re-tagged on every bind so a recycled box reports the row it now shows.
        listItemBox.setTag(R.id.talk_list_item_click_position, position);
        listItemBox.setOnClickListener(this);

        //user name
        TextView tvName = (TextView) listItem.findViewById(R.id.textViewName);
        tvName.setText(name);

        // text message 색깔
        TextView tvGreeting = (TextView) listItem.findViewById(R.id.textViewGreeting);
        // A null or empty color gives black; any other text goes to Color.parseColor, which throws
        // IllegalArgumentException if it cannot parse it.
        int fontColorInt = StringUtils.isEmpty(fontColor) ? Color.BLACK : Color.parseColor(fontColor);
        tvGreeting.setTextColor(fontColorInt);

        //대화말
        if (greeting != null && greeting.length() != 0) {
            tvGreeting.setText(greeting);
        } else {
            tvGreeting.setText(getContext().getString(R.string.no_greeting));
        }

        //star
        if (starCount == null || starCount.equals("") || starCount.equals("0")) {
            listItem.findViewById(R.id.ivStar).setVisibility(View.GONE);
        } else {
            ImageView iv_star = (ImageView)listItem.findViewById(R.id.ivStar);
            iv_star.setImageResource(GConf.getStarImg(0, starCount));
            listItem.findViewById(R.id.ivStar).setVisibility(View.VISIBLE);
        }

        ImageView ivSex = (ImageView)listItem.findViewById(R.id.imageview_multidialog_sex);
        TextView tvAge = (TextView)listItem.findViewById(R.id.textview_multidialog_age);

        //성별, 나이
        if (sexType == null || age == null) {
            ivSex.setVisibility(View.GONE);
            tvAge.setVisibility(View.GONE);
        } else {
            ivSex.setVisibility(View.VISIBLE);
            tvAge.setVisibility(View.VISIBLE);

            // "M" or "1" means male and "F" or "2" female, ignoring case; the hex colors are used
            // only if the color resource lookup throws. Any other value hides the icon and shows
            // the age in grey.
            if (StringUtils.equalsIgnoreCase("M", sexType) || StringUtils.equalsIgnoreCase("1", sexType)) {
                ivSex.setImageResource(R.drawable.list_male);
                try	{
                    tvAge.setTextColor(ContextCompat.getColor(getContext(), R.color.talkmain_age_male));
                } catch (Exception e) {
                    tvAge.setTextColor(0xff78a5f5);
                }

            } else if (StringUtils.equalsIgnoreCase("F", sexType) || StringUtils.equalsIgnoreCase("2", sexType)) {
                ivSex.setImageResource(R.drawable.list_female);
                try	{
                    tvAge.setTextColor(ContextCompat.getColor(getContext(), R.color.talkmain_age_female));
                } catch (Exception e) {
                    tvAge.setTextColor(0xfff078aa);
                }
            } else {
                ivSex.setVisibility(View.GONE);
                tvAge.setTextColor(0xff424242);
            }

            if (StringUtils.isNotEmpty(age)) {
                // Only the first two characters are shown, e.g. "345" becomes "34".
                if (age.length() > 2 ) {
                    tvAge.setText(age.substring(0, 2));
                } else {
                    tvAge.setText(age);
                }

                // The 5dp gap is converted with the display density, e.g. 10 px at density 2.0,
                // and is removed when there is no icon to keep it away from.
                if ( ivSex.getVisibility() == View.VISIBLE ) {
                    LinearLayout.LayoutParams tvAgeLp= (LinearLayout.LayoutParams) tvAge.getLayoutParams();
                    tvAgeLp.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getContext().getResources().getDisplayMetrics());
                } else {
                    LinearLayout.LayoutParams tvAgeLp= (LinearLayout.LayoutParams) tvAge.getLayoutParams();
                    tvAgeLp.leftMargin = 0;
                }
            } else {
                tvAge.setVisibility(View.GONE);
            }
        }


        ImageView ivTalkType = (ImageView)listItem.findViewById(R.id.imageview_multidialog_talktype);
        //모임
        if (marker.getmSeparate() == MarkerSeparate.MOIM) {
            ivTalkType.setVisibility(View.VISIBLE);
            // "N" shows time_in and starts the blink animation; any other value shows time_out and
            // clears the animation, so a recycled row stops blinking.
            if (meetDateYn.equals("N")) {
                ivTalkType.setImageResource(R.drawable.time_in);
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.blink);
                ivTalkType.startAnimation(animation);

            } else {
                ivTalkType.setImageResource(R.drawable.time_out);
                ivTalkType.clearAnimation();
            }
        } else if (marker.getmSeparate() == MarkerSeparate.MYHOME) {
            //마이홈
            ivTalkType.clearAnimation();
            // The animation is cleared first because a recycled view may still be blinking from a
            // MOIM row.
            ivTalkType.setVisibility(View.VISIBLE);
            // If a MYHOME sex value matches neither pair, the icon is hidden.
            if (StringUtils.equalsIgnoreCase("M", sexType) || StringUtils.equalsIgnoreCase("1", sexType)) {
                ivTalkType.setImageResource(R.drawable.group_home_m);
            } else if (StringUtils.equalsIgnoreCase("F", sexType) || StringUtils.equalsIgnoreCase("2", sexType)) {
                ivTalkType.setImageResource(R.drawable.group_home_w);
            } else {
                ivTalkType.setVisibility(View.GONE);
            }
        } else {
            // Marker types other than MOIM and MYHOME hide the icon and stop any animation left
            // from a recycled row.
            ivTalkType.setImageResource(R.drawable.time_out);
            ivTalkType.clearAnimation();
            ivTalkType.setVisibility(View.GONE);
        }

        TextView tvMeetTime = (TextView) listItem.findViewById(R.id.textview_multidialog_time);
        // Only MOIM rows build a non-empty meetDate, so the time is hidden for every other row; it
        // is orange when meetDateYn is "N" and grey otherwise.
        if (StringUtils.isNotEmpty(meetDate)) {

            tvMeetTime.setVisibility(View.VISIBLE);
            tvMeetTime.setText(meetDate);
            if (meetDateYn.equals("N")) {
                tvMeetTime.setTextColor(Color.parseColor("#fe744a"));
            } else {
                tvMeetTime.setTextColor(Color.parseColor("#ffa3a3a3"));
            }
        } else {
            tvMeetTime.setVisibility(View.GONE);
        }

        ImageView ivPhoto = (ImageView) listItem.findViewById(R.id.imageview_baloon_photo);
        ivPhoto.setScaleType(ScaleType.CENTER_CROP);
        // Gets the same position tag as the row box, so onClick can route photo taps to the
        // profile listener.
        ivPhoto.setTag(R.id.talk_list_item_click_position, position);
        ivPhoto.setOnClickListener(this);

        if (isNewUserMarker) {
            // Inside this branch the ternary always gives VISIBLE.
            listItem.findViewById(R.id.ivNewUserMarker).setVisibility(isNewUserMarker?View.VISIBLE:View.GONE);
            // New users get a green name color, and other rows get the layout's original color.
            tvName.setTextColor(0xff709716);
        } else {
            listItem.findViewById(R.id.ivNewUserMarker).setVisibility(View.GONE);
            tvName.setTextColor((ColorStateList) tvName.getTag());
        }

        //empty 프로필
        if ( (marker.getmSeparate() == MarkerSeparate.MOIM || marker.getmSeparate() == MarkerSeparate.MYHOME) ) {
            //empty 프로필
            if (profilePhotoId != null) {
                // The loading placeholder shows until BitmapLoader fills the view from the
                // middle-size URL built by GConf.getMiddleImageUrl. Only null is tested, so an
                // empty id still goes to the loader.
                ivPhoto.setImageResource(R.drawable.img_photo_loading);

                BitmapLoader.getInstance().setBitmapImage((Activity) mContext, ivPhoto, GConf.getMiddleImageUrl(profilePhotoId), -1, -1, ScaleType.CENTER_CROP, null);
            } else {
                ivPhoto.setImageDrawable(getContext().getResources().getDrawable(R.drawable.img_photo_none));
            }

        }

        // myhomeInfo is non-null only in this branch. A publicyn of "N" shows the secret icon and
        // dims the greeting, with a different alpha when the row's user number matches the local
        // user's number from TokXML. Every other row resets the alpha to the default so a recycled
        // view is not left dimmed.
        if (marker.getmSeparate() == MarkerSeparate.MYHOME) {
            ImageView isSecret = (ImageView) listItem.findViewById(R.id.imageview_multidialog_secret);

            //비밀마이홈 표시하기
            if ( myhomeInfo.getPublicyn().equals("N") ) {
                isSecret.setVisibility(View.VISIBLE);
                if ( StringUtils.equals(myhomeInfo.getUserno(), TokXML.getInstance(mContext).getUserno()) ) {
                    Utility.setAlpha(tvGreeting, GConf.PUBLIC_ALPHA_MY_TEXT);
                } else {
                    Utility.setAlpha(tvGreeting, GConf.PUBLIC_ALPHA_OTHER_TEXT);
                }
            } else {
                isSecret.setVisibility(View.GONE);
                Utility.setAlpha(tvGreeting, GConf.PUBLIC_ALPHA_DEFAULT);
            }
        } else {
            listItem.findViewById(R.id.imageview_multidialog_secret).setVisibility(View.GONE);
            Utility.setAlpha(tvGreeting, GConf.PUBLIC_ALPHA_DEFAULT);
        }

        return listItem;
    }
}
