/*
 * Static helpers that accept null where the matching String methods would throw.
 */
package com.torrivex.utility;

/**
 * Null-safe String helpers. A null String is treated as "no value": it is empty, equals only
 * another null, contains nothing and has no substring.
 */
public class StringUtils {

	private StringUtils() {
	}

	/** True for null or "". Whitespace is not trimmed, so " " is not empty. */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** Two nulls are equal; a null and a non-null String are not. */
	public static boolean equals(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	public static boolean equalsIgnoreCase(String str1, String str2) {
		return str1 == null ? str2 == null : str1.equalsIgnoreCase(str2);
	}

	/** False when either argument is null. */
	public static boolean contains(String str, String searchStr) {
		if (str == null || searchStr == null) {
			return false;
		}
		return str.contains(searchStr);
	}

	/**
	 * Like String.substring, but negative indices count from the end and both indices are clamped
	 * to the string, so it never throws: substring("abc", 0, 900) is "abc". Null gives null.
	 */
	public static String substring(String str, int start, int end) {
		if (str == null) {
			return null;
		}
		// Negative indices are first shifted by the length: substring("abc", -2, 900) gives start
		// 1 and end clamped to 3, so the result is "bc".
		if (end < 0) {
			end = str.length() + end;
		}
		if (start < 0) {
			start = str.length() + start;
		}
		if (end > str.length()) {
			end = str.length();
		}
		// A reversed range, or a start past the clamped end, gives an empty result:
		// substring("abc", 2, 1) and substring("abc", 5, 9) both return it.
		if (start > end) {
			return "";
		}
		// A start that is still negative after shifting, as in substring("abc", -5, 2), is raised
		// to 0, which gives "ab".
		if (start < 0) {
			start = 0;
		}
		if (end < 0) {
			end = 0;
		}
		return str.substring(start, end);
	}
}
