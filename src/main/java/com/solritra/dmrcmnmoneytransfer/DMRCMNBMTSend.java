package com.solritra.dmrcmnmoneytransfer;

import android.os.Bundle;

import com.norvalia.Constants;
import com.solritra.rmgmoneytransfer.RMGMTSend_dataActivity;

/**
 * The money-transfer send screen of the payout and DMT tiles (Constants.SPTP): the RMG module's
 * sender lookup, beneficiaries and transfer.
 */
public class DMRCMNBMTSend extends RMGMTSend_dataActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("5".equals(Constants.SPTP) ? R.string.payout : R.string.dmt_5);
    }
}
