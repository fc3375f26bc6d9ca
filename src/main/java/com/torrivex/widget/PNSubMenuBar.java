/*
 * Builds a sub-menu bar in code: a vertical container holding one row 34dp high, split into a
 * weighted left area of selectable icon buttons and a right area of action icons that wraps its
 * content, with an extra padding area in front when rightFlag is set. Callers pass ButtonItems
 * arrays to setButtonItems and setRightButton, and each item gets its ImageView stored back
 * through setView. Click listeners find the clicked item by comparing views with those stored
 * ones. Left clicks run through changeButton, which updates images via selectButton and notifies
 * the sub-button listener; right clicks run through changeRightButton to the right listener. The
 * Context must be an Activity because dipToPixel casts it.
 */
package com.torrivex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrivex.R;

public class PNSubMenuBar extends LinearLayout {
	private Context context;
	private ButtonItems[] buttonItems;
	private ButtonItems[] rightButtonItems;
	private LinearLayout layout;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private LinearLayout peddingLayout;
	private setOnSubButtonListener listener;
	private setOnRightButtonListener rightListener;
	/**
	 * Set just before a user click reaches selectButton so that clicking the selected button
	 * toggles its image; selectButton clears it again.
	 */
	private boolean isMenuClick;
	/**
	 * Chooses both the padding area in layoutInit and the style of right buttons in
	 * setRightButton, so it must be set before layoutInit runs.
	 */
	private boolean rightFlag;

	public PNSubMenuBar(Context context) {
		super(context);
		this.context=context;
		layoutInit();
	}

	public PNSubMenuBar(Context context, boolean rightFlag) {
		super(context);
		this.context = context;
		// Assigned before layoutInit because layoutInit reads rightFlag to decide whether to add
		// the padding layout.
		this.rightFlag = rightFlag;
		layoutInit();
	}

	public PNSubMenuBar(Context context, float myRatio_Default, float myRatio_selected) {
		super(context);
		this.context=context;
		layoutInit();
	}

	public PNSubMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		layoutInit();
	}

	public void layoutInit(){
		LayoutParams _params=new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(_params);

		// Row height is 34dp converted to pixels; the cast means a non-Activity context throws
		// here.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,dipToPixel((Activity)context, 34));
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		_layoutParams.weight=1;
		leftLayout = new LinearLayout(context);
		leftLayout.setLayoutParams(_layoutParams);
		leftLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams _layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		rightLayout = new LinearLayout(context);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);
		rightLayout.setLayoutParams(_layoutParams3);
		rightLayout.setOrientation(LinearLayout.HORIZONTAL);

		// The padding layout is added before leftLayout, so it sits leftmost and shares spare
		// width with leftLayout by weight, 1.4 against 1.
		if(rightFlag){
			LinearLayout.LayoutParams _layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			_layoutParams2.weight=(float)1.4;
			peddingLayout = new LinearLayout(context);
			peddingLayout.setLayoutParams(_layoutParams2);
			layout.addView(peddingLayout);
		}
		layout.addView(leftLayout);
		layout.addView(rightLayout);
		this.addView(layout);

		// With null both calls return without adding views, so construction leaves the row's
		// containers empty until the caller supplies items.
		setRightButton(null);
		setButtonItems(null);
	}

	/**
	 * Appends views to leftLayout without removing earlier children, and the items keep references
	 * to the ImageViews created here.
	 */
	public void setButtonItems(ButtonItems[] buttonItems){
		if(buttonItems==null) return;
		this.buttonItems=buttonItems;
		// One params object, weight 1, is shared by the leading and trailing spacers. With 3
		// buttons of weight 2 the spare width divides 1+2+2+2+1 = 8 ways, so each spacer gets 1/8
		// and each button wrapper gets 2/8 on top of its own width.
		LinearLayout.LayoutParams lineLayoutParams=new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		lineLayoutParams.weight=1;

		View left_View=new View(context);
		left_View.setLayoutParams(lineLayoutParams);
		leftLayout.addView(left_View);

		for(int i=0; i<this.buttonItems.length; i++){
			ButtonItems bi=this.buttonItems[i];
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
			layoutParams.weight=2;
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setGravity(Gravity.CENTER);
			// The listener sits on the wrapper, not the image, which is why onClickListener casts
			// to ViewGroup and inspects child 0.
			linearLayout.setOnClickListener(onClickListener);

			LinearLayout.LayoutParams imageWrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ImageView imageWrap=new ImageView(context);
			imageWrap.setLayoutParams(imageWrapParams);
			imageWrap.setScaleType(ImageView.ScaleType.CENTER);
			imageWrap.setImageResource(bi.getDefaultImage());
			bi.setView(imageWrap);
			linearLayout.addView(imageWrap);
			leftLayout.addView(linearLayout);

			if(i==this.buttonItems.length-1){
				View rightView=new View(context);
				rightView.setLayoutParams(lineLayoutParams);
				leftLayout.addView(rightView);
			}
		}
		// Selects the first button at setup; isMenuClick is false and the tag is still null, so it
		// shows its select image and its tag becomes that id.
		selectButton(0);
	}

	public void setRightButton(ButtonItems[] rightButtonItems){
		if(rightButtonItems!=null){
			this.rightButtonItems=rightButtonItems;
			for(ButtonItems bi : this.rightButtonItems){
				if(rightFlag){
					LinearLayout.LayoutParams fill=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
					fill.rightMargin=dipToPixel((Activity)context, 20);
					ImageView fillWrap=new ImageView(context);
					fillWrap.setLayoutParams(fill);

					StateListDrawable drawable = new StateListDrawable();
					Resources res = this.getResources();
					// StateListDrawable uses the first matching entry, so pressed and focused show
					// the select image and any unfocused state falls through to the default image.
					drawable.addState(new int[] { android.R.attr.state_pressed}, res.getDrawable(bi.getSelectImage()));
					drawable.addState(new int[] { android.R.attr.state_focused}, res.getDrawable(bi.getSelectImage()));
					drawable.addState(new int[] { -android.R.attr.state_focused}, res.getDrawable(bi.getDefaultImage()));

					fillWrap.setImageDrawable(drawable);
					fillWrap.setScaleType(ImageView.ScaleType.CENTER);
					fillWrap.setOnClickListener(onClickRightListener);
					bi.setView(fillWrap);

					rightLayout.addView(fillWrap);
				}else{
					// In this mode each button is preceded by a divider 2 pixels wide, not 2dp,
					// which the rightView* methods reach as the child at index i-1.
					View rightView=new View(context);
					LinearLayout.LayoutParams lineLayoutParams=new LinearLayout.LayoutParams(2, LayoutParams.FILL_PARENT);
					rightView.setBackgroundResource(R.drawable.sub_menubar_line);
					rightView.setLayoutParams(lineLayoutParams);
					rightLayout.addView(rightView);


					ImageView fill2=new ImageView(context);
					LinearLayout.LayoutParams fillWrap2=new LinearLayout.LayoutParams(dipToPixel((Activity)context, 46), LayoutParams.FILL_PARENT);
					fill2.setLayoutParams(fillWrap2);
					fill2.setBackgroundResource(R.drawable.sub_menubar_right);

					StateListDrawable drawable2 = new StateListDrawable();
					Resources res2 = this.getResources();
					drawable2.addState(new int[] { android.R.attr.state_pressed}, res2.getDrawable(bi.getSelectImage()));
					drawable2.addState(new int[] { android.R.attr.state_focused}, res2.getDrawable(bi.getSelectImage()));
					drawable2.addState(new int[] { -android.R.attr.state_focused}, res2.getDrawable(bi.getDefaultImage()));

					fill2.setImageDrawable(drawable2);
					fill2.setScaleType(ImageView.ScaleType.CENTER);
					fill2.setOnClickListener(onClickRightListener);
					bi.setView(fill2);

					rightLayout.addView(fill2);
				}
			}
		}
	}

	/**
	 * Does nothing until a listener is registered; the match sets isMenuClick before changeButton
	 * so selectButton treats it as a user click.
	 */
	private OnClickListener onClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			ViewGroup viewGroup = (ViewGroup) v;
			if(listener!=null)
			{
				for(int i = 0; i < buttonItems.length; i++){
					if(viewGroup.getChildAt(0) == buttonItems[i].getView()){
						setMenuClick(true);
						changeButton(i);
					}
				}
			}
		}
	};

	/**
	 * Right images carry the listener themselves, so the clicked view is compared directly with
	 * each stored view.
	 */
	private OnClickListener onClickRightListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(rightListener!=null){
				for(int i = 0; i < rightButtonItems.length; i++){
					if(v == rightButtonItems[i].getView()){
						changeRightButton(i);
					}
				}
			}
		}
	};

	/**
	 * The check length>=index+1 admits indices 0 to 2 for three items; a valid index updates
	 * images first and then notifies the listener.
	 */
	public void changeButton(int index){
		if(buttonItems!=null&&buttonItems.length>=index+1&&buttonItems[index]!=null)
		{
			selectButton(index);
			listener.onButtonClick(index);
		}
	}

	public void changeRightButton(int index){
		if(rightButtonItems!=null&&rightButtonItems.length>=index+1&&rightButtonItems[index]!=null){
			rightListener.onButtonClick(index);
		}
	}

	// Clicking the already selected button again toggles between its select and second image.
	public void selectButton(int index){
		ButtonItems btAction=buttonItems[index];
		// Items whose isSelector is true are skipped entirely and keep whatever image they have.
		for(ButtonItems bt:buttonItems){
			if(!bt.isSelector()){
				ImageView iv=(ImageView)bt.getView();
				if(btAction.getView()==iv){
					// Trace: button 1 shows its select image with tag set to that id; tapping it
					// again with a second image set switches to the second image, and tapping once
					// more switches back.
					if(bt.getView().getTag()!=null&&bt.getView().getTag().equals(bt.getSelectImage())&&bt.getSecondImage()!=0&&isMenuClick){
						iv.setImageResource(bt.getSecondImage());
						iv.setTag(bt.getSecondImage());
					}else if(bt.getView().getTag()!=null&&bt.getView().getTag().equals(bt.getSecondImage())&&isMenuClick){
						iv.setImageResource(bt.getSelectImage());
						iv.setTag(bt.getSelectImage());
					}
					else{
						if(bt.getView().getTag()!=null){
							// The tag only ever holds an Integer resource id written by this
							// method, so the cast recovers the image the button showed last.
							iv.setImageResource((Integer) bt.getView().getTag());
							iv.setTag(bt.getView().getTag());
						}else{
							iv.setImageResource(bt.getSelectImage());
							iv.setTag(bt.getSelectImage());
						}
					}
					// Cleared so a later selectButton call from code, such as changeButton called
					// directly, restores the image instead of toggling it.
					isMenuClick=false;
				}else{
					// Clearing the tag means a button selected later starts again from its select
					// image, so a second-image state is lost once another button is selected.
					iv.setImageResource(bt.getDefaultImage());
					iv.setTag(null);
				}
			}
		}
	}

	/**
	 * Resets images only and, unlike selectButton, includes isSelector items; tags are kept, so
	 * the next selectButton on a tagged item restores its tagged image.
	 */
	public void unSelectButtons() {
		for(ButtonItems bt:buttonItems)
		{
			ImageView iv=(ImageView)bt.getView();
			iv.setImageResource(bt.getDefaultImage());
		}
	}

	public void setOnButtonListener(setOnSubButtonListener listener)
	{
		this.listener=listener;
	}

	public void setOnRightButtonListener(setOnRightButtonListener listener){
		this.rightListener=listener;
	}

	/**
	 * Finds the button by view identity among rightLayout's children; INVISIBLE hides it but keeps
	 * its space in the row.
	 */
	public void rightViewInvisible(int index){
		if(rightButtonItems!=null){
			ButtonItems bt=rightButtonItems[index];
			for(int i=0; i<rightLayout.getChildCount(); i++){
				if(rightLayout.getChildAt(i)==bt.getView()){
					rightLayout.getChildAt(i).setVisibility(View.INVISIBLE);
					// Only the non-rightFlag layout adds a divider child just before the button.
					if(!rightFlag) rightLayout.getChildAt(i-1).setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * GONE also removes the button's space, so the remaining right buttons shift over.
	 */
	public void rightViewGone(int index){
		if(rightButtonItems!=null){
			ButtonItems bt=rightButtonItems[index];
			for(int i=0; i<rightLayout.getChildCount(); i++){
				if(rightLayout.getChildAt(i)==bt.getView()){
					rightLayout.getChildAt(i).setVisibility(View.GONE);
					if(!rightFlag) rightLayout.getChildAt(i-1).setVisibility(View.GONE);
				}
			}
		}
	}

	public void rightViewVisible(int index){
		if(rightButtonItems!=null){
			ButtonItems bt=rightButtonItems[index];
			for(int i=0; i<rightLayout.getChildCount(); i++){
				if(rightLayout.getChildAt(i)==bt.getView()){
					rightLayout.getChildAt(i).setVisibility(View.VISIBLE);
					if(!rightFlag) rightLayout.getChildAt(i-1).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Applies INVISIBLE to every child, dividers included, so the right area keeps its width.
	 */
	public void rightAllGone(){
		for(int i=0; i<rightLayout.getChildCount(); i++){
			rightLayout.getChildAt(i).setVisibility(View.INVISIBLE);
		}
	}

	public void rightAllVisible(){
		for(int i=0; i<rightLayout.getChildCount(); i++){
			rightLayout.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Receives the position in the array given to setButtonItems.
	 */
	public interface setOnSubButtonListener {
		public void onButtonClick(int index);
	}
	public interface setOnRightButtonListener {
		public void onButtonClick(int index);
	}

	/**
	 * Scale is densityDpi divided by 160, truncated to an int: at 480 dpi, 34dp gives 102 px, and
	 * at 213 dpi, 34 × 1.33125 = 45.26 gives 45 px.
	 */
	public int  dipToPixel(Activity activity, double dp) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		double density = (double) displayMetrics.densityDpi/(double) 160;
		return (int) (density * dp);
	}

	public ButtonItems[] getRightButtonItems() {
		return rightButtonItems;
	}

	/**
	 * Only replaces the array without building views, so click matching then depends on views the
	 * new items already hold.
	 */
	public void setRightButtonItems(ButtonItems[] rightButtonItems) {
		this.rightButtonItems = rightButtonItems;
	}

	public ButtonItems[] getButtonItems() {
		return buttonItems;
	}

	public boolean isMenuClick() {
		return isMenuClick;
	}

	/**
	 * Setting it true makes the next selectButton call on the selected button toggle its image.
	 */
	public void setMenuClick(boolean isMenuClick) {
		this.isMenuClick = isMenuClick;
	}
}
