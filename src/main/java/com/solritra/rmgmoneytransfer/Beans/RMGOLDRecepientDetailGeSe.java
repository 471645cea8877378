package com.solritra.rmgmoneytransfer.Beans;

import com.solritra.rdtmoneytransfer.Beans.RDTOLDRecepientDetailGeSe;

/**
 * A beneficiary found by account number in earlier transfers (BN, BKN, IFS, ACN, VER, LTD): the RDT module's.
 */
public class RMGOLDRecepientDetailGeSe extends RDTOLDRecepientDetailGeSe {
}
