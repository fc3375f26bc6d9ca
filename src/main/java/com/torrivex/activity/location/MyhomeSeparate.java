/*
 * Pairs a type code with three drawable ids for the home display: detail background, detail star
 * and marker. MAN uses type 1 and WOMAN type 2.
 */
package com.torrivex.activity.location;

import com.torrivex.R;

public enum MyhomeSeparate {
	MAN(1, R.drawable.myhome_t_m, R.drawable.myhome_star_m, R.drawable.myhome_marker_m ),
	WOMAN(2, R.drawable.myhome_t_w, R.drawable.myhome_star_w, R.drawable.myhome_marker_w );

	/**
	 * type is 1 or 2, not the 0-based ordinal().
	 */
	private int type;
	private int detailBackgroundResId;
	private int detailStarBackgroundResId;
	private int markerBackgroundResId;
	
	private MyhomeSeparate(int type, int detailBackgroundResId, int detailStarBackgroundResId, int markerBackgroundResId){
		this.type = type;
		this.detailBackgroundResId = detailBackgroundResId;
		this.detailStarBackgroundResId = detailStarBackgroundResId;
		this.markerBackgroundResId = markerBackgroundResId;
	}

	public int getType(){
		return type;
	}
	
	public int getDetailBackgroundResId(){
		return detailBackgroundResId;
	}
	
	public int getDetailStarBackgroundResId(){
		return detailStarBackgroundResId;
	}
	
	public int getMarkerBackgroundResId(){
		return markerBackgroundResId;
	}
}
