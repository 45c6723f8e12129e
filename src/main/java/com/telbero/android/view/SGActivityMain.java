package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app12162.R;
import com.telbero.android.callback.ActivityCallbacks;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.PushNotificationController;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.BackPressListener;

/**
 * <p>
 * Base activity for the smartphone and tablet activities of the app.
 * </p>
 */
public class SGActivityMain extends SGActivityAbstract implements ActivityCallbacks, BackPressListener {

    // ///////////////////////////////////////////////////////
    // /// Members.
    // ///////////////////////////////////////////////////////
    /** Stores the last received notificationId */
    private static String lastNotificationId;

    // ///////////////////////////////////////////////////////
    // /// Public methods.
    // ///////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // register error reporter
        errorReporter = ErrorReporter.getInstance(this);
        errorReporter.setReportUrl("https://api.vendor.example/applog/error");
        // Only entries at Log.ERROR and above are reported.
        errorReporter.setLogLevel(Log.ERROR);

        // determine if the app is a tablet app
        boolean isTablet = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                           && SGActivityAbstract.isSdkVersionAtLeast(android.os.Build.VERSION_CODES.HONEYCOMB) && getResources().getBoolean(R.bool.isTabletApp);

        boolean isDebuggingEnabled = getResources().getBoolean(R.bool.debug);
        String appIdentifier = getResources().getString(R.string.appIdentifier);
        String apiUrl = getResources().getString(R.string.apiUrl);
        String gcmSenderId = "testTesttest";
        String appVersion = SGClientContentProvider.getAppVersion();

        // This runs before super.onCreate, so these values are set when the base class creates the
        // activity. isTablet uses the same test as SGStartupPage and GcmIntentService, so the
        // three must stay in sync.
        initialize(gcmSenderId, appVersion, "1.1.5", isDebuggingEnabled, isTablet, appIdentifier, apiUrl);

        // register uncaught exception handler
        if (!isDebugMode()) {
            // The crash handler is only installed outside debug mode, so debug runs keep the
            // default uncaught exception handling.
            exceptionHandler = CrashReporter.getInstance(this);
            ((CrashReporter) exceptionHandler).setReportUrl("https://api.vendor.example/applog/crash");
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }

        // call super method
        super.onCreate(savedInstanceState);

    }

    /**
     * Checks if we received a push message. If a new one is found it is
     * handed to the push controller.
     * 
     * @return true if we received a push message that was not opened before.
     */
    protected final boolean checkPushMessage() {
        boolean navigatedToPushUrl = false;

        Intent intent = getIntent();
        Bundle mBundle = intent.getExtras();

        if (mBundle != null) {
            String notificationId = mBundle.getString("telbero");
            if (notificationId != null) {
                // lastNotificationId is static and outlives activity instances in the process. The
                // same intent seen again after recreation is therefore not reopened. Only the
                // latest id is kept, so an older id arriving after a newer one opens again.
                if (lastNotificationId == null || !notificationId.equals(lastNotificationId)) {
                    // show toast if in debugging mode
                    if (isDebugMode()) {
                        Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
                    }

                    // The id is recorded before opening, so the same id is skipped on the next
                    // check.
                    lastNotificationId = notificationId;
                    pushController.openNotification(notificationId);
                    navigatedToPushUrl = true;
                }

            } else {
                // Reached when the extras have no "telbero" key, so the logged id is always null.
                Log.w(tag, "checkPushMessage => no notification found with id: " + notificationId);
            }
        }
        return navigatedToPushUrl;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the application version and sends it to the PushNotificationController.
     */
    protected final void reportAppVersion() {
        // get application version
        String appVersion = null;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the lookup fails, appVersion stays null and null is sent on.
            appVersion = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // send application version
        if (pushController == null) {
            // The controller is created lazily here. The second check covers getInstance returning
            // null.
            pushController = PushNotificationController.getInstance(this);
        }

        if (pushController != null) {
            pushController.sendAppVersion(appVersion);
        }
    }

    // ///////////////////////////////////////////////////////
    // /// ActivityCallbacks implementations.
    // ///////////////////////////////////////////////////////
    @Override
    public final void onViewReady() {
        // The subclasses also call reportAppVersion at the end of onCreate, so the version can be
        // sent more than once.
        reportAppVersion();

    }

    // ///////////////////////////////////////////////////////
    // /// BackPressListener implementations.
    // ///////////////////////////////////////////////////////
    @Override
    public final void handleBackPressed() {
        // Routes dialog back presses to the activity's normal back handling.
        onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Make sure we'll use the latest intent
        setIntent(intent);

        // setIntent above must come first, because checkPushMessage reads getIntent(). Without it,
        // the original launch intent would be checked again.
        checkPushMessage();
    }
}
