package com.solritra.rdtmoneytransfer.Beans;

import com.solritra.nppmoneytransfer.Beans.NPPBankGeSe;

/**
 * A bank of the server's bank list: its master IFSC and whether its accounts can be verified (1):
 * the NPP module's.
 */
public class RDTBankGeSe extends NPPBankGeSe {
}
