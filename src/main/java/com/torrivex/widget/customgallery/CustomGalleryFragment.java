/*
 * Base fragment on the platform android.app.Fragment. It records the context and activity it is
 * attached to and holds an event listener and a RecyclerView reference for subclasses to use.
 */
package com.torrivex.widget.customgallery;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class CustomGalleryFragment extends Fragment {
	protected Activity m_Activity;
	protected Context m_Context;
	protected RecyclerView m_recyclerList;
	protected ICustomGalleryFragmentEventListener m_eventListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Kept separately from m_Activity, which is set only by the Activity overload of onAttach.
		m_Context = context;
	}

	/**
	 * The listener is stored only; this class never calls it.
	 */
	public void setOnEventListener(ICustomGalleryFragmentEventListener eventListener) {
		m_eventListener = eventListener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_Activity = activity;
	}
}
