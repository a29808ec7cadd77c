/* Stand-in for the LeChange open SDK (a vendor jar, not served by any registry): only the members this app calls, doing the plain work. */
package com.lechange.opensdk.api;

public class LCOpenSDK_Api {
    /** The API host later calls would go to; this stand-in only keeps it (it contacts nothing). */
    private static volatile String host;

    private LCOpenSDK_Api() {}

    public static void setHost(String host) {
        LCOpenSDK_Api.host = host;
    }
}
