/*
 * Card reader thread that opens the Wiegand input, then polls the serial stream every 50 ms. Each
 * 13-byte read is reported as a ten-digit card number.
 */
package com.quarelor.comm.presenter.devsdk.card;

import com.quarelor.comm.codec.binary.StringUtils;
import com.quarelor.comm.utils.LogUtils;
import com.quarelor.comm.utils.Logger;
import com.ys.wiegand.Wiegand;

public class SYDReadRunnable extends SimpleCardReadRunnable {

    private static final String TAG = SYDReadRunnable.class.getSimpleName();

    public SYDReadRunnable(String serialPortFilePath, int serialPortBaudRate) {
        super(serialPortFilePath, serialPortBaudRate);
    }

    @Override
    public void run() {
        super.run();
        // inputOpen and inputClose bracket the loop, and the close runs only after mReading goes
        // false.
        Wiegand.inputOpen();
        LogUtils.logI(TAG, "开启实义得读卡器");
        while (mReading) {
            try {
                sleep(50);

                byte[] buffer = new byte[64];
                int size = inputStream.read(buffer);

                // Only reads of exactly 13 bytes are used, and bytes 7 to 10 form the card value.
                if (size > 0 && 13 == size) {
                    long data = StringUtils.unsignedBytesToLong(buffer[7], buffer[8], buffer[9], buffer[10]);

                    // Prefixing ten zeros and keeping the last ten characters pads to ten digits:
                    // 987654 gives "0000987654".
                    String card = "0000000000" + data;
                    card = card.substring(card.length() - 10);

                    Logger.logI(TAG, "卡号：" + card);

                    if (mOnCardReadingListener != null) {
                        mOnCardReadingListener.onReadingCard(card);
                    }
                }


            } catch (Exception e) {
                // Exceptions, including an interrupted sleep, are printed and polling continues
                // until mReading is false.
                e.printStackTrace();
            }
        }
        LogUtils.logI(TAG, "结束韦根读卡器");
        Wiegand.inputClose();
    }
}
