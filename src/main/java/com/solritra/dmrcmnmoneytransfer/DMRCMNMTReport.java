package com.solritra.dmrcmnmoneytransfer;

import com.solritra.rmgmoneytransfer.RMGMTReport;

/**
 * The money-transfer report of the payout and DMT tiles: the RMG module's report search.
 */
public class DMRCMNMTReport extends RMGMTReport {
}
