/*
 * Stand-in for the onboarding SDK's HostActivity (not served): it shows the merchant being
 * onboarded and returns the SDK's result extras status (boolean), response (int) and message;
 * "Onboard" reports success, "Cancel" a failure.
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
        onboard.setOnClickListener(v -> finishWith(true, 1, "Merchant onboarded"));
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finishWith(false, 0, "Onboarding cancelled"));
        root.addView(info);
        root.addView(onboard);
        root.addView(cancel);
        setContentView(root);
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
