/*
 * Collects a customer's details and the chosen DTH operator and sends them as a DTHA request. The
 * operators come from the local SQLite operator table, filtered by the DTH service type. Their
 * names and IDs are kept in two parallel lists, so the spinner position picks the matching ID. The
 * submit handler checks the fields in a fixed order and reports only the first problem; on success
 * the text fields are cleared and the operator choice is kept.
 */
package com.torlanix;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;

import java.util.ArrayList;

/**
 * Requests a new DTH connection for a customer from the operator picked.
 */
public class DTHActivation_connection extends BaseActivity {

    Spinner spOperator;
    EditText edtName, edtMobile, edtAddress, edtPincode;
    /**
     * Filled in the same cursor loop as the spinner's names, so entry i here is the service ID of
     * spinner item i.
     */
    final ArrayList<String> serviceIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth_activation);
        toolbardesign(getString(R.string.dth_activation));
        spOperator = findViewById(R.id.sp_operator);
        edtName = findViewById(R.id.edt_name);
        edtMobile = findViewById(R.id.edt_mobile);
        edtAddress = findViewById(R.id.edt_address);
        edtPincode = findViewById(R.id.edt_pincode);

        // The DTH operators that the home page keeps from the service list.
        ArrayList<String> names = new ArrayList<>();
        DatabaseHelper db = new DatabaseHelper(this);
        // Only rows whose ServiceType equals the dthserviceid string are read; if none match, the
        // spinner has no items.
        Cursor c = db.getParticularRecord(DatabaseHelper.sqtable_OperatorList, "ServiceType", getString(R.string.dthserviceid));
        while (c.moveToNext()) {
            names.add(c.getString(c.getColumnIndex("ServiceName")));
            serviceIds.add(c.getString(c.getColumnIndex("ServiceID")));
        }
        c.close();
        db.close();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOperator.setAdapter(adapter);

        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String name = edtName.getText().toString().trim();
            String mobile = edtMobile.getText().toString().trim();
            String address = edtAddress.getText().toString().trim();
            String pincode = edtPincode.getText().toString().trim();
            // The position is -1 only when the spinner has no items, so this stops an empty
            // operator list before serviceIds.get is reached.
            if (spOperator.getSelectedItemPosition() < 0) {
                toastValidationMessage(this, getString(R.string.selectopr), R.drawable.error);
            } else if (name.isEmpty()) {
                toastValidationMessage(this, getString(R.string.plsentername), R.drawable.error);
            } else if (!mobile.matches("[6-9][0-9]{9}")) {
                toastValidationMessage(this, getString(R.string.plsenterdigitmobno), R.drawable.error);
            } else if (address.isEmpty()) {
                toastValidationMessage(this, getString(R.string.plsenteraddress), R.drawable.error);
            } else if (!pincode.matches("[0-9]{6}")) {
                toastValidationMessage(this, getString(R.string.plsenterpincode), R.drawable.error);
            } else {
                showProgressDialog(this);
                // The name and address are HTML-encoded. The mobile number and pincode go in raw,
                // since the checks above limit them to digits.
                post(this, "<MRREQ><REQTYPE>DTHA</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                        + ResponseString.getSmspwd() + "</SMSPWD><SERID>" + serviceIds.get(spOperator.getSelectedItemPosition())
                        + "</SERID><CUSTNAME>" + TextUtils.htmlEncode(name) + "</CUSTNAME><CUSTMOB>" + mobile + "</CUSTMOB><ADDRESS>"
                        + TextUtils.htmlEncode(address) + "</ADDRESS><PINCODE>" + pincode + "</PINCODE></MRREQ>", "DTHActivationRequest", mrresp -> {
                    closeProgressDialog();
                    boolean requested = mrresp.getInt("STCODE") == 0;
                    toastValidationMessage(this, mrresp.getString("STMSG"), requested ? R.drawable.success : R.drawable.error);
                    if (requested) {
                        edtName.setText("");
                        edtMobile.setText("");
                        edtAddress.setText("");
                        edtPincode.setText("");
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back hands "home" to backToHome instead of just closing this screen.
        backToHome("home");
    }
}
