package com.torlanix;

import android.os.Bundle;
import android.widget.EditText;

/**
 * Stands in for the UPI payment gateway, a payment service that can't be reached here: the
 * amount (typed, or the "amount" extra) is checked, and the gateway answers that the payment
 * was not made.
 */
public class EaszbuzzUPI extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easzbuzz_upi);
        toolbardesign(getString(R.string.upi));
        final EditText amount = findViewById(R.id.edt_amount);
        amount.setText(getIntent().getStringExtra("amount"));
        findViewById(R.id.btn_pay).setOnClickListener(v -> {
            double value;
            try {
                value = Double.parseDouble(amount.getText().toString().trim());
            } catch (NumberFormatException e) {
                value = 0;
            }
            if (value <= 0) {
                toastValidationMessage(this, getString(R.string.plsenteramnt), R.drawable.error);
                return;
            }
            setResult(RESULT_CANCELED);
            toastValidationMessage(this, getString(R.string.upi_not_paid), R.drawable.error);
        });
    }
}
