/* Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile Context appContext;

    private SDKInitializer() {}

    /** Keeps the application context; the stand-in map needs no native engine or key check. */
    public static void initialize(Context context) {
        appContext = context != null ? context.getApplicationContext() : null;
    }
}
