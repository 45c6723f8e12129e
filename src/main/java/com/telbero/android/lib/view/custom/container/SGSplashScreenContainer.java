/*
 * A plain FrameLayout that a screen's layout holds its splash screen in; it adds nothing to the
 * view it extends.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of a screen's splash screen.
 */
public class SGSplashScreenContainer extends FrameLayout {

    public SGSplashScreenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
