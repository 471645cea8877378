/*
 * Stand-in for the Fino micro-ATM SDK's FinoApplication (not served): init() keeps the context
 * that the SDK's transaction screen (stand-in com.service.finopayment.Hostnew) runs with.
 */
package com.finopaytech.finosdk.helpers;

import android.content.Context;

public class FinoApplication {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
