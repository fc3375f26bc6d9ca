/*
 * Extracts YouTube video IDs from links in text or in a TextView, and builds thumbnail, image and
 * share URLs from an ID. Both list methods gather URL spans and pass each URL to
 * getVideoIdFormYouTubeUrl, keeping only non-null IDs. An exception ends the scan and returns the
 * IDs found so far.
 */
package com.torrivex.utility;

import android.net.Uri;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class YouTubeUtil {
	public static List<String> getVideoIdFromTextView(TextView tv) {
		List<String> mRet = new ArrayList<String>();
		String _s = null;
		try {
			URLSpan[] urlSpans = tv.getUrls();
			for (URLSpan urlSpan : urlSpans) {
				_s = getVideoIdFormYouTubeUrl(urlSpan.getURL());
				if (_s != null) {
					mRet.add(_s);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return mRet;
	}

	public static List<String> getVideoId(String text) {
		List<String> mRet = new ArrayList<String>();
		String _s = null;
		try {
			Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
			// Linkify.ALL marks web, email, phone and map links, but only YouTube URLs yield an
			// ID; when nothing is linked, an empty list is returned.
			boolean bLinkify = Linkify.addLinks(spannable, Linkify.ALL);
			if (bLinkify) {
				URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
				for (URLSpan urlSpan : urlSpans) {
					_s = getVideoIdFormYouTubeUrl(urlSpan.getURL());
					if (_s != null) {
						mRet.add(_s);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mRet;
	}

	public static String getVideoIdFormYouTubeUrl(String url) {
		String vid = null;

		try {
			Uri uri = Uri.parse(url);

			String scheme = uri.getScheme();
			String host = uri.getHost();
			String path = uri.getPath();
			String fragment = uri.getFragment();

			// Only http or https URLs are considered, and any parse exception leaves vid null.
			if (scheme != null && scheme.matches("https?")) {
				if (host != null) {
					if (host.toLowerCase().contains("youtube.com")) {
						String v = uri.getQueryParameter("v");
						if (path != null && path.toLowerCase().contains("/watch") && v != null && v.length() > 0) {
							vid = v;
						} else if (path != null && path.toLowerCase().contains("/v/")) {
							// For a path like "/v/abc&hl=en", the ID runs from index 3 to the '&'
							// (or to an encoded "%26"), giving "abc"; without either separator no
							// ID is returned.
							int index = path.indexOf('&');

							if (index < 0) {
								index = path.indexOf("%26");
							}

							if (index >= 0) {
								vid = path.substring(3, index);
							}
						} else if (path != null && path.toLowerCase().contains("/shorts/")) {
							vid = path.replace("/shorts/", "");
						} else if (fragment != null) {
							// A fragment such as "/watch?v=abc" is appended to the scheme and host
							// and parsed again, so a fragment-routed watch link resolves like a
							// plain one.
							vid = getVideoIdFormYouTubeUrl(scheme + "://" + host + fragment);
						}
					} else if (host.toLowerCase().contains("youtu.be")) {
						if (path != null && path.length() > 1) {
							vid = path.substring(1);
						}
					}
				}
			}
		} catch (Exception e) {

		}

		return vid;
	}

	public static String getThumbnailImageUrl(String videoId) {
		return "http://i.ytimg.com/vi/" + videoId + "/default.jpg";
	}
	
	public static String getImageUrl(String videoId) {
		return "http://i.ytimg.com/vi/" + videoId + "/mqdefault.jpg";
	}
	
	public static String getVideoWatchUrl(String videoId) {
		return "http://youtu.be/" + videoId;
	}

	public static String removeNotLetterOrDigit(String str) {
		StringBuilder sb = new StringBuilder();
		int length = str.length();
		for (int i = 0; i < length; i++) {
			char c = str.charAt(i);
			// Character.isLetterOrDigit also accepts non-Latin letters, so "a-b_1" becomes "ab1".
			if (Character.isLetterOrDigit(c)) {
				sb.append(c);
			}
		}

		return sb.toString();
	}
}
