/*
 * Fetches the member's complaints with a GCMS request as soon as the screen is created and lists
 * them in a vertical RecyclerView. A non-zero STCODE puts the server's message into the no-data
 * text instead. Otherwise each row of STMSG becomes a ComplaintStatusGeSe, and the finished list
 * goes to AdapterComplaintStatus in one step.
 */
package com.torlanix;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.ComplaintStatusGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.torlanix.adapter.AdapterComplaintStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The member's complaints with their status and the reply, as the server lists them.
 */
public class ComplaintStatus extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_status);
        toolbardesign(getString(R.string.txt_complaint_status));
        final TextView nodata = findViewById(R.id.txt_nodata);
        final RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        showProgressDialog(this);
        post(this, "<MRREQ><REQTYPE>GCMS</REQTYPE><MOBILENO>" + ResponseString.getMobno() + "</MOBILENO><SMSPWD>"
                + ResponseString.getSmspwd() + "</SMSPWD></MRREQ>", "GetComplaintStatus", mrresp -> {
            closeProgressDialog();
            // On failure STMSG holds a message, not rows, so it is shown as it is and the list
            // never gets an adapter.
            if (mrresp.getInt("STCODE") != 0) {
                nodata.setText(mrresp.getString("STMSG"));
                nodata.setVisibility(View.VISIBLE);
                return;
            }
            // STMSG is an array for several complaints and an object for one.
            Object stmsg = mrresp.get("STMSG");
            // Wrapping a lone object lets the loop below handle both shapes: one complaint gives a
            // one-element array.
            JSONArray rows = stmsg instanceof JSONArray ? (JSONArray) stmsg : new JSONArray().put(stmsg);
            ArrayList<ComplaintStatusGeSe> complaints = new ArrayList<>();
            // Each row must carry all six keys, because getString throws a JSONException when a
            // key is missing.
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ComplaintStatusGeSe complaint = new ComplaintStatusGeSe();
                complaint.setCid(row.getString("CID"));
                complaint.setCtype(row.getString("CTYPE"));
                complaint.setCdate(row.getString("CDATE"));
                complaint.setCdescription(row.getString("DESC"));
                complaint.setStatus(row.getString("STATUS"));
                complaint.setReply(row.getString("REPLY"));
                complaints.add(complaint);
            }
            // An empty STMSG array still gets an adapter with no rows, and the no-data text is not
            // made visible in that case.
            list.setAdapter(new AdapterComplaintStatus(complaints, this));
        });
    }

    @Override
    public void onBackPressed() {
        backToHome("profile");
    }
}
