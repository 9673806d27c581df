/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
 * just the members the app calls. It draws no map.
 */
package com.google.android.maps;

public class MapController {
    public int setZoom(int zoomLevel) {
        return zoomLevel;
    }

    /**
     * Moves nothing in this stub, unlike real Maps.
     */
    public void animateTo(GeoPoint point) {
    }
}
