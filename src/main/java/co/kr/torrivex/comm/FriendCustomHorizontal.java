/*
 * Builds a horizontally scrolling row of tag views from a list of strings, with one inflated
 * list_gift_title row per string inside a single horizontal LinearLayout child. Each row carries
 * its string as its tag and all rows share one click listener, so the caller tells rows apart
 * through getTag. The caller's touch listener receives events through setOnTouchListener.
 * Separately, dispatchTouchEvent turns the host SuperActivity's horizontal swipe action off on
 * DOWN and back on at UP or CANCEL.
 */
package co.kr.torrivex.comm;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivex.R;
import com.torrivex.activity.SuperActivity;

import java.util.ArrayList;

public class FriendCustomHorizontal extends HorizontalScrollView {

    private Context mContext;
    private LinearLayout internalWrapper;

    public FriendCustomHorizontal(Context context, ArrayList<String> items, View.OnClickListener onClickListener,
                                  View.OnTouchListener onMyTouchListener) {
        super(context);
        setLayoutParams(
                new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        mContext = context;
        internalWrapper = new LinearLayout(context);
        internalWrapper.setLayoutParams(
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        internalWrapper.setOrientation(LinearLayout.HORIZONTAL);
        addView(internalWrapper);

        // List order becomes left-to-right order. An empty list leaves the wrapper with no
        // children.
        for (String item : items) {
            LinearLayout li = (LinearLayout) View.inflate(getContext(), R.layout.list_gift_title, null);
            TextView text = li.findViewById(R.id.giftTitle);
            if (text != null) text.setText(item);
            li.setTag(item);
            li.setOnClickListener(onClickListener);
            internalWrapper.addView(li);
        }

        setOnTouchListener(onMyTouchListener);
    }

    /**
     * Returns the wrapper's measured width, which stays 0 until a layout pass has measured it.
     */
    public int getLayoutLength() {
        return internalWrapper.getMeasuredWidth();
    }

    public LinearLayout getParentLayout() {
        return internalWrapper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The context is cast without a check, so this view must be created with a SuperActivity
        // context or the first touch throws ClassCastException.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            ((SuperActivity)mContext).setHorizontalSwipeActionEnable(false);
        } else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            ((SuperActivity)mContext).setHorizontalSwipeActionEnable(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
