/*
 * Builds Google Maps markers for moim and my-home records. Each marker is made by inflating a
 * layout, filling it from a MoimInfo or MyhomeInfo, drawing the view into a bitmap and using that
 * bitmap as the marker icon. The first MoimInfo overload does this inline and waits for photos to
 * load before capturing the icon. The tag-based overloads first look for a marker whose title
 * equals the tag, then either reuse it or remove it and start a GetMoimTask or GetMyhomeTask. The
 * caller's markers and markerOptions maps are changed in place, results are reported through
 * OnLoadImageListener.onLoaded, and a Handler can rock newly written markers left and right.
 */
package com.torrivex.activity.location;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.net.saxhandler.data.MoimInfo;
import com.torrivex.net.saxhandler.data.MyhomeInfo;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.ProfileRoundImageView;
import com.torrivex.xml.TokXML;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Singleton whose stored context is used for inflation, preferences, toasts and display metrics by
 * the instance methods. The static task classes receive a context through their own constructors
 * instead.
 */
public class MoimMarkerGenerator {

	/**
	 * Replaced by getInstance whenever an Activity is passed, so the most recent Activity caller
	 * decides which window is inflated into and measured.
	 */
	private Context context;
	/**
	 * Set to true at the start of every generateMarker overload and read in the photo callbacks
	 * and passed into the tasks, where it gates whether a marker is added to the map.
	 */
	private boolean isShow;
	/**
	 * Volatile, so the double-checked creation in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile MoimMarkerGenerator instance;

	/**
	 * Compared with MoimInfo.getSex(): "1" picks the MAN look, "2" the WOMAN look, and "0" stops
	 * marker creation altogether.
	 */
	private static final String GENDER_MAN = "1";
	private static final String GENDER_WOMAN = "2";
	private static final String GENDER_BOTH = "0";

	public static final float DEFAULT_ALPHA = 0.9f;

	/**
	 * Double-checked lazy singleton. The Context passed on the first call is kept, and a later
	 * call that passes an Activity replaces it. Every method casts that stored
	 * context to Activity, so the first caller must pass an Activity.
	 */
	public static MoimMarkerGenerator getInstance(Context context){
		if(instance == null){
			synchronized (MoimMarkerGenerator.class) {
				if(instance == null){
					instance = new MoimMarkerGenerator(context);
				}
			}
		}else if(context instanceof Activity){
			instance.context = context;
		}

		return instance;
	}

	private MoimMarkerGenerator(Context context){
		this.context = context;
	}

	/**
	 * Called once a marker view is ready, with the view, its marker kind, the options used and the
	 * source record, so the caller can update the dimmed overlay.
	 */
	interface OnLoadImageListener {
		void onLoaded(View dimmView, View markerView, MarkerSeparate seperate, MarkerOptions markerOption, Object data, boolean isDimm);
	}

	/**
	 * Receives the icon rendered by GetBitmapTask on the UI thread; the descriptor is null if that
	 * render was interrupted.
	 */
	interface OnGetBitmapListener{
		void onGetBitmap(BitmapDescriptor bm);
	}

	/**
	 * Builds a moim marker without a tag, choosing the large layout when the record has a meeting
	 * photo and the small one otherwise. When there is no profile photo the icon is drawn and
	 * added at once. Otherwise the add waits for the profile photo and, if present, the meeting
	 * photo, and isWrite schedules the rotate animation 1.5 seconds after the marker appears.
	 */
	public void generateMarker(final MoimInfo data, final HashMap<Marker, MoimMarker> markers, final GoogleMap map, final boolean isWrite, final View dimmView, final boolean isDimm, final OnLoadImageListener listener, float alpha){

		final View markerView;
		final ProfileRoundImageView userPhoto;
		final Bitmap bm;
		final boolean hasPhoto;

		// A meeting photo decides both the layout and the anchor offset below.
		hasPhoto = StringUtils.isEmpty(data.getPhotourl()) ? false : true;
		isShow = true;

		// X is used as longitude and Y as latitude. Double.parseDouble throws on a null or
		// non-numeric coordinate before anything is inflated.
		final MarkerOptions markerOption = new MarkerOptions().position(new LatLng(Double.parseDouble(data.getY()), Double.parseDouble(data.getX())));
		if(hasPhoto){
			// Anchor values are fractions of the icon size, so +0.04f moves the anchor 4% of the
			// icon width to the right and +0.02f moves it 2% of the height down, to fit the larger
			// photo layout.
			markerOption.anchor(MarkerSeparate.MOIM.getAnchorX()+0.04f, MarkerSeparate.MOIM.getAnchorY()+0.02f);
		}else {
			markerOption.anchor(MarkerSeparate.MOIM.getAnchorX(), MarkerSeparate.MOIM.getAnchorY());
		}

		markerOption.alpha(alpha);

		final int markerLayoutId = hasPhoto ? R.layout.view_moim_moim_largemarker : R.layout.view_moim_moim_smallmarker;

		markerView = ((Activity)context).getLayoutInflater().inflate(markerLayoutId, null);
		// The layout id is kept as the view tag so later code can tell the large and small marker
		// views apart.
		markerView.setTag(markerLayoutId);

		ImageView background = (ImageView) markerView.findViewById(R.id.moim_moimmarker_detail_background);
		ImageView starView = (ImageView) markerView.findViewById(R.id.moim_moimmarker_detail_star);
		ImageView markerColor = (ImageView) markerView.findViewById(R.id.moim_moimmarker_marker_color);
		final ImageView meetingImage = (ImageView) markerView.findViewById(R.id.moim_moimmarker_detail_image);
		userPhoto = (ProfileRoundImageView)markerView.findViewById(R.id.moim_moimmarker_marker_userphoto);
		TextView userId = (TextView) markerView.findViewById(R.id.moim_moim_marker_detail_id);
		TextView text1 = (TextView) markerView.findViewById(R.id.moim_moimmarker_detail_text);

		//check is my write
		SharedPreferences settings = context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
		String userNo  = settings.getString("settings.userno", "");

		// Modify and delete controls appear only on the current user's own moim, and only while
		// getMeetdateyn() is "N".
		if(data.getUserNo().equals(userNo)){
			if(data.getMeetdateyn().equals("N")){
				markerView.findViewById(R.id.moim_moimmarker_marker_modify).setVisibility(View.VISIBLE);
				markerView.findViewById(R.id.moim_moimmarker_marker_delete).setVisibility(View.VISIBLE);
			}
		}

		//set moim separate
		MoimSeparate separate = null;
		// Any sex value other than "1" or "2" leaves separate null. The value "0" returns below
		// before separate is used.
		if(data.getSex().equals(GENDER_MAN)){
			separate = MoimSeparate.MAN;
		}else if (data.getSex().equals(GENDER_WOMAN)){
			separate = MoimSeparate.WOMAN;
		}

		//set moim marker
		if(data.getSex().equals(GENDER_BOTH) || StringUtils.isEmpty(data.getProfilePhotoUrl())){
			// When the sex is "0" or there is no profile photo, no marker is built and the
			// listener is not called. Only the record's owner sees a toast asking for the missing
			// data.
			if(data.getUserNo().equals(userNo)){
				Utility.ToastEx(context, context.getText(R.string.alert_myhome_needdata_moim));
			}
			return;
		}

		String contentmsg = data.getContentmsg();

		// Shortens long messages to their first seven characters plus an ellipsis. For example,
		// "Hello world" (11 characters) becomes "Hello w...", while a seven-character message is
		// kept whole.
		if(data.getContentmsg().length() > 7){
			contentmsg = data.getContentmsg().substring(0, 7)+"...";
		}else{
			contentmsg = data.getContentmsg();
		}

		userId.setText(data.getUserId());
		text1.setText(contentmsg);


		//set moim color
		String color = StringUtils.isEmpty(data.getFontcolor()) ? "#000000" : data.getFontcolor();
		// Color.parseColor throws IllegalArgumentException for a font color it cannot parse. Only
		// an empty value falls back to black.
		text1.setTextColor(Color.parseColor(color));

		//set star color
		if(data.getStarCnt() != null && !data.getStarCnt().equals("0")) {
			// A star count that is null or "0" hides the star. Any other string is passed to
			// GConf.getStarImg to pick the image.
			starView.setImageResource(GConf.getStarImg(0, data.getStarCnt()));
			starView.setVisibility(View.VISIBLE);
		}else{
			starView.setVisibility(View.GONE);
		}

		//set marker color
		Drawable markerDrawable = markerColor.getDrawable();
		// mutate() gives this view its own drawable state, so the MULTIPLY tint does not spread to
		// other users of the same resource.
		markerDrawable.mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
		markerColor.setImageDrawable(markerDrawable);


		// The large and small layouts use different background images from the separation,
		// matching the layout chosen above.
		if(hasPhoto){
			background.setImageResource(separate.getDetailLBackgroundResId());

			meetingImage.setVisibility(View.VISIBLE);

		}else{

			background.setImageResource(separate.getDetailSBackgroundResId());
		}

		// In this branch the icon is captured at once with the placeholder photo, and the bitmap
		// is recycled after the listener returns.
		if(StringUtils.isEmpty(data.getProfilePhotoUrl())){
			userPhoto.setImageResource(R.drawable.img_photo_none);
			bm = createDrawableFromView(markerView);
			markerOption.icon(BitmapDescriptorFactory.fromBitmap(bm));
			// isShow is the shared instance flag. It is read here and again in the later callbacks
			// when each marker is added.
			if(isShow){
				Marker marker = map.addMarker(markerOption);
				markers.put(marker, new MoimMarker(data, MarkerSeparate.MOIM, markerView, ""));

			}
			// The listener runs even when no marker is added, so the caller always gets the view
			// and options.
			listener.onLoaded(dimmView, markerView, MarkerSeparate.MOIM, markerOption, data, isDimm);
			bm.recycle();

		}else{
			// The icon is captured only after the profile photo has loaded into the view, so the
			// rendered bitmap contains it. If loading fails, the marker is still built from the
			// view as the loader left it.
			BitmapLoader.getInstance().setBitmapImage((Activity)context, userPhoto, GConf.getMiddleImageUrl(data.getProfilePhotoUrl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, new BitmapLoader.OnLoadedBitmap() {

				@Override
				public void onSuccessed(Drawable drawable) {
					// The view is drawn after the profile photo is set. In the meeting-photo
					// branch this bitmap is not used; a fresh one is drawn after the second load.
					Bitmap bm = createDrawableFromView(markerView);
					// With no meeting photo the marker is added now. Otherwise the meeting photo
					// is loaded into the view first so that the icon shows both images.
					if(StringUtils.isEmpty(data.getPhotourl())){
						if(isShow){
					 	markerOption.icon(BitmapDescriptorFactory.fromBitmap(bm));
						Marker marker = map.addMarker(markerOption);
						markers.put(marker, new MoimMarker(data, MarkerSeparate.MOIM, markerView, ""));
							if(isWrite){
								// Queues ANIMATION_ROTATE_START with the new marker as the message
								// object, 1500 ms from now.
								animationsHandler.sendMessageDelayed(animationsHandler.obtainMessage(ANIMATION_ROTATE_START, marker), 1500);
							}

					 }

					listener.onLoaded(dimmView, markerView, MarkerSeparate.MOIM, markerOption, data, isDimm);
					bm.recycle();

					}else{
						// Second load into the meeting image view. Its success callback draws the
						// icon that finally goes on the map.
						BitmapLoader.getInstance().setBitmapImage((Activity)context, meetingImage, GConf.getMiddleImageUrl(data.getPhotourl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, new BitmapLoader.OnLoadedBitmap() {
							
							@Override
							public void onSuccessed(Drawable drawable) {
								// Unlike the outer callback, this one draws and recycles the
								// bitmap only when isShow is set. The listener runs either way.
								if(isShow){
									Bitmap bm = createDrawableFromView(markerView);
									markerOption.icon(BitmapDescriptorFactory.fromBitmap(bm));
									Marker marker = map.addMarker(markerOption);
									markers.put(marker, new MoimMarker(data, MarkerSeparate.MOIM, markerView, ""));
									
									if(isWrite){
										animationsHandler.sendMessageDelayed(animationsHandler.obtainMessage(ANIMATION_ROTATE_START, marker), 1500);
									}

								 	bm.recycle();
								}
								
								// The listener runs only after both photos have been tried,
								// whether each load succeeded or failed.
								listener.onLoaded(dimmView, markerView, MarkerSeparate.MOIM, markerOption, data, isDimm);

							}
							
							@Override
							public void onFailed() {
								((Activity)context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// A failed meeting-photo load is handled as a success on
										// the UI thread, so the marker is still added with
										// whatever image the loader left in the view.
										onSuccessed(null);
									}
								});
							}
						});
					}
					

				}

				@Override
				public void onFailed() {
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Failure of the profile photo takes the same path as success, so a
							// marker is still built, with the loader's fallback image.
							onSuccessed(null);
						}
					});

					
				}
			});
		}


	}

	/**
	 * Tag-based moim overload, where the tag is also stored as the marker title to find it on
	 * later calls. A new tag starts a GetMoimTask. An existing tag is rebuilt only when isReload
	 * is set, the message, font color or talk number changed, or the meeting is past ("Y").
	 * Otherwise only the listener is called, and only when isDimm is set.
	 */
	public void generateMarker(final MoimInfo data, final HashMap<Marker, MoimMarker> markers, final HashMap<MarkerOptions, MoimMarker> markerOptions, final GoogleMap map, final boolean isWrite,
			final View dimmView, final boolean isDimm, final OnLoadImageListener listener, float alpha, final String tag, boolean isReload)
	{
		// The anchor here is the plain MOIM anchor, because GetMoimTask always uses the small
		// layout.
		final MarkerOptions markerOption = new MarkerOptions().position(new LatLng(Double.parseDouble(data.getY()), Double.parseDouble(data.getX())));
		isShow = true;

		View view = null;
		Marker marker = null;

		markerOption.anchor(MarkerSeparate.MOIM.getAnchorX(), MarkerSeparate.MOIM.getAnchorY());

		markerOption.alpha(alpha);
		markerOption.title(tag);

		//a marker with the same tag is already on the map
		boolean isExist = false;
		MoimInfo tmpMoim = null;
		// The loop does not stop at the first match, so if several markers share the tag, the last
		// one iterated is the one compared and possibly removed.
		for(Marker m : markers.keySet()){
			if(!StringUtils.isEmpty(m.getTitle())){
				if(m.getTitle().equals(tag)){
					tmpMoim = (MoimInfo) markers.get(m).getmData();
					view = markers.get(m).getmView();
					marker = m;
					isExist = true;
				}
			}
		}

		if(!isExist){
			new GetMoimTask(context, markerOption, isShow, markers, markerOptions, map, dimmView, isDimm, listener, tag).execute(data);
		}else{

			// For example, an existing marker whose message is unchanged but whose meeting is now
			// past is still removed and redrawn, so it picks up the grey past style.
			if(isReload || !data.getContentmsg().equals(tmpMoim.getContentmsg()) || !data.getFontcolor().equals(tmpMoim.getFontcolor()) || data.getMeetdateyn().equals("Y") || !data.getTalkno().equals(tmpMoim.getTalkno())){
				// The entry is removed from the map of markers before the marker is removed from
				// the map, so the task's own title check does not find the old marker and skip the
				// add.
				markers.remove(marker);
				marker.remove();
				new GetMoimTask(context, markerOption, isShow, markers, markerOptions, map, dimmView, isDimm, listener, tag).execute(data);
			}else{
				// When nothing changed and isDimm is false, the method does nothing, and the
				// existing marker stays as it is.
				if(isDimm){
					listener.onLoaded(dimmView, view, MarkerSeparate.MOIM, markerOption, data, isDimm);
				}
			}
		}
	}

	/**
	 * My-home version of the tag overload. It uses the MYHOME anchor and GetMyhomeTask, and
	 * rebuilds only when the message, font color or talk number differ from the stored MyhomeInfo.
	 * A new tag always starts a task.
	 */
	public void generateMarker(final MyhomeInfo data, final HashMap<Marker, MoimMarker> markers, final HashMap<MarkerOptions, MoimMarker> markerOptions, final GoogleMap map, final View dimmView, final boolean isDimm, final OnLoadImageListener listener, float alpha, final String tag)
	{
		final MarkerOptions markerOption = new MarkerOptions().position(new LatLng(Double.parseDouble(data.getY()), Double.parseDouble(data.getX())));
		isShow = true;

		View view = null;
		Marker marker = null;

		markerOption.anchor(MarkerSeparate.MYHOME.getAnchorX(), MarkerSeparate.MYHOME.getAnchorY());

		markerOption.alpha(alpha);
		markerOption.title(tag);

		//a marker with the same tag is already on the map
		boolean isWrite = false;
		MyhomeInfo tmpMoim = null;
		// isWrite here only means that a marker with this tag was found; the last match in
		// iteration order wins.
		for(Marker m : markers.keySet()){
			if(!StringUtils.isEmpty(m.getTitle())){
				if(m.getTitle().equals(tag)){
					tmpMoim = (MyhomeInfo) markers.get(m).getmData();
					view = markers.get(m).getmView();
					marker = m;
					isWrite = true;
				}
			}
		}

		if(!isWrite){
			new GetMyhomeTask(context, markerOption, isShow, markers, markerOptions, map, dimmView, isDimm, listener, tag).execute(data);
		}else{

			// getFontcolor() is called on the new record without a null check, so a null font
			// color throws here instead of counting as a change.
			if(!data.getContentmsg().equals(tmpMoim.getContentmsg()) || !data.getFontcolor().equals(tmpMoim.getFontcolor()) || !data.getTalkno().equals(tmpMoim.getTalkno())){
				markers.remove(marker);
				marker.remove();
				new GetMyhomeTask(context, markerOption, isShow, markers, markerOptions, map, dimmView, isDimm, listener, tag).execute(data);
			}else{
				if(isDimm){
					listener.onLoaded(dimmView, view, MarkerSeparate.MYHOME, markerOption, data, isDimm);
				}
			}
		}
	}


	/**
	 * Draws the small moim marker in doInBackground and returns null to cancel when the sex is "0"
	 * or the profile photo is empty. onPostExecute does not use the returned descriptor itself; it
	 * uses it only as a go-ahead. It sends the same view through GetBitmapTask, uses that result
	 * as the icon, then loads the profile photo and calls the listener.
	 */
	public static class  GetMoimTask extends AsyncTask<MoimInfo, Void, BitmapDescriptor>{
		private Context context;
		private MarkerOptions markerOption;
		/**
		 * A copy of the generator's flag taken at construction. Later changes to the generator's
		 * field do not reach this task.
		 */
		private boolean isShow;
		/**
		 * Inflated in doInBackground and later shared with GetBitmapTask, the stored MoimMarker
		 * entries and the listener, so all of them refer to this one view.
		 */
		private View markerView;
		private HashMap<Marker, MoimMarker> markers;
		private HashMap<MarkerOptions, MoimMarker> markerOptions;
		private GoogleMap map;
		private MoimInfo data;
		private ProfileRoundImageView userPhoto;
		private View dimmView;
		private OnLoadImageListener listener;
		private boolean isDimm;
		private String tag;

		public GetMoimTask(Context context, MarkerOptions markerOption, boolean isShow, HashMap<Marker, MoimMarker> markers, HashMap<MarkerOptions, MoimMarker> markerOptions, GoogleMap map, View dimmView, boolean isDimm, OnLoadImageListener listener, String tag){
			this.context = context;
			this.markerOption = markerOption;
			this.isShow = isShow;
			this.markers = markers;
			this.markerOptions = markerOptions;
			this.map = map;
			this.dimmView = dimmView;
			this.isDimm = isDimm;
			this.listener = listener;
			this.tag = tag;
		}

		@Override
		protected BitmapDescriptor doInBackground(MoimInfo... arg0) {
			data = arg0[0];
			// The small layout is always used here, so records with a meeting photo get no meeting
			// image in this path.
			markerView = ((Activity)context).getLayoutInflater().inflate(R.layout.view_moim_moim_smallmarker, null);
			markerView.setTag(R.layout.view_moim_moim_smallmarker);

			ImageView background = (ImageView) markerView.findViewById(R.id.moim_moimmarker_detail_background);
			ImageView starView = (ImageView) markerView.findViewById(R.id.moim_moimmarker_detail_star);
			ImageView markerColor = (ImageView) markerView.findViewById(R.id.moim_moimmarker_marker_color);
			userPhoto = (ProfileRoundImageView)markerView.findViewById(R.id.moim_moimmarker_marker_userphoto);
			TextView userId = (TextView) markerView.findViewById(R.id.moim_moim_marker_detail_id);
			TextView text1 = (TextView) markerView.findViewById(R.id.moim_moimmarker_detail_text);

			//set moim separate
			MoimSeparate separate = MoimSeparate.MAN;

			//check is my write
			SharedPreferences settings = context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			String userNo  = settings.getString("settings.userno", "");

			// Same ownership rule as the inline overload: modify and delete appear for the owner
			// only while getMeetdateyn() is "N".
			if(data.getUserNo().equals(userNo)){
				if(data.getMeetdateyn().equals("N")){
					markerView.findViewById(R.id.moim_moimmarker_marker_modify).setVisibility(View.VISIBLE);
					markerView.findViewById(R.id.moim_moimmarker_marker_delete).setVisibility(View.VISIBLE);
				}
			}

			// Any sex other than "1" or "2" keeps the MAN default. "0" is rejected just below
			// anyway.
			if(data.getSex().equals(GENDER_MAN)){
				separate = MoimSeparate.MAN;
			}else if (data.getSex().equals(GENDER_WOMAN)){
				separate = MoimSeparate.WOMAN;
			}

			//set moim marker
			if(data.getSex().equals(GENDER_BOTH) || StringUtils.isEmpty(data.getProfilePhotoUrl())){
				// The toast is shown from doInBackground. A null result makes onPostExecute
				// return, so no marker is added and the listener is not called.
				if(data.getUserNo().equals(userNo)){
					Utility.ToastEx(context, context.getText(R.string.alert_myhome_needdata_moim));
				}
				return null;
			}

			String contentmsg = data.getContentmsg();

			// This path allows fourteen characters before the ellipsis. For example, a
			// twenty-character message becomes its first fourteen characters followed by "...".
			if(contentmsg.length() > 14){
				contentmsg = contentmsg.substring(0, 14)+"...";
			}

			userId.setText(data.getUserId());

			text1.setText(contentmsg);

			//set moim color
			String color = StringUtils.isEmpty(data.getFontcolor()) ? "#000000" : data.getFontcolor();
			text1.setTextColor(Color.parseColor(color));

			if(data.getStarCnt() != null && !data.getStarCnt().equals("0")) {
				starView.setImageResource(GConf.getStarImg(0, data.getStarCnt()));
				starView.setVisibility(View.VISIBLE);
			}else{
				starView.setVisibility(View.GONE);
			}

			//set marker color
			Drawable markerDrawable = context.getResources().getDrawable(R.drawable.g_music_in);
			// A past meeting ("Y") overrides the font color with a fixed grey tint and the past
			// background, so past moims look the same whatever their color.
			if(data.getMeetdateyn().equals("Y")){
				markerDrawable.mutate().setColorFilter(Color.parseColor("#ffa3a3a3"), PorterDuff.Mode.MULTIPLY);
			}else{
				markerDrawable.mutate().setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
			}

			markerColor.setImageDrawable(markerDrawable);


			if(data.getMeetdateyn().equals("Y")){
				background.setImageResource(R.drawable.mini_clould_past);
			}else{
				background.setImageResource(separate.getDetailSBackgroundResId());
			}

			// Always the loading placeholder here, because an empty profile URL has already
			// returned null. The real photo is loaded in onPostExecute.
			if(StringUtils.isEmpty(data.getProfilePhotoUrl())){
				userPhoto.setImageResource(R.drawable.img_photo_none);
			}else{
				userPhoto.setImageResource(R.drawable.img_photo_loading);
			}

			DisplayMetrics dm = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

			markerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The raw pixel counts are passed as MeasureSpecs. Their mode bits are zero, which
			// Android reads as UNSPECIFIED, so the view measures to its content size rather than
			// the screen size.
			markerView.measure(dm.widthPixels, dm.heightPixels);
			markerView.layout(0, 0, dm.widthPixels, dm.heightPixels);

			// ARGB_4444 stores each pixel in 2 bytes. For example, a 200×100 marker takes 40,000
			// bytes.
			Bitmap bitmap = Bitmap.createBitmap(markerView.getMeasuredWidth(), markerView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			markerView.draw(canvas);
			
			BitmapDescriptor bm = BitmapDescriptorFactory.fromBitmap(bitmap);
			bitmap.recycle();

			return bm;
		}
		@Override
		protected void onPostExecute(BitmapDescriptor bm) {
			// Null means that doInBackground rejected the record, so neither GetBitmapTask nor the
			// listener runs.
			if(bm == null){
				return;
			}

			// The view is drawn a second time, with layout done on the UI thread, and that result
			// is the icon actually set on the marker options.
			new GetBitmapTask(context, new OnGetBitmapListener() {

				@Override
				public void onGetBitmap(BitmapDescriptor bm) {
					// A null descriptor comes from an interrupted GetBitmapTask, and in that case
					// the listener is not called.
					if(bm==null){
						return;
					}
					markerOption.icon(bm);

					if(isShow){
						// The options are recorded under the tag even when a marker with this tag
						// already exists. MarkerOptions keys from earlier tasks for the same tag
						// are not removed in this path.
						markerOptions.put(markerOption, new MoimMarker(data, MarkerSeparate.MOIM, markerView, tag));

						boolean isWrite = false;
						// Checked again here because another task for the same tag may have added
						// its marker while this one was running.
						for(Marker m : markers.keySet()){
							if(!StringUtils.isEmpty(m.getTitle())){
								if(m.getTitle().equals(tag)){
									isWrite = true;
								}
							}
						}

						if(!isWrite){
							Marker marker = map.addMarker(markerOption);
							markers.put(marker, new MoimMarker(data, MarkerSeparate.MOIM, markerView, tag));
						}
					}

					//wait for loading image
					BitmapLoader.getInstance().setBitmapImage((Activity)context, userPhoto, GConf.getMiddleImageUrl(data.getProfilePhotoUrl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, new BitmapLoader.OnLoadedBitmap() {

						@Override
						public void onSuccessed(Drawable drawable) {

							// The photo is loaded into the view only after the icon has been
							// drawn. The listener receives the updated view, but the icon on the
							// map keeps the loading placeholder.
							listener.onLoaded(dimmView, markerView, MarkerSeparate.MOIM, markerOption, data, isDimm);
						}

						@Override
						public void onFailed() {
							
							// A failed photo load still reports to the listener, so the caller is
							// notified either way.
							listener.onLoaded(dimmView, markerView, MarkerSeparate.MOIM, markerOption, data, isDimm);
						}

					});
				}

			}).execute(markerView);

		}

	}

	/**
	 * Draws a my-home marker in doInBackground and adds it in onPostExecute. The sex, ownership,
	 * star count, registration date, message and public flag all decide what the view shows. The
	 * profile photo is loaded after the marker is added, and the listener is called only when that
	 * load succeeds.
	 */
	public static class  GetMyhomeTask extends AsyncTask<MyhomeInfo, Void, BitmapDescriptor>{
		private Context context;
		private MarkerOptions markerOption;
		private boolean isShow;
		private HashMap<Marker, MoimMarker> markers;
		private HashMap<MarkerOptions, MoimMarker> markerOptions;
		private GoogleMap map;
		private MyhomeInfo data;
		private CircleImageView userPhoto;
		private View dimmView;
		private OnLoadImageListener listener;
		private boolean isDimm;
		private View markerView;
		private String tag;

		public GetMyhomeTask(Context context, MarkerOptions markerOption, boolean isShow, HashMap<Marker, MoimMarker> markers, HashMap<MarkerOptions, MoimMarker> markerOptions, GoogleMap map, View dimmView, boolean isDimm, OnLoadImageListener listener, String tag){
			this.context = context;
			this.markerOption = markerOption;
			this.isShow = isShow;
			this.markers = markers;
			this.markerOptions = markerOptions;
			this.map = map;
			this.dimmView = dimmView;
			this.isDimm = isDimm;
			this.listener = listener;
			this.tag = tag;
		}

		@Override
		protected BitmapDescriptor doInBackground(MyhomeInfo... arg0) {
			data = arg0[0];

			// Unlike the moim layouts, the layout id is not stored as a view tag here.
			markerView = ((Activity)context).getLayoutInflater().inflate(R.layout.view_moim_myhome_marker, null);

			// about moimLocationMarker
			ImageView background = (ImageView) markerView.findViewById(R.id.moim_myhomemarker_detail_background);
			ImageView markerBackground = (ImageView) markerView.findViewById(R.id.moim_myhomemarker_marker_background);
			TextView text1 = (TextView) markerView.findViewById(R.id.moim_myhomemarker_detail_text);

			// A sextype other than "1" or "2" keeps the MAN separation but gets a grey photo
			// border below.
			MyhomeSeparate mySeparate = MyhomeSeparate.MAN;
			if(data.getSextype().equals("1")){//male
				mySeparate = MyhomeSeparate.MAN;
			}else if(data.getSextype().equals("2")){//female
				mySeparate = MyhomeSeparate.WOMAN;
			}

			int markerId = mySeparate.getMarkerBackgroundResId();

			SharedPreferences settings = context.getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
			String mUserno = settings.getString("settings.userno", "");


			// The owner gets the "me" marker background and the user photo view with modify and
			// delete controls. Others get the other photo view, so userPhoto always refers to one
			// of two different CircleImageViews.
			if(data.getUserno().equals(mUserno)){

				if(data.getSextype().equals("1")){//male
					markerId = R.drawable.myhome_marker_me_m;
				}else if(data.getSextype().equals("2")){//female
					markerId = R.drawable.myhome_marker_me_w;
				}

				userPhoto = (CircleImageView) markerView.findViewById(R.id.moim_circleprofile_user);
				markerView.findViewById(R.id.moim_myhomemarker_marker_modify).setVisibility(View.VISIBLE);
				markerView.findViewById(R.id.moim_myhomemarker_marker_delete).setVisibility(View.VISIBLE);

			}else{
				userPhoto = (CircleImageView) markerView.findViewById(R.id.moim_circleprofile_mine);
			}
			// Whichever photo view was chosen is made visible, given a 1 dp border converted to
			// pixels, and colored by sex below.
			userPhoto.setVisibility(View.VISIBLE);
			userPhoto.setBorderWidth(Utility.convertingDpToPixels(context, 1));

			if(data.getSextype().equals("1")){
				userPhoto.setBorderColor(Color.parseColor("#78a5f5"));
			}else if(data.getSextype().equals("2")){
				userPhoto.setBorderColor(Color.parseColor("#f078aa"));
			}else {
				userPhoto.setBorderColor(Color.parseColor("#d8d8d8"));
			}

			// An empty star count means 0. A non-numeric one makes Integer.parseInt throw.
			int star = 0;
			if(!StringUtils.isEmpty(data.getStarcnt())){
				star = Integer.parseInt(data.getStarcnt());
			}

			Date regDate;
			// The registration date is expected as 14 digits: year, month, day, hour, minute and
			// second.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

			// An unparsable date falls back to the current time before the backgrounds are chosen.
			try {
				regDate = sdf.parse(data.getRegdate());
			} catch (ParseException e) {
				e.printStackTrace();
				regDate = Calendar.getInstance().getTime();
			}

			// Four backgrounds are possible: star or no star, crossed with whether
			// DateFormatter.isAfterDay holds for the registration date against now. The "today"
			// images are fixed, and the others come from the separation.
			if(star > 0){
				if(DateFormatter.isAfterDay(regDate, Calendar.getInstance().getTime())){
					background.setImageResource(R.drawable.cloud_today_star);

				}else{
					background.setImageResource(mySeparate.getDetailStarBackgroundResId());
				}
			}else{
				if(DateFormatter.isAfterDay(regDate, Calendar.getInstance().getTime())){
					background.setImageResource(R.drawable.cloud_today);

				}else{
					background.setImageResource(mySeparate.getDetailBackgroundResId());
				}
			}

			markerBackground.setImageResource(markerId);
			// The greeting is shown only when the content message is empty. If both are empty, the
			// text view keeps its layout visibility.
			String msg = "";
			if(!StringUtils.isEmpty(data.getContentmsg())){
				msg = data.getContentmsg();
			}else{
				msg = data.getGreeting();
			}

			if(!StringUtils.isEmpty(msg)){


				// Truncation happens before splitting on the line separator. For example,
				// "Hi\nthere!" is cut to "Hi\nther...", and only "Hi" is shown.
				if(msg.length() > 7){
					msg = msg.substring(0, 7)+"...";
				}

				text1.setVisibility(View.VISIBLE);
				text1.setText(msg.contains(System.getProperty("line.separator"))?msg.split(System.getProperty("line.separator"))[0]:msg);
				text1.setTextColor(Utility.stringToColor(data.getGreetingfontcolor()));

				// getLineCount is read before this view has been measured or laid out, so the
				// padding choice depends on any earlier layout of the view.
				if(text1.getLineCount() >= 2){
					text1.setPadding(Utility.convertingDpToPixels(context, 5), 0, 0, Utility.convertingDpToPixels(context, 1));
				}else{
					text1.setPadding(Utility.convertingDpToPixels(context, 1), 0, 0, Utility.convertingDpToPixels(context, 2));
				}
				try{
					// This color replaces the greeting color set just above. An invalid font color
					// is caught and falls back to black.
					text1.setTextColor(Color.parseColor(!StringUtils.isEmpty(data.getFontcolor()) ? data.getFontcolor() : "#000000"));
				}catch (Exception e){
					text1.setTextColor(Color.parseColor("#000000"));
				}


			}
			if(StringUtils.isEmpty(data.getProfilephotourl())){
				userPhoto.setImageResource(R.drawable.img_photo_none);
			}else{
				userPhoto.setImageResource(R.drawable.img_photo_loading);
			}

			ImageView secretMark = (ImageView) markerView.findViewById(R.id.moim_myhomemarker_detail_secretimage);
			// A private record ("N") shows a lock chosen by sex, and the message opacity depends
			// on whether the viewer is its owner.
			if(data.getPublicyn().equals("N")){
				secretMark.setVisibility(View.VISIBLE);
				if(data.getSextype().equals("1"))
					secretMark.setImageResource(R.drawable.map_lock_m);
				else
					secretMark.setImageResource(R.drawable.map_lock_w);
				if(data.getUserno().equals(TokXML.getInstance(context).getUserno()))
					ViewCompat.setAlpha(text1, GConf.PUBLIC_ALPHA_MY_TEXT);
				else
					ViewCompat.setAlpha(text1, GConf.PUBLIC_ALPHA_OTHER_TEXT);

			}else {
				secretMark.setVisibility(View.GONE);
				ViewCompat.setAlpha(text1, GConf.PUBLIC_ALPHA_DEFAULT);

			}
			//end moimLocationMarker

			DisplayMetrics dm = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

			// Drawn the same way as in GetMoimTask: the view is measured to its content and drawn
			// into an ARGB_4444 bitmap of that size.
			markerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			markerView.measure(dm.widthPixels, dm.heightPixels);
			markerView.layout(0, 0, dm.widthPixels, dm.heightPixels);

			Bitmap bitmap = Bitmap.createBitmap(markerView.getMeasuredWidth(), markerView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			markerView.draw(canvas);
			
			BitmapDescriptor bm = BitmapDescriptorFactory.fromBitmap(bitmap);
			bitmap.recycle();

			return bm;
		}
		@Override
		protected void onPostExecute(BitmapDescriptor bm) {

			// The descriptor is set even if doInBackground could not finish, because this method
			// has no early return.
			markerOption.icon(bm);

			if(isShow){

				// Options are stored once per tag, and markers once per tag, to avoid duplicates
				// when tasks for the same tag overlap. A newer options entry replaces the old one.
				for(Iterator<MarkerOptions> it = markerOptions.keySet().iterator(); it.hasNext();){
					MarkerOptions o = it.next();
					if(!StringUtils.isEmpty(o.getTitle())){
						if(o.getTitle().equals(tag)){
							it.remove();
						}
					}
				}

				// The old entry for this tag has already been removed by the loop above, so at
				// most one options entry per tag comes from this path.
				markerOptions.put(markerOption, new MoimMarker(data, MarkerSeparate.MYHOME, markerView, tag));

				// Only one marker is added per tag. If another task added one first, only the
				// options entry is updated.
				boolean isWrite = false;
				for(Marker m : markers.keySet()){
					if(!StringUtils.isEmpty(m.getTitle())){
						if(m.getTitle().equals(tag)){
							isWrite = true;
						}
					}
				}

				if(!isWrite){
					Marker marker = map.addMarker(markerOption);
					markers.put(marker, new MoimMarker(data, MarkerSeparate.MYHOME, markerView, tag));
				}
			}

			//wait for loading image
			BitmapLoader.getInstance().setBitmapImage((Activity)context, userPhoto, GConf.getMiddleImageUrl(data.getProfilephotourl()), -1, R.drawable.img_photo_none, ImageView.ScaleType.CENTER_CROP, new BitmapLoader.OnLoadedBitmap() {

				@Override
				public void onSuccessed(Drawable drawable) {

					// Only a successful photo load reaches the listener. The empty onFailed below
					// means a failed load never reports back.
					listener.onLoaded(dimmView, markerView, MarkerSeparate.MYHOME, markerOption, data, isDimm);
				}

				@Override
				public void onFailed() {
					
				}

			});
		}

	}

	/**
	 * Renders a view into a BitmapDescriptor. Layout is posted to the UI thread and awaited
	 * before the view is drawn.
	 */
	public static class GetBitmapTask extends AsyncTask<View, Void, BitmapDescriptor>{

		private Context context;
		private OnGetBitmapListener mListener;

		/**
		 * The context must be an Activity; it is used both for display metrics and for posting
		 * layout work to the UI thread.
		 */
		public GetBitmapTask(Context context, OnGetBitmapListener listener){
			this.context = context;
			mListener = listener;
		}

		@Override
		protected BitmapDescriptor doInBackground(View... params) {

			// The view is laid out on the UI thread but drawn on this worker thread after the
			// latch opens.
			final View view = params[0];
			final DisplayMetrics dm = new DisplayMetrics();
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);

			// The latch holds the worker thread until the posted layout has run, so
			// getMeasuredWidth and getMeasuredHeight below read the new measurements.
			final CountDownLatch measured = new CountDownLatch(1);
			((Activity)context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try{
						view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						view.measure(dm.widthPixels, dm.heightPixels);
						view.layout(0, 0, dm.widthPixels, dm.heightPixels);
					}catch(Exception ignored){}
					// countDown is outside the try block, so an exception during layout still
					// releases the waiting thread instead of blocking it forever.
					measured.countDown();
				}
			});

			// On interrupt, the flag is restored and null is returned. The listener then receives
			// null.
			try{
				measured.await();
			}catch(InterruptedException e){
				Thread.currentThread().interrupt();
				return null;
			}

			// A view that measured to zero width or height makes Bitmap.createBitmap throw
			// IllegalArgumentException.
			Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);
			BitmapDescriptor bm = BitmapDescriptorFactory.fromBitmap(bitmap);
			bitmap.recycle();

			return bm;
		}

		@Override
		protected void onPostExecute(BitmapDescriptor result) {

			// Runs on the UI thread, so the listener can change MarkerOptions and the map
			// directly.
			mListener.onGetBitmap(result);
		}

	}

	/**
	 * Synchronous version of the rendering used by the inline overload. It returns the bitmap
	 * unrecycled, and the caller must recycle it after building the descriptor.
	 */
	public Bitmap createDrawableFromView(View view) {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity)context).getWindowManager()
		.getDefaultDisplay()
		.getMetrics(displayMetrics);
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// As in the tasks, raw pixel counts used as MeasureSpecs have UNSPECIFIED mode, so the
		// view takes its content size.
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);

		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}

	/**
	 * Message codes for animationsHandler. ANIMATION_INTERVAL is the rotation step in degrees for
	 * each message, not a time.
	 */
	static final int ANIMATION_ROTATE_START = 0;
	static final int ANIMATION_ROTATE_RIGHT = 1;
	static final int ANIMATION_ROTATE_LEFT = 2;
	static final int ANIMATION_INTERVAL = 1;

	/**
	 * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * creates the generator. The Marker travels as the message object.
	 */
	private Handler animationsHandler = new Handler(){

		// The delay in ms between steps, kept in this one handler. It grows while turning away
		// from 0 and shrinks while turning back, and every animated marker shares it.
		private long timeInterval = 5;
		// The turning limit in degrees. A step begins only at or below 10 and adds 1, so the
		// rotation peaks at 11 before turning back.
		private float ratio = 10.0f;

		@Override
		public void handleMessage(Message msg) {

			// START only forwards to RIGHT, so every animation begins by turning clockwise from
			// the marker's current rotation.
			if(msg.what == ANIMATION_ROTATE_START){

				Marker m = (Marker) msg.obj;
				animationsHandler.sendMessage(animationsHandler.obtainMessage(ANIMATION_ROTATE_RIGHT, m));

			}else if(msg.what == ANIMATION_ROTATE_RIGHT){
				Marker m = (Marker) msg.obj;
				float rotation = m.getRotation();

				// Reading rotation back as the last value set, a marker at 0 goes up to 11, back
				// down to -11, and then right again until it reaches 0.
				if(rotation > ratio){
					animationsHandler.sendMessageDelayed(animationsHandler.obtainMessage(ANIMATION_ROTATE_LEFT, m), timeInterval);

				}else if(rotation < 0){
					rotation += ANIMATION_INTERVAL;
					// The last step from -1 would make rotation 0, but it is not applied, so the
					// marker stops at -1. The delay resets to 10, which is where the next
					// animation starts.
					if(rotation == 0){
						timeInterval = 10;
						return;
					}
					m.setRotation(rotation);
					timeInterval = timeInterval - 1;
					animationsHandler.sendMessageDelayed(animationsHandler.obtainMessage(ANIMATION_ROTATE_RIGHT, m), timeInterval);

				}else{
					// From 0 up to 11 the delay grows by 1 ms per step. Starting at 5 ms, it
					// reaches 16 ms at the peak.
					m.setRotation(rotation+ANIMATION_INTERVAL);
					timeInterval = timeInterval + 1;
					animationsHandler.sendMessageDelayed(animationsHandler.obtainMessage(ANIMATION_ROTATE_RIGHT, m), timeInterval);

				}

			}else if(msg.what == ANIMATION_ROTATE_LEFT){
				Marker m = (Marker) msg.obj;
				
				float rotation = m.getRotation();

				// Below -10, the LEFT direction hands off to RIGHT, which climbs back toward 0 and
				// stops.
				if(rotation < -ratio){
					animationsHandler.sendMessageDelayed(animationsHandler.obtainMessage(ANIMATION_ROTATE_RIGHT, m), timeInterval);

				}else if(rotation < 0){
					// Between 0 and -11 the marker moves away from center, so the delay grows
					// again. For example, it goes from 4 ms at -1 to 14 ms at -11.
					m.setRotation(rotation-ANIMATION_INTERVAL);
					timeInterval = timeInterval + 1;
					animationsHandler.sendMessageDelayed(animationsHandler.obtainMessage(ANIMATION_ROTATE_LEFT, m), timeInterval);

				}else{

					// From 11 down through 0 the delay shrinks by 1 ms per step, from 16 ms to 4
					// ms at -1. This speeds up the swing as it passes the center.
					m.setRotation(rotation-ANIMATION_INTERVAL);
					timeInterval = timeInterval - 1;
					animationsHandler.sendMessageDelayed(animationsHandler.obtainMessage(ANIMATION_ROTATE_LEFT, m), timeInterval);

				}

			}
		}
	};

}
