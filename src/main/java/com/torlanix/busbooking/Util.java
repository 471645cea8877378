package com.torlanix.busbooking;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * View helpers of the seat chart.
 */
public class Util {

    /**
     * Shows the view, fading it in.
     */
    public static void animateFadeIn(View view) {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fadeIn);
    }
}
