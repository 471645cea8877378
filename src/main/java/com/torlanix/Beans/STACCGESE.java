package com.torlanix.Beans;

/**
 * One bank account of the bank list: bank, account holder's name and account number.
 */
public class STACCGESE {

    private String bankName;
    private String accountname;
    private String accountno;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }
}
