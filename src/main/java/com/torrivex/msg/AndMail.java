/*
 * Builds a support mail that carries an identifier for the device and hands it to the mail app
 * that answers ACTION_SENDTO with a mailto: uri. The identifier is the telephony device id, or
 * Secure.ANDROID_ID as the fallback.
 */
package com.torrivex.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.torrivex.utility.StringUtils;

/**
 * 문의 메일 보내기: opens the mail composer addressed to support, with the device's id in the
 * text so that support can find the member.
 */
public class AndMail {

	private static final String SUPPORT_MAIL = "admin@company.example";
	private static final String SUBJECT = "하이데어 문의사항";

	public AndMail() {
	}

	/**
	 * @param activity the screen that starts the composer
	 * @param text text put before the device id, or null for none
	 */
	public void sendMain(Activity activity, String text) {
		String uuId = "";
		// getDeviceId can return empty or throw, for example without the phone permission; both
		// cases fall back to ANDROID_ID.
		try {
			TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			uuId = telephonyManager.getDeviceId();
			if (StringUtils.isEmpty(uuId)) {
				uuId = Secure.getString(activity.getContentResolver(), Secure.ANDROID_ID);
			}
		} catch (Exception e) {
			uuId = Secure.getString(activity.getContentResolver(), Secure.ANDROID_ID);
		}

		StringBuilder body = new StringBuilder();
		if (StringUtils.isNotEmpty(text)) {
			body.append(text).append("\n\n");
		}
		// The body is the optional text, a blank line, the id line and then the closing notice.
		body.append("고유번호 : ").append(uuId).append("\n\n\n*모든 정보는 문의/요청사항 처리 후 자동 삭제됩니다.");

		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { SUPPORT_MAIL });
		intent.putExtra(Intent.EXTRA_SUBJECT, SUBJECT);
		intent.putExtra(Intent.EXTRA_TEXT, body.toString());
		// If no app handles mailto:, startActivity throws ActivityNotFoundException to the caller.
		activity.startActivity(intent);
	}
}
