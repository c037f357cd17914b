/*
 * Maps check-in rows between the CheckIn table and CheckIn objects, and lists the rows that belong
 * to one dorm id.
 */
package com.quarelor.comm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarelor.comm.entity.CheckIn;

import java.util.ArrayList;
import java.util.List;

public class CheckInSession extends Session<CheckIn> {

    public CheckInSession(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return "CheckIn";
    }

    /**
     * Returns null for a null or empty dorm and also when no row matches, so callers never receive
     * an empty list; the cursor is closed on both paths.
     */
    public List<CheckIn> queryByDorm(String dorm) {
        if (dorm == null || dorm.isEmpty()) {
            return null;
        }
        String selection = "select * from " + getTableName() + " where did=?;";
        Cursor cursor = mDatabase.rawQuery(selection, new String[]{dorm});

        List<CheckIn> list = null;
        if ((cursor != null)) {
            if (cursor.getCount() > 0) {
                list = new ArrayList<>();
                while ((cursor.moveToNext())) {
                    CheckIn data = parse(cursor);
                    list.add(data);
                }
            }
            cursor.close();
        }
        return list;
    }

    /**
     * The id column fills the sid property and getContentValues writes sid back to id, keeping the
     * two methods symmetric.
     */
    @Override
    protected CheckIn parse(Cursor cursor) {
        CheckIn checkIn = new CheckIn();
        checkIn.setSid(cursor.getString(cursor.getColumnIndex("id")));
        checkIn.setDid(cursor.getString(cursor.getColumnIndex("did")));
        return checkIn;
    }

    @Override
    protected ContentValues getContentValues(CheckIn data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getSid());
        values.put("did", data.getDid());
        return values;
    }
}
