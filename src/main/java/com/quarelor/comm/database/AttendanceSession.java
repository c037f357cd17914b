/*
 * Stores attendance records in the Attendance table and finds the ones still waiting to be sent.
 * parse and getContentValues map between Attendance objects and columns for the Session base. The
 * query methods select by user, time window or count, and the upload queries each pick one record
 * whose hasUploadRecord or hasUploadPhoto flag still marks it unsent. updateRecord and updatePhoto
 * set those flags by id, so a record stops matching once its flag is set outside the queried
 * range, for example to 1.
 */
package com.quarelor.comm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarelor.comm.entity.Attendance;

import java.util.ArrayList;
import java.util.List;

public class AttendanceSession extends Session<Attendance> {
    public AttendanceSession(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return "Attendance";
    }


    /**
     * Returns the number of rows changed, so 0 means no record has this id.
     */
    public int updateRecord(String id, int hasUploadRecord) {
        ContentValues values = new ContentValues();
        values.put("hasUploadRecord", hasUploadRecord);
        return mDatabase.update(getTableName(), values, "id = ?", new String[]{id});
    }

    public int updatePhoto(String id, int hasUploadPhoto) {
        ContentValues values = new ContentValues();
        values.put("hasUploadPhoto", hasUploadPhoto);
        return mDatabase.update(getTableName(), values, "id = ?", new String[]{id});
    }

    /**
     * Removes every record whose ts is strictly below endTime and returns how many were deleted; a
     * record with ts equal to endTime is kept.
     */
    public int deleteRecordByTime(long endTime) {
        return mDatabase.delete(getTableName(), "ts<?", new String[]{String.valueOf(endTime)});
    }

    /**
     * Orders by ts descending and parses only the first row, so when one uid has several records
     * the newest is returned; null means uid was null or had no records.
     */
    public Attendance queryByUID(String UID) {
        if (UID == null) return null;
        String selection = "select * from " + getTableName() + " where uid = ? order by ts desc";
        Cursor cursor = mDatabase.rawQuery(selection, new String[]{UID});

        if ((cursor != null)) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Attendance attendance = parse(cursor);
                cursor.close();
                return attendance;
            } else {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Both bounds are exclusive, and no match returns null rather than an empty list, so callers
     * must check for null.
     */
    public List<Attendance> queryByTime(long start, long end) {
        String selection = "select * from " + getTableName() + " where ts > ? and ts < ? order by ts desc";
        Cursor cursor = mDatabase.rawQuery(selection, new String[]{String.valueOf(start), String.valueOf(end)});

        if ((cursor != null)) {
            if (cursor.getCount() > 0) {
                List<Attendance> list = new ArrayList<>();
                while ((cursor.moveToNext())) {
                    Attendance data = parse(cursor);
                    list.add(data);
                }
                cursor.close();
                return list;
            } else {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns up to limit records, newest ts first; with limit 5 and three rows stored it returns
     * those three, and an empty table gives null.
     */
    public List<Attendance> queryByCount(int limit) {
        String selection = "select * from " + getTableName() + " order by ts desc limit ?";
        Cursor cursor = mDatabase.rawQuery(selection, new String[]{String.valueOf(limit)});

        if ((cursor != null)) {
            if (cursor.getCount() > 0) {
                List<Attendance> list = new ArrayList<>();
                while ((cursor.moveToNext())) {
                    Attendance data = parse(cursor);
                    list.add(data);
                }
                cursor.close();
                return list;
            } else {
                cursor.close();
            }
        }
        return null;
    }

    public Attendance queryOneUnsentRecord() {
        // The range keeps integer flags 0, -1 and -2, so a record whose flag is 1 or has fallen to
        // -3 or below is no longer picked; with no order clause, the row chosen among several is
        // left to SQLite.
        String sql = "select * from " + getTableName() + " where hasUploadRecord<=0 and hasUploadRecord>-3";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        Attendance ba = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    ba = parse(cursor);
                }
            }
            cursor.close();
        }
        return ba;
    }

    public Attendance queryOneUnsentPhotoRecord() {
        // Requires the record itself to be sent (flag 1), a photo flag between -49 and 0 and a
        // picture name; rtime is a text column, so "newest" is decided by string order.
        String sql = "select * from " + getTableName() + " where hasUploadRecord=1 and hasUploadPhoto<=0 and hasUploadPhoto>-50 and rpic not null order by rtime desc limit 1";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        Attendance ba = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    ba = parse(cursor);
                }
            }
            cursor.close();
        }
        return ba;
    }

    public Attendance queryOneUnsentPhotoRecord(long ts) {
        // ts is written into the SQL text as a number; the photo range here is -2 to 0, narrower
        // than in the overload without ts, and only records older than ts qualify.
        String sql = "select * from " + getTableName() + " where hasUploadRecord=1 and hasUploadPhoto<=0 and hasUploadPhoto>-3 and ts < " + ts;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        Attendance ba = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    ba = parse(cursor);
                }
            }
            cursor.close();
        }
        return ba;
    }

    /**
     * Reads columns by name through the Session helpers; isps, featureTime, compactTime, totalTime
     * and remark exist in the table but are not read.
     */
    @Override
    protected Attendance parse(Cursor cursor) {
        Attendance attendance = new Attendance();
        attendance.setId(getString(cursor, "id"));
        attendance.setOp(getInt(cursor, "op"));
        attendance.setUt(getInt(cursor, "ut"));
        attendance.setUid(getString(cursor, "uid"));
        attendance.setUcard(getString(cursor, "ucard"));
        attendance.setRtime(getString(cursor, "rtime"));
        attendance.setRinout(getInt(cursor, "rinout"));
        attendance.setRopen(getInt(cursor, "ropen"));
        attendance.setRpic(getString(cursor, "rpic"));
        attendance.setRrmk(getString(cursor, "rrmk"));
        attendance.setMdcode(getString(cursor, "mdcode"));

        attendance.setTs(getLong(cursor, "ts"));
        attendance.setScore(getDouble(cursor, "score"));
        attendance.setHasUploadRecord(getInt(cursor, "hasUploadRecord"));
        attendance.setHasUploadPhoto(getInt(cursor, "hasUploadPhoto"));
        attendance.setRway(getInt(cursor, "rway"));
        attendance.setTw(getString(cursor, "tw"));
        return attendance;
    }

    /**
     * Writes the same seventeen columns that parse reads, so a stored record comes back intact
     * through parse; the other table columns are not written.
     */
    @Override
    protected ContentValues getContentValues(Attendance data) {
        ContentValues values = new ContentValues();
        values.put("id", data.getId());
        values.put("op", data.getOp());
        values.put("ut", data.getUt());
        values.put("uid", data.getUid());
        values.put("ucard", data.getUcard());
        values.put("rtime", data.getRtime());
        values.put("rinout", data.getRinout());
        values.put("ropen", data.getRopen());
        values.put("rpic", data.getRpic());
        values.put("rrmk", data.getRrmk());
        values.put("mdcode", data.getMdcode());
        values.put("ts", data.getTs());
        values.put("score", data.getScore());
        values.put("hasUploadRecord", data.getHasUploadRecord());
        values.put("hasUploadPhoto", data.getHasUploadPhoto());
        values.put("rway", data.getRway());
        values.put("tw", data.getTw());
        return values;
    }
}
