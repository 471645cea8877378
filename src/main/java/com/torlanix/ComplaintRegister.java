/*
 * Lets the member register a complaint against a transaction number. The submit handler checks
 * that both fields still have text after trimming, then posts an RCMP request with the session's
 * mobile number and SMS password. The reply's STCODE picks the toast icon, and the form is cleared
 * only on success, so a rejected complaint stays on screen to be corrected and sent again.
 */
package com.torlanix;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.BeansLib.ResponseString;

/**
 * Registers the member's complaint against a transaction number, with a description.
 */
public class ComplaintRegister extends BaseActivity {

    EditText edtTrnno, edtDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_register);
        toolbardesign(getString(R.string.txt_complaint));
        edtTrnno = findViewById(R.id.edt_trnno);
        edtDescription = findViewById(R.id.edt_description);
        Button submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(v -> {
            String trnno = edtTrnno.getText().toString().trim();
            String description = edtDescription.getText().toString().trim();
            if (trnno.isEmpty()) {
                toastValidationMessage(this, getString(R.string.plsentertrnno), R.drawable.error);
            } else if (description.isEmpty()) {
                toastValidationMessage(this, getString(R.string.plsenterdescription), R.drawable.error);
            } else {
                showProgressDialog(this);
                // The typed values are HTML-encoded so characters such as < or & stay text inside
                // the XML request; the session values go in as they are.
                post(this, "<MRREQ><REQTYPE>RCMP</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                        + ResponseString.getSmspwd() + "</SMSPWD><TRNNO>" + TextUtils.htmlEncode(trnno) + "</TRNNO><DESC>"
                        + TextUtils.htmlEncode(description) + "</DESC></MRREQ>", "RegisterComplaint", mrresp -> {
                    closeProgressDialog();
                    boolean registered = mrresp.getInt("STCODE") == 0;
                    toastValidationMessage(this, mrresp.getString("STMSG"), registered ? R.drawable.success : R.drawable.error);
                    if (registered) {
                        edtTrnno.setText("");
                        edtDescription.setText("");
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back hands "profile" to backToHome instead of just closing this screen.
        backToHome("profile");
    }
}
