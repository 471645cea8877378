/*
 * Holds one topup order as a plain record that the setters fill and the getters read, for the
 * given and received topup lists alike. The class records nothing about which list a row came
 * from, and every field is stored exactly as set.
 */
package com.norvalia.BeansLib;

/**
 * One topup order, as GetTopupList (given) and GetTopupReceiveList (received) answer it.
 */
public class TopupReceiveListGeSe {

    /**
     * orderID is the only numeric field, so it reads 0 rather than null until set, and an unset ID
     * can't be told apart from an order numbered zero.
     */
    private int orderID;
    /**
     * Dates and amounts are kept as Strings in whatever form the setter gets them; order and topup
     * values are separate fields, with no check that they match.
     */
    private String orderDate;
    private String orderAmount;
    private String payMethod;
    private String topupDate;
    private String topupAmount;
    private String firmName;
    private String memberCode;
    private String walletName;
    private String topupBy;
    private String status;

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getTopupDate() {
        return topupDate;
    }

    public void setTopupDate(String topupDate) {
        this.topupDate = topupDate;
    }

    public String getTopupAmount() {
        return topupAmount;
    }

    public void setTopupAmount(String topupAmount) {
        this.topupAmount = topupAmount;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public String getTopupBy() {
        return topupBy;
    }

    public void setTopupBy(String topupBy) {
        this.topupBy = topupBy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
