/*
 * Shows short toasts from text or a string resource, and does nothing at all when the context is
 * null.
 */
package com.lantevex.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtil {

    public static void showShortMessage(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShortMessage(Context context, @StringRes int resId) {
        if (context != null) {
            // The resource id is resolved through the given context, so that context's language
            // applies.
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
