/*
 * Shows points of interest on a map for one tab. preDataLoading reads the tab id, getRequestUrl
 * puts it in the request, tryParseData turns the reply into an AroundUsItem, and
 * updateControlsWithData groups the points by color string, draws them all and styles three color
 * buttons. Each button redraws the map with only the points whose color equals that button's
 * configured color, and a button is hidden when no point has that color. Tapping a marker opens a
 * dialog that leads either to a web page of the point's description or to an external map. The
 * button handlers read item and mapPoints, which are filled by parsing and by
 * updateControlsWithData.
 */
package com.prisalor.fragments.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.fragments.CommonFragment;
import com.prisalor.layout.R;
import com.prisalor.layout.views.map.SitesOverlay;
import com.prisalor.model.AroundUsItem;
import com.prisalor.model.AroundUsItem.PoiItem;
import com.prisalor.utils.JsonParserUtils;
import com.prisalor.utils.StringUtils;
import com.prisalor.utils.ViewUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AroundUsFragment extends CommonFragment {
    private MapView map;
    private String tabId;
    private AroundUsItem item;

    private Button greenButton;
    private Button redButton;
    private Button purpleButton;

    /**
     * Optional background for the dialog buttons in showDialog. A positive drawableBgResId takes
     * precedence; otherwise the drawable is used only while the weak reference still holds it.
     */
    private WeakReference<Drawable> drawableBgIcon;
    private int drawableBgResId;

    /**
     * Points keyed by their color string, for example colors A, B, A give {A: [p1, p3], B: [p2]}.
     * A color that no point uses has no key, and both the button handlers and
     * defineButtonsVisibility rely on that.
     */
    private Map<String, ArrayList<PoiItem>> mapPoints = new HashMap<String, ArrayList<PoiItem>>();
    /**
     * Zoom level applied once the view is built and again after every point is added.
     */
    private static int ZOOM_VALUE = 14;
    /**
     * Holds the markers currently on the map; initItemizedOverlay replaces it on each redraw.
     */
    private SitesOverlay itemizedOverlay;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.around_us_layout, null);

        // The map is looked up before loadData so that the drawing steps reached from
        // updateControlsWithData find it set.
        initMap();
        greenButton = (Button) root
                .findViewById(R.id.around_us_green_button);
        redButton = (Button) root.findViewById(R.id.around_us_red_button);
        purpleButton = (Button) root
                .findViewById(R.id.around_us_purple_button);

        greenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // For a color with no points get returns null, and initPoints then leaves the
                // markers already shown in place.
                initPoints(mapPoints.get(item.getGreenColor()));
            }
        });
        redButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initPoints(mapPoints.get(item.getRedColor()));
            }
        });
        purpleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                initPoints(mapPoints.get(item.getPurpleColor()));
            }
        });

        loadData();

        // Sets the zoom once the view is built; addGeoPoint repeats it for each point.
        map.getController().setZoom(ZOOM_VALUE);
        map.invalidate();

        return root;
    }

    private void addGeoPoint(String latitude, String longitude, String title, String snippet, PoiItem item) {
        // GeoPoint takes integer microdegrees, so "48.8584" becomes 48858400. A string that is not
        // a number makes Double.parseDouble throw NumberFormatException; callers only filter out
        // nulls.
        GeoPoint p = new GeoPoint((int) (Double.parseDouble(latitude) * 1E6), (int) (Double.parseDouble(longitude) * 1E6));
        // Each point is animated to in turn, so the map ends up centered on the last point in the
        // list.
        map.getController().animateTo(p);
        // The PoiItem is stored with the marker so the tap handler can get it back through
        // getPoiInfo.
        itemizedOverlay.createNewOverlay(p, title, snippet, item);
        map.getController().setZoom(ZOOM_VALUE);
        map.invalidate();
    }

    private void initItemizedOverlay() {
        // Each redraw gets a new overlay with the bubble marker and the tap handler. Clearing the
        // overlays first means only the new set of points stays visible.
        itemizedOverlay = new SitesOverlay(getApplicationContext(), getMarker(), getTapHandler());
        map.getOverlays().clear();
        map.getOverlays().add(itemizedOverlay);
        map.invalidate();
    }

    private void initMap() {
        map = (MapView) root.findViewById(R.id.around_us_mapview);
        map.setBuiltInZoomControls(true);
        map.setSatellite(false);
        map.setStreetView(true);
        map.setClickable(true);
    }

    private Drawable getMarker() {
        Drawable marker = getResources().getDrawable(R.drawable.bubble);
        // A Drawable needs bounds before it is drawn; here it uses its intrinsic size.
        marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
        return marker;
    }

    @Override
    protected void preDataLoading(Activity holdActivity) {
        // When the extra is missing, tabId stays null and String.format writes it into the URL as
        // "null".
        tabId = getIntent().getStringExtra("TAB_SPECIAL_ID");
    }

    @Override
    protected String getRequestUrl() {
        return String.format("https://www.appmaker.example/iphone/around_us.php?app_code=%s&version=4&tab_id=%s",
                cacher().getAppCode(), tabId);
    }

    @Override
    protected boolean tryParseData(String dataToParse) {
        item = JsonParserUtils.parseAroundUsData(dataToParse);
        // A null parse result reports failure to the loading steps.
        return item != null;
    }

    @Override
    protected void handleInBackground() {
    }

    @Override
    protected void updateControlsWithData(Activity holdActivity) {
        // The grouping has to come first because defineButtonsVisibility reads mapPoints. Passing
        // the full list shows every point when the screen first appears.
        initPointsMap();
        initPoints(item.getPoi());
        setButtonsData();
        defineButtonsVisibility();
    }

    private void initPointsMap() {
        List<PoiItem> points = item.getPoi();
        if (points != null && points.size() > 0) {
            for (PoiItem item : points) {
                ArrayList<PoiItem> pois;
                if (mapPoints.containsKey(item.getColor())) {
                    pois = mapPoints.get(item.getColor());
                } else {
                    pois = new ArrayList<PoiItem>();
                }
                // put is needed only for a new list; for an existing key it stores the same list
                // again.
                pois.add(item);
                mapPoints.put(item.getColor(), pois);
            }
        }
    }

    private void initPoints(List<PoiItem> poi) {
        // A null list leaves the map as it is. An empty list still clears all markers, because the
        // overlay is replaced before the loop.
        if (poi != null) {
            initItemizedOverlay();

            if (poi != null && poi.size() > 0) {
                for (PoiItem item : poi) {
                    // Points without both coordinates are skipped. The name serves as both title
                    // and snippet.
                    if (item.getLatitude() != null
                            && item.getLongitude() != null) {
                        addGeoPoint(item.getLatitude(), item.getLongitude(), item.getName(), item.getName(), item);
                    }
                }
            }
        }
    }

    private void setButtonsData() {
        // The same color string is also the key into mapPoints, so each button's background is the
        // color of the points it filters.
        greenButton.setBackgroundColor(ViewUtils.getColor(item
                .getGreenColor()));
        greenButton.setTextColor(ViewUtils.getColor(item
                .getGreenTextColor()));
        greenButton.setText(item.getGreenTitle());

        redButton.setBackgroundColor(ViewUtils
                .getColor(item.getRedColor()));
        redButton.setTextColor(ViewUtils.getColor(item
                .getRedTextColor()));
        redButton.setText(item.getRedTitle());

        purpleButton.setBackgroundColor(ViewUtils.getColor(item
                .getPurpleColor()));
        purpleButton.setTextColor(ViewUtils.getColor(item
                .getPurpleTextColor()));
        purpleButton.setText(item.getPurpleTitle());
    }

    private void defineButtonsVisibility() {
        // INVISIBLE rather than GONE keeps the remaining buttons in their places in the layout.
        if (!mapPoints.containsKey(item.getGreenColor())) {
            greenButton.setVisibility(View.INVISIBLE);
        }
        if (!mapPoints.containsKey(item.getRedColor())) {
            redButton.setVisibility(View.INVISIBLE);
        }
        if (!mapPoints.containsKey(item.getPurpleColor())) {
            purpleButton.setVisibility(View.INVISIBLE);
        }
    }

    private SitesOverlay.TapHandler getTapHandler() {
        return new SitesOverlay.TapHandler() {
            public void overlayItemTapped(SitesOverlay.WrappedOverlayItem oi) {
                // getPoiInfo returns the PoiItem that addGeoPoint attached to this marker.
                showDialog(oi.getPoiInfo());
            }
        };
    }

    private void showDialog(final PoiItem poiItem) {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getHoldActivity());
        final View view = ViewUtils.loadLayout(getApplicationContext(), R.layout.pin_dialog);

        alertBuilder.setView(view);
        alertBuilder.setMessage(R.string.choose_action);
        final AlertDialog dialog = alertBuilder.create();

        Button moreInfoButton = (Button) view.findViewById(R.id.more_info_button);
        Button directionsButton = (Button) view.findViewById(R.id.pin_location_button);

        // Without either background, the buttons keep the look set by the pin_dialog layout.
        if (drawableBgResId > 0) {
            moreInfoButton.setBackgroundResource(drawableBgResId);
            directionsButton.setBackgroundResource(drawableBgResId);
        } else if ((drawableBgIcon != null) && (drawableBgIcon.get() != null)) {
            moreInfoButton.setBackgroundDrawable(drawableBgIcon.get());
            directionsButton.setBackgroundDrawable(drawableBgIcon.get());
        }

        moreInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed after the web page is started, whether or not the
                // description was empty.
                openWebView(poiItem.getDescription());

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        directionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poiItem != null) {
                    // Longitude is passed before latitude, the same order HomeFragment.showMap
                    // uses for openGoogleMap.
                    ViewUtils.openGoogleMap(getApplicationContext(), poiItem.getLongitude(), poiItem.getLatitude());
                }

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    private void openWebView(String webData) {
        Intent intent = new Intent(getApplicationContext(), SingleFragmentActivity.class);
        // With an empty description a toast is shown instead of opening a page.
        if (StringUtils.isNotEmpty(webData)) {
            intent.putExtra("WEB_DATA", webData);
            intent.putExtra("TAB_FRAGMENT", "WEB_VIEW_SINGLE_FRAGMENT");
            // Passes on this screen's tab id and label so the web page keeps the same tab context;
            // the id is 0 when the extra is missing.
            intent.putExtra("TAB_UNIQUE_ID", getIntent().getLongExtra(
                    "TAB_UNIQUE_ID", 0));
            intent.putExtra("TAB_LABEL", getIntent().getStringExtra(
                    "TAB_LABEL"));
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.data_loading_failure, Toast.LENGTH_LONG).show();
        }
    }

}
