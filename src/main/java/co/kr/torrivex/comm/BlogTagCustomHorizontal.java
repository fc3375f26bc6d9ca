/*
 * Scrolls a tag strip horizontally and fades both ends into a configurable solid colour. While a
 * finger is down on it, it asks the host activity to turn off its own horizontal swipe action, so
 * the two gestures do not compete. The toggle reaches the host only when the construction context
 * is a SuperActivity or SuperYouTubeActivity; any other context gets only the scrolling and
 * fading.
 */
package co.kr.torrivex.comm;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.torrivex.activity.SuperActivity;
import com.torrivex.activity.SuperYouTubeActivity;
import com.torrivex.utility.Utility;

public class BlogTagCustomHorizontal extends HorizontalScrollView {
    private Context mContext;

    /**
     * Fade colour returned by getSolidColor. It must be a string Color.parseColor accepts, or
     * drawing throws IllegalArgumentException.
     */
    String m_strFadingEdgeColor = "#fcfcfc";

    public BlogTagCustomHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        // 좌우 스크롤시 시작과 끝부분에 그라데이션 효과를 만듬
        setHorizontalFadingEdgeEnabled(true);
        int length = Utility.convertingDpToPixels(getContext(), 40);
        setFadingEdgeLength(length);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // DOWN disables the swipe flag; UP or CANCEL enables it again.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(mContext instanceof SuperActivity) {
                ((SuperActivity)mContext).setHorizontalSwipeActionEnable(false);
            } else if(mContext instanceof SuperYouTubeActivity) {
                ((SuperYouTubeActivity)mContext).setHorizontalSwipeActionEnable(false);
            }
        } else if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if(mContext instanceof SuperActivity) {
                ((SuperActivity)mContext).setHorizontalSwipeActionEnable(true);
            } else if(mContext instanceof SuperYouTubeActivity) {
                ((SuperYouTubeActivity)mContext).setHorizontalSwipeActionEnable(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getSolidColor() {
        return Color.parseColor(m_strFadingEdgeColor);
    }
    /**
     * Stores the colour only and does not invalidate the view, so the change appears on the next
     * redraw.
     */
    public void setFadingEdgeColor(String szColor) {
        m_strFadingEdgeColor = szColor;
    }
}
