/*
 * Provides a checkable frame whose background swaps between two drawables by checked state, and
 * whose children show as pressed while the frame is checked or pressed. setSelector stores the
 * pair and reapplies the current state at once; setChecked and toggle pick slot 0 when checked and
 * slot 1 when unchecked.
 */
package com.torrivex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class SelectButton extends FrameLayout implements Checkable
{
	/** 체크 상태 */
	private boolean mChecked = false;

	/**
	 * Slot 0 holds the checked background and slot 1 the unchecked one.
	 */
	private Drawable[] mBackgrounds = new Drawable[2];

	/**
	 * 생성자
	 * 
	 * @param context
	 */
	public SelectButton(Context context)
	{
		super(context);
	}

	/**
	 * 생성자
	 * 
	 * @param context
	 * @param attrs
	 */
	public SelectButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 버튼을 눌렀을경우 하위 자식 View의 상태를 설정한다.
	 */
	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		int n = getChildCount();
		for (int i = 0; i < n; i++)
		{
			View v = getChildAt(i);
			// A checked button keeps every child pressed regardless of touch; otherwise the
			// children mirror this frame's pressed state.
			if (mChecked)
			{
				v.setPressed(mChecked);
			}
			else
			{
				v.setPressed(isPressed());
			}
		}
	}

	@Override
	public boolean isChecked()
	{
		return mChecked;
	}

	public void setSelector(Drawable drawable1, Drawable drawable2)
	{
		this.mBackgrounds[0] = drawable1;
		this.mBackgrounds[1] = drawable2;
		setChecked(mChecked);
	}

	public void setSelector(int drawable1, int drawable2)
	{
		try
		{
			Resources rs = getContext().getResources();
			mBackgrounds[0] = rs.getDrawable(drawable1);
			mBackgrounds[1] = rs.getDrawable(drawable2);
			setChecked(mChecked);
		}
		catch (Exception e)
		{
			mBackgrounds[0] = null;
			mBackgrounds[1] = null;
			e.printStackTrace();
		}
	}

	@Override
	public void setChecked(boolean checked)
	{
		this.mChecked = checked;
		Drawable d = mChecked ? mBackgrounds[0] : mBackgrounds[1];
		// A null drawable keeps the current background instead of clearing it.
		if (d != null)
		{
			setBackgroundDrawable(d);
		}
	}

	@Override
	public void toggle()
	{
		setChecked(!mChecked);
	}
}
