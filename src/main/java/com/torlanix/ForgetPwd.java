/*
 * Sends an FP request with the typed user ID and no session fields, once the field is not blank.
 * The server's message is then shown with a success or error icon, depending on STCODE. Back
 * returns to the login screen.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;

/**
 * Asks the server to reset a member's password and send the new one to the member's mobile.
 */
public class ForgetPwd extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd);
        final EditText userId = findViewById(R.id.edt_userid);
        Button submit = findViewById(R.id.btn_submit);
        submit.setOnClickListener(v -> {
            if (userId.getText().toString().trim().isEmpty()) {
                BasePage.toastValidationMessage(this, getString(R.string.plsenteruseid), R.drawable.error);
                return;
            }
            BasePage.showProgressDialog(this);
            // The user ID is trimmed but not HTML-encoded, so it goes into the XML exactly as
            // typed.
            BaseActivity.post(this, "<MRREQ><REQTYPE>FP</REQTYPE><USERID>" + userId.getText().toString().trim()
                    + "</USERID></MRREQ>", "ForgotPassword", mrresp -> {
                BasePage.closeProgressDialog();
                BasePage.toastValidationMessage(this, mrresp.getString("STMSG"),
                        mrresp.getInt("STCODE") == 0 ? R.drawable.success : R.drawable.error);
            });
        });
    }

    @Override
    public void onBackPressed() {
        // The login screen is started first, and this screen finishes after it.
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
