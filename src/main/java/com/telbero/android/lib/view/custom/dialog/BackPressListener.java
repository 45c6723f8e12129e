package com.telbero.android.lib.view.custom.dialog;

/**
 * Handles a back press that a dialog hands on.
 */
public interface BackPressListener {

    void handleBackPressed();
}
