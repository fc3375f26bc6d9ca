// Stand-in for com.tmall.ultraviewpager.UltraViewPager (UltraViewPager library, on androidx
// types): a RelativeLayout holding an androidx ViewPager whose pages can loop without end.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode {
        HORIZONTAL,
        VERTICAL
    }

    private final ViewPager mViewPager;
    private UltraViewPagerAdapter mAdapter;
    private boolean mInfiniteLoop;
    private ScrollMode mScrollMode = ScrollMode.HORIZONTAL;

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Whether paging past the last page goes on with the first (and back from the first to the
     * last).
     */
    public void setInfiniteLoop(boolean infiniteLoop) {
        mInfiniteLoop = infiniteLoop;
        if (mAdapter != null) {
            int item = getCurrentRealItem();
            mAdapter.setInfiniteLoop(infiniteLoop);
            mViewPager.setCurrentItem(mAdapter.toPagerPosition(item), false);
        }
    }

    /**
     * Only horizontal paging is carried: the inner ViewPager pages horizontally.
     */
    public void setScrollMode(ScrollMode scrollMode) {
        // Stored only, while UltraViewPager's VERTICAL mode pages up and down.
        mScrollMode = scrollMode;
    }

    public void setAdapter(PagerAdapter adapter) {
        mAdapter = adapter instanceof UltraViewPagerAdapter
                ? (UltraViewPagerAdapter) adapter : new UltraViewPagerAdapter(adapter);
        mAdapter.setInfiniteLoop(mInfiniteLoop);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mAdapter.toPagerPosition(0), false);
    }

    /**
     * The listener gets the inner pager's positions; in a loop these run past the number of
     * pages.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.setOnPageChangeListener(listener);
    }

    /**
     * Shows the given page of the wrapped adapter.
     */
    public void setCurrentItem(int item) {
        if (mAdapter != null) {
            mViewPager.setCurrentItem(mAdapter.toPagerPosition(item));
        } else {
            mViewPager.setCurrentItem(item);
        }
    }

    private int getCurrentRealItem() {
        int count = mAdapter.getRealCount();
        return count > 0 ? mViewPager.getCurrentItem() % count : 0;
    }
}
