package com.solritra.dmrcmnmoneytransfer;

import com.solritra.rmgmoneytransfer.RMGMTSend_dataActivity;

/**
 * The money-transfer send screen of the payout and DMT tiles (Constants.SPTP): the RMG module's
 * sender lookup, beneficiaries and transfer.
 */
public class DMRCMNBMTSend extends RMGMTSend_dataActivity {
}
