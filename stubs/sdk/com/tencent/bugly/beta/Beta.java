/* Stand-in for the Tencent Bugly upgrade SDK (it contacts its maker's servers, so it is not used): only the members this app calls, doing the plain work. */
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {
    /** What a manual check shows when no newer version exists. */
    public static String strToastYourAreTheLatestVersion = "你已经是最新版了";

    private Beta() {}

    /** There is no upgrade server, so a manual check answers as the service does when no newer version exists. */
    public static void checkUpgrade() {
        if (Bugly.applicationContext != null) {
            Toast.makeText(Bugly.applicationContext, strToastYourAreTheLatestVersion, Toast.LENGTH_SHORT).show();
        }
    }
}
