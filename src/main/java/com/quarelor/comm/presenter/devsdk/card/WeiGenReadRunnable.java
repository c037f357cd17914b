/*
 * Wiegand card reader thread that polls Wiegand.inputRead every 50 ms instead of the serial
 * streams, which its run() never fetches.
 */
package com.quarelor.comm.presenter.devsdk.card;

import com.quarelor.comm.utils.LogUtils;
import com.ys.wiegand.Wiegand;

/**
 * 韦根读卡器
 */

public class WeiGenReadRunnable extends SimpleCardReadRunnable {

    private static final String TAG = WeiGenReadRunnable.class.getSimpleName();

    public WeiGenReadRunnable(String serialPortFilePath, int serialPortBaudRate) {
        super(serialPortFilePath, serialPortBaudRate);
    }

    @Override
    public void run() {
        Wiegand.inputOpen();
        LogUtils.logI(TAG, "开启韦根读卡器");
        // The loop needs mReading, which only openSerialPort sets after the serial port opens,
        // even though the port is never read here.
        while (mReading) {
            try {
                sleep(50);
                long data = Wiegand.inputRead();
                LogUtils.logI(TAG, "韦根数据：" + data);

                // Pads to ten digits by keeping the last ten characters: 1234567 gives
                // "0001234567". An all-zero result counts as no card and is not reported.
                String card = "0000000000" + data;
                card = card.substring(card.length() - 10, card.length());
                LogUtils.logI(TAG, "卡号：" + card);
                if (!("0000000000".equals(card))) {
                    if (mOnCardReadingListener != null) {
                        mOnCardReadingListener.onReadingCard(card);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.logI(TAG, "结束韦根读卡器");
        Wiegand.inputClose();
    }
}
