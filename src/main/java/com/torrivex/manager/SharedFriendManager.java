/*
 * Process-wide singleton that tracks friend changes in memory. It keeps friend numbers marked
 * deleted, a set of added friend numbers for each registered Activity, and a status string for
 * each friend number. Maps with null values serve as sets, so only the presence of a key matters.
 */
package com.torrivex.manager;

import android.app.Activity;

import java.util.HashMap;

public class SharedFriendManager {

	private static SharedFriendManager instance;
	private HashMap<String, Object> delMap;
	private HashMap<Activity, Object> addMap;
	private HashMap<String, String> statusMap;

    private SharedFriendManager(){
		delMap = new HashMap<String, Object>();
		addMap = new HashMap<Activity, Object>();
		statusMap = new HashMap<String, String>();
	}

	public static synchronized SharedFriendManager getInstance() {
		if(instance == null){
			instance = new SharedFriendManager();
		}
		return instance;
	}
	
	public void addFriendStatus(String friendno, String status){
		statusMap.put(friendno, status);
	}
	
	public String getFriendStatus(String key){
		return statusMap.get(key);
	}
	
	//친구추가
	public void addFriend(String key){
		// Only Activities already registered through registerAddFriend see the addition; a later
		// registration starts with an empty set.
		if(delMap.containsKey(key)) delMap.remove(key);
		for(Activity addmap:addMap.keySet()){
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>)addMap.get(addmap);
			map.put(key, null);
		}
	}
	
	//탈퇴친구 삭제
	public void delFriend(String key){
		delMap.put(key, null);
		for(Activity addmap:addMap.keySet()){
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>)addMap.get(addmap);
			if(map.containsKey(key)) map.remove(key);
		}
	}
	
	//삭제친구인지 확인
	public boolean isDeleteFriend(String friendno){
		return delMap.containsKey(friendno);
	}
	
	/**
	 * Registrations are dropped along with the deleted marks, while statusMap keeps its entries.
	 */
	public void clearFriend(){
		delMap.clear();
		addMap.clear();
	}
	
	public void registerAddFriend(Activity act){
		// Registering again keeps the existing set instead of replacing it.
		if(!addMap.containsKey(act)) {
			addMap.put(act, new HashMap<String, Object>());
		}
	}
	public void unregisterAddFriend(Activity act){
		addMap.remove(act);
	}

	public boolean hasAddFriend(Activity act) {
		boolean ret = false;
		if(addMap.containsKey(act)) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>)addMap.get(act);
			// Reading consumes the set, so a second call returns false until addFriend runs again.
			if(map.size() > 0) ret = true;
			map.clear();
		}
		return ret;
	}
	public boolean isAddFriend(Activity act, String friendno){
		if(addMap.containsKey(act)) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>)addMap.get(act);
			return map.containsKey(friendno);
		}
		return false;
	}
}
