/*
 * Robolectric tests of the screens and their server calls, run against a local ApiServer started
 * for each test. They cover the start page choosing the smartphone or tablet screen, the server
 * configuration dialog, the app version report, and the error and crash reporters. Server calls
 * run on background threads, so each check waits on the server's received queue with a timeout
 * instead of asserting at once.
 */
package com.telbero.android;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.TextView;

import apiserver.ApiServer;

import com.telbero.android.app12162.R;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;
import com.telbero.android.view.SGStartupPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1 to 6, 9 and 10: the start page, both screens, the server configuration dialog and the server calls. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Port 0 lets the system pick a free port, and url() reports the port it chose.
     */
    private final ApiServer server = new ApiServer(0);

    public AppTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startPageStartsSmartphoneScreen() {
        startScreen(SGActivitySmartphone.class, "Smartphone");
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void startPageStartsTabletScreenOnLargeScreen() {
        startScreen(SGActivityTablet.class, "Tablet");
    }

    /**
     * For example, idSuffix "Tablet" looks up flMainContentTablet, sgPushOverlayContainerTablet
     * and so on. Each id is found by name, so a view that is missing from the layout or misnamed
     * fails the check.
     */
    private void startScreen(Class<? extends FragmentActivity> expected, String idSuffix) {
        Activity page = Robolectric.setupActivity(SGStartupPage.class);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());

        FragmentActivity screen = Robolectric.buildActivity(expected, next).create().start().get();
        for (String container : new String[] { "flMainContent", "flNavigationBar", "flMenuBar", "navigationBarAndContentContainer",
                "sgSplashScreenContainer", "sgPushOverlayContainer" }) {
            assertNotNull(screen.findViewById(app.getResources().getIdentifier(container + idSuffix, "id", app.getPackageName())));
        }
        // With fresh preferences, the screen shows the server configuration dialog under this tag.
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog"));
    }

    @Test
    public void confirmedServerConfigIsStoredAndUsed() throws Exception {
        ActivityController<SGActivitySmartphone> first = Robolectric.buildActivity(SGActivitySmartphone.class).create().start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView url = dialog.findViewById(android.R.id.text1);
        TextView identifier = dialog.findViewById(android.R.id.text2);
        assertEquals(app.getString(R.string.apiUrl), url.getText().toString());
        assertEquals(app.getString(R.string.appIdentifier), identifier.getText().toString());

        url.setText(server.url());
        identifier.setText("tester");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        first.resume();
        // The report goes out from a background thread, so poll waits up to five seconds. The 1.0
        // matches SGClientContentProvider.getAppVersion.
        assertTrue(server.received.poll(5, SECONDS).startsWith("/appversion appIdentifier=tester&appVersion=1.0&"));

        // This screen is created but not resumed. The asserts check that, after the confirm above,
        // no dialog shows and a report is still sent on create alone.
        SGActivitySmartphone second = Robolectric.buildActivity(SGActivitySmartphone.class).create().get();
        assertNull(second.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog"));
        assertTrue(server.received.poll(5, SECONDS).startsWith("/appversion appIdentifier=tester&appVersion=1.0&"));
    }

    @Test
    public void backKeyOnServerConfigDialogFinishesScreen() {
        SGActivitySmartphone screen = Robolectric.buildActivity(SGActivitySmartphone.class).create().start().get();
        // Back cancels the dialog. ServerConfigDialog.onCancel hands the press to the screen as
        // its BackPressListener, and the screen must then be finishing.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    /** Nothing listens there. */
    private static final String DEAD_URL = "http://localhost:1/";

    @Test
    public void appVersionIsReportedOnCreateAndEachResume() throws Exception {
        // Writes the same values a confirmed dialog stores, so the screen starts reporting to the
        // local server as tester.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("show_server_config_dialog", 0).putString("sg_api_server_url", server.url())
                .putString("sg_app_identifier", "tester").commit();
        // Application keeps its lifecycle callbacks in this private list. Its size before and
        // after the screen's life shows whether the screen's tracker was removed.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        int registered = callbacks.size();
        ActivityController<SGActivitySmartphone> screen = Robolectric.buildActivity(SGActivitySmartphone.class).setup();
        screen.pause().resume();
        // setup() goes through create and resume, and pause().resume() resumes once more. One
        // report on create plus one per resume makes three.
        for (int i = 0; i < 3; i++) {
            assertTrue(server.received.poll(5, SECONDS).startsWith("/appversion appIdentifier=tester&appVersion=1.0&libVersion=1.1.5&"));
        }
        // not when another activity resumes
        Robolectric.setupActivity(SGStartupPage.class);
        // The screen's tracker ignores other activities, and no post arrives within a second.
        assertNull(server.received.poll(1, SECONDS));
        // its tracker goes with it
        screen.pause().stop().destroy();
        // onActivityDestroyed unregisters the tracker when its host goes, which brings the count
        // back.
        assertEquals(registered, callbacks.size());
    }

    @Test
    public void failedAppVersionReportGoesToErrorReporter() throws Exception {
        ActivityController<SGActivitySmartphone> screen = Robolectric.buildActivity(SGActivitySmartphone.class).create();
        ErrorReporter.getInstance(app).setReportUrl(server.url() + "error");
        // Set after create, so this url, where nothing listens, is the one in place when start and
        // resume send the report.
        ServerConfigDialog.setApiServerUrl(app, DEAD_URL);
        screen.start().resume();
        // Port 1 refuses the connection, and the IOException goes to ErrorReporter at Log.ERROR,
        // which is 6. The space in the message is form encoded as a plus.
        assertTrue(server.received.poll(5, SECONDS).startsWith("/error level=6&tag=PushNotificationController&message=sendAppVersion+failed"));
    }

    @Test
    public void errorIsReportedFromItsLogLevelOnly() throws Exception {
        ErrorReporter reporter = ErrorReporter.getInstance(app);
        reporter.setReportUrl(server.url() + "error");
        reporter.setLogLevel(Log.ERROR);
        reporter.report(Log.WARN, "Test", "below");
        reporter.report(Log.ERROR, "Test", "at level");
        assertEquals("/error level=6&tag=Test&message=at+level", server.received.poll(5, SECONDS));
        // The WARN call ran before the ERROR call, whose entry has already arrived, so no further
        // entry should be queued.
        assertNull(server.received.poll());

        // its own failure is only logged
        reporter.setReportUrl(DEAD_URL);
        reporter.report(Log.ERROR, "Test", "lost");
        // The failed post is logged exactly once under ErrorReporter's tag, and nothing is thrown.
        assertEquals(1, ShadowLog.getLogsForTag("ErrorReporter").size());
    }

    @Test
    public void crashIsReportedThenHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before getInstance, because a CrashReporter takes the default handler in place
        // when it is constructed and hands each crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            CrashReporter reporter = CrashReporter.getInstance(app);
            reporter.setReportUrl(server.url() + "crash");
            Thread.setDefaultUncaughtExceptionHandler(reporter);
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            crashing.start();
            // uncaughtException runs on the crashing thread and joins its poster, so after this
            // join the post has been made and the handed-on handler has been called.
            crashing.join();
            // The trace begins with the exception's toString, and its colon and space are form
            // encoded as %3A and a plus.
            assertTrue(server.received.poll(5, SECONDS).startsWith("/crash trace=java.lang.IllegalStateException%3A+boom"));
            assertEquals("boom", handedOn.get(0).getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
