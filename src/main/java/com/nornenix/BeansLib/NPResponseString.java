package com.nornenix.BeansLib;

/**
 * The AEPS module's session, as its home page keeps it from the app's home page (colour, session
 * and access keys, location, app name, service URL) and the module's own values (session-close
 * flag, service type, the amount above which a withdrawal needs an OTP). Static, so every screen
 * of the module reads the same values.
 */
public class NPResponseString {

    private static String npcolour = "#1b6dc1";
    private static String npsesionkey = "";
    private static String npacceskey = "";
    private static String nplatitude = "";
    private static String nplongitue = "";
    private static String npappname = "";
    private static String npurl = "";
    private static boolean npATSStatus;
    private static String npServicetype = "";
    private static Object otpAmountValue = "0";

    public static String getNpcolour() {
        return npcolour;
    }

    public static void setNpcolour(String npcolour) {
        NPResponseString.npcolour = npcolour;
    }

    public static String getNpsesionkey() {
        return npsesionkey;
    }

    public static void setNpsesionkey(String npsesionkey) {
        NPResponseString.npsesionkey = npsesionkey;
    }

    public static String getNpacceskey() {
        return npacceskey;
    }

    public static void setNpacceskey(String npacceskey) {
        NPResponseString.npacceskey = npacceskey;
    }

    public static String getNplatitude() {
        return nplatitude;
    }

    public static void setNplatitude(String nplatitude) {
        NPResponseString.nplatitude = nplatitude;
    }

    public static String getNplongitue() {
        return nplongitue;
    }

    public static void setNplongitue(String nplongitue) {
        NPResponseString.nplongitue = nplongitue;
    }

    public static String getNpappname() {
        return npappname;
    }

    public static void setNpappname(String npappname) {
        NPResponseString.npappname = npappname;
    }

    public static String getNpurl() {
        return npurl;
    }

    public static void setNpurl(String npurl) {
        NPResponseString.npurl = npurl;
    }

    public static boolean getnpATSStatus() {
        return npATSStatus;
    }

    public static void setnpATSStatus(boolean npATSStatus) {
        NPResponseString.npATSStatus = npATSStatus;
    }

    public static String getNpServicetype() {
        return npServicetype;
    }

    public static void setNpServicetype(String npServicetype) {
        NPResponseString.npServicetype = npServicetype;
    }

    public static Object getOtpAmountValue() {
        return otpAmountValue;
    }

    public static void setOtpAmountValue(Object otpAmountValue) {
        NPResponseString.otpAmountValue = otpAmountValue;
    }
}
