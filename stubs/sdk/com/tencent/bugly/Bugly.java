/* Stand-in for the Tencent Bugly SDK (it contacts its maker's servers, so it is not used): only the members this app calls, doing the plain work. */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    /** What init was given (Beta shows its messages in that context); no crash report or upgrade query leaves the machine. */
    static volatile String appId;
    static volatile boolean debug;
    public static volatile Context applicationContext;

    private Bugly() {}

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.applicationContext = context != null ? context.getApplicationContext() : null;
        Bugly.appId = appId;
        Bugly.debug = isDebug;
    }
}
