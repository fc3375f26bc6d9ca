/*
 * Shows a dialog holding either a top menu with up to three image buttons or a list menu with up
 * to two. Callers choose which menu is visible first, then set drawables, position and listeners.
 * setButtonDrawables and setListDialogPosition check the top menu before the list menu, so the top
 * menu wins when both are VISIBLE. A tap on the root view dismisses the dialog. onCreate pads the
 * window root by the system-bar insets.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torrivex.R;
import com.torrivex.utility.Utility;

public class MoreDialog extends Dialog {
	Context                    m_Context = null;

	/************************** Layout Setting Value **************************/
	private View         topMenu;            // 상단 메뉴바
	private View         listMenu;            // 하단 메뉴 리스트
	private ImageView    topButton;            // 상단 메뉴의 버튼1
	private ImageView    middleButton;        // 상단 메뉴의 버튼2
	private ImageView    bottomButton;        // 상단 메뉴의 버튼3
	private ImageView    button1;            // 메뉴 리스트의 버튼1
	private ImageView       button2;            // 메뉴 리스트의 버튼2
	/**************************************************************************/

	public MoreDialog(Context context) {

		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// The layout is set in the constructor, so the view lookups below and every setter work
		// before show() is called.
		setContentView(R.layout.dialog_more_view);
		m_Context        = context;

		//============= findViewById Setting =============//
		topMenu = findViewById(R.id.linearlayout_top_menu);
		listMenu = findViewById(R.id.linearlayout_list_menu);
		
		topButton = (ImageView) findViewById(R.id.imageview_top_button);
		middleButton = (ImageView) findViewById(R.id.imageview_middle_button);
		bottomButton = (ImageView) findViewById(R.id.imageview_bottom_button);
		button1 = (ImageView) findViewById(R.id.imageview_list_button1);
		button2 = (ImageView) findViewById(R.id.imageview_list_button2);
		
		
		//============= OnClickListener Setting =============//
		findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The decor root is padded by the status and navigation bar insets so the content stays
		// clear of them. Returning CONSUMED stops those insets from being passed on to child
		// views.
		ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (v, windowInsets) -> {
			Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			v.setBackgroundColor(Color.TRANSPARENT);

			return WindowInsetsCompat.CONSUMED;
		});
	}
	
	/**
	 * 상단 메뉴바를 지웁니다. - MUST EXECUTE BEFORE setButtonDrawables(Drawable[] drawables) call
	 */
	public void removeTopMenu() {
		// GONE makes setButtonDrawables and setListDialogPosition fall through to the list menu.
		topMenu.setVisibility(View.GONE);
	}
	
	/**
	 * 상단 메뉴바를 보여줍니다. - MUST EXECUTE BEFORE setButtonDrawables(Drawable[] drawables) call
	 */
	public void showTopMenu() {
		topMenu.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 중간 메뉴리스트를 지웁니다. - MUST EXECUTE BEFORE setButtonDrawables(Drawable[] drawables) call
	 */
	public void removeListMenu() {
		listMenu.setVisibility(View.GONE);
	}
	
	/**
	 * 중간 메뉴리스트를 보여줍니다. - MUST EXECUTE BEFORE setButtonDrawables(Drawable[] drawables) call
	 */
	public void showListMenu() {
		listMenu.setVisibility(View.VISIBLE);
	}
	
	/*
	 * 메뉴의 위치를 지정합니다.
	 */
	public void setListDialogPosition(int left_margin, int top_margin){
		// Only the visible menu moves, shifted 24 dp left and 3 dp down from the given point. For
		// example, if those convert to 48 px and 6 px, (100, 200) gives margins 52 and 206. The
		// menu's parent must supply FrameLayout params, or the cast fails.
		if(topMenu.getVisibility()==View.VISIBLE){	//	Top 메뉴일시
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)topMenu.getLayoutParams();
			params.leftMargin = left_margin - Utility.convertingDpToPixels(getContext(), 24);
			params.topMargin = top_margin + Utility.convertingDpToPixels(getContext(), 3);
			topMenu.setLayoutParams(params);
		}else if(listMenu.getVisibility()==View.VISIBLE){ //	List 메뉴일시
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)listMenu.getLayoutParams();
			params.leftMargin = left_margin - Utility.convertingDpToPixels(getContext(), 24);
			params.topMargin = top_margin + Utility.convertingDpToPixels(getContext(), 3);
			listMenu.setLayoutParams(params);
		}
	}

	/**
	 * 지정된 drawable 이미지로 상단메뉴 또는 리스트메뉴 버튼 설정
	 * @param drawables 버튼에 설정할 drawable 배열
	 */
	public void setButtonDrawables(Drawable[] drawables) {
		
		// Each top slot is shown only if a drawable exists at its index: an empty array hides all
		// three, and two drawables show top and middle and hide bottom. A null array leaves the
		// buttons as they were.
		if (topMenu.getVisibility() == View.VISIBLE) {
			if (drawables != null) {
				if (drawables.length > 0) {
					topButton.setImageDrawable(drawables[0]);
					topButton.setVisibility(View.VISIBLE);
				} else {
					topButton.setVisibility(View.GONE);
				}
				
				if (drawables.length > 1) {
					middleButton.setImageDrawable(drawables[1]);
					middleButton.setVisibility(View.VISIBLE);
				} else {
					middleButton.setVisibility(View.GONE);
				}
				
				if (drawables.length > 2) {
					bottomButton.setImageDrawable(drawables[2]);
					bottomButton.setVisibility(View.VISIBLE);
				} else {
					bottomButton.setVisibility(View.GONE);
				}
			}
		} else if(listMenu.getVisibility() == View.VISIBLE) {
			// One drawable shows button1 with 23 dp of top and bottom padding; a second drawable
			// also shows button2 and shrinks button1's bottom padding to 11 dp.
			if (drawables != null) {
				if (drawables.length > 0) {
					button1.setImageDrawable(drawables[0]);
					button1.setPadding(0, Utility.convertingDpToPixels(getContext(), 23), 0, Utility.convertingDpToPixels(getContext(), 23));
					button1.setVisibility(View.VISIBLE);
				} else {
					button1.setVisibility(View.GONE);
				}
				
				if (drawables.length > 1) {
					button2.setImageDrawable(drawables[1]);
					button1.setPadding(0, Utility.convertingDpToPixels(getContext(), 23), 0, Utility.convertingDpToPixels(getContext(), 11));
					button2.setVisibility(View.VISIBLE);
				} else {
					button2.setVisibility(View.GONE);
				}
			}
		} else {
			// When neither menu is VISIBLE (GONE or INVISIBLE), both are forced to GONE.
			topMenu.setVisibility(View.GONE);
			listMenu.setVisibility(View.GONE);
		}
	}

	/**
	 * A null listener keeps any earlier one, but the alpha is applied on every call.
	 */
	public void setTopButtonClickListener(View.OnClickListener clicklistener, float alpha) {
		if (clicklistener != null) {
			topButton.setOnClickListener(clicklistener);
		}
		
		Utility.setAlpha(topButton, alpha);
	}
	
	public void setMiddleButtonClickListener(View.OnClickListener clicklistener, float alpha) {
		if (clicklistener != null) {
			middleButton.setOnClickListener(clicklistener);
		}
		
		Utility.setAlpha(middleButton, alpha);
	}
	
	public void setBottomButtonClickListener(View.OnClickListener clicklistener, float alpha) {
		if (clicklistener != null) {
			bottomButton.setOnClickListener(clicklistener);
		}
		
		Utility.setAlpha(bottomButton, alpha);
	}
	
	/**
	 * The list buttons take no alpha, only a listener, and a null listener leaves the earlier one
	 * in place.
	 */
	public void setButton1ClickListener(View.OnClickListener clicklistener) {
		if (clicklistener != null) {
			button1.setOnClickListener(clicklistener);
		}
	}
	
	public void setButton2ClickListener(View.OnClickListener clicklistener) {
		if (clicklistener != null) {
			button2.setOnClickListener(clicklistener);
		}
	}
	
	/**
	 * Changes only the selected state, which the button's drawable can reflect.
	 */
	public void setTopButtonSelected(boolean selected) {
		topButton.setSelected(selected);
	}
	
	public void setMiddleButtonSelected(boolean selected) {
		middleButton.setSelected(selected);
	}
	
	public void setBottomSelected(boolean selected) {
		bottomButton.setSelected(selected);
	}
	
	@Override
	public void show() {

		// Any exception thrown by super.show() is swallowed, so a failed show leaves the dialog
		// hidden and gives the caller no error.
		try
		{
			super.show();
		}
		catch (Exception ex)
		{

		}

	}

	

}
