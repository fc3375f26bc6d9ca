/*
 * Full-screen dialog that pages through photos in a wrap-around ViewPager, with pinch zoom on each
 * page, a close button and, for the owning user, a save button. Each page first shows cached
 * original bytes or a passed-in drawable, and the pager is rebuilt as each original URL finishes
 * loading into the shared photos array. Zooming in fades the buttons out and locks pager swipes,
 * while a tap or a page change brings them back. Dismissal plays a per-photo exit animation, or
 * fires the ad listener and closes after a short delay, and the activity's orientation request is
 * restored on stop.
 */
package com.torrivex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.BitmapMemCacheManger;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.photo.BitmapUtil;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.view.photo.ViewPagerEx;
import com.torrivex.xml.TokXML;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewDialog extends Dialog implements Animation.AnimationListener
{
	private PhotoViewAdpater adapter;
	private ViewPagerEx mViewPager;
	
	private SuperActivity.OnShowFSAdListener FSAdListener = null;
	
	private String userno;
	private boolean isChange = false;
	/**
	 * Shared by the adapter and the async loader: indexed by photo index, not pager position, and
	 * filled in as originals load.
	 */
	private Drawable[] photos;
	/**
	 * Parallel to photos; may be null, in which case only the passed drawables are shown and
	 * nothing is loaded or saved.
	 */
	private String[] orgImageUrls;
	
	Context m_Context;
	private int initPos;
	/**
	 * Raw pager position of the selected page; convert it with adapter.getItemIndex before
	 * indexing photos or orgImageUrls.
	 */
	private int mPosition;
	
	private Animation inAnimation;
	private Animation[] outAnimations;
	
	private View mClose;
	private View mSave;
	
	private int activityOrientation;
	/**
	 * Set only when the constructor changed the orientation, so onStop restores it only in that
	 * case.
	 */
	private Activity parentActivity;
	
	public PhotoViewDialog(final Context contextIn, Drawable[] photos, int initPos, SuperActivity.OnShowFSAdListener onShowFSAdListener, String userno) 
	{
		this(contextIn, photos, null, initPos, 0, onShowFSAdListener, userno);
		m_Context = contextIn;
	}
	
	public PhotoViewDialog(final Context contextIn, Drawable[] photos, String[] orgImageUrls, int initPos, SuperActivity.OnShowFSAdListener onShowFSAdListener, String userno) 
	{
		this(contextIn, photos, orgImageUrls, initPos, 0, onShowFSAdListener, userno);
		m_Context = contextIn;
	}
	
	public PhotoViewDialog(final Context contextIn, Drawable[] photos, String[] orgImageUrls, int initPos, final int animations, SuperActivity.OnShowFSAdListener onShowFSAdListener, String userno) 
	{
		super(contextIn, android.R.style.Theme_Translucent_NoTitleBar);
		
		m_Context = contextIn;
		
		if(animations > 0)
		{
			// Any positive value is taken as a window animation style resource; zero keeps the
			// theme's default.
			getWindow().getAttributes().windowAnimations = animations;
		}
		
		if (contextIn instanceof Activity) 
        {
			setOwnerActivity((Activity) contextIn);
        }
		
		this.photos = photos;
		this.orgImageUrls = orgImageUrls;
		this.initPos = initPos;
		this.FSAdListener = onShowFSAdListener;
		this.userno = userno;
		
		// Only when the user has auto-rotate enabled is the activity switched to sensor
		// orientation; the previous request is saved so onStop can put it back.
		final boolean isRotation = contextIn instanceof Activity && Settings.System.getInt(m_Context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
		if(isRotation)
		{
			parentActivity = (Activity) contextIn;
			
			activityOrientation = parentActivity.getRequestedOrientation();
			parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		KLog.e("==========[onCreate]==========");
		
		setContentView(R.layout.dialog_photo);
		
		// Pads the root by the system-bar insets so the buttons stay clear of status and
		// navigation bars, and consumes the insets so children do not pad again.
		ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (v, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			v.setBackgroundColor(Color.parseColor("#1A1A1A"));
			return WindowInsetsCompat.CONSUMED;
		});
		
		mClose = findViewById(R.id.imageview_close_button);
		mSave = findViewById(R.id.imageview_save_button);
		
		// The save button is shown only when the dialog's userno equals the stored user number.
		boolean isMe = StringUtils.equals(userno, TokXML.getInstance(getContext()).getUserno());
		if(!isMe)
		{
			mSave.setVisibility(View.GONE);
		}
		else
		{
			mSave.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A click while the buttons are hidden after zooming only reveals them again,
					// so the first tap never saves by accident.
					if(mSave.getVisibility() == View.GONE)
					{
						showContent();
						
						return;
					}
					
					try
					{
						// Saves the original URL of the photo on screen; mPosition is a pager
						// position and must be mapped through getItemIndex.
						BitmapUtil.saveImageMediaStore(getOwnerActivity(), orgImageUrls[adapter.getItemIndex(mPosition)]);
						Utility.ToastEx(getOwnerActivity(), "저장되었습니다.");
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Utility.ToastEx(getOwnerActivity(), "저장 실패하였습니다.");
					}
				}
			});
		}
		
		mClose.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mClose.getVisibility() == View.GONE)
				{
					showContent();
					
					return;
				}
				
				dismiss();
			}
		});
		
		mViewPager = (ViewPagerEx) findViewById(R.id.viewpagerex_viewpager_view);
		adapter = new PhotoViewAdpater();
		mViewPager.setAdapter(adapter);
		
		mViewPager.setPageMargin(BitmapUtil.dipToPixel(getContext(), 10.0f));
		
		// The anonymous listener keeps its own previous scroll state so it can detect the moment a
		// swipe settles.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			private int previousScrollState = ViewPager.SCROLL_STATE_IDLE;
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				
			}
			
			@Override
			public void onPageSelected(int position)
			{
				// Tells the matrix listener to capture a new base width for the newly selected
				// page.
				isChange = true;
				mPosition = position;
				
				for(int i=mViewPager.getChildCount()-1; i>=0; --i)
				{
					// Assumes every pager child is a PhotoView, which holds because
					// instantiateItem adds only PhotoViews.
					PhotoView imageView = (PhotoView) mViewPager.getChildAt(i);
					imageView.setScale(imageView.getMinimumScale(), true);
				}
				
				showContent();
			}
			
			@Override
			public void onPageScrollStateChanged(int state)
			{
				if(adapter.getCount() <= 1)
				{
					return;
				}
				
				// Jump back into the real range once scrolling settles on a wrap-around page
				if(state == ViewPager.SCROLL_STATE_IDLE && previousScrollState != ViewPager.SCROLL_STATE_IDLE)
				{
					// With 3 photos the pager has positions 0..4; settling on position 4 maps to
					// photo 0 and jumps without animation to position 1, and position 0 maps to
					// photo 2 and jumps to position 3.
					mViewPager.setCurrentItem(adapter.getItemIndex(mViewPager.getCurrentItem()) + 1, false);
				}
				
				previousScrollState = state;
			}
		});
		
		// With more than one photo, photo index i lives at pager position i + 1 because position 0
		// is the wrap-around copy of the last photo.
		mViewPager.setCurrentItem(photos.length == 1? 0: (initPos + 1));
		mViewPager.setBackgroundColor(Color.BLACK);
		
		if(orgImageUrls != null)
		{
			for(int i=0; i<orgImageUrls.length; ++i)
			{
				// Starts a load for every original at once; each completion rebuilds the pager.
				loadImage(i, getOwnerActivity(), orgImageUrls);
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		if(inAnimation != null)
		{
			// The entry animation is set only through setAnimation, which must be called before
			// show.
			mViewPager.startAnimation(inAnimation);
		}
	}

	@Override
	protected void onStop()
	{
		if(parentActivity != null)
		{
			parentActivity.setRequestedOrientation(activityOrientation);
		}
		
		super.onStop();
	}
	
	@Override
	public void dismiss()
	{
		// On the leading wrap-around page this evaluates to -1, which the range check below treats
		// as having no exit animation.
		final int targetIdx = getCurrentItemIndex();
		
		if(FSAdListener == null)
		{
			if(outAnimations == null 
					|| targetIdx >= outAnimations.length 
					|| targetIdx < 0
					|| outAnimations[targetIdx] == null
					)
			{
				super.dismiss();
			}
			else 
			{
				// The hasStarted check keeps repeated dismiss calls from restarting the exit
				// animation; onAnimationEnd performs the real dismissal.
				if(!outAnimations[targetIdx].hasStarted())
				{
					outAnimations[targetIdx].setAnimationListener(this);
					mViewPager.startAnimation(outAnimations[targetIdx]);
				}
			}
		}
		else 
		{
			FSAdListener.onShowFSAd();
			
			// Closes 300 ms after the ad callback; calling super skips this override so the ad is
			// not triggered again.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					PhotoViewDialog.super.dismiss();	
				}
			}, 300L);
		}
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		super.dismiss();
	}

	private int getCurrentItemIndex()
	{
		// Undoes the one-page offset of the wrap-around layout; a single child means a single
		// photo at position 0.
		return mViewPager.getChildCount() == 1? 0: mViewPager.getCurrentItem() - 1;
	}
	
	public void setAnimation(Animation inAnimation, Animation[] outAnimations)
	{
		this.inAnimation = inAnimation;
		this.outAnimations = outAnimations;
	}
	
	@Override
	public void show()
	{
		super.show();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}
	
	/**
	 * Loads urls[targetIdx] and, on success, stores it in photos and re-sets the adapter on the UI
	 * thread so every page is instantiated again with the new drawable, keeping the current
	 * position.
	 */
	private void loadImage(final int targetIdx, final Activity context, String[] urls)
	{
		final String url = urls[targetIdx];
		
		KLog.e("URL:" + url);
		BitmapLoader.getInstance().loadBitmap(context, url, new BitmapLoader.OnLoadedBitmap()
		{
			@Override
			public void onSuccessed(Drawable loadedDrawable)
			{
				photos[targetIdx] = loadedDrawable;
				
				context.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						int nowIdx = mViewPager.getCurrentItem();
						
						mViewPager.setAdapter(adapter);
						mViewPager.setCurrentItem(nowIdx);
					}
				});
			}
			
			@Override
			public void onFailed()
			{
				
			}
		});
	}
	
	/**
	 * Decodes image bytes with a power-of-two sample size, then scales so the longer side fits
	 * MAX_RESOLUTION or, for smaller images, so the shorter side shrinks to MIN_RESOLUTION;
	 * returns null if decoding fails.
	 */
	private Drawable decodeByteArrayByBest(byte[] data) 
	{
		int MAX_RESOLUTION 						= GConf.IMAGE_RESOLUTION_MAX;
		int MIN_RESOLUTION 						= GConf.IMAGE_RESOLUTION_MIN;
		Bitmap.Config BITMAP_CONFIG 			= GConf.BITMAP_CONFIG;
		boolean BITMAP_PREFER_QUALITY 			= GConf.BITMAP_PREFER_QUALITY;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = BITMAP_CONFIG;
		options.inPreferQualityOverSpeed = BITMAP_PREFER_QUALITY;
		
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		
		double deltaWidth = (double)options.outWidth / MIN_RESOLUTION;
		double deltaHeight = (double)options.outHeight / MIN_RESOLUTION;
		
		double delta = Math.min(deltaWidth, deltaHeight);
		// A shorter-side ratio of 9 gives sqrt 3, power 3 and inSampleSize 8; ratios below 2
		// decode at full size.
		if(delta >= 2.0) 
		{
			delta = Math.sqrt(delta);
			int power = (int) Math.floor(delta);
			
			options.inSampleSize = (int)Math.pow(2, power);
		}
		
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		
		if(bitmap == null) 
		{
			return null;
		}
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		double scale = 0.0;
		// Oversized images are fitted by their larger ratio to MAX; others use the smaller ratio
		// to MIN, so ratios of 2.0 and 1.5 give scale 1.5 and both sides are divided by 1.5.
		if(width > MAX_RESOLUTION || height > MAX_RESOLUTION) 
		{
			scale = Math.max((double)width / MAX_RESOLUTION, (double)height / MAX_RESOLUTION);
		}
		else 
		{
			scale = Math.min((double)width / MIN_RESOLUTION, (double)height / MIN_RESOLUTION);
		}
		
		if(scale > 1.0) 
		{
			Matrix matrix = new Matrix();
			matrix.postScale((float)(1.0 / scale), (float)(1.0 / scale));
			
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// The unscaled bitmap is released once the resized copy exists.
			bitmap.recycle();
			
			bitmap = resizedBitmap;
		}
		
		return new BitmapDrawable(bitmap);
	}
	
	private void hideContent()
	{
		// Already hidden, so no fade is started again.
		if(mClose.getVisibility() == View.GONE)
		{
			return;
		}
		
		Animation animation = new AlphaAnimation(1.0f, 0.0f);
		// Fill-after keeps the faded state until the listener sets the views to GONE.
		animation.setFillAfter(true);
		animation.setDuration(100);
		
		mClose.startAnimation(animation);
		
		boolean isMe = StringUtils.equals(userno, TokXML.getInstance(getContext()).getUserno());
		if(isMe)
		{
			mSave.startAnimation(animation);
		}
		
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				mClose.setVisibility(View.GONE);
				mSave.setVisibility(View.GONE);
			}
		});
	}
	
	private void showContent()
	{
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setFillAfter(true);
		animation.setDuration(100);
		
		// Save is offered only when the original bytes for the current photo are in the memory
		// cache.
		byte[] imageData = orgImageUrls == null? null: BitmapMemCacheManger.getInstance().get(orgImageUrls[adapter.getItemIndex(mPosition)]);
		boolean existsOriginalImage = imageData != null && imageData.length > 0;
		boolean isMe = StringUtils.equals(userno, TokXML.getInstance(getContext()).getUserno());
		
		if(existsOriginalImage)
		{
			// Owner with buttons already visible: save is left as it is.
			if(isMe && mClose.getVisibility() == View.VISIBLE)
			{
				
			}
			else if(isMe)
			{
				mSave.setVisibility(View.VISIBLE);
				mSave.startAnimation(animation);
			}
		}
		else
		{
			mSave.setVisibility(View.GONE);
		}
		
		// Close is already visible, so it is not faded in again.
		if(mClose.getVisibility() == View.VISIBLE)
		{
			return;
		}
		
		mClose.setVisibility(View.VISIBLE);
		mClose.startAnimation(animation);
	}
	
	class PhotoViewAdpater extends PagerAdapter
	{
		/**
		 * Maps a pager position to a photo index: with 3 photos, 0→2, 1→0, 3→2, 4→0.
		 */
		public int getItemIndex(int idx)
		{
			return getCount() == 1? 0: (idx + photos.length - 1) % photos.length;
		}
		
		@Override
		public int getCount()
		{
			// One photo gets a single page; otherwise two extra wrap-around pages surround the
			// real ones.
			return photos.length == 1? 1: photos.length + 2;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			final PhotoView view = new PhotoView(getContext());
			view.setBackgroundColor(Color.TRANSPARENT);
			
			// Image sources in order: cached original bytes, the passed-in drawable, then the
			// cached middle-size image with an async load of the original.
			final String url = orgImageUrls == null? null: orgImageUrls[getItemIndex(position)];
			Drawable bitmapDrawable = null;
			
			byte[] imageData = url == null? null: BitmapMemCacheManger.getInstance().get(url);
			if(imageData != null)
			{
				try
				{
					// Bytes are tried as an animated GIF first; an IOException means another
					// format, which is decoded as a bitmap.
					bitmapDrawable = new GifDrawable(imageData);
				}
				catch(IOException ex)
				{
					bitmapDrawable = decodeByteArrayByBest(imageData);
				}
			}
			else
			{
				try
				{
					if(getItemIndex(position) < photos.length)
					{
						bitmapDrawable = photos[getItemIndex(position)];
					}
				}
				catch(Exception e)
				{
					
				}
			}
			
			if(bitmapDrawable == null)
			{
				Drawable thumbDrawable = null;
				byte[] thumbBytes = BitmapMemCacheManger.getInstance().get(GConf.getMiddleImageUrl(url));
				if(thumbBytes != null)
				{
					try
					{
						thumbDrawable = new GifDrawable(thumbBytes);
					}
					catch(IOException ex)
					{
						thumbDrawable = decodeByteArrayByBest(thumbBytes);
					}
				}
				
				if(thumbDrawable != null)
				{
					view.setImageDrawable(thumbDrawable);
				}
				
				view.setScaleType(ImageView.ScaleType.CENTER);
				view.setImageResource(R.drawable.img_people_photo_loading);
				// Loads the original into the view asynchronously; once it succeeds the owner gets
				// the save button.
				BitmapLoader.getInstance().setBitmapImage(getOwnerActivity(), view, url, -1, -1, ImageView.ScaleType.CENTER_CROP, new BitmapLoader.OnLoadedBitmap()
				{
					@Override
					public void onSuccessed(Drawable loadedDrawable)
					{
						boolean isMe = StringUtils.equals(userno, TokXML.getInstance(getContext()).getUserno());
						if(isMe)
						{
							mSave.setVisibility(View.VISIBLE);
						}
					}
					
					@Override
					public void onFailed()
					{
						
					}
				});
			}
			else 
			{
				view.setImageDrawable(bitmapDrawable);
				
				boolean isMe = StringUtils.equals(userno, TokXML.getInstance(getContext()).getUserno());
				if(isMe)
				{
					mSave.setVisibility(View.VISIBLE);
				}
			}
			
			view.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
			{
				@Override
				public void onViewTap(View tappedView, float x, float y)
				{
					int viewWidth = view.getMeasuredWidth();
					RectF r = view.getDisplayRect();
					
					// A tap on a photo no wider than the view dismisses the dialog; on a zoomed
					// photo it zooms back out and shows the buttons.
					if((int) r.right - r.left <= viewWidth)
					{
						dismiss();
					}
					else
					{
						view.setScale(view.getMinimumScale(), true);
						showContent();
					}
				}
			});
			
			view.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener()
			{
				// Width from the previous matrix change; compared with baseWidth to detect zooming
				// back out.
				int scaleWidth = view.getMeasuredWidth();
				int baseWidth = 0;
				
				@Override
				public void onMatrixChanged(RectF rect)
				{
					int viewWidth = view.getMeasuredWidth();
					int nowWidth = Math.round(rect.width());
					
					// Reacts only for the page currently selected, compared by URL when originals
					// exist and otherwise by photo index, so off-screen pages do not change the
					// shared buttons or pager state.
					if(orgImageUrls == null? adapter.getItemIndex(mPosition) == getItemIndex(position): StringUtils.equals(orgImageUrls[adapter.getItemIndex(mPosition)], url))
					{
						// 팬닝시에는 baseWidth를 새로 계산 하지 않도록 함
						if(isChange || baseWidth == 0)
						{
							isChange = false;
							baseWidth = nowWidth;
						}
						
						// When the base image is wider than the view, pager swipes are ignored so
						// drags pan the image instead.
						if(baseWidth <= viewWidth)
						{
							mViewPager.setIgnoreTouchEvent(false);
						}
						else
						{
							mViewPager.setIgnoreTouchEvent(true);
						}
						
						Animation animation = mClose.getAnimation();
						// Waits for any running button fade to end before starting another one.
						if(animation == null || animation.hasEnded())
						{
							// Zoomed beyond the base width hides the buttons; shrinking from a
							// wider previous width back to the base shows them.
							if(baseWidth < nowWidth)
							{
								hideContent();
							}
							else if(baseWidth < scaleWidth)
							{
								showContent();
							}
						}
					}
					
					scaleWidth = nowWidth;
				}
			});
			
			container.addView(view);
			
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object content)
		{
			container.removeView((View) content);
		}
	}
}
