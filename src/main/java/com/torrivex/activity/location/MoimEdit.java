/*
 * Drives an editor screen, built on OpenTalkEdit, for writing or modifying a meeting post tied to
 * a place and a time window. onCreate reads the address, place tag and meet dates from the
 * launching intent and shows the location and a "start ~ end" time text, and onActivityResult lets
 * a location picker replace the stored coordinates. When top button 1 is pressed, onTopButtonClick
 * checks the input, writes an XML command from the text, tags, address and new images, and sends
 * it with the image files as one multipart request. A Handler parses the reply and, on success,
 * returns result code 100 with the new key and time texts, then finishes.
 */
package com.torrivex.activity.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrivex.R;
import com.torrivex.activity.myBlog.UserImage;
import com.torrivex.activity.openTalk.InputTagAcitivity;
import com.torrivex.activity.openTalk.OpenTalkEdit;
import com.torrivex.conf.ActivityCode;
import com.torrivex.log.CLog;
import com.torrivex.net.HttpConnection;
import com.torrivex.net.saxhandler.SimpleResponseHandler;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.KXmlSerializer;
import com.torrivex.utility.Logger;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.YouTubeUtil;
import com.torrivex.xml.TokXML;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class MoimEdit extends OpenTalkEdit {

	/**
	 * Place alias from the "placetag" extra; shown as the location text and always sent as
	 * plalias.
	 */
	private String mPlaceTag = "";
	/**
	 * Address from the "address" extra, so the intent must carry extras and this parcelable.
	 * onActivityResult overwrites only its coordinates; its admin area, locality, thoroughfare and
	 * coordinates all go into the request.
	 */
	private Address mLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLocation = (Address) getIntent().getExtras().getParcelable("address");
		mPlaceTag = getIntent().getExtras().getString("placetag");
		String meetDateYn = getIntent().getExtras().getString("meetdateyn");
		String meetDate = getIntent().getExtras().getString("meetdate");
		String endDate = getIntent().getExtras().getString("enddate");

		LinearLayout layout = (LinearLayout)findViewById(R.id.layout_moim_content);
		layout.setVisibility(View.VISIBLE);

		TextView textview = (TextView) findViewById(R.id.textview_moim_location);
		textview.setText(mPlaceTag);

		String sTime = "";
		ImageView img = (ImageView)findViewById(R.id.imageview_talkedit_moim_location);
		// Without a "Y" flag the window defaults to now through now plus 3 hours (1000*60*60*3 =
		// 10,800,000 ms), and the time icon blinks; the other branch stops the animation.
		if (StringUtils.isEmpty(meetDateYn) || !meetDateYn.equals("Y")) {
			Date dt = new Date();
			Date dt2 = new Date();
			dt2.setTime(System.currentTimeMillis() + (1000 * 60 * 60 * 3));
			
			String started = DateFormatter.getInstance(this, DateFormatter.Formatter.CUSTOM5).getDateTimeString(new SimpleDateFormat("yyyyMMddHHmmss").format(dt));
			// String.replace drops every occurrence of the start text's first three characters
			// from the end text, so a prefix both share appears only once in "start ~ end".
			String fini = DateFormatter.getInstance(this, DateFormatter.Formatter.CUSTOM5).getDateTimeString(new SimpleDateFormat("yyyyMMddHHmmss").format(dt2)).replace(started.substring(0, 3), "");
			sTime = started + " ~ " + fini;
			img.setImageResource(com.torrivex.R.drawable.time_in);
			img.startAnimation(AnimationUtils.loadAnimation(this, com.torrivex.R.anim.blink));
		}
		else {
			// The extras go to getDateTimeString unchanged, while the first branch formats its
			// dates as yyyyMMddHHmmss before the same call.
			String started = DateFormatter.getInstance(this, DateFormatter.Formatter.CUSTOM5).getDateTimeString(meetDate);
			String fini = DateFormatter.getInstance(this, DateFormatter.Formatter.CUSTOM5).getDateTimeString(endDate).replace(started.substring(0, 3), "");
			sTime = started + " ~ " + fini;
			((TextView) findViewById(R.id.textview_moim_time)).setTextColor(Color.parseColor("#ffa3a3a3"));
			((TextView) findViewById(R.id.textview_moim_location)).setTextColor(Color.parseColor("#ffa3a3a3"));
			img.setImageResource(com.torrivex.R.drawable.time_out);
			img.clearAnimation();
		}

		((TextView) findViewById(R.id.textview_moim_time)).setText(sTime);
		
		//set the baseline
		editTextContent.setPadding(Utility.convertingDpToPixels(this, 10), Utility.convertingDpToPixels(this, 10),
				Utility.convertingDpToPixels(this, 10), Utility.convertingDpToPixels(this, 25));
		
		// The same ImageView variable is reused: the header icon shows the meeting image and the
		// secret button is hidden.
		ImageView iv = (ImageView) findViewById(R.id.friend_bg1);
		iv.setImageResource(R.drawable.write_metting_icon);
		iv.setVisibility(View.VISIBLE);

		iv = (ImageView)findViewById(R.id.imageview_secret_button);
		iv.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A picked place changes only latitude and longitude in mLocation, so pl1 to pl3 in the
		// request still come from the original address while the screen shows the new
		// thoroughfare. On RESULT_OK, data must hold an "address".
		if (requestCode == ActivityCode.REQUEST_MOIM_LOCATIONSELECT) {
			if (resultCode == RESULT_OK) {
				Address address = (Address) data.getParcelableExtra("address");
				mLocation.setLatitude(address.getLatitude());
				mLocation.setLongitude(address.getLongitude());

				TextView textview = (TextView) findViewById(R.id.textview_moim_location);
				textview.setText(address.getThoroughfare());
			}
		}
	}

	/**
	 * 태그추가버튼의 표시여부를 판단하는 함수
	 */
	@Override
	protected void checkPlusIcon() {
		ImageView ivPlusIcon = (ImageView)findViewById(R.id.ivPlusIcon);
		if(ivPlusIcon == null) {
			if (Logger.isLoggable(Log.ERROR)) {
				Logger.e("NullPointerException, ivPlusIcon = " + ivPlusIcon);
			}
			return;
		}

		// Only non-blank entries count. One or two shows the icon and attaches the click listener,
		// exactly three hides it, and zero or more than three leave its visibility as it was.
		// Example: {"a", " ", null} counts 1, so the icon shows.
		int iTagsCount = 0;
		if(tags != null) {
			for(String sTag : tags) {
				if(sTag != null && sTag.trim().length() != 0) {
					++iTagsCount;
				}
			}
			if (Logger.isLoggable(Log.ERROR)) {
				Logger.e("iTagsCount = " + iTagsCount + "tags = " + tags);
			}
			if(iTagsCount > 0 && iTagsCount < 3) {
				ivPlusIcon.setVisibility(View.VISIBLE);
				ivPlusIcon.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// 키보드 사라지기
						keyboardDetector.stop();

						// Splits the tag field on a comma followed by two spaces, the same
						// separator used when sending, and stores the result in tags before
						// opening the tag screen with requestactivity 2.
						String[] tagStr = interestTagEditText.getText().toString().split(",  ");
						tags = tagStr;

						final Intent intentTagAcitivity = new Intent(MoimEdit.this, InputTagAcitivity.class);
						intentTagAcitivity.putExtra("tags", tagStr);
						//requestactivity : 2 모임톡이 요청
						intentTagAcitivity.putExtra("requestactivity", 2);
						startActivityForResult(intentTagAcitivity, OpenTalkEdit.REQUEST_INPUT_TAG);

					}
				});
			} else if(iTagsCount == 3) {
				ivPlusIcon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onTopButtonClick(int aId) {
		// Id 0 only hides the keyboard, id 2 does nothing, and id 1 checks and sends the post.
		switch(aId){
		case 0:
			InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(editTextContent.getWindowToken(), 0);
			break;
		case 2:
			break;
		case 1:
			setSelectionTextColor(editTextContent.getCurrentTextColor());

			// The repeat check runs only when there is no head or it has no content; for a post
			// that is not new, talkMode is taken from the head and later compared with
			// oldTalkMode.
			if (tokViewHead == null || tokViewHead.getContent() == null) {
				if (mState != STAT_NEW) {
					talkMode = Integer.parseInt(tokViewHead.getTalkType());
				}
				
				if (checkRepetition()) {
					try {
						// edit_time is parsed as "yyyy-MMdd,HH:mm ss" in Seoul time, and sending
						// is blocked while that time plus 10 seconds is still in the future.
						// Example: stored 12:00:05, now 12:00:10, limit 12:00:15, so the duplicate
						// toast shows. An absent value defaults to "", which parse rejects,
						// landing in the catch.
						String edit_time = pref.getString("edit_time", "");
						SimpleDateFormat sp = new SimpleDateFormat("yyyy-MMdd,HH:mm ss", Locale.KOREA);
						sp.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
						Calendar c = Calendar.getInstance();
						c.setTime(sp.parse(edit_time));c.add(Calendar.SECOND, 10);
						
						if (c.after(Calendar.getInstance())) {
							Utility.ToastEx(this, getResString(com.torrivex.R.string.moim_edit_duplicate));
							// This break leaves the switch, so no request is built.
							break;
						} else {
							if (Logger.isLoggable(Log.DEBUG)) Logger.d("remove KEY_EDIT_TIMES");
							pref.edit().remove("edit_time");
						}
					} catch(Exception e) {
						e.printStackTrace();
						pref.edit().remove("edit_time");
					}
				}
				
			}

			// An image that has a url but no drawable has not finished loading; sending stops with
			// a toast until every such image has its drawable.
			for (UserImage img : imageList) {
				if (img.url != null && img.drawable == null) {
					Utility.ToastEx((Activity)mContext, com.torrivex.R.string.alert_opentalk_talkview_lodingimage, Toast.LENGTH_SHORT);
					return;
				}
			}
			inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(editTextContent.getWindowToken(), 0);
			
			// Only DID_SUCCEED is handled; any other message code is ignored without feedback.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case HttpConnection.DID_SUCCEED:
						String response = (String)msg.obj;
						try {
							SAXParserFactory factory1 = SAXParserFactory.newInstance();
							SAXParser localSAXParser1 = factory1.newSAXParser();
							SimpleResponseHandler sxmlh = new SimpleResponseHandler();
							localSAXParser1.parse(new ByteArrayInputStream(response.getBytes()), sxmlh);
							if (sxmlh.getHeader().isResultSuccess()) {
								// The activity's own intent is reused as the result, so its extras
								// go back to the caller along with the new ones.
								Intent i = getIntent(); if(i == null) i = new Intent();
								i.putExtra("moimtalkok", "0");
								i.putExtra("moimtalkokkey", sxmlh.getElementValue("contextkey"));
								i.putExtra("moimtalkoktime", DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM1).getTimeGapString(sxmlh.getElementValue("enddate")));
								
								String started = DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM5).getDateTimeString(sxmlh.getElementValue("meetdate"));
								// Builds the same "start ~ end" text as onCreate, from the
								// server's meetdate and enddate.
								String fini = DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM5).getDateTimeString(sxmlh.getElementValue("enddate")).replace(started.substring(0, 3), "");
								String moimGapString = started + " ~ " + fini;
								
								i.putExtra("moimtalkokstart", moimGapString);
								i.putExtra("TalkChangeMode", oldTalkMode != talkMode ? true : false);
								
								setResult(100, i);
								// setIntent keeps getIntent returning the updated intent after
								// this point.
								setIntent(i);
								finish();
							} else {
								Utility.ToastEx((Activity)mContext, sxmlh.getHeader().getMessage(), Toast.LENGTH_SHORT);
							}
						} catch (Exception e) {
							Utility.ToastEx((Activity)mContext, e.getMessage(), Toast.LENGTH_SHORT);
						}
						break;
					}
				}
			};
			
			// Content is read only while full_view is visible; otherwise it stays empty and the
			// check below stops the send.
			String context = ""; if( findViewById(com.torrivex.R.id.full_view).getVisibility() == View.VISIBLE) context = editTextContent.getText().toString();
			if (context == null || "".equals(context.trim())) {
				Utility.ToastEx((Activity)mContext, com.torrivex.R.string.alert_opentalk_waring_talkeditnocontext, Toast.LENGTH_SHORT);
				return;
			}
			
			try {
				StringWriter stringWriter = new StringWriter();
				XmlSerializer serializer = new KXmlSerializer();
				serializer.setOutput(stringWriter);
				TokXML xml = TokXML.getInstance(getApplicationContext());
				xml.setXmlSerializer(serializer);
				xml.startCommandHB(serializer);
				// New posts use the MOIM_WRITE op code and all others MOIM_MODIFY; contextkey and
				// deletephoto are written only in edit mode.
				if (mState == STAT_NEW) {
					serializer = xml.makeHeaderXML(serializer, RequestCode.MOIM_WRITE.getOpCode());
				} else {
					serializer = xml.makeHeaderXML(serializer, RequestCode.MOIM_MODIFY.getOpCode());
				}
				
				serializer.startTag("", "body");
				if (mState == STAT_EDIT) {
					serializer.startTag("", "contextkey");
					serializer.text(tokViewHead.getIndex());
					serializer.endTag("", "contextkey");
				}
				
				serializer.startTag("", "context");
				serializer.text(context);
				serializer.endTag("", "context");

				serializer.startTag("", "talkmode");
				String tags = interestTagEditText.getText().toString();
				// split never returns an empty array, so tagarr below is always written; with an
				// empty field it holds one empty tag, while talkmode falls to REAL because the
				// text length is zero.
				String[] strTags = tags.split(",  ");
				if (tags.length() > 0 && strTags.length > 0) {
					serializer.text(Talk.TAG.getSendString());
				} else {
					serializer.text(Talk.REAL.getSendString());
				}
				serializer.endTag("", "talkmode");

				//youtube
				List<String> videoIds = YouTubeUtil.getVideoId(editTextContent.getText().toString());
				// vodyn is written only when getVideoId returns a list: "Y" if it found any id,
				// "N" if the list is empty.
				if (videoIds != null) {
					serializer.startTag("", "vodyn").text(videoIds.size() > 0?"Y":"N").endTag("", "vodyn");
				}

				serializer.startTag("", "shareflag").text(shareCheckView.isSelected()?"Y":"N").endTag("", "shareflag");
				serializer.startTag("", "fontcolor").text(Utility.colorToString(editTextContent.getCurrentTextColor())).endTag("", "fontcolor");
				serializer.startTag("", "locale").text("KR").endTag("", "locale");
				
				
				// Each address part is written only when present; plalias is always written.
				if(mLocation.getAdminArea() != null) serializer.startTag("", "pl1").text(mLocation.getAdminArea()).endTag("", "pl1");
				if(mLocation.getLocality() != null) serializer.startTag("", "pl2").text(mLocation.getLocality()).endTag("", "pl2");
				if(mLocation.getThoroughfare() != null) serializer.startTag("", "pl3").text(mLocation.getThoroughfare()).endTag("", "pl3");
				serializer.startTag("", "plalias").text(mPlaceTag).endTag("", "plalias");

				if (mState == STAT_EDIT) {
					if (deleteImageIndex.size() > 0) {
						serializer.startTag("", "deletephoto");
						for (String idx : deleteImageIndex) {
							serializer.startTag("", "imageidx");
							serializer.text(idx);
							serializer.endTag("", "imageidx");
						}
						serializer.endTag("", "deletephoto");
					}
				}
				
				Hashtable<String, Object> files = new Hashtable<String, Object>();
				int imgidx = 0;
				List<Object> fs = new LinkedList<Object>();
				// Only new images (no imageIdx) with a drawable and files are uploaded, and files
				// must hold at least three entries since j reaches 2. Each gets keys
				// UPLOADFILE_KEY_PREPIX[j] plus imgidx, written under UPLOADFILE_TAG[j] and mapped
				// to files[j]. imgidx counts uploaded images only, so the second uploaded image
				// gets suffix 1 even if a skipped image came between them.
				for (UserImage img : imageList) {
					if (StringUtils.isEmpty(img.imageIdx) && 
							img.drawable != null && img.files != null && img.files.length > 0) {

						serializer.startTag("", "photo");
						for (int j = 0; j < 3; ++j) {
							fs.add(img.files[0]);
							String key = UPLOADFILE_KEY_PREPIX[j] + imgidx;
							serializer.startTag("", UPLOADFILE_TAG[j]);
							serializer.text(key);
							serializer.endTag("", UPLOADFILE_TAG[j]);
							files.put(key, img.files[j]);
						}
						serializer.endTag("", "photo");
						++imgidx;
					}
				}
				
				if (strTags.length > 0) {
					serializer.startTag("", "tagarr");
					for (String tag : strTags) {
						serializer.startTag("", "tag");
						serializer.text(tag.trim());
						serializer.endTag("", "tag");
					}
					serializer.endTag("", "tagarr");
				}

				// Longitude goes under reposx and latitude under reposy through the TokXML helper.
				xml.encryptionProcessingIsRequiredFindAndTagShouldBeEncrypted(serializer, "reposx", String.valueOf(mLocation.getLongitude()));
				xml.encryptionProcessingIsRequiredFindAndTagShouldBeEncrypted(serializer, "reposy", String.valueOf(mLocation.getLatitude()));

				serializer.endTag("", "body");
				xml.endCommandHB(serializer);
				
				String command = stringWriter.toString();
				// The finished XML travels in the multipart table under "command" next to the
				// image keys; the reply comes back through handler.
				files.put("command", command);
				
				HttpConnection response = new HttpConnection(handler, this, true);
				String url = "https://app.example/api/XmlController.jsp?multipart=Y";
				response.multipartPut(url, files);
				
			} catch (Exception e) {
				// A failure while building or sending is only logged: no toast appears and the
				// screen stays open.
				CLog.i("upload error " + e.toString() + ":" + e.getMessage());
			}
			break;
		}
	}
}
