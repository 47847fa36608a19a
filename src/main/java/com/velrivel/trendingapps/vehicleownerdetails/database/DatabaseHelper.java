package com.velrivel.trendingapps.vehicleownerdetails.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database, with one table per table adapter. Every table has an
 * auto-increment id, so the highest id is the newest row.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "vehicle_owner_details.db";
    private static final int DATABASE_VERSION = 1;

    static final String COLUMN_ID = "id";

    static final String TABLE_SEARCH_VEHICLE_HISTORY = "search_vehicle_history";
    static final String TABLE_SEARCH_CHALLAN_HISTORY = "search_challan_history";
    static final String TABLE_SEARCH_LICENSE_HISTORY = "search_license_history";
    static final String TABLE_LICENSE_DETAILS = "license_details";
    static final String TABLE_VEHICLE_DETAILS = "vehicle_details";

    static final String COLUMN_REGISTRATION_NO = "registration_no";
    static final String COLUMN_NAME = "name";
    static final String COLUMN_SEARCH_TYPE = "search_type";
    static final String COLUMN_DL_NO = "dl_no";
    static final String COLUMN_DOB = "dob";
    static final String COLUMN_DATA = "data";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_VEHICLE_HISTORY + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_REGISTRATION_NO + " TEXT, " + COLUMN_NAME + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_CHALLAN_HISTORY + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_REGISTRATION_NO + " TEXT, " + COLUMN_SEARCH_TYPE + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_LICENSE_HISTORY + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_DL_NO + " TEXT, " + COLUMN_DOB + " TEXT, " + COLUMN_NAME + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_LICENSE_DETAILS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_DL_NO + " TEXT, " + COLUMN_DATA + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_VEHICLE_DETAILS + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_REGISTRATION_NO + " TEXT, " + COLUMN_DATA + " TEXT)");
    }

    /**
     * There is only version 1; a later version would start from empty tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_VEHICLE_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_CHALLAN_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_LICENSE_HISTORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LICENSE_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VEHICLE_DETAILS);
        onCreate(db);
    }

    /**
     * Removes any row whose keyColumn holds the same value as values, then inserts values, so the
     * row is the only and newest one for that key. A row given with a null name keeps the name
     * stored for that key. closeDatabase closes the database afterwards.
     */
    void replaceRow(String table, String keyColumn, ContentValues values, boolean closeDatabase) {
        SQLiteDatabase db = getWritableDatabase();
        String[] key = {values.getAsString(keyColumn)};
        try {
            db.beginTransaction();
            try {
                // There is at most one row per key, so the first match holds the stored name.
                if (values.containsKey(COLUMN_NAME) && values.getAsString(COLUMN_NAME) == null) {
                    try (Cursor cursor = db.query(table, new String[]{COLUMN_NAME}, keyColumn + " = ?", key, null, null, null)) {
                        if (cursor.moveToFirst()) {
                            values.put(COLUMN_NAME, cursor.getString(0));
                        }
                    }
                }
                db.delete(table, keyColumn + " = ?", key);
                db.insert(table, null, values);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            if (closeDatabase) {
                close();
            }
        }
    }
}
