/*
 * Sends a posted request under a fixed op code and hands the reply to the caller's listener. A
 * parser is built that pulls four named elements from the response, and a handler combines that
 * parser with the listener.
 */
package com.torrivex.activity.tips;

import android.content.Context;

import com.torrivex.net.SimpleRequester;
import com.torrivex.net.SimpleRequesterHandler;
import com.torrivex.net.SimpleRequesterParse;

import java.util.ArrayList;

public class NetUpdateVersion {
	Context mContext;
	
	SimpleRequester.OnResultListener mOnResultListener = null;
	
	public NetUpdateVersion(Context context, SimpleRequester.OnResultListener listener) {
		this.mContext = context;
		this.mOnResultListener = listener;
		
		initParse();
	}
	
	SimpleRequesterParse mParse = null;
	/**
	 * Lists the response element names that the parser extracts and passes on to the listener.
	 */
	private void initParse() {
		ArrayList<String> elements = new ArrayList<String>();
		elements.add("resultCode");
		elements.add("upappver");
		elements.add("marketurl");
		elements.add("tstoreflag");
			
		mParse = new SimpleRequesterParse(elements);
	}
	
	public void request() {
		
		// The constructor always builds the parser, so this rebuild only runs if the field has
		// since been set to null.
		if (mParse == null) {
			initParse();
		}
		
		SimpleRequesterHandler requestHandler = new SimpleRequesterHandler(mParse, mOnResultListener);
		
		
		SimpleRequester requester = new SimpleRequester(mContext, requestHandler);
	    requester.setOpCode("00050008");
	    requester.doPost();
	}
}
