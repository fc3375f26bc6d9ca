package com.torrivex.activity.location;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.torrivex.R;
import com.torrivex.activity.SuperMapActivity;
import com.torrivex.activity.location.touchablemap.TouchableWrapper;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.adapter.MoimMyhomeAdapter;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.MoimPlaceInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MoimActivity extends SuperMapActivity
	implements TouchableWrapper.TouchActionDown, TouchableWrapper.TouchActionUp, TouchableWrapper.TouchActionMove, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ProtocolRequester.ResponseListener, AddressManager.OnGetAddressListener, LocationListener, MoimMarkerGenerator.OnLoadImageListener, OnMapReadyCallback
	
{
	private static final LocationRequest REQUEST = LocationRequest.create()
    		.setInterval(5000)         // 5 seconds
    		.setFastestInterval(16)    // 16ms
    		.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

	private Location mLocation = null;
	private GoogleMap mMap;
	private Address currentlocation;
	private CameraPosition mCameraPosition;
	private EditText searchEdit;
	private GoogleApiClient mGoogleApiClient;
	private LinkedHashMap<String, MoimPlaceInfo> moimTagPlaces = new LinkedHashMap<String, MoimPlaceInfo>();
	private ArrayList<MoimMarker> mSelectMarkerList = new ArrayList<MoimMarker>();
	private Point mDownPoint;
	private String mMoimYN = "N";
	private String mSearchText = "";
	private String mListMoimText = "";
	private int mMarkerTouchOrder = 0;
	private boolean isEnableAutoZoom = true;
	private boolean isClick = false;
	private boolean isClickMove = false;
	private Dialog multiDialog;
	private HashMap<Marker, MoimMarker> mMarkersHashMap;
	private LatLng mExtraLatlng = null;
	private LatLng mPopupLatlng = null;

	private MoimMyhomeAdapter myhomeAdapter;
	private Marker mMarker = null;

	public void onTouchDown(MotionEvent event)
	{
		hideKeyboard();
		
		isClick = true; 
		mDownPoint = new Point((int)event.getX(), (int)event.getY());
		isTouchMapview = true;
		
		removeDimm();
		mPopupLatlng = null;
		ViewCompat.setAlpha(findViewById(R.id.listview_myhome),0.4f);
		
		if ( this.myhomeAdapter != null ) {
			this.myhomeAdapter.notifyDataSetChanged();
		}

		// Cleared on every touch so the selection holds only markers hit by this touch.
		mSelectMarkerList.clear();

		// An open multi-selection dialog only gets closed by this touch; the hit test is skipped,
		// leaving mSelectMarkerList empty.
		if ( multiDialog != null ) {
			multiDialog.dismiss();
			multiDialog = null;
			return;
		}
		
		// 터치 위치 기준 네 영역 중 하나에 마커가 들어오면 선택 목록에 추가
		for (Marker marker : mMarkersHashMap.keySet()) {
			// Markers with alpha exactly 0 are treated as hidden and can never be selected by
			// touch.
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
			
			float w = mMarkersHashMap.get(marker).getmView().getMeasuredWidth();
			float h = mMarkersHashMap.get(marker).getmView().getMeasuredHeight();
			
			Point bottomCenterPoint = new Point();
			// Example: touch x 100, w 40, anchorX 0.5 gives 100 + 20 + 0 = 120, half a marker
			// width right of the touch.
			bottomCenterPoint.x = (int)(event.getX() + (w / 2) + (w * (mMarkerAnchorX - 0.5f)));
			bottomCenterPoint.y = (int)(event.getY() + (h / 2) + (h * (mMarkerAnchorY - 0.5f)));
			
			Point bottomRightPoint = new Point();
			// Ratios are percentages of the view size: with w 40 and widthRatio 50, x is touch +
			// 20 - 20 + anchor offset.
			bottomRightPoint.x = (int)(event.getX() + (w * separate.getWidthRatio() / 100) - (w / 2) + (w * (mMarkerAnchorX - 0.5f)));
			bottomRightPoint.y = (int)(event.getY() + (h * separate.getHeightRatio() / 100) - (h / 2) + (h * (mMarkerAnchorY - 0.5f)));
			
			Point colPoint = new Point();
			colPoint.x = bottomRightPoint.x;
			// Midway between the top edge (touch y - h/2 plus anchor offset) and
			// bottomRightPoint.y, splitting the area vertically.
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
			
			// Screen points go through the current projection, so the boxes follow the present
			// zoom and rotation; the Builder takes the bounding box of both corners, so their
			// order does not matter.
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
		// Movement is measured from the down point in whole pixels; moving more than 20 px turns
		// the gesture into a drag. mDownPoint is set in onTouchDown, so a move arriving before any
		// down would fail on null.
		double moveDis = Math.sqrt(Math.pow(((int)event.getX()) - mDownPoint.x, 2) + Math.pow(((int)event.getY()) - mDownPoint.y, 2));
		if ( moveDis > 20 ) {
			isClick = false;
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Only the first fix, with no position from extras and no resolved address yet, triggers
		// handler message 2; later fixes just refresh mLocation.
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
		// An empty allowed-providers setting sends message 7 at once; otherwise it is sent after 5
		// seconds, giving the location request time to deliver a fix.
		String proInfo = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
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
		toggleLoadingOffScreen();
		
		// A null list means the lookup itself failed, unlike an empty list, which means no match;
		// each case below handles the empty list itself.
		if ( addresses == null ) {
			Utility.ToastEx(mContext, getResString(R.string.moim_error_network));
			return;
		}
		
		// The meaning of object depends on actionKey: the search text for 0, an Object[] for 3 and
		// 6, a RequestCode for 5. A wrong type throws ClassCastException.
		final Object tmpobject = object;
		
		switch ( actionKey ) 
		{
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

				// Each list row joins admin area, locality and feature name, skipping null parts;
				// a row can end up empty.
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
						pointResult(new LatLng(((Address)addresses.get(which)).getLatitude(), ((Address)addresses.get(which)).getLongitude()), searchEdit.getText().toString(),true);
					}
				});

				builder.show();
			}
			break;
			
		case 1://모임태그 등록 화면으로 이동
			
			if (addresses.size() == 0) {
				Utility.ToastEx(mContext, getResString(R.string.moim_error_findadress));
            	((ImageView)findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
			} 
			else if ( addresses.size() >= 1 ) {
				
				String countryCode = addresses.get(0).getCountryCode();

				// Moim registration goes ahead only for addresses whose country code is "KR";
				// otherwise the list is cleared and the button icon reset.
				if(StringUtils.isNotEmpty(countryCode) && countryCode.equals("KR")) {
					
					address = addresses.get(0);

					toggleLoadingOnScreen();
					
					// The address coordinates are replaced by the marker position derived from the
					// camera target, so the saved point matches the marker rather than the
					// geocoder result.
					LatLng center = getMarkerPosition(mCameraPosition.target, MarkerSeparate.MOIM);
					
					toggleLoadingOffScreen();
					
					address.setLatitude(center.latitude);
					address.setLongitude(center.longitude);
					
					// With mMoimYN "Y" an existing moim is edited, so the touched marker is moved
					// to the new center and released.
					if ( mMarker != null && mMoimYN.equals("Y") ) {
						mMarker.setPosition(center);
						mMarker = null;
					}
					
					Intent intent = new Intent(this, MoimEdit.class);

					if(mMoimYN.equals("Y")) {
						requestTalkInfo(RequestCode.TALK_INFORMATION_EDIT);
					} else {
						// An empty search box falls back to the address thoroughfare as the place
						// tag.
						String tag = StringUtils.isEmpty(searchEdit.getText().toString()) ? address.getThoroughfare() : searchEdit.getText().toString();
						intent.putExtra("mode", OpenTalkEdit.Talk.TAGABLE.getType());
						intent.putExtra("address", address);
						intent.putExtra("placetag", tag);
						startActivityForResult(intent, 1000);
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
			
		case 3://좌표를 보내서 위치를 얻는다. 
			
			if ( addresses.size() == 0 ) {
				if( this.myhomeAdapter != null ) {
					this.myhomeAdapter.clear();
				}
			}
			else {
				
				// objects holds LatLng center, String name and Boolean isHeight in that order;
				// when isHeight is false the geocoded thoroughfare replaces the name.
				Object[] objects = (Object[])tmpobject;
				
				LatLng center = (LatLng)objects[0];
				
				String findName = (String)objects[1];
				
				boolean isHeight = (Boolean)objects[2];
				
				currentlocation = addresses.get(0);
				// The geocoder result keeps its text fields but takes the requested coordinates.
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
			
		case 5://즐겨찾기 등록/삭제
			
			if ( addresses.size() == 0 ) {
				//해당 장소를 찾을 수 없어 즐겨찾기에 가능하지 않습니다.
				Utility.ToastEx(mContext, getResString(R.string.moim_error_bookmarkprogress));
			}
			else {

				RequestCode code = (RequestCode)tmpobject;

				Address add = addresses.get(0);
				MoimPlaceInfo pinfo = new MoimPlaceInfo();
				// The locale is always set to "KR" here, whatever the geocoder country.
				pinfo.setLocale("KR");
				pinfo.setPl1(add.getAdminArea());
				pinfo.setPl2(add.getLocality());
				pinfo.setPl3(add.getThoroughfare());
				pinfo.setX(String.valueOf(add.getLongitude()));
				pinfo.setY(String.valueOf(add.getLatitude()));
				pinfo.setTitle(searchEdit.getText().toString().trim());

				if ( code.equals(RequestCode.MOIM_DEL_FAVORITE) ) {
					// Deletion finds the idx by the trimmed search text in moimTagPlaces; if no
					// favorite has that title, get returns null and this line throws.
					pinfo.setIdx(this.moimTagPlaces.get(searchEdit.getText().toString().trim()).getIdx());
					requestFavoriteDel(pinfo);
				}
				else {
					requestFavoriteAdd(pinfo);
				}
			}
			break;
			
		case 6://장소태그 등록 요청
			
			if ( addresses.size() == 0 ) {
				Utility.ToastEx(mContext, getResString(R.string.moim_error_findadress));
			}
			else {

				String countryCode = addresses.get(0).getCountryCode();

				if(StringUtils.isNotEmpty(countryCode) && countryCode.equals("KR")) {

					// objects holds TokViewHead, RequestCode, Integer talk mode and the tag
					// ArrayList in that order.
					Object[] objects = (Object[])tmpobject;

					TokViewHead tokViewHead = (TokViewHead)objects[0];
					RequestCode requestCode = (RequestCode)objects[1];
					int talkMode = (Integer)objects[2];
					ArrayList tagArray = (ArrayList)objects[3];
					
					
					// The alias is set only for non-blank text, and it is stored untrimmed.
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
			
		case 7://마이홈 추가
			
			if ( addresses.size() == 0 ) {
				Utility.ToastEx(mContext, getResString(R.string.moim_error_findadress));
			}
			else {
				// The camera target is sent, not the geocoded coordinates; the lookup only checks
				// that an address exists there.
				requestAddMyhome(mMap.getCameraPosition().target);
				toggleLoadingOffScreen();
			}
			break;
			
		default:
			break;
		}
	}
}
