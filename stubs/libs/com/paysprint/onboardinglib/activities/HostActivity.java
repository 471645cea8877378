/*
 * Stand-in for the onboarding SDK's HostActivity (not served): it shows the merchant being
 * onboarded and returns the SDK's result extras status (boolean), response (int) and message;
 * "Onboard" checks the parameters it was given and reports success or the first one missing or
 * invalid, "Cancel" a failure.
 */
package com.paysprint.onboardinglib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView info = new TextView(this);
        info.setText("Merchant onboarding\n" + in.getStringExtra("firm") + "\nCode: " + in.getStringExtra("mCode")
                + "\nMobile: " + in.getStringExtra("mobile") + "\nEmail: " + in.getStringExtra("email"));
        Button onboard = new Button(this);
        onboard.setText("Onboard");
        onboard.setOnClickListener(v -> {
            String bad = check(in);
            finishWith(bad == null, bad == null ? 1 : 0, bad == null ? "Merchant onboarded" : "Invalid " + bad);
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finishWith(false, 0, "Onboarding cancelled"));
        root.addView(info);
        root.addView(onboard);
        root.addView(cancel);
        setContentView(root);
    }

    /** The first parameter that is missing or malformed, or null. */
    private static String check(Intent in) {
        for (String key : new String[] {"pId", "pApiKey", "mCode", "firm"}) {
            if (in.getStringExtra(key) == null || in.getStringExtra(key).trim().isEmpty()) {
                return key;
            }
        }
        if (in.getStringExtra("mobile") == null || !in.getStringExtra("mobile").matches("[0-9]{10}")) {
            return "mobile";
        }
        if (in.getStringExtra("email") == null || !in.getStringExtra("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "email";
        }
        for (String key : new String[] {"lat", "lng"}) {
            try {
                Double.parseDouble(in.getStringExtra(key));
            } catch (RuntimeException e) {
                return key;
            }
        }
        return null;
    }

    private void finishWith(boolean status, int response, String message) {
        Intent result = new Intent();
        result.putExtra("status", status);
        result.putExtra("response", response);
        result.putExtra("message", message);
        setResult(RESULT_OK, result);
        finish();
    }
}
