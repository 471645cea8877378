package com.solritra.rmgmoneytransfer.Beans;

import com.solritra.rdtmoneytransfer.Beans.RDTBankGeSe;

/**
 * A bank of the transfer bank list (BANKID, BANKNAME, MASTERIFSC, ACCVERIFY): the RDT module's.
 */
public class RMGBankGeSe extends RDTBankGeSe {
}
