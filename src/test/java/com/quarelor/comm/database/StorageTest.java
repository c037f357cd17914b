/*
 * Exercises the session classes over DatabaseHelper's SQLite database under Robolectric. Each test
 * inserts entities through a session and reads them back through its query, count and update
 * methods. setUp empties every table with deleteData first, so all asserted counts start from an
 * empty database. The last test checks deleteData and deleteTable directly. Entity logic such as
 * TempAuth's time window, TimeZone's access checks and Holiday.todayIsHoliday is checked against
 * rows read back from the tables.
 */
package com.quarelor.comm.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.quarelor.comm.entity.Attendance;
import com.quarelor.comm.entity.Department;
import com.quarelor.comm.entity.Group;
import com.quarelor.comm.entity.Holiday;
import com.quarelor.comm.entity.TempAuth;
import com.quarelor.comm.entity.TimeZone;
import com.quarelor.comm.entity.User;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The sessions over DatabaseHelper's tables.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * This is the writable handle from the DatabaseHelper singleton, and every session in a test
     * is built on it.
     */
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = DatabaseHelper.getInstance().getWritableDatabase();
        // Removes rows that are already present, so each test's counts and lookups start from
        // nothing.
        DatabaseHelper.getInstance().deleteData();
    }

    /**
     * Builds a User named "name" plus uid. card, photo and did may be null so the lookups and
     * counts for missing values can be tested.
     */
    private static User user(String uid, int ut, String card, String photo, String did) {
        User u = new User();
        u.setUid(uid);
        u.setUt(ut);
        u.setUna("name" + uid);
        u.setUcard(card);
        u.setUphoto(photo);
        u.setDid(did);
        return u;
    }

    @Test
    public void usersAreFoundByCardPhotoTypeAndDormAndCounted() {
        UserSession users = new UserSession(db);
        // u1 has a card and a photo, u2 has a photo but no card, and t1 is type 2 with a card and
        // no photo.
        assertTrue(users.insert(user("u1", 1, "C001", "img/u/u1.jpg", "R1")));
        assertTrue(users.insert(user("u2", 1, null, "img/u/u2.jpg", "R1")));
        assertTrue(users.insert(user("t1", 2, "C101", null, null)));

        assertEquals("nameu1", users.queryByCard("C001").getUna());
        assertEquals("u2", users.queryByFaceFile("u2.jpg").getUid());
        // An empty face file name matches no row and gives null.
        assertNull(users.queryByFaceFile(""));
        assertEquals(2, users.queryByType(1).size());
        assertEquals(2, users.queryByDid("R1").size());
        // The type 1 rows u1 and u2 give countStu 2. Only u1 has a card, so countStuCard is 1 and
        // countNotCardList starts with u2. t1 has no photo, so countTeaPhoto is 0.
        assertEquals(2, users.countStu());
        assertEquals(1, users.countStuCard());
        assertEquals(2, users.countStuPhoto());
        assertEquals(0, users.countTeaPhoto());
        assertEquals("u2", users.countNotCardList().get(0).getUid());
    }

    @Test
    public void temporaryAuthorisationsAllowOnlyInsideTheirWindow() {
        // Windows are "start-end" in yyyyMMddHHmmss form. current spans one hour either side of
        // now, and expired ended an hour ago.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        long now = System.currentTimeMillis();
        String current = f.format(new Date(now - 3600000)) + "-" + f.format(new Date(now + 3600000));
        String expired = f.format(new Date(now - 7200000)) + "-" + f.format(new Date(now - 3600000));
        TempAuthSession auths = new TempAuthSession(db);
        for (String[] a : new String[][]{{"a1", expired}, {"a2", current}}) {
            // Starts from an empty JSON object, so unset fields keep parse's defaults; a1's una
            // later reads back as an empty string.
            TempAuth t = TempAuth.parse(new JSONObject());
            t.setTid(a[0]);
            t.setTtms(a[1]);
            t.setUid("v1");
            t.setUphoto("img/v/v1.jpg");
            assertTrue(auths.insert(t));
        }
        List<TempAuth> byFace = auths.queryByFaceFileList("v1.jpg");
        // Both rows store uphoto img/v/v1.jpg, yet a lookup by the bare v1.jpg finds both.
        assertEquals(2, byFace.size());
        // Of the two, only a2's window contains now. Given a1 alone, no authorisation is enabled.
        assertEquals("a2", auths.getEnableTempAuth(byFace).getTid());
        assertNull(auths.getEnableTempAuth(Arrays.asList(auths.queryById("a1"))));

        // updateUcard returns the number of rows changed, here 1, and the new card then finds a1.
        assertEquals(1, auths.updateUcard("a1", "C900"));
        assertEquals("a1", auths.queryByCard("C900").getTid());
        assertEquals(2, auths.queryListByUid("v1").size());

        TempAuth a2 = auths.queryById("a2");
        a2.setUna("renamed");
        assertTrue(auths.update(a2));
        // update must touch only a2's row, so a1 keeps its default empty una.
        assertEquals("the other row is untouched", "", auths.queryById("a1").getUna());
        assertEquals("renamed", auths.queryById("a2").getUna());

        assertNull("no window, no access", auths.getEnableTempAuth(Arrays.asList(TempAuth.parse(new JSONObject()))));
        a2.setUphoto("v2.jpg");
        // getPhotoPath joins the directory and uphoto with a slash. getFacePath keeps only the
        // last segment of uphoto, so img/v/v2 becomes /sd/f/v2.
        assertEquals("/sd/p/v2.jpg", a2.getPhotoPath("/sd/p"));
        a2.setUphoto("img/v/v2");
        assertEquals("/sd/f/v2", a2.getFacePath("/sd/f"));
    }

    /**
     * Builds a record for u1 whose ts drives the ordering and whose rtime is yyyyMMddHHmmss text;
     * rpic is the id plus .jpg.
     */
    private static Attendance record(String id, long ts, String rtime) {
        Attendance a = new Attendance();
        a.setId(id);
        a.setUid("u1");
        a.setTs(ts);
        a.setRtime(rtime);
        a.setRpic(id + ".jpg");
        return a;
    }

    @Test
    public void attendanceRecordsTrackUploadsAndArePrunedByTime() {
        AttendanceSession records = new AttendanceSession(db);
        assertTrue(records.insert(record("r1", 1000, "20260101080000")));
        assertTrue(records.insert(record("r2", 2000, "20260101090000")));
        assertTrue(records.insert(record("r3", 3000, "20260101100000")));

        // queryByUID gives the newest record, r3.
        assertEquals("r3", records.queryByUID("u1").getId());
        // Both bounds are excluded: queryByTime(1000, 3000) returns only r2, whose ts is 2000.
        assertEquals(Arrays.asList("r2"), ids(records.queryByTime(1000, 3000)));
        // queryByCount(2) returns the two largest ts values, newest first.
        assertEquals(Arrays.asList("r3", "r2"), ids(records.queryByCount(2)));

        // sent records leave the unsent query and enter the photo query, newest rtime first
        assertTrue(records.queryOneUnsentRecord() != null);
        // Before any updateRecord, no record qualifies for the photo query.
        assertNull(records.queryOneUnsentPhotoRecord());
        for (String id : new String[]{"r1", "r2", "r3"}) assertEquals(1, records.updateRecord(id, 1));
        assertNull(records.queryOneUnsentRecord());
        assertEquals("r3", records.queryOneUnsentPhotoRecord().getId());
        assertEquals(1, records.updatePhoto("r3", 1));
        assertEquals("r2", records.queryOneUnsentPhotoRecord().getId());
        // Passing 2000 skips r2, whose ts is 2000, and returns r1, whose ts is 1000.
        assertEquals("r1", records.queryOneUnsentPhotoRecord(2000).getId());

        // Only r1 (ts 1000) is deleted; r2 at exactly 2000 stays. queryByCount(-1) then lists
        // every remaining row.
        assertEquals(1, records.deleteRecordByTime(2000));
        assertEquals(Arrays.asList("r3", "r2"), ids(records.queryByCount(-1)));
    }

    /**
     * Turns records into their ids in order, so whole result lists can be compared with
     * assertEquals.
     */
    private static List<String> ids(List<Attendance> list) {
        String[] ids = new String[list.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = list.get(i).getId();
        return Arrays.asList(ids);
    }

    @Test
    public void groupsAndTimeZonesAreStoredAndTheAccessRulesReadThem() throws Exception {
        GroupSession groups = new GroupSession(db);
        // org.json accepts these unquoted keys and single-quoted strings.
        assertTrue(groups.insert(Group.parse(new JSONObject("{gcode:'G0',gtype:0,guser:'all',tz_inx:1}"))));
        assertTrue(groups.insert(Group.parse(new JSONObject("{gcode:'G1',gtype:1,guser:'u1',tz_inx:2}"))));
        assertTrue(groups.insert(Group.parse(new JSONObject("{gcode:'G2',gtype:1,guser:'u2',tz_inx:2}"))));
        // G0 (gtype 0) is the default group. queryTZIndexByGType("1") returns the gtype 1 groups'
        // tz_inx as the string 2.
        assertEquals("G0", groups.queryDefaultGroup().getGcode());
        assertEquals("2", groups.queryTZIndexByGType("1"));
        Group filter = new Group();
        filter.setGtype(1);
        filter.setTz_inx(2);
        // A filter matches on the fields it sets. gtype 1 with tz_inx 2 finds G1 and G2, and
        // adding guser u2 narrows the result to G2. An empty Group returns null, not an empty
        // list.
        assertEquals(2, groups.queryList(filter).size());
        filter.setGuser("u2");
        assertEquals("G2", groups.queryList(filter).get(0).getGcode());
        assertNull(groups.queryList(new Group()));

        DepartmentSession departments = new DepartmentSession(db);
        assertTrue(departments.insert(Department.parse(new JSONObject("{did:'D1',dtp:1,dna:'一班'}"))));
        assertEquals("一班", departments.queryDepartmentName("D1"));

        // every weekday open all day; the eighth segment is the holiday
        String open = "00002359", closed = "--------";
        String[] week = new String[7];
        Arrays.fill(week, open);
        String[] shut = new String[7];
        Arrays.fill(shut, closed);
        // tz_in is seven all-day segments plus a closed eighth. tz_out is seven closed segments
        // plus an eighth holding a closed and an open period, separated by a comma.
        TimeZone tz = TimeZone.parse(new JSONObject().put("tz_inx", 2)
                .put("tz_in", String.join(";", week) + ";" + closed)
                .put("tz_out", String.join(";", shut) + ";" + closed + "," + open));
        TimeZoneSession zones = new TimeZoneSession(db);
        assertTrue(zones.insert(tz));
        // The zone is found through the group's tz_inx string, so the row inserted with tz_inx 2
        // must come back.
        TimeZone stored = zones.queryById(groups.queryTZIndexByGType("1"));
        // With argument 1, the open tz_in days allow access; with 2, the closed tz_out days refuse
        // it.
        assertTrue(stored.normalAccess(1));
        assertFalse(stored.normalAccess(2));
        assertFalse(stored.holidayAccess(1));
        // For holidays, 1 reads tz_in's closed eighth segment and gives false. 2 reads tz_out's
        // eighth segment, where one open period is enough for true.
        assertTrue(stored.holidayAccess(2));
        assertTrue(stored.holidayAccess(0));
        // With only seven segments, tz_out has no holiday part, so holidayAccess(2) becomes false.
        stored.setTz_out(String.join(";", week));
        assertFalse(stored.holidayAccess(2));

        // command 30 stores holidays as yyyyMMdd numbers
        Holiday holiday = new Holiday();
        // The list includes today's date in yyyyMMdd form, so todayIsHoliday is true on any run.
        // The next list leaves today out.
        holiday.setDays("20270101," + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        assertTrue(holiday.todayIsHoliday());
        holiday.setDays("20270101,20270210");
        assertFalse(holiday.todayIsHoliday());
    }

    @Test
    public void resetEmptiesOrRebuildsEveryTable() throws Exception {
        UserSession users = new UserSession(db);
        CheckInSession checkIns = new CheckInSession(db);
        users.insert(user("u1", 1, "C001", null, null));
        checkIns.insert(new com.quarelor.comm.entity.CheckIn("s1", "R1", "c"));
        DatabaseHelper.getInstance().deleteData();
        assertNull(users.queryAll());
        assertNull(checkIns.queryByDorm("R1"));

        users.insert(user("u1", 1, "C001", null, null));
        DatabaseHelper.getInstance().deleteTable();
        assertNull(users.queryAll());
        assertTrue(users.insert(user("u2", 1, "C002", null, null)));
        assertEquals("u2", users.queryByCard("C002").getUid());
    }
}
