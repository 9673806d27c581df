/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
 * just the members the app calls. It draws no map.
 */
package com.google.android.maps;

public abstract class Overlay {

    /**
     * The map calls this with the tapped point; true when the overlay handled the tap.
     */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
