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
     * Request ids given to AddressManager tasks so the shared address callback can tell which
     * action started the lookup. Values only need to differ from each other.
     */
    private static final int ADDRESSMANAGER_SEARCH		= 0;

    private static final int ADDRESSMANAGER_EDITMOIM = 1;

    private static final int ADDRESSMANAGER_INITMAP = 2;

    private static final int ADDRESSMANAGER_REFRESH = 3;
    private static final int ADDRESSMANAGER_FAVORITE = 5;
    private static final int ADDRESSMANAGER_WRITE		= 6;
    private static final int ADDRESSMANAGER_MOVE_MYHOME		= 7;
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    private LocationManager mLocationManager;
    private Address currentlocation;
    private CameraPosition mCameraPosition;
    /**
     * Zoom bar range. 15.5 - 10.0 = 5.5 zoom levels; at ZOOMBAR_INTERVAL 0.055 per step that gives
     * 100 seekbar steps.
     */
    public static final float MIN_ZOOM_LEVEL = 10.0F;
    public static final float MAX_ZOOM_LEVEL = 15.5F;
    public static final float ZOOMBAR_INTERVAL = 0.055F;
    /**
     * Location updates are requested every 5000 ms with high accuracy, but updates that other
     * clients obtain are accepted as often as every 16 ms, so onLocationChanged can fire much more
     * often than the nominal interval.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)
            .setFastestInterval(16)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    /** 작성창 REQUEST_CODE */
    private static final int REQUEST_MOIM_WRITE = 1000;

    /** 수정창 REQUEST_CODE */
    private static final int REQUEST_MOIM_EDIT = 1001;
    public static final int REQUEST_BLOG = 1002;
    /** talkview로 부터 받을 요청 코드 */
    public static final int REQUEST_BLOG_MOIM = 1003;
    private static final int eVIEW_MODE_MAP = 0;
    private static final int eVIEW_MODE_LIST = 1;

    private FrameLayout mapBase;

    /**
     * Default zoom lies inside MIN_ZOOM_LEVEL..MAX_ZOOM_LEVEL. On a 0.055 step bar it sits at
     * (12.75 - 10) / 0.055 = 50.
     */
    public static final float DEFAULT_ZOOM_LEVEL = 12.75f;

    /**
     * Guide kinds: the moim map guide or the neighborhood (myhome) guide.
     */
    private static final int GUIDE_MOIM				= 0;

    private static final int GUIDE_MYHOME			= 1;
    /**
     * Tells which list button started the list request.
     */
    private static final int FROM_LISTBUTTON = 0;
    private static final int FROM_ALLBUTTON = 1;
    private static final int FROM_NEARBUTTON = 2;

    /**
     * Identifies which region of a marker was touched.
     */
    private static final int MARKER_TOUCH_TOP = 0;
    private static final int MARKER_TOUCH_BOTTOMLEFT = 1;
    private static final int MARKER_TOUCH_BOTTOMRIGHTUP = 2;
    private static final int MARKER_TOUCH_BOTTOMRIGHTDOWN = 3;
    /** 모임들넣을 리스트 */
    private List<MoimInfo> mMoimList = new ArrayList<MoimInfo>();
    private MoimListAdapter mListMoimAdapter;

    /** 마이홈 지도 리스트 */
    private List<MyhomeInfo> mMyhomeList = new ArrayList<MyhomeInfo>();
    private MoimMyhomeAdapter myhomeAdapter;
    private ListView mAdminListview;
    private MoimListAdapter mAdminAdapter;
    /** 모임지도  리스트뷰*/
    private ListView mMoimListview;
    /** 모임지도  뒤로가기 버튼 */
    private ImageView m_ivBack = null;
    /** 전체목록 리스트*/
    private ListView mAllListview;
    private MoimListAdapter mAllAdapter;
    private MoimPlaceInfo mMoimPlaceInfo;
    /** 주소입력창 */
    private EditText searchEdit;
    private SeekBar mZoombar;

    /** 주위태그장소 태그정보들 */
    private LinkedHashMap<String, MoimPlaceInfo> moimTagPlaces = new LinkedHashMap<String, MoimPlaceInfo>();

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
     * List depth state. It holds "alldepth", "admindepth" or "listdepth", and the place click
     * listener chooses the next request by it.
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
     * One of eVIEW_MODE_MAP or eVIEW_MODE_LIST.
     */
    private int m_iViewMode = eVIEW_MODE_MAP;
    /** 나의 위치 location */
    private Location mLocation;
    private static final String SHAREDPREF_AUTOLOCATION	= "moim_autolocation_key";

    /** 모임지도 가이드의 안내창 모임지도(a), 동네지도(b) */
    private static final String SHAREDPREF_MYHOMEGUIDE = "moim_myhomeguide_key";

    private static final String SHAREDPREF_MYMOIM_KEY = "moim_talk_key";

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

    private int mTotalCount = 0;

    private int mNearCount = 0;

    private int mMarkerTouchOrder = 0;

    private int mListDepthCount = 0;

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

    private String mAlias = "";

    /** 성별 2 - 여자 1 - 남 0 - 둘다 */
    private String mExtraGender = "";
    /** 성별 */
    public static final String SHAREDPREF_GENDER_KEY = "moim_gender_key";

    /**
     * Gender codes as stored under SHAREDPREF_GENDER_KEY: "2" for women, "1" for men and "0" for
     * both.
     */
    public static final String GENDER_WOMAN		= "2";

    public static final String GENDER_MAN	= "1";

    public static final String GENDER_BOTH = "0";

    /** 모임 상세에서 TalkViewActivity를 통해 모임으로 올때 상대방 userno */
    public static final String EXTRA_KEY_MEMUSERNO = "extra_memuserno";

    /** 개인톡에서 검색에 의해 왔을때 좌표값 키*/
    public static final String EXTRA_KEY_LAT = "extra_lat";

    public static final String EXTRA_KEY_LNG = "extra_lng";

    /** 개인톡에서 알람에 의해 왔을때 톡번호 키 */
    public static final String EXTRA_KEY_TALKVIEWHEAD = "extra_talkviewhead";

    /** 모임중인지 아닌지 토글 키 */
    public static final String EXTRA_KEY_ISMEETYN = "extra_meetyn";

    public static final String EXTRA_KEY_CANBACK = "extra_canback";

    public static final String EXTRA_KEY_SETMYHOME = "extra_setmyhome";

    /** 개인톡에서 알람에 의해 왔을때 톡번호 값 */
    private String mExtraTalkNo = "";

    private String mListAdminText = "";

    private String mListMoimText = "";

    private SharedPreferences sharedPreferences = null;

    /**
     * Handler on the main thread; each message id maps to one step of map setup or address lookup.
     * The HANDLEMSG_ ids must stay distinct, since they share this one switch.
     */
    private Handler m_hHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLEMSG_SEARCH_LOCATION: {
                    requestSearchStringHelp(searchEdit.getText().toString());
                    break;
                }
                case HANDLEMSG_START_EDIT: {
                    toggleLoadingOnScreen();
                    // The lookup uses the current camera target, so mCameraPosition must already
                    // be set before this message is sent.
                    new AddressManager.GetAddressLatlngTask(mContext, null, ADDRESSMANAGER_EDITMOIM, MoimActivity.this)
                            .execute(mCameraPosition.target);
                    break;
                }
                // Start position priority is fixed: coordinates passed in from outside win, then
                // the last known device location, and only if both are missing is automatic
                // location requested.
                case HANDLEMSG_INIT_MAP:
                    toggleLoadingOffScreen();
                    // 외부에서 넘어온 좌표가 있으면 그 위치로 이동
                    if (mExtraLatlng != null) {
                        toggleLoadingOffScreen();
                        // With no alias the point is shown without a title; a non-empty alias is
                        // shown once and then cleared, so a later re-init does not reuse it.
                        if (StringUtils.isEmpty(mAlias)) {
                            pointResult(mExtraLatlng, null, false);
                            break;
                        }
                        pointResult(mExtraLatlng, mAlias, true);
                        mAlias = "";
                        break;
                    }
                    if (mLocation != null) {
                        LatLng lng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                        // onLocationChanged runs before the camera move so the own-location state
                        // is set from mLocation first. The address lookup is then started for the
                        // same point.
                        onLocationChanged(mLocation);
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(lng));
                        new AddressManager.GetAddressLatlngTask(mContext, null, ADDRESSMANAGER_INITMAP, MoimActivity.this)
                                .execute(lng);
                        break;
                    }
                    requestAutoLocation(AUTOLOCATION_ACTION_INIT);
                    break;
                case HANDLEMSG_REFRESH: {
                    // The sender must put an Object[] in msg.obj with a LatLng at index 0. The
                    // whole array is passed on so the address callback gets the remaining elements
                    // back.
                    Object[] obj = (Object[]) msg.obj;
                    LatLng lng = (LatLng) obj[0];
                    new AddressManager.GetAddressLatlngTask(mContext, obj, ADDRESSMANAGER_REFRESH, MoimActivity.this)
                            .execute(lng);
                    break;
                }
                case HANDLEMSG_ADDDEL_FAVORITE: {
                    // msg.obj must be a RequestCode here; it travels with the favorite address
                    // lookup and comes back in the callback.
                    RequestCode obj = (RequestCode) msg.obj;
                    toggleLoadingOnScreen();
                    new AddressManager.GetAddressLatlngTask(mContext, obj, ADDRESSMANAGER_FAVORITE, MoimActivity.this)
                            .execute(mCameraPosition.target);
                    break;
                }
                case HANDLEMSG_DISMISS_TIMEBAR:
                    timeDialog.dismiss();
                    break;
                case HANDLEMSG_DISMISS_POPUP:
                    findViewById(R.id.moim_moimmarker_marker_rewrite).setVisibility(View.GONE);
                    findViewById(R.id.layout_moim_map_dimm).setVisibility(View.GONE);
                    break;
                case HANDLEMSG_GET_LASTLOCATION: {
                    // getLastLocation may return null when no fix is known. INIT_MAP then falls
                    // through to requesting automatic location.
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
            // The view tag is the key into moimTagPlaces, so each clickable place view must carry
            // a key that exists in that map.
            MoimPlaceInfo info = moimTagPlaces.get(v.getTag());
            String x = info.getX();
            // A missing coordinate or the literal text "null" becomes "0" so Double.parseDouble
            // does not throw.
            if (StringUtils.isEmpty(x) || x.equals("null")) {
                x = "0";
            }
            String y = info.getY();
            if (StringUtils.isEmpty(y) || y.equals("null")) {
                y = "0";
            }
            isEnableAutoZoom = true;
            if (info.isFavor()) {
                isClickMove = true;
                // LatLng takes latitude first, so Y is used as latitude and X as longitude.
                pointResult(new LatLng(Double.parseDouble(y), Double.parseDouble(x)), info.getTitle(), true);
            } else if (!StringUtils.isEmpty(info.getY()) && !StringUtils.isEmpty(info.getX())) {
                isClickMove = true;
                pointResult(new LatLng(Double.parseDouble(y), Double.parseDouble(x)), info.getTitle(), true);
            } else {
                // 좌표가 없으면 장소명으로 검색
                requestSearchStringHelp(info.getTitle());
            }
            String idx = info.getIdx();
            // An idx of "0" marks a place with no server record, so no tag update is sent for it.
            if (!idx.equals("0")) {
                requestTagPlaceUpdate(idx);
            }
        }
    };

    /** 리스트 장소 클릭시 하위 단계로 이동 */
    private View.OnClickListener moimListPlaceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MoimPlaceInfo info = moimListTagPlaces.get(v.getTag());
            // From the full list a click narrows to the administrative area of that place. From
            // any other depth a click opens that place's moim list. Both paths raise
            // mListDepthCount by one level.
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
                // The next key is cleared so the moim list loads from its first page for the newly
                // chosen place.
                mMoimListNextKey = "";
                mListMoimText = info.getPlalias();
                mMoimPlaceInfo = info;
                requestMoimList(info);
            }
        }
    };

    /**
     * Returns the field as is. It stays null until a value is assigned to sharedPreferences.
     */
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
