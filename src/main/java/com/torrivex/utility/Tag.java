/*
 * Formats chat text around tags: one method prepends a colored, bold '#tag' label, one swaps any
 * leading "[...] " prefixes for a single new tag, and two strip tags again.
 */
package com.torrivex.utility;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class Tag {
	
	public static SpannableStringBuilder replaceMainTalkTagInText(final String inputTxt, final String firstTag) { // 두번째 인자 : 첫번째 태그
		SpannableStringBuilder spannable = new SpannableStringBuilder("#" + firstTag + "  " + inputTxt);
		
		if(inputTxt == null)
			return null;
		
		if(firstTag == null || firstTag.length() == 0) {
			return new SpannableStringBuilder(inputTxt);
		}
		
		// Both spans cover firstTag.length() + 1 characters, the '#' plus the tag, so for tag
		// "news" indices 0–5 are styled while the two spaces and the text stay plain.
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#2e318e")), 0, firstTag.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, firstTag.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return spannable;
	}
	
	public static String replaceTagInText(String inputTxt, final String tag) {
		if(inputTxt == null)
			return null;
		
		if(tag == null || tag.length() == 0) {
			return inputTxt;
		}
		
		// Leading bracketed prefixes are removed one at a time until the text stops changing, so
		// "[a] [b] hi" with tag "c" ends as "[c] hi".
		while(true) {
			String temp = inputTxt.replaceFirst("^\\[[0-9|a-z|A-Z|가-힣|\\-]*\\]\\s", "");
			if(inputTxt.equals(temp))
				break;
			
			inputTxt = temp;
		}
		
		return String.format("[%s] %s", tag, inputTxt);
	}
	
	public static String removeTagInText(String inputText, final String tag) {
		if(inputText == null)
			return null;
		
		if(tag == null || tag.length() == 0) {
			return inputText;
		}
		
		String check[] = inputText.split("]");
		while(true) {
			String temp = inputText.replaceFirst("^\\[[0-9|a-z|A-Z|가-힣|\\-]*\\]\\s", "");
			if(inputText.equals(temp))
				break;
			
			inputText = temp;
		}
		
		return inputText;
	}
	
	public static String removeTagInText(String inputText) {
		if(inputText == null)
			return null;
		
		// 마지막 ']' 뒤의 텍스트를 반환하고, ']' 가 없으면 전체 스트링을 반환함
		String check[] = inputText.split("]");
		// split drops trailing empty strings, so "[a] hi" yields "hi" but "[a]" gives a single
		// element and is returned whole, trimmed.
		if(check != null && check.length > 1) {
			inputText = check[check.length - 1];
		}
		
		return inputText.trim();
	}
}
