/*
 * Shows a menu of money-transfer options. Each of the five layout rows is made visible only when
 * the signed-in user's rights array contains its matching code. Tapping a row starts its own send
 * screen and closes this one. Two rows open the same DMRCMNBMTSend screen and differ only in the
 * value they write into the shared static Constants.SPTP just before starting it. Back always
 * leads to HomePage rather than to whatever screen came before.
 */
package com.torlanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.torlanix.CrashingReport.ExceptionHandler;
import com.solritra.dmrcmnmoneytransfer.DMRCMNBMTSend;
import com.solritra.nppmoneytransfer.NPPMTMainSendData;
import com.solritra.rdtmoneytransfer.RDT_MTSendData;
import com.solritra.rmgmoneytransfer.RMGMTSend_dataActivity;

import java.util.Arrays;
import java.util.List;

public class SendmoneyActivity extends BaseActivity {
    RelativeLayout layout_mtransfer1,layout_mtransfer2,layout_mtransfer3,payout,layout_mtransfer5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendmoney_activity);

        // Installs the crash handler only when the current default is not already an
        // ExceptionHandler, so recreating this activity keeps the one already installed.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }

        toolbardesign(getResources().getString(R.string.sendmoney));

        ImageView backArrow = findViewById(R.id.back);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        layout_mtransfer1 =  findViewById(R.id.mtransfer1);
        layout_mtransfer2 = findViewById(R.id.mtransfer2);
        layout_mtransfer3 = findViewById(R.id.mtransfer3);
        payout = findViewById(R.id.payout);
        layout_mtransfer5 = findViewById(R.id.dmt_5);

        // Each flag is true only when that exact code is in the rights array. A row whose flag is
        // false is left with whatever visibility the layout gives it, because nothing here hides
        // it.
        boolean Sprint=checkArray(ResponseString.getRights(),"415");
        boolean nMtrans1=checkArray(ResponseString.getRights(),"431");
        boolean RemitTry=checkArray(ResponseString.getRights(),"462");
        boolean DmtPayout=checkArray(ResponseString.getRights(),"470");
        boolean Dmtlive = checkArray(ResponseString.getRights(),"471");
        if(Sprint)
        {
            layout_mtransfer1.setVisibility(View.VISIBLE);

        }

        if(nMtrans1)
        {
            layout_mtransfer2.setVisibility(View.VISIBLE);
        }

        if(RemitTry)
        {
            layout_mtransfer3.setVisibility(View.VISIBLE);
        }

        if(DmtPayout)
        {
            payout.setVisibility(View.VISIBLE);
        }

        if(Dmtlive)
        {
            layout_mtransfer5.setVisibility(View.VISIBLE);
        }

        // SPTP is written before startActivity, and the value "5" here versus "2" in the next
        // handler is the only difference between the two launches of DMRCMNBMTSend.
        payout.setOnClickListener(view -> {
            Constants.SPTP = "5";
            startActivity(new Intent(SendmoneyActivity.this, DMRCMNBMTSend.class));
            finish();
        });

        layout_mtransfer5.setOnClickListener(view -> {
            Constants.SPTP = "2";
            startActivity(new Intent(SendmoneyActivity.this, DMRCMNBMTSend.class));
            finish();
        });

        // This handler and the two after it each open their send screen with a slide-in-from-right
        // transition and then finish this activity, so the menu is no longer on the back stack.
        layout_mtransfer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(SendmoneyActivity.this, RMGMTSend_dataActivity.class);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                startActivity(myIntent);
                finish();
            }
        });

        layout_mtransfer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(SendmoneyActivity.this, NPPMTMainSendData.class);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                startActivity(myIntent);
                finish();
            }
        });


        layout_mtransfer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(SendmoneyActivity.this, RDT_MTSendData.class);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                startActivity(myIntent);
                finish();
            }
        });



    }

    /**
     * Wraps the array in a fixed-size List view and uses contains, which compares with equals, so
     * matching is exact and case sensitive. A null array makes Arrays.asList throw
     * NullPointerException.
     */
    public static boolean checkArray(String[] arr, String value) {
        List<String> arrayList = Arrays.asList(arr);
        return arrayList.contains(value);

    }

    @Override
    public void onBackPressed() {

        // This activity is finished before HomePage is started with "home" under "backpage".
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomePage forward and removes the activities
        // above it. The slide-from-left transition mirrors the forward one.
        finish();
        Intent myIntent = new Intent(SendmoneyActivity.this, HomePage.class);
        myIntent.putExtra("backpage", "home");
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        return;
    }
}
