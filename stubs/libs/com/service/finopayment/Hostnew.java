/*
 * Stand-in for the Fino micro-ATM SDK's transaction screen Hostnew (not served) and its card
 * reader (a device): it shows the requested transaction; the card is its number, typed in. "Read
 * card" returns RESULT_OK with the SDK's result extras (statusCode, message, transactionType,
 * amount, referenceNumber, cardNumber), statusCode "1" when no card number was read; the card's
 * bank account (balance, refusal) is the stand-in server's. "Cancel" returns RESULT_CANCELED.
 */
package com.service.finopayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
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
        EditText cardNo = new EditText(this);
        cardNo.setHint("Card number");
        Button read = new Button(this);
        read.setText("Read card");
        read.setOnClickListener(v -> {
            Intent result = new Intent();
            String card = cardNo.getText().toString().trim();
            result.putExtra("statusCode", card.matches("[0-9]{12,19}") ? "0" : "1");
            result.putExtra("message", card.matches("[0-9]{12,19}") ? "Card read" : "Card could not be read");
            result.putExtra("transactionType", in.getStringExtra("transactionType"));
            result.putExtra("amount", in.getStringExtra("amount"));
            result.putExtra("referenceNumber", in.getStringExtra("referenceNumber"));
            result.putExtra("cardNumber", card);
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
        root.addView(cardNo);
        root.addView(read);
        root.addView(cancel);
        setContentView(root);
    }
}
