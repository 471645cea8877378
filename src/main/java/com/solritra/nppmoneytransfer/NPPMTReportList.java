/*
 * Shows the rows of the most recent report search as swipeable cards. onCreate copies each entry
 * of the static NPPMTReport.reportArray into a CardItem on the adapter, then binds the adapter and
 * a ShadowTransformer to the ViewPager. NPPMTReport must have assigned and filled that list before
 * starting this activity, and an empty list gives a pager with no cards.
 */
package com.solritra.nppmoneytransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.solritra.nppmoneytransfer.NPPMTCardsClass.CardItem;
import com.solritra.nppmoneytransfer.NPPMTCardsClass.ShadowTransformer;
import com.solritra.nppmoneytransfer.adapter.NPPMTReportAdapter;

public class NPPMTReportList extends BasePage {

    private ShadowTransformer mCardShadowTransformer;
    private NPPMTReportAdapter mCardAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.npp_mtreport_list);

        mViewPager = findViewById(R.id.viewPager);
        toolbardesign(getResources().getString(R.string.dmr2report));
        ImageView imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NPPMTReportList.this.onBackPressed();
            }
        });

        mCardAdapter = new NPPMTReportAdapter(this);

        // Arguments are passed by position, so their order must match the CardItem constructor's
        // parameters; the mobile numbers and RNO come last.
        for (int i = 0; i < NPPMTReport.reportArray.size(); i++) {
            mCardAdapter.addCardItem(new CardItem(
                    NPPMTReport.reportArray.get(i).getTransactionID(),
                    NPPMTReport.reportArray.get(i).getTransactionDate(),
                    NPPMTReport.reportArray.get(i).getCustomerName(),
                    NPPMTReport.reportArray.get(i).getRecipientName(),
                    NPPMTReport.reportArray.get(i).getBankName(),
                    NPPMTReport.reportArray.get(i).getAccountNo(),
                    NPPMTReport.reportArray.get(i).getTransactionFee(),
                    NPPMTReport.reportArray.get(i).getChannel(),
                    NPPMTReport.reportArray.get(i).getStatus(),
                    NPPMTReport.reportArray.get(i).getRemarks(),
                    NPPMTReport.reportArray.get(i).getAmount(),
                    NPPMTReport.reportArray.get(i).getBankRefNo(),
                    NPPMTReport.reportArray.get(i).getCustomerMobileNo(),
                    NPPMTReport.reportArray.get(i).getRecipientMobileNo(),
                    NPPMTReport.reportArray.get(i).getRecipientNo()

            ));
        }

        // The transformer gets both the pager and the adapter before either is bound, and
        // setPageTransformer keeps the normal drawing order. Three pages are kept alive on each
        // side so neighbouring cards are not rebuilt while swiping.
        mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        mViewPager.setOffscreenPageLimit(3);
    }
}
