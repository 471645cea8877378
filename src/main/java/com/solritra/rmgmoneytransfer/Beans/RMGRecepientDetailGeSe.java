package com.solritra.rmgmoneytransfer.Beans;

import com.solritra.rdtmoneytransfer.Beans.RDTRecepientDetailGeSe;

/**
 * A beneficiary of the logged-in sender (RNO, RID, RNM, RMNO, RBNM, RIFSC, RACNO, ASTATUS); the
 * sender's name, mobile and limit from the last customer login are kept class-wide, apart from
 * the RDT module's.
 */
public class RMGRecepientDetailGeSe extends RDTRecepientDetailGeSe {

    private static String senderName;
    private static String senderMob;
    private static String senderLimit;

    public static String getSenderName() {
        return senderName;
    }

    public static void setSenderName(String senderName) {
        RMGRecepientDetailGeSe.senderName = senderName;
    }

    public static String getSenderMob() {
        return senderMob;
    }

    public static void setSenderMob(String senderMob) {
        RMGRecepientDetailGeSe.senderMob = senderMob;
    }

    public static String getSenderLimit() {
        return senderLimit;
    }

    public static void setSenderLimit(String senderLimit) {
        RMGRecepientDetailGeSe.senderLimit = senderLimit;
    }
}
