/*
 * A horizontal strip of tag items, rebuilt from the TalkMainTagManager singleton's data each time
 * notifyDataSetChanged is called. Each item shows an icon when its first value is an Integer and
 * text when it is a String. A click goes to OnModifyViewListener with the index and that index's
 * data, fetched again at click time. While a finger is down, the host SuperActivity's horizontal
 * swipe is turned off. The scrollbar is hidden and the edges fade over 20dp.
 */
package com.torrivex.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;
import com.torrivex.manager.TalkMainTagManager;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.widget.data.TagInfoData;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	/**
	 * The scroll view's only child; every tag item view is added here.
	 */
	private LinearLayout mParentLayout = null;	
	private OnModifyViewListener mModifyViewListener = null;
	private OnClickListener mItemClickListener = null;
	Context m_Context;
	
	public CustomHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		m_Context = context;
		init();
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
		init();
	}

	public CustomHorizontalScrollView(Context context) {
		super(context);		
		m_Context = context;
		init();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The context must be a SuperActivity or the cast throws. ACTION_UP and ACTION_CANCEL
		// both turn swiping back on.
		if(ev.getAction() ==  MotionEvent.ACTION_DOWN) {
			((SuperActivity)getContext()).setHorizontalSwipeActionEnable(false);
		}
		else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			((SuperActivity)getContext()).setHorizontalSwipeActionEnable(true);
		}
		
		
		// The touch is passed on unchanged, so scrolling and item clicks work as usual.
		return super.dispatchTouchEvent(ev);
	}
	
	private void init(){
		this.setHorizontalScrollBarEnabled(false);
		this.setHorizontalFadingEdgeEnabled(true);
		this.setFadingEdgeLength(Utility.convertingDpToPixels(m_Context, 20));
		mParentLayout = new LinearLayout(getContext());
		mParentLayout.setGravity(Gravity.CENTER_VERTICAL);
		mParentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mParentLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mParentLayout);
	}

	/**
	 * Padding goes on the inner layout so the first and last items sit inset from the edges and
	 * scroll with the content.
	 */
	public void setScrollPadding(int leftPadding, int rightPadding){
		mParentLayout.setPadding(leftPadding, 0, rightPadding, 0);
	}
	
	/**
	 * The manager is read on every call, so the index refers to the current data, not the data
	 * present at the last rebuild.
	 */
	public TagInfoData getDataAtIndex(int index){

		TalkMainTagManager tagManager = TalkMainTagManager.getInstance(getContext());
		return tagManager.getData(index);
	}
	
	/**
	 * synchronized only serialises callers on this object; the views it changes must still be
	 * touched on the UI thread.
	 */
	public synchronized void notifyDataSetChanged(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(mParentLayout != null){
			// A full rebuild: all earlier item views and their click listeners are dropped.
			mParentLayout.removeAllViews();
			
			TalkMainTagManager manager = TalkMainTagManager.getInstance(getContext());
			
			if(manager.getDataCount() > 0){
				// The count is read again on each pass, so the loop follows the manager's current
				// size.
				for(int itemIndex= 0; itemIndex < TalkMainTagManager.getInstance(getContext()).getDataCount(); itemIndex++) {
					View itemView = inflater.inflate(R.layout.view_tag_item, null, false);
					itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
					
					TextView itemTextView = (TextView)itemView.findViewById(R.id.textview_tag_item_text);
					ImageView itemImageView = (ImageView)itemView.findViewById(R.id.imageview_tag_item_image);
					TagInfoData itemData = getDataAtIndex(itemIndex);
					// The tag is kept on the view and later cast to String for the ".logon" check,
					// so it must be a String for icon items.
					itemView.setTag(itemData.getTag());

					ImageView imgIcon = (ImageView)itemView.findViewById(R.id.imageview_tag_item_image);
					TextView txtTag = (TextView)itemView.findViewById(R.id.textview_tag_item_text);
					
					// Both are hidden first, and only the one matching the value's type is shown;
					// any other type leaves the item blank.
					imgIcon.setVisibility(View.GONE);
					txtTag.setVisibility(View.GONE);					
					            					            		
            		itemView.setSelected(false);
            		// Only the first element of the value array is used; an empty array throws.
            		Object objData = itemData.getValue()[0];
            		if(objData instanceof Integer){            			
            			imgIcon.setVisibility(View.VISIBLE);
            			imgIcon.setImageResource( (Integer) objData);
            			
            			// The ".logon" icon item starts selected when "pref_on_setting" is true,
            			// and a missing key counts as true.
            			if(StringUtils.equals((String)itemView.getTag(), ".logon") == true) {
            				SharedPreferences pref = getContext().getSharedPreferences("com.torrivex.hithere", Context.MODE_PRIVATE);
            				boolean bOn = pref.getBoolean("pref_on_setting", true);            			
            				if(bOn == true) {
								itemView.setSelected(true);
            				}
						}            			
            		}else if(objData instanceof String){
            			txtTag.setVisibility(View.VISIBLE);
            			txtTag.setText((String) objData);
            			
            			// A colour state list lets the text colour follow the item's selected
            			// state.
            			txtTag.setTextColor(getContext().getResources().getColorStateList(R.drawable.user_tag_text_selector));
					}

					// A final copy of the index, so the click listener captures the value for this
					// item.
					final int clickIndex = itemIndex;
					itemView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(mModifyViewListener != null) {
								// The data is fetched again at click time, so if the manager
								// changed without a rebuild, the index can point to different
								// data.
								mModifyViewListener.onItemClick(v, clickIndex, getDataAtIndex(clickIndex));
							}							
						}
					});
					itemView.requestLayout();
					mParentLayout.addView(itemView);
				}
			}
		}
	}
	
	public void setOnModifyViewListener(OnModifyViewListener listener){
		mModifyViewListener = listener;
	}
	
	public void setOnItemClickListener(OnClickListener listener){
		mItemClickListener = listener;
	}
	
	public interface OnModifyViewListener{
		/**
		 * object is the TagInfoData returned by getDataAtIndex for that index.
		 */
		void onItemClick(View view, int index, Object object);
	}
	
	public void scrollToFirst(){
		// A zero-distance smooth scroll halts any scroll animation in progress before the delayed
		// jump.
		smoothScrollBy(0, 0);
		
		// Handler() binds to the calling thread's looper, so this must be called on a thread with
		// one, normally the UI thread; the jump runs 500 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				fullScroll(View.FOCUS_LEFT);
			}
		}, 500);
	}
}
