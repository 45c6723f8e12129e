package com.telbero.android.lib.controller;

import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

/**
 * Interfaces between the controllers of the library and the screens.
 */
public final class Interface {

    /**
     * A screen that holds the containers the controllers work with.
     */
    public interface ContainerHost {

        /** Called each time the screen resumes. */
        void onViewReady();

        SGPushOverlayContainer getPushOverlayContainer();
    }
}
