package com.nornenix.BeansLib;

/**
 * An AEPS bank of the service's bank list: its IIN (the bank id sent with a transaction) and name.
 */
public class NPSelfBankGese {

    private long bankId;
    private String bankName;

    public long getBankId() {
        return bankId;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /** The name, as the bank list shows and filters it. */
    @Override
    public String toString() {
        return bankName;
    }
}
