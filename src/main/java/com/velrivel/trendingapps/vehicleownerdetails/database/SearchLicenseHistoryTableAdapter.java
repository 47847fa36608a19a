package com.velrivel.trendingapps.vehicleownerdetails.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchLicenseHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent licence searches. One row per DL number; inserting a number again replaces its row and
 * makes it the newest. closeDatabase closes the database after the call.
 */
public class SearchLicenseHistoryTableAdapter {

    private final DatabaseHelper databaseHelper;

    public SearchLicenseHistoryTableAdapter(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Any row with the same DL number is removed first, so the new row (with the history's date
     * of birth and name) is the only and newest one. The history's id is not used.
     */
    public void insertSearchLicenseHistory(SearchLicenseHistory history, boolean closeDatabase) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_DL_NO, history.getDlNo());
        values.put(DatabaseHelper.COLUMN_DOB, history.getDob());
        values.put(DatabaseHelper.COLUMN_NAME, history.getName());
        databaseHelper.replaceRow(DatabaseHelper.TABLE_SEARCH_LICENSE_HISTORY, DatabaseHelper.COLUMN_DL_NO, values, closeDatabase);
    }

    /**
     * The stored row of this DL number, or null when there is none.
     */
    public SearchLicenseHistory getSearchLicenseHistoryByDetails(String dlNo, boolean closeDatabase) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_SEARCH_LICENSE_HISTORY
                + " WHERE " + DatabaseHelper.COLUMN_DL_NO + " = ? ORDER BY " + DatabaseHelper.COLUMN_ID + " DESC LIMIT 1",
                new String[]{dlNo})) {
            if (cursor.moveToFirst()) {
                return readHistory(cursor);
            }
            return null;
        } finally {
            if (closeDatabase) {
                databaseHelper.close();
            }
        }
    }

    /**
     * At most limit rows, newest first.
     */
    public List<SearchLicenseHistory> getSearchLicenseHistoryList(boolean closeDatabase, int limit) {
        List<SearchLicenseHistory> historyList = new ArrayList<>();
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_SEARCH_LICENSE_HISTORY
                + " ORDER BY " + DatabaseHelper.COLUMN_ID + " DESC LIMIT ?", new String[]{String.valueOf(limit)})) {
            while (cursor.moveToNext()) {
                historyList.add(readHistory(cursor));
            }
        } finally {
            if (closeDatabase) {
                databaseHelper.close();
            }
        }
        return historyList;
    }

    public void deleteHistoryById(String id, boolean closeDatabase) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            db.delete(DatabaseHelper.TABLE_SEARCH_LICENSE_HISTORY, DatabaseHelper.COLUMN_ID + " = ?", new String[]{id});
        } finally {
            if (closeDatabase) {
                databaseHelper.close();
            }
        }
    }

    public void deleteAllHistory(boolean closeDatabase) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            db.delete(DatabaseHelper.TABLE_SEARCH_LICENSE_HISTORY, null, null);
        } finally {
            if (closeDatabase) {
                databaseHelper.close();
            }
        }
    }

    private SearchLicenseHistory readHistory(Cursor cursor) {
        SearchLicenseHistory history = new SearchLicenseHistory();
        history.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_ID)));
        history.setDlNo(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_DL_NO)));
        history.setDob(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_DOB)));
        history.setName(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_NAME)));
        return history;
    }
}
