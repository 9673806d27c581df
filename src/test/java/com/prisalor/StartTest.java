/*
 * Checks under Robolectric what LauncherActivity does at start: it opens SingleFragmentActivity
 * for the home tab with that tab's extras, starts MessagesService for the messages tab, and
 * finishes itself. The expected ids and labels are those of the tab data available to the test
 * run.
 */
package com.prisalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prisalor.activities.LauncherActivity;
import com.prisalor.activities.SingleFragmentActivity;
import com.prisalor.api.MessagesService;
import com.prisalor.model.Tab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheFirstTabAndStartsTheMessagePoll() {
        // setup drives the activity through create, start and resume, so its start-up work has run
        // before the checks.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // getNextStartedActivity returns the recorded intents in the order they were started, so
        // this is the first activity the launcher opened.
        Intent tab = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("homeviewcontroller", tab.getStringExtra("TAB_FRAGMENT"));
        assertEquals("11", tab.getStringExtra("TAB_SPECIAL_ID"));
        assertEquals(1L, tab.getLongExtra("TAB_UNIQUE_ID", -1));
        assertEquals("Home", tab.getStringExtra("TAB_LABEL"));
        // The Tab passed whole as a serializable extra must carry the same label as TAB_LABEL.
        assertEquals("Home", ((Tab) tab.getSerializableExtra("TAB")).getLabel());

        Intent service = shadowOf(launcher).getNextStartedService();
        assertEquals(MessagesService.class.getName(), service.getComponent().getClassName());
        assertEquals(4L, service.getLongExtra("TAB_UNIQUE_ID", -1));
        assertEquals("Messages", service.getStringExtra("TAB_LABEL"));
        // The launcher closes itself after handing off, so it does not stay on the back stack.
        assertEquals(true, launcher.isFinishing());
    }
}
