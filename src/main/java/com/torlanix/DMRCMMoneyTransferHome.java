/*
 * Menu screen for money transfer that offers send, report and refund. It stores the SPTP value
 * from the launching intent in the static Constants.SPTP, then opens the matching screen for each
 * tap. The back button returns to HomePage.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norvalia.Constants;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBMTRefund;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBMTSend;
import com.solritra.dmrcmnmoneytransfer.DMRCMNMTReport;

public class DMRCMMoneyTransferHome extends BaseActivity {

    LinearLayout layout_sendmoney,layout_reort,layout_refund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dmrcmn_mt_homepage);
        getSupportActionBar();

        // The launching intent must carry SPTP. Without it, getStringExtra returns null and the
        // equals check below throws.
        Constants.SPTP=getIntent().getStringExtra("SPTP");

        // A value of "0" only shows a warning; the menu is still built and its options still work.
        if(Constants.SPTP.equals("0"))
        {
            toastValidationMessage(DMRCMMoneyTransferHome.this,"Invalid Money Transfer Call",R.drawable.error);
        }

        layout_sendmoney=(LinearLayout)findViewById(R.id.layout_sendmoney);
        layout_reort=(LinearLayout)findViewById(R.id.layout_reort);
        layout_refund=(LinearLayout)findViewById(R.id.layout_refund);

        layout_sendmoney.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent objMTSend=new Intent(DMRCMMoneyTransferHome.this, DMRCMNBMTSend.class);
                startActivity(objMTSend);
            }
        });

        layout_reort.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent objMTReport=new Intent(DMRCMMoneyTransferHome.this, DMRCMNMTReport.class);
                // The report screen is told it was opened from the home page.
                objMTReport.putExtra("activity_name","Homepage");
                startActivity(objMTReport);
            }
        });

        layout_refund.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent objMTRefund=new Intent(DMRCMMoneyTransferHome.this, DMRCMNBMTRefund.class);
                startActivity(objMTRefund);
            }
        });

    }

    @Override
    public void onBackPressed() {
        Intent backpg = new Intent(DMRCMMoneyTransferHome.this, HomePage.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if HomePage is already in the task, the activities above
        // it, this one included, are closed.
        backpg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        backpg.putExtra("backpage", "home");
        startActivity(backpg);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }
}
