package com.velrivel.trendingapps.vehicleownerdetails.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.SearchVehicleHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent vehicle (RC) searches. One row per registration number; inserting a number again
 * replaces its row and makes it the newest. closeDatabase closes the database after the call.
 */
public class SearchVehicleHistoryTableAdapter {

    private final DatabaseHelper databaseHelper;

    public SearchVehicleHistoryTableAdapter(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Any row with the same registration number is removed first, so the new row (with the
     * history's name) is the only and newest one. The history's id is not used.
     */
    public void insertSearchVehicleHistory(SearchVehicleHistory history, boolean closeDatabase) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_REGISTRATION_NO, history.getRegistrationNo());
        values.put(DatabaseHelper.COLUMN_NAME, history.getName());
        databaseHelper.replaceRow(DatabaseHelper.TABLE_SEARCH_VEHICLE_HISTORY, DatabaseHelper.COLUMN_REGISTRATION_NO, values, closeDatabase);
    }

    /**
     * The stored row of this registration number, or null when there is none.
     */
    public SearchVehicleHistory getSearchVehicleHistoryByDetails(String registrationNo, boolean closeDatabase) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_SEARCH_VEHICLE_HISTORY
                + " WHERE " + DatabaseHelper.COLUMN_REGISTRATION_NO + " = ? ORDER BY " + DatabaseHelper.COLUMN_ID + " DESC LIMIT 1",
                new String[]{registrationNo})) {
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
    public List<SearchVehicleHistory> getSearchVehicleHistoryList(boolean closeDatabase, int limit) {
        List<SearchVehicleHistory> historyList = new ArrayList<>();
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_SEARCH_VEHICLE_HISTORY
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

    public void deleteAllHistory(boolean closeDatabase) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            db.delete(DatabaseHelper.TABLE_SEARCH_VEHICLE_HISTORY, null, null);
        } finally {
            if (closeDatabase) {
                databaseHelper.close();
            }
        }
    }

    public void deleteHistoryById(String id, boolean closeDatabase) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        try {
            db.delete(DatabaseHelper.TABLE_SEARCH_VEHICLE_HISTORY, DatabaseHelper.COLUMN_ID + " = ?", new String[]{id});
        } finally {
            if (closeDatabase) {
                databaseHelper.close();
            }
        }
    }

    private SearchVehicleHistory readHistory(Cursor cursor) {
        SearchVehicleHistory history = new SearchVehicleHistory();
        history.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_ID)));
        history.setRegistrationNo(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_REGISTRATION_NO)));
        history.setName(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_NAME)));
        return history;
    }
}
