/*
 * Feeds the temperature code sensor readings written to temp files and checks what comes out. The
 * MLX path reads a 768-value frame from the file named by a system property. It reports room and
 * body temperature to a listener once a face box is set, and it stores calibration rows in the
 * database. MlxSimple is checked directly for its calibration lookup and reading count. D6tClass
 * is handed 17-value lines appended to its file and polled until its array matches. The tests
 * share JVM system properties and the TemperatureHelper singleton, so each property is set before
 * the engine or class that reads it starts.
 */
package com.dalnetor.edu.mj.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Body temperature from the MLX90640 stand-in, the calibration samples, and the D6T stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureHelperTest {

    /**
     * Creates a new temp file per call, so each test reads its own sensor data, one value line per
     * written line.
     */
    private static File node(String... lines) throws Exception {
        File f = File.createTempFile("sensor", ".txt");
        append(f, lines);
        return f;
    }

    private static void append(File f, String... lines) throws Exception {
        // Opens the file in append mode, so later calls add lines after earlier ones; the D6T test
        // relies on this to deliver its second reading.
        try (FileWriter w = new FileWriter(f, true)) {
            for (String l : lines) {
                w.write(l + "\n");
            }
        }
    }

    @Test
    public void mlxEngineReportsRoomAndBodyTemperatureAndStoresCalibration() throws Exception {
        // 32 rows of 24: 25.0 everywhere, 32.3 under the face box at x=0, y=0, width 100 (rows 0..9, columns 0..6)
        StringBuilder frame = new StringBuilder();
        // 768 = 32 × 24; i / 24 is the row and i % 24 the column. For example, i = 30 is row 1,
        // column 6 and gets 32.3, while i = 31 (column 7) gets 25.0.
        for (int i = 0; i < 768; i++) {
            frame.append(i / 24 < 10 && i % 24 < 7 ? "32.3 " : "25.0 ");
        }
        File sensor = node(frame.toString());
        // Both properties are set before initApolloEngine, so the engine reads this file and polls
        // every 50 ms.
        System.setProperty("mlx90640.device", sensor.getPath());
        System.setProperty("mlx90640.interval", "50");

        CountDownLatch ready = new CountDownLatch(1);
        // The listener thread writes these values before counting down measured, and the main
        // thread reads them only after await returns.
        float[] result = new float[3];
        CountDownLatch measured = new CountDownLatch(1);
        TemperatureHelper helper = TemperatureHelper.getInstance();
        helper.initApolloEngine(new TemperatureListener() {
            @Override
            public void onTemperature(int num, float c1, float c2, float c3) {
                result[0] = c1;
                result[1] = c2;
                result[2] = c3;
                measured.countDown();
            }

            @Override
            public void onTemperatureReady() {
                ready.countDown();
            }
        });
        // The face type and box are set only after onTemperatureReady and the pause that follows,
        // which the expected room value of 25 depends on.
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        Thread.sleep(300); // the room is measured while no face is seen
        helper.setTemperatureFaceDataType(2);
        helper.setFaceSize("face-1", 0, 0, 100, 100);
        assertTrue(measured.await(10, TimeUnit.SECONDS));
        helper.setFlirStreamImageNull();

        // room 25 -> reference 32.3; body = 36 + (180 - 100) * 0.001 + (32.3 - calibration mean 32.3)
        assertEquals(36.08f, result[0], 0.001f);
        assertEquals(25f, result[1], 0f);
        assertEquals(32.3f, result[2], 0.001f);
        List<TemperatureBase> stored = DatabaseManager.getInstance().queryTemperatureMaps();
        assertTrue(stored.size() >= 2);
        // The first stored row's key joins room temperature and face width with an underscore: 25
        // and 100 give "25_100".
        assertEquals("25_100", stored.get(0).getWeightDistance());
        assertEquals("25", stored.get(0).getRoomTemp());
        assertEquals(32.3f, Float.parseFloat(stored.get(0).getManTemp()), 0.001f);
    }

    @Test
    public void calibrationLookupLeavesStoredListsUnchanged() {
        MlxSimple mlx = new MlxSimple();
        HashMap<String, List<Float>> maps = new HashMap<>();
        // The two keys share the "32_" prefix and differ in the trailing distance. A lookup for
        // 150 returns 6 values, the 2 from 32_150 plus the 4 from 32_151, so neighbouring
        // distances are gathered too.
        maps.put("32_150", new ArrayList<>(Arrays.asList(34.0f, 34.2f)));
        maps.put("32_151", new ArrayList<>(Arrays.asList(34.4f, 34.6f, 34.8f, 35.0f)));
        mlx.setTempBaseMaps(maps);

        assertEquals(6, mlx.getTempListsOfTempBaseMaps(150).size());
        // The lookup must build its own list; if it added into the stored list, 32_150 would now
        // hold 6 values instead of 2.
        assertEquals(Arrays.asList(34.0f, 34.2f), mlx.mTempBaseMaps.get("32_150"));
    }

    @Test
    public void readingsBeforeAListenerIsSetKeepCycling() {
        MlxSimple mlx = new MlxSimple();
        // Three readings with no listener set leave mTemperatureCalcCount at 1 rather than 3.
        for (int i = 0; i < 3; i++) {
            mlx.dealTemperature(36f, 150, 32f);
        }
        assertEquals(1, mlx.mTemperatureCalcCount);
    }

    @Test
    public void d6tValuesArrive() throws Exception {
        // Set before D6tClass is constructed, so its reading loop polls every 20 ms.
        System.setProperty("d6t.interval", "20");
        // 17 values: 24.5 is expected at index 0 and the remaining 16 at indices 1 to 16.
        String first = "24.5 30.1 30.2 30.3 30.4 30.5 30.6 30.7 30.8 30.9 31.0 31.1 31.2 31.3 31.4 31.5 31.6";
        File sensor = node(first);
        D6tClass d6t = new D6tClass(sensor);
        assertEquals(1200, d6t.onCreate());
        float[] expected = new float[17];
        String[] parts = first.split(" ");
        for (int i = 0; i < 17; i++) {
            expected[i] = Float.parseFloat(parts[i]);
        }
        waitFor(d6t, expected);
        // A second line is appended; the array should then hold 25, fifteen values of 36.6 and 37
        // at index 16.
        append(sensor, "25 36.6 36.6 36.6 36.6 36.6 36.6 36.6 36.6 36.6 36.6 36.6 36.6 36.6 36.6 36.6 37");
        expected[0] = 25f;
        // The end index of Arrays.fill is exclusive, so indices 1 to 15 are filled and index 16 is
        // set on its own.
        Arrays.fill(expected, 1, 16, 36.6f);
        expected[16] = 37f;
        waitFor(d6t, expected);
        d6t.setFlag(true);
    }

    /**
     * Polls GetD6tTo every 20 ms for up to 3 s until it equals expected. A timeout does not fail
     * by itself; the assertion on getTemperature afterwards does.
     */
    private static void waitFor(D6tClass d6t, float[] expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (!Arrays.equals(expected, d6t.GetD6tTo()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertArrayEquals(expected, d6t.getTemperature(), 0f);
    }
}
