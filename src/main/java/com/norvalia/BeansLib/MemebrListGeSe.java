/*
 * Holds eight strings for one member row. Each setter stores its argument unchanged, and the
 * getters return the stored values, with null until set.
 */
package com.norvalia.BeansLib;

/**
 * One member under the logged-in distributor, as GetMemberList answers it.
 */
public class MemebrListGeSe {

    private String firmName;
    private String memberName;
    private String mobileNo;
    private String commission;
    /**
     * Balance values stay text exactly as set. Any numeric formatting or comparison is up to the
     * caller, so an empty or non-numeric string passes through unchanged.
     */
    private String balance;
    private String memberId;
    private String memberCode;
    private String dmrBalance;

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setDmrBalance(String dmrBalance) {
        this.dmrBalance = dmrBalance;
    }

    /**
     * The getters come after all the setters. Each returns the field as last set, so calling one
     * before its setter yields null.
     */
    public String getFirmName() {
        return firmName;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getBalance() {
        return balance;
    }

    public String getMemberCode() {
        return memberCode;
    }
}
