/*
 * Loads, transforms and saves bitmaps for Android views. setImageBitmapByURL shows a cached
 * placeholder on the UI thread, fetches the image through HttpConnection on a new thread, then
 * posts either the result or the "none" placeholder back through the view's Activity. Placeholders
 * are decoded once into static fields and reused by later calls. The MediaStore savers insert an
 * entry, write through a file descriptor, and on Android Q and later clear the pending flag only
 * after writing.
 */
package com.torrivex.photo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.torrivex.R;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.BitmapMemCacheManger;
import com.torrivex.net.HttpConnection;
import com.torrivex.utility.StringUtils;
import com.torrivex.widget.RoundImageView;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
	public static int DENSITY_DPI;

	/**
	 * Decoded lazily on first request and kept for the process lifetime; the small variant is
	 * filled from the full one, so both fields hold the same Bitmap object.
	 */
	private static Bitmap bitmapNone, bitmapNoneSmall;

	public static Bitmap getBitmapNone(Context context) {
		if (bitmapNone == null) {
			bitmapNone = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.img_photo_none);
		}
		return bitmapNone;
	}

	public static Bitmap getBitmapNoneSmall(Context context) {
		if (bitmapNoneSmall == null) {
			bitmapNoneSmall = getBitmapNone(context);
		}
		return bitmapNoneSmall;
	}

	private static Bitmap bitmapLoading, bitmapLoadingSmall;

	public static Bitmap getBitmapLoading(Context context) {
		if (bitmapLoading == null) {
			bitmapLoading = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.img_photo_loading);
		}
		return bitmapLoading;
	}

	public static Bitmap getBitmapLoadingSmall(Context context) {
		if (bitmapLoadingSmall == null) {
			bitmapLoadingSmall = getBitmapLoading(context);
		}
		return bitmapLoadingSmall;
	}

	/**
	 * Display updates happen only when the view's context is an Activity; otherwise nothing is
	 * shown, yet the fetch thread still starts. The class lock covers only the scheduling, since
	 * loading runs on the new thread.
	 */
	public synchronized static void setImageBitmapByURL(View view, final String url,
			final int width, final int height,
			final boolean goneFlag) {
		final Context context = view.getContext();
		Activity activity = (context instanceof Activity) ? (Activity) context : null;
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// Null or empty url: goneFlag hides the view, otherwise the "none" placeholder
					// is shown; the fetch below still starts with this url.
					if (url == null || "".equals(url)) {
						if (goneFlag)
							view.setVisibility(View.GONE);
						else if (view instanceof ImageView)
							((ImageView) view).setImageBitmap(BitmapUtil.getBitmapNone(context));
						else if (view instanceof RoundImageView)
							((RoundImageView) view).setImageBitmap(BitmapUtil.getBitmapNone(context), true);
					} else {
						if (view instanceof ImageView)
							((ImageView) view).setImageBitmap(BitmapUtil.getBitmapLoading(context));
						else if (view instanceof RoundImageView)
							((RoundImageView) view).setImageBitmap(BitmapUtil.getBitmapLoading(context), true);
					}
				}
			});
		}

		final Activity activity2 = activity;
		new Thread(new Runnable() {
			public void run() {
				// Runs off the UI thread so the network fetch does not block drawing.
				final Bitmap bitmapURL = HttpConnection.getImgHttp(context, url,
						width, height, false);
				if (bitmapURL != null) {
					if (activity2 != null) {
						activity2.runOnUiThread(new Runnable() {
							public void run() {
								if (view instanceof ImageView)
									((ImageView) view).setImageBitmap(bitmapURL);
								else if (view instanceof RoundImageView)
									((RoundImageView) view).setImageBitmap(bitmapURL, false);
							}
						});
					}
				} else {
					// A null result replaces the loading placeholder with the "none" one, so the
					// view does not stay on loading.
					if (activity2 != null) {
						activity2.runOnUiThread(new Runnable() {
							public void run() {
								if (view instanceof ImageView)
									((ImageView) view).setImageBitmap(BitmapUtil.getBitmapNone(context));
								else if (view instanceof RoundImageView)
									((RoundImageView) view).setImageBitmap(BitmapUtil.getBitmapNone(context), true);
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * Scales so the height becomes maxSize and the width keeps the aspect ratio, truncated by the
	 * int cast; forceMaxSize also enlarges smaller images. Example: 800x1200 with maxSize 600
	 * gives ratio 0.5 and 400x600. Otherwise the same Bitmap is returned.
	 */
	public static Bitmap resizeBitmapByHeight(Bitmap image, int maxSize, boolean forceMaxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		if (height > maxSize || forceMaxSize) {
			float ratioBitmap = (float) maxSize / (float) height;
			int finalHeight = maxSize;
			int finalWidth = (int) (width * ratioBitmap);

			image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight,
					GConf.BITMAP_SCALE_FILTER);
		}

		return image;
	}

	/**
	 * Width counterpart of resizeBitmapByHeight: 1000x500 with maxSize 400 gives ratio 0.4 and
	 * 400x200.
	 */
	public static Bitmap resizeBitmapByWidth(Bitmap image, int maxSize, boolean forceMaxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		if (width > maxSize || forceMaxSize) {
			float ratioBitmap = (float) maxSize / (float) width;
			int finalWidth = maxSize;
			int finalHeight = (int) (height * ratioBitmap);

			image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight,
					GConf.BITMAP_SCALE_FILTER);
		}

		return image;
	}

	/**
	 * Returns a new filtered Bitmap and leaves the source intact; for 90 or 270 degrees width and
	 * height swap.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bitmapOrig, int degree) {
		// get the original width and height
		int width = bitmapOrig.getWidth();
		int height = bitmapOrig.getHeight();

		// create a new matrix for transformation
		Matrix matrix = new Matrix();

		// set the rotation angle
		matrix.postRotate(degree);

		// recreate the new bitmap
		return Bitmap.createBitmap(bitmapOrig, 0, 0, width, height, matrix, true);
	}

	/**
	 * For content URIs the MediaStore DATA column is read through a cursor managed by the
	 * Activity, so it is not closed here; the query must return a row, since getString on an empty
	 * cursor throws. Other schemes use the Uri's own path.
	 */
	public static String getRealPathFromImageURI(Activity activity, Uri contentUri) {
		String realImagePath;
		if (contentUri.getScheme().equals("content")) {
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			realImagePath = cursor.getString(column_index);
		} else {
			realImagePath = contentUri.getPath();
		}

		return realImagePath;
	}

	/**
	 * Returns null for a null view. A factor of exactly 1 uses the resource drawable as is; others
	 * decode and scale both sides with truncation, e.g. 100x50 at 1.5 gives 150x75.
	 */
	public static Drawable getScaledDrawableEx(View view, int resId, float scaleFactor) {
		Drawable drawable = null;
		if (view != null) {
			if (scaleFactor == 1)
				drawable = view.getResources().getDrawable(resId);
			else {
				Bitmap oriBitmap = BitmapFactory.decodeResource(view.getResources(), resId);

				int scaledWidth = (int) (oriBitmap.getWidth() * scaleFactor);
				int scaledHeight = (int) (oriBitmap.getHeight() * scaleFactor);
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(oriBitmap, scaledWidth, scaledHeight,
						GConf.BITMAP_SCALE_FILTER);

				drawable = new BitmapDrawable(scaledBitmap);
			}
		}

		return drawable;
	}

	public static int dipToPixel(Activity activity, float dips) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float conntant = 160;
		// dp to px as dips * densityDpi / 160, rounded up: 10dp at 480 dpi gives 30, 1.1dp at 240
		// dpi gives 1.65, so 2.
		return (int) Math.ceil(dips * (metrics.densityDpi / conntant));
	}

	public static int dipToPixel(Context context, float dips) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		float conntant = 160;
		return (int) Math.ceil(dips * (metrics.densityDpi / conntant));
	}

	public static int getBitmapOfWidth(String fileName) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only decode reads the header without allocating pixels; any exception yields
			// 0.
			options.inJustDecodeBounds = true;
			options.inPreferredConfig = GConf.BITMAP_CONFIG;
			options.inPreferQualityOverSpeed = GConf.BITMAP_PREFER_QUALITY;
			BitmapFactory.decodeFile(fileName, options);
			return options.outWidth;
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getBitmapOfHeight(String fileName) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = GConf.BITMAP_CONFIG;
			options.inPreferQualityOverSpeed = GConf.BITMAP_PREFER_QUALITY;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, options);
			return options.outHeight;
		} catch (Exception e) {
			return 0;
		}
	}

	// This does not check if the final image is big enough
	public static Bitmap decodeFileInSize(String filePath, int minSize, int maxSize) {
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = GConf.BITMAP_CONFIG;
		o.inPreferQualityOverSpeed = GConf.BITMAP_PREFER_QUALITY;
		// First pass reads only the stored dimensions, used below to pick inSampleSize before any
		// pixels are decoded.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, o);

		int orientation = ExifInterface.ORIENTATION_NORMAL;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			if (exif != null) {
				// An unreadable EXIF block leaves the orientation normal, so the image is decoded
				// unrotated.
				orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		KLog.e("decodeFileInSize path: " + filePath + ", orientation:" + orientation);

		int rotate = 0;
		boolean defaultST = true;
		// Only 90 and 270 swap the axes (defaultST false); 180 rotates without swapping, and any
		// other value, mirrored ones included, leaves rotate at 0.
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				defaultST = false;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				defaultST = false;
				break;
		}

		int rtW = defaultST ? o.outWidth : o.outHeight;
		int rtH = defaultST ? o.outHeight : o.outWidth;
		// Sampling compares the shorter side with minSize: a 4000x3000 file with minSize 500 gives
		// oriScale 6, floor(sqrt 6) is 2, so inSampleSize is 4 and the decode is about 1000x750.
		// Below oriScale 2 the full image is decoded.
		double oriScale = Math.min((double) rtW / minSize, (double) rtH / minSize);
		double extScale = oriScale >= 2 ? Math.pow(2,
				Math.floor(Math.sqrt(oriScale))) : 1.0;

		o.inSampleSize = (int) extScale;
		o.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, o);

		if (bitmap != null) {
			KLog.e("decodeFileInSize IMAGE: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + bitmap.getByteCount());

			// These labels only feed the symmetric min and max below, so their order does not
			// change the scale.
			double oWidth = defaultST ? bitmap.getHeight() : bitmap.getWidth();
			double oHeight = defaultST ? bitmap.getWidth() : bitmap.getHeight();
			// If both sides fit within maxSize the shorter side is brought to minSize, otherwise
			// the longer side to maxSize. Example: 1000x750, minSize 500, maxSize 1200 gives 1.5
			// and about 667x500; with maxSize 800 it gives 1.25 and 800x600.
			double scale = oWidth <= maxSize && oHeight <= maxSize ? Math.min(oWidth / minSize, oHeight / minSize) : Math.max(oWidth / maxSize, oHeight / maxSize);

			if (rotate != 0 || scale > 1) {
				Matrix mat = new Matrix();
				if (rotate != 0)
					mat.postRotate(rotate);
				// Rotation comes before the uniform 1/scale factor; the sampled decode is recycled
				// once the transformed copy exists, so callers get only the new Bitmap.
				mat.postScale((float) (1. / scale), (float) (1. / scale));

				Bitmap dest = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
				bitmap.recycle();
				bitmap = dest;

				KLog.e("decodeFileInSize postScale: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + bitmap.getByteCount());
			}
		}

		return bitmap;
	}

	// Crop center and scale to fit the requested bounds and maintain aspect ratio
    public static Bitmap createThumbnail(Bitmap bitmap, int maxDisplayWidth, int maxDisplayHeight) {
        // sx and sy fit each side exactly; scaling by the larger one makes one side match and the
        // other overflow, which is cropped. Example: 400x200 into 100x100 gives sx 0.25, sy 0.5,
        // so it scales to 200x100 and crops 50 pixels from each side.
        double sx = (double)maxDisplayWidth / (double)bitmap.getWidth();
        double sy = (double)maxDisplayHeight / (double)bitmap.getHeight();
        Bitmap scaledThumbnail;
        if (sx >= sy) {
        	scaledThumbnail = Bitmap.createScaledBitmap(bitmap, maxDisplayWidth, bitmap.getHeight() * maxDisplayWidth / bitmap.getWidth(), GConf.BITMAP_SCALE_FILTER);
        } else {
        	scaledThumbnail = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxDisplayHeight / bitmap.getHeight(), maxDisplayHeight, GConf.BITMAP_SCALE_FILTER);
        }

        if (scaledThumbnail.getWidth() > maxDisplayWidth || scaledThumbnail.getHeight() > maxDisplayHeight) {
            int xc = (scaledThumbnail.getWidth() - maxDisplayWidth) / 2;
            int yc = (scaledThumbnail.getHeight() - maxDisplayHeight) / 2;
            Bitmap cropped = Bitmap.createBitmap(scaledThumbnail, xc, yc, maxDisplayWidth, maxDisplayHeight);
            // createScaledBitmap can return the source when the size is unchanged, so this check
            // keeps the caller's bitmap from being recycled; without a crop the result may be the
            // input itself.
            if (scaledThumbnail != bitmap)
                scaledThumbnail.recycle();
            return cropped;
        } else {
            return scaledThumbnail;
        }
    }
	/**
	 * Writes b as JPEG at quality 100 into a new MediaStore entry; on Android Q and later
	 * IS_PENDING stays 1 until writing ends, hiding the entry meanwhile. A null descriptor is only
	 * logged, leaving the inserted entry in place.
	 */
	public static void saveImageMediaStore(Context context, Bitmap b, String imageName) throws IOException {
		FileOutputStream fos;
		ContentValues cv = new ContentValues();
		cv.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
		cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			cv.put(MediaStore.MediaColumns.IS_PENDING, 1);

		ContentResolver cr = context.getContentResolver();

		Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
		ParcelFileDescriptor pfd = cr.openFileDescriptor(uri, "w", null);

		if (pfd == null) {
			Log.d("asdf", "null");
		}
		else {
			fos = new FileOutputStream(pfd.getFileDescriptor());
			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);

			fos.close();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				cv.clear();
				cv.put(MediaStore.MediaColumns.IS_PENDING, 0);
				cr.update(uri, cv, null, null);
			}
		}
	}

	public static void saveImageMediaStore(Context context, String strUrl) throws Exception {
		KLog.e("url:" + strUrl);
		// The bytes must already be in the memory cache under strUrl; the last path segment
		// becomes the display name.
		byte[] bt = BitmapMemCacheManger.getInstance().get(strUrl);
		String[] arStr = strUrl.split("/");

		FileOutputStream fos;
		ContentValues cv = new ContentValues();
		cv.put(MediaStore.Images.Media.DISPLAY_NAME, arStr[arStr.length - 1]);

		boolean isGif = false;

		String[] tmp = arStr[arStr.length - 1].split("\\.");
		// The text after the last dot picks the type: "pic.gif" is written as raw bytes so
		// animation survives, anything else is decoded and re-encoded as JPEG at quality 100. A
		// name without a dot is compared whole.
		if (tmp.length > 0 && StringUtils.equals("gif", tmp[tmp.length -1])) {
			cv.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
			isGif = true;
		}
		else
			cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			cv.put(MediaStore.MediaColumns.IS_PENDING, 1);

		ContentResolver cr = context.getContentResolver();

		Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
		ParcelFileDescriptor pfd = cr.openFileDescriptor(uri, "w", null);


		// A null descriptor throws here, since it is used directly.
		fos = new FileOutputStream(pfd.getFileDescriptor());

		if (isGif)
			fos.write(bt);
		else {
			Bitmap b = BitmapFactory.decodeByteArray(bt, 0, bt.length);
			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		}

		fos.close();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			cv.clear();
			cv.put(MediaStore.MediaColumns.IS_PENDING, 0);
			cr.update(uri, cv, null, null);
		}
	}
}
