/*
 * Maps Department rows to objects for the Session base and looks up a department's name by id.
 */
package com.quarelor.comm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarelor.comm.entity.Department;

public class DepartmentSession extends Session<Department> {

    public DepartmentSession(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return "Department";
    }

    /**
     * Selects only dna, so column 0 of the first row is the name; a null departId, no matching row
     * or a null cursor all give null.
     */
    public String queryDepartmentName(String departId) {
        if (departId == null) return null;
        String selection = "select dna from " + getTableName() + " where id = ?";
        // departId is bound as an argument, so ids containing quotes need no escaping.
        Cursor cursor = mDatabase.rawQuery(selection, new String[]{departId});

        if ((cursor != null)) {
            String s = null;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                s = cursor.getString(0);
            }
            cursor.close();
            return s;
        }
        return null;
    }


    /**
     * The id column fills the did property, and getContentValues writes did back to id.
     */
    @Override
    protected Department parse(Cursor cursor) {
        Department dep = new Department();
        dep.setDid(cursor.getString(cursor.getColumnIndex("id")));
        dep.setDtp(cursor.getInt(cursor.getColumnIndex("dtp")));
        dep.setDna(cursor.getString(cursor.getColumnIndex("dna")));
        return dep;
    }

    @Override
    protected ContentValues getContentValues(Department data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getDid());
        values.put("dtp", data.getDtp());
        values.put("dna", data.getDna());
        return values;
    }
}
