/*
 * Checks that PublicConfig.setAutoBoot writes one space-separated power-schedule call per
 * invocation to the log file named by the boot_utils.log system property. It also checks that
 * getStartTime, given a moment that is exactly a scheduled start, returns the start one calendar
 * day later.
 */
package com.quarelor.bootutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.entity.PublicConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

/** PublicConfig.setAutoBoot hands the power schedule to the boot_utils stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BootUtilsTest {

    /**
     * The weekDay, sat and sun keys all hold 07:30, so the schedule is the same on every day.
     */
    private static final String DAILY = "{\"weekDay\":\"07:30\",\"sat\":\"07:30\",\"sun\":\"07:30\"}";

    @Test
    public void setAutoBootReachesBootUtils() throws Exception {
        File log = File.createTempFile("boot_utils", ".log");
        // The property is set before either setAutoBoot call, so both calls land in this fresh
        // temporary file, one line each.
        System.setProperty("boot_utils.log", log.getPath());

        // the same time every day: power on 24 h after power off
        PublicConfig.parse(new JSONObject(DAILY)).setAutoBoot(BaseAppContext.getInstance());
        // An empty JSON object produces the second logged line, five zeros.
        PublicConfig.parse(new JSONObject("{}")).setAutoBoot(BaseAppContext.getInstance());

        List<String> calls = Files.readAllLines(log.toPath());
        assertEquals(2, calls.size());
        String[] on = calls.get(0).split(" ");
        // The same daily time puts the next power-on 24 h 0 min after power-off. The third field
        // only has to be under 24, and the fifth must be 3.
        assertEquals("24 0", on[0] + " " + on[1]);
        assertTrue(Integer.parseInt(on[2]) < 24);
        assertEquals("3", on[4]);
        assertEquals("0 0 0 0 0", calls.get(1));
    }

    @Test
    public void nextStartAfterAScheduledMomentIsTheFollowingDay() throws Exception {
        Calendar c = Calendar.getInstance();
        Calendar next = (Calendar) c.clone();
        next.set(Calendar.HOUR_OF_DAY, 7);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // If 07:30 today is now or already past, it moves to tomorrow, so t is a scheduled moment
        // strictly after now.
        if (!next.after(c)) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        long t = next.getTimeInMillis();
        // getStartTime(t) must skip t itself and return the same time on the next calendar day.
        next.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(next.getTimeInMillis(), PublicConfig.parse(new JSONObject(DAILY)).getStartTime(t));
    }
}
