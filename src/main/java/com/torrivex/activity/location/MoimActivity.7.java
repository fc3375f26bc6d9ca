package com.torrivex.activity.location;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Address;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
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
import com.torrivex.utility.StringUtils;
import com.torrivex.widget.SexSelectDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Map screen listing moim talks and myhome entries. m_iViewMode 0 shows the map, 1 shows the list,
 * and the gender dialog refreshes whichever view is current.
 */
public class MoimActivity extends SuperMapActivity implements TouchableWrapper.TouchActionDown, TouchableWrapper.TouchActionUp, TouchableWrapper.TouchActionMove, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ProtocolRequester.ResponseListener, AddressManager.OnGetAddressListener, LocationListener, MoimMarkerGenerator.OnLoadImageListener, OnMapReadyCallback {
	
	private int m_iViewMode = 0;
	private GoogleMap mMap;
	private EditText searchEdit;
	private LinkedHashMap<String, MoimPlaceInfo> moimTagPlaces = new LinkedHashMap<String, MoimPlaceInfo>();
	private MoimPlaceInfo mMoimPlaceInfo;
	private List<MoimInfo> mMoimList = new ArrayList<MoimInfo>();
	private List<MyhomeInfo> mMyhomeList = new ArrayList<MyhomeInfo>();
	private MoimListAdapter mAdminAdapter;
	private MoimListAdapter mAllAdapter;
	private MoimMyhomeAdapter myhomeAdapter;
	private FrameLayout mapBase;
	private Dialog multiDialog;
	private HashMap<Marker, MoimMarker> mMarkersHashMap;
	private HashMap<MarkerOptions, MoimMarker> mPreMarkersHashMap;
	private String mDepth = "admindepth";
	private String mAdminArea = "";
	private String mMoimListNextKey = "";
	private String mSelectPlace = "";
	private String mSearchText = "";
	private String mReturnUserno = "";
	private Marker mMarker = null;
	private SharedPreferences sharedPreferences = null;
	private Address currentlocation; 

	@Override
	protected void swipeLeft() {
		// Loading stays on until the slide-out animation ends. If an animation is already running,
		// nothing starts and loading is never switched off here.
		toggleLoadingOnScreen();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		LinearLayout listLayout = (LinearLayout)findViewById(R.id.layout_list);
		Animation anim = listLayout.getAnimation();
		if(anim == null || anim.hasEnded())
		{    
			// Slides the list right by the full screen width. The map views are made visible at
			// the start of the slide so they show underneath it.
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
		changeViewMode(1);

		switch (mode) {
		// Mode 0 only requests anything when the current address has an admin area; otherwise just
		// the view mode changes.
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
			mDepth = "listdepth";
			findViewById(R.id.moim_list_place_view).setVisibility(View.GONE);
			// A stored search text takes precedence; the edit box is read only when none is kept.
			if(StringUtils.isEmpty(mSearchText))
				mSearchText = searchEdit.getText().toString();

			// The search text is sent as the place alias of an otherwise empty MoimPlaceInfo.
			MoimPlaceInfo data = new MoimPlaceInfo();
			data.setPlalias(mSearchText);

			requestMoimListEx(data);

			((Button)findViewById(R.id.button_list_topcontent)).setText(mSearchText);
			break;
		}
	}	

	/**
	 * Returns the marker position unchanged if no other marker lies within 70 px of it. Otherwise
	 * the search widens by 10 px per round, first down-right and then down-left, until a free spot
	 * is found. The loop has no upper bound and exits only by finding a free point. For example,
	 * round one tests (x+70, y+70) and then (x-70, y+70), and round two tests (x+80, y+80) and
	 * then (x-80, y+80).
	 */
	private LatLng getMarkerPosition(LatLng marker, MarkerSeparate separate)
	{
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
					// In list depth the paging key is reset so results restart from the first
					// page. The other depths clear the matching adapter before re-requesting the
					// selected place.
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
		// Top padding is half the height the window has beyond mapBase, which centres the dialog
		// over the map area.
		dialog.setDialogTopPadding((getWindowManager().getDefaultDisplay().getHeight() -mapBase.getHeight())/2);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Builds the bounds from two screen corners, point ± length, converted back to LatLng. With
	 * length 70, the box covers 140×140 px around the point at the current zoom, so the result
	 * changes when the camera moves.
	 */
	private boolean isContain(Point point, int length, MarkerSeparate separate)
	{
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
			// A marker counts as an obstacle when it is of another kind, or when it is of the same
			// kind but belongs to someone other than the saved settings.userno. The casts are only
			// safe because each marker's data type matches its separate value (MOIM to MoimInfo,
			// otherwise MyhomeInfo).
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
		// Returns at once once the user has ticked the skip box. The flag is written only on
		// cancel, and the OK button cancels the dialog, so both paths save it.
		if(sharedPreferences.getBoolean("moim_autolocation_key", false))
			return;

		View dontshowLayout = LayoutInflater.from(this).inflate(R.layout.dialog_autolocation, null);
		final CheckBox dontShowAgain = (CheckBox) dontshowLayout.findViewById(R.id.autolocation_checkbox_skip);

		TextView textview = (TextView)dontshowLayout.findViewById(R.id.autolocation_textview_title);
		textview.setText(message);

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

		// The guide is shown only while the activity has window focus. The listeners below are
		// still attached even when it is not shown.
		if(hasWindowFocus())
			dialog.show();

		final ImageView checkBg = (ImageView)dialog.findViewById(R.id.myhomeguide_check);
		final ImageView check = (ImageView)dialog.findViewById(R.id.myhomeguide_check_image);
		ImageView start = (ImageView)dialog.findViewById(R.id.myhomeguide_start);
		TextView dontCheck = (TextView)dialog.findViewById(R.id.myhomeguide_check_text);
		TextView top = (TextView)dialog.findViewById(R.id.myhomeguide_toptext);
		TextView bottom = (TextView)dialog.findViewById(R.id.myhomeguide_bottomtext);

		SpannableString span = new SpannableString(top.getText().toString());
		// The span offsets are fixed character ranges. They assume the layout text is at least 13
		// characters long (top) and 18 characters long (bottom); setSpan throws on shorter text.
		span.setSpan(new ForegroundColorSpan(0xFFFF9953), 10, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		top.setText(span);

		SpannableString span2 = new SpannableString(bottom.getText().toString());
		span2.setSpan(new ForegroundColorSpan(0xFFFF9953), 9, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span2.setSpan(new ForegroundColorSpan(0xFFFF9953), 17, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bottom.setText(span2);

		// The text and the box toggle the same check state, and that state is what the start
		// button saves.
		dontCheck.setOnClickListener(new View.OnClickListener() {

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

	/**
	 * Does nothing unless the dimm layer is showing. Otherwise it restores the selected marker's
	 * alpha and posts message 6 after 300 ms for the handler.
	 */
	private void removeDimm()
	{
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
		// Only items inside the current visible region get markers. The myhome list view, however,
		// is bound to the full mMyhomeList.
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

			// Empty or "null" coordinates become 0, which places the item at LatLng(0,0). It is
			// then kept only if the visible bounds include that point. Coordinates are stored as x
			// = longitude and y = latitude, so y goes first.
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
		myhomeAdapter = new MoimMyhomeAdapter(this, mMyhomeList);
		myhomeList.setAdapter(myhomeAdapter);

		myhomeList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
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
				if(ViewCompat.getAlpha(myhomeList) != 1)
					return;

				if(mMarker != null)
				{
					mMarker.setAlpha(0.9f);
					mMarker = null;
				}

				// The 0.4 alpha marks the list as busy with a selection. Clicks return early until
				// a scroll or touch-up restores alpha 1.
				ViewCompat.setAlpha(myhomeList, 0.4f);
				myhomeAdapter.notifyDataSetChanged();

				MyhomeInfo data = (MyhomeInfo)myhomeAdapter.getItem(position);
				mReturnUserno = data.getUserno();
				String x = data.getX();
				if(StringUtils.isEmpty(x) || x.equals("null"))
					x = "0";
				String y = data.getY();
				if(StringUtils.isEmpty(y) || y.equals("null"))
					y = "0";
				LatLng latlng = new LatLng(Double.parseDouble(y), Double.parseDouble(x));

				String issuer = MarkerSeparate.MYHOME.name() + data.getUserno();
				boolean exist = false;
				View preContent = findViewById(R.id.layout_moim_map_dimm_content);
				MarkerOptions key = null;
				View content = null;
				// Reuses a prepared MarkerOptions whose title matches "MYHOME"+userno. Otherwise
				// it builds an invisible one (alpha 0) and loads its view asynchronously. If
				// several titles match, the last match wins.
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
					// The task receives both marker maps and reports back through onLoaded, the
					// same path the cached case uses directly.
					new MoimMarkerGenerator.GetMyhomeTask(mContext, markerOption, true, mMarkersHashMap, mPreMarkersHashMap, mMap, preContent, true, MoimActivity.this, issuer).execute(data);
				}
				else
				{
					onLoaded(preContent, content, MarkerSeparate.MYHOME, key, data, true);
				}

				mMap.moveCamera(CameraUpdateFactory.newLatLng(latlng));

				if(findViewById(R.id.image_moim_position_guide_center).getVisibility() == View.VISIBLE)
					setGuideLayerVisible(View.INVISIBLE, 0);
				if(findViewById(R.id.image_myhome_position_guide_center).getVisibility() == View.VISIBLE)
					setGuideLayerVisible(View.INVISIBLE, 1);
			}
		});

		// Drops every map marker whose title (kind name plus user or talk number) no longer
		// matches an entry in the current lists. Removing through the iterator keeps the keySet
		// walk valid while entries are deleted.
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

				// An entry with an empty user number keeps any marker it meets. Because of this,
				// one such entry anywhere in mMoimList, before a match is found, keeps the marker
				// being checked, whatever its title.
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

		// The favourite place list is requested only while no tag places are loaded yet.
		if(moimTagPlaces.size() <= 0)
			requestFavoritePlaceList();
	}
}
