package com.torrivex.activity.location;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrivex.R;
import com.torrivex.activity.SuperMapActivity;
import com.torrivex.activity.location.touchablemap.TouchableWrapper;
import com.torrivex.adapter.MoimListAdapter;
import com.torrivex.adapter.MoimMyhomeAdapter;
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.net.saxhandler.data.MoimPlaceInfo;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.widget.QuickMenuView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MoimActivity extends SuperMapActivity
    implements TouchableWrapper.TouchActionDown, TouchableWrapper.TouchActionUp, TouchableWrapper.TouchActionMove,
            GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ProtocolRequester.ResponseListener,
            AddressManager.OnGetAddressListener, LocationListener, MoimMarkerGenerator.OnLoadImageListener, OnMapReadyCallback {

    // view mode
    private int m_iViewMode = 0;

    private GoogleMap mMap;

    private ListView mMoimListview;
    private MoimListAdapter mListMoimAdapter;

    private ListView mAllListview;
    private MoimListAdapter mAllAdapter;

    private ListView mAdminListview;
    private MoimListAdapter mAdminAdapter;

    private FrameLayout mapBase;

    private LinkedHashMap<String, MoimPlaceInfo> moimTagPlaces = new LinkedHashMap<String, MoimPlaceInfo>();

    private String mDepth = "admindepth";
    private String mMoimListNextKey = "";

    private CameraPosition mCameraPosition;
    private Location mLocation;
    private MoimPlaceInfo mMoimPlaceInfo;

    private String mSelectPlace = "";

    private String mReturnUserno = "";
    private String mAlias = "";

    private EditText searchEdit;

    private LocationManager mLocationManager;

    private MoimMyhomeAdapter myhomeAdapter;
    private boolean isEnableAutoZoom = true;
    private boolean isEnableAutoMove = true;
    private boolean isClickMoim = false;
    private boolean isClickMyhome = false;
    private boolean isCanBack = false;
    private boolean isSetMyhome = false;

    private String mExtraGender = "";
    private LatLng mExtraLatlng = null;
    private MoimInfo mExtraMoimInfo;

    private LatLng mPopupLatlng = null;

    private GoogleApiClient mGoogleApiClient;

    private ImageView favoriteButton;

    private RelativeLayout guideLayout;

    private SeekBar mZoombar;

    private BannerAdView mAdView;

    private HashMap<Marker, MoimMarker> mMarkersHashMap;
    private HashMap<MarkerOptions, MoimMarker> mPreMarkersHashMap;

    private Dialog multiDialog;
    private SharedPreferences sharedPreferences = null;

    private ImageView m_ivBack = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On devices older than Honeycomb MR1 the screen is blurred and the main view hidden, and
        // the only exit is a dialog that finishes the activity. setContentView is never reached on
        // this path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            findViewById(R.id.supermapactivity_main).setVisibility(View.GONE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResString(R.string.moim_check_android_version));
            builder.setCancelable(false);
            builder.setPositiveButton(getResString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
            return;
        }

        // Getting status
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Without Google Play Services the map cannot run, so the activity stops here, before any
        // layout or listener is set up. The error dialog uses request code 1004.
        if (status != ConnectionResult.SUCCESS) { // Google Play Services are not available
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            findViewById(R.id.supermapactivity_main).setVisibility(View.GONE);
            GooglePlayServicesUtil.showErrorDialogFragment(status, this, 1004);
            return;
        }

        // Everything below depends on this layout; the early returns above leave all view fields
        // null.
        setContentView(R.layout.activity_my_location);
        setEmptyTopView();

        mapBase = (FrameLayout) findViewById(R.id.flayoutMapView);
        mAllListview = (ListView) findViewById(R.id.listView_all);
        mAdminListview = (ListView) findViewById(R.id.listView_admin);
        mMoimListview = (ListView) findViewById(R.id.listView_list);
        searchEdit = (EditText)findViewById(R.id.etGeoSearch);
        favoriteButton = (ImageView) findViewById(R.id.add_place_button);
        guideLayout = (RelativeLayout) findViewById(R.id.layout_moim_position_guide);
        Utility.setAlpha(findViewById(R.id.layout_moim_position_guide_background), 0.4f);
        Utility.setAlpha(findViewById(R.id.layout_moim_map_dimm_background), 0.7f);

        QuickMenuView quickMenu = (QuickMenuView) findViewById(R.id.quickMenu);
        HorizontalScrollView popPlaceScroll = (HorizontalScrollView) findViewById(R.id.moim_place_horizontalscroll);

        mListMoimAdapter = new MoimListAdapter(this, new ArrayList<MoimInfo>());
        setListOption(mListMoimAdapter);

        mAllAdapter = new MoimListAdapter(this, new ArrayList<MoimInfo>());
        setListOption(mAllAdapter);

        mAdminAdapter = new MoimListAdapter(this, new ArrayList<MoimInfo>());
        setListOption(mAdminAdapter);

        final ImageView btnGps = (ImageView)findViewById(R.id.imageview_moim_refresh_mylocation);

        ViewCompat.setAlpha(findViewById(R.id.listview_myhome), 0.4f);
        btnGps.setImageDrawable(ViewHelper.makeStateListDrawable(mContext, R.drawable.refresh_location, R.drawable.refresh_location_sel));

        mZoombar = (SeekBar)findViewById(R.id.seekbar_zoom);

        mAllListview.setVisibility(View.GONE);
        mAdminListview.setVisibility(View.GONE);
        mMoimListview.setVisibility(View.GONE);

        mMarkersHashMap = new HashMap<Marker, MoimMarker>();
        mPreMarkersHashMap = new HashMap<MarkerOptions, MoimMarker>();

        // Preferences are kept in the private "com.torrivex.hithere" file.
        sharedPreferences = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        guideLayout.setVisibility(View.INVISIBLE);
        // Both flags default to false when the caller leaves them out.
        isCanBack = getIntent().getBooleanExtra("extra_canback", false);
        isSetMyhome = getIntent().getBooleanExtra("extra_setmyhome", false);

        String extraLat = getIntent().getStringExtra("extra_lat");
        String extraLng = getIntent().getStringExtra("extra_lng");

        // Both strings must be non-empty before parsing; a value that is not a number makes
        // Double.parseDouble throw and ends onCreate.
        if (!StringUtils.isEmpty(extraLat) && !StringUtils.isEmpty(extraLng)) {
            mExtraLatlng = new LatLng(Double.parseDouble(extraLat), Double.parseDouble(extraLng));
            mReturnUserno = getIntent().getStringExtra("extra_memuserno");
            isClickMyhome = true;
            // Auto move is turned off so the map stays on the passed position instead of jumping
            // to the device location.
            isEnableAutoMove = false;
            requestFavoritePlaceList();
        }

        String moimtalkY = getIntent().getStringExtra("moimtalktalkviewy");
        String moimtalkX = getIntent().getStringExtra("moimtalktalkviewx");

        // 소소모임에서 위치이동으로넘어온 경우
        if (!StringUtils.isEmpty(moimtalkY) && !StringUtils.isEmpty(moimtalkX)) {
            mExtraLatlng = new LatLng(Double.parseDouble(moimtalkY), Double.parseDouble(moimtalkX));
            mReturnUserno = getIntent().getStringExtra("extra_memuserno");
            TokViewHead extraHeadData = (TokViewHead)getIntent().getParcelableExtra(
                    "extra_talkviewhead");

            // The moim info is built only when the head data parcel is present; otherwise
            // mExtraMoimInfo stays null while the position is still used.
            if (extraHeadData != null) {
                mExtraMoimInfo = new MoimInfo();
                mExtraMoimInfo.setTalkno(extraHeadData.getIndex());
                mExtraMoimInfo.setUserId(extraHeadData.getId());
                mExtraMoimInfo.setContentmsg(extraHeadData.getContent());
                mExtraMoimInfo.setFontcolor(extraHeadData.getFontColorString());
                mExtraMoimInfo.setStarCnt(extraHeadData.getStarCnt());
                mExtraMoimInfo.setProfilePhotoUrl(extraHeadData.getHeadphotourl());
                mExtraMoimInfo.setUserNo(extraHeadData.getUserno());
                mExtraMoimInfo.setSex(extraHeadData.getSex());
                mExtraMoimInfo.setX(extraHeadData.getX());
                mExtraMoimInfo.setY(extraHeadData.getY());
                mExtraMoimInfo.setMeetdateyn(extraHeadData.getMeetdateyn());
                mExtraMoimInfo.setMeetdate(extraHeadData.getMeetdate());
                mExtraMoimInfo.setEnddate(extraHeadData.getEnddate());
            }

            mAlias = getIntent().getStringExtra("moimtalktalkviewalias");
            isClickMoim = true;
            isEnableAutoMove = false;
            requestFavoritePlaceList();
        }
        // Any start position passed in, from either source, resets the gender filter to "0".
        if (mExtraLatlng != null) {
            mExtraGender = "0";
        }

        String gender = getGender();
        setGenderButtonResource(gender);

        // Touching the place strip marks the map as touched; returning false lets the scroll view
        // still handle the gesture.
        popPlaceScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                isTouchMapview = true;
                return false;
            }
        });

        mZoombar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the camera; progress set from code must not feed back into
                // a camera move.
                if (fromUser) {
                    // Maps seekbar progress to a map zoom level linearly: 50 gives 12.75, 0 gives
                    // 10.0, 100 gives 15.5, so each step is 0.055 of a zoom level.
                    float zoom = (progress - 50) * 0.055f + 12.75f;
                    // When a popup position is set, the zoom keeps that point as the camera target
                    // instead of zooming around the current centre.
                    if (mPopupLatlng != null) {

                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mPopupLatlng, zoom));
                    }
                    else {
                        mMap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
                    }
                }
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the search box closes the dim overlay and fades the my-home list to 40%
                // alpha before the keyboard opens.
                if (findViewById(R.id.layout_moim_map_dimm).getVisibility() == View.VISIBLE) {
                    removeDimm();
                }
                ViewCompat.setAlpha(findViewById(R.id.listview_myhome), 0.4f);
                if (myhomeAdapter != null) {
                    myhomeAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (v.equals(searchEdit)
                            && actionId == EditorInfo.IME_ACTION_SEARCH) {
                        final String searchText = v.getText().toString().trim();
                        // Blank or whitespace-only input is rejected with a toast and the field is
                        // cleared; no search is sent.
                        if (searchText.length() == 0) {
                            Utility.ToastEx(mContext, getResString(R.string.moim_check_searchstring));
                            searchEdit.setText("");
                            return false;
                        }
                        hideKeyboard();

                        toggleLoadingOnScreen();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestSearchStringHelp(searchText);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes every editor action, not only search.
                return true;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 텍스트가 없어지거나 생길때
                findViewById(R.id.icon_location).setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);

                // 즐겨찾기한 장소인경우
                if (moimTagPlaces.containsKey(searchEdit.getText().toString()) &&
                        moimTagPlaces.get(searchEdit.getText().toString()).isFavor()) {
                    favoriteButton.setVisibility(View.VISIBLE);
                    favoriteButton.setImageResource(R.drawable.minus_bookmark);
                    // The tag records which image is showing, so a click handler can tell the
                    // state from the view.
                    favoriteButton.setTag(R.drawable.minus_bookmark);
                } else {
                    favoriteButton.setVisibility(View.INVISIBLE);
                }

            }
        });

        // QuickMenu 새로고침 버튼 오른쪽 아래로 이동
        ImageView refreshBtn = (ImageView) quickMenu.findViewById(R.id.refreshBtn);
        // Moves the quick menu refresh button to the bottom-right corner with 10dp left and top,
        // 7dp right and 20dp bottom margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(
                Utility.convertingDpToPixels(this, 10.0f),
                Utility.convertingDpToPixels(this, 10.0f),
                Utility.convertingDpToPixels(this, 7.0f),
                Utility.convertingDpToPixels(this, 20.0f));
        refreshBtn.setLayoutParams(layoutParams);

        quickMenu.setOnRefreshClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();
                if (multiDialog != null) {
                    multiDialog.dismiss();
                }
                removeDimm();
                if (m_iViewMode == 0) {
                    ViewCompat.setAlpha(findViewById(R.id.listview_myhome), 0.4f);
                    if (myhomeAdapter != null) {
                        myhomeAdapter.notifyDataSetChanged();
                    }
                }

                toggleLoadingOnScreen();

                if (multiDialog != null) {
                    multiDialog.dismiss();
                }

                if (m_iViewMode == 0) {
                    // With neither a camera position nor a known location there is no point to
                    // reload around, so nothing is requested.
                    if(mCameraPosition == null && mLocation == null) {
                        return;
                    }

                    // A refresh reloads around the current view, so auto move is off, while auto
                    // zoom is allowed again.
                    isEnableAutoMove = false;
                    isEnableAutoZoom = true;
                    // Message 3 carries a target point, a null, and false. The camera target is
                    // preferred, and the last device location is the fallback.
                    m_hHandler.sendMessage(m_hHandler.obtainMessage(3,
                            new Object[]{mCameraPosition == null ?
                                    new LatLng(mLocation.getLatitude(), mLocation.getLongitude()) :
                                    mCameraPosition.target, null, false}));
                }
                else if (m_iViewMode == 1){
                    // In list mode the refresh follows the current depth: list depth restarts
                    // paging from an empty next key, all depth reloads every place with an empty
                    // filter, and any other depth reloads the selected place.
                    if (mDepth.equals("listdepth")) {
                        mMoimListNextKey = "";
                        if(mMoimPlaceInfo == null) {
                            requestMoimList();
                        }
                        else {
                            requestMoimList(mMoimPlaceInfo);
                        }
                    }
                    else if (mDepth.equals("alldepth")){
                        if (mAllAdapter != null) {
                            mAllAdapter.clear();
                        }
                        requestSelectPlaceList("");
                    }
                    else {
                        if (mAdminAdapter != null) {
                            mAdminAdapter.clear();
                        }
                        requestSelectPlaceList(mSelectPlace);
                    }
                }
            }
        });

        quickMenu.setOnMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();

                if (multiDialog != null) {
                    multiDialog.dismiss();
                }

                removeDimm();
                if (m_iViewMode == 0) {
                    ViewCompat.setAlpha(findViewById(R.id.listview_myhome), 0.4f);
                    if (myhomeAdapter != null) {
                        myhomeAdapter.notifyDataSetChanged();
                    }
                }

                // The menu view's tag must be a QuickMenuIndex; a view without one would break
                // this switch.
                switch ((QuickMenuView.QuickMenuIndex)v.getTag()) {
                    case MENU_FRIEND:
                    case MENU_MYBLOG:
                        quickMenu.startActivity(getObserver(), v, true);
                        break;
                    case MENU_LOCATION:
                        changeViewMode(0);
                        isEnableAutoZoom = true;
                        // Clearing the passed start position makes the location menu follow the
                        // device and not the caller's point.
                        mExtraLatlng = null;

                        // With no known location the Google API client is created on first use and
                        // connected. Later taps go through requestAutoLocation instead, and a
                        // known location is shown at once.
                        if (mLocation == null) {
                            if (mGoogleApiClient == null) {
                                toggleLoadingOnScreen();
                                // GoogleApiClient 객체 만든다.
                                mGoogleApiClient = new GoogleApiClient.Builder(MoimActivity.this)
                                        // 어떤 API를 사용하는지 추가해줌
                                        .addApi(LocationServices.API)
                                                // 각 콜백 함수들 등록해줌
                                        .addConnectionCallbacks(MoimActivity.this)
                                        .addOnConnectionFailedListener(MoimActivity.this)
                                        .build();

                                // 위에서 만든 GoogleApiClient를 연결한다.
                                mGoogleApiClient.connect();
                            }
                            else {
                                requestAutoLocation(1);
                            }
                        }
                        else {
                            pointResult(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), null, false);
                        }
                        break;
                    case MENU_DIARY:
                        quickMenu.startActivity(getObserver(), v, true);
                        break;
                    case MENU_OPENTALK_MAIN:
                        quickMenu.startActivity(getObserver(), v, false);
                        break;
                    case MENU_ALARM:
                        quickMenu.startActivity(getObserver(), v, true);
                        break;

                    case MENU_PEOPLE:
                        quickMenu.startActivity(getObserver(), v, false);
                        break;
                }
            }
        });

        HorizontalScrollView moimListPlaceScroll = (HorizontalScrollView)findViewById(R.id.moim_list_place_horizontalscroll);
        moimListPlaceScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
                // The flag is true while a finger is down or moving over the place list strip, and
                // false once it lifts. Other actions leave it unchanged.
                switch(me.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        isTouchMapview = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        isTouchMapview = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        isTouchMapview = true;
                        break;
                }
                return false;
            }
        });

        // The loading indicator is shown until the map is delivered asynchronously to onMapReady.
        toggleLoadingOnScreen();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.v2map);
        mapFragment.getMapAsync(MoimActivity.this);

        // 퀵메뉴 MY블로그 아이콘을 프로필 사진으로 표시
        CommonFunction.changeMyBlogIconToProfile(quickMenu);

        m_ivBack = (ImageView)findViewById(R.id.moim_iv_back);
        m_ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destory();
        }

        if(mMap != null) {
            // Both marker maps are emptied along with the map, so no entry still points at a
            // removed marker. This runs before super.onDestroy.
            mMarkersHashMap.clear();
            mPreMarkersHashMap.clear();
            mMap.clear();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pending handler messages are dropped so no queued camera or list update runs while the
        // activity is paused.
        m_hHandler.removeCallbacksAndMessages(null);

        if (mAdView != null) {
            mAdView.pause();
        }

        // The location client is disconnected on pause, so location updates stop while the screen
        // is not in front.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

        super.onPause();
    }

}
