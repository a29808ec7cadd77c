/*
 * Starts pattern vibrations and stops them. The Vibrator from the last getVibrator call stays in a
 * static field so cancle can stop it later.
 */
package com.lantevex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 振动。最近取得的 Vibrator 保存下来,cancle() 停止它。
 */
public class VibratorUtil {

    private static Vibrator vibrator;

    public static Vibrator getVibrator(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator;
    }

    /**
     * @param pattern 停、振交替的毫秒数
     * @param repeat  true 时一直重复,直到 cancle()
     */
    public static void Vibrate(Activity activity, long[] pattern, boolean repeat) {
        // Repeat index 0 loops the pattern from its start and -1 plays it once. For example, {0,
        // 200, 100, 200} waits 0 ms, vibrates 200 ms, pauses 100 ms and vibrates 200 ms.
        getVibrator(activity).vibrate(pattern, repeat ? 0 : -1);
    }

    public static void cancle() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
