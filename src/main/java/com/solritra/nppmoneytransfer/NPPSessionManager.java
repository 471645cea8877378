/*
 * Stores the logged-in sender's details in a private SharedPreferences file and reads them back by
 * key. setSenderDetail writes all eight values through one editor, and getString or getInt read
 * any key with a default from the caller. Subclasses pass their own file name through the
 * protected constructor, so each module keeps a separate copy of the same keys.
 */
package com.solritra.nppmoneytransfer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in sender's details, kept in the module's own preferences.
 */
public class NPPSessionManager {

    /**
     * File used by the public constructor; RDTSessionManager passes "RDTSession" instead.
     */
    private static final String PREFS_NAME = "NPPSession";
    /**
     * The key type must match how it was written: SenderNo, IMPSStatus, NEFTStatus and
     * LocationEnable are ints, the rest strings. Reading a key as the wrong type throws
     * ClassCastException.
     */
    public static final String PREFS_Sender_No_KEY = "SenderNo";
    public static final String PREFS_Sender_Mob_No_KEY = "SenderMobNo";
    public static final String PREFS_Sender_Name_KEY = "SenderName";
    public static final String PREFS_Sender_Limit_KEY = "SenderLimit";
    public static final String PREFS_Verify_Charge_KEY = "VerifyCharge";
    public static final String PREFS_IMPS_Status_KEY = "IMPSStatus";
    public static final String PREFS_NEFT_Status_KEY = "NEFTStatus";
    public static final String PREFS_LOCATION_Enable_KEY = "LocationEnable";

    private final SharedPreferences preferences;

    public NPPSessionManager(Context context) {
        this(context, PREFS_NAME);
    }

    protected NPPSessionManager(Context context, String prefName) {
        preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void setSenderDetail(int senderNo, String senderMob, String senderName, String limit, String verifyCharge, int imps, int neft, int location) {
        // apply updates the in-memory values at once and writes to disk in the background, so
        // reads straight after already see the new values. Each call overwrites all eight keys.
        preferences.edit()
                .putInt(PREFS_Sender_No_KEY, senderNo)
                .putString(PREFS_Sender_Mob_No_KEY, senderMob)
                .putString(PREFS_Sender_Name_KEY, senderName)
                .putString(PREFS_Sender_Limit_KEY, limit)
                .putString(PREFS_Verify_Charge_KEY, verifyCharge)
                .putInt(PREFS_IMPS_Status_KEY, imps)
                .putInt(PREFS_NEFT_Status_KEY, neft)
                .putInt(PREFS_LOCATION_Enable_KEY, location)
                .apply();
    }

    /**
     * Returns defValue when the key has never been written.
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }
}
