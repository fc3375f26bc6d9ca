/*
 * An app-wide LRU cache of byte arrays keyed by string, sized to one eighth of the VM's maximum
 * heap and measured in kilobytes.
 */
package com.torrivex.manager;

import androidx.collection.LruCache;

public class BitmapMemCacheManger extends LruCache <String, byte[]> {
	
	 
	private static BitmapMemCacheManger instance;
	
	private BitmapMemCacheManger(int cacheSize) {
		super(cacheSize);
	}
	
	protected int sizeOf(String key, byte[] value) {  
		// Sizes are whole kilobytes to match cacheSize, so a 3000-byte array counts as 2.
		return value.length / 1024;
	}
	
	public static synchronized BitmapMemCacheManger getInstance() {
		if(instance == null) {
			int maxMemory = (int)(Runtime.getRuntime().maxMemory() / 1024);  
			int cacheSize = maxMemory / 8;  
			instance = new BitmapMemCacheManger(cacheSize);
		}
		return instance;
	}
 
}
