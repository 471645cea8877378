package com.solritra.rmgmoneytransfer.adapter;

import android.content.Context;

import com.solritra.rmgmoneytransfer.Beans.RMGOLDRecepientDetailGeSe;
import com.solritra.rmgmoneytransfer.Interface.AddBeneficiaryInf;

import java.util.ArrayList;

/**
 * The past beneficiaries found by account number; a tapped row is handed to the form: the NPP
 * module's.
 */
public class OldBeneficiaryAdapter extends com.solritra.nppmoneytransfer.adapter.OldBeneficiaryAdapter {

    public OldBeneficiaryAdapter(Context context, ArrayList<RMGOLDRecepientDetailGeSe> items, int itemLayout, AddBeneficiaryInf listener) {
        super(context, items, itemLayout, listener);
    }
}
