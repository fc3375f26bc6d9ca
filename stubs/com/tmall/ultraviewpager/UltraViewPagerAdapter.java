// Stand-in for com.tmall.ultraviewpager.UltraViewPagerAdapter (UltraViewPager library, on androidx
// types): wraps a PagerAdapter; in an infinite loop it repeats the wrapped pages LOOP_COUNT times
// so that paging past either end goes on with the pages of the other end.
package com.tmall.ultraviewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class UltraViewPagerAdapter extends PagerAdapter {
    static final int LOOP_COUNT = 400;

    private final PagerAdapter mAdapter;
    private boolean mInfiniteLoop;

    public UltraViewPagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    void setInfiniteLoop(boolean infiniteLoop) {
        if (mInfiniteLoop != infiniteLoop) {
            mInfiniteLoop = infiniteLoop;
            notifyDataSetChanged();
        }
    }

    int getRealCount() {
        return mAdapter.getCount();
    }

    private boolean isLooping() {
        return mInfiniteLoop && getRealCount() > 0;
    }

    /**
     * The pager position of a page of the wrapped adapter; a loop starts in its middle, so it can
     * be paged both ways.
     */
    int toPagerPosition(int item) {
        return isLooping() ? getRealCount() * (LOOP_COUNT / 2) + item : item;
    }

    private int toRealPosition(int position) {
        return isLooping() ? position % getRealCount() : position;
    }

    @Override
    public int getCount() {
        return isLooping() ? getRealCount() * LOOP_COUNT : getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mAdapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mAdapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        mAdapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mAdapter.setPrimaryItem(container, toRealPosition(position), object);
    }

    @Override
    public int getItemPosition(Object object) {
        return mAdapter.getItemPosition(object);
    }

    @Override
    public float getPageWidth(int position) {
        return mAdapter.getPageWidth(toRealPosition(position));
    }

    @Override
    public Parcelable saveState() {
        return mAdapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        mAdapter.restoreState(state, loader);
    }
}
