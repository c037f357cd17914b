/*
 * Provides generic table access for SQLite: a subclass names its table and converts between its
 * entity and rows through parse and getContentValues. The base class builds every insert, update,
 * delete and query from those three methods. Writes and deletes address rows through an "id"
 * column, while queryListByUid filters on a "uid" column. Query methods close their cursor before
 * returning and give null rather than an empty list when nothing matches, and the getString and
 * getInt style helpers let a parse read columns with a fallback value.
 */
package com.quarelor.comm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承这个来访问你自己的表。
 */
public abstract class Session<T> {

    /**
     * Shared with subclasses, which run their own raw queries on it. The session itself never
     * opens or closes the database.
     */
    protected SQLiteDatabase mDatabase;
    protected Session(SQLiteDatabase database) {
        mDatabase = database;
    }

    protected abstract String getTableName();
    protected abstract T parse(Cursor cursor);
    protected abstract ContentValues getContentValues(T t);

    public boolean insert(T t) {
        // Goes through replace, so inserting an entity whose id already exists overwrites that row
        // rather than failing.
        return t != null && replace(t);
    }
    public boolean replace(T t) {
        // SQLiteDatabase.replace returns the new row id, or -1 on error, so a positive result
        // means the write happened.
        return t != null && mDatabase.replace(getTableName(), null, getContentValues(t)) > 0;
    }

    public boolean delete(String id) {
        return id != null && mDatabase.delete(getTableName(), "id=?", new String[] {id}) > 0;
    }
    public int deleteAllData(){
        // Passing a null where clause removes every row, and the count of deleted rows is
        // returned.
        return mDatabase.delete(getTableName(),null,null);
    }
    public boolean update(T t) {
        // Only the row whose id is this entity's id receives these values.
        ContentValues values = getContentValues(t);
        // The id is taken from the values built by getContentValues, so it follows the same key
        // rule as replace. The result is false when no row has that id.
        return mDatabase.update(getTableName(), values, "id=?", new String[] {values.getAsString("id")}) > 0;
    }

    public T queryById(String id) {
        if (id == null) {
            return null;
        }
        String sql = "select * from " + getTableName() + " where id = ?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[] { id });
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                T t = parse(cursor);
                cursor.close();
                return t;
            }
            cursor.close();
        }
        return null;
    }


    /**
     * 用于查询所有者的所有数据,使用于所有者信息的查询
     * 查询条件是uid.
     */
    public List<T> queryListByUid(String id) {
        if (id == null) {
            return null;
        }
        String sql = "select * from " + getTableName() + " where uid = ?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[] { id });
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                List<T> result = new ArrayList<T>();
                // moveToNext starts from before the first row, so the loop visits every row,
                // beginning with the first.
                while (cursor.moveToNext()) {
                    T t = parse(cursor);
                    result.add(t);
                }
                cursor.close();
                return result;
            }
            cursor.close();
        }
        return null;
    }

    public List<T> queryAll() {
        String sql = "select * from " + getTableName() +";";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                List<T> result = new ArrayList<T>();
                while (cursor.moveToNext()) {
                    T t = parse(cursor);
                    result.add(t);
                }
                cursor.close();
                return result;
            }
            cursor.close();
        }
        return null;
    }


    public String getString(Cursor cursor, String column) {
        // If reading the column throws, the text "-1" is returned instead, and getInt likewise
        // falls back to -1. The double, float and long readers fall back to 0.
        String string = "-1";
        try {
            string = cursor.getString(cursor.getColumnIndex(column));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return string;
    }

    public int getInt(Cursor cursor, String column) {
        int integer = -1;
        try {
            integer = cursor.getInt(cursor.getColumnIndex(column));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return integer;
    }

    public double getDouble(Cursor cursor, String column) {
        double real = 0;
        try {
            real = cursor.getDouble(cursor.getColumnIndex(column));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return real;
    }

    public double getFloat(Cursor cursor, String column) {
        float lon = 0;
        try {
            lon = cursor.getFloat(cursor.getColumnIndex(column));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return lon;
    }

    public long getLong(Cursor cursor, String column) {
        long lon = 0;
        try {
            lon = cursor.getLong(cursor.getColumnIndex(column));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return lon;
    }

}
