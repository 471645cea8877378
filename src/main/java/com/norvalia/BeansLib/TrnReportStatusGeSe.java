/*
 * Holds one row of the transaction report as a plain record: a reader stores each value through
 * its setter and the report screen reads it back through the matching getter. All fifteen fields
 * are Strings kept exactly as set, with no parsing or checks, and each stays null until set. No
 * field is computed from another, so the record holds exactly what was last stored.
 */
package com.norvalia.BeansLib;

/**
 * One transaction of the transaction report.
 */
public class TrnReportStatusGeSe {

    private String trnNo;
    private String trnDate;
    private String customerMob;
    private String amount;
    /**
     * OPRID and OPRI have setter parameters named the same as the fields, so the this. prefix is
     * what makes each setter write the field rather than reassign its own parameter.
     */
    private String OPRID;
    private String OPRI;
    /**
     * RTDiscountR and RTDiscountP are stored side by side with no rule linking them, and neither
     * is recalculated from amount.
     */
    private String RTDiscountR;
    private String RTDiscountP;
    private String membercode;
    private String firmname;
    /**
     * serviceType, serviceId and service are three independent values, so setting one leaves the
     * others untouched.
     */
    private String serviceType;
    private String serviceId;
    private String statusText;
    private String customernm;
    private String service;

    public String getTrnNo() {
        return trnNo;
    }

    public void setTrnNo(String trnNo) {
        this.trnNo = trnNo;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrnDate(String trnDate) {
        this.trnDate = trnDate;
    }

    public String getCustomerMob() {
        return customerMob;
    }

    public void setCustomerMob(String customerMob) {
        this.customerMob = customerMob;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOPRID() {
        return OPRID;
    }

    public void setOPRID(String OPRID) {
        this.OPRID = OPRID;
    }

    public String getOPRI() {
        return OPRI;
    }

    public void setOPRI(String OPRI) {
        this.OPRI = OPRI;
    }

    public String getRTDiscountR() {
        return RTDiscountR;
    }

    public void setRTDiscountR(String RTDiscountR) {
        this.RTDiscountR = RTDiscountR;
    }

    public String getRTDiscountP() {
        return RTDiscountP;
    }

    public void setRTDiscountP(String RTDiscountP) {
        this.RTDiscountP = RTDiscountP;
    }

    public String getMembercode() {
        return membercode;
    }

    public void setMembercode(String membercode) {
        this.membercode = membercode;
    }

    public String getFirmname() {
        return firmname;
    }

    public void setFirmname(String firmname) {
        this.firmname = firmname;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getCustomernm() {
        return customernm;
    }

    public void setCustomernm(String customernm) {
        this.customernm = customernm;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
