/*
 * Tests MessagesService polling against data chosen by the app code given to AppCore.init: "ONE",
 * "NONE" and "DEMO42". The tests cover the notification for a new message and the intent it opens,
 * silence when nothing is new, and the CachingManager keeping only messages it did not already
 * hold. They also check that repeated starts leave one timer thread and that destroy stops it.
 * Polls finish off the main thread, so each check waits with Screens.waitFor, which also drains
 * the main looper.
 */
package com.prisalor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prisalor.Screens;
import com.prisalor.layout.R;
import com.prisalor.model.MessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessagesServiceTest {
    /**
     * The shadow records every notification posted through the app's NotificationManager, which
     * size and getAllNotifications then read.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * AppCore is initialised before the service is built, so the service sees that app code. The
     * intent carries the messages tab's id 4 and label, which the tap intent must return. Only
     * create runs; each test decides whether to start the service.
     */
    private static ServiceController<MessagesService> service(String appCode) {
        AppCore.init(appCode, null);
        Intent intent = new Intent().putExtra("TAB_UNIQUE_ID", 4L).putExtra("TAB_LABEL", "Messages");
        return Robolectric.buildService(MessagesService.class, intent).create();
    }

    private static String text(Notification notification, String key) {
        // String.valueOf turns a missing extra into "null" instead of throwing, so the following
        // assertEquals fails with a readable value.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    @Test
    public void firstPollNotifiesOfTheOneMessageAndOpensTheMessagesTab() throws Exception {
        service("ONE").startCommand(0, 1);
        // The timeout is longer than the default ten seconds because the notice appears only after
        // the started service's own poll has fetched and compared the messages.
        Screens.waitFor(() -> notifications.size() == 1, 45000);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.push_notification_coming),
                text(notification, Notification.EXTRA_TITLE));
        assertEquals("Doors open at nine", text(notification, Notification.EXTRA_TEXT));
        // contentIntent is a PendingIntent; its shadow exposes the Intent the notification would
        // launch when tapped.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("messagesviewcontroller", tap.getStringExtra("TAB_FRAGMENT"));
        assertEquals(4L, tap.getLongExtra("TAB_UNIQUE_ID", -1));
        assertEquals("Messages", tap.getStringExtra("TAB_LABEL"));
    }

    /**
     * Runs one poll at once, on a service that was not started, rather than waiting for the timer.
     */
    private static void poll(MessagesService service) throws Exception {
        // checkMessages is private, so it is reached by reflection; renaming it breaks this only
        // at run time, with NoSuchMethodException.
        Method checkMessages = MessagesService.class.getDeclaredMethod("checkMessages");
        checkMessages.setAccessible(true);
        checkMessages.invoke(service);
    }

    @Test
    public void noMessagesStaysSilentAndOneMoreThanKeptIsNotified() throws Exception {
        poll(service("NONE").get());
        // With "NONE", the cache holding a list, even an empty one, marks the poll as finished,
        // and only then can the absence of notifications be checked.
        Screens.waitFor(() -> AppCore.getInstance().getCachingManager().getMessagesList() != null);
        assertEquals(0, notifications.size());

        MessagesService service = service("DEMO42").get();
        final CachingManager cache = AppCore.getInstance().getCachingManager();
        // Seeding one known message means only the other of the two "DEMO42" messages is new: one
        // notification, and 1 kept plus 1 new gives a list of 2.
        cache.setMessagesList(Arrays.asList(new MessageItem("Summer sale starts Monday")));
        poll(service);
        Screens.waitFor(() -> notifications.size() == 1);
        assertEquals("New opening hours", text(notifications.getAllNotifications().get(0), Notification.EXTRA_TEXT));
        assertEquals(2, cache.getMessagesList().size());
        assertTrue(cache.isMessageStored(new MessageItem("New opening hours")));
    }

    private static long timerThreads() {
        // java.util.Timer threads get default names starting with "Timer-"; the count covers the
        // whole JVM, so it is compared against the count taken before.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void aSecondStartKeepsOneTimerAndDestroyStopsIt() throws Exception {
        final long before = timerThreads();
        // Two start commands must add exactly one timer thread, and destroy must bring the count
        // back to where it began.
        ServiceController<MessagesService> controller = service("NONE").startCommand(0, 1).startCommand(0, 2);
        Screens.waitFor(() -> timerThreads() == before + 1);
        controller.destroy();
        Screens.waitFor(() -> timerThreads() == before);
    }
}
