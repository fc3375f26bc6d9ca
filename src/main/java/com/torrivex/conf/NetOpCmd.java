/*
 * Holds the eight-digit command codes sent to the server for account operations.
 */
package com.torrivex.conf;

// NETWORK OPERATION COMMAND
public class NetOpCmd {

	// Common Command
	// Account New
	public static String NETCMD_ACCOUNT_NEW = "00031002";

	// Account ReAuth
	public static String NETCMD_ACCOUNT_FINDID = "00031004";
	/**
	 * Not final, so any class can reassign these codes at runtime.
	 */
	public static String NETCMD_ACCOUNT_MOD = "00031005";
	public static String NETCMD_ACCOUNT_FINDPW = "00031007";
	public static String NETCMD_ACCOUNT_CHANGE_EMAIL = "00031021";
	public static String NETCMD_ACCOUNT_CHANGE_PHONE = "00031022";
	public static String NETCMD_ACCOUNT_GETTING_ETRINFO = "00031023";
	
}
