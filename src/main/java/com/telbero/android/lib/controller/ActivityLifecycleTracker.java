package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.Interface.ContainerHost;

/**
 * Tells its host that its view is ready each time the host, and no other activity, resumes, and
 * unregisters itself when the host is destroyed.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private final ContainerHost host;

    public ActivityLifecycleTracker(ContainerHost host) {
        this.host = host;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == host) {
            host.onViewReady();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == host) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
