package com.solritra.rdtmoneytransfer.Interface;

/**
 * Receives the past beneficiary picked in the old-beneficiary list: the NPP module's.
 */
public interface AddBeneficiaryInf extends com.solritra.nppmoneytransfer.Interface.AddBeneficiaryInf {
}
