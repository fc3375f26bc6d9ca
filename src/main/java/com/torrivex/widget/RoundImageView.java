/*
 * Shows an image with a decorative frame laid over it. init rebuilds two stacked children, the
 * picture and an overlay whose background depends on the style, and applies again whichever
 * drawable or bitmap is stored. It runs on construction, on every setLayoutParams and on setStyle,
 * so the children match the current size and frame. Setting a drawable clears the stored bitmap
 * and the reverse, and the Reuse setters act only when nothing of that kind is stored yet.
 */
package com.torrivex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torrivex.R;

public class RoundImageView extends FrameLayout
{
	public static final int ROUND_STYLE_1	= 1;
	public static final int ROUND_STYLE_2	= 2;
	public static final int ROUND_STYLE_3	= 3;
	public static final int ROUND_STYLE_4	= 4;
	public static final int ROUND_STYLE_5	= 5;
	
	private ImageView imageView;
	private Bitmap bitmap;
	private Drawable drawable;
	private int style;
	private String url;
	/**
	 * Set through setImageBitmap(Bitmap, boolean) and read back by isTempBitmap.
	 */
	private boolean bTempBitmap = false;

	public RoundImageView(Context context)
	{
		super(context);
		
		init();
	}

	public RoundImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init();
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		// Stores the bitmap without touching the ImageView; it is shown only at the next init, and
		// only if no drawable is stored.
		this.bitmap = bitmap;
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		super.setLayoutParams(params);
		
		init();
	}

	private void init()
	{
		removeAllViews();
		
		imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		ViewGroup.LayoutParams params = getLayoutParams();
		
		// Children copy this view's width and height. With no params yet, as in the constructors,
		// the picture wraps its content and the frame fills the view.
		if (params != null)
			imageView.setLayoutParams(new LayoutParams(params.width, params.height));
		else
			imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// The drawable is checked first, so it wins when both are stored.
		if (drawable != null)
			setImageDrawable(drawable);
		else if (bitmap != null)
			setImageBitmap(bitmap);
		
		addView(imageView);
		
		// Styles 2 to 5 pick their own frame; 1, the default 0 and any other value use the first
		// one.
		int styleId = R.drawable.image_frame_1_set;
		
		if (style == ROUND_STYLE_2)
			styleId = R.drawable.image_frame_2_set;
		else if (style == ROUND_STYLE_3)
			styleId = R.drawable.image_frame_3_set;
		else if (style == ROUND_STYLE_4)
			styleId = R.drawable.image_frame_skpad_set;
		else if (style == ROUND_STYLE_5)
			styleId = R.drawable.image_frame_5;
	
		ImageView im = new ImageView(getContext());
		im.setBackgroundResource(styleId);
		
		if (params != null)
			im.setLayoutParams(new LayoutParams(params.width, params.height));
		else
			im.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		addView(im);
	}
	
	public ImageView getImageView()
	{
		return imageView;
	}
	
	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
		init();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageDrawable(Drawable drawable)
	{
		this.drawable = drawable;
		this.bitmap = null;

		if (imageView != null)
			imageView.setImageDrawable(drawable);
	}

	public Drawable getImageDrawable()
	{
		return drawable;
	}

	public void setImageDrawableReuse(Drawable drawable)
	{
		if (this.drawable == null)
			setImageDrawable(drawable);
	}
	
	public void setImageBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		this.drawable = null;

		if (imageView != null)
			imageView.setImageBitmap(bitmap);
	}
	
	public void setImageBitmap(Bitmap bitmap, boolean bTemp)
	{
		setImageBitmap(bitmap);
		bTempBitmap = bTemp;
	}
	
	public boolean isTempBitmap()
	{
		return bTempBitmap;
	}
	
	public void setImageBitmapReuse(Bitmap bitmap)
	{
		if (this.bitmap == null)
			setImageBitmap(bitmap);
	}
}
