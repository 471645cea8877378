package com.torlanix;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BeansLib.ResponseString;

/**
 * Scan & Pay: pays the merchant of a scanned code from the member's balance. Stands in for the
 * camera's QR and barcode scanner, which needs a device: the code is typed instead of scanned.
 */
public class ScanQRBarcodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qr);
        toolbardesign(getString(R.string.scan));
        final EditText code = findViewById(R.id.edt_code);
        final EditText amount = findViewById(R.id.edt_amount);
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            final String qr = code.getText().toString().trim();
            final String amt = amount.getText().toString().trim();
            if (qr.isEmpty()) {
                toastValidationMessage(this, getString(R.string.plsenterqrcode), R.drawable.error);
                return;
            }
            if (amt.isEmpty()) {
                toastValidationMessage(this, getString(R.string.plsenteramnt), R.drawable.error);
                return;
            }
            new AlertDialog.Builder(this)
                    .setTitle(R.string.scan)
                    .setMessage(getString(R.string.scanpay_confirm, amt, qr))
                    .setPositiveButton(R.string.pay, (dialog, id) -> pay(qr, amt))
                    .setNegativeButton("Cancel", null)
                    .show();
        });
    }

    /**
     * Sends the payment; the server's answer is shown and the new balance goes to the home page.
     */
    private void pay(String qr, String amt) {
        showProgressDialog(this);
        post(this, "<MRREQ><REQTYPE>SCNP</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd()
                + "</SMSPWD><QRCODE>" + android.text.TextUtils.htmlEncode(qr) + "</QRCODE><AMT>" + amt + "</AMT></MRREQ>", "ScanPayment", mrresp -> {
            closeProgressDialog();
            if (mrresp.getInt("STCODE") == 0) {
                ResponseString.setBal(mrresp.getString("BALANCE"));
                updateHomeUI(this);
                toastValidationMessage(this, mrresp.getString("STMSG"), R.drawable.confirmation);
            } else {
                toastValidationMessage(this, mrresp.getString("STMSG"), R.drawable.error);
            }
        });
    }
}
