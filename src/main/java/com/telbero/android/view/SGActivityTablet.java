/*
 * Tablet version of the main activity, opened by SGStartupPage or a notification tap on a large
 * screen running Honeycomb or later with R.bool.isTabletApp set. onCreate runs the shared setup in
 * SGActivityMain, binds the inherited containers to tablet views, passes any push id in the intent
 * to the push controller, then, in debug mode, may show the server config dialog.
 */
package com.telbero.android.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app12162.R;
import com.telbero.android.lib.controller.Interface.ContainerHost;
import com.telbero.android.lib.controller.ActivityLifecycleTracker;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialog;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * <p>
 * Tablet variant of the main activity.
 * </p>
 */
public class SGActivityTablet extends SGActivityMain implements ContainerHost {

    // ///////////////////////////////////////////////////////
    // /// Public methods.
    // ///////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: the base onCreate sets up error reporting and calls initialize before
        // the superclass builds the activity.
        super.onCreate(savedInstanceState);

        // setup layout
        setContentView(R.layout.a_tablet_main_layout);

        // find containers and prepare components
        mainContentContainer = (FrameLayout) findViewById(R.id.flMainContentTablet);
        navigationBarContainer = (FrameLayout) findViewById(R.id.flNavigationBarTablet);
        menuBarContainer = (FrameLayout) findViewById(R.id.flMenuBarTablet);
        navigationBarAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerTablet);
        splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerTablet);
        pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerTablet);

        // check if we got a PushMessage
        checkPushMessage();

        getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

        if (isDebugMode()) {
            // check whether the server config dialog should be shown
            int showDialog = getIntPreference("show_server_config_dialog", 1);
            // The preference defaults to 1, so a first debug launch shows the dialog; a recreated
            // activity applies the stored server URL and identifier instead.
            if (showDialog == 1 && savedInstanceState == null) {
                // show server config dialog
                ServerConfigDialog scd = new ServerConfigDialog();
                scd.show(getSupportFragmentManager(), "SGServerConfigDialog");
                // This early return skips reportAppVersion for this onCreate.
                return;
            } else {
                // apply the configured server url and app identifier
                ServerConfigDialog.setApiServerUrl(this, getStringPreference("sg_api_server_url"));
                ServerConfigDialog.setAppIdentifier(getStringPreference("sg_app_identifier"));
            }
        }

        reportAppVersion();
    }
}
