package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.telbero.android.app12162.R;

/**
 * A startup page which decides whether to launch smartphone or tablet ui mode.
 * 
 */
public class SGStartupPage extends Activity {

    // ///////////////////////////////////////////////////////
    // /// Public methods.
    // ///////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // determine if the app is a tablet app
        boolean isTablet = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                            && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) && getResources()
                            .getBoolean(R.bool.isTabletApp));

        // Tablet mode needs all three: a large or bigger screen, Honeycomb or newer, and the
        // isTabletApp resource set to true.
        if (isTablet) {
            Intent i = new Intent(getBaseContext(), SGActivityTablet.class);

            launchActivity(i, null);
        } else {

            Intent i = new Intent(getBaseContext(), SGActivitySmartphone.class);
            launchActivity(i, null);
        }
    }

    /**
     * Launches the selected activity and finishes this one.
     */
    private void launchActivity(Intent intent, Bundle bundle) {
        if (intent != null) {
            // finish() follows right away, so this page leaves the back stack and the result for
            // request code 0 is never received.
            startActivityForResult(intent, 0);
            finish();
        }
    }
}
