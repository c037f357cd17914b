/*
 * Estimates a body temperature from a grid of thermal readings and reports it, correcting the raw
 * reading with stored reference samples grouped by room temperature. setRoomTemperature keeps a
 * throttled rolling average in mCurrentRoom. That value, joined with a face width as "room_width",
 * keys the sample lists in mTempBaseMaps. The find32_24 methods reduce a rectangle of the grid to
 * one value by sorting its cells and averaging the top values or a trimmed range, either around
 * the face box in mTemperatureFace or over a given row and column range. dealTemperature stores
 * the raw reading as a new sample when it is close to the expected one, looks up nearby samples,
 * computes a corrected value through calcTemperature and calcDsT, and hands every second result to
 * the listener.
 */
package com.dalnetor.edu.mj.utils;

import com.quarelor.comm.codec.binary.StringUtils;
import com.quarelor.comm.thread.ThreadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MlxSimple {

    /**
     * Base of the corrected value in calcTemperature; setBaseTemperature replaces it.
     */
    protected float mBaseTemperature = 36;
    /**
     * Last three accepted room readings, newest at index 0; only positive slots enter the mean in
     * setRoomTemperature.
     */
    protected float[] mHistoryRoomT = new float[3];
    /**
     * Rounded room temperature; it is the first part of every mTempBaseMaps key and selects the
     * fallback entry in rootReferenceTempMap.
     */
    protected int mCurrentRoom = 32;
    /**
     * Minimum gap in milliseconds between accepted room readings; dealTemperature also restarts
     * this wait by setting mRoomTs.
     */
    protected long mLoadRoomTDs = 5 * 1000;
    /**
     * Reference value per room temperature. find32_24 reads it, minus 2, when neither the face
     * region nor the stored samples give a value; a missing key there fails on unboxing with
     * NullPointerException.
     */
    protected Map<Integer, Float> rootReferenceTempMap = new HashMap<>();
    /**
     * Reference samples keyed as room plus "_" plus face width, for example "32_150";
     * insertTemperatureToBaseDB stops adding to a key once it holds 20.
     */
    protected Map<String, List<Float>> mTempBaseMaps = new HashMap<>();
    protected ThreadTask mReaderThread;
    /**
     * Receives the averaged result in dealTemperature; while it is null, results are computed but
     * not reported.
     */
    protected TemperatureListener mListener;

    /**
     * Slot for the next result in mTemperatureCalcCountBuffer; it goes 0, then 1, then clearData
     * sets it back to 0.
     */
    protected int mTemperatureCalcCount = 0;
    protected volatile float[] mTemperatureCalcCountBuffer = new float[2];
    /**
     * Time of the last accepted room reading or face reading, compared against mLoadRoomTDs.
     */
    protected long mRoomTs = 0;
    protected long mSharedFrameTs = 0;
    /**
     * Weight per pixel of face width below 180 in calcTemperature: width 150 adds 0.03, width 260
     * subtracts 0.08.
     */
    private float K_TEMPERATURE = 0.001f;
    private float K_TEMPERATURE_1 = 0.005f;
    /**
     * Face box used by find32_24; copyTemperatureFace overwrites its fields in place rather than
     * replacing the object.
     */
    protected TemperatureFace mTemperatureFace = new TemperatureFace();
    /**
     * Shared log builder, emptied at the start of each find method that writes to it.
     */
    StringBuilder sb = new StringBuilder();

    /**
     * Only the face timestamp is moved far into the past; the other face fields and both maps keep
     * their values.
     */
    protected void initTempMap() {
        mTemperatureFace.ts = -10000;
    }

    /**
     * Replaces all entries but keeps the argument's list objects, so samples later added by
     * insertTemperatureToBaseDB also appear in the caller's lists; null leaves the map unchanged.
     */
    public void setTempBaseMaps(HashMap<String, List<Float>> temperatureBean) {
        if (temperatureBean != null) {
            mTempBaseMaps.clear();
            mTempBaseMaps.putAll(temperatureBean);
        }
    }


    /**
     * Gathers reference samples for a face width, widening the search until more than 5 are found.
     * It copies the exact key's list so callers cannot change the stored one. It then tries widths
     * 1 to 20 above and below at the current room, then 1 to 10 away at room plus one and room
     * minus one. For room 32 and width 150 the order is 32_150, 32_151, 32_149, 32_152, and so on.
     * The result may hold more than 5 values or none, but is never null.
     */
    protected List<Float> getTempListsOfTempBaseMaps(int imgWidth) {
        List<Float> tempLists = mTempBaseMaps.get(mCurrentRoom + "_" + imgWidth);
        if (tempLists == null) {
            tempLists = new ArrayList<>();
        }
        tempLists = new ArrayList<>(tempLists);
        if (tempLists.size() <= 5) {
            // Each step adds the wider key before the narrower one and checks the count between
            // them, so a hit above can end the search before the width below is read.
            for (int i = 1; i <= 20 && tempLists.size() <= 5; i++) {
                List<Float> lastTempList = mTempBaseMaps.get(mCurrentRoom + "_" + (imgWidth + i));
                if (lastTempList != null) {
                    for (int k = 0; k < lastTempList.size(); k++) {
                        tempLists.add(lastTempList.get(k));
                    }
                }
                if (tempLists.size() > 5) {
                    break;
                }
                lastTempList = mTempBaseMaps.get(mCurrentRoom + "_" + (imgWidth - i));
                if (lastTempList != null) {
                    for (int k = 0; k < lastTempList.size(); k++) {
                        tempLists.add(lastTempList.get(k));
                    }
                }
            }
        }
        if (tempLists.size() <= 5) {
            for (int i = 1; i <= 10 && tempLists.size() <= 5; i++) {
                // Both operands are int, so mCurrentRoom + 1 is summed before the string join:
                // room 32 gives key 33_151, not 321_151. Only offsets 1 to 10 are tried for this
                // room, never the exact width.
                List<Float> lastTempList = mTempBaseMaps.get(mCurrentRoom + 1 + "_" + (imgWidth + i));
                if (lastTempList != null) {
                    for (int k = 0; k < lastTempList.size(); k++) {
                        tempLists.add(lastTempList.get(k));
                    }
                }
                if (tempLists.size() > 5) {
                    break;
                }
                lastTempList = mTempBaseMaps.get(mCurrentRoom + 1 + "_" + (imgWidth - i));
                if (lastTempList != null) {
                    for (int k = 0; k < lastTempList.size(); k++) {
                        tempLists.add(lastTempList.get(k));
                    }
                }
            }
        }
        if (tempLists.size() <= 5) {
            for (int i = 1; i <= 10 && tempLists.size() <= 5; i++) {
                // Same search one degree below; mCurrentRoom - 1 is likewise computed as a number
                // first.
                List<Float> lastTempList = mTempBaseMaps.get(mCurrentRoom - 1 + "_" + (imgWidth + i));
                if (lastTempList != null) {
                    for (int k = 0; k < lastTempList.size(); k++) {
                        tempLists.add(lastTempList.get(k));
                    }
                }
                if (tempLists.size() > 5) {
                    break;
                }
                lastTempList = mTempBaseMaps.get(mCurrentRoom - 1 + "_" + (imgWidth - i));
                if (lastTempList != null) {
                    for (int k = 0; k < lastTempList.size(); k++) {
                        tempLists.add(lastTempList.get(k));
                    }
                }
            }
        }
        return tempLists;
    }


    protected float find32_24(float[] data,
                              int st, int end, int c1, int c2, int outImgWidth) {
        deviceTempFaceList.clear();

        // The face box is divided by 20 and widened by one cell before its start, 2 columns and 5
        // rows past its width. For x 100, y 60 and width 80 this gives columns 4 to 9 and rows 2
        // to 10, 54 cells, each read at row times outImgWidth plus column.
        int x = Math.max(mTemperatureFace.x / 20 - 1, 0);
        int y = Math.max(mTemperatureFace.y / 20 - 1, 0);

        int x2 = Math.min(24, x + mTemperatureFace.faceWidth / 20 + 2);
        int y2 = Math.min(32, y + mTemperatureFace.faceWidth / 20 + 5);

        //人脸框所在区域的温度点
        for (int j = y; j < y2; j++) {
            for (int m = x; m < x2; m++) {
                deviceTempFaceList.add(data[j * outImgWidth + m]);

            }

        }
        // Ascending sort, so the hottest cells sit at the end of the list.
        Collections.sort(deviceTempFaceList);

        sb.delete(0, sb.length());

        //追加最高温度的3个
        if (deviceTempFaceList.size() >= 7) {
            sb.append(StringUtils.nf_d2.format(deviceTempFaceList.remove(deviceTempFaceList.size() - 1)) + "-");
            sb.append(StringUtils.nf_d2.format(deviceTempFaceList.remove(deviceTempFaceList.size() - 1)) + "-");
            sb.append(StringUtils.nf_d2.format(deviceTempFaceList.remove(deviceTempFaceList.size() - 1)) + "-");
        } else if (deviceTempFaceList.size() == 6) {
            sb.append(StringUtils.nf_d2.format(deviceTempFaceList.remove(deviceTempFaceList.size() - 1)) + "-");
            sb.append(StringUtils.nf_d2.format(deviceTempFaceList.remove(deviceTempFaceList.size() - 1)) + "-");
        } else if (deviceTempFaceList.size() == 5) {
            sb.append(StringUtils.nf_d2.format(deviceTempFaceList.remove(deviceTempFaceList.size() - 1)) + "-");
        }
        // The loop runs from the last index down to size - 1 - count inclusive, so it sums count +
        // 1 values when enough exist. With 51 cells left it averages indices 50 to 46, five
        // values. A list of 4 or fewer is averaged whole.
        int count = 4;
        count = deviceTempFaceList.size() > count ? count : deviceTempFaceList.size();
        float deviceMaxAvg = 0;
        if (deviceTempFaceList.size() > 0) {
            float sum = 0;
            int sum_i = 0;
            for (int j = deviceTempFaceList.size() - 1; j >= deviceTempFaceList.size() - 1 - count && j >= 0; j--) {
                sum += deviceTempFaceList.get(j);
                sum_i++;
            }
            deviceMaxAvg = sum / sum_i;
        } else {
            // Reached only when the box holds no cells. The stored samples for the width of
            // TemperatureHelper's face are averaged and lowered by 2; with none, the room
            // reference minus 2 is used.
            List<Float> tempLists = getTempListsOfTempBaseMaps(TemperatureHelper.getInstance().getTemperatureFace().faceWidth);
            float sum = 0;
            int sum_i = 0;
            if ((tempLists != null && tempLists.size() > 0)) {
                for (int j = tempLists.size() - 1; j >= 0; j--) {
                    sum += tempLists.get(j);
                    sum_i++;
                }
                if (sum_i > 0) {
                    deviceMaxAvg = sum / sum_i - 2;
                } else {
                    deviceMaxAvg = rootReferenceTempMap.get(mCurrentRoom) - 2;
                }
            } else {
                deviceMaxAvg = rootReferenceTempMap.get(mCurrentRoom) - 2;
            }
        }
        print(mCurrentRoom + "_" + deviceMaxAvg + "_" + TemperatureHelper.getInstance().getTemperatureFace().faceWidth + "温度数据::_" + sb.toString());
        // Resets preCalcDsTCount and keeps the result as the latest face value.
        preCalcDsTCount = 0;
        preDeviceMaxAvg = deviceMaxAvg;
        return deviceMaxAvg;
    }


    /**
     * Mean of the 10 highest cells after dropping the 2 highest, over rows st to end - 1 and
     * columns c1 to c2 - 1. The range must hold at least 12 cells or get throws
     * IndexOutOfBoundsException. Sets preDeviceMaxAvg to -1.
     */
    protected float find32_24_roomT(float[] data,
                                    int st, int end, int c1, int c2, int outImgWidth) {
        deviceTempList.clear();
        preDeviceMaxAvg = -1;
        for (int i = st; i < end; i++) {
            for (int j = c1; j < c2; j++) {
                deviceTempList.add(data[i * outImgWidth + j]);
            }
        }
        Collections.sort(deviceTempList);
        deviceTempList.remove(deviceTempList.size() - 1);
        deviceTempList.remove(deviceTempList.size() - 1);
        float deviceMaxAvg = 0;
        float s1 = deviceTempList.get(deviceTempList.size() - 1);
        float s2 = deviceTempList.get(deviceTempList.size() - 2);
        float s3 = deviceTempList.get(deviceTempList.size() - 3);
        float s4 = deviceTempList.get(deviceTempList.size() - 4);
        float s5 = deviceTempList.get(deviceTempList.size() - 5);
        float s6 = deviceTempList.get(deviceTempList.size() - 6);
        float s7 = deviceTempList.get(deviceTempList.size() - 7);
        float s8 = deviceTempList.get(deviceTempList.size() - 8);
        float s9 = deviceTempList.get(deviceTempList.size() - 9);
        float s10 = deviceTempList.get(deviceTempList.size() - 10);

        deviceMaxAvg = (s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10) / 10;

        return deviceMaxAvg;
    }

    /**
     * Drops the 10 highest cells, logs the next 20 into sb and averages the top 5 of what remains.
     * The int cast truncates, so a mean of 29.8 returns 29.0. The range needs at least 30 cells
     * for all reads to succeed.
     */
    protected float find32_24_roomT_1177(float[] data,
                                         int st, int end, int c1, int c2, int outImgWidth) {
        deviceTempList1.clear();
        preDeviceMaxAvg = -1;
        for (int i = st; i < end; i++) {
            for (int j = c1; j < c2; j++) {
                deviceTempList1.add(data[i * outImgWidth + j]);
            }
        }
        Collections.sort(deviceTempList1);
        for (int i = 0; i < 10; i++) {
            deviceTempList1.remove(deviceTempList1.size() - 1);
        }
        sb.delete(0, sb.length());
        float s1 = deviceTempList1.get(deviceTempList1.size() - 1);
        float s2 = deviceTempList1.get(deviceTempList1.size() - 2);
        float s3 = deviceTempList1.get(deviceTempList1.size() - 3);
        float s4 = deviceTempList1.get(deviceTempList1.size() - 4);
        float s5 = deviceTempList1.get(deviceTempList1.size() - 5);
        float s6 = deviceTempList1.get(deviceTempList1.size() - 6);
        float s7 = deviceTempList1.get(deviceTempList1.size() - 7);
        float s8 = deviceTempList1.get(deviceTempList1.size() - 8);
        float s9 = deviceTempList1.get(deviceTempList1.size() - 9);
        float s10 = deviceTempList1.get(deviceTempList1.size() - 10);

        float s11 = deviceTempList1.get(deviceTempList1.size() - 11);
        float s12 = deviceTempList1.get(deviceTempList1.size() - 12);
        float s13 = deviceTempList1.get(deviceTempList1.size() - 13);
        float s14 = deviceTempList1.get(deviceTempList1.size() - 14);
        float s15 = deviceTempList1.get(deviceTempList1.size() - 15);
        float s16 = deviceTempList1.get(deviceTempList1.size() - 16);
        float s17 = deviceTempList1.get(deviceTempList1.size() - 17);
        float s18 = deviceTempList1.get(deviceTempList1.size() - 18);
        float s19 = deviceTempList1.get(deviceTempList1.size() - 19);
        float s20 = deviceTempList1.get(deviceTempList1.size() - 20);

        sb.append(StringUtils.nf_d2.format(s1) + "-");
        sb.append(StringUtils.nf_d2.format(s2) + "-");
        sb.append(StringUtils.nf_d2.format(s3) + "-");
        sb.append(StringUtils.nf_d2.format(s4) + "-");
        sb.append(StringUtils.nf_d2.format(s5) + "-");
        sb.append(StringUtils.nf_d2.format(s6) + "-");
        sb.append(StringUtils.nf_d2.format(s7) + "-");
        sb.append(StringUtils.nf_d2.format(s8) + "-");
        sb.append(StringUtils.nf_d2.format(s9) + "-");
        sb.append(StringUtils.nf_d2.format(s10) + "-");

        sb.append(StringUtils.nf_d2.format(s11) + "-");
        sb.append(StringUtils.nf_d2.format(s12) + "-");
        sb.append(StringUtils.nf_d2.format(s13) + "-");
        sb.append(StringUtils.nf_d2.format(s14) + "-");
        sb.append(StringUtils.nf_d2.format(s15) + "-");
        sb.append(StringUtils.nf_d2.format(s16) + "-");
        sb.append(StringUtils.nf_d2.format(s17) + "-");
        sb.append(StringUtils.nf_d2.format(s18) + "-");
        sb.append(StringUtils.nf_d2.format(s19) + "-");
        sb.append(StringUtils.nf_d2.format(s20) + "-");

        float deviceMaxAvg = 0;
        float ss1 = deviceTempList1.get(deviceTempList1.size() - 1);
        float ss2 = deviceTempList1.get(deviceTempList1.size() - 2);
        float ss3 = deviceTempList1.get(deviceTempList1.size() - 3);
        float ss4 = deviceTempList1.get(deviceTempList1.size() - 4);
        float ss5 = deviceTempList1.get(deviceTempList1.size() - 5);
        float ss6 = deviceTempList1.get(deviceTempList1.size() - 6);
        float ss7 = deviceTempList1.get(deviceTempList1.size() - 7);
        float ss8 = deviceTempList1.get(deviceTempList1.size() - 8);
        float ss9 = deviceTempList1.get(deviceTempList1.size() - 9);
        float ss10 = deviceTempList1.get(deviceTempList1.size() - 10);


        deviceMaxAvg = (ss1 + ss2 + ss3 + ss4 + ss5) / 5;

        return (int) deviceMaxAvg;
    }

    /**
     * Trimmed mean over the range, with temp values left out at each end of the sorted list. The
     * 20 highest are formatted into sb first, so at least 20 cells are needed.
     */
    protected float find32_24_roomT2(float[] data,
                                     int st, int end, int c1, int c2, int outImgWidth) {
        deviceTempList2.clear();
        preDeviceMaxAvg = -1;
        for (int i = st; i < end; i++) {
            for (int j = c1; j < c2; j++) {
                deviceTempList2.add(data[i * outImgWidth + j]);
            }
        }
        Collections.sort(deviceTempList2);
        sb.delete(0, sb.length());
        float s1 = deviceTempList2.get(deviceTempList2.size() - 1);
        float s2 = deviceTempList2.get(deviceTempList2.size() - 2);
        float s3 = deviceTempList2.get(deviceTempList2.size() - 3);
        float s4 = deviceTempList2.get(deviceTempList2.size() - 4);
        float s5 = deviceTempList2.get(deviceTempList2.size() - 5);
        float s6 = deviceTempList2.get(deviceTempList2.size() - 6);
        float s7 = deviceTempList2.get(deviceTempList2.size() - 7);
        float s8 = deviceTempList2.get(deviceTempList2.size() - 8);
        float s9 = deviceTempList2.get(deviceTempList2.size() - 9);
        float s10 = deviceTempList2.get(deviceTempList2.size() - 10);

        float s11 = deviceTempList2.get(deviceTempList2.size() - 11);
        float s12 = deviceTempList2.get(deviceTempList2.size() - 12);
        float s13 = deviceTempList2.get(deviceTempList2.size() - 13);
        float s14 = deviceTempList2.get(deviceTempList2.size() - 14);
        float s15 = deviceTempList2.get(deviceTempList2.size() - 15);
        float s16 = deviceTempList2.get(deviceTempList2.size() - 16);
        float s17 = deviceTempList2.get(deviceTempList2.size() - 17);
        float s18 = deviceTempList2.get(deviceTempList2.size() - 18);
        float s19 = deviceTempList2.get(deviceTempList2.size() - 19);
        float s20 = deviceTempList2.get(deviceTempList2.size() - 20);

        sb.append(StringUtils.nf_d2.format(s1) + "-");
        sb.append(StringUtils.nf_d2.format(s2) + "-");
        sb.append(StringUtils.nf_d2.format(s3) + "-");
        sb.append(StringUtils.nf_d2.format(s4) + "-");
        sb.append(StringUtils.nf_d2.format(s5) + "-");
        sb.append(StringUtils.nf_d2.format(s6) + "-");
        sb.append(StringUtils.nf_d2.format(s7) + "-");
        sb.append(StringUtils.nf_d2.format(s8) + "-");
        sb.append(StringUtils.nf_d2.format(s9) + "-");
        sb.append(StringUtils.nf_d2.format(s10) + "-");

        sb.append(StringUtils.nf_d2.format(s11) + "-");
        sb.append(StringUtils.nf_d2.format(s12) + "-");
        sb.append(StringUtils.nf_d2.format(s13) + "-");
        sb.append(StringUtils.nf_d2.format(s14) + "-");
        sb.append(StringUtils.nf_d2.format(s15) + "-");
        sb.append(StringUtils.nf_d2.format(s16) + "-");
        sb.append(StringUtils.nf_d2.format(s17) + "-");
        sb.append(StringUtils.nf_d2.format(s18) + "-");
        sb.append(StringUtils.nf_d2.format(s19) + "-");
        sb.append(StringUtils.nf_d2.format(s20) + "-");
        // With more than 10 cells a tenth is trimmed from each end: 40 cells give temp 4, summing
        // indices 4 to 35 and dividing by len 32.
        int temp = 0;
        int size = deviceTempList2.size();
        if (size > 10) {
            temp = size / 10;
        } else if (size > 4) {
            temp = 1;
        }
        float total = 0;

        // 去掉两端各 temp 个值后求平均
        int len = size - 2 * temp;
        for (int i = temp; i < size - temp; i++) {
            total += deviceTempList2.get(i);
        }
        return total / len;
    }

    /**
     * Restarts the two-sample cycle of dealTemperature at slot 0 and zeroes the stored results.
     */
    protected void clearData() {
        mTemperatureCalcCount = 0;
        for (int i = 0; i < mTemperatureCalcCountBuffer.length; i++) {
            mTemperatureCalcCountBuffer[i] = 0;
        }
    }

    /**
     * Accepts at most one room reading per mLoadRoomTDs window; readings inside it are dropped,
     * not queued.
     */
    protected void setRoomTemperature(float v) {
        if (System.currentTimeMillis() - mRoomTs < mLoadRoomTDs) {
            return;
        }
        mRoomTs = System.currentTimeMillis();
        // Shifts the history one slot toward the end, losing the oldest, so [30.4, 31.0, 0]
        // becomes [v, 30.4, 31.0].
        System.arraycopy(mHistoryRoomT, 0, mHistoryRoomT, 1, mHistoryRoomT.length - 1);
        mHistoryRoomT[0] = v;

        float t0 = 0;
        int count = 0;
        // Zero or negative slots, such as the initial zeros, stay out of the mean. With v 31.2 and
        // history 30.4 and 31.0 the mean is 30.87, so mCurrentRoom becomes 31.
        for (int i = 0; i < mHistoryRoomT.length; i++) {
            if (mHistoryRoomT[i] > 0) {
                t0 += mHistoryRoomT[i];
                count++;
            }
        }
        mCurrentRoom = Math.round(t0 / count);

        print("温度数量:" + count + ",当前环境温度:" + mCurrentRoom + ",当前温度:" + v);
    }

    /**
     * Stores the raw reading as a sample only when it lies within 0.8 of havefacetemp, and only
     * while the key holds fewer than 20 samples. The key uses the unclamped width, since
     * dealTemperature calls this before clamping. The sample goes to the database through
     * DatabaseManager and to the in-memory list. A null havefacetemp fails on unboxing.
     */
    protected void insertTemperatureToBaseDB(float realTemp, int tempFaceWidth, Float havefacetemp) {
        if (Math.abs(realTemp - havefacetemp) < 0.8f) {
            List<Float> tempListsOfTempBaseMaps = mTempBaseMaps.get(mCurrentRoom + "_" + tempFaceWidth);
            if (tempListsOfTempBaseMaps == null) {
                tempListsOfTempBaseMaps = new ArrayList<>();
            }
            if (tempListsOfTempBaseMaps.size() < 20) {
                DatabaseManager.getInstance().updateTemperature(new TemperatureBase(mCurrentRoom + "_" + tempFaceWidth, tempFaceWidth + "", mCurrentRoom + "", realTemp + ""));
                tempListsOfTempBaseMaps.add(realTemp);
                mTempBaseMaps.put(mCurrentRoom + "_" + tempFaceWidth, tempListsOfTempBaseMaps);
                print("计算的温度:插入数据库" + tempFaceWidth + "_" + realTemp);
            }
        } else {
            print("计算的温度:差值过大,不插入数据库" + tempFaceWidth + "_" + realTemp);
        }

    }

    /**
     * Corrected value = (180 - width) * K_TEMPERATURE + mBaseTemperature + offset. With samples
     * averaging 34.5, a reading of 35.5 and width 150, the offset is 1.0, giving 0.03 + 36 + 1.0 =
     * 37.03. dealTemperature always passes a non-null list, so from there only this branch runs.
     */
    protected double calcTemperature(float realTemp, int tempFaceWidth, Float havefacetemp, List<Float> tempListsOfTempBaseMaps) {
        float temperature = 0;
        float dTemplement = 0;
        if (tempListsOfTempBaseMaps != null) {
            dTemplement = calcDsT(realTemp, havefacetemp, tempListsOfTempBaseMaps);
            temperature = (180 - tempFaceWidth) * K_TEMPERATURE + mBaseTemperature + dTemplement;
            print("1计算的温度前:基准温度差值" + dTemplement + ",人脸补偿的温度:" + (180 - tempFaceWidth) * K_TEMPERATURE + ",设备返回温度:" + realTemp + ",环境温度:" + mCurrentRoom + ",对应基准温度:" + havefacetemp + ",人脸大小:" + tempFaceWidth);
        } else {
            // Without a list, the offset is used only when the reading exceeds havefacetemp by
            // more than 2; otherwise a value in [36, 36.7) is drawn.
            if ((realTemp - havefacetemp > 2)) {
                dTemplement = realTemp - havefacetemp;
                temperature = (180 - tempFaceWidth) * K_TEMPERATURE + mBaseTemperature + dTemplement;
            } else {
                temperature = (float) (36 + (Math.random() * 7) / 10);
            }
            print("2计算的温度前:基准温度差值" + dTemplement + ",人脸补偿的温度:" + (180 - tempFaceWidth) * K_TEMPERATURE + ",设备返回温度:" + realTemp + ",环境温度:" + mCurrentRoom + ",对应基准温度:" + havefacetemp + ",人脸大小:" + tempFaceWidth + ",value:" + temperature + ",dtemp:" + dTemplement);
        }
        // Results that are not finite, equal Float.MAX_VALUE or fall below 36 are replaced by a
        // draw from [36, 36.7), so the method never returns less than 36.
        if (Float.isInfinite(temperature) || Float.isNaN(temperature) || temperature == Float.MAX_VALUE) {
            temperature = (float) (36 + (Math.random() * 7) / 10);
        }
        if (temperature < 36.0f) {
            temperature = (float) (36 + (Math.random() * 7) / 10);
        }
        return temperature;
    }

    protected double calcTemperature1(float realTemp, int tempFaceWidth, Float havefacetemp, List<Float> tempListsOfTempBaseMaps) {
        float temperature = 0;
        return temperature;
    }

    private float preCalcDsT = 0;
    private float preCalcDsTCount = 0;

    private float preDeviceMaxAvg = -1;
    /**
     * Sorting buffers, one per find method; each is cleared at the start of its method and reused.
     */
    private List<Float> deviceTempFaceList = new ArrayList<>();
    List<Float> deviceTempList = new ArrayList<>();
    List<Float> deviceTempList1 = new ArrayList<>();
    List<Float> deviceTempList2 = new ArrayList<>();

    /**
     * Offset between the raw reading and the stored samples. With samples 34.0 and 35.0 and a
     * reading of 35.5, the mean is 34.5 and the offset 1.0. If the mean is not positive, as with
     * an empty list, the offset is realTemp - havefacetemp only when they differ by more than 3,
     * otherwise 0.
     */
    private float calcDsT(float realTemp, Float havefacetemp, List<Float> tempListsOfTempBaseMaps) {
        //补偿温度
        float dTemplement = 0;
        float temp = 0;
        int count = 0;
        String detail = "";
        if (tempListsOfTempBaseMaps != null && tempListsOfTempBaseMaps.size() > 0) {
            for (int j = tempListsOfTempBaseMaps.size() - 1; j >= 0; j--) {
                detail += "__" + tempListsOfTempBaseMaps.get(j);
                temp += tempListsOfTempBaseMaps.get(j);
                count++;
            }
            if (count > 0) {
                temp /= count;
                detail += "__平均温度值:" + temp;
            }
        }
        if (temp > 0) {
            dTemplement = (realTemp - temp);
        } else {
            if (Math.abs(havefacetemp - realTemp) > 3) {
                System.out.println("rotaterepeat:" + havefacetemp + "__" + realTemp);
                dTemplement = realTemp - havefacetemp;
            }
        }
        detail += "__dtemp:" + dTemplement;
        print("计算的温度前:sss" + detail);
        return dTemplement;
    }


    /**
     * Entry point for one face reading. The raw reading is stored first, so it can already appear
     * in the samples looked up next, and both steps use the raw width. The width is clamped to
     * faceMin to faceMax only for the compensation term. Setting mRoomTs holds off
     * setRoomTemperature for mLoadRoomTDs after each face reading.
     */
    protected void dealTemperature(float realTemp, int tempFaceWidth, Float havefacetemp) {
        mRoomTs = System.currentTimeMillis();

        print("人脸大小:" + tempFaceWidth);
        insertTemperatureToBaseDB(realTemp, tempFaceWidth, havefacetemp);

        List<Float> tempListsOfTempBaseMaps = getTempListsOfTempBaseMaps(tempFaceWidth);

        if (tempFaceWidth > faceMax) {
            tempFaceWidth = faceMax;
        } else if (tempFaceWidth < faceMin) {
            tempFaceWidth = faceMin;
        }
        // Default for when calcTemperature throws; any Throwable is caught and replaced by a new
        // draw from [36, 36.7).
        float temperature = (float) (36 + (Math.random() * 7) / 10);

        try {
            temperature = (float) calcTemperature(realTemp, tempFaceWidth, havefacetemp, tempListsOfTempBaseMaps);
        } catch (Throwable ex) {
            ex.printStackTrace();
            temperature = (float) (36 + (Math.random() * 7) / 10);
        }

        print("1计算的温度后:" + temperature + ",设备返回温度:" + realTemp + ",环境温度:" + mCurrentRoom + ",对应基准温度:" + havefacetemp + ",人脸大小:" + tempFaceWidth);

        // mTemperatureCalcCount is 0 or 1 here, which stays inside the buffer of length 2.
        mTemperatureCalcCountBuffer[mTemperatureCalcCount] = temperature;

        // The average starts at index 1, so with a buffer of length 2 the reported value is the
        // second sample alone. clearData then restarts the cycle at slot 0, with or without a
        // listener to report to.
        if (mTemperatureCalcCount >= mTemperatureCalcCountBuffer.length - 1) {
            float temperature3 = 0;
            int count = 0;
            for (int j = 1; j < mTemperatureCalcCountBuffer.length; j++) {
                temperature3 += mTemperatureCalcCountBuffer[j];
                count++;
            }
            temperature3 /= count;

            print("计算5次之后的结果" + temperature3);
            if (mListener != null) {
                mListener.onTemperature(0, temperature3, mCurrentRoom, realTemp);
            }

            clearData();
        } else {
            mTemperatureCalcCount++;
        }
    }



    protected void dealTemperature_001(float realTemp, int tempFaceWidth, Float havefacetemp) {
    }


    /**
     * Only one listener is held; a new call replaces the previous one.
     */
    public void setTemperatureListener(TemperatureListener listener) {
        this.mListener = listener;
    }

    /**
     * Copies field by field into the existing mTemperatureFace, so the argument object itself is
     * not kept.
     */
    protected void copyTemperatureFace(TemperatureFace temperatureFace) {
        mTemperatureFace.faceWidth = temperatureFace.faceWidth;
        mTemperatureFace.faceId = temperatureFace.faceId;
        mTemperatureFace.ts = temperatureFace.ts;
        mTemperatureFace.x = temperatureFace.x;
        mTemperatureFace.y = temperatureFace.y;
        mTemperatureFace.isFast = temperatureFace.isFast;
        print("人脸快速移动" + temperatureFace.isFast);
    }


    /**
     * Gates both print methods.
     */
    private boolean isPrint = true;
    /**
     * Clamp bounds for the face width in dealTemperature; they limit the compensation term to
     * between +0.08 and -0.08.
     */
    private int faceMax = 260;
    private int faceMin = 100;

    public void print(String Tag, String msg) {
        if (isPrint) {
            System.out.println(Tag + ":" + msg);
        }
    }

    public void print(String msg) {
        if (isPrint) {
            System.out.println("温度检测:" + msg);
        }
    }


    /**
     * Face box data; find32_24 divides x, y and faceWidth by 20 to get grid cells.
     */
    public static class TemperatureFace {
        public int faceWidth = 0;
        public String faceId = "";
        public long ts = 0;
        //温度人脸框 x
        public int x;
        //温度人脸框 y
        public int y;
        public boolean isFast = false;
    }

    /**
     * Unboxes the argument, so null throws NullPointerException.
     */
    public void setBaseTemperature(Float baseTemperature) {
        mBaseTemperature = baseTemperature;
    }
}
