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
 * Smartphone variant of the main activity.
 * </p>
 */
public class SGActivitySmartphone extends SGActivityMain implements ContainerHost {

    // ///////////////////////////////////////////////////////
    // /// Public methods.
    // ///////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // we call onCreate with our base implementation
        super.onCreate(savedInstanceState);

        // setup layout
        setContentView(R.layout.a_smartphone_main_layout);

        // find containers and prepare components
        mainContentContainer = (FrameLayout) findViewById(R.id.flMainContentSmartphone);
        navigationBarContainer = (FrameLayout) findViewById(R.id.flNavigationBarSmartphone);
        menuBarContainer = (FrameLayout) findViewById(R.id.flMenuBarSmartphone);
        navigationBarAndContentContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerSmartphone);
        splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerSmartphone);
        // All containers are assigned before checkPushMessage, which may open a notification right
        // away.
        pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerSmartphone);

        // check if we got a PushMessage
        checkPushMessage();

        // A tracker is registered on the Application on every onCreate, including recreations.
        getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));

        if (isDebugMode()) {
            // check whether the server config dialog should be shown
            int showDialog = getIntPreference("show_server_config_dialog", 1);
            // The preference defaults to 1, so the dialog shows on first creation until the
            // preference changes. After recreation, savedInstanceState is non-null and the stored
            // values are applied instead.
            if (showDialog == 1 && savedInstanceState == null) {
                // show server config dialog
                ServerConfigDialog scd = new ServerConfigDialog();
                scd.show(getSupportFragmentManager(), "SGServerConfigDialog");
                // Returning here skips reportAppVersion. The version is then sent only through
                // onViewReady.
                return;
            } else {
                // apply the configured server url and app identifier
                ServerConfigDialog.setApiServerUrl(this, getStringPreference("sg_api_server_url"));
                // Both stored preferences are applied on every non-dialog start in debug mode.
                ServerConfigDialog.setAppIdentifier(getStringPreference("sg_app_identifier"));
            }
        }

        reportAppVersion();

    }
}
