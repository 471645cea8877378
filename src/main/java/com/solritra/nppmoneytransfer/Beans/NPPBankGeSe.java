package com.solritra.nppmoneytransfer.Beans;

/**
 * A bank of the local bank table: its id, name, master IFSC and whether accounts can be verified.
 */
public class NPPBankGeSe {

    private int bankId, accountVerification;
    private String bankName, iFSCCode;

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
