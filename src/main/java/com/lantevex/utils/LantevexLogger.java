/*
 * Static front end over android.util.Log that drops messages below LOG_LEVEL. The one-argument
 * methods log under the shared TAG, and both fields are public and can be changed at runtime.
 */
package com.lantevex.utils;

import android.util.Log;

/**
 * 日志。LOG_LEVEL 为输出的最低级别(android.util.Log 的级别),0 表示全部输出。
 */
public class LantevexLogger {

    public static String TAG = "Lantevex";
    public static int LOG_LEVEL = 0;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // Log.DEBUG is 3, INFO 4 and ERROR 6, so with LOG_LEVEL 4 debug lines are dropped and info
        // and error lines print. String.valueOf logs a null message as "null".
        if (LOG_LEVEL <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_LEVEL <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
