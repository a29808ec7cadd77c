/* Stand-in for the Baidu map SDK (not served by any registry; the real one draws with native code): only the members this app calls, doing the plain work. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * A simple linear projection: the map target is at the centre of the view, and one degree of
 * latitude or longitude is 256 * 2^zoom / 360 pixels.
 */
public final class Projection {
    private final LatLng target;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    public Point toScreenLocation(LatLng latLng) {
        double ppd = pixelsPerDegree(zoom);
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - target.longitude) * ppd),
                (int) Math.round(height / 2.0 - (latLng.latitude - target.latitude) * ppd));
    }

    public LatLng fromScreenLocation(Point point) {
        double ppd = pixelsPerDegree(zoom);
        return new LatLng(target.latitude - (point.y - height / 2.0) / ppd,
                target.longitude + (point.x - width / 2.0) / ppd);
    }
}
