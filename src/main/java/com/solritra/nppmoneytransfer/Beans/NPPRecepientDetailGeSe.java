/*
 * Serializable bean for one beneficiary, paired with three static sender fields that every
 * instance shares. Java never serializes static fields, so an instance passed between screens
 * carries only its own beneficiary data. Receivers read the sender name, mobile and limit from the
 * statics in the same process. Instance accessors are plain and unchecked.
 */
package com.solritra.nppmoneytransfer.Beans;

import java.io.Serializable;

/**
 * One beneficiary of the logged-in sender; the sender's own name, mobile and limit are kept
 * statically, as the login reply sets them once for every screen.
 */
public class NPPRecepientDetailGeSe implements Serializable {

    /**
     * Class-wide values: a setter called from anywhere overwrites them for every reader. They
     * start as empty strings, not null, until set.
     */
    private static String senderName = "", senderMob = "", senderLimit = "";

    /**
     * Instance fields start null; recepientNo is kept as a String here, while the report beans
     * keep recipientNo as a long.
     */
    private String recepientNo, recepientId, recepientName, recepientMob, recepientBank, recepientIFSC, recepientAcNo;
    /**
     * An int, unlike the String aPIStatus of NPPOLDRecepientDetailGeSe.
     */
    private int aPIStatus;

    public static String getSenderName() {
        return senderName;
    }

    public static void setSenderName(String name) {
        senderName = name;
    }

    public static String getSenderMob() {
        return senderMob;
    }

    public static void setSenderMob(String mob) {
        senderMob = mob;
    }

    public static String getSenderLimit() {
        return senderLimit;
    }

    public static void setSenderLimit(String limit) {
        senderLimit = limit;
    }

    public String getRecepientNo() {
        return recepientNo;
    }

    public void setRecepientNo(String recepientNo) {
        this.recepientNo = recepientNo;
    }

    public String getRecepientId() {
        return recepientId;
    }

    public void setRecepientId(String recepientId) {
        this.recepientId = recepientId;
    }

    public String getRecepientName() {
        return recepientName;
    }

    public void setRecepientName(String recepientName) {
        this.recepientName = recepientName;
    }

    public String getRecepientMob() {
        return recepientMob;
    }

    public void setRecepientMob(String recepientMob) {
        this.recepientMob = recepientMob;
    }

    public String getRecepientBank() {
        return recepientBank;
    }

    public void setRecepientBank(String recepientBank) {
        this.recepientBank = recepientBank;
    }

    public String getRecepientIFSC() {
        return recepientIFSC;
    }

    public void setRecepientIFSC(String recepientIFSC) {
        this.recepientIFSC = recepientIFSC;
    }

    public String getRecepientAcNo() {
        return recepientAcNo;
    }

    public void setRecepientAcNo(String recepientAcNo) {
        this.recepientAcNo = recepientAcNo;
    }

    public int getAPIStatus() {
        return aPIStatus;
    }

    public void setAPIStatus(int aPIStatus) {
        this.aPIStatus = aPIStatus;
    }
}
