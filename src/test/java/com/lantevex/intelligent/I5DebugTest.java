package com.lantevex.intelligent;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;

public class I5DebugTest extends DeviceControlTest {
    @Test
    public void explore() throws Exception {
        Activity a = DeviceControlTest.openFor(this, "调光灯", "卧室调光灯");
        View p = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0).getView();
        View sk = p.findViewById(R.id.seekbar_bri);
        AppRunner.idleUntil(() -> sk.getWidth() > 0, 5000);
        System.out.println("W " + sk.getWidth() + " prog " + ((android.widget.SeekBar) sk).getProgress());
        long t = android.os.SystemClock.uptimeMillis();
        float y = sk.getHeight() / 2f;
        System.out.println("D " + sk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 160, y, 0)));
        System.out.println("M " + sk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 2, 320, y, 0)) + " prog " + ((android.widget.SeekBar) sk).getProgress());
        System.out.println("U " + sk.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 1, 320, y, 0)) + " prog " + ((android.widget.SeekBar) sk).getProgress());
        for (int i = 0; i < 40; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        System.out.println("TOAST " + toast() + " label " + text(p, R.id.tv_bri_value) + " cloud " + cloud("polymerize/v1_0/query_polymerize_by_addr", json("{addr:'00158d0000000102'}")));
    }
}
