/*
 * Shows the rows found by RMGMTRefund as swipeable cards in a ViewPager. It reads
 * RMGMTRefund.reportArray and RMGMTRefund.title directly, so that screen must have set both in the
 * same process before starting this one.
 */
package com.solritra.rmgmoneytransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BasePage;
import com.solritra.rmgmoneytransfer.RMGMTCardsClass.CardItem;
import com.solritra.rmgmoneytransfer.RMGMTCardsClass.CardPagerAdapter;
import com.solritra.rmgmoneytransfer.RMGMTCardsClass.ShadowTransformer;

public class RMGMTRefundList extends BasePage {

    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rmg_mtrefund_list);
        toolbardesign(RMGMTRefund.title);

        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mViewPager =  findViewById(R.id.viewPager);
        mViewPager.setVisibility(View.VISIBLE);

        CardPagerAdapter mCardAdapter = new CardPagerAdapter(this);
        // Adds one card per report row, in reply order. The CardItem arguments are positional, so
        // their order must match its constructor: amount comes after remarks, and the mobile
        // numbers and recipient number come last.
        for (int i = 0; i < RMGMTRefund.reportArray.size(); i++) {
            mCardAdapter.addCardItem(new CardItem(RMGMTRefund.reportArray.get(i).getTransactionID(), RMGMTRefund.reportArray.get(i).getTransactionDate(),
                    RMGMTRefund.reportArray.get(i).getCustomerName(), RMGMTRefund.reportArray.get(i).getRecipientName(),
                    RMGMTRefund.reportArray.get(i).getBankName(),RMGMTRefund.reportArray.get(i).getAccountNo(),
                    RMGMTRefund.reportArray.get(i).getTransactionFee(), RMGMTRefund.reportArray.get(i).getChannel(), RMGMTRefund.reportArray.get(i).getStatus(), RMGMTRefund.reportArray.get(i).getRemarks(),
                    RMGMTRefund.reportArray.get(i).getAmount(), RMGMTRefund.reportArray.get(i).getBankRefNo(), RMGMTRefund.reportArray.get(i).getCustomerMobileNo(), RMGMTRefund.reportArray.get(i).getRecipientMobileNo(),
                    RMGMTRefund.reportArray.get(i).getRecipientNo()));

        }
        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);

        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // Keeps up to three cards on each side of the current one built, so nearby cards are not
        // recreated while swiping.
        mViewPager.setOffscreenPageLimit(3);

    }
}
