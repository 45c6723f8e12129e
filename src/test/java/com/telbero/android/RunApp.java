/*
 * Not a check but a way to look at the app. It runs the start page, follows it to the screen it
 * starts, and prints that screen's view tree and the fields of any server configuration dialog.
 * The qualifiers property picks the device configuration, so xlarge gives the tablet screen.
 */
package com.telbero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbero.android.view.SGStartupPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host would and prints what the screen that the start page starts shows.
 * Run: mvn test -Dtest=RunApp [-Dqualifiers=xlarge]
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // With no property set, the qualifiers are empty, which leaves the default configuration.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", ""));
        Activity page = Robolectric.setupActivity(SGStartupPage.class);
        Intent next = shadowOf(page).getNextStartedActivity();
        System.out.println("SGStartupPage started " + next.getComponent().getShortClassName() + ", finishing: " + page.isFinishing());

        // The started class is read from the intent, so whichever screen the start page picks is
        // the one built.
        Class<? extends FragmentActivity> type = Class.forName(next.getComponent().getClassName()).asSubclass(FragmentActivity.class);
        // setup runs the whole start sequence, from create through resume to visible.
        FragmentActivity screen = Robolectric.buildActivity(type, next).setup().get();
        print(screen.findViewById(android.R.id.content), "");
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog");
        if (dialog != null) {
            Dialog shown = dialog.getDialog();
            System.out.println("SGServerConfigDialog: " + ((TextView) shown.findViewById(android.R.id.text1)).getText() + ", "
                               + ((TextView) shown.findViewById(android.R.id.text2)).getText());
        }
        // lets the app version report reach the API server
        Thread.sleep(1000);
    }

    private static void print(View view, String indent) {
        // A view that is not shown prints with "(hidden)". isShown is also false when any ancestor
        // is hidden.
        System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId())
                           + (view.isShown() ? "" : " (hidden)"));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // A child without an id is left out together with its whole subtree, since
            // getResourceEntryName throws for a view with no id.
            if (child.getId() != View.NO_ID) {
                print(child, indent + "  ");
            }
        }
    }
}
