/* Stand-in for the Baidu face SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.baidu.aip;

import android.content.Context;

import com.baidu.idl.facesdk.FaceTracker;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private String licenseId;
    private String licenseFileName;
    private FaceTracker faceTracker;

    private FaceSDKManager() {}

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the licence names; the native detector they unlock is not part of this stand-in. */
    public void init(Context context, String licenseId, String licenseFileName) {
        this.licenseId = licenseId;
        this.licenseFileName = licenseFileName;
    }

    public synchronized FaceTracker getFaceTracker(Context context) {
        if (faceTracker == null) {
            faceTracker = new FaceTracker(context);
        }
        return faceTracker;
    }
}
