package com.solritra.dmrcmnmoneytransfer;

import com.norvalia.Constants;
import com.solritra.rmgmoneytransfer.RMGMTReport;

/**
 * The money-transfer report of the payout and DMT tiles: the RMG module's report search.
 */
public class DMRCMNMTReport extends RMGMTReport {

    @Override
    protected String title() {
        return getString("5".equals(Constants.SPTP) ? R.string.payout_report : R.string.dmr_5_report);
    }
}
