/*
 * Shows the rows that RDTMTReport left in its static reportArray as a swipeable card pager. Each
 * row becomes one CardItem, added in list order to an RDTMTReportAdapter. A ShadowTransformer
 * built from the same pager and adapter styles the pages as they move.
 */
package com.solritra.rdtmoneytransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.solritra.rdtmoneytransfer.RDTMTCardsClass.CardItem;
import com.solritra.rdtmoneytransfer.RDTMTCardsClass.ShadowTransformer;
import com.solritra.rdtmoneytransfer.adapter.RDTMTReportAdapter;

public class RDTMTReportList extends BasePage {
    private ViewPager mViewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtd_mtreport_list);
        mViewPager = findViewById(R.id.viewPager);
        toolbardesign(getResources().getString(R.string.dmr3report));
        ImageView btn_back = findViewById(R.id.back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        RDTMTReportAdapter mCardAdapter = new RDTMTReportAdapter(this);
        // RDTMTReport must assign reportArray before it starts this activity; an empty list gives
        // a pager with no cards.
        for (int i = 0; i < RDTMTReport.reportArray.size(); i++) {
            // The argument order must match CardItem's constructor, and it differs from the order
            // RDTMTReport uses when filling the rows, so reordering here changes which value each
            // card field shows.
            mCardAdapter.addCardItem(new CardItem(
                    RDTMTReport.reportArray.get(i).getTransactionID(),
                    RDTMTReport.reportArray.get(i).getTransactionDate(),
                    RDTMTReport.reportArray.get(i).getCustomerName(),
                    RDTMTReport.reportArray.get(i).getRecipientName(),
                    RDTMTReport.reportArray.get(i).getBankName(),
                    RDTMTReport.reportArray.get(i).getAccountNo(),
                    RDTMTReport.reportArray.get(i).getTransactionFee(),
                    RDTMTReport.reportArray.get(i).getChannel(),
                    RDTMTReport.reportArray.get(i).getStatus(),
                    RDTMTReport.reportArray.get(i).getRemarks(),
                    RDTMTReport.reportArray.get(i).getAmount(),
                    RDTMTReport.reportArray.get(i).getBankRefNo(),
                    RDTMTReport.reportArray.get(i).getCustomerMobileNo(),
                    RDTMTReport.reportArray.get(i).getRecipientMobileNo(),
                    RDTMTReport.reportArray.get(i).getRecipientNo()));
        }

        // Built after all cards are added and before it is attached, so the transformer and the
        // pager share the same filled adapter.
        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);

        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // Keeps up to three cards on each side of the current one alive, so nearby cards are not
        // rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(3);
    }
}
