/*
 * Shows a full-screen translucent dialog holding a list whose rows come from a RoundListAdapter
 * built from the name, description, selection and title-colour lists passed in. The constructor
 * inflates the layout and wires up the list, adapter, item listener and a tap-to-dismiss
 * background, so every setter can be called any time after construction. Setters that change row
 * content pass the change to the adapter, and most of them call notifyDataSetChanged so visible
 * rows redraw. Setters for size, margins, padding, selector and background act on the list or
 * background views directly. While no names have been given the adapter stays null, and
 * adapter-backed setters do nothing while getters return null.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torrivex.R;
import com.torrivex.adapter.RoundListAdapter;

import java.util.ArrayList;

public class  RoundListDialog extends Dialog
{
	ListView				m_list = null;

	RoundListAdapter		m_adapter = null;

	Context m_Context = null;
	
	LinearLayout m_llBackground = null;

	public RoundListDialog(Context ctx, ArrayList<String> listName, ArrayList<String> listDesc, AdapterView.OnItemClickListener listener, int select, ArrayList<Integer> titleColorList)
	{
		// The translucent no-title theme lets the dialog's own background layout fill the window
		// instead of drawing a framed dialog.
		super(ctx, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.dialog_roundlist);

		m_Context = ctx;
		
		m_list = (ListView)findViewById(R.id.roundlist_list);

		// With a null name list no adapter is made, so setAdapter receives null and the list stays
		// empty until setTitleToAdapter supplies names.
		if( listName != null)
			m_adapter = new RoundListAdapter(m_Context, listName, listDesc, select, titleColorList);
		
		m_list.setAdapter(m_adapter);
		m_list.setOnItemClickListener(listener);
		
		m_llBackground = (LinearLayout)findViewById(R.id.roundlist_background);
		// Tapping the background layout closes the dialog.
		m_llBackground.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	public void setSelectIndex(ArrayList<Boolean> select)
	{
		if(m_adapter != null)
		{
			m_adapter.setSelectIndex(select);
			m_adapter.notifyDataSetChanged();
		}
	}
	
	public void setDialogPadding(int left, int top, int right, int bottom)
	{
		if(m_list != null)
			m_list.setPadding(left, top, right, bottom);
	}
	
	public void setSize(int width, int height)
	{
		if(m_list != null)
		{
			// The cast requires the list's parent in the layout to be a LinearLayout; any other
			// params type would throw ClassCastException, and the same holds in setPosition.
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)m_list.getLayoutParams();
			layoutParam.width = width;
			layoutParam.height = height;
			m_list.setLayoutParams(layoutParam);
		}
	}

	public void setPosition(int nLeftMargin, int nTopMargin)
	{
		if(m_list != null)
		{
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)m_list.getLayoutParams();
			layoutParam.leftMargin = nLeftMargin;
			layoutParam.topMargin = nTopMargin;
			m_list.setLayoutParams(layoutParam);
		}
	}

	public void setImageLists(int[] images)
	{
		if(m_adapter != null)
		{
			m_adapter.setImageLists(images);
			m_adapter.notifyDataSetChanged();
		}
	}

	public void setIconSize(int width, int height)
	{
		if(m_adapter != null)
		{
			m_adapter.setIconSize(width, height);
			m_adapter.notifyDataSetChanged();
		}
	}

	public void setIconRightPadding(int nRightPadding)
	{
		if(m_adapter != null)
		{
			m_adapter.setIconRightPadding(nRightPadding);
			m_adapter.notifyDataSetChanged();
		}
	}
	
	public void setTextColors(int nFocusColorId, int nUnFocusColorId)
	{
		if(m_adapter != null)
		{
			m_adapter.setTextColors(nFocusColorId, nUnFocusColorId);
			m_adapter.notifyDataSetChanged();
		}
	}

	public void setTextColorsSelector(ColorStateList focusCslr, ColorStateList unFocusCslr)
	{
		if(m_adapter != null)
		{
			m_adapter.setTextColorsSelector(focusCslr, unFocusCslr);
			m_adapter.notifyDataSetChanged();
		}
	}
	
	public void setTextSizes(int nFocusSize, int nUnFocusSize)
	{
		if(m_adapter != null)
		{
			m_adapter.setTextSizes(nFocusSize, nUnFocusSize);
			m_adapter.notifyDataSetChanged();
		}
	}
	
	public void setBackgroundResource(int resid)
	{
		if(m_list != null)
		{
			m_list.setBackgroundResource(resid);
		}
	}

	public void setShowDivider(boolean bDiv)
	{
		if(m_adapter != null)
		{
			m_adapter.setShowDivider(bDiv);
		}
	}
	
	/**
	 * strColor must be a string Color.parseColor accepts, such as "#80000000"; anything else
	 * throws IllegalArgumentException.
	 */
	public void setBackground(String strColor)
	{
		if(m_llBackground != null)
		{
			m_llBackground.setBackgroundColor(Color.parseColor(strColor));
		}
	}

	public void setContentLayoutGravity(int nGravity)
	{
		if(m_adapter != null)
			m_adapter.setContentLayoutGravity(nGravity);
	}
	
	/**
	 * This replaces the adapter and attaches it to the list, so the new rows show at once.
	 */
	public void setTitleToAdapter(ArrayList<String> listName, ArrayList<String> listDesc, int nColor, ArrayList<Integer> titleColorList )
	{
		// new adapter
		if( listName != null)
		{
			m_adapter = new RoundListAdapter(m_Context, listName, listDesc, nColor, titleColorList);
			// The old adapter is dropped, so icons, colours, sizes and other settings pushed into
			// it earlier are not carried over and must be applied again.
			m_list.setAdapter(m_adapter);
			m_adapter.notifyDataSetChanged();
		}
		
	}
	
	public String getTitle(int nPosition)
	{
		// Positions outside 0 to count-1, or a missing adapter, give null instead of an exception;
		// with 3 rows, position 3 returns null.
		if( nPosition < 0 || m_adapter == null || nPosition >= m_adapter.getCount() )
			return null;
		
		return m_adapter.getTitle(nPosition);
	}
	
	public ArrayList<Integer> getTitleColorList()
	{
		if( m_adapter != null )
			return m_adapter.getTitleColorList();
		
		return null;
	}

	public void setListSelector(int nDrawableID)
	{
		if( m_list != null )
			m_list.setSelector(nDrawableID);
	}
	
	public void setListSelector(Drawable draw)
	{
		if( m_list != null )
			m_list.setSelector(draw);
	}
	
	@Override
	public void show()
	{
		super.show();
	}
}
