/* Stand-in for the Tencent Bugly SDK (it contacts its maker's servers, so it is not used): only the members this app calls, doing the plain work. */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    /** The app id and debug flag given to init; no crash report or upgrade query leaves the machine. */
    static volatile String appId;
    static volatile boolean debug;
    static volatile Context context;

    private Bugly() {}

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.context = context != null ? context.getApplicationContext() : null;
        Bugly.appId = appId;
        Bugly.debug = isDebug;
    }
}
