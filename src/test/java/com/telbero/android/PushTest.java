/*
 * Robolectric tests of push handling. Each GCM message goes through the real broadcast receiver
 * and GcmIntentService path. The tests check the notifications posted, the messages ignored, and
 * how the tablet screen opens a notification's page in its push overlay.
 */
package com.telbero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.telbero.android.app12162.R;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.push.GcmIntentService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: a GCM message becomes a notification, which opens in the screen's push overlay. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a GCM message as Android does, lets the service handle it and checks that the wake lock is released. */
    private void receive(String... extras) {
        // This is the action Android uses for a GCM message. Extras come as name and value pairs,
        // so an odd count runs past the end of the array.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        app.sendOrderedBroadcast(message, null);
        // Lets the receiver run; it starts GcmIntentService through startWakefulService, which
        // holds a wake lock.
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the started service's intent handling synchronously on this thread.
        Robolectric.buildIntentService(GcmIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        // The service must release the lock taken by startWakefulService once it is done.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void messageShowsNotificationOpeningTheScreen() {
        receive("telbero", "42", "title", "Title", "text", "Text");
        receive("telbero", "43", "title", "Other", "text", "Other");
        // Id 42 arrives again, so its notification, tagged "42" with id "42".hashCode(), is
        // replaced. Two notifications remain, and this one carries the last text.
        receive("telbero", "42", "title", "Title", "text", "Text again");

        assertEquals(2, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getNotification("42", "42".hashCode());
        assertEquals("Title", shadowOf(shown).getContentTitle());
        assertEquals("Text again", shadowOf(shown).getContentText());
        // Tapping the notification opens the smartphone screen with the id in the telbero extra.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SGActivitySmartphone.class.getName(), open.getComponent().getClassName());
        assertEquals("42", open.getStringExtra("telbero"));
    }

    @Test
    public void messageWithoutIdOrOfAnotherTypeShowsNone() {
        // This message has no telbero id. Nothing is posted, and the first log entry under
        // GcmIntentService is a warning.
        receive("title", "Title");
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("GcmIntentService").get(0).type);
        // GCM send errors and deleted-message notices carry an id yet show no notification.
        receive("message_type", "send_error", "telbero", "44");
        receive("message_type", "deleted_messages", "telbero", "45");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void notificationOpensInPushOverlayOnce() {
        receive("telbero", "42", "title", "Title", "text", "Text");
        // With the xlarge qualifier, the notification opens the tablet screen instead.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SGActivityTablet.class.getName(), open.getComponent().getClassName());
        // After create alone, the open intent makes the overlay visible with the resource's API
        // url plus "push/42".
        ActivityController<SGActivityTablet> screen = Robolectric.buildActivity(SGActivityTablet.class, open).create();
        SGPushOverlayContainer overlay = screen.get().findViewById(R.id.sgPushOverlayContainerTablet);
        WebView page = (WebView) overlay.getChildAt(0);
        String apiUrl = app.getString(R.string.apiUrl);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(apiUrl + "push/42", shadowOf(page).getLastLoadedUrl());

        // A new intent with another id loads that page in the same WebView.
        screen.newIntent(new Intent(open).putExtra("telbero", "43"));
        assertEquals(apiUrl + "push/43", shadowOf(page).getLastLoadedUrl());
        screen.newIntent(new Intent(open).putExtra("telbero", "43"));
        // Repeating id 43 brings the count of shown toasts to two.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
