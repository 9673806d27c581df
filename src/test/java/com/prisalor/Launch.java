package com.prisalor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.prisalor.activities.LauncherActivity;
import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.layout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as a device would, waits for the first tab to load from the
 * content server and prints the texts on screen. Run: stubs/server/run mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher starts the first tab instead of showing anything. Robolectric only records
        // that start, so the test builds the recorded activity itself.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        final SingleFragmentActivity screen = Robolectric.buildActivity(SingleFragmentActivity.class, next).setup().get();
        // The gallery gets its adapter once the home data arrives from a background thread.
        // waitFor runs the main looper so that the result can land.
        Screens.waitFor(() -> ((GridView) screen.findViewById(R.id.home_tab_gallery_view)).getAdapter() != null);
        System.out.println("== " + screen.getTitle() + " ==");
        for (String text : Screens.texts(screen.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
