/*
 * Stores temporary access authorisations in the TempAuth table and finds them by face photo file
 * name, by card number or by owner uid. getEnableTempAuth then picks a usable entry from a list of
 * candidates, such as one returned by queryByFaceFileList. The entity's tid is stored in the
 * shared id column, so the base class's replace, update and delete key on it. updateUcard changes
 * only the card of one row.
 */
package com.quarelor.comm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarelor.comm.entity.TempAuth;

import java.util.ArrayList;
import java.util.List;

public class TempAuthSession extends Session<TempAuth> {
    public TempAuthSession(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return "TempAuth";
    }


    public TempAuth queryByFaceFile(String fileName) {
        if (fileName == null || "".equals(fileName))
            return null;

        // The name is wrapped in % on both sides, so any uphoto containing it as a substring
        // matches, and a % or _ inside fileName also acts as a LIKE wildcard. Only the first row
        // SQLite returns is used.
        String sql = "select * from " + getTableName() + " where uphoto like ?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{"%" + fileName + "%"});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                TempAuth tempAuth = parse(cursor);
                cursor.close();
                return tempAuth;
            }
            cursor.close();
        }
        return null;
    }

    public List<TempAuth> queryByFaceFileList(String fileName) {
        if (fileName == null || "".equals(fileName))
            return null;

        String sql = "select * from " + getTableName() + " where uphoto like ?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{"%" + fileName + "%"});
        if (cursor != null) {
            // The list is returned only when at least one row matched. With no rows, the method
            // closes the cursor and returns null.
            List<TempAuth> tempAuthList = new ArrayList<TempAuth>();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    TempAuth t = parse(cursor);
                    tempAuthList.add(t);
                }
                cursor.close();
                return tempAuthList;
            }

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                TempAuth tempAuth = parse(cursor);
                tempAuthList.add(tempAuth);
            }
            cursor.close();
        }
        return null;
    }

    /**
     * 从符合人脸条件的所有临时出入权限中，寻找可用的临时授权
     */
    public TempAuth getEnableTempAuth(List<TempAuth> list) {
        if (list == null)
            return null;
        // Candidates are checked in list order, and the first one whose isEnableAccess is true
        // wins. The result is null if none qualifies.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isEnableAccess()) {
                return list.get(i);
            }
        }
        return null;
    }


    //表存在,但是无数据的时候，这里也会去执行sql
    public TempAuth queryByCard(String cardNo) {
        if (cardNo == null || "".equals(cardNo))
            return null;
        // Requires an exact match on ucard. If several rows share the card, the first one returned
        // is used.
        String sql = "select * from " + getTableName() + " where ucard=?;";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{cardNo});

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                TempAuth tempAuth = parse(cursor);
                cursor.close();
                return tempAuth;
            }
            cursor.close();
        }
        return null;
    }

    @Override
    public List<TempAuth> queryListByUid(String id) {
        if (id == null) {
            return null;
        }
        String sql = "select * from " + getTableName() + " where uid = ?";
        Cursor cursor = mDatabase.rawQuery(sql, new String[] { id });
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                List<TempAuth> result = new ArrayList<TempAuth>();
                while (cursor.moveToNext()) {
                    TempAuth t = parse(cursor);
                    result.add(t);
                }
                cursor.close();
                return result;
            }
            cursor.close();
        }
        return null;
    }
    @Override
    protected TempAuth parse(Cursor cursor) {
        TempAuth tempAuth = new TempAuth();
        // The row's id column becomes the entity's tid, mirroring getContentValues, which writes
        // tid back into id.
        tempAuth.setTid(cursor.getString(cursor.getColumnIndex("id")));
        tempAuth.setTtms(cursor.getString(cursor.getColumnIndex("ttms")));
        tempAuth.setTrmk(cursor.getString(cursor.getColumnIndex("trmk")));
        tempAuth.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        tempAuth.setUtype(cursor.getInt(cursor.getColumnIndex("utype")));
        tempAuth.setUna(cursor.getString(cursor.getColumnIndex("una")));
        tempAuth.setUphoto(cursor.getString(cursor.getColumnIndex("uphoto")));
        tempAuth.setUcode(cursor.getString(cursor.getColumnIndex("ucode")));
        tempAuth.setUgender(cursor.getString(cursor.getColumnIndex("ugender")));
        tempAuth.setUcard(cursor.getString(cursor.getColumnIndex("ucard")));
        tempAuth.setStype(cursor.getString(cursor.getColumnIndex("stype")));
        tempAuth.setDid(cursor.getString(cursor.getColumnIndex("did")));
        return tempAuth;
    }

    @Override
    protected ContentValues getContentValues(TempAuth tempAuth) {
        ContentValues cv = new ContentValues();
        // Because id holds the tid, replacing a TempAuth with an existing tid overwrites that
        // authorisation.
        cv.put("id", tempAuth.getTid());
        cv.put("utype", tempAuth.getUtype());
        cv.put("ttms", tempAuth.getTtms());
        cv.put("trmk", tempAuth.getTrmk());
        cv.put("uid", tempAuth.getUid());
        cv.put("una", tempAuth.getUna());
        cv.put("uphoto",tempAuth.getUphoto());
        cv.put("ucode",tempAuth.getUcode());
        cv.put("ugender",tempAuth.getUgender());
        cv.put("ucard",tempAuth.getUcard());
        cv.put("stype",tempAuth.getStype());
        cv.put("did",tempAuth.getDid());
        return cv;
    }
    /**
     * 更新用户对应的卡
     *
     * 条件为id
     */
    public int updateUcard(String tid, String ucard){
        ContentValues values = new ContentValues();
        values.put("ucard", ucard);
        // Only ucard is written, so the row's other columns keep their values. The return value is
        // the number of rows changed, 0 when no row has this tid.
        return mDatabase.update(getTableName(), values, "id = ?", new String[]{tid});
    }
}
