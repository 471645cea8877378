package com.solritra.rdtmoneytransfer.Beans;

import com.solritra.nppmoneytransfer.Beans.NPPRecepientDetailGeSe;

/**
 * One beneficiary of the logged-in sender (the NPP module's); the sender's name, mobile and limit
 * are kept statically, apart from the NPP module's, as the login reply sets them once for every
 * screen.
 */
public class RDTRecepientDetailGeSe extends NPPRecepientDetailGeSe {

    private static String senderName = "";
    private static String senderMob = "";
    private static String senderLimit = "";

    public static String getSenderName() {
        return senderName;
    }

    public static void setSenderName(String senderName) {
        RDTRecepientDetailGeSe.senderName = senderName;
    }

    public static String getSenderMob() {
        return senderMob;
    }

    public static void setSenderMob(String senderMob) {
        RDTRecepientDetailGeSe.senderMob = senderMob;
    }

    public static String getSenderLimit() {
        return senderLimit;
    }

    public static void setSenderLimit(String senderLimit) {
        RDTRecepientDetailGeSe.senderLimit = senderLimit;
    }
}
