/*
 * Lets callers intercept the back key before the input method sees it, and the Enter key when it
 * is released. Each listener returns true to consume the key; on false, or with no listener set,
 * the default EditText handling runs.
 */
package com.torrivex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BackInterceptEditText extends EditText {

	/**
	 * @Description : 백버튼 및 키가 눌려졌을 경우 처리하기 위한 Listener
	 */
	public interface OnImeBackKeyListener {
		/**
		 * Returning true swallows the back release, so neither super nor the input method handles
		 * it.
		 */
		public boolean onImeBackKey(EditText view);
	}
	
	/**
	 * @Description : 키패드 엔터 버튼이 눌려졌을 경우 처리하기 위한 Listener
	 */
	public interface OnImeEnterKeyListener {
		public boolean onImeEnterKey(EditText view);		
	}

	// Member
	private OnImeBackKeyListener backkeyListener= null;
	private OnImeEnterKeyListener enterKeyListener= null;

	public BackInterceptEditText(Context context) {
		super(context);
	}

	public BackInterceptEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnImeBackKey(OnImeBackKeyListener listener){
		backkeyListener= listener;
	}
	
	public void setOnImeEnterKey(OnImeEnterKeyListener listener){
		enterKeyListener= listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		// Only the back release is filtered; the matching key down still reaches super.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if(backkeyListener != null){
					if(backkeyListener.onImeBackKey(this)){
						return true;
					}
				}
			}
		}
		return super.onKeyPreIme(keyCode, event);
	}
	

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// No action check is needed here because onKeyUp only receives release events.
    	if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){    		
    		if(enterKeyListener != null){
				if(enterKeyListener.onImeEnterKey(this)){					
					return true;
				}				
			}    		
    	}

        return super.onKeyUp(keyCode, event);
    }

}
