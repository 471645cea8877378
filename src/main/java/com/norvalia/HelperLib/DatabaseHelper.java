/*
 * Creates and opens the app's local SQLite store. onCreate builds each table listed in SCHEMA, and
 * onUpgrade drops every user table before rebuilding, so any version change wipes all stored rows.
 * The other methods open the database through SQLiteOpenHelper, whose first open runs onCreate or
 * onUpgrade as needed, then read, insert or delete. Callers pass table names, usually as the
 * sqtable_ constants.
 */
package com.norvalia.HelperLib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvalia.BeansLib.CommonSettingGeSe;

/**
 * The app's SQLite database, named and versioned by CommonSettingGeSe.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String sqtable_OperatorList = "OperatorList";
    public static final String sqtable_UserInfo = "UserInfo";
    public static final String sqtable_ThemeInfo = "ThemeInfo";
    public static final String sqtable_OTPStatus = "OTPStatus";
    public static final String sqtable_OldChat = "OldChat";
    public static final String sqtable_Splashscreen = "Splashscreen";
    public static final String sqtable_StateInfo = "StateInfo";
    public static final String sqtable_BUSStateInfo = "BUSStateInfo";
    // kept in the NPP money-transfer module's own database (NPPDatabaseHelper)
    public static final String sqtable_NPPBank = "NPPBank";
    public static final String sqtable_RDTBank = "RDTBank";
    // the RMG money-transfer module's bank list, made when first used (RMGDatabaseHelper)
    public static final String sqtable_RMGBank = "RMGBank";

    /**
     * onCreate makes only the eight tables listed here; the bank tables named above are not among
     * them.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE " + sqtable_OperatorList + " (OperatorID TEXT, ServiceName TEXT, SMSCode TEXT, ServiceID TEXT, ServiceType TEXT, PLANS_LINK TEXT)",
            "CREATE TABLE " + sqtable_UserInfo + " (UserID TEXT, Password TEXT)",
            "CREATE TABLE " + sqtable_ThemeInfo + " (Themename TEXT)",
            "CREATE TABLE " + sqtable_OTPStatus + " (MobileNumber TEXT)",
            "CREATE TABLE " + sqtable_OldChat + " (Message TEXT, ChatTime INTEGER)",
            "CREATE TABLE " + sqtable_Splashscreen + " (SplashScreen TEXT)",
            "CREATE TABLE " + sqtable_StateInfo + " (StateID INTEGER, StateName TEXT)",
            "CREATE TABLE " + sqtable_BUSStateInfo + " (BusCityID TEXT, BusCityName TEXT, ANO TEXT)",
    };

    public DatabaseHelper(Context context) {
        // Raising the version in CommonSettingGeSe makes the next open call onUpgrade with the old
        // and new numbers.
        super(context, CommonSettingGeSe.getDatabaseName(), null, CommonSettingGeSe.getDatabaseVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Internal sqlite_ tables and android_metadata are skipped because SQLite and Android
        // manage them; every other table is dropped, including ones made elsewhere in this
        // database.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null);
        while (c.moveToNext()) {
            db.execSQL("DROP TABLE IF EXISTS \"" + c.getString(0) + "\"");
        }
        c.close();
        onCreate(db);
    }

    public Cursor getRecordList(String table) {
        return getReadableDatabase().query(table, null, null, null, null, null, null);
    }

    public Cursor getParticularRecord(String table, String column, String value) {
        // The value is bound as an argument, but the column name is joined into the SQL text, so
        // it must be a real column name.
        return getReadableDatabase().query(table, null, column + " = ?", new String[]{value}, null, null, null);
    }

    public Cursor getData(String sql, String table) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    public void deleteData(String table) {
        // A null where clause deletes every row but keeps the table.
        getWritableDatabase().delete(table, null, null);
    }

    /**
     * Deletes the rows older than the given hours (a negative count, e.g. -24 for a day).
     */
    public void deleteChatRecords(String table, int hours) {
        // A negative hours value looks back: -24 gives now minus 86,400,000 ms, and rows whose
        // ChatTime is smaller are deleted. The L suffix keeps the product in long arithmetic; as
        // an int, -600 hours would give -2,160,000,000, which is past Integer.MIN_VALUE.
        long since = System.currentTimeMillis() + hours * 3600000L;
        getWritableDatabase().delete(table, "ChatTime < ?", new String[]{String.valueOf(since)});
    }

    public void insertLoginDetail(String userId, String password) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("UserID", userId);
        values.put("Password", password);
        // Each call adds a row without removing earlier ones, so repeated logins build up rows
        // unless the table is cleared first.
        getWritableDatabase().insert(sqtable_UserInfo, null, values);
    }

    /**
     * Adds one page of bus cities to the table.
     */
    public void saveBusCity(String table, java.util.ArrayList<com.norvalia.BeansLib.BusCityGeSe> cities) {
        SQLiteDatabase db = getWritableDatabase();
        for (com.norvalia.BeansLib.BusCityGeSe city : cities) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("BusCityID", city.getCityid());
            values.put("BusCityName", city.getCityname());
            values.put("ANO", city.getAno());
            // Each city is inserted on its own, with no transaction, so each page adds to what is
            // already stored.
            db.insert(table, null, values);
        }
    }
}
