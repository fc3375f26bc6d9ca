package com.torrivex.net.pojo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.torrivex.R;
import com.torrivex.net.QueueThread;
import com.torrivex.photo.BitmapUtil;
import com.torrivex.widget.RoundImageView;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Handler that holds one image's main and sub drawables with their load status, queues downloads
 * through QueueThread and applies results to views on this handler's thread.
 */
public class BitmapData extends Handler {

	public static final int MIDDLE_WIDTH = 101;

	public static final int THUMBNAIL_WIDTH = 100;

	// http 이미지로딩 후 status 값 정의 (메시지 타입)
	public static final int HTTP_IMGTYPE_ERR = 253;

	public static final int HTTP_IMGTYPE_IMGVIEW = 254;

	public static final int HTTP_IMGTYPE_ROUND = 255;

	public static final int STATUS_READY = 0;

	public static final int STATUS_LOADING = 1;

	public static final int STATUS_COMPLETE = 2;

	public static final int STATUS_NONE = 3;

	ViewAnimator bigProgress;

	ViewAnimator bigImage;
	
	private Drawable drawable;

	private Drawable drawableSub;

	public View targetView;

	public View targetViewSub;

	public String url;

	Context context;

	/**
	 * Set by each loadImage call that has a target view, and read later by defaultBitmapInvalidate
	 * to pick the main or sub branch, so a later request can change how an earlier reply is
	 * handled.
	 */
	boolean isSub;

	private int status = STATUS_READY;

	private int statusSub = STATUS_READY;

	boolean log = false;

	public BitmapData() {
		super();
	}

	public BitmapData(Drawable drawable) {
		super();
		this.drawable = drawable;

	}

	public BitmapDataListener getBitmapDataListener() {
		return bitmapDataListener;
	}

	public void setBitmapDataListener(BitmapDataListener bitmapDataListener) {
		this.bitmapDataListener = bitmapDataListener;
	}

	BitmapDataListener bitmapDataListener = null;

	public ViewAnimator getBigProgress() {
		return bigProgress;
	}

	public void setBigProgress(ViewAnimator bigProgress) {
		this.bigProgress = bigProgress;
	}

	public ViewAnimator getBigImage() {
		return bigImage;
	}

	public void setBigImage(ViewAnimator bigImage) {
		this.bigImage = bigImage;
	}

	/**
	 * When false, a failed or empty load skips drawing the placeholder and reports straight to the
	 * listener, but only for sub images.
	 */
	public boolean userDefaultBitmapInvalidate = true;

	public void setUserDefaultBitmapInvalidate(
			boolean userDefaultBitmapInvalidate) {
		this.userDefaultBitmapInvalidate = userDefaultBitmapInvalidate;
	}

	/**
	 * Clears every child of the layout before adding the new view, so whatever was in it is
	 * dropped.
	 */
	public static RoundImageView replaceRoundImageView(
			LinearLayout targetlinear, int style) {

		targetlinear.removeAllViews();

		RoundImageView roundImgV = new RoundImageView(targetlinear.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		roundImgV.setLayoutParams(params);
		roundImgV.setStyle(style);

		targetlinear.addView(roundImgV);

		return roundImgV;
	}

	public static ImageView replaceImageView(ViewGroup targetGroup) {

		targetGroup.removeAllViews();

		ImageView roundImgV = new ImageView(targetGroup.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		roundImgV.setLayoutParams(params);

		roundImgV.setScaleType(ImageView.ScaleType.FIT_XY);

		targetGroup.addView(roundImgV);

		return roundImgV;
	}

	/**
	 * Every handled message must carry an Object[] of the target view and the url requested, in
	 * that order; a different obj fails the cast.
	 */
	@Override
	public void handleMessage(Message msg) {

		View v = null;
		String loadurl = null;
		Object[] item = (Object[]) msg.obj;

		switch (msg.what) {
		case HTTP_IMGTYPE_ROUND:
			v = (View) item[0];
			loadurl = (String) item[1];

			bitmapInvalidate(v, msg.what, loadurl);

			break;

		case HTTP_IMGTYPE_IMGVIEW:
			v = (View) item[0];
			loadurl = (String) item[1];

			bitmapInvalidate(v, msg.what, loadurl);

			break;

		case STATUS_LOADING:
		case STATUS_NONE:
		case HTTP_IMGTYPE_ERR:

			// 대상 view
			v = (View) item[0];
			// 현재 load하고자 하는 image url
			loadurl = (String) item[1];
			defaultBitmapInvalidate(v, loadurl);

			break;

		default:
			break;
		}

	}

	/**
	 * Shows the placeholder bitmap for an empty or failed load, but only if the view's url tag
	 * still equals the url this reply is for.
	 */
	private void defaultBitmapInvalidate(View v, String loadurl) {

		Method method = null;
		Class<? extends View> cls = null;

		try {
			// A view with no url tag throws here, and the catch below swallows it, so nothing is
			// drawn.
			if (v.getTag(R.id.tag_url).equals(loadurl)) {
				// 현재 요청한 URL 당시 설정되어 있는 tag 와 동일해야만 화면상 유효하다

				if (isSub) {
					setImageStatusSub(STATUS_NONE);

					// none bitmap 적용
					if (userDefaultBitmapInvalidate == false) {
						// 바로 액션을 수행한다
						loadImageFinishActionListener();
					} else {
						cls = v.getClass();
						// Looked up by reflection, so any view class with a public
						// setImageBitmap(Bitmap) is accepted; others throw and are only logged.
						method = cls.getMethod("setImageBitmap",
								new Class[] { Bitmap.class });

						method.invoke(
								v,
								new Object[] { BitmapUtil
										.getBitmapNoneSmall(v.getContext()) });
					}

				} else {
					// The main branch never calls the listener, even when
					// userDefaultBitmapInvalidate is false.
					setImageStatus(STATUS_NONE);

					// The progress animator advances even when userDefaultBitmapInvalidate is
					// false and no placeholder is drawn.
					if (getBigProgress() != null) {
						this.getBigProgress().showNext();
					}

					if (userDefaultBitmapInvalidate == true) {

						if (getBigImage() != null) {
							this.getBigImage().showNext();
						}

						if (v instanceof ImageView) {
							ImageView ioV = (ImageView) v;
							ioV.setScaleType(ImageView.ScaleType.CENTER);
						}

						cls = v.getClass();
						method = cls.getMethod("setImageBitmap",
								new Class[] { Bitmap.class });

						method.invoke(
								v,
								new Object[] { BitmapUtil
										.getBitmapNoneSmall(v.getContext()) });

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Applies the loaded drawable when the view's url tag still matches; the finally block reports
	 * to the listener whether or not anything was drawn.
	 */
	private void bitmapInvalidate(View v, int msgType, String loadurl) {

		Class<? extends View> cls = null;
		Method method = null;

		try {
			if (v.getTag(R.id.tag_url).equals(loadurl)) {

				cls = v.getClass();
				method = cls.getMethod("setImageDrawable",
						new Class[] { Drawable.class });

				// The IMGVIEW type is gated on the main status and applies the main drawable;
				// ROUND is gated on the sub status and applies the sub drawable.
				if (msgType == HTTP_IMGTYPE_IMGVIEW) {
					if (getImageStatus() == STATUS_COMPLETE) {
						method.invoke(v, new Object[] { getDrawable() });
					}

				} else if (msgType == HTTP_IMGTYPE_ROUND) {
					if (getImageStatusSub() == STATUS_COMPLETE) {
						method.invoke(v, new Object[] { getDrawableSub() });
					}

				} else {
					method.invoke(
							v,
							new Object[] { BitmapUtil
									.getBitmapNoneSmall(context) });
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			loadImageFinishActionListener();
		}
	}

	/**
	 * 
	 * 이미지 로딩 큐 적재
	 * 
	 * @param context
	 * @param targetView
	 * @param loadurl
	 * @param width
	 * @param height
	 */
	private void pushToStack(final Context context, final View targetView,
			final String loadurl, final int width, final int height,
			final BitmapData data, boolean isSub, ViewAnimator bigProgress,
			ViewAnimator aniPhoto) {

		// Animators are stored only when given, so a null argument keeps any earlier ones.
		try {

			if (bigProgress != null) {
				this.bigProgress = bigProgress;
			}

			if (aniPhoto != null) {
				this.bigImage = aniPhoto;
			}

			QueueThread qt = QueueThread.getInstance();

			// With no queue instance the request is dropped silently and the status stays as set
			// by the caller.
			if (qt != null) {

				// Key names are what the queue reads back, so renaming one breaks the loader.
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("context", context);
				map.put("targetView", targetView);
				map.put("url", loadurl);
				map.put("width", width);
				map.put("height", height);
				map.put("data", data);
				map.put("isSub", isSub);
				map.put("handler", this);

				map.put("aniProgress", bigProgress);
				map.put("aniPhoto", aniPhoto);

				qt.push(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * 이미지 로딩 요청하기
	 * 
	 * @param context
	 *            - 어플리케이션 Application Context
	 * @param targetView
	 *            - 이미지가 표현되어질 화면객체
	 * @param loadurl
	 *            - 이미지를 다운받기위해 요청할 URL
	 * @param width
	 *            - 이미지 가로 사이즈(px)
	 * @param height
	 *            - 이미지 세로 사이즈(px)
	 */
	public void loadImage(final Context context, final View targetView,
			final String loadurl, final int width, final int height) {
		loadImage(context, targetView, loadurl, width, height, false);
	}

	/**
	 * 
	 * 이미지 로딩 요청하기
	 * 
	 * @param context
	 *            - 어플리케이션 Application Context
	 * @param targetView
	 *            - 이미지가 표현되어질 화면객체
	 * @param loadurl
	 *            - 이미지를 다운받기위해 요청할 URL
	 * @param width
	 *            - 이미지 가로 사이즈(px)
	 * @param height
	 *            - 이미지 세로 사이즈(px)
	 * @param isSub
	 *            - 기본 false
	 */
	public void loadImage(final Context context, final View targetView,
			final String loadurl, final int width, final int height,
			boolean isSub) {
		loadImage(context, targetView, loadurl, width, height, isSub, null,
				null);
	}

	public void loadImageOnBitmapDataListener(final Context context,
			final View targetView, final String loadurl, final int width,
			final int height, boolean isSub, BitmapDataListener listener) {

		setBitmapDataListener(listener);

		loadImage(context, targetView, loadurl, width, height, isSub, null, null);

	}

	private void loadImageFinishActionListener() {
		// 바로 액션을 수행한다
		if (getBitmapDataListener() != null) {
			getBitmapDataListener().execute(this);
		}
	}

	/**
	 * 
	 * 이미지 로딩 요청하기
	 * 
	 * @param context
	 *            - 어플리케이션 Application Context
	 * @param targetView
	 *            - 이미지가 표현되어질 화면객체
	 * @param loadurl
	 *            - 이미지를 다운받기위해 요청할 URL
	 * @param width
	 *            - 이미지 가로 사이즈(px)
	 * @param height
	 *            - 이미지 세로 사이즈(px)
	 * @param isSub
	 *            - 기본 false
	 */
	public void loadImage(final Context context, final View targetView,
			final String loadurl, final int width, final int height,
			boolean isSub, ViewAnimator bigProgress, ViewAnimator aniPhoto) {

		// A null target still queues the url, so the data can be loaded with no view to update; an
		// empty url then does nothing at all.
		if (targetView == null) {

			if (loadurl == null || "".equals(loadurl)) {

			} else {
				pushToStack(context, targetView, loadurl, width, height, this,
						isSub, bigProgress, aniPhoto);
			}

			return;
		}

		// 요청 URL 을 화면상 표시해야 하는 View 객체에 Tag 로 저장함
		// View 가 재사용(rebinding)될 때, 이 tag 를 확인하여 현재 요청과 일치하는 경우에만 텍스쳐 표시함
		targetView.setTag(R.id.tag_url, loadurl);

		// 서브 이미지 표출용 플래그 저장함
		this.isSub = isSub;
		if (isSub) {
			targetViewSub = targetView;
		} else {
			this.targetView = targetView;
		}

		Class<? extends View> cls = null;
		Method method = null;

		try {

			cls = targetView.getClass();
			method = cls.getMethod("setImageDrawable",
					new Class[] { Drawable.class });

			// 현재 요청하고자 하는 BitmapData 객체의 이미지를 적용하려 하는데
			// 이게 loaded 상태이면 바로 적용해 준다
			if ((!isSub && getImageStatus() == STATUS_COMPLETE && getDrawable() != null)) {

				method.invoke(targetView, new Object[] { getDrawable() });

				// 바로 액션을 수행한다
				loadImageFinishActionListener();

				return;

			} else if ((isSub && getImageStatusSub() == STATUS_COMPLETE && getDrawableSub() != null)) {

				method.invoke(targetView, new Object[] { getDrawableSub() });

				// 바로 액션을 수행한다
				loadImageFinishActionListener();

				return;
			}

			// Empty url means no image: status is NONE and the placeholder is drawn, and nothing
			// is queued below.
			if (loadurl == null || "".equals(loadurl)) {

				if (!isSub) {
					setImageStatus(STATUS_NONE);
				} else {
					setImageStatusSub(STATUS_NONE);
				}

				if (method != null) {
					cls.getMethod("setImageBitmap", new Class[] { Bitmap.class })
							.invoke(targetView, new Object[] { BitmapUtil
									.getBitmapNoneSmall(context) });

				}

			} else {

				if (!isSub) {
					setImageStatus(STATUS_LOADING);
				} else {
					setImageStatusSub(STATUS_LOADING);
				}

				if (method != null) {
					cls.getMethod("setImageBitmap", new Class[] { Bitmap.class }).invoke(
							targetView,
							new Object[] { BitmapUtil
									.getBitmapLoadingSmall(context) });
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even if the reflective setter failed above, so a view with no matching method still
		// gets its url queued.
		if (loadurl == null || "".equals(loadurl)) {
		} else {
			pushToStack(context, targetView, loadurl, width, height, this,
					isSub, bigProgress, aniPhoto);
		}

	}

	public int getImageStatus() {
		return status;
	}

	public void setImageStatus(int status) {
		this.status = status;
	}

	public int getImageStatusSub() {
		return statusSub;
	}

	public void setImageStatusSub(int statusSub) {
		this.statusSub = statusSub;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public Drawable getDrawableSub() {
		return drawableSub;
	}

	public void setDrawableSub(Drawable drawableSub) {
		this.drawableSub = drawableSub;
	}

}
