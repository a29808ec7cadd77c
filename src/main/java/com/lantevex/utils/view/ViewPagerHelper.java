/*
 * Advances a ViewPager one page every three seconds using a java.util.Timer, and wraps back to the
 * first page after the last. The timer task runs on the timer's own thread, so it only works out
 * the next index and posts it through a Handler. The Handler then calls setCurrentItem on its own
 * thread. setPagerChangeEvent records each page change and restarts the timer, and
 * setAutoScroll(false) cancels the timer, the task and any queued message.
 */
package com.lantevex.utils.view;

import android.os.Handler;
import android.os.Message;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 实现ViewPager轮播
 */
public class ViewPagerHelper {

    private ViewPager mViewPager = null;
    private PagerAdapter mPagerAdapter = null;
    private boolean isAutoScroll = true;
    private Timer mTimer = null;
    private static final int CHANGE_ADS = 0;       //修改图片
    private int oldPosition;
    private int newPosition;
    private int maxPosition;
    
    
    
    /**
     *
     * @param viewPager  滚动图片的ViewPager
     * @param pagerAdapter  ViewPager的PagerAdapter
     */
    public ViewPagerHelper(ViewPager viewPager, PagerAdapter pagerAdapter) {
        this.mViewPager = viewPager;
        this.mPagerAdapter = pagerAdapter;
    }
    
    public void autoScroll() {
        // Example: 3 pages give maxPosition 2; one page gives 0 and no pages give -1, and in both
        // cases no timer starts.
        maxPosition = mPagerAdapter.getCount() - 1;
        if ( isAutoScroll && maxPosition > 0 ) {           //需要 & 图片数目，要多于1个
            // A cancelled Timer cannot schedule again and a TimerTask cannot be scheduled twice,
            // so both are replaced on every call.
            if ( null != mTimer ) {
                mTimer.cancel();
                mTimer = null;
            }
            mTimer = new Timer();
            if ( null != myTimertask ) {
                myTimertask.cancel();           //定时器
                myTimertask = null;
            }
            if ( null == myTimertask ) {
                myTimertask = new MyTimertask();
            }
            mTimer.schedule(myTimertask, 3000, 3000);
        }
    }

    /**
     * 设置当前滑动到的界面
     * @param newPosition
     */
    public void setPagerChangeEvent(int newPosition) {
        this.newPosition = newPosition;
        this.oldPosition = newPosition - 1;
        autoScroll();

    }

    public void setAutoScroll(boolean isAutoScroll) {
        this.isAutoScroll = isAutoScroll;
        if ( !isAutoScroll ) {
            if ( null != mTimer ) {
                mTimer.cancel();
                mTimer = null;
            }
            if ( null != myTimertask ) {
                myTimertask.cancel();
                myTimertask = null;
            }
            handler.removeMessages(CHANGE_ADS);
        }
    }

    /**
     * 设置定时器
     */
    MyTimertask myTimertask = null;
    class MyTimertask extends TimerTask{

        @Override
        public void run() {
            // With maxPosition 2, the position steps 0, 1, 2, then back to 0; a position outside 0
            // to maxPosition is left unchanged and sent again.
            if(newPosition >= 0 && newPosition < maxPosition) {
                newPosition += 1;
            } else if(newPosition == maxPosition) {
                newPosition = 0;
            }

            Message message = handler.obtainMessage();
            message.what = CHANGE_ADS;                           //message.what 封装到message
            message.obj = newPosition;                           //message.obj  图片的位置
            handler.sendMessage(message);

        }
    }
    /**
     * 更新ad的Handler
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CHANGE_ADS) {
                // Runs on the Handler's thread rather than the timer thread. setCurrentItem then
                // fires page-change listeners such as AutoScrollView's, which call
                // setPagerChangeEvent and restart the timer.
                newPosition = (int) msg.obj;
                mViewPager.setCurrentItem(newPosition);
            }
        }
    };
}
