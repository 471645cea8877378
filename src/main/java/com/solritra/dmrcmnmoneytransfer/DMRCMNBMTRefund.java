package com.solritra.dmrcmnmoneytransfer;

import com.norvalia.Constants;
import com.solritra.rmgmoneytransfer.RMGMTRefund;

/**
 * The money-transfer refund search of the payout and DMT tiles: the RMG module's refund search.
 */
public class DMRCMNBMTRefund extends RMGMTRefund {

    @Override
    protected String title() {
        return getString("5".equals(Constants.SPTP) ? R.string.payout_refund : R.string.dmr_5_refund);
    }
}
