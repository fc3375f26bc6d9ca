/*
 * Shows modify, delete and close actions for the user's own reply. Taps on the close container,
 * the close image or the root view dismiss the dialog. Each of the modify and delete listeners is
 * attached to both the container and its image, so a tap on either runs it.
 */
package com.torrivex.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrivex.R;

public class MoreDialogReplyMine extends MoreDialogReply {


	//============= Layout Setting Value =============//
	LinearLayout m_llModify  = null;		//	수정버튼 컨테이너
	LinearLayout m_llDelete  = null;		//  삭제버튼 컨테이너
	LinearLayout m_llClose   = null;		//  닫기버튼 컨테이너

	ImageView m_ivModify     = null;		//	수정버튼
	ImageView m_ivDelete     = null;		//	삭제버튼
	ImageView m_ivClose      = null;		//	닫기버튼


	public MoreDialogReplyMine(Context context) {
		super(context);
		
		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.dialog_moredialogeplymine_main);
		init();
	}


	private void init()
	{

		if (m_llContents == null)
		{
			// init runs once, from the constructor, so the fields are still null at this point;
			// the checks only skip views already assigned.
			m_llContents =           (LinearLayout) findViewById(R.id.morereply_content);
		}
		if (m_llModify == null)
		{
			m_llModify        =         (LinearLayout) findViewById(R.id.morereplymine_ll_modify);
		}
		if (m_ivModify == null)
		{
			m_ivModify        =         (ImageView) findViewById(R.id.morereplymine_iv_modify);
		}
		if (m_llDelete == null)
		{
			m_llDelete        =         (LinearLayout) findViewById(R.id.morereplymine_ll_delete);
		}
		if (m_ivDelete == null)
		{
			m_ivDelete        =         (ImageView) findViewById(R.id.morereplymine_iv_delete);
		}


		if (m_llClose == null)
		{
			m_llClose        =        (LinearLayout) findViewById(R.id.morereplymine_ll_close);
			m_llClose.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismiss();
				}
			});
		}
		if (m_ivClose == null)
		{
			// The close image is looked up inside m_llContents rather than the whole dialog, so it
			// must be part of the content layout.
			m_ivClose        =         (ImageView) m_llContents.findViewById(R.id.morereplymine_iv_close);
			m_ivClose.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismiss();
				}
			});
		}

		findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});


	}


	/*
	 * 수정 버튼을 누를때 이벤트를 받는다. 
	 */
	public void setModifyListener(View.OnClickListener clicklistener) {
		
		// Passing null removes any listener set earlier on both views.
		if(m_llModify != null){
			m_llModify.setOnClickListener(clicklistener);
		}
		if(m_ivModify != null){
			m_ivModify.setOnClickListener(clicklistener);
		}
	}
	
	/*
	 * 다이얼로그 삭제 버튼 이벤트
	 */
	public void setDeleteListener(View.OnClickListener clicklistener) {
		if(m_llDelete != null){
			m_llDelete.setOnClickListener(clicklistener);
		}
		if(m_ivDelete != null){
			m_ivDelete.setOnClickListener(clicklistener);
		}
	}
	


}
