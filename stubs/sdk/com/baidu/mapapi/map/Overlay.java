/* Stand-in for the Baidu map SDK (not served by any registry; the real one draws with native code): only the members this app calls, doing the plain work. */
package com.baidu.mapapi.map;

import android.os.Bundle;

/** Something drawn on the map, with the caller's extra data attached. */
public abstract class Overlay {
    int zIndex;
    private Bundle extraInfo;

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
