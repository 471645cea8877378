/*
 * Displays the result of the last AsynctaskTopupReceiveList run: its static listArray in a
 * RecyclerView and its totalamount in the outstanding text. Nothing is loaded here, so the data is
 * whatever the task stored before this activity started. Back returns to the TopupReceiveList
 * form.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskTopupReceiveList;
import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.torlanix.CrashingReport.ExceptionHandler;
import com.torlanix.adapter.AdapterTopupReceiveList;

public class TopupReceiveListReport extends BaseActivity {
    TextView txt_outstanding;
    LinearLayout ll;
    ListView lv;
    RecyclerView recycler_view;
    AdapterTopupReceiveList adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.topupreceivelistreport);

        // Installs the crash handler only when one of this type is not already the default.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }

        toolbardesign(this.getResources().getString(R.string.topuprcv));
        ImageView back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }

        });

        new TopupReceiveListGeSe();
        txt_outstanding = (TextView) findViewById(R.id.txt_outstanding);
        // The total is copied into the view once, when the activity is created.
        txt_outstanding.setText(AsynctaskTopupReceiveList.totalamount);
        ll = (LinearLayout) findViewById(R.id.outstandinglayout);
        lv = (ListView) findViewById(R.id.listTopupReceiveReport);
        // Both list widgets come from the shared layout; only the RecyclerView is shown.
        lv.setVisibility(View.GONE);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setVisibility(View.VISIBLE);
        adapter = new AdapterTopupReceiveList(TopupReceiveListReport.this, AsynctaskTopupReceiveList.listArray,R.layout.card_item_topupreceivelist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        {
            // The report finishes and the form is recreated with CLEAR_TOP, sliding in from the
            // left.
            finish();

            Intent in = new Intent(TopupReceiveListReport.this, TopupReceiveList.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }
}
