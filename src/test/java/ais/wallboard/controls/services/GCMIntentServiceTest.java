/*
 * Starts GCMIntentService with a RECEIVE intent carrying a message extra, which
 * GCMBaseIntentService.onHandleIntent hands to onMessage. The test then waits for exactly one
 * notification and checks its text. It also checks that its content intent targets
 * MediaMenuActivity, and finally sets up that activity from the intent.
 */
package ais.wallboard.controls.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ais.wallboard.TestSupport;
import ais.wallboard.controls.activities.MediaMenuActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A pushed message becomes a notification that opens the media menu. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    @Test
    public void messagePostsNotificationOpeningMediaMenu() throws Exception {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("message", "New job assigned");
        // create, then startCommand with flags 0 and start id 1, delivers the push intent to the
        // service.
        Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification is required, so a second post would keep the wait from
        // succeeding.
        TestSupport.waitFor(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("New job assigned", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the intent held by the PendingIntent without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MediaMenuActivity.class.getName(), open.getComponent().getClassName());
        // Setting up MediaMenuActivity from that exact intent fails the test if the activity
        // cannot start with it.
        Robolectric.buildActivity(MediaMenuActivity.class, open).setup();
    }
}
