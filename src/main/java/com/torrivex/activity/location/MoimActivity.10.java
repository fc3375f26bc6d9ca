package com.torrivex.activity.location;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrivex.R;
import com.torrivex.activity.SuperMapActivity;
import com.torrivex.activity.location.touchablemap.TouchableWrapper;
import com.torrivex.adapter.MoimListAdapter;
import com.torrivex.adapter.MoimMyhomeAdapter;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.net.saxhandler.data.MoimPlaceInfo;
import com.torrivex.net.saxhandler.data.MyhomeInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.xml.TokXML;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MoimActivity extends SuperMapActivity implements TouchableWrapper.TouchActionDown,
		TouchableWrapper.TouchActionUp, TouchableWrapper.TouchActionMove,
		GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, ProtocolRequester.ResponseListener,
		AddressManager.OnGetAddressListener, LocationListener,
		MoimMarkerGenerator.OnLoadImageListener, OnMapReadyCallback{
	
	private int                             m_iViewMode = 0;
	
	private List<MoimInfo> 					mMoimList = new ArrayList<>();
	private List<MyhomeInfo> 				mMyhomeList = new ArrayList<>();
	private MoimListAdapter 				mAllAdapter;
	private MoimListAdapter 				mAdminAdapter;
	private MoimMyhomeAdapter 				myhomeAdapter;
	private CameraPosition 					mCameraPosition;
	private Location 						mLocation;	
	private MoimPlaceInfo					mMoimPlaceInfo;
	
	private String							mDepth = "admindepth";
	private String							mMoimListNextKey = "";	
	private String 							mSelectPlace = "";

	private boolean							isEnableAutoZoom = true;	
	private boolean 						isEnableAutoMove = true;
	private boolean							isSelectMarker = false;          // 마커 선택유무
	private boolean 						isRewrite = false;               // 모임 이동 플래그

	private LatLng 							mPopupLatlng = null;
	private MoimInfo 						mPrevMoimInfo;
	private RelativeLayout 					guideLayout;		
	private GoogleMap 						mMap;

	private Marker 							mMarker = null;

	private HashMap<Marker, MoimMarker> 	mMarkersHashMap;
	private HashMap<MarkerOptions, MoimMarker> 	mPreMarkersHashMap;

	private Dialog 							multiDialog;

	private SharedPreferences 				sharedPreferences = null;

	@Override
	public void onMapReady(GoogleMap retMap) {

		mMap = retMap;
		
		mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
			
			@Override
			public void onCameraIdle() {
				try{
					// Runs on every camera stop: only items whose coordinates fall inside the
					// visible region are drawn, so markers are rebuilt per viewport rather than
					// for the whole list.
					LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;

					List list = new ArrayList<MoimInfo>();
					Iterator<MoimInfo> moimListIter = mMoimList.iterator();
					while(moimListIter.hasNext()){
						MoimInfo moimInfo = moimListIter.next();

						// Coordinates arrive as strings; empty or the literal "null" becomes "0",
						// so such an item is placed at 0,0 and only shows when that point is on
						// screen. Any other unparsable text throws and ends the whole idle pass
						// silently.
						String x = moimInfo.getX();
						if(StringUtils.isEmpty(x) || x.equals("null"))
							x = "0";
						String y = moimInfo.getY();
						if(StringUtils.isEmpty(y) || y.equals("null"))
							y = "0";

						// LatLng takes latitude first, so y is latitude and x is longitude.
						if(bounds.contains(new LatLng(Double.parseDouble(y), Double.parseDouble(x))))
							list.add(moimInfo);
					}
					setMoimtalkMarker(list);
					
					// The raw list is reused for the myhome pass; after this point it holds only
					// MyhomeInfo, which the cast in the loop below relies on.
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
						// Compares against the stored user number with "" as the default, so with
						// no saved user no item matches unless its user number is also empty.
						if (sharedPreferences.getString("settings.userno", "").equals(item.getUserno())) {
							isChange = true;
							break;
						}
					}

					// Reload only when no marker map exists yet, or when it is empty while the
					// user's own myhome is in view; otherwise the existing markers are kept as
					// drawn.
					if (mMarkersHashMap == null || (mMarkersHashMap.size() <= 0 && isChange)) {
						hideKeyboard();
						
						// 다이얼로그를 닫고..
						if (multiDialog != null)
							multiDialog.dismiss();
						
						removeDimm();

						// View mode 0 is the map view, mode 1 the list view; each reloads its own
						// data below.
						if(m_iViewMode == 0) {
							ViewCompat.setAlpha(findViewById(R.id.listview_myhome), 0.4f);
							if(myhomeAdapter != null)
								myhomeAdapter.notifyDataSetChanged();
						}

						toggleLoadingOnScreen();

						if (multiDialog != null)
							multiDialog.dismiss();

						if(m_iViewMode == 0) {
							// Without a camera position or a last location there is no point to
							// centre on, so the reload stops after the loading screen is shown.
							if (mCameraPosition == null && mLocation == null)
								return;
							
							// Disable auto move but keep auto zoom so the handler redraws around
							// the current target without moving the camera.
							isEnableAutoMove = false;
							isEnableAutoZoom = true;
							
							// 카메라 위치(없으면 현재 위치)를 핸들러로 전달
							m_hHandler.sendMessage(m_hHandler.obtainMessage(
									3, new Object[] { mCameraPosition == null
													? new LatLng(mLocation.getLatitude(),
															mLocation.getLongitude())
													: mCameraPosition.target, null, false }));
							
						} else if(m_iViewMode == 1) {
							// In list mode, mDepth picks which list to refresh: listdepth restarts
							// paging by clearing the next key, alldepth reloads every place,
							// anything else reloads the selected place.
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

		// Map setup runs after the idle listener is attached, so the first camera stop already
		// filters markers.
		setUpMap();
	}
	
	/**
	 * Callback from the marker generator once a marker view is built. Every existing marker with
	 * the same title gets the new bitmap, position, alpha, data and view; when isPopup is set, the
	 * info window for that marker is also wired.
	 */
	@Override
	public void onLoaded(View layout, final View view,
						 MarkerSeparate separate, final MarkerOptions markerOptions,
						 final Object object, final boolean isPopup) {
		// Title is the match key; markers with an empty title are never updated here.
		for (Marker marker : mMarkersHashMap.keySet()) {
			if (!StringUtils.isEmpty(marker.getTitle())
					&& marker.getTitle().equals(markerOptions.getTitle())) {
				new MoimMarkerGenerator.GetBitmapTask(mContext, new MoimMarkerGenerator.OnGetBitmapListener() {
					
					@Override
					public void onGetBitmap(final BitmapDescriptor bitmap) {
						if(bitmap != null) {
							// The bitmap is produced by a background task, so marker changes are
							// posted back to the UI thread.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									try {
										marker.setIcon(bitmap);
										marker.setPosition(markerOptions.getPosition());
										marker.setAlpha(markerOptions.getAlpha());

										mMarkersHashMap.get(marker).setmData(object);
										mMarkersHashMap.get(marker).setmView(view);
										// mMarker ends up as the last matched marker, and it is
										// set only when the posted runnable runs, so the popup
										// code below may still see the previous value.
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
		
		if (!isPopup)
			return;
		// The selected marker is made invisible while its popup is shown; the click handlers set
		// it back to 0.9.
		if (mMarker != null)
			mMarker.setAlpha(0.0f);

		mPopupLatlng = markerOptions.getPosition();		
		findViewById(R.id.layout_moim_map_dimm);
		LinearLayout infoWindowContainer = ((LinearLayout) layout);
		final LinearLayout infoWindowDetail = ((LinearLayout) view);
		infoWindowDetail.setClipToPadding(true);

		if (separate == MarkerSeparate.MOIM) {
			// Padding values are in dp and differ per marker kind so the popup lines up with its
			// pin.
			infoWindowContainer.setPadding(Utility.convertingDpToPixels(MoimActivity.this, 11), 0, 0,
					Utility.convertingDpToPixels(MoimActivity.this, 62));
			/* 모임정보 공개, 비공개상관없이 본인이 등록한 모임은 편집, 삭제 가능하도록 제공 */
			if (((MoimInfo) object).getUserNo().equals(sharedPreferences.getString("settings.userno", ""))
					&& ((MoimInfo) object).getMeetdateyn().equals("N")) {
				findViewById(R.id.moim_moimmarker_marker_rewrite).setVisibility(View.VISIBLE);
				findViewById(R.id.moim_moimmarker_marker_rewrite).setOnClickListener(new View.OnClickListener() {					
					public void onClick(View v) {
						if (mMarker != null)
							mMarker.setAlpha(0.9f);

						m_hHandler.sendEmptyMessageDelayed(6, 300);
						isSelectMarker = false;
						// isRewrite marks that the next guide-layer action relocates an existing
						// meeting instead of creating one.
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
								// The meeting being moved is kept so it can be referred to after
								// the marker is regenerated.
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
					// When the dim layer is up, closing the popup restores the marker and hides
					// the dim and rewrite button before opening the talk.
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

			// With meetdateyn "Y" the edit and delete buttons are hidden, so only meetings still
			// marked "N" can be changed here.
			if (((MoimInfo) object).getMeetdateyn().equals("Y")) {
				infoWindowDetail.findViewById(R.id.moim_moimmarker_marker_modify).setVisibility(View.GONE);
				infoWindowDetail.findViewById(R.id.moim_moimmarker_marker_delete).setVisibility(View.GONE);
			} else {
				infoWindowDetail.findViewById(R.id.moim_moimmarker_marker_modify).setOnClickListener(new View.OnClickListener() {					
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
								// Centers the camera on the user's own marker, which is hidden so
								// the guide layer can mark the new spot.
								mMap.moveCamera(CameraUpdateFactory.newLatLng(mMarker.getPosition()));
								break;
							}
						}					
					}
				});
				infoWindowDetail.findViewById(R.id.moim_moimmarker_marker_delete).setOnClickListener(new View.OnClickListener() {					
					public void onClick(View v) {
						if (mMarker != null)
							mMarker.setAlpha(0.9f);
						
						m_hHandler.sendEmptyMessageDelayed(6, 300);
						isSelectMarker = false;
						
						if (guideLayout.getVisibility() == View.VISIBLE)
							setGuideLayerVisible(View.INVISIBLE, 0);

						// The marker is dropped from the map and the lookup table before the
						// delete request is sent, so it disappears right away whatever the server
						// answers.
						mMarkersHashMap.remove(mMarker);
						mMarker.remove();
						requestTalkInfo(RequestCode.TALK_INFORMATION_DELETE);					
					}
				});			
			}
		}

		if (separate == MarkerSeparate.MYHOME) {
			// Own myhome popups use larger padding than other users' because the two marker
			// layouts differ in size.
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

					startBlogView(((MyhomeInfo) object).getUserno());
				}
			});

			infoWindowDetail.findViewById(R.id.moim_myhomemarker_marker_modify).setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View view) {
					if (mMarker != null)
						mMarker.setAlpha(0.9f);

					m_hHandler.sendEmptyMessageDelayed(6, 300);
					isSelectMarker = false;

					((ImageView) findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_check);
					// Guide mode 1 is the myhome move; mode 0 is used for meetings.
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

		// The container keeps only the freshly built detail view, so a previous popup's content is
		// replaced rather than stacked.
		infoWindowContainer.removeAllViews();
		infoWindowContainer.setGravity(Gravity.CENTER);
		infoWindowContainer.addView(infoWindowDetail);
	}
	
	/**
	 * Connection failures and suspensions of the Google API client are ignored; location updates
	 * simply stop arriving.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {}

	@Override
	public void onConnectionSuspended(int arg0) {}
}
