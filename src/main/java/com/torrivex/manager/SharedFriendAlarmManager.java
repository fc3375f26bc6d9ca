/*
 * Process-wide in-memory map from friend number to alarm flag, held by a lazily created singleton
 * and emptied only by clearFriendAlarm.
 */
package com.torrivex.manager;

import java.util.HashMap;

public class SharedFriendAlarmManager {

	private static SharedFriendAlarmManager instance;
	private HashMap<String, String> map;
	
	private SharedFriendAlarmManager(){
		map = new HashMap<String, String>();
	}

	public static synchronized SharedFriendAlarmManager getInstance() {
		if(instance == null){
			instance = new SharedFriendAlarmManager();
		}
		return instance;
	}
	
	public void addFriendAlarm(String friendno, String flag){
		String val = map.get(friendno);
		// Whether the key is new or its flag changed, the map ends up holding flag for friendno,
		// the same outcome as a single put.
		if(val != null){
			if(!val.equals(flag)){
				map.remove(friendno);
				map.put(friendno, flag);
			}
		}else{
			map.put(friendno, flag);
		}
	}
	
	public String getFriendAlarmFlag(String friendno){
		return map.get(friendno);
	}
	
	public void clearFriendAlarm(){
		map.clear();
	}
}
