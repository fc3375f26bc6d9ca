/*
 * Loads an image for a view on a worker thread and reports the result to a listener. run() first
 * reuses a supplied drawable, then the file cache keyed by getFileKeyFromUrl, then a local
 * temp-edit file, and otherwise fetches the URL through the pooled HTTP client. Downloaded bytes
 * are either written straight to m_saveUrl or decoded, first as an animated GIF and otherwise as a
 * bitmap sized between minResolution and maxResolution, and cached when caching is on. Both bitmap
 * decoders hold the static lockObject, so across all instances only one bitmap decode runs at a
 * time. DefaultRunnable puts a finished bitmap into an ImageView and picks the scale type from a
 * fail key.
 */
package com.torrivex.activity.blog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.SimpleFileCacheManager;
import com.torrivex.net.PooledHttpClient;
import com.torrivex.utility.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import pl.droidsonroids.gif.GifDrawable;

/********************************************************************************
 * 描 述 : 이미지다운로드 클라스
 *******************************************************************************/
public class DownloadBitmap implements Runnable {
	
	/**
	 * Static so that every instance shares it, which makes bitmap decoding one at a time even when
	 * many downloads run on different threads.
	 */
	public static final Object lockObject = new Object();
	
	private Context context = null;
	
	/**
	 * When true, run() checks the file cache before any other source and stores a successfully
	 * decoded download back into it.
	 */
	public boolean m_bIsCacheFile = false;
	public boolean m_bIsRequest = false;
	public String m_strUrl = null;
	/**
	 * When non-empty, the downloaded bytes are written to this path instead of being decoded, and
	 * success is reported with no byte array.
	 */
	public String m_saveUrl = null;
	public View m_targetView = null;
	/**
	 * A drawable supplied up front; when set, run() reports it as a success at once without
	 * touching the cache, files or network.
	 */
	public Drawable m_drawable = null;
	
	private OnDownloadListener m_onDownloadListener = null;
	
	public interface OnDownloadListener {
		void onDownloadSuccess(final View targetView, final Drawable drawable, final byte[] b, int key);
		void onDownloadFail(View targetView, final Drawable drawable, int key);
	}
	
	public void setOnDownloadListener(OnDownloadListener listener) {
		m_onDownloadListener = listener;
	}
	
	/**
	 * Decoded bitmaps whose longer side exceeds maxResolution are shrunk until it fits; otherwise
	 * a bitmap whose shorter side exceeds minResolution is shrunk until that side equals
	 * minResolution.
	 */
	private int maxResolution = GConf.IMAGE_RESOLUTION_MAX;
	private int minResolution = GConf.IMAGE_RESOLUTION_MIN;
	
	public void setTargetView(View targetView) {
		m_targetView = targetView;
	}
	
	public void setCacheFile(boolean bIsCacheFile) {
		m_bIsCacheFile = bIsCacheFile;
	}
	
	// 현재 값보다 작은 양수만 받으며, 최소 해상도가 더 크면 함께 낮춘다.
	public void setMaxResolution(int resolution) {
		// For example, with max 800 and min 400, a call with 300 leaves both at 300, while 0, a
		// negative value or 900 changes nothing.
		if (resolution <= maxResolution && resolution > 0) {
			maxResolution = resolution;
			if (resolution < minResolution) {
				minResolution = resolution;
			}
		}
	}
	
	public DownloadBitmap(Activity activity, String strUrl) {
		m_strUrl = strUrl;
		context = activity.getApplicationContext();
	}

	// 원본이미지를 메모리캐시에 넣지 않고 그냥 파일로 저장하는 DownBitmap
	public DownloadBitmap(Activity activity, String strUrl, String saveUrl) {
		m_strUrl = strUrl;
		m_saveUrl = saveUrl;
		context = activity.getApplicationContext();
	}
	
	public DownloadBitmap(Context context, String strUrl) {
		this.context = context;
		m_strUrl = strUrl;
	}

	/**
	 * Delegates to the two-argument constructor, then keeps the ready drawable, so run() succeeds
	 * immediately.
	 */
	public DownloadBitmap(Activity activity, String strUrl, Drawable drawable) {
		this(activity, strUrl);
		m_drawable = drawable;
	}

	public DownloadBitmap(Context context, String strUrl, Drawable drawable) {
		this(context, strUrl);
		m_drawable = drawable;
	}
    
    /**
     * 保存した画像ファイルのファイル名を取得する。 「Profile_」または「Talk_」を含むURLはその部分から、それ以外はハッシュ値をキーにする。
     * 
     * @param url 画像のURL
     * @return 保存した画像ファイルのファイル名
     */
    public static String getFileKeyFromUrl(String url) {
    	// A marker counts only when it appears after index 0. "Profile_" is checked before
    	// "Talk_". Without either, the key is the decimal hashCode of the whole URL, which may be
    	// negative and keeps any ".jpg". For example, ".../img/Profile_123.jpg" gives
    	// "Profile_123".
    	if ( url != null && url.length() > 0 ) {
    		String strFileName = null;
    		int n = url.indexOf("Profile_");
    		if ( n > 0 ) {
    			strFileName = url.substring(n, url.length());
    		} else {
    			n = url.indexOf("Talk_");
    			if ( n > 0 ) {
    				strFileName = url.substring(n, url.length());
    			} else {
    				return Integer.toString(url.hashCode());
    			}
    		}
    		// .jpgがあればそれを除いた部分であるFileKeyのみ保存する。
    		strFileName = strFileName.replace(".jpg", "");
    		
    		return strFileName;
    	} else {
    		// Null and empty URLs share the empty key.
    		return "";
    	}
    }
	
	
	/**
	 * 使ってないBitmapと画像View内を解除する（メモリ開放）
	 * @param view 解除対象の画像View
	 */
	public static void unbindDrawables(View view) {
	    // Walks the view tree depth-first and clears background callbacks on children before a
	    // parent removes them. AdapterView is excluded from removeAllViews because it throws
	    // UnsupportedOperationException there.
	    if (view.getBackground() != null) {
	    	view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        if (!(view instanceof AdapterView)) {
	            ((ViewGroup) view).removeAllViews();
	        }
	    }
	}
	
	/**
	 * Opaque key passed back unchanged in every listener callback, so the caller can match results
	 * to requests.
	 */
	public int iKey;
	
	@Override
	public void run() {
		// With a null URL, run() ends without calling the listener.
		if (m_strUrl != null) {
			if (m_drawable != null) {
				if (m_onDownloadListener != null) {
					KLog.e("load success, previous bitmap");
					m_onDownloadListener.onDownloadSuccess(m_targetView, m_drawable, null, iKey);
				}
				return ;
			}
			
			if (m_bIsCacheFile) {
				byte[] b = SimpleFileCacheManager.getInstance().get(getFileKeyFromUrl(m_strUrl));
				if (b != null) {
					// gif 이미지도 재생되도록 먼저 GifDrawable 로 변환을 시도한다.
					try {
						m_drawable = new GifDrawable(b);
					} catch (IOException e1) {
						// gif 가 아니면 BitmapDrawable 로 처리한다.
						m_drawable = decodeByteArrayByBest(b);
					}
					// A cached entry that decodes to nothing is deleted, so a later run downloads
					// it again. When no listener is set, a successful decode falls through and the
					// image is loaded again from the temp file or the network.
					if (m_drawable == null) {
						SimpleFileCacheManager.getInstance().delete(getFileKeyFromUrl(m_strUrl));
					} else if (m_onDownloadListener != null) {
						KLog.e("download form cache Factory success, previous bitmap");
						m_onDownloadListener.onDownloadSuccess(m_targetView, m_drawable, b, iKey);
						return ;
					}
				}
			}
			
		    // blog, talk edit인 경우 무조건 임시 디렉터리의 파일에서 읽어온다.
			if ( m_strUrl.contains("temp_image/my_blog_edit") || m_strUrl.contains("temp_image/open_talk_edit") ) {
				KLog.e("read temp directory!!, " + m_strUrl);
				// For these paths m_strUrl is a local file path. It is opened directly as a GIF
				// and then as a bitmap, and the network is never used.
				try {
					m_drawable = new GifDrawable(m_strUrl);
				} catch (IOException e) {
					m_drawable = decodeFileByBest(m_strUrl);
				}
				if (m_drawable != null) {
					if (m_onDownloadListener != null) {
						KLog.e("download form temp directory success, previous bitmap");
						m_onDownloadListener.onDownloadSuccess(m_targetView, m_drawable, null, iKey);
					}
				} else if (m_onDownloadListener != null) {
					// Like the success branch, this path calls the listener only when one is
					// set.
					m_onDownloadListener.onDownloadFail(m_targetView, null, iKey);
				}
			}
			
		    // load http Factory
		    else {
				// Declared outside the try so that finally can close the streams and the failure
				// path can abort the request.
				HttpGet httpGet = null;
				BufferedInputStream bis = null;
				ByteArrayOutputStream os = null;
				
				try {
					// The request goes to the address that GConf.getChangingImageDomain derives
					// from m_strUrl, which need not be m_strUrl itself.
					httpGet = new HttpGet(GConf.getChangingImageDomain(m_strUrl));
					
                    DefaultHttpClient httpclient = PooledHttpClient.getInstnce().getHttpClient();
                    // Both timeouts are written into the client's own params object rather than
                    // set for this request alone.
                    HttpParams httpParameters = httpclient.getParams();
                    
                    int timeoutConnection = GConf.HTTP_IMG_CONN_TIMEOUT;
        			// 상대방이 접속을 받아주는 연결시간 제한
        			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);  
        			int timeoutSocket = GConf.HTTP_IMG_SO_TIMEOUT;
        			// 접속이 맺어지고 상대방이 데이터를 주는 시간 제한
        			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    
                    HttpResponse response = null;
                    response = PooledHttpClient.execute(httpclient, httpGet);
                    
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						InputStream is = entity.getContent();
						bis = new BufferedInputStream(is, 512);
						os = new ByteArrayOutputStream(2048);
						int readLen = 0, offset = 0;
						byte[] b = new byte[2048];
						// Copies the whole body into memory in 2048-byte reads until the end of
						// the stream.
						while ((readLen = bis.read(b)) != -1) {
							os.write(b, offset, readLen);
						}
						// An empty body is thrown as an exception, so it takes the same failure
						// path as an I/O error.
						if (os.size() > 0) {
							
							// 원본이미지를 메모리캐시에 넣지 않고 그냥 파일로 저장한다.
							if (StringUtils.isNotEmpty(m_saveUrl) == true) {
								FileOutputStream fos = new FileOutputStream(m_saveUrl);
								os.writeTo(fos);
								fos.flush();
								fos.close();
								
								if (m_onDownloadListener != null) {
									m_onDownloadListener.onDownloadSuccess(m_targetView, m_drawable, null, iKey);
								}
							} else {
							
								// b is reused to hold the complete body for decoding, the listener
								// and the cache.
								b = os.toByteArray();
								
								// gif 이미지도 재생되도록 먼저 GifDrawable 로 변환을 시도한다.
								try {
									m_drawable = new GifDrawable(b);
								} catch (IOException e1) {
									// gif 가 아니면 BitmapDrawable 로 처리한다.
									m_drawable = decodeByteArrayByBest(b);
								}
								
								// The listener is called before the cache write, so the cache is
								// filled only after the callback returns.
								if (m_onDownloadListener != null) {
									if (m_drawable != null) {
										m_onDownloadListener.onDownloadSuccess(m_targetView, m_drawable, b, iKey);
									} else {
										m_onDownloadListener.onDownloadFail(m_targetView, null, iKey);
									}
								}
								// Only bytes that decoded successfully are cached, so undecodable
								// data is never stored.
								if (m_bIsCacheFile && m_drawable != null) {
									String fileName = getFileKeyFromUrl(m_strUrl);
									SimpleFileCacheManager.getInstance().put(fileName, b);
								}
							}
						} else {
							throw new Exception();
						}
					} else {
						// Any status other than 200 aborts the request and reports failure.
						downloadFail(httpGet);
					}
				} catch (Exception e) {
					downloadFail(httpGet);
				} finally {
					try { if (bis != null) bis.close(); } catch (Exception e) { }
					try { if (os != null) os.close(); } catch (Exception e) { }
				}
		    }
		}
	}
	
	/**
	 * Aborting releases the pooled connection. The listener is called only when one is set.
	 */
	public void downloadFail(HttpGet httpGet) {
		if (httpGet != null) httpGet.abort();
		if (m_onDownloadListener != null) m_onDownloadListener.onDownloadFail(m_targetView, null, iKey);
	}
	
	/**
	 * Decodes in three steps: a bounds-only pass reads the size, a sampled decode cuts memory, and
	 * an exact matrix scale brings the bitmap within the resolution limits.
	 */
	private Drawable decodeByteArrayByBest(byte[] b) {

		synchronized (lockObject) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
	        options.inPreferredConfig = GConf.BITMAP_CONFIG;
	        options.inPreferQualityOverSpeed = GConf.BITMAP_PREFER_QUALITY;
	        BitmapFactory.decodeByteArray(b, 0, b.length, options);
	        int width = options.outWidth;
	        int height = options.outHeight;
	        // ratio1 compares both sides with minResolution, and the sample size is 2 raised to
	        // the floor of its square root. For example, with min 300 and a 3000x2400 image:
	        // ratio1 = min(10, 8) = 8, sqrt is about 2.83, floor 2, inSampleSize 4, giving about
	        // 750x600.
	        double ratio1 = Math.min((double)width / minResolution, (double)height / minResolution);
	        if (ratio1 >= 2.0) {
	            options.inSampleSize = (int)Math.pow(2.0, Math.floor(Math.sqrt(ratio1)));
	        }
	        options.inJustDecodeBounds = false;
	    
	        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, options);
			
				if (bitmap != null) {
					width = bitmap.getWidth();
					height = bitmap.getHeight();
					
					// Continuing the example with max 1000: 750x600 fits, so ratio = min(750/300,
					// 600/300) = 2, scale 0.5, and the result is 375x300.
					double ratio = (width > maxResolution || height > maxResolution ? 
							Math.max((double)width / maxResolution, (double)height / maxResolution) : 
							Math.min((double)width / minResolution, (double)height / minResolution));
					// 비율이 1보다 크면 그만큼 축소한다.
					Matrix matrix;
					if (ratio > 1.0) {
						matrix = new Matrix();
						float sc = (float)(1.0 / ratio);
						matrix.postScale(sc, sc);
						Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						// The unscaled source is recycled once the scaled copy exists, so only one
						// large bitmap stays referenced.
						bitmap.recycle();
						bitmap = scaled;
					}
					return new BitmapDrawable(bitmap);
				}
			}
		// Null when the bytes cannot be decoded as a bitmap; run() treats that as a failure.
		return null;
	}
	
	/**
	 * Applies the same sizing rules as decodeByteArrayByBest but reads the file at fileName in
	 * both passes; an unreadable file gives null.
	 */
	private Drawable decodeFileByBest(String fileName) {
		/**
		 * 
		 * 원본 이미지의 크기를 먼저 읽어 축소 비율을 정한 뒤 디코드한다.
		 * 디코드는 lockObject 로 동기화한다.
		 * 
		 */
		synchronized (lockObject) {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        options.inPreferredConfig = GConf.BITMAP_CONFIG;
	        options.inPreferQualityOverSpeed = GConf.BITMAP_PREFER_QUALITY;
	        
	        BitmapFactory.decodeFile(fileName, options);
	       
	       
	        int width = options.outWidth;
	        int height = options.outHeight;
	        
	        double ratio1 = Math.min((double)width / minResolution, (double)height / minResolution);
	        if (ratio1 >= 2.0) {
	            options.inSampleSize = (int)Math.pow(2.0, Math.floor(Math.sqrt(ratio1)));
	        }
	 
	        options.inJustDecodeBounds = false;
	        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
	        if (bitmap != null) {
	            width = bitmap.getWidth();
	            height = bitmap.getHeight();
	
	            double ratio = (width > maxResolution || height > maxResolution ?
					Math.max((double)width / maxResolution, (double)height / maxResolution) :
					Math.min((double)width / minResolution, (double)height / minResolution));
	            
	            // 비율이 1보다 크면 그만큼 축소한다.
				Matrix matrix;
				if (ratio > 1) {
					matrix = new Matrix();
					float sc = (float)(1.0 / ratio);
					matrix.postScale(sc, sc);
					Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					bitmap.recycle();
					bitmap = scaled;
				}
				return new BitmapDrawable(bitmap);
	        }
		}
        return null;
    }
    
	/**
	 * Sets the bitmap on the ImageView only when both are non-null; otherwise it does nothing.
	 */
	public static class DefaultRunnable implements Runnable {
		ImageView m_ivTargetView;
		Bitmap m_bitmap;
		int m_failKey;
		
		public DefaultRunnable (ImageView m_ivTargetView, Bitmap m_bitmap, int failKey){
			this.m_ivTargetView = m_ivTargetView;
			this.m_bitmap = m_bitmap;
			this.m_failKey = failKey;	
		}
		
		@Override
		public void run() {
			if(m_ivTargetView != null && m_bitmap != null) {
				Object obj = m_ivTargetView.getTag();
				if ( obj instanceof Integer ) {
					KLog.e("set original image success, tag = " + (Integer) obj);
				} else {
					KLog.e("set original image success");
				}
				KLog.e("set original image ");
				// A fail key of 0 fits the image inside the view; any other value shows it
				// centered and unscaled.
				if (m_failKey == 0 ) { 
					m_ivTargetView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				} else {
					m_ivTargetView.setScaleType(ImageView.ScaleType.CENTER);
				}
				m_ivTargetView.setImageBitmap(m_bitmap);
			}
		}
	}
	
}
