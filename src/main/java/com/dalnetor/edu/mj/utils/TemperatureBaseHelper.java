/*
 * Owns the single SQLite database that holds the TemperatureBase calibration table. getInstance
 * builds one shared helper on first call, and the constructor opens the database at that moment.
 * The handles are then exposed through getWritable and getReadable, and the table name constant is
 * what TemperatureBaseSession uses for its rows.
 */
package com.dalnetor.edu.mj.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TemperatureBaseHelper extends SQLiteOpenHelper {

    public static final String CREATE_TABLE_START_SQL = "CREATE TABLE IF NOT EXISTS ";

    private static final String CREATE_TABLE_PRIMIRY_SQL = " integer primary key autoincrement,";

    private static final int DATABASE_VERSION = 2;

    private static final String DATABASE_NAME = "TemperatureBase";
    public static final String TABLE_TEMPERATURE_BASE = "TemperatureBase";

    /**
     * Set once by getInstance; later calls return it whatever context they pass.
     */
    private static volatile TemperatureBaseHelper DATABASEHELPER;

    private SQLiteDatabase mWrite;
    private SQLiteDatabase mRead;

    /**
     * Opening both handles here creates or opens the database file on the first getInstance call,
     * so onCreate runs then, on the calling thread. Write-ahead logging is turned off on both
     * handles.
     */
    private TemperatureBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mWrite = getWritableDatabase();
        mRead = getReadableDatabase();
        mWrite.disableWriteAheadLogging();
        mRead.disableWriteAheadLogging();
    }

    /**
     * The context from the first call is the one kept.
     */
    protected static synchronized TemperatureBaseHelper getInstance(Context context) {
        if (DATABASEHELPER == null) {
            synchronized (TemperatureBaseHelper.class) {
                if (DATABASEHELPER == null) {
                    DATABASEHELPER = new TemperatureBaseHelper(context);
                }
            }
        }
        return DATABASEHELPER;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key column. roomTemp and manTemp are integer columns while the
        // model holds strings, so SQLite's type affinity stores numeric text as integers.
        String TEMPERATURE_BASE_TABLE = "CREATE TABLE IF NOT EXISTS TemperatureBase(" +
                "weightDistance varchar," +
                "distance varchar," +
                "roomTemp integer," +
                "manTemp integer" +
                ");";
        db.execSQL(TEMPERATURE_BASE_TABLE);
    }

    /**
     * Empty, so a database created at version 1 keeps whatever schema it had, because onCreate
     * runs only when the database is first created.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getWritable() {
        return mWrite;
    }

    public SQLiteDatabase getReadable() {
        return mRead;
    }
}
