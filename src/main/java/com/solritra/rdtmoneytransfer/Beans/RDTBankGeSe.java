package com.solritra.rdtmoneytransfer.Beans;

/**
 * A bank of the server's bank list: its master IFSC and whether its accounts can be verified (1).
 */
public class RDTBankGeSe {

    private int bankId;
    private String bankName;
    private String iFSCCode;
    private int accountVerification;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIFSCCode() {
        return iFSCCode;
    }

    public void setIFSCCode(String iFSCCode) {
        this.iFSCCode = iFSCCode;
    }

    public int getAccountVerification() {
        return accountVerification;
    }

    public void setAccountVerification(int accountVerification) {
        this.accountVerification = accountVerification;
    }
}
