/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
 * just the members the app calls. It draws no map.
 */
package com.google.android.maps;

public class OverlayItem {
    private final GeoPoint point;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        // Title and snippet are dropped here, unlike real Maps, which keeps them.
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
