/* Stand-in for the Baidu map SDK (not served by any registry; the real one draws with native code): only the members this app calls, doing the plain work. */
package com.baidu.mapapi.map;

/** A labelled place of the base map. The stand-in map has no base map, so it never reports one. */
public final class MapPoi {
    private MapPoi() {}
}
