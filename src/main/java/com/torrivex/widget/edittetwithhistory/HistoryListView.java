/*
 * Shows a full-screen overlay that holds a list of history strings. Tapping an item reports its
 * string to the event listener and detaches the overlay. Tapping the background hides the soft
 * keyboard and detaches it. Callers fill the list, then size it and place it inside the overlay
 * with margins. When the adapter asks to delete a position, the entry leaves the tag manager and
 * m_arDatas, the adapter is rebuilt, and the delete listener gets the removed string.
 */
package com.torrivex.widget.edittetwithhistory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.torrivex.R;
import com.torrivex.manager.TalkMainTagManager;
import com.torrivex.utility.Utility;

import java.util.ArrayList;

public class HistoryListView extends FrameLayout implements HistoryListAdapter.IHistoryListAdapterEventListener {

	public final static int HISTORYLISTVIEW_EVENT_SELECTEDITEM = 100;
	public final static int HISTORYLISTVIEW_EVENT_DELETEDITEM = 101;

	FrameLayout 				m_flContents = null;
	ListView					m_listHistory = null;
	HistoryListAdapter			m_adapter = null;
	FrameLayout					m_flBackground = null;

	/**
	 * Backs every adapter built here; item clicks and delete requests index it by position, so its
	 * order must match the adapter's rows.
	 */
	ArrayList<String>			m_arDatas = null;
	int 						m_nWidth = -1;
	int							m_nHeight = -1;
	int							m_nX = -1;
	int							m_nY = -1;

	IEditTextWithHistoryListViewEventListener m_Listener = null;
	IEditTextWithHistoryListViewDeleteListener m_deleteListener = null;

	Context m_Context = null;

	public HistoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		m_Context = context;

		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null root means the layout's own root params are not applied; addView then gives the
		// contents default match-parent FrameLayout params.
		m_flContents = (FrameLayout)inflater.inflate(R.layout.view_edittextwithhistory_list, null);

		m_arDatas = new ArrayList<String>();

		if(m_flContents != null) {
			// The inflated view is attached first, so getParent() returns this frame for the color
			// call.
			addView(m_flContents);
			ViewGroup fl = (ViewGroup)m_flContents.getParent();
			fl.setBackgroundColor(0xFF000000);
		}

		init();
	}
	
	/**
	 * Copies aryList into a new list, so later edits to the caller's list do not reach the view; a
	 * null list leaves it empty.
	 */
	public HistoryListView(Context context, ArrayList<String> aryList) {
		super(context);

		m_Context = context;

		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_flContents = (FrameLayout)inflater.inflate(R.layout.view_edittextwithhistory_list, null);

		if(m_flContents != null) {
			ViewGroup fl = (ViewGroup)m_flContents.getParent();
			addView(m_flContents);
		}

		m_arDatas = new ArrayList<String>();
		if(aryList != null) {
			m_arDatas.addAll(aryList);
		}

		init();
	}

	/**
	 * Runs last in both constructors, because findViewById searches the already attached contents
	 * and the adapter needs m_arDatas.
	 */
	private void init() {
		m_listHistory = (ListView)findViewById(R.id.historylist_list);
		m_flBackground = (FrameLayout)findViewById(R.id.historylist_background);

		m_flBackground.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)m_Context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				removeFromParent();
			}
		});

		if(m_arDatas != null) {
			m_adapter = new HistoryListAdapter(m_Context, m_arDatas);
		} //_END_IF ((m_arDatas != null)

		m_adapter.setAdapterEventListener(this);
		m_listHistory.setAdapter(m_adapter);

		// The overlay is detached after the callback whether or not a listener is set.
		m_listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adpView, View v, int nPostion, long id) {
				if(m_Listener != null) {
					m_Listener.onEvent(HISTORYLISTVIEW_EVENT_SELECTEDITEM, m_arDatas.get(nPostion));
				}//_END_IF(m_Lister != null)
				removeFromParent();
			}
		});
	}

	/**
	 * Replaces the contents and builds a fresh adapter, so a last-item listener or next key given
	 * to the old adapter is lost; set them again after this call. A null arValue throws at addAll.
	 */
	public void setHistoryListDatas(ArrayList<String> arValue) {
		if(m_arDatas == null) {
			m_arDatas = new ArrayList<String>();
		} //_END_IF(m_arDatas == null)

		if((m_arDatas != null) && (m_arDatas.size() > 0)) {
			m_arDatas.clear();
		}

		m_arDatas.addAll(arValue);

		if(m_arDatas != null) {
			m_adapter = new HistoryListAdapter(m_Context, m_arDatas);
		}

		m_adapter.setAdapterEventListener(this);
		m_listHistory.setAdapter(m_adapter);
	}

	/**
	 * The overlay itself is stretched to the device size from Utility, while the list takes nWidth
	 * and wraps its height; m_nHeight keeps its old value.
	 */
	public void setSize(int nWidth) {
		try {
			if(m_listHistory != null) {
				m_nWidth = nWidth;

				// getLayoutParams is null until the view has a parent, so size it after adding it;
				// an exception here is caught silently, leaving m_nWidth stored but the layout
				// unchanged.
				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams)getLayoutParams();
				if(lParams != null) {
					lParams.width = Utility.getDeviceWidth(m_Context);
					lParams.height = Utility.getDeviceHeight(m_Context);
					setLayoutParams(lParams);
				} //_END_IF(lParams != null)

				lParams = (FrameLayout.LayoutParams)m_listHistory.getLayoutParams();
				if(lParams != null) {
					lParams.width = m_nWidth;
					lParams.height = LayoutParams.WRAP_CONTENT;	
					m_listHistory.setLayoutParams(lParams);
				} //_END_IF (lParams != null)
			}//_END_IF(m_listHistory != null)
		} catch (Exception e) {

		}
	}

	/**
	 * Works like the one-argument form but gives the list a fixed height; for example,
	 * setSize(300, 400) makes it 300 by 400 pixels.
	 */
	public void setSize(int nWidth, int nHeight) {
		try {
			if(m_listHistory != null) {
				m_nWidth = nWidth;
				m_nHeight = nHeight;

				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams)getLayoutParams();
				if(lParams != null) {
					lParams.width = Utility.getDeviceWidth(m_Context);
					lParams.height = Utility.getDeviceHeight(m_Context);
					setLayoutParams(lParams);
				} //_END_IF(lParams != null)

				lParams = (LayoutParams)m_listHistory.getLayoutParams();
				if(lParams != null) {
					lParams.width = m_nWidth;
					lParams.height = m_nHeight;
					m_listHistory.setLayoutParams(lParams);
				} //_END_IF (lParams != null)
			}//_END_IF(m_listHistory != null)
		} catch (Exception e) {

		}
	}

	/**
	 * Places the list by margins inside the overlay; for example, setPosition(20, 150) puts its
	 * top-left corner 20 px from the left and 150 px from the top. The values are stored even if
	 * the list is missing.
	 */
	public void setPosition(int nX, int nY) {
		try {
			m_nX = nX;
			m_nY = nY;

			if(m_listHistory != null) {
				FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams)m_listHistory.getLayoutParams();
				lParams.leftMargin = nX;
				lParams.topMargin = nY;
				m_listHistory.setLayoutParams(lParams);
			}
		} catch (Exception e) {

		}
	}

	public int getHistoryListWidth() {
		return m_nWidth;
	}

	public int getHistoryListHeight() {
		return m_nHeight;
	}

	public int getPositionX() {
		return m_nX;
	}

	public int getPositionY() {
		return m_nY;
	}

	public int getDataCount() {
		return  m_arDatas.size();
	}

	public void setListViewEventListener(IEditTextWithHistoryListViewEventListener listener) {
		m_Listener = listener;
	}

	public void setListViewDeleteListener(IEditTextWithHistoryListViewDeleteListener listener) {
		m_deleteListener = listener;
	}

	public void setHistoryListViewLastItemListener(HistoryListAdapter.OnShowLastItemListener listener) {
		if(m_adapter != null) {
			m_adapter.setShowLastListener(listener);
		}
	}

	public void setNextKey(String strNextkey) {
		if(m_adapter != null) {
			m_adapter.setNextKey(strNextkey);
		}
	}

	public void removeFromParent() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			// removeView requests a layout and invalidates, so the overlay leaves the screen.
			parent.removeView(this);
		}
	}

	public static interface IEditTextWithHistoryListViewEventListener {
		public void onEvent(int nEventType, Object objValue);
	}

	public static interface IEditTextWithHistoryListViewDeleteListener {
		public void onDeleteItemFromList(Object objValue);
	}

	/**
	 * objValue must be the Integer row position, and only positions below the list size are
	 * handled. The string is read before removal so that both the tag manager and the delete
	 * listener get it.
	 */
	@Override
	public void onAdapterEvent(int nEventType, Object objValue) {
		// 200: 어댑터에서 항목 삭제 요청
		if (nEventType == HistoryListAdapter.HISTORYLISTADAPTER_EVENT_DELETEITEM) {
			int pos = (Integer)objValue;
			if((m_arDatas != null) && (pos < m_arDatas.size())) {
				String strTemp = m_arDatas.get(pos);

				TalkMainTagManager tm = TalkMainTagManager.getInstance(m_Context);
				tm.removeTag(strTemp);

				m_arDatas.remove(pos);

				// A new adapter is built instead of refreshing the old one, so its event listener
				// has to be set again here.
				m_adapter = new HistoryListAdapter(m_Context, m_arDatas);

				m_adapter.setAdapterEventListener(this);
				m_listHistory.setAdapter(m_adapter);

				if(m_deleteListener != null) {
					m_deleteListener.onDeleteItemFromList(strTemp);
				}
			} //_END_IF((m_arDatas != null) && (pos < m_arDatas.size()))
		}
	}
}
