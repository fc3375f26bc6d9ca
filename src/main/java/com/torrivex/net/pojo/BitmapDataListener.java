package com.torrivex.net.pojo;

/**
 * Callback for a finished load attempt; it fires also after failures and stale replies, so it
 * cannot assume an image was drawn.
 */
public interface BitmapDataListener {

	/**
	 * 
	 * image loading completion event listener
	 * 
	 * @param refBitmapData
	 *            - 이미지 로딩을 요청한 BitmapData 객체
	 */
	public void execute(BitmapData refBitmapData);

}
