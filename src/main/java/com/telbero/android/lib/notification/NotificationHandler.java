package com.telbero.android.lib.notification;

/**
 * Marks the component that turns push messages into notifications.
 */
public interface NotificationHandler {
}
