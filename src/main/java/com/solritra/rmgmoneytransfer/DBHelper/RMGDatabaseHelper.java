/*
 * Caches bank lists in tables of the database that DatabaseHelper opens, one table per name the
 * caller passes. Each method goes through bankTable first, which creates the table if it is
 * missing, so reads, deletes and inserts work on a fresh install. The table has no key, so a
 * refresh is DeleteAllRows followed by insertNTDBank; inserting alone appends duplicate rows.
 */
package com.solritra.rmgmoneytransfer.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvalia.HelperLib.DatabaseHelper;
import com.solritra.rmgmoneytransfer.Beans.RMGBankGeSe;

import java.util.ArrayList;

/**
 * The money-transfer bank list cached in the app's database: one table per module, columns
 * BankID, BankName, IFSCStatus (the bank's master IFSC) and ACC_VER, made when first used.
 */
public class RMGDatabaseHelper extends DatabaseHelper {

    public RMGDatabaseHelper(Context context) {
        super(context);
    }

    /**
     * The table name is concatenated straight into the SQL, so it must be a plain SQL identifier.
     */
    private SQLiteDatabase bankTable(String table) {
        SQLiteDatabase db = getWritableDatabase();
        // No primary key or unique column: inserting the same bank twice gives two rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (BankID INTEGER, BankName TEXT, IFSCStatus TEXT, ACC_VER INTEGER)");
        return db;
    }

    /**
     * Arguments are as for SQLiteDatabase.query, with no groupBy or having. The caller closes the
     * returned cursor.
     */
    public Cursor GetDetail(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return bankTable(table).query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public void DeleteAllRows(String table) {
        bankTable(table).delete(table, null, null);
    }

    /**
     * Rows are inserted one by one with no enclosing transaction, so each commits separately.
     * IFSCStatus receives the bank's getIFSCCode value.
     */
    public void insertNTDBank(String table, ArrayList<RMGBankGeSe> banks) {
        SQLiteDatabase db = bankTable(table);
        for (RMGBankGeSe bank : banks) {
            ContentValues values = new ContentValues();
            values.put("BankID", bank.getBankId());
            values.put("BankName", bank.getBankName());
            values.put("IFSCStatus", bank.getIFSCCode());
            values.put("ACC_VER", bank.getAccountVerification());
            db.insert(table, null, values);
        }
    }
}
