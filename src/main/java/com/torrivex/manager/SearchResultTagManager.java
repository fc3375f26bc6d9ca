/*
 * Builds an ordered tag list: fixed entries from initFixedData come first, then favorites, then
 * the tags passed to receiveDatas. mDataKey holds the display order, and mDatas maps each tag to
 * its TagInfoData. mReceiveDataKey records the tags from the last receiveDatas call. Favorites are
 * also saved through Utility.writeObject under a directory and file name suffixed with the logon
 * type. getInstance must run before any static method, because it creates the collections.
 */
package com.torrivex.manager;

import android.content.Context;

import com.torrivex.net.pojo.TagData;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.data.TagInfoData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class SearchResultTagManager {
	private static final String TAG_DIR = "searchresult";
	private static final String TAG_ARRAY = "searchresult_array";
	
	public final static String TAG_LOGON = ".searchtag_logon";
	
	private static String mTagDir = TAG_DIR;
	private static String mTagArray = TAG_ARRAY;
	
	private static volatile SearchResultTagManager instance;
	private static Context mContext;
	private static ArrayList<String> mDataKey;
	private static ArrayList<String> mReceiveDataKey;
	private static HashMap<String, TagInfoData> mDatas;
	private static LinkedHashMap<String, TagInfoData> mFixedDatas;

	public static SearchResultTagManager getInstance(Context context, String logonType) {
		if(instance == null) {
			synchronized (SearchResultTagManager.class) {
				if(instance == null) {
					instance = new SearchResultTagManager();
					mContext = context;
					mDataKey = new ArrayList<String>();
					mReceiveDataKey = new ArrayList<String>();
					mDatas = new HashMap<String, TagInfoData>();
					mFixedDatas = new LinkedHashMap<String, TagInfoData>();
				}
			}
		}
		// These are reset on every call, even when the instance already exists. The logonType of
		// the latest call therefore chooses where all later reads and writes go.
		mTagDir = TAG_DIR + logonType;
		mTagArray = TAG_ARRAY + logonType;
		return instance;
	}
	
	public static void initFixedData() {
		mFixedDatas.clear();
        final String tagAdd = "+ ";
        mFixedDatas.put(tagAdd, new TagInfoData(TagInfoData.TagType.FIXED, tagAdd, "", tagAdd));
        final String tagAll = "All";
        mFixedDatas.put(tagAll, new TagInfoData(TagInfoData.TagType.FIXED, "ALL", "", tagAll));
	}
	
	@SuppressWarnings("unchecked")
	public static void addFavorite(String tag, String tagnum) {
		// A tag whose entry is FIXED is never stored as a favorite.
		if(mDatas.containsKey(tag)) {
			if(mDatas.get(tag).getType().equals(TagInfoData.TagType.FIXED)) {
				return;
			}
		}
		ArrayList<TagInfoData> resultList = (ArrayList<TagInfoData>) Utility.readObject(mContext, mTagDir, mTagArray);
		if(resultList == null) {
			resultList = new ArrayList<TagInfoData>();			
		} else {
			// Stored favorites that match tag ignoring case are dropped. The new entry at index 0
			// then leaves no duplicate, and the stored list reads newest first.
			Iterator<TagInfoData> iter = resultList.iterator();
			TagInfoData item;
			while(iter.hasNext()) {
				item = iter.next();
				if(StringUtils.equalsIgnoreCase(item.getTag(), tag)) {
					iter.remove();
					mDataKey.remove(item.getTag());
				}
			}
		}
		// mDatas.get(tag) is null for a tag that is not yet loaded, so a new entry is stored instead.
		TagInfoData favorite = mDatas.get(tag);
		if(favorite == null) {
			favorite = new TagInfoData(TagInfoData.TagType.FAVORITE, tag, tagnum, tag);
		}
		resultList.add(0, favorite);
		Utility.writeObject(mContext, mTagDir, mTagArray, resultList);
		
		if(mReceiveDataKey.contains(tag) && mDatas.containsKey(tag)) {
			mDatas.get(tag).setType(TagInfoData.TagType.FAVORITE);
		} else {
			new TagInfoData(TagInfoData.TagType.FAVORITE, tag, tagnum, tag);
            addData(tag, tagnum, TagInfoData.TagType.FAVORITE);
		}
		
		if(mDataKey.contains(tag)) {
			mDataKey.remove(tag);
		}
		// Moves the tag to just after the fixed entries. With keys ["+ ", "All", "a", "b"],
		// addFavorite("b") gives ["+ ", "All", "b", "a"].
		mDataKey.add(mFixedDatas.size(), tag);
	}
	
	public static TagInfoData getData(int location) {
		return mDatas.get(mDataKey.get(location));
	}
	
	public static TagInfoData getData(Object key) {
		return mDatas.get(key);
	}
	
	public static int getDataCount() {
		return mDataKey.size();
	}
	
	public static void receiveDatas(ArrayList<TagData> dataList) {
		// All three collections are rebuilt, so favorites absent from dataList leave the display
		// list until addFavorite runs again.
		mDataKey.clear();
		mDatas.clear();
		mReceiveDataKey.clear();
		if(mFixedDatas.size() > 0) {
			for(TagInfoData info:mFixedDatas.values()){
				String tag = info.getTag();
				mDataKey.add(tag);
				mDatas.put(tag, info);
			}
		}
		for(TagData info:dataList){
			mReceiveDataKey.add(info.getTag());
            // A tag already listed, such as a fixed key or a repeat within dataList, is added only
            // once as NORMAL. mReceiveDataKey still records every occurrence.
            if(!mDataKey.contains(info.getTag())) {
                addData(info.getTag(), info.getTagnum(), TagInfoData.TagType.NORMAL);
			}
		}
	}

	public static void addData(String tag, String tagnum, TagInfoData.TagType type) {
        // Appends with no duplicate check, so a repeated tag appears twice in mDataKey while
        // mDatas keeps only the newest entry.
        mDataKey.add(tag);
        TagInfoData taginfo = new TagInfoData(type, tag, tagnum, tag);
        mDatas.put(tag, taginfo);
	}
}
