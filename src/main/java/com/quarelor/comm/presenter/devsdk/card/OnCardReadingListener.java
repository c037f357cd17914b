package com.quarelor.comm.presenter.devsdk.card;

/**
 * 读卡器返回卡号接口
 */
public interface OnCardReadingListener {

    /**
     * 读卡后回调卡号，10进制卡号
     */
    void onReadingCard(String cardCode);
}
