package com.torrivex.activity.location;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrivex.R;
import com.torrivex.activity.SuperMapActivity;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.location.touchablemap.TouchableWrapper;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.adapter.MoimListAdapter;
import com.torrivex.adapter.MoimPopupAdapter;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.net.saxhandler.data.MoimPlaceInfo;
import com.torrivex.net.saxhandler.data.MyhomeInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.xml.TokXML;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MoimActivity extends SuperMapActivity implements
        TouchableWrapper.TouchActionDown,
        TouchableWrapper.TouchActionUp,
        TouchableWrapper.TouchActionMove,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ProtocolRequester.ResponseListener,
        AddressManager.OnGetAddressListener,
        LocationListener,
        MoimMarkerGenerator.OnLoadImageListener,
        OnMapReadyCallback{

    private GoogleMap mMap;

    private GoogleApiClient mGoogleApiClient; /* 사용자 위치 얻어오는 구글 API */
    private Address currentlocation;
    private ArrayList<MoimMarker> mSelectMarkerList = new ArrayList<MoimMarker>(); /* 특정좌표에 있는 모든 마커를 담아둔다 */
    private HashMap<Marker, MoimMarker> mMarkersHashMap;
    private HashMap<MarkerOptions, MoimMarker> mPreMarkersHashMap;
    private MoimPlaceInfo mMoimPlaceInfo; /* 모임 List 결과 INFO 리스트 */
    private List<MoimInfo> mMoimList = new ArrayList<MoimInfo>(); /* 모임 List 결과 */
    private List<MyhomeInfo> mMyhomeList = new ArrayList<MyhomeInfo>(); /* 단점방 List 결과 */
    private String mMoimYN = "N"; /* 현재 동네에 모임이 있었는지 여부. [Y:있음. N:없음] */
    private LocationManager mLocationManager;
    private String mMoimListNextKey = ""; /* 모임 List 응답시 다음 페이지 Key 값 */
    private String mExtraGender = ""; /* 성별 검색 옵션 */
    private LatLng mExtraLatlng = null;
    private SeekBar mZoombar;

    private Dialog multiDialog;
    private CameraPosition mCameraPosition;
    private int mMarkerTouchOrder = 0;
    private boolean isEnableAutoMove = true;
    private boolean isSelectMarker = false;
    private boolean isClick = false;
    private boolean isMaxZoom = false;
    /**
     * 확대/축소 조절 Id로 호출한 이동인지 체크
     */
    private boolean isClickMove = false;
    private boolean isAutoAnimation = true;
    private Marker mMarker = null;

    private RelativeLayout guideLayout;

    private SharedPreferences sharedPreferences = null;


    private void setListOption(final MoimListAdapter listAdapter) {
        listAdapter.setLastItemListener(new MoimListAdapter.OnShowLastItemListener() {

            @Override
            public void onShowLastItem() { // 모임 List 다음 페이지 얻어오기
                // Paging stops when the server returns the next key "end", or when there is no
                // place result yet to page from.
                if(!mMoimListNextKey.equals("end") && mMoimPlaceInfo != null){
                    requestMoimList(mMoimPlaceInfo);
                }
            }
        });

        listAdapter.setTalkClickListener(new MoimListAdapter.OnTalkClickListener() {

            @Override
            public void onTalkClick(View v, int position) {
                final MoimInfo data = (MoimInfo) listAdapter.getItem(position);
                Intent i = new Intent(MoimActivity.this, TalkView.class);
                i.putExtra("requestactivity", 2);
                i.putExtra("talkViewMode", 1);
                i.putExtra("TalkViewIndexKey", data.getTalkno());
                i.putExtra("TalkViewUserNO", data.getUserNo());
                // TalkView 호출해야 함 (개체번호 가지고 가야 함)
                startActivityForResult(i, 255);
            }
        });

        listAdapter.setProfilePhotoClickListener(new MoimListAdapter.OnProfilePhotoClickListener() {
            @Override
            public void onProfilePhotoClick(View v, int position) {
                // Ignores taps whose position is past the current adapter count, which can happen
                // when the list changes between layout and click.
                if (listAdapter.getCount() <= position) return;
                final MoimInfo data = (MoimInfo) listAdapter.getItem(position);

                // A tap on the user's own photo returns to the main screen with push code "0050"
                // and closes this activity. The flags reuse the existing main instance instead of
                // stacking a new one.
                if (StringUtils.equals(data.getUserNo(), TokXML.getInstance(mContext).getUserno())) {
                    // 내 블로그의 경우
                    // 홈탭으로 변경하고 activity 끝냄
                    Intent intent = new Intent(mContext, OpenTalkMain.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("intent_extra_pushcode", "0050");
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    // 다른 사람 블로그의 경우
                    // 블로그 접속
                    Intent i = new Intent(v.getContext(), BlogMainNew.class);
                    i.putExtra("blogno", data.getUserNo());
                    startActivity(i);
                }
            }
        });
    }

    private String getGender() {
        // An explicit gender option takes precedence. Otherwise the saved preference is used,
        // defaulting to "0".
        return StringUtils.isEmpty(mExtraGender) ? sharedPreferences.getString("moim_gender_key", "0") : mExtraGender;
    }

    /**
     * Configures the map UI, moves the camera to the requested or last known position and
     * registers the marker and camera listeners.
     */
    private void setUpMap() {
        if(mMap != null){
            // Clears the map before reapplying settings, so repeated setup does not leave stale
            // markers.
            mMap.clear();
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setRotateGesturesEnabled(false);
            mMap.getUiSettings().setTiltGesturesEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);

            // A position passed in is used directly at the default zoom 12.75. Otherwise the last
            // known location is used, and automatic location is requested when there is none.
            if(mExtraLatlng != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mExtraLatlng, 12.75f));
                pointResult(mExtraLatlng, null, false);
            } else {
                // 현재 위치 잡기
                Criteria criteria = new Criteria();
                String bestProvider = mLocationManager.getBestProvider(criteria, false);
                Location location = mLocationManager.getLastKnownLocation(bestProvider);
                if (location == null) {
                    requestAutoLocation(2);
                } else {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12.75f));
                }

                // 현재 좌표 정보를 구글API로 얻어오기 위한 구글 API 클라이언트 객체 생성
                if(mGoogleApiClient == null) {
                    toggleLoadingOnScreen();
                    mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API) // location 서비스 사용
                            .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
                    // 구글 API 클라이언트 접속
                    // 접속이 끝나면 onConnected 함수 호출.
                    mGoogleApiClient.connect();
                }
            }
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                // Returning true suppresses the default info window and camera move; taps are
                // handled by the touch wrapper instead.
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Event was handled by our code do not launch default behaviour.
                    return true;
                }
            });

            mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                private float mZoomLevel;

                @Override
                public void onCameraChange(CameraPosition arg0) {
                    mCameraPosition = arg0;

                    if (mZoomLevel != arg0.zoom) {
                        // 줌 레벨을 줌바 진행값(0~100)으로 환산
                        int value = ((int)((arg0.zoom - 12.75f) / 0.055f)) + 50;
                        // Clamps the value, because the camera can briefly pass the 10.0..15.5
                        // band before it is animated back.
                        if (value > 100) {
                            value = 100;
                        } else if (value < 0) {
                            value = 0;
                        }
                        mZoombar.setProgress(value);
                    }
                    // After an out-of-range zoom-out, the camera is animated back to exactly 10.0.
                    // This flag makes that one corrective change return early, so it triggers no
                    // reload or marker pass.
                    if(isMaxZoom && arg0.zoom == 10.0f){
                        isMaxZoom = false;
                        return;
                    }
                    if(arg0.zoom < 10.0f){
                        isMaxZoom = true;
                    }
                    // Zoom is held between 10.0 and 15.5. Outside that band, the camera is pushed
                    // back to the nearest limit and nothing else is processed for this change. The
                    // push only happens once an address is known.
                    if(arg0.zoom > 15.5f || arg0.zoom < 10.0f){
                        if (currentlocation != null) {
                            mMap.animateCamera(CameraUpdateFactory.zoomTo((arg0.zoom > 15.5f) ? 15.5f : 10.0f));
                        }
                        return;
                    }
                    // Records the zoom only for in-band changes, so the zoom bar is refreshed
                    // again once a rejected zoom is corrected.
                    mZoomLevel = arg0.zoom;

                    // A move farther than the threshold from the current address's point posts
                    // message 3 with the new target, which reloads the area around it. Moves
                    // started from the zoom control are excluded. Since zoom is below 10.0 only on
                    // the early-return path, the 1.4 threshold is the one that applies here.
                    if (!isClickMove && currentlocation != null
                            && calculationByDistance(arg0.target, new LatLng(currentlocation.getLatitude(), currentlocation.getLongitude())) > ((arg0.zoom < 10.0f) ? 5.0f : 1.4f)) {
                        m_hHandler.sendMessage(m_hHandler.obtainMessage(
                                3, new Object[]{arg0.target, null, Boolean.valueOf(false)}));
                    } else {
                        // The first in-band change after isAutoAnimation is set is skipped, and
                        // the flag is cleared, so that only later camera moves rebuild markers.
                        if(!isAutoAnimation){
                            // Captures the visible bounds on the current thread before posting, so
                            // the marker pass uses the region of this exact camera change.
                            final LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
                            runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    Iterator<MoimInfo> moimInfoIterator = mMoimList.iterator();
                                    while (moimInfoIterator.hasNext()) {
                                        MoimInfo data = moimInfoIterator.next();
                                        String x = data.getX();
                                        // Empty or literal "null" coordinates fall back to 0. Such
                                        // items map to lat/lng 0,0 and are normally outside the
                                        // bounds, so they are skipped.
                                        if(StringUtils.isEmpty(x) || x.equals("null")) x = "0";
                                        String y = data.getY();
                                        if(StringUtils.isEmpty(y) || y.equals("null")) y = "0";
                                        // The server's y is latitude and x is longitude.
                                        LatLng point = new LatLng(Double.parseDouble(y), Double.parseDouble(x));
                                        if(bounds.contains(point)) {
                                            boolean isexist = false;

                                            // A marker's title is its kind name plus the item key.
                                            // A marker for a given item is created only when no
                                            // existing marker has this title.
                                            String name = MarkerSeparate.MOIM.name() + data.getTalkno();
                                            for (Iterator<Marker> markerIterator = mMarkersHashMap.keySet().iterator(); markerIterator.hasNext();) {
                                                Marker marker = markerIterator.next();
                                                if(!isexist && !StringUtils.isEmpty(marker.getTitle()) && marker.getTitle().equals(name)) {
                                                    isexist = true;
                                                    break;
                                                }
                                            }

                                            if(!isexist) {
                                                // The new marker is recorded in mMarkersHashMap and
                                                // mPreMarkersHashMap.
                                                MoimMarkerGenerator.getInstance(MoimActivity.this).generateMarker(data, mMarkersHashMap, mPreMarkersHashMap, mMap, false, null, false, MoimActivity.this, 0.9f, name, false);
                                            }
                                        }

                                    }
                                    Iterator<MyhomeInfo> myhomeInfoIterator = mMyhomeList.iterator();
                                    while (myhomeInfoIterator.hasNext()) {
                                        MyhomeInfo data = myhomeInfoIterator.next();
                                        String x = data.getX();
                                        if(StringUtils.isEmpty(x) || x.equals("null")) x = "0";
                                        String y = data.getY();
                                        if(StringUtils.isEmpty(y) || y.equals("null")) y = "0";
                                        LatLng point = new LatLng(Double.parseDouble(y), Double.parseDouble(x));
                                        if(bounds.contains(point)) {
                                            boolean isexist = false;

                                            String name = MarkerSeparate.MYHOME.name() + data.getUserno();
                                            for (Iterator<Marker> markerIterator = mMarkersHashMap.keySet().iterator(); markerIterator.hasNext();) {
                                                Marker marker = markerIterator.next();
                                                if(!isexist && !StringUtils.isEmpty(marker.getTitle()) && marker.getTitle().equals(name)) {
                                                    isexist = true;
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                    // Removes shown markers whose options now lie outside the
                                    // visible region. They are matched to pending options by tag,
                                    // and each is dropped from both the map view and
                                    // mMarkersHashMap.
                                    for (Iterator<MarkerOptions> markerOptionsIterator = mPreMarkersHashMap.keySet().iterator(); markerOptionsIterator.hasNext();) {
                                        MarkerOptions markerOptions = markerOptionsIterator.next();
                                        MoimMarker moimMarker = mPreMarkersHashMap.get(markerOptions);
                                        if(!bounds.contains(markerOptions.getPosition())) {
                                            for (Iterator<Marker> markerIterator = mMarkersHashMap.keySet().iterator(); markerIterator.hasNext();) {
                                                Marker marker = markerIterator.next();
                                                MoimMarker moimMarker1 = mMarkersHashMap.get(marker);
                                                String tag1 = moimMarker1.getmTag();
                                                String tag2 = moimMarker.getmTag();
                                                if(tag1.equals(tag2)) {
                                                    // Removes through the iterator, because the loop is
                                                    // walking the key set. Removing through the map here
                                                    // would throw ConcurrentModificationException.
                                                    markerIterator.remove();
                                                    marker.remove();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            isAutoAnimation = false;
                        }

                    }
                }

            });


        }
    }

    @Override
    public void onTouchUp(MotionEvent ev) {

        // Only a short tap counts: a press held longer than 200 ms, such as a drag or pan, is
        // ignored. isClick must also have been set by a preceding touch on a marker.
        if (ev.getEventTime() - ev.getDownTime() > 200) return;
        if (!isClick) return;
        isClick = false;

        if (mSelectMarkerList.size() == 1) { /* 마커 하나 선택시 팝업창 띄우기 */
            // isSelectMarker blocks a second launch while a single-marker action is still in
            // progress. Branches that open nothing reset it so the next tap works.
            if(isSelectMarker) return;
            isSelectMarker = true;
            if (mSelectMarkerList.get(0).getmSeparate().equals(MarkerSeparate.MOIM)) {
                final MoimInfo selTalkinfo = (MoimInfo) mSelectMarkerList.get(0).getmData();
                // mMarkerTouchOrder selects the action. 0 and 1 open the talk, 2 enters move mode
                // for the user's own item, and 3 deletes the user's own item.
                switch (mMarkerTouchOrder) {
                    case 0:
                    case 1:
                        startTalkView(selTalkinfo.getUserNo(), selTalkinfo.getTalkno());
                        break;
                    case 2:
                        isSelectMarker = false;
                        // Move and delete only act when the marker belongs to the logged-in user
                        // number stored in preferences.
                        if (selTalkinfo.getUserNo().equals(sharedPreferences.getString("settings.userno", ""))) {
                            setGuideLayerVisible(View.VISIBLE, 0);
                            // Restores the previously lifted marker before hiding a new one, so at
                            // most one marker is hidden at a time.
                            if(mMarker != null) {
                                mMarker.setAlpha(0.9f);
                                mMarker = null;
                            }

                            for (Iterator<Marker> markerIterator = mMarkersHashMap.keySet().iterator(); markerIterator.hasNext(); ) {
                                Marker marker = markerIterator.next();
                                if (mSelectMarkerList.get(0).equals(mMarkersHashMap.get(marker))) {
                                    // The chosen marker is made invisible, and the camera is
                                    // centred on it while the guide layer marks the position.
                                    marker.setAlpha(0.0f);
                                    mMarker = marker;
                                    mMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                                }
                            }
                        }
                        break;
                    case 3:
                        isSelectMarker = false;
                        isEnableAutoMove = false;

                        if (selTalkinfo.getUserNo().equals(sharedPreferences.getString("settings.userno", ""))) {
                            if(guideLayout.getVisibility() == View.VISIBLE) {
                                setGuideLayerVisible(View.INVISIBLE, 0);
                            }
                            // Removes the hidden marker, which was stored by the move step, from
                            // the lookup map and the map view before the delete request is sent.
                            mMarkersHashMap.remove(mMarker);
                            mMarker.remove();
                            requestTalkInfo(RequestCode.TALK_INFORMATION_DELETE);
                        }
                        break;
                }
            } else if (mSelectMarkerList.get(0).getmSeparate().equals(MarkerSeparate.MYHOME)) {
                final MyhomeInfo myHomeInfo = (MyhomeInfo) mSelectMarkerList.get(0).getmData();
                switch (mMarkerTouchOrder) {
                    case 0:
                        // A MYHOME item without a talk number is a blog entry. With a talk number,
                        // it is a room that may be private.
                        if (StringUtils.isEmpty(myHomeInfo.getTalkno())) {
                            if (myHomeInfo.getUserno().equals(sharedPreferences.getString("settings.userno", ""))) {
                                // 내 마커일 경우 단점방 내용 편집
                                requestMyblogData(RequestCode.MYBLOG_GETDATA_EDITPROFILE);
                            } else {
                                // 등록모임인 경우 블로그 추가 정보 팝업 보여주기
                                isSelectMarker = false;
                                startBlogView(myHomeInfo.getUserno());
                            }
                        } else { // 단점방
                            // Private rooms (publicyn "N") are opened only by their owner. Others
                            // see the secret dialog, and isSelectMarker is cleared first so later
                            // taps are not blocked.
                            if (myHomeInfo.getPublicyn().equals("N")
                                    && !myHomeInfo.getUserno().equals(TokXML.getInstance(mContext).getUserno())) {
                                // 비밀설정 했을 경우
                                isSelectMarker = false;
                                showSecretDialog();
                                return;
                            }
                            startTalkView(myHomeInfo.getUserno(), myHomeInfo.getTalkno());
                        }
                        break;
                    case 1:
                        startBlogView(myHomeInfo.getUserno());
                        break;
                    case 2:
                        isSelectMarker = false;
                        if (myHomeInfo.getUserno().equals(sharedPreferences.getString("settings.userno", ""))) {

                            // The manage button image shows whether the current neighbourhood
                            // already has a gathering (mMoimYN "Y").
                            if(mMoimYN.equals("N")){
                                ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
                            } else {
                                ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);
                            }
                            ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_check);

                            setGuideLayerVisible(View.VISIBLE, 1);
                            if(mMarker != null) {
                                mMarker.setAlpha(0.9f);
                                mMarker = null;
                            }

                            for (Iterator<Marker> markerIterator = mMarkersHashMap.keySet().iterator(); markerIterator.hasNext(); ) {
                                Marker marker = markerIterator.next();
                                if (mSelectMarkerList.get(0).equals(mMarkersHashMap.get(marker))) {
                                    marker.setAlpha(0.0f);
                                    mMarker = marker;
                                    mMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                                }
                            }
                        }
                        break;
                    case 3:
                        isSelectMarker = false;
                        isEnableAutoMove = false;

                        if (myHomeInfo.getUserno().equals(sharedPreferences.getString("settings.userno", ""))) {
                            if(guideLayout.getVisibility() == View.VISIBLE) {
                                setGuideLayerVisible(View.INVISIBLE, 1);
                            }

                            ((ImageView) findViewById(R.id.manage_myhome_button)).setImageResource(R.drawable.myhome_button_sel);
                            // Clears any running animation first, so the blink restarts from its
                            // beginning.
                            findViewById(R.id.manage_myhome_button).clearAnimation();
                            findViewById(R.id.manage_myhome_button).startAnimation(AnimationUtils.loadAnimation(this, R.anim.myhome_blink));

                            requestDelMyhome();
                        }
                        break;
                }

            }

        } else if (mSelectMarkerList.size() > 1) { /* 2개 이상 선택했을 경우 팝업창 띄우기 */
            final MoimPopupAdapter adapter = new MoimPopupAdapter(mContext, mSelectMarkerList);

            multiDialog = new Dialog(this);

            multiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            multiDialog.setContentView(R.layout.dialog_moim_multy_select);

            ListView popupList = (ListView) multiDialog.findViewById(R.id.popup_moim_list);

            // With more than two entries, the list gets a fixed 240x210 dp box converted to pixels
            // by densityDpi/160. At 320 dpi this gives 480x420 px. With one or two entries it
            // keeps its layout size.
            if (mSelectMarkerList.size() > 2) {
                DisplayMetrics cDisplayMetrics = getResources().getDisplayMetrics();
                int width = (int) (240.0f * (cDisplayMetrics.densityDpi / 160.0f));
                int height = (int) (210.0f * (cDisplayMetrics.densityDpi / 160.0f));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                popupList.setLayoutParams(params);
            }

            popupList.setAdapter(adapter);

            WindowManager.LayoutParams params = multiDialog.getWindow().getAttributes();
            params.dimAmount = 0.3f;
            multiDialog.getWindow().setAttributes(params);
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the map behind it, while
            // the background is dimmed by 0.3.
            multiDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            multiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            multiDialog.show();
            // Listeners are attached after show() and read from the adapter's own copy of the
            // selected markers.
            adapter.setTalkClickListener(new MoimPopupAdapter.OnTalkClickListener() {

                @Override
                public void onTalkClick(View v, MoimMarker data) {
                    if (data.getmSeparate().equals(MarkerSeparate.MOIM)) {
                        final MoimInfo moimInfo = (MoimInfo) data.getmData();
                        startTalkView(moimInfo.getUserNo(), moimInfo.getTalkno());
                    } else if (data.getmSeparate().equals(MarkerSeparate.MYHOME)) {
                        final MyhomeInfo myHomeInfo = (MyhomeInfo) data.getmData();
                        if (StringUtils.isEmpty(myHomeInfo.getTalkno())) {
                            startBlogView(myHomeInfo.getUserno());
                        } else { // 단점방
                            if (myHomeInfo.getPublicyn().equals("N")
                                    && !myHomeInfo.getUserno().equals(TokXML.getInstance(mContext).getUserno())) { // 비밀설정 했을
                                // 경우
                                showSecretDialog();
                            } else {
                                startTalkView(myHomeInfo.getUserno(), myHomeInfo.getTalkno());
                            }
                        }
                    }
                    // Every choice dismisses the popup, including the private-room case.
                    multiDialog.dismiss();
                }
            });
            adapter.setProfilePhotoClickListener(new MoimPopupAdapter.OnProfilePhotoClickListener() {
                @Override
                public void onProfilePhotoClick(View v, MoimMarker data) {
                    if (data.getmSeparate().equals(MarkerSeparate.MOIM)) {
                        final MoimInfo moimInfo = (MoimInfo) data.getmData();
                        startTalkView(moimInfo.getUserNo(), moimInfo.getTalkno());
                    } else if (data.getmSeparate().equals(MarkerSeparate.MYHOME)) {
                        final MyhomeInfo myHomeInfo = (MyhomeInfo) data.getmData();
                        startBlogView(myHomeInfo.getUserno());
                    }
                    multiDialog.dismiss();
                }
            });
        }
    }

}
