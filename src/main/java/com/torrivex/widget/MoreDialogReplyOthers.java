/*
 * Shows a dialog of actions on another user's reply: block, accuse, reply, close and, when asked
 * for, delete. The constructor sets the layout, stores the delete flag and then runs init, which
 * shows one of two button rows, looks up the views, sizes the content panel from dimension
 * resources and makes close taps dismiss the dialog. Callers then attach their own handlers
 * through the set*Listener methods. The getters report the size that init chose.
 */
package com.torrivex.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrivex.R;

public class MoreDialogReplyOthers extends MoreDialogReply
{
	LinearLayout	m_llBlock = null;
	ImageView		m_ivBlock = null;
	
	LinearLayout	m_llAccuse = null;
	ImageView		m_ivAccuse = null;
	
	LinearLayout	m_llReply = null;
	ImageView		m_ivReply = null;
	
	LinearLayout	m_llClose = null;
	ImageView		m_ivClose = null;
	
	LinearLayout	m_llDelete = null;
	ImageView		m_ivDelete = null;
	
	//삭제버튼 사용 여부에 따라 노출할 레이아웃을 선택한다.
	LinearLayout	m_llUseDelete = null;		//삭제버튼이 붙은 레이아웃
	LinearLayout	m_llNoDelete = null;		//삭제버튼이 붙지 않은 레이아웃
	LinearLayout	m_llCurrentUseLayout = null;	//현재 노출 레이아웃
	
	int	m_nDialogWidth = -1;
	int	m_nDialogHeight = -1;
	
	/**
	 * Fixed at construction and read only by init, so it must hold its value before init runs.
	 */
	boolean	m_bUseDeleteButton = false;	//삭제버튼 사용 여부
	
	public MoreDialogReplyOthers( Context context, boolean bUseDeleteButton )
	{
		super( context );
		
		setContentView( R.layout.dialog_moredialogreplyothers_main );
		// Stored before init because init picks the visible row and the height from it.
		m_bUseDeleteButton = bUseDeleteButton;
		
		// Runs after setContentView, since every lookup here needs the inflated layout.
		init();
	}
	
	protected void init()
	{
		m_llUseDelete = (LinearLayout) findViewById( R.id.morereply_ll_leftbtnarea_usedelete );
		m_llNoDelete = (LinearLayout) findViewById( R.id.morereply_ll_leftbtnarea_nodelete );
		// Exactly one of the two rows is visible, and m_llCurrentUseLayout points at that row so
		// later lookups search only inside it.
		if( m_bUseDeleteButton )
		{
			m_llUseDelete.setVisibility( View.VISIBLE );
			m_llNoDelete.setVisibility( View.GONE );
			m_llCurrentUseLayout = m_llUseDelete;
		}
		else
		{
			m_llUseDelete.setVisibility( View.GONE );
			m_llNoDelete.setVisibility( View.VISIBLE );
			m_llCurrentUseLayout = m_llNoDelete;
		}
		
		// Each null guard skips a lookup for a view that is already held.
		if( m_llDelete == null )
		{
			// The delete row is always looked up in the row that has the delete button, whatever
			// the flag says.
			m_llDelete = (LinearLayout) m_llUseDelete.findViewById( R.id.morereply_ll_delete );
		}
		
		if( m_ivDelete == null )
		{
			m_ivDelete = (ImageView) m_llCurrentUseLayout.findViewById( R.id.morereply_iv_delete );
		}
		
		// m_llContents and m_Context are inherited; the size is set only when the panel is first
		// found here, otherwise both sizes stay -1.
		if( m_llContents == null )
		{
			m_llContents = (LinearLayout) findViewById( R.id.morereply_content );
			if( m_llContents != null )
			{
				Resources res = m_Context.getResources();
				
				//삭제버튼 사용 여부에 따른 레이아웃 높이처리
				m_nDialogHeight = (int) res.getDimension( R.dimen.moredialogreply_others_height_nodelete );
				// The no-delete height is the default and is replaced by the taller delete height
				// only when the flag is true. The width always uses the three-button dimension.
				if( m_bUseDeleteButton )
				{
					m_nDialogHeight = (int) res.getDimension( R.dimen.moredialogreply_others_height_usedelete );
				}
				
				//3버튼 레이아웃 너비
				m_nDialogWidth = (int) res.getDimension( R.dimen.moredialogreply_others_width_button3 );
				
				// The cast requires the panel's parent to be a LinearLayout; any other parent type
				// throws ClassCastException here.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_llContents.getLayoutParams();
				params.width = m_nDialogWidth;
				params.height = m_nDialogHeight;
				m_llContents.setLayoutParams( params );
			}
		}
		
		if( m_llBlock == null )
		{
			m_llBlock = (LinearLayout) m_llCurrentUseLayout.findViewById( R.id.morereply_ll_block );
		}
		
		if( m_ivBlock == null )
		{
			m_ivBlock = (ImageView) m_llCurrentUseLayout.findViewById( R.id.morereply_iv_block );
		}
		
		if( m_llAccuse == null )
		{
			m_llAccuse = (LinearLayout) m_llCurrentUseLayout.findViewById( R.id.morereply_ll_accuse );
		}
		
		if( m_ivAccuse == null )
		{
			m_ivAccuse = (ImageView) m_llCurrentUseLayout.findViewById( R.id.morereply_iv_accuse );
		}
		
		if( m_llReply == null )
		{
			// The reply and close rows are searched across the whole content panel, not just the
			// visible row.
			m_llReply = (LinearLayout) m_llContents.findViewById( R.id.morereply_ll_reply );
		}
		
		if( m_ivReply == null )
		{
			m_ivReply = (ImageView) m_llCurrentUseLayout.findViewById( R.id.morereply_iv_reply );
		}
		
		if( m_llClose == null )
		{
			m_llClose = (LinearLayout) m_llContents.findViewById( R.id.morereply_ll_close );
			// The close row and its icon both dismiss the dialog, so a tap on either closes it.
			m_llClose.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					dismiss();
				}
			} );
		}
		
		if( m_ivClose == null )
		{
			m_ivClose = (ImageView) m_llContents.findViewById( R.id.morereply_iv_close );
			m_ivClose.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					dismiss();
				}
			} );
		}
		
		// A tap on the root view also dismisses the dialog.
		findViewById( R.id.root_view ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dismiss();
			}
		} );
	}
	
	/**
	 * The same listener goes on the row and on its icon, so a tap on either fires it. A view that
	 * was not found is skipped, and passing null clears the handler.
	 */
	public void setBlockListener( View.OnClickListener listener )
	{
		if( m_llBlock != null )
		{
			m_llBlock.setOnClickListener( listener );
		}
		
		if( m_ivBlock != null )
		{
			m_ivBlock.setOnClickListener( listener );
		}
	}

	public void setAccuseListener( View.OnClickListener listener )
	{
		if( m_llAccuse != null )
		{
			m_llAccuse.setOnClickListener( listener );
		}
		
		if( m_ivAccuse != null )
		{
			m_ivAccuse.setOnClickListener( listener );
		}
	}
	
	public void setReplyListener( View.OnClickListener listener )
	{
		if( m_llReply != null )
		{
			m_llReply.setOnClickListener( listener );
		}
		
		if( m_ivReply != null )
		{
			m_ivReply.setOnClickListener( listener );
		}
	}
	
	public void setDeleteListener( View.OnClickListener listener )
	{
		if( m_llDelete != null )
		{
			m_llDelete.setOnClickListener( listener );
		}
		
		if( m_ivDelete != null )
		{
			m_ivDelete.setOnClickListener( listener );
		}
	}
	
	/**
	 * Pixel value from getDimension, truncated by the int cast; -1 if init never sized the panel.
	 */
	public int getDialogWidth()
	{
		return m_nDialogWidth;
	}
	
	public int getDialogHeight()
	{
		return m_nDialogHeight;
	}
}
