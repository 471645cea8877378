/*
 * Acts as the money-transfer menu: three tappable rows each start one activity from the transfer
 * module (send, refund, report) without passing extras. Back and the toolbar arrow both return to
 * the home page.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solritra.rmgmoneytransfer.RMGMTRefund;
import com.solritra.rmgmoneytransfer.RMGMTReport;
import com.solritra.rmgmoneytransfer.RMGMTSend;

public class RMGHomePage extends BaseActivity
{
    LinearLayout layout_sendmoney, layout_transactionrefund, layout_transactionreport;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rmghome_page);
        getSupportActionBar();
        toolbardesign(getResources().getString(R.string.mtransfer1));
        ImageView backarrow = findViewById(R.id.back);
        backarrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        layout_sendmoney=findViewById(R.id.layout_sendmoney);
        layout_transactionrefund=findViewById(R.id.layout_transactionrefund);
        layout_transactionreport=findViewById(R.id.layout_transactionreport);

        // Each row's listener starts its screen on top of this one. This page stays in the back
        // stack.
        layout_sendmoney.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent take = new Intent(RMGHomePage.this, RMGMTSend.class);
                startActivity(take);
            }
        });

        layout_transactionrefund.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent take = new Intent(RMGHomePage.this, RMGMTRefund.class);
                startActivity(take);
            }
        });

        layout_transactionreport.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent take = new Intent(RMGHomePage.this, RMGMTReport.class);
                startActivity(take);
            }
        });
    }
    @Override
    public void onBackPressed()
    {
        // CLEAR_TOP brings an existing home page to the front and removes screens above it. The
        // "backpage" extra set to "home" is passed to the home page, and this page then finishes
        // with a left slide.
        Intent in = new Intent(RMGHomePage.this, HomePage.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.putExtra("backpage","home");
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
