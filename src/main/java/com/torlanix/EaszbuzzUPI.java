package com.torlanix;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Stands in for the UPI payment gateway and the member's UPI app, payment services that can't be
 * reached here: opened from the home page's UPI tile, or by a "upi://pay" link (the payee and
 * amount from the link are shown). The amount (typed, the "amount" extra or the link's) is checked,
 * and the payment is never made: the screen says so, or a link's caller gets RESULT_CANCELED back.
 */
public class EaszbuzzUPI extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easzbuzz_upi);
        toolbardesign(getString(R.string.upi));
        final EditText amount = findViewById(R.id.edt_amount);
        amount.setText(getIntent().getStringExtra("amount"));
        final Uri link = getIntent().getData();
        if (link != null) {
            ((TextView) findViewById(R.id.txt_payee)).setText(getString(R.string.upi_payee, link.getQueryParameter("pn"), link.getQueryParameter("pa")));
            amount.setText(link.getQueryParameter("am"));
        }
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
            if (link != null) {
                finish();
                return;
            }
            toastValidationMessage(this, getString(R.string.upi_not_paid), R.drawable.error);
        });
    }
}
