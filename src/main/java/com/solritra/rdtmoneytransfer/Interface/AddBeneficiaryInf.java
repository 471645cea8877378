package com.solritra.rdtmoneytransfer.Interface;

/**
 * Receives the past beneficiary picked in the old-beneficiary list.
 */
public interface AddBeneficiaryInf {

    void bankdetails(String bankName, String status, String acNo, String name, String ifsc);
}
