package com.torrivex.activity.location;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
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
import com.torrivex.utility.Logger;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;
import com.torrivex.widget.IconDialog;
import com.torrivex.xml.TokXML;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MoimActivity extends SuperMapActivity implements TouchableWrapper.TouchActionDown,
        TouchableWrapper.TouchActionUp, TouchableWrapper.TouchActionMove,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ProtocolRequester.ResponseListener, AddressManager.OnGetAddressListener,
		LocationListener, MoimMarkerGenerator.OnLoadImageListener, OnMapReadyCallback
{
	
	private int m_iViewMode = 0;                       // ViewMode = 0 : MapView / 1 : LisView
	private LinkedHashMap<String, MoimPlaceInfo> moimTagPlaces = new LinkedHashMap<String, MoimPlaceInfo>();
	
	private Location mLocation;
	private Address currentlocation;
	private Dialog multiDialog;
    private String mMoimYN = "N";
	private String mMyhomeYN = "N";
	private String mDepth = "admindepth";
	private String mMoimListNextKey = "";
	private String mSearchText = "";
	private String mReturnUserno = "";
	private int mListDepthCount = 0;
	private boolean isEnableAutoZoom = true;
	private boolean isEnableAutoMove = true;
	private boolean isClickMyhome = false;
	private boolean isClickMove = false;
	private boolean isRewrite = false;
	private boolean isClickRewrite = false;
	
	private GoogleMap mMap;
	private MoimListAdapter mAllAdapter;
	private MoimListAdapter mAdminAdapter;
	private MoimMyhomeAdapter myhomeAdapter;
	private ListView mAllListview;
	private ListView mAdminListview;
	private ListView mMoimListview;
	private EditText searchEdit;
	private ImageView favoriteButton;
	private HashMap<Marker, MoimMarker> mMarkersHashMap;
    private HashMap<MarkerOptions, MoimMarker> mPreMarkersHashMap;
	private GoogleApiClient mGoogleApiClient;
	private Marker mMarker = null;
	private MoimPlaceInfo mMoimPlaceInfo;

	private LatLng mExtraLatlng = null;


	public void onMenuClick(View v) {

		hideKeyboard();

		if(multiDialog != null)
   			multiDialog.dismiss();

		removeDimm();

		// In map mode the myhome strip is dimmed to 0.4 alpha on every menu tap, before the action
		// runs.
		if(m_iViewMode == 0){
			View view = (View)findViewById(R.id.listview_myhome);
			ViewCompat.setAlpha(view, 0.4f);
			if(myhomeAdapter != null)
				myhomeAdapter.notifyDataSetChanged();

		}

		switch (v.getId()) {
			case R.id.maplist_change_button_search :     // MapView

				showList(0);

				break;
			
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


			case R.id.imageview_moim_refresh_mylocation:

				changeViewMode(0);

				// Auto-zoom is kept on but auto-move is turned off, because pointResult or the
				// location callback moves the camera itself for this explicit request.
				isEnableAutoZoom = true;
				isEnableAutoMove = false;
				isClickMove = true;
				// Clearing the extra position makes the device location win over any position
				// handed in from outside.
				mExtraLatlng = null;

				// Without a known fix the GoogleApiClient is built and connected once. Later taps
				// reuse it through requestAutoLocation and do not build a second client.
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

				// The tag set in refreshActivity and setMoimPlaceTagView records which bookmark
				// drawable is shown, so this branch removes the favourite and the other one adds
				// it. If the tag is not an Integer, the cast throws.
				if(((Integer) v.getTag()).intValue() == R.drawable.minus_bookmark){

					// Removal only fires when the search text is an existing favourite tag. Any
					// other text falls through silently with no message and no dialog.
					if(moimTagPlaces.containsKey(searchEdit.getText().toString()))
						if(moimTagPlaces.get(searchEdit.getText().toString()).isFavor()){
							m_hHandler.sendMessage(m_hHandler.obtainMessage(4, RequestCode.MOIM_DEL_FAVORITE));

							IconDialog iconDialog = new IconDialog(MoimActivity.this);
							iconDialog.setIcon(R.drawable.dlog_bookmark_cancel);
							iconDialog.show();
						}

				} else {

					// Adding needs non-empty search text. A text that is already a favourite only
					// shows a toast, so no duplicate add request is sent.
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
			 // The count buttons show their total as text. A label of exactly "0" means there is
			 // nothing to list, so the list is not opened. The nearby list also needs a resolved
			 // address.
			 if(!((Button)v).getText().equals("0") && currentlocation != null){

				 showList(2);
			 }
			
			 break;
			
		case R.id.all_location_button:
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
				
				Intent intent = new Intent(mContext, MoimAlamView.class);
                ArrayList<String> arrayList = new ArrayList<String>();

                // Only favourite tags are passed on, keeping the insertion order of the
                // LinkedHashMap.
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

				// isDisplay is true when the myhome guide is on screen, and it selects which guide
				// layer is hidden. The moim button icon is reset only when the moim guide was the
				// one showing.
				boolean isDisplay = false;
				if(findViewById(R.id.image_myhome_position_guide_center).getVisibility() == View.VISIBLE)
					isDisplay = true;
				else if(mMoimYN.equals("Y") == true){
                    ((ImageView)findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_fix);
                }else{
                    ((ImageView)findViewById(R.id.manage_moim_button)).setImageResource(R.drawable.bt_group_default);
                }

				setGuideLayerVisible(View.INVISIBLE, isDisplay == true ? 1 : 0);

                // The marker lifted while placing is set back to 0.9 alpha and released, so later
                // guide actions do not move it.
                if (mMarker !=null) {
                    mMarker.setAlpha(0.9f);
                    mMarker = null;
                }
				
				break;
				
			case R.id.button_moim_position_guide_write :
				
				boolean isDisplayMoim = false;
				if(findViewById(R.id.image_moim_position_guide_center).getVisibility() == View.VISIBLE)
					isDisplayMoim = true;
				
				// When the moim guide is not showing, this branch confirms the myhome position.
				// The marker moves to the camera centre and that point is reverse-geocoded with
				// request code 7.
				if(!isDisplayMoim){

					if (mMarker !=null)
					{
						mMarker.setPosition(mMap.getCameraPosition().target);
					}

					// Index 1 passed to setGuideLayerVisible goes with the myhome guide and 0 with
					// the moim guide, matching how the other branches pair each guide image with
					// its index.
					setGuideLayerVisible(View.INVISIBLE, 1);
		        	
		        	new AddressManager.GetAddressLatlngTask(mContext, null, 7, this).execute(mMap.getCameraPosition().target);
				
				} else {
					
					if(mMoimYN.equals("Y") == true){

                        if(mMarker !=null)
                             mMarker.setPosition(mMap.getCameraPosition().target);



                        // In rewrite mode, mMoimYN is set back to "N" and handler message 1 is
                        // sent instead of asking for talk info again.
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

					// When a myhome already exists, the confirm button shows the check icon and
					// the current user number is kept for the return trip before the myhome data
					// is requested.
					if(mMyhomeYN.equals("Y")){

						((ImageView)findViewById(R.id.button_moim_position_guide_write)).setImageResource(R.drawable.group_check);

						isClickMyhome = true;
						mReturnUserno = TokXML.getInstance(mContext).getUserno();
					}
					requestMyblogData(RequestCode.MYBLOG_GETDATA_MYHOME);
				}
				break;
				
			case R.id.manage_moim_button :
				
				// The guide toggles off. A second press on the same button closes the moim guide
				// and restores its icon without sending a request.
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

		// With no resolved address the lists are not rebuilt. Only the myhome list is cleared and
		// the camera zooms out to level 10.
		if(currentlocation == null){

			if(myhomeAdapter != null)
				myhomeAdapter.clear();

			mMap.moveCamera(CameraUpdateFactory.zoomTo(10));
			return;
		}

		// Resetting the paging key makes the next list request start from the first page instead
		// of continuing an old result set.
		mMoimListNextKey = "";
		if(mAllAdapter != null)
			mAllAdapter.clear();

		if(mAdminAdapter != null)
			mAdminAdapter.clear();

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


		// Pending marker options are dropped before requesting the myhome list again, so markers
		// built for the previous request are not added on top of the new ones.
		mPreMarkersHashMap.clear();

		requestMyhomeList();

		Iterator<Marker>  iter = mMarkersHashMap.keySet().iterator();
		String gender = getGender();

		// A gender of "0" keeps every marker. Any other value removes non-matching markers from
		// the map and from mMarkersHashMap, using the iterator so the loop is not broken.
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

				// sex is still null here if a marker's kind is neither MOIM, MYHOME nor PLACE.
				// PLACE markers skip this test, so place markers stay visible whatever gender
				// filter is set.
				if(!sex.equals(gender)){
					// The marker must be taken off the map as well as out of the map table,
					// otherwise it stays drawn with nothing tracking it.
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

		// Favourite tags are laid out first in bold, then the other tags. The insertion order is
		// kept inside each group.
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

			// At "alldepth" the tags show the first place level, pl1. At any other depth they show
			// the alias. The tag text doubles as the click key for moimListPlaceClickListener.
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
	
		
	private void pointResult(LatLng latlng, String address, boolean isLocation){

		// moveCamera jumps without animation, so the camera target is already updated when the
		// message below is handled.
		mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));

		// Handler message 3 carries {latlng, address, isLocation}, in that order, for whatever
		// code handles it.
		m_hHandler.sendMessage(m_hHandler.obtainMessage(3, new Object[]{latlng, address, isLocation}));

		changeViewMode(0);

	}
	
	public void changeViewMode(int iViewMode) {

		if(Logger.isLoggable(3))
			Logger.d("ViewMode = " + iViewMode);
		ImageView btn_Map = null;
		ImageView btn_List = null;
		
		try {
			btn_Map = (ImageView) findViewById(R.id.maplist_change_button_search);
			btn_List = (ImageView) findViewById(R.id.maplist_change_button_list);

			// The mode is stored before the views change, so it is already updated even if a view
			// lookup below throws into the catch.
			m_iViewMode = iViewMode;
			
			switch (iViewMode) {

				case 0 :
					mMoimPlaceInfo = null;
					isTouchMapview = true;

					// A search text saved while in list mode is put back into the box when the map
					// returns, then cleared so it is restored only once.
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

					// Any mode other than 0 or 1 only records m_iViewMode and leaves the views as
					// they are.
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

}
