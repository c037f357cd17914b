/*
 * Maps rows of the TimeZone table, each holding an index plus tz_in and tz_out text, to TimeZone
 * objects. The index is kept in the id column that the base class uses as its key.
 */
package com.quarelor.comm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarelor.comm.entity.TimeZone;

public class TimeZoneSession extends Session<TimeZone> {
    public TimeZoneSession(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return "TimeZone";
    }

    @Override
    protected TimeZone parse(Cursor cursor) {
        TimeZone bean = new TimeZone();
        // The base class helpers are used, so a column that cannot be read yields -1 or "-1"
        // instead of throwing.
        bean.setTz_inx(getInt(cursor, "id"));
        bean.setTz_in(getString(cursor, "tz_in"));
        bean.setTz_out(getString(cursor, "tz_out"));
        return bean;
    }

    @Override
    protected ContentValues getContentValues(TimeZone bean) {
        ContentValues cv = new ContentValues();
        cv.put("id", bean.getTz_inx());
        cv.put("tz_in", bean.getTz_in());
        cv.put("tz_out", bean.getTz_out());
        return cv;
    }
}
