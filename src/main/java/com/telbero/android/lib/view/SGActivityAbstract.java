/*
 * Base of the app's screen activities. It keeps the process-wide configuration in static fields,
 * which initialize sets and which ServerConfigDialog and PushNotificationController read or
 * overwrite, so a change made from one screen applies to every later server call. onCreate binds a
 * PushNotificationController to the activity. That controller's openNotification casts its context
 * to ContainerHost and calls getPushOverlayContainer, so it works only with a subclass that
 * implements that interface. The preference helpers read the default shared preferences, the same
 * store the dialog writes its choices to.
 */
package com.telbero.android.lib.view;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.PushNotificationController;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * <p>
 * Base activity of the library: the configuration of the app, its reporters, push controller and containers.
 * </p>
 */
public abstract class SGActivityAbstract extends FragmentActivity {

    /** The configuration of the process, kept by initialize, read and changed by the controllers and the dialog. */
    public static String gcmSenderId;
    public static String libVersion;
    public static boolean debug;
    public static boolean tablet;
    public static String appIdentifier;
    public static String apiUrl;

    /**
     * Holds the simple name of the runtime subclass, such as SGActivitySmartphone, not of this
     * abstract class.
     */
    protected String tag = getClass().getSimpleName();
    protected Thread.UncaughtExceptionHandler exceptionHandler;
    protected ErrorReporter errorReporter;
    protected PushNotificationController pushController;

    protected FrameLayout mainContentContainer;
    protected FrameLayout navigationBarContainer;
    protected FrameLayout menuBarContainer;
    protected ViewGroup navigationBarAndContentContainer;
    protected SGSplashScreenContainer splashScreenContainer;
    protected SGPushOverlayContainer pushOverlayContainer;

    /**
     * Compares against the device's API level: on level 21, isSdkVersionAtLeast(19) is true and
     * isSdkVersionAtLeast(23) is false.
     */
    public static boolean isSdkVersionAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pushController = PushNotificationController.getInstance(this);
    }

    public boolean isDebugMode() {
        return debug;
    }

    public SGPushOverlayContainer getPushOverlayContainer() {
        return pushOverlayContainer;
    }

    /**
     * Keeps the configuration of the app for the process.
     */
    protected void initialize(String gcmSenderId, String appVersion, String libVersion, boolean debug, boolean tablet, String appIdentifier,
            String apiUrl) {
        // These fields are static, so each call replaces the values for every activity in the
        // process, and the last caller wins.
        SGActivityAbstract.gcmSenderId = gcmSenderId;
        SGActivityAbstract.libVersion = libVersion;
        SGActivityAbstract.debug = debug;
        SGActivityAbstract.tablet = tablet;
        SGActivityAbstract.appIdentifier = appIdentifier;
        SGActivityAbstract.apiUrl = apiUrl;
    }

    protected int getIntPreference(String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, defaultValue);
    }

    protected String getStringPreference(String key) {
        // Returns null when the key was never stored.
        return PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
    }
}
