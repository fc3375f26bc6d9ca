/*
 * Process-wide in-memory map from talk number to secret flag, held by a lazily created singleton.
 */
package com.torrivex.manager;

import java.util.HashMap;

public class SharedSecretManager {

	private static SharedSecretManager instance;
	private HashMap<String, String> map;
	
	private SharedSecretManager(){
		map = new HashMap<String, String>();
	}

	public static synchronized SharedSecretManager getInstance() {
		if(instance == null){
			instance = new SharedSecretManager();
		}
		return instance;
	}
	
	public void setSecret(String talkno, String flag){
		String val = map.get(talkno);
		// Both branches end with flag stored under talkno, the same outcome as a single put.
		if(val != null){
			if(!val.equals(flag)){
				map.remove(talkno);
				map.put(talkno, flag);
			}
		}else{
			map.put(talkno, flag);
		}
	}
	
	public String getSecretFlag(String talkno){
		return map.get(talkno);
	}
	
	public void clearSecret(){
		map.clear();
	}
}
