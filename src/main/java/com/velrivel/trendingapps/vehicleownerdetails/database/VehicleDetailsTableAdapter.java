/*
 * Keeps one cached JSON string for each registration number in the vehicle-details table, through
 * a DatabaseHelper owned by this adapter. saveVehicleDetails passes the values to the helper's
 * replaceRow, keyed on the registration column. readVehicleDetails reads the newest matching row
 * back into a VehicleDetailsDatabaseModel.
 */
package com.velrivel.trendingapps.vehicleownerdetails.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrivel.trendingapps.vehicleownerdetails.datamodels.VehicleDetailsDatabaseModel;

/**
 * Cache of vehicle details: the raw JSON reply, one row per registration number. Each call closes
 * the database afterwards.
 */
public class VehicleDetailsTableAdapter {

    /**
     * Each adapter creates its own helper, and every method closes it at the end, so each call
     * opens the database again.
     */
    private final DatabaseHelper databaseHelper;

    public VehicleDetailsTableAdapter(Context context) {
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * The stored row of this registration number, or null when there is none.
     */
    public VehicleDetailsDatabaseModel readVehicleDetails(String registrationNo) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // The number is bound through the ? argument instead of being joined into the SQL, and
        // ORDER BY id DESC LIMIT 1 picks the newest row if several share a number.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_VEHICLE_DETAILS
                + " WHERE " + DatabaseHelper.COLUMN_REGISTRATION_NO + " = ? ORDER BY " + DatabaseHelper.COLUMN_ID + " DESC LIMIT 1",
                new String[]{registrationNo})) {
            if (cursor.moveToFirst()) {
                VehicleDetailsDatabaseModel model = new VehicleDetailsDatabaseModel();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                // from the table.
                model.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_ID)));
                model.setRegistrationNo(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_REGISTRATION_NO)));
                model.setData(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseHelper.COLUMN_DATA)));
                return model;
            }
            return null;
        } finally {
            // This runs after try-with-resources has closed the cursor, both on a normal return
            // and on an exception.
            databaseHelper.close();
        }
    }

    /**
     * Replaces whatever is stored for this registration number.
     */
    public void saveVehicleDetails(String registrationNo, String json) {
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COLUMN_REGISTRATION_NO, registrationNo);
        values.put(DatabaseHelper.COLUMN_DATA, json);
        // Passing true makes the helper close itself once the row is written.
        databaseHelper.replaceRow(DatabaseHelper.TABLE_VEHICLE_DETAILS, DatabaseHelper.COLUMN_REGISTRATION_NO, values, true);
    }
}
