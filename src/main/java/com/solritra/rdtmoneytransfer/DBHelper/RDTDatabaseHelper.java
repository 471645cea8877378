package com.solritra.rdtmoneytransfer.DBHelper;

import android.content.Context;

import com.norvalia.HelperLib.DatabaseHelper;
import com.solritra.nppmoneytransfer.DBHelper.NPPDatabaseHelper;

/**
 * The module's own SQLite database: the bank list that the add-beneficiary form offers (the NPP
 * module's, in its own file and table).
 */
public class RDTDatabaseHelper extends NPPDatabaseHelper {

    public RDTDatabaseHelper(Context context) {
        super(context, "RDTMoneyTransfer.db", DatabaseHelper.sqtable_RDTBank);
    }
}
