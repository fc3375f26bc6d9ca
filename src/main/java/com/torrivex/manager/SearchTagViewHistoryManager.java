/*
 * Keeps a tag history for each file, newest first, stored with Utility.readObject and writeObject
 * under the given directory and file name. addHistory moves or inserts a tag at the front, and
 * removeHistory deletes it; both match tags ignoring case. Both use the context set by the first
 * getInstance call.
 */
package com.torrivex.manager;

import android.content.Context;

import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.data.SearchTagViewHistoryData;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchTagViewHistoryManager {

	private static volatile SearchTagViewHistoryManager instance;
	private static Context mContext;

	public static SearchTagViewHistoryManager getInstance(Context context) {
		if(instance == null) {
			synchronized (SearchTagViewHistoryManager.class) {
				if(instance == null) {
					instance = new SearchTagViewHistoryManager();
					SearchTagViewHistoryManager.mContext = context;
				}
			}
		}
		return instance;
	}

    @SuppressWarnings("unchecked")
	public static void addHistory(String tag, String filedir, String filename) {
		ArrayList<SearchTagViewHistoryData> resultList = (ArrayList<SearchTagViewHistoryData>) Utility
				.readObject(mContext, filedir, filename);
		if(resultList == null) {
			resultList = new ArrayList<SearchTagViewHistoryData>();			
		} else {
			Iterator<SearchTagViewHistoryData> iter = resultList.iterator();
			SearchTagViewHistoryData item;
			while(iter.hasNext()) {
				item = iter.next();
				// Null entries in the stored list are skipped and left in place.
				if(item == null) {
					continue;
				}
				if(StringUtils.equalsIgnoreCase(item.getTag(), tag)) {
					iter.remove();
				}
			}
		}
		SearchTagViewHistoryData data = new SearchTagViewHistoryData(tag);
		// An empty tag is not inserted, but the list is still written back. Example: stored [b, A,
		// c], and addHistory("a") gives [a, b, c].
		if(StringUtils.isNotEmpty(tag)) {
			resultList.add(0, data);
		}
		Utility.writeObject(mContext, filedir, filename, resultList);
	}
	
	public void removeHistory(String tag, String filedir, String filename) {
		@SuppressWarnings("unchecked")
		ArrayList<SearchTagViewHistoryData> resultList = (ArrayList<SearchTagViewHistoryData>) Utility
				.readObject(mContext, filedir, filename);
		// Nothing is written when the file is missing or holds an empty list.
		if(resultList != null && resultList.size() > 0) {
			SearchTagViewHistoryData item;
			Iterator<SearchTagViewHistoryData> iter = resultList.iterator();
			while(iter.hasNext()) {
				item = iter.next();
				if(item == null) {
					continue;
				}
				if(StringUtils.equalsIgnoreCase(item.getTag(), tag)) {
					iter.remove();
				}
			}
			if(resultList != null) {
				Utility.writeObject(mContext, filedir, filename, resultList);
			}
		}
	}
}
