package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Stands in for the camera's QR and barcode scanner, which needs a device: the code is typed
 * instead of scanned, and handed back as the scanner would, in the "SCAN_RESULT" extra.
 */
public class ScanQRBarcodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qr);
        toolbardesign(getString(R.string.scan));
        final EditText code = findViewById(R.id.edt_code);
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            if (code.getText().toString().trim().isEmpty()) {
                toastValidationMessage(this, getString(R.string.plsenterqrcode), R.drawable.error);
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code.getText().toString().trim()));
            finish();
        });
    }
}
