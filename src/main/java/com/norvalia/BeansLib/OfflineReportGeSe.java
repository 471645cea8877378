package com.norvalia.BeansLib;

/**
 * One row of a transaction report: the transaction, its customer and its discount.
 */
public class OfflineReportGeSe {

    private String trnNo;
    private String trnDate;
    private String customerMob;
    private String amount;
    private String serviceType;
    private String statusText;
    private String customerEmail;
    private String billNo;
    private String customerName;
    private String discount_R;
    private String discount_p;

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

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDiscount_R() {
        return discount_R;
    }

    public void setDiscount_R(String discount_R) {
        this.discount_R = discount_R;
    }

    public String getDiscount_p() {
        return discount_p;
    }

    public void setDiscount_p(String discount_p) {
        this.discount_p = discount_p;
    }
}
