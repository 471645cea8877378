package com.solritra.dmrcmnmoneytransfer;

import com.solritra.rmgmoneytransfer.RMGMTRefund;

/**
 * The money-transfer refund search of the payout and DMT tiles: the RMG module's refund search.
 */
public class DMRCMNBMTRefund extends RMGMTRefund {
}
