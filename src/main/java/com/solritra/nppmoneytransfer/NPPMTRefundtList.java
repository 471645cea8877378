/*
 * Shows the records found by the last refund search as swipeable cards. Each bean in
 * NPPMTRefund.reportArray is copied, in order, into a CardItem added to a CardPagerAdapter. The
 * adapter is then attached to a ViewPager with a ShadowTransformer. This screen depends on
 * reportArray having been filled before it starts, and a null array makes onCreate throw.
 */
package com.solritra.nppmoneytransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.solritra.nppmoneytransfer.NPPMTCardsClass.CardItem;
import com.solritra.nppmoneytransfer.NPPMTCardsClass.CardPagerAdapter;
import com.solritra.nppmoneytransfer.NPPMTCardsClass.ShadowTransformer;

public class NPPMTRefundtList extends BasePage {

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npp_mtrefund_list);
        mViewPager = (ViewPager)findViewById(R.id.viewPager);

        toolbardesign(getResources().getString(R.string.dmr2refund));
        ImageView back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CardPagerAdapter mCardAdapter;
        mCardAdapter = new CardPagerAdapter(this);

        // One card per report row, passing the fifteen bean values in the order the CardItem
        // constructor takes them.
        for (int i = 0; i < NPPMTRefund.reportArray.size(); i++) {
            mCardAdapter.addCardItem(new CardItem(NPPMTRefund.reportArray.get(i).getTransactionID(), NPPMTRefund.reportArray.get(i).getTransactionDate(), NPPMTRefund.reportArray.get(i).getCustomerName(), NPPMTRefund.reportArray.get(i).getRecipientName(), NPPMTRefund.reportArray.get(i).getBankName(), NPPMTRefund.reportArray.get(i).getAccountNo(), NPPMTRefund.reportArray.get(i).getTransactionFee(),NPPMTRefund.reportArray.get(i).getChannel(),NPPMTRefund.reportArray.get(i).getStatus(),NPPMTRefund.reportArray.get(i).getRemarks(),NPPMTRefund.reportArray.get(i).getAmount(),NPPMTRefund.reportArray.get(i).getBankRefNo(),NPPMTRefund.reportArray.get(i).getCustomerMobileNo(),NPPMTRefund.reportArray.get(i).getRecipientMobileNo(),NPPMTRefund.reportArray.get(i).getRecipientNo()));
        }

        // The transformer is given both the pager and the adapter. With an offscreen limit of 3,
        // up to three cards on each side of the current one stay created while swiping.
        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        mViewPager.setOffscreenPageLimit(3);
    }
}
