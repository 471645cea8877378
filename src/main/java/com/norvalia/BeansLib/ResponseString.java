/*
 * Keeps the logged-in member's session in static fields, so values that one reply writes can be
 * read later by any screen without passing objects around. Each setter overwrites the single
 * stored copy. Nothing here clears the fields, so values from an earlier login stay until a later
 * setter replaces them. Getters return the last stored value, or null, false or 0 before any
 * setter has run.
 */
package com.norvalia.BeansLib;

/**
 * The logged-in member's session, as the login reply and later replies set it, and the last reply's
 * STCODE and STMSG. Static, so every screen reads the same values.
 */
public class ResponseString {

    private static String aadharNo;
    private static String accurcy;
    /**
     * The boolean fields aTSStatus, cTCStatus and requiredSmsPin default to false, so before any
     * setter runs every check on them reads as off.
     */
    private static boolean aTSStatus;
    /**
     * bal, commision and outstanding are kept as text, exactly as set. Any numeric use needs the
     * caller to parse them, and null or empty values pass through unchanged.
     */
    private static String bal;
    private static String birthDate;
    /**
     * The int fields channelID, dMR, location, oTPStatus and stateID default to 0 until set, so a
     * caller that treats 0 as a real value cannot tell it apart from a value never set.
     */
    private static int channelID;
    private static String chatTimeInterval;
    private static String chatTitle;
    private static String commision;
    private static boolean cTCStatus;
    /**
     * Each cU field has its own setter and is set one at a time, so updating some of them leaves
     * the others at their earlier values.
     */
    private static String cUcity;
    private static String cUadd1;
    private static String cUadd2;
    private static String cUadd3;
    private static String cUemail;
    private static String cUmobile;
    private static String cUsite;
    private static String cUstate;
    private static String custcareno;
    private static int dMR;
    private static String facebook;
    private static String firm;
    private static String firmAddress;
    private static String firmCity;
    private static String firmEmail;
    private static String firstName;
    private static String instagram;
    private static String kycmsg;
    private static String kycstatus;
    private static String lastName;
    /**
     * latitude and longitude are separate strings with separate setters. If only one setter has
     * run, a reader sees one updated value next to an earlier value of the other.
     */
    private static String latitude;
    private static int location;
    private static String loginId;
    private static String loginLogId;
    private static String loginPassword;
    private static String longitude;
    /**
     * memberCode and memberId are separate fields; setting one does not change the other.
     */
    private static String memberCode;
    private static String memberId;
    private static String memberType;
    private static String mobno;
    private static String mVersion;
    private static String notifyKey;
    private static int oTPStatus;
    private static String outstanding;
    private static String panCardNo;
    private static String parentFirm;
    private static String parentId;
    private static String path;
    private static String pattern;
    private static String pGAvailable;
    private static String pincode;
    private static boolean requiredSmsPin;
    private static String[] rights;
    private static String rTLevel;
    private static String smspwd;
    private static String smsto;
    private static int stateID;
    /**
     * stcode and stmsg are single shared fields. Every reply that sets them writes over the same
     * two values, so read them right after the call whose result you need, before another reply
     * replaces them.
     */
    private static String stcode;
    private static String stmsg;
    private static String themeRequired;
    private static String twitter;
    /**
     * version and mVersion are two distinct fields with their own setters; neither setter touches
     * the other.
     */
    private static String version;

    public static void setAadharNo(String aadharNo) {
        ResponseString.aadharNo = aadharNo;
    }

    public static String getAccurcy() {
        return accurcy;
    }

    public static void setAccurcy(String accurcy) {
        ResponseString.accurcy = accurcy;
    }

    public static boolean getATSStatus() {
        return aTSStatus;
    }

    public static void setATSStatus(boolean aTSStatus) {
        ResponseString.aTSStatus = aTSStatus;
    }

    public static String getBal() {
        return bal;
    }

    public static void setBal(String bal) {
        ResponseString.bal = bal;
    }

    public static void setBirthDate(String birthDate) {
        ResponseString.birthDate = birthDate;
    }

    public static void setChannelID(int channelID) {
        ResponseString.channelID = channelID;
    }

    /**
     * The setter is named setchatTimeInterval, with a lower-case c after set, so callers must use
     * that exact spelling.
     */
    public static void setchatTimeInterval(String chatTimeInterval) {
        ResponseString.chatTimeInterval = chatTimeInterval;
    }

    public static String getChatTitle() {
        return chatTitle;
    }

    public static void setChatTitle(String chatTitle) {
        ResponseString.chatTitle = chatTitle;
    }

    public static String getCommision() {
        return commision;
    }

    public static void setCommision(String commision) {
        ResponseString.commision = commision;
    }

    public static void setCTCStatus(boolean cTCStatus) {
        ResponseString.cTCStatus = cTCStatus;
    }

    public static void setCUadd1(String cUadd1) {
        ResponseString.cUadd1 = cUadd1;
    }

    public static void setCUadd2(String cUadd2) {
        ResponseString.cUadd2 = cUadd2;
    }

    public static void setCUadd3(String cUadd3) {
        ResponseString.cUadd3 = cUadd3;
    }

    public static void setCUcity(String cUcity) {
        ResponseString.cUcity = cUcity;
    }

    public static String getCUemail() {
        return cUemail;
    }

    public static void setCUemail(String cUemail) {
        ResponseString.cUemail = cUemail;
    }

    public static void setCUmobile(String cUmobile) {
        ResponseString.cUmobile = cUmobile;
    }

    public static void setCUsite(String cUsite) {
        ResponseString.cUsite = cUsite;
    }

    public static void setCUstate(String cUstate) {
        ResponseString.cUstate = cUstate;
    }

    public static String getCustcareno() {
        return custcareno;
    }

    public static void setCustcareno(String custcareno) {
        ResponseString.custcareno = custcareno;
    }

    public static int getDMR() {
        return dMR;
    }

    public static void setDMR(int dMR) {
        ResponseString.dMR = dMR;
    }

    public static String getFacebook() {
        return facebook;
    }

    public static void setFacebook(String facebook) {
        ResponseString.facebook = facebook;
    }

    public static String getFirm() {
        return firm;
    }

    public static void setFirm(String firm) {
        ResponseString.firm = firm;
    }

    public static void setFirmAddress(String firmAddress) {
        ResponseString.firmAddress = firmAddress;
    }

    public static String getFirmCity() {
        return firmCity;
    }

    public static void setFirmCity(String firmCity) {
        ResponseString.firmCity = firmCity;
    }

    public static String getFirmEmail() {
        return firmEmail;
    }

    public static void setFirmEmail(String firmEmail) {
        ResponseString.firmEmail = firmEmail;
    }

    public static void setFirstName(String firstName) {
        ResponseString.firstName = firstName;
    }

    public static String getInstagram() {
        return instagram;
    }

    public static void setInstagram(String instagram) {
        ResponseString.instagram = instagram;
    }

    public static void setKycmsg(String kycmsg) {
        ResponseString.kycmsg = kycmsg;
    }

    public static String getKycstatus() {
        return kycstatus;
    }

    public static void setKycstatus(String kycstatus) {
        ResponseString.kycstatus = kycstatus;
    }

    public static void setLastName(String lastName) {
        ResponseString.lastName = lastName;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static void setLatitude(String latitude) {
        ResponseString.latitude = latitude;
    }

    public static void setLocation(int location) {
        ResponseString.location = location;
    }

    public static String getLoginId() {
        return loginId;
    }

    public static void setLoginId(String loginId) {
        ResponseString.loginId = loginId;
    }

    /**
     * loginLogId is separate from loginId; setting one leaves the other as it was.
     */
    public static String getLoginLogId() {
        return loginLogId;
    }

    public static void setLoginLogId(String loginLogId) {
        ResponseString.loginLogId = loginLogId;
    }

    public static void setLoginPassword(String loginPassword) {
        ResponseString.loginPassword = loginPassword;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static void setLongitude(String longitude) {
        ResponseString.longitude = longitude;
    }

    public static String getMemberCode() {
        return memberCode;
    }

    public static void setMemberCode(String memberCode) {
        ResponseString.memberCode = memberCode;
    }

    public static void setMemberId(String memberId) {
        ResponseString.memberId = memberId;
    }

    public static String getMemberType() {
        return memberType;
    }

    /**
     * The setter is setMembertype, with a lower-case t, while the getter is getMemberType. Both
     * read and write the same memberType field, so a value set through one is read back through
     * the other.
     */
    public static void setMembertype(String membertype) {
        ResponseString.memberType = membertype;
    }

    public static String getMobno() {
        return mobno;
    }

    public static void setMobno(String mobno) {
        ResponseString.mobno = mobno;
    }

    public static void setMVersion(String mVersion) {
        ResponseString.mVersion = mVersion;
    }

    /**
     * notifyKey is returned as last stored, with no presence check here, so a caller gets null
     * before it is set.
     */
    public static String getNotifyKey() {
        return notifyKey;
    }

    public static void setNotifyKey(String notifyKey) {
        ResponseString.notifyKey = notifyKey;
    }

    public static int getOTPStatus() {
        return oTPStatus;
    }

    /**
     * oTPStatus is an int, unlike the boolean status flags, so callers must compare it as a
     * number.
     */
    public static void setOTPStatus(int oTPStatus) {
        ResponseString.oTPStatus = oTPStatus;
    }

    public static String getOutstanding() {
        return outstanding;
    }

    public static void setOutstanding(String outstanding) {
        ResponseString.outstanding = outstanding;
    }

    public static void setPanCardNo(String panCardNo) {
        ResponseString.panCardNo = panCardNo;
    }

    public static void setParentFirm(String parentFirm) {
        ResponseString.parentFirm = parentFirm;
    }

    public static void setParentId(String parentId) {
        ResponseString.parentId = parentId;
    }

    public static void setPath(String path) {
        ResponseString.path = path;
    }

    public static void setPattern(String pattern) {
        ResponseString.pattern = pattern;
    }

    public static String getPGAvailable() {
        return pGAvailable;
    }

    public static void setPGAvailable(String pGAvailable) {
        ResponseString.pGAvailable = pGAvailable;
    }

    /**
     * pincode is kept as a string, so leading zeros survive exactly as given.
     */
    public static String getPincode() {
        return pincode;
    }

    public static void setPincode(String pincode) {
        ResponseString.pincode = pincode;
    }

    /**
     * getRequiredSmsPin returns false both when it was set to false and when it has not been set
     * yet.
     */
    public static boolean getRequiredSmsPin() {
        return requiredSmsPin;
    }

    public static void setRequiredSmsPin(boolean requiredSmsPin) {
        ResponseString.requiredSmsPin = requiredSmsPin;
    }

    /**
     * Returns the stored array itself, or null before setRights runs, so callers that index it
     * must check for null and for its length first.
     */
    public static String[] getRights() {
        return rights;
    }

    /**
     * Stores the array reference as given, without copying it. Later changes to the elements of
     * that array are seen by every reader of getRights, and a null passed in is returned as null.
     */
    public static void setRights(String[] rights) {
        ResponseString.rights = rights;
    }

    public static String getRTLevel() {
        return rTLevel;
    }

    public static void setRTLevel(String rTLevel) {
        ResponseString.rTLevel = rTLevel;
    }

    public static String getSmspwd() {
        return smspwd;
    }

    public static void setSmspwd(String smspwd) {
        ResponseString.smspwd = smspwd;
    }

    public static void setSmsto(String smsto) {
        ResponseString.smsto = smsto;
    }

    public static int getStateID() {
        return stateID;
    }

    public static void setStateID(int stateID) {
        ResponseString.stateID = stateID;
    }

    /**
     * Returned as text, so a caller that compares it with String.equals must match the expected
     * code exactly, including spaces and case.
     */
    public static String getStcode() {
        return stcode;
    }

    public static void setStcode(String stcode) {
        ResponseString.stcode = stcode;
    }

    public static String getStmsg() {
        return stmsg;
    }

    public static void setStmsg(String stmsg) {
        ResponseString.stmsg = stmsg;
    }

    public static void setThemeRequired(String themeRequired) {
        ResponseString.themeRequired = themeRequired;
    }

    public static String getTwitter() {
        return twitter;
    }

    public static void setTwitter(String twitter) {
        ResponseString.twitter = twitter;
    }

    public static void setVersion(String version) {
        ResponseString.version = version;
    }

    /**
     * These getters for the cU, name and firm-address fields come after the setters and return the
     * same static fields that those setters write.
     */
    public static String getCUmobile() {
        return cUmobile;
    }

    public static String getCUsite() {
        return cUsite;
    }

    public static String getCUadd1() {
        return cUadd1;
    }

    public static String getCUadd2() {
        return cUadd2;
    }

    public static String getCUadd3() {
        return cUadd3;
    }

    public static String getCUcity() {
        return cUcity;
    }

    public static String getCUstate() {
        return cUstate;
    }

    public static String getFirstName() {
        return firstName;
    }

    public static String getLastName() {
        return lastName;
    }

    public static String getFirmAddress() {
        return firmAddress;
    }
}
