package com.solritra.rdtmoneytransfer.adapter;

import android.content.Context;

import com.solritra.nppmoneytransfer.adapter.NPPMTReportAdapter;
import com.solritra.rdtmoneytransfer.R;
import com.solritra.rdtmoneytransfer.RDTMTCardsClass.CardAdapter;

/**
 * One transaction card per CardItem, with a share of its details: the NPP module's, on this
 * module's card layout.
 */
public class RDTMTReportAdapter extends NPPMTReportAdapter implements CardAdapter {

    public RDTMTReportAdapter(Context context) {
        super(context, R.layout.rtd_card_mtreport);
    }
}
