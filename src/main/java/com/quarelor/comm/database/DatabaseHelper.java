/*
 * Opens the app's SQLite database as a process-wide singleton and owns its schema. onCreate builds
 * all seven tables through createTable, and onUpgrade applies per-version changes when
 * DATABASE_VERSION rises. The drop methods reuse createTable so the tables exist again before any
 * session touches them. deleteData empties the tables but keeps their structure, while deleteTable
 * and deleteAttendanceTable drop and recreate tables.
 */
package com.quarelor.comm.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarelor.comm.BaseAppContext;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, so each new
     * version needs a matching case there and a matching change in createTable for fresh installs.
     */
    public static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "database";
    /**
     * Created lazily on the first getInstance call and then shared, using the application context
     * from BaseAppContext.
     */
    private static DatabaseHelper DATABASEHELPER;

    private DatabaseHelper() {
        super(BaseAppContext.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    private static synchronized void syncInit() {
        if (DATABASEHELPER == null) {
            DATABASEHELPER = new DatabaseHelper();
        }
    }

    /**
     * Both this method and syncInit lock on the class, so concurrent first calls still create a
     * single instance.
     */
    public static synchronized DatabaseHelper getInstance() {
        syncInit();
        return DATABASEHELPER;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Runs one step per version crossed: upgrading from 1 to 2 runs i = 1 and adds the tw column,
     * while a new install goes through onCreate instead and already gets tw from createTable.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = oldVersion; i < newVersion; i++) {
            String sql;
            switch (i) {
                case 1:
                    sql= "ALTER TABLE Attendance ADD COLUMN tw varchar(32) DEFAULT ''";
                    db.execSQL(sql);
                    break;
            }
        }
    }

    public void deleteData() {
        SQLiteDatabase db = DATABASEHELPER.getWritableDatabase();
        // All seven deletes run in one transaction; marking it successful before endTransaction is
        // what commits them, otherwise they are rolled back.
        db.beginTransaction();
        db.execSQL("delete from Attendance;");
        db.execSQL("delete from User;");
        db.execSQL("delete from Department;");
        db.execSQL("delete from CheckIn;");
        db.execSQL("delete from TimeZone;");
        db.execSQL("delete from Groups;");
        db.execSQL("delete from TempAuth;");

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Drops all seven tables, losing their rows, and rebuilds them empty; the call blocks its
     * thread for about a second because of the pause.
     */
    public void deleteTable() {
        SQLiteDatabase db = DATABASEHELPER.getWritableDatabase();
        db.execSQL("drop table if exists Attendance");
        db.execSQL("drop table if exists User");
        db.execSQL("drop table if exists Department");
        db.execSQL("drop table if exists CheckIn");
        db.execSQL("drop table if exists TimeZone");
        db.execSQL("drop table if exists Groups");
        db.execSQL("drop table if exists TempAuth");

        createTable(db);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // After the pause this only creates tables that are still missing, because every statement
        // uses if not exists.
        createTable(db);
    }

    /**
     * Works like deleteTable but only for Attendance, leaving the other tables and their data
     * untouched.
     */
    public void deleteAttendanceTable() {
        SQLiteDatabase db = DATABASEHELPER.getWritableDatabase();
        db.execSQL("drop table if exists Attendance");
        createTable(db);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        createTable(db);
    }

    /**
     * Every statement uses if not exists, so calling this on a database that already has the
     * tables changes nothing, and a null db is ignored.
     */
    public void createTable(SQLiteDatabase db) {
        if (db == null) return;
        // Attendance holds more columns than AttendanceSession maps, and its hasUploadRecord and
        // hasUploadPhoto flags drive that session's unsent-record queries.
        db.execSQL("create table if not exists Attendance(id varchar32 primary key not null," +
                "op integer" +
                ",ut integer" +                     // 用户类型
                ",uid varchar(32)" +                // 用户号
                ",ucard varchar(16)" +    		    // 用户卡号
                ",rtime varchar(14)" +              // 识别时间
                ",rinout integer" +                 // 进出标志
                ",mdcode varchar(12)" +             // 设备ID
                ",isps integer" +
                ",ropen integer" +                  // 开门结果
                ",rpic varchar(20)" +               // 图片名
                ",rrmk varchar(10)" +               // 原因
                ",rway integer" +                   // ID来源
                ",ts long" +                        // 时间戳
                ",featureTime long" +               // 特征时间
                ",compactTime long" +               // 特征对比时间
                ",totalTime long" +                 // 总体时间
                ",score double" +                   // 特征比对得分
                ",remark varchar(32)" +             // 备注
                ",tw varchar(32)" +
                ",hasUploadRecord integer" +
                ",hasUploadPhoto integer" +
                ");");

        db.execSQL("create table if not exists User(id varchar(32) primary key not null, " +
                "una varchar(10)" +
                ",ut integer" +                     // 用户类型
                ",uphoto varchar(20)" +
                ",ucode varchar(10)" +              // 学号
                ",ugender varchar(6)" +
                ",ucard varchar(10)" +
                ",uvoice varchar(20)" +
                ",stype varchar(5)" +
                ",did varchar(32)" +                // 所属宿舍
                ",gid varchar(32)" +                // 人员组
                ",sid varchar(32)" +                // 签到位
                ");");
        db.execSQL("create table if not exists Department(id varchar(32) primary key not null," +
                "dtp integer" +                 // 部门级别
                ", dna varchar(10)" +
                ");");

        db.execSQL("create table if not exists CheckIn(id varchar(32) primary key not null," +
                "did varchar(32)" +
                ");");
        // TimeZone alone keys on an integer id; the other tables declare text ids.
        db.execSQL("create table if not exists TimeZone(id integer primary key not null," +
                "tz_in varchar(32)" +
                ",tz_out varchar(32)" +
                ");");
        db.execSQL("create table if not exists Groups(id varchar(32) primary key not null," +
                "gtype integer" +
                ",tz_inx integer" +
                ",guser varchar(32)" +
                ",gcode varchar(10)" +
                ");");

        db.execSQL("create table if not exists TempAuth(id varchar(32) primary key not null," +
                "ttms varchar(32)" +
                ",trmk varchar(10)" +
                ",uid varchar(32)" +
                ",utype integer" +
                ",una varchar(10)" +
                ",uphoto varchar(20)" +
                ",ucode varchar(10)" +              // 学号
                ",ugender varchar(6)" +
                ",ucard varchar(10)" +
                ",stype varchar(4)" +
                ",did varchar(32)" +                // 所属宿舍
                ");");
    }

    /*  for test ------------------------------------------------------------------------------------------------------*/
    public void createAttendanceTable() {
        // Repeats the Attendance definition from createTable on the singleton's writable database,
        // so a column change must be made in both places.
        DATABASEHELPER.getWritableDatabase().execSQL("create table if not exists Attendance(id varchar32 primary key not null," +
                "op integer" +
                ",ut integer" +                     // 用户类型
                ",uid varchar(32)" +                // 用户号
                ",ucard varchar(16)" +    		    // 用户卡号
                ",rtime varchar(14)" +              // 识别时间
                ",rinout integer" +                 // 进出标志
                ",mdcode varchar(12)" +             // 设备ID
                ",isps integer" +
                ",ropen integer" +                  // 开门结果
                ",rpic varchar(20)" +               // 图片名
                ",rrmk varchar(10)" +               // 原因
                ",rway integer" +                   // ID来源
                ",ts long" +                        // 时间戳
                ",featureTime long" +               // 特征时间
                ",compactTime long" +               // 特征对比时间
                ",totalTime long" +                 // 总体时间
                ",score double" +                   // 特征比对得分
                ",remark varchar(32)" +             // 备注
                ",tw varchar(32)" +
                ",hasUploadRecord integer" +
                ",hasUploadPhoto integer" +
                ");");
    }


}
