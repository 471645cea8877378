/*
 * Stand-in for the Fino micro-ATM SDK's transaction screen Hostnew (not served; its card reader
 * can't be had here): it shows the requested transaction and, on "Read card", returns RESULT_OK
 * with the SDK's result extras (statusCode, message, transactionType, amount, referenceNumber,
 * rrn); "Cancel" returns RESULT_CANCELED.
 */
package com.service.finopayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Hostnew extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent in = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView info = new TextView(this);
        info.setText("Micro ATM\n" + in.getStringExtra("transactionType") + "  Amount: " + in.getStringExtra("amount")
                + "\nMobile: " + in.getStringExtra("mobileNumber") + "\nRef: " + in.getStringExtra("referenceNumber"));
        Button read = new Button(this);
        read.setText("Read card");
        read.setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra("statusCode", "0");
            result.putExtra("message", "Transaction successful");
            result.putExtra("transactionType", in.getStringExtra("transactionType"));
            result.putExtra("amount", in.getStringExtra("amount"));
            result.putExtra("referenceNumber", in.getStringExtra("referenceNumber"));
            result.putExtra("rrn", String.valueOf(System.currentTimeMillis() % 1000000000000L));
            setResult(RESULT_OK, result);
            finish();
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(info);
        root.addView(read);
        root.addView(cancel);
        setContentView(root);
    }
}
