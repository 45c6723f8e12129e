package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app12162.R;
import com.telbero.android.lib.notification.NotificationHandler;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * This {@link IntentService} does the actual handling of the GCM message. <code>GcmBroadcastReceiver</code> (a <code>WakefulBroadcastReceiver</code>) holds a partial wake lock for this
 * service while the service does its work. When the service is finished, it calls <code>GcmBroadcastReceiver.completeWakefulIntent()</code> to release the wake lock.
 */
public class GcmIntentService extends IntentService implements NotificationHandler {

    // ///////////////////////////////////////////////////////
    // /// Members.
    // ///////////////////////////////////////////////////////

    private String tag = getClass().getSimpleName();

    /**
     * Recomputed for every message, with the same test as SGStartupPage, so a tap on the
     * notification opens the activity variant the app launches with.
     */
    private boolean isTablet;

    private NotificationManager notificationManager;

    // ///////////////////////////////////////////////////////
    // /// Constructors.
    // ///////////////////////////////////////////////////////

    public GcmIntentService() {
        // The name labels the worker thread; onHandleIntent runs there for one intent at a time.
        super("GcmIntentService");
    }

    // ///////////////////////////////////////////////////////
    // /// Overridden / Implemented methods.
    // ///////////////////////////////////////////////////////

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // An empty bundle goes straight to releasing the wake lock. Every path, including ignored
        // or unknown message types, ends with that release.
        if (!extras.isEmpty()) {
            // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type. Since it is likely that GCM will be extended in the future with new message types, just ignore any message types you're not interested in, or
             * that you don't recognize.
             * */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.e(tag, "PushMessageType : Error");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // deleted messages are ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // determine if the app is a tablet app
                isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                           && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getResources().getBoolean(R.bool.isTabletApp);

                // Looked up for every message and kept in a field, though it is only used within
                // this call.
                notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                String notificationId = extras.getString("telbero");
                // The "telbero" extra is the notification id. A message without it shows no
                // notification and only logs a warning.
                if (notificationId != null) {
                    String title = extras.getString("title");
                    String text = extras.getString("text");
                    Bundle data = new Bundle();
                    // Only the id is forwarded. SGActivityMain.checkPushMessage reads it back
                    // under the same "telbero" key.
                    data.putString("telbero", notificationId);

                    Intent notificationIntent;
                    if (isTablet) {
                        notificationIntent = new Intent(this, SGActivityTablet.class);
                    } else {
                        notificationIntent = new Intent(this, SGActivitySmartphone.class);
                    }

                    notificationIntent.putExtras(data);
                    // CLEAR_TOP plus SINGLE_TOP reuses a running activity instance, so the id then
                    // arrives through onNewIntent instead of onCreate.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // Using the id's hash as request code gives each id its own PendingIntent.
                    // UPDATE_CURRENT refreshes the extras of an existing one, and ONE_SHOT lets it
                    // fire once.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId.hashCode(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
                                                                                                                                 | PendingIntent.FLAG_ONE_SHOT);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.telbero_icon).setContentTitle(title).setContentText(text)
                            .setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);

                    mBuilder.setContentIntent(contentIntent);
                    // Tag plus hash means a repeated id replaces the shown notification instead of
                    // adding a second one.
                    this.notificationManager.notify(notificationId, notificationId.hashCode(), mBuilder.build());
                } else {
                    Log.w(tag, "can not perform sendNotificationTest() => notificationId is null.");
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
