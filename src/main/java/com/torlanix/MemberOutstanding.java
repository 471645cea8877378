/*
 * Lists each member's outstanding amounts. On creation GetMemberOutstanding is sent through
 * AsynctaskMemberOutstanding with the columns wanted, and the callback formats each returned entry
 * into a three-line row. Unlike the member list, nothing is drawn until the answer arrives. Back
 * returns to the home page with "report".
 */
package com.torlanix;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;
import com.norvalia.BeansLib.MOutstandingGeSe;

import java.util.ArrayList;

/**
 * The outstanding of each member under the distributor (GetMemberOutstanding): refills,
 * received, debited and outstanding amounts.
 */
public class MemberOutstanding extends BaseActivity {

    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_list);
        toolbardesign(getString(R.string.moutstanding));
        listView = findViewById(R.id.list_items);
        new AsynctaskMemberOutstanding(this, list -> {
            ArrayList<String> rows = new ArrayList<>();
            for (MOutstandingGeSe m : list) {
                // Each row is the firm and code, then refill, received and debit, then the
                // outstanding amount; the member id is requested but not displayed.
                rows.add(m.getFirmName() + " (" + m.getMemberCode() + ")\nRefill: " + m.getRefill() + "   Received: "
                        + m.getReceived() + "   Debit: " + m.getDebit() + "\nOutstanding: " + m.getOutstanding());
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.listview_raw, rows));
            // The no-data text shows only when the answer has no entries.
            findViewById(R.id.txt_nodata).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        }, "", 0, "MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL", "RECEIVED", "DEBIT", "OUTSTANDING").onPreExecute("GetMemberOutstanding");
    }

    @Override
    public void onBackPressed() {
        backToHome("report");
    }
}
