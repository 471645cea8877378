/*
 * Carries one pending topup request from the server reply to the screens that list it: a reader
 * fills it through the setters and the list reads it back through the getters. Every field is a
 * String kept exactly as set, with no parsing, trimming or checks. Each field stays null until its
 * setter is called. Nothing ties the fields together, so setting one never changes another.
 */
package com.norvalia.BeansLib;

/**
 * One pending topup request from a member, as GetTopupRequestList answers it.
 */
public class TRLDefaultGeSe {

    private String firmName;
    private String orderId;
    /**
     * orderAmount and topupAmount are separate fields that are never compared or derived from one
     * another here; any arithmetic on them needs a parse first, which fails on a null or
     * non-numeric value.
     */
    private String orderAmount;
    private String memberCode;
    private String topupAmount;
    private String bankName;
    private String paymentMode;
    private String discPer;
    private String discRs;
    private String orderDate;
    /**
     * wallet and walletName are stored independently, so nothing keeps the name in step with the
     * wallet value.
     */
    private String wallet;
    private String walletName;

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getTopupAmount() {
        return topupAmount;
    }

    public void setTopupAmount(String topupAmount) {
        this.topupAmount = topupAmount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getDiscPer() {
        return discPer;
    }

    public void setDiscPer(String discPer) {
        this.discPer = discPer;
    }

    public String getDiscRs() {
        return discRs;
    }

    public void setDiscRs(String discRs) {
        this.discRs = discRs;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }
}
