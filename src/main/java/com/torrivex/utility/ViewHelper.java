/*
 * Small Android UI helpers: state-dependent drawables, dip-to-pixel conversion, child lookup by
 * tag, alert dialogs, a length input filter and toasts. Toasts sit 80 dip below the top center by
 * way of dipToPixel. The Activity overload moves a ToastRunnable onto the UI thread when it is
 * called from another thread.
 */
package com.torrivex.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

public class ViewHelper {
	public static final int fill_parent = LinearLayout.LayoutParams.FILL_PARENT;
	public static final int wrap_content = LinearLayout.LayoutParams.WRAP_CONTENT;
	
	/**
	 * 특정 항목에 대한 선택상태에 Drawable을 부여하기 위해 사용됨.<br>
	 * @see StateListDrawable 
	 * @param ctx can be application context
	 * @param wFocusRid
	 * @param fFocusRid
	 * @return
	 */
	public static StateListDrawable makeStateListDrawable(Context ctx
			, int wFocusRid, int fFocusRid) {
		// StateListDrawable uses the first state set that matches, so pressed, focused and
		// selected all map to fFocusRid before the catch-all unfocused entry picks wFocusRid.
		StateListDrawable drawable = new StateListDrawable();
		Resources res = ctx.getResources();
		
		drawable.addState(new int[]{android.R.attr.state_pressed}
			, res.getDrawable(fFocusRid));
		
		drawable.addState(new int[]{android.R.attr.state_focused}
			, res.getDrawable(fFocusRid));
		
		drawable.addState(new int[]{android.R.attr.state_selected}
			, res.getDrawable(fFocusRid));
		
		drawable.addState(new int[]{-android.R.attr.state_focused}
			, res.getDrawable(wFocusRid));
		
		return drawable;
	}
	
	/**
	 * dip를 픽셀로 변환
	 * @param ctx
	 * @param dip
	 * @return
	 */
	public static int dipToPixel(Context ctx, float dip) {
	    Resources res = ctx.getResources();
	    
	    // scaledDensity includes the user's font scale, and adding 0.5 before the int cast rounds
	    // to nearest: 80 dip at 2.0 gives 160 pixels, and 1.3 dip at 1.5 gives 2.
	    return (int)((dip * res.getDisplayMetrics().scaledDensity) + 0.5f);
	}
	
	/**
	 * 태그 값으로 지정한 항목의 자식 뷰를 찾는다.
	 * @param parent
	 * @param tagValue
	 * @return
	 */
	public static View tagInParentViewFindChildView(ViewGroup parent, int tagValue) {
		// Only direct children are scanned, and the first one whose tag is an Integer equal to
		// tagValue is returned; non-Integer tags are skipped, and no match gives null.
		for (int i=0; i<parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);

			Object obj = child.getTag();

			if (obj == null || !(obj instanceof Integer)) {
				continue;
			}

			if (((Integer) child.getTag()).intValue() == tagValue) {
				return child;
			}
		}
		
		return null;
	}
	
	/**
	 * 간단한 alert dialog를 생성한다.
	 * @param ctx
	 * @param title
	 * @param message
	 * @param okBtnTxt
	 * @return
	 */
	public static AlertDialog createAlertDialog(Context ctx
			, String title
			, String message
			, String okBtnTxt) {
		return createAlertDialog(ctx, title, message, okBtnTxt, null);
	}
	
	/**
	 * AlertDialog를 생성한다.
	 * @param ctx
	 * @param title
	 * @param message
	 * @param okBtnTxt
	 * @param listener
	 * @return
	 */
	public static AlertDialog createAlertDialog(Context ctx
			, String title
			, String message
			, String okBtnTxt
			, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNeutralButton(okBtnTxt, listener);
		
		// show() both builds and displays the dialog, so callers receive one already on screen;
		// the single neutral button sends its click to listener, which may be null.
		return builder.show();
	}

	public static void createAlertDialogOkAndCancel(Context ctx, String title, String message, String okBtnTxt, DialogInterface.OnClickListener listener, String cancelBtnTxt, DialogInterface.OnClickListener backListener ) {
	
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(okBtnTxt, listener);
		builder.setNegativeButton(cancelBtnTxt, backListener);
		// The back key and outside touches cannot dismiss this dialog, so the user must choose one
		// of the two buttons.
		builder.setCancelable(false);
		builder.show();
		
	}
	
	/**
	 * 입력될 text의 길이를 제한하도록 한다.
	 * @param maxLen
	 * @return
	 */
	public static InputFilter[] makeTextMaxLengthFilter(int maxLen) {
		return new InputFilter[] {
			new InputFilter.LengthFilter(maxLen)
		};
	}
	
	public static void showToast(Context ctx, String message, int duration) {
		Toast	toast = Toast.makeText(ctx, message, duration);
		
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, ViewHelper.dipToPixel(ctx, 80));
		toast.show();
	}
	
	public static void showToast(Activity act, ToastRunnable toast) {
		if(act == null || act.isFinishing() || toast == null)
			return;
		
		// On the main thread the toast is shown at once; otherwise the runnable is posted to the
		// UI thread, where its run() calls the Context overload with the same message and
		// duration.
		if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
			ViewHelper.showToast(act, toast.getMessage(), toast.getDuration());
		} else {
			act.runOnUiThread(toast);
		}
	}
}
