/*
 * Extends the diary screen with a secret toggle button whose state lives on the server and is
 * mirrored per user number in SharedSecretManager. On resume with no button yet, the current
 * setting is fetched and the button is set up; on later resumes a mismatch between the stored flag
 * and the button triggers a set request. Each tap sends the opposite of the current selection and
 * flips the button only after the server answers "0000", with a loading indicator shown while
 * waiting.
 */
package com.torrivex.activity.blog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torrivex.R;
import com.torrivex.log.KLog;
import com.torrivex.manager.SharedSecretManager;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;

public class StrangerDiary extends MyDiary {
	private  ImageView mSecretButton;
	private String mSecretyn;
	private boolean mSession;
	private String mGender;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		KLog.e("==========[onCreate]==========");
		
		// The session flag read here later decides whether the secret button is shown at all.
		SharedPreferences mPrefs = getSharedPreferences("com.torrivex.hithere", MODE_PRIVATE);
		mGender = mPrefs.getString("settings.sextype", "0");
		mSession = mPrefs.getBoolean("settings.session", false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		String secretFlag = SharedSecretManager.getInstance().getSecretFlag(mCurrentUserno);
		// Uses the stored flag itself when there is no button yet, so that case never counts as a
		// mismatch.
		String tempFlag = (mSecretButton != null ? (mSecretButton.isSelected() ? "Y" : "N") : secretFlag);

		// mSecretButton is assigned only by a successful fetch, so every resume before that
		// repeats the fetch.
		if(mSecretButton == null)
			requestSecretSetting();
		else if(StringUtils.isNotEmpty(secretFlag) && !StringUtils.equals(tempFlag, secretFlag)){
			// Sets the button to the opposite of the stored flag, so that requestSecret sends the
			// stored value and its success flips the button back to match.
			mSecretButton.setSelected(StringUtils.equals(secretFlag, "N") ? true : false);
			requestSecret();
		}
	}
	
	private void requestSecretSetting() {
		ProtocolRequester.request00030039(
				StrangerDiary.this,
				new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int id, XMLheader header, Object data) {
						// 2 : 통신 성공
						if (id == 2) {
							if (StringUtils.equals(header.getResult(), "0000")) {
								mSecretyn = (String)data;
								
								// With no session the button is hidden and loses its click
								// handler, and the rest of the setup is skipped.
								mSecretButton = (ImageView) findViewById(R.id.imageview_secret_button);
								if(mSession == false){
									mSecretButton.setVisibility(View.GONE);
									mSecretButton.setOnClickListener(null);
									return ;
								}
								mSecretButton.setVisibility(View.VISIBLE);
								// The selection tag is set only when the fetched flag is "Y", so a
								// click handler is attached only when no tag exists yet.
								if(mSecretButton.getTag(R.id.secret_selection) == null){
									mSecretButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											requestSecret();
										}
									});
								}
								
								if(StringUtils.equals(mSecretyn, "Y")){
									mSecretButton.setSelected(true);
									mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
									mSecretButton.setImageResource(R.drawable.mini_secret_sel);
								} else {
									mSecretButton.setSelected(false);
									mSecretButton.setImageResource(R.drawable.mini_secret_none);
								}
								
								// Reached only after a successful fetch with a session; grows the
								// inherited list bottom margin by 55.
								mMarginListBottom += 55;
							} else {
								Utility.ToastEx(StrangerDiary.this, header.getMessage());
							}
						} else {
							Utility.ToastEx(StrangerDiary.this, getText(R.string.alert_common_newworkerr));
						}
					}
				}
		, RequestCode.BLOG_GET_SECRET
		, mCurrentUserno);
	}
	
	private void requestSecret() {
		// Loading is switched on here and switched off at the end of every response, whether it
		// succeeds or fails.
		toggleLoadingOnScreen();
		
		ProtocolRequester.request00030038(
				StrangerDiary.this,
				new ProtocolRequester.ResponseListener() {
					@Override
					public void response(int id, XMLheader header, Object data) {
						// 2 : 통신 성공
						if (id == 2) {
							if (StringUtils.equals(header.getResult(), "0000")) {
								// The button flips only after the server confirms, and the new
								// state is saved for onResume to compare against.
								if(mSecretButton.isSelected()){
									mSecretButton.setSelected(false);
									mSecretButton.setImageResource(R.drawable.mini_secret_none);
								} else{
									mSecretButton.setSelected(true);
									mSecretButton.setImageResource(R.drawable.mini_secret_sel);
								}
								SharedSecretManager.getInstance().setSecret(mCurrentUserno, (mSecretButton.isSelected() ? "Y" : "N"));
							} else {
								Utility.ToastEx(StrangerDiary.this, header.getMessage());
							}
						} else {
							Utility.ToastEx(StrangerDiary.this, getText(R.string.alert_common_newworkerr));
						}
						
						toggleLoadingOffScreen();
					}
				}
		, RequestCode.BLOG_SET_SECRET
		, mCurrentUserno
		, (mSecretButton.isSelected() ? "N" : "Y")
		, (mSecretButton.getTag(R.id.secret_selection) != null ? "N" : "Y")
		);	
		
		// The tag is set right after sending, before the response, so every later request sends
		// "N" as its last argument.
		mSecretButton.setTag(R.id.secret_selection, mSecretButton.isSelected());
	}
	
}
