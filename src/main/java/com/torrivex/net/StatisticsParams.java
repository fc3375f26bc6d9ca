/*
 * Singleton that holds the opcode and userno of the command being sent; the setters fill them and
 * getHttpGetParams reads them, URL-encoding each value. Values stay until they are overwritten, so
 * a command sent without setting them reports the previous ones.
 */
package com.torrivex.net;

import android.content.Context;

import com.torrivex.conf.GConf;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * App statistics sent with every command as a GET query string: the opcode of the command, the
 * member (userno) who sends it, the protocol version and the os. HttpConnection appends
 * getHttpGetParams() to the command url.
 */
public class StatisticsParams {

	private static StatisticsParams instance = null;

	private String opCode = "";
	private String membershipUser = "";

	private StatisticsParams() {
	}

	/**
	 * synchronized so that concurrent first calls still build a single instance.
	 */
	public static synchronized StatisticsParams getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsParams();
		}
		return instance;
	}

	public void setOpCode(String opCode) {
		this.opCode = opCode;
	}

	public void setMembershipUser(String membershipUser) {
		this.membershipUser = membershipUser;
	}

	/**
	 * @return e.g. "?opcode=00031000&amp;userno=123&amp;version=1287&amp;os=android"
	 */
	public String getHttpGetParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("?opcode=").append(encode(opCode));
		sb.append("&userno=").append(encode(membershipUser));
		sb.append("&version=").append(encode(GConf.VERSION));
		sb.append("&os=android");
		return sb.toString();
	}

	/**
	 * null becomes "", so the key still appears with an empty value, as in "&userno=". URLEncoder
	 * turns "a b" into "a+b".
	 */
	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
