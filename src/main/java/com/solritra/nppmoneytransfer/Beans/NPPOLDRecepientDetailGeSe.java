/*
 * Mutable bean for a past beneficiary. All six fields are Strings, null until set, with plain
 * accessors and no checks.
 */
package com.solritra.nppmoneytransfer.Beans;

/**
 * A past beneficiary found by account number: name, bank, IFSC, account, verified flag and the
 * date of its last transaction.
 */
public class NPPOLDRecepientDetailGeSe {

    /**
     * aPIStatus is a String here, while NPPRecepientDetailGeSe keeps its aPIStatus as an int, so
     * moving values between the two needs a conversion.
     */
    private String recepientName, recepientBank, recepientIFSC, recepientAcNo, aPIStatus, lsttrndate;

    public String getRecepientName() {
        return recepientName;
    }

    public void setRecepientName(String recepientName) {
        this.recepientName = recepientName;
    }

    public String getRecepientBank() {
        return recepientBank;
    }

    public void setRecepientBank(String recepientBank) {
        this.recepientBank = recepientBank;
    }

    public String getRecepientIFSC() {
        return recepientIFSC;
    }

    public void setRecepientIFSC(String recepientIFSC) {
        this.recepientIFSC = recepientIFSC;
    }

    public String getRecepientAcNo() {
        return recepientAcNo;
    }

    public void setRecepientAcNo(String recepientAcNo) {
        this.recepientAcNo = recepientAcNo;
    }

    public String getAPIStatus() {
        return aPIStatus;
    }

    public void setAPIStatus(String aPIStatus) {
        this.aPIStatus = aPIStatus;
    }

    public String getLsttrndate() {
        return lsttrndate;
    }

    public void setLsttrndate(String lsttrndate) {
        this.lsttrndate = lsttrndate;
    }
}
