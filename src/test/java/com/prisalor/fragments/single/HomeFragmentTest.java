/*
 * Exercises the home screen under Robolectric. Each test opens SingleFragmentActivity on the home
 * fragment with a tab id and a Tab taken from AppCore's cached tab list, and most wait until the
 * gallery grid has an adapter. Tab id "11" has two locations (Springfield and Lyon) and tab id
 * "21" has one, which decides whether the call and directions buttons act at once or first show a
 * pick list. The tests check the grid cells, the call, directions and tell-a-friend buttons and
 * the intents they start. A second open of tab 11 must have its grid filled right after setup,
 * with no new dialog shown.
 */
package com.prisalor.fragments.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalor.Screens;
import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.api.AppCore;
import com.prisalor.layout.R;
import com.prisalor.model.Tab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Reads the cached tab list on every call; the first test shows that index 0 leaves the call
     * and tell-a-friend buttons visible and index 1 hides them.
     */
    private static Tab tab(int index) {
        return AppCore.getInstance().getCachingManager().getTabList().get(index);
    }

    /**
     * The Tab goes in as a Serializable extra, next to the home fragment key and the tab id.
     */
    private static SingleFragmentActivity open(String tabId, Tab tab) {
        Intent intent = new Intent().putExtra("TAB_FRAGMENT", "homeviewcontroller")
                .putExtra("TAB_SPECIAL_ID", tabId).putExtra("TAB", tab);
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    private static SingleFragmentActivity openLoaded(String tabId) throws Exception {
        final SingleFragmentActivity screen = open(tabId, tab(0));
        // A non-null grid adapter marks the home data as loaded; every test except the failure
        // case starts here.
        Screens.waitFor(() -> ((GridView) screen.findViewById(R.id.home_tab_gallery_view)).getAdapter() != null);
        return screen;
    }

    /**
     * Returns null when the click starts no activity, as when it only opens the location pick
     * list.
     */
    private static Intent clickAndGetStarted(SingleFragmentActivity screen, int buttonId) {
        screen.findViewById(buttonId).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Clicks the given row of the latest dialog's list, building the row view through the adapter
     * and passing the row as both position and id, then returns the intent that choice started.
     */
    private static Intent pickRow(int row) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheHomeDataAndUsesTheCacheTheSecondTime() throws Exception {
        final SingleFragmentActivity screen = openLoaded("11");
        GridView grid = (GridView) screen.findViewById(R.id.home_tab_gallery_view);
        assertEquals(Arrays.asList("Around Us", "Shop", "Gift Shop", "Outlet"), Screens.texts(grid));
        // The grid's items are the cell views themselves, so the label is looked up inside item 0.
        TextView label = (TextView) ((View) grid.getAdapter().getItem(0)).findViewById(R.id.sub_home_text);
        assertEquals(0xFFFFEB3B, label.getCurrentTextColor());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_us_button).getVisibility());
        final View cell = ((View) grid.getAdapter().getItem(0)).findViewById(R.id.sub_home_image);
        // The container and cell backgrounds are set only after loading, so both are waited on
        // before the cached reopen.
        Screens.waitFor(() -> screen.findViewById(R.id.home_layout_container).getBackground() != null
                && cell.getBackground() != null);

        // Counts the dialogs shown so far; the cached open below must show none and must have its
        // adapter right after setup, without waiting.
        int dialogs = ShadowDialog.getShownDialogs().size();
        SingleFragmentActivity again = open("11", tab(1));
        assertNotNull(((GridView) again.findViewById(R.id.home_tab_gallery_view)).getAdapter());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // With tab(1) instead of tab(0), the call and tell-a-friend buttons are hidden.
        assertEquals(View.GONE, again.findViewById(R.id.call_us_button).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tell_friend_button).getVisibility());
    }

    @Test
    public void subTabOpensItsScreenWithTheCachedTabsExtras() throws Exception {
        SingleFragmentActivity screen = openLoaded("11");
        View cell = (View) ((GridView) screen.findViewById(R.id.home_tab_gallery_view)).getAdapter().getItem(0);
        cell.findViewById(R.id.sub_home_image).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The started intent carries the cached tab's extras: unique id 2, its label, special id
        // "12" (the same id AroundUsFragmentTest loads) and an empty ITEMID.
        assertEquals(2L, intent.getLongExtra("TAB_UNIQUE_ID", -1));
        assertEquals("Around Us", intent.getStringExtra("TAB_LABEL"));
        assertEquals("12", intent.getStringExtra("TAB_SPECIAL_ID"));
        assertEquals("aroundusviewcontroller", intent.getStringExtra("TAB_FRAGMENT"));
        assertEquals("", intent.getStringExtra("ITEMID"));
        assertEquals("Around Us", ((Tab) intent.getSerializableExtra("TAB")).getLabel());
        // Feeding the intent back into SingleFragmentActivity shows that its extras select
        // AroundUsFragment as the content fragment.
        SingleFragmentActivity opened = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        assertTrue(opened.getFragmentManager().findFragmentById(android.R.id.content) instanceof AroundUsFragment);
    }

    @Test
    public void callUsDialsTheOnlyLocationOrThePickedOne() throws Exception {
        // Tab 21 has only one location, so the click dials it straight away.
        Intent dial = clickAndGetStarted(openLoaded("21"), R.id.call_us_button);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550101", dial.getDataString());

        // Tab 21 has one location but tab 11 has two, so this click starts nothing and lists both
        // locations; choosing row 1 (Lyon) dials the second number.
        clickAndGetStarted(openLoaded("11"), R.id.call_us_button);
        ListView rows = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view);
        assertEquals(Arrays.asList("Springfield,IL", "Lyon"), Screens.texts(rows));
        assertEquals("tel:5550202", pickRow(1).getDataString());
    }

    @Test
    public void directionsShowTheOnlyLocationOrThePickedOneOnTheMap() throws Exception {
        Intent map = clickAndGetStarted(openLoaded("21"), R.id.direction_button);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString(), map.getDataString().endsWith("q=39.7817,-89.6501"));

        // With two locations the click only opens the pick list, so no activity starts until row 1
        // (Lyon) is chosen.
        assertNull(clickAndGetStarted(openLoaded("11"), R.id.direction_button));
        assertTrue(pickRow(1).getDataString().endsWith("q=45.7640,4.8357"));
    }

    @Test
    public void tellFriendPanelSharesTheTextAndCloses() throws Exception {
        SingleFragmentActivity screen = openLoaded("11");
        View panel = screen.findViewById(R.id.tell_friends_content);
        screen.findViewById(R.id.tell_friend_button).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel is shown with an animation attached.
        assertNotNull(panel.getAnimation());

        // Send starts a chooser that wraps an ACTION_SEND intent carrying the share text.
        Intent chooser = clickAndGetStarted(screen, R.id.tell_friend_send_button);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(screen.getString(R.string.tell_friend_text), send.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.tell_friend_close_button).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void tabWithoutServerDataEndsInTheFailureToast() throws Exception {
        // Tab id 77 has no data; the screen shows the failure toast and leaves the grid without an
        // adapter.
        final SingleFragmentActivity screen = open("77", tab(0));
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.data_loading_failure), ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) screen.findViewById(R.id.home_tab_gallery_view)).getAdapter());
    }
}
