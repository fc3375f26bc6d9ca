/*
 * Turns coordinates or search text into lists of android Address objects, in two ways: hand-parsed
 * Google geocode JSON web requests, or the platform Geocoder run on AsyncTasks. The two private
 * HTTP helpers chain together: the text search takes its first hit's coordinates and re-queries by
 * latlng. The latlng query builds one Address per result from its formatted line, selected address
 * components and position. Each AsyncTask calls Geocoder in the background and passes the list,
 * plus a caller-supplied object and action key, to OnGetAddressListener on the main thread. Only
 * the latlng task filters its results through sortAddress.
 */
package com.torrivex.activity.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.torrivex.R;
import com.torrivex.utility.Logger;
import com.torrivex.utility.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManager {

	/**
	 * Result cap passed to both Geocoder calls and to the coordinate query chained from the text
	 * search.
	 */
	private static final int MAX_RESULT = 40;

	/**
	 * 위도, 경도를 입력으로 받아서 주소를 리턴 한다.
	 * 
	 * @param latitude
	 *            위도
	 * @param longitude
	 *            경도
	 * @param maxResults
	 *            조회 결과 갯수
	 */
	private static List<Address> getFromLocation(double latitude, double longitude, int maxResults) {

		// The language code is joined into the pattern before formatting, and Locale.KOREA gives
		// %f a dot separator with six decimals, so latitude 37.5665 becomes "37.566500" in the
		// query.
		String uri = String.format(Locale.KOREA, "http://maps.googleapis.com/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&language=" + Locale.getDefault().getLanguage(), latitude, longitude);
		HttpGet httpGet = new HttpGet(uri);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();
		// Stays null if the request or JSON parse throws before the list is created, so callers
		// can get null, an empty list or a filled list.
		List<Address> retList = null;

		try {
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			// The body is decoded as UTF-8 and its lines are joined without separators, which
			// leaves the JSON text intact.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);
			}
			bufferedReader.close();

			JSONObject jsonObject = new JSONObject(stringBuilder.toString());

			retList = new ArrayList<Address>();

			// Only an "OK" status, in any letter case, fills the list; any other status returns an
			// empty list.
			if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
				JSONArray results = jsonObject.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject result = results.getJSONObject(i);
					String indiStr = result.getString("formatted_address");
					JSONArray resultAddrComp = result.getJSONArray("address_components");

					JSONObject geometry = result.getJSONObject("geometry");
					JSONObject location = geometry.getJSONObject("location");

					Address addr = new Address(Locale.KOREA);
					addr.setAddressLine(0, indiStr);
					for (int ind = 0; ind < resultAddrComp.length(); ind++) {
						JSONObject result2 = resultAddrComp.getJSONObject(ind);
						JSONArray types = result2.getJSONArray("types");
						// Every type of every component is checked. locality goes to the admin
						// area, sublocality_level_1 to locality and sublocality_level_2 to
						// thoroughfare, and a later matching component overwrites an earlier one.
						for (int typeIndex = 0; typeIndex < types.length(); typeIndex++) {
							if (types.getString(typeIndex).equals("locality")) {
								addr.setAdminArea(result2.getString("long_name"));
							} else if (types.getString(typeIndex).equals("sublocality_level_1")) {
								addr.setLocality(result2.getString("long_name"));
							} else if (types.getString(typeIndex).equals("sublocality_level_2")) {
								addr.setThoroughfare(result2.getString("long_name"));
							}
						}
					}
					// The coordinates are read as strings and converted with Double.parseDouble,
					// which is not among the caught exception types.
					addr.setLatitude(Double.parseDouble(location.getString("lat")));
					addr.setLongitude(Double.parseDouble(location.getString("lng")));
					retList.add(addr);
				}
			}
		} catch (ClientProtocolException e) {
			// Failures are only logged; the method returns null or the addresses added before the
			// error.
			Logger.d("Error calling Google geocode webservice.");
		} catch (IOException e) {
			Logger.d("Error calling Google geocode webservice.");
		} catch (JSONException e) {
			Logger.d("Error parsing Google geocode webservice response.");
		}
		return retList;
	}

	/**
	 * 원하는 우편번호(10~11 줄임말 없이), 건물명, 도명, 시군구명, 도로명, 읍명, 면명 중 하나를 검색단어로 해서 찾은 첫 위치의 주소 목록을 리턴한다.
	 * 
	 * @param locationName
	 *            검색단어(10~11 줄임말 없이)
	 */

	private static List<Address> getFromLocation(String locationName) {

		// Same request shape as the coordinate lookup, but with the search text as the address
		// parameter.
		String uri = String.format(Locale.KOREA, "http://maps.googleapis.com/maps/api/geocode/json?address=%s&sensor=true&language=" + Locale.getDefault().getLanguage(), locationName);
		HttpGet httpGet = new HttpGet(uri);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response;
		StringBuilder stringBuilder = new StringBuilder();
		List<Address> retList = null;

		try {
			response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			String line = "";
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line);
			}
			bufferedReader.close();

			JSONObject jsonObject = new JSONObject(stringBuilder.toString());

			retList = new ArrayList<Address>();

			if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
				JSONArray results = jsonObject.getJSONArray("results");
				// Only the first match is used. Its coordinates are reverse-geocoded, so the
				// result lists addresses around that point rather than every match for the text.
				if (results.length() > 0) {
					JSONObject result = results.getJSONObject(0);
					JSONObject geometry = result.getJSONObject("geometry");
					JSONObject location = geometry.getJSONObject("location");
					// Returns straight from inside the try, so the result can be whatever the
					// coordinate lookup returns, null included.
					return getFromLocation(Double.parseDouble(location.getString("lat")), Double.parseDouble(location.getString("lng")), MAX_RESULT);
				}
			}
		} catch (ClientProtocolException e) {
			Logger.d("Error calling Google geocode webservice.");
		} catch (IOException e) {
			Logger.d("Error calling Google geocode webservice.");
		} catch (JSONException e) {
			Logger.d("Error parsing Google geocode webservice response.");
		}

		// Empty list when the status is not OK or there are no results; null when an exception hit
		// before the list was created.
		return retList;
	}

	/**
	 * @brief OnGetAddressListener
	 * @details 해당 리스너를 주소 검색을 요청한 액티비티에서 재정의 한다.
	 */
	public static interface OnGetAddressListener {
		/**
		 * Gets the address list, which may be null, plus the object and action key given to the
		 * task constructor, so one listener can tell its requests apart.
		 */
		void OnGetAddress(List<Address> addressList, Object obj, int actionKey);
	}
	
	/**
	 * @brief 주소 리스트를 선별해 내기 위한 메소드
	 * @details COUNTRY_CODE 가 KR 이 아닌경우 모두 통과, 한국인 경우는 Thoroughfare 값이 없는 주소를 리스트에서 제거한다.  
	 * @param list 필터링 하고자 하는 주소 리스트
	 * @return 필터링이 적용된 주소 리스트
	 */
	private static List<Address> sortAddress(Context context, List<Address> list){
		// Builds a new list and keeps the input order; the input list is not changed.
		List<Address> refineAddr = new ArrayList<Address>(); 
		
		for( Address addr: list ) {
			String thoroughfare = addr.getThoroughfare();
			// Addresses whose country code is not "kr", in any letter case, pass unconditionally;
			// Korean ones pass only if they have a thoroughfare.
			boolean koreaCountry = StringUtils.equalsIgnoreCase(addr.getCountryCode(), "kr");
			if(koreaCountry == false) {
				refineAddr.add(addr);
			}
			else if(StringUtils.isEmpty(thoroughfare) == false) {
				//지번(서울 00구 00동 000)인 경우 Thoroughfare 항목에 값이 존재하지 않는다 (도로명주소는 값이 존재함)
				context.getString(R.string.address_allow_string1);
				context.getString(R.string.address_allow_string2);
				context.getString(R.string.address_allow_string3);
				refineAddr.add(addr);
			}
		}
		
		return refineAddr;
		
	}
	/**
	 * @brief 입력 위도,경도를 이용해 주소 검색을 수행하는 AsyncTask
	 *
	 */
	public static class GetAddressLatlngTask extends AsyncTask<LatLng, Void, List<Address>> {
		/**
		 * Created with Locale.KOREA, so Geocoder is asked for results in that locale.
		 */
		private Geocoder mGeocoder;
		private OnGetAddressListener mAddressListener;
		private int mActionKey;
		private Object mObject;
		/**
		 * Kept for the string resource lookups in sortAddress.
		 */
		private Context context;
		

		public GetAddressLatlngTask(Context context, Object object, int actionKey, OnGetAddressListener addressListener) {
			mGeocoder = new Geocoder(context, Locale.KOREA);
			this.context = context;
			mObject = object;
			mActionKey = actionKey;
			mAddressListener = addressListener;
		}

		@Override
		protected List<Address> doInBackground(LatLng... params) {
			// Only the first LatLng is read, so execute must be given at least one.
			LatLng latlng = params[0];
			List<Address> list = null;
			try {
				// An IOException, or a null result, leaves the returned list null.
				List<Address> found = mGeocoder.getFromLocation(latlng.latitude, latlng.longitude, MAX_RESULT);
				if (found != null) {
					list = sortAddress(context, found);
				}
			} catch (IOException e) {
				e.printStackTrace(); 
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Address> result) {
			// Runs on the main thread; the listener must accept a null list.
			mAddressListener.OnGetAddress(result, mObject, mActionKey);
		}
	}
	
	/**
	 * @brief 입력 검색어를 이용해 주소 검색을 수행하는 AsyncTask
	 *
	 */
	public static class GetAddressStringTask extends AsyncTask<String, Void, List<Address>> {
		private Geocoder mGeocoder;
		private OnGetAddressListener mAddressListener;
		private int mActionKey;
		private Object mObject;
		
		public GetAddressStringTask(Context context, Object object,  int actionKey, OnGetAddressListener addressListener) {
			mGeocoder = new Geocoder(context, Locale.KOREA);
			mObject = object;
			mActionKey = actionKey;
			mAddressListener = addressListener;
		}

		@Override
		protected List<Address> doInBackground(String... params) {
			// The first argument is the free-text search term.
			String latlng = params[0];
			List<Address> list = null;

			try {
				// Unlike the latlng task, these results go to the listener without sortAddress
				// filtering.
				list = mGeocoder.getFromLocationName(latlng,MAX_RESULT);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Address> result) {
			// Same callback contract as the latlng task, including a possible null list.
			mAddressListener.OnGetAddress(result, mObject, mActionKey);
		}
	} 
}
