/*
 * Builds request strings by plain concatenation. Each one has an MRREQ root, with REQTYPE first.
 * Except for the login request, each request reads the mobile number and SMS password from
 * ResponseString at the moment it is built, so it carries whatever values that class holds then.
 * The money-transfer builders share mtRequest. The overloads that take a bank build the base
 * request and then splice extra elements in before the closing tag. Only the password, names,
 * addresses, city and state go through TextUtils.htmlEncode; every other value is inserted as
 * given.
 */
package com.norvalia;

import android.text.TextUtils;

import com.norvalia.BeansLib.ResponseString;

/**
 * Builds the MRREQ request strings that the service's methods take.
 */
public class sRequestClass {

    /**
     * Only the password is HTML-escaped, so a < or & in it is sent as an entity; otpRequired is
     * written as a decimal number.
     */
    public static String getLoginRequest(String userId, String password, String deviceId, String osVersion, String appVersion, int otpRequired) {
        return "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>" + userId + "</USERID><PASSWORD>" + TextUtils.htmlEncode(password)
                + "</PASSWORD><DEVICEID>" + deviceId + "</DEVICEID><OSVER>" + osVersion + "</OSVER><APPVER>"
                + appVersion + "</APPVER><OTPREQ>" + otpRequired + "</OTPREQ></MRREQ>";
    }

    /**
     * A request of the given type that carries only the member's credentials.
     */
    public static String getProof(String reqType) {
        // Reads both credentials fresh from ResponseString on every call; nothing is cached here.
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno()
                + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD></MRREQ>";
    }

    /**
     * Returns exactly the getProof string for the given type.
     */
    public static String getcitylist(String reqType) {
        return getProof(reqType);
    }

    /**
     * The money-transfer requests: the member's credentials, then the sender (customer) mobile CM
     * and the method's own fields.
     */
    private static String mtRequest(String reqType, String fields) {
        // fields is inserted verbatim after SMSPWD, so callers escape it themselves. Example:
        // getNTDBenDelete("X", "98", "7") gives
        // <MRREQ><REQTYPE>X</REQTYPE><MOBILENO>…</MOBILENO><SMSPWD>…</SMSPWD><CM>98</CM><RNO>7</RNO></MRREQ>.
        return "<MRREQ><REQTYPE>" + reqType + "</REQTYPE><MOBILENO>" + ResponseString.getMobno()
                + "</MOBILENO><SMSPWD>" + ResponseString.getSmspwd() + "</SMSPWD>" + fields + "</MRREQ>";
    }

    public static String getCRegOTP(String reqType, String senderMob, String otp) {
        return mtRequest(reqType, "<CM>" + senderMob + "</CM><OTP>" + otp + "</OTP>");
    }

    public static String getNTDDetail(String reqType, String senderMob, String recpNo, String otp) {
        return mtRequest(reqType, "<CM>" + senderMob + "</CM><RNO>" + recpNo + "</RNO><OTP>" + otp + "</OTP>");
    }

    /**
     * Takes latitude before longitude and writes LT before LG, whereas getNTDTrnCharge takes
     * longitude first; callers must follow each method's own parameter order.
     */
    public static String getNTDCustLogin(String reqType, String senderMob, String latitude, String longitude, String accuracy) {
        return mtRequest(reqType, "<CM>" + senderMob + "</CM><LT>" + latitude + "</LT><LG>" + longitude + "</LG><GAC>" + accuracy + "</GAC>");
    }

    public static String getNTDBenDelete(String reqType, String senderMob, String recpNo) {
        return mtRequest(reqType, "<CM>" + senderMob + "</CM><RNO>" + recpNo + "</RNO>");
    }

    /**
     * Mode 1 is IMPS, 2 NEFT.
     */
    public static String getNTDTrnCharge(String reqType, String amount, int mode, String senderMob, String recpNo, String longitude, String latitude, String accuracy) {
        // mode is written as a bare number, and LG is written before LT here.
        return mtRequest(reqType, "<CM>" + senderMob + "</CM><RNO>" + recpNo + "</RNO><AMT>" + amount + "</AMT><MODE>" + mode
                + "</MODE><LG>" + longitude + "</LG><LT>" + latitude + "</LT><GAC>" + accuracy + "</GAC>");
    }

    public static String getNTDRegDetail(String reqType, String senderMob, String firstName, String lastName, String address1, String address2, String address3,
                                         String pincode, String city, String state, String latitude, String longitude, String accuracy) {
        // Free-text fields are escaped; the pincode and the coordinates are not.
        return mtRequest(reqType, "<CM>" + senderMob + "</CM><FNAME>" + TextUtils.htmlEncode(firstName) + "</FNAME><LNAME>" + TextUtils.htmlEncode(lastName) + "</LNAME><ADD1>" + TextUtils.htmlEncode(address1)
                + "</ADD1><ADD2>" + TextUtils.htmlEncode(address2) + "</ADD2><ADD3>" + TextUtils.htmlEncode(address3) + "</ADD3><PIN>" + pincode + "</PIN><CITY>" + TextUtils.htmlEncode(city)
                + "</CITY><STATE>" + TextUtils.htmlEncode(state) + "</STATE><LT>" + latitude + "</LT><LG>" + longitude + "</LG><GAC>" + accuracy + "</GAC>");
    }

    public static String getNPPVerifyDetail(String reqType, String senderMob, String recpName, int bankId, String acNo, String ifsc, String recpMob) {
        // Writes its elements in the order BN, BKID, ACNO, IFSC, RM, while getBeneficiaryDetail
        // writes the same kinds of values as BN, RM, ACNO, IFSC, BKID.
        return mtRequest(reqType, "<CM>" + senderMob + "</CM><BN>" + TextUtils.htmlEncode(recpName) + "</BN><BKID>" + bankId + "</BKID><ACNO>" + acNo
                + "</ACNO><IFSC>" + ifsc + "</IFSC><RM>" + recpMob + "</RM>");
    }

    public static String getBeneficiaryDetail(String reqType, String senderMob, String recpName, String recpMob, String acNo, String ifsc, int bankId) {
        return mtRequest(reqType, "<CM>" + senderMob + "</CM><BN>" + TextUtils.htmlEncode(recpName) + "</BN><RM>" + recpMob + "</RM><ACNO>" + acNo
                + "</ACNO><IFSC>" + ifsc + "</IFSC><BKID>" + bankId + "</BKID>");
    }

    /**
     * Status -1 is all, -2 the refund search.
     */
    public static String getMTReport(String reqType, String fromDate, String toDate, int status, String recpMob, String senderMob, String trnId) {
        // status goes out as a signed number, so -1 is sent as <ST>-1</ST>.
        return mtRequest(reqType, "<FDATE>" + fromDate + "</FDATE><TDATE>" + toDate + "</TDATE><ST>" + status + "</ST><RM>" + recpMob
                + "</RM><CM>" + senderMob + "</CM><TID>" + trnId + "</TID>");
    }

    public static String getNTDRefundRequest(String reqType, String trnId) {
        return mtRequest(reqType, "<TID>" + trnId + "</TID>");
    }

    /**
     * The NPP module's forms of the requests above: the same fields and the chosen bank gateway
     * BNKPP.
     */
    private static String withBank(String request, String bank) {
        // String.replace swaps each occurrence of the closing tag; a built request holds exactly
        // one, so BNKPP becomes the last element.
        return request.replace("</MRREQ>", "<BNKPP>" + bank + "</BNKPP></MRREQ>");
    }

    public static String getCRegOTP(String reqType, String senderMob, String otp, String latitude, String longitude, String accuracy, String bank) {
        // Does two replaces in order: location first, then the bank. The result ends
        // …<OTP>…</OTP><LT>…</LT><LG>…</LG><GAC>…</GAC><BNKPP>…</BNKPP></MRREQ>.
        return withBank(getCRegOTP(reqType, senderMob, otp).replace("</MRREQ>", "<LT>" + latitude + "</LT><LG>" + longitude
                + "</LG><GAC>" + accuracy + "</GAC></MRREQ>"), bank);
    }

    public static String getNTDDetail(String reqType, String senderMob, String recpNo, String otp, String bank) {
        // The remaining bank overloads add only BNKPP to the base request.
        return withBank(getNTDDetail(reqType, senderMob, recpNo, otp), bank);
    }

    public static String getNTDCustLogin(String reqType, String senderMob, String latitude, String longitude, String accuracy, String bank) {
        return withBank(getNTDCustLogin(reqType, senderMob, latitude, longitude, accuracy), bank);
    }

    public static String getNTDBenDelete(String reqType, String senderMob, String recpNo, String bank) {
        return withBank(getNTDBenDelete(reqType, senderMob, recpNo), bank);
    }

    public static String getNTDTrnCharge(String reqType, String amount, int mode, String senderMob, String recpNo, String longitude, String latitude, String accuracy, String bank) {
        // Passes longitude before latitude, matching the base method's parameter order.
        return withBank(getNTDTrnCharge(reqType, amount, mode, senderMob, recpNo, longitude, latitude, accuracy), bank);
    }

    public static String getNTDRegDetail(String reqType, String senderMob, String firstName, String lastName, String address1, String address2, String address3,
                                         String pincode, String city, String state, String latitude, String longitude, String accuracy, String bank) {
        return withBank(getNTDRegDetail(reqType, senderMob, firstName, lastName, address1, address2, address3, pincode, city, state, latitude, longitude, accuracy), bank);
    }

    public static String getBeneficiaryDetail(String reqType, String senderMob, String recpName, String recpMob, String acNo, String ifsc, int bankId, String bank) {
        return withBank(getBeneficiaryDetail(reqType, senderMob, recpName, recpMob, acNo, ifsc, bankId), bank);
    }

    /**
     * The RMG module's account-verify request: the same fields as getNPPVerifyDetail.
     */
    public static String getRMGVerifyDetail(String reqType, String senderMob, String recpName, int bankId, String acNo, String ifsc, String recpMob) {
        // Returns the identical string, so any change to getNPPVerifyDetail changes this request
        // too.
        return getNPPVerifyDetail(reqType, senderMob, recpName, bankId, acNo, ifsc, recpMob);
    }
}
