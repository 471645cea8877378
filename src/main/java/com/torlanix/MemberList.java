/*
 * Shows the distributor's members as a text list. On creation the list is first filled from
 * GetList, then AsynctaskMemberList asks the server again, and its callback closes the progress
 * dialog and repaints with the answer. Both paths go through show, which turns each member into
 * three lines of text and switches the no-data message. Back returns to the home page.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvalia.AsyncLib.AsynctaskMemberList;
import com.norvalia.BeansLib.MemebrListGeSe;

import java.util.ArrayList;

/**
 * The members under the distributor (GetMemberList, fetched again on opening): firm, code,
 * name, mobile number and balances.
 */
public class MemberList extends BaseActivity {

    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_list);
        toolbardesign(getString(R.string.lbl_memberlst));
        listView = findViewById(R.id.list_items);
        // The held list is drawn before the request, so the screen is not blank while the fresh
        // list loads; the callback later replaces it.
        show(GetList(this));
        showProgressDialog(this);
        new AsynctaskMemberList(this, members -> {
            closeProgressDialog();
            show(members);
        }, "FIRMNAME", "MEMBERNAME", "MOBILENO", "COMMISSION", "BALANCE", "MEMBERID", "MEMBERCODE", "DMRBAL").onPreExecute("GetMemberList");
    }

    void show(ArrayList<MemebrListGeSe> members) {
        ArrayList<String> rows = new ArrayList<>();
        for (MemebrListGeSe m : members) {
            // Each row is the firm and code, then the name and mobile number, then the rupee
            // balance; the commission, member id and DMR balance are requested but not shown.
            rows.add(m.getFirmName() + " (" + m.getMemberCode() + ")\n" + m.getMemberName() + "  " + m.getMobileNo()
                    + "\nBalance: " + getString(R.string.rupee) + " " + m.getBalance());
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.listview_raw, rows));
        // An empty member list leaves the list blank and shows the no-data text instead.
        findViewById(R.id.txt_nodata).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent in = new Intent(this, HomePage.class);
        // With FLAG_ACTIVITY_CLEAR_TOP an existing HomePage in the task is brought back and the
        // activities above it are closed, rather than a second copy being stacked.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("backpage", "home");
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
