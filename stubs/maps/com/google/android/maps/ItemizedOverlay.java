/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
 * just the members the app calls. It draws no map.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
    }

    /**
     * Places the marker's bottom centre on its point.
     */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    /**
     * Reads the items again through createItem.
     */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            // Only an exact point match hits here; real Maps tests the marker's drawn area.
            items.add(createItem(i));
        }
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /**
     * Hands a tap on an item's point to onTap(index).
     */
    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPoint().equals(point)) {
                return onTap(i);
            }
        }
        return false;
    }

    protected boolean onTap(int index) {
        return false;
    }
}
