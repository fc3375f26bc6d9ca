/*
 * Lays the items of a ListAdapter out as rows with a fixed column count, so that a list-based
 * AdapterView can show them as a grid. The wrapped adapter's item count becomes a row count.
 * getView builds or reuses one holder row per list position and fills each column cell with the
 * matching item view from the wrapped adapter. Change events from the wrapped adapter are passed
 * on, and clicks on item views become item-level callbacks through a position stored in each
 * view's tag. Spacing and padding are read when a row is first built, so they should be set before
 * rows are created.
 */
package com.torrivex.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.torrivex.R;

public class GridViewAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
	private ListAdapter internalAdapter;
	/**
	 * Must be at least 1, because getCount and calculateColumnWidth divide by it.
	 */
	private int numColumns = 1;
	private AdapterView<?> adapterView;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	private Context context;
	private int horizontalSpacing = 0;
	private int leftPadding = 0, topPadding = 0, rightPadding = 0, bottomPadding = 0;

	public GridViewAdapter(Context context, AdapterView<?> adapterView, ListAdapter adapter) {
		this.context = context;
		this.adapterView = adapterView;
		internalAdapter = adapter;
		// Passes change and invalidation events from the wrapped adapter on, so the hosting list
		// asks for the row count again and rebinds its rows.
		internalAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
		// Before layout the measured width is 0, so this first result is based on zero width; the
		// pre-draw listener below computes it again.
		calculateColumnWidth();

		// recalculate once the view has been measured
		adapterView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				calculateColumnWidth();
				// The listener removes itself so that it runs for the first frame only; returning
				// false cancels that one drawing pass, so the next pass draws after the new
				// computation.
				GridViewAdapter.this.adapterView.getViewTreeObserver().removeOnPreDrawListener(this);
				return false;
			}
		});
	}

	public ListAdapter getInternalAdapter() {
		return internalAdapter;
	}

	@Override
	public int getCount() {
		// Rounds up so that a partial last row still counts: 7 items over 3 columns gives 7/3 = 2,
		// plus 1 for the remainder, so 3 rows.
		int count = internalAdapter.getCount() / numColumns;
		if (internalAdapter.getCount() % numColumns > 0) {
			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return internalAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return internalAdapter.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout holder = (LinearLayout) convertView;
		LinearLayout contentViews;
		if (holder == null) {
			holder = new LinearLayout(context);
			holder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			holder.setOrientation(LinearLayout.VERTICAL);
			FrameLayout seperateView = new FrameLayout(context);
			seperateView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The separator frame starts hidden; getSeperateView hands it out so that other code
			// can fill it and show it above a row.
			seperateView.setVisibility(View.GONE);
			holder.addView(seperateView);
			contentViews = new LinearLayout(context);
			contentViews.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
			contentViews.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			contentViews.setOrientation(LinearLayout.HORIZONTAL);
			// space views surround each item view: space, item, space, item, ..., space
			contentViews.addView(createSpaceView());
			// With 3 columns the row holds 7 children (space, item, space, item, space, item,
			// space), so the item frames sit at odd indices.
			for (int i = 0; i < numColumns; i++) {
				contentViews.addView(createItemView());
				contentViews.addView(createSpaceView());
			}
			holder.addView(contentViews);
			GridViewHolder gridHolder = new GridViewHolder();
			gridHolder.contentViews = contentViews;
			gridHolder.seperateView = seperateView;
			holder.setTag(gridHolder);
		} else {
			contentViews = ((GridViewHolder)holder.getTag()).contentViews;
		}
		for (int i = 0; i < numColumns; i++) {
			// Maps row and column to a wrapped-adapter index: row 2, column 1 with 3 columns gives
			// 1 + 2*3 = 7.
			int itemPosition = i + (position * numColumns);
			// Child 2*i+1 is the item frame for column i, after the leading space view.
			ViewGroup layout = (ViewGroup) contentViews.getChildAt(2 * i + 1);
			View convert = null;
			if (layout.getChildCount() > 0) {
				convert = layout.getChildAt(0);
			}
			// Cells past the last item in the final row are made INVISIBLE rather than GONE, so
			// they keep their weighted width and the filled cells stay aligned.
			if (itemPosition >= internalAdapter.getCount()) {
				if (convert != null) {
					convert.setVisibility(View.INVISIBLE);
				}
			} else {
				if (convert != null) {
					convert.setVisibility(View.VISIBLE);
				}
				// The item view already in the cell is passed as convertView, so the wrapped
				// adapter can rebind it.
				View view = internalAdapter.getView(itemPosition, convert, layout);
				// The position tag is written again on every bind, so a reused view reports its
				// current item when clicked.
				view.setTag(R.id.position, itemPosition);
				// Only a view not already in this cell is added and given listeners; a rebound
				// convertView keeps the listeners it got when it was first added.
				if (view.getParent() != layout) {
					layout.addView(view);
					view.setOnClickListener(this);
					view.setOnLongClickListener(this);
				}
			}
		}
		return holder;
	}

	private View createSpaceView() {
		View v = new View(context);
		// The width is the spacing at the time the row is built and the height is 0; later
		// setHorizontalSpacing calls only affect rows created afterwards.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(horizontalSpacing, 0);
		v.setLayoutParams(lp);
		v.setOnClickListener(null);
		v.setFocusableInTouchMode(true);
		return v;
	}

	private View createItemView() {
		FrameLayout v = new FrameLayout(context);
		// Zero width with weight 1 makes the item frames share equally the width left after the
		// spacers.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		v.setLayoutParams(lp);
		v.setOnClickListener(null);
		return v;
	}

	@Override
	public void onClick(View v) {
		if (onItemClickListener != null) {
			// The tag set in getView gives the flat item index; an index past the end is clamped
			// to the last item before it is reported.
			int position = (Integer) v.getTag(R.id.position);
			if (position >= internalAdapter.getCount()) {
				position = internalAdapter.getCount() - 1;
			}
			
			onItemClickListener.onItemClick(adapterView, v, position, internalAdapter.getItemId(position));
		}
	}

	@Override
	public boolean onLongClick(View v) {		
		if (onItemLongClickListener != null) {
			int position = (Integer) v.getTag(R.id.position);
			return onItemLongClickListener.onItemLongClick(adapterView, v, position,
					internalAdapter.getItemId(position));
		}
		return false;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
		calculateColumnWidth();
	}

	private int columnsWidth;

	public void setHorizontalSpacing(int horizontalSpacing) {
		this.horizontalSpacing = horizontalSpacing;
		calculateColumnWidth();
	}

	private void calculateColumnWidth() {
		int width = adapterView.getMeasuredWidth() - adapterView.getPaddingLeft() - adapterView.getPaddingRight();
		width -= leftPadding + rightPadding;
		// Example: a measured width of 1080 with no view padding, and leftPadding and rightPadding
		// of 20 each, leaves 1040; with spacing 10 and 3 columns, (1040 - 10*4) / 3 = 333 pixels
		// per column, with integer division dropping the remainder.
		columnsWidth = (width - horizontalSpacing * (numColumns + 1)) / numColumns;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	/**
	 * Tag on each row holder that links it to its horizontal item row and its hidden separator
	 * frame; HeaderFooterGridView reads it to find cells.
	 */
	public class GridViewHolder {
		LinearLayout contentViews;
		View seperateView;
	}

	public static FrameLayout getSeperateView(View snapshot) {
		// Expects a cell frame such as the one getChildViewForIndex returns: its parent is the
		// horizontal row, whose parent is the holder that carries the GridViewHolder tag; returns
		// null when that holder has no tag.
		ViewGroup holder = (ViewGroup)snapshot.getParent().getParent();
		GridViewHolder gridHolder =  (GridViewHolder)holder.getTag();
		if (gridHolder != null) {
			return (FrameLayout)gridHolder.seperateView;
		}
		return null;
	}
	
	/**
	 * The padding applies to the horizontal item row of rows built after this call, and it is
	 * subtracted from the width used for columns.
	 */
	public void setPadding(int left, int top, int right, int bottom) {
		leftPadding = left;
		topPadding = top;
		rightPadding = right;
		bottomPadding = bottom;
		
		calculateColumnWidth();
	}
}
