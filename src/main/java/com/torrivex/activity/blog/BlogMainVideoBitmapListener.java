/*
 * Called when a video thumbnail for BlogMain has loaded. It re-enables the image and arrow clicks,
 * swaps the progress bar for the play icon, shows the arrows according to mVideoIndex in videoIds,
 * and sizes the content image to the width of mYoutubeView. A failed load changes nothing.
 */
package com.torrivex.activity.blog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torrivex.photo.BitmapLoader;

import java.util.List;

class BlogMainVideoBitmapListener implements BitmapLoader.OnLoadedBitmap {
	final BlogMain blogMain;
	final ImageView content;
	final ImageView next;
	final ImageView back;
	final ProgressBar progress;
	final ImageView play;
	final List videoIds;

	BlogMainVideoBitmapListener(BlogMain blogMain, ImageView content, ImageView next, ImageView back, ProgressBar progress, ImageView play, List videoIds) {
		this.blogMain = blogMain;
		this.content = content;
		this.next = next;
		this.back = back;
		this.progress = progress;
		this.play = play;
		this.videoIds = videoIds;
	}

	@Override
	public void onSuccessed(Drawable bitmap) {
		content.setClickable(true);
		next.setClickable(true);
		back.setClickable(true);
		progress.setVisibility(View.GONE);
		play.setVisibility(View.VISIBLE);
		// The next arrow shows only when a later id exists. With 3 ids, index 1 shows it and index
		// 2 hides it.
		if (videoIds.size() - 1 > blogMain.mVideoIndex)
			next.setVisibility(View.VISIBLE);
		else
			next.setVisibility(View.GONE);
		if (blogMain.mVideoIndex > 0)
			back.setVisibility(View.VISIBLE);
		else
			back.setVisibility(View.GONE);
		int bitmapHeight = bitmap.getIntrinsicHeight();
		int bitmapWidth = bitmap.getIntrinsicWidth();
		// The height keeps the image's aspect ratio. A 480 by 360 image in a 1080 px wide view
		// gives 360 * 1080 / 480 = 810, and multiplying before dividing keeps the integer result
		// exact.
		int viewHeight = bitmapHeight * blogMain.mYoutubeView.getMeasuredWidth() / bitmapWidth;

		content.getLayoutParams().height = viewHeight;
		content.requestLayout();
		content.setImageDrawable(bitmap);
	}

	@Override
	public void onFailed() {

	}

}
