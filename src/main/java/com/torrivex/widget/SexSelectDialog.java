/*
 * Shows a full-screen translucent picker whose female, male and all buttons report SEX_FEMALE,
 * SEX_MALE or SEX_ALL to the listener and then close the dialog. The layout is built in onCreate,
 * so setDialogTopPadding must be called before the dialog is first shown for the padding to take
 * effect. Taps on the root outside the inner bgview panel close the dialog only while it is
 * cancelable.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torrivex.R;
import com.torrivex.log.KLog;

/**
 * 성별 선택 창
 */
public class SexSelectDialog extends Dialog
{
	Context m_Context = null;

	private OnSelectSexListener mListener;
	private boolean cancelable = true;
	/**
	 * Read once in onCreate as the root view's top padding, in pixels.
	 */
	private int topPadding = 0;
	private LinearLayout rootView;
	
	public static final int SEX_ALL = 0;
	public static final int SEX_MALE = 1;
	public static final int SEX_FEMALE = 2;

	/**
	 * 생성자
	 * 
	 * @param context
	 * @param listener
	 */
	public SexSelectDialog(Context context, OnSelectSexListener listener)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		m_Context = context;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (LinearLayout) inflater.inflate(R.layout.dialog_sex_select, null);
		rootView.setPadding(rootView.getPaddingLeft(), topPadding, rootView.getPaddingRight(), rootView.getPaddingBottom());
		rootView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Checks the flag kept by setCancelable, because the base dialog's setting does
				// not govern clicks on this view.
				if (cancelable)
				{
					dismiss();
				}
			}
		});
		setContentView(rootView);
		
		// Pads the window's root view by the system bar insets so the content stays clear of the
		// status and navigation bars, then consumes the insets so children receive none.
		ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (v, insets) -> {
			Insets sysBar = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(sysBar.left, sysBar.top, sysBar.right, sysBar.bottom);
			v.setBackgroundColor(Color.TRANSPARENT);
			return WindowInsetsCompat.CONSUMED;
		});
			
		// The empty listener consumes taps on the panel so they never reach rootView's dismiss
		// handler.
		findViewById(R.id.bgview).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View paramView)
			{
				// bgview 영역눌러도 닫히지 않도록...
			}
		});

		findViewById(R.id.female).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onSelectSex(SexSelectDialog.this, SEX_FEMALE);
				dismiss();
			}
		});

		findViewById(R.id.male).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onSelectSex(SexSelectDialog.this, SEX_MALE);
				dismiss();
			}
		});

		findViewById(R.id.all).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListener.onSelectSex(SexSelectDialog.this, SEX_ALL);
				dismiss();
			}
		});
	}

	@Override
	public void setCancelable(boolean flag)
	{
		super.setCancelable(flag);
		cancelable = flag;
	}

	public void setDialogTopPadding(int padding)
	{
		topPadding = padding;
	}

	@Override
	public void show()
	{
		super.show();
	}

	public interface OnSelectSexListener
	{
		public void onSelectSex(SexSelectDialog dialog, int sexId);
	}
}
