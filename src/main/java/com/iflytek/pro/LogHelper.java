package com.iflytek.pro;

import android.util.Log;

/**
 * Debug log of the smart-config helpers.
 */
public class LogHelper {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
