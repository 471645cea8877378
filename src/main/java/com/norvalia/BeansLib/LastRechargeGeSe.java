/*
 * Holds thirteen string fields for one transaction. Every setter stores its argument unchanged and
 * every getter returns it, with null until set. All values stay text, amount and date included, so
 * any arithmetic, date parsing or status matching happens in the caller, and an empty or malformed
 * string passes through untouched.
 */
package com.norvalia.BeansLib;

/**
 * One of the member's latest transactions, as listed in the last-recharge dialog.
 */
public class LastRechargeGeSe {

    private String trnNo;
    /**
     * The accessors for this field are getLTrnDate and setLTrnDate, with a capital L. JavaBeans
     * introspection keeps a name whose first two letters are upper case as it is, so bean tools
     * see the property as LTrnDate, not lTrnDate.
     */
    private String lTrnDate;
    private String customerno;
    private String amount;
    private String operatorId;
    /**
     * RTDiscountR and RTDiscountP are two separate strings kept side by side; nothing here links
     * them or converts one into the other.
     */
    private String RTDiscountR;
    private String RTDiscountP;
    private String status;
    private String serviceType;
    private String customernm;
    private String serviceName;
    /**
     * imageOpr is stored as text, not as an int resource id like drawableId in HomepageGeSe, so
     * the caller must resolve it before showing it.
     */
    private String imageOpr;
    private String serviceId;

    public String getTrnNo() {
        return trnNo;
    }

    public void setTrnNo(String trnNo) {
        this.trnNo = trnNo;
    }

    public String getLTrnDate() {
        return lTrnDate;
    }

    public void setLTrnDate(String lTrnDate) {
        this.lTrnDate = lTrnDate;
    }

    public String getCustomerno() {
        return customerno;
    }

    public void setCustomerno(String customerno) {
        this.customerno = customerno;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getCustomernm() {
        return customernm;
    }

    public void setCustomernm(String customernm) {
        this.customernm = customernm;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getImageOpr() {
        return imageOpr;
    }

    public void setImageOpr(String imageOpr) {
        this.imageOpr = imageOpr;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
