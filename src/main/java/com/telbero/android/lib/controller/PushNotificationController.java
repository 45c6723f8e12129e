package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import com.telbero.android.lib.controller.Interface.ContainerHost;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.IOException;

/**
 * Connects a screen with the API server: reports the app version and opens push notifications in the screen's push
 * overlay.
 */
public class PushNotificationController {

    private final Context context;

    private PushNotificationController(Context context) {
        this.context = context;
    }

    /** @return a controller for the given screen. */
    public static PushNotificationController getInstance(Context context) {
        return new PushNotificationController(context);
    }

    /**
     * Posts the app identifier, the given version and the configuration of the app to the API server, off the main
     * thread. A failure goes to the {@link ErrorReporter}.
     */
    public void sendAppVersion(String appVersion) {
        String url = SGActivityAbstract.apiUrl + "appversion";
        String[] values = { "appIdentifier", SGActivityAbstract.appIdentifier, "appVersion", appVersion, "libVersion", SGActivityAbstract.libVersion,
                "gcmSenderId", SGActivityAbstract.gcmSenderId, "tablet", String.valueOf(SGActivityAbstract.tablet), "debug",
                String.valueOf(SGActivityAbstract.debug) };
        new Thread(() -> {
            try {
                ErrorReporter.post(url, values);
            } catch (IOException e) {
                ErrorReporter.getInstance(context).report(Log.ERROR, "PushNotificationController", "sendAppVersion failed: " + e);
            }
        }).start();
    }

    /**
     * Shows the page of the notification, from the API server, in the screen's push overlay.
     */
    public void openNotification(String notificationId) {
        ((ContainerHost) context).getPushOverlayContainer().showPage(SGActivityAbstract.apiUrl + "push/" + notificationId);
    }
}
