/*
 * Opens a SQLite file holding one bank table, named by DatabaseHelper.sqtable_NPPBank unless a
 * subclass passes another name. The table is created at version 1, and an upgrade drops and
 * recreates it, so cached banks must be reloaded afterwards. insertNTDBank writes a whole list in
 * one transaction. GetDetail and DeleteAllRows take the table name from the caller rather than
 * using bankTable.
 */
package com.solritra.nppmoneytransfer.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvalia.HelperLib.DatabaseHelper;
import com.solritra.nppmoneytransfer.Beans.NPPBankGeSe;

import java.util.ArrayList;

/**
 * The module's own SQLite database: the bank list that the add-beneficiary form offers.
 */
public class NPPDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "NPPMoneyTransfer.db";
    private static final int DB_VERSION = 1;
    private final String bankTable;

    public NPPDatabaseHelper(Context context) {
        this(context, DB_NAME, DatabaseHelper.sqtable_NPPBank);
    }

    /**
     * Lets a subclass use its own file and table name; both still use DB_VERSION.
     */
    protected NPPDatabaseHelper(Context context, String dbName, String bankTable) {
        super(context, dbName, null, DB_VERSION);
        this.bankTable = bankTable;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The IFSCStatus column holds the bank's IFSC code, and ACC_VER holds its
        // account-verification flag, as insertNTDBank maps them.
        db.execSQL("CREATE TABLE " + bankTable + " (BankID INTEGER, BankName TEXT, IFSCStatus TEXT, ACC_VER INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every stored bank; the list stays empty until it is inserted again.
        db.execSQL("DROP TABLE IF EXISTS " + bankTable);
        onCreate(db);
    }

    public Cursor GetDetail(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        // No grouping or having; the caller owns the returned cursor and must close it.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public void DeleteAllRows(String table) {
        // A null where clause deletes every row of the named table.
        getWritableDatabase().delete(table, null, null);
    }

    /**
     * The named table must have the four columns that onCreate defines.
     */
    public void insertNTDBank(String table, ArrayList<? extends NPPBankGeSe> banks) {
        SQLiteDatabase db = getWritableDatabase();
        // If anything throws mid-loop, endTransaction runs without setTransactionSuccessful, so no
        // partial list is committed. db.insert itself returns -1 on a failed row instead of
        // throwing, and that row is skipped. An empty list commits nothing.
        db.beginTransaction();
        try {
            for (NPPBankGeSe bank : banks) {
                ContentValues values = new ContentValues();
                values.put("BankID", bank.getBankId());
                values.put("BankName", bank.getBankName());
                values.put("IFSCStatus", bank.getIFSCCode());
                values.put("ACC_VER", bank.getAccountVerification());
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
