/*
 * Turns horizontal flings into page moves over a page count set by setMaxSize, tracks the current
 * index itself, and reports each move to an OnMoveToPageListener. Each fling changes the index by
 * at most one. When pages change by other means, the owner must keep the index in step through
 * setCurrentIndex.
 */
package com.torrivex.utility;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * SimpleGestureListener
 * 화면에서 사용자 좌우 스크롤 조작을 처리하기 위한 클래스
 */
public class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Distances are in pixels and velocity in pixels per second, as MotionEvent and
     * GestureDetector report them.
     */
    private static final int    SWIPE_MIN_DISTANCE = 100;
    private static final int    SWIPE_THRESHOLD_VELOCITY = 100;
    private static final int    SWIPE_MAX_OFF_PATH = 300;

    private int m_iMaxSize      = 0;    // 최대 사이즈
    private int m_iCurrentIndex = 0;    // 현재 인덱스

    private OnMoveToPageListener    m_onMoveToPageListener  = null;

    /**
     * 페이지 이동 알림을 처리하기 위한 인터페이스
     */
    public interface OnMoveToPageListener {
        void    onMoveToNext(int position);

        void    onMoveToPrevious(int position);

        void    onFirstPage();

        void    onLastPage();
    }

    public void setMaxSize(int size) {
        this.m_iMaxSize = size;
    }

    /**
     * 현재 인덱스를 설정하기 위한 함수
     * @param position 설정할 인덱스
     */
    public void setCurrentIndex(int position) {
        this.m_iCurrentIndex = position;
    }

    /**
     * Listener를 설정하기 위한 함수
     * @param onMoveToPageListener  설정할 Listener
     */
    public void setOnMoveToPageListener(OnMoveToPageListener onMoveToPageListener) {
        this.m_onMoveToPageListener = onMoveToPageListener;
    }

    @Override
    public boolean onFling(MotionEvent motionEventStart, MotionEvent motionEventEnd, float velocityX, float velocityY) {
        try {

            // With zero or one page, the fling is consumed and nothing moves.
            if (m_iMaxSize <= 1) {
                return true;
            }

            // Vertical drift of over 300 px rejects the fling; returning false leaves it
            // unconsumed.
            if (Math.abs(motionEventStart.getY() - motionEventEnd.getY()) > SWIPE_MAX_OFF_PATH) {
                return false;
            }

            // A right-to-left drag of over 100 px, faster than 100 px/s, moves forward.
            if (motionEventStart.getX() - motionEventEnd.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

                // 다음 페이지 이동
                m_iCurrentIndex ++;
                // Past the end, the index is clamped. With 3 pages at index 2, it goes to 3 and
                // back to 2, and onLastPage fires before onMoveToNext(2).
                if ( m_iCurrentIndex >= m_iMaxSize ) {
                    m_iCurrentIndex = m_iMaxSize - 1;
                    if ( m_onMoveToPageListener != null )
                        m_onMoveToPageListener.onLastPage();
                }

                if ( m_onMoveToPageListener != null )
                    m_onMoveToPageListener.onMoveToNext(m_iCurrentIndex);

            } else  {
                if (motionEventEnd.getX() - motionEventStart.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // 이전 페이지 이동
                    m_iCurrentIndex --;
                    // At the start the same happens in reverse: onFirstPage fires, then
                    // onMoveToPrevious(0).
                    if ( m_iCurrentIndex < 0 ) {
                        m_iCurrentIndex = 0;
                        if ( m_onMoveToPageListener != null )
                            m_onMoveToPageListener.onFirstPage();
                    }

                    if ( m_onMoveToPageListener != null )
                        m_onMoveToPageListener.onMoveToPrevious(m_iCurrentIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any fling that passes the drift check is consumed, whether or not the page moved.
        return true;
    }
}
