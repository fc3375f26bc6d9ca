package com.torrivex.activity.location;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrivex.R;
import com.torrivex.activity.SuperMapActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.location.touchablemap.TouchableWrapper;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.net.pojo.ProfileRawImage;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.net.saxhandler.data.MyhomeInfo;
import com.torrivex.utility.Logger;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.xml.TokXML;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MoimActivity extends SuperMapActivity implements TouchableWrapper.TouchActionDown,
        TouchableWrapper.TouchActionUp, TouchableWrapper.TouchActionMove, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ProtocolRequester.ResponseListener,
        AddressManager.OnGetAddressListener, LocationListener, MoimMarkerGenerator.OnLoadImageListener,
        OnMapReadyCallback {
    private GoogleMap mMap;
    private HashMap<Marker, MoimMarker> mMarkersHashMap;
    private HashMap<MarkerOptions, MoimMarker> mPreMarkersHashMap;
    private List<MoimInfo> mMoimList = new ArrayList<MoimInfo>();
    private List<MyhomeInfo> mMyhomeList = new ArrayList<MyhomeInfo>();
    private MoimInfo mExtraMoimInfo, mPrevMoimInfo;
    private String mMoimYN = "N", mMyhomeYN = "N", mReturnUserno = "", mExtraGender = "";
    private boolean isWrite = false, isEnableAutoZoom = true, isEnableAutoMove = true, isClickMoim = false, isClickMyhome = false, isClickMove = false, isSetMyhome = false, isAutoAnimation = true, isRewrite = false,
            isClickRewrite = false;
    private LatLng mExtraLatlng = null;
    private RelativeLayout guideLayout;
    private SharedPreferences sharedPreferences = null;
    private String mExtraTalkNo = "";

    /**
     * 성향 표시 아이콘을 설정     *
     * @param switchState    -1/0:성향 아이콘을 빈 아이콘으로 표시
     * 1:남성 아이콘을 표시
     * 2:여성 아이콘을 표시
     */
    public void setGenderButtonResource(String switchState) {
        int selIconResId = 0, norIconResId = 0;
        if (switchState.equals("1")) {
            selIconResId = R.drawable.map_sex_m_sel;
            norIconResId = R.drawable.map_sex_m_nor;
        } else if (switchState.equals("2")) {
            selIconResId = R.drawable.map_sex_w_sel;
            norIconResId = R.drawable.map_sex_w_nor;
        } else {
            selIconResId = R.drawable.map_sex_sel;
            norIconResId = R.drawable.map_sex_sel_nor;
        }
        // A gender value passed in by intent is kept only while the switch state is "0"; any
        // explicit choice clears it, and from then on the choice is saved to preferences.
        if (!StringUtils.isEmpty(mExtraGender) && !switchState.equals("0"))
            mExtraGender = "";
        // The preference is written only when no gender value from the intent is active, so a
        // passed-in value does not overwrite the saved setting.
        if (StringUtils.isEmpty(mExtraGender)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("moim_gender_key", switchState);
            editor.commit();
        }
        ImageView gender_button_list = (ImageView) findViewById(R.id.gender_button_list);
        ImageView gender_button_search = (ImageView) findViewById(R.id.gender_button_search);
        gender_button_list.setImageDrawable(ViewHelper.makeStateListDrawable(mContext, selIconResId, norIconResId));
        gender_button_search.setImageDrawable(ViewHelper.makeStateListDrawable(mContext, selIconResId, norIconResId));
    }

    /**
     * 모임톡 마커 표시
     *
     * @param listMoim
     */
    private void setMoimtalkMarker(List<MoimInfo> listMoim) {
        // 복귀시 특정 사용자의 점을 클릭
        if (StringUtils.isEmpty(mExtraTalkNo))
            // 모임톡 재작성모드시 해당 재작성모임톡 기준으로 월드타운 이동
            if (mExtraMoimInfo == null)
                for (MoimInfo moim : listMoim) {
                    if (moim.getUserNo().equals(mReturnUserno)) {
                        mExtraTalkNo = moim.getTalkno();
                        break;
                    }
                }
            else
                mExtraTalkNo = mExtraMoimInfo.getTalkno();

        // Each moim gets one marker keyed by "MOIM" plus its talk number. The user's own moim is
        // hidden (alpha 0) while the center guide is showing, because the guide stands in for it.
        for (int i = 0; i < listMoim.size(); i++) {
            MoimInfo moim = listMoim.get(i);
            View guideView = findViewById(R.id.layout_moim_map_dimm_content);
            if (sharedPreferences.getString("settings.userno", "").equals(moim.getUserNo())) {
                ImageView mImageGuideColor = (ImageView) findViewById(R.id.image_moim_position_guide_center_color);
                String mSubject = "#000000";
                float alpha = 0.9f;
                if (!StringUtils.isEmpty(moim.getFontcolor())) {
                    mSubject = moim.getFontcolor();
                }
                if (findViewById(R.id.image_moim_position_guide_center).getVisibility() == View.VISIBLE)
                    alpha = 0;
                if (moim.getMeetdateyn().equals("N")) {
                    Drawable drawable = mImageGuideColor.getDrawable();
                    // mutate() keeps the color filter from changing the same drawable wherever
                    // else it is shared.
                    drawable.mutate().setColorFilter(Color.parseColor(mSubject), PorterDuff.Mode.MULTIPLY);
                    mImageGuideColor.setImageDrawable(drawable);
                }
                if (mMoimYN.equals("Y")) {
                    ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);
                    if (isRewrite) {
                        ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_write);
                    } else {
                        ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_check);
                    }
                }
                // The write and click flags are used once, by the selected marker only, and then
                // cleared so that later refreshes do not open it again.
                if (moim.getUserNo().equals(mReturnUserno) && mExtraTalkNo.equals(moim.getTalkno())) {
                    MoimMarkerGenerator.getInstance(this).generateMarker(moim, mMarkersHashMap, mPreMarkersHashMap, mMap, isWrite, guideView, isClickMoim, this, alpha, MarkerSeparate.MOIM.name() + moim.getTalkno(), false);
                    if (isWrite)
                        isWrite = false;
                    if (isClickMoim)
                        isClickMoim = false;
                } else {
                    MoimMarkerGenerator.getInstance(this).generateMarker(moim, mMarkersHashMap, mPreMarkersHashMap, mMap, false, guideView, false, this, alpha, MarkerSeparate.MOIM.name() + moim.getTalkno(), false);
                }
            } else {
                if (moim.getUserNo().equals(mReturnUserno) && mExtraTalkNo.equals(moim.getTalkno())) {
                    MoimMarkerGenerator.getInstance(this).generateMarker(moim, mMarkersHashMap, mPreMarkersHashMap, mMap, false, guideView, isClickMoim, this, 0.9f, MarkerSeparate.MOIM.name() + moim.getTalkno(), false);
                    if (isClickMoim)
                        isClickMoim = false;
                } else {
                    MoimMarkerGenerator.getInstance(this).generateMarker(moim, mMarkersHashMap, mPreMarkersHashMap, mMap, false, null, false, this, 0.9f, MarkerSeparate.MOIM.name() + moim.getTalkno(), false);
                }
            }
        }
        // Cleared after use so that the selection applies only to the first marker refresh after
        // returning.
        mExtraTalkNo = "";
    }

    /**
     * 마이홈 마커 표시
     *
     * @param listMyhome
     */
    private void setMyhomeMarker(List<MyhomeInfo> listMyhome) {
        ImageView mImageMyhomeButton = (ImageView) findViewById(R.id.manage_myhome_button);
        for (int i = 0; i < listMyhome.size(); i++) {
            View guideView = findViewById(R.id.layout_moim_map_dimm_content);
            MyhomeInfo myhome = listMyhome.get(i);
            // The user's own my-home marker stops the button animation; other users' my-home
            // markers are drawn only for the returning user.
            if (sharedPreferences.getString("settings.userno", "").equals(myhome.getUserno())) {
                mImageMyhomeButton.clearAnimation();
                mImageMyhomeButton.setImageResource(R.drawable.myhome_button_nor);
                float alpha = 0.9f;
                if (findViewById(R.id.image_myhome_position_guide_center).getVisibility() == View.VISIBLE)
                    alpha = 0;
                MoimMarkerGenerator.getInstance(this).generateMarker(myhome, mMarkersHashMap, mPreMarkersHashMap, mMap, null, false, this, alpha, MarkerSeparate.MYHOME.name() + myhome.getUserno());
            } else {
                if (myhome.getUserno().equals(mReturnUserno)) {
                    MoimMarkerGenerator.getInstance(this).generateMarker(myhome, mMarkersHashMap, mPreMarkersHashMap, mMap, guideView, isClickMyhome, this, 0.9f, MarkerSeparate.MYHOME.name() + myhome.getUserno());
                    if (isClickMyhome) {
                        isClickMyhome = false;
                    }
                }
            }
        }
        if (mMyhomeYN.equals("Y")) {
            mImageMyhomeButton.clearAnimation();
            mImageMyhomeButton.setImageResource(R.drawable.myhome_button_nor);
        }
    }

    /**
     * 모임톡 및 마이홈 가이드 레이어 표시
     *
     * @param visible
     */
    public void setGuideLayerVisible(final int visible, int type) {
        // type 0 shows the moim guide and any other value shows the my-home guide. The padding
        // values line up the arrow images with each center icon.
        if (type == 0) {
            findViewById(R.id.image_moim_position_guide_center).setVisibility(View.VISIBLE);
            findViewById(R.id.button_moim_position_guide_write).setVisibility(View.VISIBLE);

            findViewById(R.id.image_myhome_position_guide_center).setVisibility(View.INVISIBLE);
            findViewById(R.id.image_myhome_position_guide_center_userphoto).setVisibility(View.GONE);

            findViewById(R.id.image_moim_position_guide_left).setPadding(0, Utility.convertingDpToPixels(this, 24), Utility.convertingDpToPixels(this, 26), 0);
            findViewById(R.id.image_moim_position_guide_right).setPadding(Utility.convertingDpToPixels(this, 13), Utility.convertingDpToPixels(this, 24), 0, 0);
            findViewById(R.id.image_moim_position_guide_top).setPadding(0, 0, Utility.convertingDpToPixels(this, 16), Utility.convertingDpToPixels(this, 6));
            findViewById(R.id.image_moim_position_guide_bottom).setPadding(0, Utility.convertingDpToPixels(this, 27), Utility.convertingDpToPixels(this, 16), 0);

            if (isRewrite || mMoimYN.equals("N")) {
                findViewById(R.id.button_myhome_position_guide_close).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.button_myhome_position_guide_close).setVisibility(View.GONE);
            }

        } else {
            findViewById(R.id.image_moim_position_guide_center).setVisibility(View.INVISIBLE);
            findViewById(R.id.button_moim_position_guide_write).setVisibility(View.GONE);

            findViewById(R.id.image_myhome_position_guide_center_userphoto).setVisibility(View.VISIBLE);
            findViewById(R.id.button_moim_position_guide_write).setVisibility(View.VISIBLE);
            findViewById(R.id.button_myhome_position_guide_close).setVisibility(View.GONE);
            findViewById(R.id.image_moim_position_guide_left).setPadding(0, Utility.convertingDpToPixels(this, 21), Utility.convertingDpToPixels(this, 28), 0);
            findViewById(R.id.image_moim_position_guide_right).setPadding(Utility.convertingDpToPixels(this, 24), Utility.convertingDpToPixels(this, 21), 0, 0);
            findViewById(R.id.image_moim_position_guide_top).setPadding(0, 0, Utility.convertingDpToPixels(this, 2), Utility.convertingDpToPixels(this, 20));
            findViewById(R.id.image_moim_position_guide_bottom).setPadding(0, Utility.convertingDpToPixels(this, 30), Utility.convertingDpToPixels(this, 2), 0);
        }
        Animation ani;
        if (visible == View.VISIBLE) {
            guideLayout.setVisibility(visible);
            ani = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            guideLayout.startAnimation(ani);
            // When the rewrite was not started by a click, the camera is shifted 30dp right and
            // 30dp up on screen so the guide lines up with the marker.
            if (!isClickRewrite && isRewrite) {
                LatLng latlng = mMap.getCameraPosition().target;
                Point changedCenterPoint = mMap.getProjection().toScreenLocation(latlng);
                changedCenterPoint.x += Utility.convertingDpToPixels(this, 30);
                changedCenterPoint.y -= Utility.convertingDpToPixels(this, 30);
                LatLng changedCenterLatlng = mMap.getProjection().fromScreenLocation(changedCenterPoint);
                mMap.animateCamera(CameraUpdateFactory.newLatLng(changedCenterLatlng));
            }
        } else {
            // When the guide is closed during a rewrite that was not started by a click, the
            // previous moim marker is drawn again and the camera returns to where it was.
            if (!isClickRewrite && isRewrite) {
                if (mPrevMoimInfo != null && mMoimYN.equals("Y")) {
                    MoimMarkerGenerator.getInstance(this).generateMarker(mPrevMoimInfo, mMarkersHashMap, mPreMarkersHashMap, mMap, true, findViewById(R.id.layout_moim_map_dimm_content), true, this, 0, MarkerSeparate.MOIM.name() + mPrevMoimInfo.getTalkno(), true);
                    String mPrevX = mPrevMoimInfo.getX();
                    if (StringUtils.isEmpty(mPrevX) || mPrevX.equals("null")) mPrevX = "0";
                    String mPrevY = mPrevMoimInfo.getY();
                    if (StringUtils.isEmpty(mPrevY) || mPrevY.equals("null")) mPrevY = "0";
                    LatLng latlng = new LatLng(Double.parseDouble(mPrevY), Double.parseDouble(mPrevX));
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));
                    mPrevMoimInfo = null;
                }
                isRewrite = false;
            }
            // The write button stays unclickable until the fade-in finishes, so taps during the
            // animation are ignored.
            findViewById(R.id.button_moim_position_guide_write).setClickable(false);
            ani = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            guideLayout.startAnimation(ani);
        }
        ani.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // After fading out, the first hidden (alpha 0) marker is shown again, and this layer's
            // guide views are hidden only once the animation is done so they do not vanish in the
            // middle of the fade.
            public void onAnimationEnd(Animation animation) {
                if (visible == View.INVISIBLE) {
                    for (Marker marker : mMarkersHashMap.keySet()) {
                        if (marker.getAlpha() == 0) {
                            marker.setAlpha(0.9f);
                            break;
                        }
                    }
                    guideLayout.setVisibility(visible);
                    findViewById(R.id.image_myhome_position_guide_center).setVisibility(View.INVISIBLE);
                    findViewById(R.id.image_moim_position_guide_center).setVisibility(View.INVISIBLE);
                    findViewById(R.id.button_moim_position_guide_write).setVisibility(View.GONE);
                    findViewById(R.id.button_myhome_position_guide_close).setVisibility(View.GONE);
                } else
                    findViewById(R.id.button_moim_position_guide_write).setClickable(true);
            }
        });
    }

    /**
     * 마커 자동추적
     */
    private void showMarker() {
        if (isEnableAutoZoom) {
            isAutoAnimation = true;
            LatLng current = null;
            // Keyed by distance in km from the current center, so two points at exactly the same
            // distance collapse into one entry and only the last one put is kept.
            HashMap<Double, LatLng> map = new HashMap<Double, LatLng>();
            if (isEnableAutoMove && mMoimList.size() == 1) {
                String mExtraMoimTalkNo = "";
                if (mExtraMoimInfo != null) mExtraMoimTalkNo = mExtraMoimInfo.getTalkno();
                // With exactly one moim in the list that is not the one passed in for rewriting,
                // that moim's position becomes the center and the old camera target is kept for
                // the bounds animation below.
                if (!mMoimList.get(0).getTalkno().equals(mExtraMoimTalkNo)) {
                    mExtraLatlng = mMap.getCameraPosition().target;
                    String moimX = mMoimList.get(0).getX();
                    // Missing or literal "null" coordinates fall back to "0" so parseDouble does
                    // not throw, which places such points at latitude and longitude 0.
                    if (StringUtils.isEmpty(moimX) || moimX.equals("null")) moimX = "0";
                    String moimY = mMoimList.get(0).getY();
                    if (StringUtils.isEmpty(moimY) || moimY.equals("null")) moimY = "0";
                    current = new LatLng(Double.parseDouble(moimY), Double.parseDouble(moimX));
                } else current = mMap.getCameraPosition().target;
            } else current = mMap.getCameraPosition().target;
            for (MoimInfo moim : mMoimList) {
                String strX = moim.getX();
                if (StringUtils.isEmpty(strX) || strX.equals("null")) strX = "0";
                String strY = moim.getY();
                if (StringUtils.isEmpty(strY) || strY.equals("null")) strY = "0";
                try {
                    LatLng end = new LatLng(Double.parseDouble(strY), Double.parseDouble(strX));
                    map.put(calculationByDistance(current, end), end);
                } catch (Exception e) {
                }
            }
            for (MyhomeInfo myhome : mMyhomeList) {
                try {
                    String strX = myhome.getX();
                    if (StringUtils.isEmpty(strX) || strX.equals("null")) strX = "0";
                    String strY = myhome.getY();
                    if (StringUtils.isEmpty(strY) || strY.equals("null")) strY = "0";
                    LatLng end = new LatLng(Double.parseDouble(strY), Double.parseDouble(strX));
                    map.put(calculationByDistance(current, end), end);
                } catch (Exception e) {
                }
            }
            CameraUpdate cameraUpdate;
            // With ten or fewer distinct distances the camera just zooms to 13.5 around the
            // center; above that the bounds of the nearest points are fitted instead.
            if (map.size() <= 10) cameraUpdate = CameraUpdateFactory.newLatLngZoom(current, 13.5f);
            else {
                ArrayList<Double> list = new ArrayList<Double>(map.keySet());
                Collections.sort(list);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < list.size(); i++) {
                    // Only the twelve nearest points, taken from the ascending sorted distances,
                    // go into the bounds, so far-away markers do not zoom the map out.
                    if (i == 12) break;
                    builder.include(map.get(list.get(i)));
                }
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
                // Moves to the bounds to learn the zoom level they produce, snaps back to the
                // previous center and zoom, and then animates from there, so the user sees a move
                // from the old view rather than a jump.
                if (mExtraLatlng != null) {
                    float mOldZoom = mMap.getCameraPosition().zoom;
                    mMap.moveCamera(cameraUpdate);
                    float mCenterZoom = mMap.getCameraPosition().zoom;
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mExtraLatlng, mOldZoom));
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(current, mCenterZoom);
                    mExtraLatlng = null;
                }
            }
            // Markers are only built after the camera animation finishes; if the animation is
            // cancelled, onCancel does nothing and no markers are made on this pass.
            mMap.animateCamera(cameraUpdate, new GoogleMap.CancelableCallback() {
                public void onFinish() {
                    makeMarker();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            makeMarker();
        }
        // After one pass auto zoom is switched off, so later calls only rebuild markers until the
        // flag is set again.
        isEnableAutoMove = true;
        isEnableAutoZoom = false;
        isClickMove = false;
        // A pending my-home request is run only after the camera has been set, by simulating a
        // click on the my-home button.
        if (isSetMyhome) {
            isSetMyhome = false;
            onMenuClick(findViewById(R.id.manage_myhome_button));
        }
    }

    /**
     * 거리계산
     *
     * @param StartP
     * @param EndP
     * @return
     */
    private double calculationByDistance(LatLng StartP, LatLng EndP) {
        // Haversine great-circle distance in km. For example, from (0,0) to (0,1) it gives about
        // 111.2 km.
        int Radius = 6371;// radius of earth in Km
        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // asin needs a value within [0,1]; for these inputs a stays in that range apart from
        // rounding.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        return valueResult;
    }

    /**
     * 톡보기 화면으로 이동
     *
     * @param otherUserno
     * @param talkno
     */
    private void startTalkView(String otherUserno, String talkno) {
        Logger.d("Moim : userno = " + otherUserno + ", talkno = " + talkno);
        Intent intent = new Intent(this, TalkView.class);
        intent.putExtra("requestactivity", 2);
        intent.putExtra("talkViewMode", 1);
        intent.putExtra("TalkViewIndexKey", talkno);
        intent.putExtra("TalkViewUserNO", otherUserno);
        startActivityForResult(intent, 255);
    }

    /**
     * 이웃화면으로 이동
     *
     * @param otherUserno
     */
    private void startBlogView(String otherUserno) {
        Logger.d("Moim : userno = " + otherUserno);
        // Opening your own blog goes to the open-talk main screen instead, clearing the activities
        // above it and finishing this screen without a transition.
        if (StringUtils.equals(otherUserno, TokXML.getInstance(mContext).getUserno())) {
            Intent intent = new Intent(mContext, OpenTalkMain.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("intent_extra_pushcode", "0050");
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else {
            Intent neighborplus = new Intent(this, BlogMainNew.class);
            neighborplus.putExtra("blogno", otherUserno);
            neighborplus.putExtra("requestactivity", 2);
            startActivityForResult(neighborplus, 1002);
        }
    }

    /**
     * 프로필 수정 화면으로 이동
     *
     * @param data
     */
    private void startEditProfileView(ProfileData data) {
        Intent intent = new Intent(mContext, MyBlogEdit.class);
        intent.putExtra("Greeting", data.getGreeting());
        intent.putExtra("selectType", 3);
        intent.putExtra("FeelingNum", data.getFeelingNum());
        List<ProfileRawImage> rawImagelist = data.getProfilePhotos();
        // The profile photos are copied into UserImage objects so they can be passed in the intent
        // as a parcelable list.
        ArrayList<UserImage> list = new ArrayList<UserImage>(rawImagelist.size());
        for (ProfileRawImage rawImage : rawImagelist) {
            UserImage image = new UserImage();
            image.url = rawImage.url;
            image.imageIdx = rawImage.imgIdx;
            list.add(image);
        }
        intent.putParcelableArrayListExtra("PhotoList", list);
        startActivity(intent);
    }

    /**
     * 지역명을 다국어로 치환
     * @param adminArea
     * @return
     */
    private String getAdminAreaText(String adminArea) {
        // The two arrays are read as parallel lists, so an equal index maps a value to its text. A
        // name that is not found is returned unchanged, and if it matches more than once the last
        // match wins.
        String[] AdminAreaValueList = getResources().getStringArray(R.array.AdminArea);
        String[] AdminAreaTextList = getResources().getStringArray(R.array.AdminAreaText);

        String rtnStr = adminArea;
        for (int i = 0; i < AdminAreaValueList.length; i++) {
            String value = AdminAreaValueList[i];
           if (adminArea.equals(value)) rtnStr = AdminAreaTextList[i];
        }

        return rtnStr;
    }
}
