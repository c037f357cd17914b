/*
 * Maps rows of the Groups table to Group objects and back, on top of the generic Session base,
 * which supplies insert, update, delete and lookup by id. Each row's id is built in
 * getContentValues from gcode followed by guser, so a replace with the same pair overwrites the
 * existing row. The lookup methods run a query, read either the first matching row or every row,
 * close the cursor, and return null instead of an empty result.
 */
package com.quarelor.comm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quarelor.comm.entity.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * 群数据操作。
 */

public class GroupSession extends Session<Group> {

    public GroupSession(SQLiteDatabase database) {
        super(database);
    }

    /**
     * id = gcode + guser.
     */
    @Override
    protected String getTableName() {
        return "Groups";
    }

    /**
     * Matches on both guser and gtype. If several rows qualify, only the first one SQLite returns
     * is parsed, because no ordering is applied.
     */
    public Group queryByGUser(String guser,String s_gtype) {
        String sql = "select * from " + getTableName() + " where guser = ? and gtype = ?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[] { guser ,s_gtype });
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Group group = parse(cursor);
                cursor.close();
                return group;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * The default group is the one whose gtype is 0. The first such row is returned, or null if
     * there is none.
     */
    public Group queryDefaultGroup() {
        String sql = "select * from " + getTableName() + " where gtype = 0";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                Group group = parse(cursor);
                cursor.close();
                return group;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Reads only the tz_inx column, as text, so a stored 3 comes back as "3". Null means no row
     * has this gtype.
     */
    public String queryTZIndexByGType(String gtype) {
        String sql = "select tz_inx from " + getTableName() + " where gtype = ?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[] { gtype });
        if (cursor != null) {
            String tzIndex = null;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                tzIndex = cursor.getString(0);
            }
            cursor.close();
            return tzIndex;
        }
        return null;
    }

    @Override
    protected Group parse(Cursor cursor) {
        Group group = new Group();
        group.setGcode(cursor.getString(cursor.getColumnIndex("gcode")));
        group.setGtype(cursor.getInt(cursor.getColumnIndex("gtype")));
        group.setGuser(cursor.getString(cursor.getColumnIndex("guser")));
        group.setTz_inx(cursor.getInt(cursor.getColumnIndex("tz_inx")));
        return group;
    }

    @Override
    protected ContentValues getContentValues(Group group) {
        ContentValues cv = new ContentValues();
        // The row key concatenates gcode and guser: "A1" and "7" give "A17". A null gcode
        // contributes the text "null".
        cv.put("id", group.getGcode() + group.getGuser());
        cv.put("gcode", group.getGcode());
        cv.put("gtype", group.getGtype());
        cv.put("guser", group.getGuser());
        cv.put("tz_inx", group.getTz_inx());
        return cv;
    }

    /**
     * 查询数据库符合条件的所有数据
     */
    public List<Group> queryList(Group group) {
        // Each fragment stays empty unless its field is set. indexFlag counts the conditions
        // already added, so that only the first one omits the leading "and".
        String gtype="";
        String tz_inx="";
        String guser="";
        String gcode="";
        // 文本条件的绑定参数
        List<String> args = new ArrayList<>();

        int indexFlag=0;

        // A gtype or tz_inx of 0 counts as unset, so neither value can be used as a filter here.
        if (group.getGtype()!=0&&!TextUtils.isEmpty(group.getGtype()+"")) {
            gtype = "gtype='" + group.getGtype() + "'";
            indexFlag++;
        }

        if (group.getTz_inx()!=0&&!TextUtils.isEmpty(group.getTz_inx()+"")) {
            if (indexFlag == 0)
                tz_inx = "tz_inx='" + group.getTz_inx() + "'";
            else
                tz_inx = "and (tz_inx='" + group.getTz_inx() + "')";
            indexFlag++;
        }


        // Text fields go through bound arguments, which are added to args in the same order as
        // their placeholders appear in the SQL.
        if (!TextUtils.isEmpty(group.getGuser())) {
            if (indexFlag == 0)
                guser = "guser=?";
            else
                guser = "and (guser=?)";
            args.add(group.getGuser());
            indexFlag++;
        }

        if (!TextUtils.isEmpty(group.getGcode())) {
            if (indexFlag == 0)
                gcode= "gcode=?";
            else
                gcode = "and (gcode=?)";
            args.add(group.getGcode());
            indexFlag++;
        }
        try {
            // For example, gtype 2 and guser "u1" yield "where gtype='2' and (guser=?)" bound to
            // ["u1"]. Any exception, including one from the query itself, is printed and leads to
            // the null return.
            String sql = "select * from Groups   " +
                    " where " +
                    "  " + gtype + "  " + tz_inx + "  " +
                    guser + "  " + gcode +";";
            Cursor cursor = mDatabase.rawQuery(sql, args.toArray(new String[0]));
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    List<Group> result = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        Group bean = parse(cursor);
                        result.add(bean);
                    }
                    cursor.close();
                    return result;
                }
                cursor.close();
            }
        }catch (Throwable t){t.printStackTrace();}
        return null;
    }
    /**
     * The boolean from delete is dropped, so this returns true even when no row had this id.
     */
    public boolean deleteOfID(Group o) {
        delete(o.getID());
        return true;
    }
}
