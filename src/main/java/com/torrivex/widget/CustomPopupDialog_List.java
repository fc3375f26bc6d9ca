/*
 * Shows the base popup with a RecyclerView list of named rows, each with an optional icon. The
 * constructor copies the given items, switches to the list layout and reruns initControl, which
 * attaches a vertical list and an adapter over its own copy of the items. Tapping a row's text
 * calls the listener with the shared argument object and that row's position. The listener is read
 * at tap time, so it can be set after the list is built.
 */
package com.torrivex.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrivex.R;

import java.util.ArrayList;

public class CustomPopupDialog_List extends CustomPopupDialog {
	RecyclerView m_recyclerView;
	/**
	 * Field initializers run after the base constructor, so the base constructor's initControl
	 * call sees this list as null; the adapter actually used comes from the later initControl call
	 * in this constructor.
	 */
	ArrayList<CustomPopupDataClass> m_arDatas = new ArrayList<CustomPopupDataClass>();
	/**
	 * Passed unchanged with every click, so it is the same object whichever row is tapped.
	 */
	Object m_objItemData = null;
	/**
	 * While null, row taps are ignored.
	 */
	ICustomPopupListClickListener m_listener = null;

	public CustomPopupDialog_List(Context context, ArrayList<CustomPopupDataClass> arDatas, Object objArg) {
		super(context);
		setContentView(R.layout.dialog_custompopup_list);
		// Copies the caller's list, so later changes to that list do not reach the popup.
		m_arDatas.addAll(arDatas);
		m_objItemData = objArg;
		initControl();
	}

	@Override
	protected void initControl() {
		super.initControl();
		m_recyclerView = findViewById(R.id.custompopup_list);
		if (m_recyclerView != null) {
			m_recyclerView.setLayoutManager(new LinearLayoutManager(m_context));
			CustomPopupListAdapter adapter = new CustomPopupListAdapter(m_arDatas);
			m_recyclerView.setAdapter(adapter);
		}
	}

	public void setListItemClickListener(ICustomPopupListClickListener listener) {
		m_listener = listener;
	}

	public static class CustomPopupDataClass {
		String m_strName;
		int m_nIconResId;

		public CustomPopupDataClass(String strName, int nIconResId) {
			m_strName = strName;
			m_nIconResId = nIconResId;
		}

		public String getName() {
			return m_strName;
		}

		public int getIcon() {
			return m_nIconResId;
		}
	}

	/**
	 * An inner, non-static class so it can reach m_context, m_objItemData and m_listener of the
	 * dialog.
	 */
	class CustomPopupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		ArrayList<CustomPopupDataClass> m_arDatas = new ArrayList<CustomPopupDataClass>();

		public CustomPopupListAdapter(ArrayList<CustomPopupDataClass> cpdcs) {
			m_arDatas.addAll(cpdcs);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// The cast requires the dialog to be built with an Activity context; any other Context
			// throws ClassCastException.
			View view = ((Activity) m_context).getLayoutInflater().inflate(R.layout.list_item_custompopuplist, parent, false);
			return new CustomPopupListViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((CustomPopupListViewHolder) holder).bindView(m_arDatas.get(position), m_objItemData, position);
		}

		@Override
		public int getItemCount() {
			return m_arDatas.size();
		}

		class CustomPopupListViewHolder extends RecyclerView.ViewHolder {
			View m_mainView;
			TextView m_tvItem;
			ImageView m_ivIcon;

			public CustomPopupListViewHolder(View view) {
				super(view);
				m_mainView = view;
				m_tvItem = m_mainView.findViewById(R.id.custompopuplist_tv_item);
				m_ivIcon = m_mainView.findViewById(R.id.custompopuplist_iv_icon);
			}

			/**
			 * Only the text view gets the click handler, and the position is fixed when the row is
			 * bound. An icon id of 0 or below leaves the icon view's visibility untouched.
			 */
			public void bindView(CustomPopupDataClass cpdc, Object objItemData, int nPos) {
				m_tvItem.setText(cpdc.getName());
				m_tvItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (m_listener != null) {
							m_listener.onListClick(objItemData, nPos);
						}
					}
				});
				if (cpdc.getIcon() > 0) {
					m_ivIcon.setVisibility(View.VISIBLE);
					m_ivIcon.setImageResource(cpdc.getIcon());
				}
			}
		}
	}

	public interface ICustomPopupListClickListener {
		public void onListClick(Object objItemData, int nPos);
	}
}
