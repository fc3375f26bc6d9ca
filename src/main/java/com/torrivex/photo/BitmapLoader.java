/*
 * Loads images by URL for the app, with a shared in-memory byte cache keyed by URL in front of the
 * network. On a hit, the bytes are first tried as an animated GIF and then decoded as a resized
 * bitmap. On a miss, or when decoding fails, a DownloadBitmap task runs on the ThreadPool; its
 * callback caches the bytes and either reports to an OnLoadedBitmap listener or applies the image
 * to an ImageView on the UI thread. It can also save a bitmap or a URL's image to storage and ask
 * the media scanner to index the saved file.
 */
package com.torrivex.photo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.torrivex.activity.blog.DownloadBitmap;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.BitmapMemCacheManger;
import com.torrivex.manager.SimpleFileCacheManager;
import com.torrivex.net.ThreadPool;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import pl.droidsonroids.gif.GifDrawable;

public class BitmapLoader
{
	/**
	 * onSuccessed receives either a GifDrawable or BitmapDrawable built from cached bytes, or the
	 * drawable handed over by the download. onFailed is called when the download fails.
	 */
	public interface OnLoadedBitmap
	{
		void onSuccessed(Drawable bitmap);
		void onFailed();
	}

	/**
	 * Class initialization of this holder creates the single instance on the first getInstance
	 * call, without explicit locking.
	 */
	private static class LazyHolder
	{
		private static final BitmapLoader sfInstance = new BitmapLoader();
	}

	public static BitmapLoader getInstance()
	{
		return LazyHolder.sfInstance;
	}

	/**
	 * 갤러리 폴더에 해당 비트맵 저장
	 * @param context
	 * @param bitmap
	 * @param folderName
	 * @throws IOException
	 */
	public void saveImage(Context context, Bitmap bitmap, String folderName) throws IOException{
		OutputStream out;
        // From Android Q on, a MediaStore row is inserted under Pictures and folderName is used as
        // the display name. Earlier versions write a file named folderName into the temp cache
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, folderName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
 			Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), contentValues);
            out = context.getContentResolver().openOutputStream(uri);
        } else {
        	// 저장 경로
        	String targetPath= SimpleFileCacheManager.getInstance().getTempPath();
        	File fileCacheDir = new File(targetPath);
        	// 파일명
        	String fileName = folderName;

        	File file = new File(fileCacheDir, fileName);

        	// 저장되는 부분
        	out = new FileOutputStream(file);
        }
		// JPEG quality 100 keeps the most detail; the finally block closes the stream even if
		// compress throws.
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			out.close();
		}
	}

	/**
	 * Writes the URL's image bytes to the temp directory, naming the file after the last URL
	 * segment. It uses the cache when it can and downloads otherwise.
	 */
	public void saveGallery(final Context context, final String _url)
	{
		KLog.e("url:"+_url);

		byte[] _imageBytes = BitmapMemCacheManger.getInstance().get(_url);

		final String[]		urlArray = _url.split("/");
        String targerPath= SimpleFileCacheManager.getInstance().getTempPath();
		final File myDir = new File(targerPath);
		KLog.e("url:"+myDir.getAbsolutePath());
		if(!myDir.exists())
			myDir.mkdir();
		final File		file = new File(myDir, urlArray[urlArray.length - 1]);
		final Uri 		contentUri = Uri.fromFile(file);
		// The output stream is opened before the code knows which branch will run, so both the
		// cached and the downloaded bytes go to the same file.
		BufferedOutputStream bos = null;
		try {

			bos = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Copied into a final local so the anonymous download listener can capture it.
		final BufferedOutputStream 	finalBos = bos;
		// On a cache hit, the file is written right away on the calling thread.
		if ((_imageBytes != null) && (finalBos != null))
		{
			try
			{
				bos.write(_imageBytes);
				bos.flush();
				bos.close();

				Utility.ToastEx(context, "저장되었습니다.");

				// Tells the media scanner about the new file so gallery apps can list it.
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(contentUri);
				context.sendBroadcast(mediaScanIntent);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		{
			// On a cache miss, the image is fetched with file caching on and resolution capped at
			// GConf.IMAGE_RESOLUTION_MAX, and the bytes are written in the success callback.
			DownloadBitmap	downloader = new DownloadBitmap(context, _url);

			downloader.setCacheFile(true);
			downloader.setMaxResolution(GConf.IMAGE_RESOLUTION_MAX);
			downloader.setOnDownloadListener(new DownloadBitmap.OnDownloadListener()
			{
				@Override
				public void onDownloadSuccess(View view,
						Drawable drawable, byte[] bytes, int length)
				{
					if (bytes != null)
					{
						try
						{

							finalBos.write(bytes);
							finalBos.flush();
							finalBos.close();
							Utility.ToastEx(context, "저장되었습니다.");

							Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							mediaScanIntent.setData(contentUri);
							context.sendBroadcast(mediaScanIntent);

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				@Override
				public void onDownloadFail(View view,
						Drawable drawable, int errorStringID) {

				}
			});

			try {
				ThreadPool.getInstance().runTask(downloader);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	
	}
	
	public void loadBitmap(final Context context, final String url, final int maxResolution, final OnLoadedBitmap listener)
	{
		byte[] _imageBytes = BitmapMemCacheManger.getInstance().get(url);
		Drawable		bitmap = null;
		if (_imageBytes != null) {
			try {
				// The GifDrawable constructor throws IOException for data that is not a GIF, which
				// sends other formats to decodeByteArrayByBest.
				bitmap = new GifDrawable(_imageBytes);
			} catch (IOException e) {
				bitmap = decodeByteArrayByBest(_imageBytes);
			}
		}

		// This is also reached when cached bytes fail to decode, so such entries are downloaded
		// again.
		if (bitmap == null)
		{
				DownloadBitmap	downloader = new DownloadBitmap(context, url);

				downloader.setCacheFile(true);
				downloader.setMaxResolution(maxResolution);
				downloader.setOnDownloadListener(new DownloadBitmap.OnDownloadListener()
				{
					@Override
					public void onDownloadSuccess(View view,
							Drawable drawable, byte[] bytes, int length)
					{
						// Caching the bytes lets the next request for this URL skip the download.
						// The listener gets the downloaded drawable as it is.
						if (StringUtils.isNotEmpty(url) && (bytes != null))
						{
							BitmapMemCacheManger.getInstance().put(url, bytes);
						}
						listener.onSuccessed(drawable);
					}

					@Override
					public void onDownloadFail(View view,
							Drawable drawable, int errorStringID) {
						
						listener.onFailed();
					}
				});
			
				try {
					ThreadPool.getInstance().runTask(downloader);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		else
		{
			// On a cache hit, the listener runs synchronously, before loadBitmap returns.
			listener.onSuccessed(bitmap);
		}
	}
	
	public void loadBitmap(Activity act, String url, OnLoadedBitmap listener)
	{
		// Passes -1 for maxResolution, as the other convenience overloads do when no limit is
		// given.
		loadBitmap(act, url, -1, listener);
	}

	/**
	 * 이미지뷰에 url의 이미지를 설정한다. 캐시에 있어 바로 설정되면 true, 다운로드를 시작하면 false를 반환
	 */
	public boolean setBitmapImage(final Activity act, final ImageView imageView, String url, int maxResolution, int failedBitmapResId, final ScaleType defaultScaleType, final OnLoadedBitmap listener)
	{
		// The tag is captured at request time so the callback can tell whether the view has since
		// been reused for another image.
		final Object	tag = imageView.getTag();
		byte[] _imageBytes = BitmapMemCacheManger.getInstance().get(url);
		KLog.e ("setBitmapImage:"+url);
		Drawable		bitmap = null;
		if (_imageBytes != null) {
			try {
				bitmap = new GifDrawable(_imageBytes);
			} catch (IOException e) {
				bitmap = decodeByteArrayByBest(_imageBytes);
			}
		}

		
		if (bitmap == null)
		{
			DownloadBitmap	downloader = new DownloadBitmap(act, url);

			downloader.setTargetView(imageView);
			downloader.setCacheFile(true);
			downloader.setMaxResolution(maxResolution);
			downloader.setOnDownloadListener(new DownloadBitmap.OnDownloadListener()
			{
				@Override
				public void onDownloadSuccess(final View targetView,
						final Drawable drawable, final byte[] bytes, final int length)
				{
					if (StringUtils.isNotEmpty(url) && (bytes != null))
					{
						BitmapMemCacheManger.getInstance().put(url, bytes);
					}

					if (drawable == null)
					{
						// A successful download without a drawable is sent to the failure path, so
						// the fallback image and onFailed still apply.
						onDownloadFail(targetView, null, length);
					}
					else
					{
						// 뷰의 태그가 요청 시점과 같을 때만 이미지를 적용
						act.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								ImageView	imageView = (ImageView) targetView;
								
								// This compares by reference (==), so a new tag object that equals
								// the old one still counts as changed and the image is dropped.
								if (tag == imageView.getTag())
								{
									imageView.setImageDrawable(drawable);
									if (defaultScaleType != null)
									{
										imageView.setScaleType(defaultScaleType);
									}
									
									if (listener != null)
									{
										listener.onSuccessed(drawable);
									}
								}
							}
						});
						
					}
				}

				@Override
				public void onDownloadFail(View view,
						Drawable drawable, int errorStringID) {
					// A negative id means no fallback image; the overloads pass -1 for this.
					if (failedBitmapResId >= 0)
					{
						act.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								imageView.setImageResource(failedBitmapResId);
							}
						});
					}
					if (listener != null)
					{
						listener.onFailed();
					}
				}
			});
		
			try {
				ThreadPool.getInstance().runTask(downloader);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			return false;
		}
		else
		{
			// A cache hit updates the view directly on the calling thread, so this path must be
			// called from the UI thread.
			imageView.setImageDrawable(bitmap);
			
			if (defaultScaleType != null)
			{
				imageView.setScaleType(defaultScaleType);
			}
			if (listener != null)
			{
				listener.onSuccessed(bitmap);
			}
		
			return true;
		}
	}
	public boolean 	setBitmapImage(Activity act, final ImageView imageView, String url, int maxResolution, int recourseid)
	{
		return setBitmapImage(act, imageView, url, maxResolution, recourseid, null, null);
	}

	public boolean 	setBitmapImage(Activity act, final ImageView imageView, String url, int maxResolution)
	{
		return setBitmapImage(act, imageView, url, maxResolution, -1,
				null, null);
    }
	/**
	 * Both maxResolution and failedBitmapResId are -1 here, meaning no size cap is requested and
	 * no fallback image is used.
	 */
	public boolean 	setBitmapImage(Activity act, final ImageView imageView, String url, ScaleType defaultScaleType)
	{
		return setBitmapImage(act, imageView, url, -1, -1,
				defaultScaleType, null);
    }
	public boolean 	setBitmapImage(Activity act, final ImageView imageView, String url)
	{
		return setBitmapImage(act, imageView, url, -1, -1,
				null, null);
    }

	/**
	 * Decodes in two passes: first a coarse power-of-two subsample chosen from the bounds, then an
	 * exact matrix scale toward the GConf limits. It returns null if the data cannot be decoded.
	 */
	private Drawable decodeByteArrayByBest(byte[] data)
	{
		int		maxResolution = GConf.IMAGE_RESOLUTION_MAX;
		int		minResolution = GConf.IMAGE_RESOLUTION_MIN;
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
        op.inPreferredConfig = GConf.BITMAP_CONFIG;
        op.inPreferQualityOverSpeed = GConf.BITMAP_PREFER_QUALITY;
		BitmapFactory.decodeByteArray(data, 0, data.length, op);
		int width = op.outWidth;
		int height = op.outHeight;

		// The first pass reads only the bounds. The ratio is measured against the minimum on the
		// shorter-relative side, so the smaller result decides how far the image is subsampled.
		double ratio = Math.min((double) width / minResolution, (double) height / minResolution);
		
		if (ratio >= 2)
		{
			// Example with a minimum of 200: a 1600x1200 image gives ratio min(8, 6) = 6, then
			// sqrt 2.45, floor 2, so inSampleSize is 4 and the decode yields 400x300.
			op.inSampleSize = (int)Math.pow(2, Math.floor(Math.sqrt(ratio)));
		}

		op.inJustDecodeBounds = false;
		Bitmap decodedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, op);
		// Returning null lets the callers fall back to downloading.
		if (decodedBitmap == null)
		{
			return null;
		}
		
		width = decodedBitmap.getWidth();
		height = decodedBitmap.getHeight();
		
		// If either side is over the maximum, the longer side is scaled down to the maximum.
		// Otherwise the shorter side is scaled down to the minimum. Continuing the example,
		// 400x300 gives min(2, 1.5) = 1.5, so the result is about 267x200.
		if (width > maxResolution || height > maxResolution)
		{
			ratio = Math.max((double) width / maxResolution, (double) height / maxResolution);
		}
		else
		{
			ratio = Math.min((double) width / minResolution, (double) height / minResolution);
		}
		
		if (ratio > 1)
		{
			Matrix	matrix = new Matrix();
			
			// The same factor is used on both axes, so the aspect ratio is kept.
			matrix.postScale((float) (1 / ratio), (float) (1 / ratio));
			
			Bitmap	oldBitmap = decodedBitmap;
			decodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
			// The unscaled bitmap is recycled at once, because only the scaled copy is returned.
			oldBitmap.recycle();
		}
		
		return new BitmapDrawable(decodedBitmap);
	}
}
