/*
 * Hosts a Tnk interstitial for FullScreenTnkAd. onCreate reads the id from the launching intent
 * and asks TnkSession to show that ad over this activity.
 */
package com.torrivex.adinterstitial;

import android.app.Activity;
import android.os.Bundle;

import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

/**
 * 플랫폼간 전면배너 호출에 따른 종료 시그널을 제어하기 위한 클래스
 *
 */
public class TnkExitAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String tnkActivityId = getIntent().getStringExtra(FullScreenTnkAd.INTENT_EXTRA_TNKACTIVITY_ID);
        
        try {
			TnkSession.showInterstitialAd(this, tnkActivityId, new TnkAdListener() {
			    @Override
			    public void onClose(int type) {
			    	// Only onClose finishes the activity; the other callbacks and a thrown
			    	// exception leave it open.
			    	TnkExitAdActivity.this.finish();
			    }
			    @Override
			    public void onShow() {
			    }
			    @Override
			    public void onLoad() {
			    }
			    @Override
			    public void onFailure(int errorCode) {
			    }
			});	
		} catch (Exception e) {
		}
    }
}
