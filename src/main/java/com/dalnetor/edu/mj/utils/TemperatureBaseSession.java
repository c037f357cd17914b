/*
 * Adapts TemperatureBase to the generic Session base class. The table name comes from
 * TemperatureBaseHelper, parse turns a cursor row into an object, and getContentValues turns an
 * object into column values. Both use the four column names created in
 * TemperatureBaseHelper.onCreate.
 */
package com.dalnetor.edu.mj.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarelor.comm.database.Session;

public class TemperatureBaseSession extends Session<TemperatureBase> {

    private String mTableName;

    public TemperatureBaseSession(SQLiteDatabase database) {
        super(database);
        mTableName = TemperatureBaseHelper.TABLE_TEMPERATURE_BASE;
    }

    @Override
    public String getTableName() {
        return mTableName;
    }

    @Override
    protected TemperatureBase parse(Cursor cursor) {
        // getColumnIndex returns -1 for a missing column and getString then fails, so these names
        // must match the table; integer columns come back as text.
        String weightDistance = cursor.getString(cursor.getColumnIndex("weightDistance"));
        String distance = cursor.getString(cursor.getColumnIndex("distance"));
        String roomTemp = cursor.getString(cursor.getColumnIndex("roomTemp"));
        String manTemp = cursor.getString(cursor.getColumnIndex("manTemp"));
        return new TemperatureBase(weightDistance, distance, roomTemp, manTemp);
    }

    @Override
    protected ContentValues getContentValues(TemperatureBase response) {
        // A null record yields null rather than an empty set of values.
        if (response == null)
            return null;
        ContentValues contentValues = new ContentValues();
        contentValues.put("weightDistance", response.getWeightDistance());
        contentValues.put("distance", response.getDistance());
        contentValues.put("roomTemp", response.getRoomTemp());
        contentValues.put("manTemp", response.getManTemp());
        return contentValues;
    }

}
