package com.torrivex.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Carries a toast's message and duration so it can be posted to the UI thread.
 */
public class ToastRunnable implements Runnable{
	private String m_strMessage = "";
	private Context m_ctx = null;
	private int m_iDuration = Toast.LENGTH_SHORT;
	
	public ToastRunnable(Context ctx) {
		m_ctx = ctx;
	}

	public String getMessage() {
		return m_strMessage;
	}

	public int getDuration() {
		return m_iDuration;
	}

	/**
	 * Values other than LENGTH_SHORT or LENGTH_LONG are ignored, keeping the previous duration,
	 * which starts at LENGTH_SHORT.
	 */
	public void setDurration(int duration) {
		if(duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
			m_iDuration = duration;
		}
	}

	public void setMessage(String message) {
		m_strMessage = message;
	}

	@Override
	public void run() {
		ViewHelper.showToast(m_ctx, m_strMessage, m_iDuration);
	}
	
}
