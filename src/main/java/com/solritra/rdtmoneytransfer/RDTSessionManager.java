package com.solritra.rdtmoneytransfer;

import android.content.Context;

import com.solritra.nppmoneytransfer.NPPSessionManager;

/**
 * The logged-in sender's details, kept in the module's own preferences: the NPP module's.
 */
public class RDTSessionManager extends NPPSessionManager {

    public RDTSessionManager(Context context) {
        super(context, "RDTSession");
    }
}
