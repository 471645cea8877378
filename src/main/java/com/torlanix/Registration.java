/*
 * Registers a new member under the distributor. The register button checks, in order, the firm and
 * both names, the mobile number and the connection, and stops at the first failure with a message.
 * Only then does MemberService.post send an MREG request to MemberRegistration; that call itself
 * shows the error for a non-zero STCODE. On success the form is cleared and the member list is
 * requested again with an empty callback.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.norvalia.AsyncLib.AsynctaskMemberList;

/**
 * Registers a new member under the distributor: firm, name, mobile number and email
 * (MemberRegistration); the member list is fetched again for the member pickers.
 */
public class Registration extends BaseActivity {

    EditText edtFirm, edtFname, edtLname, edtMobile, edtEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_registration);
        toolbardesign(getString(R.string.txt_Registration));
        edtFirm = findViewById(R.id.edt_firm);
        edtFname = findViewById(R.id.edt_fname);
        edtLname = findViewById(R.id.edt_lname);
        edtMobile = findViewById(R.id.edt_mobile);
        edtEmail = findViewById(R.id.edt_email);

        findViewById(R.id.btn_register).setOnClickListener(v -> {
            String firm = edtFirm.getText().toString().trim();
            String fname = edtFname.getText().toString().trim();
            String lname = edtLname.getText().toString().trim();
            String mobile = edtMobile.getText().toString().trim();
            String email = edtEmail.getText().toString().trim();
            // Email is not checked and may be sent empty.
            if (firm.isEmpty() || fname.isEmpty() || lname.isEmpty()) {
                toastValidationMessage(this, "Please enter the firm and the member's name", R.drawable.error);
            } else if (!mobile.matches("^[6-9]\\d{9}$")) {
                toastValidationMessage(this, getString(R.string.plsentermobileno), R.drawable.error);
            } else if (!isInternetConnected(this)) {
                toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
            } else {
                // MemberService.post places these tags after the mobile number and password inside
                // MRREQ; this callback runs only for STCODE 0.
                MemberService.post(this, "MREG", "<FIRM>" + firm + "</FIRM><FNAME>" + fname + "</FNAME><LNAME>" + lname
                        + "</LNAME><MOBNO>" + mobile + "</MOBNO><EMAIL>" + email + "</EMAIL>", "MemberRegistration", mrresp -> {
                    edtFirm.setText("");
                    edtFname.setText("");
                    edtLname.setText("");
                    edtMobile.setText("");
                    edtEmail.setText("");
                    toastValidationMessage(this, mrresp.getString("STMSG"), R.drawable.success);
                    // Requests GetMemberList with the same columns MemberList asks for; the
                    // callback does nothing with the returned members.
                    new AsynctaskMemberList(this, members -> { }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE",
                            "MEMBERID", "MEMBERCODE", "DMRBAL").onPreExecute("GetMemberList");
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        // With FLAG_ACTIVITY_CLEAR_TOP an existing HomePage is brought back and the screens above
        // it are closed; "backpage" carries "home" to it.
        Intent in = new Intent(this, HomePage.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("backpage", "home");
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
