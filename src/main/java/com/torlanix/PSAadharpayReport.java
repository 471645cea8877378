/*
 * Asks OtherService.asmx for the member's micro-ATM transactions between two typed dates and lists
 * each as two lines. The dates go into the PSAPR request as typed. On STCODE 0 the STMSG field
 * holds the transactions; otherwise that message is shown as an error and the list is emptied.
 */
package com.torlanix;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.norvalia.BeansLib.ResponseString;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The micro-ATM report: the member's transactions between two dates, one line each.
 */
public class PSAadharpayReport extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psaadharpay_report);
        toolbardesign(getIntent().getStringExtra("pagenm"));
        // The dates are read when the button is pressed and are not checked here.
        findViewById(R.id.btn_report).setOnClickListener(v -> getReport(((EditText) findViewById(R.id.edt_fromdate)).getText().toString(),
                ((EditText) findViewById(R.id.edt_todate)).getText().toString()));
    }

    private void getReport(String from, String to) {
        showProgressDialog(this);
        // Mobile number and password are trimmed before they go into the request.
        post(this, "OtherService.asmx", "<MRREQ><REQTYPE>PSAPR</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd().trim() + "</SMSPWD><FDT>" + from + "</FDT><TDT>" + to + "</TDT></MRREQ>", "PSAadharpay_Report", mrresp -> {
            closeProgressDialog();
            ArrayList<String> rows = new ArrayList<>();
            if (mrresp.getInt("STCODE") == 0) {
                Object stmsg = mrresp.get("STMSG");
                // A single transaction may come as one object rather than an array; wrapping it
                // gives an array of length 1, so the loop handles both shapes.
                JSONArray list = stmsg instanceof JSONArray ? (JSONArray) stmsg : new JSONArray().put(stmsg);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject t = list.getJSONObject(i);
                    // First line: date, type and amount in rupees; second line: RRN, status and
                    // message.
                    rows.add(t.getString("TRDATE") + "  " + t.getString("TYPE") + "  Rs " + t.getString("AMT")
                            + "\nRRN " + t.getString("RRN") + "  " + t.getString("ST") + "  " + t.getString("MSG"));
                }
            } else {
                toastValidationMessage(PSAadharpayReport.this, mrresp.getString("STMSG"), R.drawable.error);
            }
            ((ListView) findViewById(R.id.list_report)).setAdapter(new ArrayAdapter<>(PSAadharpayReport.this, android.R.layout.simple_list_item_1, rows));
        });
    }
}
