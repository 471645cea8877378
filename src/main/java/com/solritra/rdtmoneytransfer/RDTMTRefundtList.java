/*
 * Shows the transactions found by RDTMTRefund as swipeable cards. onCreate copies each entry of
 * the static RDTMTRefund.reportArray into a CardPagerAdapter, then attaches the adapter and a
 * ShadowTransformer to the ViewPager, so reportArray must already be filled when this screen
 * opens.
 */
package com.solritra.rdtmoneytransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.solritra.rdtmoneytransfer.RDTMTCardsClass.CardItem;
import com.solritra.rdtmoneytransfer.RDTMTCardsClass.CardPagerAdapter;
import com.solritra.rdtmoneytransfer.RDTMTCardsClass.ShadowTransformer;

public class RDTMTRefundtList extends BasePage {
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtd_mtrefund_list);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        toolbardesign(getResources().getString(R.string.dmr3refund));
        ImageView imageView = findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        CardPagerAdapter adapter = new CardPagerAdapter(RDTMTRefundtList.this);

        // One card per result in list order, so an empty list gives a pager with no pages; the
        // arguments follow the CardItem constructor's order, which differs from the setter order
        // used in RDTMTRefund.
        for (int i = 0; i < RDTMTRefund.reportArray.size(); i++) {
            adapter.addCardItem(new CardItem(RDTMTRefund.reportArray.get(i).getTransactionID(),
                    RDTMTRefund.reportArray.get(i).getTransactionDate(),
                    RDTMTRefund.reportArray.get(i).getCustomerName(),
                    RDTMTRefund.reportArray.get(i).getRecipientName(),
                    RDTMTRefund.reportArray.get(i).getBankName(),
                    RDTMTRefund.reportArray.get(i).getAccountNo(),
                    RDTMTRefund.reportArray.get(i).getTransactionFee(),
                    RDTMTRefund.reportArray.get(i).getChannel(),
                    RDTMTRefund.reportArray.get(i).getStatus(),
                    RDTMTRefund.reportArray.get(i).getRemarks(),
                    RDTMTRefund.reportArray.get(i).getAmount(),
                    RDTMTRefund.reportArray.get(i).getBankRefNo(),
                    RDTMTRefund.reportArray.get(i).getCustomerMobileNo(),
                    RDTMTRefund.reportArray.get(i).getRecipientMobileNo(),
                    RDTMTRefund.reportArray.get(i).getRecipientNo()));
        }

        // Built with both the pager and the adapter before the adapter is set on the pager.
        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, adapter);

        mViewPager.setAdapter(adapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // Keeps up to three pages on each side of the current card alive instead of the default
        // one.
        mViewPager.setOffscreenPageLimit(3);
    }
}
