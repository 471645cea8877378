/*
 * Lists one line per service, in the form "service name : commission", from a GDM request sent
 * through MemberService with the "type" extra as TYPE. STMSG is read as an array, and the no-data
 * text is shown only when that array is empty.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The member's discount per operator for the chosen type ("type": 0 recharge and bill payment,
 * 1 money transfer, 2 AePS), from GetDiscountMatrix.
 */
public class DiscountMatrix extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gb_list);
        toolbardesign(getString(R.string.discount_matrix));
        final ListView listView = findViewById(R.id.list_items);
        // The extra is inserted as it is; if it is missing, string concatenation puts the text
        // "null" into TYPE.
        MemberService.post(this, "GDM", "<TYPE>" + getIntent().getStringExtra("type") + "</TYPE>", "GetDiscountMatrix", mrresp -> {
            ArrayList<String> rows = new ArrayList<>();
            JSONArray array = mrresp.getJSONArray("STMSG");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                rows.add(jo.getString("SERVICENAME") + " : " + jo.getString("COMMISSION"));
            }
            listView.setAdapter(new ArrayAdapter<>(this, R.layout.listview_raw, rows));
            findViewById(R.id.txt_nodata).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onBackPressed() {
        // Closes this screen and reopens the home page with "report" as the backpage. CLEAR_TOP
        // removes any activities above the home page if it is already on the stack.
        finish();
        Intent in = new Intent(this, HomePage.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("backpage", "report");
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
