/*
 * Checks user-entered form strings; the isValue-family methods and isEmail toast the reason for a
 * failure and return false, while the two password checks only return a boolean. isValueLimitLen
 * and isEmail call isValue first, so a null or empty value gets the generic empty-value message
 * before any length or format check. The toasting methods cast the context to Activity, so they
 * must be given an Activity.
 */
package com.torrivex.utility;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.torrivex.R;

public class StrCheck {

	public static int VALUE_MASK = 0xFFFF;
	public static int VALUE_OK = 0;
	public static int VALUE_ISNULL = 1;
	public static int VALUE_SHORT_THAN = 2;
	
	public static boolean isValue(Context context, String value, String hintAppend) {
		String hint = hintAppend == null ? "" : hintAppend;

		if (value == null || "".equals(value)) {
			String alert = context.getString(R.string.alert_checkstring_value);
			Utility.ToastEx((Activity) context, hint + alert, Toast.LENGTH_SHORT);

			return false;
		}

		return true;
	}

	public static boolean isValueByMsg(Context context, String value, int strResId) 
	{
		if (value == null || "".equals(value)) {
			// A positive resource id selects the caller's message; zero or a negative id falls
			// back to the generic empty-value string.
			if(strResId > 0)
				Utility.ToastEx((Activity) context, strResId, Toast.LENGTH_SHORT);
			else
				Utility.ToastEx((Activity) context, R.string.alert_checkstring_value, Toast.LENGTH_SHORT);

			return false;
		}

		return true;
	}

	public static boolean isValueLimitLen(Context context, String value, int minLen) {
		if (!StrCheck.isValue(context, value, null)) {
			return false;
		}

		// Rejects values shorter than minLen; minLen of 0 or less skips the check.
		if (minLen > 0 && value.length() < minLen) {
			String length = Integer.toString(minLen);
			length = length == null ? "" : length;

			String alert = context.getString(R.string.alert_checkstring_length);
			// The length alert is used as a format pattern with minLen as its argument, so minLen
			// 6 fills in "6".
			Utility.ToastEx((Activity) context, String.format(alert, length), Toast.LENGTH_SHORT);

			return false;
		}

		return true;
	}

	public static boolean isEmail(Context context, String addr, String hintAppend) {
		String hint = hintAppend == null ? "" : hintAppend;

		if (!StrCheck.isValue(context, addr, hintAppend)) {
			return false;
		}

		// Addresses under five characters, such as "a@b", get the empty-email message without the
		// hint; longer ones need both '@' and '.', so "abcde" gets the wrong-format message
		// prefixed by the hint.
		if (addr.length() < 5) {
			Utility.ToastEx((Activity) context, context.getString(R.string.alert_checkstring_emptyemail), Toast.LENGTH_SHORT);
			return false;
		}
		else if ((addr == null || addr.contains("@") == false) || addr.contains(".") == false) {
			String alert = context.getString(R.string.alert_checkstring_wrongformat);
			Utility.ToastEx((Activity) context, hint + alert, Toast.LENGTH_SHORT);

			return false;
		}

		return true;
	}
	
	public static boolean originValidPassword(String pwd) {
		
		// Length is counted after trimming, so "abcd" and "  abcd " fail while five or more
		// non-space characters pass.
		if (pwd.trim().length() <= 4) {
			return false;
		}
		
		return true;
	}
	
	public static boolean renewValidPassword(String pwd) {
		pwd = pwd.trim();

		if (pwd.length() < 10 || pwd.length() > 16) {
			return false;
		}
		
		// After trimming to 10–16 characters, at least two of letters, digits and the listed
		// symbols must appear: "abcdefghij" fails, "abcdefghi1" passes.
		if (
			(pwd.matches(".*[A-Za-z]+.*") && pwd.matches(".*[0-9]+.*")) ||
			(pwd.matches(".*[A-Za-z]+.*") && pwd.matches(".*[!@#$%^&*]+.*")) || 
			(pwd.matches(".*[0-9]+.*") && pwd.matches(".*[!@#$%^&*]+.*")) 
		) {
			return true;
		}
		
		return false;
	}
}
