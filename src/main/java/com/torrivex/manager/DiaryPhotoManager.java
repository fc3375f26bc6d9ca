/*
 * Holds the loaded diary photos in two static lists: every photo goes in mData, and only those
 * whose public flag is "Y" or "B" also go in mSecretData. The getSecret* methods use the full list
 * when userNo equals the signed-in user number read from TokXML, and the filtered list otherwise.
 * Callers should therefore set userNo before using them. An index from getSecretIndex fits only
 * the list chosen under the same userNo.
 */
package com.torrivex.manager;

import android.content.Context;

import com.torrivex.net.saxhandler.data.DiaryPhotoInfo;
import com.torrivex.utility.StringUtils;
import com.torrivex.xml.TokXML;

import java.util.ArrayList;
import java.util.Iterator;

public class DiaryPhotoManager {

	private static volatile DiaryPhotoManager instance;
	private Context context;
	private static ArrayList<DiaryPhotoInfo> mData;
	private static ArrayList<DiaryPhotoInfo> mSecretData;
	private String userNo;
	private boolean sort;
	private String nextKey;

	/**
	 * The context and both lists are set only on the first call; later calls return the same
	 * instance and ignore their argument.
	 */
	public static DiaryPhotoManager getInstance(Context context) {
		if(instance == null) {
			synchronized (DiaryPhotoManager.class) {
				if(instance == null) {
					instance = new DiaryPhotoManager();
					instance.context = context;
					mData = new ArrayList<DiaryPhotoInfo>();
					mSecretData = new ArrayList<DiaryPhotoInfo>();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Matches by talkno through StringUtils.equals and drops every match from both lists, whatever
	 * its public flag.
	 */
	public void removePhoto(String talkno){
		Iterator<DiaryPhotoInfo> iter = mData.iterator();
		while(iter.hasNext()){
			if(StringUtils.equals(iter.next().getTalkno(), talkno)){
				iter.remove();
			}
		}
		iter = mSecretData.iterator();
		while(iter.hasNext()){
			if(StringUtils.equals(iter.next().getTalkno(), talkno)){
				iter.remove();
			}
		}
	}
	
	public int getCount(){
		return mData.size();
	}
	
	public int getSecretCount(){
		if(StringUtils.equals(userNo, TokXML.getInstance(context).getUserno())){
			return getCount();
		}else{
			return mSecretData.size();
		}
	}
	
	public int getSecretIndex(DiaryPhotoInfo dpi){
		if(StringUtils.equals(userNo, TokXML.getInstance(context).getUserno())){
			return mData.indexOf(dpi);
		}else{
			return mSecretData.indexOf(dpi);
		}
	}
	
	public void add(DiaryPhotoInfo info) {
		mData.add(info);
		// getPublicyn() must not be null here, since equals is called on its result.
		if(info.getPublicyn().equals("Y") || info.getPublicyn().equals("B")){
			mSecretData.add(info);
		}
	}
	
	public DiaryPhotoInfo getItem(int i){
		return mData.get(i);
	}

	public DiaryPhotoInfo getSecretItem(int i){
		// A negative index is clamped to 0, but an index past the end still throws from
		// ArrayList.get.
		if(i < 0) i = 0;
		if(StringUtils.equals(userNo, TokXML.getInstance(context).getUserno())){
			return mData.get(i);
		}else{
			return mSecretData.get(i);
		}
	}
	
	public void clear() {
		mData.clear();
		mSecretData.clear();
	}
	
	public void remove(DiaryPhotoInfo dpi) {
		mData.remove(dpi);
		// "Y" and "B" entries are removed from mSecretData, matching what add puts there.
		if(dpi.getPublicyn().equals("Y") || dpi.getPublicyn().equals("B")){
			mSecretData.remove(dpi);
		}
	}

	public boolean isSort() {
		return sort;
	}

	public void setSort(boolean sort) {
		this.sort = sort;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getNextKey() {
		return nextKey;
	}

	public void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}
}
