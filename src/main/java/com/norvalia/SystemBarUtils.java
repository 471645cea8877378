package com.norvalia;

import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Keeps the content clear of the status and navigation bars where the window draws behind them.
 */
public class SystemBarUtils {

    public static void applySystemBarPadding(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            return insets;
        });
    }
}
