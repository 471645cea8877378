package com.solritra.rdtmoneytransfer.Beans;

import com.solritra.nppmoneytransfer.Beans.NPPOLDRecepientDetailGeSe;

/**
 * A past beneficiary found by account number, with its last transaction date: the NPP module's.
 */
public class RDTOLDRecepientDetailGeSe extends NPPOLDRecepientDetailGeSe {
}
