package com.telbero.android.controller.provider;

/**
 * Provides values of the app client.
 */
public class SGClientContentProvider {

    /** @return the version name of the app, as the manifest's versionName. */
    public static String getAppVersion() {
        return "1.0";
    }
}
