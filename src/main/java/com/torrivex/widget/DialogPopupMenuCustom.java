/*
 * A full-screen translucent dialog that lists DialogPopupMenuData rows through
 * DialogPopupMenuAdapter inside a content panel that callers can move and resize. The constructor
 * sets the layout, looks up the panel and the list, attaches the adapter and then calls init,
 * which makes a tap on the root view dismiss the dialog.
 */
package com.torrivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torrivex.R;

import java.util.ArrayList;

public class DialogPopupMenuCustom extends Dialog {
	private ListView m_listView = null;
	private DialogPopupMenuAdapter m_adapter = null;
	private ArrayList<DialogPopupMenuData> m_arDatas = null;
	private Context m_Context;
	/**
	 * The setters below cast this panel's layout params to LinearLayout.LayoutParams, so its
	 * parent in the layout must be a LinearLayout.
	 */
	LinearLayout m_llContents = null;


	public DialogPopupMenuCustom(Context context, ArrayList<DialogPopupMenuData> arDatas, ArrayList<View.OnClickListener> arListeners) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.m_Context = context;
		this.m_arDatas = new ArrayList<>();
		
		// The items are copied, so changing the caller's list later does not change the rows
		// shown.
		m_arDatas.addAll(arDatas);
		
		// The content view must be set before the findViewById lookups that follow, or they return
		// null.
		setContentView(R.layout.dialog_popupmenu_main);
		
		if (m_llContents == null) {
			m_llContents = (LinearLayout) findViewById(R.id.popupmenu_content);
		}
		
		if(m_listView == null){
			m_listView = (ListView) findViewById(R.id.popupmenu_listview);
		}
		
		m_adapter = new DialogPopupMenuAdapter(m_Context, m_arDatas, arListeners);
		m_listView.setAdapter(m_adapter);
		
		init();
	}
	
	protected void init(){
		
		m_listView = (ListView)findViewById(R.id.popupmenu_listview);

		findViewById(R.id.root_view).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}
	 
	/**
	 * The margins are in pixels and take effect when the params are set back on the panel; nothing
	 * happens if the panel was not found.
	 */
	public void setListDialogPosition(int left, int top) {
		if (m_llContents != null) {
			LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) m_llContents.getLayoutParams();
			 
			lParam.leftMargin = left;
			lParam.topMargin = top;
			 
			m_llContents.setLayoutParams(lParam);
		}
	}	 
	 
	public void setListDialogSize(int width, int height) {
		if (m_llContents != null) {
			LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) m_llContents.getLayoutParams();
			 
			// Values of zero or less leave that dimension as it is, so setListDialogSize(300, 0)
			// changes only the width, and negative constants such as MATCH_PARENT cannot be set
			// here.
			if (width > 0) {
				lParam.width = width;
			}
			 
			if (height > 0) {
				lParam.height = height;
			}
			 
			m_llContents.setLayoutParams(lParam);
		}
	}	 
	 
	 
}
