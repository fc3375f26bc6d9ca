/*
 * Shows a full-screen translucent dialog that pages through the photos held by the shared
 * DiaryPhotoManager, overlaying the selected photo's date, counts and text. While the manager's
 * next key is not "end", pages map one-to-one onto list indexes and opening the last page fetches
 * the next batch. Once the key is "end", the pager switches to a padded layout with one extra page
 * at each end. The adapter maps positions back onto indexes with wrap-around, and the scroll
 * listener jumps from a padding page to its real twin. Taps, zoom changes and page changes drive
 * showContent and hideContent, and dismissal can go through an ad callback or a per-photo exit
 * animation.
 */
package com.torrivex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.blog.MyDiary;
import com.torrivex.activity.talk.TalkView;
import com.torrivex.conf.GConf;
import com.torrivex.log.KLog;
import com.torrivex.manager.BitmapMemCacheManger;
import com.torrivex.manager.DiaryPhotoManager;
import com.torrivex.net.pojo.XMLheader;
import com.torrivex.net.request.ProtocolRequester;
import com.torrivex.net.saxhandler.data.DiaryPhotoInfo;
import com.torrivex.net.saxhandler.data.RequestCode;
import com.torrivex.photo.BitmapLoader;
import com.torrivex.photo.BitmapUtil;
import com.torrivex.utility.DateFormatter;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.view.photo.ViewPagerEx;
import com.torrivex.xml.TokXML;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DiaryPhotoDialog extends Dialog implements Animation.AnimationListener
{
    /**
     * Set on every page selection so that the current page's matrix listener re-captures its base
     * width; that listener clears it again.
     */
    private boolean isChange = false;
    private View mContentView;
    private TextView mDate;
    private TextView mSupCount;
    private TextView mViewCount;
    private TextView mContent;
    private View mClose;
    private View mSave;
	private ViewPagerEx mViewPager;
	private DiaryPhotoManager photoManager;
	private PhotoViewAdpater adapter;
    private DiaryPhotoInfo mCurrentInfo;

    /**
     * Caller's list index of the photo to open first; onCreate shifts it by one in the padded
     * layout.
     */
    private int initPos;
    /**
     * True once the pager uses the padded layout (count N+2 with wrap-around mapping); read by
     * refreshViewPager and instantiateItem.
     */
    private boolean isInfinite;
    
    private Animation inAnimation;
    private Animation[] outAnimations;
    /**
     * Holds any Context; mContext is set only when this is an Activity, and stays null otherwise
     * although many calls pass it on.
     */
    Context m_Context;
    private Activity mContext;
    /**
     * Orientation the parent requested before the dialog forced sensor rotation; onStop puts it
     * back.
     */
    private int activityOrientation;
    /**
     * Non-null only when auto-rotate was on at construction, which is also the condition for
     * restoring orientation in onStop.
     */
    private Activity parentActivity;

    /**
     * When set, dismiss shows the ad and delays the real dismissal instead of running an exit
     * animation.
     */
    private SuperActivity.OnShowFSAdListener FSAdListener;
    /**
     * Owner of the photos; the save button is offered only when it equals the logged-in user
     * number from TokXML.
     */
    private String userno;

	public DiaryPhotoDialog(Context m_Context, int initPos, int windowAnimation, SuperActivity.OnShowFSAdListener fsAdListener, String _userno)
	{	
		super(m_Context, android.R.style.Theme_Translucent_NoTitleBar);
		this.m_Context = m_Context;
		photoManager = DiaryPhotoManager.getInstance(m_Context);
		// Zero or a negative value keeps the theme's default window animation.
		if (windowAnimation > 0)
        	getWindow().getAttributes().windowAnimations = windowAnimation;
        if(m_Context instanceof Activity) {
        	this.mContext = (Activity)m_Context;
        }
        this.initPos = initPos;
        this.FSAdListener = fsAdListener;
        this.userno = _userno;

		if(m_Context instanceof Activity) {
			// The system auto-rotate setting; only when it is 1 does the dialog override the
			// parent's orientation, so landscape viewing is allowed only if the user enabled
			// rotation.
			int settingValue = Settings.System.getInt(m_Context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
			if (settingValue == 1) {
				parentActivity = (Activity) m_Context;
				activityOrientation = parentActivity.getRequestedOrientation();
				parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}

    public DiaryPhotoDialog(Context m_Context, int initPos, SuperActivity.OnShowFSAdListener fsAdListener, String _userno) {
        this(m_Context, initPos, 0, fsAdListener, _userno);
    }

    /**
     * Resetting the adapter forces every page to be rebuilt. The position is restored only when
     * the adapter has items, shifted by one in padded mode.
     */
    public void refreshViewPager()
	{
		// Read before the adapter is reset, because the reset returns the pager to its first page.
		int currentView = mViewPager.getCurrentItem();
		mViewPager.setAdapter(adapter);
		boolean isRequested = adapter.getCount() > 0;
		if (isRequested)
		{
			if(isInfinite) {
                mViewPager.setCurrentItem(currentView + 1);
            } else {
                mViewPager.setCurrentItem(currentView);
            }
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        KLog.e("==========[onCreate]==========");
		setContentView(R.layout.dialog_diary_photo);

		Window window = getWindow();
		View decorView = window.getDecorView();
		View rootView = decorView.getRootView();

		// Pads the root by the system bar insets so the controls clear the status and navigation
		// bars; returning CONSUMED stops children from applying the same insets again.
		ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

			v.setPadding(systemBars.left, systemBars.top,
					systemBars.right, systemBars.bottom);

			v.setBackgroundColor(Color.TRANSPARENT);

			return WindowInsetsCompat.CONSUMED;
		});

		mClose = findViewById(R.id.imageview_close_button);
        mSave = findViewById(R.id.imageview_save_button);
		mContentView = findViewById(R.id.linearlayout_content_layout);
        mDate = (TextView) findViewById(R.id.textview_date_text);
        mSupCount = (TextView) findViewById(R.id.textview_supcount_text);
        mViewCount = (TextView) findViewById(R.id.textview_viewcount_text);
        mContent = (TextView) findViewById(R.id.textview_content_text);
        // Non-owners never get the save button; for the owner, a click while it is GONE brings the
        // overlay back instead of saving.
        if (!StringUtils.equals(userno, TokXML.getInstance(getContext()).getUserno())) {
            mSave.setVisibility(View.GONE);
        } else {
            mSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSave.getVisibility() == View.GONE) {
                        showContent();
                        return;
                    }
                    // Saves the current photo's full-size URL through BitmapLoader, so
                    // mCurrentInfo must already be set by a page selection.
                    BitmapLoader.getInstance().saveGallery(mContext, mCurrentInfo.getPhotourl());
                }
            });
        }

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClose.getVisibility() == View.GONE) {
                    showContent();
                    return;
                }
                dismiss();
            }
        });
		mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo linked to a talk opens that talk while the overlay is visible; otherwise
                // the tap only restores the overlay.
                if (!StringUtils.isEmpty(mCurrentInfo.getTalkno()) && mContentView.getVisibility() != View.GONE)
                {
                    Intent tv = new Intent(mContext, TalkView.class);
                    tv.putExtra("TalkViewUserNO", photoManager.getUserNo());
                    tv.putExtra("TalkViewIndexKey", mCurrentInfo.getTalkno());
                    // Request code 161 is what the host Activity receives in onActivityResult when
                    // the talk screen closes.
                    mContext.startActivityForResult(tv, 161);
                    return;
                } else {
                    showContent();
                }
            }
        });
        
        mViewPager = (ViewPagerEx) findViewById(R.id.viewpagerex_viewpager_view);
        adapter = new PhotoViewAdpater();
        mViewPager.setAdapter(adapter);
        mViewPager.setPageMargin(BitmapUtil.dipToPixel(getContext(), 10));
        
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
        {
        	private int previousScrollState = ViewPagerEx.SCROLL_STATE_IDLE;
        	
			@Override
			public void onPageSelected(int position)
			{
                isChange = true;
				// Every attached page, not only the new one, is animated back to minimum zoom, so
				// returning to a neighbour never shows it still zoomed.
				for (int i = mViewPager.getChildCount() - 1; i >= 0; i--)
				{
					View childView = mViewPager.getChildAt(i);
					PhotoView photoView = (PhotoView) childView.findViewById(R.id.photoview_viewpager_image);
					photoView.setScale(photoView.getMinimumScale(),true);
				}
				
				// The pager position is turned into a list index first; in the padded layout
				// position 1 is index 0.
				mCurrentInfo = photoManager.getSecretItem(adapter.getItemIndex(position));
				
				// Regdate is parsed from its millisecond form and re-emitted as yyyyMMddHHmmss for
				// the CUSTOM2 formatter; a parse failure prints the trace and clears the label.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        		Date date = null;
        		try {
        			date = df.parse(mCurrentInfo.getRegdate());
        		} catch (ParseException e) {
        			e.printStackTrace();
        		}
        		
        		if (date != null)
        		{
        			String result = DateFormatter.getInstance(getContext(), DateFormatter.Formatter.CUSTOM2).getDateTimeString(formatter.format(date));
        			mDate.setText(result);
        		} else {
        			mDate.setText(null);
        		}
				// The view date goes through the CUSTOM8 formatter and Utility.transferDate, and
				// this text is what the label ends up holding.
				String viewDate = Utility.transferDate(mContext, DateFormatter.getInstance(mContext, DateFormatter.Formatter.CUSTOM8).getDateTimeString(mCurrentInfo.getViewDate()));
				mDate.setText(viewDate);
    			mSupCount.setText(mCurrentInfo.getSupcount());
    			mViewCount.setText(mCurrentInfo.getViewcount());
    			mContent.setText(mCurrentInfo.getContent());
                showContent();
			}

        	@Override
        	public void onPageScrollStateChanged(int state)
        	{
        		// With one page or fewer there is nothing to wrap to; previousScrollState is then
        		// left unchanged.
        		if (adapter.getCount() <= 1)
        			return;
        		
        		int position = mViewPager.getCurrentItem();
        		position = adapter.getItemIndex(position);
        		
        		if (!photoManager.getNextKey().equals("end"))
        		{
        		} else {
        			// Jumps only when a drag or fling has just settled. With N photos, page 0 maps
        			// to index N-1 and jumps to N, the real last page. Page N+1 maps to index 0
        			// and jumps to 1. A real page p maps to p-1 and jumps to p, so it stays where
        			// it is.
        			if (state == ViewPagerEx.SCROLL_STATE_IDLE &&
        					previousScrollState != ViewPagerEx.SCROLL_STATE_IDLE)
        			{
        				// The false flag moves without animation, so the swap from padding page to
        				// real page is not visible.
        				mViewPager.setCurrentItem(position + 1, false);
        			}
        		}
        		previousScrollState = state;
        	}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels)
			{

			}
		};
		mViewPager.setOnPageChangeListener(onPageChangeListener);

        int initPos;
		// The padded layout needs more than one photo; a single photo starts at 0, otherwise the
		// index is shifted past the leading padding page.
		if (!photoManager.getNextKey().equals("end"))
		{
			initPos = this.initPos;
            isInfinite = false;
		} else {
		    if (photoManager.getSecretCount() == 1)
                initPos = 0;
            else
                initPos = this.initPos + 1;
			isInfinite = true;
		}
        mViewPager.setCurrentItem(initPos);
        // The pager reports a selection only when the item changes, so position 0 would otherwise
        // never fill mCurrentInfo or the labels.
        if (initPos == 0)
            onPageChangeListener.onPageSelected(0);
        mViewPager.setBackgroundColor(Color.BLACK);
	}

	@Override
	protected void onStart()
	{
        super.onStart();
		// The in-animation comes from setAnimation, which must be called before the dialog is
		// shown to take effect.
		if (inAnimation != null)
			mViewPager.startAnimation(inAnimation);
	}

    @Override
    protected void onStop() {
		// Restores orientation only if the constructor overrode it, i.e. auto-rotate was on and
		// the context was an Activity.
		if(parentActivity != null) {
			parentActivity.setRequestedOrientation(activityOrientation);
		}

        super.onStop();
    }

    @Override
	public void dismiss()
	{
		int itemIndex = getCurrentItemIndex();

        // With an ad listener the ad is shown first and the real dismissal is posted 300 ms later;
        // super is called directly so this override is not re-entered.
        if(FSAdListener != null){
            FSAdListener.onShowFSAd();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DiaryPhotoDialog.super.dismiss();
                }
            }, 300L);
        }else {
            // Uses the photo's own exit animation when the array holds one for this index. An
            // index of -1 from a leading padding page, or one past the array's end, fails the
            // check and falls through to a plain dismissal.
            if (outAnimations != null && itemIndex < outAnimations.length && itemIndex >= 0 && outAnimations[itemIndex] != null) {
                // An animation already running is not restarted, and the method still returns, so
                // repeated calls during the exit do nothing; onAnimationEnd finishes the job.
                if (!outAnimations[itemIndex].hasStarted()) {
                    outAnimations[itemIndex].setAnimationListener(this);
                    mViewPager.startAnimation(outAnimations[itemIndex]);
                }
                return;
            }
            super.dismiss();
        }
	}

	private int getCurrentItemIndex()
	{
		// A single attached child counts as index 0, matching the single-page case where no
		// padding exists.
		if (mViewPager.getChildCount() == 1)
			return 0;
		
		if(!photoManager.getNextKey().equals("end"))
		{
			return mViewPager.getCurrentItem();
		} else {
			// In the padded layout pages are shifted one right of list indexes, so page p maps
			// back to p-1 here without wrap-around.
			return mViewPager.getCurrentItem() - 1;
		}
	}

	/**
	 * inAni plays on the pager at onStart; outAni is indexed by list index and read in dismiss.
	 */
	public void setAnimation(Animation inAni,  Animation[] outAni)
	{
		inAnimation = inAni;
		outAnimations = outAni;		
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Calls super so the finished exit animation closes the dialog instead of triggering
		// dismiss's animation path again.
		super.dismiss();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

	class PhotoViewAdpater extends PagerAdapter
	{
		/**
		 * In the padded layout with N > 1, the index is (N + position - 1) % N; for N = 3
		 * positions 0..4 give 2, 0, 1, 2, 0. It returns -1 only when the list is empty, which
		 * instantiateItem treats as a reason to close.
		 */
		public int getItemIndex(int position)
		{
			int result = position;
			if (!photoManager.getNextKey().equals("end"))
			{
				result = position;
			} else {
				if (getCount() == 1)
					result = 0;
				else {
					if(photoManager.getSecretCount() + position -1 <= 0)
						result = -1;
					else
						result = (photoManager.getSecretCount() + position - 1) % photoManager.getSecretCount();
				}
			}
			
			return result;
		}

		@Override
		public int getCount()
		{
			int result = 0;
			if (!photoManager.getNextKey().equals("end"))
			{
				result = photoManager.getSecretCount();
			}
			else
			{
			    // One photo gets no padding pages, so it cannot be swiped into itself; an empty
			    // list still yields a count of 2.
			    if (photoManager.getSecretCount() == 1)
                    result = 1;
				else
                    result = photoManager.getSecretCount() + 2; // extended counts
			}
			return result;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.viewpager_diary_photo, container, false);
			final PhotoView photo = (PhotoView) view.findViewById(R.id.photoview_viewpager_image);
			final View loading = view.findViewById(R.id.framelayout_viewpager_loading);
			if (!photoManager.getNextKey().equals("end"))
			{
				boolean isRequested = false;
                if (isInfinite) {
                    // The fetch starts when the last loaded photo's page is built: position N in
                    // the padded layout, N-1 otherwise.
                    if (position == photoManager.getSecretCount())
                        isRequested = true;
                } else {
                    isRequested = position == photoManager.getSecretCount() - 1;
                }
				if (isRequested)
					requestPhotoList(loading);
			}
			
			loading.setVisibility(View.GONE);
			photo.setTag(position);
			int itemIndex = getItemIndex(position);
			// The inflated view is returned without being added to the container.
			if (itemIndex < 0) {  // swipe already exited.
				dismiss();
				return view;
			}

			final DiaryPhotoInfo info = photoManager.getSecretItem(getItemIndex(position));
			String photourl = info.getPhotourl();
			
			photo.setBackgroundColor(Color.TRANSPARENT);
            Drawable drawable = null;
            // The cache is keyed by URL. Bytes are first tried as a GIF, since GifDrawable throws
            // IOException for other formats, and then decoded as a scaled bitmap.
            byte[] data = BitmapMemCacheManger.getInstance().get(photourl);
            if(data != null) {
                try {
                    drawable = new GifDrawable(data);
                } catch (IOException e) {
                    drawable = decodeByteArrayByBest(data);
                }
            }
			if (drawable == null)
			{
				// Without the full-size bytes, the middle-size image is used as a placeholder if
				// cached; otherwise the spinner shows until BitmapLoader delivers the full-size
				// URL.
				data = BitmapMemCacheManger.getInstance().get(GConf.getMiddleImageUrl(photourl));
                if(data != null) {
                    try {
                        drawable = new GifDrawable(data);
                    } catch (IOException e) {
                        drawable = decodeByteArrayByBest(data);
					}
                }
                if (drawable != null) {
                    photo.setImageDrawable(drawable);
                } else {
					loading.setVisibility(View.VISIBLE);
                }
				
				BitmapLoader.getInstance().setBitmapImage(mContext, photo, photourl, -1, -1, null, new BitmapLoader.OnLoadedBitmap() {

					@Override
					public void onSuccessed(Drawable drawable) {
						loading.setVisibility(View.GONE);
						// The save button is revealed only after the full-size image has loaded,
						// and only for the owner.
						if(StringUtils.equals(userno, TokXML.getInstance(getContext()).getUserno()))
						    mSave.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailed() { }

				});
			} else {
				// A cached full-size image is shown directly and no load is started.
				photo.setImageDrawable(drawable);
			}
			
			photo.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				
				@Override
				public void onViewTap(View arg0, float arg1, float arg2) {
					int viewWidth = photo.getMeasuredWidth();
					RectF displayRect = photo.getDisplayRect();
					// Only right is cast to int before subtracting, so the width keeps left's
					// fraction.
					float displayWidth = (int) displayRect.right - displayRect.left;
					// When the image is no wider than the view (not zoomed), the tap toggles the
					// overlay, ignored while an overlay animation is still running; a zoomed image
					// is reset to minimum scale instead.
					if (displayWidth <= viewWidth)
					{
						Animation anim = mContentView.getAnimation();
						if (anim != null && !anim.hasEnded())
							return;
						if (mContentView.getVisibility() == View.VISIBLE)
						{
							hideContent();
						} else {
							showContent();
						}
					} else {
						photo.setScale(photo.getMinimumScale(), true);
					}
				}
			});

            photo.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
                // Width after the previous matrix change; it starts as the measured width at page
                // creation, which can be 0 before layout.
                private int scaleWidth = photo.getMeasuredWidth();
                private int baseWidth;

                @Override
                public void onMatrixChanged(RectF arg0) {
                    int viewWidth = photo.getMeasuredWidth();

                    int displayWidth = Math.round(arg0.width());
                    if (mCurrentInfo == null || info == null)
                        return;

                    // Pages other than the current photo only track their width, so off-screen
                    // pages never touch the shared pager or overlay state.
                    if (!StringUtils.equals(mCurrentInfo.getPhotourl(), info.getPhotourl()))
                    {
                        scaleWidth = displayWidth;
                        return;
                    }

                    // The base width is the displayed width right after a page change or at the
                    // first callback; zoom is judged against it.
                    if (isChange || baseWidth == 0)
                    {
                        isChange = false;
                        baseWidth = displayWidth;
                    }
                    // An image whose base width exceeds the view makes the pager ignore touch
                    // events.
                    if (baseWidth <= viewWidth)
                    {
                        mViewPager.setIgnoreTouchEvent(false);
                    } else {
                        mViewPager.setIgnoreTouchEvent(true);
                    }

                    Animation anim = mContentView.getAnimation();
                    if (anim == null || anim.hasEnded())
                    {
                        // Re-shows the overlay when a zoom-out brings the width back to or below
                        // the base, e.g. base 1080, previous 1500, now 1080.
                        if (baseWidth >= displayWidth && baseWidth < scaleWidth)
                        {
                            showContent();
                        }
                    }
                    scaleWidth = displayWidth;
                }
            });

			(container).addView(view);
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			(container).removeView((View) object);
		}
	};
	
	private void hideContent()
	{
		if (mContentView.getVisibility() == View.GONE)
			return;
		// Slides the overlay down by its own height in 100 ms; fillAfter keeps it off-screen until
		// the listener marks the views GONE.
		TranslateAnimation slideAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, 
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f
        );
        slideAnimation.setDuration(100);
        slideAnimation.setFillAfter(true);
        mContentView.startAnimation(slideAnimation);
        
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(100);
        mClose.startAnimation(alphaAnimation);
        // One alpha instance fades both buttons, but the save button joins only for the owner.
        if(StringUtils.equals(userno, TokXML.getInstance(getContext()).getUserno()))
            mSave.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				mContentView.setVisibility(View.GONE);
                mClose.setVisibility(View.GONE);
				mSave.setVisibility(View.GONE);
			}
		});
	}
	
	private void showContent()
	{
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(100);
        boolean exist = true;
        // Whether the full-size bytes are cached decides if save is offered; without them save is
        // hidden, and a visible overlay is left as is.
        byte[] data = BitmapMemCacheManger.getInstance().get(mCurrentInfo.getPhotourl());
        if(data == null || data.length <= 0) {
            exist = false;
		}
        if (!exist) {
            mSave.setVisibility(View.GONE);
            if (mContentView.getVisibility() == View.VISIBLE)
                return;
        } else {
            // The save button fades in only for the owner and only while the overlay is hidden, so
            // an already visible button is not animated again.
            if (StringUtils.equals(userno, TokXML.getInstance(getContext()).getUserno()) && mContentView.getVisibility() != View.VISIBLE) {
                mSave.setVisibility(View.VISIBLE);
                mSave.startAnimation(alphaAnimation);
            }
            if (mContentView.getVisibility() == View.VISIBLE)
                return;
        }
        // Views are made visible before the slide-up starts from one full height below, so the
        // animation is what the user sees.
        mContentView.setVisibility(View.VISIBLE);
        mClose.setVisibility(View.VISIBLE);
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f
				);
		anim.setDuration(100);
		anim.setFillAfter(true);
		mContentView.startAnimation(anim);
        mClose.startAnimation(alphaAnimation);
	}

	private void requestPhotoList(final View loading)
	{
		loading.setVisibility(View.VISIBLE);
        // Fetches the next page of photos for the manager's user, sort flag and current next key;
        // the reply extends the shared list that the adapter reads.
        ProtocolRequester.request00030040(mContext, new ProtocolRequester.ResponseListener()
        {
			@Override
			public void response(int requestCode, XMLheader xmlHeader, Object data)
			{
                // Code 2 is treated as success, with data holding the photo list and the new next
                // key in that order.
                if (requestCode == 2)
                {
                    Object[] datas = (Object[]) data;
                    List<DiaryPhotoInfo> infos = (List<DiaryPhotoInfo>) datas[0];
                    String next = (String) datas[1];

                    for (DiaryPhotoInfo info : infos)
                    {
                        photoManager.add(info);
                    }
                    photoManager.setNextKey(next);
                    // These casts require the host Activity to be MyDiary; its list footer gets
                    // bottom margin only once the list is complete.
                    if (StringUtils.equals(next, "end"))
                    {
                        ((MyDiary)mContext).mFooter.setHeight(BitmapUtil.dipToPixel(mContext, ((MyDiary) mContext).mMarginListBottom));
                    } else {
                        ((MyDiary)mContext).mFooter.setHeight(0);
                    }

                    // Reaching "end" switches to the padded layout; moving to pos + 1 keeps the
                    // same photo on screen after the leading padding page appears.
                    if (!isInfinite && next.equals("end"))
                    {
                        isInfinite = true;
                        int pos = mViewPager.getCurrentItem();
                        mViewPager.setAdapter(adapter);
                        mViewPager.setCurrentItem(pos + 1);
                    }
                }
                // Runs for every response code, so the spinner is hidden even when the request
                // fails.
                adapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);
            }
        }, RequestCode.BLOG_TALK_PHOTOLIST, photoManager.getUserNo(), photoManager.isSort(), photoManager.getNextKey());
	}

	private Drawable decodeByteArrayByBest(byte[] data) {
		int maximumResolution;
		int minimumResolution = GConf.IMAGE_RESOLUTION_MIN;
		maximumResolution = GConf.IMAGE_RESOLUTION_MAX;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = GConf.BITMAP_CONFIG;
		options.inPreferQualityOverSpeed = GConf.BITMAP_PREFER_QUALITY;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int width = options.outWidth;
		int height = options.outHeight;
		// The first pass reads only the bounds; the smaller of the two size ratios to the minimum
		// resolution sets subsampling.
		double scaleToResize = Math.min(width / (double) minimumResolution, height / (double) minimumResolution);
		if (scaleToResize >= 2)
			options.inSampleSize = (int) Math.pow(2, Math.floor(Math.sqrt(scaleToResize)));
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// Undecodable bytes yield null, which callers treat as not cached.
		if (bitmap == null) {
			return null;
		}
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// A bitmap over the maximum on either side is scaled by its larger ratio to the maximum.
		// Ratios of 1.5 and 0.9 give factor 1.5, so the wider side lands exactly on the maximum.
		// Otherwise the smaller ratio to the minimum shrinks the shorter side toward the minimum.
		if (w > maximumResolution || h > maximumResolution) {
			scaleToResize = Math.max(w / (double) maximumResolution, h / (double) maximumResolution);
		} else {
			scaleToResize = Math.min(w / (double) minimumResolution, h / (double) minimumResolution);
		}
		
		// Only factors above 1 resize, so images are never enlarged; the filtered copy replaces
		// the source, which is recycled.
		if (scaleToResize > 1) {
			Matrix matrix = new Matrix();
			float sc = (float) (1 / scaleToResize);
			matrix.postScale(sc, sc);

			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();
			bitmap = resizedBitmap;
		}
		return new BitmapDrawable(bitmap);
	}

    @Override
    public void show() {
		super.show();
    }
}
