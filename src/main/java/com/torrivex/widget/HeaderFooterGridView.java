/*
 * Extends the over-scrolling list so that it shows either a plain list or, by default, a grid made
 * by wrapping the given adapter in a GridViewAdapter, while keeping list header and footer
 * support. setUseListView, setNumColumns and setHorizontalSpacing only store values, so they must
 * be called before setAdapter for the chosen mode and layout to apply. Item click listeners are
 * kept in fields and routed to whichever side handles clicks: the list itself in list mode, and
 * the GridViewAdapter in grid mode.
 */
package com.torrivex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HeaderFooterGridView extends OverScrolledListView {
	private int numColumns = 1;
	private int horizontalSpacing = 0;
	private GridViewAdapter gridAdapter;
	private boolean useListView = false;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	private float downY;
	
	public HeaderFooterGridView(Context context) {
		super(context);
	}

	public HeaderFooterGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderFooterGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (useListView) {
			super.setOnItemClickListener(onItemClickListener);
			super.setOnItemLongClickListener(onItemLongClickListener);
			if (gridAdapter != null) {
				gridAdapter.setOnItemClickListener(null);
				gridAdapter.setOnItemLongClickListener(null);
			}
			super.setAdapter(adapter);
		} else {
			// A new wrapper is built on each call, so the column count and spacing are taken from
			// the fields at that moment. The list's own item listeners are cleared because a whole
			// row is one list item, and the wrapper reports clicks per cell instead.
			gridAdapter = new GridViewAdapter(getContext(), this, adapter);
			gridAdapter.setNumColumns(numColumns);
			gridAdapter.setHorizontalSpacing(horizontalSpacing);
			super.setOnItemClickListener(null);
			super.setOnItemLongClickListener(null);
			gridAdapter.setOnItemClickListener(onItemClickListener);
			gridAdapter.setOnItemLongClickListener(onItemLongClickListener);
			super.setAdapter(gridAdapter);
		}
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// The listener is stored so that setAdapter can attach it again, and only one side gets
		// it, so a click is never reported twice.
		onItemClickListener = listener;
		if (useListView) {
			super.setOnItemClickListener(listener);
			if (gridAdapter != null) {
				gridAdapter.setOnItemClickListener(null);
			}
		} else {
			if (gridAdapter != null) {
				gridAdapter.setOnItemClickListener(listener);
			}
			super.setOnItemClickListener(null);
		}
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
		if (useListView) {
			super.setOnItemLongClickListener(listener);
			if (gridAdapter != null) {
				gridAdapter.setOnItemLongClickListener(null);
			}
		} else {
			super.setOnItemLongClickListener(null);
			if (gridAdapter != null) {
				gridAdapter.setOnItemLongClickListener(listener);
			}
		}
	}

	public int getNumColumns() {
		return numColumns;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	public int getHorizontalSpacing() {
		return horizontalSpacing;
	}

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
	}

	public void setUseListView(boolean useListView) {
		this.useListView = useListView;
	}

	public View getChildViewForIndex(int index) {
		// Example with 3 columns: index 7 is row 2, column 1; with one header and first visible
		// position 1, the list child is 2 + 1 - 1 = 2, and the cell frame is its child 3.
		int row = index / numColumns;
		int col = index % numColumns;
		int listIndex = row + getHeaderViewsCount() - getFirstVisiblePosition();
		// Rows scrolled above the screen give a negative index and rows below it give no child, so
		// both return null; the tag cast assumes grid mode.
		if (listIndex < 0 ) {
			return null;
		}
		ViewGroup root = (ViewGroup)getChildAt(listIndex);
		if (root == null) {
			return null;
		}
		LinearLayout holder = ((GridViewAdapter.GridViewHolder)root.getTag()).contentViews;
		return holder.getChildAt(2 * col + 1);
	}

	public ListAdapter getUsedAdapter() {
		if (useListView) {
			ListAdapter adapter = super.getAdapter();
			// Headers or footers make the list wrap the adapter in a HeaderViewListAdapter, so the
			// inner adapter is returned.
			if (adapter instanceof HeaderViewListAdapter) {
				return ((HeaderViewListAdapter)adapter).getWrappedAdapter();
			} else {
				return super.getAdapter();
			}
		} else {
			// Grid mode returns the adapter given to setAdapter, which must have been called
			// first.
			return gridAdapter.getInternalAdapter();
		}
	}	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// MotionEvent.getY is relative to this view and is stored only on ACTION_DOWN, so it
			// stays fixed through the rest of the gesture.
			downY = event.getY();
		}
		return super.onInterceptTouchEvent(event);
	}
	
	// returns the Y of the last intercepted touch-down
	@Override
	public float getY() {
		return downY;
	}
	
	public void setMainListPadding(int left, int top, int right, int bottom) {
		// Ignored in list mode, or before setAdapter has created the grid wrapper.
		if (!useListView) {
			if (gridAdapter != null) {
				gridAdapter.setPadding(left, top, right, bottom);
			}
		}
	}
}
