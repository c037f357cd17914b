/*
 * Operations a device SDK must offer: GPIO output, LED control, a card reader listener, serial
 * port shutdown and the device serial number.
 */
package com.quarelor.comm.presenter.devsdk;

import com.quarelor.comm.presenter.devsdk.card.OnCardReadingListener;

/**
 * 设备管理类
 */
@SuppressWarnings("unused")
public interface DevSDKImpl {

    void closeGpio();

    void openGpio();

    /**
     * 灯光控制
     * @param open 是否打开
     * @param type 灯的编号
     */
    void lightControl(boolean open, int type);

    void setOnCardReadingListener(OnCardReadingListener onCardReadingListener);

    void closeSerialPort();

    String getSn();
}
