package com.solritra.rdtmoneytransfer.adapter;

import android.content.Context;

import com.solritra.rdtmoneytransfer.Beans.RDTOLDRecepientDetailGeSe;
import com.solritra.rdtmoneytransfer.Interface.AddBeneficiaryInf;

import java.util.ArrayList;

/**
 * The past beneficiaries found by account number; a tapped row is handed to the form: the NPP
 * module's.
 */
public class OldBeneficiaryAdapter extends com.solritra.nppmoneytransfer.adapter.OldBeneficiaryAdapter {

    public OldBeneficiaryAdapter(Context context, ArrayList<RDTOLDRecepientDetailGeSe> items, int itemLayout, AddBeneficiaryInf listener) {
        super(context, items, itemLayout, listener);
    }
}
