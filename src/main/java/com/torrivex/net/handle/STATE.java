/*
 * Package-private enum of parse states, from header through info.
 */
package com.torrivex.net.handle;

enum STATE {
	STAT_HEAD,
	STAT_IMGARR,
	STAT_PROFILE,
	STAT_CONTENT,
	STAT_ATTLIST,
	STAT_FRIENDLIST,
	STAT_TAG,
	
	INFO};
