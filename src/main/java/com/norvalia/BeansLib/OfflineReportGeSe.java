package com.norvalia.BeansLib;

/**
 * One row of the utility (bill payment) report: a transaction row with the customer's e-mail and
 * name, the bill number and the discount.
 */
public class OfflineReportGeSe extends TrnReportStatusGeSe {

    private String customerEmail;
    private String billNo;
    private String customerName;
    private String discount_R;
    private String discount_p;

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
