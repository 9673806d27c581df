/*
 * Drives the around-us map screen under Robolectric. Each test builds SingleFragmentActivity with
 * an intent naming the around-us fragment and a tab id, and most wait for markers to load before
 * inspecting the first map overlay, the colour filter buttons and the marker dialog. Tab id "12"
 * gives three markers; the filter counts show that green keeps two of them and red keeps one. Tab
 * id "98" gives data that fails to parse. A tap goes through the overlay's onTap with an integer
 * microdegree point and then a dialog button, and the intent that starts is read back from the
 * application shadow.
 */
package com.prisalor.fragments.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.prisalor.Screens;
import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.layout.R;
import com.prisalor.layout.views.map.SitesOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AroundUsFragmentTest {

    /**
     * Builds and fully sets up the activity in one step, so by the time it returns the fragment
     * has started loading data for the given tab id.
     */
    private static SingleFragmentActivity open(String tabId) {
        Intent intent = new Intent().putExtra("TAB_FRAGMENT", "aroundusviewcontroller").putExtra("TAB_SPECIAL_ID", tabId);
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    /**
     * Returns null until the fragment has added an overlay, which lets openLoaded use it as a
     * readiness test; once one exists, overlay 0 is cast to SitesOverlay, so any other type there
     * fails with ClassCastException.
     */
    private static SitesOverlay markers(SingleFragmentActivity screen) {
        MapView map = (MapView) screen.findViewById(R.id.around_us_mapview);
        return map.getOverlays().isEmpty() ? null : (SitesOverlay) map.getOverlays().get(0);
    }

    private static SingleFragmentActivity openLoaded() throws Exception {
        final SingleFragmentActivity screen = open("12");
        // Hands Screens.waitFor the condition that overlay 0 exists; the tests read markers only
        // after this returns.
        Screens.waitFor(() -> markers(screen) != null);
        return screen;
    }

    private static Intent tapAndChoose(SingleFragmentActivity screen, double lat, double lon, int buttonId) {
        MapView map = (MapView) screen.findViewById(R.id.around_us_mapview);
        // Multiplying by 1E6 and casting truncates toward zero to the microdegree integers
        // GeoPoint holds, and ItemizedOverlay.onTap matches items by exact equality of those
        // integers, so the tapped point must equal a marker's point or onTap returns false and
        // this assertion fails.
        assertTrue(markers(screen).onTap(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)), map));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(buttonId).performClick();
        // Returns null when the button starts no activity; getNextStartedActivity also removes the
        // intent it returns, so each call sees only the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void putsOneMarkerPerPointAndStylesTheColourButtons() throws Exception {
        SingleFragmentActivity screen = openLoaded();
        assertEquals(3, markers(screen).size());
        Button green = (Button) screen.findViewById(R.id.around_us_green_button);
        assertEquals("Parks", green.getText().toString());
        assertEquals(0xFFFFFFFF, green.getCurrentTextColor());
        assertEquals(0xFF00A000, ((ColorDrawable) green.getBackground()).getColor());
        assertEquals("Food", ((Button) screen.findViewById(R.id.around_us_red_button)).getText().toString());
        assertEquals(View.VISIBLE, green.getVisibility());
        // Purple is INVISIBLE rather than GONE, so it still takes its space in the layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.around_us_purple_button).getVisibility());
    }

    @Test
    public void colourButtonsLeaveOnlyThatColoursMarkers() throws Exception {
        SingleFragmentActivity screen = openLoaded();
        screen.findViewById(R.id.around_us_green_button).performClick();
        // markers is called again after each click because it reads overlay 0 afresh; green leaves
        // two of the three markers, then red leaves one.
        assertEquals(2, markers(screen).size());
        screen.findViewById(R.id.around_us_red_button).performClick();
        assertEquals(1, markers(screen).size());
        MapView map = (MapView) screen.findViewById(R.id.around_us_mapview);
        // After the red filter the marker at this point is no longer on the overlay, so the tap is
        // not handled.
        assertFalse(markers(screen).onTap(new GeoPoint((int) (39.7990 * 1E6), (int) (-89.6440 * 1E6)), map));
    }

    @Test
    public void markerDialogOpensMoreInfoOrDirections() throws Exception {
        SingleFragmentActivity screen = openLoaded();
        Intent info = tapAndChoose(screen, 39.7990, -89.6440, R.id.more_info_button);
        assertEquals("WEB_VIEW_SINGLE_FRAGMENT", info.getStringExtra("TAB_FRAGMENT"));
        assertEquals("<p>Open all day.</p>", info.getStringExtra("WEB_DATA"));

        Intent map = tapAndChoose(screen, 39.8010, -89.6550, R.id.pin_location_button);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString().endsWith("q=39.8010,-89.6550"));

        // Choosing More info on this marker starts no activity; the fragment shows the
        // data-loading failure toast instead.
        assertNull(tapAndChoose(screen, 39.7700, -89.6300, R.id.more_info_button));
        assertEquals(screen.getString(R.string.data_loading_failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataThatDoesNotParseEndsInTheFailureToast() throws Exception {
        SingleFragmentActivity screen = open("98");
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.data_loading_failure), ShadowToast.getTextOfLatestToast());
    }
}
