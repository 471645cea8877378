package com.solritra.rdtmoneytransfer.Beans;

/**
 * A past beneficiary found by account number, with its last transaction date.
 */
public class RDTOLDRecepientDetailGeSe {

    private String recepientName;
    private String recepientBank;
    private String recepientIFSC;
    private String recepientAcNo;
    private String aPIStatus;
    private String lsttrndate;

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
