/*
 * Static helpers shared by the app's screens: process and network checks, alert dialogs and custom
 * toasts, file copy, object serialization into private directories, multipart upload, runtime
 * permission requests and checks, list date and count labels, text layout helpers, and sharing a
 * post through the Kakao link client. The class keeps no mutable state of its own; the only shared
 * state it touches lives in GConf, which setGAK fills once from an asset and whose per-API-level
 * permission arrays are picked by the same SDK thresholds in requestRuntimePermission and
 * checkAllowedAllPermissions. transferDate and calcDifferenceOfSecondFromNow both turn now and a
 * "yyyy.MM.dd HH:mm:ss" string into second counts on one scale, built from the unit constants and
 * calcSecondByPreviousMonths, and then subtract them. Most toast helpers build their view on the
 * calling thread and post only the show step through runOnUiThread.
 */
package com.torrivex.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kakao.sdk.link.LinkClient;
import com.kakao.sdk.link.model.LinkResult;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;
import com.torrivex.R;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.net.SimpleRequesterParse;
import com.torrivex.net.pojo.SMSAuthWarningLinkData;
import com.torrivex.net.pojo.TokViewHead;
import com.torrivex.widget.CustomPopupDialog_SMSAuth;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.nio.channels.FileChannel;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlSerializer;

public class Utility
{
	// app가 background에서 동작하는가의 여부
	public static boolean isAppOnBackground(final Context context)
	{
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		
		List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
				.getRunningAppProcesses();

		
		// The app counts as in front only when a running process whose name equals this package
		// name has foreground importance; any other foreground process, or none, leads to true.
		for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses)
		{
			if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				if (processInfo.processName.equals(context.getPackageName()))
				{
					return false;
				}
			}
		}
	
		return true;
	}
	
	
	// 지정된 액티비티가 최상위에서 실행 중인지 체크
	public static boolean isTopActivity(final Context context, final Class<?> activity)
	{
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Asks for only the single frontmost task, so the loop runs at most once and compares that
		// task's top activity with the given class's canonical name.
		List<ActivityManager.RunningTaskInfo> Info = am.getRunningTasks(1);
		
		for (ActivityManager.RunningTaskInfo taskInfo : Info)
		{
			String strClassName = activity.getCanonicalName();
			
			if (taskInfo.topActivity.getClassName().equals(strClassName))
			{
				return true;
			}
		}
		return false;
	}
	

	// Wi-Fi 연결 여부
	public static boolean isWifiNetwork(final Context context)
	{
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Reports only the Wi-Fi network's connected state, so a device on mobile data alone
		// returns false here.
		return connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
	}
	
	// 3G
	public static boolean is3GNetwork(Context context)
	{
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Checks only the mobile network type, independent of whether Wi-Fi is also connected.
		return connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
	}
		
	// Bitmap Recycle
	public static void recycleBitmapFromImageView(ImageView imageView)
	{
		if (null == imageView)
			return;
		
		// The image must be a BitmapDrawable; any other drawable type makes this cast throw.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
		
		if (null == bitmapDrawable)
			return;
		
		Bitmap bitmap = bitmapDrawable.getBitmap();
		
		if (null == bitmap)
			return;
		
		// The pixel memory is freed first, then the drawable's callback and the view's image are
		// cleared so the view no longer draws the recycled bitmap, which would throw.
		bitmap.recycle();
		bitmapDrawable.setCallback(null);
		imageView.setImageBitmap(null);
	}

	// alert창 (한개 버튼)
	public static void createAlertDialog(Context context, String strTitle, String strMessage, String strButtonName)
	{
		// Passes a null listener, so the single button only closes the dialog.
		createAlertDialogHiThere(context, strTitle, strMessage, strButtonName, null);
	}
	
	// 알림 메시지 처리
	public static void createAlertDialogHiThere(Context context, String strTitle, String strMessage, String strButtonName, DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setIcon(R.drawable.icon);
		
		// Only null triggers the fixed default title; an empty string is used as given.
		if (null == strTitle)
			builder.setTitle("HiThere");
		else
			builder.setTitle(strTitle);		
		
		builder.setMessage(strMessage);
		
		// A null label falls back to the localized OK string from resources.
		if (null == strButtonName)
		{
			String strOK = context.getString(R.string.ok);
			builder.setNeutralButton(strOK, listener);
		}
		else
			builder.setNeutralButton(strButtonName, listener);
		
		// Back press and outside touches cannot close it, so the neutral button is the only way
		// out and its listener, if any, runs on that press.
		builder.setCancelable(false);
		builder.show();
	}

	// alert창 (2개 버튼)
	public static void createAlertDialog2(Context context, String strTitle, 
			String strMessage, String positiveButtonName, 
			DialogInterface.OnClickListener okListener, String negativeButtonName, 
			DialogInterface.OnClickListener cancelListener)
	{
		// Both buttons close the dialog after their listener runs; a null listener just closes it,
		// and back press cannot cancel it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(strTitle);
		builder.setMessage(strMessage);
		builder.setPositiveButton(positiveButtonName, okListener);
		builder.setNegativeButton(negativeButtonName, cancelListener);
		builder.setCancelable(false);
		builder.show();
	}
	
	
	public static void createAlertDialog2(Context context, String strTitle
			, String strMessage, int iconId, String positiveButtonName, final DialogInterface.OnClickListener okListener
			, String negativeButtonName, final DialogInterface.OnClickListener cancelListener)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(strTitle);
		builder.setIcon(iconId);
		builder.setMessage(strMessage);
		builder.setPositiveButton(positiveButtonName, okListener);
		builder.setNegativeButton(negativeButtonName, cancelListener);
		builder.setCancelable(false);
		
		builder.show();
	}
	
	// 파일 복사
	public static void copyFile(File inputFile, File outputFile) throws Exception
	{
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		FileChannel input = null;
		FileChannel output = null;
		
		try
		{
			inputStream = new FileInputStream(inputFile);
			// Opening the output stream creates the target file or truncates an existing one
			// before any byte is copied.
			outputStream = new FileOutputStream(outputFile);
			input = inputStream.getChannel();
			output = outputStream.getChannel();
			
			// Copies from position 0 for the source's full size as a single channel transfer,
			// without a Java-side buffer.
			input.transferTo(0, input.size(), output);
		}
		finally
		{
			// Each close is tried on its own and its failure ignored, so one failing close never
			// skips the others; errors from opening or copying still reach the caller.
			if (null != input)
			{
				try
				{
					input.close();
				}
				catch (Exception e)
				{
				
				}
			}
			
			if (null != output)
			{
				try
				{
					output.close();
				}
				catch (Exception e)
				{
					
				}
			}
			
			if (null != inputStream)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception e)
				{
					
				}
			}
			
			if (null != outputStream)
			{
				try
				{
					outputStream.close();
				}
				catch (Exception e)
				{
					
				}
			}
		}
	}

	public static XmlSerializer addXmlTag(XmlSerializer xmlSerializer, String strTag, String strValue) throws Exception
	{
		// An empty namespace writes the element unqualified, e.g. tag "opcode" with "12" yields
		// <opcode>12</opcode>; as with any XmlSerializer call, its output must already be set.
		xmlSerializer.startTag("", strTag);
		xmlSerializer.text(strValue);
		xmlSerializer.endTag("", strTag);
		// Returns the same serializer so calls can be chained.
		return xmlSerializer;
	}

	public static XmlSerializer makeHeader(XmlSerializer xmlSerializer, String strOpcode, String strPosX, String strPosY,
	String phoneNumber, String userNo, String result, String resultCode, String msg)
	{
		try
		{
			// Writes one header element with eight child tags in a fixed order; a null argument
			// becomes an empty element instead of being left out.
			xmlSerializer.startTag("", "header");
			addXmlTag(xmlSerializer,"opcode", (strOpcode == null ? "" : strOpcode));
			addXmlTag(xmlSerializer, "myposx", (strPosX == null ? "" : strPosX));
			addXmlTag(xmlSerializer, "myposy", (strPosY == null ? "" : strPosY));
			addXmlTag(xmlSerializer, "phnum", (phoneNumber == null ? "" : phoneNumber));
			addXmlTag(xmlSerializer, "userno", (userNo == null ? "" : userNo));
			addXmlTag(xmlSerializer, "result", (result == null ? "" : result));
			addXmlTag(xmlSerializer, "resultCode", (resultCode == null ? "" : resultCode));
			addXmlTag(xmlSerializer, "msg", msg == null ? "" : msg);
			xmlSerializer.endTag("", "header");
		}
		catch (Exception e)
		{
			
		}
		// Serializer errors are swallowed, so the returned serializer may hold a header left open
		// partway.
		return xmlSerializer;
	}


	/**
	 * Seconds per unit for the date helpers: 60, 3,600 for an hour, 86,400 for a day, and a flat
	 * 365-day year of 31,536,000; leap days enter only through calcSecondByPreviousMonths.
	 */
	public static final long lMINUTE_TO_SECOND = 60;
	static final long lHOUR_TO_SECOND = lMINUTE_TO_SECOND * 60;
	static final long lDAY_TO_SECOND = lHOUR_TO_SECOND * 24;
	static final long lYEAR_TO_SECOND = lDAY_TO_SECOND * 365;

	public static void ToastEx(final Activity activity, final CharSequence text, final int nDuration)
	{
		// The view is inflated and its text set on the calling thread; only building and showing
		// the Toast is posted to the UI thread.
		LayoutInflater inflater = activity.getLayoutInflater();
		final View layout = inflater.inflate(R.layout.util_layout_toast_root, null);
		TextView txtBody = (TextView) layout.findViewById(R.id.text);
		// text must be non-null because toString is called on it; empty text is replaced with an
		// empty string.
		txtBody.setText(StringUtils.isEmpty(text.toString()) ? "" : text);
	
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast toast = new Toast(activity.getApplicationContext());
				// Centered on screen with no offset, unlike the top-anchored variants below.
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(nDuration);
				toast.setView(layout);
				toast.show();
			}
		});
	}
	
	public static void ToastEx2(final Activity activity, final CharSequence text, final int nDuration)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		// Same flow as ToastEx but with the top layout, shown at the top center of the screen.
		final View layout = inflater.inflate(R.layout.util_layout_toast_top, null);
		TextView txtBody = (TextView) layout.findViewById(R.id.text);
		txtBody.setText(StringUtils.isEmpty(text.toString()) ? "" : text);
	
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast toast = new Toast(activity.getApplicationContext());
				toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.setDuration(nDuration);
				toast.setView(layout);
				toast.show();
			}  
		});	
	}
	
	public static void ToastExWithIcon(final Activity activity, final CharSequence text, int iconResource, final int nDuration)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		final View layout = inflater.inflate(R.layout.util_layout_toast_withicon, null);
		TextView txtBody = (TextView) layout.findViewById(R.id.text);
		txtBody.setText(StringUtils.isEmpty(text.toString()) ? "" : text);
		

		ImageView imageView = (ImageView) layout.findViewById(R.id.image);
		// An id of zero or less hides the icon entirely rather than leaving an empty image slot.
		if(iconResource > 0)
		{
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(iconResource);
		}
		else
		{
			imageView.setVisibility(View.GONE);
		}
	
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast toast = new Toast(activity.getApplicationContext());
				// Offset 100dp below the top edge, converted for the current density; at density
				// 2.0 that is 200 pixels.
				toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, Utility.convertingDpToPixels(activity, 100));
				toast.setDuration(nDuration);
				toast.setView(layout);
				toast.show();
			}  
		});	
	}
	
	public static void ToastDEBUG(final Activity activity, final CharSequence text, final int nDuration)
	{
		if(GConf._DEBUG_ACTIVITY_ == false)
		{
			return;
		}
		
		LayoutInflater inflater = activity.getLayoutInflater();
		final View layout = inflater.inflate(R.layout.util_layout_toast_root, null);
			
		ImageView imgView = (ImageView) layout.findViewById(R.id.image);
		// Forces the layout's image visible, which the plain ToastEx leaves as inflated.
		imgView.setVisibility(View.VISIBLE);
		
		TextView txtBody = (TextView) layout.findViewById(R.id.text);
		txtBody.setText(StringUtils.isEmpty(text.toString()) ? "" : text);
		
		// Shown directly rather than through runOnUiThread, so this variant must be called from
		// the UI thread.
		Toast toast = new Toast(activity.getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(nDuration);
		toast.setView(layout);
		toast.show();
	}
	
	public static void ToastEx(Activity activity, int resId, int duration)
	{
		// Resolves the string resource through the activity and forwards to the CharSequence
		// overload.
		Utility.ToastEx(activity, activity.getText(resId), duration);
		
	}
	
	public static void ToastEx(Context context, int resId)
	{
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException, and the same holds for the Context overloads below.
		Activity activity = (Activity) context;
		Utility.ToastEx(activity, resId, Toast.LENGTH_SHORT);
	}
	
	public static void ToastEx(Context context, CharSequence text)
	{
		Activity activity = (Activity) context;
		Utility.ToastEx(activity, text, Toast.LENGTH_SHORT);
	}
	
	public static void ToastEx2(Activity activity, int resId, int duration)
	{
		Utility.ToastEx2(activity, activity.getText(resId), duration);
	}
	
	public static void ToastEx2(Context context, int resId)
	{
		Activity activity = (Activity) context;
		Utility.ToastEx2(activity, resId, Toast.LENGTH_SHORT);
	}
	
	public static void ToastEx2(Context context, CharSequence text)
	{
		Activity activity = (Activity) context;
		Utility.ToastEx2(activity, text, Toast.LENGTH_SHORT);
	}

	// File Upload
	public static String uploadFile(String uploadUrl,String fileParamsName,File file,Map<String, String> params)
	{
		InputStream inputStream = null;
		BufferedReader rd = null;
		InputStreamReader in = null;
		String line = null;
		String responseText = null;
		
		DefaultHttpClient httpclient = new DefaultHttpClient();
		
		try
		{
			HttpPost httppost = new HttpPost(uploadUrl);
	
			MultipartEntity entity = new MultipartEntity();

			// The file goes in as one part named fileParamsName, followed by one text part per
			// params entry in the map's iteration order.
			FileBody fileBody = new FileBody(file);

			entity.addPart(fileParamsName, fileBody);// file
			
			if (params != null)
			{
				for (String key : params.keySet())
				{
					String value = params.get(key);
	
					StringBody textBody = new StringBody(value);
	
					entity.addPart(key, textBody);// file name or text paramsets
				}
			}

			httppost.setEntity(entity);
	
			// Blocking network call on the calling thread, so it has to run off the main thread.
			HttpResponse response = httpclient.execute(httppost);
	
			HttpEntity entityResp = response.getEntity();
	
			inputStream = entityResp.getContent();
	
			in = new InputStreamReader(inputStream);
	
			rd = new BufferedReader(in);
			responseText = "";
			// Lines are joined with "\n", which leaves one trailing newline that the next step
			// strips; body lines "OK" and "7" give "OK\n7\n" and then "OK\n7".
			while ((line = rd.readLine()) != null)
			{
				responseText += line + "\n";
			}

			if (responseText.length() > 0)
			{
				responseText = responseText.substring(0, responseText.length() - 1);
			}

		}
		catch (Exception e)
		{
			// Failures are printed and swallowed: responseText stays null if the failure came
			// before the body was read, otherwise whatever text was gathered is returned.
			e.printStackTrace();
		}
		finally
		{
			if (null != rd)
			{
				try
				{
					rd.close();
				}
				catch (Exception e)
				{
				
				}
			} // if (null != rd)
	
			if (null != in)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
					
				}
			} // if (null != in)			

			if (null != inputStream)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception e)
				{
					
				}
			} // if (null != inputStream)			

			// Releases the client's connections whether the request succeeded or not.
			httpclient.getConnectionManager().shutdown();
		} // finally
		return responseText;
	}
	

	// Object Read
	public static Object readObject(Context context, String strDir, String strFileName)
	{
		FileInputStream inputStream = null;
		
		try
		{
			// getDir creates the private directory when it is missing, so only the file itself
			// needs an existence check.
			File dir = context.getDir(strDir, Context.MODE_PRIVATE);

			File file = new File(dir, strFileName);
			
			// A missing file is a normal empty result and returns null without printing anything.
			if (false == file.exists())
			{
				return null;
			}
			
			inputStream = new FileInputStream(file);
		
			// The stored object's class must still be loadable and serialization-compatible; any
			// read or class error is printed and yields null.
			return new ObjectInputStream(inputStream).readObject();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs after the return value above is computed, so the stream is closed on success as
			// well as on failure.
			if (null != inputStream)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					
				}
			}
		}
		return null;
	}
	
	// Object Write
	public static boolean writeObject(Context context, String strDir, String strFileName, Object object)
	{
		FileOutputStream fileStream = null;
		ObjectOutput outputStream = null;
		// Uses the same private directory scheme as readObject, so the same strDir and strFileName
		// pair reads back what is written here.
		File dir = context.getDir(strDir, Context.MODE_PRIVATE);

		File file = new File(dir, strFileName);
	
		try
		{
			// The existing file is truncated on open, so a failure after this point can leave it
			// empty or partial while the method returns false.
			fileStream = new FileOutputStream(file);
			outputStream = new ObjectOutputStream(fileStream);
	
			// The object and everything it references must be Serializable, otherwise this throws
			// and the method returns false.
			outputStream.writeObject(object);
			outputStream.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			if (null != fileStream)
			{
				try
				{
					fileStream.close();
				}
				catch (IOException e)
				{
					
				}
			}
			
			if (null != outputStream)
			{
				try
				{
					outputStream.close();
				}
				catch (IOException e)
				{
					
				}
			}
		}
		return true;
	}

	
	public static String  colorToString( final int nColor )
	{
		// Produces "#" plus eight lowercase hex digits with alpha first, e.g. 0xFF323232 gives
		// "#ff323232"; setBalloonBackgroundByFontColor later skips that alpha pair.
		return String.format( "#%08x", nColor ); 
	}
	
	public static int stringToColor( final String strColor )
	{
		// Null or empty input and unparseable input both fall back to 0xFF323232.
		if ( true == StringUtils.isEmpty( strColor ) )
		{
			return 0xFF323232;
		}
		
		try
		{
			// parseColor accepts #RRGGBB, #AARRGGBB and a set of color names, and throws
			// IllegalArgumentException for anything else.
			return Color.parseColor( strColor );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return 0xFF323232;
	}
	

	// dp 값을 px 값으로 변환한다.
	public static int convertingDpToPixels(Context context,float dip)
	{
		Resources r = context.getResources();
	    // applyDimension multiplies by the display density and the cast truncates, so 3dp at
	    // density 1.5 is 4.5 and comes back as 4.
	    return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
	    		dip, r.getDisplayMetrics());	    	
	}

	public static float dpToPx(Context context, int dp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// Applies the same scale from densityDpi over the 160 dpi baseline but keeps the fraction;
		// 10dp at 320 dpi gives 20.0.
		return dp * (dm.densityDpi / 160f);
	}

	
	public static void setAlpha(View view, float fAlpha)
	{
		view.setAlpha(fAlpha);
	}
	

	// 런타임 권한요청 함수
	public static void requestRuntimePermission(Context con){

		// The same SDK thresholds as checkAllowedAllPermissions select the GConf set, so both
		// agree on which permissions count; con must be an Activity, and the answer arrives in its
		// onRequestPermissionsResult with request code 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// SDK 버전이 33 이상인 경우
			ActivityCompat.requestPermissions((Activity)con, GConf.g_strPermissions_33_T,1);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// SDK 버전이 30 이상인 경우
			ActivityCompat.requestPermissions((Activity)con, GConf.g_strPermissions_30_R,1);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// SDK 버전이 29 이상인 경우
			ActivityCompat.requestPermissions((Activity)con, GConf.g_strPermissions_29_Q, 1);
		} else {
			// SDK 버전이 29 미만인 경우
			ActivityCompat.requestPermissions((Activity)con, GConf.g_strPermissions_23_M, 1);
		}
	}

	// 앱 사용권한별 체크함수
	public static boolean checkAllowedAllPermissions(Context context)
	{
		// Starts true so an empty permission set counts as fully granted.
		boolean bAllPermissionsAllow = true;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// SDK 버전이 33 이상인 경우


			KLog.e("g_strPermissions_33_T - TIRAMISU1" );
			// Each branch stops at the first permission not granted and returns false; the log
			// lines record every check's outcome.
			for ( String strPermission : GConf.g_strPermissions_33_T ) {
				KLog.e("g_strPermissions_33_T - TIRAMISU2" );
				int nPermission = ContextCompat.checkSelfPermission( context, strPermission );
				bAllPermissionsAllow = ( PackageManager.PERMISSION_GRANTED == nPermission );

				KLog.e("g_strPermissions_33_T - bAllPermissionsAllow : " + bAllPermissionsAllow );
				KLog.e("g_strPermissions_33_T - strPermission:" + strPermission + ", bAllPermissionsAllow:" + bAllPermissionsAllow);

				if (false == bAllPermissionsAllow) {
					return bAllPermissionsAllow;
				}
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// SDK 버전이 30 이상인 경우
			for ( String strPermission : GConf.g_strPermissions_30_R )
			{
				int nPermission = ContextCompat.checkSelfPermission( context, strPermission );
				bAllPermissionsAllow = ( PackageManager.PERMISSION_GRANTED == nPermission );
				KLog.e("g_strPermissions_30_R - strPermission:" + strPermission + ", bAllPermissionsAllow:" + bAllPermissionsAllow);
				if ( false == bAllPermissionsAllow )
				{
					return bAllPermissionsAllow;
				}
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// SDK 버전이 29 이상인 경우
			for ( String strPermission : GConf.g_strPermissions_29_Q )
			{
				int nPermission = ContextCompat.checkSelfPermission( context, strPermission );
				bAllPermissionsAllow = ( PackageManager.PERMISSION_GRANTED == nPermission );
				KLog.e("g_strPermissions_29_Q - strPermission:" + strPermission + ", bAllPermissionsAllow:" + bAllPermissionsAllow);
				if ( false == bAllPermissionsAllow )
				{
					return bAllPermissionsAllow;
				}
			}
		} else {
			// SDK 버전이 29 미만인 경우
			for ( String strPermission : GConf.g_strPermissions_23_M )
			{
				int nPermission = ContextCompat.checkSelfPermission( context, strPermission );
				bAllPermissionsAllow = ( PackageManager.PERMISSION_GRANTED == nPermission );
				KLog.e("g_strPermissions_23_M - strPermission:" + strPermission + ", bAllPermissionsAllow:" + bAllPermissionsAllow);
				if ( false == bAllPermissionsAllow )
				{
					return bAllPermissionsAllow;
				}
			}
		}

		return bAllPermissionsAllow;
	}
	
	// 다른 app의 권한 확인
	public static boolean getOtherAppsPermissions(Context context,String strPackageName, String permission)
	{
		// Only packages that expose a launcher activity are examined, with one entry per launcher
		// activity.
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        
        for (ResolveInfo info : activities)
		{
        	PackageInfo packageInfo = null;
        	
        	try
        	{
				// GET_PERMISSIONS fills the requested permission names and their flags used below.
				packageInfo = context.getPackageManager().getPackageInfo(info.activityInfo.packageName, PackageManager.GET_PERMISSIONS);
			}
        	catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}

        	// Matches a package whose name equals strPackageName or merely contains it, so
        	// "com.foo" also matches "com.foo.bar".
        	if (packageInfo.packageName.equals(strPackageName) || packageInfo.packageName.contains(strPackageName))
        	{
				String[] requestedPermissions = packageInfo.requestedPermissions;
				int[] requestedPermissionsFlags = packageInfo.requestedPermissionsFlags;
				
				// The flags array runs parallel to the names array, so index i in one describes
				// entry i in the other.
				for (int i = 0; i < requestedPermissions.length; i++)
				{
					if (requestedPermissions[i].equals(permission))
					{
						// A flag without the granted bit returns false, otherwise true; a
						// package without the permission returns false.
						if (0 == (requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED))
							return false;
						
						return true;
					}
				}
				
				// Only the first matching package is inspected; if it does not request the
				// permission, the loop ends and false is returned.
				break;
			}
		}
		
		return false;
	}

	
	public static String getDeviceResolutionName(Context con)
	{
	   // Buckets densityDpi into the standard density folder names by upper bound, e.g. 400 dpi
	   // lies in (320, 480] and gives "xxhdpi"; anything above 640 dpi falls through to the ldpi
	   // name.
	   final DisplayMetrics metrics = con.getResources().getDisplayMetrics();
	   final int densityDpi = metrics.densityDpi;

	   //ldpi
	   if (0 <= densityDpi && densityDpi <= DisplayMetrics.DENSITY_LOW)
	      return g_strLDPI;

	   //mdpi
	   if (DisplayMetrics.DENSITY_LOW < densityDpi && densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
	      return g_strMDPI;

	   //hdpi
	   if (DisplayMetrics.DENSITY_MEDIUM < densityDpi && densityDpi <= DisplayMetrics.DENSITY_HIGH)
	      return g_strHDPI;

	   //xhdpi
	   if (DisplayMetrics.DENSITY_HIGH < densityDpi && densityDpi <= DisplayMetrics.DENSITY_XHIGH)
	      return g_strXHDPI;

	   //xxhdpi
	   if (DisplayMetrics.DENSITY_XHIGH < densityDpi && densityDpi <= DisplayMetrics.DENSITY_XXHIGH)
	      return g_strXXHDPI;

	   //xxxhdpi
	   if (DisplayMetrics.DENSITY_XXHIGH < densityDpi && densityDpi <=DisplayMetrics.DENSITY_XXXHIGH)
	      return g_strXXXHDPI;

	   //Others
	   return g_strLDPI;
	}
	
	//	device resolution별 폴더명 
	public static final String g_strLDPI	  = "ldpi";
    public static final String g_strMDPI	  = "mdpi";
    public static final String g_strHDPI	  = "hdpi";
    public static final String g_strXHDPI 	  = "xhdpi";
    public static final String g_strXXHDPI    = "xxhdpi";
    public static final String g_strXXXHDPI   = "xxxhdpi";

	public static void getStarImg(String strLevel,LinearLayout layStar)
	{
		try
		{
			// Every child is hidden first, so the layout must hold only ImageViews and a lower
			// level never leaves earlier stars showing.
			for(int i=0;i<layStar.getChildCount();i++)
			{
				ImageView imgView = (ImageView)layStar.getChildAt(i);
				
				imgView.setVisibility(View.GONE);
			}

			// A null or empty level means no stars.
			if(strLevel == null || strLevel.equals(""))
				strLevel = "0";
			
			int iLevel = Integer.parseInt(strLevel);
			// Levels above 4 are capped, so "7" shows four stars and a negative level shows none;
			// a non-numeric level throws in parseInt and is swallowed, leaving every star hidden.
			if(iLevel > 4)
				iLevel = 4;

			for(int i=0;i<iLevel;i++)
			{
				ImageView imgView = (ImageView)layStar.getChildAt(i);
				
				imgView.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			
		}
	}

	public static int getDeviceWidth(Context context)
	{
		// Reads the metrics through the application context and returns the current display size
		// in pixels.
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	public static int getDeviceHeight(Context context)
	{
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	/**
	 * Turns a "yyyy.MM.dd HH:mm:ss" time into a short list label relative to now: just now,
	 * minutes or hours ago on today's date, month and day within a year, the full date for an
	 * earlier year, and otherwise the text as given.
	 */
	public static String transferDate(Context context, String strTime)
	{
		// example  - strTime : 2015.03.07 13:53:48
		if (null == strTime || strTime.equals(""))
		{
			// Null or empty input returns a fixed placeholder label instead of a relative time.
			return "날짜";
		}
		
		Calendar calendar;
		long lNowYear = 0;
		long lNowMonth = 0; 
		long lNowDay = 0;
		long lNowHour = 0;
		long lNowMinute = 0; 
		long lNowSecond = 0;

		String strRet = "";

		// 현재 시간을 초단위로
		try
		{
			calendar = Calendar.getInstance();

			try
			{
				// Now becomes a second count on the same scale as the message time below: year
				// times 365 days, plus the months before this one, plus day, hour, minute and
				// second; only differences between two such counts carry meaning.
				lNowYear = calendar.get(Calendar.YEAR) * lYEAR_TO_SECOND;
			}
			catch (Exception e)
			{
			
			}

			try
			{
				// 0 ~ 11이므로 1 더해 주도록...
				lNowMonth = Utility.calcSecondByPreviousMonths(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
			}
			catch (Exception e)
			{

			}

			try
			{
				lNowDay = calendar.get(Calendar.DAY_OF_MONTH) * lDAY_TO_SECOND;
			}
			catch (Exception e)
			{
		
			}

			try
			{
				lNowHour = calendar.get(Calendar.HOUR_OF_DAY) * lHOUR_TO_SECOND;
			}
			catch (Exception e)
			{
			
			}

			try
			{
				lNowMinute = calendar.get(Calendar.MINUTE) * lMINUTE_TO_SECOND;
			}
			catch (Exception e)
			{
			
			}

			try
			{
				lNowSecond = calendar.get(Calendar.SECOND);
			}
			catch (Exception e)
			{
		
			}
		}
		catch (Exception e)
		{
			return "";
		}

		long lDiff = 0;
		long lYear = 0;
		long lMonth = 0;
		long lDay = 0;
		long lHour = 0;
		long lMinute  = 0;
		long lSecond = 0;
		long lTotalTime = lNowYear + lNowMonth + lNowDay + lNowHour + lNowMinute + lNowSecond;
		long lMessageTime = 0;
		boolean isDateChange = false;
		
		try
		{
			// Double spaces are collapsed so that splitting on one space yields the date and the
			// time as the first two parts.
			if (null != strTime && true == strTime.contains("  "))
				strTime = strTime.replace("  ", " "); 
			
			String strDateTime[] = strTime.split(" ");
			// Without both a date part and a time part the input text is returned unchanged.
			if (null != strDateTime && strDateTime.length > 1)
			{
				// date
				String strYearMonthDay[] = strDateTime[0].split("\\.");
				if (null != strYearMonthDay && strYearMonthDay.length > 0)
				{
					try
					{
						lYear	= (null == strYearMonthDay[0]) ? 0 : Long.parseLong(strYearMonthDay[0]) * lYEAR_TO_SECOND;
					}
					catch (Exception e)
					{
						lYear = 0;
					}
				}
				else
				{
					lYear = 0; 
				}

				try
				{
					// Uses the message's own year, so a leap-year February counts 29 days just as
					// it does for now.
					lMonth	= ((null == strYearMonthDay) || ( strYearMonthDay.length <= 1 ) || null == strYearMonthDay[1]) ? 0 : Utility.calcSecondByPreviousMonths(Integer.parseInt(strYearMonthDay[0]), Integer.parseInt(strYearMonthDay[1]));
				}
				catch (Exception e)
				{
					lMonth =  0;
				}

				try
				{
					lDay	= ((null == strYearMonthDay) || (strYearMonthDay.length <= 2) || null == strYearMonthDay[2]) ? 0 : Long.parseLong(strYearMonthDay[2]) * lDAY_TO_SECOND;
				}
				catch (Exception e)
				{
					lDay = 0;
				}
			
				// isDateChange is true only when the message falls on today's calendar date and
				// gates the minutes and hours labels; a date with fewer than three dot-separated
				// parts throws here and the outer catch returns strTime.
				if (calendar.get(Calendar.YEAR) == Integer.parseInt(strYearMonthDay[0])
					&& calendar.get(Calendar.MONTH) + 1 == Integer.parseInt(strYearMonthDay[1])
					&& calendar.get(Calendar.DATE) == Integer.parseInt(strYearMonthDay[2]))
				{
					isDateChange = true;
				}
				
				// time
				String strHourMinuteSecond[] = strDateTime[1].split(":");
				
				try
				{
					lHour	= (null == strHourMinuteSecond || 0 >= strHourMinuteSecond.length || null == strHourMinuteSecond[0]) ? 0 : Long.parseLong(strHourMinuteSecond[0]) * lHOUR_TO_SECOND;
				}
				catch (Exception e)
				{
					lHour =  0;
				}

				try
				{
					lMinute	= (null == strHourMinuteSecond || 1 >= strHourMinuteSecond.length || null == strHourMinuteSecond[1]) ? 0 : Long.parseLong(strHourMinuteSecond[1]) * lMINUTE_TO_SECOND;
				}
				catch (Exception e)
				{
					lMinute = 0;
				}

				try
				{
					lSecond	= (null == strHourMinuteSecond || 2 >= strHourMinuteSecond.length || null == strHourMinuteSecond[2]) ? 0 : Long.parseLong(strHourMinuteSecond[2]);
				}
				catch (Exception e)
				{
					lSecond = 0;
				}
				
				lMessageTime = lYear + lMonth + lDay + lHour + lMinute + lSecond;

				// Worked example: now 2015.03.07 14:00:00 and message 2015.03.07 13:53:48 differ
				// by 6 minutes 12 seconds, so lDiff is 372 and the label is 6 followed by the
				// minutes-before string.
				lDiff = lTotalTime - lMessageTime;
				
				// diff time 계산
				if ((calendar.get(Calendar.YEAR) - Integer.parseInt(strYearMonthDay[0])) > 0)
				{
					strRet =  Integer.parseInt(strYearMonthDay[0]) + " / " + String.format("%d", Integer.parseInt(strYearMonthDay[1])) + " / " + String.format("%d", Integer.parseInt(strYearMonthDay[2]));
				}
				else
				{
					// A negative difference, meaning a message time later than now, also lands
					// here and reads as just now.
					if ( lDiff < lMINUTE_TO_SECOND )
					{
						strRet = context.getString(R.string.list_date_justnow);	
					}
					else if ( lDiff >= lMINUTE_TO_SECOND && lDiff < lHOUR_TO_SECOND )
					{
						// Within the hour but on another date, e.g. now 2015.03.07 00:10 and
						// message 2015.03.06 23:55 (lDiff 900), shows "3 / 6" instead of minutes.
						strRet =  isDateChange ? (String.valueOf(lDiff / lMINUTE_TO_SECOND) + context.getString(R.string.list_date_minutesbefore)) : (String.format("%d", Integer.parseInt(strYearMonthDay[1])) + " / " + String.format("%d", Integer.parseInt(strYearMonthDay[2])));
					}
					else if ( lDiff >= lHOUR_TO_SECOND && lDiff < lDAY_TO_SECOND )
					{
						strRet =  isDateChange ? (String.valueOf(lDiff / lHOUR_TO_SECOND) + context.getString(R.string.list_date_hoursbefore)) : (String.format("%d", Integer.parseInt(strYearMonthDay[1])) + " / " + String.format("%d", Integer.parseInt(strYearMonthDay[2])));
					}
					else if ( lDiff >= lDAY_TO_SECOND && lDiff < lYEAR_TO_SECOND )
					{
						// From one day up to one 365-day year, the label is always month and day.
						strRet =  String.format("%d", Integer.parseInt(strYearMonthDay[1])) + " / " + String.format("%d", Integer.parseInt(strYearMonthDay[2])) ;
					}
					else if ( lDiff >= lYEAR_TO_SECOND )
					{
						strRet = strTime;
					}
				}
			}
			else
			{
				strRet = strTime;
			}
		}
		catch (Exception e)
		{
			// Any parse failure falls back to the input text.
			strRet = strTime;
		}
		
		return strRet;
	}

	/**
	 * Runs the same second-count arithmetic as transferDate and returns the raw result: "isToday"
	 * holds a Boolean for today's calendar date and "lDiff" holds a Long of now minus the given
	 * time in seconds.
	 */
	public static Hashtable<String, Object> calcDifferenceOfSecondFromNow(String strTime)
	{
		Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
		
		String[] strDateTime = null;
		
		Calendar calendar;
		
		long lNowYear = 0;
		long lNowMonth = 0; 
		long lNowDay = 0;
		long lNowHour = 0;
		long lNowMinute = 0; 
		long lNowSecond = 0;

		// 현재 시간을 초단위로
		try
		{
			if (null != strTime && true == strTime.contains("  "))
				strTime = strTime.replace("  ", " "); 
			
			// A null strTime throws here, and the catch below stores isToday false and lDiff 0.
			strDateTime = strTime.split(" ");
			
			calendar = Calendar.getInstance();

			try
			{
				lNowYear = calendar.get(Calendar.YEAR) * lYEAR_TO_SECOND;
			}
			catch (Exception e)
			{
			
			}

			try
			{
				// 0 ~ 11이므로 1 더해 주도록...
				lNowMonth = Utility.calcSecondByPreviousMonths(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
			}
			catch (Exception e)
			{

			}

			try
			{
				lNowDay = calendar.get(Calendar.DAY_OF_MONTH) * lDAY_TO_SECOND;
			}
			catch (Exception e)
			{
		
			}

			try
			{
				lNowHour = calendar.get(Calendar.HOUR_OF_DAY) * lHOUR_TO_SECOND;
			}
			catch (Exception e)
			{
			
			}

			try
			{
				lNowMinute = calendar.get(Calendar.MINUTE) * lMINUTE_TO_SECOND;
			}
			catch (Exception e)
			{
			
			}

			try
			{
				lNowSecond = calendar.get(Calendar.SECOND);
			}
			catch (Exception e)
			{
		
			}
		}
		catch (Exception e)
		{
			hashtable.put("isToday", false);
			hashtable.put("lDiff", 0L);
			return hashtable;
		}

		long lDiff = 0;
		long lYear = 0;
		long lMonth = 0;
		long lDay = 0;
		long lHour = 0;
		long lMinute  = 0;
		long lSecond = 0;
		long lTotalTime = lNowYear + lNowMonth + lNowDay + lNowHour + lNowMinute + lNowSecond;
		long lMessageTime = 0;
		boolean bToday = false;
		
		try
		{			
			// Text without a time part returns the table empty, with neither key set, so callers
			// must cope with both keys missing.
			if ( null == strDateTime || strDateTime.length <= 1 )
			{
				return hashtable;
			}
			
			// date
			String strYearMonthDay[] = strDateTime[0].split("\\.");
			if (null != strYearMonthDay && strYearMonthDay.length > 0)
			{
				try
				{
					lYear	= (null == strYearMonthDay[0]) ? 0 : Long.parseLong(strYearMonthDay[0]) * lYEAR_TO_SECOND;
				}
				catch (Exception e)
				{
					lYear = 0;
				}
			}
			else
			{
				lYear = 0;
			}

			try
			{
				lMonth	= ((null == strYearMonthDay) || ( strYearMonthDay.length <= 1 ) || null == strYearMonthDay[1]) ? 0 : Utility.calcSecondByPreviousMonths(Integer.parseInt(strYearMonthDay[0]), Integer.parseInt(strYearMonthDay[1]));
			}
			catch (Exception e)
			{
				lMonth =  0;
			}

			try
			{
				lDay	= ((null == strYearMonthDay) || (strYearMonthDay.length <= 2) || null == strYearMonthDay[2]) ? 0 : Long.parseLong(strYearMonthDay[2]) * lDAY_TO_SECOND;
			}
			catch (Exception e)
			{
				lDay = 0;
			}
			
			// A date with fewer than three parts throws here, and the catch below stores isToday
			// false and lDiff 0.
			if (calendar.get(Calendar.YEAR) == Integer.parseInt(strYearMonthDay[0])
				&& calendar.get(Calendar.MONTH) + 1 == Integer.parseInt(strYearMonthDay[1])
				&& calendar.get(Calendar.DATE) == Integer.parseInt(strYearMonthDay[2]))
			{
				bToday = true;
			}
			
			// time
			String strHourMinuteSecond[] = strDateTime[1].split(":");
			
			try
			{
				lHour	= (null == strHourMinuteSecond || 0 >= strHourMinuteSecond.length || null == strHourMinuteSecond[0]) ? 0 : Long.parseLong(strHourMinuteSecond[0]) * lHOUR_TO_SECOND;
			}
			catch (Exception e)
			{
				lHour =  0;
			}

			try
			{
				lMinute	= (null == strHourMinuteSecond || 1 >= strHourMinuteSecond.length || null == strHourMinuteSecond[1]) ? 0 : Long.parseLong(strHourMinuteSecond[1]) * lMINUTE_TO_SECOND;
			}
			catch (Exception e)
			{
				lMinute = 0;
			}

			try
			{
				lSecond	= (null == strHourMinuteSecond || 2 >= strHourMinuteSecond.length || null == strHourMinuteSecond[2]) ? 0 : Long.parseLong(strHourMinuteSecond[2]);
			}
			catch (Exception e)
			{
				lSecond = 0;
			}

			lMessageTime = lYear + lMonth + lDay + lHour + lMinute + lSecond;

			lDiff = lTotalTime - lMessageTime;
		}
		catch (Exception e)
		{
			hashtable.put("isToday", false);
			hashtable.put("lDiff", 0L);
			return hashtable;
		}

		hashtable.put("isToday", bToday);
		hashtable.put("lDiff", lDiff);
		
		return hashtable;
	}

	// 이전달까지 총 누적 초를 반환한다.
	private static long calcSecondByPreviousMonths(int nYear, int nMonth)
	{
		// Sums the days of months 1 through nMonth - 1 of nYear in seconds, e.g. (2016, 3) adds 31
		// for January and 29 for leap February, 60 × 86,400 = 5,184,000.
		long lSecond = 0;

		// 작은 값 보정.
		if (nMonth < 1)
			nMonth = 1;

		// 큰 값 보정.
		if (nMonth > 12)
			nMonth = 12;

	    for (int i = 1; i < nMonth; i++)
	    {
	        switch (i)
	        {
	            case 1:
	            case 3:
	            case 5:
	            case 7:
	            case 8:
	            case 10:
	            case 12:
	                lSecond	+= 31 * lDAY_TO_SECOND;
	                break;
	            case 4:
	            case 6:
	            case 9:
	            case 11:
	            	lSecond += 30 * lDAY_TO_SECOND;
	                break;
	            case 2:
	                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400, so
	                // 2000 is a leap year and 1900 is not.
	                if (((nYear % 4 == 0) && (nYear % 100 != 0)) || (nYear % 400 == 0))
	                {
	                    // 윤년일때.
	                	lSecond += 29 * lDAY_TO_SECOND;
	                }
	                else
	                {
	                	// 윤년이 아닐때.
	                	lSecond += 28 * lDAY_TO_SECOND;
	                }
	                break;
	            default:
	                break;
	        }
	    }
	    
		return lSecond;
	}

	public static String addNumberUnit(String strNumber)
	{
		// Null, empty and anything containing a non-digit character, including a sign or a decimal
		// point, return null.
		if (null == strNumber || true == strNumber.equals(""))
			return null;

		// 숫자가 아닌 값일때;
		for (int x = 0; x < strNumber.length(); x++)
		{
			if (false == Character.isDigit(strNumber.charAt(x)))
				return null;
		}
		
		// Values under 10,000 come back exactly as passed.
		if (Double.parseDouble(strNumber) < 10000)
		{
			return strNumber;
		}
		else
		{
			double dNumber  = 0;
			double dDecimal = 0;	// 소숫점 자리
			
			// The remainder below one thousand decides the format: under 100 drops the fraction,
			// so "12050" becomes "12K"; otherwise one decimal is kept, so "12345" gives 12.345 and
			// "12.3K".
			dNumber = Double.parseDouble(strNumber) % 1000;
			dDecimal = dNumber / 1000;
			
			if (dDecimal < 0.1)
			{
				return String.format("%d%s", Long.parseLong(strNumber)/1000,"K");
			}
			else
			{
				return String.format("%.1f%s", Double.parseDouble(strNumber) / 1000, "K");
			}
		}
	}
	/**
	 * 파라미터로 전달되는 시간에 따라서, 타임라인 상에 표시할 시간을 문자열 형태로 합성해서 반환한다.
	 * <p>
	 * 해당 시간이 현재의 오늘이면, "h:mm a" 형태로, 오늘이 아니라면은 "M. d" 형태로, 시간이 오늘이 아니고, 년도까지 다르다면은 "yyyy. M. d" 
	 * 형태로 반환한다.
	 * 
	 */
	public static String changeListDateFormat(SimpleDateFormat originFormat, Date date)
	{
		// Today shows a US-locale clock time such as "1:53 PM"; the two date-only patterns use the
		// default locale.
		SimpleDateFormat targetHHMM		= new SimpleDateFormat("h:mm a", Locale.US);
		SimpleDateFormat targetMonthDate	= new SimpleDateFormat("M. d");
		SimpleDateFormat targetYearMonthDate	= new SimpleDateFormat("yyyy. M. d");

		Calendar curDate	= Calendar.getInstance();
		Calendar targetDate	= Calendar.getInstance();
		
		if (null != date)
		{
			targetDate.setTime(date);			

			// The same year and the same day of year mean today; a different year always gets the
			// year pattern.
			if (curDate.get(Calendar.YEAR) == targetDate.get(Calendar.YEAR))
			{
				// 같은 년도에서 해당 년도의 몇번 째 일인지 같다면은, 오늘 날짜이다.
				if (curDate.get(Calendar.DAY_OF_YEAR) == targetDate.get(Calendar.DAY_OF_YEAR))
				{
					 return targetHHMM.format(date);
				}
				else
				{
					return targetMonthDate.format(date);
				}
			}
			else
			{
				return targetYearMonthDate.format(date);
			}
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 파라미터로 전달된 시간 값을 파싱해서, 타임라인 리스트에 표시할 시간을 문자열 형태로 합성해서 반환한다.
	 * <p>
	 * 합성하는 방법은, 해당 시간이 현재의 오늘이면, "h:mm a" 형태로, 오늘이 아니라면은 "M. d" 형태로, 
	 * 시간이 오늘이 아니고, 년도까지 다르다면은 "yyyy. M. d" 형태로 반환한다. 
	 * 
	 */
	public static String changeListDateFormat(SimpleDateFormat originFormat, String date)
	{
		if (null == date)
		{
			return null;
		}
		
		Date inputDate = null;
		try
		{
			// A parse failure is swallowed and leaves inputDate null, so the result is null, the
			// same as for a null date.
			inputDate = originFormat.parse(date);
		}
		catch (Exception e)
		{
			
		}
		
		return changeListDateFormat(originFormat, inputDate);		
	}
	
	
	public static Uri getUriFromPath( Context con, String strPath )
	{
		File fileOrg = new File( strPath );
		return Uri.fromFile( fileOrg );
	}
	
	public static String getCount(String str) {
		int iCount = 0;

		try {
			// Unparseable input, including null, counts as 0 and prints "0".
			iCount = Integer.parseInt(str);
		} catch (Exception e) {

		}

		String suffix = "";
		// Above ten million it divides by a million, above ten thousand by a thousand, both
		// truncating: "25600" gives "25K", "20000000" gives "20M", and exactly "10000" is not
		// shortened.
		if( iCount > 10000000) {
			iCount = iCount / 1000000;
			suffix = "M";
		} else if(iCount > 10000) {
			iCount = iCount / 1000;
			suffix = "K";
		}

		// Uses the default locale's digit grouping, so "9999" prints as "9,999" in an English
		// locale.
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.format(iCount);
		return (nf.format(iCount) + suffix);
	}

	// GAK 설정
	public static void setGAK(Context context)
	{
		// Loads the value only once; a non-empty GConf.g_strGAK is left as it is.
		if (false == StringUtils.isEmpty(GConf.g_strGAK))
			return;
		
		AssetManager assets = context.getResources().getAssets();
		try
		{
			InputStream in = assets.open("gk.txt");
			// available() sizes the buffer and a single read fills it; the bytes are decoded with
			// the platform default charset and trimmed, and any failure leaves GConf.g_strGAK
			// unchanged.
			int size = in.available();
			byte buffer[] = new byte[size];
			in.read(buffer);
			in.close();
			GConf.g_strGAK = new String(buffer); 
			GConf.g_strGAK = GConf.g_strGAK.trim();
		}
		catch (Exception e)
		{
			
		}
	}
	public static void setBalloonBackgroundByFontColor(View view, String strFontColor)
	{
		// The PickerColors array is searched for an exact, case-sensitive match of the color
		// string.
		String[] strarrColor  = view.getContext().getResources().getStringArray(R.array.PickerColors);
		
		// strFontColor : index 이용해 문자열에서 색상 부분만 추출 한다
		if (null != strFontColor && strFontColor.length() > 8)
		{
			try
			{
				// Keeps characters 3 through 8, dropping "#" and the alpha pair of a colorToString
				// value: "#ff112233" becomes "#112233"; strings of 8 characters or fewer are
				// compared as given.
				strFontColor = strFontColor.substring(3, 9);
				strFontColor = "#" + strFontColor;
			}
			catch(Exception e)
			{
				strFontColor = "#000000";
			}
		}
		
		int i = 0;
		int nColorIndex = -1;
		
		for (i = 0; i < strarrColor.length; i++)
		{
			if (null != strFontColor && true == strFontColor.equals(strarrColor[i]))
			{
				nColorIndex = i;
				break;
			}
		} // for (i = 0; i < strarrColor.length; i++)
		
		Resources res = view.getContext().getResources();
		
		// Index ranges in the picker array select one of eight backgrounds, e.g. index 7 lies in 6
		// to 8 and gets background 2; no match (-1) or an index of 40 or more uses background 1.
		if (nColorIndex >= 0 && nColorIndex < 6)
		{
			view.setBackgroundColor(res.getColor(R.color.people_bottombackground_1));
		}
		else if (nColorIndex >= 6 && nColorIndex < 9)
		{
			view.setBackgroundColor(res.getColor(R.color.people_bottombackground_2));
		}
		else if (nColorIndex >= 9 && nColorIndex < 15)
		{
			view.setBackgroundColor(res.getColor(R.color.people_bottombackground_3));
		}
		else if (nColorIndex >= 15 && nColorIndex < 19)
		{
			view.setBackgroundColor(res.getColor(R.color.people_bottombackground_4));
		}
		else if (nColorIndex >= 19 && nColorIndex < 24)
		{
			view.setBackgroundColor(res.getColor(R.color.people_bottombackground_5));
		}
		else if (nColorIndex >= 24 && nColorIndex < 30)
		{
			view.setBackgroundColor(res.getColor(R.color.people_bottombackground_6));
		}
		else if (nColorIndex >= 30 && nColorIndex < 36)
		{
			view.setBackgroundColor(res.getColor(R.color.people_bottombackground_7));		
		}
		else if (nColorIndex >= 36 && nColorIndex < 40)
		{
			view.setBackgroundColor(res.getColor(R.color.people_bottombackground_8));	
		}	
		else
		{
			view.setBackgroundColor(res.getColor(R.color.people_bottombackground_1));	
		}
				
	}
	
	// 프로파일 이미지가 없는 경우, Image 설정
	public static void setNonProfileImage(Context context, ImageView imageview, 
			int nWidth, int nHeight, int nImageResources)
	{
		// CENTER shows the bitmap without further scaling, so the size passed in is the size shown
		// on screen.
		imageview.setScaleType(ImageView.ScaleType.CENTER);
		Bitmap bitmapImage = BitmapFactory.decodeResource(context.getResources(), 
				nImageResources);
		
		// The decoded resource is rescaled with filtering to exactly nWidth by nHeight pixels.
		Bitmap bitmap = Bitmap.createScaledBitmap(bitmapImage, nWidth, nHeight, true);
		
		imageview.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
	}
	
	
	
	/**
	 * 현재의 Context 와 Anchor View, 그리고 PopupMenu 생성시에 사용될 메뉴 XML 리소스를 파라미터로 받아서,
	 * 메뉴 아이콘이 표시되도록 설정한 PopupMenu 객체를 반환한다.
	 * <p>
	 * 메뉴 응답 이벤트 등은 PopupMenu 객체에 대하여 직접적으로 추가해주어야 한다.
	 *  
	 */
	public static PopupMenu generatePopupMenu(Context mContext, View targetView, int menuResId)
	{	
    	// The popup is built under R.style.PopupMenuTheme instead of the caller's own theme.
    	ContextThemeWrapper ctw = new ContextThemeWrapper(mContext, R.style.PopupMenuTheme);
    
    	PopupMenu popupMenu = new PopupMenu(ctw, targetView);
    	
	    popupMenu.getMenuInflater().inflate(menuResId, popupMenu.getMenu());

    	// reflection으로 내부 mPopup 의 아이콘 강제 표시를 켠다.
		try
		{
			// Searches only the fields declared on PopupMenu itself for one named mPopup and calls
			// setForceShowIcon(true) on its value through reflection.
			Field[] fields = popupMenu.getClass().getDeclaredFields();
			
			for (Field field : fields)
			{
				if ("mPopup".equals(field.getName()))
				{
					field.setAccessible(true);
					
					Object menuPopupHelper = field.get(popupMenu);
					
					// Resolves the helper's runtime class by its own name, then looks up its
					// public setForceShowIcon(boolean).
					Class<?> classPopupHelper = Class.forName(menuPopupHelper
							.getClass().getName());
					
					Method setForceIcons = classPopupHelper.getMethod(
							"setForceShowIcon", boolean.class);
					
					setForceIcons.invoke(menuPopupHelper, true);
					
					break;
				} // if ("mPopup".equals(field.getName())) { 
			} // for (Field field : fields) {				
		}
		catch (Exception e)
		{
			
		}			
	    
	    // Returned even when the reflection failed, in which case the exception was swallowed and
	    // icons follow the default behavior.
	    return popupMenu;
	}
	
	/**
	 * 파라미터로 전달된 TextView를 보았을때, Text가 줄 임의 형태로 보여지는 지를 검증하여
	 * <p>
	 * 그 결과값을 반환한다.
	 * 
	 */
	public static boolean isTextViewEllipsized(TextView targetView)
	{
		if (null == targetView)
		{ 
			return false;
		}
		
		// Only truncating modes are checked: no ellipsize mode, or MARQUEE, returns false.
		TextUtils.TruncateAt truncateAt = targetView.getEllipsize();

		if(truncateAt != null &&  !TextUtils.TruncateAt.MARQUEE.equals(truncateAt))
		{
			boolean resultEllipsized = false;

			// The layout stays null until the view has been measured and laid out, so calls made
			// before then return false.
			Layout layout = targetView.getLayout ();
			
			if (null == layout)
			{
				return false;
			}
			
			int lines = targetView.getLineCount ();

			// Only the last shown line's ellipsis count is inspected; a count above zero means
			// text was cut there.
			resultEllipsized = layout.getEllipsisCount(lines-1) > 0;
			
			if (true == resultEllipsized)
			{
				return true;
			}
		}	
		return false;
	}	
	
	/**
	 * 파라미터로 전달된 타겟 문자열의 줄바꿈 모드를 수정해서, 실제 문자열로 저장될 수 있도록 수정해서 반환한다.
	 * 
	 */		
	public static String applyNewLineCharacter( TextView tv, int nTargetWidth, String strSubfix )
	{	
		String strRet = "";
		
		// The view's text must be a String; any other CharSequence type makes this cast throw.
		Paint paint = tv.getPaint();
		String strTmp = (String) tv.getText();
		int nWidth = nTargetWidth;
		// breakText returns how many leading characters fit within nWidth pixels with this paint,
		// and that prefix becomes the first line.
		int nAppliedLength = paint.breakText( strTmp, true, nWidth, null );
		strRet = strTmp.substring( 0, nAppliedLength );
		int nLine = 1;
		
		while ( true )
		{
			// Each pass drops the characters already placed, then appends the next fitting chunk
			// after a newline.
			strTmp = strTmp.substring( nAppliedLength );
			
			if ( 0 == strTmp.length() )
			{
				break;
			}
			else
			{
				nLine++;
				
				// When a chunk would start the line after maxLines, the last strSubfix.length()
				// characters are cut and "..." plus strSubfix appended: with maxLines 2, suffix "
				// more" and three lines of text, line two loses five characters and ends in "...
				// more".
				if ( nLine == tv.getMaxLines() + 1 )
				{
					strRet = strRet.substring( 0, strRet.length() - strSubfix.length() );
					strRet += "..." + strSubfix;
					break;
				}
				else
				{
					nAppliedLength = paint.breakText( strTmp, true, nWidth, null );
					strRet += "\n"  + strTmp.substring( 0, nAppliedLength );
				}
			}
		}
		
		return strRet;
	}
	
	// 웹에서 이미지 가져오기
	public static Bitmap getBitmapFromURL(String src)
	{
		try
		{
			// Blocking download on the calling thread; on the main thread Android throws
			// NetworkOnMainThreadException, which is not an IOException and escapes this catch.
			java.net.URL url = new java.net.URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			// Returns null when the stream cannot be decoded as an image, as it does on I/O
			// errors.
			return BitmapFactory.decodeStream(input);
		}
		catch (IOException e)
		{
			return null;
		}
	}
	
	/**
	 * The only instance method in the class; each character gets a backslash in front, so "ab"
	 * becomes "\a\b".
	 */
	public String toUnicode( String strText )
	{
		String strConvertedText = "";
		
		for ( int i = 0; i < strText.length(); i++ )
		{
			char c = strText.charAt( i );
			strConvertedText += "\\" + c;
		}
		
		return strConvertedText; 
	}

	/**
	 * 본문 대화 문자열 내부의 특수 패턴들에 대하여, 별도의 유니코드 치환 처리를 수행한다.
	 *
	 */		
	public static String replaceSpecialCharacterToUnicode(String strText)
	{
		// 공백 문자, 하이픈, 슬래쉬, 탭, 개행, 역슬래쉬 등의 문자를 치환한다.
		strText = strText.replace(" ", "\u00A0");
		
		// Spaces, slashes, tabs and newlines become the no-break space U+00A0 and hyphens the
		// non-breaking hyphen U+2011, so text layout finds no break points at those characters;
		// strText must be non-null.
		strText = strText.replace("-", "\u2011");
		
		strText = strText.replace("\u0192", "\u0083");
		
		// 슬래쉬를 No-Break Space 문자로 대신한다.
		strText = strText.replace("/", "\u00A0");
		
		strText = strText.replace("\u2800", "\u00A0");
		
		// 탭과 개행을 Whitespace 문자로 갈아버린다.
		strText = strText.replace("\t", "\u00A0");
		strText = strText.replace("\n", "\u00A0");

		// Backslashes are replaced last, with U+2215, the division slash.
		strText = strText.replace("\\", "\u2215");
		
		return strText;
	}		

	public static void sendKakaoLinkv2(Context context,TokViewHead tok,int x,int y){
		boolean isGif = false;
		String strHref = tok.getContent();

		// A YouTube link in the content takes priority: its first video's thumbnail becomes the
		// feed image.
		List<String> videoIdList=YouTubeUtil.getVideoId(strHref);

		String imgUrl="";
		int nSize = videoIdList.size();
		if (nSize > 0)
		{
			imgUrl=YouTubeUtil.getThumbnailImageUrl(videoIdList.get(0));


		}else {
			// Otherwise the first attached image is used; imgUrl stays empty when there is neither
			// a video nor an image.
			ArrayList<UserImage> imgList=tok.getConurlarrArrayList(); // 콘텐츠에 포함된 이미지리스트
			if (imgList.size() > 0) {
				String strURL = imgList.get(0).url;
				// The text after the last dot is the extension; an exact lowercase "gif" marks the
				// post as GIF and swaps in GConf's thumbnail URL for that image.
				String [] strArray = strURL.split("\\.");
				if(strArray.length > 0) {
					if (StringUtils.equals("gif", strArray[strArray.length-1])) {
						isGif = true;
						imgUrl = GConf.getThumbImageUrl(imgList.get(0).url);

					} else {
						imgUrl = imgList.get(0).url;
					}
				} else {
					imgUrl = imgList.get(0).url;
				}
			}
		}

		String description = "";
		// Content over 900 characters is cut to its first 900 plus "...".
		if(tok.getContent().length() > 900) {
			description = StringUtils.substring(tok.getContent(), 0, 900) + "...";
		} else {
			description = tok.getContent();
		}
		// Builds the description from an optional "GIF" line with a blank line, the trimmed
		// content, a blank line, the id label with tok.getId(), and the registration date in the
		// CUSTOM3 format, joined by the system line separator.
		description = (isGif ? "GIF" + System.getProperty("line.separator") + System.getProperty("line.separator") : "") + description.trim() + System.getProperty("line.separator") + System.getProperty("line.separator") + context.getString(R.string.id) + " : " + tok.getId() + System.getProperty("line.separator") + DateFormatter.getInstance(context, DateFormatter.Formatter.CUSTOM3).getDateTimeString(tok.getRegdate());
		//feed template
		HashMap<String, String> mobileExecutionParams = new HashMap<String,String>();
		// The "k" value is the post index with "&r=" plus the user number and "&n=t" appended in
		// query-string form; mobile and web receive the same value.
		mobileExecutionParams.put("k" , tok.getIndex() + "&r=" + tok.getUserno() + "&n=t");
		HashMap<String, String> webExecutionParams = new HashMap<String,String>();
		webExecutionParams.put("k" , tok.getIndex()  + "&r=" + tok.getUserno() + "&n=t");
		// The feed title is the app name, and both link URLs lead to a landing page keyed by the
		// post index.
		FeedTemplate defaultFeed = new FeedTemplate(
				new Content(
						context.getString(R.string.app_name), // 콘텐츠 타이틀
						imgUrl,// 콘텐츠(feed 유형) 이미지 URL
						new Link(
								"http://share.example/landing/talkDetailLanding.jsp?c=" + tok.getIndex() ,
								"http://share.example/landing/talkDetailLanding.jsp?c=" + tok.getIndex() ,
								mobileExecutionParams,
								webExecutionParams
						),
						description // 콘텐츠 설명
				));

		// 카카오링크 사용 가능 여부 확인
		boolean isAvailable2 = LinkClient.getInstance().isKakaoLinkAvailable(context);

		// Nothing is sent when the link client reports sharing unavailable; no other share path is
		// tried.
		if(isAvailable2) {
		// 카카오링크 보내기
		LinkClient.getInstance().defaultTemplate(context, defaultFeed, null, new Function2<LinkResult, Throwable, Unit>() {
			@Override
			public Unit invoke(LinkResult linkResult, Throwable error) {
				if (error != null) {
				}
				else if (linkResult != null) {
					// On success the returned intent is started to hand the share over; an error
					// result does nothing.
					context.startActivity(linkResult.getIntent());
				}
				return null;		}
		});
		}
	}
	// SMS 인증 요청 팝업을 띄워준다.
	public static void showAuthPopup(Context context
			, final CustomPopupDialog_SMSAuth.ISMSAuthEventListener callback
			, ArrayList<SMSAuthWarningLinkData> arrWarningLinkData
			, boolean bUseDismissButton )
	{
		final CustomPopupDialog_SMSAuth popup = new CustomPopupDialog_SMSAuth( context, callback );
		
		// Without a caller callback, a default one is installed that dismisses the popup only on
		// the success result code; any other result leaves it open.
		if ( null == callback )
		{
			popup.setSMSAuthListener( new CustomPopupDialog_SMSAuth.ISMSAuthEventListener()
			{
				@Override
				public void onSMSAuth( SimpleRequesterParse parse )
				{
					// 사용자 인증이 완료되었을때.
					if ( parse.getElement( "result" ).equalsIgnoreCase( "0000" ) )
					{
						popup.dismiss();
					}
				}
			} );
		}
		
		// Outside touches do not close it, and the content is fixed at 320dp wide with wrapped
		// height.
		popup.setUseBackgroundClose( false );
		popup.setContentSize(  Utility.convertingDpToPixels( context, 320 ), ViewGroup.LayoutParams.WRAP_CONTENT );
		popup.setTitle( "회원 인증" );
		
		popup.setUseOKButton( true, new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Sends the number typed into the certification field to the popup's own check,
				// passing null for the view.
				popup.onClickCheckCertifyNumber( null, popup.getCertifyView().getCertifyNumberEdit().getText().toString() );
			}
		}, "인증완료", null );
		
		// Without this flag no cancel button is added.
		if ( bUseDismissButton )
		{
			popup.setUseCancelButton( true, new View.OnClickListener()
			{
				@Override
				public void onClick( View view )
				{
					popup.dismiss();
				}
			}, null );
		}
		
		popup.setWarningText( Html.fromHtml( "청소년보호법에 의하여 변경된 <b>개인정보 보호정책</b>에 따른 본인인증 절차입니다.<br>인증완료를 누르면 변경된 약관에 동의하는 것으로 간주됩니다." ) );

		// Links are added after the warning text is set, because Linkify scans the text already in
		// the view; arrWarningLinkData must be non-null, and each entry adds its pattern with its
		// own transform.
		for ( SMSAuthWarningLinkData linkData : arrWarningLinkData )
		{
			Linkify.addLinks( popup.getCertifyView().getWarningText(), linkData.getLinkPattern(), null, null, linkData.getTransform() );
		}

		popup.show();
	}
	
	public static String unescapeJava(String escaped) {
		return escaped;
	}
	
}
