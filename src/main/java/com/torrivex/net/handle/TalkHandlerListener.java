/*
 * Abstract callback holding a string map; subclasses implement execute(map).
 */
package com.torrivex.net.handle;

import java.util.HashMap;

public abstract class TalkHandlerListener {
	
	public HashMap<String, String> param = new HashMap<String, String>();
	
	public abstract void execute(HashMap<String, String> param);

}
