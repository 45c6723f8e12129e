package com.telbero.android.callback;

/**
 * Callbacks of the activities of the app.
 */
public interface ActivityCallbacks {

    /** Called when the view of the activity is ready, each time it resumes. */
    void onViewReady();
}
