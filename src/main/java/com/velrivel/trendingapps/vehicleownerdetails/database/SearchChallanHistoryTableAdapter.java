/*
 * Keeps the recent challan searches in one SQLite table. Writes go through
 * DatabaseHelper.replaceRow keyed on the registration number, reads return rows ordered by
 * descending id, and deletes work by id. Each instance owns its own DatabaseHelper. When
 * closeDatabase is false, the database stays open for later calls on the same instance.
 */
package com.velrivel.trendingapps.vehicleownerdetails.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchChallanHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent challan searches (RC or DL numbers). One row per number; inserting a number again
 * replaces its row and makes it the newest. closeDatabase closes the database after the call.
 */
public class SearchChallanHistoryTableAdapter {

    private final DatabaseHelper databaseHelper;

    public SearchChallanHistoryTableAdapter(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Any row with the same number is removed first. The history's id is not used.
     */
    public void insertSearchChallanHistory(SearchChallanHistory history, boolean closeDatabase) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_REGISTRATION_NO, history.getRegistrationNo());
        values.put(DatabaseHelper.COLUMN_SEARCH_TYPE, history.getSearchType());
        // values carries no name column, so replaceRow's step that keeps the stored name never
        // runs for this table.
        databaseHelper.replaceRow(DatabaseHelper.TABLE_SEARCH_CHALLAN_HISTORY, DatabaseHelper.COLUMN_REGISTRATION_NO, values, closeDatabase);
    }

    /**
     * At most limit rows, newest first.
     */
    public List<SearchChallanHistory> getSearchChallanHistoryList(boolean closeDatabase, int limit) {
        List<SearchChallanHistory> historyList = new ArrayList<>();
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_SEARCH_CHALLAN_HISTORY
                + " ORDER BY " + DatabaseHelper.COLUMN_ID + " DESC LIMIT ?", new String[]{String.valueOf(limit)})) {
            while (cursor.moveToNext()) {
                SearchChallanHistory history = new SearchChallanHistory();
                // Columns are looked up by name, so the column order of SELECT * does not matter;
                // a missing column throws.
                history.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_ID)));
                history.setRegistrationNo(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_REGISTRATION_NO)));
                history.setSearchType(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_SEARCH_TYPE)));
                historyList.add(history);
            }
        } finally {
            // The close runs in finally, so it happens even when the query throws; the list is
            // already filled by then.
            if (closeDatabase) {
                databaseHelper.close();
            }
        }
        return historyList;
    }

    public void deleteHistoryById(String id, boolean closeDatabase) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            // The string id is compared with the INTEGER column under SQLite's numeric affinity,
            // so "5" matches id 5; an id with no row deletes nothing.
            db.delete(DatabaseHelper.TABLE_SEARCH_CHALLAN_HISTORY, DatabaseHelper.COLUMN_ID + " = ?", new String[]{id});
        } finally {
            if (closeDatabase) {
                databaseHelper.close();
            }
        }
    }
}
