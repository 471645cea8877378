/*
 * Shows the report records as swipeable cards. onCreate reads the static RMGMTReport.reportArray
 * and title, which RMGMTReport sets before starting this screen, so a report request must have run
 * first.
 */
package com.solritra.rmgmoneytransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.solritra.rmgmoneytransfer.RMGMTCardsClass.CardItem;
import com.solritra.rmgmoneytransfer.RMGMTCardsClass.ShadowTransformer;
import com.solritra.rmgmoneytransfer.adapter.RMGMTReportAdapter;

public class RMGMTReportList extends BasePage {
    ViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rmg_mtreport_list);
        toolbardesign(RMGMTReport.title);
        ImageView btnback=findViewById(R.id.back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mViewPager = findViewById(R.id.viewPager);
        RMGMTReportAdapter mCardAdapter =new RMGMTReportAdapter(RMGMTReportList.this);

        // Each bean becomes one CardItem in list order, with its fields passed in the order the
        // CardItem constructor takes them.
        for (int i=0;i<RMGMTReport.reportArray.size();i++){
            mCardAdapter.addCardItem(new CardItem(RMGMTReport.reportArray.get(i).getTransactionID(),RMGMTReport.reportArray.get(i).getTransactionDate(),RMGMTReport.reportArray.get(i).getCustomerName(),RMGMTReport.reportArray.get(i).getRecipientName(),RMGMTReport.reportArray.get(i).getBankName(),RMGMTReport.reportArray.get(i).getAccountNo(),RMGMTReport.reportArray.get(i).getTransactionFee(),RMGMTReport.reportArray.get(i).getChannel(),RMGMTReport.reportArray.get(i).getStatus(),RMGMTReport.reportArray.get(i).getRemarks(),RMGMTReport.reportArray.get(i).getAmount(),RMGMTReport.reportArray.get(i).getBankRefNo(),RMGMTReport.reportArray.get(i).getCustomerMobileNo(),RMGMTReport.reportArray.get(i).getRecipientMobileNo(),RMGMTReport.reportArray.get(i).getRecipientNo()));
        }

        // The transformer gets both the pager and the adapter so it can style the pages as the
        // user swipes between them.
        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);

        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // Up to three pages on each side of the current one are kept alive, so nearby cards do not
        // have to be rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
    }
}
