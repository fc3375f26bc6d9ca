/*
 * Lays out adapter items left to right and keeps only the on-screen children, recycling the rest
 * per view type. Gestures, flings and scrollTo write the wanted content offset into mNextX and
 * request a layout. onLayout then clamps that offset, shifts mFirstLeft by the change, drops
 * children at both ends, adds new ones, and positions them. mMaxX stays at Integer.MAX_VALUE until
 * the last item has been placed, so the right-hand limit and the right fade hold only after that.
 * A fling goes on by posting a new layout request after each layout until the Scroller ends.
 */
package com.torrivex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.torrivex.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A list that lays its adapter's views out side by side and scrolls them horizontally, with
 * flinging, item clicks, an optional divider between items and fading edges.
 * Only the views that are on screen exist; views that scroll out are kept for reuse.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/**
	 * Receives every touch event the list gets, before the list handles it.
	 */
	public interface OnTouchListener {
		/**
		 * Called before the gesture detector sees the event; it cannot consume the event.
		 */
		void onTouch(MotionEvent event);
	}

	private ListAdapter mAdapter;
	private Drawable mDivider;
	/**
	 * Added after every child, the last one included, while filling; onLayout removes it again for
	 * the last item when it computes mMaxX.
	 */
	private int mDividerWidth = 0;

	/** content offset of the left edge of the view */
	private int mCurrentX = 0;
	/** offset asked for by scrolling or scrollTo, applied in the next layout */
	private int mNextX = 0;
	/** largest offset, known once the last item has been laid out */
	private int mMaxX = Integer.MAX_VALUE;
	/** adapter position of the first child */
	private int mFirstPosition = 0;
	/** left edge of the first child, relative to this view */
	private int mFirstLeft = 0;
	/**
	 * Makes the next layout drop its children instead of recycling them.
	 */
	private boolean mDataChanged = false;

	/**
	 * One queue per adapter view type, indexed by the type and grown by recycleBin on demand.
	 */
	private final ArrayList<LinkedList<View>> mRecycled = new ArrayList<LinkedList<View>>();
	private Scroller mScroller;
	private GestureDetector mGestureDetector;
	private OnTouchListener mTouchListener;

	/**
	 * onChanged keeps the scroll position but forgets mMaxX, because the item count may differ;
	 * onInvalidated goes back to the start.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			mMaxX = Integer.MAX_VALUE;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
			Drawable divider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
			if (divider != null) {
				setDivider(divider);
			}
			// Read after the drawable, so a nonzero dividerWidth replaces the drawable's intrinsic
			// width: a 2 px drawable with dividerWidth 8 gives 8.
			int dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
			if (dividerWidth != 0) {
				mDividerWidth = dividerWidth;
			}
			a.recycle();
		}
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling, so the finger catches the list.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getParent() != null) {
					// Once a drag starts, the parent stops intercepting, so a vertical parent
					// cannot take over a horizontal drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is positive when the finger moves left, which raises the offset;
				// onLayout clamps the result.
				mNextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The velocity is negated because a leftward swipe must raise the offset. While
				// the end is unknown the fling is bounded by MAX_VALUE/2, and onLayout stops it
				// once mMaxX is found.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Hit test in this view's coordinates; the child index plus mFirstPosition gives
				// the adapter position.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
							&& e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
						int position = mFirstPosition + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
		// A ViewGroup skips its own draw by default, and the fading edges are painted in that
		// pass.
		setWillNotDraw(false);
	}

	public void setDivider(Drawable divider) {
		mDivider = divider;
		// A drawable without an intrinsic size reports a negative width, which is counted as zero.
		mDividerWidth = divider != null ? divider.getIntrinsicWidth() : 0;
		if (mDividerWidth < 0) {
			mDividerWidth = 0;
		}
		requestLayout();
	}

	public void setTouchListener(OnTouchListener listener) {
		mTouchListener = listener;
	}

	/**
	 * Scrolls so that content offset x is at the left edge.
	 */
	public void scrollTo(int x) {
		// Stopping the fling keeps the Scroller from overwriting mNextX in the next layout;
		// onLayout clamps x into 0..mMaxX.
		mScroller.forceFinished(true);
		mNextX = x;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		// Runs while mAdapter is still the old adapter, because recycleAllChildren asks it for the
		// view types of the current children.
		reset();
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void reset() {
		recycleAllChildren();
		// The bins are emptied so views from a previous adapter are never handed to a new one.
		mRecycled.clear();
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		mFirstPosition = 0;
		mFirstLeft = 0;
		mScroller.forceFinished(true);
	}

	/**
	 * Example: type 2 with an empty mRecycled adds three queues and returns the third.
	 */
	private LinkedList<View> recycleBin(int viewType) {
		while (mRecycled.size() <= viewType) {
			mRecycled.add(new LinkedList<View>());
		}
		return mRecycled.get(viewType);
	}

	private void recycle(int position, View child) {
		int viewType = mAdapter.getItemViewType(position);
		// A negative type is not kept, so such views are always created fresh.
		if (viewType >= 0) {
			recycleBin(viewType).offer(child);
		}
	}

	private void recycleAllChildren() {
		if (mAdapter != null) {
			for (int i = 0; i < getChildCount(); i++) {
				recycle(mFirstPosition + i, getChildAt(i));
			}
		}
		removeAllViewsInLayout();
	}

	/**
	 * index −1 appends at the right and 0 inserts at the left. addViewInLayout does not request
	 * another layout, and the child is measured at once so its width is known while filling.
	 */
	private View obtainView(int position, int index) {
		int viewType = mAdapter.getItemViewType(position);
		View convertView = viewType >= 0 ? recycleBin(viewType).poll() : null;
		View child = mAdapter.getView(position, convertView, this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		measureChild(child);
		return child;
	}

	private void measureChild(View child) {
		LayoutParams params = child.getLayoutParams();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// MATCH_PARENT gets exactly the inner height. WRAP_CONTENT gets at most that height, or no
		// limit while the height is still 0. A fixed size is used as given. Width is unlimited
		// unless it is fixed, so items take their natural width.
		int heightSpec = params.height == LayoutParams.MATCH_PARENT || params.height == LayoutParams.WRAP_CONTENT && height > 0
				? MeasureSpec.makeMeasureSpec(height, params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST)
				: params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With a wrapped height the list is as tall as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			// peek leaves the recycled view in its bin. Example: an item 48 px tall with padding 4
			// + 4 under AT_MOST 50 gives 56, cut to 50.
			View child = mAdapter.getView(0, recycleBin(Math.max(mAdapter.getItemViewType(0), 0)).peek(), this);
			if (child.getLayoutParams() == null) {
				child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		if (mDataChanged || changed) {
			// Rebuild the children from the same first item, so the list keeps its place.
			if (mDataChanged) {
				// The types at these positions may have changed, so these children are not reused.
				removeAllViewsInLayout();
			} else {
				recycleAllChildren();
			}
			mDataChanged = false;
			// Data that shrank below the first shown position sends the list back to its start.
			if (mFirstPosition >= count) {
				mFirstPosition = 0;
				mFirstLeft = 0;
				mCurrentX = 0;
				mNextX = 0;
			}
		}

		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		if (mNextX < 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX > mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}

		// Example: mCurrentX 100 and mNextX 130 give dx 30, so every child moves 30 px left.
		int dx = mNextX - mCurrentX;
		mCurrentX = mNextX;
		mFirstLeft -= dx;

		int width = getWidth();
		// drop children that left the screen
		while (getChildCount() > 0 && getChildAt(0).getMeasuredWidth() + mFirstLeft + mDividerWidth <= 0) {
			View child = getChildAt(0);
			mFirstLeft += child.getMeasuredWidth() + mDividerWidth;
			recycle(mFirstPosition, child);
			removeViewInLayout(child);
			mFirstPosition++;
		}
		// childRight is the right end past the last child, its trailing divider included.
		int childRight = mFirstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			childRight += getChildAt(i).getMeasuredWidth() + mDividerWidth;
		}
		// Children whose left edge is at or past the view's width are dropped from the right end.
		while (getChildCount() > 0 && childRight - getChildAt(getChildCount() - 1).getMeasuredWidth() - mDividerWidth >= width) {
			View child = getChildAt(getChildCount() - 1);
			childRight -= child.getMeasuredWidth() + mDividerWidth;
			recycle(mFirstPosition + getChildCount() - 1, child);
			removeViewInLayout(child);
		}

		// fill to the right
		int nextPosition = mFirstPosition + getChildCount();
		while (childRight < width && nextPosition < count) {
			View child = obtainView(nextPosition, -1);
			childRight += child.getMeasuredWidth() + mDividerWidth;
			nextPosition++;
		}
		// Example: mCurrentX 0, content right 700, width 480 give mMaxX 220; content narrower than
		// the view gives 0.
		if (nextPosition >= count) {
			// The last item is in place, so the largest offset is known.
			int contentRight = childRight - mDividerWidth;
			mMaxX = Math.max(0, mCurrentX + contentRight - width);
		}
		// fill to the left
		while (mFirstLeft > 0 && mFirstPosition > 0) {
			mFirstPosition--;
			View child = obtainView(mFirstPosition, 0);
			mFirstLeft -= child.getMeasuredWidth() + mDividerWidth;
		}
		if (getChildCount() > 0 && mFirstPosition == 0 && mFirstLeft > 0) {
			// Offsets that do not match the items (after a data change) start again at the first item.
			mCurrentX -= mFirstLeft;
			mNextX = mCurrentX;
			mFirstLeft = 0;
		}

		int x = mFirstLeft;
		int childTop = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + mDividerWidth;
		}

		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
		// Redraws dividers and fading edges even when no child changed.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDivider != null && mDividerWidth > 0) {
			for (int i = 0; i < getChildCount() - 1; i++) {
				View child = getChildAt(i);
				// Each divider fills the gap right of a child; the last child has none.
				mDivider.setBounds(child.getRight(), getPaddingTop(), child.getRight() + mDividerWidth, getHeight() - getPaddingBottom());
				mDivider.draw(canvas);
			}
		}
	}

	@Override
	protected float getLeftFadingEdgeStrength() {
		int length = getHorizontalFadingEdgeLength();
		if (mCurrentX <= 0 || length <= 0) {
			return 0;
		}
		// Example: edge length 40 and offset 10 give strength 0.25.
		return Math.min(1f, (float) mCurrentX / length);
	}

	@Override
	protected float getRightFadingEdgeStrength() {
		int length = getHorizontalFadingEdgeLength();
		if (mMaxX == Integer.MAX_VALUE) {
			// While the end is unknown, more content is assumed to the right.
			return 1f;
		}
		if (mCurrentX >= mMaxX || length <= 0) {
			return 0;
		}
		return Math.min(1f, (float) (mMaxX - mCurrentX) / length);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mTouchListener != null) {
			mTouchListener.onTouch(ev);
		}
		boolean handled = mGestureDetector.onTouchEvent(ev);
		// The detector sees every event, and the list reports the event handled if either the
		// detector or its children handled it.
		return super.dispatchTouchEvent(ev) || handled;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}
}
