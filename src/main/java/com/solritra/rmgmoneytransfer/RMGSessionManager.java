package com.solritra.rmgmoneytransfer;

import android.content.Context;

import com.solritra.nppmoneytransfer.NPPSessionManager;

/**
 * The money-transfer sender logged in last (customer login reply) kept between screens: number,
 * mobile, name, limit, account-verify charge, the IMPS/NEFT switches and whether a transfer needs
 * the location (the NPP module's, in its own preferences).
 */
public class RMGSessionManager extends NPPSessionManager {

    public RMGSessionManager(Context context) {
        super(context, "RMGSession");
    }
}
