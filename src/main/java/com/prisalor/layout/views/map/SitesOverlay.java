/*
 * Keeps map markers for points of interest in its own list and hands them to ItemizedOverlay,
 * which reads them through size and createItem each time populate runs. Each marker keeps the
 * PoiItem it was made from, so a tap passes the whole point to the TapHandler given at
 * construction.
 */
package com.prisalor.layout.views.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;
import com.prisalor.model.AroundUsItem.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The Around Us markers; a tap on one goes to the TapHandler.
 */
public class SitesOverlay extends ItemizedOverlay<SitesOverlay.WrappedOverlayItem> {
    private final List<WrappedOverlayItem> items = new ArrayList<WrappedOverlayItem>();
    private final TapHandler tapHandler;

    public interface TapHandler {
        void overlayItemTapped(WrappedOverlayItem item);
    }

    /**
     * A marker that keeps the point of interest it stands for.
     */
    public static class WrappedOverlayItem extends OverlayItem {
        private final PoiItem poiInfo;

        public WrappedOverlayItem(GeoPoint point, String title, String snippet, PoiItem poiInfo) {
            super(point, title, snippet);
            this.poiInfo = poiInfo;
        }

        public PoiItem getPoiInfo() {
            return poiInfo;
        }
    }

    public SitesOverlay(Context context, Drawable marker, TapHandler tapHandler) {
        // boundCenterBottom sets the drawable's bounds so the bottom center of the image sits on
        // the marker's point.
        super(boundCenterBottom(marker));
        this.tapHandler = tapHandler;
        // ItemizedOverlay needs populate after every change to its items; calling it here with the
        // list still empty gives the overlay a consistent zero-marker state.
        populate();
    }

    public void createNewOverlay(GeoPoint point, String title, String snippet, PoiItem poiInfo) {
        items.add(new WrappedOverlayItem(point, title, snippet, poiInfo));
        // Without this populate the base class would not re-read size and createItem, so the new
        // marker would be neither drawn nor tappable.
        populate();
    }

    @Override
    protected WrappedOverlayItem createItem(int i) {
        return items.get(i);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    protected boolean onTap(int index) {
        // index is the marker's position in items; returning true consumes the tap so it goes no
        // further.
        tapHandler.overlayItemTapped(items.get(index));
        return true;
    }
}
