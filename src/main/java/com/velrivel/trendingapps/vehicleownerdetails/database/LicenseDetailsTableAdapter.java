package com.velrivel.trendingapps.vehicleownerdetails.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Cache of licence details: the raw JSON reply, one row per DL number. The methods without a
 * closeDatabase argument always close the database afterwards.
 */
public class LicenseDetailsTableAdapter {

    private final DatabaseHelper databaseHelper;

    public LicenseDetailsTableAdapter(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * The stored JSON of this DL number, or null when there is none.
     */
    public String readLicenseDetails(String dlNo) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT " + DatabaseHelper.COLUMN_DATA + " FROM " + DatabaseHelper.TABLE_LICENSE_DETAILS
                + " WHERE " + DatabaseHelper.COLUMN_DL_NO + " = ? ORDER BY " + DatabaseHelper.COLUMN_ID + " DESC LIMIT 1",
                new String[]{dlNo})) {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Replaces whatever is stored for this DL number.
     */
    public void saveLicenseDetails(String dlNo, String json) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_DL_NO, dlNo);
        values.put(DatabaseHelper.COLUMN_DATA, json);
        databaseHelper.replaceRow(DatabaseHelper.TABLE_LICENSE_DETAILS, DatabaseHelper.COLUMN_DL_NO, values, true);
    }

    public void deleteAllHistory(boolean closeDatabase) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            db.delete(DatabaseHelper.TABLE_LICENSE_DETAILS, null, null);
        } finally {
            if (closeDatabase) {
                databaseHelper.close();
            }
        }
    }

    /**
     * Deletes every stored row of this DL number.
     */
    public void deleteHistoryByArgs(String dlNo) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            db.delete(DatabaseHelper.TABLE_LICENSE_DETAILS, DatabaseHelper.COLUMN_DL_NO + " = ?", new String[]{dlNo});
        } finally {
            databaseHelper.close();
        }
    }
}
