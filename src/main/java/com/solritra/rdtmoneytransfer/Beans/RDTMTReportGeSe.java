package com.solritra.rdtmoneytransfer.Beans;

import com.solritra.nppmoneytransfer.Beans.NPPMTReportGeSe;

/**
 * One money-transfer transaction of the report: the NPP module's.
 */
public class RDTMTReportGeSe extends NPPMTReportGeSe {
}
