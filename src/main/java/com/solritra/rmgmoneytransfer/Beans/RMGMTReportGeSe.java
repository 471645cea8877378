package com.solritra.rmgmoneytransfer.Beans;

import com.solritra.rdtmoneytransfer.Beans.RDTMTReportGeSe;

/**
 * A money-transfer transaction of the report and refund search: the RDT module's.
 */
public class RMGMTReportGeSe extends RDTMTReportGeSe {
}
