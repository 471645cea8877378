package com.solritra.rmgmoneytransfer.Interface;

/**
 * Hands the chosen earlier beneficiary back to the add-beneficiary form: the RDT module's.
 */
public interface AddBeneficiaryInf extends com.solritra.rdtmoneytransfer.Interface.AddBeneficiaryInf {
}
