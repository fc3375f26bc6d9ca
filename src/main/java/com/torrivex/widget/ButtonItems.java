/*
 * Holds the image resource ids for one button: default, selected and a second image, plus a
 * selector flag and an attached View. The class only stores and returns these values; nothing here
 * interprets them. Ids that are not given stay at 0 and the view stays null until setView.
 */
package com.torrivex.widget;

import android.view.View;

public class ButtonItems {
	private int defaultImage;
	private int selectImage;
	/**
	 * False from every constructor except the one that takes it as an argument.
	 */
	private boolean bSelector;
	/**
	 * Set only by the three-id constructor or its setter; otherwise it is 0.
	 */
	private int  secondImage;
	private View	view;
	
	public ButtonItems(){
		bSelector= false;
	};
	public ButtonItems(int defaultImagId, int selectImageId){
		bSelector= false;
		
		this.defaultImage= defaultImagId;
		this.selectImage= selectImageId;
	}
	
	public ButtonItems(int defaultImagId, int selectImageId ,int secondImageId){
		bSelector= false;
		
		this.defaultImage= defaultImagId;
		this.selectImage= selectImageId;
		this.secondImage = secondImageId;
	}
	
	public ButtonItems(int defaultImagId, int selectImageId, boolean bSelector){
		this.defaultImage= defaultImagId;
		this.selectImage= selectImageId;
		this.bSelector= bSelector;
	}
	
	public boolean isSelector() {
		return bSelector;
	}
	public void setIsSelector(boolean isSelector) {
		this.bSelector = isSelector;
	}
		
	public int getDefaultImage() {
		return defaultImage;
	}
	public void setDefaultImage(int defaultImage) {
		this.defaultImage = defaultImage;
	}
	
	public int getSecondImage() {
		return secondImage;
	}
	public void setSecondImage(int secondImage) {
		this.secondImage = secondImage;
	}
	
	public int getSelectImage() {
		return selectImage;
	}
	public void setSelectImage(int selectImage) {
		this.selectImage = selectImage;
	}
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
}
