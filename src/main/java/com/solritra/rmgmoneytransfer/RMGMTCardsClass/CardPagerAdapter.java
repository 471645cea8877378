package com.solritra.rmgmoneytransfer.RMGMTCardsClass;

import android.content.Context;

import com.solritra.rmgmoneytransfer.adapter.RMGMTReportAdapter;

/**
 * The refund list's cards: the same cards as the report's.
 */
public class CardPagerAdapter extends RMGMTReportAdapter {

    public CardPagerAdapter(Context context) {
        super(context);
    }
}
