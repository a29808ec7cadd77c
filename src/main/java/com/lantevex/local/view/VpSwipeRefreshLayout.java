/*
 * A SwipeRefreshLayout that stops intercepting a touch gesture once it turns out to be a
 * horizontal drag, so a horizontally scrolling child can take it while vertical pulls still reach
 * the refresh handling. The start point is recorded on ACTION_DOWN, and each move is measured
 * against it.
 */
package com.lantevex.local.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    // 解决与vewpager滑动事件冲突
    private final int mTouchSlop;
    /**
     * Stays set for the rest of a gesture once that gesture is judged horizontal. It is cleared on
     * down, up and cancel so each new gesture starts fresh.
     */
    private boolean mIsVpDragger;
    private float startY;
    private float startX;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsVpDragger) {
                    return false;
                }

                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);

                // A move counts as horizontal only if it has passed the touch slop and outweighs
                // the vertical movement. With a slop of 16, a move of 20 across and 5 down goes to
                // the child, while 10 across falls through to super.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
