/*
 * Fills six fields from the profile held in ResponseString. Update sends them as a UPRF request
 * with the session's mobile number and SMS password. The first name and firm must not be blank,
 * while the last name, e-mail, address and city may be empty. The session is overwritten only
 * after the server returns STCODE 0, so a rejected update leaves the earlier profile for other
 * screens to read.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.BeansLib.ResponseString;

/**
 * The member's details from the login reply; the changes are sent to the server and kept in the
 * session once it accepts them.
 */
public class EditProfile extends BaseActivity {

    EditText edtFname, edtLname, edtFirm, edtEmail, edtAddress, edtCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);
        toolbardesign(getString(R.string.edit_profile));
        edtFname = findViewById(R.id.edt_fname);
        edtLname = findViewById(R.id.edt_lname);
        edtFirm = findViewById(R.id.edt_firm);
        edtEmail = findViewById(R.id.edt_email);
        edtAddress = findViewById(R.id.edt_address);
        edtCity = findViewById(R.id.edt_city);
        // The fields are refilled from the session each time the screen is created, so edits the
        // server did not accept are gone when it reopens.
        edtFname.setText(ResponseString.getFirstName());
        edtLname.setText(ResponseString.getLastName());
        edtFirm.setText(ResponseString.getFirm());
        edtEmail.setText(ResponseString.getFirmEmail());
        edtAddress.setText(ResponseString.getFirmAddress());
        edtCity.setText(ResponseString.getFirmCity());
        Button update = findViewById(R.id.btn_update);
        update.setOnClickListener(v -> {
            final String fname = edtFname.getText().toString().trim();
            final String lname = edtLname.getText().toString().trim();
            final String firm = edtFirm.getText().toString().trim();
            final String email = edtEmail.getText().toString().trim();
            final String address = edtAddress.getText().toString().trim();
            final String city = edtCity.getText().toString().trim();
            // Checked in this order, so a blank first name is reported before a blank firm.
            if (fname.isEmpty()) {
                toastValidationMessage(this, getString(R.string.plsentername), R.drawable.error);
                return;
            }
            if (firm.isEmpty()) {
                toastValidationMessage(this, getString(R.string.plsenterfirm), R.drawable.error);
                return;
            }
            showProgressDialog(this);
            // Every typed field is HTML-encoded so that characters like & or < cannot break the
            // XML of the request.
            post(this, "<MRREQ><REQTYPE>UPRF</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                    + ResponseString.getSmspwd() + "</SMSPWD><FNAME>" + TextUtils.htmlEncode(fname) + "</FNAME><LNAME>"
                    + TextUtils.htmlEncode(lname) + "</LNAME><FIRM>" + TextUtils.htmlEncode(firm) + "</FIRM><EMAIL>"
                    + TextUtils.htmlEncode(email) + "</EMAIL><ADD>" + TextUtils.htmlEncode(address) + "</ADD><CITY>"
                    + TextUtils.htmlEncode(city) + "</CITY></MRREQ>", "UpdateProfile", mrresp -> {
                closeProgressDialog();
                boolean updated = mrresp.getInt("STCODE") == 0;
                // The same trimmed values that were sent are stored, so the session matches what
                // the server accepted.
                if (updated) {
                    ResponseString.setFirstName(fname);
                    ResponseString.setLastName(lname);
                    ResponseString.setFirm(firm);
                    ResponseString.setFirmEmail(email);
                    ResponseString.setFirmAddress(address);
                    ResponseString.setFirmCity(city);
                }
                toastValidationMessage(this, mrresp.getString("STMSG"), updated ? R.drawable.success : R.drawable.error);
            });
        });
    }

    @Override
    public void onBackPressed() {
        // Starts the home page with CLEAR_TOP and "profile" as the backpage, and only then
        // finishes this screen.
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "profile");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
