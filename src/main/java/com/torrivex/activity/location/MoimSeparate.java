/*
 * Pairs a type code with the drawable ids for one style of meeting display: large and small detail
 * backgrounds, marker, clock, list clock and time bar, plus a text color. MAN uses type 1 and
 * WOMAN type 2.
 */
package com.torrivex.activity.location;

import com.torrivex.R;

public enum MoimSeparate {
	/**
	 * The font colors are ARGB ints whose 0xff top byte makes them fully opaque.
	 */
	MAN(1, R.drawable.pic_clould_m, R.drawable.mini_clould_m, R.drawable.music_m, R.drawable.clock_m, R.drawable.clock_m_l, R.drawable.time_in_m, 0xff6eb3fb),
	WOMAN(2, R.drawable.pic_clould_w, R.drawable.mini_clould_w, R.drawable.music_w, R.drawable.clock_w, R.drawable.clock_w_l, R.drawable.time_in_w, 0xfff0b2e1 );

	/**
	 * type is 1 or 2, separate from ordinal(), which is 0 or 1.
	 */
	private int type;
	private int detailLBackgroundResId;
	private int detailSBackgroundResId;
	private int markerResId;
	private int clockResId;
	private int listClockResId;
	private int timebarResId;
	private int fontColor;
	
	private MoimSeparate(int type, int detailLBackgroundResId, int detailSBackgroundResId, int markerResId, int clockResId, int listClockResId, int timebarResId, int fontColor){
		this.type = type;
		this.detailLBackgroundResId = detailLBackgroundResId;
		this.detailSBackgroundResId = detailSBackgroundResId;
		this.markerResId = markerResId;
		this.clockResId = clockResId;
		this.listClockResId = listClockResId;
		this.timebarResId = timebarResId;
		this.fontColor = fontColor;
	}

	public int getType(){
		return type;
	}
	
	public int getDetailLBackgroundResId(){
		return detailLBackgroundResId;
	}
	
	public int getDetailSBackgroundResId(){
		return detailSBackgroundResId;
	}
	
	public int getMarkerResId(){
		return markerResId;
	}
	
	public int getClockResId(){
		return clockResId;
	}
	
	public int getListClockResId(){
		return listClockResId;
	}
	
	public int getTimebarResId(){
		return timebarResId;
	}
	
	public int getFontColor(){
		return fontColor;
	}
}
