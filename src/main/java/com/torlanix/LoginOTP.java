/*
 * A dialog that sends the typed OTP as a VLO request with the session's mobile number and SMS
 * password. On STCODE 0 the login ID is inserted into the OTPStatus table, the dialog closes and
 * the home page opens with "home" as the backpage. Any other code shows the server's message and
 * leaves the dialog open for another try.
 */
package com.torlanix;

import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;

/**
 * Asks for the OTP that the server sent when the login came from a new device. Once the server
 * accepts it, the device is remembered (SQLite OTPStatus) and the home page opens.
 */
public class LoginOTP extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_otp, container, false);
        final EditText otp = view.findViewById(R.id.edt_otp);
        Button verify = view.findViewById(R.id.btn_verify);
        verify.setOnClickListener(v -> {
            // Only emptiness after trimming is checked here; the length and digits are left to the
            // server.
            if (otp.getText().toString().trim().length() == 0) {
                BasePage.toastValidationMessage(getActivity(), getString(R.string.plsenterotp), R.drawable.error);
                return;
            }
            BasePage.showProgressDialog(getActivity());
            BaseActivity.post(getActivity(), "<MRREQ><REQTYPE>VLO</REQTYPE><MOBILENO>" + ResponseString.getMobno()
                    + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD><OTP>" + otp.getText().toString().trim()
                    + "</OTP></MRREQ>", "VerifyLoginOTP", mrresp -> {
                BasePage.closeProgressDialog();
                if (mrresp.getInt("STCODE") == 0) {
                    ContentValues values = new ContentValues();
                    // The row stores the login ID in the MobileNumber column.
                    values.put("MobileNumber", ResponseString.getLoginId());
                    DatabaseHelper db = new DatabaseHelper(getActivity());
                    db.getWritableDatabase().insert(DatabaseHelper.sqtable_OTPStatus, null, values);
                    db.close();
                    dismiss();
                    Intent intent = new Intent(getActivity(), HomePage.class);
                    intent.putExtra("backpage", "home");
                    // Nothing here finishes the host activity, so it stays beneath the home page.
                    startActivity(intent);
                } else {
                    BasePage.toastValidationMessage(getActivity(), mrresp.getString("STMSG"), R.drawable.error);
                }
            });
        });
        return view;
    }
}
