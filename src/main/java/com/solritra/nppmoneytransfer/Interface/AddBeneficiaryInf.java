package com.solritra.nppmoneytransfer.Interface;

/**
 * Receives the past beneficiary picked in the old-beneficiary list.
 */
public interface AddBeneficiaryInf {

    void bankdetails(String bankName, String benMobile, String acNo, String name, String ifsc);
}
