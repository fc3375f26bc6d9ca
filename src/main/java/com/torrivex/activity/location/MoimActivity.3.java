package com.torrivex.activity.location;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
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
import com.torrivex.adbanner.BannerAdView;
import com.torrivex.net.pojo.TagData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.net.saxhandler.data.MoimPlaceInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;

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

	private GoogleApiClient mGoogleApiClient;
	private int m_iViewMode = 0;
	private String mMoimYN = "N";
	private EditText searchEdit;
	private String mMyTockNo = "";
	private Dialog timeDialog;
	private HashMap<Marker, MoimMarker> mMarkersHashMap;
	private HashMap<MarkerOptions, MoimMarker> mPreMarkersHashMap;
	private RelativeLayout guideLayout;
	
	private MoimInfo mExtraMoimInfo;
	private MoimListAdapter mListMoimAdapter;
	private MoimListAdapter mAllAdapter;
	private MoimListAdapter mAdminAdapter;
	private String mDepth = "admindepth";
	private String mMoimListNextKey = "";
	private String mSelectPlace = "";
	private String mReturnUserno = "";
	private String mListAdminText = "";
	private String mAlias = "";
	private int mListDepthCount = 0;
	
	private MoimPlaceInfo mMoimPlaceInfo;
	private boolean isWrite = false;
	private Location mLocation;
	private boolean isMyhomeResult = false;
	private boolean isEnableAutoMove = true;
	private boolean isClickMoim = false;
	private boolean isClickMyhome = false;
	private boolean isSelectMarker = false;
	private boolean isCanBack = false;
	private boolean isSetMyhome = false;
	private boolean isRewrite = false;
	private boolean isClickRewrite = false;
	private MoimInfo mPrevMoimInfo;
	private LatLng mExtraLatlng = null;
	private Marker mMarker = null;
	private CameraPosition mCameraPosition;
	
	private BannerAdView mAdView;
	private SharedPreferences sharedPreferences = null;
	private GoogleMap mMap;
	private Address currentlocation;
	

	@Override
	protected void onResume() {
		super.onResume();
		netCmdPushXMLNotify(null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			if (GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(MoimActivity.this) == 0) {
				isSelectMarker = false;
				// The center guide image follows the stored sex setting: "1" picks the male
				// marker, anything else, including unset, the female one.
				if(sharedPreferences.getString("settings.sextype", "").equals("1")){
					((ImageView)findViewById(R.id.image_myhome_position_guide_center)).setImageResource(R.drawable.myhome_marker_me_m);	
				}else{
					((ImageView)findViewById(R.id.image_myhome_position_guide_center)).setImageResource(R.drawable.myhome_marker_me_w);
				}
				// Only the map view (mode 0) uses location updates, and a client already
				// connecting is not asked again.
				if (mGoogleApiClient != null && !mGoogleApiClient.isConnecting() && m_iViewMode == 0) {
					mGoogleApiClient.connect();
				}

				if (mAdView != null) {
					mAdView.resume();
				}

				// Coming back from a jump to a chosen place (isMyhomeResult) must not trigger a
				// refresh that would move the map away.
				if(currentlocation != null && m_iViewMode == 0 && !isMyhomeResult){
					requestMyblogData(RequestCode.MYBLOG_GETDATA_CHECK);
					refreshActivity();
				}

				// The flag only suppresses one resume.
				isMyhomeResult = false;
			}
		}
	}

	@Override
	public void onBackPressed() {

		//리스트 매모 한번 전에 화면으로 이동
		if (mListDepthCount > 0) {
			mListDepthCount--;

			if (mDepth.equals("admindepth")) {
				mDepth = "alldepth";
				requestSelectPlaceList("");
			} else if (mDepth.equals("listdepth")) {
				mDepth = "admindepth";
				// An empty admin text would give an empty first word, so no request is made.
				if (!mListAdminText.isEmpty()) {
					requestSelectPlaceList(mListAdminText.split(" ")[0]);
				}
			}
		}
		//리스트 매모 화면
		else if (m_iViewMode == 1) {//리스트화면일 경우 지도화면으로.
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
			int flag;
			// flag 1 when the center guide image is showing, else flag 0; flag 0 also restores the
			// manage button image to match mMoimYN.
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
				// The marker picked for moving goes back to its normal alpha and is released.
				mMarker.setAlpha(0.9f);
				mMarker = null;
			}
		}
		// 매모 중 좌표 설정 상태
		else if (findViewById(R.id.layout_moim_map_dimm) != null && findViewById(R.id.layout_moim_map_dimm).getVisibility() == View.VISIBLE) {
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
		// Request code 1004 ends this screen outright, before any other result handling or the
		// favorite-place refresh runs.
		if(requestCode == 1004){
			finish();
			return;
		}
		// Every other result, including canceled ones, refreshes the favorite place list first.
		requestFavoritePlaceList();
		if (requestCode == 1000) {//글 작성
			// Result code 100 means the write screen saved a post; its key is kept in preferences
			// and a non-cancelable dimmed dialog is shown until handler message 5 arrives two
			// seconds later.
			if (resultCode == 100) {
				isWrite = true;
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putString("moim_talk_key", data.getStringExtra("moimtalkokkey"));
				edit.commit();
				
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
				// With no address extra the camera stays where it is and the rewrite flags are
				// left set.
				if(address == null) return;
				
				LatLng addrLatlng = new LatLng(address.getLatitude(), address.getLongitude());
				// Assumes currentlocation is set; the camera only moves when the written address
				// differs from the current one, keeping the current zoom.
				LatLng currLatlng = new LatLng(currentlocation.getLatitude(), currentlocation.getLongitude());
				
				if(!addrLatlng.equals(currLatlng)){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(addrLatlng, mMap.getCameraPosition().zoom));	
				}
				
				isClickRewrite = false;
				isRewrite = false;
			} else {
				// A canceled rewrite puts the previous post's marker back and recenters on it, so
				// the map looks as it did before the rewrite started.
				if(isClickRewrite && isRewrite){
					if (mPrevMoimInfo != null) {
						MoimMarkerGenerator.getInstance(this).generateMarker(mPrevMoimInfo, mMarkersHashMap, mPreMarkersHashMap, mMap, true, findViewById(R.id.layout_moim_map_dimm_content), true, this, 0.0f, MarkerSeparate.MOIM.name() + mPrevMoimInfo.getTalkno(), true);
						String x = mPrevMoimInfo.getX();
						// Missing or literal "null" coordinates fall back to 0, so parseDouble
						// does not throw; the camera then goes to latitude 0, longitude 0.
						if (StringUtils.isEmpty(x) || x.equals("null")) {
							x = "0";
						}
						String y = mPrevMoimInfo.getY();
						if (StringUtils.isEmpty(y) || y.equals("null")) {
							y = "0";
						}
						// LatLng takes latitude first, so Y is passed before X.
						LatLng coord = new LatLng(Double.parseDouble(y), Double.parseDouble(x));
						mMap.moveCamera(CameraUpdateFactory.newLatLng(coord));
						mPrevMoimInfo = null;
					}
					isClickRewrite = false;
					isRewrite = false;
				}
			}
		}

		if (requestCode == 1002) {// 매모에서 마이홈 보기를 클릭한 경우
			if (data == null) return;
			// Set so the next onResume skips its blog check and refresh, which would otherwise
			// undo the jump to the returned position.
			isMyhomeResult = true;
			String lat = data.getStringExtra("extra_lat");
			String lng = data.getStringExtra("extra_lng");
			// Read from this activity's own launch intent, not from the returned data.
			isSetMyhome = getIntent().getBooleanExtra("extra_setmyhome", false);
			if(!StringUtils.isEmpty(lat) && !StringUtils.isEmpty(lng)){
				mExtraLatlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
				mReturnUserno = data.getStringExtra("extra_memuserno");
				isClickMyhome = true;
				isEnableAutoMove = false;
				pointResult(mExtraLatlng, null, false);
			}else{
				refreshActivity();
			}
			// Cleared after use so a later result does not reuse a stale target.
			mExtraLatlng = null;
		} 

		if (requestCode == 255) {//채팅방에 입장할 경우
			if (data == null)
				return;
			//채팅방 재진입시 리스트 재 호출
			if(resultCode == 241){
				if(m_iViewMode == 0){
					// Without a camera position or a device location there is no point to reload
					// around, so nothing is done.
					if(mCameraPosition == null && mLocation == null){
						return;
					}
					mExtraMoimInfo = null;
					isEnableAutoMove = false;
					// Message 3 carries {target, alias, moveFlag}; the last camera target wins
					// over the device location.
					m_hHandler.sendMessage(m_hHandler.obtainMessage(
							3,
							new Object[]{mCameraPosition == null ? new LatLng(mLocation.getLatitude(), mLocation.getLongitude()) : mCameraPosition.target, null, false}));
				}else if(m_iViewMode == 1){
					if(mDepth.equals("listdepth")){
						// Clearing the next key restarts paging from the first page.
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
				
				// As with request code 1002, keeps onResume from refreshing over the jump below.
				isMyhomeResult = true;
				String viewY = data.getStringExtra("moimtalktalkviewy");
				String viewX = data.getStringExtra("moimtalktalkviewx");
				String isMeetClick = data.getStringExtra("extra_meetyn");
				if(!StringUtils.isEmpty(viewY) && !StringUtils.isEmpty(viewX)){
					mExtraLatlng = new LatLng(Double.parseDouble(viewY), Double.parseDouble(viewX));
					mReturnUserno = data.getStringExtra("extra_memuserno");
					mAlias = data.getStringExtra("moimtalktalkviewalias");
					// "Y" in extra_meetyn clears the dimmed overlay instead of marking a post as
					// clicked.
					if(StringUtils.isNotEmpty(isMeetClick) && isMeetClick.equals("Y")){
						isClickMoim = false;
						removeDimm();
					}else{
						isClickMoim = true;
					}
					
					isEnableAutoMove = false;
					
					pointResult(mExtraLatlng, mAlias, true);
					// The alias only applies to this one pointResult call.
					mAlias = "";
				}else{
					refreshActivity();
				}
				mExtraLatlng = null;
			}
		}
	}

	private void requestMoimList() {
		// Without a resolved current address there is no area to search, so the request is
		// dropped.
		if(currentlocation == null) return;
		MoimInfo moimInfo = new MoimInfo();
		moimInfo.setUserNo(sharedPreferences.getString("settings.userno", ""));
		moimInfo.setLocale("KR");
		moimInfo.setPl1(currentlocation.getAdminArea());
		moimInfo.setPl2(currentlocation.getLocality());
		moimInfo.setPl3(currentlocation.getThoroughfare());
		moimInfo.setPlalias(searchEdit.getText().toString());
		// X is longitude and Y latitude, taken from the camera center, not the device location.
		moimInfo.setX(String.valueOf(mMap.getCameraPosition().target.longitude));
		moimInfo.setY(String.valueOf(mMap.getCameraPosition().target.latitude));
		String sex = getGender();
		ProtocolRequester.request00080001(this, this, RequestCode.MOIM_LIST_POINT, moimInfo, sex, "", "");
	}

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
		// Paged by mMoimListNextKey; callers reset it to "" for a first page.
		ProtocolRequester.request00080001(this, this, RequestCode.MOIM_LIST_LOCAL, moimInfo, sex, "", mMoimListNextKey);
	}
	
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
	
	private void requestMoimWrite(TokViewHead tokViewHead, RequestCode requestCode, int talkMode, ArrayList<TagData> tagArray){
		toggleLoadingOnScreen();
		// The address is resolved for the camera center in the background; the post data rides
		// along in the task arguments and is sent from the address callback, which is why loading
		// starts here.
		new AddressManager.GetAddressLatlngTask(mContext, new Object[]{tokViewHead, requestCode, talkMode, tagArray}, 6, this).execute(mMap.getCameraPosition().target);
	}

	private void requestTagPlaceList() {
		ProtocolRequester.request00080002(this, this, RequestCode.MOIM_TAG_PLACE, "KR");
	}
	
	private void requestSelectPlaceList(String para) {
		// Kept so a later reload can repeat the same area query.
		mSelectPlace = para;
		MoimInfo moimInfo = new MoimInfo();
		String sex = getGender();
		moimInfo.setSex(sex);
		moimInfo.setLocale("KR");
		moimInfo.setPl1(para);
		ProtocolRequester.request00080005(this, this, RequestCode.MOIM_SELECT_PLACE, moimInfo, mDepth, "", "");
	}
	
	private void requestFavoritePlaceList() {
		ProtocolRequester.request00080006(this, this, RequestCode.MOIM_LIST_FAVORITE, "KR");
	}
	
	private void requestFavoriteAdd(MoimPlaceInfo moimPlaceInfo) {
		// Add and delete share one protocol call, told apart only by the request code.
		ProtocolRequester.request00080007(this, this, RequestCode.MOIM_ADD_FAVORITE, moimPlaceInfo);
	}

	private void requestFavoriteDel(MoimPlaceInfo moimPlaceInfo) {
		ProtocolRequester.request00080007(this, this, RequestCode.MOIM_DEL_FAVORITE, moimPlaceInfo);
	}
	
	private void requestTalkInfo(RequestCode requestCode){
		toggleLoadingOnScreen();
		ProtocolRequester.request00001036(this, this, requestCode, sharedPreferences.getString("settings.userno", ""), mMyTockNo, "2", null);
	}
	
	private void requestTalkDelete(String idx){
		ProtocolRequester.request00001013(this, this, RequestCode.TALK_DELETE, idx);
	}
	
	private void requestAddMyhome(LatLng point){
		toggleLoadingOnScreen();
		// The position is adjusted through getMarkerPosition for the MYHOME kind before sending;
		// the picked marker is moved there and released.
		LatLng latLng = getMarkerPosition(point, MarkerSeparate.MYHOME);
		toggleLoadingOffScreen();
		if(mMarker != null){
			mMarker.setPosition(latLng);
			mMarker = null;
		}
		ProtocolRequester.request00080010(this, this, RequestCode.MYHOME_SET_POSITION, String.valueOf(latLng.longitude), String.valueOf(latLng.latitude));
	}
	
	private void requestDelMyhome(){
		if(mMarker != null) {
			// Removed from the map and the marker lookup together so no entry points to a removed
			// marker.
			mMarkersHashMap.remove(mMarker);
			mMarker.remove();
		}
		// Deleting sends empty coordinates with the delete request code.
		ProtocolRequester.request00080010(this, this, RequestCode.MYHOME_DEL_POSITION, "", "");
	}
	
	private void requestMyhomeList(){
		ProtocolRequester.request00080011(this, this, RequestCode.MYHOME_LIST, getGender(), String.valueOf(mMap.getCameraPosition().target.longitude), String.valueOf(mMap.getCameraPosition().target.latitude));
	}
	
	private void requestMyblogData(RequestCode rCode) {
		ProtocolRequester.request00032001(this, this, rCode);
	}
	
	private void requestTagPlaceUpdate(String placealias){
		ProtocolRequester.request00080012(this, this, RequestCode.MOIM_UPDATE_TAG, placealias);
	}
	
	private void requestSearchStringHelp(String q) {
		ProtocolRequester.request00080013(this, this, RequestCode.MOIM_SEARCH_SHORTCUT, q, "KR");
	}
	
	private void requestAutoLocation(int moim) {
		ProtocolRequester.request00080015(this, this, RequestCode.MOIM_BASELOCATION, moim);
	}
	
}
