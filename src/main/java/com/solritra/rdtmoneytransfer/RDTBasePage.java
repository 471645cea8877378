package com.solritra.rdtmoneytransfer;

import com.solritra.nppmoneytransfer.NPPBasePage;

/**
 * The money-transfer module's base page: its error and success messages, the NPP module's.
 */
public class RDTBasePage extends NPPBasePage {
}
