/*
 * ViewPager whose swipe paging can be turned off by a flag while pages can still be changed from
 * code.
 */
package com.lantevex.utils.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * setNoScroll(true) 时不能滑动切换页面,只能通过 setCurrentItem 切换。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When noScroll is true, the short-circuit skips super, so the touch is not consumed and
        // no drag ever starts.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the page's own child views, which keep working while
        // paging is off.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
