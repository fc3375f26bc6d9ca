/*
 * Drives the video-pick flow from an Activity context. A first menu offers direct upload or
 * choosing on YouTube, and each path may first show a web guide page whose do-not-show-again
 * choice is stored in the activity's preferences. The direct path then offers camera capture or an
 * album pick, whose results return to the Activity under REQUEST_PICK_VIDEO_CAPTURE and
 * REQUEST_PICK_VIDEO_ALBUM. The context is cast to Activity for preferences and
 * startActivityForResult, so it must be one.
 */
package com.torrivex.activity.openTalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.youtube.player.YouTubeIntents;
import com.torrivex.R;
import com.torrivex.widget.WebNoticeDialog;

public class YouTubeController {
	/**
	 * Preference key and guide page shown before the direct-upload path.
	 */
	public static final String PREF_KEY_YOUTUBE_UPLOAD_GUIDE_VIEW = "youtube.guide.album.view";
	public static final String YOUTUBE_UPLOAD_GUIDE_URL = "http://guide.vendor.example/tips/vod/vod_help2.html";
	/**
	 * Preference key and guide page shown before switching to YouTube; the key is used exactly as
	 * spelled here.
	 */
	public static final String PREF_KEY_YOUTUBE_URL_COPY_GUIDE_VIEW = "youtbue.guide.url.copy.view";
	public static final String YOUTUBE_URL_COPY_GUIDE_URL = "http://guide.vendor.example/tips/vod/vod_help.html";

	/**
	 * Package-private; AppSettingsClickListener reads it to start the settings screen and finish
	 * the activity.
	 */
	Context mContext;

	public static final String PREF_ACCOUNT_NAME = "accountName";
	public static final int REQUEST_ACCOUNT_PICKER = 4099;
	public static final int REQUEST_AUTHORIZATION = 4100;
	public static final int REQUEST_GOOGLE_PLAY_SERVICES = 4101;
	public static final int REQUEST_PICK_VIDEO_ALBUM = 4102;
	public static final int REQUEST_PICK_VIDEO_CAPTURE = 4103;
	public static final int REQUEST_YOUTUBE_UPLOAD = 4104;
	public static final int REQUEST_YOUTBUE_CREATE_CHANNEL = 4105;
	public static final String YOUTUBE_PACKAGE_NAME = "com.google.android.youtube";
	public static final String YOUTUBE_MARKET_URL = "market://details?id=com.google.android.youtube";
	public static final String YOUTUBE_SITE_URL = "http://m.youtube.com";
	
	public YouTubeController(Context context) {
		mContext = context;
	}
	
	/**
	 * Shows a two-item menu: index 0 leads to the upload guide, index 1 to YouTube itself.
	 */
	public void onClickVideoPicker(View view) {
		AlertDialog.Builder altr = new AlertDialog.Builder(mContext);
		altr.setTitle("동영상 등록 / 삭제");
		String[] items = new String[] { "직접 등록", "유튜브에서 선택" };
		altr.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0: {
						showYouTubeAlbumCaptureGuide();
						break;
					}
					case 1: {
						// Once the user has opted out, YouTube opens without the guide.
						if (isCheckedDoNotShowAgain(PREF_KEY_YOUTUBE_URL_COPY_GUIDE_VIEW)) {
							startYouTube();
						} else {
							WebNoticeDialog dialog1 = new WebNoticeDialog(mContext, new WebNoticeDialog.OnOkListener() {
								@Override
								public void onOk(WebNoticeDialog dialog) {
									// Saves whatever the checkbox holds when OK is pressed, then
									// continues to YouTube.
									setCheckDoNotShowAgain(PREF_KEY_YOUTUBE_URL_COPY_GUIDE_VIEW, dialog.isChecked());
									startYouTube();
								}
							}, YOUTUBE_URL_COPY_GUIDE_URL);
							// In this branch the stored flag is false, so the checkbox always
							// starts unchecked.
							dialog1.showCheckBox(true, isCheckedDoNotShowAgain(PREF_KEY_YOUTUBE_URL_COPY_GUIDE_VIEW));
							dialog1.show();
						}
						break;
					}
				}
			}
		});
		altr.show();
	}
	
	/**
	 * Same guide-then-continue pattern as the YouTube branch, ending in the capture/album picker
	 * instead.
	 */
	public void showYouTubeAlbumCaptureGuide() {
		if (isCheckedDoNotShowAgain(PREF_KEY_YOUTUBE_UPLOAD_GUIDE_VIEW)) {
			showSelectAlertDialog();
		} else {
			WebNoticeDialog dialog1 = new WebNoticeDialog(mContext, new WebNoticeDialog.OnOkListener() {
				@Override
				public void onOk(WebNoticeDialog dialog) {
					setCheckDoNotShowAgain(PREF_KEY_YOUTUBE_UPLOAD_GUIDE_VIEW, dialog.isChecked());
					showSelectAlertDialog();
				}
			}, YOUTUBE_UPLOAD_GUIDE_URL);
			dialog1.showCheckBox(true, isCheckedDoNotShowAgain(PREF_KEY_YOUTUBE_UPLOAD_GUIDE_VIEW));
			dialog1.show();
		}
	}
	
	/**
	 * Activity.getPreferences is private to the activity's class, so these flags are kept per
	 * hosting activity; absent keys read as false.
	 */
	private boolean isCheckedDoNotShowAgain(String key) {
		Activity activity = (Activity) mContext;
		SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
		return preferences.getBoolean(key, false);
	}
	
	private void setCheckDoNotShowAgain(String key, boolean bChecked) {
		Activity activity = (Activity) mContext;
		SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before the next dialog opens.
		preferences.edit().putBoolean(key, bChecked).commit();
	}
	
	public void showSelectAlertDialog() {
		AlertDialog.Builder alret = new AlertDialog.Builder(mContext);
		alret.setTitle(R.string.video_select_dialog_title);
		alret.setItems(R.array.video_selet_items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Either choice needs a resolvable YouTube upload intent first; otherwise
				// checkYouTubeApp shows its prompt and nothing is launched.
				if (!checkYouTubeApp()) {
					return;
				}
				
				switch (which) {
				case 0:
					Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
					((Activity) mContext).startActivityForResult(intent, REQUEST_PICK_VIDEO_CAPTURE);
					break;
				case 1:
					intent = new Intent();  
					intent.setType("video/*");  
					intent.setAction(Intent.ACTION_GET_CONTENT);  
					((Activity) mContext).startActivityForResult(Intent.createChooser(intent, mContext.getResources().getString(R.string.video_select_dialog_title)), REQUEST_PICK_VIDEO_ALBUM);
					break;
				}
			}
		});
		alret.show();
	}
	
	/**
	 * Returns true at once when an upload intent resolves; otherwise shows a non-blocking prompt
	 * and returns false immediately, whatever the user picks later.
	 */
	public boolean checkYouTubeApp() {
		if (YouTubeIntents.canResolveUploadIntent(mContext)) {
			return true;
		} else {
			AlertDialog.Builder altr = new AlertDialog.Builder(mContext);
			altr.setTitle(R.string.youtube_update_title);
			altr.setMessage(R.string.youtube_update_message);
			altr.setPositiveButton(R.string.cancel, null);
			// The button labeled with R.string.ok opens the YouTube store page.
			altr.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_MARKET_URL));
					mContext.startActivity(intent);
				}
			});
			altr.show();
		}
		
		return false;
	}
	
	/**
	 * Opens the installed YouTube app, falling back to the mobile site in a browser when no launch
	 * intent exists.
	 */
	private void startYouTube() {
		Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(YOUTUBE_PACKAGE_NAME);
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_SITE_URL));
		}
		mContext.startActivity(intent);
	}
}
