/*
 * Picks a device SDK from the device model saved in shared preferences and forwards each
 * DevSDKImpl call to it. Only the GT_10M model creates a delegate. For any other model, or when
 * building the delegate throws, mDevSDK stays null, every call does nothing and getSn returns an
 * empty string.
 */
package com.quarelor.comm.presenter;

import com.quarelor.comm.constant.DeviceType;
import com.quarelor.comm.presenter.devsdk.ADevSDK;
import com.quarelor.comm.presenter.devsdk.DevSDKImpl;
import com.quarelor.comm.presenter.devsdk.GT_10MSDK;
import com.quarelor.comm.presenter.devsdk.card.OnCardReadingListener;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.Logger;

/**
 * 自定义设备型号，实现自己的sdk
 */
public class MyDevSDK implements DevSDKImpl {
    /**
     * Null unless the saved model is GT_10M and its SDK was built without throwing, which is why
     * every method checks it first.
     */
    private ADevSDK mDevSDK;

    public MyDevSDK() {
        // Catching Throwable keeps construction from failing. Building GT_10MSDK also opens its
        // serial port and starts the card reader thread.
        try {
            int deviceModel = AccessSharedPreferences.getInstance().getDeviceModel();
            Logger.logI("DevSDKImpl", "初始化设备类型,deviceModel：" + deviceModel);
            if (deviceModel == DeviceType.GT_10M.getType()) {
                mDevSDK = new GT_10MSDK();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void closeGpio() {
        if (mDevSDK != null) {
            mDevSDK.closeGpio();
        }
    }

    @Override
    public void openGpio() {
        if (mDevSDK != null) {
            mDevSDK.openGpio();
        }
    }

    @Override
    public void lightControl(boolean open, int led) {
        if (mDevSDK != null) {
            mDevSDK.lightControl(open, led);
        }
    }

    @Override
    public void setOnCardReadingListener(OnCardReadingListener onCardReadingListener) {
        if (mDevSDK != null) {
            mDevSDK.setOnCardReadingListener(onCardReadingListener);
        }
    }

    @Override
    public void closeSerialPort() {
        if (mDevSDK != null) {
            mDevSDK.closeSerialPort();
        }
    }

    @Override
    public String getSn() {
        if (mDevSDK != null) {
            String sn = mDevSDK.getSn();
            System.out.println("sn:" + sn);
            return sn;
        } else {
            return "";
        }
    }
}
