/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
 * just the members the app calls. It draws no map.
 */
package com.google.android.maps;

public class MapController {
    private int zoom;
    private GeoPoint center;

    public int setZoom(int zoomLevel) {
        zoom = zoomLevel;
        return zoom;
    }

    public void animateTo(GeoPoint point) {
        center = point;
    }
}
