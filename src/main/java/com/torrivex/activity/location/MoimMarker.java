/*
 * Holds a map marker's parts: an untyped data object, a MarkerSeparate value, its View and a
 * string tag. The constructor sets all four, each has a getter and setter, and no other logic is
 * done.
 */
package com.torrivex.activity.location;

import android.view.View;

public class MoimMarker {

	private MarkerSeparate mSeparate;
	private Object mData;
	private View mView;
	
public String getmTag() {
		return mTag;
	}


	public void setmTag(String mTag) {
		this.mTag = mTag;
	}

private String mTag;
	
public MoimMarker(Object mData, MarkerSeparate mSeparate, View mView, String tag) {
		this.mData = mData;
		this.mSeparate = mSeparate;
		this.mView = mView;
		this.mTag = tag;
	}


	public void setmData(Object mData) {
		this.mData = mData;
	}
	
	public void setmSeparate(MarkerSeparate separate) {
		this.mSeparate = separate;
	}
	
	public void setmView(View view) {
		this.mView = view;
	}
	
	public Object getmData() {
		return mData;
	}
	
	public MarkerSeparate getmSeparate(){
		return mSeparate;
	}
	
	public View getmView(){
		return mView;
	}
}
