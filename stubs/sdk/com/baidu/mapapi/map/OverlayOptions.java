/* Stand-in for the Baidu map SDK (not served by any registry; the real one draws with native code): only the members this app calls, doing the plain work. */
package com.baidu.mapapi.map;

/** What BaiduMap.addOverlay builds an overlay from. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
