package com.solritra.rmgmoneytransfer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The money-transfer sender logged in last (customer login reply) kept between screens: number,
 * mobile, name, limit, account-verify charge, the IMPS/NEFT switches and whether a transfer needs
 * the location.
 */
public class RMGSessionManager {

    public static final String PREFS_Sender_No_KEY = "SenderNo";
    public static final String PREFS_Sender_Mob_No_KEY = "SenderMobNo";
    public static final String PREFS_Sender_Name_KEY = "SenderName";
    public static final String PREFS_Sender_Limit_KEY = "SenderLimit";
    public static final String PREFS_Verify_Charge_KEY = "VerifyCharge";
    public static final String PREFS_IMPS_Status_KEY = "IMPSStatus";
    public static final String PREFS_NEFT_Status_KEY = "NEFTStatus";
    public static final String PREFS_LOCATION_Enable_KEY = "LocationEnable";

    private final SharedPreferences pref;

    public RMGSessionManager(Context context) {
        this(context, "RMGSession");
    }

    protected RMGSessionManager(Context context, String prefName) {
        pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void setSenderDetail(int senderNo, String senderMob, String senderName, String limit, String verifyCharge,
                                int imps, int neft, int location) {
        pref.edit()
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

    public int getInt(String key, int defValue) {
        return pref.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return pref.getString(key, defValue);
    }
}
