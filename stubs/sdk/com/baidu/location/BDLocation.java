/* Stand-in for the Baidu location SDK (not served by any registry): only the members this app calls, doing the plain work. */
package com.baidu.location;

/** A position fix; radius is its accuracy in metres. */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;

    BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
