/* Stand-in for the Tencent Bugly upgrade SDK (it contacts its maker's servers, so it is not used): only the members this app calls, doing the plain work. */
package com.tencent.bugly.beta;

public class Beta {
    /** Set by checkUpgrade. There is no upgrade server, so no upgrade is ever found or shown. */
    static volatile boolean upgradeChecked;

    private Beta() {}

    public static void checkUpgrade() {
        upgradeChecked = true;
    }
}
