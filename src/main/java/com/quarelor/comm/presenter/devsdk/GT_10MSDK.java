/*
 * Drives the GT_10M hardware. Construction starts a serial card reader on /dev/ttyS1 at 9600 baud
 * and sets a scheduled reboot through Manager. GPIO calls go to HardwareCtrl. LED changes are
 * queued on the shared executor, so they run in order off the caller's thread. The inner reader
 * sends one command when its thread starts, then polls the port and turns short replies into
 * decimal card numbers for the listener.
 */
package com.quarelor.comm.presenter.devsdk;

import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.constant.DeviceType;
import com.quarelor.comm.presenter.devsdk.card.OnCardReadingListener;
import com.quarelor.comm.presenter.devsdk.card.SimpleCardReadRunnable;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.DateUtils;
import com.quarelor.comm.utils.HardwareCtrl;
import com.quarelor.comm.utils.LogUtils;
import com.gt.Manager;

import java.util.Calendar;

/**
 * GT_10M 设备SDK
 */
@SuppressWarnings("unused")
public class GT_10MSDK extends ADevSDK {


    public GT_10MSDK() {
        LogUtils.logI("DevSDKImpl", "初始化设备类型：GT_10MSDK");
        mReaderThread = new GT_10MReadRunnable("/dev/ttyS1", 9600);
        // The thread starts only if the port opens. If it fails, the reader stays unstarted but
        // can still hold a listener.
        mReaderThread.openSerialPort();
        scheduleReboot();
    }

    @Override
    public void closeSerialPort() {
        if (mReaderThread != null) {
            // closeSerialPort already clears mReading and interrupts, so the loop stops at its
            // next check or interrupted sleep.
            mReaderThread.closeSerialPort();
            mReaderThread.interrupt();
        }
    }

    @Override
    public String getSn() {
        return Manager.getDeviceSN(BaseAppContext.getInstance());
    }

    @Override
    public void closeGpio() {
        HardwareCtrl.sendSignal(false);
    }

    @Override
    public void openGpio() {
        HardwareCtrl.sendSignal(true);
    }

    @Override
    public void lightControl(final boolean open, final int led) {
        // Runs on the single-thread executor, so requests are applied in the order made and never
        // block the caller.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Opening sets LED 0 to brightness 1 only when led is 0. Closing sets LED 0 to
                    // 0, whatever led is.
                    if (open) {
                        if (0 == led) {
                            Manager.setLedBrightness(BaseAppContext.getInstance(), 0, 1);
                        } else if (1 == led) {

                        }
                    } else {
                        Manager.setLedBrightness(BaseAppContext.getInstance(), 0, 0);
                    }
                } catch (Throwable t) {
                    // Any failure from the Manager calls stores DeviceType.NONE's value under the
                    // device_model key.
                    AccessSharedPreferences.getInstance().saveProperty("device_model", DeviceType.NONE.getType());
                }
            }
        });
    }

    private void switchLed(int led) {
        // Toggles one LED: a reading of -1 leaves it unchanged, 0 becomes 1, and any other value
        // becomes 0.
        int val = Manager.getLedBrightness(BaseAppContext.getInstance(), led);
        LogUtils.logI("DevSDKImpl", String.format("led[%d] val[%d]", led, val));
        if (val == -1) {
            return;
        }

        int brightness = val == 0 ? 1 : 0;
        Manager.setLedBrightness(BaseAppContext.getInstance(), led, brightness);

    }

    @Override
    public void setOnCardReadingListener(OnCardReadingListener onCardReadingListener) {
        if (mReaderThread != null) {
            mReaderThread.setOnCardReadingListener(onCardReadingListener);
        }
    }

    private void scheduleReboot() {
        Manager.setScheduleReboot(BaseAppContext.getInstance(), 1, 0, 0x7F);
    }

    // 例子：设置周一到周日的 23:55 关机 , 05:00 开机
    private void setSchedulePower() {
        // 周一到周日定时时间设置
        int pwoff_hour = 0x17;
        int pwoff_min = 0x37;
        int pwon_hour = 0x5;
        int pwon_min = 0x0;
        // The ints are concatenated in decimal without padding, so the log shows 23:55 and 5:0.
        LogUtils.logI("DevSDKImpl", "周一到周日：" + pwoff_hour + ":" + pwoff_min
                + "关机，" + pwon_hour + ":" + pwon_min + "开机");

        // 周一到周日 1111111 = 0x7f
        Manager.setSchedulePower(BaseAppContext.getInstance(), pwoff_hour, pwoff_min,
                pwon_hour, pwon_min, (1 << 0) | (1 << 1) | (1 << 2) | (1 << 3) | (1 << 4) | (1 << 5) | (1 << 6));

        Calendar PwoffT = Manager.getNextSchedulePowerOff(BaseAppContext.getInstance());
        Calendar PwonT = Manager.getNextSchedulePowerOn(BaseAppContext.getInstance());
        LogUtils.logI("DevSDKImpl", "最近一次关机时间：" + DateUtils.getDateString(PwoffT.getTime().getTime()));
        LogUtils.logI("DevSDKImpl", "最近一次开机时间：" + DateUtils.getDateString(PwonT.getTime().getTime()));
    }


    class GT_10MReadRunnable extends SimpleCardReadRunnable {
        final String TAG = "DevSDKImpl_" + GT_10MReadRunnable.class.getSimpleName();
        /**
         * Sent once each time the reader thread starts, before polling begins.
         */
        private byte[] COMMAND = {(byte) 0xAA, (byte) 0xBB, 0x06, 0x00, 0x00, 0x00, 0x01, 0x06, 0x03, 0x04};

        public GT_10MReadRunnable(String serialPortFilePath, int serialPortBaudRate) {
            super(serialPortFilePath, serialPortBaudRate);
        }

        @Override
        public void run() {
            // super.run() fetches the port's streams. Without it both stay null and the thread
            // neither writes nor reads.
            super.run();
            try {
                // 发送命令
                if (outputStream != null) {
                    LogUtils.logI(TAG, "write:" + logByteArray(COMMAND, COMMAND.length));
                    outputStream.write(COMMAND);
                    outputStream.flush();
                }

                int size;
                while (mReading) {
                    byte[] buffer = new byte[64];
                    if (inputStream != null) {
                        // A read returning 0 or -1 is skipped, and the loop sleeps 10 ms and tries
                        // again.
                        size = inputStream.read(buffer);

                        LogUtils.logI(TAG, "长度:" + size);
                        if (size > 0) {
                            LogUtils.logI(TAG, "接收:" + logByteArray(buffer, size));
                            // 4字节卡号部分,转为10进制
                            if (size <= 4) {
                                String card = getCard(buffer, size);

                                long card_10 = Long.parseLong(card, 16);
                                LogUtils.logI(TAG, "转换后卡号10进制:" + card_10);
                                if (mOnCardReadingListener != null) {
                                    mOnCardReadingListener.onReadingCard(card_10 + "");
                                }
                            }
                        }
                    }
                    sleep(10);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            LogUtils.logI(TAG, "结束读卡器");
        }

        public String logByteArray(byte[] rxBuffer, int size) {
            // Formats the first size bytes as hex pairs, each followed by a dash: {0x01, 0xFF}
            // with size 2 gives "01-FF-". size must not exceed the array length.
            if (rxBuffer == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                sb.append(byteToHexString(rxBuffer[i]));
                sb.append("-");
            }

            return sb.toString();
        }

        /**
         * 获取卡号的十六进制串
         */
        public String getCard(byte[] rxBuffer, int size) {
            if (rxBuffer == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            // Inserting each pair at the front reverses the byte order: {0x12, 0x34} gives "3412".
            for (int i = 0; i < size; i++) {
                // 倒序拼接，高字节在前
                sb.insert(0, byteToHexString(rxBuffer[i]));
            }
            return sb.toString();
        }

        /**
         * byte 转字符
         */
        public String byteToHexString(byte b) {
            char[] c = new char[2];
            // Masking before shifting drops a negative byte's sign bits: (byte) 0xAB is -85, yet
            // it yields nibbles 10 and 11, so the result is "AB".
            int byte0 = (b & 0xf0) >> 4;
            c[0] = HEX_STRING.charAt(byte0);
            int byte1 = b & 0xf;
            c[1] = HEX_STRING.charAt(byte1);
            return new String(c);
        }

    }
}
