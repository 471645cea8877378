package com.solritra.rdtmoneytransfer.RDTMTCardsClass;

import android.content.Context;

import com.solritra.rdtmoneytransfer.adapter.RDTMTReportAdapter;

/**
 * The refund list's cards: the same cards as the report's.
 */
public class CardPagerAdapter extends RDTMTReportAdapter {

    public CardPagerAdapter(Context context) {
        super(context);
    }
}
