/*
 * Collects an enquiry from someone who is not logged in and sends it as an ENQ request with no
 * session fields. A name, a ten-digit mobile number and a member type are required; the e-mail and
 * city may be empty. The member type is read from mtypeNo, a public static field that this screen
 * only clears. Tapping the type label opens CustomDialogEnquiryActivity.
 */
package com.torlanix;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;

/**
 * A new member's enquiry: name, mobile, e-mail, city and the member type picked in
 * CustomDialogEnquiryActivity, sent to the server.
 */
public class Enquiry extends AppCompatActivity {

    /**
     * Static, so one value is shared by every instance; an empty value means no type was chosen
     * and blocks submission.
     */
    public static String mtypeNo = "";
    public static TextView txtMtype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enquiry);
        final EditText name = findViewById(R.id.edt_name);
        final EditText mobile = findViewById(R.id.edt_mobile);
        final EditText email = findViewById(R.id.edt_email);
        final EditText city = findViewById(R.id.edt_city);
        txtMtype = findViewById(R.id.txt_mtype);
        // Reset on each create, so a type from an earlier visit is not sent again.
        mtypeNo = "";
        txtMtype.setOnClickListener(v -> new CustomDialogEnquiryActivity().show(getFragmentManager(), "dialog"));
        Button submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(v -> {
            if (name.getText().toString().trim().isEmpty()) {
                BasePage.toastValidationMessage(this, getString(R.string.plsentername), R.drawable.error);
            } else if (!mobile.getText().toString().matches("[6-9][0-9]{9}")) {
                BasePage.toastValidationMessage(this, getString(R.string.plsenterdigitmobno), R.drawable.error);
            } else if (mtypeNo.isEmpty()) {
                BasePage.toastValidationMessage(this, getString(R.string.plsselectmtype), R.drawable.error);
            } else {
                BasePage.showProgressDialog(this);
                BaseActivity.post(this, "<MRREQ><REQTYPE>ENQ</REQTYPE><NAME>" + TextUtils.htmlEncode(name.getText().toString().trim()) + "</NAME><MOBILE>"
                        + mobile.getText() + "</MOBILE><EMAIL>" + TextUtils.htmlEncode(email.getText().toString().trim()) + "</EMAIL><CITY>"
                        + TextUtils.htmlEncode(city.getText().toString().trim()) + "</CITY><MTYPE>" + mtypeNo + "</MTYPE></MRREQ>", "SendEnquiry", mrresp -> {
                    BasePage.closeProgressDialog();
                    boolean sent = mrresp.getInt("STCODE") == 0;
                    BasePage.toastValidationMessage(this, mrresp.getString("STMSG"), sent ? R.drawable.success : R.drawable.error);
                    // Only the four text fields are cleared; mtypeNo and the type label keep the
                    // last choice after a successful send.
                    if (sent) {
                        name.setText("");
                        mobile.setText("");
                        email.setText("");
                        city.setText("");
                    }
                });
            }
        });
    }
}
