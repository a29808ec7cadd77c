/*
 * Immutable holder for one latitude and longitude in degrees, built by the conversion methods and
 * read through two getters.
 */
package com.lantevex.intelligent.utils;

/**
 * A latitude/longitude pair in degrees.
 */
public class Point {
    private double lat;
    private double lng;

    public Point(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
