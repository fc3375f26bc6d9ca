package com.torrivex.activity.location;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.view.ViewCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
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
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.net.saxhandler.data.MoimPlaceInfo;
import com.torrivex.net.saxhandler.data.MyhomeInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.SupportMapFragment;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.utility.CommonFunction;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.widget.QuickMenuView;
import android.content.Intent;
import com.torrivex.net.pojo.TagData;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.net.pojo.PersonalData;
import com.torrivex.net.pojo.ProfileData;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.widget.ProfileRoundImageView;
import com.torrivex.xml.TokXML;
import de.hdodenhof.circleimageview.CircleImageView;
import java.text.NumberFormat;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import com.torrivex.utility.Logger;
import com.torrivex.widget.IconDialog;
import java.util.Iterator;
import android.view.animation.Animation;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLngBounds;
import com.torrivex.activity.blog.BlogMainNew;
import com.torrivex.activity.myBlog.MyBlogEdit;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.net.pojo.ProfileRawImage;
import java.util.Collections;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import com.torrivex.widget.SexSelectDialog;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import com.torrivex.adapter.MoimPopupAdapter;
import android.widget.ArrayAdapter;
import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * 모임 지도 메인
 *
 */
public class MoimActivity extends SuperMapActivity implements TouchableWrapper.TouchActionDown,
        TouchableWrapper.TouchActionUp, TouchableWrapper.TouchActionMove,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ProtocolRequester.ResponseListener, AddressManager.OnGetAddressListener,
        LocationListener, MoimMarkerGenerator.OnLoadImageListener, OnMapReadyCallback {


    /**
     * Action keys for AddressManager geocoding tasks, which OnGetAddress switches on: 0 search, 1
     * edit, 2 init, 3 refresh, 5 favorite, 6 write, 7 myhome. Several callers, and the switch
     * itself, use the bare numbers, so renumbering a constant means changing those sites too.
     */
    private static final int ADDRESSMANAGER_SEARCH		= 0;

    private static final int ADDRESSMANAGER_EDITMOIM = 1;

    private static final int ADDRESSMANAGER_INITMAP = 2;

    private static final int ADDRESSMANAGER_REFRESH = 3;
    private static final int ADDRESSMANAGER_FAVORITE = 5;
    private static final int ADDRESSMANAGER_WRITE		= 6;
    private static final int ADDRESSMANAGER_MOVE_MYHOME		= 7;
    /**
     * Set once in onMapReady. setUpMap, the listeners and most helpers call it without a null
     * check, so none of them may run before that callback.
     */
    private GoogleMap mMap;
    /**
     * Fused-location client, built on first need by setUpMap or the location buttons; onConnected
     * then starts updates. onPause disconnects it, and onResume reconnects it only in map mode.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Platform location service, used in setUpMap to read the last known fix of the best provider
     * before the fused client has connected.
     */
    private LocationManager mLocationManager;
    /**
     * Address of the area in view, taken from the geocoder in OnGetAddress actions 2 and 3. Action
     * 3 overwrites its coordinates with the requested camera center, and the base-location reply
     * overwrites them again. List requests, refreshActivity and the camera listener treat null as
     * "not ready yet".
     */
    private Address currentlocation;
    /**
     * Latest camera position, stored on every camera change. The refresh, edit and favorite paths
     * read its target as the map center, and fall back to mLocation while it is still null.
     */
    private CameraPosition mCameraPosition;
    /**
     * Zoom bar mapping: progress 50 is DEFAULT_ZOOM_LEVEL and each progress step adds
     * ZOOMBAR_INTERVAL of zoom. So progress 0 gives (0-50)*0.055+12.75 = 10.0 and progress 100
     * gives 15.5, matching these two bounds. The camera listener clamps zoom to the same range.
     */
    public static final float MIN_ZOOM_LEVEL = 10.0F;
    public static final float MAX_ZOOM_LEVEL = 15.5F;
    public static final float ZOOMBAR_INTERVAL = 0.055F;
    /**
     * Fused-location updates every 5000 ms at high accuracy, accepting results as often as every
     * 16 ms. Registered in onConnected with this activity as the listener.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)
            .setFastestInterval(16)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /** 작성창 REQUEST_CODE */
    private static final int REQUEST_MOIM_WRITE = 1000;

    /** 수정창 REQUEST_CODE */
    private static final int REQUEST_MOIM_EDIT = 1001;
    /**
     * Request code for BlogMainNew, opened by startBlogView. onActivityResult reads extra_lat and
     * extra_lng from its result to jump to a home point.
     */
    public static final int REQUEST_BLOG = 1002;
    /** talkview로 부터 받을 요청 코드 */
    public static final int REQUEST_BLOG_MOIM = 1003;
    /**
     * View modes stored in m_iViewMode. Most callers pass and compare the literals 0 (map) and 1
     * (list) instead of these names.
     */
    private static final int eVIEW_MODE_MAP = 0;
    private static final int eVIEW_MODE_LIST = 1;

    /**
     * Map container; its height sets the top padding of the gender dialog in callGenderDialog.
     */
    private FrameLayout mapBase;

    /**
     * Zoom used when the camera is first placed, and the zoom at the zoom bar's middle position
     * 50.
     */
    public static final float DEFAULT_ZOOM_LEVEL = 12.75f;

    private static final int GUIDE_MOIM				= 0;

    private static final int GUIDE_MYHOME			= 1;
    /**
     * Same values as the mode argument of showList: 0 shows the current area, 1 all areas, 2 the
     * posts for the search text. Callers pass the literals.
     */
    private static final int FROM_LISTBUTTON = 0;
    private static final int FROM_ALLBUTTON = 1;
    private static final int FROM_NEARBUTTON = 2;

    /**
     * Values of mMarkerTouchOrder. onTouchDown records which of four boxes around the finger held
     * the marker, and onTouchUp picks the action by it: 0 and 1 open the post, 2 starts moving
     * one's own marker, 3 deletes it.
     */
    private static final int MARKER_TOUCH_TOP = 0;
    private static final int MARKER_TOUCH_BOTTOMLEFT = 1;
    private static final int MARKER_TOUCH_BOTTOMRIGHTUP = 2;
    private static final int MARKER_TOUCH_BOTTOMRIGHTDOWN = 3;
    /** 모임들넣을 리스트 */
    private List<MoimInfo> mMoimList = new ArrayList<MoimInfo>();
    /**
     * Adapter for the listdepth list; setListOption wires its paging, talk clicks and photo
     * clicks.
     */
    private MoimListAdapter mListMoimAdapter;

    /** 마이홈 지도 리스트 */
    private List<MyhomeInfo> mMyhomeList = new ArrayList<MyhomeInfo>();
    /**
     * Adapter for the myhome strip, recreated over mMyhomeList by each makeMarker. It is null
     * before the first makeMarker, hence the null checks before notifyDataSetChanged.
     */
    private MoimMyhomeAdapter myhomeAdapter;
    /**
     * List and adapter shown at admindepth, filled by the MOIM_LIST_LOCAL_EX reply.
     */
    private ListView mAdminListview;
    private MoimListAdapter mAdminAdapter;
    /** 모임지도  리스트뷰*/
    private ListView mMoimListview;
    /** 모임지도  뒤로가기 버튼 */
    private ImageView m_ivBack = null;
    /** 전체목록 리스트*/
    private ListView mAllListview;
    /**
     * Adapter shown at alldepth, filled by the MOIM_LIST_LOCAL_EX reply.
     */
    private MoimListAdapter mAllAdapter;
    /**
     * Place the list has drilled into; changeViewMode(0) clears it. Paging in setListOption and
     * the list refreshes call requestMoimList(place) when it is set and requestMoimList()
     * otherwise.
     */
    private MoimPlaceInfo mMoimPlaceInfo;
    /** 주소입력창 */
    private EditText searchEdit;
    /**
     * Zoom bar, 0 to 100. User drags move the camera, and the camera listener writes the position
     * back after other zoom changes.
     */
    private SeekBar mZoombar;

    /** 주위태그장소 태그정보들 */
    private LinkedHashMap<String, MoimPlaceInfo> moimTagPlaces = new LinkedHashMap<String, MoimPlaceInfo>();

    /**
     * Places shown in the list screen's tag strip, keyed by plalias, or by pl1 when plalias is
     * empty. Replies add entries without clearing, so a later place under the same key replaces
     * the earlier one.
     */
    private LinkedHashMap<String, MoimPlaceInfo> moimListTagPlaces = new LinkedHashMap<String, MoimPlaceInfo>();
    /** 태그정보 마커생성된 애들 담는 해쉬맵 */
    private HashMap<MarkerOptions, MoimMarker> mPreMarkersHashMap;
    /** 태그정보 마커완성란것 담는 해쉬맵 */
    private HashMap<Marker, MoimMarker> mMarkersHashMap;
    /** 태그정보 선택된 마커 보관용 어레이리스트 */
    private ArrayList<MoimMarker> mSelectMarkerList = new ArrayList<MoimMarker>();

    /** 모임정보값 보관용 */
    private MoimInfo mExtraMoimInfo;

    /** 모임정보값 보관용 */
    private MoimInfo mPrevMoimInfo;
    /** 모임이 있음(Y) 없음(N) */
    private String mMoimYN = "N";

    /** 마이홈이 있음(Y) 없음(N) */
    private String mMyhomeYN = "N";

    /** 마이홈지정한 유저번호*/
    private String mMyTockNo = "";

    /**
     * List depth: "alldepth" shows every area, "admindepth" one area, "listdepth" the posts for
     * one place. Clicks in the list tag strip go one level deeper, and onBackPressed steps back
     * one level per mListDepthCount.
     */
    private String mDepth = "admindepth";

    /** 동이름 or 3단계 주소명 */
    private String mAdminArea = "";

    /** 다음 모임지도 다음키*/
    private String mMoimListNextKey = "";

    /** 선택된 장소정보 */
    private String mSelectPlace = "";

    /** 입력하여 검색시 문자값 */
    private String mSearchText = "";

    /** 지정유저번호 */
    private String mReturnUserno = "";

    /**
     * Current view mode, set only by changeViewMode; starts in map mode.
     */
    private int m_iViewMode = eVIEW_MODE_MAP;
    /** 나의 위치 location */
    private Location mLocation;
    /**
     * Preference flag set when the user ticks the skip box in callAutoLocationDialog; that method
     * reads and writes it under the literal key.
     */
    private static final String SHAREDPREF_AUTOLOCATION	= "moim_autolocation_key";

    /** 모임지도 가이드의 안내창 모임지도(a), 동네지도(b) */
    private static final String SHAREDPREF_MYHOMEGUIDE = "moim_myhomeguide_key";

    /**
     * Preference key for the talk number returned by a write or a modify. onActivityResult and the
     * MOIM_MODIFY reply write it under the literal string.
     */
    private static final String SHAREDPREF_MYMOIM_KEY = "moim_talk_key";

    /**
     * Message codes for m_hHandler, together with HANDLEMSG_SEARCH_LOCATION, HANDLEMSG_START_EDIT
     * and HANDLEMSG_ADDDEL_FAVORITE below. Many senders use the bare numbers 1 to 7, so these must
     * stay in step with the handler's cases.
     */
    private static final int HANDLEMSG_INIT_MAP = 2;

    private static final int HANDLEMSG_REFRESH = 3;

    private static final int HANDLEMSG_DISMISS_TIMEBAR = 5;

    private static final int HANDLEMSG_DISMISS_POPUP = 6;

    private static final int HANDLEMSG_GET_LASTLOCATION = 7;

    public static final float CASE_50_ZOOM_LEVEL = 19.5F;

    public static final String REQUEST_MOIM_TALK_OK = "moimtalkok";
    /** 일시적으로 보낼 키 */
    public static final String REQUEST_MOIM_TALK_OK_KEY = "moimtalkokkey";
    /** 시작위치 */
    public static final String REQUEST_MOIM_TALK_OK_START = "moimtalkokstart";
    /** 종료위치 */
    public static final String REQUEST_MOIM_TALK_OK_END = "moimtalkokend";
    /** 시간 */
    public static final String REQUEST_MOIM_TALK_OK_TIME = "moimtalkoktime";
    /**
     * Keys for the alias and coordinates of a post sent from TalkView. X holds longitude and Y
     * latitude, as the LatLng built in onCreate and onActivityResult shows. Both places read the
     * literal strings.
     */
    public static final String REQUEST_MOIM_TALKVIEW_ALIAS = "moimtalktalkviewalias";	//이름
    public static final String REQUEST_MOIM_TALKVIEW_X = "moimtalktalkviewx";		//좌표
    public static final String REQUEST_MOIM_TALKVIEW_Y = "moimtalktalkviewy";

    /** 일시적으로 시간,  위치정보 클릭시 나오는 창을 */
    private Dialog timeDialog;

    /** 일시적으로 마크 겹칠시 나오는 창을 */
    private Dialog multiDialog;
    /** 나의위치 */
    private Marker mMarker = null;

    /** 가이드 페이지레이아웃 */
    private RelativeLayout guideLayout;

    private static final int HANDLEMSG_SEARCH_LOCATION = 0;

    private static final int HANDLEMSG_START_EDIT = 1;
    public static final int ADMINAREA_DP = 40;

    private static final int HANDLEMSG_ADDDEL_FAVORITE = 4;

    /** 즐겨찾기 버튼 */
    private ImageView favoriteButton;

    /** 상단광고 관련변수 */
    private BannerAdView mAdView;

    /** 자동보정 클릭 했을때 */
    private static final int AUTOLOCATION_ACTION_BUTTON = 1;

    /** 자동보정 카메라 무브시*/
    private static final int AUTOLOCATION_ACTION_CAMERA = 2;

    /** 자동보정 초기 맵 열때 */
    private static final int AUTOLOCATION_ACTION_INIT = 0;

    /**
     * Totals from the MOIM_LIST_POINT reply, shown on the all and near buttons. onMenuClick
     * ignores a button whose text is "0".
     */
    private int mTotalCount = 0;

    private int mNearCount = 0;

    /**
     * Touch region of the last marker matched in onTouchDown, 0 to 3 as in the MARKER_TOUCH_
     * constants.
     */
    private int mMarkerTouchOrder = 0;

    /**
     * Number of drill-down steps taken in the list screen. onBackPressed undoes one step while it
     * is above zero, and the list button resets it.
     */
    private int mListDepthCount = 0;

    /**
     * Set after a write succeeds. setMoimtalkMarker passes it to generateMarker for the user's own
     * matching post and then clears it, so it affects one marker build.
     */
    private boolean isWrite = false;

    /** 자동보정 */
    private boolean isEnableAutoZoom = true;

    /** 자동이동 */
    private boolean isEnableAutoMove = true;

    /** 자동이동관련 */
    private boolean isClickMoim = false;

    /** 자동이동관련 */
    private boolean isClickMyhome = false;

    /** 선택되었는지 체크 */
    private boolean isSelectMarker = false;

    /** 마이홈 페이스 리스트인지 체크하는용 */
    private boolean isMyhomeResult = false;

    /** 좌표 연산 */
    private Point mDownPoint;

    /** 마커 클릭관련 */
    private boolean isClick = false;

    /** 마커 클릭관련 */
    private boolean isMaxZoom = false;

    /** 마커 클릭관련 */
    private boolean isClickRewrite = false;

    /** 마커 클릭관련  */
    private boolean isClickMove = false;

    /** 마커 클릭관련  */
    private boolean isCanBack = false;

    /** 마이홈지정버튼으로 들어 왔는지 체크 */
    private boolean isSetMyhome = false;

    /** 마커 클릭된후 자동으로 애니메이션 되는 부분 막기위한 플래그 */
    private boolean isAutoAnimation = true;

    /** 마커 클릭시 재작성  */
    private boolean isRewrite = false;

    /** 좌표 담기 변수 */
    private LatLng mExtraLatlng = null;

    /** 좌표 담기 변수 */
    private LatLng mMyhomeLatlng = null;

    /** 좌표 팝업용 */
    private LatLng mPopupLatlng = null;

    /**
     * Alias to show in the search box for an outside coordinate. HANDLEMSG_INIT_MAP and the
     * TalkView result pass it to pointResult and then blank it.
     */
    private String mAlias = "";

    /** 성별 2 - 여자 1 - 남 0 - 둘다 */
    private String mExtraGender = "";
    /** 성별 */
    public static final String SHAREDPREF_GENDER_KEY = "moim_gender_key";

    /**
     * Gender filter values; "0" means both and is the default returned by getGender.
     */
    public static final String GENDER_WOMAN		= "2";

    public static final String GENDER_MAN	= "1";

    public static final String GENDER_BOTH = "0";

    /** 모임 상세에서 TalkViewActivity를 통해 모임으로 올때 상대방 userno */
    public static final String EXTRA_KEY_MEMUSERNO = "extra_memuserno";

    /** 개인톡에서 검색에 의해 왔을때 좌표값 키*/
    public static final String EXTRA_KEY_LAT = "extra_lat";

    /**
     * Longitude partner of EXTRA_KEY_LAT; both are read as decimal strings.
     */
    public static final String EXTRA_KEY_LNG = "extra_lng";

    /** 개인톡에서 알람에 의해 왔을때 톡번호 키 */
    public static final String EXTRA_KEY_TALKVIEWHEAD = "extra_talkviewhead";

    /** 모임중인지 아닌지 토글 키 */
    public static final String EXTRA_KEY_ISMEETYN = "extra_meetyn";

    /**
     * Read into isCanBack in onCreate.
     */
    public static final String EXTRA_KEY_CANBACK = "extra_canback";

    /**
     * When true, showMarker simulates one tap on the myhome button after the first marker pass and
     * then clears the flag.
     */
    public static final String EXTRA_KEY_SETMYHOME = "extra_setmyhome";

    /** 개인톡에서 알람에 의해 왔을때 톡번호 값 */
    private String mExtraTalkNo = "";

    /**
     * Top text at admindepth, built as the area text, a space, then the tag string. Going back
     * from listdepth requests the part before the first space.
     */
    private String mListAdminText = "";

    /**
     * Title of the listdepth list's top button, set from the tapped place alias or from the
     * refreshed search name.
     */
    private String mListMoimText = "";

    /**
     * Preferences for this activity. Assigned in onCreate only after the version and Play services
     * checks pass; onResume repeats those checks before reading them.
     */
    private SharedPreferences sharedPreferences = null;

    /**
     * Created while the activity is constructed on the main thread, so every case runs there.
     * onPause removes all pending messages, including the delayed dialog and popup dismissals and
     * the delayed last-location read.
     */
    private Handler m_hHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLEMSG_SEARCH_LOCATION: {
                    requestSearchStringHelp(searchEdit.getText().toString());
                    break;
                }
                // Reverse-geocodes the camera center with action 1; OnGetAddress then opens the
                // write screen or requests edit data.
                case HANDLEMSG_START_EDIT: {
                    toggleLoadingOnScreen();
                    new AddressManager.GetAddressLatlngTask(mContext, null, ADDRESSMANAGER_EDITMOIM, MoimActivity.this)
                            .execute(mCameraPosition.target);
                    break;
                }
                // Picks the first available position in this order: an outside coordinate from the
                // Intent or a result, then the device fix, then the server base location.
                case HANDLEMSG_INIT_MAP:
                    toggleLoadingOffScreen();
                    // 외부에서 넘어온 좌표가 있으면 그 위치로 이동
                    if (mExtraLatlng != null) {
                        toggleLoadingOffScreen();
                        // With an alias, the search box shows the alias (isLocation true); without
                        // one, OnGetAddress action 3 puts the street name there.
                        if (StringUtils.isEmpty(mAlias)) {
                            pointResult(mExtraLatlng, null, false);
                            break;
                        }
                        pointResult(mExtraLatlng, mAlias, true);
                        mAlias = "";
                        break;
                    }
                    // onLocationChanged only stores the fix here, because mLocation is already
                    // set. Action 2 then makes the geocoded address the current location and
                    // refreshes.
                    if (mLocation != null) {
                        LatLng lng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                        onLocationChanged(mLocation);
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(lng));
                        new AddressManager.GetAddressLatlngTask(mContext, null, ADDRESSMANAGER_INITMAP, MoimActivity.this)
                                .execute(lng);
                        break;
                    }
                    // With no position at all, asks the server for a base location with type 0;
                    // that reply moves the camera and geocodes with action 2.
                    requestAutoLocation(AUTOLOCATION_ACTION_INIT);
                    break;
                case HANDLEMSG_REFRESH: {
                    // Every sender builds this payload as {LatLng center, String alias or null,
                    // Boolean isLocation}. It is passed whole to action 3, which unpacks it in
                    // that order.
                    Object[] obj = (Object[]) msg.obj;
                    LatLng lng = (LatLng) obj[0];
                    new AddressManager.GetAddressLatlngTask(mContext, obj, ADDRESSMANAGER_REFRESH, MoimActivity.this)
                            .execute(lng);
                    break;
                }
                case HANDLEMSG_ADDDEL_FAVORITE: {
                    // msg.obj says whether to add or delete the favorite; action 5 builds the
                    // place from the geocoded camera center.
                    RequestCode obj = (RequestCode) msg.obj;
                    toggleLoadingOnScreen();
                    new AddressManager.GetAddressLatlngTask(mContext, obj, ADDRESSMANAGER_FAVORITE, MoimActivity.this)
                            .execute(mCameraPosition.target);
                    break;
                }
                case HANDLEMSG_DISMISS_TIMEBAR:
                    // Closes the write-done dialog 2 s after onActivityResult showed it.
                    timeDialog.dismiss();
                    break;
                case HANDLEMSG_DISMISS_POPUP:
                    // Sent with a 300 ms delay by removeDimm and the popup buttons; hides the
                    // rewrite button and the dimm layer.
                    findViewById(R.id.moim_moimmarker_marker_rewrite).setVisibility(View.GONE);
                    findViewById(R.id.layout_moim_map_dimm).setVisibility(View.GONE);
                    break;
                case HANDLEMSG_GET_LASTLOCATION: {
                    // getLastLocation may return null; HANDLEMSG_INIT_MAP then falls back to the
                    // server base location.
                    mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    toggleLoadingOnScreen();
                    m_hHandler.sendEmptyMessage(HANDLEMSG_INIT_MAP);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /** 주위태그장소 클릭시 해당 장소로 이동 */
    private View.OnClickListener moimPlaceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removeDimm();
            ViewCompat.setAlpha(findViewById(R.id.listview_myhome), 0.4f);
            if (myhomeAdapter != null) {
                myhomeAdapter.notifyDataSetChanged();
            }
            // The view tag is the place title set in setMoimPlaceTagView, which is also the key in
            // moimTagPlaces.
            MoimPlaceInfo info = moimTagPlaces.get(v.getTag());
            String x = info.getX();
            // Empty or "null" coordinates become "0" so that parseDouble does not throw.
            if (StringUtils.isEmpty(x) || x.equals("null")) {
                x = "0";
            }
            String y = info.getY();
            if (StringUtils.isEmpty(y) || y.equals("null")) {
                y = "0";
            }
            isEnableAutoZoom = true;
            // Favorites jump to the parsed point even when it fell back to 0. Other places jump
            // only when both raw coordinates are non-empty, and are otherwise searched by title.
            // isClickMove stops the camera listener from starting its own refresh for this move.
            if (info.isFavor()) {
                isClickMove = true;
                pointResult(new LatLng(Double.parseDouble(y), Double.parseDouble(x)), info.getTitle(), true);
            } else if (!StringUtils.isEmpty(info.getY()) && !StringUtils.isEmpty(info.getX())) {
                isClickMove = true;
                pointResult(new LatLng(Double.parseDouble(y), Double.parseDouble(x)), info.getTitle(), true);
            } else {
                // 좌표가 없으면 장소명으로 검색
                requestSearchStringHelp(info.getTitle());
            }
            // Places whose idx is "0" send no tag update.
            String idx = info.getIdx();
            if (!idx.equals("0")) {
                requestTagPlaceUpdate(idx);
            }
        }
    };

    /** 리스트 장소 클릭시 하위 단계로 이동 */
    private View.OnClickListener moimListPlaceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is pl1 at alldepth and plalias otherwise, as set in setMoimListPlaceTagView.
            MoimPlaceInfo info = moimListTagPlaces.get(v.getTag());
            // From alldepth, a tap opens admindepth for the tapped area. From any other depth, it
            // opens listdepth with the place's posts, starting from the first page.
            if (mDepth.equals("alldepth")) {
                mListDepthCount++;
                mAdminArea = info.getPl1();
                mDepth = "admindepth";
                mMoimPlaceInfo = info;
                requestSelectPlaceList(info.getPl1());
            } else {
                mListDepthCount++;
                findViewById(R.id.moim_list_place_view).setVisibility(View.GONE);
                mDepth = "listdepth";
                mMoimListNextKey = "";
                mListMoimText = info.getPlalias();
                mMoimPlaceInfo = info;
                requestMoimList(info);
            }
        }
    };

    /**
     * Returns the field assigned in onCreate; it is null before that, or when onCreate stopped
     * early.
     */
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Below API 12 the screen only shows a message whose OK button finishes the activity.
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
        // layout or listener is set up (so there is no main view to hide). The error dialog uses
        // request code 1004.
        if (status != ConnectionResult.SUCCESS) { // Google Play Services are not available
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            GooglePlayServicesUtil.showErrorDialogFragment(status, this, REQUEST_GOOGLEPLAYSERVICE);
            return;
        }

        // Everything below needs this layout; the early returns above leave it unset.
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

        // The three list adapters share one setup, so paging, talk clicks and photo clicks behave
        // the same at every depth.
        mListMoimAdapter = new MoimListAdapter(this, new ArrayList<MoimInfo>());
        setListOption(mListMoimAdapter);

        mAllAdapter = new MoimListAdapter(this, new ArrayList<MoimInfo>());
        setListOption(mAllAdapter);

        mAdminAdapter = new MoimListAdapter(this, new ArrayList<MoimInfo>());
        setListOption(mAdminAdapter);

        final ImageView btnGps = (ImageView)findViewById(R.id.imageview_moim_refresh_mylocation);

        // The myhome strip is inactive at alpha 0.4. Scrolling or touching it raises alpha to 1,
        // and item clicks are ignored until it is 1.
        ViewCompat.setAlpha(findViewById(R.id.listview_myhome), 0.4f);
        btnGps.setImageDrawable(ViewHelper.makeStateListDrawable(mContext, R.drawable.refresh_location, R.drawable.refresh_location_sel));

        mZoombar = (SeekBar)findViewById(R.id.seekbar_zoom);

        mAllListview.setVisibility(View.GONE);
        mAdminListview.setVisibility(View.GONE);
        mMoimListview.setVisibility(View.GONE);

        // mPreMarkersHashMap holds marker options built before a marker exists; mMarkersHashMap
        // maps live markers to their data. onDestroy clears both when the map was set.
        mMarkersHashMap = new HashMap<Marker, MoimMarker>();
        mPreMarkersHashMap = new HashMap<MarkerOptions, MoimMarker>();

        // Preferences are kept in the private "com.torrivex.hithere" file.
        sharedPreferences = getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        guideLayout.setVisibility(View.INVISIBLE);
        // The extras are read through literal keys equal to the EXTRA_KEY_ constants.
        isCanBack = getIntent().getBooleanExtra("extra_canback", false);
        isSetMyhome = getIntent().getBooleanExtra("extra_setmyhome", false);

        String extraLat = getIntent().getStringExtra("extra_lat");
        String extraLng = getIntent().getStringExtra("extra_lng");

        // For an outside coordinate, the map opens there and the home marker of extra_memuserno
        // opens its popup (isClickMyhome). The next marker pass keeps the camera instead of
        // jumping to a single post.
        if (!StringUtils.isEmpty(extraLat) && !StringUtils.isEmpty(extraLng)) {
            mExtraLatlng = new LatLng(Double.parseDouble(extraLat), Double.parseDouble(extraLng));
            mReturnUserno = getIntent().getStringExtra("extra_memuserno");
            isClickMyhome = true;
            isEnableAutoMove = false;
            requestFavoritePlaceList();
        }

        String moimtalkY = getIntent().getStringExtra("moimtalktalkviewy");
        String moimtalkX = getIntent().getStringExtra("moimtalktalkviewx");

        // 소소모임에서 위치이동으로넘어온 경우
        if (!StringUtils.isEmpty(moimtalkY) && !StringUtils.isEmpty(moimtalkX)) {
            // Y is latitude and X longitude. When both pairs of extras are present, this pair
            // replaces the one set above.
            mExtraLatlng = new LatLng(Double.parseDouble(moimtalkY), Double.parseDouble(moimtalkX));
            mReturnUserno = getIntent().getStringExtra("extra_memuserno");
            TokViewHead extraHeadData = (TokViewHead)getIntent().getParcelableExtra(
                    "extra_talkviewhead");

            // Copies the post header into mExtraMoimInfo. The MOIM_LIST_POINT reply appends it to
            // the shown posts, and setMoimtalkMarker takes its talk number to pick the post whose
            // popup opens.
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

            // isClickMoim makes the matching post's marker open its popup in setMoimtalkMarker,
            // which then clears the flag.
            mAlias = getIntent().getStringExtra("moimtalktalkviewalias");
            isClickMoim = true;
            isEnableAutoMove = false;
            requestFavoritePlaceList();
        }
        // While an outside coordinate is shown, the filter is forced to both genders. getGender
        // prefers mExtraGender, and setGenderButtonResource neither saves "0" nor clears the
        // forced value until another gender is picked.
        if (mExtraLatlng != null) {
            mExtraGender = "0";
        }

        String gender = getGender();
        setGenderButtonResource(gender);

        popPlaceScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                // isTouchMapview is a field of the base class. Returning false lets the scroll
                // view handle the touch itself.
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
                // Only user drags move the camera; setProgress from the camera listener arrives
                // with fromUser false, so the two do not feed each other. Example: progress 60
                // gives (60-50)*0.055+12.75 = 13.3.
                if (fromUser) {
                    float zoom = (progress - 50) * 0.055f + 12.75f;
                    // While a marker popup is open (mPopupLatlng, set in onLoaded and cleared by
                    // onTouchDown), zooming keeps that point centered.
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
                // Touching the search box closes any open popup and marks the myhome strip
                // inactive. Returning false keeps normal focus and cursor handling.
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
                    // Only the search action of this box is handled. Empty text shows a toast,
                    // clears the box and returns false; every other path returns true and consumes
                    // the action.
                    if (v.equals(searchEdit)
                            && actionId == EditorInfo.IME_ACTION_SEARCH) {
                        final String searchText = v.getText().toString().trim();
                        if (searchText.length() == 0) {
                            Utility.ToastEx(mContext, getResString(R.string.moim_check_searchstring));
                            searchEdit.setText("");
                            return false;
                        }
                        hideKeyboard();

                        toggleLoadingOnScreen();
                        // Already on the UI thread, so runOnUiThread runs the request at once,
                        // after the loading overlay is turned on.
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
                    // The remove-bookmark button shows only when the exact text is a favorite
                    // title. Any other text hides it until refreshActivity shows the add form.
                    favoriteButton.setVisibility(View.VISIBLE);
                    favoriteButton.setImageResource(R.drawable.minus_bookmark);
                    favoriteButton.setTag(R.drawable.minus_bookmark);
                } else {
                    favoriteButton.setVisibility(View.INVISIBLE);
                }

            }
        });

        // QuickMenu 새로고침 버튼 오른쪽 아래로 이동
        ImageView refreshBtn = (ImageView) quickMenu.findViewById(R.id.refreshBtn);
        // Moves the quick menu's refresh button to the bottom right, with margins given in dp.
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

                // In map mode, the refresh reuses the REFRESH message with the camera target, or
                // the device fix before any camera change, and returns before any request when
                // neither is known. Turning auto zoom on makes showMarker refit the camera.
                if (m_iViewMode == 0) {
                    if(mCameraPosition == null && mLocation == null) {
                        return;
                    }

                    isEnableAutoMove = false;
                    isEnableAutoZoom = true;
                    m_hHandler.sendMessage(m_hHandler.obtainMessage(3,
                            new Object[]{mCameraPosition == null ?
                                    new LatLng(mLocation.getLatitude(), mLocation.getLongitude()) :
                                    mCameraPosition.target, null, false}));
                }
                else if (m_iViewMode == 1){
                    // In list mode the current depth is reloaded: listdepth from its first page,
                    // the other depths by clearing their adapter and asking for the place list
                    // again.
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

                // The view tag holds its QuickMenuIndex.
                switch ((QuickMenuView.QuickMenuIndex)v.getTag()) {
                    case MENU_FRIEND:
                    case MENU_MYBLOG:
                        quickMenu.startActivity(getObserver(), v, true);
                        break;
                    case MENU_LOCATION:
                        // Location entry: returns to map mode and refits. Without a device fix,
                        // the first use builds and connects the fused client (onConnected
                        // continues from there); once a client exists, it asks the server for a
                        // base location with type 1 instead. With a fix, it recenters there.
                        changeViewMode(0);
                        isEnableAutoZoom = true;
                        mExtraLatlng = null;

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
        // Tracks touches on the list tag strip through the base class flag: down and move set it,
        // up clears it.
        moimListPlaceScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent me) {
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

        // The loading overlay stays on through the first location steps. getMapAsync calls
        // onMapReady, which runs setUpMap.
        toggleLoadingOnScreen();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.v2map);
        mapFragment.getMapAsync(MoimActivity.this);

        // 퀵메뉴 MY블로그 아이콘을 프로필 사진으로 표시
        CommonFunction.changeMyBlogIconToProfile(quickMenu);

        m_ivBack = (ImageView)findViewById(R.id.moim_iv_back);
        // This button finishes directly, skipping the depth and popup steps of onBackPressed.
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

        // The marker maps are emptied along with the map's markers. When onCreate stopped early
        // mMap is null, and this step is skipped.
        if(mMap != null) {
            mMarkersHashMap.clear();
            mPreMarkersHashMap.clear();
            mMap.clear();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Drops pending handler work, so no delayed dismissal or location read runs while paused.
        m_hHandler.removeCallbacksAndMessages(null);

        if (mAdView != null) {
            mAdView.pause();
        }

        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

        super.onPause();
    }
	

	@Override
	protected void onResume() {
		super.onResume();
		netCmdPushXMLNotify(null);
		// Same two checks as onCreate; without them the views and preferences read below would not
		// exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			if (GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(MoimActivity.this) == 0) {
				isSelectMarker = false;
				// Sex type "1" picks the _m home marker image for the guide; any other value picks
				// the _w one.
				if(sharedPreferences.getString("settings.sextype", "").equals("1")){
					((ImageView)findViewById(R.id.image_myhome_position_guide_center)).setImageResource(R.drawable.myhome_marker_me_m);	
				}else{
					((ImageView)findViewById(R.id.image_myhome_position_guide_center)).setImageResource(R.drawable.myhome_marker_me_w);
				}
				// Reconnects the fused client dropped in onPause, but only in map mode and when it
				// is not already connecting.
				if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && m_iViewMode == 0) {
					mGoogleApiClient.connect();
				}

				if (mAdView != null) {
					mAdView.resume();
				}

				// onActivityResult runs before onResume and sets isMyhomeResult when it has
				// already moved the map, so this refresh is skipped once. Otherwise, a resolved
				// location in map mode is reloaded and the profile check runs.
				if(currentlocation != null && m_iViewMode == 0 && !isMyhomeResult){
					requestMyblogData(RequestCode.MYBLOG_GETDATA_CHECK);
					refreshActivity();
				}

				isMyhomeResult = false;
			}
		}
	}

	@Override
	public void onBackPressed() {

		//리스트 매모 한번 전에 화면으로 이동
		if (mListDepthCount > 0) {
			// List drill-down goes back one step per press: from admindepth to alldepth, and from
			// listdepth to the area named first in mListAdminText.
			mListDepthCount--;

			if (mDepth.equals("admindepth")) {
				mDepth = "alldepth";
				requestSelectPlaceList("");
			} else if (mDepth.equals("listdepth")) {
				mDepth = "admindepth";
				if (!mListAdminText.isEmpty()) {
					requestSelectPlaceList(mListAdminText.split(" ")[0]);
				}
			}
		}
		//리스트 매모 화면
		else if (m_iViewMode == 1) {//리스트화면일 경우 지도화면으로.
			// At the top list level, the press returns to the map and reloads it.
			mDepth = "admindepth";
			mListMoimAdapter.clear();
			if (mAllAdapter != null) {
				mAllAdapter.clear();
			}

			if (mAdminAdapter != null) {
				mAdminAdapter.clear();
			}
			changeViewMode(0);
			refreshActivity();
		}
		// 매모 중 마이홈 좌표 설정 상태
		else if (guideLayout != null && guideLayout.getVisibility() == View.VISIBLE) {
			// flag 1 closes the myhome guide and 0 the moim guide; for the moim guide, the manage
			// button gets back the image matching mMoimYN.
			int flag;
			if(findViewById(R.id.image_myhome_position_guide_center).getVisibility() == View.VISIBLE){
				flag = 1;
			}else{
				flag = 0;
				if(mMoimYN.equals("Y")){
					((ImageView)findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);	
				}else{
					((ImageView)findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
				}
			}
			setGuideLayerVisible(RelativeLayout.INVISIBLE, flag);
			if(mMarker != null){
				// The marker hidden under the guide (alpha 0) is shown again.
				mMarker.setAlpha(0.9f);
				mMarker = null;
			}
		}
		// 매모 중 좌표 설정 상태
		else if (findViewById(R.id.layout_moim_map_dimm) != null && findViewById(R.id.layout_moim_map_dimm).getVisibility() == View.VISIBLE) {
			// With a popup open, the press only closes it.
			removeDimm();
		}
		// 일반 매모 화면
		else if (isCanBack) {
				setResult(RESULT_OK);
				super.onBackPressed();
		}else {
			setResult(RESULT_OK);
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of the Play services error dialog: this screen cannot run, so it ends.
		if(requestCode == REQUEST_GOOGLEPLAYSERVICE){
			finish();
			return;
		}
		// Any other result reloads the favorite list, which chains into the tag place list and
		// redraws the tag strip.
		requestFavoritePlaceList();
		if (requestCode == REQUEST_MOIM_WRITE) {//글 작성
			// Result code 100 from the write screen means saved: the talk number is stored, a time
			// bar dialog shows for 2 s (message 5), and the camera moves to the saved address when
			// it differs from the current location.
			if (resultCode == 100) {
				isWrite = true;
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putString("moim_talk_key", data.getStringExtra("moimtalkokkey"));
				edit.commit();
				
				// Translucent dialog with 0.3 dimming behind it; it is not cancelable, so only
				// message 5 closes it.
				timeDialog = new Dialog(MoimActivity.this, android.R.style.Theme_Translucent_NoTitleBar );
		    	timeDialog.setContentView(R.layout.dialog_moim_write_timebar);
		    	WindowManager.LayoutParams lpWindow = timeDialog.getWindow().getAttributes();
		    	lpWindow.dimAmount = 0.3f;
		    	timeDialog.getWindow().setAttributes(lpWindow);
		    	timeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		    	timeDialog.setCancelable(false);
		    	timeDialog.show();
		    	
				m_hHandler.sendEmptyMessageDelayed(5, 2000);
				Address address = (Address)data.getParcelableExtra("address");
				// Without an address extra the method stops here, after the dialog is shown; the
				// rewrite flags stay as they were.
				if(address == null) return;
				
				LatLng addrLatlng = new LatLng(address.getLatitude(), address.getLongitude());
				LatLng currLatlng = new LatLng(currentlocation.getLatitude(), currentlocation.getLongitude());
				
				// LatLng equality compares both coordinates; the current zoom is kept.
				if(!addrLatlng.equals(currLatlng)){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(addrLatlng, mMap.getCameraPosition().zoom));	
				}
				
				isClickRewrite = false;
				isRewrite = false;
			} else {
				// A rewrite left without saving: the previous post's marker is generated again,
				// the camera returns to it, and both rewrite flags are reset.
				if(isClickRewrite && isRewrite){
					if (mPrevMoimInfo != null) {
						MoimMarkerGenerator.getInstance(this).generateMarker(mPrevMoimInfo, mMarkersHashMap, mPreMarkersHashMap, mMap, true, findViewById(R.id.layout_moim_map_dimm_content), true, this, 0.0f, MarkerSeparate.MOIM.name() + mPrevMoimInfo.getTalkno(), true);
						String x = mPrevMoimInfo.getX();
						if (StringUtils.isEmpty(x) || x.equals("null")) {
							x = "0";
						}
						String y = mPrevMoimInfo.getY();
						if (StringUtils.isEmpty(y) || y.equals("null")) {
							y = "0";
						}
						LatLng coord = new LatLng(Double.parseDouble(y), Double.parseDouble(x));
						mMap.moveCamera(CameraUpdateFactory.newLatLng(coord));
						mPrevMoimInfo = null;
					}
					isClickRewrite = false;
					isRewrite = false;
				}
			}
		}

		if (requestCode == REQUEST_BLOG) {// 매모에서 마이홈 보기를 클릭한 경우
			// A blog screen closed without data changes nothing.
			if (data == null) return;
			isMyhomeResult = true;
			String lat = data.getStringExtra("extra_lat");
			String lng = data.getStringExtra("extra_lng");
			// isSetMyhome is re-read from the Intent that started this screen, not from the
			// result.
			isSetMyhome = getIntent().getBooleanExtra("extra_setmyhome", false);
			// Coordinates in the blog result open that user's home popup; without them the map
			// just reloads. mExtraLatlng is cleared right after, so later marker passes do not
			// reuse it.
			if(!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lng)){
				mExtraLatlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
				mReturnUserno = data.getStringExtra("extra_memuserno");
				isClickMyhome = true;
				isEnableAutoMove = false;
				pointResult(mExtraLatlng, null, false);
			}else{
				refreshActivity();
			}
			mExtraLatlng = null;
		} 

		// 255 is the code used by startTalkView and the list talk clicks; only result 241 is
		// handled.
		if (requestCode == 255) {//채팅방에 입장할 경우
			if (data == null)
				return;
			//채팅방 재진입시 리스트 재 호출
			if(resultCode == 241){
				// Same reload as the refresh button, after dropping mExtraMoimInfo.
				if(m_iViewMode == 0){
					if(mCameraPosition == null && mLocation == null){
						return;
					}
					mExtraMoimInfo = null;
					isEnableAutoMove = false;
					m_hHandler.sendMessage(m_hHandler.obtainMessage(
							3,
							new Object[]{mCameraPosition == null ? new LatLng(mLocation.getLatitude(), mLocation.getLongitude()) : mCameraPosition.target, null, false}));
				}else if(m_iViewMode == 1){
					if(mDepth.equals("listdepth")){
						mMoimListNextKey = "";
						if(mMoimPlaceInfo == null){
							requestMoimList();
						}else{
							requestMoimList(mMoimPlaceInfo);
						}
					}else if(mDepth.equals("alldepth")){
						if(mAllAdapter != null){
							mAllAdapter.clear();
						}
						requestSelectPlaceList("");
					}else{
						if(mAdminAdapter != null){
							mAdminAdapter.clear();
						}
						requestSelectPlaceList(mSelectPlace);
					}
				}
				
				isMyhomeResult = true;
				// Coordinates in the TalkView result move the map to that post. extra_meetyn "Y"
				// skips the popup and closes the dimm layer; any other value opens the popup of
				// the matching post.
				String viewY = data.getStringExtra("moimtalktalkviewy");
				String viewX = data.getStringExtra("moimtalktalkviewx");
				String isMeetClick = data.getStringExtra("extra_meetyn");
				if(!StringUtils.isEmpty(viewY) && !StringUtils.isEmpty(viewX)){
					mExtraLatlng = new LatLng(Double.parseDouble(viewY), Double.parseDouble(viewX));
					mReturnUserno = data.getStringExtra("extra_memuserno");
					mAlias = data.getStringExtra("moimtalktalkviewalias");
					if(StringUtils.isNotEmpty(isMeetClick) && isMeetClick.equals("Y")){
						isClickMoim = false;
						removeDimm();
					}else{
						isClickMoim = true;
					}
					
					isEnableAutoMove = false;
					
					pointResult(mExtraLatlng, mAlias, true);
					mAlias = "";
				}else{
					refreshActivity();
				}
				mExtraLatlng = null;
			}
		}
	}

	/**
	 * Builds the point query from the current address parts and the camera center, with the search
	 * text as plalias. Returns without a request until a location is resolved; the reply is
	 * handled as MOIM_LIST_POINT.
	 */
	private void requestMoimList() {
		if(currentlocation == null) return;
		MoimInfo moimInfo = new MoimInfo();
		moimInfo.setUserNo(sharedPreferences.getString("settings.userno", ""));
		moimInfo.setLocale("KR");
		moimInfo.setPl1(currentlocation.getAdminArea());
		moimInfo.setPl2(currentlocation.getLocality());
		moimInfo.setPl3(currentlocation.getThoroughfare());
		moimInfo.setPlalias(searchEdit.getText().toString());
		moimInfo.setX(String.valueOf(mMap.getCameraPosition().target.longitude));
		moimInfo.setY(String.valueOf(mMap.getCameraPosition().target.latitude));
		String sex = getGender();
		ProtocolRequester.request00080001(this, this, RequestCode.MOIM_LIST_POINT, moimInfo, sex, "", "");
	}

	/**
	 * Query for one place's posts, sent with mMoimListNextKey for paging; an empty key asks for
	 * the first page.
	 */
	private void requestMoimList(MoimPlaceInfo moimPlaceInfo) {
		if(moimPlaceInfo == null) return;
		MoimInfo moimInfo = new MoimInfo();
		moimInfo.setUserNo(sharedPreferences.getString("settings.userno", ""));
		moimInfo.setLocale("KR");
		moimInfo.setPl1(moimPlaceInfo.getPl1());
		moimInfo.setPl2(moimPlaceInfo.getPl2());
		moimInfo.setPl3(moimPlaceInfo.getPl3());
		moimInfo.setX(String.valueOf(moimPlaceInfo.getX()));
		moimInfo.setY(String.valueOf(moimPlaceInfo.getY()));
		moimInfo.setPlalias(moimPlaceInfo.getPlalias());
		String sex = getGender();
		ProtocolRequester.request00080001(this, this, RequestCode.MOIM_LIST_LOCAL, moimInfo, sex, "", mMoimListNextKey);
	}
	
	/**
	 * Same fields as the paged place query but a different request; the reply fills the list for
	 * the current depth.
	 */
	private void requestMoimListEx(MoimPlaceInfo moimPlaceInfo) {
		if(moimPlaceInfo == null) return;
		MoimInfo moimInfo = new MoimInfo();
		moimInfo.setUserNo(sharedPreferences.getString("settings.userno", ""));
		moimInfo.setLocale("KR");
		moimInfo.setPl1(moimPlaceInfo.getPl1());
		moimInfo.setPl2(moimPlaceInfo.getPl2());
		moimInfo.setPl3(moimPlaceInfo.getPl3());
		moimInfo.setX(String.valueOf(moimPlaceInfo.getX()));
		moimInfo.setY(String.valueOf(moimPlaceInfo.getY()));
		moimInfo.setPlalias(moimPlaceInfo.getPlalias());
		String sex = getGender();
		ProtocolRequester.request00080014(this, this, RequestCode.MOIM_LIST_LOCAL_EX, moimInfo, sex, "", mMoimListNextKey);
	}
	
	/**
	 * Geocodes the camera center with action 6, carrying the post data as {tokViewHead,
	 * requestCode, talkMode, tagArray}. OnGetAddress unpacks them in that order and sends the
	 * write.
	 */
	private void requestMoimWrite(TokViewHead tokViewHead, RequestCode requestCode, int talkMode, ArrayList<TagData> tagArray){
		toggleLoadingOnScreen();
		new AddressManager.GetAddressLatlngTask(mContext, new Object[]{tokViewHead, requestCode, talkMode, tagArray}, 6, this).execute(mMap.getCameraPosition().target);
	}

	private void requestTagPlaceList() {
		ProtocolRequester.request00080002(this, this, RequestCode.MOIM_TAG_PLACE, "KR");
	}
	
	/**
	 * Stores the argument in mSelectPlace so refreshes can repeat it, and sends the current mDepth
	 * along with it.
	 */
	private void requestSelectPlaceList(String para) {
		mSelectPlace = para;
		MoimInfo moimInfo = new MoimInfo();
		String sex = getGender();
		moimInfo.setSex(sex);
		moimInfo.setLocale("KR");
		moimInfo.setPl1(para);
		ProtocolRequester.request00080005(this, this, RequestCode.MOIM_SELECT_PLACE, moimInfo, mDepth, "", "");
	}
	
	/**
	 * The reply replaces moimTagPlaces with the favorites and then asks for the tag place list.
	 */
	private void requestFavoritePlaceList() {
		ProtocolRequester.request00080006(this, this, RequestCode.MOIM_LIST_FAVORITE, "KR");
	}
	
	private void requestFavoriteAdd(MoimPlaceInfo moimPlaceInfo) {
		ProtocolRequester.request00080007(this, this, RequestCode.MOIM_ADD_FAVORITE, moimPlaceInfo);
	}

	private void requestFavoriteDel(MoimPlaceInfo moimPlaceInfo) {
		ProtocolRequester.request00080007(this, this, RequestCode.MOIM_DEL_FAVORITE, moimPlaceInfo);
	}
	
	/**
	 * Asks for the user's own post, identified by mMyTockNo from the last list reply. The reply's
	 * type decides between edit, move, show and delete.
	 */
	private void requestTalkInfo(RequestCode requestCode){
		toggleLoadingOnScreen();
		ProtocolRequester.request00001036(this, this, requestCode, sharedPreferences.getString("settings.userno", ""), mMyTockNo, "2", null);
	}
	
	private void requestTalkDelete(String idx){
		ProtocolRequester.request00001013(this, this, RequestCode.TALK_DELETE, idx);
	}
	
	/**
	 * Shifts the point away from other markers before sending; longitude is passed before
	 * latitude.
	 */
	private void requestAddMyhome(LatLng point){
		toggleLoadingOnScreen();
		LatLng latLng = getMarkerPosition(point, MarkerSeparate.MYHOME);
		toggleLoadingOffScreen();
		if(mMarker != null){
			mMarker.setPosition(latLng);
			mMarker = null;
		}
		ProtocolRequester.request00080010(this, this, RequestCode.MYHOME_SET_POSITION, String.valueOf(latLng.longitude), String.valueOf(latLng.latitude));
	}
	
	/**
	 * The selected marker is taken off the map and out of mMarkersHashMap before the delete is
	 * sent; mMarker keeps its reference.
	 */
	private void requestDelMyhome(){
		if(mMarker != null) {
			mMarkersHashMap.remove(mMarker);
			mMarker.remove();
		}
		ProtocolRequester.request00080010(this, this, RequestCode.MYHOME_DEL_POSITION, "", "");
	}
	
	/**
	 * The center is the camera target, longitude first. The reply stores the homes and then
	 * requests the post list.
	 */
	private void requestMyhomeList(){
		ProtocolRequester.request00080011(this, this, RequestCode.MYHOME_LIST, getGender(), String.valueOf(mMap.getCameraPosition().target.longitude), String.valueOf(mMap.getCameraPosition().target.latitude));
	}
	
	private void requestMyblogData(RequestCode rCode) {
		ProtocolRequester.request00032001(this, this, rCode);
	}
	
	private void requestTagPlaceUpdate(String placealias){
		ProtocolRequester.request00080012(this, this, RequestCode.MOIM_UPDATE_TAG, placealias);
	}
	
	/**
	 * The reply carries a region name, which is geocoded with action 0.
	 */
	private void requestSearchStringHelp(String q) {
		ProtocolRequester.request00080013(this, this, RequestCode.MOIM_SEARCH_SHORTCUT, q, "KR");
	}
	
	/**
	 * The argument comes back as the reply's type: 0 from map start, 1 from the location buttons,
	 * 2 from setUpMap when no fix exists.
	 */
	private void requestAutoLocation(int moim) {
		ProtocolRequester.request00080015(this, this, RequestCode.MOIM_BASELOCATION, moim);
	}




    @Override
    public void response(int callResult, XMLheader header, Object data) {
        // callResult 2 is a completed call; anything else shows the network error toast. Each
        // branch is chosen by the op code in the header and acts only on result "0000".
        if(callResult == 2){
            if(StringUtils.equals(RequestCode.MOIM_LIST_POINT.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MOIM_LIST_LOCAL.getOpCode(), header.getOpCode())){
                toggleLoadingOffScreen();
                if(StringUtils.equals(header.getResult(), "0000")){ // ok

                    // Reply layout: [0] posts, [1] next key, [2] total count, [3] near count, [4]
                    // own post Y/N, [5] own home Y/N, [6] own talk number, [7] bell Y/N, [8] a
                    // type that tells point and place queries apart.
                    Object[] responseObjects = (Object[]) data;
                    mMoimList.clear();

                    for(MoimInfo info : (List<MoimInfo>) responseObjects[0]){
                        mMoimList.add(info);
                    }
                    String nextKey = (String) responseObjects[1];
                    // parseInt throws if a count is not numeric text.
                    mTotalCount = Integer.parseInt((String) responseObjects[2]);
                    mNearCount = Integer.parseInt((String) responseObjects[3]);
                    mMoimYN = (String) responseObjects[4];
                    mMyhomeYN = (String) responseObjects[5];
                    // Checked before the own talk number is stored, so the profile photos load on
                    // the first reply only.
                    if(StringUtils.isEmpty(mMyTockNo)){
                        requestMyblogData(RequestCode.MYBLOG_GETDATA_INIT);
                    }

                    mMyTockNo = (String) responseObjects[6];
                    String isBell = (String) responseObjects[7];
                    String type= (String) responseObjects[8];

                    // -------------------------------------------myhomebuttonanim Setting
                    findViewById(R.id.manage_myhome_button).clearAnimation();
                    // The home button shows only when mReturnUserno is the logged-in user.
                    if(StringUtils.equals(mReturnUserno, TokXML.getInstance(mContext).getUserno())){
                        findViewById(R.id.manage_myhome_button).setVisibility(View.VISIBLE);
                    }else{
                        findViewById(R.id.manage_myhome_button).setVisibility(View.GONE);
                    }
                    // Without a home, the button blinks and uses the selected image.
                    if(mMyhomeYN.equals("N")){
                        findViewById(R.id.manage_myhome_button).startAnimation(AnimationUtils.loadAnimation(this, R.anim.myhome_blink));
                        ((ImageView) findViewById(R.id.manage_myhome_button)).setImageResource(R.drawable.myhome_button_sel);
                    }else{
                        ((ImageView) findViewById(R.id.manage_myhome_button)).setImageResource(R.drawable.myhome_button_nor);
                    }
                    // -------------------------------------------

                    // -------------------------------------------moimbuttonanim Setting
                    findViewById(R.id.manage_moim_button).setVisibility(View.VISIBLE);
                    if(mMoimYN.equals("N")){
                        ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
                    }else{
                        ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);
                    }
                    // -------------------------------------------

                    // -------------------------------------------alarm setting
                    findViewById(R.id.moim_place_button).setVisibility(View.VISIBLE);
                    if(isBell.equals("Y")){
                        ((ImageView) findViewById(R.id.moim_place_button)).setImageResource(R.drawable.location_bell_s);
                    }else{
                        ((ImageView) findViewById(R.id.moim_place_button)).setImageResource(R.drawable.location_bell_n);
                    }
                    // -------------------------------------------

                    String userGender = getGender();
                    String loginUserGender = sharedPreferences.getString("settings.sextype", "0");

                    List<MoimInfo> filterInfos = new ArrayList<>();
                    // When a single gender other than the user's own is chosen and no post was
                    // clicked, the user's own posts are left out. Otherwise filterInfos is the
                    // same list object as mMoimList, so the add below also puts mExtraMoimInfo
                    // into mMoimList.
                    if(!isClickMoim && !userGender.equals("0") && !userGender.equals(loginUserGender)){

                        MoimInfo myInfo = null;
                        for(MoimInfo info : mMoimList){
                            if(info.getUserNo().equals(sharedPreferences.getString("settings.userno", ""))){
                                myInfo = info;
                            }else{
                                filterInfos.add(info);
                            }
                        }
                        if(myInfo != null) filterInfos.remove(myInfo);
                    }else{
                        filterInfos = mMoimList;
                    }


                    if(type.equals(RequestCode.MOIM_LIST_POINT.getType())){
                        if(mExtraMoimInfo != null) filterInfos.add(mExtraMoimInfo);

                        // In list mode, the point reply fills the listdepth list without paging
                        // (next key "end").
                        if(m_iViewMode == 1){

                            mMoimListNextKey = "end";
                            mListMoimAdapter.clear();
                            for(MoimInfo info : filterInfos){
                                mListMoimAdapter.add(info);
                            }
                            if(mListMoimAdapter.getCount() <= 0) findViewById(R.id.form_no_data).setVisibility(View.VISIBLE);
                            else findViewById(R.id.form_no_data).setVisibility(View.GONE);
                            ((Button)findViewById(R.id.button_list_topcontent)).setText(mListMoimText);

                            mDepth = "listdepth";
                            mAllListview.setVisibility(View.GONE);
                            mAdminListview.setVisibility(View.GONE);
                            findViewById(R.id.moim_list_place_view).setVisibility(View.GONE);
                            mMoimListview.setVisibility(View.VISIBLE);
                            mListMoimAdapter.setPlalias(true);
                            mMoimListview.setAdapter(mListMoimAdapter);

                        }else{
                            ImageView moimView = (ImageView) findViewById(R.id.manage_moim_button);
                            // With an own post, the CHECKMOIM profile reply updates the counts and
                            // buttons; without one, they are updated here.
                            if(mMoimYN.equals("Y")){
                                requestMyblogData(RequestCode.MYBLOG_GETDATA_CHECKMOIM);
                            }
                            else{
                                if (guideLayout.getVisibility() == View.VISIBLE && findViewById(R.id.image_moim_position_guide_center).getVisibility() == View.VISIBLE) {
                                    moimView.setImageResource(R.drawable.bt_group_sel);
                                }else{
                                    moimView.setImageResource(R.drawable.bt_group_default);
                                }

                                // -------------------------------------------custombutton setup.

                                Button allLoca = (Button) findViewById(R.id.all_location_button);
                                Button nearLoca = (Button) findViewById(R.id.near_location_button);
                                NumberFormat formatter = NumberFormat.getInstance();
                                // Only the lowest six integer digits print, so 1234567 shows as
                                // 234,567 in a locale that groups digits.
                                formatter.setMaximumIntegerDigits(6);

                                String userno = getGender();
                                // Gender values "1" and "2" each pick a text color and other
                                // values a neutral one; zero counts use a fixed color instead.
                                int backcolor = Color.parseColor("#848484");
                                if (userno.equals("1")) {
                                    backcolor = Color.parseColor("#50a4ff");
                                } else if (userno.equals("2")) {
                                    backcolor = Color.parseColor("#ff90c7");
                                }

                                allLoca.setText(formatter.format(mTotalCount));
                                if (mTotalCount > 0) {
                                    allLoca.setTextColor(backcolor);
                                } else {
                                    allLoca.setTextColor(Color.parseColor("#e2e2e0"));
                                }

                                nearLoca.setText(formatter.format(mNearCount));
                                if (mNearCount > 0) {
                                    nearLoca.setTextColor(backcolor);
                                } else {
                                    nearLoca.setTextColor(Color.parseColor("#e2e2e0"));
                                }
                                // -------------------------------------------------------------------------
                            }

                            // Places the markers, refitting the camera first when isEnableAutoZoom
                            // is set.
                            showMarker();
                        }
                    }
                    else{

                        // Place reply: nothing is shown when the total is 0 or the list is empty;
                        // otherwise the next key is kept for paging.
                        if(mTotalCount == 0){
                            findViewById(R.id.form_no_data).setVisibility(View.VISIBLE);
                            return;
                        }

                        if(mMoimList == null || mMoimList.size() == 0){
                            findViewById(R.id.form_no_data).setVisibility(View.VISIBLE);
                            return;
                        }

                        findViewById(R.id.form_no_data).setVisibility(View.GONE);

                        mMoimListNextKey = "end";
                        mMoimListNextKey = nextKey;
                        mListMoimAdapter.clear();
                        for(MoimInfo info : filterInfos){
                            mListMoimAdapter.add(info);
                        }
                        ((Button)findViewById(R.id.button_list_topcontent)).setText(mListMoimText);

                        mAllListview.setVisibility(View.GONE);
                        mAdminListview.setVisibility(View.GONE);
                        mMoimListview.setVisibility(View.VISIBLE);
                        mListMoimAdapter.setPlalias(true);
                        mMoimListview.setAdapter(mListMoimAdapter);
                    }
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_TAG_PLACE.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    // Tag places are added only under titles not yet present, so a favorite with
                    // the same title keeps its entry and its favorite mark.
                    List<MoimPlaceInfo> infos = (List<MoimPlaceInfo>) ((Object[]) data)[0];

                    List<MoimPlaceInfo> tempInfos = new ArrayList<>();
                    for(MoimPlaceInfo info : infos){ if(!moimTagPlaces.containsKey(info.getTitle())) tempInfos.add(info); }
                    if(tempInfos.size() > 0){
                        for(MoimPlaceInfo info : tempInfos){
                            info.setFavor(false);
                            moimTagPlaces.put(info.getTitle(), info);
                        }
                    }
                    setMoimPlaceTagView();
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_SELECT_PLACE.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    // Reply layout: [0] places, [1] tag string for the top text.
                    Object[] responseObjects = (Object[]) data;
                    List<MoimPlaceInfo> infos = (List<MoimPlaceInfo>) responseObjects[0];
                    String tagString  = (String) responseObjects[1];
                    String topText = "";
                    List<MoimPlaceInfo> tempInfos = new ArrayList<>();
                    for(MoimPlaceInfo info : infos) { tempInfos.add(info); }
                    for(MoimPlaceInfo info : tempInfos) { moimListTagPlaces.put(StringUtils.isEmpty(info.getPlalias()) ? info.getPl1() : info.getPlalias(), info); }
                    findViewById(R.id.moim_list_place_view).setVisibility(View.VISIBLE);
                    mMoimListNextKey = "";

                    // At alldepth the all-areas list shows and posts are requested with an empty
                    // place. At admindepth, the area named by mAdminArea, or else the current
                    // address's area, is used.
                    if(mDepth.equals("alldepth")){
                        mAllListview.setVisibility(View.VISIBLE);
                        mAdminListview.setVisibility(View.GONE);
                        mMoimListview.setVisibility(View.GONE);
                        setMoimListPlaceTagView(tempInfos);
                        if(mAllAdapter != null) mAllAdapter.clear();

                        requestMoimListEx(new MoimPlaceInfo());
                        topText = tagString;
                    }
                    else if(mDepth.equals("admindepth")){
                        if(StringUtils.isEmpty(mAdminArea)){
                            if(currentlocation != null) topText = currentlocation.getAdminArea();
                        }
                        else topText = mAdminArea;
                        // Saved so onBackPressed can return from listdepth to this area.
                        mListAdminText = getAdminAreaText(topText) + " " + tagString;
                        mAllListview.setVisibility(View.GONE);
                        mAdminListview.setVisibility(View.VISIBLE);
                        mMoimListview.setVisibility(View.GONE);
                        setMoimListPlaceTagView(tempInfos);

                        MoimPlaceInfo data1 = new MoimPlaceInfo();
                        data1.setPl1(getAdminAreaText(StringUtils.isEmpty(mAdminArea) ? currentlocation.getAdminArea() : mAdminArea));
                        if(mAdminAdapter != null) mAdminAdapter.clear();
                        requestMoimListEx(data1);
                    }

                    ((Button)findViewById(R.id.button_list_topcontent)).setText(topText);
                    if(tempInfos.size() == 0){
                        toggleLoadingOffScreen();
                    }
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_LIST_FAVORITE.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    List<MoimPlaceInfo> infos = (List<MoimPlaceInfo>) ((Object[]) data)[0];

                    // Favorites replace the whole map first; the non-favorite tag places are
                    // merged afterwards, by the chained request.
                    moimTagPlaces.clear();
                    for(MoimPlaceInfo info : infos){
                        info.setFavor(true);
                        moimTagPlaces.put(info.getTitle(), info);
                    }
                    requestTagPlaceList();
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_ADD_FAVORITE.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MOIM_DEL_FAVORITE.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){
                    requestFavoritePlaceList();
                }
            }

            else if(StringUtils.equals(RequestCode.TALK_INFORMATION_EDIT.getOpCode(), header.getOpCode()) ||
                     StringUtils.equals(RequestCode.TALK_INFORMATION_ME.getOpCode(), header.getOpCode()) ||
                     StringUtils.equals(RequestCode.TALK_INFORMATION_LOCATION.getOpCode(), header.getOpCode()) ||
                     StringUtils.equals(RequestCode.TALK_INFORMATION_DELETE.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    Object[] responseObjects = (Object[]) data;
                    TokViewHead tokViewHead = (TokViewHead)responseObjects[0];
                    ArrayList<TagData> tagDatas = (ArrayList<TagData>)responseObjects[1];
                    String type = (String)responseObjects[2];

                    // Talk type comes from the header's type string; an unknown string stays REAL.
                    int talkType = OpenTalkEdit.Talk.REAL.getType();
                    if(tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.REAL.getTypeString())){talkType = OpenTalkEdit.Talk.REAL.getType();}
                    else if(tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.TAG.getTypeString())){talkType = OpenTalkEdit.Talk.TAG.getType();}
                    else if(tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.FRIEND.getTypeString())){talkType = OpenTalkEdit.Talk.FRIEND.getType();}


                    // EDIT opens the editor with the post, the tags for TAG posts, and at most
                    // three images, keeping the first three.
                    if(type.equals(RequestCode.TALK_INFORMATION_EDIT.getType())){

                        String tagString[] = new String[tagDatas.size()];
                        for(int i=0; i<tagDatas.size(); i++){ tagString[i] = tagDatas.get(i).getTag(); }

                        Intent intent = new Intent(this, MoimEdit.class);
                        intent.putExtra("tokViewHead", tokViewHead);
                        if(tokViewHead.getTalkType().equals(OpenTalkEdit.Talk.TAG.getTypeString())) intent.putExtra("tags", tagString);
                        intent.putExtra("mode", talkType);
                        intent.putExtra("address", currentlocation);
                        intent.putExtra("placetag", tokViewHead.getPlalias());

                        //이미지 개수 3개 지정
                        ArrayList<UserImage> images = tokViewHead.getConurlarrArrayList();
                        while(images.size() > 3){
                            images.remove(images.size() - 1);
                        }
                        startActivityForResult(intent, REQUEST_MOIM_EDIT);
                    }else if(type.equals(RequestCode.TALK_INFORMATION_LOCATION.getType())){

                        // LOCATION re-sends the post at the camera center as MOIM_MODIFY, through
                        // the geocode step.
                        requestMoimWrite(tokViewHead, RequestCode.MOIM_MODIFY, talkType, tagDatas);
                    }else if(type.equals(RequestCode.TALK_INFORMATION_ME.getType())){

                        // ME jumps to the user's own post when its meetyn is "Y"; otherwise a
                        // toast is shown.
                        if(tokViewHead.getMeetyn().equals("Y")){
                            ProfileRoundImageView profileView = (ProfileRoundImageView) findViewById(R.id.image_moim_position_guide_center_userphoto);
                            BitmapLoader.getInstance().setBitmapImage(this, profileView, tokViewHead.getHeadphotourl(), -1, -1, ImageView.ScaleType.CENTER_CROP, null);
                            isEnableAutoMove = false;
                            isEnableAutoZoom = true;
                            isClickMove = true;

                            String lon =  tokViewHead.getX();
                            String lat =  tokViewHead.getY();
                            if(StringUtils.isEmpty(lon) || lon.equals("null")) lon = "0";
                            if(StringUtils.isEmpty(lat) || lat.equals("null")) lat = "0";
                            mExtraLatlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                            pointResult(mExtraLatlng, null, false);
                        }else{
                            Utility.ToastEx(this, getResString(R.string.moim_check_talk));
                        }
                    }else if(type.equals(RequestCode.TALK_INFORMATION_DELETE.getType())){

                        // DELETE removes the post by its index; the TALK_DELETE reply then
                        // refreshes the map.
                        requestTalkDelete(tokViewHead.getIndex());
                    }
                }
            }

            else if(StringUtils.equals(RequestCode.MYHOME_LIST.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    Object[] responseObjects = (Object[]) data;
                    mMyhomeList.clear();
                    // Reply layout: [0] homes, [1] own home longitude, [2] own home latitude.
                    for(MyhomeInfo info : (List<MyhomeInfo>) responseObjects[0]){ mMyhomeList.add(info); }
                    String lon = (String) responseObjects[1];
                    String lat = (String) responseObjects[2];
                    if(StringUtils.isEmpty(lon) || lon.equals("null")) lon = "0";
                    if(StringUtils.isEmpty(lat) || lat.equals("null")) lat = "0";
                    if(lon != null && lat != null) {
                        mMyhomeLatlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                    }


                    // In map mode the post list request follows, which keeps the chain
                    // refreshActivity, home list, post list, showMarker in this order.
                    if (m_iViewMode != 1) {
                        requestMoimList();
                    }

                }
            }

            else if(StringUtils.equals(RequestCode.MYHOME_SET_POSITION.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MYHOME_DEL_POSITION.getOpCode(), header.getOpCode())){
                // After a set or delete, the map reloads without the single-post jump.
                if(StringUtils.equals(header.getResult(), "0000")){
                    mExtraLatlng = null;
                    isEnableAutoMove = false;
                    refreshActivity();
                }
            }

            else if(StringUtils.equals(RequestCode.MYBLOG_GETDATA_MYHOME.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MYBLOG_GETDATA_MOIM.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MYBLOG_GETDATA_CHECKMOIM.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MYBLOG_GETDATA_EDITPROFILE.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MYBLOG_GETDATA_INIT.getOpCode(), header.getOpCode()) ||
                    StringUtils.equals(RequestCode.MYBLOG_GETDATA_CHECK.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){
                    Object[] responseObjects = (Object[]) data;
                    ProfileData profileData = (ProfileData)responseObjects[0];
                    PersonalData personalData = (PersonalData)responseObjects[1];
                    // [2] echoes which profile request this answers; each branch below handles
                    // one.
                    RequestCode nextRequestCode = (RequestCode)responseObjects[2];

                    if(nextRequestCode.getType().equals(RequestCode.MYBLOG_GETDATA_MYHOME.getType())){
                        // A home needs a photo, a sex of 1 or 2, and a greeting. Without a saved
                        // home point the myhome guide opens to place one; with one, the camera
                        // jumps there.
                        if(!StringUtils.isEmpty(profileData.getPhotoUrl()) && !StringUtils.isEmpty(personalData.getSex()) &&
                                (personalData.getSex().equals("1") || personalData.getSex().equals("2")) && !StringUtils.isEmpty(profileData.getGreeting())){

                            ImageView profileView = (ImageView) findViewById(R.id.image_myhome_position_guide_center_userphoto);
                            BitmapLoader.getInstance().setBitmapImage(this, profileView, profileData.getPhotoUrl(), -1, -1, ImageView.ScaleType.CENTER_CROP, null);

                            if (!mMyhomeYN.equals("Y") || mMyhomeLatlng == null) {
                                callMyhomeGuideDialog();
                                if (isRewrite) ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_write);
                                else ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_check);

                                setGuideLayerVisible(View.VISIBLE, 1);
                            }else {
                                isEnableAutoMove = false;
                                isEnableAutoZoom = true;
                                isClickMove = true;
                                mExtraLatlng = mMyhomeLatlng;
                                pointResult(mMyhomeLatlng, null, false);
                            }
                        }else{
                            ((ImageView) findViewById(R.id.manage_myhome_button)).setImageResource(R.drawable.myhome_button_sel);
                            findViewById(R.id.manage_myhome_button).clearAnimation();
                            findViewById(R.id.manage_myhome_button).startAnimation(AnimationUtils.loadAnimation(this, R.anim.myhome_blink));
                            Utility.ToastEx(this, getText(R.string.alert_myhome_needdata));
                        }
                    }
                    else if(nextRequestCode.getType().equals(RequestCode.MYBLOG_GETDATA_MOIM.getType())){

                        ImageView guideButton = (ImageView) findViewById(R.id.button_moim_position_guide_write);
                        // A post needs a photo and a sex of 1 or 2. With an existing post, the own
                        // talk info is fetched to jump to it; without one, the guide color is
                        // tinted black and the moim guide opens to place a new post.
                        if(!StringUtils.isEmpty(profileData.getPhotoUrl()) && !StringUtils.isEmpty(personalData.getSex()) &&
                                (personalData.getSex().equals("1") || personalData.getSex().equals("2"))){

                            ProfileRoundImageView profileView = (ProfileRoundImageView) findViewById(R.id.image_moim_position_guide_center_userphoto);
                            BitmapLoader.getInstance().setBitmapImage(this, profileView, profileData.getPhotoUrl(), -1, -1, ImageView.ScaleType.CENTER_CROP, null);

                            findViewById(R.id.manage_moim_button).clearAnimation();
                            if (mMoimYN.equals("Y")) {

                                isClickMoim = true;
                                mExtraTalkNo = mMyTockNo;
                                ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);
                                guideButton.setImageResource(R.drawable.group_check);
                                mReturnUserno = TokXML.getInstance(mContext).getUserno();
                                requestTalkInfo(RequestCode.TALK_INFORMATION_ME);
                            }
                            else {

                                ImageView image = (ImageView)findViewById(R.id.image_moim_position_guide_center_color);
                                Drawable colorDrawable = image.getDrawable();
                                colorDrawable.mutate().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                                image.setImageDrawable(colorDrawable);
                                ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_sel);
                                guideButton.setImageResource(R.drawable.group_write);
                                setGuideLayerVisible(View.VISIBLE, 0);
                            }
                        }else{
                            ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
                            if (isRewrite) guideButton.setImageResource(R.drawable.group_write);
                            else guideButton.setImageResource(R.drawable.group_check);
                            Utility.ToastEx(this, getText(R.string.alert_myhome_needdata_moim));
                        }

                    }
                    else if(nextRequestCode.getType().equals(RequestCode.MYBLOG_GETDATA_CHECKMOIM.getType())){

                        // Any sex except "0" passes here; the counts and buttons are then updated
                        // as in the point reply.
                        if(!StringUtils.isEmpty(profileData.getPhotoUrl()) && !StringUtils.isEmpty(personalData.getSex()) &&
                                !personalData.getSex().equals("0")){

                            Button allLoca = (Button) findViewById(R.id.all_location_button);
                            Button nearLoca = (Button) findViewById(R.id.near_location_button);
                            NumberFormat formatter = NumberFormat.getInstance();
                            formatter.setMaximumIntegerDigits(6);

                            String userno = getGender();
                            int backcolor = Color.parseColor("#848484");
                            if (userno.equals("1")) {
                                backcolor = Color.parseColor("#50a4ff");
                            } else if (userno.equals("2")) {
                                backcolor = Color.parseColor("#ff90c7");
                            }

                            allLoca.setText(formatter.format(mTotalCount));
                            if (mTotalCount > 0) {
                                allLoca.setTextColor(backcolor);
                            } else {
                                allLoca.setTextColor(Color.parseColor("#e2e2e0"));
                            }

                            nearLoca.setText(formatter.format(mNearCount));
                            if (mNearCount > 0) {
                                nearLoca.setTextColor(backcolor);
                            } else {
                                nearLoca.setTextColor(Color.parseColor("#e2e2e0"));
                            }


                            ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);
                            if (isRewrite) {
                                ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_write);
                            }
                            else {
                                ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_check);
                            }
                        }else{
                            ((ImageView) findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
                            ((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_check);
                        }
                    }else if(nextRequestCode.getType().equals(RequestCode.MYBLOG_GETDATA_INIT.getType())){
                        // First-load profile: loads both guide photos, with the home photo's
                        // border colored by sex.
                        ProfileRoundImageView profileView = (ProfileRoundImageView) findViewById(R.id.image_moim_position_guide_center_userphoto);
                        BitmapLoader.getInstance().setBitmapImage(this, profileView, profileData.getPhotoUrl(), -1, -1, ImageView.ScaleType.CENTER_CROP, null);
                        CircleImageView myhomeProfileView = (CircleImageView) findViewById(R.id.image_myhome_position_guide_center_userphoto);
                        myhomeProfileView.setBorderWidth(Utility.convertingDpToPixels(this, 1.0F));
                        if(personalData.getSex().equals("1")){ myhomeProfileView.setBorderColor(Color.parseColor("#78a5f5"));}
                        else if(personalData.getSex().equals("2")){ myhomeProfileView.setBorderColor(Color.parseColor("#f078aa"));}
                        else{ myhomeProfileView.setBorderColor(Color.parseColor("#d8d8d8"));}
                        BitmapLoader.getInstance().setBitmapImage(this, myhomeProfileView, profileData.getPhotoUrl(), -1, -1, ImageView.ScaleType.CENTER_CROP, null);
                    }else if(nextRequestCode.getType().equals(RequestCode.MYBLOG_GETDATA_EDITPROFILE.getType())){
                        startEditProfileView(profileData);
                    }else if(nextRequestCode.getType().equals(RequestCode.MYBLOG_GETDATA_CHECK.getType())){
                        // A profile with no photo while meetyn is "Y" has its talk deleted by
                        // tockno; that reply only shows a toast on failure.
                        if(StringUtils.isEmpty(profileData.getPhotoUrl()) && profileData.getMeetyn().equals("Y")){

                            ProtocolRequester.request00001013(this, new ProtocolRequester.ResponseListener() {
                                @Override
                                public void response(int callResult, XMLheader header, Object data) {

                                    if(callResult != 2){
                                        Utility.ToastEx(MoimActivity.this, getText(R.string.alert_common_newworkerr));
                                    }

                                }
                            }, RequestCode.TALK_DELETE, profileData.getTockno());
                        }
                    }
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_MODIFY.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    // Stores the returned talk number and reloads, with the camera move flagged as
                    // the app's own.
                    Object[] reponseObjects = (Object[]) data;
                    String talkno = (String)reponseObjects[0];
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("moim_talk_key", talkno);
                    edit.commit();
                    isEnableAutoMove = false;
                    isClickMove = true;
                    refreshActivity();
                }
            }

            else if(StringUtils.equals(RequestCode.TALK_DELETE.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){
                    refreshActivity();
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_SEARCH_SHORTCUT.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){
                    // data is the region name. It is also passed as the task's object, so the
                    // search result toast and title can quote it.
                    String regionName = (String) data;
                    new AddressManager.GetAddressStringTask(mContext, regionName, 0, this).execute(regionName);
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_LIST_LOCAL_EX.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){
                    Object[] responseObjects = (Object[]) data;
                    // Reply layout: [0] posts, [1] next key. The same own-post filter as the point
                    // reply applies, without the clicked-post exception.
                    List<MoimInfo> infos = (List<MoimInfo>) responseObjects[0];
                    String nextKey = (String) responseObjects[1];

                    String userGender = getGender();
                    String loginUserGender = sharedPreferences.getString("settings.sextype", "0");

                    List<MoimInfo> tempInfos = new ArrayList<>();
                    if(!userGender.equals("0") && !userGender.equals(loginUserGender)){

                        MoimInfo myInfo = null;
                        for(MoimInfo info : infos){
                            if(info.getUserNo().equals(sharedPreferences.getString("settings.userno", ""))){
                                myInfo = info;
                            }else{
                                tempInfos.add(info);
                            }
                        }
                        if(myInfo != null) tempInfos.remove(myInfo);
                    }else{
                        tempInfos = infos;
                    }

                    mAllListview.setVisibility(View.GONE);
                    mAdminListview.setVisibility(View.GONE);
                    mMoimListview.setVisibility(View.GONE);

                    // No posts: every list is hidden and the no-data form shows.
                    if(tempInfos == null || tempInfos.size() == 0){
                        findViewById(R.id.form_no_data).setVisibility(View.VISIBLE);
                        return;
                    }else{

                        findViewById(R.id.form_no_data).setVisibility(View.GONE);
                        mMoimListNextKey = "end";

                        mMoimListNextKey = nextKey;
                        toggleLoadingOffScreen();
                        // The list for the current depth gets the posts and is shown.
                        if(mDepth.equals("alldepth")){
                            mAllAdapter.clear();
                            for(MoimInfo data1 : tempInfos){
                                mAllAdapter.add(data1);
                            }
                            mAllListview.setVisibility(View.VISIBLE);
                            mListMoimAdapter.setPlalias(false);
                            mAllListview.setAdapter(mAllAdapter);
                        }
                        else if(mDepth.equals("admindepth")){
                            mAdminAdapter.clear();
                            for(MoimInfo data1 : tempInfos){
                                mAdminAdapter.add(data1);
                            }
                            mAdminListview.setVisibility(View.VISIBLE);
                            mListMoimAdapter.setPlalias(false);
                            mAdminListview.setAdapter(mAdminAdapter);
                        }
                        else{
                            mListMoimAdapter.clear();
                            for(MoimInfo data1 : tempInfos){
                                mListMoimAdapter.add(data1);
                            }
                            mMoimListview.setVisibility(View.VISIBLE);
                            mListMoimAdapter.setPlalias(true);
                            mMoimListview.setAdapter(mListMoimAdapter);
                        }
                    }
                }
            }

            else if(StringUtils.equals(RequestCode.MOIM_BASELOCATION.getOpCode(), header.getOpCode())){
                if(StringUtils.equals(header.getResult(), "0000")){

                    // Reply layout: [0] longitude, [1] latitude, [2] the type sent by
                    // requestAutoLocation. An existing current address takes these coordinates.
                    Object[] responeObjects = (Object[]) data;
                    String lon = (String) responeObjects[0];
                    String lat = (String) responeObjects[1];
                    int iType = (Integer) responeObjects[2];
                    if(StringUtils.isEmpty(lon) || lon.equals("null")) lon = "0";
                    if(StringUtils.isEmpty(lat) || lat.equals("null")) lat = "0";

                    LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));

                    if(currentlocation != null){
                        currentlocation.setLatitude(latLng.latitude);
                        currentlocation.setLongitude(latLng.longitude);
                    }
                    // Type 1 (location buttons): an empty allowed-providers setting jumps to the
                    // server point; otherwise a not-found notice shows. Type 2 (setUpMap) moves
                    // the camera there at zoom 12.75.
                    if(iType == 1){

                        if(StringUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))){
                            pointResult(latLng, null, false);
                        }else{
                            callAutoLocationDialog("", getResString(R.string.alert_not_found_location));
                        }
                    }else if(iType == 2){
                        if(mMap != null) {
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)), 12.75f));
                        }
                    }
                    else{
                        // Other types first show a notice chosen by whether any provider is
                        // allowed. Type 0 then moves the camera and geocodes with action 2; other
                        // values go through pointResult.
                        if(StringUtils.isEmpty(Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))){
                            callAutoLocationDialog("", getResString(R.string.alert_not_setup_location));
                        }else{
                            callAutoLocationDialog("", getResString(R.string.alert_not_found_location));
                        }


                        if(iType == 0){
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            new AddressManager.GetAddressLatlngTask(mContext, null, 2, this).execute(latLng);
                        }else{
                            pointResult(latLng, null, false);
                        }
                    }
                }
            }
        }
        else{
            Utility.ToastEx(this, getText(R.string.alert_common_newworkerr));
        }
        // Runs after every branch that did not return early.
        toggleLoadingOffScreen();
    }


	/**
	 * Click handler for the map screen buttons, dispatched by view id. Every click first hides the
	 * keyboard, closes the multi-select dialog and the popup, and in map mode deactivates the
	 * myhome strip.
	 */
	public void onMenuClick(View v) {

		hideKeyboard();

		if(multiDialog != null)
   			multiDialog.dismiss();

		removeDimm();

		if(m_iViewMode == 0){
			View view = findViewById(R.id.listview_myhome);
			ViewCompat.setAlpha(view, 0.4f);
			if(myhomeAdapter != null)
				myhomeAdapter.notifyDataSetChanged();

		}

		switch (v.getId()) {
			// This button opens the list for the current area.
			case R.id.maplist_change_button_search :     // MapView

				showList(0);

				break;
			
			// This button returns to the map with the list state reset.
			case R.id.maplist_change_button_list :      // List

				// viewtype 초기화.
				mDepth = "admindepth";
				mListDepthCount = 0;

				if(mAllAdapter != null){
					mAllAdapter.clear();
				}

				if(mAdminAdapter!= null){
					mAdminAdapter.clear();
				}

				changeViewMode(0);

				refreshActivity();

				break;
			
			case R.id.gender_button_search :

				callGenderDialog();
				
				break;

			case R.id.gender_button_list :

				callGenderDialog();


				break;


			// Same as the quick menu location entry, but it also turns off the single-post jump
			// and flags the move as the app's own.
			case R.id.imageview_moim_refresh_mylocation:

				changeViewMode(0);

				isEnableAutoZoom = true;
				isEnableAutoMove = false;
				isClickMove = true;
				mExtraLatlng = null;

				if(mLocation == null){

					if(mGoogleApiClient == null){

						toggleLoadingOnScreen();

						// Create an instance of GoogleAPIClient.
						mGoogleApiClient = new GoogleApiClient.Builder(this)
								.addApi(LocationServices.API)
								.addConnectionCallbacks(this)
								.addOnConnectionFailedListener(this)
								.build();
						mGoogleApiClient.connect();

					} else {
						requestAutoLocation(1);
					}

				} else {
					pointResult(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), null, false);
				}

				break;



        	case R.id.add_place_button:

				// The tag holds the drawable id set together with the image, so it tells whether
				// the button removes or adds a favorite. Both go through message 4, which geocodes
				// the camera center.
				if(((Integer) v.getTag()).intValue() == R.drawable.minus_bookmark){

					if(moimTagPlaces.containsKey(searchEdit.getText().toString()))
						if(moimTagPlaces.get(searchEdit.getText().toString()).isFavor()){
							m_hHandler.sendMessage(m_hHandler.obtainMessage(4, RequestCode.MOIM_DEL_FAVORITE));

							IconDialog iconDialog = new IconDialog(MoimActivity.this);
							iconDialog.setIcon(R.drawable.dlog_bookmark_cancel);
							iconDialog.show();
						}

				} else {

					// Adding needs non-empty search text; a title already saved as a favorite only
					// shows a toast.
					if (searchEdit.getText().length() > 0) {

						if(moimTagPlaces.containsKey(searchEdit.getText().toString())){
							if(moimTagPlaces.get(searchEdit.getText().toString()).isFavor()){
								Utility.ToastEx(mContext, getResString(R.string.moim_check_bookmark));
							} else {
								IconDialog iconDialog = new IconDialog(MoimActivity.this);
								iconDialog.setIcon(R.drawable.dlog_bookmark);
								iconDialog.show();

								m_hHandler.sendMessage(m_hHandler.obtainMessage(4, RequestCode.MOIM_ADD_FAVORITE));
							}
						} else {
							IconDialog iconDialog = new IconDialog(MoimActivity.this);
							iconDialog.setIcon(R.drawable.dlog_bookmark);
							iconDialog.show();

							m_hHandler.sendMessage(m_hHandler.obtainMessage(4, RequestCode.MOIM_ADD_FAVORITE));
					    }
					} else {
						Utility.ToastEx(mContext, getResString(R.string.moim_check_bookmarkstring));
					}
				}
        		break;
        	
		 case R.id.near_location_button: 
			 // Count text "0" means there is nothing to list; the near list also needs a resolved
			 // location.
			 if(!((Button)v).getText().equals("0") && currentlocation != null){

				 showList(2);
			 }
			
			 break;
			
		case R.id.all_location_button:
			// Clears the area adapters before showing every area.
			if(!((Button)v).getText().equals("0")){

				if(mAllAdapter != null){
					mAllAdapter.clear();
				}

				if(mAdminAdapter != null){
					mAdminAdapter.clear();
				}

				showList(1);

			}
			
			break;
			
			case R.id.moim_place_button :
				
				// Passes the titles of the favorite places to the alarm view.
				Intent intent = new Intent(mContext, MoimAlamView.class);
                ArrayList<String> arrayList = new ArrayList<String>();

                Iterator  iter = moimTagPlaces.values().iterator();

                while (iter.hasNext()){
                    MoimPlaceInfo tmp = (MoimPlaceInfo)iter.next();
                    if(tmp.isFavor())
                        arrayList.add(tmp.getTitle());
                }

                intent.putStringArrayListExtra("taglist", arrayList);

				startActivity(intent);
				break;
				
			case R.id.button_myhome_position_guide_close :

				// Closing the myhome guide passes 1; closing the moim guide passes 0 and restores
				// the manage button image.
				boolean isDisplay = false;
				if(findViewById(R.id.image_myhome_position_guide_center).getVisibility() == View.VISIBLE)
					isDisplay = true;
				else if(mMoimYN.equals("Y") == true){
                    ((ImageView)findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);
                }else{
                    ((ImageView)findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
                }

				setGuideLayerVisible(View.INVISIBLE, isDisplay == true ? 1 : 0);

                if (mMarker !=null) {
                    mMarker.setAlpha(0.9f);
                    mMarker = null;
                }
				
				break;
				
			case R.id.button_moim_position_guide_write :
				
				boolean isDisplayMoim = false;
				// Confirm button of the guide. For the myhome guide, the home is placed at the
				// camera center through action 7. For the moim guide: a rewrite restarts as a new
				// write (message 1 with mMoimYN set to "N"), an existing post is moved through
				// TALK_INFORMATION_LOCATION, and with no post the write screen opens through
				// message 1.
				if(findViewById(R.id.image_moim_position_guide_center).getVisibility() == View.VISIBLE)
					isDisplayMoim = true;
				
				if(!isDisplayMoim){

					if (mMarker !=null)
					{
						// The hidden own marker is moved to the center before the geocode starts.
						mMarker.setPosition(mMap.getCameraPosition().target);
					}

					setGuideLayerVisible(View.INVISIBLE, 1);
		        	
		        	new AddressManager.GetAddressLatlngTask(mContext, null, 7, this).execute(mMap.getCameraPosition().target);
				
				} else {
					
					if(mMoimYN.equals("Y") == true){

                        if(mMarker !=null)
                             mMarker.setPosition(mMap.getCameraPosition().target);



                        if(isRewrite){
                            mMoimYN = "N";
                            isClickRewrite = true;
                            m_hHandler.sendEmptyMessage(1);
                        } else {
                            requestTalkInfo(RequestCode.TALK_INFORMATION_LOCATION);
                        }



                    }else{
                        m_hHandler.sendEmptyMessage(1);
                    }
					setGuideLayerVisible(View.INVISIBLE, 0);

				}
				
				toggleLoadingOffScreen();
				
				break;
				
			case R.id.manage_myhome_button :
				
				// Toggles the myhome guide: if open, it closes; if closed, any moim guide closes
				// and the profile is requested, whose reply opens the guide or jumps to the saved
				// home.
				if(findViewById(R.id.image_myhome_position_guide_center).getVisibility() == View.VISIBLE)
				{
					setGuideLayerVisible(View.INVISIBLE, 1);
					if (mMarker !=null) {
						mMarker.setAlpha(0.9f);
						mMarker = null;
					}
				}
				else {
					if(findViewById(R.id.image_moim_position_guide_center).getVisibility() == View.VISIBLE){
						setGuideLayerVisible(View.INVISIBLE, 0);
						if (mMarker !=null) {
							mMarker.setAlpha(0.9f);
							mMarker = null;
						}

							if(mMoimYN.equals("Y") == true){
								((ImageView)findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);
							}else{
								((ImageView)findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
							}
					}

					if(mMyhomeYN.equals("Y")){

						((ImageView)findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_check);

						isClickMyhome = true;
						mReturnUserno = TokXML.getInstance(mContext).getUserno();
					}
					requestMyblogData(RequestCode.MYBLOG_GETDATA_MYHOME);
				}
				break;
				
			case R.id.manage_moim_button :
				
				// Toggles the moim guide the same way; its profile reply opens the guide or jumps
				// to the user's own post.
				if(findViewById(R.id.image_moim_position_guide_center).getVisibility() == View.VISIBLE)
				{
					setGuideLayerVisible(View.INVISIBLE, 0);
					if (mMarker !=null) {
						mMarker.setAlpha(0.9f);
						mMarker = null;
					}
						
					if(mMoimYN.equals("Y") == true){
						((ImageView)findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);
					}else{
						((ImageView)findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
					}
					
					break;
				}

				if(findViewById(R.id.image_myhome_position_guide_center).getVisibility() == View.VISIBLE)
				{
					setGuideLayerVisible(View.INVISIBLE, 1);
					if (mMarker !=null) {
						mMarker.setAlpha(0.9f);
						mMarker = null;
					}
				}
	        	
				requestMyblogData(RequestCode.MYBLOG_GETDATA_MOIM);
	        	
				break;
				
			default:
				break;
		}

	}

	private void refreshActivity() {

		// With no resolved location, the myhome strip is emptied and the camera zooms out to 10
		// without any request.
		if(currentlocation == null){

			if(myhomeAdapter != null)
				myhomeAdapter.clear();

			mMap.moveCamera(CameraUpdateFactory.zoomTo(10));
			return;
		}

		mMoimListNextKey = "";
		if(mAllAdapter != null)
			mAllAdapter.clear();

		if(mAdminAdapter != null)
			mAdminAdapter.clear();

		// Only shows the bookmark button; empty text leaves its visibility unchanged.
		if(searchEdit.getText().length() > 0)
			favoriteButton.setVisibility(View.VISIBLE);


		if(moimTagPlaces.containsKey(searchEdit.getText().toString())
				&& moimTagPlaces.get(searchEdit.getText().toString()).isFavor()){
			favoriteButton.setImageResource(R.drawable.minus_bookmark);
			favoriteButton.setTag(R.drawable.minus_bookmark);
		} else {
			favoriteButton.setImageResource(R.drawable.plus_bookmark);
			favoriteButton.setTag(R.drawable.plus_bookmark);
		}


		// Pre-built marker options are dropped, so the next pass builds them again.
		mPreMarkersHashMap.clear();

		// Starts the reload chain: home list, then post list, then markers.
		requestMyhomeList();

		Iterator<Marker>  iter = mMarkersHashMap.keySet().iterator();
		String gender = getGender();

		// With a single gender chosen, live post and home markers of the other gender are removed
		// at once; place markers are kept.
		if(!gender.equals("0")){
			while (iter.hasNext()){

				Marker tmp = iter.next();
				String sex = null;

				if(mMarkersHashMap.get(tmp).getmSeparate() == MarkerSeparate.MOIM){

					sex = ((MoimInfo)mMarkersHashMap.get(tmp).getmData()).getSex();

				} else if(mMarkersHashMap.get(tmp).getmSeparate() == MarkerSeparate.MYHOME){

					sex = ((MyhomeInfo)mMarkersHashMap.get(tmp).getmData()).getSextype();
				}

				if(mMarkersHashMap.get(tmp).getmSeparate() == MarkerSeparate.PLACE)
					continue;

				if(!sex.equals(gender)){
					tmp.remove();
					iter.remove();
				}
			}
		}
	}

	private void hideKeyboard() {
		//keypad hide
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	/**
	 * Rebuilds the tag strip from moimTagPlaces: favorites first in bold, then the rest, each
	 * group in insertion order. Each view is tagged with its title for the click listener.
	 */
	private void setMoimPlaceTagView() {

		if(moimTagPlaces.containsKey(searchEdit.getText().toString())
				&& moimTagPlaces.get(searchEdit.getText().toString()).isFavor()){
			favoriteButton.setImageResource(R.drawable.minus_bookmark);
			favoriteButton.setTag(R.drawable.minus_bookmark);
		}else {
			favoriteButton.setImageResource(R.drawable.plus_bookmark);
			favoriteButton.setTag(R.drawable.plus_bookmark);
		}

		HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.moim_place_horizontalscroll);

		scrollView.removeAllViews();

		LinearLayout layout = new LinearLayout(MoimActivity.this);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		ArrayList<MoimPlaceInfo> noTagMoimArray = new ArrayList<MoimPlaceInfo>();
		ArrayList<MoimPlaceInfo> moimArray = new ArrayList<MoimPlaceInfo>();

		Iterator  iter = moimTagPlaces.values().iterator();

		while (iter.hasNext()){
			MoimPlaceInfo tmp = (MoimPlaceInfo)iter.next();
			if(tmp.isFavor())
				moimArray.add(tmp);
			else
				noTagMoimArray.add(tmp);
		}

		Iterator<MoimPlaceInfo> iter1 = moimArray.iterator();

		while(iter1.hasNext()){
			MoimPlaceInfo tmp = iter1.next();
		
			TextView textView = new TextView(MoimActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
					, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 10, 0);
			textView.setLayoutParams(params);
			textView.setText(tmp.getTitle());
			textView.setTag(tmp.getTitle());
			textView.setTextColor(getResources().getColorStateList(R.drawable.tag_text_selector));
			textView.setTypeface(null, Typeface.BOLD);
			textView.setOnClickListener(moimPlaceClickListener);

			layout.addView(textView);
		}

		Iterator<MoimPlaceInfo> iter2 = noTagMoimArray.iterator();

		while(iter2.hasNext()){
			MoimPlaceInfo tmp = iter2.next();

			TextView textView = new TextView(MoimActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
					, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 10, 0);
			textView.setLayoutParams(params);
			textView.setText(tmp.getTitle());
			textView.setTag(tmp.getTitle());
			textView.setTextColor(getResources().getColorStateList(R.drawable.tag_text_selector2));
			textView.setOnClickListener(moimPlaceClickListener);

			layout.addView(textView);
		}

		scrollView.addView(layout);
	}

	/**
	 * Rebuilds the list screen's tag strip from the given places. At alldepth each view shows and
	 * is tagged with pl1; otherwise with plalias.
	 */
	private void setMoimListPlaceTagView(List<MoimPlaceInfo> moimTagInfo) {

		HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.moim_list_place_horizontalscroll);

		scrollView.removeAllViews();

		LinearLayout layout = new LinearLayout(MoimActivity.this);

		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		for (MoimPlaceInfo tmp : moimTagInfo) {

			TextView textView = new TextView(MoimActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
					, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 10, 0);
			textView.setLayoutParams(params);

			if(mDepth.equals("alldepth")){
				textView.setText(tmp.getPl1());
				textView.setTag(tmp.getPl1());
			} else {
				textView.setText(tmp.getPlalias());
				textView.setTag(tmp.getPlalias());
			}

			textView.setTextColor(getResources().getColorStateList(R.drawable.tag_text_selector2));
			textView.setOnClickListener(moimListPlaceClickListener);

			layout.addView(textView);
		}

		scrollView.addView(layout);
	}
	
		
	/**
	 * Moves the camera at once and queues a refresh that geocodes the point with action 3. The
	 * message runs after changeViewMode, so map mode is set before the reload. isLocation true
	 * puts address into the search box instead of the street name.
	 */
	private void pointResult(LatLng latlng, String address, boolean isLocation){

		mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));

		m_hHandler.sendMessage(m_hHandler.obtainMessage(3, new Object[]{latlng, address, isLocation}));

		changeViewMode(0);

	}
	
	/**
	 * Mode 0 shows the map, clears the drilled place and restores saved search text. Mode 1 hides
	 * the map, shows the lists and reloads favorites. Any exception is only printed.
	 */
	public void changeViewMode(int iViewMode) {

		if(Logger.isLoggable(Log.DEBUG))
			Logger.d("ViewMode = " + iViewMode);
		ImageView btn_Map = null;
		ImageView btn_List = null;
		
		try {
			btn_Map = (ImageView) findViewById(R.id.maplist_change_button_search);
			btn_List = (ImageView) findViewById(R.id.maplist_change_button_list);

			m_iViewMode = iViewMode;
			
			switch (iViewMode) {

				case 0 :
					mMoimPlaceInfo = null;
					isTouchMapview = true;

					// mSearchText holds text saved by showList(2) or by the last refresh; it is
					// put back once and then cleared.
					if(!StringUtils.isEmpty(mSearchText)){
						searchEdit.setText(mSearchText);
						mSearchText = "";
					}

					mAllListview.setVisibility(View.GONE);
					mAdminListview.setVisibility(View.GONE);
					mMoimListview.setVisibility(View.GONE);
					findViewById(R.id.layout_list).setVisibility(View.GONE);
					findViewById(R.id.sepline_list).setVisibility(View.GONE);
					findViewById(R.id.form_no_data).setVisibility(View.GONE);
					findViewById(R.id.layout_zoom).setVisibility(View.VISIBLE);
					findViewById(R.id.sepline_map).setVisibility(View.VISIBLE);
					findViewById(R.id.flayoutMapView).setVisibility(View.VISIBLE);

					btn_Map.setImageDrawable(ViewHelper.makeStateListDrawable(mContext, R.drawable.main_location_list_ic, R.drawable.main_location_list_ic));


					break;

				case 1 : {

					requestFavoritePlaceList();

					setGenderButtonResource(getGender());

					isTouchMapview = false;

					findViewById(R.id.layout_search).setVisibility(View.GONE);
					findViewById(R.id.layout_zoom).setVisibility(View.GONE);
					findViewById(R.id.layout_tagalam).setVisibility(View.GONE);
					findViewById(R.id.sepline_map).setVisibility(View.GONE);
					findViewById(R.id.form_no_data).setVisibility(View.GONE);

					findViewById(R.id.flayoutMapView).setVisibility(View.GONE);

					findViewById(R.id.layout_list).setVisibility(View.VISIBLE);
					findViewById(R.id.sepline_list).setVisibility(View.VISIBLE);

					mAllListview.setVisibility(View.VISIBLE);
					mAdminListview.setVisibility(View.VISIBLE);
					mMoimListview.setVisibility(View.VISIBLE);

					btn_List.setImageDrawable(ViewHelper.makeStateListDrawable(mContext, R.drawable.map_grouplist, R.drawable.map_grouplist_sel));
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 성향 표시 아이콘을 설정     *
     * @param switchState    -1/0:성향 아이콘을 빈 아이콘으로 표시
     * 1:남성 아이콘을 표시
     * 2:여성 아이콘을 표시
     */
    public void setGenderButtonResource(String switchState) {
        // Any value other than 1 and 2 gets the neutral icons. A choice other than "0" ends the
        // forced filter from mExtraGender, and the choice is saved only when no forced filter
        // remains.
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
        if (!StringUtils.isEmpty(mExtraGender) && !switchState.equals("0"))
            mExtraGender = "";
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
                    // The else below belongs to the inner if: with no talk number yet,
                    // mExtraMoimInfo supplies it when set; otherwise the first post by
                    // mReturnUserno does.
                    if (moim.getUserNo().equals(mReturnUserno)) {
                        mExtraTalkNo = moim.getTalkno();
                        break;
                    }
                }
            else
                mExtraTalkNo = mExtraMoimInfo.getTalkno();

        // Own posts tint the guide color (while meetdateyn is "N") and update the buttons. The
        // post matching mReturnUserno and mExtraTalkNo is built with the popup flags, all others
        // plainly. The talk number is cleared at the end, so each call picks it again.
        for (int i = 0; i < listMoim.size(); i++) {
            MoimInfo moim = listMoim.get(i);
            View guideView = findViewById(R.id.layout_moim_map_dimm_content);
            if (sharedPreferences.getString("settings.userno", "").equals(moim.getUserNo())) {
                ImageView mImageGuideColor = (ImageView) findViewById(R.id.image_moim_position_guide_center_color);
                String mSubject = "#000000";
                // The user's own marker is built at alpha 0 while the moim guide's center is
                // visible.
                float alpha = 0.9f;
                if (!StringUtils.isEmpty(moim.getFontcolor())) {
                    mSubject = moim.getFontcolor();
                }
                if (findViewById(R.id.image_moim_position_guide_center).getVisibility() == View.VISIBLE)
                    alpha = 0;
                if (moim.getMeetdateyn().equals("N")) {
                    Drawable drawable = mImageGuideColor.getDrawable();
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
        mExtraTalkNo = "";
    }

    /**
     * 마이홈 마커 표시
     *
     * @param listMyhome
     */
    private void setMyhomeMarker(List<MyhomeInfo> listMyhome) {
        // Builds markers only for the user's own home and for the home of mReturnUserno; the
        // latter may open its popup once, through isClickMyhome.
        ImageView mImageMyhomeButton = (ImageView) findViewById(R.id.manage_myhome_button);
        for (int i = 0; i < listMyhome.size(); i++) {
            View guideView = findViewById(R.id.layout_moim_map_dimm_content);
            MyhomeInfo myhome = listMyhome.get(i);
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
        // Type 0 shows the moim guide and any other value the myhome guide, each with its own
        // paddings in dp.
        if (type == 0) {
            findViewById(R.id.image_moim_position_guide_center).setVisibility(View.VISIBLE);
            findViewById(R.id.button_moim_position_guide_write).setVisibility(View.VISIBLE);

            findViewById(R.id.image_myhome_position_guide_center).setVisibility(View.INVISIBLE);
            findViewById(R.id.image_myhome_position_guide_center_userphoto).setVisibility(View.GONE);

            findViewById(R.id.image_moim_position_guide_left).setPadding(0, Utility.convertingDpToPixels(this, 24), Utility.convertingDpToPixels(this, 26), 0);
            findViewById(R.id.image_moim_position_guide_right).setPadding(Utility.convertingDpToPixels(this, 13), Utility.convertingDpToPixels(this, 24), 0, 0);
            findViewById(R.id.image_moim_position_guide_top).setPadding(0, 0, Utility.convertingDpToPixels(this, 16), Utility.convertingDpToPixels(this, 6));
            findViewById(R.id.image_moim_position_guide_bottom).setPadding(0, Utility.convertingDpToPixels(this, 27), Utility.convertingDpToPixels(this, 16), 0);

            // The close button shows for a rewrite, or when no post exists yet.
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
        // Fade-in: in rewrite mode, before the edit is confirmed, the camera pans so its center
        // moves 30 dp right and 30 dp up on screen.
        if (visible == View.VISIBLE) {
            guideLayout.setVisibility(visible);
            ani = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            guideLayout.startAnimation(ani);
            if (!isClickRewrite && isRewrite) {
                LatLng latlng = mMap.getCameraPosition().target;
                Point changedCenterPoint = mMap.getProjection().toScreenLocation(latlng);
                changedCenterPoint.x += Utility.convertingDpToPixels(this, 30);
                changedCenterPoint.y -= Utility.convertingDpToPixels(this, 30);
                LatLng changedCenterLatlng = mMap.getProjection().fromScreenLocation(changedCenterPoint);
                mMap.animateCamera(CameraUpdateFactory.newLatLng(changedCenterLatlng));
            }
        } else {
            // Fade-out: an unconfirmed rewrite restores the previous post's marker and camera,
            // then ends rewrite mode. guideLayout stays VISIBLE until the fade ends, so visibility
            // checks during the fade still see the guide as open.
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
            // The write button is locked during the fade and unlocked only when a fade-in ends.
            findViewById(R.id.button_moim_position_guide_write).setClickable(false);
            ani = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            guideLayout.startAnimation(ani);
        }
        ani.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (visible == View.INVISIBLE) {
                    // When a fade-out ends, the first marker left at alpha 0 is shown again and
                    // the guide parts are hidden.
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
        // With auto zoom on, the camera is refit before markers are built; otherwise markers are
        // built at once.
        if (isEnableAutoZoom) {
            isAutoAnimation = true;
            LatLng current = null;
            HashMap<Double, LatLng> map = new HashMap<Double, LatLng>();
            // One post with auto move on: the camera targets that post, unless it is the outside
            // post, and the old center is remembered in mExtraLatlng.
            if (isEnableAutoMove && mMoimList.size() == 1) {
                String mExtraMoimTalkNo = "";
                if (mExtraMoimInfo != null) mExtraMoimTalkNo = mExtraMoimInfo.getTalkno();
                if (!mMoimList.get(0).getTalkno().equals(mExtraMoimTalkNo)) {
                    mExtraLatlng = mMap.getCameraPosition().target;
                    String moimX = mMoimList.get(0).getX();
                    if (StringUtils.isEmpty(moimX) || moimX.equals("null")) moimX = "0";
                    String moimY = mMoimList.get(0).getY();
                    if (StringUtils.isEmpty(moimY) || moimY.equals("null")) moimY = "0";
                    current = new LatLng(Double.parseDouble(moimY), Double.parseDouble(moimX));
                } else current = mMap.getCameraPosition().target;
            } else current = mMap.getCameraPosition().target;
            // Points are keyed by their distance in km from the target, so two points at the same
            // distance keep only the last one.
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
            // Ten points or fewer: zoom 13.5 on the target. More than ten: the bounds of the
            // nearest twelve, so for example 15 points are fit by their closest 12.
            if (map.size() <= 10) cameraUpdate = CameraUpdateFactory.newLatLngZoom(current, 13.5f);
            else {
                ArrayList<Double> list = new ArrayList<Double>(map.keySet());
                Collections.sort(list);
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < list.size(); i++) {
                    if (i == 12) break;
                    builder.include(map.get(list.get(i)));
                }
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
                // With a remembered center, the bounds zoom is measured by jumping there, the
                // camera returns to the old center at the old zoom, and the animation then flies
                // to the target at the measured zoom.
                if (mExtraLatlng != null) {
                    float mOldZoom = mMap.getCameraPosition().zoom;
                    mMap.moveCamera(cameraUpdate);
                    float mCenterZoom = mMap.getCameraPosition().zoom;
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mExtraLatlng, mOldZoom));
                    cameraUpdate = CameraUpdateFactory.newLatLngZoom(current, mCenterZoom);
                    mExtraLatlng = null;
                }
            }
            // Markers are built only when the animation finishes; a cancelled animation builds
            // none.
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
        // These flags are reset right away, before the animation ends: auto move goes back on and
        // auto zoom off.
        isEnableAutoMove = true;
        isEnableAutoZoom = false;
        isClickMove = false;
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
        // Haversine distance in km on a sphere of radius 6371 km. Example: two points 0.01 degree
        // of latitude apart give c = 0.0001745 rad, and 6371 * c = 1.11 km.
        int Radius = 6371;// radius of earth in Km
        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        return Radius * c;
    }

    /**
     * 톡보기 화면으로 이동
     *
     * @param otherUserno
     * @param talkno
     */
    private void startTalkView(String otherUserno, String talkno) {
        // Opens the post's talk view with request code 255, which onActivityResult handles.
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
        // The user's own blog goes to OpenTalkMain and closes this screen; another user's blog
        // opens for result with REQUEST_BLOG.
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
            startActivityForResult(neighborplus, REQUEST_BLOG);
        }
    }

    /**
     * 프로필 수정 화면으로 이동
     *
     * @param data
     */
    private void startEditProfileView(ProfileData data) {
        // Copies each raw photo's url and index into a UserImage for the profile editor.
        Intent intent = new Intent(mContext, MyBlogEdit.class);
        intent.putExtra("Greeting", data.getGreeting());
        intent.putExtra("selectType", 3);
        intent.putExtra("FeelingNum", data.getFeelingNum());
        List<ProfileRawImage> rawImagelist = data.getProfilePhotos();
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
        // AdminArea and AdminAreaText are parallel arrays. A match returns the text at the same
        // index, the last match wins, and an unmatched name is returned unchanged.
        String[] AdminAreaValueList = getResources().getStringArray(R.array.AdminArea);
        String[] AdminAreaTextList = getResources().getStringArray(R.array.AdminAreaText);

        String rtnStr = adminArea;
        for (int i = 0; i < AdminAreaValueList.length; i++) {
            String value = AdminAreaValueList[i];
           if (adminArea.equals(value)) rtnStr = AdminAreaTextList[i];
        }

        return rtnStr;
    }

	@Override
	protected void swipeLeft() {
		// Slides the list out to the right over 200 ms. The map parts appear as the slide starts,
		// and map mode is set when it ends; a slide already running is not restarted.
		toggleLoadingOnScreen();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		LinearLayout listLayout = (LinearLayout)findViewById(R.id.layout_list);
		Animation anim = listLayout.getAnimation();
		if(anim == null || anim.hasEnded())
		{    
			Animation inFromRightAnimation = new TranslateAnimation(0, dm.widthPixels, 0, 0);
			inFromRightAnimation.setDuration(200);    
			listLayout.startAnimation(inFromRightAnimation);    
			inFromRightAnimation.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation )
				{
					findViewById(R.id.layout_zoom).setVisibility(View.VISIBLE);
					findViewById(R.id.sepline_map).setVisibility(View.VISIBLE);
					findViewById(R.id.flayoutMapView).setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationEnd(Animation animation)
				{
					changeViewMode(0);
					toggleLoadingOffScreen();
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
	}

	private void showList(int mode)
	{
		// Switches to list mode first, then requests the level chosen by mode.
		changeViewMode(1);

		switch (mode) {
		// Mode 0 needs an address with an area; without one, only the mode switch happens.
		case 0:
			// admindepth, 현재지역보기
			if(currentlocation != null && currentlocation.getAdminArea() != null)
			{
				mDepth = "admindepth";
				mAdminArea = "";
				requestSelectPlaceList(getAdminAreaText(currentlocation.getAdminArea()));		
			}
			break;
		case 1:
			// 전체지역보기
			mDepth = "alldepth";
			requestSelectPlaceList("");
			break;
		case 2:
			// listdepth, 직접 장소 선택
			mMoimListNextKey = "";
			// Mode 2 lists posts for the search text, saved in mSearchText so that map mode can
			// restore it.
			mDepth = "listdepth";
			findViewById(R.id.moim_list_place_view).setVisibility(View.GONE);
			if(StringUtils.isEmpty(mSearchText))
				mSearchText = searchEdit.getText().toString();

			MoimPlaceInfo data = new MoimPlaceInfo();
			data.setPlalias(mSearchText);

			requestMoimListEx(data);

			((Button)findViewById(R.id.button_list_topcontent)).setText(mSearchText);
			break;
		}
	}	

	private LatLng getMarkerPosition(LatLng marker, MarkerSeparate separate)
	{
		// Searches for a free spot in screen pixels. The start point is kept when no other marker
		// lies within 70 px. Otherwise an offset L starts at 70 and grows by 10, trying (x+L, y+L)
		// and then (x-L, y+L). Example: a blocked point at (500, 800) tries (570, 870), then (430,
		// 870), then (580, 880).
		boolean bContain = isContain(mMap.getProjection().toScreenLocation(marker), 70, separate);

		if(bContain)
		{
			// 다른 마커와 겹치지 않을 때까지 오른쪽 아래, 왼쪽 아래 순으로 위치를 옮긴다.
			int iLength = 70;
			while(true)
			{
				Point lcpoint = mMap.getProjection().toScreenLocation(marker);
				lcpoint.set(lcpoint.x + iLength, lcpoint.y + iLength);
				Point rcpoint = mMap.getProjection().toScreenLocation(marker);
				rcpoint.set(rcpoint.x - iLength, rcpoint.y + iLength);

				if(!isContain(lcpoint, 70, separate))
					return mMap.getProjection().fromScreenLocation(lcpoint);
				if(!isContain(rcpoint, 70, separate))
					return mMap.getProjection().fromScreenLocation(rcpoint);

				iLength+=10;
			}
		}
		else
			return marker;
	}

	private void callGenderDialog()
	{
		// Choice 0, 1 or 2 becomes the same gender string; the filter is saved and the current
		// view reloads.
		SexSelectDialog dialog = new SexSelectDialog(this, new SexSelectDialog.OnSelectSexListener() {

			@Override
			public void onSelectSex(SexSelectDialog dialog, int which) {
				String genderType = "0";
				switch (which) {
				case 0:
					genderType = "0";
					break;
				case 1:
					genderType = "1";
					break;
				case 2:
					genderType = "2";
					break;
				}
				setGenderButtonResource(genderType);
				
				if(m_iViewMode == 0)
				{
					refreshActivity();
				}
				else if (m_iViewMode == 1)
				{
					if(mDepth.equals("listdepth")) {
						mMoimListNextKey = "";
						if(mMoimPlaceInfo == null)
							requestMoimList();
						else
							requestMoimList(mMoimPlaceInfo);
					}
					else
					{
						if(mDepth.equals("alldepth")) {
							if(mAllAdapter != null)
								mAllAdapter.clear();
						}
						else {
							if(mAdminAdapter != null)
								mAdminAdapter.clear();
						}	
						requestSelectPlaceList(mSelectPlace);
					}
				}
			}
		});

		Rect rect = new Rect();     
		Window window = getWindow();    
		window.getDecorView().getWindowVisibleDisplayFrame(rect);     
		// The top padding is half of the display height not taken up by the map container.
		dialog.setDialogTopPadding((getWindowManager().getDefaultDisplay().getHeight() -mapBase.getHeight())/2);
		dialog.setCancelable(true);
		dialog.show();
	}

	private boolean isContain(Point point, int length, MarkerSeparate separate)
	{
		// Builds a lat/lng box from a screen square extending length pixels on each side of point.
		// A marker counts unless it is of the same kind and owned by the logged-in user, so one's
		// own marker of that kind never blocks itself.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();

		Point left = new Point();
		left.set(point.x + length, point.y + length);
		Point right = new Point();
		right.set(point.x - length, point.y - length);

		LatLng latLngL = mMap.getProjection().fromScreenLocation(left);
		LatLng latLngR = mMap.getProjection().fromScreenLocation(right);

		builder.include(latLngL);
		builder.include(latLngR);

		boolean isClose = false;
		for(Marker marker : mMarkersHashMap.keySet())
		{
			if((separate != mMarkersHashMap.get(marker).getmSeparate()) || 
					!((separate==MarkerSeparate.MOIM) ? ((MoimInfo)mMarkersHashMap.get(marker).getmData()).getUserNo() : ((MyhomeInfo)mMarkersHashMap.get(marker).getmData()).getUserno()).equals(sharedPreferences.getString("settings.userno", "")))
			{
				isClose = builder.build().contains(marker.getPosition());
				if(isClose)
					return true;
			}
		}

		return false;
	}

	private void callAutoLocationDialog(String title, String message)
	{
		// Skipped from then on once the skip box has been ticked.
		if(sharedPreferences.getBoolean("moim_autolocation_key", false))
			return;

		View dontshowLayout = LayoutInflater.from(this).inflate(R.layout.dialog_autolocation, null);
		final CheckBox dontShowAgain = (CheckBox) dontshowLayout.findViewById(R.id.autolocation_checkbox_skip);

		TextView textview = (TextView)dontshowLayout.findViewById(R.id.autolocation_textview_title);
		textview.setText(message);

		// The OK button cancels the dialog, so both OK and back run the cancel listener that saves
		// the skip choice. setTextSize(19) is in sp.
		AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(title).setView(dontshowLayout)
		.setPositiveButton(getResString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int whichButton) {
				di.cancel();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(dontShowAgain.isChecked())
				{
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("moim_autolocation_key", true);
					editor.commit();
				}
			}
		}).show();

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(19);
	}

	//마이홈 가이드 다이얼로그 디스플레이
	private void callMyhomeGuideDialog()
	{
		// Skipped once the user has saved the skip choice; shown only while this window has focus.
		if(sharedPreferences.getBoolean("moim_myhomeguide_key", false))
			return;

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_myhomeguide);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
		window.setAttributes(wlp);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		if(hasWindowFocus())
			dialog.show();

		final ImageView checkBg = (ImageView)dialog.findViewById(R.id.myhomeguide_check);
		final ImageView check = (ImageView)dialog.findViewById(R.id.myhomeguide_check_image);
		ImageView start = (ImageView)dialog.findViewById(R.id.myhomeguide_start);
		TextView dontCheck = (TextView)dialog.findViewById(R.id.myhomeguide_check_text);
		TextView top = (TextView)dialog.findViewById(R.id.myhomeguide_toptext);
		TextView bottom = (TextView)dialog.findViewById(R.id.myhomeguide_bottomtext);

		SpannableString span = new SpannableString(top.getText().toString());
		// Color spans cover fixed character ranges of the layout texts; if a text becomes shorter
		// than its range, setSpan throws.
		span.setSpan(new ForegroundColorSpan(0xFFFF9953), 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		top.setText(span);

		SpannableString span2 = new SpannableString(bottom.getText().toString());
		span2.setSpan(new ForegroundColorSpan(0xFFFF9953), 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span2.setSpan(new ForegroundColorSpan(0xFFFF9953), 17, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bottom.setText(span2);

		dontCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The label and the box toggle the same check state.
				if(check.getVisibility() == View.VISIBLE) {
					check.setVisibility(View.GONE);
					checkBg.setBackgroundResource(R.drawable.explan_check_bg);
				}
				else {
					check.setVisibility(View.VISIBLE);
					checkBg.setBackgroundColor(Color.parseColor("#ff9953"));
				}
			}
		});

		checkBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(check.getVisibility() == View.VISIBLE) {
					check.setVisibility(View.GONE);
					checkBg.setBackgroundResource(R.drawable.explan_check_bg);
				}
				else {
					check.setVisibility(View.VISIBLE);
					checkBg.setBackgroundColor(Color.parseColor("#ff9953"));
				}
			}
		});

		start.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Start saves the skip choice when it is checked, then closes the dialog.
				if(check.getVisibility() == View.VISIBLE)
				{
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("moim_myhomeguide_key", true);
					editor.commit();
				}
				dialog.dismiss();
			}

		});
	}

	private void removeDimm()
	{
		// Acts only while the popup layer shows: the hidden marker gets its alpha back at once,
		// and the layer hides 300 ms later (message 6).
		if(findViewById(R.id.layout_moim_map_dimm).getVisibility() == View.VISIBLE)
		{
			if(mMarker != null)
			{
				mMarker.setAlpha(0.9f);
			}

			m_hHandler.sendEmptyMessageDelayed(6, 300);
			mMarker = null;
		}
	}

	private void makeMarker()
	{
		// Builds markers only for posts and homes inside the visible region.
		LatLngBounds mapbounds = mMap.getProjection().getVisibleRegion().latLngBounds;

		List<MoimInfo> templist1 = new ArrayList<MoimInfo>();
		for(MoimInfo data : mMoimList)
		{
			String x = data.getX();
			if(StringUtils.isEmpty(x) || x.equals("null"))
				x = "0";
			String y = data.getY();
			if(StringUtils.isEmpty(y) || y.equals("null"))
				y = "0";	

			if(mapbounds.contains(new LatLng(Double.parseDouble(y), Double.parseDouble(x))))
				templist1.add(data);
		}
		setMoimtalkMarker(templist1);

		List<MyhomeInfo> templist2 = new ArrayList<MyhomeInfo>();
		for(MyhomeInfo data : mMyhomeList)
		{
			String x = data.getX();
			if(StringUtils.isEmpty(x) || x.equals("null"))
				x = "0";
			String y = data.getY();
			if(StringUtils.isEmpty(y) || y.equals("null"))
				y = "0";	

			if(mapbounds.contains(new LatLng(Double.parseDouble(y), Double.parseDouble(x))))
				templist2.add(data);
		}
		setMyhomeMarker(templist2);

		final ListView myhomeList = (ListView)findViewById(R.id.listview_myhome);
		// The strip lists every home, not only the visible ones.
		myhomeAdapter = new MoimMyhomeAdapter(this, mMyhomeList);
		myhomeList.setAdapter(myhomeAdapter);

		myhomeList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				// Scrolling by touch activates the strip (alpha 1) and hides the keyboard.
				if(state==AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
				{
					if(ViewCompat.getAlpha(myhomeList) != 1)
					{
						ViewCompat.setAlpha(myhomeList, 1);
						if(myhomeAdapter != null)
							myhomeAdapter.notifyDataSetChanged();
					}
					hideKeyboard();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {	}
		});

		myhomeList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lifting a finger on the strip closes popups and dialogs and activates the strip.
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					hideKeyboard();

					if(multiDialog != null)
						multiDialog.dismiss();

					removeDimm();

					if(ViewCompat.getAlpha(myhomeList) != 1)
					{
						ViewCompat.setAlpha(myhomeList, 1);
						if(myhomeAdapter != null)
							myhomeAdapter.notifyDataSetChanged();
					}
					hideKeyboard();
				}
				return false;
			}
		});

		myhomeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks on an inactive strip are ignored here; the touch listener activates the
				// strip instead.
				if(ViewCompat.getAlpha(myhomeList) != 1)
					return;

				if(mMarker != null)
				{
					mMarker.setAlpha(0.9f);
					mMarker = null;
				}

				ViewCompat.setAlpha(myhomeList, 0.4f);
				myhomeAdapter.notifyDataSetChanged();

				MyhomeInfo data = myhomeAdapter.getItem(position);
				mReturnUserno = data.getUserno();
				String x = data.getX();
				if(StringUtils.isEmpty(x) || x.equals("null"))
					x = "0";
				String y = data.getY();
				if(StringUtils.isEmpty(y) || y.equals("null"))
					y = "0";
				LatLng latlng = new LatLng(Double.parseDouble(y), Double.parseDouble(x));

				// Marker options are found by the title MYHOME plus the user number. A missing one
				// is built by GetMyhomeTask with its popup; an existing one is passed straight to
				// onLoaded.
				String issuer = MarkerSeparate.MYHOME.name() + data.getUserno();
				boolean exist = false;
				View preContent = findViewById(R.id.layout_moim_map_dimm_content);
				MarkerOptions key = null;
				View content = null;
				for(MarkerOptions keytemp : mPreMarkersHashMap.keySet())
				{
					if(!StringUtils.isEmpty(keytemp.getTitle()) && keytemp.getTitle().equals(issuer))
					{
						exist = true;
						content = mPreMarkersHashMap.get(keytemp).getmView();
						key = keytemp;
					}
				}

				if(!exist)
				{
					MarkerOptions markerOption = new MarkerOptions().position(latlng);

					markerOption.anchor(MarkerSeparate.MYHOME.getAnchorX(), MarkerSeparate.MYHOME.getAnchorY());

					markerOption.alpha(0);
					markerOption.title(issuer);
					new MoimMarkerGenerator.GetMyhomeTask(mContext, markerOption, true, mMarkersHashMap, mPreMarkersHashMap, mMap, preContent, true, MoimActivity.this, issuer).execute(data);
				}
				else
				{
					onLoaded(preContent, content, MarkerSeparate.MYHOME, key, data, true);
				}

				// The camera centers on the home, and any open guide closes.
				mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));

				if(findViewById(R.id.image_moim_position_guide_center).getVisibility() == View.VISIBLE)
					setGuideLayerVisible(View.INVISIBLE, 0);
				if(findViewById(R.id.image_myhome_position_guide_center).getVisibility() == View.VISIBLE)
					setGuideLayerVisible(View.INVISIBLE, 1);
			}
		});

		// Removes live markers whose title matches no current home or post; a post with an empty
		// user number keeps every marker.
		Iterator<Marker> markerIterator = mMarkersHashMap.keySet().iterator();
		while(markerIterator.hasNext())
		{
			Marker marker = markerIterator.next();
			boolean remain = false;
			for(MyhomeInfo data : mMyhomeList)
			{
				if(remain)
					break;

				if(marker.getTitle().equals(MarkerSeparate.MYHOME.name() + data.getUserno()))
				{
					remain = true;
				}
			}
			for(MoimInfo data : mMoimList)
			{
				if(remain)
					break;

				if(marker.getTitle().equals(MarkerSeparate.MOIM.name() + data.getTalkno()) || data.getUserNo().equals(""))
				{
					remain = true;
				}
			}

			if(!remain)
			{
				marker.remove();
				markerIterator.remove();
			}
		}

		// Loads the favorites when none are present.
		if(moimTagPlaces.size() <= 0)
			requestFavoritePlaceList();
	}


    private void setListOption(final MoimListAdapter listAdapter) {
        // Requests the next page only while the key is not "end" and a place is set.
        listAdapter.setLastItemListener(new MoimListAdapter.OnShowLastItemListener() {

            @Override
            public void onShowLastItem() { // 모임 List 다음 페이지 얻어오기
                if(!mMoimListNextKey.equals("end") && mMoimPlaceInfo != null){
                    requestMoimList(mMoimPlaceInfo);
                }
            }
        });

        // Opens the talk view for result 255.
        listAdapter.setTalkClickListener(new MoimListAdapter.OnTalkClickListener() {

            @Override
            public void onTalkClick(View v, int position) {
                final MoimInfo data = listAdapter.getItem(position);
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
                // Ignores a position past the adapter's end.
                if (listAdapter.getCount() <= position) return;
                final MoimInfo data = listAdapter.getItem(position);

                // Tapping one's own photo opens OpenTalkMain and closes this screen; tapping
                // another user's photo opens their blog, not for a result.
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
        // The forced value from an outside coordinate wins over the saved filter; with neither,
        // the result is "0".
        return StringUtils.isEmpty(mExtraGender) ? sharedPreferences.getString("moim_gender_key", "0") : mExtraGender;
    }

    /**
     * Configures the map UI, moves the camera to the requested or last known position and
     * registers the marker and camera listeners.
     */
    private void setUpMap() {
        // Clears earlier markers and turns off zoom controls, rotate and tilt gestures, the
        // my-location button and the compass.
        if(mMap != null){
            mMap.clear();
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setRotateGesturesEnabled(false);
            mMap.getUiSettings().setTiltGesturesEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);

            // An outside coordinate opens there at zoom 12.75 and loads through pointResult.
            // Otherwise the last known provider fix places the camera, or the server base location
            // with type 2 does, and the fused client is built if it does not yet exist.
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
            // Consuming marker clicks stops the default info window and centering; taps are
            // handled by onTouchDown and onTouchUp instead.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Event was handled by our code do not launch default behaviour.
                    return true;
                }
            });

            // Runs on every camera change, including the app's own moves.
            mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                private float mZoomLevel;

                @Override
                public void onCameraChange(CameraPosition arg0) {
                    mCameraPosition = arg0;

                    // Zoom bar position from zoom: 12.75 gives 50, and each 0.055 of zoom is about
                    // one step, clamped to 0–100.
                    if (mZoomLevel != arg0.zoom) {
                        // 줌 레벨을 줌바 진행값(0~100)으로 환산
                        int value = ((int)((arg0.zoom - 12.75f) / 0.055f)) + 50;
                        if (value > 100) {
                            value = 100;
                        } else if (value < 0) {
                            value = 0;
                        }
                        mZoombar.setProgress(value);
                    }
                    // After a zoom below 10 is pulled back, the next callback at exactly 10 is
                    // skipped once.
                    if(isMaxZoom && arg0.zoom == 10.0f){
                        isMaxZoom = false;
                        return;
                    }
                    if(arg0.zoom < 10.0f){
                        isMaxZoom = true;
                    }
                    // An out-of-range zoom animates back to the nearest bound when an address
                    // exists, and the callback goes no further for that frame.
                    if(arg0.zoom > 15.5f || arg0.zoom < 10.0f){
                        if (currentlocation != null) {
                            mMap.animateCamera(CameraUpdateFactory.zoomTo((arg0.zoom > 15.5f) ? 15.5f : 10.0f));
                        }
                        return;
                    }
                    mZoomLevel = arg0.zoom;

                    // A move not made by the app that puts the target more than 1.4 km from the
                    // current address starts a refresh. Example: a pan of 0.02 degree of latitude
                    // is about 2.2 km and triggers one.
                    if (!isClickMove && currentlocation != null
                            && calculationByDistance(arg0.target, new LatLng(currentlocation.getLatitude(), currentlocation.getLongitude())) > ((arg0.zoom < 10.0f) ? 5.0f : 1.4f)) {
                        m_hHandler.sendMessage(m_hHandler.obtainMessage(
                                3, new Object[]{arg0.target, null, Boolean.valueOf(false)}));
                    } else {
                        // showMarker sets isAutoAnimation; the first nearby camera change after
                        // that only clears the flag. Later ones add markers for visible posts that
                        // have none, and drop live markers whose pre-built options have left the
                        // view, matched by tag.
                        if(!isAutoAnimation){
                            final LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
                            runOnUiThread(new Runnable(){
                                @Override
                                public void run() {
                                    Iterator<MoimInfo> moimInfoIterator = mMoimList.iterator();
                                    while (moimInfoIterator.hasNext()) {
                                        MoimInfo data = moimInfoIterator.next();
                                        String x = data.getX();
                                        if(StringUtils.isEmpty(x) || x.equals("null")) x = "0";
                                        String y = data.getY();
                                        if(StringUtils.isEmpty(y) || y.equals("null")) y = "0";
                                        LatLng point = new LatLng(Double.parseDouble(y), Double.parseDouble(x));
                                        if(bounds.contains(point)) {
                                            boolean isexist = false;

                                            String name = MarkerSeparate.MOIM.name() + data.getTalkno();
                                            for (Iterator<Marker> markerIterator = mMarkersHashMap.keySet().iterator(); markerIterator.hasNext();) {
                                                Marker marker = markerIterator.next();
                                                if(!isexist && !StringUtils.isEmpty(marker.getTitle()) && marker.getTitle().equals(name)) {
                                                    isexist = true;
                                                    break;
                                                }
                                            }

                                            if(!isexist) {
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

        // Presses longer than 200 ms, or moved by more than 20 px (isClick cleared in
        // onTouchMove), are not taps.
        if (ev.getEventTime() - ev.getDownTime() > 200) return;
        if (!isClick) return;
        isClick = false;

        if (mSelectMarkerList.size() == 1) { /* 마커 하나 선택시 팝업창 띄우기 */
            // isSelectMarker blocks a second action until something resets it: the move and delete
            // cases reset it here, and onResume resets it after a talk view.
            if(isSelectMarker) return;
            isSelectMarker = true;
            if (mSelectMarkerList.get(0).getmSeparate().equals(MarkerSeparate.MOIM)) {
                final MoimInfo selTalkinfo = (MoimInfo) mSelectMarkerList.get(0).getmData();
                // Regions 0 and 1 open the talk view, 2 starts moving one's own post under the
                // guide, and 3 deletes it.
                switch (mMarkerTouchOrder) {
                    case 0:
                    case 1:
                        startTalkView(selTalkinfo.getUserNo(), selTalkinfo.getTalkno());
                        break;
                    case 2:
                        isSelectMarker = false;
                        if (selTalkinfo.getUserNo().equals(sharedPreferences.getString("settings.userno", ""))) {
                            setGuideLayerVisible(View.VISIBLE, 0);
                            if(mMarker != null) {
                                mMarker.setAlpha(0.9f);
                                mMarker = null;
                            }

                            // Finds the live marker for the selected data, hides it under the
                            // guide and centers the camera on it.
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

                        if (selTalkinfo.getUserNo().equals(sharedPreferences.getString("settings.userno", ""))) {
                            if(guideLayout.getVisibility() == View.VISIBLE) {
                                setGuideLayerVisible(View.INVISIBLE, 0);
                            }
                            // mMarker is the marker matched by onTouchDown; it is removed locally
                            // before the talk info reply deletes the post.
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
                        // Region 0 on a home: without a talk number, one's own home opens the
                        // profile editor and another user's opens the blog. With a talk number,
                        // another user's private talk shows the secret dialog; otherwise the talk
                        // view opens.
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
                    // Region 1 opens the blog, 2 moves one's own home under the guide, and 3
                    // deletes it and makes the home button blink.
                    case 1:
                        startBlogView(myHomeInfo.getUserno());
                        break;
                    case 2:
                        isSelectMarker = false;
                        if (myHomeInfo.getUserno().equals(sharedPreferences.getString("settings.userno", ""))) {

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
                            findViewById(R.id.manage_myhome_button).clearAnimation();
                            findViewById(R.id.manage_myhome_button).startAnimation(AnimationUtils.loadAnimation(this, R.anim.myhome_blink));

                            requestDelMyhome();
                        }
                        break;
                }

            }

        } else if (mSelectMarkerList.size() > 1) { /* 2개 이상 선택했을 경우 팝업창 띄우기 */
            // Several markers are under the finger, so a list dialog offers each of them.
            final MoimPopupAdapter adapter = new MoimPopupAdapter(mContext, mSelectMarkerList);

            multiDialog = new Dialog(this);

            multiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            multiDialog.setContentView(R.layout.dialog_moim_multy_select);

            ListView popupList = (ListView) multiDialog.findViewById(R.id.popup_moim_list);

            // More than two entries get a fixed 240 x 210 dp list; at 320 dpi that is 480 x 420
            // px.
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
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the map; the next
            // onTouchDown dismisses the dialog and stops there.
            multiDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            multiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            multiDialog.show();
            // Talk and photo taps go to the same screens as the single-marker path, then close the
            // dialog.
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

	public void onTouchDown(MotionEvent event)
	{
		hideKeyboard();
		
		isClick = true; 
		// The down point is kept for the 20 px tap limit in onTouchMove.
		mDownPoint = new Point((int)event.getX(), (int)event.getY());
		isTouchMapview = true;
		
		removeDimm();
		mPopupLatlng = null;
		ViewCompat.setAlpha(findViewById(R.id.listview_myhome),0.4f);
		
		if ( this.myhomeAdapter != null ) {
			this.myhomeAdapter.notifyDataSetChanged();
		}

		mSelectMarkerList.clear();

		// A touch that closes the dialog selects nothing.
		if ( multiDialog != null ) {
			multiDialog.dismiss();
			multiDialog = null;
			return;
		}
		
		// 터치 위치 기준 네 영역 중 하나에 마커가 들어오면 선택 목록에 추가
		for (Marker marker : mMarkersHashMap.keySet()) {
			// Markers at alpha 0 sit under a guide or popup and cannot be picked.
			if(marker.getAlpha() == 0.0f) {
				continue;
			}
			
			LatLngBounds.Builder posBuilder = new LatLngBounds.Builder();
			LatLngBounds.Builder posBuilder2 = new LatLngBounds.Builder();
			LatLngBounds.Builder posBuilder3 = new LatLngBounds.Builder();
			LatLngBounds.Builder posBuilder4 = new LatLngBounds.Builder();
			
			MarkerSeparate separate = mMarkersHashMap.get(marker).getmSeparate();
			float mMarkerAnchorX = separate.getAnchorX();
			float mMarkerAnchorY = separate.getAnchorY();
			
			// Box corners come from the marker view's measured size, its anchor, and the kind's
			// width and height ratios. Example with w = h = 100, anchors 0.5, ratios 60, and a
			// touch at (x, y): region 0 spans x-50..x+50, y+10..y+50; region 1 x+10..x+50,
			// y-50..y+10; region 2 x-50..x+10, y-20..y+10; region 3 x-50..x+10, y-50..y-20. A
			// marker whose anchor lies inside a region is selected.
			float w = mMarkersHashMap.get(marker).getmView().getMeasuredWidth();
			float h = mMarkersHashMap.get(marker).getmView().getMeasuredHeight();
			
			Point bottomCenterPoint = new Point();
			bottomCenterPoint.x = (int)(event.getX() + (w / 2) + (w * (mMarkerAnchorX - 0.5f)));
			bottomCenterPoint.y = (int)(event.getY() + (h / 2) + (h * (mMarkerAnchorY - 0.5f)));
			
			Point bottomRightPoint = new Point();
			bottomRightPoint.x = (int)(event.getX() + (w * separate.getWidthRatio() / 100) - (w / 2) + (w * (mMarkerAnchorX - 0.5f)));
			bottomRightPoint.y = (int)(event.getY() + (h * separate.getHeightRatio() / 100) - (h / 2) + (h * (mMarkerAnchorY - 0.5f)));
			
			Point colPoint = new Point();
			colPoint.x = bottomRightPoint.x;
			colPoint.y = ((int)(event.getY() - (h / 2) + (h * (mMarkerAnchorY - 0.5f))) + bottomRightPoint.y) / 2;
			
			Point colPoint2 = new Point();
			colPoint2.x = bottomCenterPoint.x;
			colPoint2.y = bottomRightPoint.y;
			
			Point colPoint3 = new Point();
			colPoint3.x = (int)(event.getX() - (w / 2) + (w * (mMarkerAnchorX - 0.5f)));
			colPoint3.y = (int)(event.getY() - (h / 2) + (h * (mMarkerAnchorY - 0.5f)));;
			
			Point colPoint4 = new Point();
			colPoint4.x = colPoint3.x;
			colPoint4.y = colPoint.y;
			
			Point colPoint5 = new Point();
			colPoint5.x = bottomRightPoint.x;
			colPoint5.y = colPoint3.y;
			
			Point colPoint6 = new Point();
			colPoint6.x = colPoint3.x;
			colPoint6.y = colPoint2.y;
			
			LatLng southwest = mMap.getProjection().fromScreenLocation(bottomCenterPoint);
			LatLng northeast = mMap.getProjection().fromScreenLocation(colPoint6);
			
			LatLng southwest2 = mMap.getProjection().fromScreenLocation(colPoint2);
			LatLng northeast2 = mMap.getProjection().fromScreenLocation(colPoint5);
			
			LatLng southwest3 = mMap.getProjection().fromScreenLocation(bottomRightPoint);
			LatLng northeast3 = mMap.getProjection().fromScreenLocation(colPoint4);

			LatLng southwest4 = mMap.getProjection().fromScreenLocation(colPoint);
			LatLng northeast4 = mMap.getProjection().fromScreenLocation(colPoint3);
			
			posBuilder.include(southwest);
			posBuilder.include(northeast);
			posBuilder2.include(southwest2);
			posBuilder2.include(northeast2);
			posBuilder3.include(southwest3);
			posBuilder3.include(northeast3);
			posBuilder4.include(southwest4);
			posBuilder4.include(northeast4);

			// The regions are checked in order and the first match counts for this marker;
			// mMarkerTouchOrder and mMarker end up holding the last matched marker.
			if ( posBuilder.build().contains(marker.getPosition()) ) {
				mMarkerTouchOrder = 0;
				mSelectMarkerList.add(mMarkersHashMap.get(marker));
				mMarker = marker;
			}
			else if ( posBuilder2.build().contains(marker.getPosition()) ) {
				mMarkerTouchOrder = 1;
				mSelectMarkerList.add(mMarkersHashMap.get(marker));
				mMarker = marker;
			}
			else if ( posBuilder3.build().contains(marker.getPosition()) ) {
				mMarkerTouchOrder = 2;
				mSelectMarkerList.add(mMarkersHashMap.get(marker));
				mMarker = marker;
			}
			else if ( posBuilder4.build().contains(marker.getPosition()) ) {
				mMarkerTouchOrder = 3;
				mSelectMarkerList.add(mMarkersHashMap.get(marker));
				mMarker = marker;
			}
		} // for
		
		
	}
	
	public void onTouchMove(MotionEvent event)
	{
		// Moving more than 20 px from the down point cancels the tap; a move of 12 px across and
		// 16 px down is exactly 20 and still counts as a tap.
		double moveDis = Math.sqrt(Math.pow(((int)event.getX()) - mDownPoint.x, 2) + Math.pow(((int)event.getY()) - mDownPoint.y, 2));
		if ( moveDis > 20 ) {
			isClick = false;
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// The first fix, arriving before any coordinate or address, starts the map through message
		// 2; later fixes only update mLocation.
		if ( mLocation == null && mExtraLatlng == null && currentlocation == null ) {
			mLocation = location;
			toggleLoadingOnScreen();
			m_hHandler.sendEmptyMessage(2);
			toggleLoadingOffScreen();
		}
		mLocation = location;
	}

	@Override
	public void onConnected(Bundle arg0) {
		LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, REQUEST, this);
		String proInfo = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// With no allowed providers, the last location is read at once (message 7). Otherwise it
		// is read after 5 s, during which onLocationChanged may already have started the map.
		if (StringUtils.isEmpty(proInfo)) {
			m_hHandler.sendEmptyMessage(7);
		} else {
			m_hHandler.sendEmptyMessageDelayed(7, 5000);
		}
	}

	@Override
	public void OnGetAddress(final List<Address> addresses, Object object, int actionKey) 
	{
		Address address = null;
		// A null list means the geocode failed; the action is dropped with a toast.
		toggleLoadingOffScreen();
		
		if ( addresses == null ) {
			Utility.ToastEx(mContext, getResString(R.string.moim_error_network));
			return;
		}
		
		final Object tmpobject = object;
		
		switch ( actionKey ) 
		{
		// Action 0 (search): no result shows a toast with the query, one result jumps there, and
		// several open a picker listing area, city and feature names.
		case 0://주소에서 위치로 변환
			
			toggleLoadingOffScreen();
			
			if ( addresses.size() == 0 ) {
				
				Utility.ToastEx(mContext, "\"" + (String)tmpobject + "\"" + getResString(R.string.moim_none_search));
			}
			else if ( addresses.size() == 1 ) {
				
				isClickMove = true;
				isEnableAutoZoom = true;
				pointResult(new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude()), searchEdit.getText().toString(),true);
			}
			else {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				String[] listdata = new String[addresses.size()];
				for (int i = 0; i < addresses.size(); i++) {
					address = addresses.get(i);
					listdata[i] = "";
					if(address.getAdminArea() != null){
						listdata[i] += address.getAdminArea() + " ";
					}
					if(address.getLocality() != null) {
						listdata[i] += address.getLocality() + " ";
					}
					if(address.getFeatureName() != null) {
						listdata[i] += address.getFeatureName();
					}
				}
				
				builder.setTitle("\"" + (String)tmpobject + "\" " + getResString(R.string.moim_result_search));
				
				builder.setAdapter(new ArrayAdapter<String>(mContext, R.layout.list_item_black_text, R.id.text1, listdata), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isClickMove = true;
						isEnableAutoZoom = true;
						pointResult(new LatLng(addresses.get(which).getLatitude(), addresses.get(which).getLongitude()), searchEdit.getText().toString(),true);
					}
				});

				builder.show();
			}
			break;
			
		// Action 1 (post): only a KR country code proceeds. The camera center is shifted off other
		// markers and written into the address. An existing post fetches its edit data; otherwise
		// the write screen opens with the search text, or else the street name, as its place tag.
		case 1://모임태그 등록 화면으로 이동
			
			if (addresses.size() == 0) {
				Utility.ToastEx(mContext, getResString(R.string.moim_error_findadress));
            	((ImageView)findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
			} 
			else if ( addresses.size() >= 1 ) {
				
				String countryCode = addresses.get(0).getCountryCode();

				if(StringUtils.isNotEmpty(countryCode) && countryCode.equals("KR")) {
					
					address = addresses.get(0);

					toggleLoadingOnScreen();
					
					LatLng center = getMarkerPosition(mCameraPosition.target, MarkerSeparate.MOIM);
					
					toggleLoadingOffScreen();
					
					address.setLatitude(center.latitude);
					address.setLongitude(center.longitude);
					
					if ( mMarker != null && mMoimYN.equals("Y") ) {
						mMarker.setPosition(center);
						mMarker = null;
					}
					
					Intent intent = new Intent(this, MoimEdit.class);

					if(mMoimYN.equals("Y")) {
						requestTalkInfo(RequestCode.TALK_INFORMATION_EDIT);
					} else {
						String tag = StringUtils.isEmpty(searchEdit.getText().toString()) ? address.getThoroughfare() : searchEdit.getText().toString();
						intent.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());
						intent.putExtra("address", address);
						intent.putExtra("placetag", tag);
						startActivityForResult(intent, REQUEST_MOIM_WRITE);
					}
					
				} else {
					if ( this.myhomeAdapter != null ) {
						this.myhomeAdapter.clear();
					}
					//한국이 아닙니다. 
					Utility.ToastEx(mContext, getResString(R.string.moim_check_inkorea));
					( (ImageView)this.findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
				}
			}
			break;
			
		// Action 2 (init): the geocoded address becomes the current location with its own
		// coordinates, the search box gets its street, the favorites reload and the map refreshes.
		case 2://현재 위치 주소 설정
			
			if ( addresses.size() == 0 ) {
				if( this.myhomeAdapter != null ) {
					this.myhomeAdapter.clear();
				}
			}
			else {
				address = currentlocation = addresses.get(0);
				searchEdit.setText(address.getThoroughfare());
				findViewById(R.id.icon_location).setVisibility(View.GONE);
				requestFavoritePlaceList();
				refreshActivity();
			}
			break;
			
		// Action 3 (refresh): the first address becomes the current location with the requested
		// center's coordinates; without isLocation, the street name replaces the alias.
		case 3://좌표를 보내서 위치를 얻는다. 
			
			if ( addresses.size() == 0 ) {
				if( this.myhomeAdapter != null ) {
					this.myhomeAdapter.clear();
				}
			}
			else {
				
				Object[] objects = (Object[])tmpobject;
				
				LatLng center = (LatLng)objects[0];
				
				String findName = (String)objects[1];
				
				boolean isHeight = (Boolean)objects[2];
				
				currentlocation = addresses.get(0);
				currentlocation.setLatitude(center.latitude);
				currentlocation.setLongitude(center.longitude);
				
				if ( isHeight == false ) {
					findName = currentlocation.getThoroughfare();
				}
				
				mSearchText = findName;
				searchEdit.setText(findName);
				mListMoimText = mSearchText;
				
				refreshActivity();
			}
			break;
			
		// Action 5 (favorite): builds the place from the address, with the trimmed search text as
		// its title; a delete also takes the stored idx under that title.
		case 5://즐겨찾기 등록/삭제
			
			if ( addresses.size() == 0 ) {
				//해당 장소를 찾을 수 없어 즐겨찾기에 가능하지 않습니다.
				Utility.ToastEx(mContext, getResString(R.string.moim_error_bookmarkprogress));
			}
			else {

				RequestCode code = (RequestCode)tmpobject;

				Address add = addresses.get(0);
				MoimPlaceInfo pinfo = new MoimPlaceInfo();
				pinfo.setLocale("KR");
				pinfo.setPl1(add.getAdminArea());
				pinfo.setPl2(add.getLocality());
				pinfo.setPl3(add.getThoroughfare());
				pinfo.setX(String.valueOf(add.getLongitude()));
				pinfo.setY(String.valueOf(add.getLatitude()));
				pinfo.setTitle(searchEdit.getText().toString().trim());

				if ( code.equals(RequestCode.MOIM_DEL_FAVORITE) ) {
					pinfo.setIdx(this.moimTagPlaces.get(searchEdit.getText().toString().trim()).getIdx());
					requestFavoriteDel(pinfo);
				}
				else {
					requestFavoriteAdd(pinfo);
				}
			}
			break;
			
		// Action 6 (write): only KR proceeds. Non-empty search text becomes the place alias, and
		// the post is sent at the shifted camera center.
		case 6://장소태그 등록 요청
			
			if ( addresses.size() == 0 ) {
				Utility.ToastEx(mContext, getResString(R.string.moim_error_findadress));
			}
			else {

				String countryCode = addresses.get(0).getCountryCode();

				if(StringUtils.isNotEmpty(countryCode) && countryCode.equals("KR")) {

					Object[] objects = (Object[])tmpobject;

					TokViewHead tokViewHead = (TokViewHead)objects[0];
					RequestCode requestCode = (RequestCode)objects[1];
					int talkMode = (Integer)objects[2];
					ArrayList tagArray = (ArrayList)objects[3];
					
					
					if ( !StringUtils.isEmpty(searchEdit.getText().toString().trim()) ) {
						tokViewHead.setPlalias(searchEdit.getText().toString());
					}
					
					toggleLoadingOnScreen();
					
					LatLng center = getMarkerPosition(mMap.getCameraPosition().target, MarkerSeparate.MOIM);

					toggleLoadingOffScreen();
					
					if ( mMarker != null ) {
						mMarker.setPosition(center);
						mMarker = null;
					}

					ProtocolRequester.requestMoimWrite(this, this, requestCode, tokViewHead, talkMode, tagArray, addresses.get(0), center);
				} else {
					if( this.myhomeAdapter != null ) {
						this.myhomeAdapter.clear();
					}
					//한국이 아닙니다. 
					Utility.ToastEx(mContext, getResString(R.string.moim_check_inkorea));
				}
			}
			break;
			
		// Action 7 (home): any address found allows placing the home at the camera target.
		case 7://마이홈 추가
			
			if ( addresses.size() == 0 ) {
				Utility.ToastEx(mContext, getResString(R.string.moim_error_findadress));
			}
			else {
				requestAddMyhome(mMap.getCameraPosition().target);
				toggleLoadingOffScreen();
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onMapReady(GoogleMap retMap) {

		// The idle listener is set before setUpMap moves the camera.
		mMap = retMap;
		
		mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
			
			@Override
			public void onCameraIdle() {
				try{
					// On each camera stop, the visible posts get markers; homes are scanned only
					// to find the user's own.
					LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;

					List list = new ArrayList<MoimInfo>();
					Iterator<MoimInfo> moimListIter = mMoimList.iterator();
					while(moimListIter.hasNext()){
						MoimInfo moimInfo = moimListIter.next();

						String x = moimInfo.getX();
						if(StringUtils.isEmpty(x) || x.equals("null"))
							x = "0";
						String y = moimInfo.getY();
						if(StringUtils.isEmpty(y) || y.equals("null"))
							y = "0";

						if(bounds.contains(new LatLng(Double.parseDouble(y), Double.parseDouble(x))))
							list.add(moimInfo);
					}
					setMoimtalkMarker(list);
					
					list = new ArrayList<MyhomeInfo>();
					Iterator<MyhomeInfo> friendListIter = mMyhomeList.iterator();
					while(friendListIter.hasNext()){
						MyhomeInfo myhomeInfo = friendListIter.next();

						String x = myhomeInfo.getX();
						if(StringUtils.isEmpty(x) || x.equals("null"))
							x = "0";
						String y = myhomeInfo.getY();
						if(StringUtils.isEmpty(y) || y.equals("null"))
							y = "0";
						
						if(bounds.contains(new LatLng(Double.parseDouble(y), Double.parseDouble(x))))
							list.add(myhomeInfo);
					}

					// 보이는 영역 안에 본인의 마이홈 마커가 있는지 확인
					boolean isChange = false;
					for (int i = 0; i < list.size(); i++) {
						MyhomeInfo item = (MyhomeInfo) list.get(i);
						if (sharedPreferences.getString("settings.userno", "").equals(item.getUserno())) {
							isChange = true;
							break;
						}
					}

					// If there are no live markers while the user's own home is in view, the same
					// reload as the refresh button runs.
					if (mMarkersHashMap == null || (mMarkersHashMap.size() <= 0 && isChange)) {
						hideKeyboard();
						
						// 다이얼로그를 닫고..
						if (multiDialog != null)
							multiDialog.dismiss();
						
						removeDimm();

						if(m_iViewMode == 0) {
							ViewCompat.setAlpha(findViewById(R.id.listview_myhome), 0.4f);
							if(myhomeAdapter != null)
								myhomeAdapter.notifyDataSetChanged();
						}

						toggleLoadingOnScreen();

						if (multiDialog != null)
							multiDialog.dismiss();

						if(m_iViewMode == 0) {
							if (mCameraPosition == null && mLocation == null)
								return;
							
							isEnableAutoMove = false;
							isEnableAutoZoom = true;
							
							// 카메라 위치(없으면 현재 위치)를 핸들러로 전달
							m_hHandler.sendMessage(m_hHandler.obtainMessage(
									3, new Object[] { mCameraPosition == null
													? new LatLng(mLocation.getLatitude(),
															mLocation.getLongitude())
													: mCameraPosition.target, null, false }));
							
						} else if(m_iViewMode == 1) {
							if(mDepth.equals("listdepth")) {
								mMoimListNextKey = "";
								if(mMoimPlaceInfo == null)
									requestMoimList();
								else
									requestMoimList(mMoimPlaceInfo);
							} else if(mDepth.equals("alldepth")) {
								if(mAllAdapter != null)
									mAllAdapter.clear();
									
								requestSelectPlaceList("");
							} else {
								if(mAdminAdapter != null)
									mAdminAdapter.clear();
									
								requestSelectPlaceList(mSelectPlace);
							}
						}
					}
				} catch (Exception e){

				}
			}
		});

		setUpMap();
	}
	
	@Override
	public void onLoaded(View layout, final View view,
						 MarkerSeparate separate, final MarkerOptions markerOptions,
						 final Object object, final boolean isPopup) {
		// Updates the live marker whose title matches the options: the bitmap is made from the
		// view in a task, then icon, position, alpha, data and view are set on the UI thread, and
		// that marker becomes mMarker.
		for (Marker marker : mMarkersHashMap.keySet()) {
			if (!StringUtils.isEmpty(marker.getTitle())
					&& marker.getTitle().equals(markerOptions.getTitle())) {
				new MoimMarkerGenerator.GetBitmapTask(mContext, new MoimMarkerGenerator.OnGetBitmapListener() {
					
					@Override
					public void onGetBitmap(final BitmapDescriptor bitmap) {
						if(bitmap != null) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									try {
										marker.setIcon(bitmap);
										marker.setPosition(markerOptions.getPosition());
										marker.setAlpha(markerOptions.getAlpha());

										mMarkersHashMap.get(marker).setmData(object);
										mMarkersHashMap.get(marker).setmView(view);
										mMarker = marker;
									} catch (Exception e){}
								}
							});
						}
					}
				}).execute(view);
			}
		}

		toggleLoadingOffScreen();
		
		// Without a popup nothing more happens. With one, the marker is hidden, its point is kept
		// for the zoom bar, and the detail view gets its buttons.
		if (!isPopup)
			return;
		if (mMarker != null)
			mMarker.setAlpha(0.0f);

		mPopupLatlng = markerOptions.getPosition();		
		findViewById(R.id.layout_moim_map_dimm);
		LinearLayout infoWindowContainer = ((LinearLayout) layout);
		final LinearLayout infoWindowDetail = ((LinearLayout) view);
		infoWindowDetail.setClipToPadding(true);

		if (separate == MarkerSeparate.MOIM) {
			infoWindowContainer.setPadding(Utility.convertingDpToPixels(MoimActivity.this, 11), 0, 0,
					Utility.convertingDpToPixels(MoimActivity.this, 62));
			/* 모임정보 공개, 비공개상관없이 본인이 등록한 모임은 편집, 삭제 가능하도록 제공 */
			if (((MoimInfo) object).getUserNo().equals(sharedPreferences.getString("settings.userno", ""))
					&& ((MoimInfo) object).getMeetdateyn().equals("N")) {
				// The rewrite button shows for the user's own posts whose meetdateyn is "N".
				findViewById(R.id.moim_moimmarker_marker_rewrite).setVisibility(View.VISIBLE);
				findViewById(R.id.moim_moimmarker_marker_rewrite).setOnClickListener(new View.OnClickListener() {					
					// Rewrite: enters rewrite mode, opens the moim guide and keeps the first own
					// post as mPrevMoimInfo, so a cancel can restore it; that post's marker is
					// generated again and becomes mMarker.
					public void onClick(View v) {
						if (mMarker != null)
							mMarker.setAlpha(0.9f);

						m_hHandler.sendEmptyMessageDelayed(6, 300);
						isSelectMarker = false;
						isRewrite = true;
						((ImageView)findViewById(R.id.button_moim_position_guide_write))
								.setImageResource(R.drawable.group_write);

						if (mMarker != null)
							mMarker.setAlpha(0.9f);

						m_hHandler.sendEmptyMessageDelayed(6, 300);
						isSelectMarker = false;

						setGuideLayerVisible(View.VISIBLE, 0);

						/* 모임 이동은 한개니까 처음 발견되는 자신의 개인적인 모임만 이동시킨다. */
						for (Marker marker : mMarkersHashMap.keySet()) {
							if (mMarkersHashMap.get(marker).getmSeparate() != MarkerSeparate.MOIM)
								continue;

							MoimInfo item = (MoimInfo) mMarkersHashMap.get(marker).getmData();
							if (item.getUserNo().equals(sharedPreferences.getString("settings.userno", ""))) {
								mPrevMoimInfo = item;

								/* 마커 다시 생성 */
								MoimMarkerGenerator.getInstance(mContext).generateMarker(item, mMarkersHashMap,
										mPreMarkersHashMap, mMap, false, null, false,
										(MoimActivity) mContext, 0.9f,
										MarkerSeparate.MOIM.name() + item.getTalkno(), true);

								mMarker = marker;
								break;
							}
						}
					}
				});
			}

			infoWindowDetail.findViewById(R.id.moim_moimmarker_detail_background).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the detail closes the popup layer at once and opens the talk view.
					if(findViewById(R.id.layout_moim_map_dimm).getVisibility() == View.VISIBLE) {
						if (mMarker != null)
							mMarker.setAlpha(0.9f);
						
						findViewById(R.id.moim_moimmarker_marker_rewrite).setVisibility(View.GONE);						findViewById(R.id.layout_moim_map_dimm).setVisibility(View.GONE);
						mMarker = null;
					}

					isSelectMarker = false;
					startTalkView(((MoimInfo) object).getUserNo(), ((MoimInfo) object).getTalkno());
				}
			});

			infoWindowDetail.findViewById(R.id.moim_moimmarker_marker).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mMarker != null)
						mMarker.setAlpha(0.9f);
					
					m_hHandler.sendEmptyMessageDelayed(6, 300);
					isSelectMarker = false;
					
					startTalkView(((MoimInfo) object).getUserNo(), ((MoimInfo) object).getTalkno());
				}
			});

			// Posts whose meetdateyn is "Y" offer no modify or delete.
			if (((MoimInfo) object).getMeetdateyn().equals("Y")) {
				infoWindowDetail.findViewById(R.id.moim_moimmarker_marker_modify).setVisibility(View.GONE);
				infoWindowDetail.findViewById(R.id.moim_moimmarker_marker_delete).setVisibility(View.GONE);
			} else {
				infoWindowDetail.findViewById(R.id.moim_moimmarker_marker_modify).setOnClickListener(new View.OnClickListener() {					
					// Modify: opens the moim guide, hides the marker of the first own post and
					// centers the camera on it.
					public void onClick(View v) {
						if (mMarker != null)
							mMarker.setAlpha(0.9f);
						
						m_hHandler.sendEmptyMessageDelayed(6, 300);
						isSelectMarker = false;

						setGuideLayerVisible(View.VISIBLE, 0);

						/* 모임 이동은 한개니까 처음 발견되는 자신의 개인적인 모임만 이동시킨다. */
						for (Marker marker : mMarkersHashMap.keySet()) {
							if (mMarkersHashMap.get(marker).getmSeparate() != MarkerSeparate.MOIM)
								continue;

							MoimInfo item = (MoimInfo) mMarkersHashMap.get(marker).getmData();
							if (item.getUserNo().equals(sharedPreferences.getString("settings.userno", ""))) {
								marker.setAlpha(0.0f);
								mMarker = marker;
								mMap.moveCamera(CameraUpdateFactory.newLatLng(mMarker.getPosition()));
								break;
							}
						}					
					}
				});
				infoWindowDetail.findViewById(R.id.moim_moimmarker_marker_delete).setOnClickListener(new View.OnClickListener() {					
					// Delete: closes any guide, removes mMarker locally and asks for the own talk
					// info, whose DELETE reply removes the post.
					public void onClick(View v) {
						if (mMarker != null)
							mMarker.setAlpha(0.9f);
						
						m_hHandler.sendEmptyMessageDelayed(6, 300);
						isSelectMarker = false;
						
						if (guideLayout.getVisibility() == View.VISIBLE)
							setGuideLayerVisible(View.INVISIBLE, 0);

						mMarkersHashMap.remove(mMarker);
						mMarker.remove();
						requestTalkInfo(RequestCode.TALK_INFORMATION_DELETE);					
					}
				});			
			}
		}

		if (separate == MarkerSeparate.MYHOME) {
			// The user's own home, matched by settings.id, gets a larger container padding.
			if (sharedPreferences.getString("settings.id", "").equals(((MyhomeInfo) object).getId())) {
				infoWindowContainer.setPadding(Utility.convertingDpToPixels(MoimActivity.this, 41), 0, 0,
						Utility.convertingDpToPixels(MoimActivity.this, 67));
			} else {
				infoWindowContainer.setPadding(Utility.convertingDpToPixels(MoimActivity.this, 27), 0, 0,
						Utility.convertingDpToPixels(MoimActivity.this, 59));
			}
			
			infoWindowDetail.findViewById(R.id.moim_myhomemarker_detail_background).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same routing as a region 0 tap on a home marker.
					if(findViewById(R.id.layout_moim_map_dimm).getVisibility() == View.VISIBLE) {
						if (mMarker != null)
							mMarker.setAlpha(0.9f);
						
						findViewById(R.id.moim_moimmarker_marker_rewrite).setVisibility(View.GONE);						findViewById(R.id.layout_moim_map_dimm).setVisibility(View.GONE);
						mMarker = null;
					}

					isSelectMarker = false;

					String strTalkNo = ((MyhomeInfo)object).getTalkno();

					// 톡 번호가 없으면 블로그 화면으로 연결
					if (StringUtils.isEmpty(strTalkNo)) {
						if (((MyhomeInfo) object).getUserno().equals(sharedPreferences.getString("settings.userno", ""))) {
							// 본인이면 나의 블로그 정보를 요청
							requestMyblogData(RequestCode.MYBLOG_GETDATA_EDITPROFILE);
						} else {
							isSelectMarker = false;
							startBlogView(((MyhomeInfo) object).getUserno());
						}
						// 톡 번호가 있으면 톡 화면으로 연결
					} else {
						// 본인 톡블러가 아니면서 마이톡이 비공개 상태라면 차단
						if(((MyhomeInfo)object).getPublicyn().equals("N") && !((MyhomeInfo) object).getUserno().equals(TokXML.getInstance(mContext).getUserno())){
							isSelectMarker = false;
							showSecretDialog();
						} else {
							startTalkView(((MyhomeInfo) object).getUserno(), ((MyhomeInfo) object).getTalkno());
						}
					}
				}
			});

			infoWindowDetail.findViewById(R.id.moim_myhomemarker_marker).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mMarker != null)
						mMarker.setAlpha(0.9f);
					
					m_hHandler.sendEmptyMessageDelayed(6, 300);
					isSelectMarker = false;

					// The marker image opens the blog.
					startBlogView(((MyhomeInfo) object).getUserno());
				}
			});

			// Modify: opens the myhome guide, hides the user's own home marker and centers the
			// camera on it.
			infoWindowDetail.findViewById(R.id.moim_myhomemarker_marker_modify).setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View view) {
					if (mMarker != null)
						mMarker.setAlpha(0.9f);

					m_hHandler.sendEmptyMessageDelayed(6, 300);
					isSelectMarker = false;

					((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_check);
					setGuideLayerVisible(View.VISIBLE, 1);

					/* 마이홈 이동은 한개니까 처음 발견되는 자신의 마이홈만 이동시킨다. */
					for (Marker marker : mMarkersHashMap.keySet()) {
						if (mMarkersHashMap.get(marker).getmSeparate() != MarkerSeparate.MYHOME)
							continue;

						MyhomeInfo item = (MyhomeInfo)mMarkersHashMap.get(marker).getmData();
						if (item.getUserno().equals(sharedPreferences.getString("settings.userno", ""))) {
							marker.setAlpha(0.0f);
							mMarker = marker;
							mMap.moveCamera(CameraUpdateFactory.newLatLng(mMarker.getPosition()));
							break;
						}
					}					
				}
			});

			// Delete: closes any guide, makes the home button blink and removes the home.
			infoWindowDetail.findViewById(R.id.moim_myhomemarker_marker_delete).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (mMarker != null)
						mMarker.setAlpha(0.9f);
					
					m_hHandler.sendEmptyMessageDelayed(6, 300);
					isSelectMarker = false;
					
					if (guideLayout.getVisibility() == View.VISIBLE)
						setGuideLayerVisible(View.INVISIBLE, 1);
					
					((ImageView) findViewById(R.id.manage_myhome_button)).setImageResource(R.drawable.myhome_button_sel);
					findViewById(R.id.manage_myhome_button).clearAnimation();
					findViewById(R.id.manage_myhome_button).startAnimation(AnimationUtils.loadAnimation(MoimActivity.this, R.anim.myhome_blink));
					requestDelMyhome();
				}
			});
		}

		// The container then holds only this detail view, centered.
		infoWindowContainer.removeAllViews();
		infoWindowContainer.setGravity(Gravity.CENTER);
		infoWindowContainer.addView(infoWindowDetail);
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {}

	@Override
	public void onConnectionSuspended(int arg0) {}
}
