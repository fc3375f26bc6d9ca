/*
 * Holds no state, so any instance is like any other.
 */
package com.torrivex.net.pojo;

/**
 * Empty command header object; OpenTalkListData.copy() returns a new one.
 */
public class CmdHeader {

	public CmdHeader() {
	}
}
