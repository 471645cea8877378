package com.solritra.nppmoneytransfer.NPPMTCardsClass;

import android.content.Context;

import com.solritra.nppmoneytransfer.adapter.NPPMTReportAdapter;

/**
 * The refund list's cards: the same cards as the report's.
 */
public class CardPagerAdapter extends NPPMTReportAdapter {

    public CardPagerAdapter(Context context) {
        super(context);
    }
}
