/*
 * Forwards info messages to KLog.i unchanged; it has no instances and no state.
 */
package com.torrivex.log;

/**
 * Short-hand info log; writes through KLog.
 */
public class CLog {

	private CLog() {
	}

	public static void i(String message) {
		KLog.i(message);
	}
}
